/*
 * Holds one SQL distinct type declared directly under XMI.content in a CWM XMI document.
 * populateDigester registers rules that create it at that path, copy the id, name, visibility,
 * sqlSimpleType and typeNumber attributes, and pass it through addSQLDistinctType to the object
 * built for the enclosing element.
 */
package com.ads.mm.xml.cwm.v1_1;

import org.apache.commons.digester.Digester;

public class SQLDistinctType {

	private String id;
	private String name;
	private String visibility;
	private String sqlSimpleType;
	/**
	 * Stays 0 when the typeNumber attribute is absent; otherwise Digester converts the attribute
	 * text to int before calling setTypeNumber.
	 */
	private int typeNumber;
	
	public SQLDistinctType() { 
	}
	
	public static void populateDigester(Digester digester) {
		String path = "XMI/XMI.content" +
				"/CWMRDB:SQLDistinctType";
		
		digester.addObjectCreate(path, SQLDistinctType.class);
		digester.addSetProperties(path);
		digester.addSetProperties(path, "xmi.id", "id");
		digester.addSetProperties(path, "name", "name");
		digester.addSetProperties(path, "visibility", "visibility");
		digester.addSetProperties(path, "sqlSimpleType", "sqlSimpleType");
		digester.addSetProperties(path, "typeNumber", "typeNumber");
		digester.addSetNext(path, "addSQLDistinctType");
	}

	//Setters and getters
	
	public String getId() {
		return id;
	}

	public void setId(String argId) {
		id = argId;
	}

	public String getName() {
		return name;
	}

	public void setName(String argName) {
		name = argName;
	}

	public String getVisibility() {
		return visibility;
	}

	public void setVisibility(String argVisibility) {
		visibility = argVisibility;
	}

	public String getSqlSimpleType() {
		return sqlSimpleType;
	}

	public void setSqlSimpleType(String argSqlSimpleType) {
		sqlSimpleType = argSqlSimpleType;
	}

	public int getTypeNumber() {
		return typeNumber;
	}

	public void setTypeNumber(int argTypeNumber) {
		typeNumber = argTypeNumber;
	}
}
