/*
 * Gathers the shared values the rest of the application reads by name: file and folder paths,
 * message texts, request, preference and settings keys, grid column lists with widths, mail
 * templates, spreadsheet headers and a few lookup maps. The class has no methods. All of its work
 * happens once, when the JVM initializes the class and runs the field initializers and the three
 * static blocks in the order they appear. Paths are built at that moment from
 * ApplicationUtil.APP_PATH, ApplicationUtil.AMM_FILE_SEPERATOR and ICCConstants.DOCUMENT_PATH.
 * Blank final fields get their only value in the last static block. The non-final public static
 * fields can be reassigned by any code, and every reader then sees the new value.
 */
package com.brivonix.util;

import java.io.File;

import org.apache.log4j.Logger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;
import com.brivonix.resourcemanager.util.ICCConstants;
import java.util.HashMap;
import org.apache.log4j.Priority;

// Public constants: file paths, application name and version, report names and labels, request
// parameter names, report types, error and authorization messages, and preference keys.
public class ApplicationConstants {

	/**
	 * Log4j 1.x logger keyed by this class's name. Field initializers that appear above the static
	 * blocks run before those blocks, so any logger declared up here already exists when the
	 * blocks start.
	 */
	private static final Logger log = Logger.getLogger(ApplicationConstants.class);
	/**
	 * Built once during class initialization from ApplicationUtil.APP_PATH and the platform's
	 * File.separator, so a later change to the base path does not reach it. For example, with a
	 * base of /opt/app on a system whose separator is '/', the result is /opt/app/dtds/cwm.dtd.
	 * File.separator is read at run time, so this is not a compile-time constant and callers read
	 * the field itself rather than an inlined copy.
	 */
	public static final String FILE_PATH_DTD_CWM = ApplicationUtil.APP_PATH + File.separator + "dtds" + File.separator + "cwm.dtd";
	/**
	 * The sentinel is held as text, not as a number. Compare it with equals, because == on strings
	 * tests identity. A numeric -1 matches only after one side is converted; for example,
	 * String.valueOf(-1).equals(UNKNOWN) is true.
	 */
	public static final String UNKNOWN = "-1";
	
	//Constants for application header and footer
	public static final String APPLICATION_COMPANY = "";
	public static final String APPLICATION_COMPANY_NAME = "";
	/**
	 * APPLICATION_VERSION carries a leading 'v' and the two fields below hold the bare number. Use
	 * the form the surrounding text expects, and change all three together. All three are
	 * compile-time constants, so classes that read them keep the old text until they are
	 * recompiled.
	 */
	public static final String APPLICATION_VERSION = "v9.3.1";
	public static final String APPLICATION_VERSION_CONST = "9.3.1";
	public static final String APPLICATION_VERSION_FULL = "9.3.1";
	public static final String APPLICATION_NAME = "DATA INTELLIGENCE SUITE";
	public static final String REPORT_APPLICATION_FOOTER = "© 2018 Example Software, Inc. All rights reserved";
	
	//Report names
	public static final String REPORT_NAME_RESOURCE_ACTIVITY = "REPORTRESOURCEACTIVITY";
	public static final String REPORT_NAME_MAPPING_TESTING_STATUS = "REPORTMAPPINGTESTINGSTATUS";
	public static final String REPORT_NAME_PRO_ACTIVE_IMPACT_ANALYSIS = "REPORTPROACTIVEIMPACTANALYSIS";
	public static final String REPORT_NAME_INTEGRATION_STATUS = "REPORTINTEGRATIONSTATUS";
	public static final String REPORT_NAME_SYSTEM_DATA_DICTIONARY = "REPORTSYSTEMDATADICTIONARY";
	public static final String REPORT_NAME_IMPACT_ANALYSIS = "REPORTIMPACTANALYSIS";
	
	/**
	 * Each friendly label pairs with the REPORT_NAME_ constant that has the same suffix. For
	 * example, REPORT_NAME_INTEGRATION_STATUS pairs with REPORT_FRIENDLY_NAME_INTEGRATION_STATUS,
	 * 'Report Integration Status'. The pairing exists only in the names; nothing in this class
	 * links an identifier to its label, so add or rename them as pairs.
	 */
	public static final String REPORT_FRIENDLY_NAME_RESOURCE_ACTIVITY = "Report Resource Activity";
	public static final String REPORT_FRIENDLY_NAME_MAPPING_TESTING_STATUS = "Report Mapping Testing Status";
	public static final String REPORT_FRIENDLY_NAME_PRO_ACTIVE_IMPACT_ANALYSIS = "Report Pro-Active Impact Analysis";
	public static final String REPORT_FRIENDLY_NAME_INTEGRATION_STATUS = "Report Integration Status";
	public static final String REPORT_FRIENDLY_NAME_SYSTEM_DATA_DICTIONARY = "Report System Data Dictionary";
	public static final String REPORT_FRIENDLY_NAME_IMPACT_ANALYSIS = "Report Impact Analysis";
	
	// Request parameter names
	public static final String REQUEST_PARAM_USE_ATTRIBUTES = "USE_ATTRIBUTES";
	/**
	 * The servlet API matches request parameter names exactly and case-sensitively, so releaseId
	 * and releaseID would be two different parameters. Most values here are camelCase. A few, such
	 * as USE_ATTRIBUTES and WF_STATUS, are upper-case and must be sent that way.
	 */
	public static final String REQUEST_PARAM_RELEASE_ID = "releaseId";
	public static final String REQUEST_PARAM_RELEASE_NAME = "releaseName";
	public static final String REQUEST_PARAM_CHANGE_CONTROL_NO = "changeControlNo";
	public static final String REQUEST_PARAM_RELEASE_DESC = "releaseDesc";
	public static final String REQUEST_PARAM_RELEASE_DATE = "releaseDate";
	public static final String REQUEST_PARAM_RELEASE_DAY = "releaseDay";
	public static final String REQUEST_PARAM_RELEASE_monthAndYear = "releaseMonthAndYear";
	public static final String REQUEST_PARAM_RELEASE_OWNER = "releaseOwner";
	public static final String REQUEST_PARAM_RELEASE_STATUS = "releaseStatus";
	public static final String REQUEST_PARAM_PROJECT_ID = "projectId";
	public static final String REQUEST_PARAM_SUBJECT_ID = "subjectId";
	public static final String REQUEST_PARAM_PROJECT_ID2 = "projectId2";
	public static final String REQUEST_PARAM_USER_ID = "userId";
	public static final String REQUEST_PARAM_SYSTEM_ID = "systemId";
	public static final String REQUEST_PARAM_ENVID = "envId";
	/**
	 * The plural names (mapids, envNames, tableNames, projectNames, columnNames) are separate
	 * parameters from the singular ones next to them. A request that sends only envName does not
	 * satisfy a read of envNames. Note that REQUEST_PARAM_PROJECTNAME holds the plural text
	 * projectNames.
	 */
	public static final String REQUEST_PARAM_MAPIDS  = "mapids";
	public static final String REQUEST_PARAM_ENVNAMES = "envNames";
	public static final String REQUEST_PARAM_ENVNAME = "envName";
	public static final String REQUEST_PARAM_TABLENAMES  = "tableNames";
	public static final String REQUEST_PARAM_PROJECTNAME  = "projectNames";
	public static final String REQUEST_PARAM_TABLENAME = "tableName";
	public static final String REQUEST_PARAM_COLUMNNAMES  = "columnNames";
	public static final String REQUEST_PARAM_COLUMNNAME = "columnName";
	public static final String REQUEST_PARAM_MAPPING_ID = "mappingId";
	public static final String REQUEST_PARAM_ISACTIVE_MAP = "isActiveMap";
	public static final String REQUEST_PARAM_CATEGORY_ID = "categoryId";
	public static final String REQUEST_PARAM_CODESET_ID = "codesetId";
	public static final String REQUEST_PARAM_MAPPING_ID2 = "mappingId2";
	public static final String REQUEST_PARAM_MAPPING_IDS = "mappingIds";
	public static final String REQUEST_PARAM_MAPPING_STATUS = "mappingStatus";
	public static final String REQUEST_PARAM_SYSTEM_NAME = "systemName";
	public static final String REQUEST_PARAM_ENVIRONMENT_NAME = "environmentName";
	/**
	 * REQUEST_PARAM_TABLE_NAME holds the same text as REQUEST_PARAM_TABLENAME, and the COLUMN_NAME
	 * constant below matches REQUEST_PARAM_COLUMNNAME. Either constant of a pair therefore reads
	 * the same request parameter, and changing one value without the other splits them into two
	 * parameters.
	 */
	public static final String REQUEST_PARAM_TABLE_NAME = "tableName";
	public static final String REQUEST_PARAM_COLUMN_NAME = "columnName";
	public static final String REQUEST_PARAM_ENV_IMPACT = "envImpact";
	public static final String REQUEST_PARAM_STM_ID = "stmId";
	/**
	 * stcmid is all lower-case while the neighbouring stmId is camelCase. Each must appear in the
	 * request exactly as written here.
	 */
	public static final String REQUEST_PARAM_STCM_ID = "stcmid";
	/**
	 * The value is the upper-case WF_STATUS, not a camelCase name like the parameters around it. A
	 * client that sends wfStatus is not matched by this key.
	 */
	public static final String REQUEST_PARAM_WORKFLOW_STATUS = "WF_STATUS";	
	public static final String REQUEST_PARAM_TABLE_IMPACT = "tableImpact";
	public static final String REQUEST_PARAM_COLUMN_IMPACT = "columnImpact";
	public static final String REQUEST_PARAM_REPORT_NAME = "reportName";
	public static final String REQUEST_PARAM_REPORT_TYPE = "reportType";
	public static final String REQUEST_PARAM_INCLUDE_SUBREP_BR = "subRepBR";
	public static final String REQUEST_PARAM_INCLUDE_SUBREP_SOURCE = "subRepSource";
	public static final String REQUEST_PARAM_INCLUDE_SUBREP_TARGET = "subRepTarget";
	public static final String REQUEST_PARAM_INCLUDE_SUBREP_MAPPINGDETAILS = "subRepMappingDetails";
	public static final String REQUEST_PARAM_INCLUDE_SUBREP_LOOKUP = "subRepLookup";
	public static final String REQUEST_PARAM_INCLUDE_SUBREP_SQLEXTRACT = "subRepSqlExtract";
	public static final String REQUEST_PARAM_EXCLUDE_COMMON_ROWS = "excludeCommonRows";
	
	// Report types
	public static final String REPORT_TYPE_PDF = "pdf";
	/**
	 * The report type codes are lower-case. A test such as REPORT_TYPE_PDF.equals(type) is
	 * case-sensitive, so an incoming "PDF" matches only if it is lower-cased first or compared
	 * with equalsIgnoreCase.
	 */
	public static final String REPORT_TYPE_EXCEL = "excel";
	public static final String REPORT_TYPE_DOCX = "docx";
	public static final String REPORT_TYPE_RTF = "rtf";
	public static final String REPORT_TYPE_HTML = "html";
	
	public static final String APP_DB_CONNECTION_ERROR = "Couldnot connect to the Database. Please check your database settings in application.properties file and Contact your System Administrator";
	public static final String APP_LICENSED_DISAGREED = "You have to accept the EULA to login into the application";
	public static final String AUTHORIZER_PROJECT_EXCEEDS = "New Project cannot be created, as you have exceeded the allowed Project Count. Please contact your System Administrator";
	
	public static final String AUTHORIZER_SUBJECT_EXCEEDS = "New Subject cannot be created, as you have exceeded the allowed Subject Count. Please contact your System Administrator";
	
	public static final String AUTHORIZER_USER_EXCEEDS = "New User cannot be created, as you have exceeded the allowed User Count. Please contact your System Administrator";
	
	public static final String AUTHORIZER_LOGINS_EXCEEDS = "Cannot log you into the application, Either you have exceeded the allowed simultaneous logins or simultaneous logins are not allowed. Please contact your System Administrator";

	public static final String AUTHORIZER_EVALUATION_EXPIRED = "Your login to the application has been disabled as your license has expired. Please contact your System Administrator";

	public static final String AUTHORIZER_MULTI_LOGIN_NOT_ALLOWED = "This user is already logged in. Please contact your System Administrator";

	public static final String AUTHORIZER_USER_PASSWORD_INVALID = "We couldnot log you in with the User Name / Password supplied. Please check your User Name / Password.";

	public static final String AUTHORIZER_INVALID_CREDENTIALS = "Login ID/Password does not exist.";

	public static final String AUTHORIZER_CSM_MAP_CATEGORY_EXCEEDS = "New Category cannot be created as you have exceeded the allowed license limit. Please contact your Administrator";
	
	public static final String AUTHORIZER_CSM_CATEGORY_EXCEEDS = "New Codeset Category cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";
	
	public static final String AUTHORIZER_CSM_CODEVALUE_EXCEEDS = "New Code Value cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";
	
	public static final String AUTHORIZER_CSM_CODEVALUE = "New Code value cannot be created. Please contact your Administrator";
	
	public static final String AUTHORIZER_CSM_PUBLISH_ENVIRONMENTS = "New Environments cannot be created. Please contact your Administrator";
	
	public static final String AUTHORIZER_CSM_CODESETMAPS_EXCEEDS = "New Codeset Map cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";
	
	public static final String AUTHORIZER_CSM_CODESET_EXCEEDS = "New Codeset cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";
	
	public static final String AUTHORIZER_CAT_TEMPLATE_EXCEEDS = "New Template cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";
	
	public static final String AUTHORIZER_RDM_FOLDER_EXCEEDS = "New Folder cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";
	
	public static final String AUTHORIZER_RDM_TABLE_EXCEEDS = "New Table cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";
	
	public static final String AUTHORIZER_RDM_COLUMN_EXCEEDS = "New Table cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";
	
	public static final String AUTHORIZER_RDM_VALIDATION_RULE = "New Validation rule cannot be created. Please contact your Administrator";
	
	public static final String AUTHORIZER_RDM_PUBLISH_ENVIRONMENTS = "New Environments cannot be created. Please contact your Administrator";
	
	public static final String AUTHORIZER_RDM_REFERENCE_CATEGORY = "New Reference Category cannot be created. Please contact your Administrator";
	
	public static final String AUTHORIZER_RSM_ROLE_EXCEEDS = "New Role cannot be created. Please contact your Administrator";
	
	public static final String AUTHORIZER_RSM_PROJECT_DOCUMENT_EXCEEDS = "New Project Document cannot be created. Please contact your Administrator";
	
	public static final String AUTHORIZER_MM_MAP_DOCUMENT_EXCEEDS = "New Map Document cannot be created. Please contact your Administrator";
	
	public static final String AUTHORIZER_MM_MAP_EXCEEDS = "New Map cannot be created. Please contact your Administrator";
	
	public static final String AUTHORIZER_MM_TRANSFORMATION = "New Transformation cannot be created. Please contact your Administrator";
	
	public static final String AUTHORIZER_SETTINGS_MM_STATUS_EXCEEDS = "New Status cannot be created. Please contact your Administrator";
	
	public static final String AUTHORIZER_SETTINGS_MM_SUB_STATUS_EXCEEDS = "New Sub Status cannot be created. Please contact your Administrator";
	
	public static final String AUTHORIZER_SETTINGS_SM_TABLE_CLASS = "New Table Class cannot be created. Please contact your Administrator";
	
	public static final String AUTHORIZER_SETTINGS_SM_COLUMN_CLASS = "New Column Class cannot be created. Please contact your Administrator";
	
	public static final String AUTHORIZER_RM_PROJECT_EXCEEDS = "New Project cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";
	
	public static final String AUTHORIZER_RM_RELEASE_EXCEEDS = "New Release cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";
	
	public static final String AUTHORIZER_RM_MIGRATIONOBJECT_EXCEEDS = "New Migration Object cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";
	
	public static final String AUTHORIZER_RM_DATAITEMMAPPING_EXCEEDS = "New Data Item Mapping cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";
	
	public static final String AUTHORIZER_RM_CODESET_EXCEEDS = "New Codeset cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";
	
	public static final String AUTHORIZER_RM_MISCELLANEOUSOBJECT_EXCEEDS = "New Miscellaneous Object cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";
	
	public static final String AUTHORIZER_RM_CODEMAPPING_EXCEEDS = "New Code Mapping cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";
	
	public static final String AUTHORIZER_RM_FORM_EXCEEDS = "New Form cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";
	
	public static final String AUTHORIZER_RM_ENVIRONMENT_EXCEEDS = "New Environment cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";
	
	public static final String AUTHORIZER_RM_RELEASEOBJECTTYPES_EXCEEDS = "New Release Object Type cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";
	
	public static final String AUTHORIZER_RM_RELEASESTATUS_EXCEEDS = "New Release Status cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";
	
	public static final String AUTHORIZER_SM_SYSTEM_EXCEEDS = "New System Status cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";
	
	public static final String AUTHORIZER_SM_ENVIRONMENT_EXCEEDS = "New Environment Status cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";
	
	public static final String AUTHORIZER_SM_DOCUMENT_EXCEEDS = "New Document cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";
	
	/**
	 * An int code among string messages; compare it with ==. As a compile-time constant it is
	 * copied into every class that reads it.
	 */
	public static final int ERROR_NO_LICENSE_PERMISSION_FAILED = 500;
	
	//SCANNER
	
	public static final String AUTHORIZER_SM_METADATASCANNING_EXCEEDS = "You can not be scanned metadata, as you have exceeded the allowed Database Table Scan. Please contact your System Administrator";
	
	public static final String APP_DB_CONNECTIONFAILED = "DB Connection Problem.";
	
	public static final String SESSION_EXPIRED = "Session Expired.";
	
	public static final String SECRETCODEWRONG = "passwordwrong";
		
	/**
	 * The value is a bare file name with no directory part. A folder has to be joined to it before
	 * the file can be opened.
	 */
	public static final String LICENSE_FILE_NAME = "MappingManager.lic";
	
	public static final String APP_DEFAULT_COLUMN_LICENSE_CONTENT = "LICENSE_CONTENT";
	
	
	//Metadata column order
	
	
	public static String METADATA_COLUMN_ORDER_KEY_INSERT_ORDER_ASCENDING="inserOrder";
	/**
	 * The four key strings pair with the four ORDER BY values below by their shared suffix. For
	 * example, ALPHABETICAL_ORDER_ASCENDING maps the key ascendingOrder to ORDER BY column_name
	 * ASC. The keys do not share a style (inserOrder, Insert_Order_Descending, ascendingOrder,
	 * descendingOrder), so a lookup must use these exact texts.
	 */
	public static String METADATA_COLUMN_ORDER_KEY_INSERT_ORDER_DESCENDING="Insert_Order_Descending";
	public static String METADATA_COLUMN_ORDER_KEY_ALPHABETICAL_ORDER_ASCENDING="ascendingOrder";
	public static String METADATA_COLUMN_ORDER_KEY_ALPHABETICAL_ORDER_DESCENDING="descendingOrder";
	
	/**
	 * Each value is a complete SQL ORDER BY clause on insert_order or column_name. It can only be
	 * appended to the end of a statement that has no ORDER BY of its own and exposes those
	 * columns. These fields are not final, so an assignment anywhere changes the clause for every
	 * later reader.
	 */
	public static String METADATA_COLUMN_ORDER_VALUE_INSERT_ORDER_ASCENDING="ORDER BY insert_order ASC";
	public static String METADATA_COLUMN_ORDER_VALUE_INSERT_ORDER_DESCENDING="ORDER BY insert_order DESC";
	public static String METADATA_COLUMN_ORDER_VALUE_ALPHABETICAL_ORDER_ASCENDING="ORDER BY column_name ASC";
	public static String METADATA_COLUMN_ORDER_VALUE_ALPHABETICAL_ORDER_DESCENDING="ORDER BY column_name DESC";
	
	
	//MM Constants
	
	public static String CONSTANT_AMM_CUSTOM_THEME = "AMM_CUSTOM_THEME";
	/**
	 * The extension includes its leading dot and can be appended directly: a base name x plus this
	 * value gives x.cat. The .bak and .catv extensions further down follow the same form, unlike
	 * REPM_QUERY_FILE_EXTENSION, which has no dot.
	 */
	public static String CONSTANT_CAT_SCRIPT_EXTENSION = ".cat";
	//Column ordering 
	
	public static String METADATA_COLUMN_ORDER_TITLE = "DEFAULT_METADATA_COLUMN_ORDERING";
	
	//Map append elements
	public static String CONST_MAPPING_APPEND_SEPERATOR = "\n";
	/**
	 * The separator is a single line feed, so appending B to A gives "A\nB". The type markers
	 * below are the upper-case words SOURCE and TARGET and must be compared in that case.
	 */
	public static String CONST_MAPPING_APPEND_TYPE_SOURCE = "SOURCE";
	public static String CONST_MAPPING_APPEND_TYPE_TARGET = "TARGET";
	
	//Language Details
	public static String CONST_LANGUAGE_PROPERTIES_FOLDER = "/WEB-INF/classes/com/lang";
	
	/**
	 * These are bare YAML file names with no folder. The folder they are read from is not part of
	 * the value. On a case-sensitive file system the exact mixed and upper case of each name
	 * matters.
	 */
	public static String CONST_LANG_PREF_YAML_FILE_NAME = "Language_Preferences.yml"; 
	
	public static String CONST_YAML_FILE_NAME_DBTYPES_CONF = "DATABASES_DATATYPES.yml"; 
	
	public static String CONST_HISTORY_DESC_YAML_FILE_NAME = "History_Preferences.yml";
	
	/**
	 * en_US has the language_COUNTRY form that java.util.Locale prints; new Locale("en",
	 * "US").toString() returns exactly this text. The last static block sets
	 * CONST_LANGUAGE_DEFAULT to the English name joined to this value with an underscore, giving
	 * English_en_US.
	 */
	public static String CONST_LOCALE_DEFAULT = "en_US";
	
	//MM- Mapping key 
	public static final String CONST_MAP_KEY_DUPLICATE_SUFFIX = "_%";
	
	/**
	 * Each of these preference keys is looked up by its string value. Renaming only the Java
	 * constant is harmless. Changing the value means anything already stored under the old text is
	 * no longer found by the new key.
	 */
	public static final String HEADER_ORDER_PREFERENCE = "HEADER_ORDER_PREFERENCE";
	public static final String TABS_TO_DISPLAY = "TABS_TO_DISPLAY";
	public static final String HEADER_VISIBILITY_PREFERENCE = "HEADER_VISIBILITY_PREFERENCE";
	public static final String MM_PROJECT_USER_PROFILE_PREFERENCE = "MM_PROJECT_USER_PROFILE_PREFERENCE";
	public static final String CONST_MAPPING_TAB_PREFERENCE = "MAPPING_TAB_PREFERENCE";


	/**
	 * The mapping grid's column ids in display order: '-' first, then slNo, the target fields,
	 * CSMMapping through TransLookupCondition, the source fields, status and audit fields, the
	 * fifty user fields, then MappingSpecRowComments and RowOrder. User fields 1 to 10 are spelled
	 * UserDefination and 11 to 50 UserDefinition, so name matching must use each spelling exactly.
	 * The first static block passes an identical copy of this list, written as its own literal, to
	 * build _alMappingGridPreHeader, so the two must change together.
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
	 * Holds the same ids in the same order as MAPPING_GRID_HEADER, each followed by a colon and a
	 * width. Examples are '-:0', 'slNo:40', 'ReferenceTable:200' and 'LookupOn:150'. Splitting on
	 * commas and then on the colon gives each id and its width. A new column has to go here and
	 * into the header at the same position, or the two lists no longer line up.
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
	 * Together these give the start of a bash -c command line. With -c, bash runs the next
	 * argument as a command string, so the whole command must be passed as one argument after
	 * these two.
	 */
	public static final String SHELL_TYPE = "bash";
	public static final String SHELL_OPTIONS = "-c";
	
	/**
	 * The values are the simple names of the JDBC types ResultSet, CallableStatement and
	 * PreparedStatement, compared as plain strings. Nothing here ties them to the java.sql classes
	 * themselves.
	 */
	public static final String EXECUTE_QUERY_RESULTSET = "ResultSet";
	public static final String EXECUTE_QUERY_CALLABLE_STATEMENT = "CallableStatement";
	public static final String EXECUTE_QUERY_PREPARED_STATEMENT = "PreparedStatement";
	
	/**
	 * These tokens are wrapped in percent signs. Any text replacement has to match the whole
	 * token, including both percent signs, or part of the marker is left behind in the query text.
	 */
	public static final String DICTIONARY_WHERECONDITION = "%DICTIONARYWHERECONDITION%";
	public static final String DYNAMIC_WHERECONDITION = "%DYNAMICWHERECONDITION%";

	
	/**
	 * Holds the grid ids from MAPPING_GRID_HEADER apart from '-' and slNo, in a different order:
	 * it starts with ExtendedBusRuleTransformation, and the source fields come before the target
	 * fields. It carries no widths. Because it is its own literal, reordering the grid header
	 * above does not reorder this list.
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
	 * Paths that start with /WEB-INF/ are relative to the web application root, the form that
	 * ServletContext.getResourceAsStream and getRealPath accept. They are not file-system paths
	 * until resolved against that root.
	 */
	public static final String FILE_NAME_PROPERTIES_MAPPING_GRID_EXCEL_HEADER_MAP = "/WEB-INF/configuration/properties/MappingGridExcelHeader.properties";
	public static final String FILE_NAME_PROPERTIES_MAPPING_GRID_LEGACYMAPS_EXCEL_HEADER_MAP = "/WEB-INF/configuration/properties/MappingGridLegacyMapsExcelHeader.properties";
	
	public static final String AUTHORIZER_CATEGORY_EXCEEDS = "New  Category can not be created, as you have exceeded the allowed categories count. Please contact your System Administrator";
	public static final String AUTHORIZER_CODESETMAPS_EXCEEDS = "New  Map can not be created, as you have exceeded the allowed maps count. Please contact your System Administrator";
	public static final String AUTHORIZER_CODESET_EXCEEDS = "New  Codeset can not be created, as you have exceeded the allowed codeset count. Please contact your System Administrator";

	public static final String FILE_NAME_PROPERTIES_CODEVALUE_GRID_EXCEL_HEADER =  "/WEB-INF/configuration/properties/CodevalueGridExcelHeader.properties";
	public static final String FILE_NAME_PROPERTIES_UTIL = "/WEB-INF/configuration/properties/utils.properties";
	/**
	 * This field is separate from ApplicationUtil.APP_PATH. The path constants in this class all
	 * read the ApplicationUtil field, so assigning this one does not change any of them.
	 */
	public static String APP_PATH = "";
	
	/**
	 * Each of these permission keys holds text identical to its constant name. Any key found in
	 * stored settings can therefore be traced straight back to the constant that defines it.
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
	 * This is the shared prefix of many settings keys; for example, SETTINGS + "MAPPING" equals
	 * SETTINGS_MAPPING. Several keys below have a value that differs from their constant name, so
	 * search stored data by the value, not by the Java name.
	 */
	public static final String SETTINGS = "SETTINGS_";
	public static final String SETTINGS_ENFORCE_PASSWORD_POLICY = "SETTINGS_ENFORCE_PASSWORD_POLICY";
	public static final String SETTINGS_ENFORCE_LOGIN_FOR_DATA_PREVIEW = "SETTINGS_ENFORCE_LOGIN_FOR_DATA_PREVIEW";
	// Permission Constants
	public static final String SETTINGS_CHANGE_LOG_SAVE_PERMISSION = "SETTINGS_CHANGE_LOG_PERMISSION";
	public static final String SETTINGS_CHANGE_LOG_TAB_PERMISSION = "SETTINGS_CHANGE_LOG_TAB_PERMISSION";
	/**
	 * The stored texts are SETTINGS_CHANGE_LOG_PERMISSION for the save permission above and
	 * SETTINGS_CHANGE_LOG_EXCEL_PERMISSION here. Neither contains SAVE or EXPORT, so lookups go by
	 * these texts, not by the constant names.
	 */
	public static final String SETTINGS_CHANGE_LOG_EXCEL_EXPORT_PERMISSION = "SETTINGS_CHANGE_LOG_EXCEL_PERMISSION";

	public static final String SETTINGS_MAPPING_BUSINESS_WINDOW_PERMISSION = "SETTINGS_MAPPING_BUSINESS_WINDOW_PERMISSION";
	public static final String SETTINGS_MAPPING_EXT_BUSINESS_WINDOW_PERMISSION = "SETTINGS_MAPPING_EXT_BUSINESS_WINDOW_PERMISSION";
	public static final String SETTINGS_MAPPING_TRANS_LOOKUP_WINDOW_PERMISSION = "SETTINGS_MAPPING_TRANS_LOOKUP_WINDOW_PERMISSION";
	public static final String SETTINGS_MAPPING_USER_DEFINITION_FIELDS_WINDOW_POPUP_PERMISSION = "SETTINGS_MAPPING_USER_DEFINITION_FIELDS_WINDOW_POPUP_PERMISSION";
	
	public static final String SETTINGS_MAPPING_COMPLEX_RULE = "SETTINGS_MAPPING_COMPLEX_RULE";
	public static final String SETTINGS_MAPPING = "SETTINGS_MAPPING";
	/**
	 * There are ten table keys and ten column keys, each value equal to its constant name. The key
	 * for field n is the base text with n appended; for example, "SETTINGS_TABLE_USER_DEFINED" + 7
	 * gives SETTINGS_TABLE_USER_DEFINED7, which equals the constant on the seventh line.
	 */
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
	
	/**
	 * The column keys follow the same rule, "SETTINGS_COLUMN_USER_DEFINED" + n for n from 1 to 10.
	 * The table and column families differ only in the TABLE or COLUMN word, so they never
	 * collide.
	 */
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
	 * The stored texts use MM and SM where the constant names use MAPPING and SYSTEM; for example,
	 * SETTINGS_MAPPING_DASHBOARD_LAYOUT_PATTERN holds SETTINGS_MM_DASHBOARD_LAYOUT_PATTERN.
	 * Lookups use the value.
	 */
	public static final String SETTINGS_MAPPING_DASHBOARD_LAYOUT_PATTERN = "SETTINGS_MM_DASHBOARD_LAYOUT_PATTERN";
	public static final String SETTINGS_SYSTEM_DASHBOARD_LAYOUT_PATTERN = "SETTINGS_SM_DASHBOARD_LAYOUT_PATTERN";
	
	public static final String SETTINGS_MAPPING_PROJECT_ACCORDION_OPEN_CELL = "SETTINGS_MM_PROJECT_ACCORDION_OPEN_CELL";
	public static final String SETTINGS_SYSTEM_ACCORDION_OPEN_CELL = "SETTINGS_SM_SYSTEM_ACCORDION_OPEN_CELL";
	
	/**
	 * These are the upper-case, underscore-separated names of the mapping specification fields.
	 * They are counterparts of the grid ids but spelled differently: TgtColDef corresponds to
	 * TGT_COLUMN_DEFINITION, and TgtEnvName to TGT_SYSTEM_ENVIRONMENT_NAME. No rule such as
	 * upper-casing turns one form into the other, so converting between them needs an explicit
	 * lookup.
	 */
	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_SYSTEM_NAME = "TGT_SYSTEM_NAME";
	public final static String CONST_MAPPING_SPEC_COLUMN_TGT_ENV_NAME = "TGT_SYSTEM_ENVIRONMENT_NAME";
	public final static String CONST_MAPPING_SPEC_COLUMN_TGT_TAB_NAME = "TGT_TABLE_NAME";
	public final static String CONST_MAPPING_SPEC_COLUMN_TGT_COL_NAME = "TGT_COLUMN_NAME";
	public final static String CONST_MAPPING_SPEC_COLUMN_TGT_COL_DATA_TYPE = "TGT_COLUMN_DATA_TYPE";
	public final static String CONST_MAPPING_SPEC_COLUMN_TGT_COL_LENGTH = "TGT_COLUMN_LENGTH";
	public final static String CONST_MAPPING_SPEC_COLUMN_TGT_COL_PRECISION = "TGT_COLUMN_PRECISION";
	public final static String CONST_MAPPING_SPEC_COLUMN_TGT_COL_SCALE = "TGT_COLUMN_SCALE";
	public final static String CONST_MAPPING_SPEC_COLUMN_TGT_COL_NULLABLE_FLAG = "TGT_COLUMN_NULLABLE_FLAG";

	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_COL_ETL_DEFAULT_VALUE = "TGT_COLUMN_ETL_DEFAULT_VALUE";
	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_COL_DEFINATION = "TGT_COLUMN_DEFINITION";
	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_COL_COMMENTS = "TGT_COLUMN_COMMENTS";
	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_COL_NATURAL_KEY_FLAG = "TGT_NATURAL_KEY_FLAG";
	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_COL_PRIMARY_KEY_FLAG = "TGT_PRIMARY_KEY_FLAG";
	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_LOGICAL_COL_NAME = "TGT_LOGICAL_COLUMN_NAME";
	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_SDI_FLAG = "TGT_SDI_FLAG";
	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_SDI_DESCRIPTION = "TGT_SDI_DESCRIPTION";
	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_XPATH = "TGT_XPATH";
	public static final String CONST_MAPPING_SPEC_COLUMN_CSM_MAPPING = "CSM_MAPPING";
	public static final String CONST_MAPPING_SPEC_COLUMN_SPECIFICATION_ARTIFACTS = "SPECIFICATION_ARTIFACTS";
	public static final String CONST_MAPPING_SPEC_COLUMN_REFERENCE_TABLE = "REFERENCE_TABLE";
	public static final String CONST_MAPPING_SPEC_COLUMN_BUSINESS_RULE = "BUSINESS_RULE";
	public static final String CONST_MAPPING_SPEC_COLUMN_EXTENDED_BUS_RULE_TRANFORMATION = "EXTENDED_BUS_RULE_TRANSFORMATION";
	public static final String CONST_MAPPING_SPEC_COLUMN_LOOKUP_REFERENCE_COLUMN = "LOOKUP_REFERENCE_COLUMN";
	public static final String CONST_MAPPING_SPEC_COLUMN_LOOKUP_ON = "LOOKUP_ON";
	public static final String CONST_MAPPING_SPEC_COLUMN_TRANS_LOOKUP_CONDITION = "TRANS_LOOKUP_CONDITION";
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_SYSTEM_NAME = "SRC_SYSTEM_NAME";
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_ENV_NAME = "SRC_SYSTEM_ENVIRONMENT_NAME";
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_TAB_NAME = "SRC_TABLE_NAME";
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COL_NAME = "SRC_COLUMN_NAME";
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COL_DATA_TYPE = "SRC_COLUMN_DATA_TYPE";
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COL_LENGTH = "SRC_COLUMN_LENGTH";
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COL_PRECISION = "SRC_COLUMN_PRECISION";
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COL_SCALE = "SRC_COLUMN_SCALE";
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COL_NULLABLE_FLAG = "SRC_COLUMN_NULLABLE_FLAG";
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COL_PRIMARY_KEY_FLAG = "SRC_PRIMARY_KEY_FLAG";
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COL_DB_DEFAULT_VALUE = "SRC_COLUMN_DB_DEFAULT_VALUE";
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COL_DEFINATION = "SRC_COLUMN_DEFINITION";
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COL_COMMENTS = "SRC_COLUMN_COMMENTS";
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COL_IDENTITY_FLAG = "SRC_COLUMN_IDENTITY_FLAG";
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COL_PERCENT_NULL_VALUE = "SRC_PERCENT_NULL_VALUE";
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COL_NATURAL_KEY_FLAG = "SRC_NATURAL_KEY_FLAG";
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_LOGICAL_COL_NAME = "SRC_LOGICAL_COLUMN_NAME";
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_SDI_FLAG = "SRC_SDI_FLAG";
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_SDI_DESCRIPTION = "SRC_SDI_DESCRIPTION";
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_XPATH = "SRC_XPATH";
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_MIN_VALUE = "SRC_MIN_VALUE";
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_MAX_VALUE = "SRC_MAX_VALUE";
	public static final String CONST_MAPPING_SPEC_COLUMN_Status = "STATUS";

	/**
	 * The fifty user keys run from USER_DEFINED1 to USER_DEFINED50 with one spelling throughout;
	 * the key for field n is "USER_DEFINED" + n. The first five hold the same texts that the
	 * second static block gives the SYSTEM_TABLE_METADATA_USER_DEFINITION fields.
	 */
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED1 = "USER_DEFINED1";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED2 = "USER_DEFINED2";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED3 = "USER_DEFINED3";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED4 = "USER_DEFINED4";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED5 = "USER_DEFINED5";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED6 = "USER_DEFINED6";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED7 = "USER_DEFINED7";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED8 = "USER_DEFINED8";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED9 = "USER_DEFINED9";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED10 = "USER_DEFINED10";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED11 = "USER_DEFINED11";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED12 = "USER_DEFINED12";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED13 = "USER_DEFINED13";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED14 = "USER_DEFINED14";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED15 = "USER_DEFINED15";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED16 = "USER_DEFINED16";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED17 = "USER_DEFINED17";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED18 = "USER_DEFINED18";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED19 = "USER_DEFINED19";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED20 = "USER_DEFINED20";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED21 = "USER_DEFINED21";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED22 = "USER_DEFINED22";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED23 = "USER_DEFINED23";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED24 = "USER_DEFINED24";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED25 = "USER_DEFINED25";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED26 = "USER_DEFINED26";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED27 = "USER_DEFINED27";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED28 = "USER_DEFINED28";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED29 = "USER_DEFINED29";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED30 = "USER_DEFINED30";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED31 = "USER_DEFINED31";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED32 = "USER_DEFINED32";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED33 = "USER_DEFINED33";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED34 = "USER_DEFINED34";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED35 = "USER_DEFINED35";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED36 = "USER_DEFINED36";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED37 = "USER_DEFINED37";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED38 = "USER_DEFINED38";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED39 = "USER_DEFINED39";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED40 = "USER_DEFINED40";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED41 = "USER_DEFINED41";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED42 = "USER_DEFINED42";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED43 = "USER_DEFINED43";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED44 = "USER_DEFINED44";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED45 = "USER_DEFINED45";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED46 = "USER_DEFINED46";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED47 = "USER_DEFINED47";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED48 = "USER_DEFINED48";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED49 = "USER_DEFINED49";
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED50 = "USER_DEFINED50";
	public static final String CONST_MAPPING_SPEC_COLUMN_MAPPING_SPEC_ROW_COMMENTS = "MAPPING_SPEC_ROW_COMMENTS";
	public static final String CONST_MAPPING_SPEC_COLUMN_ROW_ORDER = "ROW_ORDER";
	public static final String CONST_MAPPING_SPEC_COLUMN_PSEUDO_CODE = "PSEUDO_CODE";

	

	/**
	 * These class, alias and business-key names have no counterpart among the entries declared
	 * earlier in this group. The matching grid ids are TgtTableClass, SrcColumnAlias and so on,
	 * and the matching grid keys are upper-cased without underscores, such as SRCTABLECLASS.
	 */
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_TABLE_CLASS="SRC_TABLE_CLASS";
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_TABLE_ALIAS="SRC_TABLE_ALIAS";
	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_TABLE_CLASS="TGT_TABLE_CLASS";
	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_TABLE_ALIAS="TGT_TABLE_ALIAS";
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COLUMN_CLASS="SRC_COLUMN_CLASS";
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COLUMN_ALIAS="SRC_COLUMN_ALIAS";
	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_COLUMN_CLASS="TGT_COLUMN_CLASS";
	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_COLUMN_ALIAS="TGT_COLUMN_ALIAS";
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_BUSINESS_KEY_FLAG="SRC_BUSINESS_KEY_FLAG";
	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_BUSINESS_KEY_FLAG="TGT_BUSINESS_KEY_FLAG";
	
	/**
	 * Three of the texts below equal TCM_OBJECT_ constants: LAST_MODIFIED_BY, CREATED_BY and
	 * CREATED_DATETIME. The modified-time texts differ by one underscore (LAST_MODIFIED_DATETIME
	 * here, LAST_MODIFIED_DATE_TIME there), so those two are not interchangeable.
	 */
	public static final String CONST_MAPPING_SPEC_COLUMN_MAPSEQID = "MAP_SEQ_ID";
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COL_LAST_MODIFIED_BY = "LAST_MODIFIED_BY";
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COL_LAST_MODIFIED_DATE_TIME = "LAST_MODIFIED_DATETIME";
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COL_CREATED_BY = "CREATED_BY";

	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COL_CREATED_DATE_TIME = "CREATED_DATETIME";

	// Security module Roles table column names
	public static final String CONST_SECURITY_ROLES_ROLE_ID = "ROLE_ID";

	
	/**
	 * The values are capitalised, Public and Private. An equals check is case-sensitive, so
	 * accepting "public" needs equalsIgnoreCase.
	 */
	public final static String PLUGIN_ACCESS_PUBLIC = "Public";
	public final static String PLUGIN_ACCESS_PRIVATE = "Private";

	
	
	/**
	 * These are display-style language names. They are not final, so any assignment changes them
	 * for every reader. The upper-case forms and the name_code forms of the same languages are set
	 * in the last static block.
	 */
	public static String CONST_ENGLISH_LANG = "English";
	public static String CONST_CHINESE_LANG = "Chinese";
	public static String CONST_FRENCH_LANG = "French";
	public static String CONST_GERMAN_LANG = "German";
	public static String CONST_HEBREW_LANG = "Hebrew";
	public static String CONST_PORTUGESE_LANG = "Portugese";
	public static String CONST_RUSSIAN_LANG = "Russian";
	public static String CONST_SPANISH_LANG = "Spanish";

	
	/**
	 * The version-label keys share a base. Appending _USER_BASED, _MAPPING_MANAGER or _NO to
	 * SETTINGS_VERSION_LABEL gives the other three values exactly, so a new variant fits the
	 * scheme by adding a suffix.
	 */
	public final static String SETTINGS_VERSION_LABEL = "SETTINGS_VERSION_LABEL";
	public final static String SETTINGS_VERSION_LABEL_USER_BASED = "SETTINGS_VERSION_LABEL_USER_BASED";
	
	public final static String SETTINGS_VERSION_LABEL_MAPPING_MANAGER = "SETTINGS_VERSION_LABEL_MAPPING_MANAGER";
	/**
	 * Each int default sits beside its key: 10 recent mappings, 10 preview entries and 50
	 * test-case query results. These are compile-time constants, so they are copied into the
	 * classes that read them. A changed default takes effect there only after those classes are
	 * recompiled too.
	 */
	public static final String SETTINGS_MM_USER_RECENT_MAPPINGS_SIZE = "SETTINGS_MM_USER_RECENT_MAPPINGS_SIZE";
	public static final String SETTINGS_MM_USER_MAPPING_PREVIEW_SIZE = "SETTINGS_MM_USER_MAPPING_PREVIEW_SIZE";
	public static final int SETTINGS_MM_USER_RECENT_MAPPINGS_DEFAULT_SIZE = 10;
	public static final int SETTINGS_MM_USER_MAPPING_PREVIEW_DEFAULT_SIZE = 10;
	public static final String SETTINGS_MM_USER_TESTCASE_QUERY_RESULT_SIZE = "SETTINGS_MM_USER_TESTCASE_QUERY_RESULT_SIZE";
	public static final int SETTINGS_MM_USER_TESTCASE_QUERY_RESULT_DEFAULT_SIZE = 50;
	
	public static final String SETTINGS_VERSION_LABEL_NO = "SETTINGS_VERSION_LABEL_NO";
	public static final String SETTINGS_EXCEL_EXPORT_VISIBLE_COLUMNS = "SETTINGS_EXCEL_EXPORT_VISIBLE_COLUMNS";
	
	
	public final static String CONST_MAPPING_MANAGER_LAYOUT_MAPGRID_RESIZE_FORMAT = "MAPPING_MANAGER_LAYOUT_MAPGRID_RESIZE_FORMAT";
	public final static String CONST_MAPPING_MANAGER_LAYOUT_MAPTABS_RESIZE_FORMAT = "MAPPING_MANAGER_LAYOUT_MAPTABS_RESIZE_FORMAT";
	public final static String CONST_MAPPING_MANAGER_LAYOUT_METADATA_RESIZE_FORMAT = "MAPPING_MANAGER_LAYOUT_METADATA_RESIZE_FORMAT";
	public final static String CONST_MAPPING_MANAGER_LAYOUT_METADATATREE_RESIZE_FORMAT = "MAPPING_MANAGER_LAYOUT_METADATATREE_RESIZE_FORMAT";
	public final static String CONST_MAPPING_MANAGER_LAYOUT_METADATAPROP_RESIZE_FORMAT = "MAPPING_MANAGER_LAYOUT_METADATAPROP_RESIZE_FORMAT";
	public final static String CONST_MAPPING_MANAGER_LAYOUT_MAPGRID_EXPORT_ETL_RESIZE_FORMAT = "MAPPING_MANAGER_LAYOUT_MAPGRID_EXPORT_ETL_RESIZE_FORMAT";
	/**
	 * Not final and null until the first static block assigns a new ArrayList and fills it. Other
	 * code can replace or modify it. ArrayList is not synchronized, so concurrent changes need
	 * outside locking.
	 */
	public static ArrayList<String> _alMappingGridPreHeader;
	/**
	 * The code-set mapping grid's column ids: a row number, the source fields from category to
	 * code value, the target fields from code value back towards category in nearly reverse order,
	 * then the flags, SeqId and audit fields. Createdby and Modifiedby have a lower-case 'by' and
	 * must be matched that way.
	 */
	public static final String CSM_MAPPING_GRID_HEADER = "sNo,sourceCategory,sourceCodeset,sourceCodesetVersion,sourceSystem,sourceCodeDescription,sourceCodeID,sourceCodeName,sourceCodeValue,targetCodeValue,targetCodeName,targetCodeID,targetCodeDescription,targetSystem,targetCodeset,targetCodesetVersion,targetCategory,PublishFlag,LogicalDelete,SeqId,Createdby,CreatedDate,Modifiedby,ModifiedDate";
	/**
	 * Each key here has a twin that ends in an underscore. The two are different strings, so a
	 * lookup by one never finds data stored under the other.
	 */
	public static final String CSM_HEADER_VISIBLE_COLOMNS = "CSM_HEADER_VISIBLE_COLOMNS" ;
	public static final String CSM_HEADER_VISIBLE_COLOMNS_ = "CSM_HEADER_VISIBLE_COLOMNS_";	
	public static final String CSM_HEADER_ORDER_PREFERENCE = "CSM_HEADER_ORDER_PREFERENCE" ;
	public static final String CSM_HEADER_ORDER_PREFERENCE_ = "CSM_HEADER_ORDER_PREFERENCE_";	
	public static final String CONST_CSM_MAPPING_GRID_WIDTH_FORMAT = "CSM_MAPPING_GRID_WIDTH_FORMAT" ;
	public static final String CONST_CSM_MAPPING_GRID_WIDTH_FORMAT_ = "CSM_MAPPING_GRID_WIDTH_FORMAT_";	
	public static final String CONST_CSM_PAGING_SIZES_CV_CM_CMD = "CSM_PAGING_SIZES_CV_CM_CMD" ;
	/**
	 * This int is not final, so it is not inlined into callers. It is read at run time, and any
	 * assignment changes it for every reader.
	 */
	public static int AMM_CFX_WORKFLOW_MAX_LOOPS=20; 
	/**
	 * Folder names here are bare path segments with no separators. A separator has to be added
	 * when they are joined. CAT and CATS name different folders, and the upper-case spelling
	 * matters on case-sensitive file systems.
	 */
	public static final String CONSTANT_CAT_FOLDER_NAME="CAT";
	public static final String CONSTANT_CATFXMIGRATION = "CATFXMIGRATION";
	public static final String WORKFLOW_FOLDER_NAME="WORKFLOWS";
	public static final String CONSTANT_CATS_FOLDER_NAME="CATS";
	public static final String CAT_SCRIPT="SCRIPTS";

// Constants class: folder and file names, default names, character set and datatype names,
// grid header lists, notification templates, and the JSON and grid key names used by
// metadata and mapping views.

	public static final String CATFX_CONST_FOLDER_NAME = "CATFX";
	/**
	 * Both CATFX_SCRIPTS_CONST_FOLDER_NAME and CAT_SCRIPT hold the text SCRIPTS, so a path built
	 * from either gives the same folder name.
	 */
	public static final String CATFX_SCRIPTS_CONST_FOLDER_NAME = "SCRIPTS";
	public static final String CAT_FILES = "Files";
	public static final String CAT_SCRIPTJS = "events.js";
	public static final String CONSTANT_CAT_BACKUP_FOLDER_NAME = "CATS_BACKUP";
	public static final String CONSTANT_CAT_HISTORY_FOLDER_NAME = "HISTORY";
	/**
	 * Like the .cat extension, these two include the leading dot. They are not final, so an
	 * assignment at run time changes the extension for every later reader.
	 */
	public static String CONSTANT_CAT_BACKUP_EXTENSION = ".bak";
	public static String CONSTANT_CAT_VERSION_EXTENSION = ".catv";

	/**
	 * These are non-final pool defaults. Taken together as their names describe, 3 partitions at 5
	 * to 50 connections each come to 15 to 150 connections in all. FIELD_NAME_MAP below has keys
	 * that lead to the matching partition and per-partition fields.
	 */
	public static int DEFAULT_SYSTEM_CONNECTION_PARTITIONS = 3;
	public static int DEFAULT_SYSTEM_MIN_CONNECTION_PER_PARTITIONS = 5;
	public static int DEFAULT_SYSTEM_MAX_CONNECTION_PER_PARTITIONS = 50;
	
	/**
	 * These default object names are not final. They are plain text, with no separator or prefix.
	 */
	public static String DEFAULT_SCHEMA_NAME = "DefaultSchema";
	public static String DEFAULT_SYSTEM_NAME = "DefaultSystem";
	public static String DEFAULT_ENVIRONMENT_NAME = "DefaultEnvironment";
	public static String DEFAULT_TABLE_NAME = "DefaultTable";
	public static String DEFAULT_COLUMN_NAME = "DefaultColumn";
	
	public static final String XSD_ROOT_TABLE_NAME = "XSD_Root";

	/**
	 * The value of each of these UI preference keys is its own constant name, letter for letter.
	 */
	public static final String CONST_USER_SPECIFIC_IMAGE_PATH = "CONST_USER_SPECIFIC_IMAGE_PATH";
	public static final String CONST_LOGIN_IMAGE_STYLE = "CONST_LOGIN_IMAGE_STYLE";
	public static final String DESKTOP_BG_IMAGE_PATH = "DESKTOP_BG_IMAGE_PATH";
	public static final String DESKTOP_BG_IMAGE_STYLE = "DESKTOP_BG_IMAGE_STYLE";
	public static final String DESKTOP_ICONS_STATE = "DESKTOP_ICONS_STATE";
	/**
	 * The parameter names are paired with the character-set values AL32UTF8 and AL16UTF16 and the
	 * datatype names below. All are compared as exact upper-case text.
	 */
	public static final String NLS_CHARACTERSET = "NLS_CHARACTERSET";
	public static final String NLS_NCHAR_CHARACTERSET = "NLS_NCHAR_CHARACTERSET";

	public static final String CHARACTERSET_AL32UTF8 = "AL32UTF8";
	public static final String CHARACTERSET_AL16UTF16 = "AL16UTF16";

	/**
	 * The datatype names are upper-case and are compared as text. VARCHAR and VARCHAR2 are
	 * separate entries, so a check for one does not match the other.
	 */
	public static final String DATATYPE_NCHAR = "NCHAR";
	public static final String DATATYPE_NVARCHAR2 = "NVARCHAR2";

	public static final String DATATYPE_CHAR = "CHAR";
	public static final String DATATYPE_VARCHAR2 = "VARCHAR2";
	public static final String DATATYPE_VARCHAR = "VARCHAR";
	/**
	 * The ids begin with '#', then give the source path from system down to column, then the
	 * target path from column back up to system. The two column ids sit side by side in the middle
	 * of the list.
	 */
	public static final String AUTOMAPPING_PREVIEWGRID_HEADER = "#,"
			+ "sourceSystem,sourceEnvironment,sourceTable,"
			+ "sourceColumn,"
			+ "targetColumn,targetTable,targetEnvironment,targetSystem";
	public static final String AUTOMAP_PREVIEWGRID_HEADER_VISIBILITY_PREFERENCE = "AUTOMAP_PREVIEWGRID_HEADER_VISIBILITY_PREFERENCE";
	/**
	 * These keys and the two CSM twins above end in an underscore, so they serve as prefixes. Text
	 * appended to them forms the full key, which never equals the bare prefix.
	 */
	public static final String ENDTOEND_MAPPING_SUMMARY_HEADER_ORDER = "ENDTOEND_MAPPING_SUMMARY_HEADER_ORDER_";
	public static final String ENDTOEND_MAPPING_LINEAGE_HEADER_ORDER = "ENDTOEND_MAPPING_LINEAGE_HEADER_ORDER_";
	/**
	 * Each entry is id:width, for example Sno:50 and lineageBtn:30. The first two user fields of
	 * each side sit next to its columns. Fields 3 to 50 of the source come after the target block,
	 * followed by fields 3 to 50 of the target. A new column needs both an id and a width.
	 */
	public static final String ENDTOEND_MAPPING_SUMMARY_HEADER_DEFAULT_ORDER = "Sno:50,lineageBtn:30,"
			+ "SourceProject:90,SourceSubject:90,SourceSystem:85,SourceEnvironment:100,SourceTable:130,"
			+ "SourceColumn:130,SourceXPath:100,SourceUserDefined1:100,SourceUserDefined2:100,SourceValidValues:90,"
			+ "TargetColumn:130,TargetXPath:100,TargetUserDefined1:100,TargetUserDefined2:100,TargetValidValues:90,TargetTable:130,TargetEnvironment:100,TargetSystem:90,TargetSubject:90,TargetProject:90,"
			+ "SourceUserDefined3:90,SourceUserDefined4:90,SourceUserDefined5:90,SourceUserDefined6:90,SourceUserDefined7:90,"
			+ "SourceUserDefined8:90,SourceUserDefined9:90,SourceUserDefined10:90,SourceUserDefined11:90,SourceUserDefined12:90,"
			+ "SourceUserDefined13:90,SourceUserDefined14:90,SourceUserDefined15:90,SourceUserDefined16:90,SourceUserDefined17:90,"
			+ "SourceUserDefined18:90,SourceUserDefined19:90,SourceUserDefined20:90,SourceUserDefined21:90,SourceUserDefined22:90,"
			+ "SourceUserDefined23:90,SourceUserDefined24:90,SourceUserDefined25:90,SourceUserDefined26:90,SourceUserDefined27:90,"
			+ "SourceUserDefined28:90,SourceUserDefined29:90,SourceUserDefined30:90,SourceUserDefined31:90,SourceUserDefined32:90,"
			+ "SourceUserDefined33:90,SourceUserDefined34:90,SourceUserDefined35:90,SourceUserDefined36:90,SourceUserDefined37:90,"
			+ "SourceUserDefined38:90,SourceUserDefined39:90,SourceUserDefined40:90,SourceUserDefined41:90,SourceUserDefined42:90,"
			+ "SourceUserDefined43:90,SourceUserDefined44:90,SourceUserDefined45:90,SourceUserDefined46:90,SourceUserDefined47:90,"
			+ "SourceUserDefined48:90,SourceUserDefined49:90,SourceUserDefined50:90,"
			+ "TargetUserDefined3:90,TargetUserDefined4:90,TargetUserDefined5:90,TargetUserDefined6:90,TargetUserDefined7:90,"
			+ "TargetUserDefined8:90,TargetUserDefined9:90,TargetUserDefined10:90,TargetUserDefined11:90,TargetUserDefined12:90,"
			+ "TargetUserDefined13:90,TargetUserDefined14:90,TargetUserDefined15:90,TargetUserDefined16:90,TargetUserDefined17:90,"
			+ "TargetUserDefined18:90,TargetUserDefined19:90,TargetUserDefined20:90,TargetUserDefined21:90,TargetUserDefined22:90,"
			+ "TargetUserDefined23:90,TargetUserDefined24:90,TargetUserDefined25:90,TargetUserDefined26:90,TargetUserDefined27:90,"
			+ "TargetUserDefined28:90,TargetUserDefined29:90,TargetUserDefined30:90,TargetUserDefined31:90,TargetUserDefined32:90,"
			+ "TargetUserDefined33:90,TargetUserDefined34:90,TargetUserDefined35:90,TargetUserDefined36:90,TargetUserDefined37:90,"
			+ "TargetUserDefined38:90,TargetUserDefined39:90,TargetUserDefined40:90,TargetUserDefined41:90,TargetUserDefined42:90,"
			+ "TargetUserDefined43:90,TargetUserDefined44:90,TargetUserDefined45:90,TargetUserDefined46:90,TargetUserDefined47:90,"
			+ "TargetUserDefined48:90,TargetUserDefined49:90,TargetUserDefined50:90";

	/**
	 * This uses the same id:width form, starting with Sno:30, ProjectName:80 and MapId:50. Here
	 * UserDefined1 to UserDefined50 form a single run with no source or target prefix.
	 */
	public static final String ENDTOEND_MAPPING_LINEAGE_HEADER_DEFAULT_ORDER = "Sno:30,ProjectName:80,MapId:50,"
			+ "MapName:80,SourceSystem:75,SourceEnvironment:80,SourceTable:130,SourceColumn:130,SourceXPath:100,"
			+ "SourceValidValues:90,BusinessRule:130,ExtendedBusinessRule:130,TargetValidValues:90,TargetXPath:100,"
			+ "TargetColumn:130,TargetTable:130,TargetEnvironment:80,TargetSystem:75,UserDefined1:90,"
			+ "UserDefined2:90,UserDefined3:90,UserDefined4:90,UserDefined5:90,UserDefined6:90,"
			+ "UserDefined7:90,UserDefined8:90,UserDefined9:90,UserDefined10:90,UserDefined11:90,"
			+ "UserDefined12:90,UserDefined13:90,UserDefined14:90,UserDefined15:90,UserDefined16:90,"
			+ "UserDefined17:90,UserDefined18:90,UserDefined19:90,UserDefined20:90,UserDefined21:90,"
			+ "UserDefined22:90,UserDefined23:90,UserDefined24:90,UserDefined25:90,UserDefined26:90,"
			+ "UserDefined27:90,UserDefined28:90,UserDefined29:90,UserDefined30:90,UserDefined31:90,"
			+ "UserDefined32:90,UserDefined33:90,UserDefined34:90,UserDefined35:90,UserDefined36:90,"
			+ "UserDefined37:90,UserDefined38:90,UserDefined39:90,UserDefined40:90,UserDefined41:90,"
			+ "UserDefined42:90,UserDefined43:90,UserDefined44:90,UserDefined45:90,UserDefined46:90,"
			+ "UserDefined47:90,UserDefined48:90,UserDefined49:90,UserDefined50:90";
	public static final String ENDTOEND_LINEAGE_SETTING="ENDTOEND_LINEAGE_SETTING";

	/**
	 * Only the first key lacks the COLUMN_ prefix. All the values start with ADS_MM_LICENSE, so
	 * searching stored data for that text finds all five.
	 */
	public static final String ADS_MM_LICENSE_EXPIRY_SHOW_POPUP_DAYS = "ADS_MM_LICENSE_EXPIRY_SHOW_POPUP_DAYS";
	public static final String COLUMN_ADS_MM_LICENSE_RENEWAL_REMINDER_SEND="ADS_MM_LICENSE_RENEWAL_REMINDER_SEND";
	public static final String COLUMN_ADS_MM_LICENSE_RENEWAL_REMINDER_SNOOZE="ADS_MM_LICENSE_RENEWAL_REMINDER_SNOOZE";
	public static final String COLUMN_ADS_MM_LICENSE_RENEWAL_REMINDER_EMAIL_TO="ADS_MM_LICENSE_RENEWAL_REMINDER_EMAIL_TO";
	public static final String COLUMN_ADS_MM_LICENSE_RENEWAL_REMINDER_EMAIL_IDS="ADS_MM_LICENSE_RENEWAL_REMINDER_EMAIL_IDS";
	public static final String ADS_MM_LICENSE_RENEWAL_REMINDER_TEMPLATE="Hello"
			+ ",</br>"
			+ " You are receiving this email as you are listed as an Administrator for the Sample Corp Mapping Manager application. </br></br> "
			+ "<b>This is to remind you that your current license is about to expire on <font color='red'>@expiryDate@</font> i.e. in <font color='red'>@expiryDays@ days</font>.</b></br> "
			+ "Please reach out to the following contacts to get your license renewed prior to the expiration and continue the usage of the application "
			+ "<ol>  "
			+ " <li>Your Sample Corp contact </li>  "
			+ " <li>sales@sample-corp.example</li>  "
			+ " <li>support@sample-corp.example</li> "
			+ "</ol> "
			+ " </br></br> "
			+ "<I><font color =red>Note</font>: This is an auto generated email notification and this mailbox is not monitored. Please do not reply to this email.</I>";
	public static final String ADS_MM_LICENSE_RENEWAL_REMINDER_MESSAGE = "License Expiration Reminder";
	public static final String ADS_MM_LICENSE_EXPIRY_NOTIFICATION = "LICENSE_EXPIRY_NOTIFICATION";
	public static final String ADS_SM_EXPANDED_LOGICAL_NAME_TEMPLATE="Hello"
			+ ",</br>"
			+ " Job Name       : @jobName@ </br>"
			+ " Job Status       : @statusMessage@ </br>"
			+ "Scheduled On : @scheduledDateTime@ </br>"
			+ "Completed On : @completedOn@ </br></br> "
			+ "<I><font color =red>Note</font>: This is an auto generated email notification and this mailbox is not monitored. Please do not reply to this email.</I>";
	public static final String ADS_SM_EXPANDED_LOGICAL_NAME_STATUS_MESSAGE = "Expanded logical Name Update status";
	public static final String ADS_SM_EXPANDED_LOGICAL_NAME_NOTIFICATION = "EXPANDED_LOGICAL_NAME_NOTIFICATION";
	public static final String ADS_SM_APP_PREFRENCES_SEND_EMAIL_ON_ELN_UPDATE = "SEND_EMAIL_ON_ELN_UPDATE";

	/**
	 * The value of each error key here is its own constant name.
	 */
	public static final String QUERY_EXECUTION_FAIL = "QUERY_EXECUTION_FAIL";
	public static final String INVALID_CONNECTION_DETAILS = "INVALID_CONNECTION_DETAILS";
	public static final String INVALID_SYSTEM_NAME = "INVALID_SYSTEM_NAME";
	public static final String INVALID_ENVIRONMENT_NAME = "INVALID_ENVIRONMENT_NAME";

	/**
	 * Arrays.asList returns a fixed-size list backed by its array: set works, but add and remove
	 * throw UnsupportedOperationException. The List is raw, so elements come back as Object and
	 * need a cast to String. The entry WORKFLOW STATUS contains a space, not an underscore, and
	 * must be matched with the space.
	 */
	public static final List METADATA_EXCEL_TABLE_HEADER_EX_U = Arrays.asList(
			new String[] { "TABLE_NAME", "DEFINITION", "COMMENTS", "LOGICAL_NAME", "EXPANDED_LOGICAL_NAME","ASSOCIATED_BUSINESS_TERM",
					 "USED_IN_GAP_ANALYSIS", "FILE_TYPE", "CLASS","ALIAS","TABLE_TYPE","WORKFLOW STATUS"});
	
	/**
	 * Like the table list above, this is fixed-size and raw. It also ends with WORKFLOW STATUS
	 * written with a space, followed by STORAGE_TYPE. Position in the list is the column position,
	 * so inserting a name shifts every name after it.
	 */
	public static final List METADATA_EXCEL_COLUMN_HEADER_EX_U = Arrays.asList(
			new String[] { "TABLE_NAME", "COLUMN_NAME","DEFINITION", "LOGICAL_NAME","EXPANDED_LOGICAL_NAME","ASSOCIATED_BUSINESS_TERM", "DATATYPE", "DATA_DOMAIN", "LENGTH",
					"PRECISION", "DB_DEFAULT_VALUE", "ETL_DEFAULT_VALUE","IDENTITY_FLAG", "NULLABLE_FLAG", "MIN_VALUE","MAX_VALUE", "PERCENT_NULL_VALUE", "SCALE",
					 "PRIMARY_KEY_FLAG", "NATURAL_KEY_FLAG", "FOREIGN_KEY_FLAG","FK_TABLE_NAME", "FK_COLUMN_NAME", 
					"SDI_FLAG", "SDI_DESCRIPTION", "COMMENTS",  "USED_IN_GAP_ANALYSIS","FILE_STARTING_POSITION",
					  "CLASS","ALIAS","BUSINESS_KEY_FLAG","WORKFLOW STATUS","STORAGE_TYPE"});
	
	/**
	 * This valid-values list adds START_DATE and END_DATE after CODE_DESCRIPTION. The list built
	 * in the last static block stops at CODE_DESCRIPTION.
	 */
	public static final List METADATA_EXCEL_VALID_VALUES_HEADER = Arrays
			.asList(new String[] { "TABLE_NAME", "COLUMN_NAME", "CODE_NAME", "CODE_VALUE", "CODE_DESCRIPTION",
					"START_DATE","END_DATE" });

	/**
	 * These JSON keys are not final, so an assignment changes them for every reader. Their texts
	 * are plain upper-case names, and several equal texts used elsewhere, such as TABLE_CLASS and
	 * BUSINESS_KEY_FLAG.
	 */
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
	/**
	 * This field and JSON_METADATA_COLUMN_ALIAS two lines below both hold COLUMN_ALIAS, so either
	 * one reads the same key.
	 */
	public static String SYSTEM_TABLE_COLUMN_METADATA_COLUMN_ALIAS = "COLUMN_ALIAS";
	public static String JSON_METADATA_TABLE_ALIAS = "TABLE_ALIAS";
	public static String JSON_METADATA_COLUMN_ALIAS = "COLUMN_ALIAS";
	public static String JSON_METADATA_SCE_ID = "SCE_ID";
	public static String JSON_METADATA_BUSINESS_KEY_FLAG = "BUSINESS_KEY_FLAG";

	// RQM spec view Json Super Class Key values
	public static String RQM_SPEC_VIEW_DETAILS = "details";
	/**
	 * The RQM view keys are camelCase texts. The super-class group and the sub-class group below
	 * are separate names, apart from the shared meaning of their words.
	 */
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
	 * RQM_SPEC_VIEW_KEY_ID and RQM_SPEC_VIEW_KEY both hold "key", and the two VALUE constants both
	 * hold "value". Within each pair the fields read the same JSON member.
	 */
	public static String RQM_SPEC_VIEW_KEY_ID = "key";
	public static String RQM_SPEC_VIEW_VALUE_ID = "value";
	public static String RQM_SPEC_VIEW_KEY = "key";
	public static String RQM_SPEC_VIEW_VALUE = "value";
	public static String RQM_SPEC_VIEW_OPTIONS = "options";
	public static String RQM_SPECFICATION_ARTIFACT_NOTES ="SPECFICATION_ARTIFACT_NOTES";
	
	/**
	 * These fields are not final and stay null until the second static block assigns them. Any
	 * code that reads them during this class's own initialization, before that block runs, sees
	 * null.
	 */
	public static String MAPPING_GRID_COLUMN_MAPID;
	public static String MAPPING_GRID_COLUMN_PROJECTID;
	public static String MAPPING_GRID_COLUMN_SLNO;
	public static String MAPPING_GRID_COLUMN_TGTSYSTEMID;
	public static String MAPPING_GRID_COLUMN_TGTSYSNAME;
	public static String MAPPING_GRID_COLUMN_TGTENVNAME;
	public static String MAPPING_GRID_COLUMN_TGTTABNAME;
	public static String MAPPING_GRID_COLUMN_TGTCOLNAME;
	public static String MAPPING_GRID_COLUMN_TGTCOLDATATYPE;
	public static String MAPPING_GRID_COLUMN_TGTCOLLEN;
	public static String MAPPING_GRID_COLUMN_TGTCOLPRECISION;
	public static String MAPPING_GRID_COLUMN_TGTCOLSCALE;
	public static String MAPPING_GRID_COLUMN_TGTCOLNULLABLEFLAG;
	public static String MAPPING_GRID_COLUMN_TGTCOLETLDEFAULTVALUE;
	public static String MAPPING_GRID_COLUMN_TGTCOLDEF;
	public static String MAPPING_GRID_COLUMN_TGTCOLCOMMENTS;
	public static String MAPPING_GRID_COLUMN_TGTNATURALKEYFLAG;
	public static String MAPPING_GRID_COLUMN_TGTPRIMARYKEYFLAG;
	public static String MAPPING_GRID_COLUMN_TGTLOGICALCOLNAME;

/*
 * Application-wide constants: system settings, error codes, permission messages,
 * business glossary and mapping settings, test case management, statistics, and
 * spreadsheet headers and labels.
 */

	public static final String SYSTEM_SETTINGS_KEY_EMAIL_HOST_NAME = "EMAIL_HOST_NAME";
	/**
	 * The value of each system settings key is the upper-case name that follows the
	 * SYSTEM_SETTINGS_KEY_ prefix.
	 */
	public static final String SYSTEM_SETTINGS_KEY_EMAIL_SMTP_PORT = "EMAIL_SMTP_PORT";

	//Application Context Parameters

	public static final String CONTEXT_PARAM_SHOWDBCONFIG = "showdbconfig";

	/**
	 * An int compile-time constant, copied into the classes that read it, so they need recompiling
	 * if it changes.
	 */
	public static final int    PASSWORD_LENGTH = 9;

	/* Error Codes */
	public static final int ERROR_CODE_USER_CREATE_SENDEMAIL_FAILED=101;
	/**
	 * These error codes are compared by value, so a new code must take a number not already used.
	 * The three here are 101, 102 and 103.
	 */
	public static final int ERROR_CODE_VALUE_ALREADY_EXISTS=102;
	public static final int ERROR_CODE_USER_RESETPASSWORD_SENDEMAIL_FAILED=103;

	/* MESSAGE */
	public final static int ERRORNO_PERMISSION_NOT_GRANTED = -91;

	/**
	 * The two negative numbers pair by name with the MESSAGE_ texts below: -91 with the
	 * not-granted message and -92 with the not-logged-in message.
	 */
	public final static int ERRORNO_PERMISSION_NOT_LOGGED = -92;

	public final static String MESSAGE_PERMISSION_NOT_GRANTED = "You dont have permissions";

	public final static String MESSAGE_PERMISSION_NOT_LOGGED = "Please login into the application";

	/**
	 * The stored texts read SETTINGS_SEND_EMAIL_ON_..., not SETTINGS_MAPPING_SEND_EMAIL_ON_...,
	 * and new-map creation ends in NEW_MAP_CREATION. Lookups go by these texts.
	 */
	public static final String SETTINGS_MAPPING_SEND_EMAIL_ON_COPYMAP="SETTINGS_SEND_EMAIL_ON_COPY_MAP";
	public static final String SETTINGS_MAPPING_SEND_EMAIL_ON_MERGEMAP="SETTINGS_SEND_EMAIL_ON_MERGE_MAP";
	public static final String SETTINGS_MAPPING_SEND_EMAIL_ON_NEWMAP="SETTINGS_SEND_EMAIL_ON_NEW_MAP_CREATION";
	public static final String SETTINGS_MAPPING_SEND_EMAIL_ON_NEWVERSION="SETTINGS_SEND_EMAIL_ON_NEW_VERSION_CREATION";
	public static final String SETTINGS_MAPPING_SEND_EMAIL_ON_UPLOADXMLMAP="SETTINGS_SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION";

	/**
	 * Likewise, the ask-comments keys are stored as SETTINGS_ADD_COMMENTS_ON_..., so the word ASK
	 * does not appear in any value.
	 */
	public static final String SETTINGS_MAPPING_ASK_COMMENTS_ON_COPYMAP="SETTINGS_ADD_COMMENTS_ON_COPY_MAP";
	public static final String SETTINGS_MAPPING_ASK_COMMENTS_ON_MERGEMAP="SETTINGS_ADD_COMMENTS_ON_MERGE_MAP";
	public static final String SETTINGS_MAPPING_ASK_COMMENTS_ON_NEWVERSION="SETTINGS_ADD_COMMENTS_ON_NEW_VERSION_CREATION";
	public static final String SETTINGS_MAPPING_ASK_COMMENTS_ON_UPLOADXML="SETTINGS_ADD_COMMENTS_ON_UPLOAD_XML_MAP_CREATION";
	public static final String SETTINGS_MAPPING_ASK_COMMENTS_ON_NEWMAP = "SETTINGS_ADD_COMMENTS_ON_NEW_MAP_CREATION";

	//BUSINESS_GLOSSARY
	public static final String BGM_TERM_LAYOUT_VIEW = "BGM_TERM_LAYOUT_VIEW_";
	/**
	 * Both layout keys end in an underscore and act as prefixes for a fuller key. The second has
	 * two spaces before the equals sign, but its value is unaffected.
	 */
	public static final String BGM_CAT_LAYOUT_VIEW  = "BGM_CAT_LAYOUT_VIEW_";

	/**
	 * These texts are mixed-case words, with Business_Glossary joined by an underscore. They are
	 * compared exactly.
	 */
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

	/**
	 * TABLE DOCUMENTS and COLUMN DOCUMENTS contain a space, which is kept in any path or key built
	 * from them.
	 */
	public static final String MM_TESTCASES_DOCS_PATH="TESTCASE_DOCS";
	public static final String MM_TABLE_DOCUMENTS="TABLE DOCUMENTS";
	public static final String MM_COLUMN_DOCUMENTS="COLUMN DOCUMENTS";

	//Constants relating to Requirements Management
	public static final String RQM_MODULE_ID="RQM";

	//Specification Section Version level setting
	public static final String RQM_SPECIFICATION_SETTINGS_VERSION_LABEL="RQM_SPECIFICATION_VERSION_LABEL_PREFERENCE";
	/**
	 * The RQM keys share the base RQM_SPECIFICATION_VERSION_LABEL_PREFERENCE. Appending
	 * _REQUIREMENTS_MANAGER, _USER_BASED or _NO gives each of the three values exactly. The base
	 * value has _PREFERENCE although its constant name does not.
	 */
	public static final String RQM_SPECIFICATION_SETTINGS_VERSION_LABEL_REQUIREMENTS_MANAGER="RQM_SPECIFICATION_VERSION_LABEL_PREFERENCE_REQUIREMENTS_MANAGER";
	public static final String RQM_SPECIFICATION_SETTINGS_VERSION_LABEL_USER_BASED="RQM_SPECIFICATION_VERSION_LABEL_PREFERENCE_USER_BASED";
	public static final String RQM_SPECIFICATION_SETTINGS_VERSION_LABEL_NO="RQM_SPECIFICATION_VERSION_LABEL_PREFERENCE_NO";

	/**
	 * The first key here stands apart as SM_ENVIRONMENT_VERSION_LABEL_PREFERENCE. The other three
	 * share the base SM_ENVIRONMENT_SETTINGS_VERSION_LABEL, with _USER_BASED and _NO appended to
	 * it.
	 */
	public final static String SM_ENVIRONMENT_SETTINGS_VERSION_LABEL_PREFERENCE="SM_ENVIRONMENT_VERSION_LABEL_PREFERENCE";
	public final static String SM_ENVIRONMENT_SETTINGS_VERSION_LABEL="SM_ENVIRONMENT_SETTINGS_VERSION_LABEL";
	public final static String SM_ENVIRONMENT_SETTINGS_VERSION_LABEL_USER_BASED="SM_ENVIRONMENT_SETTINGS_VERSION_LABEL_USER_BASED";
	public final static String SM_ENVIRONMENT_SETTINGS_VERSION_LABEL_NO="SM_ENVIRONMENT_SETTINGS_VERSION_LABEL_NO";

	//Constants Relating to Test Case Management
	public static final String TCM_STRING_SEPERATOR = ",";
	
	/**
	 * The sheet names contain spaces and are matched exactly against workbook sheet names.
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
	 * The step labels Actual Result and Expected Result are the same texts as the test-case
	 * labels. They are told apart only by which sheet they sit on.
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
	 * These master-reference texts equal the literal words that TCM_MASTERREFERENCE_SHEETHEADERS
	 * joins. That header uses its own literals rather than these constants, so the two must be
	 * kept in step by hand.
	 */
	public static final String TCM_TESTCASES_EXCEL_MREF_PRIORITY ="Priority";
	public static final String TCM_TESTCASES_EXCEL_MREF_STATUS ="Status";
	public static final String TCM_TESTCASES_EXCEL_MREF_VALIDTYPE ="Validation Type";
	public static final String TCM_TESTCASES_EXCEL_MREF_TESTTYPE ="Type of Testing";
	
	/**
	 * The concatenation is a compile-time constant. It evaluates to "Test Case Name,Test Case
	 * Label,Type of Testing,Description,Test SQL Script,Expected Result,Actual Result,Testing
	 * Comments,". Name comes before Label even though Label is declared first, and there is a
	 * trailing comma after the last label.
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
	 * This evaluates to "Test Case Name,Validation Step Name,Validation Type,Description,Expected
	 * Result,Actual Result,Test Step Comments,". It ends with a comma, like the test-case header
	 * above.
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
	 * This evaluates to "Type of Testing,Validation Type,Priority,Status". Unlike the sheet
	 * headers above, it has no trailing comma.
	 */
	public static final String TCM_MASTERREFERENCE_SHEETHEADERS = "Type of Testing"+TCM_STRING_SEPERATOR+
																	"Validation Type"+TCM_STRING_SEPERATOR +
																	"Priority"+TCM_STRING_SEPERATOR +
																	"Status";
	
	/**
	 * Both mandatory test-case headers are just "Test Case Name" and contain no separator.
	 */
	public static final String TCM_TESTCASES_MANDATORY_SHEETHEADERS = TCM_TESTCASES_EXCEL_TESTCASE_NAME;
	
	public static final String TCM_MAP_TESTCASES_MANDATORY_SHEETHEADERS = TCM_TESTCASES_EXCEL_TESTCASE_NAME;
	
	/**
	 * This evaluates to "Test Case Name,Validation Step Name", with no trailing comma. The mapping
	 * version below evaluates to the same text.
	 */
	public static final String TCM_TESTSTEPS_MANDATORY_SHEETHEADERS = TCM_TESTCASES_EXCEL_TESTCASE_NAME+TCM_STRING_SEPERATOR+
																	  TCM_TESTCASES_EXCEL_TESTSTEP_NAME;
	
	public static final String TCM_MAP_TESTSTEPS_MANDATORY_SHEETHEADERS = TCM_TESTCASES_EXCEL_TESTCASE_NAME+TCM_STRING_SEPERATOR+
																	  TCM_TESTCASES_EXCEL_TESTSTEP_NAME;
	
	/**
	 * This evaluates to "Created By,Created Date,Modified By,Modified Date", with no trailing
	 * comma.
	 */
	public static final String TCM_TESTCASES_LOG_SHEETHEADERS = TCM_TESTCASES_EXCEL_CREATED_BY+ TCM_STRING_SEPERATOR+
																TCM_TESTCASES_EXCEL_CREATED_ON+TCM_STRING_SEPERATOR+
																TCM_TESTCASES_EXCEL_MODIFIED_BY+TCM_STRING_SEPERATOR+
																TCM_TESTCASES_EXCEL_MODIFIED_ON;
	
	public static final String TCM_OBJECT_TYPE_MM_PROJECT ="MMPROJECT";		
	public static final String TCM_OBJECT_TYPE_SM_ENVIRONMENT ="SMENVIRONMENT";		

	//Object Properties relating to Mapping Modules.
	public static final String TCM_OBJECT_ID ="OBJECT_ID";		
	/**
	 * TCM_OBJECT_OWNER holds OBJECT_MANAGER, so the stored key differs from the constant name.
	 */
	public static final String TCM_OBJECT_NAME ="OBJECT_NAME";		
	public static final String TCM_OBJECT_DESCRIPTION ="OBJECT_DESCRIPTION";		
	public static final String TCM_OBJECT_OWNER ="OBJECT_MANAGER";		
	public static final String TCM_OBJECT_TESTCASES_COUNT ="OBJECT_TESTCASES_COUNT";
	public static final String TCM_OBJECT_TESTSTEPS_COUNT ="OBJECT_TESTSTEPS_COUNT";
	
	//Object Properties relating to System Modules.
	
	public static final String TCM_OBJECT_TYPE ="OBJECT_TYPE";		
	/**
	 * These keys have the same texts as the mapping-spec audit keys, except
	 * LAST_MODIFIED_DATE_TIME, which has an underscore that the mapping-spec text lacks.
	 */
	public static final String TCM_OBJECT_CREATED_DATETIME ="CREATED_DATETIME";		
	public static final String TCM_OBJECT_LAST_MODIFIED_BY ="LAST_MODIFIED_BY";		
	public static final String TCM_OBJECT_LAST_MODIFIED_DATE_TIME ="LAST_MODIFIED_DATE_TIME";		
	public static final String TCM_OBJECT_CREATED_BY ="CREATED_BY";
	
	//Object Properties relating to Statistics module
	//Placeholders substituted into statistics queries.
	public static final String TCM_STATISTICS_OBJECT_OBJ_IDS = "%OBJ_IDS%";
	/**
	 * Each token keeps its percent signs. Calling replace on text containing %OBJ_IDS% with
	 * TCM_STATISTICS_OBJECT_OBJ_IDS and "1,2" leaves 1,2 in the token's place.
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
	 * The value of TCM_STATISTICS_OBJECT_AMM_OBJECTS is TCM_OBJECTS, not a text starting with AMM.
	 */
	public static final String TCM_STATISTICS_OBJECT_AMM_OBJECTS = "TCM_OBJECTS";		
	public static final String TCM_STATISTICS_OBJECT_TCM_TESTCASES = "TCM_TESTCASES";
	public static final String TCM_STATISTICS_OBJECT_TCM_TESTSTEPS = "TCM_TESTSTEPS";
	public static final String TCM_STATISTICS_OBJECT_STATUS_NULL_ROW = "TCM_STATUS_NULL";

	/**
	 * These display texts pair with the object names above by shared constant-name prefix. The
	 * entries for MM_PROJECT and TCM_OBJECTS both read Projects, so the text alone cannot tell
	 * them apart. The null-row entry repeats its key text.
	 */
	public static final String TCM_STATISTICS_OBJECT_MM_MAPPINGS_STATIC_STR = "Mappings";		
	public static final String TCM_STATISTICS_OBJECT_MM_PROJECTS_STATIC_STR = "Projects";		
	public static final String TCM_STATISTICS_OBJECT_SM_TABLES_STATIC_STR = "Tables";
	public static final String TCM_STATISTICS_OBJECT_SM_ENVIRONMENTS_STATIC_STR = "Environments";
	public static final String TCM_STATISTICS_OBJECT_AMM_OBJECTS_STATIC_STR = "Projects";		
	public static final String TCM_STATISTICS_OBJECT_TCM_TESTCASES_STATIC_STR = "Test Cases";
	public static final String TCM_STATISTICS_OBJECT_TCM_TESTSTEPS_STATIC_STR = "Test Steps";
	public static final String TCM_STATISTICS_OBJECT_STATUS_NULL_ROW_STATIC_STR = "TCM_STATUS_NULL";

	//XSDLoadEnvironmentConstants
	public static final String XSD_LOAD_ENV_JSON_KEY_COLUMN_NAME = "COLUMN_NAME";
	public static final String XSD_LOAD_ENV_JSON_KEY_TABLE_NAME = "TABLE_NAME";
	/**
	 * The column type key is the bare word TYPE, and the table type key is TABLE_TYPE.
	 */
	public static final String XSD_LOAD_ENV_JSON_KEY_COLUMN_TYPE = "TYPE";
	public static final String XSD_LOAD_ENV_JSON_KEY_TABLE_TYPE = "TABLE_TYPE";
	public static final String XSD_LOAD_ENV_JSON_KEY_COLUMN_STCM_ID = "STCM_ID";
	public static final String XSD_LOAD_ENV_JSON_KEY_TABLE_STM_ID = "STM_ID";
	public static final String XSD_LOAD_ENV_JSON_KEY_TABLE_STM_CHILD_ID = "STMCHILD_ID";

	/**
	 * The value of each grid preference key is its constant name. The SOURCES and TARGETS markers
	 * are separate, shorter texts.
	 */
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
	 * The sheet names contain spaces and must match the workbook exactly.
	 */
	public static final String MAPPING_SUMMARY_XL_SPEC_SHEET_NAME="Specification Details";
	public static final String MAPPING_SUMMARY_XL_USERDEFINED_SHEET_NAME="User Defined Details";
	public static final String MAPPING_SUMMARY_XL_SPECGRID_SHEET_NAME="Mapping Specification";
	public static final String MAPPING_SUMMARY_XL_DOCSGRID_SHEET_NAME="Map Spec Docs";
	public static final String MAPPING_SUMMARY_XL_KEYVALUEGRID_SHEET_NAME="Extended Properties";	
	/**
	 * The header labels prefix T for target and S for source in front of the plain words. The
	 * unprefixed texts here are the same words used in the sub-header.
	 */
	public static final String MAPPING_SUMMARY_XL_HDR_SYSTEM="System";
	public static final String MAPPING_SUMMARY_XL_HDR_ENVIRONMENT="Environment";
	public static final String MAPPING_SUMMARY_XL_HDR_TABLE="Table";
	public static final String MAPPING_SUMMARY_XL_HDR_COLUMN="Column";
	public static final String MAPPING_SUMMARY_XL_HDR_DATATYPE="Data Type(L/P/S)";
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

	
	/**
	 * The three group titles below are joined into the main header with a comma separator.
	 */
	public static final String MAPPING_SUMMARY_XL_HDR_TARGETDETAILS = "Target Details";
	public static final String MAPPING_SUMMARY_XL_HDR_SOURCEDETAILS = "Source Details";
	public static final String MAPPING_SUMMARY_XL_HDR_TRANSFORMATIONS = "Transformations";
	public static final String MAPPING_SUMMARY_XL_HDR_SNO = "#";
	public static final String MAPPING_SUMMARY_XL_HDR_KEY = "Key";
	public static final String MAPPING_SUMMARY_XL_HDR_VALUE = "Value";
	public static final String MAPPING_SUMMARY_STRING_SEPERATOR = ",";
	
	/**
	 * This evaluates to "Target Details,Transformations,Source Details", the three group titles in
	 * left-to-right order.
	 */
	public static final String MAPPING_SUMMARY_XL_SPECGRID_MAIN_HEADER = MAPPING_SUMMARY_XL_HDR_TARGETDETAILS + MAPPING_SUMMARY_STRING_SEPERATOR 
														    + MAPPING_SUMMARY_XL_HDR_TRANSFORMATIONS + MAPPING_SUMMARY_STRING_SEPERATOR
														    + MAPPING_SUMMARY_XL_HDR_SOURCEDETAILS;
	
	/**
	 * The sub-header has twelve entries: five target fields, two rule columns and five source
	 * fields. System, Environment, Table, Column and the data-type label each appear twice, which
	 * is why the labels line below adds the T and S prefixes.
	 */
	public static final String MAPPING_SUMMARY_XL_SPECGRID_SUB_HEADER = "System,Environment,Table,Column,Data Type(L/P/S),Bussiness Rule,Extended Bussiness Rule,System,Environment,Table,Column,Data Type(L/P/S)";
	
	/**
	 * The twelve labels line up one-to-one with the sub-header above. They are written as a
	 * literal rather than built from the MAPPING_SUMMARY_XL_HDR_ constants, so edits must be
	 * copied by hand.
	 */
	public static final String MAPPING_SUMMARY_XL_SPECGRID_LABLES = "TSystem,TEnvironment,TTable,TColumn,TData Type(L/P/S),Bussiness Rule,Extended Bussiness Rule,SSystem,SEnvironment,STable,SColumn,SData Type(L/P/S)";
	
	public static final String CONFIG_MM_TREE_MAPPINGS = "CONFIG_MM_TREE_MAPPING";
	public static final String CONFIG_MM_TREE_METADATA = "CONFIG_MM_TREE_METADATA";
	
	/**
	 * The id is the string "1", not an int. Compare it with equals.
	 */
	public static final String DATATYPEID = "1";

	/**
	 * This field is not final and stays null until the last static block assigns it.
	 */
	public static String APP_PATH_RELEASE_MANAGER;

	public static final String FORM_LISTING_PERMISSIONS = "LISTINGPERMISSIONS";

	public static final String Temp_Folder = "Temp";

	/**
	 * These are one-character strings rather than chars, so they work with + and as String.split
	 * arguments. split treats its argument as a regex, and * and ? are regex metacharacters, so
	 * s.split(ASTERISK) throws PatternSyntaxException unless Pattern.quote is applied first.
	 */
	public static final String ZERO = "0";
	public static final String ASTERISK = "*";
	public static final String FORWORDSLASH = "/";
	public static final String COMMA = ",";
	public static final String QUESTIONMARK = "?";
	public static final String HASH = "#";

	// ADS RBAC
	public static final String RM_ROLE_ID_PREFIX = "com.ads.roles.";
	/**
	 * Both role ids are compile-time constants. The admin id evaluates to
	 * com.ads.roles.Administrator and the public id to com.ads.roles.public, with a lower-case p.
	 */
	public static final String RM_ADMIN_ROLE_ID = RM_ROLE_ID_PREFIX + "Administrator";
	public static final String RM_PUBLIC_ROLE_ID = RM_ROLE_ID_PREFIX + "public";
	public static final String RM_MASTER_PERMISSION_ID = "com.ads.master";                 

	/**
	 * Every key of FIELD_NAME_MAP and ENV_LANGUAGE_KEY_DB_COLUMN_MAP starts with this text
	 * followed by a dot.
	 */
	public static final String CAT_PARENT_ID="com.ads.mm.stb";
	public static final String ADS_MM_VERSION_FIRST_LOGIN = "ADS_MM_VERSION_FIRST_LOGIN";
	
	public static final String FORM_FIELD_DATASTEWARD = "DATASTEWARD";
	
	/**
	 * This value is the same text as the database column that ENV_LANGUAGE_KEY_DB_COLUMN_MAP gives
	 * for the data steward key.
	 */
	public static final String FORM_FIELD_DATASTEWARD_NAME = "DATA_STEWARD_NAME";
	
	public static final String TEMP_API_EXPORT_FILES_PATH = "APIEXPORTS";
	
	/**
	 * The name ends in an underscore, so text appended to it makes the full zip name.
	 */
	public static final String API_EXPORTALL_ZIP_NAME = "ExportAll_";
	
	/**
	 * This is a blank final, assigned once in the last static block from
	 * ICCConstants.DOCUMENT_PATH. The compiler rejects any second assignment.
	 */
	public static final String API_DOCUMENTS_BASE_PATH;
	 
	public static final String SM_MD_SCAN_JOB_GROUP = "SM_MD_SCAN_JOB_GRP";
	
	public static final String SM_MD_SCAN_TRIGGER_GROUP = "SM_MD_SCAN_TRIGGER_GRP";

	public static final String AMM_QUARTZ_JOB_EXECUTION_MSG = "JOB_EXE_MSG";

	public static final String AMM_QUARTZ_JOB_SUCCESS_DESC = "Job Successfully Executed";

	public static final String AMM_QUARTZ_JOB_FAILURE_PASSWORD_NOT_EXITS = "Mestadata Scan Job execution failed Reason - password does not exists";

	/**
	 * The message begins with a space, and that space is kept wherever this text is concatenated
	 * or shown.
	 */
	public static final String AMM_QUARTZ_JOB_FAILURE_ENV_NOT_EXISTS = " System or Environment is not available";
	
	public static final String REPM_DEFAULT_PAGE_SIZE = "SETTING_REPM_GRID_DEFAULT_PAGE_SIZE";
	
	public static final String ID = "ID";
	
	public static final String NAME = "NAME";
	
	/**
	 * The form-mode values are lower-case words compared as exact text.
	 */
	public static final String NEW = "new";
	
	public static final String VIEW = "view";
	
	public static final String EDIT = "edit";
	
	public static final String VIEWRELEASE = "viewRelease";
	
	public static final String FORM_MODE = "formMode";
	
	public static final String USER_DETAILS = "userDetails";
	
	public static final String RESPONSE_TEXT = "responseText";
	
	public static final String RESPONSEPAGE = "responsepage";
	
	public static final String LOGIN = "login" ;
	
	/**
	 * This is a SimpleDateFormat-style pattern: MM is month, dd day, yyyy four-digit year, HH hour
	 * from 0 to 23, mm minutes and ss seconds. Swapping MM and mm would put minutes where the
	 * month belongs.
	 */
	public static final String DATE_FORMAT = "MM/dd/yyyy HH:mm:ss";
	
	//Object to object - Scope With HQL Table variable name constants
	public static final String ADS_OBJECT_TO_OBJECT_SCOPE_OBJECT_TYPE_ID = "OBJECT_TYPE_ID";
	public static final String ADS_OBJECT_TO_OBJECT_SCOPE_OBJECT_ID = "OBJECT_ID";
	public static final String ADS_OBJECT_TO_OBJECT_SCOPE_SCOPE_OBJECT_TYPE_ID = "SCOPE_OBJECT_TYPE_ID";
	public static final String ADS_OBJECT_TO_OBJECT_SCOPE_SCOPE_OBJECT_ID = "SCOPE_OBJECT_ID";
	
	//Report  Export Header
	public static final String REPM_REPORT_EXPORT_HEADERS = "Report Name,SQL Query,Description,Created By,Created Date,Modified By,Modified Date";
	
	/**
	 * The valid-values export ids are camelCase. Several lower-case spellings, such as createdate,
	 * modifiedby and modifieddate, must be matched exactly.
	 */
	public static final String VALID_VALUES_EXPORT_HEADER_IDS = "codeName,codeValue,codeDesc,systemEnvName,codesetName,codesetVersion,codesetPublished,categoryHierarchy," +
			"startDate,endDate,userDefinedField1,userDefinedField2,userDefinedField3,userDefinedField4,userDefinedField5,userDefinedField6,userDefinedField7," +
			"userDefinedField8,userDefinedField9,userDefinedField10,createdBy,createdate,modifiedby,modifieddate";
	//Reporting Manager
	public static final String REPORTING_MANAGER_FOLDER = "ReportingManager";
	
	/**
	 * These are bare folder names and upper-case flags, paired by name: Reports with REPORTS and
	 * Charts with CHARTS.
	 */
	public static final String REPM_REPORTS_FOLDER = "Reports";
	
	public static final String REPM_REPORTS_FLAG = "REPORTS";
	
	public static final String REPM_CHARTS_FOLDER = "Charts";
	
	public static final String REPM_CHARTS_FLAG = "CHARTS";
	
	/**
	 * Unlike the .cat extension, this one has no leading dot. A file name needs "." added before
	 * it, as in report + "." + "sql".
	 */
	public static final String REPM_QUERY_FILE_EXTENSION = "sql";
	
	public static final String REPM_QUERY_HISTORY_FOLDER = "History";
	
	public static final String REPM_REPORT_TYPE = "REPORT";
	
	public static final String REPM_CHART_TYPE = "CHART";
	
	public static final String REPM_REPORTING_TREE_TYPE = "REPORTING_TREE";
	
	public static final String REPM_CATEGORIES_TREE_TYPE = "CATEGORIES_TREE";
	
	public static final String REPM_REPORTS_TREE_TYPE = "REPORTS_TREE";
	
	public static final String REPM_DASHBOARDS_TREE_TYPE = "DASHBOARDS_TREE";
	
	public static final String KEY_REQM_EMAIL_TEMPLATE_MESSAGE = "REQM_EMAIL_TEMPLATE_MESSAGE";
	
	public static final String KEY_REQM_EMAIL_COMMENT_MESSAGE = "REQM_EMAIL_COMMENT_MESSAGE";
	
	public static final String KEY_ADS_MAIL_CMD_SHELLTYPE = "ADS_MAIL_CMD_SHELLTYPE";
	
	public static final String KEY_ADS_MAIL_CMD_OPTION = "ADS_MAIL_CMD_OPTION";
	
	public static final String KEY_ADS_MAIL_CMD_CODE = "ADS_MAIL_CMD_CODE";
	
	/**
	 * The three command ids are the strings "1", "2" and "3". Compare them with equals, not ==.
	 */
	public static final String ADS_SENDMAIL_CMD_OBJECT_ID = "1";
	
	public static final String ADS_MAILX_CMD_OBJECT_ID = "2";
	
	public static final String ADS_CUSTOM_CMD_OBJECT_ID = "3";
	
	/**
	 * Not final, and null until the last static block assigns the e-mail preferences file name.
	 */
	public static String CONST_EMAIL_PREF_YAML_FILE_NAME;
	
	public static  String TRANS_ETLS;
	/**
	 * This final field and CONST_KEY_DESCRIPTION, which is assigned in the last static block, hold
	 * the same text.
	 */
	public static final String KEY_DESCRIPTION = "KEY_DESCRIPTION";
	
	public static final String INFORMATICA_KEY = "com.ads.mm.transformation.pseudocode.informatica";
	
	public static final String TRANSFORMATION_KEY = "com.ads.mm.transformations";

	public static final String CSM_CODE_VALUE_GRID_HEADER_VISIBILITY_PREFERENCE = "CSM_CODE_VALUE_GRID_HEADER_VISIBILITY_PREFERENCE";
	public static final String CSM_CODE_VALUE_GRID_HEADER_ORDER_PREFERENCE = "CSM_CODE_VALUE_GRID_HEADER_ORDER_PREFERENCE";
	/**
	 * These code-value grid ids run from codeName to modifieddate, with userDef1 to userDef10 in
	 * the middle.
	 */
	public static final String CSM_CODE_VALUE_GRID_HEADER = "codeName,codeValue,codeDesc,codesetName,systemEnvName,activeFlag,deleteFlag,extendedProperties,startDate,endDate,userDef1,userDef2,userDef3,userDef4,userDef5,userDef6,userDef7,userDef8,userDef9,userDef10,createdBy,createdate,modifiedby,modifieddate";
	/**
	 * This lists the same ids in the same order as the header above, as id:width pairs such as
	 * codeName:100 and activeFlag:60. Keep the two lists in step.
	 */
	public static final String CSM_CODE_VALUE_GRID_HEADER_ORDER_WIDTHS = "codeName:100,codeValue:100,codeDesc:150,codesetName:100,systemEnvName:160,activeFlag:60,deleteFlag:60,extendedProperties:120,startDate:150,endDate:150,userDef1:150,userDef2:150,userDef3:150,userDef4:150,userDef5:150,userDef6:150,userDef7:150,userDef8:150,userDef9:150,userDef10:150,createdBy:100,createdate:150,modifiedby:100,modifieddate:150";
	
	public static final String TESTCASE_USER_DEFINED_KEY = "com.ads.mm.tm.tcm.testtestspecification.extendedproperties.userdefined";
	
	public static final String SITE_PROFILE_PREF_KEY = "Site";
	public static final String USER_PROFILE_PREF_KEY = "User";
	
	public static final String HTTP_REQUEST_HEADER_USER_AGENT = "User-Agent";
	/**
	 * Login and Logout are capitalised words compared as exact text.
	 */
	public static final String HISTORY_USER_LOGIN = "Login";
	public static final String HISTORY_USER_LOGOUT = "Logout";
	public static final String HTTP_SESSION_BROWSER_CONFIG = "BROWSER_CONFIG";
	
	public static final String USER_ACTIVITY_FIELD_IPADDRESS = "IPAddress";
	public static final String USER_ACTIVITY_FIELD_OSNAME = "OSName";
	public static final String USER_ACTIVITY_FIELD_BROWSER_VERSION = "BrowserVersion";
	public static final String USER_ACTIVITY_FIELD_BROWSER_NAME = "BrowserName";
	public static final String USER_ACTIVITY_FIELD_SESSIONID = "SessionId";
	
	public static final String BGM_DEFINITION = "Definition";
	public static final String BGM_DESCRIPTION = "Description";
	public static final String BGM_PATH = "Path";
	public static final String BGM_BUSINESS_POLICY = "Business Policy";
	public static final String BGM_BUSINESS_POLICY_NAME = "Policy Name";
	public static final String BGM_BUSINESS_RULE = "Business Rule";
	public static final String BGM_BUSINESS_RULE_NAME = "Rule Name";
	public static final String BGM_CATALOG_NAME = "Catalog Name";
	public static final String BGM_CATALOG_HIERARCHY = "Catalog Hierarchy";
	public static final String BGM_DATA_STEWARD = "Data Steward";
	public static final String BGM_ASSOCIATED_BUSINESS_RULES = "Associated Business Rules";
	public static final String BGM_ASSOCIATED_TECHNICAL_METADATA = "Associated Technical Metadata";
	/**
	 * The glossary user keys put an underscore before the digit (USER_DEFINED_1). The mapping-spec
	 * keys do not (USER_DEFINED1), so the two families never share a key.
	 */
	public static final String BGM_USER_DEFINED_1 = "USER_DEFINED_1";
	public static final String BGM_USER_DEFINED_2 = "USER_DEFINED_2";
	public static final String BGM_USER_DEFINED_3 = "USER_DEFINED_3";
	public static final String BGM_USER_DEFINED_4 = "USER_DEFINED_4";
	public static final String BGM_USER_DEFINED_5 = "USER_DEFINED_5";
	public static final String BGM_USER_DEFINED_6 = "USER_DEFINED_6";
	public static final String BGM_USER_DEFINED_7 = "USER_DEFINED_7";
	public static final String BGM_USER_DEFINED_8 = "USER_DEFINED_8";
	public static final String BGM_USER_DEFINED_9 = "USER_DEFINED_9";
	public static final String BGM_USER_DEFINED_10 = "USER_DEFINED_10";
	public static final String BGM_POLICIES_NOT_ENABLED = "Business Policies Not enabled";
	public static final String BGM_RULES_NOT_ENABLED = "Business Rules Not enabled";
	public static final String BGM_STEWARDSHIP_GOALS_NOT_ENABLED = "Stewardship Goals Not enabled";
	
	//Excel Upload
	public static final List METADATA_EXCEL_IMPORT_HEADER;
	/**
	 * These lists are blank finals, each assigned exactly once in the last static block. Until
	 * then they are unset, and the compiler rejects a second assignment.
	 */
	public static final List METADATA_EXCEL_COLUMN_HEADER;
	public static final List METADATA_EXCEL_COLUMN_VALID_VALUES_HEADER;
	public static final List METADATA_EXCEL_TABLE_INDEXES_HEADER;
	public static final List METADATA_EXCEL_COLUMN_INDEXES_HEADER;
	public static final List METADATA_EXCEL_EXT_PROP_TABLE_CONFG_HEADER;
	public static final List METADATA_EXCEL_EXT_PROP_COL_CONFG_HEADER;
	public static final List VALID_VALUE_EXT_PROP_CONFG_HEADER;
	
	public static final String ACCEPT_EMPTY_EXTENDED_VALUE = "ACCEPT_EMPTY_EXTENDED_VALUE";
	public static final String IS_ENV_VALID = "IS_ENV_VALID";
	
	public static final String METADATA_EXCEL_TABLE_FIELDS = "Table Fields";
	public static final String METADATA_EXCEL_COLUMN_FIELDS = "Column Fields";
	public static final String METADATA_EXCEL_COLUMN_VALID_VALUES = "Column Valid Values";
	public static final String METADATA_EXCEL_COLUMN_EXTPROP_CONFIG = "Column Ext Prop Config";
	public static final String METADATA_EXCEL_TABLE_EXTPROP_CONFIG = "Table Ext Prop Config";
	public static final String METADATA_EXCEL_VALID_VALUES_EXTPROP_CONFIG = "Valid Values Ext Prop Config";
	public static final String METADATA_EXCEL_COLUMN_INDEXES = "Column Indexes";
	/**
	 * The config keys are short upper-case words, KEY, FIELD, TYPE and NAME among them. They are
	 * compared exactly.
	 */
	public static final String METADATA_EXCEL_EXT_CONFIG_KEY = "KEY";
	public static final String METADATA_EXCEL_EXT_CONFIG_FIELD = "FIELD";
	public static final String METADATA_EXCEL_EXT_CONFIG_TYPE = "TYPE";
	public static final String METADATA_EXCEL_EXT_CONFIG_NAME = "NAME";
	public static final String METADATA_EXCEL_EXT_CONFIG_TABLE_NAME = "TABLE_NAME";
	public static final String METADATA_EXCEL_EXT_CONFIG_COLUMN_NAME = "COLUMN_NAME";
	public static final String METADATA_EXCEL_EXT_CONFIG_CODE_NAME = "CODE_NAME";
	public static final String METADATA_EXCEL_EXT_CONFIG_CODE_VALUE = "CODE_VALUE";
	
	public static final String SUB_KEY_VALUE_WIN_SIZE = "SUB_KEY_VALUE_WIN_SIZE";
	public static final String SM_INDEX_COLUMN_DEFAULT_RELATION = "INDEX";
	public static final String VALIDATION_CRITERIA = "validation";
	
	/**
	 * Both keys begin with a '#' character, which is part of the text that must match.
	 */
	public static final String KEY_VALUE_DEPENDENCY_KEY = "#DEPENDENCY_KEY";
	public static final String KEY_VALUE_DEFAULT_SELECTOR_KEY = "#Selector";
	
	/**
	 * These directory paths are blank finals, built in the last static block from
	 * ApplicationUtil.APP_PATH.
	 */
	public static final String ADS_FORMS_BASE_DIR;
	public static final String ADS_PROTOCOLS_BASE_DIR;
	public static final String ADS_PROTOCOLS_SCRIPTIS_DIR;
	
	public static final String ADS_FORM_METADATA_MANAGER_TABLE_PROPERTIES = "Table Properties - Metadata Manager";
	public static final String ADS_FORM_METADATA_MANAGER_COLUMN_PROPERTIES = "Column Properties - Metadata Manager";
	public static final String ADS_FORM_METADATA_MANAGER_ENVIRONMENT_PROPERTIES = "Environment Properties - Metadata Manager";
	
	//WorkFlow node types
	public static final String ADS_WORKFLOW_NODE_TYPE_TRIGGER = "T";
	/**
	 * The node type values are the single letters T, A and S. Compare them with equals.
	 */
	public static final String ADS_WORKFLOW_NODE_TYPE_ACTION = "A";
	public static final String ADS_WORKFLOW_NODE_TYPE_STAGE = "S";
	
	public static final String HISTORY_ASSIGNMENT = "ASSIGNMENT";
	public static final String HISTORY_STATUSCHANGE = "STATUSCHANGE";
	
	public static final String ADS_KEY_VALUE_VALID_VALUES = "VALID";
	public static final String ADS_KEY_VALUE_INVALID_VALUES = "INVALID";
	
	/**
	 * A String.format pattern with one %s. For example,
	 * String.format(ADS_WF_COMMENT_OBJECT_CHANGE, "Mapping") gives "<b>(System Generated)</b>
	 * Mapping updated.". Any literal percent sign added to it would need to be written %%.
	 */
	public static final String ADS_WF_COMMENT_OBJECT_CHANGE = "<b>(System Generated)</b> %s updated.";
	public static final String ADS_WF_COMMENT_MAPPING_OBJECT_CHANGE = "Changes done on Mapping. So, status for this Mapping will be reset to the default status as per the assigned workflow.";
	public static final String ADS_WF_COMMENT_TABLE_OBJECT_CHANGE = "Changes done on Table. So, status for this Table will be reset to the default status as per the assigned workflow.";
	public static final String ADS_WF_COMMENT_COLUMN_OBJECT_CHANGE = "Changes done on Column. So, status for this Column will be reset to the default status as per the assigned workflow.";
	public static final String ADS_WF_COMMENT_BGM_TERM_OBJECT_CHANGE = "Changes done on Business Term. So, status for this Business Term will be reset to the default status as per the assigned workflow.";
	
	//Spark connection option keys
	public static final String SPARK_DRIVER = "driver";
	/**
	 * The option keys are the JDBC data source option names driver, url, user, password and
	 * dbtable. The read and write formats are both jdbc.
	 */
	public static final String SPARK_URL = "url";
	public static final String SPARK_USER_NAME = "user";
	public static final String SPARK_PASSWORD = "password";
	public static final String SPARK_READ_FORMAT = "jdbc";
	public static final String SPARK_WRITE_FORMAT = "jdbc";
	public static final String SPARK_TABLE = "dbtable";
	
	/**
	 * This placeholder keeps its percent signs, and a replacement must match the whole token.
	 */
	public static final String CONST_SQL_PLACEHOLDER_COLUMN_NAME = "%COLUMN_NAME%";
	public static final String CONST_STATISTICS_KEY_OBJECT_ID = "OBJECT_ID";
	public static final String CONST_STATISTICS_KEY_OBJECT_COUNT = "OBJECT_COUNT";
	public static final String CONST_STATISTICS_KEY_OBJECT_NAME = "OBJECT_NAME";
	public static final String CONST_DATA_PROFILE_STATISTICS_KEY_DATAPROFILE_SCORE_ID = "DATAPROFILE_SCORE_ID";
	
	/**
	 * These maps are blank finals, filled in the last static block.
	 */
	public static final Map<Integer, String> OBJECT_COLOR_CSS_BUCKET;
	public static final LinkedHashMap<String, String> FIELD_NAME_MAP;
	public static final LinkedHashMap<String, String> ENV_LANGUAGE_KEY_DB_COLUMN_MAP;
	
	public static final String REST_API_INVALID_USER_ACCESS = "Login Failed Unauthorized User Access";
	public static final String REST_API_USER_PASSWORD_MANDATORY = "Username and Password are mandatory";
	public static final String REST_API_HEADER_REFERER = "referer";
	
	//Business Glossary Manager Extended Properties Table headers for export
	public static final String BGM_EXPORT_EXCEL_CATALOG_KEYVALUES = "Catalog Extended Properties";
	public static final String BGM_EXPORT_EXCEL_CATALOG_ENTITY_KEYVALUES = "Entity Extended Properties";
	
	//Constants For Email Service
	public static final String EMAIL_SMTP_PROPS_SSL_PORT = "EMAIL_SMTP_PROPERTIES_mail.smtp.port";
	/**
	 * Each key is the prefix EMAIL_SMTP_PROPERTIES_ followed by a mail.smtp property name. The
	 * prefix is 22 characters, so substring(22) of the first key gives mail.smtp.port.
	 */
	public static final String EMAIL_SMTP_PROPS_SSL_FACTORY_PORT = "EMAIL_SMTP_PROPERTIES_mail.smtp.socketFactory.port";
	public static final String EMAIL_SMTP_PROPS_SSL_FACTORY_CLASS = "EMAIL_SMTP_PROPERTIES_mail.smtp.socketFactory.class";
	public static final String EMAIL_SMTP_PROPS_SSL_FALLBACK = "EMAIL_SMTP_PROPERTIES_mail.smtp.socketFactory.fallback";
	public static final String EMAIL_SMTP_PROPS_SSL_TRUST = "EMAIL_SMTP_PROPERTIES_mail.smtp.ssl.trust";
	public static final String EMAIL_SMTP_PROPS_TLS_ENABLE = "EMAIL_SMTP_PROPERTIES_mail.smtp.starttls.enable";


	/**
	 * Declared before the first static block, so this logger is already set when that block's
	 * catch runs.
	 */
	private static final Logger logger = Logger.getLogger(ApplicationConstants.class);

	// Keys assigned by the static blocks below.
	public static String MAPPING_GRID_COLUMN_TGTSDIFLAG;
	public static String MAPPING_GRID_COLUMN_TGTSDIDESCRIPTION;
	public static String MAPPING_GRID_COLUMN_CSMMAPPING;
	public static String MAPPING_GRID_COLUMN_SPECIFICATIONARTIFACTS;
	public static String MAPPING_GRID_COLUMN_REFERENCETABLE;
	public static String MAPPING_GRID_COLUMN_BUSINESSRULE;
	public static String MAPPING_GRID_COLUMN_EXTENDEDBUSRULETRANSFORMATION;
	public static String MAPPING_GRID_COLUMN_LOOKUPREFERENCECOLUMN;
	public static String MAPPING_GRID_COLUMN_LOOKUPON;
	public static String MAPPING_GRID_COLUMN_TRANSLOOKUPCONDITION;
	public static String MAPPING_GRID_COLUMN_SRCSYSTEMID;
	public static String MAPPING_GRID_COLUMN_SRCSYSNAME;
	public static String MAPPING_GRID_COLUMN_SRCENVNAME;
	public static String MAPPING_GRID_COLUMN_SRCTABNAME;
	public static String MAPPING_GRID_COLUMN_SRCCOLNAME;
	public static String MAPPING_GRID_COLUMN_SRCCOLDATATYPE;
	public static String MAPPING_GRID_COLUMN_SRCCOLLEN;
	public static String MAPPING_GRID_COLUMN_SRCCOLPRECISION;
	public static String MAPPING_GRID_COLUMN_SRCCOLSCALE;
	public static String MAPPING_GRID_COLUMN_SRCCOLDBDEFAULTVALUE;
	public static String MAPPING_GRID_COLUMN_SRCCOLDEF;
	public static String MAPPING_GRID_COLUMN_SRCCOLCOMMENTS;
	public static String MAPPING_GRID_COLUMN_SRCCOLIDENTITYFLAG;
	public static String MAPPING_GRID_COLUMN_SRCCOLNULLABLEFLAG;
	public static String MAPPING_GRID_COLUMN_SRCPERCENTNULLVALUE;
	public static String MAPPING_GRID_COLUMN_SRCNATURALKEYFLAG;
	public static String MAPPING_GRID_COLUMN_SRCPRIMARYKEYFLAG;
	public static String MAPPING_GRID_COLUMN_SRCLOGICALCOLNAME;
	public static String MAPPING_GRID_COLUMN_SRCSDIFLAG;
	public static String MAPPING_GRID_COLUMN_SRCSDIDESCRIPTION;
	public static String MAPPING_GRID_COLUMN_SRCMINVALUE;
	public static String MAPPING_GRID_COLUMN_SRCMAXVALUE;
	public static String MAPPING_GRID_COLUMN_STATUS;
	public static String MAPPING_GRID_COLUMN_LASTMODIFIEDBY;
	public static String MAPPING_GRID_COLUMN_LASTMODIFIEDDATETIME;
	public static String MAPPING_GRID_COLUMN_CREATEDBY;
	public static String MAPPING_GRID_COLUMN_CREATEDDATE;
	public static String MAPPING_GRID_COLUMN_MAPSEQID;
	public static String MAPPING_GRID_COLUMN_USERDEFINATION1;
	public static String MAPPING_GRID_COLUMN_USERDEFINATION2;
	public static String MAPPING_GRID_COLUMN_USERDEFINATION3;
	public static String MAPPING_GRID_COLUMN_USERDEFINATION4;
	public static String MAPPING_GRID_COLUMN_USERDEFINATION5;
	public static String MAPPING_GRID_COLUMN_USERDEFINATION6;
	public static String MAPPING_GRID_COLUMN_USERDEFINATION7;
	public static String MAPPING_GRID_COLUMN_USERDEFINATION8;
	public static String MAPPING_GRID_COLUMN_USERDEFINATION9;
	public static String MAPPING_GRID_COLUMN_USERDEFINATION10;
	public static String MAPPING_GRID_COLUMN_USERDEFINITION11;
	public static String MAPPING_GRID_COLUMN_USERDEFINITION12;
	public static String MAPPING_GRID_COLUMN_USERDEFINITION13;
	public static String MAPPING_GRID_COLUMN_USERDEFINITION14;
	public static String MAPPING_GRID_COLUMN_USERDEFINITION15;
	public static String MAPPING_GRID_COLUMN_USERDEFINITION16;
	public static String MAPPING_GRID_COLUMN_USERDEFINITION17;
	public static String MAPPING_GRID_COLUMN_USERDEFINITION18;
	public static String MAPPING_GRID_COLUMN_USERDEFINITION19;
	public static String MAPPING_GRID_COLUMN_USERDEFINITION20;
	public static String MAPPING_GRID_COLUMN_USERDEFINITION21;
	public static String MAPPING_GRID_COLUMN_USERDEFINITION22;
	public static String MAPPING_GRID_COLUMN_USERDEFINITION23;
	public static String MAPPING_GRID_COLUMN_USERDEFINITION24;
	public static String MAPPING_GRID_COLUMN_USERDEFINITION25;
	public static String MAPPING_GRID_COLUMN_USERDEFINITION26;
	public static String MAPPING_GRID_COLUMN_USERDEFINITION27;
	public static String MAPPING_GRID_COLUMN_USERDEFINITION28;
	public static String MAPPING_GRID_COLUMN_USERDEFINITION29;
	public static String MAPPING_GRID_COLUMN_USERDEFINITION30;
	public static String MAPPING_GRID_COLUMN_USERDEFINITION31;
	public static String MAPPING_GRID_COLUMN_USERDEFINITION32;
	public static String MAPPING_GRID_COLUMN_USERDEFINITION33;
	public static String MAPPING_GRID_COLUMN_USERDEFINITION34;
	public static String MAPPING_GRID_COLUMN_USERDEFINITION35;
	public static String MAPPING_GRID_COLUMN_USERDEFINITION36;
	public static String MAPPING_GRID_COLUMN_USERDEFINITION37;
	public static String MAPPING_GRID_COLUMN_USERDEFINITION38;
	public static String MAPPING_GRID_COLUMN_USERDEFINITION39;
	public static String MAPPING_GRID_COLUMN_USERDEFINITION40;
	public static String MAPPING_GRID_COLUMN_USERDEFINITION41;
	public static String MAPPING_GRID_COLUMN_USERDEFINITION42;
	public static String MAPPING_GRID_COLUMN_USERDEFINITION43;
	public static String MAPPING_GRID_COLUMN_USERDEFINITION44;
	public static String MAPPING_GRID_COLUMN_USERDEFINITION45;
	public static String MAPPING_GRID_COLUMN_USERDEFINITION46;
	public static String MAPPING_GRID_COLUMN_USERDEFINITION47;
	public static String MAPPING_GRID_COLUMN_USERDEFINITION48;
	public static String MAPPING_GRID_COLUMN_USERDEFINITION49;
	public static String MAPPING_GRID_COLUMN_USERDEFINITION50;
	public static String MAPPING_GRID_COLUMN_MAPPINGSPECROWCOMMENTS;
	public static String MAPPING_GRID_COLUMN_ROWORDER;
	public static String MAPPING_GRID_COLUMN_SOURCE_X_PATH;
	public static String MAPPING_GRID_COLUMN_TARGET_X_PATH;
	public static String MAPPING_GRID_COLUMN_TARGET_TABLE_CLASS;
	public static String MAPPING_GRID_COLUMN_TARGET_TABLE_ALIAS;
	public static String MAPPING_GRID_COLUMN_TARGET_COLUMN_CLASS;
	public static String MAPPING_GRID_COLUMN_TARGET_COLUMN_ALIAS;
	public static String MAPPING_GRID_COLUMN_TARGET_BUSINESS_KEY_FLAG;
	public static String MAPPING_GRID_COLUMN_SOURCE_TABLE_CLASS;
	public static String MAPPING_GRID_COLUMN_SOURCE_TABLE_ALIAS;
	public static String MAPPING_GRID_COLUMN_SOURCE_COLUMN_CLASS;
	public static String MAPPING_GRID_COLUMN_SOURCE_COLUMN_ALIAS;
	public static String MAPPING_GRID_COLUMN_SOURCE_BUSINESS_KEY_FLAG;
	/**
	 * The view, system and metadata names in this group are all assigned in the second static
	 * block.
	 */
	public static String METADATA_VIEW_TYPE_XSD_PREVIEW_OPTION;
	public static String METADATA_VIEW_TYPE_KEY_ENTITY_VIEW;
	public static String METADATA_VIEW_TYPE_KEY_HIERARCHICAL_VIEW;
	public static String SYSTEM_DEFINITION_DETAILS_SYSTEM_DESCRIPTION;
	public static String SYSTEM_DEFINITION_DETAILS_BUSINESS_PURPOSE;
	public static String SYS_CON_ENVIRONMENTS_INTENDED_USE_DESCRIPTION;
	public static String SYSTEM_TABLE_METADATA_TABLE_DEFINITION;
	public static String SYSTEM_TABLE_METADATA_TABLE_COMMENTS;
	public static String SYSTEM_TABLE_METADATA_LOGICAL_TABLE_NAME;
	public static String SYSTEM_TABLE_METADATA_USED_IN_GAP_ANALYSIS;
	public static String SYSTEM_TABLE_METADATA_USER_DEFINITION1;
	public static String SYSTEM_TABLE_METADATA_USER_DEFINITION2;
	public static String SYSTEM_TABLE_METADATA_USER_DEFINITION3;
	public static String SYSTEM_TABLE_METADATA_USER_DEFINITION4;
	public static String SYSTEM_TABLE_METADATA_USER_DEFINITION5;
	public static String SYSTEM_TABLE_COLUMN_METADATA_COLUMN_DEFINITION;
	public static String SYSTEM_TABLE_COLUMN_METADATA_COLUMN_COMMENTS;
	public static String SYSTEM_TABLE_COLUMN_METADATA_LOGICAL_COLUMN_NAME;
	public static String SYSTEM_TABLE_COLUMN_METADATA_USED_IN_GAP_ANALYSIS;
	public static String SYSTEM_TABLE_COLUMN_METADATA_SDI_FLAG;
	public static String SYSTEM_TABLE_COLUMN_METADATA_SDI_DESCRIPTION;
	public static String SYSTEM_TABLE_COLUMN_METADATA_USER_DEFINITION1;
	public static String SYSTEM_TABLE_COLUMN_METADATA_USER_DEFINITION2;
	public static String SYSTEM_TABLE_COLUMN_METADATA_USER_DEFINITION3;
	public static String SYSTEM_TABLE_COLUMN_METADATA_USER_DEFINITION4;
	public static String SYSTEM_TABLE_COLUMN_METADATA_USER_DEFINITION5;
	public static String SYSTEM_TABLE_METADATA_TABLE_CLASS;
	public static String SYSTEM_TABLE_METADATA_TABLE_ALIAS;
	public static String SYSTEM_TABLE_COLUMN_METADATA_COLUMN_CLASS;
	public static String SYSTEM_TABLE_COLUMN_METADATA_BUSINESS_KEY_FLAG;
	public static String SYSTEM_TABLE_METADATA_USER_DEFINITION6;
	public static String SYSTEM_TABLE_METADATA_USER_DEFINITION7;
	public static String SYSTEM_TABLE_METADATA_USER_DEFINITION8;
	public static String SYSTEM_TABLE_METADATA_USER_DEFINITION9;
	public static String SYSTEM_TABLE_METADATA_USER_DEFINITION10;
	public static String SYSTEM_TABLE_COLUMN_METADATA_USER_DEFINITION6;
	public static String SYSTEM_TABLE_COLUMN_METADATA_USER_DEFINITION7;
	public static String SYSTEM_TABLE_COLUMN_METADATA_USER_DEFINITION8;
	public static String SYSTEM_TABLE_COLUMN_METADATA_USER_DEFINITION9;
	public static String SYSTEM_TABLE_COLUMN_METADATA_USER_DEFINITION10;
	public static String ADVANCED_BUSINESS_PROPERTIES_SYSTEM_DETAILS;
	public static String ADVANCED_BUSINESS_PROPERTIES_SYSTEM_ENVIRONMENTS;
	public static String SYSTEM_TABLE_COLUMN_METADATA_SYSTEM_TABLE_METADATA;
	public static String SYSTEM_TABLE_COLUMN_METADATA_SYSTEM_TABLE_COLUMN_METADATA;
	public static String SYSTEM_ENVIRONMENT_DATABASETYPE_LIST;
	public static String SYSTEM_ENVIRONMENT_DATABASELABEL_LIST;
	/**
	 * These fields stay null until the last static block assigns them.
	 */
	public static String CONST_LANGUAGE_DEFAULT;
	public static String CONST_LANGUAGE_CHINESE_ZV;
	public static String CONST_LANGUAGE_FRENCH_FR;
	public static String CONST_LANGUAGE_GERMAN_DE;
	public static String CONST_LANGUAGE_HEBREW_HE;
	public static String CONST_LANGUAGE_PORTUGESE_PT;
	public static String CONST_LANGUAGE_RUSSIAN_RU;
	public static String CONST_LANGUAGE_SPANISH_ES;
	public static String CONST_KEY_RELATION;
	public static String CONST_KEY_DESCRIPTION;
	public static String CONST_LANG_ENGLISH;
	public static String CONST_LANG_CHINESE;
	public static String CONST_LANG_HEBREW;
	public static String CONST_LANG_FRENCH;
	public static String CONST_LANG_GERMAN;
	public static String CONST_LANG_RUSSIAN;
	public static String CONST_LANG_SPANISH;
	public static String CONST_LANG_PORTUGESE;
	public static String CONST_LANG_KEY_ID;
	public static String CONST_LANG_PARENT_ID;
	public static String ALL_LANGUAGES_HASH_MAP;
	public static String TRANSFORMATION_GRID_COLUMN_TRANSFORMATION_NAME;
	public static String TRANSFORMATION_GRID_COLUMN_OLD_TRANSFORMATION_NAME;
	public static String TRANSFORMATION_GRID_COLUMN_PSUEDO_CODE;
	public static String TRANSFORMATION_GRID_COLUMN_PSEUDOCODE;
	public static String TRANSFORMATION_GRID_COLUMN_INFORMATICA;
	public static String TRANSFORMATION_GRID_COLUMN_INTENDED_USE_DESC;
	public static String TRANSFORMATION_GRID_COLUMN_TRANSFORMATION_SCOPE;
	public static String TRANSFORMATION_GRID_COLUMN_ADD_TRANSFORMATION;
	public static String TRANSFORMATION_GRID_STATE;
	public static String TRANSFORMATION_STATE_ISPUBLISHED;
	public static String CONST_THEME_AIR_FORCE_BLUE;
	public static String CONST_THEME_ZALNOREX;
	public static String CONST_THEME_APPLE_GREY;
	public static String CONST_THEME_ASH_GREY;
	public static String CONST_THEME_AUTUMN;
	public static String CONST_THEME_CLOUDS;
	public static String CONST_THEME_ECRU;
	public static String CONST_THEME_ISABELLINE;
	public static String CONST_THEME_MYSTIC_BLUE;
	public static String CONST_THEME_ROSE;
	public static String CONST_THEME_SALAD;
	public static String CONST_THEME_SEA;
	public static String CONST_THEME_SKY;
	public static String CONST_THEME_YELLOW_SAND;
	public static String CONST_THEME_WHITE_SMOKE;
	public static String CONST_THEME_TERRACE_GTM;
	public static String CONST_THEME_TERRACE_BLUE;
	public static String CONST_THEME_WEB_GREY;
	public static String CONST_THEME_WEB_BLUE;
	public static String CONST_THEME_SKY_BLUE;
	public static String CONST_THEME_DHTMLX_SKIN_SKYBLUE;
	public static String CONST_THEME_DHTMLX_SKIN_APPLE_GREY;
	public static String CONST_THEME_DHTMLX_SKIN_YELLOWSAND;
	public static String CONST_THEME_DHTMLX_SKIN_WHITE_SMOKE;
	public static String CONST_THEME_DHTMLX_SKIN_TERRACE_GTM;
	public static String CONST_THEME_DHTMLX_SKIN_TERRACE_BLUE;
	public static String CONST_THEME_DHTMLX_SKIN_WEB_GREY;
	public static String CONST_THEME_DHTMLX_SKIN_ZALNOREX;
	public static String CONST_THEME_DHTMLX_SKIN_SKYBLUE_COLOR;
	public static String CONST_THEME_DHTMLX_SKIN_APPLE_GREY_COLOR;
	public static String CONST_THEME_DHTMLX_SKIN_YELLOWSAND_COLOR;
	public static String CONST_THEME_DHTMLX_SKIN_WHITE_SMOKE_COLOR;
	public static String CONST_THEME_DHTMLX_SKIN_TERRACE_GTM_COLOR;
	public static String CONST_THEME_DHTMLX_SKIN_TERRACE_BLUE_COLOR;
	public static String CONST_THEME_DHTMLX_SKIN_WEB_GREY_COLOR;
	public static String CONST_THEME_DHTMLX_SKIN_ZALNOREX_COLOR;

	// header columns of the mapping grid, in display order
	static {
		try {
			// The list is created before the call. If the call throws, the field still refers to a
			// list, holding whatever the call had already added, rather than staying null. The
			// catch logs and lets initialization finish, because an exception escaping a static
			// block would cause an ExceptionInInitializerError and leave the class unusable for
			// the rest of the run.
			_alMappingGridPreHeader = new ArrayList<>();
			ApplicationUtil.stringTokensToArrayList("-,slNo,TgtSysName,TgtEnvName,TgtTabName,TgtColName,TgtColDataType,TgtColLen,TgtColPrecision,TgtColScale,TgtColNullableFlag,TgtColETLDefaultValue,TgtColDef,TgtColComments,TgtNaturalKeyFlag,TgtPrimaryKeyFlag,TgtLogicalColName,TgtSdiFlag,TgtSdiDescription,TgtXPath,TgtTableClass,TgtTableAlias,TgtColumnClass,TgtColumnAlias,TgtBusinessKeyFlag,CSMMapping,SpecificationArtifacts,ReferenceTable,BusinessRule,ExtendedBusRuleTransformation,LookupReferenceColumn,LookupOn,TransLookupCondition,SrcSysName,SrcEnvName,SrcTabName,SrcColName,SrcColDataType,SrcColLen,SrcColPrecision,SrcColScale,SrcColDBDefaultValue,SrcColDef,SrcColComments,SrcColIdentityFlag,SrcColNullableFlag,SrcPercentNullValue,SrcNaturalKeyFlag,SrcPrimaryKeyFlag,SrcLogicalColName,SrcSdiFlag,SrcSdiDescription,SrcXPath,SrcTableClass,SrcTableAlias,SrcColumnClass,SrcColumnAlias,SrcBusinessKeyFlag,SrcMinValue,SrcMaxValue,Status,LastModifiedBy,LastmodifiedDateTime,CreatedBy,CreatedDate,MapSeqId,UserDefination1,UserDefination2,UserDefination3,UserDefination4,UserDefination5,UserDefination6,UserDefination7,UserDefination8,UserDefination9,UserDefination10,UserDefinition11,UserDefinition12,UserDefinition13,UserDefinition14,UserDefinition15,UserDefinition16,UserDefinition17,UserDefinition18,UserDefinition19,UserDefinition20,UserDefinition21,UserDefinition22,UserDefinition23,UserDefinition24,UserDefinition25,UserDefinition26,UserDefinition27,UserDefinition28,UserDefinition29,UserDefinition30,UserDefinition31,UserDefinition32,UserDefinition33,UserDefinition34,UserDefinition35,UserDefinition36,UserDefinition37,UserDefinition38,UserDefinition39,UserDefinition40,UserDefinition41,UserDefinition42,UserDefinition43,UserDefinition44,UserDefinition45,UserDefinition46,UserDefinition47,UserDefinition48,UserDefinition49,UserDefinition50,MappingSpecRowComments,RowOrder",
					_alMappingGridPreHeader);
		} catch (Exception e) {
			// Passing the exception as the last argument makes log4j record its stack trace with
			// the message.
			logger.log(Priority.ERROR, "Exception Occured in static Block of ApplicationUtil", e);
		}
	}

	static {
		// Each grid key is the matching MAPPING_GRID_HEADER id in upper case. TgtSysName becomes
		// TGTSYSNAME and LastmodifiedDateTime becomes LASTMODIFIEDDATETIME. MAPID, PROJECTID,
		// TGTSYSTEMID and SRCSYSTEMID have no header id.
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
		// The same rule applies here: SrcXPath in upper case is SRCXPATH, and SrcTableClass gives
		// SRCTABLECLASS.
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
		SYSTEM_TABLE_METADATA_USED_IN_GAP_ANALYSIS = "USED_IN_GAP_ANALYSIS";
		// Table user fields take the values USER_DEFINEDn, while the column user fields below take
		// USER_DEFINATIONn. The constant names do not show this difference, only the values do.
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
		// The column user keys use the USER_DEFINATION spelling for all ten, including 6 to 10
		// assigned further down.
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
		// These are two parallel comma lists of 19 entries each, paired by position. The tenth
		// type, ODBC, pairs with the tenth label, ODBC. A new database type needs an entry in both
		// lists at the same position.
		SYSTEM_ENVIRONMENT_DATABASETYPE_LIST = "CSV,MDB,ERWin,CWM_XMI_v1.1,XSD,DB2,MySQL,NeoView,Netezza,ODBC,Oracle,Greenplum,Pervasive,SqlServer,SqlServerWindows,Sybase,Teradata,Vertica,Other";
		SYSTEM_ENVIRONMENT_DATABASELABEL_LIST = "MS Excel File,Ms Access,ERWin,CWM XMI (v1.1),XSD,Db2,MySql,NeoView,Netezza,ODBC,Oracle,Greenplum,Pervasive,SqlServer,Sql Server (Windows Authentication),Sybase,Teradata,Vertica,Other";
	}

	/**
	 * This list is not final. Splitting it on commas gives Approved, InProgress and Ready for
	 * Review, and the spaces in the last entry are kept.
	 */
	public static String DOCUMENT_STATUS_LIST = "Approved,InProgress,Ready for Review";

	static {
		// Each value is the language's display name, an underscore and a code. For example,
		// English + "_" + en_US gives English_en_US, the default.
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

		// Both PSUEDO_CODE and PSEUDOCODE appear as separate column keys, so each must be used
		// with its exact spelling.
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

		// These theme display names are not final and are compared exactly, including spaces and
		// parentheses.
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

		// Each skin id pairs by name with a color string assigned below.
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
		// Because each color text starts with a comma, adding it to its skin id gives one
		// comma-separated pair. For example, dhtmlx_skin_apple_grey plus this value gives
		// dhtmlx_skin_apple_grey,#F3F3F4.
		CONST_THEME_DHTMLX_SKIN_APPLE_GREY_COLOR = ",#F3F3F4";
		CONST_THEME_DHTMLX_SKIN_YELLOWSAND_COLOR = ",#F3E7B7";
		CONST_THEME_DHTMLX_SKIN_WHITE_SMOKE_COLOR = ",#F8F8F8";
		CONST_THEME_DHTMLX_SKIN_TERRACE_GTM_COLOR = ",#69788C";
		CONST_THEME_DHTMLX_SKIN_TERRACE_BLUE_COLOR = ",#C5D6FC";
		CONST_THEME_DHTMLX_SKIN_WEB_GREY_COLOR = ",#DBDBDB";
		CONST_THEME_DHTMLX_SKIN_ZALNOREX_COLOR = ",#85B5EA";

		APP_PATH_RELEASE_MANAGER="";

		// A forward slash joins the parts whatever the platform, unlike FILE_PATH_DTD_CWM, which
		// uses File.separator. The value depends on ICCConstants.DOCUMENT_PATH at the moment this
		// block runs.
		API_DOCUMENTS_BASE_PATH = ICCConstants.DOCUMENT_PATH + "/TempApiDocs";

		CONST_EMAIL_PREF_YAML_FILE_NAME  = "Email_Preferences.yml";
		TRANS_ETLS="";

		// This fills a blank final, which is required exactly once. Like the other Arrays.asList
		// results, the list cannot grow or shrink. It lists USER_DEFINITION1 to 10 and has no
		// WORKFLOW STATUS entry.
		METADATA_EXCEL_IMPORT_HEADER = Arrays.asList("TABLE_NAME","DEFINITION","COMMENTS",
				"LOGICAL_NAME","USER_DEFINITION1","USER_DEFINITION2","USER_DEFINITION3","USER_DEFINITION4",
				"USER_DEFINITION5","USER_DEFINITION6","USER_DEFINITION7","USER_DEFINITION8","USER_DEFINITION9",
				"USER_DEFINITION10","USED_IN_GAP_ANALYSIS","FILE_TYPE","CLASS","ALIAS");

		// This column list differs from METADATA_EXCEL_COLUMN_HEADER_EX_U. It has USER_DEFINITION1
		// to 10, and has no EXPANDED_LOGICAL_NAME, ASSOCIATED_BUSINESS_TERM, WORKFLOW STATUS or
		// STORAGE_TYPE.
		METADATA_EXCEL_COLUMN_HEADER = Arrays.asList("TABLE_NAME","COLUMN_NAME","DEFINITION","LOGICAL_NAME",
				"DATATYPE","DATA_DOMAIN","LENGTH","PRECISION","DB_DEFAULT_VALUE","ETL_DEFAULT_VALUE","IDENTITY_FLAG",
				"NULLABLE_FLAG","MIN_VALUE","MAX_VALUE","PERCENT_NULL_VALUE",
				"SCALE","PRIMARY_KEY_FLAG","NATURAL_KEY_FLAG","FOREIGN_KEY_FLAG","FK_TABLE_NAME","FK_COLUMN_NAME",
				"SDI_FLAG","SDI_DESCRIPTION","COMMENTS","USER_DEFINITION1","USER_DEFINITION2",
				"USER_DEFINITION3","USER_DEFINITION4","USER_DEFINITION5","USER_DEFINITION6","USER_DEFINITION7",
				"USER_DEFINITION8","USER_DEFINITION9","USER_DEFINITION10","USED_IN_GAP_ANALYSIS","FILE_STARTING_POSITION",
				"CLASS","ALIAS","BUSINESS_KEY_FLAG");
		// This list stops at CODE_DESCRIPTION, without the START_DATE and END_DATE entries that
		// METADATA_EXCEL_VALID_VALUES_HEADER has.
		METADATA_EXCEL_COLUMN_VALID_VALUES_HEADER = Arrays.asList("TABLE_NAME","COLUMN_NAME","CODE_NAME","CODE_VALUE","CODE_DESCRIPTION");
		// The column-index list is the table-index list with COLUMN_NAME inserted after
		// TABLE_NAME.
		METADATA_EXCEL_TABLE_INDEXES_HEADER = Arrays.asList("TABLE_NAME","NAME","TYPE","OWNER","UNIQUENESS"
				,"SORT_ORDER","ORDINAL_POSITION");
		METADATA_EXCEL_COLUMN_INDEXES_HEADER = Arrays.asList("TABLE_NAME","COLUMN_NAME","NAME","TYPE","OWNER","UNIQUENESS"
				,"SORT_ORDER","ORDINAL_POSITION");
		// These are three separate fixed-size lists with the same two entries, FIELD and TYPE, so
		// changing one with set does not affect the others.
		METADATA_EXCEL_EXT_PROP_TABLE_CONFG_HEADER = Arrays.asList("FIELD","TYPE");
		METADATA_EXCEL_EXT_PROP_COL_CONFG_HEADER = Arrays.asList("FIELD","TYPE");
		VALID_VALUE_EXT_PROP_CONFG_HEADER = Arrays.asList("FIELD","TYPE");

		// No separator is placed between APP_PATH and WEB-INF, so the base path has to end with
		// one already. With a base of /opt/app/ and a separator of /, this gives
		// /opt/app/WEB-INF/forms/, ending in a separator.
		ADS_FORMS_BASE_DIR = ApplicationUtil.APP_PATH+"WEB-INF"+ApplicationUtil.AMM_FILE_SEPERATOR+"forms"+ApplicationUtil.AMM_FILE_SEPERATOR;
		ADS_PROTOCOLS_BASE_DIR = ApplicationUtil.APP_PATH+"WEB-INF"+ApplicationUtil.AMM_FILE_SEPERATOR+"protocols"+ApplicationUtil.AMM_FILE_SEPERATOR;
		// Unlike the two directories above, this path ends at WEB-INF with no trailing separator,
		// so a separator must be added before a file name is appended.
		ADS_PROTOCOLS_SCRIPTIS_DIR = ApplicationUtil.APP_PATH+"WEB-INF" ;

		// CSS class for each tree level
		OBJECT_COLOR_CSS_BUCKET = new HashMap<Integer, String>();
		// Only levels 0 to 5 are present, so get for any other level returns null and the caller
		// must handle that. final fixes only the reference; put and remove still change this
		// shared HashMap.
		OBJECT_COLOR_CSS_BUCKET.put(0, "level_zero");
		OBJECT_COLOR_CSS_BUCKET.put(1, "level_one");
		OBJECT_COLOR_CSS_BUCKET.put(2, "level_two");
		OBJECT_COLOR_CSS_BUCKET.put(3, "level_three");
		OBJECT_COLOR_CSS_BUCKET.put(4, "level_four");
		OBJECT_COLOR_CSS_BUCKET.put(5, "level_five");

		FIELD_NAME_MAP = new LinkedHashMap<String,String>();
		// As a LinkedHashMap, this iterates in insertion order, which is the order listed here. It
		// has the same keys in the same order as ENV_LANGUAGE_KEY_DB_COLUMN_MAP below. For
		// example, com.ads.mm.stb.sysenvport maps to databasePort here and to PORT there.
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

		ENV_LANGUAGE_KEY_DB_COLUMN_MAP = new LinkedHashMap<String,String>();
		// The values here are database column names for the same keys, such as SYSTEM_NAME and
		// DBMS_INSTANCE_SCHEMA. com.ads.mm.stb.datastewardname maps to DATA_STEWARD_NAME, the same
		// text as FORM_FIELD_DATASTEWARD_NAME.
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
		// The last two entries map to workflowStatus and draft, the same values FIELD_NAME_MAP
		// gives for these keys, rather than upper-case column names.
		ENV_LANGUAGE_KEY_DB_COLUMN_MAP.put("com.ads.mm.stb.workflowstatus","workflowStatus");
		ENV_LANGUAGE_KEY_DB_COLUMN_MAP.put("com.ads.mm.stb.draft","draft");
	}
	
	
}
