/*
 * Carries one project's identifying text, sponsor and owner names, audit fields and ETL value,
 * together with the mapping and subject lists attached to it. All values are plain strings or
 * lists held by reference, with no conversion or validation. toString renders most of them on one
 * braces-wrapped line.
 */
package com.brivonix.resourcemanager.vo;

import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.SubjectVo;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance also writes both lists, so their elements must be serializable for
 * serialization to succeed.
 */
public class ProjectDetailsVo implements Serializable{
	
	/**
	 * Fields have package access, so other classes in this package can read and set them without
	 * going through the accessors.
	 */
	String projId;
	String projName;
	String projDescr;
	String projCostCenter;
	
	String projItSponsorFullName;
	String projBusSponsorFullName;
	String projMgrAppOwnerFullName;
	/**
	 * Audit timestamps are kept as strings, so any format or parsing is left to whoever fills and
	 * reads them.
	 */
	String createdDatetime;
	String lastModifiedBy;
	String lastModifieDatetime;
	String createdBy;
	
	String projectETL;
	
	/**
	 * Stored and returned unchanged; nothing in this class reads it, and toString leaves it out
	 * along with projectETL.
	 */
	String showNullValue;
	
	/**
	 * Holds the caller's list reference rather than a copy, so later changes to that list show
	 * through getListMappingVo.
	 */
	List<MappingVo> listMappingVo;
	
	List<SubjectVo> subVoList;
	
	public List<SubjectVo> getSubVoList() {
		return subVoList;
	}

	public void setSubVoList(List<SubjectVo> subVoList) {
		this.subVoList = subVoList;
	}

	public List<MappingVo> getListMappingVo() {
		return listMappingVo;
	}

	public void setListMappingVo(List<MappingVo> listMappingVo) {
		this.listMappingVo = listMappingVo;
	}

	public String getProjId() {
		return projId;
	}

	public void setProjId(String projId) {
		this.projId = projId;
	}

	public String getProjName() {
		return projName;
	}

	public void setProjName(String projName) {
		this.projName = projName;
	}

	public String getProjDescr() {
		return projDescr;
	}

	public void setProjDescr(String projDescr) {
		this.projDescr = projDescr;
	}

	public String getProjCostCenter() {
		return projCostCenter;
	}

	public void setProjCostCenter(String projCostCenter) {
		this.projCostCenter = projCostCenter;
	}
	

	public String getProjItSponsorFullName() {
		return projItSponsorFullName;
	}

	public void setProjItSponsorFullName(String projItSponsorFullName) {
		this.projItSponsorFullName = projItSponsorFullName;
	}

	public String getProjBusSponsorFullName() {
		return projBusSponsorFullName;
	}

	public void setProjBusSponsorFullName(String projBusSponsorFullName) {
		this.projBusSponsorFullName = projBusSponsorFullName;
	}

	public String getProjMgrAppOwnerFullName() {
		return projMgrAppOwnerFullName;
	}

	public void setProjMgrAppOwnerFullName(String projMgrAppOwnerFullName) {
		this.projMgrAppOwnerFullName = projMgrAppOwnerFullName;
	}

	public String getCreatedDatetime() {
		return createdDatetime;
	}

	public void setCreatedDatetime(String createdDatetime) {
		this.createdDatetime = createdDatetime;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public String getLastModifieDatetime() {
		return lastModifieDatetime;
	}

	public void setLastModifieDatetime(String lastModifieDatetime) {
		this.lastModifieDatetime = lastModifieDatetime;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
	
	public String getProjectETL() {
		return projectETL;
	}

	public void setProjectETL(String projectETL) {
		this.projectETL = projectETL;
	}

	public String getShowNullValue() {
		return showNullValue;
	}

	public void setShowNullValue(String showNullValue) {
		this.showNullValue = showNullValue;
	}

	@Override
	public String toString() {
		// Appends fields in declaration order; a null field appears as the text null and each list
		// appears through its own toString, for example {projId=P1, projName=null, ...}.
		StringBuilder result = new StringBuilder();
		result.append("{");
		result.append("projId=").append(projId).append(", projName=").append(projName).append(", projDescr=")
				.append(projDescr).append(", projCostCenter=").append(projCostCenter).append(", projItSponsorFullName=")
				.append(projItSponsorFullName).append(", projBusSponsorFullName=").append(projBusSponsorFullName)
				.append(", projMgrAppOwnerFullName=").append(projMgrAppOwnerFullName).append(", createdDatetime=")
				.append(createdDatetime).append(", lastModifiedBy=").append(lastModifiedBy)
				.append(", lastModifieDatetime=").append(lastModifieDatetime).append(", createdBy=").append(createdBy)
				.append(", listMappingVo=").append(listMappingVo).append(", subVoList=").append(subVoList).append('}');
		return result.toString();
	}
}
