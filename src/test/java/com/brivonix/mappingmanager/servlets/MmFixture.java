/*
 * Gives the MappingServlet tests a signed-in admin session, project rows written straight into
 * PROJECT, and helpers that send requests through AppHarness and read back the last request's
 * attributes. call and callIn turn alternating key/value varargs into a parameter map. subject,
 * map and rows build on call and take new ids out of the backtick-separated responseText. query
 * and sql run JDBC on a pooled connection after AppHarness.start(), so they work even before any
 * request has been sent. upload writes a multipart body by hand and passes it to the harness's
 * Struts ActionServlet, keeping the request in lastUpload.
 */
package com.brivonix.mappingmanager.servlets;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import com.brivonix.resourcemanager.dao.IDGenerator;
import com.brivonix.resourcemanager.util.ICCConstants;
import com.brivonix.testsupport.AppHarness;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;

/** MM test support: a signed-in admin, a project (the licence refuses Projects.saveProject), calls and queries. */
final class MmFixture {

	/**
	 * Seed is nanoTime modulo 100000 plus 700000. nanoTime may be negative, so the seed lies
	 * between 600001 and 799999. Every name handed out in one run is distinct, and runs started at
	 * different times begin from different values.
	 */
	private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 100000) + 700000);

	private MmFixture() {
	}

	/**
	 * Signs in through the harness with "admin" and "Administrator". The settings tests show that
	 * the second value is what the actions later expose as the userId request attribute.
	 */
	static MockHttpSession admin() throws Exception {
		return AppHarness.signedInSession("admin", "Administrator");
	}

	/** A project row as ProjectDao.addProject writes it once the licence allows. */
	static String project() throws Exception {
		// The harness is started first, so the id generator and the connection pool used by sql
		// are ready even when this is the first database work in a test.
		AppHarness.start();
		// Draws the id from the PROJECT_TYPE key sequence. The id then serves both as PROJ_ID and
		// as the suffix that keeps each project name distinct.
		long id = IDGenerator.getNextKey(ICCConstants.PROJECT_TYPE);
		sql("INSERT INTO PROJECT (PROJ_ID, PROJ_NAME, PROJ_DESCR, CREATED_BY) VALUES (?, ?, ?, ?)", id, "MMProj" + id, "mm test", "admin");
		// Returned as text because every request parameter is a string.
		return String.valueOf(id);
	}

	static String unique(String prefix) {
		// Prefix plus the next counter value, e.g. unique("Ssis2014") gives "Ssis2014700125" when
		// the counter stood at 700124.
		return prefix + NEXT.incrementAndGet();
	}

	static MockHttpServletResponse call(String path, String... keyValues) throws Exception {
		// Takes a session from admin() on each call and passes it to callIn.
		return callIn(admin(), path, keyValues);
	}

	static MockHttpServletResponse callIn(MockHttpSession session, String path, String... keyValues) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		// Keys sit at even positions and values at odd ones. An odd-length array throws
		// ArrayIndexOutOfBoundsException on the last key, and a repeated key keeps its later
		// value.
		for (int i = 0; i < keyValues.length; i += 2) {
			params.put(keyValues[i], keyValues[i + 1]);
		}
		return AppHarness.dispatch(path, session, params);
	}

	/** Posts fields and one file (field fileField) as a multipart form, as the upload pages do, through the ActionServlet. */
	static MockHttpServletResponse upload(MockHttpSession session, String path, String action, String fileField, String fileName, byte[] content,
			String... fields) throws Exception {
		// The boundary comes from the clock, so it is unlikely to occur inside the field values or
		// the file bytes.
		String boundary = "----mm" + System.nanoTime();
		java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
		// Each name/value pair becomes its own form-data part, written before the file part.
		for (int i = 0; i < fields.length; i += 2) {
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n" + fields[i + 1] + "\r\n").getBytes("UTF-8"));
		}
		// The file part carries the field name, the file name and an octet-stream type. The raw
		// content bytes follow the blank line.
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileField + "\"; filename=\"" + fileName
				+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
		body.write(content);
		// The closing delimiter ends with "--", which marks the last part of the body.
		body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		// Built on the servlet context returned by AppHarness.start(). The URI carries the
		// /MappingManager context path, so context path plus servlet path matches it.
		org.springframework.mock.web.MockHttpServletRequest request = new org.springframework.mock.web.MockHttpServletRequest(AppHarness.start(), "POST",
				"/MappingManager" + path);
		request.setContextPath("/MappingManager");
		request.setServletPath(path);
		request.setSession(session);
		// The mock request does not parse a multipart body into parameters, so action is given
		// both on the query string and as a real parameter for Struts to dispatch on.
		request.setQueryString("action=" + action);
		request.addParameter("action", action);
		request.setContentType("multipart/form-data; boundary=" + boundary);
		request.setContent(body.toByteArray());
		// actionServlet is a private static field of AppHarness. It is read by reflection with
		// get(null), and its service call bypasses AppHarness.dispatch.
		Field servlet = AppHarness.class.getDeclaredField("actionServlet");
		servlet.setAccessible(true);
		MockHttpServletResponse response = new MockHttpServletResponse();
		((org.apache.struts.action.ActionServlet) servlet.get(null)).service(request, response);
		// Kept after the service call so a test can inspect the request the upload was sent with.
		lastUpload = request;
		return response;
	}

	/**
	 * Static, so it holds the most recent upload from any test and is null until upload first
	 * runs.
	 */
	static org.springframework.mock.web.MockHttpServletRequest lastUpload;

	static Object attr(String name) {
		// Reads from the request of the most recent AppHarness.dispatch.
		return AppHarness.lastRequest().getAttribute(name);
	}

	static String text() {
		// String.valueOf turns an absent attribute into the text "null" rather than throwing.
		return String.valueOf(attr("responseText"));
	}

	/** Adds a subject through MappingServlet.addSubject; answers its id. */
	static String subject(String projectId, String name) throws Exception {
		call("/MappingServlet.ads", "action", "addSubject", "projectId", projectId, "subjectId", "", "subjectName", name, "subjectDesc", "d");
		// Takes the second backtick-separated field, e.g. a responseText "true`57`saved" yields
		// "57". A text without a backtick throws ArrayIndexOutOfBoundsException.
		return text().split("`")[1];
	}

	/** Adds a map through MappingServlet.addMapping; answers its id. */
	static String map(String projectId, String subjectId, String name) throws Exception {
		call("/MappingServlet.ads", "action", "addMapping", "projId", projectId, "subId", subjectId, "mapName", name, "mapDescription", "m");
		// Takes the second backtick field, then the part before its first comma, e.g.
		// "true`58,MapA" yields "58".
		return text().split("`")[1].split(",")[0];
	}

	/** A grid row as the mapping grid posts it: every grid column, "null" where empty. */
	static String gridRow(String projectId, String mapId, String mapSeqId, String... columnValues) throws Exception {
		JSONObject row = new JSONObject();
		// Every public String constant whose name starts with MAPPING_GRID_COLUMN_ becomes a key
		// with the text "null", so the row carries each grid column even when it is left empty.
		for (Field f : ApplicationConstants.class.getFields()) {
			if (f.getName().startsWith("MAPPING_GRID_COLUMN_") && f.getType() == String.class) {
				row.put((String) f.get(null), "null");
			}
		}
		row.put(ApplicationConstants.MAPPING_GRID_COLUMN_PROJECTID, projectId);
		row.put(ApplicationConstants.MAPPING_GRID_COLUMN_MAPID, mapId);
		// A null sequence id is sent as an empty string, which is how rows would be passed as new.
		row.put(ApplicationConstants.MAPPING_GRID_COLUMN_MAPSEQID, mapSeqId == null ? "" : mapSeqId);
		row.put(ApplicationConstants.MAPPING_GRID_COLUMN_CREATEDBY, "admin");
		row.put(ApplicationConstants.MAPPING_GRID_COLUMN_LASTMODIFIEDBY, "admin");
		// Caller pairs are applied last, so they override both the "null" defaults and the fixed
		// values above.
		for (int i = 0; i < columnValues.length; i += 2) {
			row.put(columnValues[i], columnValues[i + 1]);
		}
		// JSONObject.quote wraps the JSON text in quotes and escapes its inner quotes, so each row
		// travels as a JSON string literal.
		return JSONObject.quote(row.toString());
	}

	/** Adds the source/target rows (SRCTABNAME, SRCCOLNAME, TGTTABNAME, TGTCOLNAME each) through the grid's save call. */
	static void rows(String projectId, String mapId, String[]... rows) throws Exception {
		StringBuilder values = new StringBuilder();
		// Rows are joined by commas with none in front of the first. Each array needs four
		// entries, and a fifth, when present, becomes the business rule. System and environment
		// names are the same for every row.
		for (String[] r : rows) {
			values.append(values.length() == 0 ? "" : ",").append(gridRow(projectId, mapId, null, "SRCSYSNAME", "SrcSys", "SRCENVNAME", "SrcEnv",
					"SRCTABNAME", r[0], "SRCCOLNAME", r[1], "TGTSYSNAME", "TgtSys", "TGTENVNAME", "TgtEnv", "TGTTABNAME", r[2], "TGTCOLNAME", r[3],
					"BUSINESSRULE", r.length > 4 ? r[4] : "null"));
		}
		// mapGridValues is left empty, and all rows go in mapGridValuesNew as new specification
		// rows.
		call("/DWRManagerAction.ads", "action", "addMappingSpecificationsJSON", "mapId", mapId, "mapGridValues", "", "mapGridValuesNew", values.toString());
	}

	/**
	 * Returns every selected column as a string, one list per row in result order, and an empty
	 * list when nothing matches.
	 */
	static List<List<String>> query(String sql, Object... values) throws Exception {
		List<List<String>> rows = new ArrayList<List<String>>();
		AppHarness.start();
		try (Connection con = ADSConnectionPool.getConnection(); PreparedStatement ps = con.prepareStatement(sql)) {
			// JDBC parameters are 1-based, so values[0] binds to the first ?.
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					List<String> row = new ArrayList<String>();
					// The column count is read from the metadata on each row, and getString
					// converts each value, giving null for SQL NULL.
					for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
						row.add(rs.getString(i));
					}
					rows.add(row);
				}
			}
		}
		return rows;
	}

	static void sql(String sql, Object... values) throws Exception {
		AppHarness.start();
		try (Connection con = ADSConnectionPool.getConnection(); PreparedStatement ps = con.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			ps.executeUpdate();
			// Commits only when auto-commit is off, so the row is visible on the other connections
			// the application's own code opens.
			if (!con.getAutoCommit()) {
				con.commit();
			}
		}
	}
}
