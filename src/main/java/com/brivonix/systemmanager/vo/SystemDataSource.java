/*
 * Serializable holder for the connection coordinates of a system's database: host, port, database
 * name, schema and intended user. Unlike most value classes beside it, every field starts as null,
 * so callers must check before use.
 */
package com.brivonix.systemmanager.vo;

import java.io.Serializable;

/**
 * VO Represents System Data Source VO
 */

public class SystemDataSource implements Serializable {
	private String systemIP=null;
	/**
	 * The port is kept as a String, so any numeric parsing or range check has to happen where it
	 * is used.
	 */
	private String systemPort=null;
	private String databaseName=null;
	private String dbschema=null;
	private String intendedUser = null;
	public String getSystemIP() {
		return systemIP;
	}
	public void setSystemIP(String systemIP) {
		this.systemIP = systemIP;
	}
	public String getSystemPort() {
		return systemPort;
	}
	public void setSystemPort(String systemPort) {
		this.systemPort = systemPort;
	}
	public String getDatabaseName() {
		return databaseName;
	}
	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}
	public String getDbschema() {
		return dbschema;
	}
	public void setDbschema(String dbschema) {
		this.dbschema = dbschema;
	}
	public String getIntendedUser() {
		return intendedUser;
	}
	public void setIntendedUser(String intendedUser) {
		this.intendedUser = intendedUser;
	}

}
