package com.ads.api.beans.common;

/**
 * Text fields start as empty strings and auditHistory starts as null. Setters return this so calls
 * can be chained.
 */
public class AssignedResource 
{
	private String resourceId = "";
	
	private String roleId = "";
	
	private String assignedRole = "";
	
	private String assignedResponsibilites = "";
	
	private AuditHistory auditHistory;
	
	/**
	 * @return the resourceId
	 */
	public String getResourceId()
	{
		return resourceId;
	}

	/**
	 * @param resourceId the resourceId to set
	 * @return the AssignedResource instance
	 */
	public AssignedResource setResourceId(String resourceId)
	{
		// Null is stored as given, so a getter can return null after a setter receives it.
		this.resourceId = resourceId;
		return this;
	}

	/**
	 * @return the roleId
	 */
	public String getRoleId()
	{
		return roleId;
	}


	/**
	 * @param roleId the roleId to set
	 * @return the AssignedResource instance
	 */
	public AssignedResource setRoleId(String roleId)
	{
		this.roleId = roleId;
		return this;
	}
	
	/**
	 * @return the assignedRole
	 */
	public String getAssignedRole()
	{
		return assignedRole;
	}

	/**
	 * @param assignedRole the assignedRole to set
	 * @return the AssignedResource instance
	 */
	public AssignedResource setAssignedRole(String assignedRole)
	{
		this.assignedRole = assignedRole;
		return this;
	}

	/**
	 * @return the assignedResponsibilites
	 */
	public String getAssignedResponsibilites()
	{
		return assignedResponsibilites;
	}

	/**
	 * @param assignedResponsibilites the assignedResponsibilites to set
	 * @return the AssignedResource instance
	 */
	public AssignedResource setAssignedResponsibilites(
			String assignedResponsibilites)
	{
		this.assignedResponsibilites = assignedResponsibilites;
		return this;
	}

	/**
	 * @return the auditHistory
	 */
	public AuditHistory getAuditHistory()
	{
		return auditHistory;
	}

	/**
	 * @param auditHistory the auditHistory to set
	 * @return the AssignedResource instance
	 */
	public AssignedResource setAuditHistory(AuditHistory auditHistory)
	{
		// Keeps the caller's AuditHistory object, not a copy. Later changes to it show here.
		this.auditHistory = auditHistory;
		return this;
	}	
}
