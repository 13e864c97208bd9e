/*
 * Struts form bean that holds a reference category's name, description, id, parent id, audit
 * fields and search text, plus fields for picking users. Struts fills it from request parameters
 * through its setters, and the view reads it back through its getters. The name setter trims
 * surrounding whitespace, and every other setter stores its argument unchanged. The two user lists
 * start empty, so reading them before any setter runs gives an empty list rather than null.
 * Validation is handed to the Struts Validator framework, which keys its rules by the action
 * mapping path.
 */
package com.brivonix.referencedataset.actionform;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorActionForm;

public class ReferenceCategoryForm extends ValidatorActionForm
{
    private static final long serialVersionUID = 1L;

    private String referenceCategoryName;
    private String referenceCategoryDesc;
    private int referenceCategoryId;
    private int referenceParentCategoryId;
    private String createdBy;
    private String createdDate;
    private String modifiedBy;
    private String modifiedDate;
    private String searchString;
    
    //Users
	private String allUsers;
	/**
	 * Starts as an empty list, so the getter returns an empty list before any request sets it;
	 * passing null to setSelectedUsersList replaces it with null.
	 */
	private List<String> selectedUsersList =new ArrayList<String>();
	private String selectedUsers;
	private List<String> availableUsersList =new ArrayList<String>();

	public String  getSearchString(){
	    return searchString;
	}

	public void setSearchString(String  searchString){
	    this.searchString = searchString;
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
    public String getReferenceCategoryDesc() {
        return referenceCategoryDesc;
    }
    public void setReferenceCategoryDesc(String referenceCategoryDesc) {
        this.referenceCategoryDesc = referenceCategoryDesc;
    }
    public int getReferenceCategoryId() {
        return referenceCategoryId;
    }
    public void setReferenceCategoryId(int referenceCategoryId) {
        this.referenceCategoryId = referenceCategoryId;
    }
    public String getReferenceCategoryName() {
        return referenceCategoryName;
    }
    /**
     * Trims leading and trailing whitespace before storing, so "  Region A " becomes "Region A". A
     * null stays null, and a value made only of spaces becomes the empty string.
     */
    public void setReferenceCategoryName(String referenceCategoryName) 
    {
        if(referenceCategoryName != null)
            referenceCategoryName = referenceCategoryName.trim();  
        this.referenceCategoryName = referenceCategoryName;
    }
    public int getReferenceParentCategoryId() {
        return referenceParentCategoryId;
    }
    public void setReferenceParentCategoryId(int referenceParentCategoryId) {
        this.referenceParentCategoryId = referenceParentCategoryId;
    }
   
    public String getAllUsers() 
    {
        return allUsers;
    }

    public void setAllUsers(String allUsers) 
    {
        this.allUsers=allUsers;
    }

    /**
     * Returns the list held by the form itself, so a caller that adds to it changes the form's
     * state.
     */
    public List getSelectedUsersList() 
    {
        return selectedUsersList;
    }

    public void setSelectedUsersList(List selectedUsersList) 
    {
        this.selectedUsersList= selectedUsersList;
    }

    public String getSelectedUsers() {
        return selectedUsers;
    }

    public void setSelectedUsers(String selectedUsers) {
        this.selectedUsers=selectedUsers;
    }
    public List getAvailableUsersList() 
    {
        return availableUsersList;
    }

    public void setAvailableUsersList(List availableUsersList) 
    {
        this.availableUsersList= availableUsersList;
    }
    
    /**
     * Adds no checks of its own and returns whatever errors the Validator rules registered for
     * this action mapping's path report.
     */
    public ActionErrors validate(ActionMapping actionMapping, HttpServletRequest httpServletRequest)
    {
        return super.validate(actionMapping, httpServletRequest);
    }
}
