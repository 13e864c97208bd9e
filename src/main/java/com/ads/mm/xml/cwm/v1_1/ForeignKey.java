/*
 * Models a foreign key of a table in an XMI catalog as built by Commons Digester. populateDigester
 * registers rules for the foreign key path that push a ForeignKey, copy its attributes into the
 * string fields, map xmi.id onto id, and at the element's end pass it to addForeignKey on the
 * object below it; it then registers the rules for the nested feature references. Nested feature
 * elements close before the foreign key does, so any added through addStructuralFeature are
 * already in the list when the ForeignKey is handed to its parent.
 */
package com.ads.mm.xml.cwm.v1_1;

import java.util.ArrayList;

import org.apache.commons.digester.Digester;

public class ForeignKey
{
	private String id;
	private String name;
	private String visibility;
	private String namespace;
	/**
	 * feature, uniqueKey and namespace hold attribute text as given; no lookup of the elements
	 * they name happens here.
	 */
	private String feature;
	private String uniqueKey;
	/**
	 * Referential rules are kept as raw attribute text; no value is checked or translated.
	 */
	private String deleteRule;
	private String updateRule;
	/**
	 * Starts empty so a foreign key with no nested feature elements still has a usable list.
	 */
	private ArrayList<FKStructuralFeature> structuralFeatures = new ArrayList<FKStructuralFeature>();
	
	public static void populateDigester(Digester digester)
	{
		digester.addObjectCreate("XMI/XMI.content/CWMRDB:Catalog/CWM:Namespace.ownedElement/CWMRDB:Schema/CWM:Namespace.ownedElement/CWMRDB:Table/CWM:Namespace.ownedElement/CWMRDB:ForeignKey", ForeignKey.class);
		digester.addSetProperties("XMI/XMI.content/CWMRDB:Catalog/CWM:Namespace.ownedElement/CWMRDB:Schema/CWM:Namespace.ownedElement/CWMRDB:Table/CWM:Namespace.ownedElement/CWMRDB:ForeignKey");
		digester.addSetProperties("XMI/XMI.content/CWMRDB:Catalog/CWM:Namespace.ownedElement/CWMRDB:Schema/CWM:Namespace.ownedElement/CWMRDB:Table/CWM:Namespace.ownedElement/CWMRDB:ForeignKey", "xmi.id", "id");
		digester.addSetProperties("XMI/XMI.content/CWMRDB:Catalog/CWM:Namespace.ownedElement/CWMRDB:Schema/CWM:Namespace.ownedElement/CWMRDB:Table/CWM:Namespace.ownedElement/CWMRDB:ForeignKey", "name", "name");
		digester.addSetProperties("XMI/XMI.content/CWMRDB:Catalog/CWM:Namespace.ownedElement/CWMRDB:Schema/CWM:Namespace.ownedElement/CWMRDB:Table/CWM:Namespace.ownedElement/CWMRDB:ForeignKey", "visibility", "visibility");
		digester.addSetProperties("XMI/XMI.content/CWMRDB:Catalog/CWM:Namespace.ownedElement/CWMRDB:Schema/CWM:Namespace.ownedElement/CWMRDB:Table/CWM:Namespace.ownedElement/CWMRDB:ForeignKey", "namespace", "namespace");
		digester.addSetProperties("XMI/XMI.content/CWMRDB:Catalog/CWM:Namespace.ownedElement/CWMRDB:Schema/CWM:Namespace.ownedElement/CWMRDB:Table/CWM:Namespace.ownedElement/CWMRDB:ForeignKey", "feature", "feature");
		digester.addSetProperties("XMI/XMI.content/CWMRDB:Catalog/CWM:Namespace.ownedElement/CWMRDB:Schema/CWM:Namespace.ownedElement/CWMRDB:Table/CWM:Namespace.ownedElement/CWMRDB:ForeignKey", "uniqueKey", "uniqueKey");
		digester.addSetProperties("XMI/XMI.content/CWMRDB:Catalog/CWM:Namespace.ownedElement/CWMRDB:Schema/CWM:Namespace.ownedElement/CWMRDB:Table/CWM:Namespace.ownedElement/CWMRDB:ForeignKey", "deleteRule", "deleteRule");
		digester.addSetProperties("XMI/XMI.content/CWMRDB:Catalog/CWM:Namespace.ownedElement/CWMRDB:Schema/CWM:Namespace.ownedElement/CWMRDB:Table/CWM:Namespace.ownedElement/CWMRDB:ForeignKey", "updateRule", "updateRule");
		digester.addSetNext("XMI/XMI.content/CWMRDB:Catalog/CWM:Namespace.ownedElement/CWMRDB:Schema/CWM:Namespace.ownedElement/CWMRDB:Table/CWM:Namespace.ownedElement/CWMRDB:ForeignKey", "addForeignKey");
		// Digester fires rules for different paths independently, so registering the child rules
		// after this element's own does not change parsing.
		FKStructuralFeature.populateDigester(digester);
	}

	/**
	 * Goes through the getter, so it appends to whatever list setStructuralFeatures last
	 * installed; if that was null, this throws NullPointerException.
	 */
	public void addStructuralFeature(FKStructuralFeature structuralFeature)
	{
		getStructuralFeatures().add(structuralFeature);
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
	public String getNamespace()
	{
		return namespace;
	}
	public void setNamespace(String namespace)
	{
		this.namespace = namespace;
	}
	public String getFeature()
	{
		return feature;
	}
	public void setFeature(String feature)
	{
		this.feature = feature;
	}
	public String getUniqueKey()
	{
		return uniqueKey;
	}
	public void setUniqueKey(String uniqueKey)
	{
		this.uniqueKey = uniqueKey;
	}

	public String getDeleteRule()
	{
		return deleteRule;
	}
	public void setDeleteRule(String deleteRule)
	{
		this.deleteRule = deleteRule;
	}
	public String getUpdateRule()
	{
		return updateRule;
	}
	public void setUpdateRule(String updateRule)
	{
		this.updateRule = updateRule;
	}
	public ArrayList<FKStructuralFeature> getStructuralFeatures()
	{
		return structuralFeatures;
	}
	/**
	 * Stores the list by reference, so later additions and outside changes to the passed list
	 * affect each other.
	 */
	public void setStructuralFeatures(ArrayList<FKStructuralFeature> structuralFeatures)
	{
		this.structuralFeatures = structuralFeatures;
	}
}
