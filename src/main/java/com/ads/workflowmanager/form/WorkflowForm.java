package com.ads.workflowmanager.form;

import org.apache.struts.action.ActionForm;

/**
 * A workflow as posted by the workflow form (WorkflowAction copies it into a
 * com.ads.workflowmanager.vo.Workflow by property name): id, name, description, module, the object
 * type and trigger it applies to, and its folder.
 */
public class WorkflowForm extends ActionForm {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String description;
	private int moduleId;
	private int objectTypeId;
	private int triggerTypeId;
	private int folderId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public int getModuleId() {
		return moduleId;
	}

	public void setModuleId(int moduleId) {
		this.moduleId = moduleId;
	}

	public int getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public int getTriggerTypeId() {
		return triggerTypeId;
	}

	public void setTriggerTypeId(int triggerTypeId) {
		this.triggerTypeId = triggerTypeId;
	}

	public int getFolderId() {
		return folderId;
	}

	public void setFolderId(int folderId) {
		this.folderId = folderId;
	}
}
