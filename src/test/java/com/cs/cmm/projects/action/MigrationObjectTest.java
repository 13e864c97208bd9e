/*
 * Tests the migration objects of a release through the release-side action and download endpoints,
 * using request helpers shared with other tests. Each test makes its own project and release under
 * a nanoTime tag, then creates objects with or without an uploaded file and checks them through
 * the listing, view, download, status changes, name list, mail, print and delete. Other tests
 * create objects from chosen mapping and codeset entries, check that a failed create leaves
 * nothing, and read the rows of a code map inserted directly into the database. Much of the
 * checking relies on the listing returning objects in the order they were created.
 */
package com.cs.cmm.projects.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

import com.brivonix.cat.action.CodeAutomationTemplateTest;
import com.cs.cmm.projects.dao.MigrationObject;
import com.cs.cmm.projects.dao.MigrationObjectForm;

/** CMM: the objects of a release: created with their file, listed, edited, validated, confirmed, downloaded and deleted. */
public class MigrationObjectTest {

	/**
	 * Unique per instance, so each test's project name is new.
	 */
	private final String tag = "HMo" + System.nanoTime();

	/**
	 * Creates a project and a release named R in it and returns the release id as text, since the
	 * endpoints take string parameters.
	 */
	private String release() throws Exception {
		ReleaseManagerTest.call("/ProjectAction.ads", "action", "create", "projectName", tag, "projectDescription", "p");
		int project = ReleaseManagerTest.projectId(tag);
		ReleaseManagerTest.call("/ReleaseAction.ads", "action", "create", "projectId", String.valueOf(project), "releaseName", "R", "releaseDate", "12/31/2026");
		return String.valueOf(ReleaseManagerTest.releaseId(project, "R"));
	}

	/**
	 * Lists the release's objects in the server's order; the tests index them by creation order.
	 */
	private static List<MigrationObject> listed(String releaseId) throws Exception {
		ReleaseManagerTest.call("/MigrationObjectAction.ads", "action", "listing", "RELEASEID", releaseId);
		List<MigrationObject> objects = new ArrayList<MigrationObject>();
		for (Object o : (List<?>) ReleaseManagerTest.attr("MIGRATIONOBJECTS"))
			objects.add((MigrationObject) o);
		return objects;
	}

	@Test
	public void objectsOfAReleaseAreCreatedListedEditedValidatedConfirmedAndDeleted() throws Exception {
		String releaseId = release();
		CodeAutomationTemplateTest.upload("/MigrationObjectAction.ads", "migrationFile", "deploy.sql", "create table t(a int);".getBytes(StandardCharsets.UTF_8),
				"action", "create", "PROJECTID", "0", "RELEASEID", releaseId, "migrationObjectName", "MO1", "migrationObjectDescription", "first",
				"migrationObjectTypeId", "1", "migrationObjectLiveDate", "12/31/2026", "migrationObjectOwner", "admin");
		assertEquals("com.ads.rm.stb.alert.migrtionobjsuccescreated", CodeAutomationTemplateTest.lastUpload.getAttribute("result"));
		// The second object is created without a file, so it is sent as a plain request rather
		// than an upload.
		ReleaseManagerTest.call("/MigrationObjectAction.ads", "action", "create", "PROJECTID", "0", "RELEASEID", releaseId, "migrationObjectName", "MO2",
				"migrationObjectDescription", "second", "migrationObjectTypeId", "1");
		List<MigrationObject> objects = listed(releaseId);
		assertEquals(2, objects.size());
		assertEquals("MO1", objects.get(0).getMigrationObjectName());
		// Ids come from the listing, since the create responses do not carry them.
		String first = String.valueOf(objects.get(0).getMigrationObjectId()), second = String.valueOf(objects.get(1).getMigrationObjectId());

		MockHttpServletResponse file = ReleaseManagerTest.call("/MigrationObjectDownload.ads", "MIGRATIONOBJECTID", first);
		assertEquals("attachment;filename=\"deploy.sql\"", file.getHeader("Content-disposition"));
		assertEquals("create table t(a int);", file.getContentAsString());

		// The update sends no file; the view below checks only the changed name and description.
		ReleaseManagerTest.call("/MigrationObjectAction.ads", "action", "update", "migrationObjectId", first, "migrationObjectName", "MO1b",
				"migrationObjectDescription", "first b", "migrationObjectTypeId", "1");
		assertEquals("com.ads.rm.stb.alert.migrtionobjsuccesupdated", ReleaseManagerTest.attr("result"));
		ReleaseManagerTest.call("/MigrationObjectAction.ads", "action", "view", "MIGRATIONOBJECTID", first);
		MigrationObjectForm viewed = (MigrationObjectForm) ReleaseManagerTest.attr("migrationObjectForm");
		assertEquals("MO1b", viewed.getMigrationObjectName());
		assertEquals("first b", viewed.getMigrationObjectDescription());

		// Validation and then confirmation each move the first object's status, read back from a
		// fresh listing each time.
		ReleaseManagerTest.call("/MigrationObjectAction.ads", "action", "migrationobjectvalidate", "migrationObjectId", first);
		assertEquals("Validated", listed(releaseId).get(0).getMigrationStatus().getMigrationStatusName());
		ReleaseManagerTest.call("/MigrationObjectAction.ads", "action", "migrationobjectconfirm", "migrationObjectId", first);
		assertEquals("Confirmed", listed(releaseId).get(0).getMigrationStatus().getMigrationStatusName());
		ReleaseManagerTest.call("/MigrationObjectAction.ads", "action", "getMigrationObjectNames", "releaseId", releaseId);
		// The name list is comma-joined in listing order and shows the updated name.
		assertEquals("MO1b,MO2", ReleaseManagerTest.attr("result"));

		ReleaseManagerTest.call("/MigrationObjectAction.ads", "action", "delete", "migrationObjectId", second);
		assertEquals("com.ads.rm.stb.alert.migrtionobjsuccesdeleted", ReleaseManagerTest.attr("result"));
		// Deleting the second object leaves the first, so the count drops from 2 to 1.
		assertEquals(1, listed(releaseId).size());
	}

	@Test
	public void objectIsMailedWithItsDetailsAndTheLinkToItsFile() throws Exception {
		String releaseId = release();
		CodeAutomationTemplateTest.upload("/MigrationObjectAction.ads", "migrationFile", "deploy.sql", "select 1;".getBytes(StandardCharsets.UTF_8), "action", "create",
				"PROJECTID", "0", "RELEASEID", releaseId, "migrationObjectName", "Mailed", "migrationObjectDescription", "to mail", "migrationObjectTypeId", "1");
		String id = String.valueOf(listed(releaseId).get(0).getMigrationObjectId());
		com.icegreen.greenmail.util.GreenMail smtp = com.cs.cmm.admin.systables.action.EmailSettingsTest.smtp();
		try {
			ReleaseManagerTest.call("/MigrationObjectAction.ads", "action", "sendemail", "migrationObjectId", id, "emails", "dev@example.com;ops@example.com");
			assertEquals("com.ads.rm.stb.alert.migrtionobjsuccessentmail", ReleaseManagerTest.attr("result"));
			// Mail is sent in the background, so this polls up to 100 times at 100 ms, about 10 s,
			// until both copies arrive.
			for (int i = 0; i < 100 && smtp.getReceivedMessages().length < 2; i++)
				Thread.sleep(100); // sent in the background
			// The two addresses are separated by ';'; one copy arrives per recipient and each
			// lists both.
			assertEquals(2, smtp.getReceivedMessages().length);
			javax.mail.internet.MimeMessage mail = smtp.getReceivedMessages()[0];
			assertTrue(mail.getSubject(), mail.getSubject().endsWith(": Mailed"));
			assertEquals(2, mail.getAllRecipients().length);
			String body = com.icegreen.greenmail.util.GreenMailUtil.getBody(mail);
			// The body must hold the description and a link to this object's download, labelled
			// with the file name.
			assertTrue(body, body.contains("Description: to mail") && body.contains("/MigrationObjectDownload.ads?MIGRATIONOBJECTID=" + id + "\">deploy.sql</a>"));
		} finally {
			// The test mail server is stopped even when an assertion fails, so later tests can
			// start their own.
			smtp.stop();
		}
		// For an object id that does not exist, sendemail forwards to the database error page.
		assertEquals("/jsp/cmm/dberror.jsp", ReleaseManagerTest.call("/MigrationObjectAction.ads", "action", "sendemail", "migrationObjectId", "-1").getForwardedUrl());
	}

	@Test
	public void printShowsEachObjectGiven() throws Exception {
		String releaseId = release();
		for (String name : new String[] { "A", "B" })
			ReleaseManagerTest.call("/MigrationObjectAction.ads", "action", "create", "PROJECTID", "0", "RELEASEID", releaseId, "migrationObjectName", name,
					"migrationObjectTypeId", "1");
		List<MigrationObject> objects = listed(releaseId);
		// Object ids are passed comma-separated, and the printed details must come back in the
		// same order.
		ReleaseManagerTest.call("/MigrationObjectAction.ads", "action", "print", "MIGRATIONOBJECTIDS",
				objects.get(0).getMigrationObjectId() + "," + objects.get(1).getMigrationObjectId());
		List<?> printed = (List<?>) ReleaseManagerTest.attr("MIGRATIONOBJECTDETAILS");
		assertEquals(2, printed.size());
		assertTrue("B".equals(((MigrationObject) printed.get(1)).getMigrationObjectName()));
	}

	@Test
	public void anObjectThatIsNotSavedLeavesNoRowInTheRelease() throws Exception {
		String releaseId = release();
		// The long live-time text is expected to stop the save; the empty name list then shows
		// that no row was left in the release.
		ReleaseManagerTest.call("/MigrationObjectAction.ads", "action", "create", "PROJECTID", "0", "RELEASEID", releaseId, "migrationObjectName", "MO9",
				"migrationObjectTypeId", "1", "migrationObjectLiveTime", "after the evening batch has finished");
		ReleaseManagerTest.call("/MigrationObjectAction.ads", "action", "getMigrationObjectNames", "releaseId", releaseId);
		assertEquals("", ReleaseManagerTest.attr("result"));
	}

	@Test
	public void objectsAreCreatedFromChosenMappingsAndCodesets() throws Exception {
		String releaseId = release();
		// Mapping entries are comma-separated, each with colon-separated fields whose fourth is
		// the object name, so this makes MapA and MapB.
		ReleaseManagerTest.call("/MigrationObjectAction.ads", "action", "create", "PROJECTID", "0", "RELEASEID", releaseId, "migrationObjectTypeId", "1",
				"mapType", "mapping", "migrationObjectNames", "1:2:33:MapA:1.0,1:2:34:MapB:2.0");
		assertEquals("com.ads.rm.stb.alert.migrtionobjsuccescreated", ReleaseManagerTest.attr("result"));
		// A codeset entry has two fields, and its second, CodesetX, becomes the name.
		ReleaseManagerTest.call("/MigrationObjectAction.ads", "action", "create", "PROJECTID", "0", "RELEASEID", releaseId, "migrationObjectTypeId", "2",
				"mapType", "codeset", "migrationObjectNames", "5:CodesetX");
		List<MigrationObject> objects = listed(releaseId);
		List<String> names = new ArrayList<String>();
		for (MigrationObject object : objects)
			names.add(object.getMigrationObjectName());
		// Sorted because the order across the two creates is not asserted.
		java.util.Collections.sort(names);
		assertEquals("[CodesetX, MapA, MapB]", names.toString());
	}

	@Test
	public void codeMappingObjectShowsTheRowsOfItsCodeMap() throws Exception {
		ReleaseManagerTest.call("/ProjectAction.ads", "action", "listing");
		// nanoTime % 100000 lies between -99999 and 99999, so the map id falls within 700001 to
		// 899999.
		int map = 800000 + (int) (System.nanoTime() % 100000);
		try (java.sql.Connection con = com.brivonix.util.ADSConnectionPool.getConnection();
				java.sql.PreparedStatement ps = con.prepareStatement("INSERT INTO CSM_MAPPING_SPEC (CSM_MAP_ID, SRC_SYS_OR_ENV_NAME, TGT_SYS_OR_ENV_NAME) VALUES (?, ?, ?)")) {
			// Two rows for the same map, sources tag+A and tag+B, both with target tag+T.
			for (String side : new String[] { "A", "B" }) {
				ps.setInt(1, map);
				ps.setString(2, tag + side);
				ps.setString(3, tag + "T");
				ps.executeUpdate();
			}
			// Committed only when the connection is not in auto-commit mode, so the action's
			// separate connection can see the rows.
			if (!con.getAutoCommit())
				con.commit();
		}
		ReleaseManagerTest.call("/MigrationObjectAction.ads", "action", "getCodeMappingGridInfo", "mapId", String.valueOf(map));
		List<String> rows = new ArrayList<String>();
		for (Object r : (List<?>) ReleaseManagerTest.attr("mapinfoList"))
			rows.add(((com.brivonix.codesetmanager.vo.CodesetMappingSpecVo) r).getSourceSystem() + ">" + ((com.brivonix.codesetmanager.vo.CodesetMappingSpecVo) r).getTargetSystem());
		// The grid must return both rows, source before target, in insertion order.
		assertEquals("[" + tag + "A>" + tag + "T, " + tag + "B>" + tag + "T]", rows.toString());
	}
}
