/*
 * Turns each Attributes_Order_Ref element into an AttributesOrderRef, with its index from an
 * attribute or index child and its value from the element's body text, then appends it through
 * addAttributesOrderRef.
 */
package com.ads.mm.xml.erwin9;

import org.apache.commons.digester.Digester;

public class AttributesOrderRef extends BaseOrderRef {

	public static void populateDigester(Digester digester) {
		String rootPath = "ERwin/Model/Entity_Groups/Entity/EntityProps/Attributes_Order_Ref_Array/Attributes_Order_Ref";
		digester.addObjectCreate(rootPath, AttributesOrderRef.class);
		digester.addSetProperties(rootPath);
		digester.addSetNext(rootPath, "addAttributesOrderRef");
		
		digester.addBeanPropertySetter(rootPath + "/index", "index");
		// With one parameter and addCallParam index 0 on the same pattern, setValue receives the
		// element's body text when the element ends.
		digester.addCallMethod(rootPath, "setValue", 1);
		digester.addCallParam(rootPath,0);

		rootPath = "erwin" + rootPath.substring(5);
		digester.addObjectCreate(rootPath, AttributesOrderRef.class);
		digester.addSetProperties(rootPath);
		digester.addSetNext(rootPath, "addAttributesOrderRef");
		digester.addBeanPropertySetter(rootPath + "/index", "index");
		digester.addCallMethod(rootPath, "setValue", 1);
		digester.addCallParam(rootPath,0);
	}

}
