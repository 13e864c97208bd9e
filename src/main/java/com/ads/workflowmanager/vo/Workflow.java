package com.ads.workflowmanager.vo;

import com.ads.api.beans.common.AuditHistory;

/**
 * This Class will hold the Workflow details. 
 *
 * @see com.ads.api.beans.common.AuditHistory
 */

public class Workflow {
	
	/**
	 * The accessors drop the workflow prefix (getId, getName, isSystemBased), so bean properties
	 * are id, name, systemBased and so on rather than the field names. Unset int fields read as 0.
	 */
	private int workflowId;
	private String workflowName;
	private String workflowDescription;
	private int workflowModuleId;
	private int workflowObjectTypeId;
	private int workflowTriggerTypeId;
	private String workflowObjectTypeName;
	private int workflowFolderId;
	private String workflowFolderName;
	/**
	 * The setter stores the caller's array reference and the getter returns that same reference.
	 * Changes a caller makes to the array later are visible through this object.
	 */
	private byte[] workflowThumbnail;
	/**
	 * Defaults to false until setSystemBased is called.
	 */
	private boolean workflowSystemBased;
	private AuditHistory workflowAuditHistory;


	/**
	 * @return the workflowId
	 */
	public int getId() {
		return workflowId;
	}
	/**
	 * @param workflowId the workflowId to set
	 */
	public void setId(int workflowId) {
		this.workflowId = workflowId;
	}
	/**
	 * @return the workflowName
	 */
	public String getName() {
		return workflowName;
	}
	/**
	 * @param workflowName the workflowName to set
	 */
	public void setName(String workflowName) {
		this.workflowName = workflowName;
	}
	/**
	 * @return the workflowDescription
	 */
	public String getDescription() {
		return workflowDescription;
	}
	/**
	 * @param workflowDescription the workflowDescription to set
	 */
	public void setDescription(String workflowDescription) {
		this.workflowDescription = workflowDescription;
	}
	/**
	 * @return the workflowModuleId
	 */
	public int getModuleId() {
		return workflowModuleId;
	}
	/**
	 * @param workflowModuleId the workflowModuleId to set
	 */
	public void setModuleId(int workflowModuleId) {
		this.workflowModuleId = workflowModuleId;
	}
	/**
	 * @return the workflowObjectTypeId
	 */
	public int getObjectTypeId() {
		return workflowObjectTypeId;
	}
	/**
	 * @param workflowObjectTypeId the workflowObjectTypeId to set
	 */
	public void setObjectTypeId(int workflowObjectTypeId) {
		this.workflowObjectTypeId = workflowObjectTypeId;
	}
	/**
	 * @return the workflowTriggerTypeId
	 */
	public int getTriggerTypeId() {
		return workflowTriggerTypeId;
	}
	/**
	 * @param workflowTriggerTypeId the workflowTriggerTypeId to set
	 */
	public void setTriggerTypeId(int workflowTriggerTypeId) {
		this.workflowTriggerTypeId = workflowTriggerTypeId;
	}
	/**
	 * @return the workflowObjectTypeName
	 */
	public String getObjectTypeName() {
		return workflowObjectTypeName;
	}
	/**
	 * @param workflowObjectTypeName the workflowObjectTypeName to set
	 */
	public void setObjectTypeName(String workflowObjectTypeName) {
		this.workflowObjectTypeName = workflowObjectTypeName;
	}
	/**
	 * @return the workflowFolderId
	 */
	public int getFolderId() {
		return workflowFolderId;
	}
	/**
	 * @param workflowFolderId the workflowFolderId to set
	 */
	public void setFolderId(int workflowFolderId) {
		this.workflowFolderId = workflowFolderId;
	}
	/**
	 * @return the workflowFolderName
	 */
	public String getFolderName() {
		return workflowFolderName;
	}
	/**
	 * @param workflowFolderName the workflowFolderName to set
	 */
	public void setFolderName(String workflowFolderName) {
		this.workflowFolderName = workflowFolderName;
	}
	/**
	 * @return the workflowThumbnail
	 */
	public byte[] getThumbnail() {
		return workflowThumbnail;
	}
	/**
	 * @param workflowThumbnail the workflowThumbnail to set
	 */
	public void setThumbnail(byte[] workflowThumbnail) {
		this.workflowThumbnail = workflowThumbnail;
	}
	/**
	 * @return the workflowSystemBased
	 */
	public boolean isSystemBased() {
		return workflowSystemBased;
	}
	/**
	 * @param workflowSystemBased the workflowSystemBased to set
	 */
	public void setSystemBased(boolean workflowSystemBased) {
		this.workflowSystemBased = workflowSystemBased;
	}
	/**
	 * @return the workflowAuditHistory
	 */
	public AuditHistory getAuditHistory() {
		return workflowAuditHistory;
	}
	/**
	 * @param workflowAuditHistory the workflowAuditHistory to set
	 */
	public void setAuditHistory(AuditHistory workflowAuditHistory) {
		this.workflowAuditHistory = workflowAuditHistory;
	}
	/**
	 * Only id and name are written. Unlike Folder, a null name is written as an empty string. For
	 * example, id 7 with no name gives {"Id": "7", "Name": ""}.
	 */
	@Override
	public String toString(){
		StringBuilder stringBuilder=new StringBuilder();
		stringBuilder.append("{\"Id\": \"");
		stringBuilder.append(workflowId );
		stringBuilder.append("\", \"Name\": \"");
		stringBuilder.append(workflowName == null ? "" : workflowName);
		stringBuilder.append("\"}");
    	return stringBuilder.toString();
    }
	

	
	

}
