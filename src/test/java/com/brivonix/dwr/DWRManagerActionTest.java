package com.brivonix.dwr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
		// a lock taken the first commit's way (flag Y) holds against setMappingLock too
		assertEquals("true", DWRManagerTest.dwrCall(AppHarness.signedInSession("admin", "Administrator"), "DWRManager", "insertSpecificationLock",
				"string:" + projectId, "string:" + mapId, "string:S7", "string:u3"));
		assertEquals("false", call("action", "setMappingLock", "projectId", projectId, "mapId", mapId, "sessionId", "S8", "userId", "u2", "lock", "true"));
		assertEquals("Y:S7:u3", call("action", "getSpecificationLockForUser", "projectId", projectId, "mapId", mapId, "loggedUser", "u3"));
		assertEquals("true", call("action", "setMappingLock", "projectId", projectId, "mapId", mapId, "sessionId", "S7", "userId", "u3", "lock", "false"));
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

	private static String body(String... kv) throws Exception {
		Map<String, String> p = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			p.put(kv[i], kv[i + 1]);
		}
		return AppHarness.dispatch("/DWRManagerAction.ads", AppHarness.signedInSession("admin", "Administrator"), p).getContentAsString();
	}

	@Test
	public void techPropertiesLanguageFilesAndFlexFieldSettingsByTheActions() throws Exception {
		String[] ids = new DWRManagerSystemTest().systemWithColumn("DwrAct");
		String props = (String) call("action", "getTechProp", "sourceId", "DwrActSys:x:DwrActEnv:DwrAct_ORDERS:" + ids[3], "isGrid", "false");
		assertTrue(props, props.contains("COLUMN_NAME:ORDER_NO") && props.contains("COL_DATATYPE:INT"));
		org.json.JSONObject json = new org.json.JSONObject(body("action", "getTechPropAsJsonObj", "sourceId", "DwrActSys:x:DwrActEnv:DwrAct_ORDERS:0", "isGrid", "true"));
		assertEquals("DwrAct_ORDERS ENTITY", json.getString("TABLE_NAME") + " " + json.getString("TYPE"));

		assertEquals(Boolean.TRUE, call("action", "loadLangProperties"));
		assertTrue(!com.brivonix.util.LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.plsloginagin").isEmpty());
		String user = "flex_" + System.nanoTime();
		call("action", "setFlexFieldPermission", "userName", user, "permName", "SETTINGS_TABLE_USER_DEFINED1", "permValue", "true");
		assertTrue(DWRManager.getFlexFieldsPermission(user).isTabFlexFieldUD1());
		assertTrue(!DWRManager.getFlexFieldsPermission(user).isTabFlexFieldUD2());
	}

	@Test
	public void codeMappingChecksAndChangesByTheActions() throws Exception {
		com.brivonix.codesetmanager.servlet.CodeMappingsActionTest.signIn();
		String prefix = "Da" + (System.nanoTime() % 100000);
		String category = com.brivonix.codesetmanager.servlet.CodeMappingsActionTest.mapCategory(prefix + "Maps", "0");
		String[] m = com.brivonix.codesetmanager.servlet.CodeMappingsActionTest.mapWithRows(prefix, category);
		String[] codes = DWRManager.loadAllCodes("1", "c", m[1], "s").get(1).toString().split("~");
		String male = codes[0];
		String one = DWRManager.getTargetCodes(male, m[0]).get(0).toString().split("~")[0];

		assertEquals("false", call("action", "validateCodesetMap", "mapName", prefix + "Map", "mode", "show", "oldName", "", "categoryId", category));
		assertEquals("true", call("action", "validateCodesetMap", "mapName", prefix + "New", "mode", "show", "oldName", "", "categoryId", category));
		org.json.JSONArray target = new org.json.JSONArray(body("action", "getTargetCodeDetais", "codeid", one));
		assertEquals("1 " + prefix + "Target Male", target.getString(0) + " " + target.getString(2) + " " + target.getString(6));
		assertEquals("spec:", call("action", "checkInSpecification", "codeId", one, "codesetId", m[2], "environment", "DaSys:7", "codeValue", "1"));
		assertEquals("false", call("action", "isEligibleToDelete", "codeId", male));
		assertEquals("true", call("action", "isEligibleToBeInActive", "codeId", male));
		assertEquals("true", call("action", "checkDuplication", "codesetId", m[1], "codeStndValue", "M", "codeId", male));
		assertEquals("false", call("action", "checkDuplication", "codesetId", m[1], "codeStndValue", "Q", "codeId", male));
		String targetSet = m[2] + ":" + prefix + "Target:" + prefix + "Codes";
		assertEquals("true", call("action", "updateCodesetMapDetails", "mapid", m[0], "mapName", prefix + "Renamed", "mapDesc", "d2", "loginUser", "admin",
				"sourceCodeset", m[1] + ":" + prefix + "Source:" + prefix + "Codes", "sourceEnv", "", "targetCodeset", targetSet, "targetEnv", "", "categoryId", category));
		assertEquals(prefix + "Renamed", DWRManager.getCodesetMapDetails(m[0], Integer.parseInt(category)).get(0).toString().split("[\\[,]")[1].trim());
		String edit = body("action", "checkEditTargetdetails", "targetCodesets", m[2], "targetEnvs", "", "mapid", m[0]);
		assertTrue(edit, edit.matches("\\[\\d+~" + one + ", \\d+~\\d+\\]"));

		call("action", "deleteCodeMappings", "deleteList", male);
		assertEquals("true", call("action", "checkLogicalDeleteForCsmMappingSpec", "mapId", male));
		String seq = String.valueOf(DWRManager.getAllMappingSpecifications(m[0]).size() > 0 ? DWRManager.getMaxSeqIdForCodesetMapSpecification() - 1 : 0);
		assertEquals("true", call("action", "updateLogicalDeleteForCodeMappings", "logicalDeleteList", seq));
		assertEquals("false", call("action", "checkLogicalDeleteForCsmMappingSpec", "mapId", male));
		DWRManager.addCodesetsAndEnviroments(java.util.Arrays.asList("5`DaSys`DaEnv`9"), m[0]);
		call("action", "deleteTargetMapping", "mapid", m[0], "targetCodes", "DaSys:DaEnv:9");
		assertTrue(DWRManager.getCodesetMapDetails(m[0], Integer.parseInt(category)).get(4).toString().equals("[]"));
		call("action", "deleteCodemappingsFromAssociatedMaps", "codeId", male);
		assertEquals(1, DWRManager.getAllMappingSpecifications(m[0]).size());
		assertTrue(!DWRManager.getAllMappingSpecifications(m[0]).get(0).get(6).equals(male));
		call("action", "updateCodeSystemName", "codeId", male);
		assertEquals("", new com.brivonix.codesetmanager.util.CodeHelper().getCodeDetails(male).getSystemName());
		// the action hands the category id on as the new status: the map leaves the active maps
		assertEquals("true", call("action", "deleteCodesetMap", "codesetMap_id", m[0], "categoryId", category, "loginUser", "admin", "versionTobeDeleted", "1.00"));
		assertEquals("[]", new DWRManager().getCodesetMapStatus(m[0], Integer.parseInt(category)).toString());
	}
}
