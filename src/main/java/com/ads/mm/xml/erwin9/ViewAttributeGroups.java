/*
 * Collects a view's ViewAttribute objects in document order as Digester parses Attribute_Groups,
 * then is attached to the enclosing View through setAttributeGroups. populateDigester also
 * installs the ViewAttribute rules.
 */
package com.ads.mm.xml.erwin9;

import java.util.ArrayList;

import org.apache.commons.digester.Digester;

public class ViewAttributeGroups
{
    private ArrayList<ViewAttribute> attributes = new ArrayList<ViewAttribute>();

    public static void populateDigester(Digester digester)
    {
        String path = "ERwin/Model/View_Groups/View/Attribute_Groups";
        digester.addObjectCreate(path,ViewAttributeGroups.class);
        digester.addSetProperties(path);
        digester.addSetNext(path,"setAttributeGroups");
    
        path = "erwin/Model/View_Groups/View/Attribute_Groups";
        digester.addObjectCreate(path,ViewAttributeGroups.class);
        digester.addSetProperties(path);
        digester.addSetNext(path,"setAttributeGroups");
        
        ViewAttribute.populateDigester(digester);
    }
    
    public void addAttribute(ViewAttribute attribute)
    {
        attributes.add(attribute);
    }

    /**
     * Returns the live list, not a copy, and an Attribute_Groups element with no attributes yields
     * an empty list.
     */
    public ArrayList<ViewAttribute> getAttributes()
    {
        return attributes;
    }

}
