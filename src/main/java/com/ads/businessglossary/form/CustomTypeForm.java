/*
 * Carries one custom type definition as a Struts form bean. Every field starts at a fixed default:
 * -1 for ids, empty strings for text, false for flags and null for the audit history. A form that
 * no request populated therefore returns known values rather than Java's zero defaults. toString
 * renders a JSON-like text of seven fields, and validate defers to the validator rules.
 */
package com.ads.businessglossary.form;

import com.ads.api.beans.common.AuditHistory;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorActionForm;

/**
 * Defines Custom type form
 * 
 */

public class CustomTypeForm extends ValidatorActionForm {

	/**
	 * Ids default to -1 instead of 0, so reading an id that no request parameter set yields -1.
	 */
	private int id = -1;
	private int objectTypeId = -1;
	private int catalogTypeId = -1;
	/**
	 * Kept apart from catalogTypeId, with its own accessors. Only catalogTypeId appears in
	 * toString.
	 */
	private int catalogsTypeId = -1;
	private String name = "";
	private String entityTitle = "";
	private String description = "";
	private String imageIcon = "";
	private String nodeIcon = "";
	/**
	 * The bean property name is "docsRequried", spelled as the field is, so request parameters and
	 * page tags must match that spelling.
	 */
	private boolean docsRequried = false;
	private boolean enabled = false;
	private boolean systemBased = false;
	private AuditHistory auditHistory = null;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public int getCatalogTypeId() {
		return catalogTypeId;
	}

	public void setCatalogTypeId(int catalogTypeId) {
		this.catalogTypeId = catalogTypeId;
	}

	public int getCatalogsTypeId() {
		return catalogsTypeId;
	}

	public void setCatalogsTypeId(int catalogsTypeId) {
		this.catalogsTypeId = catalogsTypeId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEntityTitle() {
		return entityTitle;
	}

	public void setEntityTitle(String entityTitle) {
		this.entityTitle = entityTitle;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImageIcon() {
		return imageIcon;
	}

	public void setImageIcon(String imageIcon) {
		this.imageIcon = imageIcon;
	}

	public String getNodeIcon() {
		return nodeIcon;
	}

	public void setNodeIcon(String nodeIcon) {
		this.nodeIcon = nodeIcon;
	}

	public boolean isDocsRequried() {
		return docsRequried;
	}

	public void setDocsRequried(boolean docsRequried) {
		this.docsRequried = docsRequried;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isSystemBased() {
		return systemBased;
	}

	public void setSystemBased(boolean systemBased) {
		this.systemBased = systemBased;
	}

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	/**
	 * Builds quoted keys with unquoted numbers and booleans. For id 3, objectTypeId 2, name Term,
	 * entityTitle T, docsRequried false, enabled true and catalogTypeId 5, it returns {"id":3,
	 * "objectTypeId":2, "name":"Term", "entityTitle":"T", "docsRequried":false, "enabled":true,
	 * "catalogTypeId":5}.
	 */
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		result.append("{");
		result.append("\"id\":");
		result.append(id);
		result.append(", \"objectTypeId\":");
		result.append(objectTypeId);
		result.append(", \"name\":");
		result.append("\"" + name + "\", ");
		result.append("\"entityTitle\":");
		result.append("\"" + entityTitle + "\", ");
		result.append("\"docsRequried\":");
		result.append(docsRequried);
		result.append(", \"enabled\":");
		result.append(enabled);
		result.append(", \"catalogTypeId\":");
		result.append(catalogTypeId);
		result.append("}");

		return result.toString();
	}

	/**
	 * Returns the superclass result unchanged, which applies the validator rules keyed by the
	 * action mapping path.
	 */
	@Override
	public ActionErrors validate(ActionMapping mapping,
			HttpServletRequest request) {
		return super.validate(mapping, request);
	}
}
