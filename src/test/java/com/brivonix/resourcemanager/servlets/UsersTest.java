/*
 * Tests user administration through the /Users.ads dispatcher. storeUser writes a user row with
 * the insert query from the query loader and is also used by other test classes. The tests then
 * drive add, update, view, edit, list, delete, theme, statistics, report-preference and
 * mapping-assignment actions against that row. Each call's outcome is read from the last request's
 * attributes or from the response. Every test makes its own user id with a nanoTime suffix, so
 * tests do not depend on each other's rows.
 */
package com.brivonix.resourcemanager.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import com.ads.forms.UserForm;
import com.brivonix.resourcemanager.dao.IDGenerator;
import com.brivonix.resourcemanager.dao.LoginDao;
import com.brivonix.resourcemanager.util.ICCConstants;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.testsupport.AppHarness;
import com.brivonix.util.ADSConnectionPool;
import unnamed.SqlQueryLoader;

import unnamed.LineProcessor;

/**
 * P: users. Adding a user asks the licence (UserDao.addUser), so the row it would store is put in
 * with its own query; editing, viewing, listing and deleting go through the real actions.
 */
public class UsersTest {

	/**
	 * Same pairing as the request helpers elsewhere: even positions are names and odd positions
	 * are values. An odd count throws, and a repeated name keeps its last value.
	 */
	private static Map<String, String> params(String... kv) {
		Map<String, String> p = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			p.put(kv[i], kv[i + 1]);
		}
		return p;
	}

	/** The row UserDao.addUser stores once the licence allows it, with the values addUser passes. */
	public static void storeUser(String userId, String name) throws Exception {
		// The harness is started before the pool is used, so storeUser also works when another
		// test class calls it first.
		AppHarness.start();
		// One timestamp fills both date columns, so the created and modified times are equal.
		Timestamp now = new Timestamp(System.currentTimeMillis());
		try (Connection c = ADSConnectionPool.getConnection();
				PreparedStatement s = c.prepareStatement(SqlQueryLoader.load("com.brivonix.resourcemanager.dao.userdao.instusersvalues"))) {
			// Twenty-one values bound in order to the query's placeholders, so their order must
			// follow the query. The password goes in through LineProcessor.encrypt, and the
			// password tests later expect LoginDao.getExistingPassword to give back "secret".
			Object[] v = { userId, name, userId + "@example.com", "1", "2", "3", "Admin", new LineProcessor().encrypt("secret"),
					"Analyst", "ACME", "boss", "admin", now, now, "admin", "false", "English_en_US", "", 1, "dhtmlx_skin_zalnorex", "D" };
			// JDBC placeholders count from 1, hence i + 1.
			for (int i = 0; i < v.length; i++) {
				s.setObject(i + 1, v[i]);
			}
			s.executeUpdate();
		}
	}

	/**
	 * The form fields that addUser and updateUser read. The roles go in "hidden" as a
	 * comma-separated list, for example "Administrator,public". The password is "secret" unless a
	 * test overrides it.
	 */
	private static Map<String, String> userForm(String userId, String name, String roles) {
		return params("userId", userId, "userFullName", name, "userSecretCode", "secret", "userEmailAddress", userId + "@example.com",
				"userCompanyTilte", "Lead", "userMobileNo", "9", "userTelephoneNo", "8", "userAlternateNo", "7",
				"userReportToMgrName", "boss", "userCompany", "ACME", "userDefaultRole", "Administrator", "userReadOnly", "false",
				"hidden", roles, "userLanguage", "English_en_US", "landingModule", "", "userTheme", "dhtmlx_skin_zalnorex",
				"isUserImageUploaded", "false");
	}

	@Test
	public void addUserAsksTheLicence() throws Exception {
		// The licence check answers before anything is stored, so the refusal prefix and the
		// missing row are both checked.
		MockHttpSession session = AppHarness.signedInSession("admin", "Administrator");
		Map<String, String> p = userForm("u_lic_" + System.nanoTime(), "Refused", "public");
		p.put("action", "addUser");
		AppHarness.dispatch("/Users.ads", session, p);
		assertTrue(String.valueOf(AppHarness.lastRequest().getAttribute("responseText")).startsWith("authfailure`"));
		// The role list built for the add screen must still offer Administrator. The lookup builds
		// a RolesVo with only the name set, so it depends on how RolesVo compares.
		AppHarness.dispatch("/Users.ads", session, params("action", "getAllRolesForUserAdd"));
		RolesVo administrator = new RolesVo();
		administrator.setRoleName("Administrator");
		assertTrue(((List<?>) AppHarness.lastRequest().getAttribute("availableRoles")).contains(administrator));
		AppHarness.dispatch("/Users.ads", session, params("action", "getAllUsers"));
		// No listed user may carry the refused id, which shows the refused add stored nothing.
		for (Object u : (List<?>) AppHarness.lastRequest().getAttribute("List")) {
			assertFalse(((UserVo) u).getUserId().equals(p.get("userId")));
		}
	}

	@Test
	public void updateUserStoresDetailsAndRolesThatViewAndListShowThenDeleteRemoves() throws Exception {
		MockHttpSession session = AppHarness.signedInSession("admin", "Administrator");
		String userId = "u_" + System.nanoTime();
		// The row is stored directly because addUser would be refused by the licence; the update
		// then changes its name and roles.
		storeUser(userId, "First Name");

		Map<String, String> p = userForm(userId, "Second Name", "Administrator,public");
		p.put("action", "updateUser");
		AppHarness.dispatch("/Users.ads", session, p);
		// A successful update answers with the user id before the backtick.
		assertTrue(String.valueOf(AppHarness.lastRequest().getAttribute("responseText")).startsWith(userId + "`"));

		MockHttpServletResponse response = AppHarness.dispatch("/Users.ads", session, params("action", "viewUser", "userId", userId));
		assertEquals("/jsp/platform/users-view.jsp", response.getForwardedUrl());
		UserVo user = (UserVo) AppHarness.lastRequest().getAttribute("User");
		assertEquals("Second Name", user.getUserFullName());
		assertEquals("ACME", user.getUserCompany());
		// Role names are joined with spaces, and the joined text doubles as the failure message,
		// showing which roles came back.
		StringBuilder roles = new StringBuilder();
		for (RolesVo r : user.getRole()) {
			roles.append(r.getRoleName()).append(' ');
		}
		assertTrue(roles.toString(), roles.toString().contains("Administrator") && roles.toString().contains("public"));

		response = AppHarness.dispatch("/Users.ads", session, params("action", "editUser", "userId", userId));
		assertEquals("/jsp/platform/users-edit.jsp", response.getForwardedUrl());
		assertEquals("Second Name", ((UserVo) AppHarness.lastRequest().getAttribute("UserVo")).getUserFullName());

		// Listed before and after the delete, so the second check shows the row went away rather
		// than never being listed.
		assertTrue(listedIds(session).contains(userId));
		AppHarness.dispatch("/Users.ads", session, params("action", "deleteUser", "userId", userId));
		assertTrue(String.valueOf(AppHarness.lastRequest().getAttribute("responseText")).startsWith("true`"));
		assertFalse(listedIds(session).contains(userId));
	}

	@Test
	public void viewEditAndListHandOutNoStoredPasswordAndSavingWithoutOneKeepsIt() throws Exception {
		MockHttpSession session = AppHarness.signedInSession("admin", "Administrator");
		String userId = "u_pwd_" + System.nanoTime();
		storeUser(userId, "Kept");

		// Each of view, edit and list is checked: the form's secret code is emptied and every
		// UserVo carries null.
		AppHarness.dispatch("/Users.ads", session, params("action", "viewUser", "userId", userId));
		assertEquals("", ((UserForm) AppHarness.lastRequest().getAttribute("userForm")).getUserSecretCode());
		assertNull(((UserVo) AppHarness.lastRequest().getAttribute("User")).getUserSecretCode());
		AppHarness.dispatch("/Users.ads", session, params("action", "editUser", "userId", userId));
		assertNull(((UserVo) AppHarness.lastRequest().getAttribute("UserVo")).getUserSecretCode());
		AppHarness.dispatch("/Users.ads", session, params("action", "getAllUsers"));
		for (Object u : (List<?>) AppHarness.lastRequest().getAttribute("List")) {
			assertNull(((UserVo) u).getUserSecretCode());
		}

		Map<String, String> p = userForm(userId, "Kept", "public");
		p.put("action", "updateUser");
		// An empty secret code on update leaves the stored password as it was. The next update
		// with "changed" shows that a non-empty one replaces it.
		p.put("userSecretCode", "");
		AppHarness.dispatch("/Users.ads", session, p);
		assertTrue(String.valueOf(AppHarness.lastRequest().getAttribute("responseText")).startsWith(userId + "`"));
		assertEquals("secret", LoginDao.getExistingPassword(userId));
		p.put("userSecretCode", "changed");
		AppHarness.dispatch("/Users.ads", session, p);
		assertEquals("changed", LoginDao.getExistingPassword(userId));
		// Removes the user so later listings do not carry it.
		AppHarness.dispatch("/Users.ads", session, params("action", "deleteUser", "userId", userId));
	}

	@Test
	public void themeStatisticsAndActivityLayoutAreKeptForTheUser() throws Exception {
		String userId = "u_theme_" + System.nanoTime();
		storeUser(userId, "Themed");
		// Signed in as the user itself with the public role. The theme and preference actions take
		// the user from the session, since no userId is passed to them.
		MockHttpSession session = AppHarness.signedInSession(userId, "public");
		AppHarness.dispatch("/Users.ads", session, params("action", "updateUserTheme", "themesCombo", "dhtmlx_skin_skyblue"));
		AppHarness.dispatch("/Users.ads", session, params("action", "loadUserThems"));
		// loadUserThems gives back the theme just saved, and viewUser shows the same value stored
		// on the user.
		assertEquals("dhtmlx_skin_skyblue", AppHarness.lastRequest().getAttribute("customTheme"));
		AppHarness.dispatch("/Users.ads", session, params("action", "viewUser", "userId", userId));
		assertEquals("dhtmlx_skin_skyblue", ((UserVo) AppHarness.lastRequest().getAttribute("User")).getUserTheme());
		AppHarness.dispatch("/Users.ads", session, params("action", "loadUserStatistics", "userId", userId));
		// A fresh user has no projects, reported as the string "0".
		assertEquals("0", ((Map<?, ?>) AppHarness.lastRequest().getAttribute("usersStatistics")).get("Project_Assigned_To"));

		// The preference JSON is stored as given and served back byte for byte as the response
		// body.
		AppHarness.dispatch("/Users.ads", session, params("action", "setPrefereneOnUserReportActivity", "prefrenceJson", "{\"cols\":[1,2]}"));
		MockHttpServletResponse response = AppHarness.dispatch("/Users.ads", session, params("action", "getPrefereneOnUserReportActivity"));
		assertEquals("{\"cols\":[1,2]}", response.getContentAsString());
	}

	@Test
	public void assignmentSummariesCountAndListTheUsersMappings() throws Exception {
		MockHttpSession session = AppHarness.signedInSession("admin", "Administrator");
		String userId = "u_assign_" + System.nanoTime();
		storeUser(userId, "Assigned");
		// storeProject returns the project id as a string, parsed below for the integer columns.
		String projectId = ProjectsTest.storeProject("AssignProj" + System.nanoTime());
		String[][] maps = { { "Orders map", "Mapping Designer", "In Progress" }, { "Billing map", "Mapping Tester", "Complete" } };
		try (Connection c = ADSConnectionPool.getConnection()) {
			// Each map gets a MAPPING_DETAILS row under the project and a MAPPING_STATUS row tying
			// it to the user with a responsibility and a status: Orders is designed and in
			// progress, Billing is tested and complete.
			for (String[] map : maps) {
				long mapId = IDGenerator.getNextKey(ICCConstants.DOCUMENT_TYPE);
				PreparedStatement d = c.prepareStatement("INSERT INTO MAPPING_DETAILS (MAP_ID, MAP_NAME, PROJECT_ID) VALUES (?, ?, ?)");
				d.setLong(1, mapId);
				d.setString(2, map[0]);
				d.setInt(3, Integer.parseInt(projectId));
				d.executeUpdate();
				PreparedStatement st = c.prepareStatement("INSERT INTO MAPPING_STATUS (MAP_ID, PROJ_ID, USER_ID, RESPONSIABLES, STATUS) VALUES (?, ?, ?, ?, ?)");
				st.setLong(1, mapId);
				st.setInt(2, Integer.parseInt(projectId));
				st.setString(3, userId);
				st.setString(4, map[1]);
				st.setString(5, map[2]);
				st.executeUpdate();
			}
		}
		AppHarness.dispatch("/Users.ads", session, params("action", "getMappingAssignmentSummaryGrid", "userId", userId));
		List<?> grid = (List<?>) AppHarness.lastRequest().getAttribute("getMapAssSumGrid");
		// The grid lists Billing map first although it was inserted second.
		assertEquals("Billing map", ((Map<?, ?>) grid.get(0)).get("MAP_NAME"));
		assertEquals("Orders map", ((Map<?, ?>) grid.get(1)).get("MAP_NAME"));
		// Filtering by status "Complete" leaves only the Billing map.
		AppHarness.dispatch("/Users.ads", session, params("action", "getMappingAssignmentSummaryGridByfilterStatus", "userId", userId, "status", "Complete"));
		grid = (List<?>) AppHarness.lastRequest().getAttribute("getMapAssSumGrid");
		assertEquals(1, grid.size());
		assertEquals("Billing map", ((Map<?, ?>) grid.get(0)).get("MAP_NAME"));
		AppHarness.dispatch("/Users.ads", session, params("action", "getMappingAssignmentSummaryGridByfilterRole", "userId", userId, "role", "Mapping Designer"));
		grid = (List<?>) AppHarness.lastRequest().getAttribute("getMapAssSumGrid");
		assertEquals("Orders map", ((Map<?, ?>) grid.get(0)).get("MAP_NAME"));
		AppHarness.dispatch("/Users.ads", session, params("action", "getMappingAssignmentRoles", "userId", userId));
		Map<?, ?> roles = (Map<?, ?>) AppHarness.lastRequest().getAttribute("getMapAssRolechart");
		// The responsibility "Mapping Designer" is counted under "Designer" and "Mapping Tester"
		// under "Tester". A role with no maps, such as Approver, still appears with "0".
		assertEquals("1", roles.get("Designer"));
		assertEquals("1", roles.get("Tester"));
		assertEquals("0", roles.get("Approver"));
		AppHarness.dispatch("/Users.ads", session, params("action", "getMappingAssignmentStatus", "userId", userId));
		Map<?, ?> states = (Map<?, ?>) AppHarness.lastRequest().getAttribute("getMapAssStatuschart");
		assertEquals("1", states.get("Complete"));
		assertEquals("1", states.get("In Progress"));
	}

	/**
	 * Builds a space-separated string of every listed user id, starting with a space, for
	 * substring checks.
	 */
	private static String listedIds(MockHttpSession session) throws Exception {
		AppHarness.dispatch("/Users.ads", session, params("action", "getAllUsers"));
		StringBuilder ids = new StringBuilder(" ");
		for (Object u : (List<?>) AppHarness.lastRequest().getAttribute("List")) {
			ids.append(((UserVo) u).getUserId()).append(' ');
		}
		return ids.toString();
	}
}
