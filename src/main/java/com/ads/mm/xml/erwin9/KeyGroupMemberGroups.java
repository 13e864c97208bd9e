/*
 * Holds the ordered members of one key group. The Key_Group_Member_Groups element yields one
 * instance, which is handed to the parent's setKeyGroupMemberGroups, and each Key_Group_Member
 * inside it is appended through addKeyGroupMember in document order.
 */
package com.ads.mm.xml.erwin9;

import java.util.ArrayList;

import org.apache.commons.digester.Digester;

public class KeyGroupMemberGroups {
    /**
     * Initialised at construction, so a group with no member elements yields an empty list rather
     * than null. The getter hands out this same list.
     */
    private ArrayList<KeyGroupMember> keyGroupMembers = new ArrayList<KeyGroupMember>();

    public static void populateDigester(Digester digester) {
        digester.addObjectCreate("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups", KeyGroupMemberGroups.class);
        digester.addSetProperties("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups");
        digester.addSetNext("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups", "setKeyGroupMemberGroups");
        
        // Same rules for a lower-case root element.
        digester.addObjectCreate("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups", KeyGroupMemberGroups.class);
        digester.addSetProperties("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups");
        digester.addSetNext("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group/Key_Group_Member_Groups", "setKeyGroupMemberGroups");

        KeyGroupMember.populateDigester(digester);
    }

    public ArrayList<KeyGroupMember> getKeyGroupMembers() {
        return keyGroupMembers;
    }

    /**
     * Called by the member's set-next rule as each member element closes; repeated members are
     * kept as separate entries.
     */
    public void addKeyGroupMember(KeyGroupMember keyGroupMember) {
        keyGroupMembers.add(keyGroupMember);
    }
}
