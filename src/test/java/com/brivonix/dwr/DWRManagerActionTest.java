package com.brivonix.dwr;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import com.brivonix.resourcemanager.servlets.ProjectsTest;
import com.brivonix.testsupport.AppHarness;

/** COL: the same remote calls posted as Struts actions (DWRManagerAction): preferences kept and read back, the licence refused. */
public class DWRManagerActionTest {

	private static Object call(String... kv) throws Exception {
		MockHttpSession session = AppHarness.signedInSession("admin", "Administrator");
		Map<String, String> p = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			p.put(kv[i], kv[i + 1]);
		}
		AppHarness.dispatch("/DWRManagerAction.ads", session, p);
		return AppHarness.lastRequest().getAttribute("responseText");
	}

	@Test
	public void userColumnAndApplicationPreferencesAreKept() throws Exception {
		String user = "pref_" + System.nanoTime();
		assertEquals("success", call("action", "setColPreference", "colValues", "a,b,c", "loginUser", user));
		assertEquals("a,b,c", call("action", "getColPreference", "loginUser", user));
		call("action", "setUserPreference", "userId", user, "prefName", "THEME_X", "prefVal", "blue");
		assertEquals("blue", call("action", "getUserPreference", "userId", user, "prefName", "THEME_X"));
		call("action", "setColumnOrderingPreference", "loginUser", user, "preference", "2,0,1");
		assertEquals("2,0,1", call("action", "getColumnOrderingPreference", "loginUser", user));
		String name = "APP_PREF_" + System.nanoTime();
		call("action", "setAppPreference", "prefName", name, "prefVal", "42");
		assertEquals("42", call("action", "getAppPreferences", "prefName", name));
	}

	@Test
	public void licenceUploadIsRefused() throws Exception {
		assertEquals("false", call("action", "uploadLicense", "license", "not-a-licence"));
	}

	@Test
	public void mapLockIsSetAndReleasedAndTheMapDeletedByTheActions() throws Exception {
		ProjectsTest.storeProject("DwrMapLockA" + System.nanoTime());
		String projectId = ProjectsTest.storeProject("DwrMapLockB" + System.nanoTime());
		String mapId = newMap(AppHarness.signedInSession("admin", "Administrator"), projectId);
		assertEquals("true", call("action", "setMappingLock", "projectId", projectId, "mapId", mapId, "sessionId", "S9", "userId", "u1", "lock", "true"));
		assertEquals("Y:S9:u1", call("action", "getSpecificationLockForUser", "projectId", projectId, "mapId", mapId, "loggedUser", "u1"));
		assertEquals("false", call("action", "setMappingLock", "projectId", projectId, "mapId", mapId, "sessionId", "S8", "userId", "u2", "lock", "true"));
		assertEquals("true", call("action", "setMappingLock", "projectId", projectId, "mapId", mapId, "sessionId", "S9", "userId", "u1", "lock", "false"));
		assertEquals("N", call("action", "getSpecificationLockForUser", "projectId", projectId, "mapId", mapId, "loggedUser", "u1"));
		assertEquals("{\"success\":true,\"mapId\":\"" + mapId + "\"}", call("action", "deleteMap", "projectId", projectId, "mappingId", mapId));
		assertEquals("{\"success\":false,\"mapId\":\"" + mapId + "\"}", call("action", "deleteMap", "projectId", projectId, "mappingId", mapId));
	}

	/** A subject and a map in it made through MappingServlet (addSubject, addMapping); answers the map id. */
	private static String newMap(MockHttpSession session, String projectId) throws Exception {
		Map<String, String> p = new HashMap<String, String>();
		p.put("action", "addSubject");
		p.put("projectId", projectId);
		p.put("subjectId", "");
		p.put("subjectName", "LockSubject");
		p.put("subjectDesc", "d");
		AppHarness.dispatch("/MappingServlet.ads", session, p);
		String subjectId = String.valueOf(AppHarness.lastRequest().getAttribute("responseText")).split("`")[1];
		p.clear();
		p.put("action", "addMapping");
		p.put("projId", projectId);
		p.put("subId", subjectId);
		p.put("mapName", "LockMap");
		p.put("mapDescription", "m");
		AppHarness.dispatch("/MappingServlet.ads", session, p);
		return String.valueOf(AppHarness.lastRequest().getAttribute("responseText")).split("`")[1].split(",")[0];
	}
}
