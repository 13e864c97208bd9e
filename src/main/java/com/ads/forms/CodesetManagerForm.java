/*
 * Backs several codeset manager pages with a single Struts form. Each request fills only the
 * properties whose parameters it sends and leaves the others unchanged. Every property except
 * permissionName and attachdoc starts as an empty string, and ids are kept as strings, so code
 * reading the form gets "" instead of null for text a page never sent. attachdoc holds the
 * multipart upload that Struts parsed from the request.
 */
package com.ads.forms;

import org.apache.struts.upload.FormFile;
import org.apache.struts.validator.ValidatorActionForm;

/**
 * Struts form of the codeset manager pages: a category, a codeset and its version details, a code
 * value, a publish environment, an uploaded workbook (attachdoc) and the search string. Property
 * names that CodesetVo, CategoryVo and CodeVo share with it are copied into them by BeanUtils.
 */
public class CodesetManagerForm extends ValidatorActionForm {

	/**
	 * Fixed, so serialization compatibility does not rest on the computed default.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Ids are held as text: "12" stays "12" and a missing value stays "", and any numeric
	 * conversion happens outside this form.
	 */
	private String categoryId = "";
	private String categoryName = "";
	private String categoryDesc = "";
	/**
	 * Empty when unset, like every other id here.
	 */
	private String parentCategoryId = "";
	private String codesetId = "";
	private String codesetName = "";
	private String codesetDesc = "";
	/**
	 * A general description kept separate from categoryDesc, codesetDesc and codeDesc.
	 */
	private String description = "";
	/**
	 * The version number, label, change description, status and publish flag are all plain strings
	 * and are not checked here.
	 */
	private String codesetversion = "";
	private String codesetversionlabel = "";
	private String codesetchangeddesc = "";
	private String codesetstatus = "";
	private String codesetpublishflag = "";
	/**
	 * Held as text like the other codeset fields; no values are enforced.
	 */
	private String codesetLockStatus = "";
	/**
	 * The property name follows this exact spelling, so request parameters and bean properties
	 * copied by name must use associatedEnvironemts to match.
	 */
	private String associatedEnvironemts = "";
	/**
	 * Publish environment name; empty until a page sends it.
	 */
	private String environmentName = "";
	private String codeId = "";
	private String codeName = "";
	/**
	 * codeName, codeValue and codeDesc describe a single code value row.
	 */
	private String codeValue = "";
	private String codeDesc = "";
	/**
	 * Starts empty, so a page that sends no search text reads "" and not null.
	 */
	private String searchString = "";
	/**
	 * The only text property without a default; it stays null until set.
	 */
	private String permissionName;
	/**
	 * createdBy and lastModifiedBy default to empty strings, not null.
	 */
	private String createdBy = "";
	private String lastModifiedBy = "";
	/**
	 * Uploaded workbook from a multipart request; null when no file was sent.
	 */
	private FormFile attachdoc;

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getCategoryDesc() {
		return categoryDesc;
	}

	public void setCategoryDesc(String categoryDesc) {
		this.categoryDesc = categoryDesc;
	}

	public String getParentCategoryId() {
		return parentCategoryId;
	}

	public void setParentCategoryId(String parentCategoryId) {
		this.parentCategoryId = parentCategoryId;
	}

	public String getCodesetId() {
		return codesetId;
	}

	public void setCodesetId(String codesetId) {
		this.codesetId = codesetId;
	}

	public String getCodesetName() {
		return codesetName;
	}

	public void setCodesetName(String codesetName) {
		this.codesetName = codesetName;
	}

	public String getCodesetDesc() {
		return codesetDesc;
	}

	public void setCodesetDesc(String codesetDesc) {
		this.codesetDesc = codesetDesc;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCodesetversion() {
		return codesetversion;
	}

	public void setCodesetversion(String codesetversion) {
		this.codesetversion = codesetversion;
	}

	public String getCodesetversionlabel() {
		return codesetversionlabel;
	}

	public void setCodesetversionlabel(String codesetversionlabel) {
		this.codesetversionlabel = codesetversionlabel;
	}

	public String getCodesetchangeddesc() {
		return codesetchangeddesc;
	}

	public void setCodesetchangeddesc(String codesetchangeddesc) {
		this.codesetchangeddesc = codesetchangeddesc;
	}

	public String getCodesetstatus() {
		return codesetstatus;
	}

	public void setCodesetstatus(String codesetstatus) {
		this.codesetstatus = codesetstatus;
	}

	public String getCodesetpublishflag() {
		return codesetpublishflag;
	}

	public void setCodesetpublishflag(String codesetpublishflag) {
		this.codesetpublishflag = codesetpublishflag;
	}

	public String getCodesetLockStatus() {
		return codesetLockStatus;
	}

	public void setCodesetLockStatus(String codesetLockStatus) {
		this.codesetLockStatus = codesetLockStatus;
	}

	public String getAssociatedEnvironemts() {
		return associatedEnvironemts;
	}

	public void setAssociatedEnvironemts(String associatedEnvironemts) {
		this.associatedEnvironemts = associatedEnvironemts;
	}

	public String getEnvironmentName() {
		return environmentName;
	}

	public void setEnvironmentName(String environmentName) {
		this.environmentName = environmentName;
	}

	public String getCodeId() {
		return codeId;
	}

	public void setCodeId(String codeId) {
		this.codeId = codeId;
	}

	public String getCodeName() {
		return codeName;
	}

	public void setCodeName(String codeName) {
		this.codeName = codeName;
	}

	public String getCodeValue() {
		return codeValue;
	}

	public void setCodeValue(String codeValue) {
		this.codeValue = codeValue;
	}

	public String getCodeDesc() {
		return codeDesc;
	}

	public void setCodeDesc(String codeDesc) {
		this.codeDesc = codeDesc;
	}

	public String getSearchString() {
		return searchString;
	}

	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}

	public String getPermissionName() {
		return permissionName;
	}

	public void setPermissionName(String permissionName) {
		this.permissionName = permissionName;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	/**
	 * Returns the Struts FormFile reference; its content is read through that object, not stored
	 * in this form.
	 */
	public FormFile getAttachdoc() {
		return attachdoc;
	}

	public void setAttachdoc(FormFile attachdoc) {
		this.attachdoc = attachdoc;
	}

}
