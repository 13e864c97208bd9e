/*
 * A plain bean describing an object type: its int id and type name, the table and column it maps
 * to, its parent type and parent column id, a title and an int level. The three constructors fill
 * none, two or all eight fields, and toString prints every field with objectLevel first; there is
 * no other logic.
 */
package com.ads.common.vo;

public class ADSKeyValueObjects {
    private int objectTypeId;
    private String objectType;
    private String objectTable;
    private String objectTableColumn;
    private String objectParentType;
    private String objectParentColumnId;
    /**
     * The first two constructors leave this at 0.
     */
    private int objectLevel;
    private String objectTitle;

    public ADSKeyValueObjects() {
    }

    /**
     * Only the id and type are set; the table, column, parent and title fields stay null and
     * objectLevel stays 0.
     */
    public ADSKeyValueObjects(int objectTypeId, String objectType) {
        this.objectTypeId = objectTypeId;
        this.objectType = objectType;
    }

    /**
     * Seven String parameters follow the id, and objectTitle comes before objectLevel, unlike the
     * field order, so swapped String arguments compile without error; check the order at each
     * call.
     */
    public ADSKeyValueObjects(int objectTypeId, String objectType, String objectTable,
            String objectTableColumn, String objectParentType, String objectParentColumnId, String objectTitle, int objectLevel) {
        this.objectTypeId = objectTypeId;
        this.objectType = objectType;
        this.objectTable = objectTable;
        this.objectTableColumn = objectTableColumn;
        this.objectParentType = objectParentType;
        this.objectParentColumnId = objectParentColumnId;
        this.objectTitle = objectTitle;
        this.objectLevel = objectLevel;
    }

    public int getObjectTypeId() {
        return objectTypeId;
    }

    public void setObjectTypeId(int objectTypeId) {
        this.objectTypeId = objectTypeId;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public String getObjectTable() {
        return objectTable;
    }

    public void setObjectTable(String objectTable) {
        this.objectTable = objectTable;
    }

    public String getObjectTableColumn() {
        return objectTableColumn;
    }

    public void setObjectTableColumn(String objectTableColumn) {
        this.objectTableColumn = objectTableColumn;
    }

    public String getObjectParentType() {
        return objectParentType;
    }

    public void setObjectParentType(String objectParentType) {
        this.objectParentType = objectParentType;
    }

    public String getObjectParentColumnId() {
        return objectParentColumnId;
    }

    public void setObjectParentColumnId(String objectParentColumnId) {
        this.objectParentColumnId = objectParentColumnId;
    }

    public int getObjectLevel() {
        return objectLevel;
    }

    public void setObjectLevel(int objectLevel) {
        this.objectLevel = objectLevel;
    }

    public String getObjectTitle() {
        return objectTitle;
    }

    public void setObjectTitle(String objectTitle) {
        this.objectTitle = objectTitle;
    }

    @Override
    public String toString() {
        // Fields are appended without quotes, so a null field prints as null and an empty one as
        // nothing after the equals sign; for example objectLevel 2, id 5 and type "T" with the
        // rest null starts ADSKeyValueObjects{objectLevel=2, objectTypeId=5, objectType=T,
        // objectTable=null.
        return new StringBuilder().append("ADSKeyValueObjects{")
                .append("objectLevel=").append(objectLevel)
                .append(", objectTypeId=").append(objectTypeId)
                .append(", objectType=").append(objectType)
                .append(", objectTable=").append(objectTable)
                .append(", objectTableColumn=").append(objectTableColumn)
                .append(", objectParentType=").append(objectParentType)
                .append(", objectParentColumnId=").append(objectParentColumnId)
                .append(", objectTitle=").append(objectTitle)
                .append('}').toString();
    }

}
