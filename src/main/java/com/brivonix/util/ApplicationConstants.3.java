package com.brivonix.util;

import java.util.ArrayList;

/**
 * Holds only static names and values, with no methods. The non-final fields here can change at
 * runtime, while the final ones cannot.
 */
public class ApplicationConstants {
	/**
	 * Each value is a column key string. Values do not always echo the constant name, for example
	 * COL_DEFINATION maps to TGT_COLUMN_DEFINITION and SRC_ENV_NAME maps to
	 * SRC_SYSTEM_ENVIRONMENT_NAME. Code that builds or parses these keys must use the values.
	 */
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
	/**
	 * The value is EXTENDED_BUS_RULE_TRANSFORMATION, spelled differently from the constant name.
	 */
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
	 * Fifty numbered keys, USER_DEFINED1 through USER_DEFINED50, with no gaps. Each value equals
	 * its constant's suffix, so the number in the name and the number in the value always agree.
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
	
	public static final String CONST_MAPPING_SPEC_COLUMN_MAPSEQID = "MAP_SEQ_ID";
	/**
	 * Although these constant names include SRC_COL, the values carry no SRC_ prefix
	 * (LAST_MODIFIED_BY, not SRC_LAST_MODIFIED_BY). Match stored keys on the value, not on the
	 * name.
	 */
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COL_LAST_MODIFIED_BY = "LAST_MODIFIED_BY";
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COL_LAST_MODIFIED_DATE_TIME = "LAST_MODIFIED_DATETIME";
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COL_CREATED_BY = "CREATED_BY";

	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COL_CREATED_DATE_TIME = "CREATED_DATETIME";

	// Security module Roles table column names
	public static final String CONST_SECURITY_ROLES_ROLE_ID = "ROLE_ID";

	
	/**
	 * Unlike most keys in this class, these values are mixed-case words. String.equals against
	 * them is case-sensitive, so "public" does not match.
	 */
	public final static String PLUGIN_ACCESS_PUBLIC = "Public";
	public final static String PLUGIN_ACCESS_PRIVATE = "Private";

	
	
	/**
	 * These language names are not final and can be reassigned at runtime. Comparisons see
	 * whatever value is current, spelled exactly as written here.
	 */
	public static String CONST_ENGLISH_LANG = "English";
	public static String CONST_CHINESE_LANG = "Chinese";
	public static String CONST_FRENCH_LANG = "French";
	public static String CONST_GERMAN_LANG = "German";
	public static String CONST_HEBREW_LANG = "Hebrew";
	public static String CONST_PORTUGESE_LANG = "Portugese";
	public static String CONST_RUSSIAN_LANG = "Russian";
	public static String CONST_SPANISH_LANG = "Spanish";

	
	public final static String SETTINGS_VERSION_LABEL = "SETTINGS_VERSION_LABEL";
	public final static String SETTINGS_VERSION_LABEL_USER_BASED = "SETTINGS_VERSION_LABEL_USER_BASED";
	
	public final static String SETTINGS_VERSION_LABEL_MAPPING_MANAGER = "SETTINGS_VERSION_LABEL_MAPPING_MANAGER";
	public static final String SETTINGS_MM_USER_RECENT_MAPPINGS_SIZE = "SETTINGS_MM_USER_RECENT_MAPPINGS_SIZE";
	public static final String SETTINGS_MM_USER_MAPPING_PREVIEW_SIZE = "SETTINGS_MM_USER_MAPPING_PREVIEW_SIZE";
	/**
	 * Default sizes named after the setting keys just above: 10 recent mappings, 10 preview rows,
	 * and, further down, 50 test-case query results.
	 */
	public static final int SETTINGS_MM_USER_RECENT_MAPPINGS_DEFAULT_SIZE = 10;
	public static final int SETTINGS_MM_USER_MAPPING_PREVIEW_DEFAULT_SIZE = 10;
	public static final String SETTINGS_MM_USER_TESTCASE_QUERY_RESULT_SIZE = "SETTINGS_MM_USER_TESTCASE_QUERY_RESULT_SIZE";
	public static final int SETTINGS_MM_USER_TESTCASE_QUERY_RESULT_DEFAULT_SIZE = 50;
	
	public static final String SETTINGS_VERSION_LABEL_NO = "SETTINGS_VERSION_LABEL_NO";
	public static final String SETTINGS_EXCEL_EXPORT_VISIBLE_COLUMNS = "SETTINGS_EXCEL_EXPORT_VISIBLE_COLUMNS";
	
	
	/**
	 * The values drop the CONST_ prefix that the constant names carry. Every one starts with
	 * MAPPING_MANAGER_LAYOUT_ and ends with _RESIZE_FORMAT.
	 */
	public final static String CONST_MAPPING_MANAGER_LAYOUT_MAPGRID_RESIZE_FORMAT = "MAPPING_MANAGER_LAYOUT_MAPGRID_RESIZE_FORMAT";
	public final static String CONST_MAPPING_MANAGER_LAYOUT_MAPTABS_RESIZE_FORMAT = "MAPPING_MANAGER_LAYOUT_MAPTABS_RESIZE_FORMAT";
	public final static String CONST_MAPPING_MANAGER_LAYOUT_METADATA_RESIZE_FORMAT = "MAPPING_MANAGER_LAYOUT_METADATA_RESIZE_FORMAT";
	public final static String CONST_MAPPING_MANAGER_LAYOUT_METADATATREE_RESIZE_FORMAT = "MAPPING_MANAGER_LAYOUT_METADATATREE_RESIZE_FORMAT";
	public final static String CONST_MAPPING_MANAGER_LAYOUT_METADATAPROP_RESIZE_FORMAT = "MAPPING_MANAGER_LAYOUT_METADATAPROP_RESIZE_FORMAT";
	public final static String CONST_MAPPING_MANAGER_LAYOUT_MAPGRID_EXPORT_ETL_RESIZE_FORMAT = "MAPPING_MANAGER_LAYOUT_MAPGRID_EXPORT_ETL_RESIZE_FORMAT";
	/**
	 * Declared with no initializer, so it holds null until some code assigns a list. It is public,
	 * static and not final, so any caller can replace or change it, and readers must not assume it
	 * is non-null.
	 */
	public static ArrayList<String> _alMappingGridPreHeader;
	/**
	 * A single comma-separated string of 24 header names in display order. No name contains a
	 * comma or a space, so splitting on "," gives exactly 24 entries: sNo, then 8 source fields, 8
	 * target fields in the reverse order of the source ones, then PublishFlag through
	 * ModifiedDate. Inserting or reordering a name shifts every later index.
	 */
	public static final String CSM_MAPPING_GRID_HEADER = "sNo,sourceCategory,sourceCodeset,sourceCodesetVersion,sourceSystem,sourceCodeDescription,sourceCodeID,sourceCodeName,sourceCodeValue,targetCodeValue,targetCodeName,targetCodeID,targetCodeDescription,targetSystem,targetCodeset,targetCodesetVersion,targetCategory,PublishFlag,LogicalDelete,SeqId,Createdby,CreatedDate,Modifiedby,ModifiedDate";
	public static final String CSM_HEADER_VISIBLE_COLOMNS = "CSM_HEADER_VISIBLE_COLOMNS" ;
	/**
	 * Differs from the key above only by the trailing underscore. The two are distinct strings, so
	 * a value saved under one is not found under the other. The same holds for the pairs that
	 * follow.
	 */
	public static final String CSM_HEADER_VISIBLE_COLOMNS_ = "CSM_HEADER_VISIBLE_COLOMNS_";	
	public static final String CSM_HEADER_ORDER_PREFERENCE = "CSM_HEADER_ORDER_PREFERENCE" ;
	public static final String CSM_HEADER_ORDER_PREFERENCE_ = "CSM_HEADER_ORDER_PREFERENCE_";	
	public static final String CONST_CSM_MAPPING_GRID_WIDTH_FORMAT = "CSM_MAPPING_GRID_WIDTH_FORMAT" ;
	public static final String CONST_CSM_MAPPING_GRID_WIDTH_FORMAT_ = "CSM_MAPPING_GRID_WIDTH_FORMAT_";	
	public static final String CONST_CSM_PAGING_SIZES_CV_CM_CMD = "CSM_PAGING_SIZES_CV_CM_CMD" ;
	/**
	 * Not final, so any code can reassign it, and 20 holds only until that happens. Reading it
	 * twice may give different values.
	 */
	public static int AMM_CFX_WORKFLOW_MAX_LOOPS=20; 
	/**
	 * CAT and CATS (below) differ by one letter and are separate folder names. Using one in place
	 * of the other points at a different folder.
	 */
	public static final String CONSTANT_CAT_FOLDER_NAME="CAT";
	public static final String CONSTANT_CATFXMIGRATION = "CATFXMIGRATION";
	public static final String WORKFLOW_FOLDER_NAME="WORKFLOWS";
	public static final String CONSTANT_CATS_FOLDER_NAME="CATS";
	public static final String CAT_SCRIPT="SCRIPTS";
	
}
