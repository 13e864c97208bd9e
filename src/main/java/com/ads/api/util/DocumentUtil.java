/*
 * Adds, reads, updates and deletes documents attached to objects such as glossary terms, projects,
 * mappings and systems. Objects are addressed by a Node.NodeType and object id, documents by their
 * own id, and most methods create a DocumentService bound to this util and forward to it. Methods
 * keyed by document id first look up the owning object and its type, then check the matching
 * permission before acting. addDocument routes each node type to its own store, and the As forms
 * take an object name and file format and return a String.
 */
package com.ads.api.util;

import com.ads.api.beans.common.Document;
import com.ads.api.beans.common.Node;
import com.ads.api.exceptions.DAOException;
import com.ads.api.exceptions.PermissionDeniedException;
import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import unnamed.DocumentService;
import unnamed.MappingManagerService;
import unnamed.ObjectDocumentHelper;
import unnamed.ProjectDataService;
import unnamed.SystemManagerDocumentService;

public class DocumentUtil extends BaseUtil {
	
	public DocumentUtil(String accessToken) {
		super(accessToken);
	}
	
	public DocumentUtil(String tokenType, String accessToken) {
		super(tokenType, accessToken);
	}

	/**
	 * Prepares the document once, then picks a store by node type; any type not listed returns an
	 * Invalid nodeType failure instead of throwing.
	 */
	public RequestStatus addDocument(Node.NodeType nodeType, int objectId, Document document) {
		DocumentService documentService = new DocumentService(this);
		document = documentService.prepareDocument(document);
		switch (nodeType) {
			// These five types share the generic object-document store. When the permission check
			// passes, a failed saveToObject status is returned as is; otherwise the document is
			// filled into an ObjectDocumentVO under the type's object type id and saved through
			// ObjectDocumentHelper, whose status is returned.
			case BGM_TERM:
			case BGM_RULE:
			case BGM_POLICY:
			case CATFX_WORKFLOW:
			case REQM_PROJECT: {
				RequestStatus requestStatus = documentService.saveToObject(nodeType, objectId, "ADD", document);
				RequestStatus isUserAuth = documentService.checkPermission(nodeType, objectId, "ADD");
				if (isUserAuth.isRequestSuccess()) {
					if(requestStatus.isRequestSuccess()){
						ObjectDocumentVO objectDocument = documentService.fillObjectDocument(document, new ObjectDocumentVO(), DocumentService.getObjectTypeId(nodeType), objectId, true, true);
						new ObjectDocumentHelper();
						return ObjectDocumentHelper.saveObjectDocument(objectDocument);	
					}
					return requestStatus;
				} else {
					// The failed check's status message lists the missing permissions, which
					// permissionDeniedStatus translates into the user's language.
					return documentService.util.permissionDeniedStatus(isUserAuth.getStatusMessage());
				}
			}
			// Projects take documents as a list, so the single document is wrapped in a
			// one-element list.
			case MM_PROJECT:{
				ProjectDataService projectDataService = new ProjectDataService();
				List<Document> documents = new ArrayList<Document>();
				documents.add(document);
				RequestStatus isUserAuth = documentService.checkPermission(nodeType, objectId, "ADD");
				if (isUserAuth.isRequestSuccess()) {
					return ProjectDataService.addProjectDocuments(objectId, documents);
				} else {
					return documentService.util.permissionDeniedStatus(isUserAuth.getStatusMessage());
				}
			}
			case MM_MAPPING:{
				// Mapping and system documents go to their own services, each built from a new
				// util carrying the access token taken from the document service's util.
				MappingManagerService mappingManagerService = new MappingManagerService(new MappingManagerUtil(documentService.util.getAccessToken()));
				RequestStatus isUserAuth = documentService.checkPermission(nodeType, objectId, "ADD");
				if (isUserAuth.isRequestSuccess()) {
					return mappingManagerService.addMappingDocument(objectId, document);
				} else {
					return documentService.util.permissionDeniedStatus(isUserAuth.getStatusMessage());
				}
			}
			case SM_SYSTEM: {
				SystemManagerDocumentService systemManagerDocumentService = new SystemManagerDocumentService(new SystemManagerUtil(documentService.util.getAccessToken()));
				RequestStatus isUserAuth = documentService.checkPermission(nodeType, objectId, "ADD");
				if (isUserAuth.isRequestSuccess()) {
					return systemManagerDocumentService.addSystemDocument(objectId, nodeType, document);
				} else {
					return documentService.util.permissionDeniedStatus(isUserAuth.getStatusMessage());
				}
			}
			default: {
				return new RequestStatus(false, "Invalid nodeType");
			}
		}
	}
	
	/**
	 * Bulk add is left entirely to DocumentService rather than routed through addDocument's
	 * per-type switch.
	 */
	public RequestStatus addDocuments(Node.NodeType nodeType, int objectId, List<Document> documents) {
		return new DocumentService(this).addDocuments(nodeType, objectId, documents);
	}

	public RequestStatus updateDocument(Document document) {
		return new DocumentService(this).updateDocument(document);
	}

	/**
	 * These two update by owner and file name, one from a Document bean and one from a file path.
	 */
	public RequestStatus updateDocument(Node.NodeType nodeType, int objectId, String fileName, Document document) {
		return new DocumentService(this).updateDocument(nodeType, objectId, fileName, document);
	}

	public RequestStatus updateDocument(Node.NodeType nodeType, int objectId, String fileName, String filePath) {
		return new DocumentService(this).updateDocument(nodeType, objectId, fileName, filePath);
	}
	
	public RequestStatus updateDocuments(List<Document> documents) {
		return new DocumentService(this).updateDocuments(documents);
	}
	
	/**
	 * SneakyThrows lets this method throw the checked DAOException and PermissionDeniedException
	 * without declaring them.
	 */
	@SneakyThrows
	public Document getDocument(int documentId) {
		DocumentService documentService = new DocumentService(this);
		new ObjectDocumentHelper();
		// The map gives the owning object; an empty map means no such document.
		Map<String, Object> documentDetails = ObjectDocumentHelper.getDocumentMap(documentId);
		if(documentDetails.isEmpty()) {
			throw new DAOException("Invalid document Id");
		}
		// Both values are unboxed from Integer, so the map must hold Integer values under
		// OBJECT_ID and OBJECT_TYPE_ID.
		int objectId = (Integer) documentDetails.get("OBJECT_ID");
		// The type id is mapped back to a NodeType so the same permission check as the
		// NodeType-based methods applies; the permission asked for is UPDATE.
		RequestStatus isUserAuth = documentService.checkPermission(DocumentService.getNodeTypeById((Integer) documentDetails.get("OBJECT_TYPE_ID")), objectId, "UPDATE");
		if (isUserAuth.isRequestSuccess()) {
			ObjectDocumentVO objectDocument = ObjectDocumentHelper.getObjectDocument(String.valueOf(documentId));
			// A null here is reported with the same invalid-id message as an empty map.
			if(objectDocument==null){
				throw new DAOException("Invalid document Id");
			}
			return DocumentService.toDocument(objectDocument, new Document(), true);
		} else {
			// Unlike deleteDocument, a refusal here is thrown rather than returned, using the
			// plain message form.
			throw new PermissionDeniedException(documentService.util.permissionDeniedMessage(isUserAuth.getStatusMessage()));
		}
	}
	
	public Document getDocument(Node.NodeType nodeType, int objectId, String fileName) {
		return new DocumentService(this).getDocument(nodeType, objectId, fileName);
	}
	
	public List<Document> getDocuments(Node.NodeType nodeType, int objectId) {
		return new DocumentService(this).getDocuments(nodeType, objectId);
	}

	/**
	 * Fetches all records for the ids in one call and converts them to Document beans through the
	 * service.
	 */
	public List<Document> getDocuments(List<Integer> documentIds) {
		DocumentService documentService = new DocumentService(this);
		new ObjectDocumentHelper();
		List<Map<String, Object>> records = ObjectDocumentHelper.getRecordsByIds(documentIds);
		return documentService.getDocumentsFromRecords(records);
	}
	
	/**
	 * Same lookup as getDocument but checks DELETE permission; an unknown id returns a failure
	 * status instead of throwing.
	 */
	public RequestStatus deleteDocument(int documentId) {
		DocumentService documentService = new DocumentService(this);
		new ObjectDocumentHelper();
		Map<String, Object> documentDetails = ObjectDocumentHelper.getDocumentMap(documentId);
		if(documentDetails.isEmpty()) {
			return new RequestStatus(false, "Invalid document Id");
		}
		int objectId = (Integer) documentDetails.get("OBJECT_ID");
		RequestStatus isUserAuth = documentService.checkPermission(DocumentService.getNodeTypeById((Integer) documentDetails.get("OBJECT_TYPE_ID")), objectId, "DELETE");
		if (isUserAuth.isRequestSuccess()) {
			new ObjectDocumentHelper();
			return ObjectDocumentHelper.deleteObjectDocument(String.valueOf(documentId));
		} else {
			return documentService.util.permissionDeniedStatus(isUserAuth.getStatusMessage());
		}
	}
	
	public RequestStatus deleteDocument(Node.NodeType nodeType, int objectId, String fileName) {
		return new DocumentService(this).deleteDocument(nodeType, objectId, fileName);
	}
	
	public RequestStatus deleteDocuments(Node.NodeType nodeType, int objectId) {
		return new DocumentService(this).deleteDocuments(nodeType, objectId);
	}
	
	/**
	 * Bulk delete by id goes straight to a static DocumentService method.
	 */
	public RequestStatus deleteDocuments(List<Integer> documentIds) {
		new DocumentService(this);
		return DocumentService.deleteDocuments(documentIds);
	}

	/**
	 * The As forms name the object type by a string and take file paths or names plus a file
	 * format, returning the service's String result rather than a RequestStatus or Document.
	 */
	public String addDocumentAs(String objectName, int objectId, String filePath, String fileFormat) {
		return new DocumentService(this).addDocumentAs(objectName, objectId, filePath, fileFormat);
	}
	
	/**
	 * filePaths, and documentIds further down, are single strings holding several values in
	 * whatever form DocumentService parses.
	 */
	public String addDocumentsAs(String objectName, int objectId, String filePaths, String fileFormat) {
		return new DocumentService(this).addDocumentsAs(objectName, objectId, filePaths, fileFormat);
	}
	
	public String updateDocumentAs(String filePath, String fileFormat) {
		return new DocumentService(this).updateDocumentAs(filePath, fileFormat);
	}

	public String updateDocumentAs(String objectName, int objectId, String fileName, String filePath, String fileFormat) {
		return new DocumentService(this).updateDocumentAs(objectName, objectId, fileName, filePath, fileFormat);
	}
	
	public String updateDocumentFileAs(String objectName, int objectId, String fileName, String filePath, String fileFormat) {
		return new DocumentService(this).updateDocumentFileAs(objectName, objectId, fileName, filePath, fileFormat);
	}
	
	public String updateDocumentsAs(String filePaths, String fileFormat) {
		return new DocumentService(this).updateDocumentsAs(filePaths, fileFormat);
	}
	
	public String getDocumentAs(int documentId, String fileFormat) {
		return new DocumentService(this).getDocumentAs(documentId, fileFormat);
	}
	
	public String getDocumentAs(String objectName, int objectId, String fileName, String fileFormat) {
		return new DocumentService(this).getDocumentAs(objectName, objectId, fileName, fileFormat);
	}
	
	public String getDocumentsAs(String objectName, int objectId, String fileFormat) {
		return new DocumentService(this).getDocumentsAs(objectName, objectId, fileFormat);
	}
	
	public String getDocumentsAs(String documentIds, String fileFormat) {
		return new DocumentService(this).getDocumentsAs(documentIds, fileFormat);
	}
	
	public String deleteDocumentAs(int documentId, String fileFormat) {
		return new DocumentService(this).deleteDocumentAs(documentId, fileFormat);
	}
	
	public String deleteDocumentAs(String objectName, int objectId, String fileName, String fileFormat) {
		return new DocumentService(this).deleteDocumentAs(objectName, objectId, fileName, fileFormat);
	}
	
	public String deleteDocumentsAs(String objectName, int objectId, String fileFormat) {
		return new DocumentService(this).deleteDocumentsAs( objectName, objectId, fileFormat);
	}
	
	public String deleteDocumentsAs(String documentIds, String fileFormat) {
		return new DocumentService(this).deleteDocumentsAs(documentIds, fileFormat);
	}

}
