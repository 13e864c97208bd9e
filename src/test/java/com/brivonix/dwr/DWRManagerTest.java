/*
 * Calls DWRManager and ICCManager remote methods as a browser page does, by posting DWR plain-call
 * bodies to a DwrServlet built once over the harness servlet context. Each test checks the raw
 * callback value. Tests set up their data either with SQL on pooled connections or through the
 * app's own servlets via AppHarness.dispatch, and read results back from DWR replies, request
 * attributes or the database. dwrCall is also used by DWRManagerSystemTest. Names and user ids
 * carry a System.nanoTime suffix so that runs against a shared database stay apart.
 */
package com.brivonix.dwr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.directwebremoting.servlet.DwrServlet;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletConfig;

import com.brivonix.resourcemanager.dao.IDGenerator;
import com.brivonix.resourcemanager.util.ICCConstants;
import com.brivonix.resourcemanager.servlets.ProjectsTest;
import com.brivonix.testsupport.AppHarness;
import com.brivonix.util.ADSConnectionPool;

/** COL: the remote methods of DWRManager and ICCManager called as a page calls them, through DWR's servlet reading WEB-INF/dwr.xml. */
public class DWRManagerTest {

	/**
	 * Static, so one servlet serves every call in this class and in DWRManagerSystemTest; dwrCall
	 * builds it on first use.
	 */
	private static DwrServlet dwr;

	/** The value DWR hands back to the page's callback for scriptName.method with the given DWR-typed parameters. */
	static String dwrCall(MockHttpSession session, String script, String method, String... params) throws Exception {
		// The servlet is built on first use against AppHarness.start()'s servlet context, under
		// the name dwr-invoker; later calls reuse it.
		if (dwr == null) {
			dwr = new DwrServlet();
			dwr.init(new MockServletConfig(AppHarness.start(), "dwr-invoker"));
		}
		// The body follows DWR's plain-call layout: one call (c0) with its script, method and id,
		// each parameter as a c0-paramN line, then the batch fields.
		StringBuilder body = new StringBuilder("callCount=1\nnextReverseAjaxIndex=0\n");
		body.append("c0-scriptName=").append(script).append("\nc0-methodName=").append(method).append("\nc0-id=0\n");
		// A parameter may hold newlines, so an array's element lines (c0-e1=...) follow it as
		// further body lines. Example: getColPreference with one parameter writes
		// c0-param0=string:HEADER_ORDER_PREFERENCE_....
		for (int i = 0; i < params.length; i++) {
			body.append("c0-param").append(i).append('=').append(params[i]).append('\n');
		}
		body.append("batchId=0\ninstanceId=0\npage=%2FMappingManager%2F\nscriptSessionId=\n");
		// Context path, servlet path and path info are set one by one below, because the mock
		// request does not split the URI itself.
		MockHttpServletRequest request = new MockHttpServletRequest(AppHarness.start(), "POST", "/MappingManager/dwr/call/plaincall/" + script + "." + method + ".dwr");
		request.setContextPath("/MappingManager");
		request.setServletPath("/dwr");
		request.setPathInfo("/call/plaincall/" + script + "." + method + ".dwr");
		request.setContentType("text/plain");
		request.setContent(body.toString().getBytes("UTF-8"));
		// The session carries the signed-in user that the remote method sees.
		request.setSession(session);
		MockHttpServletResponse response = new MockHttpServletResponse();
		dwr.service(request, response);
		String reply = response.getContentAsString();
		// The reply is script text; the value sits after this handleCallback prefix for batch 0,
		// call 0.
		String callback = "dwr.engine.remote.handleCallback(\"0\",\"0\",";
		int at = reply.indexOf(callback);
		// A failed call has no callback line, so the assert fails showing the whole reply.
		assertTrue(reply, at >= 0);
		// The value is cut up to the next ");\n". Example: handleCallback("0","0","N");\n gives
		// "N" with its quotes, while null and true come back bare.
		return reply.substring(at + callback.length(), reply.indexOf(");\n", at));
	}

	private static String call(String method, String... params) throws Exception {
		// Every DWRManager call in this class runs as admin with the Administrator role.
		return dwrCall(AppHarness.signedInSession("admin", "Administrator"), "DWRManager", method, params);
	}

	@Test
	public void userLayoutPreferencesAreKept() throws Exception {
		// The "string:" prefix stays in user and is cut with substring(7), seven being its length,
		// wherever the bare name is needed.
		String user = "string:dwr_" + System.nanoTime();
		// the grid gives the whole key (HEADER_ORDER_PREFERENCE_<user>), as DWRManager and MappingServlet do; a key never kept answers null
		String header = "string:HEADER_ORDER_PREFERENCE_" + user.substring(7);
		assertEquals("null", call("getColPreference", header));
		// c0-param0 refers to c0-e1 and c0-e2, which follow as their own lines; %3A is the URL
		// form of ":", and the stored value joins the elements with commas.
		assertEquals("\"success\"", call("setColPreference", "array:[reference:c0-e1,reference:c0-e2]\nc0-e1=string:name%3A90\nc0-e2=string:type%3A60", header));
		assertEquals("\"name:90,type:60\"", call("getColPreference", header));
		// Column order is set and read by the bare user, but reset takes the full
		// COLUMN_ORDER_PREFERENCE_ key and leaves an empty string, not null.
		call("setColumnOrderingPreference", user, "string:3,1,2");
		assertEquals("\"3,1,2\"", call("getColumnOrderingPreference", user));
		call("resetColumnOrdering", "string:COLUMN_ORDER_PREFERENCE_" + user.substring(7));
		assertEquals("\"\"", call("getColumnOrderingPreference", user));
		call("setColPreference", "array:[reference:c0-e1,reference:c0-e2,reference:c0-e3]\nc0-e1=string:-%3A0\nc0-e2=string:SrcTabName%3A0\nc0-e3=string:TgtColName%3A80", header);
		// The reset gives SrcTabName's width 0 back as 100, but leaves the "-" column at 0 and
		// TgtColName at 80.
		call("resetColumnVisibility", user);
		assertEquals("\"-:0,SrcTabName:100,TgtColName:80\"", call("getColPreference", header));
		// the mapping grid reads the same order back for that user
		AppHarness.dispatch("/MappingServlet.ads", AppHarness.signedInSession(user.substring(7), "Administrator"), java.util.Collections.singletonMap("action", "getHeaderOrderPref"));
		// MappingServlet answers the bare value, without DWR's quotes, for that user signed in
		// under the bare name.
		assertEquals("-:0,SrcTabName:100,TgtColName:80", AppHarness.lastRequest().getAttribute("responseText"));
		call("setFrameResizePreference", user, "string:MAPPING_MANAGER_LAYOUT_MAPGRID_RESIZE_FORMAT", "string:300,500");
		// Only the map grid pair was set; the reply joins it with two more pairs, the three split
		// by "~".
		assertEquals("\"300,500~861,343~861,298\"", call("getFrameResizePreference", user));
		call("setXSDViewType", user, "string:ENTITY_VIEW");
		assertEquals("\"ENTITY_VIEW\"", call("getXSDViewType", user));
		// The boolean is kept as text and read back as "true"; setting false afterwards overwrites
		// it.
		call("setExcludeCommonRows", user, "boolean:true");
		assertEquals("\"true\"", call("getExcludeCommonRows", user));
		call("setExcludeCommonRows", user, "boolean:false");
		assertEquals("\"false\"", call("getExcludeCommonRows", user));
		// The grid extension box permission is stored under the given key and read back by that
		// key.
		call("setMappingGridExtBoxPermission", user, "string:MAP_GRID_EXT_BOX", "string:Y");
		assertEquals("\"Y\"", call("getMappingGridExtBoxPermission", user, "string:MAP_GRID_EXT_BOX"));
		call("setExportExcelPermission", user, "string:MAP_EXPORT_EXCEL", "string:N");
		// The export permission is read through the general getUserPreference with the same key.
		assertEquals("\"N\"", call("getUserPreference", user, "string:MAP_EXPORT_EXCEL"));
		call("setChangeLogPermission", user, "string:SETTINGS_ADDITIONAL_FIELDS", "string:true");
		// All change log settings come back as one object; a flag never set reads false.
		String settings = call("getChangeLogPermission", user);
		assertTrue(settings, settings.contains("additionalFields:true") && settings.contains("subUserDefFields:false"));
		call("setFlexFieldPermission", user, "string:SETTINGS_TABLE_USER_DEFINED1", "string:true");
		// Setting UD1 leaves UD2 false in the same object.
		settings = call("getFlexFieldsPermission", user);
		assertTrue(settings, settings.contains("tabFlexFieldUD1:true") && settings.contains("tabFlexFieldUD2:false"));
		// With no header kept for map 1 and this user, the answer is an empty string.
		assertEquals("\"\"", call("getMappingGridHeader", "string:1", user));
		// the version label choice: setVersionPermission turns the kept choice into the new one
		call("setFrameResizePreference", user, "string:SETTINGS_VERSION_LABEL_NO", "string:true");
		// setFrameResizePreference stores any key, so it sets the no-label choice directly before
		// the change below.
		assertTrue(call("getVersionPermission", user).contains("noLabel:true"));
		// A second user gets a different choice, to show below that it is left alone.
		String other = "string:dwr_other_" + System.nanoTime();
		call("setFrameResizePreference", other, "string:SETTINGS_VERSION_LABEL_MAPPING_MANAGER", "string:true");
		// Choosing user-based turns this user's earlier no-label choice to false.
		call("setVersionPermission", user, "string:SETTINGS_VERSION_LABEL_USER_BASED", "string:true");
		settings = call("getVersionPermission", user);
		assertTrue(settings, settings.contains("userBasedVersionLabel:true") && settings.contains("noLabel:false"));
		// another user's choice stays theirs
		assertTrue(call("getVersionPermission", other).contains("mmVersionLabel:true"));
	}

	@Test
	public void aFirstVersionLabelChoiceIsKept() throws Exception {
		String user = "string:dwr_first_" + System.nanoTime();
		// With no earlier choice to turn off, the new choice is still stored.
		call("setVersionPermission", user, "string:SETTINGS_VERSION_LABEL_USER_BASED", "string:true");
		String settings = call("getVersionPermission", user);
		assertTrue(settings, settings.contains("userBasedVersionLabel:true"));
	}

	@Test
	public void theVersionLabelChoiceLeavesSystemManagersOwnAlone() throws Exception {
		String user = "string:dwr_sm_" + System.nanoTime();
		// A System Manager environment key set beforehand must stay true after the Mapping Manager
		// choice changes.
		call("setFrameResizePreference", user, "string:SM_ENVIRONMENT_SETTINGS_VERSION_LABEL_NO", "string:true");
		call("setVersionPermission", user, "string:SETTINGS_VERSION_LABEL_USER_BASED", "string:true");
		String settings = call("getVersionPermission", user);
		assertTrue(settings, settings.contains("userBasedVersionLabel:true") && settings.contains("noEnvVersionLabel:true"));
	}

	@Test
	public void projectsAndTheirSubjectsAreListedForTheTree() throws Exception {
		String name = "Dwr" + System.nanoTime();
		// storeProject answers the new project id as a string.
		String projectId = ProjectsTest.storeProject(name);
		try (Connection c = ADSConnectionPool.getConnection();
				PreparedStatement s = c.prepareStatement("INSERT INTO SUBJECT_DETAILS (SUBJECT_ID, SUBJECT_NAME, PROJECT_ID) VALUES (?, ?, ?)")) {
			for (String subject : new String[] { "Sales", "Finance" }) {
				// Subject ids come from IDGenerator, the same source the app draws from.
				s.setLong(1, IDGenerator.getNextKey(ICCConstants.SUBJECT_TYPE));
				s.setString(2, subject);
				s.setInt(3, Integer.parseInt(projectId));
				s.executeUpdate();
			}
		}
		// Projects are listed as "id:name" strings.
		assertTrue(call("getAllProjects", "string:Projects").contains("\"" + projectId + ":" + name + "\""));
		String member = "dwr_res_" + System.nanoTime();
		try (Connection c = ADSConnectionPool.getConnection();
				PreparedStatement s = c.prepareStatement("INSERT INTO PROJECT_RESOURCES (PROJ_ID, USER_ID, CREATED_BY) VALUES (?, ?, 'admin')")) {
			s.setInt(1, Integer.parseInt(projectId));
			s.setString(2, member);
			s.executeUpdate();
		}
		assertEquals("[\"" + projectId + ":" + name + "\"]", call("getAllProjectsOnUserId", "string:" + member));
		// A project with no map rows is left out of this list.
		assertEquals("[]", call("getActiveAndNotEmptyMapsFromProjects", "string:" + member));
		String mapId = newMap(AppHarness.signedInSession("admin", "Administrator"), projectId);
		// Once the map has a MAPPING_SPECIFICATION row, its project is listed as active and not
		// empty.
		try (Connection c = ADSConnectionPool.getConnection(); PreparedStatement s = c.prepareStatement("INSERT INTO MAPPING_SPECIFICATION (MAP_ID) VALUES (?)")) {
			s.setInt(1, Integer.parseInt(mapId));
			s.executeUpdate();
		}
		assertEquals("[\"" + projectId + ":" + name + "\"]", call("getActiveAndNotEmptyMapsFromProjects", "string:" + member));
		// Being active and not empty is not enough for the published tree; the map also needs
		// IS_PUBLISHED = 1.
		assertEquals("[]", call("getPublishedProjectsTree", "string:" + member));
		try (Connection c = ADSConnectionPool.getConnection(); PreparedStatement s = c.prepareStatement("UPDATE MAPPING_DETAILS SET IS_PUBLISHED = 1 WHERE MAP_ID = ?")) {
			s.setInt(1, Integer.parseInt(mapId));
			s.executeUpdate();
		}
		assertEquals("[\"" + projectId + ":" + name + "\"]", call("getPublishedProjectsTree", "string:" + member));
		String subjects = call("getSubjectsByProjId", "string:admin", "string:" + projectId);
		// Subjects come sorted by name: Finance before Sales, though Sales was inserted first, and
		// neither at position 0.
		assertTrue(subjects, subjects.indexOf("Finance") > 0 && subjects.indexOf("Finance") < subjects.indexOf("Sales"));
		// The tree node key P:<project id> answers the same list.
		assertEquals(subjects, call("getSubjects", "string:P:" + projectId));
	}

	@Test
	public void pluginsAreReorderedAndRemoved() throws Exception {
		MockHttpSession session = AppHarness.signedInSession("admin", "Administrator");
		String[] ids = new String[2];
		// Each plugin is added through the Plugins servlet, then found by its unique title among
		// the listed rows to learn its id.
		for (int i = 0; i < 2; i++) {
			Map<String, String> p = new HashMap<String, String>();
			p.put("action", "updatePlugin");
			p.put("operation", "addPlugin");
			p.put("pluginTitle", "DwrPlugin" + i + "_" + System.nanoTime());
			p.put("pluginDesc", "d");
			p.put("pluginURL", "http://p" + i);
			p.put("access", "Public");
			AppHarness.dispatch("/Plugins.ads", session, p);
			AppHarness.dispatch("/Plugins.ads", session, java.util.Collections.singletonMap("action", "getPlugins"));
			for (Object row : (List<?>) AppHarness.lastRequest().getAttribute("pluginList")) {
				if (p.get("pluginTitle").equals(((Map<?, ?>) row).get("PLUGIN_NAME"))) {
					ids[i] = String.valueOf(((Map<?, ?>) row).get("PLUGIN_ID"));
				}
			}
		}
		// The new order puts the second plugin first, and the list the forms get must follow it.
		assertEquals("true", call("savePluginRowIds", "string:" + ids[1] + "," + ids[0]));
		String listed = pluginFormList();
		assertTrue(listed, listed.indexOf("\"PLUGIN_ID\":" + ids[1]) < listed.indexOf("\"PLUGIN_ID\":" + ids[0]));
		assertEquals("true", call("deletePlugin", "string:" + ids[0]));
		assertEquals("true", call("deletePlugin", "string:" + ids[1]));
		// The trailing comma keeps id 12 from matching inside 123.
		assertTrue(!pluginFormList().contains("\"PLUGIN_ID\":" + ids[0] + ","));
	}

	/** The plugin list the plugin forms get (Plugins.add). */
	private static String pluginFormList() throws Exception {
		AppHarness.dispatch("/Plugins.ads", AppHarness.signedInSession("admin", "Administrator"), java.util.Collections.singletonMap("action", "add"));
		return (String) AppHarness.lastRequest().getAttribute("responseText");
	}

	@Test
	public void licenceUploadIsRefusedWithItsReason() throws Exception {
		// Text that is not a licence is refused by both upload and renew, and the reason is kept
		// for getAuthenticationLastError.
		assertEquals("false", call("uploadLicense", "string:not-a-licence"));
		assertEquals("false", call("renewLicense", "string:not-a-licence"));
		assertTrue(call("getAuthenticationLastError").contains("No valid licence is installed"));
	}

	@Test
	public void databaseTypeOfASystemEnvironmentIsGiven() throws Exception {
		// A system id taken from the clock, under a million in size; only the environment row is
		// inserted for the lookup.
		int system = (int) (System.nanoTime() % 1000000);
		try (Connection c = ADSConnectionPool.getConnection();
				PreparedStatement s = c.prepareStatement("INSERT INTO ACTIVE_SYS_CON_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, ?, ?)")) {
			s.setInt(1, system);
			s.setString(2, "PROD");
			s.setString(3, "ORACLE");
			s.executeUpdate();
		}
		MockHttpSession session = AppHarness.signedInSession("admin", "Administrator");
		// ICCManager and DWRManager answer the same database type for the system and environment.
		assertEquals("\"ORACLE\"", dwrCall(session, "ICCManager", "getDataBaseType", "string:" + system, "string:PROD"));
		assertEquals("\"ORACLE\"", call("getDataBaseType", "string:" + system, "string:PROD"));
		// An environment the system lacks answers an empty string.
		assertEquals("\"\"", dwrCall(session, "ICCManager", "getDataBaseType", "string:" + system, "string:TEST"));
	}

	@Test
	public void codesetCategoryAndCodesetsAreMadeListedEditedAndDeleted() throws Exception {
		String category = "Cat" + System.nanoTime();
		// The new id comes back quoted, so the quotes are stripped before it is reused.
		String categoryId = call("saveCategoryDetails", "string:" + category, "string:desc", "string:admin").replace("\"", "");
		String a = call("saveCodesetDetails", "string:Colours", "string:d", "string:admin", "string:" + categoryId).replace("\"", "");
		String b = call("saveCodesetDetails", "string:Sizes", "string:d", "string:admin", "string:" + categoryId).replace("\"", "");
		// Tree children are listed as "id$name" in creation order.
		assertEquals("[\"" + a + "$Colours\",\"" + b + "$Sizes\"]", call("getChildrenForCSMTreeNode", "string:" + categoryId, "string:" + category));

		// Renames the category; the codeset edit below has no reply checked.
		assertEquals("true", call("editCategoryDetails", "string:" + categoryId, "string:" + category + "X", "string:desc2", "string:admin"));
		call("editCodesetDetails", "string:" + a, "string:Colors", "string:d2", "string:admin");
		assertEquals("\"Colors\"", call("getCodesetDetails", "string:" + a));
		// getAllCodesets puts the category first as "id:name", then each codeset as "id~name~".
		assertEquals("[\"" + categoryId + ":" + category + "X\",\"" + a + "~Colors~\",\"" + b + "~Sizes~\"]",
				call("getAllCodesets", "string:" + categoryId, "string:" + category + "X"));

		// A category holding codesets cannot be deleted; once both are deleted it can.
		assertEquals("false", call("isCategoryEligibleForDelete", "string:" + categoryId));
		assertEquals("true", call("deleteCodeset", "string:" + categoryId, "string:" + a));
		assertEquals("true", call("deleteCodeset", "string:" + categoryId, "string:" + b));
		assertEquals("[]", call("getChildrenForCSMTreeNode", "string:" + categoryId, "string:" + category));
		assertEquals("true", call("isCategoryEligibleForDelete", "string:" + categoryId));
		assertEquals("true", call("deleteCategory", "string:" + categoryId));
	}

	@Test
	public void subCategoriesAreListedAndFilteredToThoseHoldingPublishedCodeMappings() throws Exception {
		String name = "Sub" + System.nanoTime();
		AppHarness.start();
		String[] ids = new String[3];
		try (Connection c = ADSConnectionPool.getConnection()) {
			// Three categories: the first at the top (parent 0) and the other two under it.
			PreparedStatement s = c.prepareStatement("INSERT INTO CSM_CATEGORY (CATEGORY_ID, CATEGORY_NAME, PARENT_CATEGORY_ID, CATEGORY_TYPE) VALUES (?, ?, ?, 'ENTERPRISE_CODESETS')");
			for (int i = 0; i < 3; i++) {
				// Each id comes from IDGenerator before its insert.
				ids[i] = String.valueOf(IDGenerator.getNextKey(ICCConstants.CATEGORY_TYPE));
				s.setInt(1, Integer.parseInt(ids[i]));
				s.setString(2, name + i);
				s.setInt(3, i == 0 ? 0 : Integer.parseInt(ids[0]));
				s.executeUpdate();
			}
			// ids are MAX+1, so a deleted category's id comes back: its old maps are not the new one's
			c.createStatement().executeUpdate("DELETE FROM CSM_MAPPING_DETAILS WHERE CATEGORY_ID IN (" + ids[1] + ", " + ids[2] + ")");
			// Only the third category, the second child, gets a published mapping (PUBLISH_FLAG
			// Y).
			c.createStatement().executeUpdate("INSERT INTO CSM_MAPPING_DETAILS (CSM_MAP_NAME, CATEGORY_ID, PUBLISH_FLAG) VALUES ('m', " + ids[2] + ", 'Y')");
		}
		String all = call("getSubCategories");
		// Each sub-category is listed as name`id`parent id.
		assertTrue(all, all.contains("\"" + name + "1`" + ids[1] + "`" + ids[0] + "\"") && all.contains("\"" + name + "2`" + ids[2] + "`" + ids[0] + "\""));
		String filtered = call("getFilteredSubCategories");
		// The filter keeps only sub-categories holding a published mapping: name2 stays and name1
		// is dropped.
		assertTrue(filtered, filtered.contains(name + "2`" + ids[2]) && !filtered.contains(name + "1`"));
	}

	@Test
	public void metadataTreeOpensSystemEnvironmentTableAndColumns() throws Exception {
		String system = "Sys" + System.nanoTime();
		AppHarness.start();
		String systemId;
		try (Connection c = ADSConnectionPool.getConnection()) {
			// The system id is read from the generated key.
			PreparedStatement s = c.prepareStatement("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME) VALUES (?)", java.sql.Statement.RETURN_GENERATED_KEYS);
			s.setString(1, system);
			s.executeUpdate();
			java.sql.ResultSet keys = s.getGeneratedKeys();
			keys.next();
			systemId = keys.getString(1);
			// Each entry is its SQL followed by the values after SYSTEM_ID.
			Object[][] rows = { { "INSERT INTO ACTIVE_SYS_CON_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, ?)", "DEV" },
					{ "INSERT INTO SYSTEM_TABLE_METADATA (SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, ?)", "DEV", "ORDERS" },
					{ "INSERT INTO SYSTEM_TABLE_METADATA (SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, ?)", "DEV", "CUSTOMERS" },
					{ "INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME) VALUES (?, ?, ?, ?)", "DEV", "ORDERS", "ORDER_ID" },
					{ "INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME) VALUES (?, ?, ?, ?)", "DEV", "ORDERS", "AMOUNT" } };
			// SYSTEM_ID goes in as parameter 1 and the entry's values fill parameters 2 onward.
			for (Object[] row : rows) {
				PreparedStatement insert = c.prepareStatement((String) row[0]);
				insert.setInt(1, Integer.parseInt(systemId));
				for (int i = 1; i < row.length; i++) {
					insert.setObject(i + 1, row[i]);
				}
				insert.executeUpdate();
			}
		}
		// Node keys go one level down each time: 0 gives systems, a system id gives its
		// environments, id:name:env gives tables, and adding :table gives columns.
		String systems = call("getMetadataTreeNodes", "string:0", "string:", "string:", "string:tree", "string:");
		assertTrue(systems, systems.contains(system));
		String environments = call("getMetadataTreeNodes", "string:" + systemId, "string:", "string:", "string:tree", "string:");
		assertTrue(environments, environments.contains(systemId + ":" + system + ":DEV"));
		String tables = call("getMetadataTreeNodes", "string:" + systemId + ":" + system + ":DEV", "string:", "string:", "string:tree", "string:");
		// Tables come sorted by name, CUSTOMERS before ORDERS, and not at position 0.
		assertTrue(tables, tables.indexOf("CUSTOMERS") > 0 && tables.indexOf("CUSTOMERS") < tables.indexOf("ORDERS"));
		// The by-configuration tree, with false, gives the same table order.
		String configured = call("getMetadataTreeNodesByConfiguration", "string:" + systemId + ":" + system + ":DEV", "string:", "string:", "string:tree", "boolean:false", "string:");
		assertTrue(configured, configured.indexOf("CUSTOMERS") > 0 && configured.indexOf("CUSTOMERS") < configured.indexOf("ORDERS"));
		String columns = call("getMetadataTreeNodes", "string:" + systemId + ":" + system + ":DEV:ORDERS", "string:", "string:", "string:tree", "string:");
		// Columns are sorted by name too: AMOUNT before ORDER_ID.
		assertTrue(columns, columns.indexOf("AMOUNT") > 0 && columns.indexOf("AMOUNT") < columns.indexOf("ORDER_ID"));
	}

	@Test
	public void specificationLockIsTakenReadPerUserAndReleased() throws Exception {
		String projectId = ProjectsTest.storeProject("DwrLock" + System.nanoTime());
		String mapId = newMap(AppHarness.signedInSession("admin", "Administrator"), projectId);
		String pid = "string:" + projectId, mid = "string:" + mapId;
		// The lock reads N before any has been taken.
		assertEquals("\"N\"", call("getSpecificationLock", pid, mid));
		assertEquals("true", call("insertSpecificationLock", pid, mid, "string:S1", "string:lockUser"));
		assertEquals("\"Y\"", call("getSpecificationLock", pid, mid));
		// The locking user gets Y followed by the two values given when the lock was taken; anyone
		// else gets N.
		assertEquals("\"Y:S1:lockUser\"", call("getSpecificationLockForUser", pid, mid, "string:lockUser"));
		assertEquals("\"N\"", call("getSpecificationLockForUser", pid, mid, "string:other"));
		// Calling update with the same values releases the lock.
		assertEquals("true", call("updateSpecificationLock", pid, mid, "string:S1", "string:lockUser"));
		assertEquals("\"N\"", call("getSpecificationLock", pid, mid));
	}

	/** A subject and a map in it made through MappingServlet (addSubject, addMapping); answers the map id. */
	static String newMap(MockHttpSession session, String projectId) throws Exception {
		Map<String, String> p = new HashMap<String, String>();
		p.put("action", "addSubject");
		p.put("projectId", projectId);
		p.put("subjectId", "");
		p.put("subjectName", "LockSubject");
		p.put("subjectDesc", "d");
		AppHarness.dispatch("/MappingServlet.ads", session, p);
		// The servlet answers fields split by "`", and the second field is the new subject id.
		String subjectId = String.valueOf(AppHarness.lastRequest().getAttribute("responseText")).split("`")[1];
		p.clear();
		p.put("action", "addMapping");
		p.put("projId", projectId);
		p.put("subId", subjectId);
		p.put("mapName", "LockMap");
		p.put("mapDescription", "m");
		AppHarness.dispatch("/MappingServlet.ads", session, p);
		// Here the second field starts with the map id, then a comma and more: a reply a`42,b
		// gives 42.
		String mapId = String.valueOf(AppHarness.lastRequest().getAttribute("responseText")).split("`")[1].split(",")[0];
		return mapId;
	}

	static String enc(String value) throws Exception {
		// Same encoding as DWRManagerSystemTest.enc: spaces go as %20.
		return "string:" + java.net.URLEncoder.encode(value, "UTF-8").replace("+", "%20");
	}

	@Test
	public void transformationIsAddedReadKeptInHistoryAndDeleted() throws Exception {
		String name = "DwrTr" + System.nanoTime();
		org.json.JSONObject t = new org.json.JSONObject();
		t.put("TRANSFORMATION_NAME", name).put("PSUEDO_CODE", "trim(x)").put("INTENDED_USE_DESC", "cleans x").put("TRANSFORMATION_SCOPE", "")
				.put("OLD_TRANSFORMATION_NAME", "").put("STATE", "Transformations").put("PROJECTID", "").put("ISPUBLISHED", "Y").put("ETL_TOOL", "Informatica");
		// A successful add answers "success`".
		assertEquals("\"success`\"", call("addTransformation", enc(t.toString()), "string:"));
		assertEquals("\"trim(x)\"", call("getPsudoCodeByTransName", enc(name)));
		assertEquals("\"cleans x\"", call("getIntededDescByTransName", enc(name)));
		// The history insert's reply is not checked.
		call("insertTransformationHistory", enc(t.toString()), "string:");
		String names = "array:[reference:c0-e1]\nc0-e1=" + enc(name);
		// The first delete of the name answers true; a second delete of the same name finds
		// nothing and answers false.
		assertEquals("true", call("deleteTransformationHistory", names));
		assertEquals("false", call("deleteTransformationHistory", names));
		assertEquals("true", call("isExitInMapSpec", names));
		// After the delete, the pseudo code lookup answers null.
		assertEquals("null", call("getPsudoCodeByTransName", enc(name)));
	}

	/** Saves the rows (source table, column, target table, column, business rule) as the mapping grid posts them. */
	static void gridRows(MockHttpSession session, String projectId, String mapId, String[]... rows) throws Exception {
		StringBuilder values = new StringBuilder();
		for (String[] r : rows) {
			org.json.JSONObject row = new org.json.JSONObject();
			// Each MAPPING_GRID_COLUMN_ constant names a grid column, and each starts as the text
			// "null" so the row carries every column before the real ones are set.
			for (java.lang.reflect.Field f : com.brivonix.util.ApplicationConstants.class.getFields()) {
				if (f.getName().startsWith("MAPPING_GRID_COLUMN_") && f.getType() == String.class) {
					row.put((String) f.get(null), "null");
				}
			}
			// These keys overwrite the "null" starters, one grid column each.
			row.put("PROJECTID", projectId).put("MAPID", mapId).put("MAPSEQID", "").put("CREATEDBY", "admin").put("LASTMODIFIEDBY", "admin")
					.put("SRCSYSNAME", "SrcSys").put("SRCENVNAME", "SrcEnv").put("SRCTABNAME", r[0]).put("SRCCOLNAME", r[1])
					.put("TGTSYSNAME", "TgtSys").put("TGTENVNAME", "TgtEnv").put("TGTTABNAME", r[2]).put("TGTCOLNAME", r[3]).put("BUSINESSRULE", r[4]);
			// Each row object goes as a quoted JSON string, and the rows are joined by commas.
			values.append(values.length() == 0 ? "" : ",").append(org.json.JSONObject.quote(row.toString()));
		}
		Map<String, String> p = new HashMap<String, String>();
		p.put("action", "addMappingSpecificationsJSON");
		p.put("mapId", mapId);
		p.put("mapGridValues", "");
		// The rows travel in mapGridValuesNew, while mapGridValues stays empty.
		p.put("mapGridValuesNew", values.toString());
		AppHarness.dispatch("/DWRManagerAction.ads", session, p);
	}

	@Test
	public void specificationsAreCountedFoundByRuleAndTheirTargetsCleared() throws Exception {
		String projectId = ProjectsTest.storeProject("DwrSpec" + System.nanoTime());
		MockHttpSession session = AppHarness.signedInSession("admin", "Administrator");
		String mapId = newMap(session, projectId);
		String rule = "rule" + System.nanoTime();
		// Two rows; the second rule is the first with an x in front.
		gridRows(session, projectId, mapId, new String[] { "ORD", "ID", "T_ORD", "ORD_ID", rule }, new String[] { "ORD", "AMT", "T_ORD", "AMOUNT", "x" + rule });
		// Counts the project's specifications for the user: the two rows just saved.
		assertEquals("2", call("getSpecificationsCount", "string:" + projectId, "string:admin"));
		// Each given rule that a specification uses is answered as " - rule" plus a newline.
		assertEquals("\" - x" + rule + "\\n\"", call("isExitInMapSpec1", "array:[reference:c0-e1]\nc0-e1=string:x" + rule));
		// A rule no specification uses, zz<rule>, is left out of the answer.
		assertEquals("\" - x" + rule + "\\n\"", call("isExitInMapSpec1", "array:[reference:c0-e1,reference:c0-e2]\nc0-e1=string:zz" + rule + "\nc0-e2=string:x" + rule));
		// getGridData answers one array per row, in row order.
		org.json.JSONArray grid = new org.json.JSONArray(call("getGridData", "string:" + mapId, "string:"));
		assertEquals(2, grid.length());
		assertTrue(grid.toString(), grid.getJSONArray(0).toList().containsAll(java.util.Arrays.asList("T_ORD", "ORD_ID", rule, "ORD", "ID")));
		assertTrue(grid.toString(), grid.getJSONArray(1).toList().containsAll(java.util.Arrays.asList("AMOUNT", "AMT")));
		List<String> seqIds = new java.util.ArrayList<String>();
		try (Connection c = ADSConnectionPool.getConnection();
				PreparedStatement s = c.prepareStatement("SELECT MAP_SEQ_ID FROM MAPPING_SPECIFICATION WHERE MAP_ID = ? ORDER BY MAP_SEQ_ID")) {
			s.setInt(1, Integer.parseInt(mapId));
			java.sql.ResultSet rs = s.executeQuery();
			while (rs.next()) {
				seqIds.add(rs.getString(1));
			}
		}
		// Clearing the first row's target answers the count of rows changed.
		assertEquals("1", call("clearMappingTargetDetails", "array:[reference:c0-e1]\nc0-e1=string:" + seqIds.get(0)));
		call("upDateStatusFlag", "string:" + projectId, "string:" + mapId);
		call("checkStatusFlag", "array:[reference:c0-e1]\nc0-e1=string:" + seqIds.get(0), "string:false");
		// After the two flag calls, the cleared row reads N in COL_MAP_COMPLETE_FLAG and the
		// untouched row reads Y.
		try (Connection c = ADSConnectionPool.getConnection();
				PreparedStatement s = c.prepareStatement("SELECT TGT_TABLE_NAME, COL_MAP_COMPLETE_FLAG FROM MAPPING_SPECIFICATION WHERE MAP_ID = ? ORDER BY MAP_SEQ_ID")) {
			s.setInt(1, Integer.parseInt(mapId));
			java.sql.ResultSet rs = s.executeQuery();
			rs.next();
			// The cleared target table reads back as empty text.
			assertEquals("", rs.getString(1));
			assertEquals("N", rs.getString(2));
			rs.next();
			assertEquals("T_ORD", rs.getString(1));
			assertEquals("Y", rs.getString(2));
		}
		// The source of the second row is cleared, then both sides of the first.
		assertEquals("1", call("clearMappingSourceDetails", "array:[reference:c0-e1]\nc0-e1=string:" + seqIds.get(1)));
		assertEquals("1", call("clearMappingSourceNTargetDetails", "array:[reference:c0-e1]\nc0-e1=string:" + seqIds.get(0)));
		// Nulls become empty text so the check reads the same either way; a cleared side's system
		// id reads -1, so row one has -1 twice and row two only on its source.
		assertEquals("||-1|-1;|T_ORD|-1|;", com.brivonix.dwr.DWRManagerSystemTest.row("SELECT SRC_TABLE_NAME, TGT_TABLE_NAME, SRC_SYSTEM_ID, TGT_SYSTEM_ID "
				+ "FROM MAPPING_SPECIFICATION WHERE MAP_ID = ? ORDER BY MAP_SEQ_ID", Integer.parseInt(mapId)).replace("null", ""));
	}

	@Test
	public void buildMapVOJSONReadsAGridRowIntoASpecification() throws Exception {
		org.json.JSONObject row = new org.json.JSONObject();
		// Same starter row as gridRows; constants holding null are skipped, because a null key is
		// refused by JSONObject.put.
		for (java.lang.reflect.Field f : com.brivonix.util.ApplicationConstants.class.getFields()) {
			if (f.getName().startsWith("MAPPING_GRID_COLUMN_") && f.getType() == String.class && f.get(null) != null) {
				row.put((String) f.get(null), "null");
			}
		}
		row.put("SRCTABNAME", "ORD").put("SRCCOLNAME", "AMT").put("TGTTABNAME", "T_ORD").put("TGTCOLNAME", "AMOUNT").put("BUSINESSRULE", "round(AMT)");
		String vo = call("buildMapVOJSON", enc(row.toString()));
		// The reply is an object literal: each grid value lands on its property, and the target
		// system name reads empty.
		assertTrue(vo, vo.contains("sourceTable:\"ORD\"") && vo.contains("sourceColumn:\"AMT\"") && vo.contains("targetTable:\"T_ORD\"")
				&& vo.contains("targetColumn:\"AMOUNT\"") && vo.contains("businessRule:\"round(AMT)\"") && vo.contains("tgtSystemName:\"\""));
	}

	@Test
	public void gridFormatPreferencesAreKeptReadAndCleared() throws Exception {
		String u = "mp" + System.nanoTime(), fmt = "FMT_" + u;
		call("setUserMultiPreferences", "string:" + u, enc("a=1;b=2"), enc(";"), "string:FONT", "string:" + u, "string:_");
		// The second call sets only a=3; b=2 from the first stays, so the pairs merge rather than
		// replace.
		call("setUserMultiPreferences", "string:" + u, enc("a=3"), enc(";"), "string:FONT", "string:" + u, "string:_");
		assertEquals("\"{a=3, b=2}\"", call("getUserMultiPreferences", "string:" + u, enc("a;b"), enc(";"), "string:FONT", "string:" + u, "string:_"));
		// The row format is kept as FMT_<user>_r1_ROW and the column format as FMT_<user>_c1_COL3,
		// and getRowColumnPreference with FMT finds both.
		call("setUserMultiPreferences", "string:" + u, enc("r1=bold"), enc(";"), "string:" + fmt, "string:ROW", "string:_");
		call("setUserPreference", "string:COL3", "string:" + fmt + "_c1", "string:red");
		assertEquals("\"{" + fmt + "_r1_ROW=bold, " + fmt + "_c1_COL3=red}\"", call("getRowColumnPreference", "string:" + u, "string:FMT"));
		// Clearing c1 drops only the column format; clearAll then drops everything under the
		// prefix.
		call("clearFontFormatPreference", "string:" + fmt + "_", "string:c1");
		assertEquals("\"{" + fmt + "_r1_ROW=bold}\"", call("getRowColumnPreference", "string:" + u, "string:FMT"));
		call("clearAllFontFormatPreference", "string:" + fmt);
		assertEquals("\"{}\"", call("getRowColumnPreference", "string:" + u, "string:FMT"));
	}

	@Test
	public void mappingTreeOpensProjectSubjectAndItsMaps() throws Exception {
		String projectId = ProjectsTest.storeProject("DwrTree" + System.nanoTime());
		String mapId = newMap(AppHarness.signedInSession("admin", "Administrator"), projectId);
		// The project node P:<id> opens to its one subject.
		org.json.JSONArray subjects = new org.json.JSONArray(call("getChildrenForTreeNode", "string:P:" + projectId, "string:N"));
		assertEquals(1, subjects.length());
		assertTrue(subjects.toString(), subjects.toString().contains("LockSubject"));
		// The subject's node key S:<project>:<subject> is cut out of its JSON.
		String subjectNode = subjects.getJSONObject(0).toString().replaceAll(".*\"(S:" + projectId + ":\\d+)\".*", "$1");
		String maps = call("getChildrenForTreeNode", "string:" + subjectNode, "string:N");
		// Map nodes are keyed M:<project>:<subject>:<map>, and the label starts with the map name
		// and a bracket.
		assertTrue(maps, maps.contains("M:" + subjectNode.substring(2) + ":" + mapId) && maps.contains("LockMap ("));
		// With Y the subject opens to no maps.
		assertEquals("[]", call("getChildrenForTreeNode", "string:" + subjectNode, "string:Y"));
	}

	@Test
	public void mapChangeLogIsWrittenAndListed() throws Exception {
		String projectId = ProjectsTest.storeProject("DwrLog" + System.nanoTime());
		MockHttpSession session = AppHarness.signedInSession("admin", "Administrator");
		String mapId = newMap(session, projectId);
		// Change log entries are written through DWRManagerAction and then read back through DWR.
		for (String log : new String[] { "first change", "second change" }) {
			Map<String, String> p = new HashMap<String, String>();
			p.put("action", "setMapChangeLog");
			p.put("changeLog", log);
			p.put("mapId", mapId);
			p.put("loginUser", "admin");
			AppHarness.dispatch("/DWRManagerAction.ads", session, p);
		}
		String listed = call("getMapChangeLogList", "string:" + mapId, "string:1.0");
		assertTrue(listed, listed.contains("changedLog:\"first change\"") && listed.contains("changedLog:\"second change\"") && listed.contains("createdBy:\"admin\""));
		String grid = call("getChangeLogDetaisAsGrid", "string:" + mapId);
		// The grid lists the newest entry first.
		assertTrue(grid, grid.indexOf("second change") > 0 && grid.indexOf("second change") < grid.indexOf("first change"));
		// The leading .* is greedy, so this takes the id of the last row, the older first change;
		// the backslashes match the escaped quotes in the DWR string.
		String logId = grid.replaceAll("(?s).*<row id=\\\\\"(\\d+)\\\\\">.*", "$1");
		// updateMapChangeLog passes its values on in MappingSpecDao.updateMapChangeLog's order: text, modifier, map, log id
		call("updateMapChangeLog", "string:", enc("reworded change"), "string:editor", "string:" + mapId, "string:" + logId);
		grid = call("getChangeLogDetaisAsGrid", "string:" + mapId);
		// The older entry was reworded and its modifier set to editor, while the newer entry keeps
		// its text.
		assertTrue(grid, grid.contains("reworded change") && grid.contains("editor") && grid.contains("second change") && !grid.contains("first change"));
	}

	@Test
	public void licenceExpiryReminderIsScheduledAndAllSessionsEnd() throws Exception {
		AppHarness.start();
		MockHttpSession tracked = new MockHttpSession();
		// A session logged in through Authorizer is tracked, so invalidating all sessions ends it
		// too.
		com.brivonix.util.Authorizer.loginUser("dwrTracked", tracked);
		assertEquals("true", call("invalidateAllSessions"));
		assertTrue(tracked.isInvalid());

		call("scheduleLicenseExpiryNotifierJob");
		String group = com.brivonix.util.ApplicationUtil.ammJobGroupDecider("47");
		org.quartz.JobKey job = new org.quartz.JobKey("LICENSE_EXPIRY_NOTIFICATION", group);
		assertTrue(unnamed.QuartzSchedulerHolder.scheduler.checkExists(job));
		// Scheduling leaves exactly one trigger on the job.
		assertEquals(1, unnamed.QuartzSchedulerHolder.scheduler.getTriggersOfJob(job).size());
		// without a licence the evaluation ends now: the job takes the new settings; a reminder 5 days before the end is never fired
		call("reScheduleLicenseExpiryNotifierJob", "object_Object:{jobName:reference:c0-e1, jobGroupName:reference:c0-e2, duration:reference:c0-e3, "
				+ "period:reference:c0-e4, scheduleSnooze:reference:c0-e5}\nc0-e1=string:LICENSE_EXPIRY_NOTIFICATION\nc0-e2=string:" + group
				+ "\nc0-e3=string:5\nc0-e4=string:daily\nc0-e5=string:false");
		// Period and snooze sit at the top of the job data, and duration sits inside
		// jobConfigParmsMap.
		org.quartz.JobDataMap data = unnamed.QuartzSchedulerHolder.scheduler.getJobDetail(job).getJobDataMap();
		assertEquals("daily false 5", data.get("period") + " " + data.get("scheduleSnooze") + " " + ((Map<?, ?>) data.get("jobConfigParmsMap")).get("duration"));
	}
}
