/*
 * Describes a specification template: its int id, name, description, a system-based flag, its
 * top-level ArtifactTemplate list and audit history. The accessors read and write fields directly.
 * toString emits id, name and flag as a JSON-shaped string.
 */
package com.ads.requirementsmanager.vo;

import com.ads.api.beans.common.AuditHistory;

import java.util.List;

public class SpecificationTemplate {

    private int specificationTemplateId;
    private String specificationTemplateName = "";
    private String description = "";
    /**
     * The accessors are named isIsSystemBased and setIsSystemBased, so bean introspection sees the
     * property as isSystemBased, not systemBased. Renaming them changes that property name for
     * anything bound by it.
     */
    private boolean isSystemBased;
    private List<ArtifactTemplate> artifacts;
    private AuditHistory auditHistory;

    public int getSpecificationTemplateId() {
        return specificationTemplateId;
    }

    public void setSpecificationTemplateId(int specificationTemplateId) {
        this.specificationTemplateId = specificationTemplateId;
    }

    public String getSpecificationTemplateName() {
        return specificationTemplateName;
    }

    public void setSpecificationTemplateName(String specificationTemplateName) {
        this.specificationTemplateName = specificationTemplateName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isIsSystemBased() {
        return isSystemBased;
    }

    public void setIsSystemBased(boolean isSystemBased) {
        this.isSystemBased = isSystemBased;
    }

    public List<ArtifactTemplate> getArtifacts() {
        return artifacts;
    }

    public void setArtifacts(List<ArtifactTemplate> artifacts) {
        this.artifacts = artifacts;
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

        // A null name becomes "". For example, id 7, name Default and a false flag give
        // {"specificationTemplateId":"7", "specificationTemplateName":"Default",
        // "isSystemBased":"false"}.
        sb.append("{\"specificationTemplateId\":\"").append(specificationTemplateId).append(
                "\", \"specificationTemplateName\":\"").append(
                specificationTemplateName == null ? ""
                : specificationTemplateName).append("\", \"isSystemBased\":\"").append(
                isSystemBased).append("\"}");
        return sb.toString();

    }
}
