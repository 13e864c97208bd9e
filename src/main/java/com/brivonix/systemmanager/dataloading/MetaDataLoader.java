package com.brivonix.systemmanager.dataloading;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.keyvalue.KeyValueDao;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBOperationHelper;
import com.ads.mm.db.dao.DBSchema;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.dao.DBTable;
import com.zalnorex.mm.util.WorkflowNodesLoader;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.util.ICCConstants;
import com.brivonix.systemmanager.vo.TableAttributesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.RequestStatus;

import java.sql.BatchUpdateException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import lombok.SneakyThrows;

import oracle.jdbc.OracleConnection;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

import unnamed.ColumnMetadata;
import unnamed.DataFileXsdExporter;
import unnamed.EnvironmentReferenceHelper;
import unnamed.EnvironmentSaveTask;
import unnamed.ExtendableTestCaseService;
import unnamed.ImportRequest;
import unnamed.LineProcessor;
import unnamed.SqlQueryLoader;
import unnamed.SynonymEntry;
import unnamed.SystemConnectionDetails;
import unnamed.SystemConnectionPool;
import unnamed.SystemEnvironmentService;
import unnamed.WorkflowActionHelper;
import unnamed.WorkflowEventDispatcher;

/**
 * Holds no instance state; the static logger is its only field, and each method gets what it needs
 * from its arguments and from pooled connections.
 */
public class MetaDataLoader {
	private static final Logger logger = Logger.getLogger(MetaDataLoader.class);
	/**
	 * Short form for the common case: metadata is not replaced, new metadata is added and deletion
	 * markings are honoured, while replaceAll and useReferenceIds pass straight through.
	 */
	public static DBOperationHelper saveEnvironment(boolean replaceAll, DBEnvironment requestEnvironment, boolean useReferenceIds) {
		return saveEnvironment(replaceAll, false, true, requestEnvironment, useReferenceIds, false);
	}

	/**
	 * Persists a requested environment and returns a DBOperationHelper whose successful flag and
	 * message carry the outcome. With replaceAll, stored columns and tables are deleted and the
	 * request is re-marked for insertion; otherwise the stored environment is loaded and diffed
	 * against the request, which decides per object whether it is inserted, updated or
	 * invalidated. Rows are batched per statement and executed only after the whole walk, so a
	 * failure while binding leaves every batch of this call unexecuted.
	 */
	@SneakyThrows
	public static DBOperationHelper saveEnvironment(boolean replaceAll, boolean replaceMetadata, boolean addNewMetadata, DBEnvironment requestEnvironment, boolean useReferenceIds,
			boolean ignoreDeletionsMarkings) {
		DBOperationHelper result = new DBOperationHelper();
		result.setSuccessful(true);
		// A null request is answered with a failed result before validation, deletion or any
		// connection is taken.
		if (requestEnvironment == null) {
			result.setSuccessful(false);
			result.setMessage("Invalid DBEnvironment Object Supplied");
			return result;
		} else {
			// Validation runs before the replaceAll deletes, so nothing stored has changed yet if
			// it throws.
			requestEnvironment.validate(true);
		}

		if (replaceAll) {
			// Column rows are deleted before table rows, and the stored table references to this
			// environment id are removed after both.
			deleteSystemTableColumn(String.valueOf(requestEnvironment.getSystem().getSystemId()), requestEnvironment.getEnvironmentName(), requestEnvironment.getEnvironmentId());
			deleteSystemTables(String.valueOf(requestEnvironment.getSystem().getSystemId()), requestEnvironment.getEnvironmentName(), requestEnvironment.getEnvironmentId());
			EnvironmentReferenceHelper.removeReferences(AMMObjectTypes.SM_TABLE_ID, AMMObjectTypes.SM_ENVIRONMENT_ID, String.valueOf(requestEnvironment.getEnvironmentId()));
			// The request is re-marked through markDBOpertionForAll before the walk below reads
			// each object's operation.
			requestEnvironment.markDBOpertionForAll(DBEnvironment.DBOperation.INSERT);
		} else {
			DBEnvironment existingEnvironment;

			// Reference-id mode loads the stored environment matched by reference ids, the other
			// mode by name. Either way the stored environment takes the request's environment
			// type, and the object returned by the marking call replaces requestEnvironment for
			// the rest of the method, including the background task started at the end.
			if (useReferenceIds) {
				existingEnvironment = DatabaseUtil.loadEnvironmentByReferenceId(requestEnvironment.getSystem().getSystemId(), requestEnvironment.getEnvironmentName());
				existingEnvironment.setEnvironmentType(requestEnvironment.getEnvironmentType());
				requestEnvironment = existingEnvironment.markDBOperationsByReferenceId(requestEnvironment, replaceAll, replaceMetadata, addNewMetadata, ignoreDeletionsMarkings);
			} else {
				existingEnvironment = DatabaseUtil.loadEnvironment(requestEnvironment.getSystem().getSystemId(), requestEnvironment.getEnvironmentName());
				existingEnvironment.setEnvironmentType(requestEnvironment.getEnvironmentType());
				requestEnvironment = existingEnvironment.markDBOperations(requestEnvironment, replaceAll, replaceMetadata, addNewMetadata, ignoreDeletionsMarkings);
			}
		}

		// One repository connection serves all six statements; each is prepared once and reused
		// for every row through addBatch, so a row only adds parameter values, never a new
		// statement.
		Connection connection = ADSConnectionPool.getConnection();
		PreparedStatement preparedStmtIT = connection.prepareStatement(SqlQueryLoader.loadQuery("com.brivonix.systemmanager.dataloading.metadataloader.invalidatetable"));
		PreparedStatement preparedStmtIC = connection.prepareStatement(SqlQueryLoader.loadQuery("com.brivonix.systemmanager.dataloading.metadataloader.invalidatecolumn"));

		PreparedStatement preparedStmtInsT = connection.prepareStatement(SqlQueryLoader.loadQuery("com.brivonix.mappingmanager.dao.metadataloader.table.insert"));
		PreparedStatement preparedStmtInsC = connection.prepareStatement(SqlQueryLoader.loadQuery("com.brivonix.mappingmanager.dao.metadataloader.column.insert"));

		PreparedStatement preparedStmtUpdT;
		PreparedStatement preparedStmtUpdC;
		// The update statements differ by mode. The reference-id table update binds 17 values
		// ending with the STM id and reference id, the name-based one 13 ending with the STM id;
		// for columns the counts are 32 and 28, the reference-id form binding the reference id
		// just before the closing STCM id.
		if (useReferenceIds) {
			preparedStmtUpdT = connection.prepareStatement(SqlQueryLoader.loadQuery("com.brivonix.mappingmanager.dao.metadataloader.table.update.referenceid"));
			preparedStmtUpdC = connection.prepareStatement(SqlQueryLoader.loadQuery("com.brivonix.mappingmanager.dao.metadataloader.column.update.referenceid"));
		} else {
			preparedStmtUpdT = connection.prepareStatement(SqlQueryLoader.loadQuery("com.brivonix.mappingmanager.dao.metadataloader.table.update"));
			preparedStmtUpdC = connection.prepareStatement(SqlQueryLoader.loadQuery("com.brivonix.mappingmanager.dao.metadataloader.column.update"));
		}

		try {
			// The environment's load time and user are stamped first, through a separate pooled
			// call with its own statement, before any batch is built.
			updatesystemloadingtime(String.valueOf(requestEnvironment.getSystem().getSystemId()), requestEnvironment.getEnvironmentName(), requestEnvironment.getRefreshedBy());

			// getTables is asked for these three types, in this order.
			DBTable.TableType[] tTypes = { DBTable.TableType.TABLE, DBTable.TableType.VIEW, DBTable.TableType.SYNONYM };

			// The counters decide which batches are executed, so an empty batch is never sent; the
			// id lists feed workflow recording for updates and reference removal for invalidated
			// tables.
			int insertColumns = 0;
			int updateColumns = 0;
			int invalidateColumns = 0;
			int insertTables = 0;
			int updateTables = 0;
			int invalidateTables = 0;
			List updateTableIds = new ArrayList();
			List invalidTableNames = new ArrayList();
			List updateColIds = new ArrayList();
			for(Iterator schemaIterator = requestEnvironment.getSchemas().values().iterator(); schemaIterator.hasNext();) {
				DBSchema dBSchema = (DBSchema)schemaIterator.next();
				for (DBTable dbTable : dBSchema.getTables(tTypes)) {
					// Only INSERT, UPDATE and INVALIDATE add a row; any other operation leaves the
					// table itself untouched, though its columns are still walked below.
					switch (dbTable.getDBOperation()) {
					case INSERT:
						DBTable dbTableInsert = dbTable;
						DBEnvironment env = requestEnvironment;
						PreparedStatement preparedStmt = preparedStmtInsT;
						int colCount = 1;
						// A blank or missing table name aborts the whole save: the exception
						// reaches the catch, and since no batch from this call has been executed
						// yet, none of the rows bound so far are written.
						if ((dbTableInsert == null) || (dbTableInsert.getTableName() == null) || (dbTableInsert.getTableName().trim().equals(""))) {
							throw new Exception("Table Name cannot be null or empty");
						}

						// Bind order must match the table insert query: 37 positions, starting
						// with environment id, system id and environment name, then the table's
						// own fields.
						preparedStmt.setInt(colCount++, env.getEnvironmentId());
						preparedStmt.setInt(colCount++, env.getSystem().getSystemId());
						preparedStmt.setString(colCount++, env.getEnvironmentName());
						preparedStmt.setString(colCount++, dbTableInsert.getTableName());
						preparedStmt.setString(colCount++, dbTableInsert.getTableDefinition());
						preparedStmt.setString(colCount++, dbTableInsert.getCreatedBy());
						// Date values are converted through getTimeInMillis; a table with a null
						// created or last-modified date fails here, and the catch turns that into
						// a failed result.
						preparedStmt.setTimestamp(colCount++, new Timestamp(dbTableInsert.getCreatedDateTime().getTimeInMillis()));
						preparedStmt.setString(colCount++, dbTableInsert.getLastModifiedBy());
						preparedStmt.setTimestamp(colCount++, new Timestamp(dbTableInsert.getLastModifiedDateTime().getTimeInMillis()));

						// Two fixed integers are written for every inserted table, 0 here and 1
						// after the logical name.
						preparedStmt.setInt(colCount++, 0);
						preparedStmt.setString(colCount++, dbTableInsert.getTableType().name());
						preparedStmt.setString(colCount++, dbTableInsert.getLogicalTableName());
						preparedStmt.setInt(colCount++, 1);
						preparedStmt.setString(colCount++, dbTableInsert.getActualTableName());
						preparedStmt.setString(colCount++, dbTableInsert.getReferenceId());
						preparedStmt.setString(colCount++, dbTableInsert.getUserDefined1());
						preparedStmt.setString(colCount++, dbTableInsert.getUserDefined2());
						preparedStmt.setString(colCount++, dbTableInsert.getUserDefined3());
						preparedStmt.setString(colCount++, dbTableInsert.getUserDefined4());
						preparedStmt.setString(colCount++, dbTableInsert.getUserDefined5());
						preparedStmt.setString(colCount++, dbTableInsert.getUsedInGapAnalysis());
						preparedStmt.setString(colCount++, dbTableInsert.getTableComments());

						preparedStmt.setString(colCount++, dbTableInsert.getUserDefined6());
						preparedStmt.setString(colCount++, dbTableInsert.getUserDefined7());
						preparedStmt.setString(colCount++, dbTableInsert.getUserDefined8());
						preparedStmt.setString(colCount++, dbTableInsert.getUserDefined9());
						preparedStmt.setString(colCount++, dbTableInsert.getUserDefined10());
						preparedStmt.setString(colCount++, dbTableInsert.getFileType());
						preparedStmt.setString(colCount++, dbTableInsert.getTableClass());
						preparedStmt.setString(colCount++, dbTableInsert.getTableAlias());
						// Booleans are stored as the strings Y and N.
						preparedStmt.setString(colCount++, dbTableInsert.isRootTable() ? "Y" : "N");
						// When the environment has its data-steward option checked, its steward
						// name replaces each table's own; column inserts follow the same rule.
						preparedStmt.setString(colCount++, env.isDataStewardChecked() ? env.getDataStewardName() : dbTableInsert.getDataStewardName());
						preparedStmt.setString(colCount++, dbTableInsert.getMetadataSource());
						preparedStmt.setString(colCount++, dbTableInsert.getExpandedLogicalName());
						preparedStmt.setString(colCount++, dbTableInsert.getDeclarationPath());
						preparedStmt.setString(colCount++, dbTableInsert.getPhysicalTableName());
						preparedStmt.setInt(colCount++, dbTableInsert.getDataProfileScoreId());

						// The next table rebinds all 37 positions, so no value carries over from
						// the row just added.
						preparedStmt.addBatch();
						insertTables++;
						break;
					case UPDATE:
						DBTable dbTableUpdate = dbTable;
						PreparedStatement preparedStmt1 = preparedStmtUpdT;
						int colCount1 = 1;
						// The reference-id form also writes the table name, the declaration path
						// and the isElnExpanded flag inverted to 0 when true and 1 when false, and
						// ends with the STM id and the reference id.
						if (useReferenceIds) {
							preparedStmt1.setString(colCount1++, dbTableUpdate.getLastModifiedBy());
							preparedStmt1.setTimestamp(colCount1++, new Timestamp(dbTableUpdate.getLastModifiedDateTime().getTimeInMillis()));
							preparedStmt1.setInt(colCount1++, 0);
							preparedStmt1.setString(colCount1++, dbTableUpdate.getTableType().name());
							preparedStmt1.setInt(colCount1++, 1);
							preparedStmt1.setString(colCount1++, dbTableUpdate.getLogicalTableName());
							preparedStmt1.setString(colCount1++, dbTableUpdate.getActualTableName());
							preparedStmt1.setString(colCount1++, dbTableUpdate.getTableName());
							preparedStmt1.setString(colCount1++, dbTableUpdate.getTableComments());

							preparedStmt1.setString(colCount1++, dbTableUpdate.getFileType());
							preparedStmt1.setString(colCount1++, dbTableUpdate.isRootTable() ? "Y" : "N");
							preparedStmt1.setString(colCount1++, dbTableUpdate.getMetadataSource());
							preparedStmt1.setInt(colCount1++, dbTableUpdate.isElnExpanded() ? 0 : 1);
							preparedStmt1.setString(colCount1++, dbTableUpdate.getDeclarationPath());

							preparedStmt1.setString(colCount1++, dbTableUpdate.getPhysicalTableName());
							preparedStmt1.setInt(colCount1++, dbTableUpdate.getSTMId());
							preparedStmt1.setString(colCount1++, dbTableUpdate.getReferenceId());
						} else {
							// The name-based form binds 13 values and ends with the STM id.
							preparedStmt1.setString(colCount1++, dbTableUpdate.getLastModifiedBy());
							preparedStmt1.setTimestamp(colCount1++, new Timestamp(dbTableUpdate.getLastModifiedDateTime().getTimeInMillis()));
							preparedStmt1.setInt(colCount1++, 0);
							preparedStmt1.setString(colCount1++, dbTableUpdate.getTableType().name());
							preparedStmt1.setInt(colCount1++, 1);
							preparedStmt1.setString(colCount1++, dbTableUpdate.getLogicalTableName());
							preparedStmt1.setString(colCount1++, dbTableUpdate.getActualTableName());
							preparedStmt1.setString(colCount1++, dbTableUpdate.getTableComments());

							preparedStmt1.setString(colCount1++, dbTableUpdate.getFileType());
							preparedStmt1.setString(colCount1++, dbTableUpdate.isRootTable() ? "Y" : "N");
							preparedStmt1.setString(colCount1++, dbTableUpdate.getMetadataSource());
							preparedStmt1.setString(colCount1++, dbTableUpdate.getPhysicalTableName());
							preparedStmt1.setInt(colCount1++, dbTableUpdate.getSTMId());
						}

						preparedStmt1.addBatch();
						// The STM id of every updated table is kept so one recordActions call can
						// log all of them after the update batch runs.
						updateTableIds.add(Integer.valueOf(dbTable.getSTMId()));
						updateTables++;
						break;
					// Invalidation binds only the STM id; this last case needs no break because
					// the switch ends here.
					case INVALIDATE:
						DBTable dbTableDelete = dbTable;
						PreparedStatement preparedStmt2 = preparedStmtIT;
						int colCount2 = 1;

						preparedStmt2.setInt(colCount2++, dbTableDelete.getSTMId());

						preparedStmt2.addBatch();
						// The id is stored as a string, the form the reference-removal call
						// receives below.
						invalidTableNames.add(String.valueOf(dbTable.getSTMId()));
						invalidateTables++;
					}

					// Columns of every walked table are processed whatever the table's own
					// operation, so a column can be inserted under a table that was updated or
					// left unchanged.
					for (DBColumn dbColumn : dbTable.getColumnMap().values()) {
						switch (dbColumn.getDBOperation()) {
						case INSERT:
							DBColumn dbColumnInsert = dbColumn;
							DBTable dbTableInsertCol = dbTable;
							DBEnvironment env = requestEnvironment;
							PreparedStatement preparedStmt3 = preparedStmtInsC;
							int colCount3 = 1;
							// Same rule as for tables, with the table name in the message so the
							// failing column can be found.
							if ((dbColumnInsert == null) || (dbColumnInsert.getColumnName() == null) || (dbColumnInsert.getColumnName().trim().equals(""))) {
								throw new Exception(new StringBuilder().append("Column Name cannot be null or empty [Table: ").append(dbTableInsertCol.getTableName()).append("]").toString());
							}

							// The environment id is bound twice, first paired with the table's
							// declaration path and then with its table name; the column insert
							// carries 60 positions in all.
							preparedStmt3.setInt(colCount3++, env.getEnvironmentId());
							preparedStmt3.setString(colCount3++, dbTableInsertCol.getDeclarationPath());
							preparedStmt3.setInt(colCount3++, env.getEnvironmentId());
							preparedStmt3.setString(colCount3++, dbTableInsertCol.getTableName());
							preparedStmt3.setString(colCount3++, dbColumnInsert.getColumnName());
							preparedStmt3.setString(colCount3++, dbColumnInsert.getDatatype());
							preparedStmt3.setString(colCount3++, dbColumnInsert.getLength());
							preparedStmt3.setString(colCount3++, dbColumnInsert.getPrecision());
							preparedStmt3.setString(colCount3++, dbColumnInsert.getDBDefaultValue());
							preparedStmt3.setString(colCount3++, dbColumnInsert.getETLDefaultValue());

							preparedStmt3.setString(colCount3++, dbColumnInsert.isIdentityFlag() ? "Y" : "N");
							preparedStmt3.setInt(colCount3++, env.getSystem().getSystemId());
							preparedStmt3.setString(colCount3++, env.getEnvironmentName());
							preparedStmt3.setString(colCount3++, dbColumnInsert.getDefinition());
							preparedStmt3.setTimestamp(colCount3++, new Timestamp(dbColumnInsert.getCreatedDatetime().getTimeInMillis()));
							preparedStmt3.setString(colCount3++, dbColumnInsert.getLastModifiedBy());
							preparedStmt3.setTimestamp(colCount3++, new Timestamp(dbColumnInsert.getLastModifiedDatetime().getTimeInMillis()));
							preparedStmt3.setString(colCount3++, dbColumnInsert.getCreatedBy());
							preparedStmt3.setString(colCount3++, dbColumnInsert.isNullableFlag() ? "Y" : "N");
							preparedStmt3.setString(colCount3++, dbColumnInsert.getMinimumValue());

							preparedStmt3.setString(colCount3++, dbColumnInsert.getMaximumValue());
							preparedStmt3.setString(colCount3++, dbColumnInsert.getPercentNullValue());
							preparedStmt3.setString(colCount3++, dbColumnInsert.getScale());
							preparedStmt3.setString(colCount3++, dbColumnInsert.isPrimaryKeyFlag() ? "Y" : "N");
							preparedStmt3.setString(colCount3++, dbColumnInsert.isNaturalKeyFlag() ? "Y" : "N");
							preparedStmt3.setString(colCount3++, dbColumnInsert.isForeignKeyFlag() ? "Y" : "N");
							preparedStmt3.setString(colCount3++, dbColumnInsert.getForeignKeyTableName());
							preparedStmt3.setString(colCount3++, dbColumnInsert.getForeignKeyColumnName());
							preparedStmt3.setString(colCount3++, dbColumnInsert.getDataDomain());

							preparedStmt3.setString(colCount3++, dbColumnInsert.getLogicalColumnName());
							preparedStmt3.setString(colCount3++, dbColumnInsert.isSdiFlag() ? "Y" : "N");
							preparedStmt3.setString(colCount3++, dbColumnInsert.getSdiDescription());
							preparedStmt3.setInt(colCount3++, 1);
							// The insert order comes from the column object itself, unlike the
							// import paths further down, which use the list index.
							preparedStmt3.setInt(colCount3++, dbColumnInsert.getInsertOrder());
							preparedStmt3.setString(colCount3++, dbColumnInsert.getColumnComments());
							preparedStmt3.setString(colCount3++, dbColumnInsert.getUserDefined1());
							preparedStmt3.setString(colCount3++, dbColumnInsert.getUserDefined2());
							preparedStmt3.setString(colCount3++, dbColumnInsert.getUserDefined3());
							preparedStmt3.setString(colCount3++, dbColumnInsert.getUserDefined4());
							preparedStmt3.setString(colCount3++, dbColumnInsert.getUserDefined5());
							preparedStmt3.setString(colCount3++, dbColumnInsert.getReferenceId());

							preparedStmt3.setString(colCount3++, dbColumnInsert.getEntityBaseType().name());
							preparedStmt3.setString(colCount3++, dbColumnInsert.getUsedInGapAnalysis());
							preparedStmt3.setString(colCount3++, dbColumnInsert.getUserDefined6());
							preparedStmt3.setString(colCount3++, dbColumnInsert.getUserDefined7());
							preparedStmt3.setString(colCount3++, dbColumnInsert.getUserDefined8());
							preparedStmt3.setString(colCount3++, dbColumnInsert.getUserDefined9());
							preparedStmt3.setString(colCount3++, dbColumnInsert.getUserDefined10());
							preparedStmt3.setString(colCount3++, dbColumnInsert.getFileStartingPosition());
							preparedStmt3.setString(colCount3++, dbColumnInsert.getColumnClass());
							preparedStmt3.setString(colCount3++, dbColumnInsert.getColumnAlias());

							preparedStmt3.setString(colCount3++, dbColumnInsert.getBusinessKeyFlag());
							preparedStmt3.setString(colCount3++, env.isDataStewardChecked() ? env.getDataStewardName() : dbColumnInsert.getDataStewardName());
							preparedStmt3.setString(colCount3++, dbColumnInsert.getMetadataSource());
							preparedStmt3.setInt(colCount3++, dbColumnInsert.getSDIClassificationId());
							preparedStmt3.setString(colCount3++, dbColumnInsert.getStorageType());
							preparedStmt3.setString(colCount3++, dbColumnInsert.getExpandedLogicalName());
							preparedStmt3.setString(colCount3++, dbColumnInsert.getDeclarationPath());
							preparedStmt3.setString(colCount3++, dbColumnInsert.getPhysicalColumnName());
							preparedStmt3.setInt(colCount3++, dbColumnInsert.getDataProfileScoreId());

							// Column batches are executed after every table batch, so a column
							// added here is sent after the insert batch of a table added in the
							// same call.
							preparedStmt3.addBatch();
							insertColumns++;
							break;
						// Column updates end with the STCM id in both forms; the reference-id form
						// adds the table and column names, the inverted expansion flag and the
						// reference id.
						case UPDATE:
							DBColumn dbColumnUpdate = dbColumn;
							DBTable dbTableUpdateCol = dbTable;
							PreparedStatement preparedStmt4 = preparedStmtUpdC;
							int colCount4 = 1;
							if (useReferenceIds) {
								preparedStmt4.setString(colCount4++, dbColumnUpdate.getDatatype());
								preparedStmt4.setString(colCount4++, dbColumnUpdate.getLength());
								preparedStmt4.setString(colCount4++, dbColumnUpdate.getPrecision());
								preparedStmt4.setString(colCount4++, dbColumnUpdate.getDBDefaultValue());
								preparedStmt4.setString(colCount4++, dbColumnUpdate.getETLDefaultValue());

								preparedStmt4.setString(colCount4++, dbColumnUpdate.isIdentityFlag() ? "Y" : "N");
								preparedStmt4.setString(colCount4++, dbColumnUpdate.getLastModifiedBy());
								preparedStmt4.setTimestamp(colCount4++, new Timestamp(dbColumnUpdate.getLastModifiedDatetime().getTimeInMillis()));
								preparedStmt4.setString(colCount4++, dbColumnUpdate.isNullableFlag() ? "Y" : "N");
								preparedStmt4.setString(colCount4++, dbColumnUpdate.getMinimumValue());

								preparedStmt4.setString(colCount4++, dbColumnUpdate.getMaximumValue());
								preparedStmt4.setString(colCount4++, dbColumnUpdate.getPercentNullValue());
								preparedStmt4.setString(colCount4++, dbColumnUpdate.getScale());
								preparedStmt4.setString(colCount4++, dbColumnUpdate.isPrimaryKeyFlag() ? "Y" : "N");
								preparedStmt4.setString(colCount4++, dbColumnUpdate.isNaturalKeyFlag() ? "Y" : "N");
								preparedStmt4.setString(colCount4++, dbColumnUpdate.isForeignKeyFlag() ? "Y" : "N");
								preparedStmt4.setString(colCount4++, dbColumnUpdate.getForeignKeyTableName());
								preparedStmt4.setString(colCount4++, dbColumnUpdate.getForeignKeyColumnName());
								preparedStmt4.setString(colCount4++, dbColumnUpdate.getDataDomain());
								preparedStmt4.setInt(colCount4++, 1);

								preparedStmt4.setInt(colCount4++, dbColumnUpdate.getInsertOrder());
								preparedStmt4.setString(colCount4++, dbTableUpdateCol.getTableName());
								preparedStmt4.setString(colCount4++, dbColumnUpdate.getColumnName());
								preparedStmt4.setString(colCount4++, dbColumnUpdate.getEntityBaseType().name());
								preparedStmt4.setString(colCount4++, dbColumnUpdate.getColumnComments());
								preparedStmt4.setString(colCount4++, dbColumnUpdate.getMetadataSource());
								preparedStmt4.setString(colCount4++, dbColumnUpdate.getLogicalColumnName());
								preparedStmt4.setString(colCount4++, dbColumnUpdate.getStorageType());
								preparedStmt4.setInt(colCount4++, dbColumnUpdate.isElnExpanded() ? 0 : 1);

								preparedStmt4.setString(colCount4++, dbColumnUpdate.getPhysicalColumnName());
								preparedStmt4.setString(colCount4++, dbColumnUpdate.getReferenceId());
								preparedStmt4.setInt(colCount4++, dbColumnUpdate.getSTCMId());
							} else {
								preparedStmt4.setString(colCount4++, dbColumnUpdate.getDatatype());
								preparedStmt4.setString(colCount4++, dbColumnUpdate.getLength());
								preparedStmt4.setString(colCount4++, dbColumnUpdate.getPrecision());
								preparedStmt4.setString(colCount4++, dbColumnUpdate.getDBDefaultValue());
								preparedStmt4.setString(colCount4++, dbColumnUpdate.getETLDefaultValue());

								preparedStmt4.setString(colCount4++, dbColumnUpdate.isIdentityFlag() ? "Y" : "N");
								preparedStmt4.setString(colCount4++, dbColumnUpdate.getLastModifiedBy());
								preparedStmt4.setTimestamp(colCount4++, new Timestamp(dbColumnUpdate.getLastModifiedDatetime().getTimeInMillis()));
								preparedStmt4.setString(colCount4++, dbColumnUpdate.isNullableFlag() ? "Y" : "N");
								preparedStmt4.setString(colCount4++, dbColumnUpdate.getMinimumValue());

								preparedStmt4.setString(colCount4++, dbColumnUpdate.getMaximumValue());
								preparedStmt4.setString(colCount4++, dbColumnUpdate.getPercentNullValue());
								preparedStmt4.setString(colCount4++, dbColumnUpdate.getScale());
								preparedStmt4.setString(colCount4++, dbColumnUpdate.isPrimaryKeyFlag() ? "Y" : "N");
								preparedStmt4.setString(colCount4++, dbColumnUpdate.isNaturalKeyFlag() ? "Y" : "N");
								preparedStmt4.setString(colCount4++, dbColumnUpdate.isForeignKeyFlag() ? "Y" : "N");
								preparedStmt4.setString(colCount4++, dbColumnUpdate.getForeignKeyTableName());
								preparedStmt4.setString(colCount4++, dbColumnUpdate.getForeignKeyColumnName());
								preparedStmt4.setString(colCount4++, dbColumnUpdate.getDataDomain());
								preparedStmt4.setInt(colCount4++, 1);

								preparedStmt4.setInt(colCount4++, dbColumnUpdate.getInsertOrder());
								preparedStmt4.setString(colCount4++, dbColumnUpdate.getEntityBaseType().name());
								preparedStmt4.setString(colCount4++, dbColumnUpdate.getColumnComments());
								preparedStmt4.setString(colCount4++, dbColumnUpdate.getMetadataSource());
								preparedStmt4.setString(colCount4++, dbColumnUpdate.getLogicalColumnName());
								preparedStmt4.setString(colCount4++, dbColumnUpdate.getStorageType());
								preparedStmt4.setString(colCount4++, dbColumnUpdate.getPhysicalColumnName());
								preparedStmt4.setInt(colCount4++, dbColumnUpdate.getSTCMId());
							}

							// Updated STCM ids are logged in one recordActions call after the
							// column update batch has run.
							preparedStmt4.addBatch();
							updateColIds.add(Integer.valueOf(dbColumn.getSTCMId()));
							updateColumns++;
							break;
						case INVALIDATE:
							DBColumn dbColumnInvalidate = dbColumn;
							PreparedStatement preparedStmt5 = preparedStmtIC;
							int colCount5 = 1;
							// Column invalidation binds only the STCM id; unlike tables, no
							// reference removal follows for invalidated columns.
							preparedStmt5.setInt(colCount5++, dbColumnInvalidate.getSTCMId());

							preparedStmt5.addBatch();
							invalidateColumns++;

							break;
						}

					}

				}

			}

			WorkflowActionHelper actionHelper = new WorkflowActionHelper();

			// Batches run in a fixed order: table invalidations, table updates, table inserts,
			// then column invalidations, updates and inserts; each runs only when its counter is
			// above zero.
			if (invalidateTables > 0) {
				preparedStmtIT.executeBatch();
				// References held by the invalidated tables are removed by their STM ids, after
				// the invalidation batch has run.
				EnvironmentReferenceHelper.removeReferences(AMMObjectTypes.SM_TABLE_ID, AMMObjectTypes.SM_TABLE_ID, invalidTableNames);
			}

			if (updateTables > 0) {
				preparedStmtUpdT.executeBatch();
				// Workflow UPDATED actions for every updated table id are recorded on the same
				// connection, after the update batch.
				WorkflowActionHelper.recordActions(updateTableIds, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID), WorkflowNode.ActionPerformed.UPDATED, connection, true);
			}

			if (insertTables > 0) {
				preparedStmtInsT.executeBatch();
			}

			if (invalidateColumns > 0) {
				preparedStmtIC.executeBatch();
			}

			if (updateColumns > 0) {
				preparedStmtUpdC.executeBatch();
				WorkflowActionHelper.recordActions(updateColIds, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID), WorkflowNode.ActionPerformed.UPDATED, connection, true);
			}

			if (insertColumns > 0) {
				preparedStmtInsC.executeBatch();
			}

			// The background task receives the marked environment and runs on its own thread; the
			// method does not wait for it, so the result returned reports only the batches.
			Thread envGeneratorThread = new Thread(new EnvironmentSaveTask(requestEnvironment));
			envGeneratorThread.start();
		} catch (Exception ex) {
			result.setSuccessful(false);
			result.setMessage(ex.getMessage());
			ex.printStackTrace();
		} finally {
			// The two update statements, the two insert statements and the connection are handed
			// back to the pool here.
			ADSConnectionPool.release(preparedStmtUpdT);
			ADSConnectionPool.release(preparedStmtInsT);
			ADSConnectionPool.release(preparedStmtUpdC);
			ADSConnectionPool.release(preparedStmtInsC);
			ADSConnectionPool.release(connection);
		}

		return result;
	}

	/**
	 * Delegates with no direct-connection path, so the stored URL and stored credentials are used.
	 */
	public Connection getSystemConnection(String sysId, String sysEnvName) {
		return getSystemConnection(sysId, sysEnvName, null);
	}

	/**
	 * Same as the two-argument form, but the caller's user name and password replace the stored
	 * ones.
	 */
	public Connection getSystemConnection(String sysId, String sysEnvName, String userName, String password) {
		return getSystemConnection(sysId, sysEnvName, null, userName, password);
	}

	/**
	 * Builds a fresh SystemConnectionPool from the settings of getSystemConnectionParams; each
	 * call creates a new pool.
	 */
	public SystemConnectionPool getSystemConnectionPool(String sysId, String sysEnvName) {
		SystemConnectionPool connectionPool = null;

		DBProperties dbProperties = getSystemConnectionParams(sysId, sysEnvName);

		if (dbProperties != null) {
			connectionPool = new SystemConnectionPool(dbProperties);
		}

		return connectionPool;
	}

	/**
	 * Builds pool settings from the stored connection record. The system and environment must
	 * exist: getSystemConnectionDetails returns null otherwise, and the first field read throws.
	 * Auto-commit is off unless the IsAutoCommit option says otherwise.
	 */
	public DBProperties getSystemConnectionParams(String sysId, String sysEnvName) {
		SystemConnectionDetails sysDetails = getSystemConnectionDetails(sysId, sysEnvName);
		DBProperties dbProperties = new DBProperties();
		dbProperties.setAutoCommit(false);
		dbProperties.setUrl(sysDetails.url);
		dbProperties.setDatabaseHost(sysDetails.ipAddress);
		dbProperties.setUserName(sysDetails.userName);
		dbProperties.setSecretCode(sysDetails.password);
		dbProperties.setDriverName(sysDetails.driver);
		dbProperties.setKerberosPrincipal(sysDetails.kerberosPrincipal);
		dbProperties.setSshPort(sysDetails.sshPort);
		dbProperties.setTestConnectionPeriodically(false);
		dbProperties.setDatabaseType(DBProperties.DatabaseType.getDatabaseType(sysDetails.databaseType));
		dbProperties.setTestConnectionQuery(sysDetails.testConnectionQuery);

		// A stored zero means unset and becomes a default: 1 partition, 3 minimum and 5 maximum
		// connections per partition. getInt yields 0 for a SQL NULL column, so NULL counts as
		// unset too.
		int partition = sysDetails.partitions == 0 ? 1 : sysDetails.partitions;
		int minConnPerPartition = sysDetails.minConnections == 0 ? 3 : sysDetails.minConnections;
		int maxConnPerPartition = sysDetails.maxConnections == 0 ? 5 : sysDetails.maxConnections;

		dbProperties.setPartitions(partition);
		dbProperties.setMinimumConnectionsPerPartition(minConnPerPartition);
		// The maximum set here is the partition count times the per-partition maximum: 2
		// partitions with a stored maximum of 0 give 2 × 5 = 10, while the minimum stays per
		// partition.
		dbProperties.setMaximumConnectionsPerPartition(dbProperties.getPartitions() * maxConnPerPartition);
		dbProperties.setTransactionIsolation(sysDetails.transactionIsolation);
		dbProperties.setReadOnly(sysDetails.readOnly);
		// A non-blank IsAutoCommit option replaces the false set above, with false passed as the
		// fallback for a value that does not parse.
		if (sysDetails.autoCommit != null && !"".equals(sysDetails.autoCommit)) {
			dbProperties.setAutoCommit(ApplicationUtil.parseBoolean(sysDetails.autoCommit, false));
		}
		dbProperties.setConnectionPoolType(DBProperties.ConnectionPoolType.getConnectionPoolType(sysDetails.connectionPoolType));

		return dbProperties;
	}

	// With a direct connection path the path is appended to the stored URL
	@SneakyThrows
	public Connection getSystemConnection(String sysId, String sysEnvName, String fileLocationWithFileNameForDirectConn) {
		Connection sysConnection = null;
		SystemConnectionDetails sysDetails = getSystemConnectionDetails(sysId, sysEnvName);
		try {
			// loads the driver first, so that a missing driver class reaches the catch below
			if (sysDetails.driver != null && !sysDetails.driver.isEmpty()) Class.forName(sysDetails.driver);
			if (fileLocationWithFileNameForDirectConn == null) {
				// Connect with the stored credentials
				Properties props = new Properties();
				// The stored password has already been decrypted by getSystemConnectionDetails; a
				// stored NULL password arrives as an empty string.
				props.put("user", sysDetails.userName);
				props.put("password", sysDetails.password);

				// getSystemConnectionDetails defaults IncludeSynonyms to "true". The property is therefore
				// sent unless the stored option reads as false.
				if (ApplicationUtil.parseStringToBoolean(sysDetails.includeSynonyms)) {
					props.put("includeSynonyms", "true");
				}

				// Credentials are passed as a Properties set so the extra includeSynonyms key
				// reaches the driver alongside user and password.
				sysConnection = ADSConnectionPool.getQuickConnection(sysDetails.driver, sysDetails.url, props);
			} else {
				// With a path, the path text is appended to the stored URL as is, so a stored
				// jdbc:x: with /data/a.csv gives jdbc:x:/data/a.csv; credentials go as separate
				// arguments and includeSynonyms is not sent.
				sysConnection = ADSConnectionPool.getQuickConnection(sysDetails.driver, sysDetails.url + fileLocationWithFileNameForDirectConn, sysDetails.userName, sysDetails.password);
			}

		} catch (ClassNotFoundException classExcep) {
			logger.log(Priority.ERROR, "Error in getSystemConnection " + classExcep);
			throw classExcep;
		} catch (Exception excep) {
			logger.log(Priority.ERROR, "Error in getSystemConnection " + excep);
		}

		return sysConnection;
	}

	// With a direct connection path the path is appended to the stored URL
	@SneakyThrows
	public Connection getSystemConnection(String sysId, String sysEnvName, String fileLocationWithFileNameForDirectConn, String userName, String password) {
		Connection sysConnection = null;
		SystemConnectionDetails sysDetails = getSystemConnectionDetails(sysId, sysEnvName);
		try {
			// loads the driver first, so that a missing driver class reaches the catch below
			if (sysDetails.driver != null && !sysDetails.driver.isEmpty()) Class.forName(sysDetails.driver);
			if (fileLocationWithFileNameForDirectConn == null) {
				// Connect with the given credentials
				Properties props = new Properties();
				props.put("user", userName);
				props.put("password", password);

				if (ApplicationUtil.parseStringToBoolean(sysDetails.includeSynonyms)) {
					props.put("includeSynonyms", "true");
				}

				sysConnection = ADSConnectionPool.getQuickConnection(sysDetails.driver, sysDetails.url, props);
			} else {
				sysConnection = ADSConnectionPool.getQuickConnection(sysDetails.driver, sysDetails.url + fileLocationWithFileNameForDirectConn, userName, password);
			}
		} catch (ClassNotFoundException classExcep) {
			logger.log(Priority.ERROR, "Error in getSystemConnection " + classExcep);
			throw classExcep;
		} catch (Exception excep) {
			logger.log(Priority.ERROR, "Error in getSystemConnection " + excep);
		}
		return sysConnection;
	}

	/**
	 * Reports whether the stored record can be used to connect. Beeline-authenticated systems are
	 * first checked through the service call, and a reply containing true ends the check; any
	 * other reply falls through to an ordinary JDBC attempt with the stored credentials. Every
	 * exception, including a missing record, yields false, and the test connection is closed in
	 * the finally block.
	 */
	public boolean validateConnection(String sysId, String sysEnvName) {
		SystemConnectionDetails sysDetails = null;
		Connection sysConnection = null;

		sysDetails = getSystemConnectionDetails(sysId, sysEnvName);

		boolean isValid = false;
		try {
			if (sysDetails != null && "Beeline".equals(sysDetails.authenticationType)) {
				SystemEnvironmentService service = new SystemEnvironmentService();
				HashMap bindings = new HashMap();
				bindings.put("url", sysDetails.url);
				bindings.put("sshPort", sysDetails.sshPort);
				bindings.put("kerberosPrincipal", sysDetails.kerberosPrincipal);
				bindings.put("ipAddress", sysDetails.ipAddress);
				bindings.put("userName", sysDetails.userName);
				bindings.put("password", sysDetails.password);
				String isValidStr = SystemEnvironmentService.invokeService(sysDetails.authenticationType, bindings);

				// contains, not equals, so any reply text holding true counts as valid.
				if (isValidStr.contains("true")) {
					return true;
				}
			}
			// A null record from getSystemConnectionDetails fails here inside the try, which makes
			// the result false.
			sysConnection = ADSConnectionPool.getQuickConnection(sysDetails.driver, sysDetails.url, sysDetails.userName, sysDetails.password);
			isValid = true;
		} catch (Exception e) {
			isValid = false;
		} finally {
			try {
				if (sysConnection != null) {
					sysConnection.close();
				}
			} catch (Exception sqlExcep) {
			}
		}
		return isValid;
	}

	/**
	 * Loads the stored connection record for a numeric system id and environment name, decrypting
	 * the password and pulling several options out of the DATABASE_OPTIONS text. Returns null when
	 * no row matches or a SQLException occurs; a non-numeric system id throws
	 * NumberFormatException, which is not caught here.
	 */
	public static SystemConnectionDetails getSystemConnectionDetails(String sysId, String sysEnvName) {
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstmt = null;
		try {
			LineProcessor decryptUtil = new LineProcessor();
			con = ADSConnectionPool.getConnection();
			pstmt = con.prepareStatement(SqlQueryLoader.loadQuery("com.brivonix.systemmanager.dataloading.metadataloader.sltsysconenvwhrsidname"));
			pstmt.setInt(1, Integer.parseInt(sysId));
			pstmt.setString(2, sysEnvName);

			rs = pstmt.executeQuery();
			SystemConnectionDetails sysDetails = new SystemConnectionDetails();

			if (rs.next()) {
				String hostName = rs.getString("IP_ADDRESS");
				String portNumber = rs.getString("PORT");
				String userName = rs.getString("USER_NAME");
				String password = "";

				// A NULL stored password becomes the empty string rather than being passed to the
				// decryption call.
				if (rs.getString("PASSWORD") != null) {
					password = decryptUtil.decryptPassword(rs.getString("PASSWORD"));
				}

				String dbType = rs.getString("DATABASE_TYPE");
				String url = rs.getString("DATABASE_URL");
				String driver = rs.getString("DATABASE_DRIVER");
				String sapAuthenticationType = rs.getString("AUTHENTICATION_TYPE");
				String kerberosPrincipal = rs.getString("KERBEROS_PRINCIPAL");
				int sshPort = rs.getInt("SSH_PORT");
				String schema = rs.getString("DBMS_INSTANCE_SCHEMA");
				String databaseOptions = rs.getString("DATABASE_OPTIONS");
				// IncludeSynonyms, TransactionIsolation, IsReadOnly, IsAutoCommit and
				// TestConnectionQuery are all read from the same options text through
				// getDatabaseOption.
				String includeSynonyms = ApplicationUtil.getDatabaseOption(databaseOptions, "IncludeSynonyms");
				String connectionPoolType = rs.getString("DATABASE_POOL_TYPE");

				sysDetails.ipAddress = hostName;
				sysDetails.userName = userName;
				sysDetails.password = password;
				sysDetails.databaseType = dbType;
				sysDetails.url = url;
				sysDetails.driver = driver;
				sysDetails.authenticationType = sapAuthenticationType;
				sysDetails.kerberosPrincipal = kerberosPrincipal;
				sysDetails.sshPort = sshPort;
				sysDetails.schema = schema;

				String destination = "";
				String mandate = "";
				String sapSystemNumber = rs.getString("SYSTEM_NUMBER");
				sysDetails.systemNumber = sapSystemNumber;
				destination = rs.getString("DESTINATION");
				sysDetails.destination = destination;
				mandate = rs.getString("CLIENT");
				sysDetails.client = mandate;

				String sapTableMappingId = "";
				sapTableMappingId = rs.getString("FIELD_DELIMITER");
				sapTableMappingId = rs.getString("ROW_DELIMITER");
				sapTableMappingId = rs.getString("SAP_MANUAL_TABLES");

				// Pool sizes are copied as read; a NULL column reads as 0 through getInt, which
				// getSystemConnectionParams later replaces with its defaults.
				int maxConnPerPartition, minConnPerPartition, partition;
				maxConnPerPartition = rs.getInt("MAX_NO_OF_CONNECTIONS");
				sysDetails.maxConnections = maxConnPerPartition;

				minConnPerPartition = rs.getInt("MIN_NO_OF_CONNECTIONS");
				sysDetails.minConnections = minConnPerPartition;

				partition = rs.getInt("NO_OF_PARTITIONS");
				sysDetails.partitions = partition;

				String transactionIsolation = ApplicationUtil.getDatabaseOption(databaseOptions, "TransactionIsolation");
				sysDetails.transactionIsolation = transactionIsolation;

				String readOnly = ApplicationUtil.getDatabaseOption(databaseOptions, "IsReadOnly");
				sysDetails.readOnly = readOnly;

				String autoCommit = ApplicationUtil.getDatabaseOption(databaseOptions, "IsAutoCommit");
				sysDetails.autoCommit = autoCommit;

				sysDetails.connectionPoolType = connectionPoolType;
				String testConnectionQuery = ApplicationUtil.getDatabaseOption(databaseOptions, "TestConnectionQuery");
				sysDetails.testConnectionQuery = testConnectionQuery;

				// A missing or blank IncludeSynonyms option defaults to true, so synonyms are
				// requested unless the option holds a value that reads as false.
				if (includeSynonyms == null || "".equals(includeSynonyms)) {
					includeSynonyms = "true";
				}
				sysDetails.includeSynonyms = includeSynonyms;
			} else {
				// No matching row yields null rather than an empty details object.
				return null;
			}
			return sysDetails;
		} catch (SQLException e) {
			e.printStackTrace();
			logger.log(Priority.ERROR, "Exception Occured during querying environments" + e.getMessage(), e);
			return null;
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
	}

	/**
	 * Reads the list of source tables for a system environment and then calls saveSystemMetaData
	 * with the collected request. The source connection is closed in the finally block before the
	 * save runs, and any exception while listing or reading attributes is logged and returns false
	 * without attempting the save.
	 */
	public boolean loadSystemDetails(String sysId, String sysEnvName, String loadedBy) {
		SystemConnectionDetails sysDetails = null;
		Connection sysConnection = null;
		boolean dataLoadState = false;
		ImportRequest details = new ImportRequest();
		Map<String, List<ColumnMetadata>> tblColumns = new HashMap<String, List<ColumnMetadata>>();
		List tableNames = new ArrayList();
		try {
			sysDetails = getSystemConnectionDetails(sysId, sysEnvName);

			sysConnection = getSystemConnection(sysId, sysEnvName);
			// Any type other than oracle goes through the generic DatabaseMetaData listing; Oracle
			// uses dictionary queries that also return synonyms.
			if ((sysDetails.databaseType == null) || (!sysDetails.databaseType.equalsIgnoreCase("oracle"))) {
				tableNames = getTableNames(sysConnection, sysDetails.databaseType, sysDetails.schema);
			} else {
				tableNames = getOracleTables(sysConnection, sysDetails);
			}

			details.connection = sysConnection;
			details.tableNames = tableNames;
			details.tableColumns = tblColumns;
			details.systemId = Integer.parseInt(sysId);
			details.systemEnvName = sysEnvName;
			details.refreshedBy = loadedBy;

			for (int i = 0; i < tableNames.size(); i++) {

				tblColumns = getTableAttributes(details, "TABLE");
			}
			dataLoadState = true;
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured during retrieval of MetaData from the System " + sysId + "SysEnv :" + sysEnvName + "Exception: " + e);
			return false;
		} finally {
			if (sysConnection != null)
				try {
					sysConnection.close();
				} catch (Exception e) {
				}
		}
		dataLoadState = saveSystemMetaData(details);

		return dataLoadState;
	}

	/**
	 * Lists TABLE objects through DatabaseMetaData. Only teradata, sqlserver and db2 narrow the
	 * lookup by schema; other types list every schema the driver reports. A SQLException is logged
	 * and the names gathered so far are returned.
	 */
	private static List<String> getTableNames(Connection sysConnection, String dbType, String userSchema) {
		List tableNames = new ArrayList();
		ResultSet rs = null;
		DatabaseMetaData dbmd;
		try {
			dbmd = sysConnection.getMetaData();

			// A blank schema becomes the match-all pattern %, so a null schema on sqlserver lists
			// tables from every schema.
			if ((userSchema == null) || (userSchema.trim().equalsIgnoreCase(""))) {
				userSchema = "%";
			}

			String[] types = { "TABLE" };
			if ((dbType.equalsIgnoreCase("teradata")) || (dbType.equalsIgnoreCase("sqlserver")) || (dbType.equalsIgnoreCase("db2")))
				rs = dbmd.getTables(null, userSchema, "%", types);
			else
				rs = dbmd.getTables(null, null, "%", types);

			while (rs.next()) {
				// For these five types each name carries its schema in parentheses, such as ORDERS
				// (dbo), and rows in sys or INFORMATION_SCHEMA are dropped; the schema comparison
				// ignores case.
				if ((dbType.equalsIgnoreCase("teradata")) || (dbType.equalsIgnoreCase("sqlserver")) || (dbType.equalsIgnoreCase("db2")) || (dbType.equalsIgnoreCase("sybase")) || (dbType.equalsIgnoreCase("SqlServerWindows"))) {
					if ((!rs.getString("TABLE_SCHEM").equalsIgnoreCase("sys")) && (!rs.getString("TABLE_SCHEM").equalsIgnoreCase("INFORMATION_SCHEMA")))
						tableNames.add(rs.getString("TABLE_NAME") + " (" + rs.getString("TABLE_SCHEM") + ")");
				} else {
					// Other types return the bare table name, with no schema.
					tableNames.add(rs.getString("TABLE_NAME"));
				}
			}
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception occured during getAllTables ", e);
		} finally {
			ADSConnectionPool.release(rs);
			rs = null;
		}
		return tableNames;
	}

	private boolean saveSystemMetaData(ImportRequest details) {
		ArrayList columnNames = new ArrayList();
		boolean dataLoadState = true;
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			return false;
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Error during insertSystemMetaData " + e);
			dataLoadState = true;
		} finally {
			ADSConnectionPool.release(con);
		}
		return dataLoadState;
	}

	/**
	 * Reads column metadata for the requested tables, views and, when present, synonyms from the
	 * source, then writes table and column rows to the repository. The source connection is closed
	 * before the repository work starts. A failure while reading returns false; a failure while
	 * writing is rethrown as DaoException. Each store step is combined with &=, so one failed step
	 * makes the result false while the later steps still run.
	 */
	@SneakyThrows
	public boolean insertSelectedTabs(ImportRequest importRequest) {

		String sysId = String.valueOf(importRequest.systemId);
		String sysEnvName = importRequest.systemEnvName;
		String TABLE = "TABLE";
		String VIEW = "VIEW";
		String SYNONYM = "SYNONYM";
		// envId stays 0, so the delete helpers below receive 0 as the environment id.
		int envId = 0;
		List synonyms = importRequest.synonyms;

		boolean dataLoadState = false;
		Connection con = null;
		try {
			con = getSystemConnection(sysId, sysEnvName);
			importRequest.connection = con;
			// On an Oracle connection, synonym inclusion is off while tables and views are read
			// and switched on only for the synonym pass.
			if ((con instanceof OracleConnection)) {
				OracleConnection oracleConnection = (OracleConnection) con;
				oracleConnection.setIncludeSynonyms(false);
			}

			// Each map is keyed by the object name as listed, owner.synonym for synonyms, which
			// the column writers use to find each object's column list.
			Map tblMap = getTableAttributes(importRequest, TABLE);
			importRequest.tableColumns = tblMap;

			Map viewMap = getTableAttributes(importRequest, VIEW);
			importRequest.viewColumns = viewMap;

			if (synonyms != null && synonyms.size() > 0) {
				if ((con instanceof OracleConnection)) {
					OracleConnection oracleConnection = (OracleConnection) con;
					oracleConnection.setIncludeSynonyms(true);
				}
			}

			// loadingSynonyms is set before synonym reads and writes because the helpers treat
			// list entries as SynonymEntry objects only while this flag is true.
			if ((synonyms != null) && (synonyms.size() > 0)) {
				importRequest.loadingSynonyms = true;

				Map synonymMap = getTableAttributes(importRequest, SYNONYM);
				importRequest.synonymColumns = synonymMap;
			}
		} catch (Exception ex) {
			logger.log(Priority.ERROR, "Error occured while insertSelectedTabs()", ex);
			return false;
		} finally {
			if (con != null)
				try {
					con.close();
				} catch (Exception e) {
				}
		}

		con = null;
		try {
			// The load time is stamped before any existing row is touched.
			updatesystemloadingtime(sysId, sysEnvName, importRequest.refreshedBy);

			// replaceExisting deletes existing column and table rows; otherwise they are marked
			// invalid, and the upsert paths below then update the rows that exist and insert the
			// rest. Columns are handled before tables in both modes.
			if (importRequest.replaceExisting) {
				deleteSystemTableColumn(sysId, sysEnvName, envId);
			} else {
				invalidateSystemEnvTableColumns(sysId, sysEnvName);
			}

			if (importRequest.replaceExisting) {
				deleteSystemTables(sysId, sysEnvName, envId);
			} else {
				invalidateSystemEnvTables(sysId, sysEnvName);
			}

			// A fresh repository connection replaces the closed source connection in the request,
			// so the writers below use it.
			con = ADSConnectionPool.getConnection();
			importRequest.connection = con;

			boolean stored = true;
			// Table rows for all three types are written before any column rows.
			if (importRequest.replaceExisting) {
				stored &= batchInsertSystemTables(importRequest, TABLE);
				stored &= batchInsertSystemTables(importRequest, VIEW);

				if ((synonyms != null) && (synonyms.size() > 0)) {
					importRequest.loadingSynonyms = true;

					stored &= batchInsertSystemTables(importRequest, SYNONYM);
				}
			} else {
				stored &= updateSystemTables(importRequest, TABLE);
				stored &= updateSystemTables(importRequest, VIEW);

				if ((synonyms != null) && (synonyms.size() > 0)) {
					importRequest.loadingSynonyms = true;

					stored &= updateSystemTables(importRequest, SYNONYM);
				}
			}

			if (importRequest.replaceExisting) {
				stored &= insertSystemTableColumns(importRequest, TABLE);
				stored &= insertSystemTableColumns(importRequest, VIEW);
				if ((synonyms != null) && (synonyms.size() > 0)) {
					importRequest.loadingSynonyms = true;

					stored &= insertSystemTableColumns(importRequest, SYNONYM);
				}
			} else {
				stored &= updateSystemTableColumns(importRequest, TABLE);
				stored &= updateSystemTableColumns(importRequest, VIEW);
				if ((synonyms != null) && (synonyms.size() > 0)) {
					importRequest.loadingSynonyms = true;

					stored &= updateSystemTableColumns(importRequest, SYNONYM);
				}
			}

			dataLoadState = stored;
		} catch (Exception ex) {
			logger.log(Priority.ERROR, "Error occured while insertSelectedTabs()", ex);
			throw new DaoException(ex.getMessage());
		} finally {
			ADSConnectionPool.release(con);
		}
		return dataLoadState;
	}

	/**
	 * Inserts one table-metadata row per name in the list chosen by tblType, as a single batch
	 * executed once. All rows share one timestamp, taken at the start. Any exception, including a
	 * batch failure, is logged and returns false, and the statement is released in every case.
	 */
	private static boolean batchInsertSystemTables(ImportRequest importRequest, String tblType) {
		Timestamp timeStamp = CommonDao.getDateTime();
		boolean isSynonym = false;
		PreparedStatement pstmt = null;
		Boolean dataloadstate = Boolean.valueOf(true);
		List objectNames = null;
		// An unknown tblType leaves objectNames null; the loop then fails and the method returns
		// false.
		if (tblType.equalsIgnoreCase("TABLE"))
			objectNames = importRequest.tableNames;
		else if (tblType.equalsIgnoreCase("VIEW"))
			objectNames = importRequest.viewNames;
		else if (tblType.equalsIgnoreCase("SYNONYM")) {
			isSynonym = importRequest.loadingSynonyms;
			objectNames = importRequest.synonyms;
		}
		Connection con = importRequest.connection;
		String refreshedBy = importRequest.refreshedBy;
		int sysId = importRequest.systemId;
		String sysEnvName = importRequest.systemEnvName;
		try {
			pstmt = con.prepareStatement(SqlQueryLoader.loadQuery("com.brivonix.systemmanager.dataloading.metadataloader.instsystblmetadatavalues"));

			String tableName = "";
			String comments = "";
			String active = "0";
			String insertOrder = "";
			String logicalTableName = "";
			for (int i = 0; i < objectNames.size(); i++) {
				tableName = "";
				// A synonym row is named owner.synonym and its logical name is the target
				// owner.table, for example APP.EMP_SYN with logical name HR.EMPLOYEES; plain
				// objects get an empty logical name.
				if (isSynonym) {
					SynonymEntry syno = (SynonymEntry) objectNames.get(i);
					tableName = syno.getOwnerName() + "." + syno.getSynonymName();
					logicalTableName = syno.getTableOwner() + "." + syno.getTableName();

				} else {
					tableName = (String) objectNames.get(i);
					logicalTableName = "";
				}
				int colCount = 1;
				// The system id and environment name each appear twice; positions 13 and 14 always
				// hold null and 1.
				pstmt.setInt(colCount++, sysId);
				pstmt.setString(colCount++, sysEnvName);
				pstmt.setInt(colCount++, sysId);
				pstmt.setString(colCount++, tableName);
				pstmt.setString(colCount++, sysEnvName);
				pstmt.setString(colCount++, comments);
				pstmt.setTimestamp(colCount++, timeStamp);
				pstmt.setString(colCount++, refreshedBy);
				pstmt.setTimestamp(colCount++, timeStamp);
				pstmt.setString(colCount++, refreshedBy);
				pstmt.setString(colCount++, active);
				pstmt.setString(colCount++, tblType);

				pstmt.setString(colCount++, null);
				pstmt.setInt(colCount++, 1);
				pstmt.setString(colCount++, logicalTableName);
				pstmt.setString(colCount++, insertOrder);

				pstmt.addBatch();
				// All 16 positions are set for every row. Clearing after addBatch keeps the next
				// row from reusing a value.
				pstmt.clearParameters();
			}
			pstmt.executeBatch();
		} catch (BatchUpdateException e) {
			logger.log(Priority.ERROR, "Error Occured while saving SYSTEM_TABLE_METADATA Using Batch Update", e);
			dataloadstate = Boolean.valueOf(false);
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured during saving SYSTEM_TABLE_METADATA" + e.getMessage(), e);
			dataloadstate = Boolean.valueOf(false);
		} finally {
			ADSConnectionPool.release(pstmt);
		}
		return dataloadstate.booleanValue();
	}

	/**
	 * Upserts table-metadata rows: each name is looked up by system id, environment name and table
	 * name. An existing row gets a 7-value update that restamps it and rewrites its type, a
	 * missing one the same 16-value insert as batchInsertSystemTables. The update batch is
	 * executed before the insert batch, and any exception returns false.
	 */
	private static boolean updateSystemTables(ImportRequest importRequest, String tblType) {
		Timestamp timeStamp = CommonDao.getDateTime();
		Boolean dataloadstate = Boolean.valueOf(true);
		Connection con = importRequest.connection;
		String refreshedBy = importRequest.refreshedBy;
		int sysId = importRequest.systemId;
		String sysEnvName = importRequest.systemEnvName;
		List objectNames = null;
		boolean isSynonyn = false;
		if (tblType.equalsIgnoreCase("TABLE"))
			objectNames = importRequest.tableNames;
		else if (tblType.equalsIgnoreCase("VIEW"))
			objectNames = importRequest.viewNames;
		else if (tblType.equalsIgnoreCase("SYNONYM")) {
			isSynonyn = importRequest.loadingSynonyms;
			objectNames = importRequest.synonyms;
		}
		PreparedStatement pstSelect = null;
		PreparedStatement pstUpdate = null;
		ResultSet rsSelect = null;
		PreparedStatement pstInsert = null;
		String logicalTableName = "";
		try {
			pstSelect = con.prepareStatement(SqlQueryLoader.loadQuery("com.brivonix.systemmanager.dataloading.metadataloader.sltallsystblmtdtwhrsidtname"));

			pstUpdate = con.prepareStatement(SqlQueryLoader.loadQuery("com.brivonix.systemmanager.dataloading.metadataloader.updtsystblmetadata"));

			pstInsert = con.prepareStatement(SqlQueryLoader.loadQuery("com.brivonix.systemmanager.dataloading.metadataloader.instsystblmetadatavalues"));

			String tableName = "";
			String comments = "";
			String active = "0";
			for (int i = 0; i < objectNames.size(); i++) {
				tableName = "";
				// logicalTableName is set only for synonyms; for a plain list it keeps its initial
				// empty string.
				if (isSynonyn) {
					SynonymEntry syno = (SynonymEntry) objectNames.get(i);
					tableName = syno.getOwnerName() + "." + syno.getSynonymName();
					logicalTableName = syno.getTableOwner() + "." + syno.getTableName();

				} else {
					tableName = (String) objectNames.get(i);
				}
				int colCount = 1;
				pstSelect.setInt(colCount++, sysId);
				pstSelect.setString(colCount++, sysEnvName);
				pstSelect.setString(colCount++, tableName);
				// Each lookup is a separate query, and only whether a row exists is used.
				rsSelect = pstSelect.executeQuery();

				if (rsSelect.next()) {
					colCount = 1;
					// active is bound as the string 0 for updated and inserted rows alike.
					pstUpdate.setTimestamp(colCount++, timeStamp);
					pstUpdate.setString(colCount++, refreshedBy);
					pstUpdate.setString(colCount++, active);
					pstUpdate.setString(colCount++, tblType);
					pstUpdate.setInt(colCount++, sysId);
					pstUpdate.setString(colCount++, sysEnvName);
					pstUpdate.setString(colCount++, tableName);
					pstUpdate.addBatch();

					pstUpdate.clearParameters();
				} else {
					colCount = 1;
					pstInsert.setInt(colCount++, sysId);
					pstInsert.setString(colCount++, sysEnvName);
					pstInsert.setInt(colCount++, sysId);
					pstInsert.setString(colCount++, tableName);
					pstInsert.setString(colCount++, sysEnvName);
					pstInsert.setString(colCount++, comments);
					pstInsert.setTimestamp(colCount++, timeStamp);
					pstInsert.setString(colCount++, refreshedBy);
					pstInsert.setTimestamp(colCount++, timeStamp);
					pstInsert.setString(colCount++, refreshedBy);
					pstInsert.setString(colCount++, active);
					pstInsert.setString(colCount++, tblType);

					pstInsert.setString(colCount++, null);
					pstInsert.setInt(colCount++, 1);
					pstInsert.setString(colCount++, logicalTableName);
					// The last position is null here, where the batch insert path binds an empty
					// string.
					pstInsert.setString(colCount++, null);

					pstInsert.addBatch();

					pstInsert.clearParameters();
				}

			}

			pstUpdate.executeBatch();
			pstInsert.executeBatch();
		} catch (BatchUpdateException e) {
			logger.log(Priority.ERROR, "Exception Occured during updating SYSTEM_TABLE_METADATA" + e.getMessage(), e);
			dataloadstate = Boolean.valueOf(false);
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured during updating SYSTEM_TABLE_METADATA" + e.getMessage(), e);
			dataloadstate = Boolean.valueOf(false);
		} finally {
			ADSConnectionPool.release(pstSelect);
			ADSConnectionPool.release(pstUpdate);

			ADSConnectionPool.release(rsSelect, pstInsert);
		}
		return dataloadstate.booleanValue();
	}

	/**
	 * Updates one table row from a Hashtable keyed by metadata column names, using the SET list
	 * built by buildUpdateSystemEnvTableMetaDataQuery. A blank TABLE_NAME is rejected with a
	 * REMARKS entry before any statement is prepared. Failures are logged, written to REMARKS and
	 * returned as false.
	 */
	private static boolean updateSystemTableRow(Hashtable table, String sysId, String systemEnv, String refreshedBy, Connection con, String object, List metadataColumns) {
		Timestamp timeStamp = CommonDao.getDateTime();
		PreparedStatement pstmt = null;
		boolean dataloadstate = true;

		String TABLE_NAME = (String) table.get("TABLE_NAME");
		if (TABLE_NAME.trim().equalsIgnoreCase("")) {
			table.put("REMARKS", "TABLE_NAME SHOULD NOT BE EMPTY");
			return false;
		}
		try {
			String active = "0";
			int update_colcount = 1;
			// Binding must follow the builder's order: four fixed values, then each optional
			// column present in metadataColumns in the order tested below, then system id,
			// environment and table name. With [TABLE_COMMENTS, FILE_TYPE], comments take position
			// 5, file type 6, and the key values 7 to 9.
			String query = DatabaseUtil.buildUpdateSystemEnvTableMetaDataQuery(metadataColumns);
			pstmt = con.prepareStatement(query);
			pstmt.setTimestamp(update_colcount++, timeStamp);
			pstmt.setString(update_colcount++, refreshedBy);
			pstmt.setString(update_colcount++, active);
			pstmt.setString(update_colcount++, object);

			if (metadataColumns.contains("TABLE_DEF")) {
				pstmt.setString(update_colcount++, (String) table.get("TABLE_DEF"));
			}

			if (metadataColumns.contains("TABLE_COMMENTS")) {
				pstmt.setString(update_colcount++, (String) table.get("TABLE_COMMENTS"));
			}
			if (metadataColumns.contains("LOGICAL_TABLE_NAME")) {
				pstmt.setString(update_colcount++, (String) table.get("LOGICAL_TABLE_NAME"));
			}

			if (metadataColumns.contains("TABLE_USER_DEFINITION1")) {
				pstmt.setString(update_colcount++, (String) table.get("TABLE_USER_DEFINITION1"));
			}

			if (metadataColumns.contains("TABLE_USER_DEFINITION2")) {
				pstmt.setString(update_colcount++, (String) table.get("TABLE_USER_DEFINITION2"));
			}

			if (metadataColumns.contains("TABLE_USER_DEFINITION3")) {
				pstmt.setString(update_colcount++, (String) table.get("TABLE_USER_DEFINITION3"));
			}

			if (metadataColumns.contains("TABLE_USER_DEFINITION4")) {
				pstmt.setString(update_colcount++, (String) table.get("TABLE_USER_DEFINITION4"));
			}

			if (metadataColumns.contains("TABLE_USER_DEFINITION5")) {
				pstmt.setString(update_colcount++, (String) table.get("TABLE_USER_DEFINITION5"));
			}

			if (metadataColumns.contains("TABLE_USED_IN_GAP_ANALYTSIS")) {
				// Gap-analysis values are normalised: 1.0, yes, 1, y and t, in any case, become Y;
				// anything else, including a missing value read as empty, becomes N.
				String gapColValue = table.get("TABLE_USED_IN_GAP_ANALYTSIS") == null ? "" : table.get("TABLE_USED_IN_GAP_ANALYTSIS").toString();
				if ((gapColValue.equalsIgnoreCase("1.0")) || (gapColValue.equalsIgnoreCase("yes")) || (gapColValue.equalsIgnoreCase("1")) || (gapColValue.equalsIgnoreCase("y")) || (gapColValue.equalsIgnoreCase("t")))
					pstmt.setString(update_colcount, "Y");
				else
					pstmt.setString(update_colcount, "N");
				update_colcount++;
			}

			if (metadataColumns.contains("TABLE_USER_DEFINITION6")) {
				pstmt.setString(update_colcount++, (String) table.get("TABLE_USER_DEFINITION6"));
			}

			if (metadataColumns.contains("TABLE_USER_DEFINITION7")) {
				pstmt.setString(update_colcount++, (String) table.get("TABLE_USER_DEFINITION7"));
			}

			if (metadataColumns.contains("TABLE_USER_DEFINITION8")) {
				pstmt.setString(update_colcount++, (String) table.get("TABLE_USER_DEFINITION8"));
			}

			if (metadataColumns.contains("TABLE_USER_DEFINITION9")) {
				pstmt.setString(update_colcount++, (String) table.get("TABLE_USER_DEFINITION9"));
			}

			if (metadataColumns.contains("TABLE_USER_DEFINITION10")) {
				pstmt.setString(update_colcount++, (String) table.get("TABLE_USER_DEFINITION10"));
			}

			if (metadataColumns.contains("FILE_TYPE")) {
				pstmt.setString(update_colcount++, (String) table.get("FILE_TYPE"));
			}

			if (metadataColumns.contains("TABLE_CLASS")) {
				pstmt.setString(update_colcount++, (String) table.get("TABLE_CLASS"));
			}

			if (metadataColumns.contains("TABLE_ALIAS")) {
				pstmt.setString(update_colcount++, (String) table.get("TABLE_ALIAS"));
			}

			pstmt.setInt(update_colcount++, Integer.parseInt(sysId));
			pstmt.setString(update_colcount++, systemEnv);
			pstmt.setString(update_colcount, TABLE_NAME);

			int updateResp = pstmt.executeUpdate();

			// A workflow UPDATED action is recorded only when a row changed and the caller
			// supplied STM_ID, which updateRInsertIntoSystemMetaData puts there.
			if (updateResp > 0) {
				if (table.containsKey("STM_ID")) {
					WorkflowActionHelper actionHelper = new WorkflowActionHelper();
					int stmId = Integer.parseInt((String) table.get("STM_ID"));
					actionHelper.recordAction(Integer.valueOf(stmId), Integer.parseInt(AMMObjectTypes.SM_TABLE_ID), WorkflowNode.ActionPerformed.UPDATED, con, true);
				}
			}
		} catch (SQLException e) {
			dataloadstate = false;
			logger.log(Priority.ERROR, "Exception Occured during saving SYSTEM_TABLE_METADATA" + e.getMessage(), e);
			// An SQL error replaces REMARKS, while other errors append to any text already there.
			table.put("REMARKS", e.getMessage());
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured during saving SYSTEM_TABLE_METADATA" + e.getMessage(), e);
			String remarks = (String) table.get("REMARKS");
			if (remarks == null) {
				remarks = "";
			}
			table.put("REMARKS", remarks + " " + e.getMessage());
			dataloadstate = false;
		} finally {
			// STM_ID is removed whatever the outcome, so the caller's row does not keep the key it
			// was given for this call.
			if (table.containsKey("STM_ID")) {
				table.remove("STM_ID");
			}
			ADSConnectionPool.release(pstmt);
		}
		return dataloadstate;
	}

	/**
	 * Inserts every column of every listed object as one batch of 40-value rows. Column lists come
	 * from the map for tblType under the name the list yields, and currentTableName is updated as
	 * each object is reached. Empty statistics fields are written as empty strings, and the list
	 * index becomes the insert order, starting at 0.
	 */
	private static boolean insertSystemTableColumns(ImportRequest importRequest, String tblType) {
		Timestamp timeStamp = CommonDao.getDateTime();
		PreparedStatement pstmt = null;
		boolean dataloadstate = true;
		Connection con = importRequest.connection;
		boolean isSynonym = false;
		List objectNames = null;
		Map colMap = null;
		if (tblType.equalsIgnoreCase("TABLE")) {
			objectNames = importRequest.tableNames;
			colMap = importRequest.tableColumns;
		} else if (tblType.equalsIgnoreCase("VIEW")) {
			objectNames = importRequest.viewNames;
			colMap = importRequest.viewColumns;
		} else if (tblType.equalsIgnoreCase("SYNONYM")) {
			objectNames = importRequest.synonyms;
			colMap = importRequest.synonymColumns;
			isSynonym = importRequest.loadingSynonyms;
		}
		try {
			pstmt = con.prepareStatement(SqlQueryLoader.loadQuery("com.brivonix.systemmanager.dataloading.metadataloader.instsystblmetadatallvalues"));

			int sysId = importRequest.systemId;
			String sysEnvName = importRequest.systemEnvName;
			String tableName = "";
			for (int i = 0; i < objectNames.size(); i++) {
				if (isSynonym) {
					SynonymEntry syno = (SynonymEntry) objectNames.get(i);
					tableName = syno.getOwnerName() + "." + syno.getSynonymName();
				} else {
					tableName = (String) objectNames.get(i);
				}
				// A name with no entry in the column map gives a null list; the loop then fails
				// and the method returns false.
				List columns = (List) colMap.get(tableName);
				importRequest.currentTableName = tableName;
				int colCount;
				for (int colIndex = 0; colIndex < columns.size(); colIndex++) {
					colCount = 1;
					ColumnMetadata column = (ColumnMetadata) columns.get(colIndex);
					String columnName = column.columnName;
					String datatype = column.dataType;
					String precision = column.precision;
					// Numbers become strings by concatenation, so a length of 255 is written as
					// 255 and a scale of 0 as 0.
					String length = column.length + "";
					String scale = column.scale + "";
					boolean nullable = column.nullable;
					String identFlag = column.identityFlag;
					String defaultValue = column.defaultValue;
					String fkTable = column.foreignKeyTable;
					String fkColumn = column.foreignKeyColumn;
					String foreignKey = column.foreignKeyFlag;
					String comments = column.comments;
					String definition = column.definition;
					String primaryKey = column.primaryKeyFlag;
					String refreshedBy = importRequest.refreshedBy;
					String nullableVal = "";

					if (nullable)
						nullableVal = "Y";
					else {
						nullableVal = "N";
					}
					String columnUsed = "N";
					String minValues = "";
					String maxValues = "";
					String percentNullVal = "";
					pstmt.setInt(colCount++, sysId);
					pstmt.setString(colCount++, sysEnvName);
					pstmt.setString(colCount++, tableName);
					// The table name is bound twice, as the system id and environment name are
					// further on.
					pstmt.setString(colCount++, tableName);
					pstmt.setString(colCount++, columnName);
					pstmt.setString(colCount++, datatype);
					pstmt.setString(colCount++, precision);
					pstmt.setString(colCount++, length);
					pstmt.setString(colCount++, minValues);
					pstmt.setString(colCount++, maxValues);
					pstmt.setString(colCount++, identFlag);
					pstmt.setInt(colCount++, sysId);
					pstmt.setString(colCount++, sysEnvName);
					pstmt.setString(colCount++, percentNullVal);
					pstmt.setTimestamp(colCount++, timeStamp);
					pstmt.setString(colCount++, refreshedBy);
					pstmt.setTimestamp(colCount++, timeStamp);
					pstmt.setString(colCount++, refreshedBy);
					pstmt.setString(colCount++, nullableVal);
					pstmt.setString(colCount++, "");
					pstmt.setString(colCount++, "");
					pstmt.setString(colCount++, "");
					pstmt.setString(colCount++, scale);
					pstmt.setString(colCount++, primaryKey);
					pstmt.setString(colCount++, columnUsed);
					pstmt.setString(colCount++, foreignKey);
					pstmt.setString(colCount++, fkTable);
					pstmt.setString(colCount++, fkColumn);
					pstmt.setString(colCount++, comments);
					pstmt.setString(colCount++, definition);
					pstmt.setString(colCount++, "N");
					pstmt.setString(colCount++, null);
					pstmt.setInt(colCount++, 1);
					pstmt.setInt(colCount++, colIndex);
					pstmt.setString(colCount++, defaultValue);

					pstmt.setString(colCount++, "");
					pstmt.setString(colCount++, "");
					pstmt.setString(colCount++, "");
					pstmt.setString(colCount++, "");
					pstmt.setString(colCount++, "");

					pstmt.addBatch();
					pstmt.clearParameters();
				}

			}
			pstmt.executeBatch();
		} catch (BatchUpdateException e) {
			logger.log(Priority.ERROR, "Exception Occured during SYSTEM_TABLE_COLUMNS_METADATA" + e.getMessage(), e);
			dataloadstate = false;
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured during SYSTEM_TABLE_COLUMNS_METADATA" + e.getMessage(), e);
			dataloadstate = false;
		} finally {
			ADSConnectionPool.release(pstmt);
		}
		return dataloadstate;
	}

	/**
	 * Upserts column rows: each column is looked up by system id, environment, table and column
	 * name. A match gets a 17-value update, a miss the same 40-value insert used by
	 * insertSystemTableColumns, and an object whose column list is empty has its table row marked
	 * invalid instead. Batches run update, insert, then invalidation; SQL errors return false,
	 * while other exceptions are not caught here.
	 */
	private static boolean updateSystemTableColumns(ImportRequest importRequest, String tblType) {
		Timestamp timeStamp = CommonDao.getDateTime();
		PreparedStatement pstSelect = null;
		PreparedStatement pstUpdate = null;
		PreparedStatement pstInsert = null;
		PreparedStatement pstDelete = null;
		ResultSet rsSelect = null;
		boolean dataloadstate = true;
		boolean isSynonym = false;
		List objectNames = null;
		Map colMap = null;
		Connection con = importRequest.connection;

		if (tblType.equalsIgnoreCase("TABLE")) {
			objectNames = importRequest.tableNames;
			colMap = importRequest.tableColumns;
		} else if (tblType.equalsIgnoreCase("VIEW")) {
			objectNames = importRequest.viewNames;
			colMap = importRequest.viewColumns;
		} else if (tblType.equalsIgnoreCase("SYNONYM")) {
			isSynonym = importRequest.loadingSynonyms;
			objectNames = importRequest.synonyms;
			colMap = importRequest.synonymColumns;
		}
		try {
			pstSelect = con.prepareStatement(SqlQueryLoader.loadQuery("com.brivonix.systemmanager.dataloading.metadataloader.sltallsystblcolmeatada"));

			pstUpdate = con.prepareStatement(SqlQueryLoader.loadQuery("com.brivonix.systemmanager.dataloading.metadataloader.updtallsystblmetadata"));

			pstInsert = con.prepareStatement(SqlQueryLoader.loadQuery("com.brivonix.systemmanager.dataloading.metadataloader.instsystblmetadatallvalues"));

			// This statement is written inline rather than loaded, and sets valid to 0 for one
			// table name.
			pstDelete = con.prepareStatement("UPDATE SYSTEM_TABLE_METADATA SET valid = 0 WHERE system_id = ? AND system_env_name = ? AND table_name = ?");

			int sysId = importRequest.systemId;
			String sysEnvName = importRequest.systemEnvName;
			String tableName = "";
			for (int i = 0; i < objectNames.size(); i++) {
				if (isSynonym) {
					SynonymEntry syno = (SynonymEntry) objectNames.get(i);
					tableName = syno.getOwnerName() + "." + syno.getSynonymName();
				} else {
					tableName = (String) objectNames.get(i);
				}
				List columns = (List) colMap.get(tableName);
				importRequest.currentTableName = tableName;

				// An empty column list marks the table invalid instead of touching any column row.
				if (columns.size() > 0) {
					for (int columnIndex = 0; columnIndex < columns.size(); columnIndex++) {
						ColumnMetadata column = (ColumnMetadata) columns.get(columnIndex);
						String columnName = column.columnName;
						String datatype = column.dataType;
						String precision = column.precision;
						String length = column.length + "";
						String scale = column.scale + "";
						boolean nullable = column.nullable;
						String defaultValue = column.defaultValue;
						String refreshedBy = importRequest.refreshedBy;
						String currentTable = importRequest.currentTableName;

						int colCount = 1;

						pstSelect.setInt(colCount++, sysId);
						pstSelect.setString(colCount++, sysEnvName);
						pstSelect.setString(colCount++, currentTable);
						pstSelect.setString(colCount++, columnName);
						rsSelect = pstSelect.executeQuery();

						// Only presence is tested; the written values come from the freshly read
						// column, not from the stored row.
						if (rsSelect.next()) {
							String comments = column.comments;
							String primaryKey = column.primaryKeyFlag;
							String fkColumn = column.foreignKeyColumn;
							String fkTable = column.foreignKeyTable;
							String foreignKey = column.foreignKeyFlag;

							refreshedBy = importRequest.refreshedBy;

							String nullableVal = "";
							if (nullable)
								nullableVal = "Y";
							else {
								nullableVal = "N";
							}
							colCount = 1;
							pstUpdate.setString(colCount++, datatype);
							pstUpdate.setString(colCount++, precision);
							pstUpdate.setString(colCount++, length);
							pstUpdate.setString(colCount++, comments);
							pstUpdate.setString(colCount++, primaryKey);
							pstUpdate.setString(colCount++, fkColumn);
							pstUpdate.setString(colCount++, fkTable);
							pstUpdate.setString(colCount++, foreignKey);
							pstUpdate.setString(colCount++, nullableVal);
							pstUpdate.setTimestamp(colCount++, timeStamp);
							pstUpdate.setString(colCount++, refreshedBy);
							pstUpdate.setString(colCount++, defaultValue);
							pstUpdate.setString(colCount++, scale);

							pstUpdate.setInt(colCount++, sysId);
							pstUpdate.setString(colCount++, sysEnvName);
							pstUpdate.setString(colCount++, tableName);
							pstUpdate.setString(colCount++, columnName);
							pstUpdate.addBatch();
							pstUpdate.clearParameters();
						} else {
							// New columns from this path get identity flag N and an empty data
							// domain.
							String identityFlag = "N";
							String dataDomain = "";
							String minValues = "";
							String percentNull = "";
							int active = 1;
							String comments = column.comments;
							String primaryKey = column.primaryKeyFlag;
							String foreignkeyTable = column.foreignKeyTable;
							String foreignkeyColumn = column.foreignKeyColumn;
							String foreignKey = column.foreignKeyFlag;
							String defination = column.definition;
							String nullAble = "";

							if (nullable)
								nullAble = "Y";
							else {
								nullAble = "N";
							}
							colCount = 1;
							pstInsert.setInt(colCount++, sysId);
							pstInsert.setString(colCount++, sysEnvName);
							pstInsert.setString(colCount++, tableName);
							pstInsert.setString(colCount++, tableName);
							pstInsert.setString(colCount++, columnName);
							pstInsert.setString(colCount++, datatype);
							pstInsert.setString(colCount++, precision);
							pstInsert.setString(colCount++, length);
							pstInsert.setString(colCount++, dataDomain);
							pstInsert.setString(colCount++, minValues);

							pstInsert.setString(colCount++, identityFlag);
							pstInsert.setInt(colCount++, sysId);
							pstInsert.setString(colCount++, sysEnvName);
							pstInsert.setString(colCount++, percentNull);
							pstInsert.setTimestamp(colCount++, timeStamp);
							pstInsert.setString(colCount++, refreshedBy);
							pstInsert.setTimestamp(colCount++, timeStamp);
							pstInsert.setString(colCount++, refreshedBy);
							pstInsert.setString(colCount++, nullAble);
							pstInsert.setString(colCount++, "");
							pstInsert.setString(colCount++, "");

							pstInsert.setString(colCount++, "");
							pstInsert.setString(colCount++, scale);
							pstInsert.setString(colCount++, primaryKey);
							pstInsert.setString(colCount++, "N");
							pstInsert.setString(colCount++, foreignKey);
							pstInsert.setString(colCount++, foreignkeyTable);

							pstInsert.setString(colCount++, foreignkeyColumn);
							pstInsert.setString(colCount++, comments);
							pstInsert.setString(colCount++, defination);
							pstInsert.setString(colCount++, "N");
							pstInsert.setString(colCount++, null);
							pstInsert.setInt(colCount++, active);
							// The index in the column list becomes the insert order, so column
							// order follows the order the source metadata reported.
							pstInsert.setInt(colCount++, columnIndex);
							pstInsert.setString(colCount++, defaultValue);

							pstInsert.setString(colCount++, "");
							pstInsert.setString(colCount++, "");
							pstInsert.setString(colCount++, "");
							pstInsert.setString(colCount++, "");
							pstInsert.setString(colCount++, "");
							pstInsert.addBatch();
							pstInsert.clearParameters();
						}

					}

				} else {
					int colCount = 1;
					pstDelete.setInt(colCount++, sysId);
					pstDelete.setString(colCount++, sysEnvName);
					pstDelete.setString(colCount++, tableName);
					pstDelete.addBatch();
					pstDelete.clearParameters();
				}

			}

			pstUpdate.executeBatch();
			pstInsert.executeBatch();
			pstDelete.executeBatch();
		} catch (BatchUpdateException e) {
			logger.log(Priority.ERROR, "Exception Occured during saving SYSTEM_TABLE_METADATA" + e.getMessage(), e);
			dataloadstate = false;
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured during saving SYSTEM_TABLE_METADATA" + e.getMessage(), e);
			dataloadstate = false;
		} finally {
			ADSConnectionPool.release(pstSelect);
			ADSConnectionPool.release(pstUpdate);
			ADSConnectionPool.release(rsSelect, pstInsert);
			ADSConnectionPool.release(pstDelete);
		}
		return dataloadstate;
	}

	/**
	 * Stamps the connection environment record with the current time and user. Returns true when
	 * at least one row changed; a SQL error returns false, while a non-numeric system id throws
	 * NumberFormatException.
	 */
	public static boolean updatesystemloadingtime(String systemid, String systemEnvName, String updatedby) {
		Connection con = null;
		PreparedStatement pstmt = null;
		boolean resState = false;
		CommonDao commondao = new CommonDao();
		Timestamp currenttime = commondao.getDateTime();
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = con.prepareStatement(SqlQueryLoader.loadQuery("com.brivonix.systemmanager.dataloading.metadataloader.updtsysconenv"));
			pstmt.setTimestamp(1, currenttime);
			pstmt.setString(2, updatedby);
			pstmt.setString(3, systemEnvName);
			pstmt.setInt(4, Integer.parseInt(systemid));
			int res = pstmt.executeUpdate();
			if (res > 0)
				resState = true;
			else
				resState = false;
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured during Adding a new User", e);
			resState = false;
		} finally {
			ADSConnectionPool.release(null, pstmt, con);
		}
		return resState;
	}

	/**
	 * Reads the last load time and user for a system environment by column position: 1 system id,
	 * 2 environment, 3 time as text, 4 user. Returns null when no row matches or a SQL error
	 * occurs.
	 */
	public SystemLoad getSystemDetails(String systemId, String sysEnvName) {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			con = ADSConnectionPool.getConnection();
			pstmt = con.prepareStatement(SqlQueryLoader.loadQuery("com.brivonix.systemmanager.dataloading.metadataloader.sltsysdataldingwhrsiidename"));

			pstmt.setInt(1, Integer.parseInt(systemId));
			pstmt.setString(2, sysEnvName);
			rs = pstmt.executeQuery();
			SystemLoad sysLoad = new SystemLoad();
			if (rs != null && rs.next()) {
				int sysId = rs.getInt(1);
				String systemEnv = rs.getString(2);
				String lastModLoadTime = rs.getString(3);
				String updatedUser = rs.getString(4);

				sysLoad.setLastLoadingTime(lastModLoadTime);
				sysLoad.setUpdatedUser(updatedUser);
				sysLoad.setSystemId(sysId + "");
				sysLoad.setSystemEnv(systemEnv);
			} else {
				sysLoad = null;
			}
			return sysLoad;
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured during Adding a new User" + e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
		return null;
	}

	/**
	 * Lists the source objects available for loading, with the same Oracle split as
	 * loadSystemDetails; any failure is logged and null is returned, not an empty list.
	 */
	public List getAvailableTables(String sysId, String sysEnvName, String includeSynonymsParam) {
		List tables = null;
		Connection sysConnection = null;
		SystemConnectionDetails sysDetails = null;
		try {
			sysDetails = getSystemConnectionDetails(sysId, sysEnvName);

			sysConnection = getSystemConnection(sysId, sysEnvName);
			if ((sysDetails.databaseType == null) || (!sysDetails.databaseType.equalsIgnoreCase("oracle"))) {
				tables = getTableNames(sysConnection, sysDetails.databaseType, sysDetails.schema);
			} else
				tables = getOracleTables(sysConnection, sysDetails);
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception occured in getAvailableTables ", e);
		} finally {
			if (sysConnection != null)
				try {
					sysConnection.close();
				} catch (Exception sqlExcep) {
					sqlExcep.printStackTrace();
				}
		}
		return tables;
	}

	/**
	 * Lists views from the source: generic DatabaseMetaData for non-Oracle types, ALL_VIEWS for
	 * Oracle. Any failure, including a missing record or an unset database type, is logged and
	 * returns null.
	 */
	public List getAvailableViews(String sysId, String sysEnvName, String fileLocationWithFileNameForDirectConn) {
		List views = null;
		Connection sysConnection = null;
		SystemConnectionDetails sysDetails = getSystemConnectionDetails(sysId, sysEnvName);
		try {
			sysConnection = getSystemConnection(sysId, sysEnvName);
			if (!sysDetails.databaseType.equalsIgnoreCase("oracle"))
				views = getViewNames(sysConnection, sysDetails.databaseType, sysDetails.schema);
			else
				views = getOracleViews(sysConnection, sysDetails);
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception occured in getAvailableViews " + e);
		} finally {
			if (sysConnection != null)
				try {
					sysConnection.close();
				} catch (Exception e) {
				}
		}
		return views;
	}

	/**
	 * Lists stored table names, rewriting owner-qualified ones into display form by splitting at
	 * the last dot: HR.EMP_SYN with actual name HR.EMPLOYEES becomes EMP_SYN
	 * (HR)(HR.EMPLOYEES)(SYNONYM). Names without a dot are returned unchanged, and a SQL error
	 * returns whatever was collected.
	 */
	public List getExistingSynonyms(String sysId, String sysEnvName) {
		List viewNames = new ArrayList();
		Connection con = null;
		ResultSet rsSelect = null;
		PreparedStatement pstmt = null;
		try {
			con = ADSConnectionPool.getConnection();

			pstmt = con.prepareStatement(SqlQueryLoader.loadQuery("com.brivonix.systemmanager.dataloading.metadataloader.sltvldsystblmtdt"));

			pstmt.setInt(1, Integer.parseInt(sysId));
			pstmt.setString(2, sysEnvName);
			rsSelect = pstmt.executeQuery();
			while (rsSelect.next()) {
				String tableName = rsSelect.getString("TABLE_NAME");
				int dotindx = tableName.lastIndexOf(".");
				if (dotindx != -1) {
					String schemaName = tableName.substring(0, dotindx);
					String actualTableName = tableName.substring(dotindx + 1);
					tableName = actualTableName + " (" + schemaName + ")(" + rsSelect.getString("ACTUAL_TABLE_NAME") + ")(SYNONYM)";
				}
				viewNames.add(tableName);
			}
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured during getExistingSynonyms", e);
		} finally {
			ADSConnectionPool.release(rsSelect, pstmt, con);
		}
		return viewNames;
	}

	/**
	 * Splits at the last dot, so SALES.ORDERS becomes ORDERS (SALES) and A.B.C becomes C (A.B);
	 * names without a dot pass through.
	 */
	public List getExistingTables(String sysId, String sysEnvName) {
		List tableNames = new ArrayList();
		Connection con = null;
		ResultSet rsSelect = null;
		PreparedStatement pstmt = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = con.prepareStatement(SqlQueryLoader.loadQuery("com.brivonix.systemmanager.dataloading.metadataloader.sltvldsystblmtdtwhrsidnam"));

			pstmt.setInt(1, Integer.parseInt(sysId));
			pstmt.setString(2, sysEnvName);
			rsSelect = pstmt.executeQuery();
			while (rsSelect.next()) {
				String tableName = rsSelect.getString("TABLE_NAME");
				int dotindx = tableName.lastIndexOf(".");
				if (dotindx != -1) {
					String schemaName = tableName.substring(0, dotindx);
					String actualTableName = tableName.substring(dotindx + 1);
					tableName = actualTableName + " (" + schemaName + ")";
				}
				tableNames.add(tableName);
			}
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured during getExistingTables ", e);
		} finally {
			ADSConnectionPool.release(rsSelect, pstmt, con);
		}
		return tableNames;
	}

	/**
	 * Removes table-level data for an environment in a fixed order: key values, test-case data,
	 * table workflow actions, and finally the table rows. Returns true only if the final delete
	 * removed at least one row; any exception returns false, with the earlier steps left applied.
	 */
	public static boolean deleteSystemTables(String sysId, String sysEnvName, int envId) {
		Connection con = null;
		boolean dataloadState = false;
		ExtendableTestCaseService tcService = new ExtendableTestCaseService();
		PreparedStatement pstDelete = null;
		try {
			con = ADSConnectionPool.getConnection();

			DatabaseUtil.deleteEnvironmentKeyValues(Integer.parseInt(AMMObjectTypes.SM_TABLE_ID), sysId, sysEnvName, true);
			tcService.purgeEnvironment(sysId, sysEnvName);
			WorkflowActionHelper actionHelper = new WorkflowActionHelper();
			actionHelper.deleteTableActions(envId, con, false);

			// The final delete is keyed by system id, environment name and environment id.
			pstDelete = con.prepareStatement(SqlQueryLoader.loadQuery("com.brivonix.systemmanager.dataloading.metadataloader.dltsystblmtdtwhrsidename"));

			int colcount = 1;
			pstDelete.setInt(colcount++, Integer.parseInt(sysId));
			pstDelete.setString(colcount++, sysEnvName);
			pstDelete.setInt(colcount++, envId);
			int delResp = pstDelete.executeUpdate();
			if (delResp > 0) {
				dataloadState = true;
			}
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception occured during deleteSystemTables ", e);
			dataloadState = false;
		} finally {
			ADSConnectionPool.release(null, pstDelete, con);
		}
		return dataloadState;
	}

	/**
	 * Like deleteSystemTables but without an environment id: key values are found through their
	 * ids for the system and environment and deleted, then test-case data and table rows are
	 * removed. Workflow actions are not touched here.
	 */
	public static boolean deleteAllSystemTables(String sysId, String sysEnvName) {
		Connection con = null;
		boolean dataloadState = false;
		ExtendableTestCaseService tcService = new ExtendableTestCaseService();
		PreparedStatement pstDelete = null;
		try {
			con = ADSConnectionPool.getConnection();

			DataFileXsdExporter vdefCreator = new DataFileXsdExporter();
			List tableKeyValueIds = vdefCreator.getTableKeyValueIds(sysId, sysEnvName, con, true);
			KeyValueDao keyValueDao = new KeyValueDao();
			keyValueDao.deleteKeyValues(tableKeyValueIds, AMMObjectTypes.SM_TABLE_ID, con, true);

			tcService.purgeEnvironment(sysId, sysEnvName);
			pstDelete = con.prepareStatement(SqlQueryLoader.loadQuery("com.brivonix.systemmanager.dataloading.metadataloader.dltallsystblmtdtwhrsidename"));

			int colcount = 1;
			pstDelete.setInt(colcount++, Integer.parseInt(sysId));
			pstDelete.setString(colcount++, sysEnvName);
			int delResp = pstDelete.executeUpdate();
			if (delResp > 0) {
				dataloadState = true;
			}
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception occured during deleteAllSystemTables ", e);
			dataloadState = false;
		} finally {
			ADSConnectionPool.release(null, pstDelete, con);
		}
		return dataloadState;
	}

	/**
	 * Marks an environment's tables invalid rather than deleting them. Returns true when any row
	 * changed; an environment with no rows returns false without an error.
	 */
	public static boolean invalidateSystemEnvTables(String sysId, String sysEnvName) {
		Connection con = null;
		boolean loadstate = false;
		PreparedStatement pstDelete = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstDelete = con.prepareStatement(SqlQueryLoader.loadQuery("com.brivonix.systemmanager.dataloading.metadataloader.updtsystblmetsetvalidzero"));

			pstDelete.setInt(1, Integer.parseInt(sysId));
			pstDelete.setString(2, sysEnvName);
			int delResp = pstDelete.executeUpdate();
			if (delResp > 0) {
				loadstate = true;
			}
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured during invalidateSystemEnvTables", e);

			loadstate = false;
		} finally {
			ADSConnectionPool.release(null, pstDelete, con);
		}
		return loadstate;
	}

	/**
	 * Deletes column-level data for an environment: key values, indexes, code-set associations and
	 * workflow column actions first, then the column rows. The index and code-set helpers get this
	 * connection with extCon true, so they leave it open for the steps that follow; their
	 * RequestStatus results are not checked, so the delete still runs after a helper failure.
	 */
	public static boolean deleteSystemTableColumn(String sysId, String sysEnvName, int envId) {
		boolean dataloadState = false;
		Connection con = null;
		PreparedStatement pstUpdate = null;
		try {
			con = ADSConnectionPool.getConnection();

			DatabaseUtil.deleteEnvironmentKeyValues(Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID), sysId, sysEnvName, false);
			deleteAllIndexesForTablesByEnv(envId, con, true);
			deleteAllCodeSetAsscoicationsByEnv(envId, con, true);

			WorkflowActionHelper actionHelper = new WorkflowActionHelper();
			actionHelper.deleteColumnActions(envId, con, false);

			pstUpdate = con.prepareStatement(SqlQueryLoader.loadQuery("com.brivonix.systemmanager.dataloading.metadataloader.dltsystblcolmtdtwhrsid"));

			int colcount = 1;
			pstUpdate.setInt(colcount++, Integer.parseInt(sysId));
			pstUpdate.setString(colcount++, sysEnvName);
			pstUpdate.setInt(colcount++, envId);

			int delResp = pstUpdate.executeUpdate();
			if (delResp > 0) {
				dataloadState = true;
			}
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured during deleteSystemTableColumn ", e);
			dataloadState = false;
		} finally {
			ADSConnectionPool.release(null, pstUpdate, con);
		}
		return dataloadState;
	}

	/**
	 * With a connection and extCon true, the caller keeps ownership and only the statement is
	 * released here; otherwise a pooled connection is taken and released. Index rows for the
	 * environment's columns are deleted first, then orphaned index rows. Success is reported only
	 * when both deletes ran; an exception fills the message and a stack-trace description instead.
	 */
	public static RequestStatus deleteAllIndexesForTablesByEnv(int envId, Connection con, boolean extCon) {
		RequestStatus reqStatus = new RequestStatus();
		PreparedStatement pstmt = null;
		try {
			if ((!extCon) || (con == null)) {
				con = ADSConnectionPool.getConnection();
				extCon = false;
			}
			pstmt = con.prepareStatement(SqlQueryLoader.loadQuery("com.ads.sm.dao.indexdao.deletecolumnindexesbyenvid"));
			pstmt.setString(1, AMMObjectTypes.SM_INDEX_ID);
			pstmt.setString(2, AMMObjectTypes.SM_COLUMN_ID);
			pstmt.setInt(3, envId);

			pstmt.executeUpdate();

			pstmt = con.prepareStatement(SqlQueryLoader.loadQuery("com.brivonix.systemmanager.util.systemenvironmentdao.deleteorphanindexes"));

			pstmt.setString(1, AMMObjectTypes.SM_INDEX_ID);
			pstmt.setString(2, AMMObjectTypes.SM_COLUMN_ID);
			pstmt.setString(3, "INDEX");

			pstmt.executeUpdate();

			reqStatus.setRequestSuccess(true);
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured during deleteAllIndexesForTablesByEnv ", e);
			reqStatus.setStatusMessage(e.getMessage());
			reqStatus.setStatusDescription(ApplicationUtil.printStackTrace(e.getStackTrace()));
		} finally {
			ADSConnectionPool.release(pstmt);
			if (!extCon)
				ADSConnectionPool.release(con);
		}
		return reqStatus;
	}

	/**
	 * Same connection rule as deleteAllIndexesForTablesByEnv; removes code-set configuration tied
	 * to the environment's columns with one statement.
	 */
	public static RequestStatus deleteAllCodeSetAsscoicationsByEnv(int envId, Connection con, boolean extCon) {
		RequestStatus reqStatus = new RequestStatus();
		PreparedStatement pstmt = null;
		try {
			if ((!extCon) || (con == null)) {
				con = ADSConnectionPool.getConnection();
				extCon = false;
			}
			pstmt = con.prepareStatement(SqlQueryLoader.loadQuery("com.ads.configurations.dao.configurationdao.deletecodesetconfigurationByEnvId"));
			pstmt.setString(1, AMMObjectTypes.SM_COLUMN_ID);
			pstmt.setInt(2, envId);
			pstmt.executeUpdate();

			reqStatus.setRequestSuccess(true);
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured during deleteSystemTableColumn ", e);
			reqStatus.setStatusMessage(e.getMessage());
			reqStatus.setStatusDescription(ApplicationUtil.printStackTrace(e.getStackTrace()));
		} finally {
			ADSConnectionPool.release(pstmt);
			if (!extCon)
				ADSConnectionPool.release(con);
		}
		return reqStatus;
	}

	/**
	 * Same connection rule; removes code-set configuration for the environment's columns selected
	 * by the loaded query.
	 */
	public static RequestStatus deleteInvalidColCodeSetAsscoicationsByEnv(int envId, Connection con, boolean extCon) {
		RequestStatus reqStatus = new RequestStatus();
		PreparedStatement pstmt = null;
		try {
			if ((!extCon) || (con == null)) {
				con = ADSConnectionPool.getConnection();
				extCon = false;
			}
			pstmt = con.prepareStatement(SqlQueryLoader.loadQuery("com.ads.configurations.dao.configurationdao.deleteinvalidcolcodesetconfigbyenvid"));
			pstmt.setString(1, AMMObjectTypes.SM_COLUMN_ID);
			pstmt.setInt(2, envId);
			pstmt.executeUpdate();

			reqStatus.setRequestSuccess(true);
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured during deleteInvalidColCodeSetAsscoicationsByEnv ", e);
			reqStatus.setStatusMessage(e.getMessage());
			reqStatus.setStatusDescription(ApplicationUtil.printStackTrace(e.getStackTrace()));
		} finally {
			ADSConnectionPool.release(pstmt);
			if (!extCon)
				ADSConnectionPool.release(con);
		}
		return reqStatus;
	}

	/**
	 * Column counterpart of deleteAllSystemTables: key values for the columns, found by id, are
	 * deleted first, then every column row for the system and environment. True only when rows
	 * were deleted.
	 */
	public static boolean deleteAllSystemTableColumns(String sysId, String sysEnvName) {
		boolean dataloadState = false;
		Connection con = null;
		PreparedStatement pstUpdate = null;
		try {
			con = ADSConnectionPool.getConnection();

			DataFileXsdExporter vdefCreator = new DataFileXsdExporter();
			List columnKeyValueIds = vdefCreator.getColumnKeyValueIds(sysId, sysEnvName, con, true);
			KeyValueDao keyValueDao = new KeyValueDao();
			keyValueDao.deleteKeyValues(columnKeyValueIds, AMMObjectTypes.SM_COLUMN_ID, con, true);
			pstUpdate = con.prepareStatement(SqlQueryLoader.loadQuery("com.brivonix.systemmanager.dataloading.metadataloader.dltallsystblcolmtdtwhrsid"));

			int colcount = 1;
			pstUpdate.setInt(colcount++, Integer.parseInt(sysId));
			pstUpdate.setString(colcount++, sysEnvName);
			int delResp = pstUpdate.executeUpdate();
			if (delResp > 0) {
				dataloadState = true;
			}
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured during deleteAllSystemTableColumns ", e);
			dataloadState = false;
		} finally {
			ADSConnectionPool.release(null, pstUpdate, con);
		}
		return dataloadState;
	}

	/**
	 * Marks an environment's column rows invalid; true when any row changed.
	 */
	public static boolean invalidateSystemEnvTableColumns(String sysId, String sysEnvName) {
		boolean dataloadState = false;
		Connection con = null;
		PreparedStatement pstUpdate = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstUpdate = con.prepareStatement(SqlQueryLoader.loadQuery("com.brivonix.systemmanager.dataloading.metadataloader.updtsystblcolmtdtsetvalidzero"));

			int colcount = 1;
			pstUpdate.setInt(colcount++, Integer.parseInt(sysId));
			pstUpdate.setString(colcount++, sysEnvName);
			int delResp = pstUpdate.executeUpdate();
			if (delResp > 0) {
				dataloadState = true;
			}
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured during invalidateSystemEnvTableColumns ", e);
			dataloadState = false;
		} finally {
			ADSConnectionPool.release(null, pstUpdate, con);
		}
		return dataloadState;
	}

	/**
	 * Lists Oracle views from ALL_VIEWS, excluding a fixed list of owners and, when a schema is
	 * stored, keeping only that owner. Each entry reads VIEW (OWNER)(VIEW). Errors are logged and
	 * the views read so far are returned.
	 */
	private static List getOracleViews(Connection connection, SystemConnectionDetails connDetails) {
		List<String> allViews = new ArrayList();

		Statement stmt = null;
		ResultSet rs = null;
		try {
			stmt = connection.createStatement();
			String sysName = connDetails.userName;
			if (sysName != null) {
				sysName = sysName.toUpperCase();
			}
			String schemaName = connDetails.schema;
			if ((schemaName != null) && (schemaName.trim().length() > 0)) {
				schemaName = schemaName.toUpperCase();
			}

			String query = "SELECT OWNER, VIEW_NAME FROM ALL_VIEWS WHERE OWNER NOT IN ('SYSTEM','SYS','ANONYMOUS','CTXSYS','DBSNMP','LBACSYS','MDSYS','OLAPSYS','ORDPLUGINS','ORDSYS','OUTLN','SCOTT','WKSYS','WMSYS','XDB','PERFSTAT','APEX_PUBLIC_USER','APEX_030200','BI', 'DIP','DMSYS','EXFSYS','HR','IX','LBACSYS','MDDATA','MDSYS','MGMT_VIEW','ODM','ODM_MTR','OE','OLAPSYS','ORACLE_OCM','ORDDATA','ORDPLUGINS','ORDSYS','OUTLN','PM','SCOTT','SH','SI_INFORMTN_SCHEMA', 'SPATIAL_CSW_ADMIN_USR','SPATIAL_WFS_ADMIN_USR','SYS','SYSMAN','SYSTEM','TRACESRV','MTSSYS','OASPUBLIC','OLAPSYS','OWBSYS','OWBSYS_AUDIT','WEBSYS','WK_PROXY','WKSYS','WK_TEST','WMSYS', 'XDB','OSE$HTTP$ADMIN','AURORA$JIS$UTILITY$','AURORA$ORB$UNAUTHENTICATED','ANONYMOUS','CTXSYS','DBSNMP','EXFSYS','LBACSYS','MDSYS','MGMT_VIEW','OLAPSYS','OWBSYS','ORDPLUGINS', 'ORDSYS','OUTLN','SI_INFORMTN_SCHEMA','SYS','SYSMAN','SYSTEM','TSMSYS','WK_TEST','WKSYS','WKPROXY','WMSYS','XDB','APEX_PUBLIC_USER','DIP','FLOWS_30000','FLOWS_FILES','MDDATA','ORACLE_OCM', 'SPATIAL_CSW_ADMIN_USR','SPATIAL_WFS_ADMIN_USR','XS$NULL','BI','HR','OE','PM','IX','SH,FLOWS_020200','FLOWS_030100','FLOWS_010500','FLOWS_010600','FLOWS_020000','FLOWS_020200','FLOWS_030000', 'APEX_400000','PUBLIC','APEX_040100','FLOWS_020100')";
			if ((schemaName != null) && (schemaName.trim().length() > 0)) {
				// The schema is upper-cased and its quotes doubled before it is placed in the
				// text, so a stored o'neil becomes 'O''NEIL'.
				query = query + " AND OWNER = '" + schemaName.replace("'", "''") + "'";
			}

			rs = stmt.executeQuery(query);

			while (rs.next())
				allViews.add(rs.getString("VIEW_NAME") + " (" + rs.getString("OWNER") + ")(VIEW)");
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception occured in getAllViews ", e);
		} finally {
			ADSConnectionPool.release(rs, stmt);
		}
		return allViews;
	}

	/**
	 * Lists Oracle tables and then synonyms on the same statement, both filtered by the fixed
	 * owner list and the stored schema. Tables read TABLE (OWNER); synonyms read OWNER.SYN
	 * (TARGET_OWNER.TARGET_TABLE) (SYNONYM). The result set, statement and given connection are
	 * released at the end.
	 */
	private static List<String> getOracleTables(Connection connection, SystemConnectionDetails connDetails) {
		List tableNames = new ArrayList();
		Statement stmt = null;
		ResultSet rs = null;
		try {
			stmt = connection.createStatement();
			String sysName = connDetails.userName;
			if (sysName != null) {
				sysName = sysName.toUpperCase();
			}

			String query = "SELECT OWNER, TABLE_NAME FROM ALL_TABLES WHERE OWNER NOT IN ('SYSTEM','SYS','ANONYMOUS','CTXSYS','DBSNMP','LBACSYS','MDSYS','OLAPSYS','ORDPLUGINS','ORDSYS','OUTLN','SCOTT','WKSYS','WMSYS','XDB','PERFSTAT','APEX_PUBLIC_USER','APEX_030200','BI', 'DIP','DMSYS','EXFSYS','HR','IX','LBACSYS','MDDATA','MDSYS','MGMT_VIEW','ODM','ODM_MTR','OE','OLAPSYS','ORACLE_OCM','ORDDATA','ORDPLUGINS','ORDSYS','OUTLN','PM','SCOTT','SH','SI_INFORMTN_SCHEMA', 'SPATIAL_CSW_ADMIN_USR','SPATIAL_WFS_ADMIN_USR','SYS','SYSMAN','SYSTEM','TRACESRV','MTSSYS','OASPUBLIC','OLAPSYS','OWBSYS','OWBSYS_AUDIT','WEBSYS','WK_PROXY','WKSYS','WK_TEST','WMSYS', 'XDB','OSE$HTTP$ADMIN','AURORA$JIS$UTILITY$','AURORA$ORB$UNAUTHENTICATED','ANONYMOUS','CTXSYS','DBSNMP','EXFSYS','LBACSYS','MDSYS','MGMT_VIEW','OLAPSYS','OWBSYS','ORDPLUGINS', 'ORDSYS','OUTLN','SI_INFORMTN_SCHEMA','SYS','SYSMAN','SYSTEM','TSMSYS','WK_TEST','WKSYS','WKPROXY','WMSYS','XDB','APEX_PUBLIC_USER','DIP','FLOWS_30000','FLOWS_FILES','MDDATA','ORACLE_OCM', 'SPATIAL_CSW_ADMIN_USR','SPATIAL_WFS_ADMIN_USR','XS$NULL','BI','HR','OE','PM','IX','SH,FLOWS_020200','FLOWS_030100','FLOWS_010500','FLOWS_010600','FLOWS_020000','FLOWS_020200','FLOWS_030000', 'APEX_400000','PUBLIC','APEX_040100','FLOWS_020100')";

			String schemaName = connDetails.schema;
			if ((schemaName != null) && (schemaName.trim().length() > 0)) {
				schemaName = schemaName.toUpperCase();
				query = query + " AND OWNER = '" + schemaName.replace("'", "''") + "'";
			}
			rs = stmt.executeQuery(query);

			while (rs.next()) {
				tableNames.add(rs.getString("TABLE_NAME") + " (" + rs.getString("OWNER") + ")");
			}

			query = "SELECT OWNER, SYNONYM_NAME, TABLE_OWNER, TABLE_NAME FROM ALL_SYNONYMS WHERE OWNER NOT IN ('SYSTEM','SYS','ANONYMOUS','CTXSYS','DBSNMP','LBACSYS','MDSYS','OLAPSYS','ORDPLUGINS','ORDSYS','OUTLN','SCOTT','WKSYS','WMSYS','XDB','PERFSTAT','APEX_PUBLIC_USER','APEX_030200','BI', 'DIP','DMSYS','EXFSYS','HR','IX','LBACSYS','MDDATA','MDSYS','MGMT_VIEW','ODM','ODM_MTR','OE','OLAPSYS','ORACLE_OCM','ORDDATA','ORDPLUGINS','ORDSYS','OUTLN','PM','SCOTT','SH','SI_INFORMTN_SCHEMA', 'SPATIAL_CSW_ADMIN_USR','SPATIAL_WFS_ADMIN_USR','SYS','SYSMAN','SYSTEM','TRACESRV','MTSSYS','OASPUBLIC','OLAPSYS','OWBSYS','OWBSYS_AUDIT','WEBSYS','WK_PROXY','WKSYS','WK_TEST','WMSYS', 'XDB','OSE$HTTP$ADMIN','AURORA$JIS$UTILITY$','AURORA$ORB$UNAUTHENTICATED','ANONYMOUS','CTXSYS','DBSNMP','EXFSYS','LBACSYS','MDSYS','MGMT_VIEW','OLAPSYS','OWBSYS','ORDPLUGINS', 'ORDSYS','OUTLN','SI_INFORMTN_SCHEMA','SYS','SYSMAN','SYSTEM','TSMSYS','WK_TEST','WKSYS','WKPROXY','WMSYS','XDB','APEX_PUBLIC_USER','DIP','FLOWS_30000','FLOWS_FILES','MDDATA','ORACLE_OCM', 'SPATIAL_CSW_ADMIN_USR','SPATIAL_WFS_ADMIN_USR','XS$NULL','BI','HR','OE','PM','IX','SH,FLOWS_020200','FLOWS_030100','FLOWS_010500','FLOWS_010600','FLOWS_020000','FLOWS_020200','FLOWS_030000', 'APEX_400000','APEX_040100','PUBLIC','FLOWS_020100')";

			if ((schemaName != null) && (schemaName.trim().length() > 0)) {
				schemaName = schemaName.toUpperCase();
				query = query + " AND OWNER = '" + schemaName.replace("'", "''") + "'";
			}
			// Running the second query on the same Statement closes the first result set, which
			// has been fully read by then.
			rs = stmt.executeQuery(query);

			while (rs.next())
				tableNames.add(rs.getString("OWNER") + "." + rs.getString("SYNONYM_NAME") + " (" + rs.getString("TABLE_OWNER") + "." + rs.getString("TABLE_NAME") + ") (SYNONYM)");
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception occured during getAllTables ", e);
		} finally {
			ADSConnectionPool.release(rs, stmt, connection);
		}
		return tableNames;
	}

	/**
	 * Lists VIEW objects through DatabaseMetaData with the same schema narrowing as getTableNames,
	 * but drops sys and INFORMATION_SCHEMA rows for every type. A view without a schema reads
	 * NAME(VIEW); with one, NAME (SCHEMA)(VIEW).
	 */
	private static List getViewNames(Connection sysConnection, String dbType, String userSchema) {
		List viewNames = new ArrayList();
		ResultSet rs = null;
		DatabaseMetaData dbmd = null;

		if ((userSchema == null) || (userSchema.trim().equalsIgnoreCase(""))) {
			userSchema = "%";
		}
		try {
			dbmd = sysConnection.getMetaData();

			String[] schemaTypes = { "VIEW" };
			if ((dbType.equalsIgnoreCase("teradata")) || (dbType.equalsIgnoreCase("sqlserver")) || (dbType.equalsIgnoreCase("db2")))
				rs = dbmd.getTables(null, userSchema, "%", schemaTypes);
			else
				rs = dbmd.getTables(null, null, "%", schemaTypes);

			while (rs.next()) {
				// Calling equalsIgnoreCase on the constant keeps views whose schema is null.
				if ("sys".equalsIgnoreCase(rs.getString("TABLE_SCHEM"))) {
					continue;
				}
				if ("INFORMATION_SCHEMA".equalsIgnoreCase(rs.getString("TABLE_SCHEM"))) {
					continue;
				}

				viewNames.add(rs.getString("TABLE_SCHEM") == null ? rs.getString("TABLE_NAME") + "(VIEW)" : rs.getString("TABLE_NAME") + " (" + rs.getString("TABLE_SCHEM") + ")" + "(VIEW)");
			}
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception occured in getAllViews ", e);
		} finally {
			ADSConnectionPool.release(rs);
		}
		return viewNames;
	}

	/**
	 * Builds a map from each listed object name to its column metadata, read from the source
	 * through DatabaseMetaData. For each object, primary-key columns and, except on Sybase,
	 * imported foreign keys are collected first; then getColumns is walked and each column is
	 * flagged against them. Exceptions from the metadata calls are logged and rethrown unchecked.
	 */
	@SneakyThrows
	private Map<String, List<ColumnMetadata>> getTableAttributes(ImportRequest importRequest, String tblType) {
		Map colMap = new HashMap();
		Connection con = importRequest.connection;
		List objectNames = null;
		if (tblType.equalsIgnoreCase("TABLE"))
			objectNames = importRequest.tableNames;
		else if (tblType.equalsIgnoreCase("VIEW"))
			objectNames = importRequest.viewNames;
		else if (tblType.equalsIgnoreCase("SYNONYM")) {
			objectNames = importRequest.synonyms;
		}
		boolean isSynonym = importRequest.loadingSynonyms;
		boolean collCommentsFlag = importRequest.loadColumnComments;

		String dbType = importRequest.databaseType;
		boolean nullable = false;
		// Keeps the last value read when a driver does not report it
		String identFlg = "";

		ResultSet rs = null;
		ResultSet rsPrimaryKeyColumns = null;
		try {
			DatabaseMetaData dbmd = con.getMetaData();

			String schemaName = null;
			for (int i = 0; i < objectNames.size(); i++) {
				String actualTableName = "";
				String tableName = "";
				// Synonyms are looked up by synonym name only; schemaName is never set on this
				// path, so it stays null and JDBC does not narrow the lookup by schema.
				if (isSynonym) {
					SynonymEntry syno = (SynonymEntry) objectNames.get(i);
					actualTableName = syno.getSynonymName();
					tableName = syno.getOwnerName() + "." + actualTableName;
				} else {
					tableName = actualTableName = (String) objectNames.get(i);
				}
				String ref_key = "";
				// Foreign keys are keyed by the lower-cased FK column name, with the value
				// "PKTABLE:PKCOLUMN", the table named as the tables are (with its schema when they
				// are). For example "customer_id" maps to "SALES.CUSTOMER:ID", which is split at ':'
				// when the flags are set.
				Map fkMap = new HashMap();
				List fkColsList = new ArrayList();
				if (!isSynonym) {
					// Plain names split at the last dot into schema and table, so SALES.ORDERS
					// gives schema SALES and table ORDERS; a name without a dot leaves the schema
					// null.
					int dotindx = actualTableName.lastIndexOf(".");
					if (dotindx != -1) {
						schemaName = actualTableName.substring(0, dotindx);
						actualTableName = actualTableName.substring(dotindx + 1);
					} else {
						schemaName = null;
					}
				}
				try {
					// Primary-key column names are stored lower-cased so the later test ignores
					// case; a driver that cannot report keys is tolerated and no column is
					// flagged.
					rsPrimaryKeyColumns = dbmd.getPrimaryKeys(null, schemaName, actualTableName);
					while (rsPrimaryKeyColumns.next()) {
						String key = rsPrimaryKeyColumns.getString("COLUMN_NAME");
						fkColsList.add(key != null ? key.toLowerCase() : "");
					}
					ADSConnectionPool.release(rsPrimaryKeyColumns);
				} catch (SQLException sqleKeys) {
				}
				if (!dbType.equalsIgnoreCase("sybase")) {
					rs = dbmd.getImportedKeys(null, schemaName, actualTableName);
					while (rs.next()) {
						String fk_columnName = rs.getString("FKCOLUMN_NAME");
						String pkSchema = rs.getString("PKTABLE_SCHEM");
						// The schema prefix is added only when both the looked-up schema and the
						// key's schema are known.
						ref_key = (schemaName == null || pkSchema == null ? "" : pkSchema + ".") + rs.getString("PKTABLE_NAME") + ":" + rs.getString("PKCOLUMN_NAME");
						fkMap.put(fk_columnName.toLowerCase(), ref_key);
					}
					ADSConnectionPool.release(rs);
				}
				rs = dbmd.getColumns(null, schemaName, actualTableName, null);

				List colAttributes = new ArrayList();
				HashMap collCommentsMap = null;

				// When comments are loaded, the default-value field holds the column comment,
				// empty if none, instead of COLUMN_DEF; the comment map is looked up with the
				// column name exactly as getColumns reports it.
				if (collCommentsFlag) {
					collCommentsMap = getColumnComments(con, dbType, actualTableName, schemaName);
				}
				rs.getMetaData().getColumnCount();
				while (rs.next()) {
					ColumnMetadata tmd = new ColumnMetadata();

					String columnName = rs.getString("COLUMN_NAME");

					String columnDefinition = "";
					if (collCommentsMap == null) {
						columnDefinition = rs.getString("COLUMN_DEF");
					} else {
						String comment = (String) collCommentsMap.get(columnName);
						columnDefinition = comment != null ? comment : "";
					}

					String datatype = rs.getString("TYPE_NAME");
					String precision = rs.getString("COLUMN_SIZE");
					String columnRemarks = rs.getString("REMARKS");
					int length = 0;
					// COLUMN_SIZE is kept as text for precision and parsed for length; an empty or
					// null size gives length 0.
					if ((precision != null) && (!precision.isEmpty())) {
						length = Integer.parseInt(precision);
					}
					int scale = rs.getInt("DECIMAL_DIGITS");
					try {
						// NULLABLE is an int in JDBC; getBoolean reads 0 as false and 1 as true. A
						// throw from either read leaves nullable from the previous column as well.
						nullable = rs.getBoolean("NULLABLE");
						identFlg = rs.getString("IS_AUTOINCREMENT").equalsIgnoreCase("YES") ? "Y" : "N";
					} catch (Exception excep) {
					}
					tmd.columnName = columnName;
					tmd.dataType = datatype;
					tmd.precision = precision;
					tmd.nullable = nullable;
					tmd.identityFlag = identFlg;
					tmd.defaultValue = columnDefinition;
					tmd.length = length;
					tmd.scale = scale;
					tmd.primaryKeyFlag = (fkColsList.contains(columnName.toLowerCase()) ? "Y" : "N");

					// The foreign key's table and column come from splitting the stored value at
					// the colon.
					if (fkMap.containsKey(columnName.toLowerCase())) {
						tmd.foreignKeyFlag = "Y";
						tmd.foreignKeyTable = ((String) fkMap.get(columnName.toLowerCase())).split(":")[0];
						tmd.foreignKeyColumn = ((String) fkMap.get(columnName.toLowerCase())).split(":")[1];
					} else {
						tmd.foreignKeyFlag = "N";
					}
					colAttributes.add(tmd);
				}

				// Objects with no reported columns still get an entry, an empty list.
				colMap.put(tableName, colAttributes);

				ADSConnectionPool.release(rs);
			}
		} catch (Exception exception) {
			logger.log(Priority.ERROR, "Exception occured in getAllTableAttributes ", exception);
			throw exception;
		} finally {
			ADSConnectionPool.release(rs);

			ADSConnectionPool.release(rsPrimaryKeyColumns);
		}
		return colMap;
	}

	public static void main(String[] args) {
	}

	public List getExistingViews(String sysId, String sysEnvName) {
		List viewNames = new ArrayList();
		Connection con = null;
		ResultSet rsSelect = null;
		PreparedStatement pstmt = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = con.prepareStatement(SqlQueryLoader.loadQuery("com.brivonix.systemmanager.dataloading.metadataloader.sltvldsystblmtdtwhrsidenametype"));

			pstmt.setInt(1, Integer.parseInt(sysId));
			pstmt.setString(2, sysEnvName);
			rsSelect = pstmt.executeQuery();
			while (rsSelect.next()) {
				String tableName = rsSelect.getString("TABLE_NAME");
				int dotindx = tableName.indexOf(".");
				if (dotindx != -1) {
					String schemaName = tableName.substring(0, dotindx);
					String actualTableName = tableName.substring(dotindx + 1);
					tableName = actualTableName + " (" + schemaName + ")(VIEW)";
				} else {
					tableName = tableName + "(VIEW)";
				}

				viewNames.add(tableName);
			}
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured during getExistingViews ", e);
		} finally {
			ADSConnectionPool.release(rsSelect, pstmt, con);
		}
		return viewNames;
	}

	/**
	 * Inserts table rows that do not yet exist, with one lookup and one
	 * insertIntoSystemTableMetaData call per Hashtable; each insert takes its own pooled
	 * connection. Existing tables are skipped, not updated. The result is the outcome of the last
	 * insert attempted, or true when none was needed; a SQL error on a lookup is logged and stops
	 * the loop.
	 */
	public static boolean insertIntoSystemMetaData(List tables, String sysId, String sysEnvName, String refreshedBy, List metadataColumns) {
		boolean dataLoadState = true;
		PreparedStatement pstSelect = null;

		ResultSet rsSelect = null;
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			for (int i = 0; i < tables.size(); i++) {
				Hashtable table = (Hashtable) tables.get(i);
				String tableName = (String) table.get("TABLE_NAME");
				pstSelect = con.prepareStatement(SqlQueryLoader.loadQuery("com.brivonix.systemmanager.dataloading.metadataloader.sltallsystblmtdtwhrsidtname"));

				pstSelect.setInt(1, Integer.parseInt(sysId));
				pstSelect.setString(2, sysEnvName);
				pstSelect.setString(3, tableName);
				rsSelect = pstSelect.executeQuery();
				if (!rsSelect.next()) {
					dataLoadState = insertIntoSystemTableMetaData(table, sysId, sysEnvName, refreshedBy, metadataColumns);
					// The row object is stored back in place, so any REMARKS text written by the
					// insert stays with the caller's list.
					tables.set(i, table);
				}
				ADSConnectionPool.release(rsSelect, pstSelect);
			}
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured during saving insertIntoSystemMetaData ", e);
		} finally {
			ADSConnectionPool.release(rsSelect, pstSelect, con);
		}
		return dataLoadState;
	}

	/**
	 * Inserts one table row built by buildInsertIntoSystemTableMetaDataQuery. Positions 1 to 3 are
	 * system id, table name and environment; then TABLE_DEF and TABLE_COMMENTS if listed, six
	 * fixed values, the other optional columns in the order tested below, and a final 1. With
	 * [TABLE_COMMENTS, FILE_TYPE], comments go to 4, the fixed values to 5 to 10, file type to 11
	 * and the 1 to 12.
	 */
	public static boolean insertIntoSystemTableMetaData(Hashtable table, String sysId, String systemEnv, String refreshedBy, List metadataColumns) {
		Timestamp timeStamp = CommonDao.getDateTime();
		boolean dataloadState = true;
		PreparedStatement pstSelect = null;

		Connection con = null;
		String active = "0";
		String object = "TABLE";
		String TABLE_NAME = (String) table.get("TABLE_NAME");
		if (TABLE_NAME.trim().equalsIgnoreCase("")) {
			table.put("REMARKS", "TABLE_NAME SHOULD NOT BE EMPTY");
			return false;
		}
		try {
			con = ADSConnectionPool.getConnection();
			String qry = DatabaseUtil.buildInsertIntoSystemTableMetaDataQuery(metadataColumns);
			pstSelect = con.prepareStatement(qry);
			pstSelect.setInt(1, Integer.parseInt(sysId));
			pstSelect.setString(2, TABLE_NAME);
			pstSelect.setString(3, systemEnv);
			int ccount = 3;

			if (metadataColumns.contains("TABLE_DEF")) {
				ccount++;
				pstSelect.setString(ccount, (String) table.get("TABLE_DEF"));
			}

			if (metadataColumns.contains("TABLE_COMMENTS")) {
				ccount++;
				pstSelect.setString(ccount, (String) table.get("TABLE_COMMENTS"));
			}

			ccount++;
			pstSelect.setTimestamp(ccount, timeStamp);
			ccount++;
			pstSelect.setString(ccount, refreshedBy);
			ccount++;
			pstSelect.setTimestamp(ccount, timeStamp);
			ccount++;
			pstSelect.setString(ccount, refreshedBy);
			ccount++;
			// New rows are written with active 0 and type TABLE.
			pstSelect.setString(ccount, active);
			ccount++;
			pstSelect.setString(ccount, object);

			if (metadataColumns.contains("LOGICAL_TABLE_NAME")) {
				ccount++;
				pstSelect.setString(ccount, (String) table.get("LOGICAL_TABLE_NAME"));
			}
			if (metadataColumns.contains("TABLE_USER_DEFINITION1")) {
				ccount++;
				pstSelect.setString(ccount, (String) table.get("TABLE_USER_DEFINITION1"));
			}

			if (metadataColumns.contains("TABLE_USER_DEFINITION2")) {
				ccount++;
				pstSelect.setString(ccount, (String) table.get("TABLE_USER_DEFINITION2"));
			}

			if (metadataColumns.contains("TABLE_USER_DEFINITION3")) {
				ccount++;
				pstSelect.setString(ccount, (String) table.get("TABLE_USER_DEFINITION3"));
			}

			if (metadataColumns.contains("TABLE_USER_DEFINITION4")) {
				ccount++;
				pstSelect.setString(ccount, (String) table.get("TABLE_USER_DEFINITION4"));
			}

			if (metadataColumns.contains("TABLE_USER_DEFINITION5")) {
				ccount++;
				pstSelect.setString(ccount, (String) table.get("TABLE_USER_DEFINITION5"));
			}

			if (metadataColumns.contains("TABLE_USED_IN_GAP_ANALYTSIS")) {
				ccount++;
				// The gap-analysis value is bound as given, without the Y/N normalisation of
				// updateSystemTableRow.
				pstSelect.setString(ccount, (String) table.get("TABLE_USED_IN_GAP_ANALYTSIS"));
			}

			if (metadataColumns.contains("TABLE_USER_DEFINITION6")) {
				ccount++;
				pstSelect.setString(ccount, (String) table.get("TABLE_USER_DEFINITION6"));
			}

			if (metadataColumns.contains("TABLE_USER_DEFINITION7")) {
				ccount++;
				pstSelect.setString(ccount, (String) table.get("TABLE_USER_DEFINITION7"));
			}

			if (metadataColumns.contains("TABLE_USER_DEFINITION8")) {
				ccount++;
				pstSelect.setString(ccount, (String) table.get("TABLE_USER_DEFINITION8"));
			}

			if (metadataColumns.contains("TABLE_USER_DEFINITION9")) {
				ccount++;
				pstSelect.setString(ccount, (String) table.get("TABLE_USER_DEFINITION9"));
			}

			if (metadataColumns.contains("TABLE_USER_DEFINITION10")) {
				ccount++;
				pstSelect.setString(ccount, (String) table.get("TABLE_USER_DEFINITION10"));
			}

			if (metadataColumns.contains("FILE_TYPE")) {
				ccount++;
				pstSelect.setString(ccount, (String) table.get("FILE_TYPE"));
			}

			if (metadataColumns.contains("TABLE_CLASS")) {
				ccount++;
				pstSelect.setString(ccount, (String) table.get("TABLE_CLASS"));
			}

			// The final 1 follows the optional columns; TABLE_ALIAS is not among them here, though
			// the update path binds it.
			ccount++;
			pstSelect.setInt(ccount, 1);
			pstSelect.executeUpdate();
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured during insertIntoSystemTableMetaData ", e);
			table.put("REMARKS", e.getMessage());
			dataloadState = false;
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured during insertIntoSystemTableMetaData ", e);
			String remarks = (String) table.get("REMARKS");
			if (remarks == null) {
				remarks = "";
			}
			table.put("REMARKS", remarks + " " + e.getMessage());
			dataloadState = false;
		} finally {
			ADSConnectionPool.release(null, pstSelect, con);
		}
		return dataloadState;
	}

	/**
	 * Restamps one table row by name with the current time, the user, active 0 and type TABLE;
	 * only SQL errors are caught.
	 */
	public static boolean updateSystemTableMetaData(TableAttributesVo tableVo, String sysid, String sysEnvName, String refreshedBy) {
		Timestamp timeStamp = CommonDao.getDateTime();
		boolean dataloadstate = true;
		PreparedStatement pstmt = null;
		Connection con = null;
		String active = "0";
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = con.prepareStatement(SqlQueryLoader.loadQuery("com.brivonix.systemmanager.dataloading.metadataloader.updtsystblmtdtsetlastmddate"));

			pstmt.setTimestamp(1, timeStamp);
			pstmt.setString(2, refreshedBy);
			pstmt.setString(3, active);
			pstmt.setString(4, "TABLE");
			pstmt.setInt(5, Integer.parseInt(sysid));
			pstmt.setString(6, sysEnvName);
			pstmt.setString(7, tableVo.getTableName());
			pstmt.executeUpdate();
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured during updateSystemTableMetaData", e);
			dataloadstate = false;
		} finally {
			ADSConnectionPool.release(null, pstmt, con);
		}
		return dataloadstate;
	}

	/**
	 * Inserts every Hashtable row as a column, using the list index as insert order. Each row uses
	 * its own connection through insertIntoSystemMetaDataTableColumn, and the returned flag is the
	 * last row's result.
	 */
	public boolean insertIntoSystemMetaDataColumns(List tblist, String sysId, String systemEnv, String refreshedBy, List metadataColumns) {
		boolean dataLoadState = true;
		for (int i = 0; i < tblist.size(); i++) {
			Hashtable tableCols = (Hashtable) tblist.get(i);

			dataLoadState = insertIntoSystemMetaDataTableColumn(tableCols, sysId, systemEnv, refreshedBy, metadataColumns, i);
			if (!dataLoadState) {
				tblist.set(i, tableCols);
			}
		}
		return dataLoadState;
	}

	/**
	 * Builds and runs an INSERT for one column row whose SQL column names come from
	 * metadataColumns, skipping table-level names. The text ends with eight fixed columns, VALID
	 * written as the literal 1, so placeholders number the kept columns plus 7. Column names are
	 * checked before a connection is taken and flags are normalised to Y or N. Returns true only
	 * when the insert affects a row; validation failures write REMARKS and return false.
	 */
	public static boolean insertIntoSystemMetaDataTableColumn(Hashtable table, String sysId, String systemEnv, String refreshedBy, List metadataColumns, int insertOrder) {
		Timestamp timeStamp = CommonDao.getDateTime();
		boolean dataloadState = false;
		PreparedStatement executeStatement = null;
		Connection con = null;
		StringBuffer query = new StringBuffer();
		List<String> queryColumns = new ArrayList<String>();
		query.append("insert into SYSTEM_TABLE_COLUMNS_METADATA ");
		query.append("(");
		for (int i = 0; i < metadataColumns.size(); i++) {
			String column = (String) metadataColumns.get(i);

			if ((column.equalsIgnoreCase("TABLE_DEF")) || (column.equalsIgnoreCase("TABLE_COMMENTS")) || (column.equalsIgnoreCase("LOGICAL_TABLE_NAME")) || (column.equalsIgnoreCase("TABLE_USER_DEFINITION1")) || (column.equalsIgnoreCase("TABLE_USER_DEFINITION2")) || (column.equalsIgnoreCase("TABLE_USER_DEFINITION3")) || (column.equalsIgnoreCase("TABLE_USER_DEFINITION4")) || (column.equalsIgnoreCase("TABLE_USER_DEFINITION5")) || (column.equalsIgnoreCase("TABLE_USED_IN_GAP_ANALYTSIS")) || (column.equalsIgnoreCase("TABLE_USER_DEFINITION6")) || (column.equalsIgnoreCase("TABLE_USER_DEFINITION7")) || (column.equalsIgnoreCase("TABLE_USER_DEFINITION8")) || (column.equalsIgnoreCase("TABLE_USER_DEFINITION9")) || (column.equalsIgnoreCase("TABLE_USER_DEFINITION10")) || (column.equalsIgnoreCase("TABLE_CLASS")) || (column.equalsIgnoreCase("FILE_TYPE")) || (column.equalsIgnoreCase("TABLE_ALIAS"))) {
				continue;
			}
			queryColumns.add(column);
			query.append(metadataColumns.get(i));
			query.append(",");
		}

		// With kept columns TABLE_NAME, COLUMN_NAME and DATATYPE the text gets three placeholders
		// from the loop and seven more below, ten in all, matching the three values plus the seven
		// fixed parameters.
		query.append(" SYSTEM_ID, SYSTEM_ENV_NAME, CREATED_DATETIME, LAST_MODIFIED_BY,LAST_MODIFIED_DATE_TIME, CREATED_BY,VALID,INSERT_ORDER) values (");
		// One placeholder for each column the insert names.
		for (int i = 0; i < queryColumns.size(); i++) {
			query.append("?,");
		}
		query.append("?,?,?,?,?,?,1,?)");

		String queryString = query.toString();
		try {
			for (String queryColumn : queryColumns) {
				// Every kept name must pass checkColumnName before any SQL runs, because the names
				// are placed in the statement text.
				checkColumnName(queryColumn);
			}
			con = ADSConnectionPool.getConnection();

			List<Object> parameters = new ArrayList<Object>();
			// A value is bound only for the columns the insert names.
			for (String column : queryColumns) {
				String data = (String) table.get(column);

				// An empty TABLE_NAME or COLUMN_NAME stops the insert with a REMARKS message; a
				// missing one fails on this comparison and is reported through the generic catch.
				if (column.equalsIgnoreCase("TABLE_NAME")) {
					if (data.equalsIgnoreCase("")) {
						table.put("REMARKS", "TABLE_NAME SHOULD NOT BE EMPTY");
						dataloadState = false;
						return false;
					}

				} else if (column.equalsIgnoreCase("COLUMN_NAME")) {
					if (data.equalsIgnoreCase("")) {
						table.put("REMARKS", "COLUMN_NAME SHOULD NOT BE EMPTY");
						dataloadState = false;
						return false;
					}
				}
				if ((column.equalsIgnoreCase("COL_IDENTITY_FLAG")) || (column.equalsIgnoreCase("COL_NULLABLE_FLAG")) || (column.equalsIgnoreCase("PRIMARY_KEY_FLAG")) || (column.equalsIgnoreCase("NATURAL_KEY_FLAG")) || (column.equalsIgnoreCase("FOREIGN_KEY_FLAG")) || (column.equalsIgnoreCase("SDI_FLAG")) || (column.equalsIgnoreCase("BUSINESS_KEY_FLAG"))) {
					// Flags become Y for a missing value, NULL, TRUE, 1.0, Y, YES, 1 or T, in any
					// case; every other value, including blank, becomes N.
					if ((data == null) || (data.equalsIgnoreCase("NULL")) || (data.equalsIgnoreCase("TRUE")) || (data.equalsIgnoreCase("1.0")) || (data.equalsIgnoreCase("Y")) || (data.equalsIgnoreCase("YES")) || (data.equalsIgnoreCase("1")) || (data.equalsIgnoreCase("T")))
						data = "Y";
					else if ((data.equalsIgnoreCase("NO")) || (data.equalsIgnoreCase("NOT NULL")) || (data.equalsIgnoreCase("FALSE")) || (data.equalsIgnoreCase("N")) || (data.equalsIgnoreCase("0")) || (data.equalsIgnoreCase("F")) || (data.equalsIgnoreCase("0.0")))
						data = "N";
					else {
						data = "N";
					}

				}

				parameters.add(data);
			}

			// The fixed values follow the order of the fixed column names: system id, environment,
			// created time, modified-by user, modified time, creator, insert order.
			parameters.add(Integer.valueOf(sysId));
			parameters.add(String.valueOf(systemEnv));
			parameters.add(timeStamp);
			parameters.add(String.valueOf(refreshedBy));
			parameters.add(timeStamp);
			parameters.add(String.valueOf(refreshedBy));
			parameters.add(Integer.valueOf(insertOrder));

			executeStatement = con.prepareStatement(queryString);
			bindParameters(executeStatement, queryString, parameters);
			int res = executeStatement.executeUpdate();

			if (res > 0)
				dataloadState = true;
		} catch (SQLException e) {
			// A SQL error keeps the initial false and replaces REMARKS with the message.
			logger.error("Exception Occured during insertIntoSystemMetaDataTableColumn: ", e);
			table.put("REMARKS", e.getMessage());
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured during insertIntoSystemMetaDataTableColumn ", e);
			String remarks = (String) table.get("REMARKS");
			if (remarks == null) {
				remarks = "";
			}
			table.put("REMARKS", remarks + " " + e.getMessage());
			dataloadState = false;
		} finally {
			ADSConnectionPool.release(null, executeStatement, con);
		}
		return dataloadState;
	}

	/**
	 * For each Hashtable row, looks up a valid table row by name; a match is updated through
	 * updateSystemTableRow on this method's connection, and a miss is inserted only when
	 * insertUnchangedFlag is N. Rows that fail are written back in place with their REMARKS. The
	 * method returns true once the loop completes, whatever the per-row outcomes, and false after
	 * a SQL error on a lookup.
	 */
	public static boolean updateRInsertIntoSystemMetaData(List tblist, String sysId, String systemEnv, String refreshedBy, List metadataColumns, String insertUnchangedFlag) {
		boolean dataLoadState = false;
		PreparedStatement pstSelect = null;
		ResultSet rs = null;
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();

			for (int i = 0; i < tblist.size(); i++) {
				Hashtable table = (Hashtable) tblist.get(i);
				String tableName = (String) table.get("TABLE_NAME");

				// The clause is appended to the loaded query text, so that text must end in a
				// condition that AND can extend.
				pstSelect = con.prepareStatement(SqlQueryLoader.loadQuery("com.brivonix.systemmanager.dataloading.metadataloader.sltallsystblmtdtwhrsidtname") + " AND valid = 1");

				pstSelect.setInt(1, Integer.parseInt(sysId));
				pstSelect.setString(2, systemEnv);
				pstSelect.setString(3, tableName);
				rs = pstSelect.executeQuery();
				if (rs.next()) {
					String type = rs.getString("TYPE");
					// A blank or literal null type is treated as TABLE.
					type = (type == null) || ("".equals(type)) || ("null".equals(type)) ? "TABLE" : type;
					// STM_ID is handed to updateSystemTableRow for workflow logging and removed
					// there afterwards.
					table.put("STM_ID", rs.getString("STM_ID"));
					dataLoadState = updateSystemTableRow(table, sysId, systemEnv, refreshedBy, con, type, metadataColumns);
					if (!dataLoadState) {
						tblist.set(i, table);
					}
				} else if (insertUnchangedFlag.equalsIgnoreCase("N")) {
					dataLoadState = insertIntoSystemTableMetaData(table, sysId, systemEnv, refreshedBy, metadataColumns);
					if (!dataLoadState) {
						tblist.set(i, table);
					}
				}
				ADSConnectionPool.release(rs, pstSelect);
			}
			dataLoadState = true;
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured during updateRInsertIntoSystemMetaData ", e);
		} finally {
			ADSConnectionPool.release(rs, pstSelect, con);
		}
		return dataLoadState;
	}

	/**
	 * Column counterpart: matched valid column rows get STCM_ID and are updated; missing ones are
	 * inserted with the list index as insert order when insertUnchangedFlag is N. The result is
	 * the last row's outcome, so an empty list, or one where every row was skipped, returns false.
	 */
	public static boolean updateRInsertIntoSystemMetaDataTableColumns(List tableColList, String sysId, String systemEnv, String refreshedBy, List metadataColumns, String insertUnchangedFlag) {
		boolean dataLoadState = false;
		PreparedStatement pstSelect = null;
		ResultSet rs = null;
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();

			for (int i = 0; i < tableColList.size(); i++) {
				Hashtable table = (Hashtable) tableColList.get(i);
				String tableName = (String) table.get("TABLE_NAME");
				String columnName = (String) table.get("COLUMN_NAME");
				pstSelect = con.prepareStatement(SqlQueryLoader.loadQuery("com.brivonix.systemmanager.dataloading.metadataloader.sltallsystblcolmeatada") + " AND valid = 1");

				pstSelect.setInt(1, Integer.parseInt(sysId));
				pstSelect.setString(2, systemEnv);
				pstSelect.setString(3, tableName);
				pstSelect.setString(4, columnName);
				rs = pstSelect.executeQuery();

				if (rs.next()) {
					table.put("STCM_ID", rs.getString("STCM_ID"));
					dataLoadState = updateSystemMetaDataTableColumn(table, sysId, systemEnv, refreshedBy, metadataColumns);
					if (!dataLoadState) {
						tableColList.set(i, table);
					}
				} else if (insertUnchangedFlag.equalsIgnoreCase("N")) {
					dataLoadState = insertIntoSystemMetaDataTableColumn(table, sysId, systemEnv, refreshedBy, metadataColumns, i);
					if (!dataLoadState) {
						tableColList.set(i, table);
					}
				}

				ADSConnectionPool.release(rs, pstSelect);
			}
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured during updateRInsertIntoSystemMetaDataTableColumns", e);
		} finally {
			ADSConnectionPool.release(rs, pstSelect, con);
		}
		return dataLoadState;
	}

	/**
	 * Updates one column row with a SET list built from metadataColumns: table-level names,
	 * TABLE_NAME and COLUMN_NAME are skipped, the rest are converted through ExcelToDBColumn and
	 * checked, and the row is found by system, environment, table and column name. Values are
	 * bound by bindParameters, so the parameter list must line up with the placeholders. On
	 * success a workflow UPDATED action is recorded when STCM_ID was supplied.
	 */
	public static boolean updateSystemMetaDataTableColumn(Hashtable table, String sysId, String systemEnv, String refreshedBy, List metadataColumns) {
		Timestamp timeStamp = CommonDao.getDateTime();
		boolean dataloadState = true;

		PreparedStatement pstStatement = null;
		StringBuffer query = new StringBuffer();
		List<String> queryColumns = new ArrayList<String>();

		String tableName = (String) table.get("TABLE_NAME");
		String columnName = (String) table.get("COLUMN_NAME");
		if (columnName.equalsIgnoreCase("")) {
			table.put("REMARKS", "COLUMN_NAME SHOULD NOT BE EMPTY");
			return false;
		}
		query.append("UPDATE SYSTEM_TABLE_COLUMNS_METADATA SET ");
		for (int i = 0; i < metadataColumns.size(); i++) {
			String colname = (String) metadataColumns.get(i);

			if ((colname.equalsIgnoreCase("TABLE_DEF")) || (colname.equalsIgnoreCase("TABLE_COMMENTS")) || (colname.equalsIgnoreCase("LOGICAL_TABLE_NAME")) || (colname.equalsIgnoreCase("TABLE_NAME")) || (colname.equalsIgnoreCase("COLUMN_NAME")) || (colname.equalsIgnoreCase("TABLE_USER_DEFINITION1")) || (colname.equalsIgnoreCase("TABLE_USER_DEFINITION2")) || (colname.equalsIgnoreCase("TABLE_USER_DEFINITION3")) || (colname.equalsIgnoreCase("TABLE_USER_DEFINITION4")) || (colname.equalsIgnoreCase("TABLE_USER_DEFINITION5")) || (colname.equalsIgnoreCase("TABLE_USED_IN_GAP_ANALYTSIS")) || (colname.equalsIgnoreCase("TABLE_USER_DEFINITION6")) || (colname.equalsIgnoreCase("TABLE_USER_DEFINITION7")) || (colname.equalsIgnoreCase("TABLE_USER_DEFINITION8")) || (colname.equalsIgnoreCase("TABLE_USER_DEFINITION9")) || (colname.equalsIgnoreCase("TABLE_USER_DEFINITION10")) || (colname.equalsIgnoreCase("FILE_TYPE")) || (colname.equalsIgnoreCase("TABLE_CLASS")) || (colname.equalsIgnoreCase("TABLE_ALIAS"))) {
				continue;
			}
			colname = ApplicationUtil.ExcelToDBColumn((String) metadataColumns.get(i));
			queryColumns.add(colname);
			query.append(colname + "= ?, ");
		}
		// With metadataColumns [TABLE_NAME, COLUMN_NAME, DATATYPE, PRIMARY_KEY_FLAG] the SET list
		// gets two converted columns, giving eight placeholders: two values, modified time, user,
		// system id, environment, table and column.
		query.append("last_modified_date_time = ?, last_modified_by = ?, valid = 1 WHERE SCE_ID = (SELECT SCE_ID FROM ACTIVE_SYS_CON_ENVIRONMENTS WHERE SYSTEM_ID = ? AND SYSTEM_ENVIRONMENT_NAME = ?) AND table_name = ? AND column_name = ?");
		Connection con = null;
		try {
			String queryString = query.toString();
			for (String queryColumn : queryColumns) {
				checkColumnName(queryColumn);
			}
			con = ADSConnectionPool.getConnection();
			List<Object> parameters = new ArrayList<Object>();
			for (int i = 0; i < metadataColumns.size(); i++) {
				String column = (String) metadataColumns.get(i);
				// This skip list must match the one used to build the SET list, or values shift
				// onto the wrong placeholders.
				if ((column.equalsIgnoreCase("TABLE_DEF")) || (column.equalsIgnoreCase("TABLE_COMMENTS") | column.equalsIgnoreCase("LOGICAL_TABLE_NAME")) || (column.equalsIgnoreCase("TABLE_NAME")) || (column.equalsIgnoreCase("COLUMN_NAME")) || (column.equalsIgnoreCase("TABLE_USER_DEFINITION1")) || (column.equalsIgnoreCase("TABLE_USER_DEFINITION2")) || (column.equalsIgnoreCase("TABLE_USER_DEFINITION3")) || (column.equalsIgnoreCase("TABLE_USER_DEFINITION4")) || (column.equalsIgnoreCase("TABLE_USER_DEFINITION5")) || (column.equalsIgnoreCase("TABLE_USED_IN_GAP_ANALYTSIS")) || (column.equalsIgnoreCase("TABLE_USER_DEFINITION6")) || (column.equalsIgnoreCase("TABLE_USER_DEFINITION7")) || (column.equalsIgnoreCase("TABLE_USER_DEFINITION8")) || (column.equalsIgnoreCase("TABLE_USER_DEFINITION9")) || (column.equalsIgnoreCase("TABLE_USER_DEFINITION10")) || (column.equalsIgnoreCase("FILE_TYPE")) || (column.equalsIgnoreCase("TABLE_CLASS")) || (column.equalsIgnoreCase("TABLE_ALIAS"))) {
					continue;
				}
				String data = (String) table.get(column);
				// On update, any value spelled "NULL" is blanked first, so a "NULL" flag ends as N
				// here rather than Y as on insert.
				if ("NULL".equalsIgnoreCase(data)) {
					data = "";
				}
				// Flag normalisation here also covers COLUMN_USED_IN_GAP_ANALYSIS, which the
				// insert path binds as given.
				if ((column.equalsIgnoreCase("COL_IDENTITY_FLAG")) || (column.equalsIgnoreCase("COL_NULLABLE_FLAG")) || (column.equalsIgnoreCase("PRIMARY_KEY_FLAG")) || (column.equalsIgnoreCase("NATURAL_KEY_FLAG")) || (column.equalsIgnoreCase("FOREIGN_KEY_FLAG")) || (column.equalsIgnoreCase("SDI_FLAG")) || (column.equalsIgnoreCase("COLUMN_USED_IN_GAP_ANALYSIS")) || (column.equalsIgnoreCase("BUSINESS_KEY_FLAG")))
					if ((data == null) || (data.equalsIgnoreCase("NULL")) || (data.equalsIgnoreCase("TRUE")) || (data.equalsIgnoreCase("1.0")) || (data.equalsIgnoreCase("Y")) || (data.equalsIgnoreCase("YES")) || (data.equalsIgnoreCase("1")) || (data.equalsIgnoreCase("T")))
						data = "Y";
					else if ((data.equalsIgnoreCase("NO")) || (data.equalsIgnoreCase("NOT NULL")) || (data.equalsIgnoreCase("FALSE")) || (data.equalsIgnoreCase("N")) || (data.equalsIgnoreCase("0")) || (data.equalsIgnoreCase("F")) || (data.equalsIgnoreCase("0.0")))
						data = "N";
					else {
						data = "N";
					}

				// Whitespace-only values are sent as empty strings.
				if (data != null && data.trim().isEmpty()) {
					data = "";
				}
				parameters.add(data);
			}

			parameters.add(timeStamp);
			parameters.add(String.valueOf(refreshedBy));
			parameters.add(Integer.valueOf(sysId));
			parameters.add(String.valueOf(systemEnv));
			parameters.add(String.valueOf(tableName));
			parameters.add(columnName);
			pstStatement = con.prepareStatement(queryString);
			bindParameters(pstStatement, queryString, parameters);
			int res = pstStatement.executeUpdate();

			if ((res > 0) && (table.containsKey("STCM_ID"))) {
				WorkflowActionHelper actionHelper = new WorkflowActionHelper();
				int stcmId = Integer.parseInt((String) table.get("STCM_ID"));
				actionHelper.recordAction(Integer.valueOf(stcmId), Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID), WorkflowNode.ActionPerformed.UPDATED, con, true);
			}
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured during updateSystemMetaDataTableColumn ", e);
			table.put("REMARKS", e.getMessage());
			dataloadState = false;
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured during updateSystemMetaDataTableColumn ", e);
			String remarks = (String) table.get("REMARKS");
			if (remarks == null) {
				remarks = "";
			}
			table.put("REMARKS", remarks + " " + e.getMessage());
			dataloadState = false;
		} finally {
			// STCM_ID is removed whatever the outcome, as updateSystemTableRow does with STM_ID.
			if (table.containsKey("STCM_ID")) {
				table.remove("STCM_ID");
			}
			ADSConnectionPool.release(null, pstStatement, con);
		}
		return dataloadState;
	}

	/**
	 * Names must start with a letter or underscore and continue with letters, digits, _, $ or #;
	 * COLUMN_NAME passes, while null or a name holding a space, quote or semicolon raises
	 * SQLException.
	 */
	private static void checkColumnName(String name) throws SQLException {
		if (name == null || !name.matches("[A-Za-z_][A-Za-z0-9_$#]*")) {
			throw new SQLException("Invalid column name: " + name);
		}
	}

	/**
	 * Binds values by position from the number of ? characters in the query text, so the text must
	 * contain no ? other than placeholders. Missing values are bound as null strings; Integers and
	 * Timestamps use their own setters, and anything else is cast to String.
	 */
	private static void bindParameters(PreparedStatement statement, String query, List<Object> values) throws SQLException {
		int placeholders = 0;
		for (char c : query.toCharArray()) {
			if (c == '?') {
				placeholders++;
			}
		}
		for (int i = 0; i < placeholders; i++) {
			Object value = i < values.size() ? values.get(i) : null;
			if (value instanceof Integer) {
				statement.setInt(i + 1, ((Integer) value).intValue());
			} else if (value instanceof Timestamp) {
				statement.setTimestamp(i + 1, (Timestamp) value);
			} else {
				statement.setString(i + 1, (String) value);
			}
		}
	}

	/**
	 * Reads column comments for one table into a map from column name to comment, with one query
	 * per supported database type. SQL Server looks in the dbo schema whatever owner is passed,
	 * and Teradata and Pervasive match on table name alone. Errors while reading are logged and
	 * the comments read so far are returned.
	 */
	@SneakyThrows
	private static HashMap<String, String> getColumnComments(Connection con, String dbType, String tableName, String owner) {
		HashMap collCommentsMap = new HashMap();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sqlquery = "";
		if (dbType.equalsIgnoreCase(ICCConstants.SQLSERVER)) {
			sqlquery = "SELECT CAST([value] AS varchar(max)) as COLUMN_COMMENTS, objname as COLUMN_NAME FROM fn_listextendedproperty (default, 'schema', 'dbo', 'table',? , 'column',default)";

			pstmt = con.prepareStatement(sqlquery);
			pstmt.setString(1, tableName);
		} else if (dbType.equalsIgnoreCase(ICCConstants.ORACLE)) {
			sqlquery = "select COMMENTS AS COLUMN_COMMENTS, COLUMN_NAME from ALL_COL_COMMENTS WHERE TABLE_NAME =? " + " AND OWNER =?";

			pstmt = con.prepareStatement(sqlquery);
			pstmt.setString(1, tableName);
			pstmt.setString(2, owner);
		} else if (dbType.equalsIgnoreCase(ICCConstants.MYSQL)) {
			sqlquery = "select COLUMN_COMMENT AS COLUMN_COMMENTS, COLUMN_NAME from information_schema.columns where TABLE_NAME = ?" + " AND TABLE_SCHEMA = ?";

			pstmt = con.prepareStatement(sqlquery);
			pstmt.setString(1, tableName);
			pstmt.setString(2, owner);
		} else if (dbType.equalsIgnoreCase(ICCConstants.TERADATA)) {
			sqlquery = "select commentstring  as COLUMN_COMMENTS, columnname as COLUMN_NAME from dbc.columns where tablename = ?";

			pstmt = con.prepareStatement(sqlquery);
			pstmt.setString(1, tableName);
		} else if (dbType.equalsIgnoreCase(ICCConstants.PERVASIVE)) {
			sqlquery = "select commentstring  as COLUMN_COMMENTS, COLUMN_NAME from dbc.columns where tablename = ?";

			pstmt = con.prepareStatement(sqlquery);
			pstmt.setString(1, tableName);
		}
		try {
			rs = pstmt.executeQuery();
			while (rs.next()) {
				String comments = rs.getString("COLUMN_COMMENTS");
				collCommentsMap.put(rs.getString("COLUMN_NAME"), comments);
			}
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured during getCommentsForTable ", e);
		} finally {
			ADSConnectionPool.release(rs, pstmt);
		}
		return collCommentsMap;
	}

	/**
	 * Maps STM_ID to table name for a system environment, keeping query order through
	 * LinkedHashMap; rows are fetched 1000 at a time.
	 */
	public Map<String, String> getExistingTablesOfExcelEnv(String sysId, String sysEnvName, String fileLocation) {
		Map stmToTableNameMap = new LinkedHashMap();
		PreparedStatement pstSelect = null;

		Connection con = null;
		ResultSet rsSelect = null;
		try {
			con = ADSConnectionPool.getConnection();

			pstSelect = con.prepareStatement(SqlQueryLoader.loadQuery("com.brivonix.systemmanager.dataloading.metadataloader.sltexistabsfrmexcelenv"));

			pstSelect.setFetchSize(1000);
			pstSelect.setInt(1, Integer.parseInt(sysId));
			pstSelect.setString(2, sysEnvName);
			rsSelect = pstSelect.executeQuery();
			while (rsSelect.next())
				stmToTableNameMap.put(rsSelect.getString("STM_ID"), rsSelect.getString("TABLE_NAME"));
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured during getExistingTablesOfExcelEnv ", e);
		} finally {
			ADSConnectionPool.release(rsSelect, pstSelect, con);
		}
		return stmToTableNameMap;
	}

	/**
	 * For each name, runs the first delete and runs the second only when the first removed rows.
	 * The result reflects only the last statement run for the last name, and a SQL error stops the
	 * loop and returns false.
	 */
	public boolean deleteExistingTablesMetadata(String sysId, String sysEnvName, List excelDeltedTables) {
		PreparedStatement pstDelete = null;

		Connection con = null;
		int delResp = 0;
		boolean dataLoadstate = false;
		try {
			con = ADSConnectionPool.getConnection();
			for (int i = 0; i < excelDeltedTables.size(); i++) {
				pstDelete = con.prepareStatement(SqlQueryLoader.loadQuery("com.brivonix.systemmanager.dataloading.metadataloader.delsltexittabscolsfrmexcelenv"));

				pstDelete.setInt(1, Integer.parseInt(sysId));
				pstDelete.setString(2, sysEnvName);
				pstDelete.setString(3, (String) excelDeltedTables.get(i));
				delResp = pstDelete.executeUpdate();

				if (delResp > 0) {
					pstDelete = con.prepareStatement(SqlQueryLoader.loadQuery("com.brivonix.systemmanager.dataloading.metadataloader.delsltexittabsfrmexcelenv"));

					pstDelete.setInt(1, Integer.parseInt(sysId));
					pstDelete.setString(2, sysEnvName);
					pstDelete.setString(3, (String) excelDeltedTables.get(i));
					delResp = pstDelete.executeUpdate();
				}
				ADSConnectionPool.release(pstDelete);
			}
			if (delResp > 0)
				dataLoadstate = true;
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured during deleteExistingTablesMetadata ", e);
		} finally {
			ADSConnectionPool.release(null, pstDelete, con);
		}
		return dataLoadstate;
	}

	/**
	 * Builds an in-memory DBEnvironment that merges the stored tables with names to append;
	 * nothing is written. The caller's appendTableNames list is changed, losing names already
	 * stored. Stored tables are marked, appended ones are not: stored [A, B] with append [B, C]
	 * leaves the append list as [C] and yields A and B marked, C unmarked.
	 */
	public DBEnvironment getAllComponentsAppend(String sysId, String sysEnvName, List appendTableNames, String fileLocation) {
		int systemId = Integer.parseInt(sysId);
		String sysName = null;

		PreparedStatement pstSelect = null;
		ResultSet rsSelect = null;
		Connection con = null;

		DBEnvironment details = new DBEnvironment(sysEnvName);
		DBSystem dbsys = new DBSystem(systemId);

		Map stmToTableNameMap = getExistingTablesOfExcelEnv(sysId, sysEnvName, fileLocation);
		try {
			con = ADSConnectionPool.getConnection();
			String query = SqlQueryLoader.loadQuery("com.brivonix.systemmanager.dataloading.metadataloader.getallcomponentsExcel");

			pstSelect = con.prepareStatement(query);
			pstSelect.setInt(1, systemId);
			rsSelect = pstSelect.executeQuery();
			while (rsSelect.next()) {
				// With several rows the last system name read wins; a failed lookup leaves it null
				// and the build continues.
				sysName = rsSelect.getString("SYSTEM_NAME");
			}
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception occured during getAllComponentsExcelAppend ", e);
		}
		try {
			List<String> mapTables = new ArrayList(stmToTableNameMap.values());
			appendTableNames.removeAll(mapTables);
			mapTables.addAll(appendTableNames);

			for (Object tableName1 : mapTables) {
				String tableName = tableName1.toString();
				DBTable dbTable = new DBTable(tableName);
				dbTable.setTableType(DBTable.TableType.TABLE);
				if (!appendTableNames.contains(tableName)) {
					dbTable.setMarked(true);
				}

				details.addTable(tableName, dbTable);
			}

			dbsys.setSystemName(sysName);
			details.setSystem(dbsys);
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception occured during getAllComponentsAppend ", e);
		} finally {
			ADSConnectionPool.release(rsSelect, pstSelect, con);
		}
		return details;
	}

	/**
	 * Builds an in-memory environment with one TABLE-type entry per given name and the system's
	 * name; nothing is marked and nothing is written.
	 */
	public DBEnvironment getAllComponents(String sysId, String sysEnvName, List existingTables, String fileLocation) {
		int systemId = Integer.parseInt(sysId);
		String sysName = null;

		PreparedStatement pstSelect = null;
		ResultSet rsSelect = null;
		Connection con = null;

		DBEnvironment details = new DBEnvironment(sysEnvName);
		DBSystem dbsys = new DBSystem(systemId);
		try {
			con = ADSConnectionPool.getConnection();
			String query = SqlQueryLoader.loadQuery("com.brivonix.systemmanager.dataloading.metadataloader.getallcomponentsExcel");

			pstSelect = con.prepareStatement(query);
			pstSelect.setInt(1, systemId);
			rsSelect = pstSelect.executeQuery();
			while (rsSelect.next()) {
				sysName = rsSelect.getString("SYSTEM_NAME");
			}

		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception occured during getAllComponentsExcel ", e);
		}
		try {
			for (Object tableName1 : existingTables) {
				String tableName = tableName1.toString();
				DBTable dbTable = new DBTable(tableName);
				dbTable.setTableType(DBTable.TableType.TABLE);
				details.addTable(tableName, dbTable);
			}

			dbsys.setSystemName(sysName);
			details.setSystem(dbsys);
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception occured during getAllComponents ", e);
		} finally {
			ADSConnectionPool.release(rsSelect, pstSelect, con);
		}
		return details;
	}

	/**
	 * Runs the stored auto-update query for the upper-cased system and environment names; true
	 * when any row changed. A null name throws NullPointerException before the query runs.
	 */
	public static boolean autoUpdateSourceMetadata(String sysName, String sysEnvName) {
		Connection con = null;
		PreparedStatement pstmt = null;
		boolean resp = false;
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = con.prepareStatement(SqlQueryLoader.loadQuery("com.brivonix.systemmanager.dataloading.metadataloader.autoupdatesource"));
			pstmt.setString(1, sysName.toUpperCase());
			pstmt.setString(2, sysEnvName.toUpperCase());
			int res = pstmt.executeUpdate();
			if (res > 0)
				resp = true;
			else
				resp = false;
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured during Auto Update Source", e);
			resp = false;
		} finally {
			ADSConnectionPool.release(null, pstmt, con);
		}
		return resp;
	}

	/**
	 * Target counterpart of autoUpdateSourceMetadata, with the same upper-casing and result rule.
	 */
	public static boolean autoUpdateTargetMetadata(String sysName, String sysEnvName) {
		Connection con = null;
		PreparedStatement pstmt = null;
		boolean resp = false;
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = con.prepareStatement(SqlQueryLoader.loadQuery("com.brivonix.systemmanager.dataloading.metadataloader.autoupdatetarget"));
			pstmt.setString(1, sysName.toUpperCase());
			pstmt.setString(2, sysEnvName.toUpperCase());
			int res = pstmt.executeUpdate();
			if (res > 0)
				resp = true;
			else
				resp = false;
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured during Auto Update Target", e);
			resp = false;
		} finally {
			ADSConnectionPool.release(null, pstmt, con);
		}
		return resp;
	}

	/**
	 * Returns STM ids as strings for a system environment, binding both arguments as strings. A
	 * SQL error is rethrown as DaoException, unchecked through SneakyThrows.
	 */
	@SneakyThrows
	public static List getSystemTableIds(String sysId, String sysEnvName) {
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstmt = null;
		int i = 1;
		List systemTableIds = new ArrayList();
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = con.prepareStatement(SqlQueryLoader.loadQuery("com.brivonix.systemmanager.dao.systemresourcedao.selectsystabidbysysidenvname"));

			pstmt.setString(i++, sysId);
			pstmt.setString(i, sysEnvName);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				systemTableIds.add(rs.getString("STM_ID"));
			}
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured during Method getSystemTableIds systemId " + sysId + " sysEnvName " + sysEnvName + e.getMessage());
			throw new DaoException("Exception Occured during Method getSystemTableIds ");
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}

		return systemTableIds;
	}

	/**
	 * Column counterpart returning STCM ids, with the same binding and error rule.
	 */
	@SneakyThrows
	public static List getSystemTableColumnIds(String sysId, String sysEnvName) {
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstmt = null;
		int i = 1;
		List systemTableColumnIds = new ArrayList();
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = con.prepareStatement(SqlQueryLoader.loadQuery("com.brivonix.systemmanager.dao.systemresourcedao.selectsyscolidbysysidenvname"));

			pstmt.setString(i++, sysId);
			pstmt.setString(i, sysEnvName);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				systemTableColumnIds.add(rs.getString("STCM_ID"));
			}
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured during Method getSystemTableColumnIds systemId " + sysId + " sysEnvName " + sysEnvName + e.getMessage());
			throw new DaoException("Exception Occured during Method getSystemTableColumnIds ");
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}

		return systemTableColumnIds;
	}

	/**
	 * Opens a connection through the CSV JDBC driver with the path appended to its URL prefix, so
	 * /data/in gives jdbc:relique:csv:/data/in; any failure is logged and null returned.
	 */
	public Connection getCSVSystemConnection(Properties props, String filePath) {
		Connection sysConnection = null;
		try {
			sysConnection = ADSConnectionPool.getQuickConnection("org.relique.jdbc.csv.CsvDriver", "jdbc:relique:csv:" + filePath, props);
		} catch (Exception excep) {
			logger.log(Priority.ERROR, "Error in getCSVSystemConnection " + excep.getMessage(), excep);
		}
		return sysConnection;
	}

	/**
	 * After a save, matches each requested table to the stored environment by schema name, type
	 * and declaration path. Stored STM ids of tables marked INSERT are collected, stored STCM ids
	 * are copied onto inserted request columns, and ON_CREATE workflow events fire for the tables
	 * and then the columns. Objects with no stored match are skipped.
	 */
	public static void syncEnvironmentIds(DBEnvironment reqEnvironmentDetails) {
		DBEnvironment actualEnvironmentDetails = DatabaseUtilDAO.loadEnvironment(reqEnvironmentDetails.getSystem().getSystemId(), reqEnvironmentDetails.getEnvironmentName(), String.valueOf(reqEnvironmentDetails.getEnvironmentId()));

		DBTable.TableType[] tTypes = { DBTable.TableType.TABLE, DBTable.TableType.VIEW, DBTable.TableType.SYNONYM };
		List insertedStms = new ArrayList();
		List insertedSTCMIds = new ArrayList();
		String refreshedBy = "";

		for (Iterator schemaIterator = reqEnvironmentDetails.getSchemas().values().iterator(); schemaIterator.hasNext();) {
			DBSchema requestSchema = (DBSchema) schemaIterator.next();
			for (DBTable requestTable : requestSchema.getTables(tTypes)) {
				DBTable actualTable = null;
				DBSchema actualSchema = actualEnvironmentDetails.getSchemas().get(requestSchema.getSchemaName());
				if (actualSchema == null)
					continue;
				// The type decides the lookup: synonyms, views, and anything else as a table.
				if (requestTable.getTableType().getActualName().equals(DBTable.TableType.SYNONYM.getActualName()))
					actualTable = actualSchema.getSynonym(requestTable.getDeclarationPath());
				else if (requestTable.getTableType().getActualName().equals(DBTable.TableType.VIEW.getActualName()))
					actualTable = actualSchema.getView(requestTable.getDeclarationPath());
				else {
					actualTable = actualSchema.getTable(requestTable.getDeclarationPath());
				}
				if (actualTable == null)
					continue;
				// Only INSERT tables are collected; other operations pass without action.
				switch (requestTable.getDBOperation()) {
				case INSERT:
					refreshedBy = actualTable.getLastModifiedBy();
					insertedStms.add(Integer.valueOf(actualTable.getSTMId()));
					break;
				}

				// Columns are checked for every matched table, whatever the table's operation.
				for (DBColumn requestColumn : requestTable.getColumnMap().values()) {
					DBColumn actualColumn = null;
					switch (requestColumn.getDBOperation()) {
					case INSERT:
						actualColumn = actualTable.getColumn(requestColumn.getColumnName());
						if (actualColumn != null) {
							// The user sent with the events is the modifier of the last matched
							// table or column, so with mixed users only the last one is used.
							refreshedBy = actualColumn.getLastModifiedBy();
							insertedSTCMIds.add(Integer.valueOf(actualColumn.getSTCMId()));
							requestColumn.setSTCMId(actualColumn.getSTCMId());
						}
					}

				}

			}

		}

		// dispatchEvents is called even when nothing matched, with empty id lists and an empty
		// user.
		WorkflowEventDispatcher.dispatchEvents(insertedStms, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID), WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE, refreshedBy);
		WorkflowEventDispatcher.dispatchEvents(insertedSTCMIds, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID), WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE, refreshedBy);
	}

	/**
	 * Exposes the shared static logger.
	 */
	public static Logger getLogger() {
		return logger;
	}
}
