/*
 * Struts form bean carrying dialog editing values: a CAT id and options text, dialog, tab, option
 * and profile ids, and string-valued properties, profiles and tabs. Each value sits behind a plain
 * getter and setter pair, which Struts uses to fill the form from request parameters with matching
 * names.
 */
package com.brivonix.cat.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorActionForm;

public class CATDialogForm extends ValidatorActionForm {

    private String catOptions;
    /**
     * The int ids read 0 until set, so a parameter missing from the request leaves 0, which cannot
     * be told apart from an explicit 0.
     */
    private int catId;
    private String dialogeProperties;
    private String dialogProfiles;
    private int profileId;
    private String dialogtabs;
    /**
     * dialogId, dialogTabId and dialogOptionId are independent fields, and the class keeps no link
     * between them.
     */
    private int dialogId;
    private int dialogTabId;
    private int dialogOptionId;

    public int getDialogTabId() {
        return dialogTabId;
    }

    public void setDialogTabId(int dialogTabId) {
        this.dialogTabId = dialogTabId;
    }

    public int getDialogOptionId() {
        return dialogOptionId;
    }

    public void setDialogOptionId(int dialogOptionId) {
        this.dialogOptionId = dialogOptionId;
    }

    public int getDialogId() {
        return dialogId;
    }

    public void setDialogId(int dialogId) {
        this.dialogId = dialogId;
    }

    public String getDialogtabs() {
        return dialogtabs;
    }

    public void setDialogtabs(String dialogtabs) {
        this.dialogtabs = dialogtabs;
    }

    public int getProfileId() {
        return profileId;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    public String getDialogProfiles() {
        return dialogProfiles;
    }

    public void setDialogProfiles(String dialogProfiles) {
        this.dialogProfiles = dialogProfiles;
    }

    public String getDialogeProperties() {
        return dialogeProperties;
    }

    public void setDialogeProperties(String dialogeProperties) {
        this.dialogeProperties = dialogeProperties;
    }

    /**
     * @return the catId
     */
    public int getCatId() {
        return catId;
    }

    /**
     * @param catId
     *            the catId to set
     */
    public void setCatId(int catId) {
        this.catId = catId;
    }

    /**
     * @return the catOptions
     */
    public String getCatOptions() {
        return catOptions;
    }

    /**
     * @param catOptions
     *            the catOptions to set
     */
    public void setCatOptions(String catOptions) {
        this.catOptions = catOptions;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * org.apache.struts.validator.ValidatorActionForm#validate(org.apache.struts
     * .action.ActionMapping, javax.servlet.http.HttpServletRequest)
     */
    @Override
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
        // Adds nothing to the inherited check. ValidatorActionForm looks up its rules by the
        // mapping's path, so changing validation means editing the validator rules for that action
        // path.
        return super.validate(mapping, request);
    }
}
