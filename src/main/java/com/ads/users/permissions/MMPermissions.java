package com.ads.users.permissions;

/**
 * Holder for an array of permissions.
 */
public class MMPermissions {
	/** the permissions. */
	private Permission[] permissions;

	/**
	 * Gets the permissions.
	 *
	 * @return the permissions
	 */
	public Permission[] getPermissions() {
		return permissions;
	}

	/**
	 * Sets the permissions.
	 *
	 * @param permissions the new permissions
	 */
	public void setPermissions(Permission[] permissions) {
		this.permissions = permissions;
	}

}
