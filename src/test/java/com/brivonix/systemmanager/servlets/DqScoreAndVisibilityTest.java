/*
 * Drives the SystemManager servlet through the inherited request helpers and checks each reply
 * against the rows it writes. It covers three features: setting a table's DQ score from a stored
 * score type, listing an environment's sensitive columns and switching the environment's
 * visibility, and reporting the tables and columns that break a custom form assigned to the
 * environment. Each test builds its own system, environment and tables under distinct names, and
 * reads results back through value() or the inherited body, attr and bytes members.
 */
package com.brivonix.systemmanager.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.json.JSONObject;
import org.junit.Test;

import com.brivonix.testsupport.AppHarness;
import com.brivonix.util.ADSConnectionPool;

/** SM: a table's DQ score, an environment's sensitive columns and its visibility (SystemManager). */
public class DqScoreAndVisibilityTest extends SmTestSupport {

	/**
	 * Runs a query with one bound parameter and returns the first column of the first row as text,
	 * or null when no row matches. The harness is started before a pooled connection is borrowed.
	 */
	static String value(String sql, Object id) throws Exception {
		AppHarness.start();
		try (Connection con = ADSConnectionPool.getConnection(); PreparedStatement ps = con.prepareStatement(sql)) {
			ps.setObject(1, id);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getString(1) : null;
			}
		}
	}

	@Test
	public void dqScoreFormOffersTheScoreTypesAndTheChosenScoreIsStoredOnTheTable() throws Exception {
		String systemId = saveSystem("SMQ_DQSYS");
		String envId = saveEnvironment(systemId, "DQENV", "Development");
		addTable(systemId, "SMQ_DQSYS", envId, "DQENV", "DQ_T1");
		String tableId = tableId(systemId, "DQENV", "DQ_T1");
		int scoreId;
		// The score types as the settings store them.
		try (Connection con = ADSConnectionPool.getConnection(); Statement st = con.createStatement()) {
			// Stores a score type directly, with the range 900 to 1000, and keeps its generated
			// key as the id that the form and the update are given.
			st.executeUpdate("INSERT INTO SM_DQ_SCORE_TYPES (DQ_SCORE_NAME, DQ_SCORE_COLOR, MIN_SCORE, MAX_SCORE) VALUES ('SMQ Good', 'green', 900, 1000)",
					Statement.RETURN_GENERATED_KEYS);
			try (ResultSet keys = st.getGeneratedKeys()) {
				keys.next();
				scoreId = keys.getInt(1);
			}
			// Commits only when the connection is not in auto-commit mode, so the new row is
			// committed before the servlet reads it.
			if (!con.getAutoCommit())
				con.commit();
		}
		call("/SystemManager.ads", "action", "loadDQScoreForm", "dataProfileScoreId", String.valueOf(scoreId));
		JSONObject form = new JSONObject(body);
		// The new type is expected as the last option. The assertion joins its text, its selected
		// flag (set for the id passed as dataProfileScoreId) and the colour that userData keys by
		// that id, giving "SMQ Good true green".
		JSONObject last = form.getJSONArray("options").getJSONObject(form.getJSONArray("options").length() - 1);
		assertEquals("SMQ Good true green", last.getString("text") + " " + last.getString("selected") + " " + form.getJSONObject("userData").getString(String.valueOf(scoreId)));

		// Replies put a true or false flag and a message on either side of a backtick.
		// objectTypeId 3 is the value sent together with a table's STM_ID.
		assertEquals("true`DQ Score updated successfully", call("/SystemManager.ads", "action", "updateMetadataDQScore", "objectId", tableId, "objectTypeId", "3",
				"dataProfileScoreId", String.valueOf(scoreId)));
		// DQ_SCORE on the table row holds the score type's id itself.
		assertEquals(String.valueOf(scoreId), value("SELECT DQ_SCORE FROM SYSTEM_TABLE_METADATA WHERE STM_ID = ?", tableId));
		// An objectId of -5, which no table has, gets the failure reply.
		assertEquals("false`Failed to update DQ Score", call("/SystemManager.ads", "action", "updateMetadataDQScore", "objectId", "-5", "objectTypeId", "3",
				"dataProfileScoreId", String.valueOf(scoreId)));
	}

	@Test
	public void sensitiveColumnsAndVisibilityOfAnEnvironment() throws Exception {
		String systemId = saveSystem("SMQ_SDISYS");
		String envId = saveEnvironment(systemId, "SDIENV", "Development");
		addTable(systemId, "SMQ_SDISYS", envId, "SDIENV", "SDI_T");
		String tableId = tableId(systemId, "SDIENV", "SDI_T");
		addColumn(systemId, envId, "SDIENV", tableId, "SDI_T", "SDI_ID", "INT");
		// The raw addColumn action is used here so this column can carry sdiFlag Y and the
		// description PII. SDI_ID, added through the helper, is the comparison column.
		call("/SystemManager.ads", "action", "addColumn", "columnformdetails", json(COLUMN_KEYS, "", "systemId", systemId, "tablename", "SDI_T", "columnName",
				"SDI_SSN", "columnDataType", "VARCHAR", "sceId", envId, "stmId", tableId, "envName", "SDIENV", "isPrimaryKey", "N", "sdiFlag", "Y",
				"sdiDescription", "PII"));
		call("/SystemManager.ads", "action", "getSensitiveDataColumns", "objectId", envId);
		// Whitespace is stripped so only keys and values are compared. classificationId reads 0
		// for this column, and the length check below shows that only the flagged column is
		// listed.
		assertEquals("{\"column\":\"SDI_SSN\",\"description\":\"PII\",\"classificationId\":0,\"table\":\"SDI_T\"}",
				new JSONObject(body).getJSONArray("columns").getJSONObject(0).toString().replaceAll("\\s", ""));
		assertEquals(1, new JSONObject(body).getJSONArray("columns").length());

		// Visibility is sent as true or false and stored as 1 or 0, as the reads after each toggle
		// show.
		assertEquals("success", call("/SystemManager.ads", "action", "toggleEnvironmentVisibility", "sceId", envId, "visibility", "false"));
		assertEquals("0", value("SELECT VISIBILITY FROM ACTIVE_SYS_CON_ENVIRONMENTS WHERE SCE_ID = ?", envId));
		assertEquals("success", call("/SystemManager.ads", "action", "toggleEnvironmentVisibility", "sceId", envId, "visibility", "true"));
		assertEquals("1", value("SELECT VISIBILITY FROM ACTIVE_SYS_CON_ENVIRONMENTS WHERE SCE_ID = ?", envId));
		// An sceId of -7, which no environment has, gets "failure".
		assertEquals("failure", call("/SystemManager.ads", "action", "toggleEnvironmentVisibility", "sceId", "-7", "visibility", "true"));
	}

	@Test
	public void dataValidationReportListsTheTablesAndColumnsThatBreakTheEnvironmentsFormRules() throws Exception {
		String systemId = saveSystem("SMQ_DVSYS");
		String envId = saveEnvironment(systemId, "DVENV", "Development");
		addTable(systemId, "SMQ_DVSYS", envId, "DVENV", "DV_T1");
		addTable(systemId, "SMQ_DVSYS", envId, "DVENV", "DV_T2");
		String t1 = tableId(systemId, "DVENV", "DV_T1");
		addColumn(systemId, envId, "DVENV", t1, "DV_T1", "ID", "INT");
		addColumn(systemId, envId, "DVENV", t1, "DV_T1", "NOTE", "CLOB");
		// Only DV_T1 is given an alias, T1, so the mandatory alias rule below is broken by DV_T2
		// alone.
		assertEquals("true", call("/SystemManager.ads", "action", "saveTableProperties", "systemId", systemId, "stmId", t1, "oldTableName", "DV_T1", "com.ads.sm.table.tablename", "DV_T1",
				"com.ads.sm.table.envname", "DVENV", "com.ads.sm.table.sysname", "SMQ_DVSYS", "com.ads.sm.table.alias", "T1", "com.ads.sm.table.gapanalysis", "0"));
		// The custom form of the environment: a table needs an alias, a column's type is INT or VARCHAR.
		call("/ADSFormsAction.ads", "action", "createOrUpdateCustomForm", "formBody", "{\"formId\":0,\"formName\":\"SMQ DV rules\",\"description\":\"d\",\"formFields\":{"
				+ "\"Table\":{\"com.ads.sm.table.alias\":{\"value\":\"\",\"uitype\":\"TEXTBOX\",\"component\":\"Table\",\"mandatory\":true}},"
				+ "\"Column\":{\"com.ads.sm.column.datatype\":{\"value\":\"\",\"uitype\":\"TEXTBOX\",\"component\":\"Column\",\"regularExpression\":\"INT|VARCHAR\"}}}}");
		String formId = value("SELECT FORM_ID FROM ADS_FORMS WHERE FORM_NAME = ?", "SMQ DV rules");
		// Scopes the form to the environment by putting the environment id in scopeObjectId. The
		// reply lands in the request attribute responseText.
		call("/ADSFormsAction.ads", "action", "saveObjectScopes", "formData", "{\"formId\":" + formId + ",\"objToObjScope\":{\"objectTypeId\":\"31\",\"objectId\":\""
				+ formId + "\",\"scopeObjectTypeId\":\"2\",\"scopeObjectId\":\"" + envId + "\"},\"objToObjScopes\":[]}");
		assertEquals("success`Custom form Assigned successfully", attr("responseText"));

		call("/SystemManager.ads", "action", "getDataValidationReport", "sceId", envId, "level", "BOTH");
		JSONObject data = new JSONObject(body).getJSONObject("data");
		// DV_T2, which has no alias, is the only table listed, and the alias property carries
		// statusNumber 1.
		assertEquals(1, data.getJSONArray("Tables").length());
		assertEquals("DV_T2 1", data.getJSONArray("Tables").getJSONObject(0).getString("tableName") + " "
				+ data.getJSONArray("Tables").getJSONObject(0).getJSONObject("properties").getJSONObject("com.ads.sm.table.alias").getInt("statusNumber"));
		JSONObject column = data.getJSONArray("Columns").getJSONObject(0);
		// Of the two columns, only NOTE fails the INT|VARCHAR pattern, since ID is INT. Its stored
		// type CLOB is echoed back with statusNumber 2.
		assertEquals("1 NOTE CLOB 2", data.getJSONArray("Columns").length() + " " + column.getString("name") + " "
				+ column.getJSONObject("properties").getJSONObject("com.ads.sm.column.datatype").getString("value") + " "
				+ column.getJSONObject("properties").getJSONObject("com.ads.sm.column.datatype").getInt("statusNumber"));

		call("/SystemManager.ads", "action", "exportDataValidationReport", "objectId", envId, "level", "BOTH");
		// Opens the export's bytes as a workbook and joins every cell of every sheet with '|', so
		// rows can be matched as text.
		try (org.apache.poi.ss.usermodel.Workbook wb = org.apache.poi.ss.usermodel.WorkbookFactory.create(new java.io.ByteArrayInputStream(bytes))) {
			StringBuilder cells = new StringBuilder();
			for (org.apache.poi.ss.usermodel.Sheet sheet : wb)
				for (org.apache.poi.ss.usermodel.Row row : sheet)
					for (org.apache.poi.ss.usermodel.Cell cell : row)
						cells.append(cell).append('|');
			// The first search ties the Entities section and the Table Alias rule to DV_T2 and its
			// mark. The others find the Data Type rule and the row for DV_T1's NOTE column.
			assertTrue(cells.toString(), cells.indexOf("Entities|Table Alias|DV_T2|•|") >= 0 && cells.indexOf("Attributes|Data Type|") >= 0 && cells.indexOf("|DV_T1|NOTE|•|") >= 0);
		}
	}
}
