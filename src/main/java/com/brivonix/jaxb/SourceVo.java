/*
 * JAXB-bound record for one source column, written as a SourceColumns element inside the mapping
 * specification. Under property access, unmarshalling calls these setters, so most values are
 * trimmed as they come in. Datatypes are also rewritten through a static conversion map shared by
 * all instances. Getters return stored values as they are, except getSrcLinkName, which trims on
 * read.
 */
package com.brivonix.jaxb;

import com.brivonix.util.ApplicationUtil;

import java.io.Serializable;
import java.util.HashMap;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Names here must match the property names derived from the getters. They fix the order of child
 * elements when the object is marshalled.
 */
@XmlType(name = "", propOrder = {
		"sourceSystemName",
		"sourceEnvName",
		"srcTableName",
		"srcColumnName",
		"srcColumnDatatype",
		"srcColumnNullableFlag",
		"srcColumnPrecision",
		"srcColumnScale",
		"srcColumnLength",
		"srcColumnDesc",
		"srcColumnKeyFlag",
		"lookupOn",
		"transLookupCondition",
		"srcColumnDef",
		"srcLinkName"
})
@XmlAccessorType(XmlAccessType.PROPERTY)
public class SourceVo  implements Serializable {

	// Filled once, when the class is initialised, with the "SqlServer" conversions, and read by
	// setSrcColumnDatatype for every instance.
	static final HashMap<String,String> _hmDataTypeConversionMap=ApplicationUtil.loadDataTypeConversionMap("SqlServer");
	private String sourceSystemName ;
	private String sourceEnvName ;
	private String srcTableName ;
	private String srcColumnName ;
	private String srcColumnDatatype ;
	private String srcColumnNullableFlag ;
	private String srcColumnPrecision ;
	private String srcColumnScale ;
	private String srcColumnLength ;
	private String srcColumnDesc ;
	private String srcColumnKeyFlag ;
	private String lookupOn ;
	private String transLookupCondition ;
	private String srcColumnDef;
	private String srcLinkName;
	
	
	@XmlElement(name = "SourceSystemName")
	public String getSourceSystemName() {		
		return sourceSystemName;
	}
	
	// Unlike most setters here, this one does not trim, so null and padded values are stored as
	// given.
	public void setSourceSystemName(String sourceSystemName) {
		this.sourceSystemName = sourceSystemName;
	}	
	
	@XmlElement(name = "SourceEnvName")
	public String getSourceEnvName() {
		return sourceEnvName;
	}
	
	// Stored untrimmed and accepts null, like setSourceSystemName.
	public void setSourceEnvName(String sourceEnvName) {
		this.sourceEnvName = sourceEnvName;
	}
	
	@XmlElement(name="SrcLinkName")
	public String getSrcLinkName() {
		// Trims on read rather than on write, unlike the setters below. A never-set srcLinkName
		// is returned as null.
		return srcLinkName == null ? null : srcLinkName.trim();
	}
	
	// Stores the raw value, including null; trimming happens only in getSrcLinkName.
	public void setSrcLinkName(String srcLinkName) {
		this.srcLinkName = srcLinkName;
	}

	@XmlElement(name="SrcColumnDef")
	public String getSrcColumnDef() {
		return srcColumnDef;
	}
		
	// Calls trim on its argument, so a null argument throws NullPointerException. The same
	// precondition holds for every setter below that trims.
	public void setSrcColumnDef(String srcColumnDef) {
		this.srcColumnDef = srcColumnDef.trim();
	}

	@XmlElement(name="LookUpOn")
	public String getLookupOn() {
		return lookupOn;
	}

	public void setLookupOn(String lookupOn) {
		this.lookupOn = lookupOn.trim();
	}
	
	@XmlElement(name="TransLookupCondition")
	public String getTransLookupCondition() {
		return transLookupCondition;
	}

	public void setTransLookupCondition(String transLookupCondition) {
		this.transLookupCondition = transLookupCondition.trim();
	}

	@XmlElement(name="SrcColumnKeyFlag")
	public String getSrcColumnKeyFlag() {
		return srcColumnKeyFlag;
	}

	public void setSrcColumnKeyFlag(String srcColumnKeyFlag) {
		this.srcColumnKeyFlag = srcColumnKeyFlag.trim();
	}


	public void setSrcColumnDesc(String srcColumnDesc) {		
		this.srcColumnDesc = srcColumnDesc.trim();
	}
	
	@XmlElement(name="SrcColumnDesc")
	public String getSrcColumnDesc() {		
		return this.srcColumnDesc;
	}

	@XmlElement(name="SrcTableName")
	public String getSrcTableName() {
		return srcTableName;
	}

	public void setSrcTableName(String srcTableName) {
		this.srcTableName = srcTableName.trim();
	}
	
	@XmlElement(name="SrcColumnName")
	public String getSrcColumnName() {
		return srcColumnName;
	}

	public void setSrcColumnName(String srcColumnName) {
		this.srcColumnName = srcColumnName.trim();
	}

	@XmlElement(name="SrcColumnDatatype")
	public String getSrcColumnDatatype() {
		return srcColumnDatatype;
	}

	// The lookup key is the trimmed argument, so " INT" matches a key "INT". The chosen value
	// is trimmed before storing.
	public void setSrcColumnDatatype(String srcColumnDatatype) {
		// map the source type to its converted name when a conversion exists
		String  flag=_hmDataTypeConversionMap.get(srcColumnDatatype.trim());
		// HashMap lookups are case-sensitive, so "int" does not match a key "INT". A null here
		// means there is no entry for the trimmed type.
		if(flag==null)
		this.srcColumnDatatype = srcColumnDatatype.trim();
		else
			this.srcColumnDatatype = flag.trim();	
	}

	@XmlElement(name="SrcColumnNullableFlag")
	public String getSrcColumnNullableFlag() {		
		return srcColumnNullableFlag;
	}

	public void setSrcColumnNullableFlag(String srcColumnNullableFlag) {
		this.srcColumnNullableFlag = srcColumnNullableFlag.trim();
	}
	
	@XmlElement(name="SrcColumnPrecision")
	public String getSrcColumnPrecision() {		
		return srcColumnPrecision;
	}

	public void setSrcColumnPrecision(String srcColumnPrecision) {
		this.srcColumnPrecision = srcColumnPrecision.trim();
	}

	@XmlElement(name="SrcColumnScale")
	public String getSrcColumnScale() {		
		return srcColumnScale;
	}

	public void setSrcColumnScale(String srcColumnScale) {
		this.srcColumnScale = srcColumnScale.trim();
	}
	
	@XmlElement(name="SrcColumnLength")
	public String getSrcColumnLength() {		
		return srcColumnLength;
	}

	// When JAXB unmarshals a document without a SrcColumnLength element, it does not call this
	// setter, and the field stays null.
	public void setSrcColumnLength(String srcColumnLength) {
		this.srcColumnLength = srcColumnLength.trim();
	}
	

	
	
}
