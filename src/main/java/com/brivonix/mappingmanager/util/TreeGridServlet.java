/*
 * Configures a DHTMLX tree-grid connector that serves LANGUAGE_PREFERENCES rows as a tree nested
 * by PARENT_ID, with a key description column and one column per language. configure() takes a
 * pooled connection, picks the SQL dialect from the pool's database type, attaches
 * GridRenderBehavior to style each row, and sets up the query. Any failure is logged and rethrown
 * as a RuntimeException.
 */
package com.brivonix.mappingmanager.util;

import com.dhtmlx.connector.ConnectorServlet;
import com.dhtmlx.connector.DBType;
import com.dhtmlx.connector.TreeGridConnector;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DBProperties;

import java.sql.Connection;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

public class TreeGridServlet extends ConnectorServlet {
        
        private static final Logger logger = Logger.getLogger(TreeGridServlet.class);

        protected void configure() {
               Connection connection = null;
                try{
                
                connection = ADSConnectionPool.getConnection();
                DBType dbType;       
                // Any database type other than ORACLE, not only SQL Server, gets the MSSQL
                // dialect.
                if(ADSConnectionPool.getDatabaseType()==DBProperties.DatabaseType.ORACLE)
                       dbType=DBType.Oracle;
                     else
                    dbType=DBType.MSSQL;
                TreeGridConnector connector = new TreeGridConnector(connection,dbType);
        
                connector.set_encoding("UTF-8");
                connector.event.attach(new GridRenderBehavior());
                connector.dynamic_loading(5000);
                // The arguments are the query, the id column, the displayed columns in grid column
                // order, no extra fields, and the parent-id column that builds the tree.
                connector.render_sql("SELECT * FROM LANGUAGE_PREFERENCES ORDER BY LANG_PREF_ID ASC", "LANG_PREF_ID", "KEY_DESCRIPTION, ENGLISH, CHINESE, FRENCH, GERMAN, HEBREW, PORTUGESE, RUSSIAN, SPANISH", "", "PARENT_ID");
                }
                catch(Exception ex){
                    logger.log(Priority.ERROR ,"Exception in TreeGridServlet Configure() Method",ex);
                    throw new RuntimeException("Exception in TreeGridServlet Configure() Method", ex);
                }
                finally{
                     // Runs even when configuration fails; errors are logged and then rethrown.
                     ADSConnectionPool.release(connection);
                 }
        }
}
