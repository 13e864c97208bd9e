/*
 * Carries one object of a custom type: its name, description, the catalog and catalog type it sits
 * in, its object type id, hierarchy text, audit history and key values. Every member is a plain
 * accessor except toString.
 */
package com.ads.api.beans.bgm;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;

import java.util.LinkedList;
import java.util.List;

/**
 * An object of a custom type (BGM_CUSTOM_OBJECTS) in a catalog of that type; objectTypeId is the
 * object type the custom type registered for its objects.
 */
public class CustomObject {

	private int id;
	private String name;
	private String description;
	private int catalogId;
	/**
	 * The catalog's type and the object's own type are two separate ids; neither is derived from
	 * the other here, so both must be set.
	 */
	private int catalogTypeId;
	private int objectTypeId;
	private String hierarchy;
	private AuditHistory auditHistory;
	/**
	 * Starts empty rather than null; setKeyValues stores the given list itself, not a copy.
	 */
	private List<KeyValue> keyValues = new LinkedList<KeyValue>();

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

	public int getCatalogId() {
		return catalogId;
	}

	public void setCatalogId(int catalogId) {
		this.catalogId = catalogId;
	}

	public int getCatalogTypeId() {
		return catalogTypeId;
	}

	public void setCatalogTypeId(int catalogTypeId) {
		this.catalogTypeId = catalogTypeId;
	}

	public int getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public String getHierarchy() {
		return hierarchy;
	}

	public void setHierarchy(String hierarchy) {
		this.hierarchy = hierarchy;
	}

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	public List<KeyValue> getKeyValues() {
		return keyValues;
	}

	public void setKeyValues(List<KeyValue> keyValues) {
		this.keyValues = keyValues;
	}

	@Override
	public String toString() {
		// Prints the catalog's numeric id, not its name, and leaves out id, types and hierarchy,
		// so two objects can print alike.
		return new StringBuilder("{Name : \"").append(name).append("\", Description : \"").append(description)
				.append("\", Catalog : \"").append(catalogId).append("\"}").toString();
	}
}
