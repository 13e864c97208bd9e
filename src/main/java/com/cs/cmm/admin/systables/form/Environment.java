/*
 * Bean for one environment record: its id, name, description, serial number, colour and type. It
 * also holds the linked system and system environment ids and names, the promote target's system
 * id, environment name and system name, a cell type string and a flag for whether the system
 * environment details are valid. Apart from the accessors, only getObjectTypeId has logic: it
 * returns a fixed object type id parsed from a constant.
 */
package com.cs.cmm.admin.systables.form;

import com.ads.api.beans.common.AMMObjectTypes;

/**
 * This bean holds system environment details.
 */
public class Environment{

    private int serialNo;

    private int environmentId;

    private String environmentName;

    private String description;

    /**
     * The system, system environment and promote string fields start as empty strings, not null,
     * and sysEnvId and sysId start at 0. A bean that never had them set therefore still returns
     * non-null values.
     */
    private String envCellType = "";

    private String sysName = "";

    private String sysEnvName = "";

    private int sysEnvId = 0;

    private int sysId = 0;

    /**
     * Stored as a String, unlike the int sysId, so callers must pass the promote system id as
     * text.
     */
    private String promoteSysId = "";

    private String promoteSysEnvName = "";
    
    private String promoteSysName = "";
    private String environmentColor;
    
    private String environmentType;
    
    /**
     * Defaults to false; nothing in this class computes it, so its value is whatever a caller last
     * set.
     */
    private boolean validSysEnvDetails;
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(int serialNo) {
        this.serialNo = serialNo;
    }

    public String getEnvironmentName() {
        return environmentName;
    }

    public void setEnvironmentName(String environmentName) {
        this.environmentName = environmentName;
    }

    public int getEnvironmentId() {
        return environmentId;
    }

    public void setEnvironmentId(int environmentId) {
        this.environmentId = environmentId;
    }

    /**
     * Returns the object type id of environments,
     * {@link AMMObjectTypes#RM_ENVIRONMENT_ID}
     * 
     * @return environment object type id
     */
    public int getObjectTypeId() {
        // Parses the shared constant on each call, so every instance returns the same id. It
        // throws NumberFormatException if the constant is not a decimal integer. The property has
        // no setter.
        return Integer.parseInt(AMMObjectTypes.RM_ENVIRONMENT_ID);
    }

    public String getEnvCellType() {
        return envCellType;
    }

    public void setEnvCellType(String envCellType) {
        this.envCellType = envCellType;
    }

    public String getSysName() {
        return sysName;
    }

    public void setSysName(String sysName) {
        this.sysName = sysName;
    }

    public String getSysEnvName() {
        return sysEnvName;
    }

    public void setSysEnvName(String sysEnvName) {
        this.sysEnvName = sysEnvName;
    }

    public int getSysId() {
        return sysId;
    }

    public void setSysId(int sysId) {
        this.sysId = sysId;
    }

    public String getPromoteSysId() {
        return promoteSysId;
    }

    public void setPromoteSysId(String promoteSysId) {
        this.promoteSysId = promoteSysId;
    }

    public String getPromoteSysEnvName() {
        return promoteSysEnvName;
    }

    public void setPromoteSysEnvName(String promoteSysEnvName) {
        this.promoteSysEnvName = promoteSysEnvName;
    }

	public String getPromoteSysName() {
		return promoteSysName;
	}

	public void setPromoteSysName(String promoteSysName) {
		this.promoteSysName = promoteSysName;
	}

	public String getEnvironmentColor() {
		return environmentColor;
	}

	public void setEnvironmentColor(String environmentColor) {
		this.environmentColor = environmentColor;
	}

	public void setEnvironmentType(String environmentType) {
		this.environmentType = environmentType;
	}

	public String getEnvironmentType() {
		return environmentType;
	}

	public int getSysEnvId() {
		return sysEnvId;
	}

	public void setSysEnvId(int sysEnvId) {
		this.sysEnvId = sysEnvId;
	}

	public boolean isValidSysEnvDetails() {
		return validSysEnvDetails;
	}

	public void setValidSysEnvDetails(boolean validSysEnvDetails) {
		this.validSysEnvDetails = validSysEnvDetails;
	}
}
