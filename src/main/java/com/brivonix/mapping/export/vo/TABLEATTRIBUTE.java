/*
 * Holds one name and value pair for a source or target table attribute. Both fields start as null
 * and change only through the setters.
 */
package com.brivonix.mapping.export.vo;

import java.io.Serializable;

/**
 * 
 * 源和目标表的属性元素(名称,值)
 */
public class TABLEATTRIBUTE implements Serializable
{
	String NAME = null;

    String VALUE = null;

    public String getNAME()
    {
        return NAME;
    }

    public void setNAME(String value)
    {
        NAME = value;
    }

    public String getVALUE()
    {
        return VALUE;
    }

    public void setVALUE(String value)
    {
        VALUE = value;
    }
}
