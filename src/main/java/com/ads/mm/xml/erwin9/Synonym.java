/*
 * Represents one synonym in an entity's Synonym_Groups, built by Commons Digester: attributes and
 * the id and Name child elements fill its fields, and a nested SynonymProps is attached through
 * setSynonymProps. populateDigester registers these rules for both root spellings, then adds the
 * SynonymProps rules.
 */
package com.ads.mm.xml.erwin9;

import org.apache.commons.digester.Digester;

public class Synonym
{
    private String id;
    private String name;
    private SynonymProps synonymProps;
    
    public static void populateDigester(Digester digester)
    {
        String path = "ERwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym";
        digester.addObjectCreate(path,Synonym.class);
        digester.addSetProperties(path);
        // At the element's end the synonym is appended to the enclosing SynonymGroups through
        // addSynonym.
        digester.addSetNext(path,"addSynonym");

        // The id pattern is lowercase while Name is capitalised, so only child elements spelled
        // exactly this way set these fields.
        digester.addBeanPropertySetter(path + "/id","id");
        digester.addBeanPropertySetter(path + "/Name","name");
        
        path = "erwin/Model/Entity_Groups/Entity/Synonym_Groups/Synonym";
        digester.addObjectCreate(path,Synonym.class);
        digester.addSetProperties(path);
        digester.addSetNext(path,"addSynonym");
    
        digester.addBeanPropertySetter(path + "/id","id");
        digester.addBeanPropertySetter(path + "/Name","name");
        
        SynonymProps.populateDigester(digester);
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public SynonymProps getSynonymProps()
    {
        return synonymProps;
    }

    public void setSynonymProps(SynonymProps synonymProps)
    {
        this.synonymProps = synonymProps;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

}
