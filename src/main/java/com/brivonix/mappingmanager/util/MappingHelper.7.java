package com.brivonix.mappingmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.forms.MappingManagerForm;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.MappingDocVo;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.ComboUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.RequestStatus;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.DataValidationConstraint;
import org.apache.poi.ss.usermodel.DataValidationHelper;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddressList;

import unnamed.ExtendableTestCaseService;
import unnamed.KeyValueManager;
import unnamed.MapAssignmentVo;
import unnamed.MappingDataService;

public class MappingHelper
{
	 	public static final Logger logger = Logger.getLogger(MappingHelper.class.getName());
	     public String label=null;
	     
		/**
		 * Writes the assignment tab: header in row 0, one row per assignment from row 1, then
		 * three label/value rows at fixed indexes 6, 7 and 8. An empty list leaves only the
		 * header.
		 */
		public final void populateAssignmentSheet(Sheet sheet, List<MapAssignmentVo> assignmentList) {
			List<String> rows = new ArrayList<>();
			List<String> rows2 = new ArrayList<>();
			List<String> rows3 = new ArrayList<>();
			Row r=sheet.createRow(0);
			Cell c=r.createCell(0);
	    	    c.setCellType(Cell.CELL_TYPE_STRING);
	    	    c.setCellValue("");
				c=r.createCell(1);
	    	    c.setCellType(Cell.CELL_TYPE_STRING);
	    	    c.setCellValue("ASSIGNED TO");
	    	    c=r.createCell(2);
	    	    c.setCellType(Cell.CELL_TYPE_STRING);
	    	    c.setCellValue("STATUS");
			if(assignmentList.size()>0)
				 {
					   for(int i=0;i<assignmentList.size();i++)
					   {
			    	    // Assignment i goes to sheet row i+1, below the header.
			    	    Row row= sheet.createRow(i+1);
						   MapAssignmentVo vo = assignmentList.get(i);
						   // A role matching none of the four names leaves this list empty, so the
						   // row is created but gets no cells.
						   List row1 = new ArrayList();
						   if("Mapping Designer".equalsIgnoreCase(vo.role))
						   {
							row1.add("Mapping Designer");
							row1.add(vo.assignedTo);
							row1.add(vo.status);
						   }
						   else if("Mapping Approver".equalsIgnoreCase(vo.role))
						   {
							   row1.add("Mapping Approver");
							   row1.add(vo.assignedTo);
							   row1.add(vo.status);
						   }
						   else if("Mapping ETL Developer".equalsIgnoreCase(vo.role))
						   {
							   row1.add("Mapping ETL Developer");
							   row1.add(vo.assignedTo);
							   row1.add(vo.status);
						   }
						   else if("Mapping Tester".equalsIgnoreCase(vo.role))
						   {
							   row1.add("Mapping Tester");
							   row1.add(vo.assignedTo);
							   row1.add(vo.status);
						   }
						   writeValidatedRow(row, row1);
					   }
					 // The distribution list, notes and change text are read from the first
					 // assignment only.
					 MapAssignmentVo vo = assignmentList.get(0);
					 	Row row3 = sheet.createRow(5);
					    Row row4 = sheet.createRow(6);
						rows2.add("DISTRIBUTION/CCLIST");
						rows2.add(vo.ccList);
						
						 // These rows hold two cells, so writeValidatedRow adds no status dropdown
						 // to them.
						 writeValidatedRow(row4, rows2);
						Row row5 =sheet.createRow(7);
						rows3.add("CUSTOM_NOTES");
						rows3.add(vo.customNotes);
						
						 writeValidatedRow(row5, rows3);
						Row row6 =sheet.createRow(8);
						rows.add("ASSIGNMENT_CHANGES");
						rows.add(vo.assignmentChanges);
						
						writeValidatedRow(row6, rows);
				 }
	    	}
			/**
			 * Writes each string into its own cell. Only the third cell of a three-cell row, the
			 * status column of an assignment row, gets a dropdown limited to the five status
			 * values.
			 */
			private static void writeValidatedRow(Row row, List<String> rows) {
				Sheet sheet = row.getSheet();
				Cell cell;
				List<String> levelList = new ArrayList<>();
				levelList.add("Complete");
				levelList.add("Pending Review");
				levelList.add("In Progress");
				levelList.add("On Hold");
				levelList.add("Not Started");
				DataValidationHelper dvHelper = sheet.getDataValidationHelper();
				// The constraint is built once per row and reused for every validation that row
				// adds.
				DataValidationConstraint constraint = dvHelper.createExplicitListConstraint(levelList.toArray(new String[levelList.size()]));
				for (int cellIndex = 0; cellIndex < rows.size(); cellIndex++) {
					cell = row.createCell((short) cellIndex);
					cell.setCellType(Cell.CELL_TYPE_STRING);
					cell.setCellValue(rows.get(cellIndex));
					// Row size 3 separates assignment rows from the two-cell label/value rows.
					if (cellIndex == 2 && rows.size() == 3) {
						// The validation range covers exactly one cell: this row, column 2.
						DataValidation dataValidation = dvHelper.createValidation(constraint, new CellRangeAddressList(row.getRowNum(), row.getRowNum(), 2, 2));
						dataValidation.setShowErrorBox(true);
						sheet.addValidationData(dataValidation);
					}
				}
			}
			/**
			 * Must run after populateAssignmentSheet, because row 0 and its cells 0 to 2 are used
			 * without null checks.
			 */
			public static void setStyleForAssignment(Workbook wb,Sheet sh){
				//wrap text
				Row row = sh.getRow(0);
				// One style is shared by all header cells rather than created per cell, since a
				// workbook caps how many cell styles it can hold.
				CellStyle Style = wb.createCellStyle(); //Create new style            
				Style.setWrapText(true); //Set wordwrap
			
				Style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
				Font headerFont = wb.createFont();
				headerFont.setBoldweight(Font.BOLDWEIGHT_BOLD);
				Style.setFont(headerFont);
				 for(int i=0;i<3;i++){
				row.getCell(i).setCellStyle(Style);
				 }
				 
				 CellStyle Style1 = wb.createCellStyle(); //Create new style            
				Style1.setWrapText(true); //Set wordwrap
				
				Style1.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
				// Rows 1 to 8 cover the assignment rows and the footer rows. Missing rows and
				// cells are skipped.
				for(int i=1;i<=8;i++){
					row = sh.getRow(i);
					if(row!=null){
					for(int j=0;j<3;j++){
				 if(row.getCell(j)!=null)
				 row.getCell(j).setCellStyle(Style1);
					
					}
					}
				}
			}
	/**
	 * Lays out a 4 by 3 grid: a header row, then mapping effort, ETL effort and notes, each with a
	 * planned and an actual column.
	 */
	public static void exportLevelOfEffortTab(Sheet sheet,MappingVo mappingVo) {
			Row row0 = sheet.createRow(0);
	        Row row1 = sheet.createRow(1);
			Row row2 = sheet.createRow(2);
			Row row3 = sheet.createRow(3);
			
            Cell c = row0.createCell(0);
    	    c.setCellType(Cell.CELL_TYPE_STRING);
    	    c.setCellValue("");
    	    
    	    c = row0.createCell(1);
    	    c.setCellType(Cell.CELL_TYPE_STRING);
    	    c.setCellValue("PLANNED_LEVEL_OF_EFFORT");
    	    
    	    c = row0.createCell(2);
    	    c.setCellType(Cell.CELL_TYPE_STRING);
    	    c.setCellValue("ACTUAL_LEVEL_OF_EFFORT");
    	    
    	    
    	    c = row1.createCell(0);
    	    c.setCellType(Cell.CELL_TYPE_STRING);
    	    c.setCellValue("MAPPING_EFFORT(DAYS)");
    	    
    	    c = row1.createCell(1);
    	    c.setCellType(Cell.CELL_TYPE_STRING);
    	    c.setCellValue(mappingVo.getPlanMappingEffort());
    	    
    	    c = row1.createCell(2);
    	    c.setCellType(Cell.CELL_TYPE_STRING);
    	    c.setCellValue(mappingVo.getActualMappingEffort());
    	    
    	    
    	    c = row2.createCell(0);
    	    c.setCellType(Cell.CELL_TYPE_STRING);
    	    c.setCellValue("ETL_EFFORT(DAYS)");
    	    
    	    c = row2.createCell(1);
    	    c.setCellType(Cell.CELL_TYPE_STRING);
    	    c.setCellValue(mappingVo.getPlanETLEffort());
    	    
    	    c = row2.createCell(2);
    	    c.setCellType(Cell.CELL_TYPE_STRING);
    	    c.setCellValue(mappingVo.getActualETLEffort());
    	    
    	    
    	    
    	    c = row3.createCell(0);
    	    c.setCellType(Cell.CELL_TYPE_STRING);
    	    c.setCellValue("NOTES");
    	    
    	    c = row3.createCell(1);
    	    c.setCellType(Cell.CELL_TYPE_STRING);
    	    c.setCellValue(mappingVo.getPlanNotes());
    	    
    	    c = row3.createCell(2);
    	    c.setCellType(Cell.CELL_TYPE_STRING);
    	    c.setCellValue(mappingVo.getActualNotes());
    	    
    	  
			}
			/**
			 * Must run after exportLevelOfEffortTab. Rows 0 to 3 and their cells 0 to 2 are styled
			 * with no null check on the cells.
			 */
			public static void setStyleForExportLevel(Sheet sh,Workbook wb){
				
				Row row = sh.getRow(0);
				CellStyle Style = wb.createCellStyle(); //Create new style            
				Style.setWrapText(true); //Set wordwrap				
				Style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
				Font headerFont = wb.createFont();
				headerFont.setBoldweight(Font.BOLDWEIGHT_BOLD);
				Style.setFont(headerFont);
				 for(int i=0;i<3;i++){
						row.getCell(i).setCellStyle(Style);
				}
				 
				 CellStyle Style1 = wb.createCellStyle(); //Create new style            
				Style1.setWrapText(true); //Set wordwrap
				
				Style1.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
				// Rows 1 to 3 are the three data rows written by exportLevelOfEffortTab.
				for(int i=1;i<=3;i++){
					row = sh.getRow(i);
					if(row!=null){
					for(int j=0;j<3;j++){
				 if(row!=null)
				 row.getCell(j).setCellStyle(Style1);
					
				}}
				}
			}
                                                                                  
			/**
			 * Writes one row per map entry from row 0, key in column 0 with the header style and
			 * value in column 1. Row order follows the map's iteration order. Keys and values must
			 * be Strings or the casts throw.
			 */
			public static void createRowsCellsForUserDefinedTabs(Sheet sheet, Map userFieldMap, CellStyle style) {
			    Set set = userFieldMap.entrySet();
			    Iterator iterator = set.iterator();
			    // A short counter limits this to 32767 rows.
			    short cellValueCount = 0;
			    while (iterator.hasNext()) {
			       Row row = sheet.createRow(cellValueCount);
			       Map.Entry me = (Map.Entry) iterator.next();
			       String fieldNameValue = (String) me.getKey();
			       Cell cell = row.createCell(0);
			       cell.setCellType(Cell.CELL_TYPE_STRING);
			       cell.setCellValue(fieldNameValue);            	 
			       cell.setCellStyle(style);
			       String userFieldvalue = (String) me.getValue();
			       Cell cell1 = row.createCell(1);
			       cell1.setCellType(Cell.CELL_TYPE_STRING);
			       cell1.setCellValue(userFieldvalue);
			       cellValueCount ++;
			    }
			 }
			/**
			 * Same as the overload above, but rows start at rowNum instead of 0.
			 */
			public static void createRowsCellsForUserDefinedTabs(short rowNum,Sheet sheet, Map userFieldMap, CellStyle style) {
			    Set set = userFieldMap.entrySet();
			    Iterator iterator = set.iterator();
			    while (iterator.hasNext()) {
			       Row row = sheet.createRow(rowNum);
			       Map.Entry me = (Map.Entry) iterator.next();
			       String fieldNameValue = (String) me.getKey();
			       Cell cell = row.createCell(0);
			       cell.setCellType(Cell.CELL_TYPE_STRING);
			       cell.setCellValue(fieldNameValue);
			       cell.setCellStyle(style);
			       String userFieldvalue = (String) me.getValue();
			       Cell cell1 = row.createCell(1);
			       cell1.setCellType(Cell.CELL_TYPE_STRING);
			       cell1.setCellValue(userFieldvalue);
			       rowNum ++;
			    }
			 }
			/**
			 * Returns null when the service call fails; the error is only logged.
			 */
			public static Map<String, List> loadProjectsListGrid(String projectId){
				MappingDataService mappingDataService = new MappingDataService();
				try {
					return mappingDataService.getProjectsListGrid(projectId);
				} catch (Exception e) {
					logger.log(Priority.ERROR, e.getMessage());
				}
				return null;
			}
			public static List<ProjectDetailsVo> getMapTreeForExport(ApplicationSettingsVO formSettings,String parentId,String searchCriteria){
				List<ProjectDetailsVo> mapTree = null;
				try{
					MappingDataService mappingDataService = new MappingDataService();
					// The parent id is passed through with a null third argument.
					mapTree = mappingDataService.getMapTree(formSettings,parentId,null);
				}catch (Exception e) {
					logger.log(Priority.ERROR, e.getMessage());
				}
				return mapTree;
			}
			public static List<ProjectDetailsVo> getPublishMapTree(ApplicationSettingsVO formSettings)
			{
				List<ProjectDetailsVo> mapTree = null;
				try
				{
				MappingDataService mappingDataService=new MappingDataService();
				// Fixed tree type with no parent id, which fetches the whole publish tree. Returns
				// null on failure.
				mapTree = mappingDataService.getMapTree(formSettings,"PUBLISHTREE",null);
				}
				catch (Exception e)
				{
				logger.log(Priority.ERROR, e.getMessage());	
				}
				return mapTree;
			}
			public static List<ProjectDetailsVo> getPublishMapTree(ApplicationSettingsVO formSettings,String parentId)
			{
				List<ProjectDetailsVo> mapTree = null;
				try
				{
				MappingDataService mappingDataService=new MappingDataService();
				mapTree = mappingDataService.getMapTree(formSettings,"PUBLISHTREE",parentId);
				}
				catch (Exception e)
				{
				logger.log(Priority.ERROR, e.getMessage());	
				}
				return mapTree;
			}
	public static boolean isSpecificationEmpty(String id){
		try {
			MappingDataService mappingDataService = new MappingDataService();
			// Any failure reads as false, meaning not empty.
			return mappingDataService.isSpecificationEmpty(id);
		} catch (Exception e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		return false;		
	}
	public static String getTransNameByProjectName(String projectId){
		MappingDataService mappingDataService = new MappingDataService();
		try {
			// A DaoException yields null without being logged.
			return mappingDataService.getTransNameByProjectName(projectId);
		} catch (DaoException e) {
			
		}
		return null;
	}
	/**
	 * Copies a map into a new record and re-points its targets, change log, documents,
	 * assignments, key values and test cases to the new id. Returns the new id, or an empty string
	 * when the insert gives no id.
	 */
	public final String saveMapFromForm(MappingManagerForm form,UserDetails loginUserDetails){
		RequestStatus requestStatus = new RequestStatus();
		String projId = form.getProjectId();
		// Project and map ids must be numeric; a blank or non-numeric value throws before anything
		// is saved.
		int projectId =  Integer.parseInt(projId);
		int mapId = Integer.parseInt(form.getMapId());
		// A blank subject id is stored as -1.
		int subjectId = -1;
		if(form.getSubjectId()!=null && !form.getSubjectId().equals("")){
			subjectId =  Integer.parseInt(form.getSubjectId());
		}		
		String mapName = form.getMapName();
		String mapVersion = form.getMapVersion();
		String mapDesc = form.getMapDesc();	
		String versionLabel = form.getVersionLabel();
		String changedDesc = form.getChangeDesc();
		String globaltId = null;
		MappingDocVo mappingDocVo = new MappingDocVo(); 
		// Everything belonging to the source map is read here, before the new record is inserted,
		// so these lists refer to the source map.
		MappingVo mappingVo = MappingHelper.getMapDetails(projectId, mapId);
		List transList = MappingHelper.getMapByName(form.getProjectId(), form.getMapId(), false);
		List changeLogList = MappingHelper.getMapChangeLogList(form.getMapId(), loginUserDetails.getUserId());
		List mapDocs = MappingHelper.getAllMapDocs(form.getMapId());
		
		List allMapAssignments = MappingHelper.getAllMapAssignments(form.getProjectId(), form.getMapId());
		mappingVo.setMapId(form.getMapId());
		mappingVo.setMappingName(mapName);
		mappingVo.setMappingDesc(mappingVo.getMappingDesc());
		mappingVo.setMappingVersion(mapVersion);
		mappingVo.setVersionLabel(versionLabel);
		mappingVo.setLastUpdatedBy(loginUserDetails.getUserId());
		mappingVo.setChangedDesc(changedDesc);
		mappingVo.setSubjId(String.valueOf(subjectId));
		mappingVo.setPublishStatus(form.getPublishStatus());
		mappingVo.setPublishNotes(form.getPublishNotes());
		mappingVo.setEffectiveDate(form.getEffectiveDate());
		if(form.getOperation().equals("makeMapActive")){
			mappingVo.setStatus("Active");	
			mappingVo.setId(form.getId());	
			mappingVo.setOperation("makeMapActive");
		}
		// A non-empty target map id redirects the copy: project, map and subject ids all switch to
		// the target, and a Passive status becomes Active.
		if(!"".equals(form.getTargetMapId())){
			mappingVo.setProjId(form.getTargetProjId());
			mappingVo.setMapId(form.getTargetMapId());
			mappingVo.setSubjId(form.getTargetSubId());	
			projId = form.getTargetProjId();
			mapId = "".equals(form.getTargetMapId())?0:Integer.parseInt(form.getTargetMapId());
			projectId = "".equals(projId)?0:Integer.parseInt(projId);
			if("Passive".equalsIgnoreCase(mappingVo.getStatus())){
				mappingVo.setStatus("Active");
			}
			
		}
		requestStatus = insertMapWithExistingDetails(mappingVo);
		globaltId = requestStatus.getId();
		// All copying below runs only when the insert returned an id.
		if(globaltId!=null){
				MappingHelper.setMapChangeLogList(changeLogList, globaltId, loginUserDetails.getUserId());
					boolean succeeded = true;
					// Targets are copied only when no merge type is set. With a merge type,
					// succeeded stays true and the status change still runs.
					if("".equals(form.getMergeType())){
						succeeded = insertMapTargetsWithExistingDetails(transList, projId, globaltId, loginUserDetails);
					}
					if(succeeded){
						// For makeMapActive, the status change applies to the map id taken from
						// form.getId(); otherwise it applies to mapId, which is the target map
						// when one was given.
						MappingHelper.chageStatus(projectId, form.getOperation().equals("makeMapActive")?ApplicationUtil.parseInt(form.getId()):mapId);	
					}
					if(mapDocs!= null ){
						for(int i=0; i<mapDocs.size();i++){
								mappingDocVo = (MappingDocVo)mapDocs.get(i);
								mappingDocVo.setMapId(globaltId);
								MappingHelper.addMapDoc(mappingDocVo);
						}					 
						}
					
				          
						if(allMapAssignments!= null &&allMapAssignments.size()>0){
						
						// Both variables refer to the same object, so the source assignment is
						// changed in place and then added under the new map id.
						for(MapAssignmentVo mapDesigVo : (List<MapAssignmentVo>)allMapAssignments){
							MapAssignmentVo mapAssignVo = mapDesigVo;
							mapAssignVo.createdBy = loginUserDetails.getUserId();
							mapDesigVo.mapId = Integer.parseInt(globaltId);
							MappingHelper.addMapAssignment(mapDesigVo);
						}
					
					}
					
				try{	
					KeyValue kv = new KeyValue();
					kv.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
					KeyValueManager keyValueManager=new KeyValueManager(loginUserDetails);
					// Key values are read from the source map id and saved under the new id.
					kv.setObjectId(form.getMapId());
					kv.setFromParent(false);
					kv.setFormatRefValues(false);
					List<KeyValue> allKeyValues=keyValueManager.retrieveKeyValues(kv);
					allKeyValues.stream().forEach(kv1->{
						// Ids are set to 0 so the copies carry no record ids from the source map.
						// Sub key values are taken from getKeyValues only when there is no master
						// config.
						kv1.setId(0);
						if(kv1.getMasterConfig()==null && kv1.getKeyValues()!=null && !kv1.getKeyValues().isEmpty()){
							kv1.setSubKeyValues(kv1.getKeyValues());
							kv1.getSubKeyValues().stream().forEach(kv2->{
								kv2.setId(0);
							});
						}
					});
					kv.setObjectId(globaltId);
					kv.setParentObjectId(globaltId);
					kv.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
					keyValueManager.saveKeyValues(kv,allKeyValues);
				}
				catch(Exception e){
					logger.log(Priority.ERROR,"Exception Occured during Method retrievemapkeyvalue ",e);
				}
				try{
					ExtendableTestCaseService extTestCaseService = new ExtendableTestCaseService();
					String projectName = getProjName(projId);
					extTestCaseService.copyTestCases(form.getMapId(), globaltId, loginUserDetails.getUserId(), projectName);
				}
				catch(Exception e)
				{
					logger.log(Priority.ERROR,"Exception Occured during copying the Extendable testcases to the new map",e);
				}
			
				
		}
		return globaltId!=null?globaltId:"";
		}
	/**
	 * Each date serves as both text and value. On failure the dates collected so far are returned.
	 */
	public static List<ComboUtil> getEffectiveDates(){
		List<ComboUtil> effectivedatelist = new ArrayList<ComboUtil>();
		try{
			MappingDataService mapDataService = new MappingDataService();
    		List<String> datevaluelist = mapDataService.getEffectiveDates();
    		for(String date : datevaluelist){
    			ComboUtil combo = new ComboUtil();
                combo.setText(date);
                combo.setValue(date);
                effectivedatelist.add(combo);
    		}
    	}
    	catch(Exception e){
    		logger.log(Priority.ERROR, e.getMessage());
    	}
		return effectivedatelist;
	}
	public static List<ProjectDetailsVo> editPublishMapTree(ApplicationSettingsVO formSettings,String parentId)
	{
		List<ProjectDetailsVo> mapTree = null;
		 try
		 {
		 MappingDataService mappingDataService = new MappingDataService();
		 mapTree = mappingDataService.getMapTree(formSettings,"EDITPUBLISHTREE",parentId);
		 }
		 catch(Exception e)
		 {
		 logger.log(Priority.ERROR, e.getMessage());
		 }
		 return mapTree;
	}
	public static boolean editPublishedMapEffectiveDate(String mapId,String projectId,String source,String effectiveDate)
	{
		 try
		 {
		 MappingDataService mappingDataService = new MappingDataService();
		 return mappingDataService.editPublishedMapEffectiveDate(mapId,projectId,source,effectiveDate);
		 }
		 catch(Exception e)
		 {
		 logger.log(Priority.ERROR, e.getMessage());
		 }
		 return false;
	}
	/**
	 * Fills the form for the next version of an Active map. For any other status the form comes
	 * back unchanged.
	 */
	public final MappingManagerForm prepareNextVersion(MappingManagerForm form,String projectId,String subjectId,String mapId) {
		
		 
		
		// makeMapActive is treated as Active without reading the map status.
		String versionLable = form.getOperation().equalsIgnoreCase("makeMapActive") ? "Active" : getMapStatus(mapId,projectId);
		 try{
			if(versionLable.equalsIgnoreCase("Active")){
				MappingVo existingMapVo = MappingHelper.getMapDetails(Integer.parseInt(projectId), Integer.parseInt(mapId));
				String statusID = existingMapVo.getStatusId();
				form.setMapId(mapId);
				form.setProjectId(projectId);
				form.setSubjectId(subjectId);
				form.setStatusId(statusID);
				form.setMapName(existingMapVo.getMappingName());
				form.setMapDesc(existingMapVo.getMappingDesc());
				double currentMapVersion = 0.0;
				if(form.getOperation().equalsIgnoreCase("makeMapActive")){
					MappingDataService ms = new MappingDataService();
					// Under makeMapActive, the version base is the map currently Active under this
					// name, and its id goes into the form.
					MappingVo mappingVo = ms.getMapByStatus(projectId, subjectId, form.getMapName(), "Active");
					form.setId(mappingVo.getMapId());
					 currentMapVersion = Double.parseDouble(mappingVo.getMappingVersion());
				}
				else{
					currentMapVersion = Double.parseDouble(existingMapVo.getMappingVersion()); 
				}
					
				form.setCurrentVersion(currentMapVersion+"");
				// The version rises by 0.01 and is rounded to four decimals, since Math.pow(100,
				// 2) is 10000. For example 1.1 + 0.01 gives 1.1100000000000001, which rounds to
				// 1.11.
				double newMapVersion = currentMapVersion +0.01;
				newMapVersion = (double)Math.round(newMapVersion * Math.pow(100, 2)) / Math.pow(100, 2);
				form.setMapVersion(newMapVersion+"");			
			}
		 }
		 catch (Exception e) {
			 // An error is logged and the form is returned with whatever fields were already set.
			 logger.log(Priority.ERROR, e.getMessage());	
		}
		return form;
			
	}
	/**
	 * Joins three preferences with a backtick, in the order business rule, extended business rule,
	 * lookup. A missing preference is appended as the text "null".
	 */
	public static String getTransformationPermissions(String userId){
		StringBuilder result = new StringBuilder("");
		DatabaseUtilDAO dbUtil =  new DatabaseUtilDAO();
		String bffPermission = dbUtil.getUserPreference(userId, "SETTINGS_MAPPING_BUSINESS_WINDOW_PERMISSION");
		result.append(bffPermission).append("`");
		String bffPermissionExt = dbUtil.getUserPreference(userId, "SETTINGS_MAPPING_EXT_BUSINESS_WINDOW_PERMISSION");
		result.append(bffPermissionExt).append("`");
		String lookupPermission = dbUtil.getUserPreference(userId, "SETTINGS_MAPPING_TRANS_LOOKUP_WINDOW_PERMISSION");
		result.append(lookupPermission);
		return result.toString();
	}
	public static void 
	updateUserPreferences(String userId,String key,String val){
	
		DatabaseUtilDAO dbUtil =  new DatabaseUtilDAO();
		String permissionTag = null;
		// Any key other than busRule or extBusRule, including null, updates the lookup permission.
		if("busRule".equalsIgnoreCase(key)){
			permissionTag = "SETTINGS_MAPPING_BUSINESS_WINDOW_PERMISSION";
		}
		else if("extBusRule".equalsIgnoreCase(key)){
			permissionTag = "SETTINGS_MAPPING_EXT_BUSINESS_WINDOW_PERMISSION";
		}
		else{
			permissionTag = "SETTINGS_MAPPING_TRANS_LOOKUP_WINDOW_PERMISSION";
		}
		dbUtil.insertORUpdateUserPreference(userId,permissionTag,val);
	}
	
	public static String isMapIdPermitToDelete(String mapId,String projId){
		try{
			MappingDataService service = new MappingDataService();
			return service.isMapIdPermitToDelete(mapId,projId);
			
		}
		catch(Exception e){
			logger.log(Priority.ERROR, e.getMessage());
		}
		// Null means the check itself failed, not that deletion is refused.
		return null;
	}
	
	public static boolean isImportedMapValidToPublish(String mapId){
		try{
			MappingDataService service = new MappingDataService();
			return service.isImportedMapValidToPublish(mapId);
			
		}
		catch(Exception e){
			logger.log(Priority.ERROR, e.getMessage());
		}
		return false;
	}
	
	public static boolean updateUserDefinedFields(String mapId, MappingVo mappingVo,String userId)
	{
		MappingSpecDao specDao =  new MappingSpecDao();
		try {
			return specDao.updateUserDefinedFields(mapId, mappingVo, userId);
		} catch (Exception e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		return false;
	}
	
	public static String getRmMapIdCount(String importedMapId){
		MappingSpecDao specDao =  new MappingSpecDao();
		try {
			return specDao.getRmMapIdCount(importedMapId);
		} catch (Exception e) {
			logger.log(Priority.ERROR, e.getMessage());
		}
		// "N" is also the result when the lookup fails.
		return "N";
	}
	public static Map<String,List<MappingSpecificationVo>> compareMaps(String fromMapIdStr,String toMapIdStr){
		MappingSpecDao specDao = new MappingSpecDao();
		try {
			// Ids are trimmed before parsing. A bad id, like any other failure, silently yields an
			// empty map.
			return specDao.compareMaps(Integer.parseInt(fromMapIdStr.trim()), Integer.parseInt(toMapIdStr.trim()));
		} catch (Exception e) {
		}
		return new LinkedHashMap<String, List<MappingSpecificationVo>>();
	}
	
}
