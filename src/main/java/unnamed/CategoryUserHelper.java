package unnamed;

import com.brivonix.codesetmanager.util.CodesetMapHelper;
import com.brivonix.codesetmanager.vo.CategoryVo;
import com.brivonix.codesetmanager.vo.CodeMappingCategory;
import com.brivonix.codesetmanager.vo.CodesetMapVO;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * The code mapping categories (CSM_CATEGORY rows of type CODESET_MAPPINGS), the users assigned to
 * them (CSM_CATEGORY_USERS), their archived and orphan maps, and the import of legacy code
 * mapping workbooks. Failures are logged and give empty results, false or a failed status.
 */
public class CategoryUserHelper {

	private static final Logger logger = Logger.getLogger(CategoryUserHelper.class);

	private static CodeMappingCategory toCategory(CategoryVo vo) {
		CodeMappingCategory category = new CodeMappingCategory();
		category.setCategoryId(CodesetDao.toInt(vo.getCategoryId()));
		category.setParentCategoryId(CodesetDao.toInt(vo.getParentCategoryId()));
		category.setCategoryName(vo.getCategoryName());
		category.setDescription(vo.getDescription());
		category.setCreatedBy(vo.getCreateBy());
		category.setModifiedBy(vo.getLastModifiedBy());
		return category;
	}

	private static List<CodeMappingCategory> categories(int parentCategoryId) {
		List<CodeMappingCategory> list = new ArrayList<CodeMappingCategory>();
		try {
			for (CategoryVo vo : CategoryDao.categories("WHERE CATEGORY_TYPE = ? AND COALESCE(PARENT_CATEGORY_ID, 0) = ? ORDER BY CATEGORY_NAME",
					CategoryDao.CODEMAPS, Math.max(parentCategoryId, 0)))
				list.add(toCategory(vo));
		} catch (DaoException e) {
			logger.log(Priority.ERROR, "Exception Occured in categories", e);
		}
		return list;
	}

	/**
	 * The top-level code mapping categories.
	 */
	public List<CodeMappingCategory> getCategoryList() {
		return categories(0);
	}

	public List<CodeMappingCategory> getSubCategories(CodeMappingCategory category) {
		return categories(category.getCategoryId());
	}

	/**
	 * Adds the category under its parent (0: top level); the status id is the new id.
	 */
	public RequestStatus createCategory(CodeMappingCategory category) {
		try {
			int id = CodesetDao.insert("INSERT INTO CSM_CATEGORY (CATEGORY_ID, CATEGORY_NAME, CATEGORY_DESC, PARENT_CATEGORY_ID, CATEGORY_TYPE, CREATED_BY, "
					+ "CREATED_DATE_TIME, LAST_MODIFIED_BY, LAST_MODIFIED_DATE_TIME) VALUES (?,?,?,?,?,?,?,?,?)", CategoryDao.nextId(null), category.getCategoryName().trim(),
					CodesetDao.str(category.getDescription()), Math.max(category.getParentCategoryId(), 0), CategoryDao.CODEMAPS, category.getCreatedBy(),
					CodesetDao.now(), category.getCreatedBy(), CodesetDao.now());
			RequestStatus status = new RequestStatus(id > 0, id > 0 ? "Category created" : "Create failed");
			status.setId(String.valueOf(id));
			return status;
		} catch (DaoException e) {
			return new RequestStatus(false, "Create failed: " + e.getMessage());
		}
	}

	public RequestStatus updateCategory(CodeMappingCategory category) {
		try {
			int n = CodesetDao.update("UPDATE CSM_CATEGORY SET CATEGORY_NAME = ?, CATEGORY_DESC = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATE_TIME = ? "
					+ "WHERE CATEGORY_ID = ?", category.getCategoryName().trim(), CodesetDao.str(category.getDescription()), category.getCreatedBy(),
					CodesetDao.now(), category.getCategoryId());
			return new RequestStatus(n > 0, n > 0 ? "Category updated" : "Update failed");
		} catch (DaoException e) {
			return new RequestStatus(false, e.getMessage());
		}
	}

	/**
	 * Deletes the category when it holds no code mappings and no subcategories.
	 */
	public RequestStatus deleteCategory(CodeMappingCategory category) {
		try {
			int id = category.getCategoryId();
			if (!"0".equals(CodesetDao.value("SELECT COUNT(*) FROM CSM_MAPPING_DETAILS WHERE CATEGORY_ID = ?", id))
					|| !"0".equals(CodesetDao.value("SELECT COUNT(*) FROM CSM_CATEGORY WHERE PARENT_CATEGORY_ID = ?", id)))
				return new RequestStatus(false, "The category is not empty");
			CodesetDao.update("DELETE FROM CSM_CATEGORY_USERS WHERE CATEGORY_ID = ?", id);
			int n = CodesetDao.update("DELETE FROM CSM_CATEGORY WHERE CATEGORY_ID = ?", id);
			return new RequestStatus(n > 0, n > 0 ? "Category deleted" : "Delete failed");
		} catch (DaoException e) {
			return new RequestStatus(false, e.getMessage());
		}
	}

	/**
	 * The category's name and description set on it.
	 */
	public CodeMappingCategory getCategoryNameAndDesc(CodeMappingCategory category) {
		try {
			for (CategoryVo vo : CategoryDao.categories("WHERE CATEGORY_ID = ?", category.getCategoryId())) {
				category.setCategoryName(vo.getCategoryName());
				category.setDescription(vo.getDescription());
			}
		} catch (DaoException e) {
			logger.log(Priority.ERROR, "Exception Occured in getCategoryNameAndDesc", e);
		}
		return category;
	}

	private static boolean nameTaken(CodeMappingCategory category, String except) throws DaoException {
		for (CodeMappingCategory sibling : categories(category.getParentCategoryId()))
			if (sibling.getCategoryName().trim().equalsIgnoreCase(category.getCategoryName().trim())
					&& (except == null || !sibling.getCategoryName().trim().equalsIgnoreCase(except.trim())))
				return true;
		return false;
	}

	/**
	 * True when no category beside it has its name (ignoring case).
	 */
	public boolean validateCategoryName(CodeMappingCategory category) {
		try {
			return !nameTaken(category, null);
		} catch (DaoException e) {
			return false;
		}
	}

	/**
	 * Like validateCategoryName, the category's own old name allowed.
	 */
	public boolean validateCategoryNameChange(CodeMappingCategory category, String oldName) {
		try {
			return !nameTaken(category, oldName);
		} catch (DaoException e) {
			return false;
		}
	}

	public List<String> getAssignedUsers(int categoryId) {
		try {
			return CategoryDao.getCategoryUsersById(categoryId);
		} catch (DaoException e) {
			return new ArrayList<String>();
		}
	}

	/**
	 * Every user id.
	 */
	public List getAllUsers() {
		try {
			return CodesetDao.strings("SELECT USER_ID FROM USERS ORDER BY USER_ID");
		} catch (DaoException e) {
			return new ArrayList<String>();
		}
	}

	/**
	 * The ids of the active users.
	 */
	public List<String> getAvailableUsers() {
		try {
			return CodesetDao.strings("SELECT USER_ID FROM USERS WHERE COALESCE(USER_ACTIVE, 1) = 1 ORDER BY USER_ID");
		} catch (DaoException e) {
			return new ArrayList<String>();
		}
	}

	/**
	 * Replaces the users of the category with its selected users.
	 */
	public boolean addUsersToCategory(CodeMappingCategory category) {
		CategoryVo vo = new CategoryVo();
		vo.setCategoryId(String.valueOf(category.getCategoryId()));
		vo.setCreateBy(category.getCreatedBy());
		vo.setSelectedUsersList(category.getSelectedUsersList() == null ? new ArrayList<String>() : category.getSelectedUsersList());
		try {
			return CategoryDao.addUsersToCategory(vo);
		} catch (DaoException e) {
			return false;
		}
	}

	public boolean retractUsers(String categoryId) {
		try {
			return CategoryDao.retractUsersFromCategory(categoryId);
		} catch (DaoException e) {
			return false;
		}
	}

	/**
	 * True when the category's createdBy user is assigned to it (names ignoring case).
	 */
	public boolean isUserAssignedToCategory(CodeMappingCategory category) {
		for (String user : getAssignedUsers(category.getCategoryId()))
			if (user.equalsIgnoreCase(category.getCreatedBy()))
				return true;
		return false;
	}

	public boolean isUserAssigned(CodeMappingCategory category) {
		return isUserAssignedToCategory(category);
	}

	/**
	 * The archived versions of the vo's map (by name) in its category.
	 */
	public List getArchivedMaps(CodesetMapVO vo) {
		try {
			return CodeMappingService.maps(CodeMappingService.LISTED + "M.CATEGORY_ID = ? AND M.CSM_MAP_NAME = ? AND M.IS_ARCHIVED = 'Y' ORDER BY M.CSM_MAP_VERSION DESC",
					vo.getCategoryId(), vo.getMapName());
		} catch (DaoException e) {
			return new ArrayList<CodesetMapVO>();
		}
	}

	private static final String ORPHAN = "M.IS_ARCHIVED = 'Y' AND NOT EXISTS (SELECT 1 FROM CSM_MAPPING_DETAILS A WHERE A.CSM_MAP_NAME = M.CSM_MAP_NAME "
			+ "AND COALESCE(A.IS_ARCHIVED, 'N') <> 'Y')";

	/**
	 * The archived versions of the category's maps that no longer have a current version; only
	 * those of the vo's map when it names one.
	 */
	public List getOrphanArchivedMaps(CodesetMapVO vo) {
		try {
			boolean named = vo.getMapName() != null && !"".equals(vo.getMapName().trim());
			return named
					? CodeMappingService.maps("WHERE M.CATEGORY_ID = ? AND M.CSM_MAP_NAME = ? AND " + ORPHAN + " ORDER BY M.CSM_MAP_VERSION DESC",
							vo.getCategoryId(), vo.getMapName().trim())
					: CodeMappingService.maps("WHERE M.CATEGORY_ID = ? AND " + ORPHAN + " ORDER BY M.CSM_MAP_NAME, M.CSM_MAP_VERSION DESC", vo.getCategoryId());
		} catch (DaoException e) {
			return new ArrayList<CodesetMapVO>();
		}
	}

	/**
	 * Makes the latest archived version of the vo's orphan map the current one, in the vo's
	 * category.
	 */
	public RequestStatus moveOrphanMaps(CodesetMapVO vo) {
		try {
			String latest = CodesetDao.value("SELECT MAX(CSM_MAP_ID) FROM CSM_MAPPING_DETAILS M WHERE M.CSM_MAP_NAME = ? AND " + ORPHAN, vo.getMapName());
			if (latest == null)
				return new RequestStatus(false, "No orphan code mapping " + vo.getMapName());
			CodesetDao.update("UPDATE CSM_MAPPING_DETAILS SET IS_ARCHIVED = 'N', CATEGORY_ID = ?, CSM_MAP_MODIFIED_DATE = ? WHERE CSM_MAP_ID = ?",
					vo.getCategoryId(), CodesetDao.now(), CodesetDao.toInt(latest));
			RequestStatus status = new RequestStatus(true, "Code mapping moved");
			status.setId(latest);
			return status;
		} catch (DaoException e) {
			return new RequestStatus(false, e.getMessage());
		}
	}

	/**
	 * The copied map can be pasted into the selected category when no map there has its name;
	 * otherwise the status id is the map that has it.
	 */
	public RequestStatus checkCanCopyMap(CodesetMapVO selected, CodesetMapVO copied) {
		try {
			String existing = CodesetDao.value("SELECT MAX(CSM_MAP_ID) FROM CSM_MAPPING_DETAILS WHERE CATEGORY_ID = ? AND UPPER(CSM_MAP_NAME) = ? "
					+ "AND COALESCE(IS_ARCHIVED, 'N') <> 'Y'", selected.getCategoryId(), CodesetDao.str(copied.getMapName()).trim().toUpperCase());
			RequestStatus status = new RequestStatus(existing == null, existing == null ? "The code mapping can be copied" : "A code mapping has the name");
			status.setId(existing == null ? copied.getMapId() : existing);
			return status;
		} catch (DaoException e) {
			return new RequestStatus(false, e.getMessage());
		}
	}

	/**
	 * The id of the version of the named map in the category ("" when none).
	 */
	public static String getCodesetMapId(String categoryId, String mapName, String version) {
		try {
			return CodesetDao.str(CodesetDao.value("SELECT MAX(CSM_MAP_ID) FROM CSM_MAPPING_DETAILS WHERE CATEGORY_ID = ? AND CSM_MAP_NAME = ? AND "
					+ "CSM_MAP_VERSION = ?", CodesetDao.toInt(categoryId), mapName, version));
		} catch (DaoException e) {
			return "";
		}
	}

	/**
	 * The id of the latest published version of the named map in the category ("" when none).
	 */
	public static String getMaxPublishedVersionId(String categoryId, String mapName) {
		try {
			return CodesetDao.str(CodesetDao.value("SELECT MAX(CSM_MAP_ID) FROM CSM_MAPPING_DETAILS WHERE CATEGORY_ID = ? AND CSM_MAP_NAME = ? AND "
					+ "PUBLISH_FLAG = 'Y'", CodesetDao.toInt(categoryId), mapName));
		} catch (DaoException e) {
			return "";
		}
	}

	/** The columns of a legacy code mappings workbook, in their order. */
	static final List<String> LEGACY_HEADERS = Arrays.asList(CodesetMapHelper.LEGACY_CODEMAPS_HEADERS_STRING.split(","));

	/**
	 * Imports a legacy code mappings workbook (rows as CodeMappingExcelReader gives them, with a
	 * MAP_NAME column) into the category: a map missing there is added, then its rows are imported.
	 * Returns the rows that failed, "Row n" to the row's cells (in the order of the legacy
	 * headers) and the reason.
	 */
	public Map<String, List<String>> importCodeMappings(List<?> rows, String userId, int categoryId) throws DaoException {
		Map<String, List<String>> errors = new LinkedHashMap<String, List<String>>();
		CodeMappingService service = new CodeMappingService();
		int rowNumber = 1;
		for (Object o : rows) {
			rowNumber++;
			Hashtable<String, String> row = (Hashtable<String, String>) o;
			String mapName = CodesetDao.str(row.get("MAP_NAME")).trim();
			String reason = null;
			if ("".equals(mapName))
				reason = "MAP_NAME is empty";
			else {
				String mapId = CodesetDao.value("SELECT MAX(CSM_MAP_ID) FROM CSM_MAPPING_DETAILS WHERE CATEGORY_ID = ? AND CSM_MAP_NAME = ? AND "
						+ "COALESCE(IS_ARCHIVED, 'N') <> 'Y'", categoryId, mapName);
				if (mapId == null) {
					CodesetMapVO map = new CodesetMapVO();
					map.setMapName(mapName);
					map.setCategoryId(categoryId);
					map.setCreateBy(userId);
					map.setPublishFlag("Y".equalsIgnoreCase(row.get("PUBLISH_FLAG")) ? "Y" : "N");
					mapId = service.addMap(map).getId();
				}
				ArrayList<Hashtable<String, String>> one = new ArrayList<Hashtable<String, String>>();
				one.add(row);
				Map<String, String> failed = service.uploadCodeMappingsFromExcel(one, userId, mapId);
				if (!failed.isEmpty())
					reason = failed.values().iterator().next();
			}
			if (reason != null) {
				List<String> cells = new ArrayList<String>();
				for (String header : LEGACY_HEADERS)
					cells.add(row.get(header));
				cells.add(reason);
				errors.put("Row " + rowNumber, cells);
			}
		}
		return errors;
	}

	/**
	 * The failed rows of a code mappings import: the row, its cells under the legacy headers
	 * (legacy import), then the reason.
	 */
	public Workbook buildErrorWorkbook(Map<String, ?> errors, boolean isLegacy) {
		List<List<String>> records = new ArrayList<List<String>>();
		for (Map.Entry<String, ?> entry : errors.entrySet()) {
			List<String> record = new ArrayList<String>();
			record.add(entry.getKey());
			if (entry.getValue() instanceof List)
				for (Object cell : (List<?>) entry.getValue())
					record.add(String.valueOf(cell));
			else
				record.add(String.valueOf(entry.getValue()));
			records.add(record);
		}
		List<String> headers = new ArrayList<String>(Arrays.asList("ROW"));
		if (isLegacy)
			headers.addAll(LEGACY_HEADERS);
		headers.add("REASON");
		return CodesetDao.workbook("Import Errors", headers, records);
	}
}
