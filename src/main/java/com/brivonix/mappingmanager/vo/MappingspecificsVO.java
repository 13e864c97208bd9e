/*
 * Carries one mapping-specification entry as plain strings. Fields are grouped by name prefix: src
 * and tgt column facts, trnsf and transf conditions, data capture settings, map issue and status
 * fields, assigned roles, and created and last-modified fields. Each field starts as null and is
 * read and written through a getter and setter pair that does no checking or conversion. The class
 * implements Serializable and holds only String state, so an instance can be serialized as a whole
 * with its current values.
 */
package com.brivonix.mappingmanager.vo;

import java.io.Serializable;

public class MappingspecificsVO implements Serializable {
	/**
	 * With no access modifier these fields are package-private. Any class in
	 * com.brivonix.mappingmanager.vo can read or assign them directly and skip the setters, so a
	 * check added to a setter would not cover those writes.
	 */
	String srcTableName;
	String srcSystemId;
	String projId;
	String tgtTableName;
	String srcColumnName;
	String srcColDataType;
	/**
	 * Length, precision and scale are held as text. A caller that needs numbers must parse them
	 * and deal with null or non-numeric content itself; null and an empty string also stay
	 * distinct values here.
	 */
	String srcColLength;
	String srcColPrecision;
	String srcColScale;
	String srcColDBDefaultValue;
	String tgtColETLDefaultValue;
	String srcColDefComments;
	/**
	 * Flag fields are free text. Nothing in this class limits them to a fixed set of values, so
	 * any test of a flag depends on exactly what the writer stored, including case and spacing.
	 */
	String srcColIdentityFlag;
	String srcColNullableFlag;
	String srcPercentNullValue;
	String srcMinValue;
	String srcMaxValue;
	/**
	 * These tgt column fields run parallel to the src column fields from srcColumnName through
	 * srcColDefComments. The identity, nullable, percent-null and min/max values exist only on the
	 * src side.
	 */
	String tgtColumnName;
	String tgtColDataType;
	String tgtColLength;
	String tgtColPrecision;
	String tgtColScale;
	String tgtColDefComments;
	/**
	 * This name ends in uppercase ID while srcSystemId ends in Id. Bean introspection keeps that
	 * difference, giving properties tgtSystemID and srcSystemId, so any mapping by property name
	 * must use each exact spelling.
	 */
	String tgtSystemID;
	String tgtPrimaryKeyFlag;
	String tgtNaturalKeyFlag;
	String srcNaturalKeyFlag;
	String srcSystemName;
	String tgtSystemName;
	/**
	 * Two prefixes are in use, trnsf here and transf for the reject condition. Property names keep
	 * each spelling, such as trnsfLookupCondition next to transfRejectCondition.
	 */
	String trnsfSrcFilterCondition;
	String trnsfLookupCondition;
	String dataCaptureStrategy;
	String dataCaptureFrequency;
	String transfRejectCondition;
	String mapIssueComments;
	String mapIssueActionReqComments;
	String assignedAnalyst;
	String assignedQATester;
	String assignedETLDeveloper;
	/**
	 * The four status flags and the disposition text are independent fields. No rule here ties
	 * them together, so a value like an approved flag can be set without the complete flag.
	 */
	String mapCompleteFlag;
	String mapApprovedFlag;
	String mapETLUnitTestFlag;
	String mapQATestPassFailFlag;
	String mapQATestDispositionDesc;
	/**
	 * The version is a String, so ordering versions as text puts "10" before "9". A numeric
	 * comparison needs parsing first.
	 */
	String mappingSpecVersion;
	String lastModifiedBY;
	/**
	 * Date and time values are plain strings with no format enforced. Sorting or comparing them
	 * only works if every writer uses one fixed layout.
	 */
	String lastModifiedDateTime;
	String createdBy;
	String createdDate;
	/**
	 * The BY ending carries into the bean property name mapApprovedBY, which differs in case from
	 * createdBy.
	 */
	String mapApprovedBY;

	public String getSrcTableName() {
		return srcTableName;
	}

	/**
	 * Each setter stores the given reference as is, null included, with no trimming, so getters
	 * return exactly what was last set.
	 */
	public void setSrcTableName(String srcTableName) {
		this.srcTableName = srcTableName;
	}

	public String getSrcSystemId() {
		return srcSystemId;
	}

	public void setSrcSystemId(String srcSystemId) {
		this.srcSystemId = srcSystemId;
	}

	public String getProjId() {
		return projId;
	}

	public void setProjId(String projId) {
		this.projId = projId;
	}

	public String getTgtTableName() {
		return tgtTableName;
	}

	public void setTgtTableName(String tgtTableName) {
		this.tgtTableName = tgtTableName;
	}

	public String getSrcColumnName() {
		return srcColumnName;
	}

	public void setSrcColumnName(String srcColumnName) {
		this.srcColumnName = srcColumnName;
	}

	public String getSrcColDataType() {
		return srcColDataType;
	}

	public void setSrcColDataType(String srcColDataType) {
		this.srcColDataType = srcColDataType;
	}

	public String getSrcColLength() {
		return srcColLength;
	}

	public void setSrcColLength(String srcColLength) {
		this.srcColLength = srcColLength;
	}

	public String getSrcColPrecision() {
		return srcColPrecision;
	}

	public void setSrcColPrecision(String srcColPrecision) {
		this.srcColPrecision = srcColPrecision;
	}

	public String getSrcColScale() {
		return srcColScale;
	}

	public void setSrcColScale(String srcColScale) {
		this.srcColScale = srcColScale;
	}

	/**
	 * The DB in the middle is kept by introspection, giving the property srcColDBDefaultValue.
	 */
	public String getSrcColDBDefaultValue() {
		return srcColDBDefaultValue;
	}

	public void setSrcColDBDefaultValue(String srcColDBDefaultValue) {
		this.srcColDBDefaultValue = srcColDBDefaultValue;
	}

	public String getTgtColETLDefaultValue() {
		return tgtColETLDefaultValue;
	}

	public void setTgtColETLDefaultValue(String tgtColETLDefaultValue) {
		this.tgtColETLDefaultValue = tgtColETLDefaultValue;
	}

	public String getSrcColDefComments() {
		return srcColDefComments;
	}

	public void setSrcColDefComments(String srcColDefComments) {
		this.srcColDefComments = srcColDefComments;
	}

	public String getSrcColIdentityFlag() {
		return srcColIdentityFlag;
	}

	public void setSrcColIdentityFlag(String srcColIdentityFlag) {
		this.srcColIdentityFlag = srcColIdentityFlag;
	}

	public String getSrcColNullableFlag() {
		return srcColNullableFlag;
	}

	public void setSrcColNullableFlag(String srcColNullableFlag) {
		this.srcColNullableFlag = srcColNullableFlag;
	}

	public String getSrcPercentNullValue() {
		return srcPercentNullValue;
	}

	public void setSrcPercentNullValue(String srcPercentNullValue) {
		this.srcPercentNullValue = srcPercentNullValue;
	}

	public String getSrcMinValue() {
		return srcMinValue;
	}

	public void setSrcMinValue(String srcMinValue) {
		this.srcMinValue = srcMinValue;
	}

	public String getSrcMaxValue() {
		return srcMaxValue;
	}

	public void setSrcMaxValue(String srcMaxValue) {
		this.srcMaxValue = srcMaxValue;
	}

	public String getTgtColumnName() {
		return tgtColumnName;
	}

	public void setTgtColumnName(String tgtColumnName) {
		this.tgtColumnName = tgtColumnName;
	}

	public String getTgtColDataType() {
		return tgtColDataType;
	}

	public void setTgtColDataType(String tgtColDataType) {
		this.tgtColDataType = tgtColDataType;
	}

	public String getTgtColLength() {
		return tgtColLength;
	}

	public void setTgtColLength(String tgtColLength) {
		this.tgtColLength = tgtColLength;
	}

	public String getTgtColPrecision() {
		return tgtColPrecision;
	}

	public void setTgtColPrecision(String tgtColPrecision) {
		this.tgtColPrecision = tgtColPrecision;
	}

	public String getTgtColScale() {
		return tgtColScale;
	}

	public void setTgtColScale(String tgtColScale) {
		this.tgtColScale = tgtColScale;
	}

	public String getTgtColDefComments() {
		return tgtColDefComments;
	}

	public void setTgtColDefComments(String tgtColDefComments) {
		this.tgtColDefComments = tgtColDefComments;
	}

	public String getTgtSystemID() {
		return tgtSystemID;
	}

	public void setTgtSystemID(String tgtSystemID) {
		this.tgtSystemID = tgtSystemID;
	}

	public String getTgtPrimaryKeyFlag() {
		return tgtPrimaryKeyFlag;
	}

	public void setTgtPrimaryKeyFlag(String tgtPrimaryKeyFlag) {
		this.tgtPrimaryKeyFlag = tgtPrimaryKeyFlag;
	}

	public String getTgtNaturalKeyFlag() {
		return tgtNaturalKeyFlag;
	}

	public void setTgtNaturalKeyFlag(String tgtNaturalKeyFlag) {
		this.tgtNaturalKeyFlag = tgtNaturalKeyFlag;
	}

	public String getSrcNaturalKeyFlag() {
		return srcNaturalKeyFlag;
	}

	public void setSrcNaturalKeyFlag(String srcNaturalKeyFlag) {
		this.srcNaturalKeyFlag = srcNaturalKeyFlag;
	}

	public String getSrcSystemName() {
		return srcSystemName;
	}

	public void setSrcSystemName(String srcSystemName) {
		this.srcSystemName = srcSystemName;
	}

	public String getTgtSystemName() {
		return tgtSystemName;
	}

	public void setTgtSystemName(String tgtSystemName) {
		this.tgtSystemName = tgtSystemName;
	}

	public String getTrnsfSrcFilterCondition() {
		return trnsfSrcFilterCondition;
	}

	public void setTrnsfSrcFilterCondition(String trnsfSrcFilterCondition) {
		this.trnsfSrcFilterCondition = trnsfSrcFilterCondition;
	}

	public String getTrnsfLookupCondition() {
		return trnsfLookupCondition;
	}

	public void setTrnsfLookupCondition(String trnsfLookupCondition) {
		this.trnsfLookupCondition = trnsfLookupCondition;
	}

	public String getDataCaptureStrategy() {
		return dataCaptureStrategy;
	}

	public void setDataCaptureStrategy(String dataCaptureStrategy) {
		this.dataCaptureStrategy = dataCaptureStrategy;
	}

	public String getDataCaptureFrequency() {
		return dataCaptureFrequency;
	}

	public void setDataCaptureFrequency(String dataCaptureFrequency) {
		this.dataCaptureFrequency = dataCaptureFrequency;
	}

	public String getTransfRejectCondition() {
		return transfRejectCondition;
	}

	public void setTransfRejectCondition(String transfRejectCondition) {
		this.transfRejectCondition = transfRejectCondition;
	}

	public String getMapIssueComments() {
		return mapIssueComments;
	}

	public void setMapIssueComments(String mapIssueComments) {
		this.mapIssueComments = mapIssueComments;
	}

	public String getMapIssueActionReqComments() {
		return mapIssueActionReqComments;
	}

	public void setMapIssueActionReqComments(String mapIssueActionReqComments) {
		this.mapIssueActionReqComments = mapIssueActionReqComments;
	}

	public String getAssignedAnalyst() {
		return assignedAnalyst;
	}

	public void setAssignedAnalyst(String assignedAnalyst) {
		this.assignedAnalyst = assignedAnalyst;
	}

	public String getAssignedQATester() {
		return assignedQATester;
	}

	public void setAssignedQATester(String assignedQATester) {
		this.assignedQATester = assignedQATester;
	}

	public String getAssignedETLDeveloper() {
		return assignedETLDeveloper;
	}

	public void setAssignedETLDeveloper(String assignedETLDeveloper) {
		this.assignedETLDeveloper = assignedETLDeveloper;
	}

	public String getMapCompleteFlag() {
		return mapCompleteFlag;
	}

	public void setMapCompleteFlag(String mapCompleteFlag) {
		this.mapCompleteFlag = mapCompleteFlag;
	}

	public String getMapApprovedFlag() {
		return mapApprovedFlag;
	}

	public void setMapApprovedFlag(String mapApprovedFlag) {
		this.mapApprovedFlag = mapApprovedFlag;
	}

	public String getMapETLUnitTestFlag() {
		return mapETLUnitTestFlag;
	}

	public void setMapETLUnitTestFlag(String mapETLUnitTestFlag) {
		this.mapETLUnitTestFlag = mapETLUnitTestFlag;
	}

	public String getMapQATestPassFailFlag() {
		return mapQATestPassFailFlag;
	}

	public void setMapQATestPassFailFlag(String mapQATestPassFailFlag) {
		this.mapQATestPassFailFlag = mapQATestPassFailFlag;
	}

	public String getMapQATestDispositionDesc() {
		return mapQATestDispositionDesc;
	}

	public void setMapQATestDispositionDesc(String mapQATestDispositionDesc) {
		this.mapQATestDispositionDesc = mapQATestDispositionDesc;
	}

	public String getMappingSpecVersion() {
		return mappingSpecVersion;
	}

	public void setMappingSpecVersion(String mappingSpecVersion) {
		this.mappingSpecVersion = mappingSpecVersion;
	}

	/**
	 * This accessor pair defines the property lastModifiedBY. SearchVo in the same package spells
	 * its property lastModifiedBy, so copying between the two by property name will not line them
	 * up.
	 */
	public String getLastModifiedBY() {
		return lastModifiedBY;
	}

	public void setLastModifiedBY(String lastModifiedBY) {
		this.lastModifiedBY = lastModifiedBY;
	}

	public String getLastModifiedDateTime() {
		return lastModifiedDateTime;
	}

	public void setLastModifiedDateTime(String lastModifiedDateTime) {
		this.lastModifiedDateTime = lastModifiedDateTime;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	/**
	 * createdDate has no DateTime suffix, unlike lastModifiedDateTime, even though both are
	 * untyped strings.
	 */
	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getMapApprovedBY() {
		return mapApprovedBY;
	}

	public void setMapApprovedBY(String mapApprovedBY) {
		this.mapApprovedBY = mapApprovedBY;
	}

}
