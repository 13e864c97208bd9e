/*
 * Drives the business-rule endpoints of the action through mock HTTP requests in a signed-in
 * session and checks the outcome mostly through the catalog's rule grid. Each test makes its own
 * catalog through the category action and gets its id back as a string. It then stores rules
 * through the manager with insertRule and reads them back with rulesOf. Where the action refuses a
 * change, the test asserts the refusal reply and then makes the same manager call itself before
 * checking the grid. Each attr read follows the call whose result it checks.
 */
package com.ads.businessglossary.action;

import static com.ads.businessglossary.action.BGMCategoryActionTest.attr;
import static com.ads.businessglossary.action.BGMCategoryActionTest.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.apache.commons.beanutils.BeanUtils;
import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import com.ads.api.beans.common.MastersBag;
import com.ads.businessglossary.form.BusinessRuleForm;
import com.ads.api.beans.bgm.BusinessRule;
import com.brivonix.testsupport.AppHarness;
import com.brivonix.util.RequestStatus;

import unnamed.BusinessRuleManager;

/**
 * BG: business rules. Saving and updating ask the licence (Authorizer.isEnableBusinessRulesManager),
 * which refuses: those tests begin at the BusinessRuleManager call the action makes once permitted.
 */
public class BusinessRuleActionTest {

	/**
	 * All rule requests go to this endpoint path; the method to run is named as the next argument
	 * to call.
	 */
	static final String RULES = "/BusinessRuleAction.ads";

	/** What saveBusinessRule does behind the licence check with the posted form; returns the new id. */
	static int insertRule(int catalogId, String name, String status, String criticality) throws Exception {
		BusinessRuleForm form = new BusinessRuleForm();
		form.setCatalogId(catalogId);
		form.setName(name);
		form.setDefinition(name + " definition");
		form.setStatus(status);
		form.setCriticality(criticality);
		BusinessRule rule = new BusinessRule();
		// BeanUtils.copyProperties takes the destination first, so the posted form values land on
		// the bean; swapping the arguments would copy the empty bean onto the form instead.
		BeanUtils.copyProperties(rule, form);
		RequestStatus status2 = new BusinessRuleManager().insertBusinessRule(rule);
		// The manager's status message is the assertion message, so a failed insert reports its
		// reason.
		assertTrue(status2.getStatusMessage(), status2.isRequestSuccess());
		// The new rule's id comes back as the status's user object, read here as an Integer.
		return (Integer) status2.getUserObject();
	}

	/**
	 * Lists one catalog's rules as the grid page would show them, first asserting that the request
	 * forwarded to the grid JSP.
	 */
	static List<?> rulesOf(MockHttpSession s, String catalogId) throws Exception {
		MockHttpServletResponse r = call(s, RULES, "loadBusinessRulesGrid", "catalogId", catalogId);
		assertEquals("/jsp/bg/businessrulesgrid.jsp", r.getForwardedUrl());
		return (List<?>) attr("businessRulesList");
	}

	static String ruleCatalog(MockHttpSession s, String name) throws Exception {
		call(s, "/BGMCategoryAction.ads", "saveBGMCategory", "categoryName", name, "catalogTypeId", "20");
		// The save reply is "success`" followed by the new id, so dropping the prefix leaves the
		// id, e.g. "success`42" gives "42".
		return ((String) attr("responseText")).substring("success`".length());
	}

	@Test
	public void saveBusinessRuleStoresItAndTheCatalogGridListsIt() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		String cat = ruleCatalog(s, "RuleCatV1");
		int id = insertRule(Integer.parseInt(cat), "RuleAmountV1", "Draft", "High");
		insertRule(Integer.parseInt(cat), "RuleDateV1", "Approved", "Low");

		List<?> rules = rulesOf(s, cat);
		// Exactly the two rules inserted above are expected, with RuleAmountV1 at index 0.
		assertEquals(2, rules.size());
		BusinessRule first = (BusinessRule) rules.get(0);
		assertEquals("RuleAmountV1", first.getName());
		assertEquals(id, first.getId());
		assertEquals("RuleAmountV1 definition", first.getDefinition());
		// Status and criticality come back as the names that were stored, Draft and High.
		assertEquals("Draft", first.getStatus());
		assertEquals("High", first.getCriticality());

		// The reply is "true" because RuleDateV1 was inserted into this catalog above.
		call(s, RULES, "isBusinessRuleExists", "name", "RuleDateV1", "categoryId", cat, "businessRuleId", "-1");
		assertEquals("true", attr("responseText"));
		// Both names start with R, so the letter grid is expected to include RuleDateV1.
		call(s, RULES, "loadAllBusinessRulesGrid", "SelectedLetter", "R");
		assertTrue(String.valueOf(attr("businessRulesList")).contains("RuleDateV1"));
		call(s, "/BusinessGlossaryAction.ads", "loadBGMRuleStatistics", "statisticsId", cat);
		// Both rules of the catalog are counted under the single key N/A.
		assertEquals("{N/A=2}", String.valueOf(attr("usersStatistics")));
	}

	@Test
	public void saveBusinessRuleRefusesWithoutTheLicenceAndANameTakenInTheCatalog() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		String cat = ruleCatalog(s, "RuleCatV2");
		call(s, RULES, "saveBusinessRule", "catalogId", cat, "name", "RuleRefusedV2");
		assertEquals("false:null:Business Rules Not enabled", attr("responseText"));
		// The refused save leaves the catalog's grid empty.
		assertTrue(rulesOf(s, cat).isEmpty());

		insertRule(Integer.parseInt(cat), "RuleTwiceV2", "Draft", "Low");
		BusinessRule again = new BusinessRule();
		again.setCatalogId(Integer.parseInt(cat));
		again.setName("RuleTwiceV2");
		// A second rule with the same name in the same catalog must fail, and the grid still holds
		// only the first.
		RequestStatus status = new BusinessRuleManager().insertBusinessRule(again);
		assertFalse(status.isRequestSuccess());
		assertEquals(1, rulesOf(s, cat).size());
	}

	@Test
	public void updateBusinessRuleChangesItsValues() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		String cat = ruleCatalog(s, "RuleCatV3");
		int id = insertRule(Integer.parseInt(cat), "RuleOldV3", "Draft", "Low");

		call(s, RULES, "updateBusinessRule", "id", String.valueOf(id), "catalogId", cat, "name", "RuleNewV3");
		assertEquals("false:null:Business Rules Not enabled", attr("responseText"));
		// as updateBusinessRule does once permitted: names of the masters become their ids
		BusinessRule rule = new BusinessRule();
		rule.setId(id);
		rule.setCatalogId(Integer.parseInt(cat));
		rule.setName("RuleNewV3");
		rule.setObjective("objective V3");
		rule.setDataSteward("-1");
		// MastersBag.getId turns a display name into its master id; the grid later shows the names
		// again, Retired and Medium.
		rule.setStatus(MastersBag.getId(MastersBag.MasterTypes.BGM_TERM_STATUS, "Retired"));
		rule.setCriticality(MastersBag.getId(MastersBag.MasterTypes.BGM_CRITICALITY, "Medium"));
		assertTrue(new BusinessRuleManager().updateBusinessRule(rule).isRequestSuccess());

		BusinessRule shown = (BusinessRule) rulesOf(s, cat).get(0);
		assertEquals("RuleNewV3", shown.getName());
		assertEquals("objective V3", shown.getObjective());
		assertEquals("Retired", shown.getStatus());
		assertEquals("Medium", shown.getCriticality());

		String criticalities = call(s, RULES, "viewBusRuleCriticality").getContentAsString();
		// The criticality list is a JSON object keyed by master id, so the id stored on the rule
		// maps back to "Medium".
		assertEquals("Medium", new JSONObject(criticalities).getString(rule.getCriticality()));
	}

	@Test
	public void deleteBusinessRuleRemovesItFromTheGrid() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		String cat = ruleCatalog(s, "RuleCatV4");
		int id = insertRule(Integer.parseInt(cat), "RuleGoneV4", "Draft", "Low");
		call(s, RULES, "deleteBusinessRule", "businessRuleId", String.valueOf(id));
		// The delete reply starts with "true:".
		assertTrue(String.valueOf(attr("responseText")).startsWith("true:"));
		assertTrue(rulesOf(s, cat).isEmpty());
	}

	@Test
	public void downloadBusRuleOnAlphabeticalWritesTheRulesToExcel() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		String cat = ruleCatalog(s, "RuleCatV5");
		insertRule(Integer.parseInt(cat), "XRuleExcelV5", "Approved", "High");
		// The criteria is JSON naming the letter X, which matches the first letter of the rule's
		// name.
		MockHttpServletResponse r = call(s, RULES, "downloadBusRuleOnAlphabetical", "criteria", "{\"SelectedLetter\":\"X\"}");
		// The response body is read as a workbook and its text is searched for the rule's name,
		// definition and status.
		String text = BGMCategoryActionTest.workbookText(r.getContentAsByteArray());
		assertTrue(text, text.contains("XRuleExcelV5") && text.contains("XRuleExcelV5 definition") && text.contains("Approved"));
	}
	/** updateBusinessRuleStatus once permitted: the stored rule with the new status id. */
	@Test
	public void updateBusinessRuleStatusKeepsTheOtherValues() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		String cat = ruleCatalog(s, "RuleCatV6");
		int id = insertRule(Integer.parseInt(cat), "RuleStatusV6", "Draft", "High");
		call(s, RULES, "updateBusinessRuleStatus", "businessRuleId", String.valueOf(id), "statusValue", "Approved");
		// The status change through the action is refused with the reply FAILURE.
		assertEquals("FAILURE", attr("responseText"));

		// The stored rule is reloaded so that only its status changes; the asserts below check
		// that criticality and definition survive.
		BusinessRule rule = BusinessRuleManager.getBusinessRuleById(id);
		rule.setStatus(MastersBag.getId(MastersBag.MasterTypes.BGM_TERM_STATUS, "Approved"));
		assertTrue(new BusinessRuleManager().updateBusinessRule(rule).isRequestSuccess());
		BusinessRule shown = (BusinessRule) rulesOf(s, cat).get(0);
		assertEquals("Approved", shown.getStatus());
		assertEquals("High", shown.getCriticality());
		assertEquals("RuleStatusV6 definition", shown.getDefinition());
	}
	/** The rule form, the status and steward lists, and updateBusRuleCriticality: refused by the licence, then its update. */
	@Test
	public void loadNewBusinessRuleShowsTheRuleAndUpdateBusRuleCriticalityAsksTheLicence() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		// Adds a data steward through the settings action so that the steward list below contains
		// it.
		call(s, "/SystemManagerSettingsAction.ads", "add", "fieldData", "StewardV7");
		String cat = ruleCatalog(s, "RuleCatV7");
		int id = insertRule(Integer.parseInt(cat), "RuleFormV7", "Draft", "Low");
		// In edit mode the action loads the stored rule into the businessRule attribute and
		// forwards to the rule form.
		MockHttpServletResponse r = call(s, RULES, "loadNewBusinessRule", "formMode", "edit", "businessRuleId", String.valueOf(id));
		assertEquals("/jsp/bg/businessruleform.jsp", r.getForwardedUrl());
		assertEquals("RuleFormV7", ((BusinessRule) attr("businessRule")).getName());
		// The status list is JSON, so the name appears in quotes.
		assertTrue(call(s, RULES, "viewBusinessRuleStatus").getContentAsString().contains("\"Retired\""));
		assertTrue(call(s, RULES, "viewBusinessRuleDataSteward").getContentAsString().contains("\"StewardV7\""));

		call(s, RULES, "updateBusRuleCriticality", "businessRuleId", String.valueOf(id), "statusValue", "High");
		assertEquals("FAILURE", attr("responseText"));
		BusinessRule rule = BusinessRuleManager.getBusinessRuleById(id);
		rule.setCriticality(MastersBag.getId(MastersBag.MasterTypes.BGM_CRITICALITY, "High"));
		assertTrue(new BusinessRuleManager().updateBusinessRule(rule).isRequestSuccess());
		assertEquals("High", ((BusinessRule) rulesOf(s, cat).get(0)).getCriticality());
	}
}
