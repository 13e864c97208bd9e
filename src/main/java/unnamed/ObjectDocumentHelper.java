/*
 * Stores, reads and deletes document rows in the EnvironmentProcedures.DOC table, each tied to an
 * object by object type id and object id. Every method builds a parameterized SQL string and hands
 * it to EnvironmentProcedures. String ids are parsed with Integer.parseInt first, so a non-numeric
 * id throws NumberFormatException before any query runs. Writes report through a RequestStatus;
 * reads return value objects or column maps.
 */
package unnamed;

import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Documents attached to any object (SYSTEM_DOCUMENTS rows keyed by OBJECT_TYPE_ID and
 * OBJECT_ID).
 */
public class ObjectDocumentHelper {

	/**
	 * Shared prefix for the full-row reads; each caller appends its own WHERE clause, and the
	 * trailing space keeps the table name apart from it.
	 */
	static final String SELECT = "SELECT * FROM " + EnvironmentProcedures.DOC + " ";

	public static RequestStatus saveObjectDocument(ObjectDocumentVO document) {
		int id = EnvironmentProcedures.insertDocument(document);
		// Success means a positive generated id. The id is still put into the status, both as text
		// and as user object, when the insert fails, so callers then read 0 or a negative value
		// there.
		RequestStatus status = new RequestStatus(id > 0, id > 0 ? "Document saved" : "Document not saved");
		status.setId(String.valueOf(id));
		status.setUserObject(id);
		return status;
	}

	public RequestStatus saveObjectDocuments(List<ObjectDocumentVO> documents) {
		// Returns at the first document whose insert gives no positive id, naming that document;
		// documents after it are not tried. An empty list succeeds with "0 documents saved".
		for (ObjectDocumentVO d : documents)
			if (EnvironmentProcedures.insertDocument(d) <= 0)
				return new RequestStatus(false, "Document " + d.getObjectDocName() + " not saved");
		return new RequestStatus(true, documents.size() + " documents saved");
	}

	public RequestStatus addDocument(ObjectDocumentVO document) {
		return saveObjectDocument(document);
	}

	public RequestStatus updateDocument(ObjectDocumentVO document) {
		boolean done = EnvironmentProcedures.updateDocument(document);
		return new RequestStatus(done, done ? "Document updated" : "Document not found");
	}

	public ObjectDocumentVO getDocument(String documentId) {
		return getObjectDocument(documentId);
	}

	public static ObjectDocumentVO getObjectDocument(String documentId) {
		return EnvironmentProcedures.first(SELECT + "WHERE SYSTEM_DOC_ID = ?", EnvironmentProcedures::toDocumentVo, Integer.parseInt(documentId));
	}

	/**
	 * The document's row as a map of column name to value; empty when there is none.
	 */
	public static Map<String, Object> getDocumentMap(int documentId) {
		List<Map<String, Object>> rows = EnvironmentProcedures.rows(SELECT + "WHERE SYSTEM_DOC_ID = ?", documentId);
		// Gives a fresh HashMap rather than null, so callers can call get on the result without a
		// null check.
		return rows.isEmpty() ? new java.util.HashMap<String, Object>() : rows.get(0);
	}

	public static List<Map<String, Object>> getRecordsByIds(List<Integer> documentIds) {
		// marks builds one placeholder per id, and the ids are passed in the same order, so the
		// placeholder count and the parameter count agree.
		return EnvironmentProcedures.rows(SELECT + "WHERE SYSTEM_DOC_ID IN (" + EnvironmentProcedures.marks(documentIds.size()) + ") ORDER BY DOC_NAME",
				documentIds.toArray());
	}

	public List<ObjectDocumentVO> getDocuments(String objectId, String objectTypeId) {
		return EnvironmentProcedures.query(SELECT + "WHERE OBJECT_ID = ? AND OBJECT_TYPE_ID = ? ORDER BY DOC_NAME", EnvironmentProcedures::toDocumentVo,
				Integer.parseInt(objectId), Integer.parseInt(objectTypeId));
	}

	/**
	 * The documents of all the listed objects of one type.
	 */
	public List<ObjectDocumentVO> getObjectDocuments(List<String> objectIds, String objectTypeId) {
		// Parameters follow placeholder order: each object id, trimmed and parsed, then the type
		// id for the final "?". For example, ids [" 4", "7"] with type "12" give [4, 7, 12].
		List<Object> params = new ArrayList<Object>();
		for (String id : objectIds)
			params.add(Integer.parseInt(id.trim()));
		params.add(Integer.parseInt(objectTypeId));
		return EnvironmentProcedures.query(SELECT + "WHERE OBJECT_ID IN (" + EnvironmentProcedures.marks(objectIds.size()) + ") AND OBJECT_TYPE_ID = ? ORDER BY DOC_NAME",
				EnvironmentProcedures::toDocumentVo, params.toArray());
	}

	public List<String> getDocumentNames(String objectId, String objectTypeId) {
		return EnvironmentProcedures.strings("SELECT DOC_NAME FROM " + EnvironmentProcedures.DOC + " WHERE OBJECT_ID = ? AND OBJECT_TYPE_ID = ? ORDER BY DOC_NAME",
				Integer.parseInt(objectId), Integer.parseInt(objectTypeId));
	}

	/**
	 * The stored file path of a document.
	 */
	public String getDocumentPath(String documentId, String objectTypeId) {
		return EnvironmentProcedures.string("SELECT DOC_OBJECT FROM " + EnvironmentProcedures.DOC + " WHERE SYSTEM_DOC_ID = ?", Integer.parseInt(documentId));
	}

	public RequestStatus deleteDocument(String documentId) {
		return deleteObjectDocument(documentId);
	}

	public static RequestStatus deleteObjectDocument(String documentId) {
		int n = EnvironmentProcedures.update("DELETE FROM " + EnvironmentProcedures.DOC + " WHERE SYSTEM_DOC_ID = ?", Integer.parseInt(documentId));
		// n is the number of rows deleted; 0 means no row had that id.
		return new RequestStatus(n > 0, n > 0 ? "Document deleted" : "Document not found");
	}
}
