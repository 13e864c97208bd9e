/*
 * Runs the Roles actions on a role named with System.nanoTime(). It creates the role with two
 * permissions, finds it in the role list, reads its granted permissions, loads the permission
 * tree, updates, clones, counts users and deletes it. The second test checks that a second newRole
 * under a name already in use is refused and leaves the first role's grants as they were.
 * Permission ids are fixed dotted strings, and RSM_VIEW extends RSM, so it sits under it in the
 * tree. Answers are read from the responseText attribute, and granted permissions from
 * roleAssignedList.
 */
package com.brivonix.resourcemanager.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import com.ads.users.permissions.Permission;
import com.brivonix.testsupport.AppHarness;

/** P: roles and the permissions tree, through the real Roles actions. */
public class RolesTest {

	private static final String RSM = "com.ads.mm.permission.rsm";
	private static final String RSM_VIEW = "com.ads.mm.permission.rsm.projects.tabs.pjctdetls.view";
	private static final String TM = "com.ads.mm.permission.tm";

	/**
	 * Dispatches to Roles and returns responseText as a string. String.valueOf gives "null" when
	 * the action set no text.
	 */
	private static String call(MockHttpSession session, String... kv) throws Exception {
		Map<String, String> p = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			p.put(kv[i], kv[i + 1]);
		}
		AppHarness.dispatch("/Roles.ads", session, p);
		return String.valueOf(AppHarness.lastRequest().getAttribute("responseText"));
	}

	/**
	 * Role names for viewRole, loadPermissionsTree, getRoleUsersCount and deleteRole are Base64 of
	 * the name's bytes in the platform default charset. newRole, updateRole and cloneRole take the
	 * plain name.
	 */
	private static String b64(String s) {
		return java.util.Base64.getEncoder().encodeToString(s.getBytes());
	}

	/**
	 * Collects the granted permission ids into a TreeSet, so comparisons ignore the order the
	 * action returns them in.
	 */
	private static TreeSet<String> granted(MockHttpSession session, String role) throws Exception {
		call(session, "action", "viewRole", "roleName", b64(role));
		TreeSet<String> ids = new TreeSet<String>();
		for (Object p : (List<?>) AppHarness.lastRequest().getAttribute("roleAssignedList")) {
			ids.add(((Permission) p).getId());
		}
		return ids;
	}

	@Test
	public void newRoleIsListedWithItsPermissionsThenUpdatedClonedAndDeleted() throws Exception {
		MockHttpSession session = AppHarness.signedInSession("admin", "Administrator");
		String role = "QaRole" + System.nanoTime();
		String clone = role + "Copy";

		assertEquals("success`" + role + "`Role added successfully.",
				call(session, "action", "newRole", "roleName", role, "roleDesc", "Quality", "checkedPermissions", RSM + "," + RSM_VIEW));
		assertTrue(call(session, "action", "getAllRolesAsJSON").contains("\"roleName\":\"" + role + "\",\"roleDescr\":\"Quality\""));
		assertEquals(new TreeSet<String>(java.util.Arrays.asList(RSM, RSM_VIEW)), granted(session, role));
		// Both screens list every role, including the new one and Administrator. The last one also
		// echoes the checked permissions as checkedIds.
		for (String screen : new String[] { "addRole", "editRole" }) {
			call(session, "action", screen, "checkedPermissions", RSM);
			StringBuilder names = new StringBuilder();
			for (Object r : (List<?>) AppHarness.lastRequest().getAttribute("List")) {
				names.append(((com.brivonix.resourcemanager.vo.RolesVo) r).getRoleName()).append(',');
			}
			assertTrue(names.toString(), names.indexOf(role + ",") >= 0 && names.indexOf("Administrator,") >= 0);
		}
		assertEquals(RSM, AppHarness.lastRequest().getAttribute("checkedIds"));

		call(session, "action", "loadPermissionsTree", "roleName", b64(role), "id", RSM);
		String tree = (String) AppHarness.lastRequest().getAttribute("Permissions");
		// (?s) lets .* cross line breaks, and the dots in the id are escaped. The view item must
		// carry checked="1", while the pjctdetls.add item must not be checked at all.
		assertTrue(tree, tree.matches("(?s).*<item id=\"" + RSM_VIEW.replace(".", "\\.") + "\"[^>]*checked=\"1\".*"));
		assertFalse(tree, tree.matches("(?s).*pjctdetls\\.add\"[^>]*checked.*"));

		// TM is added and both rsm ids are removed in one update, so only TM remains granted.
		assertTrue(call(session, "action", "updateRole", "roleName", role, "roleDesc", "Quality two", "checkedPermissions", TM,
				"unCheckedPermissions", RSM + "," + RSM_VIEW).startsWith(role + "`"));
		assertEquals(new TreeSet<String>(java.util.Arrays.asList(TM)), granted(session, role));
		assertTrue(call(session, "action", "getAllRolesAsJSON").contains("\"roleDescr\":\"Quality two\""));

		assertTrue(call(session, "action", "cloneRole", "newRoleName", clone, "roleDesc", "c", "selectedRoleName", role).startsWith("success`"));
		// The clone must hold exactly the source role's grants.
		assertEquals(granted(session, role), granted(session, clone));
		assertEquals("0", call(session, "action", "getRoleUsersCount", "roleName", b64(role)));

		assertTrue(call(session, "action", "deleteRole", "roleName", b64(role)).startsWith("true`"));
		call(session, "action", "deleteRole", "roleName", b64(clone));
		String all = call(session, "action", "getAllRolesAsJSON");
		assertFalse(all.contains(role));
		call(session, "action", "getAllRoles");
		assertFalse(AppHarness.lastRequest().getAttribute("List").toString().isEmpty());
	}

	@Test
	public void newRoleUnderATakenNameLeavesThatRolesPermissions() throws Exception {
		MockHttpSession session = AppHarness.signedInSession("admin", "Administrator");
		String role = "TakenRole" + System.nanoTime();
		call(session, "action", "newRole", "roleName", role, "roleDesc", "First", "checkedPermissions", RSM);

		// A second newRole under a name already in use is refused with authfailure`. The role
		// keeps only its first grant, RSM, not TM.
		assertTrue(call(session, "action", "newRole", "roleName", role, "roleDesc", "Second", "checkedPermissions", TM).startsWith("authfailure`"));
		assertEquals(new TreeSet<String>(java.util.Arrays.asList(RSM)), granted(session, role));
		call(session, "action", "deleteRole", "roleName", b64(role));
	}
}
