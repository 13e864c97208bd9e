/*
 * Describes one source or target instance in a mapping: its name, the transformation it belongs
 * to, its types, its database name and a reuse flag. Three constructors fill different subsets of
 * fields, so which fields stay null depends on the constructor used. The getters and setters do no
 * checking or conversion.
 */
package com.brivonix.mapping.export.vo;

import java.io.Serializable;

/**
 * 记录数据源和目标表名的所有实例信息
 * 
 */
public class INSTANCE implements Serializable
{
	String DESCRIPTION;
    String NAME;
    String TRAMSFORMATIONNAME;
    String TRANSFORMATIONTYPE;
    String TYPE;
    String DBDNAME;
    String REUSABLE;
    String ASSOCIATED_SOURCE_INSTANCE;

    /**
     * Sets six fields to empty strings but leaves REUSABLE and ASSOCIATED_SOURCE_INSTANCE null.
     */
    public INSTANCE()
    {
        DBDNAME = "";
        DESCRIPTION = "";
        NAME = "";
        TRAMSFORMATIONNAME = "";
        TRANSFORMATIONTYPE = "";
        TYPE = "";
    }

    public INSTANCE(String DBDNAME, String DESCRIPTION, String NAME, String TRAMSFORMATIONNAME,
    	String TRANSFORMATIONTYPE, String TYPE)
    {
    	this.DBDNAME = DBDNAME;
    	this.DESCRIPTION = DESCRIPTION;
        this.NAME = NAME;
        this.TRAMSFORMATIONNAME = TRAMSFORMATIONNAME;
        this.TRANSFORMATIONTYPE = TRANSFORMATIONTYPE;
        this.TYPE = TYPE;
    }
    
    /**
     * This form takes no description, so DESCRIPTION stays null here rather than empty, and
     * REUSABLE is fixed to "NO". Callers that need a description must call setDESCRIPTION
     * afterwards.
     */
    public INSTANCE(String DBDNAME, String NAME, String TRAMSFORMATIONNAME,
        	String TRANSFORMATIONTYPE, String TYPE)
	    {
	    	this.REUSABLE = "NO";
	    	this.DBDNAME = DBDNAME;
	        this.NAME = NAME;
	        this.TRAMSFORMATIONNAME = TRAMSFORMATIONNAME;
	        this.TRANSFORMATIONTYPE = TRANSFORMATIONTYPE;
	        this.TYPE = TYPE;
	    }
    
    /**
     * Works like the six-argument form but also takes REUSABLE. None of the constructors sets
     * ASSOCIATED_SOURCE_INSTANCE; only its setter fills it, so it is null until that call.
     */
    public INSTANCE(String DBDNAME, String DESCRIPTION, String NAME, String TRAMSFORMATIONNAME,
        	String TRANSFORMATIONTYPE,String TYPE,String REUSABLE)
	    {
	    	this.DBDNAME = DBDNAME;
	    	this.DESCRIPTION = DESCRIPTION;
	        this.NAME = NAME;
	        this.TRAMSFORMATIONNAME = TRAMSFORMATIONNAME;
	        this.TRANSFORMATIONTYPE = TRANSFORMATIONTYPE;
	        this.TYPE = TYPE;
	        this.REUSABLE = REUSABLE;
	    }

    public String getDESCRIPTION()
    {
        return DESCRIPTION;
    }

    public void setDESCRIPTION(String value)
    {
    	DESCRIPTION = value;
    }

    public String getNAME()
    {
        return NAME;
    }

    public void setNAME(String value)
    {
    	NAME = value;
    }

    public String getTRAMSFORMATIONNAME()
    {
        return TRAMSFORMATIONNAME;
    }

    public void setTRAMSFORMATIONNAME(String value)
    {
    	TRAMSFORMATIONNAME = value;
    }

    public String getTRANSFORMATIONTYPE()
    {
        return TRANSFORMATIONTYPE;
    }

    public void setTRANSFORMATIONTYPE(String value)
    {
    	TRANSFORMATIONTYPE = value;
    }

    public String getTYPE()
    {
        return TYPE;
    }

    public void setTYPE(String value)
    {
    	TYPE = value;
    }


	/**
	 * @return the rEUSABLE
	 */
	public String getREUSABLE() {
		return REUSABLE;
	}


	/**
	 * @param reusable the rEUSABLE to set
	 */
	public void setREUSABLE(String reusable) {
		REUSABLE = reusable;
	}


	/**
	 * @return the dBDNAME
	 */
	public String getDBDNAME() {
		return DBDNAME;
	}


	/**
	 * @param dbdname the dBDNAME to set
	 */
	public void setDBDNAME(String dbdname) {
		DBDNAME = dbdname;
	}


	/**
	 * @return the aSSOCIATED_SOURCE_INSTANCE
	 */
	public String getASSOCIATED_SOURCE_INSTANCE() {
		return ASSOCIATED_SOURCE_INSTANCE;
	}


	/**
	 * @param associated_source_instance the aSSOCIATED_SOURCE_INSTANCE to set
	 */
	public void setASSOCIATED_SOURCE_INSTANCE(String associated_source_instance) {
		ASSOCIATED_SOURCE_INSTANCE = associated_source_instance;
	}

}
