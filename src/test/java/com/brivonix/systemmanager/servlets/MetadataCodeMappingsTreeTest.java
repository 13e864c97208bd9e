package com.brivonix.systemmanager.servlets;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

import com.brivonix.codesetmanager.servlet.CodeMappingsActionTest;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.systemmanager.vo.SystemDetailsVO;

/** SM: the published code mappings branch of the metadata tree, a column's valid values and a system's node (MetaDataServlet, SystemManager). */
public class MetadataCodeMappingsTreeTest extends SmTestSupport {

	@Test
	@SuppressWarnings("unchecked")
	public void publishedCodeMapsAreListedByCategoryAndFoundByName() throws Exception {
		CodeMappingsActionTest.signIn();
		String cat = CodeMappingsActionTest.mapCategory("SmtCmCat", "0");
		String map = CodeMappingsActionTest.mapWithRows("SmtCm", cat)[0];
		call("/CodesetManagerServlet.ads", "action", "addPublishEnvironment", "environmentName", "SmtCmEnv");
		call("/CodeMappingsPublishAction.ads", "action", "publishCodemap", "mapId", map, "mapName", "SmtCmMap", "categoryId", cat, "mapVersion", "1.00",
				"associatedEnvironemts", "SmtCmEnv");
		String published = body.substring(body.indexOf("x60") + 3);

		call("/MetaDataServlet.ads", "action", "loadCodemappingstree");
		assertEquals("/jsp/sm/codemappingstreexml.jsp SmtCmCat", forward + " " + ((Map<String, String>) attr("catgeoryDetails")).get(cat));
		call("/MetaDataServlet.ads", "action", "getPublishedCategoryMappings", "nodeId", cat, "loggedUser", "admin");
		assertEquals("SmtCmMap", new JSONObject(body).getString(published));
		call("/MetaDataServlet.ads", "action", "getPublishedCategoryChildNodes", "nodeId", cat);
		assertEquals(0, new JSONObject(body).length());

		assertEquals(published, call("/MetaDataServlet.ads", "action", "getMaxPublishedCodeMapIdVersionByNameId", "codeMapCategoryId", cat, "codeMapName", "SmtCmMap"));
		call("/MetaDataServlet.ads", "action", "getCodesetMapGrid", "codeMapCategoryId", cat, "codeMapName", "SmtCmMap", "codeMapVersion", "1.00", "viewMapsFlag", "Y");
		assertEquals("/jsp/sm/codesetmapgrid.jsp " + published + " Y", forward + " " + attr("mapid") + " " + attr("viewMapsFlag"));
		call("/MetaDataServlet.ads", "action", "getCodesetMapGrid", "codeMapCategoryId", cat, "codeMapName", "", "codeMapVersion", "");
		assertEquals(null, attr("mapid"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void loadColumnValidValuesListsTheCodesOfTheColumnsCodeset() throws Exception {
		CodeMappingsActionTest.signIn();
		String sourceCodeset = CodeMappingsActionTest.mapWithRows("SmtVv", CodeMappingsActionTest.mapCategory("SmtVvCat", "0"))[1];
		String sys = saveSystem("SMV_SYS");
		String env = saveEnvironment(sys, "VENV", "Development");
		addTable(sys, "SMV_SYS", env, "VENV", "V_PERSON");
		addColumn(sys, env, "VENV", tableId(sys, "VENV", "V_PERSON"), "V_PERSON", "GENDER", "CHAR");
		String column = value("SELECT STCM_ID FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE TABLE_NAME = 'V_PERSON' AND COLUMN_NAME = 'GENDER'");
		try (java.sql.Connection con = com.brivonix.util.ADSConnectionPool.getConnection();
				java.sql.PreparedStatement ps = con.prepareStatement("INSERT INTO ADS_CODESET_CONFIGURATION (OBJECT_TYPE_ID, OBJECT_ID, CODESET_ID) VALUES (4, ?, ?)")) {
			ps.setInt(1, Integer.parseInt(column));
			ps.setInt(2, Integer.parseInt(sourceCodeset));
			ps.executeUpdate();
		}
		// the valid values pane asks by the column's table and name
		call("/SystemManager.ads", "action", "loadColumnValidValues", "objectType", "V_PERSON", "objectId", "GENDER");
		StringBuilder codes = new StringBuilder();
		for (CodeVo code : (List<CodeVo>) attr("CODEVO_LIST"))
			codes.append(code.getCodeName()).append('=').append(code.getCodeValue()).append(' ');
		assertEquals("/jsp/sm/loadcolumnvalidvalues.jsp Male=M Female=F  SM_COLUMN", forward + " " + codes + " " + attr("OBJECT_TYPE"));
	}

	@Test
	public void getSystemsShowsTheSystemNodeOrAnError() throws Exception {
		String sys = saveSystem("SMV_NODESYS");
		call("/MetaDataServlet.ads", "action", "getSystems", "tabId", "s1", "sysId", sys, "sysName", "SMV_NODESYS", "dbTypeName", "database");
		assertEquals("/jsp/sm/system.jsp SMV_NODESYS about SMV_NODESYS", forward + " " + ((SystemDetailsVO) attr("sysvalues")).getSystemName() + " "
				+ ((SystemDetailsVO) attr("sysvalues")).getSystemDescr());
		call("/MetaDataServlet.ads", "action", "getSystems", "tabId", "s1", "sysId", "987654", "sysName", "SMV_NONE");
		assertEquals("/jsp/sm/error.jsp", forward);
	}
}
