/*
 * Holds the publication details of one mapping as plain strings: its name, spec version, version
 * label, change description, status, notes, publisher, and its published, effective and expiry
 * dates. The class does no parsing or checking, so callers decide every format.
 */
package com.brivonix.report.helper;

public class PublishMapping {
    
	/**
	 * Every field starts as an empty string rather than null, so a getter called before its setter
	 * returns "". The setters store whatever they receive, null included.
	 */
	private String mapName="";
    private String mapSpecVersion = "";
    private String versionLabel = "";
    private String changeDescription = "";
    private String publishStatus = "";
    private String publishNotes = "";
    private String publishedBy = "";
    /**
     * The three dates are text, not date types, so comparing or ordering them depends on the
     * format the caller writes.
     */
    private String publishedDate = "";
    private String effectiveDate = "";
    private String expireDate = "";
    
    
	public String getChangeDescription() {
		return changeDescription;
	}
	public void setChangeDescription(String changeDescription) {
		this.changeDescription = changeDescription;
	}
	
	public String getEffectiveDate() {
		return effectiveDate;
	}
	public void setEffectiveDate(String effectiveDate) {
		this.effectiveDate = effectiveDate;
	}
	public String getExpireDate() {
		return expireDate;
	}
	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}
	public String getMapName() {
		return mapName;
	}
	public void setMapName(String mapName) {
		this.mapName = mapName;
	}
	public String getMapSpecVersion() {
		return mapSpecVersion;
	}
	public void setMapSpecVersion(String mapSpecVersion) {
		this.mapSpecVersion = mapSpecVersion;
	}
	public String getPublishNotes() {
		return publishNotes;
	}
	public void setPublishNotes(String publishNotes) {
		this.publishNotes = publishNotes;
	}
	public String getPublishStatus() {
		return publishStatus;
	}
	public void setPublishStatus(String publishStatus) {
		this.publishStatus = publishStatus;
	}
	public String getPublishedBy() {
		return publishedBy;
	}
	public void setPublishedBy(String publishedBy) {
		this.publishedBy = publishedBy;
	}
	public String getPublishedDate() {
		return publishedDate;
	}
	public void setPublishedDate(String publishedDate) {
		this.publishedDate = publishedDate;
	}
	public String getVersionLabel() {
		return versionLabel;
	}
	public void setVersionLabel(String versionLabel) {
		this.versionLabel = versionLabel;
	}
    
	
	
}
