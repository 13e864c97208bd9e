/*
 * Maps the AttributeProps element under each attribute onto an AttributeProps bean: a new object
 * is pushed when the element opens, XML attributes and the child elements below fill its inherited
 * BaseProps properties, and at the element's end it goes to setAttributeProps on the Attribute
 * beneath it on the digester stack.
 */
package com.ads.mm.xml.erwin9;

import org.apache.commons.digester.Digester;

public class AttributeProps extends BaseProps {

	public static void populateDigester(Digester digester) {
		String rootPath = "ERwin/Model/Entity_Groups/Entity/Attribute_Groups/Attribute/AttributeProps";
		digester.addObjectCreate(rootPath, AttributeProps.class);
		// BaseProps properties without a child-element rule here, such as builtInId or columnName,
		// are filled only through this rule, from XML attributes whose names match.
		digester.addSetProperties(rootPath);
		digester.addSetNext(rootPath, "setAttributeProps");

		// Each rule copies a child element's body text into the named property when that child
		// closes; for boolean and int properties such as logicalOnly or percentNull the text is
		// first converted to that type.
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
		
		// Element and property names differ here: Is_Identity_Column fills identityFlag and PII
		// fills sensitiveDataIndicator, so renaming a BaseProps setter means changing these
		// strings too.
		digester.addBeanPropertySetter(rootPath + "/Is_Identity_Column", "identityFlag");
		digester.addBeanPropertySetter(rootPath + "/Percent_Null", "percentNull");
		digester.addBeanPropertySetter(rootPath + "/PII", "sensitiveDataIndicator");

		// "ERwin" has five characters, so substring(5) keeps "/Model/..." and the prefix becomes
		// "erwin"; every rule is repeated because digester patterns match element names
		// case-sensitively.
		rootPath = "erwin" + rootPath.substring(5);
		digester.addObjectCreate(rootPath, AttributeProps.class);
		digester.addSetProperties(rootPath);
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
		digester.addBeanPropertySetter(rootPath + "/PII", "sensitiveDataIndicator");
	}

}
