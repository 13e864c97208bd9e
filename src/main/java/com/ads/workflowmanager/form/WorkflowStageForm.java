/*
 * Holds a stage's place in its workflow (workflowId and order), its texts, its module and roles, a
 * thumbnail byte array and two int markers. Each getter returns its field as stored and each
 * setter replaces it, with no checks.
 */
package com.ads.workflowmanager.form;

import org.apache.struts.action.ActionForm;

/**
 * A workflow stage as posted by the stage form (WorkflowStageAction). Its property names are those
 * of com.ads.workflowmanager.vo.WorkflowStage, so it copies into one; the roles come in as one
 * comma separated text and the thumbnail is set by the action.
 */
public class WorkflowStageForm extends ActionForm {

	private static final long serialVersionUID = 1L;

	private int id;
	private int workflowId;
	private String name;
	private String title;
	private String description;
	private int order;
	private int moduleId;
	private String moduleName;
	/**
	 * roles starts as an empty string, so reading it before anything is posted yields no text
	 * rather than null.
	 */
	private String roles = "";
	/**
	 * The thumbnail array is stored and returned by reference, not copied, so later changes to the
	 * caller's array show through the form.
	 */
	private byte[] thumbnail;
	/**
	 * valid starts at 1 while the other ints start at 0, so a new form carries 1 unless a valid
	 * parameter sets another number.
	 */
	private int valid = 1;
	private int systembased;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getWorkflowId() {
		return workflowId;
	}

	public void setWorkflowId(int workflowId) {
		this.workflowId = workflowId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public int getModuleId() {
		return moduleId;
	}

	public void setModuleId(int moduleId) {
		this.moduleId = moduleId;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public String getRoles() {
		return roles;
	}

	public void setRoles(String roles) {
		this.roles = roles;
	}

	public byte[] getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(byte[] thumbnail) {
		this.thumbnail = thumbnail;
	}

	public int getValid() {
		return valid;
	}

	public void setValid(int valid) {
		this.valid = valid;
	}

	public int getSystembased() {
		return systembased;
	}

	public void setSystembased(int systembased) {
		this.systembased = systembased;
	}
}
