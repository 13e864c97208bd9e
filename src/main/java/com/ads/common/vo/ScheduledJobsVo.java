/*
 * Carries the details of one scheduled job: its names, group and owner, trigger name, state and
 * fire times, the object and environment it targets, notification addresses, audit fields, commit
 * flags, a job type and, for profiling jobs, a profile request and metadata level. Most values are
 * kept as Strings, including the times, while objectId and bdeId are ints and triggerFireTime is a
 * Date; the class does no conversion between them. Setters store references as given. The nested
 * JOBType enum is the only code with logic, mapping each job kind to a display name.
 */
package com.ads.common.vo;

import com.brivonix.systemmanager.vo.DataProfileJobRequest;

import java.util.Date;
import java.util.Map;

public class ScheduledJobsVo {

    private String parentName;
    private String objectName;
    /**
     * An int, while objectTypeId, systemId and environmentId are Strings.
     */
    private int objectId;
    private String objectTypeId;
    private String jobName;
    private String jobOwner;
    private String triggerName;
    private String triggerState;
    /**
     * Read and written through getExceptioOccured and setExceptioOccured, so bean tools that bind
     * by accessor name see the property exceptioOccured, not exceptionOccurred.
     */
    private String exceptionOccurred;
    private String realJobName;
    private String jobGroupName;
    private String scheduledObjects;
    /**
     * The scheduled, previous and next fire times are kept as Strings in whatever format the
     * caller supplies; only triggerFireTime below is a Date.
     */
    private String scheduledDateTime;
    private String triggerPrvFireTime;
    private String triggerNextFireTime;
    private Date triggerFireTime;
    private String systemId;
    private String environmentId;
    private String envName;
    private String emailId;
    /**
     * A single String, not a list, so any separator between addresses is up to the caller.
     */
    private String ccList;
    private String period;
    private String notify;
    private String formType;
    private String versionFlag;
    /**
     * The job's settings as one JSON string; jobParamsMap below holds parameters as key-value
     * pairs, and nothing here keeps the two in step.
     */
    private String jobJSONString;
    /**
     * Stored by reference, so later changes to the caller's map show through this object.
     */
    private Map<String, String> jobParamsMap;
    private String scheduleObjectPermission;
    private String createdBy;
    private String createdDateTime;
    private String lastModifiedBy;
    private String lastModifiedDateTime;
    private String businessDataElement;
    /**
     * Defaults to 0; businessDataElement is set separately, and nothing here checks that the two
     * agree.
     */
    private int bdeId;
    private String tableName;
    /**
     * Both commit flags default to false until set.
     */
    private boolean successCommit;
    private boolean failureCommit;
    /**
     * Stays null until setJobType is called.
     */
    private JOBType jobType;
    private DataProfileJobRequest.METADATA_LEVEL metadataLevel;
    private DataProfileJobRequest dqProfileJobRequest;//DQ PROFILING JOB

    /**
     * A static nested enum of job kinds, each with a display name returned by toString.
     */
    public static enum JOBType {

        METADATA_ELN_FORMATER("Metadata Expanded Logical Name"),
        METADATA_SCAN ("Metadata Scan" ),
        /**
         * For example, DATA_PROFILE prints as Data Profiling while name() still returns
         * DATA_PROFILE, so valueOf works only with name(), not with toString().
         */
        DATA_PROFILE ("Data Profiling");

        private String friendlyName;

        /**
         * Runs once for each constant and stores its display name.
         */
        private JOBType(String friendlyName) {
            this.friendlyName = friendlyName;
        }

        /**
         * Declared final, so no constant-specific body can override the display name.
         */
        @Override
        public final String toString() {
            // Every shown constant passes a non-null literal, so each returns its friendly name;
            // name() is only a fallback for a null one.
            return (friendlyName == null) ? name() : friendlyName;
        }
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    /**
     * jobName and realJobName are separate fields, and setting one does not change the other.
     */
    public String getJobName() {
        return jobName;
    }

    public String getJobOwner() {
        return jobOwner;
    }

    public void setJobOwner(String jobOwner) {
        this.jobOwner = jobOwner;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getTriggerName() {
        return triggerName;
    }

    public void setTriggerName(String triggerName) {
        this.triggerName = triggerName;
    }

    public String getTriggerState() {
        return triggerState;
    }

    public void setTriggerState(String triggerState) {
        this.triggerState = triggerState;
    }

    public String getTriggerPrvFireTime() {
        return triggerPrvFireTime;
    }

    public void setTriggerPrvFireTime(String triggerPrvFireTime) {
        this.triggerPrvFireTime = triggerPrvFireTime;
    }

    public String getTriggerNextFireTime() {
        return triggerNextFireTime;
    }

    public void setTriggerNextFireTime(String triggerNextFireTime) {
        this.triggerNextFireTime = triggerNextFireTime;
    }

    /**
     * Returns the stored Date object itself, which callers can change in place.
     */
    public Date getTriggerFireTime() {
        return triggerFireTime;
    }

    public void setTriggerFireTime(Date triggerFireTime) {
        this.triggerFireTime = triggerFireTime;
    }

    public String getExceptioOccured() {
        return exceptionOccurred;
    }

    public void setExceptioOccured(String eoc) {
        this.exceptionOccurred = eoc;
    }

    /**
     * @return the realJobName
     */
    public String getRealJobName() {
        return realJobName;
    }

    /**
     * @param realJobName the realJobName to set
     */
    public void setRealJobName(String realJobName) {
        this.realJobName = realJobName;
    }

    /**
     * @return the jobGroupName
     */
    public String getJobGroupName() {
        return jobGroupName;
    }

    /**
     * @param jobGroupName the jobGroupName to set
     */
    public void setJobGroupName(String jobGroupName) {
        this.jobGroupName = jobGroupName;
    }

    public String getScheduledObjects() {
        return scheduledObjects;
    }

    public void setScheduledObjects(String scheduledObjects) {
        this.scheduledObjects = scheduledObjects;
    }

    public String getObjectTypeId() {
        return objectTypeId;
    }

    public void setObjectTypeId(String objectTypeId) {
        this.objectTypeId = objectTypeId;
    }

    /**
     * @return the systemId
     */
    public String getSystemId() {
        return systemId;
    }

    /**
     * @param systemId the systemId to set
     */
    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    /**
     * @return the environmentId
     */
    public String getEnvironmentId() {
        return environmentId;
    }

    /**
     * @param environmentId the environmentId to set
     */
    public void setEnvironmentId(String environmentId) {
        this.environmentId = environmentId;
    }

    /**
     * @return the envName
     */
    public String getEnvName() {
        return envName;
    }

    /**
     * @param envName the envName to set
     */
    public void setEnvName(String envName) {
        this.envName = envName;
    }

    public String getScheduledDateTime() {
        return scheduledDateTime;
    }

    public void setScheduledDateTime(String scheduledDateTime) {
        this.scheduledDateTime = scheduledDateTime;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getCcList() {
        return ccList;
    }

    public void setCcList(String ccList) {
        this.ccList = ccList;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getNotify() {
        return notify;
    }

    public void setNotify(String notify) {
        this.notify = notify;
    }

    /**
     * @return the formType
     */
    public String getFormType() {
        return formType;
    }

    /**
     * @param formType the formType to set
     */
    public void setFormType(String formType) {
        this.formType = formType;
    }

    /**
     * @return the jobJSONString
     */
    public String getJobJSONString() {
        return jobJSONString;
    }

    /**
     * @param jobJSONString the jobJSONString to set
     */
    public void setJobJSONString(String jobJSONString) {
        this.jobJSONString = jobJSONString;
    }

    /**
     * @return the jobParamsMap
     */
    public Map<String, String> getJobParamsMap() {
        return jobParamsMap;
    }

    /**
     * @param jobParamsMap the jobParamsMap to set
     */
    public void setJobParamsMap(Map<String, String> jobParamsMap) {
        this.jobParamsMap = jobParamsMap;
    }

    public String getVersionFlag() {
        return versionFlag;
    }

    public void setVersionFlag(String versionFlag) {
        this.versionFlag = versionFlag;
    }

    public String getScheduleObjectPermission() {
        return scheduleObjectPermission;
    }

    public void setScheduleObjectPermission(String scheduleObjectPermission) {
        this.scheduleObjectPermission = scheduleObjectPermission;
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

    public int getBdeId() {
        return bdeId;
    }

    public void setBdeId(int bdeId) {
        this.bdeId = bdeId;
    }

    public String getBusinessDataElement() {
        return businessDataElement;
    }

    public void setBusinessDataElement(String businessDataElement) {
        this.businessDataElement = businessDataElement;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    /**
     * Read through isSuccessCommit, the JavaBeans form for boolean getters, so the bean property
     * is named successCommit.
     */
    public boolean isSuccessCommit() {
        return successCommit;
    }

    public void setSuccessCommit(boolean successCommit) {
        this.successCommit = successCommit;
    }

    public boolean isFailureCommit() {
        return failureCommit;
    }

    public void setFailureCommit(boolean failureCommit) {
        this.failureCommit = failureCommit;
    }

    /**
     * Returns null unless set, so switching on the result without a null check throws
     * NullPointerException.
     */
    public JOBType getJobType() {
        return jobType;
    }

    public void setJobType(JOBType jobType) {
        this.jobType = jobType;
    }

    /**
     * The level type is an enum nested in DataProfileJobRequest; it is held here apart from
     * dqProfileJobRequest, and nothing copies one into the other.
     */
    public DataProfileJobRequest.METADATA_LEVEL getMetadataLevel() {
        return metadataLevel;
    }

    public void setMetadataLevel(DataProfileJobRequest.METADATA_LEVEL metadataLevel) {
        this.metadataLevel = metadataLevel;
    }

    /**
     * Null until setDqProfileJobRequest is called, so code handling other job types should expect
     * null.
     */
    public DataProfileJobRequest getDqProfileJobRequest() {
        return dqProfileJobRequest;
    }

    /**
     * Stores the request reference only; metadataLevel is not updated from it.
     */
    public void setDqProfileJobRequest(DataProfileJobRequest dqProfileJobRequest) {
        this.dqProfileJobRequest = dqProfileJobRequest;
    }
}
