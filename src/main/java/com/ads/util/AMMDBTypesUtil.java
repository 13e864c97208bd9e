/*
 * Loads a YAML list of application data types from the web app's configuration folder into a
 * static list. It then maps each application type to the column-type properties for a chosen
 * database. loadConfiguredDatatypes must run first; until then the list is empty and lookups
 * return an empty map. Each load replaces the shared list whole.
 */
package com.ads.util;

import com.ads.ammdatatypes.vo.AMMDataTypeProperties;
import com.ads.ammdatatypes.vo.AmmDataType;
import com.ads.ammdatatypes.vo.AmmDataTypes;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.yaml.snakeyaml.Yaml;

public class AMMDBTypesUtil {
	
	private static final Logger logger = Logger.getLogger(AMMDBTypesUtil.class);
	private static List<AmmDataType> ammDbTypes = new ArrayList<AmmDataType>();
	
	public static void loadConfiguredDatatypes(){
		
		try {
			String appPath = ApplicationUtil.APP_PATH + "WEB-INF" + ApplicationUtil.AMM_FILE_SEPERATOR + "configuration" + ApplicationUtil.AMM_FILE_SEPERATOR
					+ "yml" + ApplicationUtil.AMM_FILE_SEPERATOR;
			try (InputStream input = new FileInputStream(new File(appPath + ApplicationConstants.CONST_YAML_FILE_NAME_DBTYPES_CONF))) {
				Yaml yaml = new Yaml();
				AmmDataTypes dataTypes= yaml.loadAs(input, AmmDataTypes.class);
				// If the load fails, the previous list stays in place, because the catch below
				// does not reset it.
				ammDbTypes=dataTypes.getDbTypes();
			}

		} catch (Exception e) {
			e.printStackTrace();
			logger.log(Priority.ERROR, "Exception Occured during loadConfiguredDatatypes method", e);
		}
	}
	
	public static List<AmmDataType> getAmmDbTypes() {
		return ammDbTypes;
	}

	public static AMMDataTypeProperties dbTypeByDatabase(DBProperties.DatabaseType dbType, List<AMMDataTypeProperties> dbTypes){
		AMMDataTypeProperties dbTypeProp = null;
		try {
			for(AMMDataTypeProperties dbTp: dbTypes) {
				// Matching compares the enum's toString with dbName ignoring case, so SQLSERVER
				// matches "SqlServer". The first match wins, and a null dbType returns null.
				if(dbType!=null && dbTp !=null && dbType.toString().equalsIgnoreCase(dbTp.getDbName())) {
					dbTypeProp = dbTp;
					break;
				}
			}
		}catch(Exception ex) {
			//ignore
		}
		return dbTypeProp;
	}
	
	public static Map<String, AMMDataTypeProperties> getDbTypesByAmmDbTypes(DBProperties.DatabaseType dbType) {
		Map<String, AMMDataTypeProperties> ammDbs = new HashMap<String, AMMDataTypeProperties>();
		try {
			ammDbTypes.stream().forEach(ammDt -> {
				// An application type maps to null when it has no entry for this database, and a
				// later duplicate ammType overwrites an earlier one.
				ammDbs.put(ammDt.getAmmType(), dbTypeByDatabase(dbType, ammDt.getDbTypes()));
			});
		}catch(Exception ex) {
		}
		return ammDbs;
	}
	
	public static Map<String, String> getAmmDbTypesByDbTypes(String dbType) {
		Map<String, String> ammDbs = new HashMap<String, String>();
		return ammDbs;
	}
	
	public static void main(String[] args) {
		loadConfiguredDatatypes();
		System.out.println(getAmmDbTypes());	
		System.out.println(getDbTypesByAmmDbTypes(DBProperties.DatabaseType.SQLSERVER));	
	}
}
