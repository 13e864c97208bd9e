package com.ads.workflowmanager.vo;

import com.ads.api.beans.common.AuditHistory;

/**
 * This Class is used to hold the folder details.
 *
 * @see com.ads.api.beans.common.AuditHistory
 */

public class Folder {
	/**
	 * Bean property names come from the accessors (id, name, description, order, auditHistory),
	 * not from these prefixed field names.
	 */
	private int folderId;
	private String folderName;
	private String folderDescription;
	private int folderOrder;
	private AuditHistory folderAuditHistory;
	
	/**
	 * @return the id
	 */
	public int getId() {
		return folderId;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.folderId = id;
	}
	/**
	 * @return the name
	 */
	public String getName() {
		return folderName;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.folderName = name;
	}
	/**
	 * @return the description
	 */
	public String getDescription() {
		return folderDescription;
	}
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.folderDescription = description;
	}
	/**
	 * @return the order
	 */
	public int getOrder() {
		return folderOrder;
	}
	/**
	 * @param order the order to set
	 */
	public void setOrder(int order) {
		this.folderOrder = order;
	}
	/**
	 * @return the audithistory
	 */
	public AuditHistory getAuditHistory() {
		return folderAuditHistory;
	}
	/**
	 * @param audithistory the audithistory to set
	 */
	public void setAuditHistory(AuditHistory audithistory) {
		this.folderAuditHistory = audithistory;
	}
	
	
	/**
	 * Only id and name are written, and the id is quoted as text, e.g. id 5 and name Docs give
	 * {"Id": "5", "Name": "Docs"}. A null name prints as null.
	 */
	@Override
	public String toString(){
		StringBuilder stringBuilder=new StringBuilder();
		stringBuilder.append("{\"Id\": \"");
		stringBuilder.append(folderId);
		stringBuilder.append("\", \"Name\": \"");
		stringBuilder.append(folderName);
		stringBuilder.append("\"}");
    	return stringBuilder.toString();
    }
	

}
