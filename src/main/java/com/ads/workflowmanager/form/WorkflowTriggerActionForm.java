package com.ads.workflowmanager.form;

import org.apache.struts.action.ActionForm;

/**
 * An action that a workflow trigger can run: its name, the trigger type it belongs to
 * (WorkflowNodesLoader.TRIGGER_TYPE, ON_CREATE = 0) and the file under WEB-INF/actions that holds
 * its code (WorkflowNodesLoader.getFileContent).
 */
public class WorkflowTriggerActionForm extends ActionForm {

	private static final long serialVersionUID = 1L;

	private String name;
	private int triggerType;
	private String actionFile;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getTriggerType() {
		return triggerType;
	}

	public void setTriggerType(int triggerType) {
		this.triggerType = triggerType;
	}

	public String getActionFile() {
		return actionFile;
	}

	public void setActionFile(String actionFile) {
		this.actionFile = actionFile;
	}
}
