/*
 * Standalone main that builds a JNDI InitialContext from fixed properties, looks up the
 * ConnectionPoolDataSource bound as "HrDS", and runs the sequence-key query from SqlQueryLoader on
 * a pooled connection. The rows it returns are discarded, and any exception is logged rather than
 * thrown.
 */
package com.brivonix.resourcemanager.dao;

import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;

import javax.naming.InitialContext;
import javax.sql.ConnectionPoolDataSource;
import javax.sql.PooledConnection;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

import unnamed.SqlQueryLoader;

public class Conn {

	private static final Logger LOG = Logger.getLogger( Conn.class );

	public static void main( String [] args ) {
		Connection connection = null;
		Statement stmt = null;
		ResultSet rs = null;
		PooledConnection pc = null;
		
		try {
			InitialContext ctx = null;
			Properties freeSettings = new Properties();
			ConnectionPoolDataSource cpds = null;
			
			freeSettings.put( "java.naming.factory.initial",
					"com.microsoft.sqlserver.jdbc.SQLServerDriver" );
			freeSettings.put( "java.naming.provider.url", "jdbc:sqlserver://db-host.example:1433;databaseName=ICC09Aug,sa,<password>" );
			
			ctx = new InitialContext( freeSettings );
			cpds = (ConnectionPoolDataSource) ctx.lookup( "HrDS" );
			pc = cpds.getPooledConnection();
			connection = pc.getConnection();
			stmt = connection.createStatement();
			
			String computeGetKeyQuery = SqlQueryLoader.getQuery("com.brivonix.resourcemanager.dao.commondao.selectallsequencekey");
			rs = stmt.executeQuery( computeGetKeyQuery );

			// only walks the result set; the rows are not used
			while( rs.next() ) {
			}
		} catch (Exception e) {
			LOG.log(Priority.ERROR, "Exception Occured in main() method of Class Conn.java ", e);
		} finally {
			// The result set, statement and connection go back through ADSConnectionPool first;
			// the PooledConnection is closed separately afterwards, and a failure there is only
			// logged.
			ADSConnectionPool.release(rs, stmt, connection);
			if ( pc != null ) {
				try {
					pc.close();
				} catch (Exception e) {
					LOG.log(Priority.ERROR, "Exception Occured while closing pooled connection in main() method of Class Conn.java ", e);
				}
			}
		}
	}
}
