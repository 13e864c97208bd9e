/*
 * Returns, for a database kind, the upper-case type names that a data profile leaves unassessed: a
 * shared base list plus that kind's own additions.
 */
package com.quarazo.sm.dataprofile.flatfiles;

import com.brivonix.util.DBProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Data types that a data profile does not assess (binary, large object, spatial and document
 * types), by kind of source, upper case. Columns of these types are marked N/A.
 */
public class UnAssessedDataProfileUtil {

	/**
	 * Fixed-size list from Arrays.asList; it is only ever copied into a new list, so callers
	 * cannot change it.
	 */
	private static final List<String> COMMON = Arrays.asList("BLOB", "CLOB", "NCLOB", "BINARY", "VARBINARY", "LONGVARBINARY", "BFILE", "XML");

	public static List<String> getUnAssessedDBDataTypsByDBType(DBProperties.DatabaseType databaseType) {
		List<String> types = new ArrayList<String>(COMMON);
		// A null kind gets only the common list, because a switch on a null enum would throw
		// NullPointerException.
		if (databaseType == null)
			return types;
		switch (databaseType) {
		case SQLSERVER:
		case SQLSERVERWINDOWS:
		case SYBASE:
			types.addAll(Arrays.asList("IMAGE", "TEXT", "NTEXT", "GEOMETRY", "GEOGRAPHY", "HIERARCHYID", "SQL_VARIANT", "TIMESTAMP", "ROWVERSION"));
			break;
		case ORACLE:
			types.addAll(Arrays.asList("LONG", "LONG RAW", "RAW", "ROWID", "UROWID", "XMLTYPE", "SDO_GEOMETRY"));
			break;
		case MYSQL:
			types.addAll(Arrays.asList("TINYBLOB", "MEDIUMBLOB", "LONGBLOB", "TINYTEXT", "MEDIUMTEXT", "LONGTEXT", "GEOMETRY", "JSON"));
			break;
		case DB2:
			types.addAll(Arrays.asList("DBCLOB", "GRAPHIC", "VARGRAPHIC"));
			break;
		case TERADATA:
		case NETEZZA:
		case GREENPLUM:
		case AMAZON_REDSHIFT:
			types.addAll(Arrays.asList("BYTE", "VARBYTE", "BYTEA", "JSON"));
			break;
		case MSACCESS:
			types.addAll(Arrays.asList("OLE", "LONGBINARY", "ATTACHMENT"));
			break;
		// Kinds without a case get only the common eight names; the result is always a new,
		// modifiable ArrayList.
		default:
			break;
		}
		return types;
	}
}
