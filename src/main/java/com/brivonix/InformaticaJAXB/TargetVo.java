/*
 * Carries one target column mapping as a JAXB-bound bean of twelve String properties. Each
 * property is written to XML through its annotated getter and read back in through the matching
 * setter. The XML element name comes from the @XmlElement on each getter, while the propOrder list
 * fixes the order in which those elements appear.
 */
package com.brivonix.InformaticaJAXB;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The propOrder entries are bean property names, not XML element names, so renaming a
 * getter/setter pair means updating this list too; name="" makes the type anonymous.
 */
@XmlType(
name="",
propOrder={"tgtTableName", "tgtColumnName", "tgtColumnDatatype", "tgtColumnNullableFlag","tgtColumnPrecision","tgtColumnScale","trnsfLookupCondition","tgtEnvironmentName","businessRule","sourceColumn","sourceTableName","tgtPrimaryKeyFlag"}
)

@XmlAccessorType(XmlAccessType.PROPERTY)
public class TargetVo implements Serializable{

	// With PROPERTY access JAXB binds through the getter/setter pairs rather than these fields, so
	// a property needs both methods to round-trip.
	private String tgtTableName;
	private String tgtColumnName;
	private String tgtColumnDatatype;
	private String tgtColumnNullableFlag;
	// Precision and scale are kept as raw text; nothing here parses or range-checks them.
	private String tgtColumnPrecision;
	private String tgtColumnScale;
	private String trnsfLookupCondition;
	private String tgtEnvironmentName;
	private String businessRule;
	private String sourceColumn;
	private String sourceTableName;
	private String tgtPrimaryKeyFlag;
	
	@XmlElement(name="TgtPrimaryKeyFlag")
	public String getTgtPrimaryKeyFlag() {
		return tgtPrimaryKeyFlag;
	}



	public void setTgtPrimaryKeyFlag(String tgtPrimaryKeyFlag) {
		this.tgtPrimaryKeyFlag = tgtPrimaryKeyFlag;
	}



	@XmlElement(name="BusinessRule")
	public String getBusinessRule() {
		return businessRule;
	}



	public void setBusinessRule(String businessRule) {
		this.businessRule = businessRule;
	}

	
	@XmlElement(name="SourceColumn")

	public String getSourceColumn() {
		return sourceColumn;
	}



	public void setSourceColumn(String sourceColumn) {
		this.sourceColumn = sourceColumn;
	}


	@XmlElement(name="SourceTableName")
	public String getSourceTableName() {
		return sourceTableName;
	}



	public void setSourceTableName(String sourceTableName) {
		this.sourceTableName = sourceTableName;
	}


	@XmlElement(name="TgtTableName")
	public String getTgtTableName() {
		return tgtTableName;
	}


	public void setTgtTableName(String tgtTableName) {
		this.tgtTableName = tgtTableName;
	}

	@XmlElement(name="TgtColumnName")
	public String getTgtColumnName() {
		return tgtColumnName;
	}

	public void setTgtColumnName(String tgtColumnName) {
		this.tgtColumnName = tgtColumnName;
	}


	// The element is TgtColumnNameDatatype, not TgtColumnDatatype, so XML on both sides must use
	// that spelling.
	@XmlElement(name="TgtColumnNameDatatype")
	public String getTgtColumnDatatype() {
		return tgtColumnDatatype;
	}

	
	public void setTgtColumnDatatype(String tgtColumnDatatype) {
		this.tgtColumnDatatype = tgtColumnDatatype;
	}

	@XmlElement(name="TgtColumnNullableFlag")
	public String getTgtColumnNullableFlag() {
		return tgtColumnNullableFlag;
	}


	public void setTgtColumnNullableFlag(String tgtColumnNullableFlag) {
		this.tgtColumnNullableFlag = tgtColumnNullableFlag;
	}
	
	
	// Bound to the element TgtColumnprec, so a document using TgtColumnPrecision would leave this
	// property null on unmarshal.
	@XmlElement(name="TgtColumnprec")
	public String getTgtColumnPrecision() {
		return tgtColumnPrecision;
	}

	public void setTgtColumnPrecision(String tgtColumnPrecision) {
		this.tgtColumnPrecision = tgtColumnPrecision;
	}

	@XmlElement(name="TgtColumnScale")
	public String getTgtColumnScale() {
		return tgtColumnScale;
	}

	public void setTgtColumnScale(String tgtColumnScale) {
		this.tgtColumnScale = tgtColumnScale;
	}

	// The lookup condition travels in an element named transformation, whose name shares nothing
	// with the property's.
	@XmlElement(name="transformation")
	public String getTrnsfLookupCondition() {
		return trnsfLookupCondition;
	}

	public void setTrnsfLookupCondition(String trnsfLookupCondition) {
		this.trnsfLookupCondition = trnsfLookupCondition;
	}

	@XmlElement(name="TgtEnvironmentName")
	public String getTgtEnvironmentName() {
		return tgtEnvironmentName;
	}

	public void setTgtEnvironmentName(String tgtEnvironmentName) {
		this.tgtEnvironmentName = tgtEnvironmentName;
	}
	
}
