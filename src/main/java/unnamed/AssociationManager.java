package unnamed;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.util.List;
import java.util.Map;

/**
 * Links between objects (ADS_ASSOCIATIONS): a source object (OBJECT_TYPE_ID, OBJECT_ID) and the
 * objects associated with it (ASSOCIATED_OBJECT_TYPE_ID, ASSOCIATED_OBJECT_ID). Ids are numeric.
 */
public class AssociationManager {

	public UserDetails userDetails;

	public AssociationManager() {
	}

	public AssociationManager(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	private String user() {
		return userDetails != null ? userDetails.getUserId() : "";
	}

	private static int id(String s) {
		return Integer.parseInt(s.trim());
	}

	/**
	 * Ids of the objects of the target type associated with the source object (with the objects
	 * read when they are rules, policies, terms or columns: see AssociationData).
	 */
	public AssociationData getAssociations(String sourceId, String sourceTypeId, String targetTypeId) {
		return new AssociationData(EnvironmentProcedures.strings("SELECT ASSOCIATED_OBJECT_ID FROM ADS_ASSOCIATIONS WHERE OBJECT_TYPE_ID = ? AND OBJECT_ID = ? AND ASSOCIATED_OBJECT_TYPE_ID = ? "
				+ "ORDER BY ASSOCIATION_ORDER, ASSOCIATION_ID", id(sourceTypeId), id(sourceId), id(targetTypeId)), targetTypeId.trim());
	}

	public RequestStatus addAssociation(String sourceId, String sourceTypeId, String targetId, String targetTypeId) {
		if (getAssociations(sourceId, sourceTypeId, targetTypeId).contains(targetId.trim()))
			return new RequestStatus(true, "Already associated");
		EnvironmentProcedures.update("INSERT INTO ADS_ASSOCIATIONS (OBJECT_TYPE_ID, OBJECT_ID, ASSOCIATED_OBJECT_TYPE_ID, ASSOCIATED_OBJECT_ID, CREATED_BY, CREATED_DATETIME) "
				+ "VALUES (?,?,?,?,?,?)", id(sourceTypeId), id(sourceId), id(targetTypeId), id(targetId), user(), EnvironmentProcedures.now());
		return new RequestStatus(true, "Association added");
	}

	public RequestStatus removeAssociation(String sourceId, String sourceTypeId, String targetId, String targetTypeId) {
		return deleteAssociation(sourceId, sourceTypeId, targetId, targetTypeId);
	}

	/**
	 * Replaces the source object's associations of the target type with the given ids.
	 */
	public RequestStatus setAssociations(String sourceId, String sourceTypeId, List<String> targetIds, String targetTypeId) {
		deleteAssociationsByTargetType(sourceId, sourceTypeId, targetTypeId);
		for (String targetId : targetIds)
			if (targetId != null && !targetId.trim().isEmpty())
				addAssociation(sourceId, sourceTypeId, targetId, targetTypeId);
		return new RequestStatus(true, "Associations saved");
	}

	public RequestStatus deleteAssociation(String sourceId, String sourceTypeId, String targetId, String targetTypeId) {
		int n = EnvironmentProcedures.update("DELETE FROM ADS_ASSOCIATIONS WHERE OBJECT_TYPE_ID = ? AND OBJECT_ID = ? AND ASSOCIATED_OBJECT_TYPE_ID = ? AND ASSOCIATED_OBJECT_ID = ?",
				id(sourceTypeId), id(sourceId), id(targetTypeId), id(targetId));
		return new RequestStatus(n > 0, n > 0 ? "Association removed" : "No such association");
	}

	public RequestStatus deleteAssociationsByTargetType(String sourceId, String sourceTypeId, String targetTypeId) {
		int n = EnvironmentProcedures.update("DELETE FROM ADS_ASSOCIATIONS WHERE OBJECT_TYPE_ID = ? AND OBJECT_ID = ? AND ASSOCIATED_OBJECT_TYPE_ID = ?", id(sourceTypeId),
				id(sourceId), id(targetTypeId));
		return new RequestStatus(true, n + " associations removed");
	}

	public RequestStatus deleteAllAssociations(String sourceId, String sourceTypeId) {
		int n = EnvironmentProcedures.update("DELETE FROM ADS_ASSOCIATIONS WHERE OBJECT_TYPE_ID = ? AND OBJECT_ID = ?", id(sourceTypeId), id(sourceId));
		return new RequestStatus(true, n + " associations removed");
	}

	/**
	 * Sets, for each object (key), the one object of the source type it is associated with
	 * (value, e.g. a business term id); an empty value only removes the existing association.
	 */
	public RequestStatus saveAssociations(Map<String, String> sourceIdByObjectId, String sourceTypeId, String objectTypeId) {
		for (Map.Entry<String, String> e : sourceIdByObjectId.entrySet()) {
			EnvironmentProcedures.update("DELETE FROM ADS_ASSOCIATIONS WHERE OBJECT_TYPE_ID = ? AND ASSOCIATED_OBJECT_TYPE_ID = ? AND ASSOCIATED_OBJECT_ID = ?", id(sourceTypeId),
					id(objectTypeId), id(e.getKey()));
			if (e.getValue() != null && !e.getValue().trim().isEmpty())
				addAssociation(e.getValue(), sourceTypeId, e.getKey(), objectTypeId);
		}
		return new RequestStatus(true, sourceIdByObjectId.size() + " associations saved");
	}
}
