/*
 * Struts form bean that carries one CAT between request and page: identity and text, script source
 * and language, run output and error state, tab settings, metadata mapping choices, version
 * details, upload data and workflow options. Almost every member is a stored field behind a getter
 * and setter pair, which Struts fills from request parameters by name. The mapping getters are the
 * exception: they turn null, or for the single names the text undefined, into an empty string.
 * validate hands off to the Struts validator unchanged.
 */
package com.brivonix.cat.form;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;
import org.apache.struts.validator.ValidatorActionForm;

public class CATForm extends ValidatorActionForm {
	/**
	 * Null until set, since this class never assigns it on its own.
	 */
	private FormFile attachFile;
	/**
	 * Raw bytes kept apart from attachFile; nothing here fills one from the other, so callers set
	 * data themselves.
	 */
	private byte data[];
	/**
	 * createdBy and lastModifiedBy start as empty strings, while modifiedBy below starts null, so
	 * the two modifier fields differ on an untouched form.
	 */
	private String createdBy = "";
	private String lastModifiedBy = "";
	private int catId;
	private String catName;
	private String catDesc;
	private String catImg;
	private String catStockImg;
	private String catEnabled;
	private String catEncrypted;
	/**
	 * Tab id, display order and visibility are strings, unlike catId, so Struts copies them
	 * without numeric conversion and a bad value is never rejected here.
	 */
	private String catTabId;
	private String catTabName;
	private String catTabDescription;
	private String catTabDisplayOrder;
	private String catTabVisibility;
	private String catSystemBased;
	private String isCatTabSystemBased;
	private String catScript;
	private String catAction;
	private String createdDateTime;
	private String modifiedBy;
	private String modifiedDateTime;
	private String catTempOrder;
	private String catScriptLang;
	private String keyId;
	private String keydesc;
	private String english;
	private String scriptOutput;
	private String errorOutput;
	/**
	 * mappingId and mapId are separate ints with separate accessors, and both start at 0.
	 */
	private int mappingId;
	/**
	 * Starts false and changes only through setErrorHit; nothing in this class sets it back.
	 */
	private boolean errorHit = false;
	private String catOutput;
	/**
	 * outputContentType and outputFileExt are stored as given, with no check that the two agree.
	 */
	private String outputContentType;
	private String outputFileExt;
	
	/**
	 * projectId and subjectId start at 0 and uploadedFilePath at empty text, so unset values read
	 * as 0 or empty, not null.
	 */
	private int projectId = 0;
	private int subjectId = 0;
	private String uploadedFilePath="";
	/**
	 * catUploadXml, catMultiMapping and catMultiMetadata start null, unlike the level fields after
	 * them.
	 */
	private String catUploadXml;
	private String catMultiMapping;
	private String catMultiMetadata;
	/**
	 * Both levels are strings starting as 0, not numbers, so callers comparing them compare text.
	 */
	private String catMappingLevel = "0";
	private String catMetadataLevel = "0";
	
	// CAT mapping to metadata
	private String mapIdsArray = "";
	private String envArray = "";
	private String systemArray ="";
	private String tableArray ="";
	private String columnArray ="";
	private String systemId = "";
	private String systemName = "";
	private String tableName = "";
	private String envName = "";
	private String columnName = "";
	private int mapId;
	//CAT options list
	private List<CATOption> catOptionsList;
	private String catImported;
	//Image exist check flag
	private boolean catImageExist = false;
	private String time;
	private String noOfFiles;
	private String preferenceName;
	private String preferenceValue;
	
	/**
	 * These fields have package access, so classes in com.brivonix.cat.form can read and write them
	 * directly, bypassing the accessors.
	 */
	String fileName;
	String userName;
	/**
	 * Boxed Double with no default, so it is null until set, and unboxing an unset size throws
	 * NullPointerException.
	 */
	Double fileSize;
	
	String versionNo;
	String catVersionDescription;
	
	/**
	 * Private and reached only through its accessors, unlike the package-visible version fields
	 * around it.
	 */
	private String uniqueId ;

	 /**
	  * Package-visible like fileName, so same-package classes can set the version date and author
	  * without going through the setters.
	  */
	 String catVersionCreatedDate;
	 String catVersionedBy;


	private String uploadFlag;


     /**
      * Held as text. An unchecked HTML checkbox sends no parameter, so Struts leaves the previous
      * value in place.
      */
     private String autosavecheckbox;
     
     private String moduleName;
     private String catFxWorkFlowName;
     
     /**
      * runOnStartUp and runOnShutDown are strings, not booleans, so their meaning rests on the
      * text the page posts.
      */
     private String runOnStartUp;
     private String runOnShutDown;
     private String installScript;
     private String unInstallScript;

     /**
      * A workflow id kept as text, unlike the int ids above, so it can be empty or null and Struts
      * does no conversion.
      */
     private String defaultWorkflowId;
     private String uploadImage;
     private String enabled;
	
	
	


	
	public String getCatFxWorkFlowName() {
		return catFxWorkFlowName;
	}

	public void setCatFxWorkFlowName(String catFxWorkFlowName) {
		this.catFxWorkFlowName = catFxWorkFlowName;
	}
	
	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public String getAutosavecheckbox() {
		return autosavecheckbox;
	}

	public void setAutosavecheckbox(String autosavecheckbox) {
		this.autosavecheckbox = autosavecheckbox;
	}

	public String getUploadFlag() {
		return uploadFlag;
	}

	public void setUploadFlag(String uploadFlag) {
		this.uploadFlag = uploadFlag;
	}

	public String getVersionNo() {
		return versionNo;
	}

	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}

	public String getCatVersionedBy() {
		return catVersionedBy;
	}

	public void setCatVersionedBy(String catVersionedBy) {
		this.catVersionedBy = catVersionedBy;
	}

	public String getCatVersionCreatedDate() {
		return catVersionCreatedDate;
	}

	public void setCatVersionCreatedDate(String catVersionCreatedDate) {
		this.catVersionCreatedDate = catVersionCreatedDate;
	}

	

	public String getCatVersionDescription() {
		return catVersionDescription;
	}

	public void setCatVersionDescription(String catVersionDescription) {
		this.catVersionDescription = catVersionDescription;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public int getProjectId() {
		return projectId;
	}
	
	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}
	
	public int getSubjectId() {
		return subjectId;
	}
	
	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}
	
	public String getUploadedFilePath() {
		return uploadedFilePath;
	}
	
	public void setUploadedFilePath(String uploadedFilePath) {
		this.uploadedFilePath = uploadedFilePath;
	}
	
	public String getCatUploadXml(){
		return catUploadXml;
	}
	
	public void setCatUploadXml(String catUploadXml){
		this.catUploadXml = catUploadXml;
	}
	
	public String getCatMultiMapping(){
		return catMultiMapping;
	}
	
	public void setCatMultiMapping(String catMultiMapping){
		this.catMultiMapping = catMultiMapping;
	}
	
	public String getCatMultiMetadata(){
		return catMultiMetadata;
	}
	
	public void setCatMultiMetadata(String catMultiMetadata){
		this.catMultiMetadata = catMultiMetadata;
	}
	
	public String getCatMappingLevel(){
		return catMappingLevel;
	}

	public void setCatMappingLevel(String catMappingLevel){
		this.catMappingLevel = catMappingLevel;
	}
	
	public String getCatMetadataLevel(){
		return catMetadataLevel;
	}
	
	public void setCatMetadataLevel(String catMetadataLevel){
		this.catMetadataLevel = catMetadataLevel;
	}
	 
	public String getCatImported(){
		return catImported;
	}

	public void setCatImported(String catImported){
		this.catImported = catImported;
	}
	// Script enum
	public enum ScriptingLanguages {
		/**
		 * These constants have no tie to catScriptLang, whose setter accepts any string; matching
		 * against them is left to callers.
		 */
		XSLT, Javascript, Groovy, JRuby, Jython, R
	}
	public String getCreatedBy() {
		return createdBy;
	}
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
	public String getLastModifiedBy() {
		return lastModifiedBy;
	}
	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public String getUploadImage() {
		return uploadImage;
	}

	public void setUploadImage(String uploadImage) {
		this.uploadImage = uploadImage;
	}

	public String getEnabled() {
		return enabled;
	}

	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}

	/**
	 * @return the attachFile
	 */
	public FormFile getAttachFile() {
		return attachFile;
	}
	/**
	 * @param attachFile the attachFile to set
	 */
	public void setAttachFile(FormFile attachFile) {
		this.attachFile = attachFile;
	}
	/**
	 * Returns the stored array itself, so writes into it change the form's bytes.
	 */
	public byte[] getData() {
		return data;
	}
	public void setData(byte[] data) {
		// Keeps the caller's array without copying, so later changes by the caller show through
		// getData.
		this.data = data;
	}	
	/**
	 * @return the catId
	 */
	public int getCatId() {
		return catId;
	}
	/**
	 * @param catId the catId to set
	 */
	public void setCatId(int catId) {
		this.catId = catId;
	}
	/**
	 * @return the catName
	 */
	public String getCatName() {
		return catName;
	}
	/**
	 * @param catName the catName to set
	 */
	public void setCatName(String catName) {
		this.catName = catName;
	}
	/**
	 * @return the catDesc
	 */
	public String getCatDesc() {
		return catDesc;
	}
	/**
	 * @param catDesc the catDesc to set
	 */
	public void setCatDesc(String catDesc) {
		this.catDesc = catDesc;
	}
	/**
	 * @return the catImg
	 */
	public String getCatImg() {
		return catImg;
	}
	/**
	 * @param catImg the catImg to set
	 */
	public void setCatImg(String catImg) {
		this.catImg = catImg;
	}
	/**
	 * @return the catStockImg
	 */
	public String getCatStockImg() {
		return catStockImg;
	}
	/**
	 * @param catStockImg the catStockImg to set
	 */
	public void setCatStockImg(String catStockImg) {
		this.catStockImg = catStockImg;
	}
	/**
	 * @return the catEnabled
	 */
	public String getCatEnabled() {
		return catEnabled;
	}
	/**
	 * @param catEnabled the catEnabled to set
	 */
	public void setCatEnabled(String catEnabled) {
		this.catEnabled = catEnabled;
	}
	/**
	 * @return the catTabId
	 */
	public String getCatTabId() {
		return catTabId;
	}
	/**
	 * @param catTabId the catTabId to set
	 */
	public void setCatTabId(String catTabId) {
		this.catTabId = catTabId;
	}
	/**
	 * @return the catSystemBased
	 */
	public String getCatSystemBased() {
		return catSystemBased;
	}
	/**
	 * @param catSystemBased the catSystemBased to set
	 */
	public void setCatSystemBased(String catSystemBased) {
		this.catSystemBased = catSystemBased;
	}
	/**
	 * @return the catScript
	 */
	public String getCatScript() {
		return catScript;
	}
	/**
	 * @param catScript the catScript to set
	 */
	public void setCatScript(String catScript) {
		this.catScript = catScript;
	}
	/**
	 * @return the catAction
	 */
	public String getCatAction() {
		return catAction;
	}
	/**
	 * @param catAction the catAction to set
	 */
	public void setCatAction(String catAction) {
		this.catAction = catAction;
	}
	/**
	 * @return the createdDateTime
	 */
	public String getCreatedDateTime() {
		return createdDateTime;
	}
	/**
	 * @param createdDateTime the createdDateTime to set
	 */
	public void setCreatedDateTime(String createdDateTime) {
		this.createdDateTime = createdDateTime;
	}
	/**
	 * @return the modifiedBy
	 */
	public String getModifiedBy() {
		return modifiedBy;
	}
	/**
	 * @param modifiedBy the modifiedBy to set
	 */
	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}
	/**
	 * @return the modifiedDateTime
	 */
	public String getModifiedDateTime() {
		return modifiedDateTime;
	}
	/**
	 * @param modifiedDateTime the modifiedDateTime to set
	 */
	public void setModifiedDateTime(String modifiedDateTime) {
		this.modifiedDateTime = modifiedDateTime;
	}
	/**
	 * @return the catTempOrder
	 */
	public String getCatTempOrder() {
		return catTempOrder;
	}
	/**
	 * @param catTempOrder the catTempOrder to set
	 */
	public void setCatTempOrder(String catTempOrder) {
		this.catTempOrder = catTempOrder;
	}
	public String getCatScriptLang() {
		return catScriptLang;
	}
	public void setCatScriptLang(String catScriptLang) {
		this.catScriptLang = catScriptLang;
	}	
	
	/**
	 * @param keyId the keyId to set
	 */
	public void setKeyId(String keyId) {
		this.keyId = keyId;
	}
	/**
	 * @return the keyId
	 */
	public String getKeyId() {
		return keyId;
	}
	/**
	 * @param keydesc the keydesc to set
	 */
	public void setKeydesc(String keydesc) {
		this.keydesc = keydesc;
	}
	/**
	 * @return the keydesc
	 */
	public String getKeydesc() {
		return keydesc;
	}
	/**
	 * @param english the english to set
	 */
	public void setEnglish(String english) {
		this.english = english;
	}
	/**
	 * @return the english
	 */
	public String getEnglish() {
		return english;
	}
	/**
	 * @param scriptOutput the scriptOutput to set
	 */
	public void setScriptOutput(String scriptOutput) {
		this.scriptOutput = scriptOutput;
	}
	/**
	 * @return the scriptOutput
	 */
	public String getScriptOutput() {
		return scriptOutput;
	}
	public void setErrorOutput(String errorOutput) {
		this.errorOutput = errorOutput;
	}
	public String getErrorOutput() {
		return errorOutput;
	}
	public void setMappingId(int mappingId) {
		this.mappingId = mappingId;
	}
	public int getMappingId() {
		return mappingId;
	}
	public void setErrorHit(boolean errorHit) {
		this.errorHit = errorHit;
	}
	public boolean isErrorHit() {
		return errorHit;
	}
	public void setOutputContentType(String outputContentType) {
		this.outputContentType = outputContentType;
	}
	public String getOutputContentType() {
		return outputContentType;
	}
	public void setOutputFileExt(String outputFileExt) {
		this.outputFileExt = outputFileExt;
	}
	public String getOutputFileExt() {
		return outputFileExt;
	}
	public void setMapIdsArray(String mapIdsArray) {
		this.mapIdsArray = mapIdsArray;
	}
	/**
	 * Unlike the other mapping getters, this returns null as is if null was set.
	 */
	public String getMapIdsArray() {
		return mapIdsArray;
	}
	public String getEnvArray() {
		// A null from setEnvArray reads as empty text. The system, table and column arrays follow
		// the same rule.
		if(envArray == null){
			return "";
		}else{
			return envArray;
		}
	}
	public void setEnvArray(String envArray) {
		this.envArray = envArray;
	}
	public String getSystemArray() {
		if(systemArray == null){
			return "";
		}else{
			return systemArray;
		}
	}
	public void setSystemArray(String systemArray) {
		this.systemArray = systemArray;
	}
	
	public String getTableArray() {
		if(tableArray == null){
			return "";
		}else{
			return tableArray;
		}
	}
	
	public void setTableArray(String tableArray) {
		this.tableArray = tableArray;
	}
	
	public String getColumnArray() {
		if(columnArray == null){
			return "";
		}else{
			return columnArray;
		}
	}
	
	public void setColumnArray(String columnArray) {
		this.columnArray = columnArray;
	}
	
	public String getSystemId() {
		// Gives empty text for null and for the literal undefined in any letter case, so Undefined
		// and UNDEFINED both read as empty. The system name, table, environment and column getters
		// use the same rule.
		if(systemId != null && !systemId.equalsIgnoreCase("undefined")){
			return systemId;
		}else{
			return "";
		}
	}
	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}
	
	public String getSystemName() {
		if(systemName != null && !systemName.equalsIgnoreCase("undefined")){
			return systemName;
		}else{
			return "";
		}
	}
	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}
	
	public String getTableName() {
		if(tableName != null && !tableName.equalsIgnoreCase("undefined")){
			return tableName;
		}else{
			return "";
		}
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	/**
	 * @return the envName
	 */
	public String getEnvName() {
		if(envName != null && !envName.equalsIgnoreCase("undefined")){
			return envName;
		}else{
			return "";
		}
	}
	/**
	 * @param envName the envName to set
	 */
	public void setEnvName(String envName) {
		this.envName = envName;
	}
	
	public String getColumnName() {
		if(columnName != null && !columnName.equalsIgnoreCase("undefined")){
			return columnName;
		}else{
			return "";
		}
	}
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
	
	public int getMapId(){
		return mapId;
	}
	public void setMapId(int mapId){
		this.mapId = mapId;
	}
	
	public List<CATOption> getCatOptionsList() {
		return catOptionsList;
	}
	public void setCatOptionsList(List<CATOption> catOptionsList) {
		this.catOptionsList = catOptionsList;
	}
	public String getCatEncrypted() {
		return catEncrypted;
	}
	public void setCatEncrypted(String catEncrypted) {
		this.catEncrypted =catEncrypted;
	}

	
	public boolean isCatImageExist() {
		return catImageExist;
	}
	public void setCatImageExist(boolean catImageExist) {
		this.catImageExist = catImageExist;
	}
	public String getTime() {
		// time and noOfFiles are strings, and no parsing happens here.
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getNoOfFiles() {
		return noOfFiles;
	}
	public void setNoOfFiles(String noOfFiles) {
		this.noOfFiles = noOfFiles;
	}
	public String getPreferenceName() {
		return preferenceName;
	}
	public void setPreferenceName(String preferenceName) {
		this.preferenceName = preferenceName;
	}
	public String getPreferenceValue() {
		return preferenceValue;
	}
	public void setPreferenceValue(String preferenceValue) {
		this.preferenceValue = preferenceValue;
	}

	public String getFileName() {
		// Reads the package-visible field, so a same-package class writing fileName directly is
		// seen here.
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Double getFileSize() {
		// May return null, since fileSize has no default.
		return fileSize;
	}

	public void setFileSize(Double fileSize) {
		this.fileSize = fileSize;
	}

	public String getCatTabName() {
		return catTabName;
	}

	public void setCatTabName(String catTabName) {
		this.catTabName = catTabName;
	}

	public String getCatTabDescription() {
		return catTabDescription;
	}

	public void setCatTabDescription(String catTabDescription) {
		this.catTabDescription = catTabDescription;
	}

	public String getCatTabDisplayOrder() {
		return catTabDisplayOrder;
	}

	public void setCatTabDisplayOrder(String catTabDisplayOrder) {
		this.catTabDisplayOrder = catTabDisplayOrder;
	}

	public String getCatTabVisibility() {
		return catTabVisibility;
	}

	public void setCatTabVisibility(String catTabVisibility) {
		this.catTabVisibility = catTabVisibility;
	}

	public String getIsCatTabSystemBased() {
		// The name begins with is but the value is a String, so Struts treats this as an ordinary
		// getter and setter pair for a property named isCatTabSystemBased.
		return isCatTabSystemBased;
	}

	public void setIsCatTabSystemBased(String isCatTabSystemBased) {
		this.isCatTabSystemBased = isCatTabSystemBased;
	}
	
	public String getCatOutput() {
		// catOutput is separate from scriptOutput and errorOutput, and each is set on its own.
		return catOutput;
	}

	public void setCatOutput(String catOutput) {
		this.catOutput = catOutput;
	}
	
	

	public String getRunOnStartUp() {
		return runOnStartUp;
	}

	public void setRunOnStartUp(String runOnStartUp) {
		this.runOnStartUp = runOnStartUp;
	}

	public String getRunOnShutDown() {
		return runOnShutDown;
	}

	public void setRunOnShutDown(String runOnShutDown) {
		this.runOnShutDown = runOnShutDown;
	}

	public String getInstallScript() {
		return installScript;
	}

	public void setInstallScript(String installScript) {
		this.installScript = installScript;
	}

	public String getUnInstallScript() {
		return unInstallScript;
	}

	public void setUnInstallScript(String unInstallScript) {
		this.unInstallScript = unInstallScript;
	}

	public String getDefaultWorkflowId() {
		// Returns the text as stored, with no conversion to a number.
		return defaultWorkflowId;
	}

	public void setDefaultWorkflowId(String defaultWorkflowId) {
		this.defaultWorkflowId = defaultWorkflowId;
	}

	/* (non-Javadoc)
	 * @see org.apache.struts.validator.ValidatorActionForm#validate(org.apache.struts.action.ActionMapping, javax.servlet.http.HttpServletRequest)
	 */
	@Override
	public ActionErrors validate(ActionMapping mapping,
			HttpServletRequest request) {
		// Delegates unchanged. ValidatorActionForm picks its rules by the mapping's path, so the
		// same form can be checked differently on each action that uses it.
		return super.validate(mapping, request);
	}
}
