/*
 * Models a named, typed node in a tree of components. Each node holds child components grouped
 * first by Type and then by numeric id, plus a keyed property list, lifecycle script strings and
 * scheduled jobs. Children are added with addComponent, which overwrites an existing entry with
 * the same type and id, or with addExtraComponent, which keeps the existing one. They are read
 * back through getComponents and getComponent. The Type enum maps each kind to a short code, which
 * toString returns and getType parses.
 */
package com.brivonix.cat.dao;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
import com.ads.common.vo.ScheduledJobsVo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import unnamed.CFXTab;

public class CFXComponent {
	private int id;
	private int oldId;
	private String name;
	private CFXTab parentTab;
	private String description;
	private Type componentType;
	private AuditHistory auditHistory;

	private String runOnStartUp;
	private String runOnShutDown;
	private String installScript;
	private String uninstallScript;

	private final KeyValue properties = new KeyValue("properties");
	/**
	 * A TreeMap keyed by an enum orders types by declaration order, so getComponents() lists
	 * UNDEFINED children before WORKFLOW ones and so on; within one type the inner HashMap gives
	 * no order.
	 */
	private final Map<Type, Map<Integer, CFXComponent>> componentsByType = new TreeMap<Type, Map<Integer, CFXComponent>>();
	private Collection<ScheduledJobsVo> scheduleJobs= new ArrayList<ScheduledJobsVo>();
	
	public CFXComponent(String name, Type componentType) {
		this.name = name;
		this.componentType = componentType;
	}

	public Type getComponentType() {
		return componentType;
	}

	public void setComponentType(Type componentType) {
		this.componentType = componentType;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public CFXTab getParentTab() {
		return parentTab;
	}

	public void setParentTab(CFXTab parentTab) {
		this.parentTab = parentTab;
	}

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	public enum Type {
		UNDEFINED("U"), WORKFLOW("W"), CAT("C"), DIALOG("D"), SCRIPT("S"), TAB("T"), WORKFLOW_CONNECTION("F"), WORKFLOWCOMPONENT(
				"WC"), SOURCE("S"), TARGET("T");

		private final String _char;

		private Type(String s) {
			_char = s;
		}

		/**
		 * Returns the short code, not the constant name, so Type.valueOf(t.toString()) does not
		 * round-trip; use getType for codes.
		 */
		@Override
		public final String toString() {
			return _char;
		}

		/**
		 * Matches the code case-insensitively against the values in declaration order and returns
		 * the first hit. So "s" gives SCRIPT and "t" gives TAB, never SOURCE or TARGET, which
		 * share those codes. Any unmatched code, including null, falls back to CAT rather than
		 * UNDEFINED.
		 */
		public static Type getType(String typeChar) {
			for (Type t : Type.values()) {
				if (t.toString().equalsIgnoreCase(typeChar)) {
					return t;
				}
			}
			return Type.CAT;
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void addProperty(String pName, String pValue) {
		properties.addKeyValue(new KeyValue(pName, pValue));
	}

	/**
	 * Returns "" when no property of that name is found.
	 */
	public String getProperty(String propName) {
		KeyValue kv = properties.getKeyValue(propName);
		if (kv != null) {
			return kv.getValue();
		}
		return "";
	}

	public String getRunOnStartUp() {
		return runOnStartUp;
	}

	public void setRunOnStartUp(String runOnStartUp) {
		this.runOnStartUp = runOnStartUp;
	}

	public String getRunOnShutDown() {
		return runOnShutDown;
	}

	public void setRunOnShutDown(String runOnShutDown) {
		this.runOnShutDown = runOnShutDown;
	}

	public String getInstallScript() {
		return installScript;
	}

	public void setInstallScript(String installScript) {
		this.installScript = installScript;
	}

	public String getUninstallScript() {
		return uninstallScript;
	}

	public void setUninstallScript(String uninstallScript) {
		this.uninstallScript = uninstallScript;
	}

	public int getOldId() {
		return oldId;
	}

	public void setOldId(int oldId) {
		this.oldId = oldId;
	}

	/**
	 * Builds a new list on each call, so editing the result does not change the children stored
	 * here.
	 */
	public Collection<CFXComponent> getComponents() {
		Collection<CFXComponent> componentCollection = new ArrayList<CFXComponent>();
		for (Type t : componentsByType.keySet()) {
			componentCollection.addAll(componentsByType.get(t).values());
		}
		return componentCollection;
	}

	public Collection<CFXComponent> getComponents(Type type) {
		Collection<CFXComponent> componentCollection = new ArrayList<CFXComponent>();
		Map<Integer, CFXComponent> componentsMap = componentsByType.get(type);
		if (componentsMap != null) {
			for (Map.Entry<Integer, CFXComponent> entry : componentsMap
					.entrySet()) {
				componentCollection.add(entry.getValue());
			}
		}
		return componentCollection;
	}

	public CFXComponent getComponent(Type type, int componentId) {
		Map<Integer, CFXComponent> componentsMap = componentsByType.get(type);
		if (componentsMap != null) {
			return componentsMap.get(componentId);
		}
		return null;
	}

	/**
	 * The child is filed under its current type and id, so set the id before adding. Children all
	 * left at the default id 0 overwrite one another, and changing the id afterwards leaves the
	 * old key in place.
	 */
	public void addComponent(CFXComponent component) {
		if (component != null) {
			Map<Integer, CFXComponent> componentsMap = componentsByType
					.get(component.getComponentType());
			if (componentsMap == null) {
				componentsMap = new HashMap<Integer, CFXComponent>();
				componentsByType.put(component.getComponentType(),
						componentsMap);
			}
			componentsMap.put(component.getId(), component);
		}
	}
	/**
	 * Files the child the same way as addComponent, but an existing child with the same type and
	 * id is kept and the new one dropped.
	 */
	public void addExtraComponent(CFXComponent component)
	{
		if (component != null) 
		{
			Map<Integer, CFXComponent> componentsMap = componentsByType
					.get(component.getComponentType());
			if (componentsMap == null) {
				componentsMap = new HashMap<Integer, CFXComponent>();
				componentsMap.put(component.getId(), component);
				componentsByType.put(component.getComponentType(),
						componentsMap);
			}
			else
			{
				CFXComponent availComponent=componentsMap.get(component.getId());
				if(availComponent==null)
				{
					componentsMap.put(component.getId(), component);
				}
			}
		}
	}
	
	

	/**
	 * Looks up by the component's current type and id, so it removes only an entry whose key still
	 * matches. Unlike the add methods it has no null check, so a null argument throws
	 * NullPointerException.
	 */
	public void removeComponent(CFXComponent component) {
		Map<Integer, CFXComponent> componentsMap = componentsByType.get(component.getComponentType());
		if (componentsMap != null) {
			componentsMap.remove(component.getId());
		}
	}
	

	/**
	 * Returns the live collection, so changes made by callers are seen by this component.
	 */
	public Collection<ScheduledJobsVo> getScheduleJobs() {
		return scheduleJobs;
	}

	public void setScheduleJobs(Collection<ScheduledJobsVo> scheduleJobs) {
		this.scheduleJobs = scheduleJobs;
	}

	public static void main(String args[]) {
		System.out.println("Bismillah");
		System.out.println(Type.valueOf("CAT").toString());
		System.out.println(Type.getType("C").toString());

	}
}
