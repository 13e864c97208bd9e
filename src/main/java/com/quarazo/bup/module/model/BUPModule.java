/*
 * Mutable node for a module, holding id, name, key, parent key, order, forward name, visibility
 * and a list of child modules, so lists of it nest into a tree. Jackson in BUPModuleAction
 * serializes it via getters, so JSON fields are moduleId, subModules and the like.
 */
package com.quarazo.bup.module.model;

import java.util.ArrayList;
import java.util.List;

public class BUPModule {
	private int moduleId;
	private String moduleName;
	private String moduleKey;
	private String parentKey;
	private int moduleOrder;
	private String moduleForward;
	private int moduleVisibility;
	/**
	 * Starts empty, so getSubModules returns a non-null list unless setSubModules is given null;
	 * the list itself is returned, not a copy, so callers can add children in place.
	 */
	private List<BUPModule> subModules=new ArrayList<BUPModule>();
	public BUPModule(){}
	
	/**
	 * Sets every field but subModules, which keeps its empty initial list.
	 */
	public BUPModule(int moduleId, String moduleName, String moduleKey,
			String parentKey, int moduleOrder, String moduleForward, int moduleVisibility) {
		super();
		this.moduleId = moduleId;
		this.moduleName = moduleName;
		this.moduleKey = moduleKey;
		this.parentKey = parentKey;
		this.moduleOrder = moduleOrder;
		this.moduleForward = moduleForward;
		this.moduleVisibility = moduleVisibility;
	}
	public int getModuleId() {
		return moduleId;
	}
	public void setModuleId(int moduleId) {
		this.moduleId = moduleId;
	}
	public String getModuleName() {
		return moduleName;
	}
	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}
	public String getModuleKey() {
		return moduleKey;
	}
	public void setModuleKey(String moduleKey) {
		this.moduleKey = moduleKey;
	}
	public String getParentKey() {
		return parentKey;
	}
	public void setParentKey(String parentKey) {
		this.parentKey = parentKey;
	}
	public int getModuleOrder() {
		return moduleOrder;
	}
	public void setModuleOrder(int moduleOrder) {
		this.moduleOrder = moduleOrder;
	}
	public String getModuleForward() {
		return moduleForward;
	}
	public void setModuleForward(String moduleForward) {
		this.moduleForward = moduleForward;
	}
	public int getModuleVisibility() {
		return moduleVisibility;
	}
	public void setModuleVisibility(int moduleVisibility) {
		this.moduleVisibility = moduleVisibility;
	}
	public List<BUPModule> getSubModules() {
		return subModules;
	}
	public void setSubModules(List<BUPModule> subModules) {
		this.subModules = subModules;
	}
}
