/*
 * Drives DWRManager's System Manager methods through the DWR servlet as a signed-in admin and
 * checks each reply. Each test first builds a system, two environments, a table and a column with
 * the SmTestSupport helpers, then reads the changed rows back with plain SQL. dwr, enc, unquote
 * and row are the shared plumbing. enc turns a value into a DWR string parameter, dwr posts the
 * call and gives the raw callback value, unquote turns a quoted string reply into Java text, and
 * row flattens a query result so it can be checked with one equality.
 */
package com.brivonix.dwr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.json.JSONObject;
import org.junit.Test;

import com.brivonix.systemmanager.servlets.SmTestSupport;
import com.brivonix.testsupport.AppHarness;
import com.brivonix.util.ADSConnectionPool;

/** COL: the DWR remote methods on System Manager objects: technical properties, advanced business properties, system environments. */
public class DWRManagerSystemTest extends SmTestSupport {

	/**
	 * Runs as admin with the Administrator role through the servlet DWRManagerTest.dwrCall keeps;
	 * strings come back still quoted.
	 */
	static String dwr(String method, String... params) throws Exception {
		return DWRManagerTest.dwrCall(AppHarness.signedInSession("admin", "Administrator"), "DWRManager", method, params);
	}

	static String enc(String value) throws Exception {
		// URLEncoder writes a space as "+", so it is swapped for %20 to send spaces as %20: "a b"
		// becomes "string:a%20b".
		return "string:" + java.net.URLEncoder.encode(value, "UTF-8").replace("+", "%20");
	}

	/**
	 * Joins every row of the result into one string: columns are split by "|" and each row ends
	 * with ";". A SQL NULL is written as "null" by StringBuilder, so rows (A, x) and (B, NULL)
	 * give "A|x;B|null;".
	 */
	static String row(String sql, Object... values) throws Exception {
		Connection con = ADSConnectionPool.getConnection();
		try (PreparedStatement ps = con.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++)
				ps.setObject(i + 1, values[i]);
			try (ResultSet rs = ps.executeQuery()) {
				StringBuilder b = new StringBuilder();
				while (rs.next())
					for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
						b.append(rs.getString(i)).append(i == rs.getMetaData().getColumnCount() ? ";" : "|");
				return b.toString();
			}
		} finally {
			// The connection is not in the try-with-resources list, so it goes back to the pool
			// through release here, even when the query throws.
			ADSConnectionPool.release(con);
		}
	}

	static String unquote(String dwrString) {
		// DWR answers a string as a quoted literal; JSONTokener reads it back to plain text and
		// turns escapes such as \" into characters. The cast throws if the reply is not a string.
		return (String) new org.json.JSONTokener(dwrString).nextValue();
	}

	/** A system with two environments; a table and a column in the first. Answers system, env, table, column ids. */
	String[] systemWithColumn(String prefix) throws Exception {
		String system = saveSystem(prefix + "Sys");
		String env = saveEnvironment(system, prefix + "Env", "Production");
		// The second environment gets no table; it shows up as the untouched row in the
		// environment checks and in the env::system listing.
		saveEnvironment(system, prefix + "Qa", "Development");
		addTable(system, prefix + "Sys", env, prefix + "Env", prefix + "_ORDERS");
		// The table id is read back by system, environment name and table name.
		String table = tableId(system, prefix + "Env", prefix + "_ORDERS");
		addColumn(system, env, prefix + "Env", table, prefix + "_ORDERS", "ORDER_NO", "INT");
		// The column id is looked up by table id and column name through KeyValueLineageTest's
		// helper.
		return new String[] { system, env, table, com.ads.keyvalue.KeyValueLineageTest.columnId(table, "ORDER_NO") };
	}

	@Test
	public void getTechPropGivesTheColumnsAndTablesTechnicalProperties() throws Exception {
		String[] ids = systemWithColumn("DwrTp");
		// The system name resolves to the id saveSystem answered, quoted as a string.
		assertEquals("\"" + ids[0] + "\"", dwr("getSystemIdBySystemName", enc("DwrTpSys")));
		// getTechProp takes comma-separated keys of the form system:x:env:table:id. The second key
		// ends in 0 rather than a column id, and the reply must hold both the column's fields and
		// TYPE:ENTITY.
		String props = unquote(dwr("getTechProp", enc("DwrTpSys:x:DwrTpEnv:DwrTp_ORDERS:" + ids[3] + ",DwrTpSys:x:DwrTpEnv:DwrTp_ORDERS:0"), "boolean:false"));
		assertTrue(props, props.contains("COLUMN_NAME:ORDER_NO") && props.contains("COL_DATATYPE:INT") && props.contains("TYPE:ENTITY"));
		// One key answers one JSON object: ORDER_NO is a key column (flag Y), and STM_ID is the id
		// of its table.
		JSONObject json = new JSONObject(unquote(dwr("getTechPropAsJsonObj", enc("DwrTpSys:x:DwrTpEnv:DwrTp_ORDERS:" + ids[3]), "boolean:false")));
		assertEquals("ORDER_NO INT Y " + ids[2], json.getString("COLUMN_NAME") + " " + json.getString("COL_DATATYPE") + " " + json.getString("PRIMARY_KEY_FLAG")
				+ " " + json.getString("STM_ID"));
		// A table that does not exist answers an empty object, not an error.
		assertEquals("{}", unquote(dwr("getTechPropAsJsonObj", enc("DwrTpSys:x:DwrTpEnv:NO_TABLE:0"), "boolean:false")));
	}

	/** AdvancedBusinessProperties and the four updates it makes: only the business properties change, the names stay. */
	@Test
	public void advancedBusinessPropertiesUpdateTheSystemEnvironmentTableAndColumn() throws Exception {
		String[] ids = systemWithColumn("DwrAbp");
		// systemId, environmentName, tableName and stmId find the table row; every other key is a
		// business property to write.
		JSONObject t = new JSONObject().put("systemId", ids[0]).put("environmentName", "DwrAbpEnv").put("tableName", "DwrAbp_ORDERS").put("stmId", ids[2])
				.put("WF_STATUS", "Approved").put("USED_IN_GAP_ANALYSIS", "Y");
		for (String k : "TABLE_DEF_COMMENTS TABLE_COMMENTS LOGICAL_TABLE_NAME TABLE_CLASS TABLE_ALIAS".split(" "))
			t.put(k, "t_" + k);
		// USER_DEFINED1 to USER_DEFINED10 get tu1 to tu10; only the two ends of the range, 1 and
		// 10, are read back below.
		for (int i = 1; i <= 10; i++)
			t.put("USER_DEFINED" + i, "tu" + i);
		// The column row is found by stcmid and takes USER_DEFINATION keys, not the table's
		// USER_DEFINED; these spellings are the ones the server reads.
		JSONObject c = new JSONObject().put("systemId", ids[0]).put("environmentName", "DwrAbpEnv").put("tableName", "DwrAbp_ORDERS").put("columnName", "ORDER_NO")
				.put("stcmid", ids[3]).put("WF_STATUS", "Draft").put("USED_IN_GAP_ANALYSIS", "N").put("SDI_FLAG", "Y").put("BUSINESS_KEY_FLAG", "Y");
		for (String k : "COLUMN_DEF COLUMN_COMMENTS LOGICAL_COLUMN_NAME SDI_DESCRIPTION COLUMN_CLASS COLUMN_ALIAS".split(" "))
			c.put(k, "c_" + k);
		for (int i = 1; i <= 10; i++)
			c.put("USER_DEFINATION" + i, "cu" + i);
		// All four sections travel in one object keyed by table name, with LOGINUSER as the
		// modifier.
		JSONObject all = new JSONObject().put("LOGINUSER", "admin")
				.put("SYSTEM_DEFINITION_DETAILS", new JSONObject().put("SYSTEM_DESCRIPTION_LONG", "long desc").put("SYSTEM_BUSINESS_PURPOSE_SHORT", "purpose").put("systemId", ids[0]))
				.put("SYS_CON_ENVIRONMENTS", new JSONObject().put("ENV_INTENDED_USE_DESCR", "for reports").put("systemId", ids[0]).put("environmentName", "DwrAbpEnv"))
				.put("SYSTEM_TABLE_METADATA", t).put("SYSTEM_TABLE_COLUMN_METADATA", c);
		// The reply is a bare true, not a quoted string.
		assertEquals("true", dwr("AdvancedBusinessProperties", enc(all.toString()), "string:1", "string:admin"));

		// SYSTEM_NAME must still be DwrAbpSys: only the description and the purpose change.
		assertEquals("DwrAbpSys|long desc|purpose;", row("SELECT SYSTEM_NAME, SYSTEM_DESCRIPTION, BUSINESS_PURPOSE FROM SYSTEM_DEFINITION_DETAILS WHERE SYSTEM_ID = ?", Integer.parseInt(ids[0])));
		// Ordered by SCE_ID, so the first-saved environment comes first; only DwrAbpEnv gets the
		// intended-use text, and DwrAbpQa keeps an empty value.
		assertEquals("DwrAbpEnv|for reports;DwrAbpQa|;", row("SELECT SYSTEM_ENVIRONMENT_NAME, ENVIRONMENT_INTENDED_USE_DESC FROM ACTIVE_SYS_CON_ENVIRONMENTS WHERE SYSTEM_ID = ? "
				+ "ORDER BY SCE_ID", Integer.parseInt(ids[0])));
		// TYPE stays ENTITY, STATUS takes WF_STATUS (Approved) and USED_IN_GAP_ANALYSIS takes Y.
		assertEquals("DwrAbp_ORDERS|ENTITY|t_TABLE_DEF_COMMENTS|t_TABLE_COMMENTS|t_LOGICAL_TABLE_NAME|Y|t_TABLE_CLASS|t_TABLE_ALIAS|tu1|tu10|Approved;",
				row("SELECT TABLE_NAME, TYPE, TABLE_DEF, TABLE_COMMENTS, LOGICAL_TABLE_NAME, USED_IN_GAP_ANALYSIS, TABLE_CLASS, TABLE_ALIAS, USER_DEFINED1, USER_DEFINED10, STATUS "
						+ "FROM SYSTEM_TABLE_METADATA WHERE STM_ID = ?", Integer.parseInt(ids[2])));
		// PRIMARY_KEY_FLAG stays Y, while COL_USED_IN_GAP takes the row's N and STATUS takes Draft
		// from WF_STATUS.
		assertEquals("ORDER_NO|INT|Y|c_COLUMN_DEF|c_COLUMN_COMMENTS|c_LOGICAL_COLUMN_NAME|N|Y|c_SDI_DESCRIPTION|c_COLUMN_CLASS|c_COLUMN_ALIAS|Y|cu1|cu10|Draft;",
				row("SELECT COLUMN_NAME, COL_DATATYPE, PRIMARY_KEY_FLAG, COL_DEF, COLUMN_COMMENTS, LOGICAL_COLUMN_NAME, COL_USED_IN_GAP, SDI_FLAG, SDI_DESCRIPTION, COLUMN_CLASS, "
						+ "COLUMN_ALIAS, BUSINESS_KEY_FLAG, USER_DEFINED1, USER_DEFINED10, STATUS FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE STCM_ID = ?", Integer.parseInt(ids[3])));
		// the four readers of the grid's JSON give the value objects the updates take
		String vo = dwr("updateSysDefJSON", enc(all.getJSONObject("SYSTEM_DEFINITION_DETAILS").toString()));
		// These replies are DWR object literals with unquoted property names, so the checks match
		// name:"value" text instead of parsing JSON.
		assertTrue(vo, vo.contains("systemDescr:\"long desc\"") && vo.contains("businessPurpose:\"purpose\"") && vo.contains("systemId:\"" + ids[0] + "\""));
		vo = dwr("updateSysEnvJSON", enc(all.getJSONObject("SYS_CON_ENVIRONMENTS").toString()));
		assertTrue(vo, vo.contains("envIntendedUseDescr:\"for reports\"") && vo.contains("sysEnvironmentName:\"DwrAbpEnv\""));
		vo = dwr("updateSysTableJSON", enc(t.toString()));
		assertTrue(vo, vo.contains("comments:\"t_TABLE_DEF_COMMENTS\"") && vo.contains("userDefined10:\"tu10\"") && vo.contains("stmId:\"" + ids[2] + "\""));
		vo = dwr("updateSysTableColumnJSON", enc(c.toString()));
		assertTrue(vo, vo.contains("columnDefination:\"c_COLUMN_DEF\"") && vo.contains("userDef10:\"cu10\"") && vo.contains("stcmid:\"" + ids[3] + "\""));
		// a system that is not there: nothing changes
		assertEquals("false", dwr("updateSystemDetails", enc("{\"SYSTEM_DESCRIPTION_LONG\":\"x\",\"SYSTEM_BUSINESS_PURPOSE_SHORT\":\"y\",\"systemId\":\"-4\"}"), "string:admin"));
		// Neither a missing system (id -4) nor a missing environment (NoEnv) on a real system is
		// updated; both answer false.
		assertEquals("false", dwr("updateSystemEnvDetails", enc("{\"ENV_INTENDED_USE_DESCR\":\"x\",\"systemId\":\"" + ids[0] + "\",\"environmentName\":\"NoEnv\"}"), "string:admin"));
		// put changes t in place, so this second update carries every earlier field plus the new
		// TABLE_COMMENTS.
		assertEquals("true", dwr("updateSystemTableMetadata", enc(t.put("TABLE_COMMENTS", "again").toString()), "string:admin"));
		assertEquals("true", dwr("updateSystemTableColumnMetadata", enc(c.put("COLUMN_COMMENTS", "again").toString()), "string:admin"));
		// The join on STM_ID checks both rewrites in one row, because the column's table is the
		// one just updated.
		assertEquals("again|again;", row("SELECT T.TABLE_COMMENTS, C.COLUMN_COMMENTS FROM SYSTEM_TABLE_METADATA T JOIN SYSTEM_TABLE_COLUMNS_METADATA C ON C.STM_ID = T.STM_ID "
				+ "WHERE C.STCM_ID = ?", Integer.parseInt(ids[3])));
	}

	/**
	 * The system environments as the codeset screens list them ("env::system"): getSystemEnvironments and
	 * getCodesetsAndEnvironments give the keys CodeHelper.getSystemEnvironments gives, and isValidSystemEnvironement checks them.
	 */
	@Test
	public void getSystemEnvironmentsListsEachEnvironmentAsTheCodesetScreensDo() throws Exception {
		// Only the two environments matter here; the table and the column come with the helper.
		systemWithColumn("DwrEnvs");
		String listed = dwr("getSystemEnvironments");
		// Both environments are listed as env::system, next to each other, Env before Qa.
		assertTrue(listed, listed.contains("\"DwrEnvsEnv::DwrEnvsSys\",\"DwrEnvsQa::DwrEnvsSys\""));
		// CodeHelper called directly, outside DWR, must give the same keys.
		assertTrue(new com.brivonix.codesetmanager.util.CodeHelper().getSystemEnvironments().keySet().containsAll(java.util.Arrays.asList("DwrEnvsEnv::DwrEnvsSys", "DwrEnvsQa::DwrEnvsSys")));
		String both = dwr("getCodesetsAndEnvironments");
		// The reply is an array of arrays, one of which holds the environment keys.
		assertTrue(both, both.startsWith("[[") && both.contains("],[") && both.contains("\"DwrEnvsQa::DwrEnvsSys\""));
		// The check ignores case on both parts: dwrenvsqa::DWRENVSSYS matches
		// DwrEnvsQa::DwrEnvsSys.
		assertEquals("true", dwr("isValidSystemEnvironement", enc("dwrenvsqa::DWRENVSSYS")));
		// DwrEnvsProd is not one of the system's environments (DwrEnvsEnv, DwrEnvsQa), so the
		// answer is false.
		assertEquals("false", dwr("isValidSystemEnvironement", enc("DwrEnvsProd::DwrEnvsSys")));
	}
}
