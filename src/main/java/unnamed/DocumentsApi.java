package unnamed;

import com.ads.api.util.DocumentUtil;

/**
 * The Documents web service for a caller given by user name and password (see WebServiceSession),
 * through DocumentUtil and so through its permission checks. Node types are named (MM_PROJECT,
 * MM_MAPPING, SM_SYSTEM ...) or given by object type id; documents and id lists come as JSON. Each
 * member is named after the DocumentsService operation that calls it.
 */
public class DocumentsApi {

	static String call(String userName, String password, String outputFormat, java.util.function.Function<DocumentUtil, String> work) {
		return WebServiceSession.call(userName, password, outputFormat, token -> work.apply(new DocumentUtil(token)));
	}

	/** A document of the node. */
	public String addDocument(String u, String p, String f, String nodeType, int nodeId, String document) {
		return call(u, p, f, d -> d.addDocumentAs(nodeType, nodeId, document, f));
	}

	/** A document (by its id). */
	public String updateDocumentByJSON(String u, String p, String f, String document) {
		return call(u, p, f, d -> d.updateDocumentAs(document, f));
	}

	/** The node's document of that name. */
	public String updateDocumentByNodeType(String u, String p, String f, String nodeType, int nodeId, String documentName, String document) {
		return call(u, p, f, d -> d.updateDocumentAs(nodeType, nodeId, documentName, document, f));
	}

	public String getDocumentById(String u, String p, String f, int documentId) {
		return call(u, p, f, d -> d.getDocumentAs(documentId, f));
	}

	public String getDocumentsByNode(String u, String p, String f, String nodeType, int nodeId) {
		return call(u, p, f, d -> d.getDocumentsAs(nodeType, nodeId, f));
	}

	/** Documents (a JSON array) of the node. */
	public String addDocuments(String u, String p, String f, String nodeType, int nodeId, String documents) {
		return call(u, p, f, d -> d.addDocumentsAs(nodeType, nodeId, documents, f));
	}

	/** The file of the node's document of that name. */
	public String updateDocumentFile(String u, String p, String f, String nodeType, int nodeId, String documentName, String filePath) {
		return call(u, p, f, d -> d.updateDocumentFileAs(nodeType, nodeId, documentName, filePath, f));
	}

	/** Documents (a JSON array, each by its id). */
	public String updateDocuments(String u, String p, String f, String documents) {
		return call(u, p, f, d -> d.updateDocumentsAs(documents, f));
	}

	/** By id. */
	public String deleteDocument(String u, String p, String f, int documentId) {
		return call(u, p, f, d -> d.deleteDocumentAs(documentId, f));
	}

	public String deleteDocumentsByNode(String u, String p, String f, String nodeType, int nodeId) {
		return call(u, p, f, d -> d.deleteDocumentsAs(nodeType, nodeId, f));
	}

	public String getDocumentByName(String u, String p, String f, String nodeType, int nodeId, String documentName) {
		return call(u, p, f, d -> d.getDocumentAs(nodeType, nodeId, documentName, f));
	}

	/** The documents of the ids (a JSON array). */
	public String getDocumentsByDocIds(String u, String p, String f, String documentIds) {
		return call(u, p, f, d -> d.getDocumentsAs(documentIds, f));
	}

	public String deleteDocumentByName(String u, String p, String f, String nodeType, int nodeId, String documentName) {
		return call(u, p, f, d -> d.deleteDocumentAs(nodeType, nodeId, documentName, f));
	}

	/** The documents of the ids (a JSON array). */
	public String deleteDocumentsByDocIds(String u, String p, String f, String documentIds) {
		return call(u, p, f, d -> d.deleteDocumentsAs(documentIds, f));
	}
}
