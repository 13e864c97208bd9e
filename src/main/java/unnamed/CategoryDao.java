package unnamed;

import com.ads.api.beans.csm.Category;
import com.brivonix.codesetmanager.vo.CategoryVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.IDGenerator;
import com.brivonix.resourcemanager.util.ICCConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Categories of the codeset manager (CSM_CATEGORY) and the users assigned to them
 * (CSM_CATEGORY_USERS). A top-level category has PARENT_CATEGORY_ID 0. CATEGORY_TYPE names the
 * tree it belongs to (Category.Type: ENTERPRISE_CODESETS for codesets, CODESET_MAPPINGS for code
 * mappings); the methods here work on the codeset categories unless they say otherwise.
 */
public class CategoryDao {

	private static final Logger logger = Logger.getLogger(CategoryDao.class);

	static final String CODESETS = Category.Type.ENTERPRISE_CODESETS.name();
	static final String CODEMAPS = Category.Type.CODESET_MAPPINGS.name();

	static final String CATEGORY_SELECT = "SELECT CATEGORY_ID, CATEGORY_NAME, CATEGORY_DESC, PARENT_CATEGORY_ID, CATEGORY_TYPE, CREATED_BY, "
			+ "CREATED_DATE_TIME, LAST_MODIFIED_BY, LAST_MODIFIED_DATE_TIME FROM CSM_CATEGORY ";

	static CategoryVo toCategoryVo(ResultSet rs) throws SQLException {
		CategoryVo vo = new CategoryVo();
		vo.setCategoryId(rs.getString("CATEGORY_ID"));
		vo.setCategoryName(rs.getString("CATEGORY_NAME"));
		vo.setDescription(CodesetDao.str(rs.getString("CATEGORY_DESC")));
		vo.setParentCategoryId(String.valueOf(Math.max(rs.getInt("PARENT_CATEGORY_ID"), 0)));
		vo.setCreateBy(rs.getString("CREATED_BY"));
		vo.setCreatedDate(CodesetDao.auditDate(rs, "CREATED_DATE_TIME"));
		vo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
		vo.setLastModifiedDate(CodesetDao.auditDate(rs, "LAST_MODIFIED_DATE_TIME"));
		return vo;
	}

	static List<CategoryVo> categories(String where, Object... params) throws DaoException {
		return CodesetDao.query(CATEGORY_SELECT + where, CategoryDao::toCategoryVo, params);
	}

	/**
	 * The names from the top-level category down to this one, joined by "/".
	 */
	static String hierarchy(String categoryId) throws DaoException {
		String path = "";
		int id = CodesetDao.toInt(categoryId);
		for (int depth = 0; id > 0 && depth < 100; depth++) {
			List<CategoryVo> list = categories("WHERE CATEGORY_ID = ?", id);
			if (list.isEmpty())
				break;
			path = "".equals(path) ? list.get(0).getCategoryName() : list.get(0).getCategoryName() + "/" + path;
			id = CodesetDao.toInt(list.get(0).getParentCategoryId());
		}
		return path;
	}

	/**
	 * The id a new category row takes: the one its caller chose, else the next one from IDGenerator,
	 * the id source of CSM_CATEGORY in the codeset manager's own code.
	 */
	static int nextId(String chosen) {
		int id = CodesetDao.toInt(chosen);
		return id > 0 ? id : (int) IDGenerator.getNextKey(ICCConstants.CATEGORY_TYPE);
	}

	/**
	 * Adds a codeset category under its parent ("0" or none for a top-level one) and sets the new
	 * id on the vo and the status.
	 */
	public RequestStatus addCategory(CategoryVo category) throws DaoException {
		int id = CodesetDao.insert("INSERT INTO CSM_CATEGORY (CATEGORY_ID, CATEGORY_NAME, CATEGORY_DESC, PARENT_CATEGORY_ID, CATEGORY_TYPE, CREATED_BY, "
				+ "CREATED_DATE_TIME, LAST_MODIFIED_BY, LAST_MODIFIED_DATE_TIME) VALUES (?,?,?,?,?,?,?,?,?)", nextId(category.getCategoryId()), category.getCategoryName().trim(),
				CodesetDao.str(category.getDescription()), CodesetDao.toInt(category.getParentCategoryId()), CODESETS, category.getCreateBy(),
				CodesetDao.now(), category.getLastModifiedBy(), CodesetDao.now());
		RequestStatus status = new RequestStatus(id > 0, id > 0 ? "Category created" : "Create failed");
		status.setId(String.valueOf(id));
		category.setCategoryId(String.valueOf(id));
		return status;
	}

	public boolean editCategory(CategoryVo category) throws DaoException {
		return CodesetDao.update("UPDATE CSM_CATEGORY SET CATEGORY_NAME = ?, CATEGORY_DESC = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATE_TIME = ? "
				+ "WHERE CATEGORY_ID = ?", category.getCategoryName().trim(), CodesetDao.str(category.getDescription()), category.getLastModifiedBy(),
				CodesetDao.now(), CodesetDao.toInt(category.getCategoryId())) > 0;
	}

	/**
	 * The ids of the codeset categories that hold retired codesets, with all their ancestors.
	 */
	private static Set<String> withRetiredCodesets() throws DaoException {
		Map<String, String> parents = new HashMap<String, String>();
		for (CategoryVo vo : categories("WHERE CATEGORY_TYPE = ?", CODESETS))
			parents.put(vo.getCategoryId(), vo.getParentCategoryId());
		Set<String> ids = new HashSet<String>();
		for (String id : CodesetDao.strings("SELECT DISTINCT CATEGORY_ID FROM CSM_CODESET WHERE CODESET_STATUS = ?", CodesetDao.RETIRE))
			for (String c = id; c != null && !"0".equals(c) && ids.add(c);)
				c = parents.get(c);
		return ids;
	}

	/**
	 * The top-level codeset categories; with retiredOnly those that hold retired codesets.
	 */
	public List<CategoryVo> getAllCategories(boolean retiredOnly) throws DaoException {
		List<CategoryVo> list = categories("WHERE CATEGORY_TYPE = ? AND COALESCE(PARENT_CATEGORY_ID, 0) <= 0 ORDER BY CATEGORY_NAME", CODESETS);
		return retiredOnly ? filter(list, withRetiredCodesets()) : list;
	}

	private static List<CategoryVo> filter(List<CategoryVo> list, Set<String> ids) {
		List<CategoryVo> kept = new ArrayList<CategoryVo>();
		for (CategoryVo vo : list)
			if (ids.contains(vo.getCategoryId()))
				kept.add(vo);
		return kept;
	}

	/**
	 * Deletes the category when it holds no codesets and no subcategories.
	 */
	public boolean deleteCategory(String categoryId) throws DaoException {
		int id = CodesetDao.toInt(categoryId);
		if (!"0".equals(CodesetDao.value("SELECT COUNT(*) FROM CSM_CODESET WHERE CATEGORY_ID = ?", id))
				|| !"0".equals(CodesetDao.value("SELECT COUNT(*) FROM CSM_CATEGORY WHERE PARENT_CATEGORY_ID = ?", id)))
			return false;
		CodesetDao.update("DELETE FROM CSM_CATEGORY_USERS WHERE CATEGORY_ID = ?", id);
		return CodesetDao.update("DELETE FROM CSM_CATEGORY WHERE CATEGORY_ID = ?", id) > 0;
	}

	/**
	 * Deletes the codeset of the category with its code values and its column assignments.
	 */
	public boolean deleteCodeset(String categoryId, String codesetId) throws DaoException {
		int id = CodesetDao.toInt(codesetId);
		CodesetDao.update("DELETE FROM CSM_CODE_VALUE WHERE CODESET_ID = ?", id);
		CodesetDao.update("DELETE FROM ADS_OBJECT_CODESETS WHERE CODESET_ID = ?", id);
		return CodesetDao.update("DELETE FROM CSM_CODESET WHERE CODESET_ID = ? AND CATEGORY_ID = ?", id, CodesetDao.toInt(categoryId)) > 0;
	}

	public CategoryVo getCategoryDetails(String categoryId) throws DaoException {
		List<CategoryVo> list = categories("WHERE CATEGORY_ID = ?", CodesetDao.toInt(categoryId));
		return list.isEmpty() ? new CategoryVo() : list.get(0);
	}

	/**
	 * Every codeset category with its path, parent and audit details.
	 */
	public static Workbook exportCategoriesToExcel() throws DaoException {
		List<List<String>> records = new ArrayList<List<String>>();
		for (CategoryVo vo : getParentAndSubCategories())
			records.add(Arrays.asList(hierarchy(vo.getCategoryId()), vo.getCategoryName(), vo.getDescription(), vo.getCreateBy(), vo.getCreatedDate(),
					vo.getLastModifiedBy(), vo.getLastModifiedDate()));
		return CodesetDao.workbook("Categories", Arrays.asList("Category Hierarchy", "Category Name", "Description", "Created By", "Created Date",
				"Last Modified By", "Last Modified Date"), records);
	}

	/**
	 * Every codeset category below the top level, as "name`id`parent id" (DWRManager reads the id
	 * at index 1).
	 */
	public static List<String> getSubCategories() throws DaoException {
		List<String> nodes = new ArrayList<String>();
		for (CategoryVo vo : categories("WHERE CATEGORY_TYPE = ? AND PARENT_CATEGORY_ID > 0 ORDER BY CATEGORY_NAME", CODESETS))
			nodes.add(vo.getCategoryName() + "`" + vo.getCategoryId() + "`" + vo.getParentCategoryId());
		return nodes;
	}

	public static List<CategoryVo> getParentAndSubCategories() throws DaoException {
		return categories("WHERE CATEGORY_TYPE = ? ORDER BY CATEGORY_NAME", CODESETS);
	}

	/**
	 * True when the code mapping category, or one below it, holds a published code mapping.
	 */
	public static boolean isCategoryEligibleForCodesetmapMetaTree(String categoryId) throws DaoException {
		List<Integer> ids = new ArrayList<Integer>();
		ids.add(CodesetDao.toInt(categoryId));
		for (int i = 0; i < ids.size() && i < 10000; i++)
			ids.addAll(CodesetDao.ints("SELECT CATEGORY_ID FROM CSM_CATEGORY WHERE PARENT_CATEGORY_ID = ?", ids.get(i)));
		return !"0".equals(CodesetDao.value("SELECT COUNT(*) FROM CSM_MAPPING_DETAILS WHERE PUBLISH_FLAG = 'Y' AND CATEGORY_ID IN ("
				+ CodesetDao.marks(ids.size()) + ")", ids.toArray()));
	}

	/**
	 * The codeset categories right below the parent; with retiredOnly those that hold retired
	 * codesets.
	 */
	public List<CategoryVo> getSubCategories(String parentCategoryId, boolean retiredOnly) throws DaoException {
		List<CategoryVo> list = categories("WHERE PARENT_CATEGORY_ID = ? ORDER BY CATEGORY_NAME", CodesetDao.toInt(parentCategoryId));
		return retiredOnly ? filter(list, withRetiredCodesets()) : list;
	}

	/**
	 * The names of the categories right below the parent (0: the top-level ones), trimmed and
	 * upper-cased.
	 */
	public static List<String> getCategoryNames(int parentCategoryId) throws DaoException {
		List<String> names = new ArrayList<String>();
		for (String name : CodesetDao.strings("SELECT CATEGORY_NAME FROM CSM_CATEGORY WHERE COALESCE(PARENT_CATEGORY_ID, 0) = ? AND CATEGORY_TYPE = ?",
				Math.max(parentCategoryId, 0), CODESETS))
			names.add(name.trim().toUpperCase());
		return names;
	}

	/**
	 * Deletes the codeset version and makes the latest remaining version of its name current; the
	 * status id is that version's id ("" when none is left).
	 */
	public RequestStatus deleteCodesetCurrentVer(String categoryId, String codesetId) throws DaoException {
		String name = CodesetDao.value("SELECT CODESET_NAME FROM CSM_CODESET WHERE CODESET_ID = ?", CodesetDao.toInt(codesetId));
		if (name == null || !deleteCodeset(categoryId, codesetId))
			return new RequestStatus(false, "Delete failed");
		String previous = CodesetDao.value("SELECT MAX(CODESET_ID) FROM CSM_CODESET WHERE CATEGORY_ID = ? AND CODESET_NAME = ? AND CODESET_VERSION = "
				+ "(SELECT MAX(CODESET_VERSION) FROM CSM_CODESET WHERE CATEGORY_ID = ? AND CODESET_NAME = ?)", CodesetDao.toInt(categoryId), name,
				CodesetDao.toInt(categoryId), name);
		if (previous != null)
			CodesetDao.update("UPDATE CSM_CODESET SET CODESET_STATUS = ? WHERE CODESET_ID = ? AND CODESET_STATUS = ?", CodesetDao.ACTIVE,
					CodesetDao.toInt(previous), CodesetDao.PASSIVE);
		RequestStatus status = new RequestStatus(true, "Codeset version deleted");
		status.setId(CodesetDao.str(previous));
		return status;
	}

	/**
	 * The categories (of both trees) whose name is like the search string ("%" for any text).
	 */
	public static List<CategoryVo> getCategorySearchResults(CategoryVo vo) throws DaoException {
		return categories("WHERE UPPER(CATEGORY_NAME) LIKE ? ORDER BY CATEGORY_NAME", CodesetDao.str(vo.getSearchString()).toUpperCase());
	}

	public static List<String> getCategoryUsersById(int categoryId) throws DaoException {
		return CodesetDao.strings("SELECT USER_ID FROM CSM_CATEGORY_USERS WHERE CATEGORY_ID = ? ORDER BY USER_ID", categoryId);
	}

	/**
	 * Replaces the users of the category with the vo's selected users.
	 */
	public static boolean addUsersToCategory(CategoryVo vo) throws DaoException {
		int id = CodesetDao.toInt(vo.getCategoryId());
		CodesetDao.update("DELETE FROM CSM_CATEGORY_USERS WHERE CATEGORY_ID = ?", id);
		for (String user : vo.getSelectedUsersList())
			CodesetDao.update("INSERT INTO CSM_CATEGORY_USERS (CATEGORY_ID, USER_ID, CREATED_BY, CREATED_DATE_TIME) VALUES (?,?,?,?)", id, user.trim(),
					vo.getCreateBy(), CodesetDao.now());
		return true;
	}

	public static boolean retractUsersFromCategory(String categoryId) throws DaoException {
		CodesetDao.update("DELETE FROM CSM_CATEGORY_USERS WHERE CATEGORY_ID = ?", CodesetDao.toInt(categoryId));
		return true;
	}

	/**
	 * The codeset categories: "CATEGORIES" the top-level ones, "SUBCATEGORIES" the others.
	 */
	public Map<String, List<CategoryVo>> getCategoriesAndSubCategories() throws DaoException {
		Map<String, List<CategoryVo>> map = new HashMap<String, List<CategoryVo>>();
		map.put("CATEGORIES", new ArrayList<CategoryVo>());
		map.put("SUBCATEGORIES", new ArrayList<CategoryVo>());
		for (CategoryVo vo : getParentAndSubCategories())
			map.get("0".equals(vo.getParentCategoryId()) ? "CATEGORIES" : "SUBCATEGORIES").add(vo);
		return map;
	}

	/**
	 * Adds the codeset categories on the caller's connection, committing when asked, and sets
	 * their new ids (MAX+1 read on that connection, which sees the rows it has not committed yet).
	 */
	public static RequestStatus addCategories(List<CategoryVo> categories, Connection conn, boolean commit) throws DaoException {
		try {
			for (CategoryVo vo : categories)
				vo.setCategoryId(String.valueOf(CodesetDao.insert(conn, "INSERT INTO CSM_CATEGORY (CATEGORY_ID, CATEGORY_NAME, CATEGORY_DESC, PARENT_CATEGORY_ID, "
						+ "CATEGORY_TYPE, CREATED_BY, CREATED_DATE_TIME, LAST_MODIFIED_BY, LAST_MODIFIED_DATE_TIME) VALUES (?,?,?,?,?,?,?,?,?)",
						ApplicationUtil.getNextID("CSM_CATEGORY", "CATEGORY_ID", conn), vo.getCategoryName(), CodesetDao.str(vo.getDescription()), CodesetDao.toInt(vo.getParentCategoryId()), CODESETS, vo.getCreateBy(),
						CodesetDao.now(), vo.getCreateBy(), CodesetDao.now())));
			if (commit && !conn.getAutoCommit())
				conn.commit();
			return new RequestStatus(true, categories.size() + " category(ies) added");
		} catch (SQLException e) {
			throw new DaoException(e);
		}
	}

	/**
	 * Saves the name, description and parent of the categories on the caller's connection.
	 */
	public static RequestStatus updateCategories(List<Category> categories, Connection conn, boolean commit) {
		try {
			for (Category category : categories)
				CodesetDao.update(conn, "UPDATE CSM_CATEGORY SET CATEGORY_NAME = ?, CATEGORY_DESC = ?, PARENT_CATEGORY_ID = ?, LAST_MODIFIED_DATE_TIME = ? "
						+ "WHERE CATEGORY_ID = ?", category.getName(), CodesetDao.str(category.getDescription()), category.getParentId(), CodesetDao.now(),
						category.getId());
			if (commit && !conn.getAutoCommit())
				conn.commit();
			return new RequestStatus(true, categories.size() + " category(ies) updated");
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured in updateCategories", e);
			return new RequestStatus(false, e.getMessage());
		}
	}

	/**
	 * The id of the category with this name in the tree of the type (Category.Type ordinal); 0
	 * when there is none.
	 */
	public static int getCategoryId(int categoryType, String categoryName) {
		try {
			return CodesetDao.toInt(CodesetDao.value("SELECT MIN(CATEGORY_ID) FROM CSM_CATEGORY WHERE CATEGORY_TYPE = ? AND CATEGORY_NAME = ?",
					Category.Type.values()[categoryType].name(), categoryName));
		} catch (ArrayIndexOutOfBoundsException e) {
			return 0;
		} catch (DaoException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Deletes the categories that hold no codesets and no subcategories; the message names the
	 * others.
	 */
	public static RequestStatus deleteCategories(List<Integer> categoryIds) {
		List<Integer> kept = new ArrayList<Integer>();
		try {
			for (Integer id : categoryIds)
				if (!new CategoryDao().deleteCategory(String.valueOf(id)))
					kept.add(id);
			return new RequestStatus(kept.isEmpty(), kept.isEmpty() ? "Categories deleted" : "Categories not empty: " + kept);
		} catch (DaoException e) {
			return new RequestStatus(false, e.getMessage());
		}
	}

	/**
	 * The categories as API beans with their users.
	 */
	public static List<Category> getCategories(List<Integer> categoryIds) {
		List<Category> list = new ArrayList<Category>();
		try {
			for (CategoryVo vo : categories("WHERE CATEGORY_ID IN (" + CodesetDao.marks(categoryIds.size()) + ")", categoryIds.toArray())) {
				Category category = new Category();
				category.setId(CodesetDao.toInt(vo.getCategoryId()));
				category.setName(vo.getCategoryName());
				category.setDescription(vo.getDescription());
				category.setParentId(CodesetDao.toInt(vo.getParentCategoryId()));
				category.setAssignedUsers(getCategoryUsersById(category.getId()));
				list.add(category);
			}
		} catch (DaoException e) {
			logger.log(Priority.ERROR, "Exception Occured in getCategories", e);
			throw new IllegalStateException(e);
		}
		return list;
	}
}
