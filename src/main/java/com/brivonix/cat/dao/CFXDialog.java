/*
 * Represents a dialog component, created with Type DIALOG. It carries its option list, its
 * profiles together with a chosen default profile, a raw properties string, and created/modified
 * audit strings.
 */
package com.brivonix.cat.dao;

import com.brivonix.cat.form.CATOption;

import java.util.ArrayList;
import java.util.List;

public class CFXDialog extends CFXComponent {
	/**
	 * Null until setCatOptionsList is called, unlike the profile list below, which starts empty.
	 */
	private List<CATOption> catOptionsList;
	private List<CFXProfile> catDialogProfileList = new ArrayList<CFXProfile>();
	private String catDialogProperties;
	/**
	 * The default profile's id and name are stored separately from catDialogProfileList; nothing
	 * here checks that they match an entry in it.
	 */
	private int catDialogDefaultProfileId;
	private List<String> catDialogProfileIdsNamesList;
	private String catDialogDefaultProfileName;
	private String createdBy;
	/**
	 * Audit timestamps are plain strings, with no parsing or format check here.
	 */
	private String createdDateTime;
	private String lastModifiedBy;
	private String lastModifiedDateTime;

	public CFXDialog(String name) {
		super(name, Type.DIALOG);

	}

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

	public String getCatDialogDefaultProfileName() {
		return catDialogDefaultProfileName;
	}

	public void setCatDialogDefaultProfileName(
			String catDialogDefaultProfileName) {
		this.catDialogDefaultProfileName = catDialogDefaultProfileName;
	}

	public List<String> getCatDialogProfileIdsNamesList() {
		return catDialogProfileIdsNamesList;
	}

	public void setCatDialogProfileIdsNamesList(
			List<String> catDialogProfileIdsNamesList) {
		this.catDialogProfileIdsNamesList = catDialogProfileIdsNamesList;
	}

	public int getCatDialogDefaultProfileId() {
		return catDialogDefaultProfileId;
	}

	public void setCatDialogDefaultProfileId(int catDialogDefaultProfileId) {
		this.catDialogDefaultProfileId = catDialogDefaultProfileId;
	}

	public String getCatDialogProperties() {
		return catDialogProperties;
	}

	public void setCatDialogProperties(String catDialogProperties) {
		this.catDialogProperties = catDialogProperties;
	}

	/**
	 * Returns the live list, so adding profiles to the result changes this dialog.
	 */
	public List<CFXProfile> getCatDialogProfileList() {
		return catDialogProfileList;
	}

	public void setCatDialogProfileList(List<CFXProfile> catDialogProfileList) {
		this.catDialogProfileList = catDialogProfileList;
	}

	public List<CATOption> getCatOptionsList() {
		return catOptionsList;
	}

	public void setCatOptionsList(List<CATOption> catOptionsList) {
		this.catOptionsList = catOptionsList;
	}

}
