/*
 * Drives the project and release screens end to end through an in-process harness. Most tests
 * create their own data under a name with a clock suffix, send request parameters to the .ads
 * actions, and check the forwarded page, a request attribute or the response body of that call.
 * The static helpers here are shared with the reports tests. call builds a fresh admin session
 * every time, so nothing carries over between calls except what the actions store. attr sees only
 * the most recent dispatch, so it must be read right after the call it checks, before any lookup
 * helper dispatches again.
 */
package com.cs.cmm.projects.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

import com.cs.cmm.projects.dao.Project;
import com.cs.cmm.projects.dao.ProjectForm;
import com.cs.cmm.projects.dao.Release;
import com.brivonix.testsupport.AppHarness;

/** CMM: projects and their releases created, listed, edited, validated, confirmed and deleted. */
public class ReleaseManagerTest {

	/**
	 * JUnit makes a new instance for every test method, so each test gets its own tag. The
	 * nanoTime suffix keeps project names and the saved user name apart between tests and runs,
	 * which matters because a duplicate project name is refused.
	 */
	private final String tag = "HRm" + System.nanoTime();

	/**
	 * Pairs up kv as name, value, name, value into an insertion-ordered map. An odd count throws
	 * ArrayIndexOutOfBoundsException on the last name, and a repeated name keeps its last value.
	 * Each call signs in a new admin session, so session attributes set by one call are not seen
	 * by the next.
	 */
	public static MockHttpServletResponse call(String path, String... kv) throws Exception {
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2)
			params.put(kv[i], kv[i + 1]);
		return AppHarness.dispatch(path, AppHarness.signedInSession("admin", "Administrator"), params);
	}

	/**
	 * Reads from whichever request AppHarness dispatched last. A lookup helper called in between
	 * replaces what the test wanted to check.
	 */
	public static Object attr(String name) {
		return AppHarness.lastRequest().getAttribute(name);
	}

	/** The id of the listed project of that name; 0 when not listed. */
	static int projectId(String name) throws Exception {
		// Lists every project and returns the first whose name matches exactly; the tag suffix
		// makes that match unique.
		call("/ProjectAction.ads", "action", "listing");
		for (Object p : (List<?>) attr("PROJECTS"))
			if (name.equals(((Project) p).getProjectName()))
				return ((Project) p).getProjectId();
		return 0;
	}

	/**
	 * Returns one "name:status" string per release of the project, e.g. "R1b:Validated", so a test
	 * can check the count and the migration status in one list.
	 */
	static List<String> releases(int projectId) throws Exception {
		call("/ReleaseAction.ads", "action", "listing", "PROJECTID", String.valueOf(projectId));
		List<String> names = new ArrayList<String>();
		for (Object r : (List<?>) attr("PROJECTRELEASES"))
			names.add(((Release) r).getReleaseName() + ":" + ((Release) r).getMigrationStatus().getMigrationStatusName());
		return names;
	}

	/**
	 * Uses the same listing as releases, but returns the id of the first release with that exact
	 * name, or 0 when none matches. Names are unique within a project because a duplicate create
	 * is refused.
	 */
	static int releaseId(int projectId, String name) throws Exception {
		call("/ReleaseAction.ads", "action", "listing", "PROJECTID", String.valueOf(projectId));
		for (Object r : (List<?>) attr("PROJECTRELEASES"))
			if (name.equals(((Release) r).getReleaseName()))
				return ((Release) r).getReleaseId();
		return 0;
	}

	@Test
	public void projectsAreCreatedListedEditedAndDeleted() throws Exception {
		// The first create sets a resource name through the nested property path
		// resourceDetails.resourceName and must land on the result page.
		assertEquals("/jsp/cmm/resultpage.jsp", call("/ProjectAction.ads", "action", "create", "projectName", tag + "a", "projectDescription", "first",
				"resourceDetails.resourceName", "Ann").getForwardedUrl());
		call("/ProjectAction.ads", "action", "create", "projectName", tag + "b", "projectDescription", "second");
		int a = projectId(tag + "a"), b = projectId(tag + "b");
		assertTrue(a > 0 && b > 0);

		// A second project with an existing name forwards to the database error page instead of
		// being added.
		assertEquals("/jsp/cmm/dberror.jsp", call("/ProjectAction.ads", "action", "create", "projectName", tag + "b").getForwardedUrl());
		// Renames project a to tag + "A", which differs from the old name only in case. The result
		// attribute carries a message key, not text.
		call("/ProjectAction.ads", "action", "update", "projectId", String.valueOf(a), "projectName", tag + "A", "projectDescription", "changed");
		assertEquals("com.ads.rm.stb.alert.projsuccesupdated", attr("result"));
		call("/ProjectAction.ads", "action", "view", "PROJECTID", String.valueOf(a));
		ProjectForm viewed = (ProjectForm) attr("releaseProjectForm");
		assertEquals(tag + "A", viewed.getProjectName());
		assertEquals("changed", viewed.getProjectDescription());
		// isItemExist answers about the new name. String.valueOf lets the check pass whether
		// responseText holds a String or a Boolean.
		call("/ProjectAction.ads", "action", "isItemExist", "formName", "project", "itemName", tag + "A");
		assertEquals("true", String.valueOf(attr("responseText")));

		call("/ProjectAction.ads", "action", "delete", "projectId", String.valueOf(b));
		// The delete reply is a success flag and a message separated by a backtick. projectId then
		// returns 0 because the project is no longer listed.
		assertEquals("true`Project deleted successfully.", attr("responseText"));
		assertEquals(0, projectId(tag + "b"));
	}

	@Test
	public void releasesAreCreatedEditedValidatedConfirmedAndDeleted() throws Exception {
		call("/ProjectAction.ads", "action", "create", "projectName", tag, "projectDescription", "p");
		int project = projectId(tag);
		String p = String.valueOf(project);
		// R1 gets every field, including owner and change control number. R2 below gets only name,
		// description and date, so both a full and a sparse create are exercised.
		call("/ReleaseAction.ads", "action", "create", "projectId", p, "releaseName", "R1", "releaseDescription", "one", "releaseDate", "12/31/2026",
				"releaseOwner", "admin", "changeControllNumber", "CC1");
		assertEquals("com.ads.rm.stb.alert.releasesuccescreated", attr("result"));
		call("/ReleaseAction.ads", "action", "create", "projectId", p, "releaseName", "R2", "releaseDescription", "two", "releaseDate", "01/15/2027");
		assertEquals(2, releases(project).size());
		// A second R2 in the same project is refused with the database error page, and
		// isReleaseNameExisting then reports the name as taken.
		assertEquals("/jsp/cmm/dberror.jsp", call("/ReleaseAction.ads", "action", "create", "projectId", p, "releaseName", "R2").getForwardedUrl());
		call("/ReleaseAction.ads", "action", "isReleaseNameExisting", "releaseName", "R2", "projectId", p);
		assertEquals("true", String.valueOf(attr("responseText")));

		String r1 = String.valueOf(releaseId(project, "R1"));
		call("/ReleaseAction.ads", "action", "update", "releaseId", r1, "projectId", p, "releaseName", "R1b", "releaseDescription", "one b",
				"releaseDate", "12/30/2026", "releaseOwner", "admin", "changeControllNumber", "CC2");
		// getReleaseDetails writes JSON to the response body with each field as an array, so
		// values are read at index 0. The new name and the new change control number must both
		// show.
		JSONObject details = new JSONObject(call("/ReleaseAction.ads", "action", "getReleaseDetails", "RELEASEID", r1).getContentAsString());
		assertEquals("R1b", details.getJSONArray("releaseName").getString(0));
		assertEquals("CC2", details.getJSONArray("changeControlNo").getString(0));

		// Validate comes before confirm, and the listing is checked after each step for the status
		// name.
		call("/ReleaseAction.ads", "action", "releasevalidate", "releaseId", r1);
		assertEquals("com.ads.rm.stb.alert.releasesuccessvalidated", attr("result"));
		assertTrue(releases(project).contains("R1b:Validated"));
		call("/ReleaseAction.ads", "action", "releaseconfirm", "releaseId", r1);
		assertEquals("com.ads.rm.stb.alert.releasesuccesconfirmed", attr("result"));
		assertTrue(releases(project).contains("R1b:Confirmed"));

		// Deleting R2 leaves only R1b, so the count drops from 2 to 1.
		call("/ReleaseAction.ads", "action", "delete", "releaseId", String.valueOf(releaseId(project, "R2")), "projectId", p);
		assertEquals(1, releases(project).size());
	}

	@Test
	public void aReleaseDateThatDoesNotExistIsNotSavedAsAnotherDate() throws Exception {
		call("/ProjectAction.ads", "action", "create", "projectName", tag, "projectDescription", "p");
		int project = projectId(tag);
		// The date string names a day that February never has. The check below requires the
		// release to be stored with no date rather than with some other valid date.
		call("/ReleaseAction.ads", "action", "create", "projectId", String.valueOf(project), "releaseName", "R1", "releaseDate", "02/30/2027");
		call("/ReleaseAction.ads", "action", "listing", "PROJECTID", String.valueOf(project));
		// The new project holds only R1, so index 0 is that release.
		assertEquals(null, ((Release) ((List<?>) attr("PROJECTRELEASES")).get(0)).getReleaseDate());
	}

	@Test
	public void releaseObjectsMoveToAnotherReleaseAndTheReleaseKeepsItsHistory() throws Exception {
		call("/ProjectAction.ads", "action", "create", "projectName", tag, "projectDescription", "p");
		int project = projectId(tag);
		for (String r : new String[] { "R1", "R2" })
			call("/ReleaseAction.ads", "action", "create", "projectId", String.valueOf(project), "releaseName", r, "releaseDate", "12/31/2026");
		String r1 = String.valueOf(releaseId(project, "R1")), r2 = String.valueOf(releaseId(project, "R2"));
		// Objects are created with PROJECTID 0 and attached only through RELEASEID.
		for (String o : new String[] { "A", "B" })
			call("/MigrationObjectAction.ads", "action", "create", "PROJECTID", "0", "RELEASEID", r1, "migrationObjectName", o, "migrationObjectTypeId", "1");
		call("/MigrationObjectAction.ads", "action", "listing", "RELEASEID", r1);
		// Joins the listed ids with commas and no leading comma, e.g. ids 41 and 42 give "41,42",
		// the format the move action takes in migObjectIds.
		StringBuilder ids = new StringBuilder();
		for (Object o : (List<?>) attr("MIGRATIONOBJECTS"))
			ids.append(ids.length() == 0 ? "" : ",").append(((com.cs.cmm.projects.dao.MigrationObject) o).getMigrationObjectId());

		call("/ProjectAction.ads", "action", "move", "migObjectIds", ids.toString(), "tgtRelId", r2);
		// The message begins with the number of objects moved, here 2.
		assertEquals("2Release Objects are sucessfully moved", attr("result"));
		call("/MigrationObjectAction.ads", "action", "getMigrationObjectNames", "releaseId", r2);
		assertEquals("A,B", attr("result"));
		// After the move R1 lists no objects, so the move does not leave copies behind.
		call("/MigrationObjectAction.ads", "action", "listing", "RELEASEID", r1);
		assertTrue(((List<?>) attr("MIGRATIONOBJECTS")).isEmpty());
		String[] moved = ids.toString().split(",");
		// Here migObjectIds packs the project, the target release, the first moved object id and
		// the word move, colon-separated, e.g. "7:12:41:move". tgtMigId names the second object.
		// Afterwards R2 names only A.
		call("/ProjectAction.ads", "action", "replaceMigration", "migObjectIds", project + ":" + r2 + ":" + moved[0] + ":move", "tgtMigId", moved[1], "tgtRelId", r2);
		assertEquals("Release Object has been sucessfully replaced.", attr("result"));
		call("/MigrationObjectAction.ads", "action", "getMigrationObjectNames", "releaseId", r2);
		assertEquals("A", attr("result"));

		// After R1 is renamed, HistoryAction is asked for the entries of r1 under the release
		// object type and must return exactly two.
		call("/ReleaseAction.ads", "action", "update", "releaseId", r1, "projectId", String.valueOf(project), "releaseName", "R1b", "releaseDate", "12/31/2026");
		call("/HistoryAction.ads", "OBJECTID", r1, "OBJECTTYPEID", com.ads.api.beans.common.AMMObjectTypes.RM_RELEASE_ID);
		assertEquals(2, ((List<?>) attr("HISTORYLIST")).size());
	}

	@Test
	public void sortingSettingsAreSavedForTheUser() throws Exception {
		// The settings are saved under the tag as user name, so runs don't share settings. Save
		// takes the name as "userName" while the load below takes "username".
		call("/ProjectAction.ads", "action", "saveSortingSettings", "type", "save", "userName", tag, "projectSortingBy", "name", "projectSortingOn", "DESC",
				"releaseSortingBy", "date", "releaseSortingOn", "ASC");
		call("/ProjectAction.ads", "action", "loadSortingSettingsForm", "username", tag);
		// The loaded map uses its own keys: projectSortingOn comes back under
		// RELEASEMANAGER_PROJECT_SORTINGORDER_ON and releaseSortingBy under
		// RELEASEMANAGER_RELEASE_SORTINGORDER_BY.
		Map<?, ?> settings = (Map<?, ?>) attr("sortSettings");
		assertEquals("DESC", settings.get("RELEASEMANAGER_PROJECT_SORTINGORDER_ON"));
		assertEquals("date", settings.get("RELEASEMANAGER_RELEASE_SORTINGORDER_BY"));
	}

	/** The forward of the call, then the attribute shown (a "form.property" reads the property of the form bean). */
	public static String show(String shown, String path, String... kv) throws Exception {
		// Dispatches first so that attr reads this call's request.
		String url = call(path, kv).getForwardedUrl();
		// Only the first two dot-separated parts are used: the attribute name, and one bean
		// property read through PropertyUtils. With no dot, the attribute itself is shown. A
		// missing attribute prints as "null", e.g. "/jsp/cmm/rmsettings.jsp null".
		String[] f = shown.split("\\.");
		Object v = attr(f[0]);
		return url + " " + (f.length > 1 ? org.apache.commons.beanutils.PropertyUtils.getProperty(v, f[1]) : v);
	}

	@Test
	public void screensOfProjectsReleasesAndObjectsForwardToTheirPagesWithTheObjectShown() throws Exception {
		call("/ProjectAction.ads", "action", "create", "projectName", tag, "projectDescription", "p");
		String p = String.valueOf(projectId(tag));
		call("/ReleaseAction.ads", "action", "create", "projectId", p, "releaseName", "R1", "releaseDate", "12/31/2026");
		String r = String.valueOf(releaseId(Integer.parseInt(p), "R1"));
		for (String o : new String[] { "A", "B" })
			call("/MigrationObjectAction.ads", "action", "create", "PROJECTID", "0", "RELEASEID", r, "migrationObjectName", o, "migrationObjectTypeId", "1");
		call("/MigrationObjectAction.ads", "action", "listing", "RELEASEID", r);
		// Takes the first listed object's id; the expected results below show that object's name
		// as A.
		String o = String.valueOf(((com.cs.cmm.projects.dao.MigrationObject) ((List<?>) attr("MIGRATIONOBJECTS")).get(0)).getMigrationObjectId());
		String M = "/MigrationObjectAction.ads", R = "/ReleaseAction.ads", P = "/ProjectAction.ads";
		List<String> shown = new ArrayList<String>();
		shown.add(show("releaseProjectForm.projectName", P, "action", "deleteview", "PROJECTID", p));
		for (String screen : new String[] { "rmSystemTables", "rmSettings", "rmEnvironments", "rmReleaseObjectTypes", "rmReleaseStatus", "rmHistoryTypes" })
			shown.add(show("x", P, "action", screen));
		shown.add(show("projectId", R, "action", "empty", "PROJECTID", p));
		shown.add(show("releaseId", R, "action", "viewRelease", "RELEASEID", r, "PROJECTID", p));
		for (String screen : new String[] { "validateview", "confirmview", "deleteview" })
			shown.add(show("releaseId", R, "action", screen, "RELEASEID", r));
		shown.add(show("releaseForm.releaseName", R, "action", "loadReleaseForm", "formMode", "edit", "releaseId", r, "projectId", p));
		// In new mode the form echoes the releaseDate parameter back.
		shown.add(show("releaseDate", R, "action", "loadReleaseForm", "formMode", "new", "projectId", p, "releaseDate", "12/31/2026"));
		shown.add(show("mapcriteria", R, "action", "getMMMappingsList", "releaseId", r, "mapcriteria", "all"));
		shown.add(show("loadflag", R, "action", "getCodesetslisting", "releaseId", r));
		shown.add(show("loadflag", R, "action", "getCodeMaplisting", "releaseId", r));
		shown.add(show("migObjId", P, "action", "loadMoveMigObjXml", "migObjectIds", o));
		shown.add(show("migobjnames", M, "action", "empty", "RELEASEID", r));
		for (String screen : new String[] { "validateview", "confirmview" })
			shown.add(show("migrationObjectId", M, "action", screen, "MIGRATIONOBJECTID", o));
		shown.add(show("migrationObjectForm.migrationObjectName", M, "action", "deleteview", "MIGRATIONOBJECTID", o));
		shown.add(show("MIGRATIONOBJECTIDS", M, "action", "sendemailview", "MIGRATIONOBJECTIDS", o));
		shown.add(show("migrationObjectForm.migrationObjectName", M, "action", "loadMigrationObjectXML", "formMode", "edit", "migrationObjectId", o));
		shown.add(show("releaseDate", M, "action", "loadMigrationObjectXML", "formMode", "new", "releaseId", r, "migobjtypeid", "1", "treeName", "t"));
		String j = "/jsp/cmm/";
		// Entries are expected in the same order as the show calls above, and the one list
		// comparison shows every screen's result on failure.
		assertEquals(java.util.Arrays.asList(j + "projectdeleteview.jsp " + tag, j + "rmsystemtables.jsp null", j + "rmsettings.jsp null", j + "rmenvironments.jsp null",
				j + "rmreleaseobjecttypes.jsp null", j + "rmreleasestatus.jsp null", j + "rmhistorytypes.jsp null", j + "releaseempty.jsp " + p,
				j + "releaseviewrelease.jsp " + r, j + "releasevalidateview.jsp " + r, j + "releaseconfirmview.jsp " + r, j + "releasedeleteview.jsp " + r,
				j + "releasesform.jsp R1", j + "releasesform.jsp 12/31/2026", j + "exporttree.jsp all",
				j + "codesettree.jsp codeset", j + "codesettree.jsp codemap", j + "movemigobj.jsp " + o, j + "migrationobjectempty.jsp A,B", j + "migrationobjectvalidateview.jsp " + o,
				j + "migrationobjectconfirmview.jsp " + o, j + "migrationobjectdeleteview.jsp A", j + "migrationobjectsendemail.jsp " + o,
				j + "migrationobjectform.jsp A", j + "migrationobjectentry.jsp 12/31/2026"), shown);
	}

	/**
	 * Prepends action=method to the given pairs and dispatches to ReleaseAction. It then renders
	 * combolist, a list of String arrays, as "[a:b, c:d]" by joining each array with colons. For
	 * example, {"1","New"} and {"2","In Progress"} give "[1:New, 2:In Progress]".
	 */
	static String combo(String method, String... kv) throws Exception {
		List<String> kvs = new ArrayList<String>(java.util.Arrays.asList("action", method));
		kvs.addAll(java.util.Arrays.asList(kv));
		call("/ReleaseAction.ads", kvs.toArray(new String[0]));
		List<String> items = new ArrayList<String>();
		for (Object c : (List<?>) attr("combolist"))
			items.add(String.join(":", (String[]) c));
		return items.toString();
	}

	@Test
	public void chartsCombosAndCountsShowTheProjectsReleasesAndObjects() throws Exception {
		// The resource name Ann is set at create so that getProjectDetails can return it beside
		// the project name.
		call("/ProjectAction.ads", "action", "create", "projectName", tag, "projectDescription", "p", "resourceDetails.resourceName", "Ann");
		int project = projectId(tag);
		String p = String.valueOf(project);
		call("/ReleaseAction.ads", "action", "create", "projectId", p, "releaseName", "R1", "releaseDate", "12/31/2026", "releaseOwner", "admin");
		call("/ReleaseAction.ads", "action", "create", "projectId", p, "releaseName", "R2", "releaseDate", "01/15/2027");
		String r = String.valueOf(releaseId(project, "R1"));
		for (String o : new String[] { "A", "B" })
			call("/MigrationObjectAction.ads", "action", "create", "PROJECTID", "0", "RELEASEID", r, "migrationObjectName", o, "migrationObjectTypeId", "1");
		JSONObject details = new JSONObject(call("/ProjectAction.ads", "action", "getProjectDetails", "projectId", p).getContentAsString());
		assertEquals(tag + " Ann", details.getJSONArray("projectName").getString(0) + " " + details.getJSONArray("resourceName").getString(0));
		// The project has two releases and two objects and reports 4; release R1 holds the two
		// objects and reports 2.
		call("/ProjectAction.ads", "action", "getDeleteObjectsCount", "objectMode", "project", "objectId", p);
		assertEquals("4", attr("responseText"));
		call("/ProjectAction.ads", "action", "getDeleteObjectsCount", "objectMode", "release", "objectId", r);
		assertEquals("2", attr("responseText"));
		// R1 has owner admin and R2 none, so each owner, the empty name included, counts one
		// release.
		assertEquals("[{\"name\":\"\",\"count\":1},{\"name\":\"admin\",\"count\":1}]",
				call("/ProjectAction.ads", "action", "getUserAssignedToReleases", "projectId", p).getContentAsString());
		// Both objects of R1 are New and have no assigned user, giving a count of 2 under New and
		// under the empty name.
		assertEquals("[{\"name\":\"New\",\"count\":2}]", call("/ReleaseAction.ads", "action", "getChartData", "releaseId", r).getContentAsString());
		assertEquals("[{\"name\":\"\",\"count\":2}]", call("/ReleaseAction.ads", "action", "getUserAssignedToReleaseObjects", "releaseId", r).getContentAsString());
		// With isRelease true the combo lists the project's two releases as id:name with R1 first;
		// with false it lists projects as id:name.
		assertEquals("[" + r + ":R1, " + releaseId(project, "R2") + ":R2]", combo("getProjectAndReleaseCombo", "isRelease", "true", "projectId", p));
		assertTrue(combo("getProjectAndReleaseCombo", "isRelease", "false", "projectId", p).contains(p + ":" + tag));
		assertTrue(combo("getUsers").contains("admin:Administrator"));
		assertTrue(combo("getObjectTypes").contains("1:Data Item"));
		// List toString separates entries with ", ", so this checks that New and In Progress
		// appear as adjacent entries with ids 1 and 2.
		assertTrue(combo("getReleaseStatuses").contains("1:New, 2:In Progress"));
		// The scheduler data must include R1 among the releases it puts in PROJECT_RELEASE_LIST.
		call("/ReleaseAction.ads", "action", "getShedularData");
		List<String> scheduled = new ArrayList<String>();
		for (Object o : (List<?>) attr("PROJECT_RELEASE_LIST"))
			scheduled.add(((Release) o).getReleaseId() + ":" + ((Release) o).getReleaseName());
		assertTrue(scheduled.contains(r + ":R1"));
		call("/ProjectAction.ads", "action", "getListForMove");
		List<String> movable = new ArrayList<String>();
		for (Object o : (List<?>) attr("PROJECTLIST"))
			movable.add(((Project) o).getProjectName());
		assertTrue(movable.contains(tag));
	}

	@Test
	public void moveAndReplaceWithoutAChosenObjectSaySo() throws Exception {
		// An empty id list yields a message in result rather than an error, and move and replace
		// word it differently.
		call("/ProjectAction.ads", "action", "move", "migObjectIds", "", "tgtRelId", "1");
		assertEquals("No release objects are selected", attr("result"));
		call("/ProjectAction.ads", "action", "replaceMigration", "migObjectIds", "", "tgtMigId", "1", "tgtRelId", "1");
		assertEquals("No release object is selected", attr("result"));
	}
}
