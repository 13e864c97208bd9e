package com.brivonix.util;

/**
 * Shared string constants: grid column lists, setting and permission keys, property file paths and
 * user-facing messages.
 */
public class ApplicationConstants{

	/**
	 * Comma-separated grid column ids in display order, 118 entries. The first entry "-" has width
	 * 0 in MAPPING_GRID_HEADER_ORDER_WIDTHS. Ids 1 to 10 are spelled UserDefination and 11 to 50
	 * UserDefinition. The same spellings recur in the width and export lists, so keep them exactly
	 * as written.
	 */
	public static final String MAPPING_GRID_HEADER = "-,slNo,TgtSysName,TgtEnvName,TgtTabName,TgtColName," +
			"TgtColDataType,TgtColLen," +
			"TgtColPrecision,TgtColScale,TgtColNullableFlag,TgtColETLDefaultValue,"
			+ "TgtColDef,TgtColComments,TgtNaturalKeyFlag,TgtPrimaryKeyFlag,TgtLogicalColName,TgtSdiFlag,"
			+ "TgtSdiDescription,TgtXPath," +
			"TgtTableClass,TgtTableAlias,TgtColumnClass,TgtColumnAlias,TgtBusinessKeyFlag,"
			+ "CSMMapping," +
			"SpecificationArtifacts,ReferenceTable,BusinessRule,ExtendedBusRuleTransformation,"
			+ "LookupReferenceColumn,LookupOn,"
			+ "TransLookupCondition,SrcSysName,SrcEnvName,SrcTabName,"
			+ "SrcColName,SrcColDataType,SrcColLen,SrcColPrecision,SrcColScale,SrcColDBDefaultValue,SrcColDef,SrcColComments,SrcColIdentityFlag,"
			+ "SrcColNullableFlag,SrcPercentNullValue,SrcNaturalKeyFlag,SrcPrimaryKeyFlag,SrcLogicalColName,SrcSdiFlag,"
			+ "SrcSdiDescription,SrcXPath,SrcTableClass,SrcTableAlias,"
			+ "SrcColumnClass,SrcColumnAlias,SrcBusinessKeyFlag,SrcMinValue,SrcMaxValue,Status,LastModifiedBy,"
			+ "LastmodifiedDateTime,CreatedBy,CreatedDate,MapSeqId,UserDefination1,UserDefination2,"
			+ "UserDefination3,UserDefination4,UserDefination5,UserDefination6,UserDefination7,UserDefination8,"
			+ "UserDefination9,UserDefination10,UserDefinition11,UserDefinition12,UserDefinition13,UserDefinition14,"
			+ "UserDefinition15,UserDefinition16,UserDefinition17,UserDefinition18,UserDefinition19,UserDefinition20,"
			+ "UserDefinition21,UserDefinition22,UserDefinition23,UserDefinition24,UserDefinition25,UserDefinition26,"
			+ "UserDefinition27,UserDefinition28,UserDefinition29,UserDefinition30,UserDefinition31,UserDefinition32,"
			+ "UserDefinition33,UserDefinition34,UserDefinition35,UserDefinition36,UserDefinition37,UserDefinition38,"
			+ "UserDefinition39,UserDefinition40,UserDefinition41,UserDefinition42,UserDefinition43,UserDefinition44,"
			+ "UserDefinition45,UserDefinition46,UserDefinition47,UserDefinition48,UserDefinition49,UserDefinition50,"
			+ "MappingSpecRowComments,RowOrder";
	
	/**
	 * Same ids in the same order as MAPPING_GRID_HEADER, each followed by ":" and a width. For
	 * example, "ReferenceTable:200" splits into id ReferenceTable and width 200. A column added to
	 * or moved in one list must be added or moved here too, or the two lists no longer line up by
	 * position.
	 */
	public static final String MAPPING_GRID_HEADER_ORDER_WIDTHS = "-:0,slNo:40,TgtSysName:100,TgtEnvName:100,TgtTabName:100,TgtColName:100," +
			"TgtColDataType:100,TgtColLen:100," +
			"TgtColPrecision:100,TgtColScale:100,TgtColNullableFlag:100,TgtColETLDefaultValue:100,"
			+ "TgtColDef:100,TgtColComments:100,TgtNaturalKeyFlag:100,TgtPrimaryKeyFlag:100,TgtLogicalColName:100,TgtSdiFlag:100,"
			+ "TgtSdiDescription:100,TgtXPath:100," +
			"TgtTableClass:100,TgtTableAlias:100,TgtColumnClass:100,TgtColumnAlias:100,TgtBusinessKeyFlag:100,"
			+ "CSMMapping:100," +
			"SpecificationArtifacts:100,ReferenceTable:200,BusinessRule:200,ExtendedBusRuleTransformation:200,"
			+ "LookupReferenceColumn:200,LookupOn:150,TransLookupCondition:200,SrcSysName:100,SrcEnvName:100,SrcTabName:100,"
			+ "SrcColName:100,SrcColDataType:100,SrcColLen:100,SrcColPrecision:100,SrcColScale:100,SrcColDBDefaultValue:100,SrcColDef:100,SrcColComments:100,SrcColIdentityFlag:100,"
			+ "SrcColNullableFlag:100,SrcPercentNullValue:100,SrcNaturalKeyFlag:100,SrcPrimaryKeyFlag:100,SrcLogicalColName:100,SrcSdiFlag:100,"
			+ "SrcSdiDescription:100,SrcXPath:100,SrcTableClass:100,SrcTableAlias:100,"
			+ "SrcColumnClass:100,SrcColumnAlias:100,SrcBusinessKeyFlag:100,SrcMinValue:100,SrcMaxValue:100,Status:100,LastModifiedBy:100,"
			+ "LastmodifiedDateTime:100,CreatedBy:100,CreatedDate:100,MapSeqId:100,UserDefination1:150,UserDefination2:150,"
			+ "UserDefination3:150,UserDefination4:150,UserDefination5:150,UserDefination6:150,UserDefination7:150,UserDefination8:150,"
			+ "UserDefination9:150,UserDefination10:150,UserDefinition11:150,UserDefinition12:150,UserDefinition13:150,UserDefinition14:150,"
			+ "UserDefinition15:150,UserDefinition16:150,UserDefinition17:150,UserDefinition18:150,UserDefinition19:150,UserDefinition20:150,"
			+ "UserDefinition21:150,UserDefinition22:150,UserDefinition23:150,UserDefinition24:150,UserDefinition25:150,UserDefinition26:150,"
			+ "UserDefinition27:150,UserDefinition28:150,UserDefinition29:150,UserDefinition30:150,UserDefinition31:150,UserDefinition32:150,"
			+ "UserDefinition33:150,UserDefinition34:150,UserDefinition35:150,UserDefinition36:150,UserDefinition37:150,UserDefinition38:150,"
			+ "UserDefinition39:150,UserDefinition40:150,UserDefinition41:150,UserDefinition42:150,UserDefinition43:150,UserDefinition44:150,"
			+ "UserDefinition45:150,UserDefinition46:150,UserDefinition47:150,UserDefinition48:150,UserDefinition49:150,UserDefinition50:150,"
			+ "MappingSpecRowComments:150,RowOrder:100";
	
	/**
	 * Paired with SHELL_OPTIONS, this gives bash -c followed by a command string. Bash runs that
	 * one argument as a script, so pipes, quotes and redirects in it are parsed by the shell.
	 */
	public static final String SHELL_TYPE = "bash";
	public static final String SHELL_OPTIONS = "-c";
	
	/**
	 * These values equal the simple names of the java.sql interfaces ResultSet, CallableStatement
	 * and PreparedStatement.
	 */
	public static final String EXECUTE_QUERY_RESULTSET = "ResultSet";
	public static final String EXECUTE_QUERY_CALLABLE_STATEMENT = "CallableStatement";
	public static final String EXECUTE_QUERY_PREPARED_STATEMENT = "PreparedStatement";
	
	/**
	 * The percent signs are part of the token. Text that omits them will not contain this token.
	 */
	public static final String DICTIONARY_WHERECONDITION = "%DICTIONARYWHERECONDITION%";
	public static final String DYNAMIC_WHERECONDITION = "%DYNAMICWHERECONDITION%";

	
	/**
	 * Holds the same ids as MAPPING_GRID_HEADER except "-" and slNo, so 116 entries, in a
	 * different order starting with ExtendedBusRuleTransformation. A new grid column needs adding
	 * here as well to appear in this list.
	 */
	public static final String DEFAULT_MAPPING_GRID_HEADER_EXCEL_EXPORT ="ExtendedBusRuleTransformation,SrcSysName,SrcEnvName,SrcTabName,SrcColName,"
			+ "SrcColDataType,SrcColLen,SrcColPrecision,SrcColScale,SrcColDBDefaultValue,SrcColDef,SrcColIdentityFlag,SrcColNullableFlag,SrcPercentNullValue,"
			+ "SrcNaturalKeyFlag,SrcPrimaryKeyFlag,SrcMinValue,SrcMaxValue,SrcTableClass,SrcTableAlias,SrcColumnClass,SrcColumnAlias,SrcBusinessKeyFlag,"
			+ "TgtSysName,TgtEnvName,TgtTabName,TgtColName,TgtColDataType,TgtColLen,TgtColPrecision,TgtColScale,TgtColETLDefaultValue,TgtColDef,TgtNaturalKeyFlag,"
			+ "TgtPrimaryKeyFlag,TgtColNullableFlag,TgtTableClass,TgtTableAlias,TgtColumnClass,TgtColumnAlias,TgtBusinessKeyFlag,TransLookupCondition,"
			+ "BusinessRule,Status,UserDefination1,UserDefination2,UserDefination3,UserDefination4,UserDefination5,UserDefination6,UserDefination7,"
			+ "UserDefination8,UserDefination9,UserDefination10,UserDefinition11,UserDefinition12,UserDefinition13,UserDefinition14,UserDefinition15,"
			+ "UserDefinition16,UserDefinition17,UserDefinition18,UserDefinition19,UserDefinition20,UserDefinition21,UserDefinition22,UserDefinition23,"
			+ "UserDefinition24,UserDefinition25,UserDefinition26,UserDefinition27,UserDefinition28,UserDefinition29,UserDefinition30,UserDefinition31,"
			+ "UserDefinition32,UserDefinition33,UserDefinition34,UserDefinition35,UserDefinition36,UserDefinition37,UserDefinition38,UserDefinition39,"
			+ "UserDefinition40,UserDefinition41,UserDefinition42,UserDefinition43,UserDefinition44,UserDefinition45,UserDefinition46,UserDefinition47,"
			+ "UserDefinition48,UserDefinition49,UserDefinition50,MappingSpecRowComments,SrcSdiFlag,SrcSdiDescription,TgtSdiFlag,"
			+ "TgtSdiDescription,LookupOn,TgtLogicalColName,SrcLogicalColName,TgtColComments,SrcColComments,CSMMapping,SpecificationArtifacts,"
			+ "ReferenceTable,TgtXPath,SrcXPath,RowOrder,LookupReferenceColumn,CreatedBy,CreatedDate,LastModifiedBy,LastmodifiedDateTime,MapSeqId";
	

	
	public static final String EMPTY_STRING = "";
	/**
	 * Paths begin with /WEB-INF, so they are relative to the web application root rather than the
	 * file system root.
	 */
	public static final String FILE_NAME_PROPERTIES_MAPPING_GRID_EXCEL_HEADER_MAP = "/WEB-INF/configuration/properties/MappingGridExcelHeader.properties";
	public static final String FILE_NAME_PROPERTIES_MAPPING_GRID_LEGACYMAPS_EXCEL_HEADER_MAP = "/WEB-INF/configuration/properties/MappingGridLegacyMapsExcelHeader.properties";
	
	public static final String AUTHORIZER_CATEGORY_EXCEEDS = "New  Category can not be created, as you have exceeded the allowed categories count. Please contact your System Administrator";
	public static final String AUTHORIZER_CODESETMAPS_EXCEEDS = "New  Map can not be created, as you have exceeded the allowed maps count. Please contact your System Administrator";
	public static final String AUTHORIZER_CODESET_EXCEEDS = "New  Codeset can not be created, as you have exceeded the allowed codeset count. Please contact your System Administrator";

	public static final String FILE_NAME_PROPERTIES_CODEVALUE_GRID_EXCEL_HEADER =  "/WEB-INF/configuration/properties/CodevalueGridExcelHeader.properties";
	public static final String FILE_NAME_PROPERTIES_UTIL = "/WEB-INF/configuration/properties/utils.properties";
	/**
	 * Not final: starts as the empty string and holds whatever value is assigned at runtime. The
	 * value is shared by every user of this class.
	 */
	public static String APP_PATH = "";
	
	/**
	 * In this block each value is identical to its constant name.
	 */
	public static final String SETTINGS_CHANGE_LOG_MAP_SPEC_TABBAR_PERMISSION         = "SETTINGS_CHANGE_LOG_MAP_SPEC_TABBAR_PERMISSION";
	public static final String SETTINGS_CHANGE_LOG_MAP_SPEC_OVERVIEW_PERMISSION       = "SETTINGS_CHANGE_LOG_MAP_SPEC_OVERVIEW_PERMISSION";
	public static final String SETTINGS_CHANGE_LOG_SOURCE_EXTRACT_SQL_PERMISSION     = "SETTINGS_CHANGE_LOG_SOURCE_EXTRACT_SQL_PERMISSION";
	public static final String SETTINGS_CHANGE_LOG_TARGET_UPDATE_STRATEGY_PERMISSION = "SETTINGS_CHANGE_LOG_TARGET_UPDATE_STRATEGY_PERMISSION";
	public static final String SETTINGS_CHANGE_LOG_TESTING_NOTES_PERMISSION           = "SETTINGS_CHANGE_LOG_TESTING_NOTES_PERMISSION";
	public static final String SETTINGS_CHANGE_LOG_MAP_SPEC_DOCS_PERMISSION           = "SETTINGS_CHANGE_LOG_MAP_SPEC_DOCS_PERMISSION";
	public static final String SETTINGS_CHANGE_LOG_ASSIGNMENTS_PERMISSION             = "SETTINGS_CHANGE_LOG_ASSIGNMENTS_PERMISSION";
	public static final String SETTINGS_CHANGE_LOG_SPECIFICATION_ARTIFACTS_PERMISSION = "SETTINGS_CHANGE_LOG_SPECIFICATION_ARTIFACTS_PERMISSION";
	public static final String SETTINGS_CHANGE_LOG_LEVEL_OF_EFFORT_PERMISSION         = "SETTINGS_CHANGE_LOG_LEVEL_OF_EFFORT_PERMISSION";
	public static final String SETTINGS_CHANGE_LOG_USER_DEFINED1_PERMISSION           = "SETTINGS_CHANGE_LOG_USER_DEFINED1_PERMISSION";
	public static final String SETTINGS_CHANGE_LOG_USER_DEFINED2_PERMISSION           = "SETTINGS_CHANGE_LOG_USER_DEFINED2_PERMISSION";
	public static final String SETTINGS_CHANGE_LOG_USER_DEFINED3_PERMISSION           = "SETTINGS_CHANGE_LOG_USER_DEFINED3_PERMISSION";
	public static final String SETTINGS_CHANGE_LOG_USER_DEFINED4_PERMISSION           = "SETTINGS_CHANGE_LOG_USER_DEFINED4_PERMISSION";
	public static final String SETTINGS_CHANGE_LOG_USER_DEFINED5_PERMISSION           = "SETTINGS_CHANGE_LOG_USER_DEFINED5_PERMISSION";
	public static final String SETTINGS_CHANGE_LOG_USER_DEFINED6_PERMISSION           = "SETTINGS_CHANGE_LOG_USER_DEFINED6_PERMISSION";

	
	public static final String CONST_MAPPING_GRID_FORMAT 						    	= "MAPPING_GRID_FORMAT"; 
	public static final String PUBLISH_DEFAULT_STATE_SETTING						    	= "PUBLISH_DEFAULT_STATE_SETTING"; 
	public static final String CONST_MAPPING_GRID_WIDTH_FORMAT 						 	= "MAPPING_GRID_WIDTH_FORMAT";
	
	/**
	 * Common prefix of most setting keys below, such as SETTINGS_ENFORCE_PASSWORD_POLICY.
	 * MAPPING_GRID_FORMAT, PUBLISH_DEFAULT_STATE_SETTING and MAPPING_GRID_WIDTH_FORMAT do not
	 * start with it.
	 */
	public static final String SETTINGS = "SETTINGS_";
	public static final String SETTINGS_ENFORCE_PASSWORD_POLICY = "SETTINGS_ENFORCE_PASSWORD_POLICY";
	public static final String SETTINGS_ENFORCE_LOGIN_FOR_DATA_PREVIEW = "SETTINGS_ENFORCE_LOGIN_FOR_DATA_PREVIEW";
	// Permission Constants
	public static final String SETTINGS_CHANGE_LOG_SAVE_PERMISSION = "SETTINGS_CHANGE_LOG_PERMISSION";
	public static final String SETTINGS_CHANGE_LOG_TAB_PERMISSION = "SETTINGS_CHANGE_LOG_TAB_PERMISSION";
	/**
	 * The value is SETTINGS_CHANGE_LOG_EXCEL_PERMISSION, shorter than the constant name.
	 */
	public static final String SETTINGS_CHANGE_LOG_EXCEL_EXPORT_PERMISSION = "SETTINGS_CHANGE_LOG_EXCEL_PERMISSION";

	public static final String SETTINGS_MAPPING_BUSINESS_WINDOW_PERMISSION = "SETTINGS_MAPPING_BUSINESS_WINDOW_PERMISSION";
	public static final String SETTINGS_MAPPING_EXT_BUSINESS_WINDOW_PERMISSION = "SETTINGS_MAPPING_EXT_BUSINESS_WINDOW_PERMISSION";
	public static final String SETTINGS_MAPPING_TRANS_LOOKUP_WINDOW_PERMISSION = "SETTINGS_MAPPING_TRANS_LOOKUP_WINDOW_PERMISSION";
	public static final String SETTINGS_MAPPING_USER_DEFINITION_FIELDS_WINDOW_POPUP_PERMISSION = "SETTINGS_MAPPING_USER_DEFINITION_FIELDS_WINDOW_POPUP_PERMISSION";
	
	public static final String SETTINGS_MAPPING_COMPLEX_RULE = "SETTINGS_MAPPING_COMPLEX_RULE";
	public static final String SETTINGS_MAPPING = "SETTINGS_MAPPING";
	public static final String SETTINGS_TABLE_USER_DEFINED1 = "SETTINGS_TABLE_USER_DEFINED1";
	public static final String SETTINGS_TABLE_USER_DEFINED2 = "SETTINGS_TABLE_USER_DEFINED2";
	public static final String SETTINGS_TABLE_USER_DEFINED3 = "SETTINGS_TABLE_USER_DEFINED3";
	public static final String SETTINGS_TABLE_USER_DEFINED4 = "SETTINGS_TABLE_USER_DEFINED4";
	public static final String SETTINGS_TABLE_USER_DEFINED5 = "SETTINGS_TABLE_USER_DEFINED5";
	public static final String SETTINGS_TABLE_USER_DEFINED6 = "SETTINGS_TABLE_USER_DEFINED6";
	public static final String SETTINGS_TABLE_USER_DEFINED7 = "SETTINGS_TABLE_USER_DEFINED7";
	public static final String SETTINGS_TABLE_USER_DEFINED8 = "SETTINGS_TABLE_USER_DEFINED8";
	public static final String SETTINGS_TABLE_USER_DEFINED9 = "SETTINGS_TABLE_USER_DEFINED9";
	public static final String SETTINGS_TABLE_USER_DEFINED10 = "SETTINGS_TABLE_USER_DEFINED10";
	
	public static final String SETTINGS_COLUMN_USER_DEFINED1 = "SETTINGS_COLUMN_USER_DEFINED1";
	public static final String SETTINGS_COLUMN_USER_DEFINED2 = "SETTINGS_COLUMN_USER_DEFINED2";
	public static final String SETTINGS_COLUMN_USER_DEFINED3 = "SETTINGS_COLUMN_USER_DEFINED3";
	public static final String SETTINGS_COLUMN_USER_DEFINED4 = "SETTINGS_COLUMN_USER_DEFINED4";
	public static final String SETTINGS_COLUMN_USER_DEFINED5 = "SETTINGS_COLUMN_USER_DEFINED5";
	public static final String SETTINGS_COLUMN_USER_DEFINED6 = "SETTINGS_COLUMN_USER_DEFINED6";
	public static final String SETTINGS_COLUMN_USER_DEFINED7 = "SETTINGS_COLUMN_USER_DEFINED7";
	public static final String SETTINGS_COLUMN_USER_DEFINED8 = "SETTINGS_COLUMN_USER_DEFINED8";
	public static final String SETTINGS_COLUMN_USER_DEFINED9 = "SETTINGS_COLUMN_USER_DEFINED9";
	public static final String SETTINGS_COLUMN_USER_DEFINED10 = "SETTINGS_COLUMN_USER_DEFINED10";
	
	public static final String SETTINGS_ADDITIONAL_FIELDS = "SETTINGS_ADDITIONAL_FIELDS";
	public static final String SETTINGS_SUBJECT_USER_DEFINED_FIELDS = "SETTINGS_SUBJECT_USER_DEFINED_FIELDS";
	
	/**
	 * Values use MM and SM where the constant names say MAPPING and SYSTEM. The value is the key
	 * that matters when matching on the string.
	 */
	public static final String SETTINGS_MAPPING_DASHBOARD_LAYOUT_PATTERN = "SETTINGS_MM_DASHBOARD_LAYOUT_PATTERN";
	public static final String SETTINGS_SYSTEM_DASHBOARD_LAYOUT_PATTERN = "SETTINGS_SM_DASHBOARD_LAYOUT_PATTERN";
	
	/**
	 * As above, MM and SM stand in the values where the constant names spell out the words.
	 */
	public static final String SETTINGS_MAPPING_PROJECT_ACCORDION_OPEN_CELL = "SETTINGS_MM_PROJECT_ACCORDION_OPEN_CELL";
	public static final String SETTINGS_SYSTEM_ACCORDION_OPEN_CELL = "SETTINGS_SM_SYSTEM_ACCORDION_OPEN_CELL";
	
	/**
	 * Values are upper case with underscores, unlike the camel-case grid ids in
	 * MAPPING_GRID_HEADER.
	 */
	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_SYSTEM_NAME = "TGT_SYSTEM_NAME";
	/**
	 * The value is TGT_SYSTEM_ENVIRONMENT_NAME, longer than the ENV_NAME in the constant name.
	 */
	public final static String CONST_MAPPING_SPEC_COLUMN_TGT_ENV_NAME = "TGT_SYSTEM_ENVIRONMENT_NAME";
	public final static String CONST_MAPPING_SPEC_COLUMN_TGT_TAB_NAME = "TGT_TABLE_NAME";
	public final static String CONST_MAPPING_SPEC_COLUMN_TGT_COL_NAME = "TGT_COLUMN_NAME";
	public final static String CONST_MAPPING_SPEC_COLUMN_TGT_COL_DATA_TYPE = "TGT_COLUMN_DATA_TYPE";
	public final static String CONST_MAPPING_SPEC_COLUMN_TGT_COL_LENGTH = "TGT_COLUMN_LENGTH";
	public final static String CONST_MAPPING_SPEC_COLUMN_TGT_COL_PRECISION = "TGT_COLUMN_PRECISION";
	public final static String CONST_MAPPING_SPEC_COLUMN_TGT_COL_SCALE = "TGT_COLUMN_SCALE";
	public final static String CONST_MAPPING_SPEC_COLUMN_TGT_COL_NULLABLE_FLAG = "TGT_COLUMN_NULLABLE_FLAG";

}
