package com.brivonix.util;

import java.io.File;

import org.apache.log4j.Logger;

// Public constants: file paths, application name and version, report names and labels, request
// parameter names, report types, error and authorization messages, and preference keys.
public class ApplicationConstants {

	private static final Logger log = Logger.getLogger(ApplicationConstants.class);
	/**
	 * Built once, when this class is first initialised, from ApplicationUtil.APP_PATH as it stands
	 * at that moment; a later change to APP_PATH is not picked up. File.separator makes the path
	 * use the host platform's separator. This is not a compile-time constant, so callers read it
	 * at run time.
	 */
	public static final String FILE_PATH_DTD_CWM = ApplicationUtil.APP_PATH + File.separator + "dtds" + File.separator + "cwm.dtd";
	/**
	 * A string, not a number: the sentinel is compared as the text "-1".
	 */
	public static final String UNKNOWN = "-1";
	
	//Constants for application header and footer
	public static final String APPLICATION_COMPANY = "";
	public static final String APPLICATION_COMPANY_NAME = "";
	/**
	 * APPLICATION_VERSION is the only form with the "v" prefix; the CONST and FULL forms are the
	 * bare number. A version change has to update all three together.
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
	 * Display labels, one per report name above, matched by suffix.
	 */
	public static final String REPORT_FRIENDLY_NAME_RESOURCE_ACTIVITY = "Report Resource Activity";
	public static final String REPORT_FRIENDLY_NAME_MAPPING_TESTING_STATUS = "Report Mapping Testing Status";
	public static final String REPORT_FRIENDLY_NAME_PRO_ACTIVE_IMPACT_ANALYSIS = "Report Pro-Active Impact Analysis";
	public static final String REPORT_FRIENDLY_NAME_INTEGRATION_STATUS = "Report Integration Status";
	public static final String REPORT_FRIENDLY_NAME_SYSTEM_DATA_DICTIONARY = "Report System Data Dictionary";
	public static final String REPORT_FRIENDLY_NAME_IMPACT_ANALYSIS = "Report Impact Analysis";
	
	// Request parameter names
	public static final String REQUEST_PARAM_USE_ATTRIBUTES = "USE_ATTRIBUTES";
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
	public static final String REQUEST_PARAM_MAPIDS  = "mapids";
	public static final String REQUEST_PARAM_ENVNAMES = "envNames";
	public static final String REQUEST_PARAM_ENVNAME = "envName";
	public static final String REQUEST_PARAM_TABLENAMES  = "tableNames";
	public static final String REQUEST_PARAM_PROJECTNAME  = "projectNames";
	/**
	 * REQUEST_PARAM_TABLE_NAME holds the same value, "tableName". Both constants name one request
	 * parameter, so changing only one makes the two refer to different parameters.
	 */
	public static final String REQUEST_PARAM_TABLENAME = "tableName";
	public static final String REQUEST_PARAM_COLUMNNAMES  = "columnNames";
	/**
	 * REQUEST_PARAM_COLUMN_NAME holds the same value, "columnName". Keep the two in step for the
	 * same reason as the table name pair.
	 */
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
	 * Same value as REQUEST_PARAM_TABLENAME.
	 */
	public static final String REQUEST_PARAM_TABLE_NAME = "tableName";
	/**
	 * Same value as REQUEST_PARAM_COLUMNNAME.
	 */
	public static final String REQUEST_PARAM_COLUMN_NAME = "columnName";
	public static final String REQUEST_PARAM_ENV_IMPACT = "envImpact";
	public static final String REQUEST_PARAM_STM_ID = "stmId";
	public static final String REQUEST_PARAM_STCM_ID = "stcmid";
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
	public static final String REPORT_TYPE_EXCEL = "excel";
	public static final String REPORT_TYPE_DOCX = "docx";
	public static final String REPORT_TYPE_RTF = "rtf";
	public static final String REPORT_TYPE_HTML = "html";
	
	/**
	 * Shown when the database can't be reached. It points the user at application.properties for
	 * the connection settings.
	 */
	public static final String APP_DB_CONNECTION_ERROR = "Couldnot connect to the Database. Please check your database settings in application.properties file and Contact your System Administrator";
	public static final String APP_LICENSED_DISAGREED = "You have to accept the EULA to login into the application";
	public static final String AUTHORIZER_PROJECT_EXCEEDS = "New Project cannot be created, as you have exceeded the allowed Project Count. Please contact your System Administrator";
	
	public static final String AUTHORIZER_SUBJECT_EXCEEDS = "New Subject cannot be created, as you have exceeded the allowed Subject Count. Please contact your System Administrator";
	
	public static final String AUTHORIZER_USER_EXCEEDS = "New User cannot be created, as you have exceeded the allowed User Count. Please contact your System Administrator";
	
	/**
	 * One message covers both cases: the simultaneous-login limit has been reached, or
	 * simultaneous logins are not allowed at all.
	 */
	public static final String AUTHORIZER_LOGINS_EXCEEDS = "Cannot log you into the application, Either you have exceeded the allowed simultaneous logins or simultaneous logins are not allowed. Please contact your System Administrator";

	public static final String AUTHORIZER_EVALUATION_EXPIRED = "Your login to the application has been disabled as your license has expired. Please contact your System Administrator";

	public static final String AUTHORIZER_MULTI_LOGIN_NOT_ALLOWED = "This user is already logged in. Please contact your System Administrator";

	/**
	 * Two separate messages exist for failed logins, this one and AUTHORIZER_INVALID_CREDENTIALS
	 * below, and callers pick which one to show.
	 */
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
	 * Unlike the messages around it, this is an int code and not message text.
	 */
	public static final int ERROR_NO_LICENSE_PERMISSION_FAILED = 500;
	
	//SCANNER
	
	public static final String AUTHORIZER_SM_METADATASCANNING_EXCEEDS = "You can not be scanned metadata, as you have exceeded the allowed Database Table Scan. Please contact your System Administrator";
	
	public static final String APP_DB_CONNECTIONFAILED = "DB Connection Problem.";
	
	public static final String SESSION_EXPIRED = "Session Expired.";
	
	public static final String SECRETCODEWRONG = "passwordwrong";
		
	/**
	 * Only the file name, with no directory. The location it is resolved against has to come from
	 * elsewhere.
	 */
	public static final String LICENSE_FILE_NAME = "MappingManager.lic";
	
	public static final String APP_DEFAULT_COLUMN_LICENSE_CONTENT = "LICENSE_CONTENT";
	
	
	//Metadata column order
	
	
	public static String METADATA_COLUMN_ORDER_KEY_INSERT_ORDER_ASCENDING="inserOrder";
	public static String METADATA_COLUMN_ORDER_KEY_INSERT_ORDER_DESCENDING="Insert_Order_Descending";
	public static String METADATA_COLUMN_ORDER_KEY_ALPHABETICAL_ORDER_ASCENDING="ascendingOrder";
	public static String METADATA_COLUMN_ORDER_KEY_ALPHABETICAL_ORDER_DESCENDING="descendingOrder";
	
	/**
	 * Each clause carries its own "ORDER BY" keyword and sort direction. A caller adds it as is
	 * and must not add either one again.
	 */
	public static String METADATA_COLUMN_ORDER_VALUE_INSERT_ORDER_ASCENDING="ORDER BY insert_order ASC";
	public static String METADATA_COLUMN_ORDER_VALUE_INSERT_ORDER_DESCENDING="ORDER BY insert_order DESC";
	public static String METADATA_COLUMN_ORDER_VALUE_ALPHABETICAL_ORDER_ASCENDING="ORDER BY column_name ASC";
	public static String METADATA_COLUMN_ORDER_VALUE_ALPHABETICAL_ORDER_DESCENDING="ORDER BY column_name DESC";
	
	
	//MM Constants
	
	public static String CONSTANT_AMM_CUSTOM_THEME = "AMM_CUSTOM_THEME";
	public static String CONSTANT_CAT_SCRIPT_EXTENSION = ".cat";
	//Column ordering 
	
	public static String METADATA_COLUMN_ORDER_TITLE = "DEFAULT_METADATA_COLUMN_ORDERING";
	
	//Map append elements
	public static String CONST_MAPPING_APPEND_SEPERATOR = "\n";
	public static String CONST_MAPPING_APPEND_TYPE_SOURCE = "SOURCE";
	public static String CONST_MAPPING_APPEND_TYPE_TARGET = "TARGET";
	
	//Language Details
	public static String CONST_LANGUAGE_PROPERTIES_FOLDER = "/WEB-INF/classes/com/lang";
	
	/**
	 * File names only. Like the language properties folder above, they are looked up at run time,
	 * and renaming one here needs the file renamed to match.
	 */
	public static String CONST_LANG_PREF_YAML_FILE_NAME = "Language_Preferences.yml"; 
	
	public static String CONST_YAML_FILE_NAME_DBTYPES_CONF = "DATABASES_DATATYPES.yml"; 
	
	public static String CONST_HISTORY_DESC_YAML_FILE_NAME = "History_Preferences.yml";
	
	/**
	 * Locale used when none is chosen, in language_COUNTRY form.
	 */
	public static String CONST_LOCALE_DEFAULT = "en_US";
	
	//MM- Mapping key 
	public static final String CONST_MAP_KEY_DUPLICATE_SUFFIX = "_%";
	
	/**
	 * Preference keys. Their values are the names under which user preferences are stored, so
	 * renaming one loses access to preferences already saved under the old name.
	 */
	public static final String HEADER_ORDER_PREFERENCE = "HEADER_ORDER_PREFERENCE";
	public static final String TABS_TO_DISPLAY = "TABS_TO_DISPLAY";
	public static final String HEADER_VISIBILITY_PREFERENCE = "HEADER_VISIBILITY_PREFERENCE";
	public static final String MM_PROJECT_USER_PROFILE_PREFERENCE = "MM_PROJECT_USER_PROFILE_PREFERENCE";
	public static final String CONST_MAPPING_TAB_PREFERENCE = "MAPPING_TAB_PREFERENCE";
	
	
}
