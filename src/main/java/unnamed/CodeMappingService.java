package unnamed;

import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.codesetmanager.vo.CodesetMapVO;
import com.brivonix.codesetmanager.vo.CodesetMappingSpecVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Code mappings: a mapping version (CSM_MAPPING_DETAILS) with its source and target codesets
 * (CSM_MAP_CODESETS, SRC_OR_TGT 'S'/'T') and system environments (CSM_MAP_SYSTEM_ENVIRONMENTS),
 * and its rows (CSM_MAPPING_SPEC), each a source code and the target code it maps to. The versions
 * of a mapping share its name; the current one has IS_ARCHIVED 'N', a deleted one the status
 * (CSM_MAP_STATUS) Deleted. When a new version is made the rows of the old one become read only
 * (READ_ONLY 'Y'). A row with LOGICAL_DELETE 'Y' refers to a code value that was deleted;
 * CSM_MAP_DELETE_FLAG 'Y' marks a row removed from its mapping.
 */
public class CodeMappingService {

	private static final Logger logger = Logger.getLogger(CodeMappingService.class);

	static final String MAP_SELECT = "SELECT M.CSM_MAP_ID, M.CSM_MAP_NAME, M.CSM_MAP_DESC, M.CATEGORY_ID, M.CSM_MAP_STATUS, M.CSM_MAP_VERSION, "
			+ "M.CSM_MAP_VERSION_LABEL, M.CSM_MAP_CHANGED_DESC, M.PUBLISH_FLAG, M.LOCK_STATUS, M.LOCKED_BY, M.ASSOCIATED_ENVIRONMENTS, M.IS_AUTO_MAPPED, "
			+ "M.CSM_MAP_CREATEDBY, M.CSM_MAP_CREATED_DATE, M.CSM_MAP_MODIFIEDBY, M.CSM_MAP_MODIFIED_DATE, C.CATEGORY_NAME FROM CSM_MAPPING_DETAILS M "
			+ "LEFT JOIN CSM_CATEGORY C ON C.CATEGORY_ID = M.CATEGORY_ID ";

	static final String SPEC_SELECT = "SELECT S.CSM_MAP_SEQUENCE_ID, S.CSM_MAP_ID, M.CSM_MAP_NAME, S.SRC_CODE_ID, S.TGT_CODE_ID, S.SRC_SYS_OR_ENV_NAME, "
			+ "S.TGT_SYS_OR_ENV_NAME, S.CSM_MAP_PUBLISH_FLAG, S.CSM_MAP_DELETE_FLAG, S.CSM_MAP_CREATEDBY, S.CSM_MAP_CREATED_DATE, S.CSM_MAP_MODIFIEDBY, "
			+ "S.CSM_MAP_MODIFIED_DATE, SV.CODE_NAME AS SRC_CODE_NAME, SV.CODE_VALUE AS SRC_CODE_VALUE, SV.CODE_DESC AS SRC_CODE_DESC, "
			+ "SV.SYSTEM_NAME AS SRC_SYSTEM_NAME, SV.SYSTEM_ENV_NAME AS SRC_ENV_NAME, SCS.CODESET_NAME AS SRC_CODESET_NAME, SC.CATEGORY_NAME AS SRC_CAT_NAME, "
			+ "TV.CODE_NAME AS TGT_CODE_NAME, TV.CODE_VALUE AS TGT_CODE_VALUE, TV.CODE_DESC AS TGT_CODE_DESC, TV.SYSTEM_NAME AS TGT_SYSTEM_NAME, "
			+ "TV.SYSTEM_ENV_NAME AS TGT_ENV_NAME, TCS.CODESET_NAME AS TGT_CODESET_NAME, TC.CATEGORY_NAME AS TGT_CAT_NAME FROM CSM_MAPPING_SPEC S "
			+ "LEFT JOIN CSM_MAPPING_DETAILS M ON M.CSM_MAP_ID = S.CSM_MAP_ID LEFT JOIN CSM_CODE_VALUE SV ON SV.CODE_ID = S.SRC_CODE_ID "
			+ "LEFT JOIN CSM_CODESET SCS ON SCS.CODESET_ID = SV.CODESET_ID LEFT JOIN CSM_CATEGORY SC ON SC.CATEGORY_ID = SCS.CATEGORY_ID "
			+ "LEFT JOIN CSM_CODE_VALUE TV ON TV.CODE_ID = S.TGT_CODE_ID LEFT JOIN CSM_CODESET TCS ON TCS.CODESET_ID = TV.CODESET_ID "
			+ "LEFT JOIN CSM_CATEGORY TC ON TC.CATEGORY_ID = TCS.CATEGORY_ID ";

	private static final String LIVE = " AND COALESCE(S.READ_ONLY, 'N') <> 'Y' AND COALESCE(S.CSM_MAP_DELETE_FLAG, 'N') <> 'Y'";

	/** The start of the condition of the map listings: a deleted version (status Deleted) is not listed. */
	static final String LISTED = "WHERE COALESCE(M.CSM_MAP_STATUS, '') <> 'Deleted' AND ";

	/** The versions of the named map (first value) in the category of the version whose id is the second value. */
	private static final String SAME_MAP = "CSM_MAP_NAME = ? AND CATEGORY_ID = (SELECT CATEGORY_ID FROM CSM_MAPPING_DETAILS WHERE CSM_MAP_ID = ?)";

	static CodesetMapVO toMapVo(ResultSet rs) throws SQLException {
		CodesetMapVO vo = new CodesetMapVO();
		vo.setMapId(rs.getString("CSM_MAP_ID"));
		vo.setMapName(rs.getString("CSM_MAP_NAME"));
		vo.setDescription(CodesetDao.str(rs.getString("CSM_MAP_DESC")));
		vo.setCategoryId(rs.getInt("CATEGORY_ID"));
		vo.setCategoryName(rs.getString("CATEGORY_NAME"));
		vo.setStatus(rs.getString("CSM_MAP_STATUS"));
		vo.setMapVersion(rs.getString("CSM_MAP_VERSION"));
		vo.setVersionLabel(CodesetDao.str(rs.getString("CSM_MAP_VERSION_LABEL")));
		vo.setChangedDesc(CodesetDao.str(rs.getString("CSM_MAP_CHANGED_DESC")));
		vo.setPublishFlag(rs.getString("PUBLISH_FLAG") == null ? "N" : rs.getString("PUBLISH_FLAG"));
		vo.setLockStatus(rs.getString("LOCK_STATUS") == null ? "N" : rs.getString("LOCK_STATUS"));
		vo.setLockedBy(CodesetDao.str(rs.getString("LOCKED_BY")));
		vo.setAssociatedEnvironemts(CodesetDao.str(rs.getString("ASSOCIATED_ENVIRONMENTS")));
		vo.setIsAutoMapped("Y".equalsIgnoreCase(rs.getString("IS_AUTO_MAPPED")));
		vo.setCreateBy(rs.getString("CSM_MAP_CREATEDBY"));
		vo.setCreatedDate(CodesetDao.auditDate(rs, "CSM_MAP_CREATED_DATE"));
		vo.setLastModifiedBy(rs.getString("CSM_MAP_MODIFIEDBY"));
		vo.setLastModifiedDate(CodesetDao.auditDate(rs, "CSM_MAP_MODIFIED_DATE"));
		return vo;
	}

	static List<CodesetMapVO> maps(String where, Object... params) throws DaoException {
		return CodesetDao.query(MAP_SELECT + where, CodeMappingService::toMapVo, params);
	}

	static CodesetMappingSpecVo toSpecVo(ResultSet rs) throws SQLException {
		CodesetMappingSpecVo vo = new CodesetMappingSpecVo();
		vo.setSeqId(rs.getString("CSM_MAP_SEQUENCE_ID"));
		vo.setMapId(rs.getString("CSM_MAP_ID"));
		vo.setMapName(CodesetDao.str(rs.getString("CSM_MAP_NAME")));
		vo.setSourceCodeId(CodesetDao.str(rs.getString("SRC_CODE_ID")));
		vo.setSourceCodeName(CodesetDao.str(rs.getString("SRC_CODE_NAME")));
		vo.setSourceCodeValue(CodesetDao.str(rs.getString("SRC_CODE_VALUE")));
		vo.setSourceCodeDesc(CodesetDao.str(rs.getString("SRC_CODE_DESC")));
		vo.setSourceSystem(rs.getString("SRC_SYS_OR_ENV_NAME") != null ? rs.getString("SRC_SYS_OR_ENV_NAME") : CodesetDao.str(rs.getString("SRC_SYSTEM_NAME")));
		vo.setSourceEnvironment(CodesetDao.str(rs.getString("SRC_ENV_NAME")));
		vo.setSourceCodeset(CodesetDao.str(rs.getString("SRC_CODESET_NAME")));
		vo.setSourceCategory(CodesetDao.str(rs.getString("SRC_CAT_NAME")));
		vo.setTargetCodeId(CodesetDao.str(rs.getString("TGT_CODE_ID")));
		vo.setTargetCodeName(CodesetDao.str(rs.getString("TGT_CODE_NAME")));
		vo.setTargetCodeValue(CodesetDao.str(rs.getString("TGT_CODE_VALUE")));
		vo.setTargetCodeDesc(CodesetDao.str(rs.getString("TGT_CODE_DESC")));
		vo.setTargetSystem(rs.getString("TGT_SYS_OR_ENV_NAME") != null ? rs.getString("TGT_SYS_OR_ENV_NAME") : CodesetDao.str(rs.getString("TGT_SYSTEM_NAME")));
		vo.setTargetEnvironment(CodesetDao.str(rs.getString("TGT_ENV_NAME")));
		vo.setTargetCodeset(CodesetDao.str(rs.getString("TGT_CODESET_NAME")));
		vo.setTargetCategory(CodesetDao.str(rs.getString("TGT_CAT_NAME")));
		vo.setPublishFlag(rs.getString("CSM_MAP_PUBLISH_FLAG") == null ? "N" : rs.getString("CSM_MAP_PUBLISH_FLAG"));
		vo.setDeleteFlag(rs.getString("CSM_MAP_DELETE_FLAG") == null ? "N" : rs.getString("CSM_MAP_DELETE_FLAG"));
		vo.setCreatedBy(CodesetDao.str(rs.getString("CSM_MAP_CREATEDBY")));
		vo.setCreatedDate(CodesetDao.auditDate(rs, "CSM_MAP_CREATED_DATE"));
		vo.setModifiedBy(CodesetDao.str(rs.getString("CSM_MAP_MODIFIEDBY")));
		vo.setModifiedDate(CodesetDao.auditDate(rs, "CSM_MAP_MODIFIED_DATE"));
		return vo;
	}

	static List<CodesetMappingSpecVo> specs(String where, Object... params) throws DaoException {
		return CodesetDao.query(SPEC_SELECT + where, CodeMappingService::toSpecVo, params);
	}

	private static int id(Object o) {
		return CodesetDao.toInt(o == null ? null : String.valueOf(o));
	}

	/* ---------------------------------------------------------------- maps and versions */

	/**
	 * The map's codesets ("codesetId:codesetName:categoryName") or environments
	 * ("env:subEnv:system") of one side, joined by a backquote.
	 */
	private static String side(String mapId, String srcOrTgt, boolean codesets) throws DaoException {
		List<String> entries = codesets
				? CodesetDao.strings("SELECT CONCAT(CONCAT(CONCAT(CONCAT(CAST(MC.CODESET_ID AS VARCHAR(20)), ':'), CS.CODESET_NAME), ':'), C.CATEGORY_NAME) "
						+ "FROM CSM_MAP_CODESETS MC JOIN CSM_CODESET CS ON CS.CODESET_ID = MC.CODESET_ID LEFT JOIN CSM_CATEGORY C ON C.CATEGORY_ID = CS.CATEGORY_ID "
						+ "WHERE MC.CSM_MAP_ID = ? AND MC.SRC_OR_TGT = ? ORDER BY MC.CSM_MAP_CODESETS_ID", id(mapId), srcOrTgt)
				: CodesetDao.strings("SELECT CONCAT(CONCAT(CONCAT(CONCAT(ENVIRONMENT_NAME, ':'), COALESCE(SUB_ENVIRONMENT_NAME, '')), ':'), SYSTEM_NAME) "
						+ "FROM CSM_MAP_SYSTEM_ENVIRONMENTS WHERE CSM_MAP_ID = ? AND SRC_OR_TGT = ? ORDER BY CSM_MAP_SYSTEM_ENVIRONMENTS_ID", id(mapId), srcOrTgt);
		return String.join("`", entries);
	}

	/**
	 * Adds the codesets (entries or ids) and environments ("env:subEnv:system" or "env:system")
	 * of one side of the map, skipping those it already has.
	 */
	private static void addSide(Connection con, int mapId, String srcOrTgt, List<String> codesets, List<String> environments) throws SQLException {
		for (String entry : codesets) {
			int codesetId = CodesetDao.toInt(entry.split(":")[0]);
			if (codesetId > 0 && CodesetDao.query(con, "SELECT 1 FROM CSM_MAP_CODESETS WHERE CSM_MAP_ID = ? AND CODESET_ID = ? AND SRC_OR_TGT = ?",
					rs -> 1, mapId, codesetId, srcOrTgt).isEmpty())
				CodesetDao.update(con, "INSERT INTO CSM_MAP_CODESETS (CSM_MAP_ID, CODESET_ID, SRC_OR_TGT) VALUES (?,?,?)", mapId, codesetId, srcOrTgt);
		}
		for (String entry : environments) {
			String[] parts = entry.split(":", -1);
			String env = parts[0], sub = parts.length > 2 ? parts[1] : "", system = parts[parts.length - 1];
			if (!"".equals(entry.trim()) && CodesetDao.query(con, "SELECT 1 FROM CSM_MAP_SYSTEM_ENVIRONMENTS WHERE CSM_MAP_ID = ? AND ENVIRONMENT_NAME = ? "
					+ "AND COALESCE(SUB_ENVIRONMENT_NAME, '') = ? AND SYSTEM_NAME = ? AND SRC_OR_TGT = ?", rs -> 1, mapId, env, sub, system, srcOrTgt).isEmpty())
				CodesetDao.update(con, "INSERT INTO CSM_MAP_SYSTEM_ENVIRONMENTS (CSM_MAP_ID, SYSTEM_NAME, ENVIRONMENT_NAME, SUB_ENVIRONMENT_NAME, SRC_OR_TGT) "
						+ "VALUES (?,?,?,?,?)", mapId, system, env, sub, srcOrTgt);
		}
	}

	private static List<String> entries(String joined) {
		List<String> list = new ArrayList<String>();
		if (joined != null)
			for (String entry : joined.split("`"))
				if (!"".equals(entry.trim()))
					list.add(entry.trim());
		return list;
	}

	/**
	 * Inserts a map version from the vo with its codesets and environments; a published one (publish
	 * flag Y) is recorded as published to the vo's environments (comma separated names). Returns
	 * its id.
	 */
	private static int insertMap(CodesetMapVO vo) throws DaoException {
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			String publish = "Y".equalsIgnoreCase(vo.getPublishFlag()) || !CodesetDao.split(vo.getAssociatedEnvironemts()).isEmpty() ? "Y" : "N";
			String mapVersion = vo.getMapVersion() == null ? "1.00" : vo.getMapVersion();
			int id = CodesetDao.insert(con, "INSERT INTO CSM_MAPPING_DETAILS (CSM_MAP_NAME, CSM_MAP_DESC, CATEGORY_ID, CSM_MAP_STATUS, CSM_MAP_VERSION, "
					+ "CSM_MAP_VERSION_LABEL, CSM_MAP_CHANGED_DESC, PUBLISH_FLAG, IS_ARCHIVED, ASSOCIATED_ENVIRONMENTS, IS_AUTO_MAPPED, CSM_MAP_CREATEDBY, "
					+ "CSM_MAP_CREATED_DATE, CSM_MAP_MODIFIEDBY, CSM_MAP_MODIFIED_DATE) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", vo.getMapName().trim(),
					CodesetDao.str(vo.getDescription()), vo.getCategoryId(), vo.getStatus() == null ? CodesetDao.ACTIVE : vo.getStatus(),
					mapVersion, CodesetDao.str(vo.getVersionLabel()), CodesetDao.str(vo.getChangedDesc()), publish, "N",
					CodesetDao.str(vo.getAssociatedEnvironemts()), Boolean.TRUE.equals(vo.getIsAutoMapped()) ? "Y" : "N", vo.getCreateBy(), CodesetDao.now(),
					vo.getCreateBy(), CodesetDao.now());
			addSide(con, id, "S", entries(vo.getCsmSourceCodeset()), entries(vo.getCsmSourceSystemEnv()));
			addSide(con, id, "T", entries(vo.getCsmTargetCodeset()), entries(vo.getCsmTargetSystemEnv()));
			if ("Y".equals(publish))
				for (String envName : CodesetDao.split(vo.getAssociatedEnvironemts()))
					CodesetDao.update(con, "INSERT INTO CSM_CODEMAP_PUBLISH_HISTORY (CSM_MAP_ID, MAP_VERSION, ENVIRONMENT_ID, PUBLISH_FLAG, PUBLISHED_BY, "
							+ "PUBLISHED_DATE_TIME) SELECT ?, ?, ENVIRONMENT_ID, 'Y', ?, ? FROM CSM_PUBLISH_ENVIRONMENTS WHERE ENVIRONMENT_NAME = ?", id,
							mapVersion, vo.getCreateBy(), CodesetDao.now(), envName);
			if (!con.getAutoCommit())
				con.commit();
			return id;
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured in insertMap", e);
			throw new DaoException(e);
		} finally {
			ADSConnectionPool.release(con);
		}
	}

	public RequestStatus addMap(CodesetMapVO vo) throws DaoException {
		int id = insertMap(vo);
		RequestStatus status = new RequestStatus(id > 0, id > 0 ? "Code mapping created" : "Created Failed");
		status.setId(String.valueOf(id));
		vo.setMapId(String.valueOf(id));
		return status;
	}

	/**
	 * Adds the vo as a new version of its map, the map's earlier versions archived, and returns
	 * the new id.
	 */
	public String createMapVersion(CodesetMapVO vo) throws DaoException {
		CodesetMapVersionManager.saveVersion(vo);
		return String.valueOf(insertMap(vo));
	}

	public String getMapNameById(int mapId) throws DaoException {
		return CodesetDao.value("SELECT CSM_MAP_NAME FROM CSM_MAPPING_DETAILS WHERE CSM_MAP_ID = ?", mapId);
	}

	/**
	 * The current version of every map.
	 */
	public List getAllMaps() throws DaoException {
		return maps(LISTED + "COALESCE(M.IS_ARCHIVED, 'N') <> 'Y' ORDER BY M.CSM_MAP_NAME");
	}

	public List<CodesetMapVO> getAllMapsByCategory(int categoryId) throws DaoException {
		return maps(LISTED + "M.CATEGORY_ID = ? AND COALESCE(M.IS_ARCHIVED, 'N') <> 'Y' ORDER BY M.CSM_MAP_NAME", categoryId);
	}

	/**
	 * The map version with its codesets and environments. The map id identifies it; the callers
	 * pass the category id as second argument.
	 */
	public CodesetMapVO getCodesetMapDetails(String mapId, int categoryId) throws DaoException {
		List<CodesetMapVO> list = maps("WHERE M.CSM_MAP_ID = ?", id(mapId));
		if (list.isEmpty())
			return new CodesetMapVO();
		CodesetMapVO vo = list.get(0);
		vo.setCsmSourceCodeset(side(mapId, "S", true));
		vo.setCsmTargetCodeset(side(mapId, "T", true));
		vo.setCsmSourceSystemEnv(side(mapId, "S", false));
		vo.setCsmTargetSystemEnv(side(mapId, "T", false));
		return vo;
	}

	public CodesetMapVO getCsmMapDetails(String mapId) throws DaoException {
		return getCodesetMapDetails(mapId, 0);
	}

	public CodesetMapVO getCodesetMapStatus(String mapId, int categoryId) throws DaoException {
		return getCodesetMapDetails(mapId, categoryId);
	}

	/**
	 * Saves the name, description, codesets and environments of the map.
	 */
	public boolean updateCodesetMapDetails(CodesetMapVO vo) throws DaoException {
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			int mapId = id(vo.getMapId());
			int n = CodesetDao.update(con, "UPDATE CSM_MAPPING_DETAILS SET CSM_MAP_NAME = ?, CSM_MAP_DESC = ?, CSM_MAP_MODIFIEDBY = ?, CSM_MAP_MODIFIED_DATE = ? "
					+ "WHERE CSM_MAP_ID = ?", vo.getMapName(), CodesetDao.str(vo.getDescription()), vo.getLastModifiedBy(), CodesetDao.now(), mapId);
			CodesetDao.update(con, "DELETE FROM CSM_MAP_CODESETS WHERE CSM_MAP_ID = ?", mapId);
			CodesetDao.update(con, "DELETE FROM CSM_MAP_SYSTEM_ENVIRONMENTS WHERE CSM_MAP_ID = ?", mapId);
			addSide(con, mapId, "S", entries(vo.getCsmSourceCodeset()), entries(vo.getCsmSourceSystemEnv()));
			addSide(con, mapId, "T", entries(vo.getCsmTargetCodeset()), entries(vo.getCsmTargetSystemEnv()));
			if (!con.getAutoCommit())
				con.commit();
			return n > 0;
		} catch (SQLException e) {
			throw new DaoException(e);
		} finally {
			ADSConnectionPool.release(con);
		}
	}

	/**
	 * Adds target codesets (ids) and environments to the map.
	 */
	public boolean addTaregetCodesetAndEnvitonmentDetails(String mapId, List codesetIds, List environments) throws DaoException {
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			List<String> codesets = new ArrayList<String>();
			for (Object o : codesetIds)
				codesets.add(String.valueOf(o));
			List<String> envs = new ArrayList<String>();
			for (Object o : environments)
				envs.add(String.valueOf(o));
			addSide(con, id(mapId), "T", codesets, envs);
			if (!con.getAutoCommit())
				con.commit();
			return true;
		} catch (SQLException e) {
			throw new DaoException(e);
		} finally {
			ADSConnectionPool.release(con);
		}
	}

	/**
	 * Copies the codesets and environments of one map to another.
	 */
	public boolean insertCodesetsAndEnvsNewVersion(String fromMapId, String toMapId) throws DaoException {
		CodesetDao.update("INSERT INTO CSM_MAP_CODESETS (CSM_MAP_ID, CODESET_ID, SRC_OR_TGT) SELECT ?, CODESET_ID, SRC_OR_TGT FROM CSM_MAP_CODESETS "
				+ "WHERE CSM_MAP_ID = ?", id(toMapId), id(fromMapId));
		CodesetDao.update("INSERT INTO CSM_MAP_SYSTEM_ENVIRONMENTS (CSM_MAP_ID, SYSTEM_ID, SYSTEM_NAME, ENVIRONMENT_NAME, SUB_ENVIRONMENT_NAME, SRC_OR_TGT) "
				+ "SELECT ?, SYSTEM_ID, SYSTEM_NAME, ENVIRONMENT_NAME, SUB_ENVIRONMENT_NAME, SRC_OR_TGT FROM CSM_MAP_SYSTEM_ENVIRONMENTS WHERE CSM_MAP_ID = ?",
				id(toMapId), id(fromMapId));
		return true;
	}

	public boolean selectAndInsertCodesetsAndEnvs(String fromMapId, String toMapId) throws DaoException {
		return insertCodesetsAndEnvsNewVersion(fromMapId, toMapId);
	}

	/**
	 * Sets the status of a map version, or of every version of the named map in the version's category
	 * for "All Versions"; for "Current Version" the caller then refreshes the active version.
	 */
	public boolean updateMapVersionStatus(String mapVersionId, String mapName, String mapStatus, String mapPermanentStatus) throws DaoException {
		if ("All Versions".equalsIgnoreCase(mapPermanentStatus))
			return CodesetDao.update("UPDATE CSM_MAPPING_DETAILS SET CSM_MAP_STATUS = ?, CSM_MAP_MODIFIED_DATE = ? WHERE " + SAME_MAP, mapStatus, CodesetDao.now(),
					mapName, id(mapVersionId)) > 0;
		return CodesetDao.update("UPDATE CSM_MAPPING_DETAILS SET CSM_MAP_STATUS = ?, CSM_MAP_MODIFIED_DATE = ? WHERE CSM_MAP_ID = ?", mapStatus,
				CodesetDao.now(), id(mapVersionId)) > 0;
	}

	/**
	 * The id of the latest version of the named map in the category of the given version that has
	 * not the status (the one that version was just given), "" when none.
	 */
	public String findActiveVersionId(String mapVersionId, String mapName, String mapStatus) throws DaoException {
		return CodesetDao.str(CodesetDao.value("SELECT MAX(CSM_MAP_ID) FROM CSM_MAPPING_DETAILS WHERE " + SAME_MAP + " AND COALESCE(CSM_MAP_STATUS, '') <> ?",
				mapName, id(mapVersionId), mapStatus));
	}

	/**
	 * Makes the version the current one of its map; the other versions (same name and category) are archived.
	 */
	public void refreshActiveVersion(String mapId) throws DaoException {
		String name = getMapNameById(id(mapId));
		CodesetDao.update("UPDATE CSM_MAPPING_DETAILS SET IS_ARCHIVED = CASE WHEN CSM_MAP_ID = ? THEN 'N' ELSE 'Y' END WHERE " + SAME_MAP, id(mapId), name, id(mapId));
	}

	/**
	 * The archived versions of the named map.
	 */
	public List getArchiveCodesetMaps(String mapName) throws DaoException {
		return maps(LISTED + "M.CSM_MAP_NAME = ? AND M.IS_ARCHIVED = 'Y' ORDER BY M.CSM_MAP_VERSION DESC", mapName);
	}

	/**
	 * Each version of the named map as "mapId`version", latest first.
	 */
	public List<String> getCodesetMapVersions(String mapName) throws DaoException {
		List<String> list = new ArrayList<String>();
		for (CodesetMapVO vo : maps(LISTED + "M.CSM_MAP_NAME = ? ORDER BY M.CSM_MAP_VERSION DESC", mapName))
			list.add(vo.getMapId() + "`" + vo.getMapVersion());
		return list;
	}

	/**
	 * Every map version as a list of text: id, name, description, category, version, status,
	 * published flag, created by and created date.
	 */
	public List getAllMappingSpecDetails() throws DaoException {
		List<List<String>> list = new ArrayList<List<String>>();
		for (CodesetMapVO vo : maps("ORDER BY M.CSM_MAP_NAME, M.CSM_MAP_VERSION"))
			list.add(Arrays.asList(vo.getMapId(), vo.getMapName(), vo.getDescription(), CodesetDao.str(vo.getCategoryName()), vo.getMapVersion(),
					vo.getStatus(), vo.getPublishFlag(), vo.getCreateBy(), vo.getCreatedDate()));
		return list;
	}

	public List<CodesetMapVO> searchMappingSpecDetails(String mapName) throws DaoException {
		return maps("WHERE UPPER(M.CSM_MAP_NAME) LIKE ? ORDER BY M.CSM_MAP_NAME, M.CSM_MAP_VERSION", "%" + CodesetDao.str(mapName).trim().toUpperCase() + "%");
	}

	/**
	 * The current published maps.
	 */
	public List getPublishedCodesetMaps() {
		try {
			return maps("WHERE M.PUBLISH_FLAG = 'Y' AND COALESCE(M.IS_ARCHIVED, 'N') <> 'Y' ORDER BY M.CSM_MAP_NAME");
		} catch (DaoException e) {
			return new ArrayList<CodesetMapVO>();
		}
	}

	/**
	 * The other published versions of the named map.
	 */
	public List getPublishedCodesetMapChildren(String mapId, String mapName) {
		try {
			return maps("WHERE M.PUBLISH_FLAG = 'Y' AND M.CSM_MAP_NAME = ? AND M.CSM_MAP_ID <> ? ORDER BY M.CSM_MAP_VERSION DESC", mapName, id(mapId));
		} catch (DaoException e) {
			return new ArrayList<CodesetMapVO>();
		}
	}

	/**
	 * The names of the maps that have a published version.
	 */
	public HashSet<String> getProtectedMapNames() {
		try {
			return new HashSet<String>(CodesetDao.strings("SELECT DISTINCT CSM_MAP_NAME FROM CSM_MAPPING_DETAILS WHERE PUBLISH_FLAG = 'Y'"));
		} catch (DaoException e) {
			return new HashSet<String>();
		}
	}

	/**
	 * The name of the map's current version, "" when there is none.
	 */
	public String getActiveVersionCsmMapUsingMapName(String mapId) {
		try {
			return CodesetDao.str(CodesetDao.value("SELECT MAX(CSM_MAP_NAME) FROM CSM_MAPPING_DETAILS WHERE CSM_MAP_NAME = (SELECT CSM_MAP_NAME FROM "
					+ "CSM_MAPPING_DETAILS WHERE CSM_MAP_ID = ?) AND COALESCE(IS_ARCHIVED, 'N') <> 'Y'", id(mapId)));
		} catch (DaoException e) {
			return "";
		}
	}

	/**
	 * The code mapping categories right below the parent that hold a published map, by id.
	 */
	public Map<String, String> getPublishedCategoryNames(String parentCategoryId) throws DaoException {
		Map<String, String> names = new LinkedHashMap<String, String>();
		for (Map<String, String> row : CodesetDao.rows("SELECT CATEGORY_ID, CATEGORY_NAME FROM CSM_CATEGORY WHERE CATEGORY_TYPE = ? AND "
				+ "COALESCE(PARENT_CATEGORY_ID, 0) = ? ORDER BY CATEGORY_NAME", CategoryDao.CODEMAPS, Math.max(id(parentCategoryId), 0)))
			if (CategoryDao.isCategoryEligibleForCodesetmapMetaTree(row.get("CATEGORY_ID")))
				names.put(row.get("CATEGORY_ID"), row.get("CATEGORY_NAME"));
		return names;
	}

	/**
	 * The published maps of the category, name by id.
	 */
	public Map<String, String> getCategoryMapsList(String categoryId) throws DaoException {
		Map<String, String> list = new LinkedHashMap<String, String>();
		for (CodesetMapVO vo : maps("WHERE M.CATEGORY_ID = ? AND M.PUBLISH_FLAG = 'Y' ORDER BY M.CSM_MAP_NAME", id(categoryId)))
			list.put(vo.getMapId(), vo.getMapName());
		return list;
	}

	/**
	 * "Y`user" when the map is locked, else "N`".
	 */
	public String getLockStatus(String mapId) throws DaoException {
		List<CodesetMapVO> list = maps("WHERE M.CSM_MAP_ID = ?", id(mapId));
		return list.isEmpty() ? "" : list.get(0).getLockStatus() + "`" + list.get(0).getLockedBy();
	}

	/**
	 * Locks or unlocks the map for the user; a map locked by another user stays locked. Returns
	 * the lock status after it ("Y`user" or "N`").
	 */
	public String setMapLock(int mapId, String userId, boolean lock) {
		try {
			if (lock)
				CodesetDao.update("UPDATE CSM_MAPPING_DETAILS SET LOCK_STATUS = 'Y', LOCKED_BY = ? WHERE CSM_MAP_ID = ? AND COALESCE(LOCK_STATUS, 'N') <> 'Y'",
						userId, mapId);
			else
				CodesetDao.update("UPDATE CSM_MAPPING_DETAILS SET LOCK_STATUS = 'N', LOCKED_BY = NULL WHERE CSM_MAP_ID = ? AND LOCKED_BY = ?", mapId, userId);
			return getLockStatus(String.valueOf(mapId));
		} catch (DaoException e) {
			return "";
		}
	}

	/**
	 * True when the map can go: it is not published and not locked. Otherwise the reasons.
	 */
	public StringBuilder isCodesetMapEligibleForDeletion(String mapId, int categoryId) throws DaoException {
		StringBuilder reasons = new StringBuilder();
		for (CodesetMapVO vo : maps("WHERE M.CSM_MAP_ID = ?", id(mapId))) {
			if ("Y".equalsIgnoreCase(vo.getPublishFlag()))
				reasons.append("The code mapping is published. ");
			if ("Y".equalsIgnoreCase(vo.getLockStatus()))
				reasons.append("The code mapping is locked by ").append(vo.getLockedBy()).append(". ");
		}
		return reasons;
	}

	/**
	 * Clears the publish flag of the map version and records it.
	 */
	public RequestStatus unPublishCodesetMapping(CodesetMapVO vo) throws DaoException {
		int n = CodesetDao.update("UPDATE CSM_MAPPING_DETAILS SET PUBLISH_FLAG = 'N', CSM_MAP_MODIFIEDBY = ?, CSM_MAP_MODIFIED_DATE = ? WHERE CSM_MAP_ID = ?",
				vo.getLastModifiedBy(), CodesetDao.now(), id(vo.getMapId()));
		return new RequestStatus(n > 0, n > 0 ? "Code mapping unpublished" : "Update failed");
	}

	/**
	 * Clears the publish flag of the map and of its rows.
	 */
	public void unPublishCodeMapping(String mapId) throws DaoException {
		CodesetDao.update("UPDATE CSM_MAPPING_DETAILS SET PUBLISH_FLAG = 'N', CSM_MAP_MODIFIED_DATE = ? WHERE CSM_MAP_ID = ?", CodesetDao.now(), id(mapId));
		resetMapSpecPublishFlag(mapId);
	}

	public RequestStatus resetMapSpecPublishFlag(String mapId) throws DaoException {
		int n = CodesetDao.update("UPDATE CSM_MAPPING_SPEC SET CSM_MAP_PUBLISH_FLAG = 'N' WHERE CSM_MAP_ID = ?", id(mapId));
		return new RequestStatus(true, n + " row(s) reset");
	}

	/**
	 * Records a change of a map's publish flag, given as "mapId`flag".
	 */
	public static void recordAuditEntry(String entry) {
		String[] parts = entry.split("`");
		try {
			CodesetDao.update("INSERT INTO CSM_CODEMAP_PUBLISH_HISTORY (CSM_MAP_ID, MAP_VERSION, PUBLISH_FLAG, PUBLISHED_DATE_TIME) SELECT CSM_MAP_ID, "
					+ "CSM_MAP_VERSION, ?, ? FROM CSM_MAPPING_DETAILS WHERE CSM_MAP_ID = ?", parts.length > 1 ? parts[1] : "", CodesetDao.now(), id(parts[0]));
		} catch (DaoException e) {
			logger.log(Priority.ERROR, "Exception Occured in recordAuditEntry", e);
		}
	}

	/**
	 * True when the map has rows, each with a target, none refers to a deleted or inactive
	 * code, and it is not published yet.
	 */
	public boolean isEligibleToPublish(String mapId) throws DaoException {
		return !"Y".equalsIgnoreCase(CodesetDao.value("SELECT PUBLISH_FLAG FROM CSM_MAPPING_DETAILS WHERE CSM_MAP_ID = ?", id(mapId)))
				&& !"0".equals(CodesetDao.value("SELECT COUNT(*) FROM CSM_MAPPING_SPEC S WHERE S.CSM_MAP_ID = ?" + LIVE, id(mapId)))
				&& isValidCodeMapping(mapId, "false");
	}

	/**
	 * True when every row of the map has a target and refers only to active, undeleted codes.
	 * For an archived map (isArchived "true") its read-only rows are checked.
	 */
	public boolean isValidCodeMapping(String mapId, String isArchived) throws DaoException {
		String rows = "true".equalsIgnoreCase(isArchived) ? " AND COALESCE(S.CSM_MAP_DELETE_FLAG, 'N') <> 'Y'" : LIVE;
		return "0".equals(CodesetDao.value("SELECT COUNT(*) FROM CSM_MAPPING_SPEC S LEFT JOIN CSM_CODE_VALUE SV ON SV.CODE_ID = S.SRC_CODE_ID "
				+ "LEFT JOIN CSM_CODE_VALUE TV ON TV.CODE_ID = S.TGT_CODE_ID WHERE S.CSM_MAP_ID = ?" + rows + " AND (S.TGT_CODE_ID IS NULL OR SV.CODE_ID IS NULL "
				+ "OR TV.CODE_ID IS NULL OR COALESCE(S.LOGICAL_DELETE, 'N') = 'Y' OR COALESCE(SV.DELETE_FLAG, 'N') = 'Y' OR COALESCE(TV.DELETE_FLAG, 'N') = 'Y' "
				+ "OR COALESCE(SV.ACTIVE_FLAG, 'Y') <> 'Y' OR COALESCE(TV.ACTIVE_FLAG, 'Y') <> 'Y')", id(mapId)));
	}

	/**
	 * True when the map version exists and is its map's current version.
	 */
	public boolean hasMapSpecAccess(String mapId) throws DaoException {
		return "N".equals(CodesetDao.value("SELECT COALESCE(IS_ARCHIVED, 'N') FROM CSM_MAPPING_DETAILS WHERE CSM_MAP_ID = ?", id(mapId)));
	}

	/* ---------------------------------------------------------------- rows */

	/**
	 * The live rows of the map.
	 */
	public List getAllMappingSpecifications(String mapId) throws DaoException {
		return specs("WHERE S.CSM_MAP_ID = ?" + LIVE + " ORDER BY S.CSM_MAP_SEQUENCE_ID", id(mapId));
	}

	public List getAllMappings(String mapId) throws DaoException {
		return getAllMappingSpecifications(mapId);
	}

	/**
	 * Every row of the map, read-only ones included.
	 */
	public List getMapInfoList(String mapId) {
		try {
			return specs("WHERE S.CSM_MAP_ID = ? ORDER BY S.CSM_MAP_SEQUENCE_ID", id(mapId));
		} catch (DaoException e) {
			return new ArrayList<CodesetMappingSpecVo>();
		}
	}

	public int getMaxSeqIdForCodesetMapSpec() throws DaoException {
		return CodesetDao.toInt(CodesetDao.value("SELECT MAX(CSM_MAP_SEQUENCE_ID) FROM CSM_MAPPING_SPEC"));
	}

	private static void insertRow(Connection con, int mapId, Object srcCodeId, Object tgtCodeId, String srcSystem, String tgtSystem, String user)
			throws SQLException {
		CodesetDao.update(con, "INSERT INTO CSM_MAPPING_SPEC (CSM_MAP_ID, SRC_CODE_ID, TGT_CODE_ID, SRC_SYS_OR_ENV_NAME, TGT_SYS_OR_ENV_NAME, "
				+ "CSM_MAP_PUBLISH_FLAG, CSM_MAP_DELETE_FLAG, LOGICAL_DELETE, READ_ONLY, CSM_MAP_CREATEDBY, CSM_MAP_CREATED_DATE, CSM_MAP_MODIFIEDBY, "
				+ "CSM_MAP_MODIFIED_DATE) VALUES (?,?,?,?,?,'N','N','N','N',?,?,?,?)", mapId, id(srcCodeId) > 0 ? id(srcCodeId) : null,
				id(tgtCodeId) > 0 ? id(tgtCodeId) : null, srcSystem, tgtSystem, user, CodesetDao.now(), user, CodesetDao.now());
	}

	/**
	 * Copies the rows (CodesetMappingSpecVo, as getAllMappings gives them) to the map version.
	 */
	public boolean addMapSpecifications(List rows, String mapId) throws DaoException {
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			for (Object o : rows) {
				CodesetMappingSpecVo row = (CodesetMappingSpecVo) o;
				insertRow(con, id(mapId), row.getSourceCodeId(), row.getTargetCodeId(), row.getSourceSystem(), row.getTargetSystem(), row.getModifiedBy());
			}
			if (!con.getAutoCommit())
				con.commit();
			return true;
		} catch (SQLException e) {
			throw new DaoException(e);
		} finally {
			ADSConnectionPool.release(con);
		}
	}

	private static int copyRows(String fromMapId, String toMapId, String readOnly) throws DaoException {
		return CodesetDao.update("INSERT INTO CSM_MAPPING_SPEC (CSM_MAP_ID, SRC_CODE_ID, TGT_CODE_ID, SRC_SYS_OR_ENV_NAME, TGT_SYS_OR_ENV_NAME, "
				+ "CSM_MAP_PUBLISH_FLAG, CSM_MAP_DELETE_FLAG, LOGICAL_DELETE, READ_ONLY, CSM_MAP_CREATEDBY, CSM_MAP_CREATED_DATE, CSM_MAP_MODIFIEDBY, "
				+ "CSM_MAP_MODIFIED_DATE) SELECT ?, SRC_CODE_ID, TGT_CODE_ID, SRC_SYS_OR_ENV_NAME, TGT_SYS_OR_ENV_NAME, 'N', 'N', LOGICAL_DELETE, 'N', "
				+ "CSM_MAP_CREATEDBY, CSM_MAP_CREATED_DATE, CSM_MAP_MODIFIEDBY, ? FROM CSM_MAPPING_SPEC WHERE CSM_MAP_ID = ? AND COALESCE(READ_ONLY, 'N') = ? "
				+ "AND COALESCE(CSM_MAP_DELETE_FLAG, 'N') <> 'Y' ORDER BY CSM_MAP_SEQUENCE_ID", id(toMapId), CodesetDao.now(), id(fromMapId), readOnly);
	}

	/**
	 * Copies the live rows of one map to another.
	 */
	public boolean selectAndInsertMappingSpec(String fromMapId, String toMapId) throws DaoException {
		copyRows(fromMapId, toMapId, "N");
		return true;
	}

	/**
	 * Copies the read-only rows of one map (an archived or published version) to another as
	 * live rows.
	 */
	public RequestStatus insertCSMMappingSpecFromReadOnly(String fromMapId, String toMapId) throws DaoException {
		int n = copyRows(fromMapId, toMapId, "Y");
		return new RequestStatus(true, n + " row(s) copied");
	}

	/**
	 * Makes the rows of the map read only (they stay with that version).
	 */
	public RequestStatus insertMapSpecReadOnlyAndDeletefromMapSpec(String mapId) throws DaoException {
		int n = CodesetDao.update("UPDATE CSM_MAPPING_SPEC SET READ_ONLY = 'Y' WHERE CSM_MAP_ID = ?", id(mapId));
		return new RequestStatus(true, n + " row(s) made read only");
	}

	/**
	 * Sets the targets of rows: for each index, the row (sequence id), its target system, the
	 * target codeset and the target code; only rows without a target unless overwrite.
	 */
	private static boolean setTargets(List rowIds, List targetSystems, List targetCodesets, List targetCodeIds, String user, boolean overwrite)
			throws DaoException {
		int changed = 0;
		for (int i = 0; i < rowIds.size(); i++) {
			Object system = i < targetSystems.size() ? targetSystems.get(i) : null;
			Object code = i < targetCodeIds.size() ? targetCodeIds.get(i) : null;
			changed += CodesetDao.update("UPDATE CSM_MAPPING_SPEC SET TGT_CODE_ID = ?, TGT_SYS_OR_ENV_NAME = ?, CSM_MAP_MODIFIEDBY = ?, CSM_MAP_MODIFIED_DATE = ? "
					+ "WHERE CSM_MAP_SEQUENCE_ID = ?" + (overwrite ? "" : " AND TGT_CODE_ID IS NULL"), id(code) > 0 ? id(code) : null,
					system == null ? null : String.valueOf(system), user, CodesetDao.now(), id(rowIds.get(i)));
		}
		return changed > 0 || rowIds.isEmpty();
	}

	/**
	 * Gives targets to rows that have none (see setTargets).
	 */
	public boolean saveCodesetMappings(List rowIds, List targetSystems, List targetCodesets, List targetCodeIds, String user) throws DaoException {
		return setTargets(rowIds, targetSystems, targetCodesets, targetCodeIds, user, false);
	}

	/**
	 * Replaces the targets of rows (see setTargets).
	 */
	public boolean updateCodesetMappings(List rowIds, List targetSystems, List targetCodesets, List targetCodeIds, String user) throws DaoException {
		return setTargets(rowIds, targetSystems, targetCodesets, targetCodeIds, user, true);
	}

	/**
	 * Adds rows to the map: for each index a source code and its target code ("" for none). The
	 * codesets are added to the map's sources. A row already in the map gets the new target.
	 */
	public boolean saveCodesetMappingsFromLists(List<String> sourceCodeIds, List<String> targetCodeIds, List<String> codesetIds, String userId,
			String mapId) throws DaoException {
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			addSide(con, id(mapId), "S", codesetIds, new ArrayList<String>());
			for (int i = 0; i < sourceCodeIds.size(); i++) {
				String target = i < targetCodeIds.size() ? targetCodeIds.get(i) : "";
				if (CodesetDao.update(con, "UPDATE CSM_MAPPING_SPEC SET TGT_CODE_ID = ?, CSM_MAP_MODIFIEDBY = ?, CSM_MAP_MODIFIED_DATE = ? WHERE CSM_MAP_ID = ? "
						+ "AND SRC_CODE_ID = ? AND COALESCE(READ_ONLY, 'N') <> 'Y'", id(target) > 0 ? id(target) : null, userId, CodesetDao.now(), id(mapId),
						id(sourceCodeIds.get(i))) == 0)
					insertRow(con, id(mapId), sourceCodeIds.get(i), target, null, null, userId);
			}
			if (!con.getAutoCommit())
				con.commit();
			return true;
		} catch (SQLException e) {
			throw new DaoException(e);
		} finally {
			ADSConnectionPool.release(con);
		}
	}

	public boolean deleteCodesetMappingSpecs(List<Integer> rowIds) throws DaoException {
		return CodesetDao.update("DELETE FROM CSM_MAPPING_SPEC WHERE CSM_MAP_SEQUENCE_ID IN (" + CodesetDao.marks(rowIds.size()) + ")", rowIds.toArray()) > 0;
	}

	/**
	 * Clears the targets of the map's rows whose target system is one of the given ones, and
	 * drops those environments from the map's targets.
	 */
	public boolean deleteTargetMapping(String mapId, List targetSystems) throws DaoException {
		for (Object system : targetSystems) {
			CodesetDao.update("UPDATE CSM_MAPPING_SPEC SET TGT_CODE_ID = NULL, TGT_SYS_OR_ENV_NAME = NULL, CSM_MAP_MODIFIED_DATE = ? WHERE CSM_MAP_ID = ? "
					+ "AND TGT_SYS_OR_ENV_NAME = ?", CodesetDao.now(), id(mapId), String.valueOf(system));
			String[] parts = String.valueOf(system).split(":", -1);
			CodesetDao.update("DELETE FROM CSM_MAP_SYSTEM_ENVIRONMENTS WHERE CSM_MAP_ID = ? AND SRC_OR_TGT = 'T' AND ENVIRONMENT_NAME = ? AND SYSTEM_NAME = ?",
					id(mapId), parts[0], parts[parts.length - 1]);
		}
		return true;
	}

	/**
	 * Removes the codesets (the first and the listed ones, ids or "id:name:category" entries)
	 * from the map's targets and clears the targets of its rows that point into them.
	 */
	public boolean deleteTarget(String codesetId, List targetCodesets, String mapId) throws DaoException {
		List<Object> codesets = new ArrayList<Object>();
		codesets.add(codesetId);
		for (Object o : targetCodesets)
			codesets.add(String.valueOf(o).split(":")[0]);
		Integer[] ids = CodesetDao.intIds(codesets);
		List<Object> params = new ArrayList<Object>();
		params.add(id(mapId));
		params.addAll(Arrays.asList(ids));
		CodesetDao.update("UPDATE CSM_MAPPING_SPEC SET TGT_CODE_ID = NULL WHERE CSM_MAP_ID = ? AND TGT_CODE_ID IN (SELECT CODE_ID FROM CSM_CODE_VALUE "
				+ "WHERE CODESET_ID IN (" + CodesetDao.marks(ids.length) + "))", params.toArray());
		CodesetDao.update("DELETE FROM CSM_MAP_CODESETS WHERE CSM_MAP_ID = ? AND SRC_OR_TGT = 'T' AND CODESET_ID IN (" + CodesetDao.marks(ids.length) + ")",
				params.toArray());
		return true;
	}

	/**
	 * The live rows that use the given code values (as source or target).
	 */
	public List getCodesetMapsList(String codesetId, List<CodeVo> codes) throws DaoException {
		List<String> codeIds = new ArrayList<String>();
		for (CodeVo code : codes)
			codeIds.add(code.getCodeId());
		Integer[] ids = CodesetDao.intIds(codeIds);
		List<Object> params = new ArrayList<Object>(Arrays.asList(ids));
		params.addAll(Arrays.asList(ids));
		return specs("WHERE (S.SRC_CODE_ID IN (" + CodesetDao.marks(ids.length) + ") OR S.TGT_CODE_ID IN (" + CodesetDao.marks(ids.length) + "))"
				+ " AND COALESCE(S.READ_ONLY, 'N') <> 'Y'", params.toArray());
	}

	/**
	 * Takes the rows (CodesetMappingSpecVo) back into use after their codes changed: clears their
	 * delete flags and stamps the user.
	 */
	public void updateMappingSpecs(List rows, String userName) throws DaoException {
		for (Object o : rows)
			CodesetDao.update("UPDATE CSM_MAPPING_SPEC SET CSM_MAP_DELETE_FLAG = 'N', LOGICAL_DELETE = 'N', CSM_MAP_MODIFIEDBY = ?, CSM_MAP_MODIFIED_DATE = ? "
					+ "WHERE CSM_MAP_SEQUENCE_ID = ?", userName, CodesetDao.now(), id(((CodesetMappingSpecVo) o).getSeqId()));
	}

	/**
	 * Marks the rows whose source code belongs to the codeset removed, and, given a target codeset
	 * name, only those whose target code belongs to a codeset of that name.
	 */
	public void updateDeleteFlagForSpec(String sourceCodesetId, String targetCodesetName) throws DaoException {
		boolean byTarget = targetCodesetName != null && !"".equals(targetCodesetName.trim());
		List<Object> params = new ArrayList<Object>();
		params.add(CodesetDao.now());
		params.add(id(sourceCodesetId));
		if (byTarget)
			params.add(targetCodesetName.trim());
		CodesetDao.update("UPDATE CSM_MAPPING_SPEC SET CSM_MAP_DELETE_FLAG = 'Y', CSM_MAP_MODIFIED_DATE = ? WHERE SRC_CODE_ID IN (SELECT CODE_ID FROM "
				+ "CSM_CODE_VALUE WHERE CODESET_ID = ?)" + (byTarget ? " AND TGT_CODE_ID IN (SELECT V.CODE_ID FROM CSM_CODE_VALUE V JOIN CSM_CODESET CS ON "
						+ "CS.CODESET_ID = V.CODESET_ID WHERE CS.CODESET_NAME = ?)" : ""), params.toArray());
	}

	/**
	 * The ids of every code value used in a live row, as source or target.
	 */
	public List getAllTargetAndSourceIds() throws DaoException {
		return CodesetDao.strings("SELECT SRC_CODE_ID FROM CSM_MAPPING_SPEC S WHERE SRC_CODE_ID IS NOT NULL" + LIVE
				+ " UNION SELECT TGT_CODE_ID FROM CSM_MAPPING_SPEC S WHERE TGT_CODE_ID IS NOT NULL" + LIVE);
	}

	/**
	 * The maps whose live rows use the code value.
	 */
	public List<CodesetMapVO> getAssociatedMapNamesForCode(String codeId) throws DaoException {
		return maps("WHERE M.CSM_MAP_ID IN (SELECT S.CSM_MAP_ID FROM CSM_MAPPING_SPEC S WHERE (S.SRC_CODE_ID = ? OR S.TGT_CODE_ID = ?)" + LIVE + ") "
				+ "ORDER BY M.CSM_MAP_NAME", id(codeId), id(codeId));
	}

	/**
	 * The code values of the map's target codesets as "codeId~codeValue~codeName", leaving out the
	 * given code.
	 */
	public List<String> getTargetCodes(String exceptCodeId, String mapId) throws DaoException {
		List<String> list = new ArrayList<String>();
		for (CodeVo code : CodeDao.codes("WHERE V.CODESET_ID IN (SELECT CODESET_ID FROM CSM_MAP_CODESETS WHERE CSM_MAP_ID = ? AND SRC_OR_TGT = 'T') "
				+ "AND COALESCE(V.DELETE_FLAG, 'N') <> 'Y' AND V.CODE_ID <> ? ORDER BY V.CODE_VALUE", id(mapId), id(exceptCodeId)))
			list.add(code.getCodeId() + "~" + code.getCodeValue() + "~" + code.getCodeName());
		return list;
	}

	/**
	 * The targets of the map's live rows that lie in the given codesets ("id:name:category"
	 * entries) or target systems: "seqId~targetCodeId" each. The other two lists are the map's
	 * current codesets and systems and are not needed to find them.
	 */
	public List getMappedTargetCodes(List<String> codesets, List<String> currentCodesets, List<String> systems, List<String> currentSystems,
			String mapId) throws DaoException {
		List<String> codesetIds = new ArrayList<String>();
		for (String entry : codesets)
			codesetIds.add(entry.split(":")[0]);
		Integer[] ids = CodesetDao.intIds(codesetIds);
		List<Object> params = new ArrayList<Object>();
		params.add(id(mapId));
		params.addAll(Arrays.asList(ids));
		params.addAll(systems);
		List<String> list = new ArrayList<String>();
		for (Map<String, String> row : CodesetDao.rows("SELECT S.CSM_MAP_SEQUENCE_ID, S.TGT_CODE_ID FROM CSM_MAPPING_SPEC S JOIN CSM_CODE_VALUE TV ON "
				+ "TV.CODE_ID = S.TGT_CODE_ID WHERE S.CSM_MAP_ID = ?" + LIVE + " AND (TV.CODESET_ID IN (" + CodesetDao.marks(ids.length) + ") OR "
				+ "S.TGT_SYS_OR_ENV_NAME IN (" + CodesetDao.marks(systems.size()) + "))", params.toArray()))
			list.add(row.get("CSM_MAP_SEQUENCE_ID") + "~" + row.get("TGT_CODE_ID"));
		return list;
	}

	/**
	 * True when no live row uses the code value.
	 */
	public boolean isEligibleToDelete(String codeId) throws DaoException {
		return "0".equals(CodesetDao.value("SELECT COUNT(*) FROM CSM_MAPPING_SPEC S WHERE (S.SRC_CODE_ID = ? OR S.TGT_CODE_ID = ?)" + LIVE, id(codeId),
				id(codeId)));
	}

	/**
	 * True when no row of a published map uses the code value.
	 */
	public boolean isEligibleToBeInActive(String codeId) throws DaoException {
		return "0".equals(CodesetDao.value("SELECT COUNT(*) FROM CSM_MAPPING_SPEC S JOIN CSM_MAPPING_DETAILS M ON M.CSM_MAP_ID = S.CSM_MAP_ID WHERE "
				+ "(S.SRC_CODE_ID = ? OR S.TGT_CODE_ID = ?) AND M.PUBLISH_FLAG = 'Y'", id(codeId), id(codeId)));
	}

	public boolean isLogicallyDeleted(String codeId) {
		try {
			return !"0".equals(CodesetDao.value("SELECT COUNT(*) FROM CSM_MAPPING_SPEC WHERE (SRC_CODE_ID = ? OR TGT_CODE_ID = ?) AND LOGICAL_DELETE = 'Y'",
					id(codeId), id(codeId)));
		} catch (DaoException e) {
			return false;
		}
	}

	/**
	 * The sequence ids of the logically deleted rows that use the code value.
	 */
	public List<String> getLogicallyDeletedMaps(String codeId) throws DaoException {
		return CodesetDao.strings("SELECT CSM_MAP_SEQUENCE_ID FROM CSM_MAPPING_SPEC WHERE (SRC_CODE_ID = ? OR TGT_CODE_ID = ?) AND LOGICAL_DELETE = 'Y'",
				id(codeId), id(codeId));
	}

	/**
	 * Takes the logically deleted rows back into use.
	 */
	public boolean updateLogicalDeleteForCodeMappings(List<String> rowIds) throws DaoException {
		Integer[] ids = CodesetDao.intIds(rowIds);
		return CodesetDao.update("UPDATE CSM_MAPPING_SPEC SET LOGICAL_DELETE = 'N' WHERE CSM_MAP_SEQUENCE_ID IN (" + CodesetDao.marks(ids.length) + ")",
				(Object[]) ids) > 0;
	}

	/**
	 * Marks the rows that use the code values logically deleted.
	 */
	public boolean deleteCodeMappings(List<String> codeIds) throws DaoException {
		Integer[] ids = CodesetDao.intIds(codeIds);
		List<Object> params = new ArrayList<Object>(Arrays.asList(ids));
		params.addAll(Arrays.asList(ids));
		CodesetDao.update("UPDATE CSM_MAPPING_SPEC SET LOGICAL_DELETE = 'Y' WHERE SRC_CODE_ID IN (" + CodesetDao.marks(ids.length) + ") OR TGT_CODE_ID IN ("
				+ CodesetDao.marks(ids.length) + ")", params.toArray());
		return true;
	}

	/**
	 * Removes the live rows that have the code value as source and clears it where it is the
	 * target.
	 */
	public void deleteCodemappingsFromAssociatedMaps(String codeId) throws DaoException {
		CodesetDao.update("DELETE FROM CSM_MAPPING_SPEC WHERE SRC_CODE_ID = ? AND COALESCE(READ_ONLY, 'N') <> 'Y'", id(codeId));
		CodesetDao.update("UPDATE CSM_MAPPING_SPEC SET TGT_CODE_ID = NULL WHERE TGT_CODE_ID = ? AND COALESCE(READ_ONLY, 'N') <> 'Y'", id(codeId));
	}

	/**
	 * The rows whose source or target code name or value is like the search string.
	 */
	public List<CodesetMappingSpecVo> getCodeMappingsSearchResults(CodesetMappingSpecVo vo) throws DaoException {
		String like = CodesetDao.str(vo.getSearchString()).toUpperCase();
		return specs("WHERE COALESCE(S.CSM_MAP_DELETE_FLAG, 'N') <> 'Y' AND (UPPER(SV.CODE_NAME) LIKE ? OR UPPER(SV.CODE_VALUE) LIKE ? OR "
				+ "UPPER(TV.CODE_NAME) LIKE ? OR UPPER(TV.CODE_VALUE) LIKE ?) ORDER BY M.CSM_MAP_NAME, S.CSM_MAP_SEQUENCE_ID", like, like, like, like);
	}

	/**
	 * The rows of the map (mapId), of an archived version or a published one alike, as a workbook
	 * with the columns of CodesetMapHelper.HEADERS_STRING.
	 */
	public Workbook exportCodeSetMapToExcel(String mapId, String isArchivedMap, String isPublishedMap) throws DaoException {
		boolean frozen = "true".equalsIgnoreCase(isArchivedMap) || "Y".equalsIgnoreCase(isPublishedMap);
		List<List<String>> records = new ArrayList<List<String>>();
		for (CodesetMappingSpecVo row : specs("WHERE S.CSM_MAP_ID = ? AND COALESCE(S.CSM_MAP_DELETE_FLAG, 'N') <> 'Y'"
				+ (frozen ? "" : " AND COALESCE(S.READ_ONLY, 'N') <> 'Y'") + " ORDER BY S.CSM_MAP_SEQUENCE_ID", id(mapId)))
			records.add(Arrays.asList(row.getSourceSystem(), row.getSourceEnvironment(), row.getSourceCategory(), row.getSourceCodeset(),
					row.getSourceCodeDesc(), row.getSourceCodeName(), row.getSourceCodeValue(), row.getTargetCodeName(), row.getTargetCodeValue(),
					row.getTargetCodeDesc(), row.getTargetCodeset(), row.getTargetCategory(), row.getTargetSystem(), row.getTargetEnvironment(),
					row.getPublishFlag()));
		return CodesetDao.workbook("Codeset Mappings", Arrays.asList(com.brivonix.codesetmanager.util.CodesetMapHelper.HEADERS_STRING.split(",")), records);
	}

	/**
	 * The code value of the codeset (by name, in the category by name) with the code name and
	 * value, and system and environment when given; null when there is none.
	 */
	private static String findCode(String category, String codeset, String codeName, String codeValue, String system, String environment)
			throws DaoException {
		return CodesetDao.value("SELECT MIN(V.CODE_ID) FROM CSM_CODE_VALUE V JOIN CSM_CODESET CS ON CS.CODESET_ID = V.CODESET_ID JOIN CSM_CATEGORY C ON "
				+ "C.CATEGORY_ID = CS.CATEGORY_ID WHERE UPPER(C.CATEGORY_NAME) = ? AND UPPER(CS.CODESET_NAME) = ? AND CS.CODESET_STATUS = ? AND "
				+ "UPPER(V.CODE_NAME) = ? AND UPPER(V.CODE_VALUE) = ? AND COALESCE(V.DELETE_FLAG, 'N') <> 'Y' AND (? = '' OR UPPER(V.SYSTEM_NAME) = ?) AND "
				+ "(? = '' OR UPPER(V.SYSTEM_ENV_NAME) = ?)", up(category), up(codeset), CodesetDao.ACTIVE, up(codeName), up(codeValue), up(system), up(system),
				up(environment), up(environment));
	}

	private static String up(String s) {
		return CodesetDao.str(s).trim().toUpperCase();
	}

	/**
	 * Adds the rows of a code mappings workbook (keys as CodeMappingExcelReader gives them) to the
	 * map, or gives a row of the map with the same source the new target. Returns the rows that
	 * could not be imported, "Row n" (the sheet row) to the reason.
	 */
	public Map<String, String> uploadCodeMappingsFromExcel(ArrayList<Hashtable<String, String>> rows, String userName, String mapId) throws DaoException {
		Map<String, String> errors = new LinkedHashMap<String, String>();
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			int rowNumber = 1;
			for (Hashtable<String, String> row : rows) {
				rowNumber++;
				String source = findCode(row.get("SOURCE_CATEGORY"), row.get("SOURCE_CODESET"), row.get("SOURCE_CODE_NAME"), row.get("SOURCE_CODE_VALUE"),
						row.get("SOURCE_SYSTEM"), row.get("SOURCE_ENVIRONMENT"));
				String target = findCode(row.get("TARGET_CATEGORY"), row.get("TARGET_CODESET"), row.get("TARGET_CODE_NAME"), row.get("TARGET_CODE_VALUE"),
						row.get("TARGET_SYSTEM"), row.get("TARGET_ENVIRONMENT"));
				if (source == null)
					errors.put("Row " + rowNumber, "Source code not found");
				else if (target == null && !"".equals(up(row.get("TARGET_CODE_VALUE"))))
					errors.put("Row " + rowNumber, "Target code not found");
				else {
					String targetSystem = "".equals(up(row.get("TARGET_SYSTEM"))) ? null : row.get("TARGET_SYSTEM").trim();
					if (CodesetDao.update(con, "UPDATE CSM_MAPPING_SPEC SET TGT_CODE_ID = ?, TGT_SYS_OR_ENV_NAME = ?, CSM_MAP_MODIFIEDBY = ?, "
							+ "CSM_MAP_MODIFIED_DATE = ? WHERE CSM_MAP_ID = ? AND SRC_CODE_ID = ? AND COALESCE(READ_ONLY, 'N') <> 'Y'", id(target) > 0 ? id(target)
									: null, targetSystem, userName, CodesetDao.now(), id(mapId), id(source)) == 0)
						insertRow(con, id(mapId), source, target, "".equals(up(row.get("SOURCE_SYSTEM"))) ? null : row.get("SOURCE_SYSTEM").trim(),
								targetSystem, userName);
				}
			}
			if (!con.getAutoCommit())
				con.commit();
			return errors;
		} catch (SQLException e) {
			throw new DaoException(e);
		} finally {
			ADSConnectionPool.release(con);
		}
	}
}
