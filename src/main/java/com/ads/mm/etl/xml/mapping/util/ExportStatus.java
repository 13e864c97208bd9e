/*
 * Holds the result of an export as a flag that starts false, a message that starts as an empty
 * string, and an optional user object that stays null until it is set.
 */
package com.ads.mm.etl.xml.mapping.util;

public class ExportStatus {

    private boolean statusFlag = false;
    private String message = "";
    private Object userObject;

    public boolean isStatusFlag() {
        return statusFlag;
    }

    public void setStatusFlag(boolean statusFlag) {
        this.statusFlag = statusFlag;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getUserObject() {
        return userObject;
    }

    public void setUserObject(Object object) {
        userObject = object;
    }

}
