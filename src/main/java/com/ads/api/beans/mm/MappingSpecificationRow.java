/*
 * Carries one row of a mapping specification as a flat bean. It holds a mapping id and sequence
 * id, a block of source-column attributes, a similar block of target-column attributes, rule and
 * lookup text, fifty free-form user-defined strings, an ordering value and an AuditHistory. Each
 * field has a getter and a setter that do nothing but read or assign it, with no validation,
 * derivation or link between fields. String fields start as empty text and numeric and boolean
 * fields at zero and false, so a new row returns null from a String getter only after a caller
 * passes null to a setter.
 */
package com.ads.api.beans.mm;

import com.ads.api.beans.common.AuditHistory;

/**
 * Rows are built empty by the only constructor and filled one field at a time; nothing ties a
 * source field to its target counterpart or keeps them consistent.
 */
public class MappingSpecificationRow {
	
	/**
	 * Defaults to 0, as does mappingId, so an unset id cannot be told apart from one explicitly
	 * set to 0.
	 */
	private int mappingSequenceId;
	private int mappingId;
	private int sourceSystemId;
	/**
	 * Source-side String attributes start as empty text rather than null, so calling string
	 * methods on a new row's getters does not throw.
	 */
	private String sourceSystemName = "";	
	private String sourceSystemEnvironmentName = "";
	private String sourceTableName = "";
	private String sourceColumnName = "";
	private String sourceColumnDatatype = "";
	/**
	 * Length, precision and scale are plain ints with no range check; a negative value, or a
	 * precision smaller than the scale, is stored unchanged.
	 */
	private int sourceColumnLength;
	private int sourceColumnPrecision;
	private int sourceColumnScale;
	/**
	 * Kept as text rather than a typed value, so a default for any datatype fits; it is never
	 * parsed against sourceColumnDatatype here.
	 */
	private String sourceColumnDBDefaultValue = "";
	private String sourceColumnDefinition = "";
	/**
	 * The identity and nullable flags default to false, so an unset row reads as a non-identity,
	 * non-nullable column.
	 */
	private boolean sourceColumnIdentityFlag;
	private boolean sourceColumnNullableFlag;	
	/**
	 * Stored as a String rather than a number, so no 0 to 100 range is enforced; a caller that
	 * needs a number parses it.
	 */
	private String sourcePercentNullValue = "";
	private boolean sourceNaturalKeyFlag;
	private boolean sourcePrimaryKeyFlag;
	/**
	 * The minimum and maximum are ints that both default to 0; nothing requires minimum <=
	 * maximum, and values beyond the int range cannot be held.
	 */
	private int sourceMinimumValue;
	private int sourceMaximumValue;
	/**
	 * sourceSDIFlag and sourceSDIDescription are independent: setting the description does not set
	 * the flag.
	 */
	private boolean sourceSDIFlag;
	private String sourceSDIDescription = "";
	private String sourceLogicalColumnName = "";
	private String sourceColumnComments = "";
	private String sourceXPath = "";
	/**
	 * The base* names are separate fields beside sourceSystemName and sourceSystemEnvironmentName;
	 * no getter falls back from one to the other when empty.
	 */
	private String baseSourceSystemEnvironmentName = "";
	private String baseSourceSystemName = "";
	private String sourceTableClass = "";
	private String sourceColumnClass = "";
	/**
	 * The business, natural and primary key flags are stored separately, and any combination,
	 * including all three true, is accepted.
	 */
	private boolean sourceBusinessKeyFlag;
	private String sourceTableAlias = "";	
	private String sourceColumnAlias = "";
	
	
	/**
	 * The target block mirrors the source fields except that it has no identity flag, percent-null
	 * value, minimum or maximum, and holds an ETL default value where the source holds a DB
	 * default.
	 */
	private int targetSystemId; 
	private String targetSystemName = "";
	private String targetSystemEnvironmentName = "";
	private String targetTableName = "";
	private String targetColumnName = "";
	private String targetColumnDatatype = "";
	private int targetColumnLength;
	private int targetColumnPrecision;
	private int targetColumnScale;
	/**
	 * Free text like its source counterpart; nothing checks it against targetColumnDatatype.
	 */
	private String targetColumnETLDefaultValue = "";
	private String targetColumnDefinition = "";
	private boolean targetNaturalKeyFlag;
	private boolean targetPrimaryKeyFlag;
	private boolean targetColumnNullableFlag;
	private boolean targetSDIFlag;
	private String targetSDIDescription = "";
	private String targetLogicalColumnName = "";
	private String targetColumnComments = "";
	private String targetXPath = "";
	private String baseTargetSystemEnvironmentName = "";
	private String baseTargetSystemName = "";
	private String targetColumnAlias = "";
	private boolean targetBusinessKeyFlag;
	private String targetTableAlias = "";
	private String targetColumnClass = "";
	private String targetTableClass = "";
	/**
	 * businessRule, extendedBusinessRule and pseudocode are free text with no length limit in this
	 * class.
	 */
	private String businessRule = "";
	private String extendedBusinessRule = "";
	private String pseudocode = "";
	/**
	 * Defaults to false, so a new row reports its column mapping as not complete until a caller
	 * sets it.
	 */
	private boolean columnMappingCompleteFlag;
	/**
	 * Fifty free-form slots, userDefined1 to userDefined50, each starting as empty text; the bean
	 * gives them no meaning. The accessors for 1 to 10 sit apart from those for 11 to 50 in the
	 * class body.
	 */
	private String userDefined1 = "";
	private String userDefined2 = "";
	private String userDefined3 = "";
	private String userDefined4 = "";
	private String userDefined5 = "";
	private String userDefined6 = "";
	private String userDefined7 = "";
	private String userDefined8 = "";
	private String userDefined9 = "";
	private String userDefined10 = "";
	private String userDefined11 = "";
	private String userDefined12 = "";
	private String userDefined13 = "";
	private String userDefined14 = "";
	private String userDefined15 = "";
	private String userDefined16 = "";
	private String userDefined17 = "";
	private String userDefined18 = "";
	private String userDefined19 = "";
	private String userDefined20 = "";
	private String userDefined21 = "";
	private String userDefined22 = "";
	private String userDefined23 = "";
	private String userDefined24 = "";
	private String userDefined25 = "";
	private String userDefined26 = "";
	private String userDefined27 = "";
	private String userDefined28 = "";
	private String userDefined29 = "";
	private String userDefined30 = "";
	private String userDefined31 = "";
	private String userDefined32 = "";
	private String userDefined33 = "";
	private String userDefined34 = "";
	private String userDefined35 = "";
	private String userDefined36 = "";
	private String userDefined37 = "";
	private String userDefined38 = "";
	private String userDefined39 = "";
	private String userDefined40 = "";
	private String userDefined41 = "";
	private String userDefined42 = "";
	private String userDefined43 = "";
	private String userDefined44 = "";
	private String userDefined45 = "";
	private String userDefined46 = "";
	private String userDefined47 = "";
	private String userDefined48 = "";
	private String userDefined49 = "";
	private String userDefined50 = "";
	/**
	 * specificationArtifacts, rdmReferenceTable and mappingSpecificationRowComments are stored as
	 * single strings and never split or parsed here.
	 */
	private String specificationArtifacts = "";
	private String rdmReferenceTable = "";
	private String mappingSpecificationRowComments = "";
	/**
	 * lookupOn, transformationLookupCondition and lookupColumn are independent strings; setting
	 * one neither clears nor requires the others.
	 */
	private String lookupOn = "";
	private String transformationLookupCondition = "";
	private String lookupColumn = "";
	/**
	 * A float rather than an int, so values such as 1.5 between 1.0 and 2.0 can be stored.
	 * Repeatedly taking midpoints eventually runs out of float precision, which is about seven
	 * significant digits.
	 */
	private float rowOrder;
	/**
	 * Read and written through getCSMMappingReference and setCSMMappingReference, whose
	 * capitalisation differs from the field name. Bean introspection therefore names the property
	 * CSMMappingReference, not csmMappingReference.
	 */
	private String csmMappingReference = "";
	
	/* Row specific audit history */
	private AuditHistory auditHistory;	
	
	/**
	 * Sets nothing beyond the field initialisers, so every new row carries the defaults declared
	 * above and a null audit history.
	 */
	public MappingSpecificationRow() {
		super();
	}

	/**
	 * Returns 0 for a row whose sequence id was never set.
	 */
	public int getMappingSequenceId() {
		return mappingSequenceId;
	}

	public void setMappingSequenceId(int mappingSequenceId) {
		this.mappingSequenceId = mappingSequenceId;
	}
	
	public int getSourceSystemId() {
		return sourceSystemId;
	}

	public void setSourceSystemId(int sourceSystemId) {
		this.sourceSystemId = sourceSystemId;
	}	

	public String getSourceSystemName() {
		return sourceSystemName;
	}

	/**
	 * Accepts null, which replaces the empty-text default; the getter then returns null.
	 */
	public void setSourceSystemName(String sourceSystemName) {
		this.sourceSystemName = sourceSystemName;
	}	

	public String getSourceSystemEnvironmentName() {
		return sourceSystemEnvironmentName;
	}

	public void setSourceSystemEnvironmentName(String sourceSystemEnvironmentName) {
		this.sourceSystemEnvironmentName = sourceSystemEnvironmentName;
	}

	public String getSourceTableName() {
		return sourceTableName;
	}

	public void setSourceTableName(String sourceTableName) {
		this.sourceTableName = sourceTableName;
	}

	public String getSourceColumnName() {
		return sourceColumnName;
	}

	public void setSourceColumnName(String sourceColumnName) {
		this.sourceColumnName = sourceColumnName;
	}

	public String getSourceColumnDatatype() {
		return sourceColumnDatatype;
	}

	public void setSourceColumnDatatype(String sourceColumnDatatype) {
		this.sourceColumnDatatype = sourceColumnDatatype;
	}

	/**
	 * Returns 0 when unset, the same value as a column whose length really is 0.
	 */
	public int getSourceColumnLength() {
		return sourceColumnLength;
	}

	public void setSourceColumnLength(int sourceColumnLength) {
		this.sourceColumnLength = sourceColumnLength;
	}

	public int getSourceColumnPrecision() {
		return sourceColumnPrecision;
	}

	public void setSourceColumnPrecision(int sourceColumnPrecision) {
		this.sourceColumnPrecision = sourceColumnPrecision;
	}

	public int getSourceColumnScale() {
		return sourceColumnScale;
	}

	public void setSourceColumnScale(int sourceColumnScale) {
		this.sourceColumnScale = sourceColumnScale;
	}

	public String getSourceColumnDBDefaultValue() {
		return sourceColumnDBDefaultValue;
	}

	public void setSourceColumnDBDefaultValue(String sourceColumnDBDefaultValue) {
		this.sourceColumnDBDefaultValue = sourceColumnDBDefaultValue;
	}

	public String getSourceColumnDefinition() {
		return sourceColumnDefinition;
	}

	public void setSourceColumnDefinition(String sourceColumnDefinition) {
		this.sourceColumnDefinition = sourceColumnDefinition;
	}

	/**
	 * Boolean accessors use the is- prefix, so bean tools expose this as the property
	 * sourceColumnIdentityFlag.
	 */
	public boolean isSourceColumnIdentityFlag() {
		return sourceColumnIdentityFlag;
	}

	public void setSourceColumnIdentityFlag(boolean sourceColumnIdentityFlag) {
		this.sourceColumnIdentityFlag = sourceColumnIdentityFlag;
	}

	public boolean isSourceColumnNullableFlag() {
		return sourceColumnNullableFlag;
	}

	public void setSourceColumnNullableFlag(boolean sourceColumnNullableFlag) {
		this.sourceColumnNullableFlag = sourceColumnNullableFlag;
	}

	/**
	 * Returns the stored text exactly as set, for example "12.5"; empty text means it was never
	 * set or was set empty.
	 */
	public String getSourcePercentNullValue() {
		return sourcePercentNullValue;
	}

	public void setSourcePercentNullValue(String sourcePercentNullValue) {
		this.sourcePercentNullValue = sourcePercentNullValue;
	}

	public boolean isSourceNaturalKeyFlag() {
		return sourceNaturalKeyFlag;
	}

	public void setSourceNaturalKeyFlag(boolean sourceNaturalKeyFlag) {
		this.sourceNaturalKeyFlag = sourceNaturalKeyFlag;
	}

	public boolean isSourcePrimaryKeyFlag() {
		return sourcePrimaryKeyFlag;
	}

	public void setSourcePrimaryKeyFlag(boolean sourcePrimaryKeyFlag) {
		this.sourcePrimaryKeyFlag = sourcePrimaryKeyFlag;
	}

	public int getSourceMinimumValue() {
		return sourceMinimumValue;
	}

	/**
	 * Not compared with sourceMaximumValue; setting a minimum of 10 and a maximum of 5 keeps both
	 * values.
	 */
	public void setSourceMinimumValue(int sourceMinimumValue) {
		this.sourceMinimumValue = sourceMinimumValue;
	}

	public int getSourceMaximumValue() {
		return sourceMaximumValue;
	}

	public void setSourceMaximumValue(int sourceMaximumValue) {
		this.sourceMaximumValue = sourceMaximumValue;
	}

	public boolean isSourceSDIFlag() {
		return sourceSDIFlag;
	}

	public void setSourceSDIFlag(boolean sourceSDIFlag) {
		this.sourceSDIFlag = sourceSDIFlag;
	}

	/**
	 * Returns the description whatever the value of sourceSDIFlag.
	 */
	public String getSourceSDIDescription() {
		return sourceSDIDescription;
	}

	public void setSourceSDIDescription(String sourceSDIDescription) {
		this.sourceSDIDescription = sourceSDIDescription;
	}

	public String getSourceLogicalColumnName() {
		return sourceLogicalColumnName;
	}

	public void setSourceLogicalColumnName(String sourceLogicalColumnName) {
		this.sourceLogicalColumnName = sourceLogicalColumnName;
	}

	public String getSourceColumnComments() {
		return sourceColumnComments;
	}

	public void setSourceColumnComments(String sourceColumnComments) {
		this.sourceColumnComments = sourceColumnComments;
	}

	public String getSourceXPath() {
		return sourceXPath;
	}

	public void setSourceXPath(String sourceXPath) {
		this.sourceXPath = sourceXPath;
	}

	/**
	 * Returns only the base environment name and never falls back to sourceSystemEnvironmentName
	 * when it is empty.
	 */
	public String getBaseSourceSystemEnvironmentName() {
		return baseSourceSystemEnvironmentName;
	}

	public void setBaseSourceSystemEnvironmentName(
			String baseSourceSystemEnvironmentName) {
		this.baseSourceSystemEnvironmentName = baseSourceSystemEnvironmentName;
	}

	public String getBaseSourceSystemName() {
		return baseSourceSystemName;
	}

	public void setBaseSourceSystemName(String baseSourceSystemName) {
		this.baseSourceSystemName = baseSourceSystemName;
	}

	public String getSourceTableClass() {
		return sourceTableClass;
	}

	public void setSourceTableClass(String sourceTableClass) {
		this.sourceTableClass = sourceTableClass;
	}

	public String getSourceColumnClass() {
		return sourceColumnClass;
	}

	public void setSourceColumnClass(String sourceColumnClass) {
		this.sourceColumnClass = sourceColumnClass;
	}

	public boolean isSourceBusinessKeyFlag() {
		return sourceBusinessKeyFlag;
	}

	public void setSourceBusinessKeyFlag(boolean sourceBusinessKeyFlag) {
		this.sourceBusinessKeyFlag = sourceBusinessKeyFlag;
	}

	public String getSourceTableAlias() {
		return sourceTableAlias;
	}

	public void setSourceTableAlias(String sourceTableAlias) {
		this.sourceTableAlias = sourceTableAlias;
	}

	public String getSourceColumnAlias() {
		return sourceColumnAlias;
	}

	public void setSourceColumnAlias(String sourceColumnAlias) {
		this.sourceColumnAlias = sourceColumnAlias;
	}

	/**
	 * Defaults to 0 like sourceSystemId; the two ids are independent and may be equal.
	 */
	public int getTargetSystemId() {
		return targetSystemId;
	}

	public void setTargetSystemId(int targetSystemId) {
		this.targetSystemId = targetSystemId;
	}
	
	public String getTargetSystemName() {
		return targetSystemName;
	}

	public void setTargetSystemName(String targetSystemName) {
		this.targetSystemName = targetSystemName;
	}

	public String getTargetSystemEnvironmentName() {
		return targetSystemEnvironmentName;
	}

	public void setTargetSystemEnvironmentName(String targetSystemEnvironmentName) {
		this.targetSystemEnvironmentName = targetSystemEnvironmentName;
	}

	public String getTargetTableName() {
		return targetTableName;
	}

	public void setTargetTableName(String targetTableName) {
		this.targetTableName = targetTableName;
	}

	public String getTargetColumnName() {
		return targetColumnName;
	}

	public void setTargetColumnName(String targetColumnName) {
		this.targetColumnName = targetColumnName;
	}

	public String getTargetColumnDatatype() {
		return targetColumnDatatype;
	}

	public void setTargetColumnDatatype(String targetColumnDatatype) {
		this.targetColumnDatatype = targetColumnDatatype;
	}

	public int getTargetColumnLength() {
		return targetColumnLength;
	}

	/**
	 * Not compared with sourceColumnLength; a target shorter than its source is stored without
	 * complaint.
	 */
	public void setTargetColumnLength(int targetColumnLength) {
		this.targetColumnLength = targetColumnLength;
	}

	public int getTargetColumnPrecision() {
		return targetColumnPrecision;
	}

	public void setTargetColumnPrecision(int targetColumnPrecision) {
		this.targetColumnPrecision = targetColumnPrecision;
	}

	public int getTargetColumnScale() {
		return targetColumnScale;
	}

	public void setTargetColumnScale(int targetColumnScale) {
		this.targetColumnScale = targetColumnScale;
	}

	/**
	 * Returns the ETL default as stored text; this class does not fill it from the source DB
	 * default.
	 */
	public String getTargetColumnETLDefaultValue() {
		return targetColumnETLDefaultValue;
	}

	public void setTargetColumnETLDefaultValue(String targetColumnETLDefaultValue) {
		this.targetColumnETLDefaultValue = targetColumnETLDefaultValue;
	}

	public String getTargetColumnDefinition() {
		return targetColumnDefinition;
	}

	public void setTargetColumnDefinition(String targetColumnDefinition) {
		this.targetColumnDefinition = targetColumnDefinition;
	}

	public boolean isTargetNaturalKeyFlag() {
		return targetNaturalKeyFlag;
	}

	public void setTargetNaturalKeyFlag(boolean targetNaturalKeyFlag) {
		this.targetNaturalKeyFlag = targetNaturalKeyFlag;
	}

	public boolean isTargetPrimaryKeyFlag() {
		return targetPrimaryKeyFlag;
	}

	public void setTargetPrimaryKeyFlag(boolean targetPrimaryKeyFlag) {
		this.targetPrimaryKeyFlag = targetPrimaryKeyFlag;
	}

	public boolean isTargetColumnNullableFlag() {
		return targetColumnNullableFlag;
	}

	public void setTargetColumnNullableFlag(boolean targetColumnNullableFlag) {
		this.targetColumnNullableFlag = targetColumnNullableFlag;
	}

	/**
	 * Independent of targetSDIDescription, in the same way the source flag is independent of its
	 * description.
	 */
	public boolean isTargetSDIFlag() {
		return targetSDIFlag;
	}

	public void setTargetSDIFlag(boolean targetSDIFlag) {
		this.targetSDIFlag = targetSDIFlag;
	}

	public String getTargetSDIDescription() {
		return targetSDIDescription;
	}

	public void setTargetSDIDescription(String targetSDIDescription) {
		this.targetSDIDescription = targetSDIDescription;
	}

	public String getTargetLogicalColumnName() {
		return targetLogicalColumnName;
	}

	public void setTargetLogicalColumnName(String targetLogicalColumnName) {
		this.targetLogicalColumnName = targetLogicalColumnName;
	}

	public String getTargetColumnComments() {
		return targetColumnComments;
	}

	public void setTargetColumnComments(String targetColumnComments) {
		this.targetColumnComments = targetColumnComments;
	}

	public String getTargetXPath() {
		return targetXPath;
	}

	public void setTargetXPath(String targetXPath) {
		this.targetXPath = targetXPath;
	}

	public String getBaseTargetSystemEnvironmentName() {
		return baseTargetSystemEnvironmentName;
	}

	public void setBaseTargetSystemEnvironmentName(
			String baseTargetSystemEnvironmentName) {
		this.baseTargetSystemEnvironmentName = baseTargetSystemEnvironmentName;
	}

	public String getBaseTargetSystemName() {
		return baseTargetSystemName;
	}

	public void setBaseTargetSystemName(String baseTargetSystemName) {
		this.baseTargetSystemName = baseTargetSystemName;
	}

	public String getTargetColumnAlias() {
		return targetColumnAlias;
	}

	public void setTargetColumnAlias(String targetColumnAlias) {
		this.targetColumnAlias = targetColumnAlias;
	}

	public boolean isTargetBusinessKeyFlag() {
		return targetBusinessKeyFlag;
	}

	public void setTargetBusinessKeyFlag(boolean targetBusinessKeyFlag) {
		this.targetBusinessKeyFlag = targetBusinessKeyFlag;
	}

	public String getTargetTableAlias() {
		return targetTableAlias;
	}

	public void setTargetTableAlias(String targetTableAlias) {
		this.targetTableAlias = targetTableAlias;
	}

	public String getTargetColumnClass() {
		return targetColumnClass;
	}

	public void setTargetColumnClass(String targetColumnClass) {
		this.targetColumnClass = targetColumnClass;
	}
	
	public String getTargetTableClass() {
		return targetTableClass;
	}

	public void setTargetTableClass(String targetTableClass) {
		this.targetTableClass = targetTableClass;
	}

	public String getBusinessRule() {
		return businessRule;
	}

	public void setBusinessRule(String businessRule) {
		this.businessRule = businessRule;
	}

	public String getExtendedBusinessRule() {
		return extendedBusinessRule;
	}

	public void setExtendedBusinessRule(String extendedBusinessRule) {
		this.extendedBusinessRule = extendedBusinessRule;
	}

	/**
	 * Uses the is- prefix, so bean tools expose the property as columnMappingCompleteFlag.
	 */
	public boolean isColumnMappingCompleteFlag() {
		return columnMappingCompleteFlag;
	}

	public void setColumnMappingCompleteFlag(boolean columnMappingCompleteFlag) {
		this.columnMappingCompleteFlag = columnMappingCompleteFlag;
	}

	/**
	 * Each userDefined getter returns its slot's text, which is empty unless a setter changed it.
	 */
	public String getUserDefined1() {
		return userDefined1;
	}

	/**
	 * Assigns the value directly, without trimming or a length check; null is stored as null.
	 */
	public void setUserDefined1(String userDefined1) {
		this.userDefined1 = userDefined1;
	}

	public String getUserDefined2() {
		return userDefined2;
	}

	public void setUserDefined2(String userDefined2) {
		this.userDefined2 = userDefined2;
	}

	public String getUserDefined3() {
		return userDefined3;
	}

	public void setUserDefined3(String userDefined3) {
		this.userDefined3 = userDefined3;
	}

	public String getUserDefined4() {
		return userDefined4;
	}

	public void setUserDefined4(String userDefined4) {
		this.userDefined4 = userDefined4;
	}

	public String getUserDefined5() {
		return userDefined5;
	}

	public void setUserDefined5(String userDefined5) {
		this.userDefined5 = userDefined5;
	}

	public String getUserDefined6() {
		return userDefined6;
	}

	public void setUserDefined6(String userDefined6) {
		this.userDefined6 = userDefined6;
	}

	public String getUserDefined7() {
		return userDefined7;
	}

	public void setUserDefined7(String userDefined7) {
		this.userDefined7 = userDefined7;
	}

	public String getUserDefined8() {
		return userDefined8;
	}

	public void setUserDefined8(String userDefined8) {
		this.userDefined8 = userDefined8;
	}

	public String getUserDefined9() {
		return userDefined9;
	}

	public void setUserDefined9(String userDefined9) {
		this.userDefined9 = userDefined9;
	}

	public String getUserDefined10() {
		return userDefined10;
	}

	public void setUserDefined10(String userDefined10) {
		this.userDefined10 = userDefined10;
	}

	/**
	 * Returns the row-level comment text, which is separate from the sourceColumnComments and
	 * targetColumnComments fields.
	 */
	public String getMappingSpecificationRowComments() {
		return mappingSpecificationRowComments;
	}

	public void setMappingSpecificationRowComments(
			String mappingSpecificationRowComments) {
		this.mappingSpecificationRowComments = mappingSpecificationRowComments;
	}

	public String getLookupOn() {
		return lookupOn;
	}

	public void setLookupOn(String lookupOn) {
		this.lookupOn = lookupOn;
	}

	/**
	 * Returns the condition text as stored; nothing here parses it or checks it against lookupOn
	 * or lookupColumn.
	 */
	public String getTransformationLookupCondition() {
		return transformationLookupCondition;
	}

	public void setTransformationLookupCondition(
			String transformationLookupCondition) {
		this.transformationLookupCondition = transformationLookupCondition;
	}

	public String getLookupColumn() {
		return lookupColumn;
	}

	public void setLookupColumn(String lookupColumn) {
		this.lookupColumn = lookupColumn;
	}

	/**
	 * Returns 0.0f for an unset row, so unset rows compare equal to one another by this value.
	 */
	public float getRowOrder() {
		return rowOrder;
	}

	/**
	 * Any float is accepted, including negative values and NaN, which compares unequal even to
	 * itself.
	 */
	public void setRowOrder(float rowOrder) {
		this.rowOrder = rowOrder;
	}
	
	public String getCSMMappingReference() {
		return csmMappingReference;
	}

	public void setCSMMappingReference(String csmMappingReference) {
		this.csmMappingReference = csmMappingReference;
	}

	/**
	 * Returns null until setAuditHistory is called, unlike the String getters, which start with
	 * empty text.
	 */
	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	/**
	 * Stores the given reference, so later changes to that AuditHistory object are seen through
	 * this row.
	 */
	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	/**
	 * Defaults to 0 and is never derived from mappingSequenceId.
	 */
	public int getMappingId() {
		return mappingId;
	}

	public void setMappingId(int mappingId) {
		this.mappingId = mappingId;
	}

	/**
	 * Accessors for slots 11 to 50 follow the same pattern as those for 1 to 10: a direct read and
	 * a direct assignment.
	 */
	public String getUserDefined11() {
		return userDefined11;
	}

	public void setUserDefined11(String userDefined11) {
		this.userDefined11 = userDefined11;
	}

	public String getUserDefined12() {
		return userDefined12;
	}

	public void setUserDefined12(String userDefined12) {
		this.userDefined12 = userDefined12;
	}

	public String getUserDefined13() {
		return userDefined13;
	}

	public void setUserDefined13(String userDefined13) {
		this.userDefined13 = userDefined13;
	}

	public String getUserDefined14() {
		return userDefined14;
	}

	public void setUserDefined14(String userDefined14) {
		this.userDefined14 = userDefined14;
	}

	public String getUserDefined15() {
		return userDefined15;
	}

	public void setUserDefined15(String userDefined15) {
		this.userDefined15 = userDefined15;
	}

	public String getUserDefined16() {
		return userDefined16;
	}

	public void setUserDefined16(String userDefined16) {
		this.userDefined16 = userDefined16;
	}

	public String getUserDefined17() {
		return userDefined17;
	}

	public void setUserDefined17(String userDefined17) {
		this.userDefined17 = userDefined17;
	}

	public String getUserDefined18() {
		return userDefined18;
	}

	public void setUserDefined18(String userDefined18) {
		this.userDefined18 = userDefined18;
	}

	public String getUserDefined19() {
		return userDefined19;
	}

	public void setUserDefined19(String userDefined19) {
		this.userDefined19 = userDefined19;
	}

	public String getUserDefined20() {
		return userDefined20;
	}

	public void setUserDefined20(String userDefined20) {
		this.userDefined20 = userDefined20;
	}

	public String getUserDefined21() {
		return userDefined21;
	}

	public void setUserDefined21(String userDefined21) {
		this.userDefined21 = userDefined21;
	}

	public String getUserDefined22() {
		return userDefined22;
	}

	public void setUserDefined22(String userDefined22) {
		this.userDefined22 = userDefined22;
	}

	public String getUserDefined23() {
		return userDefined23;
	}

	public void setUserDefined23(String userDefined23) {
		this.userDefined23 = userDefined23;
	}

	public String getUserDefined24() {
		return userDefined24;
	}

	public void setUserDefined24(String userDefined24) {
		this.userDefined24 = userDefined24;
	}

	public String getUserDefined25() {
		return userDefined25;
	}

	public void setUserDefined25(String userDefined25) {
		this.userDefined25 = userDefined25;
	}

	public String getUserDefined26() {
		return userDefined26;
	}

	public void setUserDefined26(String userDefined26) {
		this.userDefined26 = userDefined26;
	}

	public String getUserDefined27() {
		return userDefined27;
	}

	public void setUserDefined27(String userDefined27) {
		this.userDefined27 = userDefined27;
	}

	public String getUserDefined28() {
		return userDefined28;
	}

	public void setUserDefined28(String userDefined28) {
		this.userDefined28 = userDefined28;
	}

	public String getUserDefined29() {
		return userDefined29;
	}

	public void setUserDefined29(String userDefined29) {
		this.userDefined29 = userDefined29;
	}

	public String getUserDefined30() {
		return userDefined30;
	}

	public void setUserDefined30(String userDefined30) {
		this.userDefined30 = userDefined30;
	}

	public String getUserDefined31() {
		return userDefined31;
	}

	public void setUserDefined31(String userDefined31) {
		this.userDefined31 = userDefined31;
	}

	public String getUserDefined32() {
		return userDefined32;
	}

	public void setUserDefined32(String userDefined32) {
		this.userDefined32 = userDefined32;
	}

	public String getUserDefined33() {
		return userDefined33;
	}

	public void setUserDefined33(String userDefined33) {
		this.userDefined33 = userDefined33;
	}

	public String getUserDefined34() {
		return userDefined34;
	}

	public void setUserDefined34(String userDefined34) {
		this.userDefined34 = userDefined34;
	}

	public String getUserDefined35() {
		return userDefined35;
	}

	public void setUserDefined35(String userDefined35) {
		this.userDefined35 = userDefined35;
	}

	public String getUserDefined36() {
		return userDefined36;
	}

	public void setUserDefined36(String userDefined36) {
		this.userDefined36 = userDefined36;
	}

	public String getUserDefined37() {
		return userDefined37;
	}

	public void setUserDefined37(String userDefined37) {
		this.userDefined37 = userDefined37;
	}

	public String getUserDefined38() {
		return userDefined38;
	}

	public void setUserDefined38(String userDefined38) {
		this.userDefined38 = userDefined38;
	}

	public String getUserDefined39() {
		return userDefined39;
	}

	public void setUserDefined39(String userDefined39) {
		this.userDefined39 = userDefined39;
	}

	public String getUserDefined40() {
		return userDefined40;
	}

	public void setUserDefined40(String userDefined40) {
		this.userDefined40 = userDefined40;
	}

	public String getUserDefined41() {
		return userDefined41;
	}

	public void setUserDefined41(String userDefined41) {
		this.userDefined41 = userDefined41;
	}

	public String getUserDefined42() {
		return userDefined42;
	}

	public void setUserDefined42(String userDefined42) {
		this.userDefined42 = userDefined42;
	}

	public String getUserDefined43() {
		return userDefined43;
	}

	public void setUserDefined43(String userDefined43) {
		this.userDefined43 = userDefined43;
	}

	public String getUserDefined44() {
		return userDefined44;
	}

	public void setUserDefined44(String userDefined44) {
		this.userDefined44 = userDefined44;
	}

	public String getUserDefined45() {
		return userDefined45;
	}

	public void setUserDefined45(String userDefined45) {
		this.userDefined45 = userDefined45;
	}

	public String getUserDefined46() {
		return userDefined46;
	}

	public void setUserDefined46(String userDefined46) {
		this.userDefined46 = userDefined46;
	}

	public String getUserDefined47() {
		return userDefined47;
	}

	public void setUserDefined47(String userDefined47) {
		this.userDefined47 = userDefined47;
	}

	public String getUserDefined48() {
		return userDefined48;
	}

	public void setUserDefined48(String userDefined48) {
		this.userDefined48 = userDefined48;
	}

	public String getUserDefined49() {
		return userDefined49;
	}

	public void setUserDefined49(String userDefined49) {
		this.userDefined49 = userDefined49;
	}

	public String getUserDefined50() {
		return userDefined50;
	}

	public void setUserDefined50(String userDefined50) {
		this.userDefined50 = userDefined50;
	}

	/**
	 * Returns the artifacts text as a single string; any list inside it is not split here.
	 */
	public String getSpecificationArtifacts() {
		return specificationArtifacts;
	}

	public void setSpecificationArtifacts(String specificationArtifacts) {
		this.specificationArtifacts = specificationArtifacts;
	}

	public String getRdmReferenceTable() {
		return rdmReferenceTable;
	}

	public void setRdmReferenceTable(String rdmReferenceTable) {
		this.rdmReferenceTable = rdmReferenceTable;
	}

	/**
	 * Returns the pseudocode text, which is empty by default.
	 */
	public String getPseudocode() {
		return this.pseudocode;
	}
	
	/**
	 * Assigns the value directly, without trimming or a length check.
	 */
	public void setPseudocode(String psuedocode) {
		 this.pseudocode = psuedocode;
	}
}
