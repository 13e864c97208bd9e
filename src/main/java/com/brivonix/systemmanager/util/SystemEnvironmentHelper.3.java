package com.brivonix.systemmanager.util;

import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import com.brivonix.util.RequestStatus;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import unnamed.EnvironmentProcedures;

/**
 * Wraps EnvironmentProcedures calls so that callers get a fallback value instead of an exception:
 * an empty list, an empty string, false, or zero counts. Each method creates its own
 * EnvironmentProcedures, so no state is shared between calls.
 */
public class SystemEnvironmentHelper
{
	private final static Logger logger = Logger.getLogger(SystemEnvironmentHelper.class);

	/**
	 * This method adds the documents of an environment.
	 * @param objectDocumentVO the document to add
	 * @return the status of the request, an empty status if adding failed
	 */
	@SuppressWarnings("unchecked")
	public RequestStatus addEnvironmentDocuments(ObjectDocumentVO objectDocumentVO)
	{
		unnamed.EnvironmentProcedures environmentProcedures = new unnamed.EnvironmentProcedures();
		RequestStatus requestStatus = null;
		try
		{
			requestStatus = environmentProcedures.addEnvironmentDocuments(objectDocumentVO);
		}
		catch (Exception e)
		{
			// The exception is neither logged nor rethrown. The caller only sees the fresh, empty
			// status.
			requestStatus = new RequestStatus();
		}
		return requestStatus;
	}

	
	/**
	 * This method gets all the documents that are associated with the system environment with the specified
	 * environmentId
	 * @return List of ObjectDocumentVO
	 */
	@SuppressWarnings("unchecked")
	public List getAllSystemEnvDocuments(String environmentId)
	{
		List<ObjectDocumentVO> documentVOs = null;
		unnamed.EnvironmentProcedures environmentProcedures = new unnamed.EnvironmentProcedures();
		try
		{
			documentVOs = environmentProcedures.getAllSystemEnvDocuments(environmentId);
		}
		catch (Exception exception)
		{
			// Returns a new empty list on failure, so callers such as validateSystemEnvDocName can
			// iterate without a null check on this path.
			documentVOs = new ArrayList();
		}
		return documentVOs;
	}
	
	
	/**
	 * This method validates the document name of an system environment before adding 
	 * it to the environment.
	 * @param documentName
	 * @param envId id of the target environment.
	 * @return false if the environment already has a document with this name, ignoring case
	 */
	@SuppressWarnings("unchecked")
	public boolean validateSystemEnvDocName(String documentName, String envId)
	{
		List<ObjectDocumentVO> environmentDocs = getAllSystemEnvDocuments(envId);
		boolean isNameValid = true;
		
		// Any exception during the lookup gives an empty list here, so the name counts as valid
		// whenever the documents cannot be loaded.
		for(ObjectDocumentVO vo : environmentDocs)
		{
			// A null documentName never matches under equalsIgnoreCase, so it always passes.
			if(vo.getObjectDocName().equalsIgnoreCase(documentName))
			{
				isNameValid = false;
				break;
			}
		}
		return isNameValid;
	}
	
	
	
	/**
	 * This method deletes the given environment folder with everything inside it.
	 */
	public void deleteEnvironmentFolder(String path)
	{

		File folder = new File(path);
		File[] listed = null;

		try
		{
			// A missing path returns quietly. A plain file is deleted directly, with no listing.
			if (!folder.exists())
				return;
			else if (!folder.isDirectory())
				folder.delete();
			else
			{
				listed = folder.listFiles();

				for (int i = 0; i < listed.length; i++)
				{
					// Each recursive call has its own try block, so an exception while deleting
					// one child is logged inside that call and the loop goes on to the next
					// sibling.
					deleteEnvironmentFolder(listed[i].getAbsolutePath());
				}
				// Runs only after the loop has emptied the folder, because File.delete removes a
				// directory only when it is empty.
				folder.delete();
			}
		}
		catch (Exception exception)
		{
			logger.log(Priority.ERROR, "Exception occured in method deleteEnvironmentFolder", exception);
		}
	}
	
	
	
	/**
	 * This method is used for comparing of two reports in grid format
	 * 
	 * @param differenceKey
	 * @return the compare results, an empty string on failure
	 */
	public String loadCompareResults(String firstReportId,String firstEnvId,String secondReportId,String secondEnvId,String differenceType,String sourceGridSQL,String differenceKey )
	{
		unnamed.EnvironmentProcedures environmentProcedures =new unnamed.EnvironmentProcedures();
		 // Stays "" when the procedure throws. Only the exception's toString is logged, with no
		 // stack trace.
		 String dataCellString="";
		try
		{
			
			dataCellString= environmentProcedures.loadCompareResults(firstReportId,firstEnvId,differenceKey);
			
		}
		catch (Exception e)
		{
			logger.log(Priority.ERROR, "Exception Occured during Method loadTableCompareResults " +e);
		}
		return dataCellString;
	}
	
	/**
	 * Looks up the environment id, an empty string on failure.
	 */
	public String getEnvironmentId(String envName,String systemName)
	{
		unnamed.EnvironmentProcedures environmentProcedures =new unnamed.EnvironmentProcedures();
		 // Stays "" when the lookup throws, so callers cannot tell a failed lookup from an empty
		 // result.
		 String envId="";
		try
		{
			
			envId= environmentProcedures.getEnvironmentId(envName,systemName);
			
		}
		catch (Exception e)
		{
			logger.log(Priority.ERROR, "Exception Occured during Method getEnvironmentId1 " +e);
		}
		return envId;
	}
	
	/**
	 * Looks up the table id, an empty string on failure.
	 */
	public String getTableId(String tableName,String fileType)
	{
		unnamed.EnvironmentProcedures environmentProcedures =new unnamed.EnvironmentProcedures();
		 // Stays "" when the lookup throws.
		 String tableId="";
		try
		{
			
			tableId= environmentProcedures.getTableId(tableName,fileType);
			
		}
		catch (Exception e)
		{
			logger.log(Priority.ERROR, "Exception Occured during Method getTableId " +e);
		}
		return tableId;
	}
	
	

	
	/**
	 * This method is used for comparing of two reports in grid format
	 * 
	 * @param differenceKey
	 * @return the compare results, an empty string on failure
	 */
	public String loadTableCompareResults(String firstReportId,String firstEnvId,String secondReportId,String secondEnvId,String firstSourceGridSQL,String secondSourceGridSQL,String differenceType,String differentColumnsSQL,String differenceKey )
	{
		unnamed.EnvironmentProcedures environmentProcedures =new unnamed.EnvironmentProcedures();
		 String dataCellString="";
		try
		{
			
			dataCellString= environmentProcedures.loadTableCompareResults(firstReportId,firstEnvId,differenceKey);
			
		}
		catch (Exception e)
		{
			logger.log(Priority.ERROR, "Exception Occured during Method loadTableCompareResults " +e);
		}
		return dataCellString;
	}
	
	
	/**
	 * This method is used to update the data steward name of the column and table
	 * @param id
	 * @param dataStewardName
	 */
	public boolean updateDataStewardNameForColumnAndTable(int id,String dataStewardName)
	{
		unnamed.EnvironmentProcedures environmentProcedures =new unnamed.EnvironmentProcedures();
		// Stays false when the update throws, the same result as a reported failure.
		boolean   dataStewardNameForColumn= false;
		try
		{
			
			dataStewardNameForColumn= environmentProcedures.updateDataStewardNameForColumnAndTable(id,dataStewardName);
			
		}
		catch (Exception e)
		{
			logger.log(Priority.ERROR, "Exception Occured during Method updateDataStewardNameForColumnAndTable " +e);
		}
		return dataStewardNameForColumn;
	}
	
	
	/**
	 * This method is used to get the system name and environment name for an environment id
	 * @param parEnvId
	 * @return
	 */
	public String getSysNameAndEnvNameWithEnvId(String parEnvId)
	{
		unnamed.EnvironmentProcedures environmentProcedures =new unnamed.EnvironmentProcedures();
		 String sysIdEnvIdString="";
		
			// Unlike the other lookups, this call has no catch, so any exception from the
			// procedure reaches the caller.
			sysIdEnvIdString= environmentProcedures.getSysNameAndEnvNameWithEnvId(parEnvId);
		
		
		return sysIdEnvIdString;
	}
	
	
	
	/**
	 * This method fetches the direct impact related statistics.
	 * @return counts of the impact as source and as target
	 */
	@SuppressWarnings("unchecked")
	public Map<String, String> loadDirectImpactStatistics(String reportId,String columnId,String systemName,String envName)
	{  
		LinkedHashMap<String, String> dirImpHashMap = null;
		List objectTablColRelList=null;; 
		List targetObjectTablColRelList ;
		unnamed.EnvironmentProcedures environmentProcedures =new unnamed.EnvironmentProcedures();

		try
		{
			
			objectTablColRelList = environmentProcedures.getImpactAsSource(reportId,columnId,systemName,envName);
			 targetObjectTablColRelList = environmentProcedures.getImpactAsTarget(reportId,columnId,systemName,envName);
			// The map is created only after both lookups succeed. A failure in either lookup skips
			// to the outer catch, which reports "0" for both keys.
			dirImpHashMap = new LinkedHashMap<String, String>();
			// A failure here is only logged and leaves the map as filled so far. For example, a
			// failure on the As_Target put returns a map holding only As_Source.
			try {
				
				// Counts are stored as decimal strings. A list of 3 entries gives "3".
				// LinkedHashMap keeps As_Source ahead of As_Target when the map is iterated.
				dirImpHashMap.put("As_Source", objectTablColRelList.size()+"");
				dirImpHashMap.put("As_Target", targetObjectTablColRelList.size()+"");
			}
			catch (Exception impactException){
				logger.log(Priority.ERROR, "Exception Occured during Method loadImpactStatistics " , impactException);
			}
		}
		catch (Exception exception)
		{
			logger.log(Priority.ERROR,exception.getMessage(),exception);
			dirImpHashMap = new LinkedHashMap<String, String>();
			dirImpHashMap.put("As_Source", "0");
			dirImpHashMap.put("As_Target", "0");

		}
		return dirImpHashMap;
	}
	
	
	
	
	/**
	 * This method fetches the indirect impact related statistics.
	 * @return counts of the upstream and downstream impact
	 */
	@SuppressWarnings("unchecked")
	public Map<String, String> loadIndirectImactStatistics(String reportId,String columnId,String systemName,String envName)
	{
		LinkedHashMap<String, String> indirImpHashMap = null;
 		List inDtreamMap=null;
 		List usTreamMap=null;
		unnamed.EnvironmentProcedures environmentProcedures =new unnamed.EnvironmentProcedures();

		try
		{
		
		inDtreamMap = environmentProcedures.getUpstreamGrid(reportId,columnId,systemName,envName);
		usTreamMap =environmentProcedures.getDownstreamGrid(reportId,columnId,systemName,envName);
			
		
		indirImpHashMap = new LinkedHashMap<String, String>();
		
		// Same pattern as the direct statistics: a failure here returns a partial map, not the
		// zero defaults.
		try {
					
			indirImpHashMap.put("Upstream_Impact", inDtreamMap.size()+"");
			indirImpHashMap.put("DownStream_Impact", usTreamMap.size()+"");
			
		}
		catch (Exception impactException)
		{
			logger.log(Priority.ERROR, "Exception Occured during Method loadImpactStatistics " , impactException);
		}
	}
	
	catch (Exception exception)
	{
		logger.log(Priority.ERROR,exception.getMessage(),exception);
		indirImpHashMap = new LinkedHashMap<String, String>();
		indirImpHashMap.put("Upstream_Impact", "0");
		indirImpHashMap.put("DownStream_Impact", "0");
	}
	return indirImpHashMap;
	}
	
	
	
	/**
	 * This method fetches the other impact related statistics.
	 * @return counts of the business rule, source extract SQL and lookup impact
	 */
	@SuppressWarnings("unchecked")
	public Map<String, String> loadOtherImpactStatistics(String reportId,String columnId,String systemName,String envName)
	{
		LinkedHashMap<String, String> oTheImpHashMap = null;
 		List busniesRules=null;
 		List sourceExtract=null;
		unnamed.EnvironmentProcedures environmentProcedures =new unnamed.EnvironmentProcedures();

		try
		{
		
			busniesRules = environmentProcedures.getBusinessRuleImpact(envName);
			sourceExtract= environmentProcedures.getSourceExtractSqlImpact(envName);
			List lookuLst= environmentProcedures.getLookupImpact(envName);
			
		
			oTheImpHashMap = new LinkedHashMap<String, String>();
		
		// If the business rule count is put and the next put fails, the map returns with just
		// BusinessRule_Impact.
		try {
					
			oTheImpHashMap.put("BusinessRule_Impact", busniesRules.size()+"");
			oTheImpHashMap.put("SourceextractSQL_Impact", sourceExtract.size()+"");
			oTheImpHashMap.put("LookUp_Impact", lookuLst.size()+"");
			
		}
		catch (Exception impactException)
		{
			logger.log(Priority.ERROR, "Exception Occured during Method loadImpactStatistics " , impactException);
		}
	}
	
	catch (Exception exception)
	{
		logger.log(Priority.ERROR,exception.getMessage(),exception);
		oTheImpHashMap = new LinkedHashMap<String, String>();
		oTheImpHashMap.put("BusinessRule_Impact", "0");
		oTheImpHashMap.put("SourceextractSQL_Impact", "0");
		oTheImpHashMap.put("LookUp_Impact", "0");
	}
	return oTheImpHashMap;
	}
	
	
	/**
	 * Returns the procedure's result, or the initial empty list if the call throws.
	 */
	@SuppressWarnings("unchecked")
	public List  getImpactAsSourceForMultiple(String reportId,String colId,String systemName,String envName)
	{  
		List objectTablColRelList=new ArrayList(); ; 
		unnamed.EnvironmentProcedures environmentProcedures =new unnamed.EnvironmentProcedures();

		try
		{
			
			objectTablColRelList = environmentProcedures.getImpactAsSource(reportId,colId,systemName,envName);
			
		}
		catch (Exception exception)
		{
			logger.log(Priority.ERROR,exception.getMessage(),exception);
		}
		return objectTablColRelList;
	}
	
	
	/**
	 * Returns the procedure's result, or the initial empty list if the call throws.
	 */
	@SuppressWarnings("unchecked")
	public List getImpactAsTargetForMultiple(String reportId,String colId,String systemName,String envName)
	{  
		 List targetObjectTablColRelList=new ArrayList();
		unnamed.EnvironmentProcedures environmentProcedures =new unnamed.EnvironmentProcedures();

		try
		{
			
			 targetObjectTablColRelList = environmentProcedures.getImpactAsTarget(reportId,colId,systemName,envName);
			
		}
		catch (Exception exception)
		{
			logger.log(Priority.ERROR,exception.getMessage(),exception);
		}
		return targetObjectTablColRelList;
	}
	
	
	
	/**
	 * Returns the procedure's result, or the initial empty list if the call throws.
	 */
	@SuppressWarnings("unchecked")
	public List  getUpstreamgridForMultiple(String reportId,String colId,String systemName,String envName)
	{   
		List inDtreamMap=new ArrayList();;
		unnamed.EnvironmentProcedures environmentProcedures =new unnamed.EnvironmentProcedures();

		try
		{
		
		inDtreamMap = environmentProcedures.getUpstreamGrid(reportId,colId,systemName,envName);
		
	}
	catch (Exception exception)
	{
		logger.log(Priority.ERROR,exception.getMessage(),exception);
	}
	return inDtreamMap;
	}
	
	
	/**
	 * Returns the procedure's result, or the initial empty list if the call throws.
	 */
	@SuppressWarnings("unchecked")
	public List getDownstreamgridForMultiple(String reportId,String colId,String systemName,String envName)
	{   
		List usTreamMap=new ArrayList();
		unnamed.EnvironmentProcedures environmentProcedures =new unnamed.EnvironmentProcedures();

		try
		{
		
		usTreamMap =environmentProcedures.getDownstreamGrid(reportId,colId,systemName,envName);
		
	}
	catch (Exception exception)
	{
		logger.log(Priority.ERROR,exception.getMessage(),exception);
	}
	return usTreamMap;
	}
	
	
	
	
	/**
	 * Column-level variant of the upstream lookup. It falls back to an empty list on error.
	 */
	@SuppressWarnings("unchecked")
	public List getUpstreamgridForColumn(String reportId,String colId,String systemName,String envName)
	{   
		List inDtreamMap=new ArrayList();
		unnamed.EnvironmentProcedures environmentProcedures =new unnamed.EnvironmentProcedures();

		try
		{
		
		inDtreamMap = environmentProcedures.getUpstreamGridForColumn(reportId,colId,systemName,envName);
		
	}
	catch (Exception exception)
	{
		logger.log(Priority.ERROR,exception.getMessage(),exception);
	}
	return inDtreamMap;
	}
	
	
	/**
	 * Column-level variant of the downstream lookup. It falls back to an empty list on error.
	 */
	@SuppressWarnings("unchecked")
	public List getDownstreamgridForColumn(String reportId,String colId,String systemName,String envName)
	{   
		List usTreamMap=new ArrayList();
		unnamed.EnvironmentProcedures environmentProcedures =new unnamed.EnvironmentProcedures();

		try
		{
		
		usTreamMap =environmentProcedures.getDownstreamGridForColumn(reportId,colId,systemName,envName);
		
	}
	catch (Exception exception)
	{
		logger.log(Priority.ERROR,exception.getMessage(),exception);
	}
	return usTreamMap;
	}
	
	
	/**
	 * Passes colId as the only argument to getBusinessRuleImpact. It falls back to an empty list
	 * on error.
	 */
	@SuppressWarnings("unchecked")
	public List getBusniesrulegridForMultiple(String colId)
	{  
		List busniesRules=new ArrayList();
		unnamed.EnvironmentProcedures environmentProcedures =new unnamed.EnvironmentProcedures();

		try
		{
		
			busniesRules = environmentProcedures.getBusinessRuleImpact(colId);
		
	}
	catch (Exception exception)
	{
		logger.log(Priority.ERROR,exception.getMessage(),exception);
	}
	return busniesRules;
	}
	
	
	/**
	 * Passes colId as the only argument to getSourceExtractSqlImpact. It falls back to an empty
	 * list on error.
	 */
	@SuppressWarnings("unchecked")
	public List getSqlExtarctgridForMultiple(String colId)
	{  
		List sourceExtract=new ArrayList();
		unnamed.EnvironmentProcedures environmentProcedures =new unnamed.EnvironmentProcedures();

		try
		{
		
			sourceExtract= environmentProcedures.getSourceExtractSqlImpact(colId);
		
	}
	catch (Exception exception)
	{
		logger.log(Priority.ERROR,exception.getMessage(),exception);
	}
	return sourceExtract;
	}
	
	
	/**
	 * Passes colId as the only argument to getLookupImpact. It falls back to an empty list on
	 * error.
	 */
	@SuppressWarnings("unchecked")
	public List getLookupgridForMultiple(String colId)
	{  
		List lookuLst=new ArrayList();
		unnamed.EnvironmentProcedures environmentProcedures =new unnamed.EnvironmentProcedures();

		try
		{
		
			lookuLst= environmentProcedures.getLookupImpact(colId);
		
	}
	catch (Exception exception)
	{
		logger.log(Priority.ERROR,exception.getMessage(),exception);
	}
	return lookuLst;
	}
	
	
	
}
