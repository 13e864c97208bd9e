package com.cs.cmm.admin.systables.form;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorActionForm;

/**
 * This form holds system History Type details.
 */
public class HistoryTypeForm extends ValidatorActionForm {

    /**
     * Rows for the grid, null until set. The setter stores the given list itself, so later changes
     * to that list show through this form.
     */
    private ArrayList<HistoryType> historyTypes;

    private int historyTypeId;

    private String historyTypeName;

    private String description;

    /**
     * Struts validator method; applies the configured validation rules
     * 
     * @param mapping
     *            The ActionMapping used to select this instance
     * @param request
     *            The HTTP request we are processing
     * 
     */
    @Override
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
        // ValidatorActionForm keys its rules by the action mapping path, so each action that uses
        // this form can carry its own rules. This override adds nothing.
        return super.validate(mapping, request);
    }

    public ArrayList<HistoryType> getHistoryTypes() {
        return historyTypes;
    }

    public void setHistoryTypes(ArrayList<HistoryType> historyTypes) {
        this.historyTypes = historyTypes;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHistoryTypeName() {
        return historyTypeName;
    }

    public void setHistoryTypeName(String historyTypeName) {
        this.historyTypeName = historyTypeName;
    }

    public int getHistoryTypeId() {
        return historyTypeId;
    }

    public void setHistoryTypeId(int historyTypeId) {
        this.historyTypeId = historyTypeId;
    }
}
