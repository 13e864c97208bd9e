/*
 * Holds one link from a field of a source instance to a field of a target instance as six strings
 * with plain accessors and no logic. The from-side triple (field, instance, instance type) says
 * where data comes from, and the to-side triple says where it goes. Nothing here checks that the
 * two sides match or exist.
 */
package com.brivonix.mapping.export.vo;

import java.io.Serializable;

/**
 * 源实例字段与目标实例字段之间的连接信息
 * 
 */
public class CONNECTOR implements Serializable
{
	/**
	 * The no-argument constructor sets all six fields to empty strings rather than null, so the
	 * getters on a new object never return null until a setter stores one.
	 */
	String FROMFIELD;
    String FROMINSTANCE;
    String FROMINSTANCETYPE;
    String TOFIELD;
    String TOINSTANCE;
    String TOINSTANCETYPE;

    /**
     * 构造元素
     */
    public CONNECTOR()
    {
        FROMFIELD = "";
        FROMINSTANCE = "";
        FROMINSTANCETYPE = "";
        TOFIELD = "";
        TOINSTANCE = "";
        TOINSTANCETYPE = "";
    }

/**
 * 构造元素
 * 
 * @param FROMFIELD
 * @param FROMINSTANCE
 * @param FROMINSTANCETYPE
 * @param TOFIELD
 * @param TOINSTANCE
 * @param TOINSTANCETYPE
 */
    public CONNECTOR(String FROMFIELD,String FROMINSTANCE, String FROMINSTANCETYPE, String TOFIELD,
    	String TOINSTANCE, String TOINSTANCETYPE)
    {
    	// Each argument is stored as given with no null or blank check, so a null passed here
    	// comes back unchanged from the matching getter.
    	this.FROMFIELD = FROMFIELD;
    	this.FROMINSTANCE = FROMINSTANCE;
        this.FROMINSTANCETYPE = FROMINSTANCETYPE;
        this.TOFIELD = TOFIELD;
        this.TOINSTANCE = TOINSTANCE;
        this.TOINSTANCETYPE = TOINSTANCETYPE;
    }

    public String getFROMFIELD()
    {
        return FROMFIELD;
    }

    public void setFROMFIELD(String value)
    {
    	FROMFIELD = value;
    }

    public String getFROMINSTANCE()
    {
        return FROMINSTANCE;
    }

    public void setFROMINSTANCE(String value)
    {
    	FROMINSTANCE = value;
    }

    public String getFROMINSTANCETYPE()
    {
        return FROMINSTANCETYPE;
    }

    public void setFROMINSTANCETYPE(String value)
    {
    	FROMINSTANCETYPE = value;
    }

    public String getTOFIELD()
    {
        return TOFIELD;
    }

    public void setTOFIELD(String value)
    {
    	TOFIELD = value;
    }

    public String getTOINSTANCE()
    {
        return TOINSTANCE;
    }

    public void setTOINSTANCE(String value)
    {
    	TOINSTANCE = value;
    }

    public String getTOINSTANCETYPE()
    {
        return TOINSTANCETYPE;
    }

    public void setTOINSTANCETYPE(String value)
    {
    	TOINSTANCETYPE = value;
    }

}
