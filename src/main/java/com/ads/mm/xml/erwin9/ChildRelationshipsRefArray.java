/*
 * Collects a view's child relationship references in document order and is handed to
 * setChildRelationshipsRefArray on the object built for the enclosing ViewProps element.
 */
package com.ads.mm.xml.erwin9;

import java.util.ArrayList;

import org.apache.commons.digester.Digester;

public class ChildRelationshipsRefArray {

	private ArrayList<ChildRelationshipsRef> childRelationshipsRefs;

	public ChildRelationshipsRefArray() {
		childRelationshipsRefs = new ArrayList<>();
	}

	public static void populateDigester(Digester digester) {
		String rootPath = "ERwin/Model/View_Groups/View/ViewProps/Child_Relationships_Ref_Array";
		digester.addObjectCreate(rootPath, ChildRelationshipsRefArray.class);
		digester.addSetProperties(rootPath);
		digester.addSetNext(rootPath, "setChildRelationshipsRefArray");

		rootPath = "erwin" + rootPath.substring(5);
		digester.addObjectCreate(rootPath, ChildRelationshipsRefArray.class);
		digester.addSetProperties(rootPath);
		digester.addSetNext(rootPath, "setChildRelationshipsRefArray");
		// Chaining the entry rules here means one call covers both the array and its
		// Child_Relationships_Ref entries, for both root spellings.
		ChildRelationshipsRef.populateDigester(digester);
	}

	public void addColumnsOrderRef(ChildRelationshipsRef orderRef) {
		childRelationshipsRefs.add(orderRef);
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<ChildRelationshipsRef> getChildRelationshipsRef() {
		return childRelationshipsRefs;
	}

}
