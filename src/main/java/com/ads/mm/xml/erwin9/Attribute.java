/*
 * Builds one Attribute per Attribute element under an entity's attribute group, taking its name
 * from an XML attribute or a Name child, and attaches the parsed properties object through
 * setAttributeProps.
 */
package com.ads.mm.xml.erwin9;

import org.apache.commons.digester.Digester;

public class Attribute {
    private String name;

	private AttributeProps attributeProps;

	public static void populateDigester(Digester digester) {
		String rootPath = "ERwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute";
		digester.addObjectCreate(rootPath, Attribute.class);
		digester.addSetProperties(rootPath);
		digester.addSetNext(rootPath, "addAttribute");

		// The Name child's text is set when that child closes, after the XML attributes were
		// copied, so it overrides a name attribute.
		digester.addBeanPropertySetter(rootPath + "/Name", "name");

		rootPath = "erwin" + rootPath.substring(5);
		digester.addObjectCreate(rootPath, Attribute.class);
		digester.addSetProperties(rootPath);
		digester.addSetNext(rootPath, "addAttribute");
        digester.addBeanPropertySetter(rootPath + "/Name", "name");
        AttributeProps.populateDigester(digester);
	}

	public AttributeProps getAttributeProps() {
		return attributeProps;
	}

	public void setAttributeProps(AttributeProps attributeProps) {
		this.attributeProps = attributeProps;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
