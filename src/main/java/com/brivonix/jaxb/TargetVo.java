package com.brivonix.jaxb;

import com.brivonix.util.ApplicationUtil;

import java.io.Serializable;
import java.util.HashMap;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * As in StageDetailsVo, propOrder names Java properties. tgtColumnDatatype and tgtColumnPrecision
 * appear here under their property names even though their elements are named differently.
 */
@XmlAccessorType(XmlAccessType.PROPERTY)
@XmlType(name = "", propOrder = { "tgtSysName", "tgtEnvName", "tgtTableName",
		"tgtColumnName", "tgtColumnDatatype", "tgtColumnNullableFlag",
		"tgtColumnPrecision", "tgtColumnScale", "tgtColumnDesc",
		"tgtColumnKeyFlag", "businessRule", "tgtColumnLength",
		"tgtColumnDef", "sourceColumn" })
public class TargetVo implements Serializable {

	// Loaded once when the class is initialized and shared by every instance. An unchecked
	// exception from the loader surfaces as ExceptionInInitializerError on the first use of
	// TargetVo.
	static final HashMap<String, String> _hmDataTypeConversionMap = ApplicationUtil
			.loadDataTypeConversionMap("SqlServer");
	private String tgtSysName;
	private String tgtEnvName;
	private String tgtTableName;
	private String tgtColumnName;
	// Bound to the element TgtColumnNameDatatype, not TgtColumnDatatype.
	private String tgtColumnDatatype;
	private String tgtColumnNullableFlag;
	// Bound to the element TgtColumnprec.
	private String tgtColumnPrecision;
	private String tgtColumnScale;
	private String businessRule;
	private String tgtColumnLength;
	private String tgtColumnDef;
	private String sourceColumn;
	private String tgtColumnDesc;
	private String tgtColumnKeyFlag;

	/**
	 * @return the tgtSysName
	 */
	@XmlElement(name = "TgtSysName")
	public String getTgtSysName() {
		return tgtSysName;
	}

	/**
	 * @param tgtSysName
	 *            the tgtSysName to set
	 */
	public void setTgtSysName(String tgtSysName) {
		// Unlike most setters here, this stores the value untrimmed and accepts null;
		// setTgtEnvName behaves the same.
		this.tgtSysName = tgtSysName;
	}

	/**
	 * @return the tgtEnvName
	 */
	@XmlElement(name = "TgtEnvName")
	public String getTgtEnvName() {
		return tgtEnvName;
	}

	/**
	 * @param tgtEnvName
	 *            the tgtEnvName to set
	 */
	public void setTgtEnvName(String tgtEnvName) {
		this.tgtEnvName = tgtEnvName;
	}

	/**
	 * @return the sourceColumn
	 */
	@XmlElement(name = "SourceColumn")
	public String getSourceColumn() {
		return sourceColumn;
	}

	/**
	 * @param sourceColumn
	 *            the sourceColumn to set
	 */
	public void setSourceColumn(String sourceColumn) {
		// trim() throws NullPointerException for null, so every trimming setter in this class
		// rejects null input. Leading and trailing whitespace is dropped before storing.
		this.sourceColumn = sourceColumn.trim();
	}

	/**
	 * @return the tgtColumnDef
	 */
	@XmlElement(name = "TgtColumnDef")
	public String getTgtColumnDef() {
		return tgtColumnDef;
	}

	/**
	 * @param tgtColumnDef
	 *            the tgtColumnDef to set
	 */
	public void setTgtColumnDef(String tgtColumnDef) {
		this.tgtColumnDef = tgtColumnDef.trim();
	}

	/**
	 * @return the tgtColumnLength
	 */
	@XmlElement(name = "TgtColumnLength")
	public String getTgtColumnLength() {
		return tgtColumnLength;
	}

	/**
	 * @param tgtColumnLength
	 *            the tgtColumnLength to set
	 */
	public void setTgtColumnLength(String tgtColumnLength) {
		this.tgtColumnLength = tgtColumnLength.trim();
	}

	/**
	 * @return the businessRule
	 */
	@XmlElement(name = "BusinessRule")
	public String getBusinessRule() {
		return businessRule;
	}

	/**
	 * @param businessRule
	 *            the businessRule to set
	 */
	public void setBusinessRule(String businessRule) {
		this.businessRule = businessRule.trim();
	}

	/**
	 * @return the tgtColumnKeyFlag
	 */
	@XmlElement(name = "TgtColumnKeyFlag")
	public String getTgtColumnKeyFlag() {
		return tgtColumnKeyFlag;
	}

	/**
	 * @param tgtColumnKeyFlag
	 *            the tgtColumnKeyFlag to set
	 */
	public void setTgtColumnKeyFlag(String tgtColumnKeyFlag) {
		this.tgtColumnKeyFlag = tgtColumnKeyFlag.trim();
	}

	/**
	 * @return the tgtColumnDesc
	 */
	@XmlElement(name = "TgtColumnDesc")
	public String getTgtColumnDesc() {
		return tgtColumnDesc;
	}

	/**
	 * @param tgtColumnDesc
	 *            the tgtColumnDesc to set
	 */
	public void setTgtColumnDesc(String tgtColumnDesc) {
		this.tgtColumnDesc = tgtColumnDesc.trim();
	}

	/**
	 * @return the tgtTableName
	 */
	@XmlElement(name = "TgtTableName")
	public String getTgtTableName() {
		return tgtTableName;
	}

	/**
	 * @param tgtTableName
	 *            the tgtTableName to set
	 */
	public void setTgtTableName(String tgtTableName) {
		this.tgtTableName = tgtTableName.trim();
	}

	/**
	 * @return the tgtColumnName
	 */
	@XmlElement(name = "TgtColumnName")
	public String getTgtColumnName() {
		return tgtColumnName;
	}

	/**
	 * @param tgtColumnName
	 *            the tgtColumnName to set
	 */
	public void setTgtColumnName(String tgtColumnName) {
		this.tgtColumnName = tgtColumnName.trim();
	}

	/**
	 * @return the tgtColumnDatatype
	 */
	@XmlElement(name = "TgtColumnNameDatatype")
	public String getTgtColumnDatatype() {
		return tgtColumnDatatype;
	}

	/**
	 * @param tgtColumnDatatype
	 *            the tgtColumnDatatype to set
	 */
	public void setTgtColumnDatatype(String tgtColumnDatatype) {
		// The lookup uses the trimmed value, and the stored result is trimmed. A mapped type
		// replaces the input and an unmapped one is kept, e.g. "  foo " with no entry becomes
		// "foo". Null input fails on trim().
		String dt = _hmDataTypeConversionMap.get(tgtColumnDatatype.trim());
		if (dt == null) {
			dt = tgtColumnDatatype;
		}
		this.tgtColumnDatatype = dt.trim();
	}

	/**
	 * @return the tgtColumnNullableFlag
	 */
	@XmlElement(name = "TgtColumnNullableFlag")
	public String getTgtColumnNullableFlag() {
		return tgtColumnNullableFlag;
	}

	/**
	 * @param tgtColumnNullableFlag
	 *            the tgtColumnNullableFlag to set
	 */
	public void setTgtColumnNullableFlag(String tgtColumnNullableFlag) {
		this.tgtColumnNullableFlag = tgtColumnNullableFlag.trim();
	}

	/**
	 * @return the tgtColumnPrecision
	 */
	@XmlElement(name = "TgtColumnprec")
	public String getTgtColumnPrecision() {
		return tgtColumnPrecision;
	}

	/**
	 * @param tgtColumnPrecision
	 *            the tgtColumnPrecision to set
	 */
	public void setTgtColumnPrecision(String tgtColumnPrecision) {
		this.tgtColumnPrecision = tgtColumnPrecision.trim();
	}

	/**
	 * @return the tgtColumnScale
	 */
	@XmlElement(name = "TgtColumnScale")
	public String getTgtColumnScale() {
		return tgtColumnScale;
	}

	/**
	 * @param tgtColumnScale
	 *            the tgtColumnScale to set
	 */
	public void setTgtColumnScale(String tgtColumnScale) {
		this.tgtColumnScale = tgtColumnScale.trim();
	}

}
