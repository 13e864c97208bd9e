package com.cs.cmm.admin.systables.form;

import com.ads.api.beans.common.AMMObjectTypes;

/**
 * This bean holds system History Type details.
 */
public class HistoryType {

    private int serialNo;

    private int historyTypeId;

    private String historyTypeName;

    private String description;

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

    /**
     * Returns the object type id of history types,
     * {@link AMMObjectTypes#RM_HISTORY_ID}
     * 
     * @return history type object type id
     */
    public int getObjectTypeId() {
        // The value is the same for every instance. It is parsed from a string constant on each
        // call, so a non-numeric constant throws NumberFormatException here.
        return Integer.parseInt(AMMObjectTypes.RM_HISTORY_ID);
    }
}
