/*
 * Carries one change log entry as a plain bean, with a direct getter and setter for each String
 * field; every field is null until set and none is checked. Unlike the codeset value objects, the
 * class is not Serializable, so it cannot go where Java serialization is required.
 */
package com.brivonix.mappingmanager.vo;

/**
 * One entry of a mapping's change log (MAPPING_CHANGE_LOG): the description of the change, the
 * map version it was made on and who made it when. Dates are kept as the strings read from the
 * database.
 */
public class MappingChangedLogVo {

	private String changeLogId;
	private String mapName;
	private String mapVersion;
	/**
	 * The change text is kept as given, with no length limit or trimming applied here.
	 */
	private String changedLog;
	private String createdBy;
	private String createdDateTime;
	/**
	 * Modification is recorded by two independent pairs: lastModifyBy with lastModifyDateTime, and
	 * modifiedBy with modifiedDate. Setting one pair leaves the other unchanged, so readers must
	 * use the pair the caller filled.
	 */
	private String lastModifyBy;
	private String lastModifyDateTime;
	private String modifiedBy;
	private String modifiedDate;

	public String getChangeLogId() {
		return changeLogId;
	}

	public void setChangeLogId(String changeLogId) {
		this.changeLogId = changeLogId;
	}

	public String getMapName() {
		return mapName;
	}

	public void setMapName(String mapName) {
		this.mapName = mapName;
	}

	public String getMapVersion() {
		return mapVersion;
	}

	public void setMapVersion(String mapVersion) {
		this.mapVersion = mapVersion;
	}

	public String getChangedLog() {
		return changedLog;
	}

	public void setChangedLog(String changedLog) {
		this.changedLog = changedLog;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedDateTime() {
		return createdDateTime;
	}

	public void setCreatedDateTime(String createdDateTime) {
		this.createdDateTime = createdDateTime;
	}

	public String getLastModifyBy() {
		return lastModifyBy;
	}

	public void setLastModifyBy(String lastModifyBy) {
		this.lastModifyBy = lastModifyBy;
	}

	public String getLastModifyDateTime() {
		return lastModifyDateTime;
	}

	public void setLastModifyDateTime(String lastModifyDateTime) {
		this.lastModifyDateTime = lastModifyDateTime;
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

}
