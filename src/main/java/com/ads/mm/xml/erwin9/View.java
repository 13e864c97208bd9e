/*
 * Represents one view of a model's View_Groups, created by Commons Digester. Its name comes from
 * the Name child element, its ViewProps is attached through setViewProps, and its attribute list
 * through setAttributeGroups. populateDigester registers this level for both root spellings, then
 * the ViewProps and ViewAttributeGroups rules, the latter of which installs the per-attribute
 * rules.
 */
package com.ads.mm.xml.erwin9;

import org.apache.commons.digester.Digester;

public class View
{
    private String name;;
    private ViewProps viewProps;
    private ViewAttributeGroups attributeGroups;
    
    public static void populateDigester(Digester digester)
    {
        String path = "ERwin/Model/View_Groups/View";
        digester.addObjectCreate(path,View.class);
        digester.addSetProperties(path);
        // The finished view goes to addView on the object built for the enclosing View_Groups
        // element.
        digester.addSetNext(path,"addView");
        
        digester.addBeanPropertySetter(path + "/Name","name");
        
        path = "erwin/Model/View_Groups/View";
        digester.addObjectCreate(path,View.class);
        digester.addSetProperties(path);
        digester.addSetNext(path,"addView");
        
        digester.addBeanPropertySetter(path + "/Name","name");
        
        ViewProps.populateDigester(digester);
        ViewAttributeGroups.populateDigester(digester);
    }

    public ViewProps getViewProps()
    {
        return viewProps;
    }

    public void setViewProps(ViewProps viewProps)
    {
        this.viewProps = viewProps;
    }

    public ViewAttributeGroups getAttributeGroups()
    {
        return attributeGroups;
    }

    public void setAttributeGroups(ViewAttributeGroups attributeGroups)
    {
        this.attributeGroups = attributeGroups;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

}
