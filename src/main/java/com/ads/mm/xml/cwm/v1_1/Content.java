/*
 * Models the content section of an XMI document: Commons Digester creates one Content at the
 * content element and passes it to the object below it through setContent, and the catalog rules
 * registered here hand their Catalog to setCatalog.
 */
package com.ads.mm.xml.cwm.v1_1;

import java.util.ArrayList;

import org.apache.commons.digester.Digester;

public class Content
{
	/**
	 * Holds only the last catalog passed in; a second catalog element would replace the first.
	 */
	private Catalog catalog;
	private ArrayList<SQLDistinctType> sqlDistinctTypes = new ArrayList<SQLDistinctType>();
	private ArrayList<SQLSimpleType> sqlSimpleTypes = new ArrayList<SQLSimpleType>();
	
	public static void populateDigester(Digester digester)
	{
		digester.addObjectCreate("XMI/XMI.content", Content.class);
		digester.addSetNext("XMI/XMI.content", "setContent");
		Catalog.populateDigester(digester);
		SQLDistinctType.populateDigester(digester);
		SQLSimpleType.populateDigester(digester);
	}
	
	public void addSQLDistinctType(SQLDistinctType sqlDistinctType)
	{
		sqlDistinctTypes.add(sqlDistinctType);		
	}

	public void addSQLSimpleType(SQLSimpleType sqlSimpleType)
	{
		sqlSimpleTypes.add(sqlSimpleType);		
	}

	public ArrayList<SQLDistinctType> getSQLDistinctTypes()
	{
		return sqlDistinctTypes;
	}

	public ArrayList<SQLSimpleType> getSQLSimpleTypes()
	{
		return sqlSimpleTypes;
	}

	public Catalog getCatalog()
	{
		return catalog;
	}
	public void setCatalog(Catalog catalog)
	{
		this.catalog = catalog;
	}
}
