package com.brivonix.mappingmanager.dao;

import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.json.JSONArray;
import org.json.JSONObject;
import unnamed.SqlQueryLoader;

/**
 * Reads table and column metadata and shapes it into JSON grouped by system, environment and
 * table.
 */
public class MappingSpecDao {

	private static final Logger logger = Logger.getLogger(MappingSpecDao.class);
	private static HashMap cache = new HashMap<>();

	/**
	 * Returns an object keyed by upper-cased "system:environment:table". Each value holds the
	 * table's header fields and a "list" of its columns in result-set order. No rows gives an
	 * empty object.
	 */
	public JSONObject getTablesWithColumnsValues(Map mSystemNames,
			String tableIds) {
		try {
			ResultSet rs = null;
			Connection conn = null;
			PreparedStatement prepStmt = null;
			JSONObject tableMap = new JSONObject();

			try {
				conn = ADSConnectionPool.getConnection();
				String sql = SqlQueryLoader
						.loadQuery("com.brivonix.mappingmanager.dao.mappingspecdao.selcolbytable");
				prepStmt = conn.prepareStatement(sql);
				// Drops the last character of tableIds before binding it as one parameter. An
				// empty string throws here and surfaces as DaoException. A system id missing from
				// mSystemNames becomes "null" in every key below.
				prepStmt.setString(1, tableIds.substring(0, tableIds.length() - 1));
				rs = prepStmt.executeQuery();

				JSONArray columnList = null;
				JSONObject columnTableMap = null;
				LinkedHashMap tmapCol = null;
				JSONObject tableMapCol = null;

				while (rs.next()) {

					columnList = new JSONArray();
					// Key example: system "crm", environment "dev", table "orders" gives
					// "CRM:DEV:ORDERS".
					columnTableMap = (JSONObject) getOrDefault(tableMap,
							((mSystemNames.get(rs.getString("SYSTEM_ID"))
									+ ":" + rs.getString("SYSTEM_ENV_NAME") + ":" + rs
									.getString("TABLE_NAME"))).toUpperCase(),
							new JSONObject());

					// The stored "key" matches only for an entry written by an earlier row, so
					// later rows of the same table append to its existing list. A new table gets
					// its entry and header fields once.
					if (((mSystemNames.get(rs.getString("SYSTEM_ID"))
							+ ":" + rs.getString("SYSTEM_ENV_NAME") + ":" + rs
							.getString("TABLE_NAME")).toUpperCase())
							.equalsIgnoreCase((String) getOrDefault(columnTableMap, "key", ""))) {
						columnList = (JSONArray) getOrDefault(columnTableMap, "list",
								new JSONArray());
					} else {
						tableMap.put(
								((mSystemNames.get(rs.getString(
										"SYSTEM_ID"))
										+ ":"
										+ rs.getString("SYSTEM_ENV_NAME")
										+ ":" + rs.getString("TABLE_NAME"))
										.toUpperCase()), columnTableMap);
						columnTableMap.put(
								"key",
								(mSystemNames.get(rs.getString("SYSTEM_ID"))
										+ ":"
										+ rs.getString("SYSTEM_ENV_NAME")
										+ ":" + rs.getString("TABLE_NAME"))
										.toUpperCase());
						columnTableMap.put("name", rs.getString("TABLE_NAME"));
						columnTableMap.put("list", columnList);
						columnTableMap.put("system", mSystemNames.get(rs.getString("SYSTEM_ID")));
						columnTableMap.put("environment", rs.getString("SYSTEM_ENV_NAME"));
						columnTableMap.put("table", rs.getString("TABLE_NAME"));
						columnTableMap.put("tablealias", rs.getString("TABLE_ALIAS"));
						columnTableMap.put("tableclass", rs.getString("TABLE_CLASS"));
					}

					// LinkedHashMap keeps the properties in the order they are put below.
					tmapCol = new LinkedHashMap();
					tableMapCol = new JSONObject();
					// Column key adds the column name, e.g. "CRM:DEV:ORDERS:ID".
					tableMapCol.put("key", (mSystemNames.get(rs
							.getString("SYSTEM_ID"))
							+ ":"
							+ rs.getString("SYSTEM_ENV_NAME")
							+ ":"
							+ rs.getString("TABLE_NAME")
							+ ":"
							+ rs.getString("COLUMN_NAME")).toUpperCase());
					tableMapCol.put("name", rs.getString("COLUMN_NAME"));
					tableMapCol.put("properties", tmapCol);
					tmapCol.put("System Name",
							(String) mSystemNames.get(rs.getString("SYSTEM_ID")));
					// A value of "-1000" is shown as an empty string. A SQL NULL in any of these
					// columns makes equalsIgnoreCase throw, which aborts the whole call.
					tmapCol.put("Environment Name",
							(rs.getString("SYSTEM_ENV_NAME")
									.equalsIgnoreCase("-1000") ? "" : rs
									.getString("SYSTEM_ENV_NAME")));
					tmapCol.put("Table Name",
							(rs.getString("TABLE_NAME").equalsIgnoreCase("-1000") ? ""
									: (rs.getString("TABLE_NAME"))));
					tmapCol.put("Column Name",
							(rs.getString("COLUMN_NAME").equalsIgnoreCase("-1000") ? ""
									: (rs.getString("COLUMN_NAME"))));
					tmapCol.put("Column Data Type",
							(rs.getString("COL_DATATYPE").equalsIgnoreCase(
									"-1000") ? "" : rs.getString("COL_DATATYPE")));
					tmapCol.put("Column Length",
							(rs.getString("COL_LENGTH").equalsIgnoreCase("-1000") ? "" : rs
									.getString("COL_LENGTH")));
					tmapCol.put("Column Precision",
							(rs.getString("COL_PRECISION").equalsIgnoreCase(
									"-1000") ? "" : rs.getString("COL_PRECISION")));
					tmapCol.put("Column Scale",
							(rs.getString("COL_SCALE").equalsIgnoreCase("-1000") ? "" : rs
									.getString("COL_SCALE")));
					tmapCol.put("Column Definition",
							(rs.getString("COL_DEF").equalsIgnoreCase("-1000") ? "" : rs
									.getString("COL_DEF")));
					tmapCol.put("Column Comments",
							(rs.getString("COLUMN_COMMENTS")
									.equalsIgnoreCase("-1000") ? "" : rs
									.getString("COLUMN_COMMENTS")));
					tmapCol.put("Column Nullable Flag",
							(rs.getString("COL_NULLABLE_FLAG").equalsIgnoreCase(
									"-1000") ? "" : rs
									.getString("COL_NULLABLE_FLAG")));
					tmapCol.put("Column DB Default Value",
							(rs.getString("COL_DB_DEFAULT_VALUE")
									.equalsIgnoreCase("-1000") ? "" : rs
									.getString("COL_DB_DEFAULT_VALUE")));
					tmapCol.put(
							"Column ETL Default Value",
							(rs.getString("COL_ETL_DEFAULT_VALUE")
									.equalsIgnoreCase("-1000") ? "" : rs
									.getString("COL_ETL_DEFAULT_VALUE")));
					tmapCol.put("Natural Key Flag",
							(rs.getString("NATURAL_KEY_FLAG")
									.equalsIgnoreCase("-1000") ? "" : rs
									.getString("NATURAL_KEY_FLAG")));
					tmapCol.put("Primary Key Flag",
							(rs.getString("PRIMARY_KEY_FLAG")
									.equalsIgnoreCase("-1000") ? "" : rs
									.getString("PRIMARY_KEY_FLAG")));
					tmapCol.put(
							"Logical Column",
							(rs.getString("LOGICAL_COLUMN_NAME")
									.equalsIgnoreCase("-1000") ? "" : rs
									.getString("LOGICAL_COLUMN_NAME")));
					tmapCol.put("SDI Flag",
							(rs.getString("SDI_FLAG").equalsIgnoreCase("-1000") ? ""
									: rs.getString("SDI_FLAG")));
					tmapCol.put("SDI Description",
							(rs.getString("SDI_DESCRIPTION").equalsIgnoreCase(
									"-1000") ? "" : rs.getString("SDI_DESCRIPTION")));
					// XPath is always empty for columns read here.
					tmapCol.put("XPath", "");

					tmapCol.put("Table Class",
							(rs.getString("TABLE_CLASS").equalsIgnoreCase("-1000") ? ""
									: (rs.getString("TABLE_CLASS"))));
					tmapCol.put("Table Alias",
							(rs.getString("TABLE_ALIAS").equalsIgnoreCase("-1000") ? ""
									: (rs.getString("TABLE_ALIAS"))));
					tmapCol.put("Column Class",
							(rs.getString("COLUMN_CLASS").equalsIgnoreCase("-1000") ? ""
									: (rs.getString("COLUMN_CLASS"))));
					tmapCol.put("Column Alias",
							(rs.getString("COLUMN_ALIAS").equalsIgnoreCase("-1000") ? ""
									: (rs.getString("COLUMN_ALIAS"))));
					tmapCol.put("Business Key Flag",
							(rs.getString("BUSINESS_KEY_FLAG").equalsIgnoreCase("-1000") ? ""
									: (rs.getString("BUSINESS_KEY_FLAG"))));
					tmapCol.put("Column Identity Flag",
							(rs.getString("COL_IDENTITY_FLAG").equalsIgnoreCase("-1000") ? ""
									: (rs.getString("COL_IDENTITY_FLAG"))));
					tmapCol.put("Percent Null Value",
							(rs.getString("PERCENT_NULL_VALUE").equalsIgnoreCase("-1000") ? ""
									: (rs.getString("PERCENT_NULL_VALUE"))));
					tmapCol.put("Min Value",
							(rs.getString("MIN_VALUE").equalsIgnoreCase("-1000") ? ""
									: (rs.getString("MIN_VALUE"))));
					tmapCol.put("Max Value",
							(rs.getString("MAX_VALUE").equalsIgnoreCase("-1000") ? ""
									: (rs.getString("MAX_VALUE"))));

					// columnList is the same object held in the table entry, so appending here
					// updates tableMap without another put.
					columnList.put(tableMapCol);
				}

			} catch (Exception exception) {
				// The full stack trace goes only to the log. The DaoException thrown next carries
				// just tableIds and no cause.
				logger.log(Priority.ERROR,
						ApplicationUtil.escapeJava(new StringBuilder(
								"Exception Occured during Method getColumnsValues ")
								.append(mSystemNames).append(" ").append(tableIds)
								.toString()), exception);
				throw new DaoException(new StringBuilder(
						"Exception Occured during Method getColumnsValues tableIds: ")
						.append(tableIds).toString());
			} finally {
				// Runs on success and failure alike, so the connection always goes back to the
				// pool.
				ADSConnectionPool.release(rs, prepStmt, conn);
			}

			return tableMap;
		} catch (Throwable throwable) {
			// checked exceptions are rethrown without being declared
			throw rethrow$(throwable);
		}
	}

}
