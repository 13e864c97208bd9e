/*
 * Drives the codeset manager end to end through mock HTTP requests. A signed-in session is made
 * once, and each test then sends an "action" parameter to a servlet path and checks the forwarded
 * page, the response body, or attributes left on the last request or the session. Categories and
 * code values are created through the servlet, with the new id parsed from a "success`" response
 * text. Codesets and configuration rows go straight through CodesetDao or SQL. Excel downloads are
 * parsed with POI, and names() turns lists of category, codeset and code objects into strings so
 * whole lists can be compared as text.
 */
package com.brivonix.codesetmanager.vo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.BeforeClass;
import org.junit.Test;
import org.owasp.esapi.codecs.JavaScriptCodec;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import com.brivonix.codesetmanager.servlet.CodeMappingsActionTest;
import com.brivonix.codesetmanager.util.CodeHelper;
import com.brivonix.testsupport.AppHarness;

import unnamed.CodesetDao;

/** CSM: categories, codesets, code values, versions, publishing and search, through struts-config-csm.xml. */
public class CodesetManagerServletTest {

	/**
	 * Every codeset manager call goes to this one path; the "action" parameter picks what the
	 * servlet does.
	 */
	static final String CSM = "/CodesetManagerServlet.ads";
	/**
	 * Static and set once in signIn, so every test and every call() share it; search result lists
	 * a call stores on it stay there until the next search of that kind replaces them.
	 */
	public static MockHttpSession session;

	/**
	 * Runs once before any test, so all tests act as the signed-in "admin" user.
	 */
	@BeforeClass
	public static void signIn() throws Exception {
		session = AppHarness.signedInSession("admin", "Administrator");
	}

	/**
	 * pairs alternate name, value; an odd count throws ArrayIndexOutOfBoundsException at pairs[i +
	 * 1], e.g. call(CSM, "action") fails before dispatching.
	 */
	public static MockHttpServletResponse call(String path, String... pairs) throws Exception {
		// LinkedHashMap keeps the parameters in the order given; a name passed twice keeps its
		// first position but its last value.
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (int i = 0; i < pairs.length; i += 2) {
			params.put(pairs[i], pairs[i + 1]);
		}
		// Only the response is returned; the request used is read back afterwards through attr().
		return AppHarness.dispatch(path, session, params);
	}

	static Object attr(String name) {
		// Reads the request of the most recent dispatch, so it must follow the call whose
		// attributes it checks and precede the next call.
		return AppHarness.lastRequest().getAttribute(name);
	}

	/** The id after "success`" of the responseText. */
	static String newId() {
		// String.valueOf turns a missing attribute into "null", so the assertion fails with the
		// text as its message rather than throwing NullPointerException.
		String text = String.valueOf(attr("responseText"));
		assertTrue(text, text.startsWith("success`"));
		// E.g. "success`42" gives "42".
		return text.substring("success`".length());
	}

	/**
	 * Returns the new category's id; the description is the name followed by " codes".
	 */
	public static String category(String name) throws Exception {
		call(CSM, "action", "addCategory", "categoryName", name, "categoryDesc", name + " codes");
		return newId();
	}

	/** A codeset as addCodeset stores it once the licence allows another (CodesetHelper.addCodeset asks Authorizer first). */
	public static String codeset(String categoryId, String name) throws Exception {
		// Saving through CodesetDao skips the servlet's addCodeset action, which the licence
		// refuses in these tests; the tests then find each such codeset as version 1.00, status
		// Active.
		CodesetVo vo = new CodesetVo();
		vo.setCodesetName(name);
		vo.setDescription(name + " set");
		vo.setCreateBy("admin");
		vo.setLastModifiedBy("admin");
		return CodesetDao.saveCodeset(vo, categoryId).getId();
	}

	public static String code(String codesetId, String name, String value) throws Exception {
		// An empty "systems" value adds the code with no system; the new code's id is taken from
		// the response text.
		call(CSM, "action", "addNewCode", "codesetId", codesetId, "codeName", name, "codeValue", value, "codeDesc", name + " code", "systems", "");
		return newId();
	}

	/**
	 * Throws ClassCastException if the value is not a List and NullPointerException if it is null;
	 * elements of other types are skipped, so a list of plain strings gives an empty list.
	 */
	public static List<String> names(Object list) {
		List<String> names = new ArrayList<String>();
		for (Object o : (List<?>) list) {
			if (o instanceof CategoryVo) {
				names.add(((CategoryVo) o).getCategoryName());
			} else if (o instanceof CodesetVo) {
				CodesetVo c = (CodesetVo) o;
				// E.g. codeset CsmGender at version 1.00, status Active, becomes "CsmGender 1.00
				// Active"; a code Yes with value Y becomes "Yes=Y".
				names.add(c.getCodesetName() + " " + c.getCodesetversion() + " " + c.getCodesetstatus());
			} else if (o instanceof CodeVo) {
				names.add(((CodeVo) o).getCodeName() + "=" + ((CodeVo) o).getCodeValue());
			}
		}
		return names;
	}

	/** hierarchy:name=count of the codeset of that name in the categories grid. */
	static String summary(MockHttpServletResponse response, String name) {
		// Reads categoriesList from the last request, not from the response argument, and casts
		// every element to CodesetVo.
		for (Object o : (List<?>) attr("categoriesList")) {
			CodesetVo c = (CodesetVo) o;
			if (name.equals(c.getCodesetName())) {
				// E.g. the codeset CsmYesNo with two codes in category CsmCodes gives
				// "CsmCodes:CsmYesNo=2".
				return c.getCategoryHierarchy() + ":" + name + "=" + c.getCodeValuesCount();
			}
		}
		// A null result makes the caller's assertEquals fail, showing null as the actual value.
		return null;
	}

	public static void sql(String sql, Object... values) throws Exception {
		// Used to write rows that no servlet action shown here creates, such as codeset
		// configurations and system environments.
		java.sql.Connection con = com.brivonix.util.ADSConnectionPool.getConnection();
		try (java.sql.PreparedStatement st = con.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				// JDBC parameters are numbered from 1, so values[0] binds the first "?".
				st.setObject(i + 1, values[i]);
			}
			st.executeUpdate();
			// Commits only when the pooled connection is not in auto-commit mode, so the row is
			// visible to the servlet's own connections either way.
			if (!con.getAutoCommit()) {
				con.commit();
			}
		} finally {
			// The connection goes back to the pool in finally, whether or not the statement
			// succeeded.
			com.brivonix.util.ADSConnectionPool.release(con);
		}
	}

	static Sheet sheet(MockHttpServletResponse response, int index) throws Exception {
		// Parses the whole response body; WorkbookFactory detects whether it is an .xls or .xlsx
		// workbook.
		Workbook workbook = WorkbookFactory.create(new ByteArrayInputStream(response.getContentAsByteArray()));
		return workbook.getSheetAt(index);
	}

	static List<String> column(Sheet sheet, int col) {
		List<String> values = new ArrayList<String>();
		for (Row row : sheet) {
			// A missing cell becomes "", so each list entry lines up with one row; the Sheet
			// iterator only yields rows that physically exist.
			values.add(row.getCell(col) == null ? "" : row.getCell(col).toString());
		}
		return values;
	}

	/**
	 * Joins each cell's text with '|' and ends each row with a newline, e.g. a header row gives
	 * "CODESET_NAME|CODE_NAME|CODE_VALUE|...". Undefined cells are skipped by the row iterator, so
	 * columns can shift.
	 */
	public static String text(Sheet sheet) {
		StringBuilder b = new StringBuilder();
		for (Row row : sheet) {
			for (org.apache.poi.ss.usermodel.Cell cell : row) {
				b.append(cell).append('|');
			}
			b.append('\n');
		}
		return b.toString();
	}

	static String b64(String s) {
		// The search and validation actions take their string parameters Base64-encoded; getBytes
		// uses the platform charset, which gives the same bytes for the ASCII text used here.
		return Base64.encodeBase64String(s.getBytes());
	}

	@Test
	public void addCategoryAndSubCategoryShowsThemInTheCodesetTree() throws Exception {
		// The parent is a top-level category, and the child is added under it; newId() then
		// asserts that the add succeeded.
		String parent = category("CsmTreeParent");
		call(CSM, "action", "addSubCategory", "categoryName", "CsmTreeChild", "categoryDesc", "child", "parentCategoryId", parent);
		newId();

		// Tree id "0" is the root: it lists only top-level categories, so the child is absent
		// there.
		assertEquals("/jsp/csm/codesetmanager-codesettree.jsp", call(CSM, "action", "codesetTree", "id", "0").getForwardedUrl());
		assertTrue(names(attr("categorysList")).contains("CsmTreeParent"));
		assertFalse(names(attr("categorysList")).contains("CsmTreeChild"));
		// A category's id as the tree id lists that category's subcategories.
		call(CSM, "action", "codesetTree", "id", parent);
		assertEquals("[CsmTreeChild]", names(attr("categorysList")).toString());

		// the subcategory tree's Codesets node holds the subcategory's codesets
		CodesetVo set = new CodesetVo();
		// Ids 7 and 8 exist only in these in-memory objects; the XML builds its node ids from
		// them, "Codesets:7" for the category's Codesets folder and "7:8" (category:codeset) for
		// the item, whose text is name(version).
		set.setCategoryId("7");
		set.setCodesetId("8");
		set.setCodesetName("CsmTreeSet");
		set.setCodesetversion("1.00");
		CategoryVo child = new CategoryVo();
		child.setCategoryId("7");
		child.setCategoryName("CsmTreeChild");
		child.setCodesetList(java.util.Arrays.asList(set));
		String xml = new com.brivonix.codesetmanager.util.CategoryHelper().getSubCategoriesTreeXml(java.util.Arrays.asList(child));
		// (?s) lets .* cross line breaks, and \s* allows whitespace between the XML elements.
		assertTrue(xml, xml.matches("(?s).*id='Codesets:7'[^<]*>\\s*<userdata name='TYPE'>CODESETNODE</userdata>\\s*<item text='CsmTreeSet\\(1.00\\)' id='7:8'.*"));
	}

	@Test
	public void editCategoryRenamesItAndDeleteCategoryRemovesIt() throws Exception {
		String id = category("CsmEditMe");
		// editCategory replies with "true" in the body instead of forwarding to a page.
		assertEquals("true", call(CSM, "action", "editCategory", "categoryId", id, "categoryName", "CsmEdited", "categoryDesc", "new text").getContentAsString());
		call(CSM, "action", "loadCategoryDetails", "categoryId", id);
		assertEquals("CsmEdited", ((CategoryVo) attr("CategoryDetails")).getCategoryName());
		assertEquals("new text", ((CategoryVo) attr("CategoryDetails")).getDescription());
		call(CSM, "action", "loadEditCategoryForm", "categoryId", id);
		assertEquals("CsmEdited:new text", ((CategoryVo) attr("CategoryDetails")).getCategoryName() + ":" + ((CategoryVo) attr("CategoryDetails")).getDescription());
		// The category search runs through CodeMappingsAction and leaves its result on the
		// session. "Contains" with lower-case "smedit" finds CsmEdited, while "Exact" finds
		// nothing because the text is only part of the name.
		call("/CodeMappingsAction.ads", "action", "getcategorySearchResults", "searchString", b64("smedit"), "searchoption", "Contains");
		assertEquals("[CsmEdited]", names(session.getAttribute("csmCategorySearchResultList")).toString());
		call("/CodeMappingsAction.ads", "action", "getcategorySearchResults", "searchString", b64("smedit"), "searchoption", "Exact");
		assertEquals("[]", names(session.getAttribute("csmCategorySearchResultList")).toString());

		// "false" means the name is taken: the lower-case "csmedited" still clashes with
		// CsmEdited, while an unused name gives "true".
		assertEquals("false", call(CSM, "action", "validateCategory", "categoryName", "csmedited", "mode", "show", "oldName", "").getContentAsString());
		assertEquals("true", call(CSM, "action", "validateCategory", "categoryName", "CsmNotThere", "mode", "show", "oldName", "").getContentAsString());

		// The category has no codesets, so it can be deleted; afterwards the root tree no longer
		// lists it.
		assertEquals("true", call(CSM, "action", "isCategoryEligibleForDelete", "categoryId", id).getContentAsString());
		assertEquals("true", call(CSM, "action", "deleteCategory", "categoryId", id).getContentAsString());
		call(CSM, "action", "codesetTree", "id", "0");
		assertFalse(names(attr("categorysList")).contains("CsmEdited"));
	}

	@Test
	public void addCodesetIsRefusedWithoutLicence() throws Exception {
		String cat = category("CsmLicenced");
		// Adding a codeset through the servlet forwards to the response page with "authfailure`"
		// text in this environment.
		MockHttpServletResponse response = call(CSM, "action", "addCodeset", "categoryId", cat, "codesetName", "CsmNoLicence", "codesetDesc", "x");
		assertEquals("/jsp/csm/responsepage.jsp", response.getForwardedUrl());
		assertTrue(String.valueOf(attr("responseText")).startsWith("authfailure`"));
		// Tree id "Codesets:" + category id lists that category's codesets; the list is empty, so
		// the refused add stored nothing.
		call(CSM, "action", "codesetTree", "id", "Codesets:" + cat);
		assertTrue(names(attr("categorysList")).isEmpty());
	}

	@Test
	public void codesetsAreListedEditedAndExported() throws Exception {
		String cat = category("CsmCodesets");
		String gender = codeset(cat, "CsmGender");
		codeset(cat, "CsmCountry");
		call(CSM, "action", "codesetTree", "id", "Codesets:" + cat);
		// CsmCountry is listed first although it was added second.
		assertEquals("[CsmCountry 1.00 Active, CsmGender 1.00 Active]", names(attr("categorysList")).toString());

		assertEquals("true", call(CSM, "action", "editCodeset", "codesetId", gender, "categoryId", cat, "codesetName", "CsmSex", "codesetDesc", "sexes")
				.getContentAsString());
		call(CSM, "action", "loadCodeset", "codesetId", gender);
		assertEquals("CsmSex", ((CodesetVo) attr("codeset")).getCodesetName());
		assertEquals("sexes", ((CodesetVo) attr("codeset")).getDescription());
		// validateCodeset checks the name within the category given as tempParentId and finds
		// "csmsex" taken by CsmSex regardless of case.
		assertEquals("false", call(CSM, "action", "validateCodeset", "codesetName", "csmsex", "mode", "show", "oldName", "", "tempParentId", cat).getContentAsString());
		assertEquals("true", call(CSM, "action", "validateCodeset", "codesetName", "CsmNotThere", "mode", "show", "oldName", "", "tempParentId", cat).getContentAsString());

		// This export takes its category as "category_Id"; column 1 of the first sheet holds the
		// codeset names.
		Sheet sheet = sheet(call(CSM, "action", "exportCodesetsToExcel", "category_Id", cat), 0);
		assertTrue(text(sheet), column(sheet, 1).containsAll(java.util.Arrays.asList("CsmSex", "CsmCountry")));

		code(gender, "Female", "F");
		// The combined export has two sheets: sheet 0 holds the category's codesets and sheet 1
		// their codes.
		MockHttpServletResponse both = call(CSM, "action", "exportCategoriesCodesToExcel", "categoryId", cat);
		assertTrue(text(sheet(both, 0)), text(sheet(both, 0)).contains("CsmCountry"));
		assertTrue(text(sheet(both, 1)), text(sheet(both, 1)).contains("Female"));

		// The upload template's first row names the columns an import expects.
		String template = text(sheet(call(CSM, "action", "downloadTemplate"), 0));
		assertTrue(template, template.startsWith("CODESET_NAME|CODE_NAME|CODE_VALUE|"));

		Sheet categories = sheet(call(CSM, "action", "exportCategoriesToExcel"), 0);
		assertTrue(column(categories, 1).contains("CsmCodesets"));
	}

	@Test
	public void codeValuesAreAddedUpdatedCheckedAndExported() throws Exception {
		String cat = category("CsmCodes");
		String set = codeset(cat, "CsmYesNo");
		String yes = code(set, "Yes", "Y");
		code(set, "No", "N");
		// Codes come back in the order they were added, Yes before No.
		assertEquals("[Yes=Y, No=N]", names(new CodeHelper().getCodesList(set)).toString());
		// The grid row gives the category hierarchy (here the single category name) and the
		// codeset's count of code values, 2.
		assertEquals("CsmCodes:CsmYesNo=2", summary(call(CSM, "action", "loadCategoriesWithCodevalueCount"), "CsmYesNo"));

		call(CSM, "action", "loadEditCodeForm", "codeId", yes, "codesetId", set);
		assertEquals("Y", ((CodeVo) attr("codeVo")).getCodeValue());
		// existedCodes holds the codeset's other codes as JSON text, so the edit form can check
		// new values against them.
		assertTrue(String.valueOf(attr("existedCodes")).contains("\"codeName\":\"No\""));

		// The update replies with "success`" plus the id of the edited code, the same id as
		// before.
		call(CSM, "action", "updateCodeValue", "codeId", yes, "codeName", "Yes", "codeValue", "YES", "codeDesc", "affirmative", "systems", "");
		assertEquals("success`" + yes, attr("responseText"));
		assertEquals("[Yes=YES, No=N]", names(new CodeHelper().getCodesList(set)).toString());

		// the same code value again in the codeset is refused; a new one passes
		assertEquals("false", call(CSM, "action", "validateCode", "codesetId", set, "codeValue", b64("N"), "systemInfo", "", "codeName", "No").getContentAsString());
		assertEquals("true", call(CSM, "action", "validateCode", "codesetId", set, "codeValue", b64("M"), "systemInfo", "", "codeName", "Maybe").getContentAsString());
		// on edit, another code's name and value are refused; the code's own are not
		assertEquals("false", call(CSM, "action", "validateCodeOnEdit", "codesetId", set, "codeId", yes, "codeValue", b64("N"), "systemInfo", "", "codeName", "No").getContentAsString());
		assertEquals("true", call(CSM, "action", "validateCodeOnEdit", "codesetId", set, "codeId", yes, "codeValue", b64("YES"), "systemInfo", "", "codeName", "Yes").getContentAsString());

		Sheet sheet = sheet(call(CSM, "action", "exportCodesToExcel", "codeset_Id", set, "objectName", "CsmYesNo"), 0);
		assertTrue(text(sheet), text(sheet).contains("YES") && text(sheet).contains("No"));
	}

	@Test
	public void newVersionRetireAndDeleteCurrentVersion() throws Exception {
		String cat = category("CsmVersions");
		String set = codeset(cat, "CsmStatus");
		code(set, "Open", "O");
		// A new version 1.01 of the codeset; the reply is "true`" followed by the new version's
		// own codeset id.
		call(CSM, "action", "saveCodesetVersionDetails", "codesetId", set, "categoryId", cat, "codesetName", "CsmStatus", "codesetversion", "1.01", "codesetversionlabel", "second",
				"codesetchangeddesc", "next version");
		String text = String.valueOf(attr("responseText"));
		assertTrue(text, text.startsWith("true`"));
		// substring(5) drops the five characters of "true`".
		String version = text.substring(5);
		// The reply is escaped for JavaScript; its fields are the name, two version numbers, the
		// description "CsmStatus set" and the label "second", separated by escaped backticks.
		assertEquals("CsmStatus\\x601.02\\x601.01\\x60CsmStatus\\x20set\\x60second", call(CSM, "action", "loadCodesetVersionDetails", "codesetId", version).getContentAsString());
		call(CSM, "action", "loadArchCodesets", "categoryId", cat, "codesetId", version);
		// Once a new version exists, it is Active and the earlier 1.00 becomes Passive.
		assertEquals("[CsmStatus 1.01 Active, CsmStatus 1.00 Passive]", names(attr("codesetsList")).toString());
		// With nothing published this check replies "true"; the publish test below gets "false"
		// once the codeset is published.
		assertEquals("true", call(CSM, "action", "checkForPublishedCodesets", "categoryId", cat, "codesetId", version).getContentAsString());
		// a version locked (here by the user himself: the check runs without a user) keeps all versions from deletion
		call(CSM, "action", "editCodesetLockStatus", "codesetId", version, "codesetLockStatus", "Y");
		// The reply is "true" while any version is locked and "false" once the lock is released.
		assertEquals("true", call(CSM, "action", "isCodesetEligibleForDeletionAllVer", "categoryId", cat, "codesetId", version).getContentAsString());
		call(CSM, "action", "editCodesetLockStatus", "codesetId", version, "codesetLockStatus", "N");
		assertEquals("false", call(CSM, "action", "isCodesetEligibleForDeletionAllVer", "categoryId", cat, "codesetId", version).getContentAsString());
		// Tree id category:codeset lists every version of the codeset.
		call(CSM, "action", "codesetTree", "id", cat + ":" + set);
		assertEquals("[CsmStatus 1.01 Active, CsmStatus 1.00 Passive]", names(attr("categorysList")).toString());
		// The new version starts with copies of the earlier version's codes.
		assertEquals("[Open=O]", names(new CodeHelper().getCodesList(version)).toString());

		// Deleting the current version replies "true`" with the id of the version left, which
		// becomes Active again.
		call(CSM, "action", "deleteCodesetCurrentVer", "codesetId", version, "categoryId", cat);
		assertEquals("true`" + set, attr("responseText"));
		call(CSM, "action", "codesetTree", "id", cat + ":" + set);
		assertEquals("[CsmStatus 1.00 Active]", names(attr("categorysList")).toString());

		// A retired codeset leaves the normal Codesets folder and appears in the retired tree with
		// status Retire and its one code counted.
		call(CSM, "action", "retireCodesets", "codesetId", set);
		assertEquals("true", String.valueOf(attr("responseText")));
		call(CSM, "action", "codesetTree", "id", "Codesets:" + cat);
		assertTrue(names(attr("categorysList")).isEmpty());
		call(CSM, "action", "codesetRetiredTree", "id", "Codesets:" + cat);
		assertEquals("[CsmStatus 1.00 Retire]", names(attr("categorysList")).toString());
		assertEquals("CsmVersions:CsmStatus=1", summary(call(CSM, "action", "loadRetiredCategorySummaryGrid"), "CsmStatus"));
		// The reply is "true`" plus the id for a retired codeset and "false`" for the deleted
		// version, which is no longer retired.
		call(CSM, "action", "isExistinRetireCodesets", "codesetId", set);
		assertEquals("true`" + set, attr("responseText"));
		call(CSM, "action", "isExistinRetireCodesets", "codesetId", version);
		assertEquals("false`", attr("responseText"));
	}

	@Test
	public void publishCodesetToAnEnvironmentAndUnpublishIt() throws Exception {
		String cat = category("CsmPublish");
		String set = codeset(cat, "CsmRegion");
		// The environment reply carries no id; the id is found below from the publish tree.
		call(CSM, "action", "addPublishEnvironment", "environmentName", "CsmProd");
		assertEquals("success`", attr("responseText"));
		// The duplicate check matches "csmprod" to CsmProd regardless of case and replies with the
		// stored name.
		assertEquals("CsmProd", call(CSM, "action", "chekForDuplicateEnv", "environmentName", "csmprod").getContentAsString());
		// env stays 0 if no environment in the root publish tree is named CsmProd, so the
		// assertion below fails.
		int env = 0;
		call(CSM, "action", "codesetPublishTree", "id", "0");
		for (Object o : (List<?>) attr("envList")) {
			if ("CsmProd".equals(((CsmPublishEnvironments) o).getEnvironmentName())) {
				env = ((CsmPublishEnvironments) o).getEnvironmentId();
			}
		}
		assertTrue(env > 0);

		// "false" before publishing and "true" after, as checked below.
		assertEquals("false", call(CSM, "action", "canCodesetPublish", "codesetId", set).getContentAsString());
		call(CSM, "action", "publishCodesetForm", "codesetId", set);
		assertEquals("CsmRegion", ((CodesetVo) attr("codesetVo")).getCodesetName());
		assertTrue(((List<?>) attr("envList")).stream().anyMatch(o -> "CsmProd".equals(((CsmPublishEnvironments) o).getEnvironmentName())));
		// The environments are given by name, and the parameter names are spelled as the servlet
		// reads them.
		call(CSM, "action", "PublishCodeset", "codesetId", set, "categoryId", cat, "associatedEnvironemts", "CsmProd", "publishedCodesetVersion", "1.00");
		assertEquals("true`" + set, attr("responseText"));
		// Tree id "PublishEnv:" + environment id lists the codesets published to that environment.
		call(CSM, "action", "codesetPublishTree", "id", "PublishEnv:" + env);
		assertEquals("[CsmRegion 1.00 Active]", names(attr("envList")).toString());
		assertEquals("true", call(CSM, "action", "canCodesetPublish", "codesetId", set).getContentAsString());
		assertEquals("false", call(CSM, "action", "checkForPublishedCodesets", "categoryId", cat, "codesetId", set).getContentAsString());
		call(CSM, "action", "hasPublishedCodsets");
		// This action stores a Boolean rather than a String as responseText, hence the comparison
		// with true.
		assertEquals(true, attr("responseText"));
		// The tree reply is JavaScript-escaped, so ESAPI's codec decodes it before the text is
		// searched.
		String tree = new JavaScriptCodec().decode(
				call(CSM, "action", "loadAllCategoryCodesetsTree", "loadType", "PUBLISHED", "objectId", "Y", "objectType", "").getContentAsString());
		assertTrue(tree, tree.contains("text='CsmPublish'") && tree.contains("CsmRegion"));

		call(CSM, "action", "unPublishCodeset", "codesetId", set, "categoryId", cat);
		assertEquals(true, attr("responseText"));
		call(CSM, "action", "loadCodeset", "codesetId", set);
		// Unpublishing sets the codeset's publish flag back to "N".
		assertEquals("N", ((CodesetVo) attr("codeset")).getCodesetpublishflag());
	}

	@Test
	public void globalSearchFindsCodesetsAndCodeValues() throws Exception {
		String cat = category("CsmSearch");
		String set = codeset(cat, "CsmSearchColours");
		code(set, "CsmRed", "R");
		code(set, "CsmGreen", "G");

		assertEquals("/jsp/csm/codesetmanager-codesetsearchresults.jsp",
				call(CSM, "action", "getCodeSetSearchResults", "searchString", b64("CsmSearchColours"), "searchoption", "Exact").getForwardedUrl());
		assertEquals("[CsmSearchColours 1.00 Active]", names(session.getAttribute("csmCodesetSearchResultList")).toString());

		// "Contains" matches without regard to case, so "csmre" finds CsmRed but not CsmGreen.
		call(CSM, "action", "getCodeValueSearchResults", "searchString", b64("csmre"), "searchoption", "Contains");
		assertEquals("[CsmRed=R]", names(session.getAttribute("csmCodevalueSearchResultList")).toString());

		// The export reads the search results already on the session; tabTwo gives sheet 0
		// (codesets) and tabThree gives sheet 1 (code values).
		MockHttpServletResponse export = call(CSM, "action", "exportGlobalSearchResults", "tabstoexport", "tabTwo,tabThree");
		assertTrue(text(sheet(export, 0)), text(sheet(export, 0)).contains("CsmSearchColours"));
		assertTrue(text(sheet(export, 1)), text(sheet(export, 1)).contains("CsmRed"));
	}

	@Test
	public void categoryUsersAreAssignedAndRetracted() throws Exception {
		String cat = category("CsmUsers");
		assertEquals("true", call(CSM, "action", "addUsersToCategory", "categoryId", cat, "allUsers", "admin").getContentAsString());
		call(CSM, "action", "getCategoryAssigndUsers", "categoryId", cat);
		// Assigned users and the remaining users are returned as separate lists, so an assigned
		// user leaves usersList.
		assertEquals("[admin]", String.valueOf(attr("assignedUsersList")));
		assertFalse(((List<?>) attr("usersList")).contains("admin"));
		// isUserAssigned asks the licence first (refused); behind it, the category's users decide
		call(CSM, "action", "isUserAssigned", "categoryId", cat, "permissionName", "com.ads.csm");
		assertEquals(false, attr("responseText"));
		// Calling CategoryHelper directly skips the licence check; createBy "ADMIN" still matches
		// the assigned "admin", so the user match ignores case.
		CategoryVo asked = new CategoryVo();
		asked.setCategoryId(cat);
		asked.setCreateBy("ADMIN");
		assertTrue(new com.brivonix.codesetmanager.util.CategoryHelper().isUserAssigned(asked));
		// Retracting removes all of the category's users, after which the same check is false.
		call(CSM, "action", "retractUsersFromCategory", "categoryId", cat);
		call(CSM, "action", "getCategoryAssigndUsers", "categoryId", cat);
		assertEquals("[]", String.valueOf(attr("assignedUsersList")));
		assertFalse(new com.brivonix.codesetmanager.util.CategoryHelper().isUserAssigned(asked));
	}

	@Test
	public void codesetLockAndPagingPreferencesAreKept() throws Exception {
		String set = codeset(category("CsmLock"), "CsmLocked");
		// Lock status "Y" locks the codeset for the signed-in user; the reply attribute is a
		// Boolean.
		call(CSM, "action", "editCodesetLockStatus", "codesetId", set, "codesetLockStatus", "Y");
		assertEquals(true, attr("responseText"));
		// The lock details reply holds the status and the user who locked it, with the separating
		// colon escaped.
		assertEquals("Y\\x3Aadmin", call(CSM, "action", "getLockDetails", "codesetId", set).getContentAsString());

		// Page sizes are stored as the comma-separated text given and read back unchanged.
		assertEquals("true", call(CSM, "action", "updateCSMPaging", "updatedpageSizes", "25,50,75").getContentAsString());
		assertEquals("25,50,75", call(CSM, "action", "loadCSMPageSizes").getContentAsString());
	}

	@Test
	public void pasteCodesetCopiesItWithItsCodesAndPasteAsVersionAddsAVersion() throws Exception {
		String from = category("CsmPasteFrom");
		String to = category("CsmPasteTo");
		String set = codeset(from, "CsmPasteMe");
		code(set, "Up", "U");
		// Pasting copies the codeset, with its codes, into another category under a new name; the
		// reply is "true`" plus the copy's id.
		call(CSM, "action", "pasteCodeset", "copiedCodesetId", set, "newCatId", to, "codesetName", "CsmPasted");
		String copy = String.valueOf(attr("responseText")).substring("true`".length());
		call(CSM, "action", "codesetTree", "id", "Codesets:" + to);
		assertEquals("[CsmPasted 1.00 Active]", names(attr("categorysList")).toString());
		assertEquals("[Up=U]", names(new CodeHelper().getCodesList(copy)).toString());

		// a duplicate name in the category is found before the paste
		call(CSM, "action", "checkForDuplicates", "codesetName", "csmpasted", "mode", "show", "oldName", "", "tempParentId", to);
		assertEquals("false`" + copy, attr("responseText"));

		// The body is the new version's id; it takes its codes from the copied codeset, and the
		// copy's 1.00 version becomes Passive.
		String version = call(CSM, "action", "pasteCodesetandCreateVersion", "copiedCodesetId", set, "codesetId", copy, "categoryId", to, "codesetName", "CsmPasted",
				"codesetversion", "1.01").getContentAsString();
		call(CSM, "action", "codesetTree", "id", to + ":" + copy);
		assertEquals("[CsmPasted 1.01 Active, CsmPasted 1.00 Passive]", names(attr("categorysList")).toString());
		assertEquals("[Up=U]", names(new CodeHelper().getCodesList(version)).toString());
	}

	@Test
	public void codesetAndCodeValueGridsRenderTheRows() throws Exception {
		String cat = category("CsmGrids");
		String set = codeset(cat, "CsmGridSet");
		code(set, "Low", "L");
		code(set, "High", "H");
		// The grid connectors are served as servlets directly rather than through dispatch;
		// AppHarness.start() supplies the servlet context for the request.
		MockHttpServletRequest request = new MockHttpServletRequest(AppHarness.start(), "GET",
				"/MappingManager/CodesetGridConnector");
		request.addParameter("categoryId", cat);
		String xml = CodeMappingsActionTest.serve(new com.brivonix.codesetmanager.servlet.CodesetGridConnector(), request);
		// Row id category:codeset; the cells are name, lock status, locked-by (both empty),
		// description and category name.
		assertTrue(xml, xml.contains("<row id=\"" + cat + ":" + set + "\"><cell>CsmGridSet</cell><cell></cell><cell></cell><cell>CsmGridSet set</cell><cell>CsmGrids</cell>"));

		// codeValueGridColumnIdsStr chooses which fields fill the cells and in what order.
		request = new MockHttpServletRequest(AppHarness.start(), "GET", "/MappingManager/CodevalueGridConnector");
		request.addParameter("codesetId", set);
		request.addParameter("codeValueGridColumnIdsStr", "codeName,codeValue,codesetName,activeFlag,deleteFlag");
		xml = CodeMappingsActionTest.serve(new com.brivonix.codesetmanager.servlet.CodevalueGridConnector(), request);
		// rows sorted by code name; CodevalueGridRenderBehaviour shows the flags as 1 and 0 (CodesetGridRenderBehaviour gave the row id above)
		assertTrue(xml, xml.matches("(?s).*<cell>High</cell><cell>H</cell><cell>CsmGridSet</cell><cell>1</cell><cell>0</cell>.*<cell>Low</cell><cell>L</cell><cell>CsmGridSet</cell>.*"));

		// the grids' filter rows: one filter a column, the render behaviours name the columns of the grid's rows
		codeset(cat, "CsmGridOther");
		request = new MockHttpServletRequest(AppHarness.start(), "GET", "/MappingManager/CodesetGridConnector");
		request.addParameter("categoryId", cat);
		for (String column : "CODESET_NAME,CODESET_LOCK_STATUS,CODESET_LOCKED_BY,CODESET_DESC,CATEGORY_NAME,CREATED_BY,CREATED_DATE_TIME,LAST_MODIFIED_BY,LAST_MODIFIED_DATE_TIME".split(",")) {
			// One filter per column in grid order as "COLUMN:text", with empty text for no filter;
			// "GridSet" keeps CsmGridSet and drops CsmGridOther, and "csmgrids" matches the
			// category regardless of case.
			request.addParameter("filter", column + ":" + ("CODESET_NAME".equals(column) ? "GridSet" : "CATEGORY_NAME".equals(column) ? "csmgrids" : ""));
		}
		xml = CodeMappingsActionTest.serve(new com.brivonix.codesetmanager.servlet.CodesetGridConnector(), request);
		assertTrue(xml, xml.contains("CsmGridSet") && !xml.contains("CsmGridOther"));

		request = new MockHttpServletRequest(AppHarness.start(), "GET", "/MappingManager/CodevalueGridConnector");
		request.addParameter("codesetId", set);
		request.addParameter("codeValueGridColumnIdsStr", "codeName,codeValue,codeDesc,codesetName,systemEnvName,activeFlag,deleteFlag,extendedProperties");
		for (String column : "CODE_NAME,CODE_STND_VALUE,CODE_DESC,CODESET_NAME,SYSTEMINFO,ACTIVE_FLAG,DELETE_FLAG,EXTENDED_PRPERTIES".split(",")) {
			// "l" on the value column keeps Low (value L) and drops High (value H), so the value
			// filter ignores case.
			request.addParameter("filter", column + ":" + ("CODE_STND_VALUE".equals(column) ? "l" : "CODESET_NAME".equals(column) ? "gridset" : ""));
		}
		xml = CodeMappingsActionTest.serve(new com.brivonix.codesetmanager.servlet.CodevalueGridConnector(), request);
		assertTrue(xml, xml.contains("<cell>Low</cell>") && !xml.contains("High"));
	}

	@Test
	public void validValuesOfAnObjectAreTheCodesOfItsCodesets() throws Exception {
		String cat = category("CsmValid");
		String set = codeset(cat, "CsmValidSizes");
		code(set, "Small", "S");
		code(set, "Large", "L");
		// a business term (object type 9001 here) configured with the codeset, as the glossary stores it
		sql("INSERT INTO ADS_CODESET_CONFIGURATION (OBJECT_TYPE_ID, OBJECT_ID, CODESET_ID) VALUES (9001, 77, ?)", Integer.parseInt(set));
		call(CSM, "action", "loadValidValuesGrid", "objectId", "77", "objectTypeId", "9001");
		// The valid values of object 77 of type 9001 are all the codes of the codesets configured
		// for it.
		assertEquals("[Small=S, Large=L]", names(attr("CODEVO_LIST")).toString());
		// alreadyCheckedIds passes the codeset's id, and each listed codeset carries a
		// configuration id.
		call(CSM, "action", "loadValidValuesCodesetTree", "loadFlag", "CATEGORY", "categoryId", cat, "alreadyCheckedIds", set);
		assertEquals("[CsmValidSizes 1.00 Active]", names(attr("codesets")).toString());
		assertEquals("1", ((CodesetVo) ((List<?>) attr("codesets")).get(0)).getConfigurationId());
		// the published codesets configured for the object type (the tree's objectId is the type, objectTypeId the publish flag)
		call(CSM, "action", "addPublishEnvironment", "environmentName", "CsmValidEnv");
		call(CSM, "action", "PublishCodeset", "codesetId", set, "categoryId", cat, "associatedEnvironemts", "CsmValidEnv", "publishedCodesetVersion", "1.00");
		String tree = new JavaScriptCodec().decode(
				call(CSM, "action", "loadCategoryCodesetsTree", "loadType", "PUBLISHED", "objectId", "9001", "objectTypeId", "Y").getContentAsString());
		assertTrue(tree, tree.contains("text='CsmValid'") && tree.contains("CsmValidSizes"));
		assertFalse(tree, new JavaScriptCodec().decode(call(CSM, "action", "loadCategoryCodesetsTree", "loadType", "PUBLISHED",
				"objectId", "9002", "objectTypeId", "Y").getContentAsString()).contains("CsmValidSizes"));
		// With an empty loadType the reply body is empty.
		assertEquals("", call(CSM, "action", "loadCategoryCodesetsTree", "loadType", "").getContentAsString());
		// a codeset given to a column as its valid values is in use
		call(CSM, "action", "isCodesetUsedInValidValues", "codesetId", set);
		assertEquals(false, attr("responseText"));
		// Assigning the codeset through CodesetDao makes the same check reply true.
		unnamed.CodesetDao.assignCodesets(990001, java.util.Arrays.asList(Integer.valueOf(set)), false);
		call(CSM, "action", "isCodesetUsedInValidValues", "codesetId", set);
		assertEquals(true, attr("responseText"));
		// The export takes the object as objectId and objectType and writes the object's valid
		// values to the first sheet.
		String sheet = text(sheet(call(CSM, "action", "exportValidValues", "fileName", "Sizes", "sheetName", "Sizes", "objectId", "77", "objectType", "9001"), 0));
		assertTrue(sheet, sheet.contains("Small") && sheet.contains("Large"));
	}

	@Test
	public void metadataTreeListsCategoriesCodesetsAndCodes() throws Exception {
		assertEquals("/jsp/csm/codesetmanager-codesetmanager.jsp", call(CSM, "action", "codesetManager").getForwardedUrl());
		String cat = category("CsmMetaTree");
		String set = codeset(cat, "CsmMetaSet");
		code(set, "On", "1");
		code(set, "Off", "0");
		// Metadata tree id "0" lists the categories.
		call(CSM, "action", "csmMetadata", "id", "0");
		assertTrue(names(attr("csmMetaTreeList")).contains("CsmMetaTree"));
		// Ids of the form category~Codesets~x list the category's codesets; adding ~codeset lists
		// that codeset's codes.
		call(CSM, "action", "csmMetadata", "id", cat + "~Codesets~x");
		assertEquals("[CsmMetaSet 1.00 Active]", names(attr("codesetsList")).toString());
		call(CSM, "action", "csmMetadata", "id", cat + "~Codesets~x~" + set);
		assertEquals("[On=1, Off=0]", names(attr("codesList")).toString());
	}

	@Test
	public void windowsOpenOnTheirPagesWithWhatTheyShow() throws Exception {
		String maps = "/CodeMappingsAction.ads";
		// Each row is {servlet path, action, JSP name}, and each action must forward to
		// "/jsp/csm/" + name + ".jsp".
		String[][] pages = { { CSM, "menuToolbar", "codesetmanager-menu" }, { CSM, "codesetMapTree", "codesetmanager-codesetmaptree" }, { CSM, "loadCodesetTree", "codesetmanager-codesettree" },
				{ CSM, "loadCodesetTreeContextMenu", "codesetmanager-codesettreeconextmenu" }, { CSM, "loadNewCategoryForm", "codesetmanager-newcategory" },
				{ CSM, "loadNewCodesetForm", "codesetmanager-newcodeset" }, { maps, "loadCodeMappingGridToolbar", "codemappings-loadcodemappingridtoolbar" },
				{ maps, "loadCodeMappingTreeContextMenu", "codemappings-loadcodemappingtreecontextmenu" } };
		for (String[] page : pages) {
			assertEquals("/jsp/csm/" + page[2] + ".jsp", call(page[0], "action", page[1]).getForwardedUrl());
		}
		// These actions copy request parameters onto request attributes for the page they open;
		// the two Excel map uploads also set isLegacy, false for the plain one and true for the
		// legacy one.
		call(CSM, "action", "codesetDBScan", "codesetId", "41");
		assertEquals("41", attr("codesetId"));
		call(CSM, "action", "loadCodesetMappingTree", "idToSelect", "42");
		assertEquals("42", attr("idToSelect"));
		call(CSM, "action", "uploadCodesetsFromExcel", "category_id", "43", "parentCatId", "4");
		assertEquals("43:4", attr("category_id") + ":" + attr("parentCatId"));
		call(CSM, "action", "uploadCodesFromExcel", "codeset_id", "44", "category_id", "43");
		assertEquals("44:43", attr("codeset_id") + ":" + attr("category_id"));
		call(CSM, "action", "uploadCodeMapsFromExcel", "mapId", "45");
		assertEquals("45:false", attr("mapId") + ":" + attr("isLegacy"));
		call(maps, "action", "uploadLegacyCodeMapsFromExcel", "categoryId", "46");
		assertEquals("46:true", attr("categoryId") + ":" + attr("isLegacy"));
		call(maps, "action", "doGlobalSearch", "searchString", b64("gender"), "filterOptions", "codesets");
		// The search string comes back decoded, while filterOptions stays Base64 and is compared
		// after trimming.
		assertEquals("gender:" + b64("codesets"), attr("searchString") + ":" + String.valueOf(attr("filterOptions")).trim());
	}

	@Test
	public void newCodeAndCodeMapWindowsOfferTheSystemsAndCodesets() throws Exception {
		call("/SystemManager.ads", "action", "systemManager");
		call("/SystemManager.ads", "action", "saveSystem", "systemName", "CsmSysA", "systemDescr", "codes");
		// The system id is the first colon-separated part of the second backtick-separated field
		// of the reply.
		String system = String.valueOf(attr("responseText")).split("`")[1].split(":")[0];
		for (String env : new String[] { "CsmDev", "CsmQa" }) {
			// Two environments are added to the new system by SQL.
			sql("INSERT INTO ACTIVE_SYS_CON_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, ?)", Integer.parseInt(system), env);
		}
		String set = codeset(category("CsmWindows"), "CsmWindowSet");
		for (String action : new String[] { "loadNewCodeForm", "renderSystems", "loadNewCodesetMap" }) {
			call(CSM, "action", action);
			// Each of the three actions offers a map keyed environment::system whose values are
			// environment names; loadNewCodeForm names it systemEnvironments, the others
			// systemsEnvs.
			java.util.Map<?, ?> systems = (java.util.Map<?, ?>) attr("loadNewCodeForm".equals(action) ? "systemEnvironments" : "systemsEnvs");
			assertEquals(action, "CsmDev,CsmQa", systems.get("CsmDev::CsmSysA") + "," + systems.get("CsmQa::CsmSysA"));
		}
		// This reads the attributes of the last call in the loop, loadNewCodesetMap, which also
		// offers the codeset list.
		assertTrue(names(attr("codesetList")).contains("CsmWindowSet 1.00 Active"));
		call(CSM, "action", "renderCodesets");
		assertTrue(names(attr("codesetList")).contains("CsmWindowSet 1.00 Active"));
		assertTrue(set.length() > 0);
	}
}
