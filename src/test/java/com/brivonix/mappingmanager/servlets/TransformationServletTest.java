/*
 * Exercises the global transformation screens of TransformationServlet, adding transformations
 * through the DWR addTransformation call and reading them back with getAllTransformationsAsJSON.
 * The first test runs a full cycle: add, list, write Informatica code, and see the result in a
 * project's business rule window. It then exports to Excel, deletes one, uploads the export again
 * and deletes the other. The second covers search by fields, the full list and resolving a rule
 * expression to its transformation. The third walks the remaining grids, forms, history, ETL
 * preference and export by ETL. The checks pick out the names each test created rather than
 * expecting whole lists.
 */
package com.brivonix.mappingmanager.servlets;

import static com.brivonix.mappingmanager.servlets.MmFixture.call;
import static com.brivonix.mappingmanager.servlets.MmFixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

/** MM: global transformations (business rules) added, listed, edited, exported and deleted. */
public class TransformationServletTest {

	/**
	 * Path of the servlet that handles every transformation request in this class.
	 */
	private static final String TS = "/TransformationServlet.ads";

	/**
	 * Adds a global transformation (empty PROJECTID, state "Transformations"); for a name N the
	 * pseudo code is "trim(N)" and the intended use is "use of N". Returns the DWR answer text,
	 * which is "success`" when the add succeeds.
	 */
	private static String add(String name) throws Exception {
		JSONObject t = new JSONObject();
		t.put("TRANSFORMATION_NAME", name).put("PSUEDO_CODE", "trim(" + name + ")").put("INTENDED_USE_DESC", "use of " + name)
				.put("TRANSFORMATION_SCOPE", "").put("OLD_TRANSFORMATION_NAME", "").put("STATE", "Transformations").put("PROJECTID", "")
				.put("ISPUBLISHED", "Y").put("ETL_TOOL", "Informatica");
		call("/DWRManagerAction.ads", "action", "addTransformation", "transValues", t.toString(), "loginUser", "admin");
		return text();
	}

	/**
	 * Scans the global JSON list (projectId "") for an entry whose "name" equals the given one and
	 * returns null when there is none; tests use that null to confirm a delete.
	 */
	private static JSONObject listed(String name) throws Exception {
		JSONArray all = new JSONArray(call(TS, "action", "getAllTransformationsAsJSON", "projectId", "").getContentAsString());
		for (int i = 0; i < all.length(); i++) {
			if (name.equals(all.getJSONObject(i).getString("name"))) {
				return all.getJSONObject(i);
			}
		}
		return null;
	}

	@Test
	public void transformationsAreAddedListedEditedExportedAndDeleted() throws Exception {
		String trim = MmFixture.unique("Trim");
		String upper = MmFixture.unique("Upper");
		assertEquals("success`", add(trim));
		assertEquals("success`", add(upper));
		assertEquals("use of " + trim, listed(trim).getString("description"));
		assertEquals("trim(" + upper + ")", listed(upper).getString("pseudoCode"));

		// Writes Informatica-specific code for the transformation, which the JSON list then
		// reports as informaticaPseudoCode.
		call(TS, "action", "updateTransformation", "transName", trim, "ETLTransName", "Informatica", "psuedoCode", "LTRIM(RTRIM(x))");
		assertEquals("PSudocode Inserted Sucessfully", text());
		assertEquals("LTRIM(RTRIM(x))", listed(trim).getString("informaticaPseudoCode"));

		String projectId = MmFixture.project();
		// The project's SHOW_NULL_VALUE flag is set directly in SQL so businessRuleWin can be seen
		// passing it on as showNullValues.
		MmFixture.sql("UPDATE PROJECT SET SHOW_NULL_VALUE = 'Y' WHERE PROJ_ID = ?", Integer.parseInt(projectId));
		call("/MappingServlet.ads", "action", "businessRuleWin", "projectId", projectId, "winFlag", "grid", "tempBusRule", "");
		assertEquals("Y", MmFixture.attr("showNullValues"));
		assertTrue(String.valueOf(MmFixture.attr("jsonArray")).contains(trim));

		MockHttpServletResponse export = call(TS, "action", "exportTransformations");
		// The first cell of every row is joined with a trailing comma; missing rows or cells are
		// skipped so blank lines in the sheet do not throw.
		try (Workbook wb = WorkbookFactory.create(new ByteArrayInputStream(export.getContentAsByteArray()))) {
			Sheet sheet = wb.getSheetAt(0);
			StringBuilder names = new StringBuilder();
			for (int r = 0; r <= sheet.getLastRowNum(); r++) {
				if (sheet.getRow(r) != null && sheet.getRow(r).getCell(0) != null) {
					names.append(sheet.getRow(r).getCell(0).toString()).append(',');
				}
			}
			// The trailing comma means each name must fill a whole cell, not be the start of a
			// longer name.
			assertTrue(names.toString(), names.toString().contains(trim + ",") && names.toString().contains(upper + ","));
		}

		// The export is saved to a temp file before the delete, because the upload reads its input
		// from the path in the session attribute "completePath".
		java.io.File file = java.io.File.createTempFile("transformations", ".xlsx");
		java.nio.file.Files.write(file.toPath(), export.getContentAsByteArray());
		// The selection is a JSON array of names, and the servlet answers with the body "true".
		assertEquals("true", call(TS, "action", "deleteTransformations", "selectTransf", new JSONArray().put(trim).toString()).getContentAsString());
		assertEquals(null, listed(trim));
		org.springframework.mock.web.MockHttpSession session = MmFixture.admin();
		session.setAttribute("completePath", file.getAbsolutePath());
		// Sent in the prepared session so the upload sees completePath; projectId "" imports the
		// rows as global transformations.
		MmFixture.callIn(session, TS, "action", "uploadTransformations", "projectId", "");
		assertTrue(text(), text().startsWith("true`"));
		// The intended use returns after the upload, so the export carried that column and the
		// import wrote it back.
		assertEquals("use of " + trim, listed(trim).getString("description"));

		assertEquals("true", call(TS, "action", "deleteTransformations", "selectTransf", new JSONArray().put(upper).toString()).getContentAsString());
		assertEquals(null, listed(upper));
		// Deleting upper must leave the re-uploaded trim in place.
		assertFalse(listed(trim) == null);
	}

	@Test
	public void transformationsAreSearchedListedAndFoundInARule() throws Exception {
		String pad = MmFixture.unique("Pad");
		String cut = MmFixture.unique("Cut");
		add(pad);
		add(cut);

		// "use of" matches the stored "use of " + pad as a part, while the name filter excludes
		// cut; the next search, with a use that matches nothing, gives zero rows, so every filled
		// field takes part.
		call(TS, "action", "searchTransformation", "transformationName", pad, "intendedUse", "use of", "pseudoCode", "", "createdBy", "");
		List<?> found = (List<?>) MmFixture.attr("allTrans");
		assertEquals(1, found.size());
		assertEquals(pad, ((com.brivonix.mappingmanager.vo.TransformationVo) found.get(0)).getTransformationName());
		call(TS, "action", "searchTransformation", "transformationName", pad, "intendedUse", "no such use", "pseudoCode", "", "createdBy", "");
		assertEquals(0, ((List<?>) MmFixture.attr("allTrans")).size());

		call(TS, "action", "getAllTransformations");
		// Matches are counted instead of comparing the list, because the list also holds
		// transformations from other tests.
		int both = 0;
		for (Object t : (List<?>) MmFixture.attr("allTrans")) {
			String name = ((com.brivonix.mappingmanager.vo.TransformationVo) t).getTransformationName();
			both += name.equals(pad) || name.equals(cut) ? 1 : 0;
		}
		assertEquals(2, both);

		// A lower-case name followed by an argument list must still resolve to the stored name
		// alone.
		call(TS, "action", "getTransformationName", "businessrule", cut.toLowerCase() + "(SRC.NAME)");
		assertEquals(java.util.Collections.singletonList(cut), MmFixture.attr("businessRule"));
	}

	@Test
	public void theTransformationScreensGridsFormsAndEtlTemplatesShowTheTransformations() throws Exception {
		String name = MmFixture.unique("Pad");
		add(name);
		String projectId = MmFixture.project();
		call(TS, "action", "transformationSearch");
		assertTrue(String.valueOf(MmFixture.attr("allProjects")).contains("MMProj" + projectId));
		call(TS, "action", "loadTransformationGrid");
		// Grid rows are compared as text, each starting with name, use and code in that order.
		assertTrue(String.valueOf(((java.util.Map<?, ?>) MmFixture.attr("DB_SCAN_OUTPUT")).get("DB_SCAN_DATA")).contains("[" + name + ", use of " + name + ", trim("));
		call(TS, "action", "projectTransformations", "projectId", projectId);
		assertTrue(String.valueOf(((java.util.Map<?, ?>) MmFixture.attr("DB_SCAN_OUTPUT")).get("DB_SCAN_DATA")).contains("[" + name + ", use of " + name));
		assertTrue(call("/MappingServlet.ads", "action", "getProjectTransformations", "projectId", projectId).getContentAsString().contains(name));
		call(TS, "action", "reLoadBusniessrule", "projectId", projectId);
		assertTrue(text(), text().contains("\"name\":\"" + name + "\""));
		assertEquals("/jsp/mm/projecttransfgrid.jsp", call(TS, "action", "loadProjectTransformationGrid").getForwardedUrl());
		assertEquals("/jsp/mm/transfgridctxtmenu.jsp", call(TS, "action", "loadTransfGridCtxtMenu").getForwardedUrl());
		assertEquals("/jsp/mm/transformationgrid.jsp", call(TS, "action", "transformationGrid").getForwardedUrl());
		// This action sets no forward that is checked; it leaves the permission message in the
		// "List" attribute.
		call(TS, "action", "ErrorPage");
		assertEquals("You do not have permission to access this page.", MmFixture.attr("List"));

		call(TS, "action", "loadTrasformationForm", "formMode", "add", "projectName", "MMProj" + projectId, "transformationLevel", "project");
		assertEquals("add", MmFixture.attr("formMode"));
		// Opens the edit form at global level for an existing name; the form object it sets must
		// carry that name.
		call(TS, "action", "updateTrasformationForm", "formMode", "edit", "projectName", "MMProj" + projectId, "transName", name, "ETLTransName", "Informatica",
				"editTransformationLevel", "global");
		assertEquals(name, ((com.brivonix.mappingmanager.vo.TransformationVo) MmFixture.attr("transvo")).getTransformationName());
		call(TS, "action", "updateTransformation", "transName", name, "ETLTransName", "Informatica", "psuedoCode", "LPAD(x)");
		// After LPAD(x) is written as Informatica code, the tooltip history must contain that
		// code.
		call(TS, "action", "getToolTip", "transName", name);
		assertTrue(String.valueOf(MmFixture.attr("TransHistory")).contains("PSUEDO_CODE=LPAD(x)"));
		call(TS, "action", "getHistoryByTransfName", "transName", name);
		assertTrue(String.valueOf(MmFixture.attr("transfHistory")).contains("TRANSF_NAME=" + name));

		call(TS, "action", "getTransETLNames");
		// The ETL names come back as a JSON object whose keys are dotted property names.
		assertEquals("Informatica", new JSONObject(text()).getString("com.ads.mm.transformations.informatica"));
		// Assigns Informatica as the template preference, after which the project created above
		// must appear among the projects assigned to it.
		call(TS, "action", "updateProjectEtl", "etlName", "Informatica");
		assertEquals("Template preference saved successfully", text());
		call(TS, "action", "getETLAssignedProjects", "etlName", "Informatica");
		assertTrue(text(), text().contains("MMProj" + projectId));
		MockHttpServletResponse export = call(TS, "action", "exportTransformationsOnETL", "etlTransformation", "Informatica", "projectId", "");
		// The exported sheet has its title in row 0 and names from row 1 down; the loop ORs its
		// matches, so one matching row anywhere is enough.
		try (Workbook book = WorkbookFactory.create(new ByteArrayInputStream(export.getContentAsByteArray()))) {
			Sheet sheet = book.getSheetAt(0);
			assertEquals("Transformation Name", sheet.getRow(0).getCell(0).getStringCellValue());
			boolean exported = false;
			for (int r = 1; r <= sheet.getLastRowNum(); r++) {
				exported |= name.equals(sheet.getRow(r).getCell(0).getStringCellValue());
			}
			assertTrue(exported);
		}
		// The trimmed body of the progress request is the literal word "null" at this point, not
		// an empty string.
		assertEquals("null", call(TS, "action", "progress").getContentAsString().trim());
	}
}
