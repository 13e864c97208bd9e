/*
 * Plain holder for one tag's id, name, description, published flag, scope ids and audit history.
 * TagsAction fills it from the form by property name through BeanUtils.
 */
package com.ads.tags.vo;

import com.ads.api.beans.common.AuditHistory;

import java.util.List;

public class Tag {

	private int id;
	private String name;
	private String description;
	private boolean published;
	/**
	 * These are the ids of the object types the tag applies to; toString prints them under the
	 * Type label.
	 */
	private List<String> scopeIds;
	private AuditHistory auditHistory;
	
	

	public List<String> getScopeIds() {
		return scopeIds;
	}

	public void setScopeIds(List<String> scopeIds) {
		this.scopeIds = scopeIds;
	}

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * With the isIsPublished and setIsPublished accessors, the bean property is named isPublished,
	 * not published, so property copying matches a source property of that name.
	 */
	public boolean isIsPublished() {
		return published;
	}

	public void setIsPublished(boolean isPublished) {
		this.published = isPublished;
	}

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	@Override
	public String toString() {
		// The output looks like { Tag Name : "x", Description : "y", Published : "Yes", Type :
		// "[1, 2]"}, with the list in its default text form.
		return new StringBuilder("{ Tag Name : \"").append(name).append("\", Description : \"")
				.append(description).append("\", Published : \"").append((published ? "Yes" : "No")).append("\", Type : \"")
				.append(scopeIds).append("\"}").toString();

	}
}
