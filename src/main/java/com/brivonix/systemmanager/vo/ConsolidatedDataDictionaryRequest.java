/*
 * Bundles a Level, a scope id and a details flag, plus further public fields that callers assign
 * directly.
 */
package com.brivonix.systemmanager.vo;

public class ConsolidatedDataDictionaryRequest {
	public enum Level {ENTERPRISE, SYSTEM, ENVIRONMENT, TABLE}
	
	public Level level;
	public int scopeId;
	public int depth;
	public long timestamp;
	public boolean includeDetails = false;
	public int pageSize;
	public long rowCount;
	
	/**
	 * Sets only three fields; depth, timestamp, pageSize and rowCount stay 0.
	 */
	public ConsolidatedDataDictionaryRequest(Level level, int scopeId,
			boolean includeDetails) {
		super();
		this.level = level;
		this.scopeId = scopeId;
		this.includeDetails = includeDetails;
	}
	
}
