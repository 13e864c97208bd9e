/*
 * Accumulates, in document order, the Synonym objects Digester builds under one entity's
 * Synonym_Groups element, and is handed through setSynonymGroups to the object built for the
 * enclosing element.
 */
package com.ads.mm.xml.erwin9;

import java.util.ArrayList;

import org.apache.commons.digester.Digester;

public class SynonymGroups
{
    private ArrayList<Synonym> synonyms = new ArrayList<Synonym>();
    
    public static void populateDigester(Digester digester)
    {
        String path = "ERwin/Model/Entity_Groups/Entity/Synonym_Groups";
        digester.addObjectCreate(path,SynonymGroups.class);
        digester.addSetProperties(path);
        digester.addSetNext(path,"setSynonymGroups");
    
        path = "erwin/Model/Entity_Groups/Entity/Synonym_Groups";
        digester.addObjectCreate(path,SynonymGroups.class);
        digester.addSetProperties(path);
        digester.addSetNext(path,"setSynonymGroups");
        
        Synonym.populateDigester(digester);
    }

    public void addSynonym(Synonym synonym)
    {
        synonyms.add(synonym);
    }
    
    /**
     * Returns the live list, so additions or removals by callers change this object's contents.
     */
    public ArrayList<Synonym> getSynonyms()
    {
        return synonyms;
    }
}
