package unnamed;

import com.brivonix.codesetmanager.vo.CategoryVo;
import com.brivonix.codesetmanager.vo.CodesetVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.systemmanager.dataloading.MetaDataLoader;
import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * The trees of the codeset manager (categories with their codesets) and the database scans that
 * fill codesets, reference datasets and test cases from an outside database: the connection of a
 * system environment, a test of it, the check of a query and the headers and rows it returns.
 * A scan's rows are its cells joined by "~", as CodeHelper.saveCodes reads them.
 */
public class CategoryTreeDao {

	private static final Logger logger = Logger.getLogger(CategoryTreeDao.class);

	public List<CodesetVo> getActiveCodesets() throws DaoException {
		return CodesetDao.codesets("WHERE CS.CODESET_STATUS = ? ORDER BY C.CATEGORY_NAME, CS.CODESET_NAME", CodesetDao.ACTIVE);
	}

	/**
	 * The retired codesets, every version.
	 */
	public List<CodesetVo> getRetiredCodesets() throws DaoException {
		return CodesetDao.codesets("WHERE CS.CODESET_STATUS = ? ORDER BY C.CATEGORY_NAME, CS.CODESET_NAME, CS.CODESET_VERSION DESC", CodesetDao.RETIRE);
	}

	private static List<CategoryVo> tree(int node, String type, boolean withCodesets) throws DaoException {
		List<CategoryVo> list = CategoryDao.categories("WHERE CATEGORY_TYPE = ? AND COALESCE(PARENT_CATEGORY_ID, 0) = ? ORDER BY CATEGORY_NAME", type,
				Math.max(node, 0));
		for (CategoryVo vo : list) {
			vo.setSubcategoryslist(CategoryDao.categories("WHERE PARENT_CATEGORY_ID = ? ORDER BY CATEGORY_NAME", CodesetDao.toInt(vo.getCategoryId())));
			vo.setCodesetList(withCodesets ? CodesetDao.codesets("WHERE CS.CATEGORY_ID = ? AND CS.CODESET_STATUS = ? ORDER BY CS.CODESET_NAME",
					CodesetDao.toInt(vo.getCategoryId()), CodesetDao.ACTIVE) : new ArrayList<CodesetVo>());
		}
		return list;
	}

	/**
	 * The codeset categories below the node (0: the top-level ones), each with its subcategories
	 * and active codesets.
	 */
	public List<CategoryVo> getCategoryTree(int node) throws DaoException {
		return tree(node, CategoryDao.CODESETS, true);
	}

	/**
	 * The code mapping categories below the node (0: the top-level ones), each with its
	 * subcategories.
	 */
	public List<CategoryVo> getCodeMappingCategoryTree(int node) throws DaoException {
		return tree(node, CategoryDao.CODEMAPS, false);
	}

	/**
	 * Checks the selections of a code mapping: the category must be a code mapping category and
	 * the source and target codesets (comma separated ids) must exist and not be retired. Returns
	 * "" when they are valid, else what is wrong.
	 */
	public String buildValidationQuery(String categoryId, String srcSetIds, String tgtSetIds, String srcEnvIds, String tgtEnvIds, String userId,
			String mode) {
		StringBuilder errors = new StringBuilder();
		try {
			if (CodesetDao.value("SELECT CATEGORY_ID FROM CSM_CATEGORY WHERE CATEGORY_ID = ? AND CATEGORY_TYPE = ?", CodesetDao.toInt(categoryId),
					CategoryDao.CODEMAPS) == null)
				errors.append("Invalid code mapping category ").append(categoryId).append(". ");
			for (String ids : new String[] { srcSetIds, tgtSetIds })
				for (String id : CodesetDao.split(ids))
					if (!CodesetDao.isCodesetValid(CodesetDao.getCodeset(id)))
						errors.append("Invalid or retired codeset ").append(id).append(". ");
		} catch (DaoException e) {
			errors.append(e.getMessage());
		}
		return errors.toString().trim();
	}

	/**
	 * The JDBC driver, url, user and password of a system environment (by system id and
	 * environment name), under the DB_SCAN_DB_* keys; an empty map when there is no such
	 * environment.
	 */
	public static HashMap<String, String> getDbConnectionDetails(String systemId, String environmentName) {
		HashMap<String, String> details = new HashMap<String, String>();
		SystemConnectionDetails connection = null;
		try {
			connection = MetaDataLoader.getSystemConnectionDetails(systemId, environmentName);
		} catch (RuntimeException e) {
			logger.log(Priority.ERROR, "No connection details for system " + systemId + ", environment " + environmentName, e);
		}
		if (connection != null) {
			details.put("DB_SCAN_DB_DRIVER_NAME", connection.driver);
			details.put("DB_SCAN_DB_URL", connection.url);
			details.put("DB_SCAN_DB_USER_NAME", connection.userName);
			details.put("DB_SCAN_DB_PASSWORD", CodesetDao.str(connection.password));
		}
		return details;
	}

	public static HashMap getEnvironmentConnectionDetails(String systemId, String environmentName) {
		return getDbConnectionDetails(systemId, environmentName);
	}

	private static Connection connect(String driver, String url, String user, String password) throws Exception {
		return ADSConnectionPool.getQuickConnection(driver, url, CodesetDao.str(user), CodesetDao.str(password));
	}

	/**
	 * "Connection successful" when a connection can be made, null when not.
	 */
	public static String testConnection(String driver, String url, String user, String password) {
		Connection con = null;
		try {
			con = connect(driver, url, user, password);
			return "Connection successful";
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Connection failed: " + url, e);
			return null;
		} finally {
			ADSConnectionPool.releaseQuickConnection(con);
		}
	}

	/**
	 * Prepares the query on the environment's database (when an environment is given) or on the
	 * given one. Returns "" when it is valid, else the database's message.
	 */
	public static String validateQuery(String query, String driver, String user, String password, String url, String environmentName,
			String systemId) {
		if (environmentName != null && !"".equals(environmentName.trim())) {
			HashMap<String, String> details = getDbConnectionDetails(systemId, environmentName);
			driver = details.get("DB_SCAN_DB_DRIVER_NAME");
			url = details.get("DB_SCAN_DB_URL");
			if (user == null || "".equals(user)) {
				user = details.get("DB_SCAN_DB_USER_NAME");
				password = details.get("DB_SCAN_DB_PASSWORD");
			}
		}
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = connect(driver, url, user, password);
			ps = con.prepareStatement(query);
			ps.getMetaData();
			return "";
		} catch (Exception e) {
			return CodesetDao.str(e.getMessage());
		} finally {
			ADSConnectionPool.releaseQuickConnection(ps, con);
		}
	}

	/**
	 * validateQuery on the environment's database with the given user and password.
	 */
	public static String validateQueryWithCredentials(String query, String user, String password, String environmentName, String systemId) {
		return validateQuery(query, null, CodesetDao.str(user), password, null, environmentName, systemId);
	}

	/**
	 * The columns of the query's result as the scan grid wants them, comma separated: DB_SCAN_HEADER
	 * (labels), DB_SCAN_COL_DATA_TYPE, DB_SCAN_COL_TYPE, DB_SCAN_COL_WIDTH, DB_SCAN_COL_ALIGN,
	 * DB_SCAN_COL_VALIGN, and DB_SCAN_HEADER_LENGTH (the count). Null when the query fails.
	 */
	public static HashMap<String, String> getDbScanHeaders(String driver, String url, String user, String password, String sql) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = connect(driver, url, user, password);
			ps = con.prepareStatement(sql);
			ps.setMaxRows(1);
			rs = ps.executeQuery();
			ResultSetMetaData md = rs.getMetaData();
			List<String> labels = new ArrayList<String>();
			List<String> types = new ArrayList<String>();
			for (int i = 1; i <= md.getColumnCount(); i++) {
				labels.add(md.getColumnLabel(i).replace(",", " "));
				types.add(md.getColumnTypeName(i));
			}
			int n = labels.size();
			HashMap<String, String> headers = new HashMap<String, String>();
			headers.put("DB_SCAN_HEADER", String.join(",", labels));
			headers.put("DB_SCAN_COL_DATA_TYPE", String.join(",", types));
			headers.put("DB_SCAN_COL_TYPE", String.join(",", Collections.nCopies(n, "ro")));
			headers.put("DB_SCAN_COL_WIDTH", String.join(",", Collections.nCopies(n, "150")));
			headers.put("DB_SCAN_COL_ALIGN", String.join(",", Collections.nCopies(n, "left")));
			headers.put("DB_SCAN_COL_VALIGN", String.join(",", Collections.nCopies(n, "middle")));
			headers.put("DB_SCAN_HEADER_LENGTH", String.valueOf(n));
			return headers;
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Scan query failed: " + sql, e);
			return null;
		} finally {
			ADSConnectionPool.releaseQuickConnection(rs, ps, con);
		}
	}

	public static HashMap getScanHeaders(String driver, String url, String user, String password, String sql) {
		return getDbScanHeaders(driver, url, user, password, sql);
	}

	/**
	 * The rows of the query, each its cells joined by "~", at most maxRows (0: all). Empty when
	 * the query fails.
	 */
	public List<String> getDbScanData(String driver, String url, String user, String password, String sql, int maxRows) {
		List<String> rows = new ArrayList<String>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = connect(driver, url, user, password);
			ps = con.prepareStatement(sql);
			ps.setMaxRows(Math.max(maxRows, 0));
			rs = ps.executeQuery();
			int n = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				List<String> cells = new ArrayList<String>();
				for (int i = 1; i <= n; i++)
					cells.add(CodesetDao.str(rs.getString(i)).replace("~", " "));
				rows.add(String.join("~", cells));
			}
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Scan query failed: " + sql, e);
		} finally {
			ADSConnectionPool.releaseQuickConnection(rs, ps, con);
		}
		return rows;
	}

	public List<String> getDbScanData(String driver, String url, String user, String password, String sql) {
		return getDbScanData(driver, url, user, password, sql, 0);
	}

	public List<String> getScanData(String driver, String url, String user, String password, String sql) {
		return getDbScanData(driver, url, user, password, sql, 0);
	}
}
