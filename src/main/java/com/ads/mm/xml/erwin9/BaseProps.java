/*
 * Shared property bean for parsed model objects; subclasses such as AttributeProps register
 * digester rules that fill these fields from XML attributes and child elements, and readers get
 * them back through the getters. Strings start null, ints start at 0 and the three booleans start
 * false, so a field whose element never appeared keeps that default.
 */
package com.ads.mm.xml.erwin9;

public class BaseProps {
	/**
	 * This first group holds the properties AttributeProps fills from child elements of matching
	 * meaning, such as Definition, Long_Id and Parent_Domain_Ref.
	 */
	private String definition;
	private String name;
	private boolean logicalOnly = false;
	private String userFormattedPhysicalName;
	private String userFormattedName;
	private String physicalDataType;
	private String logicalDataType;
	private String longId;
	private String parentAttributeRef;
	private String parentRelationshipRef;
	private String comment;
	private int nullOptionType;
	private String parentDomainRef;
	
	/**
	 * None of these has a child-element rule in AttributeProps; there they can only be set from an
	 * XML attribute whose name matches the property.
	 */
	private int builtInId;
	private int type;
	private String physicalName;
	private String attributeName;
	private String columnName;
	private String columnComment;
	private int sqlServerCodeType;
	
	private boolean identityFlag = false;
	/**
	 * Stored as a whole number; the digester converts the element text to int before calling
	 * setPercentNull.
	 */
	private int percentNull;
	/**
	 * Filled from the PII element by AttributeProps; its getter uses the is prefix, like the other
	 * two booleans.
	 */
	private boolean sensitiveDataIndicator = false;
	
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
	/**
	 * isLogicalOnly and setLogicalOnly make the bean property logicalOnly, the name AttributeProps
	 * gives for Is_Logical_Only.
	 */
	public boolean isLogicalOnly() {
		return logicalOnly;
	}
	public void setLogicalOnly(boolean logicalOnly) {
		this.logicalOnly = logicalOnly;
	}
	public String getUserFormattedPhysicalName() {
		return userFormattedPhysicalName;
	}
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
	/**
	 * Returns 0 when no Null_Option_Type value was parsed, the same as an explicit 0.
	 */
	public int getNullOptionType() {
		return nullOptionType;
	}
	public void setNullOptionType(int nullOptionType) {
		this.nullOptionType = nullOptionType;
	}
	public String getParentDomainRef() {
		return parentDomainRef;
	}
	public void setParentDomainRef(String parentDomainRef) {
		this.parentDomainRef = parentDomainRef;
	}
	public int getBuiltInId() {
		return builtInId;
	}
	public void setBuiltInId(int builtInId) {
		this.builtInId = builtInId;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getPhysicalName() {
		return physicalName;
	}
	public void setPhysicalName(String physicalName) {
		this.physicalName = physicalName;
	}
	public String getAttributeName() {
		return attributeName;
	}
	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}
	public String getColumnName() {
		return columnName;
	}
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
	public String getColumnComment() {
		return columnComment;
	}
	public void setColumnComment(String columnComment) {
		this.columnComment = columnComment;
	}
	public int getSqlServerCodeType() {
		return sqlServerCodeType;
	}
	public void setSqlServerCodeType(int sqlServerCodeType) {
		this.sqlServerCodeType = sqlServerCodeType;
	}
	public boolean isIdentityFlag() {
		return identityFlag;
	}
	/**
	 * The bean property name is identityFlag, the string AttributeProps passes for
	 * Is_Identity_Column; renaming this setter breaks that mapping.
	 */
	public void setIdentityFlag(boolean identityFlag) {
		this.identityFlag = identityFlag;
	}
	public int getPercentNull() {
		return percentNull;
	}
	public void setPercentNull(int percentNull) {
		this.percentNull = percentNull;
	}
	public boolean isSensitiveDataIndicator() {
		return sensitiveDataIndicator;
	}
	public void setSensitiveDataIndicator(boolean sensitiveDataIndicator) {
		this.sensitiveDataIndicator = sensitiveDataIndicator;
	}
}
