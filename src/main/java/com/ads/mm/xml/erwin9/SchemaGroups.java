/*
 * Gathers every Schema parsed under a model's Schema_Groups element and finds a schema's
 * properties by long id. Digester creates this object, fills it through addSchema, and passes it
 * on through setSchemaGroups.
 */
package com.ads.mm.xml.erwin9;

import java.util.ArrayList;

import org.apache.commons.digester.Digester;

public class SchemaGroups
{
    private ArrayList<Schema> schemas = new ArrayList<Schema>();
    
    public static void populateDigester(Digester digester)
    {
        String path = "ERwin/Model/Schema_Groups";
        digester.addObjectCreate(path,SchemaGroups.class);
        digester.addSetProperties(path);
        digester.addSetNext(path,"setSchemaGroups");
    
        path = "erwin/Model/Schema_Groups";
        digester.addObjectCreate(path,SchemaGroups.class);
        digester.addSetProperties(path);
        digester.addSetNext(path,"setSchemaGroups");
        
        Schema.populateDigester(digester);
    }

    public ArrayList<Schema> getSchemas()
    {
        return schemas;
    }

    public void addSchema(Schema schema)
    {
        schemas.add(schema);
    }

    /**
     * Scans the schemas in parse order and returns the first SchemaProps whose long id equals the
     * argument, skipping schemas without props. For example, with long ids A and B, asking for B
     * returns the second schema's props. A null or unknown id returns null.
     */
    public SchemaProps getSchemaProps(String longId)
    {
        if(longId == null)
            return null;
        // loop through schemas
        SchemaProps props = null;
        for(Schema schema: schemas)
        {
            props = schema.getSchemaProps();
            if(props != null && longId.equals(props.getLongId()))
                return props;
        }
        return null;
    }
}
