/*
 * Carries one specification between layers. It holds its id, name and description, the project and
 * subject it sits under (by id and by name), a progress status as text and as id, owner, version
 * data, mail comments, a status, and its template as a name, an id and an object. The accessors
 * store and return values directly with no checks or derived fields. toString renders a
 * JSON-shaped subset for logging.
 */
package com.ads.requirementsmanager.vo;

import com.ads.api.beans.common.AuditHistory;

public class Specification {

    private int specificationId;
    private String specificationName = "";
    private String specificationDescription = "";
    private String projectName = "";
    private String subjectName = "";
    /**
     * A separate string from subjectName and subjectId, and nothing here builds it from them, so
     * whoever sets the subject must set this too if it is needed.
     */
    private String subjectsPath = "";
    private int projectId;
    private int subjectId;
    /**
     * The progress status is held both as text and as an id. The two fields are independent, so
     * changing one leaves the other as it was.
     */
    private String progressStatus = "";
    private int progressStatusId;
    private String owner = "";
    /**
     * The version is text with a starting value of "1.00", so any ordering or increment of
     * versions has to be done by the caller on that string.
     */
    private String specificationVersion = "1.00";
    private String versionLabel = "";
    private String changedDescription = "";
    private String mailComments = "";
    /**
     * Starts as "Active" rather than empty, so a newly built instance already reports that status.
     */
    private String status = "Active";
    private String specificationTemplateName = "";
    private SpecificationTemplate specificationTemplate;
    /**
     * The template id is a String here, although SpecificationTemplate and SpecificationArtifact
     * use int ids. It is stored apart from the specificationTemplate object and the template name,
     * and no method keeps the three in agreement.
     */
    private String specificationTemplateId = "";
    private AuditHistory auditHistory;

    public int getSpecificationId() {
        return specificationId;
    }

    public void setSpecificationId(int specificationId) {
        this.specificationId = specificationId;
    }

    public String getSpecificationName() {
        return specificationName;
    }

    public void setSpecificationName(String specificationName) {
        this.specificationName = specificationName;
    }

    public String getSpecificationDescription() {
        return specificationDescription;
    }

    public void setSpecificationDescription(String specificationDescription) {
        this.specificationDescription = specificationDescription;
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

    public String getSubjectsPath() {
        return subjectsPath;
    }

    public void setSubjectsPath(String subjectsPath) {
        this.subjectsPath = subjectsPath;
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

    public String getProgressStatus() {
        return progressStatus;
    }

    public void setProgressStatus(String progressStatus) {
        this.progressStatus = progressStatus;
    }

    public int getProgressStatusId() {
        return progressStatusId;
    }

    public void setProgressStatusId(int progressStatusId) {
        this.progressStatusId = progressStatusId;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getSpecificationVersion() {
        return specificationVersion;
    }

    public void setSpecificationVersion(String specificationVersion) {
        this.specificationVersion = specificationVersion;
    }

    public String getVersionLabel() {
        return versionLabel;
    }

    public void setVersionLabel(String versionLabel) {
        this.versionLabel = versionLabel;
    }

    public String getChangedDescription() {
        return changedDescription;
    }

    public void setChangedDescription(String changedDescription) {
        this.changedDescription = changedDescription;
    }

    public String getMailComments() {
        return mailComments;
    }

    public void setMailComments(String mailComments) {
        this.mailComments = mailComments;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSpecificationTemplateName() {
        return specificationTemplateName;
    }

    public void setSpecificationTemplateName(String specificationTemplateName) {
        this.specificationTemplateName = specificationTemplateName;
    }

    public String getSpecificationTemplateId() {
        return specificationTemplateId;
    }

    public void setSpecificationTemplateId(String specificationTemplateId) {
        this.specificationTemplateId = specificationTemplateId;
    }

    public SpecificationTemplate getSpecificationTemplate() {
        return specificationTemplate;
    }

    public void setSpecificationTemplate(
            SpecificationTemplate specificationTemplate) {
        this.specificationTemplate = specificationTemplate;
    }

    public AuditHistory getAuditHistory() {
        return auditHistory;
    }

    public void setAuditHistory(AuditHistory auditHistory) {
        this.auditHistory = auditHistory;
    }

    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder(100);

        // Unlike the other value classes, no field is replaced when null, so StringBuilder writes
        // the text null inside the quotes. For example, id 4, name Login, version 1.00, project 2,
        // subject 9 and status Active start the output as { "specificationId":"4",
        // "specificationName":"Login", "specificationVersion":"1.00", "projectId":"2",
        // "subjectId":"9", "status":"Active", ... Description, paths, names, mail text and audit
        // history are left out.
        sb.append("{ \"specificationId\":\"").append(specificationId).append("\", \"specificationName\":\"").append(
                specificationName).append("\", \"specificationVersion\":\"").append(
                specificationVersion).append("\", \"projectId\":\"").append(projectId).append(
                "\", \"subjectId\":\"").append(subjectId).append("\", \"status\":\"").append(status).append(
                "\", \"progressStatus\":\"").append(progressStatus).append(
                "\", \"owner\":\"").append(owner).append("\", \"versionLabel\":\"").append(
                versionLabel).append("\", \"specificationTemplateName\":\"").append(
                specificationTemplateName).append("\", \"specificationTemplateId\":\"").append(
                specificationTemplateId).append("\"}");
        return sb.toString();

    }
}
