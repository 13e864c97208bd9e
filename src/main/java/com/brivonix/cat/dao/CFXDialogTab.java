/*
 * Plain bean for one tab of a dialog profile, holding its name, numeric id, a raw properties
 * string, its options and created/modified audit strings. It does not extend CFXComponent, so tabs
 * are held in CFXProfile's tab list rather than in a component's typed child maps.
 */
package com.brivonix.cat.dao;

import com.brivonix.cat.form.CATOption;

import java.util.List;

public class CFXDialogTab {

	private String dialogTabName;
	private int tabId;
	private String tabProperties;
	/**
	 * Null until set, and the getter hands back the same list, so callers share it.
	 */
	private List<CATOption> catOptionsList;
	private String createdBy;
	private String createdDateTime;
	private String lastModifiedBy;
	private String lastModifiedDateTime;

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedDateTime() {
		return createdDateTime;
	}

	public void setCreatedDateTime(String createdDateTime) {
		this.createdDateTime = createdDateTime;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public String getLastModifiedDateTime() {
		return lastModifiedDateTime;
	}

	public void setLastModifiedDateTime(String lastModifiedDateTime) {
		this.lastModifiedDateTime = lastModifiedDateTime;
	}

	public List<CATOption> getCatOptionsList() {
		return catOptionsList;
	}

	public void setCatOptionsList(List<CATOption> catOptionsList) {
		this.catOptionsList = catOptionsList;
	}

	public String getTabProperties() {
		return tabProperties;
	}

	public void setTabProperties(String tabProperties) {
		this.tabProperties = tabProperties;
	}

	public int getTabId() {
		return tabId;
	}

	public void setTabId(int tabId) {
		this.tabId = tabId;
	}

	public String getDialogTabName() {
		return dialogTabName;
	}

	public void setDialogTabName(String dialogTabName) {
		this.dialogTabName = dialogTabName;
	}

}
