// Stand-in for the dhtmlx server-side connector: the database kind a connector is created for.
package com.dhtmlx.connector;

/**
 * Database kind given to a connector. The SQL this stand-in builds (extra WHERE terms with bound
 * values, a replaced ORDER BY, a derived table without AS) is valid on both kinds, so the value is
 * only recorded.
 */
public enum DBType {
	MSSQL,
	Oracle
}
