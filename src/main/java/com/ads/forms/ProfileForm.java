package com.ads.forms;

import org.apache.struts.action.ActionForm;

/**
 * Struts form bean of the profile form: the profile's id, name, type, owner and description, and
 * the users who may override it (comma separated user ids, "-1" for every user, "None" or empty
 * for nobody).
 */
public class ProfileForm extends ActionForm {

	private int profileId;
	private String profileName = "";
	private String profileType = "";
	private String ownerUserId = "";
	private String description = "";
	private String canOverrideUsers = "";

	public int getProfileId() {
		return profileId;
	}

	public void setProfileId(int profileId) {
		this.profileId = profileId;
	}

	public String getProfileName() {
		return profileName;
	}

	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	public String getProfileType() {
		return profileType;
	}

	public void setProfileType(String profileType) {
		this.profileType = profileType;
	}

	public String getOwnerUserId() {
		return ownerUserId;
	}

	public void setOwnerUserId(String ownerUserId) {
		this.ownerUserId = ownerUserId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCanOverrideUsers() {
		return canOverrideUsers;
	}

	public void setCanOverrideUsers(String canOverrideUsers) {
		this.canOverrideUsers = canOverrideUsers;
	}
}
