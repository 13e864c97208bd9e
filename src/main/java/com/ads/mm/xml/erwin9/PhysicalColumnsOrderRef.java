/*
 * Turns each Physical_Columns_Order_Ref element into an object and appends it to its array through
 * addPhysicalColumnsOrderRef. The element's own text becomes the reference value through setValue,
 * and a nested index element sets the index property. This class declares neither member, so both
 * come from BaseOrderRef.
 */
package com.ads.mm.xml.erwin9;

import org.apache.commons.digester.Digester;

public class PhysicalColumnsOrderRef extends BaseOrderRef {
    public static void populateDigester(Digester digester) {
        digester.addObjectCreate("ERwin/Model/Entity_Groups/Entity/EntityProps/Physical_Columns_Order_Ref_Array/Physical_Columns_Order_Ref", PhysicalColumnsOrderRef.class);
        digester.addSetProperties("ERwin/Model/Entity_Groups/Entity/EntityProps/Physical_Columns_Order_Ref_Array/Physical_Columns_Order_Ref");
        digester.addSetNext("ERwin/Model/Entity_Groups/Entity/EntityProps/Physical_Columns_Order_Ref_Array/Physical_Columns_Order_Ref", "addPhysicalColumnsOrderRef");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/EntityProps/Physical_Columns_Order_Ref_Array/Physical_Columns_Order_Ref/index", "index");
        // A call-method rule with one parameter, plus a call-param rule at index 0 with no
        // attribute name, passes the element's body text to setValue. Digester runs end rules in
        // reverse registration order, so setValue runs before the set-next rule adds the object to
        // the array. The parent therefore receives an object whose value is already set.
        digester.addCallMethod("ERwin/Model/Entity_Groups/Entity/EntityProps/Physical_Columns_Order_Ref_Array/Physical_Columns_Order_Ref", "setValue", 1);
        digester.addCallParam("ERwin/Model/Entity_Groups/Entity/EntityProps/Physical_Columns_Order_Ref_Array/Physical_Columns_Order_Ref", 0);

        // Same rules for a lower-case root element.
        digester.addObjectCreate("erwin/Model/Entity_Groups/Entity/EntityProps/Physical_Columns_Order_Ref_Array/Physical_Columns_Order_Ref", PhysicalColumnsOrderRef.class);
        digester.addSetProperties("erwin/Model/Entity_Groups/Entity/EntityProps/Physical_Columns_Order_Ref_Array/Physical_Columns_Order_Ref");
        digester.addSetNext("erwin/Model/Entity_Groups/Entity/EntityProps/Physical_Columns_Order_Ref_Array/Physical_Columns_Order_Ref", "addPhysicalColumnsOrderRef");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/EntityProps/Physical_Columns_Order_Ref_Array/Physical_Columns_Order_Ref/index", "index");
        digester.addCallMethod("erwin/Model/Entity_Groups/Entity/EntityProps/Physical_Columns_Order_Ref_Array/Physical_Columns_Order_Ref", "setValue", 1);
        digester.addCallParam("erwin/Model/Entity_Groups/Entity/EntityProps/Physical_Columns_Order_Ref_Array/Physical_Columns_Order_Ref", 0);
    }
}
