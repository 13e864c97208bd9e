package com.brivonix.util;

/*
 * Application-wide constants: system settings, error codes, permission messages,
 * business glossary and mapping settings, test case management, statistics, and
 * spreadsheet headers and labels.
 */
public class ApplicationConstants {

	public static final String SYSTEM_SETTINGS_KEY_EMAIL_HOST_NAME = "EMAIL_HOST_NAME";
	public static final String SYSTEM_SETTINGS_KEY_EMAIL_SMTP_PORT = "EMAIL_SMTP_PORT";

	//Application Context Parameters

	public static final String CONTEXT_PARAM_SHOWDBCONFIG = "showdbconfig";

	public static final int    PASSWORD_LENGTH = 9;

	/* Error Codes */
	public static final int ERROR_CODE_USER_CREATE_SENDEMAIL_FAILED=101;
	/**
	 * Codes 101 to 103 must stay distinct so a caller can tell the failures apart.
	 */
	public static final int ERROR_CODE_VALUE_ALREADY_EXISTS=102;
	public static final int ERROR_CODE_USER_RESETPASSWORD_SENDEMAIL_FAILED=103;

	/* MESSAGE */
	public final static int ERRORNO_PERMISSION_NOT_GRANTED = -91;

	/**
	 * Both permission codes are negative, which keeps them apart from the positive error codes 101
	 * to 103.
	 */
	public final static int ERRORNO_PERMISSION_NOT_LOGGED = -92;

	/**
	 * Paired with ERRORNO_PERMISSION_NOT_GRANTED, code -91.
	 */
	public final static String MESSAGE_PERMISSION_NOT_GRANTED = "You dont have permissions";

	/**
	 * Paired with ERRORNO_PERMISSION_NOT_LOGGED, code -92.
	 */
	public final static String MESSAGE_PERMISSION_NOT_LOGGED = "Please login into the application";

	/**
	 * The setting key is the string value, and its wording differs from the constant name. For
	 * example, ON_NEWMAP holds SETTINGS_SEND_EMAIL_ON_NEW_MAP_CREATION.
	 */
	public static final String SETTINGS_MAPPING_SEND_EMAIL_ON_COPYMAP="SETTINGS_SEND_EMAIL_ON_COPY_MAP";
	public static final String SETTINGS_MAPPING_SEND_EMAIL_ON_MERGEMAP="SETTINGS_SEND_EMAIL_ON_MERGE_MAP";
	public static final String SETTINGS_MAPPING_SEND_EMAIL_ON_NEWMAP="SETTINGS_SEND_EMAIL_ON_NEW_MAP_CREATION";
	public static final String SETTINGS_MAPPING_SEND_EMAIL_ON_NEWVERSION="SETTINGS_SEND_EMAIL_ON_NEW_VERSION_CREATION";
	public static final String SETTINGS_MAPPING_SEND_EMAIL_ON_UPLOADXMLMAP="SETTINGS_SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION";

	/**
	 * These ASK_COMMENTS constants hold keys that read ADD_COMMENTS.
	 */
	public static final String SETTINGS_MAPPING_ASK_COMMENTS_ON_COPYMAP="SETTINGS_ADD_COMMENTS_ON_COPY_MAP";
	public static final String SETTINGS_MAPPING_ASK_COMMENTS_ON_MERGEMAP="SETTINGS_ADD_COMMENTS_ON_MERGE_MAP";
	public static final String SETTINGS_MAPPING_ASK_COMMENTS_ON_NEWVERSION="SETTINGS_ADD_COMMENTS_ON_NEW_VERSION_CREATION";
	public static final String SETTINGS_MAPPING_ASK_COMMENTS_ON_UPLOADXML="SETTINGS_ADD_COMMENTS_ON_UPLOAD_XML_MAP_CREATION";
	public static final String SETTINGS_MAPPING_ASK_COMMENTS_ON_NEWMAP = "SETTINGS_ADD_COMMENTS_ON_NEW_MAP_CREATION";

	//BUSINESS_GLOSSARY
	public static final String BGM_TERM_LAYOUT_VIEW = "BGM_TERM_LAYOUT_VIEW_";
	/**
	 * Both layout view keys end with an underscore, so a suffix appended to them needs no
	 * separator of its own.
	 */
	public static final String BGM_CAT_LAYOUT_VIEW  = "BGM_CAT_LAYOUT_VIEW_";

	public static final String BUSINESS_GLOSSARY = "Business_Glossary";
	public static final String BGM_TERMS 		 = "Terms";
	public static final String BGM_POLICIES 	 = "Policies";
	public static final String BGM_RULES    	 = "Rules";
	//Folder for images stored on the file system
	public static final String BGM_Images   	 = "BG_Images";
	public static final String BGM_STEWARDSHIP_GOAL = "BGM_STEWARDSHIP_GOAL";
	public static final String BGM_STEWARDSHIP_GOAL_DEFAULT_FILENAME="StewardShipGoals";

	public static final String KEYVALUE_MTD_OPTION_OBJECT_TYPE = "MTD_OPTION";
	public static final String KEYVALUE_MT_DEFINITION_OBJECT_TYPE="MT_DEFINITION";

	public static final String MM_TESTCASES_DOCS_PATH="TESTCASE_DOCS";
	public static final String MM_TABLE_DOCUMENTS="TABLE DOCUMENTS";
	public static final String MM_COLUMN_DOCUMENTS="COLUMN DOCUMENTS";

	//Constants relating to Requirements Management
	public static final String RQM_MODULE_ID="RQM";

	//Specification Section Version level setting
	public static final String RQM_SPECIFICATION_SETTINGS_VERSION_LABEL="RQM_SPECIFICATION_VERSION_LABEL_PREFERENCE";
	/**
	 * Each value starts with the full RQM preference key text and adds a suffix.
	 */
	public static final String RQM_SPECIFICATION_SETTINGS_VERSION_LABEL_REQUIREMENTS_MANAGER="RQM_SPECIFICATION_VERSION_LABEL_PREFERENCE_REQUIREMENTS_MANAGER";
	public static final String RQM_SPECIFICATION_SETTINGS_VERSION_LABEL_USER_BASED="RQM_SPECIFICATION_VERSION_LABEL_PREFERENCE_USER_BASED";
	public static final String RQM_SPECIFICATION_SETTINGS_VERSION_LABEL_NO="RQM_SPECIFICATION_VERSION_LABEL_PREFERENCE_NO";

	/**
	 * Unlike the RQM set, the values below do not extend this key. They start with
	 * SM_ENVIRONMENT_SETTINGS instead.
	 */
	public final static String SM_ENVIRONMENT_SETTINGS_VERSION_LABEL_PREFERENCE="SM_ENVIRONMENT_VERSION_LABEL_PREFERENCE";
	public final static String SM_ENVIRONMENT_SETTINGS_VERSION_LABEL="SM_ENVIRONMENT_SETTINGS_VERSION_LABEL";
	public final static String SM_ENVIRONMENT_SETTINGS_VERSION_LABEL_USER_BASED="SM_ENVIRONMENT_SETTINGS_VERSION_LABEL_USER_BASED";
	public final static String SM_ENVIRONMENT_SETTINGS_VERSION_LABEL_NO="SM_ENVIRONMENT_SETTINGS_VERSION_LABEL_NO";

	//Constants Relating to Test Case Management
	public static final String TCM_STRING_SEPERATOR = ",";
	
	/**
	 * Excel sheet names must be unique within a workbook and at most 31 characters long. These
	 * three fit.
	 */
	public static final String TCM_TESTCASES_SHEETNAME = "Test Cases";
	public static final String TCM_TESTSTEPS_SHEETNAME = "Validation Steps";
	public static final String TCM_MASTERREFERENCE_SHEETNAME = "Master Reference";

	public static final String TCM_TESTCASES_EXCEL_TESTCASE_LABEL = "Test Case Label"; 
	public static final String TCM_TESTCASES_EXCEL_TESTCASE_NAME = "Test Case Name"; 
	public static final String TCM_TESTCASES_EXCEL_TESTCASE_TYPE = "Type of Testing"; 
	public static final String TCM_TESTCASES_EXCEL_TESTCASE_TESTSQL_SCRIPT = "Test SQL Script"; 
	public static final String TCM_TESTCASES_EXCEL_TESTCASE_ACTUALRESULT = "Actual Result"; 
	public static final String TCM_TESTCASES_EXCEL_TESTCASE_EXPECTED_RESULT = "Expected Result";
	public static final String TCM_TESTCASES_EXCEL_TESTCASE_TEST_COMMENTS = "Testing Comments";
	public static final String TCM_TESTCASES_EXCEL_TESTCASE_DESCRIPTION = "Description";
	
	public static final String TCM_TESTCASES_EXCEL_TESTCASE_VALIDATION_TYPE = "Validation Type";  
	public static final String TCM_TESTCASES_EXCEL_TESTCASE_PRIORITY_TYPE = "Priority";
	public static final String TCM_TESTCASES_EXCEL_TESTCASE_STATUS_TYPE = "Status";
	public static final String TCM_TESTCASES_EXCEL_TESTCASE_EXTENDABILITY = "Extendable";
	
	/**
	 * Step labels reuse the same texts as the test case labels (Actual Result, Expected Result,
	 * Description, Validation Type) but are separate constants, so changing one leaves its twin as
	 * it was.
	 */
	public static final String TCM_TESTCASES_EXCEL_TESTSTEP_ACTUALRESULT = "Actual Result"; 
	public static final String TCM_TESTCASES_EXCEL_TESTSTEP_EXPECTED_RESULT = "Expected Result";  
	public static final String TCM_TESTCASES_EXCEL_TESTSTEP_TEST_COMMENTS = "Test Step Comments"; 
	public static final String TCM_TESTCASES_EXCEL_TESTSTEP_NAME = "Validation Step Name";
	public static final String TCM_TESTCASES_EXCEL_TESTSTEP_TYPE = "Validation Type"; 	
	public static final String TCM_TESTCASES_EXCEL_TESTSTEP_DESCRITION = "Description";
	
	public static final String TCM_TESTCASES_EXCEL_CREATED_BY = "Created By";
	public static final String TCM_TESTCASES_EXCEL_CREATED_ON = "Created Date";
	public static final String TCM_TESTCASES_EXCEL_MODIFIED_BY = "Modified By";
	public static final String TCM_TESTCASES_EXCEL_MODIFIED_ON = "Modified Date";
	public static final String TCM_TESTCASES_EXCEL_REMARKS = "Remarks";
	/**
	 * Same texts as the test case labels for priority, status, validation type and type of
	 * testing, and the same four texts used in the master reference header.
	 */
	public static final String TCM_TESTCASES_EXCEL_MREF_PRIORITY ="Priority";
	public static final String TCM_TESTCASES_EXCEL_MREF_STATUS ="Status";
	public static final String TCM_TESTCASES_EXCEL_MREF_VALIDTYPE ="Validation Type";
	public static final String TCM_TESTCASES_EXCEL_MREF_TESTTYPE ="Type of Testing";
	
	/**
	 * Each name is followed by TCM_STRING_SEPERATOR, so the string ends with a trailing comma.
	 * String.split(",") drops that trailing empty entry and yields 8 names in this order. No label
	 * joined here may contain a comma, or it would split into two columns.
	 */
	public static final String TCM_TESTCASES_SHEETHEADERS =	TCM_TESTCASES_EXCEL_TESTCASE_NAME+TCM_STRING_SEPERATOR+
															TCM_TESTCASES_EXCEL_TESTCASE_LABEL+TCM_STRING_SEPERATOR+
															TCM_TESTCASES_EXCEL_TESTCASE_TYPE+TCM_STRING_SEPERATOR+
															TCM_TESTCASES_EXCEL_TESTCASE_DESCRIPTION+TCM_STRING_SEPERATOR+															
															TCM_TESTCASES_EXCEL_TESTCASE_TESTSQL_SCRIPT+TCM_STRING_SEPERATOR+
															TCM_TESTCASES_EXCEL_TESTCASE_EXPECTED_RESULT+TCM_STRING_SEPERATOR+
															TCM_TESTCASES_EXCEL_TESTCASE_ACTUALRESULT+TCM_STRING_SEPERATOR+
															TCM_TESTCASES_EXCEL_TESTCASE_TEST_COMMENTS+TCM_STRING_SEPERATOR;
	
	/**
	 * Same layout as the test case headers: 7 names, each followed by a comma. The first name is
	 * the test case name, the same text that opens the test cases sheet header.
	 */
	public static final String TCM_TESTSTEPS_SHEETHEADERS =	TCM_TESTCASES_EXCEL_TESTCASE_NAME+TCM_STRING_SEPERATOR+
															TCM_TESTCASES_EXCEL_TESTSTEP_NAME+TCM_STRING_SEPERATOR+
															TCM_TESTCASES_EXCEL_TESTSTEP_TYPE+TCM_STRING_SEPERATOR+
															TCM_TESTCASES_EXCEL_TESTSTEP_DESCRITION+TCM_STRING_SEPERATOR+
															TCM_TESTCASES_EXCEL_TESTSTEP_EXPECTED_RESULT+TCM_STRING_SEPERATOR+
															TCM_TESTCASES_EXCEL_TESTSTEP_ACTUALRESULT+TCM_STRING_SEPERATOR+
															TCM_TESTCASES_EXCEL_TESTSTEP_TEST_COMMENTS+TCM_STRING_SEPERATOR;
	//Mapping Modules Test Case Headers - Includes additional column Priority,Status,Extendable
	public static final String TCM_MAP_TESTCASES_SHEETHEADERS =	TCM_TESTCASES_EXCEL_TESTCASE_NAME+TCM_STRING_SEPERATOR+
																TCM_TESTCASES_EXCEL_TESTCASE_LABEL+TCM_STRING_SEPERATOR+
																TCM_TESTCASES_EXCEL_TESTCASE_TYPE+TCM_STRING_SEPERATOR+
																TCM_TESTCASES_EXCEL_TESTCASE_PRIORITY_TYPE+TCM_STRING_SEPERATOR+
																TCM_TESTCASES_EXCEL_TESTCASE_STATUS_TYPE+TCM_STRING_SEPERATOR+
																TCM_TESTCASES_EXCEL_TESTCASE_DESCRIPTION+TCM_STRING_SEPERATOR+															
																TCM_TESTCASES_EXCEL_TESTCASE_TESTSQL_SCRIPT+TCM_STRING_SEPERATOR+
																TCM_TESTCASES_EXCEL_TESTCASE_EXPECTED_RESULT+TCM_STRING_SEPERATOR+
																TCM_TESTCASES_EXCEL_TESTCASE_ACTUALRESULT+TCM_STRING_SEPERATOR+
																TCM_TESTCASES_EXCEL_TESTCASE_TEST_COMMENTS+TCM_STRING_SEPERATOR+
																TCM_TESTCASES_EXCEL_TESTCASE_EXTENDABILITY+TCM_STRING_SEPERATOR;

	//Mapping Modules Test Step headers - includes additional column Status, the rest as in the test steps headers
	public static final String TCM_MAP_TESTSTEPS_SHEETHEADERS =	TCM_TESTCASES_EXCEL_TESTCASE_NAME+TCM_STRING_SEPERATOR+
																TCM_TESTCASES_EXCEL_TESTSTEP_NAME+TCM_STRING_SEPERATOR+
																TCM_TESTCASES_EXCEL_TESTSTEP_TYPE+TCM_STRING_SEPERATOR+
																TCM_TESTCASES_EXCEL_TESTCASE_STATUS_TYPE+TCM_STRING_SEPERATOR+
																TCM_TESTCASES_EXCEL_TESTSTEP_DESCRITION+TCM_STRING_SEPERATOR+
																TCM_TESTCASES_EXCEL_TESTSTEP_EXPECTED_RESULT+TCM_STRING_SEPERATOR+
																TCM_TESTCASES_EXCEL_TESTSTEP_ACTUALRESULT+TCM_STRING_SEPERATOR+
																TCM_TESTCASES_EXCEL_TESTSTEP_TEST_COMMENTS+TCM_STRING_SEPERATOR;

	/**
	 * Written as literals rather than the MREF constants, though the texts currently match them,
	 * so renaming a MREF label does not change this header. Unlike the other header lists it has
	 * no trailing separator: 4 names, 3 commas.
	 */
	public static final String TCM_MASTERREFERENCE_SHEETHEADERS = "Type of Testing"+TCM_STRING_SEPERATOR+
																	"Validation Type"+TCM_STRING_SEPERATOR +
																	"Priority"+TCM_STRING_SEPERATOR +
																	"Status";
	
	/**
	 * A single name with no separator, so splitting it on a comma yields just that name.
	 */
	public static final String TCM_TESTCASES_MANDATORY_SHEETHEADERS = TCM_TESTCASES_EXCEL_TESTCASE_NAME;
	
	public static final String TCM_MAP_TESTCASES_MANDATORY_SHEETHEADERS = TCM_TESTCASES_EXCEL_TESTCASE_NAME;
	
	/**
	 * The test case name, then the step name, joined by one comma with no trailing separator.
	 */
	public static final String TCM_TESTSTEPS_MANDATORY_SHEETHEADERS = TCM_TESTCASES_EXCEL_TESTCASE_NAME+TCM_STRING_SEPERATOR+
																	  TCM_TESTCASES_EXCEL_TESTSTEP_NAME;
	
	public static final String TCM_MAP_TESTSTEPS_MANDATORY_SHEETHEADERS = TCM_TESTCASES_EXCEL_TESTCASE_NAME+TCM_STRING_SEPERATOR+
																	  TCM_TESTCASES_EXCEL_TESTSTEP_NAME;
	
	/**
	 * Four names, three commas, no trailing separator.
	 */
	public static final String TCM_TESTCASES_LOG_SHEETHEADERS = TCM_TESTCASES_EXCEL_CREATED_BY+ TCM_STRING_SEPERATOR+
																TCM_TESTCASES_EXCEL_CREATED_ON+TCM_STRING_SEPERATOR+
																TCM_TESTCASES_EXCEL_MODIFIED_BY+TCM_STRING_SEPERATOR+
																TCM_TESTCASES_EXCEL_MODIFIED_ON;
	
	public static final String TCM_OBJECT_TYPE_MM_PROJECT ="MMPROJECT";		
	public static final String TCM_OBJECT_TYPE_SM_ENVIRONMENT ="SMENVIRONMENT";		

	//Object Properties relating to Mapping Modules.
	public static final String TCM_OBJECT_ID ="OBJECT_ID";		
	public static final String TCM_OBJECT_NAME ="OBJECT_NAME";		
	public static final String TCM_OBJECT_DESCRIPTION ="OBJECT_DESCRIPTION";		
	/**
	 * The value is OBJECT_MANAGER even though the constant is named OWNER.
	 */
	public static final String TCM_OBJECT_OWNER ="OBJECT_MANAGER";		
	public static final String TCM_OBJECT_TESTCASES_COUNT ="OBJECT_TESTCASES_COUNT";
	public static final String TCM_OBJECT_TESTSTEPS_COUNT ="OBJECT_TESTSTEPS_COUNT";
	
	//Object Properties relating to System Modules.
	
	public static final String TCM_OBJECT_TYPE ="OBJECT_TYPE";		
	public static final String TCM_OBJECT_CREATED_DATETIME ="CREATED_DATETIME";		
	public static final String TCM_OBJECT_LAST_MODIFIED_BY ="LAST_MODIFIED_BY";		
	public static final String TCM_OBJECT_LAST_MODIFIED_DATE_TIME ="LAST_MODIFIED_DATE_TIME";		
	public static final String TCM_OBJECT_CREATED_BY ="CREATED_BY";
	
	//Object Properties relating to Statistics module
	//Placeholders substituted into statistics queries.
	public static final String TCM_STATISTICS_OBJECT_OBJ_IDS = "%OBJ_IDS%";
	/**
	 * The percent signs are part of each marker, so a substitution must search for the whole
	 * string, including both signs.
	 */
	public static final String TCM_STATISTICS_OBJECT_SM_TABLEID = "%OBJ_SM_TABLEID%";
	public static final String TCM_STATISTICS_OBJECT_MM_PROJID = "%OBJ_MM_PROJID%";
	public static final String TCM_STATISTICS_OBJECT_MM_MAPID = "%OBJ_MM_MAPID%";
	
	/*
	 * Statistics object names; they are case sensitive.
	 * */
	public static final String TCM_STATISTICS_OBJECT_MM_MAPPINGS = "MM_MAPPING";		
	public static final String TCM_STATISTICS_OBJECT_MM_PROJECTS = "MM_PROJECT";		
	public static final String TCM_STATISTICS_OBJECT_SM_TABLES = "SM_TABLE";
	public static final String TCM_STATISTICS_OBJECT_SM_ENVIRONMENTS = "SM_ENVIRONMENTS";
	/**
	 * The value is "TCM_OBJECTS", not a name built from AMM. Matching uses the value, and the
	 * names are case sensitive.
	 */
	public static final String TCM_STATISTICS_OBJECT_AMM_OBJECTS = "TCM_OBJECTS";		
	public static final String TCM_STATISTICS_OBJECT_TCM_TESTCASES = "TCM_TESTCASES";
	public static final String TCM_STATISTICS_OBJECT_TCM_TESTSTEPS = "TCM_TESTSTEPS";
	public static final String TCM_STATISTICS_OBJECT_STATUS_NULL_ROW = "TCM_STATUS_NULL";

	public static final String TCM_STATISTICS_OBJECT_MM_MAPPINGS_STATIC_STR = "Mappings";		
	public static final String TCM_STATISTICS_OBJECT_MM_PROJECTS_STATIC_STR = "Projects";		
	public static final String TCM_STATISTICS_OBJECT_SM_TABLES_STATIC_STR = "Tables";
	public static final String TCM_STATISTICS_OBJECT_SM_ENVIRONMENTS_STATIC_STR = "Environments";
	/**
	 * Same text as the MM project label, so these two statistics objects show under one display
	 * name.
	 */
	public static final String TCM_STATISTICS_OBJECT_AMM_OBJECTS_STATIC_STR = "Projects";		
	public static final String TCM_STATISTICS_OBJECT_TCM_TESTCASES_STATIC_STR = "Test Cases";
	public static final String TCM_STATISTICS_OBJECT_TCM_TESTSTEPS_STATIC_STR = "Test Steps";
	/**
	 * The display string is the same text as the object name
	 * TCM_STATISTICS_OBJECT_STATUS_NULL_ROW.
	 */
	public static final String TCM_STATISTICS_OBJECT_STATUS_NULL_ROW_STATIC_STR = "TCM_STATUS_NULL";

	//XSDLoadEnvironmentConstants
	public static final String XSD_LOAD_ENV_JSON_KEY_COLUMN_NAME = "COLUMN_NAME";
	public static final String XSD_LOAD_ENV_JSON_KEY_TABLE_NAME = "TABLE_NAME";
	/**
	 * The key is the bare "TYPE", while the table type key is "TABLE_TYPE".
	 */
	public static final String XSD_LOAD_ENV_JSON_KEY_COLUMN_TYPE = "TYPE";
	public static final String XSD_LOAD_ENV_JSON_KEY_TABLE_TYPE = "TABLE_TYPE";
	public static final String XSD_LOAD_ENV_JSON_KEY_COLUMN_STCM_ID = "STCM_ID";
	public static final String XSD_LOAD_ENV_JSON_KEY_TABLE_STM_ID = "STM_ID";
	public static final String XSD_LOAD_ENV_JSON_KEY_TABLE_STM_CHILD_ID = "STMCHILD_ID";

	public static final String SETTINGS_MM_DASHBOARD_NOTMAPPED_SOURCES_GRID_HEADER_PREF = "SETTINGS_MM_DASHBOARD_NOTMAPPED_SOURCES_GRID_HEADER_PREF";
	public static final String SETTINGS_MM_DASHBOARD_NOTMAPPED_TARGETS_GRID_HEADER_PREF = "SETTINGS_MM_DASHBOARD_NOTMAPPED_TARGETS_GRID_HEADER_PREF";
	public static final String SETTINGS_MM_DASHBOARD_NOTMAPPED_SOURCES_CONSTATNT = "SOURCES";
	public static final String SETTINGS_MM_DASHBOARD_NOTMAPPED_TARGETS_CONSTATNT = "TARGETS";

	//Authorizer module message.
	public static final String AUTHORIZER_USER_DONT_HAVE_PERMISSIONS = "You do not have the required permissions to login. Please contact your administrator.";

	//Global Constants for Legacy Mapping Migration
	public static final String CONFIG_PROJECTS = "CONFIG_PROJECTS";
	public static final String CONFIG_METADATA = "CONFIG_METADATA";
		
	//Constants relating to Mapping Documentation Summary Report
	public static final String MAPPING_SUMMARY_GRID_HEADER="TgtSysName,TgtEnvName,TgtTabName,TgtColName,TgtColDataType,TgtColLen,TgtColPrecision,TgtColScale,TgtColNullableFlag,TgtNaturalKeyFlag,TgtPrimaryKeyFlag,BusinessRule,ExtendedBusRuleTransformation,LookupReferenceColumn,LookupOn,TransLookupCondition,SrcSysName,SrcEnvName,SrcTabName,SrcColName,SrcColDataType,SrcColLen,SrcColPrecision,SrcColScale,SrcColIdentityFlag,SrcColNullableFlag,SrcNaturalKeyFlag,SrcPrimaryKeyFlag,LastModifiedBy,LastmodifiedDateTime,CreatedBy,CreatedDate,MapSeqId,UserDefination1,UserDefination2,UserDefination3,UserDefination4,UserDefination5,UserDefination6,UserDefination7,UserDefination8,UserDefination9,UserDefination10,UserDefinition11,UserDefinition12,UserDefinition13,UserDefinition14,UserDefinition15,UserDefinition16,UserDefinition17,UserDefinition18,UserDefinition19,UserDefinition20,UserDefinition21,UserDefinition22,UserDefinition23,UserDefinition24,UserDefinition25,UserDefinition26,UserDefinition27,UserDefinition28,UserDefinition29,UserDefinition30,UserDefinition31,UserDefinition32,UserDefinition33,UserDefinition34,UserDefinition35,UserDefinition36,UserDefinition37,UserDefinition38,UserDefinition39,UserDefinition40,UserDefinition41,UserDefinition42,UserDefinition43,UserDefinition44,UserDefinition45,UserDefinition46,UserDefinition47,UserDefinition48,UserDefinition49,UserDefinition50,MappingSpecRowComments";
	/**
	 * Sheet names within one Excel workbook must be unique and at most 31 characters long. All
	 * five names here fit.
	 */
	public static final String MAPPING_SUMMARY_XL_SPEC_SHEET_NAME="Specification Details";
	public static final String MAPPING_SUMMARY_XL_USERDEFINED_SHEET_NAME="User Defined Details";
	public static final String MAPPING_SUMMARY_XL_SPECGRID_SHEET_NAME="Mapping Specification";
	public static final String MAPPING_SUMMARY_XL_DOCSGRID_SHEET_NAME="Map Spec Docs";
	public static final String MAPPING_SUMMARY_XL_KEYVALUEGRID_SHEET_NAME="Extended Properties";	
	public static final String MAPPING_SUMMARY_XL_HDR_SYSTEM="System";
	public static final String MAPPING_SUMMARY_XL_HDR_ENVIRONMENT="Environment";
	public static final String MAPPING_SUMMARY_XL_HDR_TABLE="Table";
	public static final String MAPPING_SUMMARY_XL_HDR_COLUMN="Column";
	public static final String MAPPING_SUMMARY_XL_HDR_DATATYPE="Data Type(L/P/S)";
	/**
	 * The T and S prefixes mark the target and source versions of the plain headers above.
	 */
	public static final String MAPPING_SUMMARY_XL_HDR_TGT_SYSTEM="TSystem";
	public static final String MAPPING_SUMMARY_XL_HDR_TGT_ENVIRONMENT="TEnvironment";
	public static final String MAPPING_SUMMARY_XL_HDR_TGT_TABLE="TTable";
	public static final String MAPPING_SUMMARY_XL_HDR_TGT_COLUMN="TColumn";
	public static final String MAPPING_SUMMARY_XL_HDR_TGT_DATATYPE="TData Type(L/P/S)";
	public static final String MAPPING_SUMMARY_XL_HDR_SRC_SYSTEM="SSystem";
	public static final String MAPPING_SUMMARY_XL_HDR_SRC_ENVIRONMENT="SEnvironment";
	public static final String MAPPING_SUMMARY_XL_HDR_SRC_TABLE="STable";
	public static final String MAPPING_SUMMARY_XL_HDR_SRC_COLUMN="SColumn";
	public static final String MAPPING_SUMMARY_XL_HDR_SRC_DATATYPE="SData Type(L/P/S)";
	public static final String MAPPING_SUMMARY_XL_HDR_BUSSINESSRULE="Bussiness Rule";
	public static final String MAPPING_SUMMARY_XL_HDR_EXTBUSSINESSRULE="Extended Bussiness Rule";

}
