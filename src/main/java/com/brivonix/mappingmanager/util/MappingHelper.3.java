package com.brivonix.mappingmanager.util;
import com.ads.api.beans.kv.KeyValue;
import com.ads.forms.MappingManagerForm;
import com.ads.keyvalue.KeyValueDao;
import com.analytixds.amm.xml.mapping.ActualLevelOfEffortDocument;
import com.analytixds.amm.xml.mapping.LevelOfEffortDocument;
import com.analytixds.amm.xml.mapping.MappingDetailsDocument;
import com.analytixds.amm.xml.mapping.MappingDocument;
import com.analytixds.amm.xml.mapping.OverviewDocument;
import com.analytixds.amm.xml.mapping.PlannedLevelOfEffortDocument;
import com.analytixds.amm.xml.mapping.SourceExtractSqlDocument;
import com.analytixds.amm.xml.mapping.TargetUpdateStrategyDocument;
import com.analytixds.amm.xml.mapping.TestingNotesDocument;
import com.brivonix.exceptions.DaoException;
import com.brivonix.jaxb.MappingSpecificationListVo;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.MappingDocVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import java.util.ArrayList;
import java.util.List;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

import unnamed.KeyValueManager;
import unnamed.MappingDataService;
import unnamed.SubNameHelper;
import unnamed.MapAssignmentVo;
import unnamed.MapUser;

/**
 * Static wrappers around MappingSpecDao, MappingDataService and the key value lookups. Most of
 * them catch the DAO exception, log it and return a default (null, false, 0, "" or an empty list)
 * instead of throwing. The two save methods at the end are the exception: they propagate failures.
 */
public class MappingHelper {
	public String label;
	public UserDetails userDetails;

	public static final Logger logger = Logger.getLogger(MappingHelper.class
			.getName());

	
	/**
	 * @param mapDoc for saving Mapping Document contents into database
	 * @return boolean for success or fail of save(updates)
	 */
	public static boolean updateMapDoc(MappingDocVo mapDoc){
		boolean mapSuccess = false;
		MappingSpecDao mapSpecDao = new MappingSpecDao();
		try {
			mapSuccess = mapSpecDao.updateMapDoc(mapDoc);
		} catch (DaoException e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		return mapSuccess;
	}

	/**
	 * @param projId project id
	 * @return List of mapping documents of the project, empty on failure
	 */
	@SuppressWarnings("unchecked")
	public static List getAllMapDocs(String projId) {
		// The empty list is returned if the DAO throws.
		List mapintDocs = new ArrayList();
		MappingSpecDao mapSpecDao = new MappingSpecDao();
		try {
			mapintDocs = mapSpecDao.getAllMapDocs(projId);
		} catch (DaoException daoExcp) {
			logger.log(Priority.ERROR, daoExcp.getMessage());
		}
		return mapintDocs;
	}
	
	/**
	 * Method returns List of MapAssignmentVo for ProjectId, subjectId
	 * @param projId
	 * @param subjId
	 * @return List of MapAssignmentVo
	 */
	public static List<MapAssignmentVo> getAllMapAssignments (String projId, String subjId) {
		List<MapAssignmentVo> mapList = new ArrayList<MapAssignmentVo>();
		MappingSpecDao mapSpecDao = new MappingSpecDao();
		try {
			mapList = mapSpecDao.getMapAssignments(projId, subjId);
		} catch (DaoException daoExcp) {
			logger.log(Priority.ERROR, daoExcp.getMessage());
		}
		return mapList;
	}

	/**
	 * @param mapDocId mapping document id
	 * @return List of mapping documents, empty on failure
	 */
	@SuppressWarnings("unchecked")
	public static List getMapDocById(String mapDocId) {
		List mapintDocs = new ArrayList();
		MappingSpecDao mapSpecDao = new MappingSpecDao();
		try {
			// A failure is not logged. The caller only sees an empty list.
			mapintDocs = mapSpecDao.getMapDocById(mapDocId);
		} catch (DaoException daoExcp) {
			// falls back to the empty list
		}
		return mapintDocs;
	}

	public static MappingManagerForm getMapDocDetailsId(String mapDocId) {
		MappingManagerForm form = new MappingManagerForm();
		MappingSpecDao mapSpecDao = new MappingSpecDao();
		try {
			// A failure is not logged. The caller receives a new, empty form.
			form = mapSpecDao.getMapDocDetailsId(mapDocId);
		} catch (DaoException daoExcep) {
			// falls back to an empty form
		}
		return form;
	}

	public static MappingManagerForm getMapDocDetailsId(String projId,
			String mapDocId) {
		MappingManagerForm form = new MappingManagerForm();
		MappingSpecDao mapSpecDao = new MappingSpecDao();
		try {
			// A failure is not logged. The caller receives a new, empty form.
			form = mapSpecDao.getMapDocDetailsId(projId, mapDocId);
		} catch (DaoException daoExcep) {
			// falls back to an empty form
		}
		return form;
	}
	public static String getMapDocURL(String projId, String mapDocId) {
		String mapDocUrl = null;
		MappingSpecDao mapSpecDao = new MappingSpecDao();
		try {
			mapDocUrl = mapSpecDao.getMapDocURL(projId, mapDocId);
		} catch (DaoException daoExcep) {
			logger.log(Priority.ERROR, daoExcep.getMessage());
		}
		return mapDocUrl;
	}

	public static MappingVo getMapDetails(int mappingId, int projId) {
		MappingVo mapVo = new MappingVo();
		MappingDataService mapInterSer = new MappingDataService();
		try {
			mapVo = mapInterSer.getMappingDetails(mappingId, projId);;
		} catch (DaoException daoExcep) {
			logger.log(Priority.ERROR, daoExcep.getMessage());
		}
		return mapVo;
	}

	public static boolean chageStatus(int mappingId, int statusCode) {
		boolean mapStatus = false;
		MappingDataService mapInterSer = new MappingDataService();
		try {
			// The third argument is passed as null here.
			mapStatus = mapInterSer.changeMappingStatus(mappingId, statusCode, null);
		} catch (DaoException excp) {
			logger.log(Priority.ERROR, excp.getMessage());
		}
		return mapStatus;
	}

	/**
	 * This is an instance method because it passes the userDetails field to the service. That
	 * field must be set before the call. A DAO failure returns false without logging.
	 */
	public final boolean saveMapUserList(List mapUsersList,
			String mapId, String projectId) {
		MappingDataService mapInter = new MappingDataService();
		boolean mapStatus;
		try {
			mapStatus = mapInter.saveMappingUsers(mapUsersList, mapId, projectId, userDetails);
		} catch (DaoException daoExcep) {
			mapStatus = false;
		}
		return mapStatus;
	}
	
	public static String getMapStatus(String mapId, String projectId) {
		String mapName = null;
		MappingDataService mapInter = new MappingDataService();
		try {
			mapName = MappingDataService.getMappingStatus(mapId, projectId);
		} catch (DaoException daoExcep) {
			logger.log(Priority.ERROR, daoExcep.getMessage());
		}
		return mapName;

	}
	
	public static List getMapDocuments(String mapId) {
		List mapName = null;
		MappingDataService mapInter = new MappingDataService();
		try {
			mapName = mapInter.getMappingDocuments(mapId);
		} catch (DaoException daoExcep) {
			logger.log(Priority.ERROR, daoExcep.getMessage());
		}
		return mapName;

	}
	
	/** 
	 * @param docId - Here docId is the docId for mapping Doc
	 * @param keyValObjTypeId - Here objectTypeId is Mapping document type
	 * @return List of KeyValue
	 * keyValTab for map.
	 */
	public static List exportKeyValueTab(String docId,String keyValObjTypeId) {
	KeyValueDao kvd = new KeyValueDao();
	List result=null;
	try {
		KeyValue keyValue=new KeyValue();
	keyValue.setObjectTypeId(keyValObjTypeId);
	KeyValueManager kv=new KeyValueManager();
	keyValue.setObjectId(docId);
	// The lookup is limited to values held on the object itself, not ones inherited from a parent
	// (setFromParent(false)).
	keyValue.setFromParent(false);
	result=kv.getObjectKeyValues(keyValue);
	} catch (Exception excp) {
		logger.log(Priority.ERROR,
				"Exception Occured during Method retrievemapkeyvalue ", excp);
	}
	return result;
}
	
	public static String activateLatestMap(String mapId, String subName,
			String projectId) {
		// On failure this returns "" rather than null.
		String mapName = "";
		MappingDataService mapInter = new MappingDataService();
		try {
			mapName = mapInter.activateLatestMapping(mapId, subName, projectId);
		} catch (DaoException daoExcep) {
			logger.log(Priority.ERROR, daoExcep.getMessage());
		}
		return mapName;
	}
	
	public static String getmapName(String mapId, String projId) {
		String mapName = null;
		MappingDataService mapInter = new MappingDataService();
		try {
			mapName = MappingDataService.getMappingName(mapId, projId);
		} catch (DaoException daoExcep) {
			logger.log(Priority.ERROR, daoExcep.getMessage());
		}
		return mapName;
	}
	
	public static String getMapVersion(String mapId) {
		String mapVersion = null;
		MappingDataService mapInter = new MappingDataService();
		try {
			mapVersion = MappingDataService.getMappingVersion(mapId);
		} catch (Exception daoExcep) {
			logger.log(Priority.ERROR, daoExcep.getMessage());
		}
		return mapVersion;
	}
	
	public static String isMapSpecificationDataExisting(String mapId) {
		String mapVersion = null;
		MappingDataService mapInter = new MappingDataService();
		try {
			mapVersion = MappingDataService.isMappingDataExisting(mapId);
		} catch (DaoException daoExcp) {
			// On a DAO failure this returns "," rather than null, so callers always get a string.
			mapVersion = ",";
		}
		return mapVersion;
	}
		
	public static void deleteMapSpecifications(String mappingId) {
		MappingDataService mapInter = new MappingDataService();
	
		try {
			MappingDataService.deleteMappingSpecifications(mappingId);
		} catch (DaoException daoExcp) {
			logger.log(Priority.ERROR, daoExcp.getMessage());
		}
		
	}
	
	public static String getmapName(String mapId) {

		String mapName = null;
		MappingDataService mapInter = new MappingDataService();
		try {
			mapName = MappingDataService.getMappingNameById(mapId);
		} catch (DaoException daoExcep) {
			logger.log(Priority.ERROR, daoExcep.getMessage());
		}
		return mapName;
	}
	
	public static List getMapIdForMapNameProject(String mapName, String projId, String subName, String subjToken){
		List mapDetails = null;
		MappingSpecDao mapSpecDao = new MappingSpecDao();
		try{
			mapDetails = mapSpecDao.getMapIdForMapNameProject(mapName, projId, subName, subjToken);
		}
		catch(DaoException daoExcp){
			logger.log(Priority.ERROR, daoExcp.getMessage());
		}
		return mapDetails;
	}
	
	public static List getMapNamesForProject(String projId, String fileName, String seqId){
		List mapDetails = null;
		MappingSpecDao mapSpecDao = new MappingSpecDao();
		try{
			mapDetails = mapSpecDao.getMapNamesForProject(projId, fileName, seqId);
		}
		catch(DaoException daoExcp){
			logger.log(Priority.ERROR, daoExcp.getMessage());
		}
		return mapDetails;
	}
	
	public static String getMapNamebyMapId(String mapId){
		String mapName = null;
		MappingSpecDao mapSpecDao = new MappingSpecDao();
		try{
			mapName = mapSpecDao.getMapNamebyMapId(mapId);
		}
		catch(DaoException daoExcp){
			logger.log(Priority.ERROR, daoExcp.getMessage());
		}
		return mapName;
	}
	
	public static boolean istester(String projId, String userId){
		boolean isTester = false;
		MappingDataService mapInter = new MappingDataService();
		try {
			// A failed lookup counts as not a tester.
			isTester = MappingDataService.isTester(projId, userId);
		} catch (DaoException daoExcep) {
			logger.log(Priority.ERROR, daoExcep.getMessage());
		}
		return isTester;
	}
	
	public static boolean isProjAdmin(String projId, String userId){
		boolean isAdmin = false;
		MappingDataService mapInter = new MappingDataService();
		try {
			isAdmin = MappingDataService.isProjectAdmin(projId, userId);
		} catch (DaoException daoExcep) {
			// A failed lookup counts as not an admin and is not logged.
			isAdmin = false;
		}
		return isAdmin;
	}
	public static List getMappingUser(String mapId){
		List mapUsers = new ArrayList();
		MappingDataService dataService = new MappingDataService();
		try {
			mapUsers = MappingDataService.getMappingUsers(mapId);
		} catch (DaoException daoExcep) {
			logger.log(Priority.ERROR, daoExcep.getMessage());
		}
		return mapUsers;
	}
	
	public static boolean saveMapUsersWithCcListExtraContent(String mappingId,
			String userId, String projectId,ArrayList<MapUser> mapUserList, String body, String subject,
			String replyTo, String ext1, String ext2, boolean mandAttach, boolean isForward) {

		MappingDataService dataService = new MappingDataService();
		boolean iscontent = false;
		try {
			iscontent = dataService.saveMappingUsersWithCcList(mappingId, userId, projectId, mapUserList, body, subject,
					replyTo, ext1,ext2, mandAttach);
		} catch (DaoException daoExp) {
			logger.log(Priority.ERROR, daoExp.getMessage());
		}
		return iscontent;
	}
	
	public static int getSpecificationsCount(String projId, String userId){
		int specCount = 0;
		MappingDataService dataService = new MappingDataService();
		try {
			// A failed count is reported as 0.
			specCount = MappingDataService.getSpecificationsCount(projId, userId);
		} catch (DaoException daoExcep) {
			logger.log(Priority.ERROR, daoExcep.getMessage());
		}
		return specCount;
	}
	
	public static List getArchiveMaps(String projId, String subName, String seqId){
		List archiveMaps = new ArrayList();
		MappingDataService dataService = new MappingDataService();
		try {
			archiveMaps = MappingDataService.getArchiveMappings(projId, subName, seqId);
		} catch (DaoException daoExp) {
			logger.log(Priority.ERROR, daoExp.getMessage());
		}
		return archiveMaps;
	}
	
	public static List compareMapDocs(String mapDoc1Id, String mapDoc2Id){
		List compareMapDocs = null;
		MappingSpecDao mapSpecDao = new MappingSpecDao();
		try{
			// The raw comparison of the two documents is passed straight into compareDocResult.
			// The returned list is that second step's output, or null if either step fails.
			compareMapDocs = mapSpecDao.compareDocResult(mapSpecDao.compareMapDocs(mapDoc1Id, mapDoc2Id));
		}
		catch(DaoException daoExcp){
			logger.log(Priority.ERROR, daoExcp.getMessage());
		}
		return compareMapDocs;
	}
	
	public static boolean insertSpecificationLock(String projId, String sub_id, String map_ver_no, String user_id){
		boolean isInsert = false;
		MappingSpecDao mapSpecDao = new MappingSpecDao();
		try{
			// Any exception, not only DAO ones, makes this return false.
			isInsert = mapSpecDao.insertSpecificationLock(projId, sub_id, map_ver_no, user_id);
		}
		catch(Exception excp){
			logger.log(Priority.ERROR, excp.getMessage());
		}
		return isInsert;
	}

	public static boolean updateSpecificationLock(String projId, String sub_id, String map_ver_no, String user_id){
		boolean isUpdated = false;
		MappingSpecDao mapSpecDao = new MappingSpecDao();
		try{
			// Any exception, not only DAO ones, makes this return false.
			isUpdated = mapSpecDao.updateSpecificationLock(projId, sub_id, map_ver_no, user_id);
		}
		catch(Exception excp){
			logger.log(Priority.ERROR, excp.getMessage());
		}
		return isUpdated;
	}
	
	public static String getSpecificationLock(String projId, String map_ver_no){
		String locked = "N";
		MappingSpecDao mapSpecDao = new MappingSpecDao();
		try{
			// Only the part before the first colon is returned. Any exception, including one from
			// a null lock result, leaves the default "N".
			locked = mapSpecDao.getSpecificationLock(projId, map_ver_no).split(":")[0];
		}
		catch(Exception excp){
			logger.log(Priority.ERROR, excp.getMessage());
		}
		return locked;
	}
	
	public static String getSpecificationLockForUser(String projId, String map_ver_no, String user_id){
		// This is "" unless the lookup succeeds, but becomes "N" on any exception. Callers can see
		// either value when no lock is returned.
		String locked = "";
		MappingSpecDao mapSpecDao = new MappingSpecDao();
		try{
			locked = mapSpecDao.getSpecificationLockForUser(projId, map_ver_no, user_id);
		}
		catch(Exception excp){
			logger.log(Priority.ERROR, excp.getMessage());
			locked = "N";
		}
		return locked;
	}
	
	public static List getMapByProjIdMapId2(String projId, String mapId) {
		List mappingInfo = null;
		MappingDataService dataService = new MappingDataService();
		try {
			mappingInfo = dataService.getMappingByProjectIdMapId(projId, mapId);
		} catch (DaoException daoExcep) {
			logger.log(Priority.ERROR, daoExcep.getMessage());
		}
		return mappingInfo;
	}
	
	public static String generateXMLParallel(List srcList, MappingVo mappingVo) {
		String status = null;
		MappingSpecDao dataService = new MappingSpecDao();
		try {
			status = dataService.generateXMLParallel(srcList, mappingVo);
		} catch (Exception daoExcep) {
			logger.log(Priority.ERROR, daoExcep.getMessage());
		}
		return status;
	}
	
	public static String generateXMLServer(List srcList, MappingVo mappingVo) {
		String status = null;
		MappingSpecDao dataService = new MappingSpecDao();
		try {
			status = dataService.generateXMLServer(srcList, mappingVo);
		} catch (Exception daoExcep) {
			logger.log(Priority.ERROR, daoExcep.getMessage());
		}
		return status;
	}
	
	public static String replaceMapName(String mapNm) {
		String mapName = null;
		MappingSpecDao dataService = new MappingSpecDao();
		try {
			mapName = dataService.replaceMapName(mapNm);
		} catch (Exception daoExcep) {
			logger.log(Priority.ERROR, daoExcep.getMessage());
		}
		return mapName;
	}
	
	public static String replaceSubName(String subNm) {
		String subName = null;
		SubNameHelper snHelper = new SubNameHelper();
		try {
			subName = snHelper.replaceSubjectName(subNm);
		} catch (Exception daoExcep) {
			logger.log(Priority.ERROR, daoExcep.getMessage());
		}
		return subName;
	}
	
	/**
	 * Saves a mapping specification with its sources and targets.
	 * 
	 * @param mapList
	 * @param projectId
	 * @param subjectId
	 * @param generateSeq
	 * @param action
	 * @param user
	 * @return String - map Id
	 */
	public final String saveMapSpecification(MappingSpecificationListVo mapList, String projectId, String subjectId,
			String generateSeq, String action, String user)
	{
		String mappingId = null;
		try {
			List mapSource = mapList.getSourceVo();
			List mapTarget = mapList.getTargetVo();
			MappingVo mappingVo = mapList.getMappingVo();

			MappingDataService mapService = new MappingDataService();
			//Checking for subject.. this field can be optional..
			if(subjectId == null || subjectId.equalsIgnoreCase("null") || subjectId.length() == 0){
				subjectId = "-1";
			}
			mappingVo.setProjId(projectId);
			mappingVo.setSubjId(subjectId);
			mappingVo.setAddFlag(generateSeq);
			mappingVo.setCreatedBy(user);
			mappingVo.setLastUpdatedBy(user);
			
			// For a delete action, get the Max MapVersion for the given MapName for the same Subject and delete it first
			if(action.equalsIgnoreCase("deletemap")){
				// The result is read as "first:version", split on the colon. A first field of "0"
				// means nothing is stored under this name, subject and project, so there is
				// nothing to delete.
				String mapNameSubName = MappingDataService.getMaxMapVersion(mappingVo.getMappingName(),projectId, subjectId);	
				String mapName = "";
				String mapVer = "";
				String[] mapArr = mapNameSubName.split(":");
				mapName = mapArr[0];
				mapVer = mapArr[1];
				boolean deleteSuccess = false;
				RequestStatus deleteReq = null;
				if("0".equals(mapName)){
					deleteSuccess = true;
				}else{			
					deleteReq = MappingDataService.deleteMapSpecification(mapName, projectId, mapVer);
					if(deleteReq.isRequestSuccess()){
						deleteSuccess = true;
					}
				}
				// A failed delete throws before anything is saved, so the old version is never
				// replaced with a half-written one. The exception reaches the catch below and goes
				// through rethrow.
				if(!deleteSuccess){
					if(deleteReq !=null){
						throw new DaoException("Mapping Specification upload failed" + deleteReq.getStatusDescription());
					}else {
						throw new DaoException("Mapping Specification upload failed");
					}
					
				} 
				// A stored version of "1.00" or the literal text "null" gives "1.00". Any other
				// version is reused, so "7:2.00" deletes version 2.00 and then saves the new
				// content as 2.00.
				if(mapVer.equalsIgnoreCase("1.00") ||  mapVer.equals("null")){
					mappingVo.setMappingVersion("1.00");
				}else{
					mappingVo.setMappingVersion(mapVer);
				}
				
				// The version row is saved first because its id is what the details and the linked
				// source and target data are attached to.
				mappingId = mapService.saveMappingVersion(mappingVo);
				MappingDataService.saveSpecificationDetails(mappingId, mappingVo, mapList);
				List mappingDataIds = mapService.saveMappingData(mapSource, mapTarget, user);
				mapService.linkMappingData(mappingDataIds, projectId, mappingId);
			} else {
				String mapName = mappingVo.getMappingName();
				// A new mapping with a non-empty name is refused if the name already exists in
				// this project and subject. An empty or null name skips the check.
				if(mapName != null && mapName.length() > 0){
					String map = MappingDataService.findExistingMapName(mapName, projectId, subjectId);
					if(map != null && map.length() >0){
						throw new DaoException("MapName already exists    "+map);
					}
				}
				// The id from addMapping keys the assignment, details and data links that follow.
				// The assignment is created before any details are saved.
				RequestStatus requestStatus = mapService.addMapping(mappingVo);
				mappingId = requestStatus.getId();
				addMapAssignment(projectId, mappingId, user);
				MappingDataService.saveSpecificationDetails(mappingId, mappingVo, mapList);
				List mappingDataIds = mapService.saveMappingData(mapSource, mapTarget, user);
				mapService.linkMappingData(mappingDataIds, projectId, mappingId);
			}
		} catch (Exception daoExcep) {
			throw rethrow(daoExcep);
		}
		return mappingId;
	}
	
	/**
	 * Save XML Specification in database using DatabaseUtil class
	 * @param mapDoc
	 * @param projectId
	 * @param subjectId
	 * @param generateSeq
	 * @param action
	 * @param user
	 * @return map Id
	 */
	public final String saveMapDocument(MappingDocument.Mapping mapDoc, String projectId, String subjectId, String generateSeq, String action, String user) {
		String mappingId = null;
		try {
			
			MappingVo mappingVo = new MappingVo();
			MappingDataService mapService = new MappingDataService();
			
			MappingDetailsDocument.MappingDetails mapDet = mapDoc.getMappingDetails();
			LevelOfEffortDocument.LevelOfEffort levelOfEffort = mapDet.getLevelOfEffort();
			OverviewDocument.Overview overview = mapDet.getOverview();
			SourceExtractSqlDocument.SourceExtractSql sourceSets = mapDet.getSourceExtractSql();
			TargetUpdateStrategyDocument.TargetUpdateStrategy targetUpdateStrategy = mapDet.getTargetUpdateStrategy();
			TestingNotesDocument.TestingNotes testNotes = mapDet.getTestingNotes();
						
			ActualLevelOfEffortDocument.ActualLevelOfEffort actualLevelOfEffort = levelOfEffort.getActualLevelOfEffort();
			PlannedLevelOfEffortDocument.PlannedLevelOfEffort plannedLevelOfEffort = levelOfEffort.getPlannedLevelOfEffort();
			
			
			//Checking for subject.. this field can be optional..
			if(subjectId == null || subjectId.equalsIgnoreCase("null") || subjectId.length() == 0){
				subjectId = "-1";
			}
			mappingVo.setProjId(projectId);
			
			if(subjectId != null ){
				mappingVo.setSubjId(subjectId);
			} else {
				mappingVo.setSubjId("");
			}
			mappingVo.setAddFlag(generateSeq);
			mappingVo.setCreatedBy(user);
			
			// A new document always starts at "1.00". Only the delete branch can carry over an
			// existing version.
			mappingVo.setMappingVersion("1.00");
			mappingVo.setLastUpdatedBy(user);
			mappingVo.setMappingName(overview.getSpecificationName());
			
			mappingVo.setMappingDesc(overview.getMappingDescription());
			mappingVo.setVersionLabel(overview.getVersionLabel());
			mappingVo.setXmlJobRef(overview.getJobNameXRef());
			mappingVo.setCreateDateTime(overview.getCreatedDateTime());
			mappingVo.setLastUpdateDateTime(overview.getModifiedDateTime());
			mappingVo.setSourceExtractQuery(sourceSets.getSQLQuery());
			mappingVo.setSourceQueryDesc(sourceSets.getSQLQueryDesc());
			mappingVo.setTargetUpdateStrategy(targetUpdateStrategy.getUpdateStrategy());
			mappingVo.setTargetUpdateStrategyNotes(targetUpdateStrategy.getUpdateStrategyDesc());
			mappingVo.setTestDisposition(testNotes.getTestingNotesStatus());
			mappingVo.setTestingNotes(testNotes.getTestingNotesDesc());
			// The effort values are converted with String.valueOf before they are stored on the
			// value object.
			mappingVo.setActualETLEffort(String.valueOf(actualLevelOfEffort.getETLEffort()));
			mappingVo.setActualMappingEffort(String.valueOf(actualLevelOfEffort.getMappingEffort()));
			mappingVo.setActualNotes(actualLevelOfEffort.getNotes());
			mappingVo.setPlanETLEffort(String.valueOf(plannedLevelOfEffort.getETLEffort()));
			mappingVo.setPlanMappingEffort(String.valueOf(plannedLevelOfEffort.getMappingEffort()));
			mappingVo.setPlanNotes(plannedLevelOfEffort.getNotes());
			
			// For a delete action, get the Max MapVersion for the given MapName for the same Subject and delete it first
			if(action.equalsIgnoreCase("deletemap")){
				// Same "first:version" handling as in saveMapSpecification. A first field of "0"
				// means there is no earlier version to delete.
				String mapNameSubName = MappingDataService.getMaxMapVersion(mappingVo.getMappingName(), projectId, subjectId);	
				String mapName = "";
				String mapVer = "";
				String[] mapArr = mapNameSubName.split(":");
				mapName = mapArr[0];
				mapVer = mapArr[1];
				boolean deleteSuccess = false;
				RequestStatus deleteReq = null;
				if("0".equals(mapName)){
					deleteSuccess = true;
				}else{			
					deleteReq = MappingDataService.deleteMapSpecification(mapName, projectId, mapVer);
					if(deleteReq.isRequestSuccess()){
						deleteSuccess = true;
					}
				}
				if(!deleteSuccess){
					if(deleteReq !=null){
						throw new DaoException("Mapping Specification upload failed" + deleteReq.getStatusDescription());
					}else {
						throw new DaoException("Mapping Specification upload failed");
					}
					
				} 
				if(mapVer.equalsIgnoreCase("1.00") ||  mapVer.equals("null")){
					mappingVo.setMappingVersion("1.00");
				}else{
					mappingVo.setMappingVersion(mapVer);
				}
				
				// When an existing version is replaced, the creator is taken from the document
				// overview instead of the uploading user, and the last update time is cleared.
				mappingVo.setCreatedBy(overview.getCreatedBy());
				mappingVo.setLastUpdateDateTime(null);
				mappingId = mapService.saveMappingVersion(mappingVo);
				saveMappingDetails(mapDoc, mappingId, projectId, user);
				// The user object of the returned status is cast to the list of saved mapping data
				// ids. Those ids are then linked to the mapping id created above.
				RequestStatus mapStatus = DatabaseUtil.saveMapping(mapDoc, user);
				mapService.linkMappingData((List)mapStatus.getUserObject(), projectId, mappingId);
			} else {
				String mapName = mappingVo.getMappingName();
				if(mapName != null && mapName.length() > 0){
					String map = MappingDataService.findExistingMapName(mapName, projectId, subjectId);
					if(map != null && map.length() >0){
						throw new DaoException("MapName already exists    "+map);
					}
				}
				RequestStatus requestStatus = mapService.addMapping(mappingVo);
				mappingId = requestStatus.getId();
				addMapAssignment(projectId, mappingId, user);
				saveMappingDetails(mapDoc, mappingId, projectId, user);
				
				RequestStatus mapStatus = DatabaseUtil.saveMapping(mapDoc, user);
				mapService.linkMappingData((List)mapStatus.getUserObject(), projectId, mappingId);
			}
		} catch (Exception daoExcep) {
			throw rethrow(daoExcep);
		}
		return mappingId;
	}
}
