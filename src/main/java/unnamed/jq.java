package unnamed;

import com.ads.api.util.DocumentUtil;

/**
 * The Documents web service for a caller given by user name and password (see WebServiceSession),
 * through DocumentUtil and so through its permission checks. Node types are named (MM_PROJECT,
 * MM_MAPPING, SM_SYSTEM ...) or given by object type id; documents and id lists come as JSON. The
 * members are told apart by name, argument count and the type of the last argument, as
 * DocumentsService calls them.
 */
public class jq {

	static String call(String userName, String password, String outputFormat, java.util.function.Function<DocumentUtil, String> work) {
		return WebServiceSession.call(userName, password, outputFormat, token -> work.apply(new DocumentUtil(token)));
	}

	/** addDocument: a document of the node. */
	public String a(String u, String p, String f, String nodeType, int nodeId, String document) {
		return call(u, p, f, d -> d.addDocumentAs(nodeType, nodeId, document, f));
	}

	/** updateDocumentByJSON: a document (by its id). */
	public String a(String u, String p, String f, String document) {
		return call(u, p, f, d -> d.updateDocumentAs(document, f));
	}

	/** updateDocumentByNodeType: the node's document of that name. */
	public String a(String u, String p, String f, String nodeType, int nodeId, String documentName, String document) {
		return call(u, p, f, d -> d.updateDocumentAs(nodeType, nodeId, documentName, document, f));
	}

	/** getDocumentById. */
	public String a(String u, String p, String f, int documentId) {
		return call(u, p, f, d -> d.getDocumentAs(documentId, f));
	}

	/** getDocumentsByNode. */
	public String a(String u, String p, String f, String nodeType, int nodeId) {
		return call(u, p, f, d -> d.getDocumentsAs(nodeType, nodeId, f));
	}

	/** addDocuments: documents (a JSON array) of the node. */
	public String b(String u, String p, String f, String nodeType, int nodeId, String documents) {
		return call(u, p, f, d -> d.addDocumentsAs(nodeType, nodeId, documents, f));
	}

	/** updateDocumentFile: the file of the node's document of that name. */
	public String b(String u, String p, String f, String nodeType, int nodeId, String documentName, String filePath) {
		return call(u, p, f, d -> d.updateDocumentFileAs(nodeType, nodeId, documentName, filePath, f));
	}

	/** updateDocuments: documents (a JSON array, each by its id). */
	public String b(String u, String p, String f, String documents) {
		return call(u, p, f, d -> d.updateDocumentsAs(documents, f));
	}

	/** deleteDocument: by id. */
	public String b(String u, String p, String f, int documentId) {
		return call(u, p, f, d -> d.deleteDocumentAs(documentId, f));
	}

	/** deleteDocumentsByNode. */
	public String b(String u, String p, String f, String nodeType, int nodeId) {
		return call(u, p, f, d -> d.deleteDocumentsAs(nodeType, nodeId, f));
	}

	/** getDocumentByName. */
	public String c(String u, String p, String f, String nodeType, int nodeId, String documentName) {
		return call(u, p, f, d -> d.getDocumentAs(nodeType, nodeId, documentName, f));
	}

	/** getDocumentsByDocIds: the documents of the ids (a JSON array). */
	public String c(String u, String p, String f, String documentIds) {
		return call(u, p, f, d -> d.getDocumentsAs(documentIds, f));
	}

	/** deleteDocumentByName. */
	public String d(String u, String p, String f, String nodeType, int nodeId, String documentName) {
		return call(u, p, f, d -> d.deleteDocumentAs(nodeType, nodeId, documentName, f));
	}

	/** deleteDocumentsByDocIds: the documents of the ids (a JSON array). */
	public String d(String u, String p, String f, String documentIds) {
		return call(u, p, f, d -> d.deleteDocumentsAs(documentIds, f));
	}
}
