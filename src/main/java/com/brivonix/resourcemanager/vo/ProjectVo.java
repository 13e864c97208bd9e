/*
 * Bundles one project's details object with four lists of related records, all held as raw lists
 * whose element types are not checked here.
 */
package com.brivonix.resourcemanager.vo;

import java.io.Serializable;
import java.util.List;

public class ProjectVo implements Serializable{
	ProjectDetailsVo projectDetailsVO;
	List projectTemplateVO;
	List projectUserVO;
	List projectDocumentVO;
	List projectResourceVO;
	public ProjectDetailsVo getProjectDetailsVO() {
		return projectDetailsVO;
	}
	public void setProjectDetailsVO(ProjectDetailsVo projectDetailsVO) {
		this.projectDetailsVO = projectDetailsVO;
	}
	public List getProjectTemplateVO() {
		return projectTemplateVO;
	}
	public void setProjectTemplateVO(List projectTemplateVO) {
		this.projectTemplateVO = projectTemplateVO;
	}
	public List getProjectUserVO() {
		return projectUserVO;
	}
	public void setProjectUserVO(List projectUserVO) {
		this.projectUserVO = projectUserVO;
	}
	
	public List getProjectDocumentVO() {
		return projectDocumentVO;
	}
	public void setProjectDocumentVO(List projectDocumentVO) {
		this.projectDocumentVO = projectDocumentVO;
	}
	/**
	 * The raw list is returned as List<ProjectUserVo> by an unchecked conversion, so a wrong
	 * element type fails only when a caller reads it as ProjectUserVo.
	 */
	public List<ProjectUserVo> getProjectResourceVO() {
		return projectResourceVO;
	}
	public void setProjectResourceVO(List projectResourceVO) {
		this.projectResourceVO = projectResourceVO;
	}
	
	
}
