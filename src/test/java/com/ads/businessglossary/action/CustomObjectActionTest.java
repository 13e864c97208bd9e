/*
 * Drives the business glossary's custom-object action end to end through a signed-in admin
 * session. Each test first creates a custom type (through CustomTypeActionTest.addType) and a
 * catalog of that type. It then saves objects into the catalog and checks the action's replies and
 * the request attributes it leaves for the grid, form and Excel pages. The static helpers return
 * the ids the actions report, so later calls in a test can address the same catalog and objects.
 * Replies are compared as plain strings, so their separators are part of what is asserted: colons
 * for save and update, backticks for delete and catalog creation.
 */
package com.ads.businessglossary.action;

import static com.ads.businessglossary.action.BGMCategoryActionTest.attr;
import static com.ads.businessglossary.action.BGMCategoryActionTest.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import com.ads.businessglossary.form.CustomTypeForm;
import com.brivonix.testsupport.AppHarness;

/** BG: objects of a custom type in the catalogs of that type: save, update, grids, delete, Excel. */
public class CustomObjectActionTest {

	static final String OBJECTS = "/CustomObjectAction.ads";

	/**
	 * Posts saveCustomObject with the type's object and catalog type ids and returns the new
	 * object's id; a reply such as "true:42:..." splits on colons into "42" at index 1.
	 */
	static String saveObject(MockHttpSession s, CustomTypeForm type, String catalogId, String name, String description) throws Exception {
		call(s, OBJECTS, "saveCustomObject", "name", name, "description", description, "catalogId", catalogId,
				"objectTypeId", String.valueOf(type.getObjectTypeId()), "catalogTypeId", String.valueOf(type.getCatalogTypeId()));
		String text = (String) attr("responseText");
		// The reply text is the assertion message, so a refused save shows its reason.
		assertTrue(text, text.startsWith("true:"));
		return text.split(":")[1];
	}

	/**
	 * Loads the grid for one catalog, checks the forward to the grid page and returns
	 * customObjectsList as text; the tests match entries written as Name : "x", Description : "y".
	 */
	static String grid(MockHttpSession s, CustomTypeForm type, String catalogId) throws Exception {
		MockHttpServletResponse r = call(s, OBJECTS, "loadCustomObjectsGrid", "categoryId", catalogId, "objectTypeId", String.valueOf(type.getObjectTypeId()),
				"entityTitle", type.getEntityTitle());
		assertEquals("/jsp/bg/customobjectsgrid.jsp", r.getForwardedUrl());
		return String.valueOf(attr("customObjectsList"));
	}

	/**
	 * Creates a catalog of the type's catalog type through the category action and returns the
	 * text after the "success`" prefix, used as the catalog id; "success`17" gives "17", and a
	 * reply shorter than the prefix would throw StringIndexOutOfBoundsException.
	 */
	static String catalogOf(MockHttpSession s, CustomTypeForm type, String name) throws Exception {
		call(s, "/BGMCategoryAction.ads", "saveBGMCategory", "categoryName", name, "catalogTypeId", String.valueOf(type.getCatalogTypeId()));
		return ((String) attr("responseText")).substring("success`".length());
	}

	@Test
	public void saveCustomObjectStoresItAndTheCatalogGridListsIt() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		CustomTypeForm type = CustomTypeActionTest.addType(s, "TypeObjY1", "ObjectsY1");
		String cat = catalogOf(s, type, "ObjCatY1");
		String id = saveObject(s, type, cat, "SalesReportY1", "monthly");
		saveObject(s, type, cat, "CostReportY1", "weekly");

		String grid = grid(s, type, cat);
		assertTrue(grid, grid.contains("Name : \"SalesReportY1\", Description : \"monthly\"") && grid.contains("CostReportY1"));

		// Opening the first object in edit mode forwards to the form page with that object in the
		// customObject attribute.
		MockHttpServletResponse r = call(s, OBJECTS, "loadNewCustomObject", "formMode", "edit", "id", id);
		assertEquals("/jsp/bg/customobjectform.jsp", r.getForwardedUrl());
		assertTrue(String.valueOf(attr("customObject")).contains("SalesReportY1"));

		// SelectedLetter "C" lists, by catalog type, only names starting with C: CostReportY1
		// appears, SalesReportY1 does not.
		call(s, OBJECTS, "loadAllCustomObjectsGrid", "objectTypeId", String.valueOf(type.getObjectTypeId()), "SelectedLetter", "C",
				"catalogTypeId", String.valueOf(type.getCatalogTypeId()));
		String all = String.valueOf(attr("customObjectsList"));
		assertTrue(all, all.contains("CostReportY1") && !all.contains("SalesReportY1"));
	}

	@Test
	public void saveCustomObjectRefusesANameTakenInTheCatalog() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		CustomTypeForm type = CustomTypeActionTest.addType(s, "TypeObjY2", "ObjectsY2");
		String cat = catalogOf(s, type, "ObjCatY2");
		saveObject(s, type, cat, "TwiceY2", "d");
		// A second save under the same name in the same catalog is refused; no id is issued, so
		// the middle field reads null.
		call(s, OBJECTS, "saveCustomObject", "name", "TwiceY2", "catalogId", cat, "objectTypeId", String.valueOf(type.getObjectTypeId()));
		assertEquals("false:null:An object of that name already exists", attr("responseText"));
		call(s, OBJECTS, "isCustomObjectExists", "name", "TwiceY2", "categoryId", cat, "objectId", "-1");
		assertEquals("true", attr("responseText"));
		// no name: the object is not stored, and the answer says so
		call(s, OBJECTS, "saveCustomObject", "catalogId", cat, "objectTypeId", String.valueOf(type.getObjectTypeId()));
		// Without a name the id field reads -1 instead of null, which tells this case apart from
		// the duplicate one.
		assertEquals("false:-1:Object not saved", attr("responseText"));
	}

	@Test
	public void updateCustomObjectChangesItAndDeleteCustomObjectRemovesIt() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		CustomTypeForm type = CustomTypeActionTest.addType(s, "TypeObjY3", "ObjectsY3");
		String cat = catalogOf(s, type, "ObjCatY3");
		String kept = saveObject(s, type, cat, "OldNameY3", "old");
		String gone = saveObject(s, type, cat, "GoneY3", "d");

		call(s, OBJECTS, "updateCustomObject", "id", kept, "name", "NewNameY3", "description", "new", "catalogId", cat,
				"objectTypeId", String.valueOf(type.getObjectTypeId()));
		// Update uses the colon format and echoes the same id, while delete below answers with
		// backtick separators.
		assertEquals("true:" + kept + ":Object updated", attr("responseText"));
		call(s, OBJECTS, "deleteCustomObject", "id", gone);
		assertEquals("true`" + gone + "`Object deleted", attr("responseText"));

		String grid = grid(s, type, cat);
		assertTrue(grid, grid.contains("Name : \"NewNameY3\", Description : \"new\""));
		// OldNameY3 must be gone as well, so the update renames in place rather than adding a
		// second object.
		assertFalse(grid, grid.contains("OldNameY3") || grid.contains("GoneY3"));
	}

	@Test
	public void downloadCustomCatalogWritesTheObjectsToExcel() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		CustomTypeForm type = CustomTypeActionTest.addType(s, "TypeObjY4", "ObjectsY4");
		String cat = catalogOf(s, type, "ObjCatY4");
		String id = saveObject(s, type, cat, "ExcelObjY4", "in excel");
		String objectType = String.valueOf(type.getObjectTypeId());
		String catalogType = String.valueOf(type.getCatalogTypeId());

		// The catalog type id goes into both categoryTypeId and catalogsTypeId; the workbook bytes
		// are turned back into text by the category test's helper.
		MockHttpServletResponse r = call(s, OBJECTS, "downloadCustomCatalog", "categoryId", cat, "categoryTypeId", catalogType,
				"catalogsTypeId", catalogType, "objectTypeId", objectType, "entityTitle", "ObjectsY4");
		String text = BGMCategoryActionTest.workbookText(r.getContentAsByteArray());
		assertTrue(text, text.contains("ExcelObjY4") && text.contains("in excel"));

		r = call(s, OBJECTS, "downloadCustomObject", "customObjectId", id, "objectTypeId", objectType, "entityTitle", "ObjectsY4");
		text = BGMCategoryActionTest.workbookText(r.getContentAsByteArray());
		assertTrue(text, text.contains("ExcelObjY4") && text.contains("in excel"));
		// A second catalog of the same type lets the all-catalogs download show that it covers
		// more than one catalog.
		saveObject(s, type, catalogOf(s, type, "ObjCatZ4"), "OtherObjZ4", "second catalog");
		text = BGMCategoryActionTest.workbookText(call(s, OBJECTS, "downloadAllCustomCatalog", "categoryTypeId", catalogType, "catalogsTypeId", catalogType,
				"objectTypeId", objectType, "entityTitle", "ObjectsY4").getContentAsByteArray());
		assertTrue(text, text.contains("ExcelObjY4") && text.contains("OtherObjZ4"));
		// The alphabetical download takes its filter as a JSON criteria string; letter O keeps
		// OtherObjZ4 and drops ExcelObjY4.
		text = BGMCategoryActionTest.workbookText(call(s, OBJECTS, "downloadCustomCatOnAlphabetical", "entityTitle", "ObjectsY4", "criteria",
				"{\"SelectedLetter\":\"O\",\"objectTypeId\":\"" + objectType + "\"}").getContentAsByteArray());
		assertTrue(text, text.contains("OtherObjZ4") && !text.contains("ExcelObjY4"));
	}
}
