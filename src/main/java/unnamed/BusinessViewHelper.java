package unnamed;

import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The business view of a mapping: which source tables feed which target tables, and the business
 * rules of the specification rows between them, as JSON for the business view diagram:
 * {"mapId", "sourceTables": [..], "targetTables": [..], "links": [{"sourceTable", "targetTable",
 * "rules": [{"sourceColumn", "targetColumn", "businessRule"}]}]}. Deleted rows are left out.
 */
public class BusinessViewHelper {

	private static Logger logger = Logger.getLogger(BusinessViewHelper.class.getName());

	public static String getBusinessViewData(String mapId) {
		JSONObject view = new JSONObject();
		view.put("mapId", mapId == null ? "" : mapId);
		Set<String> sourceTables = new LinkedHashSet<String>();
		Set<String> targetTables = new LinkedHashSet<String>();
		Map<String, JSONObject> links = new LinkedHashMap<String, JSONObject>();
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			stmt = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.mm2.businessview.getspecrows"));
			stmt.setInt(1, Integer.parseInt(mapId.trim()));
			rs = stmt.executeQuery();
			while (rs.next()) {
				String sourceTable = text(rs.getString("SRC_TABLE_NAME"));
				String targetTable = text(rs.getString("TGT_TABLE_NAME"));
				if (sourceTable.length() > 0) {
					sourceTables.add(sourceTable);
				}
				if (targetTable.length() > 0) {
					targetTables.add(targetTable);
				}
				String key = sourceTable + "\u0000" + targetTable;
				JSONObject link = links.get(key);
				if (link == null) {
					link = new JSONObject();
					link.put("sourceTable", sourceTable);
					link.put("targetTable", targetTable);
					link.put("rules", new JSONArray());
					links.put(key, link);
				}
				JSONObject rule = new JSONObject();
				rule.put("sourceColumn", text(rs.getString("SRC_COLUMN_NAME")));
				rule.put("targetColumn", text(rs.getString("TGT_COLUMN_NAME")));
				rule.put("businessRule", text(rs.getString("BUSINESS_RULE")));
				link.getJSONArray("rules").put(rule);
			}
		} catch (SQLException | RuntimeException e) {
			logger.log(Priority.ERROR, "Exception Occured in getBusinessViewData for mapId " + mapId, e);
			throw new IllegalStateException("Could not read business view for mapId " + mapId, e);
		} finally {
			ADSConnectionPool.release(rs, stmt, con);
		}
		view.put("sourceTables", new JSONArray(sourceTables));
		view.put("targetTables", new JSONArray(targetTables));
		view.put("links", new JSONArray(links.values()));
		return view.toString();
	}

	private static String text(String value) {
		return value == null ? "" : value.trim();
	}
}
