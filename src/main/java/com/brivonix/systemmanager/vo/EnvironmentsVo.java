/*
 * Holds a system id and name, an environment name and type, untyped lists named environment and
 * table, and an untyped metadata map. It offers plain accessors and is marked Serializable.
 */
package com.brivonix.systemmanager.vo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class EnvironmentsVo implements Serializable{

	/**
	 * These five fields have package access, so other classes in this package can read or replace
	 * them without the setters. Only metadata and envType are private.
	 */
	String systemId;
	String systemName;
	String environmentName;
	/**
	 * The raw List and Map types accept any element type. Readers must cast, and a wrong cast
	 * fails only at run time.
	 */
	List environment;
	List table;

	private Map metadata;
	private String envType;
	
	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getEnvironmentName() {
		return environmentName;
	}

	public void setEnvironmentName(String environmentName) {
		this.environmentName = environmentName;
	}

	public List getTable() {
		return table;
	}

	public void setTable(List table) {
		this.table = table;
	}

	public List getEnvironment() {
		return environment;
	}

	public void setEnvironment(List environment) {
		this.environment = environment;
	}
	
	public Map getMetadata() {
		return metadata;
	}

	public void setMetadata(Map metadata) {
		this.metadata = metadata;
	}

	public String getEnvType() {
		return envType;
	}

	public void setEnvType(String envType) {
		this.envType = envType;
	}

	
}
