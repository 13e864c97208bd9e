package com.cs.cmm.admin.systables.form;

import com.ads.api.beans.common.AMMObjectTypes;

/**
 * This bean holds system Migration Status details.
 */
public class MigrationStatus {

    /**
     * Field names here must match MigrationStatusForm, because MigrationStatusAction copies
     * between the two by property name. serialNo has no counterpart on the form, so it stays 0 on
     * beans built from a form.
     */
    private int serialNo;

    private int migrationStatusId;

    private String migrationStatusName;

    private String description;

    private String fontColor;

    private String color;

    private String borderColor;

    private String borderType;

    private String preview;

    /**
     * The accessor names getrOStatusFColor and setrOStatusFColor make the JavaBeans property
     * "rOStatusFColor". Renaming them to getROStatusFColor would give "ROStatusFColor", which no
     * longer matches the form, so the copy would skip it.
     */
    private String rOStatusFColor;

    private String rOStatusBColor;

    private String rOStatusBorderColor;

    private String rOStatusBorderType;

    private String rOStatusPreview;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(int serialNo) {
        this.serialNo = serialNo;
    }

    public String getMigrationStatusName() {
        return migrationStatusName;
    }

    public void setMigrationStatusName(String migrationStatusName) {
        this.migrationStatusName = migrationStatusName;
    }

    public int getMigrationStatusId() {
        return migrationStatusId;
    }

    public void setMigrationStatusId(int migrationStatusId) {
        this.migrationStatusId = migrationStatusId;
    }

    /**
     * Returns the object type id of migration statuses,
     * {@link AMMObjectTypes#RM_MIGRATION_STATUS_ID}
     * 
     * @return migration status object type id
     */
    public int getObjectTypeId() {
        // This is read-only: with no setter, the copy from the form never sets it. Parsing throws
        // NumberFormatException if the constant is not a decimal integer.
        return Integer.parseInt(AMMObjectTypes.RM_MIGRATION_STATUS_ID);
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
