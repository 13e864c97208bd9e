/*
 * Describes one source definition in an export: business name, database type label, database name,
 * name, owner and version strings. The four-argument constructor turns the incoming database-type
 * text into the label the export uses. The accessors only read and write fields.
 */
package com.brivonix.mapping.export.vo;

import java.io.Serializable;

/**
 * 数据源名称,数据源类型
 * 
 */
public class SOURCE implements Serializable
{
	/**
	 * Neither constructor sets DESCRIPTION, so it is null until setDESCRIPTION is called.
	 * OWNERNAME is null after the no-argument constructor but empty after the four-argument one.
	 */
	String BUSINESSNAME;
    String DATABASETYPE;
    String DBDNAME;
    String NAME;
    String VERSIONNUMBER;
    String OBJECTVERSION;
    String OWNERNAME;
    String DESCRIPTION;

    public SOURCE()
    {
        BUSINESSNAME = "";
        DATABASETYPE = "Microsoft SQL Server";
        DBDNAME = "EXAMPLEDB";
        NAME = "";
        VERSIONNUMBER = "1";
        OBJECTVERSION = "1";
    }

    /**
     * DATABASETYPE must be non-null because indexOf and equalsIgnoreCase are called on it. Version
     * strings are always set to "1" here.
     */
    public SOURCE(String BUSINESSNAME, String DATABASETYPE, String DBDNAME, String NAME)
    {
        this.BUSINESSNAME = BUSINESSNAME;
        // This substring test is case-sensitive and runs first. Any text containing "Sql", such as
        // "SqlServer", takes this branch, while an all-capitals "SQL" falls through to the later
        // tests. Those tests ignore case; for example, "oracle" becomes "Oracle".
        if ((DATABASETYPE.indexOf("Sql")) >= 0)//包含Sql字符串
        {
            this.DATABASETYPE = "Microsoft SQL Server";
        }
        else if (DATABASETYPE.equalsIgnoreCase("DB2"))
        {
            this.DATABASETYPE = "DB2";
        }
        else if (DATABASETYPE.equalsIgnoreCase("Informix"))
        {
            this.DATABASETYPE = "Informix";
        }
        else if (DATABASETYPE.equalsIgnoreCase("ODBC"))
        {
            this.DATABASETYPE = "ODBC";
        }
        else if (DATABASETYPE.equalsIgnoreCase("Oracle"))
        {
            this.DATABASETYPE = "Oracle";
        }
        else if (DATABASETYPE.equalsIgnoreCase("Sybase"))
        {
            this.DATABASETYPE = "Sybase";
        }
        else if (DATABASETYPE.equalsIgnoreCase("Teradata"))
        {
            this.DATABASETYPE = "Teradata";
        }
        else if (DATABASETYPE.equalsIgnoreCase("VSAM"))
        {
            this.DATABASETYPE = "VSAM";
        }
        else  if (DATABASETYPE.equalsIgnoreCase("CSV"))
        {
            // "CSV" in any case is renamed to "FLAT FILE". Apart from the Sql branch, this is the
            // only case whose label differs from the word it matched.
            this.DATABASETYPE = "FLAT FILE";
        }
        else
        {
        	// Text that no test recognises passes through unchanged, keeping its original case.
        	this.DATABASETYPE = DATABASETYPE;
        }
        this.DBDNAME = DBDNAME;
        this.VERSIONNUMBER = "1";
        this.OBJECTVERSION = "1";
        this.OWNERNAME = "";
        this.NAME = NAME;
    }

    public String getBUSINESSNAME()
    {
        return BUSINESSNAME;
    }

    public void setBUSINESSNAME(String value)
    {
    	BUSINESSNAME = value;
    }

    public String getDATABASETYPE()
    {
        return DATABASETYPE;
    }

    public void setDATABASETYPE(String value)
    {
    	DATABASETYPE = value;
    }

    /**
     * This getter and its setter are named DBNAME, but they read and write the DBDNAME field.
     */
    public String getDBNAME()
    {
        return DBDNAME;
    }

    public void setDBNAME(String value)
    {
    	DBDNAME = value;
    }

    public String getNAME()
    {
        return NAME;
    }

    public void setNAME(String value)
    {
    	NAME = value;
    }

    public String getOWNERNAME()
    {
        return OWNERNAME;
    }

    public void setOWNERNAME(String value)
    {
    	OWNERNAME = value;
    }

    public String getVERSIONNUMBER()
    {
        return VERSIONNUMBER;
    }

    public void setVERSIONNUMBER(String value)
    {
    	VERSIONNUMBER = value;
    }

    public String getDESCRIPTION()
    {
        return DESCRIPTION;
    }

    public void setDESCRIPTION(String value)
    {
    	DESCRIPTION = value;
    }

    public String getOBJECTVERSION()
    {
        return OBJECTVERSION;
    }

    public void setOBJECTVERSION(String value)
    {
    	OBJECTVERSION = value;
    }
}
