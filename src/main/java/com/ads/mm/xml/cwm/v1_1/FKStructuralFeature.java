/*
 * Records one structural-feature reference inside a foreign key of an XMI catalog: Commons
 * Digester creates it at the foreign key's feature path, copies the xmi.idref attribute into
 * idref, and passes it to addStructuralFeature on the object below it on the stack.
 */
package com.ads.mm.xml.cwm.v1_1;

import org.apache.commons.digester.Digester;

public class FKStructuralFeature
{
	/**
	 * Holds the xmi.idref text as read; it is not resolved to an object here.
	 */
	private String idref;
	
	public static void populateDigester(Digester digester)
	{
		digester.addObjectCreate("XMI/XMI.content/CWMRDB:Catalog/CWM:Namespace.ownedElement/CWMRDB:Schema/CWM:Namespace.ownedElement/CWMRDB:Table/CWM:Namespace.ownedElement/CWMRDB:ForeignKey/CWM:KeyRelationship.feature/CWM:StructuralFeature", FKStructuralFeature.class);
		digester.addSetProperties("XMI/XMI.content/CWMRDB:Catalog/CWM:Namespace.ownedElement/CWMRDB:Schema/CWM:Namespace.ownedElement/CWMRDB:Table/CWM:Namespace.ownedElement/CWMRDB:ForeignKey/CWM:KeyRelationship.feature/CWM:StructuralFeature");
		digester.addSetProperties("XMI/XMI.content/CWMRDB:Catalog/CWM:Namespace.ownedElement/CWMRDB:Schema/CWM:Namespace.ownedElement/CWMRDB:Table/CWM:Namespace.ownedElement/CWMRDB:ForeignKey/CWM:KeyRelationship.feature/CWM:StructuralFeature", "xmi.idref", "idref");
		digester.addSetNext("XMI/XMI.content/CWMRDB:Catalog/CWM:Namespace.ownedElement/CWMRDB:Schema/CWM:Namespace.ownedElement/CWMRDB:Table/CWM:Namespace.ownedElement/CWMRDB:ForeignKey/CWM:KeyRelationship.feature/CWM:StructuralFeature", "addStructuralFeature");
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
