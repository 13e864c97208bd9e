/*
 * Holds the data for a lineage view export: an SVG string, its width and height, a key, serialized
 * node states and an export type. Validation is left to the Validator framework.
 */
package com.ads.forms;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorActionForm;

public class LineageForm extends ValidatorActionForm {

	private String key = "";
	/**
	 * Width and height are floats that default to 0, so a request without these parameters leaves
	 * a zero-sized value rather than failing.
	 */
	private float width = 0;
	private float height = 0;
	/**
	 * The SVG markup is carried as one string, defaulting to "", alongside the separate
	 * "nodeStates" string.
	 */
	private String svgstr = "";
	private String nodeStates ="";
	private String exporttype = "";
	

	public float getHeight() {
		return height;
	}
	public void setHeight(float height) {
		this.height = height;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getNodeStates() {
		return nodeStates;
	}
	public void setNodeStates(String nodeStates) {
		this.nodeStates = nodeStates;
	}
	public String getSvgstr() {
		return svgstr;
	}
	public void setSvgstr(String svgstr) {
		this.svgstr = svgstr;
	}
	public float getWidth() {
		return width;
	}
	public void setWidth(float width) {
		this.width = width;
	}
	public String getExporttype() {
		return exporttype;
	}
	public void setExporttype(String exporttype) {
		this.exporttype = exporttype;
	}
	/**
	 * ValidatorActionForm looks up rules by the action mapping's path, so each action can apply
	 * its own checks to this form.
	 */
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
		return super.validate(mapping, request);
	}
	
	
}
