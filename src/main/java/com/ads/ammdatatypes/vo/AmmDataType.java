package com.ads.ammdatatypes.vo;

import java.util.List;

/**
 * Pairs one ammType with its per-database type details, one entry per database.
 */
public class AmmDataType {
	
	private String ammType;
	private List<AMMDataTypeProperties> dbTypes;
	
	
	/**
	 * @return the ammType
	 */
	public String getAmmType() {
		return ammType;
	}
	/**
	 * @param ammType the ammType to set
	 */
	public void setAmmType(String ammType) {
		this.ammType = ammType;
	}
	/**
	 * @return the dbTypes
	 */
	public List<AMMDataTypeProperties> getDbTypes() {
		return dbTypes;
	}
	/**
	 * @param dbTypes the dbTypes to set
	 */
	public void setDbTypes(List<AMMDataTypeProperties> dbTypes) {
		this.dbTypes = dbTypes;
	}
	@Override
	public String toString() {
		// The label reads AmmDbType, not the class name.
		return "AmmDbType{ammType=" + ammType + ", dbTypes=" + dbTypes + "}";
	}
	
	
	
	

}
