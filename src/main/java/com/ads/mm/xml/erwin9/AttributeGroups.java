/*
 * Collects one entity's attributes: each Attribute parsed beneath Attribute_Groups is appended in
 * document order through addAttribute, and the group goes to the enclosing object's
 * setAttributeGroups.
 */
package com.ads.mm.xml.erwin9;

import java.util.ArrayList;

import org.apache.commons.digester.Digester;

public class AttributeGroups {

	private ArrayList<Attribute> attributes;

	public AttributeGroups() {
		attributes = new ArrayList<>();
	}

	public static void populateDigester(Digester digester) {
		String rootPath = "ERwin/Model/Entity_Groups/Entity/Attribute_Groups";
		digester.addObjectCreate(rootPath, AttributeGroups.class);
		digester.addSetProperties(rootPath);
		digester.addSetNext(rootPath, "setAttributeGroups");

		rootPath = "erwin" + rootPath.substring(5);
		digester.addObjectCreate(rootPath, AttributeGroups.class);
		digester.addSetProperties(rootPath);
		digester.addSetNext(rootPath, "setAttributeGroups");
		// Registering Attribute's rules here chains down to AttributeProps, so one call covers the
		// whole attribute subtree.
		Attribute.populateDigester(digester);
	}

	public void addAttribute(Attribute attribute) {
		attributes.add(attribute);
	}

	public ArrayList<Attribute> getAttributes() {
		return attributes;
	}

}
