/*
 * Struts form bean that holds one glossary category as it passes between an HTTP request and its
 * action. Because it nests a list of its own type as subcategories, a category and its children
 * form a tree. It also carries the category's business terms, its audit history, an uploaded file
 * and key-value details. Key-value details are kept twice, as a JSON string and as a list of
 * KeyValue objects, and the two are stored separately. Validation is delegated to the Struts
 * validator.
 */
package com.ads.businessglossary.form;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;
import org.apache.struts.validator.ValidatorActionForm;

public class BGMCategoryForm extends ValidatorActionForm {

	private int categoryId;

	private String categoryName;

	private String categoryDescription;

	/**
	 * Left at 0 when the request never sets it, since an int field cannot be null.
	 */
	private int parentCategoryId;

	private List<BusinessTermForm> businessTermsList;

	private AuditHistory auditHistory;

	/**
	 * Stays null until set; each element is a full category form, so the tree can nest to any
	 * depth.
	 */
	private List<BGMCategoryForm> subCategoriesList;

	private int bgmTermCount;

	private String termHierarchy;
	
	private FormFile attachdoc;
	
	private int catalogTypeId;
	
    /**
     * Starts as an empty string, so callers get "" rather than null before any value is bound.
     * Setting it does not change keyValues.
     */
    private String keyValuesJSON = "";
	
	/**
	 * Starts as an empty list, separate from keyValuesJSON; neither setter updates the other.
	 */
	private List<KeyValue> keyValues = new ArrayList<KeyValue>();


	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getCategoryDescription() {
		return categoryDescription;
	}

	public void setCategoryDescription(String categoryDescription) {
		this.categoryDescription = categoryDescription;
	}

	public int getParentCategoryId() {
		return parentCategoryId;
	}

	public void setParentCategoryId(int parentCategoryId) {
		this.parentCategoryId = parentCategoryId;
	}

	public List<BusinessTermForm> getBusinessTermsList() {
		return businessTermsList;
	}

	public void setBusinessTermsList(List<BusinessTermForm> businessTermsList) {
		this.businessTermsList = businessTermsList;
	}

	/**
	 * @return the auditHistory
	 */
	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	/**
	 * @param auditHistory
	 *            the auditHistory to set
	 */
	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	/**
	 * @return the subCategoriesList
	 */
	public List<BGMCategoryForm> getSubCategoriesList() {
		return subCategoriesList;
	}

	/**
	 * @param subCategoriesList
	 *            the subCategoriesList to set
	 */
	public void setSubCategoriesList(List<BGMCategoryForm> subCategoriesList) {
		this.subCategoriesList = subCategoriesList;
	}

	/**
	 * @return the bgmTermCount
	 */
	public int getBgmTermCount() {
		return bgmTermCount;
	}

	/**
	 * @param bgmTermCount
	 *            the bgmTermCount to set
	 */
	public void setBgmTermCount(int bgmTermCount) {
		this.bgmTermCount = bgmTermCount;
	}

	/**
	 * @return the termHierarchy
	 */
	public String getTermHierarchy() {
		return termHierarchy;
	}

	/**
	 * @param termHierarchy
	 *            the termHierarchy to set
	 */
	public void setTermHierarchy(String termHierarchy) {
		this.termHierarchy = termHierarchy;
	}

	/**
	 * @return the attachdoc
	 */
	public FormFile getAttachdoc() {
		return attachdoc;
	}

	/**
	 * @param attachdoc
	 *            the attachdoc to set
	 */
	public void setAttachdoc(FormFile attachdoc) {
		this.attachdoc = attachdoc;
	}

	/**
	 * @return the catalogTypeId
	 */
	public int getCatalogTypeId() {
		return catalogTypeId;
	}

	/**
	 * @param catalogTypeId
	 *            the catalogTypeId to set
	 */
	public void setCatalogTypeId(int catalogTypeId) {
		this.catalogTypeId = catalogTypeId;
	}

	public String getKeyValuesJSON() {
		return keyValuesJSON;
	}

	public void setKeyValuesJSON(String keyValuesJSON) {
		this.keyValuesJSON = keyValuesJSON;
	}

	public List<KeyValue> getKeyValues() {
		return keyValues;
	}

	/**
	 * Replaces the whole list reference, so passing null makes getKeyValues return null.
	 */
	public void setKeyValues(List<KeyValue> keyValues) {
		this.keyValues = keyValues;
	}





	/**
	 * Returns the errors from ValidatorActionForm, which looks up validation rules by the action
	 * mapping's path rather than by the form's name.
	 */
	public ActionErrors validate(final ActionMapping mapping,
			final HttpServletRequest request) {
		return super.validate(mapping, request);
	}




	/**
	 * Prints only the category id, parent id and name, so an unset name appears as "null".
	 */
	@Override
	public String toString() {
		return "BGMCategoryForm{" +
				"categoryId=" + categoryId +
				", parentCategoryId=" + parentCategoryId +
				", categoryName=" + categoryName +
				'}';
	}
}
