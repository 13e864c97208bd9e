/*
 * Splits the select list of a simple SQL query into table, column and alias entries, and strips
 * qualifiers from dotted column names.
 */
package com.ads.mm.etl.xml.mapping.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

public class SqlParser {
	@SuppressWarnings("unchecked")
	public static ArrayList<HashMap<String, String>> parseColumns(String sql) {
		String uSql = sql != null ? sql.toUpperCase() : "";
		int start = -1;
		int end = -1;
		
		ArrayList<HashMap<String, String>> cols = new ArrayList<HashMap<String, String>>();
		
		String colsStr = "";
		start = uSql.indexOf("SELECT");
		end = uSql.indexOf("FROM");
		
		if (start >= 0 && end >= 0) {
			// The positions come from the upper-cased copy, but the text is cut from the original
			// sql so its case is kept. The first SELECT must come before the first FROM, or
			// substring throws.
			colsStr = sql.substring(start + "SELECT".length(), end);
		}
		
		if (colsStr != null) {
			colsStr = colsStr.trim();
		} else {
			colsStr = "";
		}
		
		
		// Splits at every comma, including commas inside parentheses.
		StringTokenizer st = new StringTokenizer(colsStr, ",");
		
		while (st.hasMoreTokens()) {
			String aux = st.nextToken();
			aux = aux != null ? aux.trim() : "";
			
			String tableName = "";
			String columnName = "";
			String columnAlias = "";
			
			// " AS " is matched case-sensitively and is checked before the dot, so "e.Id AS EmpId"
			// yields column and alias "EmpId" with an empty table.
			if ((start = aux.indexOf(" AS ")) >= 0) {
				aux = aux.substring(start + " AS ".length());
				aux = aux != null ? aux.trim() : "";
				
				columnName = aux;
				columnAlias = aux;
				tableName = "";
				
			} else if ((start = aux.indexOf(".")) >= 0) {
				// Splits at the first dot, so "dbo.e.Id" gives table "dbo" and column "e.Id".
				tableName = aux.substring(0, start);
				tableName = tableName != null ? tableName.trim() : "";
				
				columnName = aux.substring(start + ".".length());
				columnName = columnName != null ? columnName.trim() : "";
				
				columnAlias = columnName;
				
			} else {
				tableName = "";
				columnName = aux;
				columnAlias = aux;
			}
			
			HashMap<String, String> col = new HashMap<String, String>();
			col.put("TABLE_NAME", tableName);
			col.put("COLUMN_NAME", columnName);
			col.put("COLUMN_ALIAS", columnAlias);
			
			cols.add(col);
		}
		
		return cols;
	}

	/**
	 * Returns the text after the last dot, so "dbo.Emp.Id" gives "Id"; returns "" for null.
	 */
	public static String parseColumnName(String columnName) {
		if (columnName == null) {
			return "";
		}

		int index = columnName.lastIndexOf(".");

		if (index >= 0) {
			return columnName.substring(index + 1);
		}
		
		return columnName;
	}
	
	public static void main(String[] args) {
		String sql = "SELECT EmployeeId, EmployeeName FROM Employee";
		
		System.out.println(parseColumns(sql));
	}

}
