/*
 * Holds an environment's integer id, name and description as a mutable bean. Accessor names carry
 * a MigrationEnvironment prefix, so JavaBeans property names are migrationEnvironmentId and so on,
 * not the field names.
 */
package com.cs.cmm.util;

public class MigrationEnvironment {
	/**
	 * Stays 0 until set.
	 */
	private int environmentId;
	private String environmentName;
	private String environmentDescription;

	public int getMigrationEnvironmentId() {
		return environmentId;
	}

	public void setMigrationEnvironmentId(int environmentId) {
		this.environmentId = environmentId;
	}

	public String getMigrationEnvironmentName() {
		return environmentName;
	}

	public void setMigrationEnvironmentName(String environmentName) {
		this.environmentName = environmentName;
	}

	public String getMigrationEnvironmentDescription() {
		return environmentDescription;
	}

	public void setMigrationEnvironmentDescription(String environmentDescription) {
		this.environmentDescription = environmentDescription;
	}

}
