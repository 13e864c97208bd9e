/*
 * Serves the codeset grid for one category. It reads categoryId and statusFlag from the request,
 * picks the Oracle or MSSQL dialect from the pool's database type, binds a grid connector to a
 * pooled connection, and renders a loaded SQL query. A "Retire" status attaches a behaviour with a
 * name sort and fills a placeholder in the retired query. Any other status attaches the default
 * behaviour and appends the id to the standard query. Failures are logged and reported through
 * ApplicationUtil, and the connection always goes back to the pool.
 */
package com.brivonix.codesetmanager.servlet;

import com.dhtmlx.connector.DBType;
import com.dhtmlx.connector.GridConnector;
import com.dhtmlx.connector.SortingRule;
import com.dhtmlx.connector.ThreadSafeConnectorServlet;
import com.brivonix.codesetmanager.util.CodesetGridRenderBehaviour;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;

import java.sql.Connection;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

import unnamed.SqlQueryLoader;

/**
 * This DHTML Connector api class renders the advanced Gridview of Codeset items.
 * 
 */
public class CodesetGridConnector extends ThreadSafeConnectorServlet {

	private static final Logger logger = Logger
	.getLogger(CodesetGridConnector.class);
	
	@Override
	protected void configure(HttpServletRequest request, HttpServletResponse response) {
		
		DBType connectionType = null;
		Connection jdbcConnection = null;
		String userDelimitedColumn="CODESET_NAME,CODESET_LOCK_STATUS,CODESET_LOCKED_BY,CODESET_DESC,CATEGORY_NAME,CREATED_BY,CREATED_DATE_TIME,LAST_MODIFIED_BY,LAST_MODIFIED_DATE_TIME";
		String status="";
		String catId=request.getParameter("categoryId");
		status=request.getParameter("statusFlag");
		// A missing or empty statusFlag becomes "Active", so the case-insensitive check below
		// never sees null.
		if("".equals(status) || status==null )
			status="Active";
		try {
			// Any database type other than Oracle is rendered with the MSSQL dialect.
			if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
				connectionType = DBType.Oracle;
			} else {
				connectionType = DBType.MSSQL;
			}
			
			// The connection is taken inside the try, so the finally block hands it back to the
			// pool on success and on failure.
			jdbcConnection = ADSConnectionPool.getConnection();
			
			GridConnector connector=null;
			//Maintain this Codeset CodesetGridRenderBehaviour for rendering rows along with Advanced filters applied
			connector = new GridConnector(jdbcConnection, connectionType);
			connector.servlet(request, response);
			
			CodesetGridRenderBehaviour codesetGriBehavior=null;
			String renderQuery = "";
			ArrayList al=null;
			//Retired codesets are rendered sorted by name
			if (status.equalsIgnoreCase("Retire")){
				// Matching ignores case, so "retire" also lands here; every other value, including
				// the default "Active", takes the else branch.
				al = new ArrayList();
		        al.add(new SortingRule("CODESET_NAME", "ASC"));
		        codesetGriBehavior = new CodesetGridRenderBehaviour(al);
		        connector.event.attach(codesetGriBehavior);
		    
			    // Parsing catId as a long lets only a decimal number reach the query; a missing or
			    // non-numeric categoryId throws, is logged below, and is answered with 400.
			    renderQuery = SqlQueryLoader.getQuery("com.brivonix.codesetmanager.dao.codesetdao.renderretiredcodesetgrid").replace("%CATEGORY_ID%", String.valueOf(Long.parseLong(catId)));
		        connector.render_sql(renderQuery, "CODESET_ID", userDelimitedColumn);
			   
			} else{
				codesetGriBehavior = new CodesetGridRenderBehaviour();
				connector.event.attach(codesetGriBehavior);
				renderQuery = SqlQueryLoader.getQuery("com.brivonix.codesetmanager.dao.codesetdao.rendercodesetgrid");
				// Parsing normalises the id before it is appended, so "007" is added as 7; no
				// separator is inserted, so the loaded query text must end where the id belongs.
				renderQuery = renderQuery.concat(String.valueOf(Long.parseLong(catId)));
				connector.render_sql(renderQuery, "CODESET_ID", userDelimitedColumn);
			}

		} catch(Exception e) {
			logger.log(Priority.ERROR,
					"Exception Occured in CodesetGridConnector when rendering Codeset Grid", e);
			// The return still runs the finally block, which releases the connection.
			ApplicationUtil.sendGridRenderError(response, e);
			return;
		} finally {
			ADSConnectionPool.release(jdbcConnection);
		}	
	}
}
