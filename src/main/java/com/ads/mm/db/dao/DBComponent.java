/*
 * Base of DBColumn holding a marked flag, false until set, and a data steward name; neither field
 * takes part in DBColumn's equality or createCopy.
 */
package com.ads.mm.db.dao;

public class DBComponent {
    private boolean marked = false;
    private String dataStewardName;

    public boolean isMarked() {
        return marked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    /**
     * @return the dataStewardName
     */
    public String getDataStewardName() {
        return dataStewardName;
    }

    /**
     * @param dataStewardName the dataStewardName to set
     */
    public void setDataStewardName(String dataStewardName) {
        this.dataStewardName = dataStewardName;
    }
}
