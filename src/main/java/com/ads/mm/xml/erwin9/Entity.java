/*
 * Models one entity from an ERwin XML model that Commons Digester parses. populateDigester
 * registers rules under both the "ERwin" and "erwin" root paths. The rules create an Entity for
 * each Entity_Groups/Entity element, copy its XML attributes and Name text, and attach it to its
 * parent. It then registers the rules of the nested props, attribute, key and synonym types. The
 * key member methods flatten members across key groups.
 */
package com.ads.mm.xml.erwin9;

import java.util.ArrayList;

import org.apache.commons.digester.Digester;

public class Entity {
	private String name;
	private EntityProps entityProps;
	private AttributeGroups attributeGroups;
	private KeyGroupGroups keyGroupGroups;
	private SynonymGroups synonymGroups;
	
	public static void populateDigester(Digester digester) {
		
		// Digester patterns match exactly, so each rule is registered once per root spelling.
		digester.addObjectCreate("ERwin/Model/Entity_Groups/Entity", Entity.class);
		digester.addSetProperties("ERwin/Model/Entity_Groups/Entity");
		// The object under the new Entity on the Digester stack is the EntityGroups created for
		// the enclosing Entity_Groups element, so each entity is appended there in document order.
		digester.addSetNext("ERwin/Model/Entity_Groups/Entity", "addEntity");
		digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/Name", "name");

		digester.addObjectCreate("erwin/Model/Entity_Groups/Entity", Entity.class);
		digester.addSetProperties("erwin/Model/Entity_Groups/Entity");
		digester.addSetNext("erwin/Model/Entity_Groups/Entity", "addEntity");
		digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/Name", "name");

		EntityProps.populateDigester(digester);
		AttributeGroups.populateDigester(digester);
		KeyGroupGroups.populateDigester(digester);
		SynonymGroups.populateDigester(digester);
	}
	
	public EntityProps getEntityProps() {
		return entityProps;
	}
	
	public void setEntityProps(EntityProps props) {
		this.entityProps = props;
	}
	
	public AttributeGroups getAttributeGroups() {
		return this.attributeGroups;
	}
	
	public void setAttributeGroups(AttributeGroups attributeGroups) {
		this.attributeGroups = attributeGroups;
	}

	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return Returns the keyGroupGroups.
	 */
	public KeyGroupGroups getKeyGroupGroups() {
		return keyGroupGroups;
	}

	/**
	 * @param keyGroupGroups The keyGroupGroups to set.
	 */
	public void setKeyGroupGroups(KeyGroupGroups keyGroupGroups) {
		this.keyGroupGroups = keyGroupGroups;
	}
	
	/**
	 * Collects the members of every key group that has a member group, in key group order. It
	 * returns an empty list, not null, when the entity has no key groups.
	 */
	public ArrayList<KeyGroupMember> getAllKeyGroupMembers() {
		ArrayList<KeyGroupMember> list = new ArrayList<KeyGroupMember>();
		if (keyGroupGroups != null) {
			ArrayList<KeyGroup> keys = keyGroupGroups.getKeyGroups();
			for (KeyGroup keyTest : keys) {
				if (keyTest.getKeyGroupMemberGroups() != null) {
					ArrayList<KeyGroupMember> kgmemar = keyTest.getKeyGroupMemberGroups().getKeyGroupMembers();
					for (KeyGroupMember kgmem : kgmemar) {
						list.add(kgmem);
					}
				}
			}
		}
		return list;
	}
	
	/**
	 * Keeps only key groups whose type equals "PK" exactly; groups lacking props or a type are
	 * skipped. ERWin9Util.isPrimaryKeyAttribute matches each member's attribute ref against an
	 * attribute's long id.
	 */
	public ArrayList<KeyGroupMember> getAllPKKeyGroupMembers() {
		ArrayList<KeyGroupMember> list = new ArrayList<KeyGroupMember>();
		if (keyGroupGroups != null) {
			ArrayList<KeyGroup> keys = keyGroupGroups.getKeyGroups();
			for (KeyGroup keyTest : keys) {
				if (keyTest.getKeyGroupMemberGroups() != null) {
					if (keyTest != null && keyTest.getKeyGroupProps() != null && keyTest.getKeyGroupProps().getKeyGroupType() != null && keyTest.getKeyGroupProps().getKeyGroupType().equals("PK")) {
						ArrayList<KeyGroupMember> kgmemar = keyTest.getKeyGroupMemberGroups().getKeyGroupMembers();
						for (KeyGroupMember kgmem : kgmemar) {
							list.add(kgmem);
						}
					}
				}
			}
		}
		return list;
	}

	/**
	 * @return Returns the synonymGroups.
	 */
	public SynonymGroups getSynonymGroups() {
		return synonymGroups;
	}

	/**
	 * @param synonymGroups The synonymGroups to set.
	 */
	public void setSynonymGroups(SynonymGroups synonymGroups) {
		this.synonymGroups = synonymGroups;
	}
	
}
