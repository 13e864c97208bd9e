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

/**
 * Thin layer over EnvironmentProcedures. Every call builds a fresh procedures object, and most
 * methods log and swallow any exception. Depending on the method, a failure comes back as null, an
 * empty list, false or "-1". Because the fallback differs per method, callers must check which one
 * applies before treating a non-null list as a real result.
 */
public class SystemEnvironmentHelper {

	private static final Logger logger = Logger.getLogger(SystemEnvironmentHelper.class);
	/**
	 * This is passed only to PendingCounter and to the procedures constructor in the methods that
	 * take it. It stays null when the no-arg constructor is used and setUserDetails is never
	 * called.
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
	public List getallProjects(String s)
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

    public List getsrcSystemList(String s)
    {
        List list;
        EnvironmentProcedures environmentprocedures = new EnvironmentProcedures();
        try
        {
            list = EnvironmentProcedures.getSourceSystemList(s);
        }
        catch(Exception exception)
        {
            logger.log(Priority.ERROR, exception.getMessage(), exception);
            list = new ArrayList();
        }
        return list;
    }

    public List gettgtSystemList(String s)
    {
        List list;
        EnvironmentProcedures environmentprocedures = new EnvironmentProcedures();
        try
        {
            list = EnvironmentProcedures.getTargetSystemList(s);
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
            List list = EnvironmentProcedures.getSourceSystems();
            List list1 = new ArrayList();
            for(int i = 0; i < list.size(); i++)
            {
                EnvironmentsVo environmentsvo = (EnvironmentsVo)list.get(i);
                List list2 = EnvironmentProcedures.getSourceTablesBySystemName(environmentsvo.getSystemName());
                // The VOs from getSourceSystems are changed in place, so the returned list holds
                // those same objects with their table lists attached.
                environmentsvo.setTable(list2);
                list1.add(environmentsvo);
            }

            return list1;
        }
        catch(Exception exception)
        {
            return null;
        }
    }

    public boolean updateDataDictionary(List<TablesVo> list, String s, String s1, String s2)
    {
        EnvironmentProcedures environmentprocedures = new EnvironmentProcedures();
        boolean flag;
        try
        {
            flag = EnvironmentProcedures.updateDataDictionary(list, s, s1, s2);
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
            List list = EnvironmentProcedures.getTargetSystems();
            List list1 = new ArrayList();
            for(int i = 0; i < list.size(); i++)
            {
                EnvironmentsVo environmentsvo = (EnvironmentsVo)list.get(i);
                List list2 = EnvironmentProcedures.getTargetTablesBySystemName(environmentsvo.getSystemName());
                environmentsvo.setTable(list2);
                list1.add(environmentsvo);
            }

            return list1;
        }
        catch(Exception exception)
        {
            logger.log(Priority.ERROR, exception.getMessage(), exception);
            return null;
        }
    }

    public List getallAccessibleProjects(String s)
    {
        EnvironmentProcedures environmentprocedures = new EnvironmentProcedures();
        try
        {
            return EnvironmentProcedures.getAccessibleProjects(s);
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

    public List getallAccessibleProjectRoles(String s)
    {
        EnvironmentProcedures environmentprocedures = new EnvironmentProcedures();
        try
        {
            return EnvironmentProcedures.getAccessibleProjectRoles(s);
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
    public boolean addTableAttribute(TablesVo tablesvo, String s)
{
    boolean flag = false;
    EnvironmentProcedures environmentprocedures = new EnvironmentProcedures();
    try
    {
        flag = environmentprocedures.addTableAttribute(tablesvo, s);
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

public boolean addTables(ProjectSystemsVo projectsystemsvo, String s)
{
    EnvironmentProcedures environmentprocedures = new EnvironmentProcedures();
    try
    {
        return EnvironmentProcedures.addTables(projectsystemsvo, s);
    }
    catch(Exception exception)
    {
        logger.log(Priority.ERROR, exception.getMessage(), exception);
        return false;
    }

}

public List getAttributes(String s)
{
    EnvironmentProcedures environmentprocedures = new EnvironmentProcedures();
    try
    {
        return EnvironmentProcedures.getAttributes(s);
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

public List getSystemswithEnvironments(String s)
{
    EnvironmentProcedures environmentprocedures = new EnvironmentProcedures();
    try
    {
        return EnvironmentProcedures.getSystemsWithEnvironments(s);
    }
    catch(Exception exception)
    {
        logger.log(Priority.ERROR, exception.getMessage(), exception);
        return null;
    }

}

public List getTablesForEnvironment(String s)
{
    EnvironmentProcedures environmentprocedures = new EnvironmentProcedures();
    try
    {
        return EnvironmentProcedures.getTablesForEnvironment(s);
    }
    catch(Exception exception)
    {
        logger.log(Priority.ERROR, exception.getMessage(), exception);
        return null;
    }

}

public void delete(String s)
{
    EnvironmentProcedures environmentprocedures = new EnvironmentProcedures();
    try
    {
        EnvironmentProcedures.delete(s);
    }
    catch(Exception exception)
    {
        logger.log(Priority.ERROR, exception.getMessage(), exception);
    }

}

public void save(Map map, String s, String s1)
{
    EnvironmentProcedures environmentprocedures = new EnvironmentProcedures();
    try
    {
        EnvironmentProcedures.save(map, s, s1);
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

public List getAttributesForTables(String s)
{
    EnvironmentProcedures environmentprocedures = new EnvironmentProcedures();
    try
    {
        return EnvironmentProcedures.getAttributesForTables(s);
    }
    catch(Exception exception)
    {
        logger.log(Priority.ERROR, exception.getMessage(), exception);
        return null;
    }
}

public List getAllEnvs(String s, String s1)
{
    EnvironmentProcedures environmentprocedures = new EnvironmentProcedures();
    try
    {
        return EnvironmentProcedures.getAllEnvs(s, s1);
    }
    catch(Exception exception)
    {
        logger.log(Priority.ERROR, exception.getMessage(), exception);
        return new ArrayList();
    }
}

public List getTableswithEnvironments(String s, String s1)
{
    EnvironmentProcedures environmentprocedures = new EnvironmentProcedures();
    try
    {
        return EnvironmentProcedures.getTablesWithEnvironments(s, s1);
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
        List atts = ep.getAttsForTable(tableid);
        return atts;
    } catch (Exception e) {
        logger.log(Priority.ERROR, e.getMessage(), e);
        return new ArrayList();
    }

}
public SystemDetailsVO getSystems(String sysId, String projId) {

    EnvironmentProcedures ep = new EnvironmentProcedures();
    try {
        SystemDetailsVO vo = ep.getSystem(sysId, projId);
        return vo;
    } catch (Exception e) {
        logger.log(Priority.ERROR, e.getMessage(), e);
        return null;
    }
}

public SystemEnvironmentVO getEnvi(String systemID, String environmentId) {

    EnvironmentProcedures procedures = new EnvironmentProcedures();
    try {
        SystemEnvironmentVO systemEnvironmentVO = procedures.getEnvironment(systemID, environmentId);
        return systemEnvironmentVO;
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

  public List getTablesForEnvironmentNew(String s, String s1, String s2) {
      EnvironmentProcedures ep = new EnvironmentProcedures();
      try{
          return EnvironmentProcedures.getTablesForEnvironmentNew(s,s1);
      }catch(Exception e){
          logger.log(Priority.ERROR, e.getMessage(), e);
          return null;
      }
  }

  public List getTableAndColumnForEnvironment(String s, String s1, String s2) {
      EnvironmentProcedures ep = new EnvironmentProcedures();
      try{
          return EnvironmentProcedures.getTableAndColumnForEnvironment(s,s1,s2);
      }catch(Exception e){
          logger.log(Priority.ERROR, e.getMessage(), e);
          return null;
      }
  }

  public List getSourceTablesForTree(String s) {
      EnvironmentProcedures ep = new EnvironmentProcedures();
      try{
          return EnvironmentProcedures.getSourceTablesForTree(s);
      }catch(Exception e){
          logger.log(Priority.ERROR, e.getMessage(), e);
          return null;
      }
  }

  public List getTargetTablesForTree(String s) {
      EnvironmentProcedures ep = new EnvironmentProcedures();
      try{
          return EnvironmentProcedures.getTargetTablesForTree(s);
      }catch(Exception e){
          logger.log(Priority.ERROR, e.getMessage(), e);
          return null;
      }
  }

  public List getAttributesForTable(String s) {
      EnvironmentProcedures ep = new EnvironmentProcedures();
      try{
          List atts = EnvironmentProcedures.getAttributesForTable(s);
          return atts;
      }catch(Exception e){
          logger.log(Priority.ERROR, e.getMessage(), e);
          return new ArrayList();
      }
  }

  public List getSysEnvTablesForTree(String s) {
      EnvironmentProcedures ep = new EnvironmentProcedures();
      try{
          return EnvironmentProcedures.getSysEnvTablesForTree(s);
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

  public List getEnvDetails(String s, String s1) {
      EnvironmentProcedures ep = new EnvironmentProcedures();
      try{
          return ep.getEnvDetails(s, s1);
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
            String str = "";
            List cols = ep.getColumnsForTable(systemId,envId,tableId);
            String quetStr = "";
            String quetEnd = "";
            // Oracle gets double quotes, SQLServer gets square brackets, and any other type leaves
            // names unquoted. Example: columns ID and NAME give "ID","NAME" for Oracle and
            // [ID],[NAME] for SQLServer.
            if(databaseType.equalsIgnoreCase("Oracle")){
                quetStr = "\"";
                quetEnd = "\"";
            }else if(databaseType.equalsIgnoreCase("SQLServer")){
                quetStr = "[";
                quetEnd = "]";
            }
            // A single column needs its own branch because the loop's first-element case always
            // appends a trailing comma.
            if (cols.size()==1){
                TableAttributesVo tableAttributesVo = (TableAttributesVo)cols.get(0);
                str = quetStr+tableAttributesVo.getColumnName()+quetEnd;
            }else{
                for(int i=0;i<cols.size();i++){
                    int j = i+1;
                    // The first and middle cases both end with a comma, and only the last element
                    // (i + 1 == size) omits it. So three columns A, B, C yield A,B,C.
                    if(i==0){
                        TableAttributesVo tableAttributesVo = (TableAttributesVo)cols.get(i);
                        str = str + quetStr+tableAttributesVo.getColumnName()+quetEnd+",";
                    }else if(cols.size()==j){
                        TableAttributesVo tableAttributesVo = (TableAttributesVo)cols.get(i);
                        str = str+quetStr+tableAttributesVo.getColumnName()+quetEnd;
                    }else{
                        TableAttributesVo tableAttributesVo = (TableAttributesVo)cols.get(i);
                        str = str + quetStr+tableAttributesVo.getColumnName()+quetEnd+",";
                    }
                }
            }
            return str;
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
        RequestStatus request = environmentProcedures.syncColumnNameInMappingSpecs(tableColumnVo,tableId,sqlConnection,report);
        return request;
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
        RequestStatus request = environmentProcedures.syncTableNameInMappingSpecs(tablesVo,tableId,sqlConnection,report);
        return request;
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
            List<SystemDetailsVO> list = environmentProcedures.getDatabaseSystems();
            return list;
        }catch (Exception exception){
            logger.log(Priority.ERROR, exception.getMessage(), exception);
            return new ArrayList<SystemDetailsVO>();
        }
    }

    public List<String> getScannedDBEnvironments(String projectId) {
        EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();
        try{
            List<String> list = environmentProcedures.getScannedEnvironments(projectId);
            return list;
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
            String env = (String) itr.next();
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
            List<String> list = environmentProcedures.getAllEnvironmentsBySysId(systemId);
            return list;
        }catch (Exception exception){
            logger.log(Priority.ERROR, exception.getMessage(), exception);
            return new ArrayList<String>();
        }
    }

    public List<Integer> getAllEnvironmentIds(int projectId){
        EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();
        try{
            List<Integer> list = environmentProcedures.getAllEnvironmentIds(projectId);
            return list;
        }catch (Exception exception){
            logger.log(Priority.ERROR, exception.getMessage(), exception);
            return new ArrayList<Integer>();
        }
    }

    public List<Integer> getAllEnvironmentIdsBySysId(int sourceSystemId, int targetSystemId) {
        EnvironmentProcedures environmentProcedures = new EnvironmentProcedures();
        try{
            List<Integer> list = environmentProcedures.getAllEnvironmentIdsBySysId(sourceSystemId,targetSystemId);
            return list;
        }catch (Exception exception){
            logger.log(Priority.ERROR, exception.getMessage(), exception);
            return new ArrayList<Integer>();
        }
    }


}
