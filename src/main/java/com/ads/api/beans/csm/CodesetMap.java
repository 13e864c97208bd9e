/*
 * Describes a map between a source and a target codeset: id, name, float version, status and
 * change text, the category with its name and hierarchy as a string, the chosen source and target
 * codeset and system environment, eight string-to-string maps, two lists of passive map ids and
 * versions, a nested list of maps, and release, lock and search fields. Every method only reads or
 * replaces one field. Only publishCodesetList starts non-null; every other object field is null,
 * and numbers and flags start at zero or false until set.
 */
package com.ads.api.beans.csm;

import com.ads.api.beans.common.AuditHistory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CodesetMap {
	/**
	 * Defaults to 0; the class itself never assigns an id.
	 */
	private int mapId;
    private String mapName;
    private int categoryId;
    private String description;
    private AuditHistory auditHistory;
    /**
     * Starts at 0.0, unlike Codeset, whose version starts at 1.0.
     */
    private float mapVersion ;
    private String status ;
    private String versionLabel;
    private String changedDesc;
    private String categoryName;
    /**
     * The chosen source and target codesets and environments are each held as a single string,
     * separate from the maps below.
     */
    private String csmSourceCodeset;
	private String csmTargetCodeset;
	private String csmSourceSystemEnv;
	private String csmTargetSystemEnv;
	/**
	 * Held as a string rather than a boolean, so callers compare text, and it may be null.
	 */
	private String publishFlag;
	/**
	 * The accessors are isIsAutoMapped and setIsAutoMapped, so bean introspection that reads
	 * accessor names sees a boolean property named isAutoMapped.
	 */
	private boolean isAutoMapped; 
	/**
	 * These eight maps are null until set; the setters store the given map itself, so later
	 * changes by the caller show through here.
	 */
	private Map<String,String> csmSourceCodesetList;
	private Map<String,String> csmTargetCodesetList;
	private Map<String,String> csmSourceSystemEnvList;
	private Map<String,String> csmTargetSystemEnvList;
	private Map<String,String> restSourceCodesetList;
	private Map<String,String> restTargetCodesetList;
	private Map<String,String> restSourceSystemEnvList;
	private Map<String,String> restTargetSystemEnvList;
	/**
	 * Two separate lists, each null until set; nothing here keeps their sizes or order in step.
	 */
	private List<String> csmpassivemapidList;
	private List<String> csmpassivemapversionList;
	/**
	 * The only collection with a default, so getPublishCodesetList returns an empty list on a new
	 * object; it holds further CodesetMap objects, and the setter can replace it with null.
	 */
	private List<CodesetMap> publishCodesetList = new ArrayList<CodesetMap>();
	private boolean releaseFlag;
	/**
	 * Its accessors are named getAssociatedEnvironemts and setAssociatedEnvironemts, so bean
	 * introspection sees the property as associatedEnvironemts rather than the field name; the
	 * value is one string, not a list.
	 */
	private String associatedEnvironments;
	private String searchString;
	/**
	 * Lock state is a free string here, while Codeset keeps it in its locked and lockedBy fields.
	 */
	private String lockStatus;
	private String lockedBy;
	/**
	 * The hierarchy is a single string, whereas Category links levels through parentId and child
	 * lists.
	 */
	private String categoryHierarchy;

	public int getMapId() {
		return mapId;
	}

	public void setMapId(int mapId) {
		this.mapId = mapId;
	}

	public String getMapName() {
		return mapName;
	}

	public void setMapName(String mapName) {
		this.mapName = mapName;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	public float getMapVersion() {
		return mapVersion;
	}

	public void setMapVersion(float mapVersion) {
		this.mapVersion = mapVersion;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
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

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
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

	public String getPublishFlag() {
		return publishFlag;
	}

	public void setPublishFlag(String publishFlag) {
		this.publishFlag = publishFlag;
	}

	public boolean isIsAutoMapped() {
		return isAutoMapped;
	}

	public void setIsAutoMapped(boolean isAutoMapped) {
		this.isAutoMapped = isAutoMapped;
	}

	public Map<String, String> getCsmSourceCodesetList() {
		return csmSourceCodesetList;
	}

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

	public void setCsmSourceSystemEnvList(
			Map<String, String> csmSourceSystemEnvList) {
		this.csmSourceSystemEnvList = csmSourceSystemEnvList;
	}

	public Map<String, String> getCsmTargetSystemEnvList() {
		return csmTargetSystemEnvList;
	}

	public void setCsmTargetSystemEnvList(
			Map<String, String> csmTargetSystemEnvList) {
		this.csmTargetSystemEnvList = csmTargetSystemEnvList;
	}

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

	public void setRestTargetSystemEnvList(
			Map<String, String> restTargetSystemEnvList) {
		this.restTargetSystemEnvList = restTargetSystemEnvList;
	}

	public List<String> getCsmpassivemapidList() {
		return csmpassivemapidList;
	}

	public void setCsmpassivemapidList(List<String> csmpassivemapidList) {
		this.csmpassivemapidList = csmpassivemapidList;
	}

	public List<String> getCsmpassivemapversionList() {
		return csmpassivemapversionList;
	}

	public void setCsmpassivemapversionList(List<String> csmpassivemapversionList) {
		this.csmpassivemapversionList = csmpassivemapversionList;
	}

	public List<CodesetMap> getPublishCodesetList() {
		return publishCodesetList;
	}

	public void setPublishCodesetList(List<CodesetMap> publishCodesetList) {
		this.publishCodesetList = publishCodesetList;
	}

	/**
	 * Read through isReleaseFlag here, while Codeset exposes its release flag through
	 * getReleaseFlag.
	 */
	public boolean isReleaseFlag() {
		return releaseFlag;
	}

	public void setReleaseFlag(boolean releaseFlag) {
		this.releaseFlag = releaseFlag;
	}

	public String getAssociatedEnvironemts() {
		return associatedEnvironments;
	}

	public void setAssociatedEnvironemts(String associatedEnvironments) {
		this.associatedEnvironments = associatedEnvironments;
	}

	public String getSearchString() {
		return searchString;
	}

	public void setSearchString(String searchString) {
		this.searchString = searchString;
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

	public String getCategoryHierarchy() {
		return categoryHierarchy;
	}

	public void setCategoryHierarchy(String categoryHierarchy) {
		this.categoryHierarchy = categoryHierarchy;
	}

}
