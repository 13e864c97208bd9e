/*
 * Copies an SMEnvironment, its tables and each table's columns into the DBEnvironment, DBSystem,
 * DBTable and DBColumn model, one field at a time. convert(SMEnvironment) walks the tables in
 * order and calls convert(SMColumn) for each column, adding every built object to its parent. Some
 * boolean flags become "Y"/"N" strings, the table type enum is mapped, and audit dates become
 * Calendars through calendar, which uses the current time when a date is missing. The converter
 * keeps no fields, so one instance can be reused for any number of conversions.
 */
package unnamed;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMTable;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.dao.DBTable;

import java.util.Calendar;

/**
 * Turns an API environment (SMEnvironment with its tables and columns) into the DBEnvironment
 * that the metadata save works on.
 */
public class SMEnvironmentConverter {

	/**
	 * The environment's name is passed to the DBEnvironment constructor; every other property is
	 * set afterwards.
	 */
	public DBEnvironment convert(SMEnvironment environment) {
		DBEnvironment db = new DBEnvironment(environment.getSystemEnvironmentName());
		db.setEnvironmentId(environment.getEnvironmentId());
		db.setEnvironmentType(DBEnvironment.DatabaseType.getDatabaseType(environment.getDatabaseType()));
		db.setVersion(environment.getVersion());
		db.setVersionLabel(environment.getVersionLabel());
		db.setChangeDescription(environment.getChangeDescription());
		db.setDataStewardChecked(environment.isDataStewardChecked());
		db.setVisibility(environment.getVisibility());
		// refreshedBy is set only when audit history exists; otherwise it is left unset.
		if (environment.getAuditHistory() != null)
			db.setRefreshedBy(environment.getAuditHistory().getLastModifiedBy());
		// A new DBSystem holding only the system id and name is attached to the environment.
		DBSystem system = new DBSystem();
		system.setSystemId(environment.getSystemId());
		system.setSystemName(environment.getSystemName());
		db.setSystem(system);
		for (SMTable t : environment.getTables()) {
			DBTable table = new DBTable(t.getTableName());
			table.setSTMId(t.getSTMId());
			// VIEW and SYNONYM map to their DBTable counterparts; any other value, null included,
			// becomes TABLE.
			table.setTableType(t.getTableType() == SMTable.SMTableType.VIEW ? DBTable.TableType.VIEW
					: t.getTableType() == SMTable.SMTableType.SYNONYM ? DBTable.TableType.SYNONYM : DBTable.TableType.TABLE);
			table.setActualTableName(t.getActualTableName());
			table.setLogicalTableName(t.getLogicalTableName());
			table.setExpandedLogicalName(t.getExpandedLogicalName());
			table.setTableDefinition(t.getTableDefinition());
			table.setTableComments(t.getTableComments());
			table.setTableClass(t.getTableClass());
			table.setTableAlias(t.getTableAlias());
			table.setFileType(t.getFileType());
			// The boolean is stored as "Y" or "N".
			table.setUsedInGapAnalysis(t.isUsedInGapAnalysis() ? "Y" : "N");
			table.setReferenceId(t.getReferenceId());
			if (t.getDeclarationPath() != null && !t.getDeclarationPath().isEmpty()) // else the "/name" that DBTable gives, the key of DBEnvironment's tables
				table.setDeclarationPath(t.getDeclarationPath());
			table.setMetadataSource(t.getMetadataSource());
			table.setAssociatedBusinessTerm(t.getAssociatedBusinessTerm());
			table.setDataStewardName(t.getDataStewardName());
			table.setUserDefined1(t.getUserDefined1());
			table.setUserDefined2(t.getUserDefined2());
			table.setUserDefined3(t.getUserDefined3());
			table.setUserDefined4(t.getUserDefined4());
			table.setUserDefined5(t.getUserDefined5());
			table.setUserDefined6(t.getUserDefined6());
			table.setUserDefined7(t.getUserDefined7());
			table.setUserDefined8(t.getUserDefined8());
			table.setUserDefined9(t.getUserDefined9());
			table.setUserDefined10(t.getUserDefined10());
			if (t.getAuditHistory() != null) {
				table.setCreatedBy(t.getAuditHistory().getCreatedBy());
				table.setLastModifiedBy(t.getAuditHistory().getLastModifiedBy());
				table.setCreatedDateTime(calendar(t.getAuditHistory().getCreatedDate()));
				table.setLastModifiedDateTime(calendar(t.getAuditHistory().getLastModifiedDate()));
			} else { // MetaDataLoader.saveEnvironment stores the dates of every table
				// With no audit history both dates are the conversion time, and lastModified is
				// taken from created so the two show the same instant.
				table.setCreatedDateTime(calendar(null));
				table.setLastModifiedDateTime(table.getCreatedDateTime());
			}
			// Columns are converted in getColumns order and added before the table joins the
			// environment.
			for (SMColumn c : t.getColumns())
				table.addColumn(convert(c));
			// The table is added only after all its fields and columns are filled.
			db.addTable(table);
		}
		return db;
	}

	/**
	 * Returns a fresh Calendar: a null date leaves it at the current time, and any other date sets
	 * it to that instant.
	 */
	static Calendar calendar(java.util.Date date) {
		Calendar c = Calendar.getInstance();
		if (date != null)
			c.setTime(date);
		return c;
	}

	/**
	 * Copies each column attribute across one to one. Only the business-key and gap-analysis flags
	 * become "Y"/"N"; the other flags stay boolean.
	 */
	DBColumn convert(SMColumn c) {
		DBColumn col = new DBColumn(c.getColumnName());
		col.setSTCMId(c.getSTCMId());
		col.setDatatype(c.getColumnDatatype());
		col.setStorageType(c.getStorageType());
		col.setLength(c.getColumnLength());
		col.setPrecision(c.getColumnPrecision());
		col.setScale(c.getColumnScale());
		col.setDataDomain(c.getColumnDataDomain());
		col.setDBDefaultValue(c.getColumnDBDefaultValue());
		col.setETLDefaultValue(c.getColumnETLDefaultValue());
		col.setDefinition(c.getColumnDefinition());
		col.setColumnComments(c.getColumnComments());
		col.setLogicalColumnName(c.getLogicalColumnName());
		col.setExpandedLogicalName(c.getExpandedLogicalName());
		col.setIdentityFlag(c.isColumnIdentityFlag());
		col.setNullableFlag(c.isColumnNullableFlag());
		col.setPrimaryKeyFlag(c.isPrimaryKeyFlag());
		col.setNaturalKeyFlag(c.isNaturalKeyFlag());
		col.setForeignKeyFlag(c.isForeignKeyFlag());
		col.setForeignKeyTableName(c.getForeignKeyTableName());
		col.setForeignKeyColumnName(c.getForeignKeyColumnName());
		col.setMinimumValue(c.getMinimumValue());
		col.setMaximumValue(c.getMaximumValue());
		col.setPercentNullValue(c.getPercentNullValue());
		col.setSdiFlag(c.isSDIFlag());
		col.setSdiDescription(c.getSDIDescription());
		col.setSDIClassificationId(c.getSDIClassificationId());
		col.setColumnClass(c.getColumnClass());
		col.setColumnAlias(c.getColumnAlias());
		col.setBusinessKeyFlag(c.isBusinessKeyFlag() ? "Y" : "N");
		col.setUsedInGapAnalysis(c.isUsedInGapAnalysis() ? "Y" : "N");
		col.setFileStartingPosition(c.getFileStartingPosition());
		col.setInsertOrder(c.getInsertOrder());
		col.setReferenceId(c.getReferenceId());
		col.setMetadataSource(c.getMetadataSource());
		col.setAssociatedBusinessTerm(c.getAssociatedBusinessTerm());
		col.setDataStewardName(c.getDataStewardName());
		col.setUserDefined1(c.getUserDefined1());
		col.setUserDefined2(c.getUserDefined2());
		col.setUserDefined3(c.getUserDefined3());
		col.setUserDefined4(c.getUserDefined4());
		col.setUserDefined5(c.getUserDefined5());
		col.setUserDefined6(c.getUserDefined6());
		col.setUserDefined7(c.getUserDefined7());
		col.setUserDefined8(c.getUserDefined8());
		col.setUserDefined9(c.getUserDefined9());
		col.setUserDefined10(c.getUserDefined10());
		// MetaDataLoader.saveEnvironment stores the creator and dates of every column
		AuditHistory history = c.getAuditHistory() != null ? c.getAuditHistory() : new AuditHistory();
		// When the column has no history, a new AuditHistory supplies the creator and modifier,
		// and its null dates become the current time through calendar.
		col.setCreatedBy(history.getCreatedBy());
		col.setLastModifiedBy(history.getLastModifiedBy());
		col.setCreatedDatetime(calendar(history.getCreatedDate()));
		col.setLastModifiedDatetime(calendar(history.getLastModifiedDate()));
		return col;
	}
}
