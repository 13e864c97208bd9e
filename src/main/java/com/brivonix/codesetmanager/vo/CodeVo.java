/*
 * Carries one code value through the codeset manager, all as strings: its own data, the names and
 * version of its codeset and category, its system, audit fields and ten user defined fields. It
 * also holds the import results (codesetRetired, resultOfImport), a search string, and two
 * transient members used during metadata loads, the process status and the extended properties.
 * Every accessor stores or returns its field unchanged, with no checks or conversion.
 */
package com.brivonix.codesetmanager.vo;

import com.ads.api.beans.kv.KeyValue;
import com.brivonix.util.RequestStatus;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * One code value of a codeset (a row of CSM_CODE_VALUE), with the names of its codeset and
 * category. Ids and dates are strings; flags are "Y"/"N". codeStndValue is the stored standard
 * value that the grids show, codeValue the value as entered.
 */
public class CodeVo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Every id is a string, so ids compare with equals and keep whatever text the source gave,
	 * leading zeros included.
	 */
	private String codeId;
	private String codesetId;
	private String codesetName;
	/**
	 * codesetVersion is text, so versions sorted as strings put "10" before "9".
	 */
	private String codesetVersion;
	private String categoryId;
	private String categoryName;
	private String codeName;
	/**
	 * codeValue and codeStndValue are separate fields with no link in code: setting one never
	 * updates the other.
	 */
	private String codeValue;
	private String codeStndValue;
	private String description;
	/**
	 * The system is held three ways, as an id, a name and an environment name, each set
	 * separately; nothing keeps them consistent.
	 */
	private String systemId;
	private String systemName;
	private String systemEnvName;
	/**
	 * The flags are strings, so a test must compare text. A null flag, which is the state before
	 * any setter runs, is neither "Y" nor "N".
	 */
	private String activeFlag;
	private String deleteFlag;
	/**
	 * Start and end dates are text; nothing here checks that either parses or that startDate comes
	 * before endDate.
	 */
	private String startDate;
	private String endDate;
	/**
	 * The ten user defined fields are independent slots that this class gives no meaning.
	 */
	private String userDefinedField1;
	private String userDefinedField2;
	private String userDefinedField3;
	private String userDefinedField4;
	private String userDefinedField5;
	private String userDefinedField6;
	private String userDefinedField7;
	private String userDefinedField8;
	private String userDefinedField9;
	private String userDefinedField10;
	private String createdBy;
	private String createdDate;
	private String lastModifiedBy;
	private String lastModifiedDate;
	/**
	 * searchString is plain text kept next to the row's data; no method here uses it.
	 */
	private String searchString;
	/**
	 * Import results: whether the row's codeset was retired and the message for the row.
	 */
	private boolean codesetRetired;
	/**
	 * codesetRetired starts false and resultOfImport starts null, so a value that never went
	 * through an import reports not retired and no message.
	 */
	private String resultOfImport;
	/**
	 * Processing state of the value during a metadata load; starts as a fresh status. Not
	 * serialized, like the extended properties (KeyValue is not serializable).
	 */
	private transient RequestStatus processStatus = new RequestStatus();
	/**
	 * Field initializers do not run when an object is deserialized, so after a serialization round
	 * trip both transient members are null rather than a fresh status and an empty list; readers
	 * must allow for null.
	 */
	private transient List<KeyValue> extendedProperties = new LinkedList<KeyValue>();

	public String getCodeId() {
		return codeId;
	}

	public void setCodeId(String codeId) {
		this.codeId = codeId;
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

	public String getCodesetVersion() {
		return codesetVersion;
	}

	public void setCodesetVersion(String codesetVersion) {
		this.codesetVersion = codesetVersion;
	}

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

	public String getCodeStndValue() {
		return codeStndValue;
	}

	public void setCodeStndValue(String codeStndValue) {
		this.codeStndValue = codeStndValue;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getSystemEnvName() {
		return systemEnvName;
	}

	public void setSystemEnvName(String systemEnvName) {
		this.systemEnvName = systemEnvName;
	}

	public String getActiveFlag() {
		return activeFlag;
	}

	public void setActiveFlag(String activeFlag) {
		this.activeFlag = activeFlag;
	}

	public String getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getUserDefinedField1() {
		return userDefinedField1;
	}

	public void setUserDefinedField1(String userDefinedField1) {
		this.userDefinedField1 = userDefinedField1;
	}

	public String getUserDefinedField2() {
		return userDefinedField2;
	}

	public void setUserDefinedField2(String userDefinedField2) {
		this.userDefinedField2 = userDefinedField2;
	}

	public String getUserDefinedField3() {
		return userDefinedField3;
	}

	public void setUserDefinedField3(String userDefinedField3) {
		this.userDefinedField3 = userDefinedField3;
	}

	public String getUserDefinedField4() {
		return userDefinedField4;
	}

	public void setUserDefinedField4(String userDefinedField4) {
		this.userDefinedField4 = userDefinedField4;
	}

	public String getUserDefinedField5() {
		return userDefinedField5;
	}

	public void setUserDefinedField5(String userDefinedField5) {
		this.userDefinedField5 = userDefinedField5;
	}

	public String getUserDefinedField6() {
		return userDefinedField6;
	}

	public void setUserDefinedField6(String userDefinedField6) {
		this.userDefinedField6 = userDefinedField6;
	}

	public String getUserDefinedField7() {
		return userDefinedField7;
	}

	public void setUserDefinedField7(String userDefinedField7) {
		this.userDefinedField7 = userDefinedField7;
	}

	public String getUserDefinedField8() {
		return userDefinedField8;
	}

	public void setUserDefinedField8(String userDefinedField8) {
		this.userDefinedField8 = userDefinedField8;
	}

	public String getUserDefinedField9() {
		return userDefinedField9;
	}

	public void setUserDefinedField9(String userDefinedField9) {
		this.userDefinedField9 = userDefinedField9;
	}

	public String getUserDefinedField10() {
		return userDefinedField10;
	}

	public void setUserDefinedField10(String userDefinedField10) {
		this.userDefinedField10 = userDefinedField10;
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

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public String getLastModifiedDate() {
		return lastModifiedDate;
	}

	public void setLastModifiedDate(String lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}

	public String getSearchString() {
		return searchString;
	}

	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}

	public String getResultOfImport() {
		return resultOfImport;
	}

	public void setResultOfImport(String resultOfImport) {
		this.resultOfImport = resultOfImport;
	}

	public RequestStatus getProcessStatus() {
		return processStatus;
	}

	/**
	 * This replaces the whole status object, so a reference taken earlier through getProcessStatus
	 * no longer reflects this value's state.
	 */
	public void setProcessStatus(RequestStatus processStatus) {
		this.processStatus = processStatus;
	}

	public List<KeyValue> getExtendedProperties() {
		return extendedProperties;
	}

	/**
	 * The list is stored by reference, not copied, so later changes to the caller's list show up
	 * here, and changes made here show up in the caller's list.
	 */
	public void setExtendedProperties(List<KeyValue> extendedProperties) {
		this.extendedProperties = extendedProperties;
	}

	/**
	 * The is- prefix on a boolean getter makes bean tools see the property as codesetRetired.
	 */
	public boolean isCodesetRetired() {
		return codesetRetired;
	}

	public void setCodesetRetired(boolean codesetRetired) {
		this.codesetRetired = codesetRetired;
	}
}
