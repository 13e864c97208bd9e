package unnamed;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;

import com.ads.api.beans.common.Document;
import com.ads.forms.MappingManagerForm;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.exceptions.DaoException;
import com.brivonix.jaxb.MappingSpecificationListVo;
import com.brivonix.jaxb.SourceVo;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.MessageVo;
import com.brivonix.mappingmanager.vo.SubjectVo;
import com.brivonix.mappingmanager.vo.TransformationVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.dao.IDGenerator;
import com.brivonix.resourcemanager.util.ICCConstants;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

/**
 * Data access of the mapping manager: mappings (MAPPING_DETAILS), their specification rows
 * (MAPPING_SPECIFICATION), subjects (SUBJECT_DETAILS), documents (MAPPING_DOCUMENTS), user
 * assignments (MAPPING_STATUS), edit locks (MAPPING_SPECIFICATION_LOCK), transformations, mapping
 * states, the application settings kept in APP_PREFERENCES and the Excel tabs of a mapping.
 *
 * A map is identified by MAP_ID; its versions are separate MAPPING_DETAILS rows with the same name,
 * project and subject, one of them Active. Versions are shown with two decimals ("1.00").
 * Failures of the database are logged and thrown as DaoException by the methods that declare it;
 * the others log and answer false, null or an empty result as their callers expect.
 */
public class MappingDataService {

	public static final Logger logger = Logger.getLogger(MappingDataService.class);

	private static final String MAP_SELECT = "SELECT MD.*, P.PROJ_NAME, P.PROJ_DESCR, S.SUBJECT_NAME FROM MAPPING_DETAILS MD "
			+ "LEFT JOIN PROJECT P ON P.PROJ_ID = MD.PROJECT_ID LEFT JOIN SUBJECT_DETAILS S ON S.SUBJECT_ID = MD.SUBJECT_ID ";

	private static final String SPEC_SELECT = "SELECT MS.*, MD.MAP_NAME, MD.MAP_SPEC_VERSION, P.PROJ_NAME FROM MAPPING_SPECIFICATION MS "
			+ "JOIN MAPPING_DETAILS MD ON MD.MAP_ID = MS.MAP_ID LEFT JOIN PROJECT P ON P.PROJ_ID = MD.PROJECT_ID ";

	/** Specification columns and the MappingSpecificationVo properties they are read into and written from. */
	private static final String[][] SPEC_COLUMNS = { { "ROW_ORDER", "RowOrder" }, { "SRC_SYSTEM_ID", "SrcSystemId" },
			{ "SRC_SYSTEM_NAME", "SrcSystemName" }, { "SRC_SYSTEM_ENVIRONMENT_NAME", "SrcEnvName" }, { "SRC_TABLE_NAME", "SourceTable" },
			{ "SRC_COLUMN_NAME", "SourceColumn" }, { "SRC_COL_DATATYPE", "SrcColDataType" }, { "SRC_COL_LENGTH", "SrcColLength" },
			{ "SRC_COL_PRECISION", "SrcColPrecision" }, { "SRC_COL_SCALE", "SrcColScale" }, { "SRC_COL_DB_DEFAULT_VALUE", "SrcColDBDefaultValue" },
			{ "SRC_COL_DEF", "SrcColDef" }, { "SRC_COL_IDENTITY_FLAG", "SrcColIdentityFlag" }, { "SRC_COL_NULLABLE_FLAG", "SrcColNullableFlag" },
			{ "SRC_PERCENT_NULL_VALUE", "SrcPercentNullValue" }, { "SRC_NATURAL_KEY_FLAG", "SrcNaturalKeyFlag" },
			{ "SRC_PRIMARY_KEY_FLAG", "SrcPrimaryKeyFlag" }, { "SRC_MIN_VALUE", "SrcMinValue" }, { "SRC_MAX_VALUE", "SrcMaxValue" },
			{ "SRC_COLUMN_COMMENTS", "SrcColComments" }, { "SRC_LOGICAL_COLUMN_NAME", "SrcLogColName" }, { "SRC_SDI_FLAG", "SrcSdiFlag" },
			{ "SRC_SDI_DESCRIPTION", "SrcSdiDesc" }, { "SRC_XPATH", "SourceXPath" }, { "SRC_TABLE_CLASS", "SrcTableClass" },
			{ "SRC_COLUMN_CLASS", "SrcColumnClass" }, { "SRC_BUSINESS_KEY_FLAG", "SrcBusKeyFlag" }, { "SRC_TABLE_ALIAS", "SrcTableAlias" },
			{ "SRC_COLUMN_ALIAS", "SrcColumnAlias" }, { "TGT_SYSTEM_ID", "TgtSystemID" }, { "TGT_SYSTEM_NAME", "TgtSystemName" },
			{ "TGT_SYSTEM_ENVIRONMENT_NAME", "TgtEnvName" }, { "TGT_TABLE_NAME", "TargetTable" }, { "TGT_COLUMN_NAME", "TargetColumn" },
			{ "TGT_COL_DATATYPE", "TgtColDataType" }, { "TGT_COL_LENGTH", "TgtColLength" }, { "TGT_COL_PRECISION", "TgtColPrecision" },
			{ "TGT_COL_SCALE", "TgtColScale" }, { "TGT_COL_ETL_DEFAULT_VALUE", "TgtColETLDefaultValue" }, { "TGT_COL_DEF", "TgtColDef" },
			{ "TGT_COL_NULLABLE_FLAG", "TgtColNullableFlag" }, { "TGT_NATURAL_KEY_FLAG", "TgtNaturalKeyFlag" },
			{ "TGT_PRIMARY_KEY_FLAG", "TgtPrimaryKeyFlag" }, { "TGT_COLUMN_COMMENTS", "TgtColComments" }, { "TGT_LOGICAL_COLUMN_NAME", "TgtLogColName" },
			{ "TGT_SDI_FLAG", "TgtSdiFlag" }, { "TGT_SDI_DESCRIPTION", "TgtSdiDesc" }, { "TGT_XPATH", "TargetXPath" },
			{ "TGT_TABLE_CLASS", "TgtTableClass" }, { "TGT_COLUMN_CLASS", "TgtColumnClass" }, { "TGT_BUSINESS_KEY_FLAG", "TgtBusKeyFlag" },
			{ "TGT_TABLE_ALIAS", "TgtTableAlias" }, { "TGT_COLUMN_ALIAS", "TgtColumnAlias" }, { "BUSINESS_RULE", "BusinessRule" },
			{ "EXTENDED_BUS_RULE", "ExtnBusRuleTrans" }, { "PSUEDO_CODE", "PseudoCode" }, { "LOOKUP_ON", "LookUp" },
			{ "LOOKUP_COLUMN", "LookUpColumn" }, { "TRNSF_LOOKUP_CONDITION", "TrnsfLookupCondition" }, { "COL_MAP_COMPLETE_FLAG", "ColMapCompletFlag" },
			{ "MAP_SPECROWCOMMENTS", "MapSpecRowComments" }, { "CSM_MAPPING_REFERENCE", "CsmMapping" },
			{ "SPEC_ARTIFACTS_REFERENCE", "SpecificationArtifacts" }, { "REFERENCE_TABLE", "RdmReferenceTable" } };

	/** The id of the user the service acts for (null when it acts for nobody in particular). */
	public String userId;

	/** When the service was created, "yyyy-MM-dd HH:mm:ss"; assignment texts quote it. */
	public String currentDate;

	public MappingDataService() {
		this(null);
	}

	public MappingDataService(UserDetails userDetails) {
		this.userId = userDetails == null ? null : userDetails.getUserId();
		this.currentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	// ======================================================================================
	// Database plumbing
	// ======================================================================================

	/** Reads one result row into a value. */
	private interface RowReader<T> {
		T read(ResultSet rs) throws SQLException;
	}

	private static void bind(PreparedStatement ps, Object[] values) throws SQLException {
		for (int i = 0; i < values.length; i++) {
			ps.setObject(i + 1, values[i]);
		}
	}

	private static <T> List<T> query(String sql, RowReader<T> reader, Object... values) throws DaoException {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<T> result = new ArrayList<T>();
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement(sql);
			bind(ps, values);
			rs = ps.executeQuery();
			while (rs.next()) {
				result.add(reader.read(rs));
			}
			return result;
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception occured in MappingDataService while running : " + sql, e);
			throw new DaoException(e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
	}

	private static <T> T first(String sql, RowReader<T> reader, Object... values) throws DaoException {
		List<T> result = query(sql, reader, values);
		return result.isEmpty() ? null : result.get(0);
	}

	private static String string(String sql, Object... values) throws DaoException {
		return first(sql, rs -> rs.getString(1), values);
	}

	private static List<String> strings(String sql, Object... values) throws DaoException {
		return query(sql, rs -> rs.getString(1), values);
	}

	private static int count(String sql, Object... values) throws DaoException {
		Integer count = first(sql, rs -> rs.getInt(1), values);
		return count == null ? 0 : count;
	}

	/** The rows as maps of column label to value, in column order. */
	private static List<Map<String, Object>> rows(String sql, Object... values) throws DaoException {
		return query(sql, rs -> {
			ResultSetMetaData md = rs.getMetaData();
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			for (int i = 1; i <= md.getColumnCount(); i++) {
				row.put(md.getColumnLabel(i).toUpperCase(Locale.ENGLISH), rs.getObject(i));
			}
			return row;
		}, values);
	}

	private static int update(String sql, Object... values) throws DaoException {
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			return update(con, sql, values);
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception occured in MappingDataService while running : " + sql, e);
			throw new DaoException(e);
		} finally {
			ADSConnectionPool.release(null, null, con);
		}
	}

	private static int update(Connection con, String sql, Object... values) throws SQLException {
		PreparedStatement ps = null;
		try {
			ps = con.prepareStatement(sql);
			bind(ps, values);
			return ps.executeUpdate();
		} finally {
			ADSConnectionPool.release(ps);
		}
	}

	/** Runs the work in one transaction on one connection. */
	private interface Work<T> {
		T run(Connection con) throws SQLException, DaoException;
	}

	private static <T> T transaction(String what, Work<T> work) throws DaoException {
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			con.setAutoCommit(false);
			T result = work.run(con);
			con.commit();
			return result;
		} catch (SQLException e) {
			rollback(con);
			logger.log(Priority.ERROR, "Exception occured in Method : " + what, e);
			throw new DaoException(e);
		} catch (DaoException | RuntimeException e) {
			rollback(con);
			throw e;
		} finally {
			if (con != null) {
				try {
					con.setAutoCommit(true);
				} catch (SQLException e) {
					logger.log(Priority.ERROR, "Could not restore auto commit", e);
				}
			}
			ADSConnectionPool.release(null, null, con);
		}
	}

	private static void rollback(Connection con) {
		try {
			if (con != null) {
				con.rollback();
			}
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Rollback failed", e);
		}
	}

	private static int toInt(String value) {
		try {
			return value == null ? 0 : Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static Double toDouble(String value) {
		try {
			return (value == null || value.trim().length() == 0) ? null : Double.valueOf(value.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static String text(Object value) {
		return value == null ? "" : String.valueOf(value);
	}

	/** A map version as shown to users: 1 gives "1.00". */
	private static String version(Object value) {
		if (value == null) {
			return "null";
		}
		try {
			return String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(String.valueOf(value)));
		} catch (NumberFormatException e) {
			return String.valueOf(value);
		}
	}

	private static String date(Timestamp timestamp) {
		return timestamp == null ? "" : CommonDao.getDateString(timestamp);
	}

	private static String placeholders(int count) {
		StringBuilder marks = new StringBuilder();
		for (int i = 0; i < count; i++) {
			marks.append(i == 0 ? "?" : ", ?");
		}
		return marks.toString();
	}

	private static int nextMapId() {
		return (int) IDGenerator.getNextKey(ICCConstants.DOCUMENT_TYPE);
	}

	private String actingUser() {
		return userId;
	}

	// ======================================================================================
	// Mappings
	// ======================================================================================

	private static MappingVo toMappingVo(ResultSet rs) throws SQLException {
		MappingVo vo = new MappingVo();
		vo.setMapId(rs.getString("MAP_ID"));
		vo.setId(rs.getString("MAP_ID"));
		vo.setProjId(rs.getString("PROJECT_ID"));
		vo.setSubjId(rs.getString("SUBJECT_ID"));
		vo.setMappingName(rs.getString("MAP_NAME"));
		vo.setMappingVersion(version(rs.getObject("MAP_SPEC_VERSION")));
		vo.setMapNameWithVersion(rs.getString("MAP_NAME") + " (" + version(rs.getObject("MAP_SPEC_VERSION")) + ")");
		vo.setMappingDesc(rs.getString("MAP_DESCRIPTION"));
		vo.setSourceExtractQuery(rs.getString("SOURCE_EXTRACT_QUERY"));
		vo.setSourceQueryDesc(rs.getString("SOURCE_EXTRACT_DESCRIPTION"));
		vo.setTargetUpdateStrategy(rs.getString("TARGET_UPDATE_STRATEGY"));
		vo.setTargetUpdateStrategyNotes(rs.getString("TRRGET_UPGATE_STRATEGY_NOTES"));
		vo.setTestDisposition(rs.getString("TEST_DISPOSITION"));
		vo.setTestingNotes(rs.getString("TESTING_NOTES"));
		vo.setCreatedBy(rs.getString("CREATED_BY"));
		vo.setCreateDateTime(date(rs.getTimestamp("CREATED_DATE_TIME")));
		vo.setLastUpdatedBy(rs.getString("LAST_MODIFIED_BY"));
		vo.setLastUpdateDateTime(date(rs.getTimestamp("LAST_MODIFIED_DATE_TIME")));
		vo.setStatus(rs.getString("STATUS"));
		vo.setVersionLabel(rs.getString("VERSIONLABEL"));
		vo.setChangedDesc(rs.getString("CHANGED_DESCRIPTION"));
		vo.setXmlJobRef(rs.getString("JOB_XREF"));
		vo.setAutoUpdateSource(rs.getString("AUTO_UPDATE_SOURCE"));
		vo.setAutoUpdateTarget(rs.getString("AUTO_UPDATE_TARGET"));
		vo.setStatusId(rs.getString("STATUS_ID"));
		vo.setSubStatusId(rs.getString("SUBSTATUS_ID"));
		vo.setPublishStatus(rs.getString("PUBLISH_STATE"));
		vo.setPlanMappingEffort(rs.getString("PLAN_MAPPING_EFFORT"));
		vo.setPlanMappingUnits(rs.getString("PLAN_MAPPING_UNITS"));
		vo.setPlanETLEffort(rs.getString("PLAN_ETL_EFFORT"));
		vo.setPlanETLUnits(rs.getString("PLAN_ETL_UNITS"));
		vo.setPlanNotes(rs.getString("PLAN_NOTES"));
		vo.setActualMappingEffort(rs.getString("ACTUAL_MAPPING_EFFORT"));
		vo.setActualMappingUnits(rs.getString("ACTUAL_MAPPING_UNITS"));
		vo.setActualETLEffort(rs.getString("ACTUAL_ETL_EFFORT"));
		vo.setActualETLUnits(rs.getString("ACTUAL_ETL_UNITS"));
		vo.setActualNotes(rs.getString("ACTUAL_NOTES"));
		vo.setLocked("Y".equalsIgnoreCase(rs.getString("LOCK_STATUS")));
		vo.setProjName(rs.getString("PROJ_NAME"));
		vo.setProjDesc(rs.getString("PROJ_DESCR"));
		vo.setSubHeirName(rs.getString("SUBJECT_NAME"));
		vo.setUserDefinedNotes1(rs.getString("USER_DEFINED1"));
		vo.setUserDefinedNotes2(rs.getString("USER_DEFINED2"));
		vo.setUserDefinedNotes3(rs.getString("USER_DEFINED3"));
		vo.setUserDefinedNotes4(rs.getString("USER_DEFINED4"));
		vo.setUserDefinedNotes5(rs.getString("USER_DEFINED5"));
		for (int i = 1; i <= 40; i++) {
			setProperty(vo, "UserDefinedField" + i, rs.getString("USER_DEFINED_FIELD" + i));
		}
		return vo;
	}

	/** Calls the String setter set<property> of the bean. */
	private static void setProperty(Object bean, String property, String value) {
		try {
			bean.getClass().getMethod("set" + property, String.class).invoke(bean, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("No property " + property + " on " + bean.getClass().getSimpleName(), e);
		}
	}

	/** Calls the getter get<property> of the bean. */
	private static String getProperty(Object bean, String property) {
		try {
			Object value = bean.getClass().getMethod("get" + ("PseudoCode".equals(property) ? "Psuedocode" : property)).invoke(bean); // the VO reads pseudo code through getPsuedocode
			return value == null ? null : String.valueOf(value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("No property " + property + " on " + bean.getClass().getSimpleName(), e);
		}
	}

	private static MappingVo mapById(String mapId) throws DaoException {
		return first(MAP_SELECT + "WHERE MD.MAP_ID = ?", MappingDataService::toMappingVo, toInt(mapId));
	}

	/** The map of that id, with project and subject names; null when there is none. */
	public static MappingVo fetchMapDetails(String mapId) throws DaoException {
		return mapById(mapId);
	}

	public static MappingVo getMappingById(String mapId) throws DaoException {
		return mapById(mapId);
	}

	/** Project id first: the order in which MappingHelper.getMapDetails's callers pass them. */
	public MappingVo getMappingDetails(int projectId, int mapId) throws DaoException {
		return first(MAP_SELECT + "WHERE MD.MAP_ID = ? AND MD.PROJECT_ID = ?", MappingDataService::toMappingVo, mapId, projectId);
	}

	public MappingVo getMappingVo(int projectId, int mapId) throws DaoException {
		return getMappingDetails(projectId, mapId);
	}

	/**
	 * The map of that id. Callers pass the version or the project as the first number; the id alone
	 * identifies the map.
	 */
	public MappingVo getMapping(int versionOrProjectId, int mapId) throws DaoException {
		return mapById(String.valueOf(mapId));
	}

	/** The map with its specification rows, change description and documents, for the summary report. */
	public MappingVo findMapDetailsForSummary(String mapId) throws DaoException {
		MappingVo vo = mapById(mapId);
		if (vo != null) {
			vo.setMappingSpecifications(query(SPEC_SELECT + "WHERE MS.MAP_ID = ? ORDER BY MS.ROW_ORDER, MS.MAP_SEQ_ID",
					MappingDataService::toSpecVo, toInt(mapId)));
			vo.setMappingDocs(getMappingDocuments(mapId));
		}
		return vo;
	}

	/** The map with its user defined notes and fields 1 to 40 (all read with the map). */
	public MappingVo findAdditionalUserDefinedFields(String mapId) throws DaoException {
		return mapById(mapId);
	}

	public static String getMappingName(String mapId, String projectId) throws DaoException {
		return string("SELECT MAP_NAME FROM MAPPING_DETAILS WHERE MAP_ID = ? AND PROJECT_ID = ?", toInt(mapId), toInt(projectId));
	}

	public static String getMappingNameById(String mapId) throws DaoException {
		return string("SELECT MAP_NAME FROM MAPPING_DETAILS WHERE MAP_ID = ?", toInt(mapId));
	}

	public static String getMappingVersion(String mapId) throws DaoException {
		String mapVersion = string("SELECT MAP_SPEC_VERSION FROM MAPPING_DETAILS WHERE MAP_ID = ?", toInt(mapId));
		return mapVersion == null ? null : version(mapVersion);
	}

	public String getMapSpecVersion(String mapId) throws DaoException {
		return getMappingVersion(mapId);
	}

	/** The status (Active, Archived ...) of the map in the project. */
	public static String getMappingStatus(String mapId, String projectId) throws DaoException {
		return string("SELECT STATUS FROM MAPPING_DETAILS WHERE MAP_ID = ? AND PROJECT_ID = ?", toInt(mapId), toInt(projectId));
	}

	public String getLastUpdatedDate(String mapId) throws DaoException {
		Timestamp modified = first("SELECT COALESCE(LAST_MODIFIED_DATE_TIME, CREATED_DATE_TIME) FROM MAPPING_DETAILS WHERE MAP_ID = ?",
				rs -> rs.getTimestamp(1), toInt(mapId));
		return date(modified);
	}

	public String getProjectName(String projectId) throws DaoException {
		return string("SELECT PROJ_NAME FROM PROJECT WHERE PROJ_ID = ?", toInt(projectId));
	}

	/** The map id of a specification row. */
	public static String findMappingId(String mapSeqId) {
		try {
			return string("SELECT MAP_ID FROM MAPPING_SPECIFICATION WHERE MAP_SEQ_ID = ?", toInt(mapSeqId));
		} catch (DaoException e) {
			logger.log(Priority.ERROR, "Exception occured in Method : findMappingId", e);
			return "";
		}
	}

	private static final String SAME_MAP = "FROM MAPPING_DETAILS WHERE UPPER(MAP_NAME) = UPPER(?) AND PROJECT_ID = ? AND COALESCE(SUBJECT_ID, -1) = ? ";

	/** "mapId:version" of the highest version of the named map in the project and subject, "0:0" when there is none. */
	public static String getMaxMapVersion(String mapName, String projectId, String subjectId) throws DaoException {
		String found = first("SELECT MAP_ID, MAP_SPEC_VERSION " + SAME_MAP + "ORDER BY MAP_SPEC_VERSION DESC",
				rs -> rs.getString(1) + ":" + version(rs.getObject(2)), mapName, toInt(projectId), toInt(subjectId));
		return found == null ? "0:0" : found;
	}

	/** "mapId:version" of the latest version of the named map, "0:null" when there is none. */
	public static String getMapIdAndVersion(String mapName, String projectId, String subjectId) throws DaoException {
		String found = first("SELECT MAP_ID, MAP_SPEC_VERSION " + SAME_MAP + "ORDER BY MAP_SPEC_VERSION DESC",
				rs -> rs.getString(1) + ":" + version(rs.getObject(2)), mapName, toInt(projectId), toInt(subjectId));
		return found == null ? "0:null" : found;
	}

	/** "mapId:version" of the named map when it exists, "" otherwise. */
	public static String findExistingMap(String mapName, String projectId, String subjectId) throws DaoException {
		String found = first("SELECT MAP_ID, MAP_SPEC_VERSION " + SAME_MAP + "ORDER BY MAP_SPEC_VERSION DESC",
				rs -> rs.getString(1) + ":" + version(rs.getObject(2)), mapName, toInt(projectId), toInt(subjectId));
		return found == null ? "" : found;
	}

	/** The stored name when a map of that name exists in the project and subject, "" otherwise. */
	public static String findExistingMapName(String mapName, String projectId, String subjectId) throws DaoException {
		String found = string("SELECT MAP_NAME " + SAME_MAP, mapName, toInt(projectId), toInt(subjectId));
		return found == null ? "" : found;
	}

	/** The id of a map of that name in the project and subject, "" when there is none. */
	public static String findDuplicateMapName(String mapName, String projectId, String subjectId) throws DaoException {
		String found = string("SELECT MAP_ID " + SAME_MAP, mapName, toInt(projectId), toInt(subjectId));
		return found == null ? "" : found;
	}

	/** "mapId:version:status" of the Active (else latest) version of the named map, "" when there is none. */
	public static String findMapInfo(String mapName, String projectId, String subjectId) throws DaoException {
		String found = first("SELECT MAP_ID, MAP_SPEC_VERSION, STATUS " + SAME_MAP
				+ "ORDER BY CASE WHEN STATUS = 'Active' THEN 0 ELSE 1 END, MAP_SPEC_VERSION DESC",
				rs -> rs.getString(1) + ":" + version(rs.getObject(2)) + ":" + rs.getString(3), mapName, toInt(projectId), toInt(subjectId));
		return found == null ? "" : found;
	}

	/** The version of the named map that has the status, null when there is none. */
	public static MappingVo getActiveMap(String projectId, String subjectId, String mapName, String status) throws DaoException {
		return first(MAP_SELECT + "WHERE MD.PROJECT_ID = ? AND COALESCE(MD.SUBJECT_ID, -1) = ? AND UPPER(MD.MAP_NAME) = UPPER(?) AND MD.STATUS = ? "
				+ "ORDER BY MD.MAP_SPEC_VERSION DESC", MappingDataService::toMappingVo, toInt(projectId), toInt(subjectId), mapName, status);
	}

	public MappingVo getMapByStatus(String projectId, String subjectId, String mapName, String status) throws DaoException {
		return getActiveMap(projectId, subjectId, mapName, status);
	}

	/**
	 * Makes the latest version of the map's name in its project and subject the Active one and
	 * archives the others; returns the map name.
	 */
	public String activateLatestMapping(String mapId, String subjectName, String projectId) throws DaoException {
		MappingVo map = mapById(mapId);
		if (map == null) {
			return "";
		}
		String latest = getMaxMapVersion(map.getMappingName(), projectId, map.getSubjId() == null ? "-1" : map.getSubjId()).split(":")[0];
		transaction("activateLatestMapping", con -> {
			update(con, "UPDATE MAPPING_DETAILS SET STATUS = 'Archived', IS_LATEST = 0 WHERE UPPER(MAP_NAME) = UPPER(?) AND PROJECT_ID = ? "
					+ "AND COALESCE(SUBJECT_ID, -1) = ?", map.getMappingName(), toInt(projectId), toInt(map.getSubjId() == null ? "-1" : map.getSubjId()));
			update(con, "UPDATE MAPPING_DETAILS SET STATUS = 'Active', IS_LATEST = 1 WHERE MAP_ID = ?", toInt(latest));
			return null;
		});
		return map.getMappingName();
	}

	/** Sets the map's status id. */
	/** Archives the map of the project once a newer version of it was saved (MappingHelper.chageStatus(projectId, mapId)). */
	public boolean changeMappingStatus(int projectId, int mapId, String modifiedBy) throws DaoException {
		return update("UPDATE MAPPING_DETAILS SET STATUS = 'Archived', IS_LATEST = 0, LAST_MODIFIED_BY = COALESCE(?, LAST_MODIFIED_BY), LAST_MODIFIED_DATE_TIME = CURRENT_TIMESTAMP "
				+ "WHERE MAP_ID = ? AND PROJECT_ID = ?", modifiedBy, mapId, projectId) > 0;
	}

	/** Inserts the map (as Active, latest version) and answers its new id in the status; refuses a name and version the subject (or project) holds. */
	public RequestStatus insertMapping(MappingVo vo) throws DaoException {
		Double version = toDouble(vo.getMappingVersion());
		if (first("SELECT MAP_ID " + SAME_MAP + "AND MAP_SPEC_VERSION = ?", rs -> rs.getString(1), vo.getMappingName(), toInt(vo.getProjId()),
				toInt(vo.getSubjId() == null || vo.getSubjId().length() == 0 ? "-1" : vo.getSubjId()), version == null ? 1.0 : version) != null) {
			return new RequestStatus<String>(false, "Create failed: map " + vo.getMappingName() + " already exists in the current project");
		}
		String mapId = insertMap(vo, "Active");
		RequestStatus<String> status = new RequestStatus<String>(true, "Mapping created");
		status.setId(mapId);
		status.setUserObject(mapId);
		return status;
	}

	public RequestStatus addMapping(MappingVo vo) throws DaoException {
		return insertMapping(vo);
	}

	/** Inserts the new version of the map; with publish status "Y" (publishing) it is published too. */
	public RequestStatus insertMapWithDetails(MappingVo vo) throws DaoException {
		RequestStatus status = insertMapping(vo);
		if (status.getId() != null && "Y".equalsIgnoreCase(vo.getPublishStatus())) {
			String sourceMapId = vo.getMapId();
			vo.setMapId(status.getId());
			promoteMappingToProd(vo);
			vo.setMapId(sourceMapId);
		}
		return status;
	}

	/** Inserts the map with the version it carries and answers the new id. */
	public String addMappingWithVersion(MappingVo vo) throws DaoException {
		return insertMap(vo, "Active");
	}

	/**
	 * Saves the map as a new version: earlier versions of its name become Archived and not latest.
	 * Answers the new id.
	 */
	public String saveMappingVersion(MappingVo vo) throws DaoException {
		String mapId = insertMap(vo, "Active");
		update("UPDATE MAPPING_DETAILS SET STATUS = 'Archived', IS_LATEST = 0 WHERE UPPER(MAP_NAME) = UPPER(?) AND PROJECT_ID = ? AND COALESCE(SUBJECT_ID, -1) = ? AND MAP_ID <> ?",
				vo.getMappingName(), toInt(vo.getProjId()), toInt(vo.getSubjId() == null ? "-1" : vo.getSubjId()), toInt(mapId));
		return mapId;
	}

	private static String insertMap(MappingVo vo, String status) throws DaoException {
		int mapId = nextMapId();
		Double mapVersion = toDouble(vo.getMappingVersion());
		StringBuilder fields = new StringBuilder();
		for (int i = 1; i <= 40; i++) {
			fields.append(", USER_DEFINED_FIELD").append(i);
		}
		List<Object> values = new ArrayList<Object>();
		values.add(mapId);
		values.add(vo.getMappingName());
		values.add(mapVersion == null ? 1.0 : mapVersion);
		values.add(vo.getMappingDesc());
		values.add(toInt(vo.getProjId()));
		values.add(toInt(vo.getSubjId() == null || vo.getSubjId().length() == 0 ? "-1" : vo.getSubjId()));
		values.add(vo.getSourceExtractQuery());
		values.add(vo.getSourceQueryDesc());
		values.add(vo.getTargetUpdateStrategy());
		values.add(vo.getTargetUpdateStrategyNotes());
		values.add(vo.getTestDisposition());
		values.add(vo.getTestingNotes());
		values.add(vo.getCreatedBy());
		values.add(vo.getLastUpdatedBy() == null ? vo.getCreatedBy() : vo.getLastUpdatedBy());
		values.add(status);
		values.add(vo.getVersionLabel());
		values.add(vo.getChangedDesc());
		values.add(vo.getXmlJobRef());
		values.add(vo.getAutoUpdateSource());
		values.add(vo.getAutoUpdateTarget());
		values.add(vo.getUserDefinedNotes1());
		values.add(vo.getUserDefinedNotes2());
		values.add(vo.getUserDefinedNotes3());
		values.add(vo.getUserDefinedNotes4());
		values.add(vo.getUserDefinedNotes5());
		for (int i = 1; i <= 40; i++) {
			values.add(getProperty(vo, "UserDefinedField" + i));
		}
		update("INSERT INTO MAPPING_DETAILS (MAP_ID, MAP_NAME, MAP_SPEC_VERSION, MAP_DESCRIPTION, PROJECT_ID, SUBJECT_ID, SOURCE_EXTRACT_QUERY, "
				+ "SOURCE_EXTRACT_DESCRIPTION, TARGET_UPDATE_STRATEGY, TRRGET_UPGATE_STRATEGY_NOTES, TEST_DISPOSITION, TESTING_NOTES, CREATED_BY, "
				+ "LAST_MODIFIED_BY, STATUS, VERSIONLABEL, CHANGED_DESCRIPTION, JOB_XREF, AUTO_UPDATE_SOURCE, AUTO_UPDATE_TARGET, "
				+ "USER_DEFINED1, USER_DEFINED2, USER_DEFINED3, USER_DEFINED4, USER_DEFINED5" + fields
				+ ", CREATED_DATE_TIME, LAST_MODIFIED_DATE_TIME, IS_LATEST) VALUES (" + placeholders(values.size())
				+ ", CURRENT_TIMESTAMP, CURRENT_TIMESTAMP, 1)", values.toArray());
		return String.valueOf(mapId);
	}

	/**
	 * Makes a new version of the map (its version plus 0.01) from the current one, specification
	 * rows included; true when it was made.
	 */
	public boolean addMapVersion(String projectId, String mapId) throws DaoException {
		MappingVo current = getMappingDetails(toInt(projectId), toInt(mapId));
		if (current == null) {
			return false;
		}
		current.setMappingVersion(String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(current.getMappingVersion()) + 0.01));
		current.setLastUpdatedBy(actingUser() == null ? current.getLastUpdatedBy() : actingUser());
		String newMapId = saveMappingVersion(current);
		List<MappingSpecificationVo> rows = query(SPEC_SELECT + "WHERE MS.MAP_ID = ? ORDER BY MS.ROW_ORDER, MS.MAP_SEQ_ID",
				MappingDataService::toSpecVo, toInt(mapId));
		return insertMappingSpecs(rows, projectId, newMapId);
	}

	/** Sets the change description of the map in the project. */
	public void updateChangeDescription(int projectId, int mapId, String changeDescription) throws DaoException {
		update("UPDATE MAPPING_DETAILS SET CHANGED_DESCRIPTION = ? WHERE PROJECT_ID = ? AND MAP_ID = ?", changeDescription, projectId, mapId);
	}

	/** Records that the user changed the map now. */
	public void updateLastModified(String mapId, String userName) throws DaoException {
		update("UPDATE MAPPING_DETAILS SET LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATE_TIME = CURRENT_TIMESTAMP WHERE MAP_ID = ?", userName, toInt(mapId));
	}

	public void markMappingUpdated(String mapId, String userName) {
		try {
			updateLastModified(mapId, userName);
		} catch (DaoException e) {
			logger.log(Priority.ERROR, "Exception occured in Method : markMappingUpdated", e);
		}
	}

	public void markModified(String mapId, String userName) {
		try {
			updateLastModified(mapId, userName);
		} catch (DaoException e) {
			logger.log(Priority.ERROR, "Exception occured in Method : markModified", e);
		}
	}

	public void recordMapUpdate(String mapId, String userName) {
		try {
			updateLastModified(mapId, userName);
		} catch (DaoException e) {
			logger.log(Priority.ERROR, "Exception occured in Method : recordMapUpdate", e);
		}
	}

	public void recordMerge(String mapId, String userName) {
		try {
			updateLastModified(mapId, userName);
		} catch (DaoException e) {
			logger.log(Priority.ERROR, "Exception occured in Method : recordMerge", e);
		}
	}

	public void refreshMapping(String mapId, String userName) {
		try {
			updateLastModified(mapId, userName);
		} catch (DaoException e) {
			logger.log(Priority.ERROR, "Exception occured in Method : refreshMapping", e);
		}
	}

	/** Records that the user changed the specification rows; ids is an SQL id list such as "(12)" or "(12,14)". */
	public void updateMappingRow(String userName, String ids) {
		try {
			List<Object> values = new ArrayList<Object>();
			values.add(userName);
			for (String id : ids.replace("(", "").replace(")", "").split(",")) {
				if (id.trim().length() > 0) {
					values.add(toInt(id));
				}
			}
			if (values.size() > 1) {
				update("UPDATE MAPPING_SPECIFICATION SET LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATE_TIME = CURRENT_TIMESTAMP WHERE MAP_SEQ_ID IN ("
						+ placeholders(values.size() - 1) + ")", values.toArray());
			}
		} catch (DaoException e) {
			logger.log(Priority.ERROR, "Exception occured in Method : updateMappingRow", e);
		}
	}

	/** Deletes the map with its specification rows and references. */
	public static RequestStatus deleteMapping(String mapId, String projectId, String mapVersion) throws DaoException {
		int deleted = transaction("deleteMapping", con -> {
			deleteReferences(con, toInt(mapId));
			update(con, "DELETE FROM MAPPING_SPECIFICATION WHERE MAP_ID = ?", toInt(mapId));
			return update(con, "DELETE FROM MAPPING_DETAILS WHERE MAP_ID = ? AND PROJECT_ID = ?", toInt(mapId), toInt(projectId));
		});
		return new RequestStatus(deleted > 0, deleted > 0 ? "Mapping deleted" : "Mapping not found", "Map " + mapId + " version " + mapVersion);
	}

	public static RequestStatus deleteMapSpecification(String mapId, String projectId, String mapVersion) throws DaoException {
		return deleteMapping(mapId, projectId, mapVersion);
	}

	public static void deleteMappingSpecifications(String mapId) throws DaoException {
		update("DELETE FROM MAPPING_SPECIFICATION WHERE MAP_ID = ?", toInt(mapId));
	}

	/** Removes what refers to the maps (comma separated ids): subject links, assignments, locks, documents and change log. */
	public static void removeMapReferences(String mapIds) throws DaoException {
		transaction("removeMapReferences", con -> {
			for (String mapId : mapIds.split(",")) {
				if (mapId.trim().length() > 0) {
					deleteReferences(con, toInt(mapId));
				}
			}
			return null;
		});
	}

	private static void deleteReferences(Connection con, int mapId) throws SQLException {
		update(con, "DELETE FROM SUBJECTMAPPINGS WHERE MAPPING_ID = ?", mapId);
		update(con, "DELETE FROM MAPPING_STATUS WHERE MAP_ID = ?", mapId);
		update(con, "DELETE FROM MAPPING_SPECIFICATION_LOCK WHERE MAP_ID = ?", mapId);
		update(con, "DELETE FROM MAPPING_DOCUMENTS WHERE MAP_ID = ?", mapId);
		update(con, "DELETE FROM MAPPING_CHANGE_LOG WHERE MAP_ID = ?", mapId);
	}

	/** Deletes the specification rows of the map. */
	public boolean deleteMappingRows(List<String> mapSeqIds, String mapId) throws DaoException {
		if (mapSeqIds == null || mapSeqIds.isEmpty()) {
			return false;
		}
		List<Object> values = new ArrayList<Object>();
		values.add(toInt(mapId));
		for (String id : mapSeqIds) {
			values.add(toInt(id));
		}
		return update("DELETE FROM MAPPING_SPECIFICATION WHERE MAP_ID = ? AND MAP_SEQ_ID IN (" + placeholders(mapSeqIds.size()) + ")",
				values.toArray()) > 0;
	}

	/** The Archived versions of the named map in the project, latest first; MappingServlet.getArchiveMaps passes (mapName, projectId, subjectId). */
	public static List getArchiveMappings(String mapName, String projectId, String subjectId) throws DaoException {
		return query(MAP_SELECT + "WHERE MD.PROJECT_ID = ? AND UPPER(MD.MAP_NAME) = UPPER(?) AND MD.STATUS = 'Archived' ORDER BY MD.MAP_SPEC_VERSION DESC",
				MappingDataService::toMappingVo, toInt(projectId), mapName);
	}

	/** "mapId,version" when the map has specification rows, "," when it has none. */
	public static String isMappingDataExisting(String mapId) throws DaoException {
		if (count("SELECT COUNT(*) FROM MAPPING_SPECIFICATION WHERE MAP_ID = ?", toInt(mapId)) == 0) {
			return ",";
		}
		return mapId + "," + getMappingVersion(mapId);
	}

	public boolean isSpecificationEmpty(String mapId) throws DaoException {
		return count("SELECT COUNT(*) FROM MAPPING_SPECIFICATION WHERE MAP_ID = ?", toInt(mapId)) == 0;
	}

	/** True when the map of that version has specification rows. */
	public boolean isSpecDefined(String mapId, String mapVersion) throws DaoException {
		return count("SELECT COUNT(*) FROM MAPPING_SPECIFICATION MS JOIN MAPPING_DETAILS MD ON MD.MAP_ID = MS.MAP_ID WHERE MS.MAP_ID = ? "
				+ "AND MD.MAP_SPEC_VERSION = ?", toInt(mapId), toDouble(mapVersion)) > 0;
	}

	public boolean isMappingsAvailableInProject(int projectId) {
		try {
			return count("SELECT COUNT(*) FROM MAPPING_DETAILS WHERE PROJECT_ID = ?", projectId) > 0;
		} catch (DaoException e) {
			return false;
		}
	}

	public boolean isMappingsAvailableInSubject(int projectId, int subjectId) {
		try {
			return count("SELECT COUNT(*) FROM MAPPING_DETAILS WHERE PROJECT_ID = ? AND SUBJECT_ID = ?", projectId, subjectId) > 0;
		} catch (DaoException e) {
			return false;
		}
	}

	/**
	 * "0" when the map may be deleted: it is not published and no other user holds its lock;
	 * otherwise the reason. Map type "CS" is a codeset (CSM_CODESET's lock).
	 */
	public String isMapIdPermitToDelete(String mapId, String mapType) throws DaoException {
		if ("CS".equals(mapType)) {
			String lockedBy = string("SELECT CODESET_LOCKED_BY FROM CSM_CODESET WHERE CODESET_ID = ? AND CODESET_LOCK_STATUS = 'Y'", toInt(mapId));
			return lockedBy == null || lockedBy.equals(actingUser()) ? "0" : "Codeset is locked by " + lockedBy;
		}
		if (count("SELECT COUNT(*) FROM MAPPING_DETAILS WHERE MAP_ID = ? AND IS_PUBLISHED = 1", toInt(mapId)) > 0) {
			return "Mapping is published";
		}
		String lockedBy = string("SELECT USER_ID FROM MAPPING_SPECIFICATION_LOCK WHERE MAP_ID = ? AND ISSPECIFICATION_LOCK = 'Y'",
				toInt(mapId));
		if (lockedBy != null && !lockedBy.equals(actingUser())) {
			return "Mapping is locked by " + lockedBy;
		}
		return "0";
	}

	/** All maps of the project (and subject when given), Active first. */
	public List getAllMapsForProject(String projectId, String subjectId, String userName) throws DaoException {
		if (subjectId == null || subjectId.trim().length() == 0 || "-1".equals(subjectId.trim())) {
			return query(MAP_SELECT + "WHERE MD.PROJECT_ID = ? ORDER BY MD.MAP_NAME, MD.MAP_SPEC_VERSION DESC", MappingDataService::toMappingVo,
					toInt(projectId));
		}
		return query(MAP_SELECT + "WHERE MD.PROJECT_ID = ? AND MD.SUBJECT_ID = ? ORDER BY MD.MAP_NAME, MD.MAP_SPEC_VERSION DESC",
				MappingDataService::toMappingVo, toInt(projectId), toInt(subjectId));
	}

	/** The Active maps of the project and subject that can be pasted elsewhere. */
	public List getProjectMapsForPaste(String projectId, String subjectId) throws DaoException {
		return query(MAP_SELECT + "WHERE MD.PROJECT_ID = ? AND COALESCE(MD.SUBJECT_ID, -1) = ? AND MD.STATUS = 'Active' ORDER BY MD.MAP_NAME",
				MappingDataService::toMappingVo, toInt(projectId), toInt(subjectId == null || subjectId.length() == 0 ? "-1" : subjectId));
	}

	/** The maps the user changed last (most recent first), within the project when one is given. */
	public List findLastModifiedMappings(String userName, String projectId) throws DaoException {
		if (projectId == null || projectId.trim().length() == 0) {
			return query(MAP_SELECT + "WHERE MD.LAST_MODIFIED_BY = ? ORDER BY MD.LAST_MODIFIED_DATE_TIME DESC", MappingDataService::toMappingVo, userName);
		}
		return query(MAP_SELECT + "WHERE MD.LAST_MODIFIED_BY = ? AND MD.PROJECT_ID = ? ORDER BY MD.LAST_MODIFIED_DATE_TIME DESC",
				MappingDataService::toMappingVo, userName, toInt(projectId));
	}

	/** The maps of the project; all versions, or only the Active ones. */
	public List<MappingVo> getMappings(String projectId, ApplicationSettingsVO settings, boolean withStatus, boolean all) throws DaoException {
		return query(MAP_SELECT + "WHERE MD.PROJECT_ID = ?" + (all ? "" : " AND MD.STATUS = 'Active'") + " ORDER BY MD.MAP_NAME, MD.MAP_SPEC_VERSION DESC",
				MappingDataService::toMappingVo, toInt(projectId));
	}

	/** The Active maps of the subject as a JSON array of {id, name, version}. */
	public String getMappings(String subjectId) {
		try {
			return mapsJson(MAP_SELECT + "WHERE MD.SUBJECT_ID = ? AND MD.STATUS = 'Active' ORDER BY MD.MAP_NAME", toInt(subjectId));
		} catch (DaoException e) {
			logger.log(Priority.ERROR, "Exception occured in Method : getMappings", e);
			return "";
		}
	}

	public String getMappings(String projectId, String subjectId) {
		try {
			return mapsJson(MAP_SELECT + "WHERE MD.PROJECT_ID = ? AND COALESCE(MD.SUBJECT_ID, -1) = ? AND MD.STATUS = 'Active' ORDER BY MD.MAP_NAME",
					toInt(projectId), toInt(subjectId));
		} catch (DaoException e) {
			logger.log(Priority.ERROR, "Exception occured in Method : getMappings", e);
			return "";
		}
	}

	/** All versions of the map's name as a JSON array of {id, name, version, status}. */
	public String getMapVersions(String mapId) {
		try {
			MappingVo map = mapById(mapId);
			if (map == null) {
				return "[]";
			}
			return mapsJson(MAP_SELECT + "WHERE MD.PROJECT_ID = ? AND UPPER(MD.MAP_NAME) = UPPER(?) ORDER BY MD.MAP_SPEC_VERSION DESC",
					toInt(map.getProjId()), map.getMappingName());
		} catch (DaoException e) {
			logger.log(Priority.ERROR, "Exception occured in Method : getMapVersions", e);
			return "";
		}
	}

	private static String mapsJson(String sql, Object... values) throws DaoException {
		JSONArray maps = new JSONArray();
		for (MappingVo map : query(sql, MappingDataService::toMappingVo, values)) {
			JSONObject json = new JSONObject();
			json.put("id", map.getMapId());
			json.put("name", map.getMappingName());
			json.put("version", map.getMappingVersion());
			json.put("status", map.getStatus());
			maps.put(json);
		}
		return maps.toString();
	}

	/** The number of maps in the subject (and the subjects below it when asked), else in the project. */
	public String getMapsCount(String subjectId, String projectId, boolean withSubHierarchy) {
		try {
			if (subjectId != null && subjectId.trim().length() > 0) {
				if (withSubHierarchy) {
					List<Object> ids = new ArrayList<Object>();
					for (String id : getSubjHeirarchyIds(subjectId).split(",")) {
						ids.add(toInt(id));
					}
					return String.valueOf(count("SELECT COUNT(*) FROM MAPPING_DETAILS WHERE SUBJECT_ID IN (" + placeholders(ids.size()) + ")", ids.toArray()));
				}
				return String.valueOf(count("SELECT COUNT(*) FROM MAPPING_DETAILS WHERE SUBJECT_ID = ?", toInt(subjectId)));
			}
			return String.valueOf(count("SELECT COUNT(*) FROM MAPPING_DETAILS WHERE PROJECT_ID = ?", toInt(projectId)));
		} catch (DaoException e) {
			logger.log(Priority.ERROR, "Exception occured in Method : getMapsCount", e);
			return "0";
		}
	}

	/** The subject and every subject below it, comma separated. */
	public String getSubjHeirarchyIds(String subjectId) {
		try {
			List<String> ids = new ArrayList<String>();
			ids.add(String.valueOf(toInt(subjectId)));
			for (int i = 0; i < ids.size(); i++) {
				ids.addAll(strings("SELECT SUBJECT_ID FROM SUBJECT_DETAILS WHERE PARENT_SUBJECT_ID = ?", toInt(ids.get(i))));
			}
			return String.join(",", ids);
		} catch (DaoException e) {
			logger.log(Priority.ERROR, "Exception occured in Method : getSubjHeirarchyIds", e);
			return "";
		}
	}

	/** The target tables of the map, comma separated. */
	public String getTargetsForMapping(String mapId) {
		try {
			return String.join(",", strings("SELECT DISTINCT TGT_TABLE_NAME FROM MAPPING_SPECIFICATION WHERE MAP_ID = ? AND TGT_TABLE_NAME IS NOT NULL "
					+ "AND TGT_TABLE_NAME <> '' ORDER BY TGT_TABLE_NAME", toInt(mapId)));
		} catch (DaoException e) {
			logger.log(Priority.ERROR, "Exception occured in Method : getTargetsForMapping", e);
			return "";
		}
	}

	/** Maps of that name in the project that load the target table. */
	public List getMapsByNameAndTargetTable(String mapName, String projectId, String targetTable) throws DaoException {
		return query(MAP_SELECT + "WHERE UPPER(MD.MAP_NAME) = UPPER(?) AND MD.PROJECT_ID = ? AND MD.MAP_ID IN "
				+ "(SELECT MAP_ID FROM MAPPING_SPECIFICATION WHERE UPPER(TGT_TABLE_NAME) = UPPER(?))", MappingDataService::toMappingVo,
				mapName, toInt(projectId), targetTable);
	}

	/** The map that holds the specification row. */
	public List getMapsBySeqId(String mapSeqId) throws DaoException {
		return query(MAP_SELECT + "WHERE MD.MAP_ID IN (SELECT MAP_ID FROM MAPPING_SPECIFICATION WHERE MAP_SEQ_ID = ?)", MappingDataService::toMappingVo,
				toInt(mapSeqId));
	}

	/** The specification rows (MappingSpecificationVo) of the map of that id in the project, as the DataStage export reads them. */
	public List getMappingByProjectIdMapId(String projectId, String mapId) throws DaoException {
		return query(SPEC_SELECT + "WHERE MD.PROJECT_ID = ? AND MD.MAP_ID = ? ORDER BY MS.ROW_ORDER, MS.MAP_SEQ_ID", MappingDataService::toSpecVo, toInt(projectId), toInt(mapId));
	}

	/** The map, its project and its subject: [project name, subject name, subject id]. */
	public List getHierarchyDetails(int mapId) throws DaoException {
		List details = new ArrayList();
		Map<String, Object> row = first(MAP_SELECT + "WHERE MD.MAP_ID = ?", rs -> {
			Map<String, Object> r = new HashMap<String, Object>();
			r.put("PROJ_NAME", rs.getString("PROJ_NAME"));
			r.put("SUBJECT_NAME", rs.getString("SUBJECT_NAME"));
			r.put("SUBJECT_ID", rs.getString("SUBJECT_ID"));
			return r;
		}, mapId);
		if (row != null) {
			details.add(text(row.get("PROJ_NAME")));
			details.add(text(row.get("SUBJECT_NAME")));
			details.add(text(row.get("SUBJECT_ID")));
		}
		return details;
	}

	/** One page of maps. queryParams (as MappingServlet.getAllMaps fills them): projId (required), subjectId, posStart (first row), pageSize; filterColumns (may be null): column label to text it must contain. */
	public List getAllMapsWithPaging(Map<String, Object> queryParams, Optional<Map<String, String>> filterColumns) throws DaoException {
		StringBuilder sql = new StringBuilder(MAP_SELECT + "WHERE MD.PROJECT_ID = ?");
		List<Object> values = new ArrayList<Object>();
		values.add(toInt(text(queryParams.get("projId"))));
		if (queryParams.get("subjectId") != null && text(queryParams.get("subjectId")).length() > 0) {
			sql.append(" AND MD.SUBJECT_ID = ?");
			values.add(toInt(text(queryParams.get("subjectId"))));
		}
		if (filterColumns != null && filterColumns.isPresent()) {
			for (Map.Entry<String, String> filter : filterColumns.get().entrySet()) {
				if (filter.getKey().matches("[A-Za-z_0-9]+")) {
					sql.append(" AND UPPER(MD.").append(filter.getKey()).append(") LIKE UPPER(?)");
					values.add("%" + filter.getValue() + "%");
				}
			}
		}
		int pageSize = Math.max(1, toInt(text(queryParams.get("pageSize"))));
		int posStart = Math.max(0, toInt(text(queryParams.get("posStart"))));
		sql.append(" ORDER BY MD.MAP_NAME, MD.MAP_SPEC_VERSION DESC OFFSET ? ROWS FETCH NEXT ? ROWS ONLY");
		values.add(posStart);
		values.add(pageSize);
		return query(sql.toString(), MappingDataService::toMappingVo, values.toArray());
	}

	// ======================================================================================
	// Specification rows
	// ======================================================================================

	private static String userDefinedColumn(int i) {
		return (i <= 10 ? "USER_DEFINATION" : "USER_DEFINITION") + i;
	}

	private static MappingSpecificationVo toSpecVo(ResultSet rs) throws SQLException {
		MappingSpecificationVo vo = new MappingSpecificationVo();
		for (String[] column : SPEC_COLUMNS) {
			setProperty(vo, column[1], rs.getString(column[0]));
		}
		for (int i = 1; i <= 50; i++) {
			setProperty(vo, "UserDefin" + i, rs.getString(userDefinedColumn(i)));
		}
		vo.setMapSequenceId(rs.getString("MAP_SEQ_ID"));
		vo.setMapId(rs.getString("MAP_ID"));
		vo.setProjId(rs.getString("PROJ_ID"));
		vo.setMapName(rs.getString("MAP_NAME"));
		vo.setMapversion(version(rs.getObject("MAP_SPEC_VERSION")));
		vo.setProjName(rs.getString("PROJ_NAME"));
		vo.setCreatedBy(rs.getString("CREATED_BY"));
		vo.setCreatedDate(date(rs.getTimestamp("CREATED_DATETIME")));
		vo.setLastModifiedBY(rs.getString("LAST_MODIFIED_BY"));
		vo.setLastModifiedDateTime(date(rs.getTimestamp("LAST_MODIFIED_DATE_TIME")));
		return vo;
	}

	/** Writes the values of the VO into its row (MAP_SEQ_ID); false when there is no such row. */
	public boolean updateSpecRow(MappingSpecificationVo vo) throws DaoException {
		StringBuilder set = new StringBuilder();
		List<Object> values = new ArrayList<Object>();
		for (String[] column : SPEC_COLUMNS) {
			String value = getProperty(vo, column[1]);
			set.append(column[0]).append(" = ?, ");
			values.add("ROW_ORDER".equals(column[0]) ? toDouble(value) : value);
		}
		for (int i = 1; i <= 50; i++) {
			set.append(userDefinedColumn(i)).append(" = ?, ");
			values.add(getProperty(vo, "UserDefin" + i));
		}
		String user = actingUser();
		values.add(user == null ? vo.getLastModifiedBY() : user);
		values.add(toInt(vo.getMapSequenceId()));
		return update("UPDATE MAPPING_SPECIFICATION SET " + set + "LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATE_TIME = CURRENT_TIMESTAMP WHERE MAP_SEQ_ID = ?",
				values.toArray()) > 0;
	}

	/** Inserts one specification row of the map from the values of the VO; answers its MAP_SEQ_ID. */
	private static int insertSpecRow(Connection con, int mapId, int projectId, MappingSpecificationVo vo, String user) throws SQLException {
		Map<String, Object> values = new LinkedHashMap<String, Object>();
		for (String[] column : SPEC_COLUMNS) {
			String value = getProperty(vo, column[1]);
			values.put(column[0], "ROW_ORDER".equals(column[0]) ? toDouble(value) : value);
		}
		for (int i = 1; i <= 50; i++) {
			values.put(userDefinedColumn(i), getProperty(vo, "UserDefin" + i));
		}
		return insertSpecRow(con, mapId, projectId, values, user);
	}

	private static int insertSpecRow(Connection con, int mapId, int projectId, Map<String, Object> columnValues, String user) throws SQLException {
		// read on the transaction's own connection, which sees the rows it has inserted so far
		int mapSeqId = ApplicationUtil.getNextID("MAPPING_SPECIFICATION", "MAP_SEQ_ID", con);
		StringBuilder columns = new StringBuilder("MAP_SEQ_ID, MAP_ID, PROJ_ID, CREATED_BY, LAST_MODIFIED_BY");
		List<Object> values = new ArrayList<Object>();
		values.add(mapSeqId);
		values.add(mapId);
		values.add(projectId);
		values.add(user);
		values.add(user);
		for (Map.Entry<String, Object> entry : columnValues.entrySet()) {
			columns.append(", ").append(entry.getKey());
			values.add(entry.getValue());
		}
		update(con, "INSERT INTO MAPPING_SPECIFICATION (" + columns + ", CREATED_DATETIME, LAST_MODIFIED_DATE_TIME) VALUES ("
				+ placeholders(values.size()) + ", CURRENT_TIMESTAMP, CURRENT_TIMESTAMP)", values.toArray());
		return mapSeqId;
	}

	/**
	 * The columns of the specification spreadsheet (upload template), in template order, with the
	 * MAPPING_SPECIFICATION column each is stored in.
	 */
	private static Map<String, String> templateColumns() {
		Map<String, String> columns = new LinkedHashMap<String, String>();
		String[][] named = { { "EXTENDED_BUS_RULE_TRANSFORMATION", "EXTENDED_BUS_RULE" }, { "SRC_SYSTEM_NAME", "SRC_SYSTEM_NAME" },
				{ "SRC_SYSTEM_ENVIRONMENT_NAME", "SRC_SYSTEM_ENVIRONMENT_NAME" }, { "SRC_TABLE_NAME", "SRC_TABLE_NAME" }, { "SRC_COLUMN_NAME", "SRC_COLUMN_NAME" },
				{ "SRC_COLUMN_DATA_TYPE", "SRC_COL_DATATYPE" }, { "SRC_COLUMN_LENGTH", "SRC_COL_LENGTH" }, { "SRC_COLUMN_PRECISION", "SRC_COL_PRECISION" },
				{ "SRC_COLUMN_SCALE", "SRC_COL_SCALE" }, { "SRC_COLUMN_DB_DEFAULT_VALUE", "SRC_COL_DB_DEFAULT_VALUE" }, { "SRC_COLUMN_DEFINITION", "SRC_COL_DEF" },
				{ "SRC_COLUMN_IDENTITY_FLAG", "SRC_COL_IDENTITY_FLAG" }, { "SRC_COLUMN_NULLABLE_FLAG", "SRC_COL_NULLABLE_FLAG" },
				{ "SRC_PERCENT_NULL_VALUE", "SRC_PERCENT_NULL_VALUE" }, { "SRC_NATURAL_KEY_FLAG", "SRC_NATURAL_KEY_FLAG" },
				{ "SRC_PRIMARY_KEY_FLAG", "SRC_PRIMARY_KEY_FLAG" }, { "SRC_MIN_VALUE", "SRC_MIN_VALUE" }, { "SRC_MAX_VALUE", "SRC_MAX_VALUE" },
				{ "TGT_SYSTEM_NAME", "TGT_SYSTEM_NAME" }, { "TGT_SYSTEM_ENVIRONMENT_NAME", "TGT_SYSTEM_ENVIRONMENT_NAME" }, { "TGT_TABLE_NAME", "TGT_TABLE_NAME" },
				{ "TGT_COLUMN_NAME", "TGT_COLUMN_NAME" }, { "TGT_COLUMN_DATA_TYPE", "TGT_COL_DATATYPE" }, { "TGT_COLUMN_LENGTH", "TGT_COL_LENGTH" },
				{ "TGT_COLUMN_PRECISION", "TGT_COL_PRECISION" }, { "TGT_COLUMN_SCALE", "TGT_COL_SCALE" },
				{ "TGT_COLUMN_ETL_DEFAULT_VALUE", "TGT_COL_ETL_DEFAULT_VALUE" }, { "TGT_COLUMN_DEFINITION", "TGT_COL_DEF" },
				{ "TGT_NATURAL_KEY_FLAG", "TGT_NATURAL_KEY_FLAG" }, { "TGT_PRIMARY_KEY_FLAG", "TGT_PRIMARY_KEY_FLAG" },
				{ "TRANS_LOOKUP_CONDITION", "TRNSF_LOOKUP_CONDITION" }, { "BUSINESS_RULE", "BUSINESS_RULE" }, { "STATUS", "STATUS" },
				{ "TGT_COLUMN_NULLABLE_FLAG", "TGT_COL_NULLABLE_FLAG" }, { "MAPPING_SPEC_ROW_COMMENTS", "MAP_SPECROWCOMMENTS" },
				{ "SRC_SDI_FLAG", "SRC_SDI_FLAG" }, { "SRC_SDI_DESCRIPTION", "SRC_SDI_DESCRIPTION" }, { "TGT_SDI_FLAG", "TGT_SDI_FLAG" },
				{ "TGT_SDI_DESCRIPTION", "TGT_SDI_DESCRIPTION" }, { "LOOKUP_ON", "LOOKUP_ON" }, { "TGT_LOGICAL_COLUMN_NAME", "TGT_LOGICAL_COLUMN_NAME" },
				{ "SRC_LOGICAL_COLUMN_NAME", "SRC_LOGICAL_COLUMN_NAME" }, { "TGT_COLUMN_COMMENTS", "TGT_COLUMN_COMMENTS" },
				{ "SRC_COLUMN_COMMENTS", "SRC_COLUMN_COMMENTS" }, { "ROW_ORDER", "ROW_ORDER" }, { "CSM_MAPPING", "CSM_MAPPING_REFERENCE" },
				{ "SPECIFICATION_ARTIFACTS", "SPEC_ARTIFACTS_REFERENCE" }, { "REFERENCE_TABLE", "REFERENCE_TABLE" }, { "SRC_XPATH", "SRC_XPATH" },
				{ "TGT_XPATH", "TGT_XPATH" }, { "LOOKUP_REFERENCE_COLUMN", "LOOKUP_COLUMN" }, { "SRC_TABLE_CLASS", "SRC_TABLE_CLASS" },
				{ "SRC_TABLE_ALIAS", "SRC_TABLE_ALIAS" }, { "SRC_COLUMN_CLASS", "SRC_COLUMN_CLASS" }, { "SRC_COLUMN_ALIAS", "SRC_COLUMN_ALIAS" },
				{ "SRC_BUSINESS_KEY_FLAG", "SRC_BUSINESS_KEY_FLAG" }, { "TGT_TABLE_CLASS", "TGT_TABLE_CLASS" }, { "TGT_TABLE_ALIAS", "TGT_TABLE_ALIAS" },
				{ "TGT_COLUMN_CLASS", "TGT_COLUMN_CLASS" }, { "TGT_COLUMN_ALIAS", "TGT_COLUMN_ALIAS" }, { "TGT_BUSINESS_KEY_FLAG", "TGT_BUSINESS_KEY_FLAG" } };
		for (String[] column : named) {
			columns.put(column[0], column[1]);
		}
		for (int i = 1; i <= 50; i++) {
			columns.put("USER_DEFINED" + i, userDefinedColumn(i));
		}
		return columns;
	}

	/** The specification column names that can be imported or exported (upper case). */
	private static List<String> specColumnNames() {
		List<String> names = new ArrayList<String>();
		for (String[] column : SPEC_COLUMNS) {
			names.add(column[0]);
		}
		for (int i = 1; i <= 50; i++) {
			names.add(userDefinedColumn(i));
		}
		return names;
	}

	/**
	 * The rows of the map in row order, only those loading the target table when one is given. The mapping grid
	 * (MappingServlet.loadMappingGrid, loadMappingGridTargets) passes, through MappingHelper, (project id, map id, grid fields, target table or null):
	 * each row is then the list of its cells under the grid fields from the third on; without fields each row is a MappingSpecificationVo.
	 */
	public List getMappingSpecificationsByMapId(String projectId, String mapId, String fields, String targetTableName) throws DaoException {
		RowReader<Object> reader = fields == null ? MappingDataService::toSpecVo : gridCells(fields);
		if (targetTableName != null && targetTableName.trim().length() > 0) {
			return query(SPEC_SELECT + "WHERE MS.MAP_ID = ? AND UPPER(MS.TGT_TABLE_NAME) = UPPER(?) ORDER BY MS.ROW_ORDER, MS.MAP_SEQ_ID", reader,
					toInt(mapId), targetTableName.trim());
		}
		return query(SPEC_SELECT + "WHERE MS.MAP_ID = ? ORDER BY MS.ROW_ORDER, MS.MAP_SEQ_ID", reader, toInt(mapId));
	}

	/** Reads a row as the text of its columns under the grid fields ("-,slNo,TgtSysName,..."), from the third on. */
	private static RowReader<Object> gridCells(String fields) {
		List<String> ids = Arrays.asList(fields.split(","));
		HashMap<String, String> columns = ApplicationUtil.actualHeaderHMList(ids);
		return rs -> {
			List<String> cells = new ArrayList<String>();
			for (String id : ids.subList(2, ids.size())) {
				Object value = rs.getObject(columns.get(id));
				cells.add(value instanceof Timestamp ? date((Timestamp) value) : text(rs.getString(columns.get(id))));
			}
			return cells;
		};
	}

	/**
	 * The rows of the map, in row order. Callers pass (project id, map id); one passes (map id,
	 * version), so a second value that is no number means the first is the map id.
	 */
	public List getMapByName(String projectOrMapId, String mapId, boolean withDeleted) throws DaoException {
		int id = mapId != null && mapId.trim().matches("\\d+") ? toInt(mapId) : toInt(projectOrMapId);
		return query(SPEC_SELECT + "WHERE MS.MAP_ID = ?" + (withDeleted ? "" : " AND COALESCE(MS.DELETE_FLAG, 0) = 0")
				+ " ORDER BY MS.ROW_ORDER, MS.MAP_SEQ_ID", MappingDataService::toSpecVo, id);
	}

	/** The rows of the map of that name and version. */
	public List getMapSpecific(String mapName, String mapVersion) throws DaoException {
		return query(SPEC_SELECT + "WHERE UPPER(MD.MAP_NAME) = UPPER(?) AND MD.MAP_SPEC_VERSION = ? ORDER BY MS.ROW_ORDER, MS.MAP_SEQ_ID",
				MappingDataService::toSpecVo, mapName, toDouble(mapVersion));
	}

	/** One page (from 1) of the map's rows, or all of them when the page is below 1. */
	public List loadMapGridForMode(String mapId, String subjectId, int pageNumber, int rowsPerPage) throws DaoException {
		if (pageNumber < 1 || rowsPerPage < 1) {
			return loadMapGridForAllModes(mapId, subjectId, pageNumber, rowsPerPage);
		}
		return query(SPEC_SELECT + "WHERE MS.MAP_ID = ? ORDER BY MS.ROW_ORDER, MS.MAP_SEQ_ID OFFSET ? ROWS FETCH NEXT ? ROWS ONLY",
				MappingDataService::toSpecVo, toInt(mapId), (pageNumber - 1) * rowsPerPage, rowsPerPage);
	}

	public List loadMapGridForAllModes(String mapId, String subjectId, int pageNumber, int rowsPerPage) throws DaoException {
		return query(SPEC_SELECT + "WHERE MS.MAP_ID = ? ORDER BY MS.ROW_ORDER, MS.MAP_SEQ_ID", MappingDataService::toSpecVo, toInt(mapId));
	}

	/** Where the grid numbering starts: the number of rows the map already has. */
	public int getSequenceStart(String mapId, String subjectId) throws DaoException {
		return count("SELECT COUNT(*) FROM MAPPING_SPECIFICATION WHERE MAP_ID = ?", toInt(mapId));
	}

	/** The target tables the map loads: system, environment and table of each, once. */
	public List getMappingTargetDetails(String projectId, String mapId) throws DaoException {
		return rows("SELECT DISTINCT TGT_SYSTEM_NAME, TGT_SYSTEM_ENVIRONMENT_NAME, TGT_TABLE_NAME FROM MAPPING_SPECIFICATION "
				+ "WHERE MAP_ID = ? AND TGT_TABLE_NAME IS NOT NULL AND TGT_TABLE_NAME <> '' ORDER BY TGT_TABLE_NAME", toInt(mapId));
	}

	/** The source and target tables used by the maps of the project and subject, one MappingSpecificationVo per pair, as loadMappingAllMapsForm reads them. */
	public List getSourceTargetTables(String projectId, String subjectId) throws DaoException {
		String scope = "FROM MAPPING_SPECIFICATION MS JOIN MAPPING_DETAILS MD ON MD.MAP_ID = MS.MAP_ID WHERE MD.PROJECT_ID = ? AND COALESCE(MD.SUBJECT_ID, -1) = ? ";
		Object[] values = { toInt(projectId), toInt(subjectId == null || subjectId.length() == 0 ? "-1" : subjectId) };
		return query("SELECT DISTINCT MS.SRC_TABLE_NAME, MS.TGT_TABLE_NAME " + scope, rs -> {
			MappingSpecificationVo tables = new MappingSpecificationVo();
			tables.setSourceTable(rs.getString(1));
			tables.setTargetTable(rs.getString(2));
			return tables;
		}, values);
	}

	/** The distinct business rules of all specification rows. */
	public List getBusinessRules() throws DaoException {
		return strings("SELECT DISTINCT BUSINESS_RULE FROM MAPPING_SPECIFICATION WHERE BUSINESS_RULE IS NOT NULL AND BUSINESS_RULE <> '' ORDER BY BUSINESS_RULE");
	}

	/** The rows of the map (or the one row) that carry an extended business rule. */
	public List getComplexRules(String mapId, String mapSeqId) {
		try {
			if (mapSeqId != null && mapSeqId.trim().length() > 0) {
				return query(SPEC_SELECT + "WHERE MS.MAP_ID = ? AND MS.MAP_SEQ_ID = ?", MappingDataService::toSpecVo, toInt(mapId), toInt(mapSeqId));
			}
			return query(SPEC_SELECT + "WHERE MS.MAP_ID = ? AND MS.EXTENDED_BUS_RULE IS NOT NULL AND MS.EXTENDED_BUS_RULE <> '' ORDER BY MS.ROW_ORDER",
					MappingDataService::toSpecVo, toInt(mapId));
		} catch (DaoException e) {
			logger.log(Priority.ERROR, "Exception occured in Method : getComplexRules", e);
			return new ArrayList();
		}
	}

	/** Rows whose map name, tables, columns and business rule contain the texts given in the search VO (blank = any). */
	public List searchMappingSpecs(MappingSpecificationVo search) throws DaoException {
		String[][] criteria = { { "MD.MAP_NAME", search.getMapName() }, { "MS.SRC_TABLE_NAME", search.getSourceTable() },
				{ "MS.SRC_COLUMN_NAME", search.getSourceColumn() }, { "MS.TGT_TABLE_NAME", search.getTargetTable() },
				{ "MS.TGT_COLUMN_NAME", search.getTargetColumn() }, { "MS.BUSINESS_RULE", search.getBusinessRule() },
				{ "MD.PROJECT_ID", search.getProjId() } };
		StringBuilder sql = new StringBuilder(SPEC_SELECT + "WHERE 1 = 1");
		List<Object> values = new ArrayList<Object>();
		for (String[] criterion : criteria) {
			if (criterion[1] != null && criterion[1].trim().length() > 0) {
				if ("MD.PROJECT_ID".equals(criterion[0])) {
					sql.append(" AND MD.PROJECT_ID = ?");
					values.add(toInt(criterion[1]));
				} else {
					sql.append(" AND UPPER(").append(criterion[0]).append(") LIKE UPPER(?)");
					values.add("%" + criterion[1].trim() + "%");
				}
			}
		}
		sql.append(" ORDER BY MD.MAP_NAME, MS.ROW_ORDER");
		return query(sql.toString(), MappingDataService::toSpecVo, values.toArray());
	}

	/** The rows with the given MAP_SEQ_IDs; the ids come in chunks (lists) of at most 1000. */
	public List getMappingSpecsBySequenceIds(List idChunks, String userName) throws DaoException {
		List rows = new ArrayList();
		for (Object chunk : idChunks) {
			List ids = chunk instanceof List ? (List) chunk : java.util.Collections.singletonList(chunk);
			if (ids.isEmpty()) {
				continue;
			}
			Object[] values = new Object[ids.size()];
			for (int i = 0; i < values.length; i++) {
				values[i] = toInt(String.valueOf(ids.get(i)));
			}
			rows.addAll(query(SPEC_SELECT + "WHERE MS.MAP_SEQ_ID IN (" + placeholders(values.length) + ") ORDER BY MS.ROW_ORDER, MS.MAP_SEQ_ID",
					MappingDataService::toSpecVo, values));
		}
		return rows;
	}

	/** Inserts the rows into the map; true when all were written. */
	public boolean insertMappingSpecs(List<MappingSpecificationVo> rows, String projectId, String mapId) throws DaoException {
		String user = actingUser();
		transaction("insertMappingSpecs", con -> {
			for (MappingSpecificationVo row : rows) {
				insertSpecRow(con, toInt(mapId), toInt(projectId), row, user == null ? row.getCreatedBy() : user);
			}
			return null;
		});
		return true;
	}

	/** Inserts the rows (MappingSpecificationVo) into the map of its project; true when all were written. */
	public boolean insertSpecifications(List rows, String mapId, String userName) throws DaoException {
		String projectId = string("SELECT PROJECT_ID FROM MAPPING_DETAILS WHERE MAP_ID = ?", toInt(mapId));
		transaction("insertSpecifications", con -> {
			for (Object row : rows) {
				insertSpecRow(con, toInt(mapId), toInt(projectId), (MappingSpecificationVo) row, userName);
			}
			return null;
		});
		return true;
	}

	/** Copies the rows (MappingSpecificationVos or MAP_SEQ_IDs) into the map; true when all were copied. */
	public boolean insertMapTargetsWithDetails(List mapSeqIds, String projectId, String mapId, UserDetails user) throws DaoException {
		List<List> chunk = new ArrayList<List>();
		chunk.add(mapSeqIds);
		// the callers (MappingHelper.saveMapFromForm, the merge, the promotion) pass the rows themselves
		List rows = !mapSeqIds.isEmpty() && mapSeqIds.get(0) instanceof MappingSpecificationVo ? mapSeqIds
				: getMappingSpecsBySequenceIds(chunk, user == null ? null : user.getUserId());
		transaction("insertMapTargetsWithDetails", con -> {
			for (Object row : rows) {
				insertSpecRow(con, toInt(mapId), toInt(projectId), (MappingSpecificationVo) row, user == null ? null : user.getUserId());
			}
			return null;
		});
		return true;
	}

	private static final int MAX_NAME_LENGTH = 1000;

	/**
	 * Inserts spreadsheet rows (keyed by template column name or specification column name, with
	 * MAP_NAME and EXCEL_ROW_INDEX) into the map. Only enabled columns are taken when any are named. A row with
	 * a table or column name longer than 1000 characters is refused and reported by its sheet row;
	 * the flag is true when every row was inserted.
	 */
	public MessageVo insertSpecificationsFromList(ArrayList<Hashtable<String, String>> sheetRows, String projectId, String mapId, String userName,
			Hashtable<String, String> enabledProperties) throws DaoException {
		MessageVo message = new MessageVo();
		Map<String, String> columns = templateColumns();
		for (String column : specColumnNames()) {
			columns.put(column, column);
		}
		transaction("insertSpecificationsFromList", con -> {
			for (Hashtable<String, String> sheetRow : sheetRows) {
				Map<String, Object> values = new LinkedHashMap<String, Object>();
				boolean tooLong = false;
				for (Map.Entry<String, String> column : columns.entrySet()) {
					String value = sheetRow.get(column.getKey());
					if (value == null || (!enabledProperties.isEmpty() && !enabledProperties.containsKey(column.getKey()))) {
						continue;
					}
					tooLong |= column.getValue().endsWith("_NAME") && value.length() > MAX_NAME_LENGTH;
					values.put(column.getValue(), "ROW_ORDER".equals(column.getValue()) ? toDouble(value) : value);
				}
				if (tooLong) {
					message.setMaxLengthReachedFlag(true);
					message.setErrorMessage("Names should not exceed " + MAX_NAME_LENGTH + " characters");
					message.getNoOfRecords().add(text(sheetRow.get("EXCEL_ROW_INDEX")));
				} else if (!values.isEmpty()) {
					insertSpecRow(con, toInt(mapId), toInt(projectId), values, userName);
				}
			}
			return null;
		});
		message.setFlag(message.getNoOfRecords().isEmpty());
		return message;
	}

	/**
	 * Specification rows from the columns of an imported mapping: one row per target column, with
	 * the source column it names (by column name, link name or table.column) when that is among
	 * the sources.
	 */
	public List<MappingSpecificationVo> buildSourceTargetDetails(List sources, List targets, String userName) {
		List<MappingSpecificationVo> rows = new ArrayList<MappingSpecificationVo>();
		int order = 1;
		for (Object target : targets == null ? new ArrayList() : targets) {
			MappingSpecificationVo row = new MappingSpecificationVo();
			String sourceColumn;
			if (target instanceof com.brivonix.jaxb.TargetVo) {
				com.brivonix.jaxb.TargetVo t = (com.brivonix.jaxb.TargetVo) target;
				row.setTgtSystemName(t.getTgtSysName());
				row.setTgtEnvName(t.getTgtEnvName());
				row.setTargetTable(t.getTgtTableName());
				row.setTargetColumn(t.getTgtColumnName());
				row.setTgtColDataType(t.getTgtColumnDatatype());
				row.setTgtColNullableFlag(t.getTgtColumnNullableFlag());
				row.setTgtColPrecision(t.getTgtColumnPrecision());
				row.setTgtColScale(t.getTgtColumnScale());
				row.setTgtColLength(t.getTgtColumnLength());
				row.setTgtColDef(t.getTgtColumnDef());
				row.setTgtPrimaryKeyFlag(t.getTgtColumnKeyFlag());
				row.setBusinessRule(t.getBusinessRule());
				sourceColumn = t.getSourceColumn();
			} else {
				com.brivonix.InformaticaJAXB.TargetVo t = (com.brivonix.InformaticaJAXB.TargetVo) target;
				row.setTgtEnvName(t.getTgtEnvironmentName());
				row.setTargetTable(t.getTgtTableName());
				row.setTargetColumn(t.getTgtColumnName());
				row.setTgtColDataType(t.getTgtColumnDatatype());
				row.setTgtColNullableFlag(t.getTgtColumnNullableFlag());
				row.setTgtColPrecision(t.getTgtColumnPrecision());
				row.setTgtColScale(t.getTgtColumnScale());
				row.setTgtPrimaryKeyFlag(t.getTgtPrimaryKeyFlag());
				row.setBusinessRule(t.getBusinessRule());
				row.setTrnsfLookupCondition(t.getTrnsfLookupCondition());
				sourceColumn = t.getSourceTableName() == null ? t.getSourceColumn() : t.getSourceTableName() + "." + t.getSourceColumn();
			}
			SourceVo source = findSource(sources, sourceColumn);
			if (source != null) {
				row.setSrcSystemName(source.getSourceSystemName());
				row.setSrcEnvName(source.getSourceEnvName());
				row.setSourceTable(source.getSrcTableName());
				row.setSourceColumn(source.getSrcColumnName());
				row.setSrcColDataType(source.getSrcColumnDatatype());
				row.setSrcColNullableFlag(source.getSrcColumnNullableFlag());
				row.setSrcColPrecision(source.getSrcColumnPrecision());
				row.setSrcColScale(source.getSrcColumnScale());
				row.setSrcColLength(source.getSrcColumnLength());
				row.setSrcColDef(source.getSrcColumnDef());
				row.setSrcPrimaryKeyFlag(source.getSrcColumnKeyFlag());
				row.setLookUp(source.getLookupOn());
				if (row.getTrnsfLookupCondition() == null || row.getTrnsfLookupCondition().length() == 0) {
					row.setTrnsfLookupCondition(source.getTransLookupCondition());
				}
			}
			row.setRowOrder(String.valueOf(order++));
			row.setCreatedBy(userName);
			rows.add(row);
		}
		return rows;
	}

	private static SourceVo findSource(List sources, String name) {
		if (sources == null || name == null) {
			return null;
		}
		for (Object candidate : sources) {
			SourceVo source = (SourceVo) candidate;
			if (name.equalsIgnoreCase(source.getSrcColumnName()) || name.equalsIgnoreCase(source.getSrcLinkName())
					|| name.equalsIgnoreCase(source.getSrcTableName() + "." + source.getSrcColumnName())) {
				return source;
			}
		}
		return null;
	}

	/** Inserts the built rows into the map. */
	public void saveSourceTargetDetails(List<MappingSpecificationVo> rows, String projectId, String mapId) throws DaoException {
		insertMappingSpecs(rows, projectId, mapId);
	}

	/**
	 * Writes the rows of an imported mapping before the map exists (MAP_ID 0) and answers their
	 * MAP_SEQ_IDs; linkMappingData then gives them to the map.
	 */
	public List saveMappingData(List sources, List targets, String userName) throws DaoException {
		List<MappingSpecificationVo> rows = buildSourceTargetDetails(sources, targets, userName);
		return transaction("saveMappingData", con -> {
			List<Integer> ids = new ArrayList<Integer>();
			for (MappingSpecificationVo row : rows) {
				ids.add(insertSpecRow(con, 0, 0, row, userName));
			}
			return ids;
		});
	}

	/** Moves the saved rows (MAP_SEQ_IDs) into the map; rows still unsaved (MappingSpecificationVo, as DatabaseUtil.saveMapping hands them) are inserted there. */
	public void linkMappingData(List mapSeqIds, String projectId, String mapId) throws DaoException {
		for (Object id : mapSeqIds) {
			if (id instanceof MappingSpecificationVo) {
				insertMappingSpecs(java.util.Collections.singletonList((MappingSpecificationVo) id), projectId, mapId);
				continue;
			}
			update("UPDATE MAPPING_SPECIFICATION SET MAP_ID = ?, PROJ_ID = ? WHERE MAP_SEQ_ID = ?", toInt(mapId), toInt(projectId), toInt(String.valueOf(id)));
		}
	}

	/**
	 * Keeps the SQL of an imported mapping with the map: its user SQL as source extract query and
	 * its SQL reference as the query's description, when given.
	 */
	public static void saveSpecificationDetails(String mapId, MappingVo mapping, MappingSpecificationListVo specification) throws DaoException {
		if (specification == null) {
			return;
		}
		if (specification.getUserSQL() != null && specification.getUserSQL().trim().length() > 0) {
			update("UPDATE MAPPING_DETAILS SET SOURCE_EXTRACT_QUERY = ? WHERE MAP_ID = ?", specification.getUserSQL(), toInt(mapId));
		}
		if (specification.getSqlReference() != null && specification.getSqlReference().trim().length() > 0) {
			update("UPDATE MAPPING_DETAILS SET SOURCE_EXTRACT_DESCRIPTION = ? WHERE MAP_ID = ?", specification.getSqlReference(), toInt(mapId));
		}
	}

	/**
	 * Rows for the Excel export: the context columns of the export kind (ExportintoSingleSheet:
	 * project, subject, subject hierarchy, version, map name; ExportAll: map name) then the asked
	 * specification columns. The rows are those of the map, else of the subject, else of the
	 * project; filters maps each grid column id to its specification column.
	 */
	// MappingHelper.exportWorkbook's callers pass (projectId, mapId, projectName, mapName, mapVersion, ..., subject folder, parent path)
	public List getExportRows(String projectId, String mappingId, String hierarchyId, String mapVersion, String targetSubjectId, String targetTableId,
			String subjectId, String exportedAs, HashMap<String, String> filters, List<String> columnNames) throws DaoException {
		StringBuilder sql = new StringBuilder("SELECT MS.*, MD.MAP_NAME, MD.MAP_SPEC_VERSION, P.PROJ_NAME, S.SUBJECT_NAME, S.SUBJECT_PATH "
				+ "FROM MAPPING_SPECIFICATION MS JOIN MAPPING_DETAILS MD ON MD.MAP_ID = MS.MAP_ID LEFT JOIN PROJECT P ON P.PROJ_ID = MD.PROJECT_ID "
				+ "LEFT JOIN SUBJECT_DETAILS S ON S.SUBJECT_ID = MD.SUBJECT_ID WHERE ");
		List<Object> values = new ArrayList<Object>();
		if (mappingId != null && mappingId.trim().length() > 0) {
			sql.append("MS.MAP_ID = ?");
			values.add(toInt(mappingId));
		} else if (subjectId != null && subjectId.trim().length() > 0 && !"-1".equals(subjectId.trim())) {
			sql.append("MD.SUBJECT_ID = ? AND MD.STATUS = 'Active'");
			values.add(toInt(subjectId));
		} else {
			sql.append("MD.PROJECT_ID = ? AND MD.STATUS = 'Active'");
			values.add(toInt(projectId));
		}
		sql.append(" ORDER BY MD.MAP_NAME, MS.ROW_ORDER, MS.MAP_SEQ_ID");
		List exportRows = new ArrayList();
		for (Map<String, Object> row : rows(sql.toString(), values.toArray())) {
			List<String> exportRow = new ArrayList<String>();
			if ("ExportintoSingleSheet".equalsIgnoreCase(exportedAs)) {
				exportRow.add(text(row.get("PROJ_NAME")));
				exportRow.add(text(row.get("SUBJECT_NAME")));
				exportRow.add(text(row.get("SUBJECT_PATH")));
				exportRow.add(version(row.get("MAP_SPEC_VERSION")));
				exportRow.add(text(row.get("MAP_NAME")));
			} else if ("ExportAll".equalsIgnoreCase(exportedAs)) {
				exportRow.add(text(row.get("MAP_NAME")));
			}
			for (String column : columnNames) {
				// the callers pass ApplicationUtil.actualHeaderHMList: grid column id to its specification column
				exportRow.add(text(row.get(filters != null && filters.containsKey(column) ? filters.get(column) : column.toUpperCase(Locale.ENGLISH))));
			}
			exportRows.add(exportRow);
		}
		return exportRows;
	}

	/** Ids of the codeset mappings (CSM_MAPPING_DETAILS) named by the map's rows. */
	public List<String> fetchCsmMappingIds(String projectId, String mapId) throws DaoException {
		return strings("SELECT DISTINCT C.CSM_MAP_ID FROM CSM_MAPPING_DETAILS C JOIN MAPPING_SPECIFICATION MS ON MS.CSM_MAPPING_REFERENCE = C.CSM_MAP_NAME "
				+ "WHERE MS.MAP_ID = ?", toInt(mapId));
	}

	/** True when the map's rows all have a target column, so it can be published. */
	public boolean isImportedMapValidToPublish(String mapId) throws DaoException {
		return count("SELECT COUNT(*) FROM MAPPING_SPECIFICATION WHERE MAP_ID = ? AND (TGT_COLUMN_NAME IS NULL OR TGT_COLUMN_NAME = '')", toInt(mapId)) == 0
				&& count("SELECT COUNT(*) FROM MAPPING_SPECIFICATION WHERE MAP_ID = ?", toInt(mapId)) > 0;
	}

	/**
	 * "true" when the system, environment, table and column (blank parts skipped) are in the metadata
	 * (SYSTEM_TABLE_COLUMNS_METADATA), "false" otherwise.
	 */
	public static String validateMetadata(String systemName, String environmentName, String tableName, String columnName) {
		try {
			StringBuilder sql = new StringBuilder("SELECT COUNT(*) FROM SYSTEM_TABLE_COLUMNS_METADATA C JOIN SYSTEM_DEFINITION_DETAILS S ON S.SYSTEM_ID = C.SYSTEM_ID WHERE S.SYSTEM_NAME = ?");
			List<Object> values = new ArrayList<Object>();
			values.add(systemName);
			String[][] parts = { { "C.SYSTEM_ENV_NAME", environmentName }, { "C.TABLE_NAME", tableName }, { "C.COLUMN_NAME", columnName } };
			for (String[] part : parts) {
				if (part[1] != null && part[1].trim().length() > 0) {
					sql.append(" AND UPPER(").append(part[0]).append(") = UPPER(?)");
					values.add(part[1].trim());
				}
			}
			return String.valueOf(count(sql.toString(), values.toArray()) > 0);
		} catch (DaoException e) {
			logger.log(Priority.ERROR, "Exception occured in Method : validateMetadata", e);
			return "false";
		}
	}

	// ======================================================================================
	// Projects and subjects
	// ======================================================================================

	private static SubjectVo toSubjectVo(ResultSet rs) throws SQLException {
		SubjectVo subject = new SubjectVo();
		subject.setsubId(rs.getString("SUBJECT_ID"));
		subject.setSubId(rs.getString("SUBJECT_ID"));
		subject.setsubName(rs.getString("SUBJECT_NAME"));
		subject.setsubDesc(rs.getString("SUBJECT_DESCRIPTION"));
		subject.setProjId(rs.getString("PROJECT_ID"));
		subject.setParentSubId(rs.getString("PARENT_SUBJECT_ID"));
		subject.setParentId(rs.getString("PARENT_SUBJECT_ID"));
		subject.setParentPath(rs.getString("SUBJECT_PATH"));
		subject.setCreatedBy(rs.getString("CREATED_BY"));
		subject.setCreateDateTime(date(rs.getTimestamp("CREATED_DATE_TIME")));
		subject.setLastUpdatedBy(rs.getString("LAST_MODIFIED_BY"));
		subject.setLastUpdateDateTime(date(rs.getTimestamp("LAST_MODIFIED_DATE_TIME")));
		return subject;
	}

	public SubjectVo findSubjectDetails(String subjectId) throws DaoException {
		SubjectVo subject = first("SELECT * FROM SUBJECT_DETAILS WHERE SUBJECT_ID = ?", MappingDataService::toSubjectVo, toInt(subjectId));
		if (subject != null) {
			// the lineage grids read the subject's path ("Parent/Child") and its project's name
			subject.setParentPath(String.valueOf(new MappingSpecDao().getParentPathForSubject(toInt(subjectId), toInt(subject.getProjId()))));
			subject.setProjName(string("SELECT PROJ_NAME FROM PROJECT WHERE PROJ_ID = ?", toInt(subject.getProjId())));
		}
		return subject;
	}

	/** The subjects of the project; with all, also those holding no map. */
	public List<SubjectVo> getSubjects(String projectId, boolean all) throws DaoException {
		return query("SELECT * FROM SUBJECT_DETAILS S WHERE S.PROJECT_ID = ?"
				+ (all ? "" : " AND EXISTS (SELECT 1 FROM MAPPING_DETAILS MD WHERE MD.SUBJECT_ID = S.SUBJECT_ID)") + " ORDER BY S.SUBJECT_NAME",
				MappingDataService::toSubjectVo, toInt(projectId));
	}

	/** The subjects directly below the node (top level for "" or -1): subjectId, subjectName, parentSubjectId. */
	public static List<Map<String, String>> getSubjectsByNode(String projectId, String nodeId) throws DaoException {
		int parent = (nodeId == null || nodeId.trim().length() == 0) ? -1 : toInt(nodeId);
		List<String> order = Arrays.asList(new MappingDataService().getSubjectOrder(projectId, String.valueOf(parent)).split(","));
		List<Map<String, String>> subjects = query("SELECT SUBJECT_ID, SUBJECT_NAME, PARENT_SUBJECT_ID FROM SUBJECT_DETAILS WHERE PROJECT_ID = ? AND COALESCE(PARENT_SUBJECT_ID, -1) = ? "
				+ "ORDER BY SUBJECT_NAME", rs -> {
					Map<String, String> subject = new LinkedHashMap<String, String>();
					subject.put("subjectId", rs.getString("SUBJECT_ID"));
					subject.put("subjectName", rs.getString("SUBJECT_NAME"));
					subject.put("parentSubjectId", rs.getString("PARENT_SUBJECT_ID"));
					return subject;
				}, toInt(projectId), parent);
		// the order saved by reorderSubjects first, then the others by name
		subjects.sort(Comparator.comparingInt(subject -> order.contains(subject.get("subjectId")) ? order.indexOf(subject.get("subjectId")) : order.size()));
		return subjects;
	}

	/** projectName, projectDescription, subjectName and subjectDescription ("" when unknown). */
	public Map<String, String> getProjectSubjectDescriptions(String projectId, String subjectId) throws DaoException {
		Map<String, String> descriptions = new HashMap<String, String>();
		Map<String, Object> project = first("SELECT PROJ_NAME, PROJ_DESCR FROM PROJECT WHERE PROJ_ID = ?", rs -> {
			Map<String, Object> r = new HashMap<String, Object>();
			r.put("name", rs.getString(1));
			r.put("description", rs.getString(2));
			return r;
		}, toInt(projectId));
		SubjectVo subject = findSubjectDetails(subjectId);
		descriptions.put("projectName", project == null ? "" : text(project.get("name")));
		descriptions.put("projectDescription", project == null ? "" : text(project.get("description")));
		descriptions.put("subjectName", subject == null ? "" : text(subject.getsubName()));
		descriptions.put("subjectDescription", subject == null ? "" : text(subject.getsubDesc()));
		return descriptions;
	}

	private String subjectOrderKey(String projectId, String userName) {
		return "SUBJECT_ORDER_PREFERENCE_" + projectId + "_" + userName;
	}

	/** The user's order of the project's subjects: subject ids, comma separated ("" when none is kept). */
	public String getSubjectOrder(String projectId, String userName) throws DaoException {
		String order = string("SELECT COLUMN_PREFERENCES FROM USER_PREFERENCES WHERE USER_ID = ?", subjectOrderKey(projectId, userName));
		return order == null ? "" : order;
	}

	public void saveSubjectOrder(String projectId, String userName, String order) throws DaoException {
		String key = subjectOrderKey(projectId, userName);
		if (update("UPDATE USER_PREFERENCES SET COLUMN_PREFERENCES = ? WHERE USER_ID = ?", order, key) == 0) {
			update("INSERT INTO USER_PREFERENCES (USER_ID, COLUMN_PREFERENCES) VALUES (?, ?)", key, order);
		}
	}

	/** Keeps the user's new subject order: each map is subject id to its row number. Answers "success". */
	public String reorderSubjects(List<Map<String, String>> rowOrders, String userName) throws DaoException {
		List<String[]> ordered = new ArrayList<String[]>();
		for (Map<String, String> rowOrder : rowOrders) {
			for (Map.Entry<String, String> entry : rowOrder.entrySet()) {
				ordered.add(new String[] { entry.getKey(), entry.getValue() });
			}
		}
		if (ordered.isEmpty()) {
			return "success";
		}
		ordered.sort((a, b) -> Integer.compare(toInt(a[1]), toInt(b[1])));
		List<String> ids = new ArrayList<String>();
		for (String[] subject : ordered) {
			ids.add(subject[0]);
		}
		String projectId = string("SELECT PROJECT_ID FROM SUBJECT_DETAILS WHERE SUBJECT_ID = ?", toInt(ids.get(0)));
		// kept for the node the subjects sit under, where MappingServlet keeps the node's order and getSubjectsByNode reads it
		String node = string("SELECT COALESCE(PARENT_SUBJECT_ID, -1) FROM SUBJECT_DETAILS WHERE SUBJECT_ID = ?", toInt(ids.get(0)));
		saveSubjectOrder(projectId, node, String.join(",", ids));
		return "success";
	}

	/**
	 * The projects (all, or the one whose id is given as the tree type or as parent) with their
	 * subjects and maps. PUBLISHTREE shows the Active maps, EDITPUBLISHTREE the published ones and
	 * any other tree every map.
	 */
	public static List<ProjectDetailsVo> getMapTree(ApplicationSettingsVO settings, String treeType, String parentId) throws DaoException {
		String projectId = parentId != null && parentId.matches("\\d+") ? parentId : (treeType != null && treeType.matches("\\d+") ? treeType : null);
		String mapFilter = "PUBLISHTREE".equals(treeType) ? " AND MD.STATUS = 'Active'" : ("EDITPUBLISHTREE".equals(treeType) ? " AND MD.IS_PUBLISHED = 1" : "");
		List<ProjectDetailsVo> projects = query("SELECT * FROM PROJECT" + (projectId == null ? "" : " WHERE PROJ_ID = ?") + " ORDER BY PROJ_NAME", rs -> {
			ProjectDetailsVo project = new ProjectDetailsVo();
			project.setProjId(rs.getString("PROJ_ID"));
			project.setProjName(rs.getString("PROJ_NAME"));
			project.setProjDescr(rs.getString("PROJ_DESCR"));
			project.setCreatedBy(rs.getString("CREATED_BY"));
			project.setCreatedDatetime(date(rs.getTimestamp("CREATED_DATETIME")));
			project.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
			project.setLastModifieDatetime(date(rs.getTimestamp("LAST_MODIFIED_DATE_TIME")));
			return project;
		}, projectId == null ? new Object[0] : new Object[] { toInt(projectId) });
		for (ProjectDetailsVo project : projects) {
			List<MappingVo> maps = query(MAP_SELECT + "WHERE MD.PROJECT_ID = ?" + mapFilter + " ORDER BY MD.MAP_NAME, MD.MAP_SPEC_VERSION DESC",
					MappingDataService::toMappingVo, toInt(project.getProjId()));
			List<SubjectVo> subjects = query("SELECT * FROM SUBJECT_DETAILS WHERE PROJECT_ID = ? ORDER BY SUBJECT_NAME", MappingDataService::toSubjectVo,
					toInt(project.getProjId()));
			List<MappingVo> topLevel = new ArrayList<MappingVo>();
			for (MappingVo map : maps) {
				if (map.getSubjId() == null || toInt(map.getSubjId()) <= 0) {
					topLevel.add(map);
				}
			}
			for (SubjectVo subject : subjects) {
				List<MappingVo> subjectMaps = new ArrayList<MappingVo>();
				for (MappingVo map : maps) {
					if (subject.getsubId().equals(map.getSubjId())) {
						subjectMaps.add(map);
					}
				}
				subject.setListSubMapVo(subjectMaps);
			}
			project.setSubVoList(subjects);
			project.setListMappingVo(topLevel);
		}
		return projects;
	}

	/** "projects": the project; "subjects": its subjects; "mappings": its maps. */
	public Map<String, List> getProjectsListGrid(String projectId) throws DaoException {
		Map<String, List> grid = new LinkedHashMap<String, List>();
		grid.put("projects", getMapTree(null, "ALL", projectId));
		grid.put("subjects", getSubjects(projectId, true));
		grid.put("mappings", getAllMapsForProject(projectId, null, null));
		return grid;
	}

	/** Counts for the dashboard: projects, subjects, mappings and specification rows. */
	public JSONObject getProjectCounts() throws DaoException {
		JSONObject counts = new JSONObject();
		counts.put("projects", count("SELECT COUNT(*) FROM PROJECT"));
		counts.put("subjects", count("SELECT COUNT(*) FROM SUBJECT_DETAILS"));
		counts.put("mappings", count("SELECT COUNT(*) FROM MAPPING_DETAILS"));
		counts.put("specifications", count("SELECT COUNT(*) FROM MAPPING_SPECIFICATION"));
		return counts;
	}

	/**
	 * The release (RM_RELEASE) that holds the mapping as a migration object, as flat name/value pairs (the callers
	 * pass the map id and write one row per pair); empty when the mapping is in no release or unreadable.
	 */
	public JSONObject getReleaseView(String mapId) {
		JSONObject release = new JSONObject();
		try {
			for (Map<String, Object> row : rows("SELECT R.*, O.MIGRATIONOBJECTNAME, O.MIGRATION_STATUS_ID FROM RM_MIGRATION_OBJECT O "
					+ "JOIN RM_RELEASE R ON R.RELEASEID = O.RELEASEID WHERE O.MAP_ID = ? ORDER BY R.RELEASEID", toInt(mapId))) {
				for (Map.Entry<String, Object> column : row.entrySet()) {
					release.put(column.getKey(), text(column.getValue()));
				}
			}
		} catch (DaoException e) {
			logger.log(Priority.ERROR, "Exception occured in Method : getReleaseView with mapId : " + mapId, e);
		}
		return release;
	}

	// ======================================================================================
	// Users and assignments
	// ======================================================================================

	private static boolean hasProjectRole(String projectId, String userName, String roleText) throws DaoException {
		return count("SELECT COUNT(*) FROM PROJECT_RESOURCES R LEFT JOIN SECURITY_ROLES S ON S.ROLE_ID = R.ROLE_ID WHERE R.PROJ_ID = ? AND R.USER_ID = ? "
				+ "AND (UPPER(S.ROLE_NAME) LIKE ? OR UPPER(R.ASSIGNED_ROLE) LIKE ?)", toInt(projectId), userName, "%" + roleText + "%",
				"%" + roleText + "%") > 0;
	}

	/** True when the user has a tester role in the project. */
	public static boolean isTester(String projectId, String userName) throws DaoException {
		return hasProjectRole(projectId, userName, "TESTER");
	}

	/** True when the user has an administrator role in the project. */
	public static boolean isProjectAdmin(String projectId, String userName) throws DaoException {
		return hasProjectRole(projectId, userName, "ADMIN");
	}

	/** True when the user is a resource of the project and holds roles there. */
	public boolean isUserAssignedToProject(String projectId, String userName, String userRoles) throws DaoException {
		return userRoles != null && userRoles.trim().length() > 0
				&& count("SELECT COUNT(*) FROM PROJECT_RESOURCES WHERE PROJ_ID = ? AND USER_ID = ?", toInt(projectId), userName) > 0;
	}

	/** The users of the project, for the assignment lists. */
	public static List getMappingUsers(String projectId) throws DaoException {
		return query("SELECT DISTINCT U.USER_ID, U.USER_FULL_NAME, U.USER_EMAIL_ADDR FROM PROJECT_RESOURCES R JOIN USERS U ON U.USER_ID = R.USER_ID "
				+ "WHERE R.PROJ_ID = ? ORDER BY U.USER_ID", rs -> {
					com.brivonix.resourcemanager.vo.UserVo user = new com.brivonix.resourcemanager.vo.UserVo();
					user.setUserId(rs.getString("USER_ID"));
					user.setUserFullName(rs.getString("USER_FULL_NAME"));
					user.setUserEmailAddr(rs.getString("USER_EMAIL_ADDR"));
					return user;
				}, toInt(projectId));
	}

	/** The number of specification rows in the maps of the project. */
	public static int getSpecificationsCount(String projectId, String userName) throws DaoException {
		return count("SELECT COUNT(*) FROM MAPPING_SPECIFICATION MS JOIN MAPPING_DETAILS MD ON MD.MAP_ID = MS.MAP_ID WHERE MD.PROJECT_ID = ?", toInt(projectId));
	}

	/** Replaces the map's assignments (MAPPING_STATUS) by the users (MapUser) given. */
	public boolean saveMappingUsers(List mapUsers, String mapId, String projectId, UserDetails user) throws DaoException {
		return saveAssignments(mapUsers, mapId, projectId, user == null ? null : user.getUserId(), null, null, null);
	}

	/**
	 * Replaces the map's assignments by the users, with the assignment change text, the CC list
	 * (kept only when it is to be included) and the extra mail content.
	 */
	public boolean saveMappingUsersWithCcList(String mapId, String projectId, String userName, ArrayList<MapUser> mapUsers, String assignmentChanges,
			String mapName, String projectName, String ccList, String extraContent, boolean includeCcList) throws DaoException {
		return saveAssignments(mapUsers, mapId, projectId, userName, assignmentChanges, includeCcList ? ccList : null, extraContent);
	}

	private static boolean saveAssignments(List mapUsers, String mapId, String projectId, String userName, String changes, String ccList,
			String extraContent) throws DaoException {
		return transaction("saveMappingUsers", con -> {
			update(con, "DELETE FROM MAPPING_STATUS WHERE MAP_ID = ?", toInt(mapId));
			for (Object item : mapUsers) {
				MapUser user = (MapUser) item;
				if (user.getUserId() == null || user.getUserId().trim().length() == 0) {
					continue;
				}
				update(con, "INSERT INTO MAPPING_STATUS (MAP_ID, PROJ_ID, USER_ID, RESPONSIABLES, STATUS, ASSIGNMENT_CHANGES, EMAIL_CCLIST, "
						+ "EMAIL_EXTRA_CONTENT, CREATED_BY, CREATED_DATE_TIME) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP)", toInt(mapId),
						toInt(projectId), user.getUserId(), user.getResponsibility(), user.getStatus(), changes, ccList, extraContent, userName);
			}
			return true;
		});
	}

	// ======================================================================================
	// Locks and grid settings
	// ======================================================================================

	/**
	 * Locks (toggle true) or unlocks the map for the user. A lock held by another user is not
	 * taken over; the answer tells whether the map is now as asked.
	 */
	public boolean lockMapping(int projectId, int mapId, String lockType, String lockedBy, boolean lock, Timestamp lockedAt) throws DaoException {
		String holder = string("SELECT USER_ID FROM MAPPING_SPECIFICATION_LOCK WHERE MAP_ID = ? AND ISSPECIFICATION_LOCK = 'Y'", mapId);
		if (lock && holder != null && !holder.equals(lockedBy)) {
			return false;
		}
		writeMappingLock(projectId, mapId, lockType, lockedBy, lock, lockedAt);
		return true;
	}

	/** Takes (lock) or releases the map's edit lock for the user and session. */
	public static void setMappingLock(int projectId, int mapId, String sessionId, String userName, boolean lock, Timestamp lockedAt) {
		try {
			writeMappingLock(projectId, mapId, sessionId, userName, lock, lockedAt);
		} catch (DaoException e) {
			logger.log(Priority.ERROR, "Exception occured in Method : setMappingLock", e);
		}
	}

	private static void writeMappingLock(int projectId, int mapId, String sessionId, String userName, boolean lock, Timestamp lockedAt) throws DaoException {
		transaction("setMappingLock", con -> {
			update(con, "DELETE FROM MAPPING_SPECIFICATION_LOCK WHERE MAP_ID = ?", mapId);
			if (lock) {
				update(con, "INSERT INTO MAPPING_SPECIFICATION_LOCK (ISSPECIFICATION_LOCK, PROJ_ID, MAP_ID, SESSION_ID, USER_ID, LOCKED_DATE_TIME) "
						+ "VALUES ('Y', ?, ?, ?, ?, ?)", projectId, mapId, sessionId, userName, lockedAt == null ? CommonDao.getDateTime() : lockedAt);
			}
			update(con, "UPDATE MAPPING_DETAILS SET LOCK_STATUS = ? WHERE MAP_ID = ?", lock ? "Y" : "N", mapId);
			return null;
		});
	}

	private static String extBoxKey(String userName) {
		return "MAPPING_GRID_EXT_BOX_" + userName;
	}

	/** Keeps which grid columns the user opens in the extended edit box ("true"/"false" each). */
	public void saveMapGridExtBoxPermission(String businessRule, String extendedBusinessRule, String lookupCondition, String userName,
			String userDefinitionFields) {
		JSONObject settings = new JSONObject();
		settings.put("businessRule", text(businessRule));
		settings.put("extBusinessRule", text(extendedBusinessRule));
		settings.put("transLookupCondition", text(lookupCondition));
		settings.put("userDefinitionFields", text(userDefinitionFields));
		try {
			if (update("UPDATE USER_PREFERENCES SET COLUMN_PREFERENCES = ? WHERE USER_ID = ?", settings.toString(), extBoxKey(userName)) == 0) {
				update("INSERT INTO USER_PREFERENCES (USER_ID, COLUMN_PREFERENCES) VALUES (?, ?)", extBoxKey(userName), settings.toString());
			}
		} catch (DaoException e) {
			logger.log(Priority.ERROR, "Exception occured in Method : saveMapGridExtBoxPermission", e);
		}
	}

	/** The user's extended edit box settings (all off when none are kept). */
	public MappingVo getExtWinSettings(String userName) {
		try {
			String kept = string("SELECT COLUMN_PREFERENCES FROM USER_PREFERENCES WHERE USER_ID = ?", extBoxKey(userName));
			JSONObject settings = new JSONObject(kept == null ? "{}" : kept);
			MappingVo vo = new MappingVo();
			vo.setIsBusinessRuleExt("true".equalsIgnoreCase(settings.optString("businessRule")));
			vo.setIsExtBusinessRuleExt("true".equalsIgnoreCase(settings.optString("extBusinessRule")));
			vo.setIsTransLookupExt("true".equalsIgnoreCase(settings.optString("transLookupCondition")));
			vo.setUserDefinitionFieldsExt("true".equalsIgnoreCase(settings.optString("userDefinitionFields")));
			return vo;
		} catch (DaoException e) {
			logger.log(Priority.ERROR, "Exception occured in Method : getExtWinSettings", e);
			return new MappingVo();
		}
	}

	/** The connection details of the system environment (ACTIVE_SYS_CON_ENVIRONMENTS) on the form; the password stays as stored. */
	public MappingManagerForm loadSystemEnv(String systemId, String environmentId, MappingManagerForm form) throws DaoException {
		Map<String, Object> environment = first("SELECT IP_ADDRESS, PORT, USER_NAME, PASSWORD FROM ACTIVE_SYS_CON_ENVIRONMENTS WHERE SCE_ID = ? AND SYSTEM_ID = ?",
				rs -> {
					Map<String, Object> r = new HashMap<String, Object>();
					r.put("host", rs.getString(1));
					r.put("port", rs.getString(2));
					r.put("user", rs.getString(3));
					r.put("password", rs.getString(4));
					return r;
				}, toInt(environmentId), toInt(systemId));
		if (environment != null) {
			form.setHost(text(environment.get("host")));
			form.setHostPort(text(environment.get("port")));
			form.setUserName((String) environment.get("user"));
			form.setSecretCode((String) environment.get("password"));
		}
		return form;
	}

	/** The source and target environments the map uses that are not production environments. */
	public List<String> getEnvNamesWithOutProdEnv(String mapId) throws DaoException {
		return strings("SELECT DISTINCT E.SYSTEM_ENVIRONMENT_NAME FROM ACTIVE_SYS_CON_ENVIRONMENTS E JOIN MAPPING_SPECIFICATION MS "
				+ "ON (E.SYSTEM_ENVIRONMENT_NAME = MS.SRC_SYSTEM_ENVIRONMENT_NAME OR E.SYSTEM_ENVIRONMENT_NAME = MS.TGT_SYSTEM_ENVIRONMENT_NAME) "
				+ "WHERE MS.MAP_ID = ? AND UPPER(COALESCE(E.SYSTEM_ENVIRONMENT_TYPE, '')) NOT LIKE '%PROD%'", toInt(mapId));
	}

	// ======================================================================================
	// Publishing
	// ======================================================================================

	private static Timestamp day(String date) {
		try {
			return (date == null || date.trim().length() == 0) ? null : new Timestamp(new SimpleDateFormat("yyyy-MM-dd").parse(date.trim()).getTime());
		} catch (java.text.ParseException e) {
			return null;
		}
	}

	/** The distinct effective dates of published maps, "yyyy-MM-dd", latest first. */
	public List<String> getEffectiveDates() throws DaoException {
		List<Timestamp> dates = query("SELECT DISTINCT EFFECTIVE_DATE FROM MAPPING_PUBLISH_HISTORY WHERE EFFECTIVE_DATE IS NOT NULL ORDER BY EFFECTIVE_DATE DESC",
				rs -> rs.getTimestamp(1));
		List<String> result = new ArrayList<String>();
		for (Timestamp date : dates) {
			result.add(new SimpleDateFormat("yyyy-MM-dd").format(date));
		}
		return result;
	}

	/**
	 * Moves the current publication of each map to a new effective date. MappingPublishAction passes, through MappingHelper,
	 * (mapIds, publishInfo, previousEffectiveDate, userId): the comma-separated ids of the maps checked in the edit-publish
	 * tree, their new effective date and the date the tree was opened for (both "yyyy-MM-dd"), and the user.
	 */
	public boolean editPublishedMapEffectiveDate(String mapIds, String publishInfo, String previousEffectiveDate, String userName) throws DaoException {
		int changed = 0;
		for (String mapId : mapIds.split(",")) {
			changed += update("UPDATE MAPPING_PUBLISH_HISTORY SET EFFECTIVE_DATE = ?, USER_NAME = ? WHERE MAP_ID = ? AND ISPUBLISHED = 'Y' "
					+ "AND (CAST(? AS DATE) IS NULL OR CAST(EFFECTIVE_DATE AS DATE) = CAST(? AS DATE))", day(publishInfo), userName, toInt(mapId.trim()),
					day(previousEffectiveDate), day(previousEffectiveDate));
		}
		return changed > 0;
	}

	/** True when the map is published. */
	public static boolean isMapPublished(String mapId, String environmentName) throws DaoException {
		return count("SELECT COUNT(*) FROM MAPPING_DETAILS WHERE MAP_ID = ? AND IS_PUBLISHED = 1", toInt(mapId)) > 0;
	}

	/** True when a version of the named map (other than the given archived one) is published. */
	public static boolean isArchivedMapsPublished(String archivedMapId, String mapName, String environmentName) throws DaoException {
		return count("SELECT COUNT(*) FROM MAPPING_DETAILS WHERE UPPER(MAP_NAME) = UPPER(?) AND MAP_ID <> ? AND IS_PUBLISHED = 1 AND PROJECT_ID = "
				+ "(SELECT PROJECT_ID FROM MAPPING_DETAILS WHERE MAP_ID = ?)", mapName, toInt(archivedMapId), toInt(archivedMapId)) > 0;
	}

	/** Withdraws the map's publication; MappingPublishAction passes (projectId, mapId, userId) through MappingHelper.unPublishMap. */
	public boolean unPublishMap(String projectId, String mapId, String userName) throws DaoException {
		return transaction("unPublishMap", con -> {
			update(con, "UPDATE MAPPING_PUBLISH_HISTORY SET ISPUBLISHED = 'N', EXPIRE_DATE = CURRENT_TIMESTAMP WHERE MAP_ID = ? AND ISPUBLISHED = 'Y'", toInt(mapId));
			return update(con, "UPDATE MAPPING_DETAILS SET IS_PUBLISHED = 0, PUBLISH_STATE = NULL WHERE MAP_ID = ?", toInt(mapId)) > 0;
		});
	}

	/** Publishes the map to production: marks it published and records the publication. */
	public boolean promoteMappingToProd(MappingVo map) throws DaoException {
		return transaction("promoteMappingToProd", con -> {
			update(con, "UPDATE MAPPING_PUBLISH_HISTORY SET ISPUBLISHED = 'N', EXPIRE_DATE = CURRENT_TIMESTAMP WHERE MAP_ID = ? AND ISPUBLISHED = 'Y'",
					toInt(map.getMapId()));
			update(con, "INSERT INTO MAPPING_PUBLISH_HISTORY (MAP_ID, MAP_NAME, MAP_SPEC_VERSION, VERSIONLABEL, CHANGED_DESCRIPTION, ISPUBLISHED, PUBLISH_NOTES, "
					+ "USER_NAME, ACTION_DATE, EFFECTIVE_DATE, PROJ_ID) VALUES (?, ?, ?, ?, ?, 'Y', ?, ?, CURRENT_TIMESTAMP, ?, ?)", toInt(map.getMapId()),
					map.getMappingName(), map.getMappingVersion(), map.getVersionLabel(), map.getChangedDesc(), map.getPublishNotes(),
					map.getLastUpdatedBy(), day(map.getEffectiveDate()), toInt(map.getProjId()));
			return update(con, "UPDATE MAPPING_DETAILS SET IS_PUBLISHED = 1, PUBLISH_STATE = 'Production' WHERE MAP_ID = ?", toInt(map.getMapId())) > 0;
		});
	}

	// ======================================================================================
	// Settings kept in APP_PREFERENCES
	// ======================================================================================

	/** Every application preference, name to value. */
	public static Properties getEmailProperties() throws DaoException {
		Properties properties = new Properties();
		for (Map<String, Object> row : rows("SELECT PREFERENCE_NAME, PREFERENCE_VALUE FROM APP_PREFERENCES")) {
			properties.setProperty(text(row.get("PREFERENCE_NAME")), text(row.get("PREFERENCE_VALUE")));
		}
		return properties;
	}

	/** The application preferences; empty when they cannot be read. */
	public Properties getProperties() {
		try {
			return getEmailProperties();
		} catch (DaoException e) {
			return new Properties();
		}
	}

	public Properties getMappingProperties() {
		return getProperties();
	}

	/** Stores each property as an application preference (updating it when present). */
	public static RequestStatus saveEmailProperties(Properties properties) throws DaoException {
		HashMap<String, String> values = new HashMap<String, String>();
		for (String name : properties.stringPropertyNames()) {
			values.put(name, properties.getProperty(name));
		}
		return insertProperties(values);
	}

	public RequestStatus saveLicenseReminderProperties(Properties properties) {
		try {
			return saveEmailProperties(properties);
		} catch (DaoException e) {
			return new RequestStatus(false, "License reminder details could not be saved");
		}
	}

	public static RequestStatus insertProperties(HashMap<String, String> properties) throws DaoException {
		transaction("insertProperties", con -> {
			for (Map.Entry<String, String> property : properties.entrySet()) {
				if (update(con, "UPDATE APP_PREFERENCES SET PREFERENCE_VALUE = ?, LAST_MODIFIED_DATE_TIME = CURRENT_TIMESTAMP WHERE PREFERENCE_NAME = ?",
						property.getValue(), property.getKey()) == 0) {
					update(con, "INSERT INTO APP_PREFERENCES (PREFERENCE_NAME, PREFERENCE_VALUE) VALUES (?, ?)", property.getKey(), property.getValue());
				}
			}
			return null;
		});
		return new RequestStatus(true, "Settings saved");
	}

	/** Deletes the named application preferences. */
	public static RequestStatus deleteProperties(List<String> names) throws DaoException {
		if (!names.isEmpty()) {
			update("DELETE FROM APP_PREFERENCES WHERE PREFERENCE_NAME IN (" + placeholders(names.size()) + ")", names.toArray());
		}
		return new RequestStatus(true, "Settings deleted");
	}

	// ======================================================================================
	// Language texts kept in LANGUAGE_PREFERENCES
	// ======================================================================================

	/** The language texts kept in the database: key to (language name to text). */
	public HashMap<String, HashMap> loadPropertyDetails() throws DaoException {
		HashMap<String, HashMap> texts = new HashMap<String, HashMap>();
		for (Map<String, Object> row : rows("SELECT LANG_KEY, LANGUAGE_NAME, LANG_VALUE FROM LANGUAGE_PREFERENCES")) {
			String key = text(row.get("LANG_KEY"));
			HashMap languages = texts.get(key);
			if (languages == null) {
				languages = new HashMap();
				texts.put(key, languages);
			}
			languages.put(text(row.get("LANGUAGE_NAME")), text(row.get("LANG_VALUE")));
		}
		return texts;
	}

	private static void saveLanguageText(Connection con, String key, String language, String value, Integer parentId, String userName) throws SQLException {
		if (update(con, "UPDATE LANGUAGE_PREFERENCES SET LANG_VALUE = ? WHERE LANG_KEY = ? AND LANGUAGE_NAME = ?", value, key, language) == 0) {
			update(con, "INSERT INTO LANGUAGE_PREFERENCES (LANG_KEY, LANGUAGE_NAME, LANG_VALUE, PARENT_ID, CREATED_BY) VALUES (?, ?, ?, ?, ?)", key,
					language, value, parentId, userName);
		}
	}

	/** Keeps, for the language, each imported text that differs from the one in use; true when done. */
	public boolean importLanguageProperties(Properties imported, String language, HashMap<String, HashMap> current) throws DaoException {
		return transaction("importLanguageProperties", con -> {
			for (String key : imported.stringPropertyNames()) {
				HashMap texts = current == null ? null : current.get(key);
				String value = imported.getProperty(key);
				if (texts == null || !value.equals(texts.get(language))) {
					saveLanguageText(con, key, language, value, null, null);
				}
			}
			return true;
		});
	}

	/** Keeps the edited texts: each map holds KEYID, PARENTKEYID and language name to text. */
	public boolean updateLanguageProperties(List<Map<String, String>> edited) throws DaoException {
		return transaction("updateLanguageProperties", con -> {
			for (Map<String, String> texts : edited) {
				String key = texts.get("KEYID");
				Integer parent = texts.get("PARENTKEYID") == null || texts.get("PARENTKEYID").length() == 0 ? null : toInt(texts.get("PARENTKEYID"));
				for (Map.Entry<String, String> entry : texts.entrySet()) {
					if (!"KEYID".equals(entry.getKey()) && !"PARENTKEYID".equals(entry.getKey()) && entry.getValue() != null) {
						saveLanguageText(con, key, entry.getKey(), entry.getValue(), parent, null);
					}
				}
			}
			return true;
		});
	}

	// ======================================================================================
	// Mapping states
	// ======================================================================================

	public List<String> getMappingStates() throws DaoException {
		return strings("SELECT STATENAME FROM MAPPING_STATES ORDER BY STATE_ID");
	}

	public List<String> getMappingSubStates() throws DaoException {
		return strings("SELECT SUBSTATENAME FROM MAPPING_SUBSTATES ORDER BY SUBSTATE_ID");
	}

	/** The states with their sub states: stateId, stateName, description, subStates. */
	public JSONArray getStateDetails() throws DaoException {
		JSONArray states = new JSONArray();
		for (Map<String, Object> state : rows("SELECT STATE_ID, STATENAME, DESCRIPTION FROM MAPPING_STATES ORDER BY STATE_ID")) {
			JSONObject json = new JSONObject();
			json.put("stateId", text(state.get("STATE_ID")));
			json.put("stateName", text(state.get("STATENAME")));
			json.put("description", text(state.get("DESCRIPTION")));
			json.put("subStates", new JSONArray(strings("SELECT SUBSTATENAME FROM MAPPING_SUBSTATES WHERE STATE_ID = ? ORDER BY SUBSTATE_ID",
					state.get("STATE_ID"))));
			states.put(json);
		}
		return states;
	}

	/**
	 * Sets the state of the maps. Its only caller, MappingServlet.updateMapStateName, passes through
	 * MappingHelper.updateMapStateName (project id, subject id, comma-separated map ids, state id, checked value, user).
	 */
	public boolean renameMapState(String projectId, String subjectId, String mapIds, String stateId, String checkedValue, String userName)
			throws DaoException {
		return transaction("renameMapState", con -> {
			int changed = 0;
			for (String mapId : mapIds.split(",")) {
				changed += update(con, "UPDATE MAPPING_DETAILS SET STATUS_ID = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATE_TIME = CURRENT_TIMESTAMP "
						+ "WHERE MAP_ID = ? AND PROJECT_ID = ?", toInt(stateId), userName, toInt(mapId.trim()), toInt(projectId));
			}
			return changed > 0;
		});
	}

	// ======================================================================================
	// Transformations
	// ======================================================================================

	/** The transformations of the project (scope = project name) and the global ones (scope -1). */
	public List<TransformationVo> getTransformations(String projectName) throws DaoException {
		return query("SELECT * FROM TRANSFORMATIONS WHERE TRANSFORMATION_SCOPE = ? OR TRANSFORMATION_SCOPE = '-1' ORDER BY TRANSF_NAME", rs -> {
			TransformationVo vo = new TransformationVo();
			vo.setTransformationName(rs.getString("TRANSF_NAME"));
			vo.setPseudoCode(rs.getString("PSUEDO_CODE"));
			vo.setIntendedUse(rs.getString("TRANSF_USE_DESCR"));
			vo.setTransformationScope(rs.getString("TRANSFORMATION_SCOPE"));
			vo.setEtlTool(rs.getString("TRANSF_TYPE"));
			return vo;
		}, projectName);
	}

	/** The names of those transformations, comma separated. */
	public String getTransNameByProjectName(String projectName) throws DaoException {
		return String.join(",", strings("SELECT TRANSF_NAME FROM TRANSFORMATIONS WHERE TRANSFORMATION_SCOPE = ? OR TRANSFORMATION_SCOPE = '-1' ORDER BY TRANSF_NAME",
				projectName));
	}

	/** The pseudo code of the transformation of that name and type (ETL tool), null when there is none. */
	public String getAccessString(String transformationName, String transformationType, String versionId, UserDetails user) throws DaoException {
		return string("SELECT PSUEDO_CODE FROM TRANSFORMATIONS WHERE TRANSF_NAME = ? AND (TRANSF_TYPE = ? OR TRANSF_TYPE IS NULL) ORDER BY CASE WHEN TRANSF_TYPE IS NULL THEN 1 ELSE 0 END",
				transformationName, transformationType);
	}

	// ======================================================================================
	// Documents of a map (MAPPING_DOCUMENTS)
	// ======================================================================================

	/** The documents of the map. */
	public List getMappingDocuments(String mapId) throws DaoException {
		return query("SELECT * FROM MAPPING_DOCUMENTS WHERE MAP_ID = ? ORDER BY MAP_DOC_NAME", MappingDataService::toDocument, toInt(mapId));
	}

	private static Document toDocument(ResultSet rs) throws SQLException {
		Document document = new Document();
		document.setDocumentId(rs.getInt("MAP_DOC_ID"));
		document.setDocumentName(rs.getString("MAP_DOC_NAME"));
		document.setDocumentType(rs.getString("MAP_DOC_TYPE"));
		document.setDocumentIntendedPurpose(rs.getString("MAP_DOC_INTEDED_USE_DESCR"));
		document.setDocumentOwner(rs.getString("MAP_DOC_OWNER"));
		document.setDocumentObject(rs.getString("MAP_DOC_OBJECT"));
		document.setApprovalRequired("Y".equalsIgnoreCase(rs.getString("APPROVAL_REQD_FLAG")));
		document.setDocumentApprovedBy(rs.getString("APPROVED_BY"));
		document.setDocumentApprovedDate(rs.getTimestamp("APROVAL_DATETIME"));
		document.setDocumentStatus(rs.getString("DOCUMENT_STATUS"));
		document.setDocumentLink(rs.getString("OBJECT_DOC_LINK"));
		document.setAuditHistory(new com.ads.api.beans.common.AuditHistory(rs.getString("CREATED_BY"), rs.getTimestamp("CREATED_DATE_TIME"),
				rs.getString("LAST_MODIFIED_BY"), rs.getTimestamp("LAST_MODIFIED_DATE_TIME")));
		return document;
	}

	private static Object[] documentValues(Document document) {
		return new Object[] { document.getDocumentName(), document.getDocumentType(), document.getDocumentIntendedPurpose(), document.getDocumentOwner(),
				document.getDocumentObject(), document.isApprovalRequired() ? "Y" : "N", document.getDocumentApprovedBy(),
				document.getDocumentApprovedDate() == null ? null : new Timestamp(document.getDocumentApprovedDate().getTime()), document.getDocumentStatus(),
				document.getDocumentLink() };
	}

	private static String auditUser(Document document) {
		return document.getAuditHistory() == null ? null : document.getAuditHistory().getLastModifiedBy() == null
				? document.getAuditHistory().getCreatedBy() : document.getAuditHistory().getLastModifiedBy();
	}

	/** Adds the documents to the map (the id given is the map's). */
	public RequestStatus addMappingDocuments(int mapId, List<Document> documents) {
		try {
			transaction("addMappingDocuments", con -> {
				for (Document document : documents) {
					List<Object> values = new ArrayList<Object>();
					values.add((int) IDGenerator.getNextKey(ICCConstants.MAPPING_DOCUMENT_TYPE));
					values.add(mapId);
					for (Object value : documentValues(document)) {
						values.add(value);
					}
					values.add(auditUser(document));
					update(con, "INSERT INTO MAPPING_DOCUMENTS (MAP_DOC_ID, MAP_ID, MAP_DOC_NAME, MAP_DOC_TYPE, MAP_DOC_INTEDED_USE_DESCR, MAP_DOC_OWNER, "
							+ "MAP_DOC_OBJECT, APPROVAL_REQD_FLAG, APPROVED_BY, APROVAL_DATETIME, DOCUMENT_STATUS, OBJECT_DOC_LINK, CREATED_BY, CREATED_DATE_TIME) "
							+ "VALUES (" + placeholders(values.size()) + ", CURRENT_TIMESTAMP)", values.toArray());
				}
				return null;
			});
			return new RequestStatus(true, "Documents added");
		} catch (DaoException e) {
			return new RequestStatus(false, "Documents could not be added: " + e.getMessage());
		}
	}

	/** Succeeds when the map already has another document (id other than documentId) of that name. */
	public RequestStatus isMappingDocumentExist(int mapId, String documentName, int documentId) {
		try {
			boolean exists = count("SELECT COUNT(*) FROM MAPPING_DOCUMENTS WHERE MAP_ID = ? AND MAP_DOC_NAME = ? AND MAP_DOC_ID <> ?", mapId, documentName,
					documentId) > 0;
			return new RequestStatus(exists, exists ? "Document " + documentName + " already exists" : "Document " + documentName + " does not exist");
		} catch (DaoException e) {
			return new RequestStatus(false, e.getMessage());
		}
	}

	/** The map's document of that name, null when there is none. */
	public Document getDocument(int mapId, String documentName) {
		try {
			return first("SELECT * FROM MAPPING_DOCUMENTS WHERE MAP_ID = ? AND MAP_DOC_NAME = ?", MappingDataService::toDocument, mapId, documentName);
		} catch (DaoException e) {
			return null;
		}
	}

	public RequestStatus deleteMappingDocument(int mapId, String documentName) {
		try {
			int deleted = update("DELETE FROM MAPPING_DOCUMENTS WHERE MAP_ID = ? AND MAP_DOC_NAME = ?", mapId, documentName);
			return new RequestStatus(deleted > 0, deleted > 0 ? "Document deleted" : "Document not found");
		} catch (DaoException e) {
			return new RequestStatus(false, e.getMessage());
		}
	}

	/** Saves the document's details (found by its id); its file only when one is given. */
	public RequestStatus updateMappingDocument(Document document) {
		try {
			List<Object> values = new ArrayList<Object>();
			for (Object value : documentValues(document)) {
				values.add(value);
			}
			values.add(auditUser(document));
			values.add(document.getDocumentId());
			int updated = update("UPDATE MAPPING_DOCUMENTS SET MAP_DOC_NAME = ?, MAP_DOC_TYPE = ?, MAP_DOC_INTEDED_USE_DESCR = ?, MAP_DOC_OWNER = ?, "
					+ "MAP_DOC_OBJECT = COALESCE(NULLIF(?, ''), MAP_DOC_OBJECT), APPROVAL_REQD_FLAG = ?, APPROVED_BY = ?, APROVAL_DATETIME = ?, DOCUMENT_STATUS = ?, "
					+ "OBJECT_DOC_LINK = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATE_TIME = CURRENT_TIMESTAMP WHERE MAP_DOC_ID = ?", values.toArray());
			return new RequestStatus(updated > 0, updated > 0 ? "Document updated" : "Document not found");
		} catch (DaoException e) {
			return new RequestStatus(false, e.getMessage());
		}
	}

	// ======================================================================================
	// Excel: templates, export sheets and import tabs
	// ======================================================================================

	/** The header line of the specification upload template (template column names, comma separated). */
	public String getSpecTemplate() throws DaoException {
		return String.join(",", templateColumns().keySet());
	}

	/** The upload template: one header row with the template columns. */
	public Workbook getSpecTemplateWorkbook() throws DaoException {
		return templateWorkbook(new ArrayList<String>(templateColumns().keySet()));
	}

	/** The legacy (several maps in one sheet) upload template: MAP_NAME, then the template columns. */
	public Workbook getLegacyTemplateWorkbook() throws DaoException {
		List<String> headers = new ArrayList<String>();
		headers.add("MAP_NAME");
		headers.addAll(templateColumns().keySet());
		return templateWorkbook(headers);
	}

	private static Workbook templateWorkbook(List<String> headers) {
		Workbook workbook = new XSSFWorkbook();
		Row row = workbook.createSheet("Mapping Specifications").createRow(0);
		for (int i = 0; i < headers.size(); i++) {
			row.createCell(i).setCellValue(headers.get(i));
		}
		return workbook;
	}

	/** Writes a header row and then the rows, from the first free row of the sheet on. */
	private static Sheet writeTable(Sheet sheet, CellStyle headerStyle, CellStyle dataStyle, String[] headers, List<List<String>> rows) {
		int rowIndex = sheet.getPhysicalNumberOfRows() == 0 ? 0 : sheet.getLastRowNum() + 2;
		Row header = sheet.createRow(rowIndex++);
		for (int i = 0; i < headers.length; i++) {
			Cell cell = header.createCell(i);
			cell.setCellValue(headers[i]);
			if (headerStyle != null) {
				cell.setCellStyle(headerStyle);
			}
		}
		for (List<String> values : rows) {
			Row row = sheet.createRow(rowIndex++);
			for (int i = 0; i < values.size(); i++) {
				Cell cell = row.createCell(i);
				cell.setCellValue(values.get(i));
				if (dataStyle != null) {
					cell.setCellStyle(dataStyle);
				}
			}
		}
		return sheet;
	}

	private static List<List<String>> tableRows(String sql, Object... values) {
		List<List<String>> table = new ArrayList<List<String>>();
		try {
			for (Map<String, Object> row : rows(sql, values)) {
				List<String> cells = new ArrayList<String>();
				for (Object value : row.values()) {
					cells.add(text(value));
				}
				table.add(cells);
			}
		} catch (DaoException e) {
			logger.log(Priority.ERROR, "Exception occured while writing an export sheet", e);
		}
		return table;
	}

	/** The map's target tables (system, environment, table). */
	public Sheet writeTargetTablesDetails(Sheet sheet, CellStyle headerStyle, String mapId, CellStyle dataStyle) {
		return writeTable(sheet, headerStyle, dataStyle, new String[] { "Target System", "Target Environment", "Target Table" },
				tableRows("SELECT DISTINCT TGT_SYSTEM_NAME, TGT_SYSTEM_ENVIRONMENT_NAME, TGT_TABLE_NAME FROM MAPPING_SPECIFICATION WHERE MAP_ID = ? "
						+ "AND TGT_TABLE_NAME IS NOT NULL AND TGT_TABLE_NAME <> '' ORDER BY TGT_TABLE_NAME", toInt(mapId)));
	}

	/** The map's source tables (system, environment, table). */
	public Sheet writeSourceTablesDetails(Sheet sheet, CellStyle headerStyle, String mapId, CellStyle dataStyle) {
		return writeTable(sheet, headerStyle, dataStyle, new String[] { "Source System", "Source Environment", "Source Table" },
				tableRows("SELECT DISTINCT SRC_SYSTEM_NAME, SRC_SYSTEM_ENVIRONMENT_NAME, SRC_TABLE_NAME FROM MAPPING_SPECIFICATION WHERE MAP_ID = ? "
						+ "AND SRC_TABLE_NAME IS NOT NULL AND SRC_TABLE_NAME <> '' ORDER BY SRC_TABLE_NAME", toInt(mapId)));
	}

	/** The map's rows that carry a business rule. */
	public Sheet writeBusinessRuleDetails(Sheet sheet, CellStyle headerStyle, String mapId, CellStyle dataStyle, CellStyle titleStyle) {
		return writeTable(sheet, headerStyle, dataStyle, new String[] { "Target Table", "Target Column", "Business Rule", "Extended Business Rule" },
				tableRows("SELECT TGT_TABLE_NAME, TGT_COLUMN_NAME, BUSINESS_RULE, EXTENDED_BUS_RULE FROM MAPPING_SPECIFICATION WHERE MAP_ID = ? "
						+ "AND BUSINESS_RULE IS NOT NULL AND BUSINESS_RULE <> '' ORDER BY ROW_ORDER", toInt(mapId)));
	}

	/** The map's rows that use a lookup. */
	public Sheet writeLookupDetails(Sheet sheet, CellStyle headerStyle, String mapId, CellStyle dataStyle, CellStyle titleStyle) {
		return writeTable(sheet, headerStyle, dataStyle, new String[] { "Target Table", "Target Column", "Lookup On", "Lookup Column", "Lookup Condition" },
				tableRows("SELECT TGT_TABLE_NAME, TGT_COLUMN_NAME, LOOKUP_ON, LOOKUP_COLUMN, TRNSF_LOOKUP_CONDITION FROM MAPPING_SPECIFICATION WHERE MAP_ID = ? "
						+ "AND ((LOOKUP_ON IS NOT NULL AND LOOKUP_ON <> '') OR (TRNSF_LOOKUP_CONDITION IS NOT NULL AND TRNSF_LOOKUP_CONDITION <> '')) "
						+ "ORDER BY ROW_ORDER", toInt(mapId)));
	}

	/** The map's rows whose source column is longer than its target column. */
	public Sheet writePossibleTruncationDetails(Sheet sheet, CellStyle headerStyle, String mapId, CellStyle dataStyle, CellStyle titleStyle) {
		List<List<String>> truncated = new ArrayList<List<String>>();
		for (List<String> row : tableRows("SELECT SRC_TABLE_NAME, SRC_COLUMN_NAME, SRC_COL_LENGTH, TGT_TABLE_NAME, TGT_COLUMN_NAME, TGT_COL_LENGTH "
				+ "FROM MAPPING_SPECIFICATION WHERE MAP_ID = ? ORDER BY ROW_ORDER", toInt(mapId))) {
			if (toInt(row.get(2)) > 0 && toInt(row.get(5)) > 0 && toInt(row.get(2)) > toInt(row.get(5))) {
				truncated.add(row);
			}
		}
		return writeTable(sheet, headerStyle, dataStyle, new String[] { "Source Table", "Source Column", "Source Length", "Target Table", "Target Column",
				"Target Length" }, truncated);
	}

	/** The codeset mappings with those ids: name, description, version, status. */
	public Sheet writeCsmMappingsDetails(Sheet sheet, CellStyle headerStyle, List<String> csmMappingIds) {
		List<List<String>> rows = new ArrayList<List<String>>();
		if (csmMappingIds != null && !csmMappingIds.isEmpty()) {
			Object[] ids = new Object[csmMappingIds.size()];
			for (int i = 0; i < ids.length; i++) {
				ids[i] = toInt(csmMappingIds.get(i));
			}
			rows = tableRows("SELECT CSM_MAP_NAME, CSM_MAP_DESC, CSM_MAP_VERSION, CSM_MAP_STATUS FROM CSM_MAPPING_DETAILS WHERE CSM_MAP_ID IN ("
					+ placeholders(ids.length) + ") ORDER BY CSM_MAP_NAME", ids);
		}
		return writeTable(sheet, headerStyle, null, new String[] { "Codeset Mapping", "Description", "Version", "Status" }, rows);
	}

	/**
	 * The map's orphan rows: with flag "Source" the rows that have a source but no target column,
	 * otherwise those with a target but no source. The columns are the grid header ids given
	 * (comma separated), titled by headerNames and read from the columns named by columnNames.
	 */
	public static void fillOrphanSheet(Sheet sheet, CellStyle headerStyle, String mapId, String orphanFlag, String headerIds, HashMap headerNames,
			HashMap columnNames) {
		boolean sourceOnly = "Source".equalsIgnoreCase(orphanFlag) || "src".equalsIgnoreCase(orphanFlag) || "orphanSources".equalsIgnoreCase(orphanFlag);
		List<String> titles = new ArrayList<String>();
		List<String> columns = new ArrayList<String>();
		List<String> known = specColumnNames();
		for (String id : headerIds.split(",")) {
			String column = columnNames.get(id.trim()) == null ? null : String.valueOf(columnNames.get(id.trim())).toUpperCase(Locale.ENGLISH);
			if (column != null && known.contains(column)) {
				columns.add(column);
				titles.add(headerNames.get(id.trim()) == null ? column : String.valueOf(headerNames.get(id.trim())));
			}
		}
		if (columns.isEmpty()) {
			columns.addAll(sourceOnly ? java.util.Arrays.asList("SRC_TABLE_NAME", "SRC_COLUMN_NAME") : java.util.Arrays.asList("TGT_TABLE_NAME", "TGT_COLUMN_NAME"));
			titles.addAll(columns);
		}
		String orphan = sourceOnly ? "(TGT_COLUMN_NAME IS NULL OR TGT_COLUMN_NAME = '') AND SRC_COLUMN_NAME IS NOT NULL AND SRC_COLUMN_NAME <> ''"
				: "(SRC_COLUMN_NAME IS NULL OR SRC_COLUMN_NAME = '') AND TGT_COLUMN_NAME IS NOT NULL AND TGT_COLUMN_NAME <> ''";
		writeTable(sheet, headerStyle, null, titles.toArray(new String[0]),
				tableRows("SELECT " + String.join(", ", columns) + " FROM MAPPING_SPECIFICATION WHERE MAP_ID = ? AND " + orphan + " ORDER BY ROW_ORDER",
						toInt(mapId)));
	}

	/**
	 * Saves the values of an uploaded tab (column name to value) into the map's columns. A failure
	 * is reported in the failures map under the tab name.
	 */
	private static Map<String, String> saveTab(String mapId, String userName, Map<String, String> values, String[][] columns, Map<String, String> failures,
			String tabName) {
		Map<String, String> result = failures == null ? new HashMap<String, String>() : failures;
		StringBuilder sql = new StringBuilder("UPDATE MAPPING_DETAILS SET LAST_MODIFIED_DATE_TIME = CURRENT_TIMESTAMP");
		List<Object> parameters = new ArrayList<Object>();
		for (String[] column : columns) {
			if (values.containsKey(column[0])) {
				sql.append(", ").append(column[1]).append(" = ?");
				parameters.add(values.get(column[0]));
			}
		}
		if (userName != null) {
			sql.append(", LAST_MODIFIED_BY = ?");
			parameters.add(userName);
		}
		sql.append(" WHERE MAP_ID = ?");
		parameters.add(toInt(mapId));
		try {
			update(sql.toString(), parameters.toArray());
		} catch (DaoException e) {
			result.put(tabName, tabName + " is not uploaded: " + e.getMessage());
		}
		return result;
	}

	/**
	 * The Map Spec Overview tab: name, version label, state and sub state (by name), job reference
	 * and description. userName is who uploads.
	 */
	public Map<String, String> importOverviewTab(String mapId, String userName, Hashtable<String, String> values, Map<String, String> failures,
			String tabName) throws DaoException {
		Map<String, String> known = new HashMap<String, String>(values);
		Map<String, String> result = failures == null ? new HashMap<String, String>() : failures;
		if (values.get("STATE NAME") != null) {
			String stateId = string("SELECT STATE_ID FROM MAPPING_STATES WHERE STATENAME = ?", values.get("STATE NAME"));
			if (stateId == null) {
				result.put(tabName, tabName + " is not uploaded: state " + values.get("STATE NAME") + " does not exist");
				return result;
			}
			known.put("STATE NAME", stateId);
		}
		if (values.get("SUB STATE NAME") != null) {
			String subStateId = string("SELECT SUBSTATE_ID FROM MAPPING_SUBSTATES WHERE SUBSTATENAME = ?", values.get("SUB STATE NAME"));
			if (subStateId == null) {
				result.put(tabName, tabName + " is not uploaded: sub state " + values.get("SUB STATE NAME") + " does not exist");
				return result;
			}
			known.put("SUB STATE NAME", subStateId);
		}
		return saveTab(mapId, userName, known, new String[][] { { "SPECIFICATION_NAME", "MAP_NAME" }, { "VERSION_LABEL", "VERSIONLABEL" },
				{ "STATE NAME", "STATUS_ID" }, { "SUB STATE NAME", "SUBSTATUS_ID" }, { "JOB_NAME_XREF", "JOB_XREF" },
				{ "MAPPING_DESCRIPTION", "MAP_DESCRIPTION" } }, result, tabName);
	}

	public Map<String, String> importTargetUpdateStrategyTab(String mapId, Hashtable<String, String> values, Map<String, String> failures, String tabName) {
		return saveTab(mapId, null, values, new String[][] { { "TARGET_UPDATE_STRATEGY", "TARGET_UPDATE_STRATEGY" },
				{ "TARGET_UPDATE_STRATEGY_DESCRIPTION", "TRRGET_UPGATE_STRATEGY_NOTES" } }, failures, tabName);
	}

	public Map<String, String> importTestNotesTab(String mapId, Hashtable<String, String> values, Map<String, String> failures, String tabName) {
		return saveTab(mapId, null, values, new String[][] { { "TESTING_DISPOSITION", "TEST_DISPOSITION" }, { "TESTING_NOTES", "TESTING_NOTES" } },
				failures, tabName);
	}

	/** The Level of Effort tab; both efforts must be numbers, otherwise the tab is reported as failed. */
	public Map<String, String> importLevelOfEffortTab(String mapId, Hashtable<String, String> values, Map<String, String> failures, String tabName) {
		Map<String, String> result = failures == null ? new HashMap<String, String>() : failures;
		for (String effort : new String[] { "PLANNED_LEVEL_OF_EFFORT", "ACTUAL_LEVEL_OF_EFFORT" }) {
			if (values.get(effort) != null && values.get(effort).trim().length() > 0 && toDouble(values.get(effort)) == null) {
				result.put(tabName, "PLANNED_LEVEL_OF_EFFORT and ACTUAL_LEVEL_OF_EFFORT values should be numbers");
				return result;
			}
		}
		return saveTab(mapId, null, values, new String[][] { { "PLANNED_LEVEL_OF_EFFORT", "PLAN_MAPPING_EFFORT" },
				{ "ACTUAL_LEVEL_OF_EFFORT", "ACTUAL_MAPPING_EFFORT" } }, result, tabName);
	}

	/** The User Defined tabs: USER_DEFINED_NOTES1 to 5. */
	public Map<String, String> importUserDefinedTabs(String mapId, Hashtable<String, String> values, Map<String, String> failures, String tabName) {
		String[][] columns = new String[5][];
		for (int i = 1; i <= 5; i++) {
			columns[i - 1] = new String[] { "USER_DEFINED_NOTES" + i, "USER_DEFINED" + i };
		}
		return saveTab(mapId, null, values, columns, failures, tabName);
	}

	/**
	 * The Assignments tab: role to its "ASSIGNED TO" and "STATUS" values. The map's assignments are
	 * replaced; a user who is not a resource of the project is reported as a failure of the tab.
	 */
	public Map<String, String> importAssignmentsTab(String projectId, String mapId, String userName, Map<String, Map<String, List>> assignments,
			Map<String, String> failures, String tabName) throws DaoException {
		Map<String, String> result = failures == null ? new HashMap<String, String>() : failures;
		ArrayList<MapUser> users = new ArrayList<MapUser>();
		for (Map.Entry<String, Map<String, List>> role : assignments.entrySet()) {
			List assignedTo = role.getValue().get("ASSIGNED TO");
			List status = role.getValue().get("STATUS");
			String user = assignedTo == null || assignedTo.isEmpty() ? "" : String.valueOf(assignedTo.get(0)).trim();
			if (user.length() == 0) {
				continue;
			}
			if (count("SELECT COUNT(*) FROM PROJECT_RESOURCES WHERE PROJ_ID = ? AND USER_ID = ?", toInt(projectId), user) == 0) {
				result.put(tabName, "User " + user + " is not assigned to the project");
				return result;
			}
			users.add(new MapUser(user, status == null || status.isEmpty() ? "" : String.valueOf(status.get(0)), role.getKey(), false));
		}
		saveAssignments(users, mapId, projectId, userName, null, null, null);
		return result;
	}

	/** A name not yet in the set: the name itself, else the name with the next free "_n" ending. */
	public String uniqueMapName(Set<String> names, String name) {
		if (!names.contains(name)) {
			return name;
		}
		int underscore = name.lastIndexOf('_');
		String base = underscore > 0 && name.substring(underscore + 1).matches("\\d+") ? name.substring(0, underscore) : name;
		int suffix = 1;
		while (names.contains(base + "_" + suffix)) {
			suffix++;
		}
		return base + "_" + suffix;
	}
}
