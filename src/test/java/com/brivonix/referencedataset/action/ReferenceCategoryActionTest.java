/*
 * Exercises RDM folders, folder users, the audit history, publish environments and validation
 * rules, and checks that the manager windows forward to their JSPs. Everything goes through
 * ReferenceDatasetActionTest's static session and request helpers, so its signIn, run here in
 * @BeforeClass, must come before any call. Folders and tables are made with that class's folder
 * and table helpers, which assert a "success`" answer and return the new id.
 */
package com.brivonix.referencedataset.action;

import static com.brivonix.referencedataset.action.ReferenceDatasetActionTest.attr;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.brivonix.referencedataset.dto.PublishEnvironment;
import com.brivonix.referencedataset.dto.RDMHistory;
import com.brivonix.referencedataset.dto.ReferenceCategory;
import com.brivonix.referencedataset.dto.ReferenceValidation;

/** RDM folders and their users, the audit history, publish environments and validation rules. */
public class ReferenceCategoryActionTest {

	static final String FOLDERS = ReferenceDatasetActionTest.FOLDERS;

	@BeforeClass
	public static void signIn() throws Exception {
		// Fills the one static session both RDM test classes share; a later signIn replaces it.
		ReferenceDatasetActionTest.signIn();
	}

	/**
	 * Gives the responseText attribute of the request just dispatched. For actions that answer
	 * through the response body, use body instead.
	 */
	static Object call(String path, String... pairs) throws Exception {
		ReferenceDatasetActionTest.call(path, pairs);
		return attr("responseText");
	}

	static String body(String path, String... pairs) throws Exception {
		return ReferenceDatasetActionTest.call(path, pairs).getContentAsString();
	}

	/**
	 * Each entry is cast to ReferenceCategory, so a list of another element type throws
	 * ClassCastException.
	 */
	static List<String> folders(Object list) {
		List<String> names = new ArrayList<String>();
		for (Object o : (List<?>) list) {
			names.add(((ReferenceCategory) o).getReferenceCategoryName());
		}
		return names;
	}

	@Test
	public void foldersAreAddedRenamedListedAndDeleted() throws Exception {
		String top = ReferenceDatasetActionTest.folder("RdmTop", "0");
		String sub = ReferenceDatasetActionTest.folder("RdmSub", top);
		// loadReferenceCategories lists top-level folders only, so the sub-folder made under
		// RdmTop is absent.
		call(FOLDERS, "action", "loadReferenceCategories");
		assertTrue(folders(attr("refCategoryList")).contains("RdmTop"));
		assertFalse(folders(attr("refCategoryList")).contains("RdmSub"));
		// The name check is case-insensitive within a parent: "rdmtop" clashes with RdmTop and
		// gives Boolean false.
		assertEquals(false, call(FOLDERS, "action", "validateReferenceCategoryName", "referenceCategoryName", "rdmtop", "referenceParentCategoryId", "0"));

		assertEquals("true", body(FOLDERS, "action", "editReferenceCategory", "referenceCategoryId", sub, "referenceCategoryName", "RdmSubRenamed",
				"referenceCategoryDesc", "renamed", "referenceParentCategoryId", top));
		// Name and description come back joined by the escaped colon \x3A.
		assertEquals("RdmSubRenamed\\x3Arenamed", body(FOLDERS, "action", "getRefernceCategoryNameandDesc", "referenceCategoryId", sub));
		call(FOLDERS, "action", "loadReferenceSubCategories", "id", top);
		assertEquals("[RdmSubRenamed]", folders(attr("refCategoryList")).toString());
		call(FOLDERS, "action", "loadReferenceCategoriesTree", "id", top);
		assertEquals("[RdmSubRenamed]", folders(attr("refCategoryList")).toString());

		// a folder holding a table is kept
		ReferenceDatasetActionTest.table(top, "RdmKeeps");
		// A folder holding a table answers "false", while the empty sub-folder may be deleted.
		assertEquals("false", body(FOLDERS, "action", "isReferenceCategoryEligibleToDelete", "referenceCategoryId", top));
		assertEquals("true", body(FOLDERS, "action", "isReferenceCategoryEligibleToDelete", "referenceCategoryId", sub));
		assertEquals("true", body(FOLDERS, "action", "deleteReferenceCategory", "referenceCategoryId", sub));
		call(FOLDERS, "action", "loadReferenceSubCategories", "id", top);
		assertTrue(folders(attr("refCategoryList")).isEmpty());

		// Each rename is kept in the history as an old and new name; the test builds "old>new"
		// text to find the RdmSub rename.
		call(FOLDERS, "action", "getAuditHistory");
		List<String> history = new ArrayList<String>();
		for (Object o : (List<?>) attr("historyList")) {
			history.add(((RDMHistory) o).getOldName() + ">" + ((RDMHistory) o).getNewName());
		}
		assertTrue(history.toString(), history.contains("RdmSub>RdmSubRenamed"));
	}

	@Test
	public void folderUsersAreAssignedAndRetracted() throws Exception {
		String folder = ReferenceDatasetActionTest.folder("RdmUsers", "0");
		// Assigning answers Boolean true, while getFloderUsers answers a list whose text is
		// "[admin]".
		assertEquals(true, call(FOLDERS, "action", "doAssingUsersToFolder", "referenceCategoryId", folder, "selectedUsers", "admin"));
		assertEquals("[admin]", String.valueOf(call(FOLDERS, "action", "getFloderUsers", "referenceCategoryId", folder)));
		// assignUsersToFolder fills the form bean: admin sits among the selected users and is left
		// out of the available ones.
		call(FOLDERS, "action", "assignUsersToFolder", "referenceCategoryId", folder);
		com.brivonix.referencedataset.actionform.ReferenceCategoryForm form = (com.brivonix.referencedataset.actionform.ReferenceCategoryForm) attr("referenceCategoryForm");
		assertEquals("RdmUsers:[admin]", form.getReferenceCategoryName() + ":" + form.getSelectedUsersList());
		assertFalse(form.getAvailableUsersList().contains("admin"));
		// the licence grants no master permission, so the folder's own users decide
		assertEquals(true, call(FOLDERS, "action", "isUserAssigned", "referenceCategoryId", folder));
		// retractUsers answers text beginning with "true"; the check ignores what follows.
		assertTrue(String.valueOf(call(FOLDERS, "action", "retractUsers", "referenceCategoryId", folder, "selectedUsers", "admin")).startsWith("true"));
		assertEquals("[]", String.valueOf(call(FOLDERS, "action", "getFloderUsers", "referenceCategoryId", folder)));
		assertEquals(false, call(FOLDERS, "action", "isUserAssigned", "referenceCategoryId", folder));
	}

	@Test
	public void publishEnvironmentsAreAddedRenamedAndDeleted() throws Exception {
		String envs = "/PublishEnvironmentAction.ads";
		// Adding answers "success`" with nothing after the backtick, unlike validation rules,
		// which append the new id.
		assertEquals("success`", call(envs, "action", "addPublishEnvironment", "environmentName", "RdmQa"));
		// The name check is case-insensitive, so "rdmqa" is taken once RdmQa exists.
		assertEquals(false, call(envs, "action", "isValidEnvironmentName", "environmentName", "rdmqa"));
		// The id is found by name in the listed environments; it stays 0 if the name is absent,
		// which the next assertion catches.
		int id = 0;
		call(envs, "action", "getEnvironments");
		for (Object o : (List<?>) attr("environmentsList")) {
			if ("RdmQa".equals(((PublishEnvironment) o).getEnvironmentName())) {
				id = ((PublishEnvironment) o).getEnvironmentId();
			}
		}
		assertTrue(id > 0);
		assertEquals("true", String.valueOf(call(envs, "action", "updatePublishEnvironment", "environmentId", String.valueOf(id), "environmentName", "RdmUat")));
		// After the rename the old name is free again.
		assertEquals(true, call(envs, "action", "isValidEnvironmentName", "environmentName", "RdmQa"));
		assertEquals("true", String.valueOf(call(envs, "action", "deleteEnvironment", "environmentId", String.valueOf(id))));
		call(envs, "action", "loadEnvironments");
		assertFalse(String.valueOf(attr("combolist")).contains("RdmUat"));
	}

	@Test
	public void validationRulesAreAddedChangedCheckedExportedAndDeleted() throws Exception {
		String rules = "/ReferenceValidationAction.ads";
		String added = String.valueOf(call(rules, "action", "inserReferenceValidation", "rdmValidationRuleName", "RdmDigits", "rdmValidationRuleDesc", "digits",
				"rdmValidationRule", "[0-9]+"));
		assertTrue(added, added.startsWith("success`"));
		// The new id follows the "success`" prefix, so "success`42" would give "42".
		String id = added.substring("success`".length());
		assertEquals("1", body(rules, "action", "updateValidationRuleById", "validationRuleId", id, "rdmValidationRuleName", "RdmDigits", "rdmValidationRuleDesc",
				"only digits", "rdmValidationRule", "[0-9]{1,5}"));
		call(rules, "action", "getValidationRuleById", "validationRuleId", id);
		assertEquals("[0-9]{1,5}", ((ReferenceValidation) attr("refValidation")).getRdmValidationRule());
		// The duplicate check matches "rdmdigits" against RdmDigits whatever the rule text; any
		// non-empty answer counts as found.
		assertTrue(String.valueOf(call(rules, "action", "isDuplicateValidationRule", "rdmValidationRuleName", "rdmdigits", "rdmValidationRule", "x")).length() > 0);

		// exportValidationRules returns a workbook. text flattens it into cells ending in "|", so
		// a rule's row reads name|description|rule|.
		String sheet = ReferenceDatasetActionTest.text(ReferenceDatasetActionTest.call(rules, "action", "exportValidationRules"));
		assertTrue(sheet, sheet.contains("RdmDigits|only digits|[0-9]{1,5}|"));

		assertEquals("1", body(rules, "action", "deleteValidationRuleById", "validationRuleId", id));
		call(rules, "action", "getReferenceValidations");
		for (Object o : (List<?>) attr("refValList")) {
			assertFalse("RdmDigits".equals(((ReferenceValidation) o).getRdmValidationRuleName()));
		}
	}

	@Test
	public void managerWindowsOpenOnTheirPagesWithWhatTheyShow() throws Exception {
		String tables = ReferenceDatasetActionTest.TABLES;
		// Each entry is an action path, an action name and the JSP that action must forward to.
		String[][] pages = { { FOLDERS, "referenceDataset", "/jsp/rdm/category-manager.jsp" },
				{ FOLDERS, "loadRDMRefTableTreeContextMenu", "/jsp/rdm/category-treecontextmenu.jsp" }, { tables, "dbScan", "/jsp/rdm/dataset-dbscan.jsp" },
				{ tables, "loadExcelDataToGrid", "/jsp/rdm/dataset-excelgrid.jsp" },
				{ ReferenceDatasetActionTest.VALUES, "loadAssociateCodesetsPage", "/jsp/rdm/column-associatecodesetspage.jsp" } };
		for (String[] page : pages) {
			assertEquals(page[2], ReferenceDatasetActionTest.call(page[0], "action", page[1]).getForwardedUrl());
		}
		// A settings value added here shows up in the stewardList map of the new-table form.
		ReferenceDatasetActionTest.call("/SystemManagerSettingsAction.ads", "action", "add", "fieldData", "RdmStewardAnn");
		assertEquals("/jsp/rdm/dataset-form.jsp", ReferenceDatasetActionTest.call(tables, "action", "addNewReferenceTable").getForwardedUrl());
		assertTrue(((java.util.Map<?, ?>) attr("stewardList")).containsValue("RdmStewardAnn"));
		// searchString is sent Base64-encoded, and the action puts the decoded "iso" into the
		// request.
		assertEquals("/jsp/rdm/category-globalsearch.jsp", ReferenceDatasetActionTest.call(FOLDERS, "action", "doGlobalSearch", "searchString",
				java.util.Base64.getEncoder().encodeToString("iso".getBytes()), "filterOptions", "tables").getForwardedUrl());
		assertEquals("iso", attr("searchString"));
		// Both ids come back as request attributes unchanged.
		ReferenceDatasetActionTest.call(tables, "action", "loadDatasetExcelUploadForm", "refTableId", "12", "refCategoryId", "3");
		assertEquals("12:3", attr("refTableId") + ":" + attr("refCategoryId"));
	}
}
