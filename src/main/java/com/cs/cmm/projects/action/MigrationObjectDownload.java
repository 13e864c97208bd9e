/*
 * Streams one stored migration object file, read as a BLOB from the database, to the browser as an
 * attachment. The MIGRATIONOBJECTID parameter selects the row through a query loaded by key from
 * SqlQueryLoader, and the result set, statement and pooled connection are released in finally.
 * Errors inside the try are logged, not rethrown, and execute returns null because the response is
 * written directly.
 */
package com.cs.cmm.projects.action;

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

public class MigrationObjectDownload extends Action {
	private static final Logger logger = Logger.getLogger(MigrationObjectDownload.class);

	public ActionForward execute(ActionMapping mapping, ActionForm form, final HttpServletRequest request, final HttpServletResponse response) {
		String migrationObjectId = request.getParameter("MIGRATIONOBJECTID");

		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet res = null;
		OutputStream output;
		// Parsed outside the try, so a missing or non-numeric id throws NumberFormatException out
		// of execute instead of being logged.
		int migrationId = Integer.parseInt(migrationObjectId);
		try {
			conn = ADSConnectionPool.getConnection();

			// Migration query to get migration object
			String query = SqlQueryLoader.loadQuery("com.cs.cmm.projects.action.migrationobjectdownload.sltmgrobj");

			stmt = conn.prepareStatement(query);
			stmt.setInt(1, migrationId);
			res = stmt.executeQuery();

			// writes output stream to browser
			if (res.next()) {
				// A row with no file name still downloads, under the fixed, unquoted name "Empty
				// File"; otherwise the stored name is ESAPI-encoded and quoted.
				if (res.getString("MIGRATIONOBJECTFILENAME") == null) {
					response.setContentType("application/octet-stream");

					// populate response with attachment header
					response.setHeader("Content-disposition", "attachment;filename=" + "Empty File");
				} else {
					response.setContentType("application/octet-stream");

					// populate response with attachment header
					response.setHeader("Content-disposition", "attachment;filename=\"" + ESAPI.encoder().encodeForHTML(res.getString("MIGRATIONOBJECTFILENAME")) + "\"");

				}
				output = response.getOutputStream();
				Blob blob = res.getBlob("MIGRATIONOBJECTFILE");

				// Blob positions start at 1, so this reads from the first byte through the full
				// length into one in-memory array.
				byte[] bytes = blob.getBytes(1, (int) blob.length());
				output.write(bytes);
				output.flush();
				output.close();
			}
		} catch (Exception e) {
			// Reached after headers may already be set, so the client can receive an empty or
			// partial download. No matching row writes nothing at all.
			logger.log(Priority.ERROR, "Exception Occured in execute method of MigrationObjectDownload", e);
		} finally {
			ADSConnectionPool.release(res, stmt, conn);
		}
		return null;
	}

}
