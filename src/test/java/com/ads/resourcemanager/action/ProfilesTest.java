/*
 * Drives the profile action end to end with one signed-in administrator session held in a field,
 * so each test must set that session before any helper runs. The helpers turn alternating
 * name/value strings into request parameters and send them to /Profiles.ads through the harness.
 * They then read results from attributes of the last request: the reply text, the listed profiles
 * or their names. One test takes two profiles through adding, duplicate refusal, listing, update,
 * grid and detail preferences, default choice and deletion. The other scopes a mapping-grid
 * profile to projects and reads its tabs and header preferences back by project.
 */
package com.ads.resourcemanager.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import com.ads.resourcemanager.vo.ProfileVo;
import com.brivonix.testsupport.AppHarness;

/** P: profiles and their grid preferences, through the real Profiles actions. */
public class ProfilesTest {

	/**
	 * Set at the start of each test; call sends it with every request, so it is null until a test
	 * assigns it.
	 */
	private MockHttpSession session;

	/**
	 * Reads kv as key, value, key, value; an odd count makes the last kv[i + 1] throw
	 * ArrayIndexOutOfBoundsException, and a repeated key keeps its last value because HashMap.put
	 * replaces it.
	 */
	private MockHttpServletResponse call(String... kv) throws Exception {
		Map<String, String> p = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			p.put(kv[i], kv[i + 1]);
		}
		return AppHarness.dispatch("/Profiles.ads", session, p);
	}

	/**
	 * String.valueOf turns a missing responseText attribute into the text "null" rather than
	 * throwing.
	 */
	private String text(String... kv) throws Exception {
		call(kv);
		return String.valueOf(AppHarness.lastRequest().getAttribute("responseText"));
	}

	/**
	 * Reloads the whole list on each call and returns the first profile whose name matches
	 * exactly, or null when none does, which is how the deletions are checked at the end.
	 */
	private ProfileVo listed(String name) throws Exception {
		call("action", "loadProfilesList");
		for (Object o : (List<?>) AppHarness.lastRequest().getAttribute("profilesVoList")) {
			if (((ProfileVo) o).getProfileName().equals(name)) {
				return (ProfileVo) o;
			}
		}
		return null;
	}

	/**
	 * Starts with and separates by spaces, so callers can search for " name " and not match a name
	 * that merely begins with another; profiles X and Y give " X Y ".
	 */
	private String names(String attribute) {
		StringBuilder names = new StringBuilder(" ");
		for (Object o : (List<?>) AppHarness.lastRequest().getAttribute(attribute)) {
			names.append(((ProfileVo) o).getProfileName()).append(' ');
		}
		return names.toString();
	}

	@Test
	public void profilesAreAddedEditedGivenPreferencesAndDeleted() throws Exception {
		session = AppHarness.signedInSession("admin", "Administrator");
		// The nanoTime suffix keeps names apart across runs, since adding a name that already
		// exists is refused, as checked below.
		String a = "GridA" + System.nanoTime();
		String b = "GridB" + System.nanoTime();
		// A successful add replies "success`" followed by the new id; cutting off that prefix
		// leaves the id that later calls pass as profileId.
		String idA = text("action", "addProfile", "profileName", a, "profileType", "MappingGrid", "ownerUserId", "admin", "description", "first",
				"canOverrideUsers", "admin").substring("success`".length());
		String idB = text("action", "addProfile", "profileName", b, "profileType", "MappingGrid", "ownerUserId", "admin", "description", "second",
				"canOverrideUsers", "None").substring("success`".length());
		// The same name a again, so this add is expected to fail with the message naming it.
		assertEquals("failure`A profile named " + a + " exists already",
				text("action", "addProfile", "profileName", a, "profileType", "MappingGrid", "ownerUserId", "admin", "description", "dup"));
		assertEquals("first", listed(a).getDescription());
		call("action", "loadNewProfileForm");
		assertTrue(((List<?>) AppHarness.lastRequest().getAttribute("profileNames")).contains(b));
		call("action", "loadProfilesTree");
		assertTrue(names("profilesVoList").contains(" " + a + " "));
		call("action", "loadGridProfiles", "profileUserPrefKey", "mapgrid");
		assertTrue(names("profilesVoList").contains(" " + a + " "));
		// The reply is a JSON object keyed by profile id; profile A was added with admin as its
		// overriding user.
		assertTrue(new org.json.JSONObject(call("action", "loadProfilesCanUsersOverrideData").getContentAsString()).get(idA).toString().contains("admin"));

		// Renames A and passes -1 for overriding users; the reply still carries A's id, and the
		// details form then marks AllUsers as selected.
		assertEquals("success`" + idA, text("action", "updateProfile", "profileId", idA, "profileName", a + "x", "profileType", "MappingGrid",
				"ownerUserId", "admin", "description", "changed", "canOverrideUsers", "-1"));
		call("action", "loadProfileDetails", "profileId", idA);
		assertEquals("changed", ((ProfileVo) AppHarness.lastRequest().getAttribute("profileVo")).getDescription());
		assertEquals(Boolean.TRUE, ((Map<?, ?>) AppHarness.lastRequest().getAttribute("usersToBeSelect")).get("AllUsers"));

		// Both preference keys are stored in one call, and reading them back with the same key
		// names gives one JSON object of key to data.
		assertEquals("success`" + idA, text("action", "setProfileGridPreferences", "profileId", idA, "visibilityPrefKey", "vis",
				"visibilityPrefData", "a,b", "orderPrefKey", "ord", "orderPrefData", "2,1"));
		assertEquals("{\"ord\":\"2,1\",\"vis\":\"a,b\"}",
				call("action", "getProfileGridPreferences", "profileId", idA, "visibilityPrefKey", "vis", "orderPrefKey", "ord").getContentAsString());
		// A detail value is set, read, deleted and read again; after deletion the reply is an
		// empty string rather than a failure.
		text("action", "setProfileDetailsValue", "profileId", idB, "profileDetailsName", "tabs", "profileDetailsValue", "x");
		assertEquals("x", text("action", "getProfileDetailsValue", "profileId", idB, "profileDetailsName", "tabs"));
		text("action", "deleteProfileDetailsValue", "profileId", idB, "profileDetailsName", "tabs");
		assertEquals("", text("action", "getProfileDetailsValue", "profileId", idB, "profileDetailsName", "tabs"));
		// After B is made default, the default grid profile for the mapgrid key is expected to be
		// B's id.
		text("action", "setDefaultProfile", "profileId", idB);
		assertEquals(idB, text("action", "getDefaultGridProfile", "profileUserPrefKey", "mapgrid"));

		// The single delete echoes the id; the multi delete takes a list of ids, here only B, and
		// just its success prefix is checked.
		assertEquals("success`" + idA, text("action", "deleteProfile", "profileId", idA));
		assertTrue(text("action", "deleteSelectedProfiles", "profileIds", idB).startsWith("success`"));
		// A was renamed above, so it is looked up under its new name.
		assertNull(listed(a + "x"));
		assertNull(listed(b));
	}

	@Test
	public void mappingGridProfileIsScopedToProjectsAndGivesTheirTabsAndColumns() throws Exception {
		session = AppHarness.signedInSession("admin", "Administrator");
		// The name also prefixes the project names, so each run works with its own projects.
		String name = "MapGrid" + System.nanoTime();
		String id = text("action", "addProfile", "profileName", name, "profileType", "MappingGrid", "ownerUserId", "admin", "description", "d",
				"canOverrideUsers", "None").substring("success`".length());
		String p1 = com.brivonix.resourcemanager.servlets.ProjectsTest.storeProject(name + "P1");
		String p2 = com.brivonix.resourcemanager.servlets.ProjectsTest.storeProject(name + "P2");

		// One save stores the project scope as a comma list together with the tabs and the header
		// visibility and order preferences.
		assertEquals("success`" + id, text("action", "saveMappingGridFormData", "profileId", id, "scopeProjectIds", p1 + "," + p2,
				"tabsToDisplay", "chat,changeLog", "mapHeaderVisibilityPrefData", "1,0,1", "mapHeaderOrderPrefData", "2,1,0"));
		call("action", "loadProfileMappingManagerForm", "profileId", id);
		// Maps each project id to whether the profile is scoped to it; the None entry is false
		// because projects were chosen.
		Map<?, ?> selected = (Map<?, ?>) AppHarness.lastRequest().getAttribute("projectToBeSelect");
		assertEquals(Boolean.TRUE, selected.get(p1));
		assertEquals(Boolean.TRUE, selected.get(p2));
		assertEquals(Boolean.FALSE, selected.get("None"));
		assertEquals("[chat, changeLog]", AppHarness.lastRequest().getAttribute("assignedTabsList").toString());
		// A tab assigned to the profile is expected to be left out of the available list.
		assertTrue(!((List<?>) AppHarness.lastRequest().getAttribute("availableTabsList")).contains("chat"));

		// Both lookups go by project id, not profile id, and find the tabs of the profile scoped
		// to that project.
		assertEquals("chat,changeLog", text("action", "getLastProfileIdforProject", "projectId", p1));
		assertEquals("chat,changeLog", text("action", "getProfileDetailsValueByScope", "scopeObjectId", p2, "profileDetailsName", "TABS_TO_DISPLAY"));
		// The reply holds a flag plus both header preferences exactly as saveMappingGridFormData
		// stored them.
		String json = call("action", "getMappingOrderandVisibilityPref", "scopeObjectId", p2).getContentAsString();
		org.json.JSONObject pref = new org.json.JSONObject(json);
		assertEquals("true", pref.getString("flag"));
		assertEquals("1,0,1", pref.getString("HEADER_VISIBILITY_PREFERENCE"));
		assertEquals("2,1,0", pref.getString("HEADER_ORDER_PREFERENCE"));

		// A third project outside the scope gives an empty value until setScopeObjectData scopes
		// the profile to it with scope type PROJECTS.
		String p3 = com.brivonix.resourcemanager.servlets.ProjectsTest.storeProject(name + "P3");
		assertEquals("", text("action", "getProfileDetailsValueByScope", "scopeObjectId", p3, "profileDetailsName", "TABS_TO_DISPLAY"));
		assertEquals("success`" + id, text("action", "setScopeObjectData", "profileId", id, "scopeObjectIds", p3, "scopeType", "PROJECTS"));
		assertEquals("chat,changeLog", text("action", "getProfileDetailsValueByScope", "scopeObjectId", p3, "profileDetailsName", "TABS_TO_DISPLAY"));
	}
}
