package com.brivonix.util;

import java.util.Arrays;
import java.util.List;

// Constants class: folder and file names, default names, character set and datatype names,
// grid header lists, notification templates, and the JSON and grid key names used by
// metadata and mapping views.
public class ApplicationConstants {

	public static final String CATFX_CONST_FOLDER_NAME = "CATFX";
	public static final String CATFX_SCRIPTS_CONST_FOLDER_NAME = "SCRIPTS";
	public static final String CAT_FILES = "Files";
	public static final String CAT_SCRIPTJS = "events.js";
	public static final String CONSTANT_CAT_BACKUP_FOLDER_NAME = "CATS_BACKUP";
	public static final String CONSTANT_CAT_HISTORY_FOLDER_NAME = "HISTORY";
	/**
	 * Not final, unlike the folder names above, so any code can reassign it at runtime. It
	 * includes the leading dot, so it is joined straight onto a base name: "map1" + ".bak" gives
	 * "map1.bak".
	 */
	public static String CONSTANT_CAT_BACKUP_EXTENSION = ".bak";
	public static String CONSTANT_CAT_VERSION_EXTENSION = ".catv";

	/**
	 * Public and not final, so these pool defaults can be changed at runtime by any class. If each
	 * of the 3 partitions keeps its own limits, the totals are 3 x 5 = 15 minimum and 3 x 50 = 150
	 * maximum.
	 */
	public static int DEFAULT_SYSTEM_CONNECTION_PARTITIONS = 3;
	public static int DEFAULT_SYSTEM_MIN_CONNECTION_PER_PARTITIONS = 5;
	public static int DEFAULT_SYSTEM_MAX_CONNECTION_PER_PARTITIONS = 50;
	
	public static String DEFAULT_SCHEMA_NAME = "DefaultSchema";
	public static String DEFAULT_SYSTEM_NAME = "DefaultSystem";
	public static String DEFAULT_ENVIRONMENT_NAME = "DefaultEnvironment";
	public static String DEFAULT_TABLE_NAME = "DefaultTable";
	public static String DEFAULT_COLUMN_NAME = "DefaultColumn";
	
	public static final String XSD_ROOT_TABLE_NAME = "XSD_Root";

	public static final String CONST_USER_SPECIFIC_IMAGE_PATH = "CONST_USER_SPECIFIC_IMAGE_PATH";
	public static final String CONST_LOGIN_IMAGE_STYLE = "CONST_LOGIN_IMAGE_STYLE";
	public static final String DESKTOP_BG_IMAGE_PATH = "DESKTOP_BG_IMAGE_PATH";
	public static final String DESKTOP_BG_IMAGE_STYLE = "DESKTOP_BG_IMAGE_STYLE";
	public static final String DESKTOP_ICONS_STATE = "DESKTOP_ICONS_STATE";
	/**
	 * The key names and values below match Oracle database parameter, character set and datatype
	 * names, so they must stay spelled exactly as the database reports them.
	 */
	public static final String NLS_CHARACTERSET = "NLS_CHARACTERSET";
	public static final String NLS_NCHAR_CHARACTERSET = "NLS_NCHAR_CHARACTERSET";

	public static final String CHARACTERSET_AL32UTF8 = "AL32UTF8";
	public static final String CHARACTERSET_AL16UTF16 = "AL16UTF16";

	public static final String DATATYPE_NCHAR = "NCHAR";
	public static final String DATATYPE_NVARCHAR2 = "NVARCHAR2";

	public static final String DATATYPE_CHAR = "CHAR";
	public static final String DATATYPE_VARCHAR2 = "VARCHAR2";
	public static final String DATATYPE_VARCHAR = "VARCHAR";
	/**
	 * Nine comma-separated names: "#" first, then the source fields from system down to column,
	 * then the target fields in reverse, from column back up to system. Splitting on "," gives
	 * index 0 = "#" and index 8 = "targetSystem".
	 */
	public static final String AUTOMAPPING_PREVIEWGRID_HEADER = "#,"
			+ "sourceSystem,sourceEnvironment,sourceTable,"
			+ "sourceColumn,"
			+ "targetColumn,targetTable,targetEnvironment,targetSystem";
	public static final String AUTOMAP_PREVIEWGRID_HEADER_VISIBILITY_PREFERENCE = "AUTOMAP_PREVIEWGRID_HEADER_VISIBILITY_PREFERENCE";
	/**
	 * Ends in an underscore, unlike most keys here, so any text joined after it stays separated
	 * from the prefix.
	 */
	public static final String ENDTOEND_MAPPING_SUMMARY_HEADER_ORDER = "ENDTOEND_MAPPING_SUMMARY_HEADER_ORDER_";
	public static final String ENDTOEND_MAPPING_LINEAGE_HEADER_ORDER = "ENDTOEND_MAPPING_LINEAGE_HEADER_ORDER_";
	/**
	 * Each comma-separated entry is a name and a number joined by a colon, for example "Sno:50"
	 * gives "Sno" and 50. Source and target user-defined fields 1 and 2 sit beside their own side,
	 * while 3 to 50 follow after all the target fields.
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
	 * Same "name:number" format as the summary order. Entries here use plain UserDefined1 to
	 * UserDefined50, with no source or target prefix.
	 */
	public static final String ENDTOEND_MAPPING_LINEAGE_HEADER_DEFAULT_ORDER = "Sno:30,ProjectName:80,MapId:50,"
			+ "MapName:80,SourceSystem:75,SourceEnvironment:80,SourceTable:130,SourceColumn:130,SourceXPath:100,"
			+ "SourceValidValues:90,BusinessRule:130,ExtendedBusinessRule:130,TargetValidValues:90,TargetXPath:100,"
			+ "TargetValidValues:90,TargetColumn:130,TargetTable:130,TargetEnvironment:80,TargetSystem:75,UserDefined1:90,"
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

	public static final String QUERY_EXECUTION_FAIL = "QUERY_EXECUTION_FAIL";
	public static final String INVALID_CONNECTION_DETAILS = "INVALID_CONNECTION_DETAILS";
	public static final String INVALID_SYSTEM_NAME = "INVALID_SYSTEM_NAME";
	public static final String INVALID_ENVIRONMENT_NAME = "INVALID_ENVIRONMENT_NAME";

	/**
	 * Arrays.asList returns a fixed-size list, so add or remove throws
	 * UnsupportedOperationException. The list is a raw List, so reads need a cast to String. Note
	 * "WORKFLOW STATUS" uses a space, not an underscore; lookups must match it as written. Twelve
	 * names.
	 */
	public static final List METADATA_EXCEL_TABLE_HEADER_EX_U = Arrays.asList(
			new String[] { "TABLE_NAME", "DEFINITION", "COMMENTS", "LOGICAL_NAME", "EXPANDED_LOGICAL_NAME","ASSOCIATED_BUSINESS_TERM",
					 "USED_IN_GAP_ANALYSIS", "FILE_TYPE", "CLASS","ALIAS","TABLE_TYPE","WORKFLOW STATUS"});
	
	/**
	 * Thirty-three names with the same fixed-size and raw-type rules as the table header list,
	 * including the spaced "WORKFLOW STATUS".
	 */
	public static final List METADATA_EXCEL_COLUMN_HEADER_EX_U = Arrays.asList(
			new String[] { "TABLE_NAME", "COLUMN_NAME","DEFINITION", "LOGICAL_NAME","EXPANDED_LOGICAL_NAME","ASSOCIATED_BUSINESS_TERM", "DATATYPE", "DATA_DOMAIN", "LENGTH",
					"PRECISION", "DB_DEFAULT_VALUE", "ETL_DEFAULT_VALUE","IDENTITY_FLAG", "NULLABLE_FLAG", "MIN_VALUE","MAX_VALUE", "PERCENT_NULL_VALUE", "SCALE",
					 "PRIMARY_KEY_FLAG", "NATURAL_KEY_FLAG", "FOREIGN_KEY_FLAG","FK_TABLE_NAME", "FK_COLUMN_NAME", 
					"SDI_FLAG", "SDI_DESCRIPTION", "COMMENTS",  "USED_IN_GAP_ANALYSIS","FILE_STARTING_POSITION",
					  "CLASS","ALIAS","BUSINESS_KEY_FLAG","WORKFLOW STATUS","STORAGE_TYPE"});
	
	/**
	 * Seven names with the same fixed-size and raw-type rules as the lists above.
	 */
	public static final List METADATA_EXCEL_VALID_VALUES_HEADER = Arrays
			.asList(new String[] { "TABLE_NAME", "COLUMN_NAME", "CODE_NAME", "CODE_VALUE", "CODE_DESCRIPTION",
					"START_DATE","END_DATE" });

	/**
	 * Not final and not initialized here, so each of these fields holds null until some code
	 * assigns it. Reading one before that assignment yields null.
	 */
	public static String JSON_METADATA_SYSTEM_ID;
	public static String JSON_METADATA_TABLE_NAME;
	public static String JSON_METADATA_ATT_NAME;
	public static String JSON_METADATA_DATATYPE;
	public static String JSON_METADATA_SYSTEMNAME;
	public static String JSON_METADATA_LENGTH;
	public static String JSON_METADATA_PRESCISION;
	public static String JSON_METADATA_DB_DEFAULT_VALUE;
	public static String JSON_METADATA_ETL_DEFAULT_VALUE;
	public static String JSON_METADATA_IDENTITY_FLAG;
	public static String JSON_METADATA_ENV_NAME;
	public static String JSON_METADATA_COL_DEF;
	public static String JSON_METADATA_COL_COMMENTS;
	public static String JSON_METADATA_CREATED_TIME;
	public static String JSON_METADATA_MODIFIED_BY;
	public static String JSON_METADATA_MODIFIED_TIME;
	public static String JSON_METADATA_CREATEDBY;
	public static String JSON_METADATA_COL_NULLABLE_FLAG;
	public static String JSON_METADATA_MIN_VALUE;
	public static String JSON_METADATA_MAX_VALUE;
	public static String JSON_METADATA_PERCENT_NULL_VALUE;
	public static String JSON_METADATA_COL_SCALE;
	public static String JSON_METADATA_PRIMARY_KEY_FLAG;
	public static String JSON_METADATA_NATURAL_KEY_FLAG;
	public static String JSON_METADATA_FK_TABLE_NAME;
	public static String JSON_METADATA_FK_COLUMN_NAME;
	public static String JSON_METADATA_FOREIGN_KEY_FLAG;
	public static String JSON_METADATA_COL_DATA_DOMAIN;
	public static String JSON_METADATA_LOGICAL_COLUMN_NAME;
	public static String JSON_METADATA_SDI_FLAG;
	public static String JSON_METADATA_SDI_DECRIPTION;
	public static String JSON_METADATA_SDI_CLASSIFICATION;
	public static String JSON_METADATA_SDI_CLASSIFICATION_ID;
	public static String JSON_METADATA_USERDEF1;
	public static String JSON_METADATA_USERDEF2;
	public static String JSON_METADATA_USERDEF3;
	public static String JSON_METADATA_USERDEF4;
	public static String JSON_METADATA_USERDEF5;
	public static String JSON_METADATA_FILE_STARTING_POSITION;
	public static String JSON_METADATA_USED_IN_GAP_ANALYSIS;
	public static String JSON_METADATA_LOGINUSER;
	public static String JSON_METADATA_USERDEF6;
	public static String JSON_METADATA_USERDEF7;
	public static String JSON_METADATA_USERDEF8;
	public static String JSON_METADATA_USERDEF9;
	public static String JSON_METADATA_USERDEF10;
	
	public static String JSON_METADATA_TABLE_CLASS;
	public static String JSON_METADATA_COLUMN_CLASS;
	public static String SYSTEM_TABLE_COLUMN_METADATA_COLUMN_ALIAS;
	public static String JSON_METADATA_TABLE_ALIAS;
	public static String JSON_METADATA_COLUMN_ALIAS;
	public static String JSON_METADATA_SCE_ID;
	public static String JSON_METADATA_BUSINESS_KEY_FLAG;
	
	/**
	 * Same as the metadata keys above: non-final fields that stay null until assigned.
	 */
	public static String RQM_SPEC_VIEW_DETAILS;
	public static String RQM_SPEC_VIEW_ARTIFACTS;
	public static String RQM_SPEC_VIEW_ARTIFACT_ID;
	public static String RQM_SPEC_VIEW_ARTIFACT_NAME;
	public static String RQM_SPEC_VIEW_ARTIFACT_DESCRIPTION;
	
	public static String RQM_SPEC_VIEW_SPEC_ARTIFACT_ID;
	public static String RQM_SPEC_VIEW_SPEC_ARTIFACT_NAME;
	public static String RQM_SPEC_VIEW_SPEC_ARTIFACT_DESCRIPTION;
	
	public static String RQM_SPEC_VIEW_SUB_ARTIFACTS;
	public static String RQM_SPEC_VIEW_SPEC_ARTIFACTS;
	public static String RQM_SPEC_VIEW_KEY_VALUE_VOS;
	public static String RQM_SPEC_VIEW_SYSTEM_KEY_VALUES;
	public static String RQM_SPEC_VIEW_KEY_VALUE_ID;
	public static String RQM_SPEC_VIEW_KEY_ID;
	public static String RQM_SPEC_VIEW_VALUE_ID;
	public static String RQM_SPEC_VIEW_KEY;
	public static String RQM_SPEC_VIEW_VALUE;
	public static String RQM_SPEC_VIEW_OPTIONS;
	
	public static String RQM_SPECFICATION_ARTIFACT_NOTES;
	
	/**
	 * Same as the metadata keys above: non-final fields that stay null until assigned.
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

}
