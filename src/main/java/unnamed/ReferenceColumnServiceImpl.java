package unnamed;

import static unnamed.ArchiveTableServiceImpl.count;
import static unnamed.ArchiveTableServiceImpl.now;
import static unnamed.ArchiveTableServiceImpl.query;
import static unnamed.ArchiveTableServiceImpl.run;
import static unnamed.ArchiveTableServiceImpl.split;
import static unnamed.ArchiveTableServiceImpl.tableChanged;
import static unnamed.ArchiveTableServiceImpl.toInt;
import static unnamed.ArchiveTableServiceImpl.update;
import static unnamed.ArchiveTableServiceImpl.value;

import com.brivonix.codesetmanager.util.CodeHelper;
import com.brivonix.referencedataset.dto.ReferenceColumn;
import com.brivonix.referencedataset.dto.ReferenceColumnValue;
import com.brivonix.referencedataset.dto.ReferenceDataset;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The columns of the reference tables (RDM_REFERENCE_COLUMN; names upper case, unique in a table)
 * and their cells (RDM_REFERENCE_COLUMN_VALUE): a row of a table is its cells of one row order.
 * Every change of a table's columns or cells makes the table a Draft again.
 */
public class ReferenceColumnServiceImpl implements ReferenceColumnService {

	private static final Logger logger = Logger.getLogger(ReferenceColumnServiceImpl.class);

	/** The grid columns around the table's own: a check box and the row order before, the last change after. */
	static final String SELECT = "SELECT", ROW_ORDER = "ROW_ORDER", LAST_MODIFIED_BY = "LAST_MODIFIED_BY", LAST_MODIFIED_DATE = "LAST_MODIFIED_DATE";

	private static final String INVALID_COLOR = "#FFC7CE";

	static final String COLUMNS = "SELECT C.REF_COLUMN_ID, C.REF_TABLE_ID, C.COLUMN_NAME, C.COLUMN_ORDER, C.SCROLL_LOCKED, C.CODESET_ID, C.CREATED_BY, "
			+ "C.CREATED_DATE, C.LAST_MODIFIED_BY, C.LAST_MODIFIED_DATE, T.REF_TABLE_NAME, F.FOLDER_NAME FROM RDM_REFERENCE_COLUMN C "
			+ "JOIN RDM_REFERENCE_TABLE T ON T.REF_TABLE_ID = C.REF_TABLE_ID LEFT JOIN RDM_REFERENCE_FOLDER F ON F.FOLDER_ID = T.FOLDER_ID ";

	private static final String CELLS = "SELECT V.VALUE_ID, V.REF_TABLE_ID, V.REF_COLUMN_ID, V.ROW_ORDER, V.COLUMN_VALUE, V.IS_VALID, V.ERROR_MESSAGE, "
			+ "V.CREATED_BY, V.CREATED_DATE, V.LAST_MODIFIED_BY, V.LAST_MODIFIED_DATE, C.COLUMN_NAME, T.REF_TABLE_NAME, F.FOLDER_NAME "
			+ "FROM RDM_REFERENCE_COLUMN_VALUE V JOIN RDM_REFERENCE_COLUMN C ON C.REF_COLUMN_ID = V.REF_COLUMN_ID "
			+ "JOIN RDM_REFERENCE_TABLE T ON T.REF_TABLE_ID = V.REF_TABLE_ID LEFT JOIN RDM_REFERENCE_FOLDER F ON F.FOLDER_ID = T.FOLDER_ID ";

	static final String INSERT_CELL = "INSERT INTO RDM_REFERENCE_COLUMN_VALUE (REF_TABLE_ID, REF_COLUMN_ID, ROW_ORDER, COLUMN_VALUE, CREATED_BY, CREATED_DATE) "
			+ "VALUES (?, ?, ?, ?, ?, ?)";

	static ReferenceColumn column(ResultSet rs) throws SQLException {
		ReferenceColumn column = new ReferenceColumn();
		column.setReferenceColumnId(rs.getInt("REF_COLUMN_ID"));
		column.setReferenceTableId(rs.getInt("REF_TABLE_ID"));
		column.setReferenceColumnName(rs.getString("COLUMN_NAME"));
		column.setReferenceColumnOrder(rs.getInt("COLUMN_ORDER"));
		column.setReferenceColumnScrollLocked("Y".equals(rs.getString("SCROLL_LOCKED")));
		column.setAssociatedCodesetId(rs.getInt("CODESET_ID"));
		column.setCreatedBy(rs.getString("CREATED_BY"));
		column.setCreatedDate(rs.getString("CREATED_DATE"));
		column.setModifiedBy(rs.getString("LAST_MODIFIED_BY"));
		column.setModifiedDate(rs.getString("LAST_MODIFIED_DATE"));
		column.setReferenceTableName(rs.getString("REF_TABLE_NAME"));
		column.setFolderName(rs.getString("FOLDER_NAME"));
		return column;
	}

	private static ReferenceColumnValue cell(ResultSet rs) throws SQLException {
		ReferenceColumnValue cell = new ReferenceColumnValue();
		cell.setReferenceColumnValueId(rs.getInt("VALUE_ID"));
		cell.setReferenceTableId(rs.getInt("REF_TABLE_ID"));
		cell.setReferenceColumnId(rs.getInt("REF_COLUMN_ID"));
		cell.setReferenceColumnValueRowOrder(rs.getInt("ROW_ORDER"));
		cell.setReferenceColumnValue(rs.getString("COLUMN_VALUE"));
		cell.setValidColumn(!"N".equals(rs.getString("IS_VALID")));
		cell.setReferenceColumnErrorMsg(rs.getString("ERROR_MESSAGE"));
		cell.setColorString(cell.isValidColumn() ? "" : INVALID_COLOR);
		cell.setCreatedBy(rs.getString("CREATED_BY"));
		cell.setCreatedDate(rs.getString("CREATED_DATE"));
		cell.setModifiedBy(rs.getString("LAST_MODIFIED_BY") == null ? rs.getString("CREATED_BY") : rs.getString("LAST_MODIFIED_BY"));
		cell.setModifiedDate(rs.getString("LAST_MODIFIED_DATE") == null ? rs.getString("CREATED_DATE") : rs.getString("LAST_MODIFIED_DATE"));
		cell.setReferenceColumnName(rs.getString("COLUMN_NAME"));
		cell.setReferenceTableName(rs.getString("REF_TABLE_NAME"));
		cell.setFolderName(rs.getString("FOLDER_NAME"));
		return cell;
	}

	/**
	 * The cells of a table, row by row in row order, each row keyed by column id.
	 */
	static Map<Integer, Map<Integer, ReferenceColumnValue>> rows(int referenceTableId) {
		Map<Integer, Map<Integer, ReferenceColumnValue>> rows = new LinkedHashMap<Integer, Map<Integer, ReferenceColumnValue>>();
		for (ReferenceColumnValue cell : query(CELLS + "WHERE V.REF_TABLE_ID = ? ORDER BY V.ROW_ORDER, V.VALUE_ID", ReferenceColumnServiceImpl::cell,
				referenceTableId))
			rows.computeIfAbsent(cell.getReferenceColumnValueRowOrder(), k -> new LinkedHashMap<Integer, ReferenceColumnValue>())
					.put(cell.getReferenceColumnId(), cell);
		return rows;
	}

	public List<ReferenceColumn> getReferenceColumnsList(int referenceTableId) {
		return query(COLUMNS + "WHERE C.REF_TABLE_ID = ? ORDER BY C.COLUMN_ORDER, C.REF_COLUMN_ID", ReferenceColumnServiceImpl::column, referenceTableId);
	}

	public List<ReferenceColumn> getReferenceColumns(int referenceTableId) {
		return getReferenceColumnsList(referenceTableId);
	}

	public String getReferenceColumnsJson(int referenceTableId) {
		return new JSONArray(getReferenceColumnsList(referenceTableId)).toString();
	}

	private static ReferenceColumn gridColumn(String name, String type) {
		ReferenceColumn column = new ReferenceColumn();
		column.setReferenceColumnName(name);
		column.setReferenceColumnType(type);
		return column;
	}

	/**
	 * The columns of the table's grid: SELECT (check box) and ROW_ORDER, the table's columns, then
	 * LAST_MODIFIED_BY and LAST_MODIFIED_DATE. The table's columns can be edited (ed, or coro
	 * offering the codes of an associated codeset) when the table is locked for editing or a row
	 * is being added, else they are read only (rotxt).
	 */
	public List<ReferenceColumn> getReferenceColumnsGrid(int referenceTableId, String isDatasetLocked, String addData) {
		boolean editable = "true".equalsIgnoreCase(isDatasetLocked) || "true".equalsIgnoreCase(addData);
		List<ReferenceColumn> grid = new ArrayList<ReferenceColumn>();
		grid.add(gridColumn(SELECT, "ch"));
		grid.add(gridColumn(ROW_ORDER, "ro"));
		for (ReferenceColumn column : getReferenceColumnsList(referenceTableId)) {
			if (column.getAssociatedCodesetId() > 0)
				column.setAssociatedCodesList(new CodeHelper().getCodes(String.valueOf(column.getAssociatedCodesetId()), true));
			column.setReferenceColumnType(!editable ? "rotxt" : column.getAssociatedCodesetId() > 0 ? "coro" : "ed");
			grid.add(column);
		}
		grid.add(gridColumn(LAST_MODIFIED_BY, "ro"));
		grid.add(gridColumn(LAST_MODIFIED_DATE, "ro"));
		return grid;
	}

	/**
	 * One grid row: a cell per grid column; the table's columns without a value get an empty cell
	 * (id 0) of their column and the row's order.
	 */
	private static List<ReferenceColumnValue> gridRow(List<ReferenceColumn> gridColumns, int rowOrder, Map<Integer, ReferenceColumnValue> cells) {
		List<ReferenceColumnValue> row = new ArrayList<ReferenceColumnValue>();
		ReferenceColumnValue last = null;
		for (ReferenceColumnValue cell : cells.values())
			if (last == null || String.valueOf(cell.getModifiedDate()).compareTo(String.valueOf(last.getModifiedDate())) > 0)
				last = cell;
		for (ReferenceColumn column : gridColumns) {
			ReferenceColumnValue cell = cells.get(column.getReferenceColumnId());
			if (cell == null) {
				cell = new ReferenceColumnValue();
				cell.setReferenceColumnId(column.getReferenceColumnId());
				cell.setReferenceTableId(column.getReferenceTableId());
				cell.setReferenceColumnName(column.getReferenceColumnName());
				cell.setReferenceColumnValueRowOrder(rowOrder);
				cell.setValidColumn(true);
				if (SELECT.equals(column.getReferenceColumnName()) && column.getReferenceColumnId() < 0)
					cell.setReferenceColumnValue("0");
				else if (ROW_ORDER.equals(column.getReferenceColumnName()) && column.getReferenceColumnId() < 0)
					cell.setReferenceColumnValue(rowOrder > 0 ? String.valueOf(rowOrder) : "");
				else if (LAST_MODIFIED_BY.equals(column.getReferenceColumnName()) && column.getReferenceColumnId() < 0)
					cell.setReferenceColumnValue(last == null ? "" : last.getModifiedBy());
				else if (LAST_MODIFIED_DATE.equals(column.getReferenceColumnName()) && column.getReferenceColumnId() < 0)
					cell.setReferenceColumnValue(last == null ? "" : last.getModifiedDate());
			}
			row.add(cell);
		}
		return row;
	}

	/**
	 * The rows of the table, each a cell per grid column (see getReferenceColumnsGrid).
	 */
	public List<List<ReferenceColumnValue>> getReferenceColumnValues(ReferenceDataset dataset, List<ReferenceColumn> gridColumns) {
		List<List<ReferenceColumnValue>> rows = new ArrayList<List<ReferenceColumnValue>>();
		for (Map.Entry<Integer, Map<Integer, ReferenceColumnValue>> row : rows(dataset.getReferenceTableId()).entrySet())
			rows.add(gridRow(gridColumns, row.getKey(), row.getValue()));
		return rows;
	}

	/**
	 * One empty row to fill in.
	 */
	public List<List<ReferenceColumnValue>> getReferenceColumnValuesForAdd(List<ReferenceColumn> gridColumns) {
		List<List<ReferenceColumnValue>> rows = new ArrayList<List<ReferenceColumnValue>>();
		rows.add(gridRow(gridColumns, 0, new LinkedHashMap<Integer, ReferenceColumnValue>()));
		return rows;
	}

	public int getMaxRowOrder(int referenceTableId) {
		return count("SELECT COALESCE(MAX(ROW_ORDER), 0) FROM RDM_REFERENCE_COLUMN_VALUE WHERE REF_TABLE_ID = ?", referenceTableId);
	}

	/**
	 * Saves one cell: the value of an existing one (id above 0) or a new cell of its column and
	 * row order.
	 */
	private static void saveCell(Connection con, ReferenceColumnValue cell, String userId) throws SQLException {
		if (cell.getReferenceColumnValueId() > 0)
			update(con, "UPDATE RDM_REFERENCE_COLUMN_VALUE SET COLUMN_VALUE = ?, IS_VALID = 'Y', ERROR_MESSAGE = NULL, LAST_MODIFIED_BY = ?, "
					+ "LAST_MODIFIED_DATE = ? WHERE VALUE_ID = ?", cell.getReferenceColumnValue(), userId, now(), cell.getReferenceColumnValueId());
		else
			update(con, "INSERT INTO RDM_REFERENCE_COLUMN_VALUE (REF_TABLE_ID, REF_COLUMN_ID, ROW_ORDER, COLUMN_VALUE, CREATED_BY, CREATED_DATE) "
					+ "SELECT REF_TABLE_ID, REF_COLUMN_ID, ?, ?, ?, ? FROM RDM_REFERENCE_COLUMN WHERE REF_COLUMN_ID = ?",
					cell.getReferenceColumnValueRowOrder(), cell.getReferenceColumnValue(), userId, now(), cell.getReferenceColumnId());
	}

	/**
	 * Deletes the rows of the table that hold the cells of the given ids.
	 */
	private static void deleteRows(Connection con, List<String> valueIds) throws SQLException {
		for (String valueId : valueIds)
			for (int[] row : ArchiveTableServiceImpl.query(con, "SELECT REF_TABLE_ID, ROW_ORDER FROM RDM_REFERENCE_COLUMN_VALUE WHERE VALUE_ID = ?",
					rs -> new int[] { rs.getInt(1), rs.getInt(2) }, toInt(valueId)))
				update(con, "DELETE FROM RDM_REFERENCE_COLUMN_VALUE WHERE REF_TABLE_ID = ? AND ROW_ORDER = ?", row[0], row[1]);
	}

	/**
	 * Saves the grid of a table: columnValues is a JSON array of cells (referenceColumnValueId,
	 * referenceColumnId, referenceColumnValueRowOrder, referenceColumnValue; id 0 for a new cell),
	 * columnValueIdsToDelete the ids of cells whose rows are deleted, separated by commas. A fresh
	 * import first deletes every row of the table. The message is the number of cells saved.
	 */
	public RequestStatus addReferenceColumnValue(ReferenceColumnValue columnValue, String userId) {
		List<ReferenceColumnValue> cells = new ArrayList<ReferenceColumnValue>();
		try {
			JSONArray array = new JSONArray(columnValue.getColumnValues() == null || columnValue.getColumnValues().trim().isEmpty() ? "[]"
					: columnValue.getColumnValues());
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				ReferenceColumnValue cell = new ReferenceColumnValue();
				cell.setReferenceColumnValueId(object.optInt("referenceColumnValueId"));
				cell.setReferenceColumnId(object.optInt("referenceColumnId"));
				cell.setReferenceColumnValueRowOrder(object.optInt("referenceColumnValueRowOrder"));
				cell.setReferenceColumnValue(object.optString("referenceColumnValue", ""));
				cells.add(cell);
			}
		} catch (JSONException e) {
			logger.log(Priority.ERROR, "Exception Occured in addReferenceColumnValue: the cells are not a JSON array", e);
			return new RequestStatus(false, "The cells could not be read.");
		}
		int tableId = columnValue.getReferenceTableId();
		boolean saved = run(con -> {
			if (columnValue.isFreshImport())
				update(con, "DELETE FROM RDM_REFERENCE_COLUMN_VALUE WHERE REF_TABLE_ID = ?", tableId);
			deleteRows(con, split(columnValue.getColumnValueIdsToDelete()));
			for (ReferenceColumnValue cell : cells)
				saveCell(con, cell, userId);
			tableChanged(con, tableId, userId);
		});
		return new RequestStatus(saved, String.valueOf(cells.size()));
	}

	public RequestStatus updateReferenceColumnValue(ReferenceColumnValue columnValue) {
		String tableId = columnValue.getReferenceColumnValueId() > 0
				? value("SELECT REF_TABLE_ID FROM RDM_REFERENCE_COLUMN_VALUE WHERE VALUE_ID = ?", columnValue.getReferenceColumnValueId())
				: value("SELECT REF_TABLE_ID FROM RDM_REFERENCE_COLUMN WHERE REF_COLUMN_ID = ?", columnValue.getReferenceColumnId());
		if (tableId == null)
			return new RequestStatus(false, "The cell does not exist.");
		return new RequestStatus(run(con -> {
			saveCell(con, columnValue, columnValue.getModifiedBy());
			tableChanged(con, Integer.parseInt(tableId), columnValue.getModifiedBy());
		}));
	}

	/**
	 * Deletes the rows holding the cells of columnValueIdsToDelete (ids separated by commas).
	 */
	public RequestStatus deleteReferenceColumnValue(ReferenceColumnValue columnValue) {
		List<String> valueIds = split(columnValue.getColumnValueIdsToDelete());
		String tableId = valueIds.isEmpty() ? null : value("SELECT REF_TABLE_ID FROM RDM_REFERENCE_COLUMN_VALUE WHERE VALUE_ID = ?", toInt(valueIds.get(0)));
		return new RequestStatus(run(con -> {
			deleteRows(con, valueIds);
			if (tableId != null)
				tableChanged(con, Integer.parseInt(tableId), columnValue.getModifiedBy());
		}));
	}

	/**
	 * Deletes a column with its cells and rule associations; the message is its name.
	 */
	public RequestStatus deleteReferenceColumn(String referenceColumnId, String userId) {
		List<ReferenceColumn> columns = query(COLUMNS + "WHERE C.REF_COLUMN_ID = ?", ReferenceColumnServiceImpl::column, toInt(referenceColumnId));
		if (columns.isEmpty())
			return new RequestStatus(false, "The column does not exist.");
		ReferenceColumn column = columns.get(0);
		return new RequestStatus(run(con -> {
			update(con, "DELETE FROM RDM_REFERENCE_COLUMN_VALUE WHERE REF_COLUMN_ID = ?", column.getReferenceColumnId());
			update(con, "DELETE FROM RDM_TABLE_VALIDATIONS WHERE REF_COLUMN_ID = ?", column.getReferenceColumnId());
			update(con, "DELETE FROM RDM_REFERENCE_COLUMN WHERE REF_COLUMN_ID = ?", column.getReferenceColumnId());
			tableChanged(con, column.getReferenceTableId(), userId);
		}), column.getReferenceColumnName());
	}

	/**
	 * Adds or changes columns: columns is a JSON array of columns (referenceTableId,
	 * referenceColumnName, referenceColumnScrollLocked, associatedCodesetId, and referenceColumnId
	 * of a column to change). New columns come after the table's others. The message is the id of
	 * the table of the last column.
	 */
	public RequestStatus addColumns(String columns, String userId) {
		List<ReferenceColumn> list = new ArrayList<ReferenceColumn>();
		try {
			JSONArray array = new JSONArray(columns == null || columns.trim().isEmpty() ? "[]" : columns);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				ReferenceColumn column = new ReferenceColumn();
				column.setReferenceColumnId(object.optInt("referenceColumnId", -1));
				column.setReferenceTableId(object.optInt("referenceTableId"));
				column.setReferenceColumnName(object.optString("referenceColumnName", "").trim());
				column.setReferenceColumnScrollLocked(object.optBoolean("referenceColumnScrollLocked"));
				column.setAssociatedCodesetId(object.optInt("associatedCodesetId"));
				list.add(column);
			}
		} catch (JSONException e) {
			logger.log(Priority.ERROR, "Exception Occured in addColumns: the columns are not a JSON array", e);
			return new RequestStatus(false, "The columns could not be read.");
		}
		for (ReferenceColumn column : list) {
			if (column.getReferenceColumnName().isEmpty() || count("SELECT COUNT(*) FROM RDM_REFERENCE_TABLE WHERE REF_TABLE_ID = ?", column.getReferenceTableId()) == 0)
				return new RequestStatus(false, "A column has no name or no table.");
			if (count("SELECT COUNT(*) FROM RDM_REFERENCE_COLUMN WHERE REF_TABLE_ID = ? AND UPPER(COLUMN_NAME) = UPPER(?) AND REF_COLUMN_ID <> ?",
					column.getReferenceTableId(), column.getReferenceColumnName(), column.getReferenceColumnId()) > 0)
				return new RequestStatus(false, "The column " + column.getReferenceColumnName() + " already exists.");
		}
		boolean saved = run(con -> {
			for (ReferenceColumn column : list) {
				if (column.getReferenceColumnId() > 0)
					update(con, "UPDATE RDM_REFERENCE_COLUMN SET COLUMN_NAME = ?, SCROLL_LOCKED = ?, CODESET_ID = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATE = ? "
							+ "WHERE REF_COLUMN_ID = ?", column.getReferenceColumnName().toUpperCase(), column.isReferenceColumnScrollLocked() ? "Y" : "N",
							column.getAssociatedCodesetId(), userId, now(), column.getReferenceColumnId());
				else
					addColumn(con, column.getReferenceTableId(), column.getReferenceColumnName(), column.isReferenceColumnScrollLocked(),
							column.getAssociatedCodesetId(), userId);
				tableChanged(con, column.getReferenceTableId(), userId);
			}
		});
		RequestStatus status = new RequestStatus(saved, list.isEmpty() ? "" : String.valueOf(list.get(list.size() - 1).getReferenceTableId()));
		if (!saved)
			status.setStatusMessage("Create failed!");
		return status;
	}

	/**
	 * Adds a column after the table's others and returns its id.
	 */
	static int addColumn(Connection con, int referenceTableId, String name, boolean scrollLocked, int codesetId, String userId) throws SQLException {
		return ArchiveTableServiceImpl.insert(con, "INSERT INTO RDM_REFERENCE_COLUMN (REF_TABLE_ID, COLUMN_NAME, COLUMN_ORDER, SCROLL_LOCKED, CODESET_ID, "
				+ "CREATED_BY, CREATED_DATE) SELECT ?, ?, COALESCE(MAX(COLUMN_ORDER), 0) + 1, ?, ?, ?, ? FROM RDM_REFERENCE_COLUMN WHERE REF_TABLE_ID = ?",
				referenceTableId, name.toUpperCase(), scrollLocked ? "Y" : "N", codesetId, userId, now(), referenceTableId);
	}

	public List<ReferenceColumn> getColumnsForCodesets(int referenceTableId) {
		return getReferenceColumnsList(referenceTableId);
	}

	/**
	 * Associates codesets with columns: columnId:codesetId pairs separated by commas (codeset 0
	 * removes the association). "true" when saved.
	 */
	public String associateCodesets(String associatedCodesets) {
		return String.valueOf(run(con -> {
			for (String pair : split(associatedCodesets)) {
				String[] ids = pair.split(":");
				update(con, "UPDATE RDM_REFERENCE_COLUMN SET CODESET_ID = ? WHERE REF_COLUMN_ID = ?", ids.length > 1 ? toInt(ids[1]) : 0, toInt(ids[0]));
			}
		}));
	}

	/**
	 * The columns of the latest table versions whose name is like the search string.
	 */
	public List<ReferenceColumn> searchReferenceColumns(ReferenceColumn column) {
		return query(COLUMNS + "WHERE T.IS_ARCHIVED = 'N' AND UPPER(C.COLUMN_NAME) LIKE UPPER(?) ORDER BY F.FOLDER_NAME, T.REF_TABLE_NAME, C.COLUMN_ORDER",
				ReferenceColumnServiceImpl::column, column.getSearchString() == null ? "%" : column.getSearchString());
	}

	/**
	 * The cells of the latest table versions whose value is like the search string.
	 */
	public List<ReferenceColumnValue> searchReferenceColumnValues(ReferenceColumnValue columnValue) {
		return query(CELLS + "WHERE T.IS_ARCHIVED = 'N' AND UPPER(V.COLUMN_VALUE) LIKE UPPER(?) ORDER BY F.FOLDER_NAME, T.REF_TABLE_NAME, V.ROW_ORDER",
				ReferenceColumnServiceImpl::cell, columnValue.getSearchString() == null ? "%" : columnValue.getSearchString());
	}

	/**
	 * Adds rows of cell texts to the table: the nth text of a row goes to its nth column. A fresh
	 * import first deletes every row of the table. The message is the number of rows added.
	 */
	private RequestStatus importRows(ReferenceColumnValue columnValue, List<List<String>> rows, String userId) {
		int tableId = columnValue.getReferenceTableId();
		List<ReferenceColumn> columns = getReferenceColumnsList(tableId);
		if (columns.isEmpty())
			return new RequestStatus(false, "The table has no columns.");
		boolean saved = run(con -> {
			if (columnValue.isFreshImport())
				update(con, "DELETE FROM RDM_REFERENCE_COLUMN_VALUE WHERE REF_TABLE_ID = ?", tableId);
			int rowOrder = Integer.parseInt(ArchiveTableServiceImpl.query(con, "SELECT COALESCE(MAX(ROW_ORDER), 0) FROM RDM_REFERENCE_COLUMN_VALUE WHERE REF_TABLE_ID = ?",
					rs -> rs.getString(1), tableId).get(0));
			for (List<String> row : rows) {
				rowOrder++;
				for (int c = 0; c < columns.size(); c++)
					update(con, INSERT_CELL, tableId, columns.get(c).getReferenceColumnId(), rowOrder, c < row.size() ? row.get(c) : "", userId, now());
			}
			tableChanged(con, tableId, userId);
		});
		return new RequestStatus(saved, String.valueOf(rows.size()));
	}

	/**
	 * Adds the rows of an uploaded workbook (lists of cell texts, header excluded).
	 */
	public RequestStatus importExcelData(ReferenceColumnValue columnValue, List<?> dataList, UserDetails userDetails) {
		if (dataList == null)
			return new RequestStatus(false, "There are no rows to import.");
		List<List<String>> rows = new ArrayList<List<String>>();
		for (Object row : dataList)
			rows.add(texts(row));
		return importRows(columnValue, rows, userDetails.getUserId());
	}

	/**
	 * Adds the rows of a database scan (each its cells joined by "~", or a list of cells).
	 */
	public RequestStatus importDbScanData(ReferenceColumnValue columnValue, UserDetails userDetails, List<?> dataList) {
		return importExcelData(columnValue, dataList, userDetails);
	}

	private static List<String> texts(Object row) {
		List<String> texts = new ArrayList<String>();
		if (row instanceof List)
			for (Object cell : (List<?>) row)
				texts.add(cell == null ? "" : cell.toString());
		else if (row != null)
			texts.addAll(Arrays.asList(row.toString().split("~", -1)));
		return texts;
	}
}
