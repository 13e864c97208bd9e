/*
 * Saves each details tab of one map through MappingServlet, then loads the user-defined form and
 * checks that the MappingManagerForm carries every saved value back. The tab helper builds each
 * request with "action" and its name first, then the shared map and project ids, then the tab's
 * own fields. It returns the forwarded URL, and callers read request attributes afterwards. The
 * second test posts two tabs for a map id that was never created and expects the error page.
 */
package com.brivonix.mappingmanager.servlets;

import static com.brivonix.mappingmanager.servlets.MmFixture.attr;
import static com.brivonix.mappingmanager.servlets.MmFixture.call;
import static com.brivonix.mappingmanager.servlets.MmFixture.text;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

import com.ads.forms.MappingManagerForm;

/** MM: the tabs of a map's details page (source SQL, update strategy, testing, effort, users, user-defined notes), saved and shown again. */
public class MapTabsTest {

	private static final String MS = "/MappingServlet.ads";

	@Test
	public void eachTabStoresWhatItPostsAndTheUserDefinedFormShowsIt() throws Exception {
		String projectId = MmFixture.project();
		String mapId = MmFixture.map(projectId, MmFixture.subject(projectId, "Subj"), MmFixture.unique("TabMap"));
		// These mapId and projectId pairs go with every tab call.
		String[] common = { "mapId", mapId, "projectId", projectId };
		assertEquals("/jsp/mm/viewtab.jsp", tab("editMapSpecSourceExtractSql", common, "sourceSql", "SELECT 1", "sqlDesc", "one"));
		// The id attribute differs per tab: 1 source SQL, 2 update strategy, 3 testing, 6 level of
		// effort, 5 users.
		assertEquals("1", attr("id"));
		assertEquals("/jsp/mm/viewtab.jsp", tab("editMapSpecTgtUpdStrategy", common, "updateStrategy", "Upsert", "updateStrategyDesc", "by key"));
		assertEquals("2", attr("id"));
		assertEquals("/jsp/mm/viewtab.jsp", tab("editMapSpecTesting", common, "testDisposition", "Passed", "testNotesDesc", "ok"));
		assertEquals("3", attr("id"));
		// The efforts are posted as whole numbers and come back as "5.0", "3.0", "7.0" and "4.0"
		// in the final check.
		tab("editLevelofEffort", common, "planMappingEffort", "5", "planETLEffort", "3", "planNotes", "pn", "actualMappingEffort", "7", "actualETLEffort", "4",
				"actualNotes", "an");
		assertEquals("6", attr("id"));
		// The names are posted as "Administrator (admin)" with a space and are read back as
		// "Administrator(admin)".
		tab("saveMapUsers", common, "approverName", "Administrator (admin)", "MappingRes", "Mapping Approver", "approverStatus", "Approved", "testerName",
				"Administrator (admin)", "MappingRes3", "Mapping Tester", "testerStatus", "Assigned");
		assertEquals("5", attr("id"));
		// userDefColumn picks the column that gets saved; this action replies in the response text
		// rather than by a forward.
		tab("saveUserDefinedFields", common, "userDefColumn", "USER_DEFINED1", "userDefinedNotes1", "note one");
		assertEquals("Mapping Details are Successfully Updated`", text());
		// With additionalFieldFlag true, userDefinedField1 is saved as well, and it is checked
		// later as "uf1".
		tab("saveUserDefinedFields", common, "userDefColumn", "USER_DEFINED4", "userDefinedNotes4", "note four", "additionalFieldFlag", "true",
				"userDefinedField1", "uf1");

		// userDefId userDef4 selects loaduserdef4.jsp; the last line shows userDef1 selecting
		// loaduserdef1.jsp.
		assertEquals("/jsp/mm/loaduserdef4.jsp", tab("loadUserDefForm", common, "userDefId", "userDef4", "additionalFieldFlag", "true"));
		MappingManagerForm f = (MappingManagerForm) attr("MappingManagerForm");
		// The expected values line up one by one with the getters below; the designer was never
		// posted, so getDesignerName is "".
		assertEquals(Arrays.asList("SELECT 1", "one", "Upsert", "by key", "Passed", "ok", "5.0", "3.0", "pn", "7.0", "4.0", "an", "note one", "note four", "uf1",
				"Administrator(admin)", "Approved", "Administrator(admin)", "Assigned", ""),
				Arrays.asList(f.getSourceSql(), f.getSqlDesc(), f.getUpdateStrategy(), f.getUpdateStrategyDesc(), f.getTestDisposition(), f.getTestingNotes(),
						f.getPlanMappingEffort(), f.getPlanETLEffort(), f.getPlanNotes(), f.getActualMappingEffort(), f.getActualETLEffort(), f.getActualNotes(),
						f.getUserDefinedNotes1(), f.getUserDefinedNotes4(), f.getUserDefinedField1(), f.getApproverName(), f.getApproverStatus(),
						f.getTesterName(), f.getTesterStatus(), f.getDesignerName()));
		assertEquals("/jsp/mm/loaduserdef1.jsp", tab("loadUserDefForm", common, "userDefId", "userDef1"));
	}

	@Test
	public void aTabSavedForAMissingMapShowsTheError() throws Exception {
		// No map with id 9999999 is created here, and both the testing and the effort saves
		// forward to the error page.
		assertEquals("/jsp/mm/error.jsp", tab("editMapSpecTesting", new String[] { "mapId", "9999999", "projectId", "1" }, "testDisposition", "Passed"));
		assertEquals("/jsp/mm/error.jsp", tab("editLevelofEffort", new String[] { "mapId", "9999999", "projectId", "1" }, "planMappingEffort", "5"));
	}

	private static String tab(String action, String[] common, String... fields) throws Exception {
		// Two extra slots hold "action" and its name; for example, 4 common entries plus 2 fields
		// gives an array of 8.
		String[] all = new String[common.length + fields.length + 2];
		all[0] = "action";
		all[1] = action;
		// Common pairs go straight after the action, then the tab fields, keeping the name/value
		// alternation intact.
		System.arraycopy(common, 0, all, 2, common.length);
		System.arraycopy(fields, 0, all, 2 + common.length, fields.length);
		return call(MS, all).getForwardedUrl();
	}
}
