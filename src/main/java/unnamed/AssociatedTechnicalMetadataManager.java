/*
 * Links business terms to technical metadata in ADS_ASSOCIATIONS. saveOrUpdate clears a term's
 * column-type links and inserts each entry whose column id objectId can resolve, keeping the
 * entry's JSON in ASSOCIATION_DETAILS. getObjectIdsByBusinessTermId returns the linked table and
 * column ids. getTechnicalMetadata and toTechnicalMetadata turn column ids into beans through
 * columns, which runs the COLUMNS query.
 */
package unnamed;

import com.ads.api.beans.bgm.TechnicalMetadata;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.vo.AssociatedTechnicalMetadata;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The technical metadata (columns, tables) associated with business terms: rows of
 * ADS_ASSOCIATIONS from the term (BGM_TERM) to the object, ASSOCIATION_DETAILS holding the JSON
 * the page sent for it.
 */
public class AssociatedTechnicalMetadataManager {

	/**
	 * WHERE 1 = 1 gives the appended IN condition a clause to attach to. The LEFT JOIN keeps
	 * columns that have no system definition row; for those, SYSTEM_NAME is null.
	 */
	static final String COLUMNS = "SELECT C.STCM_ID, C.COLUMN_NAME, C.TABLE_NAME, C.SYSTEM_ENV_NAME, S.SYSTEM_NAME FROM SYSTEM_TABLE_COLUMNS_METADATA C "
			+ "LEFT JOIN SYSTEM_DEFINITION_DETAILS S ON S.SYSTEM_ID = C.SYSTEM_ID WHERE 1 = 1";

	public UserDetails userDetails;

	public AssociatedTechnicalMetadataManager() {
	}

	public AssociatedTechnicalMetadataManager(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * The column id of an entry: its object id, else the column id in its JSON (STCM_ID, stcmId,
	 * columnId or id); 0 when there is none.
	 */
	static int objectId(AssociatedTechnicalMetadata metadata) {
		// A positive object id wins. With no JSON, the stored id is returned as it is, even 0 or
		// below.
		if (metadata.getObjectId() > 0 || metadata.getObjectJson() == null)
			return metadata.getObjectId();
		try {
			JSONObject json = new JSONObject(metadata.getObjectJson());
			// Keys are tried in this order and the first present one is used. For example,
			// objectId 0 with JSON {"stcmId":" 42 "} gives 42 after trimming.
			for (String key : new String[] { "STCM_ID", "stcmId", "columnId", "id" })
				if (json.has(key))
					return Integer.parseInt(String.valueOf(json.get(key)).trim());
		} catch (RuntimeException e) {
			// Unparsable JSON or a non-numeric value ends as 0, so saveOrUpdate skips that entry
			// instead of failing.
			return 0;
		}
		return 0;
	}

	/**
	 * Replaces the term's associated columns with the given ones.
	 */
	public RequestStatus saveOrUpdate(int businessTermId, List<AssociatedTechnicalMetadata> metadata) {
		// Only rows of the column type are cleared for this term; table links of the term are left
		// as they are.
		EnvironmentProcedures.update("DELETE FROM ADS_ASSOCIATIONS WHERE OBJECT_TYPE_ID = ? AND OBJECT_ID = ? AND ASSOCIATED_OBJECT_TYPE_ID = ?",
				Integer.parseInt(BGTermService.TERM), businessTermId, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID));
		int order = 0;
		for (AssociatedTechnicalMetadata m : metadata) {
			int objectId = objectId(m);
			if (objectId <= 0)
				continue;
			// An entry with no object type of its own is stored as a column. ++order counts
			// inserted rows only, so skipped entries leave no gaps.
			EnvironmentProcedures.update("INSERT INTO ADS_ASSOCIATIONS (OBJECT_TYPE_ID, OBJECT_ID, ASSOCIATED_OBJECT_TYPE_ID, ASSOCIATED_OBJECT_ID, ASSOCIATION_ORDER, "
					+ "ASSOCIATION_DETAILS, CREATED_BY, CREATED_DATETIME) VALUES (?,?,?,?,?,?,?,?)", Integer.parseInt(BGTermService.TERM), businessTermId,
					m.getObjectTypeId() > 0 ? m.getObjectTypeId() : Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID), objectId, ++order, m.getObjectJson(),
					userDetails == null ? null : userDetails.getUserId(), EnvironmentProcedures.now());
		}
		return new RequestStatus(true, order + " technical metadata associated");
	}

	/**
	 * The ids of the tables and columns associated with the term, by object type id.
	 */
	public Map<String, Collection<String>> getObjectIdsByBusinessTermId(int businessTermId) {
		Map<String, Collection<String>> ids = new LinkedHashMap<String, Collection<String>>();
		// LinkedHashMap keeps the table ids first and the column ids second, in this insertion
		// order.
		for (String typeId : new String[] { AMMObjectTypes.SM_TABLE_ID, AMMObjectTypes.SM_COLUMN_ID })
			ids.put(typeId, BGTermService.associated(BGTermService.TERM, businessTermId, typeId));
		return ids;
	}

	private static List<Map<String, Object>> columns(List<String> columnIds) {
		// Returning early avoids building a query with an empty IN list.
		if (columnIds.isEmpty())
			return new ArrayList<Map<String, Object>>();
		List<Object> params = new ArrayList<Object>();
		// in fills params with the bound ids while it builds the condition, so params.toArray() is
		// passed only after the SQL string is complete.
		return EnvironmentProcedures.rows(COLUMNS + BGTermService.in("C.STCM_ID", Arrays.asList(EnvironmentProcedures.intIds(columnIds)), params)
				+ " ORDER BY S.SYSTEM_NAME, C.SYSTEM_ENV_NAME, C.TABLE_NAME, C.COLUMN_NAME", params.toArray());
	}

	/**
	 * The columns of the ids with their system, environment and table.
	 */
	static List<AssociatedTechnicalMetadata> getTechnicalMetadata(List<String> columnIds) {
		List<AssociatedTechnicalMetadata> list = new ArrayList<AssociatedTechnicalMetadata>();
		for (Map<String, Object> c : columns(columnIds)) {
			AssociatedTechnicalMetadata m = new AssociatedTechnicalMetadata();
			// The driver may return any numeric type for STCM_ID, so the value is read through
			// Number.
			m.setObjectId(((Number) c.get("STCM_ID")).intValue());
			m.setObjectTypeId(Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID));
			m.setObjectName((String) c.get("COLUMN_NAME"));
			m.setTableName((String) c.get("TABLE_NAME"));
			m.setEnvName((String) c.get("SYSTEM_ENV_NAME"));
			m.setSysName((String) c.get("SYSTEM_NAME"));
			m.setValid(true);
			list.add(m);
		}
		return list;
	}

	/**
	 * Maps the same column rows into the API's TechnicalMetadata bean, with the column id as its
	 * id.
	 */
	static List<TechnicalMetadata> toTechnicalMetadata(List<String> columnIds) {
		List<TechnicalMetadata> list = new ArrayList<TechnicalMetadata>();
		for (AssociatedTechnicalMetadata m : getTechnicalMetadata(columnIds)) {
			TechnicalMetadata t = new TechnicalMetadata();
			t.setId(m.getObjectId());
			t.setSystemName(m.getSysName());
			t.setEnvironmentName(m.getEnvName());
			t.setTableName(m.getTableName());
			t.setColumnName(m.getObjectName());
			t.setValid(true);
			list.add(t);
		}
		return list;
	}
}
