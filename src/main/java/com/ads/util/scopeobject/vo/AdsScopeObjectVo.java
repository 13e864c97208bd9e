/*
 * Plain value object for one user row of a scope object: id, full name, email, assigned role and
 * audit history. ScopeAssignedUsersLoader returns lists of these, which the actions put on the
 * request for the user views.
 */
package com.ads.util.scopeobject.vo;

import com.ads.api.beans.common.AuditHistory;

public class AdsScopeObjectVo {

    private String userId;
    private String userFullName;
    private String userEmailAddress;
    private String assignedRole;
    private AuditHistory auditHistory;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserFullName() {
        return userFullName;
    }

    public void setUserFullName(String userFullName) {
        this.userFullName = userFullName;
    }

    public String getUserEmailAddress() {
        return userEmailAddress;
    }

    public void setUserEmailAddress(String userEmailAddress) {
        this.userEmailAddress = userEmailAddress;
    }

    public String getAssignedRole() {
        return assignedRole;
    }

    public void setAssignedRole(String assignedRole) {
        this.assignedRole = assignedRole;
    }

    public AuditHistory getAuditHistory() {
        return auditHistory;
    }

    public void setAuditHistory(AuditHistory auditHistory) {
        this.auditHistory = auditHistory;
    }

    @Override
    public String toString() {
        // Null fields show up as the text 'null', because string concatenation converts them that
        // way. auditHistory is rendered through its own toString.
        return "AdsScopeObjectVo{" + "userId=" + userId + ", userFullName=" + userFullName + ", userEmailAddress=" + userEmailAddress + ", assignedRole=" + assignedRole + ", auditHistory=" + auditHistory + '}';
    }

}
