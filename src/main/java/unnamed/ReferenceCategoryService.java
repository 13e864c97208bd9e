/*
 * Declares the folder operations of the reference data manager: creating, listing, renaming and
 * deleting folders, checking folder names, managing the users assigned to a folder, and converting
 * between folder paths and ids.
 */
package unnamed;

import com.brivonix.referencedataset.dto.ReferenceCategory;
import com.brivonix.util.RequestStatus;

import java.util.List;

/**
 * The folders (categories) of the reference data manager and the users assigned to them.
 */
public interface ReferenceCategoryService {

	RequestStatus addReferenceCategory(ReferenceCategory category);

	List<ReferenceCategory> getReferenceCategories();

	List<ReferenceCategory> getReferenceSubCategories(int categoryId);

	List<ReferenceCategory> getRootCategories();

	List<ReferenceCategory> getAllCategories();

	boolean isUniqueReferenceCategoryName(ReferenceCategory category);

	/**
	 * oldName is the name the folder had before editing; the proposed name is carried in the
	 * category.
	 */
	boolean isValidReferenceCategoryName(ReferenceCategory category, String oldName);

	ReferenceCategory getReferenceCategoryNameAndDesc(ReferenceCategory category);

	boolean updateReferenceCategory(ReferenceCategory category);

	RequestStatus deleteReferenceCategory(ReferenceCategory category);

	boolean isReferenceCategoryEligibleToDelete(ReferenceCategory category);

	ReferenceCategory getAssignedUsersToFolder(ReferenceCategory category);

	RequestStatus assignUsersToFolder(ReferenceCategory category);

	/**
	 * Reports the answer as the success of a RequestStatus rather than as a boolean.
	 */
	RequestStatus isUserAssigned(ReferenceCategory category);

	RequestStatus retractUsers(ReferenceCategory category);

	ReferenceCategory getFolderUsers(ReferenceCategory category);

	/**
	 * The path is a list of folder names joined by "/", starting at a root folder.
	 */
	String getCategoryIdByPath(String path);

	String getHierarchyPath(String tableId);
}
