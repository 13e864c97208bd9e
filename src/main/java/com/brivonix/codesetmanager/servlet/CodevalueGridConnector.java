/*
 * Serves the code value grid for one codeset and returns only the columns the client asked for.
 * getProfileBaseFields maps the requested profile field names to database columns before a pooled
 * connection is taken. The grid connector is then bound to the request, given the render behaviour
 * and the SYSTEMINFO options from CodeHelper, and renders a loaded query with the codeset id
 * appended. Failures are logged and reported through ApplicationUtil, and the connection is
 * released in the finally block.
 */
package com.brivonix.codesetmanager.servlet;

import com.dhtmlx.connector.DBType;
import com.dhtmlx.connector.GridConnector;
import com.dhtmlx.connector.ThreadSafeConnectorServlet;
import com.brivonix.codesetmanager.util.CodeHelper;
import com.brivonix.codesetmanager.util.CodevalueGridRenderBehaviour;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;

import java.sql.Connection;
import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

import unnamed.SqlQueryLoader;

/**
 * This DHTML Connector api class renders the advanced Gridview of Codevalue items.
 *
 */
public class CodevalueGridConnector extends ThreadSafeConnectorServlet {

	private static final Logger logger = Logger
			.getLogger(CodevalueGridConnector.class);

	@Override
	protected void configure(HttpServletRequest request, HttpServletResponse response) {

		Connection jdbcConnection = null;
		String codesetId=null;
		// Database columns sit in the same positions as the 24 profile names below. CODE_ID, the
		// 25th, has no profile name; getProfileBaseFields always adds it last.
		String userDelimitedColumn="CODE_NAME,CODE_STND_VALUE,CODE_DESC,CODESET_NAME,SYSTEMINFO,ACTIVE_FLAG,DELETE_FLAG,EXTENDED_PRPERTIES,START_DATE,END_DATE,USER_DEFINED_FIELD1,USER_DEFINED_FIELD2,USER_DEFINED_FIELD3,USER_DEFINED_FIELD4," +
									"USER_DEFINED_FIELD5,USER_DEFINED_FIELD6,USER_DEFINED_FIELD7,USER_DEFINED_FIELD8,USER_DEFINED_FIELD9,USER_DEFINED_FIELD10,CREATED_BY,CREATED_DATE_TIME,LAST_MODIFIED_BY,LAST_MODIFIED_DATE_TIME,CODE_ID";
		codesetId = request.getParameter("codesetId");
		request.getParameter("loadPerSize");
		String profileColumnIds =request.getParameter("codeValueGridColumnIdsStr");
		String profileBaseColumn = "codeName,codeValue,codeDesc,codesetName,systemEnvName,activeFlag,deleteFlag,extendedProperties,startDate,endDate,userDef1,userDef2,userDef3,userDef4,userDef5,userDef6,userDef7,userDef8,userDef9,userDef10,createdBy,createdate,modifiedby,modifieddate";
		
		DBType connectionType = null;
		try {
            if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                connectionType = DBType.Oracle;
            } else {
                connectionType = DBType.MSSQL;
            }

            // The column list is built before the connection is taken, so a bad column request
            // fails before any connection comes from the pool.
            String profileDelimitedColumn=getProfileBaseFields(profileColumnIds,profileBaseColumn,userDelimitedColumn);
			CodeHelper codeHelper = new CodeHelper();
			jdbcConnection = ADSConnectionPool.getConnection();

			GridConnector connector=null;
			//Attaching the Advanced Grid view "CodevalueGridRenderBehaviour" with rendering row details
			connector = new GridConnector(jdbcConnection, connectionType);
			connector.servlet(request, response);

			CodevalueGridRenderBehaviour codevalueGrid = new CodevalueGridRenderBehaviour();
			connector.event.attach(codevalueGrid);
		    // Supplies the choice list for the SYSTEMINFO column from CodeHelper.
		    connector.set_options("SYSTEMINFO", codeHelper.getSystemEnvsForCodevalueGrid());

			String renderQuery = SqlQueryLoader.getQuery("com.brivonix.codesetmanager.dao.codedao.rendercodevaluegrid");
			// A missing or non-numeric codesetId throws here and is answered with 400; the id is appended to
			// the end of the query text.
			renderQuery = renderQuery.concat(String.valueOf(Long.parseLong(codesetId)));

	        connector.render_sql(renderQuery, "CODE_ID", profileDelimitedColumn);

		} catch(Exception e) {
			logger.log(Priority.ERROR,
					"Exception Occured in CodevalueGridConnector when rendering Codevalue Grid", e);
			ApplicationUtil.sendGridRenderError(response, e);
			return;
		} finally {
			ADSConnectionPool.release(jdbcConnection);
		}
	}
	
	/**
	 * Maps each requested profile name to the database column at the same position in the source
	 * list, then appends CODE_ID; for example, "codeDesc,codeName" yields
	 * "CODE_DESC,CODE_NAME,CODE_ID". Output order follows the request and duplicates are kept. A
	 * name missing from the source list gives index -1, so get throws. A null request throws at
	 * split. From configure, both cases end in its error path.
	 */
	public String getProfileBaseFields (String codeProfileFields, String sourceNames,String database){
	
		String searchFields="";
		String[] fields=codeProfileFields.split(",");			
		String[] draglst=sourceNames.split(",");
		String[] dblst=database.split(",");
		for(String field:fields)
		 {			 
			int ind=Arrays.asList(draglst).indexOf(field);
			String value=Arrays.asList(dblst).get(ind);
			 searchFields+=value+",";
		 }
 		searchFields += "CODE_ID";	
		return searchFields;
	}
}
