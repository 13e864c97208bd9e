package com.ads.forms;

import org.apache.struts.validator.ValidatorActionForm;

/**
 * Struts form bean for a table class of the System Manager settings (TABLE_CLASS row): its id,
 * name and description, bound from the request parameters of the same names.
 */
public class TableClassForm extends ValidatorActionForm {

	private String tableClassId = "";
	private String tableClassName = "";
	private String tableClassDesc = "";

	public String getTableClassId() {
		return tableClassId;
	}

	public void setTableClassId(String tableClassId) {
		this.tableClassId = tableClassId;
	}

	public String getTableClassName() {
		return tableClassName;
	}

	public void setTableClassName(String tableClassName) {
		this.tableClassName = tableClassName;
	}

	public String getTableClassDesc() {
		return tableClassDesc;
	}

	public void setTableClassDesc(String tableClassDesc) {
		this.tableClassDesc = tableClassDesc;
	}
}
