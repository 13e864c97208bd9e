package com.brivonix.systemmanager.servlets;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.brivonix.systemmanager.vo.ObjectDocumentVO;

/** SM: the documents of an environment, through ObjectDocumentAction. */
public class ObjectDocumentActionTest extends SmTestSupport {

	@SuppressWarnings("unchecked")
	List<ObjectDocumentVO> environmentDocuments(String envId) throws Exception {
		call("/ObjectDocumentAction.ads", "action", "loadEnvironmentDocuments", "envId", envId, "modulename", "SM");
		return (List<ObjectDocumentVO>) attr("envDocuments");
	}

	@Test
	public void saveEnvironmentDocumentsStoresThemAndTheEnvironmentListsThem() throws Exception {
		String envId = saveEnvironment(saveSystem("SMT_ENVDOCSYS"), "DOCENV", "Development");
		for (String name : new String[] { "Load plan", "Access rules" })
			assertEquals("success`Successfully Added New Document", call("/ObjectDocumentAction.ads", "action", "saveSystemEnvironmentDocuments",
					"objectId", envId, "objectDocName", name, "objectDocOwner", "dba"));

		List<String> names = new ArrayList<String>();
		for (ObjectDocumentVO doc : environmentDocuments(envId))
			names.add(doc.getObjectDocName());
		assertEquals(java.util.Arrays.asList("Access rules", "Load plan"), names);
		assertEquals("false", call("/ObjectDocumentAction.ads", "action", "validateSystemEnvDocName", "envDocName", "Load plan", "envId", envId));
		assertEquals("true", call("/ObjectDocumentAction.ads", "action", "validateSystemEnvDocName", "envDocName", "Runbook", "envId", envId));
		assertEquals("false", call("/ObjectDocumentAction.ads", "action", "validateDocumentName", "documentName", "Load plan", "objectId", envId, "objectTypeId", "2"));
		call("/ObjectDocumentAction.ads", "action", "loadDocumentsGrid", "objectId", envId, "objectType", "SM", "objectTypeId", "2");
		assertEquals(2, ((List<?>) attr("supportfiles")).size());
	}

	@Test
	public void deleteEnvironmentDocRemovesIt() throws Exception {
		String envId = saveEnvironment(saveSystem("SMT_ENVDOCDEL"), "DOCENV", "Development");
		call("/ObjectDocumentAction.ads", "action", "saveSystemEnvironmentDocuments", "objectId", envId, "objectDocName", "Old notes");
		String docId = environmentDocuments(envId).get(0).getObjectDocId();
		call("/ObjectDocumentAction.ads", "action", "getEnvDocById", "documentId", docId);
		assertEquals("Old notes", ((ObjectDocumentVO) attr("objectVo")).getObjectDocName());

		assertEquals("true", call("/ObjectDocumentAction.ads", "action", "deleteEnvironmentDoc", "documentobjectId", docId, "documentobjecttypeId", "2"));
		assertEquals(0, environmentDocuments(envId).size());
		assertEquals("false", call("/ObjectDocumentAction.ads", "action", "deleteEnvironmentDoc", "documentobjectId", docId, "documentobjecttypeId", "2"));
	}
}
