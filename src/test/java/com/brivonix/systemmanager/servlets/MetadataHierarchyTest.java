/*
 * Builds one environment with a two-column table and an empty table, then reads the hierarchical
 * view as JSON. It also feeds a hand-made tree node, Base64-encoded, to the column property panes.
 * The hierarchical view is read from the database, while the column panes show only what the node
 * carries; the id "7" passed with the node names no saved column.
 */
package com.brivonix.systemmanager.servlets;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

/** SM: the hierarchical view of an environment and the column property panes of the metadata tree (MetaDataServlet). */
public class MetadataHierarchyTest extends SmTestSupport {

	@Test
	public void hierarchicalViewListsEachTableWithItsColumns() throws Exception {
		String sys = saveSystem("SMH_SYS");
		String env = saveEnvironment(sys, "HENV", "Development");
		addTable(sys, "SMH_SYS", env, "HENV", "H_ORDERS");
		addTable(sys, "SMH_SYS", env, "HENV", "H_EMPTY");
		String orders = tableId(sys, "HENV", "H_ORDERS");
		addColumn(sys, env, "HENV", orders, "H_ORDERS", "ORDER_ID", "INT");
		addColumn(sys, env, "HENV", orders, "H_ORDERS", "ORDER_DATE", "DATE");

		// The reply is a JSON object keyed by table name, and each entry holds TABLE_DETAILS and a
		// COLUMNS array.
		call("/MetaDataServlet.ads", "action", "loadMetadataHierarchicalEnvOnMDFind", "sysId", sys, "sysName", "SMH_SYS", "sysEnvName", "HENV");
		JSONObject view = new JSONObject(body);
		JSONObject table = view.getJSONObject("H_ORDERS");
		assertEquals("H_ORDERS " + orders, table.getJSONObject("TABLE_DETAILS").getString("TABLE_NAME") + " " + table.getJSONObject("TABLE_DETAILS").getString("STM_ID"));
		// Columns come in insertion order; the key COULUMN_NAME is used as the reply spells it.
		assertEquals("ORDER_ID ORDER_DATE", table.getJSONArray("COLUMNS").getJSONObject(0).getString("COULUMN_NAME") + " "
				+ table.getJSONArray("COLUMNS").getJSONObject(1).getString("COULUMN_NAME"));
		// A table without columns is still listed, with an empty COLUMNS array.
		assertEquals(0, view.getJSONObject("H_EMPTY").getJSONArray("COLUMNS").length());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void loadColumnPropertiesShowsTheNodesTechnicalAndBusinessProperties() throws Exception {
		JSONObject node = new JSONObject();
		for (String key : ("ATT_NAME BUSINESS_KEY_FLAG COLUMN_ALIAS COLUMN_CLASS COL_COMMENTS COL_DATA_DOMAIN COL_DEF COL_NULLABLE_FLAG COL_SCALE CREATEDBY "
				+ "CREATED_TIME DATA_TYPE DB_DEFAULT_VALUE ENV_NAME ETL_DEFAULT_VALUE FILE_STARTING_POSITION FK_COLUMN_NAME FK_TABLE_NAME FOREIGN_KEYF_LAG "
				+ "IDENTITY_FLAG LENGTH LOGICAL_COLUMN_NAME MAX_VALUE MIN_VALUE MODIFIED_BY MODIFIED_TIME NATURAL_KEY_FLAG PERCENT_NULL_VALUE PRESCISION "
				+ "PRIMARY_KEY_FLAG SCE_ID SDI_CLASSIFICATION SDI_CLASSIFICATION_ID SDI_DECRIPTION DI_FLAG SYSTEM_NAME TAB_NAME USED_IN_GAP_ANALYSIS "
				+ "USERDEF1 USERDEF2 USERDEF3 USERDEF4 USERDEF5 USERDEF6 USERDEF7 USERDEF8 USERDEF9 USERDEF10 DATA_STEWARD_NAME").split(" "))
			node.put(key, "-1000"); // the tree's mark of an empty property
		// Overrides only the keys the checks read; every other key keeps the empty mark.
		node.put("TAB_NAME", "H_ORDERS").put("ATT_NAME", "ORDER_ID").put("DATA_TYPE", "BIGINT").put("LENGTH", "19").put("SYSTEM_NAME", "SMH_SYS")
				.put("ENV_NAME", "HENV").put("COL_DEF", "order key").put("USERDEF1", "u1");
		// The same parameter array serves both panes: index 9 is the propType value, switched to
		// "business" below.
		String[] params = { "action", "loadColumnProperties", "id", "7", "techPro", b64(node.toString()), "dbTypeName", "database", "propType", "technical" };
		call("/MetaDataServlet.ads", params);
		Map<String, String> technical = (Map<String, String>) attr("propHm");
		// Precision shows as an empty string, because PRESCISION was left as the empty mark.
		assertEquals("/jsp/sm/coltechnical.jsp ORDER_ID BIGINT 19 ", forward + " " + technical.get("Column Name") + " " + technical.get("Data Type") + " "
				+ technical.get("Length") + " " + technical.get("Precision"));
		params[9] = "business";
		call("/MetaDataServlet.ads", params);
		Map<String, String> business = (Map<String, String>) attr("busPropHm");
		// The business pane maps COL_DEF to Column Definition and USERDEF1 to Column User Defined
		// 1; Column Alias stays empty.
		assertEquals("/jsp/sm/colbusiness.jsp order key u1 ", forward + " " + business.get("Column Definition") + " " + business.get("Column User Defined 1") + " "
				+ business.get("Column Alias"));
	}
}
