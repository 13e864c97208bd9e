/*
 * Builds a ChildRelationshipsRef for each Child_Relationships_Ref under a view's ViewProps array,
 * with its index from an attribute or index child and its value from the element's body text, and
 * appends it to the parent array.
 */
package com.ads.mm.xml.erwin9;

import org.apache.commons.digester.Digester;

public class ChildRelationshipsRef extends BaseOrderRef {

	public static void populateDigester(Digester digester) {
		String rootPath = "ERwin/Model/View_Groups/View/ViewProps/Child_Relationships_Ref_Array/Child_Relationships_Ref";
		// the remaining rules are registered under the same view path
		String refPath = rootPath;
		digester.addObjectCreate(rootPath, ChildRelationshipsRef.class);
		digester.addSetProperties(refPath);
		// The parent array's adder is named addColumnsOrderRef, so this string must stay in step
		// with ChildRelationshipsRefArray.
		digester.addSetNext(refPath, "addColumnsOrderRef");
		digester.addBeanPropertySetter(refPath + "/index", "index");
		digester.addCallMethod(refPath, "setValue", 1);
		digester.addCallParam(refPath, 0);

		rootPath = "erwin" + rootPath.substring(5);
		refPath = "erwin" + refPath.substring(5);
		digester.addObjectCreate(rootPath, ChildRelationshipsRef.class);
		digester.addSetProperties(refPath);
		digester.addSetNext(refPath, "addColumnsOrderRef");
		digester.addBeanPropertySetter(refPath + "/index", "index");
		digester.addCallMethod(refPath, "setValue", 1);
		digester.addCallParam(refPath, 0);
	}
}
