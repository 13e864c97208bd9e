/*
 * Registers Digester rules that build the DomainProps of each Domain and attach it to that Domain
 * via setDomainProps. The text of child elements such as Name, Long_Id and the physical and
 * logical data types is copied into bean properties of the same name. The class declares no
 * properties of its own, so these are the base properties type's setters, which lets ERWin9Model
 * read domains and attributes through one set of getters.
 */
package com.ads.mm.xml.erwin9;

import org.apache.commons.digester.Digester;

public class DomainProps extends BaseProps {
    public static void populateDigester(Digester digester) {
        // The object is created when a DomainProps element starts and popped when it ends, so the
        // property setters below act on it while its children are read.
        digester.addObjectCreate("ERwin/Model/Domain_Groups/Domain/DomainProps", DomainProps.class);
        digester.addSetProperties("ERwin/Model/Domain_Groups/Domain/DomainProps");
        digester.addSetNext("ERwin/Model/Domain_Groups/Domain/DomainProps", "setDomainProps");

        // Each setter copies the body text of the named child element. A missing child leaves the
        // property unchanged, and element names must match case exactly.
        digester.addBeanPropertySetter("ERwin/Model/Domain_Groups/Domain/DomainProps/Name", "name");
        // Long_Id is the key that DomainGroups matches against, including when ERWin9Model
        // resolves an attribute's parent domain reference.
        digester.addBeanPropertySetter("ERwin/Model/Domain_Groups/Domain/DomainProps/Long_Id", "longId");
        digester.addBeanPropertySetter("ERwin/Model/Domain_Groups/Domain/DomainProps/Built_In_Id", "builtInId");
        digester.addBeanPropertySetter("ERwin/Model/Domain_Groups/Domain/DomainProps/Type", "type");
        digester.addBeanPropertySetter("ERwin/Model/Domain_Groups/Domain/DomainProps/Null_Option_Type", "nullOptionType");
        digester.addBeanPropertySetter("ERwin/Model/Domain_Groups/Domain/DomainProps/Physical_Name", "physicalName");
        // These two data types are what ERWin9Model falls back to, depending on model type, when
        // an attribute has no data type of its own.
        digester.addBeanPropertySetter("ERwin/Model/Domain_Groups/Domain/DomainProps/Physical_Data_Type", "physicalDataType");
        digester.addBeanPropertySetter("ERwin/Model/Domain_Groups/Domain/DomainProps/Logical_Data_Type", "logicalDataType");
        digester.addBeanPropertySetter("ERwin/Model/Domain_Groups/Domain/DomainProps/Attribute_Name", "attributeName");
        digester.addBeanPropertySetter("ERwin/Model/Domain_Groups/Domain/DomainProps/Column_Name", "columnName");
        digester.addBeanPropertySetter("ERwin/Model/Domain_Groups/Domain/DomainProps/Column_Comment", "columnComment");
        digester.addBeanPropertySetter("ERwin/Model/Domain_Groups/Domain/DomainProps/SQLServer_Code_Type", "sqlServerCodeType");

        // Repeats the same mapping for documents whose root element is spelled erwin.
        digester.addObjectCreate("erwin/Model/Domain_Groups/Domain/DomainProps", DomainProps.class);
        digester.addSetProperties("erwin/Model/Domain_Groups/Domain/DomainProps");
        digester.addSetNext("erwin/Model/Domain_Groups/Domain/DomainProps", "setDomainProps");

        digester.addBeanPropertySetter("erwin/Model/Domain_Groups/Domain/DomainProps/Name", "name");
        digester.addBeanPropertySetter("erwin/Model/Domain_Groups/Domain/DomainProps/Long_Id", "longId");
        digester.addBeanPropertySetter("erwin/Model/Domain_Groups/Domain/DomainProps/Built_In_Id", "builtInId");
        digester.addBeanPropertySetter("erwin/Model/Domain_Groups/Domain/DomainProps/Type", "type");
        digester.addBeanPropertySetter("erwin/Model/Domain_Groups/Domain/DomainProps/Null_Option_Type", "nullOptionType");
        digester.addBeanPropertySetter("erwin/Model/Domain_Groups/Domain/DomainProps/Physical_Name", "physicalName");
        digester.addBeanPropertySetter("erwin/Model/Domain_Groups/Domain/DomainProps/Physical_Data_Type", "physicalDataType");
        digester.addBeanPropertySetter("erwin/Model/Domain_Groups/Domain/DomainProps/Logical_Data_Type", "logicalDataType");
        digester.addBeanPropertySetter("erwin/Model/Domain_Groups/Domain/DomainProps/Attribute_Name", "attributeName");
        digester.addBeanPropertySetter("erwin/Model/Domain_Groups/Domain/DomainProps/Column_Name", "columnName");
        digester.addBeanPropertySetter("erwin/Model/Domain_Groups/Domain/DomainProps/Column_Comment", "columnComment");
        digester.addBeanPropertySetter("erwin/Model/Domain_Groups/Domain/DomainProps/SQLServer_Code_Type", "sqlServerCodeType");
    }
}
