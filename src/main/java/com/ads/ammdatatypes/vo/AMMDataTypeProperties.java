package com.ads.ammdatatypes.vo;

/**
 * One database's form of an AMM data type. Precision and scale are held as strings, so no number
 * format or range is checked here.
 */
public class AMMDataTypeProperties {

	private String dbName;
	private String dataType;
	private String precision;
	private String scale;
	
	
	
	/**
	 * @return the dbName
	 */
	public String getDbName() {
		return dbName;
	}
	/**
	 * @param dbName the dbName to set
	 */
	public void setDbName(String dbName) {
		this.dbName = dbName;
	}
	/**
	 * @return the dataType
	 */
	public String getDataType() {
		return dataType;
	}
	/**
	 * @param dataType the dataType to set
	 */
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}
	/**
	 * @return the precision
	 */
	public String getPrecision() {
		return precision;
	}
	/**
	 * @param precision the precision to set
	 */
	public void setPrecision(String precision) {
		this.precision = precision;
	}
	/**
	 * @return the scale
	 */
	public String getScale() {
		return scale;
	}
	/**
	 * @param scale the scale to set
	 */
	public void setScale(String scale) {
		this.scale = scale;
	}
	@Override
	public String toString() {
		// The label reads AMMDbTypeDetails rather than the class name, and null fields print as
		// "null".
		return "AMMDbTypeDetails{dbName=" + dbName + ", dataType=" + dataType
				+ ", precision=" + precision + ", scale=" + scale + "}";
	}
	
	
	
}
