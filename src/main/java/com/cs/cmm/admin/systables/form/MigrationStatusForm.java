package com.cs.cmm.admin.systables.form;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorActionForm;

/**
 * This form holds system Migration Status details.
 */
public class MigrationStatusForm extends ValidatorActionForm {

    /**
     * Rows for the grid. The property is "migrationStatuss", with a double s as its accessors
     * spell it. MigrationStatus has no such property, so the bean copy ignores it.
     */
    private ArrayList<MigrationStatus> migrationStatuss;

    /**
     * Each property from here down must keep the same name and a compatible type as in
     * MigrationStatus. MigrationStatusAction copies between the two by name in both directions.
     */
    private int migrationStatusId;

    private String migrationStatusName;

    private String description;

    private String fontColor;

    private String color;

    private String borderColor;

    private String borderType;

    private String preview;

    /**
     * Property names follow the accessor spelling, so getrOStatusFColor yields "rOStatusFColor",
     * which is also the request parameter name Struts fills. Changing the accessors to
     * getROStatusFColor would rename the property to "ROStatusFColor" and break both request
     * binding and the copy to MigrationStatus.
     */
    private String rOStatusFColor;

    private String rOStatusBColor;

    private String rOStatusBorderColor;

    private String rOStatusBorderType;

    private String rOStatusPreview;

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
        // Rules come from the Validator configuration keyed by the action mapping path. This
        // override adds no checks of its own.
        return super.validate(mapping, request);
    }

    public ArrayList<MigrationStatus> getMigrationStatuss() {
        return migrationStatuss;
    }

    public void setMigrationStatuss(ArrayList<MigrationStatus> migrationStatuss) {
        this.migrationStatuss = migrationStatuss;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMigrationStatusName() {
        return migrationStatusName;
    }

    public void setMigrationStatusName(String migrationStatusName) {
        this.migrationStatusName = migrationStatusName;
    }

    /**
     * Defaults to 0. On create, whatever is posted here is replaced by 0 on the copied bean.
     */
    public int getMigrationStatusId() {
        return migrationStatusId;
    }

    public void setMigrationStatusId(int migrationStatusId) {
        this.migrationStatusId = migrationStatusId;
    }

    /**
     * @return the fontColor
     */
    public String getFontColor() {
        return fontColor;
    }

    /**
     * @param fontColor
     *            the fontColor to set
     */
    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    /**
     * @return the color
     */
    public String getColor() {
        return color;
    }

    /**
     * @param color
     *            the color to set
     */
    public void setColor(String color) {
        this.color = color;
    }

    /**
     * @return the borderColor
     */
    public String getBorderColor() {
        return borderColor;
    }

    /**
     * @param borderColor
     *            the borderColor to set
     */
    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    /**
     * @return the borderType
     */
    public String getBorderType() {
        return borderType;
    }

    /**
     * @param borderType
     *            the borderType to set
     */
    public void setBorderType(String borderType) {
        this.borderType = borderType;
    }

    /**
     * @return the preview
     */
    public String getPreview() {
        return preview;
    }

    /**
     * @param preview
     *            the preview to set
     */
    public void setPreview(String preview) {
        this.preview = preview;
    }

    /**
     * @return the rOStatusFColor
     */
    public String getrOStatusFColor() {
        return rOStatusFColor;
    }

    /**
     * @param rOStatusFColor
     *            the rOStatusFColor to set
     */
    public void setrOStatusFColor(String rOStatusFColor) {
        this.rOStatusFColor = rOStatusFColor;
    }

    /**
     * @return the rOStatusBColor
     */
    public String getrOStatusBColor() {
        return rOStatusBColor;
    }

    /**
     * @param rOStatusBColor
     *            the rOStatusBColor to set
     */
    public void setrOStatusBColor(String rOStatusBColor) {
        this.rOStatusBColor = rOStatusBColor;
    }

    /**
     * @return the rOStatusBorderColor
     */
    public String getrOStatusBorderColor() {
        return rOStatusBorderColor;
    }

    /**
     * @param rOStatusBorderColor
     *            the rOStatusBorderColor to set
     */
    public void setrOStatusBorderColor(String rOStatusBorderColor) {
        this.rOStatusBorderColor = rOStatusBorderColor;
    }

    /**
     * @return the rOStatusBorderType
     */
    public String getrOStatusBorderType() {
        return rOStatusBorderType;
    }

    /**
     * @param rOStatusBorderType
     *            the rOStatusBorderType to set
     */
    public void setrOStatusBorderType(String rOStatusBorderType) {
        this.rOStatusBorderType = rOStatusBorderType;
    }

    /**
     * @return the rOStatusPreview
     */
    public String getrOStatusPreview() {
        return rOStatusPreview;
    }

    /**
     * @param rOStatusPreview
     *            the rOStatusPreview to set
     */
    public void setrOStatusPreview(String rOStatusPreview) {
        this.rOStatusPreview = rOStatusPreview;
    }

}
