/*
 * Holds one SQL simple type declared directly under XMI.content in a CWM XMI document.
 * populateDigester registers rules that create it at that path, copy its attributes into the
 * fields, and pass it through addSQLSimpleType to the object built for the enclosing element.
 */
package com.ads.mm.xml.cwm.v1_1;

import org.apache.commons.digester.Digester;

public class SQLSimpleType {

	private String id;
	private String name;
	private String visibility;
	/**
	 * The three int fields stay 0 when their attributes are missing, so a stored 0 cannot be told
	 * apart from an absent value.
	 */
	private int typeNumber;
	private int characterMaximumLength;
	private int characterOctetLength;
	

	/**
	 * Digester's object-create rule instantiates the class through this public no-argument
	 * constructor.
	 */
	public SQLSimpleType() { 
	}
	
	public static void populateDigester(Digester digester) {
		String path = "XMI/XMI.content" +
				"/CWMRDB:SQLSimpleType";
		
		digester.addObjectCreate(path, SQLSimpleType.class);
		digester.addSetProperties(path);
		// xmi.id is not itself a property name, so it is mapped onto id here.
		digester.addSetProperties(path, "xmi.id", "id");
		digester.addSetProperties(path, "name", "name");
		digester.addSetProperties(path, "visibility", "visibility");
		digester.addSetProperties(path, "characterMaximumLength", "characterMaximumLength");
		digester.addSetProperties(path, "characterOctetLength", "characterOctetLength");
		digester.addSetProperties(path, "typeNumber", "typeNumber");
		digester.addSetNext(path, "addSQLSimpleType");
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

	public int getTypeNumber() {
		return typeNumber;
	}

	public void setTypeNumber(int argTypeNumber) {
		typeNumber = argTypeNumber;
	}

	public int getCharacterMaximumLength() {
		return characterMaximumLength;
	}

	public void setCharacterMaximumLength(int argCharacterMaximumLength) {
		characterMaximumLength = argCharacterMaximumLength;
	}

	public int getCharacterOctetLength() {
		return characterOctetLength;
	}

	public void setCharacterOctetLength(int argCharacterOctetLength) {
		characterOctetLength = argCharacterOctetLength;
	}

}
