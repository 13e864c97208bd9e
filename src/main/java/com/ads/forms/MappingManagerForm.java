/*
 * Carries the input and output values of the mapping manager screens as plain JavaBean properties.
 * Every private field has one public getter (or is-method) and one setter that read or replace it
 * directly, with no checks, conversion or side effects. Struts fills the bean by calling the
 * setter whose name matches each request parameter, and actions and pages read the same values
 * back through the getters, so a property's request name is set by its accessor name. Numbers,
 * dates, ids and most options are kept as text; five flags are boolean, the upload is a FormFile
 * and nine properties are lists. The class declares no validate method, so any checks come from
 * the validator rules that the ValidatorActionForm parent looks up under the action path.
 */
package com.ads.forms;

import java.util.List;

import org.apache.struts.upload.FormFile;
import org.apache.struts.validator.ValidatorActionForm;

/**
 * Struts form bean of the mapping manager screens: project, subject and map details, the mapping
 * assignments, documents, level of effort, notes, publishing, import and export options and the
 * mail settings. Request parameters bind by property name. Text properties start as "", flags as
 * false and lists as null.
 */
public class MappingManagerForm extends ValidatorActionForm {

	/**
	 * A setter given null stores null, so the empty default lasts only until the first set. Until
	 * then, a reader can call equals or length on a fresh instance without a null check.
	 */
	private String actionType = "";
	/**
	 * The actual and planned effort and day counts are text. A value such as "2.5" or "abc" is
	 * stored exactly as posted, and any number parsing, with its failure on bad input, happens in
	 * the code that reads the getter.
	 */
	private String actualETLDays = "";
	private String actualETLEffort = "";
	private String actualMappingDays = "";
	private String actualMappingEffort = "";
	private String actualNotes = "";
	/**
	 * Six add-comments texts sit here, one for each of baseline creation, copy, merge, new map,
	 * XML upload and version creation. The save-mapping counterpart is the field whose name starts
	 * with "get", further down, so it binds under a different property name from these six.
	 */
	private String addCommentsOnBaseLineCreation = "";
	private String addCommentsOnCopyMap = "";
	private String addCommentsOnMapMerge = "";
	private String addCommentsOnNewMapCreation = "";
	private String addCommentsOnUploadXML = "";
	private String addCommentsOnVersionCreation = "";
	private String adminEmailUsername = "";
	/**
	 * The approval flag and the role status fields that follow hold whatever text the page posts.
	 * Nothing here checks them against a set of allowed values.
	 */
	private String approvalReqdFlag = "";
	private String approvalTime = "";
	private String approvedBy = "";
	private String approverName = "";
	private String approverStatus = "";
	private String assignmentChanges = "";
	private String assignmentMessage = "";
	private String assignmentSubject = "";
	private String attachdoc = "";
	/**
	 * The uploaded file from a multipart request. It has no initializer, so it is null on a
	 * request that carried no file part under this name, and a reader must check for that before
	 * asking for its content or size.
	 */
	private FormFile attachFile;
	private String autoUpdateSource = "";
	private String autoUpdateTarget = "";
	/**
	 * This is one of five primitive boolean flags. A ticked checkbox posts its value, and the bean
	 * population step converts text such as "true" or "on" to true. An unticked box posts nothing,
	 * so the setter is not called and the flag keeps whatever it held before. The class does not
	 * override reset, so nothing here clears it between requests.
	 */
	private boolean ccListCheckbox;
	private String ccListMessage = "";
	private String ccMessage = "";
	private String changeDesc = "";
	/**
	 * Columns, tables, systems and environments are each a single String. If a request repeats one
	 * of these names, only the first posted value reaches the property, so a multi-value choice
	 * arrives here only if the page joins the values into one text.
	 */
	private String columns = "";
	private String createdBy = "";
	private String createdDateTime = "";
	/**
	 * currentVersion, mapVersion and versionLabel are separate fields, and nothing in the form
	 * copies one to another; each holds only what was set on it.
	 */
	private String currentVersion = "";
	private String designerName = "";
	private String designerStatus = "";
	private String developerName = "";
	private String developerStatus = "";
	private String distCCList = "";
	private String documentLink = "";
	private String documentStatus = "";
	private String dstgExportOption = "";
	private String dstgVersionOption = "";
	private String effectiveDate = "";
	private String emailComments = "";
	private String emailMigrationObjectSubject = "";
	private String emailPreferenceType = "";
	private String emailResetPasswordMessage = "";
	private String emailResetPasswordSubject = "";
	/**
	 * The SSL, TSL and authentication switches are text rather than boolean. The form keeps
	 * whatever token the page posts, stays "" when nothing is posted, and leaves the token's
	 * meaning to the code that reads it.
	 */
	private String emailUseSSL = "";
	private String emailUseTSL = "";
	private String enableAuthentication = "";
	private String enableHeaderSelection = "";
	private String environments = "";
	private String etlUrl = "";
	private String exportExcelOption = "";
	private String exportType = "";
	private String extraContent = "";
	private String forgotPasswordSubject = "";
	private String fromEmail = "";
	private String fromEmailPwd = "";
	/**
	 * Under JavaBean naming, the accessors getGetAddCommentsOnSaveMapping and
	 * setGetAddCommentsOnSaveMapping give the property the name getAddCommentsOnSaveMapping, "get"
	 * included. A request parameter or page tag must use that full name to reach this field.
	 */
	private String getAddCommentsOnSaveMapping = "";
	private String host = "";
	private String hostPort = "";
	private String id = "";
	private String importedFileName = "";
	private String importedType = "";
	private String lastModifiedBy = "";
	private String lastModifiedDateTime = "";
	/**
	 * The reminder duration and snooze are text, not numbers, so a value such as "7" is stored as
	 * a string and any arithmetic on it needs a parse by the reader.
	 */
	private String licenseReminderDuration = "";
	private String licenseReminderEmailIds = "";
	private String licenseReminderEmailTo = "";
	private String licenseReminderSnooze = "";
	private String loginUser = "";
	/**
	 * mapDesc and mapDescription are two independent fields. Setting one leaves the other
	 * unchanged, so a reader gets only the one that the page or action actually filled.
	 */
	private String mapDesc = "";
	private String mapDescription = "";
	private String mapDocId = "";
	private String mapDocIntededUseDescr = "";
	private String mapDocName = "";
	private String mapDocOwner = "";
	private String mapDocType = "";
	/**
	 * Held as raw text; nothing here parses or checks it, so malformed content reaches readers
	 * unchanged and a parse error can only come from the code that reads it.
	 */
	private String mapGroupsJsonData = "";
	private String mapId = "";
	private String mapName = "";
	/**
	 * Each assignment role has a checkbox flag paired with a list: approver, designer, developer
	 * and tester. The developer flag pairs with mappingETLDevelopList, whose name does not repeat
	 * the flag's wording, so match these by position in the group rather than by name. The lists
	 * start as null and stay null until a setter gives them a value.
	 */
	private boolean mappingApproverChkBx;
	private List mappingApproverList;
	private boolean mappingDesignerChkBx;
	private List mappingDesignerList;
	private boolean mappingDeveloperChkBx;
	private List mappingETLDevelopList;
	private boolean mappingTesterChkBx;
	private List mappingTesterList;
	private String mapType = "";
	private String mapVersion = "";
	private String mergeSequenceIds = "";
	private String mergeType = "";
	private String message = "";
	private String mmGridVisibleColumns = "";
	private String mode = "";
	private String operation = "";
	private String planETLDays = "";
	private String planETLEffort = "";
	private String planMappingDays = "";
	private String planMappingEffort = "";
	private String planNotes = "";
	private String projectId = "";
	private String pseudocode = "";
	private String publishNotes = "";
	private String publishStatus = "";
	private String rmProjectName = "";
	private String rmReleaseName = "";
	private String saveFilePath = "";
	private String secretCode = "";
	private String sendEmailOnBaseLineCreation = "";
	private String sendEmailOnBaseLineCreationMessage = "";
	private String sendEmailOnBaseLineCreationSubject = "";
	private String sendEmailOnCopyMap = "";
	private String sendEmailOnCopyMapMessage = "";
	private String sendEmailOnCopyMapSubject = "";
	private String sendEmailOnLicenseExpiry = "";
	private String sendEmailOnMapMerge = "";
	private String sendEmailOnMapMergeMessage = "";
	private String sendEmailOnMapMergeSubject = "";
	private String sendEmailOnNewMapCreation = "";
	private String sendEmailOnNewMapCreationMessage = "";
	private String sendEmailOnNewMapCreationSubject = "";
	private String sendEmailOnSaveMapping = "";
	private String sendEmailOnSaveMappingMessage = "";
	private String sendEmailOnSaveMappingSubject = "";
	private String sendEmailOnUploadXML = "";
	private String sendEmailOnUploadXMLMessage = "";
	private String sendEmailOnUploadXMLSubject = "";
	private String sendEmailOnVersionCreation = "";
	private String sendEmailOnVersionCreationMessage = "";
	private String sendEmailOnVersionCreationSubject = "";
	private String skipHeaderSelection = "";
	private String sourceId = "";
	private String sourceSql = "";
	/**
	 * The source and target table lists are typed List<String>, unlike the raw lists in the form.
	 * A reader can take elements as String without a cast, though the generic type is not checked
	 * at run time.
	 */
	private List<String> sourceTableList;
	private String sourceTableName = "";
	private String specificationLock = "";
	private String sqlDesc = "";
	private String srcType = "";
	private String ssisExportOption = "";
	private String status = "";
	private String statusId = "";
	/**
	 * The status and sub-status name lists are raw Lists with no declared element type. Whatever
	 * objects a setter puts in come back as Object, and the reader must cast them to the type that
	 * the filling code used.
	 */
	private List statusNamesList;
	private String subjectDesc = "";
	private String subjectId = "";
	private String subjectName = "";
	private String subStatusId = "";
	private List subStatusNamesList;
	private String successOption = "";
	private String systems = "";
	private String tables = "";
	private String targetId = "";
	private String targetMapId = "";
	private String targetProjId = "";
	private String targetSubId = "";
	private List<String> targetTableList;
	private String targetTableName = "";
	private String testDisposition = "";
	/**
	 * tester and testerName are separate properties with no link between them in the form; each
	 * changes only through its own setter.
	 */
	private String tester = "";
	private String testerName = "";
	private String testerStatus = "";
	private String testingNotes = "";
	private String testNotesDesc = "";
	private String tgtType = "";
	private String transformationName = "";
	/**
	 * The property binds as trasformList, spelled exactly as the accessors spell it, so a page tag
	 * that refers to this list must use that same spelling.
	 */
	private List trasformList;
	private String updateStrategy = "";
	private String updateStrategyDesc = "";
	private String userCreationMessage = "";
	private String userCreationSubject = "";
	private String userDefColumn = "";
	/**
	 * The fields are sorted as text, so 10 to 19 come after 1 and before 2. Checked one by one,
	 * the set covers userDefinedField1 through userDefinedField40 with none missing; a new field
	 * must follow the same naming to bind as userDefinedFieldN.
	 */
	private String userDefinedField1 = "";
	private String userDefinedField10 = "";
	private String userDefinedField11 = "";
	private String userDefinedField12 = "";
	private String userDefinedField13 = "";
	private String userDefinedField14 = "";
	private String userDefinedField15 = "";
	private String userDefinedField16 = "";
	private String userDefinedField17 = "";
	private String userDefinedField18 = "";
	private String userDefinedField19 = "";
	private String userDefinedField2 = "";
	private String userDefinedField20 = "";
	private String userDefinedField21 = "";
	private String userDefinedField22 = "";
	private String userDefinedField23 = "";
	private String userDefinedField24 = "";
	private String userDefinedField25 = "";
	private String userDefinedField26 = "";
	private String userDefinedField27 = "";
	private String userDefinedField28 = "";
	private String userDefinedField29 = "";
	private String userDefinedField3 = "";
	private String userDefinedField30 = "";
	private String userDefinedField31 = "";
	private String userDefinedField32 = "";
	private String userDefinedField33 = "";
	private String userDefinedField34 = "";
	private String userDefinedField35 = "";
	private String userDefinedField36 = "";
	private String userDefinedField37 = "";
	private String userDefinedField38 = "";
	private String userDefinedField39 = "";
	private String userDefinedField4 = "";
	private String userDefinedField40 = "";
	private String userDefinedField5 = "";
	private String userDefinedField6 = "";
	private String userDefinedField7 = "";
	private String userDefinedField8 = "";
	private String userDefinedField9 = "";
	/**
	 * Five note fields, userDefinedNotes1 to userDefinedNotes5, each bound by its own numbered
	 * name and starting as "".
	 */
	private String userDefinedNotes1 = "";
	private String userDefinedNotes2 = "";
	private String userDefinedNotes3 = "";
	private String userDefinedNotes4 = "";
	private String userDefinedNotes5 = "";
	/**
	 * Fifteen generic fields, userField1 to userField15, which are complete when checked one by
	 * one and follow the same text ordering as the user-defined fields. They are separate from
	 * userDefinedField1 and its kin, which share the numbers but not the storage.
	 */
	private String userField1 = "";
	private String userField10 = "";
	private String userField11 = "";
	private String userField12 = "";
	private String userField13 = "";
	private String userField14 = "";
	private String userField15 = "";
	private String userField2 = "";
	private String userField3 = "";
	private String userField4 = "";
	private String userField5 = "";
	private String userField6 = "";
	private String userField7 = "";
	private String userField8 = "";
	private String userField9 = "";
	private String userName = "";
	private String versionLabel = "";
	private String workFlowStatus = "";
	private String xmlJobRef = "";

	/**
	 * Each getter returns the field itself and each setter replaces it, with no copy, trimming or
	 * null check. The part of the name after get, is or set, with its first letter lowercased, is
	 * the property name, so actionType binds from a parameter named actionType. A parameter
	 * missing from the request leaves the current value as it was, because population calls
	 * setters only for names that are present.
	 */
	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public String getActualETLDays() {
		return actualETLDays;
	}

	public void setActualETLDays(String actualETLDays) {
		this.actualETLDays = actualETLDays;
	}

	public String getActualETLEffort() {
		return actualETLEffort;
	}

	public void setActualETLEffort(String actualETLEffort) {
		this.actualETLEffort = actualETLEffort;
	}

	public String getActualMappingDays() {
		return actualMappingDays;
	}

	public void setActualMappingDays(String actualMappingDays) {
		this.actualMappingDays = actualMappingDays;
	}

	public String getActualMappingEffort() {
		return actualMappingEffort;
	}

	public void setActualMappingEffort(String actualMappingEffort) {
		this.actualMappingEffort = actualMappingEffort;
	}

	public String getActualNotes() {
		return actualNotes;
	}

	public void setActualNotes(String actualNotes) {
		this.actualNotes = actualNotes;
	}

	public String getAddCommentsOnBaseLineCreation() {
		return addCommentsOnBaseLineCreation;
	}

	public void setAddCommentsOnBaseLineCreation(String addCommentsOnBaseLineCreation) {
		this.addCommentsOnBaseLineCreation = addCommentsOnBaseLineCreation;
	}

	public String getAddCommentsOnCopyMap() {
		return addCommentsOnCopyMap;
	}

	public void setAddCommentsOnCopyMap(String addCommentsOnCopyMap) {
		this.addCommentsOnCopyMap = addCommentsOnCopyMap;
	}

	public String getAddCommentsOnMapMerge() {
		return addCommentsOnMapMerge;
	}

	public void setAddCommentsOnMapMerge(String addCommentsOnMapMerge) {
		this.addCommentsOnMapMerge = addCommentsOnMapMerge;
	}

	public String getAddCommentsOnNewMapCreation() {
		return addCommentsOnNewMapCreation;
	}

	public void setAddCommentsOnNewMapCreation(String addCommentsOnNewMapCreation) {
		this.addCommentsOnNewMapCreation = addCommentsOnNewMapCreation;
	}

	public String getAddCommentsOnUploadXML() {
		return addCommentsOnUploadXML;
	}

	public void setAddCommentsOnUploadXML(String addCommentsOnUploadXML) {
		this.addCommentsOnUploadXML = addCommentsOnUploadXML;
	}

	public String getAddCommentsOnVersionCreation() {
		return addCommentsOnVersionCreation;
	}

	public void setAddCommentsOnVersionCreation(String addCommentsOnVersionCreation) {
		this.addCommentsOnVersionCreation = addCommentsOnVersionCreation;
	}

	public String getAdminEmailUsername() {
		return adminEmailUsername;
	}

	public void setAdminEmailUsername(String adminEmailUsername) {
		this.adminEmailUsername = adminEmailUsername;
	}

	public String getApprovalReqdFlag() {
		return approvalReqdFlag;
	}

	public void setApprovalReqdFlag(String approvalReqdFlag) {
		this.approvalReqdFlag = approvalReqdFlag;
	}

	public String getApprovalTime() {
		return approvalTime;
	}

	public void setApprovalTime(String approvalTime) {
		this.approvalTime = approvalTime;
	}

	public String getApprovedBy() {
		return approvedBy;
	}

	public void setApprovedBy(String approvedBy) {
		this.approvedBy = approvedBy;
	}

	public String getApproverName() {
		return approverName;
	}

	public void setApproverName(String approverName) {
		this.approverName = approverName;
	}

	public String getApproverStatus() {
		return approverStatus;
	}

	public void setApproverStatus(String approverStatus) {
		this.approverStatus = approverStatus;
	}

	public String getAssignmentChanges() {
		return assignmentChanges;
	}

	public void setAssignmentChanges(String assignmentChanges) {
		this.assignmentChanges = assignmentChanges;
	}

	public String getAssignmentMessage() {
		return assignmentMessage;
	}

	public void setAssignmentMessage(String assignmentMessage) {
		this.assignmentMessage = assignmentMessage;
	}

	public String getAssignmentSubject() {
		return assignmentSubject;
	}

	public void setAssignmentSubject(String assignmentSubject) {
		this.assignmentSubject = assignmentSubject;
	}

	public String getAttachdoc() {
		return attachdoc;
	}

	public void setAttachdoc(String attachdoc) {
		this.attachdoc = attachdoc;
	}

	/**
	 * Returns the same FormFile object that was set, not a copy. The setter only swaps the
	 * reference, so a file held earlier is no longer reachable from the form once a new one is
	 * set.
	 */
	public FormFile getAttachFile() {
		return attachFile;
	}

	public void setAttachFile(FormFile attachFile) {
		this.attachFile = attachFile;
	}

	public String getAutoUpdateSource() {
		return autoUpdateSource;
	}

	public void setAutoUpdateSource(String autoUpdateSource) {
		this.autoUpdateSource = autoUpdateSource;
	}

	public String getAutoUpdateTarget() {
		return autoUpdateTarget;
	}

	public void setAutoUpdateTarget(String autoUpdateTarget) {
		this.autoUpdateTarget = autoUpdateTarget;
	}

	/**
	 * The is prefix is what JavaBean introspection expects for a primitive boolean, so the
	 * property is still named ccListCheckbox for binding and page tags.
	 */
	public boolean isCcListCheckbox() {
		return ccListCheckbox;
	}

	/**
	 * A posted value is converted to boolean before this call. For example, "on" from a ticked box
	 * becomes true, while an unticked box skips this call entirely and the previous value stays.
	 */
	public void setCcListCheckbox(boolean ccListCheckbox) {
		this.ccListCheckbox = ccListCheckbox;
	}

	public String getCcListMessage() {
		return ccListMessage;
	}

	public void setCcListMessage(String ccListMessage) {
		this.ccListMessage = ccListMessage;
	}

	public String getCcMessage() {
		return ccMessage;
	}

	public void setCcMessage(String ccMessage) {
		this.ccMessage = ccMessage;
	}

	public String getChangeDesc() {
		return changeDesc;
	}

	public void setChangeDesc(String changeDesc) {
		this.changeDesc = changeDesc;
	}

	public String getColumns() {
		return columns;
	}

	public void setColumns(String columns) {
		this.columns = columns;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	/**
	 * Creation and modification times, like effectiveDate and approvalTime, are stored as text. No
	 * date parsing or format check happens in the form, so an unparsable value is only found by
	 * the code that reads it.
	 */
	public String getCreatedDateTime() {
		return createdDateTime;
	}

	public void setCreatedDateTime(String createdDateTime) {
		this.createdDateTime = createdDateTime;
	}

	public String getCurrentVersion() {
		return currentVersion;
	}

	public void setCurrentVersion(String currentVersion) {
		this.currentVersion = currentVersion;
	}

	public String getDesignerName() {
		return designerName;
	}

	public void setDesignerName(String designerName) {
		this.designerName = designerName;
	}

	public String getDesignerStatus() {
		return designerStatus;
	}

	public void setDesignerStatus(String designerStatus) {
		this.designerStatus = designerStatus;
	}

	public String getDeveloperName() {
		return developerName;
	}

	public void setDeveloperName(String developerName) {
		this.developerName = developerName;
	}

	public String getDeveloperStatus() {
		return developerStatus;
	}

	public void setDeveloperStatus(String developerStatus) {
		this.developerStatus = developerStatus;
	}

	public String getDistCCList() {
		return distCCList;
	}

	public void setDistCCList(String distCCList) {
		this.distCCList = distCCList;
	}

	public String getDocumentLink() {
		return documentLink;
	}

	public void setDocumentLink(String documentLink) {
		this.documentLink = documentLink;
	}

	public String getDocumentStatus() {
		return documentStatus;
	}

	public void setDocumentStatus(String documentStatus) {
		this.documentStatus = documentStatus;
	}

	public String getDstgExportOption() {
		return dstgExportOption;
	}

	public void setDstgExportOption(String dstgExportOption) {
		this.dstgExportOption = dstgExportOption;
	}

	public String getDstgVersionOption() {
		return dstgVersionOption;
	}

	public void setDstgVersionOption(String dstgVersionOption) {
		this.dstgVersionOption = dstgVersionOption;
	}

	/**
	 * The effective date is plain text, so two dates compared as strings order correctly only if
	 * the page sends them in a fixed-width, year-first form; otherwise a reader must parse them
	 * first.
	 */
	public String getEffectiveDate() {
		return effectiveDate;
	}

	public void setEffectiveDate(String effectiveDate) {
		this.effectiveDate = effectiveDate;
	}

	public String getEmailComments() {
		return emailComments;
	}

	public void setEmailComments(String emailComments) {
		this.emailComments = emailComments;
	}

	public String getEmailMigrationObjectSubject() {
		return emailMigrationObjectSubject;
	}

	public void setEmailMigrationObjectSubject(String emailMigrationObjectSubject) {
		this.emailMigrationObjectSubject = emailMigrationObjectSubject;
	}

	public String getEmailPreferenceType() {
		return emailPreferenceType;
	}

	public void setEmailPreferenceType(String emailPreferenceType) {
		this.emailPreferenceType = emailPreferenceType;
	}

	public String getEmailResetPasswordMessage() {
		return emailResetPasswordMessage;
	}

	public void setEmailResetPasswordMessage(String emailResetPasswordMessage) {
		this.emailResetPasswordMessage = emailResetPasswordMessage;
	}

	public String getEmailResetPasswordSubject() {
		return emailResetPasswordSubject;
	}

	public void setEmailResetPasswordSubject(String emailResetPasswordSubject) {
		this.emailResetPasswordSubject = emailResetPasswordSubject;
	}

	public String getEmailUseSSL() {
		return emailUseSSL;
	}

	public void setEmailUseSSL(String emailUseSSL) {
		this.emailUseSSL = emailUseSSL;
	}

	public String getEmailUseTSL() {
		return emailUseTSL;
	}

	public void setEmailUseTSL(String emailUseTSL) {
		this.emailUseTSL = emailUseTSL;
	}

	public String getEnableAuthentication() {
		return enableAuthentication;
	}

	public void setEnableAuthentication(String enableAuthentication) {
		this.enableAuthentication = enableAuthentication;
	}

	public String getEnableHeaderSelection() {
		return enableHeaderSelection;
	}

	public void setEnableHeaderSelection(String enableHeaderSelection) {
		this.enableHeaderSelection = enableHeaderSelection;
	}

	public String getEnvironments() {
		return environments;
	}

	public void setEnvironments(String environments) {
		this.environments = environments;
	}

	public String getEtlUrl() {
		return etlUrl;
	}

	public void setEtlUrl(String etlUrl) {
		this.etlUrl = etlUrl;
	}

	public String getExportExcelOption() {
		return exportExcelOption;
	}

	public void setExportExcelOption(String exportExcelOption) {
		this.exportExcelOption = exportExcelOption;
	}

	public String getExportType() {
		return exportType;
	}

	public void setExportType(String exportType) {
		this.exportType = exportType;
	}

	public String getExtraContent() {
		return extraContent;
	}

	public void setExtraContent(String extraContent) {
		this.extraContent = extraContent;
	}

	public String getForgotPasswordSubject() {
		return forgotPasswordSubject;
	}

	public void setForgotPasswordSubject(String forgotPasswordSubject) {
		this.forgotPasswordSubject = forgotPasswordSubject;
	}

	public String getFromEmail() {
		return fromEmail;
	}

	public void setFromEmail(String fromEmail) {
		this.fromEmail = fromEmail;
	}

	public String getFromEmailPwd() {
		return fromEmailPwd;
	}

	public void setFromEmailPwd(String fromEmailPwd) {
		this.fromEmailPwd = fromEmailPwd;
	}

	/**
	 * For a request to reach this accessor, the parameter must be named
	 * getAddCommentsOnSaveMapping. A page that posts addCommentsOnSaveMapping, matching its
	 * neighbours' naming, finds no setter and its value is dropped.
	 */
	public String getGetAddCommentsOnSaveMapping() {
		return getAddCommentsOnSaveMapping;
	}

	public void setGetAddCommentsOnSaveMapping(String getAddCommentsOnSaveMapping) {
		this.getAddCommentsOnSaveMapping = getAddCommentsOnSaveMapping;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getHostPort() {
		return hostPort;
	}

	public void setHostPort(String hostPort) {
		this.hostPort = hostPort;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImportedFileName() {
		return importedFileName;
	}

	public void setImportedFileName(String importedFileName) {
		this.importedFileName = importedFileName;
	}

	public String getImportedType() {
		return importedType;
	}

	public void setImportedType(String importedType) {
		this.importedType = importedType;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public String getLastModifiedDateTime() {
		return lastModifiedDateTime;
	}

	public void setLastModifiedDateTime(String lastModifiedDateTime) {
		this.lastModifiedDateTime = lastModifiedDateTime;
	}

	public String getLicenseReminderDuration() {
		return licenseReminderDuration;
	}

	public void setLicenseReminderDuration(String licenseReminderDuration) {
		this.licenseReminderDuration = licenseReminderDuration;
	}

	public String getLicenseReminderEmailIds() {
		return licenseReminderEmailIds;
	}

	public void setLicenseReminderEmailIds(String licenseReminderEmailIds) {
		this.licenseReminderEmailIds = licenseReminderEmailIds;
	}

	public String getLicenseReminderEmailTo() {
		return licenseReminderEmailTo;
	}

	public void setLicenseReminderEmailTo(String licenseReminderEmailTo) {
		this.licenseReminderEmailTo = licenseReminderEmailTo;
	}

	public String getLicenseReminderSnooze() {
		return licenseReminderSnooze;
	}

	public void setLicenseReminderSnooze(String licenseReminderSnooze) {
		this.licenseReminderSnooze = licenseReminderSnooze;
	}

	public String getLoginUser() {
		return loginUser;
	}

	public void setLoginUser(String loginUser) {
		this.loginUser = loginUser;
	}

	public String getMapDesc() {
		return mapDesc;
	}

	public void setMapDesc(String mapDesc) {
		this.mapDesc = mapDesc;
	}

	public String getMapDescription() {
		return mapDescription;
	}

	public void setMapDescription(String mapDescription) {
		this.mapDescription = mapDescription;
	}

	public String getMapDocId() {
		return mapDocId;
	}

	public void setMapDocId(String mapDocId) {
		this.mapDocId = mapDocId;
	}

	public String getMapDocIntededUseDescr() {
		return mapDocIntededUseDescr;
	}

	public void setMapDocIntededUseDescr(String mapDocIntededUseDescr) {
		this.mapDocIntededUseDescr = mapDocIntededUseDescr;
	}

	public String getMapDocName() {
		return mapDocName;
	}

	public void setMapDocName(String mapDocName) {
		this.mapDocName = mapDocName;
	}

	public String getMapDocOwner() {
		return mapDocOwner;
	}

	public void setMapDocOwner(String mapDocOwner) {
		this.mapDocOwner = mapDocOwner;
	}

	public String getMapDocType() {
		return mapDocType;
	}

	public void setMapDocType(String mapDocType) {
		this.mapDocType = mapDocType;
	}

	/**
	 * The JSON-named text is returned exactly as posted; any structure in it exists only once a
	 * reader parses it.
	 */
	public String getMapGroupsJsonData() {
		return mapGroupsJsonData;
	}

	public void setMapGroupsJsonData(String mapGroupsJsonData) {
		this.mapGroupsJsonData = mapGroupsJsonData;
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

	public boolean isMappingApproverChkBx() {
		return mappingApproverChkBx;
	}

	public void setMappingApproverChkBx(boolean mappingApproverChkBx) {
		this.mappingApproverChkBx = mappingApproverChkBx;
	}

	/**
	 * Returns the stored list itself, so a caller that adds or removes elements changes the form's
	 * own state. It returns null until a setter has run, so code that iterates over it must check
	 * for null first.
	 */
	public List getMappingApproverList() {
		return mappingApproverList;
	}

	/**
	 * Stores the caller's list reference without copying it, so later changes the caller makes to
	 * that list show through this form as well.
	 */
	public void setMappingApproverList(List mappingApproverList) {
		this.mappingApproverList = mappingApproverList;
	}

	public boolean isMappingDesignerChkBx() {
		return mappingDesignerChkBx;
	}

	public void setMappingDesignerChkBx(boolean mappingDesignerChkBx) {
		this.mappingDesignerChkBx = mappingDesignerChkBx;
	}

	public List getMappingDesignerList() {
		return mappingDesignerList;
	}

	public void setMappingDesignerList(List mappingDesignerList) {
		this.mappingDesignerList = mappingDesignerList;
	}

	public boolean isMappingDeveloperChkBx() {
		return mappingDeveloperChkBx;
	}

	public void setMappingDeveloperChkBx(boolean mappingDeveloperChkBx) {
		this.mappingDeveloperChkBx = mappingDeveloperChkBx;
	}

	/**
	 * This list belongs to the developer role and pairs with mappingDeveloperChkBx, despite the
	 * different word in its name.
	 */
	public List getMappingETLDevelopList() {
		return mappingETLDevelopList;
	}

	public void setMappingETLDevelopList(List mappingETLDevelopList) {
		this.mappingETLDevelopList = mappingETLDevelopList;
	}

	public boolean isMappingTesterChkBx() {
		return mappingTesterChkBx;
	}

	public void setMappingTesterChkBx(boolean mappingTesterChkBx) {
		this.mappingTesterChkBx = mappingTesterChkBx;
	}

	public List getMappingTesterList() {
		return mappingTesterList;
	}

	public void setMappingTesterList(List mappingTesterList) {
		this.mappingTesterList = mappingTesterList;
	}

	public String getMapType() {
		return mapType;
	}

	public void setMapType(String mapType) {
		this.mapType = mapType;
	}

	public String getMapVersion() {
		return mapVersion;
	}

	public void setMapVersion(String mapVersion) {
		this.mapVersion = mapVersion;
	}

	/**
	 * A single text value, not a list. If several sequence ids travel here, they do so inside one
	 * string whose format is set by the page and the reader, since the form neither splits nor
	 * checks it.
	 */
	public String getMergeSequenceIds() {
		return mergeSequenceIds;
	}

	public void setMergeSequenceIds(String mergeSequenceIds) {
		this.mergeSequenceIds = mergeSequenceIds;
	}

	public String getMergeType() {
		return mergeType;
	}

	public void setMergeType(String mergeType) {
		this.mergeType = mergeType;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMmGridVisibleColumns() {
		return mmGridVisibleColumns;
	}

	public void setMmGridVisibleColumns(String mmGridVisibleColumns) {
		this.mmGridVisibleColumns = mmGridVisibleColumns;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	/**
	 * The planned days and effort mirror the actual ones as text. The form never subtracts or
	 * compares planned against actual values; a difference such as 5 planned against 7 actual must
	 * be parsed and computed by the reader.
	 */
	public String getPlanETLDays() {
		return planETLDays;
	}

	public void setPlanETLDays(String planETLDays) {
		this.planETLDays = planETLDays;
	}

	public String getPlanETLEffort() {
		return planETLEffort;
	}

	public void setPlanETLEffort(String planETLEffort) {
		this.planETLEffort = planETLEffort;
	}

	public String getPlanMappingDays() {
		return planMappingDays;
	}

	public void setPlanMappingDays(String planMappingDays) {
		this.planMappingDays = planMappingDays;
	}

	public String getPlanMappingEffort() {
		return planMappingEffort;
	}

	public void setPlanMappingEffort(String planMappingEffort) {
		this.planMappingEffort = planMappingEffort;
	}

	public String getPlanNotes() {
		return planNotes;
	}

	public void setPlanNotes(String planNotes) {
		this.planNotes = planNotes;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getPseudocode() {
		return pseudocode;
	}

	public void setPseudocode(String pseudocode) {
		this.pseudocode = pseudocode;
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

	public String getRmProjectName() {
		return rmProjectName;
	}

	public void setRmProjectName(String rmProjectName) {
		this.rmProjectName = rmProjectName;
	}

	public String getRmReleaseName() {
		return rmReleaseName;
	}

	public void setRmReleaseName(String rmReleaseName) {
		this.rmReleaseName = rmReleaseName;
	}

	public String getSaveFilePath() {
		return saveFilePath;
	}

	public void setSaveFilePath(String saveFilePath) {
		this.saveFilePath = saveFilePath;
	}

	public String getSecretCode() {
		return secretCode;
	}

	public void setSecretCode(String secretCode) {
		this.secretCode = secretCode;
	}

	/**
	 * Seven events (baseline creation, copy, merge, new map, save, XML upload and version
	 * creation) each have three texts: the on/off switch, a message and a subject. Each text is
	 * set on its own, so a switch can be on while its message or subject is still "".
	 */
	public String getSendEmailOnBaseLineCreation() {
		return sendEmailOnBaseLineCreation;
	}

	public void setSendEmailOnBaseLineCreation(String sendEmailOnBaseLineCreation) {
		this.sendEmailOnBaseLineCreation = sendEmailOnBaseLineCreation;
	}

	public String getSendEmailOnBaseLineCreationMessage() {
		return sendEmailOnBaseLineCreationMessage;
	}

	public void setSendEmailOnBaseLineCreationMessage(String sendEmailOnBaseLineCreationMessage) {
		this.sendEmailOnBaseLineCreationMessage = sendEmailOnBaseLineCreationMessage;
	}

	public String getSendEmailOnBaseLineCreationSubject() {
		return sendEmailOnBaseLineCreationSubject;
	}

	public void setSendEmailOnBaseLineCreationSubject(String sendEmailOnBaseLineCreationSubject) {
		this.sendEmailOnBaseLineCreationSubject = sendEmailOnBaseLineCreationSubject;
	}

	public String getSendEmailOnCopyMap() {
		return sendEmailOnCopyMap;
	}

	public void setSendEmailOnCopyMap(String sendEmailOnCopyMap) {
		this.sendEmailOnCopyMap = sendEmailOnCopyMap;
	}

	public String getSendEmailOnCopyMapMessage() {
		return sendEmailOnCopyMapMessage;
	}

	public void setSendEmailOnCopyMapMessage(String sendEmailOnCopyMapMessage) {
		this.sendEmailOnCopyMapMessage = sendEmailOnCopyMapMessage;
	}

	public String getSendEmailOnCopyMapSubject() {
		return sendEmailOnCopyMapSubject;
	}

	public void setSendEmailOnCopyMapSubject(String sendEmailOnCopyMapSubject) {
		this.sendEmailOnCopyMapSubject = sendEmailOnCopyMapSubject;
	}

	/**
	 * The license-expiry switch has no message or subject of its own among these properties; the
	 * license reminder fields hold its other settings.
	 */
	public String getSendEmailOnLicenseExpiry() {
		return sendEmailOnLicenseExpiry;
	}

	public void setSendEmailOnLicenseExpiry(String sendEmailOnLicenseExpiry) {
		this.sendEmailOnLicenseExpiry = sendEmailOnLicenseExpiry;
	}

	public String getSendEmailOnMapMerge() {
		return sendEmailOnMapMerge;
	}

	public void setSendEmailOnMapMerge(String sendEmailOnMapMerge) {
		this.sendEmailOnMapMerge = sendEmailOnMapMerge;
	}

	public String getSendEmailOnMapMergeMessage() {
		return sendEmailOnMapMergeMessage;
	}

	public void setSendEmailOnMapMergeMessage(String sendEmailOnMapMergeMessage) {
		this.sendEmailOnMapMergeMessage = sendEmailOnMapMergeMessage;
	}

	public String getSendEmailOnMapMergeSubject() {
		return sendEmailOnMapMergeSubject;
	}

	public void setSendEmailOnMapMergeSubject(String sendEmailOnMapMergeSubject) {
		this.sendEmailOnMapMergeSubject = sendEmailOnMapMergeSubject;
	}

	public String getSendEmailOnNewMapCreation() {
		return sendEmailOnNewMapCreation;
	}

	public void setSendEmailOnNewMapCreation(String sendEmailOnNewMapCreation) {
		this.sendEmailOnNewMapCreation = sendEmailOnNewMapCreation;
	}

	public String getSendEmailOnNewMapCreationMessage() {
		return sendEmailOnNewMapCreationMessage;
	}

	public void setSendEmailOnNewMapCreationMessage(String sendEmailOnNewMapCreationMessage) {
		this.sendEmailOnNewMapCreationMessage = sendEmailOnNewMapCreationMessage;
	}

	public String getSendEmailOnNewMapCreationSubject() {
		return sendEmailOnNewMapCreationSubject;
	}

	public void setSendEmailOnNewMapCreationSubject(String sendEmailOnNewMapCreationSubject) {
		this.sendEmailOnNewMapCreationSubject = sendEmailOnNewMapCreationSubject;
	}

	public String getSendEmailOnSaveMapping() {
		return sendEmailOnSaveMapping;
	}

	public void setSendEmailOnSaveMapping(String sendEmailOnSaveMapping) {
		this.sendEmailOnSaveMapping = sendEmailOnSaveMapping;
	}

	public String getSendEmailOnSaveMappingMessage() {
		return sendEmailOnSaveMappingMessage;
	}

	public void setSendEmailOnSaveMappingMessage(String sendEmailOnSaveMappingMessage) {
		this.sendEmailOnSaveMappingMessage = sendEmailOnSaveMappingMessage;
	}

	public String getSendEmailOnSaveMappingSubject() {
		return sendEmailOnSaveMappingSubject;
	}

	public void setSendEmailOnSaveMappingSubject(String sendEmailOnSaveMappingSubject) {
		this.sendEmailOnSaveMappingSubject = sendEmailOnSaveMappingSubject;
	}

	public String getSendEmailOnUploadXML() {
		return sendEmailOnUploadXML;
	}

	public void setSendEmailOnUploadXML(String sendEmailOnUploadXML) {
		this.sendEmailOnUploadXML = sendEmailOnUploadXML;
	}

	public String getSendEmailOnUploadXMLMessage() {
		return sendEmailOnUploadXMLMessage;
	}

	public void setSendEmailOnUploadXMLMessage(String sendEmailOnUploadXMLMessage) {
		this.sendEmailOnUploadXMLMessage = sendEmailOnUploadXMLMessage;
	}

	public String getSendEmailOnUploadXMLSubject() {
		return sendEmailOnUploadXMLSubject;
	}

	public void setSendEmailOnUploadXMLSubject(String sendEmailOnUploadXMLSubject) {
		this.sendEmailOnUploadXMLSubject = sendEmailOnUploadXMLSubject;
	}

	public String getSendEmailOnVersionCreation() {
		return sendEmailOnVersionCreation;
	}

	public void setSendEmailOnVersionCreation(String sendEmailOnVersionCreation) {
		this.sendEmailOnVersionCreation = sendEmailOnVersionCreation;
	}

	public String getSendEmailOnVersionCreationMessage() {
		return sendEmailOnVersionCreationMessage;
	}

	public void setSendEmailOnVersionCreationMessage(String sendEmailOnVersionCreationMessage) {
		this.sendEmailOnVersionCreationMessage = sendEmailOnVersionCreationMessage;
	}

	public String getSendEmailOnVersionCreationSubject() {
		return sendEmailOnVersionCreationSubject;
	}

	public void setSendEmailOnVersionCreationSubject(String sendEmailOnVersionCreationSubject) {
		this.sendEmailOnVersionCreationSubject = sendEmailOnVersionCreationSubject;
	}

	public String getSkipHeaderSelection() {
		return skipHeaderSelection;
	}

	public void setSkipHeaderSelection(String skipHeaderSelection) {
		this.skipHeaderSelection = skipHeaderSelection;
	}

	/**
	 * Source and target ids are text, so "12" and "012" are different values to any string
	 * comparison, and numeric matching needs a parse by the reader.
	 */
	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	/**
	 * The SQL text is returned exactly as posted. The form neither runs nor checks it, so any use
	 * of it depends entirely on the code that reads it.
	 */
	public String getSourceSql() {
		return sourceSql;
	}

	public void setSourceSql(String sourceSql) {
		this.sourceSql = sourceSql;
	}

	/**
	 * Typed as List<String> but returned as the same live list that was set, or null before any
	 * set, in the same way as the raw list getters.
	 */
	public List<String> getSourceTableList() {
		return sourceTableList;
	}

	public void setSourceTableList(List<String> sourceTableList) {
		this.sourceTableList = sourceTableList;
	}

	public String getSourceTableName() {
		return sourceTableName;
	}

	public void setSourceTableName(String sourceTableName) {
		this.sourceTableName = sourceTableName;
	}

	public String getSpecificationLock() {
		return specificationLock;
	}

	public void setSpecificationLock(String specificationLock) {
		this.specificationLock = specificationLock;
	}

	public String getSqlDesc() {
		return sqlDesc;
	}

	public void setSqlDesc(String sqlDesc) {
		this.sqlDesc = sqlDesc;
	}

	public String getSrcType() {
		return srcType;
	}

	public void setSrcType(String srcType) {
		this.srcType = srcType;
	}

	public String getSsisExportOption() {
		return ssisExportOption;
	}

	public void setSsisExportOption(String ssisExportOption) {
		this.ssisExportOption = ssisExportOption;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatusId() {
		return statusId;
	}

	public void setStatusId(String statusId) {
		this.statusId = statusId;
	}

	/**
	 * Raw List: elements come back as Object, and a reader that casts them to the wrong type fails
	 * with a ClassCastException when it reads an element, not when the list is set.
	 */
	public List getStatusNamesList() {
		return statusNamesList;
	}

	public void setStatusNamesList(List statusNamesList) {
		this.statusNamesList = statusNamesList;
	}

	public String getSubjectDesc() {
		return subjectDesc;
	}

	public void setSubjectDesc(String subjectDesc) {
		this.subjectDesc = subjectDesc;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getSubStatusId() {
		return subStatusId;
	}

	public void setSubStatusId(String subStatusId) {
		this.subStatusId = subStatusId;
	}

	/**
	 * Like the status name list, this is raw, shared by reference and null until set.
	 */
	public List getSubStatusNamesList() {
		return subStatusNamesList;
	}

	public void setSubStatusNamesList(List subStatusNamesList) {
		this.subStatusNamesList = subStatusNamesList;
	}

	public String getSuccessOption() {
		return successOption;
	}

	public void setSuccessOption(String successOption) {
		this.successOption = successOption;
	}

	public String getSystems() {
		return systems;
	}

	public void setSystems(String systems) {
		this.systems = systems;
	}

	public String getTables() {
		return tables;
	}

	public void setTables(String tables) {
		this.tables = tables;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	/**
	 * The target map, project and subject ids are three separate text values. The form does not
	 * check that they refer to one another, so a mismatched combination is stored as given.
	 */
	public String getTargetMapId() {
		return targetMapId;
	}

	public void setTargetMapId(String targetMapId) {
		this.targetMapId = targetMapId;
	}

	public String getTargetProjId() {
		return targetProjId;
	}

	public void setTargetProjId(String targetProjId) {
		this.targetProjId = targetProjId;
	}

	public String getTargetSubId() {
		return targetSubId;
	}

	public void setTargetSubId(String targetSubId) {
		this.targetSubId = targetSubId;
	}

	public List<String> getTargetTableList() {
		return targetTableList;
	}

	public void setTargetTableList(List<String> targetTableList) {
		this.targetTableList = targetTableList;
	}

	public String getTargetTableName() {
		return targetTableName;
	}

	public void setTargetTableName(String targetTableName) {
		this.targetTableName = targetTableName;
	}

	public String getTestDisposition() {
		return testDisposition;
	}

	public void setTestDisposition(String testDisposition) {
		this.testDisposition = testDisposition;
	}

	public String getTester() {
		return tester;
	}

	public void setTester(String tester) {
		this.tester = tester;
	}

	public String getTesterName() {
		return testerName;
	}

	public void setTesterName(String testerName) {
		this.testerName = testerName;
	}

	public String getTesterStatus() {
		return testerStatus;
	}

	public void setTesterStatus(String testerStatus) {
		this.testerStatus = testerStatus;
	}

	public String getTestingNotes() {
		return testingNotes;
	}

	public void setTestingNotes(String testingNotes) {
		this.testingNotes = testingNotes;
	}

	public String getTestNotesDesc() {
		return testNotesDesc;
	}

	public void setTestNotesDesc(String testNotesDesc) {
		this.testNotesDesc = testNotesDesc;
	}

	public String getTgtType() {
		return tgtType;
	}

	public void setTgtType(String tgtType) {
		this.tgtType = tgtType;
	}

	public String getTransformationName() {
		return transformationName;
	}

	public void setTransformationName(String transformationName) {
		this.transformationName = transformationName;
	}

	/**
	 * The getter and setter here fix the bound property name as trasformList.
	 */
	public List getTrasformList() {
		return trasformList;
	}

	public void setTrasformList(List trasformList) {
		this.trasformList = trasformList;
	}

	public String getUpdateStrategy() {
		return updateStrategy;
	}

	public void setUpdateStrategy(String updateStrategy) {
		this.updateStrategy = updateStrategy;
	}

	public String getUpdateStrategyDesc() {
		return updateStrategyDesc;
	}

	public void setUpdateStrategyDesc(String updateStrategyDesc) {
		this.updateStrategyDesc = updateStrategyDesc;
	}

	public String getUserCreationMessage() {
		return userCreationMessage;
	}

	public void setUserCreationMessage(String userCreationMessage) {
		this.userCreationMessage = userCreationMessage;
	}

	public String getUserCreationSubject() {
		return userCreationSubject;
	}

	public void setUserCreationSubject(String userCreationSubject) {
		this.userCreationSubject = userCreationSubject;
	}

	public String getUserDefColumn() {
		return userDefColumn;
	}

	public void setUserDefColumn(String userDefColumn) {
		this.userDefColumn = userDefColumn;
	}

	/**
	 * The accessors for the numbered user-defined fields follow the same text ordering as the
	 * fields, so getUserDefinedField10 sits before getUserDefinedField2. For example, a parameter
	 * userDefinedField12=abc results in a call to setUserDefinedField12 with "abc".
	 */
	public String getUserDefinedField1() {
		return userDefinedField1;
	}

	public void setUserDefinedField1(String userDefinedField1) {
		this.userDefinedField1 = userDefinedField1;
	}

	public String getUserDefinedField10() {
		return userDefinedField10;
	}

	public void setUserDefinedField10(String userDefinedField10) {
		this.userDefinedField10 = userDefinedField10;
	}

	public String getUserDefinedField11() {
		return userDefinedField11;
	}

	public void setUserDefinedField11(String userDefinedField11) {
		this.userDefinedField11 = userDefinedField11;
	}

	public String getUserDefinedField12() {
		return userDefinedField12;
	}

	public void setUserDefinedField12(String userDefinedField12) {
		this.userDefinedField12 = userDefinedField12;
	}

	public String getUserDefinedField13() {
		return userDefinedField13;
	}

	public void setUserDefinedField13(String userDefinedField13) {
		this.userDefinedField13 = userDefinedField13;
	}

	public String getUserDefinedField14() {
		return userDefinedField14;
	}

	public void setUserDefinedField14(String userDefinedField14) {
		this.userDefinedField14 = userDefinedField14;
	}

	public String getUserDefinedField15() {
		return userDefinedField15;
	}

	public void setUserDefinedField15(String userDefinedField15) {
		this.userDefinedField15 = userDefinedField15;
	}

	public String getUserDefinedField16() {
		return userDefinedField16;
	}

	public void setUserDefinedField16(String userDefinedField16) {
		this.userDefinedField16 = userDefinedField16;
	}

	public String getUserDefinedField17() {
		return userDefinedField17;
	}

	public void setUserDefinedField17(String userDefinedField17) {
		this.userDefinedField17 = userDefinedField17;
	}

	public String getUserDefinedField18() {
		return userDefinedField18;
	}

	public void setUserDefinedField18(String userDefinedField18) {
		this.userDefinedField18 = userDefinedField18;
	}

	public String getUserDefinedField19() {
		return userDefinedField19;
	}

	public void setUserDefinedField19(String userDefinedField19) {
		this.userDefinedField19 = userDefinedField19;
	}

	public String getUserDefinedField2() {
		return userDefinedField2;
	}

	public void setUserDefinedField2(String userDefinedField2) {
		this.userDefinedField2 = userDefinedField2;
	}

	public String getUserDefinedField20() {
		return userDefinedField20;
	}

	public void setUserDefinedField20(String userDefinedField20) {
		this.userDefinedField20 = userDefinedField20;
	}

	public String getUserDefinedField21() {
		return userDefinedField21;
	}

	public void setUserDefinedField21(String userDefinedField21) {
		this.userDefinedField21 = userDefinedField21;
	}

	public String getUserDefinedField22() {
		return userDefinedField22;
	}

	public void setUserDefinedField22(String userDefinedField22) {
		this.userDefinedField22 = userDefinedField22;
	}

	public String getUserDefinedField23() {
		return userDefinedField23;
	}

	public void setUserDefinedField23(String userDefinedField23) {
		this.userDefinedField23 = userDefinedField23;
	}

	public String getUserDefinedField24() {
		return userDefinedField24;
	}

	public void setUserDefinedField24(String userDefinedField24) {
		this.userDefinedField24 = userDefinedField24;
	}

	public String getUserDefinedField25() {
		return userDefinedField25;
	}

	public void setUserDefinedField25(String userDefinedField25) {
		this.userDefinedField25 = userDefinedField25;
	}

	public String getUserDefinedField26() {
		return userDefinedField26;
	}

	public void setUserDefinedField26(String userDefinedField26) {
		this.userDefinedField26 = userDefinedField26;
	}

	public String getUserDefinedField27() {
		return userDefinedField27;
	}

	public void setUserDefinedField27(String userDefinedField27) {
		this.userDefinedField27 = userDefinedField27;
	}

	public String getUserDefinedField28() {
		return userDefinedField28;
	}

	public void setUserDefinedField28(String userDefinedField28) {
		this.userDefinedField28 = userDefinedField28;
	}

	public String getUserDefinedField29() {
		return userDefinedField29;
	}

	public void setUserDefinedField29(String userDefinedField29) {
		this.userDefinedField29 = userDefinedField29;
	}

	public String getUserDefinedField3() {
		return userDefinedField3;
	}

	public void setUserDefinedField3(String userDefinedField3) {
		this.userDefinedField3 = userDefinedField3;
	}

	public String getUserDefinedField30() {
		return userDefinedField30;
	}

	public void setUserDefinedField30(String userDefinedField30) {
		this.userDefinedField30 = userDefinedField30;
	}

	public String getUserDefinedField31() {
		return userDefinedField31;
	}

	public void setUserDefinedField31(String userDefinedField31) {
		this.userDefinedField31 = userDefinedField31;
	}

	public String getUserDefinedField32() {
		return userDefinedField32;
	}

	public void setUserDefinedField32(String userDefinedField32) {
		this.userDefinedField32 = userDefinedField32;
	}

	public String getUserDefinedField33() {
		return userDefinedField33;
	}

	public void setUserDefinedField33(String userDefinedField33) {
		this.userDefinedField33 = userDefinedField33;
	}

	public String getUserDefinedField34() {
		return userDefinedField34;
	}

	public void setUserDefinedField34(String userDefinedField34) {
		this.userDefinedField34 = userDefinedField34;
	}

	public String getUserDefinedField35() {
		return userDefinedField35;
	}

	public void setUserDefinedField35(String userDefinedField35) {
		this.userDefinedField35 = userDefinedField35;
	}

	public String getUserDefinedField36() {
		return userDefinedField36;
	}

	public void setUserDefinedField36(String userDefinedField36) {
		this.userDefinedField36 = userDefinedField36;
	}

	public String getUserDefinedField37() {
		return userDefinedField37;
	}

	public void setUserDefinedField37(String userDefinedField37) {
		this.userDefinedField37 = userDefinedField37;
	}

	public String getUserDefinedField38() {
		return userDefinedField38;
	}

	public void setUserDefinedField38(String userDefinedField38) {
		this.userDefinedField38 = userDefinedField38;
	}

	public String getUserDefinedField39() {
		return userDefinedField39;
	}

	public void setUserDefinedField39(String userDefinedField39) {
		this.userDefinedField39 = userDefinedField39;
	}

	public String getUserDefinedField4() {
		return userDefinedField4;
	}

	public void setUserDefinedField4(String userDefinedField4) {
		this.userDefinedField4 = userDefinedField4;
	}

	public String getUserDefinedField40() {
		return userDefinedField40;
	}

	public void setUserDefinedField40(String userDefinedField40) {
		this.userDefinedField40 = userDefinedField40;
	}

	public String getUserDefinedField5() {
		return userDefinedField5;
	}

	public void setUserDefinedField5(String userDefinedField5) {
		this.userDefinedField5 = userDefinedField5;
	}

	public String getUserDefinedField6() {
		return userDefinedField6;
	}

	public void setUserDefinedField6(String userDefinedField6) {
		this.userDefinedField6 = userDefinedField6;
	}

	public String getUserDefinedField7() {
		return userDefinedField7;
	}

	public void setUserDefinedField7(String userDefinedField7) {
		this.userDefinedField7 = userDefinedField7;
	}

	public String getUserDefinedField8() {
		return userDefinedField8;
	}

	public void setUserDefinedField8(String userDefinedField8) {
		this.userDefinedField8 = userDefinedField8;
	}

	public String getUserDefinedField9() {
		return userDefinedField9;
	}

	public void setUserDefinedField9(String userDefinedField9) {
		this.userDefinedField9 = userDefinedField9;
	}

	/**
	 * The note accessors bind as userDefinedNotes1 to userDefinedNotes5, each to its own field.
	 */
	public String getUserDefinedNotes1() {
		return userDefinedNotes1;
	}

	public void setUserDefinedNotes1(String userDefinedNotes1) {
		this.userDefinedNotes1 = userDefinedNotes1;
	}

	public String getUserDefinedNotes2() {
		return userDefinedNotes2;
	}

	public void setUserDefinedNotes2(String userDefinedNotes2) {
		this.userDefinedNotes2 = userDefinedNotes2;
	}

	public String getUserDefinedNotes3() {
		return userDefinedNotes3;
	}

	public void setUserDefinedNotes3(String userDefinedNotes3) {
		this.userDefinedNotes3 = userDefinedNotes3;
	}

	public String getUserDefinedNotes4() {
		return userDefinedNotes4;
	}

	public void setUserDefinedNotes4(String userDefinedNotes4) {
		this.userDefinedNotes4 = userDefinedNotes4;
	}

	public String getUserDefinedNotes5() {
		return userDefinedNotes5;
	}

	public void setUserDefinedNotes5(String userDefinedNotes5) {
		this.userDefinedNotes5 = userDefinedNotes5;
	}

	/**
	 * userField accessors bind by their numbered names, such as userField7, and touch only their
	 * own field, not the user-defined field with the same number.
	 */
	public String getUserField1() {
		return userField1;
	}

	public void setUserField1(String userField1) {
		this.userField1 = userField1;
	}

	public String getUserField10() {
		return userField10;
	}

	public void setUserField10(String userField10) {
		this.userField10 = userField10;
	}

	public String getUserField11() {
		return userField11;
	}

	public void setUserField11(String userField11) {
		this.userField11 = userField11;
	}

	public String getUserField12() {
		return userField12;
	}

	public void setUserField12(String userField12) {
		this.userField12 = userField12;
	}

	public String getUserField13() {
		return userField13;
	}

	public void setUserField13(String userField13) {
		this.userField13 = userField13;
	}

	public String getUserField14() {
		return userField14;
	}

	public void setUserField14(String userField14) {
		this.userField14 = userField14;
	}

	public String getUserField15() {
		return userField15;
	}

	public void setUserField15(String userField15) {
		this.userField15 = userField15;
	}

	public String getUserField2() {
		return userField2;
	}

	public void setUserField2(String userField2) {
		this.userField2 = userField2;
	}

	public String getUserField3() {
		return userField3;
	}

	public void setUserField3(String userField3) {
		this.userField3 = userField3;
	}

	public String getUserField4() {
		return userField4;
	}

	public void setUserField4(String userField4) {
		this.userField4 = userField4;
	}

	public String getUserField5() {
		return userField5;
	}

	public void setUserField5(String userField5) {
		this.userField5 = userField5;
	}

	public String getUserField6() {
		return userField6;
	}

	public void setUserField6(String userField6) {
		this.userField6 = userField6;
	}

	public String getUserField7() {
		return userField7;
	}

	public void setUserField7(String userField7) {
		this.userField7 = userField7;
	}

	public String getUserField8() {
		return userField8;
	}

	public void setUserField8(String userField8) {
		this.userField8 = userField8;
	}

	public String getUserField9() {
		return userField9;
	}

	public void setUserField9(String userField9) {
		this.userField9 = userField9;
	}

	/**
	 * userName and loginUser are independent text properties; setting one leaves the other
	 * unchanged, so readers get only the one that was filled.
	 */
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getVersionLabel() {
		return versionLabel;
	}

	public void setVersionLabel(String versionLabel) {
		this.versionLabel = versionLabel;
	}

	public String getWorkFlowStatus() {
		return workFlowStatus;
	}

	public void setWorkFlowStatus(String workFlowStatus) {
		this.workFlowStatus = workFlowStatus;
	}

	public String getXmlJobRef() {
		return xmlJobRef;
	}

	/**
	 * As with every setter in the form, this stores the given reference as is, including null or
	 * "". Values persist on the instance until another set replaces them, since the form itself
	 * clears nothing.
	 */
	public void setXmlJobRef(String xmlJobRef) {
		this.xmlJobRef = xmlJobRef;
	}
}
