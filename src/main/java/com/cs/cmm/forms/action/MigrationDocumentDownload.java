/*
 * Streams one stored migration document to the browser as a file download. The MIGRATIONDOCUMENTID
 * parameter selects a row through a query loaded by key from SqlQueryLoader, and that row's
 * MIGRATIONDOCUMENTCONTENT blob is written to the response in one piece. Execute returns null
 * because the response has already been written, and pooled JDBC resources are handed back in
 * finally.
 */
package com.cs.cmm.forms.action;

import com.brivonix.util.ADSConnectionPool;

import java.io.OutputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.owasp.esapi.ESAPI;

import unnamed.SqlQueryLoader;

public class MigrationDocumentDownload extends Action
{
	private static final Logger log = Logger.getLogger(MigrationDocumentDownload.class);
		
	public ActionForward execute(	ActionMapping mapping, ActionForm form, HttpServletRequest request,
									HttpServletResponse response ) 
	{
			
		// Parsed outside the try, so a missing or non-numeric id throws instead of being logged.
		int migrationDocumentId = Integer.parseInt(request.getParameter("MIGRATIONDOCUMENTID"));
				
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;		
		try
		{			
			con = ADSConnectionPool.getConnection();
			pstmt = con.prepareStatement(SqlQueryLoader.load("com.cs.cmm.forms.dao.migrationdocumentdao.downloadmgrdoc"));
			
			pstmt.setInt(1, migrationDocumentId );
			
			rs = pstmt.executeQuery();			
			
			// Only the first matching row is used; with no row nothing is written and the response
			// stays empty.
			if(rs.next())
			{	
				// A null stored filename falls back to the fixed download name Empty File;
				// otherwise the stored name is used.
				if(rs.getString("MIGRATIONDOCUMENTFILENAME")==null)
				{
				    response.setContentType("application/octet-stream");
				    response.setHeader("Content-disposition","attachment;filename=Empty File");
	
				    OutputStream o = response.getOutputStream();
				    Blob blob = rs.getBlob("MIGRATIONDOCUMENTCONTENT");
				   
				    // Blob positions start at 1, so this reads the whole content into one byte
				    // array sized by the blob's length.
				    o.write(blob.getBytes(1, (int)blob.length()));
				    o.flush();
				    o.close();
				    
				}
				else
				{
				    response.setContentType("application/octet-stream");
				    // The stored name is HTML-encoded by ESAPI before it is placed inside the
				    // quoted filename.
				    response.setHeader("Content-disposition","attachment;filename=\"" + ESAPI.encoder().encodeForHTML(rs.getString("MIGRATIONDOCUMENTFILENAME")) + "\"");
	
				    OutputStream o = response.getOutputStream();
				    Blob blob = rs.getBlob("MIGRATIONDOCUMENTCONTENT");
				   
				    o.write(blob.getBytes(1, (int)blob.length()));
				    o.flush();
				    o.close();
				}
				
			}		
			
		}
		catch(Exception e)
		{
			log.log(Priority.ERROR,"Exception Occured in execute method of MigrationDocumentDownload",e);
		}
		finally
		{
			// Runs on success and failure alike, so the connection goes back to the pool even
			// after an exception.
			ADSConnectionPool.release(rs, pstmt,con);		
		}
		
		return null;
	}
}
