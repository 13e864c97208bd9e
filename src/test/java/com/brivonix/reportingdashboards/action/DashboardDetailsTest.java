/*
 * Tests for the reporting dashboards' data endpoints, called through the shared data helper with
 * name/value parameters. Each test first seeds projects, subjects, mappings, systems or test cases
 * with SQL helpers. It then checks either the request attributes the endpoint sets, read as their
 * toString text, or the JSON the call returns, counted per name through
 * ReportingDashboardActionTest.count. One test checks that only the latest version of a mapping
 * counts toward a system's use in mappings. Another saves a user's dashboard layout and open
 * accordion cell, then reads both back.
 */
package com.brivonix.reportingdashboards.action;

import static com.brivonix.reportingdashboards.action.ReportingDashboardActionTest.data;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.junit.Test;

import com.brivonix.report.servlet.ReportDownloadsTest;
import com.brivonix.report.servlet.ReportViewerTest;
import com.brivonix.resourcemanager.util.ICCConstants;
import com.brivonix.testsupport.AppHarness;

/** RPT: the dashboards' detail grids and charts of a project (subjects, users, assignments, states, test cases, orphans) and of a system (environments, tables, usage in mappings). */
public class DashboardDetailsTest {

	/**
	 * String.valueOf turns a missing attribute into "null" instead of throwing. Assertions match
	 * the list text, such as "SUBJECT_NAME=RPT-DD-Subject".
	 */
	private static String attr(String name) {
		return String.valueOf(AppHarness.lastRequest().getAttribute(name));
	}

	@Test
	public void projectGridsShowItsSubjectsUsersAssignmentsStatesAndTestCases() throws Exception {
		AppHarness.start();
		int project = ReportViewerTest.testCaseProject("RPT-DD-");
		String p = String.valueOf(project);
		// A top-level subject, with parent -1 and a path equal to its name.
		int subject = ReportViewerTest.insertWithId(ICCConstants.SUBJECT_TYPE, "INSERT INTO SUBJECT_DETAILS (SUBJECT_ID, SUBJECT_NAME, PROJECT_ID, PARENT_SUBJECT_ID, SUBJECT_PATH) "
				+ "VALUES (?, 'RPT-DD-Subject', ?, -1, 'RPT-DD-Subject')", project);
		// Moves the map into the subject and into state 4, which loadMappingSummarybyState is
		// later queried with.
		ReportViewerTest.insert("UPDATE MAPPING_DETAILS SET SUBJECT_ID = ?, STATUS_ID = 4 WHERE MAP_NAME = 'RPT-DD-Map'", subject);
		ReportViewerTest.insert("INSERT INTO PROJECT_RESOURCES (PROJ_ID, USER_ID, ASSIGNED_ROLE) VALUES (?, 'admin', 'RPT-DD-Lead')", project);
		// INSERT ... SELECT ties the assignment to the map's id, found by its name.
		ReportViewerTest.insert("INSERT INTO MAPPING_STATUS (MAP_ID, PROJ_ID, USER_ID, RESPONSIABLES, STATUS) SELECT MAP_ID, ?, 'admin', 'RPT-DD-Reviewer', 'Open' FROM MAPPING_DETAILS "
				+ "WHERE MAP_NAME = 'RPT-DD-Map'", project);
		ReportViewerTest.insert("INSERT INTO MAPPING_SPECIFICATION (MAP_SEQ_ID, MAP_ID, PROJ_ID, ROW_ORDER, SRC_TABLE_NAME, SRC_COLUMN_NAME, TGT_TABLE_NAME, TGT_COLUMN_NAME) SELECT ?, MAP_ID, ?, 1, "
				+ "'RPT_DD_SRC', 'A', 'RPT_DD_TGT', 'B' FROM MAPPING_DETAILS WHERE MAP_NAME = 'RPT-DD-Map'", ReportDownloadsTest.mapSeqId(), project);
		// Status 7 and a creator are set on one test case only. Filtering by status 7 therefore
		// lists "No nulls" but not "Count rows", and the chart counts exactly 1 case for that
		// user.
		ReportViewerTest.insert("UPDATE TEST_CASES SET STATUS_ID = 7, CREATED_BY = 'rpt_dd_user' WHERE TEST_CASE_NAME = 'RPT-DD-No nulls'");

		data("loadProjectSummaryforSubjects", "projId", p);
		assertTrue(attr("projectSubjectList"), attr("projectSubjectList").contains("SUBJECT_NAME=RPT-DD-Subject") && attr("projectSubjectList").contains("MAPPINGS=1"));
		data("loadSubjectDetails");
		assertTrue(attr("subjectDetails").contains("PROJ_NAME=RPT-DD-Project, SUBJECT_ID=" + subject));
		data("loadProjectSummaryforAssignedUsers", "projId", p);
		assertTrue(attr("projectAssignedUsersList"), attr("projectAssignedUsersList").contains("USER_ID=admin") && attr("projectAssignedUsersList").contains("RPT-DD-Lead"));
		data("loadMappingAssignments", "projId", p);
		assertTrue(attr("mappingAssignmentsList"), attr("mappingAssignmentsList").contains("MAP_NAME=RPT-DD-Map, USER_ID=admin, RESPONSIABLES=RPT-DD-Reviewer, STATUS=Open"));
		data("loadMappingStatusDtls", "projId", p);
		assertTrue(attr("mappingStatusDtlsList").contains("MAP_NAME=RPT-DD-Map"));
		data("loadIntegrationProjSummary", "projId", p);
		assertTrue(attr("integrationProjSummaryList").contains("MAP_NAME=RPT-DD-Map"));
		data("loadMappingSummarybyState", "stateId", "4");
		assertTrue(attr("mappingSummarybyStateList"), attr("mappingSummarybyStateList").contains("MAP_NAME=RPT-DD-Map") && attr("mappingSummarybyStateList").contains("PROJ_NAME=RPT-DD-Project"));
		data("loadMappingDetails");
		assertTrue(attr("mappingDetails").contains("PROJ_NAME=RPT-DD-Project, SUBJECT_NAME=RPT-DD-Subject"));
		data("loadMMTCSummarybyStatus", "statusId", "7");
		assertTrue(attr("tcSummaryList"), attr("tcSummaryList").contains("RPT-DD-No nulls") && !attr("tcSummaryList").contains("RPT-DD-Count rows"));
		data("loadMMTCSummarybyUser", "userId", "rpt_dd_user");
		assertTrue(attr("tcSummaryList").contains("RPT-DD-No nulls"));
		assertEquals(1, ReportingDashboardActionTest.count(new JSONArray(data("mmUserTestCasesChartData")), "NAME", "rpt_dd_user", "CNT"));
		assertTrue(ReportingDashboardActionTest.count(new JSONArray(data("mappingClassificationData")), "NAME", "On Hold", "CNT") >= 1);
		assertTrue(ReportingDashboardActionTest.count(new JSONArray(data("mappingStateData")), "NAME", "Active", "CNT") > 0);
		assertTrue(ReportingDashboardActionTest.count(new JSONArray(data("mappingAssignmentData")), "NAME", "admin", "CNT") >= 1);
		data("loadUserDetails");
		// admin's entry must show PROJECTS and ASSIGNMENTS as positive numbers without a leading
		// zero.
		assertTrue(attr("userDetailsList"), attr("userDetailsList").matches(".*\\{USER_ID=admin, [^}]*PROJECTS=[1-9][0-9]*, ASSIGNMENTS=[1-9][0-9]*}.*"));

		// the mapping's source and target columns are held by no system: orphans
		assertEquals(1, ReportingDashboardActionTest.count(new JSONArray(data("projectOrphanSourcesTargetsData")), "NAME", "RPT-DD-Project", "SOURCES"));
		data("loadProjectOrphanSourcesTargetsDetailsSummaryGrid", "projId", p, "detailsType", "SOURCES", "mapOrphanGridHeaderString", "MAP_NAME");
		assertTrue(attr("orphanMapSpecList"), attr("orphanMapSpecList").contains("RPT-DD-Map"));
		// Paging parameters for the table grid, starting at position 0.
		data("loadSourceTableDetails", "totalCount", "0", "posStart", "0");
		assertTrue(attr("tableList"), attr("tableList").contains("RPT_DD_SRC"));
		data("loadTargetTableDetails", "totalCount", "0", "posStart", "0");
		assertTrue(attr("tableList"), attr("tableList").contains("RPT_DD_TGT"));
		data("loadProactiveImpactAnalysis", "projId", p);
		// The project has nothing for proactive impact, so the list prints as "[]".
		assertEquals("[]", attr("proactiveImpactAnalysisList"));
		assertTrue(!data("proActiveImpactAnalysisData").contains("RPT-DD-Project"));
		data("loadPosibleTuncationDetails");
		assertTrue(!attr("posibleTruncationDetails").contains("RPT-DD-Map"));
	}

	@Test
	public void systemGridsShowItsEnvironmentsTablesAndUseInMappings() throws Exception {
		AppHarness.start();
		// insert returns the new row's id, used here as SYSTEM_ID for the environment and table
		// rows.
		int system = ReportViewerTest.insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME) VALUES ('RPT-DS-System')");
		int env = ReportViewerTest.insert("INSERT INTO ACTIVE_SYS_CON_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'RPT-DS-Env')", system);
		ReportViewerTest.insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'RPT-DS-Env', 'RPT_DS_T')", env, system);
		int project = ReportViewerTest.insertWithId(ICCConstants.PROJECT_TYPE, "INSERT INTO PROJECT (PROJ_ID, PROJ_NAME) VALUES (?, 'RPT-DS-Project')");
		int map = ReportViewerTest.insertWithId(ICCConstants.DOCUMENT_TYPE, "INSERT INTO MAPPING_DETAILS (MAP_ID, MAP_NAME, PROJECT_ID) VALUES (?, 'RPT-DS-Map', ?)", project);
		ReportViewerTest.insert("INSERT INTO MAPPING_SPECIFICATION (MAP_SEQ_ID, MAP_ID, PROJ_ID, ROW_ORDER, SRC_SYSTEM_NAME, SRC_TABLE_NAME, SRC_COLUMN_NAME) VALUES (?, ?, ?, 1, 'RPT-DS-System', "
				+ "'RPT_DS_T', 'C')", ReportDownloadsTest.mapSeqId(), map, project);
		String s = String.valueOf(system);

		data("loadSystemEnvironmentsById", "systemId", s);
		assertTrue(attr("systemEnvironments"), attr("systemEnvironments").contains("\"NAME\":\"RPT-DS-Env\""));
		assertTrue(data("loadSystemDetailsData").contains("\"SYSTEM_NAME\":\"RPT-DS-System\""));
		// Nothing is marked sensitive, so the system's count is 0.
		assertEquals(0, ReportingDashboardActionTest.count(new JSONArray(data("loadSystemSensitiveData")), "NAME", "RPT-DS-System", "CNT"));
		// The single specification row names the system as its source, giving 1 source row.
		assertEquals(1, ReportingDashboardActionTest.count(new JSONArray(data("loadSystemUsageInMappingsData")), "NAME", "RPT-DS-System", "SOURCE_ROWS"));
		data("systemUtilizationData", "systemId", s);
		assertTrue(attr("sysDetailsList"), attr("sysDetailsList").contains("TABLE_NAME=RPT_DS_T, MAPPING_ROWS=1"));
		data("systemUsageMappingsData", "systemId", s);
		assertTrue(attr("mappingUsageDetailsList"), attr("mappingUsageDetailsList").contains("MAP_NAME=RPT-DS-Map") && attr("mappingUsageDetailsList").contains("USAGE=SOURCE"));
	}

	@Test
	public void aSystemsUseInMappingsCountsOnlyTheLatestVersionOfEachMapping() throws Exception {
		AppHarness.start();
		int system = ReportViewerTest.insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME) VALUES ('RPT-DV-System')");
		int project = ReportViewerTest.insertWithId(ICCConstants.PROJECT_TYPE, "INSERT INTO PROJECT (PROJ_ID, PROJ_NAME) VALUES (?, 'RPT-DV-Project')");
		// Two versions of the same map: IS_LATEST 0, then 1. Each has one source row on the
		// system, so only the latest version may be counted.
		for (int latest = 0; latest <= 1; latest++) {
			int map = ReportViewerTest.insertWithId(ICCConstants.DOCUMENT_TYPE, "INSERT INTO MAPPING_DETAILS (MAP_ID, MAP_NAME, PROJECT_ID, IS_LATEST) VALUES (?, 'RPT-DV-Map', ?, ?)",
					project, latest);
			ReportViewerTest.insert("INSERT INTO MAPPING_SPECIFICATION (MAP_SEQ_ID, MAP_ID, PROJ_ID, ROW_ORDER, SRC_SYSTEM_NAME, SRC_TABLE_NAME, SRC_COLUMN_NAME) VALUES (?, ?, ?, 1, "
					+ "'RPT-DV-System', 'RPT_DV_T', 'C')", ReportDownloadsTest.mapSeqId(), map, project);
		}
		assertEquals(1, ReportingDashboardActionTest.count(new JSONArray(data("loadSystemUsageInMappingsData")), "NAME", "RPT-DV-System", "SOURCE_ROWS"));
		data("systemUsageMappingsData", "systemId", String.valueOf(system));
		// Counts the occurrences of the map name as split pieces minus one. For example, "x
		// MAP_NAME=RPT-DV-Map y" splits into 2 pieces, which is 1 occurrence.
		assertEquals(1, attr("mappingUsageDetailsList").split("MAP_NAME=RPT-DV-Map").length - 1);
	}

	@Test
	public void eachUsersSystemLayoutAndProjectOpenCellAreKept() throws Exception {
		AppHarness.start();
		// Both preferences are stored per login user, and the getters below must return them for
		// admin.
		data("saveSMDashBoardPortalLytPattern", "lytPatternObj", "RPTsm", "loginUser", "admin");
		data("setMMProjectAccrdionOpenCell", "activeCell", "3", "loginUser", "admin");
		assertEquals("RPTsm", data("getSMDashBoardPortalLytPattern", "loginUser", "admin"));
		assertEquals("3", data("getMMProjectAccrdionOpenCell", "loginUser", "admin"));
	}
}
