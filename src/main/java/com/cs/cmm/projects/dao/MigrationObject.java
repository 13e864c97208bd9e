/*
 * Holds one migration object's data in mutable fields: identity, type as both a name and a numeric
 * id, source and target endpoints (name, id, environment, DSN, IP), live and migration dates and
 * times as strings, an uploaded file's name and bytes, a status object, mapping and project links,
 * and audit fields. Callers fill it through setters and read it back through getters. Nothing here
 * keeps a name and its paired id consistent; each is stored independently. The name setter is the
 * only one that changes its input, by trimming it. toString prints a fixed subset of the fields,
 * joined by commas.
 */
package com.cs.cmm.projects.dao;

import com.cs.cmm.admin.systables.form.MigrationStatus;

public class MigrationObject {
	/**
	 * Primitive ids such as this one default to 0 until a setter runs, so 0 can mean "not yet
	 * assigned" as well as a real value of 0.
	 */
	private int migrationObjectId;
	private String migrationObjectName;
	private String migrationObjectDescription;
	/**
	 * The type is kept twice, as this text and as migrationObjectTypeId below. No code here
	 * derives one from the other, so the caller must set both.
	 */
	private String migrationObjectType;
	private int migrationObjectTypeId;
	/**
	 * Dates and times are plain strings with no parsing or format check here, so their format is
	 * whatever the caller supplies.
	 */
	private String migrationObjectLiveTime;
	private String migrationObjectLiveDate;
	private String migrationObjectMigrationDate;
	private String migrationObjectMigrationTime;
	private String migrationObjectMigrationFrom;
	private String migrationObjectMigrationTo;
	/**
	 * These source and target ids pair with the From and To names above. They are set separately
	 * and default to 0.
	 */
	private int migrationObjectMigrationFromId;
	private int migrationObjectMigrationToId;
	private String migrationObjectEnvironmentFrom;
	private String migrationObjectEnvironmentTo;
	private String migrationObjectFromDSN;
	private String migrationObjectFromIP;
	private String migrationObjectToDSN;
	private String migrationObjectToIP;
	/**
	 * Starts as a fresh MigrationStatus, so getMigrationStatus returns an object on a new
	 * instance. It returns null only after setMigrationStatus(null).
	 */
	private MigrationStatus migrationStatus = new MigrationStatus();
	private String migrationObjectFileName;
	/**
	 * The setter stores the array reference it receives and the getter returns that same
	 * reference. Writing into the array through either side therefore changes what this object
	 * holds.
	 */
	private byte[] migrationObjectFile;
	private String emails;
	/**
	 * Defaults to 0 when never set.
	 */
	private int serverPortNumber;
	/**
	 * These three are boolean flags despite their Id names. They default to false and are read
	 * through get-prefixed getters.
	 */
	private boolean mapId;
	private boolean codesetId;
	private boolean codemapId;
	
	private String migrationobjectcreationtype;
	/**
	 * Set to 0 explicitly, the same as the int default. It is separate from migrationObjectTypeId
	 * and nothing here copies between the two.
	 */
	private int hiddenmigrationObjectTypeId=0;
	
	private int mappingId;
	private String mapName;
	private int projectId;
	/**
	 * Unlike projectId and mappingId, this id is text, so it can be null rather than 0 when unset.
	 */
	private String subjectId;
	private String version;
	private String versionLabel;
	private String migrationObjectOwner;
	private String createdBy;
	/**
	 * Audit dates are also plain strings, stored without any conversion.
	 */
	private String createdDate;
	private String modifiedBy;
	private String lastModifiedDate;
	private String projectContextPath;

	public String getMigrationObjectOwner() {
		return migrationObjectOwner;
	}

	public void setMigrationObjectOwner(String migrationObjectOwner) {
		this.migrationObjectOwner = migrationObjectOwner;
	}

	public int getHiddenmigrationObjectTypeId() {
		return hiddenmigrationObjectTypeId;
	}

	public void setHiddenmigrationObjectTypeId(int hiddenmigrationObjectTypeId) {
		this.hiddenmigrationObjectTypeId = hiddenmigrationObjectTypeId;
	}

	public String getMigrationobjectcreationtype() {
		return migrationobjectcreationtype;
	}

	public void setMigrationobjectcreationtype(String migrationobjectcreationtype) {
		this.migrationobjectcreationtype = migrationobjectcreationtype;
	}

	public boolean getCodemapId() {
		return codemapId;
	}

	public void setCodemapId(boolean codemapId) {
		this.codemapId = codemapId;
	}

	public boolean getCodesetId() {
		return codesetId;
	}

	public void setCodesetId(boolean codesetId) {
		this.codesetId = codesetId;
	}

	public boolean getMapId() {
		return mapId;
	}

	public void setMapId(boolean mapId) {
		this.mapId = mapId;
	}

	public String getProjectContextPath() {
		return projectContextPath;
	}

	public void setProjectContextPath(String projectContextPath) {
		this.projectContextPath = projectContextPath;
	}
	
	public int getServerPortNumber() {
		return serverPortNumber;
	}

	public void setServerPortNumber(int serverPortNumber) {
		this.serverPortNumber = serverPortNumber;
	}


	public String getMigrationObjectName() {
		return migrationObjectName;
	}

	public void setMigrationObjectName(String migrationObjectName) {
		// A null name stays null; any other value is stored trimmed. For example, "  Orders  " is
		// stored as "Orders". The other string setters store their input unchanged, so only the
		// name loses surrounding spaces.
		this.migrationObjectName = migrationObjectName != null ? migrationObjectName.trim() : migrationObjectName;
	}

	public String getMigrationObjectDescription() {
		return migrationObjectDescription;
	}

	public void setMigrationObjectDescription(String migrationObjectDescription) {
		this.migrationObjectDescription = migrationObjectDescription;
	}

	public String getMigrationObjectType() {
		return migrationObjectType;
	}

	public void setMigrationObjectType(String migrationObjectType) {
		this.migrationObjectType = migrationObjectType;
	}

	public String getMigrationObjectLiveDate() {
		return migrationObjectLiveDate;
	}

	public void setMigrationObjectLiveDate(String migrationObjectLiveDate) {
		this.migrationObjectLiveDate = migrationObjectLiveDate;
	}

	public String getMigrationObjectMigrationDate() {
		return migrationObjectMigrationDate;
	}

	public void setMigrationObjectMigrationDate(String migrationObjectMigrationDate) {
		this.migrationObjectMigrationDate = migrationObjectMigrationDate;
	}

	public String getMigrationObjectMigrationFrom() {
		return migrationObjectMigrationFrom;
	}

	public void setMigrationObjectMigrationFrom(String migrationObjectMigrationFrom) {
		this.migrationObjectMigrationFrom = migrationObjectMigrationFrom;
	}

	public String getMigrationObjectMigrationTo() {
		return migrationObjectMigrationTo;
	}

	public void setMigrationObjectMigrationTo(String migrationObjectMigrationTo) {
		this.migrationObjectMigrationTo = migrationObjectMigrationTo;
	}

	public String getMigrationObjectEnvironmentFrom() {
		return migrationObjectEnvironmentFrom;
	}

	public void setMigrationObjectEnvironmentFrom(
			String migrationObjectEnvironmentFrom) {
		this.migrationObjectEnvironmentFrom = migrationObjectEnvironmentFrom;
	}

	public String getMigrationObjectEnvironmentTo() {
		return migrationObjectEnvironmentTo;
	}

	public void setMigrationObjectEnvironmentTo(String migrationObjectEnvironmentTo) {
		this.migrationObjectEnvironmentTo = migrationObjectEnvironmentTo;
	}

	public int getMigrationObjectId() {
		return migrationObjectId;
	}

	public void setMigrationObjectId(int migrationObjectId) {
		this.migrationObjectId = migrationObjectId;
	}

	public String getMigrationObjectFileName() {
		return migrationObjectFileName;
	}

	public void setMigrationObjectFileName(String migrationObjectFileName) {
		this.migrationObjectFileName = migrationObjectFileName;
	}

	public byte[] getMigrationObjectFile() {
		return migrationObjectFile;
	}

	public void setMigrationObjectFile(byte[] migrationObjectFile) {
		this.migrationObjectFile = migrationObjectFile;
	}

	public int getMigrationObjectTypeId() {
		return migrationObjectTypeId;
	}

	public void setMigrationObjectTypeId(int migrationObjectTypeId) {
		this.migrationObjectTypeId = migrationObjectTypeId;
	}

	public int getMigrationObjectMigrationFromId() {
		return migrationObjectMigrationFromId;
	}

	public void setMigrationObjectMigrationFromId(
			int migrationObjectMigrationFromId) {
		this.migrationObjectMigrationFromId = migrationObjectMigrationFromId;
	}

	public int getMigrationObjectMigrationToId() {
		return migrationObjectMigrationToId;
	}

	public void setMigrationObjectMigrationToId(int migrationObjectMigrationToId) {
		this.migrationObjectMigrationToId = migrationObjectMigrationToId;
	}

	@Override
	public String toString()
	{
		// Null fields appear as the text "null" through string concatenation. The output leaves
		// out the time fields, status, file bytes, emails, port, flags, and the mapping, project,
		// version and audit fields. A new field added to the class will not show here unless it is
		// appended.
		return "MigrationObjectId: "+migrationObjectId
				+ ",MigrationObjectName: "+migrationObjectName
				+ ",MigrationObjectDescription: "+migrationObjectDescription
				+ ",MigrationObjectType: "+migrationObjectType
				+ ",MigrationObjectTypeId: "+migrationObjectTypeId
				+ ",MigrationObjectLiveDate: "+migrationObjectLiveDate
				+ ",MigrationObjectMigrationDate: "+migrationObjectMigrationDate
				+ ",MigrationObjectMigrationFrom: "+migrationObjectMigrationFrom
				+ ",MigrationObjectMigrationTo: "+migrationObjectMigrationTo
				+ ",MigrationObjectMigrationFromId: "+migrationObjectMigrationFromId
				+ ",MigrationObjectMigrationToId: "+migrationObjectMigrationToId
				+ ",MigrationObjectEnvironmentFrom: "+migrationObjectEnvironmentFrom
				+ ",MigrationObjectEnvironmentTo: "+migrationObjectEnvironmentTo
				+ ",MigrationObjectFromDSN: "+migrationObjectFromDSN
				+ ",MigrationObjectFromIP: "+migrationObjectFromIP
				+ ",MigrationObjectToDSN: "+migrationObjectToDSN
				+ ",MigrationObjectToIP: "+migrationObjectToIP
				+ ",MigrationObjectFileName: "+migrationObjectFileName;
	}

	public String getEmails() {
		return emails;
	}

	public void setEmails(String emails) {
		this.emails = emails;
	}

	public String getMigrationObjectFromDSN() {
		return migrationObjectFromDSN;
	}

	public void setMigrationObjectFromDSN(String migrationObjectFromDSN) {
		this.migrationObjectFromDSN = migrationObjectFromDSN;
	}

	public String getMigrationObjectFromIP() {
		return migrationObjectFromIP;
	}

	public void setMigrationObjectFromIP(String migrationObjectFromIP) {
		this.migrationObjectFromIP = migrationObjectFromIP;
	}

	public String getMigrationObjectToDSN() {
		return migrationObjectToDSN;
	}

	public void setMigrationObjectToDSN(String migrationObjectToDSN) {
		this.migrationObjectToDSN = migrationObjectToDSN;
	}

	public String getMigrationObjectToIP() {
		return migrationObjectToIP;
	}

	public void setMigrationObjectToIP(String migrationObjectToIP) {
		this.migrationObjectToIP = migrationObjectToIP;
	}

	public String getMigrationObjectLiveTime() {
		return migrationObjectLiveTime;
	}

	public void setMigrationObjectLiveTime(String migrationObjectLiveTime) {
		this.migrationObjectLiveTime = migrationObjectLiveTime;
	}

	public String getMigrationObjectMigrationTime() {
		return migrationObjectMigrationTime;
	}

	public void setMigrationObjectMigrationTime(
			String migrationObjectMigrationTime) {
		this.migrationObjectMigrationTime = migrationObjectMigrationTime;
	}

	public MigrationStatus getMigrationStatus() {
		return migrationStatus;
	}

	public void setMigrationStatus(MigrationStatus migrationStatus) {
		this.migrationStatus = migrationStatus;
	}

	public int getMappingId() {
		return mappingId;
	}

	public void setMappingId(int mappingId) {
		this.mappingId = mappingId;
	}

	public String getMapName() {
		return mapName;
	}

	public void setMapName(String mapName) {
		this.mapName = mapName;
	}

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersionLabel() {
		return versionLabel;
	}

	public void setVersionLabel(String versionLabel) {
		this.versionLabel = versionLabel;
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

	public String getLastModifiedDate() {
		return lastModifiedDate;
	}

	public void setLastModifiedDate(String lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}
}
