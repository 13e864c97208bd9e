/*
 * Covers the workbook upload of key values, from opening the window to showing the rows and then
 * saving them. upload posts a hand-built multipart body with the workbook in field attachdoc
 * straight to the Struts ActionServlet held in the harness context. The validation step leaves the
 * parsed rows in the session, and a later uploadKeyValues call with those rows stores them on the
 * object. getXMLOnExcelUpload turns a file, whose path a separate upload step left in the session,
 * into grid XML. A request with no file goes to the success page with option exp.
 */
package com.ads.keyvalue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionServlet;
import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import com.brivonix.codesetmanager.vo.CodesetExcelImportTest;
import com.brivonix.testsupport.AppHarness;

/** KV: key values of an object uploaded from a workbook: the upload window, the uploaded rows shown, then stored. */
public class KeyValueUploadTest {

	static final String KV = KeyValueActionTest.KV;

	/** Posts the workbook as the upload form does (multipart, field attachdoc) through the ActionServlet. */
	static MockHttpServletResponse upload(MockHttpSession session, String path, byte[] workbook, String... params) throws Exception {
		// Context path and servlet path are set so the ActionServlet maps the request to the
		// action at path.
		MockHttpServletRequest request = new MockHttpServletRequest(AppHarness.start(), "POST", "/MappingManager" + path);
		request.setContextPath("/MappingManager");
		request.setServletPath(path);
		request.setSession(session);
		// The extra parameters go on the request itself, alongside the multipart body.
		for (int i = 0; i < params.length; i += 2)
			request.addParameter(params[i], params[i + 1]);
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// One part named attachdoc with filename keys.xlsx and boundary KvB. The CRLF line ends
		// and the closing --KvB-- are what multipart framing needs for the part to be found.
		body.write("--KvB\r\nContent-Disposition: form-data; name=\"attachdoc\"; filename=\"keys.xlsx\"\r\n\r\n".getBytes("UTF-8"));
		body.write(workbook);
		body.write("\r\n--KvB--\r\n".getBytes("UTF-8"));
		request.setContentType("multipart/form-data; boundary=KvB");
		request.setContent(body.toByteArray());
		MockHttpServletResponse response = new MockHttpServletResponse();
		((ActionServlet) AppHarness.start().getAttribute(Globals.ACTION_SERVLET_KEY)).service(request, response);
		return response;
	}

	@Test
	public void keyValuesOfAWorkbookAreShownThenStoredOnTheObject() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		assertEquals("/jsp/kv/keyvalue-uploadkeyvalue.jsp", KeyValueActionTest.call(s, KV, "uploadKeyValue", "nodeid", "9201", "objecttypeId", "17").getForwardedUrl());
		// The upload window keeps the object id in the nodeid request attribute.
		assertEquals("9201", KeyValueActionTest.attr("nodeid"));
		assertEquals("/jsp/kv/keyvalue-uploadmapkeyvalue.jsp",
				KeyValueActionTest.call(s, KV, "uploadExtendedProperties", "nodeid", "9201", "objecttypeId", "17").getForwardedUrl());

		// The first argument is the header row, and each later argument is one comma-separated
		// data row.
		byte[] book = CodesetExcelImportTest.workbook("Key,Value", "RegionU1,North", "TierU1,Gold");
		assertEquals("/jsp/kv/keyvalue-uploadkeyvaluegriddata.jsp",
				upload(s, KV, book, "action", "uploadkeyvaluvalidation", "nodeid", "9201", "objecttypeId", "17").getForwardedUrl());
		List<?> rows = (List<?>) s.getAttribute("validationsDataList");
		// Each parsed row is a map from header to cell text, kept in the session with the header
		// count, which is 2 here.
		assertEquals("[{Key=RegionU1, Value=North}, {Key=TierU1, Value=Gold}]", rows.toString());
		assertEquals(2, s.getAttribute("headerSize"));

		// the rows the grid shows are saved on the object
		KeyValueActionTest.call(s, KV, "uploadKeyValues", "objectId", "9201", "objectTypeId", "17", "addExtendedValues",
				"[{\"Key\":\"RegionU1\",\"Value\":\"North\"},{\"Key\":\"TierU1\",\"Value\":\"Gold\"}]");
		// A successful upload answers "true" followed by a backtick.
		assertTrue(String.valueOf(KeyValueActionTest.attr("responseText")), String.valueOf(KeyValueActionTest.attr("responseText")).startsWith("true`"));
		assertEquals("RegionU1=North;TierU1=Gold;", KeyValueActionTest.shown(s, "9201", "17"));
	}

	@Test
	public void anUploadedWorkbookIsReturnedAsGridXml() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		// the upload step stores the file and leaves its path in the session
		upload(s, "/SystemManagerEnvironmentsUpload.ads", CodesetExcelImportTest.workbook("Key,Value", "ColourU2,Red", "SizeU2,Large"), "action",
				"uploadSystemFiles", "mmFolderName", "KvUploadU2");
		// The header row is dropped, and the rows are numbered from 1 in sheet order.
		JSONObject answer = new JSONObject(KeyValueActionTest.call(s, KV, "getXMLOnExcelUpload").getContentAsString());
		assertEquals("true", answer.getString("isRequestSuccess"));
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rows><row id=\"1\"><cell>ColourU2</cell><cell>Red</cell></row>"
				+ "<row id=\"2\"><cell>SizeU2</cell><cell>Large</cell></row></rows>", answer.getString("xml"));

		s.removeAttribute("completePath");
		answer = new JSONObject(KeyValueActionTest.call(s, KV, "getXMLOnExcelUpload").getContentAsString());
		// Without completePath in the session, the answer is the message "Invalid File".
		assertEquals("Invalid File", answer.getString("message"));
	}

	@Test
	public void aRequestWithoutAFileShowsTheErrorPage() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		// A request with no multipart file forwards to the success page with option set to "exp".
		assertEquals("/jsp/kv/keyvalue-success.jsp", KeyValueActionTest.call(s, KV, "uploadkeyvaluvalidation", "nodeid", "9203", "objecttypeId", "17").getForwardedUrl());
		assertEquals("exp", KeyValueActionTest.attr("option"));
	}
}
