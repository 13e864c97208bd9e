/*
 * Models one catalog read from an XMI document by Commons Digester, whose rules create the
 * Catalog, copy the element's attributes into its fields, pass it to the enclosing object through
 * setCatalog, and gather nested schemas through addSchema.
 */
package com.ads.mm.xml.cwm.v1_1;

import java.util.ArrayList;

import org.apache.commons.digester.Digester;

public class Catalog
{
	private String id;
	private String name;
	private String visibility;
	private ArrayList<Schema> schemas = new ArrayList<Schema>();
	
	public static void populateDigester(Digester digester)
	{
		digester.addObjectCreate("XMI/XMI.content/CWMRDB:Catalog", Catalog.class);
		digester.addSetProperties("XMI/XMI.content/CWMRDB:Catalog");
		// The plain rule above copies attributes whose names match properties; xmi.id matches
		// none, so it is mapped onto id here.
		digester.addSetProperties("XMI/XMI.content/CWMRDB:Catalog", "xmi.id", "id");
		digester.addSetProperties("XMI/XMI.content/CWMRDB:Catalog", "name", "name");
		digester.addSetProperties("XMI/XMI.content/CWMRDB:Catalog", "visibility", "visibility");
		digester.addSetNext("XMI/XMI.content/CWMRDB:Catalog", "setCatalog");

		Schema.populateDigester(digester);
	}
	
	public void addSchema(Schema schema)
	{
		schemas.add(schema);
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
	public String getVisibility()
	{
		return visibility;
	}
	public void setVisibility(String visibility)
	{
		this.visibility = visibility;
	}
	public ArrayList<Schema> getSchemas()
	{
		return schemas;
	}
}
