package unnamed;

import com.brivonix.referencedataset.dto.ReferenceColumn;
import com.brivonix.referencedataset.dto.ReferenceColumnValue;
import com.brivonix.referencedataset.dto.ReferenceDataset;
import com.brivonix.referencedataset.dto.ReferenceValidation;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * The reference tables (RDM_REFERENCE_TABLE). The versions of a table share its folder and name;
 * a new version copies the latest one (or the content of another table) and archives it. A table
 * is a Draft after any change, Valid or Invalid after its validation, Published once published to
 * an environment (RDM_PUBLISH_HISTORY); only a validated table can be published. Also holds the
 * JDBC helpers of the reference data manager's services.
 */
public class ArchiveTableServiceImpl implements ArchiveTableService {

	private static final Logger logger = Logger.getLogger(ArchiveTableServiceImpl.class);

	private static final String TABLE_COLUMNS = "T.REF_TABLE_ID, T.FOLDER_ID, T.REF_TABLE_NAME, T.REF_TABLE_DESCRIPTION, T.REF_TABLE_STATUS, T.VERSION_NO, "
			+ "T.VERSION_LABEL, T.CHANGE_DESCRIPTION, T.IS_ARCHIVED, T.IS_LOCKED, T.LOCKED_BY, T.DATA_STEWARD, T.UDF1, T.UDF2, T.UDF3, T.UDF4, T.UDF5, "
			+ "T.CREATED_BY, T.CREATED_DATE, T.LAST_MODIFIED_BY, T.LAST_MODIFIED_DATE, F.FOLDER_NAME, "
			+ "(SELECT COUNT(*) FROM RDM_REFERENCE_COLUMN C WHERE C.REF_TABLE_ID = T.REF_TABLE_ID) AS COLUMNS_COUNT";

	private static final String TABLES = "SELECT " + TABLE_COLUMNS + " FROM RDM_REFERENCE_TABLE T LEFT JOIN RDM_REFERENCE_FOLDER F ON F.FOLDER_ID = T.FOLDER_ID ";

	private static final String PUBLICATIONS = "SELECT " + TABLE_COLUMNS + ", E.ID AS ENVIRONMENT_ID, E.ENVIRONMENT_NAME, H.PUBLISHED_BY, H.PUBLISHED_DATE "
			+ "FROM RDM_PUBLISH_HISTORY H JOIN RDM_REFERENCE_TABLE T ON T.REF_TABLE_ID = H.REF_TABLE_ID JOIN RDM_PUBLISH_ENVIRONMENTS E ON E.ID = H.ENVIRONMENT_ID "
			+ "LEFT JOIN RDM_REFERENCE_FOLDER F ON F.FOLDER_ID = T.FOLDER_ID ";

	/** The ids of every version of the table of the given id. */
	private static final String VERSIONS = "SELECT T2.REF_TABLE_ID FROM RDM_REFERENCE_TABLE T1 JOIN RDM_REFERENCE_TABLE T2 ON T2.FOLDER_ID = T1.FOLDER_ID "
			+ "AND UPPER(T2.REF_TABLE_NAME) = UPPER(T1.REF_TABLE_NAME) WHERE T1.REF_TABLE_ID = ?";

	private static final String COMPARE_TABLE_PREFIX = "RDM_COMPARE_";

	// ---------------------------------------------------------------- JDBC helpers

	/** Reads one row of a result. */
	interface RowReader<T> {
		T read(ResultSet rs) throws SQLException;
	}

	/** Statements run on one connection and committed together. */
	interface Work {
		void run(Connection con) throws SQLException;
	}

	private static void bind(PreparedStatement ps, Object... params) throws SQLException {
		for (int i = 0; i < params.length; i++)
			ps.setObject(i + 1, params[i]);
	}

	static <T> List<T> query(Connection con, String sql, RowReader<T> reader, Object... params) throws SQLException {
		List<T> list = new ArrayList<T>();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = con.prepareStatement(sql);
			bind(ps, params);
			rs = ps.executeQuery();
			while (rs.next())
				list.add(reader.read(rs));
		} finally {
			ADSConnectionPool.release(rs, ps);
		}
		return list;
	}

	/**
	 * The rows of a query; empty (the failure logged) when it fails.
	 */
	static <T> List<T> query(String sql, RowReader<T> reader, Object... params) {
		Connection con = ADSConnectionPool.getConnection();
		try {
			return query(con, sql, reader, params);
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured in the query " + sql, e);
			return new ArrayList<T>();
		} finally {
			ADSConnectionPool.release(con);
		}
	}

	static List<String> strings(String sql, Object... params) {
		return query(sql, rs -> rs.getString(1), params);
	}

	/** The first column of the first row, null when there is none. */
	static String value(String sql, Object... params) {
		List<String> values = strings(sql, params);
		return values.isEmpty() ? null : values.get(0);
	}

	/** The number the query answers, 0 when it answers nothing. */
	static int count(String sql, Object... params) {
		return toInt(value(sql, params));
	}

	static int update(Connection con, String sql, Object... params) throws SQLException {
		PreparedStatement ps = con.prepareStatement(sql);
		try {
			bind(ps, params);
			return ps.executeUpdate();
		} finally {
			ADSConnectionPool.release(ps);
		}
	}

	/** Runs an insert and returns the generated id. */
	static int insert(Connection con, String sql, Object... params) throws SQLException {
		PreparedStatement ps = con.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
		ResultSet rs = null;
		try {
			bind(ps, params);
			ps.executeUpdate();
			rs = ps.getGeneratedKeys();
			return rs.next() ? rs.getInt(1) : 0;
		} finally {
			ADSConnectionPool.release(rs, ps);
		}
	}

	/**
	 * Runs the statements in one transaction: true when committed, false (rolled back, the failure
	 * logged) when one fails.
	 */
	static boolean run(Work work) {
		Connection con = ADSConnectionPool.getConnection();
		boolean autoCommit = true;
		try {
			autoCommit = con.getAutoCommit();
			con.setAutoCommit(false);
			work.run(con);
			con.commit();
			return true;
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured in a reference data update", e);
			try {
				con.rollback();
			} catch (SQLException rollbackFailure) {
				logger.log(Priority.ERROR, "Exception Occured in the rollback", rollbackFailure);
			}
			return false;
		} finally {
			try {
				con.setAutoCommit(autoCommit);
			} catch (SQLException autoCommitFailure) {
				logger.log(Priority.ERROR, "Exception Occured in resetting auto commit", autoCommitFailure);
			}
			ADSConnectionPool.release(con);
		}
	}

	static Timestamp now() {
		return new Timestamp(System.currentTimeMillis());
	}

	static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** The non-empty items of a list separated by commas. */
	static List<String> split(String items) {
		List<String> list = new ArrayList<String>();
		if (items != null)
			for (String item : items.split(","))
				if (!item.trim().isEmpty())
					list.add(item.trim());
		return list;
	}

	/** Makes the table a Draft again after a change of its columns or cells. */
	static void tableChanged(Connection con, int referenceTableId, String userId) throws SQLException {
		update(con, "UPDATE RDM_REFERENCE_TABLE SET REF_TABLE_STATUS = 'Draft', LAST_MODIFIED_BY = COALESCE(?, LAST_MODIFIED_BY), LAST_MODIFIED_DATE = ? "
				+ "WHERE REF_TABLE_ID = ?", userId, now(), referenceTableId);
	}

	// ---------------------------------------------------------------- tables

	private static ReferenceDataset table(ResultSet rs) throws SQLException {
		ReferenceDataset table = new ReferenceDataset();
		table.setReferenceTableId(rs.getInt("REF_TABLE_ID"));
		table.setReferenceTableCategoryId(rs.getInt("FOLDER_ID"));
		table.setReferenceTableCategoryName(rs.getString("FOLDER_NAME"));
		table.setReferenceTableName(rs.getString("REF_TABLE_NAME"));
		table.setReferenceTableDesc(rs.getString("REF_TABLE_DESCRIPTION"));
		table.setTableStatus(rs.getString("REF_TABLE_STATUS"));
		table.setVersionNo(rs.getInt("VERSION_NO"));
		table.setVersionLabel(rs.getString("VERSION_LABEL"));
		table.setChangeDescription(rs.getString("CHANGE_DESCRIPTION"));
		table.setArchived("Y".equals(rs.getString("IS_ARCHIVED")));
		table.setReferenceTableLocked("Y".equals(rs.getString("IS_LOCKED")));
		table.setReferenceTableLockedBy(rs.getString("LOCKED_BY"));
		table.setDataSteward(rs.getString("DATA_STEWARD"));
		table.setUserDefinedField1(rs.getString("UDF1"));
		table.setUserDefinedField2(rs.getString("UDF2"));
		table.setUserDefinedField3(rs.getString("UDF3"));
		table.setUserDefinedField4(rs.getString("UDF4"));
		table.setUserDefinedField5(rs.getString("UDF5"));
		table.setCreatedBy(rs.getString("CREATED_BY"));
		table.setCreatedDate(rs.getString("CREATED_DATE"));
		table.setModifiedBy(rs.getString("LAST_MODIFIED_BY"));
		table.setModifiedDate(rs.getString("LAST_MODIFIED_DATE"));
		table.setColumnsCount(rs.getInt("COLUMNS_COUNT"));
		return table;
	}

	private static ReferenceDataset publication(ResultSet rs) throws SQLException {
		ReferenceDataset table = table(rs);
		table.setEnvironmentId(rs.getInt("ENVIRONMENT_ID"));
		table.setEnvironmentName(rs.getString("ENVIRONMENT_NAME"));
		table.setPublishedBy(rs.getString("PUBLISHED_BY"));
		table.setPublishedDate(rs.getString("PUBLISHED_DATE"));
		return table;
	}

	private static List<ReferenceDataset> tables(String where, Object... params) {
		return query(TABLES + where, ArchiveTableServiceImpl::table, params);
	}

	private static ReferenceDataset find(int referenceTableId) {
		List<ReferenceDataset> list = tables("WHERE T.REF_TABLE_ID = ?", referenceTableId);
		return list.isEmpty() ? null : list.get(0);
	}

	/** True when a table of another name family of the folder has the name. */
	private static boolean nameTaken(String name, int folderId, int referenceTableId) {
		return count("SELECT COUNT(*) FROM RDM_REFERENCE_TABLE WHERE FOLDER_ID = ? AND UPPER(REF_TABLE_NAME) = UPPER(?) AND REF_TABLE_ID NOT IN (" + VERSIONS
				+ ")", folderId, name == null ? "" : name.trim(), referenceTableId) > 0;
	}

	private static int folderOf(ReferenceDataset dataset) {
		ReferenceDataset stored = dataset.getReferenceTableId() > 0 ? find(dataset.getReferenceTableId()) : null;
		return stored != null ? stored.getReferenceTableCategoryId() : dataset.getReferenceTableCategoryId();
	}

	/**
	 * Adds a table (version 1) to its folder, its creator assigned to it; the id of the answer is
	 * the new table's.
	 */
	public RequestStatus createDataset(ReferenceDataset dataset) {
		RequestStatus status = new RequestStatus();
		status.setStatusNumber(-100);
		String name = dataset.getReferenceTableName() == null ? "" : dataset.getReferenceTableName().trim();
		if (name.isEmpty() || nameTaken(name, dataset.getReferenceTableCategoryId(), 0)) {
			status.setStatusMessage("Table name is empty or already exists : " + name);
			return status;
		}
		int[] tableId = new int[1];
		status.setRequestSuccess(run(con -> {
			tableId[0] = insert(con, "INSERT INTO RDM_REFERENCE_TABLE (FOLDER_ID, REF_TABLE_NAME, REF_TABLE_DESCRIPTION, DATA_STEWARD, UDF1, UDF2, UDF3, UDF4, "
					+ "UDF5, CREATED_BY, CREATED_DATE) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", dataset.getReferenceTableCategoryId(), name,
					dataset.getReferenceTableDesc(), dataset.getDataSteward(), dataset.getUserDefinedField1(), dataset.getUserDefinedField2(),
					dataset.getUserDefinedField3(), dataset.getUserDefinedField4(), dataset.getUserDefinedField5(), dataset.getCreatedBy(), now());
			update(con, "INSERT INTO RDM_REFERENCE_TABLE_USERS (REF_TABLE_ID, USER_ID) VALUES (?, ?)", tableId[0], dataset.getCreatedBy());
		}));
		if (status.isRequestSuccess()) {
			status.setId(String.valueOf(tableId[0]));
			AuditHistoryService.record(null, name, "TABLE CREATED", dataset.getCreatedBy());
		} else {
			status.setStatusMessage("Create failed!");
		}
		return status;
	}

	/**
	 * The latest versions of the tables of the folder, or with isArchive the archived versions of
	 * its table of the given name.
	 */
	public List<ReferenceDataset> findDatasets(int categoryId, boolean isArchive, String referenceTableName) {
		if (isArchive)
			return tables("WHERE T.FOLDER_ID = ? AND T.IS_ARCHIVED = 'Y' AND UPPER(T.REF_TABLE_NAME) = UPPER(?) ORDER BY T.VERSION_NO DESC", categoryId,
					referenceTableName == null ? "" : referenceTableName.trim());
		return tables("WHERE T.FOLDER_ID = ? AND T.IS_ARCHIVED = 'N' ORDER BY T.REF_TABLE_NAME", categoryId);
	}

	public List<ReferenceDataset> getArchiveReferenceDatasets(int categoryId, boolean isArchive, String referenceTableName) {
		return findDatasets(categoryId, isArchive, referenceTableName);
	}

	/**
	 * Every archived version of the tables of the folder.
	 */
	public List<ReferenceDataset> getArchivedDatasets(String categoryId) {
		return tables("WHERE T.FOLDER_ID = ? AND T.IS_ARCHIVED = 'Y' ORDER BY T.REF_TABLE_NAME, T.VERSION_NO DESC", toInt(categoryId));
	}

	public List<ReferenceDataset> listDatasets(ReferenceDataset dataset) {
		return findDatasets(dataset.getReferenceTableCategoryId(), false, null);
	}

	public boolean checkDatasetName(ReferenceDataset dataset) {
		return !nameTaken(dataset.getReferenceTableName(), folderOf(dataset), dataset.getReferenceTableId());
	}

	public boolean checkDatasetNameChange(ReferenceDataset dataset, String oldName) {
		String name = dataset.getReferenceTableName();
		return (name != null && name.trim().equalsIgnoreCase(oldName)) || checkDatasetName(dataset);
	}

	/**
	 * Locks the table for editing by referenceTableLockedBy (referenceTableLocked true) or unlocks
	 * it: "true", or "false:" and the user who holds the lock. An archived version cannot be
	 * locked.
	 */
	public String updateLockStatus(ReferenceDataset dataset) {
		ReferenceDataset stored = find(dataset.getReferenceTableId());
		String userId = dataset.getReferenceTableLockedBy();
		if (stored == null || (stored.isArchived() && dataset.isReferenceTableLocked()))
			return "false";
		if (stored.isReferenceTableLocked() && stored.getReferenceTableLockedBy() != null && !stored.getReferenceTableLockedBy().equals(userId))
			return "false:" + stored.getReferenceTableLockedBy();
		boolean lock = dataset.isReferenceTableLocked();
		return String.valueOf(run(con -> update(con, "UPDATE RDM_REFERENCE_TABLE SET IS_LOCKED = ?, LOCKED_BY = ? WHERE REF_TABLE_ID = ?", lock ? "Y" : "N",
				lock ? userId : null, stored.getReferenceTableId())));
	}

	/**
	 * The stored table, or the given one when it does not exist.
	 */
	public ReferenceDataset getDatasetDetails(ReferenceDataset dataset) {
		ReferenceDataset stored = find(dataset.getReferenceTableId());
		return stored == null ? dataset : stored;
	}

	public ReferenceDataset getDatasetForVersioning(ReferenceDataset dataset) {
		return getDatasetDetails(dataset);
	}

	/**
	 * Saves the name (of every version), description and steward of the table.
	 */
	public boolean updateDataset(ReferenceDataset dataset) {
		ReferenceDataset stored = find(dataset.getReferenceTableId());
		String name = dataset.getReferenceTableName() == null ? "" : dataset.getReferenceTableName().trim();
		if (stored == null || name.isEmpty() || !checkDatasetName(dataset))
			return false;
		List<String> versions = strings(VERSIONS, stored.getReferenceTableId());
		boolean updated = run(con -> {
			for (String versionId : versions)
				update(con, "UPDATE RDM_REFERENCE_TABLE SET REF_TABLE_NAME = ? WHERE REF_TABLE_ID = ?", name, toInt(versionId));
			update(con, "UPDATE RDM_REFERENCE_TABLE SET REF_TABLE_DESCRIPTION = ?, DATA_STEWARD = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATE = ? "
					+ "WHERE REF_TABLE_ID = ?", dataset.getReferenceTableDesc(), dataset.getDataSteward(), dataset.getModifiedBy(), now(),
					stored.getReferenceTableId());
		});
		if (updated && !name.equals(stored.getReferenceTableName()))
			AuditHistoryService.record(stored.getReferenceTableName(), name, "TABLE RENAMED", dataset.getModifiedBy());
		return updated;
	}

	public RequestStatus updateUserDefinedFields(ReferenceDataset dataset) {
		return new RequestStatus(run(con -> update(con, "UPDATE RDM_REFERENCE_TABLE SET UDF1 = ?, UDF2 = ?, UDF3 = ?, UDF4 = ?, UDF5 = ?, "
				+ "LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATE = ? WHERE REF_TABLE_ID = ?", dataset.getUserDefinedField1(), dataset.getUserDefinedField2(),
				dataset.getUserDefinedField3(), dataset.getUserDefinedField4(), dataset.getUserDefinedField5(), dataset.getModifiedBy(), now(),
				dataset.getReferenceTableId())));
	}

	// ---------------------------------------------------------------- versions and copies

	/**
	 * A new version can be made of the latest version of a table that is not locked by another
	 * user than createdBy.
	 */
	public boolean isVersionAllowed(ReferenceDataset dataset) {
		ReferenceDataset stored = find(dataset.getReferenceTableId());
		return stored != null && !stored.isArchived()
				&& (!stored.isReferenceTableLocked() || stored.getReferenceTableLockedBy() == null || stored.getReferenceTableLockedBy().equals(dataset.getCreatedBy()));
	}

	/**
	 * Copies the columns of one table, with their cells and rule associations, to another.
	 */
	private static void copyContent(Connection con, int fromTableId, int toTableId, String userId) throws SQLException {
		for (ReferenceColumn column : query(con, ReferenceColumnServiceImpl.COLUMNS + "WHERE C.REF_TABLE_ID = ? ORDER BY C.COLUMN_ORDER, C.REF_COLUMN_ID",
				ReferenceColumnServiceImpl::column, fromTableId)) {
			int columnId = ReferenceColumnServiceImpl.addColumn(con, toTableId, column.getReferenceColumnName(), column.isReferenceColumnScrollLocked(),
					column.getAssociatedCodesetId(), userId);
			update(con, "INSERT INTO RDM_REFERENCE_COLUMN_VALUE (REF_TABLE_ID, REF_COLUMN_ID, ROW_ORDER, COLUMN_VALUE, CREATED_BY, CREATED_DATE) "
					+ "SELECT ?, ?, ROW_ORDER, COLUMN_VALUE, ?, ? FROM RDM_REFERENCE_COLUMN_VALUE WHERE REF_COLUMN_ID = ?", toTableId, columnId, userId, now(),
					column.getReferenceColumnId());
			update(con, "INSERT INTO RDM_TABLE_VALIDATIONS (REF_TABLE_ID, REF_COLUMN_ID, RULE_ID, CREATED_BY, CREATED_DATE) "
					+ "SELECT ?, ?, RULE_ID, ?, ? FROM RDM_TABLE_VALIDATIONS WHERE REF_COLUMN_ID = ?", toTableId, columnId, userId, now(),
					column.getReferenceColumnId());
		}
	}

	/**
	 * Adds the next version of the target table, with the users of the target and the content of
	 * the source table, and archives the target. Returns the new version's id.
	 */
	private static int newVersion(Connection con, ReferenceDataset target, int sourceTableId, ReferenceDataset version, String userId) throws SQLException {
		int tableId = insert(con, "INSERT INTO RDM_REFERENCE_TABLE (FOLDER_ID, REF_TABLE_NAME, REF_TABLE_DESCRIPTION, VERSION_NO, VERSION_LABEL, "
				+ "CHANGE_DESCRIPTION, DATA_STEWARD, UDF1, UDF2, UDF3, UDF4, UDF5, CREATED_BY, CREATED_DATE) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
				target.getReferenceTableCategoryId(), target.getReferenceTableName(), target.getReferenceTableDesc(), target.getVersionNo() + 1,
				version.getVersionLabel(), version.getChangeDescription(), target.getDataSteward(), target.getUserDefinedField1(),
				target.getUserDefinedField2(), target.getUserDefinedField3(), target.getUserDefinedField4(), target.getUserDefinedField5(), userId, now());
		copyContent(con, sourceTableId, tableId, userId);
		update(con, "INSERT INTO RDM_REFERENCE_TABLE_USERS (REF_TABLE_ID, USER_ID) SELECT ?, USER_ID FROM RDM_REFERENCE_TABLE_USERS WHERE REF_TABLE_ID = ?",
				tableId, target.getReferenceTableId());
		update(con, "UPDATE RDM_REFERENCE_TABLE SET IS_ARCHIVED = 'Y', IS_LOCKED = 'N', LOCKED_BY = NULL WHERE REF_TABLE_ID = ?", target.getReferenceTableId());
		return tableId;
	}

	/**
	 * Makes the next version of the table (versionLabel, changeDescription): "true:" and the new
	 * version's id, or "false".
	 */
	public String createVersion(ReferenceDataset dataset) {
		ReferenceDataset target = find(dataset.getReferenceTableId());
		if (target == null || !isVersionAllowed(dataset))
			return "false";
		int[] tableId = new int[1];
		if (!run(con -> tableId[0] = newVersion(con, target, target.getReferenceTableId(), dataset, dataset.getCreatedBy())))
			return "false";
		AuditHistoryService.record(target.getReferenceTableName() + " " + target.getVersionNo(), target.getReferenceTableName() + " " + (target.getVersionNo() + 1),
				"TABLE VERSION CREATED", dataset.getCreatedBy());
		return "true:" + tableId[0];
	}

	/**
	 * Whether the copied table can be pasted into the folder of pasteTable: id 0 when it can, 1
	 * when the folder has a table of its name (the message is that table's id, which can get the
	 * copy as a new version), -1 when the copied table does not exist.
	 */
	public RequestStatus canCopyTable(ReferenceDataset pasteTable, ReferenceDataset copyTable) {
		RequestStatus status = new RequestStatus();
		ReferenceDataset source = find(copyTable.getReferenceTableId());
		if (source == null) {
			status.setId("-1");
			status.setStatusMessage("The copied table does not exist.");
			return status;
		}
		String existingId = value("SELECT REF_TABLE_ID FROM RDM_REFERENCE_TABLE WHERE FOLDER_ID = ? AND UPPER(REF_TABLE_NAME) = UPPER(?) AND IS_ARCHIVED = 'N'",
				pasteTable.getReferenceTableCategoryId(), source.getReferenceTableName());
		status.setRequestSuccess(existingId == null);
		status.setId(existingId == null ? "0" : "1");
		status.setStatusMessage(existingId == null ? "" : existingId);
		return status;
	}

	/**
	 * Pastes a copy of the copied table: as a new table of its name in the folder of pasteTable, or,
	 * when pasteTable names an existing table (referenceTableId), as that table's next version.
	 */
	public boolean copyTable(ReferenceDataset copyTable, ReferenceDataset pasteTable) {
		ReferenceDataset source = find(copyTable.getReferenceTableId());
		String userId = copyTable.getCreatedBy();
		if (source == null)
			return false;
		if (pasteTable.getReferenceTableId() > 0) {
			ReferenceDataset target = find(pasteTable.getReferenceTableId());
			return target != null && !target.isArchived() && run(con -> newVersion(con, target, source.getReferenceTableId(), pasteTable, userId));
		}
		int folderId = pasteTable.getReferenceTableCategoryId();
		if (nameTaken(source.getReferenceTableName(), folderId, 0))
			return false;
		return run(con -> {
			int tableId = insert(con, "INSERT INTO RDM_REFERENCE_TABLE (FOLDER_ID, REF_TABLE_NAME, REF_TABLE_DESCRIPTION, DATA_STEWARD, CREATED_BY, CREATED_DATE) "
					+ "VALUES (?, ?, ?, ?, ?, ?)", folderId, source.getReferenceTableName(), source.getReferenceTableDesc(), source.getDataSteward(), userId, now());
			copyContent(con, source.getReferenceTableId(), tableId, userId);
			update(con, "INSERT INTO RDM_REFERENCE_TABLE_USERS (REF_TABLE_ID, USER_ID) VALUES (?, ?)", tableId, userId);
		});
	}

	// ---------------------------------------------------------------- deletion

	private static String deleteProblem(ReferenceDataset stored, String userId) {
		if (stored == null)
			return "The table does not exist.";
		if (count("SELECT COUNT(*) FROM RDM_PUBLISH_HISTORY WHERE REF_TABLE_ID = ? AND IS_CURRENT = 'Y'", stored.getReferenceTableId()) > 0)
			return "The table is published.";
		if (stored.isReferenceTableLocked() && stored.getReferenceTableLockedBy() != null && !stored.getReferenceTableLockedBy().equals(userId))
			return "The table is locked by " + stored.getReferenceTableLockedBy() + ".";
		return null;
	}

	/**
	 * "true" when the table can be deleted now (it is not published, nor locked by another user),
	 * else the reason.
	 */
	public String checkDeleteEligibility(ReferenceDataset dataset, UserDetails userDetails) {
		String problem = deleteProblem(find(dataset.getReferenceTableId()), userDetails.getUserId());
		return problem == null ? "true" : problem;
	}

	/**
	 * The creator of the table and the users assigned to it may delete it.
	 */
	public boolean canDeleteTable(ReferenceDataset dataset, UserDetails userDetails) {
		ReferenceDataset stored = find(dataset.getReferenceTableId());
		return stored != null && (userDetails.getUserId().equals(stored.getCreatedBy()) || getSelectedUsers(stored.getReferenceTableId()).contains(userDetails.getUserId()));
	}

	/**
	 * Deletes this version of the table with its columns, cells, users, rule associations and
	 * publish history; when it was the latest, the version before becomes the latest. "true", or
	 * the reason it cannot be deleted.
	 */
	public String deleteDataset(ReferenceDataset dataset) {
		ReferenceDataset stored = find(dataset.getReferenceTableId());
		String problem = deleteProblem(stored, dataset.getCreatedBy());
		if (problem != null)
			return problem;
		int tableId = stored.getReferenceTableId();
		List<String> versions = strings(VERSIONS + " AND T2.REF_TABLE_ID <> ? ORDER BY T2.VERSION_NO DESC", tableId, tableId);
		boolean deleted = run(con -> {
			for (String table : Arrays.asList("RDM_REFERENCE_COLUMN_VALUE", "RDM_TABLE_VALIDATIONS", "RDM_REFERENCE_COLUMN", "RDM_REFERENCE_TABLE_USERS",
					"RDM_PUBLISH_HISTORY", "RDM_REFERENCE_TABLE"))
				update(con, "DELETE FROM " + table + " WHERE REF_TABLE_ID = ?", tableId);
			if (!stored.isArchived() && !versions.isEmpty())
				update(con, "UPDATE RDM_REFERENCE_TABLE SET IS_ARCHIVED = 'N' WHERE REF_TABLE_ID = ?", toInt(versions.get(0)));
		});
		if (deleted)
			AuditHistoryService.record(stored.getReferenceTableName() + " " + stored.getVersionNo(), null, "TABLE DELETED", dataset.getCreatedBy());
		return String.valueOf(deleted);
	}

	// ---------------------------------------------------------------- users

	/**
	 * The users that can be assigned to the tables of a folder: the folder's users.
	 */
	public List<String> getAvailableUsers(int categoryId) {
		return ReferenceCategoryServiceImpl.folderUsers(categoryId);
	}

	public List<String> getSelectedUsers(int referenceTableId) {
		return strings("SELECT USER_ID FROM RDM_REFERENCE_TABLE_USERS WHERE REF_TABLE_ID = ? ORDER BY USER_ID", referenceTableId);
	}

	/**
	 * Assigns the users of selectedUsers (separated by commas) that are not assigned to the table
	 * yet.
	 */
	public boolean addUsers(ReferenceDataset dataset) {
		List<String> assigned = getSelectedUsers(dataset.getReferenceTableId());
		return run(con -> {
			for (String userId : split(dataset.getSelectedUsers()))
				if (!assigned.contains(userId)) {
					update(con, "INSERT INTO RDM_REFERENCE_TABLE_USERS (REF_TABLE_ID, USER_ID) VALUES (?, ?)", dataset.getReferenceTableId(), userId);
					assigned.add(userId);
				}
		});
	}

	/**
	 * Removes the users of selectedUsers from the table; the id of the answer is how many.
	 */
	public RequestStatus retractUsers(ReferenceDataset dataset) {
		int[] removed = new int[1];
		RequestStatus status = new RequestStatus(run(con -> {
			for (String userId : split(dataset.getSelectedUsers()))
				removed[0] += update(con, "DELETE FROM RDM_REFERENCE_TABLE_USERS WHERE REF_TABLE_ID = ? AND USER_ID = ?", dataset.getReferenceTableId(), userId);
		}));
		status.setId(String.valueOf(removed[0]));
		return status;
	}

	/**
	 * Whether the user in createdBy is assigned to the table.
	 */
	public boolean isUserAssigned(ReferenceDataset dataset) {
		return getSelectedUsers(dataset.getReferenceTableId()).contains(dataset.getCreatedBy());
	}

	// ---------------------------------------------------------------- validation

	public List<ReferenceValidation> getReferenceValidations(ReferenceDataset dataset) {
		return new ReferenceValidationService().getAll();
	}

	/**
	 * The rules the table's columns are checked with, each with its column.
	 */
	public List<ReferenceValidation> getTableValidations(ReferenceDataset dataset) {
		return query("SELECT " + ReferenceValidationService.RULE_COLUMNS + ", TV.REF_COLUMN_ID, C.COLUMN_NAME FROM RDM_TABLE_VALIDATIONS TV "
				+ "JOIN RDM_VALIDATION_RULES R ON R.RULE_ID = TV.RULE_ID JOIN RDM_REFERENCE_COLUMN C ON C.REF_COLUMN_ID = TV.REF_COLUMN_ID "
				+ "WHERE TV.REF_TABLE_ID = ? ORDER BY C.COLUMN_ORDER, R.RULE_NAME", rs -> {
					ReferenceValidation rule = ReferenceValidationService.rule(rs);
					rule.setReferenceColumnId(rs.getInt("REF_COLUMN_ID"));
					rule.setReferenceColumnName(rs.getString("COLUMN_NAME"));
					return rule;
				}, dataset.getReferenceTableId());
	}

	/**
	 * Checks columns of the table with rules: ruleId:columnId pairs separated by commas. "true"
	 * when saved.
	 */
	public String associateValidations(ReferenceDataset dataset, String validations) {
		return String.valueOf(run(con -> {
			for (String pair : split(validations)) {
				String[] ids = pair.split(":");
				if (ids.length < 2)
					continue;
				update(con, "INSERT INTO RDM_TABLE_VALIDATIONS (REF_TABLE_ID, REF_COLUMN_ID, RULE_ID, CREATED_BY, CREATED_DATE) "
						+ "SELECT C.REF_TABLE_ID, C.REF_COLUMN_ID, R.RULE_ID, ?, ? FROM RDM_REFERENCE_COLUMN C, RDM_VALIDATION_RULES R "
						+ "WHERE C.REF_COLUMN_ID = ? AND C.REF_TABLE_ID = ? AND R.RULE_ID = ? AND NOT EXISTS (SELECT 1 FROM RDM_TABLE_VALIDATIONS TV "
						+ "WHERE TV.REF_COLUMN_ID = C.REF_COLUMN_ID AND TV.RULE_ID = R.RULE_ID)", dataset.getCreatedBy(), now(), toInt(ids[1]),
						dataset.getReferenceTableId(), toInt(ids[0]));
			}
			tableChanged(con, dataset.getReferenceTableId(), dataset.getCreatedBy());
		}));
	}

	/**
	 * Stops checking columns of the table with rules: the ruleId:columnId pairs of validations; the
	 * id of the answer is how many.
	 */
	public RequestStatus dissociateValidations(ReferenceDataset dataset) {
		int[] removed = new int[1];
		RequestStatus status = new RequestStatus(run(con -> {
			for (String pair : split(dataset.getValidations())) {
				String[] ids = pair.split(":");
				if (ids.length > 1)
					removed[0] += update(con, "DELETE FROM RDM_TABLE_VALIDATIONS WHERE REF_TABLE_ID = ? AND RULE_ID = ? AND REF_COLUMN_ID = ?",
							dataset.getReferenceTableId(), toInt(ids[0]), toInt(ids[1]));
			}
		}));
		status.setId(String.valueOf(removed[0]));
		return status;
	}

	/**
	 * Checks every cell of the table's checked columns (an empty one when a row has none) with
	 * the column's rules and saves the result per cell; the table becomes Valid (or stays
	 * Published) or Invalid. "true", or "false:" and the number of invalid cells.
	 */
	public String validateTable(ReferenceDataset dataset) {
		ReferenceDataset stored = find(dataset.getReferenceTableId());
		if (stored == null)
			return "false";
		int tableId = stored.getReferenceTableId();
		List<ReferenceValidation> rules = getTableValidations(stored);
		Map<Integer, Map<Integer, ReferenceColumnValue>> rows = ReferenceColumnServiceImpl.rows(tableId);
		List<Integer> checkedColumns = rules.stream().map(ReferenceValidation::getReferenceColumnId).distinct().collect(Collectors.toList());
		int[] invalid = new int[1];
		boolean saved = run(con -> {
			update(con, "UPDATE RDM_REFERENCE_COLUMN_VALUE SET IS_VALID = 'Y', ERROR_MESSAGE = NULL WHERE REF_TABLE_ID = ?", tableId);
			for (Map.Entry<Integer, Map<Integer, ReferenceColumnValue>> row : rows.entrySet())
				for (int columnId : checkedColumns) {
					ReferenceColumnValue cell = row.getValue().get(columnId);
					String value = cell == null ? "" : cell.getReferenceColumnValue();
					List<String> errors = new ArrayList<String>();
					for (ReferenceValidation rule : rules)
						if (rule.getReferenceColumnId() == columnId && !matches(rule.getRdmValidationRule(), value))
							errors.add(rule.getRdmValidationRuleName() + ": " + (rule.getRdmValidationRuleDesc() == null ? rule.getRdmValidationRule()
									: rule.getRdmValidationRuleDesc()));
					if (errors.isEmpty())
						continue;
					invalid[0]++;
					if (cell == null)
						update(con, "INSERT INTO RDM_REFERENCE_COLUMN_VALUE (REF_TABLE_ID, REF_COLUMN_ID, ROW_ORDER, COLUMN_VALUE, IS_VALID, ERROR_MESSAGE, "
								+ "CREATED_BY, CREATED_DATE) VALUES (?, ?, ?, '', 'N', ?, ?, ?)", tableId, columnId, row.getKey(), String.join("; ", errors),
								dataset.getCreatedBy(), now());
					else
						update(con, "UPDATE RDM_REFERENCE_COLUMN_VALUE SET IS_VALID = 'N', ERROR_MESSAGE = ? WHERE VALUE_ID = ?", String.join("; ", errors),
								cell.getReferenceColumnValueId());
				}
			update(con, "UPDATE RDM_REFERENCE_TABLE SET REF_TABLE_STATUS = ? WHERE REF_TABLE_ID = ?",
					invalid[0] > 0 ? "Invalid" : "Published".equals(stored.getTableStatus()) ? "Published" : "Valid", tableId);
		});
		return !saved ? "false" : invalid[0] == 0 ? "true" : "false:" + invalid[0];
	}

	private static boolean matches(String regularExpression, String value) {
		try {
			return Pattern.compile(regularExpression == null ? "" : regularExpression).matcher(value == null ? "" : value).matches();
		} catch (PatternSyntaxException e) {
			return false;
		}
	}

	// ---------------------------------------------------------------- publication

	/**
	 * The latest version of a table can be published once it is validated (Valid or Published).
	 */
	public boolean canPublish(ReferenceDataset dataset) {
		ReferenceDataset stored = find(dataset.getReferenceTableId());
		return stored != null && !stored.isArchived() && ("Valid".equals(stored.getTableStatus()) || "Published".equals(stored.getTableStatus()));
	}

	public boolean checkPublished(ReferenceDataset dataset) {
		return count("SELECT COUNT(*) FROM RDM_PUBLISH_HISTORY WHERE REF_TABLE_ID = ? AND IS_CURRENT = 'Y'", dataset.getReferenceTableId()) > 0;
	}

	/**
	 * Publishes the table to the environments of environmentIds (separated by commas) or to
	 * environmentId, in place of the versions of it published there before: "true", or the reason
	 * it cannot be published.
	 */
	public String publish(ReferenceDataset dataset) {
		if (!canPublish(dataset))
			return "The table must be validated before it is published.";
		List<String> environmentIds = split(dataset.getEnvironmentIds());
		if (environmentIds.isEmpty() && dataset.getEnvironmentId() > 0)
			environmentIds.add(String.valueOf(dataset.getEnvironmentId()));
		if (environmentIds.isEmpty())
			return "Choose an environment to publish to.";
		int tableId = dataset.getReferenceTableId();
		boolean published = run(con -> {
			for (String environmentId : environmentIds) {
				update(con, "UPDATE RDM_PUBLISH_HISTORY SET IS_CURRENT = 'N', UNPUBLISHED_BY = ?, UNPUBLISHED_DATE = ? WHERE ENVIRONMENT_ID = ? "
						+ "AND IS_CURRENT = 'Y' AND REF_TABLE_ID IN (" + VERSIONS + ")", dataset.getCreatedBy(), now(), toInt(environmentId), tableId);
				update(con, "INSERT INTO RDM_PUBLISH_HISTORY (REF_TABLE_ID, ENVIRONMENT_ID, PUBLISHED_BY, PUBLISHED_DATE) SELECT ?, ID, ?, ? "
						+ "FROM RDM_PUBLISH_ENVIRONMENTS WHERE ID = ?", tableId, dataset.getCreatedBy(), now(), toInt(environmentId));
			}
			update(con, "UPDATE RDM_REFERENCE_TABLE SET REF_TABLE_STATUS = 'Published' WHERE REF_TABLE_ID = ?", tableId);
		});
		if (published)
			AuditHistoryService.record(null, getDatasetDetails(dataset).getReferenceTableName(), "TABLE PUBLISHED", dataset.getCreatedBy());
		return String.valueOf(published);
	}

	/**
	 * Withdraws the table from environmentId (0: from every environment); once it is published
	 * nowhere it is Valid again. The id of the answer is the number of environments.
	 */
	public RequestStatus unpublish(ReferenceDataset dataset) {
		int tableId = dataset.getReferenceTableId();
		int environmentId = dataset.getEnvironmentId();
		int[] withdrawn = new int[1];
		RequestStatus status = new RequestStatus(run(con -> {
			withdrawn[0] = update(con, "UPDATE RDM_PUBLISH_HISTORY SET IS_CURRENT = 'N', UNPUBLISHED_BY = ?, UNPUBLISHED_DATE = ? WHERE REF_TABLE_ID = ? "
					+ "AND IS_CURRENT = 'Y' AND (? = 0 OR ENVIRONMENT_ID = ?)", dataset.getModifiedBy(), now(), tableId, environmentId, environmentId);
			update(con, "UPDATE RDM_REFERENCE_TABLE SET REF_TABLE_STATUS = 'Valid' WHERE REF_TABLE_ID = ? AND REF_TABLE_STATUS = 'Published' "
					+ "AND NOT EXISTS (SELECT 1 FROM RDM_PUBLISH_HISTORY H WHERE H.REF_TABLE_ID = ? AND H.IS_CURRENT = 'Y')", tableId, tableId);
		}));
		status.setId(String.valueOf(withdrawn[0]));
		return status;
	}

	/**
	 * The tables published to environmentId now.
	 */
	public List<ReferenceDataset> getRecentPublished(ReferenceDataset dataset) {
		return query(PUBLICATIONS + "WHERE H.ENVIRONMENT_ID = ? AND H.IS_CURRENT = 'Y' ORDER BY T.REF_TABLE_NAME", ArchiveTableServiceImpl::publication,
				dataset.getEnvironmentId());
	}

	/**
	 * The table versions published to environmentId before, latest first.
	 */
	public List<ReferenceDataset> getOldPublished(ReferenceDataset dataset) {
		return query(PUBLICATIONS + "WHERE H.ENVIRONMENT_ID = ? AND H.IS_CURRENT = 'N' ORDER BY H.PUBLISHED_DATE DESC", ArchiveTableServiceImpl::publication,
				dataset.getEnvironmentId());
	}

	/**
	 * Every publication of any version of the table, latest first.
	 */
	public List<ReferenceDataset> getPublishedTablesGrid(ReferenceDataset dataset) {
		return query(PUBLICATIONS + "WHERE H.REF_TABLE_ID IN (" + VERSIONS + ") ORDER BY H.PUBLISHED_DATE DESC", ArchiveTableServiceImpl::publication,
				dataset.getReferenceTableId());
	}

	// ---------------------------------------------------------------- search and exports

	/**
	 * The latest table versions whose name or description is like the search string.
	 */
	public List<ReferenceDataset> searchTables(ReferenceDataset dataset) {
		String like = dataset.getSearchString() == null ? "%" : dataset.getSearchString();
		return tables("WHERE T.IS_ARCHIVED = 'N' AND (UPPER(T.REF_TABLE_NAME) LIKE UPPER(?) OR UPPER(T.REF_TABLE_DESCRIPTION) LIKE UPPER(?)) "
				+ "ORDER BY F.FOLDER_NAME, T.REF_TABLE_NAME", like, like);
	}

	/**
	 * The rows of the table as a sheet (named after the table) with a header of its column names;
	 * with errorsOnly just the rows holding an invalid cell, each with its errors in a last
	 * column.
	 */
	private static Workbook tableWorkbook(ReferenceDataset dataset, boolean errorsOnly) {
		ReferenceDataset stored = find(dataset.getReferenceTableId());
		List<ReferenceColumn> columns = new ReferenceColumnServiceImpl().getReferenceColumnsList(dataset.getReferenceTableId());
		List<String> headers = new ArrayList<String>(columns.stream().map(ReferenceColumn::getReferenceColumnName).collect(Collectors.toList()));
		if (errorsOnly)
			headers.add("Errors");
		List<List<String>> records = new ArrayList<List<String>>();
		for (Map<Integer, ReferenceColumnValue> row : ReferenceColumnServiceImpl.rows(dataset.getReferenceTableId()).values()) {
			List<String> record = new ArrayList<String>();
			List<String> errors = new ArrayList<String>();
			for (ReferenceColumn column : columns) {
				ReferenceColumnValue cell = row.get(column.getReferenceColumnId());
				record.add(cell == null ? "" : cell.getReferenceColumnValue());
				if (cell != null && !cell.isValidColumn())
					errors.add(column.getReferenceColumnName() + ": " + cell.getReferenceColumnErrorMsg());
			}
			if (errorsOnly && errors.isEmpty())
				continue;
			if (errorsOnly)
				record.add(String.join("; ", errors));
			records.add(record);
		}
		Workbook book = new XSSFWorkbook();
		ExcelDataReader.addSheet(book, stored == null ? "Reference Table" : stored.getReferenceTableName(), headers, records);
		return book;
	}

	public Workbook exportDatasetWorkbook(ReferenceDataset dataset) {
		return tableWorkbook(dataset, false);
	}

	public Workbook exportErrorsWorkbook(ReferenceDataset dataset) {
		return tableWorkbook(dataset, true);
	}

	/**
	 * A sheet per search result list (tables, columns, column values or validation rules).
	 */
	public Workbook exportSearchResults(Map<String, List<?>> searchResults) {
		Workbook book = new XSSFWorkbook();
		for (Map.Entry<String, List<?>> result : searchResults.entrySet()) {
			List<List<String>> records = new ArrayList<List<String>>();
			List<String> headers = Arrays.asList("Folder", "Table", "Column", "Value");
			for (Object item : result.getValue() == null ? new ArrayList<Object>() : result.getValue()) {
				if (item instanceof ReferenceDataset) {
					ReferenceDataset table = (ReferenceDataset) item;
					headers = Arrays.asList("Folder", "Table", "Description", "Version", "Status");
					records.add(Arrays.asList(table.getReferenceTableCategoryName(), table.getReferenceTableName(), table.getReferenceTableDesc(),
							String.valueOf(table.getVersionNo()), table.getTableStatus()));
				} else if (item instanceof ReferenceColumn) {
					ReferenceColumn column = (ReferenceColumn) item;
					headers = Arrays.asList("Folder", "Table", "Column");
					records.add(Arrays.asList(column.getFolderName(), column.getReferenceTableName(), column.getReferenceColumnName()));
				} else if (item instanceof ReferenceColumnValue) {
					ReferenceColumnValue cell = (ReferenceColumnValue) item;
					records.add(Arrays.asList(cell.getFolderName(), cell.getReferenceTableName(), cell.getReferenceColumnName(), cell.getReferenceColumnValue()));
				} else if (item instanceof ReferenceValidation) {
					ReferenceValidation rule = (ReferenceValidation) item;
					headers = Arrays.asList("Rule Name", "Rule Description", "Rule");
					records.add(Arrays.asList(rule.getRdmValidationRuleName(), rule.getRdmValidationRuleDesc(), rule.getRdmValidationRule()));
				}
			}
			ExcelDataReader.addSheet(book, result.getKey(), headers, records);
		}
		return book;
	}

	/**
	 * Adds the columns named in headers to the table, when it lacks them, and the rows of the sheet
	 * below its header row: each header's cells go to its column.
	 */
	public static RequestStatus importColumnsFromSheet(LinkedList<String> headers, Sheet sheet, String referenceTableId, String userId) {
		int tableId = toInt(referenceTableId);
		if (find(tableId) == null || headers.isEmpty() || sheet.getRow(sheet.getFirstRowNum()) == null)
			return new RequestStatus(false, "The table or the sheet's header does not exist.");
		DataFormatter formatter = new DataFormatter();
		Row headerRow = sheet.getRow(sheet.getFirstRowNum());
		List<String> sheetHeaders = new ArrayList<String>();
		for (int c = 0; c < headerRow.getLastCellNum(); c++)
			sheetHeaders.add(headerRow.getCell(c) == null ? "" : formatter.formatCellValue(headerRow.getCell(c)).trim().toUpperCase());
		List<ReferenceColumn> existing = new ReferenceColumnServiceImpl().getReferenceColumnsList(tableId);
		boolean saved = run(con -> {
			List<int[]> targets = new ArrayList<int[]>();
			for (String header : headers) {
				String name = header.trim().toUpperCase();
				int cellIndex = sheetHeaders.indexOf(name);
				if (name.isEmpty() || cellIndex < 0)
					continue;
				ReferenceColumn column = existing.stream().filter(c -> c.getReferenceColumnName().equals(name)).findFirst().orElse(null);
				targets.add(new int[] { column != null ? column.getReferenceColumnId() : ReferenceColumnServiceImpl.addColumn(con, tableId, name, false, 0, userId),
						cellIndex });
			}
			int rowOrder = toInt(query(con, "SELECT COALESCE(MAX(ROW_ORDER), 0) FROM RDM_REFERENCE_COLUMN_VALUE WHERE REF_TABLE_ID = ?", rs -> rs.getString(1),
					tableId).get(0));
			for (int r = sheet.getFirstRowNum() + 1; r <= sheet.getLastRowNum(); r++) {
				Row row = sheet.getRow(r);
				if (row == null)
					continue;
				rowOrder++;
				for (int[] target : targets)
					update(con, ReferenceColumnServiceImpl.INSERT_CELL, tableId, target[0], rowOrder,
							row.getCell(target[1]) == null ? "" : formatter.formatCellValue(row.getCell(target[1])).trim(), userId, now());
			}
			tableChanged(con, tableId, userId);
		});
		return new RequestStatus(saved, saved ? "" : "Create failed!");
	}

	// ---------------------------------------------------------------- comparison

	private static String quoted(String identifier) {
		return "\"" + identifier.replace("\"", "\"\"") + "\"";
	}

	/**
	 * Copies the cells of the given columns of a table into a new database table of those
	 * columns.
	 */
	private static void materialize(Connection con, String name, int referenceTableId, List<String> columnNames) throws SQLException {
		List<String> quotedNames = columnNames.stream().map(ArchiveTableServiceImpl::quoted).collect(Collectors.toList());
		update(con, "CREATE TABLE " + name + " (" + quotedNames.stream().map(c -> c + " VARCHAR(4000)").collect(Collectors.joining(", ")) + ")");
		Map<String, Integer> columnIds = new ReferenceColumnServiceImpl().getReferenceColumnsList(referenceTableId).stream()
				.collect(Collectors.toMap(ReferenceColumn::getReferenceColumnName, ReferenceColumn::getReferenceColumnId, (a, b) -> a));
		String insert = "INSERT INTO " + name + " (" + String.join(", ", quotedNames) + ") VALUES ("
				+ columnNames.stream().map(c -> "?").collect(Collectors.joining(", ")) + ")";
		for (Map<Integer, ReferenceColumnValue> row : ReferenceColumnServiceImpl.rows(referenceTableId).values()) {
			Object[] values = columnNames.stream().map(c -> row.get(columnIds.get(c)) == null ? "" : row.get(columnIds.get(c)).getReferenceColumnValue()).toArray();
			update(con, insert, values);
		}
	}

	/**
	 * Puts the rows of two tables, in the columns they share, into two database tables and builds
	 * the query of the rows only one of them holds (DIFFERENCE: Source or Target). The answer is
	 * "true", the query and the two database tables' names, or "false:" and the reason alone.
	 */
	public List<Object> compareTables(String srcTableId, String tgtTableId) {
		List<Object> result = new ArrayList<Object>();
		int sourceId = toInt(srcTableId), targetId = toInt(tgtTableId);
		ReferenceColumnServiceImpl columnService = new ReferenceColumnServiceImpl();
		List<String> targetColumns = columnService.getReferenceColumnsList(targetId).stream().map(ReferenceColumn::getReferenceColumnName)
				.collect(Collectors.toList());
		List<String> common = columnService.getReferenceColumnsList(sourceId).stream().map(ReferenceColumn::getReferenceColumnName)
				.filter(targetColumns::contains).distinct().collect(Collectors.toList());
		if (find(sourceId) == null || find(targetId) == null || common.isEmpty()) {
			result.add("false:The tables do not exist or have no column in common.");
			return result;
		}
		long stamp = System.currentTimeMillis();
		String sourceTable = COMPARE_TABLE_PREFIX + sourceId + "_" + stamp, targetTable = COMPARE_TABLE_PREFIX + targetId + "_" + (stamp + 1);
		if (!run(con -> {
			materialize(con, sourceTable, sourceId, common);
			materialize(con, targetTable, targetId, common);
		})) {
			dropTable(sourceTable);
			dropTable(targetTable);
			result.add("false:The tables could not be compared.");
			return result;
		}
		String columns = common.stream().map(ArchiveTableServiceImpl::quoted).collect(Collectors.joining(", "));
		result.add("true");
		result.add("SELECT 'Source' AS DIFFERENCE, S.* FROM (SELECT " + columns + " FROM " + sourceTable + " EXCEPT SELECT " + columns + " FROM " + targetTable
				+ ") S UNION ALL SELECT 'Target' AS DIFFERENCE, T.* FROM (SELECT " + columns + " FROM " + targetTable + " EXCEPT SELECT " + columns + " FROM "
				+ sourceTable + ") T");
		result.add(sourceTable);
		result.add(targetTable);
		return result;
	}

	/**
	 * Drops a database table made by compareTables (any other name is ignored).
	 */
	public void dropTable(String tableName) {
		if (tableName != null && tableName.matches(COMPARE_TABLE_PREFIX + "\\d+_\\d+"))
			run(con -> update(con, "DROP TABLE IF EXISTS " + tableName));
	}

	public String getCategoryName(Integer categoryId) {
		return value("SELECT FOLDER_NAME FROM RDM_REFERENCE_FOLDER WHERE FOLDER_ID = ?", categoryId);
	}
}
