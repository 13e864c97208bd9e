package com.brivonix.mappingmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.collaboration.chat.ChatHelper;
import com.ads.forms.MappingManagerForm;
import com.ads.keyvalue.KeyValueDao;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.MappingDocVo;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.MessageVo;
import com.brivonix.mappingmanager.vo.SubjectVo;
import com.brivonix.mappingmanager.vo.TransformationVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.util.CollectionUtils;
import unnamed.MapAssignmentVo;
import unnamed.MappingDataService;
import unnamed.PendingCounter;
import unnamed.SubNameHelper;
import unnamed.WorkflowActionHelper;

/**
 * Gateway between the mapping screens and the data layer. Each call builds its own service or DAO,
 * logs a DaoException and returns a fallback value instead of throwing: null, false, an empty map
 * or workbook, or a blank MessageVo. Only loadMappingManagerForm reads instance state.
 */
public class MappingHelper{
	public static final Logger logger = Logger.getLogger(MappingHelper.class.getName());
	public String value;
	public UserDetails userDetails;

	
	/**
	 * Builds one row of strings per spec record for the mapping grid. Cells are positional, so
	 * adding, removing or reordering an add call shifts every later column.
	 */
	public static List<List<String>> buildGridForMap(List mappingSpecificationList, int pageNumber, int rowsPerPage,String projId,String subId){
		String seqName = pageNumber +"";
		List<List<String>> dataList = new ArrayList<List<String>>();
		
		int minNumInThePageForTheRightSideGridFinal=0;
		int remainRecords=0;
		// a negative page number starts the numbering at the page holding the sequence start
		if(seqName.contains("-") || pageNumber == -1){
			MappingDataService mappingDataService = new MappingDataService();		
			try {
				minNumInThePageForTheRightSideGridFinal = mappingDataService.getSequenceStart(projId,subId);
				// Rounds the sequence start down to the first row of its page. For example, a
				// start of 57 with 20 rows per page leaves 17 as the remainder, so numbering
				// begins at 41. A rowsPerPage of zero throws ArithmeticException on this path
				// only.
				remainRecords=minNumInThePageForTheRightSideGridFinal%rowsPerPage;
				minNumInThePageForTheRightSideGridFinal=minNumInThePageForTheRightSideGridFinal-remainRecords;
			} 
			catch (DaoException e) {
				// A failed lookup leaves the base at zero, so numbering falls back to the
				// page-based formula below.
				logger.log(Priority.ERROR, e.getMessage());
			}
		}
		//while do the mapping for all spec records
		for(int j = 0; j < mappingSpecificationList.size(); j++){
			// Same value for every row: pageNumber 2 with 20 rows per page gives 41, and row j
			// shows 41 + j.
			int orderClms = pageNumber*rowsPerPage +1;
			List<String> cellList = new ArrayList<String>();
			MappingSpecificationVo mappingSpec = (MappingSpecificationVo) mappingSpecificationList.get(j);
			cellList.add("");
			
			// Zero here means either no sequence lookup or a start that rounded down to zero, as a
			// start of 15 with 20 rows per page does. Both use the page-based numbering.
			if(minNumInThePageForTheRightSideGridFinal!=0){
				cellList.add((minNumInThePageForTheRightSideGridFinal+j+1)+"");
			}
			else{
				cellList.add((orderClms+j)+"");
			}
			
			cellList.add(mappingSpec.getTgtSystemName());
			cellList.add(mappingSpec.getTgtEnvName());
			cellList.add(mappingSpec.getTargetTable());
			cellList.add(mappingSpec.getTargetColumn());
			cellList.add(mappingSpec.getTgtColDataType());
			cellList.add(mappingSpec.getTgtColLength());
			cellList.add(mappingSpec.getTgtColPrecision());
			cellList.add(mappingSpec.getTgtColScale());
			cellList.add(mappingSpec.getTgtColNullableFlag());
			cellList.add(mappingSpec.getTgtColETLDefaultValue());
			cellList.add(mappingSpec.getTgtColDef());
			cellList.add(mappingSpec.getTgtColComments());
			cellList.add(mappingSpec.getTgtNaturalKeyFlag());
			cellList.add(mappingSpec.getTgtPrimaryKeyFlag());
			cellList.add(mappingSpec.getTgtSdiFlag());
			cellList.add(mappingSpec.getTgtSdiDesc());
			cellList.add(mappingSpec.getBusinessRule());
			cellList.add(mappingSpec.getExtnBusRuleTrans());
			cellList.add(mappingSpec.getLookUpColumn());
			cellList.add(mappingSpec.getLookUp());
			cellList.add(mappingSpec.getTrnsfLookupCondition());
			cellList.add(mappingSpec.getSrcSystemName());		
			cellList.add(mappingSpec.getSrcEnvName());
			cellList.add(mappingSpec.getSourceTable());
			cellList.add(mappingSpec.getSourceColumn());
			cellList.add(mappingSpec.getSrcColDataType());		
			cellList.add(mappingSpec.getSrcColLength());	
			cellList.add(mappingSpec.getSrcColPrecision());		
			cellList.add(mappingSpec.getSrcColScale());		
			cellList.add(mappingSpec.getSrcColDBDefaultValue());	
			cellList.add(mappingSpec.getSrcColDef());
			cellList.add(mappingSpec.getSrcColComments());
			cellList.add(mappingSpec.getSrcColIdentityFlag());
			cellList.add(mappingSpec.getSrcColNullableFlag());
			cellList.add(mappingSpec.getSrcPercentNullValue());
			cellList.add(mappingSpec.getSrcNaturalKeyFlag());
			cellList.add(mappingSpec.getSrcSdiFlag());
			cellList.add(mappingSpec.getSrcSdiDesc());
			cellList.add(mappingSpec.getSrcMinValue());
			cellList.add(mappingSpec.getSrcMaxValue());
			cellList.add(mappingSpec.getMapCompleteFlag());	
			cellList.add(mappingSpec.getLastModifiedBY());	
			cellList.add(mappingSpec.getLastModifiedDateTime());
			cellList.add(mappingSpec.getCreatedBy());	
			cellList.add(mappingSpec.getCreatedDate());	
			
			cellList.add(mappingSpec.getMapSequenceId());
			cellList.add(mappingSpec.getUserDefin1());
			cellList.add(mappingSpec.getUserDefin2());
			cellList.add(mappingSpec.getUserDefin3());
			cellList.add(mappingSpec.getUserDefin4());
			cellList.add(mappingSpec.getUserDefin5());
			cellList.add(mappingSpec.getUserDefin6());
			cellList.add(mappingSpec.getUserDefin7());
			cellList.add(mappingSpec.getUserDefin8());
			cellList.add(mappingSpec.getUserDefin9());
			cellList.add(mappingSpec.getUserDefin10());
			cellList.add(mappingSpec.getMapSpecRowComments());
			
			dataList.add(cellList);
		}
		return dataList;		
	}
	
	/**
	 * 	This method calls getMapsByNameAndTargetTable   method which will
	 * 	fetch the maps with the given name and target table
	 * 
	 * @param 	targetTable			- Name of the target table.
	 * @return	mappingList			- List of maps found, or null on error
	 */
	public static List getMapByNameByTargetTable(String mappingName,String projectId,String targetTable) {
		MappingDataService mappingDataService = new MappingDataService();
		try {
			return mappingDataService.getMapsByNameAndTargetTable(mappingName,projectId,targetTable);
		} catch (DaoException e) {
			logger.log(Priority.ERROR, e.getMessage());
			return null;
		}
	}
	
	
	
	/**
	 * 	This method calls  insertSpecifications  which will  insert the 
	 *  mapping specification base on the list specification records.
	 */
	
	public static boolean insertMappingSpecification(List mappingSpecificationList,String mapId, String userName) {
		MappingDataService mappingDataService = new MappingDataService();
		try {
			boolean result = mappingDataService.insertSpecifications(mappingSpecificationList,mapId,userName);
			return result;
		} catch (DaoException e) {
			// The failure is not logged; callers see only false.
			return false;
		}		
	}
	
	/**
	 * This method will insert the bulk upload spreadsheet th mapping specification 
	 * 
	 * @param arrExcelRowList - input array list of hashtable
	 * @param projId - Project Id
	 * @param mapId - Mapping Id
	 * @param userName - UserName
	 * @return - message of the import
	 */
	public static MessageVo insertMappingSpecificationFromList(ArrayList<Hashtable<String, String>> arrExcelRowList,
			String projId, String mapId, 
			String userName, Hashtable<String, String> enabledPropertiesHT){
		MappingDataService mappingDataService = new MappingDataService();
		try {
			return mappingDataService.insertSpecificationsFromList(arrExcelRowList,projId,mapId,userName,enabledPropertiesHT);
		} catch (DaoException e) {
			logger.log(Priority.ERROR, e.getMessage());
		} 
		return new MessageVo();
	}
	
	/**
	 * Creates one map per distinct MAP_NAME in the sheet and inserts that map's rows as its
	 * specification. Each row must carry MAP_NAME and EXCEL_ROW_INDEX. The returned flag turns
	 * false if any name is too long or any map reports problem rows.
	 */
	public static MessageVo uploadLegacyMapsFromExcel(ArrayList<Hashtable<String, String>> arrExcelRowList,
			String projId, String subId, String userName){
		
		MessageVo masterMessageVo = null;
		MappingDataService mappingDataService = new MappingDataService();
		
		try{
			
			// Case-insensitive sets, so "Orders" and "ORDERS" count as the same map name, both
			// against the project and within the sheet.
			Set<String> mapNameList = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
			Set<String> filteredMapsSet = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
			Set<String> duplicatesSet = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
			Map<String,String> maps = new HashMap<String,String>();
			Map<String,String> renamedMaps= new HashMap<String, String>();
			
			masterMessageVo = new MessageVo();
			masterMessageVo.setNoOfRecords(new ArrayList<String>());
			masterMessageVo.setFlag(true);
			
			List<String> lengthExceededMapsList = new ArrayList<String>();
			List<String> existingSpecMapsList = new ArrayList<String>();
			MappingHelper mappingHelper = new MappingHelper();
			HashMap<String,Integer> mapExcelRowNoHM = new HashMap<String, Integer>();
			
			// A blank subject becomes "-1", which then means "no subject filter" when existing
			// maps are read.
			subId = (subId == null || subId.length() == 0) ? "-1" : subId;
			
			String subjectFilter = "-1".equalsIgnoreCase(subId) ? null : subId;
			
			//get all the maps in the specific project to see if there are duplicate map names
			List allMapsList = getAllMaps(projId,subjectFilter,null);
			
			
			//Get the maps into a Set
			for(Object obj:allMapsList){
				MappingVo mappingVo = (MappingVo)obj;
				mapNameList.add(mappingVo.getMappingName());
			}			
			
			//split the valid map names into new ones and duplicates
			for (Hashtable<String, String> mapxslTable : arrExcelRowList) {
				String mapName = mapxslTable.get("MAP_NAME").toString();
				// Only letters, digits, whitespace, underscore and hyphen are accepted. A row
				// whose name fails this test never reaches either set, so no map is created for
				// it. An empty name passes here and is dropped further down.
				Pattern p = Pattern.compile("^[a-zA-Z0-9\\s_-]*$");
				Matcher m = p.matcher(mapName);
				if (m.matches()) {
					// When a name appears on several rows, the last row's index is kept.
					mapExcelRowNoHM.put(mapName,
							ApplicationUtil.parseInt(mapxslTable.get("EXCEL_ROW_INDEX")));
					if (!mapNameList.contains(mapName)) {
						filteredMapsSet.add(mapName);
					} else {
						duplicatesSet.add(mapName);
					}
				}

			}
			
			//rename maps
			String newMapName = null;
			// Each name that already exists gets a new one. A numeric suffix after the last
			// underscore is incremented: "Orders_3" becomes "Orders_4". Otherwise "_1" is
			// appended: "Orders" becomes "Orders_1", and "Orders_v" becomes "Orders_v_1".
			// uniqueMapName then checks the candidate against the project's names.
			for(String mapName:duplicatesSet){
				if(mapName.lastIndexOf("_")!=-1){
					String mapNameMinusSuffix = mapName.substring(0,mapName.lastIndexOf("_"));
					String mapNameModifier = mapName.substring(mapName.lastIndexOf("_")+1,mapName.length());
					if(ApplicationUtil.isNumeric(mapNameModifier)){
						int mapNameModifierFinal = Integer.parseInt(mapNameModifier)+1;
						newMapName = mapNameMinusSuffix+"_"+mapNameModifierFinal;
						newMapName = mappingDataService.uniqueMapName(mapNameList,newMapName);
						filteredMapsSet.add(newMapName);
						renamedMaps.put(mapName,newMapName);
					}
					else{
						newMapName = mapName+"_1";
						newMapName = mappingDataService.uniqueMapName(mapNameList,newMapName);
						filteredMapsSet.add(newMapName);
						renamedMaps.put(mapName,newMapName);
					}
				}
				else{
					newMapName = mapName+"_1";
					newMapName = mappingDataService.uniqueMapName(mapNameList,newMapName);
					filteredMapsSet.add(newMapName);
					renamedMaps.put(mapName,newMapName);
				}
			}
			
			RequestStatus requestStatus = null;
			
			// Over-long names are reported by row number instead of being inserted. A renamed name
			// ending in "_1" is reported with the row of the name before "_1" was appended.
			for(String mapName:filteredMapsSet){
				if(mapName.length() > 250){
					lengthExceededMapsList.add(mapName);
					if(mapExcelRowNoHM.containsKey(mapName)){
						masterMessageVo.getNoOfRecords().add(String.valueOf(mapExcelRowNoHM.get(mapName)));
					}else if(mapName.endsWith("_1")){
						masterMessageVo.getNoOfRecords().add(String.valueOf(mapExcelRowNoHM.get(mapName.substring(0, mapName.length()-2))));
					}
				}else if(!mapName.equalsIgnoreCase("")){
					MappingVo mappingVo = new MappingVo();
					mappingVo.setMappingName(mapName);
					mappingVo.setProjId(projId);
					mappingVo.setSubjId(subId);
					mappingVo.setMappingDesc("");
					mappingVo.setCreatedBy(userName);
					mappingVo.setMappingVersion("1.0");
					mappingVo.setLastUpdatedBy(userName);
					// insertMapping returns the new map id. The id and projId must parse as
					// integers for the assignment below.
					requestStatus= mappingDataService.insertMapping(mappingVo);
					
					String mapId = requestStatus.getId();
					maps.put(mapId,mapName);
					MapAssignmentVo mapAssignmentVo = new MapAssignmentVo();
					mapAssignmentVo.mId = Integer.parseInt(mapId);
					mapAssignmentVo.prjId = Integer.parseInt(projId);
					mapAssignmentVo.assignedBy = userName;
					// The uploading user is assigned to each new map as its designer, with status
					// "In Progress".
					mapAssignmentVo.role = "Mapping Designer";
					mapAssignmentVo.status = "In Progress";
					mapAssignmentVo.assignedToUserId = userName;
					mapAssignmentVo.assignmentDetails = "User " +userName+"("+userName+")"+" has been assigned to the mapping on "+ mappingDataService.currentDate;
					mapAssignmentVo.remarks = "";
					mapAssignmentVo.extn = "";
		
					MappingSpecDao mappingSpecDao= new MappingSpecDao();
					mappingSpecDao.addMapAssignment(mapAssignmentVo);
				}
			}
			
			
			// For each created map, the sheet rows belonging to it are collected and inserted as
			// its specification.
			for(String mapId:maps.keySet()){
				ArrayList<Hashtable<String,String>> filteredArrExcelRowList = new ArrayList<Hashtable<String,String>>();
				
				for(Hashtable<String,String> excelHT:arrExcelRowList){
					if(renamedMaps.size() != 0){
						if(renamedMaps.keySet().contains(excelHT.get("MAP_NAME").toString())){
							if(renamedMaps.get(excelHT.get("MAP_NAME").toString()).equalsIgnoreCase(maps.get(mapId))){
								// Rows are copied because MAP_NAME and EXCEL_ROW_INDEX are removed
								// below. Removing them from the originals would break the name
								// matching for the next map.
								Hashtable<String,String> clonedHT = new Hashtable<String,String>(excelHT); 
								filteredArrExcelRowList.add(clonedHT);
							}
						}
					}
					else{
						// Rows are matched to the created map by name, ignoring case.
						if(excelHT.get("MAP_NAME").toString().equalsIgnoreCase(maps.get(mapId))){
							Hashtable<String,String> clonedHT = new Hashtable<String,String>(excelHT); 
							filteredArrExcelRowList.add(clonedHT);
						}
					}
				}
				
				// A sentinel above any expected row index. After the loop it holds the first sheet
				// row of this map.
				int minimumExcelRowIndex = 1000000000;
				int presentExcelRowIndex = 0;
				Hashtable<String,String> mapxslTable1= null;
				ArrayList<Hashtable<String,String>> finalArrExcelRowList = new ArrayList<Hashtable<String,String>>();
				for(Hashtable<String,String> excelHT:filteredArrExcelRowList){
					mapxslTable1 = excelHT;
					presentExcelRowIndex = ApplicationUtil.parseInt(mapxslTable1.get("EXCEL_ROW_INDEX"));
					if(minimumExcelRowIndex > presentExcelRowIndex){
						minimumExcelRowIndex = presentExcelRowIndex;
					}
					// Only specification fields are passed to the insert.
					mapxslTable1.remove("MAP_NAME");
					mapxslTable1.remove("EXCEL_ROW_INDEX");
					finalArrExcelRowList.add(mapxslTable1);
				}
				
				
				// An empty table of enabled properties is passed on every legacy insert.
				Hashtable<String,String> blankHashatable=new Hashtable<String,String>();
				MessageVo messageVo = mappingDataService.insertSpecificationsFromList(finalArrExcelRowList,projId,mapId,userName,blankHashatable);
				
				// Any per-row problem numbers are collapsed into this map's first sheet row. The
				// result is added to the master message and marks the upload as not fully
				// successful.
				if(!CollectionUtils.isEmpty(messageVo.getNoOfRecords())){
					messageVo.getNoOfRecords().clear();
					messageVo.getNoOfRecords().add(String.valueOf(minimumExcelRowIndex));
					masterMessageVo.getMessageVos().add(messageVo);
					masterMessageVo.setFlag(false);
				}
				if(messageVo.getNoOfRecords().size()>0){
					existingSpecMapsList.add(maps.get(mapId) + " " + messageVo.getNoOfRecords());
				}
			}
			if(lengthExceededMapsList.size()>0){
				masterMessageVo.setFlag(false);
				masterMessageVo.setErrorMessage("Map Name(s) should not exceed 250 characters");
			}
			if(existingSpecMapsList.size()>0){
				masterMessageVo.setFlag(false);
				if(!maps.keySet().isEmpty() && StringUtils.isEmpty(masterMessageVo.getErrorMessage())){
					masterMessageVo.setErrorMessage("");
				}
			}
		}catch(DaoException daoException){
			logger.log(Priority.ERROR, daoException.getMessage());
			// A DaoException discards the collected messages. Maps and assignments inserted before
			// the failure are not rolled back here.
			return new MessageVo();
		}
		return masterMessageVo;
	}
	
	/**
	 * 	This method is used to delete a mapping specification based on the given mapping id
	 * 
	 * @param 	mappingIds 		- mapping id
	 * @param 	projId 			- project id of the map
	 * @param 	subId 			- subject id of the map
	 * @param 	userName 		- User who is deleting the map
	 * @return 	result of the delete, or null on error
	 */
	public static String deleteMapping(String mappingIds , String projId , String subId ,String userName) {
		MappingSpecDao mappingSpecificationDAO = new MappingSpecDao();
		MappingDataService mappingService = new MappingDataService();
		ChatHelper chatHelper = new ChatHelper(); 
		try {
			DatabaseUtil.deleteMapSpecKeyValueByMapId(mappingIds, AMMObjectTypes.MM_MAPPING_ROW_ID);

			ArrayList<Integer> objIdArr=new ArrayList<Integer>();
			objIdArr.add(Integer.parseInt(mappingIds));
			KeyValueDao keyValueDao = new KeyValueDao();
			keyValueDao.deleteKeyValues(objIdArr, AMMObjectTypes.MM_MAPPING_ID,null, false);
			// Removing the Graphical Changes from DB
			keyValueDao.deleteKeyValues(objIdArr,AMMObjectTypes.MM_GRAPHICAL_PROPERTIES_ID,null, false);
			//Remove any references to the maps
			MappingDataService.removeMapReferences(mappingIds);	
			// Deleting the Chat related to this map when the map is deleted
			ChatHelper.deleteObjectChatThreads(Integer.parseInt(mappingIds),"MapLevel");
			
			WorkflowActionHelper workflowActionHelper = new WorkflowActionHelper();
			ArrayList<Integer> mapIds = new ArrayList<Integer>();
			mapIds.add(ApplicationUtil.parseInt(mappingIds));
			// Records a DELETED action for the map in the workflow before the map row is removed.
			WorkflowActionHelper.performWorkflowAction(
														mapIds,
														Integer.valueOf(AMMObjectTypes.MM_MAPPING_ID),
														WorkflowNode.ActionPerformed.DELETED, 
														null,false
													  );
			
			return mappingSpecificationDAO.deleteMap(mappingIds , projId , subId , userName);
		} catch (DaoException e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		return null;
	}
	
	/**
	 * Role-aware delete. It calls only the DAO and does none of the key-value, chat or workflow
	 * cleanup done by the other overload.
	 */
	public static boolean deleteMapping(String mappingIds , String projId , String subId ,String userName, String userRole) {
		MappingSpecDao mappingSpecificationDAO = new MappingSpecDao();
		try {
			return mappingSpecificationDAO.deleteMap(mappingIds , projId , subId , userName ,userRole);
		} catch (DaoException e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		return false;
	}

	/**
	 *  This method is used for getting the spec template sheet.
	 *	@return String
	 */
	public static String downLoadMapSpecificationTemplate() {
		MappingDataService mappingService = new MappingDataService();
		try{
			return mappingService.getSpecTemplate();
		} catch (DaoException e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		return null;

	}
	/**
	 *  This method is used for getting the spec template sheet.
	 *	@return Workbook
	 */
	public static Workbook downLoadMapSpecificationTemplateToExcel() {
		MappingDataService mappingService = new MappingDataService();
		try{
			return mappingService.getSpecTemplateWorkbook();
		} catch (DaoException e) {
			// An empty workbook on error, so callers always receive a workbook to write out.
			return new XSSFWorkbook();
		}
	}
	
	public static Workbook downLoadLegacyMapSpecificationTemplateToExcel(){
		MappingDataService mappingService = new MappingDataService();
		try{
			return mappingService.getLegacyTemplateWorkbook();
		} catch (DaoException e) {
			return new XSSFWorkbook();
		}
	}
	
	
	/**
	 *  This method is used for getting the  specification property
	 *	@return HashMap<String, HashMap>
	 */
	public static HashMap<String, HashMap> getPropertyDetails() {
		MappingDataService mappingService = new MappingDataService();
		try{
		 	return mappingService.loadPropertyDetails();
		 	
		} catch (Exception e) {
			 return new HashMap<String, HashMap>();
		}
	}
	
	/**
	 * 	This method is used to get the mapping specification based on the given sequence id 
	 * 
	 * @param 	seqId 			- sequence id
	 * @return 	mapping specification list
	 */
	public static List getMapBySeqId(String seqId) {
		MappingDataService mappingDataService = new MappingDataService();
		try {
			return mappingDataService.getMapsBySeqId(seqId);
		} catch (DaoException e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		return null;
	}
	
	
	public static List<TransformationVo> transName(String transId){
		MappingDataService mappingDataService = new MappingDataService();
		try{
		return mappingDataService.getTransformations(transId);
		} catch (DaoException e) {
			return null;
		}
	}
	
	/**
	 * 	This method is used to get all the mapping specification in the project
	 * 
	 * @param 	projectId 		- project id
	 * @param 	subjectId 		- subject id
	 * @return 	mapsList        - mapping specification list
	 */
	
	
	public static List getAllMaps(String projectId,String subjectId,String userName) {
		MappingDataService mappingDataService = new MappingDataService();
		try {
			return mappingDataService.getAllMapsForProject(projectId,subjectId,userName);
		} catch (DaoException e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		return null;
	}
	
	/**
	 * 	This method is used to get all the mapping specification in the project used for paste functionality.
	 * 
	 * @param 	projId 			- project id
	 * @param 	subId 			- subject id
	 * @return 	mapsList        - mapping specification list
	 */
	public static List getProjectMapsListForPaste(String projId,String subId) {
		MappingDataService mappingDataService = new MappingDataService();
		try{
			return  mappingDataService.getProjectMapsForPaste(projId,subId);
		} catch (DaoException e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		return null;
	}
	/**
	 * This method will call   MappingDataService insertMapping(MappingVo  mapping)   method for 
	 * 	inserting  the mapping specification
	 * 
	 * @param mapping
	 * @return RequestStatus requestStatus
	 */
	public static RequestStatus insertMap(MappingVo mapping) {
		MappingDataService mappingDataService = new MappingDataService();
		try {
			return mappingDataService.insertMapping(mapping);
		} catch (DaoException e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		return null;
	}
	
	public static RequestStatus insertSubject(SubjectVo subject) {
		SubNameHelper subnamehelper=null;
		RequestStatus requestStatus = new RequestStatus<String>();
		// The subject text is escaped before logging so its contents are written as Java-escaped
		// text.
		logger.info(ApplicationUtil.escapeJava("----> MappingHelper  ::  insertSubject :: SubjectVo "+subject.toString()));
		subnamehelper = new SubNameHelper();
		try {
			return subnamehelper.insertSubjectArea(subject);
		} catch (DaoException e) {
			// On failure the returned status carries the exception message instead of a thrown
			// error.
			logger.log(Priority.ERROR, e.getMessage());
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			requestStatus.setStatusDescription(e.getLocalizedMessage());
		}
		return requestStatus;
		}

	/**
	 * 	This method is used to get the project name and subject name
	 * 
	 * @param 	projId 			- project id
	 * @param 	subId 			- subject id
	 * @return 	map with the project name and subject name
	 */
	public static Map<String, String> getProjectAndSubjectDescription(String projId,String subId) {
		MappingDataService mappingDataService = new MappingDataService();
		try {
			return mappingDataService.getProjectSubjectDescriptions(projId,subId);
		} catch (DaoException e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		// An empty map rather than null, so callers can look up keys without a null check.
		return new WeakHashMap();
	}
	
	
	public static Map<String, SubjectVo> getAllSubjectsInProject(String projId) {
		SubNameHelper subnamehelper=null;
		subnamehelper = new SubNameHelper();
		try {
			return subnamehelper.getSubjectsByProject(projId);
		} catch (DaoException e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		return new WeakHashMap();
	}
	
	public static boolean updateSubjectArea(SubjectVo subject) {
		SubNameHelper subnamehelper=null;
		subnamehelper = new SubNameHelper();
		try {
			return subnamehelper.updateSubjectAreaRecord(subject);
		} catch (DaoException e) {
			logger.log(Priority.ERROR, e.getMessage());
			return false;
		}
	}
	/**
	 *  This method searches the mapping records matching the given search values
	 *  and returns them as a list
	 *	@return List
	 */
	public static List searchMaps(MappingSpecificationVo searchVo) {
		MappingDataService mappingService = new MappingDataService();
		try{
			return mappingService.searchMappingSpecs(searchVo);
		} catch (DaoException e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		return null;
	}

	
	/**
	 * 	This method is invoked for loading Mapping Manager configuration.
	 * 
	 * @param 	mapId 			- map id
	 * @param 	roleEvent		- role event
	 * @return 	mapSpecForm		- map Specification form
	 * 
	 */
	public final MappingManagerForm loadMappingManagerForm(String mapId, String roleEvent) {
		MappingSpecDao mapSpecDaoObj = new MappingSpecDao();
		MappingManagerForm mappingManagerForm = null;
		try {
			mappingManagerForm = mapSpecDaoObj.getMappingManagerDetails(mapId, roleEvent);
			PendingCounter pendingCounter = new PendingCounter(this.userDetails);
			JSONObject jsonObj = pendingCounter.getMapWorkflowStatus(mappingManagerForm.getMapId(), AMMObjectTypes.MM_MAPPING_ID);
			// The status is set only when the response carries "statusTitle"; otherwise the form
			// keeps its existing value.
			if(jsonObj.has("statusTitle")){
				mappingManagerForm.setWorkFlowStatus(jsonObj.getString("statusTitle"));
			}
		} catch (JSONException | DaoException e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		return mappingManagerForm;
	}

	public static boolean editMapSpecOverView(MappingVo mapVo) {
		MappingSpecDao mapSpecDaoObj = new MappingSpecDao();
		boolean success = false;
		
			try {
				success = mapSpecDaoObj.editMapSpecOverView(mapVo);
			} catch (DaoException e) {
				logger.log(Priority.ERROR, e.getMessage());
			}
	
		return success;
	}

	public static boolean editMapSpecSql(MappingVo mapVo) {
		MappingSpecDao mapSpecDaoObj = new MappingSpecDao();
		boolean success = false;
		try {
			success = mapSpecDaoObj.editMappingSourceExtractQuery(mapVo);
		} catch (DaoException e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		return success;
	}

	public static boolean editMapSpecTesting(MappingVo mapVo) {
		MappingSpecDao mapSpecDaoObj = new MappingSpecDao();
		boolean success = false;
		try {
			success = mapSpecDaoObj.editMappingTesting(mapVo);
		} catch (DaoException e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		return success;
	}

	public static boolean editMapSpecUpgateStrategy(MappingVo mapVo) {
		MappingSpecDao mapSpecDaoObj = new MappingSpecDao();
		boolean success = false;
		try {
			success = mapSpecDaoObj.editMappingUpdateStrategy(mapVo);
		} catch (DaoException e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		return success;
	}

	/**
	 *  This method will used to getting the all Distinct source_table and target_table
	 * @return List
	 */
	public static List getSrcTgtTables(String projId,String subId) {
		MappingDataService mappingService = new MappingDataService();
		List list=null;
		try{
			return mappingService.getSourceTargetTables(projId,subId);
		} catch (DaoException e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		return list;
	}

	/**
	 *  This method will used to getting the  all business rule
	 * @return List
	 */
	public static List getBusinessRule() {
		MappingDataService mappingService = new MappingDataService();
		List businessRuleList=null;
		try{
			return mappingService.getBusinessRules();
		} catch (DaoException e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		return businessRuleList;
	}
	

	public static RequestStatus addMapDoc(MappingDocVo mappingDocVo) {
		MappingSpecDao mappingSpecificationDAO = new MappingSpecDao();
		try {
			return mappingSpecificationDAO.addMapDoc(mappingDocVo);
		} catch (DaoException e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		
		// A shared failure constant is returned, not a new status.
		return RequestStatus.FAILURE;
	}
	
	public static boolean addMapAssignment(MapAssignmentVo mapAssignment) {
		MappingSpecDao mappingSpecificationDAO = new MappingSpecDao();
		try {
			return mappingSpecificationDAO.addMapAssignment(mapAssignment);
		} catch (DaoException e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		return false;
	}
	
	public static boolean deleteMapDoc(String mapId, String docId) {
		MappingSpecDao mappingSpecificationDAO = new MappingSpecDao();
		try {
			return mappingSpecificationDAO.deleteMapDoc(mapId, docId);
		} catch (DaoException e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		return false;
	}

	public static boolean editArchiveMapNames(String prevMapName, String archiveMapName, String mapId, String userName) {
		MappingSpecDao mappingSpecificationDAO = new MappingSpecDao();
		try {
			return mappingSpecificationDAO.editArchiveMapNames(prevMapName, archiveMapName, mapId, userName);
		} catch (DaoException e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		return false;
	}
	
}//end of the class.
