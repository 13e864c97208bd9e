/*
 * Records one key relationship reference listed under a primary key in an XMI catalog; Commons
 * Digester creates it at that single path, copies the xmi.idref attribute into idref, and passes
 * it to addKeyRelationship on the object below it on the stack.
 */
package com.ads.mm.xml.cwm.v1_1;

import org.apache.commons.digester.Digester;

public class KeyRelationship
{
	/**
	 * Kept as the attribute text only; nothing here resolves it to the element it names.
	 */
	private String idref;
	
	public static void populateDigester(Digester digester)
	{
		digester.addObjectCreate("XMI/XMI.content/CWMRDB:Catalog/CWM:Namespace.ownedElement/CWMRDB:Schema/CWM:Namespace.ownedElement/CWMRDB:Table/CWM:Namespace.ownedElement/CWMRDB:PrimaryKey/CWM:UniqueKey.keyRelationship/CWM:KeyRelationship", KeyRelationship.class);
		digester.addSetProperties("XMI/XMI.content/CWMRDB:Catalog/CWM:Namespace.ownedElement/CWMRDB:Schema/CWM:Namespace.ownedElement/CWMRDB:Table/CWM:Namespace.ownedElement/CWMRDB:PrimaryKey/CWM:UniqueKey.keyRelationship/CWM:KeyRelationship");
		digester.addSetProperties("XMI/XMI.content/CWMRDB:Catalog/CWM:Namespace.ownedElement/CWMRDB:Schema/CWM:Namespace.ownedElement/CWMRDB:Table/CWM:Namespace.ownedElement/CWMRDB:PrimaryKey/CWM:UniqueKey.keyRelationship/CWM:KeyRelationship", "xmi.idref", "idref");
		digester.addSetNext("XMI/XMI.content/CWMRDB:Catalog/CWM:Namespace.ownedElement/CWMRDB:Schema/CWM:Namespace.ownedElement/CWMRDB:Table/CWM:Namespace.ownedElement/CWMRDB:PrimaryKey/CWM:UniqueKey.keyRelationship/CWM:KeyRelationship", "addKeyRelationship");
	}	
	
	public String getIdref()
	{
		return idref;
	}
	public void setIdref(String idref)
	{
		this.idref = idref;
	}
}
