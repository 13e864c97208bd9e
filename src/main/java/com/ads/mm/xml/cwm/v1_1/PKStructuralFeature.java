/*
 * Records one structural-feature reference under a primary key's feature list in an XMI catalog;
 * Commons Digester creates it there, copies xmi.idref into idref, and passes it to
 * addStructuralFeature on the object below it on the stack.
 */
package com.ads.mm.xml.cwm.v1_1;

import org.apache.commons.digester.Digester;

public class PKStructuralFeature
{
	private String idref;
	
	public static void populateDigester(Digester digester)
	{
		// This path differs from FKStructuralFeature's only in the primary key branch, which keeps
		// primary key and foreign key references in separate classes.
		digester.addObjectCreate("XMI/XMI.content/CWMRDB:Catalog/CWM:Namespace.ownedElement/CWMRDB:Schema/CWM:Namespace.ownedElement/CWMRDB:Table/CWM:Namespace.ownedElement/CWMRDB:PrimaryKey/CWM:UniqueKey.feature/CWM:StructuralFeature", PKStructuralFeature.class);
		digester.addSetProperties("XMI/XMI.content/CWMRDB:Catalog/CWM:Namespace.ownedElement/CWMRDB:Schema/CWM:Namespace.ownedElement/CWMRDB:Table/CWM:Namespace.ownedElement/CWMRDB:PrimaryKey/CWM:UniqueKey.feature/CWM:StructuralFeature");
		digester.addSetProperties("XMI/XMI.content/CWMRDB:Catalog/CWM:Namespace.ownedElement/CWMRDB:Schema/CWM:Namespace.ownedElement/CWMRDB:Table/CWM:Namespace.ownedElement/CWMRDB:PrimaryKey/CWM:UniqueKey.feature/CWM:StructuralFeature", "xmi.idref", "idref");
		digester.addSetNext("XMI/XMI.content/CWMRDB:Catalog/CWM:Namespace.ownedElement/CWMRDB:Schema/CWM:Namespace.ownedElement/CWMRDB:Table/CWM:Namespace.ownedElement/CWMRDB:PrimaryKey/CWM:UniqueKey.feature/CWM:StructuralFeature", "addStructuralFeature");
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
