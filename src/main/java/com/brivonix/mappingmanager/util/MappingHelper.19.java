package com.brivonix.mappingmanager.util;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.SubjectVo;
import com.brivonix.util.LanguageUtil;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import org.apache.log4j.Logger;

/**
 * This is the helper class for Mapping module
 */
public class MappingHelper
{
	public static final Logger logger = Logger.getLogger(MappingHelper.class.getName());

    public String label;

    /*
     * This method writes the mm grid column header names and respective db column names to Map
     * @return Map<String, HashMap> MapOfHashMaps
     */
    public static Map<String, HashMap> getMMGridColumnsMap() 
    {
        // Both inner maps are built fresh on each call, so a caller may change them without
        // affecting other callers. They share one set of grid keys. A key added to one map needs
        // an entry in the other, or a lookup by that key returns null from the map that lacks it.
        Map<String, HashMap> mapOfHashMaps = new HashMap<String, HashMap>();

        HashMap mmGridColumnHeaderNamesMap = new HashMap();

        HashMap mmGridColumnsDBUtilNamesMap = new HashMap();

        // Values cannot be derived from the keys. "TgtColLen" maps to "TGT_COLUMN_LENGTH" here but
        // to "tgt_col_length" in the second map, so each pair has to be kept in step by hand.
        mmGridColumnHeaderNamesMap.put("TgtSysName", "TGT_SYSTEM_NAME");

        mmGridColumnHeaderNamesMap.put("TgtEnvName", "TGT_SYSTEM_ENVIRONMENT_NAME");

        mmGridColumnHeaderNamesMap.put("TgtTabName", "TGT_TABLE_NAME");

        mmGridColumnHeaderNamesMap.put("TgtColName", "TGT_COLUMN_NAME");

        mmGridColumnHeaderNamesMap.put("TgtColDataType", "TGT_COLUMN_DATA_TYPE");

        mmGridColumnHeaderNamesMap.put("TgtColLen", "TGT_COLUMN_LENGTH");

        mmGridColumnHeaderNamesMap.put("TgtColPrecision", "TGT_COLUMN_PRECISION");

        mmGridColumnHeaderNamesMap.put("TgtColScale", "TGT_COLUMN_SCALE");

        mmGridColumnHeaderNamesMap.put("TgtColNullableFlag", "TGT_COLUMN_NULLABLE_FLAG");

        mmGridColumnHeaderNamesMap.put("TgtColETLDefaultValue", "TGT_COLUMN_ETL_DEFAULT_VALUE");

        mmGridColumnHeaderNamesMap.put("TgtColDef", "TGT_COLUMN_DEFINITION");

        mmGridColumnHeaderNamesMap.put("TgtColComments", "TGT_COLUMN_COMMENTS");

        mmGridColumnHeaderNamesMap.put("TgtNaturalKeyFlag", "TGT_NATURAL_KEY_FLAG");

        mmGridColumnHeaderNamesMap.put("TgtPrimaryKeyFlag", "TGT_PRIMARY_KEY_FLAG");

        mmGridColumnHeaderNamesMap.put("TgtLogicalColName", "TGT_LOGICAL_COLUMN_NAME");

        mmGridColumnHeaderNamesMap.put("TgtSdiFlag", "TGT_SDI_FLAG");

        mmGridColumnHeaderNamesMap.put("TgtSdiDescription", "TGT_SDI_DESCRIPTION");

        mmGridColumnHeaderNamesMap.put("TgtXPath", "TGT_XPATH");

        mmGridColumnHeaderNamesMap.put("TgtTableClass", "TGT_TABLE_CLASS");

        mmGridColumnHeaderNamesMap.put("TgtTableAlias", "TGT_TABLE_ALIAS");

        mmGridColumnHeaderNamesMap.put("TgtColumnClass", "TGT_COLUMN_CLASS");

        mmGridColumnHeaderNamesMap.put("TgtColumnAlias", "TGT_COLUMN_ALIAS");

        mmGridColumnHeaderNamesMap.put("TgtBusinessKeyFlag", "TGT_BUSINESS_KEY_FLAG");

        mmGridColumnHeaderNamesMap.put("CSMMapping", "CSM_MAPPING");

        mmGridColumnHeaderNamesMap.put("SpecificationArtifacts", "SPECIFICATION_ARTIFACTS");

        mmGridColumnHeaderNamesMap.put("ReferenceTable", "REFERENCE_TABLE");

        mmGridColumnHeaderNamesMap.put("BusinessRule", "BUSINESS_RULE");

        mmGridColumnHeaderNamesMap.put("ExtendedBusRuleTransformation", "EXTENDED_BUS_RULE_TRANSFORMATION");

        mmGridColumnHeaderNamesMap.put("LookupReferenceColumn", "LOOKUP_REFERENCE_COLUMN");

        mmGridColumnHeaderNamesMap.put("LookupOn", "LOOKUP_ON");

        mmGridColumnHeaderNamesMap.put("TransLookupCondition", "TRANS_LOOKUP_CONDITION");

        mmGridColumnHeaderNamesMap.put("SrcSysName", "SRC_SYSTEM_NAME");

        mmGridColumnHeaderNamesMap.put("SrcEnvName", "SRC_SYSTEM_ENVIRONMENT_NAME");

        mmGridColumnHeaderNamesMap.put("SrcTabName", "SRC_TABLE_NAME");

        mmGridColumnHeaderNamesMap.put("SrcColName", "SRC_COLUMN_NAME");

        mmGridColumnHeaderNamesMap.put("SrcColDataType", "SRC_COLUMN_DATA_TYPE");

        mmGridColumnHeaderNamesMap.put("SrcColLen", "SRC_COLUMN_LENGTH");

        mmGridColumnHeaderNamesMap.put("SrcColPrecision", "SRC_COLUMN_PRECISION");

        mmGridColumnHeaderNamesMap.put("SrcColScale", "SRC_COLUMN_SCALE");

        mmGridColumnHeaderNamesMap.put("SrcColDBDefaultValue", "SRC_COLUMN_DB_DEFAULT_VALUE");

        mmGridColumnHeaderNamesMap.put("SrcColDef", "SRC_COLUMN_DEFINITION");

        mmGridColumnHeaderNamesMap.put("SrcColComments", "SRC_COLUMN_COMMENTS");

        mmGridColumnHeaderNamesMap.put("SrcColIdentityFlag", "SRC_COLUMN_IDENTITY_FLAG");

        mmGridColumnHeaderNamesMap.put("SrcColNullableFlag", "SRC_COLUMN_NULLABLE_FLAG");

        mmGridColumnHeaderNamesMap.put("SrcPercentNullValue", "SRC_PERCENT_NULL_VALUE");

        mmGridColumnHeaderNamesMap.put("SrcNaturalKeyFlag", "SRC_NATURAL_KEY_FLAG");

        mmGridColumnHeaderNamesMap.put("SrcPrimaryKeyFlag", "SRC_PRIMARY_KEY_FLAG");

        mmGridColumnHeaderNamesMap.put("SrcLogicalColName", "SRC_LOGICAL_COLUMN_NAME");

        mmGridColumnHeaderNamesMap.put("SrcSdiFlag", "SRC_SDI_FLAG");

        mmGridColumnHeaderNamesMap.put("SrcSdiDescription", "SRC_SDI_DESCRIPTION");

        mmGridColumnHeaderNamesMap.put("SrcXPath", "SRC_XPATH");

        mmGridColumnHeaderNamesMap.put("SrcTableClass", "SRC_TABLE_CLASS");

        mmGridColumnHeaderNamesMap.put("SrcTableAlias", "SRC_TABLE_ALIAS");

        mmGridColumnHeaderNamesMap.put("SrcColumnClass", "SRC_COLUMN_CLASS");

        mmGridColumnHeaderNamesMap.put("SrcColumnAlias", "SRC_COLUMN_ALIAS");

        mmGridColumnHeaderNamesMap.put("SrcBusinessKeyFlag", "SRC_BUSINESS_KEY_FLAG");

        mmGridColumnHeaderNamesMap.put("SrcMinValue", "SRC_MIN_VALUE");

        mmGridColumnHeaderNamesMap.put("SrcMaxValue", "SRC_MAX_VALUE");

        mmGridColumnHeaderNamesMap.put("Status", "STATUS");

        mmGridColumnHeaderNamesMap.put("LastModifiedBy", "LAST_MODIFIED_BY");

        mmGridColumnHeaderNamesMap.put("LastmodifiedDateTime", "LAST_MODIFIED_DATETIME");

        mmGridColumnHeaderNamesMap.put("CreatedBy", "CREATED_BY");

        mmGridColumnHeaderNamesMap.put("CreatedDate", "CREATED_DATETIME");

        mmGridColumnHeaderNamesMap.put("MapSeqId", "MAP_SEQ_ID");

        // Headers for the user-defined columns are looked up from language properties each time
        // this method runs, unlike the fixed names above. Keys 1 to 10 are spelled
        // "UserDefination" and keys 11 to 50 "UserDefinition"; callers must use the exact
        // spelling.
        mmGridColumnHeaderNamesMap.put("UserDefination1", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefone"));

        mmGridColumnHeaderNamesMap.put("UserDefination2", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwo"));

        mmGridColumnHeaderNamesMap.put("UserDefination3", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthree"));

        mmGridColumnHeaderNamesMap.put("UserDefination4", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffour"));

        mmGridColumnHeaderNamesMap.put("UserDefination5", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffive"));

        mmGridColumnHeaderNamesMap.put("UserDefination6", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefsix"));

        mmGridColumnHeaderNamesMap.put("UserDefination7", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefseven"));

        mmGridColumnHeaderNamesMap.put("UserDefination8", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefeight"));

        mmGridColumnHeaderNamesMap.put("UserDefination9", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefnine"));

        mmGridColumnHeaderNamesMap.put("UserDefination10", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeften"));

        // From 11 onward the key spelling changes to "UserDefinition". The matching entries in the
        // second map follow the same split.
        mmGridColumnHeaderNamesMap.put("UserDefinition11", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefeleven"));

        mmGridColumnHeaderNamesMap.put("UserDefinition12", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwelve"));

        mmGridColumnHeaderNamesMap.put("UserDefinition13", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthirteen"));

        mmGridColumnHeaderNamesMap.put("UserDefinition14", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffourteen"));

        mmGridColumnHeaderNamesMap.put("UserDefinition15", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffifteen"));

        mmGridColumnHeaderNamesMap.put("UserDefinition16", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefsixteen"));

        mmGridColumnHeaderNamesMap.put("UserDefinition17", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefseventeen"));

        mmGridColumnHeaderNamesMap.put("UserDefinition18", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefeighteen"));

        mmGridColumnHeaderNamesMap.put("UserDefinition19", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefnineteen"));

        mmGridColumnHeaderNamesMap.put("UserDefinition20", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwenty"));

        mmGridColumnHeaderNamesMap.put("UserDefinition21", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwentyone"));

        mmGridColumnHeaderNamesMap.put("UserDefinition22", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwentytwo"));

        mmGridColumnHeaderNamesMap.put("UserDefinition23", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwentythree"));

        mmGridColumnHeaderNamesMap.put("UserDefinition24", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwentyfour"));

        mmGridColumnHeaderNamesMap.put("UserDefinition25", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwentyfive"));

        mmGridColumnHeaderNamesMap.put("UserDefinition26", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwentysix"));

        mmGridColumnHeaderNamesMap.put("UserDefinition27", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwentyseven"));

        mmGridColumnHeaderNamesMap.put("UserDefinition28", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwentyeight"));

        mmGridColumnHeaderNamesMap.put("UserDefinition29", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwentynine"));

        mmGridColumnHeaderNamesMap.put("UserDefinition30", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthirty"));

        mmGridColumnHeaderNamesMap.put("UserDefinition31", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthirtyone"));

        mmGridColumnHeaderNamesMap.put("UserDefinition32", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthirtytwo"));

        mmGridColumnHeaderNamesMap.put("UserDefinition33", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthirtythree"));

        mmGridColumnHeaderNamesMap.put("UserDefinition34", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthirtyfour"));

        mmGridColumnHeaderNamesMap.put("UserDefinition35", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthirtyfive"));

        mmGridColumnHeaderNamesMap.put("UserDefinition36", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthirtysix"));

        mmGridColumnHeaderNamesMap.put("UserDefinition37", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthirtyseven"));

        mmGridColumnHeaderNamesMap.put("UserDefinition38", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthirtyeight"));

        mmGridColumnHeaderNamesMap.put("UserDefinition39", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthirtynine"));

        mmGridColumnHeaderNamesMap.put("UserDefinition40", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefforty"));

        mmGridColumnHeaderNamesMap.put("UserDefinition41", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffortyone"));

        mmGridColumnHeaderNamesMap.put("UserDefinition42", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffortytwo"));

        mmGridColumnHeaderNamesMap.put("UserDefinition43", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffortythree"));

        mmGridColumnHeaderNamesMap.put("UserDefinition44", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffortyfour"));

        mmGridColumnHeaderNamesMap.put("UserDefinition45", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffortyfive"));

        mmGridColumnHeaderNamesMap.put("UserDefinition46", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffortysix"));

        mmGridColumnHeaderNamesMap.put("UserDefinition47", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffortyseven"));

        mmGridColumnHeaderNamesMap.put("UserDefinition48", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffortyeight"));

        mmGridColumnHeaderNamesMap.put("UserDefinition49", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffortynine"));

        mmGridColumnHeaderNamesMap.put("UserDefinition50", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffifty"));

        mmGridColumnHeaderNamesMap.put("MappingSpecRowComments", "MAPPING_SPEC_ROW_COMMENTS");

        mmGridColumnHeaderNamesMap.put("RowOrder", "ROW_ORDER");

        // This second map holds the DB util names, keyed by the same grid keys. Case is not
        // uniform across values, e.g. "tgt_sdi_flag" sits next to "TGT_SDI_DESCRIPTION", and each
        // value is used exactly as written. Several differ from the header map: "CSMMapping" gives
        // "CSM_MAPPING_REFERENCE" and "Status" gives "col_map_complete_flag".
        mmGridColumnsDBUtilNamesMap.put("TgtSysName", "tgt_system_name");

        mmGridColumnsDBUtilNamesMap.put("TgtEnvName", "tgt_system_environment_name");

        mmGridColumnsDBUtilNamesMap.put("TgtTabName", "tgt_table_name");

        mmGridColumnsDBUtilNamesMap.put("TgtColName", "tgt_column_name");

        mmGridColumnsDBUtilNamesMap.put("TgtColDataType", "tgt_col_datatype");

        mmGridColumnsDBUtilNamesMap.put("TgtColLen", "tgt_col_length");

        mmGridColumnsDBUtilNamesMap.put("TgtColPrecision", "tgt_col_precision");

        mmGridColumnsDBUtilNamesMap.put("TgtColScale", "tgt_col_scale");

        mmGridColumnsDBUtilNamesMap.put("TgtColNullableFlag", "tgt_col_nullable_flag");

        mmGridColumnsDBUtilNamesMap.put("TgtColETLDefaultValue", "tgt_col_etl_default_value");

        mmGridColumnsDBUtilNamesMap.put("TgtColDef", "tgt_col_def");

        mmGridColumnsDBUtilNamesMap.put("TgtColComments", "tgt_column_comments");

        mmGridColumnsDBUtilNamesMap.put("TgtNaturalKeyFlag", "tgt_natural_key_flag");

        mmGridColumnsDBUtilNamesMap.put("TgtPrimaryKeyFlag", "tgt_primary_key_flag");

        mmGridColumnsDBUtilNamesMap.put("TgtLogicalColName", "TGT_LOGICAL_COLUMN_NAME");

        mmGridColumnsDBUtilNamesMap.put("TgtSdiFlag", "tgt_sdi_flag");

        mmGridColumnsDBUtilNamesMap.put("TgtSdiDescription", "TGT_SDI_DESCRIPTION");

        mmGridColumnsDBUtilNamesMap.put("TgtXPath", "TGT_XPATH");

        mmGridColumnsDBUtilNamesMap.put("TgtTableClass", "TGT_TABLE_CLASS");

        mmGridColumnsDBUtilNamesMap.put("TgtTableAlias", "TGT_TABLE_ALIAS");

        mmGridColumnsDBUtilNamesMap.put("TgtColumnClass", "TGT_COLUMN_CLASS");

        mmGridColumnsDBUtilNamesMap.put("TgtColumnAlias", "TGT_COLUMN_ALIAS");

        mmGridColumnsDBUtilNamesMap.put("TgtBusinessKeyFlag", "TGT_BUSINESS_KEY_FLAG");

        mmGridColumnsDBUtilNamesMap.put("CSMMapping", "CSM_MAPPING_REFERENCE");

        mmGridColumnsDBUtilNamesMap.put("SpecificationArtifacts", "SPEC_ARTIFACTS_REFERENCE");

        mmGridColumnsDBUtilNamesMap.put("ReferenceTable", "REFERENCE_TABLE");

        mmGridColumnsDBUtilNamesMap.put("BusinessRule", "business_rule");

        mmGridColumnsDBUtilNamesMap.put("ExtendedBusRuleTransformation", "extended_bus_rule");

        mmGridColumnsDBUtilNamesMap.put("LookupReferenceColumn", "lookup_column");

        mmGridColumnsDBUtilNamesMap.put("LookupOn", "lookup_on");

        mmGridColumnsDBUtilNamesMap.put("TransLookupCondition", "trnsf_lookup_condition");

        mmGridColumnsDBUtilNamesMap.put("SrcSysName", "src_system_name");

        mmGridColumnsDBUtilNamesMap.put("SrcEnvName", "src_system_environment_name");

        mmGridColumnsDBUtilNamesMap.put("SrcTabName", "src_table_name");

        mmGridColumnsDBUtilNamesMap.put("SrcColName", "src_column_name");

        mmGridColumnsDBUtilNamesMap.put("SrcColDataType", "src_col_datatype");

        mmGridColumnsDBUtilNamesMap.put("SrcColLen", "src_col_length");

        mmGridColumnsDBUtilNamesMap.put("SrcColPrecision", "src_col_precision");

        mmGridColumnsDBUtilNamesMap.put("SrcColScale", "src_col_scale");

        mmGridColumnsDBUtilNamesMap.put("SrcColDBDefaultValue", "src_col_db_default_value");

        mmGridColumnsDBUtilNamesMap.put("SrcColDef", "src_col_def");

        mmGridColumnsDBUtilNamesMap.put("SrcColComments", "src_column_comments");

        mmGridColumnsDBUtilNamesMap.put("SrcColIdentityFlag", "src_col_identity_flag");

        mmGridColumnsDBUtilNamesMap.put("SrcColNullableFlag", "src_col_nullable_flag");

        mmGridColumnsDBUtilNamesMap.put("SrcPercentNullValue", "src_percent_null_value");

        mmGridColumnsDBUtilNamesMap.put("SrcNaturalKeyFlag", "src_natural_key_flag");

        mmGridColumnsDBUtilNamesMap.put("SrcPrimaryKeyFlag", "src_primary_key_flag");

        mmGridColumnsDBUtilNamesMap.put("SrcLogicalColName", "SRC_LOGICAL_COLUMN_NAME");

        mmGridColumnsDBUtilNamesMap.put("SrcSdiFlag", "src_sdi_flag");

        mmGridColumnsDBUtilNamesMap.put("SrcSdiDescription", "SRC_SDI_DESCRIPTION");

        mmGridColumnsDBUtilNamesMap.put("SrcXPath", "SRC_XPATH");

        mmGridColumnsDBUtilNamesMap.put("SrcTableClass", "SRC_TABLE_CLASS");

        mmGridColumnsDBUtilNamesMap.put("SrcTableAlias", "SRC_TABLE_ALIAS");

        mmGridColumnsDBUtilNamesMap.put("SrcColumnClass", "SRC_COLUMN_CLASS");

        mmGridColumnsDBUtilNamesMap.put("SrcColumnAlias", "SRC_COLUMN_ALIAS");

        mmGridColumnsDBUtilNamesMap.put("SrcBusinessKeyFlag", "SRC_BUSINESS_KEY_FLAG");

        mmGridColumnsDBUtilNamesMap.put("SrcMinValue", "src_min_value");

        mmGridColumnsDBUtilNamesMap.put("SrcMaxValue", "src_max_value");

        mmGridColumnsDBUtilNamesMap.put("Status", "col_map_complete_flag");

        mmGridColumnsDBUtilNamesMap.put("LastModifiedBy", "last_modified_by");

        mmGridColumnsDBUtilNamesMap.put("LastmodifiedDateTime", "last_modified_date_time");

        mmGridColumnsDBUtilNamesMap.put("CreatedBy", "created_by");

        mmGridColumnsDBUtilNamesMap.put("CreatedDate", "created_datetime");

        mmGridColumnsDBUtilNamesMap.put("MapSeqId", "map_seq_id");

        // Values for 1 to 10 use "user_defination" and values from 11 use "user_definition",
        // following the key spelling.
        mmGridColumnsDBUtilNamesMap.put("UserDefination1", "user_defination1");

        mmGridColumnsDBUtilNamesMap.put("UserDefination2", "user_defination2");

        mmGridColumnsDBUtilNamesMap.put("UserDefination3", "user_defination3");

        mmGridColumnsDBUtilNamesMap.put("UserDefination4", "user_defination4");

        mmGridColumnsDBUtilNamesMap.put("UserDefination5", "user_defination5");

        mmGridColumnsDBUtilNamesMap.put("UserDefination6", "user_defination6");

        mmGridColumnsDBUtilNamesMap.put("UserDefination7", "user_defination7");

        mmGridColumnsDBUtilNamesMap.put("UserDefination8", "user_defination8");

        mmGridColumnsDBUtilNamesMap.put("UserDefination9", "user_defination9");

        mmGridColumnsDBUtilNamesMap.put("UserDefination10", "user_defination10");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition11", "user_definition11");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition12", "user_definition12");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition13", "user_definition13");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition14", "user_definition14");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition15", "user_definition15");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition16", "user_definition16");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition17", "user_definition17");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition18", "user_definition18");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition19", "user_definition19");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition20", "user_definition20");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition21", "user_definition21");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition22", "user_definition22");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition23", "user_definition23");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition24", "user_definition24");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition25", "user_definition25");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition26", "user_definition26");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition27", "user_definition27");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition28", "user_definition28");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition29", "user_definition29");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition30", "user_definition30");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition31", "user_definition31");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition32", "user_definition32");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition33", "user_definition33");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition34", "user_definition34");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition35", "user_definition35");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition36", "user_definition36");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition37", "user_definition37");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition38", "user_definition38");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition39", "user_definition39");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition40", "user_definition40");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition41", "user_definition41");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition42", "user_definition42");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition43", "user_definition43");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition44", "user_definition44");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition45", "user_definition45");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition46", "user_definition46");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition47", "user_definition47");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition48", "user_definition48");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition49", "user_definition49");

        mmGridColumnsDBUtilNamesMap.put("UserDefinition50", "user_definition50");

        mmGridColumnsDBUtilNamesMap.put("MappingSpecRowComments", "map_specrowcomments");

        mmGridColumnsDBUtilNamesMap.put("RowOrder", "row_order");

        // Callers read the inner maps back by these two exact key strings, so renaming either key
        // changes the lookup they must use.
        mapOfHashMaps.put("mmGridColumnHeaderNamesMap", mmGridColumnHeaderNamesMap);

        mapOfHashMaps.put("mmGridColumnsDBUtilNamesMap", mmGridColumnsDBUtilNamesMap);

        return mapOfHashMaps;

    }

    
	/**
	 * This method loads the grid xml for End To End Lineage
	 * @param hParams request parameters; the resolved subject and project names are added to it
	 * @return String the grid rows xml, or an empty string when there are no lineage details
	 */
	public final String getEndToEndLineageGridXml(HashMap<String, String> hParams ) 
	{
		Map gridMap;
		String srcProjName="";
		String tgtProjName="";
		String srcSubjName="";
		String tgtSubjName="";
		
		StringBuilder stringBuffer = new StringBuilder();
		
		int pos=0;
		// These ids are read before the DAO call but parsed only after the empty check, so
		// malformed ids do not fail a request that finds no lineage details.
		String srcSubjectId = hParams.get("srcSubjectId");
		String srcProjectId = hParams.get("srcProjectId");
		String tgtProjectId = hParams.get("tgtProjectId");
		String tgtSubjectId = hParams.get("tgtSubjectId");
		
		try
		{
			// A new DAO is created on every call, and nothing is kept between calls.
			MappingSpecDao mappingSpecDao = new MappingSpecDao ();
			gridMap = mappingSpecDao.loadEndToEndLineageDetails(hParams);
			
			// With no lineage details the method returns an empty string rather than an empty rows
			// element. In that case hParams does not get the subject and project names.
			if(gridMap.isEmpty()) {
				return "";
			}
			
			// posStart must hold an integer. If it is missing or not numeric, the parse throws,
			// the catch below logs it, and the method returns an empty string because nothing has
			// been appended yet. It is parsed only after the empty check, so a request that finds
			// no lineage details never needs posStart.
			pos = Integer.parseInt(hParams.get("posStart"));
			
			String tempStr = "";
			// A subject id of -1 means the source side has no subject. Then the project name is
			// looked up by srcProjectId and srcSubjName stays empty. The id must be numeric; null
			// or other text throws and ends the method through the catch below.
			if(Integer.parseInt(srcSubjectId) != -1)
			{
				SubjectVo subjectVo = getSubjectDetails(srcSubjectId);
			    String parent_id = subjectVo.getParentPath();
			    // Only one leading slash is removed, so a parent path of "/Sales/Orders" becomes
			    // "Sales/Orders" and "//A" becomes "/A".
			    tempStr = parent_id.startsWith("/")?parent_id.substring(1):parent_id;
			    srcSubjName=tempStr;
			    // When there is a subject, the project name comes from the subject details, and
			    // srcProjectId is not used on this branch.
			    srcProjName = subjectVo.getProjName();
			} else 
			{
				srcProjName = getProjName(srcProjectId);
			}
			
			// Same rule as the source side: -1 means no target subject, and the project name comes
			// from tgtProjectId.
			if(Integer.parseInt(tgtSubjectId) != -1)
			{
				SubjectVo subjectVo = getSubjectDetails(tgtSubjectId);
				String parent_id = subjectVo.getParentPath();
				tgtProjName= subjectVo.getProjName();
				tempStr = parent_id.startsWith("/")?parent_id.substring(1):parent_id;
				tgtSubjName=tempStr;
			
			} else 
			{
				tgtProjName= getProjName(tgtProjectId);
			}
				
			// The resolved names are written into hParams before any row is built, because every
			// row receives hParams. All four keys are set on this path. A side without a subject
			// gets an empty string for its subject name. The caller's map is changed in place.
			hParams.put("srcSubjName", srcSubjName);
			hParams.put("tgtSubjName", tgtSubjName);
			hParams.put("srcProjName", srcProjName);
			hParams.put("tgtProjName", tgtProjName);
			
			stringBuffer.append("<rows>");
			
			// Rows come out in the key order of the map the DAO returned; nothing here sorts them,
			// so row order depends on that map's type. Each row gets the next position, so a
			// posStart of "20" with three entries gives positions 20, 21 and 22.
			for (String key : (Set<String>) gridMap.keySet()) 
			{		        
		        Map columnMap = (Map) gridMap.get(key);
		        // pos++ passes the current position and then advances it for the next row.
		        appendLineageGridRow(columnMap, stringBuffer, hParams, pos++);		        
		    }	
			stringBuffer.append("</rows>");						
			
		} catch (Exception ex) 
		{ 
			// Exceptions are logged and not rethrown. The caller receives the buffer as it stands,
			// which is empty if the failure came before the rows element was opened.
			logger.error( "Error in loadEndToEndMappingSummaryGridXml ", ex );
		}		
		return stringBuffer.toString();
		
	}

}
