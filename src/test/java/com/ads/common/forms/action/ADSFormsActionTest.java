/*
 * Drives the custom-forms action through the app harness as a signed-in administrator and checks
 * each step by the responseText attribute, the forward target or the response body. Helpers build
 * the request parameters, find a form's id by scanning the full form list, and flatten a form's
 * sectioned field JSON into one object keyed by field. Each test creates its own form under a name
 * with a test-specific suffix, so runs do not collide, then updates, scopes or deletes it and
 * reads the result back.
 */
package com.ads.common.forms.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.owasp.esapi.codecs.JavaScriptCodec;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import com.ads.common.vo.ADSForm;
import com.brivonix.testsupport.AppHarness;

/** KV: custom forms that users design: create with fields, list, update, delete. */
public class ADSFormsActionTest {

	static final String FORMS = "/ADSFormsAction.ads";

	/**
	 * kv holds name and value in turn; an odd count throws at kv[i + 1]. LinkedHashMap keeps
	 * action first and the pairs in the given order, and a pair named "action" would replace it.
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
	 * Reads from the most recently dispatched request, so it has to come after the call whose
	 * result it checks and before the next one.
	 */
	static Object attr(String name) {
		return AppHarness.lastRequest().getAttribute(name);
	}

	/**
	 * Builds one field entry, for example field("VendorF1", "TEXTBOX") gives
	 * "VendorF1":{"value":"","uitype":"TEXTBOX","component":"General"}.
	 */
	static String field(String name, String type) {
		return "\"" + name + "\":{\"value\":\"\",\"uitype\":\"" + type + "\",\"component\":\"General\"}";
	}

	/** The id of the listed form of that name, or 0. */
	static int listed(MockHttpSession s, String name) throws Exception {
		// getAllForms forwards to the list page and leaves the forms in adsFormsList; if two forms
		// share the name, the first one listed wins.
		MockHttpServletResponse r = call(s, FORMS, "getAllForms");
		assertEquals("/jsp/kv/adsforms-listadsforms.jsp", r.getForwardedUrl());
		for (Object o : (List<?>) attr("adsFormsList")) {
			if (name.equals(((ADSForm) o).getFormName())) {
				return ((ADSForm) o).getFormId();
			}
		}
		return 0;
	}

	/** The form's fields by key, of all its sections. */
	static JSONObject fields(MockHttpSession s, int formId) throws Exception {
		// The body is JavaScript-escaped JSON, so it is decoded with ESAPI before parsing. Its
		// top-level keys are sections, each mapping field keys to field objects; a key repeated in
		// a later section replaces the earlier one.
		JSONObject sections = new JSONObject(new JavaScriptCodec().decode(call(s, FORMS, "getFormFieldsById", "formId", String.valueOf(formId)).getContentAsString()));
		JSONObject fields = new JSONObject();
		for (String section : sections.keySet()) {
			for (String key : sections.getJSONObject(section).keySet()) {
				fields.put(key, sections.getJSONObject(section).getJSONObject(key));
			}
		}
		return fields;
	}

	@Test
	public void createOrUpdateCustomFormCreatesAFormWithItsFieldsAndTheListShowsIt() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		// formId 0 asks for a new form rather than an update.
		call(s, FORMS, "createOrUpdateCustomForm", "formBody", "{\"formId\":0,\"formName\":\"ContractF1\",\"description\":\"contracts\",\"formFields\":{\"General\":{"
				+ field("VendorF1", "TEXTBOX") + "," + field("AmountF1", "EDITOR") + "}}}");
		// responseText is a status and a message joined by a backtick.
		assertEquals("success`Custom form created successfully", attr("responseText"));
		int id = listed(s, "ContractF1");
		assertTrue(id > 0);
		call(s, FORMS, "isFormExists", "formName", "ContractF1");
		assertEquals("true", attr("responseText"));
		call(s, FORMS, "isFormExists", "formName", "NoSuchFormF1");
		assertEquals("false", attr("responseText"));

		JSONObject general = fields(s, id);
		assertEquals("VendorF1", general.getJSONObject("VendorF1").getString("key"));
		// Each field comes back with a type derived from its uitype: EDITOR reads back as Number
		// here, and CALENDER as Date Picker in the next test.
		assertEquals("Number", general.getJSONObject("AmountF1").getString("type"));
		assertTrue(call(s, FORMS, "getAddNewForm").getContentAsString().contains("ContractF1"));
		// The form is passed as both form and base form; formObj's string form lists each field as
		// key=name.
		call(s, FORMS, "loadLabelsGridByFormId", "formId", String.valueOf(id), "baseFormId", String.valueOf(id));
		String labels = String.valueOf(attr("formObj"));
		assertTrue(labels, labels.contains("key=VendorF1") && labels.contains("key=AmountF1"));

		// Edit mode forwards to the add-form page with the stored form in formDetails, which shows
		// the description survived the save.
		MockHttpServletResponse r = call(s, FORMS, "addCustomForm", "formId", String.valueOf(id), "mode", "edit");
		assertEquals("/jsp/kv/adsforms-addcustomform.jsp", r.getForwardedUrl());
		assertEquals("contracts", ((ADSForm) attr("formDetails")).getDescription());
	}

	@Test
	public void createOrUpdateCustomFormWithAnIdUpdatesTheFormAndItsFields() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		call(s, FORMS, "createOrUpdateCustomForm", "formBody", "{\"formId\":0,\"formName\":\"OldF2\",\"description\":\"d\",\"formFields\":{\"General\":{"
				+ field("FirstF2", "TEXTBOX") + "}}}");
		int id = listed(s, "OldF2");
		JSONObject first = fields(s, id).getJSONObject("FirstF2");

		// A nonzero formId makes this an update that also renames. The first field is sent with
		// its stored id and the second without one; afterwards exactly two fields exist.
		call(s, FORMS, "createOrUpdateCustomForm", "formBody", "{\"formId\":" + id + ",\"formName\":\"NewF2\",\"description\":\"renamed\",\"formFields\":{\"General\":{"
				+ "\"FirstF2\":{\"id\":" + first.getInt("id") + ",\"value\":\"\",\"uitype\":\"TEXTBOX\",\"component\":\"General\"}," + field("SecondF2", "CALENDER") + "}}}");
		assertEquals("success`Form updated successfully", attr("responseText"));
		assertEquals(id, listed(s, "NewF2"));
		// The old name returns 0, so the rename did not leave a second form behind.
		assertEquals(0, listed(s, "OldF2"));
		JSONObject general = fields(s, id);
		assertEquals(2, general.length());
		assertEquals("Date Picker", general.getJSONObject("SecondF2").getString("type"));

		// updateFormFields receives only ThirdF2, and afterwards ThirdF2 is the only field, so the
		// earlier two are gone.
		call(s, FORMS, "updateFormFields", "formBody", "{\"formId\":" + id + ",\"formFields\":{\"General\":{" + field("ThirdF2", "TEXTBOX") + "}}}");
		assertEquals("success`Form Fields updated successfully", attr("responseText"));
		assertEquals("[ThirdF2]", fields(s, id).keySet().toString());
	}

	@Test
	public void createOrUpdateCustomFormWithAnIdAndNoFieldsSaysTheFormWasUpdated() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		// A form body without formFields still creates the form.
		call(s, FORMS, "createOrUpdateCustomForm", "formBody", "{\"formId\":0,\"formName\":\"PlainF5\",\"description\":\"d\"}");
		int id = listed(s, "PlainF5");
		// Even with no fields in the update, the reply is the update message and the form keeps
		// its id under the new name.
		call(s, FORMS, "createOrUpdateCustomForm", "formBody", "{\"formId\":" + id + ",\"formName\":\"PlainF5b\",\"description\":\"renamed\"}");
		assertEquals("success`Form updated successfully", attr("responseText"));
		assertEquals(id, listed(s, "PlainF5b"));
	}

	@Test
	public void deleteFormRemovesItFromTheList() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		call(s, FORMS, "createOrUpdateCustomForm", "formBody", "{\"formId\":0,\"formName\":\"GoneF3\",\"description\":\"d\"}");
		int id = listed(s, "GoneF3");
		call(s, FORMS, "deleteForm", "formId", String.valueOf(id));
		assertEquals("success`Form deleted successfully", attr("responseText"));
		assertEquals(0, listed(s, "GoneF3"));
		call(s, FORMS, "isFormExists", "formName", "GoneF3");
		// Checked as anything other than "true", since only the absence of the form matters here.
		assertFalse("true".equals(attr("responseText")));
	}
	@Test
	public void saveObjectScopesAssignsTheFormToObjectsAndTheAssociationsListThem() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		call(s, FORMS, "createOrUpdateCustomForm", "formBody", "{\"formId\":0,\"formName\":\"ScopedF4\",\"description\":\"d\"}");
		int id = listed(s, "ScopedF4");
		// One scope comes in objToObjScope and another in the objToObjScopes list; both scope
		// object ids are then returned together, comma-joined.
		call(s, FORMS, "saveObjectScopes", "formData", "{\"formId\":" + id + ",\"objToObjScope\":{\"objectTypeId\":\"31\",\"objectId\":\"" + id
				+ "\",\"scopeObjectTypeId\":\"2\",\"scopeObjectId\":\"9301\"},\"objToObjScopes\":[{\"scopeObjectTypeId\":\"2\",\"scopeObjectId\":\"9302\"}]}");
		assertEquals("success`Custom form Assigned successfully", attr("responseText"));

		String ids = call(s, FORMS, "getAssociatedMetadataIds", "formBody", "{\"formId\":" + id + "}").getContentAsString();
		assertEquals("9301,9302", ids);
		// The XML for one of those scopes lists the form as an element with its id and name.
		String xml = call(s, FORMS, "getEnvAssociatedObjectsXML", "objectToObjectScopeBody", "{\"scopeObjectTypeId\":\"2\",\"scopeObjectId\":\"9302\"}").getContentAsString();
		assertTrue(xml, xml.contains("<form id=\"" + id + "\" name=\"ScopedF4\"/>"));
		call(s, FORMS, "isAssociations", "formBody", "{\"formId\":" + id + ",\"objToObjScopes\":[{\"scopeObjectTypeId\":\"2\",\"scopeObjectId\":\"9302\"}]}");
		// The reply is false with an empty message after the backtick.
		assertEquals("false`", attr("responseText"));
	}
}
