/*
 * Publishes one map of a fresh project and leaves another as a draft, then asks whether each may
 * be deleted with map type "MM". The published map is refused with a message; the draft answers
 * "0`false".
 */
package com.brivonix.mappingmanager.servlets;

import static com.brivonix.mappingmanager.servlets.MmFixture.call;
import static com.brivonix.mappingmanager.servlets.MmFixture.text;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** MM isMapIdPermitToDelete: the map type it passes is not read as a project; a published map may not be deleted. */
public class MapDeletePermitTest {

	@Test
	public void aPublishedMapIsRefusedAndADraftPermitted() throws Exception {
		String projectId = MmFixture.project();
		String mapId = MmFixture.map(projectId, "", "PermitOrders");
		String draft = MmFixture.map(projectId, "", "PermitDraft");
		MmFixture.rows(projectId, mapId, new String[] { "ORD", "NO", "DIM_ORD", "ORD_NO" });
		call("/MappingPublishAction.ads", "action", "publishMapping", "projectId", projectId, "subjectId", "-1", "mapId", mapId, "mapName", "PermitOrders",
				"mapVersion", "1.01", "publishStatus", "Y", "publishNotes", "live", "effectiveDate", "2026-12-31");
		// The text after the answer's first five characters is taken as the published map's id.
		String published = text().substring(5);
		call("/MappingServlet.ads", "action", "isMapIdPermitToDelete", "mapId", published, "mapType", "MM");
		assertEquals("Mapping is published`false", text());
		call("/MappingServlet.ads", "action", "isMapIdPermitToDelete", "mapId", draft, "mapType", "MM");
		assertEquals("0`false", text());
	}
}
