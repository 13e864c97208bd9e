/*
 * Describes one landing module by key, display name, forward name, numeric position and enabled
 * flag, and orders modules by that position alone. An instance works both as Comparable and as its
 * own Comparator, because compare just delegates to compareTo, so a list of modules sorts the same
 * way through either route.
 */
package com.brivonix.resourcemanager.vo;

import java.util.Comparator;

/**
 * This vo Class holds information about landing modules 
 *
 */
public class LandingModule implements Comparable<LandingModule>, Comparator<LandingModule> {
			
	private int moduleId;
	private String moduleKey;
	private String moduleName;
	private int moduleOrder;
	private String moduleForwardName;
	/**
	 * Starts false when the no-argument constructor is used; the five-argument constructor
	 * overwrites it with the value it is given.
	 */
	private boolean enabled =false;
	
	public LandingModule(){}
	
	/**
	 * Leaves moduleId at its default of 0, so a caller that needs an id must call setModuleId
	 * afterwards.
	 */
	public LandingModule(String  moduleKey, String moduleName, int moduleOrder, String moduleForwardName, boolean enabled){
		this.moduleKey=moduleKey;
		this.moduleName=moduleName;
		this.moduleOrder = moduleOrder;
		this.moduleForwardName = moduleForwardName;
		this.enabled = enabled;
	}
	
	public int getModuleId() {
		return moduleId;
	}
	public void setModuleId(int moduleId) {
		this.moduleId = moduleId;
	}
	public String getModuleKey() {
		return moduleKey;
	}
	public void setModuleKey(String moduleKey) {
		this.moduleKey = moduleKey;
	}
	public String getModuleName() {
		return moduleName;
	}
	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}
	public int getModuleOrder() {
		return moduleOrder;
	}
	public void setModuleOrder(int moduleOrder) {
		this.moduleOrder = moduleOrder;
	}
	public String getModuleForwardName() {
		return moduleForwardName;
	}
	public void setModuleForwardName(String moduleForwardName) {
		this.moduleForwardName = moduleForwardName;
	}

	// Orders by module order; a null module sorts first and equal orders compare as 0
	@Override
	public int compareTo(LandingModule other) {
		if (other != null) {
			if (this.moduleOrder > other.getModuleOrder()) {
				return 1;
			} else if (this.moduleOrder < other.getModuleOrder()) {
				return -1;
			} else
				return 0;
		} else
			return 1;
	}

	/**
	 * Calls compareTo on o1, so o1 must not be null, while a null o2 gives 1; for orders 3 and 1
	 * the result is 1, and for orders 2 and 2 it is 0.
	 */
	@Override
	public int compare(LandingModule o1, LandingModule o2) {
		return o1.compareTo(o2);

	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
