package unnamed;

import com.ads.keyvalue.KeyValueDao;
import com.ads.master.config.vo.MasterConfig;
import com.ads.master.config.vo.MasterConfigDetails;
import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Reads the master configurations of lookup key values (table ADS_MASTER_CONFIG: MC_ID, OBJECT_ID,
 * OBJECT_TYPE_ID, OPTIONS as JSON text): configLoader resolves them to their values, metadataLoader
 * fills in the stored options of one configuration.
 */
public class DynamicConfigHolder {

	private static final String SELECT_CONFIG = "SELECT MC_ID, OPTIONS FROM ADS_MASTER_CONFIG WHERE OBJECT_ID = ? AND OBJECT_TYPE_ID = ?";

	public final ConfigLoader configLoader = new ConfigLoader();

	public final MetadataLoader metadataLoader = new MetadataLoader();

	public static class ConfigLoader {

		/**
		 * Gives, by object id, the resolved configuration of each object that has one; objects
		 * without a configuration, or whose values could not be fetched, are left out.
		 */
		public Map<Integer, MasterConfigDetails> loadMasterConfigs(List<Integer> objectIds, int objectTypeId) throws SQLException {
			Map<Integer, MasterConfigDetails> configs = new HashMap<>();
			if (objectIds == null || objectIds.isEmpty())
				return configs;
			KeyValueDao dao = new KeyValueDao();
			Connection con = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			try {
				con = ADSConnectionPool.getConnection();
				ps = con.prepareStatement(SELECT_CONFIG);
				for (Integer objectId : objectIds) {
					ps.setInt(1, objectId);
					ps.setInt(2, objectTypeId);
					rs = ps.executeQuery();
					if (rs.next() && rs.getString("OPTIONS") != null) {
						MasterConfig config = new MasterConfig(rs.getInt("MC_ID"), new JSONObject(rs.getString("OPTIONS")));
						config.setObjectId(objectId);
						config.setObjectTypeId(objectTypeId);
						config.setLoadOnStartup(true);
						MasterConfigDetails details = dao.getData(config, false);
						if (details != null)
							configs.put(objectId, details);
					}
					ADSConnectionPool.release(rs);
					rs = null;
				}
			} finally {
				ADSConnectionPool.release(rs, ps, con);
			}
			return configs;
		}
	}

	public static class MetadataLoader {

		/**
		 * Sets the id and options stored for the configuration's object; mcId stays 0 when there
		 * are none.
		 */
		public void loadMetadata(MasterConfig masterConfig) throws SQLException {
			Connection con = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			try {
				con = ADSConnectionPool.getConnection();
				ps = con.prepareStatement(SELECT_CONFIG);
				ps.setInt(1, masterConfig.getObjectId());
				ps.setInt(2, masterConfig.getObjectTypeId());
				rs = ps.executeQuery();
				if (rs.next() && rs.getString("OPTIONS") != null) {
					masterConfig.setMcId(rs.getInt("MC_ID"));
					masterConfig.setOptions(new JSONObject(rs.getString("OPTIONS")));
				}
			} finally {
				ADSConnectionPool.release(rs, ps, con);
			}
		}
	}
}
