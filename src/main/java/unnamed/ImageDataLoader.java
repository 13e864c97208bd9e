package unnamed;

import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Reads the stored images that ImageAction serves (plugin icons, workflow and stage thumbnails,
 * template images). The caller gives the select, which takes the object id as its one parameter.
 */
public class ImageDataLoader {

	private static final Logger logger = Logger.getLogger(ImageDataLoader.class);

	/**
	 * The bytes of the image column of the first row; null when there is no row or no image.
	 */
	public byte[] loadImage(String sql, String columnName, String id) throws SQLException {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement(sql);
			ps.setInt(1, Integer.parseInt(id.trim()));
			rs = ps.executeQuery();
			return rs.next() ? rs.getBytes(columnName) : null;
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured while reading the image " + columnName + " of object: " + id, e);
			throw e;
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
	}

	/**
	 * The stock image name of the first row; "" when there is no row or no name.
	 */
	public String findStockImage(String sql, String id) throws SQLException {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement(sql);
			ps.setInt(1, Integer.parseInt(id.trim()));
			rs = ps.executeQuery();
			String stockImage = rs.next() ? rs.getString(1) : null;
			return stockImage == null ? "" : stockImage.trim();
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured while reading the stock image of object: " + id, e);
			throw e;
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
	}
}
