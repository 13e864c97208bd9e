/*
 * Provides the data access behind per-user and application-wide preferences, mapping-specification
 * cleanup, environment metadata loading, key-value deletion and several reference listings. Most
 * database methods take a pooled connection from ADSConnectionPool, run SQL that is mostly looked
 * up by key from SqlQueryLoader, and release their result set, statement and connection in a
 * finally block. Per-user preferences are rows named by a composed key such as category_userId,
 * and several methods share those naming rules, so what one method writes another reads or
 * deletes. Failures are mostly logged and turned into a default return such as -1, an empty
 * string, null, an empty collection or a partly filled object. deleteMapSpecKeyValueByMapId is the
 * one method that throws a new exception to its caller.
 */
package com.brivonix.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSchema;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.etl.xml.mapping.MMMappingUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.PosibleTruncationVo;
import com.brivonix.mappingmanager.vo.SubjectVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserVo;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.logging.Level;

import lombok.SneakyThrows;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

import unnamed.SqlQueryLoader;

/**
 * Holds no state beyond a static logger, so any instance behaves the same. Methods that touch the
 * database take and release their own pooled connection, directly or through the helpers they
 * call. The exceptions are init and deleteInvalidEnvironmentKeyValues, which can work on a
 * connection the caller lends them.
 */
public class DatabaseUtilDAO {

	/**
	 * Shared log4j logger used by the error handling throughout the class; getCount also writes an
	 * info line through java.util.logging.
	 */
	public static Logger logger = Logger.getLogger(DatabaseUtilDAO.class);

	public DatabaseUtilDAO() {

	}

	/**
	 * Returns count(countColumn) over table, optionally filtered, or -1 when the query fails.
	 * table, countColumn and where are pasted into the SQL text as given, so where must be a
	 * complete condition without the WHERE keyword. For example, getCount("T", "ID", "STATUS = 1")
	 * runs SELECT count(ID) AS "count" FROM T WHERE STATUS = 1.
	 */
	public int getCount(String table, String countColumn, String where) {

		Connection con = null;
		Statement pstmt = null;
		ResultSet rs = null;

		try {
			con = ADSConnectionPool.getConnection();
			String sql = "SELECT count(" + countColumn + ") AS  \""
					+ "count" + "\" " + " FROM "
					+ table;

			// A null or empty where leaves the count unfiltered over the whole table.
			if (where != null && where.length() > 0) {
				sql = sql + " WHERE " + where;
			}

			pstmt = con.createStatement();
			rs = pstmt.executeQuery(sql);

			// An aggregate without GROUP BY yields exactly one row, so in practice the -1 results
			// come from the catch path rather than this else branch.
			if (rs.next()) {
				// The alias is written in lower case but read back as COUNT; JDBC matches column
				// labels without regard to case, so both lookups find it.
				java.util.logging.Logger.getLogger(DatabaseUtilDAO.class.getName()).log(
						Level.INFO,
						"Table: " + table + ", Count Column: " + countColumn
								+ " , Where: " + where + ", Count: "
								+ rs.getInt("COUNT"));
				return rs.getInt("COUNT");
			} else {
				return -1;
			}

		} catch (Exception e) {
			logger.log(Priority.ERROR,
					"Exception Occured in getCount method", e);
		} finally {
			// Runs on every path, including the returns inside try, so the result set, statement
			// and connection go back to the pool before the value reaches the caller.
			ADSConnectionPool.release(rs, pstmt, con);
		}
		return -1;
	}

	/**
	 * Upserts one per-user preference stored under the key category_userId; for category GRID and
	 * user u1 the key is GRID_u1. An existing non-blank value is replaced through
	 * updateUserPreference; otherwise a new row is inserted. The read and the write each open
	 * their own connection, so they are separate round trips.
	 */
	public void insertORUpdateUserPreference(String userId, String category,
			String preference) {
		String columnPref = "";
		try {
			columnPref = getUserPreference(userId, category);
			// getUserPreference returns an empty string both for a missing row and for a failed
			// lookup. A stored blank value also counts as missing, so all three cases lead to an
			// insert.
			if (columnPref == null || columnPref.trim().length() == 0) {
				insertUserPreference(userId, category, preference);
			} else {
				updateUserPreference(userId, category, preference);
			}
		} catch (Exception e) {
			logger.log(
					Priority.ERROR,
					"Exception Occured in insertORUpdateUserPreference method",
					e);
		}
	}

	/**
	 * Writes a version-label preference. A blank category goes straight to an insert. Otherwise
	 * updateUserVersion rewrites the matching rows, and an insert follows only when that update
	 * touched no row. A failed update returns -1, not 0, so a database error never triggers the
	 * fallback insert.
	 */
	public void insertORUpdateVersionPreference(String userId, String category,
			String preference) {
		String columnPref = "";

		try {
			// The blank test below is applied to the category argument itself, not to a stored
			// value.
			columnPref = category;
			// A null category reaches insertUserPreference, whose null guard then writes nothing.
			// An empty category still inserts, under the key _userId.
			if (columnPref == null || columnPref.trim().length() == 0) {
				insertUserPreference(userId, category, preference);
			} else if (updateUserVersion(userId, category, preference) == 0) {
				insertUserPreference(userId, category, preference);
			}
		} catch (Exception e) {
			logger.log(
					Priority.ERROR,
					"Exception Occured in insertORUpdateUserPreference method",
					e);
		}
	}

	/**
	 * Inserts a new row whose key is category_userId and whose value is preference; nothing is
	 * written when any of the three arguments is null. Errors are only logged, so the caller gets
	 * no signal that an insert failed.
	 */
	private void insertUserPreference(String userId, String category,
			String preference) {
		if (userId != null && category != null && preference != null) {
			Connection con = null;
			PreparedStatement pstmt = null;
			try {
				con = ADSConnectionPool.getConnection();
				pstmt = con
						.prepareStatement(SqlQueryLoader
								.getQuery("com.brivonix.dwr.dwrmanager.insertusrpreference"));
				// This key format must match the one used by getUserPreference and
				// updateUserPreference, or the upsert in insertORUpdateUserPreference would never
				// find its own rows.
				pstmt.setString(1, category + "_" + userId);
				pstmt.setString(2, preference);
				pstmt.executeUpdate();
			} catch (Exception e) {
				logger.log(Priority.ERROR,
						"Exception Occured in insertUserPreference mehtod", e);
			} finally {
				ADSConnectionPool.release(null, pstmt, con);
			}
		}
	}

	/**
	 * Replaces the value stored under category_userId, or deletes that row when the new preference
	 * is null or blank, so a blank save clears a preference instead of storing an empty string.
	 */
	private void updateUserPreference(String userId, String category,
			String preference) {
		Connection con = null;
		PreparedStatement pstmt = null;
		try {
			con = ADSConnectionPool.getConnection();
			// Null is tested first, so a null preference takes the delete branch without calling
			// trim.
			if (preference != null && !preference.trim().isEmpty()) {
				pstmt = con
						.prepareStatement(SqlQueryLoader
								.getQuery("com.brivonix.dwr.dwrmanager.updateusrprefewhrusrid"));
				pstmt.setString(1, preference);
				// The value is bound first and the key second; resetColumnVisibility and
				// setUserMultiPreference bind this same update query in the same order.
				pstmt.setString(2, category + "_" + userId);
			} else {
				// an empty preference removes the stored entry
				pstmt = con
						.prepareStatement(SqlQueryLoader
								.getQuery("com.brivonix.util.databaseutildao.dltusrprefwhruid"));
				pstmt.setString(1, category + "_" + userId);
			}
			pstmt.executeUpdate();
		} catch (Exception e) {
			logger.log(Priority.ERROR,
					"Exception Occured in updateUserPreference method", e);
		} finally {
			ADSConnectionPool.release(null, pstmt, con);
		}
	}

	/**
	 * Rewrites every row whose key matches SETTINGS_VERSION_LABEL%_userId, setting both its value
	 * and its key to category_userId, and returns the number of rows changed or -1 on failure. The
	 * matching row therefore moves to a new name rather than gaining a sibling. A user with no
	 * matching row gets 0, which makes insertORUpdateVersionPreference insert instead.
	 */
	private int updateUserVersion(String userId, String category,
			String preference) {
		Connection con = null;
		PreparedStatement pstmt = null;
		try {
			con = ADSConnectionPool.getConnection();
			String versionLabel = "SETTINGS_VERSION_LABEL";
			pstmt = con
					.prepareStatement("UPDATE USER_PREFERENCES SET COLUMN_PREFERENCES = ?, USER_ID = ? WHERE USER_ID like ?");
			pstmt.setString(1, preference);
			pstmt.setString(2, category + "_" + userId);
			// In a LIKE pattern, % matches any run of characters and _ exactly one, so for user u1
			// the pattern matches keys such as SETTINGS_VERSION_LABEL_NO_u1 and
			// SETTINGS_VERSION_LABEL_USER_BASED_u1.
			pstmt.setString(3, versionLabel + "%_" + userId);
			return pstmt.executeUpdate();
		} catch (Exception e) {
			logger.log(Priority.ERROR,
					"Exception Occured in updateUserVersion method", e);
		} finally {
			ADSConnectionPool.release(null, pstmt, con);
		}
		// Reached only after an exception, since the try block returns the update count directly.
		return -1;
	}

	/**
	 * Looks up a preference row by its complete key, with no category prefix added. Returns the
	 * row's value, or null when the row is missing or the lookup fails. getUserPreference runs the
	 * same query but builds the key itself and returns an empty string instead of null.
	 */
	public String getColPreference(String usrId) {

		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String columnPrefereces = null;

		try {
			con = ADSConnectionPool.getConnection();
			pstmt = con
					.prepareStatement(SqlQueryLoader
							.getQuery("com.brivonix.dwr.dwrmanager.selectuserpreferenceswhrusrid"));

			pstmt.setString(
					1,
					usrId);
			rs = pstmt.executeQuery();

			if (rs.next()) {
				// usrId is overwritten with the key read back from the row; from here on it only
				// feeds the error message.
				usrId = rs.getString("USER_ID");
				columnPrefereces = rs
						.getString("COLUMN_PREFERENCES");

			}

		} catch (Exception e) {
			logger.log(
					Priority.ERROR,
					"Exception Occured in getColPreference method,for user:"
							+ usrId, e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
		return columnPrefereces;
	}

	/**
	 * Returns the value stored under ctegory_userId, or an empty string when no row exists or the
	 * query fails. Callers such as insertORUpdateUserPreference and setUserMultiPreference treat a
	 * blank result as absent.
	 */
	public String getUserPreference(String userId, String ctegory) {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {

			con = ADSConnectionPool.getConnection();
			pstmt = con
					.prepareStatement(SqlQueryLoader
							.getQuery("com.brivonix.dwr.dwrmanager.selectuserpreferenceswhrusrid"));

			// Example: ctegory HEADER_ORDER_PREFERENCE with userId u1 looks up
			// HEADER_ORDER_PREFERENCE_u1, the same key resetColumnVisibility rewrites.
			pstmt.setString(
					1, ctegory
					+ "_" + userId);
			rs = pstmt.executeQuery();

			if (rs.next()) {
				return rs
						.getString("COLUMN_PREFERENCES");

			} else {
				return "";
			}

		} catch (Exception e) {
			logger.log(Priority.ERROR,
					"Exception Occured in getUserPreference method,for userId:" + userId, e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
		return "";
	}

	/**
	 * Collects a user's row and column preferences for one category and returns them in
	 * Map.toString form, such as {GRID_u1_7_ROW=..., GRID_u1_7_COL_2=...}, or {} when nothing
	 * matches. Rows are read first, then columns, on one connection. If a failure occurs partway,
	 * the entries gathered so far are still returned.
	 */
	public String getRowColumnPreference(String userId, String ctegory) {

		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		// LinkedHashMap keeps the output in read order, row entries before column entries; a key
		// seen twice keeps its first position and takes the later value.
		Map<String, String> dataMap = new LinkedHashMap<String, String>();

		try {
			con = ADSConnectionPool.getConnection();
			pstmt = con
					.prepareStatement(SqlQueryLoader
							.getQuery("com.ads.sm.databaseutildao.getrowpreference"));

			// Pattern ctegory_userId%_ROW lets anything sit between the user id and the trailing
			// _ROW, so several rows per user can match.
			pstmt.setString(
					1, ctegory
					+ "_" + userId + "%" + "_ROW");
			rs = pstmt.executeQuery();

			while (rs.next()) {
				dataMap.put(
						rs.getString("USER_ID"),
						rs.getString("COLUMN_PREFERENCES"));
			}
			// Releases the row query's result set and statement before the same variables and
			// connection are reused; the finally block then releases only the column query's
			// objects.
			ADSConnectionPool.release(rs, pstmt);
			pstmt = con
					.prepareStatement(SqlQueryLoader
							.getQuery("com.ads.sm.databaseutildao.getcolpreference"));

			// Pattern ctegory_userId%_COL% matches keys with _COL anywhere after the user id,
			// including column keys that carry text after COL.
			pstmt.setString(
					1, ctegory
					+ "_" + userId + "%_COL%");
			rs = pstmt.executeQuery();

			while (rs.next()) {
				dataMap.put(
						rs.getString("USER_ID"),
						rs.getString("COLUMN_PREFERENCES"));
			}

		} catch (Exception e) {
			logger.log(Priority.ERROR,
					"Error occured while getting row column preference",
					e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
		return dataMap.toString();
	}

	/**
     * Clears the grid format preferences of the given mapping rows.
     * @param mapSeqIds
     * @param tableIds
     */
    public void clearMapFormatByMapSeqId(List mapSeqIds, String tableIds) {

        Connection con = null;
        PreparedStatement pstmt = null;
        // mapSeqIds.size() is read before the try, so a null list throws to the caller before a
        // connection is taken. An empty list runs an empty batch.
        int length = mapSeqIds.size();

        try {
            con = ADSConnectionPool.getConnection();
            pstmt = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.dwr.dwrmanager.dltuserprefwhrnamelike"));

            for (int i = 0; i < length; i++) {
                // Builds one LIKE pattern per id. With tableIds 5 and id 12 the pattern is
                // MAPPING_GRID_FORMAT_5_12_%, which removes every format entry stored under that
                // row.
                pstmt.setString(1, "MAPPING_GRID_FORMAT_" + tableIds
                        + "_" + mapSeqIds.get(i) + "_%");
                pstmt.addBatch();
                // The batch has already captured the current parameter set, and clearing it keeps
                // a stale value from carrying into the next entry.
                pstmt.clearParameters();
            }
            // All deletions reach the database in one batch round trip.
            pstmt.executeBatch();

        } catch (Exception e) {
        	logger.log(Priority.ERROR, "Error occured while clearMapFormatByMapSeqId()",  e);
        } finally {
            ADSConnectionPool.release(null, pstmt, con);
        }
    }
    
    /**
     * Deletes every preference whose key starts with tableIds, using the LIKE pattern tableIds%.
     */
    public void clearAllFontFormatPreference(String tableIds) {

        Connection con = null;
        PreparedStatement pstmt = null;

        try {
            con = ADSConnectionPool.getConnection();
            pstmt = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.sm.databaseutildao.deleteuserpreference"));

            pstmt.setString(1, tableIds + "%");
            pstmt.execute();
        } catch (Exception e) {
            logger.log(Priority.ERROR, "Error occured while clearAllFontFormatPreference()",  e);
        } finally {
            ADSConnectionPool.release(null, pstmt, con);
        }
    }
    
    /**
     * Uses userId as the complete key with no prefix added, so callers pass the full stored name
     * of the row to delete.
     */
    public void resetColumnOrdering(String userId) {

        Connection con = null;
        PreparedStatement pstmt = null;

        try {
            con = ADSConnectionPool.getConnection();
            pstmt = con
                    .prepareStatement(SqlQueryLoader
                            .getQuery("com.brivonix.util.databaseutildao.dltusrprefwhruid"));
            pstmt.setString(1, userId);
            pstmt.executeUpdate();
        } catch (Exception e) {
            logger.log(Priority.ERROR, "Error occured while resetColumnOrdering()",  e);
        } finally {
            ADSConnectionPool.release(null, pstmt, con);
        }
    }
    
    /**
     * Deletes the row keyed by userId. Only when that delete removed something does it rewrite
     * HEADER_ORDER_PREFERENCE_userId with a fixed column list. The second step is an update, so it
     * changes nothing when no header-order row exists.
     */
    public void resetColumnVisibility(String userId) {

        Connection con = null;
        PreparedStatement pstmt = null;

        try {
            con = ADSConnectionPool.getConnection();
            pstmt = con
                    .prepareStatement(SqlQueryLoader
                            .getQuery("com.brivonix.util.databaseutildao.dltusrprefwhruid"));
            pstmt.setString(
                    1,
                    userId);
            int i = pstmt.executeUpdate();
            // i is the number of deleted rows; 0 skips the header-order reset entirely.
            if (i > 0) {
                // The delete statement is released before the variable is reused, so the finally
                // block has only the update statement left to close.
                ADSConnectionPool.release(pstmt);
                pstmt = con
                        .prepareStatement(SqlQueryLoader
                                .getQuery("com.brivonix.dwr.dwrmanager.updateusrprefewhrusrid"));
                // The value is a comma separated list of name:number pairs, one per grid column,
                // stored verbatim as the header-order preference.
                pstmt
                        .setString(
                                1,
                                "-:0,slNo:40,TgtSysName:100,TgtEnvName:100,TgtTabName:100,TgtColName:100,TgtColDataType:100,TgtColLen:100,TgtColPrecision:100,TgtColScale:100,TgtColNullableFlag:100,TgtColETLDefaultValue:100,TgtColDef:100,TgtColComments:100,TgtNaturalKeyFlag:100,TgtPrimaryKeyFlag:100,TgtLogicalColName:100,TgtSdiFlag:100,TgtSdiDescription:100,TgtXPath:100,TgtTableClass:100,TgtTableAlias:100,TgtColumnClass:100,TgtColumnAlias:100,TgtBusinessKeyFlag:100,CSMMapping:100,SpecificationArtifacts:100,ReferenceTable:200,BusinessRule:200,ExtendedBusRuleTransformation:200,LookupReferenceColumn:200,LookupOn:150,TransLookupCondition:200,SrcSysName:100,SrcEnvName:100,SrcTabName:100,SrcColName:100,SrcColDataType:100,SrcColLen:100,SrcColPrecision:100,SrcColScale:100,SrcColDBDefaultValue:100,SrcColDef:100,SrcColComments:100,SrcColIdentityFlag:100,SrcColNullableFlag:100,SrcPercentNullValue:100,SrcNaturalKeyFlag:100,SrcPrimaryKeyFlag:100,SrcLogicalColName:100,SrcSdiFlag:100,SrcSdiDescription:100,SrcXPath:100,SrcTableClass:100,SrcTableAlias:100,SrcColumnClass:100,SrcColumnAlias:100,SrcBusinessKeyFlag:100,SrcMinValue:100,SrcMaxValue:100,Status:100,LastModifiedBy:100,LastmodifiedDateTime:100,CreatedBy:100,CreatedDate:100,MapSeqId:100,UserDefination1:150,UserDefination2:150,UserDefination3:150,UserDefination4:150,UserDefination5:150,UserDefination6:150,UserDefination7:150,UserDefination8:150,UserDefination9:150,UserDefination10:150,UserDefinition11:150,UserDefinition12:150,UserDefinition13:150,UserDefinition14:150,UserDefinition15:150,UserDefinition16:150,UserDefinition17:150,UserDefinition18:150,UserDefinition19:150,UserDefinition20:150,UserDefinition21:150,UserDefinition22:150,UserDefinition23:150,UserDefinition24:150,UserDefinition25:150,UserDefinition26:150,UserDefinition27:150,UserDefinition28:150,UserDefinition29:150,UserDefinition30:150,UserDefinition31:150,UserDefinition32:150,UserDefinition33:150,UserDefinition34:150,UserDefinition35:150,UserDefinition36:150,UserDefinition37:150,UserDefinition38:150,UserDefinition39:150,UserDefinition40:150,UserDefinition41:150,UserDefinition42:150,UserDefinition43:150,UserDefinition44:150,UserDefinition45:150,UserDefinition46:150,UserDefinition47:150,UserDefinition48:150,UserDefinition49:150,UserDefinition50:150,MappingSpecRowComments:150,RowOrder:100");
                pstmt.setString(
                        2,
                        "HEADER_ORDER_PREFERENCE_" + userId);
                pstmt.executeUpdate();
            }
        } catch (Exception e) {
            logger.log(
                    Priority.ERROR,
                    "Exception Occured in resetColumnVisibility method,for userId:" + userId,
                    e);
        } finally {
            ADSConnectionPool.release(null, pstmt, con);
        }

    }
    
    /**
     * Deletes, in one batch, every preference whose key starts with userId followed by one of the
     * comma separated gridIds. For example, userId FONT_ with gridIds 3,9 deletes keys LIKE
     * FONT_3% and FONT_9%.
     */
    public void clearFontFormatPreference(String userId, String gridIds) {
        Connection con = null;
        PreparedStatement pstmt = null;
        String placeholder = "MSID";
        // param is the template userIdMSID%, where MSID is a placeholder swapped for each grid id
        // in the loop.
        String param = userId + placeholder + "%";

        try {
            con = ADSConnectionPool.getConnection();
            pstmt = con
                    .prepareStatement(SqlQueryLoader
                            .getQuery("com.brivonix.dwr.dwrmanager.dltuserprefwhrnamelike"));
            StringTokenizer st = new StringTokenizer(gridIds,
                    ",");

            while (st.hasMoreTokens()) {
                // replaceAll treats MSID as a regular expression and the grid id as a replacement
                // string, where a $ or backslash has special meaning.
                pstmt.setString(
                        1,
                        param
                        .replaceAll(
                                placeholder,
                                st.nextToken())
                );
                pstmt.addBatch();
                pstmt.clearParameters();
            }
            pstmt.executeBatch();
        } catch (Exception e) {
            logger.log(
                    Priority.ERROR,
                    "Exception Occured in clearFontFormatPreference method",
                    e);
        } finally {
            ADSConnectionPool.release(null, pstmt, con);
        }

    }
    
    /**
     * Ignores prefName and always returns the application's default language constant; no database
     * access happens.
     */
    public String getUserLanguagePreference(String prefName) {
        return ApplicationConstants.CONST_LANGUAGE_DEFAULT;
    }
    
    /**
     * Blanks the target-side columns of the given mapping rows: tgt_system_id is set to -1 and the
     * other target fields to empty strings. Returns the number of rows updated, or -1 on failure.
     */
    public int clearMappingTargetDetails(List mapSeqIds) {

        String sql = "";
        Connection con = null;
        Statement stmt = null;
        int result = 0;

        try {

            // CLAUSE_WHERE_IN is replaced by the ids as joined by
            // ApplicationUtil.generateDelimitedString with a comma delimiter; ids joined as 4,7
            // give WHERE map_seq_id IN (4,7).
            sql = "UPDATE mapping_specification SET tgt_system_id = '-1', tgt_system_name = '', tgt_system_environment_name = '', tgt_table_name = '', tgt_column_name = '', tgt_col_datatype = '',  tgt_col_length = '', tgt_col_precision = '', tgt_col_scale = '',  tgt_col_etl_default_value = '', tgt_col_def = '', tgt_natural_key_flag = '' WHERE map_seq_id IN (CLAUSE_WHERE_IN);";
            con = ADSConnectionPool.getConnection();
            stmt = con.createStatement();
            result = stmt.executeUpdate(sql.replaceAll("CLAUSE_WHERE_IN", ApplicationUtil.generateDelimitedString(mapSeqIds, ",")));

        } catch (Exception e) {
            logger.log(Priority.ERROR, "Exception Occured in clearMappingTargetDetails method", e);
            // -1 tells a failure apart from a successful run that matched no rows, which returns
            // 0.
            result = -1;
        } finally {
            ADSConnectionPool.release(null, stmt, con);
        }

        return result;

    }
   
    
    /**
     * Works like clearMappingTargetDetails but on the source-side columns, and also clears the
     * identity, nullable, percent-null, min and max fields. Returns the updated row count, or -1
     * on failure.
     */
    public int clearMappingSourceDetails(List mapSeqIds) {

        String sql = "";

        Connection con = null;
        Statement stmt = null;
        int result = 0;

        try {
            sql = "UPDATE mapping_specification SET src_system_id = '-1', src_system_name = '', src_system_environment_name = '',src_table_name = '', src_column_name = '', src_col_datatype = '', src_col_length = '', src_col_precision = '', src_col_scale = '', src_col_db_default_value = '', src_col_def = '', src_col_identity_flag = '',src_col_nullable_flag = '',src_percent_null_value = '', src_natural_key_flag ='',src_min_value ='' ,src_max_value= ''WHERE map_seq_id IN (CLAUSE_WHERE_IN);";
            con = ADSConnectionPool.getConnection();
            
            stmt = con.createStatement();


            // replace substitutes the placeholder literally; clearMappingTargetDetails uses
            // replaceAll, which gives the same text for this placeholder.
            result = stmt.executeUpdate(sql.replace("CLAUSE_WHERE_IN", ApplicationUtil.generateDelimitedString(mapSeqIds, ",")));

        } catch (Exception e) {
            logger.log(Priority.ERROR, "Exception Occured in clearMappingSourceDetails method", e);
            result = -1;
        } finally {
            ADSConnectionPool.release(null, stmt, con);
        }

        return result;
    }
    
    /**
     * Clears both source and target columns of the given mapping rows in a single UPDATE
     * statement, so both sides change in the same statement. Returns the row count, or -1 on
     * failure.
     */
    public int clearMappingSourceNTargetDetails(List mapSeqIds) {

        String sql = "";

        Connection con = null;
        Statement stmt = null;
        int result = 0;

        try {
            sql = "UPDATE mapping_specification SET src_system_id = '-1', src_system_name = '', src_system_environment_name = '',src_table_name = '', src_column_name = '', src_col_datatype = '', src_col_length = '', src_col_precision = '', src_col_scale = '', src_col_db_default_value = '', src_col_def = '', src_col_identity_flag = '',src_col_nullable_flag = '',src_percent_null_value = '', src_natural_key_flag ='',src_min_value ='' ,src_max_value= '',tgt_system_id = '-1', tgt_system_name = '', tgt_system_environment_name = '',tgt_table_name = '', tgt_column_name = '',tgt_col_datatype = '',tgt_col_length = '', tgt_col_precision = '', tgt_col_scale = '', tgt_col_etl_default_value = '', tgt_col_def = '',tgt_natural_key_flag = ''WHERE map_seq_id IN (CLAUSE_WHERE_IN);";
            con = ADSConnectionPool.getConnection();
            
            stmt = con.createStatement();


            result = stmt.executeUpdate(sql.replace("CLAUSE_WHERE_IN", ApplicationUtil.generateDelimitedString(mapSeqIds, ",")));

        } catch (Exception e) {
            logger.log(Priority.ERROR, "Exception Occured in clearMappingSourceNTargetDetails method", e);
            result = -1;
        } finally {
            ADSConnectionPool.release(null, stmt, con);
        }

        return result;
    }
    
    /**
     * Reads several preferences of one user in one call. category is split on tokenDelimiter, and
     * each name is looked up under pref + delimitter + name + delimitter + prefUserId. Found
     * values come back as a HashMap in toString form, keyed by name, with no defined entry order;
     * names without a row are left out.
     */
    public String getUserMultiPreference(String userId, String category,
            String tokenDelimiter, String pref, String prefUserId, String delimitter) {

        Map dataMap = new HashMap();
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;

        try {
            con = ADSConnectionPool.getConnection();

            // Example: category A,B with tokenDelimiter ',', pref GRID, delimitter '_' and
            // prefUserId u1 looks up GRID_A_u1 and GRID_B_u1.
            StringTokenizer st = new StringTokenizer(category, tokenDelimiter);
            // header keeps the literal PREF_NAME so each loop pass can substitute the current
            // name.
            String header = pref + delimitter + "PREF_NAME"
                    + delimitter + prefUserId;
            String query = SqlQueryLoader
                    .getQuery("com.brivonix.dwr.dwrmanager.sltusrprfswhrusrid");

            while (st.hasMoreTokens()) {
                String prefName = st.nextToken();
                // A fresh statement is prepared each pass and released at the pass's end. If a
                // pass throws, the finally block releases the one still open.
                pstmt = con.prepareStatement(query);
                pstmt.setString(
                        1,
                        header.replaceAll("PREF_NAME",
                                prefName));
                rs = pstmt.executeQuery();

                // Only the first returned row is used for each name.
                if (rs.next()) {
                    dataMap.put(
                            prefName,
                            rs
                            .getString("COLUMN_PREFERENCES")                            
                    );
                }
                ADSConnectionPool.release(rs, pstmt);    
            }
        } catch (Exception e) {
            logger.log(Priority.ERROR, "Exception Occured in getUserMultiPreference method", e);
        } finally {
            ADSConnectionPool.release(rs, pstmt, con);    
           
        }
        return dataMap.toString();
    }
    
    /**
     * Saves several per-user values in one call. data is split on tokenDelimiter into key=value
     * pairs. Each pair updates or inserts the row pref + delimitter + key + delimitter +
     * prefUserId, then deletes that key's entries matching pref + delimitter + key + delimitter +
     * COL%. A failure stops the loop at that pair; pairs before it have already been written.
     */
    public void setUserMultiPreference(String userId, String data,
            String tokenDelimiter, String pref, String prefUserId, String delimitter) {
        Connection con = null;
        PreparedStatement pstmt = null;
        PreparedStatement insertStmt = null;
        PreparedStatement deleteStmt = null;
        String userPref = "";
        String whereClause = "";

        // The three query texts are loaded once, before the connection is taken, and reused for
        // every pair.
        String insClause = SqlQueryLoader
                .getQuery("com.brivonix.dwr.dwrmanager.insertusrpreference");
        String updClause = SqlQueryLoader
                .getQuery("com.brivonix.dwr.dwrmanager.updateusrprefewhrusrid");
        String delClause = SqlQueryLoader
                .getQuery("com.brivonix.dwr.dwrmanager.dltuserprefwhrnamelike");

        try {
            con = ADSConnectionPool.getConnection();            
            
            StringTokenizer st = new StringTokenizer(data, tokenDelimiter);
            // header is passed to getUserPreference as the category, and that method appends
            // _prefUserId itself. userHeader spells out the full key with delimitter for the
            // update and the insert. The existence check and the write therefore reach the same
            // key only when delimitter is an underscore.
            String header = pref + delimitter + "MSID";
            String userHeader = pref + delimitter + "MSID" + delimitter
                    + prefUserId;

            while (st.hasMoreTokens()) {

                StringTokenizer stn = new StringTokenizer(st.nextToken(),
                        "=");

                // Each pair must contain '='; a pair without one makes the second nextToken throw,
                // which ends the loop through the catch. The key is trimmed but the value is not.
                // Only text up to a second '=' is kept, so 12=a=b stores a.
                String key = stn.nextToken().trim();
                String val = stn.nextToken();

                // This lookup opens and releases its own pooled connection while this method still
                // holds one.
                userPref = getUserPreference(prefUserId, header.replaceAll(
                        "MSID", key));

                // Only a non-blank stored value routes to the update; a missing or blank one goes
                // to the insert.
                if (userPref != null && userPref.trim().length() != 0) {
                    pstmt = con.prepareStatement(updClause);
                    pstmt.setString(1, val);
                    whereClause = userHeader.replaceAll(
                            "MSID", key);
                    pstmt.setString(2, whereClause);
                    pstmt.executeUpdate();
                    ADSConnectionPool.release(pstmt);
                } else {
                    insertStmt = con.prepareStatement(insClause);
                    insertStmt.setString(1, userHeader.replaceAll("MSID", key));
                    insertStmt.setString(2, val);
                    insertStmt.executeUpdate();
                    ADSConnectionPool.release(insertStmt);
                }
                // Example: pref GRID, delimitter '_', prefUserId u1 and pair 12=abc write
                // GRID_12_u1 = abc, then delete keys LIKE GRID_12_COL%. That delete pattern
                // carries no user id.
                String colPattern = pref + delimitter + key + delimitter + "COL%";
                deleteStmt = con.prepareStatement(delClause);
                deleteStmt.setString(1, colPattern);
                deleteStmt.executeUpdate();
                ADSConnectionPool.release(deleteStmt); 
    
            }
        } catch (Exception e) {
            logger.log(Priority.ERROR, "Exception Occured in setUserMultiPreference method", e);
        } finally {
            // Each statement was already released inside the loop. These calls cover any statement
            // left open when an exception cut a pass short, and the last one also returns the
            // connection.
            ADSConnectionPool.release(pstmt);
            ADSConnectionPool.release(insertStmt);
            ADSConnectionPool.release(null, deleteStmt, con);
        }

    }

    
    /**
     * Returns max(maxID) from table, optionally filtered by where (given without the WHERE
     * keyword), or -1 on failure. MAX over no rows still yields one row holding NULL, which getInt
     * reads as 0, so an empty table gives 0 rather than -1.
     */
    public int getMaxID(String table, String maxID, String where) {

    	Connection con = null;
    	Statement pstmt = null;
    	ResultSet rs = null;

    	try {

    		con = ADSConnectionPool.getConnection();

    		String sql = "SELECT max(" + maxID + ") AS maxid" + " FROM "
    		+ table;

    		if (where != null && where.length() > 0) {

    			sql = sql + " WHERE " + where;

    		}

    		pstmt = con.createStatement();

    		rs = pstmt.executeQuery(sql);

    		// The loop returns on its first pass; it exits normally only when the result has no
    		// row at all.
    		while (rs.next()) {
    			return rs.getInt("maxid");
    		}
    	} catch (Exception e) {
    		logger.log(Priority.ERROR, "Exception Occured in getMaxID method", e);
    	} finally {
    		ADSConnectionPool.release(rs, pstmt, con);
    	}
    	return -1;
    }
    
    /**
     * Runs a DML statement through ApplicationUtil.executeDMLQuery and returns the count it
     * reports, or -1 on failure. The helper returns a map that holds the statement it used under
     * CallableStatement, so this method can release it, and the count as an Integer under the
     * ResultSet key.
     */
    public int executeQuery(String query) {

    	Connection con = null;
    	CallableStatement cstmt = null;
    	int count = -1;
    	HashMap hprop;

    	try {
    		con = ADSConnectionPool.getConnection();

    		hprop = ApplicationUtil.executeDMLQuery(con, query);

    		cstmt = (CallableStatement)hprop.get("CallableStatement");

    		// A missing ResultSet entry makes the unboxing throw, which lands in the catch and
    		// leaves the -1 default.
    		count = ((Integer) hprop.get("ResultSet")).intValue();

    	} catch (Exception e) {
    		logger.log(Priority.ERROR,
    				"Exception Occured in executeQuery(String query) method", e);
    	} finally {
    		ADSConnectionPool.release(null, cstmt, con);
    	}
    	return count;
    }
    
    /**
     * Replaces a change-log permission in the application defaults. It first deletes every entry
     * whose name contains changeLogValue, then inserts changeLogName with the value sat. The
     * delete matches on changeLogValue, while the insert writes changeLogName.
     */
    public void setChangeLogPermission(String sat, String changeLogName,
            String changeLogValue) {
        Connection con = null;
        PreparedStatement pstmt = null;

        try {
            con = ADSConnectionPool.getConnection();

            pstmt = con
                    .prepareStatement(SqlQueryLoader
                            .getQuery("com.brivonix.mappingmanager.dao.mappingspecdao.dltappdefaultswhrnamelike"));
            // The pattern %changeLogValue% matches the text anywhere in the name, so one call can
            // remove several entries.
            pstmt
                    .setString(
                            1,
                            "%"
                            + changeLogValue
                            + "%");
            pstmt.executeUpdate();
            ADSConnectionPool.release(pstmt);

            // The delete statement was released just above, so the variable can be reused; the
            // insert binds the name first and the value second.
            pstmt = con
                    .prepareStatement(SqlQueryLoader
                            .getQuery("com.brivonix.mappingmanager.dao.mappingdao.instappdefaultsvalues"));

            pstmt.setString(
                    1,
                    changeLogName);
            pstmt.setString(
                    2,
                    sat);
            pstmt.executeUpdate();

        } catch (Exception e) {
            logger.log(
                    Priority.ERROR,
                    "Exception Occured in setChangeLogPermission method",
                    e);
        } finally {
            ADSConnectionPool.release(null, pstmt, con);
        }
    }
    
    /**
     * Upserts into the application defaults: sets the value type on the entry named name, and
     * inserts (name, type) when no entry was updated. The two queries bind in opposite orders,
     * value then name for the update and name then value for the insert.
     */
    public void setMappingGridExtBoxPermission(String type, String name) {

    	Connection con = null;
    	PreparedStatement pstmt = null;

    	try {
    		con = ADSConnectionPool.getConnection();

    		pstmt = con
    		.prepareStatement(SqlQueryLoader
    				.getQuery("com.brivonix.util.databaseutildao.updtappdefsetvalwhrname"));
    		pstmt.setString(
    				1, type);
    		pstmt.setString(
    				2, name);

    		int count = pstmt.executeUpdate();

    		if (count <= 0) {
    			ADSConnectionPool.release(pstmt);
    			pstmt = con
    			.prepareStatement(SqlQueryLoader
    					.getQuery("com.brivonix.dwr.dwrmanager.instappdefaultsvalues"));
    			pstmt.setString(
    					1, name);
    			pstmt.setString(
    					2, type);
    			pstmt.executeUpdate();
    		}
    	} catch (Exception e) {
    		logger.log(
    				Priority.ERROR,
    				"Exception Occured in setMappingGridExtBoxPermission method",
    				e);
    	} finally {
    		ADSConnectionPool.release(null, pstmt, con);
    	}
    }
    
    /**
     * Fills the per-user table and column flex-field flags of asVO from the user's SETTINGS_ rows
     * and returns that same object. Only rows whose key equals one of the twenty expected names,
     * ignoring case, change a flag; other rows are skipped. A flag with no row keeps whatever asVO
     * already held.
     */
    public ApplicationSettingsVO getApplicationSettings(String user,
            ApplicationSettingsVO asVO) {
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;

        try {

            con = ADSConnectionPool.getConnection();

            pstmt = con
                    .prepareStatement(SqlQueryLoader
                            .getQuery("com.brivonix.dwr.dwrmanager.sltusrprfswhrusrid"));

            // The pattern SETTINGS_%_user can match more names than the twenty wanted, so each
            // row's key is compared exactly below.
            pstmt.setString(
                    1,
                    "SETTINGS_%_" + user);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                String name = rs.getString("USER_ID");
                if (name
                        .equalsIgnoreCase("SETTINGS_TABLE_USER_DEFINED1_" + user)) {
                    // Boolean.parseBoolean yields true only for the text true in any case; null or
                    // any other value gives false.
                    asVO
                            .setTabFlexFieldUD1(Boolean
                                    .parseBoolean(rs
                                            .getString("COLUMN_PREFERENCES")));
                } else if (name.equalsIgnoreCase("SETTINGS_TABLE_USER_DEFINED2_" + user)) {
                    asVO
                            .setTabFlexFieldUD2(Boolean
                                    .parseBoolean(rs
                                            .getString("COLUMN_PREFERENCES")));
                } else if (name.equalsIgnoreCase("SETTINGS_TABLE_USER_DEFINED3_" + user)) {
                    asVO
                            .setTabFlexFieldUD3(Boolean
                                    .parseBoolean(rs
                                            .getString("COLUMN_PREFERENCES")));
                } else if (name.equalsIgnoreCase("SETTINGS_TABLE_USER_DEFINED4_" + user)) {
                    asVO
                            .setTabFlexFieldUD4(Boolean
                                    .parseBoolean(rs
                                            .getString("COLUMN_PREFERENCES")));
                } else if (name.equalsIgnoreCase("SETTINGS_TABLE_USER_DEFINED5_" + user)) {
                    asVO
                            .setTabFlexFieldUD5(Boolean
                                    .parseBoolean(rs
                                            .getString("COLUMN_PREFERENCES")));
                } else if (name.equalsIgnoreCase("SETTINGS_TABLE_USER_DEFINED6_" + user)) {
                    asVO
                            .setTabFlexFieldUD6(Boolean
                                    .parseBoolean(rs
                                            .getString("COLUMN_PREFERENCES")));
                } else if (name.equalsIgnoreCase("SETTINGS_TABLE_USER_DEFINED7_" + user)) {
                    asVO
                            .setTabFlexFieldUD7(Boolean
                                    .parseBoolean(rs
                                            .getString("COLUMN_PREFERENCES")));
                } else if (name.equalsIgnoreCase("SETTINGS_TABLE_USER_DEFINED8_" + user)) {
                    asVO
                            .setTabFlexFieldUD8(Boolean
                                    .parseBoolean(rs
                                            .getString("COLUMN_PREFERENCES")));
                } else if (name.equalsIgnoreCase("SETTINGS_TABLE_USER_DEFINED9_" + user)) {
                    asVO
                            .setTabFlexFieldUD9(Boolean
                                    .parseBoolean(rs
                                            .getString("COLUMN_PREFERENCES")));
                } else if (name.equalsIgnoreCase("SETTINGS_TABLE_USER_DEFINED10_" + user)) {
                    asVO
                            .setTabFlexFieldUD10(Boolean
                                    .parseBoolean(rs
                                            .getString("COLUMN_PREFERENCES")));
                } else if (name.equalsIgnoreCase("SETTINGS_COLUMN_USER_DEFINED1_" + user)) {
                    asVO
                            .setColFlexFieldUD1(Boolean
                                    .parseBoolean(rs
                                            .getString("COLUMN_PREFERENCES")));
                } else if (name.equalsIgnoreCase("SETTINGS_COLUMN_USER_DEFINED2_" + user)) {
                    asVO
                            .setColFlexFieldUD2(Boolean
                                    .parseBoolean(rs
                                            .getString("COLUMN_PREFERENCES")));
                } else if (name.equalsIgnoreCase("SETTINGS_COLUMN_USER_DEFINED3_" + user)) {
                    asVO
                            .setColFlexFieldUD3(Boolean
                                    .parseBoolean(rs
                                            .getString("COLUMN_PREFERENCES")));
                } else if (name.equalsIgnoreCase("SETTINGS_COLUMN_USER_DEFINED4_" + user)) {
                    asVO
                            .setColFlexFieldUD4(Boolean
                                    .parseBoolean(rs
                                            .getString("COLUMN_PREFERENCES")));
                } else if (name.equalsIgnoreCase("SETTINGS_COLUMN_USER_DEFINED5_" + user)) {
                    asVO
                            .setColFlexFieldUD5(Boolean
                                    .parseBoolean(rs
                                            .getString("COLUMN_PREFERENCES")));
                } else if (name.equalsIgnoreCase("SETTINGS_COLUMN_USER_DEFINED6_" + user)) {
                    asVO
                            .setColFlexFieldUD6(Boolean
                                    .parseBoolean(rs
                                            .getString("COLUMN_PREFERENCES")));
                } else if (name.equalsIgnoreCase("SETTINGS_COLUMN_USER_DEFINED7_" + user)) {
                    asVO
                            .setColFlexFieldUD7(Boolean
                                    .parseBoolean(rs
                                            .getString("COLUMN_PREFERENCES")));
                } else if (name.equalsIgnoreCase("SETTINGS_COLUMN_USER_DEFINED8_" + user)) {
                    asVO
                            .setColFlexFieldUD8(Boolean
                                    .parseBoolean(rs
                                            .getString("COLUMN_PREFERENCES")));
                } else if (name.equalsIgnoreCase("SETTINGS_COLUMN_USER_DEFINED9_" + user)) {
                    asVO
                            .setColFlexFieldUD9(Boolean
                                    .parseBoolean(rs
                                            .getString("COLUMN_PREFERENCES")));
                } else if (name.equalsIgnoreCase("SETTINGS_COLUMN_USER_DEFINED10_" + user)) {
                    asVO
                            .setColFlexFieldUD10(Boolean
                                    .parseBoolean(rs
                                            .getString("COLUMN_PREFERENCES")));
                }
            }

        } catch (Exception e) {
            logger
                    .log(
                            Priority.ERROR,
                            "Exception Occured in getApplicationSettings method,for loginuser:"
                                    + user, e);
        } finally {
            ADSConnectionPool.release(rs, pstmt, con);
        }
        return asVO;
    }
    
    /**
     * Builds the full settings object for a user in three stages. It reads the user's own
     * SETTINGS_, RQM_ and SM_ rows by name prefix, then the global change-log permissions from the
     * application preferences. Finally it adds the flex-field flags through the two-argument
     * overload. A failure at any stage is logged, and the object is returned with the flags set so
     * far.
     */
    public ApplicationSettingsVO getApplicationSettings(String user) {
        Connection con = null;
        PreparedStatement pstmt = null;
        PreparedStatement changeLogStmt = null;
        ResultSet rs = null;
        ResultSet changeLogRs = null;

        // A null user falls back to a fixed built-in user name, so the lookups always have a key
        // suffix.
        if (user == null) {
            user = "Adminstrator";
        }
        ApplicationSettingsVO asVO = new ApplicationSettingsVO();
        try {

            con = ADSConnectionPool.getConnection();

            pstmt = con
                    .prepareStatement(SqlQueryLoader
                            .getQuery("com.brivonix.dwr.dwrmanager.sltusrprfswhrusrid"));

            // The pattern %_user ends with the user id; each returned row is then dispatched by
            // the prefix of its key.
            pstmt.setString(
                    1,
                    "%_" + user);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                String name = rs.getString("USER_ID");
                // Prefix tests run in order and the first match wins, so a longer name must be
                // tested before any shorter name that is its prefix.
                if (name
                        .startsWith("SETTINGS_ADDITIONAL_FIELDS")) {
                    asVO
                            .setAdditionalFields(Boolean
                                    .parseBoolean(rs
                                            .getString("COLUMN_PREFERENCES")));
                } else if (name
                        .startsWith("SETTINGS_SUBJECT_USER_DEFINED_FIELDS")) {
                    asVO
                            .setSubUserDefFields(Boolean
                                    .parseBoolean(rs
                                            .getString("COLUMN_PREFERENCES")));
                } else if (name
                        .startsWith("SETTINGS_VERSION_LABEL_USER_BASED")) {
                    asVO
                            .setUserBasedVersionLabel(Boolean
                                    .parseBoolean(rs
                                            .getString("COLUMN_PREFERENCES")));
                } else if (name
                        .startsWith("SETTINGS_VERSION_LABEL_MAPPING_MANAGER")) {
                    asVO
                            .setMmVersionLabel(Boolean
                                    .parseBoolean(rs
                                            .getString("COLUMN_PREFERENCES")));
                } else if (name
                        .startsWith("SETTINGS_VERSION_LABEL_NO")) {
                    asVO
                            .setNoLabel(Boolean
                                    .parseBoolean(rs
                                            .getString("COLUMN_PREFERENCES")));
                } else if (name.startsWith("SETTINGS_EXCEL_EXPORT_VISIBLE_COLUMNS")){
                    asVO.setMmVisibleColumns(Boolean.parseBoolean(rs.getString("COLUMN_PREFERENCES")));
                }else if (name.startsWith("SETTINGS_MAPPING_BUSINESS_WINDOW_PERMISSION")){
                    asVO.setExtWinBusRule(Boolean.parseBoolean(rs.getString("COLUMN_PREFERENCES")));
                }else if (name.startsWith("SETTINGS_MAPPING_EXT_BUSINESS_WINDOW_PERMISSION")){
                    asVO.setExtWinExtBusRule(Boolean.parseBoolean(rs.getString("COLUMN_PREFERENCES")));
                }else if (name.startsWith("SETTINGS_MAPPING_TRANS_LOOKUP_WINDOW_PERMISSION")){
                    asVO.setExtWinTransLookup(Boolean.parseBoolean(rs.getString("COLUMN_PREFERENCES")));
                }else if (name
                        .startsWith("SETTINGS_SEND_EMAIL_ON_COPY_MAP")) {
                    asVO
                            .setSendMailOnCopyPaste(Boolean
                                    .parseBoolean(rs
                                            .getString("COLUMN_PREFERENCES")));
                } else if (name
                        .startsWith("SETTINGS_SEND_EMAIL_ON_MERGE_MAP")) {
                    asVO
                            .setSendMailOnMergerMap(Boolean
                                    .parseBoolean(rs
                                            .getString("COLUMN_PREFERENCES")));
                } else if (name
                        .startsWith("SETTINGS_SEND_EMAIL_ON_NEW_MAP_CREATION")) {
                    asVO
                            .setSendMailOnNewMap(Boolean
                                    .parseBoolean(rs
                                            .getString("COLUMN_PREFERENCES")));
                } else if (name
                        .startsWith("SETTINGS_SEND_EMAIL_ON_NEW_VERSION_CREATION")) {
                    asVO
                            .setSendMailOnNewVersion(Boolean
                                    .parseBoolean(rs
                                            .getString("COLUMN_PREFERENCES")));
                } else if (name
                        .startsWith("SETTINGS_SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION")) {
                    asVO
                            .setSendMailOnUploadXMLMap(Boolean
                                    .parseBoolean(rs
                                            .getString("COLUMN_PREFERENCES")));
                } else if (name
                        .startsWith("SETTINGS_ADD_COMMENTS_ON_COPY_MAP")) {
                    asVO
                            .setAddCommentsOnCopyPaste(Boolean
                                    .parseBoolean(rs
                                            .getString("COLUMN_PREFERENCES")));
                } else if (name
                        .startsWith("SETTINGS_ADD_COMMENTS_ON_MERGE_MAP")) {
                    asVO
                            .setAddCommentsOnMergemap(Boolean
                                    .parseBoolean(rs
                                            .getString("COLUMN_PREFERENCES")));
                } else if (name
                        .startsWith("SETTINGS_ADD_COMMENTS_ON_NEW_MAP_CREATION")) {
                    asVO
                            .setAddCommentsOnNewMap(Boolean
                                    .parseBoolean(rs
                                            .getString("COLUMN_PREFERENCES")));
                } else if (name
                        .startsWith("SETTINGS_ADD_COMMENTS_ON_NEW_VERSION_CREATION")) {
                    asVO
                            .setAddCommentsOnNewVersion(Boolean
                                    .parseBoolean(rs
                                            .getString("COLUMN_PREFERENCES")));
                } else if (name
                        .startsWith("SETTINGS_ADD_COMMENTS_ON_UPLOAD_XML_MAP_CREATION")) {
                    asVO
                            .setAddCommentsOnUploadXMLMap(Boolean
                                    .parseBoolean(rs
                                            .getString("COLUMN_PREFERENCES")));
                } else if (name
                        .startsWith("RQM_SPECIFICATION_VERSION_LABEL_PREFERENCE_USER_BASED")) {
                    asVO
                            .setUserBasedSpecVersionLabel(Boolean
                                    .parseBoolean(rs
                                            .getString("COLUMN_PREFERENCES")));
                } else if (name
                        .startsWith("RQM_SPECIFICATION_VERSION_LABEL_PREFERENCE_REQUIREMENTS_MANAGER")) {
                    asVO
                            .setRqmVersionLabel(Boolean
                                    .parseBoolean(rs
                                            .getString("COLUMN_PREFERENCES")));
                } else if (name
                        .startsWith("RQM_SPECIFICATION_VERSION_LABEL_PREFERENCE_NO")) {
                    asVO
                            .setNoSpecVersionLabel(Boolean
                                    .parseBoolean(rs
                                            .getString("COLUMN_PREFERENCES")));
                } else if (name
                        .startsWith("SM_ENVIRONMENT_SETTINGS_VERSION_LABEL_USER_BASED")) {
                    asVO
                            .setUserBasedEnvVersionLabel(Boolean
                                    .parseBoolean(rs
                                            .getString("COLUMN_PREFERENCES")));
                } else if (name
                        .startsWith("SM_ENVIRONMENT_SETTINGS_VERSION_LABEL_NO")) {
                    asVO
                            .setNoEnvVersionLabel(Boolean
                                    .parseBoolean(rs
                                            .getString("COLUMN_PREFERENCES")));
                } else if (name
                        .startsWith("SM_ENVIRONMENT_SETTINGS_VERSION_LABEL")) {
                    // The bare SM_ENVIRONMENT_SETTINGS_VERSION_LABEL prefix is tested last,
                    // because the _USER_BASED and _NO names also start with it and would otherwise
                    // set this flag instead of their own.
                    asVO
                            .setSmVersionLabel(Boolean
                                    .parseBoolean(rs
                                            .getString("COLUMN_PREFERENCES")));
                }
            }

            // Change log permissions
            ADSConnectionPool.release(rs, pstmt);
            // Change-log permissions are global. This query takes no parameter and reads the
            // PREFERENCE_NAME and PREFERENCE_VALUE columns rather than the per-user key and value
            // columns.
            changeLogStmt = con
                    .prepareStatement(SqlQueryLoader
                            .getQuery("com.brivonix.mappingmanage.dao.settings.slctfrmappprefrenceswhrnamechangelog"));

            changeLogRs = changeLogStmt.executeQuery();
            while (changeLogRs.next()) {
                String name = changeLogRs
                        .getString("PREFERENCE_NAME");
                // All change-log names share the SETTINGS_CHANGE_LOG_ prefix, but none of the
                // tested names is a prefix of another, so the order of these tests does not change
                // the outcome.
                if (name
                        .startsWith("SETTINGS_CHANGE_LOG_PERMISSION")) {
                    asVO
                            .setChangeLogGridSaveMode(Boolean
                                    .parseBoolean(changeLogRs
                                            .getString("PREFERENCE_VALUE")));
                } else if (name
                        .startsWith("SETTINGS_CHANGE_LOG_TAB_PERMISSION")) {
                    asVO
                            .setChangeLogTabEditMode(Boolean
                                    .parseBoolean(changeLogRs
                                            .getString("PREFERENCE_VALUE")));
                } else if (name
                        .startsWith("SETTINGS_CHANGE_LOG_EXCEL_PERMISSION")) {
                    asVO
                            .setChangeLogExcelMode(Boolean
                                    .parseBoolean(changeLogRs
                                            .getString("PREFERENCE_VALUE")));
                } else if (name
                        .startsWith("SETTINGS_CHANGE_LOG_MAP_SPEC_TABBAR_PERMISSION")) {
                    asVO
                            .setChangeLogMapSpecTabbarMode(Boolean
                                    .parseBoolean(changeLogRs
                                            .getString("PREFERENCE_VALUE")));
                } else if (name
                        .startsWith("SETTINGS_CHANGE_LOG_MAP_SPEC_OVERVIEW_PERMISSION")) {
                    asVO
                            .setChangeLogMapSpecOverviewMode(Boolean
                                    .parseBoolean(changeLogRs
                                            .getString("PREFERENCE_VALUE")));
                } else if (name
                        .startsWith("SETTINGS_CHANGE_LOG_SOURCE_EXTRACT_SQL_PERMISSION")) {
                    asVO
                            .setChangeLogSourceExtractSQLMode(Boolean
                                    .parseBoolean(changeLogRs
                                            .getString("PREFERENCE_VALUE")));
                } else if (name
                        .startsWith("SETTINGS_CHANGE_LOG_TARGET_UPDATE_STRATEGY_PERMISSION")) {
                    asVO
                            .setChangeLogTargetUpdateStrategyMode(Boolean
                                    .parseBoolean(changeLogRs
                                            .getString("PREFERENCE_VALUE")));
                } else if (name
                        .startsWith("SETTINGS_CHANGE_LOG_TESTING_NOTES_PERMISSION")) {
                    asVO
                            .setChangeLogTestingNotesMode(Boolean
                                    .parseBoolean(changeLogRs
                                            .getString("PREFERENCE_VALUE")));
                } else if (name
                        .startsWith("SETTINGS_CHANGE_LOG_MAP_SPEC_DOCS_PERMISSION")) {
                    asVO
                            .setChangeLogMapSpecDocsMode(Boolean
                                    .parseBoolean(changeLogRs
                                            .getString("PREFERENCE_VALUE")));
                } else if (name
                        .startsWith("SETTINGS_CHANGE_LOG_ASSIGNMENTS_PERMISSION")) {
                    asVO
                            .setChangeLogAssignmentsMode(Boolean
                                    .parseBoolean(changeLogRs
                                            .getString("PREFERENCE_VALUE")));
                } else if (name
                        .startsWith("SETTINGS_CHANGE_LOG_LEVEL_OF_EFFORT_PERMISSION")) {
                    asVO
                            .setChangeLogLevelofEffortMode(Boolean
                                    .parseBoolean(changeLogRs
                                            .getString("PREFERENCE_VALUE")));
                } else if (name
                        .startsWith("SETTINGS_CHANGE_LOG_USER_DEFINED1_PERMISSION")) {
                    asVO
                            .setChangeLogUserDefined1Mode(Boolean
                                    .parseBoolean(changeLogRs
                                            .getString("PREFERENCE_VALUE")));
                } else if (name
                        .startsWith("SETTINGS_CHANGE_LOG_USER_DEFINED2_PERMISSION")) {
                    asVO
                            .setChangeLogUserDefined2Mode(Boolean
                                    .parseBoolean(changeLogRs
                                            .getString("PREFERENCE_VALUE")));
                } else if (name
                        .startsWith("SETTINGS_CHANGE_LOG_USER_DEFINED3_PERMISSION")) {
                    asVO
                            .setChangeLogUserDefined3Mode(Boolean
                                    .parseBoolean(changeLogRs
                                            .getString("PREFERENCE_VALUE")));
                } else if (name
                        .startsWith("SETTINGS_CHANGE_LOG_USER_DEFINED4_PERMISSION")) {
                    asVO
                            .setChangeLogUserDefined4Mode(Boolean
                                    .parseBoolean(changeLogRs
                                            .getString("PREFERENCE_VALUE")));
                } else if (name
                        .startsWith("SETTINGS_CHANGE_LOG_USER_DEFINED6_PERMISSION")) {
                    asVO
                            .setChangeLogUserDefined6Mode(Boolean
                                    .parseBoolean(changeLogRs
                                            .getString("PREFERENCE_VALUE")));
                } else if (name
                        .startsWith("SETTINGS_CHANGE_LOG_USER_DEFINED5_PERMISSION")) {
                    asVO
                            .setChangeLogUserDefined5Mode(Boolean
                                    .parseBoolean(changeLogRs
                                            .getString("PREFERENCE_VALUE")));
                }
            }

            // Runs last and takes a second pooled connection while this method still holds its
            // own; it returns the same object with the flex-field flags added.
            asVO = getApplicationSettings(user, asVO);

        } catch (Exception e) {
            logger
                    .log(
                            Priority.ERROR,
                            "Exception Occured in getApplicationSettings method,for loginuser:"
                                    + user, e);
        } finally {
            // The first result set and statement were already released before the change-log
            // query. This line returns the connection, and the next releases the change-log
            // objects.
            ADSConnectionPool.release(rs, pstmt, con);
            ADSConnectionPool.release(changeLogRs, changeLogStmt);
        }
        return asVO;
    }
    
    /**
     * Returns the stored source extract query of a mapping, or an empty string when there is none
     * or the read fails. If several rows come back, the last one's value wins.
     */
    public String getExtractSql(int mappingId){
        String objectSql = "";
        
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
                
        
        try {
            con = ADSConnectionPool.getConnection();
            
            String sql = SqlQueryLoader.getQuery("com.brivonix.dwr.dwrmanager.selectsqlextractquery");
            pstmt = con.prepareStatement(sql);
            pstmt.setInt(1, mappingId);
            
            rs = pstmt.executeQuery();
            while (rs.next()) {
                objectSql = rs.getString("source_extract_query");
            }
                       
        } catch (Exception e) {
            logger.log(Priority.ERROR, "Exception Occured in getExtractSql method,for mapId:"+mappingId, e);
        } finally {
            ADSConnectionPool.release(rs, pstmt, con);
        }
        return objectSql;
    }
    
    /**
     * Classifies a mapping's sources by counting distinct keys built from system name, environment
     * name and table name. More than one key gives "true", exactly one "false", none "noSource",
     * and a failure "". A cell may hold several newline separated entries, and the three columns
     * are then read as parallel lists.
     */
    public String isMultiSource(int mappingId){
        
        String line_separator = "\n";

        // Collects distinct keys across all rows, so the same source found in different rows
        // counts once.
        Set<String> hset = new HashSet<String>();
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String objectSql = "";
                
        
        try {
            con = ADSConnectionPool.getConnection();
            
            String sql = SqlQueryLoader.getQuery("com.brivonix.dwr.dwrmanager.selectismultisource");
            pstmt = con.prepareStatement(sql);
            pstmt.setInt(1, mappingId);
            
            rs = pstmt.executeQuery();
            while (rs.next()) {
                String tablePathList = rs.getString("src_system_name");
                String connectionTypeList = rs.getString("src_system_environment_name");
                String tableNameList = rs.getString("src_table_name");
                
                // A count above zero for newlines in the system-name cell, as reported by the
                // helper, marks the row as holding a list.
                int tablePathCount = MMMappingUtil.countWordOccurence(tablePathList,line_separator);
                if(tablePathCount>0){
                    int connectionTypeCount = MMMappingUtil.countWordOccurence(connectionTypeList,line_separator);
                    int tableNameCount = MMMappingUtil.countWordOccurence(tableNameList,line_separator);
                    
                    // the three columns hold parallel newline separated lists; rows whose lists differ in size are skipped
                    if (tablePathCount == connectionTypeCount && connectionTypeCount == tableNameCount && tablePathCount == tableNameCount) {
                        // Only rows whose three counts agree reach this point, so the three
                        // tokenizers advance in step and each pass takes one entry from each list.
                        StringTokenizer tkTablePathList = new StringTokenizer(tablePathList,line_separator);
                        StringTokenizer tkConnectionTypeList = new StringTokenizer(connectionTypeList,line_separator);
                        StringTokenizer tkTableNameList = new StringTokenizer(tableNameList,line_separator);
                        
                        while(tkTableNameList.hasMoreTokens()){
                            // Example: system A\nB, environment E1\nE2 and table T1\nT2 add the
                            // keys AE1T1 and BE2T2, so this single row already makes the result
                            // true.
                            String tbTable = tkTablePathList.nextToken() + tkConnectionTypeList.nextToken() + tkTableNameList.nextToken(); 
                            tbTable = tbTable.trim();
                            if(!"".equalsIgnoreCase(tbTable))
                                hset.add(tbTable);    
                        }
                    }
                    
                    
                }else{
                    // A single-entry row joins the three cells into one key; an all-blank row adds
                    // nothing.
                    String tbTable = tablePathList + connectionTypeList + tableNameList; 
                    tbTable = tbTable.trim();
                    if(!"".equalsIgnoreCase(tbTable))
                        hset.add(tbTable);    
                }
                                                
            }
            
            // An empty set, from no rows or only blank ones, gives noSource; the failure path
            // skips this and returns the initial empty string.
            if(hset.size() > 1)
                objectSql="true";
            else if(hset.size()==1)
                objectSql="false";
            else if(hset.size()==0)
                objectSql="noSource";
            
        } catch (Exception e) {
            logger.log(Priority.ERROR, "Exception Occured in isMultiSource method,for mapId:"+mappingId, e);
        } finally {
            ADSConnectionPool.release(rs, pstmt, con);
        }
        return objectSql;
    }
    
    /**
     * This method check whether the EXCEL export can be done using SQL Extract Query or not.
     * @param spreadsheetId
     * @return
     */
    public boolean canExportUsingSqlExtractQuery(String spreadsheetId){
        
        // Always returns true; spreadsheetId is not consulted and no query runs.
        boolean exportOnlyBySQLExtract = true;                
        
        return exportOnlyBySQLExtract;
    }

    /**
     * Reads one application-wide preference by exact name. Returns its value, or null when the
     * name is absent or a SQLException occurs. Other runtime exceptions pass to the caller after
     * the finally block releases resources.
     */
    public String getAppPreferences(String preferenceName) {
        String preferenceValue = null;
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();

            pstmt = con
                    .prepareStatement(SqlQueryLoader
                            .getQuery("com.brivonix.mappingmanage.dao.settings.slctfrmappprefrenceswhrname"));
            pstmt
                    .setString(
                            1,
                            preferenceName);
            rs = pstmt.executeQuery();

            if (rs.next()) {
                preferenceValue = rs
                        .getString("PREFERENCE_VALUE");
            }

        } catch (SQLException e) {
            logger.log(Priority.ERROR,
                    "Exception Occured in getAppPreferences method", e);
        } finally {
            ADSConnectionPool.release(rs, pstmt, con);
        }

        return preferenceValue;
    }
    
    /**
     * Upserts an application-wide preference: it updates by name first and inserts when no row
     * changed. Returns true unless a SQLException occurs, in which case it returns false; it does
     * not report whether the insert changed a row.
     */
    public boolean setAppPreferences(String preferenceName, String preferenceValue) {
        Connection con = null;
        PreparedStatement pstmt = null;

        try {
            con = ADSConnectionPool.getConnection();

            pstmt = con
                    .prepareStatement(SqlQueryLoader
                            .getQuery("com.brivonix.mappingmanage.dao.settings.updateappprefrences"));

            pstmt.setString(
                    1,
                    preferenceValue);
            pstmt.setString(
                    2,
                    preferenceName);

            // count is the number of rows updated; 0 means the name has no row yet.
            int count = pstmt.executeUpdate();

            if (count == 0) {
                ADSConnectionPool.release(pstmt);
                pstmt = con
                        .prepareStatement(SqlQueryLoader
                                .getQuery("com.brivonix.mappingmanage.dao.settings.insertappprefrences"));
                pstmt.setString(
                        1,
                        preferenceName);
                pstmt.setString(
                        2,
                        preferenceValue);
                pstmt.executeUpdate();
            }
            return true;
        } catch (SQLException e) {
            logger.log(Priority.ERROR,
                    "Exception Occured in setAppPreferences method", e);
            return false;
        } finally {
            ADSConnectionPool.release(null, pstmt, con);
        }

    }
    
    /**
     * Loads an environment's metadata from one flat query, with one row per column, or per table
     * when the table has no columns. It folds the rows into a tree: schemas by name, tables by
     * type and declaration path, columns by name. Repeated rows for one table overwrite its
     * attributes with the latest row's values. A failure partway is printed and logged, and the
     * environment built so far is returned.
     */
    public static DBEnvironment loadEnvironment(int envId,String envName) {

        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        // dbEnv is created before the query, so even a failed load returns an environment named
        // envName, possibly empty.
        DBEnvironment dbEnv = new DBEnvironment(envName);
        
        Calendar cal = Calendar.getInstance();
        // Date columns are parsed with this fixed pattern and English locale; a value in another
        // shape throws ParseException and ends the whole load at that row.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH);
        
        try {

            con = ADSConnectionPool.getConnection();
            String sql = SqlQueryLoader.getQuery("com.brivonix.mappingmanager.modules.systemmanager.environment.metadata");
            pstmt = con.prepareStatement(sql);
            
            pstmt.setInt(1, envId);
            pstmt.setString(2, envName);
            
            rs = pstmt.executeQuery();

            while(rs.next()) {

                dbEnv.setEnvironmentType(DBEnvironment.DatabaseType.getDatabaseType(rs.getString("DATABASE_TYPE")));
                String fullTableName = rs.getString("TABLE_NAME");
                String declarationPath = rs.getString("DECLARATION_PATH");
                
                // The schema name comes from DBTable.parseSchemaName applied to the full table
                // name; a schema object is created the first time its name appears.
                String schemaName = DBTable.parseSchemaName(fullTableName);
                
                DBSchema schema = dbEnv.getSchema(schemaName);
                if(schema == null) {
                    schema = new DBSchema();
                    schema.setSchemaName(schemaName);
                    dbEnv.addSchema(schema);
                }
                
                // TYPE is matched case-insensitively: TABLE and VIEW map to their own kinds, and
                // any other text maps to SYNONYM. A null TYPE throws on equalsIgnoreCase and ends
                // the load.
                DBTable.TableType tType = rs.getString("TYPE").equalsIgnoreCase("TABLE")?DBTable.TableType.TABLE:rs.getString("TYPE").equalsIgnoreCase("VIEW")?DBTable.TableType.VIEW:DBTable.TableType.SYNONYM;
                
                // The lookup key is type plus declaration path, so two rows with the same path but
                // different types become separate tables.
                DBTable table = schema.getTable(tType,declarationPath);
                if(table == null) {
                    table = new DBTable(fullTableName);
                    table.setDeclarationPath(declarationPath);
                    table.setTableType(tType);
                    schema.addTable(table);
                }
                
                table.setSTMId(rs.getInt("STM_ID"));
                table.setTableType(rs.getString("TYPE").equalsIgnoreCase("TABLE")?DBTable.TableType.TABLE:rs.getString("TYPE").equalsIgnoreCase("VIEW")?DBTable.TableType.VIEW:DBTable.TableType.SYNONYM);
                table.setActualTableName(rs.getString("ACTUAL_TABLE_NAME"));
                table.setTableComments(rs.getString("TABLE_COMMENTS"));
                table.setTableClass(rs.getString("TABLE_CLASS"));
                table.setTableDefinition(rs.getString("TABLE_DEF"));
                table.setValid(ApplicationUtil.parseBooleanPossible(rs.getString("TABLE_VALID")));
                table.setLogicalTableName(rs.getString("LOGICAL_TABLE_NAME"));
                table.setPhysicalTableName(rs.getString("PHYSICAL_TABLE_NAME"));
                table.setMetadataSource(rs.getString("TABLE_METADATA_SOURCE"));
                table.setUserDefined1(rs.getString("USER_DEFINED1"));
                table.setUserDefined2(rs.getString("USER_DEFINED2"));
                table.setUserDefined3(rs.getString("USER_DEFINED3"));
                table.setUserDefined4(rs.getString("USER_DEFINED4"));
                table.setUserDefined5(rs.getString("USER_DEFINED5"));
                table.setUserDefined6(rs.getString("USER_DEFINED6"));
                table.setUserDefined7(rs.getString("USER_DEFINED7"));
                table.setUserDefined8(rs.getString("USER_DEFINED8"));
                table.setUserDefined9(rs.getString("USER_DEFINED9"));
                table.setUserDefined10(rs.getString("USER_DEFINED10"));
                table.setCreatedBy(rs.getString("TAB_CREATED_BY"));
                table.setLastModifiedBy(rs.getString("TAB_LAST_MODIFIED_BY"));

                // The same Calendar and formatter instances are reused for every date parsed
                // during the load.
                cal.setTime(formatter.parse(rs.getString("TAB_CREATED_DATETIME")));
                table.setCreatedDateTime(cal);
                cal.setTime(formatter.parse(rs.getString("TAB_LAST_MODIFIED_DATE_TIME")));
                table.setLastModifiedDateTime(cal);

                String cName = rs.getString("COLUMN_NAME");
                // A null column name marks a table row without columns: the table is kept and no
                // column is added.
                if(cName != null) {
                    // Columns are found by name within their table, so repeated rows for one
                    // column update the same DBColumn.
                    DBColumn col = table.getColumn(cName);
                    if(col == null) {
                        col = new DBColumn(cName);
                        table.addColumn(col);
                    }
                    col.setSTCMId(rs.getInt("STCM_ID"));
                    col.setColumnAlias(rs.getString("COLUMN_ALIAS"));
                    col.setColumnClass(rs.getString("COLUMN_CLASS"));
                    col.setDatatype(rs.getString("COL_DATATYPE"));
                    col.setLength(rs.getString("COL_LENGTH"));
                    col.setStorageType(rs.getString("STORAGE_TYPE"));
                    col.setPrecision(rs.getString("COL_PRECISION"));
                    col.setScale(rs.getString("COL_SCALE"));
                    col.setSdiDescription(rs.getString("SDI_DESCRIPTION"));
                    col.setDataDomain(rs.getString("COL_DATA_DOMAIN"));
                    col.setLogicalColumnName(rs.getString("LOGICAL_COLUMN_NAME"));
                    col.setPhysicalColumnName(rs.getString("PHYSICAL_COLUMN_NAME"));
                    col.setDBDefaultValue(rs.getString("COL_DB_DEFAULT_VALUE"));
                    col.setETLDefaultValue(rs.getString("COL_ETL_DEFAULT_VALUE"));
                    col.setDefinition(rs.getString("COL_DEF"));
                    col.setMinimumValue(rs.getString("MIN_VALUE"));
                    col.setMaximumValue(rs.getString("MAX_VALUE"));
                    col.setPercentNullValue(rs.getString("PERCENT_NULL_VALUE"));
                    col.setCreatedBy(rs.getString("CREATED_BY"));

                    cal.setTime(formatter.parse(rs.getString("CREATED_DATETIME")));
                    col.setCreatedDatetime(cal);
                    col.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));

                    cal.setTime(formatter.parse(rs.getString("LAST_MODIFIED_DATE_TIME")));
                    col.setLastModifiedDatetime(cal);

                    col.setColumnComments(rs.getString("COLUMN_COMMENTS"));
                    col.setBusinessKeyFlag(rs.getString("BUSINESS_KEY_FLAG"));
                    col.setPrimaryKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("PRIMARY_KEY_FLAG")));
                    col.setForeignKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("FOREIGN_KEY_FLAG")));
                    col.setNaturalKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("NATURAL_KEY_FLAG")));
                    col.setNullableFlag(ApplicationUtil.parseBooleanPossible(rs.getString("COL_NULLABLE_FLAG")));
                    col.setSdiFlag(ApplicationUtil.parseBooleanPossible(rs.getString("SDI_FLAG")));
                    col.setIdentityFlag(ApplicationUtil.parseBooleanPossible(rs.getString("COL_IDENTITY_FLAG")));
                    col.setUsedInGapAnalysis(rs.getString("COL_USED_IN_GAP"));
                    col.setForeignKeyTableName(rs.getString("FK_TABLE_NAME"));
                    col.setForeignKeyColumnName(rs.getString("FK_COLUMN_NAME"));
                    col.setFileStartingPosition(rs.getString("FILE_STARTING_POSITION"));
                    col.setValid(ApplicationUtil.parseBooleanPossible(rs.getString("COLUMN_VALID")));
                    col.setInsertOrder(rs.getInt("INSERT_ORDER"));
                    col.setMetadataSource(rs.getString("COLUMN_METADATA_SOURCE"));
                    col.setUserDefined1(rs.getString("USER_DEFINATION1"));
                    col.setUserDefined2(rs.getString("USER_DEFINATION2"));
                    col.setUserDefined3(rs.getString("USER_DEFINATION3"));
                    col.setUserDefined4(rs.getString("USER_DEFINATION4"));
                    col.setUserDefined5(rs.getString("USER_DEFINATION5"));
                    col.setUserDefined6(rs.getString("USER_DEFINATION6"));
                    col.setUserDefined7(rs.getString("USER_DEFINATION7"));
                    col.setUserDefined8(rs.getString("USER_DEFINATION8"));
                    col.setUserDefined9(rs.getString("USER_DEFINATION9"));
                    col.setUserDefined10(rs.getString("USER_DEFINATION10"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            logger.log(Priority.ERROR,"Exception Occured in loadEnvironment method",e);
        } finally {
            ADSConnectionPool.release(rs, pstmt, con);
        }

        return dbEnv;
    }

    /**
     * Version-filtered form of loadEnvironment, where the third query parameter restricts rows to
     * versionLabel. Besides the common fields, it records the environment id and the expanded
     * logical names of tables and columns. It reads no user-defined fields and no column storage
     * type.
     */
    public static DBEnvironment loadEnvironment(int envId,String envName,String versionLabel) {

        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        DBEnvironment dbEnv = new DBEnvironment(envName);
        
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH);
        
        try {

            con = ADSConnectionPool.getConnection();
            String sql = SqlQueryLoader.getQuery("com.brivonix.mappingmanager.modules.systemmanager.environment.metadatabystatus");

            pstmt = con.prepareStatement(sql);
            
            pstmt.setInt(1, envId);
            pstmt.setString(2, envName);
            pstmt.setString(3, versionLabel);
            
            rs = pstmt.executeQuery();

            while(rs.next()) {
                
                dbEnv.setEnvironmentType(DBEnvironment.DatabaseType.getDatabaseType(rs.getString("DATABASE_TYPE")));
                // Set on every row; the value from the last row read is the one that stays.
                dbEnv.setEnvironmentId(rs.getInt("SCE_ID"));
                String fullTableName = rs.getString("TABLE_NAME");
                String declarationPath = rs.getString("DECLARATION_PATH");
                String schemaName = DBTable.parseSchemaName(fullTableName);
                
                DBSchema schema = dbEnv.getSchema(schemaName);
                if(schema == null) {
                    schema = new DBSchema();
                    schema.setSchemaName(schemaName);
                    dbEnv.addSchema(schema);
                }
                
                DBTable.TableType tType = rs.getString("TYPE").equalsIgnoreCase("TABLE")?DBTable.TableType.TABLE:rs.getString("TYPE").equalsIgnoreCase("VIEW")?DBTable.TableType.VIEW:DBTable.TableType.SYNONYM;
                
                // Tables are matched by type and declaration path, as in the two-argument form.
                DBTable table = schema.getTable(tType,declarationPath);
                if(table == null) {
                    table = new DBTable(fullTableName);
                    table.setDeclarationPath(declarationPath);
                    table.setTableType(tType);
                    schema.addTable(table);
                }
                
                table.setSTMId(rs.getInt("STM_ID"));
                table.setTableType(rs.getString("TYPE").equalsIgnoreCase("TABLE")?DBTable.TableType.TABLE:rs.getString("TYPE").equalsIgnoreCase("VIEW")?DBTable.TableType.VIEW:DBTable.TableType.SYNONYM);
                table.setActualTableName(rs.getString("ACTUAL_TABLE_NAME"));
                table.setTableComments(rs.getString("TABLE_COMMENTS"));
                table.setTableClass(rs.getString("TABLE_CLASS"));
                table.setTableDefinition(rs.getString("TABLE_DEF"));
                table.setValid(ApplicationUtil.parseBooleanPossible(rs.getString("TABLE_VALID")));
                table.setLogicalTableName(rs.getString("LOGICAL_TABLE_NAME"));
                table.setExpandedLogicalName(rs.getString("TABLE_EXPANDED_LOGICAL_NAME"));
                table.setPhysicalTableName(rs.getString("PHYSICAL_TABLE_NAME"));
                table.setMetadataSource(rs.getString("TABLE_METADATA_SOURCE"));
                table.setCreatedBy(rs.getString("TAB_CREATED_BY"));
                table.setLastModifiedBy(rs.getString("TAB_LAST_MODIFIED_BY"));

                cal.setTime(formatter.parse(rs.getString("TAB_CREATED_DATETIME")));
                table.setCreatedDateTime(cal);
                cal.setTime(formatter.parse(rs.getString("TAB_LAST_MODIFIED_DATE_TIME")));
                table.setLastModifiedDateTime(cal);
                
                String cName = rs.getString("COLUMN_NAME");
                if(cName != null) {
                    DBColumn col = table.getColumn(cName);
                    if(col == null) {
                        col = new DBColumn(cName);
                        table.addColumn(col);
                    }
                    col.setSTCMId(rs.getInt("STCM_ID"));
                    col.setColumnAlias(rs.getString("COLUMN_ALIAS"));
                    col.setColumnClass(rs.getString("COLUMN_CLASS"));
                    col.setDatatype(rs.getString("COL_DATATYPE"));
                    col.setLength(rs.getString("COL_LENGTH"));
                    col.setPrecision(rs.getString("COL_PRECISION"));
                    col.setScale(rs.getString("COL_SCALE"));
                    col.setSdiDescription(rs.getString("SDI_DESCRIPTION"));
                    col.setDataDomain(rs.getString("COL_DATA_DOMAIN"));
                    col.setLogicalColumnName(rs.getString("LOGICAL_COLUMN_NAME"));
                    col.setPhysicalColumnName(rs.getString("PHYSICAL_COLUMN_NAME"));
                    col.setDBDefaultValue(rs.getString("COL_DB_DEFAULT_VALUE"));
                    col.setETLDefaultValue(rs.getString("COL_ETL_DEFAULT_VALUE"));
                    col.setDefinition(rs.getString("COL_DEF"));
                    col.setMinimumValue(rs.getString("MIN_VALUE"));
                    col.setMaximumValue(rs.getString("MAX_VALUE"));
                    col.setPercentNullValue(rs.getString("PERCENT_NULL_VALUE"));
                    col.setCreatedBy(rs.getString("CREATED_BY"));

                    cal.setTime(formatter.parse(rs.getString("CREATED_DATETIME")));
                    col.setCreatedDatetime(cal);
                    col.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));

                    cal.setTime(formatter.parse(rs.getString("LAST_MODIFIED_DATE_TIME")));
                    col.setLastModifiedDatetime(cal);
                    col.setExpandedLogicalName(rs.getString("COLUMN_EXPANDED_LOGICAL_NAME"));
                    col.setColumnComments(rs.getString("COLUMN_COMMENTS"));
                    col.setBusinessKeyFlag(rs.getString("BUSINESS_KEY_FLAG"));
                    col.setPrimaryKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("PRIMARY_KEY_FLAG")));
                    col.setForeignKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("FOREIGN_KEY_FLAG")));
                    col.setNaturalKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("NATURAL_KEY_FLAG")));
                    col.setNullableFlag(ApplicationUtil.parseBooleanPossible(rs.getString("COL_NULLABLE_FLAG")));
                    col.setSdiFlag(ApplicationUtil.parseBooleanPossible(rs.getString("SDI_FLAG")));
                    col.setIdentityFlag(ApplicationUtil.parseBooleanPossible(rs.getString("COL_IDENTITY_FLAG")));
                    col.setUsedInGapAnalysis(rs.getString("COL_USED_IN_GAP"));
                    col.setForeignKeyTableName(rs.getString("FK_TABLE_NAME"));
                    col.setForeignKeyColumnName(rs.getString("FK_COLUMN_NAME"));
                    col.setFileStartingPosition(rs.getString("FILE_STARTING_POSITION"));
                    col.setValid(ApplicationUtil.parseBooleanPossible(rs.getString("COLUMN_VALID")));
                    col.setInsertOrder(rs.getInt("INSERT_ORDER"));
                    col.setMetadataSource(rs.getString("COLUMN_METADATA_SOURCE"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            logger.log(Priority.ERROR,"Exception Occured in loadEnvironment method",e);
        } finally {
            ADSConnectionPool.release(rs, pstmt, con);
        }

        return dbEnv;
    }
    
    
    /**
         * Loads the environment metadata with tables and columns keyed by their reference ids.
         */
        public static DBEnvironment loadEnvironmentByReferenceId(int envId,String envName) {        
            
            Connection con = null;
            PreparedStatement pstmt = null;
            ResultSet rs = null;
            // Builds the same schema, table and column tree as loadEnvironment, but tables and
            // columns are identified by reference ids. It also records the environment id, the
            // table's gap-analysis usage, and the expanded-name flags.
            DBEnvironment dbEnv = new DBEnvironment(envName);                    
            
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH);
            
            try {
    
                con = ADSConnectionPool.getConnection();
                String sql = SqlQueryLoader.getQuery("com.brivonix.mappingmanager.modules.systemmanager.environment.metadata.referenceid");
                pstmt = con.prepareStatement(sql);
                
                pstmt.setInt(1, envId);
                pstmt.setString(2, envName);
                
                rs = pstmt.executeQuery();
    
                while(rs.next()) {
    
                    dbEnv.setEnvironmentType(DBEnvironment.DatabaseType.getDatabaseType(rs.getString("DATABASE_TYPE")));
                    dbEnv.setEnvironmentId(rs.getInt("SCE_ID"));
                    String fullTableName = rs.getString("TABLE_NAME");
                    String declarationPath = rs.getString("DECLARATION_PATH");
                    
                    String schemaName = DBTable.parseSchemaName(fullTableName);
                    
                    DBSchema schema = dbEnv.getSchema(schemaName);
                    if(schema == null) {
                        schema = new DBSchema();
                        schema.setSchemaName(schemaName);
                        dbEnv.addSchema(schema);
                    }
                    
                    // Tables are keyed by TABLE_REF_ID instead of the declaration path. They are
                    // added through addTableByReferenceId so later rows with the same id find
                    // them.
                    String tableReferenceID = rs.getString("TABLE_REF_ID");
                    DBTable.TableType tType = rs.getString("TYPE").equalsIgnoreCase("TABLE")?DBTable.TableType.TABLE:rs.getString("TYPE").equalsIgnoreCase("VIEW")?DBTable.TableType.VIEW:DBTable.TableType.SYNONYM;
                    
                    DBTable table = schema.getTable(tType,tableReferenceID);
                    if(table == null) {
                        table = new DBTable(fullTableName);
                        table.setDeclarationPath(declarationPath);
                        table.setReferenceId(rs.getString("TABLE_REF_ID"));
                        table.setTableType(tType);
                        schema.addTableByReferenceId(table);
                    }
                    
                    table.setSTMId(rs.getInt("STM_ID"));
                    table.setTableType(rs.getString("TYPE").equalsIgnoreCase("TABLE")?DBTable.TableType.TABLE:rs.getString("TYPE").equalsIgnoreCase("VIEW")?DBTable.TableType.VIEW:DBTable.TableType.SYNONYM);
                    table.setActualTableName(rs.getString("ACTUAL_TABLE_NAME"));
                    table.setTableComments(rs.getString("TABLE_COMMENTS"));
                    table.setTableClass(rs.getString("TABLE_CLASS"));
                    table.setTableDefinition(rs.getString("TABLE_DEF"));
                    table.setUsedInGapAnalysis(rs.getString("TAB_USED_IN_GAP"));
                    table.setValid(ApplicationUtil.parseBooleanPossible(rs.getString("TABLE_VALID")));
                    table.setLogicalTableName(rs.getString("LOGICAL_TABLE_NAME"));
                    table.setPhysicalTableName(rs.getString("PHYSICAL_TABLE_NAME"));
                    table.setMetadataSource(rs.getString("TABLE_METADATA_SOURCE"));
                    table.setUserDefined1(rs.getString("USER_DEFINED1"));
                    table.setUserDefined2(rs.getString("USER_DEFINED2"));
                    table.setUserDefined3(rs.getString("USER_DEFINED3"));
                    table.setUserDefined4(rs.getString("USER_DEFINED4"));
                    table.setUserDefined5(rs.getString("USER_DEFINED5"));
                    table.setUserDefined6(rs.getString("USER_DEFINED6"));
                    table.setUserDefined7(rs.getString("USER_DEFINED7"));
                    table.setUserDefined8(rs.getString("USER_DEFINED8"));
                    table.setUserDefined9(rs.getString("USER_DEFINED9"));
                    table.setUserDefined10(rs.getString("USER_DEFINED10"));
                    table.setExpandedLogicalName(rs.getString("TABLE_EXPANDED_LOGICAL_NAME"));
                    // The flag is true when TABLE_EXPAND_ELN is 0; getInt also returns 0 for SQL
                    // NULL, so a missing value sets it true as well.
                    table.setElnExpanded(rs.getInt("TABLE_EXPAND_ELN")==0);
                    String cName = rs.getString("COLUMN_NAME");
                    String columnRefId = rs.getString("COLUMN_REF_ID"); 
                    
                    if(cName != null) {
                        // Columns are looked up by COLUMN_REF_ID, not by name; a column new to the
                        // table is created with its name and registered by reference id.
                        DBColumn col = table.getColumn(columnRefId);
                        if(col == null) {
                            col = new DBColumn(cName);
                            col.setReferenceId(rs.getString("COLUMN_REF_ID"));
                            table.addColumnByReferenceId(col);
                        }
                        col.setSTCMId(rs.getInt("STCM_ID"));
                        col.setColumnAlias(rs.getString("COLUMN_ALIAS"));
                        col.setColumnClass(rs.getString("COLUMN_CLASS"));
                        col.setDatatype(rs.getString("COL_DATATYPE"));
                        col.setStorageType(rs.getString("STORAGE_TYPE"));
                        col.setLength(rs.getString("COL_LENGTH"));
                        col.setPrecision(rs.getString("COL_PRECISION"));
                        col.setScale(rs.getString("COL_SCALE"));
                        col.setSdiDescription(rs.getString("SDI_DESCRIPTION"));
                        col.setDataDomain(rs.getString("COL_DATA_DOMAIN"));
                        col.setLogicalColumnName(rs.getString("LOGICAL_COLUMN_NAME"));
                        col.setPhysicalColumnName(rs.getString("PHYSICAL_COLUMN_NAME"));
                        col.setDBDefaultValue(rs.getString("COL_DB_DEFAULT_VALUE"));
                        col.setETLDefaultValue(rs.getString("COL_ETL_DEFAULT_VALUE"));
                        col.setDefinition(rs.getString("COL_DEF"));
                        col.setMinimumValue(rs.getString("MIN_VALUE"));
                        col.setMaximumValue(rs.getString("MAX_VALUE"));
                        col.setPercentNullValue(rs.getString("PERCENT_NULL_VALUE"));
                        col.setCreatedBy(rs.getString("CREATED_BY"));
    
                        cal.setTime(formatter.parse(rs.getString("CREATED_DATETIME")));
                        col.setCreatedDatetime(cal);
                        col.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
    
                        cal.setTime(formatter.parse(rs.getString("LAST_MODIFIED_DATE_TIME")));
                        col.setLastModifiedDatetime(cal);
    
                        col.setColumnComments(rs.getString("COLUMN_COMMENTS"));
                        col.setBusinessKeyFlag(rs.getString("BUSINESS_KEY_FLAG"));
                        col.setPrimaryKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("PRIMARY_KEY_FLAG")));
                        col.setForeignKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("FOREIGN_KEY_FLAG")));
                        col.setNaturalKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("NATURAL_KEY_FLAG")));
                        col.setNullableFlag(ApplicationUtil.parseBooleanPossible(rs.getString("COL_NULLABLE_FLAG")));
                        col.setSdiFlag(ApplicationUtil.parseBooleanPossible(rs.getString("SDI_FLAG")));
                        col.setIdentityFlag(ApplicationUtil.parseBooleanPossible(rs.getString("COL_IDENTITY_FLAG")));
                        col.setUsedInGapAnalysis(rs.getString("COL_USED_IN_GAP"));
                        col.setForeignKeyTableName(rs.getString("FK_TABLE_NAME"));
                        col.setForeignKeyColumnName(rs.getString("FK_COLUMN_NAME"));
                        col.setFileStartingPosition(rs.getString("FILE_STARTING_POSITION"));
                        col.setValid(ApplicationUtil.parseBooleanPossible(rs.getString("COLUMN_VALID")));
                        col.setInsertOrder(rs.getInt("INSERT_ORDER"));
                        col.setMetadataSource(rs.getString("COLUMN_METADATA_SOURCE"));
                        col.setExpandedLogicalName(rs.getString("COLUMN_EXPANDED_LOGICAL_NAME"));
                        // Same rule as the table flag: 0 or NULL in COLUMN_EXPAND_ELN gives true.
                        col.setElnExpanded(rs.getInt("COLUMN_EXPAND_ELN")==0);
                        col.setUserDefined1(rs.getString("USER_DEFINATION1"));
                        col.setUserDefined2(rs.getString("USER_DEFINATION2"));
                        col.setUserDefined3(rs.getString("USER_DEFINATION3"));
                        col.setUserDefined4(rs.getString("USER_DEFINATION4"));
                        col.setUserDefined5(rs.getString("USER_DEFINATION5"));
                        col.setUserDefined6(rs.getString("USER_DEFINATION6"));
                        col.setUserDefined7(rs.getString("USER_DEFINATION7"));
                        col.setUserDefined8(rs.getString("USER_DEFINATION8"));
                        col.setUserDefined9(rs.getString("USER_DEFINATION9"));
                        col.setUserDefined10(rs.getString("USER_DEFINATION10"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                logger.log(Priority.ERROR,"Exception Occured in loadEnvironment method",e);
            } finally {
                ADSConnectionPool.release(rs, pstmt, con);
            }
            
            return dbEnv;
        }
        
        
         /**
         * This method delete the key values specific to object
         * @param objectTypeId
         * @param objectIdList
         */
        public static void deleteKeyValues(int objectTypeId, String objectIdList){
            Connection con = null;
            CallableStatement pstmt = null;
            try {
                con = ADSConnectionPool.getConnection();
                // The stored procedure call receives the id list as a single string, with the
                // object type second. Only SQLException is caught, and it is logged without
                // reaching the caller.
                pstmt = con.prepareCall(SqlQueryLoader.getQuery("com.ads.keyvalue.deletekeyvaluesbyprocObjIdandObjTypeId"));
                pstmt.setString(1, objectIdList);
                pstmt.setInt(2, objectTypeId);
                pstmt.execute();
            } catch (SQLException e) {
            	logger.log(Priority.ERROR,"Exception Occured in deleteKeyValues method objectTypeId= " + objectTypeId + " objectIds= "+ objectIdList,e);
            } finally {
                ADSConnectionPool.release(null, pstmt, con);
            }
            return;
        }
        
        /**
         * Deletes the key-value entries of one object type for several object ids. The ids are
         * quoted and joined into one string, so [a, b] becomes 'a','b', which is bound as a single
         * parameter.
         */
        public static void deleteMultipleKeyValues(int objectTypeId, List<String> objectIds){
        	Connection con = null;
        	PreparedStatement pstmt = null;
        	try {
        		con = ADSConnectionPool.getConnection();
        		StringBuilder inString = new StringBuilder();
                
        		for(Object object : objectIds){
        			inString.append("'").append(object).append("',");
                }
        		// Drops the trailing comma. With an empty list the builder is empty, so
        		// substring(0, -1) throws, and the catch logs it without running any delete.
        		String objectList = inString.substring(0, inString.length() -1);
        		pstmt = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.util.databaseutildao.dltkeyvalwhrobjtypiidobjidin"));
        		pstmt.setInt(1, objectTypeId);
        		pstmt.setString(2, objectList);
        		pstmt.executeUpdate();
        	} catch (Exception e) {
        		logger.log(Priority.ERROR,"Exception Occured in deleteMultipleKeyValues method objectTypeId= " + objectTypeId + " objectIds= "+ objectIds,e);
        	} finally {
        		ADSConnectionPool.release(null, pstmt, con);
        	}
        }
        
        /**
         * Deletes the key values of one object type for an environment and version label. The
         * shared delete template has a %OBJECTIDS% marker, replaced by the text of a query that
         * selects table ids when forTable is true and column ids otherwise.
         */
        public static void deleteEnvironmentKeyValues(int objectType, String environmentName, String versionLabel, boolean forTable){
            Connection con = null;
            PreparedStatement pstmt = null;
            try {
                con = ADSConnectionPool.getConnection();
                String qn = SqlQueryLoader.getQuery("com.ads.sm.deletekeyvaluebyobjecttypeobjectid");
                if(forTable){
                	qn = qn.replace("%OBJECTIDS%", SqlQueryLoader.getQuery("com.ads.sm.databaseutildao.getactiveenvvalidtableids"));
                }else{
                	qn = qn.replace("%OBJECTIDS%", SqlQueryLoader.getQuery("com.ads.sm.databaseutildao.getactiveenvvalidcolumnids"));
                }
                
                pstmt = con.prepareStatement(qn);
                // Binds environment name, version label and then object type; these positions
                // depend on where the id query's own placeholders land in the combined text.
                pstmt.setString(1, environmentName);
                pstmt.setString(2, versionLabel);
                pstmt.setInt(3, objectType);
                pstmt.executeUpdate();
            } catch (Exception e) {
            	logger.log(Priority.ERROR,"Exception Occured in deleteMultipleKeyValues method objectTypeId= " + objectType ,e);
            } finally {
                ADSConnectionPool.release(null, pstmt, con);
            }
        }

        
        /**
         * Deletes the key values of invalid tables or columns of the environment.
         * The given connection is used and left open when iscon is true.
         * @param objectType
         * @param environmentId
         * @param con
         * @param iscon
         */
        public static void deleteInvalidEnvironmentKeyValues(String objectType, int environmentId, Connection con, boolean iscon){
            PreparedStatement pstmt = null;
            try {
                // Handles connection ownership. When the caller lends no connection (iscon false)
                // or passes null, the method takes its own and forces iscon false, so the finally
                // block returns it. A lent connection is left open for the caller.
                if(iscon == false || con == null){
                    con = ADSConnectionPool.getConnection();
                    iscon = false;
                }
                String qn = SqlQueryLoader.getQuery("com.ads.sm.deletekeyvaluebyobjecttypeobjectid");
                // objectType is compared as a string with AMMObjectTypes.SM_TABLE_ID: a match
                // selects the invalid-table id query, and anything else the invalid-column one.
                if((objectType+"").equals(AMMObjectTypes.SM_TABLE_ID))
                    qn = qn.replace("%OBJECTIDS%", SqlQueryLoader.getQuery("com.ads.sm.databaseutildao.getactiveenvinvalidtableids"));
                else
                    qn = qn.replace("%OBJECTIDS%", SqlQueryLoader.getQuery("com.ads.sm.databaseutildao.getactiveenvinvalidcolumnids"));
                
                pstmt = con.prepareStatement(qn);
                // Binds the environment id, then the object type as text.
                pstmt.setInt(1, environmentId);
                pstmt.setString(2, objectType);
                pstmt.executeUpdate();
            } catch (Exception e) {
            	logger.log(Priority.ERROR,"Exception Occured in deleteMultipleKeyValues method objectTypeId= " + objectType ,e);
            } finally {
                ADSConnectionPool.release(pstmt);
                if (!iscon) {
                    ADSConnectionPool.release(con);
                }
            }
        }
        
        /**
         * This method is get row and column specific information
         * @param userId
         * @param ctegory
         * @return
         */
        public Map getMapRowColumnPreference(String userId, String ctegory) {

        	Connection con = null;
        	PreparedStatement pstmt = null;
        	ResultSet rs = null;
        	Map<String, Object> dataMap = new HashMap<String, Object>();
        	Map <String, String> rowsSpec = new HashMap<String, String>();
        	Map<String, Map <String, String>> colSpec = new HashMap<String, Map <String, String>>();
        	Map<String,String> colValues;
        	String [] resultArry;
        	
        	try {
        		con = ADSConnectionPool.getConnection();
        		pstmt = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.sm.databaseutildao.getmaprowpreference"));
        		// Row keys follow ctegory_userId..._ROW, and the fifth underscore-separated part
        		// of each key becomes the row id in rowsSpec.
        		pstmt.setString(1, ctegory + "_" + userId + "%" + "_ROW");
        		rs = pstmt.executeQuery();
        		
        		while (rs.next()) {
        			// Example: MAP_GRID_u1_FMT_12_ROW splits into MAP, GRID, u1, FMT, 12, ROW, so
        			// index 4 gives row id 12. The positions assume this part count. A category or
        			// user id with extra underscores shifts them, and a key with fewer parts
        			// throws and ends the read.
        			resultArry = rs.getString("USER_ID").split("_");
        			rowsSpec.put(resultArry[4], rs.getString("COLUMN_PREFERENCES"));
        		}
        		ADSConnectionPool.release(rs, pstmt);
        		pstmt = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.sm.databaseutildao.getmapcolpreference"));
        		pstmt.setString(1, ctegory + "_" + userId + "%_COL%");
        		rs = pstmt.executeQuery();
        		
        		while (rs.next()) {
        			// Column keys use index 4 as the row id and index 6 as the column id, so
        			// MAP_GRID_u1_FMT_12_COL_3 stores its value in colSpec[12][3].
        			resultArry = rs.getString("USER_ID").split("_");
        			colValues = new HashMap<String,String>();
        			// The first column of a row creates that row's inner map; later columns of the
        			// same row are added to it.
        			if(colSpec.get(resultArry[4])!= null){
        				colSpec.get(resultArry[4]).put(resultArry[6], rs.getString("COLUMN_PREFERENCES"));
        			}else{
        				colValues.put(resultArry[6], rs.getString("COLUMN_PREFERENCES"));
        				colSpec.put(resultArry[4], colValues);
        			}
        		}
        	} catch (Exception e) {
        		logger.log(
        				Priority.ERROR,"Error occured while getting row column preference in getMapRowColumnPreference",e);
        	} finally {
        		
        		ADSConnectionPool.release(rs, pstmt, con);
        		
        	}
        	// Both maps are always added, even when empty or partly filled after a failed read, so
        	// callers can rely on the rowsSpec and colSpec keys.
        	dataMap.put("rowsSpec", rowsSpec);
        	dataMap.put("colSpec", colSpec);
        	return dataMap;
        }

        @SneakyThrows
        public static void deleteMapSpecKeyValueByMapId(String objectIdList, String keyname){
        	
        	Connection con = null;
        	PreparedStatement pst = null;
        	
        	try
        	{
        		
        		con = ADSConnectionPool.getConnection();
        		pst= con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.util.databaseutildao.deleteMapSpecKeyValueByMapId"));
        		// objectIdList is bound as one string parameter, with keyname second.
        		pst.setString(1, objectIdList);
        		pst.setString(2, keyname);
        		pst.executeUpdate();
        		
        	}
        	catch(SQLException e)
        	{
        		logger.log(Priority.ERROR,"Exception Occured during Method deleteMapSpecKeyValueByMapId ",e);
        		throw new DaoException("Exception Occured during Method deleteMapSpecKeyValueByMapId ");
        	}
        	finally
        	{
        		ADSConnectionPool.release(null, pst, con);
        	}
        }
        
        /**
         * Method to get target table detail
         * @param targetTable
         * @param environmentName
         * @return
         */
        public List getTargetTableDetails(String targetTable, String environmentName){
        	Connection con = null;
        	PreparedStatement pst = null;
        	ResultSet rs = null;
        	Map<String,String> tablevalues;
        	ArrayList<Map<String,String>> resultList;
        	try
        	{
        		con = ADSConnectionPool.getConnection();

        		// Binds the environment name first and the table name second; each result row
        		// becomes a map with tgt_table_name, tgt_system_name and
        		// tgt_system_environment_name.
        		pst = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.util.DatabaseUtilDAO.selecttgttabledetails"));
        		pst.setString(1, environmentName);
        		pst.setString(2, targetTable);
        		rs=pst.executeQuery();
        		resultList = new ArrayList<Map<String,String>>();
        		while(rs.next()){
        			tablevalues = new HashMap<String,String>();
        			tablevalues.put("tgt_table_name", rs.getString("tgt_table_name"));
        			tablevalues.put("tgt_system_name", rs.getString("tgt_system_name"));
        			tablevalues.put("tgt_system_environment_name", rs.getString("tgt_system_environment_name"));
        			resultList.add(tablevalues);
        		}
        		return resultList;
        	}
        	catch(SQLException e)
        	{
        		logger.log(Priority.ERROR,"Exception Occured during Method getTargetTableDetails ",e);
        		// A SQLException yields an empty list, the same result as no matching rows.
        		return new ArrayList<Map<String,String>>();
        	}
        	finally
        	{
        		ADSConnectionPool.release(rs, pst, con);
        	}
        	
        }
        
        /**
         * Method to get source table detail
         * @param sourceTable
         * @param environmentName
         * @return
     */
    public List getSourceTableDetails(String sourceTable, String environmentName) {
        Connection con = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        Map<String, String> tablevalues;
        ArrayList<Map<String, String>> resultList;
        try {
            con = ADSConnectionPool.getConnection();

            // Mirrors getTargetTableDetails for the source columns, with the same binding order
            // and the same empty list on SQLException.
            pst = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.util.DatabaseUtilDAO.selectsrctabledetails"));
            pst.setString(1, environmentName);
            pst.setString(2, sourceTable);
            rs = pst.executeQuery();
            resultList = new ArrayList<Map<String, String>>();
            while (rs.next()) {
                tablevalues = new HashMap<String, String>();
                tablevalues.put("src_table_name", rs.getString("src_table_name"));
                tablevalues.put("src_system_name", rs.getString("src_system_name"));
                tablevalues.put("src_system_environment_name", rs.getString("src_system_environment_name"));
                resultList.add(tablevalues);
            }
            return resultList;
        } catch (SQLException e) {
            logger.log(Priority.ERROR,"Exception Occured during Method getSourceTableDetails ",e);
            return new ArrayList<Map<String, String>>();
        } finally {
            ADSConnectionPool.release(rs, pst, con);
        }

    }

    /**
     * Loads every user with profile fields, then fills in each user's role names and project
     * names. The two extra queries run on the same connection, each executed once per user. Any
     * SQLException returns an empty list, even when users were already read.
     */
    public List getUserDetails() {
        Connection con = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        UserVo userVo;
        ArrayList list = new ArrayList();
        try {
            con = ADSConnectionPool.getConnection();
            pst = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.util.DatabaseUtilDAO.selectuserdetails"));
            rs = pst.executeQuery();
            while (rs.next()) {
                userVo = new UserVo();
                String userId = rs.getString("USER_ID");
                String userName = rs.getString("USER_FULL_NAME");
                String userEmail = rs.getString("USER_EMAIL_ADDR");
                String userPhone = rs.getString("USER_TEL");
                String userMobile = rs.getString("USER_MOBILE");
                String userAltTel = rs.getString("USER_ALTERNATE_TEL");
                String defaultRole = rs.getString("DEFAULT_ROLE");
                String password = rs.getString("USER_PASSWORD");
                String userTitle = rs.getString("USER_COMPANY_TITLE");
                String useCompanyName = rs.getString("USER_COMPANY");
                String reportTo = rs.getString("USER_REPORTS_TO_MGR_NAME");
                String createdBy = rs.getString("CREATED_BY");
                Timestamp cdatetime = rs.getTimestamp("CREATED_DATETIME");
                Timestamp lastmodifieddatetime = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
                // A new CommonDao is created for each row only to turn the two timestamps into
                // strings.
                CommonDao commonDao = new CommonDao();
                String createddatetime = commonDao.getDateString(cdatetime);
                String lastModifiedDateTime = commonDao.getDateString(lastmodifieddatetime);

                String lastModifiedby = rs.getString("LAST_MODIFIED_BY");
                String radio = rs.getString("USER_READ_ONLY");
                String landedModule = rs.getString("LANDED_MODULE");
                String userTheme = rs.getString("USER_THEME");
                userVo.setUserId(userId);
                userVo.setUserSecretCode(password);         
                userVo.setUserFullName(userName);
                userVo.setUserTel(userPhone);
                userVo.setUserMobile(userMobile);
                userVo.setUserAlternateTel(userAltTel);
                userVo.setUserCompany(useCompanyName);
                userVo.setUserEmailAddr(userEmail);
                userVo.setUserReportsToMgrName(reportTo);
                userVo.setLastModifiedBy(lastModifiedby);
                userVo.setCreatedDatetime(createddatetime);
                userVo.setLastModifiedDateTime(lastModifiedDateTime);
                userVo.setCreatedBy(createdBy);
                userVo.setUserCompanyTitle(userTitle);
                userVo.setRoleId(defaultRole);
                userVo.setRadio(radio);
                userVo.setLanguage(rs.getString("USER_LANGUAGE"));
                // A null landing module becomes an empty string.
                userVo.setLandingModule(landedModule == null ? "" : landedModule);
                // A null theme falls back to a fixed default theme name; a stored theme is
                // trimmed.
                userVo.setUserTheme(userTheme==null?"dhtmlx_skin_zalnorex":userTheme.trim());
                list.add(userVo);
            }

            // Closes the user result set and statement but keeps the connection, passed as null
            // here, for the role and project phases.
            ADSConnectionPool.release(rs, pst,null);

            pst = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.util.DatabaseUtilDAO.selectuserroledetails"));
            for (int i = 0; i < list.size(); i++) {
                userVo = (UserVo) list.get(i);
                pst.setString(1, userVo.getUserId());
                // Re-executing the same statement closes the previous result set, so one prepared
                // statement serves every user in the loop.
                rs = pst.executeQuery();
                ArrayList roles = new ArrayList();
                while (rs.next())
                    roles.add(rs.getString("ROLE_NAME"));

                // Role names are handed over as a String array, empty for a user with no roles.
                userVo.setRolesArr((String[]) roles.toArray(new String[roles.size()]));
            }

            ADSConnectionPool.release(rs, pst,null);

            // Same per-user pattern as the roles phase, collecting project names into a list.
            pst = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.util.DatabaseUtilDAO.selectuserprojectdetails"));
            for (int i = 0; i < list.size(); i++) {
                userVo = (UserVo) list.get(i);
                pst.setString(1, userVo.getUserId());
                rs = pst.executeQuery();
                ArrayList prjs = new ArrayList();
                while (rs.next())
                    prjs.add(rs.getString("PROJ_NAME"));

                userVo.setProjectNames(prjs);
            }

        } catch (SQLException e) {
            logger.log(Priority.ERROR, "Exception Occured during Method getUserDetails ", e);
            return new ArrayList();
        } finally {
            ADSConnectionPool.release(rs, pst, con);
        }
        return list;
    }

    /**
     * Lists every subject with its project and parent path, turning the two timestamps into
     * strings through CommonDao. Returns an empty list on SQLException.
     */
    public List getSubjectDetails() {
        Connection con = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        SubjectVo subjectVo;
        ArrayList list = new ArrayList();
        try {
            con = ADSConnectionPool.getConnection();

            pst = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.util.DatabaseUtilDAO.selectsubjectdetails"));
            rs = pst.executeQuery();

            while (rs.next()) {
                subjectVo = new SubjectVo();
                subjectVo.setCreatedBy(rs.getString("CREATED_BY"));
                Timestamp cdate= rs.getTimestamp("CREATED_DATE_TIME");
                Timestamp lmdate = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
                CommonDao commonDao = new CommonDao();
                String cdatetime = commonDao.getDateString(cdate);
                String lmdatetime = commonDao.getDateString(lmdate);
                subjectVo.setCreateDateTime(cdatetime);
                subjectVo.setLastUpdateDateTime(lmdatetime);
                subjectVo.setLastUpdatedBy(rs.getString("LAST_MODIFIED_BY"));
                subjectVo.setSubName(rs.getString("SUBJECT_NAME"));
                subjectVo.setSubId(rs.getString("SUBJECT_ID"));
                subjectVo.setProjId(rs.getString("project_id"));
                subjectVo.setProjName(rs.getString("PROJ_NAME"));
                subjectVo.setParentPath(rs.getString("path"));

                list.add(subjectVo);
            }

        } catch (SQLException e) {
            logger.log(Priority.ERROR, "Exception Occured during Method getSubjectDetails ", e);
            return new ArrayList();
        } finally {
            ADSConnectionPool.release(rs, pst, con);
        }
        return list;
    }

    /**
     * Returns every row of the possible-truncation query as PosibleTruncationVo objects. Each
     * pairs source and target column lengths with their map, project and subject. Returns an empty
     * list on SQLException.
     */
    public List getPosibleTruncationDetails() {
        Connection con = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        PosibleTruncationVo ptVo;
        ArrayList list = new ArrayList();
        try {
            con = ADSConnectionPool.getConnection();
            pst = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.util.DatabaseUtilDAO.selectposiblietuncdetails"));
            rs = pst.executeQuery();

            while (rs.next()) {
                ptVo = new PosibleTruncationVo();
                ptVo.setMapId(rs.getString("MAP_ID"));
                ptVo.setMapName(rs.getString("map_name"));
                ptVo.setMapVersion(rs.getString("map_spec_version"));
                ptVo.setProjectId(rs.getString("proj_id"));
                ptVo.setProjectName(rs.getString("PROJ_NAME"));
                ptVo.setSrcColLength(rs.getString("src_col_length"));
                ptVo.setSrcColName(rs.getString("src_column_name"));
                ptVo.setSrcEnvName(rs.getString("src_system_environment_name"));
                ptVo.setSrcSysName(rs.getString("src_system_name"));
                ptVo.setSrcTableName(rs.getString("src_table_name"));
                ptVo.setSubjectId(rs.getString("SUBJECT_ID"));
                ptVo.setSubjectPath(rs.getString("SUBJECT_PATH"));
                ptVo.setTgtColLength(rs.getString("tgt_col_length"));
                ptVo.setTgtColName(rs.getString("tgt_column_name"));
                ptVo.setTgtEnvName(rs.getString("tgt_system_environment_name"));
                ptVo.setTgtSysName(rs.getString("tgt_system_name"));
                ptVo.setTgtTableName(rs.getString("tgt_table_name"));
                list.add(ptVo);
            }

        } catch (SQLException e) {
            logger.log(Priority.ERROR, "Exception Occured during Method getPosibleTruncationDetails ", e);
            return new ArrayList();
        } finally {
            ADSConnectionPool.release(rs, pst, con);
        }
        return list;
    }

    /**
     * Lists all mappings with project, subject, version and audit fields, turning timestamps into
     * strings through CommonDao. A SQLException returns an empty list.
     */
    public List getMappingDetails() {
        Connection con = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        MappingVo mVo;
        ArrayList list = new ArrayList();
        try {
            con = ADSConnectionPool.getConnection();

            pst = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.util.DatabaseUtilDAO.selectmapdetails"));
            rs = pst.executeQuery();
            
            while (rs.next()) {
                mVo = new MappingVo();
                mVo.setProjId(rs.getString("proj_id"));
                mVo.setProjName(rs.getString("PROJ_NAME"));
                mVo.setSubHeirName(rs.getString("SUBJECT_PATH"));
                mVo.setSubjId(rs.getString("SUBJECT_ID"));
                mVo.setMapId(rs.getString("map_id"));
                mVo.setMappingName(rs.getString("map_name"));
                mVo.setVersionLabel(rs.getString("versionlabel"));
                mVo.setMappingDesc(rs.getString("map_description"));
                mVo.setMappingVersion(rs.getString("map_spec_version"));
                mVo.setCreatedBy(rs.getString("created_by"));
                mVo.setLastUpdatedBy(rs.getString("last_modified_by"));
                
                Timestamp cdate= rs.getTimestamp("created_date_time");
                Timestamp lmdate = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
                CommonDao commonDao = new CommonDao();
                String cdatetime = commonDao.getDateString(cdate);
                String lmdatetime = commonDao.getDateString(lmdate);
                mVo.setCreateDateTime(cdatetime);
                mVo.setLastUpdateDateTime(lmdatetime);
                list.add(mVo);
                }

        } catch (SQLException e) {
            logger.log(Priority.ERROR, "Exception Occured during Method getMappingDetails ", e);
            return new ArrayList();
        } finally {
            ADSConnectionPool.release(rs, pst, con);
        }
        return list;
    }

    /**
     * Deletes the language-preference rows for each key in one batch and returns true when the
     * batch held at least one command. executeBatch returns one entry per command, so any
     * non-empty list gives true even if no row matched. An empty list or a SQLException gives
     * false.
     */
    public boolean deleteMatchedKeysFromDB( ArrayList<String> keylist) {
        Connection con = null;
        PreparedStatement pst = null;
        boolean delflag = false;
        try {
            con = ADSConnectionPool.getConnection();
            pst =  con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.util.DatabaseUtilDAO.deletelangpref"));
            for(String key : keylist){                
                    pst.setString(1, key);
                    pst.addBatch();
            }   
            int del[] = pst.executeBatch();
            if(del.length >0)
                delflag = true;
            else
                delflag = false;
        } catch (SQLException e) {
        	e.printStackTrace();
            logger.log(Priority.ERROR, "Exception Occured during Method deleteMatchedKeysFromDB ", e);
            return delflag;
        } finally {
            // Returns resources through releaseQuickConnection rather than the release overload
            // used elsewhere in the class.
            ADSConnectionPool.releaseQuickConnection(pst, con);
        }
        return delflag;
    }

    /**
     * Performs the same update-then-insert upsert as setAppPreferences but reports through a
     * RequestStatus. Success is set only when the update or the insert changed at least one row.
     * On a SQLException the status is returned as constructed.
     */
    public RequestStatus setAppPreferencesJson(String preferenceName,
            String preferenceValue) {
        Connection con = null;
        PreparedStatement pstmt = null;
        RequestStatus reqStatus = new RequestStatus();

        try {
            con = ADSConnectionPool.getConnection();

            pstmt = con
                    .prepareStatement(SqlQueryLoader
                            .getQuery("com.brivonix.mappingmanage.dao.settings.updateappprefrences"));

            pstmt.setString(
                    1,
                    preferenceValue);
            pstmt.setString(
                    2,
                    preferenceName);

            int count = pstmt.executeUpdate();

            if (count == 0) {
                ADSConnectionPool.release(pstmt);
                pstmt = con
                .prepareStatement(SqlQueryLoader
                        .getQuery("com.brivonix.mappingmanage.dao.settings.insertappprefrences"));
                pstmt.setString(
                        1,
                        preferenceName);
                pstmt.setString(
                        2,
                        preferenceValue);
                // count now holds the insert's row count, so the check below covers both paths.
                count = pstmt.executeUpdate();
            }
            if(count>0){
                reqStatus.setRequestSuccess(true);
                reqStatus.setStatusMessage("true");
            }
        } catch (SQLException e) {
            logger.log(Priority.ERROR,
                    "Exception Occured in setAppPreferences method", e);
        } finally {
            ADSConnectionPool.release(null, pstmt, con);
        }
        return reqStatus;
    }
    
    /**
     * Replaces a set of application preferences. It deletes every given name in one statement,
     * then inserts all name and value pairs in one batch. preferenceValue must have at least as
     * many entries as preferenceName, paired by index.
     */
    public RequestStatus setAppPreferencesList(List<String> preferenceName,
            List<String> preferenceValue) {
        Connection con = null;
        PreparedStatement pstmt = null;
        RequestStatus reqStatus = null;

        try {
            reqStatus = new RequestStatus();
            con = ADSConnectionPool.getConnection();
            String deleteQuery = "delete from app_preferences where preference_name IN (%PREFNAME%)";
            String prefName="";
            // Builds one ? per name: for three names prefName becomes ,?,?,? and the leading comma
            // is dropped below, giving ?,?,?.
            for(int i=0;i<preferenceName.size();i++){
                prefName = prefName + ",?";
            }
            // An empty name list leaves prefName empty, so substring(1, 0) throws
            // StringIndexOutOfBoundsException; only SQLException is caught, so it reaches the
            // caller.
            pstmt = con.prepareStatement(deleteQuery.replace("%PREFNAME%",prefName.substring(1, prefName.length())));
            for(int i=0;i<preferenceName.size();i++){
                pstmt.setString(i + 1, preferenceName.get(i));
            }
            int count = pstmt.executeUpdate();

            // executeUpdate returns a row count, which is never negative, so the insert step runs
            // after every completed delete.
            if (count >= 0) {
                ADSConnectionPool.release(pstmt);
                pstmt = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanage.dao.settings.insertappprefrences"));
                for(int i=0;i<preferenceName.size();i++){
                    pstmt.setString(1, preferenceName.get(i));
                    pstmt.setString(2, preferenceValue.get(i));
                    pstmt.addBatch();
                }
                int[] insertCount = pstmt.executeBatch();
                if(insertCount.length>0){
                    reqStatus.setRequestSuccess(true);
                    reqStatus.setStatusMessage("true");
                }
            }
        } catch (SQLException e) {
            logger.log(Priority.ERROR,"Exception Occured in setAppPreferences method", e);
        } finally {
            ADSConnectionPool.release(null, pstmt, con);
        }
        return reqStatus;
    }

    /**
     * Runs each connection-initializer statement from ApplicationUtil.getConInitializerList on the
     * caller's connection, which stays open. Each statement is prepared, executed as a one-entry
     * batch and released. The first SQLException stops the remaining ones.
     */
    public void init(Connection con) {
        PreparedStatement pst = null;
        List connectionInit = null;
        // An empty initializer list skips everything; the assignment inside the condition keeps
        // the list for the loop.
        if (!(connectionInit = ApplicationUtil.getConInitializerList()).isEmpty()) {
            try {
                for (int i = 0; i < connectionInit.size(); i++) {
                    pst = con.prepareStatement((String) connectionInit.get(i));
                    pst.addBatch();
                    // addBatch with no arguments queues the statement's current, here empty,
                    // parameter set, so executeBatch runs the text once.
                    pst.executeBatch();
                    ADSConnectionPool.release(pst);
                }
            } catch (SQLException e) {
                logger.log(Priority.ERROR, "Exception Occured in init method : " + e.getMessage(), e);
            } finally {
                ADSConnectionPool.release(pst);
            }
        }
    }

    /**
     * Builds SMTP properties from the application preferences returned by the query. Each property
     * key is the part of the preference name after its last underscore.
     */
    public Properties getSMTPEmailProps() {
        Connection con = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        Properties props = new Properties();
        String key;
        try {
            con = ADSConnectionPool.getConnection();

            pst = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.util.DatabaseUtilDAO.selectfrmapppref"));
            rs = pst.executeQuery();
            while (rs.next()) {
                key = rs.getString("PREFERENCE_NAME");
                // Example: a name X_Y_PORT gives the key PORT. A name with no underscore is kept
                // whole, since lastIndexOf returns -1. Later rows with the same suffix overwrite
                // earlier ones. A null value throws from Properties.put, which is not caught here.
                props.put(key.substring(key.lastIndexOf("_") + 1, key.length()), rs.getString("PREFERENCE_VALUE"));
            }
        } catch (SQLException e) {
            logger.log(Priority.ERROR, "Exception Occured during Method getSMTPEmailProps ", e);
            // On a SQLException the properties read so far are returned.
            return props;
        } finally {
            ADSConnectionPool.release(rs, pst, con);
        }
        return props;
    }

}
