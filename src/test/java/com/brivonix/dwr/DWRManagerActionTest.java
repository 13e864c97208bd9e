/*
 * Drives the DWRManager remote methods as posted actions on /DWRManagerAction.ads with a signed-in
 * administrator session. Each answer is checked from the request's responseText attribute or from
 * the response body, and stored state is often cross-checked through static and instance calls on
 * DWRManager. The call helper returns the attribute and body returns the written content; both
 * pair their varargs into a parameter map. Names get System.nanoTime() suffixes so repeated runs
 * against one database do not collide. Fixtures come from ProjectsTest, DWRManagerTest,
 * DWRManagerSystemTest and CodeMappingsActionTest.
 */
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

	/**
	 * Arguments are name, value pairs; an odd count makes kv[i + 1] throw
	 * ArrayIndexOutOfBoundsException, and a repeated name keeps its last value. A signed-in
	 * session is requested afresh on every call.
	 */
	private static Object call(String... kv) throws Exception {
		MockHttpSession session = AppHarness.signedInSession("admin", "Administrator");
		Map<String, String> p = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			p.put(kv[i], kv[i + 1]);
		}
		AppHarness.dispatch("/DWRManagerAction.ads", session, p);
		// Returns whatever the action left as responseText: a String, a Boolean or null depending
		// on the action, as the assertions below show.
		return AppHarness.lastRequest().getAttribute("responseText");
	}

	@Test
	public void userColumnAndApplicationPreferencesAreKept() throws Exception {
		String user = "pref_" + System.nanoTime();
		// loginUser carries the whole preference key; a key never kept answers null
		assertEquals(null, call("action", "getColPreference", "loginUser", "HEADER_ORDER_PREFERENCE_" + user));
		// The preference is stored under the loginUser value exactly, so set and get must pass the
		// same prefixed string.
		assertEquals("success", call("action", "setColPreference", "colValues", "a:50,b:0,c:80", "loginUser", "HEADER_ORDER_PREFERENCE_" + user));
		assertEquals("a:50,b:0,c:80", call("action", "getColPreference", "loginUser", "HEADER_ORDER_PREFERENCE_" + user));
		// The answer of setUserPreference is not checked; the read-back below shows the value was
		// kept.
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
		// A value that is not a licence is answered with the string false.
		assertEquals("false", call("action", "uploadLicense", "license", "not-a-licence"));
	}

	@Test
	public void mapLockIsSetAndReleasedAndTheMapDeletedByTheActions() throws Exception {
		ProjectsTest.storeProject("DwrMapLockA" + System.nanoTime());
		String projectId = ProjectsTest.storeProject("DwrMapLockB" + System.nanoTime());
		String mapId = newMap(AppHarness.signedInSession("admin", "Administrator"), projectId);
		// While the lock is held, getSpecificationLockForUser answers flag:session:user. Another
		// session and user is refused with false, and release needs the holder's session and user,
		// after which the flag reads N.
		assertEquals("true", call("action", "setMappingLock", "projectId", projectId, "mapId", mapId, "sessionId", "S9", "userId", "u1", "lock", "true"));
		assertEquals("Y:S9:u1", call("action", "getSpecificationLockForUser", "projectId", projectId, "mapId", mapId, "loggedUser", "u1"));
		assertEquals("false", call("action", "setMappingLock", "projectId", projectId, "mapId", mapId, "sessionId", "S8", "userId", "u2", "lock", "true"));
		assertEquals("true", call("action", "setMappingLock", "projectId", projectId, "mapId", mapId, "sessionId", "S9", "userId", "u1", "lock", "false"));
		assertEquals("N", call("action", "getSpecificationLockForUser", "projectId", projectId, "mapId", mapId, "loggedUser", "u1"));
		// a lock taken through insertSpecificationLock (flag Y) holds against setMappingLock too
		assertEquals("true", DWRManagerTest.dwrCall(AppHarness.signedInSession("admin", "Administrator"), "DWRManager", "insertSpecificationLock",
				"string:" + projectId, "string:" + mapId, "string:S7", "string:u3"));
		// The lock taken through DWRManager also refuses u2, so setMappingLock sees locks taken
		// either way.
		assertEquals("false", call("action", "setMappingLock", "projectId", projectId, "mapId", mapId, "sessionId", "S8", "userId", "u2", "lock", "true"));
		assertEquals("Y:S7:u3", call("action", "getSpecificationLockForUser", "projectId", projectId, "mapId", mapId, "loggedUser", "u3"));
		assertEquals("true", call("action", "setMappingLock", "projectId", projectId, "mapId", mapId, "sessionId", "S7", "userId", "u3", "lock", "false"));
		// deleteMap answers JSON with success and the map id. A second delete of the same id gives
		// success false rather than throwing.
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
		// The answer is split on backquotes and its second field taken as the subject id; an
		// answer with no backquote throws ArrayIndexOutOfBoundsException.
		String subjectId = String.valueOf(AppHarness.lastRequest().getAttribute("responseText")).split("`")[1];
		// The same map is reused for the second request, so the addSubject keys must be cleared
		// first or they would be posted again.
		p.clear();
		p.put("action", "addMapping");
		// addMapping names its keys projId and subId, not projectId and subjectId.
		p.put("projId", projectId);
		p.put("subId", subjectId);
		p.put("mapName", "LockMap");
		p.put("mapDescription", "m");
		AppHarness.dispatch("/MappingServlet.ads", session, p);
		// The map id is the text between the first backquote and the first comma after it; an
		// answer of the form a`34,b gives 34.
		return String.valueOf(AppHarness.lastRequest().getAttribute("responseText")).split("`")[1].split(",")[0];
	}

	/**
	 * Like call, but returns what the action wrote to the response body, for actions that write
	 * JSON or text there.
	 */
	private static String body(String... kv) throws Exception {
		Map<String, String> p = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			p.put(kv[i], kv[i + 1]);
		}
		return AppHarness.dispatch("/DWRManagerAction.ads", AppHarness.signedInSession("admin", "Administrator"), p).getContentAsString();
	}

	@Test
	public void techPropertiesLanguageFilesAndFlexFieldSettingsByTheActions() throws Exception {
		// sourceId is five colon-separated parts built from the names systemWithColumn stores
		// under the DwrAct prefix, ending with its fourth returned id.
		String[] ids = new DWRManagerSystemTest().systemWithColumn("DwrAct");
		String props = (String) call("action", "getTechProp", "sourceId", "DwrActSys:x:DwrActEnv:DwrAct_ORDERS:" + ids[3], "isGrid", "false");
		// getTechProp answers flattened NAME:VALUE text. The whole answer is the assertion
		// message, so a failure shows it.
		assertTrue(props, props.contains("COLUMN_NAME:ORDER_NO") && props.contains("COL_DATATYPE:INT"));
		// With isGrid true and a trailing 0, the JSON form carries the table's TABLE_NAME and a
		// TYPE of ENTITY.
		org.json.JSONObject json = new org.json.JSONObject(body("action", "getTechPropAsJsonObj", "sourceId", "DwrActSys:x:DwrActEnv:DwrAct_ORDERS:0", "isGrid", "true"));
		assertEquals("DwrAct_ORDERS ENTITY", json.getString("TABLE_NAME") + " " + json.getString("TYPE"));

		// This action answers a Boolean, not a string.
		assertEquals(Boolean.TRUE, call("action", "loadLangProperties"));
		// After the reload, a key of the English_en_US bundle must be non-empty. isEmpty would
		// throw if the lookup gave null.
		assertTrue(!com.brivonix.util.LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.plsloginagin").isEmpty());
		String user = "flex_" + System.nanoTime();
		// Setting only user-defined field 1 must leave field 2 off, read back through the static
		// getter.
		call("action", "setFlexFieldPermission", "userName", user, "permName", "SETTINGS_TABLE_USER_DEFINED1", "permValue", "true");
		assertTrue(DWRManager.getFlexFieldsPermission(user).isTabFlexFieldUD1());
		assertTrue(!DWRManager.getFlexFieldsPermission(user).isTabFlexFieldUD2());
	}

	@Test
	public void codeMappingChecksAndChangesByTheActions() throws Exception {
		// Signs in for the CodeMappingsActionTest helpers. As used below, m[0] is the map id, m[1]
		// the source codeset and m[2] the target codeset.
		com.brivonix.codesetmanager.servlet.CodeMappingsActionTest.signIn();
		// Five digits of nanoTime give a short prefix that differs between runs.
		String prefix = "Da" + (System.nanoTime() % 100000);
		String category = com.brivonix.codesetmanager.servlet.CodeMappingsActionTest.mapCategory(prefix + "Maps", "0");
		String[] m = com.brivonix.codesetmanager.servlet.CodeMappingsActionTest.mapWithRows(prefix, category);
		// Element 0 of loadAllCodes is a heading, so element 1 is the first code; its id is the
		// part before the first tilde.
		String[] codes = DWRManager.loadAllCodes("1", "c", m[1], "s").get(1).toString().split("~");
		String male = codes[0];
		// The first target code mapped from that source code in map m[0].
		String one = DWRManager.getTargetCodes(male, m[0]).get(0).toString().split("~")[0];

		// An existing map name in the category is refused with false; a fresh one is accepted with
		// true.
		assertEquals("false", call("action", "validateCodesetMap", "mapName", prefix + "Map", "mode", "show", "oldName", "", "categoryId", category));
		assertEquals("true", call("action", "validateCodesetMap", "mapName", prefix + "New", "mode", "show", "oldName", "", "categoryId", category));
		org.json.JSONArray target = new org.json.JSONArray(body("action", "getTargetCodeDetais", "codeid", one));
		// getTargetCodeDetais writes a JSON array whose positions 0, 2 and 6 hold 1, the prefix
		// plus Target, and Male.
		assertEquals("1 " + prefix + "Target Male", target.getString(0) + " " + target.getString(2) + " " + target.getString(6));
		assertEquals("spec:", call("action", "checkInSpecification", "codeId", one, "codesetId", m[2], "environment", "DaSys:7", "codeValue", "1"));
		// A code used in a map may not be deleted, yet it may be made inactive.
		assertEquals("false", call("action", "isEligibleToDelete", "codeId", male));
		assertEquals("true", call("action", "isEligibleToBeInActive", "codeId", male));
		// M is present in the source codeset and Q is not.
		assertEquals("true", call("action", "checkDuplication", "codesetId", m[1], "codeStndValue", "M", "codeId", male));
		assertEquals("false", call("action", "checkDuplication", "codesetId", m[1], "codeStndValue", "Q", "codeId", male));
		String targetSet = m[2] + ":" + prefix + "Target:" + prefix + "Codes";
		// Each codeset is passed as an id and two names joined by colons, the form
		// getCodesetMapDetails lists.
		assertEquals("true", call("action", "updateCodesetMapDetails", "mapid", m[0], "mapName", prefix + "Renamed", "mapDesc", "d2", "loginUser", "admin",
				"sourceCodeset", m[1] + ":" + prefix + "Source:" + prefix + "Codes", "sourceEnv", "", "targetCodeset", targetSet, "targetEnv", "", "categoryId", category));
		// The first element prints as a bracketed list; splitting on [ or , makes the map name the
		// second piece, so [X, 1.00, d] gives X.
		assertEquals(prefix + "Renamed", DWRManager.getCodesetMapDetails(m[0], Integer.parseInt(category)).get(0).toString().split("[\\[,]")[1].trim());
		String edit = body("action", "checkEditTargetdetails", "targetCodesets", m[2], "targetEnvs", "", "mapid", m[0]);
		// The answer lists seqId~targetCodeId pairs, and the first pair must target one.
		assertTrue(edit, edit.matches("\\[\\d+~" + one + ", \\d+~\\d+\\]"));

		// deleteCodeMappings is sent the source code id; afterwards that code's rows count as
		// logically deleted.
		call("action", "deleteCodeMappings", "deleteList", male);
		assertEquals("true", call("action", "checkLogicalDeleteForCsmMappingSpec", "mapId", male));
		// The sequence id to clear is one below the largest in the spec table, the row the codes
		// test finds for the first code; 0 is sent when the map has no rows.
		String seq = String.valueOf(DWRManager.getAllMappingSpecifications(m[0]).size() > 0 ? DWRManager.getMaxSeqIdForCodesetMapSpecification() - 1 : 0);
		assertEquals("true", call("action", "updateLogicalDeleteForCodeMappings", "logicalDeleteList", seq));
		assertEquals("false", call("action", "checkLogicalDeleteForCsmMappingSpec", "mapId", male));
		// A system environment target given as backquote-joined parts is added, then removed by
		// system:environment:id. This leaves the fifth details list empty.
		DWRManager.addCodesetsAndEnviroments(java.util.Arrays.asList("5`DaSys`DaEnv`9"), m[0]);
		call("action", "deleteTargetMapping", "mapid", m[0], "targetCodes", "DaSys:DaEnv:9");
		assertTrue(DWRManager.getCodesetMapDetails(m[0], Integer.parseInt(category)).get(4).toString().equals("[]"));
		// Removes the code's rows from associated maps. The one row left in the map no longer has
		// the source code.
		call("action", "deleteCodemappingsFromAssociatedMaps", "codeId", male);
		assertEquals(1, DWRManager.getAllMappingSpecifications(m[0]).size());
		assertTrue(!DWRManager.getAllMappingSpecifications(m[0]).get(0).get(6).equals(male));
		// Clears the code's system name, which CodeHelper then reads back as empty.
		call("action", "updateCodeSystemName", "codeId", male);
		assertEquals("", new com.brivonix.codesetmanager.util.CodeHelper().getCodeDetails(male).getSystemName());
		// the action marks the map deleted: it leaves the active maps
		assertEquals("true", call("action", "deleteCodesetMap", "codesetMap_id", m[0], "categoryId", category, "loginUser", "admin", "versionTobeDeleted", "1.00"));
		assertEquals("[]", new DWRManager().getCodesetMapStatus(m[0], Integer.parseInt(category)).toString());
	}

	@Test
	public void gridPreferencesAndSettingsAreKeptByTheActions() throws Exception {
		// u is a unique user and fmt a key prefix unique to it.
		String u = "ap" + System.nanoTime(), fmt = "AFMT_" + u;
		// The pairs in prefNames are split on prefDelimiter and each name is keyed with append and
		// prepend joined by idDelimiter. The get call with the same settings answers them as a
		// map.
		call("action", "setUserMultiPreferences", "userId", u, "prefNames", "a=1;b=2", "prefDelimiter", ";", "append", "FONT", "prepend", u, "idDelimiter", "_");
		assertEquals("{a=1, b=2}", call("action", "getUserMultiPreferences", "userId", u, "prefNames", "a;b", "prefDelimiter", ";", "append", "FONT", "prepend", u,
				"idDelimiter", "_"));
		// The keys become append, name and prepend joined by underscores; with append AFMT_apN,
		// name r1 and prepend ROW that is AFMT_apN_r1_ROW.
		call("action", "setUserMultiPreferences", "userId", u, "prefNames", "r1=bold;r2=red", "prefDelimiter", ";", "append", fmt, "prepend", "ROW", "idDelimiter", "_");
		assertEquals("{" + fmt + "_r1_ROW=bold, " + fmt + "_r2_ROW=red}", call("action", "getRowColumnPreference", "userId", u, "prefName", "AFMT"));
		// Clears one row by the key prefix fmt_ plus row id r1; the r2 entry stays.
		call("action", "clearFontFormatPreference", "userPrefKey", fmt + "_", "msIds", "r1");
		assertEquals("{" + fmt + "_r2_ROW=red}", call("action", "getRowColumnPreference", "userId", u, "prefName", "AFMT"));
		call("action", "clearAllFontFormatPreference", "userPrefKey", fmt);
		assertEquals("{}", call("action", "getRowColumnPreference", "userId", u, "prefName", "AFMT"));

		call("action", "setColumnOrderingPreference", "loginUser", u, "preference", "1,0");
		// Reset takes the full stored key, COLUMN_ORDER_PREFERENCE_ plus the user, while set and
		// get take the bare user name. After reset, get answers the empty string.
		call("action", "resetColumnOrdering", "user_id", "COLUMN_ORDER_PREFERENCE_" + u);
		assertEquals("", call("action", "getColumnOrderingPreference", "loginUser", u));
		call("action", "setFrameResizePreference", "userId", u, "name", "MAPPING_MANAGER_LAYOUT_MAPGRID_RESIZE_FORMAT", "value", "300,500");
		// Only the mapping-grid size was set here; the other two size pairs in the answer are not
		// set by this test.
		assertEquals("300,500~861,343~861,298", DWRManager.getFrameResizePreference(u));
		// Dispatched directly rather than through call, so this session can be inspected
		// afterwards for the userDetails the action updates.
		MockHttpSession session = AppHarness.signedInSession("admin", "Administrator");
		Map<String, String> p = new HashMap<String, String>();
		p.put("action", "setXSDViewType");
		p.put("loginUser", u);
		p.put("preference", "HIERARCHICAL_VIEW");
		AppHarness.dispatch("/DWRManagerAction.ads", session, p);
		assertEquals("HIERARCHICAL_VIEW", new DWRManager().getXSDViewType(u));
		assertTrue(((com.brivonix.resourcemanager.vo.UserDetails) session.getAttribute("userDetails")).isMetadataHierarchicalView());
		// Set through DWRManager and read through the action, which answers the string true.
		new DWRManager().setExcludeCommonRows(u, true);
		assertEquals("true", call("action", "getExcludeCommonRows", "userId", u));
		call("action", "setChangeLogPermission", "userName", u, "permName", "SETTINGS_ADDITIONAL_FIELDS", "permValue", "true");
		assertTrue(DWRManager.getChangeLogPermission(u).isAdditionalFields());
		// A version-label setting is stored first. Setting the no-label permission must then
		// report no label and leave the mapping-manager label off.
		call("action", "setFrameResizePreference", "userId", u, "name", "SETTINGS_VERSION_LABEL_MAPPING_MANAGER", "value", "true");
		call("action", "setVersionPermission", "userName", u, "versionTypeName", "SETTINGS_VERSION_LABEL_NO", "versionValue", "true");
		assertTrue(DWRManager.getVersionPermission(u).isNoLabel());
		assertTrue(!DWRManager.getVersionPermission(u).isMmVersionLabel());
	}

	@Test
	public void mapRowsTreeTransformationsAndPluginsByTheActions() throws Exception {
		MockHttpSession session = AppHarness.signedInSession("admin", "Administrator");
		String projectId = ProjectsTest.storeProject("DwrActRows" + System.nanoTime());
		String mapId = DWRManagerTest.newMap(session, projectId);
		// Two grid rows, each given as five values.
		DWRManagerTest.gridRows(session, projectId, mapId, new String[] { "S", "A", "T", "A1", "r" }, new String[] { "S", "B", "T", "B1", "r" });
		String sql = "SELECT COL_MAP_COMPLETE_FLAG FROM MAPPING_SPECIFICATION WHERE MAP_ID = ? ORDER BY MAP_SEQ_ID";
		// row answers semicolon-terminated values; dropping the semicolon leaves the smallest
		// sequence id of the map.
		String first = DWRManagerSystemTest.row("SELECT MIN(MAP_SEQ_ID) FROM MAPPING_SPECIFICATION WHERE MAP_ID = ?", Integer.parseInt(mapId)).replace(";", "");
		// upDateStatusFlag marks both rows complete. checkStatusFlag with checkAll false then
		// turns only the given first row to N.
		call("action", "upDateStatusFlag", "projectId", projectId, "mapId", mapId);
		assertEquals("Y;Y;", DWRManagerSystemTest.row(sql, Integer.parseInt(mapId)));
		call("action", "checkStatusFlag", "mapSequenceId", first, "checkAll", "false");
		assertEquals("N;Y;", DWRManagerSystemTest.row(sql, Integer.parseInt(mapId)));

		// Tree node ids are P: plus the project id, and this project holds one subject.
		org.json.JSONArray subjects = new org.json.JSONArray(body("action", "getChildrenForTreeNode", "nodeId", "P:" + projectId, "loginUser", "N"));
		assertTrue(subjects.toString(), subjects.length() == 1 && subjects.toString().contains("LockSubject"));
		assertEquals("true", DWRManagerTest.dwrCall(session, "DWRManager", "insertSpecificationLock", "string:" + projectId, "string:" + mapId, "string:S5", "string:u5"));
		// Updating the lock with the holder's session and user leaves the lock flag at N, as the
		// DWR read below shows.
		assertEquals("true", call("action", "updateSpecificationLock", "projectId", projectId, "mapId", mapId, "sessionId", "S5", "loggedUser", "u5"));
		assertEquals("\"N\"", DWRManagerTest.dwrCall(session, "DWRManager", "getSpecificationLock", "string:" + projectId, "string:" + mapId));

		String name = "DwrActTr" + System.nanoTime();
		org.json.JSONObject t = new org.json.JSONObject().put("TRANSFORMATION_NAME", name).put("PSUEDO_CODE", "upper(x)").put("INTENDED_USE_DESC", "caps")
				.put("TRANSFORMATION_SCOPE", "").put("OLD_TRANSFORMATION_NAME", "").put("STATE", "Transformations").put("PROJECTID", "").put("ISPUBLISHED", "Y")
				.put("ETL_TOOL", "Informatica");
		// The record travels as one encoded DWR string, followed by an empty string parameter.
		DWRManagerTest.dwrCall(session, "DWRManager", "addTransformation", DWRManagerTest.enc(t.toString()), "string:");
		// The stored pseudo code comes back with its parentheses written as \x28 and \x29.
		assertEquals("upper\\x28x\\x29", body("action", "getPsudoCodeByTransName", "transName", name));
		assertEquals("caps", body("action", "getIntededDescByTransName", "transName", name));
		// The record is posted again with a lower-case etl_tool key added.
		call("action", "insertTransformationHistory", "transformationValues", t.put("etl_tool", "Informatica").toString(), "user", "admin");
		// The DWR array holds one reference, c0-e1, defined on the next line as the encoded name.
		assertEquals("true", DWRManagerTest.dwrCall(session, "DWRManager", "deleteTransformationHistory", "array:[reference:c0-e1]\nc0-e1=" + DWRManagerTest.enc(name)));

		String[] ids = new String[2];
		// Each plugin is added, then the whole list is reread to find its id by its unique title.
		for (int i = 0; i < 2; i++) {
			Map<String, String> p = new HashMap<String, String>();
			p.put("action", "updatePlugin");
			p.put("operation", "addPlugin");
			p.put("pluginTitle", "ActPlugin" + i + "_" + System.nanoTime());
			p.put("pluginDesc", "d");
			p.put("pluginURL", "http://a" + i);
			p.put("access", "Public");
			AppHarness.dispatch("/Plugins.ads", session, p);
			AppHarness.dispatch("/Plugins.ads", session, java.util.Collections.singletonMap("action", "getPlugins"));
			for (Object row : (java.util.List<?>) AppHarness.lastRequest().getAttribute("pluginList"))
				if (p.get("pluginTitle").equals(((Map<?, ?>) row).get("PLUGIN_NAME")))
					ids[i] = String.valueOf(((Map<?, ?>) row).get("PLUGIN_ID"));
		}
		// Saves the order with the second id first; the listing must then show ids[1] before
		// ids[0].
		assertEquals("true", call("action", "savePluginRowIds", "rowIds", ids[1] + "," + ids[0]));
		AppHarness.dispatch("/Plugins.ads", session, java.util.Collections.singletonMap("action", "add"));
		String listed = String.valueOf(AppHarness.lastRequest().getAttribute("responseText"));
		assertTrue(listed, listed.indexOf("\"PLUGIN_ID\":" + ids[1]) < listed.indexOf("\"PLUGIN_ID\":" + ids[0]));
		DWRManager.deletePlugin(ids[0]);
		DWRManager.deletePlugin(ids[1]);
	}

	@Test
	public void codeMappingIsSavedAndASystemsDatabaseTypeFoundByTheActions() throws Exception {
		String[] sys = new DWRManagerSystemTest().systemWithColumn("DwrDb");
		// The system is found by its name, sent as sysId, and must answer the first id
		// systemWithColumn returned.
		assertEquals(sys[0], call("action", "getSystemIdBySystemName", "sysId", "DwrDbSys"));
		// The environment stored for this system reports H2.
		assertEquals("H2", call("action", "getDataBaseType", "systemId", sys[0], "envName", "DwrDbEnv"));

		com.brivonix.codesetmanager.servlet.CodeMappingsActionTest.signIn();
		String prefix = "Ds" + (System.nanoTime() % 100000);
		String category = com.brivonix.codesetmanager.servlet.CodeMappingsActionTest.mapCategory(prefix + "Maps", "0");
		String[] m = com.brivonix.codesetmanager.servlet.CodeMappingsActionTest.mapWithRows(prefix, category);
		// male and one are the first codes of the source and target codesets.
		String male = DWRManager.loadAllCodes("1", "c", m[1], "s").get(1).toString().split("~")[0];
		String one = DWRManager.loadAllCodes("1", "c", m[2], "t").get(1).toString().split("~")[0];
		// A successful save answers success` followed by the new map id.
		String created = (String) call("action", "saveCodesetMapDetails", "mapName", prefix + "ByAction", "mapDesc", "d", "loginuser", "admin", "categoryId", category,
				"sourceCodeset", m[1], "sourceEnv", "", "targetCodeset", m[2], "targetEnv", "", "autoMapping", "false");
		assertTrue(created, created.startsWith("success`"));
		String map = created.substring("success`".length());
		// The lists go positionally under these names: the source code, the target code, the
		// source codeset, and an empty list.
		assertEquals("true", call("action", "saveCodeMappings", "targetCodesList", male, "publishFlagList", one, "logicalDeleteList", m[1], "codesetsAndEnvsList", "",
				"mapid", map, "loginuser", "admin"));
		assertEquals(1, DWRManager.getAllMappingSpecifications(map).size());
		// Columns 6 and 7 of a spec row are the source and target code ids.
		assertEquals(male + " " + one, DWRManager.getAllMappingSpecifications(map).get(0).get(6) + " " + DWRManager.getAllMappingSpecifications(map).get(0).get(7));
		// No code of the source codeset is logically deleted.
		assertEquals("[]", body("action", "getLogicalDeletedCodes", "codesetId", m[1]));
	}
}
