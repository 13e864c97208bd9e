/*
 * Struts form bean that carries values stored in a reference table's columns. It holds
 * single-value fields (value id, column id, the value text and its row order), the table id, audit
 * fields and search text. It also holds bulk fields that pass several values, and the ids to
 * delete, as strings. Every setter stores its argument as given, so unlike the value DTO this form
 * does not turn null or a single blank into an empty string. The freshImport flag starts false and
 * maxrowCount at 0 until a request or caller sets them, and validation goes to the Struts
 * Validator rules for the mapping path.
 */
package com.brivonix.referencedataset.actionform;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorActionForm;

public class ReferenceColumnValueForm  extends ValidatorActionForm
{
    private static final long serialVersionUID = 1L;
    private int referenceTableId;
    private int referenceColumnValueId;
    private int referenceColumnId;
    /**
     * Stored exactly as submitted, including null or surrounding blanks.
     */
    private String referenceColumnValue;
    private int referenceColumnValueRowOrder;
    
    
    private String createdBy;
    private String createdDate;
    private String modifiedBy;
    private String modifiedDate;
	private String searchString;
	/**
	 * Kept as one undivided string; this class neither parses it nor checks it against
	 * columnValueIdsToDelete.
	 */
	private String columnValues;
	private String columnValueIdsToDelete;
	/**
	 * Boolean property read through isFreshImport; the explicit false initializer matches the Java
	 * default.
	 */
	private boolean freshImport=false;
	private int maxrowCount;
	
	public String getSearchString() {
		return searchString;
	}
	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}
	public int getReferenceColumnValueId() {
		return referenceColumnValueId;
	}
	public void setReferenceColumnValueId(int referenceColumnValueId) {
		this.referenceColumnValueId = referenceColumnValueId;
	}
	public int getReferenceColumnId() {
		return referenceColumnId;
	}
	public void setReferenceColumnId(int referenceColumnId) {
		this.referenceColumnId = referenceColumnId;
	}
	public String getReferenceColumnValue() {
		return referenceColumnValue;
	}
	public void setReferenceColumnValue(String referenceColumnValue) {
		this.referenceColumnValue = referenceColumnValue;
	}
	public int getReferenceColumnValueRowOrder() {
		return referenceColumnValueRowOrder;
	}
	public void setReferenceColumnValueRowOrder(int referenceColumnValueRowOrder) {
		this.referenceColumnValueRowOrder = referenceColumnValueRowOrder;
	}
	public String getCreatedBy() {
		return createdBy;
	}
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
	public String getCreatedDate() {
		return createdDate;
	}
	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}
	public String getModifiedBy() {
		return modifiedBy;
	}
	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}
	public String getModifiedDate() {
		return modifiedDate;
	}
	public void setModifiedDate(String modifiedDate) {
		this.modifiedDate = modifiedDate;
	}
	public String getColumnValues() {
		return columnValues;
	}
	public void setColumnValues(String columnValues) {
		this.columnValues = columnValues;
	}
	public String getColumnValueIdsToDelete() {
		return columnValueIdsToDelete;
	}
	public void setColumnValueIdsToDelete(String columnValueIdsToDelete) {
		this.columnValueIdsToDelete = columnValueIdsToDelete;
	}
	public boolean isFreshImport() {
		return freshImport;
	}
	public void setFreshImport(boolean freshImport) {
		this.freshImport = freshImport;
	}
	public int getReferenceTableId() {
		return referenceTableId;
	}
	public void setReferenceTableId(int referenceTableId) {
		this.referenceTableId = referenceTableId;
	}
	public int getMaxrowCount() {
		return maxrowCount;
	}
	public void setMaxrowCount(int maxrowCount) {
		this.maxrowCount = maxrowCount;
	}
	/**
	 * Adds no checks beyond those the Validator framework applies for this mapping path.
	 */
	public ActionErrors validate(ActionMapping actionMapping, HttpServletRequest httpServletRequest)
    {
        return super.validate(actionMapping, httpServletRequest);
    }
}
