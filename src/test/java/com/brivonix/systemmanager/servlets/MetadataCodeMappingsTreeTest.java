/*
 * Checks the code mappings branch of the metadata tree and the system node pane of
 * MetaDataServlet. The first test builds a category and a map through the Codeset Manager test
 * helpers and publishes the map. It then finds the published map by category and by name, and
 * opens its grid. The second test shows a saved system's node and the error page for an unknown
 * id.
 */
package com.brivonix.systemmanager.servlets;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

import com.brivonix.codesetmanager.servlet.CodeMappingsActionTest;
import com.brivonix.systemmanager.vo.SystemDetailsVO;

/** SM: the published code mappings branch of the metadata tree, and a system's node (MetaDataServlet). */
public class MetadataCodeMappingsTreeTest extends SmTestSupport {

	@Test
	@SuppressWarnings("unchecked")
	public void publishedCodeMapsAreListedByCategoryAndFoundByName() throws Exception {
		// Signs in before the Codeset Manager helpers run, since they act as a user.
		CodeMappingsActionTest.signIn();
		String cat = CodeMappingsActionTest.mapCategory("SmtCmCat", "0");
		String map = CodeMappingsActionTest.mapWithRows("SmtCm", cat)[0];
		call("/CodesetManagerServlet.ads", "action", "addPublishEnvironment", "environmentName", "SmtCmEnv");
		call("/CodeMappingsPublishAction.ads", "action", "publishCodemap", "mapId", map, "mapName", "SmtCmMap", "categoryId", cat, "mapVersion", "1.00",
				"associatedEnvironemts", "SmtCmEnv");
		// The id of the published map is the reply text after the first "x60" in the body.
		String published = body.substring(body.indexOf("x60") + 3);

		call("/MetaDataServlet.ads", "action", "loadCodemappingstree");
		assertEquals("/jsp/sm/codemappingstreexml.jsp SmtCmCat", forward + " " + ((Map<String, String>) attr("catgeoryDetails")).get(cat));
		call("/MetaDataServlet.ads", "action", "getPublishedCategoryMappings", "nodeId", cat, "loggedUser", "admin");
		// The category's mappings are an id-to-name JSON map, so the published id is the key of
		// SmtCmMap.
		assertEquals("SmtCmMap", new JSONObject(body).getString(published));
		call("/MetaDataServlet.ads", "action", "getPublishedCategoryChildNodes", "nodeId", cat);
		// A category with no subcategories has no child nodes, so the reply is an empty JSON
		// object.
		assertEquals(0, new JSONObject(body).length());

		assertEquals(published, call("/MetaDataServlet.ads", "action", "getMaxPublishedCodeMapIdVersionByNameId", "codeMapCategoryId", cat, "codeMapName", "SmtCmMap"));
		call("/MetaDataServlet.ads", "action", "getCodesetMapGrid", "codeMapCategoryId", cat, "codeMapName", "SmtCmMap", "codeMapVersion", "1.00", "viewMapsFlag", "Y");
		// Name and version resolve to the published id, and viewMapsFlag is passed through to the
		// grid page.
		assertEquals("/jsp/sm/codesetmapgrid.jsp " + published + " Y", forward + " " + attr("mapid") + " " + attr("viewMapsFlag"));
		call("/MetaDataServlet.ads", "action", "getCodesetMapGrid", "codeMapCategoryId", cat, "codeMapName", "", "codeMapVersion", "");
		// With an empty name and version no map is found, and mapid is left unset.
		assertEquals(null, attr("mapid"));
	}

	@Test
	public void getSystemsShowsTheSystemNodeOrAnError() throws Exception {
		String sys = saveSystem("SMV_NODESYS");
		call("/MetaDataServlet.ads", "action", "getSystems", "tabId", "s1", "sysId", sys, "sysName", "SMV_NODESYS", "dbTypeName", "database");
		assertEquals("/jsp/sm/system.jsp SMV_NODESYS about SMV_NODESYS", forward + " " + ((SystemDetailsVO) attr("sysvalues")).getSystemName() + " "
				+ ((SystemDetailsVO) attr("sysvalues")).getSystemDescr());
		// An id with no system forwards to error.jsp.
		call("/MetaDataServlet.ads", "action", "getSystems", "tabId", "s1", "sysId", "987654", "sysName", "SMV_NONE");
		assertEquals("/jsp/sm/error.jsp", forward);
	}
}
