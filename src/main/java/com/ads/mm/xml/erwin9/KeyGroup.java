/*
 * Represents one key group of an entity, pairing its property block with its member list.
 * populateDigester creates an instance for each Key_Group element under either root spelling and
 * passes it to the parent's addKeyGroup, so repeated elements accumulate rather than overwrite. It
 * also registers the rules for the two child types, whose own rules fill the two fields.
 */
package com.ads.mm.xml.erwin9;

import org.apache.commons.digester.Digester;

public class KeyGroup {
    /**
     * Both fields stay null if the element lacks the corresponding child.
     */
    private KeyGroupProps keyGroupProps;
    private KeyGroupMemberGroups keyGroupMemberGroups;

    public static void populateDigester(Digester digester) {
        digester.addObjectCreate("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group", KeyGroup.class);
        digester.addSetProperties("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group");
        digester.addSetNext("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group", "addKeyGroup");
        
        // Same rules for a lower-case root element.
        digester.addObjectCreate("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group", KeyGroup.class);
        digester.addSetProperties("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group");
        digester.addSetNext("erwin/Model/Entity_Groups/Entity/Key_Group_Groups/Key_Group", "addKeyGroup");

        KeyGroupProps.populateDigester(digester);
        KeyGroupMemberGroups.populateDigester(digester);
    }

    public KeyGroupProps getKeyGroupProps() {
        return keyGroupProps;
    }

    public void setKeyGroupProps(KeyGroupProps keyGroupProps) {
        this.keyGroupProps = keyGroupProps;
    }

    public KeyGroupMemberGroups getKeyGroupMemberGroups() {
        return keyGroupMemberGroups;
    }

    public void setKeyGroupMemberGroups(KeyGroupMemberGroups keyGroupMemberGroups) {
        this.keyGroupMemberGroups = keyGroupMemberGroups;
    }
}
