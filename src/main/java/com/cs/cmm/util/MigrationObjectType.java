/*
 * Mutable holder for an object type's integer id, name and description, with no logic of its own.
 * Because the accessors are prefixed, bean-based tools see migrationObjectTypeName rather than
 * objectTypeName.
 */
package com.cs.cmm.util;

public class MigrationObjectType {
	/**
	 * Defaults to 0 until set.
	 */
	private int objectTypeId;
	private String objectTypeName;
	private String objectTypeDescription;

	public int getMigrationObjectTypeId() {
		return objectTypeId;
	}

	public void setMigrationObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public String getMigrationObjectTypeName() {
		return objectTypeName;
	}

	public void setMigrationObjectTypeName(String objectTypeName) {
		this.objectTypeName = objectTypeName;
	}

	public String getMigrationObjectTypeDescription() {
		return objectTypeDescription;
	}

	public void setMigrationObjectTypeDescription(String objectTypeDescription) {
		this.objectTypeDescription = objectTypeDescription;
	}

	

}
