package unnamed;

import com.ads.api.beans.common.Node;
import com.ads.api.beans.csm.Codeset;
import com.ads.forms.CodesetManagerForm;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.codesetmanager.vo.CodesetMappingSpecVo;
import com.brivonix.codesetmanager.vo.CodesetVo;
import com.brivonix.codesetmanager.vo.CsmPublishEnvironments;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Codesets of the codeset manager (CSM_CODESET), their versions, publishing (CSM_PUBLISH_ENVIRONMENTS,
 * CSM_CODESET_PUBLISH_HISTORY) and their assignment to columns (ADS_OBJECT_CODESETS). The versions
 * of a codeset are rows with the same CATEGORY_ID and CODESET_NAME; the status of the latest is
 * Active, older ones are Passive, a retired codeset is Retire. Also holds the small JDBC helpers that
 * the other codeset manager DAOs of this package use.
 */
public class CodesetDao {

	private static final Logger logger = Logger.getLogger(CodesetDao.class);

	static final String ACTIVE = "Active";
	static final String PASSIVE = "Passive";
	static final String RETIRE = "Retire";

	static final String CODESET_SELECT = "SELECT CS.CODESET_ID, CS.CATEGORY_ID, CS.CODESET_NAME, CS.CODESET_DESC, CS.CODESET_VERSION, "
			+ "CS.CODESET_VERSION_LABEL, CS.CODESET_CHANGED_DESC, CS.CODESET_STATUS, CS.CODESET_PUBLISH_FLAG, CS.CODESET_LOCK_STATUS, "
			+ "CS.CODESET_LOCKED_BY, CS.PARENT_CODESET_ID, CS.CREATED_BY, CS.CREATED_DATE_TIME, CS.LAST_MODIFIED_BY, "
			+ "CS.LAST_MODIFIED_DATE_TIME, C.CATEGORY_NAME, C.PARENT_CATEGORY_ID FROM CSM_CODESET CS "
			+ "LEFT JOIN CSM_CATEGORY C ON C.CATEGORY_ID = CS.CATEGORY_ID ";

	/* ---------------------------------------------------------------- JDBC helpers */

	interface RowMapper<T> {
		T map(ResultSet rs) throws SQLException;
	}

	static void bind(PreparedStatement ps, Object... params) throws SQLException {
		for (int i = 0; i < params.length; i++)
			ps.setObject(i + 1, params[i]);
	}

	static <T> List<T> query(String sql, RowMapper<T> mapper, Object... params) throws DaoException {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<T> list = new ArrayList<T>();
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement(sql);
			bind(ps, params);
			rs = ps.executeQuery();
			while (rs.next())
				list.add(mapper.map(rs));
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Query failed: " + sql, e);
			throw new DaoException(e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return list;
	}

	/**
	 * Runs the query on the caller's connection, which stays open.
	 */
	static <T> List<T> query(Connection con, String sql, RowMapper<T> mapper, Object... params) throws SQLException {
		PreparedStatement ps = con.prepareStatement(sql);
		ResultSet rs = null;
		List<T> list = new ArrayList<T>();
		try {
			bind(ps, params);
			rs = ps.executeQuery();
			while (rs.next())
				list.add(mapper.map(rs));
		} finally {
			ADSConnectionPool.release(rs, ps);
		}
		return list;
	}

	/**
	 * Each row as a map of upper-case column label to its text ("" for null), in select order.
	 */
	static List<Map<String, String>> rows(String sql, Object... params) throws DaoException {
		return query(sql, rs -> {
			ResultSetMetaData md = rs.getMetaData();
			Map<String, String> row = new LinkedHashMap<String, String>();
			for (int i = 1; i <= md.getColumnCount(); i++)
				row.put(md.getColumnLabel(i).toUpperCase(), str(rs.getString(i)));
			return row;
		}, params);
	}

	/**
	 * The first column of the first row, or null.
	 */
	static String value(String sql, Object... params) throws DaoException {
		List<String> list = query(sql, rs -> rs.getString(1), params);
		return list.isEmpty() ? null : list.get(0);
	}

	static List<String> strings(String sql, Object... params) throws DaoException {
		return query(sql, rs -> rs.getString(1), params);
	}

	static List<Integer> ints(String sql, Object... params) throws DaoException {
		return query(sql, rs -> rs.getInt(1), params);
	}

	static int update(String sql, Object... params) throws DaoException {
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			int n = update(con, sql, params);
			if (!con.getAutoCommit())
				con.commit();
			return n;
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Update failed: " + sql, e);
			throw new DaoException(e);
		} finally {
			ADSConnectionPool.release(con);
		}
	}

	static int update(Connection con, String sql, Object... params) throws SQLException {
		PreparedStatement ps = con.prepareStatement(sql);
		try {
			bind(ps, params);
			return ps.executeUpdate();
		} finally {
			ADSConnectionPool.release(ps);
		}
	}

	/**
	 * Inserts a row on the caller's connection and returns its generated key.
	 */
	static int insert(Connection con, String sql, Object... params) throws SQLException {
		PreparedStatement ps = con.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
		ResultSet rs = null;
		try {
			bind(ps, params);
			ps.executeUpdate();
			rs = ps.getGeneratedKeys();
			return rs.next() ? rs.getInt(1) : -1;
		} finally {
			ADSConnectionPool.release(rs, ps);
		}
	}

	static int insert(String sql, Object... params) throws DaoException {
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			int id = insert(con, sql, params);
			if (!con.getAutoCommit())
				con.commit();
			return id;
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Insert failed: " + sql, e);
			throw new DaoException(e);
		} finally {
			ADSConnectionPool.release(con);
		}
	}

	/**
	 * "?,?,?" for n values; "NULL" for none, so that "IN (NULL)" matches nothing.
	 */
	static String marks(int n) {
		if (n == 0)
			return "NULL";
		StringBuilder sb = new StringBuilder("?");
		for (int i = 1; i < n; i++)
			sb.append(",?");
		return sb.toString();
	}

	/**
	 * Ids given as numbers or text ("12", " 12") as Integers, skipping blanks.
	 */
	static Integer[] intIds(Collection<?> ids) {
		List<Integer> list = new ArrayList<Integer>();
		for (Object o : ids)
			if (o != null && !String.valueOf(o).trim().isEmpty())
				list.add(Integer.valueOf(String.valueOf(o).trim()));
		return list.toArray(new Integer[0]);
	}

	/**
	 * "[1, 2]" or "1,2" as the list of its ids.
	 */
	static List<String> split(String ids) {
		List<String> list = new ArrayList<String>();
		if (ids != null)
			for (String s : ids.replace("[", "").replace("]", "").split(","))
				if (!s.trim().isEmpty())
					list.add(s.trim());
		return list;
	}

	static int toInt(String s) {
		try {
			return s == null ? 0 : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String str(String s) {
		return s == null ? "" : s;
	}

	static Timestamp now() {
		return new Timestamp(System.currentTimeMillis());
	}

	/**
	 * A date column as text in the given pattern, "" for null.
	 */
	static String date(ResultSet rs, String column, String pattern) throws SQLException {
		Timestamp t = rs.getTimestamp(column);
		return t == null ? "" : new SimpleDateFormat(pattern).format(t);
	}

	static String auditDate(ResultSet rs, String column) throws SQLException {
		return date(rs, column, "yyyy-MM-dd HH:mm:ss.SSS");
	}

	/**
	 * A workbook of one sheet: the header row, then one row a record.
	 */
	static Workbook workbook(String sheetName, List<String> headers, List<List<String>> records) {
		Workbook workbook = new XSSFWorkbook();
		Sheet sheet = workbook.createSheet(sheetName);
		sheet.setDefaultColumnWidth(25);
		List<List<String>> all = new ArrayList<List<String>>();
		all.add(headers);
		all.addAll(records);
		for (int r = 0; r < all.size(); r++) {
			Row row = sheet.createRow(r);
			for (int c = 0; c < all.get(r).size(); c++)
				row.createCell(c).setCellValue(str(all.get(r).get(c)));
		}
		return workbook;
	}

	static CodesetVo toCodesetVo(ResultSet rs) throws SQLException {
		CodesetVo vo = new CodesetVo();
		vo.setCodesetId(rs.getString("CODESET_ID"));
		vo.setCategoryId(rs.getString("CATEGORY_ID"));
		vo.setCodesetName(rs.getString("CODESET_NAME"));
		vo.setDescription(str(rs.getString("CODESET_DESC")));
		vo.setCodesetversion(rs.getString("CODESET_VERSION"));
		vo.setCodesetversionlabel(str(rs.getString("CODESET_VERSION_LABEL")));
		vo.setCodesetchangeddesc(str(rs.getString("CODESET_CHANGED_DESC")));
		vo.setCodesetstatus(rs.getString("CODESET_STATUS"));
		vo.setCodesetpublishflag(rs.getString("CODESET_PUBLISH_FLAG") == null ? "N" : rs.getString("CODESET_PUBLISH_FLAG"));
		vo.setIsAnyPublished(vo.getCodesetpublishflag());
		vo.setCodesetLockStatus(str(rs.getString("CODESET_LOCK_STATUS")));
		vo.setCodesetLockedBy(str(rs.getString("CODESET_LOCKED_BY")));
		vo.setParentCodesetId(rs.getString("PARENT_CODESET_ID"));
		vo.setCreateBy(rs.getString("CREATED_BY"));
		vo.setCreatedDate(auditDate(rs, "CREATED_DATE_TIME"));
		vo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
		vo.setLastModifiedDate(auditDate(rs, "LAST_MODIFIED_DATE_TIME"));
		vo.setCategoryName(rs.getString("CATEGORY_NAME"));
		vo.setParentCategoryId(rs.getString("PARENT_CATEGORY_ID"));
		return vo;
	}

	static List<CodesetVo> codesets(String where, Object... params) throws DaoException {
		return query(CODESET_SELECT + where, CodesetDao::toCodesetVo, params);
	}

	/* ---------------------------------------------------------------- codesets */

	/**
	 * Adds a codeset (version 1.00, Active) to the category and sets its new id on the vo and
	 * the status.
	 */
	public static RequestStatus saveCodeset(CodesetVo codesetVo, String categoryId) throws DaoException {
		codesetVo.setCategoryId(categoryId);
		int id = insert("INSERT INTO CSM_CODESET (CATEGORY_ID, CODESET_NAME, CODESET_DESC, CODESET_VERSION, CODESET_STATUS, "
				+ "CODESET_PUBLISH_FLAG, CREATED_BY, CREATED_DATE_TIME, LAST_MODIFIED_BY, LAST_MODIFIED_DATE_TIME) VALUES (?,?,?,?,?,?,?,?,?,?)",
				toInt(categoryId), codesetVo.getCodesetName().trim(), str(codesetVo.getDescription()), codesetVo.getCodesetversion(), ACTIVE, "N",
				codesetVo.getCreateBy(), now(), codesetVo.getLastModifiedBy(), now());
		RequestStatus status = new RequestStatus(id > 0, id > 0 ? "Codeset created" : "Create failed");
		status.setId(String.valueOf(id));
		codesetVo.setCodesetId(String.valueOf(id));
		return status;
	}

	/**
	 * The current (not retired, not passive) codesets of every category.
	 */
	public static List getAllCodesets() throws DaoException {
		return codesets("WHERE CS.CODESET_STATUS = ? ORDER BY C.CATEGORY_NAME, CS.CODESET_NAME", ACTIVE);
	}

	/**
	 * The codesets of a category that are not retired, latest versions first. The callers pass
	 * their purpose ("validation", "codesFlag") as the second argument; every purpose gets the
	 * same list.
	 */
	public static List<CodesetVo> getCodesets(String categoryId, String purpose) throws DaoException {
		return codesets("WHERE CS.CATEGORY_ID = ? AND CS.CODESET_STATUS <> ? ORDER BY CS.CODESET_NAME, CS.CODESET_VERSION DESC",
				toInt(categoryId), RETIRE);
	}

	public static CodesetVo getCodeset(String codesetId) throws DaoException {
		List<CodesetVo> list = codesets("WHERE CS.CODESET_ID = ?", toInt(codesetId));
		return list.isEmpty() ? new CodesetVo() : list.get(0);
	}

	/**
	 * Saves the codeset: updates the name and description of an existing one (codesetId set),
	 * else adds it to its category.
	 */
	public static RequestStatus addCodeset(CodesetVo vo) throws DaoException {
		if (vo.getCodesetId() == null || "".equals(vo.getCodesetId().trim()))
			return saveCodeset(vo, vo.getCategoryId());
		int n = update("UPDATE CSM_CODESET SET CODESET_NAME = ?, CODESET_DESC = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATE_TIME = ? WHERE CODESET_ID = ?",
				vo.getCodesetName().trim(), str(vo.getDescription()), vo.getLastModifiedBy(), now(), toInt(vo.getCodesetId()));
		RequestStatus status = new RequestStatus(n > 0, n > 0 ? "Codeset updated" : "Update failed");
		status.setId(vo.getCodesetId());
		return status;
	}

	/**
	 * The name of the codeset, "" when there is none.
	 */
	public static String getCodesetValue(String codesetId) throws DaoException {
		return str(value("SELECT CODESET_NAME FROM CSM_CODESET WHERE CODESET_ID = ?", toInt(codesetId)));
	}

	private static List<String> codesetRecord(CodesetVo vo) {
		return Arrays.asList(vo.getCategoryName(), vo.getCodesetName(), vo.getDescription(), vo.getCodesetversion(), vo.getCodesetversionlabel(),
				vo.getCodesetstatus(), vo.getCodesetpublishflag(), vo.getCreateBy(), vo.getCreatedDate(), vo.getLastModifiedBy(), vo.getLastModifiedDate());
	}

	private static final List<String> CODESET_HEADERS = Arrays.asList("Category Name", "Codeset Name", "Description", "Version", "Version Label",
			"Status", "Published", "Created By", "Created Date", "Last Modified By", "Last Modified Date");

	public static Workbook exportCodesetsToExcel(String categoryId) throws DaoException {
		List<List<String>> records = new ArrayList<List<String>>();
		for (CodesetVo vo : getCodesets(categoryId, "export"))
			records.add(codesetRecord(vo));
		return workbook("Code Sets", CODESET_HEADERS, records);
	}

	/**
	 * Every version of the codeset's name in its category.
	 */
	public static Workbook exportCodesetVersionsToExcel(String codesetId) throws DaoException {
		List<List<String>> records = new ArrayList<List<String>>();
		for (CodesetVo vo : getMatchingCodesets(getCodeset(codesetId)))
			records.add(codesetRecord(vo));
		return workbook("Code Set Versions", CODESET_HEADERS, records);
	}

	/**
	 * The rows of a code mapping given as "mapId-mapName" (the id decides).
	 */
	public static LinkedList getMappingSpec(String mapIdAndName) throws DaoException {
		String mapId = mapIdAndName.indexOf('-') < 0 ? mapIdAndName : mapIdAndName.substring(0, mapIdAndName.indexOf('-'));
		LinkedList<CodesetMappingSpecVo> list = new LinkedList<CodesetMappingSpecVo>();
		list.addAll(CodeMappingService.specs("WHERE S.CSM_MAP_ID = ? AND COALESCE(S.CSM_MAP_DELETE_FLAG, 'N') <> 'Y' ORDER BY S.CSM_MAP_SEQUENCE_ID",
				toInt(mapId)));
		return list;
	}

	/**
	 * Every codeset of the category, all versions and statuses.
	 */
	public static List<CodesetVo> getCodesetsForCategory(String categoryId) throws DaoException {
		return codesets("WHERE CS.CATEGORY_ID = ? ORDER BY CS.CODESET_NAME, CS.CODESET_VERSION", toInt(categoryId));
	}

	public static boolean isCodesetPublished(String codesetId) throws DaoException {
		return "Y".equalsIgnoreCase(value("SELECT CODESET_PUBLISH_FLAG FROM CSM_CODESET WHERE CODESET_ID = ?", toInt(codesetId)));
	}

	/**
	 * The codeset with its latest version number among the versions of its name.
	 */
	public static CodesetVo getCodesetVersionDetails(String codesetId) throws DaoException {
		CodesetVo vo = getCodeset(codesetId);
		String latest = value("SELECT MAX(CODESET_VERSION) FROM CSM_CODESET WHERE CATEGORY_ID = ? AND CODESET_NAME = ?", toInt(vo.getCategoryId()),
				vo.getCodesetName());
		if (latest != null)
			vo.setCodesetversion(latest);
		return vo;
	}

	/**
	 * Inserts a copy of the codeset row with the given name, category, version and status on the
	 * connection, copies its code values to it and returns the new id.
	 */
	private static int copyCodeset(Connection con, CodesetVo source, String categoryId, String name, String version, String label, String changedDesc,
			String userId) throws SQLException {
		int id = insert(con, "INSERT INTO CSM_CODESET (CATEGORY_ID, CODESET_NAME, CODESET_DESC, CODESET_VERSION, CODESET_VERSION_LABEL, "
				+ "CODESET_CHANGED_DESC, CODESET_STATUS, CODESET_PUBLISH_FLAG, PARENT_CODESET_ID, CREATED_BY, CREATED_DATE_TIME, LAST_MODIFIED_BY, "
				+ "LAST_MODIFIED_DATE_TIME) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)", toInt(categoryId), name, str(source.getDescription()), version, str(label),
				str(changedDesc), ACTIVE, "N", toInt(source.getCodesetId()), userId, now(), userId, now());
		update(con, "INSERT INTO CSM_CODE_VALUE (CODESET_ID, CATEGORY_ID, CODE_NAME, CODE_VALUE, CODE_STND_VALUE, CODE_DESC, SYSTEM_ID, SYSTEM_NAME, "
				+ "SYSTEM_ENV_NAME, START_DATE, END_DATE, ACTIVE_FLAG, DELETE_FLAG, " + CodeDao.UDF_COLUMNS + ", CREATED_BY, CREATED_DATE_TIME, "
				+ "LAST_MODIFIED_BY, LAST_MODIFIED_DATE_TIME) SELECT ?, ?, CODE_NAME, CODE_VALUE, CODE_STND_VALUE, CODE_DESC, SYSTEM_ID, SYSTEM_NAME, "
				+ "SYSTEM_ENV_NAME, START_DATE, END_DATE, ACTIVE_FLAG, DELETE_FLAG, " + CodeDao.UDF_COLUMNS + ", ?, ?, ?, ? FROM CSM_CODE_VALUE "
				+ "WHERE CODESET_ID = ?", id, toInt(categoryId), userId, now(), userId, now(), toInt(source.getCodesetId()));
		return id;
	}

	/**
	 * Makes the new version the only Active one among the versions of its name.
	 */
	private static void makeCurrent(Connection con, int codesetId, String categoryId, String name) throws SQLException {
		update(con, "UPDATE CSM_CODESET SET CODESET_STATUS = ? WHERE CATEGORY_ID = ? AND CODESET_NAME = ? AND CODESET_ID <> ? AND CODESET_STATUS = ?",
				PASSIVE, toInt(categoryId), name, codesetId, ACTIVE);
	}

	private static RequestStatus newVersion(String sourceCodesetId, String categoryId, String name, String version, String label, String changedDesc,
			String userId) throws DaoException {
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			CodesetVo source = getCodeset(sourceCodesetId);
			String codesetName = name == null || "".equals(name.trim()) ? source.getCodesetName() : name.trim();
			String category = categoryId == null || "".equals(categoryId.trim()) ? source.getCategoryId() : categoryId;
			int id = copyCodeset(con, source, category, codesetName, version, label, changedDesc, userId);
			makeCurrent(con, id, category, codesetName);
			if (!con.getAutoCommit())
				con.commit();
			RequestStatus status = new RequestStatus(true, "Codeset version created");
			status.setId(String.valueOf(id));
			return status;
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured in newVersion", e);
			throw new DaoException(e);
		} finally {
			ADSConnectionPool.release(con);
		}
	}

	/**
	 * Creates a new version of the form's codeset (version, label and changed description of the
	 * form) with a copy of its code values; the older versions become Passive.
	 */
	public RequestStatus saveCodesetVersionDetails(CodesetManagerForm csmForm, UserDetails userDetails) throws DaoException {
		return newVersion(csmForm.getCodesetId(), csmForm.getCategoryId(), csmForm.getCodesetName(), csmForm.getCodesetversion(),
				csmForm.getCodesetversionlabel(), csmForm.getCodesetchangeddesc(), userDetails != null ? userDetails.getUserId() : csmForm.getCreatedBy());
	}

	/**
	 * The versions of the codesets with this name; the passive (older) ones only when asked.
	 */
	public static List<CodesetVo> getCodesetsForVersion(String codesetName, boolean bisPassive) throws DaoException {
		return codesets("WHERE CS.CODESET_NAME = ? AND CS.CODESET_STATUS = ? ORDER BY CS.CODESET_VERSION DESC", codesetName, bisPassive ? PASSIVE : ACTIVE);
	}

	/**
	 * The passive (older) versions of the category's codesets; from the code catalog, those of
	 * every category.
	 */
	public static List<CodesetVo> getPassiveCodesets(String categoryId, String userId, boolean isfromCodeCatalog) throws DaoException {
		if (isfromCodeCatalog)
			return codesets("WHERE CS.CODESET_STATUS = ? ORDER BY CS.CODESET_NAME, CS.CODESET_VERSION DESC", PASSIVE);
		return codesets("WHERE CS.CATEGORY_ID = ? AND CS.CODESET_STATUS = ? ORDER BY CS.CODESET_NAME, CS.CODESET_VERSION DESC", toInt(categoryId), PASSIVE);
	}

	/**
	 * Saves the name and description of the form's codeset.
	 */
	public static RequestStatus saveCodesetForm(CodesetManagerForm csmForm) throws DaoException {
		int n = update("UPDATE CSM_CODESET SET CODESET_NAME = ?, CODESET_DESC = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATE_TIME = ? WHERE CODESET_ID = ?",
				csmForm.getCodesetName().trim(), str(csmForm.getCodesetDesc()), csmForm.getCreatedBy(), now(), toInt(csmForm.getCodesetId()));
		RequestStatus status = new RequestStatus(n > 0, n > 0 ? "Codeset saved" : "Update failed");
		status.setId(csmForm.getCodesetId());
		return status;
	}

	public static RequestStatus addPublishEnvironment(CodesetManagerForm csmForm) throws DaoException {
		int id = insert("INSERT INTO CSM_PUBLISH_ENVIRONMENTS (ENVIRONMENT_NAME, CREATED_BY, CREATED_DATE_TIME) VALUES (?,?,?)",
				csmForm.getEnvironmentName().trim(), csmForm.getCreatedBy(), now());
		RequestStatus status = new RequestStatus(id > 0, id > 0 ? "Environment added" : "Create failed");
		status.setId(String.valueOf(id));
		return status;
	}

	/**
	 * The publish history of the codeset, one row an environment it was published to.
	 */
	public static List getPublishedCodesets(String codesetId) throws DaoException {
		return rows("SELECT H.CODESET_ID, H.CODESET_VERSION, H.ENVIRONMENT_ID, E.ENVIRONMENT_NAME, H.PUBLISHED_BY, H.PUBLISHED_DATE_TIME "
				+ "FROM CSM_CODESET_PUBLISH_HISTORY H LEFT JOIN CSM_PUBLISH_ENVIRONMENTS E ON E.ENVIRONMENT_ID = H.ENVIRONMENT_ID WHERE H.CODESET_ID = ?",
				toInt(codesetId));
	}

	/**
	 * The active codesets whose publish flag is the given one, each with its passive versions in
	 * codesetList and, when it is configured for the object type, the configuration id.
	 */
	public static List<CodesetVo> getPublishedCodesets(String publishflag, String branchobjecttype) throws DaoException {
		return withArchivesAndConfiguration(codesets("WHERE CS.CODESET_STATUS = ? AND CS.CODESET_PUBLISH_FLAG = ? ORDER BY CS.CODESET_NAME", ACTIVE,
				publishflag), publishflag, branchobjecttype, false);
	}

	/**
	 * Like getPublishedCodesets, but only the codesets configured for the object type.
	 */
	public static List<CodesetVo> getPublishedCodesetsByObjectTypeId(String objectType, String publishflag) throws DaoException {
		return withArchivesAndConfiguration(codesets("WHERE CS.CODESET_STATUS = ? AND CS.CODESET_PUBLISH_FLAG = ? ORDER BY CS.CODESET_NAME", ACTIVE,
				publishflag), publishflag, objectType, true);
	}

	private static List<CodesetVo> withArchivesAndConfiguration(List<CodesetVo> active, String publishflag, String objectType, boolean configuredOnly)
			throws DaoException {
		Map<String, String> configured = new HashMap<String, String>();
		for (Map<String, String> row : rows("SELECT ID, CODESET_ID FROM ADS_CODESET_CONFIGURATION WHERE OBJECT_TYPE_ID = ?", toInt(objectType)))
			configured.put(row.get("CODESET_ID"), row.get("ID"));
		List<CodesetVo> passive = codesets("WHERE CS.CODESET_STATUS = ? AND CS.CODESET_PUBLISH_FLAG = ? ORDER BY CS.CODESET_VERSION DESC", PASSIVE,
				publishflag);
		List<CodesetVo> result = new ArrayList<CodesetVo>();
		for (CodesetVo vo : active) {
			vo.setConfigurationId(configured.get(vo.getCodesetId()));
			List<CodesetVo> archives = new ArrayList<CodesetVo>();
			for (CodesetVo p : passive)
				if (p.getCategoryId().equals(vo.getCategoryId()) && p.getCodesetName().equals(vo.getCodesetName())) {
					p.setConfigurationId(configured.get(p.getCodesetId()));
					archives.add(p);
				}
			vo.setCodesetList(archives);
			if (!configuredOnly || vo.getConfigurationId() != null)
				result.add(vo);
		}
		return result;
	}

	public static List<CsmPublishEnvironments> getAllPublishEnvironments() throws DaoException {
		return query("SELECT ENVIRONMENT_ID, ENVIRONMENT_NAME, CREATED_BY, CREATED_DATE_TIME, MODIFIED_BY, MODIFIED_DATE_TIME FROM CSM_PUBLISH_ENVIRONMENTS "
				+ "ORDER BY ENVIRONMENT_NAME", CodesetDao::toEnvironment);
	}

	static CsmPublishEnvironments toEnvironment(ResultSet rs) throws SQLException {
		CsmPublishEnvironments env = new CsmPublishEnvironments();
		env.setEnvironmentId(rs.getInt("ENVIRONMENT_ID"));
		env.setEnvironmentName(rs.getString("ENVIRONMENT_NAME"));
		env.setCreatedBy(rs.getString("CREATED_BY"));
		env.setCreatedDate(auditDate(rs, "CREATED_DATE_TIME"));
		env.setModifiedBy(rs.getString("MODIFIED_BY"));
		env.setModifiedDate(auditDate(rs, "MODIFIED_DATE_TIME"));
		return env;
	}

	/**
	 * Publishes the form's codeset to the environments named in associatedEnvironemts (comma
	 * separated): sets its publish flag and records one history row an environment.
	 */
	public RequestStatus savePublishedCodeset(CodesetManagerForm csmForm, String userId, UserDetails userDetails) throws DaoException {
		CodesetVo codeset = getCodeset(csmForm.getCodesetId());
		update("UPDATE CSM_CODESET SET CODESET_PUBLISH_FLAG = 'Y', LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATE_TIME = ? WHERE CODESET_ID = ?", userId, now(),
				toInt(csmForm.getCodesetId()));
		for (String envName : split(csmForm.getAssociatedEnvironemts())) {
			String envId = value("SELECT ENVIRONMENT_ID FROM CSM_PUBLISH_ENVIRONMENTS WHERE ENVIRONMENT_NAME = ?", envName);
			if (envId != null)
				update("INSERT INTO CSM_CODESET_PUBLISH_HISTORY (CODESET_ID, CODESET_VERSION, ENVIRONMENT_ID, PUBLISHED_BY, PUBLISHED_DATE_TIME) "
						+ "VALUES (?,?,?,?,?)", toInt(csmForm.getCodesetId()), codeset.getCodesetversion(), toInt(envId), userId, now());
		}
		RequestStatus status = new RequestStatus(true, "Codeset published");
		status.setId(csmForm.getCodesetId());
		return status;
	}

	/**
	 * The published, active codesets assigned to the column.
	 */
	public static List<CodesetVo> getActivePublishedCodesets(int columnId) throws DaoException {
		return codesets("JOIN ADS_OBJECT_CODESETS OC ON OC.CODESET_ID = CS.CODESET_ID WHERE OC.OBJECT_TYPE = 'SM_COLUMN' AND OC.OBJECT_ID = ? "
				+ "AND CS.CODESET_STATUS = ? AND CS.CODESET_PUBLISH_FLAG = 'Y' ORDER BY CS.CODESET_NAME", String.valueOf(columnId), ACTIVE);
	}

	/**
	 * The published passive versions of the codesets assigned to the column, or, when no column
	 * is given, to the parent node (parentType: 0 table, else environment).
	 */
	public static List<CodesetVo> getPublishedArchiveCodesets(int columnId, int parentType, int parentId) throws DaoException {
		String object = columnId > 0 ? "OC.OBJECT_TYPE = 'SM_COLUMN' AND OC.OBJECT_ID = ?" : "OC.OBJECT_TYPE = ? AND OC.OBJECT_ID = ?";
		Object[] params = columnId > 0 ? new Object[] { String.valueOf(columnId), PASSIVE }
				: new Object[] { parentType == 0 ? "SM_TABLE" : "SM_ENVIRONMENT", String.valueOf(parentId), PASSIVE };
		return codesets("WHERE CS.CODESET_PUBLISH_FLAG = 'Y' AND EXISTS (SELECT 1 FROM CSM_CODESET A JOIN ADS_OBJECT_CODESETS OC ON OC.CODESET_ID = A.CODESET_ID "
				+ "WHERE A.CATEGORY_ID = CS.CATEGORY_ID AND A.CODESET_NAME = CS.CODESET_NAME AND " + object + ") AND CS.CODESET_STATUS = ? "
				+ "ORDER BY CS.CODESET_NAME, CS.CODESET_VERSION DESC", params);
	}

	/**
	 * Copies the codeset (sourceCodesetId) with its code values into the vo's category under the
	 * vo's name, as version 1.00.
	 */
	public RequestStatus pasteCodeset(CodesetVo codesetVo, String sourceCodesetId, UserDetails userDetails) throws DaoException {
		return newVersion(sourceCodesetId, codesetVo.getCategoryId(), codesetVo.getCodesetName(), "1.00", "", "",
				userDetails != null ? userDetails.getUserId() : codesetVo.getCreateBy());
	}

	/**
	 * Copies the codeset (sourceCodesetId) as a new version of the form's codeset: the form's
	 * category, name, version, label and changed description.
	 */
	public RequestStatus pasteCodesetAndCreateVersion(CodesetManagerForm csmForm, String sourceCodesetId, UserDetails userDetails) throws DaoException {
		return newVersion(sourceCodesetId, csmForm.getCategoryId(), csmForm.getCodesetName(), csmForm.getCodesetversion(), csmForm.getCodesetversionlabel(),
				csmForm.getCodesetchangeddesc(), userDetails != null ? userDetails.getUserId() : csmForm.getCreatedBy());
	}

	public static List getCodesetsByCategoryId(int categoryId) throws DaoException {
		return codesets("WHERE CS.CATEGORY_ID = ? ORDER BY CS.CODESET_NAME", categoryId);
	}

	/**
	 * The versions of the vo's codeset: the codesets of its category with its name.
	 */
	public static List<CodesetVo> getMatchingCodesets(CodesetVo vo) throws DaoException {
		return codesets("WHERE CS.CATEGORY_ID = ? AND UPPER(CS.CODESET_NAME) = ? ORDER BY CS.CODESET_VERSION DESC", toInt(vo.getCategoryId()),
				str(vo.getCodesetName()).trim().toUpperCase());
	}

	/**
	 * True when the codeset exists and is not retired.
	 */
	public static boolean isCodesetValid(CodesetVo vo) throws DaoException {
		String status = value("SELECT CODESET_STATUS FROM CSM_CODESET WHERE CODESET_ID = ?", toInt(vo.getCodesetId()));
		return status != null && !RETIRE.equalsIgnoreCase(status);
	}

	/**
	 * "category/codeset(version)", "" when there is no such codeset.
	 */
	public static String getCodesetIdentifier(String codesetId) throws DaoException {
		CodesetVo vo = getCodeset(codesetId);
		return vo.getCodesetId() == null ? "" : vo.getCategoryName() + "/" + vo.getCodesetName() + "(" + vo.getCodesetversion() + ")";
	}

	/**
	 * Clears the publish flag of the codeset and its publish history.
	 */
	public static RequestStatus unPublishCodeset(CodesetVo codesetVo) throws DaoException {
		int n = update("UPDATE CSM_CODESET SET CODESET_PUBLISH_FLAG = 'N', LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATE_TIME = ? WHERE CODESET_ID = ?",
				codesetVo.getLastModifiedBy(), now(), toInt(codesetVo.getCodesetId()));
		update("DELETE FROM CSM_CODESET_PUBLISH_HISTORY WHERE CODESET_ID = ?", toInt(codesetVo.getCodesetId()));
		return new RequestStatus(n > 0, n > 0 ? "Codeset unpublished" : "Update failed");
	}

	public static boolean hasPublishedCodesets() throws DaoException {
		return !"0".equals(value("SELECT COUNT(*) FROM CSM_CODESET WHERE CODESET_PUBLISH_FLAG = 'Y'"));
	}

	/**
	 * The versions of the codesets of a category (the callers pass the category id), not retired.
	 */
	public List<CodesetVo> getCodesetsByName(String categoryId) {
		try {
			return codesets("WHERE CS.CATEGORY_ID = ? AND CS.CODESET_STATUS <> ? ORDER BY CS.CODESET_NAME, CS.CODESET_VERSION DESC", toInt(categoryId),
					RETIRE);
		} catch (DaoException e) {
			return new ArrayList<CodesetVo>();
		}
	}

	/**
	 * The first column of each row of the given select, as ints (empty on error).
	 */
	public List<Integer> executeQuery(String sql) {
		try {
			return ints(sql);
		} catch (DaoException e) {
			return new ArrayList<Integer>();
		}
	}

	/**
	 * Runs the given update; the status says how many rows it changed.
	 */
	public RequestStatus executeUpdate(String sql) {
		try {
			int n = update(sql);
			return new RequestStatus(true, n + " row(s) updated");
		} catch (DaoException e) {
			return new RequestStatus(false, e.getMessage());
		}
	}

	/**
	 * The codesets with these ids (Integers or text).
	 */
	public List<CodesetVo> getCodesetVersionsById(List codesetIds) {
		try {
			Integer[] ids = intIds(codesetIds);
			return codesets("WHERE CS.CODESET_ID IN (" + marks(ids.length) + ")", (Object[]) ids);
		} catch (DaoException e) {
			return new ArrayList<CodesetVo>();
		}
	}

	/**
	 * Retires the codesets with these ids.
	 */
	public RequestStatus updateCodesetsStatus(List codesetIds) {
		try {
			Integer[] ids = intIds(codesetIds);
			List<Object> params = new ArrayList<Object>(Arrays.asList(RETIRE, now()));
			params.addAll(Arrays.asList(ids));
			int n = update("UPDATE CSM_CODESET SET CODESET_STATUS = ?, LAST_MODIFIED_DATE_TIME = ? WHERE CODESET_ID IN (" + marks(ids.length) + ")",
					params.toArray());
			return new RequestStatus(true, n + " codeset(s) retired");
		} catch (DaoException e) {
			return new RequestStatus(false, e.getMessage());
		}
	}

	/**
	 * Succeeds when any of the codesets has the given status (Retire, Passive, Active); its id
	 * lists those codesets' ids.
	 */
	public RequestStatus updateCodesetsStatus(List<Integer> codesetIds, String status) throws DaoException {
		List<Object> params = new ArrayList<Object>(codesetIds);
		params.add(status.toUpperCase());
		List<String> found = strings("SELECT CODESET_ID FROM CSM_CODESET WHERE CODESET_ID IN (" + marks(codesetIds.size()) + ") AND UPPER(CODESET_STATUS) = ? ORDER BY CODESET_ID",
				params.toArray());
		RequestStatus result = new RequestStatus(!found.isEmpty(), found.size() + " codeset(s) with status " + status);
		result.setId(String.join(",", found));
		return result;
	}

	/**
	 * The code values of the codeset, without those logically deleted. When a column is given,
	 * only if the codeset is assigned to it.
	 */
	public List<CodeVo> getCodesForCodeset(String codesetId, String columnId) {
		try {
			if (columnId != null && !"".equals(columnId.trim()) && value("SELECT CODESET_ID FROM ADS_OBJECT_CODESETS WHERE OBJECT_TYPE = 'SM_COLUMN' "
					+ "AND OBJECT_ID = ? AND CODESET_ID = ?", columnId.trim(), toInt(codesetId)) == null)
				return new ArrayList<CodeVo>();
			return CodeDao.codes("WHERE V.CODESET_ID = ? AND COALESCE(V.DELETE_FLAG, 'N') <> 'Y' ORDER BY V.CODE_ID", toInt(codesetId));
		} catch (DaoException e) {
			return new ArrayList<CodeVo>();
		}
	}

	/**
	 * The categories (by id, any form such as "[1, 2]") with their codesets; with withCodeValues
	 * each codeset also holds its code values. Runs on the caller's connection.
	 */
	public static List<CodesetVo> getCodesetsWithConnection(String categoryIds, boolean withCodeValues, Connection conn, boolean isMatchAll)
			throws DaoException {
		try {
			Integer[] ids = intIds(split(categoryIds));
			List<CodesetVo> codesets = query(conn, CODESET_SELECT + "WHERE CS.CATEGORY_ID IN (" + marks(ids.length) + ")", CodesetDao::toCodesetVo,
					(Object[]) ids);
			if (withCodeValues)
				for (CodesetVo codeset : codesets)
					codeset.setCodeVos(query(conn, CodeDao.CODE_SELECT + "WHERE V.CODESET_ID = ?", CodeDao::toCodeVo, toInt(codeset.getCodesetId())));
			return codesets;
		} catch (SQLException e) {
			throw new DaoException(e);
		}
	}

	/**
	 * Adds the codesets to their categories on the caller's connection, committing when asked.
	 */
	public static RequestStatus saveCodesetsWithConnection(List<CodesetVo> codesets, Connection conn, boolean commit) throws DaoException {
		try {
			for (CodesetVo vo : codesets) {
				int id = insert(conn, "INSERT INTO CSM_CODESET (CATEGORY_ID, CODESET_NAME, CODESET_DESC, CODESET_VERSION, CODESET_STATUS, CODESET_PUBLISH_FLAG, "
						+ "CREATED_BY, CREATED_DATE_TIME, LAST_MODIFIED_BY, LAST_MODIFIED_DATE_TIME) VALUES (?,?,?,?,?,?,?,?,?,?)", toInt(vo.getCategoryId()),
						vo.getCodesetName(), str(vo.getDescription()), vo.getCodesetversion(), ACTIVE, "N", vo.getCreateBy(), now(), vo.getCreateBy(), now());
				vo.setCodesetId(String.valueOf(id));
			}
			if (commit && !conn.getAutoCommit())
				conn.commit();
			return new RequestStatus(true, codesets.size() + " codeset(s) saved");
		} catch (SQLException e) {
			throw new DaoException(e);
		}
	}

	/**
	 * The code values of one codeset (or, without a codeset id, of every codeset of the category)
	 * as rows keyed by the export headers of CodesetHelper.createCodesetSheet.
	 */
	public List<Map<String, String>> getCodesForCodesetRows(String categoryId, String codesetId) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		try {
			boolean one = codesetId != null && !"".equals(codesetId.trim());
			for (CodeVo code : CodeDao.codes((one ? "WHERE V.CODESET_ID = ?" : "WHERE CS.CATEGORY_ID = ?") + " AND COALESCE(V.DELETE_FLAG, 'N') <> 'Y' "
					+ "ORDER BY CS.CODESET_NAME, V.CODE_ID", one ? toInt(codesetId) : toInt(categoryId))) {
				Map<String, String> row = new LinkedHashMap<String, String>();
				row.put("codeName", code.getCodeName());
				row.put("codeValue", code.getCodeValue());
				row.put("codeDesc", code.getDescription());
				row.put("systemEnvName", "".equals(code.getSystemEnvName()) ? code.getSystemName() : code.getSystemName() + "/" + code.getSystemEnvName());
				row.put("codesetName", code.getCodesetName());
				row.put("codesetVersion", code.getCodesetVersion());
				row.put("codesetPublished", str(value("SELECT CODESET_PUBLISH_FLAG FROM CSM_CODESET WHERE CODESET_ID = ?", toInt(code.getCodesetId()))));
				row.put("categoryHierarchy", CategoryDao.hierarchy(code.getCategoryId()));
				row.put("startDate", code.getStartDate());
				row.put("endDate", code.getEndDate());
				row.put("userDefinedField1", code.getUserDefinedField1());
				row.put("userDefinedField2", code.getUserDefinedField2());
				row.put("userDefinedField3", code.getUserDefinedField3());
				row.put("userDefinedField4", code.getUserDefinedField4());
				row.put("userDefinedField5", code.getUserDefinedField5());
				row.put("userDefinedField6", code.getUserDefinedField6());
				row.put("userDefinedField7", code.getUserDefinedField7());
				row.put("userDefinedField8", code.getUserDefinedField8());
				row.put("userDefinedField9", code.getUserDefinedField9());
				row.put("userDefinedField10", code.getUserDefinedField10());
				row.put("createdBy", code.getCreatedBy());
				row.put("createdate", code.getCreatedDate());
				row.put("modifiedby", code.getLastModifiedBy());
				row.put("modifieddate", code.getLastModifiedDate());
				rows.add(row);
			}
		} catch (DaoException e) {
			logger.log(Priority.ERROR, "Exception Occured in getCodesForCodesetRows", e);
		}
		return rows;
	}

	/**
	 * For each column id, the codesets assigned to it (ADS_OBJECT_CODESETS) with their code
	 * values: the active versions, or the passive ones when asked; with isApplyRestriction only the
	 * published ones.
	 */
	public static Map<Integer, List<Codeset>> getAssignedCodesetsByColumn(List<Integer> columnIds, boolean isPassive, boolean isApplyRestriction)
			throws DaoException {
		Map<Integer, List<Codeset>> result = new LinkedHashMap<Integer, List<Codeset>>();
		for (Integer columnId : columnIds) {
			List<Codeset> list = new ArrayList<Codeset>();
			for (CodesetVo vo : codesets("JOIN ADS_OBJECT_CODESETS OC ON OC.CODESET_ID = CS.CODESET_ID WHERE OC.OBJECT_TYPE = 'SM_COLUMN' AND OC.OBJECT_ID = ? "
					+ "AND CS.CODESET_STATUS = ?" + (isApplyRestriction ? " AND CS.CODESET_PUBLISH_FLAG = 'Y'" : "") + " ORDER BY CS.CODESET_NAME",
					String.valueOf(columnId), isPassive ? PASSIVE : ACTIVE)) {
				Codeset codeset = new Codeset();
				codeset.setId(toInt(vo.getCodesetId()));
				codeset.setCategoryId(toInt(vo.getCategoryId()));
				codeset.setName(vo.getCodesetName());
				codeset.setDescription(vo.getDescription());
				codeset.setStatus(vo.getCodesetstatus());
				codeset.setVersion(vo.getCodesetversion() == null ? 1.0f : Float.parseFloat(vo.getCodesetversion()));
				codeset.setVersionLabel(vo.getCodesetversionlabel());
				codeset.setChangedDescription(vo.getCodesetchangeddesc());
				codeset.setPublished("Y".equalsIgnoreCase(vo.getCodesetpublishflag()));
				codeset.setLocked(vo.getCodesetLockStatus());
				codeset.setLockedBy(vo.getCodesetLockedBy());
				for (CodeVo code : CodeDao.codes("WHERE V.CODESET_ID = ? AND COALESCE(V.DELETE_FLAG, 'N') <> 'Y' ORDER BY V.CODE_ID", toInt(vo.getCodesetId())))
					codeset.addCodeValue(com.brivonix.codesetmanager.util.CodeHelper.copyCodeVoToCodeValue(code, new com.ads.api.beans.csm.CodeValue(), false));
				list.add(codeset);
			}
			result.put(columnId, list);
		}
		return result;
	}

	/**
	 * Assigns the codesets to the column (replacing its assignments) in ADS_OBJECT_CODESETS.
	 */
	public static RequestStatus assignCodesets(int columnId, List<Integer> codesetIds, boolean isPassive) {
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			boolean autoCommit = con.getAutoCommit();
			con.setAutoCommit(false);
			try {
				update(con, "DELETE FROM ADS_OBJECT_CODESETS WHERE OBJECT_TYPE = 'SM_COLUMN' AND OBJECT_ID = ?", String.valueOf(columnId));
				for (Integer codesetId : codesetIds)
					update(con, "INSERT INTO ADS_OBJECT_CODESETS (OBJECT_ID, OBJECT_TYPE, CODESET_ID) VALUES (?, 'SM_COLUMN', ?)", String.valueOf(columnId),
							codesetId);
				con.commit();
			} catch (SQLException e) {
				con.rollback();
				throw e;
			} finally {
				con.setAutoCommit(autoCommit);
			}
			return new RequestStatus(true, codesetIds.size() + " codeset(s) assigned");
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured in assignCodesets", e);
			return new RequestStatus(false, e.getMessage());
		} finally {
			ADSConnectionPool.release(con);
		}
	}

	/**
	 * Succeeds when codesets are assigned to the node; the message lists their ids.
	 */
	public static RequestStatus validateNodeForCodeset(Node.NodeType nodeType, int nodeId) {
		try {
			List<Integer> ids = ints("SELECT CODESET_ID FROM ADS_OBJECT_CODESETS WHERE OBJECT_TYPE = ? AND OBJECT_ID = ?", nodeType.name(),
					String.valueOf(nodeId));
			return new RequestStatus(!ids.isEmpty(), ids.isEmpty() ? "No codesets are assigned to the node" : ids.toString());
		} catch (DaoException e) {
			return new RequestStatus(false, e.getMessage());
		}
	}

	/**
	 * For each codeset id, "lock flag:locked by" ("Y:user" when locked).
	 */
	public HashMap<Integer, String> findCodesetStatuses(List<String> codesetIds) throws DaoException {
		HashMap<Integer, String> statuses = new HashMap<Integer, String>();
		Integer[] ids = intIds(codesetIds);
		for (Map<String, String> row : rows("SELECT CODESET_ID, CODESET_LOCK_STATUS, CODESET_LOCKED_BY FROM CSM_CODESET WHERE CODESET_ID IN ("
				+ marks(ids.length) + ")", (Object[]) ids))
			statuses.put(Integer.valueOf(row.get("CODESET_ID")), ("".equals(row.get("CODESET_LOCK_STATUS")) ? "N" : row.get("CODESET_LOCK_STATUS")) + ":"
					+ row.get("CODESET_LOCKED_BY"));
		return statuses;
	}

	/**
	 * The code values of the codesets, by codeset id (every id present, possibly with no codes).
	 */
	public Map<String, List<CodeVo>> findCodesByCodesetIds(List<String> codesetIds) throws DaoException {
		Map<String, List<CodeVo>> map = new HashMap<String, List<CodeVo>>();
		for (String id : codesetIds)
			if (id != null)
				map.put(id, new ArrayList<CodeVo>());
		Integer[] ids = intIds(codesetIds);
		for (CodeVo code : CodeDao.codes("WHERE V.CODESET_ID IN (" + marks(ids.length) + ")", (Object[]) ids))
			map.computeIfAbsent(code.getCodesetId(), k -> new ArrayList<CodeVo>()).add(code);
		return map;
	}
}
