/*
 * Holds one source-to-target code pair and its bookkeeping as a serializable bean whose getters
 * and setters read and assign each field directly. Every field is a String left null until set,
 * unlike the "" defaults of CodesetMapVO, so callers must treat null as "not supplied". The source
 * and target halves mirror each other field by field: system, environment, category and codeset,
 * then the code's id, name, value and description. One instance can carry search or import text
 * alongside the row fields, and no setter clears any other field.
 */
package com.brivonix.codesetmanager.vo;

import java.io.Serializable;

/**
 * One row of a code mapping (CSM_MAPPING_SPEC): a source code and the target code it maps to,
 * with the names of their codesets, categories and systems. Also the row of a code mapping import
 * result (resultOfImport) and the criteria of a code mapping search (searchString).
 */
public class CodesetMappingSpecVo implements Serializable {

	/**
	 * Kept at 1 so that serialized rows stay compatible; a stream written with a different value
	 * is rejected when it is read.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The sequence id is text; this class does no numeric conversion or range check on it.
	 */
	private String seqId;
	private String mapId;
	private String mapName;
	private String sourceSystem;
	private String sourceEnvironment;
	private String sourceCategory;
	private String sourceCodeset;
	/**
	 * Id, name, value and description are four separate fields. Setting one never fills or checks
	 * the others, so a row may carry a value without its id.
	 */
	private String sourceCodeId;
	private String sourceCodeName;
	private String sourceCodeValue;
	private String sourceCodeDesc;
	/**
	 * Target fields are never derived from their source counterparts; each must be set on its own.
	 */
	private String targetSystem;
	private String targetEnvironment;
	private String targetCategory;
	private String targetCodeset;
	private String targetCodeId;
	private String targetCodeName;
	private String targetCodeValue;
	private String targetCodeDesc;
	/**
	 * Both flags are free strings. No allowed values are enforced here, and an unset flag reads as
	 * null rather than as a default.
	 */
	private String publishFlag;
	private String deleteFlag;
	private String createdBy;
	/**
	 * Created and modified dates are stored as given, with no parsing, so their format is whatever
	 * the caller supplies.
	 */
	private String createdDate;
	private String modifiedBy;
	private String modifiedDate;
	/**
	 * Search criteria share the bean with the row fields, which stay null on a search instance
	 * unless a caller sets them.
	 */
	private String searchString;
	/**
	 * Independent of every row field and null until set.
	 */
	private String resultOfImport;

	public String getSeqId() {
		return seqId;
	}

	public void setSeqId(String seqId) {
		this.seqId = seqId;
	}

	public String getMapId() {
		return mapId;
	}

	public void setMapId(String mapId) {
		this.mapId = mapId;
	}

	public String getMapName() {
		return mapName;
	}

	public void setMapName(String mapName) {
		this.mapName = mapName;
	}

	public String getSourceSystem() {
		return sourceSystem;
	}

	public void setSourceSystem(String sourceSystem) {
		this.sourceSystem = sourceSystem;
	}

	public String getSourceEnvironment() {
		return sourceEnvironment;
	}

	public void setSourceEnvironment(String sourceEnvironment) {
		this.sourceEnvironment = sourceEnvironment;
	}

	public String getSourceCategory() {
		return sourceCategory;
	}

	public void setSourceCategory(String sourceCategory) {
		this.sourceCategory = sourceCategory;
	}

	public String getSourceCodeset() {
		return sourceCodeset;
	}

	public void setSourceCodeset(String sourceCodeset) {
		this.sourceCodeset = sourceCodeset;
	}

	public String getSourceCodeId() {
		return sourceCodeId;
	}

	public void setSourceCodeId(String sourceCodeId) {
		this.sourceCodeId = sourceCodeId;
	}

	public String getSourceCodeName() {
		return sourceCodeName;
	}

	public void setSourceCodeName(String sourceCodeName) {
		this.sourceCodeName = sourceCodeName;
	}

	public String getSourceCodeValue() {
		return sourceCodeValue;
	}

	public void setSourceCodeValue(String sourceCodeValue) {
		this.sourceCodeValue = sourceCodeValue;
	}

	public String getSourceCodeDesc() {
		return sourceCodeDesc;
	}

	public void setSourceCodeDesc(String sourceCodeDesc) {
		this.sourceCodeDesc = sourceCodeDesc;
	}

	public String getTargetSystem() {
		return targetSystem;
	}

	public void setTargetSystem(String targetSystem) {
		this.targetSystem = targetSystem;
	}

	public String getTargetEnvironment() {
		return targetEnvironment;
	}

	public void setTargetEnvironment(String targetEnvironment) {
		this.targetEnvironment = targetEnvironment;
	}

	public String getTargetCategory() {
		return targetCategory;
	}

	public void setTargetCategory(String targetCategory) {
		this.targetCategory = targetCategory;
	}

	public String getTargetCodeset() {
		return targetCodeset;
	}

	public void setTargetCodeset(String targetCodeset) {
		this.targetCodeset = targetCodeset;
	}

	public String getTargetCodeId() {
		return targetCodeId;
	}

	public void setTargetCodeId(String targetCodeId) {
		this.targetCodeId = targetCodeId;
	}

	public String getTargetCodeName() {
		return targetCodeName;
	}

	public void setTargetCodeName(String targetCodeName) {
		this.targetCodeName = targetCodeName;
	}

	public String getTargetCodeValue() {
		return targetCodeValue;
	}

	public void setTargetCodeValue(String targetCodeValue) {
		this.targetCodeValue = targetCodeValue;
	}

	public String getTargetCodeDesc() {
		return targetCodeDesc;
	}

	public void setTargetCodeDesc(String targetCodeDesc) {
		this.targetCodeDesc = targetCodeDesc;
	}

	public String getPublishFlag() {
		return publishFlag;
	}

	public void setPublishFlag(String publishFlag) {
		this.publishFlag = publishFlag;
	}

	public String getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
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

	public String getSearchString() {
		return searchString;
	}

	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}

	public String getResultOfImport() {
		return resultOfImport;
	}

	/**
	 * A plain assignment like every other setter here; null is stored as given.
	 */
	public void setResultOfImport(String resultOfImport) {
		this.resultOfImport = resultOfImport;
	}

}
