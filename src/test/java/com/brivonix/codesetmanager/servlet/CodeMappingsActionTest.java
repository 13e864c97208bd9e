/*
 * Covers the code mapping side of CSM end to end through the app harness. This includes map
 * categories and their users, maps built by mapWithRows, and their listings. It also covers the
 * grid servlet's XML, Excel export and global search, as well as versions, archives, orphans,
 * publishing, locks, copy, paste and delete. One signed-in session, set by signIn, is shared by
 * every call. The attr and newId helpers read the last request's attributes, so they must follow
 * the action they read. mapWithRows and mapCategory are public so other test classes can build a
 * published map the same way. Most assertions compare maps formatted as "name version
 * publishFlag".
 */
package com.brivonix.codesetmanager.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServlet;

import org.apache.commons.codec.binary.Base64;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletConfig;

import com.brivonix.codesetmanager.vo.CodeMappingCategory;
import com.brivonix.codesetmanager.vo.CodesetMapVO;
import com.brivonix.codesetmanager.vo.CodesetMappingSpecVo;
import com.brivonix.codesetmanager.vo.CodesetVo;
import com.brivonix.dwr.DWRManager;
import com.brivonix.testsupport.AppHarness;

import unnamed.CodesetDao;

/** CSM code mappings: categories, maps and their rows, grids, versions, publishing, search. */
public class CodeMappingsActionTest {

	static final String CSM = "/CodesetManagerServlet.ads";
	static final String MAPS = "/CodeMappingsAction.ads";
	static final String PUBLISH = "/CodeMappingsPublishAction.ads";
	/**
	 * Set by signIn and used for every dispatch. Another class must call signIn before using call,
	 * mapCategory or mapWithRows.
	 */
	static MockHttpSession session;

	@BeforeClass
	public static void signIn() throws Exception {
		session = AppHarness.signedInSession("admin", "Administrator");
	}

	/**
	 * Arguments alternate name and value. An odd count throws ArrayIndexOutOfBoundsException at
	 * pairs[i + 1], and a repeated name keeps its last value.
	 */
	static MockHttpServletResponse call(String path, String... pairs) throws Exception {
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (int i = 0; i < pairs.length; i += 2) {
			params.put(pairs[i], pairs[i + 1]);
		}
		return AppHarness.dispatch(path, session, params);
	}

	static Object attr(String name) {
		return AppHarness.lastRequest().getAttribute(name);
	}

	/**
	 * Creating actions answer "success`" followed by the new id; for example, "success`42" gives
	 * "42". Any other answer fails the test and shows the text.
	 */
	static String newId() {
		String text = String.valueOf(attr("responseText"));
		assertTrue(text, text.startsWith("success`"));
		return text.substring("success`".length());
	}

	/**
	 * A parent id of "0" makes a top-level category, which is how each test makes its root.
	 */
	public static String mapCategory(String name, String parent) throws Exception {
		call(MAPS, "action", "addCategory", "categoryName", name, "description", name + " maps", "parentCategoryId", parent);
		return newId();
	}

	static List<String> categoryNames(Object list) {
		List<String> names = new ArrayList<String>();
		for (Object o : (List<?>) list) {
			names.add(((CodeMappingCategory) o).getCategoryName());
		}
		return names;
	}

	static List<String> maps(Object list) {
		List<String> names = new ArrayList<String>();
		for (Object o : (List<?>) list) {
			CodesetMapVO map = (CodesetMapVO) o;
			// For example, "CmShowMap 1.00 N", where the last part is the publish flag.
			names.add(map.getMapName() + " " + map.getMapVersion() + " " + map.getPublishFlag());
		}
		return names;
	}

	/** Two codesets of two codes each and a map from the first to the second with both rows mapped. */
	public static String[] mapWithRows(String prefix, String mapCategory) throws Exception {
		// The category holding both codesets is made through the CSM addCategory action, and its
		// id, read by newId, goes to CodesetDao.saveCodeset.
		call(CSM, "action", "addCategory", "categoryName", prefix + "Codes", "categoryDesc", "");
		String cat = newId();
		String[] sets = new String[2];
		String[][] codes = new String[2][2];
		for (int s = 0; s < 2; s++) {
			CodesetVo vo = new CodesetVo();
			vo.setCodesetName(prefix + (s == 0 ? "Source" : "Target"));
			vo.setCreateBy("admin");
			vo.setLastModifiedBy("admin");
			// The codesets are saved straight through the DAO rather than an action, and getId
			// gives the id used for adding codes.
			sets[s] = CodesetDao.saveCodeset(vo, cat).getId();
			for (int c = 0; c < 2; c++) {
				// Code values are taken by character from "MF" for the source and "12" for the
				// target. So the source has Male=M and Female=F, and the target has Male=1 and
				// Female=2.
				call(CSM, "action", "addNewCode", "codesetId", sets[s], "codeName", c == 0 ? "Male" : "Female",
						"codeValue", (s == 0 ? "MF" : "12").substring(c, c + 1), "codeDesc", "", "systems", "");
				codes[s][c] = newId();
			}
		}
		// the new code mapping window saves through DWR
		String created = DWRManager.saveCodesetMapDetails(prefix + "Map", "from source to target", "admin", mapCategory, sets[0], "", sets[1], "", "false");
		assertTrue(created, created.startsWith("success`"));
		String map = created.substring("success`".length());
		// Codes are paired by position, codes[0][c] with codes[1][c], which gives the rows M→1 and
		// F→2 that the grid, export and search assertions rely on. The map id, source codeset id
		// and target codeset id are returned in that order.
		assertTrue(DWRManager.saveCodeMappings(Arrays.asList(codes[0]), Arrays.asList(codes[1]), Arrays.asList(sets[0]), new ArrayList<String>(), map, "admin"));
		return new String[] { map, sets[0], sets[1] };
	}

	/**
	 * Opens the response bytes as a workbook with WorkbookFactory and flattens every sheet. Cells
	 * are joined by '|' and rows by newlines, so assertions can use contains.
	 */
	static String text(MockHttpServletResponse response) throws Exception {
		StringBuilder b = new StringBuilder();
		for (Sheet sheet : WorkbookFactory.create(new ByteArrayInputStream(response.getContentAsByteArray()))) {
			for (Row row : sheet) {
				for (Cell cell : row) {
					b.append(cell).append('|');
				}
				b.append('\n');
			}
		}
		return b.toString();
	}

	@Test
	public void mapCategoriesAreAddedEditedListedAndDeleted() throws Exception {
		String top = mapCategory("CmTop", "0");
		String sub = mapCategory("CmSub", top);
		// The tree lists only top-level categories, so CmTop appears but its child CmSub does not.
		assertEquals("/jsp/csm/codemappings-codemappingtree.jsp", call(MAPS, "action", "loadCodemapCategories").getForwardedUrl());
		assertTrue(categoryNames(attr("codemapCategoryList")).contains("CmTop"));
		assertFalse(categoryNames(attr("codemapCategoryList")).contains("CmSub"));

		assertEquals("true", call(MAPS, "action", "editCodemapCategory", "categoryId", sub, "categoryName", "CmSubRenamed", "description", "renamed").getContentAsString());
		// The name and description come back joined by an escaped colon.
		assertEquals("CmSubRenamed\\x3Arenamed", call(MAPS, "action", "getCodemapCategoryNameandDesc", "categoryId", sub).getContentAsString());
		call(MAPS, "action", "loadCodemapSubCategories", "categoryId", top, "id", top);
		assertEquals("[CmSubRenamed]", categoryNames(attr("codemapCategoryList")).toString());

		// "cmtop" under the root is refused because CmTop already exists there, so the name check
		// ignores case.
		call(MAPS, "action", "validateCodemapCategoryName", "categoryName", "cmtop", "parentCategoryId", "0");
		assertEquals("false", String.valueOf(attr("responseText")));

		// The renamed sub-category holds no maps, so it is eligible for delete and the delete
		// succeeds.
		call(MAPS, "action", "isCategoryEligibleForDelete", "categoryId", sub);
		assertEquals("true", String.valueOf(attr("responseText")));
		assertEquals("true", call(MAPS, "action", "deleteCodemapCategory", "categoryId", sub).getContentAsString());
		call(MAPS, "action", "loadCodemapSubCategories", "categoryId", top, "id", top);
		assertTrue(categoryNames(attr("codemapCategoryList")).isEmpty());
	}

	@Test
	public void codeMapIsListedShownRenderedAndExported() throws Exception {
		String cat = mapCategory("CmShow", "0");
		String[] map = mapWithRows("CmShow", cat);

		call(MAPS, "action", "loadCodemappings", "id", "Codemaps:" + cat);
		assertEquals("[CmShowMap 1.00 N]", maps(attr("codeMapsList")).toString());
		call(MAPS, "action", "loadCategoryCodemaps", "categoryId", cat);
		assertEquals("[CmShowMap 1.00 N]", maps(attr("codeMapsList")).toString());
		call(CSM, "action", "loadCodesetMapDetails", "mapId", map[0], "categoryId", cat);
		CodesetMapVO details = (CodesetMapVO) attr("CodesetMap");
		// Each codeset is described as "id:codeset name:category name".
		assertEquals(map[1] + ":CmShowSource:CmShowCodes", details.getCsmSourceCodeset());
		assertEquals(map[2] + ":CmShowTarget:CmShowCodes", details.getCsmTargetCodeset());
		assertEquals("true", call(CSM, "action", "validationReport", "mapId", map[0], "isArchivedMap", "N").getContentAsString());
		// the edit and new version windows, the maps of a code, the maps listing and its search
		for (String window : new String[] { "editCodesetMapDetails", "newMapVersion" }) {
			call(CSM, "action", window, "mapId", map[0], "categoryId", cat);
			assertEquals(window, "CmShowMap", ((CodesetMapVO) attr("CodesetMap")).getMapName());
		}
		// The test takes the second code of the source codeset as Female, the second one
		// mapWithRows added.
		String female = new com.brivonix.codesetmanager.util.CodeHelper().getCodesList(map[1]).get(1).getCodeId();
		call(CSM, "action", "loadAssociatedMappings", "codeid", female);
		assertEquals("[CmShowMap 1.00 N]", maps(attr("mapsList")).toString());
		// The code id "undefined" yields an empty list of maps.
		call(CSM, "action", "loadAssociatedMappings", "codeid", "undefined");
		assertTrue(maps(attr("mapsList")).isEmpty());
		call(CSM, "action", "loadCodeMappingDetails");
		assertTrue(String.valueOf(attr("csmmapList")), String.valueOf(attr("csmmapList")).contains(", CmShowMap, from source to target, CmShow, 1.00, "));
		// The search name "cmshow" finds CmShowMap, so the search ignores case.
		call(CSM, "action", "loadCodeMappingDetails", "searchFlag", "true", "searchName", "cmshow");
		assertEquals("[CmShowMap 1.00 N]", maps(attr("csmmapList")).toString());

		// the grid of the map's rows
		MockHttpServletRequest request = new MockHttpServletRequest(AppHarness.start(), "GET", "/MappingManager/CodeMappingsConnectorServlet");
		request.addParameter("mapid", map[0]);
		request.addParameter("fields", "sourceCodeValue,targetCodeValue,PublishFlag,LogicalDelete");
		String xml = serve(new CodeMappingsConnectorServlet(), request);
		// CodeMappingsRenderBehaviour: flags N shown as 0, and rows locked unless the grid is editable
		assertTrue(xml, xml.contains("locked=\"1\"><cell>M</cell><cell>1</cell><cell>0</cell><cell>0</cell>") && xml.contains("<cell>F</cell><cell>2</cell>"));
		// its filter row (one filter a column): the map's own rows, then an archived map's rows
		for (String archived : new String[] { "false", "true" }) {
			request = new MockHttpServletRequest(AppHarness.start(), "GET", "/MappingManager/CodeMappingsConnectorServlet");
			request.addParameter("mapid", map[0]);
			request.addParameter("isArchivedMap", archived);
			request.addParameter("fields", "sNo,SeqId,CreatedDate,ModifiedDate,Createdby,Modifiedby,sourceCodeValue,sourceCodeName,targetCodeValue");
			// Each filter is "column:text", one for each field in the same order.
			// "CSM_MAP_CREATEDBY:adm" and "CODE_NAME:fem" together keep only the Female row, so no
			// M cell remains.
			for (String filter : "SLNO:,CSM_MAP_SEQUENCE_ID:,CSM_MAP_CREATED_DATE:,CSM_MAP_MODIFIED_DATE:,CSM_MAP_CREATEDBY:adm,CSM_MAP_MODIFIEDBY:,CODE_STND_VALUE:,CODE_NAME:fem".split(",")) {
				request.addParameter("filter", filter);
			}
			xml = serve(new CodeMappingsConnectorServlet(), request);
			// The same single row is expected whether the map is read as archived or not.
			assertTrue(archived + xml, xml.contains("<cell>F</cell><cell>Female</cell><cell>2</cell>") && !xml.contains("<cell>M</cell>"));
		}
		// a filter on only some of the columns
		request = new MockHttpServletRequest(AppHarness.start(), "GET", "/MappingManager/CodeMappingsConnectorServlet");
		request.addParameter("mapid", map[0]);
		request.addParameter("fields", "sNo,Createdby,sourceCodeValue");
		// Only two filters are given for three fields, and the row still comes back with its
		// creator and its source value.
		request.addParameter("filter", "SLNO:");
		request.addParameter("filter", "CSM_MAP_CREATEDBY:adm");
		xml = serve(new CodeMappingsConnectorServlet(), request);
		assertTrue(xml, xml.contains("<cell>admin</cell><cell>F</cell>"));

		// The export takes map_Id with archived and published flags "N". Its workbook is flattened
		// by text, so both codeset names and code names can be searched.
		String sheet = text(call(CSM, "action", "exportCodeSetMapToExcel", "map_Id", map[0], "isArchivedMap", "N", "isPublishedMap", "N"));
		assertTrue(sheet, sheet.contains("CmShowSource") && sheet.contains("Female"));

		// global search: the rows whose source or target code matches
		call(CSM, "action", "getCodeMappingsSearchResults", "searchString", Base64.encodeBase64String("male".getBytes()), "searchoption", "Contains");
		List<String> found = new ArrayList<String>();
		for (Object o : (List<?>) session.getAttribute("csmCodemappingSearchResultList")) {
			CodesetMappingSpecVo row = (CodesetMappingSpecVo) o;
			if ("CmShowMap".equals(row.getMapName())) {
				found.add(row.getSourceCodeValue() + ">" + row.getTargetCodeset() + ":" + row.getTargetCodeValue());
			}
		}
		assertEquals("[M>CmShowTarget:1, F>CmShowTarget:2]", found.toString());
	}

	/**
	 * Initialises the servlet with a MockServletConfig on the harness's servlet context before
	 * calling service, then returns the body text.
	 */
	public static String serve(HttpServlet servlet, MockHttpServletRequest request) throws Exception {
		servlet.init(new MockServletConfig(AppHarness.start()));
		MockHttpServletResponse response = new MockHttpServletResponse();
		servlet.service(request, response);
		return response.getContentAsString();
	}

	@Test
	public void publishCodeMapListsItInThePublishedTree() throws Exception {
		String cat = mapCategory("CmPub", "0");
		String[] map = mapWithRows("CmPub", cat);
		// The environment is created first because the publish names it in associatedEnvironemts.
		call(CSM, "action", "addPublishEnvironment", "environmentName", "CmPubEnv");
		call(MAPS, "action", "isCodeMappingEligibleToPublish", "mapId", map[0]);
		assertEquals("true", String.valueOf(attr("responseText")));
		call(MAPS, "action", "publishCodemapForm", "mapId", map[0], "categoryId", cat);
		assertEquals("CmPubMap", ((CodesetMapVO) attr("CodesetMap")).getMapName());

		String answer = call(PUBLISH, "action", "publishCodemap", "mapId", map[0], "mapName", "CmPubMap", "categoryId", cat, "mapVersion", "1.00",
				"associatedEnvironemts", "CmPubEnv").getContentAsString();
		// The new published map id follows the escaped separator. indexOf finds "x60", and +3
		// skips those three characters, so a body ending "...x6057" gives "57".
		String published = answer.substring(answer.indexOf("x60") + 3);
		call(PUBLISH, "action", "loadPublishedCodemaps", "categoryId", cat, "id", cat);
		assertEquals("[CmPubMap 1.00 Y]", maps(attr("publishedCodemapsList")).toString());
		call(MAPS, "action", "checkPublishCodeMapping", "mapId", map[0]);
		assertEquals(true, attr("responseText"));
		call(CSM, "action", "loadPublishedCodesetMappingTree", "id", "0");
		assertTrue(maps(attr("CSMMapsList")).contains("CmPubMap 1.00 Y"));
		// publishing it again leaves the first published version among the old ones
		String again = call(PUBLISH, "action", "publishCodemap", "mapId", published, "mapName", "CmPubMap", "categoryId", cat, "mapVersion", "1.01",
				"associatedEnvironemts", "CmPubEnv").getContentAsString();
		call(PUBLISH, "action", "loadOldPublishedCodemaps", "mapName", "CmPubMap", "id", cat);
		assertEquals("[CmPubMap 1.00 Y]", maps(attr("publishedCodemapsList")).toString());
		published = again.substring(again.indexOf("x60") + 3);
		call(CSM, "action", "loadPublishedCodesetMappingTreeChildes", "csmMapId", published, "csmMapName", "CmPubMap");
		assertEquals("[CmPubMap 1.00 Y]", maps(attr("CSMMapsList")).toString());

		// Unpublishing by the newest published id empties the category's published listing.
		call(MAPS, "action", "unPublishCodeMapping", "mapId", published, "categoryId", cat, "isArchivedMap", "false");
		assertEquals(true, attr("responseText"));
		call(PUBLISH, "action", "loadPublishedCodemaps", "categoryId", cat, "id", cat);
		assertTrue(maps(attr("publishedCodemapsList")).isEmpty());
	}

	@Test
	public void newMapVersionArchivesTheOldOne() throws Exception {
		String cat = mapCategory("CmVer", "0");
		String[] map = mapWithRows("CmVer", cat);
		// doMapVersioning answers the new map's id in the body. The test expects it to be
		// numerically larger than the original id.
		String newId = call(MAPS, "action", "doMapVersioning", "codesetMapName", "CmVerMap", "codestMapDes", "second", "codestMapVersn", "1.01",
				"codestMapversnlbl", "v2", "codestMapchngddesc", "changed", "categoryId", cat, "copiedCodemapId", map[0], "copiedCatId", cat,
				"existOldMapId", map[0]).getContentAsString();
		assertTrue(newId, Integer.parseInt(newId) > Integer.parseInt(map[0]));
		call(MAPS, "action", "loadCodemappings", "id", "Codemaps:" + cat);
		assertEquals("[CmVerMap 1.01 N]", maps(attr("codeMapsList")).toString());
		call(MAPS, "action", "getArchiveCodesetMaps", "id", "Codemaps:" + cat, "categoryId", cat, "mapName", "CmVerMap");
		assertEquals("[CmVerMap 1.00 N]", maps(attr("codeMapsList")).toString());
		call(MAPS, "action", "loadCategoryArchivedCodemaps", "categoryId", cat, "mapName", "CmVerMap");
		assertEquals("[CmVerMap 1.00 N]", maps(attr("codeMapsArchivedList")).toString());
		// The new version carries both mapped rows of the original.
		assertEquals(2, com.brivonix.codesetmanager.util.CodesetMapHelper.getAllMappings(newId).size());
		call(CSM, "action", "loadArchivedMaps", "mapid", newId);
		assertEquals("[CmVerMap 1.00 N]", maps(attr("archivedMaps")).toString());

		// with its current version archived too, the map is an orphan; moving it makes its latest version current in another category
		com.brivonix.codesetmanager.vo.CodesetManagerServletTest.sql("UPDATE CSM_MAPPING_DETAILS SET IS_ARCHIVED = 'Y' WHERE CSM_MAP_ID = ?", Integer.parseInt(newId));
		call(MAPS, "action", "getOrphanArchiveCodesetMaps", "id", "Codemaps:" + cat, "categoryId", cat, "mapName", "");
		// The orphan listing shows both versions, newest first.
		assertEquals("[CmVerMap 1.01 N, CmVerMap 1.00 N]", maps(attr("orphanArchiveMapList")).toString());
		String other = mapCategory("CmVerMoved", "0");
		assertEquals("true", call(MAPS, "action", "moveOrphanCodemaps", "categoryId", other, "mapName", "CmVerMap").getContentAsString());
		call(MAPS, "action", "loadCodemappings", "id", "Codemaps:" + other);
		assertEquals("[CmVerMap 1.01 N]", maps(attr("codeMapsList")).toString());
		call(MAPS, "action", "getOrphanArchiveCodesetMaps", "id", "Codemaps:" + cat, "categoryId", cat, "mapName", "CmVerMap");
		assertTrue(maps(attr("orphanArchiveMapList")).isEmpty());
		// A second move answers "false" because no orphan of that name is left.
		assertEquals("false", call(MAPS, "action", "moveOrphanCodemaps", "categoryId", other, "mapName", "CmVerMap").getContentAsString());
	}

	/** Deleting a map's current version (DWRManagerAction) marks it deleted and makes the previous one current; deleting all versions leaves none listed; a map of the same name in another category keeps its version. */
	@Test
	public void deletedCodeMapVersionsLeaveTheListings() throws Exception {
		String cat = mapCategory("CmDel", "0");
		// ids[0] is version 1.00, and the loop fills ids[1] with 2.00 and ids[2] with 3.00, each
		// versioned from the one before.
		String[] ids = { mapWithRows("CmDel", cat)[0], null, null };
		for (int v = 1; v < 3; v++)
			ids[v] = call(MAPS, "action", "doMapVersioning", "codesetMapName", "CmDelMap", "codestMapDes", "next", "codestMapVersn", v + 1 + ".00", "categoryId", cat,
					"copiedCodemapId", ids[v - 1], "copiedCatId", cat, "existOldMapId", ids[v - 1]).getContentAsString();
		// another category has a map of the same name: the deletes leave it alone
		String other = mapCategory("CmDelOther", "0");
		// pasteMap copies version 1.00 into the other category before any delete.
		assertEquals("true", call(MAPS, "action", "pasteMap", "copiedCodemapId", ids[0], "copiedCatId", cat, "categoryId", other).getContentAsString());
		// Deleting the current version, 3.00, makes 2.00 current and leaves 1.00 archived.
		call("/DWRManagerAction.ads", "action", "deleteCodesetMap", "codesetMap_id", ids[2], "categoryId", cat, "loginUser", "admin", "versionTobeDeleted", "Current Version");
		assertEquals("true", attr("responseText"));
		// The status of the deleted id comes back as an empty list.
		assertEquals("[]", new DWRManager().getCodesetMapStatus(ids[2], Integer.parseInt(cat)).toString());
		call(MAPS, "action", "loadCodemappings", "id", "Codemaps:" + cat);
		assertEquals("[CmDelMap 2.00 N]", maps(attr("codeMapsList")).toString());
		call(MAPS, "action", "getArchiveCodesetMaps", "id", "Codemaps:" + cat, "categoryId", cat, "mapName", "CmDelMap");
		assertEquals("[CmDelMap 1.00 N]", maps(attr("codeMapsList")).toString());
		call(CSM, "action", "loadArchivedMaps", "mapid", ids[1]);
		assertEquals("[CmDelMap 1.00 N]", maps(attr("archivedMaps")).toString());

		// ids[1] is now current, and "All Versions" removes both remaining versions from this
		// category.
		call("/DWRManagerAction.ads", "action", "deleteCodesetMap", "codesetMap_id", ids[1], "categoryId", cat, "loginUser", "admin", "versionTobeDeleted", "All Versions");
		call(MAPS, "action", "loadCodemappings", "id", "Codemaps:" + cat);
		assertEquals("[]", maps(attr("codeMapsList")).toString());
		call(MAPS, "action", "loadCodemappings", "id", "Codemaps:" + other);
		// The copy pasted into the other category keeps its version 1.00.
		assertEquals("[CmDelMap 1.00 N]", maps(attr("codeMapsList")).toString());
	}

	@Test
	public void copyAndPasteACodeMapIntoAnotherCategory() throws Exception {
		String from = mapCategory("CmCopyFrom", "0");
		String to = mapCategory("CmCopyTo", "0");
		String[] map = mapWithRows("CmCopy", from);
		// canCopyCodemap may add text after "true", so only the prefix is checked.
		assertTrue(call(MAPS, "action", "canCopyCodemap", "categoryId", to, "status", "Active", "copiedCodemapId", map[0], "copiedMapName", "CmCopyMap",
				"copiedCatId", from).getContentAsString().startsWith("true"));
		assertEquals("true", call(MAPS, "action", "pasteMap", "copiedCodemapId", map[0], "copiedCatId", from, "categoryId", to).getContentAsString());
		call(MAPS, "action", "loadCodemappings", "id", "Codemaps:" + to);
		List<?> pasted = (List<?>) attr("codeMapsList");
		assertEquals("[CmCopyMap 1.00 N]", maps(pasted).toString());
		// The pasted map carries both mapped rows.
		assertEquals(2, com.brivonix.codesetmanager.util.CodesetMapHelper.getAllMappings(((CodesetMapVO) pasted.get(0)).getMapId()).size());
	}

	@Test
	public void codeMapLockIsSetAndRead() throws Exception {
		String[] map = mapWithRows("CmLock", mapCategory("CmLockCat", "0"));
		call(MAPS, "action", "setCSMMappingLock", "mapId", map[0], "lock", "true");
		// The lock status is "Y" followed by the escaped separator and the user who set the lock.
		// While locked, the map is not eligible for deletion.
		assertEquals("Y\\x60admin", call(MAPS, "action", "getCSMMappingLockStauts", "mapId", map[0]).getContentAsString());
		assertEquals("false", call(MAPS, "action", "isCodesetMapEligibleForDeletion", "mapId", map[0]).getContentAsString());
		call(MAPS, "action", "setCSMMappingLock", "mapId", map[0], "lock", "false");
		// After unlocking, only the leading "N" is checked.
		assertTrue(call(MAPS, "action", "getCSMMappingLockStauts", "mapId", map[0]).getContentAsString().startsWith("N"));
		assertEquals("true", call(MAPS, "action", "isCodesetMapEligibleForDeletion", "mapId", map[0]).getContentAsString());
	}

	@Test
	public void mapCategoryUsersAreAssignedAndRetracted() throws Exception {
		String cat = mapCategory("CmUsers", "0");
		// allUsers names the users to assign to the category.
		assertEquals("true", call(MAPS, "action", "addUsersToCodemapCategory", "categoryId", cat, "allUsers", "admin").getContentAsString());
		assertEquals("/jsp/csm/codemappings-codemapcatassignusers.jsp", call(MAPS, "action", "assignUsersToCodemapCategory", "categoryId", cat).getForwardedUrl());
		// The assign window's form splits users into selected and available lists, and an assigned
		// user appears only in the selected one.
		com.brivonix.codesetmanager.forms.CodeMappingCategoryForm form = (com.brivonix.codesetmanager.forms.CodeMappingCategoryForm) attr("codeMappingCategoryForm");
		assertEquals("[admin]", String.valueOf(form.getSelectedUsersList()));
		assertFalse(form.getAvailableUsersList().contains("admin"));
		// isUserAssigned asks the licence first (refused); behind it, the category's users decide
		call(MAPS, "action", "isUserAssigned", "categoryId", cat, "permissionName", "com.ads.csm");
		assertEquals(false, attr("responseText"));
		// The helper is asked directly with a category carrying only its id and the creator admin.
		CodeMappingCategory asked = new CodeMappingCategory();
		asked.setCategoryId(Integer.parseInt(cat));
		asked.setCreatedBy("admin");
		assertTrue(new unnamed.CategoryUserHelper().isUserAssignedToCategory(asked));
		// Retracting removes every assigned user, so both the form and the helper then report
		// none.
		call(MAPS, "action", "retractUsersFromCodeMapCategory", "categoryId", cat);
		call(MAPS, "action", "assignUsersToCodemapCategory", "categoryId", cat);
		assertEquals("[]", String.valueOf(((com.brivonix.codesetmanager.forms.CodeMappingCategoryForm) attr("codeMappingCategoryForm")).getSelectedUsersList()));
		assertFalse(new unnamed.CategoryUserHelper().isUserAssignedToCategory(asked));
	}

	@Test
	public void aCodesetOfACodeMapIsReportedInUse() throws Exception {
		String[] map = mapWithRows("CmUse", mapCategory("CmUseCat", "0"));
		// The test expects "true" for the map's source codeset and "false" for one that no map
		// uses, so "true" here reports the codeset as in use.
		assertEquals("true", call(CSM, "action", "isCodesetEligibleForDeletion", "codesetId", map[1]).getContentAsString());
		CodesetVo unused = new CodesetVo();
		unused.setCodesetName("CmUnused");
		unused.setCreateBy("admin");
		call(CSM, "action", "addCategory", "categoryName", "CmUnusedCat", "categoryDesc", "");
		// newId reads the id of CmUnusedCat, the category just added, and the unused codeset is
		// saved into it.
		String set = CodesetDao.saveCodeset(unused, newId()).getId();
		assertEquals("false", call(CSM, "action", "isCodesetEligibleForDeletion", "codesetId", set).getContentAsString());
		// all versions: the map's codeset is in use, the unused one may be deleted
		assertEquals("true", call(CSM, "action", "isCodesetEligibleForDeletionAllVer", "categoryId", "", "codesetId", map[1]).getContentAsString());
		assertEquals("false", call(CSM, "action", "isCodesetEligibleForDeletionAllVer", "categoryId", "", "codesetId", set).getContentAsString());
	}
}
