/*
 * Struts form bean for a component record: along with its text fields it carries a numeric
 * component id and tab id, an uploaded file and an upload flag. Struts fills the fields from
 * request parameters through the setters, then calls validate, which runs the declarative
 * Validator rules before the action sees the form. No field depends on another, and no setter
 * checks its input.
 */
package com.brivonix.cat.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;
import org.apache.struts.validator.ValidatorActionForm;

/**
 * Extending ValidatorActionForm means the Validator rules are looked up by the action mapping's
 * path rather than by the form bean's name, so one form can have different rules for each action.
 */
public class CFXComponentForm extends ValidatorActionForm{
	
	private int componentId;
	private String name;
	private String description;
	private int catTabId;
	private String catTabName;
	private String runOnStartUp;
	private String runOnShutDown;
	private String installScript;
	private String uninstallScript;
	private String userName;
	/**
	 * Set by Struts from the file part of a multipart request; a form posted without multipart
	 * encoding carries no file here.
	 */
	private FormFile attachFile;
	private String uploadFlag;
	
	public int getComponentId() {
		return componentId;
	}
	public void setComponentId(int componentId) {
		this.componentId = componentId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public int getCatTabId() {
		return catTabId;
	}
	public void setCatTabId(int catTabId) {
		this.catTabId = catTabId;
	}
	public String getCatTabName() {
		return catTabName;
	}
	public void setCatTabName(String catTabName) {
		this.catTabName = catTabName;
	}
	public String getRunOnStartUp() {
		return runOnStartUp;
	}
	public void setRunOnStartUp(String runOnStartUp) {
		this.runOnStartUp = runOnStartUp;
	}
	public String getRunOnShutDown() {
		return runOnShutDown;
	}
	public void setRunOnShutDown(String runOnShutDown) {
		this.runOnShutDown = runOnShutDown;
	}
	public String getInstallScript() {
		return installScript;
	}
	public void setInstallScript(String installScript) {
		this.installScript = installScript;
	}
	public String getUninstallScript() {
		return uninstallScript;
	}
	public void setUninstallScript(String uninstallScript) {
		this.uninstallScript = uninstallScript;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	/**
	 * @return the attachFile
	 */
	public FormFile getAttachFile() {
		return attachFile;
	}
	/**
	 * @param attachFile the attachFile to set
	 */
	public void setAttachFile(FormFile attachFile) {
		this.attachFile = attachFile;
	}
	/**
	 * @return the uploadFlag
	 */
	public String getUploadFlag() {
		return uploadFlag;
	}
	/**
	 * @param uploadFlag the uploadFlag to set
	 */
	public void setUploadFlag(String uploadFlag) {
		this.uploadFlag = uploadFlag;
	}
	/* (non-Javadoc)
	 * @see org.apache.struts.validator.ValidatorForm#validate(org.apache.struts.action.ActionMapping, javax.servlet.http.HttpServletRequest)
	 */
	@Override
	public ActionErrors validate(ActionMapping mapping,HttpServletRequest request) {
		// Adds nothing to the inherited check: an empty or null ActionErrors lets Struts go on to
		// the action, otherwise the request returns to the mapping's input page.
		return super.validate(mapping, request);
	}
	
}
