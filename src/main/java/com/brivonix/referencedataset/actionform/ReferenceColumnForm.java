/*
 * Struts form bean carrying one reference column's fields: its id, owning table id, name, display
 * order, scroll-lock flag and associated code set id. It also holds audit fields, search text and
 * a free-form columns string, all filled from request parameters by property name. Every setter
 * stores its argument unchanged, so the name is neither trimmed nor case-converted here. Numeric
 * fields start at 0 and the scroll-lock flag at false. Validation is delegated to the Struts
 * Validator rules keyed by the mapping path.
 */
package com.brivonix.referencedataset.actionform;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorActionForm;

public class ReferenceColumnForm  extends ValidatorActionForm
{
    private static final long serialVersionUID = 1L;
    
    private int referenceColumnId;
    private int referenceTableId;
    private String referenceColumnName;
    private int referenceColumnOrder;
    /**
     * Exposed through isReferenceColumnScrollLocked, so the bean property is named
     * referenceColumnScrollLocked, and JSP or Validator references must use that name.
     */
    private boolean referenceColumnScrollLocked;
    private int associatedCodesetId;
    private String createdBy;
    private String createdDate;
    private String modifiedBy;
    private String modifiedDate;
	private String searchString;
	/**
	 * Held as one raw string; nothing in this form splits or checks its contents.
	 */
	private String columns;
	
	public String  getSearchString(){
	    return searchString;
	}

	public void setSearchString(String  searchString){
	    this.searchString = searchString;
	}
    public int getAssociatedCodesetId() {
        return associatedCodesetId;
    }
    public void setAssociatedCodesetId(int associatedCodesetId) {
        this.associatedCodesetId = associatedCodesetId;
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
 
    public int getReferenceColumnId() {
        return referenceColumnId;
    }
    public void setReferenceColumnId(int referenceColumnId) {
        this.referenceColumnId = referenceColumnId;
    }
    public String getReferenceColumnName() {
        return referenceColumnName;
    }
    public void setReferenceColumnName(String referenceColumnName) {
        this.referenceColumnName = referenceColumnName;
    }
    public int getReferenceColumnOrder() {
        return referenceColumnOrder;
    }
    public void setReferenceColumnOrder(int referenceColumnOrder) {
        this.referenceColumnOrder = referenceColumnOrder;
    }
    public boolean  isReferenceColumnScrollLocked() {
        return referenceColumnScrollLocked;
    }
    public void setReferenceColumnScrollLocked(boolean referenceColumnScrollLocked) {
        this.referenceColumnScrollLocked = referenceColumnScrollLocked;
    }
    public int getReferenceTableId() {
        return referenceTableId;
    }
    public void setReferenceTableId(int referenceTableId) {
        this.referenceTableId = referenceTableId;
    }
    public String getColumns() {
		return columns;
	}
	public void setColumns(String columns) {
		this.columns = columns;
	}
    
    
    /**
     * Returns the Validator framework's result for this mapping without adding form-specific
     * checks; an empty result means the configured rules passed.
     */
    public ActionErrors validate(ActionMapping actionMapping, HttpServletRequest httpServletRequest)
    {
        return super.validate(actionMapping, httpServletRequest);
    }
}
