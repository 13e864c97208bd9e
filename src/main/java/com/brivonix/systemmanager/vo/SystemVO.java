/*
 * Serializable aggregate that groups one SystemDetailsVO with raw lists for documents,
 * environments and loads. It only stores and returns what callers set, and all four fields start
 * as null.
 */
package com.brivonix.systemmanager.vo;

import java.io.Serializable;
import java.util.List;

/**
 * VO Represents System VO
 */

public class SystemVO implements Serializable {
	SystemDetailsVO systemDetailsVO;
	/**
	 * Capitalised field names differ from the lower-case setter parameters, so the setters assign
	 * without this.
	 */
	List SystemDocumentVO;
	List SystemEnvironmentVO;  
	List SystemLoadVo;   
	
	public List getSystemDocumentVO() {
		return SystemDocumentVO;
	}
	public void setSystemDocumentVO(List systemDocumentVO) {
		SystemDocumentVO = systemDocumentVO;
	}
	public List getSystemEnvironmentVO() {
		return SystemEnvironmentVO;
	}
	public void setSystemEnvironmentVO(List systemEnvironmentVO) {
		SystemEnvironmentVO = systemEnvironmentVO;
	}
	public SystemDetailsVO getSystemDetailsVO() {
		return systemDetailsVO;
	}
	public void setSystemDetailsVO(SystemDetailsVO systemDetailsVO) {
		this.systemDetailsVO = systemDetailsVO;
	}
	public List getSystemLoadVo() {
		return SystemLoadVo;
	}
	public void setSystemLoadVo(List systemLoadVo) {
		SystemLoadVo = systemLoadVo;
	}
	

}
