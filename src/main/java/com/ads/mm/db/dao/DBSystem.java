package com.ads.mm.db.dao;

import com.brivonix.util.ApplicationConstants;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the environments of one system, keyed by name in insertion order.
 */
public class DBSystem extends DBComponent
{
    private int systemId;
    private String systemName = ApplicationConstants.DEFAULT_SYSTEM_NAME;
    private Map<String, DBEnvironment> environmentMap = new LinkedHashMap<String, DBEnvironment>();
    
    
    /**
     * Leaves the system id at 0.
     */
    public DBSystem() {
        
    }
    
    
    public DBSystem(int systemId) {
        this.systemId = systemId;
    }
    
    
    /**
     * Returns the system id of this system.
     * 
     * @return int - System Id.
     */
    public int getSystemId() {
        return systemId;
    }
    
    
    /**
     * Sets the system id for this system.
     * 
     * @param systemId Identifier for this system.
     */
    public void setSystemId(int systemId) {
        this.systemId = systemId;
    }    
    
    
    /**
     * Returns the name for this system.
     * 
     * @return {@link String}
     */
    public String getSystemName() {
        return systemName;
    }


    /**
     * Sets the name for this system.
     * 
     * @param systemName Name for this system.
     */
    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }


    /**
     * Returns the map of environments (key = environment name, value = environment object).
     * 
     * @return {@link Map}
     */
    public Map<String, DBEnvironment> getEnvironmentMap() {
        return environmentMap;
    }


    /**
     * Replaces the map as given, without setting each environment's back-reference to this system.
     */
    public void setEnvironmentMap(Map<String, DBEnvironment> environmentMap) {
        this.environmentMap = environmentMap;
    }
    
    
    public DBEnvironment getEnvironment(String environmentName) {
        return environmentMap.get(environmentName);
    }
    
    
    /**
     * Replaces any environment already stored under the name. The map entry is written before the
     * back-reference is set.
     */
    public void addEnvironment(String environmentName, DBEnvironment dbEnvironment) {
        environmentMap.put(environmentName, dbEnvironment);
        dbEnvironment.setSystem(this);
    }
    

    /**
     * Keys by the environment's own name, so a null environment throws here before anything is
     * stored.
     */
    public void addEnvironment(DBEnvironment dbEnvironment) {
        addEnvironment(dbEnvironment.getEnvironmentName(), dbEnvironment);
    }
    
}
