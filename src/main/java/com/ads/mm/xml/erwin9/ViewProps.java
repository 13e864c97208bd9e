/*
 * Registers Commons Digester rules that build one ViewProps per ViewProps element under a View,
 * for both the "ERwin" and "erwin" roots. Each listed child element's text is passed to the setter
 * named by the property string, so a renamed setter needs its string changed too. The two nested
 * arrays are built by their own classes' rules. The physical column order array sits under
 * ViewProps, so when it closes its setNext rule calls setViewPhysicalColumnsOrderRefArray on this
 * object.
 */
package com.ads.mm.xml.erwin9;

import org.apache.commons.digester.Digester;

/**
 * Properties of one View, read from the child elements of ViewProps and passed to the enclosing
 * View through setViewProps. Each field stays null when its element is absent.
 */
public class ViewProps
{
    private String definition;
    private String name;
    private String userFormattedPhysicalName;
    private String userFormattedName;
    private String schemaName;
    private String schemaRef;
    private String longId;
    private String comment;
    /**
     * Set only when its nested element is present and its rules hand it over; otherwise null.
     */
    private ChildRelationshipsRefArray childRelationshipsRefArray;
    /**
     * Set by ViewPhysicalColumnsOrderRefArray's setNext rule when its element closes inside this
     * ViewProps.
     */
    private ViewPhysicalColumnsOrderRefArray viewPhysicalColumnsOrderRefArray;

    public static void populateDigester(Digester digester)
    {
        String path = "ERwin/Model/View_Groups/View/ViewProps";
        // Two passes, one per root spelling, with identical rules.
        for (int i = 0; i < 2; i++) {
            // Second pass: the same rules for the lower-case root spelling.
            if (i == 1) {
                // "ERwin" is five characters, so "ERwin/Model/View_Groups/View/ViewProps" becomes
                // "erwin/Model/View_Groups/View/ViewProps".
                path = "erwin" + path.substring(5);
            }
            digester.addObjectCreate(path,ViewProps.class);
            // Copies XML attributes of the ViewProps element onto properties of the same name.
            digester.addSetProperties(path);
            // Fires when ViewProps closes and passes this object to setViewProps on the enclosing
            // View.
            digester.addSetNext(path,"setViewProps");

            // The property string must match a setter here, as "definition" matches setDefinition.
            digester.addBeanPropertySetter(path + "/Definition","definition");
            digester.addBeanPropertySetter(path + "/Name","name");
            digester.addBeanPropertySetter(path + "/User_Formatted_Physical_Name","userFormattedPhysicalName");
            digester.addBeanPropertySetter(path + "/User_Formatted_Name","userFormattedName");
            digester.addBeanPropertySetter(path + "/Schema_Name","schemaName");
            digester.addBeanPropertySetter(path + "/Schema_Ref","schemaRef");
            digester.addBeanPropertySetter(path + "/Long_Id","longId");
            digester.addBeanPropertySetter(path + "/Comment","comment");
        }

        // Called after the loop, not inside it. ViewPhysicalColumnsOrderRefArray adds rules for
        // both spellings itself, so calling it per pass would register its rules twice.
        ChildRelationshipsRefArray.populateDigester(digester);
        ViewPhysicalColumnsOrderRefArray.populateDigester(digester);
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

    public String getSchemaName()
    {
        return schemaName;
    }

    public void setSchemaName(String schemaName)
    {
        this.schemaName = schemaName;
    }

    public String getSchemaRef()
    {
        return schemaRef;
    }

    public void setSchemaRef(String schemaRef)
    {
        this.schemaRef = schemaRef;
    }

    public String getLongId()
    {
        return longId;
    }

    public void setLongId(String longId)
    {
        this.longId = longId;
    }

    public String getComment()
    {
        return comment;
    }

    public void setComment(String comment)
    {
        this.comment = comment;
    }

    public ChildRelationshipsRefArray getChildRelationshipsRefArray()
    {
        return childRelationshipsRefArray;
    }

    public void setChildRelationshipsRefArray(ChildRelationshipsRefArray childRelationshipsRefArray)
    {
        this.childRelationshipsRefArray = childRelationshipsRefArray;
    }

    public ViewPhysicalColumnsOrderRefArray getViewPhysicalColumnsOrderRefArray()
    {
        return viewPhysicalColumnsOrderRefArray;
    }

    public void setViewPhysicalColumnsOrderRefArray(ViewPhysicalColumnsOrderRefArray viewPhysicalColumnsOrderRefArray)
    {
        // Receives the array from the Digester when its element closes; until then it is null.
        this.viewPhysicalColumnsOrderRefArray = viewPhysicalColumnsOrderRefArray;
    }
}
