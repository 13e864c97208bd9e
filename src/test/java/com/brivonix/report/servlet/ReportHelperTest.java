/*
 * Sends gap analysis actions to /ReportHelper.ads and checks where the request is forwarded and
 * which attributes it leaves for the view page. Projects get IDGenerator ids, and the tests expect
 * their names to be resolved from the projectids parameter. AppHarness.lastRequest exposes those
 * attributes after the dispatch.
 */
package com.brivonix.report.servlet;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

import com.brivonix.resourcemanager.util.ICCConstants;
import com.brivonix.testsupport.AppHarness;

/** RPT: the gap analysis entry hands the selection to its report view. */
public class ReportHelperTest {

	@Test
	public void tableGapAnalysisHandsTheSelectedProjectsToTheView() throws Exception {
		AppHarness.start();
		int first = ReportViewerTest.insertWithId(ICCConstants.PROJECT_TYPE, "INSERT INTO PROJECT (PROJ_ID, PROJ_NAME) VALUES (?, 'RPT-Gap-Alpha')");
		int second = ReportViewerTest.insertWithId(ICCConstants.PROJECT_TYPE, "INSERT INTO PROJECT (PROJ_ID, PROJ_NAME) VALUES (?, 'RPT-Gap-Beta')");
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "tableGapAnalysis");
		// The ids are listed second first, yet the view must receive the names as Alpha then Beta,
		// so the assertion fixes that order whatever order the ids are listed in here.
		params.put("projectids", second + "," + first);
		// mapids is read back as exactly the same string that was sent.
		params.put("mapids", "7,8");
		params.put("systemName", "RPT-Gap-System");

		MockHttpServletResponse response = AppHarness.dispatch("/ReportHelper.ads", AppHarness.signedInSession("admin", "Administrator"), params);

		assertEquals("/jsp/rpt/tablegap-view.jsp", response.getForwardedUrl());
		assertEquals("RPT-Gap-Alpha,RPT-Gap-Beta", AppHarness.lastRequest().getAttribute("projectNames"));
		assertEquals("REPORTTABLEGAPANALYSISMAINREPORT", AppHarness.lastRequest().getAttribute("reportName"));
		assertEquals("7,8", AppHarness.lastRequest().getAttribute("mapids"));
	}

	@Test
	public void columnGapAnalysisHandsTheColumnAndProjectsToTheView() throws Exception {
		AppHarness.start();
		int project = ReportViewerTest.insertWithId(ICCConstants.PROJECT_TYPE, "INSERT INTO PROJECT (PROJ_ID, PROJ_NAME) VALUES (?, 'RPT-Gap-Gamma')");
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "columnGapAnalysis");
		params.put("projectids", String.valueOf(project));
		params.put("mapids", "9");
		params.put("systemName", "RPT-Gap-System");
		params.put("envName", "Dev");
		params.put("tableName", "ORDERS");
		params.put("columnName", "AMOUNT");
		// tableOrColumnName repeats the column name here, and the view must get it back as given.
		params.put("tableOrColumnName", "AMOUNT");

		MockHttpServletResponse response = AppHarness.dispatch("/ReportHelper.ads", AppHarness.signedInSession("admin", "Administrator"), params);

		assertEquals("/jsp/rpt/columngap-view.jsp", response.getForwardedUrl());
		assertEquals("RPT-Gap-Gamma", AppHarness.lastRequest().getAttribute("projectNames"));
		assertEquals("REPORTCOLUMNGAPANALYSISMAINREPORT", AppHarness.lastRequest().getAttribute("reportName"));
		// The three attributes are joined with spaces into one string, so a single assertion
		// checks all of them.
		assertEquals("ORDERS AMOUNT AMOUNT", AppHarness.lastRequest().getAttribute("tableName") + " " + AppHarness.lastRequest().getAttribute("columnName") + " "
				+ AppHarness.lastRequest().getAttribute("tableOrColumnName"));
	}
}
