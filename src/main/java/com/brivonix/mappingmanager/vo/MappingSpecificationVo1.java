/*
 * Holds the details of one source-to-target column mapping as a serializable set of string fields,
 * each starting non-null. Most setters ignore a null argument and keep the current value. The
 * eight flag setters also upper-case what they store. Getters for those guarded fields pass the
 * stored text through the per-instance dataFormater before returning it. rowOrder1 and csmMapping1
 * are the exception: their accessors neither guard against null nor format, and no setter anywhere
 * checks length, type or format.
 */
package com.brivonix.mappingmanager.vo;

import com.brivonix.util.DataFormater;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so the JVM derives one from the class shape. Adding, removing or
 * retyping a field changes it, and instances serialized before such a change then fail to
 * deserialize.
 */
public class MappingSpecificationVo1 implements Serializable {
	
	/**
	 * Starts as "" rather than null, and setMapId1 refuses null, so formatValue is never handed
	 * null from this field for the object's whole life.
	 */
	private String mapId1="";
	private String mapSequenceId1="";
	
	private String mapName1="";
	private String extendedBusRuleTransformation1="";
	private String srcEnvName1="";
	private String tgtEnvName1="";
	
	/**
	 * Identifier and name fields are plain text. Nothing here links srcSystemId1 to srcSystemName1
	 * or projId1 to projName1, so either of a pair can be set without the other.
	 */
	private String srcSystemId1="";
	private String projId1="";
	private String projName1="";
	
	/**
	 * Length, precision and scale are strings, not numbers. No parsing or range check happens, so
	 * "10", "" and "abc" are all stored exactly as given.
	 */
	private String srcColDataType1="";
	private String srcColLength1="";
	private String srcColPrecision1="";
	private String srcColScale1="";
	private String srcColDBDefaultValue1="";
	private String tgtColETLDefaultValue1="";
	private String srcColDef1="";
	private String srcColComments1="";
	/**
	 * Flag fields start at "N" rather than "". Their setters upper-case input, so "y" is stored as
	 * "Y", but no value is checked against Y or N, so "yes" is stored as "YES".
	 */
	private String srcColIdentityFlag1="N";
	private String srcColNullableFlag1="N";
	private String srcPercentNullValue1="";
	private String srcPrimaryKeyFlag1="N";
	private String srcMinValue1="";
	private String srcMaxValue1="";
	private String tgtColDataType1="";
	private String tgtColLength1="";
	private String tgtColPrecision1="";
	private String tgtColScale1="";
	private String tgtColDef1="";
	private String tgtColComments1="";
	private String tgtSystemID1="";
	private String tgtPrimaryKeyFlag1="N";
	private String tgtNaturalKeyFlag1="N";
	private String srcNaturalKeyFlag1="N";
	private String srcSystemName1="";
	private String tgtSystemName1="";
	private String trnsfLookupCondition1="";
	private String lastModifiedBY1="";
	private String lastModifiedDateTime1="";
	private String createdBy1="";
	private String createdDate1="";
	private String tName1="";
	private String remarks1="";
	private String mapCompleteFlag1="N";
	
	/**
	 * These six table, term and column fields follow the same rule as the ones above: they start
	 * as "", ignore null in their setters and are formatted on read.
	 */
	private String targetTable1 = "";
	private String targetTerm1 = "";
	private String targetColumn1 = "";
	private String sourceTable1 = "";
	private String sourceTerm1 = "";
	private String sourceColumn1 = "";
	private String businessRule1 = "";
	/**
	 * Ten user-defined slots. All of them start as "", ignore null when set and are formatted when
	 * read, like the named fields.
	 */
	private String userDefin1 = "";
	private String userDefin21 = "";
	private String userDefin31 = "";
	private String userDefin41 = "";
	private String userDefin51 = "";
        private String userDefin6 = "";
        private String userDefin7 = "";
        private String userDefin8 = "";
        private String userDefin9 = "";
        private String userDefin10 = "";
        
        /**
         * Defaults to "N" like the other flags and is upper-cased by its setter, so it stays
         * non-null.
         */
        private String tgtColNullableFlag1 = "N";
        
        /**
         * Package-private and outside the null-guard and formatting scheme. Their setters store
         * null as given, so setRowOrder1(null) makes getRowOrder1 return null, which no other
         * field in the class can do.
         */
        String rowOrder1 = "";
        String csmMapping1 = "";

    /**
     * Returns the raw field with no formatValue call, unlike the other getters.
     */
    public String getCsmMapping1() {
        return csmMapping1;
    }

    /**
     * Stores the argument unconditionally, null included.
     */
    public void setCsmMapping1(String csmMapping1) {
        this.csmMapping1 = csmMapping1;
    }
        
    public String getRowOrder1() {
        return rowOrder1;
    }

    /**
     * Unguarded: a null argument replaces the current value.
     */
    public void setRowOrder1(String rowOrder1) {
        this.rowOrder1 = rowOrder1;
    }
	
	/**
	 * One formatter per instance, created with the object and used by every getter except the two
	 * raw accessors. It is not transient, so default serialization writes it along with the
	 * mapping fields.
	 */
	DataFormater dataFormater = new DataFormater();
	
	
	/**
	 * Callers see the stored value after formatValue rather than the raw field. No accessor
	 * returns the unformatted string for this field.
	 */
	public String getTargetTable1() {
		return dataFormater.formatValue(targetTable1);
	}
	public void setTargetTable1(String targetTable1) {
		// A null argument is ignored and the previous value, initially "", stays. To clear the
		// field, pass "" rather than null.
		if(targetTable1 != null) this.targetTable1 = targetTable1;
	}
	public String getTargetTerm1() {
		return dataFormater.formatValue(targetTerm1);
	}
	public void setTargetTerm1(String targetTerm1) {
		if(targetTerm1 != null) this.targetTerm1 = targetTerm1;
	}
	public String getTargetColumn1() {
		return dataFormater.formatValue(targetColumn1);
	}
	public void setTargetColumn1(String targetColumn1) {
		if(targetColumn1 != null) this.targetColumn1 = targetColumn1;
	}
	public String getSourceTable1() {
		return dataFormater.formatValue(sourceTable1);
	}
	public void setSourceTable1(String sourceTable1) {
		if(sourceTable1 != null) this.sourceTable1 = sourceTable1;
	}
	public String getSourceTerm1() {
		return dataFormater.formatValue(sourceTerm1);
	}
	public void setSourceTerm1(String sourceTerm1) {
		if(sourceTerm1 != null)	this.sourceTerm1 = sourceTerm1;
	}
	public String getSourceColumn1() {
		return dataFormater.formatValue(sourceColumn1);
	}
	public void setSourceColumn1(String sourceColumn1) {
		if(sourceColumn1 != null)this.sourceColumn1 = sourceColumn1;
	}
	public String getBusinessRule1() {
		return dataFormater.formatValue(businessRule1);
	}
	public void setBusinessRule1(String businessRule1) {
		if(businessRule1 != null) this.businessRule1 = businessRule1;
	}
	public String getRemarks1() {
		return dataFormater.formatValue(remarks1);
	}
	public void setRemarks1(String remarks1) {
		if(remarks1 != null) this.remarks1 = remarks1;
	}
	public String getMapCompleteFlag1() {
		return dataFormater.formatValue(mapCompleteFlag1);
	}
	/**
	 * Upper-cases before storing: setMapCompleteFlag1("y") stores "Y". setMapCompleteFlag1(null)
	 * leaves the current flag, which starts as "N".
	 */
	public void setMapCompleteFlag1(String mapCompleteFlag1) {
		if(mapCompleteFlag1 != null)
                this.mapCompleteFlag1 = mapCompleteFlag1.toUpperCase();
	}
	
	public String getSrcSystemId1() {
		return dataFormater.formatValue(srcSystemId1);
	}
	public void setSrcSystemId1(String srcSystemId1) {
		if(srcSystemId1 != null) this.srcSystemId1 = srcSystemId1;
	}
	public String getProjId1() {
		return dataFormater.formatValue(projId1);
	}
	public void setProjId1(String projId1) {
		if(projId1 != null) this.projId1 = projId1;
	}
	/**
	 * The data type is kept as free text. Nothing compares source and target types or checks that
	 * length, precision and scale suit the type.
	 */
	public String getSrcColDataType1() {
		return dataFormater.formatValue(srcColDataType1);
	}
	public void setSrcColDataType1(String srcColDataType1) {
		if(srcColDataType1 != null) this.srcColDataType1 = srcColDataType1;
	}
	public String getSrcColLength1() {
		return dataFormater.formatValue(srcColLength1);
	}
	public void setSrcColLength1(String srcColLength1) {
		if(srcColLength1 != null) this.srcColLength1 = srcColLength1;
	}
	public String getSrcColPrecision1() {
		return dataFormater.formatValue(srcColPrecision1);
	}
	public void setSrcColPrecision1(String srcColPrecision1) {
		if(srcColPrecision1 != null) this.srcColPrecision1 = srcColPrecision1;
	}
	public String getSrcColScale1() {
		return dataFormater.formatValue(srcColScale1);
	}
	public void setSrcColScale1(String srcColScale1) {
		if(srcColScale1 != null) this.srcColScale1 = srcColScale1;
	}
	/**
	 * Default values are stored as text, so a default of "0" and an empty default are told apart
	 * only by the string itself.
	 */
	public String getSrcColDBDefaultValue1() {
		return dataFormater.formatValue(srcColDBDefaultValue1);
	}
	public void setSrcColDBDefaultValue1(String srcColDBDefaultValue1) {
		if(srcColDBDefaultValue1 != null) this.srcColDBDefaultValue1 = srcColDBDefaultValue1;
	}
	public String getTgtColETLDefaultValue1() {
		return dataFormater.formatValue(tgtColETLDefaultValue1);
	}
	public void setTgtColETLDefaultValue1(String tgtColETLDefaultValue1) {
		if(tgtColETLDefaultValue1 != null) this.tgtColETLDefaultValue1 = tgtColETLDefaultValue1;
	}
	public String getSrcColDef1() {
		return dataFormater.formatValue(srcColDef1);
	}
	public void setSrcColDef1(String srcColDef1) {
		if(srcColDef1 != null) this.srcColDef1 = srcColDef1;
	}
	public String getSrcColComments1() {
		return dataFormater.formatValue(srcColComments1);
	}
	public void setSrcColComments1(String srcColComments1) {
		if(srcColComments1 != null) this.srcColComments1 = srcColComments1;
	}
	public String getSrcColIdentityFlag1() {
		return dataFormater.formatValue(srcColIdentityFlag1);
	}
	/**
	 * Upper-cases before storing, so "n" becomes "N". Null keeps the existing value.
	 */
	public void setSrcColIdentityFlag1(String srcColIdentityFlag1) {
		if(srcColIdentityFlag1 != null) this.srcColIdentityFlag1 = srcColIdentityFlag1.toUpperCase();
	}
	public String getSrcColNullableFlag1() {
		return dataFormater.formatValue(srcColNullableFlag1);
	}
	public void setSrcColNullableFlag1(String srcColNullableFlag1) {
		if(srcColNullableFlag1 != null)
                this.srcColNullableFlag1 = srcColNullableFlag1.toUpperCase();
	}
	public String getSrcPrimaryKeyFlag1() {
		return dataFormater.formatValue(srcPrimaryKeyFlag1);
	}
	public void setSrcPrimaryKeyFlag1(String srcPrimaryKeyFlag1) {
		if(srcPrimaryKeyFlag1 != null) this.srcPrimaryKeyFlag1 = srcPrimaryKeyFlag1.toUpperCase();
	}
	/**
	 * A percentage held as a string: no numeric check, so "12.5", "12.5%" and "" are all accepted.
	 */
	public String getSrcPercentNullValue1() {
		return dataFormater.formatValue(srcPercentNullValue1);
	}
	public void setSrcPercentNullValue1(String srcPercentNullValue1) {
		if(srcPercentNullValue1 != null) this.srcPercentNullValue1 = srcPercentNullValue1;
	}
	/**
	 * Min and max are strings with no parsing. Nothing here checks that the minimum does not
	 * exceed the maximum.
	 */
	public String getSrcMinValue1() {
		return dataFormater.formatValue(srcMinValue1);
	}
	public void setSrcMinValue1(String srcMinValue1) {
		if(srcMinValue1 != null) this.srcMinValue1 = srcMinValue1;
	}
	public String getSrcMaxValue1() {
		return dataFormater.formatValue(srcMaxValue1);
	}
	public void setSrcMaxValue1(String srcMaxValue1) {
		if(srcMaxValue1 != null) this.srcMaxValue1 = srcMaxValue1;
	}
	public String getTgtColDataType1() {
		return dataFormater.formatValue(tgtColDataType1);
	}
	public void setTgtColDataType1(String tgtColDataType1) {
		if(tgtColDataType1 != null) this.tgtColDataType1 = tgtColDataType1;
	}
	public String getTgtColLength1() {
		return dataFormater.formatValue(tgtColLength1);
	}
	public void setTgtColLength1(String tgtColLength1) {
		if(tgtColLength1 != null) this.tgtColLength1 = tgtColLength1;
	}
	public String getTgtColPrecision1() {
		return dataFormater.formatValue(tgtColPrecision1);
	}
	public void setTgtColPrecision1(String tgtColPrecision1) {
		if(tgtColPrecision1 != null) this.tgtColPrecision1 = tgtColPrecision1;
	}
	public String getTgtColScale1() {
		return dataFormater.formatValue(tgtColScale1);
	}
	public void setTgtColScale1(String tgtColScale1) {
		if(tgtColScale1 != null) this.tgtColScale1 = tgtColScale1;
	}
	public String getTgtColDef1() {
		return dataFormater.formatValue(tgtColDef1);
	}
	public void setTgtColDef1(String tgtColDef1) {
		if(tgtColDef1 != null) this.tgtColDef1 = tgtColDef1;
	}
	public String getTgtColComments1() {
		return dataFormater.formatValue(tgtColComments1);
	}
	public void setTgtColComments1(String tgtColComments1) {
		if(tgtColComments1 != null) this.tgtColComments1 = tgtColComments1;
	}
	public String getTgtSystemID1() {
		return dataFormater.formatValue(tgtSystemID1);
	}
	public void setTgtSystemID1(String tgtSystemID1) {
		if(tgtSystemID1 != null) this.tgtSystemID1 = tgtSystemID1;
	}
	public String getTgtPrimaryKeyFlag1() {
		return dataFormater.formatValue(tgtPrimaryKeyFlag1);
	}
	/**
	 * Upper-cased on store, like the source-side key flag. The source and target key flags are
	 * independent, so one can be "Y" while the other stays "N".
	 */
	public void setTgtPrimaryKeyFlag1(String tgtPrimaryKeyFlag1) {
		if(tgtPrimaryKeyFlag1 != null)
                this.tgtPrimaryKeyFlag1 = tgtPrimaryKeyFlag1.toUpperCase();
	}
	public String getTgtNaturalKeyFlag1() {
		return dataFormater.formatValue(tgtNaturalKeyFlag1);
	}
	public void setTgtNaturalKeyFlag1(String tgtNaturalKeyFlag1) {
		if(tgtNaturalKeyFlag1 != null)
                this.tgtNaturalKeyFlag1 = tgtNaturalKeyFlag1.toUpperCase();
	}
	public String getSrcNaturalKeyFlag1() {
		return dataFormater.formatValue(srcNaturalKeyFlag1);
	}
	public void setSrcNaturalKeyFlag1(String srcNaturalKeyFlag1) {
		if(srcNaturalKeyFlag1 != null)
                this.srcNaturalKeyFlag1 = srcNaturalKeyFlag1.toUpperCase();
	}
	public String getSrcSystemName1() {
		return dataFormater.formatValue(srcSystemName1);
	}
	public void setSrcSystemName1(String srcSystemName1) {
		if(srcSystemName1 != null) this.srcSystemName1 = srcSystemName1;
	}
	public String getTgtSystemName1() {
		return dataFormater.formatValue(tgtSystemName1);
	}
	public void setTgtSystemName1(String tgtSystemName1) {
		if(tgtSystemName1 != null) this.tgtSystemName1 = tgtSystemName1;
	}
	public String getTrnsfLookupCondition1() {
		return dataFormater.formatValue(trnsfLookupCondition1);
	}
	public void setTrnsfLookupCondition1(String trnsfLookupCondition1) {
		if(trnsfLookupCondition1 != null) this.trnsfLookupCondition1 = trnsfLookupCondition1;
	}
	public String getLastModifiedBY1() {
		return dataFormater.formatValue(lastModifiedBY1);
	}
	public void setLastModifiedBY1(String lastModifiedBY1) {
		if(lastModifiedBY1 != null) this.lastModifiedBY1 = lastModifiedBY1;
	}
	/**
	 * Date-time is held as text with no parsing, so whatever format the caller passes is kept and
	 * handed to formatValue on read.
	 */
	public String getLastModifiedDateTime1() {
		return dataFormater.formatValue(lastModifiedDateTime1);
	}
	public void setLastModifiedDateTime1(String lastModifiedDateTime1) {
		if(lastModifiedDateTime1 != null) this.lastModifiedDateTime1 = lastModifiedDateTime1;
	}
	public String getCreatedBy1() {
		return dataFormater.formatValue(createdBy1);
	}
	public void setCreatedBy1(String createdBy1) {
		if(createdBy1 != null) this.createdBy1 = createdBy1;
	}
	public String getCreatedDate1() {
		return dataFormater.formatValue(createdDate1);
	}
	public void setCreatedDate1(String createdDate1) {
		if(createdDate1 != null) this.createdDate1 = createdDate1;
	}
	public String getTName1() {
		return dataFormater.formatValue(tName1);
	}
	public void setTName1(String tName1) {
		if(tName1 != null) this.tName1 = tName1;
	}
	public String getMapName1() {
		return dataFormater.formatValue(mapName1);
	}
	public void setMapName1(String mapName1) {
		if(mapName1 != null) this.mapName1 = mapName1;
	}
	public String getExtendedBusRuleTransformation1() {
		return dataFormater.formatValue(extendedBusRuleTransformation1);
	}
	/**
	 * Same null guard as the other setters: a null transformation text leaves the earlier one in
	 * place.
	 */
	public void setExtendedBusRuleTransformation1(
			String extendedBusRuleTransformation1) {
		if(extendedBusRuleTransformation1 != null)this.extendedBusRuleTransformation1 = extendedBusRuleTransformation1;
	}
	public String getMapId1() {
		return dataFormater.formatValue(mapId1);
	}
	public void setMapId1(String mapId1) {
		if(mapId1 != null) this.mapId1 = mapId1;
	}
	public String getSrcEnvName1() {
		return dataFormater.formatValue(srcEnvName1);
	}
	public void setSrcEnvName1(String srcEnvName1) {
		if(srcEnvName1 != null) this.srcEnvName1 = srcEnvName1;
	}
	public String getTgtEnvName1() {
		return dataFormater.formatValue(tgtEnvName1);
	}
	public void setTgtEnvName1(String tgtEnvName1) {
		if(tgtEnvName1 != null) this.tgtEnvName1 = tgtEnvName1;
	}
	/**
	 * The sequence id is text, so no ordering or uniqueness is enforced here.
	 */
	public String getMapSequenceId1() {
		return dataFormater.formatValue(mapSequenceId1);
	}
	public void setMapSequenceId1(String mapSequenceId1) {
		if(mapSequenceId1 != null) this.mapSequenceId1 = mapSequenceId1;
	}
	public String getProjName1() {
		return dataFormater.formatValue(projName1);
	}
	public void setProjName1(String projName1) {
		if(projName1 != null) this.projName1 = projName1;
	}
	public String getUserDefin1() {
		return dataFormater.formatValue(userDefin1);
	}
	public void setUserDefin1(String userDefin1) {
		if(userDefin1 != null) this.userDefin1 = userDefin1;
	}
	/**
	 * Second user-defined slot. It is guarded and formatted exactly like userDefin1.
	 */
	public String getUserDefin21() {
		return dataFormater.formatValue(userDefin21);
	}
	public void setUserDefin21(String userDefin21) {
		if(userDefin21 != null) this.userDefin21 = userDefin21;
	}
	public String getUserDefin31() {
		return dataFormater.formatValue(userDefin31);
	}
	public void setUserDefin31(String userDefin31) {
		if(userDefin31 != null)this.userDefin31 = userDefin31;
	}
	public String getUserDefin41() {
		return dataFormater.formatValue(userDefin41);
	}
	public void setUserDefin41(String userDefin41) {
		if(userDefin41 != null)this.userDefin41 = userDefin41;
	}
	public String getUserDefin51() {
		return dataFormater.formatValue(userDefin51);
	}
	public void setUserDefin51(String userDefin51) {
		if(userDefin51 != null) this.userDefin51 = userDefin51;
	}

	public String getTgtColNullableFlag1() {
		return dataFormater.formatValue(tgtColNullableFlag1);
	}

	/**
	 * Upper-cases on store. A null argument leaves the current flag, initially "N".
	 */
	public void setTgtColNullableFlag1(String tgtColNullableFlag1) {
		if(tgtColNullableFlag1 != null)
                    this.tgtColNullableFlag1 = tgtColNullableFlag1.toUpperCase();
	}

    public String getUserDefin6() {
        return dataFormater.formatValue(userDefin6);
    }

    /**
     * Braced form of the same null guard used by the earlier setters, with the same behaviour.
     */
    public void setUserDefin6(String userDefin6) {
        if (userDefin6 != null) {
            this.userDefin6 = userDefin6;
        }
    }
        
    public String getUserDefin7() {
        return dataFormater.formatValue(userDefin7);
    }

    public void setUserDefin7(String userDefin7) {
        if (userDefin7 != null) {
            this.userDefin7 = userDefin7;
        }
    }
        
    public String getUserDefin8() {
        return dataFormater.formatValue(userDefin8);
    }

    public void setUserDefin8(String userDefin8) {
        if (userDefin8 != null) {
            this.userDefin8 = userDefin8;
        }
    }
        
    public String getUserDefin9() {
        return dataFormater.formatValue(userDefin9);
    }

    public void setUserDefin9(String userDefin9) {
        if (userDefin9 != null) {
            this.userDefin9 = userDefin9;
        }
    }
        
    public String getUserDefin10() {
        return dataFormater.formatValue(userDefin10);
    }

    /**
     * Last user-defined slot: null is ignored and the value is formatted on read by
     * getUserDefin10.
     */
    public void setUserDefin10(String userDefin10) {
        if (userDefin10 != null) {
            this.userDefin10 = userDefin10;
        }
    }
        
        
}
