package com.brivonix.mappingmanager.util;
import com.ads.forms.MappingManagerForm;
import com.ads.xpath.db.XDBColumn;
import com.ads.xpath.db.XDBTable;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.MappingDocVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.MappingsCopyVo;
import com.brivonix.mappingmanager.vo.MappingsDeleteVo;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.commons.beanutils.BeanComparator;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.json.JSONArray;
import org.json.JSONObject;
import unnamed.DwrTreeService;
import unnamed.MappingDataService;
import unnamed.MapAssignmentVo;

public class MappingHelper {

	
	public String label;
	public static final Logger logger = Logger.getLogger(MappingHelper.class.getName());
	public UserDetails userDetails;
	
	
	private String insertImportedMap(MappingVo mApp, String changeLogDesc, String userId){
		
		RequestStatus requestStatus = new RequestStatus();
		String currMapId = "";
		String curr_proj_id = mApp.getProjId();
		int currentProjId=Integer.parseInt(curr_proj_id);
		String curr_map_id = mApp.getMapId();
		int currentMapId=Integer.parseInt(curr_map_id);
		String currentSubjId = mApp.getSubjId();
			if(currentSubjId!=null && !currentSubjId.equals("")){
			int currentTreeSubjId = Integer.parseInt(currentSubjId);
			}
		String currentSqeQuery = mApp.getSourceExtractQuery();
		MappingVo mappingVo ;
		MappingDocVo mappingDocVo = new MappingDocVo();
		List mapchange_log_list = getMapChangeLogList(curr_map_id, userId);
		List allMapDocs = getAllMapDocs(curr_map_id);
		List allAssignments = getAllMapAssignments(curr_proj_id, curr_map_id);
		
		mappingVo = getMapDetails(currentProjId, currentMapId);
		
		// Next version: current version plus 0.01, rounded to two decimals
		double versionDub = Double.parseDouble(mappingVo.getMappingVersion());
		versionDub = versionDub + 0.01;
		double mapVersion = Math.round(versionDub * Math.pow(100, 2)) / Math.pow(100, 2);
		mappingVo.setMapId(curr_map_id);
		mappingVo.setMappingVersion(mapVersion+"");
		mappingVo.setSourceExtractQuery(currentSqeQuery);
		mappingVo.setChangedDesc("Imported from SSIS Rev");
    	mappingVo.setCreatedBy(userId);
    	mappingVo.setLastUpdatedBy(userId);
		requestStatus = insertMap(mappingVo);
		currMapId = requestStatus.getId();
		
		if(currMapId!=null){
			
			setMapChangeLogList(mapchange_log_list, currMapId,userId);
			setMapChangeLog(changeLogDesc, currMapId,userId);
			chageStatus(currentProjId, currentMapId);
			
			if (allMapDocs != null) {
				for (int i = 0; i < allMapDocs.size(); i++) {
					mappingDocVo = (MappingDocVo) allMapDocs.get(i);
					mappingDocVo.setMapId(currMapId);
					addMapDoc(mappingDocVo);
				}
			}
			if (allAssignments != null && allAssignments.size() > 0) {
				for (MapAssignmentVo assignment: (List<MapAssignmentVo>) allAssignments) {
					MapAssignmentVo assignmentVo = assignment;
					assignment.createdBy = userId;
					((MapAssignmentVo)assignmentVo).mapId=Integer.parseInt(currMapId);
					addMapAssignment(assignmentVo);
				}
			}
		
		} else{
			return "";
		}
		
		return currMapId;
	}
	
	public static String buildSMXSDPreviewGrid(XDBTable xdbTable){ 
		Map ds = xdbTable.getData();
		
		StringBuilder sb = new StringBuilder("");
		
		int rowCount = xdbTable.getRowCount();
		
		for (int i = 0; i<rowCount; i++){
			sb.append("<row id='" + i + "'>");
			Iterator columnIter = xdbTable.getColumns().iterator();
			
			while (columnIter.hasNext()){
				XDBColumn column = (XDBColumn)columnIter.next();
				ArrayList columnIterValues = (ArrayList)ds.get(column.getName());
				String colValue = (String)columnIterValues.get(i);
				String nonInputFragment = "<cell> "+colValue+"</cell>";
				sb.append(nonInputFragment);
			}
			sb.append("</row>");
		
		}
		
		return sb.toString();
	}
	public final List<MappingsCopyVo> getCopyMapsList(String copiedNodes, String targetNode, String sendMailOnCopy) {
		
		List<MappingsCopyVo> copyMapsList = new ArrayList<MappingsCopyVo>();
		String targetProjectId = targetNode.split(":")[1];
		try {
			MappingSpecDao dao = new MappingSpecDao();
			String[] PastedProjectList = copiedNodes.split(",");
			HashMap mappingHirchyCache = new HashMap();
			HashMap targetMapsList = new HashMap();
			String targetMapsNameList = getMapNameList(targetNode);
			
			if (!targetMapsNameList.equalsIgnoreCase("")) {
			String[] targetMaps=targetMapsNameList.split(",");
			for (String map: targetMaps) {
				String[] eachMap = map.split("~");
				targetMapsList.put(eachMap[0].toLowerCase(), eachMap[1]);
			}
			}
			// For each Project/Map
			for (String eachSelectedObjectId : PastedProjectList) {
				MappingsCopyVo copyMapsVo = new MappingsCopyVo();
				String[] nodeIdArr = eachSelectedObjectId.split(":");
				String srcProjId = nodeIdArr[1];
				String subjId = nodeIdArr[2];
				String mapId= nodeIdArr[3];
				String hirchy ;
				if(!subjId.equalsIgnoreCase("-1")){
					
					if(!mappingHirchyCache.containsKey(srcProjId+":"+subjId)){
						
						hirchy= dao.getParentPathForSubject(Integer.parseInt(subjId), Integer.parseInt(srcProjId)).toString();
						
						mappingHirchyCache.put(srcProjId+":"+subjId, hirchy);
						
					} else {
						hirchy= (String)mappingHirchyCache.get(srcProjId+":"+subjId);
						
					}
					
				} else {
					
					
					if(!mappingHirchyCache.containsKey(srcProjId)){
						
						hirchy= getProjName(srcProjId);
						mappingHirchyCache.put(srcProjId, hirchy);
						
					}  else {
						hirchy= (String)mappingHirchyCache.get(srcProjId);
					}
				
				}
				
				boolean isMapPresentInTargetProject=false;
				String mapName = getmapName(mapId, srcProjId);
				
				//Check for the presence of Map in the target project list 
				if ((targetMapsList.containsKey(mapName.toLowerCase()))){
					isMapPresentInTargetProject=true;
					String trgMapId= (String) targetMapsList.get(mapName.toLowerCase());
					String mapLockedByUser = getSpecificationLockForUser(targetProjectId, trgMapId, null);
					String isMapLinked = getRmMapIdCount(trgMapId);
					boolean isMapPublished = isMapPublished(targetProjectId, trgMapId);
					if (!mapLockedByUser.equalsIgnoreCase("N")) {
						copyMapsVo.setMapCopyDesc("Target Map is currently locked");
					} else {
						if(isMapPublished){
							copyMapsVo.setMapCopyDesc("Target map is published");
						}else{
							if(!isMapLinked.equalsIgnoreCase("N")){
								copyMapsVo.setMapCopyDesc("Mapping is linked to a Release");
							}else{
								copyMapsVo.setMapCopyDesc("Already exists in the current project");
							}
						}
					}
					
					copyMapsVo.setSrcMapExisted("true");
				} else {
					copyMapsVo.setMapCopyDesc("Map is not existed in target");
					copyMapsVo.setSrcMapExisted("false");
				}

				copyMapsVo.setMapName(mapName);
				copyMapsVo.setProjectHirchy(hirchy);
				copyMapsVo.setSendMailOnCopy(sendMailOnCopy);
				copyMapsVo.setNewMapRB("false");
				copyMapsVo.setNewVersionRB("false");
				copyMapsVo.setNewVersionRB("false");
				copyMapsVo.setSrcNodeId(eachSelectedObjectId);
				copyMapsList.add(copyMapsVo);
			}
			Collections.sort(copyMapsList, new BeanComparator("projectHirchy"));
		} catch (Exception ex) {
			logger.log(
					Priority.ERROR,
					ApplicationUtil
							.escapeJava("Exception occured in method : getCopyMapsList with copiedNodes: "
									+ copiedNodes
									+ " targetNode: "
									+ targetNode
									+ ", sendEmailOnCopyMap: "
									+ sendMailOnCopy),
					ex);
			return null;
		}
		return copyMapsList;
	}
	public final String getMapNameList(String targetNode) {
		String mapsList = "";
		String targetProjectId = targetNode.split(":")[1];
		String targetSubjectId = targetNode.split(":")[2];
		String treeNodeId = "-1".equals(targetSubjectId) ? null
				: targetSubjectId;
		List<MappingVo> alllMapList = getAllMaps(targetProjectId, treeNodeId,
				"" + !"-1".equals(targetSubjectId));
		for (MappingVo map : alllMapList) {
			mapsList += map.getMappingName() + "~" + map.getMapId() + ",";
		}
		return mapsList;
	}
	public static List<MappingsCopyVo> doMapsPastingHelper(String mapCopyGridJSONData, 
			String targetNode, 
			String sendMailQueueType,  
			String sendEmailOnCopyMapsFlagVal,
			UserDetails userDetails) {
		MappingHelper mappingHelper = new MappingHelper();
		List<MappingsCopyVo> mappingsCopyList = new ArrayList<MappingsCopyVo>();
		try
		{
			JSONArray rampsJArray = new JSONArray(mapCopyGridJSONData);
			for (int i = 0; i < rampsJArray.length(); i++)
			{
				MappingsCopyVo mappingsCopyVo = new MappingsCopyVo();
				JSONObject jsonObj = rampsJArray.getJSONObject(i);
				mappingsCopyVo.setSrcNodeId(jsonObj.getString("copyMapJSONId"));
				mappingsCopyVo.setMapName(jsonObj.getString("copyMapJSONMapName"));
				mappingsCopyVo.setOperationType(jsonObj.getString("copyMapJSONRBType"));
				mappingsCopyVo.setOperationFormData(jsonObj.getString("copyMapJSONFormData"));
				mappingsCopyVo.setCopyMapEmailComments(jsonObj.getString("copyMapJSONMapComm"));
				mappingsCopyVo.setProjectHirchy(jsonObj.getString("copyMapJSONProjectsHirchy"));
				mappingsCopyVo.setNewMapName(jsonObj.getString("copyMapJSONNewName")); 
				mappingsCopyList.add(mappingsCopyVo);
			}		
			mappingsCopyList = mappingHelper.executeMapCopies(mappingsCopyList, targetNode, sendMailQueueType, sendEmailOnCopyMapsFlagVal, userDetails);			
		} 
		catch(Exception ex){
			logger.log(Priority.ERROR, ApplicationUtil
					.escapeJava("Exception occured in method : doMapsPastingHelper with targetNode: " + targetNode + ", actionType: " + sendMailQueueType + ", sendEmailOnCopyMap: " + sendEmailOnCopyMapsFlagVal), ex);
			return null;
		}
		return mappingsCopyList;
	}

	private List<MappingsCopyVo> executeMapCopies(List<MappingsCopyVo> mapCopyList, String targetNode, String actionType, String sendMailOnCopy, UserDetails userDetails) {
		MappingManagerForm versionForm = null;
		List<MappingsCopyVo> rampCopyList = new ArrayList<MappingsCopyVo>();
		try {
			String returnProjectId=null;
			DwrTreeService dts = new DwrTreeService();
			for (MappingsCopyVo mapCopyVo : mapCopyList) {
				String srcNodeId = mapCopyVo.getSrcNodeId();
				String mapName = mapCopyVo.getMapName();
				String operationType = mapCopyVo.getOperationType();
				String formData = mapCopyVo.getOperationFormData();
				String copyMapComments = mapCopyVo.getCopyMapEmailComments();
				String projHirchy = mapCopyVo.getProjectHirchy();
				MappingsCopyVo pCopyVo = new MappingsCopyVo();
				if (operationType.equalsIgnoreCase("replaceMap")) {
					returnProjectId=dts.replaceMap(srcNodeId, targetNode, "replace", actionType, userDetails);
				} else if (operationType.equalsIgnoreCase("mapNewVersion")) {
					versionForm = buildVersionForm(formData, targetNode, srcNodeId, mapName);
					returnProjectId = saveMapFromForm(versionForm, userDetails);
				} else if (operationType.equalsIgnoreCase("renameMap")) {
					returnProjectId=DwrTreeService.pasteMap(srcNodeId, targetNode, mapCopyVo.getNewMapName(), actionType, userDetails);
				} else {
					returnProjectId=DwrTreeService.pasteMap(srcNodeId, targetNode, mapName, actionType, userDetails);
				}
				if (returnProjectId != null && "true".equalsIgnoreCase(sendMailOnCopy)) {
					String[] nodes= srcNodeId.split(":");
					String projMapId=nodes[3];
					sendMapNotification(returnProjectId, projMapId,"copy", copyMapComments);
				}

				if (returnProjectId != null) {
					pCopyVo.setResultStatus("true");
					if (operationType.equalsIgnoreCase("replaceMap")) {
						pCopyVo.setResultMessage("Mapping <b>" + mapName
								+ "</b> is successfully replaced");
					} else if (operationType.equalsIgnoreCase("mapNewVersion")) {
						pCopyVo.setResultMessage("Mapping <b>" + mapName
								+ "</b> is successfully versioned to version <b>" + versionForm.getMapVersion() + "</b>");
					} else if (operationType.equalsIgnoreCase("renameMap")) {
						pCopyVo.setResultMessage("Mapping <b>" + mapName
								+ "</b> is successfully renamed as <b>" + mapCopyVo.getNewMapName() + "</b>");
					} else {
					pCopyVo.setResultMessage("<b>" + mapName
							+ "</b> Is Successfully Copied");
					}
				} else {
					pCopyVo.setResultStatus("false");
					if (operationType.equalsIgnoreCase("replaceMap")) {
						pCopyVo.setResultMessage("Mapping <b>"
								+ mapName
								+ "</b> cannot be replaced");
					} else if (operationType.equalsIgnoreCase("mapNewVersion")) {
						pCopyVo.setResultMessage("Versioning of Mapping <b>" + mapName
								+ "</b> to version <b>" + versionForm.getMapVersion() + "</b> failed");
					} else if (operationType.equalsIgnoreCase("renameMap")) {
						pCopyVo.setResultMessage("Renaming Mapping <b>" + mapName
								+ "</b> to <b>" + mapCopyVo.getNewMapName() + "</b> failed");
					} else {
					pCopyVo.setResultMessage("Mapping <b>"
							+ mapName
							+ "</b> could not be copied");
				}
				}
				pCopyVo.setSrcNodeId(srcNodeId);
				pCopyVo.setProjectHirchy(projHirchy);
				pCopyVo.setMapName(mapName);
				pCopyVo.setOperationType(operationType);
				rampCopyList.add(pCopyVo);
			}
		} catch (Exception ex) {
			logger.log(Priority.ERROR,
					ApplicationUtil
							.escapeJava("Exception occured in method : doMapsPasting with Target Node: " + targetNode + " Action Type: " + actionType),
					ex);
		}
		return rampCopyList;
	}

	private static MappingManagerForm buildVersionForm(String formData, String targetNode, String srcNode, String remapName) {
		MappingManagerForm mappingManagerForm = new MappingManagerForm();
		new MappingDataService();
		MappingVo mappingVo;
		String targetProjectId = targetNode.split(":")[1];
		String subjectId = targetNode.split(":")[2];
		String srcProjectId = srcNode.split(":")[1];
		String srcSubjectId = srcNode.split(":")[2];
		String mapId = srcNode.split(":")[3];
		mappingManagerForm.setProjectId(srcProjectId);
		mappingManagerForm.setSubjectId(srcSubjectId);
		mappingManagerForm.setMapId(mapId);
		mappingManagerForm.setTargetProjId(targetProjectId);
		mappingManagerForm.setTargetSubId(subjectId);
		try {
				JSONObject jsonObj = new JSONObject(formData);
				mappingManagerForm.setVersionLabel(jsonObj.getString("cpVersionLabel"));
				mappingManagerForm.setChangeDesc(jsonObj.getString("cpChangeDesc"));
				String versionType = jsonObj.getString("cpVerType");
				if (versionType.equalsIgnoreCase("current")) {
					mappingManagerForm.setMapName(jsonObj.getString("cpMapName"));
					mappingManagerForm.setMapVersion(jsonObj.getString("cpMapVersion"));
					mappingManagerForm.setMapDesc(jsonObj.getString("cpMapDesc1"));
					mappingManagerForm.setEmailComments(jsonObj.getString("cpEmailComments"));
					mappingManagerForm.setTargetMapId(jsonObj.getString("cpMapId"));
					} else if (versionType.equalsIgnoreCase("all")) {
						
						mappingVo =  MappingDataService.getActiveMap(targetProjectId,subjectId, remapName,"Active");
						
						double versionDub = Double.parseDouble(mappingVo.getMappingVersion());
						versionDub = versionDub + 0.01;
						double mapVersion = Math.round(versionDub * Math.pow(100, 2)) / Math.pow(100, 2);
						mappingManagerForm.setMapName(remapName);
						mappingManagerForm.setMapVersion(mapVersion+"");
						mappingManagerForm.setMapDesc(mappingVo.getMappingDesc());
						mappingManagerForm.setTargetMapId(mappingVo.getMapId());
					}
		
		}catch (Exception e) {
			logger.log(Priority.ERROR, new StringBuilder("Exception occured in method : getFormDataFrmJsonObj with Operation Form Data: ").append(formData).toString(), e);
		}
		
		return mappingManagerForm;
	}

	public final List<MappingsDeleteVo> getDeleteMapsList(String SelectedNodes) {
		MappingSpecDao dao = new MappingSpecDao();
		List<MappingsDeleteVo> deleteMapsList = new ArrayList<MappingsDeleteVo>();
		try {
			HashMap mappingHirchyCache = new HashMap();
			String[] PastedProjectList = SelectedNodes.split(",");

			for (String eachSelectedObjectId : PastedProjectList) {
				MappingsDeleteVo deleteMapsVo = new MappingsDeleteVo();
				String[] nodeIdArr = eachSelectedObjectId.split(":");
				String projectId = nodeIdArr[1];
				String subjId = nodeIdArr[2];
				String mapId = nodeIdArr[3];
				String hirchy ="";
				
				String mapName = getmapName(mapId, projectId);
				
				if(!subjId.equalsIgnoreCase("-1")){
					
					if(!mappingHirchyCache.containsKey(projectId+":"+subjId)){
						
						hirchy= dao.getParentPathForSubject(Integer.parseInt(subjId), Integer.parseInt(projectId)).toString();
						mappingHirchyCache.put(projectId+":"+subjId, hirchy);
					} else {
						hirchy= (String)mappingHirchyCache.get(projectId+":"+subjId);
					}
					
					
				} else {
					
					if(!mappingHirchyCache.containsKey(projectId)){
						
						hirchy= getProjName(projectId);
						mappingHirchyCache.put(projectId, hirchy);
						
					}  else {
						hirchy= (String)mappingHirchyCache.get(projectId);
					}
					
				}
				
						
				String isMapLockedToUser=getSpecificationLockForUser(projectId, mapId, null);
				String isMapLinked = getRmMapIdCount(mapId);
				if(!isMapLockedToUser.equalsIgnoreCase("N")){
					deleteMapsVo.setIsMapIllegal("true");
					deleteMapsVo.setMapDeleteDesc("Map is currently locked");
				}else if(!isMapLinked.equalsIgnoreCase("N")){
					deleteMapsVo.setIsMapIllegal("true"); 
					deleteMapsVo.setMapDeleteDesc("Mapping is linked to a Release");
					}
				else if(isMapPublished(projectId, mapId)){
					deleteMapsVo.setIsMapIllegal("true");
					deleteMapsVo.setMapDeleteDesc("Map is published");
					} 
				else if(isArchivedMapsPublished(projectId,mapName,subjId))	{
					deleteMapsVo.setIsMapIllegal("true");
					deleteMapsVo.setMapDeleteDesc("Archived Maps are published");
				}
				deleteMapsVo.setMapName(mapName);
				deleteMapsVo.setNodeId(eachSelectedObjectId);
				deleteMapsVo.setProjectHirchy(hirchy);
				deleteMapsList.add(deleteMapsVo);
				
			}
		} catch (NumberFormatException ex) {
			logger.log(
					Priority.ERROR,
					ApplicationUtil
							.escapeJava("Exception occured in method : getDeleteMapsList with Selected Nodes List: "
									+ SelectedNodes),
					ex);
			return null;
		}
		return deleteMapsList;
	}	
	public static List<ProjectDetailsVo> getActiveMapTreeForDelete(ApplicationSettingsVO mappingManagerObjects){
		List<ProjectDetailsVo> mapTree = null;
		  try
		  {
		      new MappingDataService();
		      mapTree = MappingDataService.getMapTree(mappingManagerObjects,"DELETEMAPTREE",null);
		  }
		  catch (Exception ex)
		  {
		      logger.log(Priority.ERROR, "Exception occured in method : getActiveMapTreeForDelete with ApplicationSettingsVO ", ex);
		  }
		  return mapTree;
	}
	
	public final List<MappingsDeleteVo> getDeleteMapsFromJson(String mapDeleteGridJSONData, String userToken) {
		List<MappingsDeleteVo> deleteMapsList = new ArrayList<MappingsDeleteVo>();
		try
		{
			JSONArray rampsJArray = new JSONArray(mapDeleteGridJSONData);
			for (int i = 0; i < rampsJArray.length(); i++)
			{
				MappingsDeleteVo deleteMapsVo = new MappingsDeleteVo();
				JSONObject jsonObj = rampsJArray.getJSONObject(i);
				deleteMapsVo.setNodeId(jsonObj.getString("deleteMapsJSONId"));
				deleteMapsVo.setMapName(jsonObj.getString("deleteMapsJSONMapName"));
				deleteMapsVo.setProjectHirchy(jsonObj.getString("deleteMapsJSONProjectsHirchy"));
				deleteMapsVo.setOperationType(jsonObj.getString("deleteMapJSONRBType"));
				deleteMapsVo.setMapDeleteDesc(jsonObj.getString("deleteMapJSONUserData"));
				deleteMapsList.add(deleteMapsVo);
			}		
			deleteMapsList = executeMapDeletions(deleteMapsList, userToken);			
		} 
		catch(Exception ex){
			logger.log(Priority.ERROR, ApplicationUtil
					.escapeJava("Exception occured in method : doMapsDeleteHelper with deleteMapGridJSONData: " + mapDeleteGridJSONData), ex);
			return null;
		}
		return deleteMapsList;
	}
	
	public final List<MappingsDeleteVo> executeMapDeletions(List<MappingsDeleteVo> deleteMapsList, String userId){
		List<MappingsDeleteVo> mapDeleteList = new ArrayList<MappingsDeleteVo>();
		try {
				for (MappingsDeleteVo deleteMapsVo : deleteMapsList) {
					MappingsDeleteVo pDeleteVo = new MappingsDeleteVo();
					String nodeId = deleteMapsVo.getNodeId();
					String mapName = deleteMapsVo.getMapName();
					String operationType = deleteMapsVo.getOperationType();
					String projHirchy = deleteMapsVo.getProjectHirchy();
					String projectId = nodeId.split(":")[1];
					String subjId = nodeId.split(":")[2];
					String mapId = nodeId.split(":")[3];

			if (operationType.equalsIgnoreCase("deleteCurrentVersion")) {
				String returnValue = deleteMapping(mapId,mapName, userId, subjId);
				deleteChangeLogsForSpecificMap(mapId, userId);
				String deleteStatusFlag="";
				// The result is a list of flag:value pairs; the last flag decides
				StringTokenizer st = new StringTokenizer(returnValue, ":");
				while (st.hasMoreTokens()) {
					deleteStatusFlag = st.nextToken();
					st.nextToken(); 
				}
				if (deleteStatusFlag.equals("true")) {
					String activeMapId = activateLatestMap(mapName, projectId, subjId);
					if (activeMapId != null) {
						activeMapId.equals("");
					}
					pDeleteVo.setResultStatus("true");
					pDeleteVo.setResultMessage("The current version of the Mapping <b>" + mapName + "</b> is successfully deleted ");
				} else {
					pDeleteVo.setResultStatus("false");
					pDeleteVo.setResultMessage("Deletion failed for Mapping <b>"+ mapName + " </b>;");
				}
			} else if (operationType.equalsIgnoreCase("deleteAllVersions")) {
					boolean deleteAllVersionsFlag = deleteMapping(mapId, mapName, projectId, userId, subjId);
					if (deleteAllVersionsFlag) {
						pDeleteVo.setResultStatus("true");
						pDeleteVo.setResultMessage("All versions are successfully deleted for Mapping <b>" + mapName+ "</b>");
					} else {
						pDeleteVo.setResultStatus("false");
						pDeleteVo.setResultMessage("Deletion failed for Mapping <b>" + mapName + " </b>");

					}
				} else {
					pDeleteVo.setResultStatus("false");
					if (deleteMapsVo.getMapDeleteDesc().equalsIgnoreCase("map is published")) {
						pDeleteVo.setResultMessage("<b>"+ mapName +"</b> deleting failed as the map is published");
					} else if (deleteMapsVo.getMapDeleteDesc().equalsIgnoreCase("map is currently locked")) {
						pDeleteVo.setResultMessage("<b>"+ mapName +"</b> deleting failed as the map is currently locked");
					}else if (deleteMapsVo.getMapDeleteDesc().equalsIgnoreCase("mapping is linked to a release")) {
						pDeleteVo.setResultMessage("<b>"+ mapName +"</b> deleting failed as map is linked to a release");
					}else if (deleteMapsVo.getMapDeleteDesc().equalsIgnoreCase("archived maps are published")) {
						pDeleteVo.setResultMessage("<b>"+ mapName +"</b> deleting failed as archived maps are published");
					}
				}
				pDeleteVo.setNodeId(nodeId);
				pDeleteVo.setMapName(mapName);
				pDeleteVo.setProjectHirchy(projHirchy);
				mapDeleteList.add(pDeleteVo);
			}
		} catch (Exception ex) {
			logger.log(Priority.ERROR,"Exception occured in method : doMapsDelete ", ex);
			return null;
		}
		return mapDeleteList;
	}
	
}
