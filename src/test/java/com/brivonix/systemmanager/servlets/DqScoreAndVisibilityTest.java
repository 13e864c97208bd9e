package com.brivonix.systemmanager.servlets;

import static org.junit.Assert.assertEquals;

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
			st.executeUpdate("INSERT INTO SM_DQ_SCORE_TYPES (DQ_SCORE_NAME, DQ_SCORE_COLOR, MIN_SCORE, MAX_SCORE) VALUES ('SMQ Good', 'green', 900, 1000)",
					Statement.RETURN_GENERATED_KEYS);
			try (ResultSet keys = st.getGeneratedKeys()) {
				keys.next();
				scoreId = keys.getInt(1);
			}
			if (!con.getAutoCommit())
				con.commit();
		}
		call("/SystemManager.ads", "action", "loadDQScoreForm", "dataProfileScoreId", String.valueOf(scoreId));
		JSONObject form = new JSONObject(body);
		JSONObject last = form.getJSONArray("options").getJSONObject(form.getJSONArray("options").length() - 1);
		assertEquals("SMQ Good true green", last.getString("text") + " " + last.getString("selected") + " " + form.getJSONObject("userData").getString(String.valueOf(scoreId)));

		assertEquals("true`DQ Score updated successfully", call("/SystemManager.ads", "action", "updateMetadataDQScore", "objectId", tableId, "objectTypeId", "3",
				"dataProfileScoreId", String.valueOf(scoreId)));
		assertEquals(String.valueOf(scoreId), value("SELECT DQ_SCORE FROM SYSTEM_TABLE_METADATA WHERE STM_ID = ?", tableId));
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
		call("/SystemManager.ads", "action", "addColumn", "columnformdetails", json(COLUMN_KEYS, "", "systemId", systemId, "tablename", "SDI_T", "columnName",
				"SDI_SSN", "columnDataType", "VARCHAR", "sceId", envId, "stmId", tableId, "envName", "SDIENV", "isPrimaryKey", "N", "sdiFlag", "Y",
				"sdiDescription", "PII"));
		call("/SystemManager.ads", "action", "getSensitiveDataColumns", "objectId", envId);
		assertEquals("{\"column\":\"SDI_SSN\",\"description\":\"PII\",\"classificationId\":0,\"table\":\"SDI_T\"}",
				new JSONObject(body).getJSONArray("columns").getJSONObject(0).toString().replaceAll("\\s", ""));
		assertEquals(1, new JSONObject(body).getJSONArray("columns").length());

		assertEquals("success", call("/SystemManager.ads", "action", "toggleEnvironmentVisibility", "sceId", envId, "visibility", "false"));
		assertEquals("0", value("SELECT VISIBILITY FROM ACTIVE_SYS_CON_ENVIRONMENTS WHERE SCE_ID = ?", envId));
		assertEquals("success", call("/SystemManager.ads", "action", "toggleEnvironmentVisibility", "sceId", envId, "visibility", "true"));
		assertEquals("1", value("SELECT VISIBILITY FROM ACTIVE_SYS_CON_ENVIRONMENTS WHERE SCE_ID = ?", envId));
		assertEquals("failure", call("/SystemManager.ads", "action", "toggleEnvironmentVisibility", "sceId", "-7", "visibility", "true"));
	}
}
