/*
 * Stores reference-data folders and their user assignments in RDM_REFERENCE_FOLDER and
 * RDM_REFERENCE_FOLDER_USERS, using the static JDBC helpers of ArchiveTableServiceImpl. Reads map
 * rows through folder(). Writes that touch several rows run inside one run(con -> ...) callback,
 * whose boolean result becomes the success of the request. The parent folder sets the scope of the
 * case-insensitive name check, and parentOf prefers the stored parent over the one in the request.
 * Renames and deletes are recorded through AuditHistoryService, and removing users from a folder
 * also removes them from the tables in it.
 */
package unnamed;

import static unnamed.ArchiveTableServiceImpl.count;
import static unnamed.ArchiveTableServiceImpl.insert;
import static unnamed.ArchiveTableServiceImpl.now;
import static unnamed.ArchiveTableServiceImpl.query;
import static unnamed.ArchiveTableServiceImpl.run;
import static unnamed.ArchiveTableServiceImpl.split;
import static unnamed.ArchiveTableServiceImpl.strings;
import static unnamed.ArchiveTableServiceImpl.update;
import static unnamed.ArchiveTableServiceImpl.value;

import com.brivonix.referencedataset.dto.ReferenceCategory;
import com.brivonix.util.RequestStatus;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The folders of the reference data manager (RDM_REFERENCE_FOLDER; a root folder has parent -1)
 * and the users assigned to them (RDM_REFERENCE_FOLDER_USERS). Folder names are unique among the
 * folders of one parent, ignoring case.
 */
public class ReferenceCategoryServiceImpl implements ReferenceCategoryService {

	/**
	 * The string ends in a space so that a WHERE or ORDER BY clause can be appended to it.
	 */
	private static final String FOLDERS = "SELECT FOLDER_ID, FOLDER_NAME, FOLDER_DESCRIPTION, PARENT_FOLDER_ID, CREATED_BY, CREATED_DATE, "
			+ "LAST_MODIFIED_BY, LAST_MODIFIED_DATE FROM RDM_REFERENCE_FOLDER ";

	private static ReferenceCategory folder(ResultSet rs) throws SQLException {
		ReferenceCategory category = new ReferenceCategory();
		category.setReferenceCategoryId(rs.getInt("FOLDER_ID"));
		category.setReferenceCategoryName(rs.getString("FOLDER_NAME"));
		category.setReferenceCategoryDesc(rs.getString("FOLDER_DESCRIPTION"));
		category.setReferenceParentCategoryId(rs.getInt("PARENT_FOLDER_ID"));
		category.setCreatedBy(rs.getString("CREATED_BY"));
		category.setCreatedDate(rs.getString("CREATED_DATE"));
		category.setModifiedBy(rs.getString("LAST_MODIFIED_BY"));
		category.setModifiedDate(rs.getString("LAST_MODIFIED_DATE"));
		return category;
	}

	/**
	 * The where argument may be an ORDER BY clause alone, as getAllCategories passes.
	 */
	private static List<ReferenceCategory> folders(String where, Object... params) {
		return query(FOLDERS + where, ReferenceCategoryServiceImpl::folder, params);
	}

	private static ReferenceCategory findFolder(int folderId) {
		List<ReferenceCategory> list = folders("WHERE FOLDER_ID = ?", folderId);
		// Returns the first matching row, or null when there is none.
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * For an existing folder the stored parent is used, so a request cannot change the scope of
	 * the name check. A new folder uses the parent in the request, and a parent of 0 or below
	 * becomes -1. For example, a new folder with parent 0 is checked against the root folders.
	 */
	private static int parentOf(ReferenceCategory category) {
		ReferenceCategory stored = category.getReferenceCategoryId() > 0 ? findFolder(category.getReferenceCategoryId()) : null;
		int parentId = stored != null ? stored.getReferenceParentCategoryId() : category.getReferenceParentCategoryId();
		return parentId > 0 ? parentId : -1;
	}

	/**
	 * excludedFolderId lets a folder skip its own row. addReferenceCategory passes 0, which
	 * excludes no folder with a positive id. A null name is compared as "".
	 */
	private static boolean nameExists(String name, int parentId, int excludedFolderId) {
		return count("SELECT COUNT(*) FROM RDM_REFERENCE_FOLDER WHERE UPPER(FOLDER_NAME) = UPPER(?) AND PARENT_FOLDER_ID = ? AND FOLDER_ID <> ?",
				name == null ? "" : name.trim(), parentId, excludedFolderId) > 0;
	}

	static List<String> folderUsers(int folderId) {
		return strings("SELECT USER_ID FROM RDM_REFERENCE_FOLDER_USERS WHERE FOLDER_ID = ? ORDER BY USER_ID", folderId);
	}

	public RequestStatus addReferenceCategory(ReferenceCategory category) {
		RequestStatus status = new RequestStatus();
		int parentId = parentOf(category);
		if (nameExists(category.getReferenceCategoryName(), parentId, 0)) {
			// -100 is the status number used for every failure in addReferenceCategory.
			status.setStatusNumber(-100);
			status.setStatusMessage("Folder name already exists : " + category.getReferenceCategoryName());
			return status;
		}
		// The one-element array lets the lambda hand the generated id back out, since a lambda
		// cannot assign a local variable.
		int[] folderId = new int[1];
		status.setRequestSuccess(run(con -> {
			folderId[0] = insert(con, "INSERT INTO RDM_REFERENCE_FOLDER (FOLDER_NAME, FOLDER_DESCRIPTION, PARENT_FOLDER_ID, CREATED_BY, CREATED_DATE) "
					+ "VALUES (?, ?, ?, ?, ?)", category.getReferenceCategoryName(), category.getReferenceCategoryDesc(), parentId, category.getCreatedBy(), now());
			// The creator becomes the first user assigned to the new folder, in the same run call
			// as the insert.
			update(con, "INSERT INTO RDM_REFERENCE_FOLDER_USERS (FOLDER_ID, USER_ID) VALUES (?, ?)", folderId[0], category.getCreatedBy());
		}));
		if (status.isRequestSuccess()) {
			// The new id is returned as a string, and only when the run succeeded.
			status.setId(String.valueOf(folderId[0]));
		} else {
			status.setStatusNumber(-100);
			status.setStatusMessage("Create failed!");
		}
		return status;
	}

	public List<ReferenceCategory> getReferenceCategories() {
		return getRootCategories();
	}

	public List<ReferenceCategory> getReferenceSubCategories(int categoryId) {
		return folders("WHERE PARENT_FOLDER_ID = ? ORDER BY FOLDER_NAME", categoryId);
	}

	public List<ReferenceCategory> getRootCategories() {
		// COALESCE treats a NULL parent as -1, so NULL, 0 and -1 all count as root folders here.
		return folders("WHERE COALESCE(PARENT_FOLDER_ID, -1) <= 0 ORDER BY FOLDER_NAME");
	}

	public List<ReferenceCategory> getAllCategories() {
		return folders("ORDER BY FOLDER_NAME");
	}

	public boolean isUniqueReferenceCategoryName(ReferenceCategory category) {
		// The folder's own id is excluded, so a folder that keeps its name still counts as unique.
		return !nameExists(category.getReferenceCategoryName(), parentOf(category), category.getReferenceCategoryId());
	}

	/**
	 * True when the folder keeps its old name (in any case) or no other folder of its parent has
	 * the new one.
	 */
	public boolean isValidReferenceCategoryName(ReferenceCategory category, String oldName) {
		String name = category.getReferenceCategoryName();
		// For example, an old name of "Rates" with a new name of " rates " passes without a query.
		// Any other name falls through to the uniqueness check.
		return (name != null && name.trim().equalsIgnoreCase(oldName)) || isUniqueReferenceCategoryName(category);
	}

	public ReferenceCategory getReferenceCategoryNameAndDesc(ReferenceCategory category) {
		ReferenceCategory stored = findFolder(category.getReferenceCategoryId());
		// Returns the passed object when no row is found, so the caller gets it back unchanged.
		return stored == null ? category : stored;
	}

	public boolean updateReferenceCategory(ReferenceCategory category) {
		ReferenceCategory stored = findFolder(category.getReferenceCategoryId());
		if (stored == null || !isUniqueReferenceCategoryName(category))
			return false;
		// The parent is not updated, so a rename never moves the folder.
		boolean updated = run(con -> update(con, "UPDATE RDM_REFERENCE_FOLDER SET FOLDER_NAME = ?, FOLDER_DESCRIPTION = ?, LAST_MODIFIED_BY = ?, "
				+ "LAST_MODIFIED_DATE = ? WHERE FOLDER_ID = ?", category.getReferenceCategoryName(), category.getReferenceCategoryDesc(),
				category.getModifiedBy(), now(), category.getReferenceCategoryId()));
		// The comparison is exact, so a change of case alone is also recorded as a rename.
		if (updated && !stored.getReferenceCategoryName().equals(category.getReferenceCategoryName()))
			AuditHistoryService.record(stored.getReferenceCategoryName(), category.getReferenceCategoryName(), "FOLDER RENAMED", category.getModifiedBy());
		return updated;
	}

	public RequestStatus deleteReferenceCategory(ReferenceCategory category) {
		RequestStatus status = new RequestStatus();
		ReferenceCategory stored = findFolder(category.getReferenceCategoryId());
		// The same message covers a missing folder and a folder that still has contents.
		if (stored == null || !isReferenceCategoryEligibleToDelete(category)) {
			status.setStatusMessage("The folder does not exist or still holds folders or tables.");
			return status;
		}
		status.setRequestSuccess(run(con -> {
			// The user assignments are deleted before the folder row.
			update(con, "DELETE FROM RDM_REFERENCE_FOLDER_USERS WHERE FOLDER_ID = ?", stored.getReferenceCategoryId());
			update(con, "DELETE FROM RDM_REFERENCE_FOLDER WHERE FOLDER_ID = ?", stored.getReferenceCategoryId());
		}));
		if (status.isRequestSuccess())
			AuditHistoryService.record(stored.getReferenceCategoryName(), null, "FOLDER DELETED", category.getCreatedBy());
		return status;
	}

	/**
	 * A folder can be deleted when it holds no folders and no tables.
	 */
	public boolean isReferenceCategoryEligibleToDelete(ReferenceCategory category) {
		int folderId = category.getReferenceCategoryId();
		// Only direct subfolders and tables stored directly in this folder are counted.
		return count("SELECT COUNT(*) FROM RDM_REFERENCE_FOLDER WHERE PARENT_FOLDER_ID = ?", folderId) == 0
				&& count("SELECT COUNT(*) FROM RDM_REFERENCE_TABLE WHERE FOLDER_ID = ?", folderId) == 0;
	}

	/**
	 * The folder with its users (selected) and the other users of the application (available).
	 */
	public ReferenceCategory getAssignedUsersToFolder(ReferenceCategory category) {
		ReferenceCategory result = getReferenceCategoryNameAndDesc(category);
		List<String> selected = folderUsers(category.getReferenceCategoryId());
		// The list is copied into an ArrayList before removeAll, so the list returned by strings
		// is not changed.
		List<String> available = new ArrayList<String>(strings("SELECT USER_ID FROM USERS ORDER BY USER_ID"));
		available.removeAll(selected);
		result.setSelectedUsersList(selected);
		result.setAvailableUsersList(available);
		return result;
	}

	/**
	 * Assigns the users of selectedUsers that are not assigned to the folder yet.
	 */
	public RequestStatus assignUsersToFolder(ReferenceCategory category) {
		int folderId = category.getReferenceCategoryId();
		// Each new id is added to assigned, so a user listed twice in selectedUsers is inserted
		// only once. For example, with a already assigned, selecting a, b and b inserts only b and
		// sets added to 1.
		List<String> assigned = folderUsers(folderId);
		int[] added = new int[1];
		RequestStatus status = new RequestStatus(run(con -> {
			for (String userId : split(category.getSelectedUsers()))
				if (!assigned.contains(userId)) {
					update(con, "INSERT INTO RDM_REFERENCE_FOLDER_USERS (FOLDER_ID, USER_ID) VALUES (?, ?)", folderId, userId);
					assigned.add(userId);
					added[0]++;
				}
		}));
		// The id of the answer carries the number of users newly assigned.
		status.setId(String.valueOf(added[0]));
		return status;
	}

	/**
	 * Succeeds when the user in createdBy is assigned to the folder.
	 */
	public RequestStatus isUserAssigned(ReferenceCategory category) {
		// The match is exact and case-sensitive.
		return new RequestStatus(folderUsers(category.getReferenceCategoryId()).contains(category.getCreatedBy()));
	}

	/**
	 * Removes the users of selectedUsers from the folder and from the tables in it; the id of the
	 * answer is the number of users removed from the folder.
	 */
	public RequestStatus retractUsers(ReferenceCategory category) {
		int folderId = category.getReferenceCategoryId();
		int[] removed = new int[1];
		RequestStatus status = new RequestStatus(run(con -> {
			for (String userId : split(category.getSelectedUsers())) {
				// removed adds up the rows actually deleted, so a selected user who was not
				// assigned adds 0.
				removed[0] += update(con, "DELETE FROM RDM_REFERENCE_FOLDER_USERS WHERE FOLDER_ID = ? AND USER_ID = ?", folderId, userId);
				// Table permissions are removed only for tables stored directly in this folder,
				// not for tables in its subfolders.
				update(con, "DELETE FROM RDM_REFERENCE_TABLE_USERS WHERE USER_ID = ? AND REF_TABLE_ID IN "
						+ "(SELECT REF_TABLE_ID FROM RDM_REFERENCE_TABLE WHERE FOLDER_ID = ?)", userId, folderId);
			}
		}));
		status.setId(String.valueOf(removed[0]));
		return status;
	}

	public ReferenceCategory getFolderUsers(ReferenceCategory category) {
		category.setSelectedUsersList(folderUsers(category.getReferenceCategoryId()));
		return category;
	}

	/**
	 * The id of the folder at a path of folder names from a root folder ("Finance/Rates"), null when
	 * there is none.
	 */
	public String getCategoryIdByPath(String path) {
		// Starting at -1 means the first name is looked up among folders whose parent is -1. Blank
		// segments are skipped, so "/Finance//Rates/" resolves the same as "Finance/Rates". An
		// empty path leaves the value at "-1" and gives null.
		String folderId = "-1";
		for (String name : (path == null ? "" : path).split("/")) {
			if (name.trim().isEmpty())
				continue;
			// Returns null when no child of the current folder has the name, which ends the
			// lookup. For example, Finance (id 3) with child Rates (id 8) gives "8".
			folderId = value("SELECT FOLDER_ID FROM RDM_REFERENCE_FOLDER WHERE UPPER(FOLDER_NAME) = UPPER(?) AND PARENT_FOLDER_ID = ?",
					name.trim(), Integer.parseInt(folderId));
			if (folderId == null)
				return null;
		}
		return "-1".equals(folderId) ? null : folderId;
	}

	/**
	 * The path of folder names from a root folder to the folder of the table ("Finance/Rates");
	 * empty when the table does not exist.
	 */
	public String getHierarchyPath(String tableId) {
		// A table that does not exist gives null, so the loop never runs and the result is "".
		String folderId = value("SELECT FOLDER_ID FROM RDM_REFERENCE_TABLE WHERE REF_TABLE_ID = ?", ArchiveTableServiceImpl.toInt(tableId));
		StringBuilder path = new StringBuilder();
		// seen records visited folder ids, so a loop in the parent links stops instead of
		// repeating forever.
		List<Integer> seen = new ArrayList<Integer>();
		ReferenceCategory folder;
		// The walk stops at the first parent id with no folder row, such as the root marker -1.
		while (folderId != null && !seen.contains(Integer.valueOf(folderId)) && (folder = findFolder(Integer.parseInt(folderId))) != null) {
			seen.add(folder.getReferenceCategoryId());
			// Each name is put in front of the path. For example, a table in Rates (8) under the
			// root folder Finance (3) first gives "Rates" and then "Finance/Rates".
			path.insert(0, path.length() == 0 ? folder.getReferenceCategoryName() : folder.getReferenceCategoryName() + "/");
			folderId = String.valueOf(folder.getReferenceParentCategoryId());
		}
		return path.toString();
	}
}
