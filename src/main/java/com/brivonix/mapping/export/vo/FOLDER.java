/*
 * Holds the attributes of one folder node for an export, each a string with a getter and a setter.
 * The constructor fills every field with a fixed default, so an exporter that sets nothing still
 * gets a complete node. Callers override only what differs, such as NAME.
 */
package com.brivonix.mapping.export.vo;

import java.io.Serializable;

/**
 * 导出xml中的文件夹节点
 * 
 */

public class FOLDER implements Serializable
{
	/**
	 * The constructor replaces these null initialisers, so a field reads null only after a setter
	 * stores null.
	 */
	private String NAME = null;
    private String GROUP = null;
    private String OWNER = null;
    private String SHARED = null;
    private String DESCRIPTION = null;
    private String PERMISSIONS = null;
    private String UUID = null;

    /**
     * 构造元素
     */
    public FOLDER()
    {
        NAME = "Folder";
        GROUP = "Folder";
        OWNER = "exampleuser";
        SHARED = "NOTSHARED";
        DESCRIPTION = "";
        PERMISSIONS = "rwx------";
        // Every FOLDER built gets this same fixed identifier, so two folders share it unless
        // setUUID is called on one of them.
        UUID = "a36ec7e2-f5e4-4916-8362-3e9208921dc4";
    }

    public String getNAME()
    {
        return NAME;
    }

    public void setNAME(String value)
    {
        NAME = value;
    }

    public String getGROUP()
    {
        return GROUP;
    }

    public void setGROUP(String value)
    {
        GROUP = value;
    }

    public String getOWNER()
    {
        return OWNER;
    }

    public void setOWNER(String value)
    {
        OWNER = value;
    }

    public String getSHARED()
    {
        return SHARED;
    }

    public void setSHARED(String value)
    {
        SHARED = value;
    }

    public String getDESCRIPTION()
    {
        return DESCRIPTION;
    }

    public void setDESCRIPTION(String value)
    {
        DESCRIPTION = value;
    }

    public String getPERMISSIONS()
    {
        return PERMISSIONS;
    }

    public void setPERMISSIONS(String value)
    {
        PERMISSIONS = value;
    }

    public String getUUID()
    {
        return UUID;
    }

    public void setUUID(String value)
    {
        UUID = value;
    }
}
