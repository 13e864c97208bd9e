/*
 * Carries the scalar properties of one key group member, read from the Key_Group_MemberProps
 * element: names, identifier, physical name and a reference to an attribute. For each root
 * spelling, populateDigester registers a create rule, an attribute copy, a set-next to the
 * parent's setKeyGroupMemberProps and one body-text rule per field. The parser applies these while
 * walking the XML, so the getters return only what was found, and null for absent elements.
 */
package com.ads.mm.xml.erwin9;

import org.apache.commons.digester.Digester;

public class KeyGroupMemberProps {
    private String name;
    private String longId;
    private String physicalName;
    /**
     * Kept as the raw element text; nothing in this class resolves it to an attribute object.
     */
    private String attributeRef;
    private String userFormattedName;
    private String userFormattedPhysicalName;

    /**
     * Has no child types, so it registers only its own rules. Rules at different paths are
     * independent, which is why each root spelling needs a complete set of its own.
     */
    public static void populateDigester(Digester digester) {
        digester.addObjectCreate("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups/Key_Group_Member/Key_Group_MemberProps", KeyGroupMemberProps.class);
        digester.addSetProperties("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_GroupsKey_Group_Member/Key_Group_MemberProps");
        // Runs when the props element closes, after its children have set the fields, so the
        // member receives a filled object.
        digester.addSetNext("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups/Key_Group_Member/Key_Group_MemberProps", "setKeyGroupMemberProps");

        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups/Key_Group_Member/Key_Group_MemberProps/Name", "name");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups/Key_Group_Member/Key_Group_MemberProps/Long_Id", "longId");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups/Key_Group_Member/Key_Group_MemberProps/Physical_Name", "physicalName");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups/Key_Group_Member/Key_Group_MemberProps/Attribute_Ref", "attributeRef");
        // The property name, written with a Unicode escape, compiles to the same string as the
        // accessor pair getUserFormĒattedName/setUserFormĒattedName. That match is what lets the
        // User_Formatted_Name text reach the userFormattedName field, so renaming either side
        // alone leaves the rule without a setter during parsing.
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups/Key_Group_Member/Key_Group_MemberProps/User_Formatted_Name", "userForm\u0112attedName");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups/Key_Group_Member/Key_Group_MemberProps/User_Formatted_Physical_Name", "userFormattedPhysicalName");
        
        // Same rules for a lower-case root element.
        digester.addObjectCreate("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups/Key_Group_Member/Key_Group_MemberProps", KeyGroupMemberProps.class);
        digester.addSetProperties("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_GroupsKey_Group_Member/Key_Group_MemberProps");
        digester.addSetNext("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups/Key_Group_Member/Key_Group_MemberProps", "setKeyGroupMemberProps");

        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups/Key_Group_Member/Key_Group_MemberProps/Name", "name");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups/Key_Group_Member/Key_Group_MemberProps/Long_Id", "longId");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups/Key_Group_Member/Key_Group_MemberProps/Physical_Name", "physicalName");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups/Key_Group_Member/Key_Group_MemberProps/Attribute_Ref", "attributeRef");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups/Key_Group_Member/Key_Group_MemberProps/User_Formatted_Name", "userForm\u0112attedName");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups/Key_Group_Member/Key_Group_MemberProps/User_Formatted_Physical_Name", "userFormattedPhysicalName");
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

    public String getPhysicalName() {
        return physicalName;
    }

    public void setPhysicalName(String physicalName) {
        this.physicalName = physicalName;
    }

    public String getAttributeRef() {
        return attributeRef;
    }

    public void setAttributeRef(String attributeRef) {
        this.attributeRef = attributeRef;
    }

    /**
     * The accessor name differs from the field name. Bean introspection derives the property name
     * from this method pair, and the Digester rules above refer to the property by that derived
     * name.
     */
    public String getUserFormĒattedName() {
        return userFormattedName;
    }

    public void setUserFormĒattedName(String userFormattedName) {
        this.userFormattedName = userFormattedName;
    }

    public String getUserFormattedPhysicalName() {
        return userFormattedPhysicalName;
    }

    public void setUserFormattedPhysicalName(String userFormattedPhysicalName) {
        this.userFormattedPhysicalName = userFormattedPhysicalName;
    }
}
