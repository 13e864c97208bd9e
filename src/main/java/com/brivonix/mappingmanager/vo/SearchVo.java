/*
 * Carries search-result fields for one transformation: name, pseudo code, intended use, scope, and
 * created and modified details, all as Strings. Each field starts as null and has accessors that
 * store and return values unchanged. The class is Serializable with String-only state.
 */
package com.brivonix.mappingmanager.vo;

import java.io.Serializable;

public class SearchVo implements Serializable {

	private String transformationName;
	private String pseudoCode;
	/**
	 * The field name starts with an uppercase letter, but the bean property is intendedUse because
	 * it is taken from getIntendedUse.
	 */
	private String IntendedUse;
	private String createdDateTime;
	private String lastModifiedBy;
	/**
	 * The lowercase m gives the property lastmodifiedDateTime, which does not match lastModifiedBy
	 * in case.
	 */
	private String lastmodifiedDateTime;
	private String createdBy;
	private String transformationScope;

	public String getTransformationName() {
		return transformationName;
	}

	public void setTransformationName(String transformationName) {
		this.transformationName = transformationName;
	}

	/**
	 * Bean property names come from accessor names. getPseudoCode and setPseudoCode form the
	 * pseudoCode property; getPsuedoCode is kept for existing callers of that spelling.
	 */
	public String getPsuedoCode() {
		return pseudoCode;
	}

	public String getPseudoCode() {
		return pseudoCode;
	}

	public void setPseudoCode(String pseudoCode) {
		this.pseudoCode = pseudoCode;
	}

	public String getIntendedUse() {
		return IntendedUse;
	}

	public void setIntendedUse(String intendedUse) {
		// No this prefix is needed because the parameter intendedUse differs in case from the
		// field IntendedUse, so the name on the left resolves to the field.
		IntendedUse = intendedUse;
	}

	public String getCreatedDateTime() {
		return createdDateTime;
	}

	public void setCreatedDateTime(String createdDateTime) {
		this.createdDateTime = createdDateTime;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public String getLastmodifiedDateTime() {
		return lastmodifiedDateTime;
	}

	public void setLastmodifiedDateTime(String lastmodifiedDateTime) {
		this.lastmodifiedDateTime = lastmodifiedDateTime;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getTransformationScope() {
		return transformationScope;
	}

	public void setTransformationScope(String transformationScope) {
		this.transformationScope = transformationScope;
	}

}
