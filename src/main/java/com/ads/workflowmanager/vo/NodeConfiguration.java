package com.ads.workflowmanager.vo;

import java.util.List;

public class NodeConfiguration {
	private int nodeConfigurationNodeId;
	private boolean nodeConfigurationEmailNotification;
	/**
	 * Raw list with no fixed element type; toString prints it through each element's own toString.
	 */
	private List nodeConfigurationRoles;
	/**
	 * @return the nodeId
	 */
	public int getNodeId() {
		return nodeConfigurationNodeId;
	}
	/**
	 * @param nodeId the nodeId to set
	 */
	public void setNodeId(int nodeId) {
		this.nodeConfigurationNodeId = nodeId;
	}
	/**
	 * @return the emailNotification
	 */
	public boolean isEmailNotification() {
		return nodeConfigurationEmailNotification;
	}
	/**
	 * @param emailNotification the emailNotification to set
	 */
	public void setEmailNotification(boolean emailNotification) {
		this.nodeConfigurationEmailNotification = emailNotification;
	}
	/**
	 * @return the roles
	 */
	public List getRoles() {
		return nodeConfigurationRoles;
	}
	/**
	 * @param roles the roles to set
	 */
	public void setRoles(List roles) {
		this.nodeConfigurationRoles = roles;
	}
	
	
	/**
	 * Every value is written inside quotes, including the boolean, e.g. node 3 gives "nodeId":"3",
	 * "emailNotification":"true". A null roles list prints as null.
	 */
	@Override
	public String toString(){
		StringBuilder stringBuilder= new StringBuilder();
		stringBuilder.append("{\"nodeId\":\"");
		stringBuilder.append(nodeConfigurationNodeId);
		stringBuilder.append("\", \"emailNotification\":\"");
		stringBuilder.append(nodeConfigurationEmailNotification);
		stringBuilder.append("\", \"roles\":\"");
		stringBuilder.append(nodeConfigurationRoles);
		stringBuilder.append("\"}");
		return stringBuilder.toString();
	}
}
