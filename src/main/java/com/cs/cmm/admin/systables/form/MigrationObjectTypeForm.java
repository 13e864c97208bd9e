/*
 * Struts validator form for migration object types. It holds a list of MigrationObjectType beans
 * for a listing, plus a single id, name and description for the record being entered or edited.
 * validate adds nothing of its own and applies the configured rules through the superclass.
 */
package com.cs.cmm.admin.systables.form;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorActionForm;

/**
 * This form holds system Migration Object Type details.
 */
public class MigrationObjectTypeForm extends ValidatorActionForm {

    /**
     * Null until setMigrationObjectTypes is called. The getter returns the stored reference
     * itself, so a caller that changes the list also changes what the form holds.
     */
    private ArrayList<MigrationObjectType> migrationObjectTypes;

    /**
     * An int that stays 0 when the request leaves it unset.
     */
    private int migrationObjectTypeId;

    private String migrationObjectTypeName;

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
        // ValidatorActionForm chooses the rule set by the mapping's action path, so the action
        // that submits this form decides which checks run.
        return super.validate(mapping, request);
    }

    public ArrayList<MigrationObjectType> getMigrationObjectTypes() {
        return migrationObjectTypes;
    }

    public void setMigrationObjectTypes(ArrayList<MigrationObjectType> migrationObjectTypes) {
        this.migrationObjectTypes = migrationObjectTypes;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMigrationObjectTypeName() {
        return migrationObjectTypeName;
    }

    public void setMigrationObjectTypeName(String migrationObjectTypeName) {
        this.migrationObjectTypeName = migrationObjectTypeName;
    }

    public int getMigrationObjectTypeId() {
        return migrationObjectTypeId;
    }

    public void setMigrationObjectTypeId(int migrationObjectTypeId) {
        this.migrationObjectTypeId = migrationObjectTypeId;
    }
}
