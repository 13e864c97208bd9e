/*
 * Tests the lineage export by sending, as a signed-in admin, the request the lineage page would
 * send. This includes an empty lineage list and a small PNG in place of the drawn diagram. The
 * same request is made once per export type, and each response is checked as a PDF, an Excel
 * workbook or an image.
 */
package com.brivonix.report.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

import com.brivonix.testsupport.AppHarness;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

/** RPT: the lineage diagram the page draws, exported as PDF, Excel and image. */
public class LineageServletTest {

	/**
	 * Builds and dispatches the export request; the export type gets a ":forward" suffix, and the
	 * PNG is sent as a base64 data URI in svgb64encoded.
	 */
	static MockHttpServletResponse export(String exportType) throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A blank 40-by-20 RGB image is enough to stand as the drawing.
		ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "generateLineage");
		// The last part of the key is the mapping name, which the PDF file name and its first page
		// are expected to show.
		params.put("key", "Mapping:1:2:RPT-Lineage-Map");
		params.put("exporttype", exportType + ":forward");
		params.put("lineagedata", "[]");
		params.put("nodeStates", "");
		params.put("svgb64encoded", "data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray()));
		return AppHarness.dispatch("/LineageServlet.ads", AppHarness.signedInSession("admin", "Administrator"), params);
	}

	@Test
	public void lineageExportsAsPdfExcelAndImage() throws Exception {
		MockHttpServletResponse pdf = export("pdf");
		assertEquals("attachment; filename=\"RPT-Lineage-Map_LineageReport.pdf\"", pdf.getHeader("Content-Disposition"));
		String text = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getContentAsByteArray()), 1);
		assertTrue(text, text.contains("RPT-Lineage-Map"));

		MockHttpServletResponse excel = export("Excel");
		// XSSFWorkbook parses the .xlsx format, and the workbook must contain at least one sheet.
		assertTrue(new XSSFWorkbook(new ByteArrayInputStream(excel.getContentAsByteArray())).getNumberOfSheets() > 0);

		BufferedImage image = ImageIO.read(new ByteArrayInputStream(export("image").getContentAsByteArray()));
		// The image must be at least as wide as the 40-pixel picture that was sent.
		assertTrue(image.getWidth() >= 40);
	}
}
