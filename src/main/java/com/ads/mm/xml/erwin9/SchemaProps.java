/*
 * Carries a schema's name, long id, and user-formatted logical and physical names, each taken by
 * Commons Digester from a child element of SchemaProps. SchemaGroups.getSchemaProps matches
 * schemas on the long id held here.
 */
package com.ads.mm.xml.erwin9;

import org.apache.commons.digester.Digester;

public class SchemaProps
{
    private String name;
    /**
     * Compared by string equality in SchemaGroups.getSchemaProps, and stays null when no Long_Id
     * element is present.
     */
    private String longId;
    private String userFormattedName;
    private String userFormattedPhysicalName;
    
    /**
     * Registers one create, attribute and set-next rule plus four element setters for each root
     * spelling. Each setter copies the element's body text into the named property, and the
     * finished object goes to setSchemaProps on the enclosing Schema.
     */
    public static void populateDigester(Digester digester)
    {
        String path = "ERwin/Model/Schema_Groups/Schema/SchemaProps";
        digester.addObjectCreate(path,SchemaProps.class);
        digester.addSetProperties(path);
        digester.addSetNext(path,"setSchemaProps");

        // These element names are capitalised and patterns match exactly, so a lowercase name
        // element under SchemaProps leaves name unset.
        digester.addBeanPropertySetter(path + "/Name","name");
        digester.addBeanPropertySetter(path + "/Long_Id", "longId");
        digester.addBeanPropertySetter(path + "/User_Formatted_Name","userFormattedName");
        digester.addBeanPropertySetter(path + "/User_Formatted_Physical_Name", "userFormattedPhysicalName");
    
        path = "erwin/Model/Schema_Groups/Schema/SchemaProps";
        digester.addObjectCreate(path,SchemaProps.class);
        digester.addSetProperties(path);
        digester.addSetNext(path,"setSchemaProps");

        digester.addBeanPropertySetter(path + "/Name","name");
        digester.addBeanPropertySetter(path + "/Long_Id", "longId");
        digester.addBeanPropertySetter(path + "/User_Formatted_Name","userFormattedName");
        digester.addBeanPropertySetter(path + "/User_Formatted_Physical_Name", "userFormattedPhysicalName");
    }

    public String getName()
    {
        return name;
    }

    public void setName(String string)
    {
        name = string;
    }

    public String getLongId()
    {
        return longId;
    }

    public void setLongId(String string)
    {
        longId = string;
    }

    public String getUserFormattedName()
    {
        return userFormattedName;
    }

    public void setUserFormattedName(String string)
    {
        userFormattedName = string;
    }

    public String getUserFormattedPhysicalName()
    {
        return userFormattedPhysicalName;
    }

    public void setUserFormattedPhysicalName(String string)
    {
        userFormattedPhysicalName = string;
    }

}
