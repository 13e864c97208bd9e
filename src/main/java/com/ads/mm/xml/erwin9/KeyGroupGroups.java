/*
 * Collects the key groups of one entity. A Key_Group_Groups element creates an instance that is
 * passed to the parent's setKeyGroupGroups, and each nested Key_Group is appended through
 * addKeyGroup in document order.
 */
package com.ads.mm.xml.erwin9;

import java.util.ArrayList;

import org.apache.commons.digester.Digester;

public class KeyGroupGroups {
    /**
     * Created eagerly, so addKeyGroup never meets null and getKeyGroups returns an empty list when
     * the element has no children. The getter returns this same list, so changes made by callers
     * show up here.
     */
    private ArrayList<KeyGroup> keyGroups = new ArrayList<KeyGroup>();

    public static void populateDigester(Digester digester) {
        digester.addObjectCreate("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups", KeyGroupGroups.class);
        digester.addSetProperties("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups");
        digester.addSetNext("ERwin/Model/Entity_Groups/Entity/Key_Group_Groups", "setKeyGroupGroups");
        
        // Same rules for a lower-case root element.
        digester.addObjectCreate("erwin/Model/Entity_Groups/Entity/Key_Group_Groups", KeyGroupGroups.class);
        digester.addSetProperties("erwin/Model/Entity_Groups/Entity/Key_Group_Groups");
        digester.addSetNext("erwin/Model/Entity_Groups/Entity/Key_Group_Groups", "setKeyGroupGroups");

        KeyGroup.populateDigester(digester);
    }

    public void addKeyGroup(KeyGroup keyGroup) {
        keyGroups.add(keyGroup);
    }

    public ArrayList<KeyGroup> getKeyGroups() {
        return keyGroups;
    }
}
