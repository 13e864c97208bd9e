package com.ads.forms;

import com.brivonix.util.ApplicationUtil;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;
import org.apache.struts.validator.ValidatorActionForm;

/**
 * <p>
 * This <strong>SystemEnvironmentForm</strong> class provides the setter and
 * getter methods for the system environment properties.
 * </p>
 *
 */

public class SystemEnvironmentForm extends ValidatorActionForm
{

	
/**
 * Struts fills this bean by matching request parameter names to the JavaBean property names
 * derived from the getter and setter pairs. Renaming a pair therefore changes the parameter and
 * JSP property it binds to, while the field name plays no part. This flag starts false.
 */
private boolean dataStewardChecked;

public boolean isDataStewardChecked() {
	return dataStewardChecked;
}
public void setDataStewardChecked(boolean dataStewardChecked) {
	this.dataStewardChecked = dataStewardChecked;
}
public String getDataStewardName() {
	return dataStewardName;
}
public void setDataStewardName(String dataStewardName) {
	this.dataStewardName = dataStewardName;
}

private String dataStewardName;
	
	private int sce_id;
	/**
	 * Because the accessors are named getSce_id and setSce_id, the bean property, and so the
	 * request parameter, is "sce_id" with the underscore. Under Struts 1's default BeanUtils
	 * converters, an empty or non-numeric parameter for this int is stored as 0 rather than
	 * raising an error, so 0 also means "not supplied".
	 */
	public int getSce_id() {
		return sce_id;
	}
	public void setSce_id(int sce_id) {
		this.sce_id = sce_id;
	}
	
	

	private String databaseSchemas;
	
	
	
	public String getDatabaseSchemas() {
		return databaseSchemas;
	}
	public void setDatabaseSchemas(String databaseSchemas) {
		this.databaseSchemas = databaseSchemas;
	}
	public String getModelFileName() {
		return modelFileName;
	}
	public void setModelFileName(String modelFileName) {
		this.modelFileName = modelFileName;
	}
	public String getModelFile() {
		return modelFile;
	}
	/**
	 * modelFile and modelFileName are independent strings. Neither setter fills in the other.
	 */
	public void setModelFile(String modelFile) {
		this.modelFile = modelFile;
	}
	/**
	 * These three impact flags start false, the same as the Java default, and are exposed through
	 * is-getters. Each property is named without the "is" prefix, for example "envImpact".
	 */
	private boolean envImpact=false;
	private boolean tableImpact=false;
	private boolean columnImpact=false;
	private String referenceId;
	private String modelFileName;
	private String modelFile;
	public String getReferenceId() {
		return referenceId;
	}
	public void setReferenceId(String referenceId) {
		this.referenceId = referenceId;
	}

    /**
     * Holds value of property sysEnvironmentType.
     */
    private String sysEnvironmentType;

    /**
     * Holds value of property sysEnvironmentName.
     */
    private String sysEnvironmentName;

    /**
     * Holds value of property systemId.
     */
    private String systemId;

    /**
     * Holds value of property systemName.
     */
    private String systemName;

    /**
     * Holds value of property serverPlatForm.
     */
    private String serverPlatForm;

    /**
     * Holds value of property serverOSVersion.
     */
    private String serverOSVersion;

    /**
     * Holds value of property createdDateTime.
     */
    private String createdDateTime;

    /**
     * The importAction field is declared near the end of the class. Field order has no effect on
     * bean population, so only the accessor names matter.
     */
    public String getImportAction() {
		return importAction;
	}
	public void setImportAction(String importAction) {
		this.importAction = importAction;
	}
	/**
     * Holds value of property lastModifiedBy.
     */
    private String lastModifiedBy;

    /**
     * Holds value of property lastModifiedDateTime.
     */
    private String lastModifiedDateTime;

    /**
     * Holds value of property createdBy.
     */
    private String createdBy;

    /**
     * Holds value of property specialApprovalContvyInstructions.
     */
    private String specialApprovalContvyInstructions;

    /**
     * Holds value of property ipAddress.
     */
    private String ipAddress;

    /**
     * Holds value of property port.
     */
    private String port;

    /**
     * Holds value of property DBMSName.
     */
    private String DBMSName;

    /**
     * Holds value of property DBMSInstanceSchema.
     */
    private String DBMSInstanceSchema;

    /**
     * Holds value of property envIntendedUseDescr.
     */
    private String envIntendedUseDescr;

    /**
     * Holds value of property environmentNotes.
     */
    private String environmentNotes;

    /**
     * Holds value of property DBMSVersion.
     */
    private String DBMSVersion;

    /**
     * Holds value of property dataBaseType.
     */
    private String dataBaseType;

    /**
     * Holds value of property driverName.
     */
    private String driverName;

    /**
     * Holds value of property userName.
     */
    private String userName;

    /**
     * Holds value of property url.
     */
    private String url;

    /**
     * Holds value of property secretCode.
     */
    private String secretCode;

    /**
     * Holds value of property lastLoadingTime.
     */
    private String lastLoadingTime;

    /**
     * Holds value of property updatedUser.
     */
    private String updatedUser;

    /**
     * Holds value of property dbDomain.
     */
    private String dbDomain;

    /**
     * Holds value of property dataFile.
     */
    private String dataFile;

    /**
     * Holds value of property dataFileName.
     */
    private String dataFileName;

    /**
     * Holds value of property data.
     */
    private FormFile data;

    /**
     * Holds value of property attachdoc.
     */
    private FormFile attachdoc;

    /**
     * Holds value of property importAsFreshEnvironment.
     */
    private String importAsFreshEnvironment;

    /**
     * Holds value of property enableHeaderSelection.
     */
    private String enableHeaderSelection;

    /**
     * Holds value of property skipHeaderSelection.
     */
    private String skipHeaderSelection;

    /**
     * Holds value of property doInserts.
     */
    private String doInserts;

    /**
     * Holds value of property fromMetadata.
     */
    private String fromMetadata;

    /**
     * Holds value of property loginuser.
     */
    private String loginuser;

    /**
     * Holds value of property uploadMetaData.
     */
    private String uploadMetaData;

    /**
     * Holds value of property defaultTableImport.
     */
    private String defaultTableImport;

    /**
     * Holds value of property appendAndReload.
     */
    private String appendAndReload;

    /**
     * Holds value of property deleteExistingTables.
     */
    private String deleteExistingTables;

    /**
     * Holds value of property systemEnvironmentDatabaseList.
     */
    private List systemEnvironmentDatabaseList;

    /**
     * Holds value of property labelList.
     */
    private List labelList;

    /**
     * Holds value of property availableTables.
     */
    private List availableTables;

    /**
     * Holds value of property availableTablesList.
     */
    private List availableTablesList;

    /**
     * Holds value of property availableViewsList.
     */
    private List availableViewsList;

    /**
     * Holds value of property selectedTables.
     */
    private List selectedTables;

    /**
     * Holds value of property selectedTablesList.
     */
    private List selectedTablesList;

    /**
     * Holds value of property selectedViewsList.
     */
    private List selectedViewsList;

    /**
     * Holds value of property selectedTabs.
     */
    private String selectedTabs;

    /**
     * Holds value of property importColumnComments.
     */
    private String importColumnComments;

    /**
     * Holds value of property checkedTables.
     */
    private String checkedTables;

    /**
     * Holds value of property bUpdateUpload.
     */
    private String bUpdateUpload;

    /**
     * Holds value of property checkedViews.
     */
    private String checkedViews;

    /**
     * Holds value of property bFreshUpload.
     */
    private String bFreshUpload;

    /**
     * Holds value of property bEnableHeader.
     */
    private String bEnableHeader;

    /**
     * Holds value of property insertOrderType.
     */
    private String insertOrderType;

    /**
     * Holds value of property uncheckedTables.
     */
    private String uncheckedTables;

    /**
     * Holds value of property uncheckedViews.
     */
    private String uncheckedViews;

    /**
     * Holds value of property checkedSynonyms.
     */
    private String checkedSynonyms;

    /**
     * Holds value of property uncheckedSynonyms.
     */
    private String uncheckedSynonyms;

    /**
     * Holds value of property userId.
     */
    private String userId;

    /**
     * Holds value of property skipLogicalColumns.
     */
    private boolean skipLogicalColumns=true;

    /**
     * Holds value of property fileMgtSysType.
     */
    private String fileMgtSysType;

    /**
     * Holds value of property fileLocation.
     */
    private String fileLocation;

    /**
     * Holds value of property prodSystemId.
     */
    private String prodSystemId;

    /**
     * Holds value of property prodSystemName.
     */
    private String prodSystemName;

    /**
     * Holds value of property prodEnvName.
     */
    private String prodEnvName;

    /**
     * Holds value of property availableDBObjects.
     */
    private String availableDBObjects;

    /**
     * Holds value of property selectedDBObjects.
     */
    private String selectedDBObjects;

    /**
     * Holds value of property tableDisplayFlag.
     */
    private String tableDisplayFlag;

    /**
     * Holds value of property ViewDisplayFlag.
     */
    private String ViewDisplayFlag;

    /**
     * Holds value of property synonymDisplayFlag.
     */
    private String synonymDisplayFlag;

    /**
     * Setter for property checkedSynonyms.
     * @param checkedSynonyms New value of property checkedSynonyms.
     */
    public void setCheckedSynonyms(String checkedSynonyms)
    {
        this.checkedSynonyms = checkedSynonyms;
    }

    /**
     * Setter for property uncheckedSynonyms.
     * @param uncheckedSynonyms New value of property uncheckedSynonyms.
     */
    public void setUncheckedSynonyms(String uncheckedSynonyms)
    {
        this.uncheckedSynonyms = uncheckedSynonyms;
    }

    /**
     * Getter for property checkedSynonyms.
     * @return Value of property checkedSynonyms.
     */
    public String getCheckedSynonyms()
    {
        return this.checkedSynonyms;
    }

    /**
     * Getter for property uncheckedSynonyms.
     * @return Value of property uncheckedSynonyms.
     */
    public String getUncheckedSynonyms()
    {
        return this.uncheckedSynonyms;
    }

    /**
     * Setter for property insertOrderType.
     * @param insertOrderType New value of property insertOrderType.
     */
    public void setInsertOrderType(String insertOrderType)
    {
        this.insertOrderType = insertOrderType;
    }

    /**
     * Getter for property insertOrderType.
     * @return Value of property insertOrderType.
     */
    public String getInsertOrderType()
    {
        return this.insertOrderType;
    }

    /**
     * Setter for property bUpdateUpload.
     * @param bUpdateUpload New value of property bUpdateUpload.
     */
    public void setbUpdateUpload(String bUpdateUpload)
    {
        // The property derived from setbUpdateUpload and getbUpdateUpload is "bUpdateUpload", so
        // the lower-case b must appear exactly that way in request parameters. bFreshUpload and
        // bEnableHeader follow the same rule.
        this.bUpdateUpload = bUpdateUpload;
    }

    /**
     * Getter for property bUpdateUpload.
     * @return Value of property bUpdateUpload.
     */
    public String getbUpdateUpload()
    {
        return this.bUpdateUpload;
    }

    /**
     * Setter for property bEnableHeader.
     * @param bEnableHeader New value of property bEnableHeader.
     */
    public void setbEnableHeader(String bEnableHeader)
    {
        this.bEnableHeader = bEnableHeader;
    }

    /**
     * Setter for property bFreshUpload.
     * @param bFreshUpload New value of property bFreshUpload.
     */
    public void setbFreshUpload(String bFreshUpload)
    {
        this.bFreshUpload = bFreshUpload;
    }

    /**
     * Setter for property checkedTables.
     * @param checkedTables New value of property checkedTables.
     */
    public void setCheckedTables(String checkedTables)
    {
        // checkedTables is a String and is set independently of selectedTables and
        // selectedTablesList. Nothing in this class derives one from the other or keeps them
        // consistent. The checked and unchecked properties for views and synonyms are just as
        // independent.
        this.checkedTables = checkedTables;
    }

    /**
     * Setter for property checkedViews.
     * @param checkedViews New value of property checkedViews.
     */
    public void setCheckedViews(String checkedViews)
    {
        this.checkedViews = checkedViews;
    }

    /**
     * Setter for property uncheckedTables.
     * @param uncheckedTables New value of property uncheckedTables.
     */
    public void setUncheckedTables(String uncheckedTables)
    {
        this.uncheckedTables = uncheckedTables;
    }

    /**
     * Setter for property uncheckedViews.
     * @param uncheckedViews New value of property uncheckedViews.
     */
    public void setUncheckedViews(String uncheckedViews)
    {
        this.uncheckedViews = uncheckedViews;
    }

    /**
     * Setter for property userId.
     * @param userId New value of property userId.
     */
    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    /**
     * Getter for property bEnableHeader.
     * @return Value of property bEnableHeader.
     */
    public String getbEnableHeader()
    {
        return this.bEnableHeader;
    }

    /**
     * Getter for property bFreshUpload.
     * @return Value of property bFreshUpload.
     */
    public String getbFreshUpload()
    {
        return this.bFreshUpload;
    }

    /**
     * Getter for property checkedTables.
     * @return Value of property checkedTables.
     */
    public String getCheckedTables()
    {
        return this.checkedTables;
    }

    /**
     * Getter for property checkedViews.
     * @return Value of property checkedViews.
     */
    public String getCheckedViews()
    {
        return this.checkedViews;
    }

    /**
     * Getter for property uncheckedTables.
     * @return Value of property uncheckedTables.
     */
    public String getUncheckedTables()
    {
        return this.uncheckedTables;
    }

    /**
     * Getter for property uncheckedViews.
     * @return Value of property uncheckedViews.
     */
    public String getUncheckedViews()
    {
        return this.uncheckedViews;
    }

    /**
     * Getter for property userId.
     * @return Value of property userId.
     */
    public String getUserId()
    {
        return this.userId;
    }

    /**
     * Getter for property importColumnComments.
     * @return Value of property importColumnComments.
     */
    public String getImportColumnComments()
    {
        return this.importColumnComments;
    }

    /**
     * Setter for property importColumnComments.
     * @param importColumnComments New value of property importColumnComments.
     */
    public void setImportColumnComments(String importColumnComments)
    {
        this.importColumnComments = importColumnComments;
    }

    /**
     * Getter for property selectedTabs.
     * @return Value of property selectedTabs.
     */
    public String getSelectedTabs()
    {
        return this.selectedTabs;
    }

    /**
     * Setter for property selectedTabs.
     * @param selectedTabs New value of property selectedTabs.
     */
    public void setSelectedTabs(String selectedTabs)
    {
        this.selectedTabs = selectedTabs;
    }

    /**
     * Getter for property availableViewsList.
     * @return Value of property availableViewsList.
     */
    public List getAvailableViewsList()
    {
        return this.availableViewsList;
    }

    /**
     * Setter for property availableViewsList.
     * @param availableViewsList New value of property availableViewsList.
     */
    public void setAvailableViewsList(List availableViewsList)
    {
        this.availableViewsList = availableViewsList;
    }

    /**
     * Getter for property selectedViewsList.
     * @return Value of property selectedViewsList.
     */
    public List getSelectedViewsList()
    {
        return this.selectedViewsList;
    }

    /**
     * Setter for property selectedViewsList.
     * @param selectedViewsList New value of property selectedViewsList.
     */
    public void setSelectedViewsList(List selectedViewsList)
    {
        this.selectedViewsList = selectedViewsList;
    }

    /**
     * Getter for property availableTablesList.
     * @return Value of property availableTablesList.
     */
    public List getAvailableTablesList()
    {
        return this.availableTablesList;
    }

    /**
     * Setter for property availableTablesList.
     * @param availableTablesList New value of property availableTablesList.
     */
    public void setAvailableTablesList(List availableTablesList)
    {
        this.availableTablesList = availableTablesList;
    }

    /**
     * Getter for property selectedTablesList.
     * @return Value of property selectedTablesList.
     */
    public List getSelectedTablesList()
    {
        return this.selectedTablesList;
    }

    /**
     * Setter for property selectedTablesList.
     * @param selectedTablesList New value of property selectedTablesList.
     */
    public void setSelectedTablesList(List selectedTablesList)
    {
        this.selectedTablesList = selectedTablesList;
    }

    /**
     * Getter for property availableTables.
     * @return Value of property availableTables.
     */
    public List getAvailableTables()
    {
        return this.availableTables;
    }

    /**
     * Setter for property availableTables.
     * @param availableTables New value of property availableTables.
     */
    public void setAvailableTables(List availableTables)
    {
        this.availableTables = availableTables;
    }

    /**
     * Getter for property selectedTables.
     * @return Value of property selectedTables.
     */
    public List getSelectedTables()
    {
        return this.selectedTables;
    }

    /**
     * Setter for property selectedTables.
     * @param selectedTables New value of property selectedTables.
     */
    public void setSelectedTables(List selectedTables)
    {
        this.selectedTables = selectedTables;
    }

    /**
     * Getter for property labelList.
     * @return Value of property labelList.
     */
    public List getLabelList()
    {
        return this.labelList;
    }

    /**
     * Setter for property labelList.
     * @param labelList New value of property labelList.
     */
    public void setLabelList(List labelList)
    {
        this.labelList = labelList;
    }

    /**
     * Getter for property systemEnvironmentDatabaseList.
     * @return Value of property systemEnvironmentDatabaseList.
     */
    public List getSystemEnvironmentDatabaseList()
    {
        return this.systemEnvironmentDatabaseList;
    }

    /**
     * Setter for property systemEnvironmentDatabaseList.
     * @param systemEnvironmentDatabaseList New value of property systemEnvironmentDatabaseList.
     */
    public void setSystemEnvironmentDatabaseList(List systemEnvironmentDatabaseList)
    {
        // The list is stored by reference, not copied, so later changes by the caller show through
        // the getter. The same holds for every List setter in this class. The lists are raw, so
        // the element type is fixed only by whoever fills them, and readers must cast.
        this.systemEnvironmentDatabaseList = systemEnvironmentDatabaseList;
    }

    /**
     * Getter for property appendAndReload.
     * @return Value of property appendAndReload.
     */
    public String getAppendAndReload()
    {
        return this.appendAndReload;
    }

    /**
     * Setter for property appendAndReload.
     * @param appendAndReload New value of property appendAndReload.
     */
    public void setAppendAndReload(String appendAndReload)
    {
        this.appendAndReload = appendAndReload;
    }

    /**
     * Getter for property defaultTableImport.
     * @return Value of property defaultTableImport.
     */
    public String getDefaultTableImport()
    {
        return this.defaultTableImport;
    }

    /**
     * Setter for property defaultTableImport.
     * @param defaultTableImport New value of property defaultTableImport.
     */
    public void setDefaultTableImport(String defaultTableImport)
    {
        this.defaultTableImport = defaultTableImport;
    }

    /**
     * Getter for property deleteExistingTables.
     * @return Value of property deleteExistingTables.
     */
    public String getDeleteExistingTables()
    {
        return this.deleteExistingTables;
    }

    /**
     * Setter for property deleteExistingTables.
     * @param deleteExistingTables New value of property deleteExistingTables.
     */
    public void setDeleteExistingTables(String deleteExistingTables)
    {
        this.deleteExistingTables = deleteExistingTables;
    }

    /**
     * Getter for property uploadMetaData.
     * @return Value of property uploadMetaData.
     */
    public String getUploadMetaData()
    {
        return this.uploadMetaData;
    }

    /**
     * Setter for property uploadMetaData.
     * @param uploadMetaData New value of property uploadMetaData.
     */
    public void setUploadMetaData(String uploadMetaData)
    {
        this.uploadMetaData = uploadMetaData;
    }

    /**
     * Getter for property doInserts.
     * @return Value of property doInserts.
     */
    public String getDoInserts()
    {
        return this.doInserts;
    }

    /**
     * Setter for property doInserts.
     * @param doInserts New value of property doInserts.
     */
    public void setDoInserts(String doInserts)
    {
        this.doInserts = doInserts;
    }

    /**
     * Getter for property fromMetadata.
     * @return Value of property fromMetadata.
     */

     public String getFromMetadata()
    {
        return this.fromMetadata;
    }

    /**
     * Setter for property fromMetadata.
     * @param fromMetadata New value of property fromMetadata.
     */
    public void setFromMetadata(String fromMetadata)
    {
        this.fromMetadata = fromMetadata;

    }

    /**
     * Getter for property loginuser.
     * @return Value of property loginuser.
     */
    public String getLoginuser()
    {
        return this.loginuser;
    }

    /**
     * Setter for property loginuser.
     * @param loginuser New value of property loginuser.
     */
    public void setLoginuser(String loginuser)
    {
        this.loginuser = loginuser;
    }

    public String getEnableHeaderSelection()
	{
        return this.enableHeaderSelection;
    }
   public void setEnableHeaderSelection(String enableHeaderSelection)
	{
       this.enableHeaderSelection = enableHeaderSelection;
    }
      public String getImportAsFreshEnvironment()
	{
     return this.importAsFreshEnvironment;
    }
	 public void setImportAsFreshEnvironment(String importAsFreshEnvironment)
	{
        this.importAsFreshEnvironment = importAsFreshEnvironment;
    }
	  public String getSkipHeaderSelection()
	{
      return this.skipHeaderSelection;
    }
    public void setSkipHeaderSelection(String skipHeaderSelection)
	{
        this.skipHeaderSelection = skipHeaderSelection;
    }
	   public FormFile getAttachdoc()
	{
       return attachdoc;
     }
    /**
     * attachdoc is a second, independent upload slot. Setting it leaves data, dataFile and
     * dataFileName unchanged.
     */
    public void setAttachdoc(FormFile attachdoc)
	 {
    this.attachdoc=attachdoc;
     }

    /**
     * Getter for property sysEnvironmentType.
     * @return Value of property sysEnvironmentType.
     */
    public String getSysEnvironmentType()
    {
        return this.sysEnvironmentType;
    }

    /**
     * Setter for property sysEnvironmentType.
     * @param sysEnvironmentType New value of property sysEnvironmentType.
     */
    public void setSysEnvironmentType(String sysEnvironmentType)
    {
        this.sysEnvironmentType = sysEnvironmentType;
    }

    /**
     * Getter for property sysEnvironmentName.
     * @return Value of property sysEnvironmentName.
     */
    public String getSysEnvironmentName()
    {
        return this.sysEnvironmentName;
    }

    /**
     * Setter for property sysEnvironmentName.
     * @param sysEnvironmentName New value of property sysEnvironmentName.
     */
    public void setSysEnvironmentName(String sysEnvironmentName)
    {
        this.sysEnvironmentName = sysEnvironmentName;
    }

    /**
     * Getter for property systemId.
     * @return Value of property systemId.
     */
    public String getSystemId()
    {
        return this.systemId;
    }

    /**
     * Setter for property systemId.
     * @param systemId New value of property systemId.
     */
    public void setSystemId(String systemId)
    {
        this.systemId = systemId;
    }

    /**
     * Getter for property systemName.
     * @return Value of property systemName.
     */
    public String getSystemName()
    {
        return this.systemName;
    }

    /**
     * Setter for property systemName.
     * @param systemName New value of property systemName.
     */
    public void setSystemName(String systemName)
    {
        this.systemName = systemName;
    }

    /**
     * Getter for property serverPlatForm.
     * @return Value of property serverPlatForm.
     */
    public String getServerPlatForm()
    {
        return this.serverPlatForm;
    }

    /**
     * Setter for property serverPlatForm.
     * @param serverPlatForm New value of property serverPlatForm.
     */
    public void setServerPlatForm(String serverPlatForm)
    {
        this.serverPlatForm = serverPlatForm;
    }

    /**
     * Getter for property serverOSVersion.
     * @return Value of property serverOSVersion.
     */
    public String getServerOSVersion()
    {
        return this.serverOSVersion;
    }

    /**
     * Setter for property serverOSVersion.
     * @param serverOSVersion New value of property serverOSVersion.
     */
    public void setServerOSVersion(String serverOSVersion)
    {
        this.serverOSVersion = serverOSVersion;
    }

    /**
     * Getter for property createdDateTime.
     * @return Value of property createdDateTime.
     */
    public String getCreatedDateTime()
    {
        return this.createdDateTime;
    }

    /**
     * Setter for property createdDateTime.
     * @param createdDateTime New value of property createdDateTime.
     */
    public void setCreatedDateTime(String createdDateTime)
    {
        this.createdDateTime = createdDateTime;
    }

    /**
     * Getter for property lastModifiedBy.
     * @return Value of property lastModifiedBy.
     */
    public String getLastModifiedBy()
    {
        return this.lastModifiedBy;
    }

    /**
     * Setter for property lastModifiedBy.
     * @param lastModifiedBy New value of property lastModifiedBy.
     */
    public void setLastModifiedBy(String lastModifiedBy)
    {
        this.lastModifiedBy = lastModifiedBy;
    }

    /**
     * Getter for property lastModifiedDateTime.
     * @return Value of property lastModifiedDateTime.
     */
    public String getLastModifiedDateTime()
    {
        return this.lastModifiedDateTime;
    }

    /**
     * Setter for property lastModifiedDateTime.
     * @param lastModifiedDateTime New value of property lastModifiedDateTime.
     */
    public void setLastModifiedDateTime(String lastModifiedDateTime)
    {
        this.lastModifiedDateTime = lastModifiedDateTime;
    }

    /**
     * Getter for property createdBy.
     * @return Value of property createdBy.
     */
    public String getCreatedBy()
    {
        return this.createdBy;
    }

    /**
     * Setter for property createdBy.
     * @param createdBy New value of property createdBy.
     */
    public void setCreatedBy(String createdBy)
    {
        this.createdBy = createdBy;
    }

    /**
     * Getter for property specialApprovalContvyInstructions.
     * @return Value of property specialApprovalContvyInstructions.
     */
    public String getSpecialApprovalContvyInstructions()
    {
        return this.specialApprovalContvyInstructions;
    }

    /**
     * Setter for property specialApprovalContvyInstructions.
     * @param specialApprovalContvyInstructions New value of property specialApprovalContvyInstructions.
     */
    public void setSpecialApprovalContvyInstructions(String specialApprovalContvyInstructions)
    {
        this.specialApprovalContvyInstructions = specialApprovalContvyInstructions;
    }

    /**
     * Getter for property ipAddress.
     * @return Value of property ipAddress.
     */
    public String getIpAddress()
    {
        return this.ipAddress;
    }

    /**
     * Setter for property ipAddress.
     * @param ipAddress New value of property ipAddress.
     */
    public void setIpAddress(String ipAddress)
    {
        this.ipAddress = ipAddress;
    }

    /**
     * Getter for property port.
     * @return Value of property port.
     */
    public String getPort()
    {
        return this.port;
    }

    /**
     * Setter for property port.
     * @param port New value of property port.
     */
    public void setPort(String port)
    {
        // The port is kept as the submitted text. Nothing in this class parses it, checks its
        // range or requires it to be numeric, so "" and non-digit values are stored as they are.
        this.port = port;
    }

    /**
     * Getter for property DBMSName.
     * @return Value of property DBMSName.
     */
    public String getDBMSName()
    {
        // With two leading capitals in the method name, the JavaBeans property keeps them and is
        // "DBMSName", not "dBMSName". The same holds for DBMSInstanceSchema and DBMSVersion, so
        // JSP tags and request parameters must use the upper-case form.
        return this.DBMSName;
    }

    /**
     * Setter for property DBMSName.
     * @param DBMSName New value of property DBMSName.
     */
    public void setDBMSName(String DBMSName)
    {
        this.DBMSName = DBMSName;
    }

    /**
     * Getter for property DBMSInstanceSchema.
     * @return Value of property DBMSInstanceSchema.
     */
    public String getDBMSInstanceSchema()
    {
        return this.DBMSInstanceSchema;
    }

    /**
     * Setter for property DBMSInstanceSchema.
     * @param DBMSInstanceSchema New value of property DBMSInstanceSchema.
     */
    public void setDBMSInstanceSchema(String DBMSInstanceSchema)
    {
        this.DBMSInstanceSchema = DBMSInstanceSchema;
    }

    /**
     * Getter for property envIntendedUseDescr.
     * @return Value of property envIntendedUseDescr.
     */
    public String getEnvIntendedUseDescr()
    {
        return this.envIntendedUseDescr;
    }

    /**
     * Setter for property envIntendedUseDescr.
     * @param envIntendedUseDescr New value of property envIntendedUseDescr.
     */
    public void setEnvIntendedUseDescr(String envIntendedUseDescr)
    {
        this.envIntendedUseDescr = envIntendedUseDescr;
    }

    /**
     * Getter for property environmentNotes.
     * @return Value of property environmentNotes.
     */
    public String getEnvironmentNotes()
    {
        return this.environmentNotes;
    }

    /**
     * Setter for property environmentNotes.
     * @param environmentNotes New value of property environmentNotes.
     */
    public void setEnvironmentNotes(String environmentNotes)
    {
        this.environmentNotes = environmentNotes;
    }

    /**
     * Getter for property DBMSVersion.
     * @return Value of property DBMSVersion.
     */
    public String getDBMSVersion()
    {
        return this.DBMSVersion;
    }

    /**
     * Setter for property DBMSVersion.
     * @param DBMSVersion New value of property DBMSVersion.
     */
    public void setDBMSVersion(String DBMSVersion)
    {
        this.DBMSVersion = DBMSVersion;
    }

    /**
     * Getter for property dataBaseType.
     * @return Value of property dataBaseType.
     */
    public String getDataBaseType()
    {
        return this.dataBaseType;
    }

    /**
     * Setter for property dataBaseType.
     * @param dataBaseType New value of property dataBaseType.
     */
    public void setDataBaseType(String dataBaseType)
    {
        this.dataBaseType = dataBaseType;
    }

    /**
     * Getter for property driverName.
     * @return Value of property driverName.
     */
    public String getDriverName()
    {
        return this.driverName;
    }

    /**
     * Setter for property driverName.
     * @param driverName New value of property driverName.
     */
    public void setDriverName(String driverName)
    {
        this.driverName = driverName;
    }

    /**
     * Getter for property userName.
     * @return Value of property userName.
     */
    public String getUserName()
    {
        return this.userName;
    }

    /**
     * Setter for property userName.
     * @param userName New value of property userName.
     */
    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    /**
     * Getter for property url.
     * @return Value of property url.
     */
    public String getUrl()
    {
        return this.url;
    }

    /**
     * Setter for property url.
     * @param url New value of property url.
     */
    public void setUrl(String url)
    {
        this.url = url;
    }

    /**
     * Getter for property secretCode.
     * @return Value of property secretCode.
     */
    public String getSecretCode()
    {
        return this.secretCode;
    }

    /**
     * Setter for property secretCode.
     * @param secretCode New value of property secretCode.
     */
    public void setSecretCode(String secretCode)
    {
        this.secretCode = secretCode;
    }

    /**
     * Getter for property lastLoadingTime.
     * @return Value of property lastLoadingTime.
     */
    public String getLastLoadingTime()
    {
        return this.lastLoadingTime;
    }

    /**
     * Setter for property lastLoadingTime.
     * @param lastLoadingTime New value of property lastLoadingTime.
     */
    public void setLastLoadingTime(String lastLoadingTime)
    {
        this.lastLoadingTime = lastLoadingTime;
    }

    /**
     * Getter for property updatedUser.
     * @return Value of property updatedUser.
     */
    public String getUpdatedUser()
    {
        return this.updatedUser;
    }

    /**
     * Setter for property updatedUser.
     * @param updatedUser New value of property updatedUser.
     */
    public void setUpdatedUser(String updatedUser)
    {
        this.updatedUser = updatedUser;
    }

    /**
     * Getter for property dbDomain.
     * @return Value of property dbDomain.
     */
    public String getDbDomain()
    {
        return this.dbDomain;
    }

    /**
     * Setter for property dbDomain.
     * @param dbDomain New value of property dbDomain.
     */
    public void setDbDomain(String dbDomain)
    {
        this.dbDomain = dbDomain;
    }

    /**
     * Getter for property dataFile.
     * @return Value of property dataFile.
     */
    public String getDataFile()
    {
        return this.dataFile;
    }

    /**
     * Setter for property dataFile.
     * @param dataFile New value of property dataFile.
     */
    public void setDataFile(String dataFile)
    {
        this.dataFile = dataFile;
    }

    /**
     * Getter for property dataFileName.
     * @return Value of property dataFileName.
     */
    public String getDataFileName()
    {
        return this.dataFileName;
    }

    /**
     * Setter for property dataFileName.
     * @param dataFileName New value of property dataFileName.
     */
    public void setDataFileName(String dataFileName)
    {
        this.dataFileName = dataFileName;
    }

    /**
     * Getter for property data.
     * @return Value of property data.
     */
    public FormFile getData()
    {
        return data;
    }

    /**
     * Setter for property data.
     * @param data New value of property data.
     */
    public void setData(FormFile data)
    {
        // The uploaded file arrives here through Struts multipart handling. dataFile and
        // dataFileName are separate string properties, and this setter does not fill them from the
        // FormFile.
        this.data = data;
    }

    /**
     * Getter for property skipLogicalColumns.
     * @return Value of property skipLogicalColumns.
     */
    public boolean isSkipLogicalColumns()
    {
        return this.skipLogicalColumns;
    }

    /**
     * Setter for property skipLogicalColumns.
     * @param skipLogicalColumns New value of property skipLogicalColumns.
     */
    public void setSkipLogicalColumns(boolean skipLogicalColumns)
    {
        // skipLogicalColumns starts true, so it stays on unless a request explicitly sets it
        // false. An unchecked HTML checkbox sends no parameter, so in that case this setter is not
        // called and the field keeps its current value.
        this.skipLogicalColumns = skipLogicalColumns;
    }

    /**
     * Getter for property fileMgtSysType.
     * @return Value of property fileMgtSysType.
     */
    public String getFileMgtSysType()
    {
        return this.fileMgtSysType;
    }

    /**
     * Setter for property fileMgtSysType.
     * @param fileMgtSysType New value of property fileMgtSysType.
     */
    public void setFileMgtSysType(String fileMgtSysType)
    {
        this.fileMgtSysType = fileMgtSysType;
    }

    /**
     * Getter for property fileLocation.
     * @return Value of property fileLocation.
     */
    public String getFileLocation()
    {
        return this.fileLocation;
    }

    /**
     * Setter for property fileLocation.
     * @param fileLocation New value of property fileLocation.
     */
    public void setFileLocation(String fileLocation)
    {
        this.fileLocation = fileLocation;
    }

    /**
     * Getter for property prodSystemId.
     * @return Value of property prodSystemId.
     */
    public String getProdSystemId()
    {
        return this.prodSystemId;
    }

    /**
     * Setter for property prodSystemId.
     * @param prodSystemId New value of property prodSystemId.
     */
    public void setProdSystemId(String prodSystemId)
    {
        this.prodSystemId = prodSystemId;
    }

    /**
     * Getter for property prodSystemName.
     * @return Value of property prodSystemName.
     */
    public String getProdSystemName()
    {
        return this.prodSystemName;
    }

    /**
     * Setter for property prodSystemName.
     * @param prodSystemName New value of property prodSystemName.
     */
    public void setProdSystemName(String prodSystemName)
    {
        this.prodSystemName = prodSystemName;
    }

    /**
     * Getter for property prodEnvName.
     * @return Value of property prodEnvName.
     */
    public String getProdEnvName()
    {
        return this.prodEnvName;
    }

    /**
     * Setter for property prodEnvName.
     * @param prodEnvName New value of property prodEnvName.
     */
    public void setProdEnvName(String prodEnvName)
    {
        this.prodEnvName = prodEnvName;
    }

    /**
     * Getter for property availableDBObjects.
     * @return Value of property availableDBObjects.
     */
    public String getAvailableDBObjects()
    {
        return this.availableDBObjects;
    }

    /**
     * Setter for property availableDBObjects.
     * @param availableDBObjects New value of property availableDBObjects.
     */
    public void setAvailableDBObjects(String availableDBObjects)
    {
        // availableDBObjects and selectedDBObjects are plain strings, separate from the List
        // properties for tables and views. Setting one leaves the others unchanged.
        this.availableDBObjects = availableDBObjects;
    }

    /**
     * Getter for property selectedDBObjects.
     * @return Value of property selectedDBObjects.
     */
    public String getSelectedDBObjects()
    {
        return this.selectedDBObjects;
    }

    /**
     * Setter for property selectedDBObjects.
     * @param selectedDBObjects New value of property selectedDBObjects.
     */
    public void setSelectedDBObjects(String selectedDBObjects)
    {
        this.selectedDBObjects = selectedDBObjects;
    }

    /**
     * Getter for property tableDisplayFlag.
     * @return Value of property tableDisplayFlag.
     */
    public String getTableDisplayFlag()
    {
        return this.tableDisplayFlag;
    }

    /**
     * Setter for property tableDisplayFlag.
     * @param tableDisplayFlag New value of property tableDisplayFlag.
     */
    public void setTableDisplayFlag(String tableDisplayFlag)
    {
        this.tableDisplayFlag = tableDisplayFlag;
    }

    /**
     * Getter for property ViewDisplayFlag.
     * @return Value of property ViewDisplayFlag.
     */
    public String getViewDisplayFlag()
    {
        // The field is spelled ViewDisplayFlag, but the bean property derived from these accessors
        // is "viewDisplayFlag" with a lower-case v. Form fields must use that spelling.
        return this.ViewDisplayFlag;
    }

    /**
     * Setter for property ViewDisplayFlag.
     * @param ViewDisplayFlag New value of property ViewDisplayFlag.
     */
    public void setViewDisplayFlag(String ViewDisplayFlag)
    {
        this.ViewDisplayFlag = ViewDisplayFlag;
    }

    /**
     * Getter for property synonymDisplayFlag.
     * @return Value of property synonymDisplayFlag.
     */
    public String getSynonymDisplayFlag()
    {
        return this.synonymDisplayFlag;
    }

    /**
     * Setter for property synonymDisplayFlag.
     * @param synonymDisplayFlag New value of property synonymDisplayFlag.
     */
    public void setSynonymDisplayFlag(String synonymDisplayFlag)
    {
        this.synonymDisplayFlag = synonymDisplayFlag;
    }
    /**
     * Getter for property columnImpact.
     * @return Value of property columnImpact.
     */
    public boolean isColumnImpact() {
		return columnImpact;
	}

    /**
     * Setter for property columnImpact.
     * @param columnImpact New value of property columnImpact.
     */
	public void setColumnImpact(boolean columnImpact) {
		this.columnImpact = columnImpact;
	}

	/**
     * Getter for property envImpact.
     * @return Value of property envImpact.
     */
	public boolean isEnvImpact() {
		return envImpact;
	}

    /**
     * Setter for property envImpact.
     * @param envImpact New value of property envImpact.
     */
	public void setEnvImpact(boolean envImpact) {
		this.envImpact = envImpact;
	}
	
    /**
     * Getter for property tableImpact.
     * @return Value of property tableImpact.
     */
	public boolean isTableImpact() {
		return tableImpact;
	}

    /**
     * Setter for property tableImpact.
     * @param tableImpact New value of property tableImpact.
     */
	public void setTableImpact(boolean tableImpact) {
		this.tableImpact = tableImpact;
	}

	public String getSystemNumber() {
		return systemNumber;
	}

	public void setSystemNumber(String systemNumber) {
		this.systemNumber = systemNumber;
	}

	public String getClient() {
		return client;
	}

	public void setClient(String client) {
		this.client = client;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public String getFieldDelimiter() {
		return fieldDelimiter;
	}

	/**
	 * The delimiter is stored exactly as submitted. An escape sequence typed into the form arrives
	 * as its literal characters and is not interpreted here. rowDelimiter is handled the same way.
	 */
	public void setFieldDelimiter(String fieldDelimiter) {
		this.fieldDelimiter = fieldDelimiter;
	}

	private String systemNumber;
	private String client;
	private String destination;
	private String fieldDelimiter;
	private String rowDelimiter;
	public String getRowDelimiter() {
		return rowDelimiter;
	}

	public void setRowDelimiter(String rowDelimiter) {
		this.rowDelimiter = rowDelimiter;
	}
	private String sapManualTables;
	private String sapcsvfile;

	public String getSapManualTables() {
		return sapManualTables;
	}

	public void setSapManualTables(String sapManualTables) {
		this.sapManualTables = sapManualTables;
	}

	public String getSapcsvfile() {
		return sapcsvfile;
	}

	public void setSapcsvfile(String sapcsvfile) {
		this.sapcsvfile = sapcsvfile;
	}
	private String modelType;
	private String databaseOptions;

	private String scanOptions;

	private String connectionPoolType;

	private boolean importEnvFlag;


	private String status;
	
	private String minNoOfConnections;
	private String maxNoOfConnections;
	private String noOfPartitions;	
	
	public String getMinNoOfConnections() {
		return minNoOfConnections;
	}
	/**
	 * The pool sizes are held as strings. This class does not parse them and does not relate the
	 * minimum to the maximum or to noOfPartitions, so any such rule has to come from validation or
	 * from the code that reads them.
	 */
	public void setMinNoOfConnections(String minNoOfConnections) {
		this.minNoOfConnections = minNoOfConnections;
	}
	public String getMaxNoOfConnections() {
		return maxNoOfConnections;
	}
	public void setMaxNoOfConnections(String maxNoOfConnections) {
		this.maxNoOfConnections = maxNoOfConnections;
	}
	public String getNoOfPartitions() {
		return noOfPartitions;
	}
	public void setNoOfPartitions(String noOfPartitions) {
		this.noOfPartitions = noOfPartitions;
	}
	
	/**
	 * This default is assigned directly and never goes through parseVersionValue. A form whose
	 * version is never set reports "1.00" exactly as written here.
	 */
	private String version="1.00";
	
	/**
	 * This starts as an empty string, so the getter returns "" rather than null until a request or
	 * caller sets it. Passing null to the setter still stores null.
	 */
	private String versionLabel="";
	private int dataProfileScoreId;
	private String dataProfileScore;

	private String importAction;

	public String getVersion() {
		return this.version;
	}

	public void setVersion(String version) {
		// The submitted text is passed through ApplicationUtil.parseVersionValue, so the stored
		// version can differ from what the request carried. Whatever that call returns is what
		// getVersion later hands back, and it replaces the initial "1.00".
		this.version = ApplicationUtil.parseVersionValue(version);
	}

	public String getVersionLabel() {
		return versionLabel;
	}

	public void setVersionLabel(String versionLabel) {
		this.versionLabel = versionLabel;
	}

	public String getModelType() {
		return modelType;
	}

	public void setModelType(String modelType) {
		this.modelType = modelType;
	}

	public String getDatabaseOptions() {
		return databaseOptions;
	}

	public void setDatabaseOptions(String databaseOptions) {
		this.databaseOptions = databaseOptions;
	}

	public String getScanOptions() {
		return scanOptions;
	}

	public void setScanOptions(String scanOptions) {
		this.scanOptions = scanOptions;
	}

	public String getConnectionPoolType() {
		return connectionPoolType;
	}

	public void setConnectionPoolType(String connectionPoolType) {
		this.connectionPoolType = connectionPoolType;
	}

	public boolean isImportEnvFlag() {
		return importEnvFlag;
	}

	public void setImportEnvFlag(boolean importEnvFlag) {
		// importEnvFlag has no initializer, so it starts false. As with the other boolean
		// properties, a missing request parameter leaves it untouched rather than resetting it.
		this.importEnvFlag = importEnvFlag;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * status and workflowStatus are separate properties. Setting one leaves the other unchanged.
	 */
	public void setStatus(String status) {
			this.status = status;
	}

    /**
     * This starts as an empty string, so a form saved without a description yields "" rather than
     * null. The setter stores whatever it is given, null included.
     */
    private String changeDescription="";
	
	  public String getChangeDescription()
	  {
		    return this.changeDescription;
	  }

	public void setChangeDescription(String changeDescription) {
		this.changeDescription = changeDescription;
	}
	
	private int sshPort;
	private String authenticationType;
	private String kerberosPrincipal;

	/**
	 * The SSH port is an int, unlike port, which is kept as a String. An empty field becomes 0
	 * here under the default converters, whereas port keeps the submitted text, empty string
	 * included.
	 */
	public int getSshPort() {
		return sshPort;
	}

	public void setSshPort(int sshPort) {
		this.sshPort = sshPort;
	}
	
	public String getAuthenticationType() {
		return authenticationType;
	}
	
	public void setAuthenticationType(String authenticationType) {
		// The authentication type and Kerberos principal are stored as given. This class does not
		// require a principal for any particular authentication type.
		this.authenticationType = authenticationType;
	}

	public String getKerberosPrincipal() {
		return kerberosPrincipal;
	}

	public void setKerberosPrincipal(String kerberosPrincipal) {
		this.kerberosPrincipal = kerberosPrincipal;
	}

	/**
	 * Validation rests entirely on ValidatorActionForm, which looks up its rules by the action
	 * mapping's path rather than by the form name. The same bean posted to two different action
	 * paths is therefore checked against two different rule sets. Any check added here should
	 * merge its errors into the result of super.validate, so the configured rules still apply. An
	 * empty or null result lets Struts go on to the action.
	 */
	@Override
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
		
		return super.validate(mapping, request);
	}

	private String workflowStatus;
	
	public String getWorkflowStatus() {
		return workflowStatus;
	}

	public void setWorkflowStatus(String workflowStatus) {
		this.workflowStatus = workflowStatus;
	}

    private String jsonData;
	
	public String getJsonData()
	{
		return jsonData;
	}
	public void setJsonData(String jsonData)
	{
		// The JSON text is stored verbatim and is not parsed or checked here. Malformed content
		// therefore only surfaces in whatever code reads it later.
		this.jsonData= jsonData;
	}

	/**
	 * Visibility starts at 1 and draft at 0, so a newly built form carries those values unless the
	 * request supplies others. The class imposes no range on either.
	 */
	private int visibility = 1;

	public int getVisibility() {
		return visibility;
	}

	public void setVisibility(int visibility) {
		this.visibility = visibility;
	}

	/**
	 * This int defaults to 0 and, like the other int properties, receives 0 from an empty or
	 * non-numeric parameter under the default converters. dataProfileScore is a separate String,
	 * and nothing here keeps the two in step.
	 */
	public int getDataProfileScoreId() {
		return dataProfileScoreId;
	}

	public void setDataProfileScoreId(int dataProfileScoreId) {
		this.dataProfileScoreId = dataProfileScoreId;
	}

	public String getDataProfileScore() {
		return dataProfileScore;
	}

	public void setDataProfileScore(String dataProfileScore) {
		this.dataProfileScore = dataProfileScore;
	}

	/**
	 * Both business-term fields start as empty strings rather than null. Code that tests for "no
	 * term" sees "" on a fresh form but null if a caller sets null explicitly.
	 */
	private String busTermId = "";
	private String associatedBusinessterm = "";
	
	public String getBusTermId() {
		return busTermId;
	}
	public void setBusTermId(String busTermId) {
		this.busTermId = busTermId;
	}
	
	
	public String getAssociatedBusinessterm() {
		return associatedBusinessterm;
	}
	
	public void setAssociatedBusinessterm(String associatedBusinessterm) {
		this.associatedBusinessterm = associatedBusinessterm;
	}

    /**
     * Draft starts at 0. The setter accepts any int and nothing here limits it to particular
     * values.
     */
    private int draft = 0;
	
	public int getDraft() {
		return draft;
	}
	public void setDraft(int draft) {
		this.draft = draft;
	}

 
   


}
