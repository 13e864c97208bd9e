/*
 * Holds the fields of one business term as a Struts form bean, so request data can reach an action
 * and stored data can reach a page. Struts fills it by matching request parameter names to the
 * setters, and the validate override then applies the validator rules. Several attributes come as
 * a display string plus an int id, such as status with statusId. Associations are kept both as
 * typed lists and as plain strings, and their counts are also strings. No code here keeps those
 * pairs in step. toString renders a short labelled summary of eight fields.
 */
package com.ads.businessglossary.form;

import com.ads.api.beans.bgm.BusinessPolicy;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
import com.ads.businessglossary.vo.AssociatedBusinessTerms;
import com.ads.businessglossary.vo.AssociatedTechnicalMetadata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorActionForm;

/**
 * Business Term Form
 * 
 */

public class BusinessTermForm extends ValidatorActionForm {
	/**
	 * An int property defaults to 0 when no request parameter sets it, so 0 here cannot be told
	 * apart from "not supplied".
	 */
	private int businessTermId;
	private int catalogId;
	private String businessTermName;
	private String categoryName;
	private String definition;
	private String description;
	/**
	 * Each display string in a pair like status and statusId is stored apart from its id. Setting
	 * one never updates the other, so callers must set both.
	 */
	private String status;
	private int statusId;
	private String dataClassificationType;
	private int dataClassificationTypeId;
	private String acronym;
	/**
	 * Exposed through isValid, the form of getter JavaBeans accepts for a primitive boolean, so
	 * the bean property name is "valid".
	 */
	private boolean valid;
	private String notes;
	private String termImage;
	private String dataObjectType;
	private int dataObjectTypeId;
	private String dataCollectionType;
	private int dataCollectionTypeId;
	private String meaningCategoryType;
	private int meaningCategoryTypeId;
	private String dataStewardName;
	private int dataStewardId;
	private String termHierarchy;
	/**
	 * These three flags use getIsX and setIsX accessors instead of isX. Introspection therefore
	 * names the properties "isDataObjectTypeEnabled" and so on, and request parameters or page
	 * tags must use those full names.
	 */
	private boolean isDataObjectTypeEnabled;
	private boolean isDataCollectionTypeEnabled;
	private boolean isMeaningCategoryTypeEnabled;
	/**
	 * Both association lists stay null until a setter supplies them, so callers must check for
	 * null before iterating.
	 */
	private List<AssociatedBusinessTerms> associatedBusinessTermsList;
	private List<AssociatedTechnicalMetadata> associatedTechnicalMetadatList;
	/**
	 * String forms of the associations, held beside the typed lists above. Nothing in this class
	 * parses one into the other.
	 */
	private String associatedBusinessTerms;
	private String associatedTechnicalMetadata;
	private AuditHistory auditHistory;
	private String userDefinedField_1;
	private String userDefinedField_2;
	private String userDefinedField_3;
	private String userDefinedField_4;
	private String userDefinedField_5;
	private String userDefinedField_6;
	private String userDefinedField_7;
	private String userDefinedField_8;
	private String userDefinedField_9;
	private String userDefinedField_10;
	/**
	 * Counts are kept as Strings, so nothing here checks that they are numeric. A page gets back
	 * exactly the text that was set.
	 */
	private String associatedBusinessTermsCount;
	private String associatedTechnicalMetadataCount;
	private String termSupportFilesCount;
	/**
	 * The field starts with a capital letter, but the accessor pair getPublish and setPublish
	 * makes the bean property "publish".
	 */
	private String Publish;
	/**
	 * Unlike catalogId, the parent ids are Strings, so an absent parameter leaves null rather than
	 * 0.
	 */
	private String parentCatalogId;
	private String parentHierarchyId;
	private List<BusinessPolicy> associatedBusinesPolicies;
	private String associatedPoliciesCount;
	private String associatedBusinesPoliciesData;
	private String relationship;
	private String sourceId;
	private String sourceReference;
	private String workflowStatus;
	/**
	 * Starts as an empty string rather than null, so the getter returns a non-null value until a
	 * caller passes null to the setter.
	 */
	private String keyValuesJSON = "";
	/**
	 * Declared as a concrete ArrayList of HashMaps and left null until set. Each map is one row of
	 * string pairs.
	 */
	private ArrayList<HashMap<String, String>> extendedProperties;

	/**
	 * Starts as an empty LinkedList, so callers can add entries without a null check. setKeyValues
	 * replaces the whole reference instead of merging.
	 */
	private List<KeyValue> keyValues = new LinkedList<KeyValue>();

	public int getBusinessTermId() {
		return businessTermId;
	}

	public void setBusinessTermId(int businessTermId) {
		this.businessTermId = businessTermId;
	}

	public int getCatalogId() {
		return catalogId;
	}

	public void setCatalogId(int catalogId) {
		this.catalogId = catalogId;
	}

	public String getBusinessTermName() {
		return businessTermName;
	}

	public void setBusinessTermName(String businessTermName) {
		this.businessTermName = businessTermName;
	}

	public String getDefinition() {
		return definition;
	}

	public void setDefinition(String definition) {
		this.definition = definition;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getStatusId() {
		return statusId;
	}

	public void setStatusId(int statusId) {
		this.statusId = statusId;
	}

	public String getDataClassificationType() {
		return dataClassificationType;
	}

	public void setDataClassificationType(String dataClassificationType) {
		this.dataClassificationType = dataClassificationType;
	}

	public int getDataClassificationTypeId() {
		return dataClassificationTypeId;
	}

	public void setDataClassificationTypeId(int dataClassificationTypeId) {
		this.dataClassificationTypeId = dataClassificationTypeId;
	}

	public String getAcronym() {
		return acronym;
	}

	public void setAcronym(String acronym) {
		this.acronym = acronym;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getTermImage() {
		return termImage;
	}

	public void setTermImage(String termImage) {
		this.termImage = termImage;
	}

	public String getDataObjectType() {
		return dataObjectType;
	}

	public void setDataObjectType(String dataObjectType) {
		this.dataObjectType = dataObjectType;
	}

	public int getDataObjectTypeId() {
		return dataObjectTypeId;
	}

	public void setDataObjectTypeId(int dataObjectTypeId) {
		this.dataObjectTypeId = dataObjectTypeId;
	}

	public String getDataCollectionType() {
		return dataCollectionType;
	}

	public void setDataCollectionType(String dataCollectionType) {
		this.dataCollectionType = dataCollectionType;
	}

	public int getDataCollectionTypeId() {
		return dataCollectionTypeId;
	}

	public void setDataCollectionTypeId(int dataCollectionTypeId) {
		this.dataCollectionTypeId = dataCollectionTypeId;
	}

	public String getMeaningCategoryType() {
		return meaningCategoryType;
	}

	public void setMeaningCategoryType(String meaningCategoryType) {
		this.meaningCategoryType = meaningCategoryType;
	}

	public int getMeaningCategoryTypeId() {
		return meaningCategoryTypeId;
	}

	public void setMeaningCategoryTypeId(int meaningCategoryTypeId) {
		this.meaningCategoryTypeId = meaningCategoryTypeId;
	}

	public String getDataStewardName() {
		return dataStewardName;
	}

	public void setDataStewardName(String dataStewardName) {
		this.dataStewardName = dataStewardName;
	}

	public int getDataStewardId() {
		return dataStewardId;
	}

	public void setDataStewardId(int dataStewardId) {
		this.dataStewardId = dataStewardId;
	}

	public String getTermHierarchy() {
		return termHierarchy;
	}

	public void setTermHierarchy(String termHierarchy) {
		this.termHierarchy = termHierarchy;
	}

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	public List<AssociatedBusinessTerms> getAssociatedBusinessTermsList() {
		return associatedBusinessTermsList;
	}

	public void setAssociatedBusinessTermsList(
			List<AssociatedBusinessTerms> associatedBusinessTermsList) {
		this.associatedBusinessTermsList = associatedBusinessTermsList;
	}

	public List<AssociatedTechnicalMetadata> getAssociatedTechnicalMetadatList() {
		return associatedTechnicalMetadatList;
	}

	public void setAssociatedTechnicalMetadatList(
			List<AssociatedTechnicalMetadata> associatedTechnicalMetadatList) {
		this.associatedTechnicalMetadatList = associatedTechnicalMetadatList;
	}

	public String getUserDefinedField_1() {
		return userDefinedField_1;
	}

	public void setUserDefinedField_1(String userDefinedField_1) {
		this.userDefinedField_1 = userDefinedField_1;
	}

	public String getUserDefinedField_2() {
		return userDefinedField_2;
	}

	public void setUserDefinedField_2(String userDefinedField_2) {
		this.userDefinedField_2 = userDefinedField_2;
	}

	public String getUserDefinedField_3() {
		return userDefinedField_3;
	}

	public void setUserDefinedField_3(String userDefinedField_3) {
		this.userDefinedField_3 = userDefinedField_3;
	}

	public String getUserDefinedField_4() {
		return userDefinedField_4;
	}

	public void setUserDefinedField_4(String userDefinedField_4) {
		this.userDefinedField_4 = userDefinedField_4;
	}

	public String getUserDefinedField_5() {
		return userDefinedField_5;
	}

	public void setUserDefinedField_5(String userDefinedField_5) {
		this.userDefinedField_5 = userDefinedField_5;
	}

	public String getUserDefinedField_6() {
		return userDefinedField_6;
	}

	public void setUserDefinedField_6(String userDefinedField_6) {
		this.userDefinedField_6 = userDefinedField_6;
	}

	public String getUserDefinedField_7() {
		return userDefinedField_7;
	}

	public void setUserDefinedField_7(String userDefinedField_7) {
		this.userDefinedField_7 = userDefinedField_7;
	}

	public String getUserDefinedField_8() {
		return userDefinedField_8;
	}

	public void setUserDefinedField_8(String userDefinedField_8) {
		this.userDefinedField_8 = userDefinedField_8;
	}

	public String getUserDefinedField_9() {
		return userDefinedField_9;
	}

	public void setUserDefinedField_9(String userDefinedField_9) {
		this.userDefinedField_9 = userDefinedField_9;
	}

	public String getUserDefinedField_10() {
		return userDefinedField_10;
	}

	public void setUserDefinedField_10(String userDefinedField_10) {
		this.userDefinedField_10 = userDefinedField_10;
	}

	public String getAssociatedBusinessTermsCount() {
		return associatedBusinessTermsCount;
	}

	/**
	 * The "get" prefix on a boolean getter is still valid for introspection. It pairs with the
	 * setter below to form the property "isDataObjectTypeEnabled".
	 */
	public boolean getIsDataObjectTypeEnabled() {
		return isDataObjectTypeEnabled;
	}

	public void setIsDataObjectTypeEnabled(boolean isDataObjectTypeEnabled) {
		this.isDataObjectTypeEnabled = isDataObjectTypeEnabled;
	}

	public boolean getIsDataCollectionTypeEnabled() {
		return isDataCollectionTypeEnabled;
	}

	public void setIsDataCollectionTypeEnabled(
			boolean isDataCollectionTypeEnabled) {
		this.isDataCollectionTypeEnabled = isDataCollectionTypeEnabled;
	}

	public boolean getIsMeaningCategoryTypeEnabled() {
		return isMeaningCategoryTypeEnabled;
	}

	public void setIsMeaningCategoryTypeEnabled(
			boolean isMeaningCategoryTypeEnabled) {
		this.isMeaningCategoryTypeEnabled = isMeaningCategoryTypeEnabled;
	}

	public void setAssociatedBusinessTermsCount(
			String associatedBusinessTermsCount) {
		this.associatedBusinessTermsCount = associatedBusinessTermsCount;
	}

	public String getAssociatedTechnicalMetadataCount() {
		return associatedTechnicalMetadataCount;
	}

	public void setAssociatedTechnicalMetadataCount(
			String associatedTechnicalMetadataCount) {
		this.associatedTechnicalMetadataCount = associatedTechnicalMetadataCount;
	}

	public String getTermSupportFilesCount() {
		return termSupportFilesCount;
	}

	public void setTermSupportFilesCount(String termSupportFilesCount) {
		this.termSupportFilesCount = termSupportFilesCount;
	}

	public String getPublish() {
		return Publish;
	}

	public void setPublish(String publish) {
		// No "this." is needed because the parameter's lowercase name differs from the capitalised
		// field.
		Publish = publish;
	}

	public String getParentCatalogId() {
		return parentCatalogId;
	}

	public void setParentCatalogId(String parentCatalogId) {
		this.parentCatalogId = parentCatalogId;
	}

	public String getParentHierarchyId() {
		return parentHierarchyId;
	}

	public void setParentHierarchyId(String parentHierarchyId) {
		this.parentHierarchyId = parentHierarchyId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getAssociatedBusinessTerms() {
		return associatedBusinessTerms;
	}

	public void setAssociatedBusinessTerms(String associatedBusinessTerms) {
		this.associatedBusinessTerms = associatedBusinessTerms;
	}

	public String getAssociatedTechnicalMetadata() {
		return associatedTechnicalMetadata;
	}

	public void setAssociatedTechnicalMetadata(
			String associatedTechnicalMetadata) {
		this.associatedTechnicalMetadata = associatedTechnicalMetadata;
	}

	public List<BusinessPolicy> getAssociatedBusinesPolicies() {
		return associatedBusinesPolicies;
	}

	public void setAssociatedBusinesPolicies(
			List<BusinessPolicy> associatedBusinesPolicies) {
		this.associatedBusinesPolicies = associatedBusinesPolicies;
	}

	public String getAssociatedPoliciesCount() {
		return associatedPoliciesCount;
	}

	public void setAssociatedPoliciesCount(String associatedPoliciesCount) {
		this.associatedPoliciesCount = associatedPoliciesCount;
	}

	public String getAssociatedBusinesPoliciesData() {
		return associatedBusinesPoliciesData;
	}

	public void setAssociatedBusinesPoliciesData(
			String associatedBusinesPoliciesData) {
		this.associatedBusinesPoliciesData = associatedBusinesPoliciesData;
	}

	public String getRelationship() {
		return relationship;
	}

	public void setRelationship(String relationship) {
		this.relationship = relationship;
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getSourceReference() {
		return sourceReference;
	}

	public void setSourceReference(String sourceReference) {
		this.sourceReference = sourceReference;
	}

	public String getWorkflowStatus() {
		return workflowStatus;
	}

	public void setWorkflowStatus(String workflowStatus) {
		this.workflowStatus = workflowStatus;
	}

	public String getKeyValuesJSON() {
		return keyValuesJSON;
	}

	public void setKeyValuesJSON(String keyValuesJSON) {
		this.keyValuesJSON = keyValuesJSON;
	}

	public ArrayList<HashMap<String, String>> getExtendedProperties() {
		return extendedProperties;
	}

	public void setExtendedProperties(
			ArrayList<HashMap<String, String>> extendedProperties) {
		this.extendedProperties = extendedProperties;
	}

	/**
	 * Returns the held list itself, so additions made by the caller change this form's state.
	 */
	public List<KeyValue> getKeyValues() {
		return keyValues;
	}

	public void setKeyValues(List<KeyValue> keyValues) {
		this.keyValues = keyValues;
	}

	/**
	 * Builds a brace-wrapped text of eight labelled fields. Each value is wrapped in double
	 * quotes, and a null field shows as "null" through string concatenation. For example, the name
	 * Revenue, the acronym REV and Publish set to Y, with the other fields null, give {Business
	 * Term Name : "Revenue", Data Classification Type : "null", Acronym : "REV", ..., Published :
	 * "Y"}. Ids, definitions, lists and user-defined fields are left out.
	 */
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		result.append("{");
		result.append("Business Term Name : ");
		result.append("\"" + businessTermName + "\", ");
		result.append("Data Classification Type : ");
		result.append("\"" + dataClassificationType + "\", ");
		result.append("Acronym : ");
		result.append("\"" + acronym + "\", ");
		result.append("Data Object Type : ");
		result.append("\"" + dataObjectType + "\", ");
		result.append("Data Collection Type : ");
		result.append("\"" + dataCollectionType + "\", ");
		result.append("Meaning Category Type : ");
		result.append("\"" + meaningCategoryType + "\", ");
		result.append("Data Steward Name : ");
		result.append("\"" + dataStewardName + "\", ");
		result.append("Published : ");
		// The last field has no trailing comma and space, so the closing brace follows the quote
		// directly.
		result.append("\"" + Publish + "\"");
		result.append("}");

		return result.toString();
	}

	/**
	 * Returns exactly what ValidatorActionForm produces, which picks its validator rules by the
	 * action mapping path. An empty ActionErrors means the input passed.
	 */
	@Override
	public ActionErrors validate(ActionMapping mapping,
			HttpServletRequest request) {
		return super.validate(mapping, request);
	}
}
