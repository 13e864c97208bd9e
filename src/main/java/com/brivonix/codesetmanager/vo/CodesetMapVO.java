/*
 * Carries one code mapping version between layers as a plain bean. Each field has a public getter
 * and setter that read or assign it directly, with no checks, copying or derived values, so a read
 * returns the last value assigned or the field's starting value. The four joined strings start as
 * "" while the eight maps start as null. The string form and the map form of the same codesets or
 * environments can therefore disagree until a caller fills both.
 */
package com.brivonix.codesetmanager.vo;

import java.io.Serializable;
import java.util.Map;

/**
 * One version of a code mapping (a row of CSM_MAPPING_DETAILS). The source and target codesets
 * and system environments are each held as one string of entries joined by a backquote: a codeset
 * entry is "codesetId:codesetName:categoryName", an environment entry "env:subEnv:system". They
 * start as "" so that callers can split them without a null check. The list maps are built from
 * them by CodesetMapHelper.loadCodesetMapWithLists.
 */
public class CodesetMapVO implements Serializable {

	/**
	 * Fixed at 1 so that serialized instances stay readable after compatible edits. Java
	 * serialization rejects a stream written with a different value.
	 */
	private static final long serialVersionUID = 1L;

	private String mapId;
	private String mapName;
	private String description;
	/**
	 * A primitive int, so it defaults to 0 and can never hold null; an unset category reads back
	 * as 0 rather than as missing.
	 */
	private int categoryId;
	private String categoryName;
	private String status;
	/**
	 * Held as text, so this class neither parses nor compares versions; any numeric ordering is
	 * left to callers.
	 */
	private String mapVersion;
	private String versionLabel;
	private String changedDesc;
	private String publishFlag;
	private String lockStatus;
	private String lockedBy;
	private String associatedEnvironemts;
	/**
	 * Boxed Boolean starting at FALSE, so a fresh instance reports false rather than null.
	 * setIsAutoMapped(null) still stores null, after which getIsAutoMapped returns null and
	 * unboxing that value throws NullPointerException.
	 */
	private Boolean isAutoMapped = Boolean.FALSE;
	private String createBy;
	private String createdDate;
	private String lastModifiedBy;
	private String lastModifiedDate;
	/**
	 * The "" default holds only until a setter runs: the setters accept null and store it, so
	 * after an assignment these strings may be null.
	 */
	private String csmSourceCodeset = "";
	private String csmTargetCodeset = "";
	private String csmSourceSystemEnv = "";
	private String csmTargetSystemEnv = "";
	/**
	 * These eight maps are null until set. The csm and rest groups share key and value types but
	 * are independent fields, so setting one group leaves the other untouched.
	 */
	private Map<String, String> csmSourceCodesetList;
	private Map<String, String> csmTargetCodesetList;
	private Map<String, String> csmSourceSystemEnvList;
	private Map<String, String> csmTargetSystemEnvList;
	private Map<String, String> restSourceCodesetList;
	private Map<String, String> restTargetCodesetList;
	private Map<String, String> restSourceSystemEnvList;
	private Map<String, String> restTargetSystemEnvList;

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

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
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

	public String getLockStatus() {
		return lockStatus;
	}

	public void setLockStatus(String lockStatus) {
		this.lockStatus = lockStatus;
	}

	public String getLockedBy() {
		return lockedBy;
	}

	public void setLockedBy(String lockedBy) {
		this.lockedBy = lockedBy;
	}

	public String getAssociatedEnvironemts() {
		return associatedEnvironemts;
	}

	public void setAssociatedEnvironemts(String associatedEnvironemts) {
		this.associatedEnvironemts = associatedEnvironemts;
	}

	/**
	 * Because the prefix is get rather than is, bean introspection names this property
	 * "isAutoMapped".
	 */
	public Boolean getIsAutoMapped() {
		return isAutoMapped;
	}

	public void setIsAutoMapped(Boolean isAutoMapped) {
		this.isAutoMapped = isAutoMapped;
	}

	public String getCreateBy() {
		return createBy;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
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

	public String getCsmSourceCodeset() {
		return csmSourceCodeset;
	}

	/**
	 * Replaces the whole joined string but does not rebuild csmSourceCodesetList, which keeps
	 * whatever was set before.
	 */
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

	/**
	 * Returns the stored map itself, not a copy, so changes made through it are seen by this
	 * object and by every other holder of the same reference.
	 */
	public Map<String, String> getCsmSourceCodesetList() {
		return csmSourceCodesetList;
	}

	/**
	 * Stores the caller's map reference without copying; null is accepted and returns the field to
	 * its starting state.
	 */
	public void setCsmSourceCodesetList(Map<String, String> csmSourceCodesetList) {
		this.csmSourceCodesetList = csmSourceCodesetList;
	}

	public Map<String, String> getCsmTargetCodesetList() {
		return csmTargetCodesetList;
	}

	public void setCsmTargetCodesetList(Map<String, String> csmTargetCodesetList) {
		this.csmTargetCodesetList = csmTargetCodesetList;
	}

	public Map<String, String> getCsmSourceSystemEnvList() {
		return csmSourceSystemEnvList;
	}

	public void setCsmSourceSystemEnvList(Map<String, String> csmSourceSystemEnvList) {
		this.csmSourceSystemEnvList = csmSourceSystemEnvList;
	}

	public Map<String, String> getCsmTargetSystemEnvList() {
		return csmTargetSystemEnvList;
	}

	public void setCsmTargetSystemEnvList(Map<String, String> csmTargetSystemEnvList) {
		this.csmTargetSystemEnvList = csmTargetSystemEnvList;
	}

	/**
	 * The rest maps are reached only through these accessors, and nothing in this class fills them
	 * from the joined strings.
	 */
	public Map<String, String> getRestSourceCodesetList() {
		return restSourceCodesetList;
	}

	public void setRestSourceCodesetList(Map<String, String> restSourceCodesetList) {
		this.restSourceCodesetList = restSourceCodesetList;
	}

	public Map<String, String> getRestTargetCodesetList() {
		return restTargetCodesetList;
	}

	public void setRestTargetCodesetList(Map<String, String> restTargetCodesetList) {
		this.restTargetCodesetList = restTargetCodesetList;
	}

	public Map<String, String> getRestSourceSystemEnvList() {
		return restSourceSystemEnvList;
	}

	public void setRestSourceSystemEnvList(Map<String, String> restSourceSystemEnvList) {
		this.restSourceSystemEnvList = restSourceSystemEnvList;
	}

	public Map<String, String> getRestTargetSystemEnvList() {
		return restTargetSystemEnvList;
	}

	public void setRestTargetSystemEnvList(Map<String, String> restTargetSystemEnvList) {
		this.restTargetSystemEnvList = restTargetSystemEnvList;
	}

}
