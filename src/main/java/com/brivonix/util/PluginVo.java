package com.brivonix.util;

/**
 * Plain data holder for one plugin entry. Setters store values as given, with no validation or
 * defaults.
 */
public class PluginVo {
    
    private String pluginTitle;
    private String pluginDesc;
    private String pluginURL;
    /**
     * The same array reference is stored and returned, so changes made through either side are
     * visible in this object.
     */
    private byte[] data;
    private String loginUser;
    private String createdBy;
    private String pluginAccess;
    /**
     * Primitive int, so an unset order reads as 0, not null.
     */
    private int pluginOrder;
    /**
     * Primitive int, so an unset id reads as 0, which callers cannot tell apart from a real id of
     * 0.
     */
    private int pluginId;
    private boolean isOldIcon;
    /**
     * Kept as a String. No date format is enforced here.
     */
    private String createdDateTime;
    private String lastModifiedBy;
    private String lastModifiedDateTime;

    /**
     * @return the isOldIcon
     */
    public boolean isIsOldIcon() {
        return isOldIcon;
    }

    /**
     * @param isOldIcon the isOldIcon to set
     */
    public void setIsOldIcon(boolean isOldIcon) {
        this.isOldIcon = isOldIcon;
    }

    /**
     * @return the pluginId
     */
    public int getPluginId() {
        return pluginId;
    }

    /**
     * @param pluginId the pluginId to set
     */
    public void setPluginId(int pluginId) {
        this.pluginId = pluginId;
    }

    /**
     * @return the pluginOrder
     */
    public int getPluginOrder() {
        return pluginOrder;
    }

    /**
     * @param pluginOrder the pluginOrder to set
     */
    public void setPluginOrder(int pluginOrder) {
        this.pluginOrder = pluginOrder;
    }

    /**
     * @return the pluginAccess
     */
    public String getPluginAccess() {
        return pluginAccess;
    }

    /**
     * @param pluginAccess the pluginAccess to set
     */
    public void setPluginAccess(String pluginAccess) {
        this.pluginAccess = pluginAccess;
    }

    /**
     * @return the createdBy
     */
    public String getCreatedBy() {
        return createdBy;
    }

    /**
     * @param createdBy the createdBy to set
     */
    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    /**
     * @return the createdDateTime
     */
    public String getCreatedDateTime() {
        return createdDateTime;
    }

    /**
     * @param createdDateTime the createdDateTime to set
     */
    public void setCreatedDateTime(String createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    /**
     * @return the lastModifiedBy
     */
    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    /**
     * @param lastModifiedBy the lastModifiedBy to set
     */
    public void setLastModifiedBy(String lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }

    /**
     * @return the lastModifiedDateTime
     */
    public String getLastModifiedDateTime() {
        return lastModifiedDateTime;
    }

    /**
     * @param lastModifiedDateTime the lastModifiedDateTime to set
     */
    public void setLastModifiedDateTime(String lastModifiedDateTime) {
        this.lastModifiedDateTime = lastModifiedDateTime;
    }

    
    /**
     * @return the loginUser
     */
    public String getLoginUser() {
        return loginUser;
    }

    /**
     * @param loginUser the loginUser to set
     */
    public void setLoginUser(String loginUser) {
        this.loginUser = loginUser;
    }

    /**
     * @return the data
     */
    public byte[] getData() {
        return data;
    }

    /**
     * @param data the data to set
     */
    public void setData(byte[] data) {
        this.data = data;
    }

    /**
     * @return the pluginDesc
     */
    public String getPluginDesc() {
        return pluginDesc;
    }

    /**
     * @param pluginDesc the pluginDesc to set
     */
    public void setPluginDesc(String pluginDesc) {
        this.pluginDesc = pluginDesc;
    }
    
    /**
     * @return the pluginTitle
     */
    public String getPluginTitle() {
        return pluginTitle;
    }

    /**
     * @param pluginTitle the pluginTitle to set
     */
    public void setPluginTitle(String pluginTitle) {
        this.pluginTitle = pluginTitle;
    }

    /**
     * @return the pluginURL
     */
    public String getPluginURL() {
        return pluginURL;
    }

    /**
     * @param pluginURL the pluginURL to set
     */
    public void setPluginURL(String pluginURL) {
        this.pluginURL = pluginURL;
    }
    
    
}
