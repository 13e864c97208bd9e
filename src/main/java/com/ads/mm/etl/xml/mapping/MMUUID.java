/*
 * Gives an object an optional UUID, generated by the mapping util only when GUID generation is on,
 * plus lookup tables that give one stable value for each reference key. Each getter creates the
 * value on the first request for a key and returns the stored one after that. The cross-ID table
 * and its counter are static, so every instance shares them.
 */
package com.ads.mm.etl.xml.mapping;

import java.util.HashMap;
import java.util.UUID;

public class MMUUID {
	private String uuid;
	private MMMappingUtil mappingUtil;
	protected String uniqueName;
	private HashMap<String, String> associatedUUIDs = new HashMap<String, String>();
	private HashMap<String, Integer> associatedIDs = new HashMap<String, Integer>();
	/**
	 * Static, so cross-ID numbering runs across all instances for the life of the class.
	 */
	private static HashMap<String, Integer> associatedCrossIDs = new HashMap<String, Integer>();
	/**
	 * Next per-instance ID, starting at 1; setAssociatedIDCount can move it.
	 */
	private int idCounter = 1;
	private static int crossIdCounter = 1;
	
	public MMUUID(MMMappingUtil mappingUtil) {
		this.mappingUtil = mappingUtil;
		initUUID();
	}
	
	private void initUUID() {
		if(mappingUtil.isGenerateGUID()) {
			uuid = mappingUtil.generateUUID();
		}
	}
	
	/**
	 * Always makes a new upper-cased random UUID and replaces any earlier entry for refUUID.
	 */
	public String addAssociatedUUID(String refUUID) {
		String newUUID = UUID.randomUUID().toString().toUpperCase();
		associatedUUIDs.put(refUUID, newUUID);
		return newUUID;
	}
	
	public String getAssociatedUUID(String refUUID) {
		String associatedUUID = associatedUUIDs.get(refUUID);
		
		if(associatedUUID == null) {
			associatedUUID = addAssociatedUUID(refUUID);
		} 

		return associatedUUID;
	}
	
	public int addAssociatedID(String refUUID) {
		// Post-increment: with idCounter at 1, this returns 1 and leaves the counter at 2.
		int newID = idCounter++;
		associatedIDs.put(refUUID, newID);
		return newID;
	}
	
	public int getAssociatedID(String refUUID) {
		Integer associatedID = associatedIDs.get(refUUID);
		
		if(associatedID == null) {
			return addAssociatedID(refUUID);
		} 

		return associatedID;
	}
	
	public static int addAssociatedCrossID(String refUUID) {
		int newID = crossIdCounter++;
		associatedCrossIDs.put(refUUID, newID);
		return newID;
	}
	
	public static int getAssociatedCrossID(String refUUID) {
		Integer associatedID = associatedCrossIDs.get(refUUID);
		
		if(associatedID == null) {
			return addAssociatedCrossID(refUUID);
		} 

		return associatedID;
	}
	
	public String getUUID() {
		return uuid;
	}
	
	public void setUUID(String uuid) {
		this.uuid = uuid;
	}

	public String getUniqueName() {
		return uniqueName;
	}

	public void setUniqueName(String uniqueName) {
		this.uniqueName = uniqueName;
	}
	
	public static void main(String[] args) {
		MMMappingUtil mmmu = new MMMappingUtil();
		mmmu.setGenerateGUID(true);
		MMUUID uuidTest = new MMUUID(mmmu);
		
		for(int i = 0; i < 10; i++) {
			// Calls initUUID on each pass, so each line printed is a newly generated UUID.
			uuidTest.initUUID();
			System.out.println(uuidTest.getUUID());
		}
	}

	/**
	 * Only IDs handed out later start from the given value; IDs already stored are kept as they
	 * are.
	 */
	public void setAssociatedIDCount(int idCounter) {
		this.idCounter = idCounter;
	}
}
