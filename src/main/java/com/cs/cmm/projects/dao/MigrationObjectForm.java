/*
 * Carries the request data of a migration object page as a Struts form bean, with field names that
 * mirror MigrationObject. It differs in several ways: the upload arrives as a FormFile rather than
 * bytes, mapId is an int rather than a boolean, the name is not trimmed, and there are extra
 * DSN-or-IP and promote fields. Read-only getters also supply lookup lists for the page (object
 * types, environments, status types and users) by calling ApplicationUtil or LdapNameMapper each
 * time they are read. Validation is left wholly to the inherited Validator rules.
 */
package com.cs.cmm.projects.dao;

import com.cs.cmm.admin.systables.form.MigrationStatus;
import com.cs.cmm.util.MigrationEnvironment;
import com.cs.cmm.util.MigrationObjectType;
import com.brivonix.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;
import org.apache.struts.validator.ValidatorActionForm;

import unnamed.LdapNameMapper;

public class MigrationObjectForm extends ValidatorActionForm {
	private int migrationObjectId;
	/**
	 * Holds the multipart upload as a FormFile. No code here turns it into the byte array that
	 * MigrationObject stores.
	 */
	private FormFile migrationFile;
	private String migrationObjectName;
	private String migrationObjectDescription;
	private String migrationObjectType;
	private int migrationObjectTypeId;
	private String migrationObjectLiveDate;
	private String migrationObjectLiveTime;
	private String migrationObjectMigrationTime;
	private String migrationObjectMigrationDate;
	private String migrationObjectMigrationFrom;
	private String migrationObjectMigrationTo;
	private int migrationObjectMigrationFromId;
	private int migrationObjectMigrationToId;
	private String migrationObjectFromDSN;
	private String migrationObjectFromIP;
	private String migrationObjectToDSN;
	private String migrationObjectToIP;
	/**
	 * A single field for a DSN or an IP. It is independent of the four From/To DSN and IP fields,
	 * and nothing here fills them from it.
	 */
	private String migrationObjectDSNORIP;
	private String migrationObjectFileName;
	private String emails;
	/**
	 * Starts at 0, the same as the int default.
	 */
	private int hiddenmigrationObjectTypeId = 0;
	/**
	 * Starts as a fresh instance, so anything that reads or writes through getMigrationStatus
	 * finds an object rather than null.
	 */
	private MigrationStatus migrationStatus = new MigrationStatus();
	/**
	 * An int here, while MigrationObject holds mapId as a boolean. Copying between the two classes
	 * needs an explicit conversion.
	 */
	private int mapId;
	private String version;
	private String versionLabel;
	private int projectId;
	private String subjectId;
	private String mapName;
	private int mappingId;
	/**
	 * reset is not overridden in this class. The flag therefore changes only through
	 * setPromoteFlag or a new form instance, and an omitted request parameter leaves its previous
	 * value in place.
	 */
	private boolean promoteFlag = false;
	private String migrationObjectOwner;

	public String getMigrationObjectOwner() {
		return migrationObjectOwner;
	}

	public void setMigrationObjectOwner(String migrationObjectOwner) {
		this.migrationObjectOwner = migrationObjectOwner;
	}

	@Override
	public ActionErrors validate(ActionMapping mapping,
			HttpServletRequest request) {
		// Returns the parent's errors unchanged and adds no checks of its own. ValidatorActionForm
		// looks up its rules by the action mapping's path.
		return super.validate(mapping, request);
	}

	public int getHiddenmigrationObjectTypeId() {
		return hiddenmigrationObjectTypeId;
	}

	public void setHiddenmigrationObjectTypeId(int hiddenmigrationObjectTypeId) {
		this.hiddenmigrationObjectTypeId = hiddenmigrationObjectTypeId;
	}

	public FormFile getMigrationFile() {
		return migrationFile;
	}

	public void setMigrationFile(FormFile migrationFile) {
		this.migrationFile = migrationFile;
	}

	public String getMigrationObjectName() {
		return migrationObjectName;
	}

	public void setMigrationObjectName(String migrationObjectName) {
		// Stored as given, with no trim, unlike MigrationObject.setMigrationObjectName.
		this.migrationObjectName = migrationObjectName;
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

	public void setMigrationObjectMigrationDate(
			String migrationObjectMigrationDate) {
		this.migrationObjectMigrationDate = migrationObjectMigrationDate;
	}

	public String getMigrationObjectMigrationFrom() {
		return migrationObjectMigrationFrom;
	}

	public void setMigrationObjectMigrationFrom(
			String migrationObjectMigrationFrom) {
		this.migrationObjectMigrationFrom = migrationObjectMigrationFrom;
	}

	public String getMigrationObjectMigrationTo() {
		return migrationObjectMigrationTo;
	}

	public void setMigrationObjectMigrationTo(String migrationObjectMigrationTo) {
		this.migrationObjectMigrationTo = migrationObjectMigrationTo;
	}

	public String getMigrationObjectDSNORIP() {
		return migrationObjectDSNORIP;
	}

	public void setMigrationObjectDSNORIP(String migrationObjectDSNORIP) {
		this.migrationObjectDSNORIP = migrationObjectDSNORIP;
	}

	/**
	 * There is no setter, so request parameters cannot set this list. Each read calls
	 * ApplicationUtil again and keeps nothing in the form.
	 */
	public ArrayList<MigrationObjectType> getMigrationObjectTypes() {
		return ApplicationUtil.getMigrationObjectTypes();
	}

	/**
	 * Works the same way as the type list: it is read-only and fetched from ApplicationUtil on
	 * each call.
	 */
	public ArrayList<MigrationEnvironment> getMigrationEnvironments() {
		return ApplicationUtil.getMigrationEnvironments();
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

	public String getMigrationObjectFileName() {
		return migrationObjectFileName;
	}

	public void setMigrationObjectFileName(String migrationObjectFileName) {
		this.migrationObjectFileName = migrationObjectFileName;
	}

	public int getMigrationObjectId() {
		return migrationObjectId;
	}

	public void setMigrationObjectId(int migrationObjectId) {
		this.migrationObjectId = migrationObjectId;
	}

	public String getEmails() {
		return emails;
	}

	public void setEmails(String emails) {
		this.emails = emails;
	}

	/**
	 * The list elements are com.cs.cmm.util.MigrationStatus, a different type from the imported
	 * admin form MigrationStatus held by the field. The fully qualified name avoids the clash
	 * between the two.
	 */
	public ArrayList<com.cs.cmm.util.MigrationStatus> getMigrationStatusTypes() {
		return ApplicationUtil.getMigrationStatusTypes();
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

	public void setMapId(int mapId) {
		this.mapId = mapId;
	}

	public int getMapId() {
		return mapId;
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

	public String getMapName() {
		return mapName;
	}

	public void setMapName(String mapName) {
		this.mapName = mapName;
	}

	public int getMappingId() {
		return mappingId;
	}

	public void setMappingId(int mappingId) {
		this.mappingId = mappingId;
	}

	public boolean isPromoteFlag() {
		return promoteFlag;
	}

	public void setPromoteFlag(boolean promoteFlag) {
		this.promoteFlag = promoteFlag;
	}

	/**
	 * Returns the raw List from LdapNameMapper.getAllUsers on every call. The form does not cache
	 * it and has no setter for it.
	 */
	public List getAllUsers(){
		new LdapNameMapper();
		return LdapNameMapper.getAllUsers();
	}
}
