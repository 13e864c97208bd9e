/*
 * Exercises the document actions of an environment through /ObjectDocumentAction.ads: saving,
 * listing, name checks, the documents grid, fetching by id, editing, deleting and serving a file
 * back. Each test builds its own system and environment, so its document list starts empty.
 * Results are read either from the responseText string that call returns or from request
 * attributes through attr. Environment documents are filed under object type id 2, which the grid,
 * name-check and delete calls pass explicitly.
 */
package com.brivonix.systemmanager.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.brivonix.systemmanager.vo.ObjectDocumentVO;

/** SM: the documents of an environment, through ObjectDocumentAction. */
public class ObjectDocumentActionTest extends SmTestSupport {

	/**
	 * Returns the list the action leaves in the envDocuments request attribute; the cast is
	 * unchecked because attr gives a plain Object.
	 */
	@SuppressWarnings("unchecked")
	List<ObjectDocumentVO> environmentDocuments(String envId) throws Exception {
		call("/ObjectDocumentAction.ads", "action", "loadEnvironmentDocuments", "envId", envId, "modulename", "SM");
		return (List<ObjectDocumentVO>) attr("envDocuments");
	}

	@Test
	public void saveEnvironmentDocumentsStoresThemAndTheEnvironmentListsThem() throws Exception {
		String envId = saveEnvironment(saveSystem("SMT_ENVDOCSYS"), "DOCENV", "Development");
		// Each save answers the same success text and sends dba as the owner.
		for (String name : new String[] { "Load plan", "Access rules" })
			assertEquals("success`Successfully Added New Document", call("/ObjectDocumentAction.ads", "action", "saveSystemEnvironmentDocuments",
					"objectId", envId, "objectDocName", name, "objectDocOwner", "dba"));

		List<String> names = new ArrayList<String>();
		for (ObjectDocumentVO doc : environmentDocuments(envId))
			names.add(doc.getObjectDocName());
		// The list is expected as Access rules then Load plan, the reverse of the order in which
		// they were saved.
		assertEquals(java.util.Arrays.asList("Access rules", "Load plan"), names);
		// validateSystemEnvDocName answers false for a name already used in the environment and
		// true for an unused one; validateDocumentName answers false the same way when given the
		// object type id.
		assertEquals("false", call("/ObjectDocumentAction.ads", "action", "validateSystemEnvDocName", "envDocName", "Load plan", "envId", envId));
		assertEquals("true", call("/ObjectDocumentAction.ads", "action", "validateSystemEnvDocName", "envDocName", "Runbook", "envId", envId));
		assertEquals("false", call("/ObjectDocumentAction.ads", "action", "validateDocumentName", "documentName", "Load plan", "objectId", envId, "objectTypeId", "2"));
		call("/ObjectDocumentAction.ads", "action", "loadDocumentsGrid", "objectId", envId, "objectType", "SM", "objectTypeId", "2");
		// The grid's supportfiles list holds both saved documents.
		assertEquals(2, ((List<?>) attr("supportfiles")).size());
	}

	@Test
	public void deleteEnvironmentDocRemovesIt() throws Exception {
		String envId = saveEnvironment(saveSystem("SMT_ENVDOCDEL"), "DOCENV", "Development");
		call("/ObjectDocumentAction.ads", "action", "saveSystemEnvironmentDocuments", "objectId", envId, "objectDocName", "Old notes");
		// The environment has exactly one document, so index 0 is the one just saved.
		String docId = environmentDocuments(envId).get(0).getObjectDocId();
		call("/ObjectDocumentAction.ads", "action", "getEnvDocById", "documentId", docId);
		assertEquals("Old notes", ((ObjectDocumentVO) attr("objectVo")).getObjectDocName());

		// A first delete answers true; repeating it with the same id answers false once the row is
		// gone.
		assertEquals("true", call("/ObjectDocumentAction.ads", "action", "deleteEnvironmentDoc", "documentobjectId", docId, "documentobjecttypeId", "2"));
		assertEquals(0, environmentDocuments(envId).size());
		assertEquals("false", call("/ObjectDocumentAction.ads", "action", "deleteEnvironmentDoc", "documentobjectId", docId, "documentobjecttypeId", "2"));
	}

	@Test
	public void deleteEnvironmentDocWithoutASignedInUserAnswersTheSignInPageAndKeepsIt() throws Exception {
		String envId = saveEnvironment(saveSystem("SMT_ENVDOCKEEP"), "DOCENV", "Development");
		call("/ObjectDocumentAction.ads", "action", "saveSystemEnvironmentDocuments", "objectId", envId, "objectDocName", "Kept notes");
		// The parameters are built by hand so the dispatch runs with a fresh MockHttpSession that
		// has no signed-in user, while the save above ran in the signed-in session.
		java.util.Map<String, String> params = new java.util.HashMap<String, String>();
		params.put("action", "deleteEnvironmentDoc");
		params.put("documentobjectId", environmentDocuments(envId).get(0).getObjectDocId());
		params.put("documentobjecttypeId", "2");
		assertEquals("/jsp/platform/login.jsp", com.brivonix.testsupport.AppHarness.dispatch("/ObjectDocumentAction.ads",
				new org.springframework.mock.web.MockHttpSession(), params).getForwardedUrl());
		// The count is read through the signed-in session and still shows the document, so the
		// rejected request deleted nothing.
		assertEquals(1, environmentDocuments(envId).size());
	}

	@Test
	public void editAndUpdateDocumentsStoreTheNewValuesAndViewImageAnswersTheFile() throws Exception {
		String envId = saveEnvironment(saveSystem("SMT_DOCUPD"), "DOCENV", "Development");
		String O = "/ObjectDocumentAction.ads";
		call(O, "action", "saveSystemEnvironmentDocuments", "objectId", envId, "objectDocName", "Plan", "objectDocOwner", "dba");
		String docId = environmentDocuments(envId).get(0).getObjectDocId();
		// editEnvDocById is given objectId 2 rather than the environment id; the new name and
		// owner are then read back through getEnvDocById.
		assertEquals("success`Project document updated successfully.", call(O, "action", "editEnvDocById", "objectDocId", docId, "objectId", "2", "objectDocName",
				"Plan v2", "objectDocOwner", "ops"));
		call(O, "action", "getEnvDocById", "documentId", docId);
		assertEquals("Plan v2 ops", ((ObjectDocumentVO) attr("objectVo")).getObjectDocName() + " " + ((ObjectDocumentVO) attr("objectVo")).getObjectDocOwner());

		// addDocument and saveBGMSupportFiles answer the same text; afterwards only Glossary is
		// looked for in the grid.
		assertEquals("success`Successfully Added New File", call(O, "action", "addDocument", "objectId", envId, "objectTypeId", "2", "objectDocName", "Glossary",
				"objectDocOwner", "ba"));
		assertEquals("success`Successfully Added New File", call(O, "action", "saveBGMSupportFiles", "objectId", envId, "objectDocName", "Term sheet"));
		call(O, "action", "loadDocumentsGrid", "objectId", envId, "objectType", "SM", "objectTypeId", "2");
		List<String> names = new ArrayList<String>();
		for (Object doc : (List<?>) attr("supportfiles"))
			names.add(((ObjectDocumentVO) doc).getObjectDocName());
		assertTrue(names.toString(), names.contains("Glossary"));
		// updateDocument answers a bare success, without the backtick-separated message the other
		// saves return.
		assertEquals("success", call(O, "action", "updateDocument", "objectDocId", docId, "objectId", envId, "objectTypeId", "2", "objectDocName", "Plan v3",
				"objectDocOwner", "ops"));
		call(O, "action", "getDocument", "objectId", docId);
		// getDocument forwards to the edit form page and leaves the document in objectVo.
		assertEquals("/jsp/sm/editdocumentform.jsp Plan v3", forward + " " + ((ObjectDocumentVO) attr("objectVo")).getObjectDocName());

		// The file is written under the harness's web application folder; viewImage must send its
		// bytes as the response body, which is compared as text.
		java.io.File image = new java.io.File(com.brivonix.testsupport.AppHarness.WEBAPP, "smt-view.png");
		org.apache.commons.io.FileUtils.writeStringToFile(image, "PNGDATA", "UTF-8");
		call(O, "action", "viewImage", "docPath", image.getAbsolutePath());
		assertEquals("PNGDATA", body);
	}
}
