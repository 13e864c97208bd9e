/*
 * Digester rules and holder for an entity's Columns_Order_Ref_Array. The array object is created
 * first and collects each ColumnsOrderRef pushed by the child rules. It is then handed to the
 * enclosing object through setColumnsOrderRefArray.
 */
package com.ads.mm.xml.erwin9;

import java.util.ArrayList;

import org.apache.commons.digester.Digester;

public class ColumnsOrderRefArray {

    private ArrayList<ColumnsOrderRef> columnsOrderRefs = new ArrayList<>();

    public static void populateDigester(Digester digester) {

        digester.addObjectCreate("ERwin/Model/Entity_Groups/Entity/EntityProps/Columns_Order_Ref_Array", ColumnsOrderRefArray.class);
        digester.addSetProperties("ERwin/Model/Entity_Groups/Entity/EntityProps/Columns_Order_Ref_Array");
        digester.addSetNext("ERwin/Model/Entity_Groups/Entity/EntityProps/Columns_Order_Ref_Array", "setColumnsOrderRefArray");


        digester.addObjectCreate("erwin/Model/Entity_Groups/Entity/EntityProps/Columns_Order_Ref_Array", ColumnsOrderRefArray.class);
        digester.addSetProperties("erwin/Model/Entity_Groups/Entity/EntityProps/Columns_Order_Ref_Array");
        digester.addSetNext("erwin/Model/Entity_Groups/Entity/EntityProps/Columns_Order_Ref_Array", "setColumnsOrderRefArray");

        // Registering the child rules here means callers only need to populate this class to get
        // both the array and the element mapping.
        ColumnsOrderRef.populateDigester(digester);

    }

    public void addColumnOrderRef(ColumnsOrderRef columnOrderRef) {
        columnsOrderRefs.add(columnOrderRef);
    }

    /**
     * Returns the live list in document order, or an empty list if no elements were read.
     */
    public ArrayList<ColumnsOrderRef> getColumnsOrderRefs() {
        return columnsOrderRefs;
    }
}
