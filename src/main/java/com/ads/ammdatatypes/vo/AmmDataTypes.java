package com.ads.ammdatatypes.vo;

import java.util.List;

public class AmmDataTypes {

	/**
	 * This list is null until setDbTypes is called.
	 */
	private List<AmmDataType> dbTypes;
	
	/**
	 * @return the dbTypes
	 */
	public List<AmmDataType> getDbTypes() {
		return dbTypes;
	}

	/**
	 * @param dbTypes the dbTypes to set
	 */
	public void setDbTypes(List<AmmDataType> dbTypes) {
		this.dbTypes = dbTypes;
	}

	@Override
	public String toString() {
		return "AmmDbTypes{dbTypes=" + dbTypes + "}";
	}
	
	
}
