/*
 * Checks business policies from two sides. The action's read paths (grids, name check, statistics,
 * downloads, form, lists, associations and profiling) are called through AppHarness. Policy writes
 * go straight to BusinessPolicyStore and BGPolicyService, and the tests then compare what the
 * action's grid shows. savePolicy builds and stores a policy and returns its id, and policiesOf
 * reads one catalog's grid. Rules and technical columns come from BusinessRuleActionTest and the
 * nested Columns helper.
 */
package com.ads.businessglossary.action;

import static com.ads.businessglossary.action.BGMCategoryActionTest.attr;
import static com.ads.businessglossary.action.BGMCategoryActionTest.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.apache.commons.beanutils.BeanUtils;
import org.json.JSONArray;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import com.ads.api.beans.bgm.BusinessPolicy;
import com.ads.api.beans.common.MastersBag;
import com.ads.businessglossary.form.BusinessPolicyForm;
import com.brivonix.testsupport.AppHarness;
import com.brivonix.util.RequestStatus;

import unnamed.BGPolicyService;
import unnamed.BusinessPolicyStore;

/**
 * BG: business policies. Save, update and delete ask the licence (Authorizer.isEnableBusinessPoliciesManager),
 * which refuses: those tests begin at the BusinessPolicyStore / BGPolicyService call the action makes once permitted.
 */
public class BusinessPolicyActionTest {

	static final String POLICIES = "/BusinessPolicyAction.ads";

	/** What saveBusinessPolicy does behind the licence check with the posted form; returns the new id. */
	static int savePolicy(int catalogId, String name, String status) throws Exception {
		// The form is filled first and then copied, so the stored policy holds the same values
		// that a posted form would carry.
		BusinessPolicyForm form = new BusinessPolicyForm();
		form.setCatalogId(catalogId);
		form.setName(name);
		form.setDefinition(name + " definition");
		form.setStatus(status);
		form.setPolicyStartDate("2026-01-01");
		BusinessPolicy policy = new BusinessPolicy();
		// Commons BeanUtils.copyProperties(dest, orig) copies the form onto the policy by matching
		// property names.
		BeanUtils.copyProperties(policy, form);
		RequestStatus status2 = new BusinessPolicyStore().savePolicy(policy);
		// A failed save fails the test with the store's message. On success the store's user
		// object is the new id, cast to Integer.
		assertTrue(status2.getStatusMessage(), status2.isRequestSuccess());
		return (Integer) status2.getUserObject();
	}

	static List<?> policiesOf(MockHttpSession s, String catalogId) throws Exception {
		// The grid page is asserted first, so a wrong forward fails here rather than as a cast
		// error on the list.
		MockHttpServletResponse r = call(s, POLICIES, "loadBusinessPoliciesGrid", "catalogId", catalogId);
		assertEquals("/jsp/bg/businesspoliciesgrid.jsp", r.getForwardedUrl());
		return (List<?>) attr("businessPolicysList");
	}

	static String policyCatalog(MockHttpSession s, String name) throws Exception {
		// Catalogs for policies are saved with catalogTypeId 21, and the new id is cut from the
		// success` reply.
		call(s, "/BGMCategoryAction.ads", "saveBGMCategory", "categoryName", name, "catalogTypeId", "21");
		return ((String) attr("responseText")).substring("success`".length());
	}

	@Test
	public void saveBusinessPolicyStoresItAndTheCatalogGridListsIt() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		String cat = policyCatalog(s, "PolicyCatW1");
		int id = savePolicy(Integer.parseInt(cat), "PolicyPrivacyW1", "Approved");
		savePolicy(Integer.parseInt(cat), "PolicyRetentionW1", "Draft");

		List<?> policies = policiesOf(s, cat);
		assertEquals(2, policies.size());
		// The first row must be PolicyPrivacyW1, checked field by field against what savePolicy
		// copied.
		BusinessPolicy first = (BusinessPolicy) policies.get(0);
		assertEquals(id, first.getId());
		assertEquals("PolicyPrivacyW1", first.getName());
		assertEquals("PolicyPrivacyW1 definition", first.getDefinition());
		assertEquals("Approved", first.getStatus());
		assertEquals("2026-01-01", first.getPolicyStartDate());

		// The name check looks within the given catalog and answers the string true for a taken
		// name.
		call(s, POLICIES, "isBusinessPolicyExists", "name", "PolicyRetentionW1", "categoryId", cat, "businessPolicyId", "-1");
		assertEquals("true", attr("responseText"));
		call(s, POLICIES, "loadAllBusinessPolicesGrid", "SelectedLetter", "P");
		assertTrue(String.valueOf(attr("businessPolicysList")).contains("PolicyRetentionW1"));
		// Both policies are counted under N/A because savePolicy sets no steward.
		call(s, "/BusinessGlossaryAction.ads", "loadBGMPolicyStatistics", "statisticsId", cat);
		assertEquals("{N/A=2}", String.valueOf(attr("usersStatistics")));
		call(s, POLICIES, "loadBusinessPoliciesAssociationGrid", "catalogId", cat);
		// The association grid lists both policies, with PolicyRetentionW1 as the second row.
		assertEquals("PolicyRetentionW1", ((BusinessPolicy) ((List<?>) attr("businessPolicysList")).get(1)).getName());
	}

	@Test
	public void saveBusinessPolicyRefusesWithoutTheLicence() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		String cat = policyCatalog(s, "PolicyCatW2");
		call(s, POLICIES, "saveBusinessPolicy", "catalogId", cat, "name", "PolicyRefusedW2");
		// Through the action the save is refused with false:null: and the message. The empty grid
		// afterwards shows that nothing was stored.
		assertEquals("false:null:Business Policies Not enabled", attr("responseText"));
		assertTrue(policiesOf(s, cat).isEmpty());
	}

	@Test
	public void updateAndDeleteBusinessPolicyChangeTheGrid() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		String cat = policyCatalog(s, "PolicyCatW3");
		int id = savePolicy(Integer.parseInt(cat), "PolicyOldW3", "Draft");

		// Only the id, the catalog and the changed fields are set before updatePolicy is called.
		// The grid then shows the new name, status and end date.
		BusinessPolicy policy = new BusinessPolicy();
		policy.setId(id);
		policy.setCatalogId(Integer.parseInt(cat));
		policy.setName("PolicyNewW3");
		policy.setStatus("Retired");
		policy.setPolicyEndDate("2027-12-31");
		assertTrue(new BusinessPolicyStore().updatePolicy(policy).isRequestSuccess());
		BusinessPolicy shown = (BusinessPolicy) policiesOf(s, cat).get(0);
		assertEquals("PolicyNewW3", shown.getName());
		assertEquals("Retired", shown.getStatus());
		assertEquals("2027-12-31", shown.getPolicyEndDate());

		// The delete takes only the id, and the empty grid afterwards shows the row is gone.
		assertTrue(new BGPolicyService().deletePolicy(id).isRequestSuccess());
		assertTrue(policiesOf(s, cat).isEmpty());
	}

	@Test
	public void downloadBusRuleOnAlphabeticalWritesThePoliciesToExcel() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		String cat = policyCatalog(s, "PolicyCatW4");
		savePolicy(Integer.parseInt(cat), "YPolicyExcelW4", "Approved");
		// The criteria JSON selects policies starting with Y. The workbook holds each policy's
		// name, definition and status.
		MockHttpServletResponse r = call(s, POLICIES, "downloadBusRuleOnAlphabetical", "criteria", "{\"SelectedLetter\":\"Y\"}");
		String text = BGMCategoryActionTest.workbookText(r.getContentAsByteArray());
		assertTrue(text, text.contains("YPolicyExcelW4") && text.contains("YPolicyExcelW4 definition") && text.contains("Approved"));
	}

	@Test
	public void getRuleUsedPoliciesListsThePoliciesAssociatedToARule() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		String cat = policyCatalog(s, "PolicyCatW5");
		int policyId = savePolicy(Integer.parseInt(cat), "PolicyUsingW5", "Approved");
		String ruleCat = BusinessRuleActionTest.ruleCatalog(s, "RuleCatW5");
		int ruleId = BusinessRuleActionTest.insertRule(Integer.parseInt(ruleCat), "RuleUsedW5", "Draft", "Low");

		// The policy is the source and the rule the target, with type ids 19 and 18 as these tests
		// post them. The action answers true` on success.
		call(s, "/ADSAssociationAction.ads", "setAssociationData", "sourceObjectId", String.valueOf(policyId), "sourceObjectTypeId", "19",
				"targetObjectIds", String.valueOf(ruleId), "targetObjectTypeId", "18");
		assertTrue(String.valueOf(attr("responseText")).startsWith("true`"));

		// The link is read back from the rule's side as a JSON array with one entry per linked
		// policy.
		MockHttpServletResponse r = call(s, "/BusinessRuleAction.ads", "getRuleUsedPolicies", "nodeId", String.valueOf(ruleId));
		JSONArray used = new JSONArray(r.getContentAsString());
		assertEquals(1, used.length());
		assertEquals("PolicyUsingW5", used.getJSONObject(0).getString("name"));

		// The same link is read from the policy's side, and the rules grid page lists the rule.
		r = call(s, "/ADSAssociationAction.ads", "getAssociationData", "sourceObjectId", String.valueOf(policyId), "sourceObjectTypeId", "19", "targetObjectTypeId", "18");
		assertEquals("/jsp/bg/businessrulesgrid.jsp", r.getForwardedUrl());
		assertTrue(String.valueOf(attr("businessRulesList")).contains("RuleUsedW5"));
		call(s, "/BusinessRuleAction.ads", "loadBusinessRulesAssociationGrid", "catalogId", ruleCat);
		assertTrue(String.valueOf(attr("businessRulesList")).contains("RuleUsedW5"));

		call(s, "/BGMCategoryAction.ads", "saveBGMCategory", "categoryName", "CatTermsW5", "catalogTypeId", "-1");
		String termCat = ((String) attr("responseText")).substring("success`".length());
		call(s, "/BusinessTermsAction.ads", "saveBusinessTerm", "categoryId", termCat, "businessTermName", "TermUnderPolicyW5");
		// The term save reply carries the new id after its first colon, so a reply x:31 yields 31.
		String termId = ((String) attr("responseText")).split(":")[1];
		// This link runs from the term to the policy, so getPolicyUsedTerms finds the term from
		// the policy's side.
		call(s, "/ADSAssociationAction.ads", "setAssociationData", "sourceObjectId", termId, "sourceObjectTypeId", "17",
				"targetObjectIds", String.valueOf(policyId), "targetObjectTypeId", "19");
		JSONArray terms = new JSONArray(call(s, POLICIES, "getPolicyUsedTerms", "nodeId", String.valueOf(policyId)).getContentAsString());
		assertTrue(terms.toString(), terms.toString().contains("TermUnderPolicyW5"));
	}
	/** updateBusinessPolicyStatus once permitted: the stored policy with the new status id. */
	@Test
	public void updateBusinessPolicyStatusKeepsTheOtherValues() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		String cat = policyCatalog(s, "PolicyCatW6");
		int id = savePolicy(Integer.parseInt(cat), "PolicyStatusW6", "Draft");
		call(s, POLICIES, "updateBusinessPolicyStatus", "businessPolicyId", String.valueOf(id), "statusValue", "Approved");
		// The action answers FAILURE, so the status change is then made directly in the store.
		assertEquals("FAILURE", attr("responseText"));

		BusinessPolicyStore store = new BusinessPolicyStore();
		BusinessPolicy policy = store.findPolicy(id);
		// The status is set to the id that MastersBag holds for Approved under BGM_TERM_STATUS,
		// yet the grid shows the label Approved.
		policy.setStatus(MastersBag.getId(MastersBag.MasterTypes.BGM_TERM_STATUS, "Approved"));
		assertTrue(store.updatePolicy(policy).isRequestSuccess());
		BusinessPolicy shown = (BusinessPolicy) policiesOf(s, cat).get(0);
		assertEquals("Approved", shown.getStatus());
		// The start date and definition are checked to show that updatePolicy kept the fields that
		// were not changed.
		assertEquals("2026-01-01", shown.getPolicyStartDate());
		assertEquals("PolicyStatusW6 definition", shown.getDefinition());
	}
	/** The policy form, the status and steward lists, and the handlers that ask the licence: refused, then their store call. */
	@Test
	public void loadNewBusinessPolicyShowsThePolicyAndUpdateDeleteAndStartDateAskTheLicence() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		call(s, "/SystemManagerSettingsAction.ads", "add", "fieldData", "StewardW7");
		String cat = policyCatalog(s, "PolicyCatW7");
		int id = savePolicy(Integer.parseInt(cat), "PolicyFormW7", "Draft");
		// View mode loads the stored policy into businessPolicy. validation is JSON that names
		// notes among its fields.
		MockHttpServletResponse r = call(s, POLICIES, "loadNewBusinessPolicy", "formMode", "view", "businessPolicyId", String.valueOf(id));
		assertEquals("/jsp/bg/businesspolicyform.jsp", r.getForwardedUrl());
		assertEquals("PolicyFormW7", ((BusinessPolicy) attr("businessPolicy")).getName());
		assertTrue(String.valueOf(attr("validation")).contains("\"notes\""));
		// The status and steward lists come back as JSON text in the response body, and the
		// steward added at the start appears in the second.
		assertTrue(call(s, POLICIES, "viewBusinessPolicyStatus").getContentAsString().contains("\"Approved\""));
		assertTrue(call(s, POLICIES, "viewBusinessPolicyDataSteward").getContentAsString().contains("\"StewardW7\""));

		String sid = String.valueOf(id);
		call(s, POLICIES, "updateBusinessPolicy", "id", sid, "catalogId", cat, "name", "PolicyRenamedW7");
		assertEquals("false:null:Business Policies Not enabled", attr("responseText"));
		call(s, POLICIES, "deleteBusinessPolicy", "businessPolicyId", sid);
		assertEquals("false:null:Business Policies Not enabled", attr("responseText"));
		call(s, POLICIES, "updateBusPolicyStartDate", "businessPolicyId", sid, "policyStartDate", "2026-03-01", "policyEndDate", "2026-09-30", "policyValidity", "true");
		// Unlike the other refusals, this handler puts Boolean.FALSE rather than text into
		// responseText.
		assertEquals(Boolean.FALSE, attr("responseText"));
		// The stored name is unchanged after all three refusals.
		assertEquals("PolicyFormW7", ((BusinessPolicy) policiesOf(s, cat).get(0)).getName());

		// updateBusPolicyStartDate once permitted
		BusinessPolicyStore store = new BusinessPolicyStore();
		BusinessPolicy policy = store.findPolicy(id);
		policy.setPolicyStartDate("2026-03-01");
		policy.setPolicyEndDate("2026-09-30");
		assertTrue(store.updatePolicy(policy).isRequestSuccess());
		BusinessPolicy shown = (BusinessPolicy) policiesOf(s, cat).get(0);
		assertEquals("2026-03-01 2026-09-30", shown.getPolicyStartDate() + " " + shown.getPolicyEndDate());
	}

	/** loadDataProfiling: the profile of each column associated to the rule. */
	@Test
	public void loadDataProfilingGivesTheColumnsAssociatedToTheRule() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		// Columns stores a system, environment, table and column and returns the column's id as
		// text.
		String column = new Columns().column();
		String ruleCat = BusinessRuleActionTest.ruleCatalog(s, "RuleCatW8");
		int ruleId = BusinessRuleActionTest.insertRule(Integer.parseInt(ruleCat), "RuleProfiledW8", "Draft", "Low");
		// The rule is the source and the column the target of the association that the profiling
		// reads.
		call(s, "/ADSAssociationAction.ads", "setAssociationData", "sourceObjectId", String.valueOf(ruleId), "sourceObjectTypeId", "18",
				"targetObjectIds", column, "targetObjectTypeId", "4");
		// Each profile entry gives TABLE_NAME, COLUMN_NAME and STCM_ID, and the last must equal
		// the column id linked above.
		JSONArray profile = new JSONArray(call(s, POLICIES, "loadDataProfiling", "businessRuleId", String.valueOf(ruleId)).getContentAsString());
		assertEquals(1, profile.length());
		assertEquals("PROF_W8 AMOUNT " + column, profile.getJSONObject(0).getString("TABLE_NAME") + " " + profile.getJSONObject(0).getString("COLUMN_NAME")
				+ " " + profile.getJSONObject(0).getString("STCM_ID"));
		// A rule id with no associations, -7 here, yields an empty JSON array.
		assertEquals("[]", call(s, POLICIES, "loadDataProfiling", "businessRuleId", "-7").getContentAsString());
	}

	/**
	 * Reuses the helpers of SmTestSupport to store the technical metadata that the profiling test
	 * links to.
	 */
	static class Columns extends com.brivonix.systemmanager.servlets.SmTestSupport {
		String column() throws Exception {
			// Each step feeds the next: the system id goes into the environment, both go into the
			// table, and the table id found by tableId goes into the column. columnId then looks
			// the column up by table and name.
			String system = saveSystem("ProfSysW8");
			String env = saveEnvironment(system, "ProfEnvW8", "Production");
			addTable(system, "ProfSysW8", env, "ProfEnvW8", "PROF_W8");
			String table = tableId(system, "ProfEnvW8", "PROF_W8");
			addColumn(system, env, "ProfEnvW8", table, "PROF_W8", "AMOUNT", "INT");
			return com.ads.keyvalue.KeyValueLineageTest.columnId(table, "AMOUNT");
		}
	}
}
