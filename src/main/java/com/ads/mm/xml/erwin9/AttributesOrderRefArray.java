/*
 * Gathers an entity's ordered attribute references: the array collects each child ref through
 * addAttributesOrderRef in document order and is handed to setAttributesOrderRefArray on the
 * object built for the enclosing EntityProps element.
 */
package com.ads.mm.xml.erwin9;

import java.util.ArrayList;

import org.apache.commons.digester.Digester;

public class AttributesOrderRefArray {

	private ArrayList<AttributesOrderRef> attributesOrderRefs;

	public AttributesOrderRefArray() {
		attributesOrderRefs = new ArrayList<>();
	}

	public static void populateDigester(Digester digester) {
		String rootPath = "ERwin/Model/Entity_Groups/Entity/EntityProps/Attributes_Order_Ref_Array";
		digester.addObjectCreate(rootPath, AttributesOrderRefArray.class);
		digester.addSetProperties(rootPath);
		digester.addSetNext(rootPath, "setAttributesOrderRefArray");

		rootPath = "erwin" + rootPath.substring(5);
		digester.addObjectCreate(rootPath, AttributesOrderRefArray.class);
		digester.addSetProperties(rootPath);
		digester.addSetNext(rootPath, "setAttributesOrderRefArray");
		// Chaining the ref rules here means one call registers both the array and its entries.
		AttributesOrderRef.populateDigester(digester);
	}

	/**
	 * Returns the live list in document order; entries are not sorted by their index values.
	 */
	public ArrayList<AttributesOrderRef> getAttributesOrderRefs() {
		return attributesOrderRefs;
	}

	public void addAttributesOrderRef(AttributesOrderRef attributesOrderRef) {
		attributesOrderRefs.add(attributesOrderRef);
	}

}
