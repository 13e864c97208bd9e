/*
 * Declares the operations on reference-table columns and their cells: reading a table's columns as
 * a list, as JSON or as grid columns, building grid rows of cells from those grid columns, saving
 * and deleting cells and columns, associating codesets, searching, and importing rows.
 */
package unnamed;

import com.brivonix.referencedataset.dto.ReferenceColumn;
import com.brivonix.referencedataset.dto.ReferenceColumnValue;
import com.brivonix.referencedataset.dto.ReferenceDataset;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.util.List;

/**
 * The columns of the reference tables and their cell values.
 */
public interface ReferenceColumnService {

	/**
	 * columns is a JSON array; names are stored upper case, and a name already used in the same
	 * table, ignoring case, fails the whole call before anything is saved.
	 */
	RequestStatus addColumns(String columns, String userId);

	List<ReferenceColumn> getReferenceColumnsList(int referenceTableId);

	List<ReferenceColumn> getReferenceColumns(int referenceTableId);

	String getReferenceColumnsJson(int referenceTableId);

	/**
	 * Either flag equal to "true", ignoring case, makes the table's own columns editable.
	 */
	List<ReferenceColumn> getReferenceColumnsGrid(int referenceTableId, String isDatasetLocked, String addData);

	List<List<ReferenceColumnValue>> getReferenceColumnValues(ReferenceDataset dataset, List<ReferenceColumn> gridColumns);

	List<List<ReferenceColumnValue>> getReferenceColumnValuesForAdd(List<ReferenceColumn> gridColumns);

	/**
	 * A table without cells gives 0.
	 */
	int getMaxRowOrder(int referenceTableId);

	RequestStatus addReferenceColumnValue(ReferenceColumnValue columnValue, String userId);

	RequestStatus updateReferenceColumnValue(ReferenceColumnValue columnValue);

	RequestStatus deleteReferenceColumnValue(ReferenceColumnValue columnValue);

	RequestStatus deleteReferenceColumn(String referenceColumnId, String userId);

	List<ReferenceColumn> getColumnsForCodesets(int referenceTableId);

	String associateCodesets(String associatedCodesets);

	List<ReferenceColumn> searchReferenceColumns(ReferenceColumn column);

	List<ReferenceColumnValue> searchReferenceColumnValues(ReferenceColumnValue columnValue);

	RequestStatus importExcelData(ReferenceColumnValue columnValue, List<?> dataList, UserDetails userDetails);

	/**
	 * Same as importExcelData, with the arguments in another order.
	 */
	RequestStatus importDbScanData(ReferenceColumnValue columnValue, UserDetails userDetails, List<?> dataList);
}
