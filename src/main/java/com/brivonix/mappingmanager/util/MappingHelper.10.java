package com.brivonix.mappingmanager.util;
import com.analytixds.amm.xml.mapping.MappingDocument;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.ImpactAnalysis;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.MappingsCopyVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.SaferFile;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipOutputStream;

import org.apache.commons.beanutils.BeanComparator;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.poi.ss.usermodel.Workbook;
import org.json.JSONArray;
import org.json.JSONObject;
import unnamed.AttachmentSaver;
import unnamed.DwrTreeService;
import unnamed.MappingDataService;
import unnamed.MappingXmlWriter;

/**
 * A helper class for mapping manager.
 */
public class MappingHelper
{
	public static final Logger logger = Logger.getLogger(MappingHelper.class.getName());
	public String label;
	public UserDetails userDetails;
	
	
	public static JSONArray generateTableDataLineageReport(ImpactAnalysis impactAnalysis,String option,String selProjIds)
	{
		JSONArray jsonArray=new JSONArray();
		MappingSpecDao mappingSpecDao=new MappingSpecDao();
		try 
		{
			if(option.equalsIgnoreCase("forward"))
			{
				jsonArray=mappingSpecDao.tableForwardDataLineageMappings(impactAnalysis,selProjIds);
			}
			else if(option.equalsIgnoreCase("dual"))
			{
				jsonArray=mappingSpecDao.tableDualDataLineageMappings(impactAnalysis,selProjIds);
			}
			else
			{
				jsonArray=mappingSpecDao.tableReverseDataLineageMappings(impactAnalysis,selProjIds);
			}
		} 
		catch(DaoException ex)
		{
			logger.error(ApplicationUtil.escapeJava("Error in generateTableDataLineageReport with projIds: " + selProjIds + " option: " + option),ex);
		}
		return jsonArray;
	}
	
	
	
	// Writes each selected mapping as an XML file into a temp folder tree and zips it.
	public final void exportMapsAsXml(OutputStream out,HashMap<String,String> parameterMap,String psudoCode)
	{
		 
		ZipOutputStream zos=null;
		BufferedOutputStream fos=null;
		File dir = null;
		String zipPath=null;
		String mapNode=null;
		String mapNodesHierarchy=null;
		HashSet<File> deleteFolderSet=new HashSet<File>();
		try
		{
			String mapIds=parameterMap.get("mapids");
			mapNodesHierarchy=parameterMap.get("hierarchy");	
			mapNodesHierarchy=mapNodesHierarchy==null?"1":mapNodesHierarchy;
			String selectedMapIds[] = mapIds.split(",");
			String selProjId = "";
			String path = "";
			"undefined".equalsIgnoreCase(parameterMap.get("projectId"));
			"undefined".equalsIgnoreCase(parameterMap.get("subjectId"));
			"undefined".equalsIgnoreCase(parameterMap.get("mapId"));
				
			AttachmentSaver att=new AttachmentSaver();
			String appPath = ApplicationUtil.APP_PATH+ApplicationUtil.AMM_FILE_SEPERATOR+"temp"+ApplicationUtil.AMM_FILE_SEPERATOR+ApplicationUtil.AMM_FILE_SEPERATOR;
			
			path=appPath;
			if(selectedMapIds.length > 0)
			{
				dir = new SaferFile(path);	
				for(int count=0; count<selectedMapIds.length; count++){
					path=appPath;	
					StringBuilder filenameString=new StringBuilder();
					String subjId = "";
					String mappingName="";
					String mappingVersion="";
					StringBuilder parentPath=null;
					String[] subjSplit = selectedMapIds[count].split(":");
					String projId = subjSplit[1];
					subjId = subjSplit[2];
					String mapeId = subjSplit[3];
					MappingVo mappingSpecVo=null;
					selProjId=getProjName(projId);
					mappingSpecVo=MappingHelper.getMapSpecName(mapeId, projId);
					mappingVersion=mappingSpecVo.getMappingVersion();
					mappingVersion=mappingVersion==null?"":mappingVersion;
					mappingName=mappingSpecVo.getMappingName(); 
					mappingName=mappingName==null?"":mappingName;
					if(!("-1".equals(subjId.trim())))
					{
						
						parentPath=getParentPathForSubject(Integer.parseInt(subjId), Integer.parseInt(projId));
						if(parentPath!=null){
							path=appPath+ApplicationUtil.AMM_FILE_SEPERATOR+parentPath.toString();
							parentPath.substring(parentPath.lastIndexOf(ApplicationUtil.AMM_FILE_SEPERATOR)+1, parentPath.length());
						}
					}
					else{
							path=appPath+ApplicationUtil.AMM_FILE_SEPERATOR+selProjId;
					}
					
					dir = new SaferFile(path);
					if(!dir.exists())	
						dir.mkdirs();
					deleteFolderSet.add(dir);
	
					filenameString.append(selProjId+"_");
					filenameString.append(mappingName+"_");
					filenameString.append(mappingVersion);
					
					try
					{
						MappingDocument.Mapping map=DatabaseUtil.loadMapping(Integer.parseInt(mapeId));
						fos=new BufferedOutputStream(new FileOutputStream(new SaferFile(dir.getAbsolutePath()+ApplicationUtil.AMM_FILE_SEPERATOR+filenameString.toString()+".xml")));
						MappingXmlWriter.writeMapping(map, fos);
						fos.flush();
						fos.close();
					}
					catch (FileNotFoundException e) 
					{
						logger.log(Priority.ERROR,"Exception in ExportAll Method",e);
					} 
					catch(IOException e)
					{
						logger.log(Priority.ERROR,"Exception in ExportAll Method",e);
					}
					catch(SQLException e)
					{
						logger.log(Priority.ERROR,"Exception in ExportAll Method",e);
					}
					
				}
			}

			
			zos=new ZipOutputStream(out);
			if(psudoCode!=null && psudoCode.equalsIgnoreCase("NO"))
			{
				if("1".equals(mapNodesHierarchy)){

					att.addFolderToZip(appPath, zos);
				}
				else{

					att.addFolderEntriesToZip(appPath, zos);
				}
				dir.deleteOnExit();
				zos.flush();
				for (File file : deleteFolderSet) {
					if(file.exists())
						att.deleteFolder(file.getAbsolutePath());
				}
				
			}
			else
			{
				if("1".equals(mapNodesHierarchy)){
					Date d = new Date();
					zipPath = appPath+ApplicationUtil.AMM_FILE_SEPERATOR+selProjId+"_"+d.getTime()+".zip";
					zos=new ZipOutputStream(new FileOutputStream(new SaferFile(zipPath)));
					att.addFolderToZip(appPath, zos);
					String zipArr[] =  appPath.split("\\\\");
						String[] zipPath1 = zipArr[zipArr.length-1].split("/");
					if(zipPath1.length > 1 ){
						mapNode = zipPath1[zipPath1.length-1];
					}
					else{
						mapNode = zipArr[zipArr.length-1];
					}
					mapNode = mapNode+"//"+selProjId+"_"+d.getTime()+".zip";
					out.write(mapNode.getBytes());
					String  pathName= appPath+ApplicationUtil.AMM_FILE_SEPERATOR+selProjId;
					File f = new SaferFile(pathName);
					if(f.exists()){
						att.deleteFolder(pathName);
					}
				}
				else{
					att.addFolderEntriesToZip(appPath, zos);
				}
		
				dir.deleteOnExit();
				zos.flush();
				for (File file : deleteFolderSet) {
					if(file.exists())
						att.deleteFolder(file.getAbsolutePath());
				}
			}
		}
		catch (Exception e) 
		{
			logger.log(Priority.ERROR,"Exception in ExportAll Method",e);
		}
		finally
		{

			if(fos!=null){
				try {
					fos.close();
				} catch (IOException e) {
					logger.log(Priority.ERROR,"IOException in ExportAll Method",e);
				}
			}
			if(zos!=null){
				try {
					zos.close();
				} catch (IOException e) {
					logger.log(Priority.ERROR,"IOException in ExportAll Method",e);
				}
			}
		}
	}
	
	// Writes each selected mapping as an Excel workbook into a session temp folder and zips it.
	public final void exportMapsAsExcel(OutputStream out,HashMap<String,String> parameterMap,String psudoCode)
	{
		 
		File dir=null;
		String parentFolderName = "";
		ZipOutputStream zos=null;
		Workbook wb = null;
		try
		{
			String mapIds=parameterMap.get("mapids");
			String mapNodesHierarchy=parameterMap.get("hierarchy");	
			mapNodesHierarchy=mapNodesHierarchy==null?"1":mapNodesHierarchy;
			String selectedMapIds[] = mapIds.split(",");
			String selProjId = "";
			String path = "";
			"undefined".equalsIgnoreCase(parameterMap.get("projectId"));
			"undefined".equalsIgnoreCase(parameterMap.get("subjectId"));
			"undefined".equalsIgnoreCase(parameterMap.get("mapId"));
			AttachmentSaver att=new AttachmentSaver();				
			String sessionId=parameterMap.get("sessionid");
			if(sessionId!=null && (sessionId.indexOf('/')>=0 || sessionId.indexOf('\\')>=0 || sessionId.indexOf(File.separatorChar)>=0))
			{
				throw new IOException("Invalid session id for export folder");
			}
			String appPath = ApplicationUtil.APP_PATH+"TempExportFolder"+sessionId;
			path=appPath;		
			if(selectedMapIds.length > 0)
			{
				
				dir = new SaferFile(path);	
				if(dir.exists())
				{
					att.deleteFolder(path);
				}
				for(int count=0; count<selectedMapIds.length; count++){
					path=appPath;	
					String mapeId = "";
					String mappingVersion="";
					String[] subjSplit = selectedMapIds[count].split(":");
					String projId = subjSplit[1];
					String subjId = subjSplit[2];
					mapeId = subjSplit[3];
					MappingVo mappingSpecVo=null;
					selProjId=getProjName(projId);
					mappingSpecVo=MappingHelper.getMapSpecName(mapeId, projId);
					mappingVersion=mappingSpecVo.getMappingVersion();
					mappingVersion=mappingVersion==null?"":mappingVersion;
					String mappingName=mappingSpecVo.getMappingName(); 
					mappingName=mappingName==null?"":mappingName;
					StringBuilder parentPath=new StringBuilder();
					if(!("-1".equals(subjId.trim())))
					{
						
						parentPath=getParentPathForSubject(Integer.parseInt(subjId), Integer.parseInt(projId));
						if(parentPath!=null){
							path=appPath+ApplicationUtil.AMM_FILE_SEPERATOR+parentPath.toString();
							parentFolderName = parentPath.substring(parentPath.lastIndexOf(ApplicationUtil.AMM_FILE_SEPERATOR)+1, parentPath.length());
						}
					}
					else{
							path=appPath+ApplicationUtil.AMM_FILE_SEPERATOR+selProjId;
					}
				
					dir = new SaferFile(path);
					if(!dir.exists())	
						dir.mkdirs();
					
					StringBuilder filenameString=new StringBuilder();
					filenameString.append(selProjId+"_");
					filenameString.append(mappingName +"_");
					filenameString.append(mappingVersion);
		
					List<String> args=new ArrayList<String>();
					args.add(projId);
					args.add(mapeId);
					args.add(selProjId);
					args.add(mappingName);
					args.add(mappingVersion);
					args.add(psudoCode);
					args.add(parentFolderName);
					args.add(parentPath.toString());
					
					wb = exportWorkbook(parameterMap.get("userId"),parameterMap.get("exportExcelOption"),"on".equalsIgnoreCase(parameterMap.get("psudocode"))?true:false,args,count,wb);
					FileOutputStream fileOut = new FileOutputStream(new SaferFile(dir.getAbsolutePath()+ApplicationUtil.AMM_FILE_SEPERATOR+filenameString.toString()+".xlsx"));
					wb.write(fileOut);
					fileOut.flush();
					fileOut.close();
					
				}	
			}	
			zos=new ZipOutputStream(out);
			if("1".equals(mapNodesHierarchy)){
				att.addFolderToZip(appPath, zos);
			}
			else{
				att.addFolderEntriesToZip(appPath, zos);
			}
			dir.deleteOnExit();
			zos.flush();
			att.deleteFolder(dir.getAbsolutePath());
		
			
		}
		catch (Exception e) 
		{
			logger.log(Priority.ERROR,"Exception in ExportAll Method",e);
		}
		finally
		{
			if(zos!=null){
				try {
					zos.close();
				} catch (IOException e) {
					logger.log(Priority.ERROR,"IOException in ExportAll Method",e);
				}
			}
		}
	}


	
	public static String getProjandMapNameByMapId(String mapId) {
		new MappingDataService();
		try {
			MappingVo mappingVo=MappingDataService.getMappingById(mapId);
			return mappingVo.getProjName()+"_"+mappingVo.getMappingName();
		} catch (Exception e) {
			logger.log(Priority.ERROR,e.getMessage());
			return "";
		}
	}
	
	
	public final List<MappingsCopyVo> getMoveMapsList(String copiedMapId,String copyToNodeId,String operationType)
	{
		List<MappingsCopyVo> mapResultList =new ArrayList<MappingsCopyVo>();
		 
		String[] toNode=copyToNodeId.split(":");
		String toProjId=toNode[1];
		String toSubId=toNode[2];
		try 
		{
			MappingSpecDao mappingSpecDao=new MappingSpecDao();
			String[] copiedMapIds=copiedMapId.split(",");
			HashMap<String,String> stubNamesMap = new HashMap<String,String>();
			HashMap<String,String> mapNamesMap = new HashMap<String,String>();
			String mapNames = getMapNameList(copyToNodeId);
			if(!mapNames.equalsIgnoreCase("")){
				String[] mName =  mapNames.split(",");
				for(String mapName:mName){
					String[] mapnames = mapName.split("~");
					mapNamesMap.put(mapnames[0].toLowerCase(), mapnames[1]);
				}
			}
		
			
			for(String copiedMapDetails1:copiedMapIds) 
			{
				int isInvalid=0;
				MappingsCopyVo mappingsCopyVo=new MappingsCopyVo();
				String[] copyFromMapdetails1=copiedMapDetails1.split(":");
				String copyFromProjId=copyFromMapdetails1[1];
				String copyFromSubjId=copyFromMapdetails1[2];
				String copyFromMapId=copyFromMapdetails1[3];
				String source="";
				if(!copyFromSubjId.equalsIgnoreCase("-1"))
				{
					if(!stubNamesMap.containsKey(copyFromProjId + ":" + copyFromSubjId)){
						source=mappingSpecDao.getParentPathForSubject(Integer.parseInt(copyFromSubjId), Integer.parseInt(copyFromProjId)).toString();
						stubNamesMap.put(copyFromProjId + ":" + copyFromSubjId, source);
					}else{
						source = stubNamesMap.get(copyFromProjId + ":" + copyFromSubjId);
					}
				}else if(!stubNamesMap.containsKey(copyFromProjId)){
						source=getProjName(copyFromProjId);
						stubNamesMap.put(copyFromProjId, source);
					}else{
						source = stubNamesMap.get(copyFromProjId);
					}
				
				boolean isMovetoSameDir=false;
				if(operationType.equalsIgnoreCase("PROJECTMAPPING") && copyFromProjId.equals(toProjId) && copyFromSubjId.equals("-1"))
					isMovetoSameDir=true;
				if(operationType.equalsIgnoreCase("SUBJECTMAPPING") && copyFromSubjId.equals(toSubId))
					isMovetoSameDir=true;
				String fromMapName = getmapName(copyFromMapId,copyFromProjId);
			
				if(isMovetoSameDir==false){
					String specificationLockResult = getSpecificationLockForUser(copyFromProjId, copyFromMapId, null);
					String rmMapIdCount=getRmMapIdCount(copyFromMapId);
		
					if(!specificationLockResult.equalsIgnoreCase("N"))
					{
						isInvalid=1;
						mappingsCopyVo.setIsMapIllegal("true");
						mappingsCopyVo.setMapCopyDesc("Source map is currently locked");
					}
					else if(isMapPublished(copyFromProjId, copyFromMapId))
					{
						isInvalid=1;
						mappingsCopyVo.setIsMapIllegal("true");
						mappingsCopyVo.setMapCopyDesc("Source map is published");
					}
					else if(!rmMapIdCount.equalsIgnoreCase("N"))
					{
						isInvalid=1;
						mappingsCopyVo.setIsMapIllegal("true");
						mappingsCopyVo.setMapCopyDesc("Mapping is linked to a Release");
					}
		
					if(isInvalid == 0)
					{
						int flag=0;
						boolean ifExist = mapNamesMap.containsKey(fromMapName.toLowerCase());
						if(ifExist){
							flag=1;
							String toMap=mapNamesMap.get(fromMapName.toLowerCase());
		
							String specificationLockResult2 = getSpecificationLockForUser(toProjId, toMap, null);
							String rmMapIdCount2 = getRmMapIdCount(toMap);
		
							if(!specificationLockResult2.equalsIgnoreCase("N"))
							{
								mappingsCopyVo.setIsMapIllegal("true");
								mappingsCopyVo.setMapCopyDesc("Target map is currently locked");
							}
							else if(!rmMapIdCount2.equalsIgnoreCase("N"))
							{
								mappingsCopyVo.setIsMapIllegal("true");
								mappingsCopyVo.setMapCopyDesc("Mapping is linked to a Release");
							}
							else if (isMapPublished(toProjId, toMap))
							{
								mappingsCopyVo.setIsMapIllegal("true");
								mappingsCopyVo.setMapCopyDesc("Target map is published");
							}
							else
							{
								mappingsCopyVo.setMapCopyDesc("Already exists in the current project");
							}
							mappingsCopyVo.setSrcMapExisted("true");
						}
		
						if(flag==0){
							mappingsCopyVo.setMapCopyDesc("Map is not existed in target");
							mappingsCopyVo.setSrcMapExisted("false");
						}
					}
				}else{
					mappingsCopyVo.setIsMapIllegal("true");
					mappingsCopyVo.setMapCopyDesc("Map is moving to same project (or) subject");
					mappingsCopyVo.setSrcMapExisted("true");
				}
		
				mappingsCopyVo.setMapName(fromMapName);
				mappingsCopyVo.setProjectHirchy(source);
				mappingsCopyVo.setNewMapRB("false");
				mappingsCopyVo.setNewVersionRB("false");
				mappingsCopyVo.setNewVersionRB("false");
				mappingsCopyVo.setSrcNodeId(copiedMapDetails1);
				mapResultList.add(mappingsCopyVo);
			}
		
			Collections.sort( mapResultList, new BeanComparator( "projectHirchy" ) );
			return mapResultList;
		} 
		catch (Exception e)
		{
			logger.log(Priority.ERROR,ApplicationUtil.escapeJava("Exception occured in method : getMoveMapsList with copiedNodes: " + copiedMapId + " targetNode: " + copyToNodeId),e);
			return null;
		}
	}
	
	public static List<MappingsCopyVo> doMapsMovingHelper(String mapObject,String targetNodeIds,String operationType,UserDetails ud)
	{
		new MappingHelper();
		List<MappingsCopyVo> mapVoList=new ArrayList<MappingsCopyVo>();
		try {
			JSONArray mapArray=new JSONArray(mapObject);
			for (int i = 0; i < mapArray.length(); i++) 
			{
				MappingsCopyVo mappingsCopyVo=new MappingsCopyVo();
				JSONObject mapJsoObject = mapArray.getJSONObject(i);
				mappingsCopyVo.setSrcNodeId(mapJsoObject.getString("moveMapJSONId"));
				mappingsCopyVo.setMapName(mapJsoObject.getString("moveMapJSONMapName"));
				mappingsCopyVo.setOperationType(mapJsoObject.getString("moveMapJSONRBType"));
				mappingsCopyVo.setOperationFormData(mapJsoObject.getString("moveMapJSONFormData"));
				mappingsCopyVo.setProjectHirchy(mapJsoObject.getString("moveMapJSONProjectsHirchy"));
				mappingsCopyVo.setNewMapName(mapJsoObject.getString("moveMapJSONNewName"));
				mappingsCopyVo.setMapCopyDesc(mapJsoObject.getString("moveMapJSONDesc"));
				mapVoList.add(mappingsCopyVo);
			}
			return processMapsMoving(mapVoList,targetNodeIds,operationType,ud);
		} catch (Exception e) {
			logger.log(Priority.ERROR,ApplicationUtil.escapeJava("Exception occured in method : doMapsMovingHelper with targetNode: " + targetNodeIds + ", actionType: " + operationType), e);
		}
		return null;
		
	}
	
	private static List<MappingsCopyVo> processMapsMoving(List<MappingsCopyVo> mapVoList,String targetNodeIds,String operationType,UserDetails ud)
	{
		List<MappingsCopyVo> moveMapResultList = new ArrayList<MappingsCopyVo>();
		try
		{
			DwrTreeService dwrTreeService=new DwrTreeService();
			for(MappingsCopyVo mappingsCopyVo:mapVoList) 
			{
			
				String srcNodeId=mappingsCopyVo.getSrcNodeId();
				String mapName=mappingsCopyVo.getMapName();
				String rbType=mappingsCopyVo.getOperationType();
				String projectHirchy=mappingsCopyVo.getProjectHirchy();
				MappingsCopyVo finalMappingsCopyVo=new MappingsCopyVo();
				
				String isCopySuccess=null;
				if(rbType.equalsIgnoreCase("replaceMap"))
				{
					isCopySuccess=dwrTreeService.copyMap(srcNodeId,targetNodeIds,"replace", operationType, ud);
				}
				else if(rbType.equalsIgnoreCase("renameMap"))
				{
					isCopySuccess=DwrTreeService.renameMap(srcNodeId, targetNodeIds, mappingsCopyVo.getNewMapName(), operationType, ud);
				}
				else if(rbType.equalsIgnoreCase("newMap"))
				{
					isCopySuccess=dwrTreeService.copyMap(srcNodeId,targetNodeIds,"", operationType, ud);
				}
				if(isCopySuccess!=null)
				{
					finalMappingsCopyVo.setResultStatus("true");
					if(rbType.equalsIgnoreCase("replaceMap"))
						finalMappingsCopyVo.setResultMessage("Mapping <b>"+mapName+"</b> is successfully replaced.");
					else if(rbType.equalsIgnoreCase("renameMap"))
						finalMappingsCopyVo.setResultMessage("Mapping <b>"+mapName+"</b> is successfully renamed as <b>"+mappingsCopyVo.getNewMapName()+"</b>.");
					else 
						finalMappingsCopyVo.setResultMessage("<b>"+mapName+"</b> Is Successfully Moved.");
				}
				else
				{
					finalMappingsCopyVo.setResultStatus("false");
					if(rbType.equalsIgnoreCase("replaceMap"))
						finalMappingsCopyVo.setResultMessage("Mapping <b>"+mapName+"</b> cannot be replaced.");
					else if(rbType.equalsIgnoreCase("renameMap"))
						finalMappingsCopyVo.setResultMessage("Renaming Mapping <b>"+mapName+"</b> to <b>;"+mappingsCopyVo.getNewMapName()+"</b> failed.");
					else if(rbType.equalsIgnoreCase("newMap"))
						finalMappingsCopyVo.setResultMessage("Mapping <b>"+mapName+"</b> could not be Moved.");
					else 
						finalMappingsCopyVo.setResultMessage("Mapping <b>"+mapName+"</b> could not be Moved("+mappingsCopyVo.getMapCopyDesc()+").");
				}
				finalMappingsCopyVo.setSrcNodeId(srcNodeId);
				finalMappingsCopyVo.setProjectHirchy(projectHirchy);
				finalMappingsCopyVo.setMapName(mapName);
				finalMappingsCopyVo.setOperationType(rbType);
				moveMapResultList.add(finalMappingsCopyVo);
			}
			
		} catch (Exception e) 
		{
			logger.log(Priority.ERROR,ApplicationUtil.escapeJava("Exception occured in method : doMapsMoving with Target Node: " + targetNodeIds + " Action Type: " + operationType),e);
		
		}
		return moveMapResultList;
	}
	
	/**
	 * This method is used to get sujects if exists, for the given node
	 * @param projectId
	 * @param nodeId
	 * @return the subjects, or an empty list on error
	 */
	public static List<Map<String, String>> getSubjsOrderforSelNode(String projectId,String nodeId)
	{
		new MappingDataService();
		try
		{	
			List<Map<String, String>> subjectsList=MappingDataService.getSubjectsByNode(projectId,nodeId);
			return subjectsList;	
		}
		catch (Exception e) 
		{
			logger.log(Priority.ERROR,e.getMessage());
			return new ArrayList<Map<String, String>>();
		}
	}
}
