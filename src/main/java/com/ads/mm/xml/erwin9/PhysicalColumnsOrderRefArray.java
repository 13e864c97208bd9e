/*
 * Collects the PhysicalColumnsOrderRef objects that Commons Digester builds under an entity's
 * Physical_Columns_Order_Ref_Array element, in document order, and is handed to the enclosing
 * properties object when parsing of that element ends. populateDigester registers the rules for
 * this level, then delegates the child rules to PhysicalColumnsOrderRef.
 */
package com.ads.mm.xml.erwin9;

import java.util.ArrayList;

import org.apache.commons.digester.Digester;

public class PhysicalColumnsOrderRefArray
{
    private ArrayList<PhysicalColumnsOrderRef> physicalColumnsOrderRefs
        = new ArrayList<PhysicalColumnsOrderRef>();

    /**
     * Each rule set is registered under both the ERwin and the erwin root because Digester matches
     * patterns case-sensitively.
     */
    public static void populateDigester(Digester digester)
    {
        String path = null;
        
        path = "ERwin/Model/Entity_Groups/Entity/EntityProps/Physical_Columns_Order_Ref_Array";
        digester.addObjectCreate(
            path,
            PhysicalColumnsOrderRefArray.class);
        digester.addSetProperties(path);
        // When the element ends, the array goes to setPhysicalColumnsOrderRefArray on the object
        // beneath it on the Digester stack.
        digester.addSetNext(path,"setPhysicalColumnsOrderRefArray");
    
        path = "erwin/Model/Entity_Groups/Entity/EntityProps/Physical_Columns_Order_Ref_Array";
        digester.addObjectCreate(
            path,
            PhysicalColumnsOrderRefArray.class);
        digester.addSetProperties(path);
        digester.addSetNext(path,"setPhysicalColumnsOrderRefArray");
        
        PhysicalColumnsOrderRef.populateDigester(digester);
    }

    public void addPhysicalColumnsOrderRef(PhysicalColumnsOrderRef ref)
    {
        physicalColumnsOrderRefs.add(ref);
    }

    public ArrayList<PhysicalColumnsOrderRef> getPhysicalColumnsOrderRefs()
    {
        return physicalColumnsOrderRefs;
    }
}
