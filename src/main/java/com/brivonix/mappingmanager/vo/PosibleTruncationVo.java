/*
 * Groups a source column and a target column with their table, environment, system and length,
 * along with the map, project and subject they belong to. Each field is a private String that
 * starts as null and is reached only through its getter and setter, with no checks. Unlike the
 * other two classes in this package, it does not implement Serializable.
 */
package com.brivonix.mappingmanager.vo;

public class PosibleTruncationVo {

	/**
	 * Identifiers are held as strings, so subjectId, projectId and mapId match by text equality.
	 * "007" and "7" would be different values.
	 */
	private String subjectId;
	private String projectId;
	private String mapId;
	private String mapName;
	private String projectName;
	private String subjectName;
	/**
	 * subjectPath is stored as given. Nothing here builds it from subjectName or checks that the
	 * two agree.
	 */
	private String subjectPath;
	private String tgtTableName;
	private String tgtEnvName;
	private String tgtSysName;
	private String tgtColName;
	/**
	 * Both lengths are strings. Comparing them as text misorders numbers: "10".compareTo("9") is
	 * negative even though 10 is greater than 9, so both must be parsed before a size comparison.
	 */
	private String tgtColLength;
	private String srcTableName;
	private String srcEnvName;
	private String srcSysName;
	private String srcColName;
	private String srcColLength;
	/**
	 * mapVersion is declared last but its accessors come first. Member order has no effect on bean
	 * properties.
	 */
	private String mapVersion;

	public String getMapVersion() {
		return mapVersion;
	}

	public void setMapVersion(String mapVersion) {
		this.mapVersion = mapVersion;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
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

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getSubjectPath() {
		return subjectPath;
	}

	public void setSubjectPath(String subjectPath) {
		this.subjectPath = subjectPath;
	}

	public String getTgtTableName() {
		return tgtTableName;
	}

	public void setTgtTableName(String tgtTableName) {
		this.tgtTableName = tgtTableName;
	}

	public String getTgtEnvName() {
		return tgtEnvName;
	}

	public void setTgtEnvName(String tgtEnvName) {
		this.tgtEnvName = tgtEnvName;
	}

	public String getTgtSysName() {
		return tgtSysName;
	}

	public void setTgtSysName(String tgtSysName) {
		this.tgtSysName = tgtSysName;
	}

	public String getTgtColName() {
		return tgtColName;
	}

	public void setTgtColName(String tgtColName) {
		this.tgtColName = tgtColName;
	}

	public String getTgtColLength() {
		return tgtColLength;
	}

	public void setTgtColLength(String tgtColLength) {
		this.tgtColLength = tgtColLength;
	}

	public String getSrcTableName() {
		return srcTableName;
	}

	public void setSrcTableName(String srcTableName) {
		this.srcTableName = srcTableName;
	}

	public String getSrcEnvName() {
		return srcEnvName;
	}

	public void setSrcEnvName(String srcEnvName) {
		this.srcEnvName = srcEnvName;
	}

	public String getSrcSysName() {
		return srcSysName;
	}

	public void setSrcSysName(String srcSysName) {
		this.srcSysName = srcSysName;
	}

	public String getSrcColName() {
		return srcColName;
	}

	public void setSrcColName(String srcColName) {
		this.srcColName = srcColName;
	}

	public String getSrcColLength() {
		return srcColLength;
	}

	public void setSrcColLength(String srcColLength) {
		this.srcColLength = srcColLength;
	}

}
