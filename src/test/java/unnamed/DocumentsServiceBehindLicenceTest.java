/*
 * Exercises the document operations the licence refuses by calling DocumentService's find, save
 * and remove directly after the refusal is shown. Documents are stored on a glossary term through
 * ObjectDocumentHelper, looked up by name without regard to case, and updated in part. Each update
 * keeps the fields the change leaves empty. They are then deleted one by one until none remain.
 * Two further tests cover deleting an id no document has, and name-based updates of project and
 * mapping documents whose rows are inserted directly.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import com.ads.api.beans.common.Document;
import com.ads.api.beans.common.Node.NodeType;
import com.ads.api.util.DocumentUtil;
import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import com.brivonix.testsupport.AppHarness;

/**
 * API: the Documents web service operations the licence refuses (updateDocumentByNodeType, updateDocumentFile,
 * getDocumentByName, getDocumentsByNode, deleteDocumentByName, deleteDocumentsByNode), from the point the
 * licence lets them through: what DocumentService does after its checkPermission.
 */
public class DocumentsServiceBehindLicenceTest {

	@Test
	public void documentsOfAnObjectAreReadUpdatedAndDeletedByName() throws Exception {
		AppHarness.start();
		String token = ActionSessionManager.createToken();
		ActionSessionManager.startSession(token, "admin");
		DocumentUtil util = new DocumentUtil(token);
		DocumentService service = new DocumentService(util);
		// The remainder keeps the id within int range and makes a clash with earlier runs
		// unlikely.
		int objectId = (int) (System.nanoTime() % 100000000);
		for (String name : new String[] { "Spec", "Rules", "Notes" }) {
			// The setters return the Document, so one expression builds the whole document before
			// prepareDocument.
			Document d = service.prepareDocument(new Document().setDocumentName(name).setDocumentOwner("Ann").setDocumentObject("/docs/" + name + ".pdf").setDocumentIntendedPurpose("purpose " + name));
			ObjectDocumentVO vo = service.fillObjectDocument(d, new ObjectDocumentVO(), DocumentService.getObjectTypeId(NodeType.BGM_TERM), objectId, true, true);
			assertTrue(ObjectDocumentHelper.saveObjectDocument(vo).isRequestSuccess());
		}
		Document change = new Document().setDocumentOwner("Bob").setDocumentStatus("Approved").setDocumentReference("REF-7");
		assertEquals("Dont have permission(s) for: Business Glossary Manager", util.updateDocument(NodeType.BGM_TERM, objectId, "Spec", change).getStatusMessage());
		assertEquals("Dont have permission(s) for: Business Glossary Manager", util.deleteDocuments(NodeType.BGM_TERM, objectId).getStatusMessage());

		// getDocumentByName: find (name without regard to case)
		Document spec = DocumentService.find(NodeType.BGM_TERM, objectId, "spec");
		assertEquals("Spec", spec.getDocumentName());
		assertEquals("Ann", spec.getDocumentOwner());
		assertNull(DocumentService.find(NodeType.BGM_TERM, objectId, "Missing"));

		// updateDocumentByNodeType: the stored document of that name gets the given fields, keeps its path and purpose, stores the reference
		change.setDocumentId(spec.getDocumentId());
		change.setDocumentName(spec.getDocumentName());
		assertTrue(service.save(NodeType.BGM_TERM, objectId, change).isRequestSuccess());
		Document updated = DocumentService.find(NodeType.BGM_TERM, objectId, "Spec");
		assertEquals("Bob", updated.getDocumentOwner());
		assertEquals("Approved", updated.getDocumentStatus());
		assertEquals(spec.getDocumentId(), updated.getDocumentId());
		// Path and purpose were not in the change and keep their stored values, while the
		// reference is written.
		assertEquals("/docs/Spec.pdf REF-7 purpose Spec", updated.getDocumentObject() + " " + updated.getDocumentReference() + " " + updated.getDocumentIntendedPurpose());

		// updateDocumentFile: the stored document points at another file
		Document rules = DocumentService.find(NodeType.BGM_TERM, objectId, "Rules");
		// Only the path changes; the owner read from the store stays Ann.
		rules.setDocumentObject("/docs/rules-v2.pdf");
		assertTrue(service.save(NodeType.BGM_TERM, objectId, rules).isRequestSuccess());
		assertEquals("/docs/rules-v2.pdf", DocumentService.find(NodeType.BGM_TERM, objectId, "Rules").getDocumentObject());
		assertEquals("Ann", DocumentService.find(NodeType.BGM_TERM, objectId, "Rules").getDocumentOwner());

		// updateDocumentByJSON: by id with the owner alone, the stored name is kept as the other fields are
		assertTrue(service.save(NodeType.BGM_TERM, objectId, WebServiceSession.read("{\"documentId\":" + spec.getDocumentId() + ",\"documentOwner\":\"Dora2\"}",
				Document.class)).isRequestSuccess());
		// Read back by id through the helper, so the check does not rely on find by name.
		ObjectDocumentVO byId = ObjectDocumentHelper.getObjectDocument(String.valueOf(spec.getDocumentId()));
		assertEquals("Spec Dora2 /docs/Spec.pdf", byId.getObjectDocName() + " " + byId.getObjectDocOwner() + " " + byId.getObjectDocObject());

		// deleteDocumentByName: remove the one found
		assertTrue(service.remove(NodeType.BGM_TERM, objectId, DocumentService.find(NodeType.BGM_TERM, objectId, "Notes")).isRequestSuccess());
		assertEquals("[Rules, Spec]", names(objectId));

		// deleteDocumentsByNode: every document of the object
		for (Document d : DocumentService.list(NodeType.BGM_TERM, objectId))
			assertTrue(service.remove(NodeType.BGM_TERM, objectId, d).isRequestSuccess());
		assertEquals("[]", names(objectId));
		// Spec was already removed with the others, so removing it again fails.
		assertFalse(service.remove(NodeType.BGM_TERM, objectId, spec).isRequestSuccess());
	}

	@Test
	public void deletingADocumentThatIsNotThereFails() throws Exception {
		AppHarness.start();
		String token = ActionSessionManager.createToken();
		ActionSessionManager.startSession(token, "admin");
		// deleteDocument and deleteDocumentsByDocIds with an id no document has
		int missing = Integer.parseInt(EnvironmentProcedures.string("SELECT COALESCE(MAX(SYSTEM_DOC_ID), 0) + 1000 FROM " + EnvironmentProcedures.DOC));
		com.brivonix.util.RequestStatus status = new DocumentUtil(token).deleteDocument(missing);
		assertEquals("false Invalid document Id", status.isRequestSuccess() + " " + status.getStatusMessage());
	}

	@Test
	public void projectAndMapDocumentsUpdatedByNameKeepTheirPath() throws Exception {
		AppHarness.start();
		String token = ActionSessionManager.createToken();
		ActionSessionManager.startSession(token, "admin");
		DocumentService service = new DocumentService(new DocumentUtil(token));
		// Ids are taken from IDGenerator for each document type, so later inserts by the code do
		// not clash with these rows.
		int objectId = (int) (System.nanoTime() % 100000000);
		// ids taken as the code takes them (IDGenerator)
		com.brivonix.report.servlet.ReportViewerTest.insert("INSERT INTO PROJECT_DOCUMENTS (PROJ_DOC_ID, PROJ_ID, PROJ_DOC_NAME, PROJ_DOC_OWNER, PROJ_DOC_OBJECT) VALUES (?, ?, 'Plan', 'Ann', '/p/plan.pdf')",
				com.brivonix.resourcemanager.dao.IDGenerator.getNextKey(com.brivonix.resourcemanager.util.ICCConstants.PROJECT_DOCUMENT_TYPE), objectId);
		com.brivonix.report.servlet.ReportViewerTest.insert("INSERT INTO MAPPING_DOCUMENTS (MAP_DOC_ID, MAP_ID, MAP_DOC_NAME, MAP_DOC_OWNER, MAP_DOC_OBJECT) VALUES (?, ?, 'Plan', 'Ann', '/m/plan.pdf')",
				com.brivonix.resourcemanager.dao.IDGenerator.getNextKey(com.brivonix.resourcemanager.util.ICCConstants.MAPPING_DOCUMENT_TYPE), objectId);
		for (NodeType type : new NodeType[] { NodeType.MM_PROJECT, NodeType.MM_MAPPING }) {
			// The change names the document and carries its id but no path.
			Document change = new Document().setDocumentOwner("Bob").setDocumentName("Plan").setDocumentId(DocumentService.find(type, objectId, "Plan").getDocumentId());
			assertTrue(service.save(type, objectId, change).isRequestSuccess());
			Document updated = DocumentService.find(type, objectId, "Plan");
			// Each type keeps its own stored path, /p for the project and /m for the mapping,
			// while the owner becomes Bob.
			assertEquals(type + " Bob " + (type == NodeType.MM_PROJECT ? "/p" : "/m") + "/plan.pdf", type + " " + updated.getDocumentOwner() + " " + updated.getDocumentObject());
		}
	}

	/**
	 * Sorting makes the result independent of the order the listing returns.
	 */
	private static String names(int objectId) {
		List<String> names = new ArrayList<String>();
		for (Document d : DocumentService.list(NodeType.BGM_TERM, objectId))
			names.add(d.getDocumentName());
		Collections.sort(names);
		return names.toString();
	}
}
