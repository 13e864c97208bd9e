/*
 * Holds the repository node attributes of an export: name, version, code page and database type.
 * The constructor fills each one with a fixed default string and the setters replace them one at a
 * time, so a caller that sets nothing still gets four non-null values.
 */
package com.brivonix.mapping.export.vo;

import java.io.Serializable;

/**
 * 导出xml中的仓库节点
 * 
 */
 public class REPOSITORY implements Serializable
{    
	private String NAME = null; 
    private String VERSION = null;
    private String CODEPAGE = null;
    private String DATABASETYPE = null;
    
    /**
     * This class does not check the defaults or any later values against a list of allowed values.
     */
    public REPOSITORY()
    {
        NAME = "InformaticaXml";
        VERSION = "162";
        CODEPAGE = "MS1252";
        DATABASETYPE = "Oracle";
    }
    
    public String getNAME()
    {
        return this.NAME;
    }
    
    public void setNAME(String value)
    {
        this.NAME = value;
    }
    
    public String getVERSION()
    {
        return this.VERSION;
    }
    
    public void setVERSION(String value)
    {
        this.VERSION = value;
    }
    
    public String getCODEPAGE()
    {
        return this.CODEPAGE;
    }
    
    public void setCODEPAGE(String value)
    {
        this.CODEPAGE = value;
    }
    
    public String getDATABASETYPE()
    {
        return this.DATABASETYPE;
    }
    
    public void setDATABASETYPE(String value)
    {
        this.DATABASETYPE = value;
    }
}
