package com.ads.businessglossary.form;

import com.ads.api.beans.bgm.TechnicalMetadata;
import com.ads.api.beans.common.AuditHistory;
import com.ads.businessglossary.vo.AssociatedBusinessRule;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorActionForm;

/**
 * Struts fills this form by property name from request parameters, so each getter/setter pair
 * defines a bound property. Renaming an accessor, including the associatedTechnicalMetadat pair,
 * changes the name that pages and actions must use. ValidatorActionForm picks validation rules by
 * action mapping path.
 */
public class BusinessPolicyForm extends ValidatorActionForm {

	/** Unique Id for entity 'BusinessPolicyForm' */
	private int id;

	/** field 'Business Policy Name' */
	private String name;
	
	/** Unique Id for Catalog */
	private int catalogId;
	

	/** field 'Description' */
	private String description;

	/** field 'Definition' */
	private String definition;

	/** field 'Notes' */
	private String notes;

	/** field 'Data Steward User Name' */
	private String dataSteward;

	/** field 'Status' */
	private String status;

	/** field 'Policy Start Date' */
	private String policyStartDate;

	/** field 'Policy End Date' */
	private String policyEndDate;

	/** field 'Business Policy Validity' */
	private String policyValidity;

	/** field 'Business Policy Collection Hierarchy' */
	private String policyHierarchy;

	/** field 'Business Policy Tags' */
	private List<String> tags;

	/** field 'Business Policy Applicable to(s)' */
	private List<String> applicableTo;

	/** field 'Business Policy List of Associated Technical Metadata' */
	private List<TechnicalMetadata> associatedTechnicalMetadat;

	/** field 'Business Policy List of Associated Business Rules' */
	private List<AssociatedBusinessRule> associatedBusinessRules;

	/** field 'Associated Business Rules count' */
	private String associatedBusinessRulesCount;

	/** field 'Associated Technical Metadata count' */
	private String associatedTechnicalMetadataCount;

	/** field 'Audit History of the Business Policy' */
	private AuditHistory auditHistory;
	
	/** field 'User Defined Fields' */
	private String userDefinedField_1;

	/** field 'User Defined Fields' */
	private String userDefinedField_2;

	/** field 'User Defined Fields' */
	private String userDefinedField_3;

	/** field 'User Defined Fields' */
	private String userDefinedField_4;

	/** field 'User Defined Fields' */
	private String userDefinedField_5;

	/** field 'User Defined Fields' */
	private String userDefinedField_6;

	/** field 'User Defined Fields' */
	private String userDefinedField_7;

	/** field 'User Defined Fields' */
	private String userDefinedField_8;

	/** field 'User Defined Field' */
	private String userDefinedField_9;

	/** field 'User Defined Field' */
	private String userDefinedField_10;
	
	/** field 'Data Steward User ID' */
	private String dataStewardId;

	/** field 'KV Details are in Form of JSON' */
	private String keyValuesJSON = "";


	/**
	 * Returns value of field 'Unique Id for entity 'BusinessPolicyForm''.
	 */
	public int getId() {
		// This is a primitive int, so a fresh form reports 0 until set. A zero id cannot be told
		// apart from an unset one here.
		return id;
	}

	/**
	 * Sets value of field 'Unique Id for entity 'BusinessPolicyForm''.
	 * 
	 * @param id
	 *                the value to be set to field id.
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns value of field 'Unique Id for Catalog'.
	 */
	public int getCatalogId() {
		// This also defaults to 0 on a fresh form, since it is a primitive int.
		return catalogId;
	}

	/**
	 * Sets value of field 'Unique Id for Catalog'.
	 * 
	 * @param catalogId
	 *                the value to be set to field catalogId.
	 */
	public void setCatalogId(int catalogId) {
		this.catalogId = catalogId;
	}
	

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the definition
	 */
	public String getDefinition() {
		return definition;
	}

	/**
	 * @param definition
	 *            the definition to set
	 */
	public void setDefinition(String definition) {
		this.definition = definition;
	}

	/**
	 * @return the notes
	 */
	public String getNotes() {
		return notes;
	}

	/**
	 * @param notes
	 *            the notes to set
	 */
	public void setNotes(String notes) {
		this.notes = notes;
	}

	/**
	 * @return the dataSteward
	 */
	public String getDataSteward() {
		// dataSteward and dataStewardId are separate strings. Setting one never updates the other,
		// so both must be set from the same user.
		return dataSteward;
	}

	/**
	 * @param dataSteward
	 *            the dataSteward to set
	 */
	public void setDataSteward(String dataSteward) {
		this.dataSteward = dataSteward;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @return the policyStartDate
	 */
	public String getPolicyStartDate() {
		// Dates are kept as raw strings. This class checks neither their format nor that the end
		// date follows the start date.
		return policyStartDate;
	}

	/**
	 * @param policyStartDate
	 *            the policyStartDate to set
	 */
	public void setPolicyStartDate(String policyStartDate) {
		this.policyStartDate = policyStartDate;
	}

	/**
	 * @return the policyEndDate
	 */
	public String getPolicyEndDate() {
		return policyEndDate;
	}

	/**
	 * @param policyEndDate
	 *            the policyEndDate to set
	 */
	public void setPolicyEndDate(String policyEndDate) {
		this.policyEndDate = policyEndDate;
	}

	/**
	 * @return the policyValidity
	 */
	public String getPolicyValidity() {
		return policyValidity;
	}

	/**
	 * @param policyValidity
	 *            the policyValidity to set
	 */
	public void setPolicyValidity(String policyValidity) {
		this.policyValidity = policyValidity;
	}

	/**
	 * @return the policyHierarchy
	 */
	public String getPolicyHierarchy() {
		return policyHierarchy;
	}

	/**
	 * @param policyHierarchy
	 *            the policyHierarchy to set
	 */
	public void setPolicyHierarchy(String policyHierarchy) {
		this.policyHierarchy = policyHierarchy;
	}

	/**
	 * @return the tags
	 */
	public List<String> getTags() {
		// This has no default list, so it is null until set and callers must check before
		// iterating. The same holds for applicableTo.
		return tags;
	}

	/**
	 * @param tags
	 *            the tags to set
	 */
	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	/**
	 * @return the applicableTo
	 */
	public List<String> getApplicableTo() {
		return applicableTo;
	}

	/**
	 * @param applicableTo
	 *            the applicableTo to set
	 */
	public void setApplicableTo(List<String> applicableTo) {
		this.applicableTo = applicableTo;
	}

	/**
	 * @return the associatedTechnicalMetadat
	 */
	public List<TechnicalMetadata> getAssociatedTechnicalMetadat() {
		// The property name is associatedTechnicalMetadat, and request binding and pages must use
		// that exact spelling. The list is null until set.
		return associatedTechnicalMetadat;
	}

	/**
	 * @param associatedTechnicalMetadat
	 *            the associatedTechnicalMetadat to set
	 */
	public void setAssociatedTechnicalMetadat(
			List<TechnicalMetadata> associatedTechnicalMetadat) {
		this.associatedTechnicalMetadat = associatedTechnicalMetadat;
	}

	/**
	 * @return the associatedBusinessRules
	 */
	public List<AssociatedBusinessRule> getAssociatedBusinessRules() {
		return associatedBusinessRules;
	}

	/**
	 * @param associatedBusinessRules
	 *            the associatedBusinessRules to set
	 */
	public void setAssociatedBusinessRules(
			List<AssociatedBusinessRule> associatedBusinessRules) {
		this.associatedBusinessRules = associatedBusinessRules;
	}

	/**
	 * @return the associatedBusinessRulesCount
	 */
	public String getAssociatedBusinessRulesCount() {
		// This count is a String, not a number. Nothing here keeps it in step with the size of
		// associatedBusinessRules, so both must be set together.
		return associatedBusinessRulesCount;
	}

	/**
	 * @param associatedBusinessRulesCount
	 *            the associatedBusinessRulesCount to set
	 */
	public void setAssociatedBusinessRulesCount(
			String associatedBusinessRulesCount) {
		this.associatedBusinessRulesCount = associatedBusinessRulesCount;
	}

	/**
	 * @return the associatedTechnicalMetadataCount
	 */
	public String getAssociatedTechnicalMetadataCount() {
		// This count is a String, kept apart from the associatedTechnicalMetadat list. Setting the
		// list does not update it.
		return associatedTechnicalMetadataCount;
	}

	/**
	 * @param associatedTechnicalMetadataCount
	 *            the associatedTechnicalMetadataCount to set
	 */
	public void setAssociatedTechnicalMetadataCount(
			String associatedTechnicalMetadataCount) {
		this.associatedTechnicalMetadataCount = associatedTechnicalMetadataCount;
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
	 * Returns value of field 'User Defined Fields'.
	 */
	public String getUserDefinedField_1() {
		// The ten user-defined slots are independent plain strings. None are used by toString or
		// by validate in this class.
		return userDefinedField_1;
	}

	/**
	 * Sets value of field 'User Defined Fields'.
	 * 
	 * @param userDefinedField_1
	 *                the value to be set to field userDefinedField_1.
	 */
	public void setUserDefinedField_1(String userDefinedField_1) {
		this.userDefinedField_1 = userDefinedField_1;
	}

	/**
	 * Returns value of field 'User Defined Fields'.
	 */
	public String getUserDefinedField_2() {
		return userDefinedField_2;
	}

	/**
	 * Sets value of field 'User Defined Fields'.
	 * 
	 * @param userDefinedField_2
	 *                the value to be set to field userDefinedField_2.
	 */
	public void setUserDefinedField_2(String userDefinedField_2) {
		this.userDefinedField_2 = userDefinedField_2;
	}

	/**
	 * Returns value of field 'User Defined Fields'.
	 */
	public String getUserDefinedField_3() {
		return userDefinedField_3;
	}

	/**
	 * Sets value of field 'User Defined Fields'.
	 * 
	 * @param userDefinedField_3
	 *                the value to be set to field userDefinedField_3.
	 */
	public void setUserDefinedField_3(String userDefinedField_3) {
		this.userDefinedField_3 = userDefinedField_3;
	}

	/**
	 * Returns value of field 'User Defined Fields'.
	 */
	public String getUserDefinedField_4() {
		return userDefinedField_4;
	}

	/**
	 * Sets value of field 'User Defined Fields'.
	 * 
	 * @param userDefinedField_4
	 *                the value to be set to field userDefinedField_4.
	 */
	public void setUserDefinedField_4(String userDefinedField_4) {
		this.userDefinedField_4 = userDefinedField_4;
	}

	/**
	 * Returns value of field 'User Defined Fields'.
	 */
	public String getUserDefinedField_5() {
		return userDefinedField_5;
	}

	/**
	 * Sets value of field 'User Defined Fields'.
	 * 
	 * @param userDefinedField_5
	 *                the value to be set to field userDefinedField_5.
	 */
	public void setUserDefinedField_5(String userDefinedField_5) {
		this.userDefinedField_5 = userDefinedField_5;
	}

	/**
	 * Returns value of field 'User Defined Fields'.
	 */
	public String getUserDefinedField_6() {
		return userDefinedField_6;
	}

	/**
	 * Sets value of field 'User Defined Fields'.
	 * 
	 * @param userDefinedField_6
	 *                the value to be set to field userDefinedField_6.
	 */
	public void setUserDefinedField_6(String userDefinedField_6) {
		this.userDefinedField_6 = userDefinedField_6;
	}

	/**
	 * Returns value of field 'User Defined Fields'.
	 */
	public String getUserDefinedField_7() {
		return userDefinedField_7;
	}

	/**
	 * Sets value of field 'User Defined Fields'.
	 * 
	 * @param userDefinedField_7
	 *                the value to be set to field userDefinedField_7.
	 */
	public void setUserDefinedField_7(String userDefinedField_7) {
		this.userDefinedField_7 = userDefinedField_7;
	}

	/**
	 * Returns value of field 'User Defined Fields'.
	 */
	public String getUserDefinedField_8() {
		return userDefinedField_8;
	}

	/**
	 * Sets value of field 'User Defined Fields'.
	 * 
	 * @param userDefinedField_8
	 *                the value to be set to field userDefinedField_8.
	 */
	public void setUserDefinedField_8(String userDefinedField_8) {
		this.userDefinedField_8 = userDefinedField_8;
	}

	/**
	 * Returns value of field 'User Defined Field'.
	 */
	public String getUserDefinedField_9() {
		return userDefinedField_9;
	}

	/**
	 * Sets value of field 'User Defined Field'.
	 * 
	 * @param userDefinedField_9
	 *                the value to be set to field userDefinedField_9.
	 */
	public void setUserDefinedField_9(String userDefinedField_9) {
		this.userDefinedField_9 = userDefinedField_9;
	}

	/**
	 * Returns value of field 'User Defined Field'.
	 */
	public String getUserDefinedField_10() {
		return userDefinedField_10;
	}

	/**
	 * Sets value of field 'User Defined Field'.
	 * 
	 * @param userDefinedField_10
	 *                the value to be set to field userDefinedField_10.
	 */
	public void setUserDefinedField_10(String userDefinedField_10) {
		this.userDefinedField_10 = userDefinedField_10;
	}

	/**
	 * Returns value of field 'Data Steward User ID'.
	 */
	public String getDataStewardId() {
		// This is the counterpart of dataSteward. Nothing in this class derives one from the
		// other.
		return dataStewardId;
	}

	/**
	 * Sets value of field 'Data Steward User ID'.
	 * 
	 * @param dataStewardId
	 *                the value to be set to field dataStewardId.
	 */
	public void setDataStewardId(String dataStewardId) {
		this.dataStewardId = dataStewardId;
	}

	/**
	 * Returns value of field 'KV Details are in Form of JSON'.
	 */
	public String getKeyValuesJSON() {
		// Starts as "" rather than null, so a fresh form returns an empty string here. The setter
		// can still store null, and nothing in this class parses the content.
		return keyValuesJSON;
	}

	/**
	 * Sets value of field 'KV Details are in Form of JSON'.
	 * 
	 * @param keyValuesJSON
	 *                the value to be set to field keyValuesJSON.
	 */
	public void setKeyValuesJSON(String keyValuesJSON) {
		this.keyValuesJSON = keyValuesJSON;
	}

	public String toString() {
		// Only name, status and steward appear. Ids, dates, counts and user-defined fields are
		// left out.
		StringBuilder strBuidler = new StringBuilder();
		// This only looks like JSON. Keys are unquoted and values are copied as is, so use the
		// result for logs, not parsing. For example, name Retention, no status and steward admin
		// give {Business Policy Name : "Retention", Status : "null", Data Steward Name : "admin"},
		// because StringBuilder writes a null String as null.
		strBuidler.append("{")
				.append("Business Policy Name").append(" : ").append("\"")
				.append(name).append("\", ")
				.append("Status").append(" : ").append("\"")
				.append(status).append("\", ")
				.append("Data Steward Name").append(" : ").append("\"")
				.append(dataSteward).append("\"")
				.append("}");
		return strBuidler.toString();
	}

	public ActionErrors validate(final ActionMapping mapping,
			final HttpServletRequest request) {
		// This adds no cross-field checks such as date order or count consistency. It only runs
		// the validator rules for this mapping path.
		return super.validate(mapping, request);
	}
}
