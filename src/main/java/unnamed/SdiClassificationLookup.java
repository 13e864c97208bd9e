package unnamed;

import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * The SDI classifications of the System Manager settings (table SDI_CLASSIFICATION).
 */
public class SdiClassificationLookup {

	private static final Logger logger = Logger.getLogger(SdiClassificationLookup.class);

	/**
	 * Id (as text) to classification name, in name order; empty when they cannot be read.
	 */
	public static Map<String, String> getSdiClassifications() {
		Map<String, String> classifications = new LinkedHashMap<String, String>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement("SELECT ID, CLASSIFICATION_NAME FROM SDI_CLASSIFICATION ORDER BY CLASSIFICATION_NAME");
			rs = ps.executeQuery();
			while (rs.next())
				classifications.put(String.valueOf(rs.getInt("ID")), rs.getString("CLASSIFICATION_NAME"));
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured while reading the SDI classifications", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return classifications;
	}
}
