/*
 * Drives the system manager settings action through AppHarness as an administrator and checks the
 * request attributes and response bodies it produces. Each request goes to one URL with an
 * "action" parameter. call() turns alternating key/value strings into parameters, dispatches them,
 * keeps the response in a field and returns one attribute of that request. The session is created
 * on the first call and reused for the rest of the test instance, so stewards added early in a
 * test appear in later listings. Stewards are found by name through the listing because add does
 * not hand back an id here.
 */
package com.brivonix.systemmanager.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import com.ads.forms.FormFieldData;
import com.brivonix.testsupport.AppHarness;

/** SM settings: the data stewards and the metadata scan e-mail settings. */
public class SystemManagerSettingsActionTest {

	MockHttpSession session;
	MockHttpServletResponse response;

	/**
	 * kv must alternate key and value; an odd count throws ArrayIndexOutOfBoundsException at kv[i
	 * + 1], and a repeated key keeps its last value because HashMap.put overwrites. The attribute
	 * is read from AppHarness.lastRequest(), which is replaced on every dispatch, so it always
	 * belongs to this call.
	 */
	Object call(String attribute, String... kv) throws Exception {
		if (session == null)
			session = AppHarness.signedInSession("admin", "Administrator");
		Map<String, String> params = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2)
			params.put(kv[i], kv[i + 1]);
		response = AppHarness.dispatch("/SystemManagerSettingsAction.ads", session, params);
		return AppHarness.lastRequest().getAttribute(attribute);
	}

	/** The id of the listed data steward with the name, or null. */
	@SuppressWarnings("unchecked")
	String stewardId(String name) throws Exception {
		// Each lookup sends a fresh "listing" request, so it reflects the database at that moment;
		// the first exact, case-sensitive name match wins.
		for (FormFieldData steward : (List<FormFieldData>) call("formFieldDataList", "action", "listing"))
			if (name.equals(steward.getFieldData()))
				return steward.getFieldDataId();
		// Null means the name is not listed, which is how the delete test confirms removal.
		return null;
	}

	@Test
	public void addDataStewardStoresItAndTheListingShowsIt() throws Exception {
		assertEquals("Data steward added successfully.", call("responseText", "action", "add", "fieldData", "SMT Steward Ann"));
		call("responseText", "action", "add", "fieldData", "SMT Steward Bob");
		// Both names must resolve, so each of the two adds stored its own row.
		assertTrue(stewardId("SMT Steward Ann") != null && stewardId("SMT Steward Bob") != null);
		// getDataStewardIdsNames writes JSON to the body rather than an attribute, so the result
		// is read from the stored response and the name is looked for among the map's values.
		call("responseText", "action", "getDataStewardIdsNames");
		assertTrue(new JSONObject(response.getContentAsString()).toMap().containsValue("SMT Steward Bob"));
	}

	@Test
	public void editUpdateAndDeleteDataSteward() throws Exception {
		call("responseText", "action", "add", "fieldData", "SMT Steward Cal");
		String id = stewardId("SMT Steward Cal");

		assertEquals("SMT Steward Cal", ((FormFieldData) call("formFieldData", "action", "edit", "fieldDataId", id)).getFieldData());
		// Update gets the id, the new name and the old name; finding the same id under the new
		// name shows the rename kept the row's identity.
		call("responseText", "action", "update", "fieldDataId", id, "fieldData", "SMT Steward Carl", "oldDataStewardName", "SMT Steward Cal");
		assertEquals(id, stewardId("SMT Steward Carl"));
		// The answer is the string "false", not a Boolean, because nothing created in this test
		// refers to the steward.
		assertEquals("false", call("responseText", "action", "isDataStewardUsed", "dataStewardName", "SMT Steward Carl"));

		assertEquals("true", call("responseText", "action", "delete", "fieldDataId", id));
		assertEquals(null, stewardId("SMT Steward Carl"));
	}

	@Test
	public void saveSMEmailDetailsStoresTheScanMailSettings() throws Exception {
		// The save's returned "mode" is not checked; the settings are verified by loading the form
		// afterwards.
		call("mode", "action", "saveSMEmailDetails", "type", "save", "sendEmailSMSubject", "Scan done", "sendEmailOnSMMessage", "The scan ended",
				"sendEmailOnMetadataScan", "Y");

		assertEquals("view", call("mode", "action", "loadSMEmailSettingsForm"));
		// The form must be read right after loadSMEmailSettingsForm, since the next dispatch
		// replaces the request that holds it.
		FormFieldData form = (FormFieldData) AppHarness.lastRequest().getAttribute("formFieldData");
		assertEquals("Scan done", form.getSendEmailSMSubject());
		assertEquals("The scan ended", form.getSendEmailOnSMMessage());
		assertEquals("Y", form.getSendEmailOnMetadataScan());

		// The data profile mail settings are saved and loaded through their own pair of actions,
		// and only the subject is compared.
		call("mode", "action", "saveDataProfileEmailDetails", "type", "save", "emailSubject", "Profile done", "emailBody", "Ended", "emailRequired", "true");
		call("mode", "action", "loadDataProfileEmailSettingsForm");
		assertEquals("Profile done", ((FormFieldData) AppHarness.lastRequest().getAttribute("formFieldData")).getEmailSubject());
	}

	@Test
	public void dataProfilePatternPreferencesAreStoredAndReadBackAndDqScoresListThePublishedTypes() throws Exception {
		// The preferences travel as one JSON string, and the save reports success as Boolean.TRUE
		// in responseText.
		assertEquals(Boolean.TRUE, call("responseText", "action", "saveDataProfilePatternPreferences", "preferencesJSON",
				"{\"mfp\":\"7\",\"lfp\":\"3\",\"isCharactersAnalysis\":\"true\"}"));
		// The attribute name "x" matches nothing, so call returns null; the preferences are read
		// from the response body.
		call("x", "action", "getDataProfilePatternPreferences");
		org.json.JSONObject prefs = new org.json.JSONObject(response.getContentAsString());
		// The three values are joined into one string, so "7", "3" and "true" must give exactly "7
		// 3 true".
		assertEquals("7 3 true", prefs.get("mfp") + " " + prefs.get("lfp") + " " + prefs.get("isCharactersAnalysis"));

		// The DQ score types are the published values of the master SM_DQ_SCORE_TYPE (definition 8).
		com.brivonix.report.servlet.ReportViewerTest.insert("INSERT INTO ADS_KEY_VALUE (KEY_NAME, KEY_VALUE, OBJECT_TYPE_ID, OBJECT_ID, IS_PUBLISHED) VALUES "
				+ "('SMT_GOLD', 'Gold', '27', '8', TRUE), ('SMT_DRAFT', 'Draft', '27', '8', FALSE)");
		call("x", "action", "loadSMDQScores");
		String scores = response.getContentAsString();
		// The body is the assertion message, so a failure shows the full score list; only the
		// published key may appear, as a text/value pair.
		assertTrue(scores, scores.contains("{\"text\":\"Gold\",\"value\":\"SMT_GOLD\"}") && !scores.contains("SMT_DRAFT"));
	}
}
