package com.brivonix.jaxb;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.PROPERTY)
@XmlType(name = "", propOrder = { "srcStageName", "srcColumnType",
		"tgtStageName", "tgtColumnType", "srcStageType", "tgtStageType",
		"srcServerType11", "tgtServerType11", "srcServerProps",
		"tgtServerProps", "stageTypes", "srcServerType", "tgtServerType" })
public class StageDetailsVo implements Serializable {

	private String srcStageName;
	private String srcColumnType;
	private String tgtStageName;
	private String tgtColumnType;
	private String srcStageType;
	private String tgtStageType;
	// srcServerType11 and srcServerType are separate properties written to separate elements
	// (SrcServerType11 and SrcServerType); setting one leaves the other untouched.
	private String srcServerType11;
	private String tgtServerType11;
	// Nested value objects are written as child elements; a null reference is left out of the
	// output.
	private SrcServerPropsVo srcServerProps;
	private TgtServerPropsVo tgtServerProps;
	private String stageTypes;
	private String srcServerType;
	private String tgtServerType;

	/**
	 * @return the srcStageName
	 */
	@XmlElement(name = "SrcStageName")
	public String getSrcStageName() {
		return srcStageName;
	}

	/**
	 * @param srcStageName
	 *            the srcStageName to set
	 */
	public void setSrcStageName(String srcStageName) {
		// Stored as given. Unlike the TargetVo setters, null and untrimmed values are accepted
		// here and in every other setter of this class.
		this.srcStageName = srcStageName;
	}

	/**
	 * @return the srcColumnType
	 */
	@XmlElement(name = "SrcColumnType")
	public String getSrcColumnType() {
		return srcColumnType;
	}

	/**
	 * @param srcColumnType
	 *            the srcColumnType to set
	 */
	public void setSrcColumnType(String srcColumnType) {
		this.srcColumnType = srcColumnType;
	}

	/**
	 * @return the tgtStageName
	 */
	@XmlElement(name = "TgtStageName")
	public String getTgtStageName() {
		return tgtStageName;
	}

	/**
	 * @param tgtStageName
	 *            the tgtStageName to set
	 */
	public void setTgtStageName(String tgtStageName) {
		this.tgtStageName = tgtStageName;
	}

	/**
	 * @return the tgtColumnType
	 */
	@XmlElement(name = "TgtColumnType")
	public String getTgtColumnType() {
		return tgtColumnType;
	}

	/**
	 * @param tgtColumnType
	 *            the tgtColumnType to set
	 */
	public void setTgtColumnType(String tgtColumnType) {
		this.tgtColumnType = tgtColumnType;
	}

	/**
	 * @return the srcStageType
	 */
	@XmlElement(name = "SrcStageType")
	public String getSrcStageType() {
		return srcStageType;
	}

	/**
	 * @param srcStageType
	 *            the srcStageType to set
	 */
	public void setSrcStageType(String srcStageType) {
		this.srcStageType = srcStageType;
	}

	/**
	 * @return the tgtStageType
	 */
	@XmlElement(name = "TgtStageType")
	public String getTgtStageType() {
		return tgtStageType;
	}

	/**
	 * @param tgtStageType
	 *            the tgtStageType to set
	 */
	public void setTgtStageType(String tgtStageType) {
		this.tgtStageType = tgtStageType;
	}
	
	
	/**
	 * @return the srcServerType11
	 */
	@XmlElement(name = "SrcServerType11")
	public String getSrcServerType11() {
		return srcServerType11;
	}

	/**
	 * @param srcServerType11
	 *            the srcServerType11 to set
	 */
	public void setSrcServerType11(String srcServerType11) {
		this.srcServerType11 = srcServerType11;
	}
	
	/**
	 * @return the tgtServerType11
	 */
	@XmlElement(name = "TgtServerType11")
	public String getTgtServerType11() {
		return tgtServerType11;
	}

	/**
	 * @param tgtServerType11
	 *            the tgtServerType11 to set
	 */
	public void setTgtServerType11(String tgtServerType11) {
		this.tgtServerType11 = tgtServerType11;
	}
	
	
	/**
	 * @return the srcServerProps
	 */
	@XmlElement(name = "SrcServerProps")
	public SrcServerPropsVo getSrcServerProps() {
		return srcServerProps;
	}

	/**
	 * @param srcServerProps
	 *            the srcServerProps to set
	 */
	public void setSrcServerProps(SrcServerPropsVo srcServerProps) {
		this.srcServerProps = srcServerProps;
	}
	
	
	/**
	 * @return the tgtServerProps
	 */
	@XmlElement(name = "TgtServerProps")
	public TgtServerPropsVo getTgtServerProps() {
		return tgtServerProps;
	}

	/**
	 * @param tgtServerProps
	 *            the tgtServerProps to set
	 */
	public void setTgtServerProps(TgtServerPropsVo tgtServerProps) {
		this.tgtServerProps = tgtServerProps;
	}
	

	/**
	 * @return the stageTypes
	 */
	@XmlElement(name = "StageTypes")
	public String getStageTypes() {
		return stageTypes;
	}

	/**
	 * @param stageTypes
	 *            the stageTypes to set
	 */
	public void setStageTypes(String stageTypes) {
		this.stageTypes = stageTypes;
	}
	
	/**
	 * @return the srcServerType
	 */
	@XmlElement(name = "SrcServerType")
	public String getSrcServerType() {
		return srcServerType;
	}

	/**
	 * @param srcServerType
	 *            the srcServerType to set
	 */
	public void setSrcServerType(String srcServerType) {
		this.srcServerType = srcServerType;
	}
	
	/**
	 * @return the tgtServerType
	 */
	@XmlElement(name = "TgtServerType")
	public String getTgtServerType() {
		return tgtServerType;
	}

	/**
	 * @param tgtServerType
	 *            the tgtServerType to set
	 */
	public void setTgtServerType(String tgtServerType) {
		this.tgtServerType = tgtServerType;
	}

	
	
}
