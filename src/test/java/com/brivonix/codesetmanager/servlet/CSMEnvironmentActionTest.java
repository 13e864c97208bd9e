/*
 * Exercises the CSM publish-environment actions through the app harness: an environment is added,
 * renamed, listed, checked and deleted, and one with a codeset and a code map published to it is
 * refused deletion. Each check reads an attribute of the last dispatched request, so every
 * assertion must come right after the call that set it. The environment helper turns a name into
 * an id by listing all environments, and 0 stands for no match.
 */
package com.brivonix.codesetmanager.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.brivonix.codesetmanager.vo.CodesetManagerServletTest;
import com.brivonix.codesetmanager.vo.CsmCodemapPublishHistory;
import com.brivonix.codesetmanager.vo.CsmCodesetPublishHistory;
import com.brivonix.codesetmanager.vo.CsmPublishEnvironments;
import com.brivonix.testsupport.AppHarness;

/** CSM publish environments: rename, the codesets and code maps published to one, delete. */
public class CSMEnvironmentActionTest {

	static final String ENV = "/CSMEnvironmentAction.ads";

	/**
	 * Calls getEnvironments and returns the id of the first environment with exactly this name. It
	 * returns 0 when none matches, which lets the tests show that a name is gone after a rename or
	 * a delete.
	 */
	static int environment(String name) throws Exception {
		CodesetManagerServletTest.call(ENV, "action", "getEnvironments");
		for (Object o : (List<?>) AppHarness.lastRequest().getAttribute("environmentsList")) {
			if (name.equals(((CsmPublishEnvironments) o).getEnvironmentName())) {
				return ((CsmPublishEnvironments) o).getEnvironmentId();
			}
		}
		return 0;
	}

	@Test
	public void renameListAndDeleteAnEnvironment() throws Exception {
		CodesetManagerServletTest.signIn();
		// New environments are added through the CodesetManagerServlet path, while the rename, the
		// listings and the delete go to ENV.
		CodesetManagerServletTest.call("/CodesetManagerServlet.ads", "action", "addPublishEnvironment", "environmentName", "EnvFirst");
		int id = environment("EnvFirst");
		assertTrue(id > 0);

		CodesetManagerServletTest.call(ENV, "action", "updatePublishEnvironment", "environmentId", String.valueOf(id), "environmentName", "EnvRenamed");
		assertEquals(true, AppHarness.lastRequest().getAttribute("responseText"));
		assertEquals(id, environment("EnvRenamed"));
		// After the rename, the lookup by the old name finds nothing and yields 0, while the new
		// name still maps to the same id.
		assertEquals(0, environment("EnvFirst"));
		// the published tree's environments
		CodesetManagerServletTest.call(ENV, "action", "loadPublishEnvironments");
		assertTrue(((List<?>) AppHarness.lastRequest().getAttribute("environmentsList")).stream()
				.anyMatch(o -> "EnvRenamed".equals(((CsmPublishEnvironments) o).getEnvironmentName())));
		// This check is made while nothing is published to the environment, and the test expects
		// it to answer true.
		CodesetManagerServletTest.call(ENV, "action", "checkForEmptyPublishEnv");
		assertEquals(true, AppHarness.lastRequest().getAttribute("responseText"));

		CodesetManagerServletTest.call(ENV, "action", "deleteEnvironment", "environmentId", String.valueOf(id));
		assertEquals(true, AppHarness.lastRequest().getAttribute("responseText"));
		assertEquals(0, environment("EnvRenamed"));
	}

	@Test
	public void theGridsListWhatWasPublishedAndSuchAnEnvironmentIsKept() throws Exception {
		CodesetManagerServletTest.signIn();
		// Both sign-ins are needed, because CodeMappingsActionTest.call dispatches with that
		// class's own session.
		CodeMappingsActionTest.signIn();
		CodesetManagerServletTest.call("/CodesetManagerServlet.ads", "action", "addPublishEnvironment", "environmentName", "EnvGrids");
		int id = environment("EnvGrids");
		String mapCategory = CodeMappingsActionTest.mapCategory("EnvGridMaps", "0");
		String[] map = CodeMappingsActionTest.mapWithRows("EnvGrid", mapCategory);
		// map[1] is the source codeset that mapWithRows builds, named EnvGridSource. The codeset
		// and the map are both published to the environment by its name, not its id.
		CodesetManagerServletTest.call("/CodesetManagerServlet.ads", "action", "PublishCodeset", "codesetId", map[1], "associatedEnvironemts", "EnvGrids");
		CodeMappingsActionTest.call(CodeMappingsActionTest.PUBLISH, "action", "publishCodemap", "mapId", map[0], "mapName", "EnvGridMap", "categoryId",
				mapCategory, "mapVersion", "1.00", "associatedEnvironemts", "EnvGrids");

		CodesetManagerServletTest.call(ENV, "action", "loadPublishCodesetGrid", "environmentId", String.valueOf(id));
		List<String> sets = new ArrayList<String>();
		for (Object o : (List<?>) AppHarness.lastRequest().getAttribute("pubCodesetsList")) {
			sets.add(((CsmCodesetPublishHistory) o).getCodesetName() + " " + ((CsmCodesetPublishHistory) o).getCodesetVersion());
		}
		// Each grid row is shown as "name version", so the published source codeset appears as
		// EnvGridSource 1.00.
		assertEquals("[EnvGridSource 1.00]", sets.toString());
		CodesetManagerServletTest.call(ENV, "action", "loadPublishCodeMapsGrid", "environmentId", String.valueOf(id));
		List<String> maps = new ArrayList<String>();
		for (Object o : (List<?>) AppHarness.lastRequest().getAttribute("pubCodemapsList")) {
			maps.add(((CsmCodemapPublishHistory) o).getMapName() + " " + ((CsmCodemapPublishHistory) o).getMapVersion());
		}
		assertEquals("[EnvGridMap 1.00]", maps.toString());

		CodesetManagerServletTest.call(ENV, "action", "deleteEnvironment", "environmentId", String.valueOf(id));
		// With a codeset and a map published to it, deleteEnvironment answers false and the
		// environment keeps its id.
		assertEquals(false, AppHarness.lastRequest().getAttribute("responseText"));
		assertEquals(id, environment("EnvGrids"));
	}
}
