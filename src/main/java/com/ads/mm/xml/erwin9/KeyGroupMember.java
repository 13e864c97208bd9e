/*
 * Wraps the property block of one key group member. Digester creates an instance for each
 * Key_Group_Member element under either root spelling and gives it to the parent's
 * addKeyGroupMember. The member's props are attached by rules that KeyGroupMemberProps registers.
 */
package com.ads.mm.xml.erwin9;

import org.apache.commons.digester.Digester;

public class KeyGroupMember {
    /**
     * Null until the nested props element closes and its rule calls setKeyGroupMemberProps.
     */
    private KeyGroupMemberProps keyGroupMemberProps;

    public static void populateDigester(Digester digester) {
        digester.addObjectCreate("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups/Key_Group_Member", KeyGroupMember.class);
        digester.addSetProperties("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_GroupsKey_Group_Member");
        digester.addSetNext("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups/Key_Group_Member", "addKeyGroupMember");
        
        // Same rules for a lower-case root element.
        digester.addObjectCreate("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups/Key_Group_Member", KeyGroupMember.class);
        digester.addSetProperties("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_GroupsKey_Group_Member");
        digester.addSetNext("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups/Key_Group_Member", "addKeyGroupMember");
        
        // Registered here so that one call on the parent also covers the member's props.
        KeyGroupMemberProps.populateDigester(digester);
    }

    public KeyGroupMemberProps getKeyGroupMemberProps() {
        return keyGroupMemberProps;
    }

    public void setKeyGroupMemberProps(KeyGroupMemberProps keyGroupMemberProps) {
        this.keyGroupMemberProps = keyGroupMemberProps;
    }
}
