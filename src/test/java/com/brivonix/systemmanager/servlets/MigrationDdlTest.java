/*
 * Checks the migration DDL action end to end. It builds a system, an environment, two ENTITY
 * tables and one INT primary-key column in each through the SmTestSupport helpers. It then posts
 * the environment details with SQL Server as the target and reads the JSON answer's data field as
 * the DDL text.
 */
package com.brivonix.systemmanager.servlets;

import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

/** SM: the DDL that creates an environment's tables on another database (SystemManagerEnvironments.generateEnvironmentMigrationDDL). */
public class MigrationDdlTest extends SmTestSupport {

	@Test
	public void migrationDdlCreatesEachTableWithItsColumns() throws Exception {
		String systemId = saveSystem("SMQ_MIGSYS");
		String envId = saveEnvironment(systemId, "MIGENV", "Development");
		// tables added on the screen, which stores them as ENTITY
		addTable(systemId, "SMQ_MIGSYS", envId, "MIGENV", "MIG_T1");
		addTable(systemId, "SMQ_MIGSYS", envId, "MIGENV", "MIG_T2");
		addColumn(systemId, envId, "MIGENV", tableId(systemId, "MIGENV", "MIG_T1"), "MIG_T1", "MIG_ID", "INT");
		addColumn(systemId, envId, "MIGENV", tableId(systemId, "MIGENV", "MIG_T2"), "MIG_T2", "MIG_CODE", "INT");
		// schemaOperation and replaceSchemaName are sent empty, and the expected text has no
		// schema prefix before [MIG_T1].
		JSONObject details = new JSONObject().put("systemId", systemId).put("systemName", "SMQ_MIGSYS").put("environmentName", "MIGENV")
				.put("environmentId", envId).put("status", "Active").put("schemaOperation", "").put("replaceSchemaName", "").put("targetDatabaseType", "SQLSERVER");
		call("/SystemManagerEnvironments.ads", "action", "generateEnvironmentMigrationDDL", "objectDetails", details.toString());
		JSONObject answer = new JSONObject(body);
		String ddl = answer.optString("data");
		assertTrue(body, answer.getBoolean("success"));
		// The first table is matched exactly: the column that addColumn marks as primary key comes
		// out NOT NULL and as the PRIMARY KEY, and the statement ends with a GO line. The second
		// table is checked only for its CREATE TABLE.
		assertTrue(ddl, ddl.contains("CREATE TABLE [MIG_T1] (\n\t[MIG_ID] INT NOT NULL,\n\tPRIMARY KEY ([MIG_ID])\n);\nGO") && ddl.contains("CREATE TABLE [MIG_T2]"));
	}
}
