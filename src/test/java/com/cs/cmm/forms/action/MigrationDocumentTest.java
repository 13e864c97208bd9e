/*
 * Drives the migration document action and download endpoints through request helpers shared with
 * other tests, following one document from upload to deletion. Two documents are uploaded under
 * this run's tag, found again by paging the listing, viewed, replaced with a new file, downloaded,
 * passed through the empty, delete-view and edit-form actions, and then deleted. No state is kept
 * between calls except what the server stores and the tag, which keeps this run's names apart from
 * rows left by earlier runs.
 */
package com.cs.cmm.forms.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

import com.brivonix.cat.action.CodeAutomationTemplateTest;
import com.cs.cmm.forms.dao.MigrationDocument;
import com.cs.cmm.forms.dao.MigrationDocumentForm;
import com.cs.cmm.projects.action.ReleaseManagerTest;

/** CMM: release documents uploaded, listed, viewed, replaced, downloaded and deleted. */
public class MigrationDocumentTest {

	/**
	 * Made unique per instance with nanoTime, so exact-name lookups cannot match documents from
	 * earlier runs.
	 */
	private final String tag = "HDoc" + System.nanoTime();

	/**
	 * Walks the listing page by page from 0 and returns the first document whose name equals the
	 * given name exactly, or null once a page comes back empty; the loop has no other bound.
	 */
	private static MigrationDocument listed(String name) throws Exception {
		for (int page = 0;; page++) {
			ReleaseManagerTest.call("/MigrationDocumentAction.ads", "action", "listing", "PAGE", String.valueOf(page));
			List<?> documents = (List<?>) ReleaseManagerTest.attr("DOCUMENTLIST");
			if (documents.isEmpty())
				return null;
			for (Object d : documents)
				if (name.equals(((MigrationDocument) d).getMigrationDocumentName()))
					return (MigrationDocument) d;
		}
	}

	@Test
	public void documentIsUploadedListedReplacedDownloadedAndDeleted() throws Exception {
		CodeAutomationTemplateTest.upload("/MigrationDocumentAction.ads", "migrationDocumentFile", "plan.txt", "step 1".getBytes(StandardCharsets.UTF_8),
				"action", "create", "migrationDocumentName", tag, "migrationDocumentDescription", "plan");
		assertEquals("com.ads.rm.stb.alert.formsuccescreated", CodeAutomationTemplateTest.lastUpload.getAttribute("result"));
		CodeAutomationTemplateTest.upload("/MigrationDocumentAction.ads", "migrationDocumentFile", "other.txt", "x".getBytes(StandardCharsets.UTF_8),
				"action", "create", "migrationDocumentName", tag + "2", "migrationDocumentDescription", "other");
		// The create response carries no id, so it is read back from the listing; the second
		// document, whose name only extends this one, shows that matching is exact.
		String id = String.valueOf(listed(tag).getMigrationDocumentId());
		assertTrue(listed(tag + "2") != null);

		ReleaseManagerTest.call("/MigrationDocumentAction.ads", "action", "view", "FORMID", id);
		MigrationDocumentForm viewed = (MigrationDocumentForm) ReleaseManagerTest.attr("migrationDocumentForm");
		assertEquals("plan", viewed.getMigrationDocumentDescription());
		assertEquals("plan.txt", viewed.getMigrationDocumentFileName());

		// The update sends a new file and description under the same id; the download below must
		// then return the new file name and contents, not the first upload's.
		CodeAutomationTemplateTest.upload("/MigrationDocumentAction.ads", "migrationDocumentFile", "plan2.txt", "step 2".getBytes(StandardCharsets.UTF_8),
				"action", "update", "migrationDocumentId", id, "migrationDocumentName", tag, "migrationDocumentDescription", "plan b");
		assertEquals("com.ads.rm.stb.alert.formsuccesupdated", CodeAutomationTemplateTest.lastUpload.getAttribute("result"));
		MockHttpServletResponse file = ReleaseManagerTest.call("/MigrationDocumentDownload.ads", "MIGRATIONDOCUMENTID", id);
		assertEquals("attachment;filename=\"plan2.txt\"", file.getHeader("Content-disposition"));
		assertEquals("step 2", file.getContentAsString());

		// The three forward checks are compared as one joined string; " null" is dropped from the
		// empty action's result, and the last part is the formMode attribute left by
		// loadFormDetails.
		assertEquals("/jsp/cmm/documentempty.jsp /jsp/cmm/documentdeleteview.jsp " + id + " /jsp/cmm/documentform.jsp plan b edit",
				ReleaseManagerTest.show("x", "/MigrationDocumentAction.ads", "action", "empty").replace(" null", "") + " "
						+ ReleaseManagerTest.show("formId", "/MigrationDocumentAction.ads", "action", "deleteview", "FORMID", id) + " "
						+ ReleaseManagerTest.show("migrationDocumentForm.migrationDocumentDescription", "/MigrationDocumentAction.ads", "action", "loadFormDetails",
								"formId", id, "formMode", "edit") + " " + ReleaseManagerTest.attr("formMode"));
		ReleaseManagerTest.call("/MigrationDocumentAction.ads", "action", "delete", "migrationDocumentId", id);
		assertEquals("com.ads.rm.stb.alert.formsuccesdeleted", ReleaseManagerTest.attr("result"));
		// After deletion the paged lookup runs until it reaches an empty page and finds nothing.
		assertEquals(null, listed(tag));
	}
}
