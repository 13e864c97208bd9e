package com.brivonix.mappingmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.keyvalue.KeyValueDao;
import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBEnvironment;
import com.ads.mm.etl.xml.mapping.MMDBSystem;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingTransformation;
import com.ads.mm.etl.xml.mapping.MMMappingTransformationMap;
import com.ads.mm.etl.xml.mapping.MMMappingUtil;
import com.ads.mm.etl.xml.mapping.MMSystemMap;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.util.ApplicationUtil;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds the JSON model for the graphical mapping designer from a stored mapping and its saved
 * layout values.
 */
public class MappingHelper {

    public static final Logger logger = Logger.getLogger(MappingHelper.class.getName());
    public String label;

    /**
     * Returns table nodes with their column lists, direct links for one-to-one transformations,
     * hub nodes and links for multi-column ones, orphans that have only one side, and the layout
     * mode.
     */
    public final JSONObject getGraphicalDesignerJson(String mappingName) {

        try {


            MMMappingUtil mappingUtil = new MMMappingUtil(ApplicationUtil.APP_PATH);

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

            mappingUtil.setGenerateUniqueId(true);
            mappingUtil.setGenerateGUID(true);
            // These are static settings, so they apply beyond this mappingUtil instance and
            // nothing here resets them.
            MMDBTable.setPreserveCount(5);
            MMDBColumn.setPreserveCount(5);
            MMMappingUtil.setPreserveCount(5);

            mappingUtil.setFillMetadata(MMSystemMap.Type.SOURCE_MAP, false);
            mappingUtil.setFillMetadata(MMSystemMap.Type.TARGET_MAP, false);
            mappingUtil.setFillMetadata(MMSystemMap.Type.SUPPORT_MAP, false);

            mappingUtil.fillMappings(mappingName);

            // If this yields null, the next line throws and the method returns an empty object.
            MMMapping mapping = mappingUtil.getMapping(mappingName);

            StringBuilder query = new StringBuilder();
            MMMappingTransformationMap transformationMap = mapping.getTransformations();

            JSONArray links = new JSONArray();
            JSONArray appendLinks = new JSONArray();
            JSONArray appendNodes = new JSONArray();
            JSONObject appendlink = null;
            JSONObject appendNode = null;

            MappingSpecDao mappingSpecDao = new MappingSpecDao();
            // Maps system name to system id. The values are the ids used as the first part of each
            // table entry.
            Map<String, String> allSystems = mappingSpecDao.getAllSystems();
            List<String> retriveTableDetails = new ArrayList();

            JSONArray tempList = null;
            JSONArray nodes = new JSONArray();
            JSONObject nodeList = new JSONObject();
            // Maps system id to name for every referenced system. It is passed with tableData to
            // getTableWithColumns.
            Map<String, String> retriveSystems = new HashMap();
            String tableData = "";

            JSONObject retriveTables = new JSONObject();

            LinkedHashMap<String, String> columnMapping = null;
            ArrayList<MMDBColumn> inputColumns = null;
            ArrayList<MMDBColumn> outputColumns = null;
            // Holds property groups only for hub transformations, keyed by sequence id.
            LinkedHashMap<Integer, LinkedHashMap<String, LinkedHashMap<String, String>>> trasformations = new LinkedHashMap<Integer, LinkedHashMap<String, LinkedHashMap<String, String>>>();
            LinkedHashMap<String, LinkedHashMap<String, String>> transformationData = null;
            LinkedHashMap<String, String> targetProperties = null;
            LinkedHashMap<String, String> sourceProperties = null;
            LinkedHashMap<String, String> transProperties = null;
            LinkedHashMap<String, String> lookupProperties = null;
            LinkedHashMap<String, String> userDefinedProperties = null;
            LinkedHashMap<String, String> misecProperties = null;

            KeyValueDao keyValueDao = new KeyValueDao();
            List<KeyValue> results = keyValueDao.retrieveKeyValue(mappingName, AMMObjectTypes.MM_GRAPHICAL_PROPERTIES_ID);


            HashMap<String, String> gc = new HashMap<String, String>();
            for (KeyValue rst : results) {

                // LAYOUT_MODE is kept as "value:id" and returned as-is in LayoutMode. Every other
                // key, including table node keys and append_<sequenceId>, maps to a JSON string
                // with "loc" and "size" that is parsed when that node is placed.
                if (rst.getKey().equalsIgnoreCase("LAYOUT_MODE"))
                    gc.put(rst.getKey(), rst.getValue() + ":" + rst.getId());

                else
                    gc.put(rst.getKey(), rst.getValue());
            }

            // Orphans are grouped by the side they do have. The map keeps source before target.
            LinkedHashMap<String, JSONArray> nodesWithNoLink = new LinkedHashMap<String, JSONArray>();
            JSONArray sourceTab = new JSONArray();
            JSONArray targetTab = new JSONArray();
            JSONObject tableData2 = null;

            nodesWithNoLink.put("source", sourceTab);
            nodesWithNoLink.put("target", targetTab);
            // Property maps are rebuilt for each transformation, and each one is placed into
            // links, orphans or appendMappings before its columns are read.
            for (int k = 0; k < transformationMap.size(); k++) {

                MMMappingTransformation mmMappingTransformation = transformationMap.get(k);

                inputColumns = mmMappingTransformation.getInputColumns();
                outputColumns = mmMappingTransformation.getOutputColumns();

                JSONObject objNode = new JSONObject();
                // Set to 1 once a hub exists, so the column loops below emit hub links instead of
                // a direct link.
                int appendAdded = 0;

                transformationData = new LinkedHashMap<String, LinkedHashMap<String, String>>();

                targetProperties = new LinkedHashMap<String, String>();
                sourceProperties = new LinkedHashMap<String, String>();
                transProperties = new LinkedHashMap<String, String>();
                lookupProperties = new LinkedHashMap<String, String>();
                userDefinedProperties = new LinkedHashMap<String, String>();
                misecProperties = new LinkedHashMap<String, String>();

                transformationData.put("targetProperties", targetProperties);
                transformationData.put("sourceProperties", sourceProperties);
                // The key is emitted with exactly this spelling, and renaming it changes the JSON
                // produced.
                transformationData.put("tarnsProperties", transProperties);
                transformationData.put("lookupProperties", lookupProperties);
                transformationData.put("userDefinedProperties", userDefinedProperties);
                transformationData.put("misecProperties", misecProperties);

                transProperties.put("Business Rule", mmMappingTransformation.getBussinessRule());
                transProperties.put("Extended Business Rule Transformation", mmMappingTransformation.getExtendedBusinessRule());

                lookupProperties.put("Lookup Reference Column", mmMappingTransformation.getLookupColumn());
                lookupProperties.put("Lookup On", mmMappingTransformation.getLookupOn());
                lookupProperties.put("Trans Lookup Condition", mmMappingTransformation.getTransLookupCondition());


                userDefinedProperties.put("User Defined-1", mmMappingTransformation.getUserDefined1());
                userDefinedProperties.put("User Defined-2", mmMappingTransformation.getUserDefined2());
                userDefinedProperties.put("User Defined-3", mmMappingTransformation.getUserDefined3());
                userDefinedProperties.put("User Defined-4", mmMappingTransformation.getUserDefined4());
                userDefinedProperties.put("User Defined-5", mmMappingTransformation.getUserDefined5());
                userDefinedProperties.put("User Defined-6", mmMappingTransformation.getUserDefined6());
                userDefinedProperties.put("User Defined-7", mmMappingTransformation.getUserDefined7());
                userDefinedProperties.put("User Defined-8", mmMappingTransformation.getUserDefined8());
                userDefinedProperties.put("User Defined-9", mmMappingTransformation.getUserDefined9());
                userDefinedProperties.put("User Defined-10", mmMappingTransformation.getUserDefined10());
                userDefinedProperties.put("User Defined-11", mmMappingTransformation.getUserDefined11());
                userDefinedProperties.put("User Defined-12", mmMappingTransformation.getUserDefined12());
                userDefinedProperties.put("User Defined-13", mmMappingTransformation.getUserDefined13());
                userDefinedProperties.put("User Defined-14", mmMappingTransformation.getUserDefined14());
                userDefinedProperties.put("User Defined-15", mmMappingTransformation.getUserDefined15());
                userDefinedProperties.put("User Defined-16", mmMappingTransformation.getUserDefined16());
                userDefinedProperties.put("User Defined-17", mmMappingTransformation.getUserDefined17());
                userDefinedProperties.put("User Defined-18", mmMappingTransformation.getUserDefined18());
                userDefinedProperties.put("User Defined-19", mmMappingTransformation.getUserDefined19());
                userDefinedProperties.put("User Defined-20", mmMappingTransformation.getUserDefined20());
                userDefinedProperties.put("User Defined-21", mmMappingTransformation.getUserDefined21());
                userDefinedProperties.put("User Defined-22", mmMappingTransformation.getUserDefined22());
                userDefinedProperties.put("User Defined-23", mmMappingTransformation.getUserDefined23());
                userDefinedProperties.put("User Defined-24", mmMappingTransformation.getUserDefined24());
                userDefinedProperties.put("User Defined-25", mmMappingTransformation.getUserDefined25());
                userDefinedProperties.put("User Defined-26", mmMappingTransformation.getUserDefined26());
                userDefinedProperties.put("User Defined-27", mmMappingTransformation.getUserDefined27());
                userDefinedProperties.put("User Defined-28", mmMappingTransformation.getUserDefined28());
                userDefinedProperties.put("User Defined-29", mmMappingTransformation.getUserDefined29());
                userDefinedProperties.put("User Defined-30", mmMappingTransformation.getUserDefined30());
                userDefinedProperties.put("User Defined-31", mmMappingTransformation.getUserDefined31());
                userDefinedProperties.put("User Defined-32", mmMappingTransformation.getUserDefined32());
                userDefinedProperties.put("User Defined-33", mmMappingTransformation.getUserDefined33());
                userDefinedProperties.put("User Defined-34", mmMappingTransformation.getUserDefined34());
                userDefinedProperties.put("User Defined-35", mmMappingTransformation.getUserDefined35());
                userDefinedProperties.put("User Defined-36", mmMappingTransformation.getUserDefined36());
                userDefinedProperties.put("User Defined-37", mmMappingTransformation.getUserDefined37());
                userDefinedProperties.put("User Defined-38", mmMappingTransformation.getUserDefined38());
                userDefinedProperties.put("User Defined-39", mmMappingTransformation.getUserDefined39());
                userDefinedProperties.put("User Defined-40", mmMappingTransformation.getUserDefined40());
                userDefinedProperties.put("User Defined-41", mmMappingTransformation.getUserDefined41());
                userDefinedProperties.put("User Defined-42", mmMappingTransformation.getUserDefined42());
                userDefinedProperties.put("User Defined-43", mmMappingTransformation.getUserDefined43());
                userDefinedProperties.put("User Defined-44", mmMappingTransformation.getUserDefined44());
                userDefinedProperties.put("User Defined-45", mmMappingTransformation.getUserDefined45());
                userDefinedProperties.put("User Defined-46", mmMappingTransformation.getUserDefined46());
                userDefinedProperties.put("User Defined-47", mmMappingTransformation.getUserDefined47());
                userDefinedProperties.put("User Defined-48", mmMappingTransformation.getUserDefined48());
                userDefinedProperties.put("User Defined-49", mmMappingTransformation.getUserDefined49());
                userDefinedProperties.put("User Defined-50", mmMappingTransformation.getUserDefined50());


                // Code for Mapping-Related Miscellaneous Properties
                misecProperties.put("CSM Mapping", mmMappingTransformation.getCodesetMappingName());
                misecProperties.put("Specification Artifacts", mmMappingTransformation.getSpecificationArtifacts());
                misecProperties.put("Reference Table", mmMappingTransformation.getRdmReferenceTable());
                // Booleans are sent as "Y"/"N" throughout.
                misecProperties.put("Status", mmMappingTransformation.isRowStatus() ? "Y" : "N");
                misecProperties.put("Last Modified By", mmMappingTransformation.getLastModifiedBy());
                // Both timestamps must be non-null. format throws on null, and the outer catch
                // then makes the whole call return an empty object.
                misecProperties.put("Last Modified Date Time", dateFormat.format(mmMappingTransformation.getLastModifiedDateTime()));
                misecProperties.put("Created By", mmMappingTransformation.getCreatedBy());
                misecProperties.put("Created Date", dateFormat.format(mmMappingTransformation.getCreatedDateTime()));
                misecProperties.put("Map Sequence Id", mmMappingTransformation.getSequenceId() + "");
                misecProperties.put("Mapping Spec Row Comments", mmMappingTransformation.getRowComments());
                misecProperties.put("Row Order", mmMappingTransformation.getRowOrder() + "");


                // A transformation with more than one input or output column is drawn through a
                // hub node keyed "append_<sequenceId>". Setting appendAdded then routes every one
                // of its columns through the hub, even on a side that has a single column.
                if (inputColumns.size() > 1 || outputColumns.size() > 1) {

                    appendNode = new JSONObject();
                    appendNode.put("category", "transformation");
                    // This key must match the to/from written on the hub links below and the gc
                    // key that holds the hub's saved position.
                    appendNode.put("key", "append_" + mmMappingTransformation.getSequenceId());
                    appendNode.put("mapSpecId", mmMappingTransformation.getSequenceId());
                    appendNode.put("color", "black");
                    appendNode.put("text", "A");

                    JSONObject aa = null;
                    // Only loc is taken from the default or saved layout, so the hub node carries
                    // no size.
                    if (gc.get(appendNode.getString("key")) == null)
                        aa = new JSONObject("{\"loc\":\"47.5 52.5\",\"size\":\"NaN 60\"}");
                    else
                        aa = new JSONObject(gc.get(appendNode.getString("key")));
                    appendNode.put("loc", aa.get("loc"));
                    appendNodes.put(appendNode);

                    appendAdded = 1;
                    // Only hub transformations go into appendMappings, keyed by sequence id. A
                    // repeated id replaces the earlier entry.
                    trasformations.put(mmMappingTransformation.getSequenceId(), transformationData);
                } else if (inputColumns.size() == 0 || outputColumns.size() == 0) {

                    if (inputColumns.size() == 0)
                        targetTab.put(transformationData);
                    else
                        sourceTab.put(transformationData);
                } else {
                    // The array keeps this same objNode instance, so the mapping data and the
                    // from/to fields added afterwards still show up in links.
                    links.put(objNode);
                    objNode.put("mapping", transformationData);
                }


                for (int i = 0; i < inputColumns.size(); i++) {
                    MMDBColumn inputCol = inputColumns.get(i);

                    MMDBTable mmInputTable = inputCol.getParentTable();

                    MMDBEnvironment mmInputEnvironment = mmInputTable.getParentEnvironment();

                    MMDBSystem mmInputSystem = mmInputEnvironment.getParentSystem();
                    // An unknown system is stored under a null key, which HashMap permits.
                    retriveSystems.put(allSystems.get(mmInputSystem.getSystemName()),
                            (mmInputSystem.getSystemName()));


                    // A system missing from allSystems is sent with id "-1".
                    String id = allSystems.get(mmInputSystem.getSystemName()) == null ? "-1" : allSystems.get(mmInputSystem.getSystemName());

                    // Each table is added to tableData once. The dedupe key includes the system
                    // name, but a tableData entry is id:environment:table followed by a comma,
                    // e.g. "12:DEV:ORDERS,".
                    if (!retriveTableDetails.contains(id + ":" + mmInputSystem.getSystemName().trim() + ":"
                            + mmInputEnvironment.getEnvironmentName().trim() + ":"
                            + mmInputTable.getCompleteName().trim())) {
                        retriveTableDetails.add(id + ":" + mmInputSystem.getSystemName().trim() + ":"
                                + mmInputEnvironment.getEnvironmentName().trim().trim() + ":"
                                + mmInputTable.getCompleteName().trim());

                        tableData = tableData + id + ":" + mmInputEnvironment.getEnvironmentName().trim() + ":" + mmInputTable.getCompleteName().trim() + ",";
                    }

                    // A direct link needs exactly one input column and no hub. The node key is
                    // SYSTEM:ENV:TABLE and the port key adds the column. Both are trimmed and
                    // upper-cased to match the node keys in retriveTables.
                    if (inputColumns.size() == 1 && appendAdded == 0) {
                        objNode.put("from", (mmInputSystem.getSystemName().trim() + ":"
                                + mmInputEnvironment.getEnvironmentName().trim() + ":"
                                + mmInputTable.getCompleteName().trim()).toUpperCase());
                        objNode.put("fromPort", (mmInputSystem.getSystemName().trim() + ":"
                                + mmInputEnvironment.getEnvironmentName().trim() + ":"
                                + mmInputTable.getCompleteName().trim() + ":" + inputCol.getColumnName().trim()).toUpperCase());
                    } else {
                        // For hub transformations each input column gets its own link into the
                        // hub.
                        appendlink = new JSONObject();
                        appendlink.put("to", "append_" + mmMappingTransformation.getSequenceId());
                        appendlink.put("toPort", "append_" + mmMappingTransformation.getSequenceId());
                        appendlink.put("mapSpecId", mmMappingTransformation.getSequenceId());

                        appendlink.put("from", (mmInputSystem.getSystemName().trim() + ":" + mmInputEnvironment.getEnvironmentName().trim() + ":" + mmInputTable.getCompleteName().trim()).toUpperCase());
                        appendlink.put("fromPort", (mmInputSystem.getSystemName().trim() + ":" + mmInputEnvironment.getEnvironmentName().trim() + ":" + mmInputTable.getCompleteName().trim() + ":" + inputCol.getColumnName().trim()).toUpperCase());

                        appendLinks.put(appendlink);
                    }

                    // The naming and type fields, from System Name through Column Scale, are
                    // newline-joined across all input columns. For example, inputs A and B give
                    // "A\nB".
                    sourceProperties.put("System Name",
                            (sourceProperties.get("System Name") == null ? "" : sourceProperties.get("System Name") + "\n") + (mmInputSystem.getSystemName() == null ? "" : mmInputSystem.getSystemName()));
                    sourceProperties.put("Environment Name",
                            (sourceProperties.get("Environment Name") == null ? "" : sourceProperties.get("Environment Name") + "\n") + (mmInputEnvironment.getEnvironmentName() == null ? "" : mmInputEnvironment.getEnvironmentName()));


                    sourceProperties.put("Table Name",
                            (sourceProperties.get("Table Name") == null ? "" : sourceProperties.get("Table Name") + "\n") + (mmInputTable.getCompleteName() == null ? "" : mmInputTable.getCompleteName()));

                    sourceProperties.put("Column Name",
                            (sourceProperties.get("Column Name") == null ? "" : sourceProperties.get("Column Name") + "\n") + (inputCol.getColumnName() == null ? "" : inputCol.getColumnName()));
                    sourceProperties.put("Column Data Type",
                            (sourceProperties.get("Column Data Type") == null ? "" : sourceProperties.get("Column Data Type") + "\n") + (inputCol.getDataType() == null ? "" : inputCol.getDataType()));
                    sourceProperties.put("Column Length",
                            (sourceProperties.get("Column Length") == null ? "" : sourceProperties.get("Column Length") + "\n") + (inputCol.getLength() == null ? "" : inputCol.getLength()));
                    sourceProperties.put("Column Precision",
                            (sourceProperties.get("Column Precision") == null ? "" : sourceProperties.get("Column Precision") + "\n") + (inputCol.getPrecision() == null ? "" : inputCol.getPrecision()));
                    sourceProperties.put("Column Scale",
                            (sourceProperties.get("Column Scale") == null ? "" : sourceProperties.get("Column Scale") + "\n") + (inputCol.getScale() == null ? "" : inputCol.getScale()));
                    // From here on each field is overwritten per column, so it holds only the last
                    // input column's value.
                    sourceProperties.put("Column Definition", inputCol.getDefinitionComments() == null ? "" : inputCol.getDefinitionComments());
                    sourceProperties.put("Column Comments", inputCol.getColumnComments() == null ? "" : inputCol.getColumnComments());
                    sourceProperties.put("Column Nullable Flag", inputCol.getNullableFlag());
                    sourceProperties.put("Column DB Default Value", inputCol.getDefaultValue() == null ? "" : inputCol.getDefaultValue());
                    sourceProperties.put("Natural Key Flag", inputCol.getNaturalKeyFlag());
                    sourceProperties.put("Primary Key Flag", inputCol.isPrimaryKey() ? "Y" : "N");
                    sourceProperties.put("Logical Column", inputCol.getLogicalColumnName() == null ? "" : inputCol.getLogicalColumnName());
                    sourceProperties.put("SDI Flag", inputCol.isSDIFlag() ? "Y" : "N");
                    sourceProperties.put("SDI Description", inputCol.getSDIDescription() == null ? "" : inputCol.getSDIDescription());
                    sourceProperties.put("XPath", inputCol.getXPath() == null ? "" : inputCol.getXPath());
                    sourceProperties.put("Table Class", mmInputTable.getTableClass() == null ? "" : mmInputTable.getTableClass());
                    sourceProperties.put("Table Alias", mmInputTable.getTableAlias() == null ? "" : mmInputTable.getTableAlias());
                    sourceProperties.put("Column Class", inputCol.getColumnClass() == null ? "" : inputCol.getColumnClass());
                    sourceProperties.put("Column Alias", inputCol.getColumnAlias() == null ? "" : inputCol.getColumnAlias());
                    sourceProperties.put("Business Key Flag", inputCol.isBusinessKeyFlag() ? "Y" : "N");
                    sourceProperties.put("Column Identity Flag", inputCol.getIdentityFlag());

                    sourceProperties.put("Percent Null Value", inputCol.getPercenNullValue() == null ? "" : inputCol.getPercenNullValue());
                    sourceProperties.put("Min Value", inputCol.getMinValue() == null ? "" : inputCol.getMinValue());
                    sourceProperties.put("Max Value", inputCol.getMaxValue() == null ? "" : inputCol.getMaxValue());


                }

                for (int i = 0; i < outputColumns.size(); i++) {
                    MMDBColumn outputCol = outputColumns.get(i);

                    MMDBTable mmOutputTable = outputCol.getParentTable();

                    MMDBEnvironment mmOutputEnvironment = mmOutputTable.getParentEnvironment();

                    MMDBSystem mmOutputSystem = mmOutputEnvironment.getParentSystem();

                    // This is the system id, or "-1", exactly as on the input side.
                    String key1 = allSystems.get(mmOutputEnvironment.getParentSystem().getSystemName()) == null ? "-1"
                            : allSystems.get(mmOutputEnvironment.getParentSystem().getSystemName());
                    retriveSystems.put(allSystems.get(mmOutputEnvironment.getParentSystem().getSystemName()),
                            (mmOutputEnvironment.getParentSystem().getSystemName()));

                    if (!retriveTableDetails.contains(
                            key1 + ":" + mmOutputEnvironment.getParentSystem().getSystemName().trim() + ":"
                                    + mmOutputEnvironment.getEnvironmentName().trim() + ":"
                                    + mmOutputTable.getCompleteName().trim())) {
                        retriveTableDetails.add(key1 + ":" + mmOutputEnvironment.getParentSystem().getSystemName().trim()
                                + ":" + mmOutputEnvironment.getEnvironmentName().trim() + ":"
                                + mmOutputTable.getCompleteName().trim());

                        tableData = tableData + key1 + ":" + mmOutputEnvironment.getEnvironmentName().trim() + ":"
                                + mmOutputTable.getCompleteName().trim() + ",";
                    }

                    // This mirrors the input side: one output column and no hub set the direct
                    // link's target.
                    if (outputColumns.size() == 1 && appendAdded == 0) {
                        objNode.put("to", (mmOutputEnvironment.getParentSystem().getSystemName().trim() + ":"
                                + mmOutputEnvironment.getEnvironmentName().trim() + ":"
                                + mmOutputTable.getCompleteName().trim()).toUpperCase());
                        objNode.put("toPort", (mmOutputEnvironment.getParentSystem().getSystemName().trim() + ":"
                                + mmOutputEnvironment.getEnvironmentName().trim() + ":"
                                + mmOutputTable.getCompleteName().trim() + ":" + outputCol.getColumnName().trim())
                                .toUpperCase());
                    } else {

                        // For hub transformations each output column gets its own link from the
                        // hub.
                        appendlink = new JSONObject();
                        appendlink.put("from", "append_" + mmMappingTransformation.getSequenceId());
                        appendlink.put("fromPort", "append_" + mmMappingTransformation.getSequenceId());
                        appendlink.put("mapSpecId", mmMappingTransformation.getSequenceId());


                        appendlink.put("to",
                                (mmOutputEnvironment.getParentSystem().getSystemName().trim() + ":"
                                        + mmOutputEnvironment.getEnvironmentName().trim() + ":"
                                        + mmOutputTable.getCompleteName().trim()).toUpperCase());
                        appendlink.put("toPort", (mmOutputEnvironment.getParentSystem().getSystemName().trim() + ":"
                                + mmOutputEnvironment.getEnvironmentName().trim() + ":"
                                + mmOutputTable.getCompleteName().trim() + ":" + outputCol.getColumnName().trim())
                                .toUpperCase());
                        appendLinks.put(appendlink);
                    }

                    targetProperties.put("System Name",
                            (targetProperties.get("System Name") == null ? ""
                                    : targetProperties.get("System Name") + "\n")
                                    + (mmOutputEnvironment.getParentSystem().getSystemName() == null ? ""
                                    : mmOutputEnvironment.getParentSystem().getSystemName()));
                    targetProperties.put("Environment Name",
                            (targetProperties.get("Environment Name") == null ? ""
                                    : targetProperties.get("Environment Name") + "\n")
                                    + (mmOutputEnvironment.getEnvironmentName() == null ? ""
                                    : mmOutputEnvironment.getEnvironmentName()));
                    targetProperties.put("Table Name",
                            (targetProperties.get("Table Name") == null ? ""
                                    : targetProperties.get("Table Name") + "\n")
                                    + (mmOutputTable.getCompleteName() == null ? ""
                                    : mmOutputTable.getCompleteName()));
                    targetProperties.put("Column Name",
                            (targetProperties.get("Column Name") == null ? ""
                                    : targetProperties.get("Column Name") + "\n")
                                    + (outputCol.getColumnName() == null ? ""
                                    : outputCol.getColumnName()));
                    targetProperties.put("Column Data Type",
                            (targetProperties.get("Column Data Type") == null ? ""
                                    : targetProperties.get("Column Data Type") + "\n")
                                    + (outputCol.getDataType() == null ? ""
                                    : outputCol.getDataType()));
                    targetProperties.put("Column Length",
                            (targetProperties.get("Column Length") == null ? ""
                                    : targetProperties.get("Column Length") + "\n")
                                    + (outputCol.getLength() == null ? ""
                                    : outputCol.getLength()));
                    targetProperties.put("Column Precision",
                            (targetProperties.get("Column Precision") == null ? ""
                                    : targetProperties.get("Column Precision") + "\n")
                                    + (outputCol.getPrecision() == null ? ""
                                    : outputCol.getPrecision()));
                    targetProperties.put("Column Scale",
                            (targetProperties.get("Column Scale") == null ? ""
                                    : targetProperties.get("Column Scale") + "\n")
                                    + (outputCol.getScale() == null ? ""
                                    : outputCol.getScale()));
                    targetProperties.put("Column Definition",
                            outputCol.getDefinitionComments() == null ? ""
                                    : outputCol.getDefinitionComments());
                    targetProperties.put("Column Comments",
                            outputCol.getColumnComments() == null ? ""
                                    : outputCol.getColumnComments());
                    targetProperties.put("Column Nullable Flag", outputCol.getNullableFlag());
                    // The target side uses "Column ETL Default Value" and has no identity or
                    // profiling fields, unlike the source side.
                    targetProperties.put("Column ETL Default Value",
                            outputCol.getDefaultValue() == null ? ""
                                    : outputCol.getDefaultValue());
                    targetProperties.put("Natural Key Flag", outputCol.getNaturalKeyFlag());
                    targetProperties.put("Primary Key Flag", outputCol.isPrimaryKey() ? "Y" : "N");
                    targetProperties.put("Logical Column", outputCol.getLogicalColumnName() == null ? ""
                            : outputCol.getLogicalColumnName());
                    targetProperties.put("SDI Flag", outputCol.isSDIFlag() ? "Y" : "N");
                    targetProperties.put("SDI Description",
                            outputCol.getSDIDescription() == null ? ""
                                    : outputCol.getSDIDescription());
                    targetProperties.put("XPath",
                            outputCol.getXPath() == null ? ""
                                    : outputCol.getXPath());
                    targetProperties.put("Table Class",
                            mmOutputTable.getTableClass() == null ? "" : mmOutputTable.getTableClass());
                    targetProperties.put("Table Alias",
                            mmOutputTable.getTableAlias() == null ? "" : mmOutputTable.getTableAlias());

                    targetProperties.put("Column Class",
                            outputCol.getColumnClass() == null ? ""
                                    : outputCol.getColumnClass());
                    targetProperties.put("Column Alias",
                            outputCol.getColumnAlias() == null ? ""
                                    : outputCol.getColumnAlias());
                    targetProperties.put("Business Key Flag", outputCol.isBusinessKeyFlag() ? "Y" : "N");

                }
            }

            // The lookup is skipped when no table was collected. retriveTables then stays empty,
            // and every table in the loops below is built in the catch branch.
            if (!tableData.equalsIgnoreCase("")) {
                retriveTables = getTableWithColumns(retriveSystems, tableData);
            }


            // Every table of the mapping's source systems gets a node, not only the tables reached
            // through transformations.
            for (Object sourceSystemId : mapping.getSourceSystems().keySet()) {
                MMDBSystem mmDBSystem = mapping.getSourceSystems().get(sourceSystemId);

                for (Object environId : mmDBSystem.getEnvironmentMap().keySet()) {
                    MMDBEnvironment mmDbEnvironment = mmDBSystem.getEnvironmentMap().get(environId);

                    for (Object tableId : mmDbEnvironment.getTableMap().keySet()) {
                        MMDBTable mmDbTable = mmDbEnvironment.getTableMap().get(tableId);

                        nodeList = new JSONObject();
                        tempList = new JSONArray();
                        try {

                            // JSONObject.get throws when the key is absent, so a table that
                            // getTableWithColumns did not return falls into the catch below, which
                            // builds the node from the mapping's own metadata. The key must stay
                            // the trimmed, upper-cased SYSTEM:ENV:TABLE form that the links use.
                            tableData2 = (JSONObject) retriveTables
                                    .get((mmDBSystem.getSystemName().trim() + ":" + mmDbEnvironment.getEnvironmentName().trim()
                                            + ":" + mmDbTable.getCompleteName().trim()).toUpperCase());

                            JSONObject aa = null;
                            if (gc.get(tableData2.getString("key")) == null) {

                                // The default height is 20 per column, capped at 200. For example,
                                // 4 columns give "NaN 80" and 15 give "NaN 200". A saved entry in
                                // gc replaces both loc and size.
                                int gh = tableData2.getJSONArray("list").length() > 10 ? 200
                                        : tableData2.getJSONArray("list").length() * 20;
                                aa = new JSONObject("{\"loc\":\"47.5 52.5\",\"size\":\"NaN " + gh + "\"}");
                            } else
                                aa = new JSONObject(gc.get(tableData2.getString("key")));


                            tableData2.put("loc", aa.get("loc"));
                            tableData2.put("size", aa.get("size"));


                            // tempList is now the node's own list instance, so anything appended
                            // to it appears in the node stored in retriveTables.
                            tempList = tableData2.getJSONArray("list");
                            Map<String, String> columns = new HashMap<String, String>();
                            for (int i = 0; i < tempList.length(); i++) {

                                columns.put(tempList.getJSONObject(i).getString("key"),
                                        tempList.getJSONObject(i).getString("key"));

                            }

                            for (Object columnId : mmDbTable.getColumnMap().keySet()) {
                                MMDBColumn inputCol = mmDbTable.getColumnMap().get(columnId);

                                // Only columns missing from the returned list are appended. A
                                // table seen more than once therefore keeps one entry per column.
                                if (columns.get((mmDBSystem.getSystemName().trim() + ":"
                                        + mmDbEnvironment.getEnvironmentName().trim() + ":" + mmDbTable.getCompleteName()
                                        .trim() + ":" + inputCol.getColumnName().trim()).toUpperCase()) == null) {


                                    appendColumnMapping(mmDBSystem, mmDbEnvironment, mmDbTable, inputCol, tempList);

                                }

                            }
                        } catch (Exception mm) {
                            // The node is registered before it is filled. The map holds this same
                            // instance, so the puts that follow still reach nodes.
                            retriveTables.put((mmDBSystem.getSystemName().trim() + ":"
                                    + mmDbEnvironment.getEnvironmentName().trim() + ":" + mmDbTable.getCompleteName().trim()).toUpperCase(),
                                    nodeList);


                            nodeList.put("key", (mmDBSystem.getSystemName().trim() + ":"
                                    + mmDbEnvironment.getEnvironmentName().trim() + ":" + mmDbTable.getCompleteName().trim()).toUpperCase());
                            nodeList.put("system", mmDBSystem.getSystemName());
                            nodeList.put("environment", mmDbEnvironment.getEnvironmentName());
                            nodeList.put("table", mmDbTable.getCompleteName());
                            nodeList.put("name", mmDbTable.getCompleteName());
                            nodeList.put("tablealias", mmDbTable.getTableAlias());
                            nodeList.put("tableclass", mmDbTable.getTableClass());
                            // The list stored in the node is tempList itself, so the columns
                            // appended below end up in it.
                            nodeList.put("list", tempList);


                            JSONObject aa = null;
                            if (gc.get(nodeList.getString("key")) == null) {
                                // Same sizing rule, counted from the mapping's own columns: 3
                                // columns give "NaN 60".
                                int gh = mmDbTable.getColumnMap().size() > 10 ? 200
                                        : mmDbTable.getColumnMap().size() * 20;
                                aa = new JSONObject("{\"loc\":\"47.5 52.5\",\"size\":\"NaN " + gh + "\"}");
                            } else
                                aa = new JSONObject(gc.get(nodeList.getString("key")));

                            nodeList.put("loc", aa.get("loc"));
                            nodeList.put("size", aa.get("size"));


                            for (Object columnId : mmDbTable.getColumnMap().keySet()) {
                                MMDBColumn inputCol = mmDbTable.getColumnMap().get(columnId);

                                appendColumnMapping(mmDBSystem, mmDbEnvironment, mmDbTable, inputCol, tempList);

                            }

                        }
                    }
                }
            }

            // This is the same pass as for source systems. A table that is both source and target
            // is already in retriveTables after the first pass, so here it is found and only the
            // columns it lacks are added.
            for (Object targetSystemId : mapping.getTargetSystems().keySet()) {
                MMDBSystem mmDBSystem = mapping.getTargetSystems().get(targetSystemId);

                for (Object environId : mmDBSystem.getEnvironmentMap().keySet()) {
                    MMDBEnvironment mmDbEnvironment = mmDBSystem.getEnvironmentMap().get(environId);

                    for (Object tableId : mmDbEnvironment.getTableMap().keySet()) {
                        MMDBTable mmDbTable = mmDbEnvironment.getTableMap().get(tableId);

                        nodeList = new JSONObject();
                        tempList = new JSONArray();
                        try {
                            tableData2 = (JSONObject) retriveTables
                                    .get((mmDBSystem.getSystemName().trim() + ":" + mmDbEnvironment.getEnvironmentName().trim()
                                            + ":" + mmDbTable.getCompleteName().trim()).toUpperCase());


                            JSONObject aa = null;
                            if (gc.get(tableData2.getString("key")) == null) {
                                int gh = tableData2.getJSONArray("list").length() > 10 ? 200
                                        : tableData2.getJSONArray("list").length() * 20;
                                aa = new JSONObject("{\"loc\":\"47.5 52.5\",\"size\":\"NaN " + gh + "\"}");
                            } else
                                aa = new JSONObject(gc.get(tableData2.getString("key")));


                            tableData2.put("loc", aa.get("loc"));
                            tableData2.put("size", aa.get("size"));


                            tempList = tableData2.getJSONArray("list");
                            Map<String, String> columns = new HashMap<String, String>();
                            for (int i = 0; i < tempList.length(); i++) {

                                columns.put(tempList.getJSONObject(i).getString("key"),
                                        tempList.getJSONObject(i).getString("key"));

                            }

                            for (Object columnId : mmDbTable.getColumnMap().keySet()) {
                                MMDBColumn inputCol = mmDbTable.getColumnMap().get(columnId);

                                columnMapping = new LinkedHashMap<String, String>();

                                if (columns.get((mmDBSystem.getSystemName().trim() + ":"
                                        + mmDbEnvironment.getEnvironmentName().trim() + ":" + mmDbTable.getCompleteName()
                                        .trim() + ":" + inputCol.getColumnName().trim()).toUpperCase()) == null) {

                                    appendColumnMapping(mmDBSystem, mmDbEnvironment, mmDbTable, inputCol, tempList);
                                }

                            }
                        } catch (Exception nn) {

                            retriveTables.put((mmDBSystem.getSystemName().trim() + ":"
                                    + mmDbEnvironment.getEnvironmentName().trim() + ":" + mmDbTable.getCompleteName().trim()).toUpperCase(), nodeList);
                            nodeList.put("key", (mmDBSystem.getSystemName().trim() + ":"
                                    + mmDbEnvironment.getEnvironmentName().trim() + ":" + mmDbTable.getCompleteName().trim()).toUpperCase());
                            nodeList.put("name", mmDbTable.getCompleteName());
                            nodeList.put("system", mmDBSystem.getSystemName());
                            nodeList.put("environment", mmDbEnvironment.getEnvironmentName());
                            nodeList.put("table", mmDbTable.getCompleteName());
                            nodeList.put("tablealias", mmDbTable.getTableAlias());
                            nodeList.put("tableclass", mmDbTable.getTableClass());
                            nodeList.put("list", tempList);


                            JSONObject aa = null;
                            if (gc.get(nodeList.getString("key")) == null) {
                                int gh = mmDbTable.getColumnMap().size() > 10 ? 200
                                        : mmDbTable.getColumnMap().size() * 20;
                                aa = new JSONObject("{\"loc\":\"47.5 52.5\",\"size\":\"NaN " + gh + "\"}");
                            } else
                                aa = new JSONObject(gc.get(nodeList.getString("key")));

                            nodeList.put("loc", aa.get("loc"));
                            nodeList.put("size", aa.get("size"));


                            for (Object columnId : mmDbTable.getColumnMap().keySet()) {
                                MMDBColumn inputCol = mmDbTable.getColumnMap().get(columnId);

                                columnMapping = new LinkedHashMap<String, String>();
                                appendColumnMapping(mmDBSystem, mmDbEnvironment, mmDbTable, inputCol, tempList);

                            }

                        }
                    }
                }
            }

            // Every table node ends up here, whether getTableWithColumns returned it or it was
            // built locally.
            Iterator<String> iterator = retriveTables.keys();
            while (iterator.hasNext()) {

                nodes.put(retriveTables.get(iterator.next()));
            }


            nodeList = new JSONObject();
            nodeList.put("nodes", nodes);
            nodeList.put("appendMappings", trasformations);
            nodeList.put("appendLinks", appendLinks);
            nodeList.put("appendNodes", appendNodes);
            nodeList.put("links", links);
            nodeList.put("orphans", nodesWithNoLink);
            // This is "AUTO" when no layout mode was saved, otherwise the "value:id" string built
            // above.
            nodeList.put("LayoutMode", gc.get("LAYOUT_MODE") == null ? "AUTO" : gc.get("LAYOUT_MODE"));
            return nodeList;


        } catch (
                Exception e) {
            e.printStackTrace();
            logger.error("Error in getMappingSpecficationsJson for Graphical Designer ", e);
        }
        // Any failure yields an empty object rather than null, and the partial result is dropped.
        return new JSONObject();
    }
}
