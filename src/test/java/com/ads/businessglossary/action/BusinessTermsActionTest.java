/*
 * Exercises the business-term endpoints through mock requests in a signed-in session, each test
 * making its own catalogs with saveCatalog and using names with a suffix no other test uses.
 * saveTerm posts a term and parses its id from the reply, and viewTerm returns that term's JSON.
 * Results are checked through grid attributes, JSON bodies, session attributes and the text of
 * downloaded workbooks. Several endpoints answer with JavaScript-escaped JSON, which is decoded
 * with the OWASP JavaScriptCodec before parsing. Request parameter names differ between endpoints
 * (businessTermId, businesstermId, categoryId, catalogId), so each call uses the name its endpoint
 * reads.
 */
package com.ads.businessglossary.action;

import static com.ads.businessglossary.action.BGMCategoryActionTest.attr;
import static com.ads.businessglossary.action.BGMCategoryActionTest.call;
import static com.ads.businessglossary.action.BGMCategoryActionTest.saveCatalog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.owasp.esapi.codecs.JavaScriptCodec;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import com.ads.businessglossary.vo.BusinessTerm;
import com.brivonix.testsupport.AppHarness;

/** BG: business terms: save, view, grids, definition, status, data steward, delete, Excel. */
public class BusinessTermsActionTest {

	/**
	 * All term requests go to this endpoint path; the method to run is named as the next argument
	 * to call.
	 */
	static final String TERMS = "/BusinessTermsAction.ads";

	/** Saves a term in the catalog through the action and returns its id. */
	static String saveTerm(MockHttpSession s, String catalogId, String name, String definition) throws Exception {
		call(s, TERMS, "saveBusinessTerm", "categoryId", catalogId, "businessTermName", name, "definition", definition);
		String text = (String) attr("responseText");
		// The reply has the form "Business Term Added Successfully:<id>:<catalog/term path>", so
		// the second colon-separated field is the id, e.g. "...:57:CatTermsU1/TermCostU1" gives
		// "57".
		assertTrue(text, text.startsWith("Business Term Added Successfully:"));
		return text.split(":")[1];
	}

	static String viewTerm(MockHttpSession s, String termId) throws Exception {
		// Returns the term as a JSON string; bgmTermsIDS is posted as an empty JSON object.
		return call(s, TERMS, "viewBusinessTerm", "businessTermId", termId, "bgmTermsIDS", "{}").getContentAsString();
	}

	@Test
	public void saveBusinessTermStoresItAndTheCatalogGridListsIt() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		String cat = saveCatalog(s, "CatTermsU1", "0");
		String id = saveTerm(s, cat, "TermRevenueU1", "income of sales");
		saveTerm(s, cat, "TermCostU1", "outgo");
		// The save reply ends with the hierarchy path, catalog name then term name.
		assertTrue(String.valueOf(attr("responseText")).endsWith(":CatTermsU1/TermCostU1"));

		MockHttpServletResponse r = call(s, TERMS, "loadBusinessTermsGrid", "categoryId", cat);
		assertEquals("/jsp/bg/bgmtermsgrid.jsp", r.getForwardedUrl());
		String grid = String.valueOf(attr("businessTermsList"));
		assertTrue(grid, grid.contains("TermRevenueU1") && grid.contains("TermCostU1"));

		JSONObject term = new JSONObject(viewTerm(s, id));
		assertEquals("TermRevenueU1", term.getString("businessTermName"));
		assertEquals("income of sales", term.getString("definition"));

		call(s, TERMS, "getBusinessTermHierarchyPath", "businessTermId", id);
		assertEquals("CatTermsU1/TermRevenueU1", attr("responseText"));
		// Existence is checked by name within the catalog: TermCostU1 was saved and gives "true",
		// TermNoneU1 was not and gives "false".
		call(s, TERMS, "isBusinessTermExists", "name", "TermCostU1", "categoryId", cat, "businessTermId", "0");
		assertEquals("true", attr("responseText"));
		call(s, TERMS, "isBusinessTermExists", "name", "TermNoneU1", "categoryId", cat, "businessTermId", "0");
		assertEquals("false", attr("responseText"));
	}

	@Test
	public void updateBusinessTermDefinitionChangesTheStoredTerm() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		String cat = saveCatalog(s, "CatTermsU2", "0");
		String id = saveTerm(s, cat, "TermOldU2", "old");
		// The update posts acronym "1", which is read back below as "Y".
		call(s, TERMS, "updateBusinessTermDefinition", "businessTermId", id, "categoryId", cat, "businessTermName", "TermNewU2",
				"definition", "new definition", "status", "Approved", "dataClassificationType", "Internal", "acronym", "1", "bgmTermsIDS", "{}");
		assertEquals("success", attr("responseText"));

		MockHttpServletResponse r = call(s, TERMS, "viewBusinessTermDefinition", "businessTermId", id, "formMode", "edit", "bgmTermsIDS", "{}");
		assertEquals("/jsp/bg/bgnewbusinesstermform.jsp", r.getForwardedUrl());
		BusinessTerm term = (BusinessTerm) attr("businessTermForm");
		assertEquals("TermNewU2", term.getBusinessTermName());
		assertEquals("new definition", term.getDefinition());
		assertEquals("Approved", term.getStatus());
		assertEquals("Internal", term.getDataClassificationType());
		assertEquals("Y", term.getAcronym());
		// The audit grid is escaped JSON, so it is decoded before parsing.
		JSONArray audit = new JSONArray(new JavaScriptCodec().decode(call(s, TERMS, "loadauditDetailsCellGrid", "businessTermId", id).getContentAsString()));
		// The later EDIT entry comes at index 0, ahead of the ADD from the save, and its
		// description names the new term name.
		assertEquals("EDIT ADD", audit.getJSONObject(0).getString("action") + " " + audit.getJSONObject(1).getString("action"));
		assertTrue(audit.getJSONObject(0).getString("description").contains("TermNewU2"));
	}

	@Test
	public void updateBusinessTermDefinitionKeepsTheOldImageWhenTheNewOneCannotBeRead() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		String cat = saveCatalog(s, "CatTermsU12", "0");
		String id = saveTerm(s, cat, "TermImageU12", "d");
		// A temporary file holding the bytes "old image" stands for the uploaded picture.
		java.io.File image = java.io.File.createTempFile("TermImageU12", ".png");
		java.nio.file.Files.write(image.toPath(), "old image".getBytes());
		String[] update = { "businessTermId", id, "categoryId", cat, "businessTermName", "TermImageU12", "definition", "d", "bgmTermsIDS", "{}" };
		// The update reads the image from the path held in the session's completePath attribute.
		s.setAttribute("completePath", image.getAbsolutePath());
		call(s, TERMS, "updateBusinessTermDefinition", update);
		assertEquals("success", attr("responseText"));

		// The nanoTime suffix gives a path with no file behind it, so this update cannot read an
		// image.
		s.setAttribute("completePath", new java.io.File(image.getParentFile(), "TermImageU12-gone-" + System.nanoTime() + ".png").getAbsolutePath());
		call(s, TERMS, "updateBusinessTermDefinition", update);
		assertTrue(String.valueOf(attr("responseText")), String.valueOf(attr("responseText")).startsWith("failure,"));
		// The failed update removes completePath from the session, and the term keeps the image
		// stored by the first update.
		assertEquals(null, s.getAttribute("completePath"));
		assertEquals("old image", call(s, TERMS, "getTermImage", "businessTermId", id).getContentAsString());
	}

	@Test
	public void updateBusinessTermStatusIsCountedByTheStatusChart() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		String cat = saveCatalog(s, "CatTermsU3", "0");
		String id = saveTerm(s, cat, "TermStatusU3", "d");
		// The reply is "SUCCESS", and the term's JSON then shows Retired.
		call(s, TERMS, "updateBusinessTermStatus", "businessTermId", id, "statusValue", "Retired");
		assertEquals("SUCCESS", attr("responseText"));
		assertEquals("Retired", new JSONObject(viewTerm(s, id)).getString("status"));

		// The term's status chart is escaped JSON with one row per status; with a single term,
		// Retired is expected at 100 and every other row at 0.
		String chart = new JavaScriptCodec().decode(call(s, TERMS, "getStatusForBusinessTerm", "businesstermId", id).getContentAsString());
		JSONArray rows = new JSONArray(chart);
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			assertEquals(row.toString(), "Retired".equals(row.getString("Status")) ? "100" : "0", String.valueOf(row.get("Percentage")));
		}
		// The chart has five status rows.
		assertEquals(5, rows.length());
		// The catalog status chart is requested with no catalog id, so the test only requires the
		// Retired percentages, summed, to be above zero.
		rows = new JSONArray(new JavaScriptCodec().decode(call(s, "/BGMCategoryAction.ads", "getStatusForGlossaryCatalog").getContentAsString()));
		double retired = 0;
		for (int i = 0; i < rows.length(); i++)
			retired += "Retired".equals(rows.getJSONObject(i).getString("Status")) ? rows.getJSONObject(i).getDouble("Percentage") : 0;
		assertTrue(rows.toString(), retired > 0);
	}

	@Test
	public void updateDataStewardGivesTheTermItsStewardAndTheStewardListsIt() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		call(s, "/SystemManagerSettingsAction.ads", "add", "fieldData", "StewardU4");
		String cat = saveCatalog(s, "CatTermsU4", "0");
		String id = saveTerm(s, cat, "TermStewardU4", "d");

		// The steward list is JSON, so the name added above appears in quotes.
		String stewards = call(s, TERMS, "viewBusinessTermDataSteward", "businessTermId", id).getContentAsString();
		assertTrue(stewards, stewards.contains("\"StewardU4\""));
		call(s, TERMS, "updateDataSteward", "businessTermId", id, "stewardValue", "StewardU4");
		assertEquals("SUCCESS", attr("responseText"));
		assertEquals("StewardU4", new JSONObject(viewTerm(s, id)).getString("dataStewardName"));

		// The steward's associated terms come back as escaped JSON whose BUSINESSTERMS array must
		// name the term.
		String assoc = new JavaScriptCodec().decode(call(s, TERMS, "getDataStewardAssocterms", "dataStewardName", "StewardU4").getContentAsString());
		assertTrue(assoc, new JSONObject(assoc).getJSONArray("BUSINESSTERMS").toString().contains("TermStewardU4"));
	}

	@Test
	public void deleteBusinessTermRemovesItFromTheGrid() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		String cat = saveCatalog(s, "CatTermsU5", "0");
		String gone = saveTerm(s, cat, "TermGoneU5", "d");
		saveTerm(s, cat, "TermKeptU5", "d");
		// This endpoint reads the id as businesstermId, with a lowercase t.
		call(s, TERMS, "deleteBusinessTerm", "businesstermId", gone, "categoryId", cat);
		assertEquals("SUCCESS", attr("responseText"));
		call(s, TERMS, "loadBusinessTermsGrid", "categoryId", cat);
		String grid = String.valueOf(attr("businessTermsList"));
		assertTrue(grid, grid.contains("TermKeptU5"));
		assertFalse(grid, grid.contains("TermGoneU5"));
	}

	@Test
	public void loadAllBusinessTermsGridListsTermsOfTheChosenLetter() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		String cat = saveCatalog(s, "CatTermsU6", "0");
		saveTerm(s, cat, "QTermU6", "d");
		saveTerm(s, cat, "ZTermU6", "d");
		// Only terms starting with Q are expected, so QTermU6 is listed and ZTermU6 is not.
		call(s, TERMS, "loadAllBusinessTermsGrid", "SelectedLetter", "Q");
		String grid = String.valueOf(attr("businessTermsList"));
		assertTrue(grid, grid.contains("QTermU6"));
		assertFalse(grid, grid.contains("ZTermU6"));
	}

	@Test
	public void saveBusinessTermWithKeyValuesShowsThemAndDownloadBusinesTermWritesThemToExcel() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		String cat = saveCatalog(s, "CatTermsU7", "0");
		// keyValuesJSON is an array of key, value and type entries saved with the term.
		call(s, TERMS, "saveBusinessTerm", "categoryId", cat, "businessTermName", "TermExcelU7", "definition", "the definition U7",
				"keyValuesJSON", "[{\"key\":\"OwnerU7\",\"value\":\"Finance team\",\"type\":\"TEXTBOX\"}]");
		String id = String.valueOf(attr("responseText")).split(":")[1];

		// The key values stored for the term come back escaped; the first entry must carry both
		// the key and its value.
		String kv = new JavaScriptCodec().decode(call(s, TERMS, "getKeyValueByObjIDAndObjTypeID", "objectId", id, "objectTypeId", "17").getContentAsString());
		JSONObject first = new JSONArray(kv).getJSONObject(0);
		assertTrue(kv, first.toString().contains("OwnerU7") && first.toString().contains("Finance team"));

		MockHttpServletResponse r = call(s, TERMS, "downloadBusinesTerm", "businessTermId", id);
		String text = BGMCategoryActionTest.workbookText(r.getContentAsByteArray());
		// In the workbook text the term name, key and value are expected as consecutive cells.
		assertTrue(text, text.contains("TermExcelU7") && text.contains("the definition U7") && text.contains("TermExcelU7|OwnerU7|Finance team|"));
	}

	@Test
	public void catalogTermGridsListItsTermsAndTheAssociationGridAlsoItsSubCatalogs() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		String cat = saveCatalog(s, "CatTermsW1", "0");
		// The sub-catalog is saved with the first catalog's id as its parent.
		String sub = saveCatalog(s, "SubTermsW1", cat);
		saveTerm(s, cat, "WTermAlphaW1", "alpha");
		saveTerm(s, sub, "WTermBetaW1", "beta");
		call(s, TERMS, "loadBusinessTermsGridOnCategoryId", "categoryId", cat);
		String grid = String.valueOf(attr("businessTermsList"));
		// The grid by category id lists only the catalog's own terms, not those of its
		// sub-catalog.
		assertTrue(grid, grid.contains("WTermAlphaW1") && !grid.contains("WTermBetaW1"));
		assertEquals("/jsp/bg/associatedbusinesstermsgrid.jsp", call(s, TERMS, "loadAssocBusinessTermsGridByCatId", "catalogId", cat).getForwardedUrl());
		grid = String.valueOf(attr("businessTermsList"));
		// The association grid also lists terms of sub-catalogs.
		assertTrue(grid, grid.contains("WTermAlphaW1") && grid.contains("WTermBetaW1"));
		String all = call(s, TERMS, "getAllBusinessTerms").getContentAsString();
		// Each entry's hierarchy is its catalog path without the term name, followed by the name.
		assertTrue(all, all.contains("\"hierarchy\":\"CatTermsW1/SubTermsW1\",\"name\":\"WTermBetaW1\""));
	}
	/** The status list, the term image (the default one when none is stored), the settings form's master lists and the empty report. */
	@Test
	public void viewBusinessTermStatusGetTermImageLoadBGMSettingsFormAndDownloadDefaultTermReport() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		String cat = saveCatalog(s, "CatTermsU9", "0");
		String id = saveTerm(s, cat, "TermImageU9", "d");
		JSONObject statuses = new JSONObject(call(s, TERMS, "viewBusinessTermStatus", "businessTermId", id).getContentAsString());
		// The status list is a JSON object whose values include the status names Approved and
		// Draft.
		assertTrue(statuses.toString(), statuses.toMap().containsValue("Approved") && statuses.toMap().containsValue("Draft"));

		byte[] image = call(s, TERMS, "getTermImage", "businessTermId", id).getContentAsByteArray();
		// No image was stored for this term, so the response must equal the default image file
		// under the web app folder byte for byte.
		assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(new java.io.File(AppHarness.WEBAPP, "images/bgm_images/BGM_Default_Img_1.png").toPath()), image));

		// The master-type ids are looked up through the master bag test's definition helper.
		String criticality = (String) com.brivonix.masterBag.action.MasterBagActionTest.definition(s, "CRITICALITY").get("id");
		String status = (String) com.brivonix.masterBag.action.MasterBagActionTest.definition(s, "BGM_GLOSSARY_STATUS").get("id");
		// Only status and criticality carry real ids; the other masters are posted as -1, and
		// BGM_DATA_OBJECT_TYPE as "false".
		JSONObject ids = new JSONObject().put("dataClassificationTypeId", "-1").put("dataObjectTypeId", "-1").put("dataCollectionTypeId", "-1")
				.put("meaningCategoryTypeId", "-1").put("glossaryStatus", status).put("criticality", criticality).put("relationship", "-1")
				.put("BGM_DATA_OBJECT_TYPE", "false");
		MockHttpServletResponse r = call(s, TERMS, "loadBGMSettingsForm", "bgmTermsIDS", ids.toString());
		assertEquals("/jsp/bg/bgmsettingform.jsp", r.getForwardedUrl());
		assertTrue(keys((java.util.List<?>) attr("criticalityList")).containsAll(java.util.Arrays.asList("High", "Medium", "Low")));
		assertTrue(keys((java.util.List<?>) attr("glossaryStatusList")).containsAll(java.util.Arrays.asList("Draft", "In Review", "Approved", "Retired")));
		// With relationship posted as -1, the relationship list is expected to be empty.
		assertTrue(keys((java.util.List<?>) attr("relationshipList")).isEmpty());
		// The posted BGM_DATA_OBJECT_TYPE flag is expected back in the enable-status map.
		assertEquals("false", ((java.util.Map<?, ?>) attr("bgmTermEnableStatusmap")).get("BGM_DATA_OBJECT_TYPE"));

		String text = BGMCategoryActionTest.workbookText(call(s, TERMS, "downloadDefaultTermReport").getContentAsByteArray());
		// The default report has the Business Term heading but no stored term.
		assertTrue(text, text.contains("Business Term") && !text.contains("TermImageU9"));
	}

	/**
	 * Collects the keys of a list of KeyValue beans in list order, for checking which master names
	 * a settings list holds.
	 */
	static java.util.List<String> keys(java.util.List<?> keyValues) {
		java.util.List<String> keys = new java.util.ArrayList<String>();
		for (Object kv : keyValues)
			keys.add(((com.ads.api.beans.kv.KeyValue) kv).getKey());
		return keys;
	}

	/** A catalog's key value is assigned to some of its terms; the list of terms shows which; the keys of the terms of a letter. */
	@Test
	public void updateKVIDAssignedObjsAssignsACatalogKeyValueToTermsAndGetKVIDAssignedObjsShowsThem() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		call(s, "/BGMCategoryAction.ads", "saveBGMCategory", "categoryName", "CatAssignU10", "catalogTypeId", "-1",
				"keyValuesJSON", "[{\"key\":\"OwnerU10\",\"value\":\"Risk\",\"type\":\"TEXTBOX\"}]");
		// The save reply is "success`" followed by the new catalog id.
		String cat = ((String) attr("responseText")).substring("success`".length());
		String first = saveTerm(s, cat, "TermAssignAU10", "a");
		saveTerm(s, cat, "TermAssignBU10", "b");
		String kv = new JavaScriptCodec().decode(call(s, TERMS, "getKeyValueByObjIDAndObjTypeID", "objectId", cat, "objectTypeId", "-1").getContentAsString());
		// The id of the catalog's first key value, the one assigned to a term below.
		String kvId = String.valueOf(new JSONArray(kv).getJSONObject(0).get("keyvalueId"));

		// Assigns the catalog's key value to the first term only; the reply is "true".
		call(s, TERMS, "updateKVIDAssignedObjs", "kvId", kvId, "objectId", first, "objectTypeId", "17", "module", "BGM");
		assertEquals("true", attr("responseText"));
		JSONArray terms = new JSONArray(new JavaScriptCodec().decode(call(s, TERMS, "getKVIDAssignedObjs", "kvId", kvId, "objectId", cat, "objectTypeId", "17")
				.getContentAsString()));
		// The list is expected in save order, with only the first term marked assigned.
		assertEquals("TermAssignAU10 true", terms.getJSONObject(0).getString("name") + " " + terms.getJSONObject(0).getBoolean("assigned"));
		assertEquals("TermAssignBU10 false", terms.getJSONObject(1).getString("name") + " " + terms.getJSONObject(1).getBoolean("assigned"));
		// A kvId of -9 gets the reply "false".
		call(s, TERMS, "updateKVIDAssignedObjs", "kvId", "-9", "objectId", first, "objectTypeId", "17", "module", "BGM");
		assertEquals("false", attr("responseText"));

		call(s, TERMS, "saveBusinessTerm", "categoryId", cat, "businessTermName", "QTermKeysU10", "keyValuesJSON", "[{\"key\":\"QKeyU10\",\"value\":\"v\",\"type\":\"TEXTBOX\"}]");
		// For the letter Q the reply is a JSON array of key names of the matching terms, which
		// must include QKeyU10.
		String keysOfQ = call(s, TERMS, "loadTermsGlossaryStatus", "criteria", "{\"SelectedLetter\":\"Q\"}").getContentAsString();
		assertTrue(keysOfQ, new JSONArray(keysOfQ).toList().contains("QKeyU10"));
	}
}
