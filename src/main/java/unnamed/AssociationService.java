package unnamed;

import com.brivonix.util.RequestStatus;

import java.util.HashMap;
import java.util.List;

/**
 * Associations that carry more than the ids: business terms associated with an object, each
 * with its relationship (stored in ADS_ASSOCIATIONS.ASSOCIATION_TYPE).
 */
public class AssociationService {

	/**
	 * Replaces the object's associated terms with the given ones, in their order. Each entry
	 * names the term by "id" (or "BTID") and may give its "relationship" (a name of the
	 * RELATIONSHIP list, or its id).
	 */
	public RequestStatus<Boolean> setTermAssociations(String sourceObjectId, String sourceObjectTypeId, List<HashMap<String, Object>> terms,
			String targetObjectTypeId, String userId) {
		int sourceType = Integer.parseInt(sourceObjectTypeId.trim());
		int sourceId = Integer.parseInt(sourceObjectId.trim());
		int targetType = Integer.parseInt(targetObjectTypeId.trim());
		EnvironmentProcedures.update("DELETE FROM ADS_ASSOCIATIONS WHERE OBJECT_TYPE_ID = ? AND OBJECT_ID = ? AND ASSOCIATED_OBJECT_TYPE_ID = ?", sourceType, sourceId, targetType);
		int order = 0;
		for (HashMap<String, Object> term : terms) {
			Object id = term.containsKey("id") ? term.get("id") : term.get("BTID");
			if (id == null || String.valueOf(id).trim().isEmpty())
				continue;
			Object relationship = term.get("relationship");
			String relationshipName = relationship == null ? null : String.valueOf(relationship);
			if (relationshipName != null && relationshipName.matches("\\d+"))
				relationshipName = BGTermService.masterName(Integer.parseInt(relationshipName));
			EnvironmentProcedures.update("INSERT INTO ADS_ASSOCIATIONS (OBJECT_TYPE_ID, OBJECT_ID, ASSOCIATED_OBJECT_TYPE_ID, ASSOCIATED_OBJECT_ID, ASSOCIATION_TYPE, "
					+ "ASSOCIATION_ORDER, CREATED_BY, CREATED_DATETIME) VALUES (?,?,?,?,?,?,?,?)", sourceType, sourceId, targetType,
					Integer.parseInt(String.valueOf(id).trim()), relationshipName, ++order, userId, EnvironmentProcedures.now());
		}
		return new RequestStatus<Boolean>(true, order + " business terms associated");
	}
}
