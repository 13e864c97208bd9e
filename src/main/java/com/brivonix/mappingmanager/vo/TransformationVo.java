/*
 * Plain bean of seven String properties with getters and setters and no logic, defaults or
 * validation, so each property is null until its setter is called.
 */
package com.brivonix.mappingmanager.vo;

/**
 * A reusable ETL transformation of a project: its name, pseudo code, intended use, scope, ETL
 * tool and publish flag. oldTransformationName holds the name before a rename.
 */
public class TransformationVo {

	private String transformationName;
	/**
	 * Set alongside transformationName when renaming, so a caller has both the old and the new
	 * name; nothing here checks that they differ or that either is set.
	 */
	private String oldTransformationName;
	private String pseudoCode;
	private String intendedUse;
	private String transformationScope;
	private String etlTool;
	/**
	 * Text rather than a boolean; through getIsPublished and setIsPublished, JavaBeans tools see a
	 * property named isPublished, not published.
	 */
	private String isPublished;

	public String getTransformationName() {
		return transformationName;
	}

	public void setTransformationName(String transformationName) {
		this.transformationName = transformationName;
	}

	public String getOldTransformationName() {
		return oldTransformationName;
	}

	public void setOldTransformationName(String oldTransformationName) {
		this.oldTransformationName = oldTransformationName;
	}

	public String getPseudoCode() {
		return pseudoCode;
	}

	public void setPseudoCode(String pseudoCode) {
		this.pseudoCode = pseudoCode;
	}

	public String getIntendedUse() {
		return intendedUse;
	}

	public void setIntendedUse(String intendedUse) {
		this.intendedUse = intendedUse;
	}

	public String getTransformationScope() {
		return transformationScope;
	}

	public void setTransformationScope(String transformationScope) {
		this.transformationScope = transformationScope;
	}

	public String getEtlTool() {
		return etlTool;
	}

	public void setEtlTool(String etlTool) {
		this.etlTool = etlTool;
	}

	public String getIsPublished() {
		return isPublished;
	}

	public void setIsPublished(String isPublished) {
		this.isPublished = isPublished;
	}

}
