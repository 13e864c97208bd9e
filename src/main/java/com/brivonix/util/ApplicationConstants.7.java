package com.brivonix.util;

import com.brivonix.resourcemanager.util.ICCConstants;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Holds shared keys, header lists and lookup maps, set when the class first initializes. Field
 * initializers and static blocks run in source order. The public fields are not final, so any code
 * may reassign them afterward.
 */
public class ApplicationConstants {

	/**
	 * This must stay above the first static block, whose catch uses it; static initializers run in
	 * source order.
	 */
	private static final Logger logger = Logger.getLogger(ApplicationConstants.class);
	public static String APP_PATH = "";
	/**
	 * Filled by the first static block, where "-" and "slNo" take the first two positions.
	 */
	public static ArrayList<String> _alMappingGridPreHeader;

	// header columns of the mapping grid, in display order
	static {
		try {
			_alMappingGridPreHeader = new ArrayList<>();
			// Any exception from the tokenizing call is logged and swallowed, so the class still
			// loads and the list may stay empty or partly filled. The tokens give the header
			// order, so inserting or moving one shifts the position of every header after it.
			ApplicationUtil.stringTokensToArrayList("-,slNo,TgtSysName,TgtEnvName,TgtTabName,TgtColName,TgtColDataType,TgtColLen,TgtColPrecision,TgtColScale,TgtColNullableFlag,TgtColETLDefaultValue,TgtColDef,TgtColComments,TgtNaturalKeyFlag,TgtPrimaryKeyFlag,TgtLogicalColName,TgtSdiFlag,TgtSdiDescription,TgtXPath,TgtTableClass,TgtTableAlias,TgtColumnClass,TgtColumnAlias,TgtBusinessKeyFlag,CSMMapping,SpecificationArtifacts,ReferenceTable,BusinessRule,ExtendedBusRuleTransformation,LookupReferenceColumn,LookupOn,TransLookupCondition,SrcSysName,SrcEnvName,SrcTabName,SrcColName,SrcColDataType,SrcColLen,SrcColPrecision,SrcColScale,SrcColDBDefaultValue,SrcColDef,SrcColComments,SrcColIdentityFlag,SrcColNullableFlag,SrcPercentNullValue,SrcNaturalKeyFlag,SrcPrimaryKeyFlag,SrcLogicalColName,SrcSdiFlag,SrcSdiDescription,SrcXPath,SrcTableClass,SrcTableAlias,SrcColumnClass,SrcColumnAlias,SrcBusinessKeyFlag,SrcMinValue,SrcMaxValue,Status,LastModifiedBy,LastmodifiedDateTime,CreatedBy,CreatedDate,MapSeqId,UserDefination1,UserDefination2,UserDefination3,UserDefination4,UserDefination5,UserDefination6,UserDefination7,UserDefination8,UserDefination9,UserDefination10,UserDefinition11,UserDefinition12,UserDefinition13,UserDefinition14,UserDefinition15,UserDefinition16,UserDefinition17,UserDefinition18,UserDefinition19,UserDefinition20,UserDefinition21,UserDefinition22,UserDefinition23,UserDefinition24,UserDefinition25,UserDefinition26,UserDefinition27,UserDefinition28,UserDefinition29,UserDefinition30,UserDefinition31,UserDefinition32,UserDefinition33,UserDefinition34,UserDefinition35,UserDefinition36,UserDefinition37,UserDefinition38,UserDefinition39,UserDefinition40,UserDefinition41,UserDefinition42,UserDefinition43,UserDefinition44,UserDefinition45,UserDefinition46,UserDefinition47,UserDefinition48,UserDefinition49,UserDefinition50,MappingSpecRowComments,RowOrder",
					_alMappingGridPreHeader);
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in static Block of ApplicationUtil", e);
		}
	}

	public static String JSON_METADATA_SYSTEM_ID = "SYSTEM_ID";
	public static String JSON_METADATA_TABLE_NAME = "TAB_NAME";
	public static String JSON_METADATA_ATT_NAME = "ATT_NAME";
	public static String JSON_METADATA_DATATYPE = "DATA_TYPE";
	public static String JSON_METADATA_SYSTEMNAME = "SYSTEM_NAME";
	public static String JSON_METADATA_LENGTH = "LENGTH";
	public static String JSON_METADATA_PRESCISION = "PRESCISION";
	public static String JSON_METADATA_DB_DEFAULT_VALUE = "DB_DEFAULT_VALUE";
	public static String JSON_METADATA_ETL_DEFAULT_VALUE = "ETL_DEFAULT_VALUE";
	public static String JSON_METADATA_IDENTITY_FLAG = "IDENTITY_FLAG";
	public static String JSON_METADATA_ENV_NAME = "ENV_NAME";
	public static String JSON_METADATA_COL_DEF = "COL_DEF";
	public static String JSON_METADATA_COL_COMMENTS = "COL_COMMENTS";
	public static String JSON_METADATA_CREATED_TIME = "CREATED_TIME";
	public static String JSON_METADATA_MODIFIED_BY = "MODIFIED_BY";
	public static String JSON_METADATA_MODIFIED_TIME = "MODIFIED_TIME";
	public static String JSON_METADATA_CREATEDBY = "CREATEDBY";
	public static String JSON_METADATA_COL_NULLABLE_FLAG = "COL_NULLABLE_FLAG";
	public static String JSON_METADATA_MIN_VALUE = "MIN_VALUE";
	public static String JSON_METADATA_MAX_VALUE = "MAX_VALUE";
	public static String JSON_METADATA_PERCENT_NULL_VALUE = "PERCENT_NULL_VALUE";
	public static String JSON_METADATA_COL_SCALE = "COL_SCALE";
	public static String JSON_METADATA_PRIMARY_KEY_FLAG = "PRIMARY_KEY_FLAG";
	public static String JSON_METADATA_NATURAL_KEY_FLAG = "NATURAL_KEY_FLAG";
	public static String JSON_METADATA_FK_TABLE_NAME = "FK_TABLE_NAME";
	public static String JSON_METADATA_FK_COLUMN_NAME = "FK_COLUMN_NAME";
	public static String JSON_METADATA_FOREIGN_KEY_FLAG = "FOREIGN_KEYF_LAG";
	public static String JSON_METADATA_COL_DATA_DOMAIN = "COL_DATA_DOMAIN";
	public static String JSON_METADATA_LOGICAL_COLUMN_NAME = "LOGICAL_COLUMN_NAME";
	public static String JSON_METADATA_SDI_FLAG = "DI_FLAG";
	public static String JSON_METADATA_SDI_DECRIPTION = "SDI_DECRIPTION";
	public static String JSON_METADATA_SDI_CLASSIFICATION = "SDI_CLASSIFICATION";
	public static String JSON_METADATA_SDI_CLASSIFICATION_ID = "SDI_CLASSIFICATION_ID";
	public static String JSON_METADATA_USERDEF1 = "USERDEF1";
	public static String JSON_METADATA_USERDEF2 = "USERDEF2";
	public static String JSON_METADATA_USERDEF3 = "USERDEF3";
	public static String JSON_METADATA_USERDEF4 = "USERDEF4";
	public static String JSON_METADATA_USERDEF5 = "USERDEF5";
	public static String JSON_METADATA_FILE_STARTING_POSITION = "FILE_STARTING_POSITION";
	public static String JSON_METADATA_USED_IN_GAP_ANALYSIS = "USED_IN_GAP_ANALYSIS";
	public static String JSON_METADATA_LOGINUSER = "LOGINUSER";
	public static String JSON_METADATA_USERDEF6 = "USERDEF6";
	public static String JSON_METADATA_USERDEF7 = "USERDEF7";
	public static String JSON_METADATA_USERDEF8 = "USERDEF8";
	public static String JSON_METADATA_USERDEF9 = "USERDEF9";
	public static String JSON_METADATA_USERDEF10 = "USERDEF10";
	public static String JSON_METADATA_TABLE_CLASS = "TABLE_CLASS";
	public static String JSON_METADATA_COLUMN_CLASS = "COLUMN_CLASS";
	public static String SYSTEM_TABLE_COLUMN_METADATA_COLUMN_ALIAS = "COLUMN_ALIAS";
	public static String JSON_METADATA_TABLE_ALIAS = "TABLE_ALIAS";
	/**
	 * This has the same value as SYSTEM_TABLE_COLUMN_METADATA_COLUMN_ALIAS, so both name the same
	 * key.
	 */
	public static String JSON_METADATA_COLUMN_ALIAS = "COLUMN_ALIAS";
	public static String JSON_METADATA_SCE_ID = "SCE_ID";
	public static String JSON_METADATA_BUSINESS_KEY_FLAG = "BUSINESS_KEY_FLAG";

	// RQM spec view Json Super Class Key values
	public static String RQM_SPEC_VIEW_DETAILS = "details";
	public static String RQM_SPEC_VIEW_ARTIFACTS = "artifacts";
	public static String RQM_SPEC_VIEW_ARTIFACT_ID = "artifactId";
	public static String RQM_SPEC_VIEW_ARTIFACT_NAME = "artifactName";
	public static String RQM_SPEC_VIEW_ARTIFACT_DESCRIPTION = "artifactDescription";

	// RQM spec view Json sub class Key values
	public static String RQM_SPEC_VIEW_SPEC_ARTIFACT_ID = "specificationArtifactId";
	public static String RQM_SPEC_VIEW_SPEC_ARTIFACT_NAME = "specificationArtifactName";
	public static String RQM_SPEC_VIEW_SPEC_ARTIFACT_DESCRIPTION = "description";
	public static String RQM_SPEC_VIEW_SUB_ARTIFACTS = "subArtifacts";
	public static String RQM_SPEC_VIEW_SPEC_ARTIFACTS = "specificationArtifacts";

	public static String RQM_SPEC_VIEW_KEY_VALUE_VOS = "keyValuesVos";
	public static String RQM_SPEC_VIEW_SYSTEM_KEY_VALUES = "systemKeyValues";
	public static String RQM_SPEC_VIEW_KEY_VALUE_ID = "keyValueId";
	/**
	 * RQM_SPEC_VIEW_KEY_ID and RQM_SPEC_VIEW_KEY both resolve to "key", and the two value
	 * constants both resolve to "value". Changing one of a pair leaves the other as it is.
	 */
	public static String RQM_SPEC_VIEW_KEY_ID = "key";
	public static String RQM_SPEC_VIEW_VALUE_ID = "value";
	public static String RQM_SPEC_VIEW_KEY = "key";
	public static String RQM_SPEC_VIEW_VALUE = "value";
	public static String RQM_SPEC_VIEW_OPTIONS = "options";
	public static String RQM_SPECFICATION_ARTIFACT_NOTES ="SPECFICATION_ARTIFACT_NOTES";

	static {
		// Each value is the upper-cased form of a token in _alMappingGridPreHeader, e.g.
		// "TgtSysName" becomes "TGTSYSNAME" and "SrcXPath" becomes "SRCXPATH". MAPID, PROJECTID,
		// TGTSYSTEMID and SRCSYSTEMID have no header token. Rename a header token and its constant
		// together.
		MAPPING_GRID_COLUMN_MAPID = "MAPID";
		MAPPING_GRID_COLUMN_PROJECTID = "PROJECTID";
		MAPPING_GRID_COLUMN_SLNO = "SLNO";
		MAPPING_GRID_COLUMN_TGTSYSTEMID = "TGTSYSTEMID";
		MAPPING_GRID_COLUMN_TGTSYSNAME = "TGTSYSNAME";
		MAPPING_GRID_COLUMN_TGTENVNAME = "TGTENVNAME";
		MAPPING_GRID_COLUMN_TGTTABNAME = "TGTTABNAME";
		MAPPING_GRID_COLUMN_TGTCOLNAME = "TGTCOLNAME";
		MAPPING_GRID_COLUMN_TGTCOLDATATYPE = "TGTCOLDATATYPE";
		MAPPING_GRID_COLUMN_TGTCOLLEN = "TGTCOLLEN";
		MAPPING_GRID_COLUMN_TGTCOLPRECISION = "TGTCOLPRECISION";
		MAPPING_GRID_COLUMN_TGTCOLSCALE = "TGTCOLSCALE";
		MAPPING_GRID_COLUMN_TGTCOLNULLABLEFLAG = "TGTCOLNULLABLEFLAG";
		MAPPING_GRID_COLUMN_TGTCOLETLDEFAULTVALUE = "TGTCOLETLDEFAULTVALUE";
		MAPPING_GRID_COLUMN_TGTCOLDEF = "TGTCOLDEF";
		MAPPING_GRID_COLUMN_TGTCOLCOMMENTS = "TGTCOLCOMMENTS";
		MAPPING_GRID_COLUMN_TGTNATURALKEYFLAG = "TGTNATURALKEYFLAG";
		MAPPING_GRID_COLUMN_TGTPRIMARYKEYFLAG = "TGTPRIMARYKEYFLAG";
		MAPPING_GRID_COLUMN_TGTLOGICALCOLNAME = "TGTLOGICALCOLNAME";
		MAPPING_GRID_COLUMN_TGTSDIFLAG = "TGTSDIFLAG";
		MAPPING_GRID_COLUMN_TGTSDIDESCRIPTION = "TGTSDIDESCRIPTION";
		MAPPING_GRID_COLUMN_CSMMAPPING = "CSMMAPPING";
		MAPPING_GRID_COLUMN_SPECIFICATIONARTIFACTS = "SPECIFICATIONARTIFACTS";
		MAPPING_GRID_COLUMN_REFERENCETABLE = "REFERENCETABLE";
		MAPPING_GRID_COLUMN_BUSINESSRULE = "BUSINESSRULE";
		MAPPING_GRID_COLUMN_EXTENDEDBUSRULETRANSFORMATION = "EXTENDEDBUSRULETRANSFORMATION";
		MAPPING_GRID_COLUMN_LOOKUPREFERENCECOLUMN = "LOOKUPREFERENCECOLUMN";
		MAPPING_GRID_COLUMN_LOOKUPON = "LOOKUPON";
		MAPPING_GRID_COLUMN_TRANSLOOKUPCONDITION = "TRANSLOOKUPCONDITION";
		MAPPING_GRID_COLUMN_SRCSYSTEMID = "SRCSYSTEMID";
		MAPPING_GRID_COLUMN_SRCSYSNAME = "SRCSYSNAME";
		MAPPING_GRID_COLUMN_SRCENVNAME = "SRCENVNAME";
		MAPPING_GRID_COLUMN_SRCTABNAME = "SRCTABNAME";
		MAPPING_GRID_COLUMN_SRCCOLNAME = "SRCCOLNAME";
		MAPPING_GRID_COLUMN_SRCCOLDATATYPE = "SRCCOLDATATYPE";
		MAPPING_GRID_COLUMN_SRCCOLLEN = "SRCCOLLEN";
		MAPPING_GRID_COLUMN_SRCCOLPRECISION = "SRCCOLPRECISION";
		MAPPING_GRID_COLUMN_SRCCOLSCALE = "SRCCOLSCALE";
		MAPPING_GRID_COLUMN_SRCCOLDBDEFAULTVALUE = "SRCCOLDBDEFAULTVALUE";
		MAPPING_GRID_COLUMN_SRCCOLDEF = "SRCCOLDEF";
		MAPPING_GRID_COLUMN_SRCCOLCOMMENTS = "SRCCOLCOMMENTS";
		MAPPING_GRID_COLUMN_SRCCOLIDENTITYFLAG = "SRCCOLIDENTITYFLAG";
		MAPPING_GRID_COLUMN_SRCCOLNULLABLEFLAG = "SRCCOLNULLABLEFLAG";
		MAPPING_GRID_COLUMN_SRCPERCENTNULLVALUE = "SRCPERCENTNULLVALUE";
		MAPPING_GRID_COLUMN_SRCNATURALKEYFLAG = "SRCNATURALKEYFLAG";
		MAPPING_GRID_COLUMN_SRCPRIMARYKEYFLAG = "SRCPRIMARYKEYFLAG";
		MAPPING_GRID_COLUMN_SRCLOGICALCOLNAME = "SRCLOGICALCOLNAME";
		MAPPING_GRID_COLUMN_SRCSDIFLAG = "SRCSDIFLAG";
		MAPPING_GRID_COLUMN_SRCSDIDESCRIPTION = "SRCSDIDESCRIPTION";
		MAPPING_GRID_COLUMN_SRCMINVALUE = "SRCMINVALUE";
		MAPPING_GRID_COLUMN_SRCMAXVALUE = "SRCMAXVALUE";
		MAPPING_GRID_COLUMN_STATUS = "STATUS";
		MAPPING_GRID_COLUMN_LASTMODIFIEDBY = "LASTMODIFIEDBY";
		MAPPING_GRID_COLUMN_LASTMODIFIEDDATETIME = "LASTMODIFIEDDATETIME";
		MAPPING_GRID_COLUMN_CREATEDBY = "CREATEDBY";
		MAPPING_GRID_COLUMN_CREATEDDATE = "CREATEDDATE";
		MAPPING_GRID_COLUMN_MAPSEQID = "MAPSEQID";
		// Columns 1 to 10 are spelled "USERDEFINATION" and 11 to 50 "USERDEFINITION", as in the
		// header tokens. Code that builds these names from a number has to switch spelling at 11.
		MAPPING_GRID_COLUMN_USERDEFINATION1 = "USERDEFINATION1";
		MAPPING_GRID_COLUMN_USERDEFINATION2 = "USERDEFINATION2";
		MAPPING_GRID_COLUMN_USERDEFINATION3 = "USERDEFINATION3";
		MAPPING_GRID_COLUMN_USERDEFINATION4 = "USERDEFINATION4";
		MAPPING_GRID_COLUMN_USERDEFINATION5 = "USERDEFINATION5";
		MAPPING_GRID_COLUMN_USERDEFINATION6 = "USERDEFINATION6";
		MAPPING_GRID_COLUMN_USERDEFINATION7 = "USERDEFINATION7";
		MAPPING_GRID_COLUMN_USERDEFINATION8 = "USERDEFINATION8";
		MAPPING_GRID_COLUMN_USERDEFINATION9 = "USERDEFINATION9";
		MAPPING_GRID_COLUMN_USERDEFINATION10 = "USERDEFINATION10";
		MAPPING_GRID_COLUMN_USERDEFINITION11 = "USERDEFINITION11";
		MAPPING_GRID_COLUMN_USERDEFINITION12 = "USERDEFINITION12";
		MAPPING_GRID_COLUMN_USERDEFINITION13 = "USERDEFINITION13";
		MAPPING_GRID_COLUMN_USERDEFINITION14 = "USERDEFINITION14";
		MAPPING_GRID_COLUMN_USERDEFINITION15 = "USERDEFINITION15";
		MAPPING_GRID_COLUMN_USERDEFINITION16 = "USERDEFINITION16";
		MAPPING_GRID_COLUMN_USERDEFINITION17 = "USERDEFINITION17";
		MAPPING_GRID_COLUMN_USERDEFINITION18 = "USERDEFINITION18";
		MAPPING_GRID_COLUMN_USERDEFINITION19 = "USERDEFINITION19";
		MAPPING_GRID_COLUMN_USERDEFINITION20 = "USERDEFINITION20";
		MAPPING_GRID_COLUMN_USERDEFINITION21 = "USERDEFINITION21";
		MAPPING_GRID_COLUMN_USERDEFINITION22 = "USERDEFINITION22";
		MAPPING_GRID_COLUMN_USERDEFINITION23 = "USERDEFINITION23";
		MAPPING_GRID_COLUMN_USERDEFINITION24 = "USERDEFINITION24";
		MAPPING_GRID_COLUMN_USERDEFINITION25 = "USERDEFINITION25";
		MAPPING_GRID_COLUMN_USERDEFINITION26 = "USERDEFINITION26";
		MAPPING_GRID_COLUMN_USERDEFINITION27 = "USERDEFINITION27";
		MAPPING_GRID_COLUMN_USERDEFINITION28 = "USERDEFINITION28";
		MAPPING_GRID_COLUMN_USERDEFINITION29 = "USERDEFINITION29";
		MAPPING_GRID_COLUMN_USERDEFINITION30 = "USERDEFINITION30";
		MAPPING_GRID_COLUMN_USERDEFINITION31 = "USERDEFINITION31";
		MAPPING_GRID_COLUMN_USERDEFINITION32 = "USERDEFINITION32";
		MAPPING_GRID_COLUMN_USERDEFINITION33 = "USERDEFINITION33";
		MAPPING_GRID_COLUMN_USERDEFINITION34 = "USERDEFINITION34";
		MAPPING_GRID_COLUMN_USERDEFINITION35 = "USERDEFINITION35";
		MAPPING_GRID_COLUMN_USERDEFINITION36 = "USERDEFINITION36";
		MAPPING_GRID_COLUMN_USERDEFINITION37 = "USERDEFINITION37";
		MAPPING_GRID_COLUMN_USERDEFINITION38 = "USERDEFINITION38";
		MAPPING_GRID_COLUMN_USERDEFINITION39 = "USERDEFINITION39";
		MAPPING_GRID_COLUMN_USERDEFINITION40 = "USERDEFINITION40";
		MAPPING_GRID_COLUMN_USERDEFINITION41 = "USERDEFINITION41";
		MAPPING_GRID_COLUMN_USERDEFINITION42 = "USERDEFINITION42";
		MAPPING_GRID_COLUMN_USERDEFINITION43 = "USERDEFINITION43";
		MAPPING_GRID_COLUMN_USERDEFINITION44 = "USERDEFINITION44";
		MAPPING_GRID_COLUMN_USERDEFINITION45 = "USERDEFINITION45";
		MAPPING_GRID_COLUMN_USERDEFINITION46 = "USERDEFINITION46";
		MAPPING_GRID_COLUMN_USERDEFINITION47 = "USERDEFINITION47";
		MAPPING_GRID_COLUMN_USERDEFINITION48 = "USERDEFINITION48";
		MAPPING_GRID_COLUMN_USERDEFINITION49 = "USERDEFINITION49";
		MAPPING_GRID_COLUMN_USERDEFINITION50 = "USERDEFINITION50";
		MAPPING_GRID_COLUMN_MAPPINGSPECROWCOMMENTS = "MAPPINGSPECROWCOMMENTS";
		MAPPING_GRID_COLUMN_ROWORDER = "ROWORDER";
		MAPPING_GRID_COLUMN_SOURCE_X_PATH = "SRCXPATH";
		MAPPING_GRID_COLUMN_TARGET_X_PATH = "TGTXPATH";
		MAPPING_GRID_COLUMN_TARGET_TABLE_CLASS = "TGTTABLECLASS";
		MAPPING_GRID_COLUMN_TARGET_TABLE_ALIAS = "TGTTABLEALIAS";
		MAPPING_GRID_COLUMN_TARGET_COLUMN_CLASS = "TGTCOLUMNCLASS";
		MAPPING_GRID_COLUMN_TARGET_COLUMN_ALIAS = "TGTCOLUMNALIAS";
		MAPPING_GRID_COLUMN_TARGET_BUSINESS_KEY_FLAG = "TGTBUSINESSKEYFLAG";
		MAPPING_GRID_COLUMN_SOURCE_TABLE_CLASS = "SRCTABLECLASS";
		MAPPING_GRID_COLUMN_SOURCE_TABLE_ALIAS = "SRCTABLEALIAS";
		MAPPING_GRID_COLUMN_SOURCE_COLUMN_CLASS = "SRCCOLUMNCLASS";
		MAPPING_GRID_COLUMN_SOURCE_COLUMN_ALIAS = "SRCCOLUMNALIAS";
		MAPPING_GRID_COLUMN_SOURCE_BUSINESS_KEY_FLAG = "SRCBUSINESSKEYFLAG";

		METADATA_VIEW_TYPE_XSD_PREVIEW_OPTION = "METADATA_XSD_PREVIEW_OPTION";
		METADATA_VIEW_TYPE_KEY_ENTITY_VIEW = "ENTITY_VIEW";
		METADATA_VIEW_TYPE_KEY_HIERARCHICAL_VIEW = "HIERARCHICAL_VIEW";
		SYSTEM_DEFINITION_DETAILS_SYSTEM_DESCRIPTION = "SYSTEM_DESCRIPTION_LONG";
		SYSTEM_DEFINITION_DETAILS_BUSINESS_PURPOSE = "SYSTEM_BUSINESS_PURPOSE_SHORT";
		SYS_CON_ENVIRONMENTS_INTENDED_USE_DESCRIPTION = "ENV_INTENDED_USE_DESCR";
		SYSTEM_TABLE_METADATA_TABLE_DEFINITION = "TABLE_DEF_COMMENTS";
		SYSTEM_TABLE_METADATA_TABLE_COMMENTS = "TABLE_COMMENTS";
		SYSTEM_TABLE_METADATA_LOGICAL_TABLE_NAME = "LOGICAL_TABLE_NAME";
		// Table, column and JSON metadata constants all use "USED_IN_GAP_ANALYSIS" for this flag.
		SYSTEM_TABLE_METADATA_USED_IN_GAP_ANALYSIS = "USED_IN_GAP_ANALYSIS";
		// Table-level user fields are named "USER_DEFINED<n>" and the column-level ones below
		// "USER_DEFINATION<n>"; the two sets are not interchangeable.
		SYSTEM_TABLE_METADATA_USER_DEFINITION1 = "USER_DEFINED1";
		SYSTEM_TABLE_METADATA_USER_DEFINITION2 = "USER_DEFINED2";
		SYSTEM_TABLE_METADATA_USER_DEFINITION3 = "USER_DEFINED3";
		SYSTEM_TABLE_METADATA_USER_DEFINITION4 = "USER_DEFINED4";
		SYSTEM_TABLE_METADATA_USER_DEFINITION5 = "USER_DEFINED5";
		SYSTEM_TABLE_COLUMN_METADATA_COLUMN_DEFINITION = "COLUMN_DEF";
		SYSTEM_TABLE_COLUMN_METADATA_COLUMN_COMMENTS = "COLUMN_COMMENTS";
		SYSTEM_TABLE_COLUMN_METADATA_LOGICAL_COLUMN_NAME = "LOGICAL_COLUMN_NAME";
		SYSTEM_TABLE_COLUMN_METADATA_USED_IN_GAP_ANALYSIS = "USED_IN_GAP_ANALYSIS";
		SYSTEM_TABLE_COLUMN_METADATA_SDI_FLAG = "SDI_FLAG";
		SYSTEM_TABLE_COLUMN_METADATA_SDI_DESCRIPTION = "SDI_DESCRIPTION";
		SYSTEM_TABLE_COLUMN_METADATA_USER_DEFINITION1 = "USER_DEFINATION1";
		SYSTEM_TABLE_COLUMN_METADATA_USER_DEFINITION2 = "USER_DEFINATION2";
		SYSTEM_TABLE_COLUMN_METADATA_USER_DEFINITION3 = "USER_DEFINATION3";
		SYSTEM_TABLE_COLUMN_METADATA_USER_DEFINITION4 = "USER_DEFINATION4";
		SYSTEM_TABLE_COLUMN_METADATA_USER_DEFINITION5 = "USER_DEFINATION5";
		SYSTEM_TABLE_METADATA_TABLE_CLASS = "TABLE_CLASS";
		SYSTEM_TABLE_METADATA_TABLE_ALIAS = "TABLE_ALIAS";
		SYSTEM_TABLE_COLUMN_METADATA_COLUMN_CLASS = "COLUMN_CLASS";
		SYSTEM_TABLE_COLUMN_METADATA_BUSINESS_KEY_FLAG = "BUSINESS_KEY_FLAG";

		SYSTEM_TABLE_METADATA_USER_DEFINITION6 = "USER_DEFINED6";
		SYSTEM_TABLE_METADATA_USER_DEFINITION7 = "USER_DEFINED7";
		SYSTEM_TABLE_METADATA_USER_DEFINITION8 = "USER_DEFINED8";
		SYSTEM_TABLE_METADATA_USER_DEFINITION9 = "USER_DEFINED9";
		SYSTEM_TABLE_METADATA_USER_DEFINITION10 = "USER_DEFINED10";

		SYSTEM_TABLE_COLUMN_METADATA_USER_DEFINITION6 = "USER_DEFINATION6";
		SYSTEM_TABLE_COLUMN_METADATA_USER_DEFINITION7 = "USER_DEFINATION7";
		SYSTEM_TABLE_COLUMN_METADATA_USER_DEFINITION8 = "USER_DEFINATION8";
		SYSTEM_TABLE_COLUMN_METADATA_USER_DEFINITION9 = "USER_DEFINATION9";
		SYSTEM_TABLE_COLUMN_METADATA_USER_DEFINITION10 = "USER_DEFINATION10";

		ADVANCED_BUSINESS_PROPERTIES_SYSTEM_DETAILS ="SYSTEM_DEFINITION_DETAILS";
		ADVANCED_BUSINESS_PROPERTIES_SYSTEM_ENVIRONMENTS ="SYS_CON_ENVIRONMENTS";
		SYSTEM_TABLE_COLUMN_METADATA_SYSTEM_TABLE_METADATA = "SYSTEM_TABLE_METADATA";
		SYSTEM_TABLE_COLUMN_METADATA_SYSTEM_TABLE_COLUMN_METADATA= "SYSTEM_TABLE_COLUMN_METADATA";
		// The two lists hold 19 comma-separated entries each and pair up by position, e.g. "CSV"
		// with "MS Excel File" and "SqlServerWindows" with "Sql Server (Windows Authentication)".
		// Add or remove an entry in both at the same place.
		SYSTEM_ENVIRONMENT_DATABASETYPE_LIST = "CSV,MDB,ERWin,CWM_XMI_v1.1,XSD,DB2,MySQL,NeoView,Netezza,ODBC,Oracle,Greenplum,Pervasive,SqlServer,SqlServerWindows,Sybase,Teradata,Vertica,Other";
		SYSTEM_ENVIRONMENT_DATABASELABEL_LIST = "MS Excel File,Ms Access,ERWin,CWM XMI (v1.1),XSD,Db2,MySql,NeoView,Netezza,ODBC,Oracle,Greenplum,Pervasive,SqlServer,Sql Server (Windows Authentication),Sybase,Teradata,Vertica,Other";
	}

	public static String DOCUMENT_STATUS_LIST = "Approved,InProgress,Ready for Review";

	static {
		// CONST_LANGUAGE_* values take the form name_locale, e.g. "French_fr"; the CONST_LANG_*
		// values below are the upper-case names alone.
		CONST_LANGUAGE_DEFAULT = "English_en_US";
		CONST_LANGUAGE_CHINESE_ZV = "Chinese_zv";
		CONST_LANGUAGE_FRENCH_FR = "French_fr";
		CONST_LANGUAGE_GERMAN_DE = "German_de";
		CONST_LANGUAGE_HEBREW_HE = "Hebrew_he";
		CONST_LANGUAGE_PORTUGESE_PT = "Portugese_pt";
		CONST_LANGUAGE_RUSSIAN_RU = "Russian_ru";
		CONST_LANGUAGE_SPANISH_ES = "Spanish_es";

		CONST_KEY_RELATION = "KEY_RELATION";
		CONST_KEY_DESCRIPTION = "KEY_DESCRIPTION";

		CONST_LANG_ENGLISH = "ENGLISH";
		CONST_LANG_CHINESE = "CHINESE";
		CONST_LANG_HEBREW = "HEBREW";
		CONST_LANG_FRENCH = "FRENCH";
		CONST_LANG_GERMAN = "GERMAN";
		CONST_LANG_RUSSIAN = "RUSSIAN";
		CONST_LANG_SPANISH = "SPANISH";
		CONST_LANG_PORTUGESE = "PORTUGESE";
		CONST_LANG_KEY_ID = "KEY_ID";
		CONST_LANG_PARENT_ID = "PARENT_ID";

		ALL_LANGUAGES_HASH_MAP = "ALL_LANGUAGES_HASH_MAP";

		TRANSFORMATION_GRID_COLUMN_TRANSFORMATION_NAME = "TRANSFORMATION_NAME";
		TRANSFORMATION_GRID_COLUMN_OLD_TRANSFORMATION_NAME = "OLD_TRANSFORMATION_NAME";
		TRANSFORMATION_GRID_COLUMN_PSUEDO_CODE = "PSUEDO_CODE";
		TRANSFORMATION_GRID_COLUMN_PSEUDOCODE = "PSEUDOCODE";
		TRANSFORMATION_GRID_COLUMN_INFORMATICA = "INFORMATICA_PSEUDOCODE";
		TRANSFORMATION_GRID_COLUMN_INTENDED_USE_DESC = "INTENDED_USE_DESC";
		TRANSFORMATION_GRID_COLUMN_TRANSFORMATION_SCOPE = "TRANSFORMATION_SCOPE";
		TRANSFORMATION_GRID_COLUMN_ADD_TRANSFORMATION = "ADD_TRANSFORMATION";
		TRANSFORMATION_GRID_STATE = "STATE";
		TRANSFORMATION_STATE_ISPUBLISHED = "ISPUBLISHED";

		CONST_THEME_AIR_FORCE_BLUE = "Air Force Blue";
		CONST_THEME_ZALNOREX = "Zalnorex (Web Blue)";
		CONST_THEME_APPLE_GREY = "Apple Grey";
		CONST_THEME_ASH_GREY = "Ash Grey";
		CONST_THEME_AUTUMN = "Autumn";
		CONST_THEME_CLOUDS = "Clouds";
		CONST_THEME_ECRU = "Ecru";
		CONST_THEME_ISABELLINE = "Isabelline";
		CONST_THEME_MYSTIC_BLUE = "Mystic Blue";
		CONST_THEME_ROSE = "Rose";
		CONST_THEME_SALAD = "Salad";
		CONST_THEME_SEA = "Sea";
		CONST_THEME_SKY = "Sky";
		CONST_THEME_YELLOW_SAND = "Yellow Sand";
		CONST_THEME_WHITE_SMOKE = "White Smoke";
		CONST_THEME_TERRACE_GTM = "Terrace Dark Blue";
		CONST_THEME_TERRACE_BLUE = "Terrace Black";
		CONST_THEME_WEB_GREY = "Web Grey";
		CONST_THEME_WEB_BLUE = "Web Blue";
		CONST_THEME_SKY_BLUE = "Sky Blue";

		CONST_THEME_DHTMLX_SKIN_SKYBLUE = "dhtmlx_skin_skyblue";
		CONST_THEME_DHTMLX_SKIN_APPLE_GREY = "dhtmlx_skin_apple_grey";
		CONST_THEME_DHTMLX_SKIN_YELLOWSAND = "dhtmlx_skin_yellowsand";
		CONST_THEME_DHTMLX_SKIN_WHITE_SMOKE = "dhtmlx_skin_white_smoke";
		CONST_THEME_DHTMLX_SKIN_TERRACE_GTM = "dhtmlx_skin_terrace_gtm";
		CONST_THEME_DHTMLX_SKIN_TERRACE_BLUE = "dhtmlx_skin_terrace_blue";
		CONST_THEME_DHTMLX_SKIN_WEB_GREY = "dhtmlx_skin_web_grey";
		CONST_THEME_DHTMLX_SKIN_ZALNOREX = "dhtmlx_skin_zalnorex";
		// colors of the dhtmlx skins, each with a leading comma
		CONST_THEME_DHTMLX_SKIN_SKYBLUE_COLOR = ",#DCECFF";
		CONST_THEME_DHTMLX_SKIN_APPLE_GREY_COLOR = ",#F3F3F4";
		CONST_THEME_DHTMLX_SKIN_YELLOWSAND_COLOR = ",#F3E7B7";
		CONST_THEME_DHTMLX_SKIN_WHITE_SMOKE_COLOR = ",#F8F8F8";
		CONST_THEME_DHTMLX_SKIN_TERRACE_GTM_COLOR = ",#69788C";
		CONST_THEME_DHTMLX_SKIN_TERRACE_BLUE_COLOR = ",#C5D6FC";
		CONST_THEME_DHTMLX_SKIN_WEB_GREY_COLOR = ",#DBDBDB";
		CONST_THEME_DHTMLX_SKIN_ZALNOREX_COLOR = ",#85B5EA";

		APP_PATH_RELEASE_MANAGER="";

		// This is concatenated once at class initialization, so it keeps whatever value
		// ICCConstants.DOCUMENT_PATH had at that moment.
		API_DOCUMENTS_BASE_PATH = ICCConstants.DOCUMENT_PATH + "/TempApiDocs";

		CONST_EMAIL_PREF_YAML_FILE_NAME  = "Email_Preferences.yml";
		TRANS_ETLS="";

		// Arrays.asList returns fixed-size lists: set works, but add or remove throws
		// UnsupportedOperationException. Entry order is the expected column order; this table
		// header has 18 names.
		METADATA_EXCEL_IMPORT_HEADER = Arrays.asList("TABLE_NAME","DEFINITION","COMMENTS",
				"LOGICAL_NAME","USER_DEFINITION1","USER_DEFINITION2","USER_DEFINITION3","USER_DEFINITION4",
				"USER_DEFINITION5","USER_DEFINITION6","USER_DEFINITION7","USER_DEFINITION8","USER_DEFINITION9",
				"USER_DEFINITION10","USED_IN_GAP_ANALYSIS","FILE_TYPE","CLASS","ALIAS");

		// This header has 39 names. SCALE sits after PERCENT_NULL_VALUE rather than next to
		// PRECISION, and BUSINESS_KEY_FLAG is last.
		METADATA_EXCEL_COLUMN_HEADER = Arrays.asList("TABLE_NAME","COLUMN_NAME","DEFINITION","LOGICAL_NAME",
				"DATATYPE","DATA_DOMAIN","LENGTH","PRECISION","DB_DEFAULT_VALUE","ETL_DEFAULT_VALUE","IDENTITY_FLAG",
				"NULLABLE_FLAG","MIN_VALUE","MAX_VALUE","PERCENT_NULL_VALUE",
				"SCALE","PRIMARY_KEY_FLAG","NATURAL_KEY_FLAG","FOREIGN_KEY_FLAG","FK_TABLE_NAME","FK_COLUMN_NAME",
				"SDI_FLAG","SDI_DESCRIPTION","COMMENTS","USER_DEFINITION1","USER_DEFINITION2",
				"USER_DEFINITION3","USER_DEFINITION4","USER_DEFINITION5","USER_DEFINITION6","USER_DEFINITION7",
				"USER_DEFINITION8","USER_DEFINITION9","USER_DEFINITION10","USED_IN_GAP_ANALYSIS","FILE_STARTING_POSITION",
				"CLASS","ALIAS","BUSINESS_KEY_FLAG");
		METADATA_EXCEL_COLUMN_VALID_VALUES_HEADER = Arrays.asList("TABLE_NAME","COLUMN_NAME","CODE_NAME","CODE_VALUE","CODE_DESCRIPTION");
		METADATA_EXCEL_TABLE_INDEXES_HEADER = Arrays.asList("TABLE_NAME","NAME","TYPE","OWNER","UNIQUENESS"
				,"SORT_ORDER","ORDINAL_POSITION");
		METADATA_EXCEL_COLUMN_INDEXES_HEADER = Arrays.asList("TABLE_NAME","COLUMN_NAME","NAME","TYPE","OWNER","UNIQUENESS"
				,"SORT_ORDER","ORDINAL_POSITION");
		// These three lists hold equal contents but are separate objects, so a set on one does not
		// change the others.
		METADATA_EXCEL_EXT_PROP_TABLE_CONFG_HEADER = Arrays.asList("FIELD","TYPE");
		METADATA_EXCEL_EXT_PROP_COL_CONFG_HEADER = Arrays.asList("FIELD","TYPE");
		VALID_VALUE_EXT_PROP_CONFG_HEADER = Arrays.asList("FIELD","TYPE");

		// These three paths are built from ApplicationUtil.APP_PATH, not from this class's
		// APP_PATH. That value is read once, when this class initializes, so a later change to it
		// does not reach these paths. "WEB-INF" is appended directly, so the path must already end
		// with a separator: "/app/" with a "/" separator gives "/app/WEB-INF/forms/".
		ADS_FORMS_BASE_DIR = ApplicationUtil.APP_PATH+"WEB-INF"+ApplicationUtil.AMM_FILE_SEPERATOR+"forms"+ApplicationUtil.AMM_FILE_SEPERATOR;
		ADS_PROTOCOLS_BASE_DIR = ApplicationUtil.APP_PATH+"WEB-INF"+ApplicationUtil.AMM_FILE_SEPERATOR+"protocols"+ApplicationUtil.AMM_FILE_SEPERATOR;
		// Unlike the two paths above, this one has no trailing separator, so anything joined to it
		// must start with one.
		ADS_PROTOCOLS_SCRIPTIS_DIR = ApplicationUtil.APP_PATH+"WEB-INF" ;

		// CSS class for each tree level
		OBJECT_COLOR_CSS_BUCKET = new HashMap<Integer, String>();
		OBJECT_COLOR_CSS_BUCKET.put(0, "level_zero");
		OBJECT_COLOR_CSS_BUCKET.put(1, "level_one");
		OBJECT_COLOR_CSS_BUCKET.put(2, "level_two");
		OBJECT_COLOR_CSS_BUCKET.put(3, "level_three");
		OBJECT_COLOR_CSS_BUCKET.put(4, "level_four");
		OBJECT_COLOR_CSS_BUCKET.put(5, "level_five");

		// LinkedHashMap iterates in the insertion order below. Keys are matched exactly as
		// written. This map and ENV_LANGUAGE_KEY_DB_COLUMN_MAP hold the same 39 keys in the same
		// order.
		FIELD_NAME_MAP = new LinkedHashMap<String,String>();
		FIELD_NAME_MAP.put("com.ads.mm.stb.sysenvtype","systemEnvironmentType");
		FIELD_NAME_MAP.put("com.ads.mm.stb.sysenvname","systemEnvironmentName");
		FIELD_NAME_MAP.put("com.ads.mm.stb.sysname","systemName");
		FIELD_NAME_MAP.put("com.ads.mm.stb.sysenvserplt","serverPlatform");
		FIELD_NAME_MAP.put("com.ads.mm.stb.sysenvserosver","serverOSVersion");
		FIELD_NAME_MAP.put("com.ads.mm.stb.sysenvipaddrhostname","databaseIPAddress");
		FIELD_NAME_MAP.put("com.ads.mm.stb.sysenvport","databasePort");
		FIELD_NAME_MAP.put("com.ads.mm.stb.sysenvdbmsnamedsn","databaseName");
		FIELD_NAME_MAP.put("com.ads.mm.stb.sysenvdbmsinstsch","databaseInstanceSchema");
		FIELD_NAME_MAP.put("com.ads.mm.stb.sysenvintendusedesc","intendedUseDescription");
		FIELD_NAME_MAP.put("com.ads.mm.stb.sysenvapprinst","specialApprovalContvyInstructions");
		FIELD_NAME_MAP.put("com.ads.mm.stb.sysenvnote","environmentNotes");
		FIELD_NAME_MAP.put("com.ads.mm.stb.sysenvdbusrname","databaseUserName");
		FIELD_NAME_MAP.put("com.ads.mm.stb.sysenvdbpwd","databasePassword");
		FIELD_NAME_MAP.put("com.ads.mm.stb.sysenvdbtype","databaseType");
		FIELD_NAME_MAP.put("com.ads.mm.stb.sysenvdburl","databaseURL");
		FIELD_NAME_MAP.put("com.ads.mm.stb.sysenvdrvname","databaseDriver");
		FIELD_NAME_MAP.put("com.ads.mm.stb.sysenvdbdomain","databaseDomain");
		FIELD_NAME_MAP.put("com.ads.mm.stb.filemgttype","fileManagementSystemType");
		FIELD_NAME_MAP.put("com.ads.mm.stb.repsysinffileloc","fileLocation");
		FIELD_NAME_MAP.put("com.ads.mm.stb.productionsystemname","productionSystemName");
		FIELD_NAME_MAP.put("com.ads.mm.stb.productionenvname","productionEnvironmentName");
		FIELD_NAME_MAP.put("com.ads.mm.stb.systemnumber","systemNumber");
		FIELD_NAME_MAP.put("com.ads.mm.stb.client","sapClient");
		FIELD_NAME_MAP.put("com.ads.mm.stb.fielddelimiter","fieldDelimiter");
		FIELD_NAME_MAP.put("com.ads.mm.stb.rowdelimiter","rowDelimiter");
		FIELD_NAME_MAP.put("com.ads.mm.stb.maximumconnnectionpartition","maximumNoOfConnectionsPerPartition");
		FIELD_NAME_MAP.put("com.ads.mm.stb.minimumconnnectionpartition","minimumNoOfConnectionsPerPartition");
		FIELD_NAME_MAP.put("com.ads.mm.stb.numberofpartitions","noOfPartitions");
		FIELD_NAME_MAP.put("com.ads.mm.stb.datastewardname","dataStewardName");
		FIELD_NAME_MAP.put("com.ads.mm.stb.connectionpooltype","databasePoolType");
		FIELD_NAME_MAP.put("com.ads.mm.stb.databaseoptions","databaseOptions");
		FIELD_NAME_MAP.put("com.ads.mm.stb.envversion","version");
		FIELD_NAME_MAP.put("com.ads.mm.stb.envversionlabel","versionLabel");
		FIELD_NAME_MAP.put("com.ads.mm.stb.sshport","sshPort");
		FIELD_NAME_MAP.put("com.ads.mm.stb.authenticationtype","authenticationType");
		FIELD_NAME_MAP.put("com.ads.mm.stb.kerberosprincipal","kerberosPrincipal");
		FIELD_NAME_MAP.put("com.ads.mm.stb.workflowstatus","workflowStatus");
		FIELD_NAME_MAP.put("com.ads.mm.stb.draft","draft");

		// This maps the same keys as FIELD_NAME_MAP to database column names, e.g.
		// "com.ads.mm.stb.sysenvport" goes to "PORT" here and to "databasePort" there. A key added
		// to one map needs an entry in the other.
		ENV_LANGUAGE_KEY_DB_COLUMN_MAP = new LinkedHashMap<String,String>();
		ENV_LANGUAGE_KEY_DB_COLUMN_MAP.put("com.ads.mm.stb.sysenvtype","SYSTEM_ENVIRONMENT_TYPE");
		ENV_LANGUAGE_KEY_DB_COLUMN_MAP.put("com.ads.mm.stb.sysenvname","SYSTEM_ENVIRONMENT_NAME");
		ENV_LANGUAGE_KEY_DB_COLUMN_MAP.put("com.ads.mm.stb.sysname","SYSTEM_NAME");
		ENV_LANGUAGE_KEY_DB_COLUMN_MAP.put("com.ads.mm.stb.sysenvserplt","SERVER_PLATFORM");
		ENV_LANGUAGE_KEY_DB_COLUMN_MAP.put("com.ads.mm.stb.sysenvserosver","SERVER_OS_VERSION");
		ENV_LANGUAGE_KEY_DB_COLUMN_MAP.put("com.ads.mm.stb.sysenvipaddrhostname","IP_ADDRESS");
		ENV_LANGUAGE_KEY_DB_COLUMN_MAP.put("com.ads.mm.stb.sysenvport","PORT");
		ENV_LANGUAGE_KEY_DB_COLUMN_MAP.put("com.ads.mm.stb.sysenvdbmsnamedsn","DBMS_NAME");
		ENV_LANGUAGE_KEY_DB_COLUMN_MAP.put("com.ads.mm.stb.sysenvdbmsinstsch","DBMS_INSTANCE_SCHEMA");
		ENV_LANGUAGE_KEY_DB_COLUMN_MAP.put("com.ads.mm.stb.sysenvintendusedesc","ENV_INTENDED_USE_DESCR");
		ENV_LANGUAGE_KEY_DB_COLUMN_MAP.put("com.ads.mm.stb.sysenvapprinst","SPECIAL_APP_CON_INSTS");
		ENV_LANGUAGE_KEY_DB_COLUMN_MAP.put("com.ads.mm.stb.sysenvnote","ENVIRONMENT_NOTES");
		ENV_LANGUAGE_KEY_DB_COLUMN_MAP.put("com.ads.mm.stb.sysenvdbusrname","USER_NAME");
		ENV_LANGUAGE_KEY_DB_COLUMN_MAP.put("com.ads.mm.stb.sysenvdbpwd","PASSWORD");
		ENV_LANGUAGE_KEY_DB_COLUMN_MAP.put("com.ads.mm.stb.sysenvdbtype","DATABASE_TYPE");
		ENV_LANGUAGE_KEY_DB_COLUMN_MAP.put("com.ads.mm.stb.sysenvdburl","DATABASE_URL");
		ENV_LANGUAGE_KEY_DB_COLUMN_MAP.put("com.ads.mm.stb.sysenvdrvname","DATABASE_DRIVER");
		ENV_LANGUAGE_KEY_DB_COLUMN_MAP.put("com.ads.mm.stb.sysenvdbdomain","DB_DOMAIN");
		ENV_LANGUAGE_KEY_DB_COLUMN_MAP.put("com.ads.mm.stb.filemgttype","FILE_MANAGEMENT_SYSTEM_TYPE");
		ENV_LANGUAGE_KEY_DB_COLUMN_MAP.put("com.ads.mm.stb.repsysinffileloc","FILE_LOCATION");
		ENV_LANGUAGE_KEY_DB_COLUMN_MAP.put("com.ads.mm.stb.productionsystemname","PROD_SYSTEM_NAME");
		ENV_LANGUAGE_KEY_DB_COLUMN_MAP.put("com.ads.mm.stb.productionenvname","PROD_ENVIRONMENT_NAME");
		ENV_LANGUAGE_KEY_DB_COLUMN_MAP.put("com.ads.mm.stb.systemnumber","SYSTEM_NUMBER");
		ENV_LANGUAGE_KEY_DB_COLUMN_MAP.put("com.ads.mm.stb.client","CLIENT");
		ENV_LANGUAGE_KEY_DB_COLUMN_MAP.put("com.ads.mm.stb.fielddelimiter","FIELD_DELIMITER");
		ENV_LANGUAGE_KEY_DB_COLUMN_MAP.put("com.ads.mm.stb.rowdelimiter","ROW_DELIMITER");
		ENV_LANGUAGE_KEY_DB_COLUMN_MAP.put("com.ads.mm.stb.maximumconnnectionpartition","MAX_NO_OF_CONNECTIONS");
		ENV_LANGUAGE_KEY_DB_COLUMN_MAP.put("com.ads.mm.stb.minimumconnnectionpartition","MIN_NO_OF_CONNECTIONS");
		ENV_LANGUAGE_KEY_DB_COLUMN_MAP.put("com.ads.mm.stb.numberofpartitions","NO_OF_PARTITIONS");
		ENV_LANGUAGE_KEY_DB_COLUMN_MAP.put("com.ads.mm.stb.datastewardname","DATA_STEWARD_NAME");
		ENV_LANGUAGE_KEY_DB_COLUMN_MAP.put("com.ads.mm.stb.connectionpooltype","DATABASE_POOL_TYPE");
		ENV_LANGUAGE_KEY_DB_COLUMN_MAP.put("com.ads.mm.stb.databaseoptions","DATABASE_OPTIONS");
		ENV_LANGUAGE_KEY_DB_COLUMN_MAP.put("com.ads.mm.stb.envversion","VERSION");
		ENV_LANGUAGE_KEY_DB_COLUMN_MAP.put("com.ads.mm.stb.envversionlabel","VERSION_LABEL");
		ENV_LANGUAGE_KEY_DB_COLUMN_MAP.put("com.ads.mm.stb.sshport","SSH_PORT");
		ENV_LANGUAGE_KEY_DB_COLUMN_MAP.put("com.ads.mm.stb.authenticationtype","AUTHENTICATION_TYPE");
		ENV_LANGUAGE_KEY_DB_COLUMN_MAP.put("com.ads.mm.stb.kerberosprincipal","KERBEROS_PRINCIPAL");
		ENV_LANGUAGE_KEY_DB_COLUMN_MAP.put("com.ads.mm.stb.workflowstatus","workflowStatus");
		ENV_LANGUAGE_KEY_DB_COLUMN_MAP.put("com.ads.mm.stb.draft","draft");
	}

}
