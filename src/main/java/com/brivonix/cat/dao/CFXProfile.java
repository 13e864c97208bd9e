/*
 * Plain bean for one dialog profile, holding its id, name, a script string, its ordered list of
 * tabs and created/modified audit strings; CFXDialog keeps a list of these.
 */
package com.brivonix.cat.dao;

import java.util.List;

public class CFXProfile {

	private int profileId;
	private String profileName;
	/**
	 * Kept as an opaque string; nothing in this class runs or checks it.
	 */
	private String profileScript;
	/**
	 * Null until setCatTabsList is called, and the getter returns that same list, not a copy.
	 */
	private List<CFXDialogTab> catTabsList;
	private String createdBy;
	private String createdDateTime;
	private String lastModifiedBy;
	private String lastModifiedDateTime;

	public String getProfileScript() {
		return profileScript;
	}

	public void setProfileScript(String profileScript) {
		this.profileScript = profileScript;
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

	public List<CFXDialogTab> getCatTabsList() {
		return catTabsList;
	}

	public void setCatTabsList(List<CFXDialogTab> catTabsList) {
		this.catTabsList = catTabsList;
	}

	public String getProfileName() {
		return profileName;
	}

	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	public int getProfileId() {
		return profileId;
	}

	public void setProfileId(int profileId) {
		this.profileId = profileId;
	}

}
