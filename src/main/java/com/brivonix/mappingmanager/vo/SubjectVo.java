/*
 * Holds one subject's data as a mutable bean and maps part of it to XML through JAXB property
 * access. Fields carry project, parent and mapping links, fifteen free-form user fields, audit
 * names and timestamps, all as strings that start as null. Only the accessors marked XmlElement,
 * plus parentPath, become XML elements; every other getter is XmlTransient and stays out of the
 * XML. Setters only store values, so callers can fill the object in any order, and toString gives
 * a flat text dump.
 */
package com.brivonix.mappingmanager.vo;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder lists Java bean property names, not element names: subName and subDesc are the
 * properties behind subname and subdescription, and createDateTime and lastUpdateDateTime come out
 * as modifieddate and modifiedtime. JAXB expects every mapped property to appear here, so a
 * property that is added or un-hidden must also be added to this list. The empty name makes this
 * an anonymous type.
 */
@XmlType(name="", propOrder={"subName", "subDesc",
		"subUserField1", "subUserField2", "subUserField3", "subUserField4", "subUserField5",
		"subUserField6", "subUserField7", "subUserField8", "subUserField9", "subUserField10",
		"subUserField11", "subUserField12", "subUserField13", "subUserField14", "subUserField15",
		"createDateTime", "lastUpdateDateTime", "parentPath"})
@XmlAccessorType(XmlAccessType.PROPERTY)
public class SubjectVo implements Serializable
{
	
	// Fields are package-private and start as null; nothing here checks or converts them, so ids
	// and dates stay in whatever string form the caller supplied.
	String subId=null;
	String projId=null;
	String projName =null;
	String projDesc=null;
	String subName=null;
	String subDesc=null;
	String addFlag=null;
	String changedDesc=null;
	// parentSubId and the parentId field declared below are separate, each with its own accessors;
	// setting one leaves the other unchanged.
	String parentSubId = null;
	String mapId= null;
	// The fifteen user fields are marshalled under their own names, in the numeric order given in
	// propOrder.
	String subUserField1= null;
	String subUserField2= null;
	String subUserField3= null;
	String subUserField4= null;
	String subUserField5= null;
	String subUserField6= null;
	String subUserField7= null;
	String subUserField8= null;
	String subUserField9= null;
	String subUserField10= null;
	String subUserField11= null;
	String subUserField12= null;
	String subUserField13= null;
	String subUserField14= null;
	String subUserField15= null;
	String createdBy = null;
	String createDateTime = null;
	String lastUpdatedBy = null;
	String lastUpdateDateTime = null;
	String parentPath = null;
	
	// Java serialization writes this list with the rest of the object, so the list and its
	// elements must be serializable for that to succeed; it is never written to XML.
	List<MappingVo> listSubMapVo;
	String parentId;
	
	// parentPath has no annotation, so under PROPERTY access it is marshalled under its default
	// element name and comes last in propOrder.
	public String getParentPath() {
		return parentPath;
	}
	public void setParentPath(String parentPath) {
		this.parentPath = parentPath;
	}
	@XmlTransient
	public List<MappingVo> getListSubMapVo() {
		return listSubMapVo;
	}
	public void setListSubMapVo(List<MappingVo> listSubMapVo) {
		this.listSubMapVo = listSubMapVo;
	}
	@XmlTransient
	public String getParentId() {
		return parentId;
	}
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
	// getSubId/setSubId and getsubId/setsubId read and write the same subId field, so a value set
	// through either pair is seen by both.
	@XmlTransient
	public String getSubId() {
		return subId;
	}
	public void setSubId(String subId) {
		this.subId = subId;
	}
	
	
	public SubjectVo()
	{
		
	}
	
	// Both subName accessor pairs share one field; this pair is transient, and the lowercase-s
	// getter below is the one mapped to the subname element.
	@XmlTransient
	public String getSubName() {
		return subName;
	}
	public void setSubName(String subName) {
		this.subName = subName;
	}
	
	@XmlTransient
	public String getsubId()
	{
		return subId;
	}
	public void setsubId(String subId)
	{
		this.subId = subId;
	}
	
	@XmlTransient
	public String getParentSubId()
	{
		return parentSubId;
	}
	public void setParentSubId(String parentSubId)
	{
		this.parentSubId = parentSubId;
	}
	
	@XmlTransient
	public String getProjId()
	{
		return projId;
	}
	public void setProjId(String projId)
	{
		this.projId = projId;
	}
	
    // A value read from the subname element lands in subName, the same field that setSubName
    // writes.
    @XmlElement(name = "subname")
	public String getsubName()
	{
		return subName;
	}
	public void setsubName(String subName)
	{
		this.subName = subName;
	}
	
	
    // No capitalized accessor exists for subDesc, so this pair is its only way in and out, mapped
    // to subdescription.
    @XmlElement(name = "subdescription")
	public String getsubDesc()
	{
		return subDesc;
	}
	public void setsubDesc(String subDesc)
	{
		this.subDesc = subDesc;
	}
	@XmlTransient
	public String getProjName() {
		return projName;
	}
	public void setProjName(String projName) {
		this.projName = projName;
	}
	@XmlTransient
	public String getProjDesc() {
		return projDesc;
	}
	public void setProjDesc(String projDesc) {
		this.projDesc = projDesc;
	}
	@XmlTransient
	public String getAddFlag() {
		return addFlag;
	}
	public void setAddFlag(String addFlag) {
		this.addFlag = addFlag;
	}
	@XmlTransient
	public String getChangedDesc() {
		return changedDesc;
	}
	public void setChangedDesc(String changedDesc) {
		this.changedDesc = changedDesc;
	}
	
	@XmlElement(name = "subUserField1")
	public String getSubUserField1() {
		return subUserField1;
	}
	public void setSubUserField1(String subUserField1) {
		this.subUserField1 = subUserField1;
	}
	
	@XmlElement(name = "subUserField2")
	public String getSubUserField2() {
		return subUserField2;
	}
	public void setSubUserField2(String subUserField2) {
		this.subUserField2 = subUserField2;
	}
	@XmlElement(name = "subUserField3")
	public String getSubUserField3() {
		return subUserField3;
	}
	public void setSubUserField3(String subUserField3) {
		this.subUserField3 = subUserField3;
	}
	@XmlElement(name = "subUserField4")
	public String getSubUserField4() {
		return subUserField4;
	}
	public void setSubUserField4(String subUserField4) {
		this.subUserField4 = subUserField4;
	}
	@XmlElement(name = "subUserField5")
	public String getSubUserField5() {
		return subUserField5;
	}
	public void setSubUserField5(String subUserField5) {
		this.subUserField5 = subUserField5;
	}
	@XmlElement(name = "subUserField6")
	public String getSubUserField6() {
		return subUserField6;
	}
	public void setSubUserField6(String subUserField6) {
		this.subUserField6 = subUserField6;
	}
	@XmlElement(name = "subUserField7")
	public String getSubUserField7() {
		return subUserField7;
	}
	public void setSubUserField7(String subUserField7) {
		this.subUserField7 = subUserField7;
	}
	@XmlElement(name = "subUserField8")
	public String getSubUserField8() {
		return subUserField8;
	}
	public void setSubUserField8(String subUserField8) {
		this.subUserField8 = subUserField8;
	}
	@XmlElement(name = "subUserField9")
	public String getSubUserField9() {
		return subUserField9;
	}
	public void setSubUserField9(String subUserField9) {
		this.subUserField9 = subUserField9;
	}
	@XmlElement(name = "subUserField10")
	public String getSubUserField10() {
		return subUserField10;
	}
	public void setSubUserField10(String subUserField10) {
		this.subUserField10 = subUserField10;
	}
	@XmlElement(name = "subUserField11")
	public String getSubUserField11() {
		return subUserField11;
	}
	public void setSubUserField11(String subUserField11) {
		this.subUserField11 = subUserField11;
	}
	@XmlElement(name = "subUserField12")
	public String getSubUserField12() {
		return subUserField12;
	}
	public void setSubUserField12(String subUserField12) {
		this.subUserField12 = subUserField12;
	}
	@XmlElement(name = "subUserField13")
	public String getSubUserField13() {
		return subUserField13;
	}
	public void setSubUserField13(String subUserField13) {
		this.subUserField13 = subUserField13;
	}
	@XmlElement(name = "subUserField14")
	public String getSubUserField14() {
		return subUserField14;
	}
	public void setSubUserField14(String subUserField14) {
		this.subUserField14 = subUserField14;
	}
	@XmlElement(name = "subUserField15")
	public String getSubUserField15() {
		return subUserField15;
	}
	public void setSubUserField15(String subUserField15) {
		this.subUserField15 = subUserField15;
	}
	
	// The getter is transient while its setter sits further down; JAXB pairs accessors by name,
	// not by position, so mapId stays out of the XML.
	@XmlTransient
	public String getMapId() {
		return mapId;
	}
	@XmlTransient
	public String getCreatedBy() {
		return createdBy;
	}
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
	// Both timestamps pass through as plain strings with no parsing; createDateTime is written as
	// modifieddate and lastUpdateDateTime as modifiedtime.
	@XmlElement(name = "modifieddate")
	public String getCreateDateTime() {
		return createDateTime;
	}
	public void setCreateDateTime(String createDateTime) {
		this.createDateTime = createDateTime;
	}
	@XmlTransient
	public String getLastUpdatedBy() {
		return lastUpdatedBy;
	}
	public void setLastUpdatedBy(String lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}
	@XmlElement(name = "modifiedtime")
	public String getLastUpdateDateTime() {
		return lastUpdateDateTime;
	}
	public void setLastUpdateDateTime(String lastUpdateDateTime) {
		this.lastUpdateDateTime = lastUpdateDateTime;
	}
	public void setMapId(String mapId) {
		this.mapId = mapId;
	}

	// Built by string concatenation, so null fields print as null; listSubMapVo prints through the
	// list's own toString, and parentSubId and parentPath do not appear.
	@Override
	public String toString() {
		return "{subId=" + subId + ", parentId=" + parentId + ", projId="
				+ projId + ", projName=" + projName + ", projDesc=" + projDesc
				+ ", subName=" + subName + ", subDesc=" + subDesc
				+ ", addFlag=" + addFlag + ", changedDesc=" + changedDesc
				+ ", " + " subUserField1=" + subUserField1
				+ ", " + " subUserField2=" + subUserField2+ ",subUserField3=" 
				+subUserField3+",subUserField4="
				+subUserField4+",subUserField5="+subUserField5+",subUserField6="
				+subUserField6+",subUserField7="+subUserField7+",subUserField8="+subUserField8+",subUserField9="
				+subUserField9+",subUserField10="+subUserField10+",subUserField11="+subUserField11+",subUserField12="
				+subUserField12+",subUserField13="+subUserField13+",subUserField14="+subUserField14+",subUserField15="
				+subUserField15+", createdBy=" + createdBy + ", createDateTime=" 
				+ createDateTime + ", lastUpdatedBy=" + lastUpdatedBy + ", lastUpdateDateTime=" 
				+ lastUpdateDateTime+",mapId="+mapId+",listSubMapVo="+listSubMapVo+ "}";
	}
	
}
