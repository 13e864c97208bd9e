/*
 * Holds one node of a category tree: its own id, the id of its parent, an optional list of child
 * categories, and the codesets or codeset maps filed under it. Every accessor reads or replaces a
 * field directly, and each list setter stores the given reference rather than a copy.
 */
package com.ads.api.beans.csm;

import com.ads.api.beans.common.AuditHistory;

import java.util.LinkedList;
import java.util.List;

public class Category {
	public enum Type {
		ENTERPRISE_CODESETS, CODESET_MAPPINGS
    }
	/**
	 * Starts as ENTERPRISE_CODESETS, so a category whose type is never set reports that value.
	 */
	private Type categoryType = Type.ENTERPRISE_CODESETS;
    private int id;
    private String name ;
    /**
     * Defaults to 0 like any int field; nothing here checks it against an existing id.
     */
    private int parentId;
    private String description;
    /**
     * Only this list starts non-null; the setter can still put null here.
     */
    private List<String> assignedUsers = new LinkedList<String>();
    private AuditHistory auditHistory = null;
    /**
     * These three lists start null, so callers must check before iterating them.
     */
    private List<Category> subCategorysList;
    private List<Codeset> codesetList;
    private List<CodesetMap> codesetMapList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getAssignedUsers() {
        return assignedUsers;
    }

    public void setAssignedUsers(List<String> assignedUsers) {
        this.assignedUsers = assignedUsers;
    }

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	public List<Category> getSubCategorysList() {
		return subCategorysList;
	}

	public void setSubCategorysList(List<Category> subCategorysList) {
		this.subCategorysList = subCategorysList;
	}

	public List<Codeset> getCodesetList() {
		return codesetList;
	}

	public void setCodesetList(List<Codeset> codesetList) {
		this.codesetList = codesetList;
	}

	public Type getCategoryType() {
		return categoryType;
	}

	public void setCategoryType(Type categoryType) {
		this.categoryType = categoryType;
	}

	public List<CodesetMap> getCodesetMapList() {
		return codesetMapList;
	}

	public void setCodesetMapList(List<CodesetMap> codesetMapList) {
		this.codesetMapList = codesetMapList;
	}
	
}
