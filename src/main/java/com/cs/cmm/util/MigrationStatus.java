/*
 * Mutable record of a status's integer id, name and description. Its JavaBeans properties follow
 * the prefixed accessors, such as migrationStatusId, so bindings must use those names; unset
 * strings read as null.
 */
package com.cs.cmm.util;

public class MigrationStatus {
	private int statusId;
	private String statusName;
	private String statusDescription;

	public int getMigrationStatusId() {
		return statusId;
	}

	public void setMigrationStatusId(int statusId) {
		this.statusId = statusId;
	}

	public String getMigrationStatusName() {
		return statusName;
	}

	public void setMigrationStatusName(String statusName) {
		this.statusName = statusName;
	}

	public String getMigrationStatusDescription() {
		return statusDescription;
	}

	public void setMigrationStatusDescription(String statusDescription) {
		this.statusDescription = statusDescription;
	}

}
