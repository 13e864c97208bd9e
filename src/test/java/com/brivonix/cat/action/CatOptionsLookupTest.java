/*
 * Exercises the option-dialog lookups of /CATDialogAction.ads. Each test seeds database rows or a
 * system-manager table under a unique tag, dispatches the lookup as a signed-in admin and compares
 * the returned names, joined with semicolons, against what it seeded. One test writes a profile's
 * event script under the template's SCRIPTS folder, renames the profile through the action and
 * reads the script back under the new name. Another imports a template, saves a dialog for it and
 * checks the workflow link built for an old-version template. All requests go through the static
 * dispatch, attr and upload helpers of CodeAutomationTemplateTest.
 */
package com.brivonix.cat.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

import com.ads.api.beans.sm.SMTable;
import com.brivonix.report.servlet.ReportViewerTest;
import com.brivonix.resourcemanager.util.ICCConstants;
import com.brivonix.testsupport.AppHarness;

import unnamed.CatFilePathResolver;
import unnamed.SystemManagerHelperTest;

/** WF: the repository lists a template's option dialog offers (projects, subjects, mappings, systems, environments, tables, columns) and the per-profile event scripts. */
public class CatOptionsLookupTest {

	/**
	 * The nanoTime suffix keeps this instance's project, subject, mapping and system names apart
	 * from rows left by earlier runs, so equality checks on whole lists stay exact.
	 */
	private final String tag = "L" + System.nanoTime();

	/**
	 * Reads responseText as a list of Object[] rows and appends element 1 of each row plus a
	 * semicolon. For example, rows named M1 and M2 give "M1;M2;", and no rows give the empty
	 * string.
	 */
	private static String names(String... kv) throws Exception {
		CodeAutomationTemplateTest.dispatch("/CATDialogAction.ads", kv);
		StringBuilder names = new StringBuilder();
		for (Object row : (List<?>) CodeAutomationTemplateTest.attr("responseText"))
			names.append(((Object[]) row)[1]).append(';');
		return names.toString();
	}

	@Test
	public void projectsSubjectsAndMappingsAreListedForTheOptions() throws Exception {
		int project = ReportViewerTest.insertWithId(ICCConstants.PROJECT_TYPE, "INSERT INTO PROJECT (PROJ_ID, PROJ_NAME) VALUES (?, ?)", tag + "P");
		// The subject hangs directly under the project, with PARENT_SUBJECT_ID -1.
		int subject = ReportViewerTest.insertWithId(ICCConstants.SUBJECT_TYPE, "INSERT INTO SUBJECT_DETAILS (SUBJECT_ID, SUBJECT_NAME, PROJECT_ID, PARENT_SUBJECT_ID) VALUES (?, ?, ?, -1)",
				tag + "S", project);
		// M1 is tied to the subject, while M2 below is inserted with SUBJECT_ID -1. This lets
		// subject-level and project-level mapping lookups return different lists.
		ReportViewerTest.insertWithId(ICCConstants.DOCUMENT_TYPE, "INSERT INTO MAPPING_DETAILS (MAP_ID, MAP_NAME, PROJECT_ID, SUBJECT_ID) VALUES (?, ?, ?, ?)", tag + "M1", project, subject);
		ReportViewerTest.insertWithId(ICCConstants.DOCUMENT_TYPE, "INSERT INTO MAPPING_DETAILS (MAP_ID, MAP_NAME, PROJECT_ID, SUBJECT_ID) VALUES (?, ?, ?, -1)", tag + "M2", project);
		// The project list is checked with contains because the shared database may hold other
		// projects. The narrower lookups below use assertEquals, since only this tag's names can
		// match.
		assertTrue(names("action", "loadProjectsForCatOptions").contains(tag + "P;"));
		assertEquals(tag + "S;", names("action", "loadSubjectsForCatOptions", "projectName", tag + "P"));
		// Only M1 comes back for the subject, while the project lookup on the next line also
		// returns M2, expected in the order M1 then M2.
		assertEquals(tag + "M1;", names("action", "loadSubjectsMappingsForCatOptions", "subjectName", tag + "S"));
		assertEquals(tag + "M1;" + tag + "M2;", names("action", "loadProjectMappingsForCatOptions", "projectName", tag + "P"));
		// An unknown project name yields no rows, so names returns the empty string.
		assertEquals("", names("action", "loadSubjectsForCatOptions", "projectName", tag + "none"));
	}

	@Test
	public void systemsEnvironmentsTablesAndColumnsAreListedForTheOptions() throws Exception {
		// The assertions below rely on this call registering a system named by the tag, with a DEV
		// environment whose CUSTOMER table has the columns ID and NAME.
		SMTable table = SystemManagerHelperTest.createTableWithIndex(tag);
		assertTrue(names("action", "loadSystemsForCatOptions").contains(tag + ";"));
		assertEquals("DEV;", names("action", "loadSystemEnvironmentsForCatOptions", "systemName", tag));
		assertTrue(names("action", "loadSystemEnvironmentTablesForCatOptions", "systemName", tag, "envName", "DEV").contains("CUSTOMER;"));
		assertEquals("ID;NAME;", names("action", "loadSystemEnvironmentTableColumnsForCatOptions", "systemName", tag, "envName", "DEV", "tableName", "CUSTOMER"));
	}

	@Test
	public void aProfilesEventScriptIsRenamedWithItAndReadBack() throws Exception {
		AppHarness.start();
		// The template id is 800000 plus the nanoTime remainder modulo 100000. For example, a
		// remainder of 12345 gives 812345.
		String catId = String.valueOf(800000 + System.nanoTime() % 100000);
		File scripts = new File(CatFilePathResolver.getBasePath() + "/" + catId + "/Files/SCRIPTS");
		scripts.mkdirs();
		// The script file is named after the profile plus _events.js. After the rename the P1 file
		// must be gone, and its content must be readable for profile P9.
		Files.write(new File(scripts, "P1_events.js").toPath(), "onLoad();".getBytes(StandardCharsets.UTF_8));
		CodeAutomationTemplateTest.dispatch("/CATDialogAction.ads", "action", "UpdateSaveAndContinueScript", "catId", catId, "oldprofileName", "P1", "newprofileName", "P9");
		assertEquals("Saved successfully.", CodeAutomationTemplateTest.attr("responseText"));
		assertTrue(!new File(scripts, "P1_events.js").exists());
		assertEquals("onLoad();", CodeAutomationTemplateTest.dispatch("/CATDialogAction.ads", "action", "getScriptContentForProfile", "catId", catId, "profileName", "P9")
				.getContentAsString());
	}

	@Test
	public void anOldTemplatesWorkflowIsItsDefaultDialog() throws Exception {
		// This is a minimal import document with one CodegenTemplate. Overwrite replaces a
		// same-named template, and the new id is read from the upload request's catId attribute.
		String xml = "<AMM><CodegenTemplates><CodegenTemplate><Name>" + tag + "</Name><TabName>LTab</TabName></CodegenTemplate></CodegenTemplates></AMM>";
		CodeAutomationTemplateTest.upload("/CATAction.ads", tag + ".xml", xml.getBytes(StandardCharsets.UTF_8), "action", "importCodeAutomationTemplate", "uploadFlag", "overwrite");
		String catId = String.valueOf(CodeAutomationTemplateTest.lastUpload.getAttribute("catId"));
		// Nested levels are passed as strings: the tab is quoted into the profile's tabs array
		// text, and the profile into the dialog's profiles. Every id is 0.
		String tab = new JSONObject().put("tabName", "General").put("tabId", 0).put("tabProperties", "{}").put("components", "[]").toString();
		String profile = new JSONObject().put("profileId", 0).put("profileName", "P1").put("tabs", "[" + JSONObject.quote(tab) + "]").toString();
		CodeAutomationTemplateTest.dispatch("/CATDialogAction.ads", "action", "saveAndUpdateDialogOptions", "catId", catId, "dialogeProperties", new JSONObject()
				.put("dialogeName", tag + "D").put("dialogeId", 0).put("dialogProperties", "{}").put("defaultProfileId", 0).put("profiles", "[" + JSONObject.quote(profile) + "]").toString());
		// The response holds a LINK array. Its first entry must name the saved dialog and carry ID
		// and DIALOGID strings that parse to positive ints.
		CodeAutomationTemplateTest.dispatch("/CATDialogAction.ads", "action", "getFormatedWrkflwForOldVersionCAT", "catId", catId);
		JSONObject link = new JSONObject(String.valueOf(CodeAutomationTemplateTest.attr("responseText"))).getJSONArray("LINK").getJSONObject(0);
		assertEquals(tag + "D", link.getString("DIALOG_NAME"));
		assertTrue(link.toString(), Integer.parseInt(link.getString("ID")) > 0 && Integer.parseInt(link.getString("DIALOGID")) > 0);
	}
}
