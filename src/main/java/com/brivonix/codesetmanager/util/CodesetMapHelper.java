/*
 * Thin static layer over CodeMappingService, plus CategoryTreeDao and CodeMappingExcelReader, for
 * code-set maps, their versions and mapping specs. Most methods build a fresh service, delegate
 * one call and turn a caught exception into a logged error and a fallback value: false, null, 0,
 * an empty list or map, a blank value object or an empty workbook. The fallbacks differ from
 * method to method, and a few methods return true on failure. The logger is the only shared state.
 * Four instance methods do more than delegate: addNewMapVersion chains access check, conflict
 * check, version save, spec copy and read-only move in a fixed order, and loadCodesetMapWithLists
 * splits a map's stored codeset and environment strings into selected and remaining maps.
 */
package com.brivonix.codesetmanager.util;

import com.brivonix.codesetmanager.vo.CategoryVo;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.codesetmanager.vo.CodesetMapVO;
import com.brivonix.codesetmanager.vo.CodesetMappingSpecVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import unnamed.CategoryTreeDao;
import unnamed.CodeMappingExcelReader;
import unnamed.CodeMappingService;
import unnamed.CodesetMapVersionManager;

public class CodesetMapHelper {
	
	/**
	 * The only static state in the class; no method stores its service, so each call gets a new
	 * CodeMappingService.
	 */
	private static Logger logger = Logger.getLogger(CodesetMapHelper.class);

	/**
	 * Fifteen comma-separated column names, from SOURCE_SYSTEM through PUBLISH_FLAG; keep the
	 * order if callers split on commas by position.
	 */
	public static final String HEADERS_STRING =
			"SOURCE_SYSTEM,SOURCE_ENVIRONMENT,SOURCE_CATEGORY,SOURCE_CODESET,SOURCE_CODE_DESCRIPTION,SOURCE_CODE_NAME,SOURCE_CODE_VALUE,TARGET_CODE_NAME,TARGET_CODE_VALUE,TARGET_CODE_DESCRIPTION,TARGET_CODESET,TARGET_CATEGORY,TARGET_SYSTEM,TARGET_ENVIRONMENT,PUBLISH_FLAG";
	
	/**
	 * The same fifteen columns with MAP_NAME put in front, sixteen in all, so every later column
	 * sits one position to the right of its place in HEADERS_STRING.
	 */
	public static final String LEGACY_CODEMAPS_HEADERS_STRING =
			"MAP_NAME,SOURCE_SYSTEM,SOURCE_ENVIRONMENT,SOURCE_CATEGORY,SOURCE_CODESET,SOURCE_CODE_DESCRIPTION,SOURCE_CODE_NAME,SOURCE_CODE_VALUE,TARGET_CODE_NAME,TARGET_CODE_VALUE,TARGET_CODE_DESCRIPTION,TARGET_CODESET,TARGET_CATEGORY,TARGET_SYSTEM,TARGET_ENVIRONMENT,PUBLISH_FLAG";

	/**
	 * This method will add a codeset map.
	 * @param	CodesetMapVO	vo
	 * @return	RequestStatus	correct RequestStatus i.e. success/failure
	 */
	public static RequestStatus addMap(CodesetMapVO vo)
	{
		// Only DaoException is caught and mapped to FAILURE; an unchecked exception from the
		// service reaches the caller.
		CodeMappingService codeMappingService = new CodeMappingService();
		try {
			return codeMappingService.addMap(vo);
		} catch (DaoException e) {
			logger.log(Priority.ERROR,e.getMessage());
		}
		return RequestStatus.FAILURE;
	}
	
	/**
	 * This method will add a codeset mapversion.
	 * @param	CodesetMapVO	vo
	 * @return	String	id of the new map version, or null on failure
	 */
	public static String addMapVersion(CodesetMapVO vo)
	{
		CodeMappingService codeMappingService = new CodeMappingService();
		try {
			// A DaoException gives null, and addNewMapVersion uses that null to skip the spec copy
			// and the codeset and environment insert.
			return codeMappingService.createMapVersion(vo);
		} catch (DaoException e) {
			logger.log(Priority.ERROR,e.getMessage());
		}
		return null;
	}
	
	/**
	 * This method will add a codeset map specs
	 * @param	List 	list
	 * @param	String	versionId
	 * @return	boolean	true if new specification is created otherwise false
	 */
	public static boolean addMapSpecifications(List list,String versionId, String userName)
	{
		// Catches every Exception, not just DaoException, and returns false; the raw List goes to
		// the service unchanged, so its element type is not checked here.
		CodeMappingService codeMappingService = new CodeMappingService();
		try {
			return codeMappingService.addMapSpecifications(list,versionId);
		} catch (Exception e) {
			logger.log(Priority.ERROR,e.getMessage());
		}
		return false;
	}
	
	/**
	 * This method will select the spec records and then insert them again.
	 */
	public static boolean doSelectAndInsertCSMMappingSpec(String mapeedId, String csmMapId, String userName){
		CodeMappingService codeMappingService = new CodeMappingService();
		try {
			// Any exception, checked or unchecked, becomes false here, unlike the wrappers that
			// catch DaoException only.
			return codeMappingService.selectAndInsertMappingSpec(mapeedId,csmMapId);
		} catch (Exception e) {
			logger.log(Priority.ERROR,e.getMessage());
		}
		return false;
	}

	/**
	 * This method will return a map name
	 * @param	String	map id
	 * @return	String 	map name
	 */
	public static String getMapName(String mapId)
	{		
		CodeMappingService codeMappingService = new CodeMappingService();
		try {
			// Integer.parseInt throws NumberFormatException for a null or non-numeric id such as
			// "12a"; that is not a DaoException, so it leaves this method. saveMapVersionStatus
			// catches it in its own handler.
			return codeMappingService.getMapNameById(Integer.parseInt(mapId));
		} catch (DaoException e) {
			logger.log(Priority.ERROR,e.getMessage());
		}
		return null;
	}
	
	/**
	 * This method will return list of all maps for a specified codeset.
	 * @param	String 		codesetId
	 * @param 	List<CodeVo> codes
	 * @return 	List		list
	 */
	public static List getCodesetMaps(String codesetId, List<CodeVo> codes)
	{	
		CodeMappingService codeMappingService = new CodeMappingService();
		try {
			// Gives an empty list rather than null on DaoException, which lets
			// updateMappingSpecsFromRows call size() on the result without a null check.
			return codeMappingService.getCodesetMapsList(codesetId,codes);
		} catch (DaoException e) {
			logger.log(Priority.ERROR,e.getMessage());
		}
		return new ArrayList();
	}
	
	/**
	 * This method will return all maps.
	 * @return 	List of All Maps
	 */
	public static List getAllMaps() {
		CodeMappingService codeMappingService = new CodeMappingService();
		try {
			// Only DaoException falls back to an empty raw list; other exceptions reach the
			// caller.
			return codeMappingService.getAllMaps();
		} catch (DaoException e) {
			logger.log(Priority.ERROR,e.getMessage());
			return new ArrayList();
		}
			
	}
	
	/**
	 * This method will return all maps of a category.
	 * @return 	List of Maps in the category
	 */
	public static List<CodesetMapVO> getAllMapsByCategoryId(int categoryId) {
		CodeMappingService codeMappingService = new CodeMappingService();
		try {
			// A DaoException gives an empty typed list, so callers can iterate without a null
			// check.
			return codeMappingService.getAllMapsByCategory(categoryId);
		} catch (DaoException e) {
			logger.log(Priority.ERROR,e.getMessage());
			return new ArrayList<CodesetMapVO>();
		}			
	}
	
	/**
	 * This method will return map details.
	 * @return 	CodesetMapVO
	 */
	public static CodesetMapVO getCodesetMapDetails(String codesetMapId, int version) {
		CodeMappingService codeMappingService = new CodeMappingService();
		try {
			// On DaoException this returns a new CodesetMapVO with no fields set;
			// loadCodesetMapWithLists and addNewMapVersion go on to use whatever comes back.
			return codeMappingService.getCodesetMapDetails(codesetMapId, version);
		} catch (DaoException e) {
			logger.log(Priority.ERROR,e.getMessage());
			return new CodesetMapVO();
		}			
	}
	
	/**
	 * This overload takes four raw Lists and a map id; the overload further down takes three
	 * List<String> and two Strings, and Java picks between them at compile time by argument types.
	 */
	public static boolean saveCodesetMappings(List source, List targetName, List targetValue, List categoryTree, String mapId) {
		CodeMappingService codeMappingService = new CodeMappingService();
		try {
		return codeMappingService.saveCodesetMappings(source, targetName, targetValue, categoryTree, mapId);
		} catch (Exception e){
			logger.log(Priority.ERROR,e.getMessage());
			return false;
		}
	}
	
	/**
	 * Same shape and failure rule as the five-list saveCodesetMappings: any exception gives false.
	 */
	public static boolean updateCodesetMappings(List source, List targetName, List targetValue, List categoryTree, String mapId) {
		CodeMappingService codeMappingService = new CodeMappingService();
		try {
		return codeMappingService.updateCodesetMappings(source, targetName, targetValue, categoryTree, mapId);
		} catch (Exception e)	{
			logger.log(Priority.ERROR,e.getMessage());
			return false;
		}
	}
	
	public static List getAllMappingSpecifications(String mapId){
		CodeMappingService codeMappingService = new CodeMappingService();
		try {
			// Only DaoException is turned into an empty list here.
			return codeMappingService.getAllMappingSpecifications(mapId);
		} catch (DaoException e) {
			logger.log(Priority.ERROR,e.getMessage());
			return new ArrayList();
		}
	}
	
	public static int getMaxSeqIdForCodesetMapSpecification() {
		CodeMappingService codeMappingService = new CodeMappingService();
		try {
			// Returns 0 on DaoException, so a caller cannot tell a failed lookup from a service
			// result of 0.
			return codeMappingService.getMaxSeqIdForCodesetMapSpec();
		} catch (DaoException e) {
			logger.log(Priority.ERROR,e.getMessage());
			return 0;
		}
		
	}
	
	public static Workbook exportCodeSetMapToExcel(String exportType, String sheetName, String headersString)
	{
		CodeMappingService codeMappingService = new CodeMappingService();
		try {
			// On failure the caller gets an empty XSSFWorkbook with no sheets; the whole stack
			// trace is logged here, while most other wrappers log only the message.
			return codeMappingService.exportCodeSetMapToExcel(exportType, sheetName, headersString);
		} catch (Exception e) {
			logger.error("Error exporting data to Excel",e);
			return new XSSFWorkbook();
		}
	}
	
	public static List getAllMappingSpecDetails(){
		CodeMappingService codeMappingService = new CodeMappingService();
		try {
			// Any exception becomes an empty raw list.
			return codeMappingService.getAllMappingSpecDetails();
		} catch (Exception e) {
			logger.log(Priority.ERROR,e.getMessage());
			return new ArrayList();
		}
	}
	
	public static List getArchiveCodesetMaps(String mapId){
		CodeMappingService codeMappingService = new CodeMappingService();
		try {
			// Any exception becomes an empty raw list.
			return codeMappingService.getArchiveCodesetMaps(mapId);
		} catch (Exception e) {
			logger.log(Priority.ERROR,e.getMessage());
			return new ArrayList();
		}
	}
	
	/**
	 * Save map version status is for updating map status
	 */
	public final boolean saveMapVersionStatus(String mapVersionId,String mapStatus,String mapId,String mapPermanentStatus) {
		CodeMappingService codemappingService = new CodeMappingService();
		try {
			// The return value is the update's result; the refresh of the active version further
			// down does not change it.
			boolean isOpOk = false;
			// The version id, not a map id, is parsed as an int inside getMapName, so a
			// non-numeric id throws NumberFormatException, which the catch below turns into false.
			String mapName = getMapName(mapVersionId);
			isOpOk = codemappingService.updateMapVersionStatus(mapVersionId,mapName,mapStatus,mapPermanentStatus);
			// mapPermanentStatus must not be null: the update on the line above has already run,
			// and a null here jumps to the catch and returns false. The match is case-insensitive,
			// so "current version" also triggers the refresh.
			if(mapPermanentStatus.equalsIgnoreCase("Current Version")){
				String activeVersion = getActiveVersionId(mapVersionId,mapName,mapStatus);
				// The refresh runs only for an id that is non-null, non-empty and not a single
				// backtick; the id comes from findActiveVersionId.
				if(activeVersion != null && !"".equals(activeVersion) && !"`".equalsIgnoreCase(activeVersion))
				codemappingService.refreshActiveVersion(activeVersion);
			}
			return isOpOk;
		} catch (Exception e) {
			logger.log(Priority.ERROR,e.getMessage());
			return false;
		}
	}
	
	/**
	 * Any exception becomes null, which the guard in saveMapVersionStatus treats as no active
	 * version to refresh.
	 */
	private static String getActiveVersionId(String mapVersionId,String mapName,String mapStatus) {
		CodeMappingService codemappingService = new CodeMappingService();
		try {
			return codemappingService.findActiveVersionId(mapVersionId,mapName,mapStatus);
		} catch (Exception e) {
			logger.log(Priority.ERROR,e.getMessage());
			return null;
		}
	}
	
	public static List getAllTargetAndSourceIds() {
		CodeMappingService codemappingService = new CodeMappingService();
		try {
			// Any exception becomes an empty raw list.
			return codemappingService.getAllTargetAndSourceIds();
		} catch (Exception e) {
			logger.log(Priority.ERROR,e.getMessage());
			return new ArrayList();
		}
	}
	
	public static List<CodesetMapVO> getAssociatedMapNamesForCode(String codesetId) {
		CodeMappingService codemappingService = new CodeMappingService();
		try {
			// Any exception becomes an empty typed list.
			return codemappingService.getAssociatedMapNamesForCode(codesetId);
		} catch (Exception e) {
			logger.log(Priority.ERROR,e.getMessage());
			return new ArrayList<CodesetMapVO>();
		}
	}
	
	 public static List getTargetCodes(String systemName, String systemEnvName) {
			CodeMappingService codeMappingService = new CodeMappingService();
			try {
				// Any exception becomes an empty raw list.
				return codeMappingService.getTargetCodes(systemName,systemEnvName);
			} catch (Exception e) {
				logger.log(Priority.ERROR,e.getMessage());
				return new ArrayList();
			}
		}
	 
	 /**
	  * The three-List<String> overload; it calls saveCodesetMappingsFromLists, not the service
	  * method the four-List overload uses.
	  */
	 public static boolean saveCodesetMappings(List<String> sourceCodes, List<String> targetValues, List<String> lastUpdatedList, String pageType, String targetSystem) {
			CodeMappingService codeMappingService = new CodeMappingService();
			try {
			return codeMappingService.saveCodesetMappingsFromLists(sourceCodes, targetValues, lastUpdatedList, pageType, targetSystem);
			} catch (Exception e)	{
				logger.log(Priority.ERROR,e.getMessage());
				return false;
			}
		}
	 
	 public static boolean isCodeMappingEligibleToPublish(String mapId){
		 CodeMappingService codeMappingService = new CodeMappingService();
		 try {
			// A failed check gives false, so the map is treated as not eligible to publish.
			return codeMappingService.isEligibleToPublish(mapId);
		} catch (Exception e) {
			logger.log(Priority.ERROR,e.getMessage());
			return false;
		}
	 }
	 
	 /**
	  * Returns nothing, so a failed unpublish is only logged and the caller cannot detect it.
	  */
	 public static void unPublishCodeMapping(String mapId){
		 CodeMappingService codeMappingService = new CodeMappingService();
		 try {
		 codeMappingService.unPublishCodeMapping(mapId);
		 } catch (Exception e) {
			logger.log(Priority.ERROR,e.getMessage());
			
		 }
		 
	 }
	 
	 public static boolean checkPublish(String codesetMapId,int versionNumber) {
			CodeMappingService codeMappingService= new CodeMappingService();
			boolean isPublish = false;
			try {
				// Calls the service directly rather than getCodesetMapDetails, so a DaoException
				// lands in this method's catch and gives false instead of a blank VO.
				CodesetMapVO codesetMapVo =  codeMappingService.getCodesetMapDetails(codesetMapId, versionNumber);	
				String publishFlag = codesetMapVo.getPublishFlag();
				
				// Only "Y", in either case, counts as published; a null flag throws a
				// NullPointerException, which the catch turns into false.
				if(publishFlag.equalsIgnoreCase("Y"))
					isPublish = true;
				
			} catch (Exception e) {
				logger.error("Exception in checkPublish()",e);
				isPublish=false;
			}
	        return isPublish;
	}
	 
	 public static List<CodesetMapVO> getAllSearchMappingSpecDetails(String mapName){
		 CodeMappingService codeMappingService = new CodeMappingService();
		 try {
			// Any exception becomes an empty list.
			return codeMappingService.searchMappingSpecDetails(mapName);
		} catch (Exception e) {
			logger.log(Priority.ERROR,e.getMessage());
			return new ArrayList<CodesetMapVO>();
		}
		 
	 }
	 
	 /**
	  * Void; failures are logged and dropped, so callers such as updateMappingSpecsFromRows go on
	  * as if the update happened.
	  */
	 public static void updateCodesetMappingSpec(List codesetMapList, String userName){
		 CodeMappingService codeMappingService = new CodeMappingService();
		 try {
			 codeMappingService.updateMappingSpecs(codesetMapList, userName);
		} catch (Exception e) {
			logger.log(Priority.ERROR,e.getMessage());
		}
	 }
	 
	 /**
	  * Void; a failed flag update is only logged.
	  */
	 public static void updateDeleteFlagForSpec(String sourceCodesetId, String targetCodesetName){
		 CodeMappingService codeMappingService = new CodeMappingService();
		 try {
			codeMappingService.updateDeleteFlagForSpec(sourceCodesetId,targetCodesetName);
		} catch (Exception e) {
			logger.log(Priority.ERROR,e.getMessage());
		}
		 
	 }
	 
	 public static boolean updateCodesetMapDetails(CodesetMapVO codesetMapVO){
		 CodeMappingService codeMappingService = new CodeMappingService();
		 boolean isUpdate = false;
		 try {
			 // isUpdate keeps its initial false when the service throws.
			 isUpdate = codeMappingService.updateCodesetMapDetails(codesetMapVO);
		} catch (Exception e) {
			logger.log(Priority.ERROR,e.getMessage());
		}
		 return isUpdate;
	 }
	 
	 public static boolean insertCodesetsAndEnvsNewVersion(String mapName, String versionId){
		 CodeMappingService codeMappingService = new CodeMappingService();
		 try {
			 // Any exception gives false.
			 return codeMappingService.insertCodesetsAndEnvsNewVersion(mapName, versionId);
		 }catch(Exception e){
			 logger.log(Priority.ERROR, e.getMessage());
		 }
		 return false;
	 }
	 
	 
	 public static boolean doSelectAndinsertCodesetsAndEnvs(String mapeedId, String versionId){
		 CodeMappingService codeMappingService = new CodeMappingService();
		 try {
			// Any exception gives false.
			return codeMappingService.selectAndInsertCodesetsAndEnvs(mapeedId,versionId);
		} catch (Exception e) {
			logger.log(Priority.ERROR,e.getMessage());
		}
		return false;
	 }
	 
	 public static CodesetMapVO getCsmMapDetails(String csmMapId){
		 CodeMappingService codeMappingService = new CodeMappingService();
		 try {
			// Returns null on failure, unlike getCodesetMapDetails, which returns a blank VO;
			// callers must check for null.
			return codeMappingService.getCsmMapDetails(csmMapId);
		} catch (Exception e) {
			logger.log(Priority.ERROR,e.getMessage());
			return null;
		}
	 }
	 
	 public static List getMappedTargetCodes(List<String> catList, List<String> codesetList, List<String> envList, List<String> codeList, String codestValues) {
			CodeMappingService codeMappingService = new CodeMappingService();
			try {
				return codeMappingService.getMappedTargetCodes(catList,codesetList,envList,codeList, codestValues);
			} catch (Exception e) {
				logger.log(Priority.ERROR,e.getMessage());
				// Also prints the stack trace to standard error, on top of the log message.
				e.printStackTrace();
				return new ArrayList();
			}
		}
	 
	 public static boolean deleteTargetMapping(String mapSeqId, List targetHeaders){
		 CodeMappingService codeMappingService = new CodeMappingService();
		 try {
			// Any exception gives false.
			return codeMappingService.deleteTargetMapping(mapSeqId, targetHeaders);
		 }catch(Exception e){
			 logger.log(Priority.ERROR, e.getMessage());
		 }
		 return false;
	 }
	 
	 /**
	  * Any failure returns false, so the map is not treated as eligible to delete.
	  */
	 public static boolean isEligibleToDelete(String csmMapId){
		 CodeMappingService codeMappingService = new CodeMappingService();
		 try {
			return codeMappingService.isEligibleToDelete(csmMapId);
		} catch (Exception e) {
			logger.log(Priority.ERROR,e.getMessage());
		}
		return false;
	 }
	 
	 public static Map<String, String> uploadCodeMappingsFromExcel(ArrayList<Hashtable<String, String>> mappingRecords, String userName,String codeMappingVersionName)
	 {
		 CodeMappingService codeMappingService = new CodeMappingService();
		 try 
		 {
			 // Returns null on any exception, so callers must null-check the result map before
			 // reading it.
			 return codeMappingService.uploadCodeMappingsFromExcel(mappingRecords, userName,codeMappingVersionName);
		 } 
		 catch (Exception e) 
		 {
			 logger.log(Priority.ERROR, e.getMessage());
		 }
		 return null;
	 }
	 
	 public static boolean deleteTarget(String csmMapSeqId, List targetCodesetList, String userName) {
			CodeMappingService codeMappingService = new CodeMappingService();
			try {
				// Any exception gives false.
				return codeMappingService.deleteTarget(csmMapSeqId,targetCodesetList, userName);
			} catch (Exception e) {
				logger.log(Priority.ERROR,e.getMessage());
			}
			return false;
		}
	 
	 public static boolean addTaregetCodesetAndEnvitonmentDetails(String mapId, List codesetForCsmMap, List codesetVersionForCsmMap){
		 CodeMappingService codeMappingService = new CodeMappingService();
			try {
				// Any exception gives false.
				return codeMappingService.addTaregetCodesetAndEnvitonmentDetails(mapId,codesetForCsmMap, codesetVersionForCsmMap);
			} catch (Exception e) {
				logger.log(Priority.ERROR,e.getMessage());
			}
			return false;
	 }
	 
	 public static Workbook exportCodeSetMapImportResultToExcel(List importResultList){
		 CodeMappingExcelReader reader;
		try {
			// The reader is built inside the try, so a failure in its constructor also yields the
			// empty workbook.
			reader = new CodeMappingExcelReader();
			return reader.buildImportResultWorkbook(importResultList);
		} catch (Exception e) {
			logger.error("Error exporting data to Excel",e);
			return new XSSFWorkbook();
		}
		 
	 }

	/**
	 * Instance method; it updates specs only for codes that the uploaded rows match in the stored
	 * codeset, and leaves unmatched rows out.
	 */
	public final void updateMappingSpecsFromRows( String codesetId,List<Hashtable<String, String>> codesetList, String userName) {
		
		// code sets 
		List<CodeVo> uploadCodesVoList = new ArrayList<CodeVo>();
		// Each row is read by fixed keys such as CODE_STND_VALUE and SYSTEM_ENV_NAME; a key
		// missing from a Hashtable leaves that field null on the CodeVo.
		for (Hashtable<String, String> ht : codesetList) {
			CodeVo codesetsVo = new CodeVo();
			codesetsVo.setCodesetName(ht.get("CODESET_NAME"));
			codesetsVo.setCodeName(ht.get("CODE_NAME"));
			codesetsVo.setCodeValue(ht.get("CODE_STND_VALUE"));
			codesetsVo.setDescription(ht.get("CODE_DESC"));
			codesetsVo.setSystemName(ht.get("SYSTEM_NAME"));
			codesetsVo.setSystemEnvName(ht.get("SYSTEM_ENV_NAME"));
			codesetsVo.setSystemId(ht.get("SYSTEM_ID"));
			codesetsVo.setActiveFlag(ht.get("ACTIVE_FLAG"));
			codesetsVo.setStartDate(ht.get("START_DATE"));
			codesetsVo.setEndDate(ht.get("END_DATE"));
			codesetsVo.setUserDefinedField1(ht.get("USER_DEFINED_FIELD1"));
			codesetsVo.setUserDefinedField2(ht.get("USER_DEFINED_FIELD2"));
			codesetsVo.setUserDefinedField3(ht.get("USER_DEFINED_FIELD3"));
			codesetsVo.setUserDefinedField4(ht.get("USER_DEFINED_FIELD4"));
			codesetsVo.setUserDefinedField5(ht.get("USER_DEFINED_FIELD5"));
			codesetsVo.setUserDefinedField6(ht.get("USER_DEFINED_FIELD6"));
			codesetsVo.setUserDefinedField7(ht.get("USER_DEFINED_FIELD7"));
			codesetsVo.setUserDefinedField8(ht.get("USER_DEFINED_FIELD8"));
			codesetsVo.setUserDefinedField9(ht.get("USER_DEFINED_FIELD9"));
			codesetsVo.setUserDefinedField10(ht.get("USER_DEFINED_FIELD10"));
			uploadCodesVoList.add(codesetsVo);
		}
		//add to new list to codesmapping if it is already exists
		List<CodeVo> targetCodesMappingList = new ArrayList<CodeVo>();
		CodeHelper helper = new CodeHelper();
		// The codes already stored for codesetId are the reference set that each uploaded row is
		// compared against.
		List<CodeVo> filteredCodesList = helper.getCodesList(codesetId);
		for (CodeVo uploadedCode : uploadCodesVoList) {
			for (CodeVo codesetCodes : filteredCodesList) {
				// A pair matches only when value, system name, environment name and code name all
				// agree, ignoring case; for example, stored "ABC" matches uploaded "abc". A null
				// on the stored side throws a NullPointerException, which this method does not
				// catch. A null on the uploaded side simply fails the match.
				if (codesetCodes.getCodeValue().equalsIgnoreCase(uploadedCode.getCodeValue()) 
						&& codesetCodes.getSystemName().equalsIgnoreCase(uploadedCode.getSystemName()) 
						&& codesetCodes.getSystemEnvName().equalsIgnoreCase(uploadedCode.getSystemEnvName())
						&& codesetCodes.getCodeName().equalsIgnoreCase(uploadedCode.getCodeName())) {
					// The stored CodeVo is added, not the uploaded one, so its stored field values
					// go forward; a stored code matched by two uploaded rows is added twice.
					targetCodesMappingList.add(codesetCodes);
				}
			}
		}
		// getCodesetMaps falls back to an empty list on DaoException, so a failed lookup ends here
		// with no update.
		List existingCodesMap = getCodesetMaps(codesetId, targetCodesMappingList);
		if(existingCodesMap.size()>0){
			updateCodesetMappingSpec(existingCodesMap,userName);
		}
		
	}

	public static List<String> getCodesetMapVersions(String mapId)
	{
		CodeMappingService codeMappingService = new CodeMappingService();
		try 
		{
			// Any exception becomes an empty list of strings.
			return codeMappingService.getCodesetMapVersions(mapId);
		} 
		catch (Exception e) 
		{
			logger.log(Priority.ERROR,e.getMessage());
		}
		return new ArrayList<String>();
	}
	
	public static boolean updateLogicalDeleteForCodeMappings(List<String> mapSeqIdList)
	{
		CodeMappingService service = new CodeMappingService();
		try 
		{
			// Any exception gives false.
			return service.updateLogicalDeleteForCodeMappings(mapSeqIdList);
		} 
		catch (Exception e) 
		{
			logger.log(Priority.ERROR,e.getMessage());
		}
		return false;
	}
	
    public static List getAllMappings(String mapId) {
        CodeMappingService codeMappingService = new CodeMappingService();
        try {
            // Only DaoException becomes an empty list; addNewMapVersion takes this list as the
            // specs to copy, so a failure there means an empty copy.
            return codeMappingService.getAllMappings(mapId);
        } catch (DaoException e) {
            logger.log(Priority.ERROR,e.getMessage());
            return new ArrayList();
        }
    }
    
    public static StringBuilder isCodesetMapEligibleForDeletion(String mapId, int version) {
    	CodeMappingService service = new CodeMappingService();
        try {
            // On DaoException the caller gets a new empty StringBuilder; other exceptions
            // propagate.
            return service.isCodesetMapEligibleForDeletion(mapId, version);
		} catch (DaoException e) {
			logger.log(Priority.ERROR,e.getMessage());
			return new StringBuilder();
		}
    }

	public static List<String> getLogicallyDeletedMaps(String mapName) {
		CodeMappingService service= new CodeMappingService();
		try {
			// Any exception becomes an empty list.
			return service.getLogicallyDeletedMaps(mapName);
		} catch (Exception e) {
			logger.log(Priority.ERROR,e.getMessage());
			return new ArrayList<String>();
		}
	}
	
	public static void deleteCodemappingsFromAssociatedMaps(String codesetId) {
		CodeMappingService codeMappingService = new CodeMappingService();
		try {
			// Void; failures are only logged.
			codeMappingService.deleteCodemappingsFromAssociatedMaps(codesetId);
		} catch (Exception e) {
			logger.log(Priority.ERROR,e.getMessage());
		}
		
	}

	public static boolean deleteCodeMappings(List<String> mapseqIds) {
		CodeMappingService service = new CodeMappingService();
		boolean isUpdated=false;
		try {
			// isUpdated keeps its initial false when the service throws.
			isUpdated = service.deleteCodeMappings(mapseqIds);
		} catch (Exception e) {
			logger.log(Priority.ERROR,e.getMessage());
		}
		return isUpdated;
	}
	
	public static boolean isEligibleToBeInActive(String codesetMapId){
		 CodeMappingService codeMappingService = new CodeMappingService();
		 try {
			// A failed check returns true, the opposite default from isEligibleToDelete, so an
			// error lets the map be treated as eligible.
			return codeMappingService.isEligibleToBeInActive(codesetMapId);
		} catch (Exception e) {
			logger.log(Priority.ERROR,e.getMessage());
		}
		return true;
	}
	
	public static boolean isValidCodeMapping(String csmMapId, String activeFlag){
		 CodeMappingService codeMappingService = new CodeMappingService();
		 try {
			// Like isEligibleToBeInActive, any exception returns true, so a failed check counts as
			// valid.
			return codeMappingService.isValidCodeMapping(csmMapId, activeFlag);
		} catch (Exception e) {
			logger.log(Priority.ERROR,e.getMessage());
		}
		return true;
	}
	
	/**
	 * For each of four fields (source codeset, target codeset, source environment, target
	 * environment) it splits the backtick-separated stored string into a map of entries the map
	 * uses and a map of the entries left over from the global list, then stores both on the VO it
	 * returns.
	 */
	public final CodesetMapVO loadCodesetMapWithLists(String csmMapName, int csmMapVersion) {
		CodesetMapVO codesetMapVO = getCodesetMapDetails(csmMapName, csmMapVersion);
		CodesetHelper codesetsHelper = new CodesetHelper();
		// Element 0 is read as the list of codeset strings and element 1 as the list of
		// environment strings; both casts are unchecked and fail only when an element is used.
		List systemCodesAndEnvs = codesetsHelper.getCodesetsAndEnvironments();
		Map<String, String> restSourceCodeList;
		// An empty field leaves the selected map empty and puts every global entry into the
		// remaining map; a null field throws a NullPointerException, since nothing here catches
		// it.
		if(!codesetMapVO.getCsmSourceCodeset().equalsIgnoreCase("")) {
			Map<String, String> csmSourceCodeList = new LinkedHashMap<String, String>();
			restSourceCodeList = new LinkedHashMap<String, String>();
			// Arrays.asList wraps the split array; contains() on it is an exact, case-sensitive
			// string match, so "a:b:c" and "A:B:C" count as different entries.
			List<String> csmSourceCodesetAndSystem = Arrays.asList(codesetMapVO.getCsmSourceCodeset().split("`"));
			for(String codesetAndSystem : csmSourceCodesetAndSystem) {
				String [] codesetAndSystemValues = codesetAndSystem.split(":");
				// Each entry must split on ':' into at least three parts, or indexing throws. For
				// "A:B:C" the key is "C.B" and the value is "A"; two entries with the same key
				// leave only the later value, and LinkedHashMap keeps first-insert order.
				csmSourceCodeList.put(codesetAndSystemValues[2]+"."+codesetAndSystemValues[1], codesetAndSystemValues[0]);
			}
			List<String> sourceCodesets = (List<String>) systemCodesAndEnvs.get(0);
			for(String codesetAndSystem : sourceCodesets) {
				// Only global entries not found verbatim in the map's own list go to the remaining
				// map, so an entry never lands in both maps unless its spelling differs.
				if(!csmSourceCodesetAndSystem.contains(codesetAndSystem)) {
					String [] codesetAndSystemValues = codesetAndSystem.split(":");
					restSourceCodeList.put(codesetAndSystemValues[2]+"."+codesetAndSystemValues[1], codesetAndSystemValues[0]);
				}
			}
			codesetMapVO.setCsmSourceCodesetList(csmSourceCodeList);
		} else {
			codesetMapVO.setCsmSourceCodesetList(new LinkedHashMap<String, String>());
			restSourceCodeList = new LinkedHashMap<String, String>();
			List<String> sourceCodesets = (List<String>) systemCodesAndEnvs.get(0);
			for(String codesetAndSystem : sourceCodesets) {
				String [] codesetAndSystemValues = codesetAndSystem.split(":");
				restSourceCodeList.put(codesetAndSystemValues[2]+"."+codesetAndSystemValues[1], codesetAndSystemValues[0]);
			}
		}
		codesetMapVO.setRestSourceCodesetList(restSourceCodeList);
		
		Map<String, String> restTargetCodeList;
		if(!codesetMapVO.getCsmTargetCodeset().equalsIgnoreCase("")) {
			Map<String, String> csmTargetCodeList = new LinkedHashMap<String, String>();
			restTargetCodeList = new LinkedHashMap<String, String>();
			List<String> csmTargetCodesetAndSystem = Arrays.asList(codesetMapVO.getCsmTargetCodeset().split("`"));
			for(String codesetAndSystem : csmTargetCodesetAndSystem) {
				String [] codesetAndSystemValues = codesetAndSystem.split(":");
				csmTargetCodeList.put(codesetAndSystemValues[2]+"."+codesetAndSystemValues[1], codesetAndSystemValues[0]);
			}
			// The target side reads the same element 0 as the source side, so both remaining maps
			// draw from one shared pool of codesets.
			List<String> targetCodesets = (List<String>) systemCodesAndEnvs.get(0);
			for(String codesetAndSystem : targetCodesets) {
				if(!csmTargetCodesetAndSystem.contains(codesetAndSystem)) {
					String [] codesetAndSystemValues = codesetAndSystem.split(":");
					restTargetCodeList.put(codesetAndSystemValues[2]+"."+codesetAndSystemValues[1], codesetAndSystemValues[0]);
				}
			}
			codesetMapVO.setCsmTargetCodesetList(csmTargetCodeList);
		} else {
			codesetMapVO.setCsmTargetCodesetList(new LinkedHashMap<String, String>());
			restTargetCodeList = new LinkedHashMap<String, String>();
			List<String> targetCodesets = (List<String>) systemCodesAndEnvs.get(0);
			for(String codesetAndSystem : targetCodesets) {
				String [] codesetAndSystemValues = codesetAndSystem.split(":");
				restTargetCodeList.put(codesetAndSystemValues[2]+"."+codesetAndSystemValues[1], codesetAndSystemValues[0]);
			}
		}
		codesetMapVO.setRestTargetCodesetList(restTargetCodeList);
		
		Map<String, String> restSourceEnvList;
		if(!codesetMapVO.getCsmSourceSystemEnv().equalsIgnoreCase("")) {
			Map<String, String> csmSourceEnvList = new LinkedHashMap<String, String>();
			restSourceEnvList = new LinkedHashMap<String, String>();
			List<String> csmSourceEnvAndSystem = Arrays.asList(codesetMapVO.getCsmSourceSystemEnv().split("`"));
			for(String envAndSystem : csmSourceEnvAndSystem) {
				// Environment entries need at least two parts. For "E:S" the key is "E.S"; split
				// drops trailing empty strings, so an empty second part arises only with a later
				// field, as in "E::S", which keys to "E". The value is the whole entry string, not
				// one part.
				String [] envAndSystemValues = envAndSystem.split(":");
				if ("".equals(envAndSystemValues[1])) {
					csmSourceEnvList.put(envAndSystemValues[0], envAndSystem);
				} else {
					csmSourceEnvList.put(envAndSystemValues[0]+"."+envAndSystemValues[1], envAndSystem);
				}
			}
			// Environments come from element 1; the same exact-match rule decides which entries
			// are left over.
			List<String> sourceEnvAndSystem = (List<String>) systemCodesAndEnvs.get(1);
			for(String envAndSystem : sourceEnvAndSystem) {
				if(!csmSourceEnvAndSystem.contains(envAndSystem)) {
					String [] envAndSystemValues = envAndSystem.split(":");
					if ("".equals(envAndSystemValues[1])) {
						restSourceEnvList.put(envAndSystemValues[0], envAndSystem);
					} else {
						restSourceEnvList.put(envAndSystemValues[0]+"."+envAndSystemValues[1], envAndSystem);
					}
				}
			}
			codesetMapVO.setCsmSourceSystemEnvList(csmSourceEnvList);
		} else {
			codesetMapVO.setCsmSourceSystemEnvList(new LinkedHashMap<String, String>());
			restSourceEnvList = new LinkedHashMap<String, String>();
			List<String> sourceEnvAndSystem = (List<String>) systemCodesAndEnvs.get(1);
			for(String envAndSystem : sourceEnvAndSystem) {
				String [] envAndSystemValues = envAndSystem.split(":");
				if ("".equals(envAndSystemValues[1])) {
					restSourceEnvList.put(envAndSystemValues[0], envAndSystem);
				} else {
					restSourceEnvList.put(envAndSystemValues[0]+"."+envAndSystemValues[1], envAndSystem);
				}
			}
		}
		codesetMapVO.setRestSourceSystemEnvList(restSourceEnvList);
		
		Map<String, String> restTargetEnvList;
		if(!codesetMapVO.getCsmTargetSystemEnv().equalsIgnoreCase("")) {
			Map<String, String> csmTargetEnvList = new LinkedHashMap<String, String>();
			restTargetEnvList = new LinkedHashMap<String, String>();
			// Same parsing as the source environments: the value is the whole entry, and the key
			// is the first part alone when the second part is empty.
			List<String> csmTargetEnvAndSystem = Arrays.asList(codesetMapVO.getCsmTargetSystemEnv().split("`"));
			for(String envAndSystem : csmTargetEnvAndSystem) {
				String [] envAndSystemValues = envAndSystem.split(":");
				if ("".equals(envAndSystemValues[1])) {
					csmTargetEnvList.put(envAndSystemValues[0], envAndSystem);
				} else {
					csmTargetEnvList.put(envAndSystemValues[0]+"."+envAndSystemValues[1], envAndSystem);
				}
			}
			// Target environments also read element 1, shared with the source side.
			List<String> targetEnvAndSystem = (List<String>) systemCodesAndEnvs.get(1);
			for(String envAndSystem : targetEnvAndSystem) {
				if(!csmTargetEnvAndSystem.contains(envAndSystem)) {
					String [] envAndSystemValues = envAndSystem.split(":");
					if ("".equals(envAndSystemValues[1])) {
						restTargetEnvList.put(envAndSystemValues[0], envAndSystem);
					} else {
						restTargetEnvList.put(envAndSystemValues[0]+"."+envAndSystemValues[1], envAndSystem);
					}
				}
			}
			codesetMapVO.setCsmTargetSystemEnvList(csmTargetEnvList);
		} else {
			codesetMapVO.setCsmTargetSystemEnvList(new LinkedHashMap<String, String>());
			restTargetEnvList = new LinkedHashMap<String, String>();
			List<String> targetEnvAndSystem = (List<String>) systemCodesAndEnvs.get(1);
			for(String envAndSystem : targetEnvAndSystem) {
				String[] envAndSystemValues = envAndSystem.split(":");
				if ("".equals(envAndSystemValues[1])) {
					restTargetEnvList.put(envAndSystemValues[0], envAndSystem);
				} else {
					restTargetEnvList.put(envAndSystemValues[0]+"."+envAndSystemValues[1], envAndSystem);
				}
			}
		}
		codesetMapVO.setRestTargetSystemEnvList(restTargetEnvList);
		
		// The VO fetched at the start is changed in place and returned; no copy is made.
		return codesetMapVO;
	}
	
	public static CodesetMapVO getCodesetMapStatus(String codesetMapId,int version) {
		CodeMappingService codeMappingService= new CodeMappingService();
		try {
			// Any exception gives a blank CodesetMapVO.
			return codeMappingService.getCodesetMapStatus(codesetMapId, version);
		} catch (Exception e) {
			logger.log(Priority.ERROR,e.getMessage());
		}
        return new CodesetMapVO();
    }
	
	/**
	 * Instance method; the result is a string of the form success, a backtick, then the new
	 * version id, which the caller has to split.
	 */
	public final String addNewMapVersion(CodesetMapVO codesetMapVO, String userName) {
		CodeMappingService codemappingService = new CodeMappingService();
		CodesetMapVersionManager codesetMapVersionManager = new CodesetMapVersionManager();
		boolean isSuccess = false;
		CodesetMapVO codesetMapVoNew = null;
		String newMapVersionId = null;
		String codesetMapId = codesetMapVO.getMapId();
		try {
			
			// When access is denied or the check fails, the result is "false`null", because
			// concatenating a null String gives "null".
			if (!validateMapSpecAccess(codesetMapVO.getMapId())) {
				return isSuccess+"`"+newMapVersionId;
			}
			
			// On DaoException getCodesetMapDetails yields a blank VO, so the setters below still
			// run on an empty object.
			codesetMapVoNew = getCodesetMapDetails(codesetMapVO.getMapId(), codesetMapVO.getCategoryId());
			// The specs are read before the new version exists, so the copy below uses them as
			// they stood at this moment.
			List listOfCodesetMappingSpecfications = getAllMappings(codesetMapId);
			
			codesetMapVoNew.setMapId(codesetMapVO.getMapId());
			codesetMapVoNew.setCategoryId(codesetMapVO.getCategoryId());
			codesetMapVoNew.setMapName(codesetMapVO.getMapName());
			codesetMapVoNew.setDescription(codesetMapVO.getDescription());
			codesetMapVoNew.setStatus("Active");
			codesetMapVoNew.setVersionLabel(codesetMapVO.getVersionLabel());
			codesetMapVoNew.setCreateBy(userName);
			codesetMapVoNew.setChangedDesc(codesetMapVO.getChangedDesc());
			codesetMapVoNew.setAssociatedEnvironemts(codesetMapVO.getAssociatedEnvironemts());
			
			List<String> codesetMapVerConflicts = CodesetMapVersionManager.findConflicts(codesetMapVoNew);			
			// isSuccess becomes true only here. The save status and the spec copy below clear it
			// when they fail.
			if (codesetMapVerConflicts.isEmpty() || CodesetMapVersionManager.hasBlockingConflicts(codesetMapVerConflicts))
				isSuccess = true;
			
			if (isSuccess) {
				// The save result replaces isSuccess, so a failed save turns a passed conflict
				// check back into false.
				RequestStatus codesetMapVerSaveStatus = CodesetMapVersionManager.saveVersion(codesetMapVoNew);
				isSuccess = codesetMapVerSaveStatus.isRequestSuccess();
			}
			
			codesetMapVoNew.setMapVersion(codesetMapVO.getMapVersion());
			// The version row is requested whether or not isSuccess is still true at this point.
			newMapVersionId = addMapVersion(codesetMapVoNew);
			// The order of these steps matters. The specs are copied onto the new version id, then
			// the codesets and environments are added. Only then, and only if the copy succeeded,
			// are the map's specs moved to read-only and removed from the live table. A null id
			// skips all three.
			if( newMapVersionId != null) {
				boolean isSpecsCopied = addMapSpecifications(listOfCodesetMappingSpecfications,newMapVersionId, userName);
				insertCodesetsAndEnvsNewVersion(codesetMapId, newMapVersionId);
				if (isSpecsCopied)
					insertMapSpecReadOnlyAndDeletefromMapSpec(codesetMapId);
				else
					isSuccess = false;
			}
		} catch(Exception e) {
			// The log names the map through codesetMapVoNew; isSuccess and newMapVersionId keep
			// whatever values they held when the exception occurred.
			logger.log(Priority.ERROR, ApplicationUtil.escapeJava(new StringBuilder("Exception Occured in addMapVersion method,for mapName:").append(codesetMapVoNew.getMapName()).toString()),e);
		}
		// For example, success true and a version id "42" give "true`42"; the part after the
		// backtick is "null" when no version was made.
		return isSuccess+"`"+newMapVersionId;
	}
	
	public static List<CodesetMappingSpecVo> getCodeMappingsSearchResults(CodesetMappingSpecVo codesetMappingSpecVo) {
		CodeMappingService codeMappingService = new CodeMappingService();
		try
		{
			// A DaoException gives an empty list without logging, so an empty result may mean no
			// matches or a failed query.
			return codeMappingService.getCodeMappingsSearchResults(codesetMappingSpecVo);
		}
		catch(DaoException e) 
		{
			return new ArrayList<CodesetMappingSpecVo>();
		}
	}
	
	public static String getLockStatus(String codeSetMapName){
		CodeMappingService codeMappingService = new CodeMappingService();
		try { 
			// A DaoException gives "" without logging.
			return codeMappingService.getLockStatus(codeSetMapName);
		}
		catch(DaoException e) {
			return "";
		}
	}

	
	public static RequestStatus unPublishCodesetMapping(CodesetMapVO codesetMapvo){
		CodeMappingService codeMappingService = new CodeMappingService();
		RequestStatus requestStatus = new RequestStatus(false);
		try {
			// requestStatus stays the RequestStatus(false) built above when the service throws.
			requestStatus = codeMappingService.unPublishCodesetMapping(codesetMapvo);
		}catch(Exception e){
			logger.log(Priority.ERROR,"Exception Occured in unPublishCodesetMapping method",e);
		}
		return requestStatus;
		
	}
	
	public static RequestStatus resetMapSpecPublishFlag(String csmMapName){
		RequestStatus requestStatus = new RequestStatus(false);
		CodeMappingService codeMappingService = new CodeMappingService();
		try { 
			// Only DaoException is caught; the default false status is returned in that case.
			requestStatus = codeMappingService.resetMapSpecPublishFlag(csmMapName);
		}
		catch(DaoException e) {
			logger.log(Priority.ERROR,e.getMessage());
		}
		return requestStatus;
	}
	
	public static RequestStatus insertMapSpecReadOnlyAndDeletefromMapSpec(String mapName){
		RequestStatus requestStatus = new RequestStatus(false);
		CodeMappingService codeMappingService = new CodeMappingService();
		try { 
			// If the service throws, the assignment never happens, so the status is the initial
			// false object, and the early return gives the same value as the final one.
			requestStatus = codeMappingService.insertMapSpecReadOnlyAndDeletefromMapSpec(mapName);
		}
		catch(DaoException e) {
			requestStatus.setRequestSuccess(false);
			logger.log(Priority.ERROR,e.getMessage());
			return requestStatus;
		}
		return requestStatus;
	}
	
	public static RequestStatus insertCSMMappingSpecFromReadOnly(String csmMapId, String targetSystem){
		RequestStatus requestStatus = new RequestStatus(false);
		CodeMappingService codeMappingService = new CodeMappingService();
		try { 
			// Same pattern as insertMapSpecReadOnlyAndDeletefromMapSpec: a DaoException leaves a
			// false status.
			requestStatus = codeMappingService.insertCSMMappingSpecFromReadOnly(csmMapId,targetSystem);
		}
		catch(DaoException e) {
			requestStatus.setRequestSuccess(false);
			logger.log(Priority.ERROR,e.getMessage());
			return requestStatus;
		}
		return requestStatus;
	}
	
	public static List<CategoryVo>getCodesetTreeList(int node) {
		CategoryTreeDao categoryTreeDao = new CategoryTreeDao();
		try{
			// Goes straight to CategoryTreeDao instead of the service; a DaoException gives an
			// empty list.
			return categoryTreeDao.getCategoryTree(node);
		}catch(DaoException e){
			logger.log(Priority.ERROR,e.getMessage());
		}
		return new ArrayList<CategoryVo>();		
	}
	
	public static List<CategoryVo>getCodeMappingsTreeList(int node) {
		CategoryTreeDao categoryTreeDao = new CategoryTreeDao();
		try{
			// Same direct DAO call for the mapping category tree, with an empty list on
			// DaoException.
			return categoryTreeDao.getCodeMappingCategoryTree(node);
		}catch(DaoException e){
			logger.log(Priority.ERROR,e.getMessage());
		}
		return new ArrayList<CategoryVo>();		
	}
	
    /**
    * Checks access to the map specifications of the given map.
    * @return : boolean, false on error
    */
    private static boolean validateMapSpecAccess(String mapSeqId) {
   		// A DaoException gives false, which makes addNewMapVersion stop before any write.
   		CodeMappingService service = new CodeMappingService();
   		try {
			return service.hasMapSpecAccess(mapSeqId);
		} catch (DaoException e) {
			logger.log(Priority.ERROR,e.getMessage());
		}
   		return false;
	}
	/**
     * @param parentCatId
     * @return published category names, empty on error
     */
    public static Map<String,String> getPublishedCategoryNames(String parentCatId)
    {
    	CodeMappingService service = new CodeMappingService();
		try 
		{
			// On DaoException the caller gets an empty HashMap; the log line carries the parent id
			// and the exception message.
			return service.getPublishedCategoryNames(parentCatId);
		} 
		catch (DaoException e) 
		{
			logger.log(Priority.ERROR, ApplicationUtil.escapeJava(new StringBuilder("Exception occured in method getPublishedCategoryNames() with parCatId ").append(parentCatId).append(" ").append(e.getMessage()).toString()));
		}
		return new HashMap<String,String>();
    }
    
    public static Map<String, String> getCategoryMapsList(String targetSystem,String mapName)
    {
    	CodeMappingService codeMappingService = new CodeMappingService();
    	Map map = null;
    	try {
    		// The raw Map from the service is returned as Map<String, String> unchecked; on any
    		// exception map stays null, so callers must null-check.
    		map = codeMappingService.getCategoryMapsList(targetSystem);
    		
    	}catch(Exception e) {
    		logger.log(Priority.ERROR, new StringBuilder("Exception occured in getCategoryMapsList of SystemHelper").append(e.getMessage()).toString(), e);
    	}
    	return map;
    }
    
    public static String GetActiveVersionCsmMapUsingMapName(String mapName) {
    	CodeMappingService codeMappingService = new CodeMappingService();
    	String newVersionMapName=null;
    	// There is no try block here, so whatever the service throws reaches the caller, unlike
    	// the other wrappers in this class.
    	newVersionMapName=codeMappingService.getActiveVersionCsmMapUsingMapName(mapName);
    	return newVersionMapName;
    }
   
}
