package com.brivonix.systemmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.EnvironmentsVo;
import com.brivonix.systemmanager.vo.ProjectSystemsVo;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.TableAttributesVo;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.ComboUtil;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.json.JSONArray;
import org.json.JSONObject;
import unnamed.PendingCounter;
import unnamed.ConfigurationResolver;
import unnamed.EnvironmentProcedures;
import com.brivonix.exceptions.DaoException;
import com.brivonix.systemmanager.vo.ImpactAnalysisVO;
import com.brivonix.util.ApplicationSettingsVO;
import java.util.LinkedHashMap;
import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import java.io.File;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import java.awt.Color;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import com.ads.api.beans.sm.SMEnvironment;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMIndex;
import com.ads.api.beans.sm.SMSchema;
import com.ads.api.beans.sm.SMTable;
import com.brivonix.util.ApplicationConstants;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.stream.Collectors;
import org.apache.poi.xssf.usermodel.XSSFRichTextString;
import unnamed.KeyValueManager;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.util.BaseUtil;
import com.ads.forms.SystemEnvironmentForm;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSchema;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.dao.DBTable;
import com.ads.util.AMMDBTypesUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.SaferFile;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import javax.servlet.http.HttpSession;
import unnamed.AssociationManager;
import unnamed.BGTermService;
import unnamed.DatabaseTypeIndexes;
import unnamed.DdlGenerationContext;
import unnamed.SMEnvironmentFileLoader;
import unnamed.SMEnvironmentConverter;
import unnamed.ActionSessionManager;
import unnamed.ScriptExecutor;
import unnamed.ServiceNameRegistry;
import com.ads.common.vo.ADSForm;
import com.ads.common.vo.ADSObjectToObjectScope;
import com.ads.keyvalue.KeyValueDao;
import com.brivonix.mappingmanager.vo.TestCasesVo;
import java.util.Collection;
import unnamed.ADSFormHandler;
import unnamed.ADSFormOperations;
import unnamed.IndexOperations;
import unnamed.TestCaseGridSupport;
import com.ads.api.beans.common.Node;
import com.ads.mm.db.dao.DBIndex;
import com.ads.mm.db.dao.DBOperationHelper;
import com.brivonix.systemmanager.dataloading.MetaDataLoader;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DatabaseUtilDAO;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import unnamed.AttachmentSaver;
import unnamed.IndexLoader;
import unnamed.ObjectDocumentHelper;
import unnamed.SqlQueryLoader;
import com.brivonix.resourcemanager.dao.CommonDao;
import unnamed.ObjectRefresher;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.codesetmanager.util.CategoryHelper;
import com.brivonix.codesetmanager.util.CodeHelper;
import com.brivonix.codesetmanager.util.CodesetHelper;
import com.brivonix.codesetmanager.vo.CategoryVo;
import com.brivonix.codesetmanager.vo.CodesetVo;
import unnamed.ColumnCodesetDao;
import unnamed.ConfigurationDao;
import com.brivonix.util.LanguageUtil;
import java.util.Arrays;
import java.util.logging.Level;
import com.ads.api.util.SystemManagerUtil;
import java.text.SimpleDateFormat;
import org.json.JSONException;
import com.ads.workflowmanager.vo.WorkflowAssignment;
import com.brivonix.systemmanager.vo.ColumnDataProfile;
import com.brivonix.systemmanager.vo.ColumnDataProfilePattern;
import com.brivonix.systemmanager.vo.DataProfileResponse;
import org.codehaus.jackson.map.ObjectMapper;
import unnamed.PropertyValidator;
import unnamed.DataFileXsdExporter;
import unnamed.TableMapTypeReference;
import unnamed.ColumnMapTypeReference;
import com.ads.api.beans.wfm.WorkflowNode;
import com.brivonix.systemmanager.vo.DataProfileJobRequest;
import com.brivonix.systemmanager.vo.DataProfilingStatistics;
import com.brivonix.systemmanager.vo.EnvironmentDataProfilingSummary;
import com.brivonix.systemmanager.vo.TableDataProfilingSummary;
import java.util.Calendar;
import lombok.SneakyThrows;
import org.quartz.JobKey;
import unnamed.EnvironmentReferenceHelper;
import unnamed.QuartzSchedulerHolder;
import unnamed.WorkflowActionHelper;

/**
 * Thin layer over EnvironmentProcedures. Every call builds a fresh procedures object, and most
 * methods log and swallow any exception. Depending on the method, a failure comes back as null, an
 * empty list, false or "-1". Because the fallback differs per method, callers must check which one
 * applies before treating a non-null list as a real result.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class SystemEnvironmentHelper {

	/**
	 * Logger
	 */
	private static final Logger logger = Logger.getLogger(SystemEnvironmentHelper.class);
	/**
	 * This is passed only to PendingCounter and to the procedures constructor in the methods that
	 * take it. It stays null when the no-arg constructor is used and setUserDetails is never
	 * called.
	 *
	 * Passed to KeyValueManager for every extended-property lookup in the export.
	 *
	 * Must be set before copyDocuments runs, since it supplies the document root and the creating
	 * user id. The suggestion methods pass it on.
	 *
	 * The permission checks below are made for this user.
	 *
	 * Every header method reads userDetails.getUserId(), so this field must be set before any of
	 * them is called; while it is null they throw NullPointerException.
	 *
     * Read for every table to look up the user's localized labels for the user-defined table
     * fields. If it is null, each table hits a NullPointerException, gets logged and is skipped,
     * and the workbook comes back with only the sheet headers.
	 *
     * Identity bound to the temporary session in getEnvironmentDetails and passed to
     * EnvironmentProcedures when publishing.
	 */
	private UserDetails userDetails;

	public SystemEnvironmentHelper() {

	}

	public SystemEnvironmentHelper(UserDetails userDetails) {
		super();

		this.userDetails = userDetails;
	}

	public void setUserDetails(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * Returns "-1" when the lookup throws. The exception is not logged, so a failed lookup cannot
	 * be told apart from a stored "-1" result.
	 */
	public String getSystemIdByName(String systemName) {
		EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();
		String systemId = "-1";
		try {
			 systemId = environmentProcedures.getSystemIdByName(systemName);
		} catch (Exception e) {
			
		}
		return systemId;	
	}

	/**
	 * On failure this returns null, unlike the source and target system lists below, which fall
	 * back to an empty list.
	 */
	public List getallProjects(String userId)
    {
        List list;
        EnvironmentProcedures environmentprocedures = new EnvironmentProcedures();
        try
        {
            list = EnvironmentProcedures.getAllProjects();
        }
        catch(Exception exception)
        {
            logger.log(Priority.ERROR, exception.getMessage(), exception);
            list = null;
        }
        return list;
    }

    public List getsrcSystemList(String projectId)
    {
        List list;
        EnvironmentProcedures environmentprocedures = new EnvironmentProcedures();
        try
        {
            list = EnvironmentProcedures.getSourceSystemList(projectId);
        }
        catch(Exception exception)
        {
            logger.log(Priority.ERROR, exception.getMessage(), exception);
            list = new ArrayList();
        }
        return list;
    }

    public List gettgtSystemList(String projectId)
    {
        List list;
        EnvironmentProcedures environmentprocedures = new EnvironmentProcedures();
        try
        {
            list = EnvironmentProcedures.getTargetSystemList(projectId);
        }
        catch(Exception exception)
        {
            logger.log(Priority.ERROR, exception.getMessage(), exception);
            list = new ArrayList();
        }
        return list;
    }

    /**
     * Runs one table query per source system. An exception in the system query or in any
     * per-system query discards the whole result and returns null, without logging.
     */
    public List getallSourceSystemswithTables()
    {
        EnvironmentProcedures environmentprocedures = new EnvironmentProcedures();
        try
        {
            List systems = EnvironmentProcedures.getSourceSystems();
            List systemsWithTables = new ArrayList();
            for(int i = 0; i < systems.size(); i++)
            {
                EnvironmentsVo environmentsvo = (EnvironmentsVo)systems.get(i);
                List tables = EnvironmentProcedures.getSourceTablesBySystemName(environmentsvo.getSystemName());
                // The VOs from getSourceSystems are changed in place, so the returned list holds
                // those same objects with their table lists attached.
                environmentsvo.setTable(tables);
                systemsWithTables.add(environmentsvo);
            }

            return systemsWithTables;
        }
        catch(Exception exception)
        {
            return null;
        }
    }

    public boolean updateDataDictionary(List<TablesVo> tablesList, String systemId, String environmentName, String userId)
    {
        EnvironmentProcedures environmentprocedures = new EnvironmentProcedures();
        boolean flag;
        try
        {
            flag = EnvironmentProcedures.updateDataDictionary(tablesList, systemId, environmentName, userId);
        }
        catch(Exception exception)
        {
            logger.log(Priority.ERROR, exception.getMessage(), exception);
            flag = false;
        }
        return flag;
    }

    /**
     * Same shape as the source variant, except that failures are logged before null is returned.
     */
    public List getallTargetSystemswithTables()
    {
        EnvironmentProcedures environmentprocedures = new EnvironmentProcedures();
        try
        {
            List systems = EnvironmentProcedures.getTargetSystems();
            List systemsWithTables = new ArrayList();
            for(int i = 0; i < systems.size(); i++)
            {
                EnvironmentsVo environmentsvo = (EnvironmentsVo)systems.get(i);
                List tables = EnvironmentProcedures.getTargetTablesBySystemName(environmentsvo.getSystemName());
                environmentsvo.setTable(tables);
                systemsWithTables.add(environmentsvo);
            }

            return systemsWithTables;
        }
        catch(Exception exception)
        {
            logger.log(Priority.ERROR, exception.getMessage(), exception);
            return null;
        }
    }

    public List getallAccessibleProjects(String userId)
    {
        EnvironmentProcedures environmentprocedures = new EnvironmentProcedures();
        try
        {
            return EnvironmentProcedures.getAccessibleProjects(userId);
        }
        catch(Exception exception)
        {
            logger.log(Priority.ERROR, exception.getMessage(), exception);
            return null;
        }
    }

    public List<Integer> getColumnIdsByTableId(int id)
    {

        EnvironmentProcedures environmentprocedures = new EnvironmentProcedures();
        try
        {
            return environmentprocedures.getColumnIdsByTableId(id);
        }
        catch(Exception exception)
        {
            logger.log(Priority.ERROR, exception.getMessage(), exception);
            return null;
        }
    }

    public List getallAccessibleProjectRoles(String userId)
    {
        EnvironmentProcedures environmentprocedures = new EnvironmentProcedures();
        try
        {
            return EnvironmentProcedures.getAccessibleProjectRoles(userId);
        }
        catch(Exception exception)
        {
            logger.log(Priority.ERROR, exception.getMessage(), exception);
            return null;
        }


    }

    /**
     * Failures are swallowed without logging and are reported only as false.
     */
    public boolean addTableAttribute(TablesVo tablesvo, String userId)
{
    boolean flag = false;
    EnvironmentProcedures environmentprocedures = new EnvironmentProcedures();
    try
    {
        flag = environmentprocedures.addTableAttribute(tablesvo, userId);
    }
    catch(Exception exception)
    {
        flag = false;
    }
    return flag;
}


public boolean addAttribute(TableAttributesVo tableattributesvo, String s)
{
    EnvironmentProcedures environmentprocedures = new EnvironmentProcedures();
    try
    {
        return environmentprocedures.addAttribute(tableattributesvo);
    }
    catch(Exception exception)
    {
        logger.log(Priority.ERROR, exception.getMessage(), exception);
        return false;
    }


}

public boolean addTables(ProjectSystemsVo projectsystemsvo, String userId)
{
    EnvironmentProcedures environmentprocedures = new EnvironmentProcedures();
    try
    {
        return EnvironmentProcedures.addTables(projectsystemsvo, userId);
    }
    catch(Exception exception)
    {
        logger.log(Priority.ERROR, exception.getMessage(), exception);
        return false;
    }

}

public List getAttributes(String tableId)
{
    EnvironmentProcedures environmentprocedures = new EnvironmentProcedures();
    try
    {
        return EnvironmentProcedures.getAttributes(tableId);
    }
    catch(Exception exception)
    {
        logger.log(Priority.ERROR, exception.getMessage(), exception);
        return new ArrayList();
    }
}

/**
 * Uses the user-scoped procedures constructor, so results depend on userDetails. Returns null on
 * failure.
 */
public List getAllSystems()
{
    List list;
    EnvironmentProcedures environmentprocedures;
    environmentprocedures = new EnvironmentProcedures(userDetails);
    list = null;
    try
    {
        list = environmentprocedures.getAllSystems();
    }
    catch(Exception exception)
    {
        logger.log(Priority.ERROR, exception.getMessage(), exception);
    }
    return list;
}

public List getEnvironments()
{
    EnvironmentProcedures environmentprocedures = new EnvironmentProcedures();
    try
    {
        return EnvironmentProcedures.getEnvironments();
    }
    catch(Exception exception)
    {
        logger.log(Priority.ERROR, exception.getMessage(), exception);
        return null;
    }
    
}

public List getTables()
{
    EnvironmentProcedures environmentprocedures = new EnvironmentProcedures();
    try
    {
        return EnvironmentProcedures.getAllTables();
    }
    catch(Exception exception)
    {
        logger.log(Priority.ERROR, exception.getMessage(), exception);
        return null;
    }
    
}

public List getSystemswithEnvironments(String projectId)
{
    EnvironmentProcedures environmentprocedures = new EnvironmentProcedures();
    try
    {
        return EnvironmentProcedures.getSystemsWithEnvironments(projectId);
    }
    catch(Exception exception)
    {
        logger.log(Priority.ERROR, exception.getMessage(), exception);
        return null;
    }

}

public List getTablesForEnvironment(String environmentId)
{
    EnvironmentProcedures environmentprocedures = new EnvironmentProcedures();
    try
    {
        return EnvironmentProcedures.getTablesForEnvironment(environmentId);
    }
    catch(Exception exception)
    {
        logger.log(Priority.ERROR, exception.getMessage(), exception);
        return null;
    }

}

public void delete(String environmentId)
{
    EnvironmentProcedures environmentprocedures = new EnvironmentProcedures();
    try
    {
        EnvironmentProcedures.delete(environmentId);
    }
    catch(Exception exception)
    {
        logger.log(Priority.ERROR, exception.getMessage(), exception);
    }

}

public void save(Map map, String tableId, String userId)
{
    EnvironmentProcedures environmentprocedures = new EnvironmentProcedures();
    try
    {
        EnvironmentProcedures.save(map, tableId, userId);
    }
    catch(Exception exception)
    {
        logger.log(Priority.ERROR, exception.getMessage(), exception);
    }
}

public List getData()
{
    EnvironmentProcedures environmentprocedures = new EnvironmentProcedures();
    try
    {
        return EnvironmentProcedures.getData();
    }
    catch(Exception exception)
    {
        logger.log(Priority.ERROR, exception.getMessage(), exception);
        return null;
    }
}

public List getAttributesForTables(String tableIds)
{
    EnvironmentProcedures environmentprocedures = new EnvironmentProcedures();
    try
    {
        return EnvironmentProcedures.getAttributesForTables(tableIds);
    }
    catch(Exception exception)
    {
        logger.log(Priority.ERROR, exception.getMessage(), exception);
        return null;
    }
}

public List getAllEnvs(String systemId, String status)
{
    EnvironmentProcedures environmentprocedures = new EnvironmentProcedures();
    try
    {
        return EnvironmentProcedures.getAllEnvs(systemId, status);
    }
    catch(Exception exception)
    {
        logger.log(Priority.ERROR, exception.getMessage(), exception);
        return new ArrayList();
    }
}

public List getTableswithEnvironments(String environmentName, String systemId)
{
    EnvironmentProcedures environmentprocedures = new EnvironmentProcedures();
    try
    {
        return EnvironmentProcedures.getTablesWithEnvironments(environmentName, systemId);
    }
    catch(Exception exception)
    {
        logger.log(Priority.ERROR, exception.getMessage(), exception);
        return new ArrayList();
    }

}

    /**
     * Chooses between the full table list and a configuration-filtered one. On failure this
     * returns an empty list, not null.
     */
    public List getTableswithEnvironmentsByConfiguration(String projId, String envId, String moduleName) {

        EnvironmentProcedures environmentprocedures = new EnvironmentProcedures();
        ConfigurationResolver configurationresolver = new ConfigurationResolver();
        List tableList = null;
        try {
            String configVal = configurationresolver.getConfigurationValue(envId, projId, moduleName); 

            // A missing value and "ALLTABLES" in any case both mean no filtering. Calling
            // equalsIgnoreCase on the literal keeps a null value from throwing before the null
            // check is reached.
            if("ALLTABLES".equalsIgnoreCase(configVal) || configVal == null) {

                 tableList = EnvironmentProcedures.getTablesWithEnvironments(projId, envId);
             } else {

                 tableList = EnvironmentProcedures.getTablesWithEnvironmentsByConfiguration(projId, envId, moduleName);
             }
         }catch (Exception exception) {

            logger.log(Priority.ERROR, exception.getMessage(), exception);
            tableList = new ArrayList();
         } 

         return tableList;
    }




public List getAttsForTable(String tableid) {


    EnvironmentProcedures ep = new EnvironmentProcedures();
    try {
        return ep.getAttsForTable(tableid);
    } catch (Exception e) {
        logger.log(Priority.ERROR, e.getMessage(), e);
        return new ArrayList();
    }

}
public SystemDetailsVO getSystems(String sysId, String projId) {

    EnvironmentProcedures ep = new EnvironmentProcedures();
    try {
        return ep.getSystem(sysId, projId);
    } catch (Exception e) {
        logger.log(Priority.ERROR, e.getMessage(), e);
        return null;
    }
}

public SystemEnvironmentVO getEnvi(String systemID, String environmentId) {

    EnvironmentProcedures procedures = new EnvironmentProcedures();
    try {
        return procedures.getEnvironment(systemID, environmentId);
    } catch (Exception exception) {
        logger.log(Priority.ERROR, exception.getMessage(), exception);
        return null;
    }
}
/**
 * Loads the table, then overlays the status title obtained from PendingCounter. A null table or a
 * null status object raises a NullPointerException that the catch absorbs, so the method returns
 * null.
 */
public TablesVo getTables(String sysId, String tabId, String envid) {
    EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();
    try {
        TablesVo tablesVo = EnvironmentProcedures.getTable(sysId, tabId, envid);
        PendingCounter pc = new PendingCounter(userDetails);
        JSONObject jsonObject = pc.getObjectStatus(tablesVo.getStmId(),AMMObjectTypes.SM_TABLE_ID);
        // The status is replaced only when the returned object carries statusTitle. Otherwise the
        // value loaded with the table is kept.
        if(jsonObject.has("statusTitle")){
            tablesVo.setStatus(jsonObject.getString("statusTitle"));
        }
        return tablesVo;
    } catch (Exception exception) {
           logger.log(Priority.ERROR, exception.getMessage(), exception);
        return null;
    }
}

/**
 * Same status overlay as getTables, starting from the stmId alone.
 */
public TablesVo getTableProperties(String stmId) {
    EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();
    try {
        TablesVo tablesVo = EnvironmentProcedures.getTableProperties(stmId);
        PendingCounter pc = new PendingCounter(userDetails);
        JSONObject jsonObject = pc.getObjectStatus(tablesVo.getStmId(),AMMObjectTypes.SM_TABLE_ID);
        if(jsonObject.has("statusTitle")){
            tablesVo.setStatus(jsonObject.getString("statusTitle"));
        }
        return tablesVo;
    } catch (Exception exception) {
           logger.log(Priority.ERROR, exception.getMessage(), exception);
        return null;
    }
}

public List getSystemTableEnvironments(String systemId) {
    EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();
    try {
        return environmentProcedures.getSystemTableEnvironments(systemId);
    } catch (Exception exception) {
        logger.log(Priority.ERROR, exception.getMessage(), exception);
        return null;
    }
}

  public boolean updateSystemDetails(SystemDetailsVO systemDetailsVO,String projectId) {
    boolean isSuccess;

    EnvironmentProcedures systemDetails = new EnvironmentProcedures();
    try {
      isSuccess = systemDetails.updateSystemDetails(systemDetailsVO,projectId);
    } catch (Exception e) {
        logger.log(Priority.ERROR, e.getMessage(), e);
      return false;
    }
    return isSuccess;
  }

  public boolean updateSystemEnvDetails(SystemEnvironmentVO systemEnvironmentVO,String projectId ) {
    boolean isSuccess;

    EnvironmentProcedures systemDetails = new EnvironmentProcedures();
    try {
      isSuccess = systemDetails.updateSystemEnvDetails(systemEnvironmentVO,projectId);
    } catch (Exception e) {
        logger.log(Priority.ERROR, e.getMessage(), e);
      return false;
    }
    return isSuccess;
  }

  public boolean updateSystemTableMetadata(TablesVo tablesVo, String projectId) {
    boolean isSuccess;

    EnvironmentProcedures systemDetails = new EnvironmentProcedures();
    try {
      isSuccess = systemDetails.updateSystemTableMetadata(tablesVo,projectId);
    } catch (Exception e) {
        logger.log(Priority.ERROR, e.getMessage(), e);
      return false;
    }
    return isSuccess;
  }

  public boolean updateSystemTableColumnMetadata(TableColumnVo tableColumnVo, String projectId) {
    boolean isSuccess;

    EnvironmentProcedures systemDetails = new EnvironmentProcedures();
    try {
      isSuccess = systemDetails.updateSystemTableColumnMetadata(tableColumnVo,projectId);
    } catch (Exception e) {
        logger.log(Priority.ERROR, e.getMessage(), e);
      return false;
    }
    return isSuccess;
  }

  public List getSystemEnvTableColumns(String systemId, String envId, String tableId) {
    EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();
    try {
      return environmentProcedures.getSystemEnvTableColumns(systemId, envId, tableId);
    } catch (Exception exception) {
        logger.log(Priority.ERROR, exception.getMessage(), exception);
      return null;
    }
  }

  /**
   * Same status overlay, keyed by getStcmid() and the column object type instead of the table
   * type.
   */
  public TableColumnVo getTableColumns(String sceId,String sId,String eId,String tableColumnId) {
    EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();
    try {
      TableColumnVo systemEnvironmentVO = environmentProcedures.getTableColumn(sceId,sId,eId,tableColumnId);
       PendingCounter pc = new PendingCounter(userDetails);
        JSONObject jsonObject = pc.getObjectStatus(systemEnvironmentVO.getStcmid(),AMMObjectTypes.SM_COLUMN_ID);
        if(jsonObject.has("statusTitle")){
            systemEnvironmentVO.setStatus(jsonObject.getString("statusTitle"));
        }
      return systemEnvironmentVO;
    } catch (Exception exception) {
        logger.log(Priority.ERROR, exception.getMessage(), exception);
      return null;
    }
  }

  public TableColumnVo getTableColumns(String tableColumnId) {
    EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();
    try {
      TableColumnVo systemEnvironmentVO = environmentProcedures.getTableColumnById(tableColumnId);
      getEnvironmentById(ApplicationUtil.parseInt(systemEnvironmentVO.getSceId()));

      PendingCounter pc = new PendingCounter(userDetails);
        JSONObject jsonObject = pc.getObjectStatus(systemEnvironmentVO.getStcmid(),AMMObjectTypes.SM_COLUMN_ID);
        if(jsonObject.has("statusTitle")){
            systemEnvironmentVO.setStatus(jsonObject.getString("statusTitle"));
        }
      return systemEnvironmentVO;
    } catch (Exception exception) {
        logger.log(Priority.ERROR, exception.getMessage(), exception);
      return null;
    }
  }

  public String getAttributeValues(String accuid,String accigid,String moduleId,String userId) {
      EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();
      try{
          return environmentProcedures.getAttributeValues(accuid,accigid,moduleId,userId);
      }catch (Exception exception){
          logger.log(Priority.ERROR, exception.getMessage(), exception);
          return null;
      }
  }

  public List getAllTgtEnvs(String systemId) {
    EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();
    try {
      return environmentProcedures.getAllTargetEnvs(systemId);
    } catch (Exception exception) {
          logger.log(Priority.ERROR, exception.getMessage(), exception);
      return new ArrayList();
    }
  }

  public List getAllSystemsForMap(ProjectSystemsVo projectsystemsvo) {
      EnvironmentProcedures ep = new EnvironmentProcedures();
      try{
          return ep.getAllSystemsForMap(projectsystemsvo);
      }catch(Exception e){
          logger.log(Priority.ERROR, e.getMessage(), e);
          return null;
      }
  }
  public List getSystemswithEnvironmentsForMap(String projId, ProjectSystemsVo projectsystemsvo) {
      EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();
      try{
          return EnvironmentProcedures.getSystemsWithEnvironmentsForMap(projId,projectsystemsvo);
      }catch (Exception exception){
          logger.log(Priority.ERROR, exception.getMessage(), exception);
          return null;
      }
  }

  public List getTablesForEnvironmentForMap(String sysId,ProjectSystemsVo psv) {
      new EnvironmentProcedures();
      try{
          return EnvironmentProcedures.getTablesForEnvironmentForMap(sysId,psv);
      }catch (Exception exception){
          logger.log(Priority.ERROR, exception.getMessage(), exception);
          return null;
      }
  }

  public List getAllSystemsForProject(String projId) {
      EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();
      try{
          return EnvironmentProcedures.getAllSystemsForProject(projId);
      }catch (Exception exception){
          logger.log(Priority.ERROR, exception.getMessage(), exception);
          return new ArrayList();
      }
  }

  public List getTablesForEnvironmentNew(String systemId, String environmentName, String s2) {
      EnvironmentProcedures ep = new EnvironmentProcedures();
      try{
          return EnvironmentProcedures.getTablesForEnvironmentNew(systemId,environmentName);
      }catch(Exception e){
          logger.log(Priority.ERROR, e.getMessage(), e);
          return null;
      }
  }

  public List getTableAndColumnForEnvironment(String systemId, String environmentName, String userId) {
      EnvironmentProcedures ep = new EnvironmentProcedures();
      try{
          return EnvironmentProcedures.getTableAndColumnForEnvironment(systemId,environmentName,userId);
      }catch(Exception e){
          logger.log(Priority.ERROR, e.getMessage(), e);
          return null;
      }
  }

  public List getSourceTablesForTree(String projectId) {
      EnvironmentProcedures ep = new EnvironmentProcedures();
      try{
          return EnvironmentProcedures.getSourceTablesForTree(projectId);
      }catch(Exception e){
          logger.log(Priority.ERROR, e.getMessage(), e);
          return null;
      }
  }

  public List getTargetTablesForTree(String projectId) {
      EnvironmentProcedures ep = new EnvironmentProcedures();
      try{
          return EnvironmentProcedures.getTargetTablesForTree(projectId);
      }catch(Exception e){
          logger.log(Priority.ERROR, e.getMessage(), e);
          return null;
      }
  }

  public List getAttributesForTable(String tableId) {
      EnvironmentProcedures ep = new EnvironmentProcedures();
      try{
          return EnvironmentProcedures.getAttributesForTable(tableId);
      }catch(Exception e){
          logger.log(Priority.ERROR, e.getMessage(), e);
          return new ArrayList();
      }
  }

  public List getSysEnvTablesForTree(String environmentId) {
      EnvironmentProcedures ep = new EnvironmentProcedures();
      try{
          return EnvironmentProcedures.getSysEnvTablesForTree(environmentId);
      }catch(Exception e){
          logger.log(Priority.ERROR, e.getMessage(), e);
          return null;
      }
  }

  /**
   * Unlike its neighbours, this method rethrows after logging, so the caller sees the failure
   * instead of getting null.
   */
  public List getSrcEnvDetails(List list) {
      EnvironmentProcedures ep = new EnvironmentProcedures();
      try{
          return ep.getSourceEnvDetails(list);
      }catch(Exception e){
          logger.log(Priority.ERROR, e.getMessage(), e);
          throw e;
      }
  }

  public List getTgtEnvDetails(List list) {
      EnvironmentProcedures ep = new EnvironmentProcedures();
      try{
          return ep.getTargetEnvDetails(list);
      }catch(Exception e){
          logger.log(Priority.ERROR, e.getMessage(), e);
          return null;
      }
  }

  public List getEnvDetails(String systemId, String environmentName) {
      EnvironmentProcedures ep = new EnvironmentProcedures();
      try{
          return ep.getEnvDetails(systemId, environmentName);
      }catch(Exception e){
          logger.log(Priority.ERROR, e.getMessage(), e);
          return null;
      }
  }

    /**
     * Builds a comma-separated list of the table's column names, quoted for the given database
     * type. An empty column list gives "". Any failure, including a null databaseType or a null
     * column list, gives "*".
     */
    public String getColumnsForTables(String systemId,String envId,String tableId,String databaseType) {
        EnvironmentProcedures ep = new EnvironmentProcedures();

        try{
            String columnNames = "";
            List cols = ep.getColumnsForTable(systemId,envId,tableId);
            String quoteStart = "";
            String quoteEnd = "";
            // Oracle gets double quotes, SQLServer gets square brackets, and any other type leaves
            // names unquoted. Example: columns ID and NAME give "ID","NAME" for Oracle and
            // [ID],[NAME] for SQLServer.
            if(databaseType.equalsIgnoreCase("Oracle")){
                quoteStart = "\"";
                quoteEnd = "\"";
            }else if(databaseType.equalsIgnoreCase("SQLServer")){
                quoteStart = "[";
                quoteEnd = "]";
            }
            // A single column needs its own branch because the loop's first-element case always
            // appends a trailing comma.
            if (cols.size()==1){
                TableAttributesVo tableAttributesVo = (TableAttributesVo)cols.get(0);
                columnNames = quoteStart+tableAttributesVo.getColumnName()+quoteEnd;
            }else{
                for(int i=0;i<cols.size();i++){
                    int j = i+1;
                    // The first and middle cases both end with a comma, and only the last element
                    // (i + 1 == size) omits it. So three columns A, B, C yield A,B,C.
                    if(i==0){
                        TableAttributesVo tableAttributesVo = (TableAttributesVo)cols.get(i);
                        columnNames = columnNames + quoteStart+tableAttributesVo.getColumnName()+quoteEnd+",";
                    }else if(cols.size()==j){
                        TableAttributesVo tableAttributesVo = (TableAttributesVo)cols.get(i);
                        columnNames = columnNames+quoteStart+tableAttributesVo.getColumnName()+quoteEnd;
                    }else{
                        TableAttributesVo tableAttributesVo = (TableAttributesVo)cols.get(i);
                        columnNames = columnNames + quoteStart+tableAttributesVo.getColumnName()+quoteEnd+",";
                    }
                }
            }
            return columnNames;
        }catch(Exception e){
            logger.log(Priority.ERROR, e.getMessage(), e);
            return "*";
        }
    }

    public boolean saveColumnTechProps(TableColumnVo tableColumnVo,String sId) {
        EnvironmentProcedures ep = new EnvironmentProcedures();
        try{
            return ep.saveColumnTechProps(tableColumnVo);
        }catch(Exception e){
            logger.log(Priority.ERROR, e.getMessage(), e);
            return false;
        }
    }

    /**
     * There is no try/catch here, so exceptions from the procedures reach the caller. The
     * connection is only passed through and is not closed here; it stays the caller's to manage.
     */
    public RequestStatus syncColumnNameInMappingSpecs(TableColumnVo tableColumnVo,String tableId,Connection sqlConnection,boolean report) {
        EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();
        return environmentProcedures.syncColumnNameInMappingSpecs(tableColumnVo,tableId,sqlConnection,report);
    }

    /**
     * Exceptions propagate, and the int result is returned exactly as the procedures give it.
     */
    public int updateTabMetaData(TablesVo tableVo, String sId) {
        EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();
        return environmentProcedures.updateTableMetadata(tableVo);
    }

    /**
     * Like the column variant, exceptions propagate and the caller keeps ownership of the
     * connection.
     */
    public RequestStatus syncTableNameInMappingSpecs(TablesVo tablesVo,String tableId,Connection sqlConnection,boolean report) {
        EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();
        return environmentProcedures.syncTableNameInMappingSpecs(tablesVo,tableId,sqlConnection,report);
    }

    /**
     * Each scanned environment id becomes both the text and the value of a combo entry. If the
     * lookup fails, the result is an empty list. If iteration fails part way, the entries already
     * added are still returned.
     */
    public List<ComboUtil> getScannedEnvironments(String projectId){
        List<ComboUtil> list = new ArrayList<>();
        EnvironmentProcedures environmentProcedures = new EnvironmentProcedures(userDetails);
        try{
            List env = environmentProcedures.getScannedEnvironments(projectId);
            Iterator it = env.iterator();
            while(it.hasNext()){
                // A non-String element throws ClassCastException, which the catch below absorbs.
                String id = (String)it.next();
                ComboUtil comboUtil = new ComboUtil();
                comboUtil.setText(id);
                comboUtil.setValue(id);
                list.add(comboUtil);
            }
        }catch (Exception exception){
            logger.log(Priority.ERROR, exception.getMessage(), exception);
        }
        return list;
    }

    public List getAllMetadata() {
        EnvironmentProcedures environmentProcedures = new EnvironmentProcedures(userDetails);
        try {
            return environmentProcedures.getAllMetadata();
        } catch (Exception exception) {
          logger.log(Priority.ERROR, exception.getMessage(), exception);
            return null;
        }
    }
    
    public List getAllMetadata(JSONObject hmScanData) {
        EnvironmentProcedures environmentProcedures = new EnvironmentProcedures(userDetails);
        try {
            return environmentProcedures.getAllScanMetadata();
        } catch (Exception exception) {
          logger.log(Priority.ERROR, exception.getMessage(), exception);
            return null;
        }
    }

    public List getAllMetadataByConfiguration(String moduleName) {
        EnvironmentProcedures environmentProcedures = new EnvironmentProcedures(userDetails);
        try {
            return environmentProcedures.getAllMetadataByConfiguration(moduleName);
        } catch (Exception exception) {
          logger.log(Priority.ERROR, exception.getMessage(), exception);
            return null;
        }
    }

    public List<SystemDetailsVO> getDatabaseSystems(){
        EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();
        try{
            return environmentProcedures.getDatabaseSystems();
        }catch (Exception exception){
            logger.log(Priority.ERROR, exception.getMessage(), exception);
            return new ArrayList<SystemDetailsVO>();
        }
    }

    public List<String> getScannedDBEnvironments(String projectId) {
        EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();
        try{
            return environmentProcedures.getScannedEnvironments(projectId);
        }catch (Exception exception){
            logger.log(Priority.ERROR, exception.getMessage(), exception);
            return new ArrayList<String>();
        }
    }
    
    /**
     * Defaults to a non-metadata scan.
     */
    public List<TablesVo> getTables(String sceId, String systemId) {

    	return getTables(sceId,  systemId, false);
    }

    public List<TablesVo> getTables(String sceId, String systemId,boolean isMetaDataScan) {

    	EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();
    	try {
    		return environmentProcedures.getTables(sceId, systemId ,isMetaDataScan);
    	} catch (Exception exception) {
    		logger.log(Priority.ERROR, exception.getMessage(), exception);
    		return new ArrayList<>();
    	}
    }

    /**
     * Returns null, not an empty list, when the lookup fails, so callers must check for null.
     */
    public List<TablesVo> getTablesByConfiguration(String systemId, String moduleName, boolean isMetaDataScan,String envId) {



        EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();
        ConfigurationResolver configurationResolver = new ConfigurationResolver();
        List<TablesVo> tableList = null;

        try{

            String configVal = configurationResolver.getConfigurationValue(systemId, moduleName, envId);
            // Same rule as getTableswithEnvironmentsByConfiguration: null or "ALLTABLES" in any
            // case means no filtering.
            if("ALLTABLES".equalsIgnoreCase(configVal) || configVal == null) {
                tableList = environmentProcedures.getTables(systemId, moduleName ,isMetaDataScan);
            } else {
                tableList = environmentProcedures.getTablesByConfiguration(systemId, moduleName ,isMetaDataScan, envId);  
            }
        } catch (Exception exception) {
            logger.log(Priority.ERROR, exception.getMessage(), exception);
        }
        return tableList;
    }

    public List<TableColumnVo> getColumns(String sceId, String systemId, String tabId) {

    	EnvironmentProcedures sysEnvProcedures = new EnvironmentProcedures();
    	try {
    		return  sysEnvProcedures.getColumns(sceId,systemId,tabId);
    	} catch (Exception exception) {
    		logger.log(Priority.ERROR, exception.getMessage(), exception);
    		return new ArrayList<>();
    	}

    }
    
    /**
     * There is no exception handling here; failures propagate to the caller.
     */
    public JSONArray getColumns(Map<String,String> moduleNameAndIds, Optional<Map<String,String>> sysEnvTabsList) {
    	
    	EnvironmentProcedures sysEnvProcedures = new EnvironmentProcedures();
    	return sysEnvProcedures.getColumnsByModule(moduleNameAndIds, sysEnvTabsList);
    }

    public List<TableColumnVo> getColumns(String tabId) {

    	EnvironmentProcedures sysEnvProcedures = new EnvironmentProcedures();
    	try {
    		return  sysEnvProcedures.getColumnsByTableId(tabId);
    	} catch (Exception exception) {
    		logger.log(Priority.ERROR, exception.getMessage(), exception);
    		return new ArrayList<>();
    	}

    }

    /**
     * Returns false when the name already exists for the system, compared case-insensitively, and
     * true otherwise. A failed lookup gives an empty list, so the name then passes. A null envName
     * never matches and also passes.
     */
    public boolean validateSystemEnvName(String envName,String sysId){
        List<String> environments = getAllEnvironmentsBySysId(sysId);
        Iterator<String> itr = environments.iterator();
        while (itr.hasNext()){
            String env = itr.next();
            if(env.equalsIgnoreCase(envName)){
                return false;
            }
        }
        return true;
    }

    /**
     * Returns an empty list rather than null when the lookup throws.
     */
    public List<String> getAllEnvironmentsBySysId(String systemId){
        EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();
        try{
            return environmentProcedures.getAllEnvironmentsBySysId(systemId);
        }catch (Exception exception){
            logger.log(Priority.ERROR, exception.getMessage(), exception);
            return new ArrayList<String>();
        }
    }

    public List<Integer> getAllEnvironmentIds(int projectId){
        EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();
        try{
            return environmentProcedures.getAllEnvironmentIds(projectId);
        }catch (Exception exception){
            logger.log(Priority.ERROR, exception.getMessage(), exception);
            return new ArrayList<Integer>();
        }
    }

    public List<Integer> getAllEnvironmentIdsBySysId(int sourceSystemId, int targetSystemId) {
        EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();
        try{
            return environmentProcedures.getAllEnvironmentIdsBySysId(sourceSystemId,targetSystemId);
        }catch (Exception exception){
            logger.log(Priority.ERROR, exception.getMessage(), exception);
            return new ArrayList<Integer>();
        }
    }

/*
 * Holds no state beyond the logger, and each method creates its own EnvironmentProcedures. Most
 * methods log any exception and return an empty list, map, object or string, so callers cannot
 * tell a failure from an empty result.
 */
	
	/**
	 * Only DaoException is caught. In that case the caller receives the initial
	 * RequestStatus(true). Any other exception reaches the caller.
	 */
	public RequestStatus validateSystemEnvTableName(String systemEnvironmentName, String systemId, String envName) {
		EnvironmentProcedures cp=new EnvironmentProcedures();
		RequestStatus requestStatus= new RequestStatus(true);
		try {
			requestStatus= cp.validateSystemEnvTableName(systemEnvironmentName, systemId, envName);
		}catch (DaoException daoe) {
			logger.log(Priority.ERROR, daoe.getMessage(), daoe);
		}
		return requestStatus;
	}
	
	/**
	 * Same handling as validateSystemEnvTableName: the initial RequestStatus(true) is returned on
	 * DaoException only.
	 */
	public RequestStatus validateColumnName(String systemEnvironmentName, String systemId, String envName) {
		EnvironmentProcedures cp=new EnvironmentProcedures();
		RequestStatus requestStatus= new RequestStatus(true);
		try {
			requestStatus= cp.validateColumnName(systemEnvironmentName, systemId, envName);
		}catch (DaoException daoe) {
			logger.log(Priority.ERROR, daoe.getMessage(), daoe);
		}
		return requestStatus;
	}
	
	public List<ImpactAnalysisVO> getImpactAsSource(ImpactAnalysisVO impactAnalysisVO){
		EnvironmentProcedures cp=new EnvironmentProcedures();
		try {
			return cp.getImpactAsSource(impactAnalysisVO);
		} catch (Exception e) {
			logger.log(Priority.ERROR, e.getMessage(), e);
			return new ArrayList<ImpactAnalysisVO>();
		}	
	}
	
	public List<ImpactAnalysisVO> getImpactAsTarget(ImpactAnalysisVO impactAnalysisVO){
		EnvironmentProcedures cp=new EnvironmentProcedures();
		try {
			return cp.getImpactAsTarget(impactAnalysisVO);
		} catch (Exception e) {
			logger.log(Priority.ERROR, e.getMessage(), e);
			return new ArrayList<ImpactAnalysisVO>();
		}	
	}
	
	/**
	 * Returns two maps in fixed positions: index 0 holds the visible slots and index 1 the hidden
	 * ones. Each of slots "1" to "10" lands in exactly one of them, in ascending order. For
	 * example, with only UD1 and UD3 enabled, visible is {"1","3"} and hidden is
	 * {"2","4",...,"10"}.
	 */
	public List<Map<String, String>>  getTableUserDefinedFields(ApplicationSettingsVO applicationSettingsVO , TablesVo tablesVo  ){
		List<Map<String, String>> list=new  ArrayList();
		Map<String, String> visibleFields= new LinkedHashMap<String, String>();
		Map<String, String> hideFields= new LinkedHashMap<String, String>();
		// A null user-defined value is stored as "", so no value in either map is null.
		if(applicationSettingsVO.isTabFlexFieldUD1()) visibleFields.put("1", tablesVo.getUserDefined1()==null? "":tablesVo.getUserDefined1());
		else hideFields.put("1",tablesVo.getUserDefined1()==null? "":tablesVo.getUserDefined1());	
		if(applicationSettingsVO.isTabFlexFieldUD2()) visibleFields.put("2", tablesVo.getUserDefined2()==null? "":tablesVo.getUserDefined2());
		else hideFields.put("2",tablesVo.getUserDefined2()==null? "":tablesVo.getUserDefined2());
		if(applicationSettingsVO.isTabFlexFieldUD3()) visibleFields.put("3", tablesVo.getUserDefined3()==null? "":tablesVo.getUserDefined3());
		else hideFields.put("3",tablesVo.getUserDefined3()==null? "":tablesVo.getUserDefined3());
		if(applicationSettingsVO.isTabFlexFieldUD4())visibleFields.put("4", tablesVo.getUserDefined4()==null? "":tablesVo.getUserDefined4());
		else hideFields.put("4",tablesVo.getUserDefined4()==null? "":tablesVo.getUserDefined4());
		if(applicationSettingsVO.isTabFlexFieldUD5()) visibleFields.put("5", tablesVo.getUserDefined5()==null? "":tablesVo.getUserDefined5());
		else hideFields.put("5", tablesVo.getUserDefined5()==null? "":tablesVo.getUserDefined5());
		if(applicationSettingsVO.isTabFlexFieldUD6())visibleFields.put("6", tablesVo.getUserDefined6()==null? "":tablesVo.getUserDefined6());
		else hideFields.put("6", tablesVo.getUserDefined6()==null? "":tablesVo.getUserDefined6());
		if(applicationSettingsVO.isTabFlexFieldUD7())visibleFields.put("7", tablesVo.getUserDefined7()==null? "":tablesVo.getUserDefined7());
		else hideFields.put("7", tablesVo.getUserDefined7()==null? "":tablesVo.getUserDefined7());
		if(applicationSettingsVO.isTabFlexFieldUD8())visibleFields.put("8", tablesVo.getUserDefined8()==null? "":tablesVo.getUserDefined8());
		else hideFields.put("8", tablesVo.getUserDefined8()==null? "":tablesVo.getUserDefined8());
		if(applicationSettingsVO.isTabFlexFieldUD9())visibleFields.put("9", tablesVo.getUserDefined9()==null? "":tablesVo.getUserDefined9());
		else hideFields.put("9", tablesVo.getUserDefined9()==null? "":tablesVo.getUserDefined9());
		if(applicationSettingsVO.isTabFlexFieldUD10())visibleFields.put("10", tablesVo.getUserDefined10()==null? "":tablesVo.getUserDefined10());
		else hideFields.put("10", tablesVo.getUserDefined10()==null? "":tablesVo.getUserDefined10());
		list.add(visibleFields);
		list.add(hideFields);
		return list;
	}
	
	
	/**
	 * Same two-map layout as getTableUserDefinedFields, driven by the column flags. Here null
	 * values are passed through unchanged.
	 */
	public List<Map<String, String>> getColumnUserDefinedFields(ApplicationSettingsVO applicationSettingsVO,
			TableColumnVo columnDetails) {
		List<Map<String, String>> list=new ArrayList();
		Map<String, String> visibleFileds= new LinkedHashMap<String, String>();
		Map<String, String> shideFileds= new LinkedHashMap<String, String>();
		if(applicationSettingsVO.isColFlexFieldUD1()) visibleFileds.put("1", columnDetails.getUserDef1());
		else shideFileds.put("1",columnDetails.getUserDef1());
		if(applicationSettingsVO.isColFlexFieldUD2()) visibleFileds.put("2", columnDetails.getUserDef2());
		else shideFileds.put("2",columnDetails.getUserDef2());
		if(applicationSettingsVO.isColFlexFieldUD3()) visibleFileds.put("3", columnDetails.getUserDef3());
		else shideFileds.put("3",columnDetails.getUserDef3());
		if(applicationSettingsVO.isColFlexFieldUD4())visibleFileds.put("4", columnDetails.getUserDef4());
		else shideFileds.put("4",columnDetails.getUserDef4());
		if(applicationSettingsVO.isColFlexFieldUD5()) visibleFileds.put("5", columnDetails.getUserDef5());
		else shideFileds.put("5", columnDetails.getUserDef5());
		if(applicationSettingsVO.isColFlexFieldUD6())visibleFileds.put("6", columnDetails.getUserDef6());
		else shideFileds.put("6", columnDetails.getUserDef6());
		if(applicationSettingsVO.isColFlexFieldUD7())visibleFileds.put("7", columnDetails.getUserDef7());
		else shideFileds.put("7", columnDetails.getUserDef7());
		if(applicationSettingsVO.isColFlexFieldUD8())visibleFileds.put("8", columnDetails.getUserDef8());
		else shideFileds.put("8", columnDetails.getUserDef8());
		if(applicationSettingsVO.isColFlexFieldUD9())visibleFileds.put("9", columnDetails.getUserDef9());
		else shideFileds.put("9", columnDetails.getUserDef9());
		if(applicationSettingsVO.isColFlexFieldUD10())visibleFileds.put("10", columnDetails.getUserDef10());
		else shideFileds.put("10", columnDetails.getUserDef10());
		list.add(visibleFileds);
		list.add(shideFileds);
		return list;
	}
	
	public List<String> getExistingTables(String systemId, String envName){
		EnvironmentProcedures cp=new EnvironmentProcedures();
		try {
			return cp.getExistingTables(systemId, envName);
		} catch (Exception e) {
			logger.log(Priority.ERROR, e.getMessage(), e);
			return new ArrayList<String>();
		}
	}
	public List<String> getExistingTablesDeclarationPaths(String systemId, String envName){
		EnvironmentProcedures cp=new EnvironmentProcedures();
		try {
			return cp.getExistingTablesDeclarationPaths(systemId, envName);
		} catch (Exception e) {
			logger.log(Priority.ERROR, e.getMessage(), e);
			return new ArrayList<String>();
		}
	}
	
	/**
	 * On failure this returns a new TableColumnVo with nothing set, not null.
	 */
	public TableColumnVo getColumnDetails(String systemId, String envName, String tableId, String columnId) {
		EnvironmentProcedures cp = new EnvironmentProcedures();
		try {
			return cp.getColumnDetails(systemId, envName, tableId, columnId);
		} catch (Exception exception) {
			logger.log(Priority.ERROR, exception.getMessage(), exception);
			return new TableColumnVo();
		}
	}
	
	/**
	 * The raw LinkedHashMap is returned as is. On failure it is empty rather than null.
	 */
	public LinkedHashMap getCountDetails(String systemId, String envName, String tableId, String columnId) {
		EnvironmentProcedures cp = new EnvironmentProcedures();
		try {
			return cp.getCountDetails(systemId, envName, tableId, columnId);
		} catch (Exception exception) {
			logger.log(Priority.ERROR, exception.getMessage(), exception);
			return new LinkedHashMap();
		}
	}
	
	public LinkedHashMap getCountDetailsMM(String systemId, String envName, String tableId, String columnId, String tableType) {
		EnvironmentProcedures cp = new EnvironmentProcedures();
		try {
			return cp.getCountDetailsMM(systemId, envName, tableId, columnId, tableType);
		} catch (Exception exception) {
			logger.log(Priority.ERROR, exception.getMessage(), exception);
			return new LinkedHashMap();
		}
	}
	
	public LinkedHashMap getCountDetailsindirect(String systemId, String envName, String tableId, String columnId, String tableType, String stmChildId) {
		EnvironmentProcedures cp = new EnvironmentProcedures();
		try {
			return cp.getCountDetailsIndirect(systemId, envName, tableId, columnId, tableType, stmChildId);
		} catch (Exception exception) {
			logger.log(Priority.ERROR, exception.getMessage(), exception);
			return new LinkedHashMap();
		}
	}
	
	public List getUpstreamgridforMap(String systemId, String envName, String tableId, String columnId, String tableType) {
		EnvironmentProcedures cp = new EnvironmentProcedures();
		try {
			return cp.getUpstreamGridForMap(systemId, envName, tableId, columnId, tableType);
		} catch (Exception exception) {
			logger.log(Priority.ERROR, exception.getMessage(), exception);
			return new ArrayList();
		}
	}
	
	public List getDownstreamgridforMap(String systemId, String envName, String tableId, String columnId, String tableType) {
		EnvironmentProcedures cp = new EnvironmentProcedures();
		try {
			return cp.getDownstreamGridForMap(systemId, envName, tableId, columnId, tableType);
		} catch (Exception exception) {
			logger.log(Priority.ERROR, exception.getMessage(), exception);
			return new ArrayList();
		}
	}
	
	public List getImpactAsSourceMM(String systemId, String envName, String tableId, String columnId, String tableType) {
		EnvironmentProcedures cp = new EnvironmentProcedures();
		try {
			return cp.getImpactAsSourceMM(systemId, envName, tableId, columnId, tableType);
		} catch (Exception exception) {
			logger.log(Priority.ERROR, exception.getMessage(), exception);
			return new ArrayList();
		}
	}
	
	public List getImpactAsTargetMM(String systemId, String envName, String tableId, String columnId, String tableType) {
		EnvironmentProcedures cp = new EnvironmentProcedures();
		try {
			return cp.getImpactAsTargetMM(systemId, envName, tableId, columnId, tableType);
		} catch (Exception exception) {
			logger.log(Priority.ERROR, exception.getMessage(), exception);
			return new ArrayList();
		}
	}
	
	public List getBusniesrulegrid(String systemId, String envName, String tableId, String columnId, String tableType) {
		EnvironmentProcedures cp = new EnvironmentProcedures();
		try {
			return cp.getBusinessRuleGrid(systemId, envName, tableId, columnId, tableType);
		} catch (Exception exception) {
			logger.log(Priority.ERROR, exception.getMessage(), exception);
			return new ArrayList();
		}
	}
	
	public List getLookupgrid(String systemId, String envName, String tableId, String columnId, String tableType) {
		EnvironmentProcedures cp = new EnvironmentProcedures();
		try {
			return cp.getLookupGrid(systemId, envName, tableId, columnId, tableType);
		} catch (Exception exception) {
			logger.log(Priority.ERROR, exception.getMessage(), exception);
			return new ArrayList();
		}
	}
	
	public List getSqlExtarctgrid(String systemId, String envName, String tableId, String columnId, String tableType) {
		EnvironmentProcedures cp = new EnvironmentProcedures();
		try {
			return cp.getSqlExtractGrid(systemId, envName, tableId, columnId, tableType);
		} catch (Exception exception) {
			logger.log(Priority.ERROR, exception.getMessage(), exception);
			return new ArrayList();
		}
	}
	
	public TableColumnVo getTableDetails(String systemId, String envName, String tableName) {
		EnvironmentProcedures cp = new EnvironmentProcedures();
		try {
			return cp.getTableDetails(systemId, envName, tableName);
		} catch (Exception exception) {
			logger.log(Priority.ERROR, exception.getMessage(), exception);
			return new TableColumnVo();
		}
	}
	
	public LinkedHashMap getTableDirectSummary(String systemId, String envName, String tableName) {
		EnvironmentProcedures cp = new EnvironmentProcedures();
		try {
			return cp.getTableDirectSummary(systemId, envName, tableName);
		} catch (Exception exception) {
			logger.log(Priority.ERROR, exception.getMessage(), exception);
			return new LinkedHashMap();
		}
	}
	
	public LinkedHashMap getTableDirectSummaryMM(String systemId, String envName, String tableName, String tableType) {
		EnvironmentProcedures cp = new EnvironmentProcedures();
		try {
			return cp.getTableDirectSummaryMM(systemId, envName, tableName, tableType);
		} catch (Exception exception) {
			logger.log(Priority.ERROR, exception.getMessage(), exception);
			return new LinkedHashMap();
		}
	}

	public LinkedHashMap getindirectimpactsummary(String systemId, String envName, String tableId, String tableType, String stmChildId, String columnId) {
		EnvironmentProcedures cp = new EnvironmentProcedures();
		try {
			// stmChildId is passed before columnId, the reverse of this method's parameter order.
			return cp.getIndirectImpactSummary(systemId, envName, tableId, stmChildId, columnId);
		} catch (Exception exception) {
			logger.log(Priority.ERROR, exception.getMessage(), exception);
			return new LinkedHashMap();
		}
	}
	
	public List getTableUpstreamgridforMap(String systemId, String envName, String tableId, String tableType) {
		EnvironmentProcedures cp = new EnvironmentProcedures();
		try {
			return cp.getTableUpstreamGridForMap(systemId, envName, tableId, tableType);
		} catch (Exception exception) {
			logger.log(Priority.ERROR, exception.getMessage(), exception);
			return new ArrayList();
		}
	}
	
	public List getTableDownstreamgridforMap(String systemId, String envName, String tableId, String tableType) {
		EnvironmentProcedures cp = new EnvironmentProcedures();
		try {
			return cp.getTableDownstreamGridForMap(systemId, envName, tableId, tableType);
		} catch (Exception exception) {
			logger.log(Priority.ERROR, exception.getMessage(), exception);
			return new ArrayList();
		}
	}
	
	public List getTableBusniesrulegrid(String systemId, String envName, String tableId, String tableType) {
		EnvironmentProcedures cp = new EnvironmentProcedures();
		try {
			return cp.getTableBusinessRuleGrid(systemId, envName, tableId, tableType);
		} catch (Exception exception) {
			logger.log(Priority.ERROR, exception.getMessage(), exception);
			return new ArrayList();
		}
	}
	
	public List getTableLookupgrid(String systemId, String envName, String tableId, String tableType) {
		EnvironmentProcedures cp = new EnvironmentProcedures();
		try {
			return cp.getTableLookupGrid(systemId, envName, tableId, tableType);
		} catch (Exception exception) {
			logger.log(Priority.ERROR, exception.getMessage(), exception);
			return new ArrayList();
		}
	}
	
	public List getTableSqlExtarctgrid(String systemId, String envName, String tableId, String tableType) {
		EnvironmentProcedures cp = new EnvironmentProcedures();
		try {
			return cp.getTableSqlExtractGrid(systemId, envName, tableId, tableType);
		} catch (Exception exception) {
			logger.log(Priority.ERROR, exception.getMessage(), exception);
			return new ArrayList();
		}
	}
	
	public List getTableImpactAsSourceMM(String systemId, String envName, String tableId, String tableType) {
		EnvironmentProcedures cp = new EnvironmentProcedures();
		try {
			return cp.getTableImpactAsSourceMM(systemId, envName, tableId, tableType);
		} catch (Exception exception) {
			logger.log(Priority.ERROR, exception.getMessage(), exception);
			return new ArrayList();
		}
	}
	
	public List getTableImpactAsTargetMM(String systemId, String envName, String tableId, String tableType) {
		EnvironmentProcedures cp = new EnvironmentProcedures();
		try {
			return cp.getTableImpactAsTargetMM(systemId, envName, tableId, tableType);
		} catch (Exception exception) {
			logger.log(Priority.ERROR, exception.getMessage(), exception);
			return new ArrayList();
		}
	}
	
	/**
	 * Returns "" on failure, which callers cannot tell apart from a table with an empty name.
	 */
	public String getTableNameById(String tableId) {
		EnvironmentProcedures cp = new EnvironmentProcedures();
		try {
			return cp.getTableNameById(tableId);
		} catch (Exception exception) {
			logger.log(Priority.ERROR, exception.getMessage(), exception);
			return "";
		}
	}
	
	public List getTableImpactAsSourceForMM(String systemId, String envName, String tableId) {
		EnvironmentProcedures cp = new EnvironmentProcedures();
		try {
			return cp.getTableImpactAsSourceForMM(systemId, envName, tableId);
		} catch (Exception exception) {
			logger.log(Priority.ERROR, exception.getMessage(), exception);
			return new ArrayList();
		}
	}

	public List getTableImpactAsTargetForMM(String systemId, String envName, String tableId) {
		EnvironmentProcedures cp = new EnvironmentProcedures();
		try {
			return cp.getTableImpactAsTargetForMM(systemId, envName, tableId);
		} catch (Exception exception) {
			logger.log(Priority.ERROR, exception.getMessage(), exception);
			return new ArrayList();
		}
	}
	
	public List getImpactAsSourceForMM(String systemId, String envName, String tableId, String columnId) {
		EnvironmentProcedures cp = new EnvironmentProcedures();
		try {
			return cp.getImpactAsSourceForMM(systemId, envName, tableId, columnId);
		} catch (Exception exception) {
			logger.log(Priority.ERROR, exception.getMessage(), exception);
			return new ArrayList();
		}
	}

	public List getImpactAsTargetForMM(String systemId, String envName, String tableId, String columnId) {
		EnvironmentProcedures cp = new EnvironmentProcedures();
		try {
			return cp.getImpactAsTargetForMM(systemId, envName, tableId, columnId);
		} catch (Exception exception) {
			logger.log(Priority.ERROR, exception.getMessage(), exception);
			return new ArrayList();
		}
	}
	
	public List<TablesVo> getSystemEnvironementAllTablesandColumns(String systemId, String dbName, String envName, String environemntType, boolean includeColumns) {
		EnvironmentProcedures cp=new EnvironmentProcedures();
		ConfigurationResolver configurationResolver=new ConfigurationResolver();
		try {
			String configurationType=configurationResolver.getEnvironmentConfigurationType(systemId, envName, environemntType);
			// For ALLTABLES, or when no configuration type is found, columns are never loaded,
			// whatever includeColumns says.
			if("ALLTABLES".equalsIgnoreCase(configurationType) || configurationType==null) {
				return cp.getAllTablesAndColumns(systemId, envName, environemntType,false);
			}else {
				return cp.getAllTablesAndColumns(systemId, envName, environemntType,includeColumns);	
			}
		} catch (Exception e) {
			// Only the message is logged here, without the stack trace. The caller gets an empty
			// list.
			logger.log(Priority.ERROR, ApplicationUtil.escapeJava("Exception Occured in getSystemEnvironementAllTablesandColumns sysEnvName: "+envName+e.getMessage()));
			return new ArrayList<TablesVo>();
		}
	}
	
	/**
	 * Returns one entry per table, keyed by table name. A later table with the same name
	 * overwrites the earlier entry. On failure the object holds the tables added before the
	 * exception.
	 */
	public JSONObject loadEnvironmentOnHierarchicalView(String systemId, String systemEnvName) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			EnvironmentProcedures cp=new EnvironmentProcedures();
			List<TablesVo> tablesVos = cp.getEnvironmentTables(systemId, systemEnvName, true);	
			// The id lookup map comes from a second query made with the flag set to false. Nested
			// ids are resolved against that list, not against the list being iterated.
			Map<String, TablesVo> tableNamesMap= getAllTableNamesFromTableVoListAsMapById(cp.getEnvironmentTables(systemId, systemEnvName, false));
			JSONObject dataObject=null;
			for (TablesVo tablesVo : tablesVos) {
				// A fresh path list for each top-level table, so ids visited under one table do
				// not block expansion under the next.
				List<String> alreadyAddedTables = new ArrayList(); 
				JSONObject detailsJsonObject = cp.getTableHierarchyJSON(tablesVo.getStmId());
				dataObject=getEnvHierarchicalViewJSONData(tablesVo.getStmId(), tableNamesMap, alreadyAddedTables, detailsJsonObject);
				jsonObject.put(tablesVo.getTableName(), dataObject);	
			}
		}catch(Exception e) {
			logger.log(Priority.ERROR,ApplicationUtil.escapeJava("Exception Occured in loadXSDEnvironmentOnHierarchicalView systemId: "+systemId+" systemEnvName: "+systemEnvName ), e);
		}
		return jsonObject;
	}
	
	/**
	 * The list is created before the input is read, so a null input returns an empty list instead
	 * of null.
	 */
	public List<String> getAllTableNamesFromTableVoList(List<TablesVo> tablesList){
		List<String> tableNames=null;
		try {
			tableNames = new ArrayList();
			if(!tablesList.isEmpty())
			for (TablesVo tablesVo : tablesList) {
				tableNames.add(tablesVo.getTableName());
			}
		}catch(Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in getAllTableNamesFromTableVoList tablesList: "+tablesList, e);
		}
		return tableNames;
	}
	/**
	 * When two tables share an STM id, the later TablesVo wins but keeps the first one's position
	 * in the map. A null list is logged, and the empty map is returned.
	 */
	public Map<String,TablesVo> getAllTableNamesFromTableVoListAsMapById(List<TablesVo> tablesList){
		Map<String,TablesVo> tablesById=null;
		try {
			tablesById = new LinkedHashMap<String, TablesVo>();
			if(!tablesList.isEmpty())
			for (TablesVo tablesVo : tablesList) {
				tablesById.put(tablesVo.getStmId(), tablesVo);
			}
		}catch(Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in getAllTableNamesFromTableVoList tablesList: "+tablesList, e);
		}
		return tablesById;
	}
	
	/**
	 * Builds the nested view for one table. The tableName argument is matched as an STM id, not a
	 * display name: the map is keyed by getStmId, and callers pass STM_ID or STMCHILD_ID values.
	 * It returns an empty object when the id has no entry in jsonObject or is already in
	 * alreadyAddedTables.
	 */
	public JSONObject getEnvHierarchicalViewJSONData(String tableName, Map<String,TablesVo> tableNamesList, List<String> alreadyAddedTables, JSONObject jsonObject) {
		JSONObject dataObject=null;
		try {
		 dataObject = new JSONObject();
		JSONArray columnsArray = new JSONArray();
		JSONObject userObject = new JSONObject();
		JSONObject jsObject = new JSONObject();
		
		
		// isNull is true both for a missing key and for a JSON null value, so either case produces
		// an empty object.
		if(!jsonObject.isNull(tableName)) {
		 JSONArray jsonArray = jsonObject.getJSONArray(tableName);
		// alreadyAddedTables holds the ids on the current recursion path. An id already in it is
		// not expanded again, so a table that refers back to an ancestor yields an empty object
		// instead of recursing further.
		if(jsonArray!=null && !alreadyAddedTables.contains(tableName)) {
		alreadyAddedTables.add(tableName);
		// When the id is not in the map, TABLE_DETAILS is still written, but as an empty object.
		TablesVo tablesVo = tableNamesList.get(tableName);
		if(tablesVo!=null) {
			jsObject.put("TABLE_NAME",tablesVo.getTableName());
			jsObject.put("STM_ID",tablesVo.getStmId());
			jsObject.put("ENTITY_TYPE",tablesVo.getType());
		}
		
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject row = jsonArray.getJSONObject(i);
			// the value is unused, but a row without TABLE_NAME still fails here
			row.get("TABLE_NAME");
			
			// get throws when a key is missing, and the cast throws when a value is not a string.
			// Either exception ends this call at the catch below.
			String currentColumn  = (String) row.get("COLUMN_NAME");
			String tableType  = (String) row.get("TABLE_TYPE");
			String columnType  = (String) row.get("TYPE");
			String stmId  = (String) row.get("STM_ID");
			String stcmId  = (String) row.get("STCM_ID");
			// Only ENTITY rows whose TABLE_TYPE is TABLE, SYNONYM or VIEW become nested tables,
			// through their STMCHILD_ID. Every other row becomes a leaf entry in COLUMNS.
			if(columnType.equalsIgnoreCase("ENTITY") && (tableType.equalsIgnoreCase("TABLE") || tableType.equalsIgnoreCase("SYNONYM")|| tableType.equalsIgnoreCase("VIEW"))) {
			     // Nested tables are keyed by column name, so a later row with the same
			     // COLUMN_NAME replaces the earlier subtree.
			     userObject.put(currentColumn, getEnvHierarchicalViewJSONData((String) row.get("STMCHILD_ID"), tableNamesList, alreadyAddedTables, jsonObject));
			  } else {
				JSONObject jobj = new JSONObject();
				jobj.put("COULUMN_NAME",  currentColumn);
				jobj.put("STM_ID",  stmId);
				jobj.put("STCM_ID",  stcmId);
				jobj.put("ENTITY_TYPE",  columnType);
				columnsArray.put(jobj);
			}
		}
			dataObject.put("TABLES", userObject);
			dataObject.put("COLUMNS", columnsArray);
			dataObject.put("TABLE_DETAILS", jsObject);
		}
		// Removing the id after its subtree is built lets the same table be expanded again under a
		// different branch. Only tables on the current path are blocked.
		alreadyAddedTables.remove(tableName);
	}
	}catch(Exception e) {
		// If the failure happens inside the loop, the returned object is still empty, because
		// TABLES, COLUMNS and TABLE_DETAILS are only put after the loop. The current id also stays
		// in alreadyAddedTables.
		logger.log(Priority.ERROR,  ApplicationUtil.escapeJava("Exception Occured in getEnvHierarchicalViewJSONData tableName: "+tableName), e);
	}
		return dataObject;
	}
	/**
	 * Groups columns by table name, with tables in first-seen order and columns in map iteration
	 * order. For example, a(T1), b(T2), c(T1) gives {T1:[a,c], T2:[b]}. Null entries are skipped.
	 * A null input map is logged, and the empty map is returned.
	 */
	public Map<String,List<TableColumnVo>> getTablesDetailsForEnvironmentByColumnsMap(Map<String,TableColumnVo> columnDetailsMap) {
		Map<String,List<TableColumnVo>> tableColumnVosMap=null;
		try {
			tableColumnVosMap = new LinkedHashMap<String, List<TableColumnVo>>();
			for (Map.Entry<String, TableColumnVo> columnMAp: columnDetailsMap.entrySet() ) {
				TableColumnVo tableColumnVo = columnMAp.getValue();
				if(tableColumnVo!=null) {
					// A null table name is kept as a key of its own, because LinkedHashMap accepts
					// null keys.
					String tableName = tableColumnVo.getTableName();
					if(tableColumnVosMap.containsKey(tableName)) {
						List<TableColumnVo> tableColumnVos = tableColumnVosMap.get(tableName);
							tableColumnVos.add(tableColumnVo);
							tableColumnVosMap.put(tableName, tableColumnVos);
					}else {
						List<TableColumnVo> tableColumnVos = new ArrayList();
							tableColumnVos.add(tableColumnVo);
							tableColumnVosMap.put(tableName, tableColumnVos);
					}
				}
			}
		}catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in getTablesDetailsForEnvironmentByColumnsMap columnDetailsMap: "+columnDetailsMap, e);
		}
		
		return tableColumnVosMap;
	}

	public List<TableColumnVo> getTableColumnsByTableId(String tableId) {
		EnvironmentProcedures env=new EnvironmentProcedures();
		try {
			return env.getTableColumnsByTableId(tableId);
		}catch (Exception e) {
			logger.log(Priority.ERROR, e.getMessage(), e);
			return new ArrayList<TableColumnVo>();
		}
	}
	
	public List<TableColumnVo> getTableColumnsByTableIdsList(List<String> tableIdsList) {
		EnvironmentProcedures env=new EnvironmentProcedures();
		try {
			return env.getTableColumnsByTableIdsList(tableIdsList);
		}catch (Exception e) {
			logger.log(Priority.ERROR, e.getMessage(), e);
			return new ArrayList<TableColumnVo>();
		}
	}
	
	/**
	 * Returns "" when the call fails. Only the exception's string form is logged, without the
	 * stack trace.
	 */
	public String clearEnvPassword(String systemId,String systemName,String environmentName) {
		EnvironmentProcedures ep=new EnvironmentProcedures();
		String flag="";
		try {
			flag=ep.clearEnvPassword(systemId, systemName, environmentName);
		}catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured during Method clearEnvPassword "+e);
		}
		return flag;
	}

/*
 * Wraps EnvironmentProcedures calls so that callers get a fallback value instead of an exception:
 * an empty list, an empty string, false, or zero counts. Each method creates its own
 * EnvironmentProcedures, so no state is shared between calls.
 */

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
	public String getEnvironmentId(String sysId,String envName)
	{
		unnamed.EnvironmentProcedures environmentProcedures =new unnamed.EnvironmentProcedures();
		 // Stays "" when the lookup throws, so callers cannot tell a failed lookup from an empty
		 // result.
		 String envId="";
		try
		{
			
			envId= environmentProcedures.getEnvironmentId(envName,getSystems(sysId, null).getSystemName());
			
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

/*
 * Builds downloadable spreadsheets for environment-level impact queries. Each sheet writes one
 * query result with a fixed header row layout, so column indexes in headers and data loops must
 * stay in step.
 */

	/**
	 * Builds the impact analysis report as an eight-sheet workbook for the given system,
	 * environment, table and column. All seven queries run before any sheet is built. Any
	 * exception is logged and a new workbook with no sheets is returned instead of this one, so
	 * callers get no partial report. Callers must not assume the named sheets exist in the
	 * returned workbook.
	 */
	public Workbook downloadImpactAnalysis(String system, String environment, String table, String column) {
		new EnvironmentProcedures();
		try {
			List<MappingSpecificationVo> asSourceVoList = EnvironmentProcedures.getImpactAsSource(system, environment, table, column);
			List<MappingSpecificationVo> asTargetVoList = EnvironmentProcedures.getImpactAsTarget(system, environment, table, column);
			List<MappingSpecificationVo> upstreamImpactVoList = EnvironmentProcedures.getUpstreamImpact(system, environment, table, column);
			List<MappingSpecificationVo> downstreamImpactVoList = EnvironmentProcedures.getDownstreamImpact(system, environment, table, column);
			// These three queries receive only the column argument, so their results are not
			// narrowed by system, environment or table. A comma-separated column string is passed
			// whole, not token by token.
			List<MappingSpecificationVo> businessRuleImpactVoList = EnvironmentProcedures.getBusinessRuleImpact(column);
			List<MappingVo> sourceSqlImpactVoList = EnvironmentProcedures.getSourceSqlImpact(column);
			List<MappingSpecificationVo> lookUpImpactVoList = EnvironmentProcedures.getLookUpImpact(column);

			Workbook workBook = new XSSFWorkbook();
			// Sheet names must be unique within a workbook, or createSheet throws. Tabs appear in
			// creation order, so Summary is the first tab the user sees. Excel also limits a sheet
			// name to 31 characters and bans some characters, which these fixed names respect.
			Sheet summarySheet = workBook.createSheet("Summary");
			Sheet asSourceSheet = workBook.createSheet("Impact As Source");
			Sheet asTargetSheet = workBook.createSheet("Impact As Target");
			Sheet upstreamImpactSheet = workBook.createSheet("Upstream Impact");
			Sheet downstreamImpactSheet = workBook.createSheet("Downstream Impact");
			Sheet businessRuleImpactSheet = workBook.createSheet("Business Rule Impact");
			Sheet sourceSqlImpactSheet = workBook.createSheet("Source SQL Impact");
			Sheet lookUpImpactSheet = workBook.createSheet("LookUp Impact");
			
			// cell style for wrapping text
			CellStyle wrapTextCellStyle = workBook.createCellStyle();
			wrapTextCellStyle.setWrapText(true);
			
			// Formatted Headers
			XSSFCellStyle headerStyle = (XSSFCellStyle) workBook.createCellStyle();
			headerStyle.setWrapText(true);
			// Locking only takes effect in Excel when the sheet is protected, and none of these
			// sheets is protected here.
			headerStyle.setLocked(true);
			// RGB (39, 170, 225) is the blue used behind every header cell. It is set as a custom
			// XSSF colour because it is not one of the indexed palette colours.
			headerStyle.setFillForegroundColor(new XSSFColor(new Color(39, 170, 225)));
			headerStyle.setAlignment(CellStyle.ALIGN_CENTER);
			// The fill colour set above is only painted when a fill pattern is set. Without
			// SOLID_FOREGROUND the header cells would show no blue background.
			headerStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
			Font headerFont = workBook.createFont();
			headerFont.setBoldweight(Font.BOLDWEIGHT_BOLD);
			// White text is chosen to read against the blue fill. Fonts and styles are shared
			// workbook objects, so every header cell uses this one style instead of creating its
			// own. Excel limits the number of distinct styles per workbook.
			headerFont.setColor(IndexedColors.WHITE.getIndex());
			headerStyle.setFont(headerFont);

			CellStyle greenStyle = workBook.createCellStyle();
			Font greenFont = workBook.createFont();
			greenFont.setColor(IndexedColors.GREEN.getIndex());
			greenStyle.setFont(greenFont);

			CellStyle redStyle = workBook.createCellStyle();
			Font redFont = workBook.createFont();
			redFont.setColor(IndexedColors.RED.getIndex());
			redStyle.setFont(redFont);

			// Summary Sheet
			// Header
			summarySheet.setDefaultColumnWidth(30);
			// The summary header is two rows: row 0 holds only the title in column 0, and row 1
			// holds the four field names. The token rows below start at row 2 because of this.
			Row summaryHeader1 = summarySheet.createRow(0);
			Cell cellGray1 = summaryHeader1.createCell(0);
			cellGray1.setCellType(Cell.CELL_TYPE_STRING);
			cellGray1.setCellStyle(headerStyle);
			cellGray1.setCellValue("Impact Analysis On");

			// The order of these four headers fixes which column each token loop below writes to:
			// system 0, environment 1, table 2, column 3.
			Row summaryHeader2 = summarySheet.createRow(1);
			Cell systemHeader = summaryHeader2.createCell(0);
			systemHeader.setCellType(Cell.CELL_TYPE_STRING);
			systemHeader.setCellStyle(headerStyle);
			systemHeader.setCellValue("System");

			Cell environmentHeader = summaryHeader2.createCell(1);
			environmentHeader.setCellType(Cell.CELL_TYPE_STRING);
			environmentHeader.setCellStyle(headerStyle);
			environmentHeader.setCellValue("Environment");

			Cell tableHeader = summaryHeader2.createCell(2);
			tableHeader.setCellType(Cell.CELL_TYPE_STRING);
			tableHeader.setCellStyle(headerStyle);
			tableHeader.setCellValue("Table");

			Cell columnHeader = summaryHeader2.createCell(3);
			columnHeader.setCellType(Cell.CELL_TYPE_STRING);
			columnHeader.setCellStyle(headerStyle);
			columnHeader.setCellValue("Column");

			// System
			String[] systemTokens = system.split(",");
			// Each comma-separated system token gets its own row, starting at row 2 below the two
			// header rows. For "S1,S2" the rows are 2 and 3. The four token lists are lined up by
			// position only, so the third system sits beside the third environment, table and
			// column. split keeps spaces, so "S1, S2" writes " S2". It drops trailing empty
			// tokens, so "S1,S2," still gives two rows.
			for (int i = 0; i < systemTokens.length; i++) {
				Row summaryBodyRow = summarySheet.createRow(i + 2);
				Cell systemCell = summaryBodyRow.createCell(0);
				systemCell.setCellType(Cell.CELL_TYPE_STRING);
				systemCell.setCellValue(systemTokens[i]);
			}

			// Environment
			String[] environmentTokens = environment.split(",");
			// Rows here are fetched, not created: only the rows the system loop made (row 2
			// onward) exist. So environment must split into no more tokens than system. With more
			// tokens, getRow returns null and createCell throws, and the method returns the empty
			// workbook.
			for (int i = 0; i < environmentTokens.length; i++) {
				Row summaryBodyRow = summarySheet.getRow(i + 2);
				Cell environmentCell = summaryBodyRow.createCell(1);
				environmentCell.setCellType(Cell.CELL_TYPE_STRING);
				environmentCell.setCellValue(environmentTokens[i]);
			}

			// Table
			String[] tableTokens = table.split(",");
			// Same rule as for environment: table must split into no more tokens than system, or
			// getRow returns null for the extra tokens.
			for (int i = 0; i < tableTokens.length; i++) {
				Row summaryBodyRow = summarySheet.getRow(i + 2);
				Cell tableCell = summaryBodyRow.createCell(2);
				tableCell.setCellType(Cell.CELL_TYPE_STRING);
				tableCell.setCellValue(tableTokens[i]);
			}

			// Column
			String[] columnTokens = column.split(",");
			// Same rule again: column must split into no more tokens than system, since rows are
			// only looked up here.
			for (int i = 0; i < columnTokens.length; i++) {
				Row summaryBodyRow = summarySheet.getRow(i + 2);
				Cell columnCell = summaryBodyRow.createCell(3);
				columnCell.setCellType(Cell.CELL_TYPE_STRING);
				columnCell.setCellValue(columnTokens[i]);
			}
			
			//////////////////////////////////////////////////////////////////////////////////////////////////////////
			// Impact As Source Sheet
			asSourceSheet.setDefaultColumnWidth(30);
			// Row 0 of the source sheet holds the first-level titles. Columns 0 to 5 and 10 stand
			// alone, and columns 6 to 9 share one merged title.
			Row asSourceHeaders = asSourceSheet.createRow(0);
			Cell asSourceProjectHeader = asSourceHeaders.createCell(0);
			asSourceProjectHeader.setCellType(Cell.CELL_TYPE_STRING);
			asSourceProjectHeader.setCellStyle(headerStyle);
			asSourceProjectHeader.setCellValue("System");
			Cell asSourceMappingHeader = asSourceHeaders.createCell(1);
			asSourceMappingHeader.setCellType(Cell.CELL_TYPE_STRING);
			asSourceMappingHeader.setCellStyle(headerStyle);
			asSourceMappingHeader.setCellValue("Environment");

			Cell asSourceColumnHeader = asSourceHeaders.createCell(2);
			asSourceColumnHeader.setCellType(Cell.CELL_TYPE_STRING);
			asSourceColumnHeader.setCellStyle(headerStyle);
			asSourceColumnHeader.setCellValue("Table");

			Cell asSourceTableHeader = asSourceHeaders.createCell(3);
			asSourceTableHeader.setCellType(Cell.CELL_TYPE_STRING);
			asSourceTableHeader.setCellStyle(headerStyle);
			asSourceTableHeader.setCellValue("Column");

			Cell asSourceTargetInfoHeader = asSourceHeaders.createCell(4);
			asSourceTargetInfoHeader.setCellType(Cell.CELL_TYPE_STRING);
			asSourceTargetInfoHeader.setCellStyle(headerStyle);
			asSourceTargetInfoHeader.setCellValue("Project Name");
			Cell asSourceTargetCell = asSourceHeaders.createCell(5);
			asSourceTargetCell.setCellType(Cell.CELL_TYPE_STRING);
			asSourceTargetCell.setCellStyle(headerStyle);
			asSourceTargetCell.setCellValue("Map Name");
			// Merges columns 6 to 9 of row 0, so the single title written to column 6 spans the
			// four sub-headers written to row 1 at the same columns. Only the top-left cell of a
			// merged region shows its value, so the title must stay in column 6. Cells 7 to 9 of
			// row 0 are left uncreated. The region must not overlap another merged region on this
			// sheet.
			asSourceSheet.addMergedRegion(new CellRangeAddress(0, 0, 6, 9));

			Cell asSourceAppendixInfoHeader = asSourceHeaders.createCell(6);
			asSourceAppendixInfoHeader.setCellType(Cell.CELL_TYPE_STRING);
			asSourceAppendixInfoHeader.setCellStyle(headerStyle);
			asSourceAppendixInfoHeader.setCellValue("Traget Information");

			Cell asSourcebusinessRule = asSourceHeaders.createCell(10);
			asSourcebusinessRule.setCellType(Cell.CELL_TYPE_STRING);
			asSourcebusinessRule.setCellStyle(headerStyle);
			asSourcebusinessRule.setCellValue("Business Rule");

			Row asSourceSubHeaders = asSourceSheet.createRow(1);
			// Row 1 cells 0 to 5 get the header style but no value. This makes the blue band cover
			// both header rows above the columns that have only a first-level title. The data loop
			// below relies on these two rows being taken.
			Cell asSourceSubProjectHeader = asSourceSubHeaders.createCell(0);
			asSourceSubProjectHeader.setCellType(Cell.CELL_TYPE_STRING);
			asSourceSubProjectHeader.setCellStyle(headerStyle);

			Cell asSourceSubMapHeader = asSourceSubHeaders.createCell(1);
			asSourceSubMapHeader.setCellType(Cell.CELL_TYPE_STRING);
			asSourceSubMapHeader.setCellStyle(headerStyle);

			Cell asSourceSubColumnHeader = asSourceSubHeaders.createCell(2);
			asSourceSubColumnHeader.setCellType(Cell.CELL_TYPE_STRING);
			asSourceSubColumnHeader.setCellStyle(headerStyle);

			Cell asSourceSubTableHeader = asSourceSubHeaders.createCell(3);
			asSourceSubTableHeader.setCellType(Cell.CELL_TYPE_STRING);
			asSourceSubTableHeader.setCellStyle(headerStyle);

			Cell asSourceSubProjectInfoHeader = asSourceSubHeaders.createCell(4);
			asSourceSubProjectInfoHeader.setCellType(Cell.CELL_TYPE_STRING);
			asSourceSubProjectInfoHeader.setCellStyle(headerStyle);

			Cell asSourceSubMapInfoHeader = asSourceSubHeaders.createCell(5);
			asSourceSubMapInfoHeader.setCellType(Cell.CELL_TYPE_STRING);
			asSourceSubMapInfoHeader.setCellStyle(headerStyle);

			// The sub-header order in columns 6 to 9 is the order the data loop writes target
			// fields. Reordering one without the other mislabels the data.
			Cell asSourceSubTargetColumnHeader = asSourceSubHeaders.createCell(6);
			asSourceSubTargetColumnHeader.setCellType(Cell.CELL_TYPE_STRING);
			asSourceSubTargetColumnHeader.setCellStyle(headerStyle);
			asSourceSubTargetColumnHeader.setCellValue("Column");

			Cell asSourceSubTargetTableHeader = asSourceSubHeaders.createCell(7);
			asSourceSubTargetTableHeader.setCellType(Cell.CELL_TYPE_STRING);
			asSourceSubTargetTableHeader.setCellStyle(headerStyle);
			asSourceSubTargetTableHeader.setCellValue("Table");

			Cell asSourceSubTargetEnvironment = asSourceSubHeaders.createCell(8);
			asSourceSubTargetEnvironment.setCellType(Cell.CELL_TYPE_STRING);
			asSourceSubTargetEnvironment.setCellStyle(headerStyle);
			asSourceSubTargetEnvironment.setCellValue("Environment");

			Cell asSourceSubTargetSystem = asSourceSubHeaders.createCell(9);
			asSourceSubTargetSystem.setCellType(Cell.CELL_TYPE_STRING);
			asSourceSubTargetSystem.setCellStyle(headerStyle);
			asSourceSubTargetSystem.setCellValue("System");

			// Column 10 also gets an empty styled sub-header, so the Business Rule title has a
			// matching second header row.
			Cell asSourceSubbusinessRule = asSourceSubHeaders.createCell(10);
			asSourceSubbusinessRule.setCellType(Cell.CELL_TYPE_STRING);
			asSourceSubbusinessRule.setCellStyle(headerStyle);
			asSourceSubbusinessRule.setCellValue("");
			
			for (int i = 0; i < asSourceVoList.size(); i++) {
				// Data starts at row 2 because rows 0 and 1 hold the two-level header. For a list
				// of n items the rows are 2 to n+1, so the first item lands in row 2. Changing the
				// header to one row means changing this offset to 1.
				Row rowData = asSourceSheet.createRow(i + 2);
				MappingSpecificationVo mappingSpecificationVO = asSourceVoList.get(i);
				Cell projectName = rowData.createCell(0);
				projectName.setCellType(Cell.CELL_TYPE_STRING);
				// Cells are filled from the item's getters in the same column order as the headers
				// above. A null String from a getter leaves the cell blank rather than failing.
				projectName.setCellValue(mappingSpecificationVO.getSrcSystemName());

				Cell mappingName = rowData.createCell(1);
				mappingName.setCellType(Cell.CELL_TYPE_STRING);
				mappingName.setCellValue(mappingSpecificationVO.getSrcEnvName());

				Cell column1 = rowData.createCell(2);
				column1.setCellType(Cell.CELL_TYPE_STRING);
				column1.setCellValue(mappingSpecificationVO.getSourceTable());

				Cell table1 = rowData.createCell(3);
				table1.setCellType(Cell.CELL_TYPE_STRING);
				table1.setCellValue(mappingSpecificationVO.getSourceColumn());

				Cell targetProjectName = rowData.createCell(4);
				targetProjectName.setCellType(Cell.CELL_TYPE_STRING);
				targetProjectName.setCellValue(mappingSpecificationVO.getProjName());

				Cell targetMappingName = rowData.createCell(5);
				targetMappingName.setCellType(Cell.CELL_TYPE_STRING);
				targetMappingName.setCellValue(mappingSpecificationVO.getMappingName());

				// Columns 6 to 9 fall under the merged target-information header: target column,
				// table, environment and system, in the order of the row 1 sub-headers.
				Cell targetColumn = rowData.createCell(6);
				targetColumn.setCellType(Cell.CELL_TYPE_STRING);
				targetColumn.setCellValue(mappingSpecificationVO.getTargetColumn());

				Cell targetTable = rowData.createCell(7);
				targetTable.setCellType(Cell.CELL_TYPE_STRING);
				targetTable.setCellValue(mappingSpecificationVO.getTargetTable());

				Cell tgtEnvName = rowData.createCell(8);
				tgtEnvName.setCellType(Cell.CELL_TYPE_STRING);
				tgtEnvName.setCellValue(mappingSpecificationVO.getTgtEnvName());

				Cell tgtSystemName = rowData.createCell(9);
				tgtSystemName.setCellType(Cell.CELL_TYPE_STRING);
				tgtSystemName.setCellValue(mappingSpecificationVO.getTgtSystemName());

				Cell businessRule = rowData.createCell(10);
				businessRule.setCellType(Cell.CELL_TYPE_STRING);
				businessRule.setCellValue(mappingSpecificationVO.getBusinessRule());
			}
			
			

			//////////////////////////////////////////////////////////////////////////////////////////////////////////
			// Impact As Target Sheet
			asTargetSheet.setDefaultColumnWidth(30);
			// The target sheet repeats the source sheet's header shape and column indexes exactly,
			// so the two sheets line up column for column.
			Row asTargetHeaders = asTargetSheet.createRow(0);
			Cell asTargetProjectHeader = asTargetHeaders.createCell(0);
			asTargetProjectHeader.setCellType(Cell.CELL_TYPE_STRING);
			asTargetProjectHeader.setCellStyle(headerStyle);
			asTargetProjectHeader.setCellValue("System");
			Cell asTargetMappingHeader = asTargetHeaders.createCell(1);
			asTargetMappingHeader.setCellType(Cell.CELL_TYPE_STRING);
			asTargetMappingHeader.setCellStyle(headerStyle);
			asTargetMappingHeader.setCellValue("Environment");

			Cell asTargetColumnHeader = asTargetHeaders.createCell(2);
			asTargetColumnHeader.setCellType(Cell.CELL_TYPE_STRING);
			asTargetColumnHeader.setCellStyle(headerStyle);
			asTargetColumnHeader.setCellValue("Table");

			Cell asTargetTableHeader = asTargetHeaders.createCell(3);
			asTargetTableHeader.setCellType(Cell.CELL_TYPE_STRING);
			asTargetTableHeader.setCellStyle(headerStyle);
			asTargetTableHeader.setCellValue("Column");

			Cell asTargetSourceInfoHeader = asTargetHeaders.createCell(4);
			asTargetSourceInfoHeader.setCellType(Cell.CELL_TYPE_STRING);
			asTargetSourceInfoHeader.setCellStyle(headerStyle);
			asTargetSourceInfoHeader.setCellValue("Project Name");
			Cell asTargeSourceCell = asTargetHeaders.createCell(5);
			asTargeSourceCell.setCellType(Cell.CELL_TYPE_STRING);
			asTargeSourceCell.setCellStyle(headerStyle);
			asTargeSourceCell.setCellValue("Map Name");
			// Same two-level header as the source sheet: columns 6 to 9 of row 0 are merged under
			// one title, with the four sub-headers below in row 1.
			asTargetSheet.addMergedRegion(new CellRangeAddress(0, 0, 6, 9));

			Cell asTargetAppendixInfoHeader = asTargetHeaders.createCell(6);
			asTargetAppendixInfoHeader.setCellType(Cell.CELL_TYPE_STRING);
			asTargetAppendixInfoHeader.setCellStyle(headerStyle);
			asTargetAppendixInfoHeader.setCellValue("Source Information");

			Cell asTargetbusinessRule = asTargetHeaders.createCell(10);
			asTargetbusinessRule.setCellType(Cell.CELL_TYPE_STRING);
			asTargetbusinessRule.setCellStyle(headerStyle);
			asTargetbusinessRule.setCellValue("Business Rule");

			Row asTargetSubHeaders = asTargetSheet.createRow(1);
			// Blank styled cells in row 1, as on the source sheet, so the single-level titles in
			// row 0 sit on a two-row coloured header.
			Cell asTargetSubProjectHeader = asTargetSubHeaders.createCell(0);
			asTargetSubProjectHeader.setCellType(Cell.CELL_TYPE_STRING);
			asTargetSubProjectHeader.setCellStyle(headerStyle);

			Cell asTargetSubMapHeader = asTargetSubHeaders.createCell(1);
			asTargetSubMapHeader.setCellType(Cell.CELL_TYPE_STRING);
			asTargetSubMapHeader.setCellStyle(headerStyle);

			Cell asTargetSubColumnHeader = asTargetSubHeaders.createCell(2);
			asTargetSubColumnHeader.setCellType(Cell.CELL_TYPE_STRING);
			asTargetSubColumnHeader.setCellStyle(headerStyle);

			Cell asTargetSubTableHeader = asTargetSubHeaders.createCell(3);
			asTargetSubTableHeader.setCellType(Cell.CELL_TYPE_STRING);
			asTargetSubTableHeader.setCellStyle(headerStyle);

			Cell asTargetSubProjectInfoHeader = asTargetSubHeaders.createCell(4);
			asTargetSubProjectInfoHeader.setCellType(Cell.CELL_TYPE_STRING);
			asTargetSubProjectInfoHeader.setCellStyle(headerStyle);

			Cell asTargetSubMapInfoHeader = asTargetSubHeaders.createCell(5);
			asTargetSubMapInfoHeader.setCellType(Cell.CELL_TYPE_STRING);
			asTargetSubMapInfoHeader.setCellStyle(headerStyle);

			// The sub-header order must match the data loop's columns 6 to 9.
			Cell asTargetSubTargetColumnHeader = asTargetSubHeaders.createCell(6);
			asTargetSubTargetColumnHeader.setCellType(Cell.CELL_TYPE_STRING);
			asTargetSubTargetColumnHeader.setCellStyle(headerStyle);
			asTargetSubTargetColumnHeader.setCellValue("Column");

			Cell asTargetSubTargetTableHeader = asTargetSubHeaders.createCell(7);
			asTargetSubTargetTableHeader.setCellType(Cell.CELL_TYPE_STRING);
			asTargetSubTargetTableHeader.setCellStyle(headerStyle);
			asTargetSubTargetTableHeader.setCellValue("Table");

			Cell asTargetSubTargetEnvironment = asTargetSubHeaders.createCell(8);
			asTargetSubTargetEnvironment.setCellType(Cell.CELL_TYPE_STRING);
			asTargetSubTargetEnvironment.setCellStyle(headerStyle);
			asTargetSubTargetEnvironment.setCellValue("Environment");

			Cell asTargetSubTargetSystem = asTargetSubHeaders.createCell(9);
			asTargetSubTargetSystem.setCellType(Cell.CELL_TYPE_STRING);
			asTargetSubTargetSystem.setCellStyle(headerStyle);
			asTargetSubTargetSystem.setCellValue("System");

			Cell asTargetSubbusinessRule = asTargetSubHeaders.createCell(10);
			asTargetSubbusinessRule.setCellType(Cell.CELL_TYPE_STRING);
			asTargetSubbusinessRule.setCellStyle(headerStyle);
			asTargetSubbusinessRule.setCellValue("");

			for (int i = 0; i < asTargetVoList.size(); i++) {
				// Offset of 2 matches the two header rows above. The first item goes to row 2.
				Row rowData = asTargetSheet.createRow(i + 2);
				MappingSpecificationVo mappingSpecificationVO = asTargetVoList.get(i);
				Cell projectName = rowData.createCell(0);
				projectName.setCellType(Cell.CELL_TYPE_STRING);
				projectName.setCellValue(mappingSpecificationVO.getSrcSystemName());

				Cell mappingName = rowData.createCell(1);
				mappingName.setCellType(Cell.CELL_TYPE_STRING);
				mappingName.setCellValue(mappingSpecificationVO.getSrcEnvName());

				Cell column1 = rowData.createCell(2);
				column1.setCellType(Cell.CELL_TYPE_STRING);
				column1.setCellValue(mappingSpecificationVO.getSourceTable());

				Cell table1 = rowData.createCell(3);
				table1.setCellType(Cell.CELL_TYPE_STRING);
				table1.setCellValue(mappingSpecificationVO.getSourceColumn());

				Cell targetProjectName = rowData.createCell(4);
				targetProjectName.setCellType(Cell.CELL_TYPE_STRING);
				targetProjectName.setCellValue(mappingSpecificationVO.getProjName());

				Cell targetMappingName = rowData.createCell(5);
				targetMappingName.setCellType(Cell.CELL_TYPE_STRING);
				targetMappingName.setCellValue(mappingSpecificationVO.getMappingName());

				// Columns 6 to 9 fall under the merged source-information header in row 0. Their
				// order matches the row 1 sub-headers: column, table, environment, system.
				Cell targetColumn = rowData.createCell(6);
				targetColumn.setCellType(Cell.CELL_TYPE_STRING);
				targetColumn.setCellValue(mappingSpecificationVO.getSourceColumn());

				Cell targetTable = rowData.createCell(7);
				targetTable.setCellType(Cell.CELL_TYPE_STRING);
				targetTable.setCellValue(mappingSpecificationVO.getSourceTable());

				Cell tgtEnvName = rowData.createCell(8);
				tgtEnvName.setCellType(Cell.CELL_TYPE_STRING);
				tgtEnvName.setCellValue(mappingSpecificationVO.getSrcEnvName());

				Cell tgtSystemName = rowData.createCell(9);
				tgtSystemName.setCellType(Cell.CELL_TYPE_STRING);
				tgtSystemName.setCellValue(mappingSpecificationVO.getSrcSystemName());

				Cell businessRule = rowData.createCell(10);
				businessRule.setCellType(Cell.CELL_TYPE_STRING);
				businessRule.setCellValue(mappingSpecificationVO.getBusinessRule());
			}			
			
			//////////////////////////////////////////////////////////////////////////////////////////////////////////
			// Upstream Impact
			upstreamImpactSheet.setDefaultColumnWidth(30);
			// Upstream and downstream share one header layout: columns 0 and 1 are project and
			// map, 2 to 5 and 7 to 10 are location fields, and 6 is the business rule. Each header
			// index must match the cell index written in the loop below.
			Row upstreamHeaders = upstreamImpactSheet.createRow(0);
			Cell upstreamHeaderProject = upstreamHeaders.createCell(0);
			upstreamHeaderProject.setCellType(Cell.CELL_TYPE_STRING);
			upstreamHeaderProject.setCellStyle(headerStyle);
			upstreamHeaderProject.setCellValue("Project Name");

			Cell upstreamHeaderMap = upstreamHeaders.createCell(1);
			upstreamHeaderMap.setCellType(Cell.CELL_TYPE_STRING);
			upstreamHeaderMap.setCellStyle(headerStyle);
			upstreamHeaderMap.setCellValue("Map Name");

			Cell upstreamHeaderSourceColumn = upstreamHeaders.createCell(2);
			upstreamHeaderSourceColumn.setCellType(Cell.CELL_TYPE_STRING);
			upstreamHeaderSourceColumn.setCellStyle(headerStyle);
			upstreamHeaderSourceColumn.setCellValue("Source Column");

			Cell upstreamHeaderSourceTable = upstreamHeaders.createCell(3);
			upstreamHeaderSourceTable.setCellType(Cell.CELL_TYPE_STRING);
			upstreamHeaderSourceTable.setCellStyle(headerStyle);
			upstreamHeaderSourceTable.setCellValue("Source Table");

			Cell upstreamHeaderSourceEnvironment = upstreamHeaders.createCell(4);
			upstreamHeaderSourceEnvironment.setCellType(Cell.CELL_TYPE_STRING);
			upstreamHeaderSourceEnvironment.setCellStyle(headerStyle);
			upstreamHeaderSourceEnvironment.setCellValue("Source Environment");

			Cell upstreamHeaderSourceSystem = upstreamHeaders.createCell(5);
			upstreamHeaderSourceSystem.setCellType(Cell.CELL_TYPE_STRING);
			upstreamHeaderSourceSystem.setCellStyle(headerStyle);
			upstreamHeaderSourceSystem.setCellValue("Source System");

			Cell upstreamHeaderbusinessRule = upstreamHeaders.createCell(6);
			upstreamHeaderbusinessRule.setCellType(Cell.CELL_TYPE_STRING);
			upstreamHeaderbusinessRule.setCellStyle(headerStyle);
			upstreamHeaderbusinessRule.setCellValue("Business Rule");
			
			Cell upstreamHeaderTargetColumn = upstreamHeaders.createCell(7);
			upstreamHeaderTargetColumn.setCellType(Cell.CELL_TYPE_STRING);
			upstreamHeaderTargetColumn.setCellStyle(headerStyle);
			upstreamHeaderTargetColumn.setCellValue("Target Column");

			Cell upstreamHeaderTargetTable = upstreamHeaders.createCell(8);
			upstreamHeaderTargetTable.setCellType(Cell.CELL_TYPE_STRING);
			upstreamHeaderTargetTable.setCellStyle(headerStyle);
			upstreamHeaderTargetTable.setCellValue("Target Table");

			Cell upstreamHeaderTargetEnvironment = upstreamHeaders.createCell(9);
			upstreamHeaderTargetEnvironment.setCellType(Cell.CELL_TYPE_STRING);
			upstreamHeaderTargetEnvironment.setCellStyle(headerStyle);
			upstreamHeaderTargetEnvironment.setCellValue("Target Environment");

			Cell upstreamHeaderTargetSystem = upstreamHeaders.createCell(10);
			upstreamHeaderTargetSystem.setCellType(Cell.CELL_TYPE_STRING);
			upstreamHeaderTargetSystem.setCellStyle(headerStyle);
			upstreamHeaderTargetSystem.setCellValue("Target System");

			for (int i = 0; i < upstreamImpactVoList.size(); i++) {
				// This sheet has one header row, so data starts at row 1. With n items the rows
				// are 1 to n.
				Row rowData = upstreamImpactSheet.createRow(i + 1);
				MappingSpecificationVo mappingSpecificationVO = upstreamImpactVoList.get(i);
				Cell projectName = rowData.createCell(0);
				projectName.setCellType(Cell.CELL_TYPE_STRING);
				projectName.setCellValue(mappingSpecificationVO.getProjName());

				Cell mappingName = rowData.createCell(1);
				mappingName.setCellType(Cell.CELL_TYPE_STRING);
				mappingName.setCellValue(mappingSpecificationVO.getMappingName());

				Cell column1 = rowData.createCell(2);
				column1.setCellType(Cell.CELL_TYPE_STRING);
				column1.setCellValue(mappingSpecificationVO.getTargetColumn());

				Cell table1 = rowData.createCell(3);
				table1.setCellType(Cell.CELL_TYPE_STRING);
				table1.setCellValue(mappingSpecificationVO.getTableName());

				Cell tgtEnvName = rowData.createCell(4);
				tgtEnvName.setCellType(Cell.CELL_TYPE_STRING);
				tgtEnvName.setCellValue(mappingSpecificationVO.getTgtEnvName());

				Cell tgtSystemName = rowData.createCell(5);
				tgtSystemName.setCellType(Cell.CELL_TYPE_STRING);
				tgtSystemName.setCellValue(mappingSpecificationVO.getTgtSystemName());

				// Column 6 sits between the two groups of four location fields, matching the
				// Business Rule header at index 6.
				Cell businessRule = rowData.createCell(6);
				businessRule.setCellType(Cell.CELL_TYPE_STRING);
				businessRule.setCellValue(mappingSpecificationVO.getBusinessRule());

				Cell targetColumnCell = rowData.createCell(7);
				targetColumnCell.setCellType(Cell.CELL_TYPE_STRING);
				targetColumnCell.setCellValue(mappingSpecificationVO.getSourceColumn());

				Cell targetTableCell = rowData.createCell(8);
				targetTableCell.setCellType(Cell.CELL_TYPE_STRING);
				targetTableCell.setCellValue(mappingSpecificationVO.getSourceTable());

				Cell targetEnvCell = rowData.createCell(9);
				targetEnvCell.setCellType(Cell.CELL_TYPE_STRING);
				targetEnvCell.setCellValue(mappingSpecificationVO.getSrcEnvName());

				Cell targetSystemCell = rowData.createCell(10);
				targetSystemCell.setCellType(Cell.CELL_TYPE_STRING);
				targetSystemCell.setCellValue(mappingSpecificationVO.getSrcSystemName());
			}

			//////////////////////////////////////////////////////////////////////////////////////////////////////////
			// Downstream Impact
			downstreamImpactSheet.setDefaultColumnWidth(30);
			// Same layout as the upstream sheet, with one header row and eleven columns. The data
			// loop below writes the same getters to the same indexes.
			Row downstreamHeaders = downstreamImpactSheet.createRow(0);
			Cell downstreamHeaderProject = downstreamHeaders.createCell(0);
			downstreamHeaderProject.setCellType(Cell.CELL_TYPE_STRING);
			downstreamHeaderProject.setCellStyle(headerStyle);
			downstreamHeaderProject.setCellValue("Project Name");

			Cell downstreamHeaderMap = downstreamHeaders.createCell(1);
			downstreamHeaderMap.setCellType(Cell.CELL_TYPE_STRING);
			downstreamHeaderMap.setCellStyle(headerStyle);
			downstreamHeaderMap.setCellValue("Map Name");

			Cell downstreamHeaderSourceColumn = downstreamHeaders.createCell(2);
			downstreamHeaderSourceColumn.setCellType(Cell.CELL_TYPE_STRING);
			downstreamHeaderSourceColumn.setCellStyle(headerStyle);
			downstreamHeaderSourceColumn.setCellValue("Source Column");

			Cell downstreamHeaderSourceTable = downstreamHeaders.createCell(3);
			downstreamHeaderSourceTable.setCellType(Cell.CELL_TYPE_STRING);
			downstreamHeaderSourceTable.setCellStyle(headerStyle);
			downstreamHeaderSourceTable.setCellValue("Source Table");

			Cell downstreamHeaderSourceEnvironment = downstreamHeaders.createCell(4);
			downstreamHeaderSourceEnvironment.setCellType(Cell.CELL_TYPE_STRING);
			downstreamHeaderSourceEnvironment.setCellStyle(headerStyle);
			downstreamHeaderSourceEnvironment.setCellValue("Source Environment");

			Cell downstreamHeaderSourceSystem = downstreamHeaders.createCell(5);
			downstreamHeaderSourceSystem.setCellType(Cell.CELL_TYPE_STRING);
			downstreamHeaderSourceSystem.setCellStyle(headerStyle);
			downstreamHeaderSourceSystem.setCellValue("Source System");

			Cell downstreamHeaderbusinessRule = downstreamHeaders.createCell(6);
			downstreamHeaderbusinessRule.setCellType(Cell.CELL_TYPE_STRING);
			downstreamHeaderbusinessRule.setCellStyle(headerStyle);
			downstreamHeaderbusinessRule.setCellValue("Business Rule");
			
			Cell downstreamHeaderTargetColumn = downstreamHeaders.createCell(7);
			downstreamHeaderTargetColumn.setCellType(Cell.CELL_TYPE_STRING);
			downstreamHeaderTargetColumn.setCellStyle(headerStyle);
			downstreamHeaderTargetColumn.setCellValue("Target Column");

			Cell downstreamHeaderTargetTable = downstreamHeaders.createCell(8);
			downstreamHeaderTargetTable.setCellType(Cell.CELL_TYPE_STRING);
			downstreamHeaderTargetTable.setCellStyle(headerStyle);
			downstreamHeaderTargetTable.setCellValue("Target Table");

			Cell downstreamHeaderTargetEnvironment = downstreamHeaders.createCell(9);
			downstreamHeaderTargetEnvironment.setCellType(Cell.CELL_TYPE_STRING);
			downstreamHeaderTargetEnvironment.setCellStyle(headerStyle);
			downstreamHeaderTargetEnvironment.setCellValue("Target Environment");

			Cell downstreamHeaderTargetSystem = downstreamHeaders.createCell(10);
			downstreamHeaderTargetSystem.setCellType(Cell.CELL_TYPE_STRING);
			downstreamHeaderTargetSystem.setCellStyle(headerStyle);
			downstreamHeaderTargetSystem.setCellValue("Target System");

			for (int i = 0; i < downstreamImpactVoList.size(); i++) {
				// One header row, so the first item lands in row 1.
				Row rowData = downstreamImpactSheet.createRow(i + 1);
				MappingSpecificationVo mappingSpecificationVO = downstreamImpactVoList.get(i);
				Cell projectName = rowData.createCell(0);
				projectName.setCellType(Cell.CELL_TYPE_STRING);
				projectName.setCellValue(mappingSpecificationVO.getProjName());

				Cell mappingName = rowData.createCell(1);
				mappingName.setCellType(Cell.CELL_TYPE_STRING);
				mappingName.setCellValue(mappingSpecificationVO.getMappingName());

				Cell column1 = rowData.createCell(2);
				column1.setCellType(Cell.CELL_TYPE_STRING);
				column1.setCellValue(mappingSpecificationVO.getTargetColumn());

				Cell table1 = rowData.createCell(3);
				table1.setCellType(Cell.CELL_TYPE_STRING);
				table1.setCellValue(mappingSpecificationVO.getTableName());

				Cell tgtEnvName = rowData.createCell(4);
				tgtEnvName.setCellType(Cell.CELL_TYPE_STRING);
				tgtEnvName.setCellValue(mappingSpecificationVO.getTgtEnvName());

				Cell tgtSystemName = rowData.createCell(5);
				tgtSystemName.setCellType(Cell.CELL_TYPE_STRING);
				tgtSystemName.setCellValue(mappingSpecificationVO.getTgtSystemName());

				Cell businessRule = rowData.createCell(6);
				businessRule.setCellType(Cell.CELL_TYPE_STRING);
				businessRule.setCellValue(mappingSpecificationVO.getBusinessRule());

				Cell targetColumnCell = rowData.createCell(7);
				targetColumnCell.setCellType(Cell.CELL_TYPE_STRING);
				targetColumnCell.setCellValue(mappingSpecificationVO.getSourceColumn());

				Cell targetTableCell = rowData.createCell(8);
				targetTableCell.setCellType(Cell.CELL_TYPE_STRING);
				targetTableCell.setCellValue(mappingSpecificationVO.getSourceTable());

				Cell targetEnvCell = rowData.createCell(9);
				targetEnvCell.setCellType(Cell.CELL_TYPE_STRING);
				targetEnvCell.setCellValue(mappingSpecificationVO.getSrcEnvName());

				Cell targetSystemCell = rowData.createCell(10);
				targetSystemCell.setCellType(Cell.CELL_TYPE_STRING);
				targetSystemCell.setCellValue(mappingSpecificationVO.getSrcSystemName());
			}
			
			//////////////////////////////////////////////////////////////////////////////////////////////////////////
			// Business Rule Impact
			businessRuleImpactSheet.setDefaultColumnWidth(30);
			// The business rule sheet has eight columns: source location in 0 to 3, project and
			// map in 4 and 5, then the rule and the extended rule in 6 and 7.
			Row businessRuleHeaders = businessRuleImpactSheet.createRow(0);
			Cell businessRuleHeaderSystem = businessRuleHeaders.createCell(0);
			businessRuleHeaderSystem.setCellType(Cell.CELL_TYPE_STRING);
			businessRuleHeaderSystem.setCellStyle(headerStyle);
			businessRuleHeaderSystem.setCellValue("System");

			Cell businessRuleHeaderEnvironment = businessRuleHeaders.createCell(1);
			businessRuleHeaderEnvironment.setCellType(Cell.CELL_TYPE_STRING);
			businessRuleHeaderEnvironment.setCellStyle(headerStyle);
			businessRuleHeaderEnvironment.setCellValue("Environment");

			Cell businessRuleHeaderTable = businessRuleHeaders.createCell(2);
			businessRuleHeaderTable.setCellType(Cell.CELL_TYPE_STRING);
			businessRuleHeaderTable.setCellStyle(headerStyle);
			businessRuleHeaderTable.setCellValue("Table");

			Cell businessRuleHeaderColumn = businessRuleHeaders.createCell(3);
			businessRuleHeaderColumn.setCellType(Cell.CELL_TYPE_STRING);
			businessRuleHeaderColumn.setCellStyle(headerStyle);
			businessRuleHeaderColumn.setCellValue("Column");

			Cell businessRuleHeaderProject = businessRuleHeaders.createCell(4);
			businessRuleHeaderProject.setCellType(Cell.CELL_TYPE_STRING);
			businessRuleHeaderProject.setCellStyle(headerStyle);
			businessRuleHeaderProject.setCellValue("Project Name");

			Cell businessRuleHeaderMap = businessRuleHeaders.createCell(5);
			businessRuleHeaderMap.setCellType(Cell.CELL_TYPE_STRING);
			businessRuleHeaderMap.setCellStyle(headerStyle);
			businessRuleHeaderMap.setCellValue("Map Name");

			Cell businessRuleHeaderBusinessRule = businessRuleHeaders.createCell(6);
			businessRuleHeaderBusinessRule.setCellType(Cell.CELL_TYPE_STRING);
			businessRuleHeaderBusinessRule.setCellStyle(headerStyle);
			businessRuleHeaderBusinessRule.setCellValue("Business Rule");
			
			Cell businessRuleHeaderExtBusinessRule = businessRuleHeaders.createCell(7);
			businessRuleHeaderExtBusinessRule.setCellType(Cell.CELL_TYPE_STRING);
			businessRuleHeaderExtBusinessRule.setCellStyle(headerStyle);
			businessRuleHeaderExtBusinessRule.setCellValue("Extended Business Rule");

			for (int i = 0; i < businessRuleImpactVoList.size(); i++) {
				// Single header row, so the data offset is 1.
				Row rowData = businessRuleImpactSheet.createRow(i + 1);
				MappingSpecificationVo mappingSpecificationVO = businessRuleImpactVoList.get(i);
				Cell sourceSystem = rowData.createCell(0);
				sourceSystem.setCellType(Cell.CELL_TYPE_STRING);
				sourceSystem.setCellValue(mappingSpecificationVO.getSrcSystemName());

				Cell sourceEnv = rowData.createCell(1);
				sourceEnv.setCellType(Cell.CELL_TYPE_STRING);
				sourceEnv.setCellValue(mappingSpecificationVO.getSrcEnvName());

				Cell sourceTable = rowData.createCell(2);
				sourceTable.setCellType(Cell.CELL_TYPE_STRING);
				sourceTable.setCellValue(mappingSpecificationVO.getSourceTable());

				Cell sourceColumn = rowData.createCell(3);
				sourceColumn.setCellType(Cell.CELL_TYPE_STRING);
				sourceColumn.setCellValue(mappingSpecificationVO.getSourceColumn());

				Cell projectNameCell = rowData.createCell(4);
				projectNameCell.setCellType(Cell.CELL_TYPE_STRING);
				projectNameCell.setCellValue(mappingSpecificationVO.getProjName());

				Cell mapNameCell = rowData.createCell(5);
				mapNameCell.setCellType(Cell.CELL_TYPE_STRING);
				mapNameCell.setCellValue(mappingSpecificationVO.getMappingName());

				Cell businessRuleCell = rowData.createCell(6);
				businessRuleCell.setCellType(Cell.CELL_TYPE_STRING);
				businessRuleCell.setCellValue(mappingSpecificationVO.getBusinessRule());

				Cell extBusinessRuleCell = rowData.createCell(7);
				extBusinessRuleCell.setCellType(Cell.CELL_TYPE_STRING);
				// The extended rule comes from a separate getter and sits in column 7, matching
				// the Extended Business Rule header.
				extBusinessRuleCell.setCellValue(mappingSpecificationVO.getExtnBusRuleTrans());
			}

			//////////////////////////////////////////////////////////////////////////////////////////////////////////
			// Source SQL
			sourceSqlImpactSheet.setDefaultColumnWidth(30);
			// The source SQL sheet is built from MappingVo rather than MappingSpecificationVo, so
			// it has only project, map and extract query columns.
			Row sourceSqlHeader1 = sourceSqlImpactSheet.createRow(0);
			Cell projectNameHeaderCell = sourceSqlHeader1.createCell(0);
			projectNameHeaderCell.setCellType(Cell.CELL_TYPE_STRING);
			projectNameHeaderCell.setCellStyle(headerStyle);
			projectNameHeaderCell.setCellValue("Project Name");

			Cell mapNameHeaderCell = sourceSqlHeader1.createCell(1);
			mapNameHeaderCell.setCellType(Cell.CELL_TYPE_STRING);
			mapNameHeaderCell.setCellStyle(headerStyle);
			mapNameHeaderCell.setCellValue("Map Name");

			Cell sourceExtractQueryHeaderCell = sourceSqlHeader1.createCell(2);
			sourceExtractQueryHeaderCell.setCellType(Cell.CELL_TYPE_STRING);
			sourceExtractQueryHeaderCell.setCellStyle(headerStyle);
			sourceExtractQueryHeaderCell.setCellValue("Source Extract SQL");

			for (int i = 0; i < sourceSqlImpactVoList.size(); i++) {
				// Single header row, so the data offset is 1.
				Row rowData = sourceSqlImpactSheet.createRow(i + 1);
				MappingVo mappingVo = sourceSqlImpactVoList.get(i);
				Cell projectNameCell = rowData.createCell(0);
				projectNameCell.setCellType(Cell.CELL_TYPE_STRING);
				projectNameCell.setCellValue(mappingVo.getProjName());

				Cell mapNameCell = rowData.createCell(1);
				mapNameCell.setCellType(Cell.CELL_TYPE_STRING);
				mapNameCell.setCellValue(mappingVo.getMappingName());

				Cell sourceExtractQueryCell = rowData.createCell(2);
				sourceExtractQueryCell.setCellType(Cell.CELL_TYPE_STRING);
				// The extract query is written as one string cell. An Excel cell holds at most
				// 32767 characters, so a longer query makes POI throw. That exception reaches the
				// catch below and the empty workbook is returned.
				sourceExtractQueryCell.setCellValue(mappingVo.getSourceExtractQuery());
			}

			//////////////////////////////////////////////////////////////////////////////////////////////////////////
			// LOOKUP
			lookUpImpactSheet.setDefaultColumnWidth(30);
			// The lookup sheet has nine columns: source location in 0 to 3, project and map in 4
			// and 5, then the lookup condition, the lookup target and the reference column in 6 to
			// 8.
			Row lookUpHeaders = lookUpImpactSheet.createRow(0);
			Cell lookUpHeaderSystem = lookUpHeaders.createCell(0);
			lookUpHeaderSystem.setCellType(Cell.CELL_TYPE_STRING);
			lookUpHeaderSystem.setCellStyle(headerStyle);
			lookUpHeaderSystem.setCellValue("System");

			Cell lookUpHeaderEnvironment = lookUpHeaders.createCell(1);
			lookUpHeaderEnvironment.setCellType(Cell.CELL_TYPE_STRING);
			lookUpHeaderEnvironment.setCellStyle(headerStyle);
			lookUpHeaderEnvironment.setCellValue("Environment");

			Cell lookUpHeaderTable = lookUpHeaders.createCell(2);
			lookUpHeaderTable.setCellType(Cell.CELL_TYPE_STRING);
			lookUpHeaderTable.setCellStyle(headerStyle);
			lookUpHeaderTable.setCellValue("Table");

			Cell lookUpHeaderColumn = lookUpHeaders.createCell(3);
			lookUpHeaderColumn.setCellType(Cell.CELL_TYPE_STRING);
			lookUpHeaderColumn.setCellStyle(headerStyle);
			lookUpHeaderColumn.setCellValue("Column");

			Cell lookUpHeaderProject = lookUpHeaders.createCell(4);
			lookUpHeaderProject.setCellType(Cell.CELL_TYPE_STRING);
			lookUpHeaderProject.setCellStyle(headerStyle);
			lookUpHeaderProject.setCellValue("Project Name");

			Cell lookUpHeaderMap = lookUpHeaders.createCell(5);
			lookUpHeaderMap.setCellType(Cell.CELL_TYPE_STRING);
			lookUpHeaderMap.setCellStyle(headerStyle);
			lookUpHeaderMap.setCellValue("Map Name");

			Cell lookUpHeaderLookUpCondition = lookUpHeaders.createCell(6);
			lookUpHeaderLookUpCondition.setCellType(Cell.CELL_TYPE_STRING);
			lookUpHeaderLookUpCondition.setCellStyle(headerStyle);
			lookUpHeaderLookUpCondition.setCellValue("Lookup Condition");

			Cell lookUpHeaderLookUp = lookUpHeaders.createCell(7);
			lookUpHeaderLookUp.setCellType(Cell.CELL_TYPE_STRING);
			lookUpHeaderLookUp.setCellStyle(headerStyle);
			lookUpHeaderLookUp.setCellValue("Lookup On");

			Cell lookUpHeaderLookUpReference = lookUpHeaders.createCell(8);
			lookUpHeaderLookUpReference.setCellType(Cell.CELL_TYPE_STRING);
			lookUpHeaderLookUpReference.setCellStyle(headerStyle);
			lookUpHeaderLookUpReference.setCellValue("Lookup Reference");

			for (int i = 0; i < lookUpImpactVoList.size(); i++) {
				// Single header row, so the data offset is 1.
				Row rowData = lookUpImpactSheet.createRow(i + 1);
				MappingSpecificationVo mappingSpecificationVO = lookUpImpactVoList.get(i);
				Cell sourceSystem = rowData.createCell(0);
				sourceSystem.setCellType(Cell.CELL_TYPE_STRING);
				sourceSystem.setCellValue(mappingSpecificationVO.getSrcSystemName());

				Cell sourceEnvironment = rowData.createCell(1);
				sourceEnvironment.setCellType(Cell.CELL_TYPE_STRING);
				sourceEnvironment.setCellValue(mappingSpecificationVO.getSrcEnvName());

				Cell sourceTable = rowData.createCell(2);
				sourceTable.setCellType(Cell.CELL_TYPE_STRING);
				sourceTable.setCellValue(mappingSpecificationVO.getSourceTable());

				Cell sourceColumn = rowData.createCell(3);
				sourceColumn.setCellType(Cell.CELL_TYPE_STRING);
				sourceColumn.setCellValue(mappingSpecificationVO.getSourceColumn());

				Cell projectNameCell = rowData.createCell(4);
				projectNameCell.setCellType(Cell.CELL_TYPE_STRING);
				projectNameCell.setCellValue(mappingSpecificationVO.getProjName());

				Cell mapNameCell = rowData.createCell(5);
				mapNameCell.setCellType(Cell.CELL_TYPE_STRING);
				mapNameCell.setCellValue(mappingSpecificationVO.getMappingName());

				Cell lookUpConditionCell = rowData.createCell(6);
				lookUpConditionCell.setCellType(Cell.CELL_TYPE_STRING);
				lookUpConditionCell.setCellValue(mappingSpecificationVO.getTrnsfLookupCondition());

				Cell lookUpCell = rowData.createCell(7);
				lookUpCell.setCellType(Cell.CELL_TYPE_STRING);
				lookUpCell.setCellValue(mappingSpecificationVO.getLookUp());
				
				Cell lookUpReferenceCell = rowData.createCell(8);
				lookUpReferenceCell.setCellType(Cell.CELL_TYPE_STRING);
				lookUpReferenceCell.setCellValue(mappingSpecificationVO.getLookUpColumn());
			}

			// Returned only when every sheet has been built. The caller owns the workbook and is
			// responsible for writing it out.
			return workBook;
		} catch (Exception e) {
			// The full exception is logged with its stack trace, because the caller only sees an
			// empty workbook and gets no error.
			logger.log(Priority.ERROR, e.getMessage(), e);
		}
		// An empty workbook has no sheets, so writing it out gives a file with no report content.
		// A caller can detect this through a sheet count of zero.
		return new XSSFWorkbook();
	}

/*
 * System Environment helper class
 */

    /**
     * Any exception is logged and turned into false, so false means either that the delete
     * returned false or that it threw.
     */
    public boolean deleteSelectedTables(String tableIds) {
        EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();

        try {
            return environmentProcedures.deleteTables(tableIds);
        } catch (Exception e) {
            logger.log(Priority.ERROR, e.getMessage(), e);
        }
        return false;
    }

    /**
     * Exceptions are logged and reported as false, the same as deleteSelectedTables.
     */
    public boolean deleteSelectedColumns(String columnIds) {
        EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();

        try {
            return environmentProcedures.deleteColumns(columnIds);
        } catch (Exception e) {
            logger.log(Priority.ERROR, e.getMessage(), e);
        }

        return false;
    }

    /**
     * Unlike the delete methods, this and the other lookups let exceptions reach the caller.
     */
    public Map<Integer, String> getTableNames(List<String> tableIds) {
        new EnvironmentProcedures();

        return EnvironmentProcedures.getTableNames(tableIds);
    }

    public List<CodeVo> loadColumnValidValues(String tabNam, String colName) {
        new EnvironmentProcedures();

        return EnvironmentProcedures.loadColumnValidValues(tabNam, colName);
    }

    public SMEnvironment fillMetadata(int environmentId, String tabNames, SMEnvironment environment) {
        EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();

        return environmentProcedures.fillMetadata(environmentId, tabNames, environment);
    }

    public SMEnvironment fillMetadataWithReferenceId(int environmentId,
            String tabNames, SMEnvironment environment) {
        EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();

        return environmentProcedures.fillMetadataWithReferenceId(environmentId, tabNames, environment);
    }

    /**
     * Shorthand for fillMetadata(environmentId, environment, true).
     */
    public SMEnvironment fillMetadata(int environmentId, SMEnvironment environment) {
        EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();

        return environmentProcedures.fillMetadata(environmentId, environment, true);
    }

    public SMEnvironment fillMetadataWorkflowStatus(int environmentId, SMEnvironment environment) {
        new EnvironmentProcedures();

        return EnvironmentProcedures.fillMetadataWorkflowStatus(environmentId, environment);
    }

    public SMEnvironment fillMetadata(int environmentId, SMEnvironment environment, boolean isAllRecords) {
        EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();

        return environmentProcedures.fillMetadata(environmentId, environment, isAllRecords);
    }

    public SMEnvironment fillMetadataWithReferenceId(int environmentId, SMEnvironment environment) {
        new EnvironmentProcedures();

        return EnvironmentProcedures.fillMetadataWithReferenceId(environmentId, environment);
    }

    public SMEnvironment getEnvironmentById(int environmentId) {
        new EnvironmentProcedures();

        return EnvironmentProcedures.getEnvironmentById(environmentId);
    }

    public SMEnvironment getEnvironment(int environmentId, String tabNames) {
        new EnvironmentProcedures();

        return EnvironmentProcedures.getEnvironment(environmentId, tabNames);
    }

    public static CellStyle getHeaderCellStyle(final Workbook workbook) {
        // The cast requires an XSSF (.xlsx) workbook; any other Workbook type fails with
        // ClassCastException. Each call adds a new style and font to the workbook, so create it
        // once per workbook and reuse it.
        final XSSFCellStyle headingCellStyle = (XSSFCellStyle) workbook.createCellStyle();

        final Font font = workbook.createFont();
        font.setColor(IndexedColors.WHITE.getIndex());
        font.setFontName("Century Gothic");
        font.setFontHeightInPoints(Short.parseShort("10"));
        headingCellStyle.setFont(font);
        headingCellStyle.setFillForegroundColor(new XSSFColor(new Color(39, 170, 225)));

        // Without a solid fill pattern the foreground colour is not rendered. Only the left, right
        // and top borders are set; the bottom is left at its default.
        headingCellStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
        headingCellStyle.setBorderLeft(CellStyle.BORDER_THIN);
        headingCellStyle.setLeftBorderColor(IndexedColors.GREY_25_PERCENT.getIndex());
        headingCellStyle.setBorderRight(CellStyle.BORDER_THIN);
        headingCellStyle.setRightBorderColor(IndexedColors.GREY_25_PERCENT.getIndex());
        headingCellStyle.setBorderTop(CellStyle.BORDER_THIN);
        headingCellStyle.setTopBorderColor(IndexedColors.GREY_25_PERCENT.getIndex());
        headingCellStyle.setAlignment(CellStyle.ALIGN_LEFT);
        return headingCellStyle;
    }

    public Workbook dataDictionaryDownload(final int environmentId, final boolean isCol, final boolean isIndex,
            final boolean isKey, final boolean isNtRsl, final boolean isTrgr) {

        SMEnvironment environment = new SMEnvironment();

        // Passes false for isAllRecords, unlike the two-argument fillMetadata, which passes true.
        // The returned environment is ignored; the workbook is built from the instance passed in.
        fillMetadata(environmentId, environment, false);

        return buildMetadataWorkbook(environment, isCol, isIndex, isKey, isNtRsl, isTrgr);
    }

    public Workbook downloadTableDataDictionary(List<String> tableIds, boolean isCol,
            boolean isIndex, boolean isKey, boolean isNtRsl, boolean isTrgr) {
        // The environment must be resolved from the table ids first, because its environment id
        // drives the workflow-status fill that follows.
        SMEnvironment environment = getEnvironMentByTableIds(tableIds, new SMEnvironment());
        fillMetadataWorkflowStatus(environment.getEnvironmentId(), environment);

        return buildMetadataWorkbook(environment, isCol, isIndex, isKey, isNtRsl, isTrgr);
    }

    public SMEnvironment getEnvironMentByTableIds(List<String> tableIds, SMEnvironment environment) {
        new EnvironmentProcedures();

        return EnvironmentProcedures.getEnvironMentByTableIds(tableIds, environment);
    }

/*
 * Builds the spreadsheet export of an environment's table, column, valid-value and index metadata,
 * including extended properties.
 */
	
	/**
	 * Returns an unsaved XLSX workbook with eight sheets for the given environment. All eight
	 * sheets and their header rows are always created. The flags only decide which sheets get data
	 * rows, so a disabled section still appears with its header alone. Extended property keys
	 * become extra header columns after the fixed ones, added as they are first met while walking
	 * tables and columns.
	 */
	private Workbook buildMetadataWorkbook(SMEnvironment smEnvironment, 
			boolean tableProperties, 
			boolean columnProperties, 
			boolean valueProperties, 
			boolean tableIndexes, 
			boolean columnIndexes) {
		
		// Tables are gathered schema by schema, and this order sets the row order of every data
		// sheet.
		List<SMTable> tableList = new LinkedList<SMTable>();
		for (SMSchema schema : smEnvironment.getSchemas())
			tableList.addAll(schema.getAllTables());
		
		Workbook wb = new XSSFWorkbook();
		
		Sheet tablesheet = wb.createSheet("Table Fields");
		tablesheet.setDefaultColumnWidth(40);
		
		Sheet columnSheet = wb.createSheet("Column Fields");
		columnSheet.setDefaultColumnWidth(40);
		
		Sheet codeValuesSheet = wb.createSheet("Column Valid Values");
		codeValuesSheet.setDefaultColumnWidth(40);
		
		Sheet tableIndexSheet = wb.createSheet("Table Indexes");
		tableIndexSheet.setDefaultColumnWidth(40);
		
		Sheet columnIndexSheet = wb.createSheet("Column Indexes");
		columnIndexSheet.setDefaultColumnWidth(40);
		
		Sheet tableConfigSheet = wb.createSheet("Table Ext Prop config");
		tableConfigSheet.setDefaultColumnWidth(40);
		
		Sheet columnConfigSheet = wb.createSheet("Column Ext Prop config");
		columnConfigSheet.setDefaultColumnWidth(40);
		
		Sheet codeValuesConfigSheet = wb.createSheet("Valid Values Ext Prop config");
		codeValuesConfigSheet.setDefaultColumnWidth(40);
		
		LinkedHashSet<String> metadataTableHeader = getExcelMetadataTblHeader();
		List<String> metadataTblHeaderList = new ArrayList<String>(metadataTableHeader);
		// Maps each fixed header to its column position. For a header list A, B, C this gives A=0,
		// B=1, C=2. Extended keys are appended later with index equal to the map size, so the map
		// must stay in step with the header set it was built from.
		HashMap<String, Integer> tblHeaderMap =(HashMap) metadataTblHeaderList.stream().collect(
				Collectors.toMap(item -> item, item -> metadataTblHeaderList.indexOf(item)));
		CellStyle headerCellStyle = getHeaderCellStyle(wb);
		// Row 0 of every sheet is the header, so data rows are written at counter + 1.
		Row firstRow = tablesheet.createRow(0);
		createHeaderForSheet(metadataTableHeader, firstRow, 0, headerCellStyle);
		
		LinkedHashSet<String> metadataColumnHeader = getExcelMetadataColHeader();
		List<String> metadataColHeaderList = new ArrayList<String>(metadataColumnHeader);
		HashMap<String, Integer> colHeaderMap =(HashMap) metadataColHeaderList.stream().collect(
				Collectors.toMap(item -> item, item -> metadataColHeaderList.indexOf(item)));
		Row columnHeaderRow =columnSheet.createRow(0);
		createHeaderForSheet(metadataColumnHeader , columnHeaderRow, 0, headerCellStyle);
		
		LinkedHashSet<String> metadataCodeHeader = getCodeValuesColHeader();
		List<String> metadataCodeHdrList = new ArrayList<String>(metadataCodeHeader);
		HashMap<String, Integer> codeHeaderMap = (HashMap)metadataCodeHdrList.stream().collect(
					Collectors.toMap(item -> item, item -> metadataCodeHdrList.indexOf(item)));
		
		Row codeHdrRow = codeValuesSheet.createRow(0);
		createHeaderForSheet(metadataCodeHeader, codeHdrRow, 0, headerCellStyle);

		Row tableIndexHeaderRow = tableIndexSheet.createRow(0);
		LinkedHashSet<String> tableIndexesheader = new LinkedHashSet<String>(ApplicationConstants.METADATA_EXCEL_TABLE_INDEXES_HEADER);
		createHeaderForSheet(tableIndexesheader, tableIndexHeaderRow, 0, headerCellStyle);		
				
		Row columnIndexHeaderRow = columnIndexSheet.createRow(0);
		LinkedHashSet<String> columnIndexsheader = new LinkedHashSet<String>(ApplicationConstants.METADATA_EXCEL_COLUMN_INDEXES_HEADER);
		createHeaderForSheet(columnIndexsheader, columnIndexHeaderRow, 0, headerCellStyle);
		
		Row tableConfigHeaderRow = tableConfigSheet.createRow(0);
		LinkedHashSet<String> tableConfigSheetHeader = new LinkedHashSet<String>(ApplicationConstants.METADATA_EXCEL_EXT_PROP_TABLE_CONFG_HEADER);
		createHeaderForSheet(tableConfigSheetHeader, tableConfigHeaderRow, 0, headerCellStyle);
		
		Row columnConfigHeaderRow = columnConfigSheet.createRow(0);
		LinkedHashSet<String> columnConfigSheetHeader = new LinkedHashSet<String>(ApplicationConstants.METADATA_EXCEL_EXT_PROP_COL_CONFG_HEADER);
		createHeaderForSheet(columnConfigSheetHeader, columnConfigHeaderRow, 0, headerCellStyle);
		
		Row codeConfigHeaderRow = codeValuesConfigSheet.createRow(0);
		LinkedHashSet<String> codeConfigSheetHeader = new LinkedHashSet<String>(ApplicationConstants.VALID_VALUE_EXT_PROP_CONFG_HEADER);
		createHeaderForSheet(codeConfigSheetHeader, codeConfigHeaderRow, 0, headerCellStyle);
		new EnvironmentProcedures();
		// Stays null unless one of the index flags is set. The lookup further down checks the same
		// condition before reading it.
		Map<Integer, List<SMIndex>> indexMap = null;
		// Shared across all tables, so an index name is written to the table index sheet once for
		// the whole workbook.
		List<String> writtenIndexNames = new ArrayList<String>();
		if(columnIndexes || tableIndexes)
			indexMap = (Map<Integer, List<SMIndex>>) EnvironmentProcedures.getIndexMap(String.valueOf(smEnvironment.getEnvironmentId()));
		// Stays null unless valueProperties is set. The code-value lookup below is guarded by the
		// same flag.
		Map<Integer, List<CodeVo>> codeMap = null;
		if(valueProperties)
			codeMap = (Map<Integer, List<CodeVo>>) EnvironmentProcedures.getCodeValueMap(String.valueOf(smEnvironment.getEnvironmentId()));
		KeyValueManager kvMgr = new KeyValueManager(userDetails);
		KeyValue queryKv = new KeyValue();
		queryKv.setParentObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
		queryKv.setParentObjectId(String.valueOf(smEnvironment.getEnvironmentId()));
		queryKv.setObjectTypeId(AMMObjectTypes.SM_TABLE_ID);
		// Environment-level table properties. These are used only to supply option lists to the
		// per-table values by matching key.
		List<KeyValue>tableKeyValues = kvMgr.findKeyValues(queryKv);
		//fetch all column extended properties for the environment
		queryKv.setParentObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
		queryKv.setParentObjectId(String.valueOf(smEnvironment.getEnvironmentId()));
		queryKv.setObjectTypeId(AMMObjectTypes.SM_COLUMN_ID);
		List<KeyValue>colKeyValues = kvMgr.findKeyValues(queryKv);
			
		// Data-sheet counters start at 0 and are offset by one when used. Config-sheet counters
		// start at 1 and are used as they are. Either way row 0 is left to the header.
		int tableRowCounter = 0;
		int colRowCounter = 0;
		int codeRowCounter = 0;
		int colIndexRowCounter = 0;
		int tableIndexRowCounter = 0;
		int tableConfigCounter = 1;
		int columnConfigCounter = 1;
		int codeConfigCounter = 1;
		for (SMTable table : tableList) {
			// Stays empty when tableProperties is off, so no extended cells or config rows are
			// written for the table.
			List<KeyValue>keyValuesList = new ArrayList<KeyValue>();
			LinkedHashSet<String> tableKeyValSet = new LinkedHashSet<String>();
			if(tableProperties){
				KeyValue tableQueryKv = new KeyValue();
				tableQueryKv.setObjectTypeId(AMMObjectTypes.SM_TABLE_ID);
				tableQueryKv.setObjectId(String.valueOf(table.getSTMId()));
				tableQueryKv.setFromParent(true);
				keyValuesList = kvMgr.findKeyValuesFromParent(tableQueryKv);
				// Copies the option list from the environment-level property whose key matches,
				// ignoring case. If several match, any one of them is used. A value with no match
				// keeps no option list and is written as plain text.
				keyValuesList.stream().forEach(kv -> {
					KeyValue filterKv = tableKeyValues.stream().filter(tblKv -> tblKv.getKey().equalsIgnoreCase(kv.getKey())).findAny().orElse(null);
					if(filterKv!=null)
						kv.setKeyValues(filterKv.getSubKeyValues());
				});
			
				// Keys are upper-cased before comparison. removeAll leaves only keys not yet in
				// the header. An extended key whose upper-case form equals an existing header
				// lands in that header's column, not in a new one.
				tableKeyValSet = new LinkedHashSet<String>(keyValuesList.stream().
						map(KeyValue::getKey).map(String::toUpperCase).collect(Collectors.toList()));
				tableKeyValSet.removeAll(metadataTableHeader);
			
				// New keys are written starting at the current header size, and the map gives each
				// key index = map size. Both grow by the same keys, so header cell and data cell
				// agree. For example, with 22 fixed headers and new keys X, Y, they go to columns
				// 22 and 23. This relies on metadataTableHeader growing only after this table is
				// done.
				createHeaderForSheet(tableKeyValSet, firstRow, metadataTableHeader.size(), headerCellStyle);
				tableKeyValSet.stream().forEach(
						item -> {
							if(!tblHeaderMap.keySet().contains(item)){
								 tblHeaderMap.put(item, tblHeaderMap.size());
							}
						});
			}
			Row dataRow = tablesheet.createRow(tableRowCounter + 1);
			Cell tableCell = dataRow.createCell(0);
			tableCell.setCellType(Cell.CELL_TYPE_STRING);
			tableCell.setCellValue(table.getTableName());
			tableCell = dataRow.createCell(1);
			tableCell.setCellType(Cell.CELL_TYPE_STRING);
			tableCell.setCellValue(table.getExpandedLogicalName());

			tableCell = dataRow.createCell(2);
			tableCell.setCellType(Cell.CELL_TYPE_STRING);
			tableCell.setCellValue(table.getAssociatedBusinessTerm());

			tableCell = dataRow.createCell(3);
			tableCell.setCellType(Cell.CELL_TYPE_STRING);
			tableCell.setCellValue(table.getWorkflowStatus());

			tableCell = dataRow.createCell(4);
			tableCell.setCellType(Cell.CELL_TYPE_STRING);
			tableCell.setCellValue(table.getTableDefinition());

			tableCell = dataRow.createCell(5);
			tableCell.setCellType(Cell.CELL_TYPE_STRING);
			tableCell.setCellValue(table.getTableComments());

			tableCell = dataRow.createCell(6);
			tableCell.setCellType(Cell.CELL_TYPE_STRING);
			tableCell.setCellValue(table.getLogicalTableName());

			tableCell = dataRow.createCell(7);
			tableCell.setCellType(Cell.CELL_TYPE_STRING);
			tableCell.setCellValue(table.getTableType().name());

			tableCell = dataRow.createCell(8);
			tableCell.setCellType(Cell.CELL_TYPE_STRING);
			tableCell.setCellValue(table.getUserDefined1());

			tableCell = dataRow.createCell(9);
			tableCell.setCellType(Cell.CELL_TYPE_STRING);
			tableCell.setCellValue(table.getUserDefined2());

			tableCell = dataRow.createCell(10);
			tableCell.setCellType(Cell.CELL_TYPE_STRING);
			tableCell.setCellValue(table.getUserDefined3());

			tableCell = dataRow.createCell(11);
			tableCell.setCellType(Cell.CELL_TYPE_STRING);
			tableCell.setCellValue(table.getUserDefined4());

			tableCell = dataRow.createCell(12);
			tableCell.setCellType(Cell.CELL_TYPE_STRING);
			tableCell.setCellValue(table.getUserDefined5());

			tableCell = dataRow.createCell(13);
			tableCell.setCellType(Cell.CELL_TYPE_STRING);
			tableCell.setCellValue(table.getUserDefined6());

			tableCell = dataRow.createCell(14);
			tableCell.setCellType(Cell.CELL_TYPE_STRING);
			tableCell.setCellValue(table.getUserDefined7());

			tableCell = dataRow.createCell(15);
			tableCell.setCellType(Cell.CELL_TYPE_STRING);
			tableCell.setCellValue(table.getUserDefined8());

			tableCell = dataRow.createCell(16);
			tableCell.setCellType(Cell.CELL_TYPE_STRING);
			tableCell.setCellValue(table.getUserDefined9());

			tableCell = dataRow.createCell(17);
			tableCell.setCellType(Cell.CELL_TYPE_STRING);
			tableCell.setCellValue(table.getUserDefined10());

			tableCell = dataRow.createCell(18);
			tableCell.setCellType(Cell.CELL_TYPE_STRING);
			tableCell.setCellValue(table.isUsedInGapAnalysis() ? "Y" : " N");

			tableCell = dataRow.createCell(19);
			tableCell.setCellType(Cell.CELL_TYPE_STRING);
			tableCell.setCellValue(table.getFileType());

			tableCell = dataRow.createCell(20);
			tableCell.setCellType(Cell.CELL_TYPE_STRING);
			tableCell.setCellValue(table.getTableClass());

			tableCell = dataRow.createCell(21);
			tableCell.setCellType(Cell.CELL_TYPE_STRING);
			tableCell.setCellValue(table.getTableAlias());
			// Each value goes into the column the header map holds for its upper-cased key. Every
			// key also adds a row to the config sheet for each table, so a key shared by many
			// tables is listed many times.
			for(KeyValue kv : keyValuesList){
				Cell columnCell = dataRow.createCell(tblHeaderMap.get(kv.getKey().toUpperCase()));
				columnCell.setCellType(Cell.CELL_TYPE_STRING);
				// Turns a null value into an empty one so the later length and replace calls can
				// run.
				if(kv.getValue()==null)
					kv.setValue("");
				// Only these UI types carry a list of choices to show next to the chosen value.
				if("Combo Box".equalsIgnoreCase(kv.getUIType().toString()) || "Radio".equalsIgnoreCase(kv.getUIType().toString())
						|| "List".equalsIgnoreCase(kv.getUIType().toString())){
					if(kv.getKeyValues() == null || kv.getKeyValues().isEmpty()){
						columnCell.setCellValue(kv.getValue());
					}else{
						// Builds the selected value, then " \n", then the remaining options. For
						// options A, B, C with B chosen, this gives "B \nA\n\nC". The first
						// value-length characters are then coloured red to mark the selection.
						String exportValues = kv.getKeyValues().stream().map(KeyValue::getValue).collect(Collectors.joining("\n"));
						Font frontFont = wb.createFont();
						String otherValues = exportValues.replace(kv.getValue(), "");
						String finalExportValue = kv.getValue()+ " \n"+ otherValues.trim();
						frontFont.setColor(IndexedColors.RED.getIndex());
						XSSFRichTextString richTextString = new XSSFRichTextString(finalExportValue);			         
						richTextString.applyFont(0,  kv.getValue().length(), frontFont);
						columnCell.setCellStyle(getDataCellReportStyle(wb));
						columnCell.setCellValue(richTextString);
					}
				}else{
					columnCell.setCellValue(kv.getValue());
				}
				// One config row per written key, recording its upper-cased name and UI type.
				Row configSheetRow = tableConfigSheet.createRow(tableConfigCounter++);
				Cell configNameCell = configSheetRow.createCell(0);
				configNameCell.setCellType(Cell.CELL_TYPE_STRING);
				configNameCell.setCellValue(kv.getKey().toUpperCase());
				Cell configDataTypeCell = configSheetRow.createCell(1);
				configDataTypeCell.setCellType(Cell.CELL_TYPE_STRING);
				configDataTypeCell.setCellValue(kv.getUIType().toString());
			}
			// Column rows run on across tables, so colRowCounter is never reset per table.
			for (SMColumn column : table.getColumns()) {
				// Reset so the table's key values are not written into the column row.
				keyValuesList = new ArrayList<KeyValue>();
				LinkedHashSet<String> colKeyValSet = new LinkedHashSet<String>();
				if(columnProperties){
					KeyValue columnQueryKv = new KeyValue();
					columnQueryKv.setObjectTypeId(AMMObjectTypes.SM_COLUMN_ID);
					columnQueryKv.setObjectId(String.valueOf(column.getSTCMId()));
					columnQueryKv.setFromParent(true);
					keyValuesList = kvMgr.findKeyValuesFromParent(columnQueryKv);
					keyValuesList.stream().forEach(kv -> {
						KeyValue filterKv = colKeyValues.stream().filter(columnKv -> columnKv.getKey().equalsIgnoreCase(kv.getKey())).findAny().orElse(null);
						if(filterKv!=null)
							kv.setKeyValues(filterKv.getSubKeyValues());
					});
				
					colKeyValSet = new LinkedHashSet<String>(keyValuesList.stream().
							map(KeyValue::getKey).map(String::toUpperCase).collect(Collectors.toList()));
					colKeyValSet.removeAll(metadataColumnHeader);
		
					// Same header ordering rule as for tables. metadataColumnHeader grows only
					// after the column row is done, so the start offset matches the map size here.
					createHeaderForSheet(colKeyValSet, columnHeaderRow, metadataColumnHeader.size(), headerCellStyle);
					colKeyValSet.stream().forEach(
							item -> {
								if(!colHeaderMap.keySet().contains(item)){
									colHeaderMap.put(item,colHeaderMap.size());
								}
							});
				}
				Row dataColRow = columnSheet.createRow(colRowCounter + 1);

				Cell colCell = dataColRow.createCell(0);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getTableName());

				colCell = dataColRow.createCell(1);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getColumnName());

				colCell = dataColRow.createCell(2);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getExpandedLogicalName());

				colCell = dataColRow.createCell(3);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getAssociatedBusinessTerm());

				colCell = dataColRow.createCell(4);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getWorkflowStatus());

				colCell = dataColRow.createCell(5);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getColumnDefinition());

				colCell = dataColRow.createCell(6);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getLogicalColumnName());

				colCell = dataColRow.createCell(7);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getColumnDatatype());

				colCell = dataColRow.createCell(8);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getStorageType());

				colCell = dataColRow.createCell(9);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getColumnDataDomain());

				colCell = dataColRow.createCell(10);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getColumnLength());

				colCell = dataColRow.createCell(11);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getColumnPrecision());

				colCell = dataColRow.createCell(12);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getColumnDBDefaultValue());

				colCell = dataColRow.createCell(13);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getColumnETLDefaultValue());

				colCell = dataColRow.createCell(14);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.isColumnIdentityFlag() ? "Y" : "N");

				colCell = dataColRow.createCell(15);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.isColumnNullableFlag() ? "Y" : "N");

				colCell = dataColRow.createCell(16);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getMinimumValue());

				colCell = dataColRow.createCell(17);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getMaximumValue());

				colCell = dataColRow.createCell(18);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getPercentNullValue());

				colCell = dataColRow.createCell(19);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getColumnScale());

				colCell = dataColRow.createCell(20);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.isPrimaryKeyFlag() ? "Y" : "N");

				colCell = dataColRow.createCell(21);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.isNaturalKeyFlag() ? "Y" : "N");

				colCell = dataColRow.createCell(22);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.isForeignKeyFlag() ? "Y" : "N");

				colCell = dataColRow.createCell(23);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getForeignKeyTableName());

				colCell = dataColRow.createCell(24);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getForeignKeyColumnName());

				colCell = dataColRow.createCell(25);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.isSDIFlag() ? "Y" : "N");

				colCell = dataColRow.createCell(26);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getSDIDescription());

				colCell = dataColRow.createCell(27);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getColumnComments());

				colCell = dataColRow.createCell(28);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getUserDefined1());

				colCell = dataColRow.createCell(29);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getUserDefined2());

				colCell = dataColRow.createCell(30);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getUserDefined3());

				colCell = dataColRow.createCell(31);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getUserDefined4());

				colCell = dataColRow.createCell(32);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getUserDefined5());

				colCell = dataColRow.createCell(33);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getUserDefined6());

				colCell = dataColRow.createCell(34);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getUserDefined7());

				colCell = dataColRow.createCell(35);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getUserDefined8());

				colCell = dataColRow.createCell(36);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getUserDefined9());

				colCell = dataColRow.createCell(37);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getUserDefined10());

				colCell = dataColRow.createCell(38);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.isUsedInGapAnalysis() ? "Y" : " N");

				colCell = dataColRow.createCell(39);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getFileStartingPosition());

				colCell = dataColRow.createCell(40);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getColumnClass());

				colCell = dataColRow.createCell(41);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.getColumnAlias());

				colCell = dataColRow.createCell(42);
				colCell.setCellType(Cell.CELL_TYPE_STRING);
				colCell.setCellValue(column.isBusinessKeyFlag() ? "Y" : "N");		
				for(KeyValue kv : keyValuesList){
					Cell colValueCell = dataColRow.createCell(colHeaderMap.get(kv.getKey().toUpperCase()));
					colValueCell.setCellType(Cell.CELL_TYPE_STRING);
					if(kv.getValue()==null)
						kv.setValue("");
					
					if("Combo Box".equalsIgnoreCase(kv.getUIType().toString()) || "Radio".equalsIgnoreCase(kv.getUIType().toString())
							|| "List".equalsIgnoreCase(kv.getUIType().toString())){
						if(kv.getKeyValues() == null || kv.getKeyValues().isEmpty()){
							colValueCell.setCellValue(kv.getValue());
						}else{
							String exportValues = kv.getKeyValues().stream().map(KeyValue::getValue).collect(Collectors.joining("\n"));
							String otherValues = exportValues.replace(kv.getValue(), "");
							String finalExportValue = kv.getValue()+ " \n"+ otherValues.trim();
							Font color = wb.createFont();
					        color.setColor(IndexedColors.RED.getIndex());
					        XSSFRichTextString richTextString = new XSSFRichTextString(finalExportValue);			         
					        richTextString.applyFont(0, kv.getValue().length(), color);
							colValueCell.setCellStyle(getDataCellReportStyle(wb));
							colValueCell.setCellValue(richTextString);
						}
					}else{
						colValueCell.setCellValue(kv.getValue());
					}
					Row configSheetRow = columnConfigSheet.createRow(columnConfigCounter++);
					Cell configNameCell = configSheetRow.createCell(0);
					configNameCell.setCellType(Cell.CELL_TYPE_STRING);
					configNameCell.setCellValue(kv.getKey().toUpperCase());
					Cell configDataTypeCell = configSheetRow.createCell(1);
					configDataTypeCell.setCellType(Cell.CELL_TYPE_STRING);
					configDataTypeCell.setCellValue(kv.getUIType().toString());
				}
				List<SMIndex> indexList = new ArrayList<>();
				// Checks the same condition as the fetch, so indexMap is never read while null. A
				// column with no entry gets an empty list.
				if(columnIndexes || tableIndexes)
					indexList = (indexMap.get(column.getSTCMId()) == null) ? new ArrayList<>()
						: indexMap.get(column.getSTCMId());
				
				for(SMIndex index : indexList){
					
					if(columnIndexes){							
						// One row per column and index pair. A multi-column index therefore
						// appears once for each of its columns.
						Row dataColIndexRow = columnIndexSheet.createRow(colIndexRowCounter + 1);
						colCell = dataColIndexRow.createCell(0);
						colCell.setCellType(Cell.CELL_TYPE_STRING);
						colCell.setCellValue(table.getTableName());

						colCell = dataColIndexRow.createCell(1);
						colCell.setCellType(Cell.CELL_TYPE_STRING);
						colCell.setCellValue(column.getColumnName());
						
						colCell = dataColIndexRow.createCell(2);
						colCell.setCellType(Cell.CELL_TYPE_STRING);
						colCell.setCellValue(index.getName());
	
						colCell = dataColIndexRow.createCell(3);
						colCell.setCellType(Cell.CELL_TYPE_STRING);
						colCell.setCellValue(index.getType());
						
						colCell = dataColIndexRow.createCell(4);
						colCell.setCellType(Cell.CELL_TYPE_STRING);
						colCell.setCellValue(index.getOwner());
						
						colCell = dataColIndexRow.createCell(5);
						colCell.setCellType(Cell.CELL_TYPE_STRING);
						colCell.setCellValue(index.getUniqueness());
						
						colCell = dataColIndexRow.createCell(6);
						colCell.setCellType(Cell.CELL_TYPE_STRING);
						colCell.setCellValue(index.getSortOrder());
						
						colCell = dataColIndexRow.createCell(7);
						colCell.setCellType(Cell.CELL_TYPE_STRING);
						colCell.setCellValue(index.getOrdinalPosition());
						
						colIndexRowCounter += 1;
					}
				
					// Table index rows are kept unique by index name only. The column where the
					// name is first met supplies the sort order and ordinal position shown.
					if(tableIndexes && !writtenIndexNames.contains(index.getName())){
						if(!writtenIndexNames.contains(index.getName()))
							writtenIndexNames.add(index.getName());
						Row dataTableIndexRow = tableIndexSheet.createRow(tableIndexRowCounter + 1);
						Cell tableIndexCell = dataTableIndexRow.createCell(0);
						tableIndexCell.setCellType(Cell.CELL_TYPE_STRING);
						tableIndexCell.setCellValue(table.getTableName());
	
						tableIndexCell = dataTableIndexRow.createCell(1);
						tableIndexCell.setCellType(Cell.CELL_TYPE_STRING);
						tableIndexCell.setCellValue(index.getName());
						
						tableIndexCell = dataTableIndexRow.createCell(2);
						tableIndexCell.setCellType(Cell.CELL_TYPE_STRING);
						tableIndexCell.setCellValue(index.getType());
						
						tableIndexCell = dataTableIndexRow.createCell(3);
						tableIndexCell.setCellType(Cell.CELL_TYPE_STRING);
						tableIndexCell.setCellValue(index.getOwner());
						
						tableIndexCell = dataTableIndexRow.createCell(4);
						tableIndexCell.setCellType(Cell.CELL_TYPE_STRING);
						tableIndexCell.setCellValue(index.getUniqueness());
						
						tableIndexCell = dataTableIndexRow.createCell(5);
						tableIndexCell.setCellType(Cell.CELL_TYPE_STRING);
						tableIndexCell.setCellValue(index.getSortOrder());
						
						tableIndexCell = dataTableIndexRow.createCell(6);
						tableIndexCell.setCellType(Cell.CELL_TYPE_STRING);
						tableIndexCell.setCellValue(index.getOrdinalPosition());

						tableIndexRowCounter += 1;
					}
				}	
				List<CodeVo> codeList = new ArrayList<>();
				// A column with no entry in codeMap yields no valid-value rows.
				if(valueProperties)
					codeList = (codeMap.get(column.getSTCMId()) == null) ? new ArrayList<>()
						: codeMap.get(column.getSTCMId());
				for(CodeVo codeVo : codeList)
				{
					List<KeyValue> codeKeyValues ;
					// Reuses queryKv, whose environment-level queries have already run. The parent
					// object id set earlier is not reset and is still sent with these code-value
					// lookups.
					queryKv.setObjectId(codeVo.getCodeId());
					queryKv.setObjectTypeId(AMMObjectTypes.CSM_CODE_VALUE_ID);
					queryKv.setParentObjectTypeId("-1");
					queryKv.setFromParent(true);
					queryKv.setHtml(false);
					queryKv.setVisibility(1);
					queryKv.setFormProperty(0);
					queryKv.setGridProperty(0);
					queryKv.setPivoTable(0);
					queryKv.setPublished(false);
					codeKeyValues = kvMgr.findKeyValues(queryKv);
			
					// Code-value extended keys are always fetched for each code when
					// valueProperties is on. No separate flag controls them.
					LinkedHashSet<String> codeKeyValSet = new LinkedHashSet<String>(codeKeyValues.stream().
							map(KeyValue::getKey).map(String::toUpperCase).collect(Collectors.toList()));
					codeKeyValSet.removeAll(metadataCodeHeader);
					createHeaderForSheet(codeKeyValSet, codeHdrRow, metadataCodeHeader.size(), headerCellStyle);
			
					codeKeyValSet.stream().forEach(
							item -> {
								if(!codeHeaderMap.keySet().contains(item)){
									codeHeaderMap.put(item, codeHeaderMap.size());
								}
							});
			
					Row dataCodeRow = codeValuesSheet.createRow(codeRowCounter + 1);
			
					Cell codeCell = dataCodeRow.createCell(0);
					codeCell.setCellType(Cell.CELL_TYPE_STRING);
					codeCell.setCellValue(table.getTableName());

					codeCell = dataCodeRow.createCell(1);
					codeCell.setCellType(Cell.CELL_TYPE_STRING);
					codeCell.setCellValue(column.getColumnName());
			
					codeCell = dataCodeRow.createCell(2);
					codeCell.setCellType(Cell.CELL_TYPE_STRING);
					codeCell.setCellValue(codeVo.getCodeName());
			
					codeCell = dataCodeRow.createCell(3);
					codeCell.setCellType(Cell.CELL_TYPE_STRING);
					codeCell.setCellValue(codeVo.getCodeValue());
			
					codeCell = dataCodeRow.createCell(4);
					codeCell.setCellType(Cell.CELL_TYPE_STRING);
					codeCell.setCellValue(codeVo.getDescription());
			
					codeCell = dataCodeRow.createCell(5);
					codeCell.setCellType(Cell.CELL_TYPE_STRING);
					codeCell.setCellValue(codeVo.getStartDate());
			
					codeCell = dataCodeRow.createCell(6);
					codeCell.setCellType(Cell.CELL_TYPE_STRING);
					codeCell.setCellValue(codeVo.getEndDate());
			
					codeCell = dataCodeRow.createCell(7);
					codeCell.setCellType(Cell.CELL_TYPE_STRING);
					codeCell.setCellValue(codeVo.getUserDefinedField1());

					codeCell = dataCodeRow.createCell(8);
					codeCell.setCellType(Cell.CELL_TYPE_STRING);
					codeCell.setCellValue(codeVo.getUserDefinedField2());

					codeCell = dataCodeRow.createCell(9);
					codeCell.setCellType(Cell.CELL_TYPE_STRING);
					codeCell.setCellValue(codeVo.getUserDefinedField3());

					codeCell = dataCodeRow.createCell(10);
					codeCell.setCellType(Cell.CELL_TYPE_STRING);
					codeCell.setCellValue(codeVo.getUserDefinedField4());

					codeCell = dataCodeRow.createCell(11);
					codeCell.setCellType(Cell.CELL_TYPE_STRING);
					codeCell.setCellValue(codeVo.getUserDefinedField5());

					codeCell = dataCodeRow.createCell(12);
					codeCell.setCellType(Cell.CELL_TYPE_STRING);
					codeCell.setCellValue(codeVo.getUserDefinedField6());

					codeCell = dataCodeRow.createCell(13);
					codeCell.setCellType(Cell.CELL_TYPE_STRING);
					codeCell.setCellValue(codeVo.getUserDefinedField7());

					codeCell = dataCodeRow.createCell(14);
					codeCell.setCellType(Cell.CELL_TYPE_STRING);
					codeCell.setCellValue(codeVo.getUserDefinedField8());

					codeCell = dataCodeRow.createCell(15);
					codeCell.setCellType(Cell.CELL_TYPE_STRING);
					codeCell.setCellValue(codeVo.getUserDefinedField9());

					codeCell = dataCodeRow.createCell(16);
					codeCell.setCellType(Cell.CELL_TYPE_STRING);
					codeCell.setCellValue(codeVo.getUserDefinedField10());
				
					for(KeyValue kv : codeKeyValues){
						Cell codeValueCell = dataCodeRow.createCell(codeHeaderMap.get(kv.getKey().toUpperCase()));
						codeValueCell.setCellType(Cell.CELL_TYPE_STRING);
						if(kv.getValue()==null)
							kv.setValue("");
						if("Combo Box".equalsIgnoreCase(kv.getUIType().toString()) || "Radio".equalsIgnoreCase(kv.getUIType().toString())
								|| "List".equalsIgnoreCase(kv.getUIType().toString())){
							if(kv.getKeyValues() == null || kv.getKeyValues().isEmpty()){
								codeValueCell.setCellValue(kv.getValue());
							}else{
								String exportValues = kv.getKeyValues().stream().map(KeyValue::getValue).collect(Collectors.joining("\n"));
								Font codeValFont = wb.createFont();
								String otherValues = exportValues.replace(kv.getValue(), "");
								String finalExportValue = kv.getValue()+ " \n"+ otherValues.trim();
								codeValFont.setColor(IndexedColors.RED.getIndex());
								XSSFRichTextString richTextString = new XSSFRichTextString(finalExportValue);			         
								richTextString.applyFont(0, kv.getValue().length(), codeValFont);
								codeValueCell.setCellStyle(getDataCellReportStyle(wb));
								codeValueCell.setCellValue(richTextString);
							}
						}else{
							codeValueCell.setCellValue(kv.getValue());
						}
						Row configSheetRow = codeValuesConfigSheet.createRow(codeConfigCounter++);
						Cell configNameCell = configSheetRow.createCell(0);
						configNameCell.setCellType(Cell.CELL_TYPE_STRING);
						configNameCell.setCellValue(kv.getKey().toUpperCase());
						Cell configDataTypeCell = configSheetRow.createCell(1);
						configDataTypeCell.setCellType(Cell.CELL_TYPE_STRING);
						configDataTypeCell.setCellValue(kv.getUIType().toString());
					}
					// Grows the code header only after this row's new keys were written. This
					// keeps the next start offset equal to codeHeaderMap's size.
					metadataCodeHeader.addAll(codeKeyValSet);
					codeRowCounter += 1;
				}
				// Grows the column header only after this column's new keys were written, keeping
				// later offsets in step with colHeaderMap.
				metadataColumnHeader.addAll(colKeyValSet);
				colRowCounter += 1;
			}
			// Grows the table header only after this table's new keys were written, keeping later
			// offsets in step with tblHeaderMap.
			metadataTableHeader.addAll(tableKeyValSet);
			tableRowCounter += 1;
		}
		
		// Adds a closing flag row at the next free config row on each config sheet. With no
		// extended values written, this is row 1.
		Row columnAcceptEmptyRow = columnConfigSheet.createRow(columnConfigCounter);
		Cell configNameCell = columnAcceptEmptyRow.createCell(0);
		configNameCell.setCellType(Cell.CELL_TYPE_STRING);
		configNameCell.setCellValue("ACCEPT_EMPTY_EXTENDED_VALUE");
		Cell configDataTypeCell = columnAcceptEmptyRow.createCell(1);
		configDataTypeCell.setCellType(Cell.CELL_TYPE_STRING);
		configDataTypeCell.setCellValue("TRUE");
		
		Row tableAcceptEmptyRow = tableConfigSheet.createRow(tableConfigCounter);
		configNameCell = tableAcceptEmptyRow.createCell(0);
		configNameCell.setCellType(Cell.CELL_TYPE_STRING);
		configNameCell.setCellValue("ACCEPT_EMPTY_EXTENDED_VALUE");
		configDataTypeCell = tableAcceptEmptyRow.createCell(1);
		configDataTypeCell.setCellType(Cell.CELL_TYPE_STRING);
		configDataTypeCell.setCellValue("TRUE");
		
		Row validValueAcceptEmptyRow = codeValuesConfigSheet.createRow(codeConfigCounter);
		configNameCell = validValueAcceptEmptyRow.createCell(0);
		configNameCell.setCellType(Cell.CELL_TYPE_STRING);
		configNameCell.setCellValue("ACCEPT_EMPTY_EXTENDED_VALUE");
		configDataTypeCell = validValueAcceptEmptyRow.createCell(1);
		configDataTypeCell.setCellType(Cell.CELL_TYPE_STRING);
		configDataTypeCell.setCellValue("TRUE");
		
		return wb;
	}
	/**
	 * Cells are written in the set's iteration order from startIndex on. For example, three keys
	 * with startIndex 2 fill columns 2, 3 and 4.
	 */
	public static void createHeaderForSheet(Set<String> keys, Row row, int startIndex, CellStyle blueStyle) {
		AtomicInteger columnIndex = new AtomicInteger(startIndex);
		keys.stream().forEach(key -> {
			Cell cell = row.createCell(columnIndex.getAndIncrement());
			cell.setCellType(Cell.CELL_TYPE_STRING);
			cell.setCellStyle(blueStyle);
			cell.setCellValue(key);
		});
	}
	
	
	
	public RequestStatus exportEnvironment(int environmentId) {

		RequestStatus statusObj = new RequestStatus();
		try {
			SMEnvironment environment = getEnvironmentById(environmentId);
			if (environment != null) {
				fillMetadata(environment.getEnvironmentId(), environment);
				String environmentName = environment.getSystemEnvironmentName();
				Timestamp timestamp = new Timestamp(new java.util.Date().getTime());
				String uploadPath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR
						+ "System Manager" + ApplicationUtil.AMM_FILE_SEPERATOR + "exportSMEnvironment"
						+ ApplicationUtil.AMM_FILE_SEPERATOR + environmentName + ApplicationUtil.AMM_FILE_SEPERATOR;

				File smCrDirObj = new SaferFile(uploadPath);
				if (!smCrDirObj.exists()) {
					smCrDirObj.mkdirs();
				}
				// The environment name is both the folder and the file prefix, and the millisecond
				// suffix keeps repeated exports apart, e.g. "Env1_<millis>.xml".
				String newFileName = environmentName + "_" + timestamp.getTime() + ".xml";
				String filePath = uploadPath + newFileName;
				SMEnvironmentFileLoader.exportToFile(environment, filePath);
				statusObj.setRequestSuccess(true);
				// On success the caller gets the full path of the written file. A missing
				// environment gives success=false, and an exception is only logged.
				statusObj.setUserObject(filePath);
				
				
			} else {
				statusObj.setRequestSuccess(false);
			}

		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in exportSpecificationTemplate method ", e);
		}
		return statusObj;
	}
	
	
	public RequestStatus importEnvironment(int selectedSysId, String selectedSysName, String file) {
		
		RequestStatus statusObj = new RequestStatus();
		
		try {
			
			// The parsed environment is returned as the user object without being stored.
			SMEnvironment env = SMEnvironmentFileLoader.importFromFile(file, true);
			statusObj.setRequestSuccess(true);
			statusObj.setUserObject(env);
			
		}catch(Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in importEnvironment method ", e);
		}
		return statusObj;
	}
	
	
	/**
	 * Builds the environment from the file, then replaces its name and system with the values from
	 * the form. Created and modified audit fields both get loginname and the current time.
	 */
	public DBEnvironment getMetadataFromFile(String path, SystemEnvironmentForm sysEnvForm,List<String> tags,boolean ignoreChecksum,boolean containerSettingsAlignment,String loginname)
	{
		
		DBEnvironment dbEnv = null;
		
		SMEnvironment sMEnvironment = SMEnvironmentFileLoader.loadFromFile(path, ignoreChecksum, tags);
		AuditHistory auditHistory = new AuditHistory();
		auditHistory.setCreatedBy(loginname);
		auditHistory.setCreatedDate(new Date());
		auditHistory.setLastModifiedBy(loginname);
		auditHistory.setLastModifiedDate(new Date());
		sMEnvironment.setAuditHistory(auditHistory);
		SMEnvironmentConverter converterObj = new SMEnvironmentConverter();
		dbEnv = converterObj.convert(sMEnvironment);
		
		//Updating environment name and system details in dbEnv from the form
		dbEnv.setEnvironmentName(sysEnvForm.getSysEnvironmentName());
		DBSystem dbSys = new DBSystem();
		// A non-numeric system id throws NumberFormatException, which is not caught here.
		dbSys.setSystemId(Integer.parseInt(sysEnvForm.getSystemId()));
		dbSys.setSystemName(sysEnvForm.getSystemName());
		dbEnv.setSystem(dbSys);
		
		return dbEnv;
		
	}
	
	
	public RequestStatus insertBusinessTermIdsByPath(DBEnvironment env, boolean ignoreTagExtension, boolean containerSettingsAlignment) {

		RequestStatus statusObj = new RequestStatus(true);
		Map<String, Integer> termIdsByPath = new BGTermService().getTermIdMap();

		// With no known terms, nothing is looked up or saved and the result is the initial success
		// status.
		if (!termIdsByPath.isEmpty()) {
			Map<String, String> idAssociationMap = new HashMap<>();
			Map<String, String> columnIdAssociationMap = new HashMap<>();
			SMEnvironment smEnvironment = new SMEnvironment();
			this.fillMetadata(env.getEnvironmentId(), smEnvironment);
			DBTable.TableType tableTypes[] = { DBTable.TableType.TABLE, DBTable.TableType.VIEW,
					DBTable.TableType.SYNONYM };
			for (DBSchema schema : env.getSchemas().values()) {
				// The SM ids come from metadata reloaded by environment id, not from dbTable.
				// Schema, table and column names must match that copy.
				SMSchema smSchema = smEnvironment.getSchema(schema.getSchemaName());
				for (DBTable dbTable : schema.getTables(tableTypes)) {
					// INVALIDATE rows are always skipped. SKIP rows are skipped unless
					// ignoreTagExtension or containerSettingsAlignment is set, in which case they
					// still get business-term ids.
					if (dbTable.getDBOperation().equals(DBEnvironment.DBOperation.INVALIDATE)
							|| (dbTable.getDBOperation().equals(DBEnvironment.DBOperation.SKIP)
									&& !(ignoreTagExtension || containerSettingsAlignment))) {
						continue;
					}

					SMTable smTable = smSchema.getTable(dbTable.getTableName());
					if (dbTable.getAssociatedBusinessTerm() != null) {
						String businessTermPath = dbTable.getAssociatedBusinessTerm().trim();
						if (termIdsByPath.containsKey(businessTermPath)) {

							dbTable.setAssociatedBusinessTermId(termIdsByPath.get(businessTermPath));
							idAssociationMap.put(smTable.getSTMId() + "", termIdsByPath.get(businessTermPath) + "");

						} else { idAssociationMap.put(smTable.getSTMId() + "", ""); }
					}
					for (DBColumn dbCol : dbTable.getColumnMap().values()) {
						// Uses the same skip rule as for tables, so a column is handled only when
						// its table was not skipped.
						if (dbCol.getDBOperation().equals(DBEnvironment.DBOperation.INVALIDATE) || (dbCol
								.getDBOperation().equals(DBEnvironment.DBOperation.SKIP)
								&& !(ignoreTagExtension || containerSettingsAlignment))) {
							continue;
						}
						SMColumn smColumn = smTable.getColumn(dbCol.getColumnName());

						if (dbCol.getAssociatedBusinessTerm() != null) {
							String businessTermPath = dbCol.getAssociatedBusinessTerm().trim();
							if (termIdsByPath.containsKey(businessTermPath)) {

								dbCol.setAssociatedBusinessTermId(termIdsByPath.get(businessTermPath));
								columnIdAssociationMap.put(smColumn.getSTCMId() + "",
										termIdsByPath.get(businessTermPath) + "");

							} else { columnIdAssociationMap.put(smColumn.getSTCMId() + "", ""); }
						}
					}

				}
			}
			AssociationManager associationManager = new AssociationManager();
			if (!idAssociationMap.isEmpty()) {
				statusObj = associationManager.saveAssociations(idAssociationMap, AMMObjectTypes.BGM_TERM_ID,
						AMMObjectTypes.SM_TABLE_ID);
			}
			// Column associations are saved only if the table save succeeded. statusObj starts as
			// success, so when there are no table entries the columns are still saved.
			if (!columnIdAssociationMap.isEmpty() && statusObj.isRequestSuccess()) {
				statusObj = associationManager.saveAssociations(columnIdAssociationMap, AMMObjectTypes.BGM_TERM_ID,
						AMMObjectTypes.SM_COLUMN_ID);
			}
		}

		return statusObj;
	}

	
	public JSONObject generateEnvironmentMigraionDDL(String json) {

		
		String replaceSchemaName = "";

		
		JSONObject responseObj = new JSONObject();
		try {
			
			JSONObject jsonObj = new JSONObject(json);

			SystemEnvironmentVO environmentVo = new SystemEnvironmentVO();
			environmentVo.setSystemId(jsonObj.getString("systemId"));
			environmentVo.setSystemName(jsonObj.getString("systemName"));
			environmentVo.setSysEnvironmentName(jsonObj.getString("environmentName"));
			environmentVo.setSceid(jsonObj.getString("environmentId"));
			environmentVo.setStatus(jsonObj.getString("status"));
			String schemaOperation = jsonObj.getString("schemaOperation");
			if("replaceSchema".equals(schemaOperation)) {
				replaceSchemaName = jsonObj.getString("replaceSchemaName");
			}

			DdlGenerationContext ddlContext = new DdlGenerationContext();
			ddlContext.environmentVo = environmentVo;
			ddlContext.replaceSchemaName = replaceSchemaName;
			ddlContext.databaseType = DBProperties.DatabaseType
					.valueOf(jsonObj.getString("targetDatabaseType").toUpperCase());
			ddlContext.ddlBuilder = new StringBuilder();
			// replaceSchemaName starts as "" and org.json getString never returns null. So this is
			// true both when schemaOperation is not "replaceSchema" and when the replacement name
			// is blank.
			ddlContext.blankReplaceSchema = ddlContext.replaceSchemaName != null
					&& ddlContext.replaceSchemaName.trim().isEmpty();
			// statement terminator for the target database
			switch (DatabaseTypeIndexes.databaseTypeCases[ddlContext.databaseType.ordinal()]) {
				case 1:
					ddlContext.statementDelimiter = "/";
					break;
				case 2:
					ddlContext.statementDelimiter = "GO";
					break;
				case 3:
					ddlContext.statementDelimiter = "GO";
					break;
				default:
					ddlContext.statementDelimiter = "";
					break;
			}
			ddlContext.allDatabaseTypes = ApplicationUtil.getAllDatabaseTypesMap();
			ddlContext.stringTypes = (List) ddlContext.allDatabaseTypes.get("STRING_TYPE");
			ddlContext.otherTypes = (List) ddlContext.allDatabaseTypes.get("OTHER_TYPE");
			ddlContext.binaryTypes = (List) ddlContext.allDatabaseTypes.get("BINARY_TYPE");
			ddlContext.escapeCharacters = ApplicationUtil.getDatabaseEscapeCharacters(ddlContext.databaseType.toString());
			ddlContext.targetDbTypes = AMMDBTypesUtil.getDbTypesByAmmDbTypes(ddlContext.databaseType);
			// The system id must be numeric. A parse failure is reported as a failed response.
			ddlContext.environment = DatabaseUtil.loadEnvironment(Integer.parseInt(ddlContext.environmentVo.getSystemId()),
					ddlContext.environmentVo.getSysEnvironmentName(), ddlContext.environmentVo.getSceid());
			ddlContext.generate();
			String ddl = ddlContext.ddlBuilder.toString();
			responseObj.put("success", true);
			responseObj.put("data", ddl);
			responseObj.put("message", "");
		} catch (Exception e) {
			// put() is wrapped again so that building the failure response cannot stop the error
			// from being logged.
			try {
				responseObj.put("success", false);
				responseObj.put("message", e.getMessage());
			} catch (Exception nestedException) {
			}
			logger.log(Priority.ERROR, e.getMessage(), e);
		}

		return responseObj;
	}
	
	public JSONObject generateDDL(String json, HttpSession session, UserDetails userDetails) {

		
		JSONObject responseObj = new JSONObject();
		// A 9-character token links the script call to the caller's session or user details. It is
		// valid only for this call.
		String generatedToken = ApplicationUtil.generateRandomString(9);
		try {
			JSONObject jsonObj = new JSONObject(json);
			// targetDatabase is set before targetDatabaseType is removed because its value is read
			// from that key. The script then gets the enum under targetDatabase and the id under
			// both environmentId and sceid.
			jsonObj.put("targetDatabase",
					DBProperties.DatabaseType.valueOf(jsonObj.getString("targetDatabaseType").toUpperCase()));
			jsonObj.remove("targetDatabaseType");
			jsonObj.put("sceid", jsonObj.getString("environmentId"));
			Map<String, Object> input = new HashMap<>();

			input.put("AUTH_TOKEN", generatedToken);

			if (session != null) {
				ActionSessionManager.registerSession(generatedToken, session);
				input.put("AUTH_TOKEN_TYPE", BaseUtil.TokenType.USER_SESSION.toString());
			} else {
				ActionSessionManager.registerDetails(generatedToken, userDetails);
				input.put("AUTH_TOKEN_TYPE", BaseUtil.TokenType.USER_DETAILS.toString());
			}

			input.put("VGENERATEDDLOBJDETAILSSTR", jsonObj.toString());
			Object response = ScriptExecutor.execute(ServiceNameRegistry.getServiceName("AMM_GENERATE_DDL"), "execute",
					input);
			// The script returns the DDL as a String or a RequestStatus on failure. Any other
			// result is reported as "Unknown Error".
			if (response instanceof String) {

				String ddl = (String) response;
				responseObj.put("success", true);
				responseObj.put("data", ddl);
				responseObj.put("message", "");
			} else if (response instanceof RequestStatus) {

				RequestStatus status = (RequestStatus) response;
				responseObj.put("success", false);
				responseObj.put("data", "");
				// quote() adds surrounding double quotes and escapes, so this message differs in
				// form from the plain messages in the other branches.
				responseObj.put("message", JSONObject.quote(status.getStatusMessage()));
			} else {
				responseObj.put("success", false);
				responseObj.put("data", "");
				responseObj.put("message", "Unknown Error");
			}
		} catch (Exception e) {
			try {
				responseObj.put("success", false);
				responseObj.put("message", e.getMessage());
			} catch (Exception nestedException) {
			}
			logger.log(Priority.ERROR, e.getMessage(), e);
		} finally {
			// Removal uses the same session test as registration, so it picks the matching store.
			// It also runs when parsing failed before anything was registered.
			if (session != null) {
				ActionSessionManager.removeSession(generatedToken);
			} else {
				ActionSessionManager.removeDetails(generatedToken);
			}
		}

		return responseObj;
	}
	
	public RequestStatus addSMTable(TablesVo tablesVo) {
		EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();
		RequestStatus status = null;
		try{
			status = environmentProcedures.addTable(tablesVo);
		}catch (Exception e) {
			// A fresh status is returned so callers never get null, and the exception is not
			// logged.
			status = new RequestStatus();
		}
		return status;
	}
	
	public RequestStatus addSMColumn(TableColumnVo tableColumnVo) {
		EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();
		RequestStatus status = null;
		try{
			status = environmentProcedures.addColumn(tableColumnVo);
		}catch(Exception e) {
			status = new RequestStatus();
		}
		return status;
	}
	
	public List<TablesVo> getListSysEnvTables(String systemId, String sysEnvId) {
		EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();
		try{
			return environmentProcedures.getTables(systemId, sysEnvId);
		}catch(Exception e) {
			logger.log(Priority.ERROR, e.getMessage(), e);
		}
		// Returns null on failure, so callers must check for it.
		return null;
	}
	
	public List<TableColumnVo> getListSysEnvTableColumns(String tableId,String tableName) {
		EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();
		try{
			return environmentProcedures.getTableColumns(tableId,tableName);
		}catch(Exception e) {
			logger.log(Priority.ERROR, e.getMessage(), e);
		}
		return null;
	}
	
	public JSONObject getERDiagramJSON(Map<String,String> sysDetails,String selectedTableId) {
		EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();
		try {
			return environmentProcedures.getErDiagram(sysDetails,selectedTableId);
		}catch(Exception e) {
			logger.log(Priority.ERROR, e.getMessage(), e);
		}
		// On failure an empty JSON object is returned instead of null.
		return new JSONObject();
	}
	
	public RequestStatus changeEnvironmentStatus(String environmentId, String status) {
		RequestStatus requestStatus = new RequestStatus(); 
		EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();
		try {
			// The prepared requestStatus is returned only when the call throws.
			return environmentProcedures.changeStatus(environmentId, status);
		}catch(Exception e) {
			logger.log(Priority.ERROR, e.getMessage(), e);
		}
		return requestStatus;
	}
	
	public RequestStatus updateEnvironmentStatus(SMEnvironment smEnvironment) {
		RequestStatus requestStatus = new RequestStatus(); 
		EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();
		try {
			return environmentProcedures.updateStatus(smEnvironment);
		}catch(Exception e) {
			logger.log(Priority.ERROR, e.getMessage(), e);
		}
		return requestStatus;
	}
	
	public RequestStatus updateEnvironmentStatus(String environmentId,double version,String status) {
		RequestStatus requestStatus = new RequestStatus(); 
		EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();
		try {
			return environmentProcedures.updateStatus(environmentId,version,status);
		}catch(Exception e) {
			logger.log(Priority.ERROR, e.getMessage(), e);
		}
		return requestStatus;
	}
	
	public RequestStatus insertTables(List<SMTable> smTables) {
		RequestStatus requestStatus = new RequestStatus(); 
		EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();
		try {
			return environmentProcedures.insertTables(smTables);
		}catch(Exception e) {
			logger.log(Priority.ERROR, e.getMessage(), e);
		}
		return requestStatus;
	}
	
	public RequestStatus insertColumns(List<SMColumn> smColumns) {
		RequestStatus requestStatus = new RequestStatus(); 
		EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();
		try {
			return environmentProcedures.insertColumns(smColumns);
		}catch(Exception e) {
			logger.log(Priority.ERROR, e.getMessage(), e);
		}
		return requestStatus;
	}

/*
 * Copies an environment into a new version. userDetails must be set before versioning, because the
 * audit history and the key-value managers read it.
 */

	/**
	 * Method to make a copy of an existing environment
	 */
	public RequestStatus versionEnvironment(SMEnvironment smEnvironment) {
		// Each step overwrites this status. The caller gets the result of the last step that ran.
		// If no environment matches the system id and name, nothing is changed and this fresh
		// status is returned.
		RequestStatus versionRequestStatus = new RequestStatus();
		// Any exception stops all remaining steps and is only logged. Rows already saved by
		// earlier steps stay in place.
		try {
			// fill the existing environment, version,
			// versioning for an environment replaces the existing version with new version
			int systemId = smEnvironment.getSystemId();
			String environmentName = smEnvironment.getSystemEnvironmentName();
			SMEnvironment existingEnvironment = getEnvironment(systemId, environmentName);

			if (existingEnvironment != null) {
				int existingEnvId = existingEnvironment.getEnvironmentId();
				String existingVer = existingEnvironment.getVersion();
				String existingVerLabel = existingEnvironment.getVersionLabel();

				// A version that does not parse as a number throws here, so nothing at all is
				// changed.
				double newVersion = Double.parseDouble(existingEnvironment.getVersion());
				newVersion += 0.01;
				// Math.pow(100, 2) is 10000, so the sum is rounded to four decimals, which removes
				// floating drift from adding 0.01. Example: "1.09" gives 1.1 and is stored as
				// "1.1", not "1.10".
				double currentVersion = Math.round(newVersion * Math.pow(100, 2)) / Math.pow(100, 2);
				existingEnvironment.setVersion(currentVersion + "");
				existingEnvironment.setChangeDescription("");
				existingEnvironment.setVersionLabel(smEnvironment.getVersionLabel());
				// The first save writes the bumped version and the new label onto the existing
				// record, which keeps its id.
				versionRequestStatus = updateEnvironmentStatus(existingEnvironment);
				if (versionRequestStatus.isRequestSuccess()) {
					AuditHistory auditHistory = existingEnvironment.getAuditHistory();
					auditHistory.setCreatedBy(userDetails.getUserId());
					auditHistory.setLastModifiedBy(userDetails.getUserId());
					existingEnvironment.setAuditHistory(auditHistory);
					// The second save writes the old version, old label and caller's change
					// description as a Passive record. Its new id comes back in the status user
					// object.
					existingEnvironment.setVersion(existingVer);// set the existing version and create a duplicate copy in passive state
					existingEnvironment.setVersionLabel(existingVerLabel);
					existingEnvironment.setChangeDescription(smEnvironment.getChangeDescription());
					existingEnvironment.setStatus("Passive");
					EnvironmentProcedures s = new EnvironmentProcedures();
					versionRequestStatus = s.updateEnvironment(existingEnvironment);
					if (versionRequestStatus.isRequestSuccess()) {
						HashMap<Integer, Integer> tableMapList = new HashMap();
						HashMap<Integer, Integer> columnMapList = new HashMap();
						HashMap<Integer, Integer> envMapList = new HashMap();
						HashMap<String, String> columnDocList = new HashMap<String, String>();
						HashMap<String, String> tableDocList = new HashMap<String, String>();
						HashMap<Integer, Integer> columnTblIdList = new HashMap();
						// Everything below copies details from existingEnvId to copyEnvrId.
						int copyEnvrId = (Integer) versionRequestStatus.getUserObject();
						ADSFormHandler formHandler = new ADSFormHandler();
						formHandler.userDetails = userDetails;
						// Copy all the environment form settings to the new environment
						ADSFormOperations frmOperations;
						ADSForm adsForm;
						if ((adsForm = ADSFormOperations.findForm(AMMObjectTypes.ADS_FORM_ID, String.valueOf(existingEnvId),
								AMMObjectTypes.SM_ENVIRONMENT_ID)) != null) {
							// Update the new environmentId into form Table object to object
							ADSObjectToObjectScope scopeItem = adsForm.getObjToObjScopes().get(0);
							scopeItem.setScopeObjectId(String.valueOf(copyEnvrId));
							frmOperations = new ADSFormOperations();
							frmOperations.saveForm(adsForm);
						}

						// Loads the schemas, tables and columns of the existing environment into
						// existingEnvironment. The table collection further down depends on this.
						fillMetadata(existingEnvId, existingEnvironment);// to fill the environment with new version
						//copy environment document
						ArrayList<String> envIds = new ArrayList<String>();
						envIds.add(existingEnvironment.getEnvironmentId() + "");
						HashMap<String, String> requestDetailsMap = new HashMap<String, String>();
						// The old environment id is the key and the copy's id is the value.
						requestDetailsMap.put(existingEnvId + "", copyEnvrId + "");
						requestDetailsMap.put("systemId", systemId + "");
						copyDocuments(envIds, AMMObjectTypes.SM_ENVIRONMENT_ID, requestDetailsMap);
						KeyValueDao keyValueDao = new KeyValueDao();
						//Start:collect keyvalues attched with environment and its details and information
						KeyValue kvEnv = new KeyValue();
						kvEnv.setObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
						KeyValueManager kvmgr = new KeyValueManager(userDetails);
						kvEnv.setObjectId(String.valueOf(existingEnvId));
						kvEnv.setFromParent(false);
						kvEnv.setFormatRefValues(false);
						List<KeyValue> fromChildKeyValues = null;
						List<KeyValue> kvList = kvmgr.findKeyValues(kvEnv);
						// Only key values flagged as coming from a child are kept. They are saved
						// under the copy later, in either branch below.
						fromChildKeyValues = kvList.stream().filter(p -> p.isFromChild()).collect(Collectors.toList());
						fromChildKeyValues.stream().forEach(kv -> {
							// Ids are cleared so the saved entries do not keep the source rows'
							// ids. Sub key values are taken from the key values only when there is
							// no master config.
							kv.setId(0);
							kv.setObjectId(existingEnvId + "");
							kv.setObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
							if (kv.getMasterConfig() == null && kv.getKeyValues() != null && !kv.getKeyValues().isEmpty()) {
								kv.setSubKeyValues(kv.getKeyValues());
								kv.getSubKeyValues().stream().forEach(k -> k.setId(0));
							}
						});

						// The same query object is reused for columns, with only the parent object
						// type changed.
						kvEnv = new KeyValue();
						kvEnv.setObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
						kvEnv.setObjectId(String.valueOf(existingEnvId));
						kvEnv.setParentObjectTypeId(AMMObjectTypes.SM_TABLE_ID);
						kvEnv.setFormatRefValues(false);
						List<KeyValue> allTableList = kvmgr.findKeyValues(kvEnv);
						allTableList.stream().forEach(kv -> {
							kv.setId(0);
							if (kv.getMasterConfig() == null && kv.getKeyValues() != null && !kv.getKeyValues().isEmpty()) {
								kv.setSubKeyValues(kv.getKeyValues());
								kv.getSubKeyValues().stream().forEach(k -> k.setId(0));
							}
						});

						kvEnv.setObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
						kvEnv.setObjectId(String.valueOf(existingEnvId));
						kvEnv.setParentObjectTypeId(AMMObjectTypes.SM_COLUMN_ID);
						kvEnv.setFormatRefValues(false);
						List<KeyValue> allColumnList = kvmgr.findKeyValues(kvEnv);
						allColumnList.stream().forEach(kv -> {
							kv.setId(0);
							if (kv.getMasterConfig() == null && kv.getKeyValues() != null && !kv.getKeyValues().isEmpty()) {
								kv.setSubKeyValues(kv.getKeyValues());
								kv.getSubKeyValues().stream().forEach(k -> k.setId(0));
							}
						});

						// Save the table and column keyvalues under the new environment
						if (!allTableList.isEmpty()) {
							KeyValue kv = new KeyValue();
							kv.setParentObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
							kv.setParentObjectId(String.valueOf(copyEnvrId));
							kv.setObjectTypeId(AMMObjectTypes.SM_TABLE_ID);
							kvmgr.saveKeyValues(kv, allTableList);
						}

						if (!allColumnList.isEmpty()) {
							KeyValue kv = new KeyValue();
							kv.setParentObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
							kv.setParentObjectId(String.valueOf(copyEnvrId));
							kv.setObjectTypeId(AMMObjectTypes.SM_COLUMN_ID);
							kvmgr.saveKeyValues(kv, allColumnList);
						}
						//End: collect keyvalues attched with environment and its details and information
						//Start: Collect tables, columns and their business terms of the environment
						HashMap<String, SMTable> smTableMap = new HashMap<String, SMTable>();
						HashMap<String, SMTable> smTableObjMap = new HashMap<String, SMTable>();
						HashMap<String, SMColumn> smColumnMap = new HashMap<String, SMColumn>();
						HashMap<String, SMColumn> smColumnObjMap = new HashMap<String, SMColumn>();
						HashMap<Integer, Integer> oldTblBusinessIdTermList = new HashMap<Integer, Integer>();
						HashMap<Integer, Integer> oldClmBusinessIdTermList = new HashMap<Integer, Integer>();
						List<SMTable> tables = new ArrayList();
						existingEnvironment.getSchemas().stream().forEach(schema -> {
							tables.addAll(schema.getAllTables());
						});
						//End: Collect environment related details
						if (!tables.isEmpty()) {
							tables.stream().forEach(table -> {
								table.setEnvironmentId(copyEnvrId);
								table.setEnvironment(existingEnvironment);
								// This map is keyed by the old table id. The next map is keyed by
								// "schema.table", where a repeated name keeps the last table.
								smTableMap.put(table.getSTMId() + "", table);
								smTableObjMap.put(table.getSchemaName() + "." + table.getTableName(), table);
								if (table.getAssociatedBusinessTermId() > 0) {
									oldTblBusinessIdTermList.put(table.getSTMId(), table.getAssociatedBusinessTermId());
								}
								table.getColumns().stream().forEach(column -> {
									column.setTable(table);
									column.setEnvironmentId(copyEnvrId);
									smColumnMap.put(column.getSTCMId() + "", column);
									smColumnObjMap.put(column.getColumnName() + "", column);
									if (column.getAssociatedBusinessTermId() > 0) {
										oldClmBusinessIdTermList.put(column.getSTCMId(), column.getAssociatedBusinessTermId());
									}
								});
							});
							Collection<SMTable> allSMTables = smTableMap.values();
							//copy tables for new environment
							ArrayList<SMColumn> tableList = new ArrayList<SMColumn>();
							// The tables are inserted with the copy's environment id but still
							// carry their old ids.
							versionRequestStatus = insertTables(new ArrayList(allSMTables));
							if (versionRequestStatus.isRequestSuccess()) {
								SMEnvironment cpyEnv = new SMEnvironment();
								// Reloads the copy to learn the ids the inserted tables received.
								fillMetadata(copyEnvrId, cpyEnv);

								// The toString of a key set gives a bracketed list, for example
								// ids 5 and 9 give "[5, 9]".
								List<KeyValue> allTbldocuments = keyValueDao.exportAllKeyvaluesByObjIds(smTableMap.keySet().toString(), AMMObjectTypes.SM_TABLE_ID, null, false);
								HashMap<Integer, Integer> tableIds = new HashMap<Integer, Integer>();
								cpyEnv.getSchemas().stream().forEach(smSchemaPriamry -> {
									smSchemaPriamry.getAllTables().stream().forEach(tableLive -> {
										SMTable smTableOld = null;
										// Old and new tables are paired by schema and table name.
										// tableIds maps old table id to new.
										if ((smTableOld = smTableObjMap.get(tableLive.getSchemaName() + "." + tableLive.getTableName())) != null && tableLive.getSchemaName().equals(smTableOld.getSchemaName())) {
											tableIds.put(smTableOld.getSTMId(), tableLive.getSTMId());
											tableDocList.put(smTableOld.getSTMId() + "", tableLive.getSTMId() + "");
											// Columns of a matched old table are pointed at the
											// new table and queued for insertion. They keep their
											// old column ids, which the column matching below
											// uses.
											smTableOld.getColumns().stream().forEach(column -> {
												tableLive.setSystemId(systemId);
												tableLive.setSystemEnvironmentName(environmentName);
												column.setTable(tableLive);
												column.setTableId(tableLive.getSTMId());
												column.setTableName(tableLive.getTableName());
												tableList.add(column);
											});
										}
									});
								});
								tableMapList.putAll(tableIds);

								TestCaseGridSupport testCaseGridSupport = new TestCaseGridSupport();
								List<TestCasesVo> allTableTestCaseVos = TestCaseGridSupport.findTestCases(smTableMap.keySet().toString(), true, true);
								HashMap<Long, TestCasesVo> hashMapAllTestcases = new HashMap<Long, TestCasesVo>();
								allTableTestCaseVos.forEach(testCase -> {
									// Test cases of the old tables, and their documents, are moved
									// to the new table ids before they are saved for the copy.
									Integer i = tableIds.get(Integer.parseInt(testCase.getObjectId()));
									testCase.setObjectId(i + "");
									if (testCase.getTestCaseDocuments() != null) {

										testCase.getTestCaseDocuments().forEach(doc -> {
											Integer id = tableIds.get(Integer.parseInt(doc.getObjectId()));
											doc.setTableId(id + "");
											doc.setObjectId(id + "");
										});
									}
									hashMapAllTestcases.put(testCase.getTestCaseId(), testCase);
								});
								HashMap<String, Integer> requestParams = new HashMap<String, Integer>();
								requestParams.put("systemId", systemId);
								requestParams.put("environmentId", copyEnvrId);
								testCaseGridSupport.updateTestCases(allTableTestCaseVos, AMMObjectTypes.SM_TABLE_ID, true, true, requestParams);
								versionRequestStatus = insertColumns(tableList);
								// Map the old column ids to the columns of the new environment
								if (versionRequestStatus.isRequestSuccess()) {
									Collection<SMColumn> allColumns = smColumnMap.values();
									List<KeyValue> allClmDocuments = keyValueDao.exportAllKeyvaluesByObjIds(smColumnMap.keySet().toString(), AMMObjectTypes.SM_COLUMN_ID, null, false);
									SMEnvironment cpyColumnEnv = new SMEnvironment();
									fillMetadata(copyEnvrId, cpyColumnEnv);
									HashMap<Integer, Integer> colIds = new HashMap<Integer, Integer>();
									HashMap<Integer, SMColumn> smNewColumnColl = new HashMap<Integer, SMColumn>();
									// Pairs each new column with a queued old column by new table
									// id and column name. colIds maps old column id to new.
									cpyColumnEnv.getSchemas().stream().forEach(schema -> {
										schema.getAllTables().stream().forEach(t -> {
											t.getColumns().stream().forEach(cc -> {
												smNewColumnColl.put(cc.getSTCMId(), cc);
												// Maps new column id to new table id. Index grouping
												// and column document copying use it.
												columnTblIdList.put(cc.getSTCMId(), cc.getTableId());
												tableList.stream().forEach(c -> {
													if (t.getSTMId() == c.getTableId() && c.getColumnName().equals(cc.getColumnName())) {
														colIds.put(c.getSTCMId(), cc.getSTCMId());
														columnDocList.put(c.getSTCMId() + "", cc.getSTCMId() + "");
													}
												});
											});
										});
									});
									columnMapList.putAll(colIds);

									//START: CHECK IF FROMCHILD KEYVALUES EXISTS
									if (!fromChildKeyValues.isEmpty()) {
										KeyValue kv = new KeyValue();
										kv.setObjectId(String.valueOf(copyEnvrId));
										kv.setParentObjectId(String.valueOf(copyEnvrId));
										kv.setObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
										kvmgr.saveKeyValues(kv, fromChildKeyValues);

									}
									//END: CHECK IF FROMCHILD KEYVALUES EXISTS

									//START:IF KEYVALUES EXISTS IN ANYONE OF THE TABLE OR COLUMN
									if (!allTbldocuments.isEmpty() || !allClmDocuments.isEmpty()) {
										ArrayList<KeyValue> allKVList = new ArrayList<>();
										// Table key values are rewritten in place to the new table
										// id. This must happen before the grouping below, which
										// reads the object id.
										allTbldocuments.forEach(kv -> {
											Integer i = tableIds.get(Integer.parseInt(kv.getObjectId()));
											if (i != null) {
												kv.setObjectId(i + "");
												allKVList.add(kv);
											}
										});

										Map<String, List<KeyValue>> tlistMap = new HashMap<String, List<KeyValue>>();
										for (KeyValue temp : allTbldocuments) {
											String key = temp.getObjectId();
											temp.setId(0);
											if (temp.getMasterConfig() == null && temp.getKeyValues() != null && !temp.getKeyValues().isEmpty()) {
												temp.setSubKeyValues(temp.getKeyValues());
												temp.getSubKeyValues().stream().forEach(k -> k.setId(0));
											}
											if (tlistMap.containsKey(key)) {
												tlistMap.get(key).add(temp);
											} else {
												List<KeyValue> templist = new ArrayList<>();
												templist.add(temp);
												tlistMap.put(key, templist);
											}
										}

										// Each group is saved with its own table id as object and
										// parent.
										tlistMap.keySet().stream().forEach(objIds -> {
											KeyValue table = new KeyValue();
											table.setObjectId(objIds);
											table.setObjectTypeId(AMMObjectTypes.SM_TABLE_ID);
											table.setParentObjectId(objIds);

											kvmgr.saveKeyValues(table, tlistMap.get(objIds));
										});

										// Column key values are rewritten to the new column ids
										// before they are grouped.
										allClmDocuments.stream().forEach(kv -> {
											String clmId = colIds.get(Integer.parseInt(kv.getObjectId())) + "";
											if (clmId != null) {
												kv.setObjectId(clmId + "");
												allKVList.add(kv);
											}
										});

										Map<String, List<KeyValue>> clistMap = new HashMap<String, List<KeyValue>>();
										for (KeyValue temp : allClmDocuments) {
											String key = temp.getObjectId();
											temp.setId(0);
											if (temp.getMasterConfig() == null && temp.getKeyValues() != null && !temp.getKeyValues().isEmpty()) {
												temp.setSubKeyValues(temp.getKeyValues());
												temp.getSubKeyValues().stream().forEach(k -> k.setId(0));
											}
											if (clistMap.containsKey(key)) {
												clistMap.get(key).add(temp);
											} else {
												List<KeyValue> templist = new ArrayList<>();
												templist.add(temp);
												clistMap.put(key, templist);
											}
										}

										clistMap.keySet().stream().forEach(objIds -> {
											KeyValue table = new KeyValue();
											table.setObjectId(objIds);
											table.setObjectTypeId(AMMObjectTypes.SM_COLUMN_ID);
											table.setParentObjectId(objIds);

											kvmgr.saveKeyValues(table, clistMap.get(objIds));
										});
									}

									//END: IF KEYVALUES EXISTS
									//START: Copy the table indexes of the old environment, remapped to the new columns

									ArrayList<SMIndex> indexList = new ArrayList<SMIndex>();
									HashMap<Integer, List<SMIndex>> indexTableListMap = new HashMap<Integer, List<SMIndex>>();
									List<SMIndex> smDbIndexes = null;
									// Index rows are found by old column ids and regrouped per new
									// table id.
									if (!(smDbIndexes = EnvironmentProcedures.findIndexesByColumnIds(smColumnMap.keySet().toString())).isEmpty()) {
										smDbIndexes.stream().forEach(index -> {
											if (!index.getColumns().isEmpty()) {
												index.getColumns().forEach(col -> {
													int columnId = 0;
													if ((columnId = colIds.get(col.getColumnId())) != 0) {
														List<SMIndex> indexByTableId = indexTableListMap.get(columnTblIdList.get(columnId));
														indexByTableId = indexByTableId != null ? indexByTableId : new ArrayList<SMIndex>();
														// Indexes on one table are merged by name, ignoring
														// case. The first column seen creates the index,
														// with its id cleared. Later columns are added to
														// that index.
														List<SMIndex> lstIndexByTblName = indexByTableId.stream().filter(idx -> idx.getName().equalsIgnoreCase(index.getName())).collect(Collectors.toList());
														lstIndexByTblName = lstIndexByTblName == null ? new ArrayList<SMIndex>() : lstIndexByTblName;
														SMIndex filterIndex = null;
														if (lstIndexByTblName.isEmpty()) {
															if (index.getId() > 0)
																index.setId(0);
															indexList.add(index);
															indexByTableId.add(index);
															index.addColumn(smNewColumnColl.get(columnId));
														} else {
															filterIndex = lstIndexByTblName.get(0);
															filterIndex.addColumn(smNewColumnColl.get(columnId));
														}
														indexTableListMap.put(columnTblIdList.get(columnId), indexByTableId);
													}
													index.getColumns().remove(col);
												});
											}
										});
										new IndexOperations();
										versionRequestStatus = IndexOperations.saveTableIndexes(indexTableListMap);
									}

									//START: IF COLUMN INDEXES EXIST IN OLD ENVIRONMENT COPY THEM TO NEW ENVIRONMENT
									final HashMap<Integer, List<SMIndex>> upadteColumnIndexMap = new HashMap<Integer, List<SMIndex>>();
									// The column index map is keyed by old column id and is
									// re-keyed to the new ids.
									final Map<Integer, List<SMIndex>> columnIndexMap = EnvironmentProcedures.getIndexMapByEnvironment(existingEnvId);
									if (!columnIndexMap.isEmpty()) {
										columnIndexMap.keySet().stream().forEach(oldCoulmnId -> {
											int cId = 0;
											if ((cId = colIds.get(oldCoulmnId)) != 0) {
												upadteColumnIndexMap.put(cId, columnIndexMap.get(oldCoulmnId));
											}
										});
										versionRequestStatus = EnvironmentProcedures.saveColumnIndexes(upadteColumnIndexMap);
									}
									//END: IF COLUMN INDEXES EXIST IN OLD ENVIRONMENT COPY THEM TO NEW ENVIRONMENT

									EnvironmentProcedures.remapBusinessTerms(oldClmBusinessIdTermList, colIds, "SM_COLUMN");
								}
								// Table business terms are remapped only when the tables were
								// inserted. Column terms are remapped only when the columns were
								// inserted as well.
								EnvironmentProcedures.remapBusinessTerms(oldTblBusinessIdTermList, tableIds, "SM_TABLE");
							}
						} else {
							// With no tables, only the child key values are copied, under the
							// copy's id.
							if (fromChildKeyValues != null && !fromChildKeyValues.isEmpty()) {
								ArrayList<KeyValue> fromChildKeyValuesList = new ArrayList<>();
								fromChildKeyValues.stream().forEach(k -> {
									k.setObjectId(copyEnvrId + "");
									fromChildKeyValuesList.add(k);
								});
								KeyValueManager keyValueMgr = new KeyValueManager(userDetails);
								KeyValue kv = new KeyValue();
								kv.setParentObjectTypeId("-1");
								kv.setParentObjectId(copyEnvrId + "");
								kv.setObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
								keyValueMgr.saveKeyValues(kv, fromChildKeyValuesList);
							}

						}
						// columnMapList is empty when there were no tables or a column step
						// failed.
						copyColumnDataProfiles(columnMapList, existingEnvId);
						PendingCounter sme = new PendingCounter(userDetails);
						HashMap<String, Object> dpTDCcolumnMapAll = new HashMap<String, Object>();
						envMapList.put(existingEnvId, copyEnvrId);
						dpTDCcolumnMapAll.put("EnvMap", envMapList);
						dpTDCcolumnMapAll.put("TableMap", tableMapList);
						dpTDCcolumnMapAll.put("ColumnMap", columnMapList);
						// The old ids are taken before the systemId and environmentId entries are
						// added, so those entries are not treated as ids.
						List<String> oldTableIds = tableDocList.keySet().stream().collect(Collectors.toList());
						tableDocList.put("systemId", systemId + "");
						tableDocList.put("environmentId", copyEnvrId + "");
						copyDocuments(oldTableIds, AMMObjectTypes.SM_TABLE_ID, tableDocList);
						List<String> oldColumnIds = columnDocList.keySet().stream().collect(Collectors.toList());
						tableDocList.put("systemId", systemId + "");
						tableDocList.put("environmentId", copyEnvrId + "");
						tableDocList.put("tableIds", copyEnvrId + "");
						// columnTblIdList lets the copy find the new table of each new column.
						copyDocuments(oldColumnIds, AMMObjectTypes.SM_COLUMN_ID, columnDocList, columnTblIdList);
					}
				}
			}
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in versionEnvironment method ", e);
		}
		return versionRequestStatus;
	}

	/**
	 * Copies documents without a column-to-table map.
	 */
	public RequestStatus copyDocuments(List<String> entityIds, String entityType, HashMap<String, String> requestDetailsMap) {
		return copyDocuments(entityIds, entityType, requestDetailsMap, null);
	}

/*
 * Environment-level operations of the system manager: copying documents, listing tables, version
 * display settings, suggestions, exports and saving loaded properties. Most calls create a new
 * EnvironmentProcedures for each call.
 */

	/**
	 * Copies the document records of the given old objects to their new ids. Once the records are
	 * saved, it copies each old object's folder to the new location. oldnewIdMap maps old ids to
	 * new ones and must also hold a "systemId" entry, plus "environmentId" for tables and columns.
	 * For columns, oldIndexdiffNewIndexMap must be a HashMap keyed by the new column id.
	 */
	public RequestStatus copyDocuments(List<String> oldIds, String objectTypeId
			, HashMap<String, String> oldnewIdMap, Object oldIndexdiffNewIndexMap) {
		RequestStatus requestStatus = new RequestStatus();
		ObjectDocumentHelper objectDocumentHelper = new ObjectDocumentHelper();
		List<ObjectDocumentVO> objDocs = objectDocumentHelper.getObjectDocuments(oldIds, objectTypeId);
		if (! objDocs.isEmpty()) {
			HashMap<String, String> existingDirs = new HashMap<String, String>();
			HashMap<String, String> newDirs = new HashMap<String, String>();
			for (ObjectDocumentVO eachDocVo : objDocs) {
				String oldId = eachDocVo.getObjectId();
				String newId = oldnewIdMap.get(oldId);
				if (newId != null) {
					eachDocVo.setObjectTypeId(objectTypeId);
					File file = new SaferFile(eachDocVo.getObjectDocObject());
					if (file.exists()) {
						// A folder is copied only for documents whose stored file still exists.
						// The key is the old id, so each object gets one folder.
						existingDirs.put(oldId, file.getParent());
					}
					eachDocVo.setObjectId(newId);
					eachDocVo.getObjectDocumentPath();
					String relPath = "";
					if (objectTypeId.equals(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
						relPath = "Systems" + ApplicationUtil.AMM_FILE_SEPERATOR
						+ oldnewIdMap.get("systemId") + ApplicationUtil.AMM_FILE_SEPERATOR
						+ "Environments"
						+ ApplicationUtil.AMM_FILE_SEPERATOR + oldnewIdMap.get(oldId);
					} else if (objectTypeId.equals(AMMObjectTypes.SM_SYSTEM_ID)) {
						relPath = "Systems" + ApplicationUtil.AMM_FILE_SEPERATOR
						+ oldnewIdMap.get("systemId") + ApplicationUtil.AMM_FILE_SEPERATOR
						+ "Environments"
						+ ApplicationUtil.AMM_FILE_SEPERATOR + oldnewIdMap.get(oldId);
					} else if (objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
						relPath = "Systems" + ApplicationUtil.AMM_FILE_SEPERATOR
						+ oldnewIdMap.get("systemId") + ApplicationUtil.AMM_FILE_SEPERATOR
						+ "Environments" + ApplicationUtil.AMM_FILE_SEPERATOR
						+ oldnewIdMap.get("environmentId") + ApplicationUtil.AMM_FILE_SEPERATOR
						+ "Tables" + ApplicationUtil.AMM_FILE_SEPERATOR + oldnewIdMap.get(oldId);
					} else if (objectTypeId.equals(AMMObjectTypes.SM_COLUMN_ID)) {
						relPath = "Systems" + ApplicationUtil.AMM_FILE_SEPERATOR
						+ oldnewIdMap.get("systemId") + ApplicationUtil.AMM_FILE_SEPERATOR
						+ "Environments" + ApplicationUtil.AMM_FILE_SEPERATOR + 
						oldnewIdMap.get("environmentId") + ApplicationUtil.AMM_FILE_SEPERATOR + 
						"Tables" + ApplicationUtil.AMM_FILE_SEPERATOR + 
						((HashMap)oldIndexdiffNewIndexMap).get(
								oldnewIdMap.get(oldId)) + "Columns" + ApplicationUtil.AMM_FILE_SEPERATOR + 
								oldnewIdMap.get(oldId);
					}
					// For object types not listed above, relPath stays empty and the folder is
					// built directly under the user's document path.
					String folderPath = this.userDetails.getDocPath() + ApplicationUtil.AMM_FILE_SEPERATOR
					+ relPath + ApplicationUtil.AMM_FILE_SEPERATOR;
					// A record without a stored file name keeps its old path and file name, but
					// its new folder is still recorded.
					if ((!"".equals(eachDocVo.getObjectDocObject())) && (eachDocVo.getObjectDocObject() != null)) {
						file = new SaferFile(eachDocVo.getObjectDocObject());
						eachDocVo.setObjectDocumentPath(folderPath);
						String newUploadedFileName = folderPath + ApplicationUtil.AMM_FILE_SEPERATOR + file.getName();
						eachDocVo.setObjectDocObject(newUploadedFileName);
					}
					newDirs.put(newId, folderPath);
					eachDocVo.setCreatedBy(this.userDetails.getUserId());
				}
			}
			// Folders are copied only after the records are saved successfully, so a failed save
			// copies no files.
			requestStatus = objectDocumentHelper.saveObjectDocuments(objDocs);
			if (requestStatus.isRequestSuccess()) {
				AttachmentSaver saver = new AttachmentSaver();
				for (String eachDocOldId : existingDirs.keySet()) {
					String newId = oldnewIdMap.get(eachDocOldId);
					String srcFolder = existingDirs.get(eachDocOldId);
					String dstFolder = newDirs.get(newId);
					saver.copyFolder(srcFolder, dstFolder);
				}
			}
		}
		return requestStatus;
	}
	/**
	 * @desc :   This method is used to get the environment documents.
	 * @param : Environment id.
	 * @return : ArrayList
	 */
	public ArrayList<ObjectDocumentVO> getEnvironmentDocumentsByEnvId(String environmentId) {
		EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();
		return environmentProcedures.getEnvironmentDocuments(environmentId);
	}
	/**
	 * @desc :	This method is used to get the table list for the corresponding Environment level
	 * @param : environmentId,configuredTables
	 * @return : tableList
	 */
	public List getTables(String environmentId,boolean configuredTables) {
		EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();
		List tableList = new ArrayList();
		try {
			tableList = environmentProcedures.getTables(environmentId,configuredTables);
		} catch (Exception e) {
			// The exception is logged and an empty list is returned.
			logger.log(Priority.ERROR, e.getMessage(), e);
		}
		return tableList;
	}
	/**
	 * @desc :	This method is used to get the table list for the corresponding Environment level
	 * @param : environmentId,configuredTables,configurationId
	 * @return : tableList
	 */
	public List getTablesByConfiguration(String environmentId,boolean configuredTables,String configurationId) {
		EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();
		ConfigurationResolver configurationResolver=new ConfigurationResolver();
		List tableList = null;
		try {
			String searchKey=configurationResolver.getTableSearchKey(environmentId,configurationId);
			// A null key, or "ALLTABLES" in any case, means all tables of the environment. On an
			// exception the result is null, unlike getTables, which returns an empty list.
			if("ALLTABLES".equalsIgnoreCase(searchKey) || searchKey==null){
				tableList = environmentProcedures.getTables(environmentId,configuredTables);
			}else{
			tableList = environmentProcedures.getConfiguredTables(environmentId,configuredTables,configurationId);
			}
		} catch (Exception e) {
			logger.log(Priority.ERROR, e.getMessage(), e);
		}
		return tableList;
	}

	public RequestStatus setVersionDisplaySettings	(String selectedEnvVersionId,String selVersionVal,String isVersionNameDispalyed){
		EnvironmentProcedures eachEnvironmentProcedures = new EnvironmentProcedures();
		RequestStatus requestStatus =null;
		// A null or blank version value clears the display settings instead of saving them.
		if (selVersionVal != null && selVersionVal.trim().length() != 0) {
			requestStatus = eachEnvironmentProcedures.saveVersionDisplaySettings(selectedEnvVersionId,selVersionVal,isVersionNameDispalyed);
		}else
			requestStatus = eachEnvironmentProcedures.clearVersionDisplaySettings(selectedEnvVersionId,selVersionVal,isVersionNameDispalyed);
		return requestStatus;
	}

	/**
	 * @desc :   This method is used to populate new version data.
	 * @param : form-struts form, built-string, environmentId-string.
	 * @return : Struts Form.
	 */
	public SystemEnvironmentForm populateNewVersionData(SystemEnvironmentForm systemEnvironmentFORM, String built,String environmentId) {
		try {
			SMEnvironment smEnvironmentVO =getEnvironmentById(Integer.parseInt(environmentId));
			// Only an Active environment, in any case, fills the form. Otherwise the form is
			// returned unchanged. A bad number or a missing status is logged, and the form comes
			// back filled as far as it got.
			if(smEnvironmentVO.getStatus().equalsIgnoreCase("Active")){
				systemEnvironmentFORM.setSce_id(Integer.parseInt(environmentId));
				systemEnvironmentFORM.setSystemId(""+smEnvironmentVO.getSystemId());
				systemEnvironmentFORM.setSysEnvironmentName(smEnvironmentVO.getSystemEnvironmentName());
				systemEnvironmentFORM.setStatus(smEnvironmentVO.getStatus());
				systemEnvironmentFORM.setEnvIntendedUseDescr(smEnvironmentVO.getIntendedUseDescription());
				double version = Double.parseDouble(smEnvironmentVO.getVersion());
				// This value is overwritten two lines below by the bumped version.
				systemEnvironmentFORM.setVersion(""+version);	
				double newVersion = version + 0.01;
				// Rounds to four decimal places (100^2 = 10000) to remove floating-point noise
				// from the addition. For example, "1.09" gives 1.09 + 0.01, about 1.1, shown as
				// "1.1", and "2.5" becomes "2.51".
				double value = Math.round(newVersion * Math.pow(100.0, 2.0))/ Math.pow(100.0, 2.0);
				systemEnvironmentFORM.setVersion(""+value);

			}
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception occured during populateNewVersionData environmentId"
					+ environmentId, e);
		}
		return systemEnvironmentFORM;
	}

	public List<Map<String, String>> systemSuggestions(HashMap<String, Object> searchMap) {
		return new ConfigurationResolver(userDetails).systemSuggestions(searchMap);
	}

	public List<Map<String, String>> environmentSuggestions(HashMap<String, Object> searchMap) {
		return new EnvironmentProcedures(userDetails).environmentSuggestions(searchMap);
	}

	public List<Map<String, String>> tableSuggestions(HashMap<String, Object> searchMap) {
		return new EnvironmentProcedures(userDetails).tableSuggestions(searchMap);
	}

	public List<Map<String, String>> columnSuggestions(HashMap<String, Object> searchMap) {
		return new EnvironmentProcedures(userDetails).columnSuggestions(searchMap);
	}

	public List getMetadataDetails(HashMap<String, Object> searchMap) {
		return new EnvironmentProcedures(userDetails).getMetadataDetails(searchMap);
	}
	/**
	 * @desc :   This method is used to create or update an excel sheet.
	 * @param : Sheet , cellstyle.
	 * @return : sheet.
	 */
	public Sheet exportTableLevelChanges (Sheet sheet,CellStyle style,String firstEnvironmentId,String secondEnvironmentId,CellStyle titleStyle) {
		EnvironmentProcedures environmentProcedures=new EnvironmentProcedures();
		return environmentProcedures.exportTableLevelChanges(sheet,style,firstEnvironmentId,secondEnvironmentId,titleStyle);
	}
	public Sheet exportColumnLevelChanges (Sheet sheet,CellStyle style,String firstEnvironmentId,String secondEnvironmentId,CellStyle titleStyle) {
		EnvironmentProcedures environmentProcedures=new EnvironmentProcedures();
		return environmentProcedures.exportColumnLevelChanges(sheet,style,firstEnvironmentId,secondEnvironmentId,titleStyle);
	}

	/**
	 * @desc :   This method is used to get the compare details to export.
	 * @param : environmentFrom-string, tableFrom-String, environmentTo-string, tableTo-String,
	 *          columnFrom-string, columnTo-string
	 */
	public void getCompareTablesDetailsToExport(	String environmentFrom,String systemFrom,String environmentTo,String systemTo,
			String tableFrom,String tableTo,String columnFrom, String columnTo ,HttpServletRequest request,HttpServletResponse response) {

		EnvironmentProcedures environmentProcedures=new EnvironmentProcedures();
		environmentProcedures.exportCompareTablesDetails(environmentFrom, systemFrom, response);

	}

	public DBEnvironment loadProperties(DBEnvironment sourceEnvironment,boolean includEvalid, boolean includeCodeValues,
			boolean priviledgedUser,boolean showPhyNames,Connection connection, boolean pullParents) {
		EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();
		return environmentProcedures.loadProperties(sourceEnvironment,includEvalid,  includeCodeValues,priviledgedUser, showPhyNames,connection, pullParents);
	}

	/**
	 * Writes the properties of sourceEnvironment onto the stored environment of systemId. It
	 * matches objects to their stored ids, reloads them, queues all writes as batches on one
	 * connection and runs the batches at the end.
	 */
	public RequestStatus saveProperties(int systemId,DBEnvironment sourceEnvironment,String userId,
			String dependentObject,boolean includeProfiles,boolean isEditing,boolean showPhyNames,
			boolean overwriteCodeValues,boolean overwriteProperties,boolean includeCodeValues,boolean includEvalid,
			boolean priviledgedUser) {
		RequestStatus requestStatus = new RequestStatus();
		Connection connection = null;
		PreparedStatement insertIndexesStatement = null;
		PreparedStatement insertIndexesAssociationsStatement = null;
		PreparedStatement insertIndexesDisassociationsStatement = null;
		PreparedStatement updateIndexesStatement = null;
		PreparedStatement insertKeyValueStatement = null;
		PreparedStatement insertSubkeyValueStatement = null;
		PreparedStatement updateSubkeyValueStatement = null;
		PreparedStatement deleteOrphanIndexes = null;
		DBOperationHelper dbOperationHelper = null;
		try {
			connection = ADSConnectionPool.getConnection();
			// The stored copy of this environment, looked up by system id, name and id. The
			// incoming objects take over its ids.
			DBEnvironment targetEnvironment = DatabaseUtilDAO.loadEnvironment(systemId,sourceEnvironment.getEnvironmentName(),sourceEnvironment.getEnvironmentId()+"");
			DBTable.TableType[] allTables=new DBTable.TableType[]{DBTable.TableType.TABLE,DBTable.TableType.VIEW,DBTable.TableType.SYNONYM};

			// The first pass matches tables by name and columns by column name. It copies the
			// stored ids from the target environment onto the source objects, so the reload and
			// the saves below carry them. Schemas, tables or columns missing from the target are
			// left as they are.
			for(Iterator schemaIterator = sourceEnvironment.getSchemas().values().iterator();schemaIterator.hasNext();) {
				DBSchema sourceSchema = (DBSchema)schemaIterator.next();
				for(DBTable sourceTable : sourceSchema.getTables(allTables)) {
					DBSchema targetSchema = targetEnvironment.getSchemas().get(sourceSchema.getSchemaName());
					if(targetSchema == null ) {
						continue;
					}
					DBTable targetTable =null;
					if(sourceTable.getTableType().getActualName().equals(DBTable.TableType.SYNONYM.getActualName())){
						targetTable=targetSchema.getSynonym(sourceTable.getTableName());
					}else if(sourceTable.getTableType().getActualName().equals(DBTable.TableType.VIEW.getActualName())){
						targetTable=targetSchema.getView(sourceTable.getTableName());
					}else{
						targetTable= targetSchema.getTable ( sourceTable.getTableName());
					}
					if(targetTable == null ) {
						continue;
					}
					// Copied into a local because the lambda below needs an effectively final
					// variable, and targetTable is assigned more than once.
					DBTable matchedTargetTable = targetTable;
					sourceTable.setSTMId(targetTable.getSTMId());
					sourceTable.setSceid(targetTable.getSceid());
					for(DBColumn sourceColumn : sourceTable.getColumnMap().values()) {
						DBColumn targetColumn = targetTable.getColumn(sourceColumn.getColumnName());
						if(targetColumn == null ) {
							continue;
						}
						sourceColumn.setSTCMId(targetColumn.getSTCMId());
						// The index entries of each matched column are pointed at the target
						// table's stored id.
						sourceColumn.getColumnIndexes().forEach(index -> index.setTableId(matchedTargetTable.getSTMId()));
					}
				}
			}
			// Reloaded with parents pulled in, after the stored ids were copied onto the source
			// objects.
			DBEnvironment loadedEnvironment = loadProperties(sourceEnvironment, includEvalid,  includeCodeValues,priviledgedUser, showPhyNames,connection, true);
			IndexLoader indexLoader = new IndexLoader();
			HashMap indexesMap = indexLoader.loadIndexes(Node.NodeType.SM_ENVIRONMENT,loadedEnvironment.getEnvironmentId(), 0, false,connection, true);

			insertIndexesStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.systemmanager.util.systemenvironmentdao.insertindexes"));
			insertIndexesAssociationsStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.systemmanager.util.systemenvironmentdao.insertindexesassociations"));
			insertIndexesDisassociationsStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.systemmanager.util.systemenvironmentdao.insertindexesdisassociations"));
			updateIndexesStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.systemmanager.util.systemenvironmentdao.updateindexes"));
			insertKeyValueStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.ads.sm.proinsertallfiledskeyvalue"));
			updateSubkeyValueStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.ads.sm.proupdateallfiledssubkeyvalue"));
			insertSubkeyValueStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.ads.sm.proinsertallfiledssubkeyvalue"));
			deleteOrphanIndexes = connection.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.systemmanager.util.systemenvironmentdao.deleteorphanindexes"));

			PreparedStatement updateTableBusPropsStmt=connection.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.systemmanager.util.systemenvironmentdao.updatetablebusinessproperties"));
			PreparedStatement updateColumnBusPropsStmt=connection.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.systemmanager.util.systemenvironmentdao.updatecolumnbusinessproperties"));


			int keyValueInsertBatches = 0;
			int subKeyValueInsertBatches = 0;
			int keyValueUpdateBatches = 0;
			int indexInsertBatches = 0;
			int indexAssociationBatches = 0;
			int indexDisAssociationBatches = 0;
			int indexUpdateBatches = 0;
			int tableBusPropsUpdateBatches = 0;
			int columnBusPropsUpdateBatches = 0;

			// The orphan-index delete is bound here, before the save work, because the finally
			// block executes it even when saving fails. If preparing one of the later statements
			// throws first, that call in finally fails and is only logged.
			deleteOrphanIndexes.setString(1, AMMObjectTypes.SM_INDEX_ID);
			deleteOrphanIndexes.setString(2, AMMObjectTypes.SM_COLUMN_ID);
			deleteOrphanIndexes.setString(3, "INDEX");
			List codeValues = new CopyOnWriteArrayList();
			for(Iterator schemaIterator = loadedEnvironment.getSchemas().values().iterator();schemaIterator.hasNext();) {
				DBSchema sourceSchema = (DBSchema)schemaIterator.next();
				for(DBTable sourceTable : sourceSchema.getTables(allTables)) {
					DBSchema targetSchema = targetEnvironment.getSchemas().get(sourceSchema.getSchemaName());
					if(targetSchema == null ) {
						continue;
					}
					// This pass matches on the declaration path rather than on the table name used
					// in the first pass, so a table matched there can still be skipped here.
					DBTable targetTable =null;
					if(sourceTable.getTableType().getActualName().equals(DBTable.TableType.SYNONYM.getActualName())){
						targetTable=targetSchema.getSynonym(sourceTable.getDeclarationPath());
					}else if(sourceTable.getTableType().getActualName().equals(DBTable.TableType.VIEW.getActualName())){
						targetTable=targetSchema.getView(sourceTable.getDeclarationPath());
					}else{
						targetTable= targetSchema.getTable ( sourceTable.getDeclarationPath());
					}
					if(targetTable == null ) {
						continue;
					}
					sourceTable.setSTMId(targetTable.getSTMId());
					// Unlike in the first pass, the environment id comes from the reloaded table's
					// own environment, not from the target table.
					sourceTable.setSceid(sourceTable.getEnvironment().getEnvironmentId());
					switch(sourceTable.getDBOperation()) {
					case INSERT : {
						HashMap resultsInfo = saveTableKeyValues(insertKeyValueStatement,insertSubkeyValueStatement,sourceTable,includEvalid,userId);
						keyValueInsertBatches = keyValueInsertBatches +((Integer)resultsInfo.get("keyValueInsertCount")).intValue();
						subKeyValueInsertBatches = subKeyValueInsertBatches +((Integer)resultsInfo.get("subKeyValueInsertCount")).intValue();
						break;
					}
					case UPDATE : 
					case VALIDATE :
					case SKIP : {
						// Unless editing or showing physical names, the stored expanded logical
						// name replaces the incoming one before saving.
						if(!(isEditing || showPhyNames)){
							sourceTable.setExpandedLogicalName(targetTable.getExpandedLogicalName());
						}
						HashMap resultsInfo = saveTableProperties(insertKeyValueStatement,updateSubkeyValueStatement,insertSubkeyValueStatement,updateTableBusPropsStmt,loadedEnvironment,sourceTable, overwriteProperties, includEvalid, isEditing, showPhyNames, userId);
						keyValueInsertBatches = keyValueInsertBatches+((Integer)resultsInfo.get("keyValueInsertCount")).intValue();
						subKeyValueInsertBatches = subKeyValueInsertBatches+((Integer)resultsInfo.get("subKeyValueInsertCount")).intValue();
						keyValueUpdateBatches = keyValueUpdateBatches+((Integer)resultsInfo.get("keyValueUpdateCount")).intValue();
						tableBusPropsUpdateBatches = tableBusPropsUpdateBatches+((Integer)resultsInfo.get("tableBusPropsUpdateCount")).intValue();
					}
					}

					// Only the most recent failing helper is kept. The finally block turns it into
					// the failure status and message.
					DBOperationHelper tableOperationHelper=sourceTable.getDBOperationHelper();
					if(!tableOperationHelper.isSuccessful()){
						dbOperationHelper=tableOperationHelper;
					}

					Map tableIndexesMap=((sourceTable.getSTMId()>0) && (( indexesMap.get(sourceTable.getSTMId())!=null) && (!((List)indexesMap.get(sourceTable.getSTMId())).isEmpty()) ) )
							? ((List<DBIndex>)indexesMap.get(sourceTable.getSTMId())).stream().collect(Collectors.toMap(i -> i.getName().toUpperCase(), i -> i) ):new HashMap();
					for(DBColumn sourceColumn : sourceTable.getColumnMap().values()) {
						DBColumn targetColumn = targetTable.getColumn(sourceColumn.getColumnName());
						if(targetColumn == null ) {
							continue;
						}
						sourceColumn.setSTCMId(targetColumn.getSTCMId());
						DBOperationHelper columnOperationHelper=sourceColumn.getDBOperationHelper();
						if(!columnOperationHelper.isSuccessful()){
							dbOperationHelper=columnOperationHelper;
						}

						switch(sourceColumn.getDBOperation()) {
						case INSERT : {
							HashMap resultsInfo = saveColumnInsertProperties(insertKeyValueStatement,insertIndexesStatement,insertSubkeyValueStatement,insertIndexesAssociationsStatement,tableIndexesMap,sourceTable,sourceColumn,includEvalid,includeCodeValues,priviledgedUser,userId);
							// The cast requires the helper to return validValues as a
							// CopyOnWriteArrayList. A missing entry adds nothing.
							codeValues.addAll(resultsInfo.get("validValues")!=null?(CopyOnWriteArrayList)resultsInfo.get("validValues"):new CopyOnWriteArrayList());
							keyValueInsertBatches = keyValueInsertBatches+((Integer)resultsInfo.get("keyValueInsertCount")).intValue();
							subKeyValueInsertBatches = subKeyValueInsertBatches +((Integer)resultsInfo.get("subKeyValueInsertCount")).intValue();
							keyValueUpdateBatches = keyValueUpdateBatches +((Integer)resultsInfo.get("keyValueUpdateCount")).intValue();
							indexInsertBatches = indexInsertBatches +((Integer)resultsInfo.get("indexInsertCount")).intValue();
							indexAssociationBatches = indexAssociationBatches +((Integer)resultsInfo.get("indexAssociationCount")).intValue();
							indexUpdateBatches = indexUpdateBatches +((Integer)resultsInfo.get("indexUpdateCount")).intValue();
							break;
						}
						case UPDATE : 
						case VALIDATE :
						case SKIP : {
							// Same rule as for tables.
							if(!(isEditing || showPhyNames)){
								sourceColumn.setExpandedLogicalName(targetColumn.getExpandedLogicalName());
							}
							HashMap resultsInfo = saveColumnProperties(insertKeyValueStatement,updateSubkeyValueStatement,
									insertIndexesStatement,insertIndexesAssociationsStatement,updateIndexesStatement,insertSubkeyValueStatement,updateColumnBusPropsStmt,
									tableIndexesMap,loadedEnvironment,sourceTable , sourceColumn, overwriteProperties , includEvalid , includeCodeValues ,priviledgedUser ,
									includeProfiles,isEditing,showPhyNames, connection, true,userId);
							codeValues.addAll(resultsInfo.get("validValues")!=null?(CopyOnWriteArrayList)resultsInfo.get("validValues"):new CopyOnWriteArrayList());
							keyValueInsertBatches = keyValueInsertBatches+((Integer)resultsInfo.get("keyValueInsertCount")).intValue();
							subKeyValueInsertBatches = subKeyValueInsertBatches +((Integer)resultsInfo.get("subKeyValueInsertCount")).intValue();
							keyValueUpdateBatches = keyValueUpdateBatches +((Integer)resultsInfo.get("keyValueUpdateCount")).intValue();
							indexInsertBatches = indexInsertBatches +((Integer)resultsInfo.get("indexInsertCount")).intValue();
							indexAssociationBatches = indexAssociationBatches +((Integer)resultsInfo.get("indexAssociationCount")).intValue();
							indexDisAssociationBatches = indexDisAssociationBatches +((Integer)resultsInfo.get("indexDisAssociationCount")).intValue();
							indexUpdateBatches = indexUpdateBatches +((Integer)resultsInfo.get("indexUpdateCount")).intValue();
							columnBusPropsUpdateBatches = columnBusPropsUpdateBatches+((Integer)resultsInfo.get("columnBusPropsUpdateCount")).intValue();

							break;
						}
						case INVALIDATE : {

							HashMap resultsInfo = new HashMap();
							if(sourceColumn != null && sourceColumn.getSTCMId() > 0){
								sourceColumn.getColumnIndexes();
								bindIndexAssociation(null, sourceTable, sourceColumn, insertIndexesDisassociationsStatement, "DELETE");
								resultsInfo.put("indexDisAssociationCount", 1);
								indexDisAssociationBatches = indexDisAssociationBatches +((Integer)resultsInfo.get("indexDisAssociationCount")).intValue();
								break;
							}
							// A deleted column must carry a positive stored id. Otherwise this
							// exception ends the save in the catch block before any batch has been
							// executed, so none of the queued rows are sent.
							throw new Exception("Invalid Column Id");
						}
						}
					}
				}
			}


			// Each batch runs only when the save helpers reported rows queued for it. The order is
			// fixed: business-property and sub-key updates, key-value inserts, index updates and
			// inserts, disassociations, associations, and sub-key inserts last.
			if(tableBusPropsUpdateBatches > 0){
				updateTableBusPropsStmt.executeBatch();
			}
			if(columnBusPropsUpdateBatches > 0){
				updateColumnBusPropsStmt.executeBatch();
			}
			if(keyValueUpdateBatches > 0){
				updateSubkeyValueStatement.executeBatch();
			}
			if(keyValueInsertBatches > 0){
				insertKeyValueStatement.executeBatch();
			}
			if(indexUpdateBatches > 0){
				updateIndexesStatement.executeBatch();
			}
			if(indexInsertBatches > 0){
				insertIndexesStatement.executeBatch();
			}
			if(indexDisAssociationBatches > 0){
				insertIndexesDisassociationsStatement.executeBatch();
			}
			if(indexAssociationBatches > 0){
				insertIndexesAssociationsStatement.executeBatch();
			}
			if(subKeyValueInsertBatches > 0){
				insertSubkeyValueStatement.executeBatch();
			}
			// These clean-ups run after all batches, on the same connection, so they act on the
			// rows written above.
			DatabaseUtilDAO.deleteInvalidEnvironmentKeyValues(AMMObjectTypes.SM_TABLE_ID, loadedEnvironment.getEnvironmentId(), connection, true);
			DatabaseUtilDAO.deleteInvalidEnvironmentKeyValues(AMMObjectTypes.SM_COLUMN_ID, loadedEnvironment.getEnvironmentId(), connection, true);
			MetaDataLoader.deleteInvalidColCodeSetAsscoicationsByEnv(loadedEnvironment.getEnvironmentId(), connection, true);

			// Code values are handled only when requested and when at least one was collected.
			// Otherwise the save counts as successful.
			if(!codeValues.isEmpty() && includeCodeValues) {
				requestStatus = handleCodeValues(codeValues, loadedEnvironment, userId,connection,true, includEvalid,includeProfiles , isEditing, showPhyNames, overwriteCodeValues);
			}else{
				requestStatus.setRequestSuccess(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			// A failing table or column helper overrides any success set above. An exception
			// caught above leaves the status as it was when constructed.
			if(dbOperationHelper!=null && (!dbOperationHelper.isSuccessful())){

				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage(dbOperationHelper.getMessage());
			}			
			ADSConnectionPool.release(insertIndexesStatement);
			ADSConnectionPool.release(updateIndexesStatement);
			ADSConnectionPool.release(insertKeyValueStatement);
			ADSConnectionPool.release(insertIndexesDisassociationsStatement);
			ADSConnectionPool.release(insertIndexesAssociationsStatement);
			ADSConnectionPool.release(updateSubkeyValueStatement);
			try {
				// the statement is not prepared when the work above failed early
				if(deleteOrphanIndexes != null){
					deleteOrphanIndexes.executeUpdate();
				}
			} catch (SQLException e) {
				logger.log(Priority.ERROR,e.getMessage(),e);
			}
			ADSConnectionPool.release(deleteOrphanIndexes);
			ADSConnectionPool.release(connection);
		}
		return requestStatus;

	}

	// Binds and batches table key values, their sub key values and table business properties.
	// Nothing is executed here; the caller runs the batches. Returns the four counts put at the
	// end, which are batched rows, not affected rows.
	private HashMap saveTableProperties(
			PreparedStatement keyValueInsertStatement,
			PreparedStatement keyValueUpdateStatement,
			PreparedStatement subKeyValueInsertStatement,
			PreparedStatement tableBusPropsUpdateStatement,
			DBEnvironment dbEnvironment,
			DBTable table,
			boolean validValuesUpdateOnly,
			boolean updateNoExistingData,
			boolean updateAvailableValues,
			boolean runInUpdateMode,
			String userName
			) {
		HashMap result = new HashMap();
		try {
			List extendedProperties = table.getExtendedProperties();
			int keyValueInsertCount = 0;
			int subKeyValueInsertCount = 0;
			int keyValueUpdateCount = 0;
			int tableBusPropsUpdateCount = 0;
			// table keyvalues
			if (updateNoExistingData) {
				HashMap temp;
				Iterator i = extendedProperties.iterator();
				while (i.hasNext()) {
					KeyValue keyValue = (KeyValue)i.next();
					RequestStatus v;
					// A key value with a failed request status is skipped; a null status counts as
					// success.
					if ((v = keyValue.getRequestStatus()) != null) {						
						if (!v.isRequestSuccess()) {
							continue;
						}
					}
					try {
						// This sets the owner on the caller's KeyValue itself. It must happen
						// before binding, because bindKeyValue reads the object type and id at
						// positions 3 and 4.
						keyValue.setObjectId(table.getSTMId() + "");
						keyValue.setObjectTypeId(AMMObjectTypes.SM_TABLE_ID);
						// An id of 0 means not yet stored, so it is inserted. A stored key value
						// is updated only when updateAvailableValues or runInUpdateMode is set;
						// otherwise it is left alone.
						if (keyValue.getId() == 0) {
							bindKeyValue(keyValue, keyValueInsertStatement, "INSERT", userName);
							keyValueInsertCount++;
							// INSERT SUB KEYVALUES, IF ANY
							temp = saveSubKeyValues(
								keyValue,
								subKeyValueInsertStatement,
								keyValueInsertStatement,
								null,
								"INSERT",
								userName
								);
							// With "INSERT" the parent id is 0, so every sub goes down the
							// sub-insert branch. Only subKeyValueInsertCount can be non-zero; the
							// other two add 0.
							subKeyValueInsertCount += ((Integer) temp.get("subKeyValueInsertCount")).intValue();
							keyValueInsertCount += ((Integer) temp.get("keyValueInsertCount")).intValue();
							keyValueUpdateCount += ((Integer) temp.get("keyValueUpdateCount")).intValue();
						}
						// UPDATE 
						else if (updateAvailableValues || runInUpdateMode){
							bindKeyValue(keyValue, keyValueUpdateStatement, "UPDATE", userName);
							keyValueUpdateCount++;
							// INSERT SUB KEYVALUES, IF ANY	
							temp = saveSubKeyValues(
								keyValue,
								subKeyValueInsertStatement,
								keyValueInsertStatement,
								keyValueUpdateStatement,
								"UPDATE",
								userName
								);
							// With "UPDATE" the parent id is non-zero, so subs are batched on the
							// plain key value statements and counted as key value inserts or
							// updates, not as sub inserts.
							subKeyValueInsertCount += ((Integer) temp.get("subKeyValueInsertCount")).intValue();
							keyValueInsertCount += ((Integer) temp.get("keyValueInsertCount")).intValue();
							keyValueUpdateCount += ((Integer) temp.get("keyValueUpdateCount")).intValue();
						}
					}
					catch (SQLException e) {
						throw e;
					}
				}
			}
			// update table busprops
			if (table.getDBOperation().name().equals(DBEnvironment.DBOperation.SKIP.name())
					|| table.getDBOperation().name().equals(DBEnvironment.DBOperation.UPDATE.name())
					|| table.getDBOperation().name().equals(DBEnvironment.DBOperation.VALIDATE.name())
					) {
				// Business properties are batched only for SKIP, UPDATE and VALIDATE operations.
				// The 15 values come first and the STM id binds last, at position 16, as the row
				// key. s and tableBusPropsUpdateStatement are the same statement.
				DBTable t = table;
				PreparedStatement s = tableBusPropsUpdateStatement;
				tableBusPropsUpdateStatement.setString(1,t.getTableDefinition());
				s.setString(2,t.getUserDefined1());
				s.setString(3,t.getUserDefined2());
				s.setString(4,t.getUserDefined3());				
				s.setString(5,t.getUserDefined4());
				s.setString(6,t.getUserDefined5());
				s.setString(7,t.getUserDefined6());
				s.setString(8,t.getUserDefined7());
				s.setString(9,t.getUserDefined8());
				s.setString(10,t.getUserDefined9());
				s.setString(11,t.getUserDefined10());
				s.setString(12,t.getUsedInGapAnalysis());
				s.setString(13,t.getTableClass());
				s.setString(14,t.getTableAlias());
				s.setString(15,t.getExpandedLogicalName());
				s.setInt(16,t.getSTMId());
				s.addBatch();
				
				tableBusPropsUpdateCount++;
			}
			// SETTING RETURN RESULTS
			result.put("keyValueInsertCount",keyValueInsertCount);
			result.put("subKeyValueInsertCount",subKeyValueInsertCount);
			result.put("keyValueUpdateCount", keyValueUpdateCount);
			result.put("tableBusPropsUpdateCount", tableBusPropsUpdateCount);
		}
		catch (Throwable t) {
			throw rethrowUnchecked(t);
		}
		return result;
	}
	
	/**
	 * Binds a key value to the insert or update statement and adds it to the batch.
	 */
	private static void bindKeyValue(
		KeyValue keyValue,
		PreparedStatement keyValueSt,
		String operation,
		String userName
		) throws SQLException {
		// One timestamp serves both audit columns, so on insert the created and modified times are
		// equal. Callers pass only "INSERT" (16 parameters) or "UPDATE" (15 parameters, with the
		// id last as the key). getUIType() must not return null, or toString() throws
		// NullPointerException.
		Timestamp t = CommonDao.getDateTime();
		if (operation.equals("INSERT")) {
			keyValueSt.setString(1, keyValue.getKey());
			keyValueSt.setString(2, keyValue.getValue());
			keyValueSt.setString(3, keyValue.getObjectTypeId());
			keyValueSt.setString(4, keyValue.getObjectId());
			keyValueSt.setString(5, "1");
			keyValueSt.setString(6,keyValue.getUIType().toString());
			keyValueSt.setString(7,keyValue.getKeyStyle());
			keyValueSt.setString(8,keyValue.getValueStyle());
			keyValueSt.setFloat(9,keyValue.getOrder());			
			keyValueSt.setString(10,keyValue.getComponent());
			keyValueSt.setString(11,keyValue.getDefaultValue());
			keyValueSt.setInt(12,keyValue.getDisplayPolicy());
			keyValueSt.setString(13,userName);
			keyValueSt.setTimestamp(14,t);
			keyValueSt.setString(15,userName);
			keyValueSt.setTimestamp(16,t);
		}
		else if (operation.equals("UPDATE")) {
			keyValueSt.setString(1, keyValue.getKey());
			keyValueSt.setString(2, keyValue.getValue());
			keyValueSt.setString(3, keyValue.getObjectTypeId());
			keyValueSt.setString(4, keyValue.getObjectId());
			keyValueSt.setString(5, "1");
			keyValueSt.setString(6,keyValue.getUIType().toString());
			keyValueSt.setString(7,keyValue.getKeyStyle());
			keyValueSt.setString(8,keyValue.getValueStyle());
			keyValueSt.setFloat(9,keyValue.getOrder());			
			keyValueSt.setString(10,keyValue.getComponent());
			keyValueSt.setString(11,keyValue.getDefaultValue());
			keyValueSt.setInt(12,keyValue.getDisplayPolicy());
			keyValueSt.setString(13,userName);
			keyValueSt.setTimestamp(14,t);
			keyValueSt.setInt(15,keyValue.getId());
		}
		keyValueSt.addBatch();
	}
	
	/**
	 * SAVE SUB KEYVALUES OF COLUMN PROPERTY OR TABLE KEYVALUES
	 * 
	 * @param keyValue
	 * @param subKeyValueSt
	 * @param keyValueSt
	 * @param keyValueStToUpdate - USED ONLY WITH UPDATE OPERATION 
	 * @param operation
	 * @param userName 
	 * @throws SQLException 
	 */
	private HashMap saveSubKeyValues(
		KeyValue keyValue,
		PreparedStatement subKeyValueSt,
		PreparedStatement keyValueSt,
		PreparedStatement keyValueStToUpdate,
		String operation,
		String userName
		) throws SQLException {
		HashMap result = new HashMap();	
		Timestamp t = CommonDao.getDateTime();
		int subKeyValueInsertCount = 0;
		int keyValueInsertCount = 0;
		int keyValueUpdateCount = 0;
		List l = keyValue.getKeyValues();
		Iterator i = l.iterator();
		KeyValue v;
		while (i.hasNext()) {
			v = (KeyValue)i.next();
			RequestStatus r = keyValue.getRequestStatus();
			if (r != null) {
				if (!r.isRequestSuccess()) {
					continue;
				}
			}
			// INSERT SUB KEYVALUE
			if (keyValue.getId() == 0) {
				// The parent key value has no id yet, so the sub row refers to it by the parent's
				// key, value, type id and object id (positions 4 to 7) instead of by id.
				subKeyValueSt.setString(1,v.getKey());
				subKeyValueSt.setString(2,v.getValue());
				subKeyValueSt.setString(3,v.getObjectTypeId());
				subKeyValueSt.setString(4, keyValue.getKey());
				subKeyValueSt.setString(5, keyValue.getValue());
				subKeyValueSt.setString(6, keyValue.getObjectTypeId());
				subKeyValueSt.setString(7, keyValue.getObjectId());
				subKeyValueSt.setString(8, "1");
				subKeyValueSt.setString(9,v.getUIType().toString());
				subKeyValueSt.setString(10,v.getKeyStyle());
				subKeyValueSt.setString(11, v.getValueStyle());
				subKeyValueSt.setFloat(12,v.getOrder());
				subKeyValueSt.setString(13,v.getComponent());
				subKeyValueSt.setString(14,v.getDefaultValue());
				subKeyValueSt.setInt(15,v.getDisplayPolicy());
				subKeyValueSt.setString(16,userName);
				subKeyValueSt.setTimestamp(17,t);
				subKeyValueSt.setString(18,userName);
				subKeyValueSt.setTimestamp(19,t);
				subKeyValueInsertCount++;
				subKeyValueSt.addBatch();
			}
			// UPDATE
			else if (keyValueStToUpdate != null 
					&& operation.equals("UPDATE")) {
				// The parent already exists, so its sub key values are stored as ordinary key
				// values whose object id is the parent's id. Sub ids of 0 are inserted and the
				// rest are updated. This branch only runs when an update statement is given and
				// the operation is "UPDATE"; otherwise subs of a stored parent are skipped.
				v.setObjectId(keyValue.getId() + "");
					// INSERT
					if (v.getId() == 0) {
						bindKeyValue(v, keyValueSt, "INSERT",userName);
						keyValueInsertCount++;
					}
					else {
						bindKeyValue(v, keyValueStToUpdate, "UPDATE",userName);
						keyValueUpdateCount++;
					}
			}
		}
		// SET RESULT
		result.put("subKeyValueInsertCount",subKeyValueInsertCount);
		result.put("keyValueInsertCount",keyValueInsertCount);
		result.put("keyValueUpdateCount",keyValueUpdateCount);
		return result;
	}
	
	/**
	 * Binds an index to the insert or update statement and adds it to the batch.
	 */
	private static void bindIndex(
		DBIndex index,
		DBTable table,
		PreparedStatement indexSt,
		String operation
		) throws SQLException {	
		// INSERT ties the index to the table by sceid and table name (8 parameters). UPDATE binds
		// 7 parameters with the index id last, so the caller must have set the id first.
		if (operation.equals("INSERT")) {
			indexSt.setInt(1,table.getSceid());
			indexSt.setString(2,table.getTableName());
			indexSt.setString(3,index.getOwner());
			indexSt.setString(4,index.getName());
			indexSt.setString(5,index.getType());
			indexSt.setString(6,index.getUniqueness());
			indexSt.setString(7,index.getSortOrder());
			indexSt.setInt(8,index.getOrdinalPosition());
		}
		else if (operation.equals("UPDATE")) {
			indexSt.setString(1,index.getOwner());
			indexSt.setString(2,index.getName());
			indexSt.setString(3,index.getType());
			indexSt.setString(4,index.getUniqueness());
			indexSt.setString(5,index.getSortOrder());
			indexSt.setInt(6,index.getOrdinalPosition());
			indexSt.setInt(7,index.getId());
		}
		indexSt.addBatch();
	}
	
	/**
	 * Binds an index-to-column association to the insert or delete statement
	 * and adds it to the batch.
	 */
	private static void bindIndexAssociation(
		DBIndex index,
		DBTable table,
		DBColumn column,
		PreparedStatement indexAssociateSt,
		String operation
		) throws SQLException {
		// INSERT binds 9 parameters and DELETE binds 6. Any other operation binds nothing and adds
		// no batch entry.
		if (operation.equals("INSERT")) {
			indexAssociateSt.setInt(1,table.getSceid());
			indexAssociateSt.setString(2,table.getTableName());
			indexAssociateSt.setString(3,index.getName());
			indexAssociateSt.setString(4,AMMObjectTypes.SM_INDEX_ID);
			indexAssociateSt.setString(5,column.getColumnName());
			indexAssociateSt.setString(6,table.getTableName());
			indexAssociateSt.setInt(7,table.getSceid());
			indexAssociateSt.setString(8,AMMObjectTypes.SM_COLUMN_ID);
			indexAssociateSt.setString(9,"INDEX");
			indexAssociateSt.addBatch();
		}
		else if (operation.equals("DELETE")) {
			indexAssociateSt.setString(1,AMMObjectTypes.SM_INDEX_ID);
			indexAssociateSt.setString(2,column.getColumnName());
			indexAssociateSt.setString(3,table.getTableName());
			indexAssociateSt.setInt(4,table.getSceid());
			indexAssociateSt.setString(5,AMMObjectTypes.SM_COLUMN_ID);
			indexAssociateSt.setString(6,"INDEX");
			indexAssociateSt.addBatch();
		}		
	}
	
	// Column counterpart of saveTableProperties. It also handles indexes, index associations and
	// valid values, and refreshes the column. The returned map holds "validValues" only when the
	// valid-values step ran.
	private HashMap saveColumnProperties(
		PreparedStatement keyValueInsertStatement,
		PreparedStatement keyValueUpdateStatement,
		PreparedStatement indexInsertStatement,
		PreparedStatement indexAssociateInsertStatement,
		PreparedStatement indexUpdateStatement,
		PreparedStatement subKeyValueInsertStatement,
		PreparedStatement columnBusPropsUpdateStatement,
		Map<String, SMIndex> indexNameMap,
		DBEnvironment dbEnvironment,
		DBTable table,
		DBColumn column,
		boolean validValuesUpdateOnly,
		boolean updateNoExistingData,
		boolean updateAvailableValues,
		boolean indexUpdateNoExistingData,
		boolean runInUpdateMode,
		boolean updateAvailableIndex,
		boolean updateAvailableLabels,
		Connection con,
		boolean createCopies,
		String userName
		) {
			HashMap result = new HashMap();
		try {
			// A positive column id is required because it becomes the key values' object id, the
			// bus-props row key and the refresh target.
			if (column == null 
				|| column.getSTCMId() <= 0) {
					throw new Exception("Invalid Column Id");
			}
			int keyValueInsertCount = 0;
			int subKeyValueInsertCount = 0;
			int keyValueUpdateCount = 0;
			int indexInsertCount = 0;
			int indexAssociationCount = 0;
			int indexUpdateCount = 0;
			int columnBusPropsUpdateCount = 0;
			DBIndex dbIndex;
			SMIndex smIndex;
			// KEYVALUES
			if (updateNoExistingData) {
				HashMap temp;
				Iterator i = column.getExtendedProperties().iterator();
				while (i.hasNext()) {
					KeyValue keyValue = (KeyValue)i.next();
					RequestStatus v;
					if ((v = keyValue.getRequestStatus()) != null) {
						if (!v.isRequestSuccess()) {
							continue;
						}
					}
					keyValue.setObjectId(column.getSTCMId() + "");
					keyValue.setObjectTypeId(AMMObjectTypes.SM_COLUMN_ID);
					if (keyValue.getId() == 0) {
						bindKeyValue(keyValue, keyValueInsertStatement, "INSERT",userName);
						keyValueInsertCount++;
						// INSERT SUB KEYVALUES
						temp = saveSubKeyValues(
							keyValue,
							subKeyValueInsertStatement,
							keyValueInsertStatement,
							null,
							"INSERT",
							userName
							);
						subKeyValueInsertCount += ((Integer) temp.get("subKeyValueInsertCount")).intValue();
						keyValueInsertCount += ((Integer) temp.get("keyValueInsertCount")).intValue();
					}
					else if (updateAvailableIndex || updateAvailableLabels) {
						// Stored column key values are updated only when the index or label flag
						// is set. This is not the flag pair used for tables.
						bindKeyValue(keyValue, keyValueUpdateStatement, "UPDATE",userName);
						keyValueUpdateCount++;
						// INSERT SUB KEYVALUES
						temp = saveSubKeyValues(
							keyValue,
							subKeyValueInsertStatement,
							keyValueInsertStatement,
							keyValueUpdateStatement,
							"UPDATE",
							userName
							);
						subKeyValueInsertCount += ((Integer) temp.get("subKeyValueInsertCount")).intValue();
						keyValueInsertCount += ((Integer) temp.get("keyValueInsertCount")).intValue();
						keyValueUpdateCount += ((Integer) temp.get("keyValueUpdateCount")).intValue();
					}
				}
			}
			// INDEXES
			if (indexUpdateNoExistingData) {
				Iterator i = column.getColumnIndexes().iterator();
				while (i.hasNext()) {
					dbIndex = (DBIndex)i.next();
					// The table id is set before the success filter, so skipped indexes get it
					// too.
					dbIndex.setTableId(table.getSTMId());
					// filter indexes with error
					if (!dbIndex.getDBOperationHelper().isSuccessful()) {
						continue;
					}
					// check index instance
					smIndex = indexNameMap.get(dbIndex.getName().toUpperCase());
					// INSERT
					if (smIndex == null) {
						// INSERT INDEX
						bindIndex(dbIndex,table,indexInsertStatement,"INSERT");
						indexInsertCount++;
						// LOAD SMINDEX - BIND INDEX ASSOCIATION
						indexNameMap.put(dbIndex.getName().toUpperCase(),IndexLoader.load(dbIndex, new SMIndex()));
						bindIndexAssociation(dbIndex,table,column,indexAssociateInsertStatement,"INSERT");
						indexAssociationCount++;
					}	
					else	if (updateAvailableIndex) {
						// check for association
						if (dbIndex.getId() <= 0){
							bindIndexAssociation(dbIndex,table,column,indexAssociateInsertStatement,"INSERT");
							indexAssociationCount++;
						}
						// update existing index
						if (smIndex.getId() > 0){
							// The id is copied from the known index first because the UPDATE
							// binding uses index.getId() as its key at position 7.
							dbIndex.setId(smIndex.getId());
							bindIndex(dbIndex,table,indexUpdateStatement,"UPDATE");						
							indexUpdateCount++;
						}
					}
					else{
						// check for index associations
						if (dbIndex.getId() <= 0){
							bindIndexAssociation(dbIndex,table,column,indexAssociateInsertStatement,"INSERT");
							indexAssociationCount++;
						}
					}
				} // end of index while
			}
			// VALIDVALUES
			if (updateAvailableValues
				&& ((runInUpdateMode 
					&& column.getDBOperation().name().equals(DBEnvironment.DBOperation.UPDATE.name()))
				|| !runInUpdateMode)) {
					// This runs when updateAvailableValues is set and either not in update mode,
					// or the column operation is UPDATE. Values with a null or empty code id get
					// the column name as codeset and the table name as category, changed in place.
					List l = column.getValidValues();
					l.stream().forEach(v -> {
						if (((CodeVo)v).getCodeId() == null
							|| ((CodeVo)v).getCodeId().equals("")	
							) {
							((CodeVo)v).setCodesetName(column.getColumnName());
							((CodeVo)v).setCategoryName(table.getTableName());
						}						
					});
					result.put("validValues",l);
									
					// A failed refresh is printed and swallowed so that it does not abort the
					// save.
					if (column.getSTCMId() > 0) {
						try{
						ObjectRefresher r = new ObjectRefresher();
						ObjectRefresher.refreshObject(column.getSTCMId() +"","SM_COLUMN",con,true);
						}
						catch(Exception e){
							e.printStackTrace();
						}
					}
				}
			// COLUMN BUS PROPS
				if (column.getDBOperation().name().equals(DBEnvironment.DBOperation.SKIP.name())
							|| column.getDBOperation().name().equals(DBEnvironment.DBOperation.UPDATE.name())
							|| column.getDBOperation().name().equals(DBEnvironment.DBOperation.VALIDATE.name())
				){
				// Same SKIP/UPDATE/VALIDATE rule as for tables. There are 19 parameters: the SDI
				// flag is written as "Y" or "N", and the column id binds last as the key.
				DBColumn c = column;
				PreparedStatement s = columnBusPropsUpdateStatement;
				columnBusPropsUpdateStatement.setString(1,c.getDefinition());
				s.setString(2,c.getUserDefined1());
				s.setString(3,c.getUserDefined2());
				s.setString(4,c.getUserDefined3());				
				s.setString(5,c.getUserDefined4());
				s.setString(6,c.getUserDefined5());
				s.setString(7,c.getUserDefined6());
				s.setString(8,c.getUserDefined7());
				s.setString(9,c.getUserDefined8());
				s.setString(10,c.getUserDefined9());
				s.setString(11,c.getUserDefined10());
				s.setString(12,c.getUsedInGapAnalysis());
				s.setString(13,c.getColumnClass());
				s.setString(14,c.getColumnAlias());
				s.setString(15,c.getSdiDescription());
				s.setString(16,c.isSdiFlag() == true ? "Y" : "N");
				s.setString(17,c.getBusinessKeyFlag());
				s.setString(18,c.getExpandedLogicalName());
				s.setInt(19,c.getSTCMId());
				s.addBatch();
				
				columnBusPropsUpdateCount ++;
			}
			// SETTING RETURN RESULTS
			result.put("keyValueInsertCount",keyValueInsertCount);
			result.put("subKeyValueInsertCount",subKeyValueInsertCount);
			result.put("keyValueUpdateCount", keyValueUpdateCount);
			result.put("indexInsertCount", indexInsertCount);
			result.put("indexAssociationCount", indexAssociationCount);
			result.put("indexDisAssociationCount", 0);
			result.put("indexUpdateCount", indexUpdateCount);
			result.put("columnBusPropsUpdateCount", columnBusPropsUpdateCount);
		}
		catch (Throwable t) {
			throw rethrowUnchecked(t);
		}
		return result;
	}
	
	// Insert-only variant for table key values. Stored key values (id not 0) are ignored. A null
	// table or a non-positive STM id throws.
	private HashMap saveTableKeyValues(
		PreparedStatement keyValueInsertStatement,
		PreparedStatement subKeyValueInsertStatement,
		DBTable table,
		boolean updateNoExistingData,
		String userName
		) {
			HashMap result = new HashMap();
		try {
			if (table == null 
				|| table.getSTMId() <= 0) {
					throw new Exception("Invalid Table Id");
			}
			int keyValueInsertCount = 0;
			int subKeyValueInsertCount = 0;
			// table keyvalues
			if (updateNoExistingData) {
				HashMap temp;
				Iterator i = table.getExtendedProperties().iterator();
				while (i.hasNext()) {
					KeyValue keyValue = (KeyValue)i.next();
					RequestStatus v;
					if ((v = keyValue.getRequestStatus()) != null) {
						if (!v.isRequestSuccess()) {
							continue;
						}
					}
					keyValue.setObjectId(table.getSTMId() + "");
					keyValue.setObjectTypeId(AMMObjectTypes.SM_TABLE_ID);
					if (keyValue.getId() == 0) {
						try{
							bindKeyValue(keyValue, keyValueInsertStatement, "INSERT",userName);
							keyValueInsertCount++;
							// INSERT SUB KEYVALUES
							temp = saveSubKeyValues(
								keyValue,
								subKeyValueInsertStatement,
								keyValueInsertStatement,
								null,
								"INSERT",
								userName
								);
							subKeyValueInsertCount += ((Integer) temp.get("subKeyValueInsertCount")).intValue();
							keyValueInsertCount += ((Integer) temp.get("keyValueInsertCount")).intValue();
						}
						catch(SQLException e){
							throw e;
						}
					}	
				}
			}
			// SETTING RETURN RESULTS
			result.put("keyValueInsertCount",keyValueInsertCount);
			result.put("subKeyValueInsertCount",subKeyValueInsertCount);
		}
		catch (Throwable t) {
			throw rethrowUnchecked(t);
		}
		return result;
	}

	// Insert-only variant for columns. Index rows are gated by updateAvailableIndex and valid
	// values by indexUpdateNoExistingData. The update counts are reported as fixed zeros.
	private HashMap saveColumnInsertProperties(
		PreparedStatement keyValueInsertStatement,
		PreparedStatement indexInsertStatement,
		PreparedStatement subKeyValueInsertStatement,
		PreparedStatement indexAssociateInsertStatement,
		Map<String, SMIndex> indexNameMap,
		DBTable table,
		DBColumn column,
		boolean updateNoExistingData,
		boolean indexUpdateNoExistingData,
		boolean updateAvailableIndex,
		String userName
		) {
			HashMap result = new HashMap();
		try {
			if (column == null 
				|| column.getSTCMId() <= 0) {
					throw new Exception("Invalid Column Id");
			}
			int keyValueInsertCount = 0;
			int subKeyValueInsertCount = 0;
			int indexInsertCount = 0;
			int indexAssociationCount = 0;
			DBIndex dbIndex;
			SMIndex smIndex;
			// KEYVALUES
			if (updateNoExistingData) {
				HashMap temp;
				Iterator i = column.getExtendedProperties().iterator();
				while (i.hasNext()) {
					KeyValue keyValue = (KeyValue)i.next();
					RequestStatus v;
					if ((v = keyValue.getRequestStatus()) != null) {
						if (!v.isRequestSuccess()) {
							continue;
						}
					}
					keyValue.setObjectId(column.getSTCMId() + "");
					keyValue.setObjectTypeId(AMMObjectTypes.SM_COLUMN_ID);
					if (keyValue.getId() == 0) {
						bindKeyValue(keyValue, keyValueInsertStatement, "INSERT",userName);
						keyValueInsertCount++;
						// INSERT SUB KEYVALUES
						temp = saveSubKeyValues(
							keyValue,
							subKeyValueInsertStatement,
							keyValueInsertStatement,
							null,
							"INSERT",
							userName
							);
						subKeyValueInsertCount += ((Integer) temp.get("subKeyValueInsertCount")).intValue();
						keyValueInsertCount += ((Integer) temp.get("keyValueInsertCount")).intValue();
					}
				}
			}
			// INDEXES
			if (updateAvailableIndex) {
				Iterator i = column.getColumnIndexes().iterator();
				while (i.hasNext()) {
					dbIndex = (DBIndex)i.next();
					dbIndex.setTableId(table.getSTMId());
					// filter indexes with error
					if (!dbIndex.getDBOperationHelper().isSuccessful()) {
						continue;
					}
					// check index instance
					smIndex = indexNameMap.get(dbIndex.getName().toUpperCase());
					// INSERT
					if (smIndex == null) {
						// INSERT INDEX
						bindIndex(dbIndex,table,indexInsertStatement,"INSERT");
						indexInsertCount++;
						// LOAD SMINDEX
						indexNameMap.put(dbIndex.getName().toUpperCase(),IndexLoader.load(dbIndex, new SMIndex()));
					}	
					// Every successful index gets an association here, whether it was just
					// inserted or already known. Unlike saveColumnProperties, the index id is not
					// checked first.
					bindIndexAssociation(dbIndex,table,column,indexAssociateInsertStatement,"INSERT");
					indexAssociationCount++;
				} // end of index while
			}
			// VALIDVALUES
			if (indexUpdateNoExistingData) {
				List l = column.getValidValues();
				l.stream().forEach(v -> {
					if (((CodeVo)v).getCodeId() == null
						|| ((CodeVo)v).getCodeId().equals("")	
						) {
						((CodeVo)v).setCodesetName(column.getColumnName());
						((CodeVo)v).setCategoryName(table.getTableName());
					}						
				});
				result.put("validValues",l);
			}
			// SETTING RETURN RESULTS
			result.put("keyValueInsertCount",keyValueInsertCount);
			result.put("subKeyValueInsertCount",subKeyValueInsertCount);
			result.put("keyValueUpdateCount", 0);
			result.put("indexInsertCount", indexInsertCount);
			result.put("indexAssociationCount", indexAssociationCount);
			result.put("indexUpdateCount", 0);
		}
		catch (Throwable t) {
			throw rethrowUnchecked(t);
		}
		return result;
	}

/*
 * Brings code values for one system environment into the codeset store. It creates categories and
 * codesets as needed, adds or updates the values, saves their extended properties and links their
 * codesets to the environment's columns.
 */
	
	/**
	 * Categories nest as system, then environment, then each value's category name. When
	 * keepExistingValues is false, stored values of the matched codesets are deleted first and
	 * matched values are updated. When it is true, nothing is deleted or updated and existing
	 * column links are kept. updateValue or updateSubCode allows stored extended properties to be
	 * rebound. commitOnSave is passed to each save.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public RequestStatus handleCodeValues(List<CodeVo> listOfCodes, DBEnvironment environment, String loggedInUserId,
			Connection mmdbConnection, boolean commitOnSave, boolean saveCodeValues, boolean keepExistingValues,
			boolean updateValue, boolean updateSubCode, boolean ignoreEnvironmentFile) {

		//Status returned to the caller
		RequestStatus requestStatus = new RequestStatus();

		try {

			//Get the list of categories
			CategoryHelper categoryHelper = new CategoryHelper();
			// Category names must be unique at each level read here. The toMap calls throw
			// IllegalStateException on a repeated name and NullPointerException on a null id, and
			// the catch at the end then stops the run.
			List<CategoryVo> listofCategories = categoryHelper.getAllCategories(false);

			//Create a category working list
			List<CategoryVo> workinglistofCategories = new ArrayList<>();

			//Create a category map : categoryName, categoryID
			Map<String, String> categoryIdAndNameMap = listofCategories.stream().collect(Collectors.toMap(CategoryVo::getCategoryName, CategoryVo::getCategoryId));

			//Compare Category Name With Name List, if contain retrieve, if not create
			String systemCategoryId = categoryIdAndNameMap.get(environment.getSystem().getSystemName());

			//Check if category is permitted
			boolean isCodeSetCategoryPermitted = AppSecurity.isPermitted("com.ads.mm.permission.cm.entcds.cats.add", userDetails);

			//Create Category if not exist
			if(systemCategoryId == null){

				RequestStatus categoryStatus = new RequestStatus();

				if(!isCodeSetCategoryPermitted){

					categoryStatus.setRequestSuccess(false);
					categoryStatus.setStatusMessage("User doesn't had required Permission to create Category");
					return categoryStatus;
				}

				//If category name is empty or if it doesn't exist, insert category
				CategoryVo codeCategory = new CategoryVo();
				codeCategory.setCategoryName(environment.getSystem().getSystemName());
				codeCategory.setParentCategoryId("0");
				codeCategory.setCreateBy(loggedInUserId);

				//Add Category to the database
				RequestStatus addCategoryStatus = categoryHelper.addCategory(codeCategory);

				if(addCategoryStatus.isRequestSuccess()){

					//Set the categoryId
					systemCategoryId = codeCategory.getCategoryId();

				} else {

					return addCategoryStatus;
				}
			}

			//Get the subcategories under the parent category-ID
			List<CategoryVo> listofSystemSubCategories = categoryHelper.getSubCategories(systemCategoryId, false);

			//Update categoryIdAndNameMap list
			categoryIdAndNameMap.clear();
			categoryIdAndNameMap.putAll(listofSystemSubCategories.stream().collect(Collectors.toMap(CategoryVo::getCategoryName, CategoryVo::getCategoryId)));

			//Compare SubCategory Name With Name List, if contain retrieve, if not create
			String systemEnvCategoryId = categoryIdAndNameMap.get(environment.getEnvironmentName());

			//Check if subcategory is permitted
			boolean isCodeSetSubCategoryPermitted = AppSecurity.isPermitted("com.ads.mm.permission.cm.entcds.cats.subcat", userDetails);

			//Create SubCategory if not exist
			if(systemEnvCategoryId == null){

				// The environment becomes a subcategory of the system category. The same
				// permission also gates creating the value categories further down.
				RequestStatus subCategoryStatus = new RequestStatus();

				if(!isCodeSetSubCategoryPermitted){

					subCategoryStatus.setRequestSuccess(false);
					subCategoryStatus.setStatusMessage("User doesn't had required Permission to create SubCategory");
					return subCategoryStatus;
				}

				//If subcategory name is empty or does not exist...
				CategoryVo codeSubCategory = new CategoryVo();
				codeSubCategory.setCategoryName(environment.getEnvironmentName());
				codeSubCategory.setParentCategoryId(systemCategoryId);
				codeSubCategory.setCreateBy(loggedInUserId);

				//Add subcategory to the DB
				RequestStatus addSubCategoryStatus = categoryHelper.addCategory(codeSubCategory);

				if(addSubCategoryStatus.isRequestSuccess()){

					systemEnvCategoryId = codeSubCategory.getCategoryId();

				} else {

					return addSubCategoryStatus;
				}
			}

			//Get subcategories under the parent subcategory
			List<CategoryVo> subCategoryList = categoryHelper.getSubCategories(systemEnvCategoryId, false);

			//Update the subcategory Map
			categoryIdAndNameMap.clear();
			categoryIdAndNameMap.putAll(subCategoryList.stream().collect(Collectors.toMap(CategoryVo::getCategoryName, CategoryVo::getCategoryId)));

			//Initialize categoryid in Codevo
			listOfCodes.stream().forEach(codeVo -> {

				// Codes with no category name keep any category id they came with until the later
				// pass resets it.
				if(codeVo.getCategoryName() != null)
					codeVo.setCategoryId(categoryIdAndNameMap.get(codeVo.getCategoryName()));

			});

			//Get the codes whose category does not exist yet
			List<CodeVo> listOfCodeIdsZeroCategoryId = listOfCodes.stream()
					.filter(codeVo -> codeVo.getCategoryId() == null)
					.collect(Collectors.toList());

			//Check if we need to create subcategories
			Map<String, CategoryVo> categoryNameMapWithCategory = new HashMap<>();

			// Missing categories are created only with the subcategory permission. Otherwise those
			// codes keep a null category id.
			if(listOfCodeIdsZeroCategoryId != null && !listOfCodeIdsZeroCategoryId.isEmpty() && isCodeSetSubCategoryPermitted){

				//Category Object List
				List<CategoryVo> listOfCategoriestoBeCreated = new ArrayList<>();

				for(CodeVo codeVo : listOfCodeIdsZeroCategoryId){

					//Add category to subcategory map
					if(codeVo.getCategoryName() != null){

						//Initialize category
						CategoryVo categoryVo = categoryNameMapWithCategory.get(codeVo.getCategoryName());

						// One CategoryVo per name is reused through the map, so each new category
						// is queued once with all its codesets. Codes without a codeset name queue
						// nothing for their category.
						if(categoryVo == null){

							categoryVo = new CategoryVo();
							categoryVo.setParentCategoryId(systemEnvCategoryId);
						}

						//Add category name to the category-vo
						categoryVo.setCategoryName(codeVo.getCategoryName());

						if(codeVo.getCodesetName() != null){

							//Add code to category vo
							List<CodesetVo> codesetVos = categoryVo.getCodesetList();

							//Initialize it if it does not exist
							if(codesetVos == null){

								codesetVos = new ArrayList<>();
							}

							CodesetVo codesetVo = new CodesetVo();
							codesetVo.setCodesetName(codeVo.getCodesetName());
							codesetVo.setCreateBy(loggedInUserId);

							codesetVos.add(codesetVo);
							categoryVo.setCodesetList(codesetVos);

							categoryNameMapWithCategory.put(codeVo.getCategoryName(), categoryVo);

							//Set the createdby
							if(!listOfCategoriestoBeCreated.contains(categoryVo)){

								categoryVo.setCreateBy(loggedInUserId);
								listOfCategoriestoBeCreated.add(categoryVo);
							}

						}
					}
				}

				//Insert the categories
				RequestStatus addCategoriesStatus = categoryHelper.addCategories(listOfCategoriestoBeCreated, mmdbConnection, commitOnSave);

				if(addCategoriesStatus.isRequestSuccess()){

				}

				//Get the subcategories under the parent subcategory
				subCategoryList = categoryHelper.getSubCategories(systemEnvCategoryId, false);
			}

			//Update the subcategory Map
			categoryIdAndNameMap.clear();
			categoryIdAndNameMap.putAll(subCategoryList.stream().collect(Collectors.toMap(CategoryVo::getCategoryName, CategoryVo::getCategoryId)));

			//Get all the category IDs in the code value..
			listOfCodes.stream().forEach(codeVo -> {

				// Every code's category id is reset from the refreshed map. A code whose category
				// could not be created ends up with null.
				String categoryId = categoryIdAndNameMap.get(codeVo.getCategoryName());

				codeVo.setCategoryId(categoryId);

				CategoryVo newCategoryVo = categoryNameMapWithCategory.get(codeVo.getCategoryName());

				if(newCategoryVo == null){

					newCategoryVo = new CategoryVo();
					newCategoryVo.setCategoryName(codeVo.getCategoryName());
				}

				if(codeVo.getCodesetName() != null){

					CodesetVo codesetVo = new CodesetVo();
					codesetVo.setCodesetName(codeVo.getCodesetName());

					List<CodesetVo> codesetVos = newCategoryVo.getCodesetList();

					if(codesetVos == null){

						codesetVos = new ArrayList<>();
					}

					codesetVos.add(codesetVo);
					newCategoryVo.setCodesetList(codesetVos);
				}

				newCategoryVo.setCategoryId(categoryId);

				categoryNameMapWithCategory.put(codeVo.getCategoryName(), newCategoryVo);

				if(!workinglistofCategories.contains(newCategoryVo)){

					workinglistofCategories.add(newCategoryVo);
				}
			});

			//Codes that have a category ID
			List<CodeVo> listOfCodeIdsGreatherThanZero = listOfCodes.stream()
					.filter(codeVo -> codeVo.getCategoryId() != null)
					.collect(Collectors.toList());

			//Code set object
			CodesetHelper codesetHelper = new CodesetHelper();

			//List of codeset objects...
			List<CodesetVo> listOfAllCodeSets = codesetHelper.getCodesetsWithConnection(categoryIdAndNameMap.values().toString(), false, mmdbConnection, commitOnSave);

			//List of codeset to be created
			List<CodesetVo> listOfCodeSetstoCreate = new ArrayList<>();

			// This cast only works because the LinkedHashMap::new supplier yields a HashMap
			// subclass. A supplier such as TreeMap::new would fail with ClassCastException.
			// groupingBy also throws NullPointerException if a loaded codeset has a null category
			// id.
			HashMap<String, List<CodesetVo>> categoryIdWithCodeSetsMap = (HashMap<String, List<CodesetVo>>) listOfAllCodeSets.stream()
					.collect(Collectors.groupingBy(CodesetVo::getCategoryId, LinkedHashMap::new, Collectors.toList()));

			//Check if the keep these values flag is set
			if(!keepExistingValues){

				List<Integer> deleteListofCodeIds = new ArrayList<>();

				//Delete Code values, Get the codeset objects where the codevalue objects exists if keep these values is false
				listOfCodes.stream().forEach(codeValueVo -> {

					if(codeValueVo.getCategoryName() != null && codeValueVo.getCodesetName() != null){

						List<CodesetVo> listOfCodesets = categoryIdWithCodeSetsMap.get(categoryIdAndNameMap.get(codeValueVo.getCategoryName()));

						if(listOfCodesets == null){

							listOfCodesets = new ArrayList<>();
						}

						CodesetVo codesetVo = listOfCodesets.stream()
								.filter(codeset -> codeset.getCodesetName().equals(codeValueVo.getCodesetName()))
								.findAny().orElse(null);

						if(codesetVo != null){

							// Codeset ids must be numeric. A NumberFormatException ends the run
							// through the catch below.
							int deleteCodeId = Integer.parseInt(codesetVo.getCodesetId());

							//Add it to the delete list if it does not exist
							if(!deleteListofCodeIds.contains(deleteCodeId)){

								deleteListofCodeIds.add(deleteCodeId);
							}
						}
					}
				});

				//Check permission before deleting the code values
				boolean isCodePermitted = AppSecurity.isAnyPermitted("com.ads.mm.permission.cm", userDetails);

				// The result of the delete becomes the returned status unless a later step
				// replaces it.
				if(!deleteListofCodeIds.isEmpty() && isCodePermitted){

					//instantiate code object
					CodeHelper codeHelper = new CodeHelper();

					//Delete the code values
					requestStatus = codeHelper.deleteCodeValues(deleteListofCodeIds);

					// Every incoming code loses its code id here, including codes whose codeset
					// was not found.
					listOfCodes.stream().forEach(codeId -> {

						codeId.setCodeId("");
					});
				}
			}

			listOfCodes.stream().forEach(codeVo -> {

				if(codeVo.getCategoryName() != null && codeVo.getCodesetName() != null){

					//Get category from the database...
					List<CodesetVo> listOfCodesets = categoryIdWithCodeSetsMap.get(categoryIdAndNameMap.get(codeVo.getCategoryName()));

					if(listOfCodesets == null){

						listOfCodesets = new ArrayList<>();
					}

					//Get the code set object if the name of the codeset exists
					CodesetVo codesetVo = listOfCodesets.stream()
							.filter(x -> x.getCodesetName().equals(codeVo.getCodesetName()))
							.findAny().orElse(null);

					//Check the listofCodesetsNameandId
					if(codesetVo != null){

						codeVo.setCodesetId(codesetVo.getCodesetId());

					} else {

						// New codesets are deduplicated on category id plus name, so codes that
						// share a codeset queue it only once.
						CodesetVo newCodesetVo = listOfCodeSetstoCreate.stream()
								.filter(codeset -> {
									if(codeset.getCategoryId().equals(categoryIdAndNameMap.get(codeVo.getCategoryName()))
											&& codeset.getCodesetName().equals(codeVo.getCodesetName())){

										return true;

									}
									return false;
								})
								.findAny()
								.orElse(null);

						if(newCodesetVo == null){

							//If it does not exist
							CodesetVo codesetVoForCategoryValue = new CodesetVo();
							codesetVoForCategoryValue.setCodesetName(codeVo.getCodesetName());
							codesetVoForCategoryValue.setCategoryId(categoryIdAndNameMap.get(codeVo.getCategoryName()));
							codesetVoForCategoryValue.setCategoryName(codeVo.getCategoryName());
							codesetVoForCategoryValue.setCreateBy(loggedInUserId);

							//Add codeset to list of codeset
							listOfCodeSetstoCreate.add(codesetVoForCategoryValue);
						}
					}
				}
			});

			//Bulk insert the codeset names
			boolean showError = true;
			boolean isCodePermitted = AppSecurity.isAnyPermitted("com.ads.mm.permission.cm", userDetails);

			//Check if the codeset name to be created is not empty and we can create them
			if(!listOfCodeSetstoCreate.isEmpty() && isCodePermitted){

				//Add codesets to the mmdb
				RequestStatus saveCodesetsStatus = CodesetHelper.saveCodesetsWithConnection(listOfCodeSetstoCreate, mmdbConnection, commitOnSave);

				// showError stays true when nothing needed creating or creating was not permitted.
				// Only a failed save turns it false, which skips adding and updating code values.
				showError = saveCodesetsStatus.isRequestSuccess();
			}

			HashMap<String, CodeVo> codeValuesMap = new HashMap<>();

			//Fetch the codesets..with their code value...
			if(showError){

				//List of code values
				List<CodeVo> listOfCodeValuestoAdd = new ArrayList<>();
				List<CodeVo> listOfCodeValuestoUpdate = new ArrayList<>();

				//Codesets with their code values
				List<CodesetVo> listOfCodeSetsWithCode = codesetHelper.getCodesetsWithConnection(
						categoryIdAndNameMap.values().toString(), true, mmdbConnection, commitOnSave);

				//categoryIdWithCodeSetsMap
				categoryIdWithCodeSetsMap.putAll(listOfCodeSetsWithCode.stream().collect(Collectors.groupingBy(
						CodesetVo::getCategoryId, LinkedHashMap::new, Collectors.toList())));

				//Sort each code value into the add or the update list
				listOfCodes.stream().forEach(codeValueVo -> {

						if(codeValueVo.getCategoryName() == null || codeValueVo.getCodesetName() == null)
							return;
				
						//Get the list of codesets that meet these criteria and categoryIdandNameMap
						List<CodesetVo> listOfCodesets = categoryIdWithCodeSetsMap.get(
								categoryIdAndNameMap.get(codeValueVo.getCategoryName()));

						if(listOfCodesets == null)
							listOfCodesets = new ArrayList<>();

						//Find the codeset by name
						CodesetVo codesetVo = listOfCodesets.stream()
								.filter(codeSet -> codeSet.getCodesetName().equals(codeValueVo.getCodesetName()))
								.findAny().orElse(null);

						// Retired codesets take no values. A null status here throws
						// NullPointerException.
						if(codesetVo == null || codesetVo.getCodesetstatus().equalsIgnoreCase("Retire"))
							return;

						//Re-assign code
						codeValueVo.setCodesetId(codesetVo.getCodesetId());
						// The codeset id stands in as the code id until a stored match replaces
						// it. Unmatched values still carry it when they are passed to
						// addCodeValues.
						codeValueVo.setCodeId(codesetVo.getCodesetId());

						//Assign if they are null
						if(codeValueVo.getSystemEnvName() == null)
							codeValueVo.setSystemEnvName("");
						if(codeValueVo.getSystemName() == null)
							codeValueVo.setSystemName("");
						if(codeValueVo.getCodeValue() == null)
							codeValueVo.setCodeValue("");

						codesetVo.getCodeVos().stream().forEach(code -> {

							if(code.getCodeName() == null)
								code.setCodeName("");
							if(code.getCodeValue() == null)
								code.setCodeValue("");
							if(code.getSystemEnvName() == null)
								code.setSystemEnvName("");
							if(code.getSystemName() == null)
								code.setSystemName("");
						});

						//Get the code Values if available....
						CodeVo codeV = codesetVo.getCodeVos().stream()
							.filter(code -> {

								// Matching is exact and case-sensitive on name, value, system
								// environment and system name. Incoming code names are not blanked
								// above, so a null name never matches and that value is added as
								// new.
								if(code.getCodeName().equals(codeValueVo.getCodeName())
										&& code.getCodeName().equals(codeValueVo.getCodeName())
										&& code.getCodeValue().equals(codeValueVo.getCodeValue())
										&& code.getSystemEnvName().equals(codeValueVo.getSystemEnvName())
										&& code.getSystemName().equals(codeValueVo.getSystemName()))
									return true;				

								return false;
							})
							.findAny().orElse(null);

						if(codeV != null) {

							codeValueVo.setCodeId(codeV.getCodeId());

							// Only the first incoming value that matches a given stored code is
							// queued for update. Later matches just replace the map entry, so the
							// map ends up holding the last one while the update uses the first.
							if(codeValuesMap.get(codeV.getCodeId()) == null && !listOfCodeValuestoUpdate.contains(codeValueVo)){

								//Assign if they are null
								if(codeValueVo.getStartDate() == null)
									codeValueVo.setStartDate("");
								if(codeValueVo.getEndDate() == null)
									codeValueVo.setEndDate("");

								//Set the last modified by...
								codeValueVo.setLastModifiedBy(loggedInUserId);

								listOfCodeValuestoUpdate.add(codeValueVo);
							}

							codeValuesMap.put(codeV.getCodeId(), codeValueVo);
							return;
						}

						//No matching code value, add it to the code Value list...

						//Set the activeFlag
						codeValueVo.setActiveFlag("Y");

						//Set the delete Flag
						codeValueVo.setDeleteFlag("N");

						//Created By
						codeValueVo.setCreatedBy(loggedInUserId);

						//Assign if they are null
						if(codeValueVo.getStartDate() == null)
							codeValueVo.setStartDate("");
						if(codeValueVo.getEndDate() == null)
							codeValueVo.setEndDate("");


						listOfCodeValuestoAdd.add(codeValueVo);
				});

				//Check Permissions for adding code values........
				boolean isCodeValuePermitted = AppSecurity.isAnyPermitted("com.ads.mm.permission.cm", userDetails);

				isCodePermitted = AppSecurity.isAnyPermitted("com.ads.mm.permission.cm", userDetails);

				//Bulk Insert the Code Values
				CodeHelper codeHelper = new CodeHelper();

				if(!listOfCodeValuestoAdd.isEmpty() && isCodeValuePermitted){

					RequestStatus addCodeValuesStatus = codeHelper.addCodeValues(listOfCodeValuestoAdd, mmdbConnection, commitOnSave);

					if(!addCodeValuesStatus.isRequestSuccess()){

						return addCodeValuesStatus;
					}
				}

				//Bulk Update the code Values
				if(!listOfCodeValuestoUpdate.isEmpty() && isCodePermitted && !keepExistingValues){

					RequestStatus updateCodeValuesStatus = codeHelper.updateCodeValues(listOfCodeValuestoUpdate, mmdbConnection, commitOnSave);

					if(!updateCodeValuesStatus.isRequestSuccess()){

						return updateCodeValuesStatus;
					}
				}

			}

			//Get the codeset objects.. again
			List<CodesetVo> listOfCodeSetsWithCode = codesetHelper.getCodesetsWithConnection(
					categoryIdAndNameMap.values().toString(), true, mmdbConnection, commitOnSave);

			//categoryIdWithCodeSetsMap
			categoryIdWithCodeSetsMap.putAll(listOfCodeSetsWithCode.stream()
					.collect(Collectors.groupingBy(CodesetVo::getCategoryId, LinkedHashMap::new, Collectors.toList())));

			//Map each stored code value to its code value object
			listOfCodes.stream().forEach(codeValueVo -> { //loop through the codeValueVo and get the codesets

				// This pass reads the reloaded codesets, so values added above now carry their
				// stored code ids into codeValuesMap for the extended properties.
				if(codeValueVo.getCategoryName() == null || codeValueVo.getCodesetName() == null)
					return;

				//Get the list of codesets that meet these criteria and categoryIdandNameMap
				String categoryId = categoryIdAndNameMap.get(codeValueVo.getCategoryName());

				if(categoryId == null)
					return;

				List<CodesetVo> listOfCodesets = categoryIdWithCodeSetsMap.get(categoryId);

				if(listOfCodesets == null)
					return;

				//Find the codeset by name
				CodesetVo codesetVo = listOfCodesets.stream()
						.filter(codeSet -> codeSet.getCodesetName().equals(codeValueVo.getCodesetName()))
						.findAny().orElse(null);

				if(codesetVo == null || codesetVo.getCodesetstatus().equalsIgnoreCase("Retire"))
					return;

				//Re-assign code
				codeValueVo.setCodesetId(codesetVo.getCodesetId());
				codeValueVo.setCodeId(codesetVo.getCodesetId());

				//Assign if they are null
				if(codeValueVo.getSystemEnvName() == null)
					codeValueVo.setSystemEnvName("");
				if(codeValueVo.getSystemName() == null)
					codeValueVo.setSystemName("");
				if(codeValueVo.getCodeValue() == null)
					codeValueVo.setCodeValue("");

				codesetVo.getCodeVos().stream().forEach(code -> {

					if(code.getCodeName() == null)
						code.setCodeName("");
					if(code.getCodeValue() == null)
						code.setCodeValue("");
					if(code.getSystemEnvName() == null)
						code.setSystemEnvName("");
					if(code.getSystemName() == null)
						code.setSystemName("");
				});

				//Get the code Values if available....
				CodeVo codeV = codesetVo.getCodeVos().stream()
						.filter(code -> {

							if(code.getCodeName().equals(codeValueVo.getCodeName())
									&& code.getCodeName().equals(codeValueVo.getCodeName())
									&& code.getCodeValue().equals(codeValueVo.getCodeValue())
									&& code.getSystemEnvName().equals(codeValueVo.getSystemEnvName())
									&& code.getSystemName().equals(codeValueVo.getSystemName()))
								return true;				

							return false;
						})
						.findAny()
						.orElse(null);

				if(codeV != null) {

					codeValueVo.setCodeId(codeV.getCodeId());
					codeValuesMap.put(codeV.getCodeId(), codeValueVo);
				}
			});

			//Save the extended properties of the code values
			if(saveCodeValues) {

				KeyValueDao keyValueDao = new KeyValueDao();

					// The ids are sent in the collection's toString form, so code ids 101 and 102
					// become "[101, 102]" and an empty map becomes "[]". The codeset lookups above
					// pass category ids in the same form.
					List<KeyValue> keyValues = keyValueDao.exportAllKeyvaluesByObjIds(codeValuesMap.keySet().toString(), AMMObjectTypes.CSM_CODE_VALUE_ID, mmdbConnection, commitOnSave);

					for (KeyValue eachExtendedProperty : keyValues) {

						CodeVo codeValueVo = codeValuesMap.get(eachExtendedProperty.getObjectId());

						if(codeValueVo != null) {

							if(eachExtendedProperty.getObjectTypeId().equals(AMMObjectTypes.CSM_CODE_VALUE_ID)) {

								List<KeyValue> keyValueList = codeValueVo.getExtendedProperties();

								// Keys are compared case-insensitively. Copying the stored id onto
								// the incoming property makes it an update rather than an insert
								// below.
								keyValueList.stream().filter(keyValue -> {

									if(keyValue.getKey() != null && eachExtendedProperty.getKey() != null) {

										if(keyValue.getKey().equalsIgnoreCase(eachExtendedProperty.getKey())) {

											return true;
										}
									}

									return false;

								}).forEach(keyValue -> {

									keyValue.setId(eachExtendedProperty.getId());
								});
							}
						}
					}

					//Statements for the batched key value inserts and updates
					PreparedStatement preparedStatement = mmdbConnection.prepareStatement(SqlQueryLoader.getQuery("com.ads.sm.proinsertallfiledskeyvalue"));

					PreparedStatement keyValuePreparedStatement = mmdbConnection.prepareStatement(SqlQueryLoader.getQuery("com.ads.sm.proupdateallfiledssubkeyvalue"));

					PreparedStatement subKeyvaluePreparedStatement = mmdbConnection.prepareStatement(SqlQueryLoader.getQuery("com.ads.sm.proinsertallfiledssubkeyvalue"));

					// Each counter tracks the rows added to one batch, and a batch runs only when
					// its counter is above zero.
					int recordCount = 0;
					int subrecordCount = 0;
					int parentrecordcount = 0;

					//bind
					for (CodeVo eachCodeValueVo : listOfCodes) {

						//List of code value extended properties
						List<KeyValue> eachCodeValueKeyValues = eachCodeValueVo.getExtendedProperties();

						for (KeyValue eachKeyValue : eachCodeValueKeyValues) {

							eachKeyValue.setObjectId(eachCodeValueVo.getCodeId());
							eachKeyValue.setObjectTypeId(AMMObjectTypes.CSM_CODE_VALUE_ID);

							// An id of 0 means no stored property matched, so it is inserted.
							// Stored ones are rebound only when updateValue or updateSubCode is
							// set, and are otherwise left untouched.
							if(eachKeyValue.getId() == 0) { //Insert keyvalue

								//Bind insert keyvalue...
								bindKeyValue(eachKeyValue, preparedStatement, "INSERT", loggedInUserId); //insert
								recordCount = recordCount + 1;

								// Only the two insert statements are passed for a new property.
								HashMap<String, Integer> hashMap = saveSubKeyValues(eachKeyValue, subKeyvaluePreparedStatement, preparedStatement,
										null, "INSERT", loggedInUserId);

								// The returned map must hold every key read here, since a missing
								// key unboxes null and throws.
								subrecordCount = subrecordCount + hashMap.get("subKeyValueInsertCount");
								recordCount =  recordCount + hashMap.get("keyValueInsertCount");

								continue;
							}

							if(updateValue || updateSubCode) { //Update Keyvalue

								bindKeyValue(eachKeyValue, keyValuePreparedStatement, "UPDATE", loggedInUserId);

								parentrecordcount = parentrecordcount + 1;

								HashMap<String, Integer> hashMap = saveSubKeyValues(eachKeyValue, subKeyvaluePreparedStatement, preparedStatement,
										keyValuePreparedStatement, "UPDATE", loggedInUserId);

								subrecordCount = subrecordCount + hashMap.get("subKeyValueInsertCount");
								parentrecordcount = parentrecordcount + hashMap.get("keyValueUpdateCount");
								recordCount = recordCount + hashMap.get("keyValueInsertCount");
							}
						}
					}

					// The batches run in a fixed order: key value updates, then key value inserts,
					// then sub key value inserts.
					if(parentrecordcount > 0) //updation
						keyValuePreparedStatement.executeBatch();

					if(recordCount > 0) //insertion                 
						preparedStatement.executeBatch();

					if(subrecordCount > 0)  //sub key value insertion
						subKeyvaluePreparedStatement.executeBatch();
			}

			HashMap<String, List<String>> stcmIdAndCodesetIds = new HashMap<>();

			// Columns are read from tables, views and synonyms.
			DBTable.TableType[] objectTypes = new DBTable.TableType[3];
			objectTypes[0] = DBTable.TableType.TABLE;
			objectTypes[1] = DBTable.TableType.VIEW;
			objectTypes[2] = DBTable.TableType.SYNONYM;

			//instantiate request status
			RequestStatus columnStatus = new RequestStatus();

			Map<String, DBSchema> schemaMap = environment.getSchemas();

			//Get the values of the STCM ID
			for(DBSchema dbSchema : schemaMap.values()) {

				for (DBTable dbTable : dbSchema.getTables(objectTypes)) {

					for (DBColumn dbColumn : dbTable.getColumnMap().values()) {

						// Only columns marked NEW, RETIRED, MODIFIED or SYNONYM contribute codeset
						// links. Columns with any other operation are skipped.
						switch (dbColumn.getDBOperation()) {

						case UPDATE:
						case INSERT:
						case VALIDATE:
						case SKIP:
						{

							dbColumn.getValidValues().stream().forEach(x -> {

								//Skip values without a code or codeset id
								if(x.getCodeId() == null || x.getCodeId().equals("") || x.getCodesetId() == null || x.getCodesetId().equals("")){

									columnStatus.setRequestSuccess(true);

									x.getProcessStatus().setRequestSuccess(false);

									return;
								}

								// STCM ids are used as string keys, so 42 becomes "42". Each
								// column holds a given codeset id only once.
								List<String> codeSetIds = stcmIdAndCodesetIds.get(dbColumn.getSTCMId() + "");

								if(codeSetIds == null){

									codeSetIds = new ArrayList<>();
								}

								if(!codeSetIds.contains(x.getCodesetId())){

									codeSetIds.add(x.getCodesetId());
								}

								stcmIdAndCodesetIds.put(dbColumn.getSTCMId() + "", codeSetIds);

							});
						}
						break;
						}
					}
				}
			}

			//Save the codeset ids of each column
			ConfigurationDao configurationDao = new ConfigurationDao();

			for(String stcmId :  stcmIdAndCodesetIds.keySet()){

				// With keepExistingValues, the codeset ids already linked to the column are kept
				// alongside the new ones. Otherwise the saved list holds only the ids collected
				// above.
				if(keepExistingValues) {

					ColumnCodesetDao columnCodesetDao = new ColumnCodesetDao();

					//Get the codeset ids that already exist...
					List<String> allreadyExist = columnCodesetDao.getCodesetIds(stcmId, "SM_COLUMN");

					List<String> listOfallCodesetsIds = stcmIdAndCodesetIds.get(stcmId);

					if(!allreadyExist.isEmpty()) {

						for(String codesetId : allreadyExist) {

							if(!listOfallCodesetsIds.contains(codesetId)){

								listOfallCodesetsIds.add(codesetId);
							}
						}
						
						stcmIdAndCodesetIds.put(stcmId, listOfallCodesetsIds);
					}
				}

				requestStatus = configurationDao.saveCodesetIds(stcmId, "SM_COLUMN", stcmIdAndCodesetIds.get(stcmId), mmdbConnection, commitOnSave);
			}

			// Reaching this point marks the result successful, whatever the column saves returned.
			requestStatus.setRequestSuccess(true);
		} catch (Exception e) {

			// Any exception stops all further steps. The method then returns requestStatus as it
			// was last assigned.
			e.printStackTrace();
		}

		return requestStatus;	
	}

/*
 * Builds ordered header sets for Excel exports of table, column and code-value metadata, and the
 * Apache POI cell styles those reports use.
 */
	/**
	 * Insertion order is column order. A LinkedHashSet drops repeats, so if a localized label
	 * equals another label or a fixed header, that column disappears and every later one shifts
	 * left. With all labels distinct: 8 fixed, 10 labels and 4 fixed give 22 headers.
	 */
	public LinkedHashSet getExcelMetadataTblHeader() {
		LinkedHashSet headers = new LinkedHashSet(Arrays.asList(
			"TABLE_NAME",
			"EXPANDED_LOGICAL_NAME",
			"ASSOCIATED_BUSINESS_TERM",
			"WORKFLOW STATUS",
			"DEFINITION",
			"COMMENTS",
			"LOGICAL_NAME",
			"TABLE_TYPE",
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud1"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud2"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud3"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud4"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud5"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud6"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud7"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud8"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud9"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud10"),
			"USED_IN_GAP_ANALYSIS",
			"FILE_TYPE",
			"CLASS",
			"ALIAS"));
		return headers;
	}
	public LinkedHashSet getExcelMetadataColHeader() {
		// 28 fixed headers, 10 column labels, then 5 fixed: 43 headers when no two coincide, under
		// the same dropping rule as the table header.
		LinkedHashSet headers = new LinkedHashSet(Arrays.asList(
			"TABLE_NAME",
			"COLUMN_NAME",
			"EXPANDED_LOGICAL_NAME",
			"ASSOCIATED_BUSINESS_TERM",
			"WORKFLOW STATUS",
			"DEFINITION",
			"LOGICAL_NAME",
			"DATATYPE",
			"STORAGE_TYPE",
			"DATA_DOMAIN",
			"LENGTH",
			"PRECISION",
			"DB_DEFAULT_VALUE",
			"ETL_DEFAULT_VALUE",
			"IDENTITY_FLAG",
			"NULLABLE_FLAG",
			"MIN_VALUE",
			"MAX_VALUE",
			"PERCENT_NULL_VALUE",
			"SCALE",
			"PRIMARY_KEY_FLAG",
			"NATURAL_KEY_FLAG",
			"FOREIGN_KEY_FLAG",
			"FK_TABLE_NAME",
			"FK_COLUMN_NAME",
			"SDI_FLAG",
			"SDI_DESCRIPTION",
			"COMMENTS",
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud1"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud2"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud3"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud4"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud5"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud6"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud7"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud8"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud9"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud10"),
			"USED_IN_GAP_ANALYSIS",
			"FILE_STARTING_POSITION",
			"CLASS",
			"ALIAS",
			"BUSINESS_KEY_FLAG"));
		return headers;
	}
	public LinkedHashSet geTablePropertiesHeader() {
		// The labels come after ALIAS here rather than mid-list, and four audit headers close the
		// list: 14 + 10 + 4 = 28.
		LinkedHashSet headers = new LinkedHashSet(Arrays.asList(
			"TABLE NAME",
			"EXPANDED_LOGICAL_NAME",
			"ASSOCIATED_BUSINESS_TERM",
			"WORKFLOW STATUS",
			"ENVIRONMENT NAME",
			"SYSTEM NAME",
			"SYNONYM REFERENCE",
			"DATA STEWARD",
			"COMMENTS",
			"DEFINTION",
			"LOGICAL_TABLE_NAME",
			"USED IN GAP ANALYSIS",
			"CLASS",
			"ALIAS",
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud1"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud2"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud3"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud4"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud5"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud6"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud7"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud8"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud9"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud10"),
			"CREATED BY",
			"CREADTED DATE",
			"MODIFIED BY",
			"MODIFIED DATE"));
		return headers;
	}

	public LinkedHashSet getColumnPropertiesHeader() {
		// 35 fixed headers, then the 10 column labels, then 4 audit headers: 49 when all are
		// distinct.
		LinkedHashSet headers = new LinkedHashSet(Arrays.asList(
			"TABLE NAME",
			"COLUMN NAME",
			"EXPANDED_LOGICAL_NAME",
			"ASSOCIATED_BUSINESS_TERM",
			"WORKFLOW STATUS",
			"DATA TYPE",
			"STORAGE TYPE",
			"DATA DOMAIN",
			"LENGTH",
			"PRECISION",
			"SCALE",
			"DB DEFAULT VALUE",
			"IDENTITY FLAG",
			"NULLABLE FLAG",
			"PERCENT NULL VALUE",
			"NATURAL KEY FLAG",
			"PRIMARY KEY FLAG",
			"FOREIGN KEY FLAG",
			"FK TABLE NAME",
			"FK COLUMN NAME",
			"ETL DEFAULT VALUE",
			"MIN VALUE",
			"MAX VALUE",
			"FILE STARTING POSITION",
			"DATA STEWARD",
			"DEFINITION",
			"COMMENTS",
			"LOGICAL NAME",
			"USED IN GAP ANALYSIS",
			"SDI FLAG",
			"SDI CLASSIFICATION",
			"SDI DESCRIPTION",
			"CLASS",
			"ALIAS","BUSINESS KEY FLAG",
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud1"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud2"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud3"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud4"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud5"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud6"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud7"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud8"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud9"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud10"),
			"CREATED BY",
			"CREADTED DATE",
			"MODIFIED BY",
			"MODIFIED DATE"));
		return headers;
	}
	public LinkedHashSet getCodeValuesColHeader() {
		// Labels here come from the code-value keys, not the column keys: 7 fixed + 10 labels = 17
		// headers.
		LinkedHashSet headers = new LinkedHashSet(Arrays.asList(
			"TABLE_NAME",
			"COLUMN_NAME",
			"CODE_NAME",
			"CODE_VALUE",
			"CODE_DESCRIPTION",
			"START_DATE",
			"END_DATE",
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield1"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield2"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield3"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield4"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield5"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield6"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield7"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield8"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield9"), 
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield10")
			));
		return headers;
	}
	public LinkedHashSet getDataDictoinaryReportColHeader() {
		// Keeps the same column positions as getExcelMetadataColHeader, with spaces instead of
		// underscores in most names: 28 fixed, 10 labels, 5 fixed, 43 in all.
		LinkedHashSet headers = new LinkedHashSet(Arrays.asList(
			"TABLE NAME",
			"COLUMN NAME",
			"EXPANDED_LOGICAL_NAME",
			"ASSOCIATED_BUSINESS_TERM",
			"WORKFLOW STATUS",
			"DEFINITION",
			"LOGICAL NAME",
			"DATATYPE",
			"STORAGE TYPE",
			"DATA DOMAIN",
			"LENGTH",
			"PRECISION",
			"DB DEFAULT VALUE",
			"ETL DEFAULT_VALUE",
			"IDENTITY FLAG",
			"NULLABLE FLAG",
			"MIN VALUE",
			"MAX VALUE",
			"PERCENT NULL VALUE",
			"SCALE",
			"PRIMARY KEY FLAG",
			"NATURAL KEY FLAG",
			"FOREIGN KEY FLAG",
			"FK TABLE NAME",
			"FK COLUMN NAME",
			"SDI FLAG",
			"SDI DESCRIPTION",
			"COMMENTS",
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud1"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud2"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud3"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud4"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud5"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud6"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud7"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud8"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud9"),
			LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud10"),
			"USED IN GAP ANALYSIS",
			"FILE STARTING POSITION",
			"CLASS",
			"ALIAS",
			"BUSINESS KEY FLAG"));
		return headers;
	}


	// Looks up the column indexes together with their ids.
	public HashMap<String,Object> getColumnIndexesWithIds(int columnIndex,String columnId){
		new EnvironmentProcedures();
		return EnvironmentProcedures.getColumnIndexesWithIds(columnIndex,columnId);
	}

	public static CellStyle getHeaderCellReportStyle(Workbook wb,int r, int g, int b){

		XSSFCellStyle pStyle;
		// The cast needs a workbook whose createCellStyle returns an XSSFCellStyle; an HSSF (.xls)
		// workbook fails here with ClassCastException. Each call adds a new style and font to the
		// workbook, so build it once per workbook and reuse it rather than calling it per cell.
		pStyle   = (XSSFCellStyle) wb.createCellStyle();

		Font pFont  = wb.createFont();
		pFont.setColor(IndexedColors.WHITE.getIndex());
		pFont.setFontName("Century Gothic");
		pFont.setFontHeightInPoints(Short.parseShort("10"));
		pStyle.setFont(pFont);


		// Each of r, g and b must be 0 to 255 or java.awt.Color throws IllegalArgumentException;
		// the header text drawn on this fill is white.
		pStyle.setFillForegroundColor(new XSSFColor(new Color(r,g, b)));
		// The foreground colour is rendered only with a fill pattern; without SOLID_FOREGROUND the
		// cell stays unfilled.
		pStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);

		// The grey border colours take effect only if a border style other than BORDER_NONE is
		// set; as it stands no border is drawn.
		pStyle.setBorderLeft(CellStyle.BORDER_NONE);
		pStyle.setLeftBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		pStyle.setBorderRight(CellStyle.BORDER_NONE);
		pStyle.setRightBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		pStyle.setBorderTop(CellStyle.BORDER_NONE);
		pStyle.setTopBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		pStyle.setBorderBottom(CellStyle.BORDER_NONE);
		pStyle.setBottomBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());

		pStyle.setAlignment(CellStyle.ALIGN_LEFT);
		pStyle.setVerticalAlignment(CellStyle.VERTICAL_TOP);

		return pStyle;
	}

	public static CellStyle getLabelCellReport(Workbook wb){

		XSSFCellStyle pStyle;
		// This style has the same cast and per-call workbook cost as the header style; its fill is
		// fixed at light grey (242, 242, 242) with black text.
		pStyle   = (XSSFCellStyle) wb.createCellStyle();

		Font pFont  = wb.createFont();
		pFont.setColor(IndexedColors.BLACK.getIndex());
		pFont.setFontName("Century Gothic");
		pFont.setFontHeightInPoints(Short.parseShort("10"));
		pStyle.setFont(pFont);

		pStyle.setFillForegroundColor(new XSSFColor(new Color(242, 242, 242)));
		pStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);

		pStyle.setBorderLeft(CellStyle.BORDER_NONE);
		pStyle.setLeftBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		pStyle.setBorderRight(CellStyle.BORDER_NONE);
		pStyle.setRightBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		pStyle.setBorderTop(CellStyle.BORDER_NONE);
		pStyle.setTopBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		pStyle.setBorderBottom(CellStyle.BORDER_NONE);
		pStyle.setBottomBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());

		pStyle.setAlignment(CellStyle.ALIGN_LEFT);
		pStyle.setVerticalAlignment(CellStyle.VERTICAL_TOP);

		return pStyle;
	}

	public static CellStyle getDataCellReportStyle(Workbook wb){

		XSSFCellStyle pStyle;
		pStyle   = (XSSFCellStyle) wb.createCellStyle();

		Font pFont  = wb.createFont();
		pFont.setColor(IndexedColors.BLACK.getIndex());
		pFont.setFontName("Century Gothic");
		pFont.setFontHeightInPoints(Short.parseShort("9"));
		pStyle.setFont(pFont);



		pStyle.setLeftBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		pStyle.setBorderLeft(CellStyle.BORDER_NONE);
		pStyle.setLeftBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		pStyle.setBorderRight(CellStyle.BORDER_NONE);
		pStyle.setRightBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		pStyle.setBorderTop(CellStyle.BORDER_NONE);
		pStyle.setTopBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		pStyle.setBorderBottom(CellStyle.BORDER_NONE);
		pStyle.setBottomBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());

		pStyle.setAlignment(CellStyle.ALIGN_LEFT);
		pStyle.setVerticalAlignment(CellStyle.VERTICAL_TOP);
		// Wrapping lets long values break within the column width; data text is 9 pt against 10 pt
		// for header and label cells.
		pStyle.setWrapText(true);

		return pStyle;
	}

/*
 * Builds the data dictionary workbook for one environment. Instances hold per-user state in
 * userDetails, so a single instance should not be shared between users.
 */

    /**
     * Returns a workbook with three sheets: table and column details, column valid values, and
     * column indexes. A table that throws is logged and skipped, and the rest of the tables are
     * still exported. Any rows that table had already written stay in the sheet.
     */
    public Workbook dataDictionaryReportExcel(int environmentId) {
        SMEnvironment environment = new SMEnvironment();

        // get all tables in the environment
        fillMetadata(environmentId, environment, false);
        fillMetadataWorkflowStatus(environmentId, environment);

        LinkedList<SMTable> tables = new LinkedList<>();
        for (SMSchema smSchema : environment.getSchemas()) {
            tables.addAll(smSchema.getAllTables());
        }
        EnvironmentProcedures ep = new EnvironmentProcedures();
        Map<Integer, List<SMIndex>> columnIndexes = ep.getColumnIndexes(environmentId + "");
        Map<Integer, List<CodeVo>> codeValuesByColumn = ep.getCodeValuesByColumn(environmentId + "");

        Workbook workbook = new XSSFWorkbook();
        Sheet tableDetailsSheet = workbook.createSheet("Table Column Details");
        tableDetailsSheet.setDefaultColumnWidth(30);
        Sheet codeValuesSheet = workbook.createSheet("Column Valid Values");
        codeValuesSheet.setDefaultColumnWidth(30);

        Sheet columnIndexesSheet = workbook.createSheet("Column Indexes");
        columnIndexesSheet.setDefaultColumnWidth(30);

        int rowNum = 0;
        CellStyle headerStyle = getHeaderCellReportStyle(workbook, 0, 112, 192);
        CellStyle headerStyleForColumnName = getHeaderCellReportStyle(workbook, 128, 128, 128);
        CellStyle labelStyle = getLabelCellReport(workbook);
        CellStyle styleData = getDataCellReportStyle(workbook);

        // Created once for the whole report, so headers found in earlier tables carry over. Every
        // later table's column header row repeats them.
        LinkedHashSet<String> headerColumnList = getDataDictoinaryReportColHeader();

        LinkedHashSet<String> headerColumnListCodeValues = getCodeValuesColHeader();
        ArrayList<String> headerColumnListCodeValuesForMap = new ArrayList<String>(headerColumnListCodeValues);
        // Maps each code value header name to its column position. The source is a LinkedHashSet,
        // so names are unique and the positions run 0 to n-1 in header order.
        HashMap<String, Integer> headerColumnListCodeValuesMap = (HashMap<String, Integer>) headerColumnListCodeValuesForMap.stream()
                .collect(Collectors.toMap(colName -> colName, colName -> headerColumnListCodeValuesForMap.indexOf(colName)));

        // The code value sheet has a single header row. Key-value headers found for any table are
        // appended to it as the loop goes.
        Row codeValueHeader = codeValuesSheet.createRow(0);
        createHeaderForSheet(headerColumnListCodeValues, codeValueHeader, 0, headerStyle);

        // Header row 0 of the index sheet is written once. Index rows from all tables follow one
        // after another below it.
        LinkedHashSet<String> columnIndexesHeaders = new LinkedHashSet<>(ApplicationConstants.METADATA_EXCEL_COLUMN_INDEXES_HEADER);
        Row indexesHeader = columnIndexesSheet.createRow(0);
        createHeaderForSheet(columnIndexesHeaders, indexesHeader, 0, headerStyle);

        // These row counters cover all tables and are never reset. Data rows start at 1 because
        // row 0 of each sheet is the header.
        int columnIndexesRowNum = 0;
        int codeValuesRowNum = 0;
        KeyValueManager keyValueManager = new KeyValueManager();
        for (SMTable tableMetadata : tables) {
            try {
                Row tableTitleRow = null;
                Row row;
                Cell cell;

                KeyValue tableKV = new KeyValue();
                tableKV.setObjectTypeId(AMMObjectTypes.SM_TABLE_ID);
                tableKV.setObjectId(String.valueOf(tableMetadata.getSTMId()));
                tableKV.setFromParent(true);

                // The keyValueManager lookup marks the request with setFromParent(true); the table
                // key-values returned are appended to the table details after the fixed entries.
                List<KeyValue> keyValueList = keyValueManager.getKeyValues(tableKV);
                LinkedHashMap<String, String> tableDetails = new LinkedHashMap<String, String>();
                tableDetails.put("SYSTEM NAME", environment.getSystemName());
                tableDetails.put("ENVIRONMENT NAME", environment.getSystemEnvironmentName());
                tableDetails.put("TABLE NAME", tableMetadata.getTableName());
                tableDetails.put("DEFINITION", tableMetadata.getTableDefinition());
                tableDetails.put("COMMENTS", tableMetadata.getTableComments());
                tableDetails.put("LOGICAL NAME", tableMetadata.getLogicalTableName());
                tableDetails.put("TABLE TYPE", tableMetadata.getTableType().name());
                // The label comes from the user's language. If two labels resolve to the same
                // text, the later put replaces the earlier value and keeps the first position.
                tableDetails.put(LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud1"), tableMetadata.getUserDefined1());
                tableDetails.put(LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud2"), tableMetadata.getUserDefined2());
                tableDetails.put(LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud3"), tableMetadata.getUserDefined3());
                tableDetails.put(LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud4"), tableMetadata.getUserDefined4());
                tableDetails.put(LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud5"), tableMetadata.getUserDefined5());
                tableDetails.put(LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud6"), tableMetadata.getUserDefined6());
                tableDetails.put(LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud7"), tableMetadata.getUserDefined7());
                tableDetails.put(LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud8"), tableMetadata.getUserDefined8());
                tableDetails.put(LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud9"), tableMetadata.getUserDefined9());
                tableDetails.put(LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud10"), tableMetadata.getUserDefined10());
                tableDetails.put("USED IN GAP ANALYSIS", tableMetadata.isUsedInGapAnalysis() ? "Y" : " N");
                tableDetails.put("FILE TYPE", tableMetadata.getFileType());
                tableDetails.put("CLASS", tableMetadata.getTableClass());
                tableDetails.put("ALIAS", tableMetadata.getTableAlias());
                tableDetails.put("WORKFLOW STATUS", tableMetadata.getWorkflowStatus());
                tableDetails.put("EXPANDED_LOGICAL_NAME", tableMetadata.getExpandedLogicalName());
                tableDetails.put("ASSOCIATED_BUSINESS_TERM", tableMetadata.getAssociatedBusinessTerm());

                // Keys are upper-cased before they are put. A key equal to an existing label, such
                // as "COMMENTS", replaces that value in place, while new keys are appended at the
                // end in list order.
                keyValueList.stream().forEach(kv -> tableDetails.put(kv.getKey().toUpperCase(), kv.getValue()));

                // addTablesToSheet writes the table details and returns the row counter, which the
                // column section continues from.
                rowNum = addTablesToSheet(tableDetailsSheet, tableDetails, rowNum, headerStyle, styleData, labelStyle);

                Collection<SMColumn> columns = tableMetadata.getColumns();
                // Moves two rows ahead of the counter returned for the table details before the
                // "Column Properties" title row.
                rowNum++;
                rowNum++;
                tableTitleRow = tableDetailsSheet.createRow(rowNum);
                cell = tableTitleRow.createCell(0);
                cell.setCellType(Cell.CELL_TYPE_STRING);
                cell.setCellStyle(headerStyleForColumnName);
                cell.setCellValue("Column Properties");

                rowNum++;
                Row columnHeaderRow = tableDetailsSheet.createRow(rowNum);
                // Each table gets its own column header row. The fixed headers take the first
                // columns, in the same order as the cells 0 to 42 written for each column below.
                createHeaderForSheet(headerColumnList, columnHeaderRow, 0, labelStyle);

                // The index map is rebuilt for each table from the accumulated header list, so
                // positions match this table's header row.
                ArrayList<String> headerColumnListForLoop = new ArrayList<String>(headerColumnList);
                HashMap<String, Integer> indexedStringMap = (HashMap<String, Integer>) headerColumnListForLoop.stream()
                        .collect(Collectors.toMap(colName -> colName, colName -> headerColumnListForLoop.indexOf(colName)));

                for (SMColumn column : columns) {
                    KeyValue kv = new KeyValue();
                    kv.setObjectTypeId(AMMObjectTypes.SM_COLUMN_ID);
                    kv.setObjectId(String.valueOf(column.getSTCMId()));
                    kv.setFromParent(true);

                    List<KeyValue> keyValues = keyValueManager.getKeyValues(kv);
                    LinkedHashSet<String> newheaders = new LinkedHashSet<String>(
                            keyValues.stream().map(KeyValue::getKey).map(String::toUpperCase).collect(Collectors.toList()));

                    // Keys that already match a header, including a fixed column name, are dropped
                    // here. Their values are later written into that existing column and overwrite
                    // the fixed cell at the same index.
                    newheaders.removeAll(headerColumnList);
                    // The new headers are placed starting at the current header count, so this
                    // must run before headerColumnList grows below. Otherwise they would be
                    // written past the columns that indexedStringMap assigns.
                    createHeaderForSheet(newheaders, columnHeaderRow, headerColumnList.size(), labelStyle);
                    newheaders.stream().forEach(header -> {
                        if (!indexedStringMap.keySet().contains(header)) {
                            headerColumnList.add(header);
                            // Assigns the next free column index, which matches the position just
                            // written in the header row. For example, with 43 known headers a new
                            // key "OWNER" gets index 43.
                            indexedStringMap.put(header, indexedStringMap.size());
                        }
                    });

                    rowNum++;
                    row = tableDetailsSheet.createRow(rowNum);

                    cell = row.createCell(0);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getTableName());

                    cell = row.createCell(1);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getColumnName());

                    // Expanded Logical Name
                    cell = row.createCell(2);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getExpandedLogicalName());

                    // Associated Business Term
                    cell = row.createCell(3);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getAssociatedBusinessTerm());

                    // Workflow Status
                    cell = row.createCell(4);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getWorkflowStatus());

                    cell = row.createCell(5);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getColumnDefinition());

                    cell = row.createCell(6);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getLogicalColumnName());

                    cell = row.createCell(7);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getColumnDatatype());

                    cell = row.createCell(8);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getStorageType());

                    cell = row.createCell(9);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getColumnDataDomain());

                    cell = row.createCell(10);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getColumnLength());

                    cell = row.createCell(11);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getColumnPrecision());

                    cell = row.createCell(12);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getColumnDBDefaultValue());

                    cell = row.createCell(13);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getColumnETLDefaultValue());

                    cell = row.createCell(14);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.isColumnIdentityFlag() ? "Y" : "N");

                    cell = row.createCell(15);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.isColumnNullableFlag() ? "Y" : "N");

                    cell = row.createCell(16);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getMinimumValue());

                    cell = row.createCell(17);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getMaximumValue());

                    cell = row.createCell(18);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getPercentNullValue());

                    cell = row.createCell(19);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getColumnScale());

                    cell = row.createCell(20);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.isPrimaryKeyFlag() ? "Y" : "N");

                    cell = row.createCell(21);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.isNaturalKeyFlag() ? "Y" : "N");

                    cell = row.createCell(22);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.isForeignKeyFlag() ? "Y" : "N");

                    cell = row.createCell(23);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getForeignKeyTableName());

                    cell = row.createCell(24);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getForeignKeyColumnName());

                    cell = row.createCell(25);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.isSDIFlag() ? "Y" : "N");

                    cell = row.createCell(26);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getSDIDescription());

                    cell = row.createCell(27);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getColumnComments());

                    cell = row.createCell(28);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getUserDefined1());

                    cell = row.createCell(29);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getUserDefined2());

                    cell = row.createCell(30);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getUserDefined3());

                    cell = row.createCell(31);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getUserDefined4());

                    cell = row.createCell(32);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getUserDefined5());

                    cell = row.createCell(33);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getUserDefined6());

                    cell = row.createCell(34);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getUserDefined7());

                    cell = row.createCell(35);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getUserDefined8());

                    cell = row.createCell(36);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getUserDefined9());

                    cell = row.createCell(37);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getUserDefined10());

                    cell = row.createCell(38);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.isUsedInGapAnalysis() ? "Y" : " N");

                    cell = row.createCell(39);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getFileStartingPosition());

                    cell = row.createCell(40);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getColumnClass());

                    cell = row.createCell(41);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.getColumnAlias());

                    cell = row.createCell(42);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellStyle(styleData);
                    cell.setCellValue(column.isBusinessKeyFlag() ? "Y" : "N");

                    // row is reassigned further down, so the lambda needs this separate reference
                    // to the current row.
                    Row columnRow = row;
                    keyValues.stream().forEach(kv1 -> {
                        // Every key of this column was registered in indexedStringMap just above,
                        // in the same upper case, so this lookup finds an index. If a key appears
                        // twice, the later value replaces the earlier cell.
                        Cell keyValueCell = columnRow.createCell(indexedStringMap.get(kv1.getKey().toUpperCase()));
                        keyValueCell.setCellType(Cell.CELL_TYPE_STRING);
                        keyValueCell.setCellStyle(styleData);
                        keyValueCell.setCellValue(kv1.getValue());
                    });

                    // Index rows of the column
                    List<SMIndex> indexes = columnIndexes.get(column.getSTCMId()) == null ? new ArrayList<>() : columnIndexes.get(column.getSTCMId());
                    for (SMIndex index : indexes) {
                        // Rows are placed one below the header, at the counter plus 1.
                        row = columnIndexesSheet.createRow(columnIndexesRowNum + 1);

                        cell = row.createCell(0);
                        cell.setCellType(Cell.CELL_TYPE_STRING);
                        cell.setCellStyle(styleData);
                        cell.setCellValue(tableMetadata.getTableName());

                        cell = row.createCell(1);
                        cell.setCellType(Cell.CELL_TYPE_STRING);
                        cell.setCellStyle(styleData);
                        cell.setCellValue(column.getColumnName());

                        cell = row.createCell(2);
                        cell.setCellType(Cell.CELL_TYPE_STRING);
                        cell.setCellStyle(styleData);
                        cell.setCellValue(index.getName());

                        cell = row.createCell(3);
                        cell.setCellType(Cell.CELL_TYPE_STRING);
                        cell.setCellValue(index.getType());

                        cell = row.createCell(4);
                        cell.setCellType(Cell.CELL_TYPE_STRING);
                        cell.setCellStyle(styleData);
                        cell.setCellValue(index.getOwner());

                        cell = row.createCell(5);
                        cell.setCellType(Cell.CELL_TYPE_STRING);
                        cell.setCellStyle(styleData);
                        cell.setCellValue(index.getUniqueness());

                        cell = row.createCell(6);
                        cell.setCellType(Cell.CELL_TYPE_STRING);
                        cell.setCellStyle(styleData);
                        cell.setCellValue(index.getSortOrder());

                        cell = row.createCell(7);
                        cell.setCellType(Cell.CELL_TYPE_STRING);
                        cell.setCellStyle(styleData);
                        cell.setCellValue(index.getOrdinalPosition());

                        columnIndexesRowNum++;
                    }

                    // List code values of the column
                    List<CodeVo> codeValues = codeValuesByColumn.get(column.getSTCMId()) == null ? new ArrayList<>() : codeValuesByColumn.get(column.getSTCMId());
                    for (CodeVo codeValue : codeValues) {
                        KeyValue codeKv = new KeyValue();
                        codeKv.setObjectTypeId(AMMObjectTypes.CSM_CODE_VALUE_ID);
                        codeKv.setObjectId(String.valueOf(codeValue.getCodeId()));
                        codeKv.setFromParent(true);

                        // Each code value has its own key-values, looked up by code id, and these
                        // become extra columns on the valid values sheet.
                        List<KeyValue> codeKeyValues = keyValueManager.getKeyValues(codeKv);
                        LinkedHashSet<String> newCodeHeaders = new LinkedHashSet<String>(
                                codeKeyValues.stream().map(KeyValue::getKey).map(String::toUpperCase).collect(Collectors.toList()));

                        // Only code keys not yet on the shared header row get new header cells.
                        // The offset uses the set's size before the addAll further down.
                        newCodeHeaders.removeAll(headerColumnListCodeValues);
                        createHeaderForSheet(newCodeHeaders, codeValueHeader, headerColumnListCodeValues.size(), headerStyle);
                        newCodeHeaders.stream().forEach(header -> {
                            if (!headerColumnListCodeValuesMap.keySet().contains(header)) {
                                // Gives a new code key the next column index. It stays consistent
                                // with the header offset because the set and the map grow by the
                                // same new keys for each code value.
                                headerColumnListCodeValuesMap.put(header, headerColumnListCodeValuesMap.size());
                            }
                        });

                        // Rows are placed one below the header, at the counter plus 1.
                        row = codeValuesSheet.createRow(codeValuesRowNum + 1);

                        cell = row.createCell(0);
                        cell.setCellType(Cell.CELL_TYPE_STRING);
                        cell.setCellStyle(styleData);
                        cell.setCellValue(tableMetadata.getTableName());

                        cell = row.createCell(1);
                        cell.setCellType(Cell.CELL_TYPE_STRING);
                        cell.setCellStyle(styleData);
                        cell.setCellValue(column.getColumnName());

                        cell = row.createCell(2);
                        cell.setCellType(Cell.CELL_TYPE_STRING);
                        cell.setCellStyle(styleData);
                        cell.setCellValue(codeValue.getCodeName());

                        cell = row.createCell(3);
                        cell.setCellType(Cell.CELL_TYPE_STRING);
                        cell.setCellStyle(styleData);
                        cell.setCellValue(codeValue.getCodeValue());

                        cell = row.createCell(4);
                        cell.setCellType(Cell.CELL_TYPE_STRING);
                        cell.setCellStyle(styleData);
                        cell.setCellValue(codeValue.getDescription());

                        cell = row.createCell(5);
                        cell.setCellType(Cell.CELL_TYPE_STRING);
                        cell.setCellValue(codeValue.getStartDate());

                        cell = row.createCell(6);
                        cell.setCellType(Cell.CELL_TYPE_STRING);
                        cell.setCellValue(codeValue.getEndDate());

                        cell = row.createCell(7);
                        cell.setCellType(Cell.CELL_TYPE_STRING);
                        cell.setCellValue(codeValue.getUserDefinedField1());

                        cell = row.createCell(8);
                        cell.setCellType(Cell.CELL_TYPE_STRING);
                        cell.setCellValue(codeValue.getUserDefinedField2());

                        cell = row.createCell(9);
                        cell.setCellType(Cell.CELL_TYPE_STRING);
                        cell.setCellValue(codeValue.getUserDefinedField3());

                        cell = row.createCell(10);
                        cell.setCellType(Cell.CELL_TYPE_STRING);
                        cell.setCellValue(codeValue.getUserDefinedField4());

                        cell = row.createCell(11);
                        cell.setCellType(Cell.CELL_TYPE_STRING);
                        cell.setCellValue(codeValue.getUserDefinedField5());

                        cell = row.createCell(12);
                        cell.setCellType(Cell.CELL_TYPE_STRING);
                        cell.setCellValue(codeValue.getUserDefinedField6());

                        cell = row.createCell(13);
                        cell.setCellType(Cell.CELL_TYPE_STRING);
                        cell.setCellValue(codeValue.getUserDefinedField7());

                        cell = row.createCell(14);
                        cell.setCellType(Cell.CELL_TYPE_STRING);
                        cell.setCellValue(codeValue.getUserDefinedField8());

                        cell = row.createCell(15);
                        cell.setCellType(Cell.CELL_TYPE_STRING);
                        cell.setCellValue(codeValue.getUserDefinedField9());

                        cell = row.createCell(16);
                        cell.setCellType(Cell.CELL_TYPE_STRING);
                        cell.setCellValue(codeValue.getUserDefinedField10());

                        // row is reassigned for each code value, so the lambda needs this separate
                        // reference to the current row.
                        Row codeValueRow = row;
                        codeKeyValues.stream().forEach(codekv -> {
                            Cell keyValueCell = codeValueRow.createCell(headerColumnListCodeValuesMap.get(codekv.getKey().toUpperCase()));
                            keyValueCell.setCellType(Cell.CELL_TYPE_STRING);
                            keyValueCell.setCellStyle(styleData);
                            keyValueCell.setCellValue(codekv.getValue());
                        });

                        // Done after the row is written so the next code value's removeAll and
                        // header offset see these keys. Values of keys seen earlier go into their
                        // existing columns.
                        headerColumnListCodeValues.addAll(newCodeHeaders);
                        codeValuesRowNum++;
                    }
                }
                // The title merge spans every header column known for this table, including
                // key-value headers added while its columns were processed. For example, 43 base
                // headers plus one new key gives columns 0 to 43. tableTitleRow is created before
                // the column loop, so it is set even when a table has no columns.
                CellRangeAddress cellMerge = new CellRangeAddress(tableTitleRow.getRowNum(), tableTitleRow.getRowNum(), 0, indexedStringMap.size() - 1);
                tableDetailsSheet.addMergedRegion(cellMerge);
                // Moves three rows ahead of the last row written before the next table's details
                // start.
                rowNum = rowNum + 2;
                rowNum++;
            } catch (Exception ex) {
                java.util.logging.Logger.getLogger(SystemEnvironmentHelper.class.getName()).log(Level.SEVERE, null, ex);
            }

        }

        return workbook;
    }

/*
 * Builds environment, table and column property data for JSON responses and sheet export, and
 * forwards delete, detail and publish calls to EnvironmentProcedures.
 */

  
    /**
     * Writes the map as a "Table Properties" block starting at rowidx, in map iteration order, and
     * returns the row index reached.
     */
    public int addTablesToSheet(Sheet sheet, LinkedHashMap<String, String> columnsMap, int rowidx, CellStyle fmtTitle,
            CellStyle fmtNormal, CellStyle csDesc) {
        Row rowHeader = null;
        Cell cell = null;
        int j = 0;
        rowHeader = sheet.createRow(rowidx++);
        cell = rowHeader.createCell(0);
        cell.setCellType(Cell.CELL_TYPE_STRING);
        cell.setCellValue("Table Properties");
        cell.setCellStyle(fmtTitle);
        sheet.addMergedRegion(new CellRangeAddress(rowHeader.getRowNum(), rowHeader.getRowNum(), 0, 5));
        for (Map.Entry<String, String> entry : columnsMap.entrySet()) {

            if (j == 0) {
                rowHeader = sheet.createRow(rowidx);
                sheet.addMergedRegion(new CellRangeAddress(rowidx, rowidx, 1, 2));
                sheet.addMergedRegion(new CellRangeAddress(rowidx, rowidx, 4, 5));
            }

            rowHeader.createCell(2).setCellStyle(csDesc);
            rowHeader.createCell(5).setCellStyle(csDesc);

            // Each row holds two key/value pairs. The first key goes in column 0 with its value in
            // 1 (merged over 1-2), and the second key goes in column 3 with its value in 4 (merged
            // over 4-5). j walks 0, 1, 2, then jumps to 3, 4, 5, and reaching 5 closes the row.
            cell = rowHeader.createCell(j++);
            cell.setCellType(Cell.CELL_TYPE_STRING);
            cell.setCellValue(entry.getKey());
            cell.setCellStyle(csDesc);

            cell = rowHeader.createCell(j++);

            cell.setCellType(Cell.CELL_TYPE_STRING);
            cell.setCellStyle(fmtNormal);
            cell.setCellValue(entry.getValue());
            if (j == 2) {
                j = 3;
                continue;
            }
            if (j != 5) {
                continue;
            }
            // Height is set only once both pairs of a row are written, so cells 1 and 4 read below
            // always exist. A final row holding only one pair is not resized.
            j = 0;
            rowidx++;
            // Estimate the row height from the longer of the two values in the row
            int mergCells = (sheet.getColumnWidth(1) + sheet.getColumnWidth(4)) / 256;
            // Allows 5/4 as many characters per line as the width suggests, so 40 becomes
            // round(50.0) = 50.
            int maxChars = Math.round(mergCells * 5.0F / 4.0F);
            String firstValue = rowHeader.getCell(1).getStringCellValue();
            String secondValue = rowHeader.getCell(4).getStringCellValue();
            String maxString = secondValue;
            if ((firstValue != null ? firstValue.length() : 0) > (secondValue != null ? secondValue.length() : 0)) {
                maxString = firstValue;
            }
            // Splitting on the empty string yields one element per character. An empty or null
            // value yields a single empty element and so one line.
            String strings[] = maxString != null ? maxString.split("") : "".split("");
            int noOfRows = 1;
            int charCount = 0;
            // A new line is counted each time maxChars characters pile up or a newline is seen.
            // With maxChars 50, 120 characters and no newlines give 3 lines, and at a 15pt default
            // height the row gets 5 + 3 * 15 = 50 points.
            for (String character : strings) {
                if (++charCount == maxChars) {
                    noOfRows++;
                    charCount = 0;
                    continue;
                }
                if (!"\n".equals(character)) {
                    continue;
                }
                noOfRows++;
                charCount = 0;
            }
            rowHeader.setHeightInPoints(5 + noOfRows * sheet.getDefaultRowHeightInPoints());
        }

        return rowidx;
    }

    public RequestStatus procedureTodeleteTechProp(String toDeleteTableIds, String lastModfBy, Connection con,
            boolean flag) {
        EnvironmentProcedures envProcedure = new EnvironmentProcedures();
        return envProcedure.deleteTechnicalProperties(toDeleteTableIds, lastModfBy, con, flag);
    }

    public JSONObject getColumnDetailsJson(int columnId) {
        EnvironmentProcedures envProcedure = new EnvironmentProcedures();
        return envProcedure.getColumnDetails(columnId);
    }

    /**
     * The argument is passed on as a table id, despite its name.
     */
    public JSONObject getTableDetailsJson(int columnId) {
        EnvironmentProcedures envProcedure = new EnvironmentProcedures();
        return envProcedure.getTableDetails(columnId);
    }

    public JSONObject getEnvironmentDetails(int envId) {
        JSONObject jObj = new JSONObject();
        // SystemManagerUtil acts through a registered session, so a throwaway 9-character session
        // id is bound to userDetails for this call alone. It is released in finally even when the
        // lookup fails.
        String sessionId = ApplicationUtil.generateRandomString(9);
        ActionSessionManager.registerSession(sessionId, userDetails);
        SystemManagerUtil util = new SystemManagerUtil(sessionId);
        try {

            SMEnvironment env = util.getEnvironment(envId);
            // An unknown environment yields an empty object. Any exception is logged and whatever
            // was already put is returned.
            if (env != null) {
                jObj.put("systemId", env.getSystemId());
                jObj.put("systemName", env.getSystemName());
                jObj.put("environmentId", env.getEnvironmentId());
                jObj.put("environmentName", env.getSystemEnvironmentName());
                jObj.put("STATUS", env.getStatus());
                // objectId repeats the environment id.
                jObj.put("objectId", env.getEnvironmentId());
                AuditHistory audit = env.getAuditHistory();
                jObj.put("createdBy", audit.getCreatedBy());
                jObj.put("createdDate", audit.getCreatedDate());
                jObj.put("modifiedBy", audit.getLastModifiedBy());
                jObj.put("modifiedDate", audit.getLastModifiedDate());

            }

        } catch (Exception ex) {
            java.util.logging.Logger.getLogger(SystemEnvironmentHelper.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            ActionSessionManager.releaseSession(sessionId);
        }

        return jObj;
    }

    public RequestStatus updatePublishStatus(Node.NodeType type, List<Integer> ids, String modifiedBy) {
        // Unlike the other delegates, this one builds EnvironmentProcedures with userDetails.
        EnvironmentProcedures envProcedure = new EnvironmentProcedures(userDetails);
        return envProcedure.publish(type, ids, modifiedBy);
    }

    public JSONObject getHeadersForSummary(int environmentId) {
        SMEnvironment environment = new SMEnvironment();
        LinkedHashSet<String> headersSetOfTable;
        LinkedHashSet<String> headersSetOfColumn;

        List<SMTable> tableList = new LinkedList<>();
        List<Integer> tableIds = new ArrayList<>();
        List<Integer> columnIds = new ArrayList<>();
        List<Collection<SMColumn>> columnsList = new ArrayList<>();
        ArrayList<String> tableHeaders;
        ArrayList<String> uniqueKeys;
        headersSetOfTable = new LinkedHashSet<String>();
        headersSetOfColumn = new LinkedHashSet<>();
        fillMetadata(environmentId, environment, false);
        environment.getSchemas().forEach(SMSchema -> {
            tableList.addAll(SMSchema.getAllTables());
        });
        // tableIds and columnsList are filled in the same order as tableList, so index i in each
        // refers to the same table.
        tableList.stream().map(table -> {
            tableIds.add(table.getSTMId());
            return table;
        }).forEachOrdered(table -> {
            columnsList.add(table.getColumns());
        });

        List<KeyValue> kvals = new ArrayList<>();
        KeyValueManager kvMgr = new KeyValueManager();
        tableIds.stream().forEach(tableId -> {
            KeyValue kv = new KeyValue();
            kv.setObjectTypeId(AMMObjectTypes.SM_TABLE_ID);
            kv.setObjectId(String.valueOf(tableId));
            kv.setFromParent(true);
            kvals.addAll(kvMgr.getKeyValues(kv));
        });
        headersSetOfTable = geTablePropertiesHeader();
        // Custom key names are upper-cased before merging, so keys differing only in case give one
        // header. The LinkedHashSet keeps the built-in headers first and drops repeats while
        // keeping first-seen order.
        LinkedHashSet<String> tempSet = new LinkedHashSet<>(kvals.stream().map(KeyValue::getKey).map(String::toUpperCase).collect(Collectors.toList()));

        headersSetOfTable.addAll(tempSet);
        tableHeaders = new ArrayList<>(headersSetOfTable);

        columnsList.forEach(columns -> columns.forEach(column -> columnIds.add(column.getSTCMId())));
        List<KeyValue> columnKvals = new ArrayList<>();
        columnIds.stream().forEach(columnId -> {
            KeyValue kv = new KeyValue();
            kv.setObjectTypeId(AMMObjectTypes.SM_COLUMN_ID);
            kv.setObjectId(String.valueOf(columnId));
            kv.setFromParent(true);
            columnKvals.addAll(kvMgr.getKeyValues(kv));
        });
        headersSetOfColumn = getColumnPropertiesHeader();
        LinkedHashSet<String> tempSetColumn = new LinkedHashSet<>(columnKvals.stream().map(KeyValue::getKey).map(String::toUpperCase).collect(Collectors.toList()));
        headersSetOfColumn.addAll(tempSetColumn);
        uniqueKeys = new ArrayList<>(headersSetOfColumn);

        JSONObject jsonObj = new JSONObject();
        // put wraps each list in a JSONArray, which getHeadersList relies on when it casts the
        // value back.
        jsonObj.put("tableHeadersList", tableHeaders);
        jsonObj.put("columnHeadersList", uniqueKeys);

        return jsonObj;
    }

    /**
     * Returns the table headers when typeId is "TABLE" in any case, and the column headers for any
     * other value. A missing key is logged and yields an empty list.
     */
    public ArrayList getHeadersList(JSONObject jObj, String typeId) {
        ArrayList headerList = new ArrayList();
        JSONArray jArr;
        try {
            jArr = new JSONArray();
            if ("TABLE".equalsIgnoreCase(typeId)) {
                jArr = (JSONArray) jObj.get("tableHeadersList");
            } else {
                jArr = (JSONArray) jObj.get("columnHeadersList");
            }
            for (int i = 0; i < jArr.length(); i++) {
                headerList.add(jArr.getString(i));
            }
        } catch (JSONException ex) {
            java.util.logging.Logger.getLogger(SystemEnvironmentHelper.class.getName()).log(Level.SEVERE, null, ex);
        }
        return headerList;
    }

    public ArrayList<Map<String, Object>> loadTableProperties(int environmentId, List<String> headers) {
        SMEnvironment environment = new SMEnvironment();
        List<Integer> tableIds;

        ArrayList<Map<String, Object>> resultsList;
        Map<String, Object> row;
        List<SMTable> tableList = new LinkedList<>();
        tableIds = new ArrayList<>();
        fillMetadata(environmentId, environment, false);
        // Workflow status is filled in by its own call before getWorkflowStatus is read below.
        fillMetadataWorkflowStatus(environmentId, environment);
        environment.getSchemas().forEach(SMSchema -> {
            tableList.addAll(SMSchema.getAllTables());
        });

        tableList.forEach(table -> tableIds.add(table.getSTMId()));
        Map<Integer, List<KeyValue>> tableKvalsMap = new HashMap<>();
        KeyValueManager kvMgr = new KeyValueManager();
        tableIds.stream().forEach(tableId -> {
            KeyValue kv = new KeyValue();
            kv.setObjectTypeId(AMMObjectTypes.SM_TABLE_ID);
            kv.setObjectId(String.valueOf(tableId));
            kv.setFromParent(true);
            tableKvalsMap.put(tableId, kvMgr.getKeyValues(kv));

        });
        List<List<KeyValue>> list = new ArrayList<>(tableKvalsMap.values());
        List<KeyValue> collect = list.stream().map(kval -> kval).flatMap(List::stream).collect(Collectors.toList());
        List<String> keys = collect.stream().map(kval -> kval.getKey()).collect(Collectors.toList());
        resultsList = new ArrayList<>();
        // headers is read by position, so its first 28 entries must name the built-in fields below
        // in this order. A shorter list throws IndexOutOfBoundsException.
        for (SMTable table : tableList) {
            row = new LinkedHashMap<>();
            row.put(headers.get(0), table.getTableName());
            row.put(headers.get(1), table.getExpandedLogicalName());
            row.put(headers.get(2), table.getAssociatedBusinessTerm());
            row.put(headers.get(3), table.getWorkflowStatus());
            row.put(headers.get(4), environment.getSystemEnvironmentName());
            row.put(headers.get(5), environment.getSystemName());
            row.put(headers.get(6), table.getActualTableName());
            row.put(headers.get(7), table.getDataStewardName());
            row.put(headers.get(8), table.getTableComments());
            row.put(headers.get(9), table.getTableDefinition());
            row.put(headers.get(10), table.getLogicalTableName());
            row.put(headers.get(11), table.isUsedInGapAnalysis() ? "Y" : "N");
            row.put(headers.get(12), table.getTableClass());
            row.put(headers.get(13), table.getTableAlias());
            // A user-defined value that is null or the text "null" in any case is written as "".
            row.put(headers.get(14), table.getUserDefined1() != null && !"null".equalsIgnoreCase(table.getUserDefined1()) ? table.getUserDefined1() : "");
            row.put(headers.get(15), table.getUserDefined2() != null && !"null".equalsIgnoreCase(table.getUserDefined2()) ? table.getUserDefined2() : "");
            row.put(headers.get(16), table.getUserDefined3() != null && !"null".equalsIgnoreCase(table.getUserDefined3()) ? table.getUserDefined3() : "");
            row.put(headers.get(17), table.getUserDefined4() != null && !"null".equalsIgnoreCase(table.getUserDefined4()) ? table.getUserDefined4() : "");
            row.put(headers.get(18), table.getUserDefined5() != null && !"null".equalsIgnoreCase(table.getUserDefined5()) ? table.getUserDefined5() : "");
            row.put(headers.get(19), table.getUserDefined6() != null && !"null".equalsIgnoreCase(table.getUserDefined6()) ? table.getUserDefined6() : "");
            row.put(headers.get(20), table.getUserDefined7() != null && !"null".equalsIgnoreCase(table.getUserDefined7()) ? table.getUserDefined7() : "");
            row.put(headers.get(21), table.getUserDefined8() != null && !"null".equalsIgnoreCase(table.getUserDefined8()) ? table.getUserDefined8() : "");
            row.put(headers.get(22), table.getUserDefined9() != null && !"null".equalsIgnoreCase(table.getUserDefined9()) ? table.getUserDefined9() : "");
            row.put(headers.get(23), table.getUserDefined10() != null && !"null".equalsIgnoreCase(table.getUserDefined10()) ? table.getUserDefined10() : "");
            row.put(headers.get(24), table.getAuditHistory().getCreatedBy());
            // A null created or modified date makes format throw NullPointerException, which is
            // not caught here.
            row.put(headers.get(25), new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(table.getAuditHistory().getCreatedDate()));
            row.put(headers.get(26), table.getAuditHistory().getLastModifiedBy());
            row.put(headers.get(27), new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(table.getAuditHistory().getLastModifiedDate()));
            List<KeyValue> tableKeys = tableKvalsMap.get(table.getSTMId());
            KeyValue kval;
            // keys gathers the key names of every table in the environment, duplicates included,
            // so each row gets an entry for every custom key and a table without that key gets "".
            // The match is case-insensitive and the value is stored under the table's own spelling
            // of the key.
            for (String key : keys) {
                kval = tableKeys.stream().filter(kvalue -> kvalue.getKey().equalsIgnoreCase(key)).findFirst().orElse(null);
                if (kval != null) {

                    row.put(kval.getKey(), kval.getValue());
                } else {

                    row.put(key, "");
                }
            }
            resultsList.add(row);
        }
        return resultsList;
    }

    public ArrayList<Map<String, Object>> loadColumnProperties(int environmentId, List<String> headers) {

        SMEnvironment environment = new SMEnvironment();
        ArrayList<Map<String, Object>> resultsList;
        Map<String, Object> row;
        List<SMTable> tableList = new LinkedList<>();
        List<Integer> tableIds = new ArrayList<>();
        List<Integer> columnIds = new ArrayList<>();
        List<Collection<SMColumn>> columnsList = new ArrayList<>();
        fillMetadata(environmentId, environment, false);
        fillMetadataWorkflowStatus(environmentId, environment);
        environment.getSchemas().forEach(SMSchema -> {
            tableList.addAll(SMSchema.getAllTables());
        });
        tableList.forEach(table -> {
            tableIds.add(table.getSTMId());
            columnsList.add(table.getColumns());
        });
        columnsList.forEach(columns -> columns.forEach(column -> columnIds.add(column.getSTCMId())));

        Map<Integer, List<KeyValue>> columnKvalsMap = new HashMap<>();
        KeyValueManager kvMgr = new KeyValueManager();
        columnIds.stream().forEach(columnId -> {
            KeyValue kv = new KeyValue();
            kv.setObjectTypeId(AMMObjectTypes.SM_COLUMN_ID);
            kv.setObjectId(String.valueOf(columnId));
            kv.setFromParent(true);
            columnKvalsMap.put(columnId, kvMgr.getKeyValues(kv));

        });
        List<List<KeyValue>> list = new ArrayList<>(columnKvalsMap.values());
        List<KeyValue> collect = list.stream().map(kval -> kval).flatMap(List::stream).collect(Collectors.toList());
        List<String> keys = collect.stream().map(kval -> kval.getKey()).collect(Collectors.toList());
        resultsList = new ArrayList<>();
        // headers must hold at least 49 entries, read by position in the order below. Rows come
        // out table by table, in the order columnsList was built from tableList.
        for (Collection<SMColumn> columns : columnsList) {
            for (SMColumn column : columns) {
                row = new LinkedHashMap<>();
                row.put(headers.get(0), column.getTableName());
                row.put(headers.get(1), column.getColumnName());
                row.put(headers.get(2), column.getExpandedLogicalName());
                row.put(headers.get(3), column.getAssociatedBusinessTerm());
                row.put(headers.get(4), column.getWorkflowStatus());
                row.put(headers.get(5), column.getColumnDatatype());
                row.put(headers.get(6), column.getStorageType());
                row.put(headers.get(7), column.getColumnDataDomain());
                row.put(headers.get(8), column.getColumnLength());
                row.put(headers.get(9), column.getColumnPrecision());
                row.put(headers.get(10), column.getColumnScale());
                row.put(headers.get(11), column.getColumnDBDefaultValue());
                row.put(headers.get(12), column.isColumnIdentityFlag() ? "Y" : "N");
                row.put(headers.get(13), column.isColumnNullableFlag() ? "Y" : "N");
                row.put(headers.get(14), column.getPercentNullValue());
                row.put(headers.get(15), column.isNaturalKeyFlag() ? "Y" : "N");
                row.put(headers.get(16), column.isPrimaryKeyFlag() ? "Y" : "N");
                row.put(headers.get(17), column.isForeignKeyFlag() ? "Y" : "N");
                row.put(headers.get(18), column.getForeignKeyTableName());
                row.put(headers.get(19), column.getForeignKeyColumnName());
                row.put(headers.get(20), column.getColumnETLDefaultValue());
                row.put(headers.get(21), column.getMinimumValue());
                row.put(headers.get(22), column.getMaximumValue());
                row.put(headers.get(23), column.getFileStartingPosition());
                row.put(headers.get(24), column.getDataStewardName());
                row.put(headers.get(25), column.getColumnDefinition());
                row.put(headers.get(26), column.getColumnComments());
                row.put(headers.get(27), column.getLogicalColumnName());
                row.put(headers.get(28), column.isUsedInGapAnalysis() ? "Y" : "N");
                row.put(headers.get(29), column.isSDIFlag() ? "Y" : "N");
                row.put(headers.get(30), column.getSDIClassificationName());
                row.put(headers.get(31), column.getSDIDescription());
                row.put(headers.get(32), column.getColumnClass());
                row.put(headers.get(33), column.getColumnAlias());
                row.put(headers.get(34), column.isBusinessKeyFlag() ? "Y" : "N");
                row.put(headers.get(35), column.getUserDefined1() != null && !"null".equalsIgnoreCase(column.getUserDefined1()) ? column.getUserDefined1() : "");
                row.put(headers.get(36), column.getUserDefined2() != null && !"null".equalsIgnoreCase(column.getUserDefined2()) ? column.getUserDefined2() : "");
                row.put(headers.get(37), column.getUserDefined3() != null && !"null".equalsIgnoreCase(column.getUserDefined3()) ? column.getUserDefined3() : "");
                row.put(headers.get(38), column.getUserDefined4() != null && !"null".equalsIgnoreCase(column.getUserDefined4()) ? column.getUserDefined4() : "");
                row.put(headers.get(39), column.getUserDefined5() != null && !"null".equalsIgnoreCase(column.getUserDefined5()) ? column.getUserDefined5() : "");
                row.put(headers.get(40), column.getUserDefined6() != null && !"null".equalsIgnoreCase(column.getUserDefined6()) ? column.getUserDefined6() : "");
                row.put(headers.get(41), column.getUserDefined7() != null && !"null".equalsIgnoreCase(column.getUserDefined7()) ? column.getUserDefined7() : "");
                row.put(headers.get(42), column.getUserDefined8() != null && !"null".equalsIgnoreCase(column.getUserDefined8()) ? column.getUserDefined8() : "");
                row.put(headers.get(43), column.getUserDefined9() != null && !"null".equalsIgnoreCase(column.getUserDefined9()) ? column.getUserDefined9() : "");
                row.put(headers.get(44), column.getUserDefined10() != null && !"null".equalsIgnoreCase(column.getUserDefined10()) ? column.getUserDefined10() : "");
                row.put(headers.get(45), column.getAuditHistory().getCreatedBy());
                row.put(headers.get(46), new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(column.getAuditHistory().getCreatedDate()));
                row.put(headers.get(47), column.getAuditHistory().getLastModifiedBy());
                row.put(headers.get(48), new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(column.getAuditHistory().getLastModifiedDate()));
                List<KeyValue> colKeys = columnKvalsMap.get(column.getSTCMId());
                KeyValue kval;
                // Every column gets every custom key seen across the environment, with "" where it
                // has none, matched case-insensitively as for tables.
                for (String key : keys) {
                    kval = colKeys.stream().filter(kvalue -> kvalue.getKey().equalsIgnoreCase(key)).findFirst().orElse(null);
                    if (kval != null) {

                        row.put(kval.getKey(), kval.getValue());
                    } else {

                        row.put(key, "");
                    }
                }
                resultsList.add(row);
            }
        }
        return resultsList;
    }

/*
 * Facade over EnvironmentProcedures for environment tables, data validation reports and column
 * data profiles. userDetails is handed to PendingCounter and to ADSFormHandler for the calls that
 * need the current user.
 */

    /**
     * Marks every assignment of the workflow group attached to the given object as valid
     * (setValid(1)). This applies only to groups whose SYSTEMBASED flag is "0". When the object
     * has no workflow group, an untouched status is returned.
     */
    public RequestStatus updateEnvironmentWorkflowAssignments(String assignmentObjectId, String assignmentObjectTypeId) {
        RequestStatus rs = new RequestStatus();
        try {
            DataFileXsdExporter dfxexp = new DataFileXsdExporter();
            String wfgroupid = dfxexp.getWorkflowGroupId(assignmentObjectId, assignmentObjectTypeId);
            if (wfgroupid != null) {
                PendingCounter pc = new PendingCounter(userDetails);
                // parseInt throws NumberFormatException for a non-numeric group id or type id. The
                // catch below turns that into a failed status.
                JSONObject jsonforenv = pc.getWorkflowGroupDetails(Integer.parseInt(wfgroupid), Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
                JSONObject jsonfortable = pc.getWorkflowGroupDetails(Integer.parseInt(wfgroupid), Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
                JSONObject jsonforcolumn = pc.getWorkflowGroupDetails(Integer.parseInt(wfgroupid), Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID));
                List<WorkflowAssignment> wfgvo = null;
                // getString throws JSONException when a key is absent, so if any one of the three
                // lookups came back empty, the catch below marks the whole request as failed.
                if (jsonforenv.length() > 0 || jsonfortable.length() > 0 || jsonforcolumn.length() > 0) {
                    // All three lookups must name the same workflow group and that group must not
                    // be system-based for a single combined update. Otherwise each object type is
                    // checked and updated on its own below.
                    if (jsonfortable.getString("WFG_ID").equals(jsonforcolumn.getString("WFG_ID"))
                            && jsonfortable.getString("WFG_ID").equals(jsonforenv.getString("WFG_ID"))
                            && jsonfortable.getString("SYSTEMBASED").equals("0")) {
                        wfgvo = pc.getWorkflowAssignments(jsonfortable.getString("WFG_ID"));
                        if (wfgvo != null && !wfgvo.isEmpty()) {
                            wfgvo.forEach(wfg
                                    -> wfg.setValid(1)
                            );
                            // rs is overwritten by each update, so the caller sees only the result
                            // of the last update that ran. If no group qualifies, rs stays the
                            // fresh status created at the top.
                            rs = pc.updateWorkflowAssignments(wfgvo);
                        }
                    } else {
                        if (jsonforenv.getString("SYSTEMBASED").equals("0")) {
                            wfgvo = pc.getWorkflowAssignments(jsonforenv.getString("WFG_ID"));
                            if (wfgvo != null && !wfgvo.isEmpty()) {
                                wfgvo.forEach(wfg
                                        -> wfg.setValid(1)
                                );
                                rs = pc.updateWorkflowAssignments(wfgvo);
                            }
                        }
                        if (jsonfortable.getString("SYSTEMBASED").equals("0")) {
                            wfgvo = pc.getWorkflowAssignments(jsonfortable.getString("WFG_ID"));
                            if (wfgvo != null && !wfgvo.isEmpty()) {
                                wfgvo.forEach(wfg
                                        -> wfg.setValid(1)
                                );
                                rs = pc.updateWorkflowAssignments(wfgvo);
                            }
                        }
                        if (jsonforcolumn.getString("SYSTEMBASED").equals("0")) {
                            wfgvo = pc.getWorkflowAssignments(jsonforcolumn.getString("WFG_ID"));
                            if (wfgvo != null && !wfgvo.isEmpty()) {
                                wfgvo.forEach(wfg
                                        -> wfg.setValid(1)
                                );
                                rs = pc.updateWorkflowAssignments(wfgvo);
                            }

                        }
                    }
                }
            }
        } catch (DaoException | NumberFormatException | JSONException ex) {
            java.util.logging.Logger.getLogger(SystemEnvironmentHelper.class.getName()).log(Level.SEVERE, null, ex);
            rs.setRequestSuccess(false);
        }
        return rs;
    }

    /**
     * Any failure is logged and yields an empty list, so callers cannot tell an error apart from
     * an environment with no tables.
     */
    public List<TablesVo> getAllTables(int environmentId, boolean isDetailed) {
        try {
            EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();
            return environmentProcedures.getAllTables(getEnvironmentById(environmentId), isDetailed);
        } catch (Exception e) {
            logger.log(Priority.ERROR, "Exception while getting the tables in method getAllTables " + e.getMessage(), e);
        }
        return new ArrayList();
    }

    /**
     * Builds a JSON report of table and/or column properties that fail validation against the
     * environment's form definitions. The result holds "environmentDetails" and, when tables
     * exist, "data" with parallel header label and id lists plus the failing entries.
     */
    public JSONObject getDataValidationReport(int environmentId, String tableOrColumn, String langCode) {
        JSONObject dataValidationReportJSON = new JSONObject();
        try {
            JSONObject headerJSON = new JSONObject();
            ObjectMapper mapper = new ObjectMapper();

            ADSFormHandler formHandler = new ADSFormHandler();
            formHandler.userDetails = this.userDetails;
            ADSObjectToObjectScope objToObjScope = new ADSObjectToObjectScope();
            objToObjScope.setObjectTypeId(AMMObjectTypes.ADS_FORM_ID);
            objToObjScope.setScopeObjectId(String.valueOf(environmentId));
            objToObjScope.setScopeObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);

            // Loads the form definitions scoped to this environment. Each key is a property name,
            // and its map supplies entries such as "regularExpression" for the validator.
            Map<String, Map<String, Object>> tableProperties = formHandler.getFormProperties(
                    formHandler.getForm(objToObjScope, "Table Properties - Metadata Manager").getFormFields(), "TABLE");
            Map<String, Map<String, Object>> columnProperties = formHandler.getFormProperties(
                    formHandler.getForm(objToObjScope, "Column Properties - Metadata Manager").getFormFields(), "COLUMN");

            EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();
            SMEnvironment environmentDetais = getEnvironmentById(environmentId);
            List<TablesVo> allTables = environmentProcedures.getAllTables(environmentDetais, false);

            JSONObject envJSONObject = new JSONObject();
            envJSONObject.put("systemId", environmentDetais.getSystemId());
            envJSONObject.put("systemName", environmentDetais.getSystemName());
            envJSONObject.put("sceId", environmentDetais.getEnvironmentId());
            envJSONObject.put("envName", environmentDetais.getSystemEnvironmentName());
            dataValidationReportJSON.put("environmentDetails", envJSONObject);
            // With no tables, "data" is never added, so the report holds only the environment
            // details. The export then writes empty sheets at most.
            if (!allTables.isEmpty()) {

                //For Table Property Validation
                PropertyValidator tablePV = new PropertyValidator(tableProperties);
                //For Column Property Validation
                PropertyValidator columnPV = new PropertyValidator(columnProperties);
                JSONArray tableArray = new JSONArray();
                JSONArray columnArray = new JSONArray();

                // Header labels and header ids are built in parallel, in insertion order, and
                // duplicates are dropped. The table sets start with two fixed entries ("#"/"sno",
                // "Entities"/"tableName") and the column sets with three.
                // exportDataValidationReport relies on these counts when it starts reading
                // property ids at index 2 and 3.
                Set<String> keysTable = new LinkedHashSet<>();
                Set<String> keysTableIds = new LinkedHashSet<>();
                keysTable.add("#");
                keysTableIds.add("sno");
                keysTableIds.add("tableName");
                keysTable.add("Entities");
                Set<String> keysColumn = new LinkedHashSet<>();
                Set<String> keysColumnIds = new LinkedHashSet<>();
                keysColumn.add("#");
                keysColumn.add("Entities");
                keysColumn.add("Attributes");
                keysColumnIds.add("sno");
                keysColumnIds.add("tableName");
                keysColumnIds.add("columnName");
                for (TablesVo table : allTables) {
                    JSONObject tableJSONObject = new JSONObject();
                    JSONObject tablePropertiesJSONObject = new JSONObject();
                    // The match here ignores case, but exportDataValidationReport compares its
                    // type argument exactly. Only the upper-case "TABLE", "COLUMN" or "BOTH"
                    // produce matching sheets there.
                    if ("TABLE".equalsIgnoreCase(tableOrColumn) || "BOTH".equalsIgnoreCase(tableOrColumn)) {
                        tableJSONObject.put("id", table.getStmId());
                        tableJSONObject.put("name", table.getTableName());
                        tableJSONObject.put("tableId", table.getStmId());
                        tableJSONObject.put("tableName", table.getTableName());
                        tableJSONObject.put("properties", tablePropertiesJSONObject);
                        // The bean is serialised to JSON and read back as a map, so the validator
                        // can look up each value by the same key the form property uses.
                        Map<String, Object> tableMap = mapper.readValue(mapper.writeValueAsString(table), new TableMapTypeReference(this));
                        for (Map.Entry<String, Map<String, Object>> entry : tableProperties.entrySet()) {
                            RequestStatus status = tablePV.validate(tableMap, entry.getKey());
                            JSONObject violationJSONObject = new JSONObject();
                            if (!status.isRequestSuccess()) {
                                violationJSONObject.put("key", entry.getKey());
                                violationJSONObject.put("value", String.valueOf(tableMap.get(entry.getKey())));
                                violationJSONObject.put("label", LanguageUtil.getLangProperty(langCode, entry.getKey()));
                                violationJSONObject.put("regularExpression", entry.getValue().get("regularExpression"));
                                violationJSONObject.put("isValidationSuccess", status.isRequestSuccess());
                                violationJSONObject.put("statusNumber", status.getStatusNumber());
                                // The status description is stored under "color". The export
                                // itself chooses its style from statusNumber, not from this value.
                                violationJSONObject.put("color", status.getStatusDescription());
                                keysTable.add(violationJSONObject.getString("label"));
                                keysTableIds.add(entry.getKey());
                                tablePropertiesJSONObject.put(entry.getKey(), violationJSONObject);
                            }
                        }
                        // Only tables with at least one failed property go into the report. Tables
                        // that pass every check are left out entirely.
                        if (tableJSONObject.getJSONObject("properties").keys().hasNext()) {
                            tableArray.put(tableJSONObject);
                        }
                    }
                    if ("COLUMN".equalsIgnoreCase(tableOrColumn) || "BOTH".equalsIgnoreCase(tableOrColumn)) {
                        for (TableColumnVo column : table.getColumns()) {
                            JSONObject columnJSONObject = new JSONObject();
                            JSONObject columnPropertiesJSONObject = new JSONObject();
                            columnJSONObject.put("id", column.getStcmid());
                            columnJSONObject.put("name", column.getColumnName());
                            columnJSONObject.put("tableId", table.getStmId());
                            columnJSONObject.put("tableName", table.getTableName());
                            columnJSONObject.put("properties", columnPropertiesJSONObject);
                            Map<String, Object> columnMap = mapper.readValue(mapper.writeValueAsString(column), new ColumnMapTypeReference(this));
                            for (Map.Entry<String, Map<String, Object>> entry : columnProperties.entrySet()) {
                                RequestStatus status = columnPV.validate(columnMap, entry.getKey());
                                JSONObject violationJSONObject = new JSONObject();
                                if (!status.isRequestSuccess()) {
                                    violationJSONObject.put("key", entry.getKey());
                                    violationJSONObject.put("value", String.valueOf(columnMap.get(entry.getKey())));
                                    violationJSONObject.put("label", LanguageUtil.getLangProperty(langCode, entry.getKey()));
                                    violationJSONObject.put("isValidationSuccess", status.isRequestSuccess());
                                    violationJSONObject.put("statusNumber", status.getStatusNumber());
                                    violationJSONObject.put("regularExpression", entry.getValue().get("regularExpression"));
                                    violationJSONObject.put("color", status.getStatusDescription());
                                    keysColumn.add(violationJSONObject.getString("label"));
                                    keysColumnIds.add(entry.getKey());
                                    columnPropertiesJSONObject.put(entry.getKey(), violationJSONObject);
                                }
                            }
                            // Only columns with at least one failed property are reported.
                            if (columnJSONObject.getJSONObject("properties").keys().hasNext()) {
                                columnArray.put(columnJSONObject);
                            }
                        }
                    }
                }
                headerJSON.put("TableHeader", keysTable);
                headerJSON.put("TableHeaderIDS", keysTableIds);
                headerJSON.put("Tables", tableArray);
                headerJSON.put("ColumnHeader", keysColumn);
                headerJSON.put("ColumnHeaderIDS", keysColumnIds);
                headerJSON.put("Columns", columnArray);
                dataValidationReportJSON.put("data", headerJSON);
            }
        } catch (Exception e) {
            logger.log(Priority.ERROR, "Exception while getting the data validation report in method getDataValidationReport " + e.getMessage(), e);
        }
        return dataValidationReportJSON;
    }

    /**
     * Returns a workbook even when building it fails partway, so the caller may get a partly
     * filled file. The environment sheet is always created. Any other value of tOrC adds no table
     * or column sheet.
     */
    public Workbook exportDataValidationReport(JSONObject dataValidationReportJSON, String tOrC, String langCode) {
        Workbook workbook = new XSSFWorkbook();
        Sheet tableSheet = null;
        Sheet columnSheet = null;
        try {
            CellStyle headerCellStyle = getHeaderCellStyle(workbook);
            XSSFCellStyle cellStyle = (XSSFCellStyle) workbook.createCellStyle();
            Font font = workbook.createFont();
            font.setColor(IndexedColors.LIGHT_ORANGE.getIndex());
            font.setFontName("Century Gothic");
            font.setFontHeightInPoints(Short.parseShort("10"));
            cellStyle.setFont(font);
            cellStyle.setAlignment(CellStyle.ALIGN_CENTER);

            XSSFCellStyle errorCellStyle = (XSSFCellStyle) workbook.createCellStyle();
            Font errorFont = workbook.createFont();
            errorFont.setColor(IndexedColors.RED.getIndex());
            errorFont.setFontName("Century Gothic");
            errorFont.setFontHeightInPoints(Short.parseShort("10"));
            errorCellStyle.setFont(errorFont);
            errorCellStyle.setAlignment(CellStyle.ALIGN_CENTER);

            Row row;
            Cell cell;
            Sheet environmentSheet = workbook.createSheet("Environment Details");
            // Without environment details the sheet is still created but left empty.
            JSONObject environmentJSONObject = dataValidationReportJSON.has("environmentDetails") ? dataValidationReportJSON.getJSONObject("environmentDetails") : null;
            if (environmentJSONObject != null) {
                row = environmentSheet.createRow(0);
                cell = row.createCell(0);
                cell.setCellStyle(headerCellStyle);
                cell.setCellType(Cell.CELL_TYPE_STRING);
                cell.setCellValue(LanguageUtil.getLangProperty(langCode, "com.ads.sm.table.sysname"));
                environmentSheet.autoSizeColumn(0);
                cell = row.createCell(1);
                cell.setCellType(Cell.CELL_TYPE_STRING);
                cell.setCellValue(environmentJSONObject.getString("systemName"));

                row = environmentSheet.createRow(1);
                cell = row.createCell(0);
                cell.setCellStyle(headerCellStyle);
                cell.setCellType(Cell.CELL_TYPE_STRING);
                cell.setCellValue(LanguageUtil.getLangProperty(langCode, "com.ads.sm.table.envname"));
                environmentSheet.autoSizeColumn(0);
                cell = row.createCell(1);
                cell.setCellType(Cell.CELL_TYPE_STRING);
                cell.setCellValue(environmentJSONObject.getString("envName"));

                row = environmentSheet.createRow(2);
                cell = row.createCell(0);
                cell.setCellStyle(headerCellStyle);
                cell.setCellType(Cell.CELL_TYPE_STRING);
                cell.setCellValue("Legend:");

                row = environmentSheet.createRow(3);
                cell = row.createCell(0);
                cell.setCellStyle(errorCellStyle);
                cell.setCellType(Cell.CELL_TYPE_STRING);
                cell.setCellValue("\u2022");
                cell = row.createCell(1);
                cell.setCellStyle(errorCellStyle);
                cell.setCellType(Cell.CELL_TYPE_STRING);
                cell.setCellValue("Mandatory");

                row = environmentSheet.createRow(4);
                cell = row.createCell(0);
                cell.setCellStyle(cellStyle);
                cell.setCellType(Cell.CELL_TYPE_STRING);
                cell.setCellValue("\u2022");
                cell = row.createCell(1);
                cell.setCellStyle(cellStyle);
                cell.setCellType(Cell.CELL_TYPE_STRING);
                cell.setCellValue("Regular Expression Failed");
                environmentSheet.autoSizeColumn(0);
                environmentSheet.autoSizeColumn(1);
            }

            // A report without "data" becomes an empty object, so the has() checks below simply
            // skip both sheets.
            JSONObject headerJSON = dataValidationReportJSON.has("data") ? dataValidationReportJSON.getJSONObject("data") : new JSONObject();
            if ("BOTH".equals(tOrC)) {
                tableSheet = workbook.createSheet("Tables");
                columnSheet = workbook.createSheet("Columns");
            } else if ("TABLE".equals(tOrC)) {
                tableSheet = workbook.createSheet("Tables");
            } else if ("COLUMN".equals(tOrC)) {
                columnSheet = workbook.createSheet("Columns");
            }
            // Row 0 holds the headers and data rows start at row 1. tableCount is the next free
            // row index.
            if (tableSheet != null && headerJSON.has("TableHeader")) {
                int tableCount = 0;
                JSONArray headerArray = headerJSON.getJSONArray("TableHeader");

                row = tableSheet.createRow(tableCount);
                // Index 0 ("#") is skipped, so header entry i lands in column i-1. For example,
                // with headers ["#", "Entities", "Owner"] and ids ["sno", "tableName", "owner"],
                // "Entities" goes in column 0 and "Owner" in column 1. The loop below puts the
                // bullet for id index 2 ("owner") in column 1 as well.
                for (int i = 1; i < headerArray.length(); i++) {
                    cell = row.createCell(i - 1);
                    cell.setCellStyle(headerCellStyle);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    cell.setCellValue(headerArray.getString(i));
                    tableSheet.autoSizeColumn(i);
                }
                tableCount++;
                if (headerJSON.has("Tables")) {
                    JSONArray tableArray = headerJSON.getJSONArray("Tables");
                    for (int i = 0; i < tableArray.length(); i++) {
                        JSONObject tableObject = tableArray.getJSONObject(i);
                        row = tableSheet.createRow(tableCount);
                        cell = row.createCell(0);
                        cell.setCellType(Cell.CELL_TYPE_STRING);
                        cell.setCellValue(tableObject.has("name") ? tableObject.getString("name") : "");
                        JSONObject properties = tableObject.getJSONObject("properties");
                        JSONArray headerIdsJSONArray = headerJSON.getJSONArray("TableHeaderIDS");
                        for (int j = 2; j < headerIdsJSONArray.length(); j++) {
                            if (properties.has(headerIdsJSONArray.getString(j))) {
                                JSONObject property = properties.getJSONObject(headerIdsJSONArray.getString(j));
                                cell = row.createCell(j - 1);
                                // A statusNumber of 1 is drawn in red, which the legend on the
                                // environment sheet labels "Mandatory". Any other failure is drawn
                                // in orange, which the legend labels "Regular Expression Failed".
                                cell.setCellStyle(property.getInt("statusNumber") == 1 ? errorCellStyle : cellStyle);
                                cell.setCellType(Cell.CELL_TYPE_STRING);
                                cell.setCellValue("\u2022");
                            } else {
                                cell = row.createCell(j - 1);
                                cell.setCellValue("");
                            }
                        }
                        tableCount++;
                    }
                }
            }
            // Same layout as the table sheet, except each row carries both the table name and the
            // column name before the property cells.
            if (columnSheet != null && headerJSON.has("ColumnHeader")) {
                int columnCount = 0;
                JSONArray headerArray = headerJSON.getJSONArray("ColumnHeader");
                row = columnSheet.createRow(columnCount);
                for (int i = 1; i < headerArray.length(); i++) {
                    cell = row.createCell(i - 1);
                    cell.setCellValue(headerArray.getString(i));
                    cell.setCellStyle(headerCellStyle);
                    cell.setCellType(Cell.CELL_TYPE_STRING);
                    columnSheet.autoSizeColumn(i);
                }
                columnCount++;
                if (headerJSON.has("Columns")) {
                    JSONArray columnsArray = headerJSON.getJSONArray("Columns");
                    for (int m = 0; m < columnsArray.length(); m++) {
                        JSONObject columnObject = columnsArray.getJSONObject(m);
                        row = columnSheet.createRow(columnCount);
                        cell = row.createCell(0);
                        cell.setCellType(Cell.CELL_TYPE_STRING);
                        cell.setCellValue(columnObject.has("tableName") ? columnObject.getString("tableName") : "");
                        cell = row.createCell(1);
                        cell.setCellType(Cell.CELL_TYPE_STRING);
                        cell.setCellValue(columnObject.has("name") ? columnObject.getString("name") : "");
                        JSONObject properties = columnObject.getJSONObject("properties");
                        JSONArray headerIdsJSONArray = headerJSON.getJSONArray("ColumnHeaderIDS");
                        // Ids start at index 3, after "sno", "tableName" and "columnName". They
                        // map to column j-1, matching the header loop above, which puts "Entities"
                        // and "Attributes" in columns 0 and 1 and the first property label in
                        // column 2.
                        for (int j = 3; j < headerIdsJSONArray.length(); j++) {
                            if (properties.has(headerIdsJSONArray.getString(j))) {
                                JSONObject property = properties.getJSONObject(headerIdsJSONArray.getString(j));
                                cell = row.createCell(j - 1);
                                cell.setCellStyle(property.getInt("statusNumber") == 1 ? errorCellStyle : cellStyle);
                                cell.setCellType(Cell.CELL_TYPE_STRING);
                                cell.setCellValue("\u2022");
                            } else {
                                cell = row.createCell(j - 1);
                                cell.setCellValue("");
                            }
                        }
                        columnCount++;
                    }
                }
            }

        } catch (Exception e) {
            logger.log(Priority.ERROR, "Exception while generating the excel for data validation report in method exportDataValidationReport " + e.getMessage(), e);
        }
        return workbook;
    }

    public DBTable getTableColumns(List<Integer> tableIds) {
        EnvironmentProcedures ep = new EnvironmentProcedures();
        return EnvironmentProcedures.getTableColumns(tableIds);
    }

    public DBEnvironment loadActiveEnvironmentSchema(int systemId, int envId) {
        EnvironmentProcedures ep = new EnvironmentProcedures();
        return EnvironmentProcedures.loadActiveEnvironmentSchema(systemId, envId);
    }

    /**
     * On an exception the fresh status created above is returned, not the one from the save.
     */
    public RequestStatus saveColumnDataProfile(ColumnDataProfile columnDataProfile) {
        RequestStatus requestStatus = new RequestStatus();
        EnvironmentProcedures environmentProcedures;
        try {
            environmentProcedures = new EnvironmentProcedures();
            requestStatus = environmentProcedures.saveColumnDataProfile(columnDataProfile);
        } catch (Exception ex) {
            logger.log(Priority.ERROR, "Exception while executing saveColumnDataProfile " + ex.getMessage(), ex);
        }
        return requestStatus;
    }

    /**
     * Profiles are deleted first, and their patterns only if that succeeded, using the same ids.
     * If the pattern delete fails, the profiles are already gone and the returned status reports
     * the pattern failure.
     */
    public RequestStatus deleteColumnDataProfile(List<Integer> columnIds) {
        RequestStatus requestStatus = new RequestStatus();
        EnvironmentProcedures environmentProcedures;
        try {
            environmentProcedures = new EnvironmentProcedures();
            requestStatus = EnvironmentProcedures.deleteColumnDataProfile(columnIds);
            if (requestStatus.isRequestSuccess()) {
                requestStatus = deleteColumnDataProfilePatterns(columnIds);
            }
        } catch (Exception ex) {
            logger.log(Priority.ERROR, "Exception while executing deleteColumnDataProfile " + ex.getMessage(), ex);
        }
        return requestStatus;
    }

    public RequestStatus saveColumnDataProfilePatterns(List<ColumnDataProfilePattern> columnDataProfilePatterns) {
        RequestStatus requestStatus = new RequestStatus();
        EnvironmentProcedures environmentProcedures;
        try {
            environmentProcedures = new EnvironmentProcedures();
            requestStatus = environmentProcedures.saveColumnDataProfilePatterns(columnDataProfilePatterns);
        } catch (Exception ex) {
            logger.log(Priority.ERROR, "Exception while executing saveColumnDataProfilePatterns " + ex.getMessage(), ex);
        }
        return requestStatus;
    }

    /**
     * On an exception the fresh status created above is returned.
     */
    public RequestStatus deleteColumnDataProfilePatterns(List<Integer> columnMappingIds) {
        RequestStatus requestStatus = new RequestStatus();
        EnvironmentProcedures environmentProcedures;
        try {
            environmentProcedures = new EnvironmentProcedures();
            requestStatus = EnvironmentProcedures.deleteColumnDataProfilePatterns(columnMappingIds);
        } catch (Exception ex) {
            logger.log(Priority.ERROR, "Exception while executing deleteColumnDataProfilePatterns " + ex.getMessage(), ex);
        }
        return requestStatus;
    }

    public DataProfileResponse loadColumnDataProfiles(Map<String, String> filters, Optional<Map<String, String>> orderby) {
        EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();
        return environmentProcedures.loadColumnDataProfiles(filters, orderby);
    }

    public List<SystemEnvironmentVO> getAllActiveSystemEnvs(int userId) {
        EnvironmentProcedures ep = new EnvironmentProcedures();
        return EnvironmentProcedures.getAllActiveSystemEnvs(userId);
    }

    /**
     * Same as the three-argument form with getAll set to false.
     */
    public List<ColumnDataProfile> getColumnDataProfile(int objectId, String objectTypeId) {
        List<ColumnDataProfile> columnDataProfiles = new ArrayList();
        try {
            columnDataProfiles = getColumnDataProfile(objectId, objectTypeId, false);
        } catch (Exception e) {
            logger.log(Priority.ERROR, "Exception while executing getColumnDataProfile " + e.getMessage(), e);
        }
        return columnDataProfiles;
    }

    /**
     * A table id is expanded to all of its column ids, and a column id is used on its own. Any
     * other object type passes an empty id list on to the list-based lookup.
     */
    public List<ColumnDataProfile> getColumnDataProfile(int objectId, String objectTypeId, boolean getAll) {
        List<ColumnDataProfile> columnDataProfiles = new ArrayList();
        try {
            EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();
            List<Integer> columnIds = new ArrayList();
            if (AMMObjectTypes.SM_TABLE_ID.equals(objectTypeId)) {
                columnIds = environmentProcedures.getColumnIdsByTableId(objectId);
            } else if (AMMObjectTypes.SM_COLUMN_ID.equals(objectTypeId)) {
                columnIds.add(objectId);
            }
            columnDataProfiles = getColumnDataProfile(columnIds, getAll);
        } catch (Exception e) {
            logger.log(Priority.ERROR, "Exception while executing getColumnDataProfile " + e.getMessage(), e);
        }
        return columnDataProfiles;
    }

	/** 
	 * @param columnIds
	 * @param patternsRequired
	 * @return List<ColumnDataProfile>
	 */
	public List<ColumnDataProfile> getColumnDataProfile(List<Integer> columnIds, boolean patternsRequired) {
		List<ColumnDataProfile> dataProfiles = new ArrayList<ColumnDataProfile>();
		try {
			// A null id list, or an exception from the lookup, returns an empty list rather than
			// null.
			if (columnIds != null) {
				EnvironmentProcedures envProcedures = new EnvironmentProcedures();
				dataProfiles = envProcedures.getColumnDataProfiles(columnIds, patternsRequired); 
			}
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception while executing getColumnDataProfile " + e.getMessage(), e);
		}
		return dataProfiles;
	}
	/** 
	 * @param objectId
	 * @param objectTypeId
	 * @return JSONArray
	 */
	public JSONArray getColumnDataProfileOverallStatistics(int objectId, String objectTypeId) {
		JSONArray overAllStatistics = new JSONArray();
		try { 
			// The DQ score entry always comes first and also carries the score id, both as
			// DATAPROFILE_SCORE_ID and as id. An exception part way through returns the entries
			// added so far.
			DataProfilingStatistics dataProfileStatistics = getDataProfileStatistics(objectId, objectTypeId);

			JSONObject jsonDqScore = new JSONObject();
			jsonDqScore.put("OBJECT_ID", "DQSCORE_VALUES");
			jsonDqScore.put("OBJECT_COUNT", dataProfileStatistics.getDqScore());
			jsonDqScore.put("OBJECT_NAME", "DQ Score");
			jsonDqScore.put("DATAPROFILE_SCORE_ID", dataProfileStatistics.getDataProfileScoreId()+"");
			jsonDqScore.put("id", dataProfileStatistics.getDataProfileScoreId()+"");
			overAllStatistics.put(jsonDqScore);

			// Table counts are added only for environments, so the array has two more entries for
			// them than for other types.
			if(AMMObjectTypes.SM_ENVIRONMENT_ID.equals(objectTypeId)){
				JSONObject jsonTotalTables = new JSONObject();
				jsonTotalTables.put("OBJECT_ID", "TOTAL_TABLES");
				jsonTotalTables.put("OBJECT_COUNT", dataProfileStatistics.getTotalTables());
				jsonTotalTables.put("OBJECT_NAME", "Total Tables");
				overAllStatistics.put(jsonTotalTables);
				JSONObject jsonProfiledTables = new JSONObject(); 
				jsonProfiledTables.put("OBJECT_ID", "TOTAL_PROFILING_TABLES"); 
				jsonProfiledTables.put("OBJECT_COUNT", dataProfileStatistics.getDqProfiledTables());
				jsonProfiledTables.put("OBJECT_NAME", "Profiled Tables");
				overAllStatistics.put(jsonProfiledTables);
			}
			JSONObject jsonTotalColumns = new JSONObject();
			jsonTotalColumns.put("OBJECT_ID", "TOTAL_COLUMNS");
			jsonTotalColumns.put("OBJECT_COUNT", dataProfileStatistics.getTotalColumns());
			jsonTotalColumns.put("OBJECT_NAME", "Total Columns");
			overAllStatistics.put(jsonTotalColumns);
			JSONObject jsonProfiledColumns = new JSONObject();
			jsonProfiledColumns.put("OBJECT_ID", "TOTAL_PROFILING_COLUMNS");
			jsonProfiledColumns.put("OBJECT_COUNT", dataProfileStatistics.getDqProfiledColumns());
			jsonProfiledColumns.put("OBJECT_NAME", "Profiled Columns");
			overAllStatistics.put(jsonProfiledColumns);
			JSONObject jsonTotalRows = new JSONObject();
			jsonTotalRows.put("OBJECT_ID", "TOTAL_ROWS");
			jsonTotalRows.put("OBJECT_COUNT", dataProfileStatistics.getTotalRows());
			jsonTotalRows.put("OBJECT_NAME", "Total Rows");
			overAllStatistics.put(jsonTotalRows);
			JSONObject jsonUniqueValues = new JSONObject();
			jsonUniqueValues.put("OBJECT_ID", "UNIQUE_VALUES");
			jsonUniqueValues.put("OBJECT_COUNT", dataProfileStatistics.getUniqueValues());
			jsonUniqueValues.put("OBJECT_NAME", "Unique Values");
			overAllStatistics.put(jsonUniqueValues);
			JSONObject jsonNullValues = new JSONObject();
			jsonNullValues.put("OBJECT_ID", "NULL_VALUES");
			jsonNullValues.put("OBJECT_COUNT", dataProfileStatistics.getNullValues());
			jsonNullValues.put("OBJECT_NAME", "Nulls");
			overAllStatistics.put(jsonNullValues);
			JSONObject jsonRepeatedValues = new JSONObject();
			jsonRepeatedValues.put("OBJECT_ID", "REPEATED_VALUES");
			jsonRepeatedValues.put("OBJECT_COUNT", dataProfileStatistics.getRepeatedValues());
			jsonRepeatedValues.put("OBJECT_NAME", "Repeated Values");
			overAllStatistics.put(jsonRepeatedValues);

		} catch(Exception e) {
			logger.log(Priority.ERROR, "Exception while executing getColumnDataProfileOverallStatistics " + e.getMessage(), e);
		}
		return overAllStatistics;
	}

	/**
	 * getDataProfileStatistics
	 * @param objectId
	 * @param objectTypeId
	 * @return
	 */
	public DataProfilingStatistics getDataProfileStatistics(int objectId,
			String objectTypeId) {
		// If the lookup throws, the caller gets a fresh, unfilled statistics object instead of an
		// exception.
		DataProfilingStatistics dataProfilingStatistics = new DataProfilingStatistics();
		try {
			EnvironmentProcedures envProcedures = new EnvironmentProcedures();
			dataProfilingStatistics = envProcedures.getDataProfileStatistics(objectId, objectTypeId);
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception while executing getDataProfileStatistics " + e.getMessage(), e);
		}
		return dataProfilingStatistics;
	}

	/** 
	 * @param objectId
	 * @param objectType
	 * @param patternType
	 * @return List<ColumnDataProfilePattern>
	 */
	public List<ColumnDataProfilePattern> getColumnDataProfilePatterns(int objectId,
			String objectType, int patternType) {
		List<ColumnDataProfilePattern> columnDataProfilePatterns = null;
		try {
			EnvironmentProcedures envProcedures = new EnvironmentProcedures();
			List<Integer> columnObjectIds = new ArrayList<Integer>(); 
			// Table ids expand to all of their column ids, and a column id is used as is. Any
			// other type passes an empty id list.
			if(AMMObjectTypes.SM_TABLE_ID.equals(objectType)){
				columnObjectIds = envProcedures.getColumnIdsByTable(objectId);
			}else if(AMMObjectTypes.SM_COLUMN_ID.equals(objectType)){
				columnObjectIds.add(objectId);
			}
			 
			columnDataProfilePatterns = envProcedures.getColumnDataProfilePatterns(columnObjectIds, patternType, null); 
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception while executing getColumnDataProfilePatterns " + e.getMessage(), e);
		}
		// Returns null, not an empty list, if any lookup above throws.
		return columnDataProfilePatterns; 
	}

	@SneakyThrows
	public RequestStatus doDataProfile(DataProfileJobRequest dataProfileJobRequest) {
		//Validation
		RequestStatus reqStatus = validateDataProfileRequest(dataProfileJobRequest);
		if(!reqStatus.isRequestSuccess()){
			return reqStatus;
		}
		//Create Job Param
		Map<String, String> params = new HashMap<String, String>();
		params.put("jobName", dataProfileJobRequest.getJobName());
		// The job is always filed under the table object type. validateDataProfileRequest looks up
		// the job name in the group derived from the same type, so the two must change together.
		params.put("objectTypeId", AMMObjectTypes.SM_TABLE_ID);
		params.put("period", "once");
		params.put("notifyMe", "1");
		params.put("STM_ID", dataProfileJobRequest.getTableId()+"");  
		params.put("userId", dataProfileJobRequest.getUserId());
		params.put("scheduledDateTime", CommonDao.getCurrentDateByFormat("MM-dd-yyyy HH:mm:ss", 50));
		params.put("lastModifiedDateTime", "");
		// This pattern must match the one passed to getCurrentDateByFormat above, or
		// scheduledDateTime will not parse.
		params.put("format", "MM-dd-yyyy HH:mm:ss");
		// The whole request is sent to the job as JSON, so fields added to DataProfileJobRequest
		// reach the job without further changes here.
		params.put("jobRequestJSON", new ObjectMapper().writeValueAsString(dataProfileJobRequest));
		//Update Job details in columns
		List<DBColumn> dbColumns = new ArrayList<DBColumn>();
		dataProfileJobRequest.getColumnIds().forEach((columnId)->{
			DBColumn column = new DBColumn();
			column.setSTCMId(columnId);
			column.setDataProfileJobState("WAITING");
			column.setIncludeInDataProfile("Y");
			column.setDataProfileStartDate(Calendar.getInstance()); 
			dbColumns.add(column);
		});
		//JobUpdateFlow
		reqStatus = updateDataProfileJobDetails(dbColumns, dataProfileJobRequest.getUserId());
		//DeleteExistingPatterns
		if(reqStatus.isRequestSuccess()){
			reqStatus = deleteColumnDataProfile(dataProfileJobRequest.getColumnIds());	
		}
		//Schedule job
		if(reqStatus.isRequestSuccess()){
			EnvironmentReferenceHelper envReferenceHelper = new EnvironmentReferenceHelper();
			reqStatus = envReferenceHelper.scheduleJob(params);
		}  
		// Any failed step puts every requested column back to FAILED with include flag N. The
		// status returned is the failure that caused this, not the result of this second update.
		if(!reqStatus.isRequestSuccess()){
			dbColumns.stream().forEach(dbColumn->{
				dbColumn.setDataProfileJobState("FAILED");
				dbColumn.setIncludeInDataProfile("N");
				dbColumn.setDataProfileJobFailReason("Error while scheduling Data profile job");
			}); 
			updateDataProfileJobDetails(dbColumns, dataProfileJobRequest.getUserId());
		}
		return reqStatus;
	}

	/**
	 * validateDataProfileRequest
	 * @param dataProfileJobRequest
	 * @return
	 */
	@SneakyThrows
	public RequestStatus validateDataProfileRequest(DataProfileJobRequest dataProfileJobRequest) {
		//JobName Should not Exists   
		if (QuartzSchedulerHolder.scheduler.checkExists(new JobKey(dataProfileJobRequest.getJobName(),ApplicationUtil.ammJobGroupDecider(AMMObjectTypes.SM_TABLE_ID)))) {
			return new RequestStatus<Object>(false,dataProfileJobRequest.getJobName()+ " already exists"); 
		}  
		if(dataProfileJobRequest.getColumnIds() == null  || dataProfileJobRequest.getColumnIds().isEmpty()){
			return new RequestStatus<Object>(false,"Atleast one Column required for Data profiling");
		}
		// The user object holds every requested column id, not only the ones found running.
		if(isColumnsInRunning(dataProfileJobRequest.getColumnIds())){
			RequestStatus reqStatus =  new RequestStatus<Object>(false,"Columns  are already in Running");
			reqStatus.setUserObject( dataProfileJobRequest.getColumnIds());
			return reqStatus;
		}		
		return new RequestStatus<Object>(true);
	}
	/**
	 * isColumnsInRunning
	 * @param columnIds
	 * @return
	 */
	public boolean isColumnsInRunning(List<Integer> columnIds) {
		EnvironmentProcedures envProcedures = new EnvironmentProcedures();
		return envProcedures.isColumnsInRunning(columnIds); 
	}
	/**
	 * @param dbColumns
	 * @param userID
	 * @return
	 */
	public RequestStatus updateDataProfileJobDetails(List<DBColumn> dbColumns, String userID) {
		EnvironmentProcedures envProcedures = new EnvironmentProcedures();
		return envProcedures.updateDataProfileJobDetails(dbColumns, userID);
	}

	public TablesVo getTableInfoById(long tableId) {
		EnvironmentProcedures envProcedures = new EnvironmentProcedures();
		return envProcedures.getTableInfoById(tableId);
	}

	/**
	 * @param environmentId
	 * @param enable
	 * @return
	 */
	public RequestStatus toggleEnvironmentVisibility(String environmentId, String enable){
		EnvironmentProcedures envProcedures = new EnvironmentProcedures();
		return envProcedures.toggleEnvironmentVisibility(environmentId, enable); 
	}

	/**
	 * @param id
	 * @param objectType
	 * @return
	 */
	public EnvironmentDataProfilingSummary getDataProfilingSummary(int id, String objectType) {
		EnvironmentDataProfilingSummary envProfilingSummary = new EnvironmentDataProfilingSummary();
		try {
			// Type matching here ignores case, unlike the equals checks in the other methods. The
			// environment branch replaces the summary object, while the table branch fills in the
			// one created above.
			if (AMMObjectTypes.SM_ENVIRONMENT_ID.equalsIgnoreCase(objectType)) {
				envProfilingSummary = getEnvironmentDataProfilingSummary(id);
				SMEnvironment env = getEnvironmentById(id);
				envProfilingSummary.setSceId(env.getEnvironmentId());
				envProfilingSummary.setSceName(env.getSystemEnvironmentName());
				envProfilingSummary.setSystemName(env.getSystemName());
				envProfilingSummary.setSystemId(env.getSystemId());
			} else if (AMMObjectTypes.SM_TABLE_ID.equalsIgnoreCase(objectType)) {
				TableDataProfilingSummary tableDataProfilingSummary = getTableDataProfilingSummary(id);
				TablesVo table = getTableInfoById(id);
				envProfilingSummary.setSceName(table.getEnvName());
				envProfilingSummary.setSystemName(table.getSystemName());
				tableDataProfilingSummary.setTableName(table.getTableName());
				envProfilingSummary.setTables(Arrays.asList(tableDataProfilingSummary));
			}
			// Statistics are attached for any objectType, including ones matching neither branch.
			// An exception before this line returns a partly filled summary.
			envProfilingSummary.setDataProfilingStatistics(getDataProfileStatistics(id, objectType));
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception while executing getDataProfilingSummary " + e.getMessage(), e);
		}
		return envProfilingSummary;
	}
	/**
	 * @param sceId
	 * @return
	 */
	public EnvironmentDataProfilingSummary getEnvironmentDataProfilingSummary(int sceId){
		EnvironmentProcedures envProcedures = new EnvironmentProcedures();
		return envProcedures.getEnvironmentDataProfilingSummary(sceId); 
	}
	/**
	 * @param tableId
	 * @return
	 */
	public TableDataProfilingSummary getTableDataProfilingSummary(int tableId){
		EnvironmentProcedures envProcedures = new EnvironmentProcedures();
		return envProcedures.getTableDataProfilingSummary(tableId); 
	}
	/**
	 * @param objectId
	 * @param objectType
	 * @param overallDQScore
	 * @return
	 */
	public RequestStatus updateMetadataDQScore(String objectId, String objectType, String overallDQScore){
		EnvironmentProcedures envProcedures = new EnvironmentProcedures();
		RequestStatus reqStatus =  envProcedures.updateMetadataDQScore(objectId, objectType, overallDQScore);
		if(reqStatus.isRequestSuccess()){
			// The workflow action fires only after the score update succeeds. objectId and
			// objectType must be integer strings; otherwise parseInt throws NumberFormatException,
			// which is not caught here.
			new WorkflowActionHelper().triggerWorkflowAction(Integer.valueOf(Integer.parseInt(objectId)), Integer.parseInt(objectType),
					WorkflowNode.ActionPerformed.UPDATED, null, false);
		}
		return reqStatus;
	}
	/**
	 * @param sceId
	 * @return
	 */
	public JSONArray getSensitiveDataStatisticsByEnvironment(String sceId){
		EnvironmentProcedures envProcedures = new EnvironmentProcedures();
		return envProcedures.getSensitiveDataStatisticsByEnvironment(sceId); 
	}
	/**
	 * @param tableId
	 * @return
	 */
	public TableDataProfilingSummary getColumnDataProfilePatternsByTable(int tableId){
		// If loading the columns throws, the summary is returned without columns set.
		TableDataProfilingSummary tableDataProfilingSummary = new TableDataProfilingSummary();
		try {
			EnvironmentProcedures envProcedures = new EnvironmentProcedures();
			tableDataProfilingSummary.setColumns(envProcedures.getColumnsWithPatternsByTable(tableId)); 
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception while executing getColumnDataProfilePatternsByTable " + e.getMessage(), e);
		}
		return tableDataProfilingSummary;
	}
	/**
	 * @param map
	 * @param targetTableId
	 * @return
	 */
	public RequestStatus copyColumnDataProfiles(HashMap<Integer, Integer> map, int targetTableId) {
		RequestStatus reqStatus = new RequestStatus<Object>();
		EnvironmentProcedures envProcedures = new EnvironmentProcedures();
		// Profiles are read for targetTableId. Each stcmId found as a key in map is replaced by
		// its value; ids not in map are inserted unchanged.
		List<ColumnDataProfile> columnDataProfiles = envProcedures.getColumnDataProfilesByTable(targetTableId);
		// With no profiles on the table, patterns are not copied either, and the default
		// RequestStatus is returned.
		if(!columnDataProfiles.isEmpty()){
			columnDataProfiles.stream().forEach(columnDataProfile->{
				if(map.containsKey(columnDataProfile.getStcmId())){
					columnDataProfile.setStcmId(map.get(columnDataProfile.getStcmId()));
				}
			});
			reqStatus = envProcedures.insertColumnDataProfiles(columnDataProfiles);
			List<Integer> sourceColumnIds = map.keySet().stream().collect(Collectors.toList());
			// Patterns are read by the map's keys, once for pattern type 1 and once for type 2,
			// then remapped through map the same way as the profiles.
			List<ColumnDataProfilePattern> dataPatterns = envProcedures.getColumnDataProfilePatterns(sourceColumnIds, 1, null);
			List<ColumnDataProfilePattern> nullPatterns = envProcedures.getColumnDataProfilePatterns(sourceColumnIds, 2, null);
			List<ColumnDataProfilePattern> patterns = new ArrayList<ColumnDataProfilePattern>();
			patterns.addAll(dataPatterns); patterns.addAll(nullPatterns);
			if(!patterns.isEmpty()){
				patterns.stream().forEach(columnDataProfile->{
					if(map.containsKey(columnDataProfile.getStcmId())){
						columnDataProfile.setStcmId(map.get(columnDataProfile.getStcmId()));
					}
				});
				// This status replaces the one from inserting the profiles, so a profile insert
				// failure is hidden if the pattern insert succeeds.
				reqStatus = envProcedures.insertColumnDataProfilePatterns(patterns);
			} 
		}
		return reqStatus;
	}
	/**
	 * @param envId
	 * @return
	 */
	public List<Integer> getRunningJobColumns(long envId){
		EnvironmentProcedures envProcedures = new EnvironmentProcedures();
		return envProcedures.getRunningJobColumns(envId);
	}
	/**
	 * @param envId
	 * @return
	 */
	public List<Integer> getColumnIds(long envId){
		EnvironmentProcedures envProcedures = new EnvironmentProcedures();
		return envProcedures.getColumnIds(envId);
	}
	/**
	 * @param objectId
	 * @param objectType
	 * @param attachmentType
	 * @return
	 */
	public String getAssociatedBusTermId(String objectId, String objectType,
			String attachmentType) {
		EnvironmentProcedures envProcedures = new EnvironmentProcedures();
		return envProcedures.getAssociatedBusTermId(objectId, objectType, attachmentType);
	}

	// Rethrows a checked exception unchanged without declaring it on the calling method.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
