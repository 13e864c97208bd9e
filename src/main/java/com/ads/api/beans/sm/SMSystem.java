package com.ads.api.beans.sm;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Node;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Represents the system metadata information.
 *
 */

@XmlRootElement(name = "system")
@XmlAccessorType(XmlAccessType.FIELD)
public class SMSystem
    extends Node
{
    /**
     * With XmlAccessType.FIELD, JAXB binds these private fields directly. The field names, not the
     * getter names, become the XML element names, so renaming a field changes the XML but renaming
     * a getter does not. systemId is 0 until set.
     */
    private int systemId;

    /**
     * The String fields start empty, so getters return "" rather than null for a new or partly
     * filled system. The setters store whatever they are given, including null, so this holds only
     * until a setter is called.
     */
    private String systemName = "";
    private String systemPrimaryMoveType = "";
    private String systemBusinessPurposeShort = "";
    private String systemDescriptionLong = "";
    private String serverPlatform = "";
    private String serverOSVersion = "";
    private String dbmsPlatform = "";
    private String dbmsVersion = "";
    private String fileManagmentSystemType = "";
    private String fileLocation = "";
    private String esbPlatformType = "";
    private String esbQManagerName = "";
    private String release = "";
    /**
     * The counts are plain ints. Here 0 means both unset and zero, and negative values are not
     * rejected.
     */
    private int totalTableCount;
    /**
     * The size is held as text. No unit conversion or numeric check happens here, and a value such
     * as "1.5" is stored exactly as given.
     */
    private String totalDBSizeInGB = "";
    private String endOfDayDefinition = "";
    private String dailyBatchExtractWindow = "";
    private int averageNamedUsersCount;
    private int averageConcurrentUsersCount;
    private String specialInsructionsComments = "";
    private String systemOwnerFullName = "";
    private String systemOwnerTelephone = "";
    private String systemOwnerEmail = "";

    /**
     * This is null after the no-argument constructor until setAuditHistory is called. Only the
     * five-argument constructor also sets it.
     */
    private AuditHistory auditHistory;

    private String dataStewardName = "";
    private int dataProfileScoreId;
    /**
     * Unlike the other String fields, this has no initial value, so getDataProfileScore returns
     * null until it is set.
     */
    private String dataProfileScore;

    /**
     * The list is final and created once, so it is never replaced and only its contents change. It
     * accepts duplicates and null entries.
     */
    private final Collection<SMEnvironment> smEnvironments = new ArrayList<SMEnvironment>();

    /**
     * JAXB needs this no-argument constructor to create instances when unmarshalling. All fields
     * keep their defaults.
     */
    public SMSystem()
    {
    }

    /**
     * Sets only the identifier, the three counts and the audit history. The String fields stay
     * empty and dataProfileScore stays null.
     */
    public SMSystem(final int systemId,
                    final int totalTableCount,
                    final int averageNamedUsersCount,
                    final int averageConcurrentUsersCount,
                    final AuditHistory auditHistory)
    {
        this.systemId = systemId;
        this.totalTableCount = totalTableCount;
        this.averageNamedUsersCount = averageNamedUsersCount;
        this.averageConcurrentUsersCount = averageConcurrentUsersCount;
        this.auditHistory = auditHistory;
    }

    /**
     * Returns the system identifier for the given system.
     * 
     * @return
     *         The system identifier
     */
    public int getSystemId()
    {
        return systemId;
    }

    /**
     * Sets the system identifier for the given system.
     * 
     * @param systemId
     *            the system identifier
     */
    public void setSystemId(int systemId)
    {
        this.systemId = systemId;
    }

    /**
     * Returns the system name for the system.
     * 
     * @return
     *         the system name
     */
    public String getSystemName()
    {
        return systemName;
    }

    /**
     * Sets the system name for the given system.
     * 
     * @param systemName
     *            the system name
     */
    public void setSystemName(String systemName)
    {
        this.systemName = systemName;
    }

    /**
     * Returns the primary move type for the system.
     * 
     * @return
     *         the primary move type
     */
    public String getSystemPrimaryMoveType()
    {
        return systemPrimaryMoveType;
    }

    /**
     * Sets the primary move type for the given system.
     * 
     * @param systemPrimaryMoveType
     *            the primary move type of the system
     */
    public void setSystemPrimaryMoveType(String systemPrimaryMoveType)
    {
        this.systemPrimaryMoveType = systemPrimaryMoveType;
    }

    /**
     * Returns the business purpose for the system ( short )
     * 
     * @return
     *         the business purpose for the system ( short )
     */
    public String getSystemBusinessPurposeShort()
    {
        return systemBusinessPurposeShort;
    }

    /**
     * Sets the short business purpose for the given system.
     * 
     * @param systemBusinessPurposeShort
     *            the short business purpose of the system
     */
    public void setSystemBusinessPurposeShort(String systemBusinessPurposeShort)
    {
        this.systemBusinessPurposeShort = systemBusinessPurposeShort;
    }

    /**
     * Returns the long description for the system.
     * 
     * @return
     *         The long description of the system
     */
    public String getSystemDescriptionLong()
    {
        return systemDescriptionLong;
    }

    /**
     * Sets the long description for the given system.
     *  
     * @param systemDescriptionLong 
     *            the long description of the system
     */
    public void setSystemDescriptionLong(String systemDescriptionLong)
    {
        this.systemDescriptionLong = systemDescriptionLong;
    }

    /**
     * Returns the server platform details like OS, CPUs etc
     * 
     * @return
     *         the platform details of the server
     */
    public String getServerPlatform()
    {
        return serverPlatform;
    }

    /**
     * Sets the server platform details for the given system.
     * 
     * @param serverPlatform
     *            platform details like OS, CPUs etc
     */
    public void setServerPlatform(String serverPlatform)
    {
        this.serverPlatform = serverPlatform;
    }

    /**
     * Returns the Server OS version of the system
     * 
     * @return
     *         the OS version of the system
     */
    public String getServerOSVersion()
    {
        return serverOSVersion;
    }

    /**
     * Sets the server OS version details for the given system.
     * 
     * @param serverOSVersion
     *            the OS version of the server
     */
    public void setServerOSVersion(String serverOSVersion)
    {
        this.serverOSVersion = serverOSVersion;
    }

    /**
     * Returns the database platform for the given system.
     * 
     * @return database platform
     */
    @JsonProperty(value = "dbmsPlatform")
    public String getDBMSPlatform()
    {
        // The @JsonProperty annotation keeps the JSON name as dbmsPlatform, matching the field.
        // Jackson's default name for getDBMSPlatform would lowercase all the leading capitals. The
        // other three annotated getters rely on the same rule.
        return dbmsPlatform;
    }

    /**
     * Sets the database platform for the given system.
     * 
     * @param dbmsPlatform
     *            database platform
     */
    public void setDBMSPlatform(String dbmsPlatform)
    {
        this.dbmsPlatform = dbmsPlatform;
    }

    /**
     * Returns the database verion for the given system.
     * 
     * @return database version
     */
    @JsonProperty(value = "dbmsVersion")
    public String getDBMSVersion()
    {
        return dbmsVersion;
    }

    /**
     * Sets the database verion for the given system.
     * 
     * @param dbmsVersion
     *            database version
     */
    public void setDBMSVersion(String dbmsVersion)
    {
        this.dbmsVersion = dbmsVersion;
    }

    /**
     * Returns the file management system type for the given system
     * 
     * @return the file management system type
     */
    public String getFileManagmentSystemType()
    {
        return fileManagmentSystemType;
    }

    /**
     * Sets the file management system type for the given system
     * 
     * @param fileManagmentSystemType
     *            file management type
     */
    public void setFileManagmentSystemType(String fileManagmentSystemType)
    {
        this.fileManagmentSystemType = fileManagmentSystemType;
    }

    /**
     * Returns the file location for the given system
     * 
     * @return file location
     */
    public String getFileLocation()
    {
        return fileLocation;
    }

    /**
     * Sets the file location for the given system
     * 
     * @param fileLocation
     *            the file location for a system
     */
    public void setFileLocation(String fileLocation)
    {
        this.fileLocation = fileLocation;
    }

    /**
     * Returns the ESB platform for the given system
     * 
     * @return the ESB platform for the system
     */
    @JsonProperty(value = "esbPlatformType")
    public String getESBPlatformType()
    {
        return esbPlatformType;
    }

    /**
     * Sets the ESB platform for the given system
     * 
     * @param esbPlatformType
     *            the ESB platform
     */
    public void setESBPlatformType(String esbPlatformType)
    {
        this.esbPlatformType = esbPlatformType;
    }

    /**
     * Returns the ESB queue manager name for the system
     * 
     * @return ESB queue manager
     */
    @JsonProperty(value = "esbQManagerName")
    public String getESBQManagerName()
    {
        return esbQManagerName;
    }

    /**
     * Sets the ESB queue manager name for the given system
     * 
     * @param esbQManagerName
     *            the ESB queue manager name
     */
    public void setESBQManagerName(String esbQManagerName)
    {
        this.esbQManagerName = esbQManagerName;
    }

    /**
     * Returns the release name for the system
     * 
     * @return the release name for the system
     */
    public String getRelease()
    {
        return release;
    }

    /**
     * Sets the release name for the given system
     * 
     * @param release
     *            the release name for the system
     */
    public void setRelease(String release)
    {
        this.release = release;
    }

    /**
     * Returns the total table count for the system
     * 
     * @return the total table count
     */
    public int getTotalTableCount()
    {
        return totalTableCount;
    }

    /**
     * Sets the total table count for the given system
     * 
     * @param totalTableCount
     *            the total table count
     */
    public void setTotalTableCount(int totalTableCount)
    {
        this.totalTableCount = totalTableCount;
    }

    /**
     * Returns the total database size in gigabytes for the system
     * 
     * @return the total database size in gigabytes
     */
    public String getTotalDBSizeInGB()
    {
        return totalDBSizeInGB;
    }

    /**
     * Sets the total database size in GB for the given system
     * 
     * @param totalDBSizeInGB
     *            the total database size in gigabytes
     */
    public void setTotalDBSizeInGB(String totalDBSizeInGB)
    {
        this.totalDBSizeInGB = totalDBSizeInGB;
    }

    /**
     * Returns the end of day definition for the system
     * 
     * @return the end of day definition
     */
    public String getEndOfDayDefinition()
    {
        return endOfDayDefinition;
    }

    /**
     * Sets the end of day definition for the given system
     * 
     * @param endOfDayDefinition
     *            the end of day definition
     */
    public void setEndOfDayDefinition(String endOfDayDefinition)
    {
        this.endOfDayDefinition = endOfDayDefinition;
    }

    /**
     * Returns the daily batch window complete details for the system
     * 
     * @return the daily batch window complete details
     */
    public String getDailyBatchExtractWindow()
    {
        return dailyBatchExtractWindow;
    }

    /**
     * Sets the daily batch window for the system
     * 
     * @param dailyBatchExtractWindow
     *            the daily batch window completion details
     */
    public void setDailyBatchExtractWindow(String dailyBatchExtractWindow)
    {
        this.dailyBatchExtractWindow = dailyBatchExtractWindow;
    }

    /**
     * Returns the count of named users on the average
     * 
     * @return the count of named users
     */
    public int getAverageNamedUsersCount()
    {
        return averageNamedUsersCount;
    }

    /**
     * Sets the total number of named users for the system
     * 
     * @param averageNamedUsersCount
     *            the count of named users for the system
     */
    public void setAverageNamedUsersCount(int averageNamedUsersCount)
    {
        this.averageNamedUsersCount = averageNamedUsersCount;
    }

    /**
     * Returns the count of concurrent users
     * 
     * @return
     *         the average number of concurrent users
     */
    public int getAverageConcurrentUsersCount()
    {
        return averageConcurrentUsersCount;
    }

    /**
     * Sets the average number of concurrent users for the system
     * 
     * @param averageConcurrentUsersCount
     *            the count of concurrent users
     */
    public void setAverageConcurrentUsersCount(int averageConcurrentUsersCount)
    {
        this.averageConcurrentUsersCount = averageConcurrentUsersCount;
    }

    /**
     * Returns the special instructions comments for the system
     * 
     * @return the instructions
     */
    public String getSpecialInsructionsComments()
    {
        return specialInsructionsComments;
    }

    /**
     * Sets the special instructions comments for the system
     * 
     * @param specialInsructionsComments
     *            the instructions or comments
     */
    public void setSpecialInsructionsComments(String specialInsructionsComments)
    {
        this.specialInsructionsComments = specialInsructionsComments;
    }

    /**
     * Returns the system owners full name
     * 
     * @return
     *         the owners complete name
     */
    public String getSystemOwnerFullName()
    {
        return systemOwnerFullName;
    }

    /**
     * Sets the system owners full name
     * 
     * @param systemOwnerFullName
     *            the owners full name
     */
    public void setSystemOwnerFullName(String systemOwnerFullName)
    {
        this.systemOwnerFullName = systemOwnerFullName;
    }

    /**
     * Returns the system owners telephone details
     * 
     * @return
     *         the telephone details of the system owner
     */
    public String getSystemOwnerTelephone()
    {
        return systemOwnerTelephone;
    }

    /**
     * Sets the system owners telephone details
     * 
     * @param systemOwnerTelephone
     *            the owners telephone number
     */
    public void setSystemOwnerTelephone(String systemOwnerTelephone)
    {
        this.systemOwnerTelephone = systemOwnerTelephone;
    }

    /**
     * Returns the email id details of the system owners
     * 
     * @return the email id details of the system owners
     */
    public String getSystemOwnerEmail()
    {
        return systemOwnerEmail;
    }

    /**
     * Sets the system owners email id
     * 
     * @param systemOwnerEmail
     *            the owners email id
     */
    public void setSystemOwnerEmail(String systemOwnerEmail)
    {
        this.systemOwnerEmail = systemOwnerEmail;
    }

    /**
     * Returns the audit details of the system
     * 
     * @return the audit details of the system
     */
    public AuditHistory getAuditHistory()
    {
        return auditHistory;
    }

    /**
     * Sets the audit details of the system
     * 
     * @param auditHistory
     *            the audit details of the system
     */
    public void setAuditHistory(AuditHistory auditHistory)
    {
        this.auditHistory = auditHistory;
    }

    /**
     * Returns the data steward name for the system
     * 
     * @return the data steward name
     */
    public String getDataStewardName()
    {
        return dataStewardName;
    }

    /**
     * Sets the data steward name for the given system
     * 
     * @param dataStewardName
     *            the data steward name
     */
    public void setDataStewardName(String dataStewardName)
    {
        this.dataStewardName = dataStewardName;
    }

    /**
     * Returns the data profile score id for the system
     * 
     * @return the data profile score identifier
     */
    public int getDataProfileScoreId()
    {
        return dataProfileScoreId;
    }

    /**
     * Sets the data profile score identifier for the system
     * 
     * @param dataProfileScoreId
     *            the data profile score indetifier
     */
    public void setDataProfileScoreId(int dataProfileScoreId)
    {
        this.dataProfileScoreId = dataProfileScoreId;
    }

    /**
     * Returns the data profile score for the system
     * 
     * @return the data profile score
     */
    public String getDataProfileScore()
    {
        return dataProfileScore;
    }

    /**
     * Sets the data profile score details for the system
     * 
     * @param dataProfileScore
     *            the data profile score details
     */
    public void setDataProfileScore(String dataProfileScore)
    {
        this.dataProfileScore = dataProfileScore;
    }

    /**
     * Adds a new environment to the given system
     * 
     * @param environment
     */
    public void addEnvironment(final SMEnvironment environment)
    {
        // There is no null or duplicate check, so adding the same environment twice stores it
        // twice.
        smEnvironments.add(environment);
    }

    /**
     * Deletes an existing environment from the collection
     * 
     * @param environment
     */
    public void deleteColumn(final SMEnvironment environment)
    {
        // Removes the first element that is equal to environment and does nothing if none is
        // found. When duplicates were added, only one copy is removed.
        smEnvironments.remove(environment);
    }

    /**
     * Gets the environments collection.
     * 
     * @return
     *         the environments collection
     */
    public Collection<SMEnvironment> getEnvironments()
    {
        // Returns the live list, not a copy. Callers that add or remove through it change this
        // system directly, bypassing addEnvironment and deleteColumn.
        return smEnvironments;
    }
}
