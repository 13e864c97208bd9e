/*
 * Registers Apache Commons Digester rules that turn each Columns_Order_Ref element under an
 * entity's Columns_Order_Ref_Array into a ColumnsOrderRef and append it to the enclosing array
 * object. Each object is filled from XML attributes, from an index child element and from the
 * element's own body text, and the same rule set is registered under both root spellings.
 */
package com.ads.mm.xml.erwin9;

import org.apache.commons.digester.Digester;

public class ColumnsOrderRef extends BaseOrderRef {

    public static void populateDigester(Digester digester) {
        // Digester patterns are case-sensitive, so this block serves documents rooted at ERwin and
        // the block below serves those rooted at erwin.
        digester.addObjectCreate("ERwin/Model/Entity_Groups/Entity/EntityProps/Columns_Order_Ref_Array/Columns_Order_Ref", ColumnsOrderRef.class);
        digester.addSetProperties("ERwin/Model/Entity_Groups/Entity/EntityProps/Columns_Order_Ref_Array/Columns_Order_Ref");
        digester.addSetNext("ERwin/Model/Entity_Groups/Entity/EntityProps/Columns_Order_Ref_Array/Columns_Order_Ref", "addColumnOrderRef");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/EntityProps/Columns_Order_Ref_Array/Columns_Order_Ref/index", "index");
        // Passes the element's own body text, captured by the parameter rule at index 0, to
        // setValue when the element ends.
        digester.addCallMethod("ERwin/Model/Entity_Groups/Entity/EntityProps/Columns_Order_Ref_Array/Columns_Order_Ref", "setValue", 1);
        digester.addCallParam("ERwin/Model/Entity_Groups/Entity/EntityProps/Columns_Order_Ref_Array/Columns_Order_Ref", 0);

        digester.addObjectCreate("erwin/Model/Entity_Groups/Entity/EntityProps/Columns_Order_Ref_Array/Columns_Order_Ref", ColumnsOrderRef.class);
        digester.addSetProperties("erwin/Model/Entity_Groups/Entity/EntityProps/Columns_Order_Ref_Array/Columns_Order_Ref");
        digester.addSetNext("erwin/Model/Entity_Groups/Entity/EntityProps/Columns_Order_Ref_Array/Columns_Order_Ref", "addColumnOrderRef");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/EntityProps/Columns_Order_Ref_Array/Columns_Order_Ref/index", "index");
        digester.addCallMethod("erwin/Model/Entity_Groups/Entity/EntityProps/Columns_Order_Ref_Array/Columns_Order_Ref", "setValue", 1);
        digester.addCallParam("erwin/Model/Entity_Groups/Entity/EntityProps/Columns_Order_Ref_Array/Columns_Order_Ref", 0);
    }

}
