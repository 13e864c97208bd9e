/*
 * Carries one technical object attached to a business term: its ids, a validity flag, a JSON text
 * of the object, its system, environment and table names, and audit data. Values pass straight
 * through getters and setters with no checks, and each setter stores the reference it is given.
 * toString summarises only some of these fields.
 */
package com.ads.businessglossary.vo;

import com.ads.api.beans.common.AuditHistory;

public class AssociatedTechnicalMetadata {

  // Private variables
	private int associatedTechnicalMetadataId;
	/**
	 * businessTermId ties this entry to a business term; like the other ints it reads 0 until set.
	 */
	private int businessTermId;
	private int objectId;
	private int objectTypeId;
	/**
	 * The capitalised field is reached only through isValid and setValid, so bean-style tools see
	 * the property as valid; it starts false.
	 */
	private boolean Valid;
	/**
	 * objectJson is kept as an unparsed string; nothing here reads or validates it.
	 */
	private String objectJson;
	private String objectName;
	private String sysName;
	private String envName;
  	private String tableName;
	private AuditHistory auditHistory;

	public int getAssociatedTechnicalMetadataId() {
		return associatedTechnicalMetadataId;
	}

	public void setAssociatedTechnicalMetadataId(int associatedTechnicalMetadataId) {
		this.associatedTechnicalMetadataId = associatedTechnicalMetadataId;
	}

	public int getBusinessTermId() {
		return businessTermId;
	}

	public void setBusinessTermId(int businessTermId) {
		this.businessTermId = businessTermId;
	}

	public int getObjectId() {
		return objectId;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	public String getObjectJson() {
		return objectJson;
	}

	public void setObjectJson(String objectJson) {
		this.objectJson = objectJson;
	}

	public boolean isValid() {
		return Valid;
	}

	public void setValid(boolean valid) {
		this.Valid = valid;
	}

	public int getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	/**
	 * @return the sysName
	 */
	public String getSysName() {
		return sysName;
	}

	/**
	 * @param sysName the sysName to set
	 */
	public void setSysName(String sysName) {
		this.sysName = sysName;
	}

	/**
	 * @return the envName
	 */
	public String getEnvName() {
		return envName;
	}

	/**
	 * @param envName the envName to set
	 */
	public void setEnvName(String envName) {
		this.envName = envName;
	}

	/**
	 * @return the tableName
	 */
	public String getTableName() {
		return tableName;
	}

	/**
	 * @param tableName the tableName to set
	 */
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	/**
	 * Prints the four ids, the object name and the audit history, as in
	 * {associatedTechnicalMetadataId:1, businessTermId:4, objectId:7, objectTypeId:3,
	 * objectName:orders, auditHistory:...}; Valid, objectJson, sysName, envName and tableName are
	 * not printed.
	 */
	@Override
	public String toString() {
		return new StringBuilder().append("{").append("associatedTechnicalMetadataId:")
				.append(associatedTechnicalMetadataId).append(", ").append("businessTermId:").append(businessTermId)
				.append(", ").append("objectId:").append(objectId).append(", ").append("objectTypeId:")
				.append(objectTypeId).append(", ").append("objectName:").append(objectName).append(", ")
				.append("auditHistory:").append(auditHistory).append("}").toString();
	}
}
