/*
 * Builds a project and a small subject tree directly in the database, then asks the components
 * servlet for each level of the mapping tree as a signed-in administrator and checks the lists it
 * leaves on the request. Subjects are written with plain JDBC, with -1 as the parent of top-level
 * ones, and maps are added through the mapping servlet. Each load action also sets a loadFlag
 * attribute that names the level it loaded.
 */
package com.ads.components.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.IDGenerator;
import com.brivonix.resourcemanager.util.ICCConstants;
import com.brivonix.resourcemanager.servlets.ProjectsTest;
import com.brivonix.testsupport.AppHarness;
import com.brivonix.util.ADSConnectionPool;

/** P: components: the mapping tree's projects and subjects, level by level. */
public class ComponentsServletTest {

	/**
	 * kv holds name and value in turn and includes the action; the method returns the single
	 * request attribute named, read after the dispatch.
	 */
	private static Object call(MockHttpSession session, String attribute, String... kv) throws Exception {
		Map<String, String> p = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			p.put(kv[i], kv[i + 1]);
		}
		AppHarness.dispatch("/ComponentsServlet.ads", session, p);
		return AppHarness.lastRequest().getAttribute(attribute);
	}

	/**
	 * The id comes from IDGenerator's subject sequence and is returned as a string; projectId must
	 * parse as an int, and the connection and statement are closed on every path.
	 */
	private static String subject(String projectId, String name, int parent) throws Exception {
		long id = IDGenerator.getNextKey(ICCConstants.SUBJECT_TYPE);
		try (Connection c = ADSConnectionPool.getConnection();
				PreparedStatement s = c.prepareStatement("INSERT INTO SUBJECT_DETAILS (SUBJECT_ID, SUBJECT_NAME, PROJECT_ID, PARENT_SUBJECT_ID) VALUES (?, ?, ?, ?)")) {
			s.setLong(1, id);
			s.setString(2, name);
			s.setInt(3, Integer.parseInt(projectId));
			s.setInt(4, parent);
			s.executeUpdate();
			return String.valueOf(id);
		}
	}

	@Test
	public void treeListsProjectsThenTheirSubjectsThenSubSubjects() throws Exception {
		MockHttpSession session = AppHarness.signedInSession("admin", "Administrator");
		// The clock suffix makes the project name unique, so the list check below matches only
		// this project.
		String name = "Tree" + System.nanoTime();
		String projectId = ProjectsTest.storeProject(name);
		// Sales and Finance are stored at the top level with parent -1, and Orders is stored under
		// Sales.
		String sales = subject(projectId, "Sales", -1);
		subject(projectId, "Finance", -1);
		subject(projectId, "Orders", Integer.parseInt(sales));

		// Projects are listed as "id:name" strings.
		assertTrue(((List<?>) call(session, "projectsList", "action", "loadMMProjects")).contains(projectId + ":" + name));
		assertEquals("PROJECTS", AppHarness.lastRequest().getAttribute("loadFlag"));
		List<?> top = (List<?>) call(session, "subjectsList", "action", "loadMMSubjects", "projectId", projectId);
		// Top-level subjects come back ordered by name: Finance first, though it was inserted
		// after Sales.
		assertEquals("Finance", ((Map<?, ?>) top.get(0)).get("subjectName"));
		assertEquals("Sales", ((Map<?, ?>) top.get(1)).get("subjectName"));
		// With a subjectId, only that subject's children are listed.
		List<?> under = (List<?>) call(session, "subjectsList", "action", "loadMMSubjects", "projectId", projectId, "subjectId", sales);
		assertEquals(1, under.size());
		assertEquals("Orders", ((Map<?, ?>) under.get(0)).get("subjectName"));
	}

	@Test
	public void treeListsTheActiveMapsOfASubjectWithItsSubSubjects() throws Exception {
		MockHttpSession session = AppHarness.signedInSession("admin", "Administrator");
		String projectId = ProjectsTest.storeProject("TreeMaps" + System.nanoTime());
		String sales = subject(projectId, "Sales", -1);
		subject(projectId, "Orders", Integer.parseInt(sales));
		// Both maps go under Sales, in an order opposite to the one expected back.
		for (String map : new String[] { "Customers", "Accounts" }) {
			Map<String, String> p = new HashMap<String, String>();
			p.put("action", "addMapping");
			p.put("projId", projectId);
			p.put("subId", sales);
			p.put("mapName", map);
			p.put("mapDescription", "m");
			AppHarness.dispatch("/MappingServlet.ads", session, p);
		}

		List<?> maps = (List<?>) call(session, "mappingsList", "action", "loadMMMappings", "projectId", projectId, "subjectId", sales);
		assertEquals("ACTIVEMAPPINGS", AppHarness.lastRequest().getAttribute("loadFlag"));
		assertEquals(2, maps.size());
		// Maps are sorted by name, each shown with its version; a new map starts at 1.00.
		assertEquals("Accounts (1.00)", ((MappingVo) maps.get(0)).getMapNameWithVersion());
		assertEquals("Customers (1.00)", ((MappingVo) maps.get(1)).getMapNameWithVersion());

		// One call fills both mappingsList and subjectsList: the two maps and the Orders
		// sub-subject.
		assertEquals(2, ((List<?>) call(session, "mappingsList", "action", "loadMMSubjectsAndMappings", "projectId", projectId, "subjectId", sales)).size());
		assertEquals("SUBJECTSANDMAPPINGS", AppHarness.lastRequest().getAttribute("loadFlag"));
		List<?> subjects = (List<?>) AppHarness.lastRequest().getAttribute("subjectsList");
		assertEquals("Orders", ((Map<?, ?>) subjects.get(0)).get("subjectName"));
		// An empty subjectId yields an empty list rather than an error.
		assertTrue(((List<?>) call(session, "mappingsList", "action", "loadMMMappings", "projectId", projectId, "subjectId", "")).isEmpty());
	}
}
