/*
 * Attaches documents to objects of the node types in TYPE_IDS. The read, update and delete calls
 * by node type run checkPermission first, find the document by name through find, which scans
 * list, and hand writes to save or remove; these dispatch on the node type to the project store,
 * the mapping store or ObjectDocumentHelper. updateDocument(Document) instead reads the
 * SYSTEM_DOCUMENTS record to learn the type and object before taking the same path. The ...As
 * forms parse their input, call back into the DocumentUtil given at construction, and render the
 * result through WebServiceSession.
 */
package unnamed;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.common.Node.NodeType;
import com.ads.api.util.DocumentUtil;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import com.brivonix.util.RequestStatus;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The documents of any object behind DocumentUtil. A project's documents are kept in
 * PROJECT_DOCUMENTS, a mapping's in MAPPING_DOCUMENTS, those of every other object in
 * SYSTEM_DOCUMENTS by object type id and object id (the document ids of the id-based calls are
 * these). Every call is checked against the permission of the object's page (checkPermission). The
 * ...As forms take the node type by name, documents as JSON, and give JSON or XML.
 */
public class DocumentService {

	/**
	 * The AMM object type id of each node type that can hold documents.
	 */
	static final Map<NodeType, String> TYPE_IDS = new LinkedHashMap<NodeType, String>();

	static {
		// Insertion order is kept, so getNodeTypeById returns the first listed type whose id
		// matches; checkPermission refuses a node type absent here as invalid.
		TYPE_IDS.put(NodeType.SM_SYSTEM, AMMObjectTypes.SM_SYSTEM_ID);
		TYPE_IDS.put(NodeType.SM_ENVIRONMENT, AMMObjectTypes.SM_ENVIRONMENT_ID);
		TYPE_IDS.put(NodeType.SM_TABLE, AMMObjectTypes.SM_TABLE_ID);
		TYPE_IDS.put(NodeType.SM_COLUMN, AMMObjectTypes.SM_COLUMN_ID);
		TYPE_IDS.put(NodeType.SM_INDEX, AMMObjectTypes.SM_INDEX_ID);
		TYPE_IDS.put(NodeType.MM_PROJECT, AMMObjectTypes.MM_PROJECT_ID);
		TYPE_IDS.put(NodeType.MM_MAPPING, AMMObjectTypes.MM_MAPPING_ID);
		TYPE_IDS.put(NodeType.REQM_PROJECT, AMMObjectTypes.REQM_PROJECT_ID);
		TYPE_IDS.put(NodeType.REQM_SPECIFICATION, AMMObjectTypes.REQM_SPECIFICATION_ID);
		TYPE_IDS.put(NodeType.REQM_ARTIFACT, AMMObjectTypes.REQM_ARTIFACT_ID);
		TYPE_IDS.put(NodeType.BGM_TERM, AMMObjectTypes.BGM_TERM_ID);
		TYPE_IDS.put(NodeType.BGM_RULE, AMMObjectTypes.BGM_RULE_ID);
		TYPE_IDS.put(NodeType.BGM_POLICY, AMMObjectTypes.BGM_POLICY_ID);
		TYPE_IDS.put(NodeType.CAT, AMMObjectTypes.CAT_ID);
		TYPE_IDS.put(NodeType.CATFX_WORKFLOW, AMMObjectTypes.CATFX_WORKFLOW_ID);
		TYPE_IDS.put(NodeType.TESTCASE_PLAN, AMMObjectTypes.TESTCASE_PLAN_ID);
	}

	/**
	 * Supplies the signed-in user and the permission-denied wording, and receives the calls of
	 * addDocuments and the ...As forms.
	 */
	public final DocumentUtil util;

	public DocumentService(DocumentUtil util) {
		this.util = util;
	}

	String user() {
		// Null when there are no user details; audit fields then record a null user.
		return util.getUserDetails() == null ? null : util.getUserDetails().getUserId();
	}

	static RequestStatus status(boolean success, String message) {
		return new RequestStatus(success, message);
	}

	/* ---------------------------------------------------------------- types and permissions */

	/**
	 * The object type id of the node type; null for a type that holds no documents.
	 */
	public static String getObjectTypeId(NodeType nodeType) {
		return TYPE_IDS.get(nodeType);
	}

	public static NodeType getNodeTypeById(Integer objectTypeId) {
		// The comparison is on text, so the id is turned into a string first; a null id becomes
		// the text "null".
		for (Map.Entry<NodeType, String> e : TYPE_IDS.entrySet())
			if (e.getValue().equals(String.valueOf(objectTypeId)))
				return e.getKey();
		return null;
	}

	/**
	 * The permission that the operation (ADD, UPDATE, DELETE, else viewing) on the documents of
	 * the node type asks for: a System Manager documents permission, the mapping or project
	 * permission, else the module's.
	 */
	static String permission(NodeType nodeType, String operation) {
		// Only the three exact upper-case names count as writes; any other text, including "add"
		// in lower case, is treated as viewing.
		boolean write = "ADD".equals(operation) || "UPDATE".equals(operation) || "DELETE".equals(operation);
		switch (nodeType) {
		case SM_SYSTEM:
		case SM_ENVIRONMENT:
		case SM_TABLE:
		case SM_COLUMN:
		case SM_INDEX:
			// Example: SM_TABLE with "UPDATE" gives the ...sysdocs.edit permission, and with
			// "VIEW" or any other operation ...sysdocs.list.
			return "com.ads.mm.permission.sm.tabs.sysdocs." + ("ADD".equals(operation) ? "add" : "UPDATE".equals(operation) ? "edit" : "DELETE".equals(operation) ? "delete" : "list");
		case MM_MAPPING:
			return "com.ads.mm.permission.mm.maptabs.mapspecdocs.view";
		case MM_PROJECT:
			return "com.ads.mm.permission.rsm.projects.tabs.pjctdetls." + (write ? "edit" : "view");
		case REQM_PROJECT:
		case REQM_SPECIFICATION:
		case REQM_ARTIFACT:
			return "com.ads.mm.permission.rqm";
		case BGM_TERM:
		case BGM_RULE:
		case BGM_POLICY:
			return "com.ads.mm.permission.bgm";
		case CAT:
		case CATFX_WORKFLOW:
			return "com.ads.mm.permission.cat";
		// Among the mapped types only TESTCASE_PLAN reaches here; checkPermission refuses a null
		// nodeType before this switch is reached.
		default:
			return "com.ads.mm.permission.tm";
		}
	}

	/**
	 * Succeeds when the user may do the operation on the documents of the object; the message of
	 * a refusal is the permission asked for.
	 */
	public RequestStatus checkPermission(NodeType nodeType, int objectId, String operation) {
		// Callers return this status as it is only when nodeType is null; other refusals are
		// reworded through util.
		if (nodeType == null || getObjectTypeId(nodeType) == null)
			return status(false, "Invalid nodeType");
		String permission = permission(nodeType, operation);
		boolean module = permission.split("\\.").length == 4;
		// Without user details every check fails.
		boolean allowed = util.getUserDetails() != null
				&& (module ? AppSecurity.isAnyPermitted(permission, util.getUserDetails()) : ActionSessionManager.hasPermission(util, permission));
		// Projects and mappings also need a per-object grant for this user and object id; other
		// types stop at the page permission.
		if (allowed && (nodeType == NodeType.MM_PROJECT || nodeType == NodeType.MM_MAPPING))
			allowed = ActionSessionManager.hasPermission(util, nodeType.name(), String.valueOf(objectId), user());
		// The message is the permission text whether allowed or not, so a caller can report which
		// permission was refused.
		return status(allowed, permission);
	}

	/* ---------------------------------------------------------------- conversions */

	public Document prepareDocument(Document document) {
		// Only surrounding whitespace is removed; a name made only of spaces becomes empty.
		if (document.getDocumentName() != null)
			document.setDocumentName(document.getDocumentName().trim());
		// An existing audit history is left untouched; a missing one gets the current user as
		// creator and modifier, each time from its own call to now().
		if (document.getAuditHistory() == null)
			document.setAuditHistory(new AuditHistory(user(), EnvironmentProcedures.now(), user(), EnvironmentProcedures.now()));
		return document;
	}

	/**
	 * The document's fields on the object document of the object, with the audit fields when
	 * asked (the creator too for a new one).
	 */
	public ObjectDocumentVO fillObjectDocument(Document document, ObjectDocumentVO vo, String objectTypeId, int objectId, boolean withAudit, boolean isNew) {
		// Every field is overwritten, nulls included, so a partial document blanks the missing
		// fields on vo; save fills most of them back from the stored row.
		vo.setObjectDocId(String.valueOf(document.getDocumentId()));
		vo.setObjectId(String.valueOf(objectId));
		vo.setObjectTypeId(objectTypeId);
		vo.setObjectDocName(document.getDocumentName());
		vo.setObjectDocType(document.getDocumentType());
		vo.setObjectDocOwner(document.getDocumentOwner());
		vo.setObjectDocObject(document.getDocumentObject());
		vo.setObjectDocReference(document.getDocumentReference());
		vo.setObjectDocReferenceNo(document.getDocumentReferenceNumber());
		vo.setObjecttDocIntendedUseDesc(document.getDocumentIntendedPurpose());
		vo.setObjectDocApprovalFlag(document.isApprovalRequired() ? "Y" : "N");
		vo.setObjecttDocStatus(document.getDocumentStatus());
		vo.setApprovedBy(document.getDocumentApprovedBy());
		// The approval date is written in Timestamp text form (yyyy-mm-dd hh:mm:ss.fffffffff).
		vo.setApprovedDate(document.getDocumentApprovedDate() == null ? null : new Timestamp(document.getDocumentApprovedDate().getTime()).toString());
		vo.setDocumentLink(document.getDocumentLink());
		if (withAudit) {
			// Only a new row gets a creator, so an update never replaces it; the modifier is set
			// on every audited write.
			if (isNew)
				vo.setCreatedBy(user());
			vo.setLastModifiedBy(user());
		}
		return vo;
	}

	/**
	 * The object document's fields on the document, with its audit history when asked.
	 */
	public static Document toDocument(ObjectDocumentVO vo, Document document, boolean withAudit) {
		// Any approval flag other than "Y" or "true" in any case, null included, reads as not
		// required.
		document.setDocumentId(EnvironmentProcedures.toInt(vo.getObjectDocId())).setDocumentName(vo.getObjectDocName()).setDocumentType(vo.getObjectDocType())
				.setDocumentOwner(vo.getObjectDocOwner()).setDocumentObject(vo.getObjectDocObject()).setDocumentReference(vo.getObjectDocReference()).setDocumentIntendedPurpose(vo.getObjecttDocIntendedUseDesc())
				.setDocumentStatus(vo.getObjecttDocStatus()).setDocumentApprovedBy(vo.getApprovedBy()).setDocumentLink(vo.getDocumentLink())
				.setDocumentApprovedDate(EnvironmentProcedures.timestamp(vo.getApprovedDate()))
				.setApprovalRequired("Y".equalsIgnoreCase(vo.getObjectDocApprovalFlag()) || "true".equalsIgnoreCase(vo.getObjectDocApprovalFlag()));
		// Without withAudit the document keeps whatever audit history it had.
		if (withAudit)
			document.setAuditHistory(new AuditHistory(vo.getCreatedBy(), EnvironmentProcedures.timestamp(vo.getCreatedDate()), vo.getLastModifiedBy(),
					EnvironmentProcedures.timestamp(vo.getLastModifiedDate())));
		return document;
	}

	/**
	 * Reads one SYSTEM_DOCUMENTS row by column name; the id columns go through String.valueOf, so
	 * a missing one becomes the text "null", while a missing date stays null.
	 */
	static ObjectDocumentVO toVo(Map<String, Object> record) {
		ObjectDocumentVO vo = new ObjectDocumentVO();
		vo.setObjectDocId(String.valueOf(record.get("SYSTEM_DOC_ID")));
		vo.setObjectId(String.valueOf(record.get("OBJECT_ID")));
		vo.setObjectTypeId(String.valueOf(record.get("OBJECT_TYPE_ID")));
		vo.setObjectDocName((String) record.get("DOC_NAME"));
		vo.setObjectDocType((String) record.get("DOC_TYPE"));
		vo.setObjectDocOwner((String) record.get("DOC_OWNER"));
		vo.setObjectDocObject((String) record.get("DOC_OBJECT"));
		vo.setObjectDocReference((String) record.get("DOC_REFERENCE"));
		vo.setObjecttDocIntendedUseDesc((String) record.get("DOC_INTENDED_USE_DESCR"));
		vo.setObjecttDocStatus((String) record.get("DOCUMENT_STATUS"));
		vo.setObjectDocApprovalFlag((String) record.get("APPROVAL_REQD_FLAG"));
		vo.setApprovedBy((String) record.get("APPROVED_BY"));
		vo.setApprovedDate(record.get("APROVAL_DATETIME") == null ? null : String.valueOf(record.get("APROVAL_DATETIME")));
		vo.setDocumentLink((String) record.get("OBJECT_DOC_LINK"));
		vo.setCreatedBy((String) record.get("CREATED_BY"));
		vo.setCreatedDate(record.get("CREATED_DATETIME") == null ? null : String.valueOf(record.get("CREATED_DATETIME")));
		vo.setLastModifiedBy((String) record.get("LAST_MODIFIED_BY"));
		vo.setLastModifiedDate(record.get("LAST_MODIFIED_DATE_TIME") == null ? null : String.valueOf(record.get("LAST_MODIFIED_DATE_TIME")));
		return vo;
	}

	/**
	 * The documents of the SYSTEM_DOCUMENTS records whose objects the user may view.
	 */
	public List<Document> getDocumentsFromRecords(List<Map<String, Object>> records) {
		List<Document> documents = new ArrayList<Document>();
		for (Map<String, Object> record : records) {
			ObjectDocumentVO vo = toVo(record);
			// Rows of an object type not in TYPE_IDS are dropped without error.
			NodeType type = getNodeTypeById(EnvironmentProcedures.toInt(vo.getObjectTypeId()));
			// Each row gets its own permission check, with the per-object check for projects and
			// mappings, so the result can be shorter than records.
			if (type != null && checkPermission(type, EnvironmentProcedures.toInt(vo.getObjectId()), "VIEW").isRequestSuccess())
				documents.add(toDocument(vo, new Document(), true));
		}
		return documents;
	}

	/* ---------------------------------------------------------------- documents of an object */

	/**
	 * Refuses an addition without a name or of a name the object's documents already hold.
	 */
	public RequestStatus saveToObject(NodeType nodeType, int objectId, String operation, Document document) {
		// The name must be non-null and non-empty; it is not trimmed here.
		if (document == null || document.getDocumentName() == null || document.getDocumentName().isEmpty())
			return status(false, "Please provide Document Name");
		// Only additions check for duplicates, matching names case-insensitively through find, so
		// "Plan.doc" is refused when "plan.DOC" exists; the status only says whether saving may go
		// ahead and nothing is stored.
		if ("ADD".equals(operation) && find(nodeType, objectId, document.getDocumentName()) != null)
			return status(false, "Document " + document.getDocumentName() + " already exists");
		return status(true, "Document can be saved");
	}

	/**
	 * The documents of the object, from the store of its type.
	 */
	static List<Document> list(NodeType nodeType, int objectId) {
		// Projects and mappings keep their own stores; every other type reads SYSTEM_DOCUMENTS by
		// object id and type id, with audit fields.
		if (nodeType == NodeType.MM_PROJECT)
			return ProjectDataService.getProjectDocuments(objectId);
		if (nodeType == NodeType.MM_MAPPING)
			return MappingManagerService.getMappingDocuments(objectId);
		List<Document> documents = new ArrayList<Document>();
		for (ObjectDocumentVO vo : new ObjectDocumentHelper().getDocuments(String.valueOf(objectId), getObjectTypeId(nodeType)))
			documents.add(toDocument(vo, new Document(), true));
		return documents;
	}

	/**
	 * Returns the first case-insensitive match from a freshly read list on each call; a null name
	 * and documents without names never match.
	 */
	static Document find(NodeType nodeType, int objectId, String name) {
		for (Document d : list(nodeType, objectId))
			if (d.getDocumentName() != null && d.getDocumentName().equalsIgnoreCase(name))
				return d;
		return null;
	}

	/**
	 * Saves the document's fields (by its id) in the store of the type.
	 */
	RequestStatus save(NodeType nodeType, int objectId, Document document) {
		// The modifier is set to the current user before the dispatch, so each store receives it.
		if (document.getAuditHistory() == null)
			document.setAuditHistory(new AuditHistory());
		document.getAuditHistory().setLastModifiedBy(user());
		if (nodeType == NodeType.MM_PROJECT)
			return ProjectDataService.updateDocument(objectId, document);
		if (nodeType == NodeType.MM_MAPPING)
			return new MappingDataService().updateMappingDocument(document);
		// Looked up by document id, which the callers that work by name copy from the stored
		// document first.
		ObjectDocumentVO stored = ObjectDocumentHelper.getObjectDocument(String.valueOf(document.getDocumentId()));
		ObjectDocumentVO vo = fillObjectDocument(document, new ObjectDocumentVO(), getObjectTypeId(nodeType), objectId, true, false);
		// Blank fields in what was sent are taken from the stored row; for example, an empty
		// status sent while "Draft" is stored saves "Draft". The reference fields are taken as
		// sent.
		if (stored != null) {
			vo.setObjectDocName(kept(vo.getObjectDocName(), stored.getObjectDocName()));
			vo.setObjectDocType(kept(vo.getObjectDocType(), stored.getObjectDocType()));
			vo.setObjectDocOwner(kept(vo.getObjectDocOwner(), stored.getObjectDocOwner()));
			vo.setObjectDocObject(kept(vo.getObjectDocObject(), stored.getObjectDocObject()));
			vo.setObjecttDocIntendedUseDesc(kept(vo.getObjecttDocIntendedUseDesc(), stored.getObjecttDocIntendedUseDesc()));
			vo.setObjecttDocStatus(kept(vo.getObjecttDocStatus(), stored.getObjecttDocStatus()));
			vo.setApprovedBy(kept(vo.getApprovedBy(), stored.getApprovedBy()));
			vo.setApprovedDate(kept(vo.getApprovedDate(), stored.getApprovedDate()));
			vo.setDocumentLink(kept(vo.getDocumentLink(), stored.getDocumentLink()));
		}
		return new ObjectDocumentHelper().updateDocument(vo);
	}

	/** The sent value, or the stored one when none is sent. */
	private static String kept(String sent, String stored) {
		return sent == null || sent.isEmpty() ? stored : sent;
	}

	RequestStatus remove(NodeType nodeType, int objectId, Document document) {
		// Projects delete by document id, mappings by document name, and other types by the
		// SYSTEM_DOCUMENTS id.
		if (nodeType == NodeType.MM_PROJECT)
			return ProjectDataService.deleteDocument(objectId, document.getDocumentId());
		if (nodeType == NodeType.MM_MAPPING)
			return new MappingDataService().deleteMappingDocument(objectId, document.getDocumentName());
		return ObjectDocumentHelper.deleteObjectDocument(String.valueOf(document.getDocumentId()));
	}

	public RequestStatus addDocuments(NodeType nodeType, int objectId, List<Document> documents) {
		List<String> failed = new ArrayList<String>();
		// Each document goes through util.addDocument on its own, and a failure does not stop the
		// rest; for example, three documents with "b" refused give false and "Documents not added:
		// [b]".
		for (Document d : documents)
			if (!util.addDocument(nodeType, objectId, d).isRequestSuccess())
				failed.add(d.getDocumentName());
		return status(failed.isEmpty(), failed.isEmpty() ? documents.size() + " documents added" : "Documents not added: " + failed);
	}

	/**
	 * Saves a document of SYSTEM_DOCUMENTS (by its id).
	 */
	public RequestStatus updateDocument(Document document) {
		// The stored record, not the request, decides which node type and object the permission is
		// checked against.
		Map<String, Object> record = ObjectDocumentHelper.getDocumentMap(document.getDocumentId());
		// An empty record is refused before any permission check.
		if (record.isEmpty())
			return status(false, "Invalid document Id");
		NodeType type = getNodeTypeById(EnvironmentProcedures.toInt(String.valueOf(record.get("OBJECT_TYPE_ID"))));
		int objectId = EnvironmentProcedures.toInt(String.valueOf(record.get("OBJECT_ID")));
		RequestStatus allowed = checkPermission(type, objectId, "UPDATE");
		if (!allowed.isRequestSuccess())
			return type == null ? allowed : util.permissionDeniedStatus(allowed.getStatusMessage());
		return save(type, objectId, document);
	}

	/**
	 * Saves the fields given for the object's document of that name.
	 */
	public RequestStatus updateDocument(NodeType nodeType, int objectId, String fileName, Document document) {
		RequestStatus allowed = checkPermission(nodeType, objectId, "UPDATE");
		if (!allowed.isRequestSuccess())
			return nodeType == null ? allowed : util.permissionDeniedStatus(allowed.getStatusMessage());
		Document stored = find(nodeType, objectId, fileName);
		if (stored == null)
			return status(false, "Document " + fileName + " not found");
		// The id always comes from the document found by name, so any id in the request is
		// ignored; an empty name keeps the stored one, while a different non-empty name is saved
		// in its place.
		document.setDocumentId(stored.getDocumentId());
		if (document.getDocumentName() == null || document.getDocumentName().isEmpty())
			document.setDocumentName(stored.getDocumentName());
		return save(nodeType, objectId, document);
	}

	/**
	 * Points the object's document of that name at another file.
	 */
	public RequestStatus updateDocument(NodeType nodeType, int objectId, String fileName, String filePath) {
		RequestStatus allowed = checkPermission(nodeType, objectId, "UPDATE");
		if (!allowed.isRequestSuccess())
			return nodeType == null ? allowed : util.permissionDeniedStatus(allowed.getStatusMessage());
		Document stored = find(nodeType, objectId, fileName);
		if (stored == null)
			return status(false, "Document " + fileName + " not found");
		// Only the file reference changes; the stored document's other fields are saved back as
		// they were.
		stored.setDocumentObject(filePath);
		return save(nodeType, objectId, stored);
	}

	public RequestStatus updateDocuments(List<Document> documents) {
		List<Integer> failed = new ArrayList<Integer>();
		// Each document is checked and saved by its own id; failures are listed by id and do not
		// stop the rest.
		for (Document d : documents)
			if (!updateDocument(d).isRequestSuccess())
				failed.add(d.getDocumentId());
		return status(failed.isEmpty(), failed.isEmpty() ? documents.size() + " documents updated" : "Documents not updated: " + failed);
	}

	/**
	 * SneakyThrows lets the checked PermissionDeniedException leave a method that declares none.
	 */
	@lombok.SneakyThrows
	public Document getDocument(NodeType nodeType, int objectId, String fileName) {
		RequestStatus allowed = checkPermission(nodeType, objectId, "VIEW");
		if (!allowed.isRequestSuccess())
			throw new com.ads.api.exceptions.PermissionDeniedException(nodeType == null ? allowed.getStatusMessage() : util.permissionDeniedMessage(allowed.getStatusMessage()));
		// Null when the object has no document of that name.
		return find(nodeType, objectId, fileName);
	}

	@lombok.SneakyThrows
	public List<Document> getDocuments(NodeType nodeType, int objectId) {
		RequestStatus allowed = checkPermission(nodeType, objectId, "VIEW");
		if (!allowed.isRequestSuccess())
			throw new com.ads.api.exceptions.PermissionDeniedException(nodeType == null ? allowed.getStatusMessage() : util.permissionDeniedMessage(allowed.getStatusMessage()));
		return list(nodeType, objectId);
	}

	public RequestStatus deleteDocument(NodeType nodeType, int objectId, String fileName) {
		RequestStatus allowed = checkPermission(nodeType, objectId, "DELETE");
		if (!allowed.isRequestSuccess())
			return nodeType == null ? allowed : util.permissionDeniedStatus(allowed.getStatusMessage());
		Document stored = find(nodeType, objectId, fileName);
		return stored == null ? status(false, "Document " + fileName + " not found") : remove(nodeType, objectId, stored);
	}

	public RequestStatus deleteDocuments(NodeType nodeType, int objectId) {
		RequestStatus allowed = checkPermission(nodeType, objectId, "DELETE");
		if (!allowed.isRequestSuccess())
			return nodeType == null ? allowed : util.permissionDeniedStatus(allowed.getStatusMessage());
		// The list is read once before deleting, and the success message counts that list, for
		// example "2 documents deleted".
		List<Document> documents = list(nodeType, objectId);
		List<String> failed = new ArrayList<String>();
		for (Document d : documents)
			if (!remove(nodeType, objectId, d).isRequestSuccess())
				failed.add(d.getDocumentName());
		return status(failed.isEmpty(), failed.isEmpty() ? documents.size() + " documents deleted" : "Documents not deleted: " + failed);
	}

	/**
	 * Deletes the SYSTEM_DOCUMENTS documents of the ids; the message lists those not found.
	 */
	public static RequestStatus deleteDocuments(List<Integer> documentIds) {
		// No permission is checked here; every id is tried and each failing one is listed.
		List<Integer> failed = new ArrayList<Integer>();
		for (Integer id : documentIds)
			if (!ObjectDocumentHelper.deleteObjectDocument(String.valueOf(id)).isRequestSuccess())
				failed.add(id);
		return status(failed.isEmpty(), failed.isEmpty() ? documentIds.size() + " documents deleted" : "Documents not found: " + failed);
	}

	/* ---------------------------------------------------------------- the ...As forms */

	static NodeType node(String nodeType) {
		return WebServiceSession.nodeType(nodeType);
	}

	static String out(Object result, String format) {
		return WebServiceSession.render(result, format);
	}

	public String addDocumentAs(String nodeType, int objectId, String document, String format) {
		return out(util.addDocument(node(nodeType), objectId, WebServiceSession.read(document, Document.class)), format);
	}

	public String addDocumentsAs(String nodeType, int objectId, String documents, String format) {
		return out(util.addDocuments(node(nodeType), objectId, WebServiceSession.readList(documents, Document.class)), format);
	}

	public String updateDocumentAs(String document, String format) {
		return out(util.updateDocument(WebServiceSession.read(document, Document.class)), format);
	}

	public String updateDocumentAs(String nodeType, int objectId, String fileName, String document, String format) {
		return out(util.updateDocument(node(nodeType), objectId, fileName, WebServiceSession.read(document, Document.class)), format);
	}

	public String updateDocumentFileAs(String nodeType, int objectId, String fileName, String filePath, String format) {
		return out(util.updateDocument(node(nodeType), objectId, fileName, filePath), format);
	}

	public String updateDocumentsAs(String documents, String format) {
		return out(util.updateDocuments(WebServiceSession.readList(documents, Document.class)), format);
	}

	public String getDocumentAs(int documentId, String format) {
		return out(util.getDocument(documentId), format);
	}

	public String getDocumentAs(String nodeType, int objectId, String fileName, String format) {
		return out(util.getDocument(node(nodeType), objectId, fileName), format);
	}

	public String getDocumentsAs(String nodeType, int objectId, String format) {
		return out(util.getDocuments(node(nodeType), objectId), format);
	}

	public String getDocumentsAs(String documentIds, String format) {
		return out(util.getDocuments(WebServiceSession.ids(documentIds)), format);
	}

	public String deleteDocumentAs(int documentId, String format) {
		return out(util.deleteDocument(documentId), format);
	}

	public String deleteDocumentAs(String nodeType, int objectId, String fileName, String format) {
		return out(util.deleteDocument(node(nodeType), objectId, fileName), format);
	}

	public String deleteDocumentsAs(String nodeType, int objectId, String format) {
		return out(util.deleteDocuments(node(nodeType), objectId), format);
	}

	/**
	 * Deletes the documents of the ids (a JSON array), each checked as deleteDocument(int) is.
	 */
	public String deleteDocumentsAs(String documentIds, String format) {
		List<Integer> failed = new ArrayList<Integer>();
		// Unlike the static deleteDocuments, each id goes through util.deleteDocument(int), and
		// the success message gives no count.
		for (Integer id : WebServiceSession.ids(documentIds))
			if (!util.deleteDocument(id).isRequestSuccess())
				failed.add(id);
		return out(status(failed.isEmpty(), failed.isEmpty() ? "Documents deleted" : "Documents not deleted: " + failed), format);
	}
}
