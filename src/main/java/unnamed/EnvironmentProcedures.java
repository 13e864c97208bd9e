/*
 * Data access for systems, system environments, tables, columns, indexes, documents, data profiles
 * and mapping impact, built as many thin methods over a small set of static JDBC helpers. Reads go
 * through query, which runs one prepared statement on its own pooled connection and maps every row
 * with a RowMapper, and through first, rows, strings, ints and string built on it. Writes use
 * update or insert, or update(Connection, ...) when the caller supplies a connection. The row
 * mappers read columns through str, num, lng, flt, time and text, so one mapper fits SELECT * and
 * narrower selects alike. Impact methods resolve an object to its system, environment, table and
 * column names (pathOf, scope), then search MAPPING_SPECIFICATION by those names, narrowed by map
 * or project ids when given.
 */
package unnamed;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Node.NodeType;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMIndex;
import com.ads.api.beans.sm.SMTable;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSchema;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.dao.DBTable;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.ColumnDataProfile;
import com.brivonix.systemmanager.vo.ColumnDataProfilePattern;
import com.brivonix.systemmanager.vo.DataProfileResponse;
import com.brivonix.systemmanager.vo.DataProfilingStatistics;
import com.brivonix.systemmanager.vo.EnvironmentDataProfilingSummary;
import com.brivonix.systemmanager.vo.EnvironmentsVo;
import com.brivonix.systemmanager.vo.ImpactAnalysisVO;
import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import com.brivonix.systemmanager.vo.ProjectSystemsVo;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.TableAttributesVo;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TableDataProfilingSummary;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;

import java.io.IOException;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.BasicDynaBean;
import org.apache.commons.beanutils.RowSetDynaClass;

import lombok.SneakyThrows;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Repository access of System Manager: systems (SYSTEM_DEFINITION_DETAILS), environments
 * (SYS_CON_ENVIRONMENTS), tables (SYSTEM_TABLE_METADATA), columns (SYSTEM_TABLE_COLUMNS_METADATA),
 * their indexes, documents and data profiles, and the impact of a column on the mapping
 * specifications (MAPPING_SPECIFICATION). Every statement takes its values as parameters; a list
 * of ids given as text ("1,2,3" or "[1, 2]") is expanded into one parameter per id.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class EnvironmentProcedures {

	private static final Logger logger = Logger.getLogger(EnvironmentProcedures.class);

	// The four table names concatenated into the SQL below. Environments are always read through
	// ACTIVE_SYS_CON_ENVIRONMENTS.
	static final String ENV = "ACTIVE_SYS_CON_ENVIRONMENTS";
	static final String SYS = "SYSTEM_DEFINITION_DETAILS";
	static final String TAB = "SYSTEM_TABLE_METADATA";
	static final String COL = "SYSTEM_TABLE_COLUMNS_METADATA";

	// Only user() reads it; it stays null when the no-argument constructor is used.
	private UserDetails userDetails;

	public EnvironmentProcedures() {
	}

	public EnvironmentProcedures(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/* ---------------------------------------------------------------- JDBC helpers */

	interface RowMapper<T> {
		/**
		 * Called once per row while the cursor is on that row, so a mapper must not move the
		 * cursor. Whatever it returns lands in the list, even when the mapper works only by side
		 * effect.
		 */
		T map(ResultSet rs) throws SQLException;
	}

	static void bind(PreparedStatement ps, Object... params) throws SQLException {
		// Binds by position from 1 with setObject, so params must follow the order of the ? marks
		// in the SQL.
		for (int i = 0; i < params.length; i++)
			ps.setObject(i + 1, params[i]);
	}

	@SneakyThrows
	static <T> List<T> query(String sql, RowMapper<T> mapper, Object... params) {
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
	 * Closes what is given (nulls are skipped) without closing pooled objects twice.
	 */
	static void closeQuietly(ResultSet rs, java.sql.Statement st, Connection con) {
		// Releases in the order result set, statement, connection; only the connection is checked
		// for null here.
		ADSConnectionPool.release(rs);
		ADSConnectionPool.release(st);
		if (con != null)
			ADSConnectionPool.release(con);
	}

	static <T> T first(String sql, RowMapper<T> mapper, Object... params) {
		// Runs the full query and keeps row 0, so every matching row is still read and mapped.
		// Returns null when nothing matches.
		List<T> list = query(sql, mapper, params);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * Each row as a map of upper-case column label to value, in select order.
	 */
	static List<Map<String, Object>> rows(String sql, Object... params) {
		// Each row becomes a LinkedHashMap in select order (see rowMap).
		return query(sql, EnvironmentProcedures::rowMap, params);
	}

	static Map<String, Object> rowMap(ResultSet rs) throws SQLException {
		ResultSetMetaData md = rs.getMetaData();
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		// Keys are the column labels upper-cased, so aliases such as PROMOTE_SCE_ID become the
		// keys. When two selected columns share a label, the later one overwrites the earlier in
		// the map.
		for (int i = 1; i <= md.getColumnCount(); i++)
			row.put(md.getColumnLabel(i).toUpperCase(), rs.getObject(i));
		return row;
	}

	static List<String> strings(String sql, Object... params) {
		// Reads only column 1 of each row; SQL NULL stays null.
		return query(sql, rs -> rs.getString(1), params);
	}

	static List<Integer> ints(String sql, Object... params) {
		// Reads column 1 with getInt, so a SQL NULL becomes 0 rather than being skipped.
		return query(sql, rs -> rs.getInt(1), params);
	}

	static String string(String sql, Object... params) {
		// Returns null both when no row matches and when the first row's first column is NULL;
		// existence checks such as validateColumnName rely on the former.
		return first(sql, rs -> rs.getString(1), params);
	}

	@SneakyThrows
	static int update(String sql, Object... params) {
		// Takes its own pooled connection for one statement and returns the affected row count.
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement(sql);
			bind(ps, params);
			int n = ps.executeUpdate();
			// Commits only when the pooled connection is not in auto-commit. Without this, a
			// connection with auto-commit off would go back to the pool holding the change
			// uncommitted.
			if (!con.getAutoCommit())
				con.commit();
			return n;
		} catch (SQLException e) {
			// Failures are logged and rethrown as DaoException, unlike insert, which returns -1.
			logger.log(Priority.ERROR, "Update failed: " + sql, e);
			throw new DaoException(e);
		} finally {
			ADSConnectionPool.release(null, ps, con);
		}
	}

	/**
	 * Runs on the caller's connection, committing only when commit is set; without one, on a
	 * connection of its own, as update(sql, params).
	 */
	static int update(Connection con, boolean commit, String sql, Object... params) throws SQLException {
		// Without a connection it falls back to update(sql, params), which commits whenever
		// auto-commit is off, whatever commit says.
		if (con == null)
			return update(sql, params);
		// The caller owns this connection: only the statement is released here, never the
		// connection, and the caller must commit or roll back whatever commit leaves open.
		PreparedStatement ps = con.prepareStatement(sql);
		try {
			bind(ps, params);
			int n = ps.executeUpdate();
			// Example: syncTableNameInMappingSpecs passes commit false to its first two statements
			// and the caller's flag to the last, so on a caller's connection all three are
			// committed together.
			if (commit && !con.getAutoCommit())
				con.commit();
			return n;
		} finally {
			ADSConnectionPool.release(ps);
		}
	}

	/**
	 * Inserts a row and returns the generated key; -1 when the insert fails.
	 */
	@SneakyThrows
	static int insert(String sql, Object... params) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement(sql, java.sql.Statement.RETURN_GENERATED_KEYS);
			bind(ps, params);
			ps.executeUpdate();
			rs = ps.getGeneratedKeys();
			// The key is read as int; callers test id > 0 for success.
			int id = rs.next() ? rs.getInt(1) : -1;
			if (!con.getAutoCommit())
				con.commit();
			return id;
		} catch (SQLException e) {
			// Failures are logged and swallowed with -1, so callers detect them only by the
			// returned id.
			logger.log(Priority.ERROR, "Insert failed: " + sql, e);
			return -1;
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
	}

	/**
	 * "1,2,3", "[1, 2, 3]" or "'A','B'" as a list of trimmed, unquoted values.
	 */
	static List<String> split(String ids) {
		// null gives an empty list; callers turn an empty list into "IN (NULL)" through marks or
		// return early.
		List<String> list = new ArrayList<String>();
		if (ids == null)
			return list;
		// Brackets are removed anywhere in the text before splitting on commas, so a value cannot
		// contain a comma. Example: "[1, 2,,3]" gives ["1","2","3"], and "'A', 'B'" gives
		// ["A","B"].
		for (String s : ids.replace("[", "").replace("]", "").split(",")) {
			s = s.trim();
			// The length check keeps a lone "'" as it is instead of cutting it to "".
			if (s.startsWith("'") && s.endsWith("'") && s.length() > 1)
				s = s.substring(1, s.length() - 1);
			if (!s.isEmpty())
				list.add(s);
		}
		return list;
	}

	/**
	 * "?,?,?" for n values; "NULL" for none, so that "IN (NULL)" matches nothing.
	 */
	static String marks(int n) {
		// The number of marks must equal the number of values bound for them. Example: 3 gives
		// "?,?,?".
		if (n == 0)
			return "NULL";
		StringBuilder sb = new StringBuilder("?");
		for (int i = 1; i < n; i++)
			sb.append(",?");
		return sb.toString();
	}

	static Integer[] intIds(Collection<?> ids) {
		// Each value is trimmed and parsed; unlike toInt, text that is not a number throws
		// NumberFormatException. Example: ["1", " 2"] gives {1, 2}.
		return ids.stream().map(o -> Integer.valueOf(String.valueOf(o).trim())).toArray(Integer[]::new);
	}

	static int toInt(String s) {
		try {
			// null and unparseable text both become 0, which many queries treat as "no id". For
			// example, getSystemsWithEnvironments matches all systems on ? = 0, and pathOf falls
			// back to names when an id is 0.
			return s == null ? 0 : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static boolean isY(String s) {
		// Accepts Y, YES or TRUE in any case, or "1", after trimming. null and everything else is
		// false, so "N", "" and "0" read the same.
		return s != null && ("Y".equalsIgnoreCase(s.trim()) || "YES".equalsIgnoreCase(s.trim()) || "TRUE".equalsIgnoreCase(s.trim()) || "1".equals(s.trim()));
	}

	static String yn(boolean b) {
		// Writes always give Y or N, which isY reads back to the same boolean.
		return b ? "Y" : "N";
	}

	static Timestamp now() {
		// The application server's clock, not the database's.
		return new Timestamp(System.currentTimeMillis());
	}

	/**
	 * Column readers for the row mappers: a column the query does not return reads as null (0 for
	 * numbers), so one mapper serves every select of a table.
	 */
	static String str(ResultSet rs, String column) {
		try {
			// Any SQLException from the read yields null here, not only one for an unknown column
			// label. num, lng, flt and time below do the same with 0 or null.
			return rs.getString(column);
		} catch (SQLException e) {
			return null;
		}
	}

	static int num(ResultSet rs, String column) {
		try {
			// getInt also returns 0 for SQL NULL, so to the mappers NULL and a missing column look
			// the same.
			return rs.getInt(column);
		} catch (SQLException e) {
			return 0;
		}
	}

	static long lng(ResultSet rs, String column) {
		try {
			return rs.getLong(column);
		} catch (SQLException e) {
			return 0;
		}
	}

	static float flt(ResultSet rs, String column) {
		try {
			return rs.getFloat(column);
		} catch (SQLException e) {
			return 0;
		}
	}

	static Timestamp time(ResultSet rs, String column) {
		try {
			return rs.getTimestamp(column);
		} catch (SQLException e) {
			return null;
		}
	}

	static String text(ResultSet rs, String column) {
		// Returns an empty string instead of null, for fields the mappers hand on without a null
		// check.
		String s = str(rs, column);
		return s == null ? "" : s;
	}

	static RequestStatus status(boolean success, String message) {
		return new RequestStatus(success, message);
	}

	String user() {
		// Returns "" when the object was built without UserDetails.
		return userDetails != null ? userDetails.getUserId() : "";
	}

	/* ---------------------------------------------------------------- row mappers */

	static TablesVo toTablesVo(ResultSet rs) throws SQLException {
		TablesVo t = new TablesVo();
		t.setStmId(str(rs, "STM_ID"));
		t.setSce_id(str(rs, "SCE_ID"));
		t.setSystemId(str(rs, "SYSTEM_ID"));
		t.setEnvName(str(rs, "SYSTEM_ENV_NAME"));
		t.setTableName(str(rs, "TABLE_NAME"));
		t.setActualTableName(str(rs, "ACTUAL_TABLE_NAME"));
		t.setLogicalTableName(str(rs, "LOGICAL_TABLE_NAME"));
		t.setPhysicalTableName(str(rs, "PHYSICAL_TABLE_NAME"));
		// Uses text rather than str, so the expanded logical name is "" when the column is NULL or
		// not selected.
		t.setExpandedLogicalName(text(rs, "TABLE_EXPANDED_LOGICAL_NAME"));
		t.setTableDefinition(str(rs, "TABLE_DEF"));
		t.setTableComments(str(rs, "TABLE_COMMENTS"));
		// The same TABLE_COMMENTS value fills both comment fields, so code reading either one sees
		// it.
		t.setComments(str(rs, "TABLE_COMMENTS"));
		t.setType(str(rs, "TYPE"));
		t.setNumberRows(str(rs, "NUMBER_ROWS"));
		t.setTableClass(str(rs, "TABLE_CLASS"));
		t.setTableAlias(str(rs, "TABLE_ALIAS"));
		t.setFileType(str(rs, "FILE_TYPE"));
		t.setUsedGapAnalytis(str(rs, "USED_IN_GAP_ANALYSIS"));
		t.setUserDefined1(str(rs, "USER_DEFINED1"));
		t.setUserDefined2(str(rs, "USER_DEFINED2"));
		t.setUserDefined3(str(rs, "USER_DEFINED3"));
		t.setUserDefined4(str(rs, "USER_DEFINED4"));
		t.setUserDefined5(str(rs, "USER_DEFINED5"));
		t.setUserDefined6(str(rs, "USER_DEFINED6"));
		t.setUserDefined7(str(rs, "USER_DEFINED7"));
		t.setUserDefined8(str(rs, "USER_DEFINED8"));
		t.setUserDefined9(str(rs, "USER_DEFINED9"));
		t.setUserDefined10(str(rs, "USER_DEFINED10"));
		t.setDataStewardName(str(rs, "DATA_STEWARD_NAME"));
		t.setMetadataSource(str(rs, "TABLE_METADATA_SOURCE"));
		// num gives 0 when the select has no DQ_SCORE_ID column.
		t.setDataProfileScoreId(num(rs, "DQ_SCORE_ID"));
		t.setCreatedBy(str(rs, "CREATED_BY"));
		t.setCreatedDateTime(str(rs, "CREATED_DATETIME"));
		t.setLastModifiedBy(str(rs, "LAST_MODIFIED_BY"));
		t.setLastModifiedDateTime(str(rs, "LAST_MODIFIED_DATE_TIME"));
		return t;
	}

	static TableColumnVo toColumnVo(ResultSet rs) throws SQLException {
		TableColumnVo c = new TableColumnVo();
		c.setStcmid(str(rs, "STCM_ID"));
		c.setStm_id(str(rs, "STM_ID"));
		c.setSceId(str(rs, "SCE_ID"));
		c.setSystemId(str(rs, "SYSTEM_ID"));
		c.setSysEnvName(str(rs, "SYSTEM_ENV_NAME"));
		c.setTableName(str(rs, "TABLE_NAME"));
		c.setColumnName(str(rs, "COLUMN_NAME"));
		c.setLogicalColumnName(str(rs, "LOGICAL_COLUMN_NAME"));
		c.setPhysicalColumnName(str(rs, "PHYSICAL_COLUMN_NAME"));
		// text keeps the expanded logical name non-null, as in toTablesVo.
		c.setExpandedLogicalName(text(rs, "COLUMN_EXPANDED_LOGICAL_NAME"));
		c.setColumnDataType(str(rs, "COL_DATATYPE"));
		c.setStorageType(str(rs, "STORAGE_TYPE"));
		c.setColumnLength(str(rs, "COL_LENGTH"));
		c.setColumnPrecision(str(rs, "COL_PRECISION"));
		c.setColumnScale(str(rs, "COL_SCALE"));
		c.setColumnDataDomain(str(rs, "COL_DATA_DOMAIN"));
		c.setColumnDBDefaultValue(str(rs, "COL_DB_DEFAULT_VALUE"));
		c.setColumnETLDefaultValue(str(rs, "COL_ETL_DEFAULT_VALUE"));
		c.setColumnDefination(str(rs, "COL_DEF"));
		c.setColumnComments(str(rs, "COLUMN_COMMENTS"));
		// the flags too: SystemManager's column forms read them as flags; a data dictionary upload leaves those its workbook lacks NULL
		c.setIsNullable(Objects.toString(str(rs, "COL_NULLABLE_FLAG"), ""));
		c.setColumnIdentityFlag(Objects.toString(str(rs, "COL_IDENTITY_FLAG"), ""));
		c.setIsPrimaryKey(Objects.toString(str(rs, "PRIMARY_KEY_FLAG"), ""));
		c.setNaturalKeyFlag(Objects.toString(str(rs, "NATURAL_KEY_FLAG"), ""));
		c.setIsForeignKey(Objects.toString(str(rs, "FOREIGN_KEY_FLAG"), ""));
		c.setFk_table_Name(str(rs, "FK_TABLE_NAME"));
		c.setFk_column_Name(str(rs, "FK_COLUMN_NAME"));
		c.setMinValue(str(rs, "MIN_VALUE"));
		c.setMaxValue(str(rs, "MAX_VALUE"));
		c.setPercentNullValue(str(rs, "PERCENT_NULL_VALUE"));
		c.setSdiFlag(Objects.toString(str(rs, "SDI_FLAG"), ""));
		c.setSdiDescription(str(rs, "SDI_DESCRIPTION"));
		c.setSdiClassificationId(str(rs, "SDI_CLASSIFICATION_ID"));
		c.setColumnClass(str(rs, "COLUMN_CLASS"));
		c.setColumnAlias(str(rs, "COLUMN_ALIAS"));
		c.setBusinessKeyFlag(Objects.toString(str(rs, "BUSINESS_KEY_FLAG"), "")); // SystemManager's column forms read it as a flag; loaders may leave it NULL
		c.setUsedInGapAnalysis(Objects.toString(str(rs, "COL_USED_IN_GAP"), ""));
		c.setFileStartingPosition(str(rs, "FILE_STARTING_POSITION"));
		c.setUserDef1(str(rs, "USER_DEFINED1"));
		c.setUserDef2(str(rs, "USER_DEFINED2"));
		c.setUserDef3(str(rs, "USER_DEFINED3"));
		c.setUserDef4(str(rs, "USER_DEFINED4"));
		c.setUserDef5(str(rs, "USER_DEFINED5"));
		c.setUserDef6(str(rs, "USER_DEFINED6"));
		c.setUserDef7(str(rs, "USER_DEFINED7"));
		c.setUserDef8(str(rs, "USER_DEFINED8"));
		c.setUserDef9(str(rs, "USER_DEFINED9"));
		c.setUserDef10(str(rs, "USER_DEFINED10"));
		c.setDataStewardName(str(rs, "DATA_STEWARD_NAME"));
		c.setMetadataSource(str(rs, "COLUMN_METADATA_SOURCE"));
		c.setDataProfileScoreId(num(rs, "DQ_SCORE_ID"));
		c.setCreatedBy(str(rs, "CREATED_BY"));
		c.setCreatedDateTime(str(rs, "CREATED_DATETIME"));
		c.setLastModifiedBy(str(rs, "LAST_MODIFIED_BY"));
		c.setLastModifiedDateTime(str(rs, "LAST_MODIFIED_DATE_TIME"));
		return c;
	}

	static TableAttributesVo toAttributesVo(ResultSet rs) throws SQLException {
		// Unlike toColumnVo, the flags here stay as stored, null included; getAttributes and the
		// other TableAttributesVo lists use this mapper.
		TableAttributesVo a = new TableAttributesVo();
		a.setStm_id(str(rs, "STM_ID"));
		a.setSystemId(str(rs, "SYSTEM_ID"));
		a.setEnvName(str(rs, "SYSTEM_ENV_NAME"));
		a.setTableName(str(rs, "TABLE_NAME"));
		a.setColumnName(str(rs, "COLUMN_NAME"));
		a.setLogicalColumnName(str(rs, "LOGICAL_COLUMN_NAME"));
		a.setColumnDataType(str(rs, "COL_DATATYPE"));
		a.setColumnLength(str(rs, "COL_LENGTH"));
		a.setColumnPrecision(str(rs, "COL_PRECISION"));
		a.setColScale(str(rs, "COL_SCALE"));
		a.setColDataDomain(str(rs, "COL_DATA_DOMAIN"));
		a.setDBdefaultValue(str(rs, "COL_DB_DEFAULT_VALUE"));
		a.setETLdefaultValue(str(rs, "COL_ETL_DEFAULT_VALUE"));
		a.setColumnDef(str(rs, "COL_DEF"));
		a.setComments(str(rs, "COLUMN_COMMENTS"));
		a.setColNullableFlag(str(rs, "COL_NULLABLE_FLAG"));
		a.setIdentityFlag(str(rs, "COL_IDENTITY_FLAG"));
		a.setPrimaryKeyFlag(str(rs, "PRIMARY_KEY_FLAG"));
		a.setNaturalKeyFlag(str(rs, "NATURAL_KEY_FLAG"));
		a.setForeignKeyFlag(str(rs, "FOREIGN_KEY_FLAG"));
		a.setFk_Table_Name(str(rs, "FK_TABLE_NAME"));
		a.setFk_Column_Name(str(rs, "FK_COLUMN_NAME"));
		a.setMinValue(str(rs, "MIN_VALUE"));
		a.setMaxVlaue(str(rs, "MAX_VALUE"));
		a.setPercentNullValue(str(rs, "PERCENT_NULL_VALUE"));
		a.setSdiFlag(str(rs, "SDI_FLAG"));
		a.setSdiDescription(str(rs, "SDI_DESCRIPTION"));
		a.setSdiClassificationId(str(rs, "SDI_CLASSIFICATION_ID"));
		a.setColumnClass(str(rs, "COLUMN_CLASS"));
		a.setColumnAlias(str(rs, "COLUMN_ALIAS"));
		a.setBusinessKeyFlag(str(rs, "BUSINESS_KEY_FLAG"));
		a.setUserGapAnalysis(str(rs, "COL_USED_IN_GAP"));
		a.setFileStartingPosition(str(rs, "FILE_STARTING_POSITION"));
		a.setDataStewardName(str(rs, "DATA_STEWARD_NAME"));
		a.setCreatedBy(str(rs, "CREATED_BY"));
		a.setCreatedDateTime(str(rs, "CREATED_DATETIME"));
		a.setLastModifiedBy(str(rs, "LAST_MODIFIED_BY"));
		a.setLastModifiedDateTime(str(rs, "LAST_MODIFIED_DATE_TIME"));
		return a;
	}

	static SMTable toSMTable(ResultSet rs) throws SQLException {
		SMTable t = new SMTable(str(rs, "TABLE_NAME"));
		// STM_ID, SCE_ID and SYSTEM_ID are read as numbers here, where toTablesVo keeps them as
		// text.
		t.setSTMId(num(rs, "STM_ID"));
		t.setEnvironmentId(num(rs, "SCE_ID"));
		t.setSystemId(num(rs, "SYSTEM_ID"));
		t.setSystemEnvironmentName(str(rs, "SYSTEM_ENV_NAME"));
		String name = str(rs, "TABLE_NAME");
		// The schema is the part of TABLE_NAME before the first dot, so "SALES.ORDERS" gives
		// "SALES". A name without a dot, or one that starts with a dot, gets DEFAULT_SCHEMA_NAME.
		t.setSchemaName(name != null && name.indexOf('.') > 0 ? name.substring(0, name.indexOf('.')) : com.brivonix.util.ApplicationConstants.DEFAULT_SCHEMA_NAME);
		t.setActualTableName(str(rs, "ACTUAL_TABLE_NAME"));
		t.setLogicalTableName(str(rs, "LOGICAL_TABLE_NAME"));
		t.setExpandedLogicalName(text(rs, "TABLE_EXPANDED_LOGICAL_NAME"));
		t.setTableDefinition(str(rs, "TABLE_DEF"));
		t.setTableComments(str(rs, "TABLE_COMMENTS"));
		t.setDataStewardName(str(rs, "DATA_STEWARD_NAME"));
		// The gap-analysis flag is read through isY, so Y, YES, TRUE and 1 all mean true.
		t.setUsedInGapAnalysis(isY(str(rs, "USED_IN_GAP_ANALYSIS")));
		t.setTableClass(str(rs, "TABLE_CLASS"));
		t.setTableAlias(str(rs, "TABLE_ALIAS"));
		t.setFileType(str(rs, "FILE_TYPE"));
		t.setNumberOfRows(str(rs, "NUMBER_ROWS"));
		t.setReferenceId(str(rs, "TABLE_REF_ID"));
		t.setDeclarationPath(str(rs, "DECLARATION_PATH"));
		t.setMetadataSource(str(rs, "TABLE_METADATA_SOURCE"));
		String type = str(rs, "TYPE");
		// TYPE is matched in any case; null or any other value gives TABLE.
		t.setTableType("VIEW".equalsIgnoreCase(type) ? SMTable.SMTableType.VIEW
				: "SYNONYM".equalsIgnoreCase(type) ? SMTable.SMTableType.SYNONYM
						: "ENTITY".equalsIgnoreCase(type) ? SMTable.SMTableType.ENTITY : SMTable.SMTableType.TABLE);
		t.setUserDefined1(str(rs, "USER_DEFINED1"));
		t.setUserDefined2(str(rs, "USER_DEFINED2"));
		t.setUserDefined3(str(rs, "USER_DEFINED3"));
		t.setUserDefined4(str(rs, "USER_DEFINED4"));
		t.setUserDefined5(str(rs, "USER_DEFINED5"));
		t.setUserDefined6(str(rs, "USER_DEFINED6"));
		t.setUserDefined7(str(rs, "USER_DEFINED7"));
		t.setUserDefined8(str(rs, "USER_DEFINED8"));
		t.setUserDefined9(str(rs, "USER_DEFINED9"));
		t.setUserDefined10(str(rs, "USER_DEFINED10"));
		// Audit times come through time(), so they are null when the select lacks them.
		t.setAuditHistory(new AuditHistory(str(rs, "CREATED_BY"), time(rs, "CREATED_DATETIME"), str(rs, "LAST_MODIFIED_BY"),
				time(rs, "LAST_MODIFIED_DATE_TIME")));
		return t;
	}

	static SMColumn toSMColumn(ResultSet rs) throws SQLException {
		SMColumn c = new SMColumn();
		// STCM_ID fills both the column id and the STCM id.
		c.setColumnId(num(rs, "STCM_ID"));
		c.setSTCMId(num(rs, "STCM_ID"));
		c.setTableId(num(rs, "STM_ID"));
		c.setEnvironmentId(num(rs, "SCE_ID"));
		c.setSystemId(num(rs, "SYSTEM_ID"));
		c.setSystemEnvironmentName(str(rs, "SYSTEM_ENV_NAME"));
		c.setTableName(str(rs, "TABLE_NAME"));
		c.setColumnName(str(rs, "COLUMN_NAME"));
		c.setLogicalColumnName(str(rs, "LOGICAL_COLUMN_NAME"));
		c.setExpandedLogicalName(text(rs, "COLUMN_EXPANDED_LOGICAL_NAME"));
		c.setColumnDatatype(str(rs, "COL_DATATYPE"));
		c.setStorageType(str(rs, "STORAGE_TYPE"));
		c.setColumnLength(str(rs, "COL_LENGTH"));
		c.setColumnPrecision(str(rs, "COL_PRECISION"));
		c.setColumnScale(str(rs, "COL_SCALE"));
		c.setColumnDataDomain(str(rs, "COL_DATA_DOMAIN"));
		c.setColumnDBDefaultValue(str(rs, "COL_DB_DEFAULT_VALUE"));
		c.setColumnETLDefaultValue(str(rs, "COL_ETL_DEFAULT_VALUE"));
		c.setColumnDefinition(str(rs, "COL_DEF"));
		c.setColumnComments(str(rs, "COLUMN_COMMENTS"));
		// Every flag column goes through isY, so NULL reads as false.
		c.setColumnNullableFlag(isY(str(rs, "COL_NULLABLE_FLAG")));
		c.setColumnIdentityFlag(isY(str(rs, "COL_IDENTITY_FLAG")));
		c.setPrimaryKeyFlag(isY(str(rs, "PRIMARY_KEY_FLAG")));
		c.setNaturalKeyFlag(isY(str(rs, "NATURAL_KEY_FLAG")));
		c.setForeignKeyFlag(isY(str(rs, "FOREIGN_KEY_FLAG")));
		c.setForeignKeyTableName(str(rs, "FK_TABLE_NAME"));
		c.setForeignKeyColumnName(str(rs, "FK_COLUMN_NAME"));
		c.setMinimumValue(str(rs, "MIN_VALUE"));
		c.setMaximumValue(str(rs, "MAX_VALUE"));
		c.setPercentNullValue(str(rs, "PERCENT_NULL_VALUE"));
		c.setSDIFlag(isY(str(rs, "SDI_FLAG")));
		c.setSDIDescription(str(rs, "SDI_DESCRIPTION"));
		// SDI_CLASSIFICATION_ID is a number here but text in toColumnVo; a NULL becomes 0.
		c.setSDIClassificationId(num(rs, "SDI_CLASSIFICATION_ID"));
		c.setColumnClass(str(rs, "COLUMN_CLASS"));
		c.setColumnAlias(str(rs, "COLUMN_ALIAS"));
		c.setBusinessKeyFlag(isY(str(rs, "BUSINESS_KEY_FLAG")));
		c.setUsedInGapAnalysis(isY(str(rs, "COL_USED_IN_GAP")));
		c.setFileStartingPosition(str(rs, "FILE_STARTING_POSITION"));
		c.setDataStewardName(str(rs, "DATA_STEWARD_NAME"));
		// INSERT_ORDER is kept so insertColumns can store it back unchanged.
		c.setInsertOrder(num(rs, "INSERT_ORDER"));
		c.setReferenceId(str(rs, "COLUMN_REF_ID"));
		c.setMetadataSource(str(rs, "COLUMN_METADATA_SOURCE"));
		c.setUserDefined1(str(rs, "USER_DEFINED1"));
		c.setUserDefined2(str(rs, "USER_DEFINED2"));
		c.setUserDefined3(str(rs, "USER_DEFINED3"));
		c.setUserDefined4(str(rs, "USER_DEFINED4"));
		c.setUserDefined5(str(rs, "USER_DEFINED5"));
		c.setUserDefined6(str(rs, "USER_DEFINED6"));
		c.setUserDefined7(str(rs, "USER_DEFINED7"));
		c.setUserDefined8(str(rs, "USER_DEFINED8"));
		c.setUserDefined9(str(rs, "USER_DEFINED9"));
		c.setUserDefined10(str(rs, "USER_DEFINED10"));
		c.setAuditHistory(new AuditHistory(str(rs, "CREATED_BY"), time(rs, "CREATED_DATETIME"), str(rs, "LAST_MODIFIED_BY"),
				time(rs, "LAST_MODIFIED_DATE_TIME")));
		return c;
	}

	static SystemEnvironmentVO toEnvironmentVo(ResultSet rs) throws SQLException {
		SystemEnvironmentVO e = new SystemEnvironmentVO();
		// SCE_ID fills both id fields of the value object.
		e.setSceid(str(rs, "SCE_ID"));
		e.setSysEnvironmentId(str(rs, "SCE_ID"));
		e.setSystemId(str(rs, "SYSTEM_ID"));
		e.setSystemName(str(rs, "SYSTEM_NAME"));
		e.setSysEnvironmentName(str(rs, "SYSTEM_ENVIRONMENT_NAME"));
		e.setSysEnvironmentType(str(rs, "SYSTEM_ENVIRONMENT_TYPE"));
		e.setServerPlatForm(str(rs, "SERVER_PLATFORM"));
		e.setServerOSVersion(str(rs, "SERVER_OS_VERSION"));
		e.setSpecialApprovalContvyInstructions(str(rs, "SPECIAL_APPROVAL_INSTRUCTIONS"));
		e.setIpAddress(str(rs, "IP_ADDRESS"));
		e.setPort(str(rs, "PORT"));
		e.setDBMSName(str(rs, "DBMS_NAME"));
		e.setDBMSInstanceSchema(str(rs, "DBMS_INSTANCE_SCHEMA"));
		e.setEnvironmentNotes(str(rs, "ENVIRONMENT_NOTES"));
		e.setEnvIntendedUseDescr(str(rs, "ENVIRONMENT_INTENDED_USE_DESC"));
		// DATABASE_TYPE goes through text, so it is "" rather than null.
		e.setDataBaseType(text(rs, "DATABASE_TYPE"));
		e.setUserName(str(rs, "USER_NAME"));
		e.setSecretCode(str(rs, "PASSWORD"));
		e.setDataStewardName(str(rs, "DATA_STEWARD_NAME"));
		e.setFieldDelimiter(str(rs, "FIELD_DELIMITER"));
		e.setRowDelimiter(str(rs, "ROW_DELIMITER"));
		e.setStatus(str(rs, "ENVIRONMENT_STATUS"));
		e.setVersion(str(rs, "VERSION"));
		e.setVersionLabel(str(rs, "VERSION_LABEL"));
		e.setDataFileName(str(rs, "DATA_FILE_NAME"));
		e.setCreatedBy(str(rs, "CREATED_BY"));
		e.setCreatedDateTime(str(rs, "CREATED_DATETIME"));
		e.setLastModifiedBy(str(rs, "LAST_MODIFIED_BY"));
		e.setLastModifiedDateTime(str(rs, "LAST_MODIFIED_DATE_TIME"));
		return e;
	}

	static SMEnvironment toSMEnvironment(ResultSet rs) throws SQLException {
		SMEnvironment e = new SMEnvironment();
		e.setEnvironmentId(num(rs, "SCE_ID"));
		e.setSystemEnvironmentId(num(rs, "SCE_ID"));
		e.setSystemId(num(rs, "SYSTEM_ID"));
		// Nearly every text field uses text(), so missing or NULL values read as "" in the
		// SMEnvironment.
		e.setSystemName(text(rs, "SYSTEM_NAME"));
		e.setSystemEnvironmentName(text(rs, "SYSTEM_ENVIRONMENT_NAME"));
		e.setSystemEnvironmentType(text(rs, "SYSTEM_ENVIRONMENT_TYPE"));
		e.setServerPlatform(text(rs, "SERVER_PLATFORM"));
		e.setServerOSVersion(text(rs, "SERVER_OS_VERSION"));
		e.setDatabaseIPAddress(text(rs, "IP_ADDRESS"));
		e.setDatabasePort(text(rs, "PORT"));
		e.setDatabaseName(text(rs, "DBMS_NAME"));
		e.setDatabaseInstanceSchema(text(rs, "DBMS_INSTANCE_SCHEMA"));
		e.setIntendedUseDescription(text(rs, "ENVIRONMENT_INTENDED_USE_DESC"));
		e.setSpecialApprovalContvyInstructions(text(rs, "SPECIAL_APPROVAL_INSTRUCTIONS"));
		e.setEnvironmentNotes(text(rs, "ENVIRONMENT_NOTES"));
		e.setDatabaseUserName(text(rs, "USER_NAME"));
		e.setDatabasePassword(text(rs, "PASSWORD"));
		// Only the value 1 counts as encrypted; NULL and a missing column read as 0 and so as
		// false.
		e.setPasswordEncrypted(num(rs, "PASSWORD_ENCRYPTED") == 1);
		e.setDatabaseType(text(rs, "DATABASE_TYPE"));
		// Reads the raw DATABASE_TYPE, possibly null, for the enum, while setDatabaseType above
		// got the "" fallback.
		e.setEnvironmentType(SMEnvironment.DatabaseType.getDatabaseType(str(rs, "DATABASE_TYPE")));
		e.setDatabaseURL(text(rs, "DATABASE_URL"));
		e.setDatabaseDriver(text(rs, "DATABASE_DRIVER"));
		e.setDatabaseDomain(text(rs, "DATABASE_DOMAIN"));
		e.setDatabaseOptions(text(rs, "DATABASE_OPTIONS"));
		e.setDatabasePoolType(text(rs, "DATABASE_POOL_TYPE"));
		e.setAuthenticationType(str(rs, "AUTHENTICATION_TYPE"));
		e.setKerberosPrincipal(str(rs, "KERBEROS_PRINCIPAL"));
		e.setSshPort(num(rs, "SSH_PORT"));
		e.setSystemNumber(text(rs, "SYSTEM_NUMBER"));
		e.setSapDestination(text(rs, "DESTINATION"));
		e.setSapClient(text(rs, "CLIENT"));
		e.setFieldDelimiter(text(rs, "FIELD_DELIMITER"));
		e.setRowDelimiter(text(rs, "ROW_DELIMITER"));
		e.setSapScanTables(text(rs, "SAP_MANUAL_TABLES"));
		e.setMaximumNoOfConnectionsPerPartition(num(rs, "MAX_NO_OF_CONNECTIONS"));
		e.setMinimumNoOfConnectionsPerPartition(num(rs, "MIN_NO_OF_CONNECTIONS"));
		e.setNoOfPartitions(num(rs, "NO_OF_PARTITIONS"));
		e.setFileManagementSystemType(text(rs, "FILE_MGMT_SYSTEM_TYPE"));
		e.setFileLocation(text(rs, "FILE_LOCATION"));
		e.setModelFileName(text(rs, "MODEL_FILE_NAME"));
		e.setDataFileName(text(rs, "DATA_FILE_NAME"));
		e.setProductionSystemId(text(rs, "PRODUCTION_SYSTEM_ID"));
		e.setProductionEnvironmentName(text(rs, "PRODUCTION_ENVIRONMENT_NAME"));
		e.setDisplayTablesInScan(isY(str(rs, "DISPLAY_TABLES_IN_SCAN")));
		e.setDisplayViewsInScan(isY(str(rs, "DISPLAY_VIEWS_IN_SCAN")));
		e.setDisplaySynonymsInScan(isY(str(rs, "DISPLAY_SYNONYMS_IN_SCAN")));
		e.setStatus(text(rs, "ENVIRONMENT_STATUS"));
		e.setVersion(text(rs, "VERSION"));
		e.setVersionLabel(text(rs, "VERSION_LABEL"));
		e.setChangeDescription(text(rs, "CHANGE_DESCRIPTION"));
		e.setVisibility(num(rs, "VISIBILITY"));
		e.setDataStewardName(text(rs, "DATA_STEWARD_NAME"));
		// Only 1 counts as checked, as with PASSWORD_ENCRYPTED.
		e.setDataStewardChecked(num(rs, "IS_DATA_STEWARD_CHECKED") == 1);
		e.setDataProfileScoreId(num(rs, "DQ_SCORE_ID"));
		e.setLastLoadingTime(time(rs, "LAST_METADATA_LOAD_DATETIME"));
		e.setAuditHistory(new AuditHistory(str(rs, "CREATED_BY"), time(rs, "CREATED_DATETIME"), str(rs, "LAST_MODIFIED_BY"),
				time(rs, "LAST_MODIFIED_DATE_TIME")));
		return e;
	}

	static SystemDetailsVO toSystemDetailsVo(ResultSet rs) throws SQLException {
		// Every field is read as text except the DQ score id; the SELECT * queries on the system
		// table use this mapper.
		SystemDetailsVO s = new SystemDetailsVO();
		s.setSystemId(str(rs, "SYSTEM_ID"));
		s.setSystemName(str(rs, "SYSTEM_NAME"));
		s.setSystemDescr(str(rs, "SYSTEM_DESCRIPTION"));
		s.setBusinessPurpose(str(rs, "BUSINESS_PURPOSE"));
		s.setSrcToTargetMoveType(str(rs, "DATA_MOVEMENT_TYPE"));
		s.setOwnerFullName(str(rs, "SYSTEM_OWNER"));
		s.setOwnerTelNumber(str(rs, "SYSTEM_OWNER_TELEPHONE"));
		s.setOwnerEmailAdd(str(rs, "SYSTEM_OWNER_EMAIL"));
		s.setRelease(str(rs, "RELEASE_NAME"));
		s.setServerPlatForm(str(rs, "SERVER_PLATFORM"));
		s.setServerOSVersion(str(rs, "SERVER_OS_VERSION"));
		s.setDBMSPlatform(str(rs, "DBMS_PLATFORM"));
		s.setDBMSVersion(str(rs, "DBMS_VERSION"));
		s.setAvgNumUsers(str(rs, "AVG_NAMED_USERS_COUNT"));
		s.setAvgNumOfConcurrentUsers(str(rs, "AVG_CONCURRENT_USERS_COUNT"));
		s.setSpecialInstructions(str(rs, "SPECIAL_INSTRUCTIONS_COMMENTS"));
		s.setDailyBatchExtractWin(str(rs, "DAILY_BATCH_EXTRACT_WINDOW"));
		s.setTotalNumTables(str(rs, "TOTAL_TABLE_COUNT"));
		s.setTotalDBSize(str(rs, "TOTAL_DB_SIZE_IN_GB"));
		s.setEndOfDayDefinition(str(rs, "END_OF_DAY_DEFINITION"));
		s.setFileMgtSysType(str(rs, "FILE_MGMT_SYSTEM_TYPE"));
		s.setFileLocation(str(rs, "FILE_LOCATION"));
		s.setEsbPlatFormType(str(rs, "ESB_PLATFORM_TYPE"));
		s.setEsbQManager(str(rs, "ESB_QMANAGER_NAME"));
		s.setDataStewardName(str(rs, "DATA_STEWARD_NAME"));
		s.setDataProfileScoreId(num(rs, "DQ_SCORE_ID"));
		s.setCreatedBy(str(rs, "CREATED_BY"));
		s.setCreatedDatetime(str(rs, "CREATED_DATETIME"));
		s.setModifiedBy(str(rs, "LAST_MODIFIED_BY"));
		s.setModifiedDatetime(str(rs, "LAST_MODIFIED_DATE_TIME"));
		return s;
	}

	static MappingSpecificationVo toMappingSpecVo(ResultSet rs) throws SQLException {
		MappingSpecificationVo m = new MappingSpecificationVo();
		m.setProjId(str(rs, "PROJ_ID"));
		m.setProjName(str(rs, "PROJ_NAME"));
		m.setMapId(str(rs, "MAP_ID"));
		m.setMapSequenceId(str(rs, "MAP_SEQ_ID"));
		// MAP_NAME and PROJ_NAME come from the joins in MS_SELECT; on any other select, str gives
		// null for them.
		m.setMapName(str(rs, "MAP_NAME"));
		m.setSrcSystemName(str(rs, "SRC_SYSTEM_NAME"));
		m.setSrcEnvName(str(rs, "SRC_SYSTEM_ENVIRONMENT_NAME"));
		m.setSourceTable(str(rs, "SRC_TABLE_NAME"));
		m.setSourceColumn(str(rs, "SRC_COLUMN_NAME"));
		m.setTgtSystemName(str(rs, "TGT_SYSTEM_NAME"));
		m.setTgtEnvName(str(rs, "TGT_SYSTEM_ENVIRONMENT_NAME"));
		m.setTargetTable(str(rs, "TGT_TABLE_NAME"));
		m.setTargetColumn(str(rs, "TGT_COLUMN_NAME"));
		m.setBusinessRule(str(rs, "BUSINESS_RULE"));
		m.setLookUp(str(rs, "LOOKUP_ON"));
		m.setLookUpColumn(str(rs, "LOOKUP_COLUMN"));
		m.setTrnsfLookupCondition(str(rs, "TRNSF_LOOKUP_CONDITION"));
		return m;
	}

	/* ---------------------------------------------------------------- common selects */

	static final String ENV_SELECT = "SELECT E.*, S.SYSTEM_NAME FROM " + ENV + " E JOIN " + SYS + " S ON S.SYSTEM_ID = E.SYSTEM_ID ";
	// TAB_SELECT and COL_SELECT read every column, which the tolerant mappers accept; callers
	// append a WHERE clause.
	static final String TAB_SELECT = "SELECT * FROM " + TAB + " ";
	/** Tables and columns looked up by system and environment name belong to its current version, not to the archived (Passive) ones. */
	static final String ACTIVE = " AND SCE_ID NOT IN (SELECT SCE_ID FROM " + ENV + " WHERE ENVIRONMENT_STATUS = 'Passive')";
	static final String COL_SELECT = "SELECT * FROM " + COL + " ";
	// Configured object ids come back as VARCHAR, so they compare equal to the text ids of
	// TablesVo and ProjectSystemsVo and to CAST(STM_ID AS VARCHAR(20)) in SQL. The string ends
	// with "AND ", so callers append one more condition.
	static final String CONFIGURED = "SELECT CAST(OBJECT_ID AS VARCHAR(20)) FROM ADS_METADATA_CONFIGURATION WHERE OBJECT_TYPE_ID = 3 AND ";
	// toExtractSql reads these five columns by position, so their order is fixed. The LEFT JOIN
	// keeps maps without a project, with a null project name.
	static final String EXTRACT_SQL_SELECT = "SELECT MD.MAP_ID, MD.PROJECT_ID, MD.MAP_NAME, MD.SOURCE_EXTRACT_QUERY, P.PROJ_NAME FROM MAPPING_DETAILS MD "
			+ "LEFT JOIN PROJECT P ON P.PROJ_ID = MD.PROJECT_ID ";
	// The inner join drops specification rows whose map has no MAPPING_DETAILS row. narrowed
	// filters on the MD alias (MD.MAP_ID, MD.PROJECT_ID).
	static final String MS_SELECT = "SELECT MS.*, MD.MAP_NAME, P.PROJ_NAME FROM MAPPING_SPECIFICATION MS JOIN MAPPING_DETAILS MD ON MS.MAP_ID = MD.MAP_ID "
			+ "LEFT JOIN PROJECT P ON P.PROJ_ID = MS.PROJ_ID ";

	static List<TablesVo> tables(String where, Object... params) {
		// where must start with WHERE or ORDER BY, since it follows "SELECT * FROM
		// SYSTEM_TABLE_METADATA " directly.
		return query(TAB_SELECT + where, EnvironmentProcedures::toTablesVo, params);
	}

	static List<TableColumnVo> columns(String where, Object... params) {
		return query(COL_SELECT + where, EnvironmentProcedures::toColumnVo, params);
	}

	static List<SystemEnvironmentVO> environmentVos(String where, Object... params) {
		// where may use the aliases E (environment) and S (system) of ENV_SELECT, which selects
		// E.* and the system name; like TAB_SELECT it ends in a space.
		return query(ENV_SELECT + where, EnvironmentProcedures::toEnvironmentVo, params);
	}

	static List<SMEnvironment> environments(String where, Object... params) {
		// Same select as environmentVos, mapped to SMEnvironment instead.
		return query(ENV_SELECT + where, EnvironmentProcedures::toSMEnvironment, params);
	}

	/* ---------------------------------------------------------------- systems and projects */

	public String getSystemIdByName(String systemName) {
		String id = string("SELECT SYSTEM_ID FROM " + SYS + " WHERE SYSTEM_NAME = ?", systemName);
		// Returns "-1" as text when no system has that name; when several share it, the first row
		// returned wins.
		return id == null ? "-1" : id;
	}

	/**
	 * Every project, its id and name, as ProjectDetailsVo.
	 */
	public static List getAllProjects() {
		// Each row is mapped by column name into one project value object.
		return query("SELECT PROJ_ID, PROJ_NAME FROM PROJECT ORDER BY PROJ_NAME", rs -> {
			com.brivonix.resourcemanager.vo.ProjectDetailsVo project = new com.brivonix.resourcemanager.vo.ProjectDetailsVo();
			project.setProjId(rs.getString("PROJ_ID"));
			project.setProjName(rs.getString("PROJ_NAME"));
			return project;
		});
	}

	/**
	 * Projects the user is a resource of.
	 */
	public static List getAccessibleProjects(String userId) {
		// DISTINCT because a user may hold several resource rows in one project. Each row is a map
		// with keys PROJ_ID and PROJ_NAME.
		return rows("SELECT DISTINCT P.PROJ_ID, P.PROJ_NAME FROM PROJECT P JOIN PROJECT_RESOURCES R ON R.PROJ_ID = P.PROJ_ID WHERE R.USER_ID = ? ORDER BY P.PROJ_NAME",
				userId);
	}

	/**
	 * The user's projects with the role the user holds in each.
	 */
	public static List getAccessibleProjectRoles(String userId) {
		return rows("SELECT R.PROJ_ID, R.ROLE_ID, R.ASSIGNED_ROLE FROM PROJECT_RESOURCES R WHERE R.USER_ID = ?", userId);
	}

	/**
	 * Source systems of a project's mappings.
	 */
	public static List getSourceSystemList(String projectId) {
		// toInt turns a non-numeric project id into 0; NULL and empty system names are left out.
		return strings("SELECT DISTINCT SRC_SYSTEM_NAME FROM MAPPING_SPECIFICATION WHERE PROJ_ID = ? AND SRC_SYSTEM_NAME IS NOT NULL AND SRC_SYSTEM_NAME <> ''",
				toInt(projectId));
	}

	public static List getTargetSystemList(String projectId) {
		return strings("SELECT DISTINCT TGT_SYSTEM_NAME FROM MAPPING_SPECIFICATION WHERE PROJ_ID = ? AND TGT_SYSTEM_NAME IS NOT NULL AND TGT_SYSTEM_NAME <> ''",
				toInt(projectId));
	}

	static List<EnvironmentsVo> mappedSystems(String side) {
		// side is pasted into the SQL as the column prefix, so only the fixed callers below pass
		// "SRC" or "TGT". The mapper reads the three columns by position.
		return query("SELECT DISTINCT " + side + "_SYSTEM_ID, " + side + "_SYSTEM_NAME, " + side + "_SYSTEM_ENVIRONMENT_NAME FROM MAPPING_SPECIFICATION WHERE "
				+ side + "_SYSTEM_NAME IS NOT NULL AND " + side + "_SYSTEM_NAME <> ''", rs -> {
					EnvironmentsVo vo = new EnvironmentsVo();
					vo.setSystemId(rs.getString(1));
					vo.setSystemName(rs.getString(2));
					vo.setEnvironmentName(rs.getString(3));
					return vo;
				});
	}

	public static List getSourceSystems() {
		return mappedSystems("SRC");
	}

	public static List getTargetSystems() {
		return mappedSystems("TGT");
	}

	public static List getSourceTablesBySystemName(String systemName) {
		return strings("SELECT DISTINCT SRC_TABLE_NAME FROM MAPPING_SPECIFICATION WHERE SRC_SYSTEM_NAME = ?", systemName);
	}

	public static List getTargetTablesBySystemName(String systemName) {
		return strings("SELECT DISTINCT TGT_TABLE_NAME FROM MAPPING_SPECIFICATION WHERE TGT_SYSTEM_NAME = ?", systemName);
	}

	/**
	 * Systems and their environments as ProjectSystemsVo rows: the project's systems (those it has
	 * tables of in PROJECT_SYSTEM_TABLES); a project id of "", "0" or null means all.
	 */
	public static List getSystemsWithEnvironments(String projectId) {
		// "? = 0 OR" binds the same project id twice. A value of 0, which toInt also gives for
		// non-numeric text, makes the first test true and returns every system. The LEFT JOIN
		// keeps systems without environments; their rows carry a null environment id and name.
		return query("SELECT S.SYSTEM_ID, S.SYSTEM_NAME, E.SCE_ID, E.SYSTEM_ENVIRONMENT_NAME FROM " + SYS + " S LEFT JOIN " + ENV
				+ " E ON E.SYSTEM_ID = S.SYSTEM_ID WHERE ? = 0 OR S.SYSTEM_ID IN (SELECT SYSTEM_ID FROM PROJECT_SYSTEM_TABLES WHERE PROJECT_ID = ?) "
				+ "ORDER BY S.SYSTEM_NAME, E.SYSTEM_ENVIRONMENT_NAME", rs -> {
					ProjectSystemsVo vo = new ProjectSystemsVo();
					// The project id is echoed as given, not as toInt normalised it.
					vo.setProjId(projectId);
					vo.setSystemId(rs.getString(1));
					vo.setSystemName(rs.getString(2));
					vo.setSceId(rs.getString(3));
					vo.setSysEnvName(rs.getString(4));
					return vo;
				}, toInt(projectId), toInt(projectId));
	}

	public static List getSystemsWithEnvironmentsForMap(String projectId, ProjectSystemsVo filter) {
		List<ProjectSystemsVo> all = getSystemsWithEnvironments(projectId);
		// No filter, or an empty system id, returns the full list.
		if (filter == null || filter.getSystemId() == null || filter.getSystemId().isEmpty())
			return all;
		// System ids are compared as exact text.
		return all.stream().filter(vo -> filter.getSystemId().equals(vo.getSystemId())).collect(Collectors.toList());
	}

	public static List getAllSystemsForProject(String projectId) {
		List<ProjectSystemsVo> systems = getSystemsWithEnvironments(projectId);
		// One name per system, in the name order of the underlying query.
		return systems.stream().map(ProjectSystemsVo::getSystemName).distinct().collect(Collectors.toList());
	}

	public List getAllSystemsForMap(ProjectSystemsVo filter) {
		// The filter carries both the project id and the system id to narrow by.
		return getSystemsWithEnvironmentsForMap(filter == null ? null : filter.getProjId(), filter);
	}

	/**
	 * Every system as a SystemDetailsVO, by name.
	 */
	public List getAllSystems() {
		return query("SELECT * FROM " + SYS + " ORDER BY SYSTEM_NAME", EnvironmentProcedures::toSystemDetailsVo);
	}

	public List<SystemDetailsVO> getDatabaseSystems() {
		// Keeps only systems with at least one environment whose DATABASE_URL is neither NULL nor
		// empty.
		return query("SELECT * FROM " + SYS + " S WHERE EXISTS (SELECT 1 FROM " + ENV
				+ " E WHERE E.SYSTEM_ID = S.SYSTEM_ID AND E.DATABASE_URL IS NOT NULL AND E.DATABASE_URL <> '') ORDER BY SYSTEM_NAME",
				EnvironmentProcedures::toSystemDetailsVo);
	}

	public SystemDetailsVO getSystem(String systemId, String projectId) {
		SystemDetailsVO vo = first("SELECT * FROM " + SYS + " WHERE SYSTEM_ID = ?", EnvironmentProcedures::toSystemDetailsVo, toInt(systemId));
		// The environment list and its count are set only when the system exists; otherwise null
		// is returned.
		if (vo != null) {
			vo.setEnvList(environmentVos("WHERE E.SYSTEM_ID = ? ORDER BY E.SYSTEM_ENVIRONMENT_NAME", toInt(systemId)));
			vo.setNoOfEnvironments(vo.getEnvList().size());
		}
		return vo;
	}

	/**
	 * The advanced business properties of a system (DWRManager.updateSystemDetails sets only these);
	 * the caller passes the signed-in user as projectId.
	 */
	public boolean updateSystemDetails(SystemDetailsVO vo, String projectId) {
		// The second argument is written to LAST_MODIFIED_BY; returns true when a row matched the
		// system id.
		return update("UPDATE " + SYS + " SET SYSTEM_DESCRIPTION = ?, BUSINESS_PURPOSE = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATE_TIME = ? WHERE SYSTEM_ID = ?",
				vo.getSystemDescr(), vo.getBusinessPurpose(), projectId, now(), toInt(vo.getSystemId())) > 0;
	}

	/* ---------------------------------------------------------------- environments */

	public static List getEnvironments() {
		return environmentVos("ORDER BY S.SYSTEM_NAME, E.SYSTEM_ENVIRONMENT_NAME");
	}

	public static List getAllEnvs(String systemId, String status) {
		// No status means every environment of the system; otherwise the status must match
		// exactly.
		if (status == null || status.isEmpty())
			return environmentVos("WHERE E.SYSTEM_ID = ? ORDER BY E.SYSTEM_ENVIRONMENT_NAME", toInt(systemId));
		return environmentVos("WHERE E.SYSTEM_ID = ? AND E.ENVIRONMENT_STATUS = ? ORDER BY E.SYSTEM_ENVIRONMENT_NAME", toInt(systemId), status);
	}

	public List getAllTargetEnvs(String systemId) {
		// NULL status is tested separately because "<> 'Passive'" alone is not true for NULL in
		// SQL and would drop those rows.
		return environmentVos("WHERE E.SYSTEM_ID = ? AND (E.ENVIRONMENT_STATUS IS NULL OR E.ENVIRONMENT_STATUS <> 'Passive') ORDER BY E.SYSTEM_ENVIRONMENT_NAME", toInt(systemId));
	}

	/** The environments of the system that hold tables, as the EnvironmentsVo that MetaDataServlet reads. */
	public List getSystemTableEnvironments(String systemId) {
		// EXISTS keeps only environments with at least one table row, valid or not; the three
		// columns are read by position.
		return query("SELECT E.SYSTEM_ID, E.SYSTEM_ENVIRONMENT_NAME, E.SYSTEM_ENVIRONMENT_TYPE FROM " + ENV + " E WHERE E.SYSTEM_ID = ? AND EXISTS (SELECT 1 FROM " + TAB
				+ " T WHERE T.SCE_ID = E.SCE_ID) ORDER BY E.SYSTEM_ENVIRONMENT_NAME", rs -> {
					EnvironmentsVo e = new EnvironmentsVo();
					e.setSystemId(rs.getString(1));
					e.setEnvironmentName(rs.getString(2));
					e.setEnvType(rs.getString(3));
					return e;
				}, toInt(systemId));
	}

	/**
	 * The environment of a system by name, or by id when the second argument is numeric.
	 */
	public SystemEnvironmentVO getEnvironment(String systemId, String environment) {
		SystemEnvironmentVO vo = first(ENV_SELECT + "WHERE E.SYSTEM_ID = ? AND E.SYSTEM_ENVIRONMENT_NAME = ?", EnvironmentProcedures::toEnvironmentVo,
				toInt(systemId), environment);
		// The id fallback runs only when no environment has that name and the name parses to a
		// positive number, and it ignores the system. Example: ("4", "12") first looks for an
		// environment named "12" in system 4, then for SCE_ID 12 in any system.
		if (vo == null && toInt(environment) > 0)
			vo = first(ENV_SELECT + "WHERE E.SCE_ID = ?", EnvironmentProcedures::toEnvironmentVo, toInt(environment));
		return vo;
	}

	public static SystemEnvironmentVO getEnvironmentByName(String environmentName) {
		// Environment names may repeat across systems; the first row returned wins.
		return first(ENV_SELECT + "WHERE E.SYSTEM_ENVIRONMENT_NAME = ?", EnvironmentProcedures::toEnvironmentVo, environmentName);
	}

	public static SMEnvironment getEnvironmentById(int environmentId) {
		return first(ENV_SELECT + "WHERE E.SCE_ID = ?", EnvironmentProcedures::toSMEnvironment, environmentId);
	}

	public static List<SystemEnvironmentVO> getAllActiveSystemEnvs(int userId) {
		// Passive environments are left out and NULL statuses kept, ordered by system and
		// environment name.
		return environmentVos("WHERE (E.ENVIRONMENT_STATUS IS NULL OR E.ENVIRONMENT_STATUS <> 'Passive') ORDER BY S.SYSTEM_NAME, E.SYSTEM_ENVIRONMENT_NAME");
	}

	public String getEnvironmentId(String environmentName, String systemName) {
		// Returns null when the named system has no environment of that name.
		return string("SELECT E.SCE_ID FROM " + ENV + " E JOIN " + SYS + " S ON S.SYSTEM_ID = E.SYSTEM_ID WHERE E.SYSTEM_ENVIRONMENT_NAME = ? AND S.SYSTEM_NAME = ?",
				environmentName, systemName);
	}

	/**
	 * "systemName:environmentName" of an environment id, or null.
	 */
	/** "system`environment" as MetadataScanJob splits it; "" when there is no such environment. */
	public String getSysNameAndEnvNameWithEnvId(String environmentId) {
		// Example: a system "Sales" with environment "DEV" gives "Sales`DEV".
		return Objects.toString(first("SELECT S.SYSTEM_NAME, E.SYSTEM_ENVIRONMENT_NAME FROM " + ENV + " E JOIN " + SYS
				+ " S ON S.SYSTEM_ID = E.SYSTEM_ID WHERE E.SCE_ID = ?", rs -> rs.getString(1) + "`" + rs.getString(2), toInt(environmentId)), "");
	}

	public List<String> getAllEnvironmentsBySysId(String systemId) {
		return strings("SELECT SYSTEM_ENVIRONMENT_NAME FROM " + ENV + " WHERE SYSTEM_ID = ? ORDER BY SYSTEM_ENVIRONMENT_NAME", toInt(systemId));
	}

	/**
	 * Environments used by the project's mappings, on either side.
	 */
	public List<Integer> getAllEnvironmentIds(int projectId) {
		// Matches by names, not ids: an environment counts when a specification of the project
		// names its system and environment on the source or target side. DISTINCT removes the
		// repeats caused by many rows.
		return ints("SELECT DISTINCT E.SCE_ID FROM " + ENV + " E JOIN " + SYS + " S ON S.SYSTEM_ID = E.SYSTEM_ID JOIN MAPPING_SPECIFICATION MS ON MS.PROJ_ID = ? AND "
				+ "((MS.SRC_SYSTEM_NAME = S.SYSTEM_NAME AND MS.SRC_SYSTEM_ENVIRONMENT_NAME = E.SYSTEM_ENVIRONMENT_NAME) OR "
				+ "(MS.TGT_SYSTEM_NAME = S.SYSTEM_NAME AND MS.TGT_SYSTEM_ENVIRONMENT_NAME = E.SYSTEM_ENVIRONMENT_NAME))", projectId);
	}

	public List<Integer> getAllEnvironmentIdsBySysId(int sourceSystemId, int targetSystemId) {
		// Both system ids go into one IN list; passing the same id twice returns each environment
		// once.
		return ints("SELECT SCE_ID FROM " + ENV + " WHERE SYSTEM_ID IN (?, ?)", sourceSystemId, targetSystemId);
	}

	/**
	 * Names of the environments of the system (its callers pass a system id) that have been
	 * scanned (have a loading time).
	 */
	public List getScannedEnvironments(String projectId) {
		// The argument is parsed as a system id and matched against SYSTEM_ID.
		return strings("SELECT E.SYSTEM_ENVIRONMENT_NAME FROM " + ENV + " E WHERE E.SYSTEM_ID = ? AND E.LAST_METADATA_LOAD_DATETIME IS NOT NULL ORDER BY E.SYSTEM_ENVIRONMENT_NAME",
				toInt(projectId));
	}

	public List getEnvDetails(String systemId, String environmentName) {
		return environmentVos("WHERE E.SYSTEM_ID = ? AND E.SYSTEM_ENVIRONMENT_NAME = ?", toInt(systemId), environmentName);
	}

	/**
	 * The environments named by "systemId:environmentName" entries.
	 */
	List envDetails(List keys) {
		List result = new ArrayList();
		for (Object key : keys) {
			// Only the first ":" splits, so an environment name may contain colons; an entry
			// without one is skipped. Example: "7:DEV:A" looks up environment "DEV:A" of system 7.
			String[] parts = String.valueOf(key).split(":", 2);
			if (parts.length == 2)
				result.addAll(getEnvDetails(parts[0], parts[1]));
		}
		return result;
	}

	public List getSourceEnvDetails(List keys) {
		return envDetails(keys);
	}

	public List getTargetEnvDetails(List keys) {
		return envDetails(keys);
	}

	/**
	 * The intended use of an environment named by system id and name (DWRManager.updateSystemEnvDetails).
	 */
	public boolean updateSystemEnvDetails(SystemEnvironmentVO vo, String projectId) {
		// Matches the environment by system id and name; returns true when at least one row
		// changed.
		return update("UPDATE " + ENV + " SET ENVIRONMENT_INTENDED_USE_DESC = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATE_TIME = ? WHERE SYSTEM_ID = ? "
				+ "AND SYSTEM_ENVIRONMENT_NAME = ?", vo.getEnvIntendedUseDescr(), projectId, now(), toInt(vo.getSystemId()), vo.getSysEnvironmentName()) > 0;
	}

	/**
	 * Forgets the stored password of an environment.
	 */
	public String clearEnvPassword(String systemId, String systemName, String environmentName) {
		// The result is the text "true" or "false"; the stored password is set to NULL and marked
		// not encrypted.
		return String.valueOf(update("UPDATE " + ENV + " SET PASSWORD = NULL, PASSWORD_ENCRYPTED = 0 WHERE SYSTEM_ID = ? AND SYSTEM_ENVIRONMENT_NAME = ?",
				toInt(systemId), environmentName) > 0);
	}

	public RequestStatus changeStatus(String environmentId, String status) {
		// The status is stored as given, with no check of its value.
		int n = update("UPDATE " + ENV + " SET ENVIRONMENT_STATUS = ?, LAST_MODIFIED_DATE_TIME = ? WHERE SCE_ID = ?", status, now(), toInt(environmentId));
		return status(n > 0, n > 0 ? "Environment status changed" : "Environment not found");
	}

	public RequestStatus updateStatus(SMEnvironment environment) {
		int n = update("UPDATE " + ENV + " SET VERSION = ?, VERSION_LABEL = ?, CHANGE_DESCRIPTION = ?, ENVIRONMENT_STATUS = ?, LAST_MODIFIED_DATE_TIME = ? WHERE SCE_ID = ?",
				environment.getVersion(), environment.getVersionLabel(), environment.getChangeDescription(), environment.getStatus(), now(),
				environment.getEnvironmentId());
		return status(n > 0, n > 0 ? "Environment updated" : "Environment not found");
	}

	public RequestStatus updateStatus(String environmentId, double version, String status) {
		// The version is stored as text from a double, so 2 becomes "2.0".
		int n = update("UPDATE " + ENV + " SET VERSION = ?, ENVIRONMENT_STATUS = ?, LAST_MODIFIED_DATE_TIME = ? WHERE SCE_ID = ?", String.valueOf(version), status, now(),
				toInt(environmentId));
		return status(n > 0, n > 0 ? "Environment updated" : "Environment not found");
	}

	public RequestStatus toggleEnvironmentVisibility(String environmentId, String enable) {
		// "true" in any case, or "1", stores 1; anything else, null included, stores 0.
		int n = update("UPDATE " + ENV + " SET VISIBILITY = ? WHERE SCE_ID = ?", Boolean.parseBoolean(enable) || "1".equals(enable) ? 1 : 0, toInt(environmentId));
		return status(n > 0, n > 0 ? "Visibility changed" : "Environment not found");
	}

	/**
	 * Stores the environment as a new row (a copy of it, e.g. a passive version); the new SCE_ID
	 * is the status's user object.
	 */
	public RequestStatus updateEnvironment(SMEnvironment e) {
		// Missing audit history falls back to a fresh AuditHistory, whose getters supply the
		// creator and modifier. Both timestamps are set to now().
		AuditHistory a = e.getAuditHistory() != null ? e.getAuditHistory() : new AuditHistory();
		// The column list, the marks and the argument list must stay aligned position by position,
		// so adding a column means one more mark and one more value at the same place.
		int id = insert("INSERT INTO " + ENV + " (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, SYSTEM_ENVIRONMENT_TYPE, SERVER_PLATFORM, SERVER_OS_VERSION, IP_ADDRESS, PORT, "
				+ "DBMS_NAME, DBMS_INSTANCE_SCHEMA, ENVIRONMENT_INTENDED_USE_DESC, SPECIAL_APPROVAL_INSTRUCTIONS, ENVIRONMENT_NOTES, USER_NAME, PASSWORD, PASSWORD_ENCRYPTED, "
				+ "DATABASE_TYPE, DATABASE_URL, DATABASE_DRIVER, DATABASE_DOMAIN, DATABASE_OPTIONS, DATABASE_POOL_TYPE, AUTHENTICATION_TYPE, KERBEROS_PRINCIPAL, SSH_PORT, "
				+ "SYSTEM_NUMBER, DESTINATION, CLIENT, FIELD_DELIMITER, ROW_DELIMITER, SAP_MANUAL_TABLES, MAX_NO_OF_CONNECTIONS, MIN_NO_OF_CONNECTIONS, NO_OF_PARTITIONS, "
				+ "FILE_MGMT_SYSTEM_TYPE, FILE_LOCATION, MODEL_FILE_NAME, DATA_FILE_NAME, ENVIRONMENT_STATUS, VERSION, VERSION_LABEL, CHANGE_DESCRIPTION, VISIBILITY, "
				+ "DATA_STEWARD_NAME, IS_DATA_STEWARD_CHECKED, LAST_METADATA_LOAD_DATETIME, CREATED_BY, CREATED_DATETIME, LAST_MODIFIED_BY, LAST_MODIFIED_DATE_TIME, "
				+ "PRODUCTION_SYSTEM_ID, PRODUCTION_ENVIRONMENT_NAME) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
				e.getSystemId(), e.getSystemEnvironmentName(), e.getSystemEnvironmentType(), e.getServerPlatform(), e.getServerOSVersion(), e.getDatabaseIPAddress(),
				e.getDatabasePort(), e.getDatabaseName(), e.getDatabaseInstanceSchema(), e.getIntendedUseDescription(), e.getSpecialApprovalContvyInstructions(),
				e.getEnvironmentNotes(), e.getDatabaseUserName(), e.getDatabasePassword(), e.isPasswordEncrypted() ? 1 : 0, e.getDatabaseType(), e.getDatabaseURL(),
				e.getDatabaseDriver(), e.getDatabaseDomain(), e.getDatabaseOptions(), e.getDatabasePoolType(), e.getAuthenticationType(), e.getKerberosPrincipal(),
				e.getSshPort(), e.getSystemNumber(), e.getSapDestination(), e.getSapClient(), e.getFieldDelimiter(), e.getRowDelimiter(), e.getSapScanTables(),
				e.getMaximumNoOfConnectionsPerPartition(), e.getMinimumNoOfConnectionsPerPartition(), e.getNoOfPartitions(), e.getFileManagementSystemType(),
				e.getFileLocation(), e.getModelFileName(), e.getDataFileName(), e.getStatus(), e.getVersion(), e.getVersionLabel(), e.getChangeDescription(),
				e.getVisibility(), e.getDataStewardName(), e.isDataStewardChecked() ? 1 : 0,
				e.getLastLoadingTime() == null ? null : new Timestamp(e.getLastLoadingTime().getTime()), a.getCreatedBy(), now(), a.getLastModifiedBy(), now(),
				e.getProductionSystemId(), e.getProductionEnvironmentName());
		// A failed insert still sets -1 as the user object.
		RequestStatus status = status(id > 0, id > 0 ? "Environment saved" : "Environment not saved");
		status.setUserObject(id);
		return status;
	}

	/** The three version-label settings of System Manager's environments, kept as user preferences (name_userId). */
	static final String[] VERSION_LABEL_SETTINGS = { com.brivonix.util.ApplicationConstants.SM_ENVIRONMENT_SETTINGS_VERSION_LABEL,
			com.brivonix.util.ApplicationConstants.SM_ENVIRONMENT_SETTINGS_VERSION_LABEL_USER_BASED, com.brivonix.util.ApplicationConstants.SM_ENVIRONMENT_SETTINGS_VERSION_LABEL_NO };

	/**
	 * Shows or hides the version (or its label) next to an environment's name.
	 */
	/**
	 * SystemManagerEnvironments.setVersionDisplaySettings passes the user id, the chosen
	 * SM_ENVIRONMENT_SETTINGS_VERSION_LABEL* setting and its value: they are stored as the user's
	 * preferences (name_userId) that DatabaseUtilDAO reads, the chosen one with the value, the others "false".
	 */
	public RequestStatus saveVersionDisplaySettings(String environmentId, String version, String showVersionName) {
		// Each of the three settings is deleted and re-inserted under "<setting>_<environmentId>".
		// The chosen one gets showVersionName and the other two "false". The statements run on
		// separate connections, so a failure part way leaves the earlier settings already
		// replaced.
		for (String name : VERSION_LABEL_SETTINGS) {
			update("DELETE FROM USER_PREFERENCES WHERE USER_ID = ?", name + "_" + environmentId);
			update("INSERT INTO USER_PREFERENCES (USER_ID, COLUMN_PREFERENCES) VALUES (?, ?)", name + "_" + environmentId, name.equals(version) ? showVersionName : "false");
		}
		// Always reports success; a failing statement throws from update before this point.
		return status(true, "Saved");
	}

	public RequestStatus clearVersionDisplaySettings(String environmentId, String version, String showVersionName) {
		// Like saveVersionDisplaySettings, environmentId is the user id: the user's three preferences are removed.
		for (String name : VERSION_LABEL_SETTINGS)
			update("DELETE FROM USER_PREFERENCES WHERE USER_ID = ?", name + "_" + environmentId);
		// Nothing is inserted back, so afterwards the user has none of the three preferences.
		return status(true, "Cleared");
	}

	/**
	 * The production environments of the system: those saved as copies of one of its environments.
	 */
	public List<SMEnvironment> getProductionEnvironments(String systemId) {
		// PRODUCTION_SYSTEM_ID is compared as text after toInt normalises the id, so " 7 " matches
		// "7" and non-numeric text matches "0".
		return environments("WHERE E.PRODUCTION_SYSTEM_ID = ? ORDER BY E.SYSTEM_ENVIRONMENT_NAME", String.valueOf(toInt(systemId)));
	}

	/* ---------------------------------------------------------------- tables */

	public static List getAllTables() {
		// VALID = 1 hides tables that deleteTables marked invalid.
		return tables("WHERE VALID = 1 ORDER BY TABLE_NAME");
	}

	/**
	 * Tables of an environment, by SCE_ID.
	 */
	public static List getTablesForEnvironment(String environmentId) {
		// Every version of the environment's tables that is still valid.
		return tables("WHERE SCE_ID = ? AND VALID = 1 ORDER BY TABLE_NAME", toInt(environmentId));
	}

	public static List getTablesForEnvironmentNew(String systemId, String environmentName) {
		// Restricted to the environment's current rows, not the Passive ones.
		return tables("WHERE SYSTEM_ID = ? AND SYSTEM_ENV_NAME = ? AND VALID = 1 " + ACTIVE + " ORDER BY TABLE_NAME", toInt(systemId), environmentName);
	}

	public static List getTablesForEnvironmentForMap(String systemId, ProjectSystemsVo filter) {
		// With an environment name in the filter, returns the current tables of that environment.
		// Otherwise it returns every valid table of the system in every environment, Passive ones
		// included.
		if (filter != null && filter.getSysEnvName() != null && !filter.getSysEnvName().isEmpty())
			return getTablesForEnvironmentNew(systemId, filter.getSysEnvName());
		return tables("WHERE SYSTEM_ID = ? AND VALID = 1 ORDER BY SYSTEM_ENV_NAME, TABLE_NAME", toInt(systemId));
	}

	public static List getSysEnvTablesForTree(String environmentId) {
		return getTablesForEnvironment(environmentId);
	}

	public static List getSourceTablesForTree(String projectId) {
		return strings("SELECT DISTINCT SRC_TABLE_NAME FROM MAPPING_SPECIFICATION WHERE PROJ_ID = ? AND SRC_TABLE_NAME IS NOT NULL AND SRC_TABLE_NAME <> ''", toInt(projectId));
	}

	public static List getTargetTablesForTree(String projectId) {
		return strings("SELECT DISTINCT TGT_TABLE_NAME FROM MAPPING_SPECIFICATION WHERE PROJ_ID = ? AND TGT_TABLE_NAME IS NOT NULL AND TGT_TABLE_NAME <> ''", toInt(projectId));
	}

	/**
	 * Table names of an environment as ProjectSystemsVo rows (tabName), by environment name and
	 * system id.
	 */
	public static List getTablesWithEnvironments(String environmentName, String systemId) {
		// The six columns are read by position into the VO.
		return query("SELECT STM_ID, SYSTEM_ID, SCE_ID, SYSTEM_ENV_NAME, TABLE_NAME, TYPE FROM " + TAB
				+ " WHERE SYSTEM_ENV_NAME = ? AND SYSTEM_ID = ? AND VALID = 1 ORDER BY TABLE_NAME", rs -> {
					ProjectSystemsVo vo = new ProjectSystemsVo();
					vo.setTabId(rs.getString(1));
					vo.setSystemId(rs.getString(2));
					vo.setSceId(rs.getString(3));
					vo.setSysEnvName(rs.getString(4));
					vo.setTabName(rs.getString(5));
					vo.setType(rs.getString(6));
					return vo;
				}, environmentName, toInt(systemId));
	}

	/**
	 * As getTablesWithEnvironments, restricted to the tables configured for the module
	 * (rows of ADS_METADATA_CONFIGURATION for SM_TABLE objects whose CONFIGURATION is the module).
	 */
	public static List getTablesWithEnvironmentsByConfiguration(String environmentName, String systemId, String moduleName) {
		// The configured ids are text (see CONFIGURED), compared with the text table id of each
		// VO.
		List<String> configured = strings(CONFIGURED + "CONFIGURATION = ?", moduleName);
		List<ProjectSystemsVo> all = getTablesWithEnvironments(environmentName, systemId);
		return all.stream().filter(vo -> configured.contains(vo.getTabId())).collect(Collectors.toList());
	}

	/** The tables of the system's environment (by name), as SystemManager.loadTables and the other callers pass them. */
	public List getTables(String systemId, String environmentName, boolean metadataScan) {
		// The scan variant keeps only tables whose metadata source is NULL or 'S'.
		if (metadataScan)
			return tables("WHERE SYSTEM_ID = ? AND SYSTEM_ENV_NAME = ? AND VALID = 1 " + ACTIVE + " AND (TABLE_METADATA_SOURCE IS NULL OR TABLE_METADATA_SOURCE = 'S') ORDER BY TABLE_NAME",
					toInt(systemId), environmentName);
		return tables("WHERE SYSTEM_ID = ? AND SYSTEM_ENV_NAME = ? AND VALID = 1 " + ACTIVE + " ORDER BY TABLE_NAME", toInt(systemId), environmentName);
	}

	public List getTablesByConfiguration(String systemId, String environmentName, boolean metadataScan, String configuredEnvironmentId) {
		// Same text-id filter as getTablesWithEnvironmentsByConfiguration, here with the caller's
		// configuration id.
		List<String> configured = strings(CONFIGURED + "CONFIGURATION = ?", configuredEnvironmentId);
		List<TablesVo> all = getTables(systemId, environmentName, metadataScan);
		return all.stream().filter(t -> configured.contains(t.getStmId())).collect(Collectors.toList());
	}

	public List<TablesVo> getTables(String systemId, String environmentId) {
		// Matched by system id and environment id together.
		return tables("WHERE SYSTEM_ID = ? AND SCE_ID = ? AND VALID = 1 ORDER BY TABLE_NAME", toInt(systemId), toInt(environmentId));
	}

	public List getTables(String environmentId, boolean configuredTables) {
		// "1 = 1" completes CONFIGURED, so a table counts as configured under any configuration.
		if (configuredTables)
			return tables("WHERE SCE_ID = ? AND VALID = 1 AND CAST(STM_ID AS VARCHAR(20)) IN (" + CONFIGURED + "1 = 1) ORDER BY TABLE_NAME", toInt(environmentId));
		return tables("WHERE SCE_ID = ? AND VALID = 1 ORDER BY TABLE_NAME", toInt(environmentId));
	}

	public List getConfiguredTables(String environmentId, boolean configuredTables, String configurationId) {
		// Only tables configured under the given configuration id.
		return tables("WHERE SCE_ID = ? AND VALID = 1 AND CAST(STM_ID AS VARCHAR(20)) IN (" + CONFIGURED + "CONFIGURATION = ?) ORDER BY TABLE_NAME",
				toInt(environmentId), configurationId);
	}

	/**
	 * The tables of an environment, each with its columns when detailed.
	 */
	public List<TablesVo> getAllTables(SMEnvironment environment, boolean detailed) {
		// Uses two queries instead of one per table: first the tables, then all valid columns of
		// the environment grouped by table id.
		List<TablesVo> list = tables("WHERE SCE_ID = ? AND VALID = 1 ORDER BY TABLE_NAME", environment.getEnvironmentId());
		// The grouping key is the column's table id as text, matching getStmId of the tables.
		Map<String, List<TableColumnVo>> byTable = columns("WHERE SCE_ID = ? AND VALID = 1 ORDER BY INSERT_ORDER", environment.getEnvironmentId()).stream()
				.collect(Collectors.groupingBy(c -> String.valueOf(c.getStm_id())));
		for (TablesVo t : list) {
			// A table without columns gets its own empty list.
			List<TableColumnVo> cols = byTable.getOrDefault(t.getStmId(), new ArrayList<TableColumnVo>());
			t.setColumns(cols);
			// When detailed, both fields share the same column list object.
			if (detailed)
				t.setColObjList(cols);
		}
		return list;
	}

	public List<TablesVo> getEnvironmentTables(String systemId, String environmentName, boolean withColumns) {
		List<TablesVo> list = getTablesForEnvironmentNew(systemId, environmentName);
		// One column query per table when columns are asked for.
		if (withColumns)
			for (TablesVo t : list)
				t.setColumns(columns("WHERE STM_ID = ? AND VALID = 1 ORDER BY INSERT_ORDER", toInt(t.getStmId())));
		return list;
	}

	public List<TablesVo> getAllTablesAndColumns(String systemId, String environmentName, String environmentType, boolean includeColumns) {
		return getEnvironmentTables(systemId, environmentName, includeColumns);
	}

	public static TablesVo getTable(String systemId, String environmentName, String tableName) {
		// Only the current (not Passive) valid table of that name; its columns are loaded only
		// when it is found.
		TablesVo t = first(TAB_SELECT + "WHERE SYSTEM_ID = ? AND SYSTEM_ENV_NAME = ? AND TABLE_NAME = ? AND VALID = 1" + ACTIVE, EnvironmentProcedures::toTablesVo,
				toInt(systemId), environmentName, tableName);
		if (t != null)
			t.setColumns(columns("WHERE STM_ID = ? AND VALID = 1 ORDER BY INSERT_ORDER", toInt(t.getStmId())));
		return t;
	}

	public static TablesVo getTableProperties(String tableId) {
		// Looks up by id alone, valid or not and in any environment; returns null when missing.
		return first(TAB_SELECT + "WHERE STM_ID = ?", EnvironmentProcedures::toTablesVo, toInt(tableId));
	}

	/** The table's row with the name of its system. */
	public TablesVo getTableInfoById(long tableId) {
		// The LEFT JOIN keeps a table whose system row is missing, with a null system name; the
		// long id is narrowed to int for binding.
		return first("SELECT T.*, S.SYSTEM_NAME FROM " + TAB + " T LEFT JOIN " + SYS + " S ON S.SYSTEM_ID = T.SYSTEM_ID WHERE T.STM_ID = ?", rs -> {
			TablesVo table = toTablesVo(rs);
			table.setSystemName(str(rs, "SYSTEM_NAME"));
			return table;
		}, (int) tableId);
	}

	public String getTableNameById(String tableId) {
		// Returns null when no table has that id.
		return string("SELECT TABLE_NAME FROM " + TAB + " WHERE STM_ID = ?", toInt(tableId));
	}

	public String getTableId(String tableName, String fileType) {
		// No file type means any. When several valid tables share the name, the first row returned
		// wins.
		if (fileType == null || fileType.isEmpty())
			return string("SELECT STM_ID FROM " + TAB + " WHERE TABLE_NAME = ? AND VALID = 1", tableName);
		return string("SELECT STM_ID FROM " + TAB + " WHERE TABLE_NAME = ? AND FILE_TYPE = ? AND VALID = 1", tableName, fileType);
	}

	public static Map<Integer, String> getTableNames(List<String> tableIds) {
		Map<Integer, String> names = new LinkedHashMap<Integer, String>();
		// The mapper fills the map as a side effect. An empty id list gives "IN (NULL)" and so an
		// empty map; a non-numeric id throws NumberFormatException.
		query("SELECT STM_ID, TABLE_NAME FROM " + TAB + " WHERE STM_ID IN (" + marks(tableIds.size()) + ")", rs -> names.put(rs.getInt(1), rs.getString(2)),
				(Object[]) intIds(tableIds));
		return names;
	}

	public List<String> getExistingTables(String systemId, String environmentName) {
		// Names of every valid table with that environment name, Passive versions included.
		return strings("SELECT TABLE_NAME FROM " + TAB + " WHERE SYSTEM_ID = ? AND SYSTEM_ENV_NAME = ? AND VALID = 1", toInt(systemId), environmentName);
	}

	public List<String> getExistingTablesDeclarationPaths(String systemId, String environmentName) {
		// Only tables that have a declaration path.
		return strings("SELECT DECLARATION_PATH FROM " + TAB + " WHERE SYSTEM_ID = ? AND SYSTEM_ENV_NAME = ? AND VALID = 1 AND DECLARATION_PATH IS NOT NULL",
				toInt(systemId), environmentName);
	}

	/** Its callers (SystemManagerEnvironments.getTableDetails) pass the system's name as systemId. */
	public TableColumnVo getTableDetails(String systemId, String environmentName, String tableName) {
		// The NULL STCM_ID and COLUMN_NAME make the row look like a column row; the table's
		// comments and definition go into the column fields.
		return first("SELECT T.*, NULL AS STCM_ID, NULL AS COLUMN_NAME FROM " + TAB + " T JOIN " + SYS + " S ON S.SYSTEM_ID = T.SYSTEM_ID WHERE S.SYSTEM_NAME = ? AND T.SYSTEM_ENV_NAME = ? AND T.TABLE_NAME = ?",
				rs -> {
					TableColumnVo c = new TableColumnVo();
					c.setStm_id(str(rs, "STM_ID"));
					c.setSceId(str(rs, "SCE_ID"));
					c.setSystemId(str(rs, "SYSTEM_ID"));
					c.setSysEnvName(str(rs, "SYSTEM_ENV_NAME"));
					c.setTableName(str(rs, "TABLE_NAME"));
					c.setTableClass(str(rs, "TABLE_CLASS"));
					c.setTableAlias(str(rs, "TABLE_ALIAS"));
					c.setColumnComments(str(rs, "TABLE_COMMENTS"));
					c.setColumnDefination(str(rs, "TABLE_DEF"));
					return c;
				}, systemId, environmentName, tableName);
	}

	public JSONObject getTableDetails(int tableId) {
		List<Map<String, Object>> r = rows(TAB_SELECT + "WHERE STM_ID = ?", tableId);
		// The first row's column map becomes the JSON, keyed by upper-case column names; no row
		// gives {}.
		return r.isEmpty() ? new JSONObject() : new JSONObject(r.get(0));
	}

	/** As SystemManager.validateSystemEnvTableName passes them: the environment, the name, and the table being edited (which may keep its name). */
	public RequestStatus validateSystemEnvTableName(String environmentId, String tableName, String tableId) throws DaoException {
		// The row being edited is excluded by its id, so it may keep its name, and a new table
		// passes "0". Only valid tables count.
		boolean exists = string("SELECT STM_ID FROM " + TAB + " WHERE SCE_ID = ? AND TABLE_NAME = ? AND STM_ID <> ? AND VALID = 1", toInt(environmentId), tableName,
				toInt(tableId)) != null;
		return status(!exists, exists ? "Table name already exists" : "");
	}

	/**
	 * Adds a table to an environment; the new STM_ID is the status's user object.
	 */
	@SneakyThrows
	public RequestStatus addTable(TablesVo t) {
		// The name is checked against the environment's valid tables before anything is written.
		RequestStatus exists = validateSystemEnvTableName(t.getSce_id(), t.getTableName(), "0");
		if (!exists.isRequestSuccess())
			return exists;
		// ACTUAL_TABLE_NAME copies TABLE_NAME and an empty type becomes "TABLE". VALID is the
		// literal 1, and the creator is also stored as the last modifier.
		int id = insert("INSERT INTO " + TAB + " (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, ACTUAL_TABLE_NAME, LOGICAL_TABLE_NAME, PHYSICAL_TABLE_NAME, "
				+ "TABLE_EXPANDED_LOGICAL_NAME, TABLE_DEF, TABLE_COMMENTS, TYPE, TABLE_CLASS, TABLE_ALIAS, FILE_TYPE, USED_IN_GAP_ANALYSIS, USER_DEFINED1, USER_DEFINED2, "
				+ "USER_DEFINED3, USER_DEFINED4, USER_DEFINED5, USER_DEFINED6, USER_DEFINED7, USER_DEFINED8, USER_DEFINED9, USER_DEFINED10, DATA_STEWARD_NAME, "
				+ "TABLE_METADATA_SOURCE, DQ_SCORE_ID, VALID, CREATED_BY, CREATED_DATETIME, LAST_MODIFIED_BY, LAST_MODIFIED_DATE_TIME) "
				+ "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,1,?,?,?,?)",
				toInt(t.getSce_id()), toInt(t.getSystemId()), t.getEnvName(), t.getTableName(), t.getTableName(), t.getLogicalTableName(), t.getPhysicalTableName(),
				t.getExpandedLogicalName(), t.getTableDefinition(), t.getTableComments(), t.getType() == null || t.getType().isEmpty() ? "TABLE" : t.getType(),
				t.getTableClass(), t.getTableAlias(), t.getFileType(), t.getUsedGapAnalytis(), t.getUserDefined1(), t.getUserDefined2(), t.getUserDefined3(),
				t.getUserDefined4(), t.getUserDefined5(), t.getUserDefined6(), t.getUserDefined7(), t.getUserDefined8(), t.getUserDefined9(), t.getUserDefined10(),
				t.getDataStewardName(), t.getMetadataSource(), t.getDataProfileScoreId(), t.getCreatedBy(), now(), t.getCreatedBy(), now());
		// A failed insert gives a failed status with -1 as user object.
		RequestStatus status = status(id > 0, id > 0 ? "Table added" : "Table not added");
		status.setUserObject(id);
		return status;
	}

	/**
	 * Adds a table and its columns (TablesVo.getColObjList()) to an environment.
	 */
	public boolean addTableAttribute(TablesVo table, String userId) {
		// The user becomes the table's creator; each column then gets the new table id and the
		// same user.
		table.setCreatedBy(userId);
		RequestStatus status = addTable(table);
		if (!status.isRequestSuccess())
			return false;
		// Each column goes through addColumn, whose status is not checked, so the method returns
		// true once the table row exists.
		for (TableColumnVo c : table.getColObjList()) {
			c.setStm_id(String.valueOf(status.getUserObject()));
			c.setCreatedBy(userId);
			addColumn(c);
		}
		return true;
	}

	/**
	 * The business properties of a table that DWRManager.updateSysTableJSON reads (the definition is its comments).
	 */
	public boolean updateSystemTableMetadata(TablesVo t, String projectId) {
		// The second argument is written to LAST_MODIFIED_BY, and STATUS is set from the VO as
		// well.
		return update("UPDATE " + TAB + " SET TABLE_DEF = ?, TABLE_COMMENTS = ?, LOGICAL_TABLE_NAME = ?, USED_IN_GAP_ANALYSIS = ?, USER_DEFINED1 = ?, USER_DEFINED2 = ?, "
				+ "USER_DEFINED3 = ?, USER_DEFINED4 = ?, USER_DEFINED5 = ?, TABLE_CLASS = ?, TABLE_ALIAS = ?, USER_DEFINED6 = ?, USER_DEFINED7 = ?, USER_DEFINED8 = ?, "
				+ "USER_DEFINED9 = ?, USER_DEFINED10 = ?, STATUS = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATE_TIME = ? WHERE STM_ID = ?", t.getComments(),
				t.getTableComments(), t.getLogicalTableName(), t.getUsedGapAnalytis(), t.getUserDefined1(), t.getUserDefined2(), t.getUserDefined3(),
				t.getUserDefined4(), t.getUserDefined5(), t.getTableClass(), t.getTableAlias(), t.getUserDefined6(), t.getUserDefined7(), t.getUserDefined8(),
				t.getUserDefined9(), t.getUserDefined10(), t.getStatus(), projectId, now(), toInt(t.getStmId())) > 0;
	}

	/**
	 * Writes the editable properties of a table; the number of rows changed.
	 */
	public int updateTableMetadata(TablesVo t) {
		// The table name is written too; syncTableNameInMappingSpecs carries a rename into the
		// mapping specifications. getTableComments must not be null, since isEmpty is called on
		// it.
		return update("UPDATE " + TAB + " SET TABLE_NAME = ?, LOGICAL_TABLE_NAME = ?, PHYSICAL_TABLE_NAME = ?, TABLE_EXPANDED_LOGICAL_NAME = ?, TABLE_DEF = ?, "
				+ "TABLE_COMMENTS = ?, TABLE_CLASS = ?, TABLE_ALIAS = ?, FILE_TYPE = ?, USED_IN_GAP_ANALYSIS = ?, USER_DEFINED1 = ?, USER_DEFINED2 = ?, USER_DEFINED3 = ?, "
				+ "USER_DEFINED4 = ?, USER_DEFINED5 = ?, USER_DEFINED6 = ?, USER_DEFINED7 = ?, USER_DEFINED8 = ?, USER_DEFINED9 = ?, USER_DEFINED10 = ?, "
				+ "DATA_STEWARD_NAME = ?, NUMBER_ROWS = ?, DQ_SCORE_ID = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATE_TIME = ? WHERE STM_ID = ?",
				t.getTableName(), t.getLogicalTableName(), t.getPhysicalTableName(), t.getExpandedLogicalName(), t.getTableDefinition(),
				// SystemManager and MetaDataServlet set the comments as "comments", the API as "tableComments".
				t.getTableComments().isEmpty() ? t.getComments() : t.getTableComments(), t.getTableClass(), t.getTableAlias(), t.getFileType(), t.getUsedGapAnalytis(), t.getUserDefined1(), t.getUserDefined2(), t.getUserDefined3(),
				t.getUserDefined4(), t.getUserDefined5(), t.getUserDefined6(), t.getUserDefined7(), t.getUserDefined8(), t.getUserDefined9(), t.getUserDefined10(),
				t.getDataStewardName(), t.getNumberRows(), t.getDataProfileScoreId(), t.getLastModifiedBy(), now(), toInt(t.getStmId()));
	}

	/**
	 * Marks the tables and their columns invalid (they stay for history and versions).
	 */
	public boolean deleteTables(String tableIds) {
		// Takes text ids in any form split accepts; nothing given returns false without a
		// statement.
		List<String> ids = split(tableIds);
		if (ids.isEmpty())
			return false;
		// Columns are marked invalid first, then the tables, on separate connections; the result
		// reflects the table update only.
		update("UPDATE " + COL + " SET VALID = 0 WHERE STM_ID IN (" + marks(ids.size()) + ")", (Object[]) intIds(ids));
		return update("UPDATE " + TAB + " SET VALID = 0 WHERE STM_ID IN (" + marks(ids.size()) + ")", (Object[]) intIds(ids)) > 0;
	}

	/**
	 * Deletes an environment's tables (or every environment of a system when the id is a
	 * system id) with their columns.
	 */
	public static void delete(String environmentId) {
		// Both deletes filter on SCE_ID. Columns go first, so none remain for a table row already
		// removed.
		update("DELETE FROM " + COL + " WHERE SCE_ID = ?", toInt(environmentId));
		update("DELETE FROM " + TAB + " WHERE SCE_ID = ?", toInt(environmentId));
	}

	/**
	 * Stores table properties given as a map of column name to value for one table
	 * (STM_ID key required), by the given user.
	 */
	public static void save(Map values, String tableId, String userId) {
		for (Object key : values.keySet()) {
			// Keys are upper-cased and must be plain letters, digits and underscores, because the
			// key is pasted into the SQL as a column name. STM_ID is skipped so the id itself
			// cannot be rewritten.
			String column = String.valueOf(key).toUpperCase();
			if (!column.matches("[A-Z0-9_]+") || "STM_ID".equals(column))
				continue;
			// Runs one UPDATE per key, each on its own connection. Example: {"table_class":
			// "FACT", "bad-key": 1} updates TABLE_CLASS only; a key that is not a column of the
			// table makes update throw DaoException.
			update("UPDATE " + TAB + " SET " + column + " = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATE_TIME = ? WHERE STM_ID = ?", values.get(key), userId, now(),
					toInt(tableId));
		}
	}

	/**
	 * Every valid table with system and environment names, for exports.
	 */
	public static List getData() {
		// Rows are maps with keys SYSTEM_NAME, SYSTEM_ENV_NAME, TABLE_NAME, TYPE and
		// TABLE_COMMENTS.
		return rows("SELECT S.SYSTEM_NAME, T.SYSTEM_ENV_NAME, T.TABLE_NAME, T.TYPE, T.TABLE_COMMENTS FROM " + TAB + " T JOIN " + SYS
				+ " S ON S.SYSTEM_ID = T.SYSTEM_ID WHERE T.VALID = 1 ORDER BY S.SYSTEM_NAME, T.SYSTEM_ENV_NAME, T.TABLE_NAME");
	}

	/**
	 * Adds tables chosen for a project (ProjectSystemsVo.getTableNames()) to the project's table
	 * list (PROJECT_SYSTEM_TABLES).
	 */
	public static boolean addTables(ProjectSystemsVo vo, String userId) {
		// One insert per table name with no duplicate check; always true unless an insert throws.
		for (String table : vo.getTableNames())
			update("INSERT INTO PROJECT_SYSTEM_TABLES (PROJECT_ID, SYSTEM_ID, SCE_ID, TABLE_NAME, CREATED_BY, CREATED_DATETIME) VALUES (?,?,?,?,?,?)",
					toInt(vo.getProjId()), toInt(vo.getSystemId()), toInt(vo.getSceId()), table, userId, now());
		return true;
	}

	/**
	 * Copies a table's definition into the data dictionary fields of each given table.
	 */
	public static boolean updateDataDictionary(List<TablesVo> tablesList, String systemId, String environmentName, String userId) {
		// Tables are matched by system id, environment name and table name, so every environment
		// row of that name is updated, Passive versions included.
		for (TablesVo t : tablesList) {
			// MappingServlet.uploadDataDictionary gives the table's comments as comments, and its columns
			update("UPDATE " + TAB + " SET TABLE_DEF = ?, TABLE_COMMENTS = ?, LOGICAL_TABLE_NAME = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATE_TIME = ? "
					+ "WHERE SYSTEM_ID = ? AND SYSTEM_ENV_NAME = ? AND TABLE_NAME = ?", t.getTableDefinition(), t.getComments(), t.getLogicalTableName(), userId,
					now(), toInt(systemId), environmentName, t.getTableName());
			// A table without a column list updates only its own row; columns are matched by table
			// and column name in the same way.
			for (TableColumnVo c : t.getColObjList() == null ? new ArrayList<TableColumnVo>() : t.getColObjList())
				update("UPDATE " + COL + " SET COLUMN_COMMENTS = ?, LOGICAL_COLUMN_NAME = ?, SDI_FLAG = ?, SDI_DESCRIPTION = ? WHERE SYSTEM_ID = ? AND SYSTEM_ENV_NAME = ? "
						+ "AND TABLE_NAME = ? AND COLUMN_NAME = ?", c.getColumnComments(), c.getLogicalColumnName(), c.getSdiFlag(), c.getSdiDescription(), toInt(systemId),
						environmentName, t.getTableName(), c.getColumnName());
		}
		return true;
	}

	/**
	 * Table and column rows of an environment as maps, for the tree of a map.
	 */
	/**
	 * The valid tables of the environment, each with its columns (colObjList), as
	 * MetaDataServlet.downloadDataDictionaryTemplate passes them on to
	 * DataDictionaryBuilder.buildDataDictionaryWorkbook; the caller's third value is its user id.
	 */
	public static List getTableAndColumnForEnvironment(String systemId, String environmentName, String userId) {
		List<TablesVo> found = tables("WHERE SYSTEM_ID = ? AND SYSTEM_ENV_NAME = ? AND VALID = 1 " + ACTIVE + " ORDER BY TABLE_NAME", toInt(systemId), environmentName);
		// One column query per table, ordered by INSERT_ORDER with STCM_ID breaking ties.
		for (TablesVo t : found)
			t.setColObjList(columns("WHERE STM_ID = ? AND VALID = 1 ORDER BY INSERT_ORDER, STCM_ID", toInt(t.getStmId())));
		return found;
	}

	/** {tableId: [one row a column: TABLE_NAME, COLUMN_NAME, TABLE_TYPE, TYPE, STM_ID, STCM_ID, STMCHILD_ID]}, as SystemEnvironmentHelper.getEnvHierarchicalViewJSONData reads it. */
	public JSONObject getTableHierarchyJSON(String tableId) {
		JSONObject json = new JSONObject();
		// The six selected columns map by position onto the keys below, so T.TYPE becomes
		// TABLE_TYPE and C.ENTITY_BASE_TYPE becomes TYPE.
		json.put(tableId, new JSONArray(query("SELECT T.TABLE_NAME, C.COLUMN_NAME, T.TYPE, C.ENTITY_BASE_TYPE, C.STM_ID, C.STCM_ID FROM " + COL + " C JOIN " + TAB
				+ " T ON T.STM_ID = C.STM_ID WHERE C.STM_ID = ? AND C.VALID = 1 ORDER BY C.INSERT_ORDER, C.STCM_ID", rs -> {
					JSONObject row = new JSONObject();
					String[] keys = { "TABLE_NAME", "COLUMN_NAME", "TABLE_TYPE", "TYPE", "STM_ID", "STCM_ID" };
					// NULL values become "".
					for (int k = 0; k < keys.length; k++)
						row.put(keys[k], Objects.toString(rs.getString(k + 1), ""));
					// STMCHILD_ID is always "".
					return row.put("STMCHILD_ID", "");
				}, toInt(tableId))));
		return json;
	}

	/**
	 * Tables and their foreign keys as nodes and links, around the selected table (or all tables
	 * of the environment when none is selected).
	 */
	public JSONObject getErDiagram(Map<String, String> details, String selectedTableId) {
		// SystemManager.getERDiagramJSON passes {systemId: environment name} and the node id "systemId:envName[:tableId]".
		Map.Entry<String, String> env = details.entrySet().iterator().next();
		// details must hold at least one entry, since the first is read. An id with fewer than
		// three ":" parts shows every current table of that environment; otherwise only the table
		// whose id is the third part. Example: "4:DEV:15" shows table 15 alone, "4:DEV" the whole
		// environment.
		String[] idParts = selectedTableId == null ? new String[0] : selectedTableId.split(":");
		List<TablesVo> list = idParts.length < 3 ? getTablesForEnvironmentNew(env.getKey(), env.getValue())
				: Arrays.asList(getTableProperties(idParts[2]));
		JSONArray nodes = new JSONArray();
		JSONArray links = new JSONArray();
		for (TablesVo t : list) {
			// getTableProperties returns null for an unknown id, and that table is skipped.
			if (t == null)
				continue;
			JSONObject node = new JSONObject();
			node.put("key", t.getTableName());
			JSONArray items = new JSONArray();
			for (TableColumnVo c : columns("WHERE STM_ID = ? AND VALID = 1 ORDER BY INSERT_ORDER", toInt(t.getStmId()))) {
				JSONObject item = new JSONObject();
				item.put("name", c.getColumnName());
				item.put("isKey", isY(c.getIsPrimaryKey()));
				items.put(item);
				// Links point to the referenced table by name; when only one table is shown, the
				// target node may not be among the nodes.
				if (isY(c.getIsForeignKey()) && c.getFk_table_Name() != null && !c.getFk_table_Name().isEmpty()) {
					JSONObject link = new JSONObject();
					link.put("from", t.getTableName());
					link.put("to", c.getFk_table_Name());
					link.put("text", c.getColumnName());
					links.put(link);
				}
			}
			node.put("items", items);
			nodes.put(node);
		}
		JSONObject json = new JSONObject();
		json.put("nodeDataArray", nodes);
		json.put("linkDataArray", links);
		return json;
	}

	/**
	 * Stores SMTables as new rows; the ids are set on the tables.
	 */
	public RequestStatus insertTables(List<SMTable> smTables) {
		// Example: five tables with one failed insert give "4 tables inserted" and a failed
		// status.
		int failed = 0;
		for (SMTable t : smTables) {
			AuditHistory a = t.getAuditHistory() != null ? t.getAuditHistory() : new AuditHistory();
			// getTableType must be set, since name() is called on it; USED_IN_GAP_ANALYSIS is
			// stored as Y or N.
			int id = insert("INSERT INTO " + TAB + " (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, ACTUAL_TABLE_NAME, LOGICAL_TABLE_NAME, TABLE_EXPANDED_LOGICAL_NAME, "
					+ "TABLE_DEF, TABLE_COMMENTS, TYPE, TABLE_CLASS, TABLE_ALIAS, FILE_TYPE, USED_IN_GAP_ANALYSIS, NUMBER_ROWS, TABLE_REF_ID, DECLARATION_PATH, "
					+ "TABLE_METADATA_SOURCE, DATA_STEWARD_NAME, USER_DEFINED1, USER_DEFINED2, USER_DEFINED3, USER_DEFINED4, USER_DEFINED5, USER_DEFINED6, USER_DEFINED7, "
					+ "USER_DEFINED8, USER_DEFINED9, USER_DEFINED10, VALID, CREATED_BY, CREATED_DATETIME, LAST_MODIFIED_BY, LAST_MODIFIED_DATE_TIME) "
					+ "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,1,?,?,?,?)",
					t.getEnvironmentId(), t.getSystemId(), t.getSystemEnvironmentName(), t.getTableName(), t.getActualTableName(), t.getLogicalTableName(),
					t.getExpandedLogicalName(), t.getTableDefinition(), t.getTableComments(), t.getTableType().name(), t.getTableClass(), t.getTableAlias(),
					t.getFileType(), yn(t.isUsedInGapAnalysis()), t.getNumberOfRows(), t.getReferenceId(), t.getDeclarationPath(), t.getMetadataSource(),
					t.getDataStewardName(), t.getUserDefined1(), t.getUserDefined2(), t.getUserDefined3(), t.getUserDefined4(), t.getUserDefined5(),
					t.getUserDefined6(), t.getUserDefined7(), t.getUserDefined8(), t.getUserDefined9(), t.getUserDefined10(), a.getCreatedBy(), now(),
					a.getLastModifiedBy(), now());
			if (id <= 0)
				failed++;
			// The id is set on the table and pushed down to its columns, -1 for a failure.
			// insertColumns, called afterwards, then stores the columns under the new STM_ID.
			t.setSTMId(id);
			for (SMColumn c : t.getColumns())
				c.setTableId(id);
		}
		return status(failed == 0, (smTables.size() - failed) + " tables inserted");
	}

	public static DBEnvironment loadActiveEnvironmentSchema(int systemId, int environmentId) {
		// An unknown environment gives an empty DBEnvironment with no id; the system id comes from
		// the caller, not from the stored row.
		DBEnvironment environment = new DBEnvironment();
		SMEnvironment e = getEnvironmentById(environmentId);
		if (e == null)
			return environment;
		environment.setEnvironmentId(environmentId);
		environment.setEnvironmentName(e.getSystemEnvironmentName());
		DBSystem system = new DBSystem();
		system.setSystemId(systemId);
		system.setSystemName(e.getSystemName());
		environment.setSystem(system);
		for (TablesVo t : tables("WHERE SCE_ID = ? AND VALID = 1 ORDER BY TABLE_NAME", environmentId)) {
			DBTable table = new DBTable(t.getTableName());
			table.setSTMId(toInt(t.getStmId()));
			// ENTITY is not distinguished here, unlike in toSMTable, so it becomes TABLE.
			table.setTableType("VIEW".equalsIgnoreCase(t.getType()) ? DBTable.TableType.VIEW
					: "SYNONYM".equalsIgnoreCase(t.getType()) ? DBTable.TableType.SYNONYM : DBTable.TableType.TABLE);
			// One column query per table.
			for (TableColumnVo c : columns("WHERE STM_ID = ? AND VALID = 1 ORDER BY INSERT_ORDER", toInt(t.getStmId())))
				table.addColumn(toDBColumn(c));
			environment.addTable(table);
		}
		return environment;
	}

	static DBColumn toDBColumn(TableColumnVo c) {
		// Copies only the fields shown, with flags going through isY.
		DBColumn col = new DBColumn(c.getColumnName());
		col.setSTCMId(toInt(c.getStcmid()));
		col.setDatatype(c.getColumnDataType());
		col.setLength(c.getColumnLength());
		col.setPrecision(c.getColumnPrecision());
		col.setScale(c.getColumnScale());
		col.setNullableFlag(isY(c.getIsNullable()));
		col.setPrimaryKeyFlag(isY(c.getIsPrimaryKey()));
		col.setForeignKeyFlag(isY(c.getIsForeignKey()));
		col.setForeignKeyTableName(c.getFk_table_Name());
		col.setForeignKeyColumnName(c.getFk_column_Name());
		col.setDefinition(c.getColumnDefination());
		col.setLogicalColumnName(c.getLogicalColumnName());
		return col;
	}

	/* ---------------------------------------------------------------- columns */

	public static List getAttributes(String tableId) {
		// Valid columns of one table in insert order, as TableAttributesVo.
		return query(COL_SELECT + "WHERE STM_ID = ? AND VALID = 1 ORDER BY INSERT_ORDER", EnvironmentProcedures::toAttributesVo, toInt(tableId));
	}

	public static List getAttributesForTable(String tableId) {
		return getAttributes(tableId);
	}

	public List getAttsForTable(String tableId) {
		return getAttributes(tableId);
	}

	/**
	 * Columns of the tables whose ids are listed ("1,2,3").
	 */
	public static List getAttributesForTables(String tableIds) {
		// An empty id list gives "IN (NULL)" and no rows; a non-numeric id throws
		// NumberFormatException.
		List<String> ids = split(tableIds);
		return query(COL_SELECT + "WHERE STM_ID IN (" + marks(ids.size()) + ") AND VALID = 1 ORDER BY TABLE_NAME, INSERT_ORDER",
				EnvironmentProcedures::toAttributesVo, (Object[]) intIds(ids));
	}

	/**
	 * Columns of the named tables (a quoted, comma separated list) in an environment.
	 */
	public static List<TableAttributesVo> getTableColumns(String tableNames, String systemId, String environmentName) {
		List<String> names = split(tableNames);
		// The table names come first, then the system id and environment name, in the order of the
		// ? marks.
		List<Object> params = new ArrayList<Object>(names);
		params.add(toInt(systemId));
		params.add(environmentName);
		return query(COL_SELECT + "WHERE TABLE_NAME IN (" + marks(names.size()) + ") AND SYSTEM_ID = ? AND SYSTEM_ENV_NAME = ? AND VALID = 1 ORDER BY TABLE_NAME, INSERT_ORDER",
				EnvironmentProcedures::toAttributesVo, params.toArray());
	}

	/**
	 * The column names of every table of a system, comma separated, keyed "SYSTEM:ENVIRONMENT:TABLE"
	 * in upper case.
	 */
	public static Map<String, String> getSystemColumns(String systemId) {
		Map<String, String> map = new HashMap<String, String>();
		// merge joins the column names of one key with commas, in INSERT_ORDER. Example: columns
		// ID then AMOUNT of table ORDERS in environment DEV of system Sales give
		// "SALES:DEV:ORDERS" -> "ID,AMOUNT". The mapper's return value is discarded.
		query("SELECT S.SYSTEM_NAME, C.SYSTEM_ENV_NAME, C.TABLE_NAME, C.COLUMN_NAME FROM " + COL + " C JOIN " + SYS
				+ " S ON S.SYSTEM_ID = C.SYSTEM_ID WHERE C.SYSTEM_ID = ? AND C.VALID = 1 ORDER BY C.INSERT_ORDER", rs -> map.merge(
						(rs.getString(1) + ":" + rs.getString(2) + ":" + rs.getString(3)).toUpperCase(), rs.getString(4), (x, y) -> x + "," + y), toInt(systemId));
		return map;
	}

	public static Map<String, String> getTableColumns(String systemId) {
		return getSystemColumns(systemId);
	}

	public List<TableColumnVo> getTableColumnsByTableId(String tableId) {
		return getColumnsByTableId(tableId);
	}

	public List<TableColumnVo> getTableColumnsByTableIdsList(List<String> tableIds) {
		// An empty list gives no columns, and non-numeric ids throw.
		return columns("WHERE STM_ID IN (" + marks(tableIds.size()) + ") AND VALID = 1 ORDER BY TABLE_NAME, INSERT_ORDER", (Object[]) intIds(tableIds));
	}

	public List<TableColumnVo> getTableColumns(String tableId, String tableName) {
		// A positive id wins; otherwise the name is matched in every system and environment.
		if (toInt(tableId) > 0)
			return columns("WHERE STM_ID = ? AND VALID = 1 ORDER BY INSERT_ORDER", toInt(tableId));
		return columns("WHERE TABLE_NAME = ? AND VALID = 1 ORDER BY INSERT_ORDER", tableName);
	}

	/**
	 * The listed tables with their columns in one DBTable per id, grouped as one DBTable whose
	 * columns are keyed "TABLE.COLUMN" when several tables are given.
	 */
	/**
	 * The table holding the columns (by id, as DataProfileJob passes the requested column ids),
	 * with those columns.
	 */
	public static DBTable getTableColumns(List<Integer> columnIds) {
		// All columns are fetched in one query; an empty id list skips the query.
		List<TableColumnVo> found = columnIds.isEmpty() ? new ArrayList<TableColumnVo>()
				: columns("WHERE STCM_ID IN (" + marks(columnIds.size()) + ") AND VALID = 1 ORDER BY INSERT_ORDER, STCM_ID", columnIds.toArray());
		// The table is named after the first column found, and every column found is added to it,
		// whichever table it came from. An empty result gives a table named "".
		DBTable table = new DBTable(found.isEmpty() ? "" : found.get(0).getTableName());
		for (TableColumnVo c : found)
			table.addColumn(toDBColumn(c));
		return table;
	}

	public List getSystemEnvTableColumns(String systemId, String environmentId, String tableId) {
		// The three ids must all match.
		return columns("WHERE SYSTEM_ID = ? AND SCE_ID = ? AND STM_ID = ? AND VALID = 1 ORDER BY INSERT_ORDER", toInt(systemId), toInt(environmentId), toInt(tableId));
	}

	public List<TableColumnVo> getColumns(String environmentId, String systemId, String tableId) {
		return getSystemEnvTableColumns(systemId, environmentId, tableId);
	}

	public List<TableColumnVo> getColumnsByTableId(String tableId) {
		return columns("WHERE STM_ID = ? AND VALID = 1 ORDER BY INSERT_ORDER", toInt(tableId));
	}

	/**
	 * Columns of one table as JSON, as SystemManagerEnvironments.loadTableColumns asks: the table by
	 * tableId (else systemId, envName, tableName), a page of pageSize rows from rowCount, and, when
	 * given, the search criteria (field name to the text the field contains).
	 */
	public JSONArray getColumnsByModule(Map<String, String> params, Optional<Map<String, String>> searchCriteria) {
		JSONArray array = new JSONArray();
		// A positive tableId selects by id. Otherwise system id, environment name and table name
		// select the columns of the current table.
		int tableId = toInt(params.get("tableId"));
		List<TableColumnVo> found = tableId > 0 ? columns("WHERE STM_ID = ? AND VALID = 1 ORDER BY INSERT_ORDER, STCM_ID", tableId)
				: columns("WHERE SYSTEM_ID = ? AND SYSTEM_ENV_NAME = ? AND TABLE_NAME = ? AND VALID = 1 " + ACTIVE + " ORDER BY INSERT_ORDER, STCM_ID",
						toInt(params.get("systemId")), params.get("envName"), params.get("tableName"));
		// rowCount is the number of matching rows to skip and pageSize the page length; 0 or less
		// means no limit.
		int skip = toInt(params.get("rowCount")), size = toInt(params.get("pageSize"));
		for (TableColumnVo c : found) {
			JSONObject json = new JSONObject();
			json.put("stcmId", c.getStcmid());
			json.put("stmId", c.getStm_id());
			json.put("sceId", c.getSceId());
			json.put("tableName", c.getTableName());
			json.put("columnName", c.getColumnName());
			json.put("dataType", c.getColumnDataType());
			boolean matches = true;
			// Every criterion must match: the JSON field named by its key must contain its value,
			// ignoring case. A key that names no JSON field reads as "" and matches only an empty
			// value.
			if (searchCriteria != null && searchCriteria.isPresent())
				for (Map.Entry<String, ?> e : searchCriteria.get().entrySet())
					matches &= json.optString(e.getKey()).toUpperCase().contains(String.valueOf(e.getValue()).toUpperCase());
			// skip-- runs only for rows that matched, so the skip counts matching rows. Example:
			// rowCount 10 and pageSize 5 give matching rows 11 to 15.
			if (matches && skip-- <= 0 && (size <= 0 || array.length() < size))
				array.put(json);
		}
		return array;
	}

	/**
	 * MetaDataServlet.previewRecords passes, through the helper, its "system id:system:environment:table"
	 * node's table name, environment name and system id in this order; it reads TableAttributesVo.
	 */
	public List getColumnsForTable(String systemId, String environmentId, String tableId) {
		// Hence the binding: toInt(tableId) goes to SYSTEM_ID, environmentId to SYSTEM_ENV_NAME
		// and systemId to TABLE_NAME. Only the column name is set on each VO.
		return query("SELECT COLUMN_NAME FROM " + COL + " WHERE SYSTEM_ID = ? AND SYSTEM_ENV_NAME = ? AND TABLE_NAME = ? AND VALID = 1 ORDER BY INSERT_ORDER", rs -> {
			com.brivonix.systemmanager.vo.TableAttributesVo a = new com.brivonix.systemmanager.vo.TableAttributesVo();
			a.setColumnName(rs.getString(1));
			return a;
		}, toInt(tableId), environmentId, systemId);
	}

	public TableColumnVo getTableColumn(String systemId, String environmentName, String tableName, String columnName) {
		// Only the current (not Passive) valid column matches.
		return first(COL_SELECT + "WHERE SYSTEM_ID = ? AND SYSTEM_ENV_NAME = ? AND TABLE_NAME = ? AND COLUMN_NAME = ? AND VALID = 1" + ACTIVE, EnvironmentProcedures::toColumnVo,
				toInt(systemId), environmentName, tableName, columnName);
	}

	public TableColumnVo getTableColumnById(String columnId) {
		// Looks up by id alone, valid or not.
		return first(COL_SELECT + "WHERE STCM_ID = ?", EnvironmentProcedures::toColumnVo, toInt(columnId));
	}

	public TableColumnVo getColumnDetails(String systemId, String environmentName, String tableId, String columnId) {
		// The lookup uses the column id alone.
		return getTableColumnById(columnId);
	}

	public JSONObject getColumnDetails(int columnId) {
		List<Map<String, Object>> r = rows(COL_SELECT + "WHERE STCM_ID = ?", columnId);
		// The column row as JSON keyed by upper-case column names; {} when missing.
		return r.isEmpty() ? new JSONObject() : new JSONObject(r.get(0));
	}

	public List<Integer> getColumnIdsByTableId(int tableId) {
		// Valid column ids of a table, in insert order.
		return ints("SELECT STCM_ID FROM " + COL + " WHERE STM_ID = ? AND VALID = 1 ORDER BY INSERT_ORDER", tableId);
	}

	public List<Integer> getColumnIdsByTable(int tableId) {
		return getColumnIdsByTableId(tableId);
	}

	/**
	 * Column ids of an environment.
	 */
	public List<Integer> getColumnIds(long environmentId) {
		// Every valid column id of the environment, in the order the database returns.
		return ints("SELECT STCM_ID FROM " + COL + " WHERE SCE_ID = ? AND VALID = 1", environmentId);
	}

	/** As SystemManager.validateColumnName passes them: the table, the name, and the column being edited (which may keep its name). */
	public RequestStatus validateColumnName(String tableId, String columnName, String columnId) throws DaoException {
		// The column being edited is excluded by id so it may keep its name; only valid columns
		// count.
		boolean exists = string("SELECT STCM_ID FROM " + COL + " WHERE STM_ID = ? AND COLUMN_NAME = ? AND STCM_ID <> ? AND VALID = 1", toInt(tableId), columnName,
				toInt(columnId)) != null;
		return status(!exists, exists ? "Column name already exists" : "");
	}

	/**
	 * Adds a column to a table; the new STCM_ID is the status's user object.
	 */
	@SneakyThrows
	public RequestStatus addColumn(TableColumnVo c) {
		// The table must exist. Its SCE_ID, SYSTEM_ID, environment name and table name are copied
		// into the column rather than taken from the VO.
		TablesVo table = getTableProperties(c.getStm_id());
		if (table == null)
			return status(false, "Table not found");
		// A new column passes "0" as its own id.
		RequestStatus exists = validateColumnName(c.getStm_id(), c.getColumnName(), "0");
		if (!exists.isRequestSuccess())
			return exists;
		// The next insert order is one above the highest of the table (valid or not), or 1 for an
		// empty table. Example: orders 1 to 4 give 5.
		Integer order = first("SELECT COALESCE(MAX(INSERT_ORDER), 0) + 1 FROM " + COL + " WHERE STM_ID = ?", rs -> rs.getInt(1), toInt(c.getStm_id()));
		// The column list, the marks and the values stay aligned by position. VALID is the literal
		// 1, SDI_CLASSIFICATION_ID goes through toInt, and the creator also fills the
		// last-modified user.
		int id = insert("INSERT INTO " + COL + " (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, LOGICAL_COLUMN_NAME, PHYSICAL_COLUMN_NAME, "
				+ "COLUMN_EXPANDED_LOGICAL_NAME, COL_DATATYPE, STORAGE_TYPE, COL_LENGTH, COL_PRECISION, COL_SCALE, COL_DATA_DOMAIN, COL_DB_DEFAULT_VALUE, "
				+ "COL_ETL_DEFAULT_VALUE, COL_DEF, COLUMN_COMMENTS, COL_NULLABLE_FLAG, COL_IDENTITY_FLAG, PRIMARY_KEY_FLAG, NATURAL_KEY_FLAG, FOREIGN_KEY_FLAG, "
				+ "FK_TABLE_NAME, FK_COLUMN_NAME, MIN_VALUE, MAX_VALUE, PERCENT_NULL_VALUE, SDI_FLAG, SDI_DESCRIPTION, SDI_CLASSIFICATION_ID, COLUMN_CLASS, "
				+ "COLUMN_ALIAS, BUSINESS_KEY_FLAG, COL_USED_IN_GAP, FILE_STARTING_POSITION, USER_DEFINED1, USER_DEFINED2, USER_DEFINED3, "
				+ "USER_DEFINED4, USER_DEFINED5, USER_DEFINED6, USER_DEFINED7, USER_DEFINED8, USER_DEFINED9, USER_DEFINED10, DATA_STEWARD_NAME, "
				+ "COLUMN_METADATA_SOURCE, DQ_SCORE_ID, INSERT_ORDER, VALID, CREATED_BY, CREATED_DATETIME, LAST_MODIFIED_BY, LAST_MODIFIED_DATE_TIME) "
				+ "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,1,?,?,?,?)",
				toInt(table.getStmId()), toInt(table.getSce_id()), toInt(table.getSystemId()), table.getEnvName(), table.getTableName(), c.getColumnName(),
				c.getLogicalColumnName(), c.getPhysicalColumnName(), c.getExpandedLogicalName(), c.getColumnDataType(), c.getStorageType(), c.getColumnLength(),
				c.getColumnPrecision(), c.getColumnScale(), c.getColumnDataDomain(), c.getColumnDBDefaultValue(), c.getColumnETLDefaultValue(),
				c.getColumnDefination(), c.getColumnComments(), c.getIsNullable(), c.getColumnIdentityFlag(), c.getIsPrimaryKey(), c.getNaturalKeyFlag(),
				c.getIsForeignKey(), c.getFk_table_Name(), c.getFk_column_Name(), c.getMinValue(), c.getMaxValue(), c.getPercentNullValue(), c.getSdiFlag(),
				c.getSdiDescription(), toInt(c.getSdiClassificationId()), c.getColumnClass(), c.getColumnAlias(), c.getBusinessKeyFlag(), c.getUsedInGapAnalysis(),
				c.getFileStartingPosition(), c.getUserDef1(), c.getUserDef2(), c.getUserDef3(), c.getUserDef4(), c.getUserDef5(), c.getUserDef6(), c.getUserDef7(),
				c.getUserDef8(), c.getUserDef9(), c.getUserDef10(), c.getDataStewardName(), c.getMetadataSource(), c.getDataProfileScoreId(), order,
				c.getCreatedBy(), now(), c.getCreatedBy(), now());
		RequestStatus status = status(id > 0, id > 0 ? "Column added" : "Column not added");
		status.setUserObject(id);
		return status;
	}

	/**
	 * Adds a column described by a TableAttributesVo to its table.
	 */
	public boolean addAttribute(TableAttributesVo a) {
		// Only the fields set below reach addColumn; everything else of the column stays null.
		TableColumnVo c = new TableColumnVo();
		c.setStm_id(a.getStm_id());
		c.setColumnName(a.getColumnName());
		c.setLogicalColumnName(a.getLogicalColumnName());
		c.setColumnDataType(a.getColumnDataType());
		c.setColumnLength(a.getColumnLength());
		c.setColumnPrecision(a.getColumnPrecision());
		c.setColumnScale(a.getColScale());
		c.setColumnDBDefaultValue(a.getDBdefaultValue());
		c.setColumnETLDefaultValue(a.getETLdefaultValue());
		c.setColumnDefination(a.getColumnDef());
		c.setColumnComments(a.getComments());
		c.setIsNullable(a.getColNullableFlag());
		c.setIsPrimaryKey(a.getPrimaryKeyFlag());
		c.setCreatedBy(a.getCreatedBy());
		return addColumn(c).isRequestSuccess();
	}

	/**
	 * The business properties of a column that DWRManager.updateSysTableColumnJSON reads.
	 */
	public boolean updateSystemTableColumnMetadata(TableColumnVo c, String projectId) {
		// The second argument is written to LAST_MODIFIED_BY; returns true when the column id
		// matched.
		return update("UPDATE " + COL + " SET COL_DEF = ?, COLUMN_COMMENTS = ?, LOGICAL_COLUMN_NAME = ?, COL_USED_IN_GAP = ?, SDI_FLAG = ?, SDI_DESCRIPTION = ?, "
				+ "USER_DEFINED1 = ?, USER_DEFINED2 = ?, USER_DEFINED3 = ?, USER_DEFINED4 = ?, USER_DEFINED5 = ?, COLUMN_CLASS = ?, COLUMN_ALIAS = ?, BUSINESS_KEY_FLAG = ?, "
				+ "USER_DEFINED6 = ?, USER_DEFINED7 = ?, USER_DEFINED8 = ?, USER_DEFINED9 = ?, USER_DEFINED10 = ?, STATUS = ?, LAST_MODIFIED_BY = ?, "
				+ "LAST_MODIFIED_DATE_TIME = ? WHERE STCM_ID = ?", c.getColumnDefination(), c.getColumnComments(), c.getLogicalColumnName(), c.getUsedInGapAnalysis(),
				c.getSdiFlag(), c.getSdiDescription(), c.getUserDef1(), c.getUserDef2(), c.getUserDef3(), c.getUserDef4(), c.getUserDef5(), c.getColumnClass(),
				c.getColumnAlias(), c.getBusinessKeyFlag(), c.getUserDef6(), c.getUserDef7(), c.getUserDef8(), c.getUserDef9(), c.getUserDef10(), c.getStatus(),
				projectId, now(), toInt(c.getStcmid())) > 0;
	}

	/**
	 * Writes the technical and business properties of a column; the number of rows changed.
	 */
	public boolean saveColumnTechProps(TableColumnVo c) {
		// The column name is written too; syncColumnNameInMappingSpecs carries a rename into the
		// mapping specifications. Returns true when the column id matched.
		return update("UPDATE " + COL + " SET COLUMN_NAME = ?, LOGICAL_COLUMN_NAME = ?, PHYSICAL_COLUMN_NAME = ?, COLUMN_EXPANDED_LOGICAL_NAME = ?, COL_DATATYPE = ?, "
				+ "STORAGE_TYPE = ?, COL_LENGTH = ?, COL_PRECISION = ?, COL_SCALE = ?, COL_DATA_DOMAIN = ?, COL_DB_DEFAULT_VALUE = ?, COL_ETL_DEFAULT_VALUE = ?, "
				+ "COL_DEF = ?, COLUMN_COMMENTS = ?, COL_NULLABLE_FLAG = ?, COL_IDENTITY_FLAG = ?, PRIMARY_KEY_FLAG = ?, NATURAL_KEY_FLAG = ?, FOREIGN_KEY_FLAG = ?, "
				+ "FK_TABLE_NAME = ?, FK_COLUMN_NAME = ?, MIN_VALUE = ?, MAX_VALUE = ?, PERCENT_NULL_VALUE = ?, SDI_FLAG = ?, SDI_DESCRIPTION = ?, COLUMN_CLASS = ?, "
				+ "COLUMN_ALIAS = ?, BUSINESS_KEY_FLAG = ?, COL_USED_IN_GAP = ?, FILE_STARTING_POSITION = ?, USER_DEFINED1 = ?, USER_DEFINED2 = ?, "
				+ "USER_DEFINED3 = ?, USER_DEFINED4 = ?, USER_DEFINED5 = ?, USER_DEFINED6 = ?, USER_DEFINED7 = ?, USER_DEFINED8 = ?, "
				+ "USER_DEFINED9 = ?, USER_DEFINED10 = ?, DATA_STEWARD_NAME = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATE_TIME = ? WHERE STCM_ID = ?",
				c.getColumnName(), c.getLogicalColumnName(), c.getPhysicalColumnName(), c.getExpandedLogicalName(), c.getColumnDataType(), c.getStorageType(),
				c.getColumnLength(), c.getColumnPrecision(), c.getColumnScale(), c.getColumnDataDomain(), c.getColumnDBDefaultValue(), c.getColumnETLDefaultValue(),
				c.getColumnDefination(), c.getColumnComments(), c.getIsNullable(), c.getColumnIdentityFlag(), c.getIsPrimaryKey(), c.getNaturalKeyFlag(),
				c.getIsForeignKey(), c.getFk_table_Name(), c.getFk_column_Name(), c.getMinValue(), c.getMaxValue(), c.getPercentNullValue(), c.getSdiFlag(),
				c.getSdiDescription(), c.getColumnClass(), c.getColumnAlias(), c.getBusinessKeyFlag(), c.getUsedInGapAnalysis(), c.getFileStartingPosition(),
				c.getUserDef1(), c.getUserDef2(), c.getUserDef3(), c.getUserDef4(), c.getUserDef5(), c.getUserDef6(), c.getUserDef7(), c.getUserDef8(),
				c.getUserDef9(), c.getUserDef10(), c.getDataStewardName(), c.getLastModifiedBy(), now(), toInt(c.getStcmid())) > 0;
	}

	public boolean deleteColumns(String columnIds) {
		List<String> ids = split(columnIds);
		// An empty list returns false without a statement; columns are only marked invalid.
		return !ids.isEmpty() && update("UPDATE " + COL + " SET VALID = 0 WHERE STCM_ID IN (" + marks(ids.size()) + ")", (Object[]) intIds(ids)) > 0;
	}

	/**
	 * Stores SMColumns as new rows under their table ids; the ids are set on the columns.
	 */
	public RequestStatus insertColumns(List<SMColumn> smColumns) {
		int failed = 0;
		for (SMColumn c : smColumns) {
			AuditHistory a = c.getAuditHistory() != null ? c.getAuditHistory() : new AuditHistory();
			// Flags go in through yn as Y or N. The table id comes from the column, set there by
			// insertTables, and INSERT_ORDER is stored as the column carries it.
			int id = insert("INSERT INTO " + COL + " (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, LOGICAL_COLUMN_NAME, COLUMN_EXPANDED_LOGICAL_NAME, "
					+ "COL_DATATYPE, STORAGE_TYPE, COL_LENGTH, COL_PRECISION, COL_SCALE, COL_DATA_DOMAIN, COL_DB_DEFAULT_VALUE, COL_ETL_DEFAULT_VALUE, COL_DEF, "
					+ "COLUMN_COMMENTS, COL_NULLABLE_FLAG, COL_IDENTITY_FLAG, PRIMARY_KEY_FLAG, NATURAL_KEY_FLAG, FOREIGN_KEY_FLAG, FK_TABLE_NAME, FK_COLUMN_NAME, "
					+ "MIN_VALUE, MAX_VALUE, PERCENT_NULL_VALUE, SDI_FLAG, SDI_DESCRIPTION, SDI_CLASSIFICATION_ID, COLUMN_CLASS, COLUMN_ALIAS, BUSINESS_KEY_FLAG, "
					+ "COL_USED_IN_GAP, FILE_STARTING_POSITION, USER_DEFINED1, USER_DEFINED2, USER_DEFINED3, USER_DEFINED4, USER_DEFINED5, "
					+ "USER_DEFINED6, USER_DEFINED7, USER_DEFINED8, USER_DEFINED9, USER_DEFINED10, DATA_STEWARD_NAME, COLUMN_REF_ID, COLUMN_METADATA_SOURCE, "
					+ "INSERT_ORDER, VALID, CREATED_BY, CREATED_DATETIME, LAST_MODIFIED_BY, LAST_MODIFIED_DATE_TIME) "
					+ "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,1,?,?,?,?)",
					c.getTableId(), c.getEnvironmentId(), c.getSystemId(), c.getSystemEnvironmentName(), c.getTableName(), c.getColumnName(),
					c.getLogicalColumnName(), c.getExpandedLogicalName(), c.getColumnDatatype(), c.getStorageType(), c.getColumnLength(), c.getColumnPrecision(),
					c.getColumnScale(), c.getColumnDataDomain(), c.getColumnDBDefaultValue(), c.getColumnETLDefaultValue(), c.getColumnDefinition(),
					c.getColumnComments(), yn(c.isColumnNullableFlag()), yn(c.isColumnIdentityFlag()), yn(c.isPrimaryKeyFlag()), yn(c.isNaturalKeyFlag()),
					yn(c.isForeignKeyFlag()), c.getForeignKeyTableName(), c.getForeignKeyColumnName(), c.getMinimumValue(), c.getMaximumValue(),
					c.getPercentNullValue(), yn(c.isSDIFlag()), c.getSDIDescription(), c.getSDIClassificationId(), c.getColumnClass(), c.getColumnAlias(),
					yn(c.isBusinessKeyFlag()), yn(c.isUsedInGapAnalysis()), c.getFileStartingPosition(), c.getUserDefined1(), c.getUserDefined2(),
					c.getUserDefined3(), c.getUserDefined4(), c.getUserDefined5(), c.getUserDefined6(), c.getUserDefined7(), c.getUserDefined8(),
					c.getUserDefined9(), c.getUserDefined10(), c.getDataStewardName(), c.getReferenceId(), c.getMetadataSource(), c.getInsertOrder(),
					a.getCreatedBy(), now(), a.getLastModifiedBy(), now());
			// As in insertTables, a failed insert counts as failed and still sets -1 as the
			// column's ids.
			if (id <= 0)
				failed++;
			c.setSTCMId(id);
			c.setColumnId(id);
		}
		return status(failed == 0, (smColumns.size() - failed) + " columns inserted");
	}

	/**
	 * Renames the column in the mapping specifications that use it. SystemManager.saveColumnProperties
	 * passes, after the save, the column's former name as tableId and no connection (one is taken here).
	 */
	@SneakyThrows
	public RequestStatus syncColumnNameInMappingSpecs(TableColumnVo column, String tableId, Connection con, boolean commit) {
		// The stored column is read by STCM_ID; an unknown id returns a failed status without
		// updating anything.
		TableColumnVo old = getTableColumnById(column.getStcmid());
		if (old == null)
			return status(false, "Column not found");
		// The former name comes from tableId when given, else from the stored column.
		String oldName = tableId == null || tableId.isEmpty() ? old.getColumnName() : tableId;
		// The source side goes first, on the caller's connection without commit. Only the target
		// update passes the caller's commit flag, so with a connection both are committed
		// together.
		int n = update(con, false, "UPDATE MAPPING_SPECIFICATION SET SRC_COLUMN_NAME = ? WHERE SRC_SYSTEM_ID = ? AND SRC_SYSTEM_ENVIRONMENT_NAME = ? AND SRC_TABLE_NAME = ? AND SRC_COLUMN_NAME = ?",
				column.getColumnName(), old.getSystemId(), old.getSysEnvName(), old.getTableName(), oldName);
		n += update(con, commit, "UPDATE MAPPING_SPECIFICATION SET TGT_COLUMN_NAME = ? WHERE TGT_SYSTEM_ID = ? AND TGT_SYSTEM_ENVIRONMENT_NAME = ? AND TGT_TABLE_NAME = ? AND TGT_COLUMN_NAME = ?",
				column.getColumnName(), old.getSystemId(), old.getSysEnvName(), old.getTableName(), oldName);
		// The message counts the rows changed on both sides.
		return status(true, n + " mapping rows updated");
	}

	/** SystemManager.saveTableProperties passes, after the save, the table's former name as tableId and no connection (one is taken here). */
	@SneakyThrows
	public RequestStatus syncTableNameInMappingSpecs(TablesVo table, String tableId, Connection con, boolean commit) {
		// The stored table is read by its id; an unknown id returns a failed status.
		TablesVo old = getTableProperties(table.getStmId());
		if (old == null)
			return status(false, "Table not found");
		String oldName = tableId == null || tableId.isEmpty() ? old.getTableName() : tableId;
		int n = update(con, false, "UPDATE MAPPING_SPECIFICATION SET SRC_TABLE_NAME = ? WHERE SRC_SYSTEM_ID = ? AND SRC_SYSTEM_ENVIRONMENT_NAME = ? AND SRC_TABLE_NAME = ?",
				table.getTableName(), old.getSystemId(), old.getEnvName(), oldName);
		n += update(con, false, "UPDATE MAPPING_SPECIFICATION SET TGT_TABLE_NAME = ? WHERE TGT_SYSTEM_ID = ? AND TGT_SYSTEM_ENVIRONMENT_NAME = ? AND TGT_TABLE_NAME = ?",
				table.getTableName(), old.getSystemId(), old.getEnvName(), oldName);
		// The column rows take the new table name too; only this last statement carries the commit
		// flag.
		update(con, commit, "UPDATE " + COL + " SET TABLE_NAME = ? WHERE STM_ID = ?", table.getTableName(), toInt(table.getStmId()));
		return status(true, n + " mapping rows updated");
	}

	/**
	 * Sets the data steward of a table and of all its columns.
	 */
	public boolean updateDataStewardNameForColumnAndTable(int tableId, String dataStewardName) {
		// Columns first, then the table; the result reflects the table update only.
		update("UPDATE " + COL + " SET DATA_STEWARD_NAME = ? WHERE STM_ID = ?", dataStewardName, tableId);
		return update("UPDATE " + TAB + " SET DATA_STEWARD_NAME = ? WHERE STM_ID = ?", dataStewardName, tableId) > 0;
	}

	/**
	 * Removes the technical properties (the column rows) of the objects that the callers name:
	 * SystemResourceHelper passes environment ids with the type "SM_ENVIRONMENT" and no connection,
	 * so the columns of those environments are marked invalid, on the caller's connection if given.
	 */
	@SneakyThrows
	public RequestStatus deleteTechnicalProperties(String objectIds, String objectType, Connection con, boolean commit) {
		List<String> ids = split(objectIds);
		if (ids.isEmpty())
			return status(false, "No objects given");
		// "SM_ENVIRONMENT" marks by SCE_ID, and any other type marks by STM_ID. Columns are only
		// marked invalid.
		String sql = "UPDATE " + COL + " SET VALID = 0 WHERE " + ("SM_ENVIRONMENT".equals(objectType) ? "SCE_ID" : "STM_ID") + " IN (" + marks(ids.size()) + ")";
		int n = update(con, commit, sql, (Object[]) intIds(ids));
		return status(true, n + " columns removed");
	}

	/**
	 * Every valid column with its system and environment, as maps.
	 */
	public List getAllMetadata() {
		// Each row is a map keyed by the seven selected column names.
		return rows("SELECT S.SYSTEM_NAME, C.SYSTEM_ENV_NAME, C.TABLE_NAME, C.COLUMN_NAME, C.STCM_ID, C.STM_ID, C.SCE_ID FROM " + COL + " C JOIN " + SYS
				+ " S ON S.SYSTEM_ID = C.SYSTEM_ID WHERE C.VALID = 1 ORDER BY S.SYSTEM_NAME, C.SYSTEM_ENV_NAME, C.TABLE_NAME, C.INSERT_ORDER");
	}

	/**
	 * As getAllMetadata, for scanned (database) environments only.
	 */
	public List getAllScanMetadata() {
		// An environment counts as scanned when it has a LAST_METADATA_LOAD_DATETIME.
		return rows("SELECT S.SYSTEM_NAME, C.SYSTEM_ENV_NAME, C.TABLE_NAME, C.COLUMN_NAME, C.STCM_ID, C.STM_ID, C.SCE_ID FROM " + COL + " C JOIN " + SYS
				+ " S ON S.SYSTEM_ID = C.SYSTEM_ID JOIN " + ENV + " E ON E.SCE_ID = C.SCE_ID WHERE C.VALID = 1 AND E.LAST_METADATA_LOAD_DATETIME IS NOT NULL "
				+ "ORDER BY S.SYSTEM_NAME, C.SYSTEM_ENV_NAME, C.TABLE_NAME, C.INSERT_ORDER");
	}

	public List getAllMetadataByConfiguration(String moduleName) {
		// Only columns of tables configured under the module.
		return rows("SELECT S.SYSTEM_NAME, C.SYSTEM_ENV_NAME, C.TABLE_NAME, C.COLUMN_NAME, C.STCM_ID, C.STM_ID, C.SCE_ID FROM " + COL + " C JOIN " + SYS
				+ " S ON S.SYSTEM_ID = C.SYSTEM_ID WHERE C.VALID = 1 AND CAST(C.STM_ID AS VARCHAR(20)) IN (" + CONFIGURED + "CONFIGURATION = ?) "
				+ "ORDER BY S.SYSTEM_NAME, C.SYSTEM_ENV_NAME, C.TABLE_NAME, C.INSERT_ORDER", moduleName);
	}

	/**
	 * The value of one attribute of a user in a module (ADS_USER_ATTRIBUTES), or null.
	 */
	public String getAttributeValues(String attributeId, String attributeGroupId, String moduleId, String userId) {
		return string("SELECT ATTRIBUTE_VALUE FROM ADS_USER_ATTRIBUTES WHERE ATTRIBUTE_ID = ? AND ATTRIBUTE_GROUP_ID = ? AND MODULE_ID = ? AND USER_ID = ?",
				attributeId, attributeGroupId, moduleId, userId);
	}

	/**
	 * Technical properties of a table or column of a system as "name:value" pairs.
	 */
	public String formatTechProp(String systemName, String systemType, String tableName, String columnId) {
		// The pairs follow the JSONObject's key order, which need not be the select order.
		JSONObject json = new JSONObject(formatTechPropAsJson(systemName, systemType, tableName, columnId));
		StringBuilder sb = new StringBuilder();
		for (String key : json.keySet())
			sb.append(sb.length() > 0 ? "," : "").append(key).append(":").append(json.get(key));
		return sb.toString();
	}

	public String formatTechPropAsJson(String systemName, String systemType, String tableName, String columnId) {
		// A positive column id selects that column. Otherwise it takes the first valid table of
		// that name in the named system, in any environment. NULL values become "".
		List<Map<String, Object>> r = toInt(columnId) > 0 ? rows(COL_SELECT + "WHERE STCM_ID = ?", toInt(columnId))
				: rows("SELECT T.* FROM " + TAB + " T JOIN " + SYS + " S ON S.SYSTEM_ID = T.SYSTEM_ID WHERE S.SYSTEM_NAME = ? AND T.TABLE_NAME = ? AND T.VALID = 1",
						systemName, tableName);
		JSONObject json = new JSONObject();
		if (!r.isEmpty())
			for (Map.Entry<String, Object> e : r.get(0).entrySet())
				json.put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
		return json.toString();
	}

	/**
	 * True when the tree node id names an existing system, environment, table or column
	 * ("SYSTEM_1", "ENV_2", "TABLE_3", "COLUMN_4" or a bare column id).
	 */
	public static boolean isValidNodeId(String nodeId) {
		// The text after the last "_" is the id, and the text before the first "_" decides the
		// kind by prefix; an id without "_" is a column. Example: "TABLE_3" checks STM_ID 3, "42"
		// checks STCM_ID 42, and "SYSTEM_ENV_5" checks SYSTEM_ID 5. A null id throws
		// NullPointerException.
		String[] parts = nodeId.split("_");
		int id = toInt(parts[parts.length - 1]);
		String kind = parts.length > 1 ? parts[0].toUpperCase() : "COLUMN";
		String sql = kind.startsWith("SYS") ? "SELECT SYSTEM_ID FROM " + SYS + " WHERE SYSTEM_ID = ?"
				: kind.startsWith("ENV") ? "SELECT SCE_ID FROM " + ENV + " WHERE SCE_ID = ?"
						: kind.startsWith("TAB") ? "SELECT STM_ID FROM " + TAB + " WHERE STM_ID = ?" : "SELECT STCM_ID FROM " + COL + " WHERE STCM_ID = ?";
		return string(sql, id) != null;
	}

	/* ---------------------------------------------------------------- SMEnvironment metadata */

	static void copyEnvironment(SMEnvironment from, SMEnvironment to) {
		// Copies identification, type, status, version, steward and audit fields only; connection
		// details such as URL, user and password are not copied.
		to.setEnvironmentId(from.getEnvironmentId());
		to.setSystemEnvironmentId(from.getEnvironmentId());
		to.setSystemId(from.getSystemId());
		to.setSystemName(from.getSystemName());
		to.setSystemEnvironmentName(from.getSystemEnvironmentName());
		to.setSystemEnvironmentType(from.getSystemEnvironmentType());
		to.setDatabaseType(from.getDatabaseType());
		to.setEnvironmentType(from.getEnvironmentType());
		to.setDatabaseName(from.getDatabaseName());
		to.setDatabaseInstanceSchema(from.getDatabaseInstanceSchema());
		to.setStatus(from.getStatus());
		to.setVersion(from.getVersion());
		to.setVersionLabel(from.getVersionLabel());
		to.setChangeDescription(from.getChangeDescription());
		to.setDataStewardName(from.getDataStewardName());
		to.setAuditHistory(from.getAuditHistory());
	}

	/**
	 * Copies the environment's row into environment and adds the selected tables (with their
	 * columns) to it.
	 */
	static SMEnvironment fill(int environmentId, SMEnvironment environment, String tableWhere, List<Object> tableParams, boolean byReferenceId) {
		// An unknown environment returns the given one untouched.
		SMEnvironment stored = getEnvironmentById(environmentId);
		if (stored == null)
			return environment;
		copyEnvironment(stored, environment);
		List<Object> params = new ArrayList<Object>();
		params.add(environmentId);
		params.addAll(tableParams);
		// tableWhere is pasted after "WHERE SCE_ID = ? ", and its values follow the environment id
		// in tableParams.
		List<SMTable> list = query(TAB_SELECT + "WHERE SCE_ID = ? " + tableWhere + " ORDER BY TABLE_NAME", EnvironmentProcedures::toSMTable, params.toArray());
		// The columns of the whole environment come in one query, with VALID = 1 added only when
		// tableWhere mentions VALID. Example: fillMetadata with isAllRecords passes "" and so
		// loads invalid columns too. getEnvironment passes "AND 1 = 0", which selects no table, so
		// the columns found are never attached.
		Map<Integer, List<SMColumn>> byTable = query(COL_SELECT + "WHERE SCE_ID = ?" + (tableWhere.contains("VALID") ? " AND VALID = 1" : "") + " ORDER BY INSERT_ORDER",
				EnvironmentProcedures::toSMColumn, environmentId).stream().collect(Collectors.groupingBy(SMColumn::getTableId));
		for (SMTable t : list) {
			for (SMColumn c : byTable.getOrDefault(t.getSTMId(), new ArrayList<SMColumn>()))
				t.addColumn(c);
			// With byReferenceId, tables that carry a reference id go in through
			// addTableByReferenceId and the others through addTable.
			if (byReferenceId && t.getReferenceId() != null && !t.getReferenceId().isEmpty())
				environment.addTableByReferenceId(t);
			else
				environment.addTable(t);
		}
		return environment;
	}

	public SMEnvironment fillMetadata(int environmentId, SMEnvironment environment, boolean isAllRecords) {
		// isAllRecords includes tables and columns marked invalid.
		return fill(environmentId, environment, isAllRecords ? "" : "AND VALID = 1", new ArrayList<Object>(), false);
	}

	/**
	 * Only the named tables ("'A','B'" or "A,B").
	 */
	public SMEnvironment fillMetadata(int environmentId, String tableNames, SMEnvironment environment) {
		List<String> names = split(tableNames);
		// An empty name list gives "IN (NULL)" and so no tables, but the environment's own fields
		// are still copied.
		return fill(environmentId, environment, "AND VALID = 1 AND TABLE_NAME IN (" + marks(names.size()) + ")", new ArrayList<Object>(names), false);
	}

	public SMEnvironment fillMetadataWithReferenceId(int environmentId, String tableNames, SMEnvironment environment) {
		List<String> names = split(tableNames);
		return fill(environmentId, environment, "AND VALID = 1 AND TABLE_NAME IN (" + marks(names.size()) + ")", new ArrayList<Object>(names), true);
	}

	public static SMEnvironment fillMetadataWithReferenceId(int environmentId, SMEnvironment environment) {
		return fill(environmentId, environment, "AND VALID = 1", new ArrayList<Object>(), true);
	}

	/**
	 * The current (not Passive) environment of the system with the name, as its callers pass them
	 * (SystemEnvironmentHelper.versionEnvironment, LoadSystemServlet): its details without its
	 * tables, which versionEnvironment fills itself; null when the system has no such environment.
	 */
	public static SMEnvironment getEnvironment(int systemId, String environmentName) {
		List<Integer> ids = ints("SELECT SCE_ID FROM " + ENV + " WHERE SYSTEM_ID = ? AND SYSTEM_ENVIRONMENT_NAME = ? AND (ENVIRONMENT_STATUS IS NULL OR "
				+ "ENVIRONMENT_STATUS <> 'Passive')", systemId, environmentName);
		// Takes the first current environment of the name, with its fields only: "AND 1 = 0" keeps
		// every table out.
		return ids.isEmpty() ? null : fill(ids.get(0), new SMEnvironment(), "AND 1 = 0", new ArrayList<Object>(), false);
	}

	/**
	 * The environment of the first listed table, filled with the listed tables.
	 */
	public static SMEnvironment getEnvironMentByTableIds(List<String> tableIds, SMEnvironment environment) {
		if (tableIds.isEmpty())
			return environment;
		// The environment comes from the first table; tables of other environments in the list are
		// dropped by the SCE_ID condition.
		TablesVo first = getTableProperties(tableIds.get(0));
		if (first == null)
			return environment;
		// Non-numeric ids throw NumberFormatException in intIds.
		return fill(toInt(first.getSce_id()), environment, "AND VALID = 1 AND STM_ID IN (" + marks(tableIds.size()) + ")", new ArrayList<Object>(Arrays.asList(intIds(tableIds))),
				false);
	}

	/**
	 * Sets the workflow status title of every table and column of the environment.
	 */
	public static SMEnvironment fillMetadataWorkflowStatus(int environmentId, SMEnvironment environment) {
		// One status lookup per table and per column already in the environment.
		PendingCounter counter = new PendingCounter(null);
		for (SMTable t : environment.getTables()) {
			JSONObject status = counter.getObjectStatus(String.valueOf(t.getSTMId()), com.ads.api.beans.common.AMMObjectTypes.SM_TABLE_ID);
			// Only a status with "statusTitle" changes the workflow status; any other leaves it as
			// it was.
			if (status != null && status.has("statusTitle"))
				t.setWorkflowStatus(status.getString("statusTitle"));
			for (SMColumn c : t.getColumns()) {
				status = counter.getObjectStatus(String.valueOf(c.getSTCMId()), com.ads.api.beans.common.AMMObjectTypes.SM_COLUMN_ID);
				if (status != null && status.has("statusTitle"))
					c.setWorkflowStatus(status.getString("statusTitle"));
			}
		}
		return environment;
	}

	/* ---------------------------------------------------------------- indexes */

	static SMIndex toSMIndex(ResultSet rs) throws SQLException {
		// INDEX_DEFINITION goes into owner, ASSOCIATION_DETAILS into sort order and
		// ASSOCIATION_ORDER into ordinal position.
		SMIndex i = new SMIndex();
		i.setId(num(rs, "INDEX_ID"));
		i.setTableId(num(rs, "STM_ID"));
		i.setOwner(text(rs, "INDEX_DEFINITION"));
		i.setName(str(rs, "INDEX_NAME"));
		i.setType(text(rs, "INDEX_TYPE"));
		i.setUniqueness(text(rs, "IS_UNIQUE"));
		i.setSortOrder(text(rs, "ASSOCIATION_DETAILS"));
		i.setOrdinalPosition(num(rs, "ASSOCIATION_ORDER"));
		return i;
	}

	/**
	 * Indexes (SYSTEM_INDEXES) with their columns (ADS_ASSOCIATIONS from the index to each
	 * column), keyed by column id (STCM_ID).
	 */
	static Map<Integer, List<SMIndex>> indexesByColumn(String where, Object... params) {
		// All rows of one INDEX_ID share a single SMIndex, so every column of an index lands on
		// the same object.
		Map<Integer, SMIndex> indexes = new HashMap<Integer, SMIndex>();
		Map<Integer, List<SMIndex>> byColumn = new LinkedHashMap<Integer, List<SMIndex>>();
		// where follows the joins and may use the aliases I, A and C. Object types 5 and 4 link an
		// index to a column in ADS_ASSOCIATIONS, as insertIndex writes them.
		query("SELECT I.*, A.ASSOCIATED_OBJECT_ID AS COLUMN_ID, A.ASSOCIATION_ORDER, A.ASSOCIATION_DETAILS FROM SYSTEM_INDEXES I JOIN ADS_ASSOCIATIONS A ON A.OBJECT_TYPE_ID = 5 "
				+ "AND A.OBJECT_ID = I.INDEX_ID AND A.ASSOCIATED_OBJECT_TYPE_ID = 4 JOIN " + COL + " C ON C.STCM_ID = A.ASSOCIATED_OBJECT_ID " + where
				+ " ORDER BY I.INDEX_ID, A.ASSOCIATION_ORDER", rs -> {
					SMIndex index = indexes.get(num(rs, "INDEX_ID"));
					if (index == null)
						indexes.put(num(rs, "INDEX_ID"), index = toSMIndex(rs));
					int columnId = num(rs, "COLUMN_ID");
					// One more query per association row loads the column. A missing column is not
					// added to the index, but the index is still listed under that id.
					SMColumn column = first(COL_SELECT + "WHERE STCM_ID = ?", EnvironmentProcedures::toSMColumn, columnId);
					if (column != null)
						index.addColumn(column);
					// Example: index 9 on columns 31 and 32 gives {31: [index 9], 32: [index 9]},
					// with index 9 holding both columns.
					byColumn.computeIfAbsent(columnId, k -> new ArrayList<SMIndex>()).add(index);
					return index;
				}, params);
		return byColumn;
	}

	/**
	 * Stores an index of a table with its columns; the new INDEX_ID.
	 */
	static int insertIndex(int tableId, SMIndex index) {
		TablesVo table = getTableProperties(String.valueOf(tableId));
		// SCE_ID is NULL when the table row is missing.
		int id = insert("INSERT INTO SYSTEM_INDEXES (SCE_ID, STM_ID, INDEX_NAME, INDEX_TYPE, IS_UNIQUE, INDEX_DEFINITION, CREATED_DATETIME) VALUES (?,?,?,?,?,?,?)",
				table == null ? null : toInt(table.getSce_id()), tableId, index.getName(), index.getType(), index.getUniqueness(), index.getOwner(), now());
		int position = 1;
		for (SMColumn c : index.getColumns()) {
			// A column without an STCM id is looked up by name among the table's valid columns.
			String columnId = c.getSTCMId() > 0 ? String.valueOf(c.getSTCMId())
					: string("SELECT STCM_ID FROM " + COL + " WHERE STM_ID = ? AND COLUMN_NAME = ? AND VALID = 1", tableId, c.getColumnName());
			// Columns not found are skipped and do not use up a position, so positions run 1, 2, 3
			// in list order.
			if (columnId != null)
				update("INSERT INTO ADS_ASSOCIATIONS (OBJECT_TYPE_ID, OBJECT_ID, ASSOCIATED_OBJECT_TYPE_ID, ASSOCIATED_OBJECT_ID, ASSOCIATION_ORDER, ASSOCIATION_DETAILS, CREATED_DATETIME) "
						+ "VALUES (5, ?, 4, ?, ?, ?, ?)", id, toInt(columnId), position++, index.getSortOrder(), now());
		}
		// The id is set on the index and returned, -1 when the insert failed.
		index.setId(id);
		return id;
	}

	public static Object getIndexMap(String environmentId) {
		// Keyed by column id, over every index of the environment's columns.
		return indexesByColumn("WHERE C.SCE_ID = ?", toInt(environmentId));
	}

	public Map<Integer, List<SMIndex>> getColumnIndexes(String environmentId) {
		return indexesByColumn("WHERE C.SCE_ID = ?", toInt(environmentId));
	}

	public static Map<Integer, List<SMIndex>> getIndexMapByEnvironment(int environmentId) {
		return indexesByColumn("WHERE C.SCE_ID = ?", environmentId);
	}

	public static List<SMIndex> findIndexesByColumnIds(String columnIds) {
		List<String> ids = split(columnIds);
		// distinct removes the repeats of one shared SMIndex listed under several columns.
		return indexesByColumn("WHERE A.ASSOCIATED_OBJECT_ID IN (" + marks(ids.size()) + ")", (Object[]) intIds(ids)).values().stream().flatMap(List::stream).distinct()
				.collect(Collectors.toList());
	}

	/**
	 * The indexes of a table (SM_TABLE) or column (SM_COLUMN) as SystemManagerEnvironments.getTableIndexes
	 * reads them: "INDEXES" (the list), "ID_NAME" (index id to name), "COLUMN_INDEX" (column id to its indexes).
	 */
	public static HashMap<String, Object> getColumnIndexesWithIds(int objectId, String objectType) {
		// "SM_TABLE" looks up by table id; anything else looks up by column id.
		Map<Integer, List<SMIndex>> map = "SM_TABLE".equals(objectType) ? indexesByColumn("WHERE C.STM_ID = ?", objectId)
				: indexesByColumn("WHERE A.ASSOCIATED_OBJECT_ID = ?", objectId);
		HashMap<String, Object> result = new HashMap<String, Object>();
		List<SMIndex> indexes = map.values().stream().flatMap(List::stream).distinct().collect(Collectors.toList());
		result.put("INDEXES", indexes);
		// On duplicate ids the first name is kept; the results are wrapped into HashMaps to match
		// the declared result types.
		result.put("ID_NAME", new HashMap<Integer, String>(indexes.stream().collect(Collectors.toMap(SMIndex::getId, SMIndex::getName, (a, b) -> a))));
		result.put("COLUMN_INDEX", new HashMap<Integer, List<SMIndex>>(map));
		return result;
	}

	/**
	 * Links each column (key: STCM_ID) to the indexes of the same names on the column's table,
	 * creating an index there when its table has none of that name.
	 */
	public static RequestStatus saveColumnIndexes(HashMap<Integer, List<SMIndex>> indexesByColumn) {
		int saved = 0;
		for (Map.Entry<Integer, List<SMIndex>> e : indexesByColumn.entrySet()) {
			// Columns whose id is unknown are skipped.
			Integer tableId = first("SELECT STM_ID FROM " + COL + " WHERE STCM_ID = ?", rs -> rs.getInt(1), e.getKey());
			if (tableId == null)
				continue;
			for (SMIndex index : e.getValue()) {
				// An index of the same name on the column's table is reused. Otherwise a copy
				// without columns is inserted, so insertIndex writes no associations for it.
				String indexId = string("SELECT INDEX_ID FROM SYSTEM_INDEXES WHERE STM_ID = ? AND INDEX_NAME = ?", tableId, index.getName());
				if (indexId == null) {
					SMIndex copy = new SMIndex();
					copy.setName(index.getName());
					copy.setType(index.getType());
					copy.setUniqueness(index.getUniqueness());
					copy.setOwner(index.getOwner());
					indexId = String.valueOf(insertIndex(tableId, copy));
				}
				// The association is inserted without checking for an existing one, using the
				// index's ordinal position and sort order.
				update("INSERT INTO ADS_ASSOCIATIONS (OBJECT_TYPE_ID, OBJECT_ID, ASSOCIATED_OBJECT_TYPE_ID, ASSOCIATED_OBJECT_ID, ASSOCIATION_ORDER, ASSOCIATION_DETAILS, CREATED_DATETIME) "
						+ "VALUES (5, ?, 4, ?, ?, ?, ?)", toInt(indexId), e.getKey(), index.getOrdinalPosition(), index.getSortOrder(), now());
				// saved counts associations, not indexes.
				saved++;
			}
		}
		return status(true, saved + " column indexes saved");
	}

	/* ---------------------------------------------------------------- business terms and code values */

	/**
	 * Moves the business term associations of old objects to their copies (old id to new id in
	 * idMap; old id to term id in termMap).
	 */
	public static void remapBusinessTerms(HashMap<Integer, Integer> termMap, HashMap<Integer, Integer> idMap, String objectType) {
		// "SM_TABLE" maps to the table type id, and any other type to the column type id.
		String typeId = "SM_TABLE".equals(objectType) ? com.ads.api.beans.common.AMMObjectTypes.SM_TABLE_ID : com.ads.api.beans.common.AMMObjectTypes.SM_COLUMN_ID;
		for (Map.Entry<Integer, Integer> e : termMap.entrySet()) {
			Integer newId = idMap.get(e.getKey());
			// Old ids without a copy or without a term are skipped. The new association is added
			// and the old one left as it is.
			if (newId != null && e.getValue() != null)
				update("INSERT INTO ADS_ASSOCIATIONS (OBJECT_TYPE_ID, OBJECT_ID, ASSOCIATED_OBJECT_TYPE_ID, ASSOCIATED_OBJECT_ID, CREATED_DATETIME) VALUES (?,?,?,?,?)",
						toInt(com.ads.api.beans.common.AMMObjectTypes.BGM_TERM_ID), e.getValue(), toInt(typeId), newId, now());
		}
	}

	/**
	 * The business term id associated with an object, or "".
	 */
	public String getAssociatedBusTermId(String objectId, String objectType, String attachmentType) {
		// Returns the first matching association's OBJECT_ID, or "" when there is none.
		String id = string("SELECT OBJECT_ID FROM ADS_ASSOCIATIONS WHERE ASSOCIATED_OBJECT_ID = ? AND ASSOCIATED_OBJECT_TYPE_ID = ? AND OBJECT_TYPE_ID = ?",
				toInt(objectId), toInt(objectType), toInt(attachmentType));
		return id == null ? "" : id;
	}

	static CodeVo toCodeVo(ResultSet rs) throws SQLException {
		CodeVo code = new CodeVo();
		code.setCodeId(str(rs, "CODE_ID"));
		code.setCodesetId(str(rs, "CODESET_ID"));
		code.setCodeName(str(rs, "CODE_NAME"));
		code.setCodeValue(str(rs, "CODE_VALUE"));
		code.setDescription(str(rs, "CODE_DESC"));
		return code;
	}

	/**
	 * Code values of the codesets assigned to the named column (ADS_CODESET_CONFIGURATION).
	 */
	/** SystemManager.loadColumnValidValues passes, through the helper, the object type and the column's id (STCM_ID). */
	public static List<CodeVo> loadColumnValidValues(String tableName, String columnName) {
		// The second argument is bound as STCM_ID through toInt, so non-numeric text looks up
		// column 0.
		return query("SELECT V.* FROM CSM_CODE_VALUE V JOIN ADS_CODESET_CONFIGURATION OC ON OC.CODESET_ID = V.CODESET_ID AND OC.OBJECT_TYPE_ID = 4 JOIN " + COL
				+ " C ON C.STCM_ID = OC.OBJECT_ID WHERE C.STCM_ID = ? AND C.VALID = 1 ORDER BY V.CODE_VALUE", EnvironmentProcedures::toCodeVo, toInt(columnName));
	}

	public Map<Integer, List<CodeVo>> getCodeValuesByColumn(String environmentId) {
		Map<Integer, List<CodeVo>> map = new LinkedHashMap<Integer, List<CodeVo>>();
		// Grouped by STCM_ID; the code values keep the database's row order.
		query("SELECT V.*, C.STCM_ID FROM CSM_CODE_VALUE V JOIN ADS_CODESET_CONFIGURATION OC ON OC.CODESET_ID = V.CODESET_ID AND OC.OBJECT_TYPE_ID = 4 JOIN " + COL
				+ " C ON C.STCM_ID = OC.OBJECT_ID WHERE C.SCE_ID = ? AND C.VALID = 1",
				rs -> map.computeIfAbsent(num(rs, "STCM_ID"), k -> new ArrayList<CodeVo>()).add(toCodeVo(rs)), toInt(environmentId));
		return map;
	}

	public static Object getCodeValueMap(String environmentId) {
		// A fresh instance without a user is enough for this read.
		return new EnvironmentProcedures().getCodeValuesByColumn(environmentId);
	}

	/* ---------------------------------------------------------------- object documents (SYSTEM_DOCUMENTS) */

	static final String DOC = "SYSTEM_DOCUMENTS";

	static ObjectDocumentVO toDocumentVo(ResultSet rs) throws SQLException {
		ObjectDocumentVO d = new ObjectDocumentVO();
		d.setObjectDocId(str(rs, "SYSTEM_DOC_ID"));
		d.setObjectId(str(rs, "OBJECT_ID"));
		d.setObjectTypeId(str(rs, "OBJECT_TYPE_ID"));
		d.setObjectDocName(str(rs, "DOC_NAME"));
		d.setObjectDocType(str(rs, "DOC_TYPE"));
		d.setObjectDocOwner(str(rs, "DOC_OWNER"));
		// DOC_OBJECT fills both the document object and the document path.
		d.setObjectDocObject(str(rs, "DOC_OBJECT"));
		d.setObjectDocumentPath(str(rs, "DOC_OBJECT"));
		d.setObjectDocReference(str(rs, "DOC_REFERENCE"));
		d.setObjecttDocIntendedUseDesc(str(rs, "DOC_INTENDED_USE_DESCR"));
		d.setObjectDocApprovalFlag(str(rs, "APPROVAL_REQD_FLAG"));
		d.setObjecttDocStatus(str(rs, "DOCUMENT_STATUS"));
		d.setDocumentLink(str(rs, "OBJECT_DOC_LINK"));
		d.setApprovedBy(str(rs, "APPROVED_BY"));
		d.setApprovedDate(str(rs, "APROVAL_DATETIME"));
		d.setCreatedBy(str(rs, "CREATED_BY"));
		d.setCreatedDate(str(rs, "CREATED_DATETIME"));
		d.setLastModifiedBy(str(rs, "LAST_MODIFIED_BY"));
		d.setLastModifiedDate(str(rs, "LAST_MODIFIED_DATE_TIME"));
		return d;
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" text as a timestamp; null when empty or not in that form.
	 */
	static Timestamp timestamp(String text) {
		try {
			// Any other format returns null instead of throwing.
			return text == null || text.trim().isEmpty() ? null : Timestamp.valueOf(text.trim());
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/**
	 * Inserts a document row; the new id, or -1.
	 */
	static int insertDocument(ObjectDocumentVO d) {
		// DOC_OBJECT falls back to the document path when no document object is set; object and
		// type ids go through toInt.
		return insert("INSERT INTO " + DOC + " (OBJECT_ID, OBJECT_TYPE_ID, DOC_NAME, DOC_TYPE, DOC_OWNER, DOC_OBJECT, DOC_INTENDED_USE_DESCR, DOCUMENT_STATUS, "
				+ "APPROVAL_REQD_FLAG, APPROVED_BY, APROVAL_DATETIME, OBJECT_DOC_LINK, CREATED_BY, CREATED_DATETIME, LAST_MODIFIED_BY, LAST_MODIFIED_DATE_TIME, DOC_REFERENCE) "
				+ "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", toInt(d.getObjectId()), toInt(d.getObjectTypeId()), d.getObjectDocName(), d.getObjectDocType(),
				d.getObjectDocOwner(), d.getObjectDocObject() != null ? d.getObjectDocObject() : d.getObjectDocumentPath(), d.getObjecttDocIntendedUseDesc(),
				d.getObjecttDocStatus(), d.getObjectDocApprovalFlag(), d.getApprovedBy(), timestamp(d.getApprovedDate()), d.getDocumentLink(), d.getCreatedBy(), now(),
				d.getLastModifiedBy(), now(), d.getObjectDocReference());
	}

	/** An empty reference keeps the stored one. */
	static boolean updateDocument(ObjectDocumentVO d) {
		// NULLIF turns '' into NULL and COALESCE then keeps the stored DOC_REFERENCE, so a null
		// reference keeps it as well.
		return update("UPDATE " + DOC + " SET DOC_NAME = ?, DOC_TYPE = ?, DOC_OWNER = ?, DOC_OBJECT = ?, DOC_INTENDED_USE_DESCR = ?, DOCUMENT_STATUS = ?, "
				+ "APPROVAL_REQD_FLAG = ?, APPROVED_BY = ?, APROVAL_DATETIME = ?, OBJECT_DOC_LINK = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATE_TIME = ?, "
				+ "DOC_REFERENCE = COALESCE(NULLIF(?, ''), DOC_REFERENCE) WHERE SYSTEM_DOC_ID = ?",
				d.getObjectDocName(), d.getObjectDocType(), d.getObjectDocOwner(), d.getObjectDocObject(), d.getObjecttDocIntendedUseDesc(), d.getObjecttDocStatus(),
				d.getObjectDocApprovalFlag(), d.getApprovedBy(), timestamp(d.getApprovedDate()), d.getDocumentLink(), d.getLastModifiedBy(), now(),
				d.getObjectDocReference(), toInt(d.getObjectDocId())) > 0;
	}

	public RequestStatus addEnvironmentDocuments(ObjectDocumentVO document) {
		if (document.getObjectTypeId() == null || document.getObjectTypeId().isEmpty()) // ObjectDocumentAction.saveSystemEnvironmentDocuments gives no type
			document.setObjectTypeId(com.ads.api.beans.common.AMMObjectTypes.SM_ENVIRONMENT_ID);
		// A failed insert gives -1.
		int id = insertDocument(document);
		RequestStatus status = status(id > 0, id > 0 ? "Document added" : "Document not added");
		status.setUserObject(id);
		return status;
	}

	public static ArrayList<ObjectDocumentVO> getEnvironmentDocuments(String environmentId) {
		// The environment's documents, by name.
		return new ArrayList<ObjectDocumentVO>(query("SELECT * FROM " + DOC + " WHERE OBJECT_ID = ? AND OBJECT_TYPE_ID = ? ORDER BY DOC_NAME",
				EnvironmentProcedures::toDocumentVo, toInt(environmentId), toInt(com.ads.api.beans.common.AMMObjectTypes.SM_ENVIRONMENT_ID)));
	}

	public List getAllSystemEnvDocuments(String environmentId) {
		return getEnvironmentDocuments(environmentId);
	}

	/**
	 * The stored file path of a document, by document id and object type.
	 */
	public static String getEnvDocPath(String documentId, String objectTypeId) {
		// Looked up by document id alone.
		return string("SELECT DOC_OBJECT FROM " + DOC + " WHERE SYSTEM_DOC_ID = ?", toInt(documentId));
	}

	public static ObjectDocumentVO getEnvDocById(ObjectDocumentVO document) {
		// The given VO is returned when no row matches.
		ObjectDocumentVO stored = first("SELECT * FROM " + DOC + " WHERE SYSTEM_DOC_ID = ?", EnvironmentProcedures::toDocumentVo, toInt(document.getObjectDocId()));
		return stored == null ? document : stored;
	}

	public boolean deleteEnvironmentDocRecord(String documentId, String objectTypeId) {
		// Returns true when the row existed.
		return update("DELETE FROM " + DOC + " WHERE SYSTEM_DOC_ID = ?", toInt(documentId)) > 0;
	}

	public boolean updateEnvironmentDoc(ObjectDocumentVO document) {
		return updateDocument(document);
	}

	/* ---------------------------------------------------------------- impact on mapping specifications */

	static final String SRC_MATCH = "MS.SRC_SYSTEM_NAME = ? AND MS.SRC_SYSTEM_ENVIRONMENT_NAME = ? AND MS.SRC_TABLE_NAME = ?";
	// Three marks in the order system name, environment name, table name, as withColumn supplies
	// them; SRC_MATCH does the same on the source side.
	static final String TGT_MATCH = "MS.TGT_SYSTEM_NAME = ? AND MS.TGT_SYSTEM_ENVIRONMENT_NAME = ? AND MS.TGT_TABLE_NAME = ?";

	static List<MappingSpecificationVo> specs(String where, Object... params) {
		// Values as varargs, with no narrowing.
		return query(MS_SELECT + where, EnvironmentProcedures::toMappingSpecVo, params);
	}

	/**
	 * The same, narrowed to the maps or projects of the ids (as narrowed takes them); the values
	 * come as an array, so that a call of the specs above with string values never lands here.
	 */
	static List<MappingSpecificationVo> specs(String where, String by, String ids, Object[] params) {
		return narrowed(MS_SELECT + where, by, ids, EnvironmentProcedures::toMappingSpecVo, params);
	}

	static Object[] withColumn(String system, String environment, String table, String column) {
		// Three or four values, matching whether the caller appended a column condition.
		return column == null || column.isEmpty() ? new Object[] { system, environment, table } : new Object[] { system, environment, table, column };
	}

	/**
	 * The rows of the query, narrowed to those whose map (by MD.MAP_ID) or project (by
	 * MD.PROJECT_ID) is one of the ids, a comma list as the impact screens and reports pass them;
	 * no ids, none listed or "UNDEFINED" (in any case) narrows nothing.
	 */
	static <T> List<T> narrowed(String sql, String by, String ids, RowMapper<T> mapper, Object... params) {
		// A null ids gives an empty list through split, as do "UNDEFINED" and a list without
		// values; any of these leaves the SQL as it is.
		List<String> list = "UNDEFINED".equalsIgnoreCase(String.valueOf(ids).trim()) ? new ArrayList<String>() : split(ids);
		List<Object> values = new ArrayList<Object>(Arrays.asList(params));
		// The ids are bound after the caller's values, matching the IN list appended at the end.
		values.addAll(Arrays.asList(intIds(list)));
		// " AND" is appended, so sql must end inside a WHERE clause with no ORDER BY. Example: ids
		// "3,5" with by "MD.MAP_ID" appends " AND MD.MAP_ID IN (?,?)" and binds 3 and 5 last.
		return query(list.isEmpty() ? sql : sql + " AND " + by + " IN (" + marks(list.size()) + ")", mapper, values.toArray());
	}

	/**
	 * The REGEXP_LIKE pattern of the name where it stands as a whole word (no letter, digit or _
	 * next to it), in any case as LIKE matches here.
	 */
	static String word(String name) {
		// The name is quoted, so dots and other regex signs in it match literally, and \W treats
		// "_" as a word character. Example: "ORDER_ID" matches in "A.ORDER_ID + 1" but not in
		// "ORDER_ID2" or "OLD_ORDER_ID".
		return "(?i)(^|\\W)" + Pattern.quote(name) + "(\\W|$)";
	}

	public static List<MappingSpecificationVo> getImpactAsSource(String system, String environment, String table, String column) {
		// No narrowing.
		return getImpactAsSource(system, environment, table, column, null, null);
	}

	/** The rows of the maps or projects the ids name (as narrowed takes them). */
	static List<MappingSpecificationVo> getImpactAsSource(String system, String environment, String table, String column, String by, String ids) {
		// The column condition and its value are added together, so the number of marks matches
		// withColumn's values.
		return specs("WHERE " + SRC_MATCH + (column == null || column.isEmpty() ? "" : " AND MS.SRC_COLUMN_NAME = ?"), by, ids, withColumn(system, environment, table, column));
	}

	public static List<MappingSpecificationVo> getImpactAsTarget(String system, String environment, String table, String column) {
		return getImpactAsTarget(system, environment, table, column, null, null);
	}

	static List<MappingSpecificationVo> getImpactAsTarget(String system, String environment, String table, String column, String by, String ids) {
		return specs("WHERE " + TGT_MATCH + (column == null || column.isEmpty() ? "" : " AND MS.TGT_COLUMN_NAME = ?"), by, ids, withColumn(system, environment, table, column));
	}

	/**
	 * Mappings that load the sources of the mappings which load this column.
	 */
	public static List<MappingSpecificationVo> getUpstreamImpact(String system, String environment, String table, String column) {
		return getUpstreamImpact(system, environment, table, column, null);
	}

	/** The same of the projects the project ids name (as narrowed takes them). */
	static List<MappingSpecificationVo> getUpstreamImpact(String system, String environment, String table, String column, String projectIds) {
		List<MappingSpecificationVo> result = new ArrayList<MappingSpecificationVo>();
		// Goes one level only: for every row loading this object, it returns the rows loading that
		// row's source. Narrowing by project applies to the second level only. Example: if B loads
		// C and A loads B, then for C it returns the rows loading B.
		for (MappingSpecificationVo m : getImpactAsTarget(system, environment, table, column))
			result.addAll(getImpactAsTarget(m.getSrcSystemName(), m.getSrcEnvName(), m.getSourceTable(), m.getSourceColumn(), "MD.PROJECT_ID", projectIds));
		return result;
	}

	/**
	 * Mappings that read the targets of the mappings which read this column.
	 */
	public static List<MappingSpecificationVo> getDownstreamImpact(String system, String environment, String table, String column) {
		return getDownstreamImpact(system, environment, table, column, null);
	}

	static List<MappingSpecificationVo> getDownstreamImpact(String system, String environment, String table, String column, String projectIds) {
		List<MappingSpecificationVo> result = new ArrayList<MappingSpecificationVo>();
		// Mirrors the upstream search: for every row reading this object, it returns the rows
		// reading that row's target.
		for (MappingSpecificationVo m : getImpactAsSource(system, environment, table, column))
			result.addAll(getImpactAsSource(m.getTgtSystemName(), m.getTgtEnvName(), m.getTargetTable(), m.getTargetColumn(), "MD.PROJECT_ID", projectIds));
		return result;
	}

	/** Rows whose business rule names the object as a word; no name (an object not found) is in none. */
	public static List<MappingSpecificationVo> getBusinessRuleImpact(String name) {
		// Searches every specification, whatever its source or target.
		return name == null || name.isEmpty() ? new ArrayList<MappingSpecificationVo>() : specs("WHERE REGEXP_LIKE(MS.BUSINESS_RULE, ?)", word(name));
	}

	/** A row whose lookup (its LOOKUP_ON or its condition) matches the pattern, given twice. */
	static final String IN_LOOKUP = "(REGEXP_LIKE(MS.LOOKUP_ON, ?) OR REGEXP_LIKE(MS.TRNSF_LOOKUP_CONDITION, ?))";

	public static List<MappingSpecificationVo> getLookUpImpact(String name) {
		// The pattern is bound twice, once for each REGEXP_LIKE of IN_LOOKUP.
		return name == null || name.isEmpty() ? new ArrayList<MappingSpecificationVo>() : specs("WHERE " + IN_LOOKUP, word(name), word(name));
	}

	/** Rows of the maps (ids as narrowed takes them) reading the table whose business rule names the column (or table) name as a word; none for no name. */
	static List<MappingSpecificationVo> getBusinessRuleImpact(String system, String environment, String table, String name, String mapIds) {
		// Values in mark order: system, environment, table, then the pattern.
		return name == null || name.isEmpty() ? new ArrayList<MappingSpecificationVo>()
				: specs("WHERE " + SRC_MATCH + " AND REGEXP_LIKE(MS.BUSINESS_RULE, ?)", "MD.MAP_ID", mapIds, new Object[] { system, environment, table, word(name) });
	}

	/** Rows of the maps of the system and environment reading the table or looking it up (LOOKUP_ON) whose lookup names the name as a word; none for no name. */
	static List<MappingSpecificationVo> getLookUpImpact(String system, String environment, String table, String name, String mapIds) {
		// Six values in mark order: system, environment, table, the table's pattern for LOOKUP_ON,
		// then the name's pattern twice for IN_LOOKUP.
		return name == null || name.isEmpty() ? new ArrayList<MappingSpecificationVo>()
				: specs("WHERE MS.SRC_SYSTEM_NAME = ? AND MS.SRC_SYSTEM_ENVIRONMENT_NAME = ? AND (MS.SRC_TABLE_NAME = ? OR REGEXP_LIKE(MS.LOOKUP_ON, ?)) AND "
						+ IN_LOOKUP, "MD.MAP_ID", mapIds,
						new Object[] { system, environment, table, word(table), word(name), word(name) });
	}

	public List getLookupImpact(String name) {
		return getLookUpImpact(name);
	}

	public static List<MappingVo> getSourceSqlImpact(String name) {
		if (name == null || name.isEmpty())
			return new ArrayList<MappingVo>();
		// Any map whose extract query names the word, in any project.
		return query(EXTRACT_SQL_SELECT + "WHERE REGEXP_LIKE(MD.SOURCE_EXTRACT_QUERY, ?)", EnvironmentProcedures::toExtractSql, word(name));
	}

	static MappingVo toExtractSql(ResultSet rs) throws SQLException {
		MappingVo m = new MappingVo();
		// Read by position, in the column order of EXTRACT_SQL_SELECT.
		m.setMapId(rs.getString(1));
		m.setProjId(rs.getString(2));
		m.setMappingName(rs.getString(3));
		m.setSourceExtractQuery(rs.getString(4));
		m.setProjName(rs.getString(5));
		return m;
	}

	/** The extract SQL of the maps (ids as narrowed takes them) with a row reading the table, where it names the column (or table) name as a word; none for no name. */
	static List<MappingVo> getSourceSqlImpact(String system, String environment, String table, String name, String mapIds) {
		// The pattern comes first, then the SRC_MATCH values, in mark order; narrowing is appended
		// after the EXISTS.
		return name == null || name.isEmpty() ? new ArrayList<MappingVo>()
				: narrowed(EXTRACT_SQL_SELECT + "WHERE REGEXP_LIKE(MD.SOURCE_EXTRACT_QUERY, ?) AND EXISTS "
						+ "(SELECT 1 FROM MAPPING_SPECIFICATION MS WHERE MS.MAP_ID = MD.MAP_ID AND " + SRC_MATCH + ")", "MD.MAP_ID", mapIds, EnvironmentProcedures::toExtractSql,
						word(name), system, environment, table);
	}

	public List getSourceExtractSqlImpact(String name) {
		return getSourceSqlImpact(name);
	}

	/**
	 * system, environment, table and column names of a column id (STCM_ID).
	 */
	static String[] columnPath(String columnId) {
		// Returns null when no column has that id or its system row is missing.
		return first("SELECT S.SYSTEM_NAME, C.SYSTEM_ENV_NAME, C.TABLE_NAME, C.COLUMN_NAME FROM " + COL + " C JOIN " + SYS
				+ " S ON S.SYSTEM_ID = C.SYSTEM_ID WHERE C.STCM_ID = ?", rs -> new String[] { rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4) },
				toInt(columnId));
	}

	static String[] tablePath(String tableId) {
		// The fourth name is "", so callers treat the path as a table's.
		return first("SELECT S.SYSTEM_NAME, T.SYSTEM_ENV_NAME, T.TABLE_NAME FROM " + TAB + " T JOIN " + SYS + " S ON S.SYSTEM_ID = T.SYSTEM_ID WHERE T.STM_ID = ?",
				rs -> new String[] { rs.getString(1), rs.getString(2), rs.getString(3), "" }, toInt(tableId));
	}

	/**
	 * The same names of the table (and, when named, its column) of the named system and environment.
	 */
	static String[] namedPath(String system, String environment, String table, String column) {
		// The column join and name are added only when a column is named; validity is not checked.
		boolean named = column != null && !column.isEmpty();
		return first("SELECT S.SYSTEM_NAME, T.SYSTEM_ENV_NAME, T.TABLE_NAME, " + (named ? "C.COLUMN_NAME" : "''") + " FROM " + TAB + " T JOIN " + SYS
				+ " S ON S.SYSTEM_ID = T.SYSTEM_ID " + (named ? "JOIN " + COL + " C ON C.STM_ID = T.STM_ID " : "")
				+ "WHERE S.SYSTEM_NAME = ? AND T.SYSTEM_ENV_NAME = ? AND T.TABLE_NAME = ?" + (named ? " AND C.COLUMN_NAME = ?" : ""),
				rs -> new String[] { rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4) }, withColumn(system, environment, table, column));
	}

	/**
	 * The given mapping rows as maps for the impact grids.
	 */
	static List<Map<String, String>> grid(List<MappingSpecificationVo> specs) {
		// One map per row, in row order, keyed by the grid field names.
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (MappingSpecificationVo m : specs) {
			Map<String, String> row = new LinkedHashMap<String, String>();
			row.put("mapId", m.getMapId());
			row.put("mapName", m.getMapName());
			row.put("projectId", m.getProjId());
			row.put("srcSystemName", m.getSrcSystemName());
			row.put("srcEnvName", m.getSrcEnvName());
			row.put("srcTableName", m.getSourceTable());
			row.put("srcColumnName", m.getSourceColumn());
			row.put("tgtSystemName", m.getTgtSystemName());
			row.put("tgtEnvName", m.getTgtEnvName());
			row.put("tgtTableName", m.getTargetTable());
			row.put("tgtColumnName", m.getTargetColumn());
			row.put("businessRule", m.getBusinessRule());
			// the fields the impact report's "Used as Source/Target" grids show, as toImpactVos gives them
			row.put("projectName", m.getProjectName());
			row.put("mappingName", m.getMapName());
			row.put("sourceDetails", sourceDetails(m));
			row.put("targetDetails", targetDetails(m));
			list.add(row);
		}
		return list;
	}

	/**
	 * The column's (or, without a column id, the named table's) path: the column id wins.
	 */
	static String[] path(String columnId, String system, String environment, String table) {
		// A positive, known column id gives its path; otherwise the given names with an empty
		// column.
		String[] p = toInt(columnId) > 0 ? columnPath(columnId) : null;
		return p != null ? p : new String[] { system, environment, table, "" };
	}

	// Upstream rows, unnarrowed.
	public List getUpstreamGrid(String reportId, String columnId, String system, String environment) {
		// SystemEnvironmentHelper passes on the system, environment, table and column names in this order.
		return grid(getUpstreamImpact(reportId, columnId, system, environment));
	}

	// Downstream rows, unnarrowed.
	public List getDownstreamGrid(String reportId, String columnId, String system, String environment) {
		// SystemEnvironmentHelper passes on the system, environment, table and column names in this order.
		return grid(getDownstreamImpact(reportId, columnId, system, environment));
	}

	public List getUpstreamGridForColumn(String reportId, String columnId, String system, String environment) {
		return getUpstreamGrid(reportId, columnId, system, environment);
	}

	public List getDownstreamGridForColumn(String reportId, String columnId, String system, String environment) {
		return getDownstreamGrid(reportId, columnId, system, environment);
	}

	/**
	 * Mapping rows where the column or, without one, the table (by id or by name, as pathOf takes
	 * them) is the source or, not asSource, the target, of the maps whose ids the callers pass as
	 * tableType (as narrowed takes them).
	 */
	static List<MappingSpecificationVo> sideImpact(String system, String environment, String columnId, String tableId, String tableType, boolean asSource) {
		// The arguments reach pathOf as system, environment, table, column; when no object is
		// found there are no rows.
		String[] p = pathOf(system, environment, tableId, columnId);
		if (p == null)
			return new ArrayList<MappingSpecificationVo>();
		// Narrowed by map id; asSource chooses the source or target side.
		return asSource ? getImpactAsSource(p[0], p[1], p[2], p[3], "MD.MAP_ID", tableType) : getImpactAsTarget(p[0], p[1], p[2], p[3], "MD.MAP_ID", tableType);
	}

	public List getImpactAsSourceMM(String systemId, String environmentName, String tableId, String columnId, String tableType) {
		return grid(sideImpact(systemId, environmentName, columnId, tableId, tableType, true));
	}

	public List getImpactAsTargetMM(String systemId, String environmentName, String tableId, String columnId, String tableType) {
		return grid(sideImpact(systemId, environmentName, columnId, tableId, tableType, false));
	}

	// An empty id list narrows nothing.
	public List getImpactAsSourceForMM(String systemId, String environmentName, String tableId, String columnId) {
		return grid(sideImpact(systemId, environmentName, columnId, tableId, "", true));
	}

	public List getImpactAsTargetForMM(String systemId, String environmentName, String tableId, String columnId) {
		return grid(sideImpact(systemId, environmentName, columnId, tableId, "", false));
	}

	public List getTableImpactAsSourceMM(String systemId, String environmentName, String tableId, String tableType) {
		return grid(sideImpact(systemId, environmentName, "", tableId, tableType, true));
	}

	public List getTableImpactAsTargetMM(String systemId, String environmentName, String tableId, String tableType) {
		return grid(sideImpact(systemId, environmentName, "", tableId, tableType, false));
	}

	public List getTableImpactAsSourceForMM(String systemId, String environmentName, String tableId) {
		return grid(sideImpact(systemId, environmentName, "", tableId, "", true));
	}

	public List getTableImpactAsTargetForMM(String systemId, String environmentName, String tableId) {
		return grid(sideImpact(systemId, environmentName, "", tableId, "", false));
	}

	/**
	 * The path of the column (or, without one, the table) that the caller gives by id (STCM_ID,
	 * STM_ID) or, as ConsolidatedImpactAnalysis* and the impact pages do, by the system name and
	 * the environment, table and column names; null when there is no such object.
	 */
	static String[] pathOf(String system, String environment, String table, String column) {
		// Tries the column id first, then the table id, then the names. Example: ("Sales", "DEV",
		// "15", "") looks up table 15, while ("Sales", "DEV", "ORDERS", "") looks up by names. A
		// table name made only of digits is taken as an id.
		return toInt(column) > 0 ? columnPath(column) : toInt(table) > 0 ? tablePath(table) : namedPath(system, environment, table, column);
	}

	/**
	 * The system, environment and table names of the column (or table) pathOf finds, and the name
	 * its business rules, lookups and extract SQL are searched for: the column's, else the table's;
	 * all null for an object not found, so no row matches.
	 */
	static String[] scope(String system, String environment, String table, String column) {
		String[] p = pathOf(system, environment, table, column);
		// For a table path, the search name is the table's. No object gives four nulls, which the
		// search methods treat as no name and answer with no rows.
		return p == null ? new String[4] : new String[] { p[0], p[1], p[2], p[3].isEmpty() ? p[2] : p[3] };
	}

	/** The callers pass the project ids as tableType. */
	public List getUpstreamGridForMap(String systemId, String environmentName, String tableId, String columnId, String tableType) {
		String[] p = pathOf(systemId, environmentName, tableId, columnId);
		// No object gives an empty list.
		return p == null ? new ArrayList() : grid(getUpstreamImpact(p[0], p[1], p[2], p[3], tableType));
	}

	public List getDownstreamGridForMap(String systemId, String environmentName, String tableId, String columnId, String tableType) {
		String[] p = pathOf(systemId, environmentName, tableId, columnId);
		return p == null ? new ArrayList() : grid(getDownstreamImpact(p[0], p[1], p[2], p[3], tableType));
	}

	public List getTableUpstreamGridForMap(String systemId, String environmentName, String tableId, String tableType) {
		return getUpstreamGridForMap(systemId, environmentName, tableId, "", tableType);
	}

	public List getTableDownstreamGridForMap(String systemId, String environmentName, String tableId, String tableType) {
		return getDownstreamGridForMap(systemId, environmentName, tableId, "", tableType);
	}

	/** The callers pass the map ids as tableType. */
	public List getBusinessRuleGrid(String systemId, String environmentName, String tableId, String columnId, String tableType) {
		// Business rule rows for the column's name, or the table's when no column is given.
		String[] s = scope(systemId, environmentName, tableId, columnId);
		return grid(getBusinessRuleImpact(s[0], s[1], s[2], s[3], tableType));
	}

	public List getLookupGrid(String systemId, String environmentName, String tableId, String columnId, String tableType) {
		String[] s = scope(systemId, environmentName, tableId, columnId);
		return grid(getLookUpImpact(s[0], s[1], s[2], s[3], tableType));
	}

	public List getSqlExtractGrid(String systemId, String environmentName, String tableId, String columnId, String tableType) {
		String[] s = scope(systemId, environmentName, tableId, columnId);
		// Extract SQL rows are returned as MappingVo, not passed through grid.
		return getSourceSqlImpact(s[0], s[1], s[2], s[3], tableType);
	}

	public List getTableBusinessRuleGrid(String systemId, String environmentName, String tableId, String tableType) {
		return getBusinessRuleGrid(systemId, environmentName, tableId, "", tableType);
	}

	public List getTableLookupGrid(String systemId, String environmentName, String tableId, String tableType) {
		return getLookupGrid(systemId, environmentName, tableId, "", tableType);
	}

	public List getTableSqlExtractGrid(String systemId, String environmentName, String tableId, String tableType) {
		return getSqlExtractGrid(systemId, environmentName, tableId, "", tableType);
	}

	/**
	 * Counts of the column's (or table's) direct and indirect impact, by kind, of the maps the map
	 * ids name and, upstream and downstream, of the projects the project ids name (as narrowed
	 * takes them); all 0 for an object not found (no path).
	 */
	static LinkedHashMap counts(String[] p, String mapIds, String projectIds) {
		// A missing path binds NULL names, which no row equals, so every count becomes 0.
		if (p == null)
			p = new String[] { null, null, null, "" }; // no name: no mapping row matches
		// Seven counts in a fixed order, each as text.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("As Source", String.valueOf(getImpactAsSource(p[0], p[1], p[2], p[3], "MD.MAP_ID", mapIds).size()));
		map.put("As Target", String.valueOf(getImpactAsTarget(p[0], p[1], p[2], p[3], "MD.MAP_ID", mapIds).size()));
		map.put("Upstream Impact", String.valueOf(getUpstreamImpact(p[0], p[1], p[2], p[3], projectIds).size()));
		map.put("Downstream Impact", String.valueOf(getDownstreamImpact(p[0], p[1], p[2], p[3], projectIds).size()));
		// Searches use the column name, or the table name for a table-level path.
		String name = p[3].isEmpty() ? p[2] : p[3];
		map.put("In Business Rule", String.valueOf(getBusinessRuleImpact(p[0], p[1], p[2], name, mapIds).size()));
		map.put("In Lookups", String.valueOf(getLookUpImpact(p[0], p[1], p[2], name, mapIds).size()));
		// Each entry runs its own queries; upstream and downstream each run one query plus one per
		// first-level row.
		map.put("In Source Extract SQL", String.valueOf(getSourceSqlImpact(p[0], p[1], p[2], name, mapIds).size()));
		return map;
	}

	public LinkedHashMap getCountDetails(String systemId, String environmentName, String tableId, String columnId) {
		// No narrowing.
		return counts(pathOf(systemId, environmentName, tableId, columnId), null, null);
	}

	/** The callers pass the map ids as tableType. */
	public LinkedHashMap getCountDetailsMM(String systemId, String environmentName, String tableId, String columnId, String tableType) {
		// Only map ids; upstream and downstream stay unnarrowed.
		return counts(pathOf(systemId, environmentName, tableId, columnId), tableType, null);
	}

	/** SystemManagerEnvironments and ConsolidatedImpactAnalysis pass the project ids as tableType and the map ids as childTableId. */
	public LinkedHashMap getCountDetailsIndirect(String systemId, String environmentName, String tableId, String columnId, String tableType, String childTableId) {
		return counts(pathOf(systemId, environmentName, tableId, columnId), childTableId, tableType);
	}

	/** Its callers (SystemManagerEnvironments, ConsolidatedImpactAnalysisTable) pass the system's name as systemId. */
	public LinkedHashMap getTableDirectSummary(String systemId, String environmentName, String tableName) {
		// The table is given by name or, if its name is all digits, by id.
		return counts(pathOf(systemId, environmentName, tableName, ""), null, null);
	}

	/** The callers pass the map ids as tableType. */
	public LinkedHashMap getTableDirectSummaryMM(String systemId, String environmentName, String tableName, String tableType) {
		return counts(pathOf(systemId, environmentName, tableName, ""), tableType, null);
	}

	/** SystemManagerEnvironments passes the project ids as childTableId and the map ids as columnId: the counts are the table's. */
	public LinkedHashMap getIndirectImpactSummary(String systemId, String environmentName, String tableId, String childTableId, String columnId) {
		return counts(pathOf(systemId, environmentName, tableId, ""), columnId, childTableId);
	}

	/**
	 * Impact rows for the system, environment, table and column the VO names: each row is a
	 * mapping with its project, source and target and business rule.
	 */
	public List<ImpactAnalysisVO> getImpactAsSource(ImpactAnalysisVO vo) {
		// Looked up by the VO's names, unnarrowed.
		return toImpactVos(vo, getImpactAsSource(vo.getSystemName(), vo.getEnvName(), vo.getTableName(), vo.getColumnName()));
	}

	public List<ImpactAnalysisVO> getImpactAsTarget(ImpactAnalysisVO vo) {
		return toImpactVos(vo, getImpactAsTarget(vo.getSystemName(), vo.getEnvName(), vo.getTableName(), vo.getColumnName()));
	}

	/** The row's source as system.environment.table.column. */
	static String sourceDetails(MappingSpecificationVo m) {
		// String concatenation prints null parts as "null". Example: "Sales.DEV.ORDERS.ID".
		return m.getSrcSystemName() + "." + m.getSrcEnvName() + "." + m.getSourceTable() + "." + m.getSourceColumn();
	}

	static String targetDetails(MappingSpecificationVo m) {
		return m.getTgtSystemName() + "." + m.getTgtEnvName() + "." + m.getTargetTable() + "." + m.getTargetColumn();
	}

	static List<ImpactAnalysisVO> toImpactVos(ImpactAnalysisVO of, List<MappingSpecificationVo> specs) {
		List<ImpactAnalysisVO> list = new ArrayList<ImpactAnalysisVO>();
		for (MappingSpecificationVo m : specs) {
			ImpactAnalysisVO vo = new ImpactAnalysisVO();
			// The object fields come from the requested VO and the rest from each row.
			vo.setSystemId(of.getSystemId());
			vo.setSystemName(of.getSystemName());
			vo.setEnvName(of.getEnvName());
			vo.setTableName(of.getTableName());
			vo.setColumnName(of.getColumnName());
			vo.setProjectName(m.getProjectName());
			vo.setMappingName(m.getMapName());
			vo.setSourceDetails(sourceDetails(m));
			vo.setTargetDetails(targetDetails(m));
			vo.setBusinessRule(m.getBusinessRule());
			list.add(vo);
		}
		return list;
	}

	/* ---------------------------------------------------------------- data profiles (SM_COLUMN_DATA_PROFILE, SM_COLUMN_DATA_PROFILE_PATTERN) */

	static ColumnDataProfile toProfile(ResultSet rs) throws SQLException {
		ColumnDataProfile p = new ColumnDataProfile();
		// The profile id and the counts are read as long, the percentages as float.
		p.setId(lng(rs, "PROFILE_ID"));
		p.setStcmId(num(rs, "STCM_ID"));
		p.setStmId(num(rs, "STM_ID"));
		p.setSceId(num(rs, "SCE_ID"));
		p.setTableName(str(rs, "TABLE_NAME"));
		p.setColumnName(str(rs, "COLUMN_NAME"));
		p.setColumnType(str(rs, "COL_DATATYPE"));
		p.setColumnLength(str(rs, "COL_LENGTH"));
		p.setTotalRows(lng(rs, "TOTAL_ROWS"));
		p.setUniqueValues(lng(rs, "UNIQUE_VALUES"));
		p.setRepeatedValues(lng(rs, "REPEATED_VALUES"));
		p.setNullValues(lng(rs, "NULL_VALUES"));
		p.setUniqueValuesPercentage(flt(rs, "UNIQUE_VALUES_PERCENTAGE"));
		p.setNullValuesPercentage(flt(rs, "NULL_VALUES_PERCENTAGE"));
		p.setMinValue(str(rs, "MIN_VALUE"));
		p.setMaxValue(str(rs, "MAX_VALUE"));
		p.setMostFrequentValue(str(rs, "MOST_FREQUENT_VALUE"));
		p.setLeastFrequentValue(str(rs, "LEAST_FREQUENT_VALUE"));
		p.setDataProfileScoreId(num(rs, "DATA_PROFILE_SCORE_ID"));
		p.setDataProfileJobState(str(rs, "JOB_STATE"));
		p.setDataProfileJobFailReason(str(rs, "JOB_FAIL_REASON"));
		p.setDataProfileJobStartDate(str(rs, "JOB_START_DATE"));
		p.setDataProfileJobEndDate(str(rs, "JOB_END_DATE"));
		return p;
	}

	// Profile columns plus the column's table, environment, name and type. The inner join drops
	// profiles whose column row is gone, and the trailing space lets callers append WHERE.
	static final String PROFILE_SELECT = "SELECT P.*, C.STM_ID, C.SCE_ID, C.TABLE_NAME, C.COLUMN_NAME, C.COL_DATATYPE, C.COL_LENGTH FROM SM_COLUMN_DATA_PROFILE P JOIN "
			+ COL + " C ON C.STCM_ID = P.STCM_ID ";

	static ColumnDataProfilePattern toPattern(ResultSet rs) throws SQLException {
		ColumnDataProfilePattern p = new ColumnDataProfilePattern();
		p.setId(lng(rs, "PATTERN_ID"));
		p.setStcmId(num(rs, "STCM_ID"));
		// PATTERN_TYPE goes into objectType; getColumnDataProfiles reads type 1 as the most
		// frequent and type 2 as the least frequent patterns.
		p.setObjectType(num(rs, "PATTERN_TYPE"));
		p.setPattern(str(rs, "PATTERN"));
		p.setCount(lng(rs, "PATTERN_COUNT"));
		p.setOrder(num(rs, "PATTERN_ORDER"));
		return p;
	}

	public RequestStatus insertColumnDataProfiles(List<ColumnDataProfile> profiles) {
		// One insert per profile, each on its own connection; the count in the message is the list
		// size.
		for (ColumnDataProfile p : profiles)
			update("INSERT INTO SM_COLUMN_DATA_PROFILE (STCM_ID, TOTAL_ROWS, UNIQUE_VALUES, REPEATED_VALUES, NULL_VALUES, UNIQUE_VALUES_PERCENTAGE, NULL_VALUES_PERCENTAGE, "
					+ "MIN_VALUE, MAX_VALUE, MOST_FREQUENT_VALUE, LEAST_FREQUENT_VALUE, DATA_PROFILE_SCORE_ID, JOB_STATE, JOB_FAIL_REASON, JOB_START_DATE, JOB_END_DATE) "
					+ "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", p.getStcmId(), p.getTotalRows(), p.getUniqueValues(), p.getRepeatedValues(), p.getNullValues(),
					p.getUniqueValuesPercentage(), p.getNullValuesPercentage(), p.getMinValue(), p.getMaxValue(), p.getMostFrequentValue(), p.getLeastFrequentValue(),
					p.getDataProfileScoreId(), p.getDataProfileJobState(), p.getDataProfileJobFailReason(), p.getDataProfileJobStartDate(), p.getDataProfileJobEndDate());
		return status(true, profiles.size() + " profiles saved");
	}

	/**
	 * Replaces the profile of the column.
	 */
	public RequestStatus saveColumnDataProfile(ColumnDataProfile profile) {
		// Delete, then insert, on separate connections.
		update("DELETE FROM SM_COLUMN_DATA_PROFILE WHERE STCM_ID = ?", profile.getStcmId());
		return insertColumnDataProfiles(Arrays.asList(profile));
	}

	public static RequestStatus deleteColumnDataProfile(List<Integer> columnIds) {
		// An empty list gives "IN (NULL)" and deletes nothing.
		int n = update("DELETE FROM SM_COLUMN_DATA_PROFILE WHERE STCM_ID IN (" + marks(columnIds.size()) + ")", columnIds.toArray());
		return status(true, n + " profiles deleted");
	}

	public RequestStatus insertColumnDataProfilePatterns(List<ColumnDataProfilePattern> patterns) {
		for (ColumnDataProfilePattern p : patterns)
			update("INSERT INTO SM_COLUMN_DATA_PROFILE_PATTERN (STCM_ID, PATTERN_TYPE, PATTERN, PATTERN_COUNT, PATTERN_ORDER) VALUES (?,?,?,?,?)", p.getStcmId(),
					p.getObjectType(), p.getPattern(), p.getCount(), p.getOrder());
		return status(true, patterns.size() + " patterns saved");
	}

	public RequestStatus saveColumnDataProfilePatterns(List<ColumnDataProfilePattern> patterns) {
		// Old patterns of every column in the list are removed first, then the new ones inserted.
		List<Integer> columns = patterns.stream().map(ColumnDataProfilePattern::getStcmId).distinct().collect(Collectors.toList());
		if (!columns.isEmpty())
			deleteColumnDataProfilePatterns(columns);
		return insertColumnDataProfilePatterns(patterns);
	}

	public static RequestStatus deleteColumnDataProfilePatterns(List<Integer> columnIds) {
		int n = update("DELETE FROM SM_COLUMN_DATA_PROFILE_PATTERN WHERE STCM_ID IN (" + marks(columnIds.size()) + ")", columnIds.toArray());
		return status(true, n + " patterns deleted");
	}

	/**
	 * Patterns of the columns; a pattern type of 0 means all types; the optional limit caps the
	 * number per column.
	 */
	public List<ColumnDataProfilePattern> getColumnDataProfilePatterns(List<Integer> columnIds, int patternType, Integer limit) {
		List<Object> params = new ArrayList<Object>(columnIds);
		String sql = "SELECT * FROM SM_COLUMN_DATA_PROFILE_PATTERN WHERE STCM_ID IN (" + marks(columnIds.size()) + ")";
		// 0 or less means every pattern type.
		if (patternType > 0) {
			sql += " AND PATTERN_TYPE = ?";
			params.add(patternType);
		}
		// Sorted by column and order, so the per-column limit keeps the lowest orders.
		List<ColumnDataProfilePattern> list = query(sql + " ORDER BY STCM_ID, PATTERN_ORDER", EnvironmentProcedures::toPattern, params.toArray());
		if (limit == null)
			return list;
		Map<Integer, Integer> seen = new HashMap<Integer, Integer>();
		// merge counts the rows per column, and a row passes while its count is within the limit.
		// Example: limit 2 and column 7 with orders 1, 2, 3 keeps 1 and 2; a limit of 0 keeps
		// none.
		return list.stream().filter(p -> seen.merge(p.getStcmId(), 1, Integer::sum) <= limit).collect(Collectors.toList());
	}

	public List<ColumnDataProfile> getColumnDataProfiles(List<Integer> columnIds, boolean patternsRequired) {
		// Column ids are bound as given; an empty list gives no profiles.
		List<ColumnDataProfile> list = query(PROFILE_SELECT + "WHERE P.STCM_ID IN (" + marks(columnIds.size()) + ")", EnvironmentProcedures::toProfile,
				columnIds.toArray());
		// Two more queries per profile for the pattern lists.
		if (patternsRequired)
			for (ColumnDataProfile p : list) {
				p.setMostFrequentPatterns(getColumnDataProfilePatterns(Arrays.asList(p.getStcmId()), 1, null));
				p.setLeastFrequentPatterns(getColumnDataProfilePatterns(Arrays.asList(p.getStcmId()), 2, null));
			}
		return list;
	}

	public List<ColumnDataProfile> getColumnDataProfilesByTable(int tableId) {
		return query(PROFILE_SELECT + "WHERE C.STM_ID = ?", EnvironmentProcedures::toProfile, tableId);
	}

	public List<ColumnDataProfile> getColumnsWithPatternsByTable(int tableId) {
		// Asks for every valid column of the table; only those with a profile come back.
		return getColumnDataProfiles(getColumnIdsByTable(tableId), true);
	}

	/**
	 * Profiles filtered by equal values (keys are profile column names: SCE_ID, STM_ID, STCM_ID,
	 * JOB_STATE), ordered by the optional column and direction, paged by "start" and "count".
	 */
	public DataProfileResponse loadColumnDataProfiles(Map<String, String> filters, Optional<Map<String, String>> orderBy) {
		StringBuilder where = new StringBuilder("WHERE 1 = 1");
		List<Object> params = new ArrayList<Object>();
		// Only these four keys filter; other keys in the map are ignored. JOB_STATE is compared on
		// the profile, the ids on the column row.
		for (String key : Arrays.asList("SCE_ID", "STM_ID", "STCM_ID", "JOB_STATE"))
			if (filters.get(key) != null && !filters.get(key).isEmpty()) {
				where.append(" AND ").append(key.equals("JOB_STATE") ? "P." : "C.").append(key).append(" = ?");
				// Id filters go through toInt, so text that is not a number filters on 0.
				params.add(key.equals("JOB_STATE") ? filters.get(key) : (Object) toInt(filters.get(key)));
			}
		String order = " ORDER BY C.TABLE_NAME, C.COLUMN_NAME";
		// The sort column is pasted into the SQL, so it must be letters and underscores. "desc" in
		// any case sorts descending and anything else ascending; a name that is no column makes
		// the query throw.
		if (orderBy.isPresent() && orderBy.get().get("column") != null && orderBy.get().get("column").matches("[A-Za-z_]+"))
			order = " ORDER BY " + orderBy.get().get("column") + ("desc".equalsIgnoreCase(orderBy.get().get("direction")) ? " DESC" : " ASC");
		List<ColumnDataProfile> all = query(PROFILE_SELECT + where + order, EnvironmentProcedures::toProfile, params.toArray());
		// SystemManagerEnvironments.loadColumnDataProfiles puts the page as "from" and "pageCount".
		int start = Math.max(0, toInt(filters.get("from")));
		// No page size means the rest of the list. Example: 25 rows, from 20 and pageCount 10 give
		// rows 20 to 24; from 30 gives none.
		int count = toInt(filters.get("pageCount")) > 0 ? toInt(filters.get("pageCount")) : all.size();
		DataProfileResponse response = new DataProfileResponse();
		response.setTotalCount(all.size());
		response.setPositionStart(start);
		// subList returns a view of the full result list.
		response.setColumnDataProfiles(all.subList(Math.min(start, all.size()), Math.min(all.size(), start + count)));
		return response;
	}

	/**
	 * Totals over the profiled columns of a system, environment or table.
	 */
	public DataProfilingStatistics getDataProfileStatistics(int objectId, String objectTypeId) {
		// SM_TABLE and SM_SYSTEM types pick their id column; any other type is read as an
		// environment id.
		String column = com.ads.api.beans.common.AMMObjectTypes.SM_TABLE_ID.equals(objectTypeId) ? "C.STM_ID"
				: com.ads.api.beans.common.AMMObjectTypes.SM_SYSTEM_ID.equals(objectTypeId) ? "C.SYSTEM_ID" : "C.SCE_ID";
		DataProfilingStatistics s = new DataProfilingStatistics();
		// The LEFT JOIN keeps columns without a profile, so COUNT(C.STCM_ID) counts all valid
		// columns and COUNT(P.STCM_ID) those with a profile row.
		query("SELECT COUNT(C.STCM_ID), COUNT(P.STCM_ID), COUNT(DISTINCT C.STM_ID), COUNT(DISTINCT P.STCM_ID), COALESCE(SUM(P.TOTAL_ROWS), 0), "
				+ "COALESCE(SUM(P.UNIQUE_VALUES), 0), COALESCE(SUM(P.NULL_VALUES), 0), COALESCE(SUM(P.REPEATED_VALUES), 0) FROM " + COL
				+ " C LEFT JOIN SM_COLUMN_DATA_PROFILE P ON P.STCM_ID = C.STCM_ID WHERE C.VALID = 1 AND " + column + " = ?", rs -> {
					s.setTotalColumns(rs.getLong(1));
					s.setDqProfiledColumns(rs.getLong(2));
					s.setTotalTables(rs.getLong(3));
					// Profiled tables are counted by a second query, run only when some column is
					// profiled; that query does not check VALID.
					s.setDqProfiledTables(rs.getLong(4) > 0 ? ints("SELECT DISTINCT C.STM_ID FROM SM_COLUMN_DATA_PROFILE P JOIN " + COL
							+ " C ON C.STCM_ID = P.STCM_ID WHERE " + column + " = ?", objectId).size() : 0);
					s.setTotalRows(rs.getLong(5));
					s.setUniqueValues(rs.getLong(6));
					s.setNullValues(rs.getLong(7));
					s.setRepeatedValues(rs.getLong(8));
					return s;
				}, objectId);
		return s;
	}

	/**
	 * Percentage of profiled columns of a table that pass each check: integrity (no nulls),
	 * consistency (no repeats where all are unique), accuracy (min and max known), conformity
	 * (patterns known).
	 */
	static float[] quality(List<ColumnDataProfile> profiles) {
		float[] q = new float[4];
		// No profiles give zeros and avoid dividing by zero.
		if (profiles.isEmpty())
			return q;
		for (ColumnDataProfile p : profiles) {
			q[0] += p.getNullValues() == 0 ? 1 : 0;
			// Consistency passes when a column has no repeated values or no unique values.
			q[1] += p.getRepeatedValues() == 0 || p.getUniqueValues() == 0 ? 1 : 0;
			q[2] += p.getMinValue() != null && p.getMaxValue() != null ? 1 : 0;
			// One query per profile checks whether any pattern is stored.
			q[3] += string("SELECT PATTERN FROM SM_COLUMN_DATA_PROFILE_PATTERN WHERE STCM_ID = ?", p.getStcmId()) != null ? 1 : 0;
		}
		for (int i = 0; i < 4; i++)
			q[i] = q[i] * 100 / profiles.size();
		return q;
	}

	public TableDataProfilingSummary getTableDataProfilingSummary(int tableId) {
		TableDataProfilingSummary summary = new TableDataProfilingSummary();
		TablesVo table = getTableProperties(String.valueOf(tableId));
		// An unknown table gives an empty summary.
		if (table == null)
			return summary;
		List<ColumnDataProfile> profiles = getColumnDataProfilesByTable(tableId);
		float[] q = quality(profiles);
		summary.setStmId(tableId);
		summary.setTableName(table.getTableName());
		summary.setSceId(toInt(table.getSce_id()));
		summary.setSceName(table.getEnvName());
		summary.setReportName(table.getTableName());
		summary.setIntegrityPercentage(q[0]);
		summary.setConsistencyPercentage(q[1]);
		summary.setAccuracyPercentage(q[2]);
		summary.setConformityPercentage(q[3]);
		summary.setColumns(profiles);
		return summary;
	}

	public EnvironmentDataProfilingSummary getEnvironmentDataProfilingSummary(int environmentId) {
		EnvironmentDataProfilingSummary summary = new EnvironmentDataProfilingSummary();
		SMEnvironment e = getEnvironmentById(environmentId);
		if (e == null)
			return summary;
		// The environment-level percentages are computed over all its profiles, not averaged from
		// the tables.
		List<ColumnDataProfile> profiles = query(PROFILE_SELECT + "WHERE C.SCE_ID = ?", EnvironmentProcedures::toProfile, environmentId);
		float[] q = quality(profiles);
		summary.setSystemId(e.getSystemId());
		summary.setSystemName(e.getSystemName());
		summary.setSceId(environmentId);
		summary.setSceName(e.getSystemEnvironmentName());
		summary.setReportName(e.getSystemEnvironmentName());
		summary.setIntegrityPercentage(q[0]);
		summary.setConsistencyPercentage(q[1]);
		summary.setAccuracyPercentage(q[2]);
		summary.setConformityPercentage(q[3]);
		List<TableDataProfilingSummary> tables = new ArrayList<TableDataProfilingSummary>();
		// One table summary per table that has a profile, each with its own queries.
		for (Integer tableId : ints("SELECT DISTINCT C.STM_ID FROM SM_COLUMN_DATA_PROFILE P JOIN " + COL + " C ON C.STCM_ID = P.STCM_ID WHERE C.SCE_ID = ?", environmentId))
			tables.add(getTableDataProfilingSummary(tableId));
		summary.setTables(tables);
		return summary;
	}

	/**
	 * True when any of the columns has a profile job in state "RUNNING".
	 */
	public boolean isColumnsInRunning(List<Integer> columnIds) {
		// An empty list answers false without a query.
		return !columnIds.isEmpty() && !ints("SELECT STCM_ID FROM SM_COLUMN_DATA_PROFILE WHERE JOB_STATE = 'RUNNING' AND STCM_ID IN (" + marks(columnIds.size()) + ")",
				columnIds.toArray()).isEmpty();
	}

	public List<Integer> getRunningJobColumns(long environmentId) {
		return ints("SELECT P.STCM_ID FROM SM_COLUMN_DATA_PROFILE P JOIN " + COL + " C ON C.STCM_ID = P.STCM_ID WHERE P.JOB_STATE = 'RUNNING' AND C.SCE_ID = ?",
				environmentId);
	}

	/**
	 * Marks the columns' profile jobs as running (creating the profile rows where missing).
	 */
	public RequestStatus updateDataProfileJobDetails(List<DBColumn> columns, String userId) {
		for (DBColumn c : columns) {
			// An existing profile row is marked running with a new start time and no fail reason;
			// when none exists, a row is inserted. The start time is stored as Timestamp.toString
			// text.
			if (update("UPDATE SM_COLUMN_DATA_PROFILE SET JOB_STATE = 'RUNNING', JOB_START_DATE = ?, JOB_FAIL_REASON = NULL WHERE STCM_ID = ?", now().toString(),
					c.getSTCMId()) == 0)
				update("INSERT INTO SM_COLUMN_DATA_PROFILE (STCM_ID, JOB_STATE, JOB_START_DATE) VALUES (?, 'RUNNING', ?)", c.getSTCMId(), now().toString());
		}
		return status(true, columns.size() + " columns queued by " + userId);
	}

	/**
	 * Stores the DQ score of a table (SM_TABLE) or column.
	 */
	public RequestStatus updateMetadataDQScore(String objectId, String objectType, String score) {
		// The type may be the table type id or "SM_TABLE"; anything else is treated as a column.
		boolean table = com.ads.api.beans.common.AMMObjectTypes.SM_TABLE_ID.equals(objectType) || "SM_TABLE".equals(objectType);
		int n = update("UPDATE " + (table ? TAB : COL) + " SET DQ_SCORE = ? WHERE " + (table ? "STM_ID" : "STCM_ID") + " = ?", score, toInt(objectId));
		return status(n > 0, n > 0 ? "DQ score saved" : "Object not found");
	}

	/* ---------------------------------------------------------------- sensitive data */

	/**
	 * Count of sensitive (SDI) columns per table of an environment.
	 */
	public JSONArray getSensitiveDataStatisticsByEnvironment(String environmentId) {
		JSONArray array = new JSONArray();
		// Only the exact flag 'Y' counts; the mapper appends to the array as a side effect.
		query("SELECT TABLE_NAME, COUNT(*) FROM " + COL + " WHERE SCE_ID = ? AND VALID = 1 AND SDI_FLAG = 'Y' GROUP BY TABLE_NAME ORDER BY TABLE_NAME", rs -> {
			JSONObject json = new JSONObject();
			json.put("tableName", rs.getString(1));
			json.put("count", rs.getInt(2));
			array.put(json);
			return json;
		}, toInt(environmentId));
		return array;
	}

	/**
	 * Sensitive column counts (ID, NAME, COUNT) per environment of a system, or per system when
	 * no system id is given, as rows for a combo.
	 */
	@SneakyThrows
	public List<BasicDynaBean> getSensitiveDataSystemsOrEnvironments(String systemId) {
		// Both statements take exactly one value: the per-system one binds the system id, the
		// overall one binds it into "? = 0". Example: "" or a non-numeric id gives 0 and so every
		// system; "-3" takes the overall query with -3 = 0 false, giving no rows.
		String sql = toInt(systemId) > 0
				? "SELECT E.SCE_ID AS ID, E.SYSTEM_ENVIRONMENT_NAME AS NAME, COUNT(C.STCM_ID) AS SENSITIVE_COUNT FROM " + ENV + " E LEFT JOIN " + COL
						+ " C ON C.SCE_ID = E.SCE_ID AND C.VALID = 1 AND C.SDI_FLAG = 'Y' WHERE E.SYSTEM_ID = ? GROUP BY E.SCE_ID, E.SYSTEM_ENVIRONMENT_NAME"
				: "SELECT S.SYSTEM_ID AS ID, S.SYSTEM_NAME AS NAME, COUNT(C.STCM_ID) AS SENSITIVE_COUNT FROM " + SYS + " S LEFT JOIN " + COL
						+ " C ON C.SYSTEM_ID = S.SYSTEM_ID AND C.VALID = 1 AND C.SDI_FLAG = 'Y' WHERE ? = 0 GROUP BY S.SYSTEM_ID, S.SYSTEM_NAME";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement(sql);
			ps.setInt(1, toInt(systemId));
			rs = ps.executeQuery();
			// RowSetDynaClass copies all rows into memory without lower-casing column names, so
			// the rows remain readable after the result set is released.
			return (List) new RowSetDynaClass(rs, false).getRows();
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Reading sensitive data counts failed", e);
			throw new DaoException(e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
	}

	/**
	 * Sensitive columns of an environment grouped by classification, for a chart.
	 */
	public JSONArray getSensitiveDataChart(String environmentId) {
		JSONArray array = new JSONArray();
		// NULL descriptions are grouped together and labelled "".
		query("SELECT COALESCE(SDI_DESCRIPTION, ''), COUNT(*) FROM " + COL + " WHERE SCE_ID = ? AND VALID = 1 AND SDI_FLAG = 'Y' GROUP BY SDI_DESCRIPTION", rs -> {
			JSONObject json = new JSONObject();
			json.put("label", rs.getString(1));
			json.put("value", rs.getInt(2));
			array.put(json);
			return json;
		}, toInt(environmentId));
		return array;
	}

	/* ---------------------------------------------------------------- compare results */

	/**
	 * Compares the tables (or, with a difference key of "COLUMN", the columns) of two
	 * environments and returns the differing names as "name|status" lines: status ADDED (only in
	 * the second), REMOVED (only in the first), CHANGED (in both, a column with another type,
	 * length, precision, scale or nullability).
	 */
	static String compare(Map<String, String> first, Map<String, String> second) {
		StringBuilder sb = new StringBuilder();
		// Removed and changed names come first, in the first map's order, then added names in the
		// second's. Values are compared with equals. Example: first {A, B=x} and second {B=y, C}
		// give "A|REMOVED", "B|CHANGED", "C|ADDED".
		for (String s : first.keySet())
			if (!second.containsKey(s))
				sb.append(s).append("|REMOVED\n");
			else if (!first.get(s).equals(second.get(s)))
				sb.append(s).append("|CHANGED\n");
		for (String s : second.keySet())
			if (!first.containsKey(s))
				sb.append(s).append("|ADDED\n");
		return sb.toString();
	}

	/** What a column is compared by: its type, length, precision, scale and nullability. */
	static final String COLUMN_SHAPE = "CONCAT(COL_DATATYPE, '|', COL_LENGTH, '|', COL_PRECISION, '|', COL_SCALE, '|', COL_NULLABLE_FLAG)";

	/** The first column of the rows, each with the second as its value, in row order. */
	static Map<String, String> named(String sql, Object... params) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		// A repeated key keeps its first position and the last value; the mapper's return is
		// discarded.
		query(sql, rs -> map.put(rs.getString(1), rs.getString(2)), params);
		return map;
	}

	static Map<String, String> tableNames(String environmentId) {
		// Every value is '', so the table comparison finds only added and removed names.
		return named("SELECT TABLE_NAME, '' FROM " + TAB + " WHERE SCE_ID = ? AND VALID = 1", toInt(environmentId));
	}

	static Map<String, String> columnNames(String environmentId) {
		// Keys are "TABLE.COLUMN" and values the column shape, so shape changes show as CHANGED.
		return named("SELECT CONCAT(TABLE_NAME, '.', COLUMN_NAME), " + COLUMN_SHAPE + " FROM " + COL + " WHERE SCE_ID = ? AND VALID = 1", toInt(environmentId));
	}

	/** MetaDataServlet.compareEnvironments passes its loadFlag ("tables" or "columns") as the difference key. */
	public String loadCompareResults(String firstEnvironmentId, String secondEnvironmentId, String differenceKey) {
		// Any key starting with "COLUMN" after upper-casing, such as "columns", compares columns;
		// null or anything else compares tables.
		return differenceKey != null && differenceKey.toUpperCase().startsWith("COLUMN") ? compare(columnNames(firstEnvironmentId), columnNames(secondEnvironmentId))
				: compare(tableNames(firstEnvironmentId), tableNames(secondEnvironmentId));
	}

	/** MetaDataServlet.compareTables passes two table ids (STM_ID): the columns of the two tables are compared. */
	public String loadTableCompareResults(String firstTableId, String secondTableId, String differenceKey) {
		// Columns are keyed by name only, since each side is a single table.
		String sql = "SELECT COLUMN_NAME, " + COLUMN_SHAPE + " FROM " + COL + " WHERE STM_ID = ? AND VALID = 1";
		return compare(named(sql, toInt(firstTableId)), named(sql, toInt(secondTableId)));
	}

	static Sheet writeDifferences(Sheet sheet, CellStyle style, CellStyle titleStyle, String title, String differences) {
		// On a sheet that already has rows, one blank row is left after the last one. Example:
		// last row 5 puts the title at 7.
		int r = sheet.getLastRowNum() + (sheet.getPhysicalNumberOfRows() == 0 ? 0 : 2);
		Row titleRow = sheet.createRow(r++);
		titleRow.createCell(0).setCellValue(title);
		titleRow.getCell(0).setCellStyle(titleStyle);
		// Blank lines, such as the one after the final "\n", are skipped.
		for (String line : differences.split("\n")) {
			if (line.isEmpty())
				continue;
			// split takes a regex, so the pipe is escaped.
			String[] parts = line.split("\\|");
			Row row = sheet.createRow(r++);
			row.createCell(0).setCellValue(parts[0]);
			row.createCell(1).setCellValue(parts.length > 1 ? parts[1] : "");
			row.getCell(0).setCellStyle(style);
			row.getCell(1).setCellStyle(style);
		}
		return sheet;
	}

	public Sheet exportTableLevelChanges(Sheet sheet, CellStyle style, String firstEnvironmentId, String secondEnvironmentId, CellStyle titleStyle) {
		return writeDifferences(sheet, style, titleStyle, "Table level changes", compare(tableNames(firstEnvironmentId), tableNames(secondEnvironmentId)));
	}

	public Sheet exportColumnLevelChanges(Sheet sheet, CellStyle style, String firstEnvironmentId, String secondEnvironmentId, CellStyle titleStyle) {
		return writeDifferences(sheet, style, titleStyle, "Column level changes", loadCompareResults(firstEnvironmentId, secondEnvironmentId, "COLUMN"));
	}

	/**
	 * MetaDataServlet.exportCompareTables passes two table ids (STM_ID): writes the columns of
	 * both tables, and the column differences as compareTables shows them, as an Excel workbook.
	 */
	@SneakyThrows
	public void exportCompareTablesDetails(String firstTableId, String secondTableId, HttpServletResponse response) {
		// One sheet lists the columns of both tables, and a second holds their differences.
		XSSFWorkbook workbook = new XSSFWorkbook();
		Sheet sheet = workbook.createSheet("Compare Tables");
		Row header = sheet.createRow(0);
		String[] titles = { "Table", "Column", "Data Type", "Length", "Nullable" };
		for (int i = 0; i < titles.length; i++)
			header.createCell(i).setCellValue(titles[i]);
		int r = 1;
		// Rows come table by table in insert order, and each map keeps select order for the cells.
		for (Map<String, Object> row : rows("SELECT C.TABLE_NAME, C.COLUMN_NAME, C.COL_DATATYPE, C.COL_LENGTH, C.COL_NULLABLE_FLAG FROM " + COL
				+ " C WHERE C.STM_ID IN (?, ?) AND C.VALID = 1 ORDER BY C.STM_ID, C.INSERT_ORDER", toInt(firstTableId), toInt(secondTableId))) {
			Row xr = sheet.createRow(r++);
			int c = 0;
			for (Object v : row.values())
				xr.createCell(c++).setCellValue(v == null ? "" : String.valueOf(v));
		}
		// Both styles are fresh default styles of the workbook.
		writeDifferences(workbook.createSheet("Column Level Changes"), workbook.createCellStyle(), workbook.createCellStyle(), "Column level changes",
				loadTableCompareResults(firstTableId, secondTableId, "COLUMN"));
		// Headers are set before anything is written to the stream; the stream is flushed but not
		// closed here.
		response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
		response.setHeader("Content-Disposition", "attachment; filename=\"CompareTables.xlsx\"");
		OutputStream out = response.getOutputStream();
		workbook.write(out);
		out.flush();
		workbook.close();
	}

	/* ---------------------------------------------------------------- publish, properties, procedures */

	/**
	 * Publishes tables or columns: sets their status to "Published".
	 */
	public RequestStatus publish(NodeType type, List<Integer> ids, String modifiedBy) {
		// Nothing given returns a failed status without a statement.
		if (ids.isEmpty())
			return status(false, "Nothing to publish");
		// Any node type other than SM_TABLE publishes columns.
		boolean table = type == NodeType.SM_TABLE;
		// Values in mark order: modifier, time, then the ids.
		List<Object> params = new ArrayList<Object>();
		params.add(modifiedBy);
		params.add(now());
		params.addAll(ids);
		int n = update("UPDATE " + (table ? TAB : COL) + " SET STATUS = 'Published', LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATE_TIME = ? WHERE "
				+ (table ? "STM_ID" : "STCM_ID") + " IN (" + marks(ids.size()) + ")", params.toArray());
		return status(n > 0, n + " objects published");
	}

	/**
	 * Fills the given environment's tables and columns with their stored properties (ids,
	 * business fields) from the repository, matched by schema, table and column name.
	 */
	public DBEnvironment loadProperties(DBEnvironment environment, boolean includeInvalid, boolean includeCodeValues, boolean privilegedUser, boolean showPhysicalNames,
			Connection connection, boolean pullParents) {
		// Tables, views and synonyms of every schema are looked up by environment id and table
		// name, then their columns by table id and name, with one query per table and per column.
		for (DBSchema schema : environment.getSchemas().values())
			for (DBTable table : schema.getTables(new DBTable.TableType[] { DBTable.TableType.TABLE, DBTable.TableType.VIEW, DBTable.TableType.SYNONYM })) {
				TablesVo stored = first(TAB_SELECT + "WHERE SCE_ID = ? AND TABLE_NAME = ?" + (includeInvalid ? "" : " AND VALID = 1"),
						EnvironmentProcedures::toTablesVo, environment.getEnvironmentId(), table.getTableName());
				if (stored == null)
					continue;
				table.setSTMId(toInt(stored.getStmId()));
				// pullParents overwrites the logical name and comments with the stored ones;
				// otherwise only null values are filled.
				if (pullParents || table.getLogicalTableName() == null)
					table.setLogicalTableName(stored.getLogicalTableName());
				if (pullParents || table.getTableComments() == null)
					table.setTableComments(stored.getTableComments());
				for (DBColumn column : table.getColumnMap().values()) {
					TableColumnVo c = first(COL_SELECT + "WHERE STM_ID = ? AND COLUMN_NAME = ?" + (includeInvalid ? "" : " AND VALID = 1"),
							EnvironmentProcedures::toColumnVo, toInt(stored.getStmId()), column.getColumnName());
					if (c == null)
						continue;
					// The stored STCM id is always set on a matched column.
					column.setSTCMId(toInt(c.getStcmid()));
					if (pullParents || column.getLogicalColumnName() == null)
						column.setLogicalColumnName(c.getLogicalColumnName());
					if (pullParents || column.getColumnComments() == null)
						column.setColumnComments(c.getColumnComments());
				}
			}
		return environment;
	}

	/**
	 * Names of the stored procedures of a scanned environment (JDBC metadata), optionally those
	 * whose name matches the pattern.
	 */
	public static String getProcedureNames(String systemId, String environmentName, String schema, String pattern) {
		List<String> names = new ArrayList<String>();
		// A null connection returns "".
		Connection con = new com.brivonix.systemmanager.dataloading.MetaDataLoader().getSystemConnection(systemId, environmentName);
		if (con == null)
			return "";
		// An empty schema means any schema, and an empty pattern becomes "%", matching every
		// procedure.
		try (ResultSet rs = con.getMetaData().getProcedures(null, schema == null || schema.isEmpty() ? null : schema,
				pattern == null || pattern.isEmpty() ? "%" : pattern)) {
			while (rs.next())
				names.add(str(rs, "PROCEDURE_NAME"));
		} catch (SQLException e) {
			// A failure is logged, and the names read until then are returned.
			logger.log(Priority.ERROR, "Reading procedures failed", e);
		} finally {
			// The connection is released through the pool in every case.
			ADSConnectionPool.release(con);
		}
		return String.join(",", names);
	}

	/* ---------------------------------------------------------------- search suggestions */

	/**
	 * NAME and ID of up to 50 objects whose name starts with the typed text.
	 */
	static List<Map<String, String>> suggestions(String sql, Object typed) {
		// The typed text is a LIKE prefix, so % and _ inside it act as wildcards, and null matches
		// everything. All matching rows are read before the first 50 are kept.
		return query(sql, rs -> {
			Map<String, String> m = new LinkedHashMap<String, String>();
			m.put("NAME", rs.getString(1));
			m.put("ID", rs.getString(2));
			return m;
		}, (typed == null ? "" : String.valueOf(typed)) + "%").stream().limit(50).collect(Collectors.toList());
	}

	public List<Map<String, String>> environmentSuggestions(HashMap<String, Object> search) {
		// The typed text is read under the key "EnvironmentName", exact case.
		return suggestions("SELECT DISTINCT SYSTEM_ENVIRONMENT_NAME, SCE_ID FROM " + ENV + " WHERE SYSTEM_ENVIRONMENT_NAME LIKE ? ORDER BY SYSTEM_ENVIRONMENT_NAME",
				search.get("EnvironmentName"));
	}

	public List<Map<String, String>> tableSuggestions(HashMap<String, Object> search) {
		return suggestions("SELECT TABLE_NAME, STM_ID FROM " + TAB + " WHERE TABLE_NAME LIKE ? AND VALID = 1 ORDER BY TABLE_NAME", search.get("TableName"));
	}

	public List<Map<String, String>> columnSuggestions(HashMap<String, Object> search) {
		return suggestions("SELECT COLUMN_NAME, STCM_ID FROM " + COL + " WHERE COLUMN_NAME LIKE ? AND VALID = 1 ORDER BY COLUMN_NAME", search.get("ColumnName"));
	}

	/**
	 * Columns whose system, environment, table or column name contains the text in
	 * "AdditionalData", as maps.
	 */
	public List getMetadataDetails(HashMap<String, Object> search) {
		// The same %text% value is bound four times; a missing key matches every valid column.
		String text = "%" + (search.get("AdditionalData") == null ? "" : String.valueOf(search.get("AdditionalData"))) + "%";
		return rows("SELECT S.SYSTEM_NAME, C.SYSTEM_ENV_NAME, C.TABLE_NAME, C.COLUMN_NAME, C.STCM_ID, C.STM_ID, C.SCE_ID FROM " + COL + " C JOIN " + SYS
				+ " S ON S.SYSTEM_ID = C.SYSTEM_ID WHERE C.VALID = 1 AND (S.SYSTEM_NAME LIKE ? OR C.SYSTEM_ENV_NAME LIKE ? OR C.TABLE_NAME LIKE ? OR C.COLUMN_NAME LIKE ?) "
				+ "ORDER BY S.SYSTEM_NAME, C.SYSTEM_ENV_NAME, C.TABLE_NAME, C.INSERT_ORDER", text, text, text, text);
	}
}
