/*
 * Exercises the release manager's system tables through ReleaseManagerTest.call, with lookup
 * helpers that rerun a listing and scan it by name. Each test prefixes its names with the instance
 * field tag, so rows from other tests and earlier runs are not matched. Environments, release
 * statuses and object types go through create, update and delete, and the history type test edits
 * the first listed entry. Further tests save a promotion map built from rows written with SQL,
 * check that each form and delete view forwards with the right item, and load the tables through
 * ApplicationUtil once the release manager screen is refused.
 */
package com.cs.cmm.admin.systables.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Test;

import com.cs.cmm.admin.systables.form.Environment;
import com.cs.cmm.admin.systables.form.HistoryType;
import com.cs.cmm.admin.systables.form.MigrationObjectType;
import com.cs.cmm.admin.systables.form.MigrationStatus;
import com.cs.cmm.projects.action.ReleaseManagerTest;

/** CMM: the release manager's system tables: environments, release statuses, object types and history types. */
public class SystemTablesTest {

	/**
	 * JUnit 4 builds a new instance for each test method, so each test gets its own prefix.
	 */
	private final String tag = "HSt" + System.nanoTime();

	/**
	 * Lists environments and returns the first one with exactly this name, or null, which the
	 * tests use to show a delete.
	 */
	private static Environment environment(String name) throws Exception {
		ReleaseManagerTest.call("/EnvironmentAction.ads", "action", "listing");
		for (Object e : (List<?>) ReleaseManagerTest.attr("EnvironmentList"))
			if (name.equals(((Environment) e).getEnvironmentName()))
				return (Environment) e;
		return null;
	}

	/**
	 * Does the same as environment for release statuses, using migrationStatusList.
	 */
	private static MigrationStatus status(String name) throws Exception {
		ReleaseManagerTest.call("/MigrationStatusAction.ads", "action", "listing");
		for (Object s : (List<?>) ReleaseManagerTest.attr("migrationStatusList"))
			if (name.equals(((MigrationStatus) s).getMigrationStatusName()))
				return (MigrationStatus) s;
		return null;
	}

	/**
	 * Does the same as environment for object types, using migrationObjectTypeList.
	 */
	private static MigrationObjectType objectType(String name) throws Exception {
		ReleaseManagerTest.call("/MigrationObjectTypeAction.ads", "action", "listing");
		for (Object t : (List<?>) ReleaseManagerTest.attr("migrationObjectTypeList"))
			if (name.equals(((MigrationObjectType) t).getMigrationObjectTypeName()))
				return (MigrationObjectType) t;
		return null;
	}

	@Test
	public void environmentsAreCreatedListedEditedAndDeleted() throws Exception {
		// Create answers with a message key under result rather than translated text.
		ReleaseManagerTest.call("/EnvironmentAction.ads", "action", "create", "environmentName", tag + "dev", "description", "dev", "environmentColor", "red", "environmentType", "DEV");
		assertEquals("com.ads.rm.stb.alert.environmentsuccescreated", ReleaseManagerTest.attr("result"));
		// The production environment, created without a color, serves only as the row to delete.
		ReleaseManagerTest.call("/EnvironmentAction.ads", "action", "create", "environmentName", tag + "prod", "description", "prod", "environmentType", "PROD");
		Environment dev = environment(tag + "dev");
		assertEquals("red", dev.getEnvironmentColor());
		// Update changes the dev row's name, color and type, so it is looked up again under its
		// new name.
		ReleaseManagerTest.call("/EnvironmentAction.ads", "action", "update", "environmentId", String.valueOf(dev.getEnvironmentId()), "environmentName", tag + "test",
				"description", "test", "environmentColor", "green", "environmentType", "TEST");
		assertEquals("green", environment(tag + "test").getEnvironmentColor());
		// The id is read from the listing just before the delete, and after the delete the name
		// must no longer be found.
		ReleaseManagerTest.call("/EnvironmentAction.ads", "action", "delete", "environmentId", String.valueOf(environment(tag + "prod").getEnvironmentId()));
		assertEquals("com.ads.rm.stb.alert.environmentsuccesdeleted", ReleaseManagerTest.attr("result"));
		assertNull(environment(tag + "prod"));
	}

	@Test
	public void releaseStatusesAndObjectTypesAreCreatedEditedAndDeleted() throws Exception {
		ReleaseManagerTest.call("/MigrationStatusAction.ads", "action", "create", "migrationStatusName", tag, "description", "s", "fontColor", "black", "color", "white");
		assertEquals("com.ads.rm.stb.alert.releasestatussuccescreated", ReleaseManagerTest.attr("result"));
		// Update and delete address the row by id, which stays the same while the name changes.
		String statusId = String.valueOf(status(tag).getMigrationStatusId());
		ReleaseManagerTest.call("/MigrationStatusAction.ads", "action", "update", "migrationStatusId", statusId, "migrationStatusName", tag + "b", "description", "s2",
				"fontColor", "black", "color", "yellow");
		assertEquals("yellow", status(tag + "b").getColor());
		ReleaseManagerTest.call("/MigrationStatusAction.ads", "action", "delete", "migrationStatusId", statusId);
		assertNull(status(tag + "b"));

		ReleaseManagerTest.call("/MigrationObjectTypeAction.ads", "action", "create", "migrationObjectTypeName", tag, "description", "t");
		String typeId = String.valueOf(objectType(tag).getMigrationObjectTypeId());
		ReleaseManagerTest.call("/MigrationObjectTypeAction.ads", "action", "update", "migrationObjectTypeId", typeId, "migrationObjectTypeName", tag + "b", "description", "t2");
		assertEquals("t2", objectType(tag + "b").getDescription());
		ReleaseManagerTest.call("/MigrationObjectTypeAction.ads", "action", "delete", "migrationObjectTypeId", typeId);
		assertNull(objectType(tag + "b"));
		// Deleting 987654, taken as an id with no row, forwards to the CMM dberror page.
		assertEquals("/jsp/cmm/dberror.jsp", ReleaseManagerTest.call("/MigrationObjectTypeAction.ads", "action", "delete", "migrationObjectTypeId", "987654").getForwardedUrl());
	}

	@Test
	public void historyTypeDescriptionIsEdited() throws Exception {
		ReleaseManagerTest.call("/HistoryTypeAction.ads", "action", "listing");
		// Uses whatever history type is listed first. Its name is sent back unchanged, so only the
		// description changes.
		HistoryType first = (HistoryType) ((List<?>) ReleaseManagerTest.attr("historyTypeList")).get(0);
		ReleaseManagerTest.call("/HistoryTypeAction.ads", "action", "update", "historyTypeId", String.valueOf(first.getHistoryTypeId()),
				"historyTypeName", first.getHistoryTypeName(), "description", tag);
		assertEquals("com.ads.rm.stb.alert.historytypesuccesupdated", ReleaseManagerTest.attr("result"));
		ReleaseManagerTest.call("/HistoryTypeAction.ads", "action", "listing");
		// The first entry is read again, relying on the listing keeping the same entry first after
		// the update.
		assertEquals(tag, ((HistoryType) ((List<?>) ReleaseManagerTest.attr("historyTypeList")).get(0)).getDescription());
	}

	/** A scanned system's environment, as System Manager stores it; gives its SCE_ID. */
	private static int systemEnvironment(String system, String environment) throws Exception {
		// Both inserts share one connection. The commit runs only when auto-commit is off, so in
		// either case the rows are committed before the actions read them on their own
		// connections.
		try (java.sql.Connection con = com.brivonix.util.ADSConnectionPool.getConnection()) {
			java.sql.PreparedStatement ps = con.prepareStatement("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME) VALUES (?)", java.sql.Statement.RETURN_GENERATED_KEYS);
			ps.setString(1, system);
			ps.executeUpdate();
			// The first insert's generated key is the new SYSTEM_ID, used as the system of the
			// environment row.
			java.sql.ResultSet keys = ps.getGeneratedKeys();
			keys.next();
			ps = con.prepareStatement("INSERT INTO ACTIVE_SYS_CON_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, ?)", java.sql.Statement.RETURN_GENERATED_KEYS);
			ps.setInt(1, keys.getInt(1));
			ps.setString(2, environment);
			ps.executeUpdate();
			// keys now holds the second insert's generated key, the value this method returns.
			keys = ps.getGeneratedKeys();
			keys.next();
			if (!con.getAutoCommit())
				con.commit();
			return keys.getInt(1);
		}
	}

	@Test
	public void promotionMapOfAnEnvironmentIsSavedAndShown() throws Exception {
		ReleaseManagerTest.call("/EnvironmentAction.ads", "action", "create", "environmentName", tag, "description", "qa", "environmentType", "QA");
		int envId = environment(tag).getEnvironmentId();
		// Two environments of one system, DEV and QA, give the source and target ids of a
		// promotion.
		int from = systemEnvironment(tag + "sys", "DEV"), to = systemEnvironment(tag + "sys", "QA");
		// gridValues joins the three ids with colons; for example, envId 7, from 12 and to 13 give
		// '7:12:13'.
		ReleaseManagerTest.call("/EnvironmentAction.ads", "action", "saveEnvironmentsGrid", "gridValues", envId + ":" + from + ":" + to);
		ReleaseManagerTest.call("/EnvironmentAction.ads", "action", "loadEnvironmentsGrid", "mode", "edit");
		java.util.Map<?, ?> map = (java.util.Map<?, ?>) ReleaseManagerTest.attr("promoteEnvMap");
		// The first value of promoteEnvMap is checked as the promotion just saved.
		Environment promotion = (Environment) map.values().iterator().next();
		assertEquals(tag, promotion.getEnvironmentName());
		// sysEnvName is the source environment and promoteSysEnvName the target, matching from and
		// to above; promoteSysName is the scanned system's name.
		assertEquals("DEV", promotion.getSysEnvName());
		assertEquals("QA", promotion.getPromoteSysEnvName());
		assertEquals(tag + "sys", promotion.getPromoteSysName());
	}

	@Test
	public void formsAndDeleteViewsForwardToTheirPagesWithTheItemShown() throws Exception {
		// Creates one row in each table so the edit and delete views have an item to show.
		ReleaseManagerTest.call("/EnvironmentAction.ads", "action", "create", "environmentName", tag, "description", "dev", "environmentType", "DEV");
		ReleaseManagerTest.call("/MigrationStatusAction.ads", "action", "create", "migrationStatusName", tag, "description", "s", "fontColor", "black", "color", "white");
		ReleaseManagerTest.call("/MigrationObjectTypeAction.ads", "action", "create", "migrationObjectTypeName", tag, "description", "t");
		String e = String.valueOf(environment(tag).getEnvironmentId()), s = String.valueOf(status(tag).getMigrationStatusId()),
				t = String.valueOf(objectType(tag).getMigrationObjectTypeId());
		ReleaseManagerTest.call("/HistoryTypeAction.ads", "action", "listing");
		HistoryType history = (HistoryType) ((List<?>) ReleaseManagerTest.attr("historyTypeList")).get(0);
		// Short local names keep the expected list readable: three action paths and the CMM JSP
		// folder.
		String E = "/EnvironmentAction.ads", S = "/MigrationStatusAction.ads", T = "/MigrationObjectTypeAction.ads", j = "/jsp/cmm/";
		// Each expected string pairs a forwarded page with the value named by show's first
		// argument. For example, the empty view with property x gives 'environmentempty.jsp null',
		// and the new environment form gives 'new' from formMode.
		assertEquals(java.util.Arrays.asList(j + "environmentempty.jsp null", j + "environmentdeleteview.jsp " + e, j + "environmentform.jsp " + tag,
				j + "environmentform.jsp new", j + "statusempty.jsp null", j + "statusdeleteview.jsp " + s, j + "statusform.jsp " + tag, j + "objecttypeempty.jsp null",
				j + "objecttypedeleteview.jsp " + t, j + "objecttypeform.jsp " + tag, j + "historytypeform.jsp " + history.getDescription()),
				java.util.Arrays.asList(ReleaseManagerTest.show("x", E, "action", "empty"), ReleaseManagerTest.show("environmentId", E, "action", "deleteview", "ENVIRONMENTID", e),
						ReleaseManagerTest.show("environmentForm.environmentName", E, "action", "loadEnvironmentXML", "formMode", "edit", "environmentId", e),
						ReleaseManagerTest.show("formMode", E, "action", "loadEnvironmentXML", "formMode", "new"), ReleaseManagerTest.show("x", S, "action", "empty"),
						ReleaseManagerTest.show("migrationStatusId", S, "action", "deleteview", "MIGRATIONSTATUSID", s),
						ReleaseManagerTest.show("migrationStatusForm.migrationStatusName", S, "action", "loadMigrationStatusXML", "formMode", "edit", "migrationStatusId", s),
						ReleaseManagerTest.show("x", T, "action", "empty"), ReleaseManagerTest.show("migrationObjectTypeId", T, "action", "deleteview", "MIGRATIONOBJECTTYPEID", t),
						ReleaseManagerTest.show("migrationObjectTypeForm.migrationObjectTypeName", T, "action", "loadMigrationObjectTypeXML", "formMode", "edit",
								"migrationObjectTypeId", t),
						ReleaseManagerTest.show("historyTypeForm.description", "/HistoryTypeAction.ads", "action", "loadHistoryTypeXML", "historyTypeId",
								String.valueOf(history.getHistoryTypeId()))));
	}

	/** The release manager screen asks the licence (refused); behind it, the action loads the system tables that its tabs show. */
	@Test
	public void releaseManagerScreenIsRefusedByTheLicenceAndLoadsTheSystemTablesBehindIt() throws Exception {
		ReleaseManagerTest.call("/EnvironmentAction.ads", "action", "create", "environmentName", tag, "description", "e", "environmentType", "DEV");
		ReleaseManagerTest.call("/MigrationObjectTypeAction.ads", "action", "create", "migrationObjectTypeName", tag, "description", "t");
		// The licence refuses the release manager screen with 401, so the loading behind it is
		// done by calling the three ApplicationUtil init methods directly.
		assertEquals(401, ReleaseManagerTest.call("/ProjectAction.ads", "action", "releaseManager", "projectId", "1").getStatus());
		com.brivonix.util.ApplicationUtil.initMigrationObjectTypes();
		com.brivonix.util.ApplicationUtil.initMigrationStatusTypes();
		com.brivonix.util.ApplicationUtil.initMigrationEnvironments();
		// A word is added for each match, so one assertion shows which tagged rows were loaded;
		// when both are found the string is 'type environment '.
		String loaded = "";
		for (com.cs.cmm.util.MigrationObjectType t : com.brivonix.util.ApplicationUtil.getMigrationObjectTypes())
			loaded += t.getMigrationObjectTypeName().equals(tag) ? "type " : "";
		for (com.cs.cmm.util.MigrationEnvironment e : com.brivonix.util.ApplicationUtil.getMigrationEnvironments())
			loaded += e.getMigrationEnvironmentName().equals(tag) ? "environment " : "";
		// The first loaded release status is expected to be named New, and it is appended after
		// the matches to give 'type environment New'.
		assertEquals("type environment New", loaded + com.brivonix.util.ApplicationUtil.getMigrationStatusTypes().get(0).getMigrationStatusName());
	}
}
