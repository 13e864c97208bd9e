/*
 * Gathers the text values of one mapping notification as a plain bean in which each String field
 * has a direct getter and setter. The fields fall into groups: target map, source map, sequence
 * ids of inserted and updated rows, a share link with comments, baseline details and project
 * creation details. A caller fills only the groups it needs, and the rest keep their starting
 * value. The class holds no logic, so the caller decides which groups are filled and in what
 * order, and a read returns the last value assigned.
 */
package com.brivonix.mappingmanager.vo;

/**
 * Values of one mapping notification mail (new map, new version, save, copy, merge, upload or
 * project baseline). Every value starts as "" so that unused ones expand to nothing in the mail
 * template.
 */
public class MappingMailNotificationVO {

	/**
	 * The target map fields each start as "" and keep that value unless set.
	 */
	private String targetProjectName = "";
	private String targetSubjectName = "";
	private String targetMappingName = "";
	private String targetMappingId = "";
	private String targetMappingVersion = "";
	/**
	 * Who and when are plain strings, so no date is formatted or parsed here and the text stays
	 * exactly as assigned.
	 */
	private String targetMappingCreatedBy = "";
	private String targetMappingCreatedDate = "";
	private String targetMappingModifiedBy = "";
	private String targetMappingModifiedDate = "";
	/**
	 * Source fields are separate from the target ones and are never copied from them, so any the
	 * caller does not set stay "".
	 */
	private String sourceProjectName = "";
	private String sourceSubjectName = "";
	private String sourceMappingName = "";
	private String sourceMappingId = "";
	private String sourceMappingVersion = "";
	private String sourceMappingCreatedBy = "";
	private String sourceMappingCreatedDate = "";
	private String sourceMappingModifiedBy = "";
	private String sourceMappingModifiedDate = "";
	/**
	 * Each sequence id field holds one string. The class neither joins nor splits several ids, so
	 * any list format is up to the caller.
	 */
	private String targetInsertedMappingSequenceId = "";
	private String targetUpdatedMappingSequenceId = "";
	/**
	 * The link is stored as given; nothing here builds, checks or encodes it.
	 */
	private String shareLinkUrl = "";
	private String comments = "";
	/**
	 * Baseline fields are separate from the map version fields above, so setting a baseline
	 * version does not change targetMappingVersion.
	 */
	private String baseLineVersion = "";
	private String baseLineVersionLable = "";
	private String baseLineDescription = "";
	private String projectBaselinedBy = "";
	private String projectBaselinedDate = "";
	/**
	 * Project creation details are independent of the baseline who and when; each pair must be set
	 * on its own.
	 */
	private String projectCreatedBy = "";
	private String projectCreatedDate = "";

	public String getTargetProjectName() {
		return targetProjectName;
	}

	/**
	 * Setters store any argument, including null, so the "" default holds only until a caller
	 * passes null.
	 */
	public void setTargetProjectName(String targetProjectName) {
		this.targetProjectName = targetProjectName;
	}

	public String getTargetSubjectName() {
		return targetSubjectName;
	}

	public void setTargetSubjectName(String targetSubjectName) {
		this.targetSubjectName = targetSubjectName;
	}

	public String getTargetMappingName() {
		return targetMappingName;
	}

	public void setTargetMappingName(String targetMappingName) {
		this.targetMappingName = targetMappingName;
	}

	public String getTargetMappingId() {
		return targetMappingId;
	}

	public void setTargetMappingId(String targetMappingId) {
		this.targetMappingId = targetMappingId;
	}

	public String getTargetMappingVersion() {
		return targetMappingVersion;
	}

	public void setTargetMappingVersion(String targetMappingVersion) {
		this.targetMappingVersion = targetMappingVersion;
	}

	public String getTargetMappingCreatedBy() {
		return targetMappingCreatedBy;
	}

	public void setTargetMappingCreatedBy(String targetMappingCreatedBy) {
		this.targetMappingCreatedBy = targetMappingCreatedBy;
	}

	public String getTargetMappingCreatedDate() {
		return targetMappingCreatedDate;
	}

	public void setTargetMappingCreatedDate(String targetMappingCreatedDate) {
		this.targetMappingCreatedDate = targetMappingCreatedDate;
	}

	public String getTargetMappingModifiedBy() {
		return targetMappingModifiedBy;
	}

	public void setTargetMappingModifiedBy(String targetMappingModifiedBy) {
		this.targetMappingModifiedBy = targetMappingModifiedBy;
	}

	public String getTargetMappingModifiedDate() {
		return targetMappingModifiedDate;
	}

	public void setTargetMappingModifiedDate(String targetMappingModifiedDate) {
		this.targetMappingModifiedDate = targetMappingModifiedDate;
	}

	public String getSourceProjectName() {
		return sourceProjectName;
	}

	public void setSourceProjectName(String sourceProjectName) {
		this.sourceProjectName = sourceProjectName;
	}

	public String getSourceSubjectName() {
		return sourceSubjectName;
	}

	public void setSourceSubjectName(String sourceSubjectName) {
		this.sourceSubjectName = sourceSubjectName;
	}

	public String getSourceMappingName() {
		return sourceMappingName;
	}

	public void setSourceMappingName(String sourceMappingName) {
		this.sourceMappingName = sourceMappingName;
	}

	public String getSourceMappingId() {
		return sourceMappingId;
	}

	public void setSourceMappingId(String sourceMappingId) {
		this.sourceMappingId = sourceMappingId;
	}

	public String getSourceMappingVersion() {
		return sourceMappingVersion;
	}

	public void setSourceMappingVersion(String sourceMappingVersion) {
		this.sourceMappingVersion = sourceMappingVersion;
	}

	public String getSourceMappingCreatedBy() {
		return sourceMappingCreatedBy;
	}

	public void setSourceMappingCreatedBy(String sourceMappingCreatedBy) {
		this.sourceMappingCreatedBy = sourceMappingCreatedBy;
	}

	public String getSourceMappingCreatedDate() {
		return sourceMappingCreatedDate;
	}

	public void setSourceMappingCreatedDate(String sourceMappingCreatedDate) {
		this.sourceMappingCreatedDate = sourceMappingCreatedDate;
	}

	public String getSourceMappingModifiedBy() {
		return sourceMappingModifiedBy;
	}

	public void setSourceMappingModifiedBy(String sourceMappingModifiedBy) {
		this.sourceMappingModifiedBy = sourceMappingModifiedBy;
	}

	public String getSourceMappingModifiedDate() {
		return sourceMappingModifiedDate;
	}

	public void setSourceMappingModifiedDate(String sourceMappingModifiedDate) {
		this.sourceMappingModifiedDate = sourceMappingModifiedDate;
	}

	public String getTargetInsertedMappingSequenceId() {
		return targetInsertedMappingSequenceId;
	}

	public void setTargetInsertedMappingSequenceId(String targetInsertedMappingSequenceId) {
		this.targetInsertedMappingSequenceId = targetInsertedMappingSequenceId;
	}

	public String getTargetUpdatedMappingSequenceId() {
		return targetUpdatedMappingSequenceId;
	}

	public void setTargetUpdatedMappingSequenceId(String targetUpdatedMappingSequenceId) {
		this.targetUpdatedMappingSequenceId = targetUpdatedMappingSequenceId;
	}

	public String getShareLinkUrl() {
		return shareLinkUrl;
	}

	/**
	 * Assigns the link without checking it; until this runs, the "" default stays in effect.
	 */
	public void setShareLinkUrl(String shareLinkUrl) {
		this.shareLinkUrl = shareLinkUrl;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getBaseLineVersion() {
		return baseLineVersion;
	}

	public void setBaseLineVersion(String baseLineVersion) {
		this.baseLineVersion = baseLineVersion;
	}

	public String getBaseLineVersionLable() {
		return baseLineVersionLable;
	}

	public void setBaseLineVersionLable(String baseLineVersionLable) {
		this.baseLineVersionLable = baseLineVersionLable;
	}

	public String getBaseLineDescription() {
		return baseLineDescription;
	}

	public void setBaseLineDescription(String baseLineDescription) {
		this.baseLineDescription = baseLineDescription;
	}

	public String getProjectBaselinedBy() {
		return projectBaselinedBy;
	}

	public void setProjectBaselinedBy(String projectBaselinedBy) {
		this.projectBaselinedBy = projectBaselinedBy;
	}

	public String getProjectBaselinedDate() {
		return projectBaselinedDate;
	}

	public void setProjectBaselinedDate(String projectBaselinedDate) {
		this.projectBaselinedDate = projectBaselinedDate;
	}

	public String getProjectCreatedBy() {
		return projectCreatedBy;
	}

	public void setProjectCreatedBy(String projectCreatedBy) {
		this.projectCreatedBy = projectCreatedBy;
	}

	public String getProjectCreatedDate() {
		return projectCreatedDate;
	}

	/**
	 * Pairs with setProjectCreatedBy, but neither setter sets the other, so a mail can carry a
	 * date with an empty creator.
	 */
	public void setProjectCreatedDate(String projectCreatedDate) {
		this.projectCreatedDate = projectCreatedDate;
	}

}
