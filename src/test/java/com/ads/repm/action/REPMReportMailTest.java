/*
 * Checks that a report's query result is sent by mail, first as an Excel attachment and then as a
 * PDF, using the request helpers of REPMReportActionTest. A GreenMail SMTP server on a free port
 * is started before each test and stopped after it. The application's mail settings are pointed at
 * that server before any report is sent. Each send goes to two To addresses and one Cc, and
 * received waits until the expected number of delivered messages has arrived.
 */
package com.ads.repm.action;

import static com.ads.repm.action.REPMReportActionTest.addCategory;
import static com.ads.repm.action.REPMReportActionTest.answer;
import static com.ads.repm.action.REPMReportActionTest.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.mail.BodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.poi.xssf.extractor.XSSFExcelExtractor;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import unnamed.CipherUtil;

/** REPM: a report's query result mailed as an Excel or a PDF attachment, to a served in-process SMTP server. */
public class REPMReportMailTest {

	/**
	 * Created fresh for each test, so it holds only the messages delivered during that test.
	 */
	private GreenMail smtp;

	@Before
	public void startSmtp() {
		smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
		smtp.start();
	}

	@After
	public void stopSmtp() {
		smtp.stop();
	}

	@Test
	public void reportResultIsMailedAsExcelAndAsPdfToEachAddress() throws Exception {
		// Points the application's mail settings at the local server's port, with SSL, TLS and
		// authentication off and an empty password.
		call("/MappingServlet.ads", "action", "saveEmailDetails", "type", "save", "fromEmail", "noreply@example.com", "fromEmailPwd", "", "host", "127.0.0.1", "hostPort",
				String.valueOf(smtp.getSmtp().getPort()), "emailUseSSL", "0", "emailUseTSL", "0", "adminEmailUsername", "noreply@example.com", "emailPreferenceType", "smtp",
				"enableAuthentication", "false");
		String category = addCategory("RPT-Cat-Mail");
		String query = "SELECT USER_ID, USER_FULL_NAME FROM USERS WHERE USER_ID = 'admin'";
		call("/REPMReportAction.ads", "action", "addReport", "reportName", "RPT-Mailed", "description", "d", "categoryId", category, "reportQuery", CipherUtil.encrypt(query),
				"rowsLimit", "ALL", "reportEnable", "true");
		String reportId = answer().substring("success`".length());
		// The mail request data: two comma-separated To addresses, one Cc address and an empty
		// canvasData.
		String data = new JSONObject().put("query", query).put("categoryName", "RPT-Cat-Mail").put("reportName", "RPT-Mailed").put("emailId", "ann@example.com,bob@example.com")
				.put("ccList", "cy@example.com").put("reportId", reportId).put("canvasData", "").toString();

		call("/REPMReportAction.ads", "action", "sendExcelReportQueryResultsToMail", "jsonObjOfEmailData", data, "rowsLimit", "ALL");
		assertEquals("success", answer());
		// Three recipients give three received messages. The first one is inspected, and all three
		// addresses appear on it.
		MimeMessage mail = received(3)[0];
		assertEquals("[ann@example.com, bob@example.com, cy@example.com]", Arrays.toString(mail.getAllRecipients()));
		// The attachment is the second body part, named category_report with the format's
		// extension.
		BodyPart attachment = ((MimeMultipart) mail.getContent()).getBodyPart(1);
		assertEquals("RPT-Cat-Mail_RPT-Mailed.xlsx", attachment.getFileName());
		String sheet = new XSSFExcelExtractor(new XSSFWorkbook(attachment.getInputStream())).getText();
		assertTrue(sheet, sheet.contains("USER_FULL_NAME") && sheet.contains("Administrator"));

		call("/REPMReportAction.ads", "action", "sendPDFReportQueryResultsToMail", "jsonObjOfEmailData", data, "rowsLimit", "ALL");
		assertEquals("success", answer());
		// The PDF send adds three more messages, making six in all, and the last one is the PDF
		// mail.
		attachment = ((MimeMultipart) received(6)[5].getContent()).getBodyPart(1);
		assertEquals("RPT-Cat-Mail_RPT-Mailed.pdf", attachment.getFileName());
		String text = PdfTextExtractor.getTextFromPage(new PdfReader(attachment.getInputStream()), 1);
		assertTrue(text, text.contains("RPT-Mailed") && text.contains("Administrator"));
	}

	/**
	 * Polls every 100 ms, up to 100 times (about ten seconds), until at least count messages have
	 * arrived, then requires exactly count.
	 */
	private MimeMessage[] received(int count) throws Exception {
		for (int i = 0; i < 100 && smtp.getReceivedMessages().length < count; i++)
			Thread.sleep(100);
		assertEquals(count, smtp.getReceivedMessages().length);
		return smtp.getReceivedMessages();
	}
}
