/*
 * Holds the entities of one Entity_Groups element in document order. Digester creates it, passes
 * it to the parent through setEntityGroups, and appends each parsed Entity through addEntity.
 */
package com.ads.mm.xml.erwin9;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.digester.Digester;

public class EntityGroups {
	private ArrayList<Entity> entities;
	
		
	/**
	 * The list is built here, so an empty Entity_Groups element yields an empty list rather than
	 * null.
	 */
	public EntityGroups(){
		this.entities = new ArrayList<Entity>();
	}
	
	public static void populateDigester(Digester digester) {

		digester.addObjectCreate("ERwin/Model/Entity_Groups", EntityGroups.class);
		digester.addSetProperties("ERwin/Model/Entity_Groups");
		digester.addSetNext("ERwin/Model/Entity_Groups", "setEntityGroups");

		digester.addObjectCreate("erwin/Model/Entity_Groups", EntityGroups.class);
		digester.addSetProperties("erwin/Model/Entity_Groups");
		digester.addSetNext("erwin/Model/Entity_Groups", "setEntityGroups");
		
		Entity.populateDigester(digester);
	}
	
	public void addEntity(Entity entity) {
		this.entities.add(entity);
	}

	public Iterator getEntity() {
		return this.entities.iterator();
	}
	
	public ArrayList<Entity> getEntities() {
		return this.entities;
	}
}
