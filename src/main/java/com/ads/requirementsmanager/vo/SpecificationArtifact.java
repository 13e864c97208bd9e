/*
 * Links one artifact to one specification. It carries the artifact's name, description and path,
 * the ids of itself, its specification, its template and its artifact, key-value pairs, audit
 * history and mail comments. The accessors are plain field reads and writes. toString produces a
 * JSON-shaped log line from the name and three ids.
 */
package com.ads.requirementsmanager.vo;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;

import java.util.List;

public class SpecificationArtifact {

    private String specificationArtifactName = "";
    private String description = "";
    /**
     * The four ids are ints defaulting to 0, so an unset id reads as 0.
     */
    private int specificationArtifactId;
    private int specificationId;
    private int specificationTemplateId;
    private int artifactId;
    /**
     * Defaults to "". Nothing in this class derives it from the ids.
     */
    private String path = "";
    /**
     * Null until set. The setter keeps the caller's list reference as it is.
     */
    private List<KeyValue> keyValuesVos;
    private AuditHistory auditHistory;
    private String mailComments = "";

    public String getSpecificationArtifactName() {
        return specificationArtifactName;
    }

    public void setSpecificationArtifactName(String specificationArtifactName) {
        this.specificationArtifactName = specificationArtifactName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getSpecificationArtifactId() {
        return specificationArtifactId;
    }

    public void setSpecificationArtifactId(int specificationArtifactId) {
        this.specificationArtifactId = specificationArtifactId;
    }

    public int getSpecificationId() {
        return specificationId;
    }

    public void setSpecificationId(int specificationId) {
        this.specificationId = specificationId;
    }

    public int getSpecificationTemplateId() {
        return specificationTemplateId;
    }

    public void setSpecificationTemplateId(int specificationTemplateId) {
        this.specificationTemplateId = specificationTemplateId;
    }

    public int getArtifactId() {
        return artifactId;
    }

    public void setArtifactId(int artifactId) {
        this.artifactId = artifactId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public List<KeyValue> getKeyValuesVos() {
        return keyValuesVos;
    }

    public void setKeyValuesVos(List<KeyValue> keyValuesVos) {
        this.keyValuesVos = keyValuesVos;
    }

    public AuditHistory getAuditHistory() {
        return auditHistory;
    }

    public void setAuditHistory(AuditHistory auditHistory) {
        this.auditHistory = auditHistory;
    }

    public String getMailComments() {
        return mailComments;
    }

    public void setMailComments(String mailComments) {
        this.mailComments = mailComments;
    }

    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder(100);

        // A null name becomes "", and each id is quoted as text. For example, name Goals, ids 12,
        // 4 and 3 give {"specificationArtifactName":"Goals", "specificationArtifactId":"12",
        // "specificationId":"4", "artifactId":"3"}. Description, path, template id and lists are
        // omitted.
        sb.append("{\"specificationArtifactName\":\"").append(
                specificationArtifactName == null ? "" : specificationArtifactName).append(
                "\", \"specificationArtifactId\":\"").append(specificationArtifactId).append(
                "\", \"specificationId\":\"").append(specificationId).append(
                "\", \"artifactId\":\"").append(artifactId).append("\"}");
        return sb.toString();

    }
}
