/*
 * Adds, lists and deletes documents of a glossary term through DocumentService and
 * ObjectDocumentHelper, the steps DocumentUtil.addDocument and deleteDocument take once permitted.
 * A direct DocumentUtil call shows the admin session is refused first. Each document is checked by
 * saveToObject with ADD and stored through saveObjectDocument. Later calls use the listing to show
 * duplicates and unnamed documents rejected and one document removed by id.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.ads.api.beans.common.Document;
import com.ads.api.beans.common.Node.NodeType;
import com.ads.api.util.DocumentUtil;
import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import com.brivonix.testsupport.AppHarness;

/**
 * API: the Documents web service (addDocument, getDocumentsByNode, deleteDocument) from the point
 * the licence lets it through: what DocumentUtil does once the permission check passes.
 */
public class DocumentServiceTest {

	@Test
	public void documentsAddedToAnObjectAreListedAndDeleted() throws Exception {
		AppHarness.start();
		String token = ActionSessionManager.createToken();
		ActionSessionManager.startSession(token, "admin");
		DocumentUtil util = new DocumentUtil(token);
		DocumentService service = new DocumentService(util);
		// The remainder keeps the id within int range and makes reuse of an existing object id
		// unlikely between runs.
		int objectId = (int) (System.nanoTime() % 100000000);
		Document spec = new Document();
		spec.setDocumentName("Spec");
		spec.setDocumentOwner("Ann");
		assertEquals("Dont have permission(s) for: Business Glossary Manager", util.addDocument(NodeType.BGM_TERM, objectId, spec).getStatusMessage());

		// what addDocument saves once permitted, for two documents
		for (String name : new String[] { " Spec ", "Rules" }) {
			Document d = new Document();
			d.setDocumentName(name);
			d.setDocumentOwner("Ann");
			d = service.prepareDocument(d);
			assertTrue(service.saveToObject(NodeType.BGM_TERM, objectId, "ADD", d).isRequestSuccess());
			assertTrue(ObjectDocumentHelper.saveObjectDocument(service.fillObjectDocument(d, new ObjectDocumentVO(), DocumentService.getObjectTypeId(NodeType.BGM_TERM), objectId, true, true)).isRequestSuccess());
		}
		assertEquals("[Rules, Spec]", names(objectId));
		assertEquals("Ann", DocumentService.list(NodeType.BGM_TERM, objectId).get(0).getDocumentOwner());
		// Once a document named Spec exists on the object, a second ADD of that name is refused
		// with this message.
		assertEquals("Document Spec already exists", service.saveToObject(NodeType.BGM_TERM, objectId, "ADD", spec).getStatusMessage());
		Document unnamed = new Document();
		// A document with no name is rejected.
		assertFalse(service.saveToObject(NodeType.BGM_TERM, objectId, "ADD", unnamed).isRequestSuccess());

		// what deleteDocument removes once permitted
		int rules = DocumentService.list(NodeType.BGM_TERM, objectId).stream().filter(d -> d.getDocumentName().equals("Rules")).findFirst().get().getDocumentId();
		assertTrue(ObjectDocumentHelper.deleteObjectDocument(String.valueOf(rules)).isRequestSuccess());
		assertEquals("[Spec]", names(objectId));
	}

	/**
	 * Sorting makes the result independent of the order the listing returns.
	 */
	private static String names(int objectId) {
		List<String> names = new ArrayList<String>();
		for (Document d : DocumentService.list(NodeType.BGM_TERM, objectId))
			names.add(d.getDocumentName());
		java.util.Collections.sort(names);
		return names.toString();
	}
}
