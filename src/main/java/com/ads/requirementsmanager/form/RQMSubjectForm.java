/*
 * Holds one requirements subject as a Struts form bean: its own, parent and project ids, name,
 * description, a specifications count, project name, a nested list of other subject forms and
 * audit history. Struts fills it through the setters from request parameters. It then calls
 * validate, which only hands off to the Validator framework. toString gives a short log form that
 * carries only the ids and the name.
 */
package com.ads.requirementsmanager.form;

import com.ads.api.beans.common.AuditHistory;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorActionForm;

public class RQMSubjectForm extends ValidatorActionForm {

    private int rqmSubjectId;
    private int rqmParentSubjectId;
    private int rqmProjectId;
    /**
     * The text fields start as empty strings, so their getters return "" rather than null until a
     * setter stores something else.
     */
    private String rqmSubjectName = "";
    private String rqmSubjectDescription = "";
    private int specificationsCount;
    private String projectName = "";
    /**
     * Holds instances of this same class, so one form can carry a list of subjects. It is null
     * until set, so callers must check it before iterating.
     */
    private List<RQMSubjectForm> subjectsList;
    private AuditHistory auditHistory;

    public int getRqmSubjectId() {
        return rqmSubjectId;
    }

    public void setRqmSubjectId(int rqmSubjectId) {
        this.rqmSubjectId = rqmSubjectId;
    }

    public int getRqmParentSubjectId() {
        return rqmParentSubjectId;
    }

    public void setRqmParentSubjectId(int rqmParentSubjectId) {
        this.rqmParentSubjectId = rqmParentSubjectId;
    }

    public int getRqmProjectId() {
        return rqmProjectId;
    }

    public void setRqmProjectId(int rqmProjectId) {
        this.rqmProjectId = rqmProjectId;
    }

    public String getRqmSubjectName() {
        return rqmSubjectName;
    }

    public void setRqmSubjectName(String rqmSubjectName) {
        this.rqmSubjectName = rqmSubjectName;
    }

    public String getRqmSubjectDescription() {
        return rqmSubjectDescription;
    }

    public void setRqmSubjectDescription(String rqmSubjectDescription) {
        this.rqmSubjectDescription = rqmSubjectDescription;
    }

    public int getSpecificationsCount() {
        return specificationsCount;
    }

    public void setSpecificationsCount(int specificationsCount) {
        this.specificationsCount = specificationsCount;
    }

    public List<RQMSubjectForm> getSubjectsList() {
        return subjectsList;
    }

    public void setSubjectsList(List<RQMSubjectForm> subjectsList) {
        this.subjectsList = subjectsList;
    }

    public AuditHistory getAuditHistory() {
        return auditHistory;
    }

    public void setAuditHistory(AuditHistory auditHistory) {
        this.auditHistory = auditHistory;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    @Override
    public String toString() {
        // A null name prints as empty text. Description, count, project name, list and audit
        // history are left out. For example, ids 5, 0 and 2 with name Core give {rqmSubjectId: 5,
        // rqmParentSubjectId: 0, rqmProjectId: 2, rqmSubjectName: Core}.
        StringBuilder sb = new StringBuilder(100);

        sb.append("{rqmSubjectId: ").append(rqmSubjectId).append(", rqmParentSubjectId: ").
                append(rqmParentSubjectId).append(", rqmProjectId: ").append(rqmProjectId).append(
                ", rqmSubjectName: ").append(rqmSubjectName == null ? "" : rqmSubjectName).append(
                '}');
        return sb.toString();

    }

    @Override
    public ActionErrors validate(ActionMapping mapping,
            HttpServletRequest request) {
        // Adds no checks of its own. ValidatorActionForm chooses its rule set by the action
        // mapping path, so the rules that apply depend on which action submits this form.
        return super.validate(mapping, request);

    }
}
