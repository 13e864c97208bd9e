/*
 * Exercises two MappingServlet actions through MmFixture's request helpers, then checks the result
 * in request attributes or in database rows. The first test creates three profiles through the
 * Profiles servlet and scopes two of them to one project and the third to another. It then checks
 * that the profile combo for the first project lists only those two, in the order they were made.
 * The second test inserts a system and its DEV environment directly, posts one backtick-joined
 * string of JSON property blocks, and reads back the columns the action wrote.
 */
package com.brivonix.mappingmanager.servlets;

import static com.brivonix.mappingmanager.servlets.MmFixture.attr;
import static com.brivonix.mappingmanager.servlets.MmFixture.call;
import static com.brivonix.mappingmanager.servlets.MmFixture.text;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

import com.ads.resourcemanager.vo.ProfileVo;

/** MM: the mapping grid's profile combo for a project, and the advanced business properties saved from the grid. */
public class MapGridPropertiesTest {

	/**
	 * Servlet path shared by both tests.
	 */
	private static final String MS = "/MappingServlet.ads";

	@Test
	public void theProfileComboListsTheProfilesScopedToTheProject() throws Exception {
		String projectId = MmFixture.project();
		// A second project, so that ProfC is scoped elsewhere and has to be left out of the combo.
		String other = MmFixture.project();
		List<String> ids = new ArrayList<String>();
		// Each pair holds a base profile name and the project id it gets scoped to.
		for (String[] p : new String[][] { { "ProfA", projectId }, { "ProfB", projectId }, { "ProfC", other } }) {
			String name = MmFixture.unique(p[0]);
			call("/Profiles.ads", "action", "addProfile", "profileName", name, "profileType", "MM", "description", "d");
			// The addProfile reply is split on backticks, and its second field is taken as the new
			// profile's id.
			String id = text().split("`")[1];
			call("/Profiles.ads", "action", "setScopeObjectData", "profileId", id, "scopeObjectIds", p[1], "scopeType", "PROJECTS");
			// The scope action answers "success`" followed by the same id.
			assertEquals("success`" + id, text());
			// Names rather than ids are collected, because the combo is checked by profile name.
			ids.add(name);
		}
		// The combo is not written into the response body; the action forwards to the combo XML
		// page.
		assertEquals("/jsp/mm/comboxml.jsp", call(MS, "action", "loadProfileCombo", "projectId", projectId).getForwardedUrl());
		assertEquals("PROFILESCOMBO", attr("loadFlag"));
		List<String> names = new ArrayList<String>();
		for (Object vo : (List<?>) attr("profilesVoList")) {
			names.add(((ProfileVo) vo).getProfileName());
		}
		// The names list holds ProfA and ProfB (this project) and then ProfC, so subList(0, 2)
		// requires both scoped profiles in creation order and no ProfC.
		assertEquals(ids.subList(0, 2), names);
	}

	@Test
	public void advancedPropertiesOfASystemAndItsEnvironmentAreSaved() throws Exception {
		String system = MmFixture.unique("AdvSys");
		// The system row gets only its name; the id generated for it is read back on the next
		// line.
		MmFixture.sql("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME) VALUES (?)", system);
		// query returns rows of string columns, so [0][0] is the SYSTEM_ID as text.
		String systemId = MmFixture.query("SELECT SYSTEM_ID FROM SYSTEM_DEFINITION_DETAILS WHERE SYSTEM_NAME = ?", system).get(0).get(0);
		MmFixture.sql("INSERT INTO ACTIVE_SYS_CON_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'DEV')", Integer.parseInt(systemId));
		// The JSON keys differ from the column names: SYSTEM_DESCRIPTION_LONG is checked in
		// SYSTEM_DESCRIPTION and SYSTEM_BUSINESS_PURPOSE_SHORT in BUSINESS_PURPOSE.
		JSONObject sys = new JSONObject().put("systemId", systemId).put("SYSTEM_DESCRIPTION_LONG", "orders system").put("SYSTEM_BUSINESS_PURPOSE_SHORT", "sales");
		JSONObject env = new JSONObject().put("systemId", systemId).put("environmentName", "DEV").put("ENV_INTENDED_USE_DESCR", "development");
		// The system block comes first and the environment block second, joined by a backtick, and
		// each block carries LOGINUSER.
		String properties = new JSONObject().put("SYSTEM_DEFINITION_DETAILS", sys).put("LOGINUSER", "admin") + "`"
				+ new JSONObject().put("SYS_CON_ENVIRONMENTS", env).put("LOGINUSER", "admin");
		call(MS, "action", "advancedPropertiesList", "advancedPropertiesStg", properties, "systemName", system, "systemEnvName", "DEV");
		// LAST_MODIFIED_BY must hold the LOGINUSER value "admin".
		assertEquals(Arrays.asList("orders system", "sales", "admin"), MmFixture.query(
				"SELECT SYSTEM_DESCRIPTION, BUSINESS_PURPOSE, LAST_MODIFIED_BY FROM SYSTEM_DEFINITION_DETAILS WHERE SYSTEM_ID = ?", Integer.parseInt(systemId)).get(0));
		// ENV_INTENDED_USE_DESCR from the environment block is checked in
		// ENVIRONMENT_INTENDED_USE_DESC.
		assertEquals("development", MmFixture.query("SELECT ENVIRONMENT_INTENDED_USE_DESC FROM ACTIVE_SYS_CON_ENVIRONMENTS WHERE SYSTEM_ID = ?", Integer.parseInt(systemId))
				.get(0).get(0));
	}
}
