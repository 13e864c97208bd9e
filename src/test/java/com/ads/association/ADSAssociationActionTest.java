/*
 * Drives the glossary association actions through AppHarness.dispatch as a signed-in admin.
 * terms() creates a catalog and its terms and parses their ids out of each responseText.
 * associatedTerms() reads back the term's association grid as a string of names. The tests set,
 * delete and replace associations and compare the grid before and after. Each test uses its own
 * catalog and term names, so the tests do not see each other's data.
 */
package com.ads.association;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import com.brivonix.testsupport.AppHarness;

/** BG: associations between glossary objects (a term with other terms), set, listed and removed. */
public class ADSAssociationActionTest {

	/**
	 * The "action" parameter goes in first and the rest as name/value pairs, so kv must have an
	 * even length.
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
	 * Reads from the last dispatched request, so it has to be called after the matching call() and
	 * before the next one.
	 */
	static Object attr(String name) {
		return AppHarness.lastRequest().getAttribute(name);
	}

	/** A catalog with the given terms; returns the term ids. */
	public static String[] terms(MockHttpSession s, String catalog, String... names) throws Exception {
		call(s, "/BGMCategoryAction.ads", "saveBGMCategory", "categoryName", catalog, "catalogTypeId", "-1");
		// saveBGMCategory answers with "success`" followed by the new id, e.g. "success`42" gives
		// "42".
		String cat = ((String) attr("responseText")).substring("success`".length());
		String[] ids = new String[names.length];
		for (int i = 0; i < names.length; i++) {
			call(s, "/BusinessTermsAction.ads", "saveBusinessTerm", "categoryId", cat, "businessTermName", names[i]);
			// The new term's id is the second colon-separated field of saveBusinessTerm's
			// response.
			ids[i] = ((String) attr("responseText")).split(":")[1];
		}
		return ids;
	}

	/** The names and relationships of the terms associated with the term, as getAssociationData shows them. */
	public static String associatedTerms(MockHttpSession s, String termId) throws Exception {
		MockHttpServletResponse r = call(s, "/ADSAssociationAction.ads", "getAssociationData", "sourceObjectId", termId, "sourceObjectTypeId", "17",
				"targetObjectTypeId", "17", "sourceobjName", "source");
		assertEquals("/jsp/bg/associatedbusinesstermsgrid.jsp", r.getForwardedUrl());
		StringBuilder b = new StringBuilder();
		for (Object o : (List<?>) attr("assoBusinessTermList")) {
			// The regex keeps only the quoted text after "Business Term Name : " in each item's
			// string form; an item without that text is appended whole.
			b.append(String.valueOf(o).replaceAll(".*Business Term Name : \"([^\"]*)\".*", "$1")).append(';');
		}
		return b.toString();
	}

	@Test
	public void setAssociationDataLinksTermsAndGetAssociationDataListsThem() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		String[] t = terms(s, "CatAssocA1", "TermSourceA1", "TermTargetA1", "TermOtherA1");
		call(s, "/ADSAssociationAction.ads", "setAssociationData", "sourceObjectId", t[0], "sourceObjectTypeId", "17", "targetObjectTypeId", "17",
				"targetObjectIds", "[{\"id\":" + t[1] + ",\"relationship\":\"Synonym Of\"},{\"id\":" + t[2] + "}]");
		// The reply counts both targets, the second of which has no relationship.
		assertEquals("true`2 business terms associated", attr("responseText"));
		// TermOtherA1 is expected before TermTargetA1, which is not the order the targets were
		// sent in.
		assertEquals("TermOtherA1;TermTargetA1;", associatedTerms(s, t[0]));

		// The link is also visible from the target's side, as a term that uses it.
		call(s, "/BusinessTermsAction.ads", "loadUsedInBusinessTermsById", "sourceObjectId", t[1], "sourceObjectName", "TermTargetA1");
		assertTrue(String.valueOf(attr("assoBusinessTermList")).contains("TermSourceA1"));
	}

	@Test
	public void deleteAssociationDataRemovesOneLinkOrAll() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		String[] t = terms(s, "CatAssocA2", "TermSourceA2", "TermOneA2", "TermTwoA2");
		call(s, "/ADSAssociationAction.ads", "setAssociationData", "sourceObjectId", t[0], "sourceObjectTypeId", "17", "targetObjectTypeId", "17",
				"targetObjectIds", "[{\"id\":" + t[1] + "},{\"id\":" + t[2] + "}]");

		// With a targetObjectId only that one link is removed; without one, as below, every link
		// of the source goes.
		call(s, "/ADSAssociationAction.ads", "deleteAssociationData", "sourceObjectId", t[0], "sourceObjectTypeId", "17", "targetObjectId", t[1], "targetObjectTypeId", "17");
		assertTrue(String.valueOf(attr("responseText")).startsWith("true`"));
		assertEquals("TermTwoA2;", associatedTerms(s, t[0]));

		call(s, "/ADSAssociationAction.ads", "deleteAssociationData", "sourceObjectId", t[0], "sourceObjectTypeId", "17");
		assertTrue(String.valueOf(attr("responseText")).startsWith("true`"));
		assertEquals("", associatedTerms(s, t[0]));
	}

	@Test
	public void saveOrUpdateAssociatedBusinessTermsReplacesTheTermsAssociatedTerms() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		String[] t = terms(s, "CatAssocA3", "TermSourceA3", "TermFirstA3", "TermSecondA3");
		call(s, "/AssociatedBusinessTermsAction.ads", "saveOrUpdateAssociatedBusinessTerms", "businessTermId", t[0],
				"CHECKEDASSBUSTERMIDS", "[{\"BTNAME\":\"TermFirstA3\",\"BTID\":" + t[1] + ",\"CATID\":1}]");
		assertEquals("TermFirstA3;", associatedTerms(s, t[0]));
		// The second save replaces the first association rather than adding to it, so only
		// TermSecondA3 remains.
		call(s, "/AssociatedBusinessTermsAction.ads", "saveOrUpdateAssociatedBusinessTerms", "businessTermId", t[0],
				"CHECKEDASSBUSTERMIDS", "[{\"BTNAME\":\"TermSecondA3\",\"BTID\":" + t[2] + ",\"CATID\":1}]");
		assertEquals("TermSecondA3;", associatedTerms(s, t[0]));
	}

	@Test
	public void saveOrUpdateAssociatedTechnicalMetadataStoresTheColumnsOfTheTerm() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		String[] t = terms(s, "CatAssocA4", "TermColumnsA4");
		// Each entry's STCM_JSON is itself a JSON string carrying the columnId; those ids come
		// back as strings in the array under the reply's key "4".
		call(s, "/AssociatedTechnicalMetadataAction.ads", "saveOrUpdateAssociatedTechnicalMetadata", "businessTermId", t[0],
				"CHECKEDASSTECHMETADATAIDS", "[{\"STCM_JSON\":\"{\\\"columnId\\\":71}\",\"columnName\":\"AMOUNT\"},{\"STCM_JSON\":\"{\\\"columnId\\\":72}\",\"columnName\":\"PRICE\"}]");
		String ids = call(s, "/AssociatedTechnicalMetadataAction.ads", "getAssocTechMDObjIdsByBTId", "businessTermId", t[0]).getContentAsString();
		assertEquals("[\"71\",\"72\"]", new org.json.JSONObject(ids).getJSONArray("4").toString());
	}
}
