package com.brivonix.mappingmanager.servlets;

import static com.brivonix.mappingmanager.servlets.MmFixture.attr;
import static com.brivonix.mappingmanager.servlets.MmFixture.call;
import static com.brivonix.mappingmanager.servlets.MmFixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** MM: a transformation added on a project's grid belongs to that project in the transformation grids and the project's form. */
public class TransformationScreensTest {

	private static final String TS = "/TransformationServlet.ads";

	/** Adds through the grid's DWR call: on the global grid (projectId "") or on a project's grid. */
	private static String add(String name, String projectId) throws Exception {
		JSONObject t = new JSONObject();
		t.put("TRANSFORMATION_NAME", name).put("PSUEDO_CODE", "trim(" + name + ")").put("INTENDED_USE_DESC", "use of " + name).put("TRANSFORMATION_SCOPE", "")
				.put("OLD_TRANSFORMATION_NAME", "").put("STATE", projectId.isEmpty() ? "Transformations" : "ProjectTransformations").put("PROJECTID", projectId)
				.put("ISPUBLISHED", "Y").put("ETL_TOOL", "Informatica");
		call("/DWRManagerAction.ads", "action", "addTransformation", "transValues", t.toString(), "loginUser", "admin");
		return text();
	}

	/** The grid rows (name, use, code, scope, project, creator) of the given names. */
	@SuppressWarnings("unchecked")
	private static List<List<String>> gridRows(String... names) {
		List<List<String>> rows = new ArrayList<List<String>>();
		for (List<String> row : (List<List<String>>) ((Map<String, Object>) attr("DB_SCAN_OUTPUT")).get("DB_SCAN_DATA")) {
			if (Arrays.asList(names).contains(row.get(0))) {
				rows.add(row);
			}
		}
		return rows;
	}

	@Test
	public void aProjectTransformationIsListedWithItsProject() throws Exception {
		String projectId = MmFixture.project();
		String projectName = "MMProj" + projectId;
		String global = MmFixture.unique("GTrim");
		String own = MmFixture.unique("PTrim");
		assertEquals("success`", add(global, ""));
		assertEquals("success`", add(own, projectId));

		assertEquals("/jsp/mm/transfgrid.jsp", call(TS, "action", "loadTransformationGrid").getForwardedUrl());
		assertEquals(Arrays.asList(Arrays.asList(global, "use of " + global, "trim(" + global + ")", "-1", "", "admin"),
				Arrays.asList(own, "use of " + own, "trim(" + own + ")", projectName, projectName, "admin")), gridRows(global, own));
		// a project's grid shows the Informatica code column (empty until written) of the global and its own transformations
		assertEquals("/jsp/mm/transfgrid.jsp", call(TS, "action", "projectTransformations", "projectId", projectId).getForwardedUrl());
		assertEquals(Arrays.asList(Arrays.asList(global, "use of " + global, "", "-1", "", "admin"), Arrays.asList(own, "use of " + own, "", projectName, projectName,
				"admin")), gridRows(global, own));

		assertEquals("/jsp/mm/addtransformationform.jsp",
				call(TS, "action", "loadTrasformationForm", "projectName", projectName, "formMode", "add", "transformationLevel", "project").getForwardedUrl());
		JSONArray projects = (JSONArray) attr("jsonArray");
		assertEquals(1, projects.length());
		assertEquals(own, projects.getJSONObject(0).getString("name"));
		assertEquals("project", attr("transformationLevel"));

		call(TS, "action", "reLoadBusniessrule", "projectId", projectId);
		assertTrue(text(), text().contains("\"name\":\"" + global + "\"") && text().contains("\"name\":\"" + own + "\""));

	}
}
