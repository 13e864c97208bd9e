/*
 * Carries the inputs and outcome of copying a specification: the source node, the old and new
 * names, the choice fields, mail text, operation data, result status and message, the project
 * hierarchy, a description and a version. Every field is a String, so flags and ids are passed as
 * text and compared as text by callers. Every field starts as "" except specVersion. There is no
 * toString, so logging shows only Object's default form.
 */
package com.ads.requirementsmanager.vo;

public class SpecificationsCopyVo {

    /**
     * The source node id is text, not an int like the ids in the other value classes, so it must
     * be parsed before use as a number.
     */
    private String srcNodeId = "";
    private String specificationName = "";
    /**
     * These three fields are held independently, and nothing here stops more than one of them from
     * being set at the same time.
     */
    private String newSpecificationRB = "";
    private String newVersionRB = "";
    private String renameSpecificationNameRB = "";
    private String copySpecificationEmailComments = "";
    private String sendMailOnCopy = "";
    private String newSpecificationName = "";
    /**
     * A yes/no style value kept as a String. An unset value is "" rather than null or false, so
     * callers testing it must handle empty text.
     */
    private String srcSpecificationExisted = "";
    private String operationType = "";
    private String operationFormData = "";
    /**
     * Result fields are set by whoever performs the copy. They stay "" until then, so an empty
     * status means no outcome has been recorded.
     */
    private String resultStatus = "";
    private String resultMessage = "";
    private String projectHirchy = "";
    private String specificationCopyDesc = "";
    /**
     * Another flag held as text with a starting value of "". Its meaning comes only from the
     * values callers store in it.
     */
    private String isSpecificationIllegal = "";
    /**
     * Starts at "1.00", the same starting text as Specification.specificationVersion.
     */
    private String specVersion = "1.00";
    /**
     * Separate from copySpecificationEmailComments. Both are independent fields, and setting one
     * leaves the other unchanged.
     */
    private String mailComments = "";

    public String getSrcNodeId() {
        return srcNodeId;
    }

    public void setSrcNodeId(String srcNodeId) {
        this.srcNodeId = srcNodeId;
    }

    public String getSpecificationName() {
        return specificationName;
    }

    public void setSpecificationName(String specificationName) {
        this.specificationName = specificationName;
    }

    public String getNewSpecificationRB() {
        return newSpecificationRB;
    }

    public void setNewSpecificationRB(String newSpecificationRB) {
        this.newSpecificationRB = newSpecificationRB;
    }

    public String getNewVersionRB() {
        return newVersionRB;
    }

    public void setNewVersionRB(String newVersionRB) {
        this.newVersionRB = newVersionRB;
    }

    public String getRenameSpecificationNameRB() {
        return renameSpecificationNameRB;
    }

    public void setRenameSpecificationNameRB(String renameSpecificationNameRB) {
        this.renameSpecificationNameRB = renameSpecificationNameRB;
    }

    public String getCopySpecificationEmailComments() {
        return copySpecificationEmailComments;
    }

    public void setCopySpecificationEmailComments(String copySpecificationEmailComments) {
        this.copySpecificationEmailComments = copySpecificationEmailComments;
    }

    public String getSendMailOnCopy() {
        return sendMailOnCopy;
    }

    public void setSendMailOnCopy(String sendMailOnCopy) {
        this.sendMailOnCopy = sendMailOnCopy;
    }

    public String getNewSpecificationName() {
        return newSpecificationName;
    }

    public void setNewSpecificationName(String newSpecificationName) {
        this.newSpecificationName = newSpecificationName;
    }

    public String getSrcSpecificationExisted() {
        return srcSpecificationExisted;
    }

    public void setSrcSpecificationExisted(String srcSpecificationExisted) {
        this.srcSpecificationExisted = srcSpecificationExisted;
    }

    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public String getOperationFormData() {
        return operationFormData;
    }

    public void setOperationFormData(String operationFormData) {
        this.operationFormData = operationFormData;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(String resultStatus) {
        this.resultStatus = resultStatus;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public String getProjectHirchy() {
        return projectHirchy;
    }

    public void setProjectHirchy(String projectHirchy) {
        this.projectHirchy = projectHirchy;
    }

    public String getSpecificationCopyDesc() {
        return specificationCopyDesc;
    }

    public void setSpecificationCopyDesc(String specificationCopyDesc) {
        this.specificationCopyDesc = specificationCopyDesc;
    }

    public String getIsSpecificationIllegal() {
        return isSpecificationIllegal;
    }

    public void setIsSpecificationIllegal(String isSpecificationIllegal) {
        this.isSpecificationIllegal = isSpecificationIllegal;
    }

    public String getSpecVersion() {
        return specVersion;
    }

    public void setSpecVersion(String specVersion) {
        this.specVersion = specVersion;
    }

    public String getMailComments() {
        return mailComments;
    }

    public void setMailComments(String mailComments) {
        this.mailComments = mailComments;
    }
}
