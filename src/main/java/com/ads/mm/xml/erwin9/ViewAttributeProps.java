/*
 * Registers Commons Digester rules that turn each AttributeProps element under a view's attribute
 * into a ViewAttributeProps. The rules are added twice, once per root spelling, so both files
 * parse the same way. Child element texts go into bean properties through their setters, and when
 * the element closes the object is handed to the object beneath it on the stack.
 */
package com.ads.mm.xml.erwin9;

import org.apache.commons.digester.Digester;

/**
 * Properties of one view attribute, read from the child elements of AttributeProps under a View
 * and passed to the enclosing ViewAttribute through setAttributeProps.
 */
public class ViewAttributeProps extends BaseProps {

	public static void populateDigester(Digester digester) {
		String rootPath = "ERwin/Model/View_Groups/View/Attribute_Groups/Attribute/AttributeProps";
		for (int i = 0; i < 2; i++) {
			// Second pass: the same rules for the lower-case root spelling.
			if (i == 1) {
				// Drops the five characters of "ERwin" and keeps "/Model/...", so the path becomes
				// "erwin/Model/View_Groups/...".
				rootPath = "erwin" + rootPath.substring(5);
			}
			digester.addObjectCreate(rootPath, ViewAttributeProps.class);
			// Copies XML attributes of AttributeProps onto properties of the same name.
			digester.addSetProperties(rootPath);
			// Runs when AttributeProps closes, calling setAttributeProps on the enclosing object.
			digester.addSetNext(rootPath, "setAttributeProps");

			digester.addBeanPropertySetter(rootPath + "/Definition", "definition");
			digester.addBeanPropertySetter(rootPath + "/Name", "name");
			digester.addBeanPropertySetter(rootPath + "/User_Formatted_Physical_Name", "userFormattedPhysicalName");
			digester.addBeanPropertySetter(rootPath + "/User_Formatted_Name", "userFormattedName");
			digester.addBeanPropertySetter(rootPath + "/Physical_Data_Type", "physicalDataType");
			digester.addBeanPropertySetter(rootPath + "/Logical_Data_Type", "logicalDataType");
			digester.addBeanPropertySetter(rootPath + "/Is_Logical_Only", "logicalOnly");
			digester.addBeanPropertySetter(rootPath + "/Long_Id", "longId");
			digester.addBeanPropertySetter(rootPath + "/Parent_Attribute_Ref", "parentAttributeRef");
			digester.addBeanPropertySetter(rootPath + "/Parent_Relationship_Ref", "parentRelationshipRef");
			digester.addBeanPropertySetter(rootPath + "/Comment", "comment");
			digester.addBeanPropertySetter(rootPath + "/Null_Option_Type", "nullOptionType");
			digester.addBeanPropertySetter(rootPath + "/Parent_Domain_Ref", "parentDomainRef");
			digester.addBeanPropertySetter(rootPath + "/Is_Identity_Column", "identityFlag");
			digester.addBeanPropertySetter(rootPath + "/Percent_Null", "percentNull");
			// The PII element's text is stored as sensitiveDataIndicator.
			digester.addBeanPropertySetter(rootPath + "/PII", "sensitiveDataIndicator");
		}
	}

}
