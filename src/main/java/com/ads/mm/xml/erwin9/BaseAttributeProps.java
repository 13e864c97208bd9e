/*
 * Plain bean holding descriptive fields such as name, definition, data types, parent references
 * and a null option code, exposed through JavaBean getters and setters so digester property rules
 * can address them by name.
 */
package com.ads.mm.xml.erwin9;

public class BaseAttributeProps {
	private String definition;
	private String name;
	/**
	 * Starts false; because the getter is isLogicalOnly and the setter setLogicalOnly, the bean
	 * property is named logicalOnly.
	 */
	private boolean logicalOnly = false;
	private String userFormattedPhysicalName;
	private String userFormattedName;
	private String physicalDataType;
	private String logicalDataType;
	/**
	 * Kept as text rather than a number, so identifiers of any length are stored without numeric
	 * conversion.
	 */
	private String longId;
	private String parentAttributeRef;
	private String parentRelationshipRef;
	private String comment;
	/**
	 * Defaults to 0, so an object whose null option was never set can't be told apart from one set
	 * to 0.
	 */
	private int nullOptionType;
	public String getDefinition() {
		return definition;
	}
	public void setDefinition(String definition) {
		this.definition = definition;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public boolean isLogicalOnly() {
		return logicalOnly;
	}
	public void setLogicalOnly(boolean logicalOnly) {
		this.logicalOnly = logicalOnly;
	}
	public String getUserFormattedPhysicalName() {
		return userFormattedPhysicalName;
	}
	/**
	 * Property names come from setter names with the set prefix removed and the first letter
	 * lowered, so setUserFormattedPhysicalName gives userFormattedPhysicalName.
	 */
	public void setUserFormattedPhysicalName(String userFormattedPhysicalName) {
		this.userFormattedPhysicalName = userFormattedPhysicalName;
	}
	public String getUserFormattedName() {
		return userFormattedName;
	}
	public void setUserFormattedName(String userFormattedName) {
		this.userFormattedName = userFormattedName;
	}
	public String getPhysicalDataType() {
		return physicalDataType;
	}
	public void setPhysicalDataType(String physicalDataType) {
		this.physicalDataType = physicalDataType;
	}
	public String getLogicalDataType() {
		return logicalDataType;
	}
	public void setLogicalDataType(String logicalDataType) {
		this.logicalDataType = logicalDataType;
	}
	public String getLongId() {
		return longId;
	}
	public void setLongId(String longId) {
		this.longId = longId;
	}
	public String getParentAttributeRef() {
		return parentAttributeRef;
	}
	public void setParentAttributeRef(String parentAttributeRef) {
		this.parentAttributeRef = parentAttributeRef;
	}
	public String getParentRelationshipRef() {
		return parentRelationshipRef;
	}
	public void setParentRelationshipRef(String parentRelationshipRef) {
		this.parentRelationshipRef = parentRelationshipRef;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public int getNullOptionType() {
		return nullOptionType;
	}
	public void setNullOptionType(int nullOptionType) {
		this.nullOptionType = nullOptionType;
	}
}
