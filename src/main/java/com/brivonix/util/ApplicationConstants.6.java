package com.brivonix.util;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shared constants. A static final set from a literal, or from other such constants, is a
 * compile-time constant that Java copies into every class using it. A changed value therefore
 * takes effect only after those classes are recompiled.
 */
public class ApplicationConstants {
	
	public static final String MAPPING_SUMMARY_XL_HDR_TARGETDETAILS = "Target Details";
	public static final String MAPPING_SUMMARY_XL_HDR_SOURCEDETAILS = "Source Details";
	public static final String MAPPING_SUMMARY_XL_HDR_TRANSFORMATIONS = "Transformations";
	public static final String MAPPING_SUMMARY_XL_HDR_SNO = "#";
	public static final String MAPPING_SUMMARY_XL_HDR_KEY = "Key";
	public static final String MAPPING_SUMMARY_XL_HDR_VALUE = "Value";
	public static final String MAPPING_SUMMARY_STRING_SEPERATOR = ",";
	
	/**
	 * Built from the separator, so the value is "Target Details,Transformations,Source Details".
	 * Changing MAPPING_SUMMARY_STRING_SEPERATOR changes this header but not the sub header or
	 * labels below, which use literal commas.
	 */
	public static final String MAPPING_SUMMARY_XL_SPECGRID_MAIN_HEADER = MAPPING_SUMMARY_XL_HDR_TARGETDETAILS + MAPPING_SUMMARY_STRING_SEPERATOR 
														    + MAPPING_SUMMARY_XL_HDR_TRANSFORMATIONS + MAPPING_SUMMARY_STRING_SEPERATOR
														    + MAPPING_SUMMARY_XL_HDR_SOURCEDETAILS;
	
	/**
	 * Twelve entries: five target fields, the two rule columns, then five source fields, in the
	 * same order as the three groups of the main header.
	 */
	public static final String MAPPING_SUMMARY_XL_SPECGRID_SUB_HEADER = "System,Environment,Table,Column,Data Type(L/P/S),Bussiness Rule,Extended Bussiness Rule,System,Environment,Table,Column,Data Type(L/P/S)";
	
	/**
	 * Lines up entry for entry with the sub header. The T and S prefixes keep the repeated target
	 * and source names apart, e.g. TSystem and SSystem.
	 */
	public static final String MAPPING_SUMMARY_XL_SPECGRID_LABLES = "TSystem,TEnvironment,TTable,TColumn,TData Type(L/P/S),Bussiness Rule,Extended Bussiness Rule,SSystem,SEnvironment,STable,SColumn,SData Type(L/P/S)";
	
	public static final String CONFIG_MM_TREE_MAPPINGS = "CONFIG_MM_TREE_MAPPING";
	public static final String CONFIG_MM_TREE_METADATA = "CONFIG_MM_TREE_METADATA";
	
	public static final String DATATYPEID = "1";

	/**
	 * Not final, so it starts as null and holds whatever was last assigned, shared by all code
	 * using this class in the same class loader. It is read at run time rather than copied into
	 * callers.
	 */
	public static String APP_PATH_RELEASE_MANAGER;

	public static final String FORM_LISTING_PERMISSIONS = "LISTINGPERMISSIONS";

	public static final String Temp_Folder = "Temp";

	public static final String ZERO = "0";
	public static final String ASTERISK = "*";
	public static final String FORWORDSLASH = "/";
	public static final String COMMA = ",";
	public static final String QUESTIONMARK = "?";
	public static final String HASH = "#";

	// ADS RBAC
	public static final String RM_ROLE_ID_PREFIX = "com.ads.roles.";
	/**
	 * Resolves to "com.ads.roles.Administrator"; both role ids change if the prefix above changes.
	 */
	public static final String RM_ADMIN_ROLE_ID = RM_ROLE_ID_PREFIX + "Administrator";
	public static final String RM_PUBLIC_ROLE_ID = RM_ROLE_ID_PREFIX + "public";
	public static final String RM_MASTER_PERMISSION_ID = "com.ads.master";                 

	public static final String CAT_PARENT_ID="com.ads.mm.stb";
	public static final String ADS_MM_VERSION_FIRST_LOGIN = "ADS_MM_VERSION_FIRST_LOGIN";
	
	public static final String FORM_FIELD_DATASTEWARD = "DATASTEWARD";
	
	public static final String FORM_FIELD_DATASTEWARD_NAME = "DATA_STEWARD_NAME";
	
	public static final String TEMP_API_EXPORT_FILES_PATH = "APIEXPORTS";
	
	public static final String API_EXPORTALL_ZIP_NAME = "ExportAll_";
	
	/**
	 * Blank final. Java requires exactly one assignment during class initialization, or the class
	 * does not compile. Code that reads it while the class is still initializing sees null. The
	 * same holds for the other blank finals below.
	 */
	public static final String API_DOCUMENTS_BASE_PATH;
	 
	public static final String SM_MD_SCAN_JOB_GROUP = "SM_MD_SCAN_JOB_GRP";
	
	public static final String SM_MD_SCAN_TRIGGER_GROUP = "SM_MD_SCAN_TRIGGER_GRP";

	public static final String AMM_QUARTZ_JOB_EXECUTION_MSG = "JOB_EXE_MSG";

	public static final String AMM_QUARTZ_JOB_SUCCESS_DESC = "Job Successfully Executed";

	public static final String AMM_QUARTZ_JOB_FAILURE_PASSWORD_NOT_EXITS = "Mestadata Scan Job execution failed Reason - password does not exists";

	/**
	 * The value starts with a space, so it reads as a continuation when appended to other text;
	 * trimming it would run the words together.
	 */
	public static final String AMM_QUARTZ_JOB_FAILURE_ENV_NOT_EXISTS = " System or Environment is not available";
	
	public static final String REPM_DEFAULT_PAGE_SIZE = "SETTING_REPM_GRID_DEFAULT_PAGE_SIZE";
	
	public static final String ID = "ID";
	
	public static final String NAME = "NAME";
	
	public static final String NEW = "new";
	
	public static final String VIEW = "view";
	
	public static final String EDIT = "edit";
	
	public static final String VIEWRELEASE = "viewRelease";
	
	public static final String FORM_MODE = "formMode";
	
	public static final String USER_DETAILS = "userDetails";
	
	public static final String RESPONSE_TEXT = "responseText";
	
	public static final String RESPONSEPAGE = "responsepage";
	
	public static final String LOGIN = "login" ;
	
	public static final String DATE_FORMAT = "MM/dd/YYYY HH:mm:ss";
	
	//Object to object - Scope With HQL Table variable name constants
	public static final String ADS_OBJECT_TO_OBJECT_SCOPE_OBJECT_TYPE_ID = "OBJECT_TYPE_ID";
	public static final String ADS_OBJECT_TO_OBJECT_SCOPE_OBJECT_ID = "OBJECT_ID";
	public static final String ADS_OBJECT_TO_OBJECT_SCOPE_SCOPE_OBJECT_TYPE_ID = "SCOPE_OBJECT_TYPE_ID";
	public static final String ADS_OBJECT_TO_OBJECT_SCOPE_SCOPE_OBJECT_ID = "SCOPE_OBJECT_ID";
	
	//Report  Export Header
	public static final String REPM_REPORT_EXPORT_HEADERS = "Report Name,SQL Query,Description,Created By,Created Date,Modified By,Modified Date";
	
	/**
	 * The three literals join into one list of 24 ids. Each piece ends with a comma so the names
	 * stay separate; without it categoryHierarchy and startDate would fuse into
	 * categoryHierarchystartDate.
	 */
	public static final String VALID_VALUES_EXPORT_HEADER_IDS = "codeName,codeValue,codeDesc,systemEnvName,codesetName,codesetVersion,codesetPublished,categoryHierarchy," +
			"startDate,endDate,userDefinedField1,userDefinedField2,userDefinedField3,userDefinedField4,userDefinedField5,userDefinedField6,userDefinedField7," +
			"userDefinedField8,userDefinedField9,userDefinedField10,createdBy,createdate,modifiedby,modifieddate";
	//Reporting Manager
	public static final String REPORTING_MANAGER_FOLDER = "ReportingManager";
	
	public static final String REPM_REPORTS_FOLDER = "Reports";
	
	public static final String REPM_REPORTS_FLAG = "REPORTS";
	
	public static final String REPM_CHARTS_FOLDER = "Charts";
	
	public static final String REPM_CHARTS_FLAG = "CHARTS";
	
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
	 * Command ids are strings, so with equals they match only the exact text "1", not "01" or the
	 * number 1.
	 */
	public static final String ADS_SENDMAIL_CMD_OBJECT_ID = "1";
	
	public static final String ADS_MAILX_CMD_OBJECT_ID = "2";
	
	public static final String ADS_CUSTOM_CMD_OBJECT_ID = "3";
	
	/**
	 * Mutable static like APP_PATH_RELEASE_MANAGER, and so is TRANS_ETLS below; each is null until
	 * something assigns it.
	 */
	public static String CONST_EMAIL_PREF_YAML_FILE_NAME;
	
	public static  String TRANS_ETLS;
	public static final String KEY_DESCRIPTION = "KEY_DESCRIPTION";
	
	public static final String INFORMATICA_KEY = "com.ads.mm.transformation.pseudocode.informatica";
	
	public static final String TRANSFORMATION_KEY = "com.ads.mm.transformations";

	public static final String CSM_CODE_VALUE_GRID_HEADER_VISIBILITY_PREFERENCE = "CSM_CODE_VALUE_GRID_HEADER_VISIBILITY_PREFERENCE";
	public static final String CSM_CODE_VALUE_GRID_HEADER_ORDER_PREFERENCE = "CSM_CODE_VALUE_GRID_HEADER_ORDER_PREFERENCE";
	/**
	 * 24 field names. The widths string below lists the same names in the same order as name:width
	 * pairs, e.g. codeName:100, so adding or moving a field means keeping both strings in step.
	 */
	public static final String CSM_CODE_VALUE_GRID_HEADER = "codeName,codeValue,codeDesc,codesetName,systemEnvName,activeFlag,deleteFlag,extendedProperties,startDate,endDate,userDef1,userDef2,userDef3,userDef4,userDef5,userDef6,userDef7,userDef8,userDef9,userDef10,createdBy,createdate,modifiedby,modifieddate";
	public static final String CSM_CODE_VALUE_GRID_HEADER_ORDER_WIDTHS = "codeName:100,codeValue:100,codeDesc:150,codesetName:100,systemEnvName:160,activeFlag:60,deleteFlag:60,extendedProperties:120,startDate:150,endDate:150,userDef1:150,userDef2:150,userDef3:150,userDef4:150,userDef5:150,userDef6:150,userDef7:150,userDef8:150,userDef9:150,userDef10:150,createdBy:100,createdate:150,modifiedby:100,modifieddate:150";
	
	public static final String TESTCASE_USER_DEFINED_KEY = "com.ads.mm.tm.tcm.testtestspecification.extendedproperties.userdefined";
	
	public static final String SITE_PROFILE_PREF_KEY = "Site";
	public static final String USER_PROFILE_PREF_KEY = "User";
	
	public static final String HTTP_REQUEST_HEADER_USER_AGENT = "User-Agent";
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
	 * Raw lists, assigned once at class initialization like the maps further down. Final does not
	 * stop their contents from changing.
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
	
	public static final String KEY_VALUE_DEPENDENCY_KEY = "#DEPENDENCY_KEY";
	public static final String KEY_VALUE_DEFAULT_SELECTOR_KEY = "#Selector";
	
	public static final String ADS_FORMS_BASE_DIR;
	public static final String ADS_PROTOCOLS_BASE_DIR;
	public static final String ADS_PROTOCOLS_SCRIPTIS_DIR;
	
	public static final String ADS_FORM_METADATA_MANAGER_TABLE_PROPERTIES = "Table Properties - Metadata Manager";
	public static final String ADS_FORM_METADATA_MANAGER_COLUMN_PROPERTIES = "Column Properties - Metadata Manager";
	public static final String ADS_FORM_METADATA_MANAGER_ENVIRONMENT_PROPERTIES = "Environment Properties - Metadata Manager";
	
	//WorkFlow node types
	public static final String ADS_WORKFLOW_NODE_TYPE_TRIGGER = "T";
	public static final String ADS_WORKFLOW_NODE_TYPE_ACTION = "A";
	public static final String ADS_WORKFLOW_NODE_TYPE_STAGE = "S";
	
	public static final String HISTORY_ASSIGNMENT = "ASSIGNMENT";
	public static final String HISTORY_STATUSCHANGE = "STATUSCHANGE";
	
	public static final String ADS_KEY_VALUE_VALID_VALUES = "VALID";
	public static final String ADS_KEY_VALUE_INVALID_VALUES = "INVALID";
	
	/**
	 * Format template with one %s. String.format(ADS_WF_COMMENT_OBJECT_CHANGE, "Table") gives
	 * "<b>(System Generated)</b> Table updated.".
	 */
	public static final String ADS_WF_COMMENT_OBJECT_CHANGE = "<b>(System Generated)</b> %s updated.";
	public static final String ADS_WF_COMMENT_MAPPING_OBJECT_CHANGE = "Changes done on Mapping. So, status for this Mapping will be reset to the default status as per the assigned workflow.";
	public static final String ADS_WF_COMMENT_TABLE_OBJECT_CHANGE = "Changes done on Table. So, status for this Table will be reset to the default status as per the assigned workflow.";
	public static final String ADS_WF_COMMENT_COLUMN_OBJECT_CHANGE = "Changes done on Column. So, status for this Column will be reset to the default status as per the assigned workflow.";
	public static final String ADS_WF_COMMENT_BGM_TERM_OBJECT_CHANGE = "Changes done on Business Term. So, status for this Business Term will be reset to the default status as per the assigned workflow.";
	
	//Spark connection option keys
	public static final String SPARK_DRIVER = "driver";
	/**
	 * These values are Spark JDBC data source option names and must match them exactly. Read and
	 * write both use the "jdbc" format.
	 */
	public static final String SPARK_URL = "url";
	public static final String SPARK_USER_NAME = "user";
	public static final String SPARK_PASSWORD = "password";
	public static final String SPARK_READ_FORMAT = "jdbc";
	public static final String SPARK_WRITE_FORMAT = "jdbc";
	public static final String SPARK_TABLE = "dbtable";
	
	public static final String CONST_SQL_PLACEHOLDER_COLUMN_NAME = "%COLUMN_NAME%";
	public static final String CONST_STATISTICS_KEY_OBJECT_ID = "OBJECT_ID";
	public static final String CONST_STATISTICS_KEY_OBJECT_COUNT = "OBJECT_COUNT";
	public static final String CONST_STATISTICS_KEY_OBJECT_NAME = "OBJECT_NAME";
	public static final String CONST_DATA_PROFILE_STATISTICS_KEY_DATAPROFILE_SCORE_ID = "DATAPROFILE_SCORE_ID";
	
	/**
	 * Final fixes only the reference. Entries in these maps can still be changed, and every caller
	 * sees the change. The two LinkedHashMaps iterate in insertion order.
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
	 * The text after the EMAIL_SMTP_PROPERTIES_ prefix is a JavaMail property name, e.g.
	 * mail.smtp.port in the first key.
	 */
	public static final String EMAIL_SMTP_PROPS_SSL_FACTORY_PORT = "EMAIL_SMTP_PROPERTIES_mail.smtp.socketFactory.port";
	public static final String EMAIL_SMTP_PROPS_SSL_FACTORY_CLASS = "EMAIL_SMTP_PROPERTIES_mail.smtp.socketFactory.class";
	public static final String EMAIL_SMTP_PROPS_SSL_FALLBACK = "EMAIL_SMTP_PROPERTIES_mail.smtp.socketFactory.fallback";
	public static final String EMAIL_SMTP_PROPS_SSL_TRUST = "EMAIL_SMTP_PROPERTIES_mail.smtp.ssl.trust";
	public static final String EMAIL_SMTP_PROPS_TLS_ENABLE = "EMAIL_SMTP_PROPERTIES_mail.smtp.starttls.enable";

}
