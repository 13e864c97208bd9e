/*
 * Describes one component placed on a dashboard: its own id, a reference id, name, type, the
 * layout cell it occupies, the owning dashboard id and a list of key-value settings. It is a plain
 * bean with getters and setters and no behaviour of its own.
 */
package com.ads.repm.vo;

import com.ads.api.beans.kv.KeyValue;

import java.util.List;

public class REPMComponent {
	
	private int componentId;
	private int referenceId;
	private String componentName="";
	private String componentType ="";
	private String layoutCell ="";
	private int dashboardId;
	/**
	 * Unlike the string fields this list has no initial value, so it is null until
	 * setKeyValuesList is called.
	 */
	private List<KeyValue> keyValuesList;
	
	public int getComponentId() {
		return componentId;
	}

	public void setComponentId(int componentId) {
		this.componentId = componentId;
	}

	public int getReferenceId() {
		return referenceId;
	}

	public void setReferenceId(int referenceId) {
		this.referenceId = referenceId;
	}

	public String getComponentName() {
		return componentName;
	}

	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}

	public String getComponentType() {
		return componentType;
	}

	public void setComponentType(String componentType) {
		this.componentType = componentType;
	}

	public String getLayoutCell() {
		return layoutCell;
	}

	public void setLayoutCell(String layoutCell) {
		this.layoutCell = layoutCell;
	}

	public List<KeyValue> getKeyValuesList() {
		return keyValuesList;
	}

	public void setKeyValuesList(List<KeyValue> keyValuesList) {
		this.keyValuesList = keyValuesList;
	}

	public int getDashboardId() {
		return dashboardId;
	}

	public void setDashboardId(int dashboardId) {
		this.dashboardId = dashboardId;
	}
}
