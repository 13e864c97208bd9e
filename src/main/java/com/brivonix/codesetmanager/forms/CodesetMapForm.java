/*
 * Carries one code mapping version between the publish pages and the action: its identity (mapId,
 * mapName, mapVersion, versionLabel), its category, status and publish text, and a codeset and a
 * system environment on each side. Every property except categoryId is text that starts empty, so
 * a page reads "" rather than null before anything is posted. The accessors store and return
 * values unchanged and check nothing.
 */
package com.brivonix.codesetmanager.forms;

import org.apache.struts.validator.ValidatorActionForm;

/**
 * Struts form of a code mapping version (publish and published-maps pages). Property names follow
 * CodesetMapVO, which CodeMappingsAction fills from it with BeanUtils.
 */
public class CodesetMapForm extends ValidatorActionForm {

	private static final long serialVersionUID = 1L;

	/**
	 * mapId is a string even though categoryId is an int, so an id posted as text is kept exactly
	 * as sent.
	 */
	private String mapId = "";
	private String mapName = "";
	private String description = "";
	/**
	 * categoryId is 0 when no parameter sets it.
	 */
	private int categoryId;
	private String status = "";
	private String mapVersion = "";
	private String versionLabel = "";
	private String changedDesc = "";
	/**
	 * publishFlag is free text; this form does not limit it to any set of values.
	 */
	private String publishFlag = "";
	/**
	 * This property name must match CodesetMapVO's exactly, because BeanUtils pairs properties by
	 * name; renaming it on one side only leaves the value uncopied.
	 */
	private String associatedEnvironemts = "";
	/**
	 * The four csm fields form two source/target pairs, one for codesets and one for system
	 * environments, and each side is set separately.
	 */
	private String csmSourceCodeset = "";
	private String csmTargetCodeset = "";
	private String csmSourceSystemEnv = "";
	private String csmTargetSystemEnv = "";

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMapVersion() {
		return mapVersion;
	}

	public void setMapVersion(String mapVersion) {
		this.mapVersion = mapVersion;
	}

	public String getVersionLabel() {
		return versionLabel;
	}

	public void setVersionLabel(String versionLabel) {
		this.versionLabel = versionLabel;
	}

	public String getChangedDesc() {
		return changedDesc;
	}

	public void setChangedDesc(String changedDesc) {
		this.changedDesc = changedDesc;
	}

	public String getPublishFlag() {
		return publishFlag;
	}

	public void setPublishFlag(String publishFlag) {
		this.publishFlag = publishFlag;
	}

	public String getAssociatedEnvironemts() {
		return associatedEnvironemts;
	}

	public void setAssociatedEnvironemts(String associatedEnvironemts) {
		this.associatedEnvironemts = associatedEnvironemts;
	}

	public String getCsmSourceCodeset() {
		return csmSourceCodeset;
	}

	public void setCsmSourceCodeset(String csmSourceCodeset) {
		this.csmSourceCodeset = csmSourceCodeset;
	}

	public String getCsmTargetCodeset() {
		return csmTargetCodeset;
	}

	public void setCsmTargetCodeset(String csmTargetCodeset) {
		this.csmTargetCodeset = csmTargetCodeset;
	}

	public String getCsmSourceSystemEnv() {
		return csmSourceSystemEnv;
	}

	public void setCsmSourceSystemEnv(String csmSourceSystemEnv) {
		this.csmSourceSystemEnv = csmSourceSystemEnv;
	}

	public String getCsmTargetSystemEnv() {
		return csmTargetSystemEnv;
	}

	public void setCsmTargetSystemEnv(String csmTargetSystemEnv) {
		this.csmTargetSystemEnv = csmTargetSystemEnv;
	}

}
