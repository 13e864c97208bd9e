/*
 * Runs the Excel import actions end to end. Each test signs in, builds categories, codesets or
 * maps through the helpers of the servlet tests, and builds an .xlsx in memory with workbook. It
 * then posts that file as a multipart upload through the Struts ActionServlet that AppHarness
 * starts. uploadTo checks where the request was forwarded and hands back the request. The tests
 * then read its attributes or session, or query the stored data again through other actions and
 * the mapping grid servlet. Rejected rows are fetched as a download in the same session, so import
 * and export must share one session.
 */
package com.brivonix.codesetmanager.vo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.struts.Globals;
import org.apache.struts.action.ActionServlet;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import com.brivonix.codesetmanager.util.CodeHelper;
import com.brivonix.testsupport.AppHarness;

/** CSM Excel imports: the upload form posts the workbook as attachdoc (multipart) to CodesetManagerServlet. */
public class CodesetExcelImportTest {

	/**
	 * The header row the code and codeset imports are given. Data rows in the tests follow the
	 * same comma layout, one cell per column, with empty cells left between commas.
	 */
	static final String CODE_HEADERS = "CODESET_NAME,CODE_NAME,CODE_VALUE,CODE_DESCRIPTION,SYSTEM_NAME,SYSTEM_ENV_NAME,ACTIVE_FLAG,DELETE_FLAG,START_DATE,END_DATE,"
			+ "USER_DEFINED_FIELD1,USER_DEFINED_FIELD2,USER_DEFINED_FIELD3,USER_DEFINED_FIELD4,USER_DEFINED_FIELD5,USER_DEFINED_FIELD6,USER_DEFINED_FIELD7,"
			+ "USER_DEFINED_FIELD8,USER_DEFINED_FIELD9,USER_DEFINED_FIELD10";

	/** A one-sheet workbook: the header row, then the rows (cells comma separated). */
	public static byte[] workbook(String headers, String... rows) throws Exception {
		// Both resources are closed on exit, and the bytes are taken out with toByteArray before
		// that happens.
		try (XSSFWorkbook workbook = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
			Sheet sheet = workbook.createSheet("Sheet1");
			// The header is put in front of the rows, so it lands on sheet row 0 and data starts
			// at row 1. In Excel numbering the first data row is therefore Row 2, which is why the
			// import errors below say Row 3 and Row 4.
			String[] all = new String[rows.length + 1];
			all[0] = headers;
			System.arraycopy(rows, 0, all, 1, rows.length);
			for (int r = 0; r < all.length; r++) {
				Row row = sheet.createRow(r);
				// A limit of -1 keeps trailing empty strings, so "a,," yields three cells; without
				// it a row ending in blanks would be shorter than the header.
				String[] cells = all[r].split(",", -1);
				for (int c = 0; c < cells.length; c++) {
					// Every cell is written as a string, numbers included; the formula test
					// replaces one cell afterwards.
					row.createCell(c).setCellValue(cells[c]);
				}
			}
			workbook.write(out);
			return out.toByteArray();
		}
	}

	/** Posts the file as the multipart field attachdoc, the other parameters in the query. */
	static MockHttpServletRequest upload(String path, byte[] file, String... pairs) throws Exception {
		// A null forward makes uploadTo accept any success page.
		return uploadTo(path, file, null, pairs);
	}

	/** As above; the forward is the given page, or a success page when none is given. */
	public static MockHttpServletRequest uploadTo(String path, byte[] file, String forward, String... pairs) throws Exception {
		// AppHarness.start() supplies the servlet context; the URI, context path and servlet path
		// are set separately so Struts can map the .ads path to its action.
		MockHttpServletRequest request = new MockHttpServletRequest(AppHarness.start(), "POST", "/MappingManager" + path);
		request.setContextPath("/MappingManager");
		request.setServletPath(path);
		// Uses the session kept by CodesetManagerServletTest, so the sign-in done before the
		// upload applies to it.
		request.setSession(CodesetManagerServletTest.session);
		// The pairs alternate name then value and become plain request parameters, not parts of
		// the multipart body.
		for (int i = 0; i < pairs.length; i += 2) {
			request.addParameter(pairs[i], pairs[i + 1]);
		}
		// The body is built by hand with one part named attachdoc. Its boundary must match the one
		// declared in the content type below, and the closing delimiter adds a trailing "--".
		String boundary = "CsmBoundary";
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"attachdoc\"; filename=\"import.xlsx\"\r\n"
				+ "Content-Type: application/vnd.openxmlformats-officedocument.spreadsheetml.sheet\r\n\r\n").getBytes("UTF-8"));
		body.write(file);
		body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		request.setContentType("multipart/form-data; boundary=" + boundary);
		request.setContent(body.toByteArray());
		// Requests are dispatched straight to the ActionServlet that Struts stored in the context
		// under Globals.ACTION_SERVLET_KEY.
		ActionServlet servlet = (ActionServlet) AppHarness.start().getAttribute(Globals.ACTION_SERVLET_KEY);
		MockHttpServletResponse response = new MockHttpServletResponse();
		servlet.service(request, response);
		// With no forward given, any URL ending in -success.jsp passes; otherwise the forward must
		// match exactly. The message shows the actual URL when the check fails.
		assertTrue(response.getForwardedUrl(), forward == null ? response.getForwardedUrl().endsWith("-success.jsp") : forward.equals(response.getForwardedUrl()));
		// The request is returned so callers can read the attributes the action set and the
		// session it used.
		return request;
	}

	@Test
	public void importCodesFromExcelAddsTheRowsAndReportsTheBadOnes() throws Exception {
		CodesetManagerServletTest.signIn();
		String cat = CodesetManagerServletTest.category("CsmImportCodes");
		String set = CodesetManagerServletTest.codeset(cat, "CsmImportColours");
		CodesetManagerServletTest.code(set, "Red", "R");
		// Red=R already exists. Blue and Green are new, the Red row repeats an existing code, and
		// the last row has no CODE_NAME, so two rows are expected to be rejected.
		byte[] file = workbook(CODE_HEADERS, "CsmImportColours,Blue,B,blue,,,Y,N,,,,,,,,,,,,", "CsmImportColours,Green,G,green,,,Y,N,,,,,,,,,,,,",
				"CsmImportColours,Red,R,again,,,Y,N,,,,,,,,,,,,", "CsmImportColours,,X,no name,,,Y,N,,,,,,,,,,,,");

		MockHttpServletRequest request = upload("/CodesetManagerServlet.ads", file, "action", "importCodesFromExcel", "codeset_Id", set, "category_id", cat);

		assertEquals("exp", request.getAttribute("option"));
		// The codes are expected to keep their order: the existing Red first, then the imported
		// rows in sheet order.
		assertEquals("[Red=R, Blue=B, Green=G]", CodesetManagerServletTest.names(new CodeHelper().getCodesList(set)).toString());
		// The rejected rows stay in the session under codesImportResultList; the exportResult call
		// below reads them from that same session.
		List<?> rejected = (List<?>) request.getSession().getAttribute("codesImportResultList");
		assertEquals(2, rejected.size());
		assertEquals("FAILED TO IMPORT - DUPLICATE CODE VALUE", ((CodeVo) rejected.get(0)).getResultOfImport());

		// the rejected rows are downloaded with their reason, on the template's columns
		java.util.Map<String, String> params = new java.util.HashMap<String, String>();
		params.put("action", "exportResult");
		params.put("importFlag", "importCodes");
		MockHttpServletResponse result = AppHarness.dispatch("/CodesetManagerServlet.ads", (org.springframework.mock.web.MockHttpSession) request.getSession(), params);
		String sheet = CodesetManagerServletTest.text(org.apache.poi.ss.usermodel.WorkbookFactory.create(new java.io.ByteArrayInputStream(result.getContentAsByteArray())).getSheetAt(0));
		// The downloaded sheet must hold the duplicate reason, the description "no name" of the
		// nameless row, and the template header CODE_NAME.
		assertTrue(sheet, sheet.contains("FAILED TO IMPORT - DUPLICATE CODE VALUE") && sheet.contains("no name") && sheet.contains("CODE_NAME"));
	}

	@Test
	public void importCodesetsFromExcelCreatesTheCodesetsOfTheCategory() throws Exception {
		CodesetManagerServletTest.signIn();
		String cat = CodesetManagerServletTest.category("CsmImportSets");
		// The last row uses csmimpa in lower case, and only two codesets are expected. So the test
		// requires that name to match CsmImpA rather than create a third codeset.
		byte[] file = workbook(CODE_HEADERS, "CsmImpA,One,1,,,,Y,N,,,,,,,,,,,,", "CsmImpA,Two,2,,,,Y,N,,,,,,,,,,,,", "CsmImpB,Three,3,,,,Y,N,,,,,,,,,,,,",
				"csmimpa,Four,4,,,,Y,N,,,,,,,,,,,,");

		MockHttpServletRequest request = upload("/CodesetManagerServlet.ads", file, "action", "importCodesetsFromExcel", "category_id", cat, "parentCatId", "0");

		assertEquals("codecsv", request.getAttribute("option"));
		// The tree call stores its result in the request, so the list is read from
		// AppHarness.lastRequest() right after it.
		CodesetManagerServletTest.call("/CodesetManagerServlet.ads", "action", "codesetTree", "id", "Codesets:" + cat);
		assertEquals("[CsmImpA 1.00 Active, CsmImpB 1.00 Active]", CodesetManagerServletTest.names(AppHarness.lastRequest().getAttribute("categorysList")).toString());
	}

	@Test
	public void importOfAWorkbookWithoutTheTemplateHeadersIsRefused() throws Exception {
		CodesetManagerServletTest.signIn();
		String cat = CodesetManagerServletTest.category("CsmImportBad");
		String set = CodesetManagerServletTest.codeset(cat, "CsmImportBadSet");
		// The headers NAME,VALUE do not match the template. The action still forwards to a success
		// page, and the refusal is reported in the List attribute.
		MockHttpServletRequest request = upload("/CodesetManagerServlet.ads", workbook("NAME,VALUE", "a,b"), "action", "importCodesFromExcel", "codeset_Id", set,
				"category_id", cat);
		assertTrue(String.valueOf(request.getAttribute("List")), String.valueOf(request.getAttribute("List")).startsWith("Excel: the header"));
		assertTrue(new CodeHelper().getCodesList(set).isEmpty());
	}

	@Test
	public void importCodeMappingsFromExcelSetsTheTargetsOfTheMap() throws Exception {
		com.brivonix.codesetmanager.servlet.CodeMappingsActionTest.signIn();
		String mapCategory = com.brivonix.codesetmanager.servlet.CodeMappingsActionTest.mapCategory("CmImp", "0");
		String[] map = com.brivonix.codesetmanager.servlet.CodeMappingsActionTest.mapWithRows("CmImp", mapCategory);
		// The first row maps Male/M to target value 2. The second names a source code Nobody/Z
		// that the source codeset lacks, so it should fail as Row 3.
		byte[] file = workbook("SOURCE_SYSTEM,SOURCE_ENVIRONMENT,SOURCE_CATEGORY,SOURCE_CODESET,SOURCE_CODE_DESCRIPTION,SOURCE_CODE_NAME,SOURCE_CODE_VALUE,"
				+ "TARGET_CODE_NAME,TARGET_CODE_VALUE,TARGET_CODE_DESCRIPTION,TARGET_CODESET,TARGET_CATEGORY,TARGET_SYSTEM,TARGET_ENVIRONMENT,PUBLISH_FLAG",
				",,CmImpCodes,CmImpSource,,Male,M,Female,2,,CmImpTarget,CmImpCodes,,,N", ",,CmImpCodes,CmImpSource,,Nobody,Z,,,,,,,,N");

		MockHttpServletRequest request = upload("/CodesetManagerServlet.ads", file, "action", "importCodeMappingsFromExcel", "mapId", map[0]);

		assertEquals("codemappingImport", request.getAttribute("option"));
		assertEquals("{Row 3=Source code not found}", String.valueOf(request.getSession().getAttribute("errorCodemappingExcelResult")));
		// The grid servlet returns XML cells in the order given by fields. Each expected pair is a
		// source value followed by its target value.
		MockHttpServletRequest grid = new MockHttpServletRequest(AppHarness.start(), "GET", "/MappingManager/CodeMappingsConnectorServlet");
		grid.addParameter("mapid", map[0]);
		grid.addParameter("fields", "sourceCodeValue,targetCodeValue");
		String xml = com.brivonix.codesetmanager.servlet.CodeMappingsActionTest.serve(new com.brivonix.codesetmanager.servlet.CodeMappingsConnectorServlet(), grid);
		assertTrue(xml, xml.contains("<cell>M</cell><cell>2</cell>") && xml.contains("<cell>F</cell><cell>2</cell>"));
	}

	@Test
	public void importCodeMappingsFromExcelReadsTheValueOfAFormulaCell() throws Exception {
		com.brivonix.codesetmanager.servlet.CodeMappingsActionTest.signIn();
		String mapCategory = com.brivonix.codesetmanager.servlet.CodeMappingsActionTest.mapCategory("CmFx", "0");
		String[] map = com.brivonix.codesetmanager.servlet.CodeMappingsActionTest.mapWithRows("CmFx", mapCategory);
		byte[] file = workbook("SOURCE_SYSTEM,SOURCE_ENVIRONMENT,SOURCE_CATEGORY,SOURCE_CODESET,SOURCE_CODE_DESCRIPTION,SOURCE_CODE_NAME,SOURCE_CODE_VALUE,"
				+ "TARGET_CODE_NAME,TARGET_CODE_VALUE,TARGET_CODE_DESCRIPTION,TARGET_CODESET,TARGET_CATEGORY,TARGET_SYSTEM,TARGET_ENVIRONMENT,PUBLISH_FLAG",
				",,CmFxCodes,CmFxSource,,Male,M,Female,,,CmFxTarget,CmFxCodes,,,N");
		try (XSSFWorkbook workbook = new XSSFWorkbook(new java.io.ByteArrayInputStream(file)); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
			// Column 8 of the first data row is TARGET_CODE_VALUE, left empty in the sheet above.
			// It is replaced by the formula 1+1, and the grid check expects the target value 2,
			// not the formula text.
			workbook.getSheetAt(0).getRow(1).getCell(8).setCellFormula("1+1");
			workbook.write(out);
			file = out.toByteArray();
		}

		// The returned request is not needed here, but upload still asserts that the import
		// forwarded to a success page.
		upload("/CodesetManagerServlet.ads", file, "action", "importCodeMappingsFromExcel", "mapId", map[0]);

		MockHttpServletRequest grid = new MockHttpServletRequest(AppHarness.start(), "GET", "/MappingManager/CodeMappingsConnectorServlet");
		grid.addParameter("mapid", map[0]);
		grid.addParameter("fields", "sourceCodeValue,targetCodeValue");
		String xml = com.brivonix.codesetmanager.servlet.CodeMappingsActionTest.serve(new com.brivonix.codesetmanager.servlet.CodeMappingsConnectorServlet(), grid);
		assertTrue(xml, xml.contains("<cell>M</cell><cell>2</cell>"));
	}

	@Test
	public void importLegacyCodeMappingsCreatesTheNamedMapsAndReportsTheBadRows() throws Exception {
		com.brivonix.codesetmanager.servlet.CodeMappingsActionTest.signIn();
		String mapCategory = com.brivonix.codesetmanager.servlet.CodeMappingsActionTest.mapCategory("CmLegacy", "0");
		com.brivonix.codesetmanager.servlet.CodeMappingsActionTest.mapWithRows("CmLeg", mapCategory);
		String headers = "MAP_NAME,SOURCE_SYSTEM,SOURCE_ENVIRONMENT,SOURCE_CATEGORY,SOURCE_CODESET,SOURCE_CODE_DESCRIPTION,SOURCE_CODE_NAME,SOURCE_CODE_VALUE,"
				+ "TARGET_CODE_NAME,TARGET_CODE_VALUE,TARGET_CODE_DESCRIPTION,TARGET_CODESET,TARGET_CATEGORY,TARGET_SYSTEM,TARGET_ENVIRONMENT,PUBLISH_FLAG";
		// This row leaves MAP_NAME empty, so it should be the only failure. Its sheet row is Row
		// 4: the header is Row 1 and the two good rows are Rows 2 and 3.
		String bad = ",,,CmLegCodes,CmLegSource,,Male,M,,,,,,,,N";
		byte[] file = workbook(headers, "CmLegacyMap,,,CmLegCodes,CmLegSource,,Male,M,Male,1,,CmLegTarget,CmLegCodes,,,N",
				"CmLegacyMap,,,CmLegCodes,CmLegSource,,Female,F,Female,2,,CmLegTarget,CmLegCodes,,,N", bad);

		// Legacy imports go to CodeMappingsAction and take the map category rather than a map id,
		// since the MAP_NAME column names the maps to create.
		MockHttpServletRequest request = upload("/CodeMappingsAction.ads", file, "action", "importLegacyCodeMappingsFromExcel", "categoryId", mapCategory);

		assertEquals("Code Mappings are imported with some errors. Click below for more details", request.getAttribute("List"));
		CodesetManagerServletTest.call("/CodeMappingsAction.ads", "action", "loadCodemappings", "id", "Codemaps:" + mapCategory);
		String maps = "";
		for (Object o : (List<?>) AppHarness.lastRequest().getAttribute("codeMapsList")) {
			CodesetMapVO map = (CodesetMapVO) o;
			maps += map.getMapName() + ":" + com.brivonix.codesetmanager.util.CodesetMapHelper.getAllMappings(map.getMapId()).size() + " ";
		}
		// CmLegacyMap is created with its two rows. CmLegMap, made by mapWithRows, is still listed
		// with two mappings.
		assertEquals("CmLegacyMap:2 CmLegMap:2 ", maps);

		// the failed rows come back as a workbook, their cells under the expected headers
		java.util.Map<String, String> params = new java.util.HashMap<String, String>();
		params.put("action", "displayCodemappingsExcelResult");
		params.put("isLegacy", "true");
		MockHttpServletResponse result = AppHarness.dispatch("/CodeMappingsAction.ads", (org.springframework.mock.web.MockHttpSession) request.getSession(), params);
		Sheet sheet = org.apache.poi.ss.usermodel.WorkbookFactory.create(new java.io.ByteArrayInputStream(result.getContentAsByteArray())).getSheetAt(0);
		// The result sheet adds a ROW column before the headers and a REASON column after them.
		// Each row is rendered with "|" after every cell and ends in a newline.
		assertEquals("ROW|" + headers.replace(',', '|') + "|REASON|\nRow 4|" + bad.replace(',', '|') + "|MAP_NAME is empty|\n", CodesetManagerServletTest.text(sheet));
	}
}
