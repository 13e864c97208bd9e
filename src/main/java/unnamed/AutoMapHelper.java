package unnamed;

import com.ads.forms.MappingManagerForm;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Metadata look-ups of the auto mapping and test case screens.
 */
public class AutoMapHelper {

	/**
	 * The columns (TableColumnVo) of the table named in the system's environment; empty when no
	 * such table is loaded.
	 */
	public static ArrayList getTableColumns(String systemId, String environmentName, String tableName) {
		int tableId = new ExtendableTestCaseService().resolveTableId(systemId, environmentName, tableName);
		if (tableId <= 0)
			return new ArrayList();
		return new ArrayList(new SystemEnvironmentHelper().getColumns(String.valueOf(tableId)));
	}

	private static Logger logger = Logger.getLogger(AutoMapHelper.class.getName());

	/*
	 * Auto mapping. Metadata columns travel as maps of their SYSTEM_TABLE_COLUMNS_METADATA fields
	 * (STCM_ID, STM_ID, SYSTEM_ID, SYSTEM_NAME, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME,
	 * COL_DATATYPE, COL_LENGTH, COL_PRECISION, COL_SCALE, COL_NULLABLE_FLAG, PRIMARY_KEY_FLAG, XPATH),
	 * all as text; getAllMetadata keys them by STCM_ID.
	 */

	private static List<Map<String, String>> columns(String query, Object... params) {
		List<Map<String, String>> columns = new ArrayList<Map<String, String>>();
		for (Map<String, Object> row : EnvironmentProcedures.rows(query, params)) {
			Map<String, String> column = new LinkedHashMap<String, String>();
			for (Map.Entry<String, Object> field : row.entrySet()) {
				column.put(field.getKey(), field.getValue() == null ? "" : field.getValue().toString());
			}
			columns.add(column);
		}
		return columns;
	}

	/**
	 * Every column of System Manager by its id.
	 */
	public Map getAllMetadata() {
		Map<String, Map<String, String>> metadata = new LinkedHashMap<String, Map<String, String>>();
		try {
			for (Map<String, String> column : columns(SqlQueryLoader.getQuery("com.ads.mm2.automap.allcolumns"))) {
				metadata.put(column.get("STCM_ID"), column);
			}
		} catch (RuntimeException e) {
			logger.log(Priority.ERROR, "Exception Occured in getAllMetadata", e);
		}
		return metadata;
	}

	private static List<String> ids(String list) {
		List<String> ids = new ArrayList<String>();
		if (list != null) {
			for (String id : list.split(",")) {
				if (id.trim().matches("\\d+")) {
					ids.add(id.trim());
				}
			}
		}
		return ids;
	}

	/**
	 * The selected columns and every column of the selected tables (of databases, XSDs and JSON
	 * files alike), each once. In the hierarchical view a selected XSD or JSON table brings the
	 * columns of its inner tables too.
	 */
	public static ArrayList getSelectedMetadata(String tableIds, String columnIds, String xsdTableIds, String xsdColumnIds, boolean hierarchicalView,
			String jsonTableIds, String jsonColumnIds) {
		Map<String, Map<String, String>> selected = new LinkedHashMap<String, Map<String, String>>();
		try {
			List<String> tables = ids(tableIds);
			List<String> nested = ids(xsdTableIds);
			nested.addAll(ids(jsonTableIds));
			if (!hierarchicalView) {
				tables.addAll(nested);
				nested.clear();
			}
			for (String id : tables) {
				for (Map<String, String> column : columns(SqlQueryLoader.getQuery("com.ads.mm2.automap.tablecolumns"), Integer.parseInt(id))) {
					selected.put(column.get("STCM_ID"), column);
				}
			}
			for (String id : nested) {
				for (Map<String, String> column : columns(SqlQueryLoader.getQuery("com.ads.mm2.automap.nestedtablecolumns"), Integer.parseInt(id))) {
					selected.put(column.get("STCM_ID"), column);
				}
			}
			List<String> columnIdList = ids(columnIds);
			columnIdList.addAll(ids(xsdColumnIds));
			columnIdList.addAll(ids(jsonColumnIds));
			for (String id : columnIdList) {
				for (Map<String, String> column : columns(SqlQueryLoader.getQuery("com.ads.mm2.automap.column"), Integer.parseInt(id))) {
					selected.put(column.get("STCM_ID"), column);
				}
			}
		} catch (RuntimeException e) {
			logger.log(Priority.ERROR, "Exception Occured in getSelectedMetadata", e);
		}
		return new ArrayList(selected.values());
	}

	/**
	 * Adds to the list the direct inner tables of an XSD or JSON table, one entry
	 * "STM_ID~TABLE_NAME~DECLARATION_PATH~dbType~tableIdentifier" each. The table is found by its
	 * path (tableXpath), else by its name in the system's environment.
	 */
	public static void loadInnerTables(ArrayList metadataList, String systemId, String systemName, String environmentName, String tableName,
			String tableXpath, String dbType, String tableIdentifier) {
		try {
			String path = tableXpath;
			if (path == null || path.trim().length() == 0) {
				List<Map<String, String>> table = columns(SqlQueryLoader.getQuery("com.ads.mm2.automap.tablepath"), Integer.parseInt(systemId),
						environmentName, tableName);
				path = table.isEmpty() ? "/" + tableName : table.get(0).get("DECLARATION_PATH");
			}
			for (Map<String, String> inner : columns(SqlQueryLoader.getQuery("com.ads.mm2.automap.innertables"), Integer.parseInt(systemId),
					environmentName, path + "/%", path + "/%/%")) {
				metadataList.add(inner.get("STM_ID") + "~" + inner.get("TABLE_NAME") + "~" + inner.get("DECLARATION_PATH") + "~" + dbType + "~"
						+ tableIdentifier);
			}
		} catch (RuntimeException e) {
			logger.log(Priority.ERROR, "Exception Occured in loadInnerTables for " + systemName + "/" + environmentName + "/" + tableName, e);
		}
	}

	private static String key(String columnName) {
		return columnName == null ? "" : columnName.replaceAll("[^A-Za-z0-9]", "").toUpperCase();
	}

	/**
	 * Pairs each target column (ids separated by commas) with the source column of the same name,
	 * case and separators ignored. Returns under "SourceTargetMappingsArrayList" one row a target
	 * column: the source fields prefixed SRC_, the target fields prefixed TGT_, and MATCH "Y" or
	 * "N" (no source column of that name).
	 */
	public HashMap buildSourceTargetMappings(String sourceObject, String targetObject, Map metadataMap) {
		HashMap result = new HashMap();
		ArrayList rows = new ArrayList();
		Map<String, Map<String, String>> sources = new LinkedHashMap<String, Map<String, String>>();
		if (metadataMap != null) {
			for (String id : ids(sourceObject)) {
				Map<String, String> source = (Map<String, String>) metadataMap.get(id);
				if (source != null && !sources.containsKey(key(source.get("COLUMN_NAME")))) {
					sources.put(key(source.get("COLUMN_NAME")), source);
				}
			}
			for (String id : ids(targetObject)) {
				Map<String, String> target = (Map<String, String>) metadataMap.get(id);
				if (target == null) {
					continue;
				}
				Map<String, String> source = sources.get(key(target.get("COLUMN_NAME")));
				Map<String, String> row = new LinkedHashMap<String, String>();
				if (source != null) {
					for (Map.Entry<String, String> field : source.entrySet()) {
						row.put("SRC_" + field.getKey(), field.getValue());
					}
				}
				for (Map.Entry<String, String> field : target.entrySet()) {
					row.put("TGT_" + field.getKey(), field.getValue());
				}
				row.put("MATCH", source == null ? "N" : "Y");
				rows.add(row);
			}
		}
		result.put("SourceTargetMappingsArrayList", rows);
		return result;
	}

	/**
	 * The specification rows of a JSON array [{"source": columnId, "target": columnId,
	 * "businessRule": text}], either column optional.
	 */
	private static List<MappingSpecificationVo> specifications(JSONArray mappings, Map metadataMap, String userId) {
		List<MappingSpecificationVo> rows = new ArrayList<MappingSpecificationVo>();
		for (int i = 0; i < mappings.length(); i++) {
			JSONObject mapping = mappings.getJSONObject(i);
			Map<String, String> source = metadataMap == null ? null : (Map<String, String>) metadataMap.get(mapping.optString("source"));
			Map<String, String> target = metadataMap == null ? null : (Map<String, String>) metadataMap.get(mapping.optString("target"));
			if (source == null && target == null) {
				continue;
			}
			MappingSpecificationVo row = new MappingSpecificationVo();
			if (source != null) {
				row.setSrcSystemId(source.get("SYSTEM_ID"));
				row.setSrcSystemName(source.get("SYSTEM_NAME"));
				row.setSrcEnvName(source.get("SYSTEM_ENV_NAME"));
				row.setSourceTable(source.get("TABLE_NAME"));
				row.setSourceColumn(source.get("COLUMN_NAME"));
				row.setSrcColDataType(source.get("COL_DATATYPE"));
				row.setSrcColLength(source.get("COL_LENGTH"));
				row.setSrcColPrecision(source.get("COL_PRECISION"));
				row.setSrcColScale(source.get("COL_SCALE"));
				row.setSrcColNullableFlag(source.get("COL_NULLABLE_FLAG"));
				row.setSrcPrimaryKeyFlag(source.get("PRIMARY_KEY_FLAG"));
			}
			if (target != null) {
				row.setTgtSystemID(target.get("SYSTEM_ID"));
				row.setTgtSystemName(target.get("SYSTEM_NAME"));
				row.setTgtEnvName(target.get("SYSTEM_ENV_NAME"));
				row.setTargetTable(target.get("TABLE_NAME"));
				row.setTargetColumn(target.get("COLUMN_NAME"));
				row.setTgtColDataType(target.get("COL_DATATYPE"));
				row.setTgtColLength(target.get("COL_LENGTH"));
				row.setTgtColPrecision(target.get("COL_PRECISION"));
				row.setTgtColScale(target.get("COL_SCALE"));
				row.setTgtColNullableFlag(target.get("COL_NULLABLE_FLAG"));
				row.setTgtPrimaryKeyFlag(target.get("PRIMARY_KEY_FLAG"));
			}
			row.setBusinessRule(mapping.optString("businessRule", ""));
			row.setCreatedBy(userId);
			rows.add(row);
		}
		return rows;
	}

	/**
	 * Adds the auto mapped rows (see specifications) to an existing map.
	 */
	public boolean saveAutoMappings(String mapId, String projectId, String userId, String autoMapJson, Map metadataMap) {
		try {
			List<MappingSpecificationVo> rows = specifications(new JSONArray(autoMapJson), metadataMap, userId);
			boolean saved = new MappingDataService().insertMappingSpecs(rows, projectId, mapId);
			if (saved) {
				MappingHelper.setMapChangeLog(rows.size() + " specification rows added by Auto Mapping", mapId, userId);
			}
			return saved;
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in saveAutoMappings for map " + mapId, e);
			return false;
		}
	}

	/**
	 * Creates one new map a group of a JSON array [{"mapName": name, "mapDescription": text,
	 * "mappings": [rows as for saveAutoMappings]}] in the project and subject, assigned to the user,
	 * and mails the project's users about each new map when asked to.
	 */
	public RequestStatus createAutoMappings(String projectId, String subjectId, String userId, String mapGroupsJson, Map metadataMap,
			boolean mailOnNewMap, MappingManagerForm form) {
		RequestStatus status = new RequestStatus(false, "No map created");
		try {
			JSONArray groups = new JSONArray(mapGroupsJson);
			MappingDataService service = new MappingDataService();
			StringBuilder created = new StringBuilder();
			for (int i = 0; i < groups.length(); i++) {
				JSONObject group = groups.getJSONObject(i);
				MappingVo map = new MappingVo();
				map.setMappingName(group.getString("mapName"));
				map.setMappingDesc(group.optString("mapDescription", ""));
				map.setMappingVersion("1.00");
				map.setSourceExtractQuery("");
				map.setStatus("Active");
				map.setProjId(projectId);
				map.setSubjId(subjectId == null || subjectId.length() == 0 ? "-1" : subjectId);
				map.setCreatedBy(userId);
				map.setLastUpdatedBy(userId);
				String mapId = MappingHelper.insertMap(map).getId();
				if (mapId == null || mapId.length() == 0) {
					continue;
				}
				MappingHelper.addMapAssignment(projectId, mapId, userId);
				MappingHelper.setMapChangeLog("Mapping created by Auto Mapping", mapId, userId);
				service.insertMappingSpecs(specifications(group.optJSONArray("mappings") == null ? new JSONArray() : group.getJSONArray("mappings"),
						metadataMap, userId), projectId, mapId);
				if (mailOnNewMap) {
					new MappingHelper().sendMapNotification(mapId, "0", "newmap", form == null ? "" : form.getEmailComments());
				}
				created.append(created.length() > 0 ? "," : "").append(mapId);
			}
			if (created.length() > 0) {
				status = new RequestStatus(true, "Maps created");
				status.setId(created.toString());
			}
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in createAutoMappings for project " + projectId, e);
			status = new RequestStatus(false, e.getMessage());
		}
		return status;
	}
}
