/*
 * Declares the operations on reference tables. Every version of a table shares its folder and
 * name, and only the latest version is not archived. Most operations take a ReferenceDataset and
 * read only the fields they need, such as the id, the folder, selectedUsers or environmentIds.
 * Several methods return status strings instead of throwing, such as "true", "false:" with a
 * detail, or a reason text.
 */
package unnamed;

import com.brivonix.referencedataset.dto.ReferenceDataset;
import com.brivonix.referencedataset.dto.ReferenceValidation;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Workbook;

/**
 * The reference tables (datasets) of the reference data manager: their versions (the older ones
 * archived), locks, users, rule associations and validation, publication to environments,
 * copies, exports and comparisons.
 */
public interface ArchiveTableService {

	RequestStatus createDataset(ReferenceDataset dataset);

	/**
	 * Without isArchive this returns the folder's latest versions ordered by name. With isArchive
	 * it returns the archived versions of the named table, newest first, matching the trimmed name
	 * without regard to case.
	 */
	List<ReferenceDataset> findDatasets(int categoryId, boolean isArchive, String referenceTableName);

	List<ReferenceDataset> getArchiveReferenceDatasets(int categoryId, boolean isArchive, String referenceTableName);

	List<ReferenceDataset> getArchivedDatasets(String categoryId);

	List<ReferenceDataset> listDatasets(ReferenceDataset dataset);

	boolean checkDatasetName(ReferenceDataset dataset);

	boolean checkDatasetNameChange(ReferenceDataset dataset, String oldName);

	String updateLockStatus(ReferenceDataset dataset);

	ReferenceDataset getDatasetDetails(ReferenceDataset dataset);

	ReferenceDataset getDatasetForVersioning(ReferenceDataset dataset);

	boolean updateDataset(ReferenceDataset dataset);

	RequestStatus updateUserDefinedFields(ReferenceDataset dataset);

	boolean isVersionAllowed(ReferenceDataset dataset);

	/**
	 * Returns "true:" followed by the new version's id, or "false" when the table is missing,
	 * archived, or locked by a user other than createdBy.
	 */
	String createVersion(ReferenceDataset dataset);

	RequestStatus canCopyTable(ReferenceDataset pasteTable, ReferenceDataset copyTable);

	boolean copyTable(ReferenceDataset copyTable, ReferenceDataset pasteTable);

	String checkDeleteEligibility(ReferenceDataset dataset, UserDetails userDetails);

	boolean canDeleteTable(ReferenceDataset dataset, UserDetails userDetails);

	String deleteDataset(ReferenceDataset dataset);

	List<String> getAvailableUsers(int categoryId);

	List<String> getSelectedUsers(int referenceTableId);

	boolean addUsers(ReferenceDataset dataset);

	RequestStatus retractUsers(ReferenceDataset dataset);

	boolean isUserAssigned(ReferenceDataset dataset);

	List<ReferenceValidation> getReferenceValidations(ReferenceDataset dataset);

	List<ReferenceValidation> getTableValidations(ReferenceDataset dataset);

	String associateValidations(ReferenceDataset dataset, String validations);

	RequestStatus dissociateValidations(ReferenceDataset dataset);

	/**
	 * Returns "true", or "false:" followed by the count of invalid cells; a cell missing from a
	 * row is checked as empty.
	 */
	String validateTable(ReferenceDataset dataset);

	boolean canPublish(ReferenceDataset dataset);

	boolean checkPublished(ReferenceDataset dataset);

	String publish(ReferenceDataset dataset);

	RequestStatus unpublish(ReferenceDataset dataset);

	List<ReferenceDataset> getRecentPublished(ReferenceDataset dataset);

	List<ReferenceDataset> getOldPublished(ReferenceDataset dataset);

	List<ReferenceDataset> getPublishedTablesGrid(ReferenceDataset dataset);

	List<ReferenceDataset> searchTables(ReferenceDataset dataset);

	Workbook exportDatasetWorkbook(ReferenceDataset dataset);

	Workbook exportErrorsWorkbook(ReferenceDataset dataset);

	Workbook exportSearchResults(Map<String, List<?>> searchResults);

	/**
	 * The first element is "true" or a "false:" reason. On success, the query and the names of the
	 * two temporary tables follow, and those tables stay until dropTable is called with each name.
	 */
	List<Object> compareTables(String srcTableId, String tgtTableId);

	void dropTable(String tableName);

	String getCategoryName(Integer categoryId);
}
