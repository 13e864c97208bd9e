/*
 * Reads the database type for a numeric system id and an environment name with one parameterised
 * query. The query text is loaded by key from SqlQueryLoader. A pooled connection is taken from
 * ADSConnectionPool and is always handed back, with the statement and result set, in the finally
 * block. Any failure is logged and turned into the default empty result instead of being thrown.
 */
package com.brivonix.dwr;

import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

import unnamed.SqlQueryLoader;

/**
 * Description: Looks up the database type configured for a system and environment.
 */
public class ICCManager {
	
	private static final Logger logger = Logger.getLogger(ICCManager.class);
	
	public  ICCManager() {
		// Default constructor
	}
	
	public String getDataBaseType(final String systemId,final String environment)
	{
		// Starts as the empty string and stays so when no row matches or any exception occurs.
		// Callers cannot tell "no row" from "error" by the result.
		String dbType		= "";
		Connection conn 	= null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		
		try
		{	
			conn = ADSConnectionPool.getConnection(); 
			String sql = SqlQueryLoader.getQuery("com.brivonix.dwr.iccmanager.selectsysconnenvwhrsysid");
			
			statement = conn.prepareStatement(sql);
			// Integer.parseInt throws NumberFormatException for a null or non-numeric systemId.
			// The catch block below logs it, and the method returns "".
			statement.setInt(1, Integer.parseInt(systemId));
			statement.setString(2, environment);
			rs = statement.executeQuery();
			
			// the last matching row wins
			while( rs.next() ) {
				dbType	= rs.getString("DATABASE_TYPE");
			}
			
			// The finally block still runs after this return, so the pooled resources are released
			// on the success path too.
			return dbType;
		}
		catch(Exception e)
		{
			logger.log(Priority.ERROR, new StringBuilder().append("Exception Occured in getDataBaseType method,for systemId:")
					.append(systemId).append("for envName:")
					.append(environment).toString(), e);			
		}
		finally{
			ADSConnectionPool.release(rs, statement, conn);
		}
		
		return dbType;
	}
	
	
}
