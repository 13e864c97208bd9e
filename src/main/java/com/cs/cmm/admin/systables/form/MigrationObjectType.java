/*
 * Plain bean for one migration object type: its id, name, description and a serial number, with
 * only getters and setters and no logic. MigrationObjectTypeForm keeps a list of these for
 * listing.
 */
package com.cs.cmm.admin.systables.form;

/**
 * This bean holds system Migration Object Type details.
 */
public class MigrationObjectType {

    /**
     * Kept apart from migrationObjectTypeId and defaults to 0; nothing here assigns it.
     */
    private int serialNo;

    private int migrationObjectTypeId;

    private String migrationObjectTypeName;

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
