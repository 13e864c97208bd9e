/*
 * Carries one column class record between a Struts form and its actions: its id, name and
 * description, created and last-modified audit values, a system-based marker and a previous name.
 * All values are kept as strings, and validation is left to the Validator framework.
 */
package com.ads.forms;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorActionForm;

public class ColumnClassForm extends ValidatorActionForm {
	
	/**
	 * Id, name, description and the audit fields start as empty strings, so getters return ""
	 * rather than null until Struts populates them.
	 */
	private String columnClassId="";
	private String columnClassName="";
	private String columnClassDesc="";
	private String createdBy="";
	private String createdTime="";
	private String lastModifiedBy="";
	private String lastModifiedTime="";
	/**
	 * Unlike the fields above, this field and prevColumnClassName start as null, so readers must
	 * handle null when the request did not supply them.
	 */
	private String columnSystemBased;
	private String prevColumnClassName;
	
	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public String getLastModifiedTime() {
		return lastModifiedTime;
	}

	public void setLastModifiedTime(String lastModifiedTime) {
		this.lastModifiedTime = lastModifiedTime;
	}

	public String getColumnClassId() {
		return columnClassId;
	}

	public void setColumnClassId(String columnClassId) {
		this.columnClassId = columnClassId;
	}

	public String getColumnClassName() {
		return columnClassName;
	}


	public void setColumnClassName(String columnClassName) {
		this.columnClassName = columnClassName;
	}


	public String getColumnClassDesc() {
		return columnClassDesc;
	}


	public void setColumnClassDesc(String columnClassDesc) {
		this.columnClassDesc = columnClassDesc;
	}


	public String getColumnSystemBased() {
		return columnSystemBased;
	}

	public void setColumnSystemBased(String columnSystemBased) {
		this.columnSystemBased = columnSystemBased;
	}


	public String getPrevColumnClassName() {
		return prevColumnClassName;
	}

	public void setPrevColumnClassName(String prevColumnClassName) {
		this.prevColumnClassName = prevColumnClassName;
	}

	/**
	 * ValidatorActionForm selects its validation rules by the action mapping's path rather than by
	 * form name, so the same form can be checked differently on different actions.
	 */
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
		return super.validate(mapping, request);
	}
	
}
