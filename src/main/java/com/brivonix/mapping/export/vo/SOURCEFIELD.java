/*
 * Describes one source column for an export: data type, key and null flags, length, precision and
 * scale, plus fixed layout fields such as offset, level and occurs. The nine-argument constructor
 * turns raw column metadata into these strings. It strips an identity marker from the type, maps
 * the key flag and defaults an empty length. For date and time types it replaces precision and
 * scale with fixed values chosen by dbType. isEquals compares columns by name only.
 */
package com.brivonix.mapping.export.vo;

import java.io.Serializable;

/**
 * 源数据的所有列信息
 * 
 */
public class SOURCEFIELD implements Serializable
{
	String BUSINESSNAME;
    String DATATYPE;
    String DATABASETYPE;
    String DESCRIPTION;
    String FILEDNUMBER;
    /**
     * Neither constructor assigns FILEDTYPE, so it stays "ELEMITEM". DATABASETYPE is also never
     * set by a constructor and stays null until setDATABASETYPE; the dbType argument is used only
     * to pick precision rules.
     */
    String FILEDTYPE = "ELEMITEM";
    String HIDDEN;
    String KEYTYPE;
    String LENGTH;
    String LEVEL;
    String NAME;
    String NULLABLE;
    String OCCURS;
    String OFFSET;
    String PHYSICALLENGTH;
    String PHYSICALOFFSET;
    String PICTURETEXT;
    String PRECISION;
    String SCALE;
    String USAGEFLAGS;

    /**
     * Sets only the number, hidden and level fields; NAME and the rest stay null, so calling
     * isEquals on such an object throws NullPointerException.
     */
    public SOURCEFIELD()
    {
        FILEDNUMBER = "1";
        HIDDEN = "NO";
        LEVEL = "0";
    }

    /**
     * 构造阶段
     * 
     * @param NUMBER    列号
     * @param TYPE      列数据类型
     * @param KEYFLAG   是否主键(Y或N)
     * @param LENGTH    列数据长度
     * @param NAME      列名
     * @param COMMINT   列说明
     * @param SCALE     列数据精度(小数位数)
     * @param PRECISION 列数据范围
     * @param dbType    数据库类型
     */
    public SOURCEFIELD(int NUMBER, String TYPE, String KEYFLAG, String LENGTH, String NAME, String COMMINT, String SCALE, String PRECISION,String dbType)
    {
        // NUMBER becomes its decimal string, so 3 gives "3"; no range check is made.
        this.FILEDNUMBER = ((new StringBuilder()).append(NUMBER)).toString();//column number
        this.HIDDEN = "NO";
        this.LEVEL = "0";
        this.OCCURS = "0";
        
        // Every occurrence of the lowercase word "identity" is removed and the result is trimmed,
        // so "int identity" gives "int". The check is case-sensitive, so "INT IDENTITY" is kept
        // whole apart from trimming.
        if(TYPE.indexOf("identity") >= 0){
        	this.DATATYPE = TYPE.replace("identity", "").trim();
        }else{
        	this.DATATYPE = TYPE.trim();
        }
        // Only "Y" or "N", in any case, set the key and null flags. Any other value leaves KEYTYPE
        // and NULLABLE null, and a null KEYFLAG throws.
        if (KEYFLAG.equalsIgnoreCase("Y"))
        {
            this.KEYTYPE = "PRIMARY KEY";
            this.NULLABLE = "NOTNULL";
        }
        else if (KEYFLAG.equalsIgnoreCase("N"))
        {
            this.KEYTYPE = "NOT A KEY";
            this.NULLABLE = "NULL";
        }
        // A null or empty LENGTH falls back to "20" for both the logical and the physical length.
        // A string of spaces counts as present and is kept.
        if (LENGTH != null && !LENGTH.equals(""))
        {
            this.LENGTH = LENGTH;
            this.PHYSICALLENGTH = LENGTH;
        }
        else
        {
            this.LENGTH = "20";
            this.PHYSICALLENGTH = "20";
        }
        this.NAME = NAME;
        // Offset, physical offset and picture text are fixed; USAGEFLAGS is set to "" at the end
        // whichever branch runs.
        this.OFFSET = "0";
        this.PHYSICALOFFSET = "0";
        this.PICTURETEXT = "";
        this.DESCRIPTION = COMMINT;
        // These tests use the raw TYPE, not the cleaned DATATYPE, so "date identity" does not
        // enter this block. Inside the block the PRECISION and SCALE arguments are ignored. A type
        // that matches here but has no branch for its dbType, such as "time" with a Sql dbType,
        // leaves PRECISION and SCALE null.
        if(TYPE.equalsIgnoreCase("datetime")
        		|| TYPE.equalsIgnoreCase("date")
        		|| TYPE.equalsIgnoreCase("timestamp")
        		|| TYPE.equalsIgnoreCase("time")
        		|| TYPE.equalsIgnoreCase("datetime year to fraction(5)")){
        	// dbType is matched as in SOURCE: first a case-sensitive "Sql" substring, then labels
        	// compared without case. A null dbType throws only for the date and time types that
        	// reach this line.
        	if(dbType.indexOf("Sql") >= 0){//sql server
        		if(TYPE.equalsIgnoreCase("datetime")){
        			this.PRECISION = "23";//长度(包括小数点)
        			this.SCALE = "3";//小数位数
        			this.DATATYPE = "datetime";//数据类型
        		}else if(TYPE.equalsIgnoreCase("timestamp")){
        			this.PRECISION = "8";//长度(包括小数点)
        			this.SCALE = "0";//小数位数
        			this.DATATYPE = "timestamp";//数据类型
        		}
        	}else if(dbType.equalsIgnoreCase("DB2")){//db2
        		if(TYPE.equalsIgnoreCase("date")){
        			this.PRECISION = "10";//长度(包括小数点)
        			this.SCALE = "0";//小数位数
        			this.DATATYPE = "date";//数据类型
        		}else if(TYPE.equalsIgnoreCase("timestamp")){
        			this.PRECISION = "26";//长度(包括小数点)
        			this.SCALE = "6";//小数位数
        			this.DATATYPE = "timestamp";//数据类型
        		}else if(TYPE.equalsIgnoreCase("time")){
        			this.PRECISION = "8";//长度(包括小数点)
        			this.SCALE = "0";//小数位数
        			this.DATATYPE = "time";//数据类型
        		}
        	}else if(dbType.equalsIgnoreCase("Informix")){//infromix
        		if(TYPE.equalsIgnoreCase("datetime year to fraction(5)")){
        			this.PRECISION = "25";//长度(包括小数点)
        			this.SCALE = "5";//小数位数
        			this.DATATYPE = "datetime year to fraction(5)";//数据类型
        		}else if(TYPE.equalsIgnoreCase("date")){
        			this.PRECISION = "19";//长度(包括小数点)
        			this.SCALE = "0";//小数位数
        			this.DATATYPE = "date";//数据类型
        		}
        	}else if(dbType.equalsIgnoreCase("ODBC")){//ODBC
        		if(TYPE.equalsIgnoreCase("date")){
        			this.PRECISION = "10";//长度(包括小数点)
        			this.SCALE = "0";//小数位数
        			this.DATATYPE = "date";//数据类型
        		}else if(TYPE.equalsIgnoreCase("timestamp")){
        			this.PRECISION = "23";//长度(包括小数点)
        			this.SCALE = "3";//小数位数
        			this.DATATYPE = "timestamp";//数据类型
        		}else if(TYPE.equalsIgnoreCase("time")){
        			this.PRECISION = "8";//长度(包括小数点)
        			this.SCALE = "0";//小数位数
        			this.DATATYPE = "time";//数据类型
        		}else if(TYPE.equalsIgnoreCase("int")){
        			this.PRECISION = PRECISION;//长度(包括小数点)
        			this.SCALE = SCALE;//小数位数
        			this.DATATYPE = "Integer";//数据类型
        		}
        	}else if(dbType.equalsIgnoreCase("Oracle")){//oracle
        		if(TYPE.equalsIgnoreCase("date")){
        			this.PRECISION = "19";//长度(包括小数点)
        			this.SCALE = "0";//小数位数
        			this.DATATYPE = "date";//数据类型
        		}
        	}else if(dbType.equalsIgnoreCase("Sybase")){//sybase
        		if(TYPE.equalsIgnoreCase("datetime")){
        			this.PRECISION = "23";//长度(包括小数点)
        			this.SCALE = "3";//小数位数
        			this.DATATYPE = "datetime";//数据类型
        		}else if(TYPE.equalsIgnoreCase("timestamp")){
        			this.PRECISION = "8";//长度(包括小数点)
        			this.SCALE = "0";//小数位数
        			this.DATATYPE = "timestamp";//数据类型
        		}
        	}else if(dbType.equalsIgnoreCase("Teradata")){//teradata
        		if(TYPE.equalsIgnoreCase("date")){
        			this.PRECISION = "10";//长度(包括小数点)
        			this.SCALE = "0";//小数位数
        			this.DATATYPE = "date";//数据类型
        		}else if(TYPE.equalsIgnoreCase("timestamp")){
        			this.PRECISION = "19";//长度(包括小数点)
        			this.SCALE = "0";//小数位数
        			this.DATATYPE = "timestamp";//数据类型
        		}else if(TYPE.equalsIgnoreCase("time")){
        			this.PRECISION = "8";//长度(包括小数点)
        			this.SCALE = "0";//小数位数
        			this.DATATYPE = "time";//数据类型
        		}else if(TYPE.equalsIgnoreCase("byteint")){
        			this.PRECISION = "3";//长度(包括小数点)
        			this.SCALE = "0";//小数位数
        			this.DATATYPE = "time";//数据类型
        		}
        	}else if(dbType.equalsIgnoreCase("VSAM")){//vsam
        		// For this label every date or time type gets precision 19 and scale 0, and
        		// DATATYPE is left as computed above.
        		this.PRECISION = "19";//长度(包括小数点)
    			this.SCALE = "0";//小数位数
        	}else if(dbType.equalsIgnoreCase("CSV")){//csv_file
        		// Only datetime is handled for CSV; date, time or timestamp leave precision and
        		// scale null.
        		if(TYPE.equalsIgnoreCase("datetime")){
        			this.PRECISION = "19";//长度(包括小数点)
        			this.SCALE = "0";//小数位数
        			this.DATATYPE = "datetime";//数据类型
        		}
        	}
        }else{
        	// Other types keep the caller's precision and scale strings unchanged, null included.
        	this.PRECISION = PRECISION;
        	this.SCALE = SCALE;
        }
        this.USAGEFLAGS = "";
    }

    public String getBUSINESSNAME()
    {
        return BUSINESSNAME;
    }

    public void setBUSINESSNAME(String value)
    {
    	BUSINESSNAME = value;
    }

    public String getDATATYPE()
    {
        return DATATYPE;
    }

    public void setDATATYPE(String value)
    {
    	DATATYPE = value;
    }

    public String getDESCRIPTION()
    {
        return DESCRIPTION;
    }

    public void setDESCRIPTION(String value)
    {
    	DESCRIPTION = value;
    }

    public String getFILEDNUMBER()
    {
        return FILEDNUMBER;
    }

    public void setFILEDNUMBER(String value)
    {
    	FILEDNUMBER = value;
    }

    public String getFILEDTYPE()
    {
        return FILEDTYPE;
    }

    public void setFILEDTYPE(String value)
    {
    	FILEDTYPE = value;
    }

    public String getHIDDEN()
    {
        return HIDDEN;
    }

    public void setHIDDEN(String value)
    {
    	HIDDEN = value;
    }

    public String getKEYTYPE()
    {
        return KEYTYPE;
    }

    public void setKEYTYPE(String value)
    {
    	KEYTYPE = value;
    }

    public String getLENGTH()
    {
        return LENGTH;
    }

    public void setLENGTH(String value)
    {
    	LENGTH = value;
    }

    public String getLEVEL()
    {
        return LEVEL;
    }

    public void setLEVEL(String value)
    {
    	LEVEL = value;
    }

    public String getNAME()
    {
        return NAME;
    }

    public void setNAME(String value)
    {
    	NAME = value;
    }

    public String getNULLABLE()
    {
        return NULLABLE;
    }

    public void setNULLABLE(String value)
    {
    	NULLABLE = value;
    }

    public String getOCCURS()
    {
        return OCCURS;
    }

    public void setOCCURS(String value)
    {
    	OCCURS = value;
    }

    public String getOFFSET()
    {
        return OFFSET;
    }

    public void setOFFSET(String value)
    {
    	OFFSET = value;
    }

    public String getPHYSICALLENGTH()
    {
        return PHYSICALLENGTH;
    }

    public void setPHYSICALLENGTH(String value)
    {
    	PHYSICALLENGTH = value;
    }

    public String getPICTURETEXT()
    {
        return PICTURETEXT;
    }

    public void setPICTURETEXT(String value)
    {
    	PICTURETEXT = value;
    }

    public String getPRECISION()
    {
        return PRECISION;
    }

    public void setPRECISION(String value)
    {
    	PRECISION = value;
    }

    public String getSCALE()
    {
        return SCALE;
    }

    public void setSCALE(String value)
    {
    	SCALE = value;
    }

    public String getUSAGEFLAGS()
    {
        return USAGEFLAGS;
    }

    public void setUSAGEFLAGS(String value)
    {
    	USAGEFLAGS = value;
    }

    public String getPHYSICALOFFSET()
    {
        return PHYSICALOFFSET;
    }

    public void setPHYSICALOFFSET(String value)
    {
    	PHYSICALOFFSET = value;
    }

	/**
	 * @return the dATABASETYPE
	 */
	public String getDATABASETYPE() {
		return DATABASETYPE;
	}

	/**
	 * @param databasetype the dATABASETYPE to set
	 */
	public void setDATABASETYPE(String databasetype) {
		DATABASETYPE = databasetype;
	}
	
	/**
	 * Compares by NAME alone and case-sensitively; this NAME must be non-null. The method does not
	 * override equals, so collections that rely on equals or hashCode do not use this comparison.
	 */
	public boolean isEquals(SOURCEFIELD sourcefield)
	{
		return NAME.equals(sourcefield.getNAME());
	}

}
