package com.ads.workflowmanager.form;

import org.apache.struts.action.ActionForm;

/**
 * The folder a workflow is kept in, as posted by the folder form (FolderAction): its id, name,
 * description and order. Its property names are those of com.ads.workflowmanager.vo.Folder, so the
 * two copy into each other.
 */
public class FolderForm extends ActionForm {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String description;
	private int order;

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

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}
}
