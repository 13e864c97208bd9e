/*
 * Builds one project with one map, then checks what MappingServlet actions report about that map.
 * The map gets three grid rows in a single addMappingSpecificationsJSON call. The statistics test
 * opens each returned workbook with POI and matches a pipe-joined run of adjacent cells. The
 * dashboard test reads values through attr and decodes the Base64 diagram JSON. The zoom test
 * stores a preference under a fresh name and reads it back. Each test builds its own project and
 * map, so the tests share no rows.
 */
package com.brivonix.mappingmanager.servlets;

import static com.brivonix.mappingmanager.servlets.MmFixture.attr;
import static com.brivonix.mappingmanager.servlets.MmFixture.call;
import static com.brivonix.mappingmanager.servlets.MmFixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.json.JSONObject;
import org.junit.Test;

/** MM: a map's summary, its statistics workbooks, its diagram JSON, the zoom preference and the transformation helpers. */
public class MappingSummaryStatisticsTest {

	/**
	 * Servlet path used by every call in this class except the grid save, which goes to the DWR
	 * action.
	 */
	private static final String MS = "/MappingServlet.ads";

	/**
	 * Returns {projectId, mapId}. The first two rows map CUST to DIM_CUST. The second row also
	 * carries an 80-to-40 length drop and a lookup on REGION. The third row has only a source
	 * side, so it is the orphan source the orphan export must list.
	 */
	private static String[] mapWithTwoRows() throws Exception {
		String pid = MmFixture.project();
		String mid = MmFixture.map(pid, MmFixture.subject(pid, MmFixture.unique("Sub")), MmFixture.unique("Map"));
		// Alternating name/value pairs shared by the two complete rows; the orphan row repeats
		// only the source half.
		String[] common = {"SRCSYSNAME", "SrcSys", "SRCENVNAME", "SrcEnv", "SRCTABNAME", "CUST", "TGTSYSNAME", "TgtSys", "TGTENVNAME", "TgtEnv", "TGTTABNAME", "DIM_CUST"};
		// 12 common entries plus 6 more give an 18-entry pair list for this row.
		String one = MmFixture.gridRow(pid, mid, null, concat(common, "SRCCOLNAME", "ID", "TGTCOLNAME", "CUST_ID", "BUSINESSRULE", "trim(ID)"));
		// SRCCOLLEN 80 against TGTCOLLEN 40 is what the truncation workbook reports, and the
		// LOOKUP fields feed the lookup workbook.
		String two = MmFixture.gridRow(pid, mid, null, concat(common, "SRCCOLNAME", "NAME", "TGTCOLNAME", "CUST_NAME", "SRCCOLLEN", "80", "TGTCOLLEN", "40",
				"LOOKUPON", "REGION", "LOOKUPREFERENCECOLUMN", "REGION_NAME", "TRANSLOOKUPCONDITION", "REGION.ID = CUST.REGION_ID"));
		String orphan = MmFixture.gridRow(pid, mid, null, "SRCSYSNAME", "SrcSys", "SRCENVNAME", "SrcEnv", "SRCTABNAME", "CUST", "SRCCOLNAME", "EMAIL");
		// All three rows are sent in one call, joined with commas, while mapGridValues stays
		// empty.
		call("/DWRManagerAction.ads", "action", "addMappingSpecificationsJSON", "mapId", mid, "mapGridValues", "", "mapGridValuesNew", one + "," + two + "," + orphan);
		return new String[] {pid, mid};
	}

	/**
	 * copyOf pads a with nulls up to the combined length, and arraycopy then fills that tail with
	 * b. For example, 12 entries plus 6 give 18, with b's pairs after a's.
	 */
	private static String[] concat(String[] a, String... b) {
		String[] all = java.util.Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, all, a.length, b.length);
		return all;
	}

	/**
	 * Walks every sheet and every row in order and appends each cell's displayed text followed by
	 * '|'. One header row plus one data row therefore reads as a single run that contains can
	 * match. DataFormatter gives the text as shown, so a numeric 80 reads as "80".
	 */
	private static String cells(byte[] xlsx) throws Exception {
		StringBuilder all = new StringBuilder();
		try (Workbook wb = WorkbookFactory.create(new ByteArrayInputStream(xlsx))) {
			for (Sheet sheet : wb) {
				for (Row row : sheet) {
					row.forEach(c -> all.append(new DataFormatter().formatCellValue(c)).append('|'));
				}
			}
		}
		return all.toString();
	}

	@Test
	public void statisticsWorkbooksListTheMapsTablesAndRules() throws Exception {
		String[] p = mapWithTwoRows();
		String[][] expected = {{"exportTargetTablesStatistics", "TgtSys|TgtEnv|DIM_CUST|"}, {"exportSourceTablesStatistics", "SrcSys|SrcEnv|CUST|"},
				{"exportBusinessRuleStatistics", "DIM_CUST|CUST_ID|trim(ID)|"}, {"exportMapLookupStatistics", "CUST_NAME|REGION|REGION_NAME|REGION.ID = CUST.REGION_ID|"},
				{"exportTruncationsStatistics", "CUST|NAME|80|DIM_CUST|CUST_NAME|40|"}, {"exportMappingSummaryDetails", "CUST_NAME"}};
		// Matched exactly: two header cells, then the single EMAIL row. This shows that the two
		// mapped rows are left out of the orphan list.
		assertEquals("SRC_TABLE_NAME|SRC_COLUMN_NAME|CUST|EMAIL|", cells(call(MS, "action", "exportMMGridOrphanSourceOrTargetStatistics", "projectId", p[0], "mapId", p[1],
				"orphanSrcTgtFlag", "orphanSources", "mmGridHeaderIds", "").getContentAsByteArray()));
		// Each remaining export need only contain its expected run of cells. The failure message
		// carries the whole flattened workbook.
		for (String[] export : expected) {
			String cells = cells(call(MS, "action", export[0], "projectId", p[0], "projId", p[0], "mapId", p[1]).getContentAsByteArray());
			assertTrue(export[0] + ": " + cells, cells.contains(export[1]));
		}
	}

	@Test
	public void summaryDashboardAndDiagramShowTheMap() throws Exception {
		String[] p = mapWithTwoRows();
		// The summary leaves the source and target tables as attributes, and their string form is
		// searched for the TABLE_NAME entry.
		call(MS, "action", "loadMappingDetailsSummary", "projectId", p[0], "mapId", p[1]);
		assertTrue(String.valueOf(attr("mappingSourceTables")).contains("TABLE_NAME=CUST"));
		assertTrue(String.valueOf(attr("mappingTargetTables")).contains("TABLE_NAME=DIM_CUST"));
		call(MS, "action", "getLastModifiedMappingsByUser", "userName", "admin");
		// The trailing comma keeps map 12 from matching an entry for map 123.
		assertTrue(String.valueOf(attr("mappingDetailsList")).contains("mapId=" + p[1] + ","));
		JSONObject counts = new JSONObject(call(MS, "action", "getMMDashboardProjectCounts").getContentAsString());
		// Only lower bounds are checked, so data beyond this map cannot fail the test.
		assertTrue(counts.getInt("specifications") >= 2 && counts.getInt("mappings") >= 1);
		// The body is Base64 of UTF-8 JSON. It is trimmed first, since the basic decoder throws on
		// a trailing newline.
		String diagram = new String(java.util.Base64.getDecoder().decode(call(MS, "action", "getMappingSpecficationsJson", "projectId", p[0], "mapId", p[1]).getContentAsString().trim()), "UTF-8");
		// The node key joins system, environment and table, upper-cased, with colons: SrcSys,
		// SrcEnv, CUST becomes SRCSYS:SRCENV:CUST.
		assertTrue(diagram, diagram.contains("\"key\":\"SRCSYS:SRCENV:CUST\"") && diagram.contains("\"Business Rule\":\"trim(ID)\""));
	}

	@Test
	public void zoomLevelIsKeptPerUser() throws Exception {
		String pref = MmFixture.unique("zoom");
		// A unique preference name keeps a rerun from reading an earlier run's value.
		call(MS, "action", "setZoomLevel", "preferName", pref, "zommlevel", "80");
		call(MS, "action", "getZoomLevel", "preferName", pref);
		assertEquals("80", text());
	}
}
