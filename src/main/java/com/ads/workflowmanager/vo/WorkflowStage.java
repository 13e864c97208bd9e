package com.ads.workflowmanager.vo;

import com.ads.api.beans.common.AuditHistory;

import java.util.List;

public class WorkflowStage {
	private int stageId;
	private int stageWorkflowId;
	private String stageName;
	private String stageTitle;
	private String stageDescription;
	private int stageOrder;
	private int stageModuleId;
	private String stageModuleName;
	/**
	 * Raw list with no fixed element type, exposed as the stageRoles property.
	 */
	private List stageRoles;
	/**
	 * The setter stores the caller's array reference, so later changes to that array show through
	 * getThumbnail.
	 */
	private byte[] stageThumbnail;
	/**
	 * valid and systembased are ints rather than booleans and read 0 until set.
	 * WorkflowAssignment, by contrast, starts its valid at 1.
	 */
	private int stageValid;
	private int stageSystembased; 
	private AuditHistory stageAuditHistory;
	
	/**
	 * @return the id
	 */
	public int getId() {
		return stageId;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.stageId = id;
	}
	/**
	 * @return the workflowId
	 */
	public int getWorkflowId() {
		return stageWorkflowId;
	}
	/**
	 * @param workflowId the workflowId to set
	 */
	public void setWorkflowId(int workflowId) {
		this.stageWorkflowId = workflowId;
	}
	/**
	 * @return the name
	 */
	
	public String getName() {
		return stageName;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.stageName = name;
	}
	/**
	 * @return the title
	 */
	public String getTitle() {
		return stageTitle;
	}
	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.stageTitle = title;
	}
	/**
	 * @return the description
	 */
	public String getDescription() {
		return stageDescription;
	}
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.stageDescription = description;
	}
	/**
	 * @return the order
	 */
	public int getOrder() {
		return stageOrder;
	}
	/**
	 * @param order the order to set
	 */
	public void setOrder(int order) {
		this.stageOrder = order;
	}
	/**
	 * @return the moduleId
	 */
	public int getModuleId() {
		return stageModuleId;
	}
	/**
	 * @param moduleId the moduleId to set
	 */
	public void setModuleId(int moduleId) {
		this.stageModuleId = moduleId;
	}
	/**
	 * @return the moduleName
	 */
	public String getModuleName() {
		return stageModuleName;
	}
	/**
	 * @param moduleName the moduleName to set
	 */
	public void setModuleName(String moduleName) {
		this.stageModuleName = moduleName;
	}
	/**
	 * @return the roles
	 */
	public List getStageRoles() {
		return stageRoles;
	}
	/**
	 * @param roles the roles to set
	 */
	public void setStageRoles(List roles) {
		this.stageRoles = roles;
	}
	/**
	 * @return the thumbnail
	 */
	public byte[] getThumbnail() {
		return stageThumbnail;
	}
	/**
	 * @param thumbnail the thumbnail to set
	 */
	public void setThumbnail(byte[] thumbnail) {
		this.stageThumbnail = thumbnail;
	}
	/**
	 * @return the valid
	 */
	public int getValid() {
		return stageValid;
	}
	/**
	 * @param valid the valid to set
	 */
	public void setValid(int valid) {
		this.stageValid = valid;
	}
	
	

	/**
	 * @return the systembased
	 */
	public int getSystembased() {
		return stageSystembased;
	}
	/**
	 * @param systembased the systembased to set
	 */
	public void setSystembased(int systembased) {
		this.stageSystembased = systembased;
	}
	public AuditHistory getAuditHistory() {
		return stageAuditHistory;
	}
	/**
	 * @param auditHistory the auditHistory to set
	 */
	public void setAuditHistory(AuditHistory auditHistory) {
		this.stageAuditHistory = auditHistory;
	}
	
	/**
	 * Each constant carries a one-letter code. toString returns that code rather than the constant
	 * name, e.g. ACTION.toString() is "A".
	 */
	public enum SatgeType{
		ACTION("A"), TRIGGER("T"), STAGE("S");
		
		private final String _type;
		
		private SatgeType(String type){
			this._type=type;
		}
		
		/**
		 * getType matches against this code, so changing it changes which input strings map to
		 * each constant.
		 */
		@Override
		public final String toString(){
			return this._type;
		}
		
		/**
		 * Matching ignores case, so "a" and "A" both give ACTION. Null or any unknown code falls
		 * back to STAGE rather than failing.
		 */
		public static SatgeType getType(String type){
			for(SatgeType stageType: values()){
				if(stageType.toString().equalsIgnoreCase(type)){
					return stageType;
				}
			}
			return STAGE;
		}
	}
	
	
	/**
	 * Only id, name and title are written, all quoted, e.g. id 4 gives "id": "4". Null name or
	 * title prints as null.
	 */
	@Override
	public String toString(){
		
		StringBuilder stringBuilder=new StringBuilder();
		stringBuilder.append("{\"id\": \"");
		stringBuilder.append(stageId);
		stringBuilder.append("\", \"name\": \"");
		stringBuilder.append(stageName);
		stringBuilder.append("\", \"title\": \"");
		stringBuilder.append(stageTitle);
		stringBuilder.append("\"}");
    	return stringBuilder.toString();
	}
	
	
	
	
	
}
