/*
 * Checks that filtering a map grid by target table offers only transformations visible to the
 * map's project. Two projects each get a published transformation scoped to them. The first
 * project gets a map with one row targeting STG_ORD. getMapByNameByTargetTable is then called for
 * that table, and the test checks the forward page, the Filter mode and the transformation names
 * in translist. A unique name prefix keeps leftovers from earlier runs out of the check.
 */
package com.brivonix.mappingmanager.servlets;

import static com.brivonix.mappingmanager.servlets.MmFixture.attr;
import static com.brivonix.mappingmanager.servlets.MmFixture.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

import com.brivonix.mappingmanager.vo.TransformationVo;

/** MM: the map grid filtered by a target table offers the project's own transformations (and the global ones), not another project's. */
public class MappingTransformationPickersTest {

	/**
	 * Saves a published transformation through the DWR action. The scope string is "MMProj"
	 * followed by the project id, which is what ties it to one project here.
	 */
	private static void transformation(String name, String scope) throws Exception {
		JSONObject t = new JSONObject().put("TRANSFORMATION_NAME", name).put("PSUEDO_CODE", "upper(x)").put("INTENDED_USE_DESC", "use")
				.put("TRANSFORMATION_SCOPE", scope).put("OLD_TRANSFORMATION_NAME", "").put("STATE", "Transformations").put("PROJECTID", "")
				.put("ISPUBLISHED", "Y").put("ETL_TOOL", "Informatica");
		call("/DWRManagerAction.ads", "action", "addTransformation", "transValues", t.toString(), "loginUser", "admin");
	}

	@Test
	public void theTargetTableFilterOffersTheProjectsTransformations() throws Exception {
		String projectId = MmFixture.project();
		String other = MmFixture.project();
		String name = MmFixture.unique("PickT");
		// Both transformations share the prefix, so only the scope tells them apart.
		transformation(name + "_OWN", "MMProj" + projectId);
		transformation(name + "_OTHER", "MMProj" + other);
		String subjectId = MmFixture.subject(projectId, "Sales");
		String mapId = MmFixture.map(projectId, subjectId, "Orders");
		// One row given as source table, source column, target table, target column, so STG_ORD is
		// the target table the filter asks for.
		MmFixture.rows(projectId, mapId, new String[] { "SRC_ORD", "ORD_ID", "STG_ORD", "ORD_ID" });

		assertEquals("/jsp/mm/mapmediator.jsp", call("/MappingServlet.ads", "action", "getMapByNameByTargetTable", "mapId", mapId, "projId", projectId,
				"subjectId", subjectId, "targetTabName", "STG_ORD").getForwardedUrl());
		assertEquals("Filter", attr("mode"));
		List<String> offered = new ArrayList<String>();
		// translist holds TransformationVo objects. Their names are collected so that a failure
		// message shows the whole offered list.
		for (Object t : (List<?>) attr("translist")) {
			offered.add(((TransformationVo) t).getTransformationName());
		}
		assertTrue(offered.toString(), offered.contains(name + "_OWN"));
		// The other project's transformation must be absent even though it was saved just before,
		// under the same prefix.
		assertTrue(offered.toString(), !offered.contains(name + "_OTHER"));
	}
}
