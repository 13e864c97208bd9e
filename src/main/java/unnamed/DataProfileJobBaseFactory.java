package unnamed;

import com.brivonix.util.DBProperties;
import com.quarazo.sm.dataprofile.flatfiles.DSVDataProfileUtil;

/**
 * Picks the data profiler for a kind of source: delimited files are profiled with Spark, every
 * database over JDBC.
 */
public class DataProfileJobBaseFactory {

	public static DataProfileJobBase create(DBProperties.DatabaseType databaseType) {
		if (databaseType == DBProperties.DatabaseType.DSV)
			return new DSVDataProfileUtil();
		return new DataProfileJobBase();
	}
}
