package unnamed;

import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBOperationHelper;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.excel.ExcelUtilHelper;
import com.brivonix.util.SaferFile;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Reads spreadsheets (first sheet) into DBEnvironment/DBTable objects:
 * <ul>
 * <li>the transformation import template of BusinessRuleUtil (headers "Transformation Name",
 * "Intended Use", "Pseudo Code" ...): one DBTable named after the project, one column a
 * transformation (name = column name, pseudo code = definition, intended use = comments);</li>
 * <li>table and column metadata of System Manager: one row a column, the positions of its fields
 * given by an ExcelUtilHelper. Each column keeps its sheet row number as user data, so that
 * writeErrorReport can put each row's outcome beside it.</li>
 * </ul>
 */
public class ExcelEnvironmentLoader {

	private static Logger logger = Logger.getLogger(ExcelEnvironmentLoader.class.getName());

	public static final String TRANSFORMATION_NAME = "Transformation Name";
	public static final String INTENDED_USE = "Intended Use";
	public static final String PSEUDO_CODE = "Pseudo Code";

	private static final ThreadLocal<DataFormatter> FORMATTER = ThreadLocal.withInitial(DataFormatter::new);

	private static Workbook open(String path) throws IOException {
		try (InputStream in = new FileInputStream(new SaferFile(path))) {
			return WorkbookFactory.create(in);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("Not a spreadsheet: " + path, e);
		}
	}

	private static String cell(Row row, int index) {
		if (row == null || index < 0) {
			return "";
		}
		Cell cell = row.getCell(index);
		return cell == null ? "" : FORMATTER.get().formatCellValue(cell).trim();
	}

	private static int header(Row header, String name) {
		if (header != null) {
			for (Cell cell : header) {
				if (name.equalsIgnoreCase(FORMATTER.get().formatCellValue(cell).trim())) {
					return cell.getColumnIndex();
				}
			}
		}
		return -1;
	}

	/**
	 * Checks a transformation import file: a readable spreadsheet whose header names the
	 * transformations and, for an ETL's transformations, their pseudo code.
	 *
	 * @return "true`" when it can be imported, else "false`" and the reason
	 */
	public static String validateFile(String path, boolean etl) {
		try (Workbook workbook = open(path)) {
			Sheet sheet = workbook.getSheetAt(0);
			Row header = sheet.getRow(sheet.getFirstRowNum());
			if (header(header, TRANSFORMATION_NAME) < 0) {
				return "false`The header has no \"" + TRANSFORMATION_NAME + "\" column";
			}
			if (etl && header(header, PSEUDO_CODE) < 0) {
				return "false`The header has no \"" + PSEUDO_CODE + "\" column";
			}
			if (sheet.getLastRowNum() <= sheet.getFirstRowNum()) {
				return "false`The file holds no transformation";
			}
			return "true`";
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured while validating " + path, e);
			return "false`The file could not be read as a spreadsheet";
		}
	}

	/**
	 * The transformations of the import file as one table named after the project ("" for global
	 * transformations): one column a row that names a transformation.
	 */
	public static DBTable loadEnvironment(String path, String userId, String projectName) throws IOException {
		DBTable table = new DBTable(projectName == null ? "" : projectName);
		table.setCreatedBy(userId);
		table.setLastModifiedBy(userId);
		try (Workbook workbook = open(path)) {
			Sheet sheet = workbook.getSheetAt(0);
			Row header = sheet.getRow(sheet.getFirstRowNum());
			int name = header(header, TRANSFORMATION_NAME);
			int use = header(header, INTENDED_USE);
			int code = header(header, PSEUDO_CODE);
			for (int r = sheet.getFirstRowNum() + 1; r <= sheet.getLastRowNum(); r++) {
				Row row = sheet.getRow(r);
				String transformation = cell(row, name);
				if (transformation.length() == 0) {
					continue;
				}
				DBColumn column = new DBColumn(transformation);
				column.setDefinition(cell(row, code));
				column.setColumnComments(cell(row, use));
				column.setCreatedBy(userId);
				column.setLastModifiedBy(userId);
				column.setUserData(r);
				table.addColumn(transformation, column);
			}
		}
		return table;
	}

	public static DBEnvironment loadEnvironment(int systemId, String environmentName, String createdBy, String path, boolean skipHeader,
			ExcelUtilHelper positions) throws IOException {
		return loadEnvironment(systemId, environmentName, createdBy, path, skipHeader, positions, false, null, null);
	}

	/**
	 * The table and column metadata of the sheet. Rows without a table name are skipped; a row
	 * without a column name only describes its table.
	 *
	 * @param skipHeader     whether the first row is a header row
	 * @param skipColumns    read the tables only, marking those named in existingTables as
	 *                       checked (for the choice of tables to load)
	 * @param importViewType how the caller chose the header ("enableHeader": the user matched it
	 *                       by hand); the positions already reflect that choice
	 */
	public static DBEnvironment loadEnvironment(int systemId, String environmentName, String createdBy, String path, boolean skipHeader,
			ExcelUtilHelper positions, boolean skipColumns, List existingTables, String importViewType) throws IOException {
		DBEnvironment environment = MetadataFileSupport.environment(systemId, environmentName, createdBy, DBEnvironment.DatabaseType.Excel);
		logger.log(Priority.DEBUG, "Loading " + path + " into " + environmentName + " (header chosen by " + importViewType + ")");
		try (Workbook workbook = open(path)) {
			Sheet sheet = workbook.getSheetAt(0);
			int order = 0;
			for (int r = sheet.getFirstRowNum() + (skipHeader ? 1 : 0); r <= sheet.getLastRowNum(); r++) {
				Row row = sheet.getRow(r);
				String tableName = cell(row, positions.TABLE_NAME);
				if (tableName.length() == 0) {
					continue;
				}
				DBTable table = environment.getTable("/" + tableName);
				if (table == null) {
					table = MetadataFileSupport.table(tableName, createdBy);
					table.setUserData(r);
					table.setExistence(skipColumns && existingTables != null && existingTables.contains(tableName) ? "checked=\"1\"" : "");
					environment.addTable(table);
					order = 0;
				}
				fillTable(table, row, positions);
				String columnName = cell(row, positions.COLUMN_NAME);
				if (skipColumns || columnName.length() == 0) {
					continue;
				}
				DBColumn column = new DBColumn(columnName);
				column.setInsertOrder(++order);
				column.setCreatedBy(createdBy);
				column.setLastModifiedBy(createdBy);
				column.setCreatedDatetime(Calendar.getInstance());
				column.setLastModifiedDatetime(column.getCreatedDatetime());
				column.setUserData(r);
				fillColumn(column, row, positions);
				table.addColumn(column);
			}
		}
		return environment;
	}

	/**
	 * Table fields are taken from the first row that gives them.
	 */
	private static void fillTable(DBTable table, Row row, ExcelUtilHelper p) {
		if (empty(table.getTableDefinition())) table.setTableDefinition(cell(row, p.TABLE_DEF));
		if (empty(table.getTableComments())) table.setTableComments(cell(row, p.TABLE_COMMENTS));
		if (empty(table.getLogicalTableName())) table.setLogicalTableName(cell(row, p.LOGICAL_TABLE_NAME));
		if (empty(table.getUserDefined1())) table.setUserDefined1(cell(row, p.TABLE_USER_DEFINITION1));
		if (empty(table.getUserDefined2())) table.setUserDefined2(cell(row, p.TABLE_USER_DEFINITION2));
		if (empty(table.getUserDefined3())) table.setUserDefined3(cell(row, p.TABLE_USER_DEFINITION3));
		if (empty(table.getUserDefined4())) table.setUserDefined4(cell(row, p.TABLE_USER_DEFINITION4));
		if (empty(table.getUserDefined5())) table.setUserDefined5(cell(row, p.TABLE_USER_DEFINITION5));
		if (p.TABLE_CLASS >= 0) table.setTableClass(cell(row, p.TABLE_CLASS));
		if (p.TABLE_ALIAS >= 0) table.setTableAlias(cell(row, p.TABLE_ALIAS));
		if (p.FILE_TYPE >= 0) table.setFileType(cell(row, p.FILE_TYPE));
		if (p.TABLE_USED_IN_GAP_ANALYTSIS >= 0) table.setUsedInGapAnalysis(cell(row, p.TABLE_USED_IN_GAP_ANALYTSIS));
	}

	private static void fillColumn(DBColumn c, Row row, ExcelUtilHelper p) {
		c.setDefinition(cell(row, p.COL_DEF));
		c.setLogicalColumnName(cell(row, p.LOGICAL_COLUMN_NAME));
		c.setDatatype(cell(row, p.COL_DATATYPE));
		c.setDataDomain(cell(row, p.COL_DATA_DOMAIN));
		c.setLength(cell(row, p.COL_LENGTH));
		c.setPrecision(cell(row, p.COL_PRECISION));
		c.setScale(cell(row, p.COL_SCALE));
		c.setDBDefaultValue(cell(row, p.COL_DB_DEFAULT_VALUE));
		c.setETLDefaultValue(cell(row, p.COL_ETL_DEFAULT_VALUE));
		c.setIdentityFlag(flag(cell(row, p.COL_IDENTITY_FLAG)));
		c.setNullableFlag(p.COL_NULLABLE_FLAG < 0 || flag(cell(row, p.COL_NULLABLE_FLAG)));
		c.setMinimumValue(cell(row, p.MIN_VALUE));
		c.setMaximumValue(cell(row, p.MAX_VALUE));
		c.setPercentNullValue(cell(row, p.PERCENT_NULL_VALUE));
		c.setPrimaryKeyFlag(flag(cell(row, p.PRIMARY_KEY_FLAG)));
		c.setNaturalKeyFlag(flag(cell(row, p.NATURAL_KEY_FLAG)));
		c.setForeignKeyFlag(flag(cell(row, p.FOREIGN_KEY_FLAG)));
		c.setForeignKeyTableName(cell(row, p.FK_TABLE_NAME));
		c.setForeignKeyColumnName(cell(row, p.FK_COLUMN_NAME));
		c.setSdiFlag(flag(cell(row, p.SDI_FLAG)));
		c.setSdiDescription(cell(row, p.SDI_DESCRIPTION));
		c.setColumnComments(cell(row, p.COLUMN_COMMENTS));
		c.setUserDefined1(cell(row, p.COLUMN_USER_DEFINITION1));
		c.setUserDefined2(cell(row, p.COLUMN_USER_DEFINITION2));
		c.setUserDefined3(cell(row, p.COLUMN_USER_DEFINITION3));
		c.setUserDefined4(cell(row, p.COLUMN_USER_DEFINITION4));
		c.setUserDefined5(cell(row, p.COLUMN_USER_DEFINITION5));
		c.setUserDefined6(cell(row, p.COLUMN_USER_DEFINITION6));
		c.setUserDefined7(cell(row, p.COLUMN_USER_DEFINITION7));
		c.setUserDefined8(cell(row, p.COLUMN_USER_DEFINITION8));
		c.setUserDefined9(cell(row, p.COLUMN_USER_DEFINITION9));
		c.setUserDefined10(cell(row, p.COLUMN_USER_DEFINITION10));
		c.setColumnClass(cell(row, p.COLUMN_CLASS));
		c.setColumnAlias(cell(row, p.COLUMN_ALIAS));
		c.setBusinessKeyFlag(cell(row, p.BUSINESS_KEY_FLAG));
		c.setFileStartingPosition(cell(row, p.FILE_STARTING_POSITION));
		c.setUsedInGapAnalysis(cell(row, p.COLUMN_USED_IN_GAP_ANALYSIS));
	}

	private static boolean empty(String value) {
		return value == null || value.length() == 0;
	}

	/**
	 * "Y", "YES", "TRUE", "1" (any case) are set flags.
	 */
	private static boolean flag(String value) {
		return "Y".equalsIgnoreCase(value) || "YES".equalsIgnoreCase(value) || "TRUE".equalsIgnoreCase(value) || "1".equals(value);
	}

	/**
	 * Writes a copy of the loaded sheet with one more column, headed remarksHeader, telling for each
	 * row of a loaded column (or table) whether it was saved: successText, or failurePrefix and the
	 * reason its operation helper records.
	 */
	public static void writeErrorReport(String sourcePath, String reportPath, DBEnvironment environment, String remarksHeader, String successText,
			String failurePrefix) throws IOException {
		writeErrorReport(sourcePath, reportPath, environment, remarksHeader, successText, failurePrefix, "tables");
	}

	/**
	 * As above; with level "columns" only the rows of columns get a remark (a sheet of the advanced
	 * template, whose table rows are described elsewhere).
	 */
	public static void writeErrorReport(String sourcePath, String reportPath, DBEnvironment environment, String remarksHeader, String successText,
			String failurePrefix, String level) throws IOException {
		boolean columnsOnly = "columns".equalsIgnoreCase(level);
		try (Workbook workbook = open(sourcePath)) {
			Sheet sheet = workbook.getSheetAt(0);
			int remarks = 0;
			for (Row row : sheet) {
				remarks = Math.max(remarks, row.getLastCellNum());
			}
			Row header = sheet.getRow(sheet.getFirstRowNum());
			if (header != null) {
				header.createCell(remarks).setCellValue(remarksHeader);
			}
			for (DBTable table : environment.getTableMap().values()) {
				if (!columnsOnly) {
					remark(sheet, table.getUserData(), remarks, table.getDBOperationHelper(), successText, failurePrefix);
				}
				for (DBColumn column : table.getColumnMap().values()) {
					DBOperationHelper helper = column.getDBOperationHelper() != null ? column.getDBOperationHelper() : table.getDBOperationHelper();
					remark(sheet, column.getUserData(), remarks, helper, successText, failurePrefix);
				}
			}
			try (OutputStream out = new FileOutputStream(new SaferFile(reportPath))) {
				workbook.write(out);
			}
		}
	}

	private static void remark(Sheet sheet, Object rowNumber, int cell, DBOperationHelper helper, String successText, String failurePrefix) {
		if (!(rowNumber instanceof Integer)) {
			return;
		}
		Row row = sheet.getRow((Integer) rowNumber);
		if (row == null) {
			return;
		}
		boolean failed = helper != null && !helper.isSuccessful();
		row.createCell(cell).setCellValue(failed ? failurePrefix + (helper.getMessage() == null ? "" : helper.getMessage()) : successText);
	}
}
