package com.brivonix.systemmanager.dataloading;

/**
 * When and by whom one system environment was last loaded.
 */
public class SystemLoad {
	private String systemId;
	private String systemEnv;
	private String lastLoadingTime;
	private String updatedUser;

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getSystemEnv() {
		return systemEnv;
	}

	public void setSystemEnv(String systemEnv) {
		this.systemEnv = systemEnv;
	}

	public String getLastLoadingTime() {
		return lastLoadingTime;
	}

	public void setLastLoadingTime(String lastLoadingTime) {
		this.lastLoadingTime = lastLoadingTime;
	}

	public String getUpdatedUser() {
		return updatedUser;
	}

	public void setUpdatedUser(String updatedUser) {
		this.updatedUser = updatedUser;
	}
}
