/*
 * Holds the metadata of one table column as plain mutable properties, along with the table, system
 * and environment it belongs to, for other classes to fill in and read. Most fields carry a
 * Jackson 1.x @JsonProperty that ties them to a dotted key, so an instance can be built from or
 * written to JSON that uses those strings as keys; fields without the annotation have no dotted
 * key. Nearly every string field starts as the empty string rather than null, so a caller that
 * never sets a value reads "" back. No method checks or converts its input: flags, lengths and
 * dates stay text, and only two getters do anything beyond returning the field.
 */
package com.brivonix.systemmanager.vo;

import org.codehaus.jackson.annotate.JsonProperty;

// Vo = value object
// This has simple get and set methods such that attributes / properties can be fetched by other class feasily.
public class TableColumnVo   {
	
	/**
	 * Returns 0 when neither JSON nor the setter supplied a value, because the int field has no
	 * initializer; that 0 cannot be told apart from a real score id of 0.
	 */
	public int getDataProfileScoreId() {
		return DataProfileScoreId;
	}

	public void setDataProfileScoreId(int dataProfileScoreId) {
		DataProfileScoreId = dataProfileScoreId;
	}

	/**
	 * Unlike most string getters this returns null on a fresh object, because DataProfileScore is
	 * the one string field with no initial value and no dotted key.
	 */
	public String getDataProfileScore() {
		return DataProfileScore;
	}

	public void setDataProfileScore(String dataProfileScore) {
		this.DataProfileScore = dataProfileScore;
	}

	public String getDataStewardName() {
		return DataStewardName;
	}

	public void setDataStewardName(String dataStewardName) {
		DataStewardName = dataStewardName;
	}

	public String getStcmid() {
		return Stcmid;
	}

	public void setStcmid(String stcmid) {
		Stcmid = stcmid;
	}

	/**
	 * Stored as free text with no numeric check, so any string is accepted, including one that is
	 * not a number.
	 */
	public String getStm_id() {
		return Stm_id;
	}

	public void setStm_id(String stm_id) {
		Stm_id = stm_id;
	}

	/**
	 * Each dotted string is the exact JSON key for its field: renaming the Java field leaves the
	 * key alone, while editing the string changes what incoming JSON must contain and what
	 * outgoing JSON holds.
	 */
	@JsonProperty("com.ads.sm.column.columnname")private String ColumnName = "";
	@JsonProperty("com.ads.sm.column.datatype")private String ColumnDataType = "";
	@JsonProperty("com.ads.sm.column.storagetype")private String StorageType = "";
	@JsonProperty("com.ads.sm.column.length")private String ColumnLength = "";
	@JsonProperty("com.ads.sm.column.precsn")private String ColumnPrecision = "";
	/**
	 * Key, nullable and other flag fields are strings, not booleans, so whatever text the source
	 * sends is kept unchanged and any test on them must match that text exactly.
	 */
	@JsonProperty("com.ads.sm.column.primarykeyflag")private String IsPrimaryKey = "";
	@JsonProperty("com.ads.sm.column.nullableflag")private String IsNullable = "";
	@JsonProperty("com.ads.sm.column.foreignkeyflag")private String IsForeignKey = "";
	@JsonProperty("com.ads.sm.column.foreignkeytblname")private String Fk_table_Name = "";
	@JsonProperty("com.ads.sm.column.foreignkeycolname")private String Fk_column_Name = "";
	@JsonProperty("com.ads.sm.column.logicalcolname")private String LogicalColumnName = "";
	/**
	 * Has no annotation, unlike the logical column name above it, so it has no dotted key.
	 */
	private String PhysicalColumnName = "";
	@JsonProperty("com.ads.sm.column.sdiflag")private String SdiFlag = "";
	@JsonProperty("com.ads.sm.column.sdidesc")private String SdiDescription = "";
	@JsonProperty("com.ads.sm.column.minval")private String MinValue = "";
	@JsonProperty("com.ads.sm.column.maxval")private String MaxValue = "";
	@JsonProperty("com.ads.sm.column.percentnullval")private String PercentNullValue = "";
	@JsonProperty("com.ads.sm.column.naturalkeyflag")private String NaturalKeyFlag = "";
	@JsonProperty("com.ads.sm.column.datadomain")private String ColumnDataDomain = "";
	@JsonProperty("com.ads.sm.column.identityflag")private String ColumnIdentityFlag = "";
	@JsonProperty("com.ads.sm.column.dbdefval")private String ColumnDBDefaultValue = "";
	@JsonProperty("com.ads.sm.column.etldefval")private String ColumnETLDefaultValue = "";
	@JsonProperty("com.ads.sm.column.scale")private String ColumnScale = "";
	@JsonProperty("com.ads.sm.column.def")private String ColumnDefination = "";
	@JsonProperty("com.ads.sm.column.cmnts")private String ColumnComments = "";
	@JsonProperty("com.ads.sm.column.expandedlogicalname")private String ExpandedLogicalName = "";
	@JsonProperty("com.ads.sm.column.associatedbterm")private String AssociatedBusinessterm = "";
	@JsonProperty("com.ads.sm.column.modifiedby")private String LastModifiedBy = "";
	@JsonProperty("com.ads.sm.column.modifieddatetime")private String LastModifiedDateTime = "";
	@JsonProperty("com.ads.sm.column.createdby")private String CreatedBy = "";
	@JsonProperty("com.ads.sm.column.createddatetime")private String CreatedDateTime = "";
	/**
	 * The ten user-defined slots use a different key prefix from the column keys, the same prefix
	 * DataStewardName uses further down.
	 */
	@JsonProperty("com.ads.mm.stb.colsflexfdsud1")private String UserDef1="";
	@JsonProperty("com.ads.mm.stb.colsflexfdsud2")private String UserDef2="";
	@JsonProperty("com.ads.mm.stb.colsflexfdsud3")private String UserDef3="";
	@JsonProperty("com.ads.mm.stb.colsflexfdsud4")private String UserDef4="";
	@JsonProperty("com.ads.mm.stb.colsflexfdsud5")private String UserDef5="";
	@JsonProperty("com.ads.mm.stb.colsflexfdsud6")private String UserDef6="";
	@JsonProperty("com.ads.mm.stb.colsflexfdsud7")private String UserDef7="";
	@JsonProperty("com.ads.mm.stb.colsflexfdsud8")private String UserDef8="";
	@JsonProperty("com.ads.mm.stb.colsflexfdsud9")private String UserDef9="";
	@JsonProperty("com.ads.mm.stb.colsflexfdsud10")private String UserDef10="";
	@JsonProperty("com.ads.sm.column.gapanalysis")private String UsedInGapAnalysis = "";
	/**
	 * The table, system and environment context fields carry no annotation and so have no dotted
	 * key.
	 */
	private String TableName="";
	private String SystemId="";
	private String SystemName="";
	private String SysEnvName = "";
	@JsonProperty("com.ads.sm.column.filestartingpos")private String FileStartingPosition = "";
	@JsonProperty("com.ads.sm.column.class")private String ColumnClass = "";
	@JsonProperty("com.ads.sm.column.buskeyflag")private String BusinessKeyFlag = "";
	private String Type = "";
	@JsonProperty("com.ads.sm.column.xpath")private String Xpath = "";
	@JsonProperty("com.ads.sm.column.alias")private String ColumnAlias = "";
	private String Stm_id = "";
	private String Stcmid = "";
	private String BusTermId = "";
	@JsonProperty("com.ads.sm.column.sdiclassification")private String SdiClassificationId = "";
	private String SdiClassificationName = "";
	@JsonProperty("com.ads.mm.stb.datastewardname")private String DataStewardName = "";
	private String PrevColumnClassName="";
	private String SceId="";
	private String Stcm_json = "";
	/**
	 * The one string field whose default is not empty: a new object reports "S" here until a
	 * setter replaces it, and the eight-argument constructor does not touch it.
	 */
	private String MetadataSource = "S";
	private String TableClass = "";
	private String TableAlias = "";
	/**
	 * Status uses a key outside both the column prefix and the user-defined prefix.
	 */
	@JsonProperty("com.ads.wfm.status")private String Status = "";
	
	/**
	 * The only int field; when its key is missing from the input it stays at 0.
	 */
	@JsonProperty("com.ads.sm.column.dqscore")private int DataProfileScoreId;
	private String DataProfileScore;
	
	private String DatabaseType = "";
	
	/**
	 * Defaults to false and has no dotted key; it is read through the is-prefixed getter at the
	 * end of the class.
	 */
	private boolean ElnExpanded = false;
	

	public String getFileStartingPosition() {
		return FileStartingPosition;
	}

	public void setFileStartingPosition(String fileStartingPosition) {
		FileStartingPosition = fileStartingPosition;
	}

	public String getColumnAlias() {
		return ColumnAlias;
	}

	public void setColumnAlias(String columnAlias) {
		ColumnAlias = columnAlias;
	}

	public String getSysEnvName() {
		return SysEnvName;
	}

	public void setSysEnvName(String sysEnvName) {
		SysEnvName = sysEnvName;
	}

	public String getSystemId() {
		return SystemId;
	}

	public void setSystemId(String systemId) {
		SystemId = systemId;
	}

	public String getTableName() {
		return TableName;
	}

	public void setTableName(String tableName) {
		TableName = tableName;
	}
	
	/**
	 * Sets only the eight listed fields from its arguments, in the order name, data type, length,
	 * precision, primary key flag, nullable flag, comments, definition; comments come before
	 * definition here although the fields are declared the other way round, so swapped arguments
	 * compile silently. Every other field keeps its initializer, e.g. StorageType stays "" and
	 * MetadataSource stays "S". Arguments are stored as given, so a null argument makes the
	 * matching getter return null.
	 */
	public TableColumnVo(String columnName, String columnDataType, String columnLength ,
			String columnPrecision , String isPrimaryKey, String isNullable, String columnComments, String columnDefination
		)
{
	
	ColumnName = columnName;
	ColumnDataType = columnDataType;
	ColumnLength = columnLength;
	ColumnPrecision = columnPrecision;
	IsPrimaryKey = isPrimaryKey;
	IsNullable = isNullable;
	ColumnComments = columnComments;
	ColumnDefination = columnDefination;
	
}


 /**
  * Because the class declares a constructor with arguments, Java supplies no default one, so this
  * explicit empty constructor is what lets Jackson and other reflective callers create an instance
  * with every field at its default.
  */
 public TableColumnVo()
 {
	 
 }

public String getUsedInGapAnalysis() {
	return UsedInGapAnalysis;
}
public void setUsedInGapAnalysis(String usedInGapAnalysis) {
	UsedInGapAnalysis = usedInGapAnalysis;
}

public String getUserDef1() {
	return UserDef1;
}
public void setUserDef1(String userDef1) {
	UserDef1 = userDef1;
}
public String getUserDef2() {
	return UserDef2;
}
public void setUserDef2(String userDef2) {
	UserDef2 = userDef2;
}
public String getUserDef3() {
	return UserDef3;
}
public void setUserDef3(String userDef3) {
	UserDef3 = userDef3;
}
public String getUserDef4() {
	return UserDef4;
}
public void setUserDef4(String userDef4) {
	UserDef4 = userDef4;
}
public String getUserDef5() {
	return UserDef5;
}
public void setUserDef5(String userDef5) {
	UserDef5 = userDef5;
}
/**
 * Getters like this one return the field as stored, so a null passed to the matching setter comes
 * back as null rather than the "" default.
 */
public String getColumnName() {
	return ColumnName;
}
public String getColumnDataType() {
	return ColumnDataType;
}
public String getColumnLength() {
	return ColumnLength;
}
public String getColumnPrecision() {
	return ColumnPrecision;
}
public String getIsPrimaryKey() {
	return IsPrimaryKey;
}
public String getIsNullable() {
	return IsNullable;
}

public void setColumnName(String columnName) {
	ColumnName = columnName;
}
public void setColumnDataType(String columnDataType) {
	ColumnDataType = columnDataType;
}
/**
 * Length, precision and scale are held as text with no numeric check; the empty string is their
 * default.
 */
public void setColumnLength(String columnLength) {
	ColumnLength = columnLength;
}
public void setColumnPrecision(String columnPrecision) {
	ColumnPrecision = columnPrecision;
}
public void setIsPrimaryKey(String isPrimaryKey) {
	IsPrimaryKey = isPrimaryKey;
}
public void setIsNullable(String isNullable) {
	IsNullable = isNullable;
}
public String getColumnDefination() {
	return ColumnDefination;
}
public void setColumnDefination(String columnDefination) {
	ColumnDefination = columnDefination;
}
public void setColumnComments(String columnComments) {
	ColumnComments = columnComments;
}
public String getColumnComments() {
	return ColumnComments;
}
/**
 * The foreign key table and column names are independent strings; nothing links them to
 * IsForeignKey, so a caller can set one without the others.
 */
public void setFk_table_Name(String fk_table_Name) {
	Fk_table_Name = fk_table_Name;
}
public String getFk_table_Name() {
	return Fk_table_Name;
}
public void setFk_column_Name(String fk_column_Name) {
	Fk_column_Name = fk_column_Name;
}
public String getFk_column_Name() {
	return Fk_column_Name;
}
public void setIsForeignKey(String isForeignKey) {
	IsForeignKey = isForeignKey;
}
public String getIsForeignKey() {
	return IsForeignKey;
}
public void setLogicalColumnName(String logicalColumnName) {
	LogicalColumnName = logicalColumnName;
}
public String getLogicalColumnName() {
	return LogicalColumnName;
}
public String getPhysicalColumnName() {
	return PhysicalColumnName;
}
public void setPhysicalColumnName(String physicalColumnName) {
	PhysicalColumnName = physicalColumnName;
}
public void setSdiFlag(String sdiFlag) {
	SdiFlag = sdiFlag;
}
public String getSdiFlag() {
	return SdiFlag;
}
public void setSdiDescription(String sdiDescription) {
	SdiDescription = sdiDescription;
}
public String getSdiDescription() {
	return SdiDescription;
}
public String getColumnDataDomain() {
	return ColumnDataDomain;
}
public void setColumnDataDomain(String columnDataDomain) {
	ColumnDataDomain = columnDataDomain;
}
public String getColumnIdentityFlag() {
	return ColumnIdentityFlag;
}
public void setColumnIdentityFlag(String columnIdentityFlag) {
	ColumnIdentityFlag = columnIdentityFlag;
}
public String getMaxValue() {
	return MaxValue;
}
public void setMaxValue(String maxValue) {
	MaxValue = maxValue;
}
public String getMinValue() {
	return MinValue;
}
public void setMinValue(String minValue) {
	MinValue = minValue;
}
public String getNaturalKeyFlag() {
	return NaturalKeyFlag;
}
public void setNaturalKeyFlag(String naturalKeyFlag) {
	NaturalKeyFlag = naturalKeyFlag;
}
public String getPercentNullValue() {
	return PercentNullValue;
}
public void setPercentNullValue(String percentNullValue) {
	PercentNullValue = percentNullValue;
}
public String getColumnDBDefaultValue() {
	return ColumnDBDefaultValue;
}
public void setColumnDBDefaultValue(String columnDBDefaultValue) {
	ColumnDBDefaultValue = columnDBDefaultValue;
}
public String getColumnETLDefaultValue() {
	return ColumnETLDefaultValue;
}
public void setColumnETLDefaultValue(String columnETLDefaultValue) {
	ColumnETLDefaultValue = columnETLDefaultValue;
}
public String getColumnScale() {
	return ColumnScale;
}
public void setColumnScale(String columnScale) {
	ColumnScale = columnScale;
}
public String getCreatedBy() {
	return CreatedBy;
}
public void setCreatedBy(String createdBy) {
	CreatedBy = createdBy;
}
/**
 * Date-time fields are plain strings; no format is parsed or enforced, so any comparison on them
 * is by text, not by time.
 */
public String getCreatedDateTime() {
	return CreatedDateTime;
}
public void setCreatedDateTime(String createdDateTime) {
	CreatedDateTime = createdDateTime;
}
public String getLastModifiedBy() {
	return LastModifiedBy;
}
public void setLastModifiedBy(String lastModifiedBy) {
	LastModifiedBy = lastModifiedBy;
}
public String getLastModifiedDateTime() {
	return LastModifiedDateTime;
}
public void setLastModifiedDateTime(String lastModifiedDateTime) {
	LastModifiedDateTime = lastModifiedDateTime;
}

public String getUserDef10() {
	return UserDef10;
}

public String getUserDef6() {
	return UserDef6;
}

public String getUserDef7() {
	return UserDef7;
}

public String getUserDef8() {
	return UserDef8;
}

public void setUserDef10(String userDef10) {
	UserDef10 = userDef10;
}

public void setUserDef6(String userDef6) {
	UserDef6 = userDef6;
}

public void setUserDef7(String userDef7) {
	UserDef7 = userDef7;
}

public void setUserDef8(String userDef8) {
	UserDef8 = userDef8;
}

public void setUserDef9(String userDef9) {
	UserDef9 = userDef9;
}



public String getUserDef9() {
	return UserDef9;
}


public String getColumnClass() {
	return ColumnClass;
}

public void setColumnClass(String columnClass) {
	ColumnClass = columnClass;
}

public String getBusinessKeyFlag() {
	return BusinessKeyFlag;
}

public void setBusinessKeyFlag(String businessKeyFlag) {
	BusinessKeyFlag = businessKeyFlag;
}

public String getSystemName() {
	return SystemName;
}

public void setSystemName(String systemName) {
	SystemName = systemName;
}


public String getType() {
    return Type;
}


public void setType(String type) {
    this.Type = type;
}


public String getXpath() {
    return Xpath;
}


public void setXpath(String xpath) {
    this.Xpath = xpath;
}


public String getSdiClassificationId() {
	return SdiClassificationId;
}

public void setSdiClassificationId(String sdiClassificationId) {
	SdiClassificationId = sdiClassificationId;
}

public String getSdiClassificationName() {
	return SdiClassificationName;
}

public void setSdiClassificationName(String sdiClassificationName) {
	SdiClassificationName = sdiClassificationName;
}
public String getPrevColumnClassName() {
	return PrevColumnClassName;
}

public void setPrevColumnClassName(String prevColumnClassName) {
	PrevColumnClassName = prevColumnClassName;
}

public String getSceId() {
	return SceId;
}

/**
 * Takes a String, while TableDataProfilingSummary stores its field of the same name as a long, so
 * copying a value between the two needs a conversion.
 */
public void setSceId(String stssId) {
	SceId = stssId;
}

public String getStcm_json() {
	return Stcm_json;
}

public void setStcm_json(String stcm_json) {
	Stcm_json = stcm_json;
}

public String getMetadataSource() {
	return MetadataSource;
}

public void setMetadataSource(String metadataSource) {
	MetadataSource = metadataSource;
}

public String getTableClass() {
	return TableClass;
}

public void setTableClass(String tableClass) {
	TableClass = tableClass;
}

public String getTableAlias() {
	return TableAlias;
}

public void setTableAlias(String tableAlias) {
	TableAlias = tableAlias;
}

public String getStatus() {
	return Status;
}

public void setStatus(String status) {
	Status = status;
}

public String getStorageType() {
	return StorageType;
}

public void setStorageType(String storageType) {
	StorageType = storageType;
}

public String getExpandedLogicalName() {
	// Normalizes on read rather than on write: a null field yields "" and any other value is
	// trimmed, e.g. "  Account Number " comes back as "Account Number", while the setter stores
	// the value with its spaces.
	if(ExpandedLogicalName == null)return "";
	return ExpandedLogicalName.trim();
}

public void setExpandedLogicalName(String expandedLogicalName) {
	ExpandedLogicalName = expandedLogicalName;
}

public String getAssociatedBusinessterm() {
	// Same rule as the expanded logical name: null becomes "" and surrounding whitespace is
	// stripped, so "  Sales Region  " returns "Sales Region".
	if(AssociatedBusinessterm == null)return "";
	return AssociatedBusinessterm.trim();
}

public void setAssociatedBusinessterm(String associatedBusinessterm) {
	AssociatedBusinessterm = associatedBusinessterm;
}

public String getBusTermId() {
    return BusTermId;
}

public void setBusTermId(String busTermId) {
    BusTermId = busTermId;
}

public String getDatabaseType() {
    return DatabaseType;
}

public void setDatabaseType(String databaseType) {
    DatabaseType = databaseType;
}

/**
 * Boolean property, so its getter uses the is prefix; under bean naming the property is
 * elnExpanded.
 */
public boolean isElnExpanded() {
	return ElnExpanded;
}

public void setElnExpanded(boolean elnExpanded) {
	ElnExpanded = elnExpanded;
}


	

}
