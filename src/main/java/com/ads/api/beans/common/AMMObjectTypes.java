package com.ads.api.beans.common;

/**
 * Ids of the object types, as the repository's AMM_OBJECT_TYPES rows hold them (MastersBag loads that
 * table under MasterTypes.AMM_OBJECT_TYPES, keyed by id and by name). Each id is kept as a string because
 * the code compares it with OBJECT_TYPE_ID values read as strings and binds it with setString; callers that
 * need a number use Integer.parseInt. The row's name is the constant's name without "_ID".
 */
public final class AMMObjectTypes {

	// System Manager: the metadata tree, system to column (KeyValueAction's lineage levels use 3 for a table and 4 for a column)
	public static final String SM_SYSTEM_ID = "1";
	public static final String SM_ENVIRONMENT_ID = "2";
	public static final String SM_TABLE_ID = "3";
	public static final String SM_COLUMN_ID = "4";
	public static final String SM_INDEX_ID = "5";
	public static final String SM_METADATA_ID = "6";
	public static final String SM_DATABASE_OPTIONS_ID = "7";
	public static final String SM_DQ_SCORE_TYPE_ID = "8";

	// Mapping Manager
	public static final String MM_PROJECT_ID = "9";
	public static final String MM_MAPPING_ID = "10";
	public static final String MM_MAPPING_ROW_ID = "11";
	public static final String MM_GRAPHICAL_PROPERTIES_ID = "12";

	// Requirements
	public static final String REQM_PROJECT_ID = "13";
	public static final String REQM_SPECIFICATION_ID = "14";
	public static final String REQM_ARTIFACT_ID = "15";
	public static final String REQM_SPECIFICATION_ARTIFACT_ID = "16";

	// Business glossary
	public static final String BGM_TERM_ID = "17";
	public static final String BGM_RULE_ID = "18";
	public static final String BGM_POLICY_ID = "19";
	public static final String BGM_RULE_CATALOG_ID = "20";
	public static final String BGM_POLICY_CATALOG_ID = "21";
	public static final String BGM_GLOSSARY_STATUS_ID = "22";
	public static final String BGM_CUSTOM_TYPES_ID = "23";

	// Codesets and reference data
	public static final String CSM_CODE_VALUE_ID = "24";
	public static final String RDM_OBJECT_VALUE_ID = "25";

	// Key values and master definitions
	public static final String ADS_KEY_VALUE_ID = "26";
	public static final String MT_DEFINITION_ID = "27";
	public static final String TAG_ID = "28";

	// Users, profiles, forms and workflows
	public static final String ADS_USER_ID = "29";
	public static final String ADS_PROFILE_ID = "30";
	public static final String ADS_FORM_ID = "31";
	public static final String ADS_WORKFLOW_ID = "32";
	public static final String ADS_WORKFLOW_FOLDER_ID = "33";
	public static final String WFM_STAGE_ID = "34";

	// Reports
	public static final String REPM_REPORT_ID = "35";
	public static final String REPM_CHART_ID = "36";

	// Release management
	public static final String RM_RELEASE_ID = "37";
	public static final String RM_MIGRATION_OBJECT_ID = "38";
	public static final String RM_MIGRATION_STATUS_ID = "39";
	public static final String RM_ENVIRONMENT_ID = "40";
	public static final String RM_HISTORY_ID = "41";
	public static final String RM_SYSTEM_SETTINGS_ID = "42";

	// Code automation templates, tests, blueprints and the licence
	public static final String CAT_ID = "43";
	public static final String CATFX_WORKFLOW_ID = "44";
	public static final String TESTCASE_PLAN_ID = "45";
	public static final String BUP_DETAILS_ID = "46";
	public static final String AMM_LICENSE_ID = "47";

	private AMMObjectTypes() {
	}
}
