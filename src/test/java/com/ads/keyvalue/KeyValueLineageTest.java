/*
 * Builds a system with two environments, a table and a column through SmTestSupport helpers. It
 * then checks that the action's lookups by name return those ids, and that a column id maps back
 * to its colon-joined names. Key values saved on the column under type 4 must come back from
 * getKeyValueForLineage at level 3, and not at level 1. call returns the answer text, and body
 * holds the last answer for reading as JSON.
 */
package com.ads.keyvalue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.json.JSONArray;
import org.junit.Test;

import com.brivonix.util.ADSConnectionPool;
import com.brivonix.systemmanager.servlets.SmTestSupport;

/** KV: the System Manager node ids a key-value screen looks up by name, and the key values lineage shows for a column. */
public class KeyValueLineageTest extends SmTestSupport {

	static final String KV = "/KeyValueAction.ads";

	@Test
	public void nodeIdsAreFoundByNameAndLineageShowsTheColumnsKeyValues() throws Exception {
		String system = saveSystem("KvLinSys");
		// A second environment, KvLinDev, exists in the same system, so each lookup by envName has
		// to pick KvLinEnv out of two.
		saveEnvironment(system, "KvLinDev", "Development");
		String env = saveEnvironment(system, "KvLinEnv", "Production");
		addTable(system, "KvLinSys", env, "KvLinEnv", "KVLIN_ORDERS");
		String table = tableId(system, "KvLinEnv", "KVLIN_ORDERS");
		addColumn(system, env, "KvLinEnv", table, "KVLIN_ORDERS", "ORDER_NO", "INT");
		String column = columnId(table, "ORDER_NO");

		assertEquals(env, call(KV, "action", "getSystemNodeid", "sysId", system, "envName", "KvLinEnv"));
		assertEquals(table, call(KV, "action", "getTableNodeId", "sysId", system, "envName", "KvLinEnv", "tabName", "KVLIN_ORDERS"));
		assertEquals(column, call(KV, "action", "getColumnNodeId", "sysId", system, "envName", "KvLinEnv", "tabName", "KVLIN_ORDERS", "colName", "ORDER_NO"));
		// The answer joins system id, system name, environment, table and column with ':', and an
		// unknown id such as -5 gives "".
		assertEquals(system + ":KvLinSys:KvLinEnv:KVLIN_ORDERS:ORDER_NO", call(KV, "action", "getSystemColumnTableDataForColumnId", "columnId", column));
		assertEquals("", call(KV, "action", "getSystemColumnTableDataForColumnId", "columnId", "-5"));

		call(KV, "action", "updateOrInsertKeyValues", "objectId", column, "objectTypeId", "4", "addExtendedValues",
				"[{\"key\":\"KvLinOwner\",\"value\":\"Sales\"}]");
		// Level 3 with all four names points at the column that the key value was saved on.
		call(KV, "action", "getKeyValueForLineage", "level", "3", "systemName", "KvLinSys", "envName", "KvLinEnv", "tabName", "KVLIN_ORDERS", "colName", "ORDER_NO");
		JSONArray keys = new JSONArray(body);
		assertEquals(1, keys.length());
		assertEquals("KvLinOwner", keys.getJSONObject(0).getString("key"));
		assertEquals("Sales", keys.getJSONObject(0).getString("value"));
		// a level other than table (2) or column (3) names no object
		call(KV, "action", "getKeyValueForLineage", "level", "1", "systemName", "KvLinSys", "envName", "KvLinEnv", "tabName", "", "colName", "");
		assertTrue(body, new JSONArray(body).length() == 0);
	}

	/**
	 * Looks up a column's STCM_ID by table id and column name and asserts that a row exists. The
	 * table id must parse as an int, and the connection goes back to the pool in finally even when
	 * the assert fails.
	 */
	public static String columnId(String tableId, String column) throws Exception {
		Connection con = ADSConnectionPool.getConnection();
		try (PreparedStatement ps = con.prepareStatement("SELECT STCM_ID FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE STM_ID = ? AND COLUMN_NAME = ?")) {
			ps.setInt(1, Integer.parseInt(tableId));
			ps.setString(2, column);
			try (ResultSet rs = ps.executeQuery()) {
				assertTrue(rs.next());
				return rs.getString(1);
			}
		} finally {
			ADSConnectionPool.release(con);
		}
	}
}
