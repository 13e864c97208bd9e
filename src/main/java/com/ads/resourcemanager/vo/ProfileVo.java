/*
 * Plain data holder for one profile, with a getter and setter per field and a toString that prints
 * all fields in a brace-wrapped, comma-separated text.
 */
package com.ads.resourcemanager.vo;

import com.ads.api.beans.common.AuditHistory;

public class ProfileVo {

    private int profileId;
    /**
     * The String fields start as empty text rather than null, so a new instance reads back ""
     * until a setter replaces it; the setters accept null as given.
     */
    private String profileName = "";
    private String profileType = "";
    private String ownerUserId = "";
    private String description = "";
    private String canOverrideUsers = "";
    /**
     * Left null until setAuditHistory is called, so toString prints "auditHistory:null" for a
     * fresh instance.
     */
    private AuditHistory auditHistory;

    public ProfileVo() {
    }

    public int getProfileId() {
        return this.profileId;
    }

    public void setProfileId(final int profileId) {
        this.profileId = profileId;
    }

    public String getProfileName() {
        return this.profileName;
    }

    public void setProfileName(final String profileName) {
        this.profileName = profileName;
    }

    public String getProfileType() {
        return this.profileType;
    }

    public void setProfileType(final String profileType) {
        this.profileType = profileType;
    }

    public String getOwnerUserId() {
        return this.ownerUserId;
    }

    public void setOwnerUserId(final String ownerUserId) {
        this.ownerUserId = ownerUserId;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public String getCanOverrideUsers() {
        return this.canOverrideUsers;
    }

    public void setCanOverrideUsers(final String canOverrideUsers) {
        this.canOverrideUsers = canOverrideUsers;
    }

    public AuditHistory getAuditHistory() {
        return this.auditHistory;
    }

    public void setAuditHistory(final AuditHistory auditHistory) {
        this.auditHistory = auditHistory;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {

        // Values are joined as they are, with no quoting or escaping, so the result looks like
        // JSON but is not guaranteed to parse as JSON; for example, a name containing a comma is
        // printed unchanged.
        return "{profileId:" + this.profileId + ", profileName:" + this.profileName + ", profileType:"
                + this.profileType + ", ownerUserId:" + this.ownerUserId + ", description:" + this.description
                + ", canOverrideUsers:" + this.canOverrideUsers + ", auditHistory:" + this.auditHistory + '}';
    }
}
