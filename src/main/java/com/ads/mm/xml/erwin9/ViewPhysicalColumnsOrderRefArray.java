package com.ads.mm.xml.erwin9;

import java.util.ArrayList;

import org.apache.commons.digester.Digester;

/**
 * Holds the physical column order of one view, read from the view's
 * Physical_Columns_Order_Ref_Array element, in document order.
 */
public class ViewPhysicalColumnsOrderRefArray
{
    private ArrayList<PhysicalColumnsOrderRef> physicalColumnsOrderRefs
        = new ArrayList<PhysicalColumnsOrderRef>();

    public static void populateDigester(Digester digester)
    {
        String path = "ERwin/Model/View_Groups/View/ViewProps/Physical_Columns_Order_Ref_Array";
        for (int i = 0; i < 2; i++) {
            // Second pass: the same rules for the lower-case root spelling.
            if (i == 1) {
                path = "erwin" + path.substring(5);
            }
            digester.addObjectCreate(path,ViewPhysicalColumnsOrderRefArray.class);
            digester.addSetProperties(path);
            digester.addSetNext(path,"setViewPhysicalColumnsOrderRefArray");

            // Each entry is an index and value pair like the entity's order entries.
            String refPath = path + "/Physical_Columns_Order_Ref";
            digester.addObjectCreate(refPath,PhysicalColumnsOrderRef.class);
            digester.addSetProperties(refPath);
            digester.addSetNext(refPath,"addPhysicalColumnsOrderRef");
            digester.addBeanPropertySetter(refPath + "/index","index");
            digester.addCallMethod(refPath,"setValue",1);
            digester.addCallParam(refPath,0);
        }
    }

    public void addPhysicalColumnsOrderRef(PhysicalColumnsOrderRef ref)
    {
        physicalColumnsOrderRefs.add(ref);
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<PhysicalColumnsOrderRef> getPhysicalColumnsOrderRefs()
    {
        return physicalColumnsOrderRefs;
    }
}
