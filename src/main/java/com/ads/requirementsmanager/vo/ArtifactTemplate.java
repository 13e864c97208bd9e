/*
 * Describes one artifact node of a specification template as a tree. parentArtifactId links it
 * upward, and subArtifacts holds nested instances of the same class. Each node also carries
 * display flags, notes, linked SpecificationArtifact entries, key-value pairs, audit history and
 * mail comments. Every accessor reads or writes its field directly with no checks. toString emits
 * a JSON-shaped summary of the scalar fields only.
 */
package com.ads.requirementsmanager.vo;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;

import java.util.List;

public class ArtifactTemplate {

    private int artifactId;
    /**
     * Name and description default to "", while notes and mailComments default to null, so a
     * caller that reads an unset value sees "" for the first two and null for the others.
     */
    private String artifactName = "";
    private String artifactDescription = "";
    /**
     * An int that is never set reads as 0, so an unset parent cannot be told apart from an
     * explicit 0 by this class alone.
     */
    private int parentArtifactId;
    private int treeNodePolicy;
    private int specificationTemplateId;
    private boolean supportDocumentUpload;
    private boolean enableDescription;
    private String notes;
    /**
     * The three lists and auditHistory stay null until a setter stores one. The setters keep the
     * reference they are given, so later changes to that list show through the getter.
     */
    private List<ArtifactTemplate> subArtifacts;
    private List<SpecificationArtifact> specificationArtifacts;
    private List<KeyValue> keyValuesVos;
    private AuditHistory auditHistory;
    private String mailComments;

    public int getArtifactId() {
        return artifactId;
    }

    public void setArtifactId(int artifactId) {
        this.artifactId = artifactId;
    }

    public String getArtifactName() {
        return artifactName;
    }

    public void setArtifactName(String artifactName) {
        this.artifactName = artifactName;
    }

    public String getArtifactDescription() {
        return artifactDescription;
    }

    public void setArtifactDescription(String artifactDescription) {
        this.artifactDescription = artifactDescription;
    }

    public int getParentArtifactId() {
        return parentArtifactId;
    }

    public void setParentArtifactId(int parentArtifactId) {
        this.parentArtifactId = parentArtifactId;
    }

    public int getTreeNodePolicy() {
        return treeNodePolicy;
    }

    public void setTreeNodePolicy(int treeNodePolicy) {
        this.treeNodePolicy = treeNodePolicy;
    }

    public int getSpecificationTemplateId() {
        return specificationTemplateId;
    }

    public void setSpecificationTemplateId(int specificationTemplateId) {
        this.specificationTemplateId = specificationTemplateId;
    }

    public boolean isSupportDocumentUpload() {
        return supportDocumentUpload;
    }

    public void setSupportDocumentUpload(boolean supportDocumentUpload) {
        this.supportDocumentUpload = supportDocumentUpload;
    }

    public boolean isEnableDescription() {
        return enableDescription;
    }

    public void setEnableDescription(boolean enableDescription) {
        this.enableDescription = enableDescription;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public List<ArtifactTemplate> getSubArtifacts() {
        return subArtifacts;
    }

    public void setSubArtifacts(List<ArtifactTemplate> subArtifacts) {
        this.subArtifacts = subArtifacts;
    }

    public List<SpecificationArtifact> getSpecificationArtifacts() {
        return specificationArtifacts;
    }

    public void setSpecificationArtifacts(
            List<SpecificationArtifact> specificationArtifacts) {
        this.specificationArtifacts = specificationArtifacts;
    }

    public List<KeyValue> getKeyValuesVos() {
        return keyValuesVos;
    }

    public void setKeyValuesVos(List<KeyValue> keyValuesVos) {
        this.keyValuesVos = keyValuesVos;
    }

    public String getMailComments() {
        return mailComments;
    }

    public void setMailComments(String mailComments) {
        this.mailComments = mailComments;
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

        // Every value is wrapped in quotes, including the ints and booleans, and a null name
        // becomes "". Name text is appended as is. For example, id 3, name Scope, parent 1, policy
        // 0, template 7, upload false and description true give {"artifactId":"3",
        // "artifactName":"Scope", "parentArtifactId":"1", "treeNodePolicy":"0",
        // "specificationTemplateId":"7", "supportDocumentUpload":"false",
        // "enableDescription":"true"}.
        sb.append("{\"artifactId\":\"").append(artifactId).append("\", \"artifactName\":\"").append(
                artifactName == null ? "" : artifactName).append(
                "\", \"parentArtifactId\":\"").append(parentArtifactId).append(
                "\", \"treeNodePolicy\":\"").append(treeNodePolicy).append(
                "\", \"specificationTemplateId\":\"").append(specificationTemplateId).append(
                "\", \"supportDocumentUpload\":\"").append(supportDocumentUpload).append(
                "\", \"enableDescription\":\"").append(enableDescription).append("\"}");
        return sb.toString();

    }
}
