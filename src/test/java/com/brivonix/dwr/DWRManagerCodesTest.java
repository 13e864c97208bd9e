/*
 * Calls the DWRManager remote methods of the codeset screens through DWRManagerSystemTest.dwr,
 * passing DWR-typed parameters built by enc and list, and compares the raw answers as JSON text.
 * One test walks code values from insert to logical delete and restore. The others use the
 * category and map with rows made by CodeMappingsActionTest to check, retarget, version and remove
 * code mappings, reading rows back through rows and row. Element names for list parameters come
 * from one static counter shared by every call, so each list names fresh elements.
 */
package com.brivonix.dwr;

import static com.brivonix.dwr.DWRManagerSystemTest.enc;
import static com.brivonix.dwr.DWRManagerSystemTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONArray;
import org.junit.Test;

import com.brivonix.codesetmanager.servlet.CodeMappingsActionTest;
import com.brivonix.testsupport.AppHarness;

/** COL: the DWR remote methods of the codeset screens: code values, and code mappings with their rows, targets and versions. */
public class DWRManagerCodesTest {

	static String dwr(String method, String... params) throws Exception {
		return DWRManagerSystemTest.dwr(method, params);
	}

	/**
	 * Counter for DWR element names c0-e1, c0-e2 and so on; it only grows, so names do not repeat
	 * while the class is loaded.
	 */
	private static int element;

	/** A DWR list parameter of the given DWR-typed values (each element named once in the call). */
	static String list(String type, String... values) throws Exception {
		// For type number and values x and y this gives array:[reference:c0-eN,reference:c0-eN+1]
		// followed by lines c0-eN=number:x and c0-eN+1=number:y. String values go through enc
		// instead, and with no values the result is array:[] alone.
		StringBuilder refs = new StringBuilder(), defs = new StringBuilder();
		for (String v : values) {
			String name = "c0-e" + (++element);
			refs.append(refs.length() == 0 ? "" : ",").append("reference:").append(name);
			defs.append('\n').append(name).append('=').append("string".equals(type) ? enc(v) : type + ":" + v);
		}
		return "array:[" + refs + "]" + defs;
	}

	/**
	 * DWR answers strings in quotes, so ids are read with the quotes removed.
	 */
	static String unquote(String s) {
		return s.replace("\"", "");
	}

	@Test
	public void codeValuesAreInsertedListedCheckedDeletedAndRestored() throws Exception {
		String cat = "DwrCodes" + System.nanoTime();
		// Each save answers the new id; the codeset is made in the new category.
		String catId = unquote(dwr("saveCategoryDetails", enc(cat), enc("d"), enc("admin")));
		String cs = unquote(dwr("saveCodesetDetails", enc("Genders"), enc("d"), enc("admin"), enc(catId)));
		// insertCodeValue takes one tilde-joined string of the codeset id, three text fields and
		// an optional backquote-joined system part.
		String male = unquote(dwr("insertCodeValue", enc(cs + "~Male~M~the male~DcSys`DcEnv`7")));
		String female = unquote(dwr("insertCodeValue", enc(cs + "~Female~F~the female~")));
		String blank = unquote(dwr("insertCodeValueRow", enc(cs), enc("1")));
		// loadAllCodes starts with a heading of category id, category, codeset id and codeset name
		// joined by colons, then one entry per code. A code with no system ends in a backquote and
		// a space.
		String head = "\"" + catId + ":" + cat + ":" + cs + ":Genders:\"";
		assertEquals("[" + head + ",\"" + male + "~Male~M~the male~DcEnv~Genders~" + cat + "~" + cs + "`DcSys`DcEnv`7\",\"" + female + "~Female~F~the female~~Genders~"
				+ cat + "~" + cs + "` \",\"" + blank + "~~~~~Genders~" + cat + "~" + cs + "` \"]", dwr("loadAllCodes", enc(catId), enc(cat), enc(cs), enc("Genders")));
		// The next id must lie above the last one handed out.
		assertTrue(Long.parseLong(dwr("getNextCodeId")) > Long.parseLong(blank));

		// the same value in the same system environment under the same name is a duplicate
		assertEquals("true", dwr("isDuplicateCode", enc("M"), enc("DcSys:DcEnv"), enc(cs), enc(male)));
		assertEquals("false", dwr("isDuplicateCode", enc("X"), enc("DcSys:DcEnv"), enc(cs), enc(male)));
		assertEquals("true", dwr("checkDuplication", enc(cs), enc("M"), enc(male)));
		assertEquals("false", dwr("checkDuplication", enc(cs), enc("Z"), enc(male)));
		// codes in no map may be made inactive and deleted
		assertEquals("true", dwr("isEligibleToBeInActive", enc(male)));
		assertEquals("true", dwr("isEligibleToDelete", enc(male)));
		assertEquals("false", dwr("checkLogicalDeleteForCsmMappingSpec", enc(male)));
		assertEquals("[]", dwr("getAssociatedMapNamesForCode", enc(male)));

		// Clears the system name, so the code's entry loses DcEnv and its system suffix.
		dwr("updateCodeSystemName", enc(male));
		assertTrue(dwr("loadAllCodes", enc(catId), enc(cat), enc(cs), enc("Genders")).contains("\"" + male + "~Male~M~the male~~Genders~" + cat + "~" + cs + "` \""));
		// deleteCodes takes a DWR array of ids; the blank row then disappears from the listing.
		dwr("deleteCodes", list("string", blank));
		assertTrue(!dwr("loadAllCodes", enc(catId), enc(cat), enc(cs), enc("Genders")).contains("\"" + blank + "~"));

		// a code deleted in the grid is listed as logically deleted until it is restored
		AppHarness.dispatch("/CodeAction.ads", AppHarness.signedInSession("admin", "Administrator"), java.util.Map.of("action", "updateCodeValueRow", "data",
				Base64.encodeBase64String((female + "=>DELETE_FLAG=>true").getBytes())));
		JSONArray deleted = new JSONArray(dwr("getLogicalDeletedCodes", enc(cs)));
		// Positions 0, 1, 2 and 7 of the deleted entry hold the id, Female, F and 1.
		assertEquals(female + " Female F 1", deleted.getJSONArray(0).getString(0) + " " + deleted.getJSONArray(0).getString(1) + " "
				+ deleted.getJSONArray(0).getString(2) + " " + deleted.getJSONArray(0).getString(7));
		// Restore records the restorer as last modifier, which the row check shows as N|restorer.
		assertEquals("true", dwr("restoreLogicallyDeletedCodes", list("string", female), enc(cs), enc("restorer")));
		assertEquals("[]", dwr("getLogicalDeletedCodes", enc(cs)));
		assertEquals("N|restorer;", row("SELECT DELETE_FLAG, LAST_MODIFIED_BY FROM CSM_CODE_VALUE WHERE CODE_ID = ?", Integer.parseInt(female)));
	}

	/** The rows of a map: source code, target code (columns 6 and 7), last modifier (18), as getAllMappingSpecifications lists them. */
	static String rows(String map) throws Exception {
		StringBuilder b = new StringBuilder();
		JSONArray rows = new JSONArray(dwr("getAllMappingSpecifications", enc(map)));
		for (int i = 0; i < rows.length(); i++)
			b.append(rows.getJSONArray(i).getString(6)).append('>').append(rows.getJSONArray(i).getString(7)).append(' ').append(rows.getJSONArray(i).getString(18)).append(';');
		return b.toString();
	}

	@Test
	public void codeMappingIsShownCheckedRetargetedAndItsTargetsRemoved() throws Exception {
		CodeMappingsActionTest.signIn();
		String prefix = "Dm" + (System.nanoTime() % 100000);
		String category = CodeMappingsActionTest.mapCategory(prefix + "Maps", "0");
		String[] m = CodeMappingsActionTest.mapWithRows(prefix, category);
		// The category goes as a DWR number, other ids as encoded strings.
		String map = m[0], cat = "number:" + category;
		JSONArray codes = new JSONArray(dwr("loadAllCodes", enc("1"), enc("c"), enc(m[1]), enc("s")));
		// Index 0 is the heading, so 1 and 2 are the first two codes.
		String male = codes.getString(1).split("~")[0], female = codes.getString(2).split("~")[0];
		JSONArray targets = new JSONArray(dwr("getTargetCodes", enc(male), enc(map)));
		String one = targets.getString(0).split("~")[0], two = targets.getString(1).split("~")[0];
		// Target codes print as id~value~name, here values 1 and 2 for Male and Female.
		assertEquals("[\"" + one + "~1~Male\",\"" + two + "~2~Female\"]", targets.toString());
		assertEquals(male + ">" + one + " admin;" + female + ">" + two + " admin;", rows(map));

		String sourceSet = m[1] + ":" + prefix + "Source:" + prefix + "Codes", targetSet = m[2] + ":" + prefix + "Target:" + prefix + "Codes";
		// Details are five lists: name, version and description; source codesets; target codesets;
		// and two more, where the fifth later holds added system environments.
		assertEquals("[[\"" + prefix + "Map\",\"1.00\",\"from source to target\"],[\"" + sourceSet + "\"],[\"" + targetSet + "\"],[],[]]",
				dwr("getCodesetMapDetails", enc(map), cat));
		// The name check ignores case: the lower-case map name is still refused.
		assertEquals("false", dwr("validateCodesetMap", enc(prefix + "map"), enc("show"), enc(map), cat));
		assertEquals("true", dwr("validateCodesetMap", enc(prefix + "Other"), enc("show"), enc(map), cat));
		assertEquals("false", dwr("checkPublish", enc(map), cat));
		assertEquals("[\"" + map + "`1.00\"]", dwr("getCodesetMapVersions", enc(prefix + "Map")));
		// Status lists state, name, description, an empty field and 1.01, while details show the
		// map at 1.00.
		assertEquals("[\"Active\",\"" + prefix + "Map\",\"from source to target\",\"\",\"1.01\"]", dwr("getCodesetMapStatus", enc(map), cat));
		assertTrue(dwr("getAllMappingSpecDetails").contains("[\"" + map + "\",\"" + prefix + "Map\",\"from source to target\",\"" + prefix + "Maps\",\"1.00\",\"Active\""));
		// The two rows of this map hold maxSeq - 1 and maxSeq, as checkEditTargetdetails shows
		// below.
		int maxSeq = Integer.parseInt(dwr("getMaxSeqIdForCodesetMapSpecification"));
		assertEquals("[]", dwr("validateMappingSpecifications", enc(map)));
		assertTrue(dwr("getTargetCodeDetais", enc(one)).startsWith("[\"1\",\"\",\"" + prefix + "Target\",\"" + prefix + "Codes\",\"\",\"" + one + "\",\"Male\""));
		assertTrue(dwr("getAssociatedMapNamesForCode", enc(male)).contains("mapName:\"" + prefix + "Map\""));
		// Argument order is target code, target codeset, value, source code.
		assertEquals("\"spec:\"", dwr("checkInSpecification", enc(one), enc(m[2]), enc("1"), enc(male)));
		assertEquals("false", dwr("isEligibleToDelete", enc(male)));
		// the codesets that may still be added: each side lists the other side's codeset, not its own
		JSONArray rest = new JSONArray(dwr("restCodesetsAndEnvs", enc(map), cat));
		assertTrue(rest.toString(), rest.getJSONArray(0).toList().contains(targetSet) && !rest.getJSONArray(0).toList().contains(sourceSet));
		assertTrue(rest.toString(), rest.getJSONArray(2).toList().contains(sourceSet) && !rest.getJSONArray(2).toList().contains(targetSet));

		assertEquals("true", dwr("updateCodesetMapDetails", enc(map), enc(prefix + "Renamed"), enc("new desc"), enc("admin"), enc(sourceSet), enc(""), enc(targetSet),
				enc(""), enc(category)));
		assertTrue(dwr("getCodesetMapDetails", enc(map), cat).startsWith("[[\"" + prefix + "Renamed\",\"1.00\",\"new desc\"]"));
		assertEquals("[\"" + (maxSeq - 1) + "~" + one + "\",\"" + maxSeq + "~" + two + "\"]", dwr("checkEditTargetdetails", enc(m[2]), enc(""), enc(map)));

		// rows retargeted by sequence id: save only fills a row without target, update replaces
		String seq = String.valueOf(maxSeq);
		// seq is the female row, which already has a target, so save refuses with false; update
		// replaces the target with one and records updater.
		assertEquals("false", dwr("saveCodesetMappings", list("number", seq), list("number", "0"), list("number", m[2]), list("number", one), enc("saver")));
		assertEquals("true", dwr("updateCodesetMappings", list("number", seq), list("number", "0"), list("number", m[2]), list("number", one), enc("updater")));
		assertEquals(male + ">" + one + " admin;" + female + ">" + one + " updater;", rows(map));
		// Deleting by sequence id removes the female row entirely.
		assertEquals("true", dwr("deleteCodesetMappingSpec", list("number", seq)));
		assertEquals(male + ">" + one + " admin;", rows(map));

		// An added system environment appears in the fifth list as system:environment:number and
		// is removed in that same form.
		assertEquals("true", dwr("addCodesetsAndEnviroments", list("string", "5`DmSys`DmEnv`9"), enc(map)));
		assertTrue(dwr("getCodesetMapDetails", enc(map), cat).endsWith(",[\"DmSys:DmEnv:9\"]]"));
		assertEquals("true", dwr("deleteTargetMapping", enc(map), list("string", "DmSys:DmEnv:9")));
		assertTrue(dwr("getCodesetMapDetails", enc(map), cat).endsWith(",[]]"));
		// Removing the target codeset empties the third list and the rows' targets, leaving male>
		// admin.
		assertEquals("true", dwr("deleteTarget", enc(m[2]), list("string", m[2]), enc(map)));
		assertTrue(dwr("getCodesetMapDetails", enc(map), cat).contains(",[\"" + sourceSet + "\"],[],"));
		assertEquals(male + "> admin;", rows(map));
		// a deleted code's rows are logically deleted until restored; a deleted codeset's rows are flagged; a purged code leaves no row
		assertEquals("true", dwr("deleteCodeMappings", list("string", male)));
		assertEquals("true", dwr("checkLogicalDeleteForCsmMappingSpec", enc(male)));
		// The only row left is maxSeq - 1; clearing its logical delete turns the check false.
		assertEquals("true", dwr("updateLogicalDeleteForCodeMappings", list("string", String.valueOf(maxSeq - 1))));
		assertEquals("false", dwr("checkLogicalDeleteForCsmMappingSpec", enc(male)));
		// Flags the source codeset's rows, so rows lists nothing while the row stays with flag Y.
		dwr("updateDeleteFlagForSpec", enc(m[1]), enc(""));
		assertEquals("", rows(map));
		String sql = "SELECT CSM_MAP_DELETE_FLAG FROM CSM_MAPPING_SPEC WHERE SRC_CODE_ID = ?";
		assertEquals("Y;", row(sql, Integer.parseInt(male)));
		// a code edited in the grid brings its rows back
		dwr("updateCodesetMappingSpec", enc(m[1]), enc(male), enc("DmSys:DmEnv:5"), enc("M"));
		assertEquals("N;", row(sql, Integer.parseInt(male)));
		// Purges the code's rows, so the flag query finds none and row answers the empty string.
		dwr("deleteCodemappingsFromAssociatedMaps", enc(male));
		assertEquals("", row(sql, Integer.parseInt(male)));
		// the map is taken out of the active maps
		assertEquals("true", dwr("deleteCodesetMap", enc(map), enc("Inactive"), enc("admin"), enc(prefix + "Renamed")));
		assertEquals("[]", dwr("getCodesetMapStatus", enc(map), cat));
	}

	/** The code-mapping window through DWR: a new map with rows, its version, publishing off, and the name checks of the codeset tree. */
	@Test
	public void codeMappingIsMadeVersionedAndTheTreeNamesChecked() throws Exception {
		CodeMappingsActionTest.signIn();
		String prefix = "Dv" + (System.nanoTime() % 100000);
		String category = CodeMappingsActionTest.mapCategory(prefix + "Maps", "0");
		String[] m = CodeMappingsActionTest.mapWithRows(prefix, category);
		JSONArray source = new JSONArray(dwr("loadAllCodes", enc("1"), enc("c"), enc(m[1]), enc("s")));
		JSONArray target = new JSONArray(dwr("loadAllCodes", enc("1"), enc("c"), enc(m[2]), enc("t")));
		String male = source.getString(1).split("~")[0], one = target.getString(1).split("~")[0];

		// The arguments are name, description, user, category, source codeset and environment,
		// target codeset and environment, and false for auto-mapping.
		String created = unquote(dwr("saveCodesetMapDetails", enc(prefix + "Second"), enc("again"), enc("admin"), enc(category), enc(m[1]), enc(""), enc(m[2]), enc(""),
				enc("false")));
		assertTrue(created, created.startsWith("success`"));
		String map = created.substring("success`".length());
		// The fourth list is sent empty.
		assertEquals("true", dwr("saveCodeMappings", list("string", male), list("string", one), list("string", m[1]), list("string"), enc(map), enc("admin")));
		assertEquals(male + ">" + one + " admin;", rows(map));
		assertTrue(dwr("getAllMaps").contains("\"" + map + "$" + prefix + "Second\""));
		// A valid query answers the empty string; a category of -5 is reported as invalid.
		assertEquals("\"\"", dwr("validateQuery", enc(category), enc(m[1]), enc(m[2]), enc(""), enc(""), enc("admin"), enc("new")));
		assertTrue(dwr("validateQuery", enc("-5"), enc(m[1]), enc("-6"), enc(""), enc(""), enc("admin"), enc("new")).contains("Invalid code mapping category -5"));

		// The new version gets a higher id and version 1.01 and keeps the rows of the map.
		String version = unquote(dwr("addMapVersion", enc(map), enc(prefix + "Second"), enc("again"), enc("next"), enc("1.01"), enc("v2"), enc("0"), enc("admin"),
				"number:" + category));
		assertTrue(version, Integer.parseInt(version) > Integer.parseInt(map));
		assertTrue(dwr("getCodesetMapVersions", enc(prefix + "Second")).contains("\"" + version + "`1.01\""));
		assertEquals(male + ">" + one + " admin;", rows(version));
		// After unpublishing, checkPublish answers false.
		dwr("unPublishCodeMapping", enc(version));
		assertEquals("false", dwr("checkPublish", enc(version), "number:" + category));
		// a codeset whose codes are mapped is reported as in use
		assertEquals("true", dwr("isCodesetEligibleForDeletion", enc(m[1])));

		String codeCategory = unquote(dwr("saveCategoryDetails", enc(prefix + "Cat"), enc("d"), enc("admin")));
		// The subcategory is made under the new code category and is listed as name`id`parent id.
		String sub = unquote(dwr("saveSubCategoryDetails", enc(prefix + "Sub"), enc("d"), enc("admin"), enc(codeCategory)));
		assertTrue(dwr("getSubCategories").contains("\"" + prefix + "Sub`" + sub + "`" + codeCategory + "\""));
		assertEquals("false", dwr("validateCategory", enc(prefix + "sub"), enc("show"), enc("")));
		assertEquals("true", dwr("validateCategory", enc(prefix + "Other"), enc("show"), enc("")));
		// In edit mode a name equal to the old name is accepted.
		assertEquals("true", dwr("validateCategory", enc(prefix + "Sub"), enc("edit"), enc(prefix + "Sub")));
		String set = unquote(dwr("saveCodesetDetails", enc("Sizes"), enc("d"), enc("admin"), enc(codeCategory)));
		assertEquals("false", dwr("validateCodeset", enc("sizes"), enc(codeCategory), enc("show"), enc("")));
		assertEquals("true", dwr("validateCodeset", enc("Sizes"), enc(codeCategory), enc("edit"), enc("Sizes")));
		dwr("insertCodeValue", enc(set + "~Small~S~~DvSys`DvEnv`3"));
		// Code values are compared without case within the system environment, so s clashes with S
		// and M does not.
		assertEquals("false", dwr("validateCode", enc(set), enc("s"), enc("DvSys:DvEnv")));
		assertEquals("true", dwr("validateCode", enc(set), enc("M"), enc("DvSys:DvEnv")));
	}
}
