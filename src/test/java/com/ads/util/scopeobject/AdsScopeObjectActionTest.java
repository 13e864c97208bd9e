/*
 * Tests scope assignments through the scope object action. call dispatches name/value pairs and
 * returns one request attribute, and userIds turns the assigned or available user list into a
 * space-padded string of ids. setScopeObjectData replaces the whole assigned set, so sending admin
 * alone unassigns the other user. A fresh object id and a user stored for it keep each run apart.
 */
package com.ads.util.scopeobject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import com.brivonix.resourcemanager.servlets.UsersTest;
import com.brivonix.testsupport.AppHarness;

/** P: scope objects: users assigned to an object, listed as assigned and no longer as available, then unassigned. */
public class AdsScopeObjectActionTest {

	private MockHttpSession session;

	private Object call(String attribute, String... kv) throws Exception {
		Map<String, String> p = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			p.put(kv[i], kv[i + 1]);
		}
		AppHarness.dispatch("/AdsScopeObjectAction.ads", session, p);
		return AppHarness.lastRequest().getAttribute(attribute);
	}

	private String userIds(String attribute, String objectId) throws Exception {
		// The attribute name picks the action: assigned lists come from getAssignedUsersDetails
		// and available ones from loadAssignedUsers.
		String action = attribute.startsWith("assigned") ? "getAssignedUsersDetails" : "loadAssignedUsers";
		// The padding spaces let a check for " id " match whole ids only. For example, " admin
		// scope_12 " contains " scope_12 " but not " scope_1 ".
		StringBuilder ids = new StringBuilder(" ");
		for (Object vo : (List<?>) call(attribute, "action", action, "objectTypeId", "30", "objectId", objectId)) {
			// BeanUtils reads userId by property name, so any bean type with that getter works.
			ids.append(BeanUtils.getProperty(vo, "userId")).append(' ');
		}
		return ids.toString();
	}

	@Test
	public void usersAreAssignedToAnObjectListedAndUnassigned() throws Exception {
		session = AppHarness.signedInSession("admin", "Administrator");
		// Below one billion, and also used in the user id, so both are unique per run.
		String objectId = String.valueOf(System.nanoTime() % 1000000000);
		String userId = "scope_" + objectId;
		UsersTest.storeUser(userId, "Scoped");

		assertEquals("true`User(s) assigned/unassigned successfully", call("responseText", "action", "setScopeObjectData", "objectTypeId", "30",
				"objectId", objectId, "scopeObjectTypeId", "29", "userDetailedJsonArray", "[{\"userId\":\"admin\"},{\"userId\":\"" + userId + "\"}]"));
		assertEquals(" admin " + userId + " ", userIds("assignedUsersDetails", objectId));
		assertTrue(!userIds("availableUsersDetails", objectId).contains(" " + userId + " "));
		assertEquals(Boolean.TRUE, call("responseText", "action", "isScopeExists", "objectTypeId", "30", "objectId", objectId,
				"scopeObjectTypeId", "29", "scopeObjectId", userId));

		call("responseText", "action", "setScopeObjectData", "objectTypeId", "30", "objectId", objectId, "scopeObjectTypeId", "29",
				"userDetailedJsonArray", "[{\"userId\":\"admin\"}]");
		assertEquals(" admin ", userIds("assignedUsersDetails", objectId));
		assertTrue(userIds("availableUsersDetails", objectId).contains(" " + userId + " "));
		assertEquals(Boolean.FALSE, call("responseText", "action", "isScopeExists", "objectTypeId", "30", "objectId", objectId,
				"scopeObjectTypeId", "29", "scopeObjectId", userId));
	}
}
