package com.brivonix.mappingmanager.servlets;

import static com.brivonix.mappingmanager.servlets.MmFixture.attr;
import static com.brivonix.mappingmanager.servlets.MmFixture.call;
import static com.brivonix.mappingmanager.servlets.MmFixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import com.brivonix.mappingmanager.vo.TransformationVo;

/** MM: the transformation screens (grids, forms, tool tip history, ETL assignment and export) on a global and a project transformation. */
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
	public void theGridsAndFormsListTheGlobalAndTheProjectTransformations() throws Exception {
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

		call(TS, "action", "transformationSearch");
		assertTrue(String.valueOf(attr("allProjects")).contains("projName=" + projectName));
		assertEquals("/jsp/mm/transformationgrid.jsp", call(TS, "action", "transformationGrid").getForwardedUrl());
		assertEquals("/jsp/mm/projecttransfgrid.jsp", call(TS, "action", "loadProjectTransformationGrid").getForwardedUrl());
		assertEquals("/jsp/mm/transfgridctxtmenu.jsp", call(TS, "action", "loadTransfGridCtxtMenu").getForwardedUrl());
		assertEquals("/jsp/mm/error.jsp", call(TS, "action", "ErrorPage").getForwardedUrl());
		assertEquals("You do not have permission to access this page.", attr("List"));
	}

	@Test
	public void anEditedTransformationShowsItsHistoryAndItsEditForm() throws Exception {
		String name = MmFixture.unique("Hist");
		String other = MmFixture.unique("Other");
		add(name, "");
		add(other, "");
		call(TS, "action", "getToolTip", "transName", name);
		assertEquals(0, ((List<?>) attr("TransHistory")).size());
		call(TS, "action", "updateTransformation", "transName", name, "ETLTransName", "Informatica", "psuedoCode", "LTRIM(x)");
		call(TS, "action", "updateTransformation", "transName", name, "ETLTransName", "Informatica", "psuedoCode", "LTRIM(RTRIM(x))");

		assertEquals("/jsp/mm/tooltip.jsp", call(TS, "action", "getToolTip", "transName", name).getForwardedUrl());
		List<?> history = (List<?>) attr("TransHistory");
		assertEquals(2, history.size());
		assertEquals(name, ((Map<?, ?>) history.get(0)).get("TRANSF_NAME"));
		call(TS, "action", "getHistoryByTransfName", "transName", name);
		assertEquals(history.toString(), String.valueOf(attr("transfHistory")));

		assertEquals("/jsp/mm/addtransformationform.jsp",
				call(TS, "action", "updateTrasformationForm", "transName", name, "ETLTransName", "Informatica", "formMode", "edit").getForwardedUrl());
		assertEquals("LTRIM(RTRIM(x))", ((TransformationVo) attr("transvo")).getPseudoCode());
		List<?> names = (List<?>) attr("transformationsList");
		assertTrue(names.contains(other) && !names.contains(name));
	}

	@Test
	public void transformationsAreExportedForAnEtlAndTheEtlIsGivenToProjects() throws Exception {
		String projectId = MmFixture.project();
		String name = MmFixture.unique("Exp");
		add(name, "");
		call(TS, "action", "updateTransformation", "transName", name, "ETLTransName", "Informatica", "psuedoCode", "IIF(x)");

		call(TS, "action", "getTransETLNames");
		assertEquals("Informatica", new JSONObject(String.valueOf(attr("responseText"))).getString("com.ads.mm.transformations.informatica"));
		call(TS, "action", "updateProjectEtl", "etlName", "Informatica");
		assertEquals("Template preference saved successfully", text());
		call(TS, "action", "getETLAssignedProjects", "etlName", "Informatica");
		assertTrue(text(), Arrays.asList(text().split(", ")).contains("MMProj" + projectId));

		for (String project : new String[] { null, projectId }) {
			MockHttpServletResponse xlsx = project == null ? call(TS, "action", "exportTransformationsOnETL", "etlTransformation", "Informatica")
					: call(TS, "action", "exportTransformationsOnETL", "etlTransformation", "Informatica", "projectId", project);
			List<String> found = new ArrayList<String>();
			for (Row row : WorkbookFactory.create(new ByteArrayInputStream(xlsx.getContentAsByteArray())).getSheetAt(0)) {
				if (row.getCell(0) != null && name.equals(row.getCell(0).toString())) {
					for (int i = 0; i < row.getLastCellNum(); i++) {
						found.add(row.getCell(i) == null ? "" : row.getCell(i).toString());
					}
				}
			}
			assertTrue(found.toString(), found.contains("IIF(x)"));
		}

		MockHttpSession session = MmFixture.admin();
		session.setAttribute("root", "<tree id='0'/>");
		assertEquals("<tree id='0'/>", MmFixture.callIn(session, TS, "action", "progress").getContentAsString().trim());
	}
}
