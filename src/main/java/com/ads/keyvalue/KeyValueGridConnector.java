/*
 * Serves dhtmlx grid rows of key/value pairs for one object. Each request borrows a pooled
 * connection, chooses the Oracle or MSSQL dialect, and lets GridConnector parse the request. In
 * select mode it renders the matching rows in KV_ID order; failures are reported to the grid, and
 * the connection is always released.
 */
package com.ads.keyvalue;

import com.dhtmlx.connector.DBType;
import com.dhtmlx.connector.GridConnector;
import com.dhtmlx.connector.ThreadSafeConnectorServlet;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;

import java.sql.Connection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

public class KeyValueGridConnector extends ThreadSafeConnectorServlet {
	private static final Logger logger = Logger.getLogger(KeyValueGridConnector.class);
	protected void configure(HttpServletRequest request, HttpServletResponse response) {

		// The same column list goes into the query text and into render_sql's field list, which
		// keeps the two in step.
		final String select = "KV_ID,KEY_NAME,KEY_VALUE";
		Connection con = null;
    	String nodeId;
    	nodeId = request.getParameter("nodeid");
    	String objectTypeId;
    	objectTypeId= request.getParameter("objecttypeId");
		
		try {
			DBType type = null;
			if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE)
				type = DBType.Oracle;
			else
				type = DBType.MSSQL;			
			
			con = ADSConnectionPool.getConnection();
			GridConnector connectorObject = new GridConnector(con, type);
			connectorObject.servlet(request, response);

			if (connectorObject.is_select_mode()){   				
				// The ids go into the SQL text, so only numeric values are accepted
				long objectId = Long.parseLong(nodeId);
				// A missing or non-numeric id throws NumberFormatException here, so no query runs
				// and the catch sends a grid error instead. For example, nodeid=12 and
				// objecttypeId=3 gives "where OBJECT_ID =12 and OBJECT_TYPE_ID=3".
				long objectTypeIdValue = Long.parseLong(objectTypeId);
				connectorObject.render_sql(new StringBuilder("SELECT ")
										   .append(select)
										   .append(" FROM ADS_KEY_VALUE where OBJECT_ID =")
										   .append(objectId)
										   .append(" and OBJECT_TYPE_ID=")
										   .append(objectTypeIdValue)
										   .append(" ORDER by KV_ID").toString(),  "KV_ID", select);   				
			}
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in KeyValueGridConnector when rendering Codevalue Grid",e);
			ApplicationUtil.sendGridRenderError(response, e);
		}finally{
			// Also runs when getConnection itself failed, in which case con is still null.
			ADSConnectionPool.release(con);
		}

	}

}
