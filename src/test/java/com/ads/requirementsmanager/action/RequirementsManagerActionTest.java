/*
 * Drives the requirements-manager web actions end to end, one request at a time, and checks the
 * text answers, request attributes and response bodies each request leaves behind. Every request
 * goes through dispatch, which posts the chosen method as the "action" parameter to
 * "/<action>.ads" along with name/value pairs; call, listed and attr then read back what that last
 * request stored. One signed-in session is created lazily and kept in a static field, so all tests
 * share it and the data they create, and assertions look for named items rather than exact list
 * contents. Ids are pulled from "true`message`id" answers by created and fed into later requests,
 * and import tests hand a written zip's path to the server through the session attribute
 * "completePath".
 */
package com.ads.requirementsmanager.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import com.ads.requirementsmanager.form.RQMArtifactForm;
import com.ads.requirementsmanager.form.RQMProjectForm;
import com.ads.requirementsmanager.form.RQMSpecificationForm;
import com.ads.requirementsmanager.form.RQMSubjectForm;
import com.ads.requirementsmanager.vo.SpecificationTemplate;
import com.brivonix.testsupport.AppHarness;

/** RQM: requirement projects, subjects, templates and their artifacts, specifications and their artifacts. */
public class RequirementsManagerActionTest {

	/**
	 * Shared by every test and never reset, so sign-in happens once for the class and attributes
	 * set on it, such as "completePath", stay visible to all later requests.
	 */
	private static MockHttpSession session;

	/**
	 * Precondition: keyValues holds name/value pairs, so its length must be even; an odd count
	 * makes keyValues[i + 1] throw ArrayIndexOutOfBoundsException. A repeated name overwrites the
	 * earlier value in the map, and a pair named "action" would replace the method. Example:
	 * dispatch("RQMSubjectAction", "deleteRQMSubject", "subjectId", "7") sends
	 * action=deleteRQMSubject and subjectId=7 to "/RQMSubjectAction.ads".
	 */
	static MockHttpServletResponse dispatch(String action, String method, String... keyValues) throws Exception {
		// Created on first use, so the harness is only asked for a session once a test actually
		// dispatches.
		if (session == null)
			session = AppHarness.signedInSession("admin", "Administrator");
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", method);
		for (int i = 0; i < keyValues.length; i += 2)
			params.put(keyValues[i], keyValues[i + 1]);
		return AppHarness.dispatch("/" + action + ".ads", session, params);
	}

	/**
	 * Discards the response and returns the request attribute "responseText" as a string;
	 * String.valueOf turns a missing attribute into the literal "null", which is what an assertion
	 * would then see.
	 */
	static String call(String action, String method, String... keyValues) throws Exception {
		dispatch(action, method, keyValues);
		return String.valueOf(attr("responseText"));
	}

	/**
	 * Reads from the request the harness recorded last, so it must be called before the next
	 * dispatch replaces that request.
	 */
	static Object attr(String name) {
		return AppHarness.lastRequest().getAttribute(name);
	}

	/** The id a "true`message`id" answer ends with. */
	static String created(String responseText) {
		// Fails the test on any answer not starting with "true`". The id is whatever follows the
		// last backtick: "true`Subject saved`15" gives "15", while an answer with only one
		// backtick, such as "true`done", would give "done".
		assertTrue(responseText, responseText.startsWith("true`"));
		return responseText.substring(responseText.lastIndexOf('`') + 1);
	}

	static String project(String name) throws Exception {
		// The description is derived from the name ("about RQM Alpha"), so every project gets one
		// without an extra argument.
		return created(call("RequirementsManagerAction", "insertNewRQMProject", "rqmProjectName", name, "rqmProjectDescription", "about " + name));
	}

	static String template(String name) throws Exception {
		// The save answer is a bare message with no id, so only the message is checked here.
		assertEquals("Template " + name + " saved successfully", call("RQMTemplateAction", "addNewTemplate", "specificationTemplateName", name, "description", "d"));
		// The id is found by listing all templates and matching the exact name; the loop returns
		// on the first match if names repeat.
		for (Object t : (List<?>) listed("RQMTemplateAction", "loadRqmTemplatesList", "rqmTemplatesList"))
			if (name.equals(((SpecificationTemplate) t).getSpecificationTemplateName()))
				return String.valueOf(((SpecificationTemplate) t).getSpecificationTemplateId());
		// Reached only when the saved template is absent from the list; the name becomes the
		// failure message.
		throw new AssertionError(name);
	}

	/**
	 * Returns null when the action did not set the attribute, and throws ClassCastException if it
	 * set something other than a List.
	 */
	static List<?> listed(String action, String method, String attribute, String... keyValues) throws Exception {
		dispatch(action, method, keyValues);
		return (List<?>) attr(attribute);
	}

	/**
	 * Names are checked with containsAll and contains rather than equality because the shared
	 * session's data also holds projects created by other tests.
	 */
	@Test
	public void projectsAreCreatedListedEditedAndDeleted() throws Exception {
		String one = project("RQM Alpha");
		String two = project("RQM Beta");
		// A repeated name is refused with a "false`" answer whose id part is the literal "null";
		// the description parameter is left out here.
		assertEquals("false`Project RQM Alpha already exists`null", call("RequirementsManagerAction", "insertNewRQMProject", "rqmProjectName", "RQM Alpha"));
		// An empty name is refused with the same three-part "false`message`null" shape.
		assertEquals("false`Project name is required`null", call("RequirementsManagerAction", "insertNewRQMProject", "rqmProjectName", ""));
		List<String> names = new ArrayList<String>();
		for (Object p : listed("RequirementsManagerAction", "loadRqmProjectsList", "projectsList"))
			names.add(((RQMProjectForm) p).getRqmProjectName());
		assertTrue(names.toString(), names.containsAll(List.of("RQM Alpha", "RQM Beta")));

		// Renames the second project; unlike the insert answer, the update answer is a bare
		// message with no "true`" prefix.
		assertEquals("Project RQM Gamma updated successfully", call("RequirementsManagerAction", "editRQMProject", "rqmProjectId", two, "rqmProjectName",
				"RQM Gamma", "rqmProjectDescription", "renamed"));
		// getRQMProject places the form and the list of all project names on the request instead
		// of writing a response body, so both are read with attr.
		dispatch("RequirementsManagerAction", "getRQMProject", "projectId", two);
		assertEquals("renamed", ((RQMProjectForm) attr("rqmProjectForm")).getRqmProjectDescription());
		// The list of all names still includes the first project, which is only deleted further
		// down.
		assertTrue(((List<?>) attr("allProjNames")).contains("RQM Alpha"));

		// Only the prefix is checked, so the rest of the delete message may vary.
		assertTrue(call("RequirementsManagerAction", "deleteRQMProject", "projectId", one).startsWith("true"));
		names.clear();
		for (Object p : listed("RequirementsManagerAction", "loadRqmProjectsList", "projectsList"))
			names.add(((RQMProjectForm) p).getRqmProjectName());
		// After deletion the renamed project stays and the removed one is gone from the listing.
		assertTrue(names.toString(), names.contains("RQM Gamma") && !names.contains("RQM Alpha"));
	}

	/**
	 * A parent id of "0" makes a top-level subject; the child passes its parent's created id.
	 */
	@Test
	public void subjectsNestUnderAProjectAndShowInItsTree() throws Exception {
		String projectId = project("RQM Subjects");
		String top = created(call("RQMSubjectAction", "insertNewRQMSubject", "rqmProjectId", projectId, "rqmParentSubjectId", "0", "rqmSubjectName", "Billing"));
		String child = created(call("RQMSubjectAction", "insertNewRQMSubject", "rqmProjectId", projectId, "rqmParentSubjectId", top, "rqmSubjectName", "Invoices"));
		// A blank subject name is refused with a "false`" answer.
		assertTrue(call("RQMSubjectAction", "insertNewRQMSubject", "rqmProjectId", projectId, "rqmParentSubjectId", "0", "rqmSubjectName", "").startsWith("false`"));
		assertEquals("Subject Invoice Runs updated successfully", call("RQMSubjectAction", "updateRQMSubject", "rqmSubjectId", child, "rqmProjectId", projectId,
				"rqmParentSubjectId", top, "rqmSubjectName", "Invoice Runs"));
		// The hierarchy ids run from the top subject down to the given one, comma separated: with
		// top 10 and child 11 the answer is "10,11".
		assertEquals(top + "," + child, call("RQMSubjectAction", "getSubjectHeirarchyIds", "subjectId", child));

		// The tree request names the node to expand as JSON: "userdata" "p" with a project id, the
		// subject to open and that subject's parent.
		JSONObject node = new JSONObject().put("userdata", "p").put("projectId", projectId).put("subjectId", top).put("parentSubjectId", "0");
		List<?> subjects = listed("RequirementsManagerAction", "loadRequirementsTree", "rqmSubjectList", "jsonString", node.toString());
		// Expanding the top subject lists its one child, already showing the updated name.
		assertEquals("Invoice Runs", ((RQMSubjectForm) subjects.get(0)).getRqmSubjectName());
		assertEquals(1, subjects.size());

		assertTrue(call("RQMSubjectAction", "deleteRQMSubject", "subjectId", child).startsWith("true`"));
		// After the child is deleted the same node expands to an empty list, not null, since
		// size() is called on it.
		assertEquals(0, listed("RequirementsManagerAction", "loadRequirementsTree", "rqmSubjectList", "jsonString", node.toString()).size());
	}

	/**
	 * Every template artifact goes through one save method whose "formMode" of "new" or "edit"
	 * picks insert or update.
	 */
	@Test
	public void templatesAndTheirArtifactsAreCreatedEditedAndDeleted() throws Exception {
		String templateId = template("RQM Template A");
		// The duplicate answer for templates is a plain message without a "false`" prefix.
		assertEquals("Template RQM Template A already exists", call("RQMTemplateAction", "addNewTemplate", "specificationTemplateName", "RQM Template A"));
		assertEquals("Template RQM Template B updated successfully", call("RQMTemplateAction", "updateSpecificationTemplate", "specificationTemplateId",
				templateId, "specificationTemplateName", "RQM Template B", "description", "e"));
		// getTemplatesList writes its result to the response body, so the raw content is searched
		// for the quoted new name.
		assertTrue(dispatch("RQMTemplateAction", "getTemplatesList").getContentAsString().contains("\"RQM Template B\""));

		// A parentArtifactId of "0" makes the artifact top-level; the answer carries no id, so the
		// id is found by listing next.
		assertEquals("true`Artifact Section saved successfully", call("RQMArtifactAction", "saveRQMArtifactForm", "formMode", "new", "templateId", templateId,
				"parentArtifactId", "0", "artifactName", "Section", "treeNodePolicy", "1", "enableDescription", "true"));
		// The first top-level artifact is the section, since the template has no other top-level
		// artifact yet.
		RQMArtifactForm section = (RQMArtifactForm) listed("RQMArtifactAction", "loadRqmArtifactsList", "rqmArtifactsList", "templateId", templateId,
				"parentArtifactId", "0").get(0);
		String sectionId = String.valueOf(section.getArtifactId());
		call("RQMArtifactAction", "saveRQMArtifactForm", "formMode", "new", "templateId", templateId, "parentArtifactId", sectionId, "artifactName", "Rule");
		call("RQMArtifactAction", "saveRQMArtifactForm", "formMode", "new", "templateId", templateId, "parentArtifactId", sectionId, "artifactName", "Note");
		List<?> children = listed("RQMArtifactAction", "loadRqmArtifactsList", "rqmArtifactsList", "templateId", templateId, "parentArtifactId", sectionId);
		assertEquals(2, children.size());
		// Relies on children listed in creation order, so index 0 is "Rule" and index 1 is "Note".
		String ruleId = String.valueOf(((RQMArtifactForm) children.get(0)).getArtifactId());
		assertEquals("true`Artifact Business Rule updated successfully", call("RQMArtifactAction", "saveRQMArtifactForm", "formMode", "edit", "artifactId",
				ruleId, "artifactName", "Business Rule", "specificationTemplateId", templateId, "parentArtifactId", sectionId));
		// Deleting an artifact answers just "true", with no message.
		assertEquals("true", call("RQMArtifactAction", "deleteRqmArtifact", "artifactId", String.valueOf(((RQMArtifactForm) children.get(1)).getArtifactId())));
		children = listed("RQMArtifactAction", "loadRqmArtifactsList", "rqmArtifactsList", "templateId", templateId, "parentArtifactId", sectionId);
		assertEquals(1, children.size());
		assertEquals("Business Rule", ((RQMArtifactForm) children.get(0)).getArtifactName());

		// Deleting the template must leave no entry under its latest name in the template list.
		assertTrue(call("RQMTemplateAction", "deleteSpecificationTemplate", "templateId", templateId).startsWith("true`"));
		assertTrue(listed("RQMTemplateAction", "loadRqmTemplatesList", "rqmTemplatesList").stream()
				.noneMatch(t -> "RQM Template B".equals(((SpecificationTemplate) t).getSpecificationTemplateName())));
	}

	/**
	 * Builds a project, subject, template and template artifact, then exercises specifications on
	 * them: their entries, counts, grid, notes and a zip round trip into another project.
	 */
	@Test
	public void specificationsAndTheirArtifactsAreWrittenExportedAndImported() throws Exception {
		String projectId = project("RQM Specs");
		String subjectId = created(call("RQMSubjectAction", "insertNewRQMSubject", "rqmProjectId", projectId, "rqmParentSubjectId", "0", "rqmSubjectName", "Orders"));
		String templateId = template("RQM Spec Template");
		call("RQMArtifactAction", "saveRQMArtifactForm", "formMode", "new", "templateId", templateId, "parentArtifactId", "0", "artifactName", "Requirement");
		String artifactId = String.valueOf(((RQMArtifactForm) listed("RQMArtifactAction", "loadRqmArtifactsList", "rqmArtifactsList", "templateId", templateId,
				"parentArtifactId", "0").get(0)).getArtifactId());

		// Base parameters shared by the specification requests; join appends the per-request name
		// and optional fields after them.
		String[] spec = { "projectId", projectId, "subjectId", subjectId, "specificationTemplateId", templateId, "owner", "admin", "progressStatusId", "2" };
		String one = created(call("RQMSpecificationAction", "insertNewRQMSpecification", join(spec, "specificationName", "Order Intake", "specificationDescription", "in")));
		String two = created(call("RQMSpecificationAction", "insertNewRQMSpecification", join(spec, "specificationName", "Order Billing")));
		// The duplicate message includes the version, 1.00 for a newly inserted specification.
		assertEquals("false`Specification Order Intake 1.00 already exists`null", call("RQMSpecificationAction", "insertNewRQMSpecification",
				join(spec, "specificationName", "Order Intake")));
		// The update carries both the new name and the old one.
		assertEquals("true`Specification Order Entry updated successfully", call("RQMSpecificationAction", "updateRQMSpecification",
				join(spec, "specificationId", one, "specificationName", "Order Entry", "oldSpecificationName", "Order Intake", "specificationDescription", "entry")));
		List<String> names = new ArrayList<String>();
		for (Object s : listed("RQMSpecificationAction", "loadRqmSpecificationsList", "rqmSpecificationsList", "projectId", projectId, "subjectId", subjectId))
			names.add(((RQMSpecificationForm) s).getSpecificationName());
		// Sorted before comparing because the listing order is not asserted.
		assertEquals(List.of("Order Billing", "Order Entry"), names.stream().sorted().toList());

		// Base parameters for entries: each entry belongs to one specification and one template
		// artifact.
		String[] art = { "formMode", "new", "specificationId", one, "artifactId", artifactId };
		String req1 = created(call("RQMSpecificationArtifactAction", "saveSpecificationArtifact", join(art, "specificationArtifactName", "REQ-1", "description", "must")));
		created(call("RQMSpecificationArtifactAction", "saveSpecificationArtifact", join(art, "specificationArtifactName", "REQ-2", "description", "should")));
		// A second "REQ-1" under the same specification and artifact is refused with a "false`"
		// answer.
		assertTrue(call("RQMSpecificationArtifactAction", "saveSpecificationArtifact", join(art, "specificationArtifactName", "REQ-1")).startsWith("false`"));
		// The ids come back in List.toString form, and the second entry's id is expected to be the
		// first plus one: a first id of 40 gives "[40, 41]".
		assertEquals("[" + req1 + ", " + (Integer.parseInt(req1) + 1) + "]", call("RQMSpecificationArtifactAction", "getSpecificationArtifactIds",
				"specificationId", one, "artifactId", artifactId));
		// Deletes REQ-2 by that computed id, leaving one entry, which the counts below reflect.
		assertTrue(call("RQMSpecificationArtifactAction", "deleteRQMSpecificationArtifact", "specificationArtifactId", String.valueOf(Integer.parseInt(req1) + 1))
				.startsWith("true`"));
		// Counts for the whole project: the one remaining entry, one subject and both
		// specifications.
		assertEquals("{\"specificationArtifacts\":1,\"subjects\":1,\"specifications\":2}", call("RequirementsManagerAction", "getProjectDataCounts",
				"projectId", projectId));
		assertEquals("{\"specificationArtifacts\":1,\"versions\":1}", call("RQMSpecificationAction", "getSpecificationDataCounts", "specificationId", one));
		// The grid body comes back JavaScript-escaped, so it is decoded with the ESAPI codec
		// before searching for the plain "<cell>REQ-1</cell>" text.
		String grid = new org.owasp.esapi.codecs.JavaScriptCodec().decode(dispatch("RQMSpecificationArtifactAction", "getSpecificationArtifactsGrid",
				"specificationId", one, "artifactId", artifactId).getContentAsString());
		assertTrue(grid, grid.contains("<cell>REQ-1</cell>") && !grid.contains("REQ-2"));
		// The template artifact now has an entry using it and the check answers "false"; in
		// formsAndTreesShowWhatIsStored an artifact with no entries answers "true".
		assertEquals("false", call("RQMArtifactAction", "isArtifactFromEditable", "artifactId", artifactId));
		assertEquals("true", call("RQMSpecificationAction", "setSpecificationArtifactNotes", "specificationId", one, "artifactId", artifactId, "description", "n1"));
		// The notes are returned as the raw response body rather than as a request attribute.
		assertEquals("n1", dispatch("RQMSpecificationAction", "getSpecificationArtifactNotes", "specificationId", one, "artifactId", artifactId).getContentAsString());

		// The exported bytes stay in the mock response and are written to a file because import
		// reads from a path.
		MockHttpServletResponse zip = dispatch("RQMSpecificationAction", "exportSpecification", "specificationId", one);
		assertEquals("application/zip", zip.getContentType());
		String target = project("RQM Specs Copy");
		// nanoTime in the name keeps repeated runs from reusing a file in target/.
		File file = new File("target/rqm-import-" + System.nanoTime() + ".zip");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(zip.getContentAsByteArray());
		}
		// Import takes no file parameter; it reads the path from the "completePath" session
		// attribute, so this must be set before the call.
		session.setAttribute("completePath", file.getAbsolutePath());
		// A subjectId of "-1" places the specification directly under the project rather than
		// under a subject.
		assertEquals("true`Successfully Imported", call("RQMSpecificationAction", "importSpecification", "projectId", target, "subjectId", "-1"));
		List<?> imported = listed("RQMSpecificationAction", "loadRqmSpecificationsList", "rqmSpecificationsList", "projectId", target, "subjectId", "-1");
		RQMSpecificationForm copy = (RQMSpecificationForm) imported.get(0);
		assertEquals("Order Entry", copy.getSpecificationName());
		String copiedIds = call("RQMSpecificationArtifactAction", "getSpecificationArtifactIds", "specificationId", String.valueOf(copy.getSpecificationId()),
				"artifactId", artifactId);
		// The copy has exactly one entry, with a new id rather than the source's.
		assertTrue(copiedIds, copiedIds.matches("\\[\\d+\\]") && !copiedIds.equals("[" + req1 + "]"));
		// Importing the same file a second time into the same place answers "false`" with an empty
		// message.
		assertEquals("false`", call("RQMSpecificationAction", "importSpecification", "projectId", target, "subjectId", "-1"));

		// Deleting a specification takes its id inside a JSON body under "jsonData".
		assertTrue(call("RQMSpecificationAction", "deleteRQMSpecification", "jsonData", new JSONObject().put("specificationId", two).toString()).startsWith("true`"));
		assertEquals(1, listed("RQMSpecificationAction", "loadRqmSpecificationsList", "rqmSpecificationsList", "projectId", projectId, "subjectId", subjectId).size());
	}

	static String[] join(String[] a, String... b) {
		String[] all = java.util.Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, all, a.length, b.length);
		return all;
	}

	@Test
	public void emailTemplatesAreSavedListedEditedAndDeleted() throws Exception {
		// The blank form's triggerOn is JSON text inside the JSON answer, with its type taken from
		// categorySelectionFlag and an empty "ON" array.
		JSONObject blank = new JSONObject(dispatch("RQMEmailTemplateAction", "loadEmailForm", "categorySelectionFlag", "subject").getContentAsString());
		assertEquals("{\"type\":\"subject\",\"ON\":[]}", blank.getString("triggerOn"));
		// Triggers are sent as JSON text: a "type" plus an "ON" array of events.
		String trigger = new JSONObject().put("type", "specification").put("ON", new org.json.JSONArray().put("add")).toString();
		assertEquals("true`Email template RQM Spec Mail saved successfully", call("RQMEmailTemplateAction", "saveEmailTemplate", "templateName",
				"RQM Spec Mail", "triggerOn", trigger, "emailSubject", "New spec", "emailMessage", "Hello", "templateEnabled", "Y"));
		// A second template with only a type in its trigger and no subject or message is saved;
		// its answer is not checked.
		call("RQMEmailTemplateAction", "saveEmailTemplate", "templateName", "RQM Art Mail", "triggerOn", "{\"type\":\"artifact\"}", "templateEnabled", "Y");
		assertEquals("false`Email template RQM Spec Mail already exists", call("RQMEmailTemplateAction", "saveEmailTemplate", "templateName", "RQM Spec Mail",
				"triggerOn", trigger));
		Map<String, com.ads.forms.EmailForm> byName = new HashMap<String, com.ads.forms.EmailForm>();
		for (Object e : listed("RQMEmailTemplateAction", "getEmailTemplateDetails", "emailTemplateDetails"))
			byName.put(((com.ads.forms.EmailForm) e).getTemplateName(), (com.ads.forms.EmailForm) e);
		// The listing reports the trigger as a capitalised type name rather than the JSON that was
		// saved.
		assertEquals("Specification", byName.get("RQM Spec Mail").getTriggerOn());
		assertEquals("Artifact", byName.get("RQM Art Mail").getTriggerOn());

		String id = String.valueOf(byName.get("RQM Spec Mail").getEmailTemplateId());
		// The update answer is a bare message; it also disables the template with "N".
		assertEquals("Email template RQM Spec Mail 2 updated successfully", call("RQMEmailTemplateAction", "updateEmailTemplateForm", "emailTemplateId", id,
				"templateName", "RQM Spec Mail 2", "triggerOn", trigger, "emailSubject", "Changed", "templateEnabled", "N"));
		// Edit mode loads the stored template into the "emailForm" attribute, which shows the
		// updated subject.
		dispatch("RQMEmailTemplateAction", "loadSendEmailForm", "formMode", "edit", "emailTemplateId", id, "categorySelectionFlag", "specification");
		assertEquals("Changed", ((com.ads.forms.EmailForm) attr("emailForm")).getEmailSubject());

		assertEquals("true`Email template deleted successfully", call("RQMEmailTemplateAction", "deleteRQMEmailTemplate", "emailTemplateId",
				String.valueOf(byName.get("RQM Art Mail").getEmailTemplateId())));
		assertTrue(listed("RQMEmailTemplateAction", "getEmailTemplateDetails", "emailTemplateDetails").stream()
				.noneMatch(e -> "RQM Art Mail".equals(((com.ads.forms.EmailForm) e).getTemplateName())));
	}

	/**
	 * Exports a template with one artifact, deletes it so its name is free, then brings it back by
	 * two import routes.
	 */
	@Test
	public void aTemplateExportedAsZipImportsBackWithItsArtifacts() throws Exception {
		String templateId = template("RQM Portable");
		call("RQMArtifactAction", "saveRQMArtifactForm", "formMode", "new", "templateId", templateId, "parentArtifactId", "0", "artifactName", "Goal");
		// The zip is kept as bytes so it can be written to two separate files.
		MockHttpServletResponse zip = dispatch("RQMTemplateAction", "exportSpecificationTemplate", "templateId", templateId);
		File file = new File("target/rqm-template-" + System.nanoTime() + ".zip");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(zip.getContentAsByteArray());
		}
		// Deleted before import so the imported template is the only one with this name.
		assertTrue(call("RQMTemplateAction", "deleteSpecificationTemplate", "templateId", templateId).startsWith("true`"));
		session.setAttribute("completePath", file.getAbsolutePath());
		// Reads the zip path from the "completePath" session attribute, like specification import.
		assertEquals("true`Successfully Imported", call("RQMTemplateAction", "importSpecificationTemplate"));
		String imported = null;
		// Finds the imported template's new id by name; if nothing matches, imported stays null
		// and the artifact lookup receives a null templateId.
		for (Object t : listed("RQMTemplateAction", "loadRqmTemplatesList", "rqmTemplatesList"))
			if ("RQM Portable".equals(((SpecificationTemplate) t).getSpecificationTemplateName()))
				imported = String.valueOf(((SpecificationTemplate) t).getSpecificationTemplateId());
		assertEquals("Goal", ((RQMArtifactForm) listed("RQMArtifactAction", "loadRqmArtifactsList", "rqmArtifactsList", "templateId", imported,
				"parentArtifactId", "0").get(0)).getArtifactName());
		// With the imported template still present, importing the same path again answers
		// "false`Failed to import template".
		assertEquals("false`Failed to import template", call("RQMTemplateAction", "importSpecificationTemplate"));

		// The imported copy is deleted so the attachment route below can bring the name back.
		assertTrue(call("RQMTemplateAction", "deleteSpecificationTemplate", "templateId", imported).startsWith("true`"));
		// A second file from the same bytes, under a new name, for the attachment route.
		File again = new File("target/rqm-template-" + System.nanoTime() + ".zip");
		try (FileOutputStream out = new FileOutputStream(again)) {
			out.write(zip.getContentAsByteArray());
		}
		// This route takes the path as the "filePath" parameter instead of the session attribute
		// and stores a RequestStatus, not a string, as "responseText", so dispatch and attr are
		// used instead of call.
		dispatch("RQMTemplateAction", "loadAttachmentForm", "filePath", again.getAbsolutePath());
		assertTrue(((com.brivonix.util.RequestStatus) attr("responseText")).isRequestSuccess());
		assertTrue(listed("RQMTemplateAction", "loadRqmTemplatesList", "rqmTemplatesList").stream()
				.anyMatch(t -> "RQM Portable".equals(((SpecificationTemplate) t).getSpecificationTemplateName())));
	}

	@Test
	public void specificationsAreVersionedCopiedAndMoved() throws Exception {
		String projectId = project("RQM Versions");
		String templateId = template("RQM Version Template");
		String[] spec = { "projectId", projectId, "subjectId", "-1", "specificationTemplateId", templateId };
		String one = created(call("RQMSpecificationAction", "insertNewRQMSpecification", join(spec, "specificationName", "Pricing", "versionLabel", "first")));
		// createNewVersion answers a bare "true"; the label for the new version is passed with it.
		assertEquals("true", call("RQMSpecificationAction", "createNewVersion", "specificationId", one, "versionLabel", "second"));
		List<?> active = listed("RQMSpecificationAction", "loadRqmSpecificationsList", "rqmSpecificationsList", "projectId", projectId, "subjectId", "-1");
		// Only the newest version stays in the active list, one entry at 1.01 after starting at
		// 1.00.
		RQMSpecificationForm current = (RQMSpecificationForm) active.get(0);
		assertEquals(1, active.size());
		assertEquals("1.01", current.getSpecificationVersion());
		// The older version appears in the passive list, fetched by name from the same listing
		// method under another attribute, with status "Passive".
		assertEquals("Passive", ((RQMSpecificationForm) ((List<?>) listed("RQMSpecificationAction", "loadRqmSpecificationsList", "passiveSpecificationsList",
				"projectId", projectId, "subjectId", "-1", "specificationName", "Pricing")).get(0)).getStatus());
		// Without a versionLabel the same call answers "false".
		assertEquals("false", call("RQMSpecificationAction", "createNewVersion", "specificationId", one));

		String other = project("RQM Versions Target");
		// Node ids are colon-separated: type, project id, subject id ("-1" for none here) and
		// specification id; the target uses the "Project:<id>:x:-1" form.
		String sid = "Specification:" + projectId + ":-1:" + current.getSpecificationId();
		assertEquals("true", call("RQMSpecificationAction", "updateSpecification", "sid", sid, "tid", "Project:" + other + ":x:-1", "mapName", "Pricing Copy",
				"copyType", "copy"));
		// The trailing id is stripped so the check does not depend on it: "true`Pricing
		// Copy`1.00`57" becomes "true`Pricing Copy`1.00`".
		assertEquals("true`Pricing Copy`1.00`", call("RQMSpecificationAction", "isSpecificationAlreadyExists", "tgtProjId", other, "tgtSubId", "-1",
				"specName", "Pricing Copy").replaceAll("`\\d+$", "`"));
		// Copies again into a project that already holds "Pricing Copy"; radioType picks what
		// happens to the clash.
		String[] again = { "sid", sid, "tid", "Project:" + other + ":x:-1", "copyType", "copy", "oldSpecName", "Pricing" };
		assertEquals("true", call("RQMSpecificationAction", "updateSpecifications", join(again, "specName", "Pricing Copy", "radioType", "Replace")));
		assertEquals("true", call("RQMSpecificationAction", "updateSpecifications", join(again, "specName", "Pricing Renamed", "radioType", "Rename")));
		// Replace keeps one copy under the same name and Rename adds "Pricing Renamed", so the
		// target holds two.
		assertEquals(2, listed("RQMSpecificationAction", "loadRqmSpecificationsList", "rqmSpecificationsList", "projectId", other, "subjectId", "-1").size());
		// Moving the source out empties the original project and adds a third specification to the
		// target.
		assertEquals("true", call("RQMSpecificationAction", "updateSpecification", "sid", sid, "tid", "Project:" + other + ":x:-1", "mapName", "Pricing",
				"copyType", "move"));
		assertEquals(0, listed("RQMSpecificationAction", "loadRqmSpecificationsList", "rqmSpecificationsList", "projectId", projectId, "subjectId", "-1").size());
		assertEquals(3, listed("RQMSpecificationAction", "loadRqmSpecificationsList", "rqmSpecificationsList", "projectId", other, "subjectId", "-1").size());
	}

	@Test
	public void severalSpecificationsAreCopiedAndDeletedAtOnce() throws Exception {
		String from = project("RQM Multi From");
		String to = project("RQM Multi To");
		String templateId = template("RQM Multi Template");
		String[] spec = { "projectId", from, "subjectId", "-1", "specificationTemplateId", templateId };
		String a = created(call("RQMSpecificationAction", "insertNewRQMSpecification", join(spec, "specificationName", "Spec A")));
		String b = created(call("RQMSpecificationAction", "insertNewRQMSpecification", join(spec, "specificationName", "Spec B")));
		// Several source nodes travel as one comma-separated string of node ids.
		String nodes = "Specification:" + from + ":-1:" + a + ",Specification:" + from + ":-1:" + b;
		String target = "Project:" + to + ":x:-1";

		// This first call only previews: one row per source and, with an empty target, each source
		// reported as not already present.
		List<?> rows = listed("SpecificationMultiCopyAction", "moveAllSelectedSpecifications", "moveSpecificationsVoList", "movingNodes", nodes,
				"targetNode", target, "userData", "copy", "actionType", "copy");
		assertEquals(2, rows.size());
		assertEquals("false", ((com.ads.requirementsmanager.vo.SpecificationsCopyVo) rows.get(0)).getSrcSpecificationExisted());
		// The grid gives per-row choices: Spec A is copied as is, while Spec B is renamed to "Spec
		// B2" by setting renameSpecificationNameRB to "1".
		String grid = new org.json.JSONArray().put(new JSONObject().put("srcNodeId", "Specification:" + from + ":-1:" + a))
				.put(new JSONObject().put("srcNodeId", "Specification:" + from + ":-1:" + b).put("renameSpecificationNameRB", "1").put("newSpecificationName", "Spec B2"))
				.toString();
		List<?> results = listed("SpecificationMultiCopyAction", "moveAllSpecifications", "specCopyStatusList", "targetNode", target, "moveSpecGridJSONData", grid,
				"actionType", "copy");
		// Row 1 holds Spec B's result, so results follow the grid order.
		assertEquals("Success", ((com.ads.requirementsmanager.vo.SpecificationsCopyVo) results.get(1)).getResultStatus());
		// The same preview method also lists the target's specification names in
		// "projectSpecsList", now the two copies.
		assertEquals(List.of("Spec A", "Spec B2"), listed("SpecificationMultiCopyAction", "moveAllSelectedSpecifications", "projectSpecsList", "movingNodes", nodes,
				"targetNode", target));
		// Rerunning the same grid once the copies exist reports "Failure" for Spec A's row.
		results = listed("SpecificationMultiCopyAction", "moveAllSpecifications", "specCopyStatusList", "targetNode", target, "moveSpecGridJSONData", grid,
				"actionType", "copy");
		assertEquals("Failure", ((com.ads.requirementsmanager.vo.SpecificationsCopyVo) results.get(0)).getResultStatus());

		// Deletion also has a preview step listing the two selected nodes, then deletes the rows
		// named in the grid.
		assertEquals(2, listed("SpecificationMultiCopyAction", "deleteAllSelectedSpecifications", "moveSpecificationsVoList", "movingNodes", nodes).size());
		results = listed("SpecificationMultiCopyAction", "deleteAllSpecifications", "specCopyStatusList", "moveSpecGridJSONData", grid);
		assertEquals("Success", ((com.ads.requirementsmanager.vo.SpecificationsCopyVo) results.get(0)).getResultStatus());
		assertEquals(0, listed("RQMSpecificationAction", "loadRqmSpecificationsList", "rqmSpecificationsList", "projectId", from, "subjectId", "-1").size());
	}

	@Test
	public void aSpecificationMovedAsNewVersionIntoItsOwnNodeIsKept() throws Exception {
		String projectId = project("RQM Move Home");
		String[] spec = { "projectId", projectId, "subjectId", "-1", "specificationTemplateId", template("RQM Move Home Template") };
		String one = created(call("RQMSpecificationAction", "insertNewRQMSpecification", join(spec, "specificationName", "Tariffs")));
		// newVersionRB "1" asks for the moved specification to become a new version; moved into
		// its own project it stays a single specification, now at 1.01.
		String grid = new org.json.JSONArray().put(new JSONObject().put("srcNodeId", "Specification:" + projectId + ":-1:" + one).put("newVersionRB", "1")).toString();
		listed("SpecificationMultiCopyAction", "moveAllSpecifications", "specCopyStatusList", "targetNode", "Project:" + projectId + ":x:-1", "moveSpecGridJSONData",
				grid, "actionType", "move");
		List<?> left = listed("RQMSpecificationAction", "loadRqmSpecificationsList", "rqmSpecificationsList", "projectId", projectId, "subjectId", "-1");
		assertEquals(1, left.size());
		assertEquals("1.01", ((RQMSpecificationForm) left.get(0)).getSpecificationVersion());
	}

	@Test
	public void specificationsAreViewedComparedAndOneMadeTheNextVersionOfAnother() throws Exception {
		String projectId = project("RQM Compare");
		String templateId = template("RQM Compare Template");
		call("RQMArtifactAction", "saveRQMArtifactForm", "formMode", "new", "templateId", templateId, "parentArtifactId", "0", "artifactName", "Need");
		String artifactId = String.valueOf(((RQMArtifactForm) listed("RQMArtifactAction", "loadRqmArtifactsList", "rqmArtifactsList", "templateId", templateId,
				"parentArtifactId", "0").get(0)).getArtifactId());
		String[] spec = { "projectId", projectId, "subjectId", "-1", "specificationTemplateId", templateId };
		String one = created(call("RQMSpecificationAction", "insertNewRQMSpecification", join(spec, "specificationName", "Ledger")));
		String two = created(call("RQMSpecificationAction", "insertNewRQMSpecification", join(spec, "specificationName", "Ledger Draft")));
		// saveSpecArtifact takes a short form: id "0" for a new entry, plus specId and name,
		// unlike saveSpecificationArtifact.
		String[] art = { "formMode", "new", "artifactId", artifactId, "id", "0" };
		String first = created(call("RQMSpecificationArtifactAction", "saveSpecArtifact", join(art, "specId", one, "name", "Balance", "description", "sums")));
		created(call("RQMSpecificationArtifactAction", "saveSpecArtifact", join(art, "specId", two, "name", "Balance", "description", "totals")));
		// Edit mode passes the entry id and gets that same id back at the end of the "true`"
		// answer.
		assertEquals("true`Balances updated successfully`" + first, call("RQMSpecificationArtifactAction", "saveSpecArtifact", "formMode", "edit", "artifactId",
				artifactId, "id", first, "specId", one, "name", "Balances", "description", "sums"));

		// specificationView writes JSON whose "details" object holds the name; the entry name is
		// searched in the whole body.
		String view = dispatch("RequirementsManagerAction", "specificationView", "specificationId", one).getContentAsString();
		assertTrue(view, new JSONObject(view).getJSONObject("details").getString("specificationName").equals("Ledger") && view.contains("Balances"));
		// The preview stores its XML in the "SpecificationXMLString" attribute instead of the
		// body.
		dispatch("RequirementsManagerAction", "specificationPreview", "specificationId", one);
		assertTrue(String.valueOf(attr("SpecificationXMLString")).contains("Ledger"));
		dispatch("RQMSpecificationAction", "specificationCompare", "specIDS", new JSONObject().put("ids", one + "," + two).toString());
		// The compare XML holds \xHH escapes; the regex turns each into an HTML hex entity, which
		// ESAPI then decodes: "\x3C" becomes "&#x3C;" and then "<".
		String compare = org.owasp.esapi.ESAPI.encoder().decodeForHTML(String.valueOf(attr("SpecificationXMLString")).replaceAll("\\\\x([0-9A-F]{2})", "&#x$1;"));
		assertTrue(compare, compare.contains("Ledger Draft") && compare.contains("totals") && compare.contains("sums"));

		// The path reads project, an empty segment (the specification sits under no subject),
		// specification, version, artifact and entry, joined by slashes.
		String entry = call("RQMSpecificationArtifactAction", "specArtifactPreview", "path", "RQM Compare//Ledger/1.00/Need/Balances");
		assertTrue(entry, entry.contains("Balances") && entry.contains("sums"));
		// The "[Artifact]:" prefix previews an artifact node: its bold name followed by its
		// entries.
		String nested = call("RQMSpecificationArtifactAction", "specArtifactPreview", "path", "[Artifact]:RQM Compare//Ledger/1.00/Need");
		assertTrue(nested, nested.contains("<b>Need</b>") && nested.contains("Balances"));
		// A path that matches nothing answers with a message starting "<center>" rather than
		// failing.
		assertTrue(call("RQMSpecificationArtifactAction", "specArtifactPreview", "path", "Nowhere//X/1.00/Y/Z").startsWith("<center>"));

		// Makes "Ledger Draft" the next version of "Ledger": the target moves to 1.01 and the
		// source stays in the listing at 1.00.
		assertEquals("true", call("RQMSpecificationAction", "versionForExistedSpec", "versionSpecFormData",
				new JSONObject().put("srcSpecId", Integer.parseInt(two)).put("tgtSpecId", Integer.parseInt(one)).put("versionLabel", "v2").toString()));
		List<String> versions = new ArrayList<String>();
		for (Object o : listed("RQMSpecificationAction", "loadRqmSpecificationsList", "rqmSpecificationsList", "projectId", projectId, "subjectId", "-1"))
			versions.add(((RQMSpecificationForm) o).getSpecificationName() + " " + ((RQMSpecificationForm) o).getSpecificationVersion());
		assertEquals(List.of("Ledger 1.01", "Ledger Draft 1.00"), versions.stream().sorted().toList());
		// A target id that does not exist answers "false".
		assertEquals("false", call("RQMSpecificationAction", "versionForExistedSpec", "versionSpecFormData", "{\"srcSpecId\":1,\"tgtSpecId\":-9}"));
	}

	/**
	 * Two artifacts share the name "Need", one top-level and one under "Part"; the path must be
	 * resolved through "Part" to reach the entry saved under the nested one.
	 */
	@Test
	public void anEntryPreviewFollowsThePathsParentArtifact() throws Exception {
		String projectId = project("RQM Paths");
		String templateId = template("RQM Paths Template");
		call("RQMArtifactAction", "saveRQMArtifactForm", "formMode", "new", "templateId", templateId, "parentArtifactId", "0", "artifactName", "Need");
		call("RQMArtifactAction", "saveRQMArtifactForm", "formMode", "new", "templateId", templateId, "parentArtifactId", "0", "artifactName", "Part");
		// Stays empty if no "Part" artifact is listed, which would send an empty parent id.
		String partId = "";
		for (Object a : listed("RQMArtifactAction", "loadRqmArtifactsList", "rqmArtifactsList", "templateId", templateId, "parentArtifactId", "0"))
			if ("Part".equals(((RQMArtifactForm) a).getArtifactName()))
				partId = String.valueOf(((RQMArtifactForm) a).getArtifactId());
		call("RQMArtifactAction", "saveRQMArtifactForm", "formMode", "new", "templateId", templateId, "parentArtifactId", partId, "artifactName", "Need");
		// The nested "Need" is Part's only child, so index 0 of its list is that artifact.
		String needId = String.valueOf(((RQMArtifactForm) listed("RQMArtifactAction", "loadRqmArtifactsList", "rqmArtifactsList", "templateId", templateId,
				"parentArtifactId", partId).get(0)).getArtifactId());
		String one = created(call("RQMSpecificationAction", "insertNewRQMSpecification", "projectId", projectId, "subjectId", "-1", "specificationTemplateId", templateId,
				"specificationName", "Rules"));
		created(call("RQMSpecificationArtifactAction", "saveSpecArtifact", "formMode", "new", "artifactId", needId, "id", "0", "specId", one, "name", "Limit", "description", "max"));
		String entry = call("RQMSpecificationArtifactAction", "specArtifactPreview", "path", "RQM Paths//Rules/1.00/Part/Need/Limit");
		assertTrue(entry, entry.contains("max"));
	}

	@Test
	public void formsAndTreesShowWhatIsStored() throws Exception {
		// The entry method forwards to a page rather than writing a body, so getForwardedUrl is
		// checked.
		assertEquals("/jsp/rqm/requirements.jsp", dispatch("RequirementsManagerAction", "requirementsManager").getForwardedUrl());
		String projectId = project("RQM Screens");
		dispatch("RequirementsManagerAction", "loadNewProjectForm");
		assertTrue(((List<?>) attr("allProjNames")).contains("RQM Screens"));
		String subjectId = created(call("RQMSubjectAction", "insertNewRQMSubject", "rqmProjectId", projectId, "rqmParentSubjectId", "0", "rqmSubjectName", "Claims"));
		dispatch("RQMSubjectAction", "loadNewSubjectForm", "formMode", "new", "projectId", projectId, "subjectId", "0");
		// Subject names are scoped to the project, so the new project lists exactly its one
		// subject.
		assertEquals(List.of("Claims"), attr("allSubjectNames"));

		String templateId = template("RQM Screens Template");
		dispatch("RQMTemplateAction", "loadSpecifiactionTemplate", "formMode", "new");
		assertTrue(((List<?>) attr("allTemplateNames")).contains("RQM Screens Template"));
		call("RQMArtifactAction", "saveRQMArtifactForm", "formMode", "new", "templateId", templateId, "parentArtifactId", "0", "artifactName", "Clause");
		dispatch("RQMArtifactAction", "loadRQMArtifactForm", "formMode", "new", "templateId", templateId, "artifactId", "0");
		// Artifact names are scoped to the template: exactly the one artifact saved.
		assertEquals(List.of("Clause"), attr("allArtifactNames"));
		// "userdata" "t" asks the settings tree for a template's top-level artifacts, returned
		// under "artifactForms".
		List<?> tree = listed("RQMTemplateAction", "loadRQMSettingsTree", "artifactForms", "jsonString", new JSONObject().put("userdata", "t")
				.put("templateId", templateId).put("parentArtifactId", "0").put("artifactId", "0").toString());
		assertEquals("Clause", ((RQMArtifactForm) tree.get(0)).getArtifactName());
		String artifactId = String.valueOf(((RQMArtifactForm) tree.get(0)).getArtifactId());
		assertTrue(dispatch("RQMArtifactAction", "loadContextMenu").getContentAsString().contains("<menu>"));
		// No specification entry uses this artifact yet, and the check answers "true".
		assertEquals("true", call("RQMArtifactAction", "isArtifactFromEditable", "artifactId", artifactId));

		dispatch("RQMSpecificationAction", "loadNewSpecification", "formMode", "new", "projectId", projectId, "subjectId", subjectId);
		assertTrue(((List<?>) attr("userNames")).contains("admin"));
		assertTrue(((Map<?, ?>) attr("specTemplateTypes")).containsValue("RQM Screens Template"));
		String specId = created(call("RQMSpecificationAction", "insertNewRQMSpecification", "projectId", projectId, "subjectId", subjectId,
				"specificationTemplateId", templateId, "specificationName", "Claims Intake"));
		// The count comes back as text; isSubHeir is "false" here.
		assertEquals("1", call("RQMSpecificationAction", "getSpecsCount", "projectId", projectId, "subjectId", subjectId, "isSubHeir", "false"));
		assertEquals(specId, call("RQMSpecificationAction", "getSpecificationId", "tgtProjId", projectId, "tgtSubId", subjectId, "specName", "Claims Intake"));
		// "New" is capitalised here; the action forwards to the entry page and puts the artifact
		// id on the request as an attribute.
		assertEquals("/jsp/rqm/specification-artifact-form.jsp", dispatch("RQMSpecificationArtifactAction", "getRQMSpecificationArtifact", "formMode", "New",
				"specificationId", specId, "artifactId", artifactId).getForwardedUrl());
		assertEquals(artifactId, attr("artifactId"));
		// "userdata" "s" with the same node shape lists the subject's specifications, under the
		// attribute spelled "rqmSpecificationstList".
		JSONObject node = new JSONObject().put("userdata", "s").put("projectId", projectId).put("subjectId", subjectId).put("parentSubjectId", "0");
		assertEquals("Claims Intake", ((RQMSpecificationForm) listed("RequirementsManagerAction", "loadRequirementsTree", "rqmSpecificationstList",
				"jsonString", node.toString()).get(0)).getSpecificationName());
	}

	@Test
	public void theChosenSpecificationVersionLabelIsTheOnlyOneKept() throws Exception {
		// Turns on both version-label preferences, user-based first, then the requirements-manager
		// one.
		dispatch("RequirementsManagerAction", "setVersionPermission", "versionTypeName", "RQM_SPECIFICATION_VERSION_LABEL_PREFERENCE_USER_BASED", "versionValue", "true");
		dispatch("RequirementsManagerAction", "setVersionPermission", "versionTypeName", "RQM_SPECIFICATION_VERSION_LABEL_PREFERENCE_REQUIREMENTS_MANAGER",
				"versionValue", "true");
		// Settings are read straight from DWRManager for the signed-in "admin" user; only the
		// requirements-manager flag reads back true, the user-based one false.
		com.brivonix.util.ApplicationSettingsVO settings = com.brivonix.dwr.DWRManager.getVersionPermission("admin");
		assertTrue(settings.isRqmVersionLabel());
		assertTrue(!settings.isUserBasedSpecVersionLabel());
	}
}
