/*
 * Exercises the tags action through AppHarness.dispatch. call turns name/value varargs into
 * request parameters, with the action first, and attr reads what the action left on the last
 * request. addTag and listed are the building blocks the tests chain: create tags, read them back
 * from the grid list, edit and delete them, and attach one to a business term made through the
 * category and business-term actions. Answers are backtick-separated, "success`..." or
 * "failure`...", and a successful add puts the new id after the backtick.
 */
package com.ads.tags.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import com.ads.tags.vo.Tag;
import com.brivonix.testsupport.AppHarness;

/** BG: tags, the object types they may be given to, and tagging a business term. */
public class TagsActionTest {

	/**
	 * kv alternates names and values, so an odd count throws ArrayIndexOutOfBoundsException on the
	 * last name. The LinkedHashMap keeps the given order, and a repeated name keeps its last
	 * value.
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
	 * Reads from whichever request AppHarness dispatched last, so it must follow directly the call
	 * it inspects.
	 */
	static Object attr(String name) {
		return AppHarness.lastRequest().getAttribute(name);
	}

	/**
	 * types is a comma-separated list of type ids. The returned id is the text after "success`",
	 * so "success`42" gives "42".
	 */
	static String addTag(MockHttpSession s, String name, String types) throws Exception {
		call(s, "/TagsAction.ads", "addTag", "name", name, "description", name + " tag", "tagTypeIds", types);
		String text = (String) attr("responseText");
		assertTrue(text, text.startsWith("success`"));
		return text.substring("success`".length());
	}

	/**
	 * Returns null when no listed tag has exactly that name. If names repeat, the first in list
	 * order wins.
	 */
	static Tag listed(MockHttpSession s, String name) throws Exception {
		MockHttpServletResponse r = call(s, "/TagsAction.ads", "loadAllTags");
		assertEquals("/jsp/bg/tagsgrid.jsp", r.getForwardedUrl());
		for (Object o : (List<?>) attr("tagsList")) {
			if (((Tag) o).getName().equals(name)) {
				return (Tag) o;
			}
		}
		return null;
	}

	@Test
	public void addTagStoresItWithItsTypesAndTheGridListsIt() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		String id = addTag(s, "TagPiiZ1", "17,18");
		addTag(s, "TagGoldZ1", "17");
		Tag tag = listed(s, "TagPiiZ1");
		assertEquals("TagPiiZ1 tag", tag.getDescription());
		// Scope ids are printed as a list in the order they were given.
		assertEquals("[17, 18]", String.valueOf(tag.getScopeIds()));
		assertEquals("[17]", String.valueOf(listed(s, "TagGoldZ1").getScopeIds()));

		MockHttpServletResponse r = call(s, "/TagsAction.ads", "loadTagForm", "formMode", "edit", "tagId", id);
		assertEquals("/jsp/bg/tagsform.jsp", r.getForwardedUrl());
		assertEquals("TagPiiZ1", ((Tag) attr("tag")).getName());
		// The edit form's name list holds the other tags but not the one being edited.
		assertTrue(((List<?>) attr("allEditTagNames")).contains("TagGoldZ1"));
		assertFalse(((List<?>) attr("allEditTagNames")).contains("TagPiiZ1"));
	}

	@Test
	public void addTagRefusesAnEmptyName() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		call(s, "/TagsAction.ads", "addTag", "name", "", "tagTypeIds", "17");
		assertEquals("failure`Tag name is required", attr("responseText"));
	}

	@Test
	public void updateTagRenamesAndMovesItsTypesAndDeleteTagRemovesIt() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		String id = addTag(s, "TagOldZ3", "17");
		// checkedTagIds are type ids to add and uncheckedTagIds are ones to drop. From [17],
		// checking 18,19 and unchecking 17 leaves [18, 19].
		call(s, "/TagsAction.ads", "updateTag", "tagId", id, "name", "TagNewZ3", "description", "renamed", "checkedTagIds", "18,19", "uncheckedTagIds", "17");
		assertEquals("success`" + id, attr("responseText"));
		Tag tag = listed(s, "TagNewZ3");
		assertEquals("renamed", tag.getDescription());
		assertEquals("[18, 19]", String.valueOf(tag.getScopeIds()));

		call(s, "/TagsAction.ads", "deleteTag", "tagId", id);
		assertEquals("success`Tag deleted", attr("responseText"));
		assertEquals(null, listed(s, "TagNewZ3"));
		// A second delete of the same id reports not found instead of succeeding again.
		call(s, "/TagsAction.ads", "deleteTag", "tagId", id);
		assertEquals("failure`Tag not found", attr("responseText"));
	}

	@Test
	public void updateObjectAssociationTagTagsAndUntagsABusinessTerm() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		String tagId = addTag(s, "TagTermZ4", "17");
		addTag(s, "TagRuleOnlyZ4", "18");
		call(s, "/BGMCategoryAction.ads", "saveBGMCategory", "categoryName", "CatTagsZ4", "catalogTypeId", "-1");
		// The category id follows "success`". The business-term answer is split on ":" instead,
		// and its id is the second field.
		String cat = ((String) attr("responseText")).substring("success`".length());
		call(s, "/BusinessTermsAction.ads", "saveBusinessTerm", "categoryId", cat, "businessTermName", "TermTaggedZ4");
		String termId = ((String) attr("responseText")).split(":")[1];

		// flag chooses add or remove for the same tag on the same object and type.
		call(s, "/TagsAction.ads", "updateObjectAssociationTag", "objectId", termId, "objectTypeId", "17", "flag", "add", "tagId", tagId);
		assertTrue(String.valueOf(attr("responseText")).startsWith("success`"));
		JSONObject tags = new JSONObject(call(s, "/TagsAction.ads", "getObjectTypeTags", "objectId", termId, "objectTypeId", "17").getContentAsString());
		// selectedData holds the ids of the tags on the object. data holds the tags offered for
		// this type, so the tag made only for type 18 is absent.
		assertEquals("[\"" + tagId + "\"]", tags.getJSONArray("selectedData").toString());
		JSONArray offered = tags.getJSONArray("data");
		assertTrue(offered.toString().contains("TagTermZ4"));
		assertFalse(offered.toString().contains("TagRuleOnlyZ4"));

		call(s, "/TagsAction.ads", "updateObjectAssociationTag", "objectId", termId, "objectTypeId", "17", "flag", "remove", "tagId", tagId);
		assertTrue(String.valueOf(attr("responseText")).startsWith("success`"));
		tags = new JSONObject(call(s, "/TagsAction.ads", "getObjectTypeTags", "objectId", termId, "objectTypeId", "17").getContentAsString());
		assertEquals(0, tags.getJSONArray("selectedData").length());
	}
}
