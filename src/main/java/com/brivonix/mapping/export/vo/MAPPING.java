/*
 * Holds the name, description, validity flag and version strings of one mapping node. ISVALID,
 * OBJECTVERSION and VERSIONNUMBER start as "YES", "1" and "1", and neither constructor ends with
 * different values. NAME is null after the no-argument constructor.
 */
package com.brivonix.mapping.export.vo;

import java.io.Serializable;

/**
 * 映射节点的属性信息(名称,描述,是否有效,版本)
 * 
 */
public class MAPPING implements Serializable
{
	String DESCRIPTION;
    String ISVALID = "YES";
    String NAME;
    String OBJECTVERSION = "1";
    String VERSIONNUMBER = "1";

    public MAPPING()
    {
        DESCRIPTION = "";
    }

    /**
     * VERSION must be non-null because indexOf is called on it. Both version fields end as "1"
     * whatever VERSION holds; for example, "2.5" still gives VERSIONNUMBER "1".
     */
    public MAPPING(String NAME, String VERSION, String DESCRIPTION)
    {
        this.DESCRIPTION = DESCRIPTION;
        this.NAME = NAME;
        int i = VERSION.indexOf(".");
        if (i == -1)
        {
            i = 0;
        }
        VERSION.substring(0, i);
        this.VERSIONNUMBER = "1";
        this.OBJECTVERSION = "1";
    }


    public String getDESCRIPTION()
    {
        return DESCRIPTION;
    }

    public void setDESCRIPTION(String value)
    {
    	DESCRIPTION = value;
    }

    public String getISVALID()
    {
        return ISVALID;
    }

    public void setISVALID(String value)
    {
    	ISVALID = value;
    }

    public String getNAME()
    {
        return NAME;
    }

    public void setNAME(String value)
    {
    	NAME = value;
    }

    public String getOBJECTVERSION()
    {
        return OBJECTVERSION;
    }

    public void setOBJECTVERSION(String value)
    {
    	OBJECTVERSION = value;
    }

    public String getVERSIONNUMBER()
    {
        return VERSIONNUMBER;
    }

    public void setVERSIONNUMBER(String value)
    {
    	VERSIONNUMBER = value;
    }
}
