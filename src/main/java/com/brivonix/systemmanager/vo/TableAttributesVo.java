/*
 * Carries one column's metadata together with its owning table, system and environment, as a
 * serializable value object of String fields read and written through getters and setters. Setters
 * follow three rules: most text setters ignore the literal text "NULL" in any letter case, the Y/N
 * flag setters accept only Y or N and store it upper-cased, and the audit and environment setters
 * ignore only a Java null. The remaining setters assign whatever they receive. Because a filtered
 * setter keeps the prior value on rejected input, the field initializers serve as the values
 * getters return until valid input arrives.
 */
package com.brivonix.systemmanager.vo;

import java.io.Serializable;

/**
 * Every field is a String, so serializing an instance writes each attribute value as it stands,
 * empty strings and nulls included.
 */
public class TableAttributesVo implements Serializable{

	/**
	 * Starts as the empty string so the getter returns "" rather than null when the setter was
	 * never called or only saw rejected input; the same holds for each field below that has an
	 * initializer.
	 */
	private String	tableName	="";
    private String	systemId	="";	
    private String	columnName	="";
    private String	columnDataType	="";
    private String	colDataDomain	="";	
    private String	columnLength	="";
    private String	columnPrecision	="";
    private String	DBdefaultValue	="";
    private String	ETLdefaultValue	="";
    /**
     * Flag fields start at "N", so a flag that was never set, or only given invalid input, reads
     * as N.
     */
    private String	IdentityFlag	="N";
    private String	Comments	    ="";
    private String	createdBy	    ="";	
    private String	LastModifiedBy	="";
    private String	createdDateTime	="";
    private String	lastModifiedDateTime	="";
    private String	colNullableFlag	        ="N";
    private String	minValue	    ="";
    private String	maxVlaue	    ="";
    private String	percentNullValue="";
    private String	colScale	    ="";
    private String	primaryKeyFlag	="N";	
    private String	naturalKeyFlag	="N";	
    private String	tableComments	="";	
    private String	envName	        ="";	
    /**
     * These three fields have no initializer and stay null until set, so callers reading them must
     * allow for null.
     */
    private String	fk_Table_Name;
    private String fk_Column_Name;
    private String foreignKeyFlag;
    private String logicalTableName ="";
    private String logicalColumnName ="";
    /**
     * Though named as a flag, sdiFlag starts empty and its setter only filters "NULL", so any text
     * can be stored.
     */
    private String sdiFlag ="";
    private String sdiDescription ="";
    /**
     * Kept apart from tableComments: this one's setter stores input unfiltered, including "NULL"
     * and null.
     */
    private String tabComments ="";
    private String columnDef ="";
    private String userGapAnalysis ="";
    private String userDefinition1 ="";
    private String userDefinition2 ="";
    private String userDefinition3 ="";
    private String userDefinition4 ="";
    private String userDefinition5 ="";
    private String userDefinition6 ="";
    private String userDefinition7 ="";
    private String userDefinition8 ="";
    private String userDefinition9 ="";
    private String userDefinition10 ="";
    private String fileStartingPosition ="";
    private String columnClass ="";
    /**
     * Starts empty rather than "N", unlike primaryKeyFlag and naturalKeyFlag.
     */
    private String businessKeyFlag ="";
    private String columnAlias ="";
    private String stm_id ="";
    private String sdiClassificationId= "";
    private String sdiClassificationName= "";
    private String dataStewardName="";

      public String getDataStewardName() {
            return dataStewardName;
      }

      /**
       * Stores the argument as given; a null replaces the empty default.
       */
      public void setDataStewardName(String dataStewardName) {
            this.dataStewardName = dataStewardName;
      }

      public String getStm_id() {
              return stm_id;
      }

	/**
	 * Stored unfiltered, like every setter that has no "NULL" check.
	 */
	public void setStm_id(String stm_id) {
              this.stm_id = stm_id;
      }

    public String getFileStartingPosition() {
              return fileStartingPosition;
      }

      public void setFileStartingPosition(String fileStartingPosition) {
              // Kept as text; no parsing or range check happens here, so a non-numeric position is
              // accepted.
              this.fileStartingPosition = fileStartingPosition;
      }
	
    public String getTabComments() {
        return tabComments;
    }

    public void setTabComments(String tabComments) {
        this.tabComments = tabComments;
    }
        
	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		  // equalsIgnoreCase returns false for a null argument, so null passes this check and is
		  // stored, while "NULL", "null" or any other case mix is rejected and the previous value
		  // stays. Example: setTableName("null") keeps "", but setTableName(null) makes
		  // getTableName return null. The same filter applies in every setter that tests against
		  // "NULL".
		  if(!"NULL".equalsIgnoreCase(tableName))
				this.tableName = tableName;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		 if(!"NULL".equalsIgnoreCase(systemId))
				this.systemId = systemId;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		if(!"NULL".equalsIgnoreCase(columnName))
				this.columnName = columnName;;
	}

	public String getColumnDataType() {
		return columnDataType;
	}

	public void setColumnDataType(String columnDataType) {
		 if(!"NULL".equalsIgnoreCase(columnDataType))
					this.columnDataType = columnDataType;
	}

	public String getColumnLength() {
		return columnLength;
	}

	public void setColumnLength(String columnLength) {
		 // Length is held as text with no numeric check, so "abc" is stored as readily as "10".
		 if(!"NULL".equalsIgnoreCase(columnLength))
				this.columnLength = columnLength;
	}

	public String getColumnPrecision() {
		return columnPrecision;
	}

	public void setColumnPrecision(String columnPrecision) {
		if(!"NULL".equalsIgnoreCase(columnPrecision))
				this.columnPrecision = columnPrecision;
	}

	public String getDBdefaultValue() {
		return DBdefaultValue;
	}

	public void setDBdefaultValue(String dBdefaultValue) {
		// The parameter's lower-case first letter keeps it distinct from the field, so the
		// assignment needs no this qualifier.
		if(!"NULL".equalsIgnoreCase(dBdefaultValue))
				DBdefaultValue = dBdefaultValue;
	}

	public String getETLdefaultValue() {
		return ETLdefaultValue;
	}

	public void setETLdefaultValue(String eTLdefaultValue) {
		if(!"NULL".equalsIgnoreCase(eTLdefaultValue))
				ETLdefaultValue = eTLdefaultValue;
	}

	public String getIdentityFlag() {
		return IdentityFlag;
	}

	public void setIdentityFlag(String identityFlag) {
		// Testing against the constant means a null argument fails both comparisons instead of
		// throwing, so toUpperCase only runs on a string already known to be Y or N. Example: "y"
		// is stored as "Y", while "yes", "" or null leave the flag at its prior value, "N" by
		// default.
		if("N".equalsIgnoreCase(identityFlag) || "Y".equalsIgnoreCase(identityFlag))
				IdentityFlag = identityFlag.toUpperCase();
	}

	public String getComments() {
		return Comments;
	}

	public void setComments(String comments) {
		if(!"NULL".equalsIgnoreCase(comments))
			Comments = comments;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		// Audit setters reject only null, so the text "NULL" is stored here as ordinary data,
		// unlike in the "NULL"-filtered setters.
		if (createdBy != null)
			this.createdBy = createdBy;
	}

	public String getLastModifiedBy() {
		return LastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		if (lastModifiedBy != null)
			LastModifiedBy = lastModifiedBy;
	}

	public String getCreatedDateTime() {
		return createdDateTime;
	}

	public void setCreatedDateTime(String createdDateTime) {
		if (createdDateTime != null)
			this.createdDateTime = createdDateTime;
	}

	public String getLastModifiedDateTime() {
		return lastModifiedDateTime;
	}

	public void setLastModifiedDateTime(String lastModifiedDateTime) {
		if (lastModifiedDateTime != null)
			this.lastModifiedDateTime = lastModifiedDateTime;
	}

	public String getColNullableFlag() {
		return colNullableFlag;
	}

	public void setColNullableFlag(String colNullableFlag) {
		// Same Y/N rule as setIdentityFlag: a value like "true" is dropped without any error, so
		// callers must map booleans to Y or N first.
		if ("N".equalsIgnoreCase(colNullableFlag) || "Y".equalsIgnoreCase(colNullableFlag))
				this.colNullableFlag = colNullableFlag.toUpperCase();
	}

	public String getMinValue() {
		return minValue;
	}

	public void setMinValue(String minValue) {
		  if(!"NULL".equalsIgnoreCase(minValue))
				  this.minValue = minValue;
	}

	public String getMaxVlaue() {
		return maxVlaue;
	}

	public void setMaxVlaue(String maxVlaue) {
		if(!"NULL".equalsIgnoreCase(maxVlaue))
				this.maxVlaue = maxVlaue;
	}

	public String getPercentNullValue() {
		return percentNullValue;
	}

	public void setPercentNullValue(String percentNullValue) {
		if(!"NULL".equalsIgnoreCase(percentNullValue))
				this.percentNullValue = percentNullValue;
	}

	public String getColScale() {
		return colScale;
	}

	public void setColScale(String colScale) {
		// Scale is held as text like length and precision; no numeric check applies.
		if(!"NULL".equalsIgnoreCase(colScale))
				this.colScale = colScale;
	}

	public String getPrimaryKeyFlag() {
		return primaryKeyFlag;
	}

	public void setPrimaryKeyFlag(String primaryKeyFlag) {
		if ("N".equalsIgnoreCase(primaryKeyFlag) || "Y".equalsIgnoreCase(primaryKeyFlag))
				this.primaryKeyFlag = primaryKeyFlag.toUpperCase();
	}

	public String getNaturalKeyFlag() {
		return naturalKeyFlag;
	}

	public void setNaturalKeyFlag(String naturalKeyFlag) {
		if ("N".equalsIgnoreCase(naturalKeyFlag) || "Y".equalsIgnoreCase(naturalKeyFlag))
				this.naturalKeyFlag = naturalKeyFlag.toUpperCase();
	}

	public String getEnvName() {
		return envName;
	}

	public void setEnvName(String envName) {
		// envName follows the null-only rule of the audit setters.
		if (envName != null)
			this.envName = envName;
	}

	public String getTableComments() {
		return tableComments;
	}

	public void setTableComments(String tableComments) {
		  // Filters "NULL", whereas setTabComments stores every input.
		  if(!"NULL".equalsIgnoreCase(tableComments))
				this.tableComments = tableComments;
	}

	/**
	 * Since this field has no initializer, passing "NULL" before any valid name leaves
	 * getFk_Table_Name returning null.
	 */
	public void setFk_Table_Name(String fk_Table_Name) {
		if(!"NULL".equalsIgnoreCase(fk_Table_Name))
				this.fk_Table_Name = fk_Table_Name;
	}

	public String getFk_Table_Name() {
		return fk_Table_Name;
	}

	public void setFk_Column_Name(String fk_Column_Name) {
		if(!"NULL".equalsIgnoreCase(fk_Column_Name) )
				this.fk_Column_Name = fk_Column_Name;
	}

	public String getFk_Column_Name() {
		return fk_Column_Name;
	}
    public void setForeignKeyFlag(String foreignKeyFlag) {
            // Because foreignKeyFlag has no initializer, invalid input leaves getForeignKeyFlag
            // returning null rather than "N" until a Y or N arrives.
            if ("N".equalsIgnoreCase(foreignKeyFlag) || "Y".equalsIgnoreCase(foreignKeyFlag))
				this.foreignKeyFlag = foreignKeyFlag.toUpperCase();
	}

	public String getForeignKeyFlag() {
		return foreignKeyFlag;
	}
	public void setColDataDomain(String colDataDomain) {
		  if(!"NULL".equalsIgnoreCase(colDataDomain))
				this.colDataDomain = colDataDomain;
	}

	public String getColDataDomain() {
		return colDataDomain;
	}

	public void setLogicalTableName(String logicalTableName) {
		if(!"NULL".equalsIgnoreCase(logicalTableName))
				this.logicalTableName = logicalTableName;
	}

	public String getLogicalTableName() {
		return logicalTableName;
	}

	public void setLogicalColumnName(String logicalColumnName) {
		if(!"NULL".equalsIgnoreCase(logicalColumnName))
				this.logicalColumnName = logicalColumnName;
	}

	public String getLogicalColumnName() {
		return logicalColumnName;
	}

	public void setSdiFlag(String sdiFlag) {
		// Any text other than a case variant of "NULL" is accepted, including values other than Y
		// and N.
		if(!"NULL".equalsIgnoreCase(sdiFlag))
				this.sdiFlag = sdiFlag;
	}

	public String getSdiFlag() {
		return sdiFlag;
	}

	public void setSdiDescription(String sdiDescription) {
		if(!"NULL".equalsIgnoreCase(sdiDescription))
				this.sdiDescription = sdiDescription;
	}

	public String getSdiDescription() {
		return sdiDescription;
	}

	public String getColumnDef() {
		return columnDef;
	}

	/**
	 * From here to the end, setters assign without any filter, so "NULL" and null both overwrite
	 * the empty default.
	 */
	public void setColumnDef(String columnDef) {
		this.columnDef = columnDef;
	}

	public String getUserGapAnalysis() {
		return userGapAnalysis;
	}

	public void setUserGapAnalysis(String userGapAnalysis) {
		this.userGapAnalysis = userGapAnalysis;
	}

	public String getUserDefinition1() {
		return userDefinition1;
	}

	/**
	 * The ten userDefinition fields share this plain pattern; their accessors appear below out of
	 * numeric order.
	 */
	public void setUserDefinition1(String userDefinition1) {
		this.userDefinition1 = userDefinition1;
	}

	public String getUserDefinition2() {
		return userDefinition2;
	}

	public void setUserDefinition2(String userDefinition2) {
		this.userDefinition2 = userDefinition2;
	}

	public String getUserDefinition3() {
		return userDefinition3;
	}

	public void setUserDefinition3(String userDefinition3) {
		this.userDefinition3 = userDefinition3;
	}

	public String getUserDefinition4() {
		return userDefinition4;
	}

	public void setUserDefinition4(String userDefinition4) {
		this.userDefinition4 = userDefinition4;
	}

	public String getUserDefinition5() {
		return userDefinition5;
	}

    public void setUserDefinition10(String userDefinition10) {
		this.userDefinition10 = userDefinition10;
	}

	public void setUserDefinition6(String userDefinition6) {
		this.userDefinition6 = userDefinition6;
	}


	public void setUserDefinition7(String userDefinition7) {
		this.userDefinition7 = userDefinition7;
	}


	public void setUserDefinition8(String userDefinition8) {
		this.userDefinition8 = userDefinition8;
	}


	public void setUserDefinition9(String userDefinition9) {
		this.userDefinition9 = userDefinition9;
	}

	public String getUserDefinition10() {
		return userDefinition10;
	}

	public String getUserDefinition6() {
		return userDefinition6;
	}
	
	public String getUserDefinition7() {
		return userDefinition7;
	}

	public String getUserDefinition8() {
		return userDefinition8;
	}

	public String getUserDefinition9() {
		return userDefinition9;
	}
	public void setUserDefinition5(String userDefinition5) {
		this.userDefinition5 = userDefinition5;
	}

	public String getColumnClass() {
		return columnClass;
	}

	public void setColumnClass(String columnClass) {
		this.columnClass = columnClass;
	}

	public String getBusinessKeyFlag() {
		return businessKeyFlag;
	}

	public void setBusinessKeyFlag(String businessKeyFlag) {
		// Unlike the Y/N flag setters, this one stores any text unchanged, including lower case or
		// values other than Y and N.
		this.businessKeyFlag = businessKeyFlag;
	}

	public String getColumnAlias() {
		return columnAlias;
	}

	public void setColumnAlias(String columnAlias) {
		this.columnAlias = columnAlias;
	}

	public String getSdiClassificationId() {
		return sdiClassificationId;
	}

	/**
	 * The id is held as a String, so no numeric validation happens here.
	 */
	public void setSdiClassificationId(String sdiClassificationId) {
		this.sdiClassificationId = sdiClassificationId;
	}

	public String getSdiClassificationName() {
		return sdiClassificationName;
	}

	public void setSdiClassificationName(String sdiClassificationName) {
		this.sdiClassificationName = sdiClassificationName;
	}	

}
