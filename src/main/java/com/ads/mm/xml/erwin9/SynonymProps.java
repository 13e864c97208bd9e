/*
 * Holds the descriptive properties of one entity synonym, such as its definition, names, long id,
 * schema reference and comment. Commons Digester copies each one from the body text of the
 * matching child element of SynonymProps. populateDigester registers the same rule set for both
 * root spellings, and the finished object reaches its Synonym through setSynonymProps. Any field
 * whose element the XML omits stays null.
 */
package com.ads.mm.xml.erwin9;

import org.apache.commons.digester.Digester;

public class SynonymProps
{
    private String definition;
    private String name;
    private String longId;
    private String objectName;
    private String userFormattedPhysicalName;
    private String userFormattedName;
    /**
     * Raw text of the Schema_Ref element, which this class stores without resolving it to a
     * Schema.
     */
    private String schemaRef;
    private String comment;
    
    /**
     * Registers eight element setters for each root spelling. Each one fires when its child
     * element closes and replaces any earlier value, so when a child element is repeated, the text
     * of the last one is kept.
     */
    public static void populateDigester(Digester digester)
    {
        String path = "ERwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym/SynonymProps";
        digester.addObjectCreate(path,SynonymProps.class);
        // Attributes on the SynonymProps element itself are mapped onto matching bean properties
        // when it opens, before any child element is read.
        digester.addSetProperties(path);
        // The object beneath this one on the Digester stack, the Synonym, receives the finished
        // props when the element ends.
        digester.addSetNext(path,"setSynonymProps");

        digester.addBeanPropertySetter(path + "/Definition","definition");
        digester.addBeanPropertySetter(path + "/Name","name");
        digester.addBeanPropertySetter(path + "/Schema_Ref","schemaRef");
        digester.addBeanPropertySetter(path + "/Long_Id","longId");
        digester.addBeanPropertySetter(path + "/Object_Name","objectName");
        digester.addBeanPropertySetter(path + "/User_Formatted_Physical_Name", "userFormattedPhysicalName");
        digester.addBeanPropertySetter(path + "/User_Formatted_Name", "userFormattedName");
        digester.addBeanPropertySetter(path + "/Comment","comment");
        
        // Repeats the rules for the lowercase root so that files with either spelling produce the
        // same object.
        path = "erwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym/SynonymProps";
        digester.addObjectCreate(path,SynonymProps.class);
        digester.addSetProperties(path);
        digester.addSetNext(path,"setSynonymProps");
    
        digester.addBeanPropertySetter(path + "/Definition","definition");
        digester.addBeanPropertySetter(path + "/Name","name");
        digester.addBeanPropertySetter(path + "/Schema_Ref","schemaRef");
        digester.addBeanPropertySetter(path + "/Long_Id","longId");
        digester.addBeanPropertySetter(path + "/Object_Name","objectName");
        digester.addBeanPropertySetter(path + "/User_Formatted_Physical_Name", "userFormattedPhysicalName");
        digester.addBeanPropertySetter(path + "/User_Formatted_Name", "userFormattedName");
        digester.addBeanPropertySetter(path + "/Comment","comment");
    }

    public String getDefinition()
    {
        return definition;
    }

    public void setDefinition(String definition)
    {
        this.definition = definition;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getLongId()
    {
        return longId;
    }

    public void setLongId(String longId)
    {
        this.longId = longId;
    }

    public String getObjectName()
    {
        return objectName;
    }

    public void setObjectName(String objectName)
    {
        this.objectName = objectName;
    }

    public String getUserFormattedPhysicalName()
    {
        return userFormattedPhysicalName;
    }

    public void setUserFormattedPhysicalName(String userFormattedPhysicalName)
    {
        this.userFormattedPhysicalName = userFormattedPhysicalName;
    }

    public String getUserFormattedName()
    {
        return userFormattedName;
    }

    public void setUserFormattedName(String userFormattedName)
    {
        this.userFormattedName = userFormattedName;
    }

    public String getSchemaRef()
    {
        return schemaRef;
    }

    public void setSchemaRef(String schemaRef)
    {
        this.schemaRef = schemaRef;
    }

    public String getComment()
    {
        return comment;
    }

    public void setComment(String comment)
    {
        this.comment = comment;
    }
}
