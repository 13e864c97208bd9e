/*
 * Holds one table read from a schema in a CWM XMI document, with its columns, primary keys,
 * foreign keys and descriptions. populateDigester registers rules that create the table at its
 * exact path, copy its attributes, and pass it to the enclosing Schema through addTable. It then
 * registers the rules for the four child kinds, which append to the four lists through the add
 * methods, in document order, while the table sits on the Digester stack.
 */
package com.ads.mm.xml.cwm.v1_1;

import java.util.ArrayList;

import org.apache.commons.digester.Digester;

public class Table {
	
	private String id;
	private String name;
	private String visibility;
	private String namespace;
	private boolean system;
	private boolean temporary;
	
	private ArrayList<Column> columns;
	private ArrayList<PrimaryKey> primaryKeys;
	private ArrayList<ForeignKey> foreignKeys;
	private ArrayList<Description> descriptions;
	
	/**
	 * All four lists are created here, so the add methods and getters never meet null; a table
	 * with no children returns empty lists.
	 */
	public Table() {
		columns = new ArrayList<Column>();
		primaryKeys = new ArrayList<PrimaryKey>();
		foreignKeys = new ArrayList<ForeignKey>();
		descriptions = new ArrayList<Description>();
	}
		
	public static void populateDigester(Digester digester) {
		String path = "XMI/XMI.content" +
				"/CWMRDB:Catalog" +
				"/CWM:Namespace.ownedElement" +
				"/CWMRDB:Schema" +
				"/CWM:Namespace.ownedElement" +
				"/CWMRDB:Table";
		
		digester.addObjectCreate(path, Table.class);
		digester.addSetProperties(path);
		digester.addSetProperties(path, "xmi.id", "id");
		digester.addSetProperties(path, "name", "name");
		digester.addSetProperties(path, "visibility", "visibility");
		digester.addSetProperties(path, "namespace", "namespace");
		// The isSystem and isTemporary attributes are mapped onto the system and temporary
		// properties, with Digester converting the text to boolean. For example, isSystem="true"
		// calls setSystem(true), while an absent attribute leaves the field false.
		digester.addSetProperties(path, "isSystem", "system");
		digester.addSetProperties(path, "isTemporary", "temporary");
		digester.addSetNext(path, "addTable");

		Column.populateDigester(digester);
		PrimaryKey.populateDigester(digester);
		ForeignKey.populateDigester(digester);
		Description.populateDigester(digester);
	}
	
	public void addColumn(Column item) {
		columns.add(item);
	}
	
	public void addPrimaryKey(PrimaryKey item) {
		primaryKeys.add(item);
	}

	public void addForeignKey(ForeignKey item) {
		foreignKeys.add(item);
	}

	public void addDescription(Description item) {
		descriptions.add(item);
	}

	public ArrayList<Column> getColumns() {
		return columns;
	}

	public ArrayList<PrimaryKey> getPrimaryKeys() {
		return primaryKeys;
	}

	public ArrayList<ForeignKey> getForeignKeys() {
		return foreignKeys;
	}

	public ArrayList<Description> getDescriptions() {
		return descriptions;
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
	
	public boolean isSystem() {
		return system;
	}
	
	public void setSystem(boolean argSystem) {
		system = argSystem;
	}
	
	public boolean isTemporary() {
		return temporary;
	}
	
	public void setTemporary(boolean argTemporary) {
		temporary = argTemporary;
	}
}
