/*
 * Holds one row of a mapping specification: a source system, table and column paired with a target
 * system, table and column, with their data types, key and nullable flags, transformation and
 * lookup text, audit fields, fifty user-defined values and many per-value Changed booleans.
 * Callers fill it through setters. Most getters of the null-tested fields pass the stored value
 * through a DataFormater before returning it, while the later plain accessors and the derived
 * getters near the end return stored values directly. Sixteen getters carry @XmlElement, and JAXB
 * writes them in the order of propOrder on the class, which names bean properties rather than
 * element names. No setter touches a Changed boolean, so code that edits a value and wants the
 * edit recorded must set both.
 */
package com.brivonix.mappingmanager.vo;

import com.brivonix.util.DataFormater;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

import unnamed.uf;

/**
 * Bean class for Mapping specification details.
 */
@XmlType(name = "", propOrder = { "sourceColumn", "targetColumn",
		"srcSystemName", "sourceTable", "srcColPrecision", "srcColScale",
		"srcColNullableFlag", "srcColDataType", "srcColLength",
		"transName", "tgtSystemName", "targetTable",
		"tgtColNullableFlag", "tgtColScale", "tgtColPrecision",
		"tgtColDataType" })
@XmlAccessorType(XmlAccessType.NONE)
public class MappingSpecificationVo implements Serializable {
	
	// Accessors that test for null leave a field unchanged on null, so those fields keep their ""
	// or "N" default and their getters never return null. Accessors without that test store
	// whatever they are given, null included. Fields with no initializer, such as qualifierName,
	// rowOrder, sourceXPath and the base*Name fields, start as null. With XmlAccessType.NONE
	// the XML is built from the getters marked @XmlElement, so any value formatValue changes is
	// written in its changed form.
	private String mapId = "";

	// Its setter has no null test, unlike the one for mapId, so a caller can replace this "" with
	// null; getSubjectId returns it raw and is @XmlTransient.
	private String subjectId = "";

	// The only field here whose name starts with a capital letter; getMapSequenceId formats it,
	// and toString_old appends it raw under the label MapSequenceId=.
	private String MapSequenceId = "";

	private String mapName = "";

	// Reached only through getExtnBusRuleTrans and setExtnBusRuleTrans, so its bean property name
	// is extnBusRuleTrans, the same stem as the extnBusRuleTransChanged boolean, not the field
	// name.
	private String extendedBusRuleTransformation = "";

	// Stored by a setter with no null test and returned by getLookUpColumn without formatValue, so
	// whatever was set, null included, comes back unchanged; the neighbouring lookUp field goes
	// the other way on both counts.
	private String lookUpColumn = "";

	private String lookUp = "";

	private String srcEnvName = "";

	private String tgtEnvName = "";

	private String srcSystemId = "";

	private String projId = "";

	private String projName = "";

	// Written to XML as SrcColumnDatatype, but getSrcColDataType returns it without formatValue,
	// so it is the one XML element whose text is the stored value itself; its target counterpart
	// tgtColDataType is formatted.
	private String srcColDataType = "";

	private String srcColLength = "";

	private String srcColPrecision = "";

	private String srcColScale = "";

	private String srcColDBDefaultValue = "";

	private String tgtColETLDefaultValue = "";

	private String srcColDef = "";

	private String srcColComments = "";

	// The flags that start at "N" and have null-tested setters are stored upper-cased, so
	// setSrcColIdentityFlag("y") stores "Y" and formatValue is then given "Y".
	private String srcColIdentityFlag = "N";

	private String srcColNullableFlag = "N";

	private String srcPercentNullValue = "";

	private String srcMinValue = "";

	private String srcMaxValue = "";

	private String tgtColDataType = "";

	private String tgtColLength = "";

	private String tgtColPrecision = "";

	private String tgtColScale = "";

	private String tgtColDef = "";

	private String tgtColComments = "";

	private String tgtSystemID = "";

	private String tgtPrimaryKeyFlag = "N";

	private String srcPrimaryKeyFlag = "N";

	private String tgtNaturalKeyFlag = "N";

	private String srcNaturalKeyFlag = "N";

	private String srcSystemName = "";

	private String tgtSystemName = "";

	private String trnsfLookupCondition = "";

	private String lastModifiedBY = "";

	private String lastModifiedDateTime = "";

	private String createdBy = "";

	private String createdDate = "";

	private String transName = "";

	private String remarks = "";

	// Starts at "1", not "N" like the other flags; setMapCompleteFlag upper-cases its argument,
	// which leaves digit strings such as "0" or "1" exactly as they are.
	private String mapCompleteFlag = "1";

	private String targetTable = "";

	private String targetTerm = "";

	private String targetColumn = "";

	private String sourceTable = "";

	private String sourceTerm = "";

	private String sourceColumn = "";

	private String businessRule = "";

	private String mapspecrowcomments = "";

	// userDefin1 to userDefin10 get null-tested setters and formatting getters, while userDefin11
	// to userDefin50, declared near the end of the class, are stored and returned exactly as
	// given.
	private String userDefin1 = "";
	private String userDefin2 = "";
	private String userDefin3 = "";
	private String userDefin4 = "";
	private String userDefin5 = "";
	private String userDefin6 = "";
	private String userDefin7 = "";
	private String userDefin8 = "";
	private String userDefin9 = "";
	private String userDefin10 = "";

	// Its setter null-tests and upper-cases like the one for srcColNullableFlag, and both nullable
	// flags are written to XML.
	private String tgtColNullableFlag = "N";

	private String colMapCompletFlag = "N";

	// setSrcSdiFlag and setTgtSdiFlag keep the case they are given, so "y" stays "y", unlike the
	// primary-key, natural-key and nullable flags.
	private String srcSdiFlag = "N";

	private String tgtSdiFlag = "N";

	private String srcSdiDesc = "";

	private String tgtSdiDesc = "";

	private String srcLogColName = "";

	private String tgtLogColName = "";

	// The setter keeps the caller's reference rather than a copy, so later changes to that
	// TransformationVo object show through this one.
	private TransformationVo transformationVO;

	// qualifierName, rowOrder, csmMapping and specificationArtifacts are free text whose getters
	// carry no JAXB annotation and skip formatValue.
	private String qualifierName;

	private String rowOrder;

	private String csmMapping;

	private String specificationArtifacts;

	// Starts at "" but its setter stores null if given null; its getter carries no JAXB
	// annotation.
	private String rdmReferenceTable = "";
	
	// sourceXPath and targetXPath are read through @XmlTransient getters that return them without
	// formatValue.
	private String sourceXPath;

	private String targetXPath;

	// subjectName, subjecthierarchy and mapversion start at "" but their setters store null when
	// given it, so their getters can return null.
	private String subjectName = "";

	private String subjecthierarchy = "";

	private String mapversion = "";
	
	private String mapDescription = "";
	
	// Written by setPseudoCode and read by getPsuedocode; because the two method names are spelled
	// differently, JavaBeans introspection sees them as two separate properties rather than one
	// read-write pair.
	private String pseudoCode = "";

	// Kept as a String, so a row count is whatever text the caller supplied; nothing here parses
	// it.
	private String targetTableRowCount = "";
	
	// The four class fields and two business-key flags below have plain accessors: no null test,
	// no upper-casing and no formatValue, so setTgtBusKeyFlag("y") stores "y" even though the
	// default is "N".
	private String tgtTableClass = "";
	
	private String tgtColumnClass = "";
	
	private String tgtBusKeyFlag = "N";

	private String srcTableClass = "";
	
	private String srcColumnClass = "";
	
	private String srcBusKeyFlag = "N";
	
	// Change markers for the class and business-key fields; like the other Changed booleans they
	// start false and move only when their own setters are called.
	private boolean tgtTableClassChanged = false;
	private boolean tgtColumnClassChanged = false;
	private boolean tgtBusKeyFlagChanged = false;
	private boolean srcTableClassChanged = false;
	private boolean srcColumnClassChanged = false;
	private boolean srcBusKeyFlagChanged = false;
	
	// Getter and setter pass the same List reference, so a caller that adds to the returned list
	// changes this object's list.
	private List<uf> mapSpecExtnList;

	// Also shared by reference; each String key maps to a List of uf values, and nothing here
	// reads the map.
	private Map<String, List<uf>> transformationList;
	
	// Stored and returned unchanged, with no annotation on its getter and no use elsewhere in the
	// class.
	private String contextPath;
	
	// These base names are separate from srcSystemName, srcEnvName, tgtSystemName and tgtEnvName;
	// getSystemName and getEnvName read only the latter.
	private String baseSrcSysName;
	private String baseSrcEnvName;
	private String basetgtSysName;
	private String baseTgtEnvName;

	// One boolean per tracked value, all false on construction; the value setters never touch
	// them, so a caller that edits sourceTable and wants that recorded must also call
	// setSourceTableChanged(true). None of them is written to XML or included in either toString
	// method.
	private boolean srcSystemNameChanged = false;
	private boolean srcEnvNameChanged = false;
	private boolean sourceTableChanged = false;
	private boolean sourceColumnChanged = false;
	private boolean srcColDataTypeChanged = false;
	private boolean srcColLengthChanged = false;
	private boolean srcColPrecisionChanged = false;
	private boolean srcColScaleChanged = false;
	private boolean srcColDefChanged = false;
	private boolean srcColCommentsChanged = false;
	private boolean srcLogColNameChanged = false;
	private boolean tgtSystemNameChanged = false;
	private boolean tgtEnvNameChanged = false;
	private boolean targetTableChanged = false;
	private boolean targetColumnChanged = false;
	private boolean tgtColDataTypeChanged = false;
	private boolean tgtColLengthChanged = false;
	private boolean tgtColPrecisionChanged = false;
	private boolean tgtColScaleChanged = false;
	private boolean tgtColDefChanged = false;
	private boolean tgtColCommentsChanged = false;
	private boolean tgtLogColNameChanged = false;
	private boolean businessRuleChanged = false;
	private boolean extnBusRuleTransChanged = false;
	private boolean lookUpColumnChanged = false;
	private boolean lookUpChanged = false;
	private boolean trnsfLookupConditionChanged = false;
	private boolean userDefin1Changed = false;
	private boolean userDefin2Changed = false;
	private boolean userDefin3Changed = false;
	private boolean userDefin4Changed = false;
	private boolean userDefin5Changed = false;
	private boolean userDefin6Changed = false;
	private boolean userDefin7Changed = false;
	private boolean userDefin8Changed = false;
	private boolean userDefin9Changed = false;
	private boolean userDefin10Changed = false;
	private boolean mapSpecRowCommentsChanged = false;
	
	// The four alias values are stored exactly as given, null included, each with its own Changed
	// boolean declared beside it.
	private String tgtTableAlias = "";

	private boolean tgtTableAliasChanged = false;
	
	private String tgtColumnAlias = "";

	private boolean tgtColumnAliasChanged = false;
	
	private String srcTableAlias = "";

	private boolean srcTableAliasChanged = false;
	
	private String srcColumnAlias = "";

	private boolean srcColumnAliasChanged = false;
	
	// Plain String with an unchecked setter and an unannotated getter; no other method here reads
	// it.
	private String mapSearchTreeNodeId = "";
	
	// No null test on its setter, and it is not read by toString, toString_old or the derived
	// getters.
	private String loginUser = "";

	public String getMapSearchTreeNodeId() {
		return mapSearchTreeNodeId;
	}

	public void setMapSearchTreeNodeId(String mapSearchTreeNodeId) {
		this.mapSearchTreeNodeId = mapSearchTreeNodeId;
	}

	public Map<String, List<uf>> getTransformationList() {
		return transformationList;
	}

	// Keeps the caller's map; a later call with null makes getTransformationList return null.
	public void setTransformationList(Map<String, List<uf>> transformationList) {
		this.transformationList = transformationList;
	}

	public String getContextPath() {
		return contextPath;
	}

	public void setContextPath(String contextPath) {
		this.contextPath = contextPath;
	}

	public List<uf> getMapSpecExtnList() {
		return mapSpecExtnList;
	}

	// Stores the given list reference, so the list passed in and the one later returned are the
	// same object.
	public void setMapSpecExtnList(List<uf> mapSpecExtnList) {
		this.mapSpecExtnList = mapSpecExtnList;
	}

	// Ignores null, keeping the previous value, so a description cannot be cleared with null; pass
	// "" instead.
	public void setMapDescription(String mapDescription) {
		if (mapDescription != null) {
			this.mapDescription = mapDescription;
		}
	}

	// Returns the field without formatValue, and the getter has no JAXB annotation, so
	// descriptions never reach the XML.
	public String getMapDescription() {
		return this.mapDescription;
	}

	public String getMapversion() {
		return mapversion;
	}

	// No null test: setMapversion(null) leaves getMapversion returning null.
	public void setMapversion(String mapversion) {
		this.mapversion = mapversion;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	// The lower-case h in these accessor names makes the bean property subjecthierarchy, matching
	// the field.
	public String getSubjecthierarchy() {
		return subjecthierarchy;
	}

	public void setSubjecthierarchy(String subjecthierarchy) {
		this.subjecthierarchy = subjecthierarchy;
	}
	
	public String getCsmMapping() {
		return csmMapping;
	}

	public void setCsmMapping(String csmMapping) {
		this.csmMapping = csmMapping;
	}

	public String getSpecificationArtifacts() {
		return specificationArtifacts;
	}

	public void setSpecificationArtifacts(String specificationArtifacts) {
		this.specificationArtifacts = specificationArtifacts;
	}

	public String getRowOrder() {
		return rowOrder;
	}

	// Row order is stored as text and never converted here, so if callers sort on the raw value,
	// "10" comes before "9".
	public void setRowOrder(String rowOrder) {
		this.rowOrder = rowOrder;
	}

	// A separate DataFormater is created with each instance and used by most getters of the
	// null-tested fields; the derived getters, both toString methods and the plain accessors
	// bypass it. As a non-transient field of a Serializable class it is included when the object
	// goes through Java serialization, which then requires DataFormater to be serializable too.
	DataFormater dataFormater = new DataFormater();

	// Returns the stored target table through formatValue and writes it as TgtTableName; toString,
	// getTableName and toString_old use the raw field instead, so their text can differ from this
	// getter's.
	@XmlElement(name = "TgtTableName")
	public String getTargetTable() {
		return dataFormater.formatValue(targetTable);
	}

	// A null argument is ignored and the previous value kept; passing "" clears the table, and if
	// sourceTable is also "" then getTableName returns "".
	public void setTargetTable(String targetTable) {
		if (targetTable != null) {
			this.targetTable = targetTable;
		}
	}

	// Target and source term are @XmlTransient: formatted on read but never written to XML.
	@XmlTransient
	public String getTargetTerm() {
		return dataFormater.formatValue(targetTerm);
	}

	public void setTargetTerm(String targetTerm) {
		if (targetTerm != null) {
			this.targetTerm = targetTerm;
		}
	}

	// Written as TgtColumnName, second in propOrder right after the source column.
	@XmlElement(name = "TgtColumnName")
	public String getTargetColumn() {
		return dataFormater.formatValue(targetColumn);
	}

	// Null is ignored; targetColumn is what getColumnName falls back to when sourceColumn is "".
	public void setTargetColumn(String targetColumn) {
		if (targetColumn != null) {
			this.targetColumn = targetColumn;
		}
	}

	// Written as SrcTableName; the null test in its setter is what lets getTableName call
	// equalsIgnoreCase on sourceTable without a null check.
	@XmlElement(name = "SrcTableName")
	public String getSourceTable() {
		return dataFormater.formatValue(sourceTable);
	}

	// Passing "" rather than null is the way to make getTableName fall back to targetTable; null
	// leaves the old source table in place.
	public void setSourceTable(String sourceTable) {
		if (sourceTable != null) {
			this.sourceTable = sourceTable;
		}
	}

	@XmlTransient
	public String getSourceTerm() {
		return dataFormater.formatValue(sourceTerm);
	}

	public void setSourceTerm(String sourceTerm) {
		if (sourceTerm != null) {
			this.sourceTerm = sourceTerm;
		}
	}

	// Written as SrcColumnName and listed first in propOrder, so it opens each row in the XML even
	// though several getters come before it in this class.
	@XmlElement(name = "SrcColumnName")
	public String getSourceColumn() {
		return dataFormater.formatValue(sourceColumn);
	}

	// As with the source table, only "" empties it; a null argument keeps the earlier column name.
	public void setSourceColumn(String sourceColumn) {
		if (sourceColumn != null) {
			this.sourceColumn = sourceColumn;
		}
	}

	// businessRule is formatted on read and not written to XML; its setter does not set
	// businessRuleChanged.
	@XmlTransient
	public String getBusinessRule() {
		return dataFormater.formatValue(businessRule);
	}

	public void setBusinessRule(String businessRule) {
		if (businessRule != null) {
			this.businessRule = businessRule;
		}
	}

	@XmlTransient
	public String getRemarks() {
		return dataFormater.formatValue(remarks);
	}

	public void setRemarks(String remarks) {
		if (remarks != null) {
			this.remarks = remarks;
		}
	}

	// Returns the upper-cased stored value through formatValue; a fresh object gives
	// formatValue("1").
	@XmlTransient
	public String getMapCompleteFlag() {
		return dataFormater.formatValue(mapCompleteFlag);
	}

	// Upper-cases before storing, so "y" and "Y" end up the same; null is ignored and the previous
	// value kept.
	public void setMapCompleteFlag(String mapCompleteFlag) {
		if (mapCompleteFlag != null) {
			this.mapCompleteFlag = mapCompleteFlag.toUpperCase();
		}
	}

	// The identifiers srcSystemId, tgtSystemID and projId are strings, formatted on read and not
	// written to XML; nothing here parses them as numbers.
	@XmlTransient
	public String getSrcSystemId() {
		return dataFormater.formatValue(srcSystemId);
	}

	public void setSrcSystemId(String srcSystemId) {
		if (srcSystemId != null) {
			this.srcSystemId = srcSystemId;
		}
	}

	@XmlTransient
	public String getProjId() {
		return dataFormater.formatValue(projId);
	}

	public void setProjId(String projId) {
		if (projId != null) {
			this.projId = projId;
		}
	}

	// The setter ignores null and the default is "", so the text written as SrcColumnDatatype is
	// never null even though it skips formatValue.
	@XmlElement(name = "SrcColumnDatatype")
	public String getSrcColDataType() {
		return srcColDataType;
	}

	public void setSrcColDataType(String srcColDataType) {
		if (srcColDataType != null) {
			this.srcColDataType = srcColDataType;
		}
	}

	// srcColLength, srcColPrecision and srcColScale are all written to XML, formatted; on the
	// target side precision and scale are written but tgtColLength is transient.
	@XmlElement(name = "SrcColumnLength")
	public String getSrcColLength() {
		return dataFormater.formatValue(srcColLength);
	}

	public void setSrcColLength(String srcColLength) {
		if (srcColLength != null) {
			this.srcColLength = srcColLength;
		}
	}

	@XmlElement(name = "SrcColumnPrecision")
	public String getSrcColPrecision() {
		return dataFormater.formatValue(srcColPrecision);
	}

	public void setSrcColPrecision(String srcColPrecision) {
		if (srcColPrecision != null) {
			this.srcColPrecision = srcColPrecision;
		}
	}

	@XmlElement(name = "SrcColumnScale")
	public String getSrcColScale() {
		return dataFormater.formatValue(srcColScale);
	}

	public void setSrcColScale(String srcColScale) {
		if (srcColScale != null) {
			this.srcColScale = srcColScale;
		}
	}

	// Default values for source and target columns are kept as text, formatted on read and left
	// out of the XML.
	@XmlTransient
	public String getSrcColDBDefaultValue() {
		return dataFormater.formatValue(srcColDBDefaultValue);
	}

	public void setSrcColDBDefaultValue(String srcColDBDefaultValue) {
		if (srcColDBDefaultValue != null) {
			this.srcColDBDefaultValue = srcColDBDefaultValue;
		}
	}

	@XmlTransient
	public String getTgtColETLDefaultValue() {
		return dataFormater.formatValue(tgtColETLDefaultValue);
	}

	public void setTgtColETLDefaultValue(String tgtColETLDefaultValue) {
		if (tgtColETLDefaultValue != null) {
			this.tgtColETLDefaultValue = tgtColETLDefaultValue;
		}
	}

	@XmlTransient
	public String getSrcColDef() {
		return dataFormater.formatValue(srcColDef);
	}

	public void setSrcColDef(String srcColDef) {
		if (srcColDef != null) {
			this.srcColDef = srcColDef;
		}
	}

	// Has neither @XmlElement nor @XmlTransient; with NONE access that still leaves source column
	// comments out of the XML, the same as the transient getters.
	public String getSrcColComments() {
		return dataFormater.formatValue(srcColComments);
	}

	public void setSrcColComments(String srcColComments) {
		if (srcColComments != null) {
			this.srcColComments = srcColComments;
		}
	}

	@XmlTransient
	public String getSrcColIdentityFlag() {
		return dataFormater.formatValue(srcColIdentityFlag);
	}

	public void setSrcColIdentityFlag(String srcColIdentityFlag) {
		if (srcColIdentityFlag != null) {
			this.srcColIdentityFlag = srcColIdentityFlag.toUpperCase();
		}
	}

	// Written as SrcColumnNullableFlag; because its setter upper-cases, the value handed to
	// formatValue is "Y" for a row set with "y".
	@XmlElement(name = "SrcColumnNullableFlag")
	public String getSrcColNullableFlag() {
		return dataFormater.formatValue(srcColNullableFlag);
	}

	public void setSrcColNullableFlag(String srcColNullableFlag) {
		if (srcColNullableFlag != null) {
			this.srcColNullableFlag = srcColNullableFlag.toUpperCase();
		}
	}

	// The null percentage is kept as text and not parsed, so any range is up to the caller.
	@XmlTransient
	public String getSrcPercentNullValue() {
		return dataFormater.formatValue(srcPercentNullValue);
	}

	public void setSrcPercentNullValue(String srcPercentNullValue) {
		if (srcPercentNullValue != null) {
			this.srcPercentNullValue = srcPercentNullValue;
		}
	}

	// Minimum and maximum are separate strings, each formatted on read; nothing here compares one
	// with the other.
	@XmlTransient
	public String getSrcMinValue() {
		return dataFormater.formatValue(srcMinValue);
	}

	public void setSrcMinValue(String srcMinValue) {
		if (srcMinValue != null) {
			this.srcMinValue = srcMinValue;
		}
	}

	@XmlTransient
	public String getSrcMaxValue() {
		return dataFormater.formatValue(srcMaxValue);
	}

	public void setSrcMaxValue(String srcMaxValue) {
		if (srcMaxValue != null) {
			this.srcMaxValue = srcMaxValue;
		}
	}

	// Written under the element name TgtColumnNameDatatype, formatted, and placed last in
	// propOrder.
	@XmlElement(name = "TgtColumnNameDatatype")
	public String getTgtColDataType() {
		return dataFormater.formatValue(tgtColDataType);
	}

	public void setTgtColDataType(String tgtColDataType) {
		if (tgtColDataType != null) {
			this.tgtColDataType = tgtColDataType;
		}
	}

	// Transient, so the target length never reaches the XML although the source length does.
	@XmlTransient
	public String getTgtColLength() {
		return dataFormater.formatValue(tgtColLength);
	}

	public void setTgtColLength(String tgtColLength) {
		if (tgtColLength != null) {
			this.tgtColLength = tgtColLength;
		}
	}

	// Its XML element is named TgtColumnprec; propOrder lists it by its property name
	// tgtColPrecision, just before tgtColDataType.
	@XmlElement(name = "TgtColumnprec")
	public String getTgtColPrecision() {
		return dataFormater.formatValue(tgtColPrecision);
	}

	public void setTgtColPrecision(String tgtColPrecision) {
		if (tgtColPrecision != null) {
			this.tgtColPrecision = tgtColPrecision;
		}
	}

	// Written as TgtColumnScale; propOrder puts target scale before target precision, the reverse
	// of the source pair, which is precision then scale.
	@XmlElement(name = "TgtColumnScale")
	public String getTgtColScale() {
		return dataFormater.formatValue(tgtColScale);
	}

	public void setTgtColScale(String tgtColScale) {
		if (tgtColScale != null) {
			this.tgtColScale = tgtColScale;
		}
	}

	@XmlTransient
	public String getTgtColDef() {
		return dataFormater.formatValue(tgtColDef);
	}

	public void setTgtColDef(String tgtColDef) {
		if (tgtColDef != null) {
			this.tgtColDef = tgtColDef;
		}
	}

	@XmlTransient
	public String getTgtColComments() {
		return dataFormater.formatValue(tgtColComments);
	}

	public void setTgtColComments(String tgtColComments) {
		if (tgtColComments != null) {
			this.tgtColComments = tgtColComments;
		}
	}

	@XmlTransient
	public String getTgtSystemID() {
		return dataFormater.formatValue(tgtSystemID);
	}

	public void setTgtSystemID(String tgtSystemID) {
		if (tgtSystemID != null) {
			this.tgtSystemID = tgtSystemID;
		}
	}

	// The four key flags are upper-cased on set and formatted on get, and none of them is written
	// to XML.
	@XmlTransient
	public String getTgtPrimaryKeyFlag() {
		return dataFormater.formatValue(tgtPrimaryKeyFlag);
	}

	public void setTgtPrimaryKeyFlag(String tgtPrimaryKeyFlag) {
		if (tgtPrimaryKeyFlag != null) {
			this.tgtPrimaryKeyFlag = tgtPrimaryKeyFlag.toUpperCase();
		}
	}

	@XmlTransient
	public String getSrcPrimaryKeyFlag() {
		return dataFormater.formatValue(srcPrimaryKeyFlag);
	}

	public void setSrcPrimaryKeyFlag(String srcPrimaryKeyFlag) {
		if (srcPrimaryKeyFlag != null) {
			this.srcPrimaryKeyFlag = srcPrimaryKeyFlag.toUpperCase();
		}
	}

	@XmlTransient
	public String getTgtNaturalKeyFlag() {
		return dataFormater.formatValue(tgtNaturalKeyFlag);
	}

	public void setTgtNaturalKeyFlag(String tgtNaturalKeyFlag) {
		if (tgtNaturalKeyFlag != null) {
			this.tgtNaturalKeyFlag = tgtNaturalKeyFlag.toUpperCase();
		}
	}

	@XmlTransient
	public String getSrcNaturalKeyFlag() {
		return dataFormater.formatValue(srcNaturalKeyFlag);
	}

	public void setSrcNaturalKeyFlag(String srcNaturalKeyFlag) {
		if (srcNaturalKeyFlag != null) {
			this.srcNaturalKeyFlag = srcNaturalKeyFlag.toUpperCase();
		}
	}

	// Written as SourceSystemName; getSystemName reads the raw field to decide between source and
	// target, so formatting here does not affect that choice.
	@XmlElement(name = "SourceSystemName")
	public String getSrcSystemName() {
		return dataFormater.formatValue(srcSystemName);
	}

	public void setSrcSystemName(String srcSystemName) {
		if (srcSystemName != null) {
			this.srcSystemName = srcSystemName;
		}
	}

	// Written as TgtSysName, and the raw field is what getSystemName returns when srcSystemName is
	// exactly "".
	@XmlElement(name = "TgtSysName")
	public String getTgtSystemName() {
		return dataFormater.formatValue(tgtSystemName);
	}

	public void setTgtSystemName(String tgtSystemName) {
		if (tgtSystemName != null) {
			this.tgtSystemName = tgtSystemName;
		}
	}

	// The lookup condition is formatted on read, kept out of XML and paired with
	// trnsfLookupConditionChanged, which is set separately.
	@XmlTransient
	public String getTrnsfLookupCondition() {
		return dataFormater.formatValue(trnsfLookupCondition);
	}

	public void setTrnsfLookupCondition(String trnsfLookupCondition) {
		if (trnsfLookupCondition != null) {
			this.trnsfLookupCondition = trnsfLookupCondition;
		}
	}

	// The audit fields lastModifiedBY, lastModifiedDateTime, createdBy and createdDate are plain
	// strings; nothing here fills them in or parses the date text.
	@XmlTransient
	public String getLastModifiedBY() {
		return dataFormater.formatValue(lastModifiedBY);
	}

	public void setLastModifiedBY(String lastModifiedBY) {
		if (lastModifiedBY != null) {
			this.lastModifiedBY = lastModifiedBY;
		}
	}

	@XmlTransient
	public String getLastModifiedDateTime() {
		return dataFormater.formatValue(lastModifiedDateTime);
	}

	public void setLastModifiedDateTime(String lastModifiedDateTime) {
		if (lastModifiedDateTime != null) {
			this.lastModifiedDateTime = lastModifiedDateTime;
		}
	}

	@XmlTransient
	public String getCreatedBy() {
		return dataFormater.formatValue(createdBy);
	}

	public void setCreatedBy(String createdBy) {
		if (createdBy != null) {
			this.createdBy = createdBy;
		}
	}

	@XmlTransient
	public String getCreatedDate() {
		return dataFormater.formatValue(createdDate);
	}

	public void setCreatedDate(String createdDate) {
		if (createdDate != null) {
			this.createdDate = createdDate;
		}
	}

	// transName is written under the element name transformation, while toString_old labels the
	// same value tName=.
	@XmlElement(name = "transformation")
	public String getTransName() {
		return dataFormater.formatValue(transName);
	}

	public void setTransName(String transName) {
		if (transName != null) {
			this.transName = transName;
		}
	}

	// Formatted name of the mapping; getMappingName near the end returns the same field without
	// formatting.
	@XmlTransient
	public String getMapName() {
		return dataFormater.formatValue(mapName);
	}

	public void setMapName(String mapName) {
		if (mapName != null) {
			this.mapName = mapName;
		}
	}

	@XmlTransient
	public String getExtnBusRuleTrans() {
		return dataFormater.formatValue(extendedBusRuleTransformation);
	}

	public void setExtnBusRuleTrans(String extendedBusRuleTransformation) {
		if (extendedBusRuleTransformation != null) {
			this.extendedBusRuleTransformation = extendedBusRuleTransformation;
		}
	}

	@XmlTransient
	public String getLookUp() {
		return dataFormater.formatValue(lookUp);
	}

	public void setLookUp(String lookUp) {
		if (lookUp != null) {
			this.lookUp = lookUp;
		}
	}

	// mapId is formatted on read, and its raw value is the first entry of toString_old.
	@XmlTransient
	public String getMapId() {
		return dataFormater.formatValue(mapId);
	}

	public void setMapId(String mapId) {
		if (mapId != null) {
			this.mapId = mapId;
		}
	}

	// Transient but read raw by getEnvName, which prefers it over tgtEnvName whenever it is not
	// "".
	@XmlTransient
	public String getSrcEnvName() {
		return dataFormater.formatValue(srcEnvName);
	}

	public void setSrcEnvName(String srcEnvName) {
		if (srcEnvName != null) {
			this.srcEnvName = srcEnvName;
		}
	}

	@XmlTransient
	public String getTgtEnvName() {
		return dataFormater.formatValue(tgtEnvName);
	}

	public void setTgtEnvName(String tgtEnvName) {
		if (tgtEnvName != null) {
			this.tgtEnvName = tgtEnvName;
		}
	}

	@XmlTransient
	public String getMapSequenceId() {
		return dataFormater.formatValue(MapSequenceId);
	}

	public void setMapSequenceId(String MapSequenceId) {
		if (MapSequenceId != null) {
			this.MapSequenceId = MapSequenceId;
		}
	}

	@XmlTransient
	public String getProjName() {
		return dataFormater.formatValue(projName);
	}

	public void setProjName(String projName) {
		if (projName != null) {
			this.projName = projName;
		}
	}

	// The accessor names use MapSpecRowComments while the field is all lower case; bean tools see
	// the property as mapSpecRowComments, matching mapSpecRowCommentsChanged.
	@XmlTransient
	public String getMapSpecRowComments() {
		return dataFormater.formatValue(mapspecrowcomments);
	}

	public void setMapSpecRowComments(String mapspecrowcomments) {
		if (mapspecrowcomments != null) {
			this.mapspecrowcomments = mapspecrowcomments;
		}
	}

	// userDefin1 to userDefin10 follow the same rule: transient, formatted on read, null ignored
	// on write.
	@XmlTransient
	public String getUserDefin1() {
		return dataFormater.formatValue(userDefin1);
	}

	public void setUserDefin1(String userDefin1) {
		if (userDefin1 != null) {
			this.userDefin1 = userDefin1;
		}
	}

	@XmlTransient
	public String getUserDefin2() {
		return dataFormater.formatValue(userDefin2);
	}

	public void setUserDefin2(String userDefin2) {
		if (userDefin2 != null) {
			this.userDefin2 = userDefin2;
		}
	}

	@XmlTransient
	public String getUserDefin3() {
		return dataFormater.formatValue(userDefin3);
	}

	public void setUserDefin3(String userDefin3) {
		if (userDefin3 != null) {
			this.userDefin3 = userDefin3;
		}
	}

	@XmlTransient
	public String getUserDefin4() {
		return dataFormater.formatValue(userDefin4);
	}

	public void setUserDefin4(String userDefin4) {
		if (userDefin4 != null) {
			this.userDefin4 = userDefin4;
		}
	}

	@XmlTransient
	public String getUserDefin5() {
		return dataFormater.formatValue(userDefin5);
	}

	public void setUserDefin5(String userDefin5) {
		if (userDefin5 != null) {
			this.userDefin5 = userDefin5;
		}
	}

	@XmlTransient
	public String getUserDefin6() {
		return dataFormater.formatValue(userDefin6);
	}

	public void setUserDefin6(String userDefin6) {
		if (userDefin6 != null) {
			this.userDefin6 = userDefin6;
		}
	}

	@XmlTransient
	public String getUserDefin7() {
		return dataFormater.formatValue(userDefin7);
	}

	public void setUserDefin7(String userDefin7) {
		if (userDefin7 != null) {
			this.userDefin7 = userDefin7;
		}
	}

	@XmlTransient
	public String getUserDefin8() {
		return dataFormater.formatValue(userDefin8);
	}

	public void setUserDefin8(String userDefin8) {
		if (userDefin8 != null) {
			this.userDefin8 = userDefin8;
		}
	}

	@XmlTransient
	public String getUserDefin9() {
		return dataFormater.formatValue(userDefin9);
	}

	public void setUserDefin9(String userDefin9) {
		if (userDefin9 != null) {
			this.userDefin9 = userDefin9;
		}
	}

	@XmlTransient
	public String getUserDefin10() {
		return dataFormater.formatValue(userDefin10);
	}

	public void setUserDefin10(String userDefin10) {
		if (userDefin10 != null) {
			this.userDefin10 = userDefin10;
		}
	}

	// Flag stored as given; a fresh object returns formatValue("N").
	@XmlTransient
	public String getSrcSdiFlag() {
		return dataFormater.formatValue(srcSdiFlag);
	}

	public void setSrcSdiFlag(String srcSdiFlag) {
		if (srcSdiFlag != null) {
			this.srcSdiFlag = srcSdiFlag;
		}
	}

	@XmlTransient
	public String getSrcSdiDesc() {
		return dataFormater.formatValue(srcSdiDesc);
	}

	public void setSrcSdiDesc(String srcSdiDesc) {
		if (srcSdiDesc != null) {
			this.srcSdiDesc = srcSdiDesc;
		}
	}

	@XmlTransient
	public String getTgtSdiFlag() {
		return dataFormater.formatValue(tgtSdiFlag);
	}

	public void setTgtSdiFlag(String tgtSdiFlag) {
		if (tgtSdiFlag != null) {
			this.tgtSdiFlag = tgtSdiFlag;
		}
	}

	@XmlTransient
	public String getTgtSdiDesc() {
		return dataFormater.formatValue(tgtSdiDesc);
	}

	public void setTgtSdiDesc(String tgtSdiDesc) {
		if (tgtSdiDesc != null) {
			this.tgtSdiDesc = tgtSdiDesc;
		}
	}

	// Logical column names for target and source are formatted on read and stay out of XML; each
	// has its own Changed boolean.
	@XmlTransient
	public String getTgtLogColName() {
		return dataFormater.formatValue(tgtLogColName);
	}

	public void setTgtLogColName(String tgtLogColName) {
		if (tgtLogColName != null) {
			this.tgtLogColName = tgtLogColName;
		}
	}

	@XmlTransient
	public String getSrcLogColName() {
		return dataFormater.formatValue(srcLogColName);
	}

	public void setSrcLogColName(String srcLogColName) {
		if (srcLogColName != null) {
			this.srcLogColName = srcLogColName;
		}
	}

	// Builds one string of label=value pairs from the raw fields, with no separator between pairs:
	// mapId "7" and MapSequenceId "2" make the text begin "mapId=7MapSequenceId=2mapName=".
	// transName appears under the label tName=. The alias, class and business-key values, lookUp,
	// lookUpColumn, userDefin11 to userDefin50 and the Changed booleans are not included.
	public String toString_old() {
		return new StringBuilder().append("mapId=")
				.append(mapId)
				.append("MapSequenceId=").append(MapSequenceId)
				.append("mapName=").append(mapName)
				.append("extendedBusRuleTransformation=")
				.append(extendedBusRuleTransformation)
				.append("srcEnvName=").append(srcEnvName)
				.append("tgtEnvName=").append(tgtEnvName).append("srcSystemId=")
				.append(srcSystemId).append("projId=").append(projId)
				.append("projName=").append(projName)
				.append("srcColDataType=").append(srcColDataType)
				.append("srcColLength=").append(srcColLength)
				.append("srcColPrecision=").append(srcColPrecision)
				.append("srcColScale=").append(srcColScale)
				.append("srcColDBDefaultValue=").append(srcColDBDefaultValue)
				.append("tgtColETLDefaultValue=").append(tgtColETLDefaultValue)
				.append("srcColDef=").append(srcColDef)
				.append("srcColComments=").append(srcColComments)
				.append("srcColIdentityFlag=").append(srcColIdentityFlag)
				.append("srcPrimaryKeyFlag=").append(srcPrimaryKeyFlag)
				.append("srcColNullableFlag=").append(srcColNullableFlag)
				.append("srcPercentNullValue=").append(srcPercentNullValue)
				.append("srcMinValue=").append(srcMinValue)
				.append("srcMaxValue=").append(srcMaxValue)
				.append("tgtColDataType=").append(tgtColDataType)
				.append("tgtColLength=").append(tgtColLength)
				.append("tgtColPrecision=").append(tgtColPrecision)
				.append("tgtColScale=").append(tgtColScale)
				.append("tgtColDef=").append(tgtColDef)
				.append("tgtColComments=").append(tgtColComments)
				.append("tgtSystemID=").append(tgtSystemID)
				.append("tgtPrimaryKeyFlag=").append(tgtPrimaryKeyFlag)
				.append("tgtNaturalKeyFlag=").append(tgtNaturalKeyFlag)
				.append("srcNaturalKeyFlag=").append(srcNaturalKeyFlag)
				.append("srcSystemName=").append(srcSystemName)
				.append("tgtSystemName=").append(tgtSystemName)
				.append("trnsfLookupCondition=").append(trnsfLookupCondition)
				.append("lastModifiedBY=").append(lastModifiedBY)
				.append("lastModifiedDateTime=").append(lastModifiedDateTime)
				.append("createdBy=").append(createdBy).append("createdDate=")
				.append(createdDate).append("tName=").append(transName)
				.append("remarks=").append(remarks).append("mapCompleteFlag=")
				.append(mapCompleteFlag).append("targetTable=")
				.append(targetTable).append("targetTerm=").append(targetTerm)
				.append("targetColumn=").append(targetColumn)
				.append("sourceTable=").append(sourceTable)
				.append("sourceTerm=").append(sourceTerm)
				.append("sourceColumn=").append(sourceColumn)
				.append("businessRule=").append(businessRule)
				.append("mapspecrowcomments=").append(mapspecrowcomments)
				.append("userDefin1=").append(userDefin1).append("userDefin2=")
				.append(userDefin2).append("userDefin3=").append(userDefin3)
				.append("userDefin4=").append(userDefin4).append("userDefin5=")
				.append(userDefin5).append("userDefin6=").append(userDefin6)
				.append("userDefin7=").append(userDefin7).append("userDefin8=")
				.append(userDefin8).append("userDefin9=").append(userDefin9)
				.append("userDefin10=").append(userDefin10)
				.append("srcSdiFlag=").append(srcSdiFlag).append("srcSdiDesc=")
				.append(srcSdiDesc).append("tgtSdiFlag=").append(tgtSdiFlag)
				.append("tgtSdiDesc=").append(tgtSdiDesc)
				.append("tgtLogColName=").append(tgtLogColName)
				.append("srcLogColName=").append(srcLogColName).toString();
	}

	// Written as TgtColumnNullableFlag; the upper-casing in its setter matches the source nullable
	// flag.
	@XmlElement(name = "TgtColumnNullableFlag")
	public String getTgtColNullableFlag() {
		return dataFormater.formatValue(tgtColNullableFlag);
	}

	public void setTgtColNullableFlag(String tgtColNullableFlag) {
		if (tgtColNullableFlag != null) {
			this.tgtColNullableFlag = tgtColNullableFlag.toUpperCase();
		}
	}

	// Returns the stored value directly; a fresh object gives "N".
	@XmlTransient
	public String getColMapCompletFlag() {
		return colMapCompletFlag;
	}

	// Upper-cases with no null test first, so setColMapCompletFlag(null) throws
	// NullPointerException rather than keeping the current value.
	public void setColMapCompletFlag(String colMapCompletFlag) {
		this.colMapCompletFlag = colMapCompletFlag.toUpperCase();
	}

	public TransformationVo getTransformationVO() {
		return transformationVO;
	}

	// Stores the reference given, null included; getTransformationVO returns that same object.
	public void setTransformationVO(TransformationVo transformationVO) {
		this.transformationVO = transformationVO;
	}

	// Joins the raw source and target table and column with a dot and an arrow: sourceTable
	// "ORDERS", sourceColumn "ID", targetTable "DIM_ORDER", targetColumn "ORDER_ID" give
	// "ORDERS.ID -> DIM_ORDER.ORDER_ID". A fresh object gives ". -> ." because all four start as
	// "". formatValue is not called.
	@Override
	public String toString() {
		return sourceTable + "." + sourceColumn + " -> " + targetTable + "."
				+ targetColumn;
	}

	/**
	 * @return the qualifierName
	 */
	public String getQualifierName() {
		return qualifierName;
	}

	/**
	 * @param qualifierName
	 *            the qualifierName to set
	 */
	public void setQualifierName(String qualifierName) {
		this.qualifierName = qualifierName;
	}

	// Transient and returned as stored; the target path getter below works the same way.
	@XmlTransient
	public String getSourceXPath() {
		return sourceXPath;
	}

	public void setSourceXPath(String sourceXPath) {
		this.sourceXPath = sourceXPath;
	}

	@XmlTransient
	public String getTargetXPath() {
		return targetXPath;
	}

	public void setTargetXPath(String targetXPath) {
		this.targetXPath = targetXPath;
	}

	@XmlTransient
	public String getLookUpColumn() {
		return lookUpColumn;
	}

	// No null test, unlike setLookUp, so null is stored and returned by getLookUpColumn.
	public void setLookUpColumn(String lookUpColumn) {
		this.lookUpColumn = lookUpColumn;
	}

	// Returns the text stored by setPseudoCode, "" until then, with no formatting.
	@XmlTransient
	public String getPsuedocode() {
		return pseudoCode;
	}

	public void setPseudoCode(String pseudoCode) {
		this.pseudoCode = pseudoCode;
	}

	@XmlTransient
	public String getTargetTableRowCount() {
		return targetTableRowCount;
	}

	public void setTargetTableRowCount(String targetTableRowCount) {
		this.targetTableRowCount = targetTableRowCount;
	}

	// Returned raw and transient; the formatted identifier getters above do not cover subjectId.
	@XmlTransient
	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	// The base names are transient, unformatted, and their setters accept null.
	@XmlTransient
	public String getBaseSrcSysName() {
		return baseSrcSysName;
	}

	public void setBaseSrcSysName(String baseSrcSysName) {
		this.baseSrcSysName = baseSrcSysName;
	}

	@XmlTransient
	public String getBaseSrcEnvName() {
		return baseSrcEnvName;
	}

	public void setBaseSrcEnvName(String baseSrcEnvName) {
		this.baseSrcEnvName = baseSrcEnvName;
	}

	@XmlTransient
	public String getBasetgtSysName() {
		return basetgtSysName;
	}

	public void setBasetgtSysName(String basetgtSysName) {
		this.basetgtSysName = basetgtSysName;
	}

	@XmlTransient
	public String getBaseTgtEnvName() {
		return baseTgtEnvName;
	}

	public void setBaseTgtEnvName(String baseTgtEnvName) {
		this.baseTgtEnvName = baseTgtEnvName;
	}

	// The Changed accessors read and write only their boolean; none of them compares old and new
	// values or looks at the related value field.
	public boolean isSrcSystemNameChanged() {
		return srcSystemNameChanged;
	}

	public void setSrcSystemNameChanged(boolean srcSystemNameChanged) {
		this.srcSystemNameChanged = srcSystemNameChanged;
	}

	public boolean isSrcEnvNameChanged() {
		return srcEnvNameChanged;
	}

	public void setSrcEnvNameChanged(boolean srcEnvNameChanged) {
		this.srcEnvNameChanged = srcEnvNameChanged;
	}

	public boolean isSourceTableChanged() {
		return sourceTableChanged;
	}

	public void setSourceTableChanged(boolean sourceTableChanged) {
		this.sourceTableChanged = sourceTableChanged;
	}

	public boolean isSourceColumnChanged() {
		return sourceColumnChanged;
	}

	public void setSourceColumnChanged(boolean sourceColumnChanged) {
		this.sourceColumnChanged = sourceColumnChanged;
	}

	public boolean isSrcColDataTypeChanged() {
		return srcColDataTypeChanged;
	}

	public void setSrcColDataTypeChanged(boolean srcColDataTypeChanged) {
		this.srcColDataTypeChanged = srcColDataTypeChanged;
	}

	public boolean isSrcColLengthChanged() {
		return srcColLengthChanged;
	}

	public void setSrcColLengthChanged(boolean srcColLengthChanged) {
		this.srcColLengthChanged = srcColLengthChanged;
	}

	public boolean isSrcColPrecisionChanged() {
		return srcColPrecisionChanged;
	}

	public void setSrcColPrecisionChanged(boolean srcColPrecisionChanged) {
		this.srcColPrecisionChanged = srcColPrecisionChanged;
	}

	public boolean isSrcColScaleChanged() {
		return srcColScaleChanged;
	}

	public void setSrcColScaleChanged(boolean srcColScaleChanged) {
		this.srcColScaleChanged = srcColScaleChanged;
	}

	public boolean isSrcColDefChanged() {
		return srcColDefChanged;
	}

	public void setSrcColDefChanged(boolean srcColDefChanged) {
		this.srcColDefChanged = srcColDefChanged;
	}

	public boolean isSrcColCommentsChanged() {
		return srcColCommentsChanged;
	}

	public void setSrcColCommentsChanged(boolean srcColCommentsChanged) {
		this.srcColCommentsChanged = srcColCommentsChanged;
	}

	public boolean isSrcLogColNameChanged() {
		return srcLogColNameChanged;
	}

	public void setSrcLogColNameChanged(boolean srcLogColNameChanged) {
		this.srcLogColNameChanged = srcLogColNameChanged;
	}

	public boolean isTgtSystemNameChanged() {
		return tgtSystemNameChanged;
	}

	public void setTgtSystemNameChanged(boolean tgtSystemNameChanged) {
		this.tgtSystemNameChanged = tgtSystemNameChanged;
	}

	public boolean isTgtEnvNameChanged() {
		return tgtEnvNameChanged;
	}

	public void setTgtEnvNameChanged(boolean tgtEnvNameChanged) {
		this.tgtEnvNameChanged = tgtEnvNameChanged;
	}

	public boolean isTargetTableChanged() {
		return targetTableChanged;
	}

	public void setTargetTableChanged(boolean targetTableChanged) {
		this.targetTableChanged = targetTableChanged;
	}

	public boolean isTargetColumnChanged() {
		return targetColumnChanged;
	}

	public void setTargetColumnChanged(boolean targetColumnChanged) {
		this.targetColumnChanged = targetColumnChanged;
	}

	public boolean isTgtColDataTypeChanged() {
		return tgtColDataTypeChanged;
	}

	public void setTgtColDataTypeChanged(boolean tgtColDataTypeChanged) {
		this.tgtColDataTypeChanged = tgtColDataTypeChanged;
	}

	public boolean isTgtColLengthChanged() {
		return tgtColLengthChanged;
	}

	public void setTgtColLengthChanged(boolean tgtColLengthChanged) {
		this.tgtColLengthChanged = tgtColLengthChanged;
	}

	public boolean isTgtColPrecisionChanged() {
		return tgtColPrecisionChanged;
	}

	public void setTgtColPrecisionChanged(boolean tgtColPrecisionChanged) {
		this.tgtColPrecisionChanged = tgtColPrecisionChanged;
	}

	public boolean isTgtColScaleChanged() {
		return tgtColScaleChanged;
	}

	public void setTgtColScaleChanged(boolean tgtColScaleChanged) {
		this.tgtColScaleChanged = tgtColScaleChanged;
	}

	public boolean isTgtColDefChanged() {
		return tgtColDefChanged;
	}

	public void setTgtColDefChanged(boolean tgtColDefChanged) {
		this.tgtColDefChanged = tgtColDefChanged;
	}

	public boolean isTgtColCommentsChanged() {
		return tgtColCommentsChanged;
	}

	public void setTgtColCommentsChanged(boolean tgtColCommentsChanged) {
		this.tgtColCommentsChanged = tgtColCommentsChanged;
	}

	public boolean isTgtLogColNameChanged() {
		return tgtLogColNameChanged;
	}

	public void setTgtLogColNameChanged(boolean tgtLogColNameChanged) {
		this.tgtLogColNameChanged = tgtLogColNameChanged;
	}

	public boolean isExtnBusRuleTransChanged() {
		return extnBusRuleTransChanged;
	}

	public void setExtnBusRuleTransChanged(boolean extnBusRuleTransChanged) {
		this.extnBusRuleTransChanged = extnBusRuleTransChanged;
	}

	public boolean isLookUpColumnChanged() {
		return lookUpColumnChanged;
	}

	public void setLookUpColumnChanged(boolean lookUpColumnChanged) {
		this.lookUpColumnChanged = lookUpColumnChanged;
	}

	public boolean isLookUpChanged() {
		return lookUpChanged;
	}

	public void setLookUpChanged(boolean lookUpChanged) {
		this.lookUpChanged = lookUpChanged;
	}

	public boolean isTrnsfLookupConditionChanged() {
		return trnsfLookupConditionChanged;
	}

	// Same plain boolean store as the other Changed setters; calling setTrnsfLookupCondition does
	// not reach it.
	public void setTrnsfLookupConditionChanged(
			boolean trnsfLookupConditionChanged) {
		this.trnsfLookupConditionChanged = trnsfLookupConditionChanged;
	}

	public boolean isUserDefin1Changed() {
		return userDefin1Changed;
	}

	public void setUserDefin1Changed(boolean userDefin1Changed) {
		this.userDefin1Changed = userDefin1Changed;
	}

	public boolean isUserDefin2Changed() {
		return userDefin2Changed;
	}

	public void setUserDefin2Changed(boolean userDefin2Changed) {
		this.userDefin2Changed = userDefin2Changed;
	}

	public boolean isUserDefin3Changed() {
		return userDefin3Changed;
	}

	public void setUserDefin3Changed(boolean userDefin3Changed) {
		this.userDefin3Changed = userDefin3Changed;
	}

	public boolean isUserDefin4Changed() {
		return userDefin4Changed;
	}

	public void setUserDefin4Changed(boolean userDefin4Changed) {
		this.userDefin4Changed = userDefin4Changed;
	}

	public boolean isUserDefin5Changed() {
		return userDefin5Changed;
	}

	public void setUserDefin5Changed(boolean userDefin5Changed) {
		this.userDefin5Changed = userDefin5Changed;
	}

	public boolean isUserDefin6Changed() {
		return userDefin6Changed;
	}

	public void setUserDefin6Changed(boolean userDefin6Changed) {
		this.userDefin6Changed = userDefin6Changed;
	}

	public boolean isUserDefin7Changed() {
		return userDefin7Changed;
	}

	public void setUserDefin7Changed(boolean userDefin7Changed) {
		this.userDefin7Changed = userDefin7Changed;
	}

	public boolean isUserDefin8Changed() {
		return userDefin8Changed;
	}

	public void setUserDefin8Changed(boolean userDefin8Changed) {
		this.userDefin8Changed = userDefin8Changed;
	}

	public boolean isUserDefin9Changed() {
		return userDefin9Changed;
	}

	public void setUserDefin9Changed(boolean userDefin9Changed) {
		this.userDefin9Changed = userDefin9Changed;
	}

	public boolean isUserDefin10Changed() {
		return userDefin10Changed;
	}

	public void setUserDefin10Changed(boolean userDefin10Changed) {
		this.userDefin10Changed = userDefin10Changed;
	}

	public boolean isMapSpecRowCommentsChanged() {
		return mapSpecRowCommentsChanged;
	}

	public void setMapSpecRowCommentsChanged(boolean mapSpecRowCommentsChanged) {
		this.mapSpecRowCommentsChanged = mapSpecRowCommentsChanged;
	}

	public boolean isBusinessRuleChanged() {
		return businessRuleChanged;
	}

	public void setBusinessRuleChanged(boolean businessRuleChanged) {
		this.businessRuleChanged = businessRuleChanged;
	}
	
	// Unannotated and unformatted, so neither this nor the other class and business-key getters
	// appear in XML; values come back exactly as set.
	public String getTgtTableClass() {
		return tgtTableClass;
	}

	public void setTgtTableClass(String tgtTableClass) {
		this.tgtTableClass = tgtTableClass;
	}

	public String getTgtColumnClass() {
		return tgtColumnClass;
	}

	public void setTgtColumnClass(String tgtColumnClass) {
		this.tgtColumnClass = tgtColumnClass;
	}

	public String getTgtBusKeyFlag() {
		return tgtBusKeyFlag;
	}

	public void setTgtBusKeyFlag(String tgtBusKeyFlag) {
		this.tgtBusKeyFlag = tgtBusKeyFlag;
	}

	public String getSrcTableClass() {
		return srcTableClass;
	}

	public void setSrcTableClass(String srcTableClass) {
		this.srcTableClass = srcTableClass;
	}

	public String getSrcColumnClass() {
		return srcColumnClass;
	}

	public void setSrcColumnClass(String srcColumnClass) {
		this.srcColumnClass = srcColumnClass;
	}

	public String getSrcBusKeyFlag() {
		return srcBusKeyFlag;
	}

	// Stored as given, so "y" and "Y" are kept as different values here, unlike the key flags with
	// upper-casing setters.
	public void setSrcBusKeyFlag(String srcBusKeyFlag) {
		this.srcBusKeyFlag = srcBusKeyFlag;
	}
	
	public boolean isSrcBusKeyFlagChanged() {
		return srcBusKeyFlagChanged;
	}

	public void setSrcBusKeyFlagChanged(boolean srcBusKeyFlagChanged) {
		this.srcBusKeyFlagChanged = srcBusKeyFlagChanged;
	}

	public boolean isSrcColumnClassChanged() {
		return srcColumnClassChanged;
	}

	public void setSrcColumnClassChanged(boolean srcColumnClassChanged) {
		this.srcColumnClassChanged = srcColumnClassChanged;
	}

	public boolean isSrcTableClassChanged() {
		return srcTableClassChanged;
	}

	public void setSrcTableClassChanged(boolean srcTableClassChanged) {
		this.srcTableClassChanged = srcTableClassChanged;
	}

	public boolean isTgtBusKeyFlagChanged() {
		return tgtBusKeyFlagChanged;
	}

	public void setTgtBusKeyFlagChanged(boolean tgtBusKeyFlagChanged) {
		this.tgtBusKeyFlagChanged = tgtBusKeyFlagChanged;
	}

	public boolean isTgtColumnClassChanged() {
		return tgtColumnClassChanged;
	}

	public void setTgtColumnClassChanged(boolean tgtColumnClassChanged) {
		this.tgtColumnClassChanged = tgtColumnClassChanged;
	}

	public boolean isTgtTableClassChanged() {
		return tgtTableClassChanged;
	}

	public void setTgtTableClassChanged(boolean tgtTableClassChanged) {
		this.tgtTableClassChanged = tgtTableClassChanged;
	}

	// Alias getters return the stored value unformatted and carry no JAXB annotation.
	public String getTgtTableAlias() {
		return tgtTableAlias;
	}

	public void setTgtTableAlias(String tgtTableAlias) {
		this.tgtTableAlias = tgtTableAlias;
	}

	public String getTgtColumnAlias() {
		return tgtColumnAlias;
	}

	public void setTgtColumnAlias(String tgtColumnAlias) {
		this.tgtColumnAlias = tgtColumnAlias;
	}

	public String getSrcTableAlias() {
		return srcTableAlias;
	}

	public void setSrcTableAlias(String srcTableAlias) {
		this.srcTableAlias = srcTableAlias;
	}

	public String getSrcColumnAlias() {
		return srcColumnAlias;
	}

	public void setSrcColumnAlias(String srcColumnAlias) {
		this.srcColumnAlias = srcColumnAlias;
	}

	// Alias Changed booleans follow the same pattern as the others: false until set, independent
	// of the alias setters.
	public boolean isTgtTableAliasChanged() {
		return tgtTableAliasChanged;
	}

	public void setTgtTableAliasChanged(boolean tgtTableAliasChanged) {
		this.tgtTableAliasChanged = tgtTableAliasChanged;
	}

	public boolean isTgtColumnAliasChanged() {
		return tgtColumnAliasChanged;
	}

	public void setTgtColumnAliasChanged(boolean tgtColumnAliasChanged) {
		this.tgtColumnAliasChanged = tgtColumnAliasChanged;
	}

	public boolean isSrcColumnAliasChanged() {
		return srcColumnAliasChanged;
	}

	public void setSrcColumnAliasChanged(boolean srcColumnAliasChanged) {
		this.srcColumnAliasChanged = srcColumnAliasChanged;
	}

	public boolean isSrcTableAliasChanged() {
		return srcTableAliasChanged;
	}

	public void setSrcTableAliasChanged(boolean srcTableAliasChanged) {
		this.srcTableAliasChanged = srcTableAliasChanged;
	}

	// Returns mapName raw, while getMapName returns it through formatValue; both read the same
	// field, so they agree only when formatValue leaves the name unchanged.
	public String getMappingName() {
		return this.mapName;
	}

	// Raw projName, the unformatted counterpart of getProjName.
	public String getProjectName() {
		return this.projName;
	}

	// Returns the target system name when the source system name is exactly empty, otherwise the
	// source name; equalsIgnoreCase("") is true only for "", so a blank such as " " counts as set.
	// srcSystemName cannot be null here because its setter ignores null. Source "" with target
	// "WH" gives "WH"; source "ERP" with target "WH" gives "ERP"; both "" gives "".
	public String getSystemName() {
		if (this.srcSystemName.equalsIgnoreCase("")) {
			return this.tgtSystemName;
		} else {
			return this.srcSystemName;
		}
	}

	// Same rule for environments: srcEnvName "" and tgtEnvName "PROD" give "PROD"; both fields
	// start at "" and their setters ignore null, so the call cannot throw.
	public String getEnvName() {
		if (this.srcEnvName.equalsIgnoreCase("")) {
			return this.tgtEnvName;
		} else {
			return this.srcEnvName;
		}
	}

	// Prefers the raw source table and falls back to the target table when it is "". The choice is
	// made apart from getColumnName, so sourceTable "A" with sourceColumn "" and targetColumn "y"
	// yields table "A" and column "y".
	public String getTableName() {
		if (this.sourceTable.equalsIgnoreCase("")) {
			return this.targetTable;
		} else {
			return this.sourceTable;
		}
	}

	// Same fallback for columns, based only on whether sourceColumn is "".
	public String getColumnName() {
		if (this.sourceColumn.equalsIgnoreCase("")) {
			return this.targetColumn;
		} else {
			return this.sourceColumn;
		}
	}

	public String getLoginUser() {
		return loginUser;
	}

	// Stores the value given, null included; nothing else in the class reads loginUser.
	public void setLoginUser(String loginUser) {
		this.loginUser = loginUser;
	}

	// These forty values start at "" but have unchecked setters and unformatted getters with no
	// JAXB annotation, so null can be stored and returned and none of them reaches XML.
	private String userDefin11 = "";
	private String userDefin12 = "";
	private String userDefin13 = "";
	private String userDefin14 = "";
	private String userDefin15 = "";
	private String userDefin16 = "";
	private String userDefin17 = "";
	private String userDefin18 = "";
	private String userDefin19 = "";
	private String userDefin20 = "";
	private String userDefin21 = "";
	private String userDefin22 = "";
	private String userDefin23 = "";
	private String userDefin24 = "";
	private String userDefin25 = "";
	private String userDefin26 = "";
	private String userDefin27 = "";
	private String userDefin28 = "";
	private String userDefin29 = "";
	private String userDefin30 = "";
	private String userDefin31 = "";
	private String userDefin32 = "";
	private String userDefin33 = "";
	private String userDefin34 = "";
	private String userDefin35 = "";
	private String userDefin36 = "";
	private String userDefin37 = "";
	private String userDefin38 = "";
	private String userDefin39 = "";
	private String userDefin40 = "";
	private String userDefin41 = "";
	private String userDefin42 = "";
	private String userDefin43 = "";
	private String userDefin44 = "";
	private String userDefin45 = "";
	private String userDefin46 = "";
	private String userDefin47 = "";
	private String userDefin48 = "";
	private String userDefin49 = "";
	private String userDefin50 = "";
	
	// Change markers for userDefin11 to userDefin50, independent of the values in the same way as
	// the earlier Changed booleans.
	private boolean userDefin11Changed = false;
	private boolean userDefin12Changed = false;
	private boolean userDefin13Changed = false;
	private boolean userDefin14Changed = false;
	private boolean userDefin15Changed = false;
	private boolean userDefin16Changed = false;
	private boolean userDefin17Changed = false;
	private boolean userDefin18Changed = false;
	private boolean userDefin19Changed = false;
	private boolean userDefin20Changed = false;
	private boolean userDefin21Changed = false;
	private boolean userDefin22Changed = false;
	private boolean userDefin23Changed = false;
	private boolean userDefin24Changed = false;
	private boolean userDefin25Changed = false;
	private boolean userDefin26Changed = false;
	private boolean userDefin27Changed = false;
	private boolean userDefin28Changed = false;
	private boolean userDefin29Changed = false;
	private boolean userDefin30Changed = false;
	private boolean userDefin31Changed = false;
	private boolean userDefin32Changed = false;
	private boolean userDefin33Changed = false;
	private boolean userDefin34Changed = false;
	private boolean userDefin35Changed = false;
	private boolean userDefin36Changed = false;
	private boolean userDefin37Changed = false;
	private boolean userDefin38Changed = false;
	private boolean userDefin39Changed = false;
	private boolean userDefin40Changed = false;
	private boolean userDefin41Changed = false;
	private boolean userDefin42Changed = false;
	private boolean userDefin43Changed = false;
	private boolean userDefin44Changed = false;
	private boolean userDefin45Changed = false;
	private boolean userDefin46Changed = false;
	private boolean userDefin47Changed = false;
	private boolean userDefin48Changed = false;
	private boolean userDefin49Changed = false;
	private boolean userDefin50Changed = false;

	// Returns the field as set, unlike getUserDefin1 to getUserDefin10, which format their value.
	public String getUserDefin11() {
		return userDefin11;
	}

	// Accepts null and overwrites the "" default, which getUserDefin11 then returns.
	public void setUserDefin11(String userDefin11) {
		this.userDefin11 = userDefin11;
	}

	public String getUserDefin12() {
		return userDefin12;
	}

	public void setUserDefin12(String userDefin12) {
		this.userDefin12 = userDefin12;
	}

	public String getUserDefin13() {
		return userDefin13;
	}

	public void setUserDefin13(String userDefin13) {
		this.userDefin13 = userDefin13;
	}

	public String getUserDefin14() {
		return userDefin14;
	}

	public void setUserDefin14(String userDefin14) {
		this.userDefin14 = userDefin14;
	}

	public String getUserDefin15() {
		return userDefin15;
	}

	public void setUserDefin15(String userDefin15) {
		this.userDefin15 = userDefin15;
	}

	public String getUserDefin16() {
		return userDefin16;
	}

	public void setUserDefin16(String userDefin16) {
		this.userDefin16 = userDefin16;
	}

	public String getUserDefin17() {
		return userDefin17;
	}

	public void setUserDefin17(String userDefin17) {
		this.userDefin17 = userDefin17;
	}

	public String getUserDefin18() {
		return userDefin18;
	}

	public void setUserDefin18(String userDefin18) {
		this.userDefin18 = userDefin18;
	}

	public String getUserDefin19() {
		return userDefin19;
	}

	public void setUserDefin19(String userDefin19) {
		this.userDefin19 = userDefin19;
	}

	public String getUserDefin20() {
		return userDefin20;
	}

	public void setUserDefin20(String userDefin20) {
		this.userDefin20 = userDefin20;
	}

	public String getUserDefin21() {
		return userDefin21;
	}

	public void setUserDefin21(String userDefin21) {
		this.userDefin21 = userDefin21;
	}

	public String getUserDefin22() {
		return userDefin22;
	}

	public void setUserDefin22(String userDefin22) {
		this.userDefin22 = userDefin22;
	}

	public String getUserDefin23() {
		return userDefin23;
	}

	public void setUserDefin23(String userDefin23) {
		this.userDefin23 = userDefin23;
	}

	public String getUserDefin24() {
		return userDefin24;
	}

	public void setUserDefin24(String userDefin24) {
		this.userDefin24 = userDefin24;
	}

	public String getUserDefin25() {
		return userDefin25;
	}

	public void setUserDefin25(String userDefin25) {
		this.userDefin25 = userDefin25;
	}

	public String getUserDefin26() {
		return userDefin26;
	}

	public void setUserDefin26(String userDefin26) {
		this.userDefin26 = userDefin26;
	}

	public String getUserDefin27() {
		return userDefin27;
	}

	public void setUserDefin27(String userDefin27) {
		this.userDefin27 = userDefin27;
	}

	public String getUserDefin28() {
		return userDefin28;
	}

	public void setUserDefin28(String userDefin28) {
		this.userDefin28 = userDefin28;
	}

	public String getUserDefin29() {
		return userDefin29;
	}

	public void setUserDefin29(String userDefin29) {
		this.userDefin29 = userDefin29;
	}

	public String getUserDefin30() {
		return userDefin30;
	}

	public void setUserDefin30(String userDefin30) {
		this.userDefin30 = userDefin30;
	}

	public String getUserDefin31() {
		return userDefin31;
	}

	public void setUserDefin31(String userDefin31) {
		this.userDefin31 = userDefin31;
	}

	public String getUserDefin32() {
		return userDefin32;
	}

	public void setUserDefin32(String userDefin32) {
		this.userDefin32 = userDefin32;
	}

	public String getUserDefin33() {
		return userDefin33;
	}

	public void setUserDefin33(String userDefin33) {
		this.userDefin33 = userDefin33;
	}

	public String getUserDefin34() {
		return userDefin34;
	}

	public void setUserDefin34(String userDefin34) {
		this.userDefin34 = userDefin34;
	}

	public String getUserDefin35() {
		return userDefin35;
	}

	public void setUserDefin35(String userDefin35) {
		this.userDefin35 = userDefin35;
	}

	public String getUserDefin36() {
		return userDefin36;
	}

	public void setUserDefin36(String userDefin36) {
		this.userDefin36 = userDefin36;
	}

	public String getUserDefin37() {
		return userDefin37;
	}

	public void setUserDefin37(String userDefin37) {
		this.userDefin37 = userDefin37;
	}

	public String getUserDefin38() {
		return userDefin38;
	}

	public void setUserDefin38(String userDefin38) {
		this.userDefin38 = userDefin38;
	}

	public String getUserDefin39() {
		return userDefin39;
	}

	public void setUserDefin39(String userDefin39) {
		this.userDefin39 = userDefin39;
	}

	public String getUserDefin40() {
		return userDefin40;
	}

	public void setUserDefin40(String userDefin40) {
		this.userDefin40 = userDefin40;
	}

	public String getUserDefin41() {
		return userDefin41;
	}

	public void setUserDefin41(String userDefin41) {
		this.userDefin41 = userDefin41;
	}

	public String getUserDefin42() {
		return userDefin42;
	}

	public void setUserDefin42(String userDefin42) {
		this.userDefin42 = userDefin42;
	}

	public String getUserDefin43() {
		return userDefin43;
	}

	public void setUserDefin43(String userDefin43) {
		this.userDefin43 = userDefin43;
	}

	public String getUserDefin44() {
		return userDefin44;
	}

	public void setUserDefin44(String userDefin44) {
		this.userDefin44 = userDefin44;
	}

	public String getUserDefin45() {
		return userDefin45;
	}

	public void setUserDefin45(String userDefin45) {
		this.userDefin45 = userDefin45;
	}

	public String getUserDefin46() {
		return userDefin46;
	}

	public void setUserDefin46(String userDefin46) {
		this.userDefin46 = userDefin46;
	}

	public String getUserDefin47() {
		return userDefin47;
	}

	public void setUserDefin47(String userDefin47) {
		this.userDefin47 = userDefin47;
	}

	public String getUserDefin48() {
		return userDefin48;
	}

	public void setUserDefin48(String userDefin48) {
		this.userDefin48 = userDefin48;
	}

	public String getUserDefin49() {
		return userDefin49;
	}

	public void setUserDefin49(String userDefin49) {
		this.userDefin49 = userDefin49;
	}

	// Last of the forty plain user-defined getters; like the others it has no JAXB annotation and
	// returns the stored value unchanged.
	public String getUserDefin50() {
		return userDefin50;
	}

	public void setUserDefin50(String userDefin50) {
		this.userDefin50 = userDefin50;
	}

	// Reports only what a caller last set; setUserDefin11 leaves it untouched.
	public boolean isUserDefin11Changed() {
		return userDefin11Changed;
	}

	public void setUserDefin11Changed(boolean userDefin11Changed) {
		this.userDefin11Changed = userDefin11Changed;
	}

	public boolean isUserDefin12Changed() {
		return userDefin12Changed;
	}

	public void setUserDefin12Changed(boolean userDefin12Changed) {
		this.userDefin12Changed = userDefin12Changed;
	}

	public boolean isUserDefin13Changed() {
		return userDefin13Changed;
	}

	public void setUserDefin13Changed(boolean userDefin13Changed) {
		this.userDefin13Changed = userDefin13Changed;
	}

	public boolean isUserDefin14Changed() {
		return userDefin14Changed;
	}

	public void setUserDefin14Changed(boolean userDefin14Changed) {
		this.userDefin14Changed = userDefin14Changed;
	}

	public boolean isUserDefin15Changed() {
		return userDefin15Changed;
	}

	public void setUserDefin15Changed(boolean userDefin15Changed) {
		this.userDefin15Changed = userDefin15Changed;
	}

	public boolean isUserDefin16Changed() {
		return userDefin16Changed;
	}

	public void setUserDefin16Changed(boolean userDefin16Changed) {
		this.userDefin16Changed = userDefin16Changed;
	}

	public boolean isUserDefin17Changed() {
		return userDefin17Changed;
	}

	public void setUserDefin17Changed(boolean userDefin17Changed) {
		this.userDefin17Changed = userDefin17Changed;
	}

	public boolean isUserDefin18Changed() {
		return userDefin18Changed;
	}

	public void setUserDefin18Changed(boolean userDefin18Changed) {
		this.userDefin18Changed = userDefin18Changed;
	}

	public boolean isUserDefin19Changed() {
		return userDefin19Changed;
	}

	public void setUserDefin19Changed(boolean userDefin19Changed) {
		this.userDefin19Changed = userDefin19Changed;
	}

	public boolean isUserDefin20Changed() {
		return userDefin20Changed;
	}

	public void setUserDefin20Changed(boolean userDefin20Changed) {
		this.userDefin20Changed = userDefin20Changed;
	}

	public boolean isUserDefin21Changed() {
		return userDefin21Changed;
	}

	public void setUserDefin21Changed(boolean userDefin21Changed) {
		this.userDefin21Changed = userDefin21Changed;
	}

	public boolean isUserDefin22Changed() {
		return userDefin22Changed;
	}

	public void setUserDefin22Changed(boolean userDefin22Changed) {
		this.userDefin22Changed = userDefin22Changed;
	}

	public boolean isUserDefin23Changed() {
		return userDefin23Changed;
	}

	public void setUserDefin23Changed(boolean userDefin23Changed) {
		this.userDefin23Changed = userDefin23Changed;
	}

	public boolean isUserDefin24Changed() {
		return userDefin24Changed;
	}

	public void setUserDefin24Changed(boolean userDefin24Changed) {
		this.userDefin24Changed = userDefin24Changed;
	}

	public boolean isUserDefin25Changed() {
		return userDefin25Changed;
	}

	public void setUserDefin25Changed(boolean userDefin25Changed) {
		this.userDefin25Changed = userDefin25Changed;
	}

	public boolean isUserDefin26Changed() {
		return userDefin26Changed;
	}

	public void setUserDefin26Changed(boolean userDefin26Changed) {
		this.userDefin26Changed = userDefin26Changed;
	}

	public boolean isUserDefin27Changed() {
		return userDefin27Changed;
	}

	public void setUserDefin27Changed(boolean userDefin27Changed) {
		this.userDefin27Changed = userDefin27Changed;
	}

	public boolean isUserDefin28Changed() {
		return userDefin28Changed;
	}

	public void setUserDefin28Changed(boolean userDefin28Changed) {
		this.userDefin28Changed = userDefin28Changed;
	}

	public boolean isUserDefin29Changed() {
		return userDefin29Changed;
	}

	public void setUserDefin29Changed(boolean userDefin29Changed) {
		this.userDefin29Changed = userDefin29Changed;
	}

	public boolean isUserDefin30Changed() {
		return userDefin30Changed;
	}

	public void setUserDefin30Changed(boolean userDefin30Changed) {
		this.userDefin30Changed = userDefin30Changed;
	}

	public boolean isUserDefin31Changed() {
		return userDefin31Changed;
	}

	public void setUserDefin31Changed(boolean userDefin31Changed) {
		this.userDefin31Changed = userDefin31Changed;
	}

	public boolean isUserDefin32Changed() {
		return userDefin32Changed;
	}

	public void setUserDefin32Changed(boolean userDefin32Changed) {
		this.userDefin32Changed = userDefin32Changed;
	}

	public boolean isUserDefin33Changed() {
		return userDefin33Changed;
	}

	public void setUserDefin33Changed(boolean userDefin33Changed) {
		this.userDefin33Changed = userDefin33Changed;
	}

	public boolean isUserDefin34Changed() {
		return userDefin34Changed;
	}

	public void setUserDefin34Changed(boolean userDefin34Changed) {
		this.userDefin34Changed = userDefin34Changed;
	}

	public boolean isUserDefin35Changed() {
		return userDefin35Changed;
	}

	public void setUserDefin35Changed(boolean userDefin35Changed) {
		this.userDefin35Changed = userDefin35Changed;
	}

	public boolean isUserDefin36Changed() {
		return userDefin36Changed;
	}

	public void setUserDefin36Changed(boolean userDefin36Changed) {
		this.userDefin36Changed = userDefin36Changed;
	}

	public boolean isUserDefin37Changed() {
		return userDefin37Changed;
	}

	public void setUserDefin37Changed(boolean userDefin37Changed) {
		this.userDefin37Changed = userDefin37Changed;
	}

	public boolean isUserDefin38Changed() {
		return userDefin38Changed;
	}

	public void setUserDefin38Changed(boolean userDefin38Changed) {
		this.userDefin38Changed = userDefin38Changed;
	}

	public boolean isUserDefin39Changed() {
		return userDefin39Changed;
	}

	public void setUserDefin39Changed(boolean userDefin39Changed) {
		this.userDefin39Changed = userDefin39Changed;
	}

	public boolean isUserDefin40Changed() {
		return userDefin40Changed;
	}

	public void setUserDefin40Changed(boolean userDefin40Changed) {
		this.userDefin40Changed = userDefin40Changed;
	}

	public boolean isUserDefin41Changed() {
		return userDefin41Changed;
	}

	public void setUserDefin41Changed(boolean userDefin41Changed) {
		this.userDefin41Changed = userDefin41Changed;
	}

	public boolean isUserDefin42Changed() {
		return userDefin42Changed;
	}

	public void setUserDefin42Changed(boolean userDefin42Changed) {
		this.userDefin42Changed = userDefin42Changed;
	}

	public boolean isUserDefin43Changed() {
		return userDefin43Changed;
	}

	public void setUserDefin43Changed(boolean userDefin43Changed) {
		this.userDefin43Changed = userDefin43Changed;
	}

	public boolean isUserDefin44Changed() {
		return userDefin44Changed;
	}

	public void setUserDefin44Changed(boolean userDefin44Changed) {
		this.userDefin44Changed = userDefin44Changed;
	}

	public boolean isUserDefin45Changed() {
		return userDefin45Changed;
	}

	public void setUserDefin45Changed(boolean userDefin45Changed) {
		this.userDefin45Changed = userDefin45Changed;
	}

	public boolean isUserDefin46Changed() {
		return userDefin46Changed;
	}

	public void setUserDefin46Changed(boolean userDefin46Changed) {
		this.userDefin46Changed = userDefin46Changed;
	}

	public boolean isUserDefin47Changed() {
		return userDefin47Changed;
	}

	public void setUserDefin47Changed(boolean userDefin47Changed) {
		this.userDefin47Changed = userDefin47Changed;
	}

	public boolean isUserDefin48Changed() {
		return userDefin48Changed;
	}

	public void setUserDefin48Changed(boolean userDefin48Changed) {
		this.userDefin48Changed = userDefin48Changed;
	}

	public boolean isUserDefin49Changed() {
		return userDefin49Changed;
	}

	public void setUserDefin49Changed(boolean userDefin49Changed) {
		this.userDefin49Changed = userDefin49Changed;
	}

	public boolean isUserDefin50Changed() {
		return userDefin50Changed;
	}

	public void setUserDefin50Changed(boolean userDefin50Changed) {
		this.userDefin50Changed = userDefin50Changed;
	}

	// Returns the stored reference table text, "" by default and null if set to null; not
	// formatted and not written to XML.
	public String getRdmReferenceTable() {
		return rdmReferenceTable;
	}

	// No null test; unlike setTargetTable, a null argument replaces the current value.
	public void setRdmReferenceTable(String rdmReferenceTable) {
		this.rdmReferenceTable = rdmReferenceTable;
	}

}
