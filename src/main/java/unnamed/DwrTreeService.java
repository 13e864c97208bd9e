package unnamed;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.json.JSONArray;
import org.json.JSONObject;

import com.brivonix.dwr.ICCManager;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;

/**
 * The trees of the mapping and metadata screens, user preferences kept for them, and copying,
 * renaming and deleting maps from the tree.
 *
 * Mapping tree node ids: "P:projectId", "S:projectId:subjectId", "M:projectId:subjectId:mapId"
 * (subject -1 for maps at project level). Metadata tree node ids: "systemId",
 * "systemId:systemName:environment", "systemId:systemName:environment:table". A copy target is a
 * project or subject node; the copy goes to its project and subject.
 */
public class DwrTreeService {

	private static final Logger logger = Logger.getLogger(DwrTreeService.class);

	// ---- plumbing ----

	private interface RowReader<T> {
		T read(ResultSet rs) throws SQLException;
	}

	private static <T> List<T> query(String sql, RowReader<T> reader, Object... values) throws DaoException {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<T> result = new ArrayList<T>();
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				result.add(reader.read(rs));
			}
			return result;
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception occured in DwrTreeService while running : " + sql, e);
			throw new DaoException(e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
	}

	private static int update(String sql, Object... values) throws DaoException {
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			return ps.executeUpdate();
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception occured in DwrTreeService while running : " + sql, e);
			throw new DaoException(e);
		} finally {
			ADSConnectionPool.release(null, ps, con);
		}
	}

	private static String string(String sql, Object... values) throws DaoException {
		List<String> found = query(sql, rs -> rs.getString(1), values);
		return found.isEmpty() ? null : found.get(0);
	}

	private static int toInt(String value) {
		try {
			return value == null ? 0 : Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String[] parts(String nodeId) {
		return nodeId == null ? new String[0] : nodeId.split(":");
	}

	private static JSONObject node(String id, String text, boolean hasChildren) {
		JSONObject node = new JSONObject();
		node.put("id", id);
		node.put("text", text);
		node.put("child", hasChildren ? 1 : 0);
		return node;
	}

	// ---- preferences (USER_PREFERENCES, keyed by name and user) ----

	private static String preference(String key) throws DaoException {
		return string("SELECT COLUMN_PREFERENCES FROM USER_PREFERENCES WHERE USER_ID = ?", key);
	}

	private static void savePreference(String key, String value) throws DaoException {
		if (update("UPDATE USER_PREFERENCES SET COLUMN_PREFERENCES = ? WHERE USER_ID = ?", value, key) == 0) {
			update("INSERT INTO USER_PREFERENCES (USER_ID, COLUMN_PREFERENCES) VALUES (?, ?)", key, value);
		}
	}

	/** The preference kept under that key (callers give the whole key, e.g. HEADER_ORDER_PREFERENCE_user); null when none is kept. */
	public static String getColPreference(String userId) throws DaoException {
		return preference(userId);
	}

	/** Keeps the list, comma separated, under that key (e.g. HEADER_ORDER_PREFERENCE_user); answers "success". */
	public String setColPreference(List columns, String userId) throws DaoException {
		List<String> names = new ArrayList<String>();
		for (Object column : columns) {
			names.add(String.valueOf(column));
		}
		savePreference(userId, String.join(",", names));
		return "success";
	}

	public String getColumnOrderingPreference(String userId) throws DaoException {
		String order = preference("COLUMN_ORDER_PREFERENCE_" + userId);
		return order == null ? "" : order;
	}

	public void setColumnOrderingPreference(String userId, String columnOrder) throws DaoException {
		savePreference("COLUMN_ORDER_PREFERENCE_" + userId, columnOrder);
	}

	/** Keeps the user's change log permission setting of that preference. */
	public void setChangeLogPermission(String userId, String preferenceId, String value) {
		try {
			savePreference(preferenceId + "_" + userId, value);
		} catch (DaoException e) {
			logger.log(Priority.ERROR, "Exception occured in Method : setChangeLogPermission", e);
		}
	}

	/** Keeps the user's flex field permission setting of that preference. */
	public void setFlexFieldPermission(String userId, String preferenceId, String value) {
		try {
			savePreference(preferenceId + "_" + userId, value);
		} catch (DaoException e) {
			logger.log(Priority.ERROR, "Exception occured in Method : setFlexFieldPermission", e);
		}
	}

	/** The license reminder settings (ADS_MM_LICENSE_* application preferences). */
	public Map<String, String> getLicensePreferences() throws DaoException {
		Map<String, String> preferences = new LinkedHashMap<String, String>();
		for (String[] row : query("SELECT PREFERENCE_NAME, PREFERENCE_VALUE FROM APP_PREFERENCES WHERE PREFERENCE_NAME LIKE 'ADS_MM_LICENSE%'",
				rs -> new String[] { rs.getString(1), rs.getString(2) == null ? "" : rs.getString(2) })) {
			preferences.put(row[0], row[1]);
		}
		return preferences;
	}

	/** The mail addresses of the administrators. */
	public List<String> getDefaultRecipients() throws DaoException {
		return query("SELECT DISTINCT U.USER_EMAIL_ADDR FROM USERS U JOIN USER_ASSIGNED_ROLES R ON R.USER_ID = U.USER_ID JOIN SECURITY_ROLES S "
				+ "ON S.ROLE_ID = R.ROLE_ID WHERE S.ROLE_NAME = 'Administrator' AND U.USER_EMAIL_ADDR IS NOT NULL AND U.USER_EMAIL_ADDR <> ''",
				rs -> rs.getString(1));
	}

	public String getUserEmailId(String userId) throws DaoException {
		return string("SELECT USER_EMAIL_ADDR FROM USERS WHERE USER_ID = ?", userId);
	}

	/** The database type of the system's environment. */
	public String getDataBaseType(String systemId, String environmentName) {
		return new ICCManager().getDataBaseType(systemId, environmentName);
	}

	// ---- projects and subjects ----

	private static final String PROJECT_OF_USER = "SELECT DISTINCT P.PROJ_ID, P.PROJ_NAME FROM PROJECT P JOIN PROJECT_RESOURCES R ON R.PROJ_ID = P.PROJ_ID WHERE R.USER_ID = ?";

	/** The projects the user is a resource of, as ProjectDetailsVo. */
	public List getUserProjects(String userId) {
		try {
			return query(PROJECT_OF_USER + " ORDER BY P.PROJ_NAME", rs -> {
				ProjectDetailsVo project = new ProjectDetailsVo();
				project.setProjId(rs.getString("PROJ_ID"));
				project.setProjName(rs.getString("PROJ_NAME"));
				return project;
			}, userId);
		} catch (DaoException e) {
			logger.log(Priority.ERROR, "Exception occured in Method : getUserProjects", e);
			return new ArrayList();
		}
	}

	private static List<String> projectEntries(String sql, Object... values) throws DaoException {
		return query(sql, rs -> rs.getString("PROJ_ID") + ":" + rs.getString("PROJ_NAME"), values);
	}

	/** All projects, "projectId:projectName". */
	public List<String> getAllProjects(String userId) throws DaoException {
		return projectEntries("SELECT PROJ_ID, PROJ_NAME FROM PROJECT ORDER BY PROJ_NAME");
	}

	/** The user's projects, "projectId:projectName". */
	public List<String> getAllProjectsOnUserId(String userId) throws DaoException {
		return projectEntries(PROJECT_OF_USER + " ORDER BY P.PROJ_NAME", userId);
	}

	/** The user's projects that hold Active maps with specification rows. */
	public List<String> getActiveAndNotEmptyMapsFromProjects(String userId) throws DaoException {
		return projectEntries(PROJECT_OF_USER + " AND EXISTS (SELECT 1 FROM MAPPING_DETAILS MD WHERE MD.PROJECT_ID = P.PROJ_ID AND MD.STATUS = 'Active' "
				+ "AND EXISTS (SELECT 1 FROM MAPPING_SPECIFICATION MS WHERE MS.MAP_ID = MD.MAP_ID)) ORDER BY P.PROJ_NAME", userId);
	}

	/** The user's projects that hold published maps. */
	public List<String> getPublishedProjects(String userId) throws DaoException {
		return projectEntries(PROJECT_OF_USER + " AND EXISTS (SELECT 1 FROM MAPPING_DETAILS MD WHERE MD.PROJECT_ID = P.PROJ_ID AND MD.IS_PUBLISHED = 1) "
				+ "ORDER BY P.PROJ_NAME", userId);
	}

	/** The subjects of the project (project id or node) as a JSON array of subject nodes. */
	public String getSubjects(String projectNode) throws DaoException {
		// the subjects tree's root ("Subjects", as MappingServlet.getSubjects asks) lists the subjects of every project
		if ("Subjects".equals(projectNode)) {
			JSONArray nodes = new JSONArray();
			for (String[] subject : query("SELECT PROJECT_ID, SUBJECT_ID, SUBJECT_NAME FROM SUBJECT_DETAILS ORDER BY SUBJECT_NAME",
					rs -> new String[] { rs.getString(1), rs.getString(2), rs.getString(3) }))
				nodes.put(node("S:" + subject[0] + ":" + subject[1], subject[2], true));
			return nodes.toString();
		}
		String[] node = parts(projectNode);
		String projectId = node.length > 1 ? node[1] : projectNode;
		return subjectNodes(projectId).toString();
	}

	public String getSubjectsByProjId(String userId, String projectId) throws DaoException {
		return subjectNodes(projectId).toString();
	}

	private static JSONArray subjectNodes(String projectId) throws DaoException {
		JSONArray nodes = new JSONArray();
		for (String[] subject : query("SELECT SUBJECT_ID, SUBJECT_NAME FROM SUBJECT_DETAILS WHERE PROJECT_ID = ? ORDER BY SUBJECT_NAME",
				rs -> new String[] { rs.getString(1), rs.getString(2) }, toInt(projectId))) {
			nodes.put(node("S:" + toInt(projectId) + ":" + subject[0], subject[1], true));
		}
		return nodes;
	}

	/** The names of the project's subjects; for UPDATE without the subject being edited. */
	public static List getSubjectNames(String projectId, String subjectId, String actionMode) {
		try {
			if ("UPDATE".equalsIgnoreCase(actionMode)) {
				return query("SELECT SUBJECT_NAME FROM SUBJECT_DETAILS WHERE PROJECT_ID = ? AND SUBJECT_ID <> ? ORDER BY SUBJECT_NAME", rs -> rs.getString(1),
						toInt(projectId), toInt(subjectId));
			}
			return query("SELECT SUBJECT_NAME FROM SUBJECT_DETAILS WHERE PROJECT_ID = ? ORDER BY SUBJECT_NAME", rs -> rs.getString(1), toInt(projectId));
		} catch (DaoException e) {
			logger.log(Priority.ERROR, "Exception occured in Method : getSubjectNames", e);
			return new ArrayList();
		}
	}

	public String getSubNameForSubjectId(String subjectId) {
		try {
			String name = string("SELECT SUBJECT_NAME FROM SUBJECT_DETAILS WHERE SUBJECT_ID = ?", toInt(subjectId));
			return name == null ? "" : name;
		} catch (DaoException e) {
			logger.log(Priority.ERROR, "Exception occured in Method : getSubNameForSubjectId", e);
			return "";
		}
	}

	public String getMapCountForSubject(String subjectId) {
		try {
			return string("SELECT COUNT(*) FROM MAPPING_DETAILS WHERE SUBJECT_ID = ?", toInt(subjectId));
		} catch (DaoException e) {
			logger.log(Priority.ERROR, "Exception occured in Method : getMapCountForSubject", e);
			return "0";
		}
	}

	/** The number of specification rows of the map. */
	public int getSubDtlsCount(String mapId) {
		try {
			return toInt(string("SELECT COUNT(*) FROM MAPPING_SPECIFICATION WHERE MAP_ID = ?", toInt(mapId)));
		} catch (DaoException e) {
			logger.log(Priority.ERROR, "Exception occured in Method : getSubDtlsCount", e);
			return 0;
		}
	}

	/** Deletes the subject when it holds no map and no subject; answers "true" or "false". */
	public String deleteSubject(String subjectId) {
		try {
			if (toInt(string("SELECT COUNT(*) FROM MAPPING_DETAILS WHERE SUBJECT_ID = ?", toInt(subjectId))) > 0
					|| toInt(string("SELECT COUNT(*) FROM SUBJECT_DETAILS WHERE PARENT_SUBJECT_ID = ?", toInt(subjectId))) > 0) {
				return "false";
			}
			return String.valueOf(update("DELETE FROM SUBJECT_DETAILS WHERE SUBJECT_ID = ?", toInt(subjectId)) > 0);
		} catch (DaoException e) {
			logger.log(Priority.ERROR, "Exception occured in Method : deleteSubject", e);
			return "false";
		}
	}

	// ---- trees ----

	/**
	 * The children of a mapping tree node: the user's projects under the root (empty id), the
	 * subjects and project-level maps under a project, the sub-subjects and maps under a subject.
	 * With publishFlag "y" only published maps are shown.
	 */
	public JSONArray getChildrenForTreeNode(String nodeId, String publishFlag) throws DaoException {
		JSONArray children = new JSONArray();
		String[] node = parts(nodeId);
		String mapFilter = "y".equalsIgnoreCase(publishFlag) ? " AND IS_PUBLISHED = 1" : "";
		if (node.length == 0 || nodeId.trim().length() == 0 || "0".equals(nodeId)) {
			for (String project : projectEntries("SELECT PROJ_ID, PROJ_NAME FROM PROJECT ORDER BY PROJ_NAME")) {
				String[] entry = project.split(":", 2);
				children.put(node("P:" + entry[0], entry[1], true));
			}
			return children;
		}
		int projectId = toInt(node[1]);
		int subjectId = "P".equals(node[0]) ? -1 : toInt(node[2]);
		for (String[] subject : query("SELECT SUBJECT_ID, SUBJECT_NAME FROM SUBJECT_DETAILS WHERE PROJECT_ID = ? AND COALESCE(PARENT_SUBJECT_ID, -1) = ? "
				+ "ORDER BY SUBJECT_NAME", rs -> new String[] { rs.getString(1), rs.getString(2) }, projectId, subjectId)) {
			children.put(node("S:" + projectId + ":" + subject[0], subject[1], true));
		}
		for (String[] map : query("SELECT MAP_ID, MAP_NAME, MAP_SPEC_VERSION FROM MAPPING_DETAILS WHERE PROJECT_ID = ? AND COALESCE(SUBJECT_ID, -1) = ? "
				+ "AND STATUS = 'Active'" + mapFilter + " ORDER BY MAP_NAME", rs -> new String[] { rs.getString(1), rs.getString(2), rs.getString(3) },
				projectId, subjectId)) {
			children.put(node("M:" + projectId + ":" + subjectId + ":" + map[0], map[1] + " (" + map[2] + ")", false));
		}
		return children;
	}

	/**
	 * The children of a metadata tree node: systems under the root, their environments, the
	 * environment's tables, the table's columns. The tags and tree id do not narrow the tree.
	 */
	public JSONArray getMetadataTreeNodes(String nodeId, String systemTypeTags, String objectTypeTags, String treeId, boolean editBox) throws DaoException {
		return getMetadataTreeNodes(nodeId, systemTypeTags, objectTypeTags, treeId, editBox, null);
	}

	/** The same; with a table id given at environment level, only that table. */
	public JSONArray getMetadataTreeNodes(String nodeId, String systemTypeTags, String objectTypeTags, String treeId, boolean editBox, String tableId)
			throws DaoException {
		JSONArray children = new JSONArray();
		String[] node = parts(nodeId);
		if (node.length == 0 || nodeId.trim().length() == 0 || "0".equals(nodeId)) {
			for (String[] system : query("SELECT SYSTEM_ID, SYSTEM_NAME FROM SYSTEM_DEFINITION_DETAILS ORDER BY SYSTEM_NAME",
					rs -> new String[] { rs.getString(1), rs.getString(2) })) {
				children.put(node(system[0], system[1], true));
			}
		} else if (node.length == 1) {
			String systemName = string("SELECT SYSTEM_NAME FROM SYSTEM_DEFINITION_DETAILS WHERE SYSTEM_ID = ?", toInt(node[0]));
			for (String environment : query("SELECT SYSTEM_ENVIRONMENT_NAME FROM ACTIVE_SYS_CON_ENVIRONMENTS WHERE SYSTEM_ID = ? ORDER BY SYSTEM_ENVIRONMENT_NAME",
					rs -> rs.getString(1), toInt(node[0]))) {
				children.put(node(node[0] + ":" + systemName + ":" + environment, environment, true));
			}
		} else if (node.length == 3) {
			String sql = "SELECT TABLE_NAME FROM SYSTEM_TABLE_METADATA WHERE SYSTEM_ID = ? AND SYSTEM_ENV_NAME = ?"
					+ (tableId != null && tableId.trim().length() > 0 ? " AND STM_ID = ?" : "") + " ORDER BY TABLE_NAME";
			Object[] values = tableId != null && tableId.trim().length() > 0 ? new Object[] { toInt(node[0]), node[2], toInt(tableId) }
					: new Object[] { toInt(node[0]), node[2] };
			for (String table : query(sql, rs -> rs.getString(1), values)) {
				children.put(node(nodeId + ":" + table, table, true));
			}
		} else if (node.length == 4) {
			for (String column : query("SELECT COLUMN_NAME FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE SYSTEM_ID = ? AND SYSTEM_ENV_NAME = ? AND TABLE_NAME = ? "
					+ "ORDER BY COLUMN_NAME", rs -> rs.getString(1), toInt(node[0]), node[2], node[3])) {
				children.put(node(nodeId + ":" + column, column, false));
			}
		}
		return children;
	}

	// ---- map rows from the grid ----

	/** Adds the grid rows (MappingSpecificationVo) to each map of the list (map ids); "true" when done. */
	/** Saves the grid rows (JSON row strings, as DWRManager.buildMapVOJSON reads them): a row with a MAP_SEQ_ID is updated, another inserted. */
	public String addMappingSpecifications(List rows, List newRows, UserDetails user) throws DaoException {
		MappingDataService service = new MappingDataService(user);
		List<Object> all = new ArrayList<Object>(rows);
		all.addAll(newRows);
		for (Object row : all) {
			MappingSpecificationVo vo = new com.brivonix.dwr.DWRManager().buildMapVOJSON(String.valueOf(row));
			String seqId = vo.getMapSequenceId();
			if (seqId == null || seqId.trim().isEmpty() || !service.updateSpecRow(vo)) {
				List<MappingSpecificationVo> one = new ArrayList<MappingSpecificationVo>();
				one.add(vo);
				service.insertMappingSpecs(one, string("SELECT PROJECT_ID FROM MAPPING_DETAILS WHERE MAP_ID = ?", toInt(vo.getMapId())), vo.getMapId());
			}
		}
		return "true";
	}

	/** Marks every row of the map complete. */
	public void updateStatusFlag(String projectId, String mapId) throws DaoException {
		update("UPDATE MAPPING_SPECIFICATION SET COL_MAP_COMPLETE_FLAG = 'Y' WHERE MAP_ID = ?", toInt(mapId));
	}

	/** Marks the rows (MAP_SEQ_IDs) complete when the flag is "true"/"Y", otherwise not complete. */
	public void checkStatusFlag(List mapSeqIds, String complete) throws DaoException {
		String flag = "true".equalsIgnoreCase(complete) || "Y".equalsIgnoreCase(complete) ? "Y" : "N";
		for (Object id : mapSeqIds) {
			update("UPDATE MAPPING_SPECIFICATION SET COL_MAP_COMPLETE_FLAG = ? WHERE MAP_SEQ_ID = ?", flag, toInt(String.valueOf(id)));
		}
	}

	// ---- deleting and copying maps ----

	/** Deletes the map of the project; answers {"success":..., "mapId":...}. */
	public String deleteMap(String projectId, String mapId) throws DaoException {
		MappingDataService.removeMapReferences(mapId);
		boolean deleted = MappingDataService.deleteMapping(mapId, projectId, null).isRequestSuccess();
		JSONObject result = new JSONObject();
		result.put("success", deleted);
		result.put("mapId", mapId);
		return result.toString();
	}

	/** "true" when the target project and subject already hold a map named like the source map. */
	public String isMapAlreadyExists(String sourceProjectId, String sourceMapId, String targetProjectId, String targetSubjectId) {
		try {
			String name = MappingDataService.getMappingNameById(sourceMapId);
			return String.valueOf(name != null && MappingDataService.findExistingMapName(name, targetProjectId,
					targetSubjectId == null || targetSubjectId.length() == 0 ? "-1" : targetSubjectId).length() > 0);
		} catch (DaoException e) {
			logger.log(Priority.ERROR, "Exception occured in Method : isMapAlreadyExists", e);
			return "false";
		}
	}

	/**
	 * Copies the source map (node "M:project:subject:mapId" or a map id) with its rows to the target
	 * (node "P:project" or "S:project:subject"), under the new name when given. With replace an
	 * existing map of that name there is deleted first; with newVersion the copy becomes the next
	 * version of it. A "cut"/"move" action deletes the source afterwards. Answers the new map id,
	 * or null when the copy failed.
	 */
	private static String copy(String sourceNode, String targetNode, String newName, boolean replace, boolean newVersion, String action, UserDetails user) {
		try {
			String[] source = parts(sourceNode);
			String sourceMapId = source.length >= 4 ? source[3] : sourceNode;
			String[] target = parts(targetNode);
			String projectId = target.length > 1 ? target[1] : targetNode;
			String subjectId = target.length > 2 ? target[2] : "-1";
			MappingVo map = MappingDataService.fetchMapDetails(sourceMapId);
			if (map == null) {
				return null;
			}
			MappingDataService service = new MappingDataService(user);
			List<MappingSpecificationVo> rows = service.getMapByName(map.getProjId(), sourceMapId, false);
			String name = newName == null || newName.trim().length() == 0 ? map.getMappingName() : newName.trim();
			String existing = MappingDataService.findExistingMap(name, projectId, subjectId);
			if (existing.length() > 0) {
				String[] found = existing.split(":");
				if (replace) {
					MappingDataService.removeMapReferences(found[0]);
					MappingDataService.deleteMapping(found[0], projectId, found[1]);
					map.setMappingVersion("1.00");
				} else if (newVersion) {
					map.setMappingVersion(String.format(java.util.Locale.ENGLISH, "%.2f", Double.parseDouble(found[1]) + 0.01));
				} else {
					return null;
				}
			} else {
				map.setMappingVersion("1.00");
			}
			map.setMappingName(name);
			map.setProjId(projectId);
			map.setSubjId(subjectId);
			map.setCreatedBy(user == null ? map.getCreatedBy() : user.getUserId());
			map.setLastUpdatedBy(user == null ? map.getLastUpdatedBy() : user.getUserId());
			String newMapId = newVersion ? service.saveMappingVersion(map) : service.addMappingWithVersion(map);
			service.insertMappingSpecs(rows, projectId, newMapId);
			if ("cut".equalsIgnoreCase(action) || "move".equalsIgnoreCase(action)) {
				MappingDataService.removeMapReferences(sourceMapId);
				MappingDataService.deleteMapping(sourceMapId, map.getProjId() == null ? projectId : source.length > 1 ? source[1] : projectId, null);
			}
			return newMapId;
		} catch (DaoException | RuntimeException e) {
			logger.log(Priority.ERROR, "Exception occured while copying map " + sourceNode + " to " + targetNode, e);
			return null;
		}
	}

	public static String pasteMap(String sourceNode, String targetNode, String newName, String action, UserDetails user) {
		return copy(sourceNode, targetNode, newName, false, false, action, user);
	}

	public static String renameMap(String sourceNode, String targetNodes, String newName, String action, UserDetails user) {
		String newMapId = null;
		String[] targets = targetNodes.split(",");
		for (int i = 0; i < targets.length; i++) {
			newMapId = copy(sourceNode, targets[i].trim(), newName, false, false, i == targets.length - 1 ? action : null, user);
		}
		return newMapId;
	}

	public static String renameMapping(String sourceNode, String targetNode, String newName, String action, UserDetails user) {
		return copy(sourceNode, targetNode, newName, false, false, action, user);
	}

	/** Copies to each target (comma separated); "replace" replaces a same-named map. Answers the last new map id. */
	public String copyMap(String sourceNode, String targetNodes, String mode, String action, UserDetails user) {
		String newMapId = null;
		String[] targets = targetNodes.split(",");
		for (int i = 0; i < targets.length; i++) {
			newMapId = copy(sourceNode, targets[i].trim(), null, "replace".equalsIgnoreCase(mode), false, i == targets.length - 1 ? action : null, user);
		}
		return newMapId;
	}

	public String replaceMap(String sourceNode, String targetNode, String mode, String action, UserDetails user) {
		return copy(sourceNode, targetNode, null, true, false, action, user);
	}

	/** Copies the map; "Replace" replaces a same-named map in the target. */
	public String copyMapping(String sourceNode, String targetNode, String mode, String action, UserDetails user) {
		return copy(sourceNode, targetNode, null, "Replace".equalsIgnoreCase(mode), false, action, user);
	}

	/** Copies the map under the name given; copy type "replace" replaces a same-named map. */
	public String copyMappings(String sourceNode, String targetNode, String newName, String copyType, UserDetails user) {
		return copy(sourceNode, targetNode, newName, "replace".equalsIgnoreCase(copyType), false, copyType, user);
	}

	/** Copies the map as the next version of the same-named map in the target. */
	public String updateMappings(String sourceNode, String targetNode, String newName, String copyType, UserDetails user) {
		return copy(sourceNode, targetNode, newName, false, true, copyType, user);
	}
}
