/*
 * Holds one schema from a model's Schema_Groups, filled by Commons Digester: XML attributes and
 * the id and name child elements set its fields, and a nested SchemaProps arrives through
 * setSchemaProps. populateDigester registers these rules for both root spellings, then adds the
 * SchemaProps rules.
 */
package com.ads.mm.xml.erwin9;

import org.apache.commons.digester.Digester;

public class Schema
{
    private String id;
    private String name;
    private SchemaProps schemaProps; 
    
    public static void populateDigester(Digester digester)
    {
        String path = "ERwin/Model/Schema_Groups/Schema";
        digester.addObjectCreate(path,Schema.class);
        digester.addSetProperties(path);
        // When the Schema element closes, the finished object is passed to addSchema on the
        // enclosing SchemaGroups.
        digester.addSetNext(path,"addSchema");

        digester.addBeanPropertySetter(path + "/id","id");
        digester.addBeanPropertySetter(path + "/name","name");
    
        path = "erwin/Model/Schema_Groups/Schema";
        digester.addObjectCreate(path,Schema.class);
        digester.addSetProperties(path);
        digester.addSetNext(path,"addSchema");

        digester.addBeanPropertySetter(path + "/id","id");
        digester.addBeanPropertySetter(path + "/name","name");
    
        SchemaProps.populateDigester(digester);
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

    public SchemaProps getSchemaProps()
    {
        return schemaProps;
    }

    public void setSchemaProps(SchemaProps props)
    {
        schemaProps = props;
    }
}
