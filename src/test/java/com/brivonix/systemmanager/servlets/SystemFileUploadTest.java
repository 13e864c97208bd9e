/*
 * Tests the file uploads of LoadSystemServlet and two table previews. post builds a multipart
 * request by hand and hands it straight to the Struts ActionServlet from the servlet context; the
 * saved path is then read from the session attribute completePath. One test uploads a CSV to an
 * environment, loads it into column metadata with uploadMetaDataDSV and previews a row. Another
 * creates an Access file with Jackcess and previews it through a UCanAccess environment.
 */
package com.brivonix.systemmanager.servlets;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.sql.Types;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionServlet;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.testsupport.AppHarness;
import com.brivonix.util.ApplicationUtil;
import com.healthmarketscience.jackcess.ColumnBuilder;
import com.healthmarketscience.jackcess.Database;
import com.healthmarketscience.jackcess.DatabaseBuilder;
import com.healthmarketscience.jackcess.TableBuilder;

/** SM: the files a system or an environment is given (LoadSystemServlet systemDocUpload, systemEnvFileUpload) and the previews of a DSV and an Access environment. */
public class SystemFileUploadTest extends SmTestSupport {

	/** Posts the file as the upload forms do: multipart, the file in field attachdoc, the other fields beside it. */
	MockHttpServletRequest request;

	/**
	 * The toolbar call first makes sure the shared session exists. Each field is set both as a
	 * request parameter and as a multipart part, and the file part comes last under the name
	 * attachdoc, all with the boundary SmB.
	 */
	void post(String fileName, byte[] content, String... fields) throws Exception {
		call("/SystemManager.ads", "action", "menuToolbar");
		request = new MockHttpServletRequest(AppHarness.start(), "POST", "/MappingManager/LoadSystemServlet.ads");
		request.setContextPath("/MappingManager");
		request.setServletPath("/LoadSystemServlet.ads");
		request.setSession(session);
		// This local body hides the inherited body field, which post leaves as the last call set
		// it; post updates only forward.
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (int i = 0; i < fields.length; i += 2) {
			request.addParameter(fields[i], fields[i + 1]);
			body.write(("--SmB\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n" + fields[i + 1] + "\r\n").getBytes("UTF-8"));
		}
		body.write(("--SmB\r\nContent-Disposition: form-data; name=\"attachdoc\"; filename=\"" + fileName + "\"\r\n\r\n").getBytes("UTF-8"));
		body.write(content);
		body.write("\r\n--SmB--\r\n".getBytes("UTF-8"));
		request.setContentType("multipart/form-data; boundary=SmB");
		request.setContent(body.toByteArray());
		MockHttpServletResponse response = new MockHttpServletResponse();
		((ActionServlet) AppHarness.start().getAttribute(Globals.ACTION_SERVLET_KEY)).service(request, response);
		forward = response.getForwardedUrl();
	}

	@Test
	public void systemDocUploadKeepsTheFileForTheSystemsNewDocument() throws Exception {
		call("/SystemManager.ads", "action", "menuToolbar");
		((UserDetails) session.getAttribute("userDetails")).setDocPath(ApplicationUtil.getDocumentsBasePath());
		post("design.txt", "the design".getBytes(), "action", "systemDocUpload", "systemName", "SMU_DOCSYS");
		String path = (String) session.getAttribute("completePath");
		// The flag names the kind of upload, and the file on disk must hold the posted bytes.
		assertEquals("/jsp/sm/success.jsp SystemDoc the design", forward + " " + request.getAttribute("flag") + " " + new String(Files.readAllBytes(new File(path).toPath())));
		// Backslashes are turned into slashes so the suffix check also holds for Windows paths.
		assertEquals(true, path.replace('\\', '/').endsWith("/Systems/SMU_DOCSYS/design.txt"));

		// a plain post (no file) is told so
		call("/LoadSystemServlet.ads", "action", "systemDocUpload", "systemName", "SMU_DOCSYS");
		// A request without a multipart body ends at the same success page, with option exp.
		assertEquals("/jsp/sm/success.jsp exp", forward + " " + attr("option"));
	}

	@Test
	public void systemEnvFileUploadStoresTheFileThatTheDsvUploadReads() throws Exception {
		String sys = saveSystem("SMU_ENVSYS");
		String env = saveEnvironment(sys, "SMUDSV", "Development");
		post("PARTS.csv", "PART_ID,PART_NAME\n1,bolt\n2,nut\n".getBytes(), "action", "systemEnvFileUpload", "systemId", sys, "systemName", "SMU_ENVSYS",
				"sysEnvironmentName", "SMUDSV");
		String path = (String) session.getAttribute("completePath");
		// The environment file is stored under APP_PATH joined with the environment name.
		assertEquals("/jsp/sm/success.jsp SystemDocEnv " + new File(ApplicationUtil.APP_PATH + "SMUDSV", "PARTS.csv").getPath(),
				forward + " " + request.getAttribute("flag") + " " + new File(path).getPath());
		String answer = call("/LoadSystemServlet.ads", "action", "uploadMetaDataDSV", "systemId", sys, "systemName", "SMU_ENVSYS", "sysEnvironmentName", "SMUDSV",
				"selectedMetadataList", "PARTS");
		// The answer begins with true` when the load succeeds; the columns are then read from the
		// metadata table in insert order, using only rows marked valid.
		assertEquals(true, answer.startsWith("true`"));
		assertEquals("PART_ID,PART_NAME", value("SELECT GROUP_CONCAT(COLUMN_NAME ORDER BY INSERT_ORDER SEPARATOR ',') FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE "
				+ "TABLE_NAME = 'PARTS' AND SYSTEM_ENV_NAME = 'SMUDSV' AND VALID = 1"));
		// the preview of the DSV table reads the environment's data file
		call("/SystemManager.ads", "action", "dsvPrivewData", "systemId", sys, "sysEnvName", "SMUDSV", "environmentId", env, "tableName", "PARTS", "recordCount", "1",
				"databaseType", "dsv", "preview", "default");
		// recordCount 1 limits the preview to the first data row, so only the bolt row appears.
		assertEquals("/jsp/sm/loadpreviewdatagrid.jsp PART_ID, PART_NAME [[1, bolt]]", forward + " " + attr("ColumnNames") + " " + attr("ColumnValuesList"));
	}

	@Test
	public void mdbPreviewShowsTheFirstRowsOfTheAccessTable() throws Exception {
		File mdb = new File("target/smu-preview.accdb").getAbsoluteFile();
		// Deleting the file first lets DatabaseBuilder.create make a fresh file on each run.
		mdb.delete();
		try (Database db = DatabaseBuilder.create(Database.FileFormat.V2010, mdb)) {
			new TableBuilder("PET").addColumn(new ColumnBuilder("PET_ID").setSQLType(Types.INTEGER)).addColumn(new ColumnBuilder("PET_NAME").setSQLType(Types.VARCHAR))
					.toTable(db).addRow(1, "Rex");
		}
		String sys = saveSystem("SMU_MDBSYS");
		// The environment's URL points the UCanAccess driver at the file just written; user and
		// schema are empty.
		String env = databaseEnvironment(sys, "SMUMDB", "MDB", "net.ucanaccess.jdbc.UcanaccessDriver", "jdbc:ucanaccess://" + mdb.getPath(), "", "");
		call("/SystemManager.ads", "action", "mdbPrivewData", "systemId", sys, "sysEnvName", "SMUMDB", "environmentId", env, "tableName", "PET", "recordCount", "5",
				"databaseType", "mdb", "preview", "default");
		// recordCount 5 exceeds the single row stored, so that one row is all the preview shows.
		assertEquals("/jsp/sm/loadpreviewdatagrid.jsp PET_ID, PET_NAME [[1, Rex]]", forward + " " + attr("ColumnNames") + " " + attr("ColumnValuesList"));
	}
}
