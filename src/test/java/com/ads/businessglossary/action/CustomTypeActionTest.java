/*
 * Exercises the custom-type action, which registers a type together with its object and catalog
 * type ids. addType here is the shared setup that the custom-object tests also call. Each test
 * signs in as admin, adds a type through the action and reads it back through the type form, the
 * glossary category tree, the node-type listing and the MastersBag lookup cache. Replies are
 * compared as the strings "true" and "false".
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

import com.ads.api.beans.common.MastersBag;
import com.ads.businessglossary.form.CustomTypeForm;
import com.brivonix.testsupport.AppHarness;

/** BG: custom types, the glossary's own nodes with catalogs and objects. */
public class CustomTypeActionTest {

	static final String TYPES = "/CustomTypeAction.ads";

	/** Adds a custom type through the action; returns the form the action filled (its ids). */
	static CustomTypeForm addType(MockHttpSession s, String name, String title) throws Exception {
		call(s, TYPES, "addNewCustomType", "name", name, "entityTitle", title, "description", name + " objects", "enabled", "true");
		assertEquals("true", attr("responseText"));
		// The returned form is the customTypeForm request attribute, which the action fills with
		// the generated ids; the first test asserts that all three ids are positive.
		return (CustomTypeForm) attr("customTypeForm");
	}

	@Test
	public void addNewCustomTypeStoresItAndTheGlossaryTreeShowsIt() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		CustomTypeForm type = addType(s, "TypeReportX1", "ReportsX1");
		assertTrue(type.getId() > 0 && type.getObjectTypeId() > 0 && type.getCatalogTypeId() > 0);

		MockHttpServletResponse r = call(s, TYPES, "getCustomTypeForm", "customTypeId", String.valueOf(type.getId()), "formMode", "edit");
		assertEquals("/jsp/bg/customtypeform.jsp", r.getForwardedUrl());
		CustomTypeForm shown = (CustomTypeForm) attr("customType");
		assertEquals("TypeReportX1", shown.getName());
		assertEquals("ReportsX1", shown.getEntityTitle());
		assertEquals(type.getObjectTypeId(), shown.getObjectTypeId());
		// No icon is sent when adding, yet the loaded form must carry a non-empty image icon.
		assertFalse(shown.getImageIcon().isEmpty());

		// Both the category tree and loadBGMNodeTypes with ALL put the type's JSON, including
		// "name":"TypeReportX1", into customNodes.
		call(s, "/BGMCategoryAction.ads", "loadBGMCategoriesTree");
		assertTrue(String.valueOf(attr("customNodes")).contains("\"name\":\"TypeReportX1\""));
		call(s, TYPES, "loadBGMNodeTypes", "nodesType", "ALL");
		assertTrue(String.valueOf(attr("customNodes")).contains("\"name\":\"TypeReportX1\""));

		// MastersBag is reloaded first so the lookups that follow see the new type; after that,
		// name-to-id and id-to-name must both resolve.
		assertTrue(MastersBag.reloadBGMCustomNodes().isRequestSuccess());
		assertEquals(String.valueOf(type.getId()), MastersBag.getId(MastersBag.MasterTypes.BGM_CUSTOM_NODES, "TypeReportX1"));
		assertEquals("TypeReportX1", MastersBag.getName(MastersBag.MasterTypes.BGM_CUSTOM_NODES, String.valueOf(type.getId())));
	}

	@Test
	public void addNewCustomTypeRefusesAnEmptyNameAndIsCustomTypeExistsFindsTakenNames() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		// An empty name is refused with "false", and no form is read back.
		call(s, TYPES, "addNewCustomType", "name", "", "entityTitle", "x");
		assertEquals("false", attr("responseText"));

		addType(s, "TypeTakenX2", "TakenX2");
		// With objectTypeId "0" the check covers one taken and one free name, expecting "true" and
		// "false".
		call(s, TYPES, "isCustomTypeExists", "name", "TypeTakenX2", "objectTypeId", "0");
		assertEquals("true", attr("responseText"));
		call(s, TYPES, "isCustomTypeExists", "name", "TypeFreeX2", "objectTypeId", "0");
		assertEquals("false", attr("responseText"));
	}

	@Test
	public void updateCustomTypeRenamesAndDeleteCustomTypeRemovesIt() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		CustomTypeForm type = addType(s, "TypeOldX3", "OldX3");
		// Update is addressed by the type id; it answers "true", and the new title shows on the
		// reloaded form.
		call(s, TYPES, "updateCustomType", "id", String.valueOf(type.getId()), "name", "TypeNewX3", "entityTitle", "NewX3", "enabled", "true");
		assertEquals("true", attr("responseText"));
		call(s, TYPES, "getCustomTypeForm", "customTypeId", String.valueOf(type.getId()), "formMode", "edit");
		assertEquals("NewX3", ((CustomTypeForm) attr("customType")).getEntityTitle());

		// Delete sends both the id and the current name; afterwards the node listing must no
		// longer mention the type.
		call(s, TYPES, "deleteCustomType", "id", String.valueOf(type.getId()), "name", "TypeNewX3");
		assertEquals("true", attr("responseText"));
		call(s, TYPES, "loadBGMNodeTypes", "nodesType", "ALL");
		assertFalse(String.valueOf(attr("customNodes")).contains("TypeNewX3"));
	}
}
