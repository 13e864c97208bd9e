package com.ads.businessglossary.vo;

import com.ads.api.beans.bgm.BusinessPolicy;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;

import java.util.LinkedList;
import java.util.List;

/**
 * Flat value object for one glossary term. Several lookups are held twice, as a display string and
 * an int id: statusId and status, dataClassificationType, dataObjectType, dataCollectionType,
 * meaningCategoryType, and dataStewardId and dataStewardName. The setters never keep a pair in
 * step, so whoever fills one side must also fill the other. Unset ints read 0.
 */
public class BusinessTerm {

	// Private variables
	private int businessTermId;
	private int catalogId;
	private String businessTermName;
	private String definition;
	private String description;
	private String status;
	private int statusId;
	/**
	 * workflowStatus is stored apart from status and statusId, and neither is derived from the
	 * other.
	 */
	private String workflowStatus;
	private String dataClassificationType;
	private int dataClassificationTypeId;
	private String acronym;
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
	 * These three flags default to false. Their getters use a get prefix rather than is, so under
	 * JavaBeans naming the properties are named isDataObjectTypeEnabled,
	 * isDataCollectionTypeEnabled and isMeaningCategoryTypeEnabled, including the is.
	 */
	private boolean isDataObjectTypeEnabled;
	private boolean isDataCollectionTypeEnabled;
	private boolean isMeaningCategoryTypeEnabled;
	
	/**
	 * Every list except keyValues starts as null. A never-set list and an empty list are different
	 * states, so callers must check for null before iterating.
	 */
	private List<AssociatedBusinessTerms> associatedBusinessTermsList;

	/**
	 * The accessors follow this field's spelling, so the bean property is named
	 * associatedTechnicalMetadatList. Renaming the accessors changes that property name.
	 */
	private List<AssociatedTechnicalMetadata> associatedTechnicalMetadatList;

	private AuditHistory auditHistory;

	/**
	 * Ten free-text slots with no checks on length or content. Each is null until set.
	 */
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
	 * The counts are held as Strings, not ints. Nothing here parses them or ties them to the size
	 * of the matching list, so a count may be null, empty, non-numeric or out of step with its
	 * list.
	 */
	private String associatedBusinessTermsCount;

	private String associatedTechnicalMetadataCount;

	private String termSupportFilesCount;
	
	/**
	 * The field is capitalized, but the property name comes from getPublish and setPublish, so it
	 * is exposed as publish. It is a String, not a boolean, so any text may be stored in it.
	 */
	private String Publish;
	
	/**
	 * parentCatalogId is a String while catalogId is an int, so comparing the two needs a
	 * conversion.
	 */
	private String parentCatalogId;
	
	private String parentHierarchyId;
	
	/**
	 * Policies are held three ways: this list, the associatedBusinesPoliciesData string and
	 * associatedPoliciesCount. Setting one never updates the others.
	 */
	private List<BusinessPolicy> associatedBusinesPolicies;
	
	private String associatedPoliciesCount;
	
	private String associatedBusinesPoliciesData;

	/**
	 * termIdHierarchy and termHierarchy are separate strings, and neither is derived from the
	 * other.
	 */
	private String termIdHierarchy;
	
	private String relationship;

	private String sourceId;

	private String sourceReference;

	/**
	 * Uses the same element type as associatedBusinessTermsList but is a separate list, and it is
	 * null until set.
	 */
	private List<AssociatedBusinessTerms> downStreamAssociations;
	
	/**
	 * This is the only list created eagerly, so a new term returns an empty, non-null list from
	 * getKeyValues.
	 */
	private List<KeyValue> keyValues = new LinkedList<>();
	
	// Getters and Setters
	/**
	 * @return the businessTermId
	 */
	public int getBusinessTermId() {
		return businessTermId;
	}

	/**
	 * @param businessTermId the businessTermId to set
	 */
	public void setBusinessTermId(int businessTermId) {
		this.businessTermId = businessTermId;
	}

	/**
	 * @return the catalogId
	 */
	public int getCatalogId() {
		return catalogId;
	}

	/**
	 * @param catalogId the catalogId to set
	 */
	public void setCatalogId(int catalogId) {
		this.catalogId = catalogId;
	}

	/**
	 * @return the businessTermName
	 */
	public String getBusinessTermName() {
		return businessTermName;
	}

	/**
	 * @param businessTermName the businessTermName to set
	 */
	public void setBusinessTermName(String businessTermName) {
		this.businessTermName = businessTermName;
	}

	/**
	 * @return the definition
	 */
	public String getDefinition() {
		return definition;
	}

	/**
	 * @param definition the definition to set
	 */
	public void setDefinition(String definition) {
		this.definition = definition;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @return the statusId
	 */
	public int getStatusId() {
		return statusId;
	}

	/**
	 * @param statusId the statusId to set
	 */
	public void setStatusId(int statusId) {
		this.statusId = statusId;
	}

	/**
	 * @return the dataClassificationType
	 */
	public String getDataClassificationType() {
		return dataClassificationType;
	}

	/**
	 * @param dataClassificationType the dataClassificationType to set
	 */
	public void setDataClassificationType(String dataClassificationType) {
		this.dataClassificationType = dataClassificationType;
	}

	/**
	 * @return the dataClassificationTypeId
	 */
	public int getDataClassificationTypeId() {
		return dataClassificationTypeId;
	}

	/**
	 * @param dataClassificationTypeId the dataClassificationTypeId to set
	 */
	public void setDataClassificationTypeId(int dataClassificationTypeId) {
		this.dataClassificationTypeId = dataClassificationTypeId;
	}

	/**
	 * @return the acronym
	 */
	public String getAcronym() {
		return acronym;
	}

	/**
	 * @param acronym the acronym to set
	 */
	public void setAcronym(String acronym) {
		this.acronym = acronym;
	}

	/**
	 * @return the valid
	 */
	public boolean isValid() {
		return valid;
	}

	/**
	 * @param valid the valid to set
	 */
	public void setValid(boolean valid) {
		this.valid = valid;
	}

	/**
	 * @return the notes
	 */
	public String getNotes() {
		return notes;
	}

	/**
	 * @param notes the notes to set
	 */
	public void setNotes(String notes) {
		this.notes = notes;
	}

	/**
	 * @return the termImage
	 */
	public String getTermImage() {
		return termImage;
	}

	/**
	 * @param termImage the termImage to set
	 */
	public void setTermImage(String termImage) {
		this.termImage = termImage;
	}

	/**
	 * @return the dataObjectType
	 */
	public String getDataObjectType() {
		return dataObjectType;
	}

	/**
	 * @param dataObjectType the dataObjectType to set
	 */
	public void setDataObjectType(String dataObjectType) {
		this.dataObjectType = dataObjectType;
	}

	/**
	 * @return the dataObjectTypeId
	 */
	public int getDataObjectTypeId() {
		return dataObjectTypeId;
	}

	/**
	 * @param dataObjectTypeId the dataObjectTypeId to set
	 */
	public void setDataObjectTypeId(int dataObjectTypeId) {
		this.dataObjectTypeId = dataObjectTypeId;
	}

	/**
	 * @return the dataCollectionType
	 */
	public String getDataCollectionType() {
		return dataCollectionType;
	}

	/**
	 * @param dataCollectionType the dataCollectionType to set
	 */
	public void setDataCollectionType(String dataCollectionType) {
		this.dataCollectionType = dataCollectionType;
	}

	/**
	 * @return the dataCollectionTypeId
	 */
	public int getDataCollectionTypeId() {
		return dataCollectionTypeId;
	}

	/**
	 * @param dataCollectionTypeId the dataCollectionTypeId to set
	 */
	public void setDataCollectionTypeId(int dataCollectionTypeId) {
		this.dataCollectionTypeId = dataCollectionTypeId;
	}

	/**
	 * @return the meaningCategoryType
	 */
	public String getMeaningCategoryType() {
		return meaningCategoryType;
	}

	/**
	 * @param meaningCategoryType the meaningCategoryType to set
	 */
	public void setMeaningCategoryType(String meaningCategoryType) {
		this.meaningCategoryType = meaningCategoryType;
	}

	/**
	 * @return the meaningCategoryTypeId
	 */
	public int getMeaningCategoryTypeId() {
		return meaningCategoryTypeId;
	}

	/**
	 * @param meaningCategoryTypeId the meaningCategoryTypeId to set
	 */
	public void setMeaningCategoryTypeId(int meaningCategoryTypeId) {
		this.meaningCategoryTypeId = meaningCategoryTypeId;
	}

	/**
	 * @return the dataStewardName
	 */
	public String getDataStewardName() {
		return dataStewardName;
	}

	/**
	 * @param dataStewardName the dataStewardName to set
	 */
	public void setDataStewardName(String dataStewardName) {
		this.dataStewardName = dataStewardName;
	}

	/**
	 * @return the dataStewardId
	 */
	public int getDataStewardId() {
		return dataStewardId;
	}

	/**
	 * @param dataStewardId the dataStewardId to set
	 */
	public void setDataStewardId(int dataStewardId) {
		this.dataStewardId = dataStewardId;
	}

	/**
	 * @return the termHierarchy
	 */
	public String getTermHierarchy() {
		return termHierarchy;
	}

	/**
	 * @param termHierarchy the termHierarchy to set
	 */
	public void setTermHierarchy(String termHierarchy) {
		this.termHierarchy = termHierarchy;
	}

	/**
	 * @return the auditHistory
	 */
	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	/**
	 * @param auditHistory the auditHistory to set
	 */
	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	/**
	 * @return the associatedBusinessTermsList
	 */
	public List<AssociatedBusinessTerms> getAssociatedBusinessTermsList() {
		// Returns the stored list itself, not a copy, so any change the caller makes to it changes
		// this term.
		return associatedBusinessTermsList;
	}

	/**
	 * @param associatedBusinessTermsList the associatedBusinessTermsList to set
	 */
	public void setAssociatedBusinessTermsList(List<AssociatedBusinessTerms> associatedBusinessTermsList) {
		// Keeps the caller's list reference without copying it, so later changes the caller makes
		// to that list show up here.
		this.associatedBusinessTermsList = associatedBusinessTermsList;
	}

	/**
	 * @return the associatedTechnicalMetadatList
	 */
	public List<AssociatedTechnicalMetadata> getAssociatedTechnicalMetadatList() {
		return associatedTechnicalMetadatList;
	}

	/**
	 * @param associatedTechnicalMetadatList the associatedTechnicalMetadatList to set
	 */
	public void setAssociatedTechnicalMetadatList(
			List<AssociatedTechnicalMetadata> associatedTechnicalMetadatList) {
		this.associatedTechnicalMetadatList = associatedTechnicalMetadatList;
	}

	/**
	 * @return the userDefinedField_1
	 */
	public String getUserDefinedField_1() {
		return userDefinedField_1;
	}

	/**
	 * @param userDefinedField_1 the userDefinedField_1 to set
	 */
	public void setUserDefinedField_1(String userDefinedField_1) {
		this.userDefinedField_1 = userDefinedField_1;
	}

	/**
	 * @return the userDefinedField_2
	 */
	public String getUserDefinedField_2() {
		return userDefinedField_2;
	}

	/**
	 * @param userDefinedField_2 the userDefinedField_2 to set
	 */
	public void setUserDefinedField_2(String userDefinedField_2) {
		this.userDefinedField_2 = userDefinedField_2;
	}

	/**
	 * @return the userDefinedField_3
	 */
	public String getUserDefinedField_3() {
		return userDefinedField_3;
	}

	/**
	 * @param userDefinedField_3 the userDefinedField_3 to set
	 */
	public void setUserDefinedField_3(String userDefinedField_3) {
		this.userDefinedField_3 = userDefinedField_3;
	}

	/**
	 * @return the userDefinedField_4
	 */
	public String getUserDefinedField_4() {
		return userDefinedField_4;
	}

	/**
	 * @param userDefinedField_4 the userDefinedField_4 to set
	 */
	public void setUserDefinedField_4(String userDefinedField_4) {
		this.userDefinedField_4 = userDefinedField_4;
	}

	/**
	 * @return the userDefinedField_5
	 */
	public String getUserDefinedField_5() {
		return userDefinedField_5;
	}

	/**
	 * @param userDefinedField_5 the userDefinedField_5 to set
	 */
	public void setUserDefinedField_5(String userDefinedField_5) {
		this.userDefinedField_5 = userDefinedField_5;
	}

	/**
	 * @return the userDefinedField_6
	 */
	public String getUserDefinedField_6() {
		return userDefinedField_6;
	}

	/**
	 * @param userDefinedField_6 the userDefinedField_6 to set
	 */
	public void setUserDefinedField_6(String userDefinedField_6) {
		this.userDefinedField_6 = userDefinedField_6;
	}

	/**
	 * @return the userDefinedField_7
	 */
	public String getUserDefinedField_7() {
		return userDefinedField_7;
	}

	/**
	 * @param userDefinedField_7 the userDefinedField_7 to set
	 */
	public void setUserDefinedField_7(String userDefinedField_7) {
		this.userDefinedField_7 = userDefinedField_7;
	}

	/**
	 * @return the userDefinedField_8
	 */
	public String getUserDefinedField_8() {
		return userDefinedField_8;
	}

	/**
	 * @param userDefinedField_8 the userDefinedField_8 to set
	 */
	public void setUserDefinedField_8(String userDefinedField_8) {
		this.userDefinedField_8 = userDefinedField_8;
	}

	/**
	 * @return the userDefinedField_9
	 */
	public String getUserDefinedField_9() {
		return userDefinedField_9;
	}

	/**
	 * @param userDefinedField_9 the userDefinedField_9 to set
	 */
	public void setUserDefinedField_9(String userDefinedField_9) {
		this.userDefinedField_9 = userDefinedField_9;
	}

	/**
	 * @return the userDefinedField_10
	 */
	public String getUserDefinedField_10() {
		return userDefinedField_10;
	}

	/**
	 * @param userDefinedField_10 the userDefinedField_10 to set
	 */
	public void setUserDefinedField_10(String userDefinedField_10) {
		this.userDefinedField_10 = userDefinedField_10;
	}

	/**
	 * @return the associatedBusinessTermsCount
	 */
	public String getAssociatedBusinessTermsCount() {
		return associatedBusinessTermsCount;
	}

	/**
	 * @return the isDataObjectTypeEnabled
	 */
	public boolean getIsDataObjectTypeEnabled() {
		// A primitive boolean, so this getter reads false when the flag was never set and cannot
		// report an unknown state.
		return isDataObjectTypeEnabled;
	}

	/**
	 * @param isDataObjectTypeEnabled the isDataObjectTypeEnabled to set
	 */
	public void setIsDataObjectTypeEnabled(boolean isDataObjectTypeEnabled) {
		this.isDataObjectTypeEnabled = isDataObjectTypeEnabled;
	}

	/**
	 * @return the isDataCollectionTypeEnabled
	 */
	public boolean getIsDataCollectionTypeEnabled() {
		return isDataCollectionTypeEnabled;
	}

	/**
	 * @param isDataCollectionTypeEnabled the isDataCollectionTypeEnabled to set
	 */
	public void setIsDataCollectionTypeEnabled(boolean isDataCollectionTypeEnabled) {
		this.isDataCollectionTypeEnabled = isDataCollectionTypeEnabled;
	}

	/**
	 * @return the isMeaningCategoryTypeEnabled
	 */
	public boolean getIsMeaningCategoryTypeEnabled() {
		return isMeaningCategoryTypeEnabled;
	}

	/**
	 * @param isMeaningCategoryTypeEnabled the isMeaningCategoryTypeEnabled to set
	 */
	public void setIsMeaningCategoryTypeEnabled(boolean isMeaningCategoryTypeEnabled) {
		this.isMeaningCategoryTypeEnabled = isMeaningCategoryTypeEnabled;
	}

	/**
	 * @param associatedBusinessTermsCount the associatedBusinessTermsCount to set
	 */
	public void setAssociatedBusinessTermsCount(String associatedBusinessTermsCount) {
		this.associatedBusinessTermsCount = associatedBusinessTermsCount;
	}

	/**
	 * @return the associatedTechnicalMetadataCount
	 */
	public String getAssociatedTechnicalMetadataCount() {
		return associatedTechnicalMetadataCount;
	}

	/**
	 * @param associatedTechnicalMetadataCount the associatedTechnicalMetadataCount to set
	 */
	public void setAssociatedTechnicalMetadataCount(String associatedTechnicalMetadataCount) {
		this.associatedTechnicalMetadataCount = associatedTechnicalMetadataCount;
	}

	/**
	 * @return the termSupportFilesCount
	 */
	public String getTermSupportFilesCount() {
		return termSupportFilesCount;
	}

	/**
	 * @param termSupportFilesCount the termSupportFilesCount to set
	 */
	public void setTermSupportFilesCount(String termSupportFilesCount) {
		this.termSupportFilesCount = termSupportFilesCount;
	}

	/**
	 * @return the publish
	 */
	public String getPublish() {
		return Publish;
	}

	/**
	 * @param publish the publish to set
	 */
	public void setPublish(String publish) {
		// The field and the parameter differ only in case, so no this. prefix is needed here. If
		// both were lowercase, this line would assign the parameter to itself and leave the field
		// unchanged.
		Publish = publish;
	}

	/**
	 * @return the parentCatalogId
	 */
	public String getParentCatalogId() {
		return parentCatalogId;
	}

	/**
	 * @param parentCatalogId the parentCatalogId to set
	 */
	public void setParentCatalogId(String parentCatalogId) {
		this.parentCatalogId = parentCatalogId;
	}

	/**
	 * @return the parentHierarchyId
	 */
	public String getParentHierarchyId() {
		return parentHierarchyId;
	}

	/**
	 * @param parentHierarchyId the parentHierarchyId to set
	 */
	public void setParentHierarchyId(String parentHierarchyId) {
		this.parentHierarchyId = parentHierarchyId;
	}

	/**
	 * @return the associatedBusinesPolicies
	 */
	public List<BusinessPolicy> getAssociatedBusinesPolicies() {
		return associatedBusinesPolicies;
	}

	/**
	 * @param associatedBusinesPolicies the associatedBusinesPolicies to set
	 */
	public void setAssociatedBusinesPolicies(List<BusinessPolicy> associatedBusinesPolicies) {
		this.associatedBusinesPolicies = associatedBusinesPolicies;
	}

	/**
	 * @return the associatedPoliciesCount
	 */
	public String getAssociatedPoliciesCount() {
		return associatedPoliciesCount;
	}

	/**
	 * @param associatedPoliciesCount the associatedPoliciesCount to set
	 */
	public void setAssociatedPoliciesCount(String associatedPoliciesCount) {
		this.associatedPoliciesCount = associatedPoliciesCount;
	}

	/**
	 * @return the associatedBusinesPoliciesData
	 */
	public String getAssociatedBusinesPoliciesData() {
		return associatedBusinesPoliciesData;
	}

	/**
	 * @param associatedBusinesPoliciesData the associatedBusinesPoliciesData to set
	 */
	public void setAssociatedBusinesPoliciesData(String associatedBusinesPoliciesData) {
		this.associatedBusinesPoliciesData = associatedBusinesPoliciesData;
	}
	/**
	 * @return the termIdHierarchy
	 */
	public String getTermIdHierarchy() {
		return termIdHierarchy;
	}

	/**
	 * @param termIdHierarchy the termIdHierarchy to set
	 */
	public void setTermIdHierarchy(String termIdHierarchy) {
		this.termIdHierarchy = termIdHierarchy;
	}

	/**
	 * @return the relationship
	 */
	public String getRelationship() {
		return relationship;
	}

	/**
	 * @param relationship the relationship to set
	 */
	public void setRelationship(String relationship) {
		this.relationship = relationship;
	}

	/**
	 * @return the sourceId
	 */
	public String getSourceId() {
		return sourceId;
	}

	/**
	 * @param sourceId the sourceId to set
	 */
	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	/**
	 * @return the sourceReference
	 */
	public String getSourceReference() {
		return sourceReference;
	}

	/**
	 * @param sourceReference the sourceReference to set
	 */
	public void setSourceReference(String sourceReference) {
		this.sourceReference = sourceReference;
	}

	/**
	 * @return the workflowStatus
	**/
	public String getWorkflowStatus() {		
		return workflowStatus;
	}
	
	/**
	 * @param workflowStatus to set
	 */
	public void setWorkflowStatus(String workflowStatus) {
		this.workflowStatus = workflowStatus;
	}

	/**
	 * @return the downStreamAssociations
	 */
	public List<AssociatedBusinessTerms> getDownStreamAssociations() {
		return downStreamAssociations;
	}

	/**
	 * @param downStreamAssociations the downStreamAssociations to set
	 */
	public void setDownStreamAssociations(List<AssociatedBusinessTerms> downStreamAssociations) {
		this.downStreamAssociations = downStreamAssociations;
	}

	/**
	 * @return the keyValues
	 */
	public List<KeyValue> getKeyValues() {
		return keyValues;
	}

	/**
	 * @param keyValues the keyValues to set
	 */
	public void setKeyValues(List<KeyValue> keyValues) {
		// Accepts null, after which getKeyValues returns null instead of an empty list.
		this.keyValues = keyValues;
	}
	@Override
	public String toString() {
		// Prints only the display names and the published value, each wrapped in double quotes.
		// Ids, definition, description, lists and audit history are left out. A null value prints
		// as the text null inside the quotes, for example Acronym : "null", which cannot be told
		// apart from a stored value of "null".
		return new StringBuilder().append("{").append("Business Term Name : ").append('\"').append(businessTermName)
				.append('\"').append(", ").append("Data Classification Type : ").append('\"')
				.append(dataClassificationType).append('\"').append(", ").append("Acronym : ").append('\"')
				.append(acronym).append('\"').append(", ").append("Data Object Type : ").append('\"')
				.append(dataObjectType).append('\"').append(", ").append("Data Collection Type : ")
				.append('\"').append(dataCollectionType).append('\"').append(", ").append("Meaning Category Type : ")
				.append('\"').append(meaningCategoryType).append('\"').append(", ").append("Data Steward Name : ")
				.append('\"').append(dataStewardName).append('\"').append(", ").append("Published : ").append('\"')
				.append(Publish).append('\"').append("}").toString();
	}
	
}
