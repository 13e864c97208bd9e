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

	private static final String TS = "/TransformationServlet.ads";

	private static String add(String name) throws Exception {
		JSONObject t = new JSONObject();
		t.put("TRANSFORMATION_NAME", name).put("PSUEDO_CODE", "trim(" + name + ")").put("INTENDED_USE_DESC", "use of " + name)
				.put("TRANSFORMATION_SCOPE", "").put("OLD_TRANSFORMATION_NAME", "").put("STATE", "Transformations").put("PROJECTID", "")
				.put("ISPUBLISHED", "Y").put("ETL_TOOL", "Informatica");
		call("/DWRManagerAction.ads", "action", "addTransformation", "transValues", t.toString(), "loginUser", "admin");
		return text();
	}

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

		call(TS, "action", "updateTransformation", "transName", trim, "ETLTransName", "Informatica", "psuedoCode", "LTRIM(RTRIM(x))");
		assertEquals("PSudocode Inserted Sucessfully", text());
		assertEquals("LTRIM(RTRIM(x))", listed(trim).getString("informaticaPseudoCode"));

		String projectId = MmFixture.project();
		MmFixture.sql("UPDATE PROJECT SET SHOW_NULL_VALUE = 'Y' WHERE PROJ_ID = ?", Integer.parseInt(projectId));
		call("/MappingServlet.ads", "action", "businessRuleWin", "projectId", projectId, "winFlag", "grid", "tempBusRule", "");
		assertEquals("Y", MmFixture.attr("showNullValues"));
		assertTrue(String.valueOf(MmFixture.attr("jsonArray")).contains(trim));

		MockHttpServletResponse export = call(TS, "action", "exportTransformations");
		try (Workbook wb = WorkbookFactory.create(new ByteArrayInputStream(export.getContentAsByteArray()))) {
			Sheet sheet = wb.getSheetAt(0);
			StringBuilder names = new StringBuilder();
			for (int r = 0; r <= sheet.getLastRowNum(); r++) {
				if (sheet.getRow(r) != null && sheet.getRow(r).getCell(0) != null) {
					names.append(sheet.getRow(r).getCell(0).toString()).append(',');
				}
			}
			assertTrue(names.toString(), names.toString().contains(trim + ",") && names.toString().contains(upper + ","));
		}

		java.io.File file = java.io.File.createTempFile("transformations", ".xlsx");
		java.nio.file.Files.write(file.toPath(), export.getContentAsByteArray());
		assertEquals("true", call(TS, "action", "deleteTransformations", "selectTransf", new JSONArray().put(trim).toString()).getContentAsString());
		assertEquals(null, listed(trim));
		org.springframework.mock.web.MockHttpSession session = MmFixture.admin();
		session.setAttribute("completePath", file.getAbsolutePath());
		MmFixture.callIn(session, TS, "action", "uploadTransformations", "projectId", "");
		assertTrue(text(), text().startsWith("true`"));
		assertEquals("use of " + trim, listed(trim).getString("description"));

		assertEquals("true", call(TS, "action", "deleteTransformations", "selectTransf", new JSONArray().put(upper).toString()).getContentAsString());
		assertEquals(null, listed(upper));
		assertFalse(listed(trim) == null);
	}

	@Test
	public void transformationsAreSearchedListedAndFoundInARule() throws Exception {
		String pad = MmFixture.unique("Pad");
		String cut = MmFixture.unique("Cut");
		add(pad);
		add(cut);

		call(TS, "action", "searchTransformation", "transformationName", pad, "intendedUse", "use of", "pseudoCode", "", "createdBy", "");
		List<?> found = (List<?>) MmFixture.attr("allTrans");
		assertEquals(1, found.size());
		assertEquals(pad, ((com.brivonix.mappingmanager.vo.TransformationVo) found.get(0)).getTransformationName());
		call(TS, "action", "searchTransformation", "transformationName", pad, "intendedUse", "no such use", "pseudoCode", "", "createdBy", "");
		assertEquals(0, ((List<?>) MmFixture.attr("allTrans")).size());

		call(TS, "action", "getAllTransformations");
		int both = 0;
		for (Object t : (List<?>) MmFixture.attr("allTrans")) {
			String name = ((com.brivonix.mappingmanager.vo.TransformationVo) t).getTransformationName();
			both += name.equals(pad) || name.equals(cut) ? 1 : 0;
		}
		assertEquals(2, both);

		call(TS, "action", "getTransformationName", "businessrule", cut.toLowerCase() + "(SRC.NAME)");
		assertEquals(java.util.Collections.singletonList(cut), MmFixture.attr("businessRule"));
	}
}
