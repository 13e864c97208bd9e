package com.brivonix.mappingmanager.vo;

/**
 * Search parameters of an impact analysis or data lineage request: the system id and the system,
 * environment, table and column names picked in the tree (colon-separated in the request).
 */
public class ImpactAnalysis {

	private String sysId = "";
	private String sysName = "";
	private String envName = "";
	private String tabName = "";
	private String colName = "";

	public String getSysId() {
		return sysId;
	}

	public void setSysId(String sysId) {
		this.sysId = sysId;
	}

	public String getSysName() {
		return sysName;
	}

	public void setSysName(String sysName) {
		this.sysName = sysName;
	}

	public String getEnvName() {
		return envName;
	}

	public void setEnvName(String envName) {
		this.envName = envName;
	}

	public String getTabName() {
		return tabName;
	}

	public void setTabName(String tabName) {
		this.tabName = tabName;
	}

	public String getColName() {
		return colName;
	}

	public void setColName(String colName) {
		this.colName = colName;
	}

}
