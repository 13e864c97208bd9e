/*
 * Models a description element attached to a table in an XMI catalog, built by Commons Digester.
 * The rules fire only at the description path inside a table's owned elements; there a Description
 * is pushed, each listed attribute is copied into a field of the same name, and xmi.id is mapped
 * onto id. When the element closes, the Description is handed to addDescription on the object
 * below it on the stack.
 */
package com.ads.mm.xml.cwm.v1_1;

import org.apache.commons.digester.Digester;

public class Description
{
	private String id;
	private String visibility;
	private String language;
	private String type;
	/**
	 * The body text comes from an attribute named body, not from the element's character content,
	 * so a description written as element text leaves this null.
	 */
	private String body;
	/**
	 * namespace and modelElement keep the attribute text as given; nothing here resolves it to
	 * another object.
	 */
	private String namespace;
	private String modelElement;
	
	public static void populateDigester(Digester digester)
	{
		digester.addObjectCreate("XMI/XMI.content/CWMRDB:Catalog/CWM:Namespace.ownedElement/CWMRDB:Schema/CWM:Namespace.ownedElement/CWMRDB:Table/CWM:Namespace.ownedElement/CWM:Description", Description.class);
		digester.addSetProperties("XMI/XMI.content/CWMRDB:Catalog/CWM:Namespace.ownedElement/CWMRDB:Schema/CWM:Namespace.ownedElement/CWMRDB:Table/CWM:Namespace.ownedElement/CWM:Description");
		// xmi.id cannot be matched to a property by name, so it needs this explicit mapping.
		digester.addSetProperties("XMI/XMI.content/CWMRDB:Catalog/CWM:Namespace.ownedElement/CWMRDB:Schema/CWM:Namespace.ownedElement/CWMRDB:Table/CWM:Namespace.ownedElement/CWM:Description", "xmi.id", "id");
		digester.addSetProperties("XMI/XMI.content/CWMRDB:Catalog/CWM:Namespace.ownedElement/CWMRDB:Schema/CWM:Namespace.ownedElement/CWMRDB:Table/CWM:Namespace.ownedElement/CWM:Description", "visibility", "visibility");
		digester.addSetProperties("XMI/XMI.content/CWMRDB:Catalog/CWM:Namespace.ownedElement/CWMRDB:Schema/CWM:Namespace.ownedElement/CWMRDB:Table/CWM:Namespace.ownedElement/CWM:Description", "language", "language");
		digester.addSetProperties("XMI/XMI.content/CWMRDB:Catalog/CWM:Namespace.ownedElement/CWMRDB:Schema/CWM:Namespace.ownedElement/CWMRDB:Table/CWM:Namespace.ownedElement/CWM:Description", "type", "type");
		digester.addSetProperties("XMI/XMI.content/CWMRDB:Catalog/CWM:Namespace.ownedElement/CWMRDB:Schema/CWM:Namespace.ownedElement/CWMRDB:Table/CWM:Namespace.ownedElement/CWM:Description", "body", "body");
		digester.addSetProperties("XMI/XMI.content/CWMRDB:Catalog/CWM:Namespace.ownedElement/CWMRDB:Schema/CWM:Namespace.ownedElement/CWMRDB:Table/CWM:Namespace.ownedElement/CWM:Description", "namespace", "namespace");
		digester.addSetProperties("XMI/XMI.content/CWMRDB:Catalog/CWM:Namespace.ownedElement/CWMRDB:Schema/CWM:Namespace.ownedElement/CWMRDB:Table/CWM:Namespace.ownedElement/CWM:Description", "modelElement", "modelElement");
		// The parent object on the stack must provide an addDescription method taking a
		// Description.
		digester.addSetNext("XMI/XMI.content/CWMRDB:Catalog/CWM:Namespace.ownedElement/CWMRDB:Schema/CWM:Namespace.ownedElement/CWMRDB:Table/CWM:Namespace.ownedElement/CWM:Description", "addDescription");
	}
	
	public String getId()
	{
		return id;
	}
	public void setId(String id)
	{
		this.id = id;
	}
	public String getVisibility()
	{
		return visibility;
	}
	public void setVisibility(String visibility)
	{
		this.visibility = visibility;
	}
	public String getLanguage()
	{
		return language;
	}
	public void setLanguage(String language)
	{
		this.language = language;
	}
	public String getType()
	{
		return type;
	}
	public void setType(String type)
	{
		this.type = type;
	}
	public String getBody()
	{
		return body;
	}
	public void setBody(String body)
	{
		this.body = body;
	}
	public String getNamespace()
	{
		return namespace;
	}
	public void setNamespace(String namespace)
	{
		this.namespace = namespace;
	}
	public String getModelElement()
	{
		return modelElement;
	}
	public void setModelElement(String modelElement)
	{
		this.modelElement = modelElement;
	}	
}
