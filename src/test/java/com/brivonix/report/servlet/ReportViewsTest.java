package com.brivonix.report.servlet;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

import com.brivonix.testsupport.AppHarness;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

public class ReportViewsTest {

	static MockHttpServletResponse lineage(String action, String key, String exportType, String data) throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", action);
		params.put("key", key);
		params.put("exporttype", exportType);
		params.put("lineagedata", data);
		params.put("nodeStates", "");
		params.put("width", "40");
		params.put("height", "20");
		params.put("svgstr", Base64.getEncoder().encodeToString(png.toByteArray()));
		params.put("svgb64encoded", "data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray()));
		return AppHarness.dispatch("/LineageServlet.ads", AppHarness.signedInSession("admin", "Administrator"), params);
	}

	private static String pdfText(byte[] pdf) throws Exception {
		PdfReader reader = new PdfReader(pdf);
		StringBuilder text = new StringBuilder();
		for (int page = 1; page <= reader.getNumberOfPages(); page++)
			text.append(PdfTextExtractor.getTextFromPage(reader, page)).append(' ');
		return text.toString().replaceAll("\\s+", " ");
	}

	private static org.json.JSONObject side(String system, String table, String column, String key) {
		org.json.JSONObject tech = new org.json.JSONObject().put("System Name", system).put("Environment Name", "Dev").put("Table Name", table).put("Column Name", column);
		for (String k : new String[] { "Column Data Type", "Column Length", "Column Precision", "Column Scale" })
			tech.put(k, "");
		org.json.JSONObject business = new org.json.JSONObject();
		for (String k : new String[] { "Business Key Flag", "Column Alias", "Column Class", "Column Comments", "Column Definition", "Logical Column Name" })
			business.put(k, "");
		return new org.json.JSONObject().put("techProperties", tech).put("businessProps", business).put("key", key);
	}

	@Test
	public void tableSystemEnvironmentAndColumnLineagesExportAsPdfAndExcel() throws Exception {
		org.json.JSONObject trs = new org.json.JSONObject().put("Project Name", "RPT-LN-Project").put("Map Name", "RPT-LN-Map").put("Map Spec Version", "1.0")
				.put("Business Rule", "RPT-LN-Rule");
		for (String key : new String[] { "JOB_XREF", "Extended Business Rule", "Trans lookup Condition", "Lookup On", "Map Overview User Defined1" })
			trs.put(key, "");
		for (int i = 1; i <= 50; i++)
			trs.put("Map Spec User Defined" + i, "");
		String link = new org.json.JSONArray().put(new org.json.JSONObject().put("transformation", trs).put("source", side("SRC_SYS", "ORDERS", "AMOUNT", "S1"))
				.put("target", side("TGT_SYS", "FACT", "TOTAL", "T1"))).toString();
		MockHttpServletResponse column = lineage("generateColumnLineageReport", "Column:1:RPT-LN-Amount", "pdf:forward", link);
		assertEquals("attachment; filename=\"RPT-LN-Amount_LineageReport.pdf\"", column.getHeader("Content-Disposition"));
		String text = pdfText(column.getContentAsByteArray());
		assertTrue(text, text.contains("RPT-LN-Project") && text.contains("RPT-LN-Map") && text.contains("ORDERS") && text.contains("TOTAL") && text.contains("RPT-LN-Rule"));
		assertTrue(new XSSFWorkbook(new ByteArrayInputStream(lineage("generateColumnLineageReport", "Column:1:RPT-LN-Amount", "Excel:forward", link).getContentAsByteArray()))
				.getNumberOfSheets() > 0);
		String[][] calls = { { "generateTableLineage", "Table:1:RPT-LN-Orders", "[]", "RPT-LN-Orders" }, { "generateTableLineageReport", "Table:1:RPT-LN-Fact",
				"{\"lineageData\":[],\"colList\":{}}", "RPT-LN-Fact" }, { "generateSystemLineage", "RPT-LN-System:1:x", "[]", "RPT-LN-System" },
				{ "generateEnvironmentLineage", "System:RPT-LN-Env:x", "[]", "RPT-LN-Env" } };
		for (String[] c : calls) {
			MockHttpServletResponse pdf = lineage(c[0], c[1], "pdf:forward", c[2]);
			assertEquals(c[0], "attachment; filename=\"" + c[3] + "_LineageReport.pdf\"", pdf.getHeader("Content-Disposition"));
			assertTrue(c[0], pdfText(pdf.getContentAsByteArray()).contains("LINEAGE ANALYZER " + c[1]));
			MockHttpServletResponse excel = lineage(c[0], c[1], "Excel:forward", c[2]);
			assertTrue(c[0], new XSSFWorkbook(new ByteArrayInputStream(excel.getContentAsByteArray())).getNumberOfSheets() > 0);
		}
	}
}
