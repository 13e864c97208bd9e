/*
 * Holds one attribute of a view, named from its Name child element and given its
 * ViewAttributeProps through setAttributeProps, as Commons Digester parses
 * View_Groups/View/Attribute_Groups/Attribute under either root spelling.
 */
package com.ads.mm.xml.erwin9;

import org.apache.commons.digester.Digester;

public class ViewAttribute
{
    private String name;;
    private ViewAttributeProps attributeProps;
    
    public static void populateDigester(Digester digester)
    {
        String path = "ERwin/Model/View_Groups/View/Attribute_Groups/Attribute";
        digester.addObjectCreate(path,ViewAttribute.class);
        digester.addSetProperties(path);
        // When the Attribute element closes, the object is appended to the enclosing
        // ViewAttributeGroups through addAttribute.
        digester.addSetNext(path,"addAttribute");

        digester.addBeanPropertySetter(path + "/Name","name");
        
        path = "erwin/Model/View_Groups/View/Attribute_Groups/Attribute";
        digester.addObjectCreate(path,ViewAttribute.class);
        digester.addSetProperties(path);
        digester.addSetNext(path,"addAttribute");
        
        digester.addBeanPropertySetter(path + "/Name","name");
        
        // Registers the rules for the nested props after this level's rules, so one call sets up
        // the whole attribute subtree.
        ViewAttributeProps.populateDigester(digester);
    }

    public ViewAttributeProps getAttributeProps()
    {
        return attributeProps;
    }

    public void setAttributeProps(ViewAttributeProps props)
    {
        attributeProps = props;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String string)
    {
        name = string;
    }

}
