package unnamed;

import com.brivonix.util.DBProperties;

/**
 * Switch table over DBProperties.DatabaseType for the DDL statement terminator: 1 Oracle ("/"),
 * 2 SQL Server and 3 SQL Server with Windows authentication ("GO"), 0 every other type.
 */
public class DatabaseTypeIndexes {

	public static final int[] databaseTypeCases = new int[DBProperties.DatabaseType.values().length];

	static {
		databaseTypeCases[DBProperties.DatabaseType.ORACLE.ordinal()] = 1;
		databaseTypeCases[DBProperties.DatabaseType.SQLSERVER.ordinal()] = 2;
		databaseTypeCases[DBProperties.DatabaseType.SQLSERVERWINDOWS.ordinal()] = 3;
	}
}
