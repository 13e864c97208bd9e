/*
 * Bean for one object's visibility setting: name, object id, object type id and an enabled flag.
 * BUPRegistration builds lists of it from posted JSON with Jackson.
 */
package com.quarazo.dg.bup.registrations.vo;

public class ObjectVisibility {

    private String objectName;

    private int objectId;

    private int objectTypeId;

    private boolean enabled;

    /**
     * Jackson needs this no-argument constructor to create instances before applying the setters
     * from posted JSON.
     */
    public ObjectVisibility() {
    }

    /**
     * Leaves objectName null and enabled false.
     */
    public ObjectVisibility(int objectId, int objectTypeId) {
        this.objectId = objectId;
        this.objectTypeId = objectTypeId;
    }

    public ObjectVisibility(String objectName, int objectId, int objectTypeId, boolean enabled) {
        this.objectName = objectName;
        this.objectId = objectId;
        this.objectTypeId = objectTypeId;
        this.enabled = enabled;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public int getObjectTypeId() {
        return objectTypeId;
    }

    public void setObjectTypeId(int objectTypeId) {
        this.objectTypeId = objectTypeId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
