/*
 * Serves as the service layer for code values inside codesets, sitting in front of CodeDao and,
 * for codeset work, CodesetHelper and CodesetDao. Most methods build a fresh CodeDao for each call
 * and delegate to it. On failure they log or drop the exception and return an empty default: an
 * empty list, map, workbook or value object, or null or FAILURE. Beyond delegation, the class does
 * several jobs: it groups spreadsheet rows by codeset name before import, splits colon-joined
 * "system:environment:id" strings, and builds keys for the environment selection lists. It also
 * runs duplicate checks against a codeset's stored values, converts between string-based CodeVo
 * and typed CodeValue, and filters a batch update by existence, codeset lock and duplication.
 * There is no instance state, so call order between methods does not matter.
 */
package com.brivonix.codesetmanager.util;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.csm.CodeValue;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.codesetmanager.vo.CodesetVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MessageVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CodeDao;
import unnamed.CodesetDao;

/**
 * Has no instance fields, so any instance behaves the same; several methods here create another
 * CodeHelper internally instead of using this one.
 */
public class CodeHelper
{
	/**
	 * Most catch blocks report here. A few print the stack trace instead, and some drop the
	 * exception without logging.
	 */
	private static Logger logger = Logger.getLogger(CodeHelper.class);
	
	
	
	/**
	 * A DaoException yields an empty list, so callers cannot tell a failed lookup from a system
	 * with no codes.
	 */
	public List getAllCodes()
	{
		CodeDao cDao = new CodeDao();
		try
		{
			return cDao.findAllCodes();
		}
		catch(DaoException e)
		{
			logger.error("Error in getAllCodes",e);
		}
		return new ArrayList();
	}
	
	/**
	 * Passes an empty params string, which makes this the logging twin of getAllCodes(codesetId,
	 * ""); that overload drops the exception silently.
	 */
	public List getAllCodes(String codesetId)
	{
		CodeDao cDao = new CodeDao();
		try
		{
			return cDao.findCodes(codesetId,"");
		}
		catch(DaoException e)
		{
			logger.error("Error in getAllCodes",e);
		}
		return new ArrayList();
	}
	
	/**
	 * Catches any Exception and logs only its message. It returns null rather than an empty
	 * MessageVo, so callers must check for null.
	 */
	public MessageVo uploadCodesFromExcel(ArrayList<Hashtable<String,String>> ht_cells ,String userName,String codeSetId,boolean overRide)
	{
		CodeDao cDao = new CodeDao();
		try
		{
			return cDao.uploadCodes(ht_cells,userName,codeSetId,overRide);
		}
		catch(Exception e)
		{
			logger.log(Priority.ERROR,e.getMessage());
		}
		return null;
	}
	
	/**
	 * Returns the DAO's template string, or null after a DaoException.
	 */
	public String downloadCodeValuesExcelTemplate()
	{
		CodeDao cDao = new CodeDao();
		try
		{
			return cDao.fetchCodeValuesTemplate();
		}
		catch(DaoException e)
		{
			logger.log(Priority.ERROR,e.getMessage());
		}
		return null;
	}
	
	/**
	 * Falls back to an empty HSSFWorkbook, the .xls format, whereas exportCodeValuesToExcel and
	 * downLoadCodeValuesImportResultToExcel fall back to an XSSFWorkbook, the .xlsx format.
	 */
	public Workbook downLoadCodeValuesTemplateToExcel(HttpServletRequest request)
	{
		CodeDao cDao = new CodeDao();
		try
		{
			return cDao.createCodeValuesTemplate(request);
		}
		catch(DaoException e)
		{
			logger.error("Error in downLoadCodeValuesTemplateToExcel",e);
		}
		return new HSSFWorkbook();
	}

	/**
	 * Any failure, not only a DaoException, ends in an empty list.
	 */
	public List executeCodeQuery(String insertQueryMode ,String sql_query,String codeSetName)
	{
		CodeDao cDao = new CodeDao();
		try
		{
		return cDao.runQuery(insertQueryMode,sql_query,codeSetName);
		}
		catch(Exception e)
		{
			logger.error("Error in executeCodeQuery",e);
		}
		return new ArrayList();
	}
	
	/**
	 * Any exception yields an empty .xlsx workbook, so the download still produces a file.
	 */
	public Workbook exportCodeValuesToExcel(String codeSetId)
	{
		CodeDao cDao = new CodeDao();
        try
		{
            return cDao.exportCodeValues(codeSetId);
		}
		catch(Exception e)
		{
			logger.error("Error exporting data to Excel",e);
		}
		
		return new XSSFWorkbook();
	}
    
	/**
	 * Keys of the returned map are split on ':' by getSystemEnvsForCodevalueGrid and
	 * getSystemEnvironments, with part 0 as the system name and part 1 as the environment name.
	 * The empty LinkedHashMap on failure keeps the return type ordered.
	 */
	public Map<String,ArrayList<String>> getSystemEnvs()
	{
		CodeDao cDao = new CodeDao();
		try
		{
			return cDao.findSystemEnvs();
		}
		catch(Exception e)
		{
			logger.log(Priority.ERROR,e.getMessage());
		}
		return new LinkedHashMap();
	}
	
	/**
	 * Returns nothing, so a failed update is visible only in the log.
	 */
	public void updateCodeSystemName(String systemEnvName)
	{
		CodeDao cDao = new CodeDao();
		try
		{
			cDao.updateSystemName(systemEnvName);
		}
		catch(Exception e)
		{
			logger.error("Error in updateCodeSystemName",e);
		}
		
	}
	
	/**
	 * Feeds every duplicate check in this class. Because a failure returns an empty list, those
	 * checks then report no duplicate.
	 */
	public List<CodeVo> getCodesList(String codeSetId )
	{
		CodeDao cDao = new CodeDao();
		try
		{
			return cDao.findCodesByCodesetName(codeSetId);
		}	
		catch(Exception e)
		{
			logger.log(Priority.ERROR,e.getMessage());
		}
		return new ArrayList<CodeVo>();
	}
	
	
	/**
	 * On a DaoException it returns an empty .xlsx workbook from inside the catch block.
	 */
	public Workbook downLoadCodeValuesImportResultToExcel(List<CodeVo> codes ,String codeStyle)
	{
		CodeDao cDao = new CodeDao();
		try
		{
			return cDao.createImportResultsWorkbook(codes,codeStyle);
		}
		catch(DaoException e)
		{
			logger.log(Priority.ERROR,e.getMessage());
			return new XSSFWorkbook();
		}
	}
	
	/**
	 * Imports spreadsheet rows that may span many codesets, each row naming its codeset in
	 * CODESET_NAME. Rows are sorted into four groups: invalid names, unknown codesets, retired
	 * codesets and existing codesets. Unknown codesets are created first, then each codeset's rows
	 * go to CodeDao.uploadCodes under its id, and every result row is merged into one MessageVo.
	 * Any exception returns an empty MessageVo.
	 */
	public MessageVo uploadCodesetsFromExcel(ArrayList<Hashtable<String,String>> ht_cells ,String userId,String versionId,String versionPage ,boolean overRide)
	{
		CodeDao cDao = new CodeDao();
		try
		{
			// These locals alias the parameters; the lists and the DAO are the same objects, not
			// copies.
			boolean overRidecodesetVar = overRide;
			String versionIdvar = versionId;
			String userIdvar = userId;
			ArrayList<Hashtable<String, String>> ht_cellsvar = ht_cells;
			CodeDao cDaovar = cDao;
		

			MessageVo message = new MessageVo();
			// Names are stored upper-cased so the lookups below ignore case.
			ArrayList<String> codesetNames= new ArrayList<String>();
			List<CodeVo> return_results= new ArrayList<CodeVo>();
			List<CodesetVo> codsetVoList = new ArrayList<CodesetVo>();
			// Holds each existing codeset's status under its upper-cased name; the retired test
			// reads it.
			Map<String,String> codesetStatus = new HashMap<String,String>();
			
			// Keeps the first spelling seen of each new name, so rows "Region" and "REGION" create
			// a single codeset named "Region".
			Set<String> new_codeset_names = new HashSet<String>();
			Set<String> existing_codeset_names = new HashSet<String>();
			// Keyed by codeset id with the name as value, so each codeset is uploaded once in the
			// final loop.
			Map<String,String> codeset_names_codeset_ids = new HashMap<String,String>();
			// Becomes false once any per-codeset upload reports failure.
			boolean flag=true;
			
			CodesetHelper csm = new CodesetHelper();
			// Loads the version's codesets in "validation" mode to learn which names already exist
			// and their statuses.
			codsetVoList = csm.getCodesets(versionIdvar, "validation");
			// Used only for validateCode and appendReturnResults.
			CodeHelper helper = new CodeHelper();
			
			for(CodesetVo csVo:codsetVoList)
			{
				codesetNames.add(csVo.getCodesetName().toUpperCase());
				codesetStatus.put(csVo.getCodesetName().toUpperCase(), csVo.getCodesetstatus());
			}
			
			for(Hashtable<String,String> ht:ht_cellsvar)
			{
				// A row without a CODESET_NAME key throws here, and the whole import then returns
				// an empty MessageVo.
				String codeset_name_ref = ht.get("CODESET_NAME").toString().trim();
				// check the codeset name
				
				
				if("".equalsIgnoreCase(codeset_name_ref) || !helper.validateCode(ht.get("CODESET_NAME"),"codesetname"))
				{
					// With the attribute "codesetname", validateCode applies only its '~' test, so
					// "Sales~A" is rejected here as well as an empty name. The row is reported
					// with codesetRetired false.
					helper.appendReturnResults(return_results, ht, false,"FAILED TO IMPORT - CODESET_NAME IS EMPTY OR NOT VALID");
				}
				else if(!codesetNames.contains(codeset_name_ref.toUpperCase())) // if codeset doesn't exist
				{
					// The case-insensitive noneMatch is needed because the HashSet itself compares
					// case-sensitively.
					if(new_codeset_names.stream().noneMatch(codeset_name_ref::equalsIgnoreCase))	// check whether codeset name is present in excel; to avoid duplicate codesets getting created
						new_codeset_names.add(codeset_name_ref);
				}
				
				else if("Retire".equalsIgnoreCase(codesetStatus.get(codeset_name_ref.toUpperCase()))) // code values belonging to retired codesets are not imported
				{
					// The status is compared to "Retire" ignoring case; such rows are reported
					// with codesetRetired true and are never uploaded.
					helper.appendReturnResults(return_results, ht, true,"FAILED TO IMPORT - CODESET IS RETIRED");
				}				
				else
					existing_codeset_names.add(codeset_name_ref);				
			}

			// creating new codesets
			
			for(String codeset_name:new_codeset_names)
			{
				// New codesets get an empty description, and the importing user as both creator
				// and last modifier.
				CodesetVo codeset = new CodesetVo();
				codeset.setCodesetName(codeset_name);
				codeset.setDescription("");
				codeset.setCreateBy(userIdvar);
				codeset.setLastModifiedBy(userIdvar);		
				// If creation fails, no id is mapped, so that codeset's rows are neither uploaded
				// nor added to the results.
				RequestStatus rstatus = CodesetHelper.saveCodeset(codeset, versionIdvar);
				// The id returned by the save becomes the key under which this codeset's rows are
				// uploaded.
				if(rstatus.isRequestSuccess())
					codeset_names_codeset_ids.put(rstatus.getId(),codeset_name);
			}
			//saving existing ones
			for(String codeset_name_existing:existing_codeset_names)
			{
				// Recovers the id of an existing codeset by matching its name ignoring case
				// against the list loaded earlier.
				for(CodesetVo codeset:codsetVoList)
				{
					if(codeset.getCodesetName().equalsIgnoreCase(codeset_name_existing))
						codeset_names_codeset_ids.put(codeset.getCodesetId(),codeset_name_existing);
				}
			}
			// upload the code values of each new or existing codeset by its codeset id
			for(String code_set_id:codeset_names_codeset_ids.keySet())
			{
				// Collects the rows whose trimmed CODESET_NAME equals this codeset's name ignoring
				// case, so "region " and "Region" land together.
				ArrayList<Hashtable<String,String>> ht_code_values_belonging_to_codeset = new  ArrayList<Hashtable<String,String>>();
				for(Hashtable<String,String> ht: ht_cellsvar)
				{
					if(ht.get("CODESET_NAME").toString().trim().equalsIgnoreCase(codeset_names_codeset_ids.get(code_set_id)))
					{
						ht_code_values_belonging_to_codeset.add(ht);
					}
				}
				// Each codeset is uploaded separately with its own id, and the override flag is
				// passed through unchanged.
				MessageVo messageVo =  cDaovar.uploadCodes(ht_code_values_belonging_to_codeset, userIdvar, code_set_id, overRidecodesetVar);
				if(!messageVo.getFlag())
					flag = false;
				
				// The DAO's result list is read as CodeVo rows and appended after any rejections
				// recorded above.
				if(messageVo.getResultList()!=null && messageVo.getResultList().size()>0)
					for(CodeVo codeVoTemp:(List<CodeVo>)messageVo.getResultList())
					{
						return_results.add(codeVoTemp);
					}
			}
			// When the result count equals the input row count, the flag is set true regardless of
			// per-codeset failures. For example, 10 rows with 2 rejected names and 8 upload
			// results give 10 == 10 and true; otherwise the collected flag is used.
			if(ht_cellsvar.size()==return_results.size())
				message.setFlag(true);
			else
				message.setFlag(flag);
			message.setResultList(return_results);
			
			return message;
		}
		
		catch(Exception e)
		{
			logger.log(Priority.ERROR,"Exception Occured during uploadCodesetsFromExcel",e);
		}
		// Reached only after an exception; the returned MessageVo carries no flag or results from
		// this run.
		return new MessageVo();
		
	}
	
	
	/**
	 * After a DaoException an empty CodeVo is returned; checkDuplicateCodevalues then compares
	 * against its unset fields.
	 */
	public CodeVo getCodeDetails(String codeId)
	{
		CodeDao cDao = new CodeDao();
		try
		{
			return cDao.findCodeById(codeId);
		}
		catch(DaoException e)
		{
			logger.log(Priority.ERROR,e.getMessage());
		}
		return new CodeVo();
	}
	
	/**
	 * Passes the codeset id and the selected code ids straight to the DAO.
	 */
	public List<CodeVo> getCodeDetailsRelatedToACodeset(String codesetId,String[] codeIds)
	{
		CodeDao cDao = new CodeDao();
		try
		{
			return cDao.findCodesForCodeset(codesetId,codeIds);
		}
		catch(DaoException e)
		{
			logger.log(Priority.ERROR,e.getMessage());
		}
		return new ArrayList<CodeVo>();
	}
	
	/**
	 * Any exception yields an empty list.
	 */
	public  List<CodeVo> getLogicalDeletedCodes(String codesetId)
	{
		CodeDao cDao = new CodeDao();
		try
		{
			return cDao.findLogicallyDeletedCodes(codesetId);
		}
		catch(Exception e)
		{
			logger.log(Priority.ERROR,e.getMessage());
		}
		return new ArrayList<CodeVo>();
	}

	/**
	 * Returns false after any exception, the same result as a restore the DAO reports as
	 * unsuccessful.
	 */
	public boolean restoreLogicallyDeletedCodes(List<String> codeIds,String userId,String versionId)
	{
		CodeDao cDao = new CodeDao();
		try
		{
			return cDao.restoreCodes(codeIds, userId, versionId);
		}
		catch(Exception e)
		{
			logger.log(Priority.ERROR,e.getMessage());
		}
		return false;
		
	}
	
	/**
	 * Errors are only logged, so the caller cannot tell whether anything was deleted.
	 */
	public void deleteCodes(List<String> codeIds)
	{
		CodeDao cDao = new CodeDao();
		try
		{
			cDao.deleteCodesByIds(codeIds);
		}
		catch(Exception e)
		{
			logger.log(Priority.ERROR,e.getMessage());
		}
	}
	
	/**
	 * Checks one field before it is saved. A '~' anywhere fails for every attribute, because
	 * saveCodes splits rows on '~'. CodeName is limited to 255 characters and CodeValue to 100,
	 * and StartDate or EndDate must pass ApplicationUtil.isValidDate when non-empty. Attribute
	 * names compare ignoring case. codeValue must not be null, since the first test calls indexOf
	 * on it.
	 */
	public boolean validateCode(String codeValue,String attribute)
	{
		// For example, "A~B" fails under any attribute name.
		if(codeValue.indexOf('~') !=-1)
			return false;
		
		if("CodeName".equalsIgnoreCase(attribute))
		{
			// A 255-character name passes; a 256-character name fails.
			if(codeValue.length()>255)
				return false;
		}
	
		if("StartDate".equalsIgnoreCase(attribute) || "EndDate".equalsIgnoreCase(attribute))
		{	if(codeValue!=null && !"".equals(codeValue))
			{
				// An empty date string skips this test and is accepted.
				if(!ApplicationUtil.isValidDate(codeValue))
					return false;
			}
		}
		
		if("CodeValue".equalsIgnoreCase(attribute))
		{
			// A 100-character value passes; a 101-character value fails.
			if(codeValue.length()>100)
				return false;
		}

			// Attributes other than the four named above only face the '~' test.
			return true;
	}
	
	/**
	 * systemAndEnvNames is "system:environment:id". For example, "CRM:PROD:12" sets system CRM,
	 * environment PROD and id "12". An empty string clears only the system name and leaves
	 * environment and id as they were. Fewer than three parts throw ArrayIndexOutOfBoundsException
	 * before the try block, so that exception reaches the caller.
	 */
	public RequestStatus addNewCode(String systemAndEnvNames,CodeVo vo)
	{
		CodeDao cDao = new CodeDao();
		if("".equals(systemAndEnvNames))
			vo.setSystemName("");
		else
		{
			String[] arr = systemAndEnvNames.split(":");
			vo.setSystemName(arr[0]);
			vo.setSystemEnvName(arr[1]);
            vo.setSystemId(arr[2]);
		}
		// New codes are saved active and not deleted, whatever the incoming object held.
		vo.setActiveFlag("Y");
		vo.setDeleteFlag("N");
		
		try
		{
			return cDao.addCode(vo);
		}
		catch(DaoException e)
		{
			logger.log(Priority.ERROR,"Exception occured when inserting new code"+e.getMessage());
		}

		// Reached only after a DaoException from addCode.
		return RequestStatus.FAILURE;
	}
	
	/**
	 * Builds the environment choices for the code value grid from findSystemEnvs. A source key
	 * "CRM:PROD" with sub-environments [A] yields "PROD:CRM" mapped to "PROD" and "PROD:A:CRM"
	 * mapped to "PROD.A". A source key without ':' throws inside the try, and the result is an
	 * empty map.
	 */
	public LinkedHashMap<String,String> getSystemEnvsForCodevalueGrid()
	{ 
		CodeDao cDao  =new CodeDao();
		LinkedHashMap<String,String> sysEnvs=new LinkedHashMap<String,String>();
		
		try
		{
		Map<String,ArrayList<String>> systemEnvMap=cDao.findSystemEnvs();
		
		for (Iterator<String> iterator = systemEnvMap.keySet().iterator(); iterator.hasNext();) 
		{
			String key = iterator.next();
			
			String systemName="";
			String systemEnvName="";
            
			// Part 0 is the system name and part 1 the environment name.
			String[] system_env_verson_id = key.split(":");

            systemName =(system_env_verson_id[0]!=null)  ? system_env_verson_id[0] :"";
             systemEnvName =(system_env_verson_id[1]!=null) ? system_env_verson_id[1] :"";
             
                    ArrayList<String> subEnvs=systemEnvMap.get(key);
                    
                    // A null sub-environment list drops this environment from the result.
                    if(subEnvs!=null)
                    {
                        // Both branches add the same base entry; the else branch also adds one
                        // entry per sub-environment.
                        if(subEnvs.isEmpty())
                        {
                            sysEnvs.put(systemEnvName + ":" + systemName, systemEnvName);
                        }
                        else
                        {
                        	sysEnvs.put(systemEnvName + ":" + systemName,systemEnvName);
                            
                           
                           for(String subEnvName : subEnvs)
                           {
                               
                                // Sub-environment keys join environment, sub-environment and
                                // system with single colons, and their labels use a dot.
                                sysEnvs.put(systemEnvName +":"+ subEnvName + ":" + systemName, systemEnvName + "." + subEnvName);
                           }
                         }
                      } 
            }
			
			//To clear System Name and SystemEnvName
            sysEnvs.put("clear selection", "");
            // The "clear selection" entry is added after every environment, so the LinkedHashMap
            // lists it last; its empty label lets the user reset the system choice.
            return sysEnvs;
						
		}
		catch(Exception e)
		{
			logger.error("Error in getSystemEnvsForCodevalueGrid",e);
		}
		
		// After a failure the map lacks even the "clear selection" entry.
		return new LinkedHashMap<String,String>() ;
	}
	
	/**
	 * DaoExceptions are dropped without logging, and an empty list is returned.
	 */
	public List getCodes(String codesetId , boolean activeOnly)
	{
		CodeDao cDao = new CodeDao();
		try
		{
			return cDao.findCodes(codesetId,activeOnly);
		}
		catch(DaoException e)
		{
			
		}
		return new ArrayList();
	}
	
	/**
	 * Passes params through to findCodes; failures are dropped silently.
	 */
	public List getAllCodes(String codesetId , String params)
	{
		CodeDao cDao = new CodeDao();
		try
		{
			return cDao.findCodes(codesetId,params);
		}
		catch(DaoException e)
		{
			
		}
		return new ArrayList();
	}
	
	/*
	 * Returns formatted systems data built from all system environments
	 */
	
	public Map<String,String> getSystems()
	{
		// Uses the same key format as getSystemEnvironments, but reads getAllSystemEnvs rather
		// than getSystemEnvs. Base keys use a double colon, so "CRM:PROD" with no sub-environments
		// gives "PROD::CRM" mapped to "PROD". There is no try block here, so a source key without
		// ':' throws out of this method.
		Map<String,String> result = new LinkedHashMap<String,String>();
		List<String> systemEnvsList =new ArrayList<String>();
		
		
			// Get all system environments
			Map<String,ArrayList<String>> sysEnvs=getAllSystemEnvs();
       
			// Iteration follows the source map's order, and the LinkedHashMap result keeps it.
			Iterator it = sysEnvs.keySet().iterator();
			while(it.hasNext())
			{
				String key = (String) it.next();
				
				// Expects "system:environment"; any later parts are ignored.
				String[] splitSysNameSysEnvId = key.split(":");
				
				String sysName = splitSysNameSysEnvId[0];
				String sysEnvName = splitSysNameSysEnvId[1];
				
				ArrayList<String> subSysEnvs = sysEnvs.get(key);
				
				// Environments whose sub-environment list is null are left out.
				if(subSysEnvs!=null)
				{
					
					if(subSysEnvs.isEmpty())
					{
						// With no sub-environments only the base entry is added; putting the same
						// key again just rewrites the same value.
						systemEnvsList.add(sysEnvName+"::"+sysName);
						result.put(sysEnvName+"::"+sysName,sysEnvName);
					}
					else
					{
						// systemEnvsList remembers keys already added, so a base entry shared by
						// two source keys is added only once.
						if(!systemEnvsList.contains(sysEnvName+"::"+sysName))
						{
							systemEnvsList.add(sysEnvName+"::"+sysName);
							result.put(sysEnvName+"::"+sysName,sysEnvName);
						}
						for(int i=0;i<subSysEnvs.size();i++)
						{
							if(!systemEnvsList.contains(sysEnvName+":"+subSysEnvs.get(i)+":"+sysName))
							{
								systemEnvsList.add(sysEnvName+":"+subSysEnvs.get(i)+":"+sysName);
								// For example, sub-environment A of PROD on CRM gives "PROD:A:CRM"
								// mapped to "PROD.A".
								result.put(sysEnvName+":"+subSysEnvs.get(i)+":"+sysName,sysEnvName+"."+subSysEnvs.get(i));
							}
						}
					}
				}
			}
			
			// The result may be empty if getAllSystemEnvs failed or found nothing.
			return result;
		
	}
	
	/**
	 * Returns false when the codeset already holds a code with the same system name, environment
	 * name, value and name, all compared ignoring case, with the inputs trimmed. An empty
	 * systemEnvName matches only codes whose system and environment are empty. For example, value
	 * "01" with name "Male" under "CRM:PROD" fails if such a row exists.
	 */
	public boolean validateCode(String codesetId,String codeValue,String systemEnvName,String codeName)
	{
		boolean flag=true;
		
		List<CodeVo> codes = getCodesList(codesetId.trim());
		String systemName ="";
		String systemEnv_name="";

		if(!"".equals(systemEnvName))
		{
			// A third id part, as in "CRM:PROD:12", is ignored here.
			String[] arr = systemEnvName.split(":");
			systemName = arr[0].trim();
			systemEnv_name = arr[1].trim();
		}
		
		for(CodeVo code:codes)
		{
			// Stored codes must have non-null system, environment, value and name, or this
			// comparison throws.
			if(code.getSystemName().equalsIgnoreCase(systemName) && code.getSystemEnvName().equalsIgnoreCase(systemEnv_name) && code.getCodeValue().equalsIgnoreCase(codeValue.trim()) && code.getCodeName().equalsIgnoreCase(codeName.trim()))
			{
				flag = false;
				break;
			}
		}
		
		return flag;
	}

	/**
	 * @return The returned map will be like 
	 * a) For each sysEnv: <Env Name>::<Sys Name>,<Env Name>
	 * b) For each sub sysEnv of a sysEnv: <Env Name>:<subEnv>:<Sys Name>,<Env Name>.<subEnv>
	 * 
	 */
	public Map<String,String> getSystemEnvironments() 
	{
		// Same algorithm as getSystems, but it draws its data from getSystemEnvs, which calls
		// findSystemEnvs.
		Map<String,String> result = new LinkedHashMap<String,String>();
		List<String> systemEnvsList =new ArrayList<String>();

		// Step 1 : Get All SystemEnvs
		Map<String,ArrayList<String>> systemEnvMap  = getSystemEnvs();
		// Keys must contain ':' or the split below throws, since this method has no try block.
		Iterator it = systemEnvMap.keySet().iterator();
		while(it.hasNext())
		{
			String key = (String) it.next();
			
			String[] splitSysNameSysEnvId = key.split(":");
			
			String sysName = splitSysNameSysEnvId[0];
			String sysEnvName = splitSysNameSysEnvId[1];
			
			ArrayList<String> subSysEnvs = systemEnvMap.get(key);
			
			// Environments with a null sub-environment list are skipped.
			if(subSysEnvs!=null)
			{
				
				if(subSysEnvs.isEmpty())
				{
					systemEnvsList.add(sysEnvName+"::"+sysName);
					result.put(sysEnvName+"::"+sysName,sysEnvName);
				}
				else
				{
					// The contains test on the list prevents a repeated base entry when two source
					// keys share an environment and system.
					if(!systemEnvsList.contains(sysEnvName+"::"+sysName))
					{
						systemEnvsList.add(sysEnvName+"::"+sysName);
						result.put(sysEnvName+"::"+sysName,sysEnvName);
					}
					for(int i=0;i<subSysEnvs.size();i++)
					{
						if(!systemEnvsList.contains(sysEnvName+":"+subSysEnvs.get(i)+":"+sysName))
						{
							systemEnvsList.add(sysEnvName+":"+subSysEnvs.get(i)+":"+sysName);
							result.put(sysEnvName+":"+subSysEnvs.get(i)+":"+sysName,sysEnvName+"."+subSysEnvs.get(i));
						}
					}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Source for getSystems; any failure yields an empty ordered map.
	 */
	public Map<String,ArrayList<String>> getAllSystemEnvs()
	{
		CodeDao cDao  = new CodeDao();
		try
		{
			return cDao.findAllSystemEnvs();
		}
		catch(Exception e)
		{
			logger.log(Priority.ERROR,e.getMessage());
		}
		
		return new LinkedHashMap<String,ArrayList<String>>() ;
	}
	
	/**
	 * The search criteria travel inside the CodeVo; DaoExceptions are dropped silently.
	 */
	public List<CodeVo> getCodeValueSearchResults(CodeVo vo) 
	{
		CodeDao cDao =new CodeDao();
		try
		{
			return cDao.searchCodeValues(vo);
		}
		catch(DaoException e)
		{
			
		}
		return new ArrayList();
	}
	

	/**
	 * Method which saves codes 
	 * @return Result of the import, "true" if an error occurred
	 */
	public String saveCodes(HashMap<String,List<String>> cellsMap, String columnMappingData, String codesetId, String systemEnvName, String systemId, String userId, boolean overRide)
	{
		// Each string in the "DB_SCAN_DATA" list is one row of '~'-separated cells. If the key is
		// absent, the loop below throws and the method returns "true".
		List<String> cells = cellsMap.get("DB_SCAN_DATA");
		
		// Maps a cell's position in a row to the target column label taken from the JSON mapping.
		Map<Integer,String> mapping = new HashMap();
		
		List codeNames = new ArrayList();
		List codeValueList = new ArrayList();
		List systemEnvNamesList = new ArrayList();
		List startDatesList = new ArrayList();
		List endDatesList = new ArrayList();
		List udf1s = new ArrayList();
		List udf2s = new ArrayList();
		List udf3s = new ArrayList();
		List udf4s = new ArrayList();
		List udf5s = new ArrayList();
		List udf6s = new ArrayList();
		List udf7s = new ArrayList();
		List udf8s = new ArrayList();
		List udf9s = new ArrayList();
		List udf10s = new ArrayList();
		
		
		List activeFlags = new ArrayList();
		List descriptions = new ArrayList();
		List systemNames = new ArrayList();
		List systemIds = new ArrayList();
		HashMap userDefinedFields = new HashMap();
		
		CodeDao cDao  = new CodeDao();
		
		int rows = 0;
		
		try
		{
			// columnMappingData is a JSON array of objects with "excelcolumn" and "columnId". An
			// entry with "excelcolumn" "1" and "columnId" "Code Value" maps position 1 to Code
			// Value; entries with an empty "excelcolumn" are skipped.
			JSONArray columns = new JSONArray(columnMappingData);
			
			for(int colIndex=0;colIndex<columns.length();colIndex++)
			{
				JSONObject jObj = columns.getJSONObject(colIndex);
				if(!("".equals(jObj.getString("excelcolumn"))))
					mapping.put(jObj.getInt("excelcolumn"), jObj.getString("columnId"));
			}
		
			
			for(String cellsData : cells)
			{
				// String.split drops trailing empty fields, so a row ending in empty cells adds
				// nothing to the lists of those columns.
				List cellData = Arrays.asList(cellsData.split("~"));
				
				for(int index=0;index<cellData.size();index++)
				{
					// Cells at positions with no mapping are ignored.
					if(mapping.containsKey(index))
					{
						String columnName = mapping.get(index);
						//If column is a known header
					  if(columnName.equalsIgnoreCase("Code Name"))
					  {
						  // Each Code Name cell counts one row; the later per-row lists are sized
						  // by this count.
						  codeNames.add((String)cellData.get(index));
						  rows++;
					  }
					  else if(columnName.equalsIgnoreCase("Code Value"))
					  {
						  codeValueList.add((String)cellData.get(index));
					  }
					  else if(columnName.equalsIgnoreCase("Code Description"))
					  {
						 // Descriptions are added without a cast, unlike the other columns.
						 descriptions.add(cellData.get(index));
					  }
					  else if(columnName.equalsIgnoreCase("System Environment Name"))
					  {
						  systemEnvNamesList.add((String)cellData.get(index));	 
					  }
					  else if(columnName.equalsIgnoreCase("Start Date"))
					  {
						  startDatesList.add((String)cellData.get(index));	 
					  }
					  else if(columnName.equalsIgnoreCase("End Date"))
					  {
						  endDatesList.add((String)cellData.get(index));	 
					  }
					  else if(columnName.equalsIgnoreCase("User Defined Field1"))
					  {
						  udf1s.add((String)cellData.get(index));	 
					  }
					  else if(columnName.equalsIgnoreCase("User Defined Field2"))
					  {
						  udf2s.add((String)cellData.get(index));	 
					  }
					  else if(columnName.equalsIgnoreCase("User Defined Field3"))
					  {
						  udf3s.add((String)cellData.get(index));	 
					  }
					  else if(columnName.equalsIgnoreCase("User Defined Field4"))
					  {
						  udf4s.add((String)cellData.get(index));	 
					  }
					  else if(columnName.equalsIgnoreCase("User Defined Field5"))
					  {
						  udf5s.add((String)cellData.get(index));	 
					  }
					  else if(columnName.equalsIgnoreCase("User Defined Field6"))
					  {
						  udf6s.add((String)cellData.get(index));	 
					  }
					  else if(columnName.equalsIgnoreCase("User Defined Field7"))
					  {
						  udf7s.add((String)cellData.get(index));	 
					  }
					  else if(columnName.equalsIgnoreCase("User Defined Field8"))
					  {
						  udf8s.add((String)cellData.get(index));	 
					  }
					  else if(columnName.equalsIgnoreCase("User Defined Field9"))
					  {
						  udf9s.add((String)cellData.get(index));	 
					  }
					  else if(columnName.equalsIgnoreCase("User Defined Field10"))
					  {
						  udf10s.add((String)cellData.get(index));	 
					  }
					}
				}
			}
			
			
			// Dates and the ten user-defined fields travel to the DAO in one map keyed by the same
			// labels as the mapping; the other columns are passed as separate lists.
			userDefinedFields.put("Start Date", startDatesList);
			userDefinedFields.put("End Date", endDatesList);
			userDefinedFields.put("User Defined Field1", udf1s);	
			userDefinedFields.put("User Defined Field2", udf2s);
			userDefinedFields.put("User Defined Field3", udf3s);
			userDefinedFields.put("User Defined Field4", udf4s);
			userDefinedFields.put("User Defined Field5", udf5s);
			userDefinedFields.put("User Defined Field6", udf6s);
			userDefinedFields.put("User Defined Field7", udf7s);
			userDefinedFields.put("User Defined Field8", udf8s);
			userDefinedFields.put("User Defined Field9", udf9s);
			userDefinedFields.put("User Defined Field10", udf10s);
			
			// Every counted row gets the same systemEnvName and systemId parameter values and is
			// marked active.
			for(int t=0;t<rows;t++)
			{
				systemNames.add(systemEnvName);
				systemIds.add(systemId);
				// With no description column mapped, one empty description is added on the first
				// pass; the list then has size 1, so later passes add nothing.
				if(descriptions.size()==0)
					descriptions.add("");
				activeFlags.add("Y");
			}
			
		// The DAO receives the positional lists and its string result is returned.
		return 	cDao.importCodeValues(codeNames, codeValueList, systemEnvNamesList, activeFlags, descriptions, userId, codesetId, systemNames, systemIds, overRide, userDefinedFields);
		}
		catch(Exception e)
		{
			// Any exception, including bad JSON or a missing key, prints the stack trace and
			// returns "true".
			e.printStackTrace();
			return "true";
		}
	}
	

	/**
	 * Returns true when the codeset holds a code with the stored code's system, environment and
	 * value together with codeNameToCheck as its name. The code identified by codeId is not
	 * excluded, so it matches itself when its name is unchanged apart from case. The polarity is
	 * the reverse of validateCode, where true means unique.
	 */
	public boolean checkDuplicateCodevalues(String codesetId,String codeNameToCheck,String codeId)
	{
		boolean found = false;
		// A separate helper instance; it behaves like this one because the class keeps no state.
		CodeHelper codeHelper=new CodeHelper();
		
		// The stored code supplies the system, environment and value to compare against.
		CodeVo code = codeHelper.getCodeDetails(codeId.trim());
		List<CodeVo> codes = null;
		
		
		codes=codeHelper.getCodesList(codesetId.trim());
		for(CodeVo codeT:codes)
		{
			if(codeT.getSystemName().equalsIgnoreCase(code.getSystemName()) && codeT.getSystemEnvName().equalsIgnoreCase(code.getSystemEnvName()) && codeT.getCodeValue().equalsIgnoreCase(code.getCodeValue()) && codeT.getCodeName().equalsIgnoreCase(codeNameToCheck) )
			{
				found = true;
				break;
			}
		}
		
		return found;
	}
	
	
	/**
	 * Returns true when a matching code exists. systemEnvName must contain at least
	 * "system:environment", or the index below throws. The inputs are not trimmed here, unlike in
	 * validateCode.
	 */
	public boolean isDuplicateCode(String codeValueToCheck, String systemEnvName, String codesetId, String codeNameToCheck)
	{
		boolean found = false;
		
		List<CodeVo> codes = getCodesList(codesetId);
		String[] systemAttributes = systemEnvName.split(":");		
		for(CodeVo code:codes)
		{
			// The split parts call equalsIgnoreCase, so a stored code with a null system or
			// environment name simply does not match. The stored code value, however, must be
			// non-null.
			if(code.getCodeValue().equalsIgnoreCase(codeValueToCheck) && systemAttributes[0].equalsIgnoreCase(code.getSystemName()) && systemAttributes[1].equalsIgnoreCase(code.getSystemEnvName()) && code.getCodeName().equalsIgnoreCase(codeNameToCheck))
			{
				found= true;
				break;
			}
		}
		return found;
	}
	
	
	/**
	 * DaoExceptions are dropped silently and an empty list is returned.
	 */
	public List<CodeVo> getSortedCodes(String codesetId)
	{
		CodeDao cDao = new CodeDao();
		try
		{
			return cDao.findSortedCodes(codesetId);
		}
		catch(DaoException e)
		{
			
		}
		return new ArrayList();
	}
	
	/**
	 * Inserts the code values in database for associated codes
	 * @param codeValues - list of codeVO objects
	 * @param conn - Connection object
	 * @param addRevision - revision flag passed on to the insert
	 * @return RequestStatus object of the operation, an empty one on error
	 */
	public RequestStatus addCodeValues(List<CodeVo> codeValues, Connection conn, boolean addRevision)
	{
		// The caller supplies the Connection, which lets this insert share a transaction with
		// other statements on it. A DaoException prints the stack trace and returns a new
		// RequestStatus, not FAILURE.
		CodeDao cDao = new CodeDao();
		
		try
		{
			return cDao.insertCodeValues(codeValues, conn, addRevision);	
		}
		catch(DaoException e)
		{
			e.printStackTrace();			
		}
		return new RequestStatus();
		
	}
	
	/**
	 * Updates the code values in database for associated codes
	 * @param codeValues - list of codeVO objects
	 * @param conn - Connection object
	 * @param addRevision - revision flag passed on to the update
	 * @return RequestStatus object of the operation, an empty one on error
	 */
	public RequestStatus updateCodeValues(List<CodeVo> codeValues, Connection conn, boolean addRevision)
	{
		// Uses the caller's Connection like addCodeValues, and fails the same way, with a new
		// RequestStatus.
		CodeDao cDao = new CodeDao();
		
		try
		{
			return cDao.updateCodeValuesWithConnection(codeValues, conn, addRevision);	
		}
		catch(DaoException e)
		{
			e.printStackTrace();			
		}
		
		return new RequestStatus();
	}
	
	
	/**
	 * Turns a spreadsheet row into a result CodeVo using the row's upper-case keys; a missing key
	 * leaves that field null. CODE_STND_VALUE becomes the code value, and codesetInUse is stored
	 * as the codeset-retired flag alongside the message.
	 */
	public void appendReturnResults(List<CodeVo> return_results, Hashtable<String,String> ht,
			boolean codesetInUse,String importResultMessage) {
		CodeVo vo = new CodeVo();
		vo.setCodesetName(ht.get("CODESET_NAME"));
		vo.setCodeName(ht.get("CODE_NAME"));
		vo.setCodeValue(ht.get("CODE_STND_VALUE"));
		vo.setSystemName(ht.get("SYSTEM_NAME"));
		vo.setSystemEnvName(ht.get("SYSTEM_ENV_NAME"));
		vo.setActiveFlag(ht.get("ACTIVE_FLAG"));
		vo.setCodesetRetired(codesetInUse);
		vo.setStartDate(ht.get("START_DATE"));
		vo.setEndDate(ht.get("END_DATE"));
		vo.setUserDefinedField1(ht.get("USER_DEFINED_FIELD1"));
		vo.setUserDefinedField2(ht.get("USER_DEFINED_FIELD2"));
		vo.setUserDefinedField3(ht.get("USER_DEFINED_FIELD3"));
		vo.setUserDefinedField4(ht.get("USER_DEFINED_FIELD4"));
		vo.setUserDefinedField5(ht.get("USER_DEFINED_FIELD5"));
		vo.setUserDefinedField6(ht.get("USER_DEFINED_FIELD6"));
		vo.setUserDefinedField7(ht.get("USER_DEFINED_FIELD7"));
		vo.setUserDefinedField8(ht.get("USER_DEFINED_FIELD8"));
		vo.setUserDefinedField9(ht.get("USER_DEFINED_FIELD9"));
		vo.setUserDefinedField10(ht.get("USER_DEFINED_FIELD10"));
		vo.setResultOfImport(importResultMessage);
		
		
		return_results.add(vo);
	}
	
	/**
	 * DaoExceptions are dropped silently and an empty CodeVo is returned.
	 */
	public CodeVo getCodeValue(String codeValueId)
	{
		CodeDao cDao = new CodeDao();
		try
		{
			return cDao.findCodeValueById(codeValueId);
		}
		catch(DaoException e)
		{
		}
		return new CodeVo();
	}
	
	/**
	 * "CRM:PROD:12" sets system CRM, environment PROD and id "12". An empty string clears system
	 * and environment and sets the id to "0", which resets more fields than addNewCode does.
	 */
	public RequestStatus updateCodeValue(String systemEnvAndId,CodeVo vo)
	{
		CodeDao cDao  =new CodeDao();
		if("".equals(systemEnvAndId))
		{
			vo.setSystemName("");
			vo.setSystemEnvName("");
			vo.setSystemId("0");
		}
		else
		{
			String[] arr = systemEnvAndId.split(":");
			vo.setSystemName(arr[0]);
			vo.setSystemEnvName(arr[1]);
			vo.setSystemId(arr[2]);
		}
		
		try
		{
			return cDao.updateCode(vo);
		}
		catch(DaoException e)
		{
			logger.log(Priority.ERROR,"Exception occured when updating code value"+e.getMessage());
			
		}
		// Returned only after a DaoException from updateCode.
		return RequestStatus.FAILURE;
	}
	
	/**
	 * Same test as validateCode, except that a match with the same code id is ignored, so saving
	 * an edited code unchanged does not conflict with itself. For example, editing code 7 without
	 * changes finds only row 7 and returns true.
	 */
	public boolean validateCodeOnEdit(String codesetId,String codeValue,String systemEnvName,String codeName,String codeId)
	{
		boolean flag=true;
		
		List<CodeVo> codes = getCodesList(codesetId.trim());
		String systemName ="";
		String systemEnv_name="";

		if(!"".equals(systemEnvName))
		{
			String[] arr = systemEnvName.split(":");
			systemName = arr[0].trim();
			systemEnv_name = arr[1].trim();
		}
		
		for(CodeVo code:codes)
		{
			// Stored codes need a non-null id as well as non-null text fields for this comparison.
			if(code.getSystemName().equalsIgnoreCase(systemName) && code.getSystemEnvName().equalsIgnoreCase(systemEnv_name) && code.getCodeValue().equalsIgnoreCase(codeValue.trim()) && code.getCodeName().equalsIgnoreCase(codeName.trim()) && !(code.getCodeId().equals(codeId)))
			{
				flag = false;
				break;
			}
		}
		
		return flag;
	}

	
/**
 * Check if given codeset id is being used in valid values for any code
 * @param codesetId
 * @return true is used else false
 */
	public boolean isCodesetUsedInValidValues(String codesetId)
	{
		// Has no try block, unlike most methods here, so whatever CodeDao.isCodesetUsed throws
		// reaches the caller.
		CodeDao cDao  =new CodeDao();
		return cDao.isCodesetUsed(codesetId);
	}

/*
 * Copies data from code to codevalue
 */
	public static CodeValue copyCodeVoToCodeValue(CodeVo codeVo, CodeValue codeValue, boolean copyExtendedProperties) {		
		
		// Writes into the supplied CodeValue and returns that same object; string ids are parsed
		// with ApplicationUtil.parseInteger.
		codeValue.setId(ApplicationUtil.parseInteger(codeVo.getCodeId()));
		codeValue.setName(codeVo.getCodeName());
		codeValue.setValue(codeVo.getCodeValue());
		codeValue.setCodesetId(ApplicationUtil.parseInteger(codeVo.getCodesetId()));
		codeValue.setDescription(codeVo.getDescription());
		codeValue.setSystemEnvironmentName(codeVo.getSystemEnvName());
		codeValue.setSystemName(codeVo.getSystemName());
		codeValue.setSystemId(ApplicationUtil.parseInteger(codeVo.getSystemId()));
		
		
		codeValue.setUserDefinedField1(codeVo.getUserDefinedField1());
		codeValue.setUserDefinedField2(codeVo.getUserDefinedField2());
		codeValue.setUserDefinedField3(codeVo.getUserDefinedField3());
		codeValue.setUserDefinedField4(codeVo.getUserDefinedField4());
		codeValue.setUserDefinedField5(codeVo.getUserDefinedField5());
		codeValue.setUserDefinedField6(codeVo.getUserDefinedField6());
		codeValue.setUserDefinedField7(codeVo.getUserDefinedField7());
		codeValue.setUserDefinedField8(codeVo.getUserDefinedField8());
		codeValue.setUserDefinedField9(codeVo.getUserDefinedField9());
		codeValue.setUserDefinedField10(codeVo.getUserDefinedField10());
		
		// Active only when the flag is "y" in either case; a null or any other flag gives false.
		codeValue.setActive("y".equalsIgnoreCase(codeVo.getActiveFlag()));
		AuditHistory auditHistory = new AuditHistory();
		auditHistory.setCreatedBy(codeVo.getCreatedBy());
		
		// Audit dates in the "/" form are read as MM/dd/yyyy HH:mm:ss, in the "-" form as
		// yyyy-MM-dd HH:mm:ss.SSS, and otherwise as epoch milliseconds. A null or blank date
		// leaves it unset, and an unparseable number throws NumberFormatException out of the
		// method.
		if(codeVo.getCreatedDate() != null && !codeVo.getCreatedDate().trim().equals(""))
			if(codeVo.getCreatedDate().contains("/"))
				auditHistory.setCreatedDate(ApplicationUtil.parseStringDate(codeVo.getCreatedDate(), "MM/dd/yyyy HH:mm:ss"));
			else if(codeVo.getCreatedDate().contains("-"))
				auditHistory.setCreatedDate(ApplicationUtil.parseStringDate(codeVo.getCreatedDate(), "yyyy-MM-dd HH:mm:ss.SSS"));
			else
				auditHistory.setCreatedDate(new Date(Long.parseLong(codeVo.getCreatedDate().trim())));
		// The creator is always copied, but the modifier is copied only through this line,
		// whatever the date fields hold.
		auditHistory.setLastModifiedBy(codeVo.getLastModifiedBy());
		if(codeVo.getLastModifiedDate() != null && !codeVo.getLastModifiedDate().trim().equals(""))
			if(codeVo.getLastModifiedDate().contains("/"))
				auditHistory.setLastModifiedDate(ApplicationUtil.parseStringDate(codeVo.getLastModifiedDate(), "MM/dd/yyyy HH:mm:ss"));
			else if(codeVo.getLastModifiedDate().contains("-"))
				auditHistory.setLastModifiedDate(ApplicationUtil.parseStringDate(codeVo.getLastModifiedDate(), "yyyy-MM-dd HH:mm:ss.SSS"));
			else
				auditHistory.setLastModifiedDate(new Date(Long.parseLong(codeVo.getLastModifiedDate().trim())));
		
		codeValue.setAuditHistory(auditHistory);
		
		// Start and end dates accept only the "/" form, MM/dd/yyyy, or epoch milliseconds; a "-"
		// form falls to Long.parseLong and throws.
		if(codeVo.getStartDate() != null && !codeVo.getStartDate().trim().equals(""))
			if(codeVo.getStartDate().contains("/"))
				codeValue.setStartDate(ApplicationUtil.parseStringDate(codeVo.getStartDate(), "MM/dd/yyyy"));
			else
				codeValue.setStartDate(new Date(Long.parseLong(codeVo.getStartDate().trim())));
		
		if(codeVo.getEndDate() != null && !codeVo.getEndDate().trim().equals(""))
			if(codeVo.getEndDate().contains("/"))
				codeValue.setEndDate(ApplicationUtil.parseStringDate(codeVo.getEndDate(), "MM/dd/yyyy"));
			else
				codeValue.setEndDate(new Date(Long.parseLong(codeVo.getEndDate().trim())));
		
		// Extended properties are copied only on request.
		if(copyExtendedProperties)
			codeValue.setExtendedProperties(codeVo.getExtendedProperties());
		
		return codeValue;
	}
	
	/*
	 * Copies data from codevalue to code
	 */
	public static CodeVo copyCodeValueToCodeVo(CodeValue codeValue, CodeVo codeVo, boolean copyExtendedProperties) {		
		
		// Typed ids are turned into strings by concatenation with an empty string.
		codeVo.setCodeId(codeValue.getId()+"");
		codeVo.setCodeName(codeValue.getName());
		codeVo.setCodeValue(codeValue.getValue());
		codeVo.setCodesetId(codeValue.getCodesetId()+"");
		codeVo.setDescription(codeValue.getDescription());
		codeVo.setSystemEnvName(codeValue.getSystemEnvironmentName());
		codeVo.setSystemName(codeValue.getSystemName());
		codeVo.setSystemId(codeValue.getSystemId()+"");
		
		
		codeVo.setUserDefinedField1(codeValue.getUserDefinedField1());
		codeVo.setUserDefinedField2(codeValue.getUserDefinedField2());
		codeVo.setUserDefinedField3(codeValue.getUserDefinedField3());
		codeVo.setUserDefinedField4(codeValue.getUserDefinedField4());
		codeVo.setUserDefinedField5(codeValue.getUserDefinedField5());
		codeVo.setUserDefinedField6(codeValue.getUserDefinedField6());
		codeVo.setUserDefinedField7(codeValue.getUserDefinedField7());
		codeVo.setUserDefinedField8(codeValue.getUserDefinedField8());
		codeVo.setUserDefinedField9(codeValue.getUserDefinedField9());
		codeVo.setUserDefinedField10(codeValue.getUserDefinedField10());
		
		// With no audit history, the CodeVo's audit fields keep whatever values they had.
		AuditHistory auditHistory = codeValue.getAuditHistory();
		if(auditHistory != null)
		{
			codeVo.setCreatedBy(auditHistory.getCreatedBy());
			if(auditHistory.getCreatedDate() != null)
				codeVo.setCreatedDate(ApplicationUtil.getAuditDateTime(auditHistory.getCreatedDate()));
			codeVo.setLastModifiedBy(auditHistory.getLastModifiedBy());
			if(auditHistory.getLastModifiedDate() != null)
				codeVo.setLastModifiedDate(ApplicationUtil.getAuditDateTime(auditHistory.getLastModifiedDate()));
		}
		
		// Dates become MM/dd/yyyy, the form copyCodeVoToCodeValue reads back for its "/" case, so
		// a round trip keeps them at day precision. Missing dates become empty strings.
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
		codeVo.setStartDate(codeValue.getStartDate() != null ? dateFormat.format(codeValue.getStartDate()) : "");
		codeVo.setEndDate(codeValue.getEndDate() != null ? dateFormat.format(codeValue.getEndDate()) : "");
	
		// Extended properties are copied only on request.
		if(copyExtendedProperties)
			codeVo.setExtendedProperties(codeValue.getExtendedProperties());
		
		return codeVo;
	}
	
	/*
	 * This method queries codevalues for given codeset ids and returns a map
	 * with codesetIds as keys and list of codevalues as values 
	 */
	public Map<Integer, List<CodeValue>> getValidValues(List<Integer> codesetIds)
	{
		// Passes false in the position the other overload fills with activeOnly.
		CodeDao cDao  =new CodeDao();
		return cDao.findValidValues(codesetIds, false);
	}

	/*
	 * Updates a list of codeValues into code
	 * 
	 */
	public RequestStatus updateCodeValues(List<CodeValue> codeValues, boolean copyExtendedProperties) 
	{
		// Runs a batch update through five steps. It drops input ids not found in the table and
		// records them under INVALID_IDS. It copies each remaining code's codeset id from the
		// stored row, removes codes in locked codesets, and records those under
		// LOCKED_CODESET_IDS. It then removes duplicates of stored or batch values, adding them to
		// INVALID_IDS. Only the survivors go to CodeDao.updateCodes, and the collected notes
		// become the status's user object.
		RequestStatus requestStatus = new RequestStatus();
		Map<String, Object> requestData = new HashMap<>();	//Map is to send the invalid values back to the user since these cannot be inserted into db
		
		CodeDao cDao  =new CodeDao();
		// A CopyOnWriteArrayList lets codes be removed while streams, including parallel ones, are
		// iterating over it; its iterators read a snapshot, so there is no
		// ConcurrentModificationException.
		List<CodeVo> codeVoList = new CopyOnWriteArrayList();
		
		List<String> lockedCodeSets = new ArrayList<>();
		
		// Each CodeValue becomes a new CodeVo, with extended properties copied on request.
		codeValues.stream().forEach(codeValue -> codeVoList.add(copyCodeValueToCodeVo(codeValue, new CodeVo(), copyExtendedProperties)));
		
		//get list of codeids and perform queries on codes table
		
		List<String> codeIds = codeVoList.stream().map(CodeVo::getCodeId).collect(Collectors.toList());
		try
		{
			// Loads the stored rows for the requested ids. Their codeset ids are the ones trusted
			// later, not those sent in.
			List<CodeVo> tempCodeValues = cDao.findCodesByIds(codeIds);
			
			List<String> codeValueIds = tempCodeValues.stream().map(CodeVo::getCodeId).collect(Collectors.toList());
			
			//some of the ids passed in are invalid since corresponding codevalue is not present in the table
			if(tempCodeValues.size() != codeVoList.size())
			{
				//create a copy of the input objects
				CopyOnWriteArrayList<CodeVo> copyOfTempCodeValues = new CopyOnWriteArrayList(codeVoList);
				
				
				//get code ids of corresponding code objects for all those from input list which are not present in list returned by db
				List<CodeVo> codesToRemove = copyOfTempCodeValues.stream().filter(
				     code->
					{
						// Keeps the inputs whose id is not stored. For example, input ids 5, 6 and
						// 7 with only 5 and 7 found select code 6.
						if(!(codeValueIds.contains(code.getCodeId())))
							return true;
						else
							return false;							
					}
				).collect(Collectors.toList());
				
				List<String> codeIdList = codesToRemove.stream().map(CodeVo::getCodeId).collect(Collectors.toList());
				// Stored in List.toString form, such as "[6]"; duplicate notes are appended later
				// after ", ".
				requestData.put("INVALID_IDS", codeIdList.toString());
				
				//remove those codevalue objects which are not present in db from input list
				codeVoList.removeAll(codesToRemove);
				
			}
			
			//After removing invalid code ids - loop through input objects and copy codeset ids from the existing objects
			codeVoList.forEach(specifiedCode->
			{
				//specified code will not have an id if its a new code value
				if(specifiedCode.getCodeId() != null)
				{
					//lets get all codevalues matching to the one from input list
					tempCodeValues.stream().filter(code ->
							code.getCodeId() != null && code.getCodeId().equals(specifiedCode.getCodeId())
					).forEach
					(
							//assuming we found a match, lets index the codeset ID
							codeVo -> specifiedCode.setCodesetId(codeVo.getCodesetId())
					);
				}	
			});
			
			//codesetIds are set lets check duplicates
			if(!codeVoList.isEmpty())
			{
				//lets get list of codeset ids from the data
				
				List<String> codesetIdList = codeVoList.stream().map(CodeVo::getCodesetId).collect(Collectors.toList());
				
				// Used both for the lock statuses and for loading each codeset's existing codes.
				CodesetDao codesetDao = new CodesetDao();
				
				//find the codeset statues for all codeset ids
				HashMap<Integer, String> codesetStatuses = codesetDao.findCodesetStatuses(codesetIdList);
				
				// With no statuses returned, no code is treated as locked.
				if(!codesetStatuses.isEmpty())
				{
					codesetStatuses.entrySet().stream().map(Map.Entry::getKey).forEach
					(
							codesetId ->
							{
								String codesetStatus = codesetStatuses.get(codesetId);
								// A status reads "flag:detail", and a first part of "Y" marks the
								// codeset as locked.
								String[] codesetStatusArray = codesetStatus.split(":");
							
								//if the codeset is locked remove all those codes which belong to it
								if(codesetStatusArray[0].equalsIgnoreCase("Y"))
								{
									codeVoList.stream().filter(codeValue ->
									{
										// The Integer key is compared as a string, so key 12
										// matches codeset id "12".
										if(codeValue.getCodesetId() != null && codeValue.getCodesetId().equals(codesetId+""))
											return true;
										else 
											return false;
									}).forEach(codeValue ->
										{
											// Each removed code adds its own "id:detail" entry, so
											// a locked codeset with three codes in the batch is
											// listed three times.
											codeVoList.remove(codeValue);
											lockedCodeSets.add(codesetId+":"+codesetStatusArray[1]);
										}
									);
								}
							}
					);
				}
					
				
					//Perform duplicate check
					Map<String, List<CodeVo>> codesetCodes = codesetDao.findCodesByCodesetIds(codesetIdList);
					
					//loop through each code to traverse through its values
					codeVoList.parallelStream().forEach(codeValue ->
					{
						// The map is keyed by codeset id string and must hold an entry for every
						// remaining codeset.
						List<CodeVo> codeListToBeSearchedForDup = codesetCodes.get(codeValue.getCodesetId());
						
						//Check if the value already exist in codeset
						//check is done with all properties of code except the code value id
						CodeVo duplicateExistingValue = codeListToBeSearchedForDup.parallelStream().filter
								(code -> 
								{
									// Compares the stored standard value with the input's code
									// value, and skips the stored row with the same id, so a code
									// never duplicates its own stored copy.
									if(
										code.getCodeName().equalsIgnoreCase(codeValue.getCodeName()) &&
										code.getCodeStndValue().equalsIgnoreCase(codeValue.getCodeValue()) && 
										code.getSystemName().equalsIgnoreCase(codeValue.getSystemName()) && 
										code.getSystemEnvName().equalsIgnoreCase(codeValue.getSystemEnvName()) &&
										!(code.getCodeId().equals(codeValue.getCodeId()))
									  )
									{
										return true;
									}
									else
										return false;
								}	
						).findAny().orElse(null);
						
						//check if its not repeated in the list
						CodeVo duplicateInBatch =  codeVoList.parallelStream().filter
								(code -> 
								{
									// Looks for another code in the batch, in the same codeset and
									// with a different id, that has the same name, value, system
									// and environment.
									if(
										code.getCodeName().equalsIgnoreCase(codeValue.getCodeName()) &&
										code.getCodeValue().equalsIgnoreCase(codeValue.getCodeValue()) && 
										code.getSystemName().equalsIgnoreCase(codeValue.getSystemName()) && 
										code.getSystemEnvName().equalsIgnoreCase(codeValue.getSystemEnvName()) &&
										!(code.getCodeId().equals(codeValue.getCodeId())) &&
										code.getCodesetId().equals(codeValue.getCodesetId())
										
								      )
									{
										return true;
									}
									else
										return false;
								}	
						).findAny().orElse(null);
						
						// For code 6, the note "6-> Duplicate Code Value Found" is appended to
						// INVALID_IDS.
						if(duplicateExistingValue != null || duplicateInBatch != null)
						{
							// The map is a plain HashMap updated by read-modify-write from
							// parallel workers, so access is serialized on it.
							synchronized(requestData)
							{
							String duplicateValueError = (String)requestData.get("INVALID_IDS");
							
							requestData.put("INVALID_IDS", duplicateValueError != null ? duplicateValueError+", "+codeValue.getCodeId()+"-> Duplicate Code Value Found" : codeValue.getCodeId()+"-> Duplicate Code Value Found");
							}
							
							// Removal from the copy-on-write list is safe from parallel workers.
							codeVoList.remove(codeValue); 
						}
					});

			}
		}
		catch(DaoException e)
		{
			logger.log(Priority.ERROR,"Exception occured when updating code values"+e.getMessage());
			// A lookup failure returns FAILURE with none of the collected notes and updates
			// nothing.
			return RequestStatus.FAILURE;
		}

		// Only codes that passed every filter are updated; the list may be empty.
		requestStatus = cDao.updateCodes(codeVoList, copyExtendedProperties);

		if(!lockedCodeSets.isEmpty())
			requestData.put("LOCKED_CODESET_IDS",lockedCodeSets);
		
		// The DAO's own notes are merged last, so its keys replace any INVALID_IDS collected here.
		if(requestStatus.getUserObject() != null)
			requestData.putAll((Map<String, String>)requestStatus.getUserObject());
		
		// The user object replaces whatever the DAO set, now holding the merged notes.
		requestStatus.setUserObject(requestData);
		
		
		return requestStatus;
	}
	
	public List<CodeValue> getValidValues(int codesetId, boolean activeOnly) {
		CodeDao cDao  =new CodeDao();
		List<Integer> codesetIds = new ArrayList<>();
		codesetIds.add(codesetId);
		
		// Wraps the id in a one-element list and returns its entry, or null if the DAO's map has
		// none for it.
		return cDao.findValidValues(codesetIds,activeOnly).get(codesetId);
	}
	
	public RequestStatus deleteCodeValues(List<Integer> codeValueIds)
	{
		CodeDao cDao  =new CodeDao();
		// Has no try block, so exceptions from the DAO reach the caller.
		return cDao.deleteCodeValues(codeValueIds);
	}

}
