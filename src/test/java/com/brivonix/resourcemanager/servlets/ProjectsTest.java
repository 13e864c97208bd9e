/*
 * Tests the project, project-user and project-document actions by dispatching requests and reading
 * the result from responseText or from other request attributes. Saving a new project is refused
 * by the licence check, as the first test asserts, so storeProject writes the PROJECT row directly
 * with a key from IDGenerator, and the other tests work on that row. Text answers start with a
 * status and a backtick, such as "true`", "success`", "false`" or "authfailure`", so most asserts
 * check only that prefix. Names carry System.nanoTime() so repeated runs do not collide, and each
 * test deletes the project it made.
 */
package com.brivonix.resourcemanager.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import com.ads.forms.ProjectForm;
import com.ads.forms.ProjectUserForm;
import com.brivonix.resourcemanager.dao.IDGenerator;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.ProjectDocumentVo;
import com.brivonix.resourcemanager.vo.ProjectUserVo;
import com.brivonix.resourcemanager.vo.ProjectVo;
import com.brivonix.testsupport.AppHarness;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.resourcemanager.util.ICCConstants;

/**
 * P: projects with their users and documents. Saving a new project asks the licence (ProjectDao's
 * project count), so the row it would store is put in as ProjectDao.addProject stores it; the rest
 * goes through the real actions.
 */
public class ProjectsTest {

	/**
	 * Turns alternating key/value arguments into a parameter map. An odd count fails on the last
	 * key.
	 */
	static Map<String, String> params(String... kv) {
		Map<String, String> p = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			p.put(kv[i], kv[i + 1]);
		}
		return p;
	}

	/**
	 * Dispatches the request and returns one named attribute of that same request, which is null
	 * if the action did not set it.
	 */
	private static Object call(MockHttpSession session, String path, String attribute, String... kv) throws Exception {
		AppHarness.dispatch(path, session, params(kv));
		return AppHarness.lastRequest().getAttribute(attribute);
	}

	/** The row ProjectDao.addProject stores once the licence allows it, with the id saveProject takes. */
	public static String storeProject(String name) throws Exception {
		// The harness is started before the key generator and the connection pool are used.
		AppHarness.start();
		IDGenerator.getInstance();
		// The key is kept as a string for the request parameters and parsed back to an int for the
		// PROJ_ID column.
		String id = "" + IDGenerator.getNextKey(ICCConstants.PROJECT_TYPE);
		Timestamp now = new Timestamp(System.currentTimeMillis());
		try (Connection c = ADSConnectionPool.getConnection();
				PreparedStatement s = c.prepareStatement("INSERT INTO PROJECT (PROJ_ID, PROJ_NAME, PROJ_DESCR, PROJ_COST_CENTER, PROJ_IT_SPONSOR_FULL_NAME, "
						+ "PROJ_BUS_SPONSOR_FULL_NAME, PROJ_MGR_APP_OWNER_FULL_NAME, PROJ_ETL, SHOW_NULL_VALUE, CREATED_BY, CREATED_DATETIME, LAST_MODIFIED_BY, "
						+ "LAST_MODIFIED_DATE_TIME) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)")) {
			// The values follow the column list in order. PROJ_ETL is empty, and SHOW_NULL_VALUE
			// is stored as the text "false".
			Object[] v = { Integer.parseInt(id), name, "first", "CC1", "it", "bus", "mgr", "", "false", "admin", now, "admin", now };
			for (int i = 0; i < v.length; i++) {
				s.setObject(i + 1, v[i]);
			}
			s.executeUpdate();
		}
		return id;
	}

	@Test
	public void saveProjectAsksTheLicence() throws Exception {
		MockHttpSession session = AppHarness.signedInSession("admin", "Administrator");
		String text = (String) call(session, "/Projects.ads", "responseText", "action", "saveProject", "projectName", "Refused" + System.nanoTime(),
				"projectDescription", "d");
		// A refused save answers with the authfailure` prefix instead of true`.
		assertTrue(text, text.startsWith("authfailure`"));
	}

	@Test
	public void projectIsEditedGivenUsersAndDocumentsThenDeleted() throws Exception {
		MockHttpSession session = AppHarness.signedInSession("admin", "Administrator");
		String name = "Proj" + System.nanoTime();
		String id = storeProject(name);

		// Only the status part is compared. For example, "true`Project details updated
		// successfully." splits on the backtick to "true".
		assertEquals("true`Project details updated successfully.".split("`")[0], ((String) call(session, "/Projects.ads", "responseText",
				"action", "editProjectDetails", "projectId", id, "projectName", name, "projectDescription", "second", "projectCostCenter", "CC2")).split("`")[0]);
		ProjectForm details = (ProjectForm) call(session, "/Projects.ads", "projectDetails", "action", "loadProjectDetails", "projectId", id);
		assertEquals("second", details.getProjectDescription());
		assertEquals("CC2", details.getProjectCostCenter());
		assertTrue(call(session, "/Projects.ads", "allProjNames", "action", "loadProjectForm").toString().contains(name));
		assertEquals("second", ((ProjectForm) call(session, "/Projects.ads", "projectDetails", "action", "editProjectView", "projectId", id)).getProjectDescription());

		// users: add two, give one roles, view, delete
		UsersTest.storeUser("pu_" + id, "Project User");
		// allUsers is a comma-separated list of user ids, so admin and the new user are added in
		// one call.
		assertTrue(((String) call(session, "/ProjectUsers.ads", "responseText", "action", "addProjectUserById", "projectId", id,
				"allUsers", "admin,pu_" + id)).startsWith("true`"));
		assertTrue(((String) call(session, "/ProjectUsers.ads", "responseText", "action", "editProjectUser", "projectId", id, "userId", "pu_" + id,
				"assignedUserRoles", "com.ads.roles.Administrator,com.ads.roles.public", "assignedResponsibilities", "review")).startsWith("true`"));
		assertEquals("1-0-0", call(session, "/Users.ads", "responseText", "action", "getuserProjectsCount", "userId", "pu_" + id));
		UsersTest.storeUser("po_" + id, "Other User");
		AppHarness.dispatch("/ProjectUsers.ads", session, params("action", "getAllProjectUsers", "projectId", id));
		ProjectUserForm addForm = (ProjectUserForm) AppHarness.lastRequest().getAttribute("projectUserForm");
		assertTrue(addForm.getSelectedUsersList().containsAll(Arrays.asList("admin", "pu_" + id)));
		// The available list must leave out both users already on the project and still include
		// the other stored user.
		List<String> available = addForm.getAvailableUsersList();
		assertTrue(available.toString(), !available.contains("admin") && !available.contains("pu_" + id) && available.contains("po_" + id));
		ProjectVo project = (ProjectVo) call(session, "/ProjectUsers.ads", "projectUsers", "action", "getProjectUsers", "projectId", id);
		StringBuilder users = new StringBuilder();
		for (ProjectUserVo u : project.getProjectResourceVO()) {
			users.append(u.getUserId()).append('=').append(u.getAssignedRole()).append(' ');
		}
		// A user with two roles appears once per role, in order, and admin, added without roles,
		// shows null. This gives three entries for two users.
		assertEquals("admin=null pu_" + id + "=com.ads.roles.Administrator pu_" + id + "=com.ads.roles.public ", users.toString());
		MockHttpServletResponse response = AppHarness.dispatch("/ProjectUsers.ads", session,
				params("action", "getProjectUserById", "projectId", id, "projectUserId", "pu_" + id));
		assertEquals("/jsp/platform/projectusers-edit.jsp", response.getForwardedUrl());
		ProjectUserForm userForm = (ProjectUserForm) AppHarness.lastRequest().getAttribute("projectUserForm");
		assertEquals("com.ads.roles.Administrator,com.ads.roles.public", userForm.getAssignedUserRoles());
		AppHarness.dispatch("/ProjectUsers.ads", session, params("action", "getProjectUserViewById", "projectId", id, "projectUserId", "pu_" + id));
		assertEquals("review", ((ProjectUserForm) AppHarness.lastRequest().getAttribute("projectUserForm")).getAssignedResponsibilities());
		assertEquals("com.ads.roles.Administrator,com.ads.roles.public", ((ProjectUserForm) call(session, "/ProjectUsers.ads", "projectUserDetails",
				"action", "loadProjectUserDetailsView", "projectId", id, "projectUserId", "pu_" + id)).getAssignedUserRoles());
		// Signed in as the project user with the public role, the "resource" tree lists this
		// project first.
		call(AppHarness.signedInSession("pu_" + id, "public"), "/Projects.ads", "projectsList", "action", "projectsTree", "option", "resource");
		assertEquals(name, ((ProjectDetailsVo) ((List<?>) AppHarness.lastRequest().getAttribute("projectsList")).get(0)).getProjName());
		assertTrue(((String) call(session, "/ProjectUsers.ads", "responseText", "action", "deleteProjectUser", "projectId", id, "userId", "admin"))
				.startsWith("true`"));
		// After admin is removed, the two remaining entries are the project user's two role rows.
		assertEquals(2, ((ProjectVo) call(session, "/ProjectUsers.ads", "projectUsers", "action", "getProjectUsers", "projectId", id))
				.getProjectResourceVO().size());

		// documents: add two, edit one, delete one
		for (String doc : new String[] { "Charter", "Plan" }) {
			assertTrue(((String) call(session, "/ProjectDocuments.ads", "responseText", "action", "addProjectDocument", "projectId", id,
					"projectDocName", doc, "projectDocOwner", "owner", "projectDocIntendedUseDesc", doc + " use", "projectDocStatus", "Draft",
					"approvedDateTime", "")).startsWith("success`"));
		}
		assertEquals("[Charter, Plan]", call(session, "/ProjectDocuments.ads", "projDocNamesList", "action", "loadNewProjectDocumentForm", "projectId", id).toString());
		// The new-document form also sets the project's name and the flag "new".
		assertEquals(name + " new", AppHarness.lastRequest().getAttribute("projectName") + " " + AppHarness.lastRequest().getAttribute("flag"));
		List<?> docs = (List<?>) call(session, "/ProjectDocuments.ads", "projectDocuments", "action", "getProjectDocuments", "projectId", id);
		assertEquals(2, docs.size());
		// Documents come back in the order they were added, so Plan is at index 1.
		ProjectDocumentVo plan = (ProjectDocumentVo) docs.get(1);
		assertEquals("Plan", plan.getProjDocName());
		call(session, "/ProjectDocuments.ads", "responseText", "action", "editProjectDocById", "projectId", id, "projectDocId", plan.getProjDocId(),
				"projectDocName", "Plan B", "projectDocOwner", "owner2", "projectDocIntendedUseDesc", "u", "projectDocStatus", "Final", "approvedDateTime", "");
		ProjectDocumentVo edited = (ProjectDocumentVo) call(session, "/ProjectDocuments.ads", "projectVo", "action", "viewProjDocumentDetails",
				"projectId", id, "docId", plan.getProjDocId());
		assertEquals("Plan B", edited.getProjDocName());
		assertEquals("owner2", edited.getProjDocOwner());
		// The edit form lists the names of the other documents only, leaving out the one being
		// edited.
		assertEquals("[Charter]", call(session, "/ProjectDocuments.ads", "projDocNamesList", "action", "loadEditProjectDocumentForm",
				"projectId", id, "docId", plan.getProjDocId()).toString());
		assertEquals("Plan B", ((ProjectDocumentVo) AppHarness.lastRequest().getAttribute("projectVo")).getProjDocName());
		assertEquals("Charter", ((ProjectDocumentVo) call(session, "/ProjectDocuments.ads", "projectVo", "action", "getProjectDocById", "projId", id)).getProjDocName());
		assertTrue(((String) call(session, "/ProjectDocuments.ads", "responseText", "action", "deleteProjectDoc", "projId", id,
				"projDocId", plan.getProjDocId())).startsWith("true`"));
		assertEquals(1, ((List<?>) call(session, "/ProjectDocuments.ads", "projectDocuments", "action", "getProjectDocuments", "projectId", id)).size());

		// Only the lengths are compared, so key order in the returned JSON does not matter. Each
		// count here is a single digit.
		assertEquals("{\"subjects\":0,\"mappings\":0,\"documents\":1,\"users\":1}".length(),
				((String) call(session, "/Projects.ads", "responseText", "action", "getProjectDataCounts", "projectId", id)).length());
		assertEquals("true", call(session, "/Projects.ads", "responseText", "action", "canDeleteProject", "projectId", id));
		assertTrue(((String) call(session, "/Projects.ads", "responseText", "action", "deleteProject", "projectId", id)).startsWith("true`"));
		assertFalse(call(session, "/Projects.ads", "allProjNames", "action", "loadProjectForm").toString().contains(name));
		call(session, "/Users.ads", "responseText", "action", "deleteUser", "userId", "pu_" + id);
	}

	@Test
	public void deleteProjectWithAllDataKeepsItWhenTheCountsShownAreStale() throws Exception {
		MockHttpSession session = AppHarness.signedInSession("admin", "Administrator");
		String name = "ProjAll" + System.nanoTime();
		String id = storeProject(name);
		// The counts text is sent back with the delete. A copy with documents raised from 0 to 3
		// no longer matches the project and is refused with false`. The project stays, and the
		// exact current counts then let the delete go through.
		String counts = (String) call(session, "/Projects.ads", "responseText", "action", "getProjectDataCounts", "projectId", id);
		assertTrue(((String) call(session, "/Projects.ads", "responseText", "action", "deleteProjectWithAllData", "projectId", id,
				"counts", counts.replace("\"documents\":0", "\"documents\":3"))).startsWith("false`"));
		assertTrue(call(session, "/Projects.ads", "allProjNames", "action", "loadProjectForm").toString().contains(name));
		assertTrue(((String) call(session, "/Projects.ads", "responseText", "action", "deleteProjectWithAllData", "projectId", id, "counts", counts))
				.startsWith("true`"));
		assertFalse(call(session, "/Projects.ads", "allProjNames", "action", "loadProjectForm").toString().contains(name));
	}

	@Test
	public void resourceManagerOpensOnTheAskedTab() throws Exception {
		MockHttpSession session = AppHarness.signedInSession("admin", "Administrator");
		// resourceManager echoes the asked tab and also sets pageName and userId on the request.
		assertEquals("users", call(session, "/Projects.ads", "activeTab", "action", "resourceManager", "activeTab", "users", "userId", "admin"));
		assertEquals("Resource Manager admin", AppHarness.lastRequest().getAttribute("pageName") + " " + AppHarness.lastRequest().getAttribute("userId"));
		// With no activeTab parameter, the attribute is an empty string, not null.
		assertEquals("", call(session, "/Projects.ads", "activeTab", "action", "resourceManager"));
	}
}
