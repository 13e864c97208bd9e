package com.ads.master.config.vo;

import org.json.JSONObject;

/**
 * The stored configuration of a lookup key value: the options (JSON, with the protocol that fetches
 * the values and its params) kept under MC_ID for one object. objectId/objectTypeId name the object
 * that owns the configuration (a key value, AMMObjectTypes.ADS_KEY_VALUE_ID); id names the key value
 * the values are fetched for when that is another one (a key that depends on its parent's list).
 */
public class MasterConfig {

	private int mcId;

	private int id;

	private int objectId;

	private int objectTypeId;

	private JSONObject options;

	private boolean loadOnStartup;

	/**
	 * A configuration read from the repository.
	 */
	public MasterConfig(int mcId, JSONObject options) {
		this.mcId = mcId;
		this.options = options;
	}

	/**
	 * A configuration to be looked up for the given object; mcId stays 0 until it is found.
	 */
	public MasterConfig(int objectId, int objectTypeId) {
		this.objectId = objectId;
		this.objectTypeId = objectTypeId;
	}

	public int getMcId() {
		return mcId;
	}

	public void setMcId(int mcId) {
		this.mcId = mcId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getObjectId() {
		return objectId;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	public int getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public JSONObject getOptions() {
		return options;
	}

	public void setOptions(JSONObject options) {
		this.options = options;
	}

	public boolean isLoadOnStartup() {
		return loadOnStartup;
	}

	public void setLoadOnStartup(boolean loadOnStartup) {
		this.loadOnStartup = loadOnStartup;
	}
}
