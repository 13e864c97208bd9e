/*
 * Checks the release view that the mapping servlet answers for one mapping id. A project, two
 * mappings under it, a release and a migration object that ties the release to only the first
 * mapping are inserted. The getReleaseView action is then dispatched for each mapping and the body
 * it writes is parsed as JSON. The linked mapping yields the release's name, owner and migration
 * object name as flat keys, and the unlinked one yields an object with no keys.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

import com.brivonix.report.servlet.ReportViewerTest;
import com.brivonix.resourcemanager.util.ICCConstants;
import com.brivonix.testsupport.AppHarness;

/** RPT: the release a mapping is migrated in, shown for the mapping's id as the mapping screen asks. */
public class MappingReleaseViewTest {

	@Test
	public void releaseViewOfAMappingGivesItsReleaseAsNameValuePairs() throws Exception {
		AppHarness.start();
		// Each returned id is bound into the later inserts, so both mappings and the release
		// belong to this project.
		int project = ReportViewerTest.insertWithId(ICCConstants.PROJECT_TYPE, "INSERT INTO PROJECT (PROJ_ID, PROJ_NAME) VALUES (?, 'RPT-RV-Project')");
		int map = ReportViewerTest.insertWithId(ICCConstants.DOCUMENT_TYPE, "INSERT INTO MAPPING_DETAILS (MAP_ID, MAP_NAME, PROJECT_ID) VALUES (?, 'RPT-RV-Map', ?)", project);
		int other = ReportViewerTest.insertWithId(ICCConstants.DOCUMENT_TYPE, "INSERT INTO MAPPING_DETAILS (MAP_ID, MAP_NAME, PROJECT_ID) VALUES (?, 'RPT-RV-Other', ?)", project);
		int release = ReportViewerTest.insert("INSERT INTO RM_RELEASE (PROJECTID, RELEASENAME, RELEASEOWNER) VALUES (?, 'RPT-RV-Release', 'owner1')", project);
		// Only the first mapping gets a migration object, which leaves the second one for the
		// empty case below.
		ReportViewerTest.insert("INSERT INTO RM_MIGRATION_OBJECT (RELEASEID, MIGRATIONOBJECTNAME, MAP_ID) VALUES (?, 'RPT-RV-Object', ?)", release, map);

		JSONObject view = releaseView(map);
		assertEquals("RPT-RV-Release", view.getString("RELEASENAME"));
		assertEquals("owner1", view.getString("RELEASEOWNER"));
		assertEquals("RPT-RV-Object", view.getString("MIGRATIONOBJECTNAME"));
		// No migration object points at the second mapping, so the view comes back as an object
		// with no keys at all.
		assertEquals(0, releaseView(other).length());
	}

	/**
	 * Sends the action and mid parameters under a signed-in administrator session and parses the
	 * whole response body as one JSON object.
	 */
	private static JSONObject releaseView(int mapId) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "getReleaseView");
		params.put("mid", String.valueOf(mapId));
		return new JSONObject(AppHarness.dispatch("/MappingServlet.ads", AppHarness.signedInSession("admin", "Administrator"), params).getContentAsString());
	}
}
