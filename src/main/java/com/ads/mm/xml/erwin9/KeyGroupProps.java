/*
 * Holds the scalar properties of one key group, including its key group type, taken from the
 * Key_GroupProps element. For each root spelling, populateDigester creates an instance, copies
 * matching attributes and fills each field from the text of its child element. It finally passes
 * the instance to the parent's setKeyGroupProps; fields with no matching element remain null.
 */
package com.ads.mm.xml.erwin9;

import org.apache.commons.digester.Digester;

public class KeyGroupProps {
    private String name;
    private String longId;
    private String userFormattedName;
    private String userFormattedPhysicalName;
    /**
     * Stored as the raw text of Key_Group_Type; nothing here limits it to particular values.
     */
    private String keyGroupType;

    /**
     * Unlike the container classes, this registers only its own rules, since it has no child
     * types.
     */
    public static void populateDigester(Digester digester) {
        digester.addObjectCreate("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_GroupProps", KeyGroupProps.class);
        digester.addSetProperties("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_GroupProps");
        // Set-next fires when Key_GroupProps closes; because child elements close first, the
        // parent sees every field already set.
        digester.addSetNext("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_GroupProps", "setKeyGroupProps");

        // For example, <Key_GroupProps><Name>XPK1</Name></Key_GroupProps> pushes a new instance,
        // calls setName("XPK1") when Name closes, and then passes the instance on to the parent.
        // Missing children simply leave their fields null.
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_GroupProps/Name", "name");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_GroupProps/Long_Id", "longId");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_GroupProps/User_Formatted_Name", "userFormattedName");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_GroupProps/User_Formatted_Physical_Name", "userFormattedPhysicalName");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_GroupProps/Key_Group_Type", "keyGroupType");

        // Same rules for a lower-case root element.
        digester.addObjectCreate("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_GroupProps", KeyGroupProps.class);
        digester.addSetProperties("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_GroupProps");
        digester.addSetNext("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_GroupProps", "setKeyGroupProps");

        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_GroupProps/Name", "name");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_GroupProps/Long_Id", "longId");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_GroupProps/User_Formatted_Name", "userFormattedName");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_GroupProps/User_Formatted_Physical_Name", "userFormattedPhysicalName");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_GroupProps/Key_Group_Type", "keyGroupType");
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLongId() {
        return longId;
    }

    public void setLongId(String longId) {
        this.longId = longId;
    }

    public String getUserFormattedName() {
        return userFormattedName;
    }

    public void setUserFormattedName(String userFormattedName) {
        this.userFormattedName = userFormattedName;
    }

    public String getUserFormattedPhysicalName() {
        return userFormattedPhysicalName;
    }

    public void setUserFormattedPhysicalName(String userFormattedPhysicalName) {
        this.userFormattedPhysicalName = userFormattedPhysicalName;
    }

    public String getKeyGroupType() {
        return keyGroupType;
    }

    public void setKeyGroupType(String keyGroupType) {
        this.keyGroupType = keyGroupType;
    }
}
