/*
 * Holds one schema found under a catalog in a CWM XMI document, together with its tables.
 * populateDigester registers rules that create the schema at that path, copy its attributes, and
 * pass it through addSchema to the object beneath it on the Digester stack. It then registers the
 * Table rules, whose set-next step calls addTable on this schema while the schema sits just
 * beneath each table on the stack.
 */
package com.ads.mm.xml.cwm.v1_1;

import java.util.ArrayList;

import org.apache.commons.digester.Digester;

public class Schema {

	private String id;
	private String name;
	private String visibility;
	private String namespace;
	
	private ArrayList<Table> tables;
	
	public Schema() { 
		tables = new ArrayList<Table>();
	}
	
	public static void populateDigester(Digester digester) {
		String path = "XMI/XMI.content" +
				"/CWMRDB:Catalog" +
				"/CWM:Namespace.ownedElement" +
				"/CWMRDB:Schema";
		
		digester.addObjectCreate(path, Schema.class);
		digester.addSetProperties(path);
		digester.addSetProperties(path, "xmi.id", "id");
		digester.addSetProperties(path, "name", "name");
		digester.addSetProperties(path, "visibility", "visibility");
		digester.addSetProperties(path, "namespace", "namespace");
		digester.addSetNext(path, "addSchema");

		Table.populateDigester(digester);
	}
	
	public void addTable(Table table) {
		tables.add(table);
	}
	
	/**
	 * Returns the list itself, not a copy, so a caller's changes alter this schema.
	 */
	public ArrayList<Table> getTables() {
		return tables;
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

	public String getNamespace() {
		return namespace;
	}

	public void setNamespace(String argNamespace) {
		namespace = argNamespace;
	}

}
