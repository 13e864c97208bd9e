/*
 * Holds the root attributes of one export: a creation date stamped when the object is built, and a
 * repository version string. Each new instance takes the current time, so two instances built at
 * different moments differ in CREATION_DATE.
 */
package com.brivonix.mapping.export.vo;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.DateFormatUtil;

//创建每个导出文件时的系统时间
public class POWERMART implements Serializable
{
	private String CREATION_DATE = null;

    private String REPOSITORY_VERSION = null;
    
    SimpleDateFormat format = new SimpleDateFormat();

    
    public POWERMART()
    {
        // The text layout is whatever DateFormatUtil.format produces; setCREATION_DATE can replace
        // it.
        CREATION_DATE = DateFormatUtil.format(new Date());
        REPOSITORY_VERSION = "162.73";
    }

    public String getCREATION_DATE()
    {
        return CREATION_DATE;
    }

    public void setCREATION_DATE(String value)
    {
        CREATION_DATE = value;
    }

    public String getREPOSITORY_VERSION()
    {
        return REPOSITORY_VERSION;
    }

    public void setREPOSITORY_VERSION(String value)
    {
        REPOSITORY_VERSION = value;
    }
}
