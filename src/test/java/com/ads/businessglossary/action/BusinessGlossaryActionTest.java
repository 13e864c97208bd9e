/*
 * Exercises the glossary action and the import service. Most tests post through the helpers of
 * BGMCategoryActionTest and BusinessTermsActionTest and read back attributes or response bodies.
 * The import tests first download a catalog or custom-object workbook through an action and write
 * it under target. They then hand that path straight to BusinessGlossaryService and look for the
 * new rows in the grids. Each test builds its own catalogs, terms and stewards with suffixed
 * names, so counts such as a steward's term total cover only rows it made.
 */
package com.ads.businessglossary.action;

import static com.ads.businessglossary.action.BGMCategoryActionTest.attr;
import static com.ads.businessglossary.action.BGMCategoryActionTest.call;
import static com.ads.businessglossary.action.BGMCategoryActionTest.saveCatalog;
import static com.ads.businessglossary.action.BusinessTermsActionTest.saveTerm;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import com.ads.businessglossary.form.BusinessTermForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.testsupport.AppHarness;

import unnamed.BusinessGlossaryService;

/** BG: the glossary screen, steward statistics, the mind map, user defined fields and the catalog import. */
public class BusinessGlossaryActionTest {

	static final String BG = "/BusinessGlossaryAction.ads";

	@Test
	public void businessGlossaryManagerOpensTheGlossaryScreen() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		// The action copies objectId and objectTypeId into attributes as posted, and sets
		// shareTerm to the empty string when the request carries none.
		MockHttpServletResponse r = call(s, BG, "businessGlossaryManager", "operation", "view", "objectId", "7", "objectTypeId", "17");
		assertEquals("/jsp/bg/businessglossarymanager.jsp", r.getForwardedUrl());
		assertEquals("7", attr("objectId"));
		assertEquals("17", attr("objectTypeId"));
		assertEquals("", attr("shareTerm"));

		// Without a session the same action forwards to the sign-in page instead of the screen.
		r = call(null, BG, "businessGlossaryManager");
		assertEquals("/jsp/platform/login.jsp", r.getForwardedUrl());
	}

	@Test
	public void loadDataStewardUsersGridAndLoadBGMStatisticsCountTheStewardsTerms() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		// StewardB2 is added through the system settings before it is given to two of the terms.
		call(s, "/SystemManagerSettingsAction.ads", "add", "fieldData", "StewardB2");
		String cat = saveCatalog(s, "CatStatsB2", "0");
		String t1 = saveTerm(s, cat, "TermOneB2", "d");
		String t2 = saveTerm(s, cat, "TermTwoB2", "d");
		// TermFreeB2 gets no steward, which is why the statistics count one term under N/A.
		saveTerm(s, cat, "TermFreeB2", "d");
		call(s, "/BusinessTermsAction.ads", "updateDataSteward", "businessTermId", t1, "stewardValue", "StewardB2");
		call(s, "/BusinessTermsAction.ads", "updateDataSteward", "businessTermId", t2, "stewardValue", "StewardB2");

		MockHttpServletResponse r = call(s, BG, "loadDataStewardUsersGrid");
		assertEquals("/jsp/bg/datastewardusersgrid.jsp", r.getForwardedUrl());
		// The loop keeps the row whose NAME is StewardB2. If no row matches, steward stays null
		// and the assert throws NullPointerException. TERMS is compared through String.valueOf
		// because its type is not fixed here.
		Map<?, ?> steward = null;
		for (Object o : (List<?>) attr("datastewardList")) {
			if ("StewardB2".equals(((Map<?, ?>) o).get("NAME"))) {
				steward = (Map<?, ?>) o;
			}
		}
		assertEquals("2", String.valueOf(steward.get("TERMS")));

		r = call(s, BG, "loadBGMStatistics", "statisticsId", cat);
		assertEquals("/jsp/bg/statistics.jsp", r.getForwardedUrl());
		// The catalog's three terms are grouped by steward, and the map's toString is compared:
		// two terms under StewardB2 and the unassigned one under N/A.
		assertEquals("{N/A=1, StewardB2=2}", String.valueOf(attr("usersStatistics")));
	}

	@Test
	public void getNodeDataGivesTheMindMapOfACatalogAndDownloadMindmapReturnsTheImage() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		String cat = saveCatalog(s, "CatMindB3", "0");
		String term = saveTerm(s, cat, "TermMindB3", "d");
		// The answer is JSON with the node's name and a children array. The catalog's single term
		// appears as a child with its id, name and objectTypeId as strings.
		JSONObject node = new JSONObject(call(s, BG, "getNodeData", "objectId", cat, "objectTypeId", "16").getContentAsString());
		assertEquals("CatMindB3", node.getString("name"));
		assertEquals(1, node.getJSONArray("children").length());
		JSONObject child = node.getJSONArray("children").getJSONObject(0);
		assertEquals(term, child.getString("id"));
		assertEquals("TermMindB3", child.getString("name"));
		assertEquals("17", child.getString("objectTypeId"));

		// The image parameter arrives as text, and the response body must equal the decoded bytes.
		// The attachment name is nodeName plus .jpg.
		MockHttpServletResponse r = call(s, BG, "downloadMindmap", "nodeName", "CatMindB3", "image", "aGVsbG8=");
		assertEquals("image/jpeg", r.getContentType());
		assertTrue(r.getHeader("Content-Disposition").contains("CatMindB3.jpg"));
		assertArrayEquals("hello".getBytes(), r.getContentAsByteArray());
	}

	@Test
	public void updateMiscellaneousStoresTheTermsUserDefinedFields() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		String cat = saveCatalog(s, "CatMiscB4", "0");
		String term = saveTerm(s, cat, "TermMiscB4", "d");
		// bgmuserdeffields is JSON mapping field name to value. The reply counts the saved fields,
		// two in this case.
		call(s, BG, "updateMiscellaneous", "type", "BG_TERM", "typeId", term, "bgmuserdeffields", "{\"userDefinedField_1\":\"owner B4\",\"userDefinedField_3\":\"x\"}");
		assertEquals("true:2 fields saved", attr("responseText"));
		MockHttpServletResponse r = call(s, BG, "getMiscellaneous", "type", "BG_TERM", "typeId", term);
		assertEquals("/jsp/bg/bgmuserdefinedform.jsp", r.getForwardedUrl());
		assertEquals("owner B4", ((BusinessTermForm) attr("termform")).getUserDefinedField_1());

		// A type the handler does not know, here OTHER, is refused with false: followed by the
		// type name.
		call(s, BG, "updateMiscellaneous", "type", "OTHER", "typeId", term, "bgmuserdeffields", "{}");
		assertEquals("false:Unknown type OTHER", attr("responseText"));
	}

	/** ImportCatvalidation takes an uploaded workbook; the test begins at the import it makes with the saved file. */
	@Test
	public void importCatalogReadsBackADownloadedCatalog() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		String cat = saveCatalog(s, "CatExportB5", "0");
		saveTerm(s, cat, "TermImportB5", "imported definition");
		// The catalog is exported through the real download, so the import reads a workbook in
		// exactly the layout the download writes.
		byte[] xlsx = call(s, "/BGMCategoryAction.ads", "downloadBusinesCatalog", "globalCategoryId", cat).getContentAsByteArray();
		// The bytes go to a file under target because importCategory takes a file path.
		File file = new File("target/BusinessGlossaryActionTest.xlsx");
		FileUtils.writeByteArrayToFile(file, xlsx);

		String target = saveCatalog(s, "CatImportB5", "0");
		// The imported catalog becomes a child of target, together with its term. The List text
		// counts the catalogs added and updated.
		JSONObject answer = new BusinessGlossaryService().importCategory(Integer.parseInt(target), -1, 17, file.getPath(),
				(UserDetails) s.getAttribute("userDetails"));
		assertEquals("1 catalogs imported. 1 added, 0 updated.", answer.getString("List"));

		call(s, "/BGMCategoryAction.ads", "loadBGMCategoriesTree", "categoryId", target);
		String imported = BGMCategoryActionTest.names((List<?>) attr("categoriesList"));
		assertEquals("CatExportB5;", imported);
		// The new catalog's id is taken from the first tree row, so its terms grid can be loaded.
		String importedId = String.valueOf(((com.ads.businessglossary.form.BGMCategoryForm) ((List<?>) attr("categoriesList")).get(0)).getCategoryId());
		call(s, "/BusinessTermsAction.ads", "loadBusinessTermsGrid", "categoryId", importedId);
		String grid = String.valueOf(attr("businessTermsList"));
		assertTrue(grid, grid.contains("TermImportB5"));
	}
	/** ImportTermvalidation takes an uploaded workbook; the test begins at the import it makes with the saved file. */
	@Test
	public void importTermsReadsBackDownloadedCustomObjects() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		// The custom type supplies both an object type id and a catalog type id. The download, the
		// import and the grid each need the matching pair.
		com.ads.businessglossary.form.CustomTypeForm type = CustomTypeActionTest.addType(s, "TypeImportB6", "ObjectsB6");
		String objectType = String.valueOf(type.getObjectTypeId());
		String catalogType = String.valueOf(type.getCatalogTypeId());
		String cat = CustomObjectActionTest.catalogOf(s, type, "ObjCatB6");
		CustomObjectActionTest.saveObject(s, type, cat, "ObjImportB6", "imported");
		byte[] xlsx = call(s, "/CustomObjectAction.ads", "downloadCustomCatalog", "categoryId", cat, "categoryTypeId", catalogType,
				"catalogsTypeId", catalogType, "objectTypeId", objectType, "entityTitle", "ObjectsB6").getContentAsByteArray();
		File file = new File("target/BusinessGlossaryActionTest-objects.xlsx");
		FileUtils.writeByteArrayToFile(file, xlsx);

		String target = CustomObjectActionTest.catalogOf(s, type, "ObjTargetB6");
		// This service is built with the user, unlike the no-argument instance that importCategory
		// is called on.
		com.brivonix.util.RequestStatus status = new BusinessGlossaryService((UserDetails) s.getAttribute("userDetails")).importTerms(file.getPath(),
				Integer.parseInt(target), type.getCatalogTypeId(), type.getObjectTypeId());
		assertEquals("1 added, 0 updated.", status.getStatusMessage());
		call(s, "/CustomObjectAction.ads", "loadAllCustomObjectsGrid", "objectTypeId", objectType, "SelectedLetter", "O", "catalogTypeId", catalogType);
		String all = String.valueOf(attr("customObjectsList"));
		// Splitting on the name counts its occurrences: "a ObjImportB6 b ObjImportB6 ]" gives 3
		// pieces, so 2. That means both the original object and the imported copy are listed.
		assertEquals(all, 2, all.split("ObjImportB6").length - 1);
	}
	/** The two import dialogs get the catalog they import into; the stewardship goals document asks the licence. */
	@Test
	public void importCatalogOnCategoryIdAndOnTermIdOpenTheirDialogs() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		// The dialog echoes the posted values back as request attributes for the upload page.
		MockHttpServletResponse r = call(s, BG, "ImportCatalogOnCategoryId", "globalCategoryId", "12", "categoryTypeId", "-1", "entityTitle", "Catalogs",
				"objectTypeId", "16");
		assertEquals("/jsp/bg/uploadmapkeyvalue.jsp", r.getForwardedUrl());
		assertEquals("12 -1 Catalogs 16", attr("globalCategoryId") + " " + attr("categoryTypeId") + " " + attr("entityTitle") + " " + attr("objectTypeId"));
		// A globalCategoryId of undefined comes back as -1, as the attribute check shows.
		r = call(s, BG, "ImportCatalogOnTermId", "globalCategoryId", "undefined", "categoryTypeId", "22", "objectTypeId", "17");
		assertEquals("/jsp/bg/uploadtermexcelfile.jsp", r.getForwardedUrl());
		assertEquals("-1 22 17", attr("globalCategoryId") + " " + attr("categoryTypeId") + " " + attr("objectTypeId"));

		// the import itself without a chosen file: the error page of the import
		for (String action : new String[] { "ImportCatvalidation", "ImportTermvalidation" }) {
			// Without an uploaded file, both validations forward to the import result page with
			// option exp, flag DhtmlxWin and the posted catalog id.
			r = call(s, BG, action, "globalCategoryId", "12", "categoryTypeId", "-1", "objectTypeId", "16");
			assertEquals("/jsp/bg/importresult.jsp", r.getForwardedUrl());
			assertEquals("exp DhtmlxWin 12", attr("option") + " " + attr("flag") + " " + attr("globalCategoryId"));
		}
		// The viewPdf mode answers false` with the not-enabled message in responseText.
		call(s, BG, "stewardShipFileHandler", "operationMode", "viewPdf");
		assertEquals("false`Stewardship Goals Not enabled`", attr("responseText"));
	}
}
