/*
 * Models one column of a table in an XMI catalog, filled in by Commons Digester. populateDigester
 * ties every rule to a single absolute element path, from the catalog through schema and table
 * down to the column, so a column element found at any other path produces no Column. When the
 * element opens, a Column is pushed and its attributes are copied into the fields; when it closes,
 * the Column is passed to addColumn on the object beneath it on the digester stack.
 */
package com.ads.mm.xml.cwm.v1_1;

import org.apache.commons.digester.Digester;

public class Column
{
	private String id;
	private String name;
	/**
	 * Nullability is kept as the attribute's raw text, not as a boolean.
	 */
	private String isNullable;
	private String visibility;
	private String type;
	private String owner;
	/**
	 * The numeric fields are filled by converting attribute text to int; an element without the
	 * attribute leaves the field at 0, so 0 cannot be told apart from an absent value.
	 */
	private int precision;
	private int scale;
	private int length;
	
	public static void populateDigester(Digester digester)
	{
		digester.addObjectCreate("XMI/XMI.content/CWMRDB:Catalog/CWM:Namespace.ownedElement/CWMRDB:Schema/CWM:Namespace.ownedElement/CWMRDB:Table/CWM:Classifier.feature/CWMRDB:Column", Column.class);
		digester.addSetProperties("XMI/XMI.content/CWMRDB:Catalog/CWM:Namespace.ownedElement/CWMRDB:Schema/CWM:Namespace.ownedElement/CWMRDB:Table/CWM:Classifier.feature/CWMRDB:Column");
		// Needed because xmi.id matches no property name; the other attributes are matched by name
		// by the plain rule above.
		digester.addSetProperties("XMI/XMI.content/CWMRDB:Catalog/CWM:Namespace.ownedElement/CWMRDB:Schema/CWM:Namespace.ownedElement/CWMRDB:Table/CWM:Classifier.feature/CWMRDB:Column", "xmi.id", "id");
		digester.addSetProperties("XMI/XMI.content/CWMRDB:Catalog/CWM:Namespace.ownedElement/CWMRDB:Schema/CWM:Namespace.ownedElement/CWMRDB:Table/CWM:Classifier.feature/CWMRDB:Column", "name", "name");
		digester.addSetProperties("XMI/XMI.content/CWMRDB:Catalog/CWM:Namespace.ownedElement/CWMRDB:Schema/CWM:Namespace.ownedElement/CWMRDB:Table/CWM:Classifier.feature/CWMRDB:Column", "visibility", "visibility");
		digester.addSetProperties("XMI/XMI.content/CWMRDB:Catalog/CWM:Namespace.ownedElement/CWMRDB:Schema/CWM:Namespace.ownedElement/CWMRDB:Table/CWM:Classifier.feature/CWMRDB:Column", "isNullable", "isNullable");
		digester.addSetProperties("XMI/XMI.content/CWMRDB:Catalog/CWM:Namespace.ownedElement/CWMRDB:Schema/CWM:Namespace.ownedElement/CWMRDB:Table/CWM:Classifier.feature/CWMRDB:Column", "type", "type");
		digester.addSetProperties("XMI/XMI.content/CWMRDB:Catalog/CWM:Namespace.ownedElement/CWMRDB:Schema/CWM:Namespace.ownedElement/CWMRDB:Table/CWM:Classifier.feature/CWMRDB:Column", "owner", "owner");
		digester.addSetProperties("XMI/XMI.content/CWMRDB:Catalog/CWM:Namespace.ownedElement/CWMRDB:Schema/CWM:Namespace.ownedElement/CWMRDB:Table/CWM:Classifier.feature/CWMRDB:Column", "precision", "precision");
		digester.addSetProperties("XMI/XMI.content/CWMRDB:Catalog/CWM:Namespace.ownedElement/CWMRDB:Schema/CWM:Namespace.ownedElement/CWMRDB:Table/CWM:Classifier.feature/CWMRDB:Column", "scale", "scale");
		digester.addSetProperties("XMI/XMI.content/CWMRDB:Catalog/CWM:Namespace.ownedElement/CWMRDB:Schema/CWM:Namespace.ownedElement/CWMRDB:Table/CWM:Classifier.feature/CWMRDB:Column", "length", "length");
		// Runs at the end of the element, before the Column is popped, so the parent object must
		// expose an addColumn method taking a Column.
		digester.addSetNext("XMI/XMI.content/CWMRDB:Catalog/CWM:Namespace.ownedElement/CWMRDB:Schema/CWM:Namespace.ownedElement/CWMRDB:Table/CWM:Classifier.feature/CWMRDB:Column", "addColumn");
	}

	public String getId()
	{
		return id;
	}
	public void setId(String id)
	{
		this.id = id;
	}
	public String getName()
	{
		return name;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public String getIsNullable()
	{
		return isNullable;
	}
	public void setIsNullable(String isNullable)
	{
		this.isNullable = isNullable;
	}
	public String getVisibility()
	{
		return visibility;
	}
	public void setVisibility(String visibility)
	{
		this.visibility = visibility;
	}
	public String getType()
	{
		return type;
	}
	public void setType(String type)
	{
		this.type = type;
	}
	public String getOwner()
	{
		return owner;
	}
	public void setOwner(String owner)
	{
		this.owner = owner;
	}
	public int getPrecision()
	{
		return precision;
	}
	public void setPrecision(int precision)
	{
		this.precision = precision;
	}
	public int getScale()
	{
		return scale;
	}
	public void setScale(int scale)
	{
		this.scale = scale;
	}
	public int getLength()
	{
		return length;
	}
	public void setLength(int length)
	{
		this.length = length;
	}
}
