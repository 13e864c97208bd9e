package com.brivonix.systemmanager.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * A system, environment and table as offered to a project (for map creation and the system tree);
 * tableNames carries the tables chosen when tables are added to a project.
 */
public class ProjectSystemsVo {

	private String projId = "";
	private String systemId = "";
	private String systemName = "";
	private String sceId = "";
	private String sysEnvName = "";
	private String tabId = "";
	private String tabName = "";
	private String type = "";
	private List<String> tableNames = new ArrayList<String>();

	public String getProjId() {
		return projId;
	}

	public void setProjId(String projId) {
		this.projId = projId;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getSceId() {
		return sceId;
	}

	public void setSceId(String sceId) {
		this.sceId = sceId;
	}

	public String getSysEnvName() {
		return sysEnvName;
	}

	public void setSysEnvName(String sysEnvName) {
		this.sysEnvName = sysEnvName;
	}

	public String getTabId() {
		return tabId;
	}

	public void setTabId(String tabId) {
		this.tabId = tabId;
	}

	public String getTabName() {
		return tabName;
	}

	public void setTabName(String tabName) {
		this.tabName = tabName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<String> getTableNames() {
		return tableNames;
	}

	public void setTableNames(List<String> tableNames) {
		this.tableNames = tableNames;
	}

}
