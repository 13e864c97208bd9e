package com.ads.mm.etl.xml.mapping;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * This class represents a map of environments.
 * It is a child of a xml mapping and consists of environments
 * 
 */
public class MMEnvironmentMap extends LinkedHashMap<String, MMDBEnvironment> {

	private MMMappingUtil _mappingUtil;

	/**
	 * Instantiates a new mM environment map.
	 *
	 * @param mappingUtil the mapping util
	 */
	public MMEnvironmentMap(MMMappingUtil mappingUtil){
		_mappingUtil = mappingUtil;
	}
	
	/**
	 * Gets the Environment from the environment map.
	 *
	 * @param environmentName the environment name
	 * @return the environment
	 */
	public MMDBEnvironment findEnvironment(String environmentName){
		Collection<MMDBEnvironment> values = values();
		for(MMDBEnvironment aEnvironment:values){
			// The name match ignores case and the first match in insertion order wins. Null is
			// returned when nothing matches.
			if(aEnvironment.getEnvironmentName().equalsIgnoreCase(environmentName))
				return aEnvironment;
		}
		return null;
	}	
	
	/**
	 * Adds the environment to the map.
	 *
	 * @param environmentName the environment name
	 * @return the mMDBEnvironment
	 */
	public MMDBEnvironment addEnvironment(String environmentName){
		MMDBEnvironment environment = new MMDBEnvironment(_mappingUtil, environmentName);
		// The key is a fresh counter value, so adding the same name twice gives two entries.
		String id = _mappingUtil.nextEnvironmentCount()+"";
		environment.setId(id);
		this.put(id, environment);
		return environment;
	}
	
	/**
	 * Adds environment into environment map.
	 *
	 * @param environment the environment
	 */
	public void addEnvironment(MMDBEnvironment environment){
		// An entry with the same id replaces the earlier one and keeps that entry's position in
		// iteration order.
		this.put(environment.getId(), environment);
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		toString(sb);
		return sb.toString();
	}
	
	/**
	 * record the description of environmentMap into string builder
	 *
	 * @param sb
	 */
	public void toString(StringBuilder sb) {
		Set<String> keySet = keySet();
		for(String key: keySet){
			MMDBEnvironment value = get(key);
			MMMappingUtil.printTabsInNewLine(sb, _mappingUtil.getTabCount());
			sb.append("[").append(key).append("]");
			value.toString(sb);
		}
	}
	
	/**
	 * Get the first non-null MMDBEnvironment object with a non-blank name from EnvironmentMap
	 *
	 * @return MMDBEnvironment
	 */
	public MMDBEnvironment getFirstValidMMDBEnvironment(){
		MMDBEnvironment firstValidMMDBEnvironment = null;
		Collection<MMDBEnvironment> environmentSet = this.values();
		// The loop stops at the first non-null environment with a non-blank name. If none
		// qualifies, the last environment examined is returned, and null comes back only for an
		// empty map.
		for(Iterator iterator = environmentSet.iterator(); iterator.hasNext() && (firstValidMMDBEnvironment == null || firstValidMMDBEnvironment.getEnvironmentName().trim().equals((""))); ){
			firstValidMMDBEnvironment = (MMDBEnvironment)iterator.next();
		}
		return firstValidMMDBEnvironment;
	}
}
