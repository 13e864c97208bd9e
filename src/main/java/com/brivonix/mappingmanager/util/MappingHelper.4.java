package com.brivonix.mappingmanager.util;
import com.analytixds.amm.xml.mapping.AssignmentsDocument;
import com.analytixds.amm.xml.mapping.DocumentDocument;
import com.analytixds.amm.xml.mapping.LogDocument;
import com.analytixds.amm.xml.mapping.MappingApproverDocument;
import com.analytixds.amm.xml.mapping.MappingDesignerDocument;
import com.analytixds.amm.xml.mapping.MappingDocument;
import com.analytixds.amm.xml.mapping.MappingETLDeveloperDocument;
import com.analytixds.amm.xml.mapping.MappingTesterDocument;
import com.brivonix.InformaticaJAXB.MappingSpecificationListVoInformatica;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.ImpactAnalysis;
import com.brivonix.mappingmanager.vo.MappingDocVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.dao.IDGenerator;
import com.brivonix.resourcemanager.util.ICCConstants;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import unnamed.LineProcessor;
import unnamed.MapAssignmentVo;
import unnamed.MappingDataService;

/**
 * Static helpers over MappingSpecDao and MappingDataService. Most methods catch the data-layer
 * exception, log it, and return a fallback (null, false or an empty object) instead of throwing.
 */
public class MappingHelper {

    /**
     * Only runMapService reads this field, and it must be set before that call.
     */
    public UserDetails userDetails;
    public String label;
    public static final Logger logger = Logger.getLogger(MappingHelper.class.getName());

    private static void saveMappingDetails(MappingDocument.Mapping mapping, String mapId, String versionId, String modifiedBy) {
        CommonDao commonDao = new CommonDao();

        Timestamp ts = commonDao.getDateTime();
        AssignmentsDocument.Assignments assignments = mapping.getMappingDetails().getAssignments();
        MappingApproverDocument.MappingApprover mappingApprover = assignments.getMappingApprover();
        MappingDesignerDocument.MappingDesigner mappingDesigner = assignments.getMappingDesigner();
        MappingETLDeveloperDocument.MappingETLDeveloper mappingETLDeveloper = assignments.getMappingETLDeveloper();
        MappingTesterDocument.MappingTester mappingTester = assignments.getMappingTester();
        MappingSpecDao mdao = new MappingSpecDao();
        MapAssignmentVo vo = null;
        DocumentDocument.Document documentDetails = null;
        MappingDocVo mapDocObj = null;
        LogDocument.Log docChangeLog = null;
        try {
            // Four passes write one assignment row per role, in the order Designer (0), Approver
            // (1), ETL Developer (2), then Tester, which the default branch handles for i == 3.
            // All four rows share the same map, version, modifier, change notes, CC list and
            // custom notes.
            for (int i = 0; i < 4; i++) {
                vo = new MapAssignmentVo();
                vo.mapId = Integer.parseInt(mapId);
                vo.versionId = Integer.parseInt(versionId);
                vo.modifiedBy = modifiedBy;
                vo.assignmentChanges = assignments.getAssignmentChanges();
                vo.distributionCcList = assignments.getDistributionCCList();
                vo.customNotes = assignments.getCustomNotes();
                switch (i) {
                    default:
                        vo.assignedTo = mappingTester.getAssignedTo();
                        vo.assignmentRole = "Mapping Tester";
                        vo.status = mappingTester.getStatus();
                        mdao.addMapAssignment(vo);
                        break;
                    case 0:
                        vo.assignedTo = mappingDesigner.getAssignedTo();
                        vo.assignmentRole = "Mapping Designer";
                        vo.status = mappingDesigner.getStatus();
                        mdao.addMapAssignment(vo);
                        break;
                    case 1:
                        vo.assignedTo = mappingApprover.getAssignedTo();
                        vo.assignmentRole = "Mapping Approver";
                        vo.status = mappingApprover.getStatus();
                        mdao.addMapAssignment(vo);
                        break;
                    case 2:
                        vo.assignedTo = mappingETLDeveloper.getAssignedTo();
                        vo.assignmentRole = "Mapping ETL Developer";
                        vo.status = mappingETLDeveloper.getStatus();
                        mdao.addMapAssignment(vo);
                        break;
                }
            }
            IDGenerator idg = null;
            for (DocumentDocument.Document documentSpecDetails : mapping.getMappingDetails().getDocuments().getDocumentArray()) {
                documentDetails = (DocumentDocument.Document) documentSpecDetails;
                idg = IDGenerator.getInstance();
                // Each attached document takes its own new key from the shared generator before
                // its row is built.
                String mapChangeDocNextId = new StringBuilder().append(idg.getNextKey(ICCConstants.MAPPING_DOCUMENT_TYPE)).toString();
                mapDocObj = new MappingDocVo();
                mapDocObj.setApprovalFlag(documentDetails.getApprovalRequiredFlag());
                mapDocObj.setApprovedBy(documentDetails.getApprovedBy());
                mapDocObj.setAprovalDate(documentDetails.getApprovalDate());
                mapDocObj.setCreatedBy(documentDetails.getCreatedBy());
                // Created and last-modified are both set to the one database time read at the
                // start, so every document saved in this call carries the same timestamp.
                mapDocObj.setCreatedDate(ts.toString());
                mapDocObj.setDocumentStatus(documentDetails.getDocumentStatus());
                mapDocObj.setLastModifiedBy(documentDetails.getLastModifiedBy());
                mapDocObj.setLastModifiedDatetime(ts.toString());
                mapDocObj.setMapDocId(mapChangeDocNextId);
                mapDocObj.setMapDocIntededUseDescr(documentDetails.getDocumentDescription());
                mapDocObj.setMapDocName(documentDetails.getDocumentName());
                mapDocObj.setAttachDoc(documentDetails.getDocumentObject());
                mapDocObj.setMapDocOwner(documentDetails.getDocumentOwner());
                // The type is the text after the last dot, so "spec.v2.xlsx" gives "xlsx". A name
                // with no dot gives lastIndexOf of -1, so the whole name is kept ("readme" stays
                // "readme"). A null object gives "".
                mapDocObj.setMapDocType(documentDetails.getDocumentObject() != null ? documentDetails.getDocumentObject().substring(documentDetails.getDocumentObject().lastIndexOf(".") + 1) : "");
                mapDocObj.setDocumentLink(documentDetails.getDocumentLink());
                mapDocObj.setMapId(mapId);
                mdao.addMapDoc(mapDocObj);
            }
            for (LogDocument.Log documentSpecDetails : mapping.getMappingDetails().getChangeLog().getLogArray()) {
                docChangeLog = (LogDocument.Log) documentSpecDetails;
                mdao.setMapChangeLog((String) docChangeLog.getLogDescription(), (String) mapId, (String) modifiedBy);
            }

        } catch (Exception E) {
            // failures while saving the details are ignored
        }
    }

    public final String saveMapping(MappingSpecificationListVoInformatica voList, String projectId, String subjectId, String reloadTableFlag, String serieActn, String modifiedBy) {
        try {
            String mapId = null;
            List sourceList = voList.getSourceVo();
            List targetList = voList.getTargetVo();

            // A null subject, an empty one, or the text "null" in any case is stored as "-1".
            subjectId = subjectId != null && !subjectId.equalsIgnoreCase("null") && subjectId.length() != 0 ? subjectId : "-1";
            MappingVo voObj = voList.getMappingVo();

            MappingDataService mappingSpecService = new MappingDataService();

            voObj.setProjId(projectId);
            voObj.setSubjId(subjectId);
            voObj.setAddFlag(reloadTableFlag);
            voObj.setCreatedBy(modifiedBy);

            if (serieActn.equalsIgnoreCase("deletemap")) {
                String mapIdAndVersion = MappingDataService.getMapIdAndVersion(voObj.getMappingName(), projectId, subjectId);
                // The lookup result must hold a colon, as in "12:2.00". Without one, reading
                // mapInfo[1] throws, and the catch below passes that on.
                String mapInfo[] = mapIdAndVersion.split(":");
                String actualMapName = mapInfo[0];
                String version = mapInfo[1];
                boolean result = false;
                if (!"0".equals(actualMapName)) {
                    result = MappingDataService.deleteMapping(actualMapName, projectId, version).isRequestSuccess();
                }

                // Because result can only be true when a map id was found, this holds either when
                // no map exists ("0") or when the existing map was deleted. If the delete fails,
                // nothing is saved and mapId stays null.
                if (("0".equals(actualMapName) && !result) || result) {
                    // A found version of "1.00" or the literal text "null" both become "1.00". Any
                    // other value, such as "2.00", is kept, so the new map replaces the deleted
                    // one at the same version.
                    if ("1.00".equalsIgnoreCase(version) || "null".equals(version)) {
                        voObj.setMappingVersion("1.00");
                    } else {
                        voObj.setMappingVersion(version);
                    }
                    // Unlike the add path below, this path does not call addMapAssignment.
                    mapId = mappingSpecService.addMappingWithVersion(voObj);
                    mappingSpecService.saveSourceTargetDetails(mappingSpecService.buildSourceTargetDetails(sourceList, targetList, modifiedBy), projectId, mapId);
                }
            } else {
                String mapName = voObj.getMappingName();
                String mapIdAndVersion = null;
                // The duplicate-name check runs only for a non-empty name. A null or empty name
                // goes straight to addMapping.
                if (mapName != null && mapName.length() > 0) {
                    mapIdAndVersion = MappingDataService.findExistingMap(mapName, projectId, subjectId);

                    if (mapIdAndVersion != null && mapIdAndVersion.length() > 0) {
                        // An existing map with this name aborts the add before anything is
                        // written.
                        throw new DaoException("MapName already exists    " + mapIdAndVersion);
                    }
                }

                RequestStatus serviceResponse = mappingSpecService.addMapping(voObj);

                mapId = serviceResponse.getId();
                addMapAssignment(projectId, mapId, modifiedBy);
                mappingSpecService.saveSourceTargetDetails(mappingSpecService.buildSourceTargetDetails(sourceList, targetList, modifiedBy), projectId, mapId);
            }

            return mapId;
        } catch (Throwable undeclared$) {
            // checked exceptions are passed on without being declared
            throw rethrow$(undeclared$);
        }
    }

    public static boolean editLevelOfEffort(MappingVo voObj) {
        boolean result = false;
        MappingSpecDao specDaoObj = new MappingSpecDao();
        try {
            // Returns false when the update throws a DaoException.
            result = specDaoObj.editLevelOfEffort(voObj);

        } catch (DaoException e) {
            logger.log(Priority.ERROR, e.getMessage());
        }
        return result;
    }

    public static void setMapChangeLog(String mapChangeLog, String mapId, String createdBy) {
        MappingSpecDao specDaoObj = new MappingSpecDao();
        try {
            specDaoObj.setMapChangeLog(mapChangeLog, mapId, createdBy);
        } catch (DaoException e) {
            logger.log(Priority.ERROR, e.getMessage());
        }
    }

    public static List getMapChangeLogList(String projectId, String mapId) {
        MappingSpecDao specDaoObj = new MappingSpecDao();
        List mapChangeLogList = null;
        try {

            // Returns null, not an empty list, when the query fails.
            mapChangeLogList = specDaoObj.getMapChangeLogList(projectId, mapId);
        } catch (DaoException e) {
            logger.log(Priority.ERROR, e.getMessage());
        }
        return mapChangeLogList;
    }

    public static void updateMapChangeLog(String mapChangeLog, String mapId, String createdBy, String logId, String projectId) {
        MappingSpecDao specDaoObj = new MappingSpecDao();
        try {

            specDaoObj.updateMapChangeLog(mapChangeLog, mapId, createdBy, logId, projectId);
        } catch (Exception e) {
            logger.log(Priority.ERROR, e.getMessage());
        }
    }

    public static void setMapChangeLogList(List specialNotesList, String mapId, String createdBy) {
        MappingSpecDao specDaoObj = new MappingSpecDao();
        try {

            specDaoObj.setMapChangeLogList(specialNotesList, mapId, createdBy);
        } catch (Exception e) {
            logger.log(Priority.ERROR, e.getMessage());
        }
    }

    public static void deleteChangeLogsForSpecificMap(String mapId, String projectId) {
        MappingSpecDao specDaoObj = new MappingSpecDao();
        try {
            specDaoObj.deleteChangeLogsForSpecificMap(mapId, projectId);
        } catch (Exception e) {
            logger.log(Priority.ERROR, e.getMessage());
        }
    }

    public static Workbook exportChangeLogForMap(String mapId) {

        MappingSpecDao mappingSpecDaoObj = new MappingSpecDao();
        Workbook workbook = null;
        try {
            workbook = mappingSpecDaoObj.exportChangeLogForMapToExcel(mapId);

        } catch (Exception e) {
            // On failure the caller still gets a workbook, just an empty one, so it need not check
            // for null.
            logger.error("Error exporting data to Excel", e);
            workbook = new XSSFWorkbook();
        }

        return workbook;

    }

    public static Workbook exportChangeLogForProject(String projectId) {

        MappingSpecDao mappingSpecDaoObj = new MappingSpecDao();
        Workbook workbook = null;
        try {
            workbook = mappingSpecDaoObj.exportChangeLogForProjectToExcel(projectId);

        } catch (Exception e) {
            logger.error("Error exporting data to Excel", e);
            workbook = new XSSFWorkbook();
        }

        return workbook;

    }

    public static Workbook exportChangeLogForSubject(String subjectId) {

        MappingSpecDao mappingSpecDaoObj = new MappingSpecDao();
        Workbook workbook = null;
        try {
            workbook = mappingSpecDaoObj.exportChangeLogForSubjectToExcel(subjectId);

        } catch (Exception e) {
            logger.error("Error exporting data to Excel", e);
            workbook = new XSSFWorkbook();
        }

        return workbook;

    }

    public static JSONArray generateDataLineageReport(ImpactAnalysis impactAnalysis, String direction, String projectId) {
        MappingSpecDao mappingSpecDaoObj = new MappingSpecDao();
        JSONArray dataLineageMappings = null;
        try {
            // Any direction other than "forward" (case ignored) runs the reverse lineage query. A
            // null direction throws, because only DaoException is caught.
            if (direction.equalsIgnoreCase("forward")) {
                dataLineageMappings = mappingSpecDaoObj.forwardDataLineageMappings(impactAnalysis, projectId);
            } else {
                dataLineageMappings = mappingSpecDaoObj.reverseDataLineageMappings(impactAnalysis, projectId);
            }
        } catch (DaoException de) {
            // On failure the caller gets an empty array instead of null.
            dataLineageMappings = new JSONArray();
            logger.error("Error in generateDataLineageReport ", de);
        }
        return dataLineageMappings;
    }

    public static JSONArray generateDualDataLineageReport(ImpactAnalysis impactAnalysis, String projectId) {
        MappingSpecDao mappingSpecDaoObj = new MappingSpecDao();
        JSONArray dataLineageMappings = null;
        try {

            dataLineageMappings = mappingSpecDaoObj.dualDataLineageMappings(impactAnalysis, projectId);

        } catch (DaoException de) {
            dataLineageMappings = new JSONArray();
            logger.error("Error in generateDualDataLineageReport ", de);
        }
        return dataLineageMappings;
    }

    public static String getPsudoCodeByTransName(String transformationId) {
        MappingSpecDao specDaoObj = new MappingSpecDao();
        String result = null;
        try {

            result = specDaoObj.getPsudoCodeByTransName(transformationId);
        } catch (Exception e) {
            logger.log(Priority.ERROR, e.getMessage());
        }
        return result;
    }

    public static String getIntededDescByTransName(String transformationId) {
        MappingSpecDao specDaoObj = new MappingSpecDao();
        String result = null;
        try {

            result = specDaoObj.getIntededDescByTransName(transformationId);
        } catch (Exception e) {
            logger.log(Priority.ERROR, e.getMessage());
        }
        return result;
    }

    public static StringBuilder getParentPathForSubject(int parentId, int childId) {

        MappingSpecDao mappingSpecDaoObj = new MappingSpecDao();
        StringBuilder resource = null;
        try {

            resource = mappingSpecDaoObj.getParentPathForSubject(parentId, childId);
        } catch (Exception e) {
            logger.log(Priority.ERROR, e.getMessage());
        }
        return resource;
    }

    public final String runMapService(String transformationName, String transformationType, String versionId) {

        MappingDataService mappingSpecService = new MappingDataService();
        String accessString = null;
        try {

            // Returns null if the lookup fails. The stack trace is printed, not logged.
            accessString = mappingSpecService.getAccessString(transformationName, transformationType, versionId, userDetails);

        } catch (Exception d) {
            d.printStackTrace();
        }

        return accessString;

    }

    public static boolean importLanguageProperties(Properties propertyDetails, String userName, HashMap<String, HashMap> fileNameMap) {
        boolean isImported = false;
        MappingDataService mappingSpecService = new MappingDataService();
        try {
            // Any exception is reported as false, not imported, without logging.
            isImported = mappingSpecService.importLanguageProperties(propertyDetails, userName, fileNameMap);
        } catch (Exception e) {
            isImported = false;
        }
        return isImported;
    }

    private static List buildExcelExportRows(String projectId, String subjectId, String hierarchyId, String mapVersion, String targetSubjectId, String targetTableId, String mappingId, String exportedAs, int rowCount, HashMap<String, String> propertiesfilterMap, List<String> columnNamesList) {

        List umdRowsList = null;
        MappingDataService mappingSpecServiceObj = new MappingDataService();
        try {
            umdRowsList = new ArrayList();
            List headersList = new ArrayList();
            // "ExportintoSingleSheet" adds five leading context columns, "ExportAll" adds only
            // MAP_NAME, and any other value adds none. The comparisons ignore case.
            if (exportedAs.equalsIgnoreCase("ExportintoSingleSheet")) {
                headersList.add("PROJECT_NAME");
                headersList.add("SUBJECT_NAME");
                headersList.add("SUBJECT_HIERARCHY");
                headersList.add("MAP_VERSION");
                headersList.add("MAP_NAME");
            } else if (exportedAs.equalsIgnoreCase("ExportAll")) {
                headersList.add("MAP_NAME");
            }
            List propertiesList = ApplicationUtil.excelHeaderList(columnNamesList);
            headersList.addAll(propertiesList);
            // The header row is added only for the first batch (rowCount == 0), so repeated calls
            // for later rows do not repeat it.
            if (rowCount == 0) {
                umdRowsList.add(headersList);
            }
            umdRowsList.addAll(mappingSpecServiceObj.getExportRows(projectId, subjectId, hierarchyId, mapVersion, targetSubjectId, targetTableId, mappingId, exportedAs, propertiesfilterMap, columnNamesList));
        } catch (DaoException de) {
            // Returns null on a DaoException, so callers can tell a failure apart from an empty
            // result. Other runtime exceptions are not caught here.
            umdRowsList = null;
        }
        return umdRowsList;
    }

    public static Properties getEmailPropertyDetails() {
        MappingDataService mappingDataServiceObj = new MappingDataService();
        Properties emailPropertyDetails = null;
        try {
            emailPropertyDetails = MappingDataService.getEmailProperties();
            // The stored password is replaced with its decrypted form before the properties are
            // returned. On any failure an empty Properties object is returned instead of null.
            String password = emailPropertyDetails.getProperty("FROM_EMAIL_PWD");
            String decryptedPwd = new LineProcessor().decrypt(password);
            emailPropertyDetails.setProperty("FROM_EMAIL_PWD", decryptedPwd);
        } catch (Exception e) {
            emailPropertyDetails = new Properties();
            logger.log(Priority.ERROR, e.getMessage());
        }
        return emailPropertyDetails;
    }

    public static RequestStatus saveEmailDetails(Properties propertyDetails) {
        String autentication = "";
        String strautentication = "";
        autentication = propertyDetails.getProperty("EMAIL_USE_SSL");
        strautentication = propertyDetails.getProperty("EMAIL_USE_TSL");
        // Only "0" turns a flag off. Any other value, including a missing property (null), becomes
        // "true", so an absent SSL or TLS setting counts as enabled.
        autentication = "0".equalsIgnoreCase(autentication) ? "false" : "true";
        strautentication = "0".equalsIgnoreCase(strautentication) ? "false" : "true";
        propertyDetails.setProperty("EMAIL_USE_SSL", autentication);
        propertyDetails.setProperty("EMAIL_USE_TSL", strautentication);
        // The caller's Properties object is changed in place. After this call it holds the
        // encrypted password and "true"/"false" flags. Encryption and flag rewriting run outside
        // the try, so failures there reach the caller.
        String password = propertyDetails.getProperty("FROM_EMAIL_PWD");
        String encryptedpWD = new LineProcessor().encrypt(password);
        propertyDetails.setProperty("FROM_EMAIL_PWD", encryptedpWD);
        MappingDataService dataService = new MappingDataService();
        RequestStatus returnResponse = new RequestStatus();
        try {
            returnResponse = MappingDataService.saveEmailProperties(propertyDetails);
            HashMap<String, String> insertPropertyMap = new HashMap<String, String>();
            List<String> IdList = new ArrayList<String>();

            IdList.add("EMAIL_SMTP_PROPERTIES_mail.smtp.port");
            IdList.add("EMAIL_SMTP_PROPERTIES_mail.smtp.socketFactory.port");
            IdList.add("EMAIL_SMTP_PROPERTIES_mail.smtp.socketFactory.class");
            IdList.add("EMAIL_SMTP_PROPERTIES_mail.smtp.socketFactory.fallback");
            IdList.add("EMAIL_SMTP_PROPERTIES_mail.smtp.ssl.trust");
            IdList.add("EMAIL_SMTP_PROPERTIES_mail.smtp.starttls.enable");

            if (autentication.equalsIgnoreCase("true")) {
                insertPropertyMap.put("EMAIL_SMTP_PROPERTIES_mail.smtp.port", propertyDetails.getProperty("HOST_PORT"));
                insertPropertyMap.put("EMAIL_SMTP_PROPERTIES_mail.smtp.socketFactory.port", propertyDetails.getProperty("HOST_PORT"));
                insertPropertyMap.put("EMAIL_SMTP_PROPERTIES_mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
                insertPropertyMap.put("EMAIL_SMTP_PROPERTIES_mail.smtp.socketFactory.fallback", "false");
            }
            if (strautentication.equalsIgnoreCase("true")) {
                insertPropertyMap.put("EMAIL_SMTP_PROPERTIES_mail.smtp.starttls.enable", "true");
            }

            // All six SMTP property rows are deleted first, and then only the ones matching the
            // current flags are inserted. Turning SSL off therefore removes the port and
            // socket-factory rows left from an earlier save.
            if (!IdList.isEmpty()) {
                returnResponse = MappingDataService.deleteProperties(IdList);
            }
            if (!insertPropertyMap.isEmpty()) {
                returnResponse = MappingDataService.insertProperties(insertPropertyMap);
            }
        } catch (Exception de) {
            returnResponse = RequestStatus.FAILURE;
            logger.log(Priority.ERROR, de.getMessage());
        }
        // The status reflects only the last step that ran, or FAILURE if any step threw.
        return returnResponse;
    }

    public static boolean isMapPublished(String mapId, String envName) {
        MappingDataService dataService = new MappingDataService();
        boolean isPublished = false;

        try {

            // A lookup failure is reported as not published.
            isPublished = MappingDataService.isMapPublished(mapId, envName);
        } catch (DaoException de) {
            logger.log(Priority.ERROR, de.getMessage());
        }

        return isPublished;
    }

    public static boolean isArchivedMapsPublished(String archiveId, String mapName, String envName) {
        MappingDataService dataService = new MappingDataService();
        boolean isPublished = false;

        try {

            isPublished = MappingDataService.isArchivedMapsPublished(archiveId, mapName, envName);
        } catch (DaoException de) {
            logger.log(Priority.ERROR, de.getMessage());
        }

        return isPublished;
    }

    public static boolean unPublishMap(String mapId, String mapName, String envName) {
        boolean isUnPublish = false;
        MappingDataService dataService = new MappingDataService();
        try {
            isUnPublish = dataService.unPublishMap(mapId, mapName, envName);
        } catch (DaoException de) {
            logger.log(Priority.ERROR, de.getMessage());
        }
        return isUnPublish;
    }

    public static List<String> getEnvNamesWithOutProdEnv(String projectId) {
        List<String> envNamesList = null;
        MappingDataService dataService = new MappingDataService();
        try {
            // Returns null when the lookup fails.
            envNamesList = dataService.getEnvNamesWithOutProdEnv(projectId);
        } catch (DaoException de) {
            logger.log(Priority.ERROR, de.getMessage());
        }
        return envNamesList;
    }

}
