package com.brivonix.mappingmanager.util;
import com.ads.api.beans.common.Document;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.util.RequestStatus;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.poi.ss.usermodel.Workbook;
import org.json.JSONArray;
import org.json.JSONObject;
import unnamed.MappingDataService;
import unnamed.MappingRecord;

/**
 * Static entry points that each create a fresh MappingSpecDao or MappingDataService per call, plus
 * the building of end-to-end lineage grid rows.
 */
public class MappingHelper {
    public static final Logger logger=Logger.getLogger(MappingHelper.class.getName());
    public String label;

    /**
     * Appends one <row> of grid XML for a single end-to-end lineage chain. Source cells come from
     * the first unit and target cells from the last. The full chain travels as escaped JSON in the
     * row's userdata. rowNum becomes the row id, the Sno cell and the lineage button argument.
     * prefMap supplies the header order and the project and subject names.
     */
    private static void appendLineageGridRow(Map<Integer, MappingRecord> lineageData,StringBuilder gridRowsXml,HashMap<String, String> prefMap,int rowNum){

        JSONArray jsonData=new JSONArray();
        JSONObject json=null;
        // Numbers the units within this chain from 1. This is separate from rowNum, which numbers
        // chains in the grid.
        int serialNum=1;
        String endToEndSummaryHeaderOrderPref=prefMap.get("endToEndSummaryHeaderOrderPref");
        String srcSubjName=prefMap.get("srcSubjName");
        String tgtSubjName=prefMap.get("tgtSubjName");
        String srcProjName=prefMap.get("srcProjName");
        String tgtProjName=prefMap.get("tgtProjName");

        try {
            //create lineage json data, one entry per mapping unit
            for(Integer key:lineageData.keySet()){
                MappingRecord r=lineageData.get(key);
                json=new JSONObject();
                // The array keeps the object reference, so fields put after this line still appear
                // in the output.
                jsonData.put(json);
                json.put("Sno",serialNum);
                json.put("ProjectName", r.projectName);
                json.put("MapId",r.mapId);
                json.put("MapName",r.mapName);
                json.put("SourceSystem",r.sourceSystem);
                json.put("SourceEnvironment",r.sourceEnvironment);
                json.put("SourceTable",r.sourceTable);
                json.put("SourceColumn",r.sourceColumn);
                // Rule, user-defined and XPath fields are XML-escaped here. Names, systems, tables
                // and columns go in raw and get only the outer escape at jsonText.
                json.put("BusinessRule",StringEscapeUtils.escapeXml(r.businessRule));
                json.put("ExtendedBusinessRule",StringEscapeUtils.escapeXml(r.extendedBusinessRule));
                json.put("TargetColumn",r.targetColumn);
                json.put("TargetTable",r.targetTable);
                json.put("TargetEnvironment",r.targetEnvironment);
                json.put("TargetSystem",r.targetSystem);
                

                json.put("UserDefined1",StringEscapeUtils.escapeXml(r.userDefined1));
                json.put("UserDefined2",StringEscapeUtils.escapeXml(r.userDefined2));
                json.put("UserDefined3",StringEscapeUtils.escapeXml(r.userDefined3));
                json.put("UserDefined4",StringEscapeUtils.escapeXml(r.userDefined4));
                json.put("UserDefined5",StringEscapeUtils.escapeXml(r.userDefined5));
                json.put("UserDefined6",StringEscapeUtils.escapeXml(r.userDefined6));
                json.put("UserDefined7",StringEscapeUtils.escapeXml(r.userDefined7));
                json.put("UserDefined8",StringEscapeUtils.escapeXml(r.userDefined8));
                json.put("UserDefined9",StringEscapeUtils.escapeXml(r.userDefined9));
                json.put("UserDefined10",StringEscapeUtils.escapeXml(r.userDefined10));
                json.put("UserDefined11",StringEscapeUtils.escapeXml(r.userDefined11));
                json.put("UserDefined12",StringEscapeUtils.escapeXml(r.userDefined12));
                json.put("UserDefined13",StringEscapeUtils.escapeXml(r.userDefined13));
                json.put("UserDefined14",StringEscapeUtils.escapeXml(r.userDefined14));
                json.put("UserDefined15",StringEscapeUtils.escapeXml(r.userDefined15));
                json.put("UserDefined16",StringEscapeUtils.escapeXml(r.userDefined16));
                json.put("UserDefined17",StringEscapeUtils.escapeXml(r.userDefined17));
                json.put("UserDefined18",StringEscapeUtils.escapeXml(r.userDefined18));
                json.put("UserDefined19",StringEscapeUtils.escapeXml(r.userDefined19));
                json.put("UserDefined20",StringEscapeUtils.escapeXml(r.userDefined20));
                json.put("UserDefined21",StringEscapeUtils.escapeXml(r.userDefined21));
                json.put("UserDefined22",StringEscapeUtils.escapeXml(r.userDefined22));
                json.put("UserDefined23",StringEscapeUtils.escapeXml(r.userDefined23));
                json.put("UserDefined24",StringEscapeUtils.escapeXml(r.userDefined24));
                json.put("UserDefined25",StringEscapeUtils.escapeXml(r.userDefined25));
                json.put("UserDefined26",StringEscapeUtils.escapeXml(r.userDefined26));
                json.put("UserDefined27",StringEscapeUtils.escapeXml(r.userDefined27));
                json.put("UserDefined28",StringEscapeUtils.escapeXml(r.userDefined28));
                json.put("UserDefined29",StringEscapeUtils.escapeXml(r.userDefined29));
                json.put("UserDefined30",StringEscapeUtils.escapeXml(r.userDefined30));
                json.put("UserDefined31",StringEscapeUtils.escapeXml(r.userDefined31));
                json.put("UserDefined32",StringEscapeUtils.escapeXml(r.userDefined32));
                json.put("UserDefined33",StringEscapeUtils.escapeXml(r.userDefined33));
                json.put("UserDefined34",StringEscapeUtils.escapeXml(r.userDefined34));
                json.put("UserDefined35",StringEscapeUtils.escapeXml(r.userDefined35));
                json.put("UserDefined36",StringEscapeUtils.escapeXml(r.userDefined36));
                json.put("UserDefined37",StringEscapeUtils.escapeXml(r.userDefined37));
                json.put("UserDefined38",StringEscapeUtils.escapeXml(r.userDefined38));
                json.put("UserDefined39",StringEscapeUtils.escapeXml(r.userDefined39));
                json.put("UserDefined40",StringEscapeUtils.escapeXml(r.userDefined40));
                json.put("UserDefined41",StringEscapeUtils.escapeXml(r.userDefined41));
                json.put("UserDefined42",StringEscapeUtils.escapeXml(r.userDefined42));
                json.put("UserDefined43",StringEscapeUtils.escapeXml(r.userDefined43));
                json.put("UserDefined44",StringEscapeUtils.escapeXml(r.userDefined44));
                json.put("UserDefined45",StringEscapeUtils.escapeXml(r.userDefined45));
                json.put("UserDefined46",StringEscapeUtils.escapeXml(r.userDefined46));
                json.put("UserDefined47",StringEscapeUtils.escapeXml(r.userDefined47));
                json.put("UserDefined48",StringEscapeUtils.escapeXml(r.userDefined48));
                json.put("UserDefined49",StringEscapeUtils.escapeXml(r.userDefined49));
                json.put("UserDefined50",StringEscapeUtils.escapeXml(r.userDefined50));

                json.put("SourceXPath", StringEscapeUtils.escapeXml(r.sourceXPath));
                json.put("TargetXPath", StringEscapeUtils.escapeXml(r.targetXPath));
                serialNum++;
            }

            // The whole array is XML-escaped so it can sit as text inside the userdata element,
            // and an XML parser undoes exactly one layer. Fields already escaped in the loop are
            // therefore escaped twice. An "&" in a business rule becomes "&amp;amp;" here and
            // reads back as "&amp;" in the parsed JSON.
            String jsonText=StringEscapeUtils.escapeXml(jsonData.toString());


            //create grid data

            MappingRecord firstUnit=null,lastUnit=null;
            // Source and target are the first and last keys in the map's own iteration order, so
            // the caller's map must iterate from the source unit to the target unit. An empty map
            // makes keyArr[0] throw. The catch below then leaves gridRowsXml untouched.
            Integer[] keyArr=new Integer[lineageData.size()];
            keyArr=lineageData.keySet().toArray(keyArr);
            firstUnit=lineageData.get(keyArr[0]); //Source

            lastUnit=lineageData.get(keyArr[lineageData.size()-1]);//Target
            Map dataRow=new HashMap();
            dataRow.put("Sno",rowNum);
            // rowNum is an int, so it can be concatenated into the handler without escaping.
            dataRow.put("lineageBtn","<img src=\"images/topcenter.jpg\" onclick=\"onClickEndToEndLineage("+rowNum+")\"></img>");

            dataRow.put("SourceProject",srcProjName);
            dataRow.put("SourceSubject",srcSubjName);
            dataRow.put("SourceSystem",firstUnit.sourceSystem);
            dataRow.put("SourceEnvironment",firstUnit.sourceEnvironment);
            dataRow.put("SourceTable",firstUnit.sourceTable);
            dataRow.put("SourceColumn",firstUnit.sourceColumn);
            dataRow.put("SourceXPath",firstUnit.sourceXPath);
            // The link is built only when none of the four parts is the empty string. Its argument
            // is system:environment:table:column joined with colons.
            if("".equals(firstUnit.sourceSystem)||"".equals(firstUnit.sourceEnvironment)||"".equals(firstUnit.sourceTable)||"".equals(firstUnit.sourceColumn)){
                dataRow.put("SourceValidValues","");
            }else{

                dataRow.put("SourceValidValues","<a href=\"#\" style=\"color: #0645AD;\" onclick=\"onClickEndToEndColumnValidValuesLink('"+toOnclickStringArg(firstUnit.sourceSystem+":"+firstUnit.sourceEnvironment+":"+firstUnit.sourceTable+":"+firstUnit.sourceColumn)+"')\">Click Here</a>");
            }

            dataRow.put("SourceUserDefined1",firstUnit.userDefined1);
            dataRow.put("SourceUserDefined2",firstUnit.userDefined2);
            dataRow.put("SourceUserDefined3",firstUnit.userDefined3);
            dataRow.put("SourceUserDefined4",firstUnit.userDefined4);
            dataRow.put("SourceUserDefined5",firstUnit.userDefined5);
            dataRow.put("SourceUserDefined6",firstUnit.userDefined6);
            dataRow.put("SourceUserDefined7",firstUnit.userDefined7);
            dataRow.put("SourceUserDefined8",firstUnit.userDefined8);
            dataRow.put("SourceUserDefined9",firstUnit.userDefined9);
            dataRow.put("SourceUserDefined10",firstUnit.userDefined10);
            dataRow.put("SourceUserDefined11",firstUnit.userDefined11);
            dataRow.put("SourceUserDefined12",firstUnit.userDefined12);
            dataRow.put("SourceUserDefined13",firstUnit.userDefined13);
            dataRow.put("SourceUserDefined14",firstUnit.userDefined14);
            dataRow.put("SourceUserDefined15",firstUnit.userDefined15);
            dataRow.put("SourceUserDefined16",firstUnit.userDefined16);
            dataRow.put("SourceUserDefined17",firstUnit.userDefined17);
            dataRow.put("SourceUserDefined18",firstUnit.userDefined18);
            dataRow.put("SourceUserDefined19",firstUnit.userDefined19);
            dataRow.put("SourceUserDefined20",firstUnit.userDefined20);
            dataRow.put("SourceUserDefined21",firstUnit.userDefined21);
            dataRow.put("SourceUserDefined22",firstUnit.userDefined22);
            dataRow.put("SourceUserDefined23",firstUnit.userDefined23);
            dataRow.put("SourceUserDefined24",firstUnit.userDefined24);
            dataRow.put("SourceUserDefined25",firstUnit.userDefined25);
            dataRow.put("SourceUserDefined26",firstUnit.userDefined26);
            dataRow.put("SourceUserDefined27",firstUnit.userDefined27);
            dataRow.put("SourceUserDefined28",firstUnit.userDefined28);
            dataRow.put("SourceUserDefined29",firstUnit.userDefined29);
            dataRow.put("SourceUserDefined30",firstUnit.userDefined30);
            dataRow.put("SourceUserDefined31",firstUnit.userDefined31);
            dataRow.put("SourceUserDefined32",firstUnit.userDefined32);
            dataRow.put("SourceUserDefined33",firstUnit.userDefined33);
            dataRow.put("SourceUserDefined34",firstUnit.userDefined34);
            dataRow.put("SourceUserDefined35",firstUnit.userDefined35);
            dataRow.put("SourceUserDefined36",firstUnit.userDefined36);
            dataRow.put("SourceUserDefined37",firstUnit.userDefined37);
            dataRow.put("SourceUserDefined38",firstUnit.userDefined38);
            dataRow.put("SourceUserDefined39",firstUnit.userDefined39);
            dataRow.put("SourceUserDefined40",firstUnit.userDefined40);
            dataRow.put("SourceUserDefined41",firstUnit.userDefined41);
            dataRow.put("SourceUserDefined42",firstUnit.userDefined42);
            dataRow.put("SourceUserDefined43",firstUnit.userDefined43);
            dataRow.put("SourceUserDefined44",firstUnit.userDefined44);
            dataRow.put("SourceUserDefined45",firstUnit.userDefined45);
            dataRow.put("SourceUserDefined46",firstUnit.userDefined46);
            dataRow.put("SourceUserDefined47",firstUnit.userDefined47);
            dataRow.put("SourceUserDefined48",firstUnit.userDefined48);
            dataRow.put("SourceUserDefined49",firstUnit.userDefined49);
            dataRow.put("SourceUserDefined50",firstUnit.userDefined50);


            // When the last unit's target is not mapped, the target fields and the target project
            // and subject from prefMap are all blanked.
            if(lastUnit.targetMapped){
                dataRow.put("TargetColumn",lastUnit.targetColumn);
                dataRow.put("TargetTable",lastUnit.targetTable);
                dataRow.put("TargetEnvironment",lastUnit.targetEnvironment);
                dataRow.put("TargetSystem",lastUnit.targetSystem);

                dataRow.put("TargetSubject",tgtSubjName);
                dataRow.put("TargetProject",tgtProjName);
                dataRow.put("TargetXPath",lastUnit.targetXPath);

                if("".equals(lastUnit.targetSystem)||"".equals(lastUnit.targetEnvironment)||"".equals(lastUnit.targetTable)||"".equals(lastUnit.targetColumn)){
                    dataRow.put("TargetValidValues","");
                }else{
                    dataRow.put("TargetValidValues","<a href=\"#\" style=\"color: #0645AD;\" onclick=\"onClickEndToEndColumnValidValuesLink('"+toOnclickStringArg(lastUnit.targetSystem+":"+lastUnit.targetEnvironment+":"+lastUnit.targetTable+":"+lastUnit.targetColumn)+"')\">Click Here</a>");
                }
                dataRow.put("TargetUserDefined1",lastUnit.userDefined1);
                dataRow.put("TargetUserDefined2",lastUnit.userDefined2);
                dataRow.put("TargetUserDefined3",lastUnit.userDefined3);
                dataRow.put("TargetUserDefined4",lastUnit.userDefined4);
                dataRow.put("TargetUserDefined5",lastUnit.userDefined5);
                dataRow.put("TargetUserDefined6",lastUnit.userDefined6);
                dataRow.put("TargetUserDefined7",lastUnit.userDefined7);
                dataRow.put("TargetUserDefined8",lastUnit.userDefined8);
                dataRow.put("TargetUserDefined9",lastUnit.userDefined9);
                dataRow.put("TargetUserDefined10",lastUnit.userDefined10);
                dataRow.put("TargetUserDefined11",lastUnit.userDefined11);
                dataRow.put("TargetUserDefined12",lastUnit.userDefined12);
                dataRow.put("TargetUserDefined13",lastUnit.userDefined13);
                dataRow.put("TargetUserDefined14",lastUnit.userDefined14);
                dataRow.put("TargetUserDefined15",lastUnit.userDefined15);
                dataRow.put("TargetUserDefined16",lastUnit.userDefined16);
                dataRow.put("TargetUserDefined17",lastUnit.userDefined17);
                dataRow.put("TargetUserDefined18",lastUnit.userDefined18);
                dataRow.put("TargetUserDefined19",lastUnit.userDefined19);
                dataRow.put("TargetUserDefined20",lastUnit.userDefined20);
                dataRow.put("TargetUserDefined21",lastUnit.userDefined21);
                dataRow.put("TargetUserDefined22",lastUnit.userDefined22);
                dataRow.put("TargetUserDefined23",lastUnit.userDefined23);
                dataRow.put("TargetUserDefined24",lastUnit.userDefined24);
                dataRow.put("TargetUserDefined25",lastUnit.userDefined25);
                dataRow.put("TargetUserDefined26",lastUnit.userDefined26);
                dataRow.put("TargetUserDefined27",lastUnit.userDefined27);
                dataRow.put("TargetUserDefined28",lastUnit.userDefined28);
                dataRow.put("TargetUserDefined29",lastUnit.userDefined29);
                dataRow.put("TargetUserDefined30",lastUnit.userDefined30);
                dataRow.put("TargetUserDefined31",lastUnit.userDefined31);
                dataRow.put("TargetUserDefined32",lastUnit.userDefined32);
                dataRow.put("TargetUserDefined33",lastUnit.userDefined33);
                dataRow.put("TargetUserDefined34",lastUnit.userDefined34);
                dataRow.put("TargetUserDefined35",lastUnit.userDefined35);
                dataRow.put("TargetUserDefined36",lastUnit.userDefined36);
                dataRow.put("TargetUserDefined37",lastUnit.userDefined37);
                dataRow.put("TargetUserDefined38",lastUnit.userDefined38);
                dataRow.put("TargetUserDefined39",lastUnit.userDefined39);
                dataRow.put("TargetUserDefined40",lastUnit.userDefined40);
                dataRow.put("TargetUserDefined41",lastUnit.userDefined41);
                dataRow.put("TargetUserDefined42",lastUnit.userDefined42);
                dataRow.put("TargetUserDefined43",lastUnit.userDefined43);
                dataRow.put("TargetUserDefined44",lastUnit.userDefined44);
                dataRow.put("TargetUserDefined45",lastUnit.userDefined45);
                dataRow.put("TargetUserDefined46",lastUnit.userDefined46);
                dataRow.put("TargetUserDefined47",lastUnit.userDefined47);
                dataRow.put("TargetUserDefined48",lastUnit.userDefined48);
                dataRow.put("TargetUserDefined49",lastUnit.userDefined49);
                dataRow.put("TargetUserDefined50",lastUnit.userDefined50);
            }else{
                dataRow.put("TargetColumn","");
                dataRow.put("TargetTable","");
                dataRow.put("TargetEnvironment","");
                dataRow.put("TargetSystem","");
                dataRow.put("TargetSubject","");
                dataRow.put("TargetProject","");
                dataRow.put("TargetXPath","");
                dataRow.put("TargetValidValues","");
                dataRow.put("TargetUserDefined1","");
                dataRow.put("TargetUserDefined2","");
                dataRow.put("TargetUserDefined3","");
                dataRow.put("TargetUserDefined4","");
                dataRow.put("TargetUserDefined5","");
                dataRow.put("TargetUserDefined6","");
                dataRow.put("TargetUserDefined7","");
                dataRow.put("TargetUserDefined8","");
                dataRow.put("TargetUserDefined9","");
                dataRow.put("TargetUserDefined10","");
                dataRow.put("TargetUserDefined11","");
                dataRow.put("TargetUserDefined12","");
                dataRow.put("TargetUserDefined13","");
                dataRow.put("TargetUserDefined14","");
                dataRow.put("TargetUserDefined15","");
                dataRow.put("TargetUserDefined16","");
                dataRow.put("TargetUserDefined17","");
                dataRow.put("TargetUserDefined18","");
                dataRow.put("TargetUserDefined19","");
                dataRow.put("TargetUserDefined20","");
                dataRow.put("TargetUserDefined21","");
                dataRow.put("TargetUserDefined22","");
                dataRow.put("TargetUserDefined23","");
                dataRow.put("TargetUserDefined24","");
                dataRow.put("TargetUserDefined25","");
                dataRow.put("TargetUserDefined26","");
                dataRow.put("TargetUserDefined27","");
                dataRow.put("TargetUserDefined28","");
                dataRow.put("TargetUserDefined29","");
                dataRow.put("TargetUserDefined30","");
                dataRow.put("TargetUserDefined31","");
                dataRow.put("TargetUserDefined32","");
                dataRow.put("TargetUserDefined33","");
                dataRow.put("TargetUserDefined34","");
                dataRow.put("TargetUserDefined35","");
                dataRow.put("TargetUserDefined36","");
                dataRow.put("TargetUserDefined37","");
                dataRow.put("TargetUserDefined38","");
                dataRow.put("TargetUserDefined39","");
                dataRow.put("TargetUserDefined40","");
                dataRow.put("TargetUserDefined41","");
                dataRow.put("TargetUserDefined42","");
                dataRow.put("TargetUserDefined43","");
                dataRow.put("TargetUserDefined44","");
                dataRow.put("TargetUserDefined45","");
                dataRow.put("TargetUserDefined46","");
                dataRow.put("TargetUserDefined47","");
                dataRow.put("TargetUserDefined48","");
                dataRow.put("TargetUserDefined49","");
                dataRow.put("TargetUserDefined50","");
            }

            gridRowsXml.append("<row id='"+rowNum+"'>");
            gridRowsXml.append("<userdata name=\"lineageData\">").append(jsonText).append("</userdata>");
            //cells follow the header order preference; each entry is "key:..."
            for(String columnKey:endToEndSummaryHeaderOrderPref.split(",")){

                // Only the part before the first colon is the dataRow key, so "TargetTable:x"
                // looks up "TargetTable". An entry with no colon is used whole.
                columnKey=columnKey.split(":")[0];
                // SourceColumn and TargetColumn cells get their own text colours; every other cell
                // gets only the shared class.
                if("SourceColumn".equals(columnKey)){
                    gridRowsXml.append("<cell class=\"ammGrid\" style=\"color:#FF6600;\">").append(StringEscapeUtils.escapeXml(dataRow.get(columnKey).toString())).append("</cell>");
                }else if("TargetColumn".equals(columnKey)){
                    gridRowsXml.append("<cell class=\"ammGrid\" style=\"color:#0000FF;\">").append(StringEscapeUtils.escapeXml(dataRow.get(columnKey).toString())).append("</cell>");
                }else{
                    gridRowsXml.append("<cell class=\"ammGrid\">").append(StringEscapeUtils.escapeXml(dataRow.get(columnKey).toString())).append("</cell>");
                }

            }

            gridRowsXml.append("</row>");



        } catch (Exception dse) {
            dse.printStackTrace();

        }

    }

    /**
     * The JavaScript escape must run first and the HTML escape second, because the browser decodes
     * the HTML attribute before it parses the JavaScript string literal. For a"b, escapeJavaScript
     * gives a\"b and escapeHtml then gives a\&quot;b. The attribute decodes that back to a\"b,
     * which is a valid literal. The finished link is escaped once more as cell text in the cell
     * loop.
     */
    private static String toOnclickStringArg(String value){
        return StringEscapeUtils.escapeHtml(StringEscapeUtils.escapeJavaScript(value));
    }

    public static Workbook exportEndToEndSummaryGridToExcel(Map<String,String> requestParams){
        MappingSpecDao mappingSpecDao=new MappingSpecDao();
        return mappingSpecDao.exportEndToEndSummaryGridToExcel(requestParams);

    }

    public static JSONObject getReleaseView(String releaseId){
        MappingDataService mappingDataService=new MappingDataService();
        JSONObject releaseResult = mappingDataService.getReleaseView(releaseId);
        return releaseResult;
    }



    /**
     * Returns false both when the DAO reports false and when it throws. Only the exception message
     * is logged.
     */
    public static boolean saveMappingSpecArtifacts(String requestType, String projectId, String subjectId){
        MappingSpecDao mappingSpecDao=new MappingSpecDao();
        boolean bFlag = false;
        try {
            bFlag = mappingSpecDao.saveMappingSpecArtifacts(requestType, projectId, subjectId);
        } catch (Exception ex) {
            logger.log(Priority.ERROR, ex.getMessage());
        }
        return bFlag;

    }




    /**
     * Returns "" when the DAO throws, so callers cannot tell an error from an empty result.
     */
    public static String getMappingSpecArtifacts(String requestType, String projectId){
        MappingSpecDao mappingSpecDao=new MappingSpecDao();
        String responseValue = "";
        try {
            responseValue = mappingSpecDao.getMappingSpecArtifacts(requestType, projectId);
        } catch (Exception ex) {
            logger.log(Priority.ERROR, ex.getMessage());
        }
        return responseValue;
    }



    public static boolean isMappingsAvailableInSubject(int projectId,int subjectId){
        MappingDataService mappingDataService=new MappingDataService();
        return mappingDataService.isMappingsAvailableInSubject(projectId,subjectId);
    }

    public static boolean isMappingsAvailableInProject(int projectId){
        MappingDataService mappingDataService=new MappingDataService();
        return mappingDataService.isMappingsAvailableInProject(projectId);
    }

    public static RequestStatus addMappingDocuments(int projectId, List<Document> documents){
        MappingDataService mappingDataService=new MappingDataService();
        return mappingDataService.addMappingDocuments(projectId,documents);
    }

    public static RequestStatus isMappingDocumentExist(int projectId,String documentName,int documentId){
        MappingDataService mappingDataService=new MappingDataService();
        return mappingDataService.isMappingDocumentExist(projectId,documentName,documentId);
    }
    public static Document getDocument(int projectId,String documentName){
        MappingDataService mappingDataService=new MappingDataService();
        return mappingDataService.getDocument(projectId,documentName);
    }

    public static RequestStatus deleteMappingDocument(int projectId,String documentName){
        MappingDataService mappingDataService=new MappingDataService();
        return mappingDataService.deleteMappingDocument(projectId,documentName);
    }

    public static RequestStatus updateMappingDocument(Document document){
        MappingDataService mappingDataService=new MappingDataService();
        return mappingDataService.updateMappingDocument(document);
    }


    /**
     * Returns null when the service throws DaoException; other exceptions reach the caller.
     */
    public static List getAllMapsWithPaging(Map<String,Object> queryParams, Optional<Map<String,String>> filterColumns){
        MappingDataService mappingDataService=new MappingDataService();
        try {
            return mappingDataService.getAllMapsWithPaging(queryParams,filterColumns);
        } catch (DaoException e1) {
            logger.log(Priority.ERROR, e1.getMessage());
        }
        return null;
    }

    public static Logger getLogger() {
        return logger;
    }



}
