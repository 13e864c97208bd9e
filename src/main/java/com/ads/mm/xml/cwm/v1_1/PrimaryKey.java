/*
 * Holds one primary key read from a CWM XMI document, found under a table inside a schema inside a
 * catalog. populateDigester registers Digester rules that build this object at that exact element
 * path, copy its attributes into the fields, and hand it to the enclosing Table through
 * addPrimaryKey. It then registers the rules for the key's relationship and structural-feature
 * children, which fill the two lists through the add methods, in document order, while this object
 * sits on the Digester stack.
 */
package com.ads.mm.xml.cwm.v1_1;

import java.util.ArrayList;

import org.apache.commons.digester.Digester;

public class PrimaryKey {

	private String id;
	private String name;
	private String visibility;
	private String namespace;
	private String feature;
	
	/**
	 * Both lists are created in the constructor, so the add methods never meet null; an item added
	 * twice is kept twice.
	 */
	private ArrayList<KeyRelationship> keyRelationships;
	private ArrayList<PKStructuralFeature> structuralFeatures;
	
	public PrimaryKey() { 
		keyRelationships = new ArrayList<KeyRelationship>();
		structuralFeatures = new ArrayList<PKStructuralFeature>();
	}
	
	public static void populateDigester(Digester digester) {
		String path = "XMI/XMI.content" +
				"/CWMRDB:Catalog" +
				"/CWM:Namespace.ownedElement" +
				"/CWMRDB:Schema" +
				"/CWM:Namespace.ownedElement" +
				"/CWMRDB:Table" +
				"/CWM:Namespace.ownedElement" +
				"/CWMRDB:PrimaryKey";
		
		// The pattern has no wildcard, so a PrimaryKey element anywhere else in the tree is
		// ignored.
		digester.addObjectCreate(path, PrimaryKey.class);
		digester.addSetProperties(path);
		// The generic rule above only copies attributes whose names equal a property, so xmi.id
		// needs this explicit mapping onto id.
		digester.addSetProperties(path, "xmi.id", "id");
		digester.addSetProperties(path, "name", "name");
		digester.addSetProperties(path, "visibility", "visibility");
		digester.addSetProperties(path, "namespace", "namespace");
		digester.addSetProperties(path, "feature", "feature");
		digester.addSetNext(path, "addPrimaryKey");

		KeyRelationship.populateDigester(digester);
		PKStructuralFeature.populateDigester(digester);
	}
	
	public void addKeyRelationship(KeyRelationship item) {
		keyRelationships.add(item);
	}
		
	public void addStructuralFeature(PKStructuralFeature item) {
		structuralFeatures.add(item);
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

	public String getFeature() {
		return feature;
	}

	public void setFeature(String argFeature) {
		feature = argFeature;
	}

	public ArrayList<PKStructuralFeature> getStructuralFeatures() {
		return structuralFeatures;
	}

	public ArrayList<KeyRelationship> getKeyRelationships() {
		return keyRelationships;
	}
}
