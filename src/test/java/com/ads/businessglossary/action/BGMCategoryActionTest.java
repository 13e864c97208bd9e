/*
 * Runs the catalog action end to end through AppHarness. Each test signs in a session, posts
 * parameters to a .ads path, then checks request attributes or the response body. The static
 * helpers call, attr, saveCatalog, names and workbookText are imported by the other test classes
 * here, so changing their signatures or their output format touches those classes too. attr always
 * reads the request of the latest dispatch, so it must be read after the call it checks and before
 * the next one. Catalog names carry a per-test suffix such as T1, so each contains check looks
 * only for rows that test created.
 */
package com.ads.businessglossary.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import com.ads.businessglossary.form.BGMCategoryForm;
import com.brivonix.testsupport.AppHarness;

/** BG: catalogs of the glossary: save, update, tree, grid, delete, search, Excel download. */
public class BGMCategoryActionTest {

	/**
	 * Puts action first, then reads kv as alternating name and value, so call(s, p, "x", "a", "1")
	 * posts action=x and a=1. An odd-length kv throws ArrayIndexOutOfBoundsException on its last
	 * name. A repeated name keeps only its last value in the LinkedHashMap.
	 */
	static MockHttpServletResponse call(MockHttpSession session, String path, String action, String... kv) throws Exception {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("action", action);
		for (int i = 0; i < kv.length; i += 2) {
			params.put(kv[i], kv[i + 1]);
		}
		return AppHarness.dispatch(path, session, params);
	}

	/**
	 * Returns the attribute from the request of the most recent dispatch only, and null when that
	 * request has no such attribute.
	 */
	static Object attr(String name) {
		return AppHarness.lastRequest().getAttribute(name);
	}

	/** Saves a catalog through the action and returns its id. */
	static String saveCatalog(MockHttpSession session, String name, String parentId) throws Exception {
		// The tests pass parentId 0 for a top-level catalog. Passing another catalog's id nests
		// the new catalog under it, as the tree test checks.
		call(session, "/BGMCategoryAction.ads", "saveBGMCategory", "categoryName", name, "categoryDescription", name + " terms",
				"parentCategoryId", parentId, "catalogTypeId", "-1");
		String text = (String) attr("responseText");
		// The reply is success` followed by the new id, so success`42 yields 42. A refused save
		// fails the calling test and shows the whole reply as the message.
		assertTrue(text, text.startsWith("success`"));
		return text.substring("success`".length());
	}

	/**
	 * Appends each categoryName with a trailing semicolon, so forms A and B give A;B;. A check for
	 * X; then cannot match a longer name that only starts with X. Any element that is not a
	 * BGMCategoryForm throws ClassCastException.
	 */
	static String names(List<?> categories) {
		StringBuilder b = new StringBuilder();
		for (Object c : categories) {
			b.append(((BGMCategoryForm) c).getCategoryName()).append(';');
		}
		return b.toString();
	}

	/**
	 * Each sheet starts with its name in brackets, each cell's toString is followed by |, and each
	 * row ends with a newline, so a row Catalog, Key, Value reads Catalog|Key|Value|. Cells that
	 * POI does not store are skipped by the iteration and add no separator. Bytes that are not a
	 * valid xlsx throw, and try-with-resources closes the workbook.
	 */
	static String workbookText(byte[] xlsx) throws Exception {
		StringBuilder b = new StringBuilder();
		try (Workbook wb = new XSSFWorkbook(new ByteArrayInputStream(xlsx))) {
			for (Sheet sheet : wb) {
				b.append('[').append(sheet.getSheetName()).append(']');
				for (Row row : sheet) {
					for (Cell cell : row) {
						b.append(cell.toString()).append('|');
					}
					b.append('\n');
				}
			}
		}
		return b.toString();
	}

	@Test
	public void saveBGMCategoryStoresItAndTheTreeAndGridListIt() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		String top = saveCatalog(s, "CatTopT1", "0");
		String child = saveCatalog(s, "CatChildT1", top);

		// Without categoryId the tree lists only top-level catalogs and sets loadFlag to
		// MAINLAYOUT, so the child is absent. With a categoryId it lists that catalog's children
		// and forwards to the tree page.
		call(s, "/BGMCategoryAction.ads", "loadBGMCategoriesTree");
		assertEquals("MAINLAYOUT", attr("loadFlag"));
		assertTrue(names((List<?>) attr("categoriesList")).contains("CatTopT1;"));
		assertTrue(!names((List<?>) attr("categoriesList")).contains("CatChildT1;"));

		MockHttpServletResponse r = call(s, "/BGMCategoryAction.ads", "loadBGMCategoriesTree", "categoryId", top);
		assertEquals("/jsp/bg/businessglossarytree.jsp", r.getForwardedUrl());
		assertEquals("CatChildT1;", names((List<?>) attr("categoriesList")));

		// With categoryId -1 the grid includes the nested child, not only top-level rows.
		call(s, "/BGMCategoryAction.ads", "loadBGMCategoriesGrid", "categoryId", "-1");
		assertTrue(names((List<?>) attr("categoriesList")).contains("CatChildT1;"));

		// The XML nests each child item inside its parent's item, with ids prefixed C_. For
		// example, top 5 and child 6 give <item id="C_5" ...><item id="C_6" ...>.
		r = call(s, "/BGMCategoryAction.ads", "loadBGMCategoriesBusinessTreeXml");
		assertTrue(r.getContentAsString(), r.getContentAsString().contains("<item id=\"C_" + top + "\" text=\"CatTopT1\"><item id=\"C_" + child + "\" text=\"CatChildT1\">"));
	}

	@Test
	public void updateBGMCategoryRenamesAndGetBGMCategoryShowsIt() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		String id = saveCatalog(s, "CatOldT2", "0");
		call(s, "/BGMCategoryAction.ads", "updateBGMCategory", "categoryId", id, "categoryName", "CatNewT2",
				"categoryDescription", "renamed", "parentCategoryId", "-1", "catalogTypeId", "-1");
		// The update answers with the id it changed, in the same success` form that the save uses.
		assertEquals("success`" + id, attr("responseText"));

		MockHttpServletResponse r = call(s, "/BGMCategoryAction.ads", "getBGMCategory", "categoryId", id, "formMode", "edit");
		assertEquals("/jsp/bg/bgcategoryform.jsp", r.getForwardedUrl());
		BGMCategoryForm form = (BGMCategoryForm) attr("bGMCategoryForm");
		assertEquals("CatNewT2", form.getCategoryName());
		assertEquals("renamed", form.getCategoryDescription());
	}

	@Test
	public void updateBGMCategoryRefusesAnEmptyName() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		String id = saveCatalog(s, "CatKeptT6", "0");
		// An empty name is refused with an authfailure` reply. Reading the catalog back afterwards
		// shows the refusal left the stored name unchanged.
		call(s, "/BGMCategoryAction.ads", "updateBGMCategory", "categoryId", id, "categoryName", "", "parentCategoryId", "-1", "catalogTypeId", "-1");
		assertTrue((String) attr("responseText"), ((String) attr("responseText")).startsWith("authfailure`"));
		call(s, "/BGMCategoryAction.ads", "getBGMCategory", "categoryId", id, "formMode", "edit");
		assertEquals("CatKeptT6", ((BGMCategoryForm) attr("bGMCategoryForm")).getCategoryName());
	}

	@Test
	public void saveBGMCategoryRefusesAnEmptyNameAndIsCategoryNameExistsFindsTakenNames() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		call(s, "/BGMCategoryAction.ads", "saveBGMCategory", "categoryName", "", "catalogTypeId", "-1");
		assertTrue((String) attr("responseText"), ((String) attr("responseText")).startsWith("authfailure`"));

		saveCatalog(s, "CatTakenT3", "0");
		// This check reads the parameter spelled parentcategoryId, with a lower-case c, unlike the
		// save. It answers the plain strings true or false.
		call(s, "/BGMCategoryAction.ads", "isCategoryNameExists", "name", "CatTakenT3", "parentcategoryId", "-1", "catalogTypeId", "-1", "categoryId", "0");
		assertEquals("true", attr("responseText"));
		call(s, "/BGMCategoryAction.ads", "isCategoryNameExists", "name", "CatFreeT3", "parentcategoryId", "-1", "catalogTypeId", "-1", "categoryId", "0");
		assertEquals("false", attr("responseText"));
	}

	@Test
	public void deleteCategoryRemovesItFromTheGrid() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		String id = saveCatalog(s, "CatGoneT4", "0");
		// Delete answers SUCCESS in upper case, unlike the success` prefix of save and update.
		call(s, "/BGMCategoryAction.ads", "deleteCategory", "categoryId", id);
		assertEquals("SUCCESS", attr("responseText"));
		call(s, "/BGMCategoryAction.ads", "loadBGMCategoriesGrid", "categoryId", "-1");
		assertTrue(!names((List<?>) attr("categoriesList")).contains("CatGoneT4;"));
	}

	@Test
	public void doGlobalSearchFindsCatalogsAndTerms() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		String id = saveCatalog(s, "CatSearchT5", "0");
		// The term shares the SearchT5 fragment with the catalog, so one search finds one hit of
		// each kind.
		call(s, "/BusinessTermsAction.ads", "saveBusinessTerm", "categoryId", id, "businessTermName", "TermSearchT5");

		// The two result calls that follow post no search parameters, and neither does the export.
		// They read the hits of this search for the same session, so this call must come first.
		call(s, "/BGMCategoryAction.ads", "doGlobalSearch", "searchString", "SearchT5", "filterOptions", "Catalogs,BusinessTerms", "searchoption", "contains");
		MockHttpServletResponse r = call(s, "/BGMCategoryAction.ads", "getCategorySearchResults");
		assertEquals("/jsp/bg/bgmsearch.jsp", r.getForwardedUrl());
		assertEquals("CatSearchT5;", names((List<?>) attr("categoriesList")));
		call(s, "/BGMCategoryAction.ads", "getBusinessTermsSearchResults");
		assertTrue(String.valueOf(attr("businessTermsList")).contains("TermSearchT5"));

		// With catIndex and termIndex both true, both kinds of result go into one workbook.
		r = call(s, "/BGMCategoryAction.ads", "exportGlobalSearchResult", "catIndex", "true", "termIndex", "true");
		String text = workbookText(r.getContentAsByteArray());
		assertTrue(text, text.contains("CatSearchT5") && text.contains("TermSearchT5"));
	}

	@Test
	public void saveBGMSettingsFormTurnsATermFieldOffAndTheLayoutIsKeptPerUser() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		// settingJson maps a term field name to the string false or true. While the field is off,
		// the new-term form reports false for it in bgmTermEnableStatusmap.
		call(s, "/BGMCategoryAction.ads", "saveBGMSettingsForm", "settingJson", "{\"BGM_MEANING_CATEGORY_TYPE\":\"false\"}");
		assertEquals("successfully saved", attr("responseText"));
		call(s, "/BusinessTermsAction.ads", "viewBusinessTermDefinition", "formMode", "new", "categoryId", "-1", "bgmTermsIDS", "{}");
		assertEquals("false", ((Map<?, ?>) attr("bgmTermEnableStatusmap")).get("BGM_MEANING_CATEGORY_TYPE"));
		call(s, "/BGMCategoryAction.ads", "saveBGMSettingsForm", "settingJson", "{\"BGM_MEANING_CATEGORY_TYPE\":\"true\"}");

		// The layout string comes back as the raw response body, not as a request attribute.
		call(s, "/BGMCategoryAction.ads", "setBGMlayoutStructure", "layoutStructure", "gridT7");
		assertEquals("gridT7", call(s, "/BGMCategoryAction.ads", "getBGMlayoutStructure").getContentAsString());
	}

	@Test
	public void downloadBusinesCatalogWritesTheCatalogTermsToExcel() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		// keyValuesJSON gives the catalog one key/value property. The download writes it as the
		// row catalog|key|value|, which the last assert looks for.
		call(s, "/BGMCategoryAction.ads", "saveBGMCategory", "categoryName", "CatExcelT6", "catalogTypeId", "-1",
				"keyValuesJSON", "[{\"key\":\"RegionT6\",\"value\":\"EU\",\"type\":\"TEXTBOX\"}]");
		String id = ((String) attr("responseText")).substring("success`".length());
		call(s, "/BusinessTermsAction.ads", "saveBusinessTerm", "categoryId", id, "businessTermName", "TermExcelA", "definition", "first");
		call(s, "/BusinessTermsAction.ads", "saveBusinessTerm", "categoryId", id, "businessTermName", "TermExcelB", "definition", "second");

		// The download takes the catalog as globalCategoryId and writes each term with its
		// definition. The definition second of TermExcelB is checked here.
		MockHttpServletResponse r = call(s, "/BGMCategoryAction.ads", "downloadBusinesCatalog", "globalCategoryId", id);
		String text = workbookText(r.getContentAsByteArray());
		assertTrue(text, text.contains("TermExcelA") && text.contains("TermExcelB") && text.contains("second"));
		assertTrue(text, text.contains("CatExcelT6|RegionT6|EU|"));
	}

	@Test
	public void subCatalogsAreListedByTypeAndTermsOfALetterAreDownloaded() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		String cat = saveCatalog(s, "CatLetterV1", "0");
		saveCatalog(s, "SubLetterB1", cat);
		saveCatalog(s, "SubLetterA1", cat);
		// The children were saved B before A yet come back as SubLetterA1;SubLetterB1;, so this
		// list is not in save order.
		call(s, "/BGMCategoryAction.ads", "loadBgmCatalogsByType", "catalogTypeId", "-1", "categoryId", cat, "nodeId", cat);
		assertEquals("SubLetterA1;SubLetterB1;", names((List<?>) attr("categoriesList")));
		BusinessTermsActionTest.saveTerm(s, cat, "VTermLetterV1", "v definition");
		// criteria is JSON holding SelectedLetter. A term starting with V is written as
		// catalog|term|definition|.
		String text = workbookText(call(s, "/BGMCategoryAction.ads", "downloadBusCatOnAlphabetical", "criteria", "{\"SelectedLetter\":\"V\"}")
				.getContentAsByteArray());
		assertTrue(text, text.contains("CatLetterV1|VTermLetterV1|v definition|"));
	}
	@Test
	public void subCatalogsOfTermsAreListedWhenNoCatalogTypeIsGiven() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		String cat = saveCatalog(s, "CatNoTypeW1", "0");
		saveCatalog(s, "SubNoTypeW1", cat);
		// The same call without catalogTypeId still lists the children of the catalog.
		call(s, "/BGMCategoryAction.ads", "loadBgmCatalogsByType", "categoryId", cat, "nodeId", cat);
		assertEquals("SubNoTypeW1;", names((List<?>) attr("categoriesList")));
	}

	@Test
	public void checkSessionAndUserSendsAVisitorWithoutASessionToTheSignIn() throws Exception {
		// Pairs of path and action, read two at a time by the loop. They span several action
		// classes, so the sign-in redirect is checked in each one.
		String[] calls = { "/BGMCategoryAction.ads", "loadCategoriesCtxMenu", "/BusinessGlossaryAction.ads", "stewardShipFileHandler",
				"/BusinessTermsAction.ads", "loadTermsGlossaryStatus", "/CustomTypeAction.ads", "getCustomTypeForm", "/ADSAssociationAction.ads",
				"getAssociationData", "/AssociatedBusinessTermsAction.ads", "saveOrUpdateAssociatedBusinessTerms", "/AssociatedTechnicalMetadataAction.ads",
				"getAssocTechMDObjIdsByBTId" };
		for (int i = 0; i < calls.length; i += 2) {
			// A null session dispatches as a visitor without a session. The assert message is the
			// path, so a failure names the action class that let the visitor through.
			MockHttpServletResponse r = AppHarness.dispatch(calls[i], null, java.util.Collections.singletonMap("action", calls[i + 1]));
			assertEquals(calls[i], "/jsp/platform/login.jsp", r.getForwardedUrl());
		}
	}

	@Test
	public void loadNewCategoryFormShowsTheCatalogAndTheWholeGlossaryIsDownloaded() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		String id = saveCatalog(s, "CatFormT8", "0");
		BusinessTermsActionTest.saveTerm(s, id, "TermAllT8", "all glossary");
		// In view mode the form shows the stored catalog, and parentCategoryId is set to the
		// posted id. validation carries JSON that names categoryName.
		MockHttpServletResponse r = call(s, "/BGMCategoryAction.ads", "loadNewCategoryForm", "formMode", "view", "categoryId", id);
		assertEquals("/jsp/bg/bgcategoryform.jsp", r.getForwardedUrl());
		assertEquals("CatFormT8", ((BGMCategoryForm) attr("bGMCategoryForm")).getCategoryName());
		assertEquals(id, attr("parentCategoryId"));
		assertTrue(String.valueOf(attr("validation")).contains("\"categoryName\""));
		assertEquals("/jsp/bg/businessglossaryctxmenu.jsp", call(s, "/BGMCategoryAction.ads", "loadCategoriesCtxMenu").getForwardedUrl());

		// The full download holds each catalog with its terms. The default download holds the
		// Catalog Properties headers and none of the stored terms.
		String all = workbookText(call(s, "/BGMCategoryAction.ads", "downloadAllBusinesCatalog").getContentAsByteArray());
		assertTrue(all, all.contains("TermAllT8|all glossary|") && all.contains("CatFormT8"));
		String empty = workbookText(call(s, "/BGMCategoryAction.ads", "downloadDefaultBusinesCatalog").getContentAsByteArray());
		assertTrue(empty, empty.contains("[Catalog Properties]Catalog|Key|Value|") && !empty.contains("TermAllT8"));
	}
}
