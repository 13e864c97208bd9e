/*
 * Drives the mapping servlet end to end, sending requests whose "action" parameter picks the
 * operation. Each test checks the reply text or request attributes, and the rows left in
 * MAPPING_DETAILS, MAPPING_SPECIFICATION and ADS_KEY_VALUE. Every test creates a fresh project
 * through the fixture helpers, so the counts it asserts come from rows it made itself. Export
 * tests feed the zip from exportAll back into the preview, upload and legacy-upload actions, so
 * the export format and the importers are checked against each other. Tests that need a particular
 * user or session pass their own session to callIn, because lock replies and uploaded file paths
 * live in the session.
 */
package com.brivonix.mappingmanager.servlets;

import static com.brivonix.mappingmanager.servlets.MmFixture.attr;
import static com.brivonix.mappingmanager.servlets.MmFixture.call;
import static com.brivonix.mappingmanager.servlets.MmFixture.query;
import static com.brivonix.mappingmanager.servlets.MmFixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;

/** MM: subjects, maps and versions, and the specification rows of the mapping grid. */
public class MappingServletTest {

	/**
	 * Request path of the servlet under test; most calls go here, while a few go to
	 * /DWRManagerAction.ads, and their effect is read back through this servlet or the tables.
	 */
	private static final String MS = "/MappingServlet.ads";

	@Test
	public void subjectsAreAddedListedRenamedAndDeleted() throws Exception {
		String projectId = MmFixture.project();
		String sales = MmFixture.subject(projectId, "Sales");
		String hr = MmFixture.subject(projectId, "HR");

		// A second subject called Sales in the same project must be refused: the reply starts with
		// dbfailure and a backquote rather than returning a new id.
		call(MS, "action", "addSubject", "projectId", projectId, "subjectId", "", "subjectName", "Sales", "subjectDesc", "again");
		assertTrue(text(), text().startsWith("dbfailure`"));

		// The listing is a JSON array, and a length of two proves the refused duplicate added
		// nothing.
		call(MS, "action", "getSubjectsByProjId", "projId", projectId);
		JSONArray subjects = new JSONArray(text());
		assertEquals(2, subjects.length());
		assertTrue(text().contains("\"HR\"") && text().contains("\"Sales\""));

		// The rename is read back by subject id through getSubNameForSubjectId, so it checks the
		// stored name of that one subject rather than searching the list.
		call(MS, "action", "updateSubjectArea", "projectId", projectId, "subjectId", hr, "subjectName", "People", "subjectDesc", "renamed");
		call(MS, "action", "getSubNameForSubjectId", "subjectId", hr);
		assertEquals("People", text());

		// Deletion answers with the literal text true, and the project listing then drops from two
		// subjects to one.
		call(MS, "action", "deleteSubject", "subjectId", sales);
		assertEquals("true", text());
		call(MS, "action", "getSubjectsByProjId", "projId", projectId);
		assertEquals(1, new JSONArray(text()).length());
	}

	@Test
	public void subjectsAreReorderedAndListedInTheSavedOrder() throws Exception {
		String projectId = MmFixture.project();
		String a = MmFixture.subject(projectId, "A");
		String b = MmFixture.subject(projectId, "B");
		String c = MmFixture.subject(projectId, "C");
		// A project node in the tree is addressed as Project:<id>:-1; the same string is used both
		// to save and to read the order.
		String node = "Project:" + projectId + ":-1";
		// The saved order C, A, B differs from the creation order A, B, C, so the listing below
		// can only match if the stored row order is applied.
		call(MS, "action", "doSubjectReOrdering", "nodeId", node, "loginUser", "admin", "subjOrdPrefValue", "", "rowOrderJSON",
				"[{\"subjId\":\"" + c + "\",\"subjRowOrder\":\"1\"},{\"subjId\":\"" + a + "\",\"subjRowOrder\":\"2\"},{\"subjId\":\"" + b
						+ "\",\"subjRowOrder\":\"3\"}]");
		assertEquals("success", text());
		call(MS, "action", "getSubjsOrderforSelNode", "nodeId", node);
		// The parent hierarchy for a project node is the project id prefixed by MMProj, as the
		// tree builds it.
		assertEquals("MMProj" + projectId, attr("subParentHirchy"));
		List<?> listed = (List<?>) attr("subReOrderList");
		assertEquals("C", ((Map<?, ?>) listed.get(0)).get("subjectName"));
		assertEquals("A", ((Map<?, ?>) listed.get(1)).get("subjectName"));
		assertEquals("B", ((Map<?, ?>) listed.get(2)).get("subjectName"));
		// Text that cannot be parsed as JSON makes the action answer false instead of raising an
		// error to the caller.
		call(MS, "action", "doSubjectReOrdering", "nodeId", node, "loginUser", "admin", "subjOrdPrefValue", "", "rowOrderJSON", "not json");
		assertEquals("false", text());
	}

	@Test
	public void mapsAreAddedListedVersionedAndDeleted() throws Exception {
		String projectId = MmFixture.project();
		String subjectId = MmFixture.subject(projectId, "Finance");
		String ledger = MmFixture.map(projectId, subjectId, "Ledger");
		String budget = MmFixture.map(projectId, subjectId, "Budget");
		// Adding a map named Ledger again under the same subject is refused with the dbfailure
		// prefix.
		call(MS, "action", "addMapping", "projId", projectId, "subId", subjectId, "mapName", "Ledger", "mapDescription", "again");
		assertTrue(text(), text().startsWith("dbfailure`"));

		call(MS, "action", "getMappings", "nodeId", subjectId);
		JSONArray maps = new JSONArray(text());
		assertEquals(2, maps.length());
		// Budget was created after Ledger yet is listed first, so the listing is not in creation
		// order.
		assertEquals("Budget", maps.getJSONObject(0).getString("name"));

		// A specification row is added to Ledger before versioning so the test can show the new
		// version receives a copy of it.
		MmFixture.rows(projectId, ledger, new String[] { "GL", "ACCOUNT", "DIM_GL", "ACCOUNT_KEY" });
		// The new version gets its own map id, returned as the reply text; the old Ledger id stays
		// behind as a separate row.
		call(MS, "action", "addMapVersion", "projectId", projectId, "subjectId", subjectId, "mapId", ledger, "mapName", "Ledger", "mapVersion", "1.01",
				"versionLabel", "v2", "changeDesc", "second");
		String version2 = text();
		// Asking for versions with the new id lists both versions, with the new 1.01 first.
		call(MS, "action", "getMapVersions", "nodeId", version2);
		JSONArray versions = new JSONArray(text());
		assertEquals(2, versions.length());
		assertEquals("1.01", versions.getJSONObject(0).getString("version"));
		// The database checks show the three effects of versioning: the new row carries 1.01, the
		// old row is marked Archived, and the specification row was copied to the new map id.
		assertEquals("1.01", query("SELECT MAP_SPEC_VERSION FROM MAPPING_DETAILS WHERE MAP_ID = ?", Integer.parseInt(version2)).get(0).get(0));
		assertEquals("Archived", query("SELECT STATUS FROM MAPPING_DETAILS WHERE MAP_ID = ?", Integer.parseInt(ledger)).get(0).get(0));
		assertEquals("ACCOUNT_KEY", query("SELECT TGT_COLUMN_NAME FROM MAPPING_SPECIFICATION WHERE MAP_ID = ?", Integer.parseInt(version2)).get(0).get(0));

		// Current Version removes just the named map, so Budget's detail row disappears while the
		// Ledger versions remain.
		call(MS, "action", "deleteMapping", "projectId", projectId, "subjectId", subjectId, "mapId", budget, "map", "Current Version");
		assertTrue(query("SELECT MAP_ID FROM MAPPING_DETAILS WHERE MAP_ID = ?", Integer.parseInt(budget)).isEmpty());
		// All Versions replies with the id followed by a backquote and deleteAll; with Budget
		// already gone, the project must then have no detail or specification rows, which the
		// UNION query checks in one pass.
		call(MS, "action", "deleteMapping", "projectId", projectId, "subjectId", subjectId, "mapId", version2, "map", "All Versions");
		assertEquals(version2 + "`deleteAll", text());
		assertTrue(query("SELECT MAP_ID FROM MAPPING_DETAILS WHERE PROJECT_ID = ? UNION SELECT MAP_ID FROM MAPPING_SPECIFICATION WHERE PROJ_ID = ?",
				Integer.parseInt(projectId), Integer.parseInt(projectId)).isEmpty());
	}

	@Test
	public void specificationRowsAreSavedShownUpdatedAndDeleted() throws Exception {
		String projectId = MmFixture.project();
		// An empty subject id puts the map directly under the project.
		String mapId = MmFixture.map(projectId, "", "Orders");
		// The first row carries a fifth cell, direct, that the second lacks, so rows of four or
		// five cells are both accepted.
		MmFixture.rows(projectId, mapId, new String[] { "SRC_ORDERS", "ORDER_ID", "DIM_ORDER", "ORDER_KEY", "direct" },
				new String[] { "SRC_ORDERS", "AMOUNT", "DIM_ORDER", "ORDER_AMT" });
		// After the rows are saved, the last reply is expected to read true.
		assertEquals("true", text());

		// The grid loader puts its rows in the mappingRows request attribute rather than writing
		// them to the response.
		call(MS, "action", "loadMappingSpecificationGrid", "mapId", mapId, "projId", projectId);
		List<?> rows = (List<?>) attr("mappingRows");
		assertEquals(2, rows.size());
		assertTrue(String.valueOf(rows).contains("ORDER_AMT"));

		// Ordering by target column puts ORDER_AMT before ORDER_KEY, so the first row's sequence
		// id is the amount row.
		List<List<String>> stored = query("SELECT MAP_SEQ_ID, TGT_COLUMN_NAME FROM MAPPING_SPECIFICATION WHERE MAP_ID = ? ORDER BY TGT_COLUMN_NAME",
				Integer.parseInt(mapId));
		String amountRow = stored.get(0).get(0);
		// The edit goes through the DWR action with no new rows and one changed row that keeps its
		// sequence id, so the existing row must change in place, which the lookup by MAP_SEQ_ID
		// confirms.
		call("/DWRManagerAction.ads", "action", "addMappingSpecificationsJSON", "mapId", mapId, "mapGridValuesNew", "", "mapGridValues",
				MmFixture.gridRow(projectId, mapId, amountRow, "SRCTABNAME", "SRC_ORDERS", "SRCCOLNAME", "AMOUNT", "TGTTABNAME", "DIM_ORDER", "TGTCOLNAME",
						"ORDER_TOTAL"));
		assertEquals("ORDER_TOTAL", query("SELECT TGT_COLUMN_NAME FROM MAPPING_SPECIFICATION WHERE MAP_SEQ_ID = ?", Integer.parseInt(amountRow)).get(0).get(0));

		// Rows are deleted by sequence id; afterwards only ORDER_KEY remains, so the other row of
		// the same map survives.
		call(MS, "action", "deleteSelectedRow", "mapId", mapId, "mapSequenceIds", amountRow);
		assertEquals("true", text());
		List<List<String>> left = query("SELECT TGT_COLUMN_NAME FROM MAPPING_SPECIFICATION WHERE MAP_ID = ?", Integer.parseInt(mapId));
		assertEquals(1, left.size());
		assertEquals("ORDER_KEY", left.get(0).get(0));
	}

	@Test
	public void theSpecificationIsExportedToExcelAndImportedIntoAnotherMap() throws Exception {
		String projectId = MmFixture.project();
		String mapId = MmFixture.map(projectId, "", "Shipments");
		MmFixture.rows(projectId, mapId, new String[] { "SHIP", "SHIP_ID", "DIM_SHIP", "SHIP_KEY" }, new String[] { "SHIP", "WEIGHT", "DIM_SHIP", "WEIGHT_KG" });

		// Maps to export are named by tree node ids of the form M:<project>:<subject>:<map>, with
		// -1 for no subject; the Excel export comes back as a zip archive.
		MockHttpServletResponse zip = call(MS, "action", "exportAll", "exportType", "Excel", "map", "ExportAll", "exportExcelOption", "exportAllCols", "mapids", "M:" + projectId + ":-1:" + mapId);
		File xlsx = File.createTempFile("spec", ".xlsx");
		// Only the first zip entry is read, since a single map was exported.
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip.getContentAsByteArray()))) {
			ZipEntry entry = in.getNextEntry();
			// The entry name must mention the map; the first alternative also accepts a name with
			// the version suffix.
			assertTrue(entry.getName(), entry.getName().endsWith("Shipments_1.00.xlsx") || entry.getName().contains("Shipments"));
			Files.copy(in, xlsx.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		// Opening the copied bytes with WorkbookFactory proves the entry is a real workbook with
		// at least one sheet.
		try (Workbook wb = WorkbookFactory.create(xlsx)) {
			assertTrue(wb.getNumberOfSheets() > 0);
		}

		// A second, empty map is the import target, so rows found there can only have come from
		// the file.
		String copy = MmFixture.map(projectId, "", "ShipmentsCopy");
		MockHttpSession session = MmFixture.admin();
		// The preview and upload actions find the file through the completePath session attribute,
		// which is why a session of its own is built and callIn used instead of call.
		session.setAttribute("completePath", xlsx.getAbsolutePath());
		// The options say the first row is a header that is not skipped, that the file is not a
		// legacy sheet, and that existing rows are neither deleted nor versioned before loading.
		MmFixture.callIn(session, MS, "action", "previewMappingGrid", "projId", projectId, "mapId", copy, "subId", "-1", "aEnableHeader", "true", "aSkipHeader",
				"false", "isLegacyMaps", "false", "importFileName", xlsx.getName(), "loginuser", "admin", "deleteandreload", "false", "versionandreload", "false");
		// the preview grid: the known header columns, then a row a specification row
		List<?> preview = (List<?>) attr("mapGridAttribs");
		assertEquals("ShipmentsCopy", attr("mapName"));
		// Three entries means one header list plus the two exported rows; row order is not fixed,
		// so WEIGHT_KG is looked for in either data row.
		assertEquals(3, preview.size());
		assertTrue(((List<?>) preview.get(0)).contains("TGT_COLUMN_NAME"));
		assertTrue(String.valueOf(preview.get(1)) + preview.get(2), (String.valueOf(preview.get(1)) + preview.get(2)).contains("WEIGHT_KG"));
		// The upload reads the same session file and writes the rows into the copy map.
		MmFixture.callIn(session, MS, "action", "uploadCsv", "projectId", projectId, "mapId", copy, "mapName", "ShipmentsCopy", "subjectId", "-1",
				"importedFileName", xlsx.getName());
		List<List<String>> rows = query("SELECT TGT_COLUMN_NAME FROM MAPPING_SPECIFICATION WHERE MAP_ID = ? ORDER BY TGT_COLUMN_NAME", Integer.parseInt(copy));
		// On failure the message shows the List attribute left by the upload, and ordering by
		// target column gives SHIP_KEY before WEIGHT_KG.
		assertEquals(String.valueOf(attr("List")), 2, rows.size());
		assertEquals("SHIP_KEY", rows.get(0).get(0));
		assertEquals("WEIGHT_KG", rows.get(1).get(0));
	}

	@Test
	public void exportedSpecificationsAreUploadedAsLegacyMapsOneMapPerName() throws Exception {
		String projectId = MmFixture.project();
		String trucks = MmFixture.map(projectId, "", "Trucks");
		String drivers = MmFixture.map(projectId, "", "Drivers");
		MmFixture.rows(projectId, trucks, new String[] { "TRUCK", "PLATE", "DIM_TRUCK", "PLATE_NO" });
		MmFixture.rows(projectId, drivers, new String[] { "DRIVER", "NAME", "DIM_DRIVER", "DRIVER_NAME" }, new String[] { "DRIVER", "ID", "DIM_DRIVER", "DRIVER_KEY" });
		// Two node ids separated by a comma export both maps into a single zip.
		MockHttpServletResponse zip = call(MS, "action", "exportAll", "exportType", "Excel", "map", "ExportAll", "exportExcelOption", "exportAllCols", "mapids",
				"M:" + projectId + ":-1:" + trucks + ",M:" + projectId + ":-1:" + drivers);
		File archive = File.createTempFile("legacy", ".zip");
		// The whole zip is kept as the upload file, since a legacy upload takes the archive
		// itself.
		Files.write(archive.toPath(), zip.getContentAsByteArray());

		// A fresh project receives the maps, so their names cannot clash with maps already there.
		String target = MmFixture.project();
		MockHttpSession session = MmFixture.admin();
		session.setAttribute("completePath", archive.getAbsolutePath());
		// Legacy upload creates maps from the archive contents, one per map name.
		MmFixture.callIn(session, MS, "action", "uploadLegacyMaps", "projectId", target, "subjectId", "-1");
		// The LEFT JOIN keeps maps that received no rows, counting them as zero, and grouping by
		// name gives one line per map.
		List<List<String>> maps = query("SELECT MD.MAP_NAME, COUNT(MS.MAP_SEQ_ID) FROM MAPPING_DETAILS MD LEFT JOIN MAPPING_SPECIFICATION MS ON MS.MAP_ID = MD.MAP_ID "
				+ "WHERE MD.PROJECT_ID = ? GROUP BY MD.MAP_NAME ORDER BY MD.MAP_NAME", Integer.parseInt(target));
		// Drivers had two rows and Trucks one, so each exported map must arrive whole, under its
		// own name.
		assertEquals(attr("List") + "", java.util.Arrays.asList(java.util.Arrays.asList("Drivers", "2"), java.util.Arrays.asList("Trucks", "1")), maps);
	}

	@Test
	public void theGraphicalPropertiesOfAnUploadedWorkbookAreSavedApartFromTheExtendedProperties() throws Exception {
		String projectId = MmFixture.project();
		String mapId = MmFixture.map(projectId, "", "Parcels");
		MmFixture.rows(projectId, mapId, new String[] { "PARCEL", "PARCEL_ID", "DIM_PARCEL", "PARCEL_KEY" });
		MockHttpServletResponse zip = call(MS, "action", "exportAll", "exportType", "Excel", "map", "ExportAll", "exportExcelOption", "exportAllCols", "mapids",
				"M:" + projectId + ":-1:" + mapId);
		File xlsx = File.createTempFile("spec", ".xlsx");
		// The exported workbook is opened from the first zip entry and given an extra Graphical
		// Properties sheet: a KEY and VALUE header row, then a row setting zoom to 150.
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip.getContentAsByteArray()))) {
			in.getNextEntry();
			// Both the workbook and the output file are closed by the try block after write, so
			// the file on disk is complete before the upload reads it.
			try (Workbook wb = WorkbookFactory.create(in); java.io.OutputStream out = new java.io.FileOutputStream(xlsx)) {
				Sheet sheet = wb.createSheet("Graphical Properties");
				sheet.createRow(0).createCell(0).setCellValue("KEY");
				sheet.getRow(0).createCell(1).setCellValue("VALUE");
				sheet.createRow(1).createCell(0).setCellValue("zoom");
				sheet.getRow(1).createCell(1).setCellValue("150");
				wb.write(out);
			}
		}
		String copy = MmFixture.map(projectId, "", "ParcelsCopy");
		// An extended property zoom=kept already exists on the copy map; ordering the check by
		// KEY_VALUE puts 150 before kept, which fixes the order of the expected list.
		MmFixture.sql("INSERT INTO ADS_KEY_VALUE (KEY_NAME, KEY_VALUE, OBJECT_TYPE_ID, OBJECT_ID) VALUES ('zoom', 'kept', ?, ?)", AMMObjectTypes.MM_MAPPING_ID, copy);
		MockHttpSession session = MmFixture.admin();
		session.setAttribute("completePath", xlsx.getAbsolutePath());
		MmFixture.callIn(session, MS, "action", "uploadCsv", "projectId", projectId, "mapId", copy, "mapName", "ParcelsCopy", "subjectId", "-1",
				"importedFileName", xlsx.getName());
		// the map's own extended property stays, the graphical one is saved as a graphical property
		assertEquals(String.valueOf(attr("List")), java.util.Arrays.asList(java.util.Arrays.asList(AMMObjectTypes.MM_GRAPHICAL_PROPERTIES_ID, "150"),
				java.util.Arrays.asList(AMMObjectTypes.MM_MAPPING_ID, "kept")),
				query("SELECT OBJECT_TYPE_ID, KEY_VALUE FROM ADS_KEY_VALUE WHERE OBJECT_ID = ? AND KEY_NAME = 'zoom' ORDER BY KEY_VALUE", copy));
	}

	@Test
	public void aZipOfASpecificationAndANoteUploadsTheSpecificationOnce() throws Exception {
		String projectId = MmFixture.project();
		String vans = MmFixture.map(projectId, "", "Vans");
		MmFixture.rows(projectId, vans, new String[] { "VAN", "PLATE", "DIM_VAN", "PLATE_NO" });
		MockHttpServletResponse zip = call(MS, "action", "exportAll", "exportType", "Excel", "map", "ExportAll", "exportExcelOption", "exportAllCols", "mapids",
				"M:" + projectId + ":-1:" + vans);
		File archive = File.createTempFile("legacy", ".zip");
		// Every entry of the export is copied into a new archive, and a plain text entry is then
		// added beside the workbook.
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip.getContentAsByteArray()));
				ZipOutputStream out = new ZipOutputStream(new java.io.FileOutputStream(archive))) {
			for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
				out.putNextEntry(new ZipEntry(entry.getName()));
				in.transferTo(out);
			}
			// The text entry must be skipped, and the workbook still counted only once.
			out.putNextEntry(new ZipEntry("readme.txt"));
			out.write("the vans".getBytes("UTF-8"));
		}

		String target = MmFixture.project();
		MockHttpSession session = MmFixture.admin();
		session.setAttribute("completePath", archive.getAbsolutePath());
		MmFixture.callIn(session, MS, "action", "uploadLegacyMaps", "projectId", target, "subjectId", "-1");
		List<List<String>> maps = query("SELECT MD.MAP_NAME, COUNT(MS.MAP_SEQ_ID) FROM MAPPING_DETAILS MD LEFT JOIN MAPPING_SPECIFICATION MS ON MS.MAP_ID = MD.MAP_ID "
				+ "WHERE MD.PROJECT_ID = ? GROUP BY MD.MAP_NAME ORDER BY MD.MAP_NAME", Integer.parseInt(target));
		// One map, Vans, with its one row, shows that the note added no map and the workbook was
		// not loaded twice.
		assertEquals(attr("List") + "", java.util.Arrays.asList(java.util.Arrays.asList("Vans", "1")), maps);
		// The option attribute tells the result page which upload produced it.
		assertEquals("uploadLegacyMaps", attr("option"));
	}

	@Test
	public void aLegacySheetWithANewAndAnExistingMapNameKeepsTheRowsOfBoth() throws Exception {
		// The target project already holds an empty map called Trucks, to test how a clash with an
		// existing name is handled.
		String target = MmFixture.project();
		MmFixture.map(target, "", "Trucks");
		File xlsx = File.createTempFile("legacy", ".xlsx");
		try (Workbook wb = new org.apache.poi.xssf.usermodel.XSSFWorkbook(); java.io.OutputStream out = Files.newOutputStream(xlsx.toPath())) {
			// The sheet groups rows by a MAP_NAME column: Trucks and TRUCKS differ only in case,
			// and Buses is new.
			String[][] cells = { { "MAP_NAME", "SRC_TABLE_NAME", "SRC_COLUMN_NAME", "TGT_TABLE_NAME", "TGT_COLUMN_NAME" },
					{ "Trucks", "TRUCK", "PLATE", "DIM_TRUCK", "PLATE_NO" }, { "Buses", "BUS", "SEATS", "DIM_BUS", "SEAT_COUNT" },
					{ "TRUCKS", "TRUCK", "AXLES", "DIM_TRUCK", "AXLE_COUNT" } };
			org.apache.poi.ss.usermodel.Sheet sheet = wb.createSheet("Maps");
			for (int r = 0; r < cells.length; r++) {
				org.apache.poi.ss.usermodel.Row row = sheet.createRow(r);
				for (int c = 0; c < cells[r].length; c++)
					row.createCell(c).setCellValue(cells[r][c]);
			}
			wb.write(out);
		}
		MockHttpSession session = MmFixture.admin();
		session.setAttribute("completePath", xlsx.getAbsolutePath());
		MmFixture.callIn(session, MS, "action", "uploadLegacyMaps", "projectId", target, "subjectId", "-1");
		List<List<String>> maps = query("SELECT MD.MAP_NAME, COUNT(MS.MAP_SEQ_ID) FROM MAPPING_DETAILS MD LEFT JOIN MAPPING_SPECIFICATION MS ON MS.MAP_ID = MD.MAP_ID "
				+ "WHERE MD.PROJECT_ID = ? GROUP BY MD.MAP_NAME ORDER BY MD.MAP_NAME", Integer.parseInt(target));
		// Buses gets its one row; Trucks and TRUCKS are treated as one name, and since Trucks
		// exists, both their rows go to a new map Trucks_1, leaving the original Trucks at zero
		// rows.
		assertEquals(attr("List") + "", java.util.Arrays.asList(java.util.Arrays.asList("Buses", "1"), java.util.Arrays.asList("Trucks", "0"),
				java.util.Arrays.asList("Trucks_1", "2")), maps);
	}

	@Test
	public void theOverviewAndChangeLogAreSavedAndTheSummaryShowsTheTables() throws Exception {
		String projectId = MmFixture.project();
		String mapId = MmFixture.map(projectId, "", "Payments");
		MmFixture.rows(projectId, mapId, new String[] { "PAY", "PAY_ID", "FACT_PAY", "PAY_KEY" });

		// The overview form arrives as one JSON string; sourceMDSyn set to 1 is expected to be
		// stored as Y in AUTO_UPDATE_SOURCE.
		JSONObject overview = new JSONObject().put("mapSpecName", "PaymentsDaily").put("mapSpecVersion", "1.00").put("sourceMDSyn", "1")
				.put("targetMDSyn", "0").put("versionLabel", "daily").put("jobXRef", "JOB_PAY").put("mapDesc", "daily payments").put("stateName", "1")
				.put("subStateName", "");
		// Saving replies with a fixed confirmation message.
		call(MS, "action", "saveMapSpecOverviewForm", "mapId", mapId, "projectId", projectId, "subjectId", "-1", "mapSpecFormData", overview.toString());
		assertEquals("Mapping Details are Successfully Updated", text());
		// The stored name, description, label, job cross-reference and flag must match the form,
		// so the save renamed the map to PaymentsDaily.
		assertEquals(java.util.Arrays.asList("PaymentsDaily", "daily payments", "daily", "JOB_PAY", "Y"),
				query("SELECT MAP_NAME, MAP_DESCRIPTION, VERSIONLABEL, JOB_XREF, AUTO_UPDATE_SOURCE FROM MAPPING_DETAILS WHERE MAP_ID = ?", Integer.parseInt(mapId))
						.get(0));

		// The change log text is sent Base64-encoded, here encoding key added.
		call(MS, "action", "setMapChangeLog", "mapId", mapId, "changLog", java.util.Base64.getEncoder().encodeToString("key added".getBytes("UTF-8")));
		// The log is read back as markup, with each entry inside cell elements.
		String log = call(MS, "action", "getMapChangeLog", "mapId", mapId).getContentAsString();
		assertTrue(log, log.contains("<cell>key added</cell>"));

		// The summary lists source and target tables as maps keyed by TABLE_NAME, taken from the
		// map's specification rows.
		call(MS, "action", "loadMappingDetailsSummary", "mapId", mapId, "projId", projectId);
		assertEquals("PAY", ((java.util.Map<?, ?>) ((List<?>) attr("mappingSourceTables")).get(0)).get("TABLE_NAME"));
		assertEquals("FACT_PAY", ((java.util.Map<?, ?>) ((List<?>) attr("mappingTargetTables")).get(0)).get("TABLE_NAME"));
	}

	@Test
	public void lineageFollowsTheRowsThroughTablesAndColumns() throws Exception {
		String projectId = MmFixture.project();
		// A unique prefix keeps the system names of this run apart from any other lineage data in
		// the database.
		String sys = MmFixture.unique("LIN");
		String stage = MmFixture.map(projectId, "", "Stage");
		String dim = MmFixture.map(projectId, "", "Dim");
		// A row is inserted directly with MAP_SEQ_ID one above the current maximum (one if the
		// table is empty), mapping CRM CUSTOMER in PROD to STG STG_CUST in DEV.
		MmFixture.sql("INSERT INTO MAPPING_SPECIFICATION (MAP_SEQ_ID, MAP_ID, PROJ_ID, SRC_SYSTEM_NAME, SRC_SYSTEM_ENVIRONMENT_NAME, SRC_TABLE_NAME, "
				+ "SRC_COLUMN_NAME, TGT_SYSTEM_NAME, TGT_SYSTEM_ENVIRONMENT_NAME, TGT_TABLE_NAME, TGT_COLUMN_NAME) SELECT COALESCE(MAX(MAP_SEQ_ID), 0) + 1, ?, ?, ?, "
				+ "'PROD', 'CUSTOMER', 'CUST_ID', ?, 'DEV', 'STG_CUST', 'CUST_ID' FROM MAPPING_SPECIFICATION", Integer.parseInt(stage), Integer.parseInt(projectId),
				sys + "_CRM", sys + "_STG");
		// The Dim map reads STG_CUST, so STG_CUST is the target of Stage and the source of Dim.
		MmFixture.rows(projectId, dim, new String[] { "STG_CUST", "CUST_ID", "DIM_CUST", "CUST_KEY" });
		// The systems are then set so that the Dim map goes from the STG system in DEV to the DW
		// system in DEV, completing a chain CRM to STG to DW.
		MmFixture.sql("UPDATE MAPPING_SPECIFICATION SET SRC_SYSTEM_NAME = ?, SRC_SYSTEM_ENVIRONMENT_NAME = 'DEV', TGT_SYSTEM_NAME = ?, TGT_SYSTEM_ENVIRONMENT_NAME = 'DEV' "
				+ "WHERE MAP_ID = ?", sys + "_STG", sys + "_DW", Integer.parseInt(dim));

		// Table lineage (level 2) of type 1 with no project filter is expected to return CUSTOMER
		// as the source feeding STG_CUST.
		String feeds = call(MS, "action", "getLineage", "level", "2", "type", "1", "projIds", "", "systemName", sys + "_STG", "envName", "DEV", "tableName",
				"STG_CUST", "colName", "").getContentAsString();
		assertEquals("CUSTOMER", new JSONObject(feeds).getJSONArray("lineage").getJSONObject(0).getJSONObject("source").getString("tableName"));
		// table and environment lineage take the project ids that column lineage takes
		String fed = call(MS, "action", "getLineage", "level", "2", "type", "2", "projIds", projectId, "systemName", sys + "_STG", "envName", "DEV", "tableName",
				"STG_CUST", "colName", "").getContentAsString();
		// Type 2 on the same table is expected to reach DIM_CUST as the target fed by STG_CUST.
		assertEquals("DIM_CUST", new JSONObject(fed).getJSONArray("lineage").getJSONObject(0).getJSONObject("target").getString("tableName"));
		// Environment lineage (level 1) reports the source environment PROD together with a
		// statistics object whose unmapped target table count is 0.
		String env = call(MS, "action", "getLineage", "level", "1", "type", "1", "projIds", projectId, "systemName", sys + "_STG", "envName", "DEV").getContentAsString();
		JSONObject edge = new JSONObject(env).getJSONArray("lineage").getJSONObject(0);
		assertEquals("PROD 0", edge.getJSONObject("source").getString("envName") + " " + edge.getJSONObject("statistics").getString("No of Unmapped Target Tables"));
		// Column lineage (level 3) of type 3 on CUST_ID is expected to include both the downstream
		// CUST_KEY and the upstream CRM system.
		String both = call(MS, "action", "getLineage", "level", "3", "type", "3", "projIds", "", "systemName", sys + "_STG", "envName", "DEV", "tableName",
				"STG_CUST", "colName", "CUST_ID").getContentAsString();
		assertTrue(both, both.contains("\"colName\":\"CUST_ID\"") && both.contains("CUST_KEY") && both.contains(sys + "_CRM"));
	}

	@Test
	public void mapsAreSearchedPagedAndFoundInTheUsersProjects() throws Exception {
		String projectId = MmFixture.project();
		// Making admin a member of the project lets the searches that are limited to a user's
		// projects find it.
		MmFixture.sql("INSERT INTO PROJECT_RESOURCES (PROJ_ID, USER_ID, CREATED_BY) VALUES (?, 'admin', 'admin')", Integer.parseInt(projectId));
		String table = MmFixture.unique("SRCH");
		String orders = MmFixture.map(projectId, "", "SearchOrders");
		MmFixture.map(projectId, "", "SearchItems");
		// Only SearchOrders gets a row, with a unique source table, so a search by that table can
		// match one map at most.
		MmFixture.rows(projectId, orders, new String[] { table, "ORDER_NO", "DIM_" + table, "ORDER_KEY" });

		// Empty criteria are ignored, and only the source table name narrows the search.
		call(MS, "action", "searchMap", "projectId", projectId, "subjectId", "", "mapName", "", "sourceTableName", table, "targetTableName", "",
				"transformationName", "");
		assertEquals(1, ((List<?>) attr("mapSearchList")).size());

		// The free-text search string is sent Base64-encoded, and startswith matches names that
		// begin with it.
		call(MS, "action", "getMappingInformationSearchResults", "searchString", java.util.Base64.getEncoder().encodeToString(table.getBytes("UTF-8")),
				"searchoption", "startswith");
		List<?> found = (List<?>) attr("resultList");
		assertEquals(1, found.size());
		assertEquals("SearchOrders", ((java.util.Map<?, ?>) found.get(0)).get("MAP_NAME"));

		// A count of 1 caps the page at one map even though the project holds two.
		call(MS, "action", "getAllMaps", "projId", projectId, "subjectId", "-1", "isProClicked", "true", "posStart", "1", "count", "1");
		List<?> page = (List<?>) attr("getAllMapsList");
		assertEquals(1, page.size());
		assertEquals("SearchOrders", ((com.brivonix.mappingmanager.vo.MappingVo) page.get(0)).getMappingName());

		// The tree loader lists each project as id:MMProj<id>, the same prefix the reorder test
		// saw.
		call(MS, "action", "loadMappingTreeXML");
		assertTrue(String.valueOf(attr("projectsList")).contains(projectId + ":MMProj" + projectId));
	}

	@Test
	public void assignmentsAreSavedAndShownOnTheAssignmentsForm() throws Exception {
		String projectId = MmFixture.project();
		String mapId = MmFixture.map(projectId, "", "Assigned");
		// Approver and tester are given in the form Name (login), each with its status.
		call(MS, "action", "saveMapAssignmentForm", "mapId", mapId, "projectId", projectId, "mapName", "Assigned", "approverName", "Admin (admin)",
				"approverStatus", "Approved", "testerName", "Admin (admin)", "testerStatus", "Not Started");
		assertEquals("Saved successfully.", text());

		// The assignments form is returned as the MappingManagerForm request attribute, filled
		// from the saved values.
		call(MS, "action", "loadMapAssignmentsForm", "mapId", mapId, "projectId", projectId, "subjectId", "-1");
		com.ads.forms.MappingManagerForm form = (com.ads.forms.MappingManagerForm) attr("MappingManagerForm");
		assertEquals("Approved", form.getApproverStatus());
		assertEquals("Not Started", form.getTesterStatus());
		assertEquals("Assigned", form.getMapName());
	}

	@Test
	public void aSpecificationIsLockedForEditingAndReleasedOnSaveAndExit() throws Exception {
		String projectId = MmFixture.project();
		String mapId = MmFixture.map(projectId, "", "Locked");
		MockHttpSession session = MmFixture.admin();
		// An editSpec lock replies Y, the holder's session id and the user name, joined by colons.
		MmFixture.callIn(session, MS, "action", "insertUpdateGetMapSpecLock", "projectId", projectId, "mapId", mapId, "lockType", "editSpec");
		assertEquals("Y:" + session.getId() + ":admin", text());
		// another user's save and exit, with or without an edit of their own first, leaves the admin's lock
		MockHttpSession other = com.brivonix.testsupport.AppHarness.signedInSession("lockOther", "Administrator");
		// Another signed-in user's save and exit does not clear the lock, and the reply still
		// names the admin's session.
		MmFixture.callIn(other, MS, "action", "insertUpdateGetMapSpecLock", "projectId", projectId, "mapId", mapId, "lockType", "saveNExit");
		assertEquals("Y:" + session.getId() + ":admin", text());
		MmFixture.callIn(other, MS, "action", "insertUpdateGetMapSpecLock", "projectId", projectId, "mapId", mapId, "lockType", "editSpec");
		MmFixture.callIn(other, MS, "action", "insertUpdateGetMapSpecLock", "projectId", projectId, "mapId", mapId, "lockType", "saveNExit");
		assertEquals("Y:" + session.getId() + ":admin", text());
		// The holder's own save and exit releases the lock, and the reply becomes N.
		MmFixture.callIn(session, MS, "action", "insertUpdateGetMapSpecLock", "projectId", projectId, "mapId", mapId, "lockType", "saveNExit");
		assertEquals("N", text());
	}

	@Test
	public void theMapLockSetFromTheGridIsTheFlagTheSpecificationLockReads() throws Exception {
		String projectId = MmFixture.project();
		String mapId = MmFixture.map(projectId, "", "Held");
		// The grid lock takes its session id as a parameter, and the reply starts with true and a
		// backquote.
		call(MS, "action", "setMappingLock", "projId", projectId, "mapId", mapId, "sessionId", "s1", "lock", "true");
		assertTrue(text(), text().startsWith("true`"));
		// The specification lock reads the same flag, shown as Y:s1:admin between backquotes.
		call(MS, "action", "getMapLockAndUserAssigned", "projectId", projectId, "mapId", mapId, "permName", "MAPPING_EDIT");
		assertTrue(text(), text().contains("`Y:s1:admin`"));
		// A second session and user asking through the DWR action is refused with false while s1
		// holds the lock.
		call("/DWRManagerAction.ads", "action", "setMappingLock", "projectId", projectId, "mapId", mapId, "sessionId", "s2", "userId", "other", "lock", "true");
		assertEquals("false", text());
		// Releasing from s1 clears the flag, and the reply then carries N.
		call(MS, "action", "setMappingLock", "projId", projectId, "mapId", mapId, "sessionId", "s1", "lock", "false");
		call(MS, "action", "getMapLockAndUserAssigned", "projectId", projectId, "mapId", mapId, "permName", "MAPPING_EDIT");
		assertTrue(text(), text().contains("`N`"));
	}

	@Test
	public void aRowIsShownAndTheChangeLogExported() throws Exception {
		String projectId = MmFixture.project();
		String first = MmFixture.map(projectId, "", "Accounts");
		MmFixture.rows(projectId, first, new String[] { "ACC", "ID", "DIM_ACC", "ACC_KEY" }, new String[] { "ACC", "NAME", "DIM_ACC", "ACC_NAME" });

		// The sequence id of the ACC_KEY row picks one row out of the two.
		String seq = query("SELECT MAP_SEQ_ID FROM MAPPING_SPECIFICATION WHERE MAP_ID = ? AND TGT_COLUMN_NAME = 'ACC_KEY'", Integer.parseInt(first)).get(0).get(0);
		// The TARGET details type returns the row as a map keyed by names such as TGTCOLNAME.
		call(MS, "action", "getMappingSpecRowDetails", "mapSeqId", seq, "detailsType", "TARGET");
		assertEquals("ACC_KEY", ((java.util.Map<?, ?>) attr("mappingRow")).get("TGTCOLNAME"));

		call(MS, "action", "setMapChangeLog", "mapId", first, "changLog", java.util.Base64.getEncoder().encodeToString("key renamed".getBytes("UTF-8")));
		// The change log export takes map_id and returns workbook bytes directly, not a zip, since
		// WorkbookFactory reads them as they are.
		MockHttpServletResponse excel = call(MS, "action", "exportChangeLog", "map_id", first);
		try (Workbook wb = WorkbookFactory.create(new ByteArrayInputStream(excel.getContentAsByteArray()))) {
			StringBuilder cells = new StringBuilder();
			// Every cell of the first sheet is joined into one string, so the entry is found
			// wherever it sits.
			wb.getSheetAt(0).forEach(row -> row.forEach(cell -> cells.append(cell.toString()).append('|')));
			assertTrue(cells.toString(), cells.toString().contains("key renamed"));
		}
	}

	@Test
	public void aMapNameIsCheckedInTheTargetBeforeCopying() throws Exception {
		String projectId = MmFixture.project();
		String mapId = MmFixture.map(projectId, "", "Accounts");
		String other = MmFixture.project();
		// A map of the same name already exists in the source project itself, so copying there is
		// reported as a clash.
		call(MS, "action", "isMapAlreadyExists", "srcProjId", projectId, "srcMapId", mapId, "tgtProjId", projectId, "tgtSubId", "");
		assertEquals("true", text());
		// The other project has no map called Accounts, so the check answers false.
		call(MS, "action", "isMapAlreadyExists", "srcProjId", projectId, "srcMapId", mapId, "tgtProjId", other, "tgtSubId", "");
		assertEquals("false", text());
		assertFalse(text().isEmpty());
	}

	@Test
	public void theNewMapFormListsANonAsciiMapNameWithItsCharacterReferencesWhole() throws Exception {
		String projectId = MmFixture.project();
		MmFixture.map(projectId, "", "Łódź");
		call(MS, "action", "newMap", "projectId", projectId, "subjectId", "", "isSelected", "false");
		// Non-ASCII letters become whole character references: Ł as &#321;, ó as &oacute;, ź as
		// &#378;, each name followed by a backquote separator.
		assertEquals("&#321;&oacute;d&#378;`", attr("mapNames"));
	}

	@Test
	public void twoMapVersionsAreComparedRowByRow() throws Exception {
		String projectId = MmFixture.project();
		String one = MmFixture.map(projectId, "", "CmpV1");
		String two = MmFixture.map(projectId, "", "CmpV2");
		// The two maps share INV_NO unchanged, differ in the business rule of INV_AMT (sum against
		// avg), and only the second has INV_DT.
		MmFixture.rows(projectId, one, new String[] { "INV", "NO", "DIM_INV", "INV_NO" }, new String[] { "INV", "AMT", "DIM_INV", "INV_AMT", "sum" });
		MmFixture.rows(projectId, two, new String[] { "INV", "NO", "DIM_INV", "INV_NO" }, new String[] { "INV", "AMT", "DIM_INV", "INV_AMT", "avg" },
				new String[] { "INV", "DT", "DIM_INV", "INV_DT" });

		// The comparison result is a map keyed by notchanged, onlyintarget, onlyinsource and
		// changed, each holding specification rows.
		call("/MappingServlet.ads", "action", "compareMaps", "sourcemapid", one, "targetmapid", two);
		@SuppressWarnings("unchecked")
		Map<String, List<MappingSpecificationVo>> result = (Map<String, List<MappingSpecificationVo>>) attr("compareresult");
		assertEquals("INV_NO", result.get("notchanged").get(0).getTargetColumn());
		assertEquals("INV_DT", result.get("onlyintarget").get(0).getTargetColumn());
		assertEquals(0, result.get("onlyinsource").size());
		// A changed row appears twice, first as the target's row with avg, then as the source's
		// row with sum; the flags mark the rule as changed and the target column as unchanged.
		List<MappingSpecificationVo> changed = result.get("changed");
		assertEquals(2, changed.size());
		assertEquals("avg", changed.get(0).getBusinessRule());
		assertEquals("sum", changed.get(1).getBusinessRule());
		assertTrue(changed.get(0).isBusinessRuleChanged());
		assertFalse(changed.get(0).isTargetColumnChanged());
	}

	@Test
	public void aMapIsPastedIntoAnotherProjectAndUpdatedThereAsItsNextVersion() throws Exception {
		String from = MmFixture.project();
		String to = MmFixture.project();
		String mapId = MmFixture.map(from, "", "Pasted");
		MmFixture.rows(from, mapId, new String[] { "ORD", "NO", "DIM_ORD", "ORD_NO" }, new String[] { "ORD", "QTY", "DIM_ORD", "ORD_QTY" });
		String node = "M:" + from + ":-1:" + mapId;

		// Pasting copies map node M:... under project node P:<to>, with the new name, and replies
		// with the new map id.
		call("/MappingServlet.ads", "action", "pasteMappings", "copiedNode", node, "nodeId", "P:" + to, "mapName", "Copied", "copyType", "copy");
		String copy = text();
		assertEquals(2, query("SELECT MAP_SEQ_ID FROM MAPPING_SPECIFICATION WHERE MAP_ID = ?", Integer.parseInt(copy)).size());
		List<String> map = query("SELECT MAP_NAME, PROJECT_ID, MAP_SPEC_VERSION FROM MAPPING_DETAILS WHERE MAP_ID = ?", Integer.parseInt(copy)).get(0);
		assertEquals("Copied", map.get(0));
		assertEquals(to, map.get(1));
		// The pasted map starts at version 1.0 in the target project with both rows.
		assertEquals(1.0, Double.parseDouble(map.get(2)), 0.001);
		// Pasting the same name into the same project again replies with the text null, creating
		// no second copy.
		call("/MappingServlet.ads", "action", "pasteMappings", "copiedNode", node, "nodeId", "P:" + to, "mapName", "Copied", "copyType", "copy");
		assertEquals("null", text());

		// updateMappings writes the source over the existing copy as version 1.01, a new map id
		// given in the reply, with both rows copied again.
		call("/MappingServlet.ads", "action", "updateMappings", "sid", node, "tid", "P:" + to, "mapName", "Copied", "copyType", "copy");
		List<String> next = query("SELECT MAP_NAME, MAP_SPEC_VERSION FROM MAPPING_DETAILS WHERE MAP_ID = ?", Integer.parseInt(text())).get(0);
		assertEquals("Copied", next.get(0));
		assertEquals(1.01, Double.parseDouble(next.get(1)), 0.001);
		assertEquals(2, query("SELECT MAP_SEQ_ID FROM MAPPING_SPECIFICATION WHERE MAP_ID = ?", Integer.parseInt(text())).size());
	}

	@Test
	public void theSourceSqlTestingNotesUpdateStrategyAndEffortAreSavedAndShownOnTheirForms() throws Exception {
		String projectId = MmFixture.project();
		String mapId = MmFixture.map(projectId, "", "Notes");
		String ms = "/MappingServlet.ads";
		// Each form saves to its own fields, and the load action for that form puts them back in
		// MappingManagerForm.
		call(ms, "action", "saveSourceSql", "mapId", mapId, "projectId", projectId, "sourceSql", "SELECT ID FROM SRC", "sqlDesc", "only ids");
		assertEquals("Mapping Details are Successfully Updated", text());
		call(ms, "action", "saveTestingNotes", "mapId", mapId, "projectId", projectId, "testDisposition", "Passed", "testNotesDesc", "checked twice");
		call(ms, "action", "saveTargetUpdateStrategy", "mapId", mapId, "projectId", projectId, "updateStrategy", "Upsert", "updateStrategyDesc", "by key");

		call(ms, "action", "loadSrcExtQueryForm", "mapId", mapId, "projectId", projectId);
		com.ads.forms.MappingManagerForm form = (com.ads.forms.MappingManagerForm) attr("MappingManagerForm");
		assertEquals("SELECT ID FROM SRC", form.getSourceSql());
		assertEquals("only ids", form.getSqlDesc());
		call(ms, "action", "loadTestingNotesForm", "mapId", mapId, "projectId", projectId);
		form = (com.ads.forms.MappingManagerForm) attr("MappingManagerForm");
		assertEquals("Passed", form.getTestDisposition());
		assertEquals("checked twice", form.getTestingNotes());
		call(ms, "action", "loadTgtUpdStgyForm", "mapId", mapId, "projectId", projectId);
		form = (com.ads.forms.MappingManagerForm) attr("MappingManagerForm");
		assertEquals("Upsert", form.getUpdateStrategy());
		assertEquals("by key", form.getUpdateStrategyDesc());

		// Efforts are sent as text; the actual ETL effort 5 comes back as 5.0 while 2.5 stays 2.5,
		// so they are stored as numbers.
		call(ms, "action", "saveLevelOfEffort", "mapId", mapId, "projectId", projectId, "planMappingEffort", "2.5", "planETLEffort", "4",
				"planNotes", "plan", "actualMappingEffort", "3", "actualETLEffort", "5", "actualNotes", "late");
		call(ms, "action", "loadLevelOfEffortForm", "mapId", mapId, "projectId", projectId);
		form = (com.ads.forms.MappingManagerForm) attr("MappingManagerForm");
		assertEquals("2.5", form.getPlanMappingEffort());
		assertEquals("5.0", form.getActualETLEffort());
		assertEquals("late", form.getActualNotes());
	}

	@Test
	public void pickedRowsOfOneMapAreMergedIntoAnotherAsItsNextVersion() throws Exception {
		String projectId = MmFixture.project();
		String from = MmFixture.map(projectId, "", "MergeFrom");
		String into = MmFixture.map(projectId, "", "MergeInto");
		MmFixture.rows(projectId, from, new String[] { "A", "X", "T", "X" }, new String[] { "A", "Y", "T", "Y" });
		MmFixture.rows(projectId, into, new String[] { "B", "Z", "T", "Z" });
		// Only the row whose source column is Y is picked from MergeFrom.
		List<List<String>> picked = query("SELECT MAP_SEQ_ID FROM MAPPING_SPECIFICATION WHERE MAP_ID = ? AND SRC_COLUMN_NAME = 'Y'", Integer.parseInt(from));

		// An override merge of the picked sequence ids into MergeInto replies with the target map
		// id.
		call("/MappingServlet.ads", "action", "doMergeMappings", "sourcemapid", from, "targetmapid", into, "projectId", projectId, "mapId", into,
				"mergeSequenceIds", picked.get(0).get(0), "mergeType", "override", "sendEmailOnMapMerge", "false");
		assertEquals(into, text());
		// MergeInto ends with its own Z row plus the merged Y row, and X, which was not picked, is
		// absent.
		List<List<String>> rows = query("SELECT SRC_COLUMN_NAME FROM MAPPING_SPECIFICATION WHERE MAP_ID = ? ORDER BY SRC_COLUMN_NAME", Integer.parseInt(into));
		assertEquals(2, rows.size());
		assertEquals("Y", rows.get(0).get(0));
		assertEquals("Z", rows.get(1).get(0));
	}

	@Test
	public void mapsAreCountedForTheProjectAndTheSubject() throws Exception {
		String projectId = MmFixture.project();
		String subjectId = MmFixture.subject(projectId, MmFixture.unique("Counted"));
		String empty = MmFixture.subject(projectId, MmFixture.unique("Empty"));
		// Two maps sit in the counted subject and one directly under the project.
		MmFixture.map(projectId, subjectId, "InSubject1");
		MmFixture.map(projectId, subjectId, "InSubject2");
		MmFixture.map(projectId, "", "AtTop");
		String ms = "/MappingServlet.ads";

		// The subject count sees only its own two maps.
		call(ms, "action", "mapCountForSubject", "subjectId", subjectId);
		assertEquals("2", text());
		call(ms, "action", "getMapsCount", "projectId", projectId, "subjectId", subjectId, "isSubHeir", "true");
		assertEquals("2", text());
		// Without the subject hierarchy the project count is 3, including the maps inside
		// subjects.
		call(ms, "action", "getMapsCount", "projectId", projectId, "isSubHeir", "false");
		assertEquals("3", text());
		// A subject with no maps answers false, while the project as a whole answers true.
		call(ms, "action", "isMappingsAvailableByProjectIdOrSubjectId", "nodeType", "Subject", "projectId", projectId, "subjectId", empty);
		assertEquals("false", text());
		call(ms, "action", "isMappingsAvailableByProjectIdOrSubjectId", "nodeType", "Project", "projectId", projectId);
		assertEquals("true", text());
	}
}
