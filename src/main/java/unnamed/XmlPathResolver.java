package unnamed;

import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.SaferFile;

import java.io.FileNotFoundException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Finds the XML data file attached to an XSD environment of System Manager. The file is kept in the
 * environment's folder, APP_PATH + environment name + separator (where systemEnvFileUpload saves
 * environment files), under the name that ACTIVE_SYS_CON_ENVIRONMENTS.DATA_FILE_NAME records.
 */
public class XmlPathResolver {

	private static Logger logger = Logger.getLogger(XmlPathResolver.class.getName());

	/**
	 * @return the path of the environment's XML data file
	 * @throws FileNotFoundException when no data file is recorded for the environment or the file
	 *                               is missing
	 */
	public static String resolve(String systemId, String environmentName) throws FileNotFoundException {
		String dataFileName = null;
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			stmt = con.prepareStatement(SqlQueryLoader.getQuery("com.ads.mm2.xmlpathresolver.getdatafilename"));
			stmt.setInt(1, Integer.parseInt(systemId.trim()));
			stmt.setString(2, environmentName);
			rs = stmt.executeQuery();
			if (rs.next()) {
				dataFileName = rs.getString(1);
			}
		} catch (SQLException | NumberFormatException e) {
			logger.log(Priority.ERROR, "Exception Occured in resolve for systemId " + systemId + " environment " + environmentName, e);
		} finally {
			ADSConnectionPool.release(rs, stmt, con);
		}
		if (dataFileName == null || dataFileName.trim().length() == 0) {
			throw new FileNotFoundException("No XML data file is attached to environment " + environmentName);
		}
		String path = ApplicationUtil.APP_PATH + environmentName + ApplicationUtil.AMM_FILE_SEPERATOR + new SaferFile(dataFileName).getName();
		if (!new SaferFile(path).isFile()) {
			throw new FileNotFoundException("XML data file not found: " + path);
		}
		return path;
	}
}
