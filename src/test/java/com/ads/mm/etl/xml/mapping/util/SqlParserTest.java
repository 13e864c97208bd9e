package com.ads.mm.etl.xml.mapping.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;

/** ETL: the column list that the SQL import reads out of a source extract query. */
public class SqlParserTest {

	@Test
	public void parseColumnsReadsTableColumnAndAlias() {
		ArrayList<HashMap<String, String>> cols = SqlParser.parseColumns("SELECT e.EmployeeId, Name, Salary AS Pay, e.LAST_NAME FROM Employee e");
		assertEquals(4, cols.size());
		assertEquals("e", cols.get(0).get("TABLE_NAME"));
		assertEquals("EmployeeId", cols.get(0).get("COLUMN_NAME"));
		assertEquals("Name", cols.get(1).get("COLUMN_ALIAS"));
		assertEquals("Pay", cols.get(2).get("COLUMN_NAME"));
		// a name holding the letters AS is no alias
		assertEquals("e", cols.get(3).get("TABLE_NAME"));
		assertEquals("LAST_NAME", cols.get(3).get("COLUMN_NAME"));
		assertEquals("Col", SqlParser.parseColumnName("dbo.T.Col"));
	}
}
