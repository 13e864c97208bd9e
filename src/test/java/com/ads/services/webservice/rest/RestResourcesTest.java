/*
 * Drives the REST resource classes in process and checks the status and body of each answer. call
 * builds a Jersey ApplicationHandler over the com.ads.services.webservice.rest package and binds a
 * mock servlet request into it, so resources that inject HttpServletRequest can see the session.
 * It then sends a ContainerRequest and returns the status code and body as one string, such as
 * "200 [...]". Each test first creates its data, through SystemManagerHelperTest or direct SQL,
 * and then asserts on prefixes and fragments of that string.
 */
package com.ads.services.webservice.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.net.URI;

import javax.servlet.http.HttpServletRequest;

import org.glassfish.jersey.internal.MapPropertiesDelegate;
import org.glassfish.jersey.internal.inject.AbstractBinder;
import org.glassfish.jersey.server.ApplicationHandler;
import org.glassfish.jersey.server.ContainerRequest;
import org.glassfish.jersey.server.ContainerResponse;
import org.glassfish.jersey.server.ResourceConfig;
import org.junit.Test;
import static org.junit.Assert.assertFalse;
import java.sql.Connection;
import java.sql.PreparedStatement;
import com.ads.api.beans.sm.SMTable;
import com.brivonix.util.ADSConnectionPool;
import unnamed.SystemManagerHelper;
import unnamed.SystemManagerHelperTest;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;

import com.brivonix.testsupport.AppHarness;

/** API: the REST resources, called through Jersey as the RestServices servlet of web.xml serves them. */
public class RestResourcesTest {

	/** The status and body of the call; a signed-in session when signedIn, else no session. */
	static String call(String method, String path, boolean signedIn) throws Exception {
		// Defaults to JSON. Only the validateNewDataAssetName checks pass text/xml, and they get a
		// bare boolean body.
		return call(method, path, signedIn, "application/json");
	}

	static String call(String method, String path, boolean signedIn, String accept) throws Exception {
		// The signed-in session is built on every call, even when signedIn is false. In that case
		// it is not attached, so the request carries no session.
		MockHttpSession session = AppHarness.signedInSession("admin", "Administrator");
		// AppHarness.start() supplies the servlet context. The URI mirrors the mount under
		// /MappingManager/rest/.
		MockHttpServletRequest request = new MockHttpServletRequest(AppHarness.start(), method, "/MappingManager/rest/" + path);
		if (signedIn)
			request.setSession(session);
		// A fresh handler is built per call, so the resource package is scanned again each time
		// and no Jersey state carries between calls.
		ApplicationHandler handler = new ApplicationHandler(new ResourceConfig().packages("com.ads.services.webservice.rest").register(new AbstractBinder() {
			@Override
			protected void configure() {
				// Any resource that injects HttpServletRequest receives this mock, which is how
				// the session reaches it.
				bindFactory(() -> (HttpServletRequest) request).to(HttpServletRequest.class);
			}
		}));
		URI base = URI.create("http://127.0.0.1/MappingManager/rest/");
		ContainerRequest req = new ContainerRequest(base, base.resolve(path), method, null, new MapPropertiesDelegate());
		req.getHeaders().add("Accept", accept);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Every call sends an empty body, since none of the tested calls posts data.
		req.setEntityStream(new java.io.ByteArrayInputStream(new byte[0]));
		// apply returns a future. get() blocks until the response has been written into out, so
		// the body is complete before it is read.
		ContainerResponse response = handler.apply(req, out).get();
		// Status and body are joined by one space, for example "200 []" for a column with no
		// index. The assertions match on that prefix.
		return response.getStatus() + " " + out.toString("UTF-8");
	}

	@Test
	public void systemAndTheIndexesOfItsTableAndColumnAreAnswered() throws Exception {
		// The nanoTime suffix gives each run a distinct system name, so repeated runs against the
		// same database do not clash.
		SMTable table = SystemManagerHelperTest.createTableWithIndex("Orders " + System.nanoTime());
		String system = call("GET", "systems/" + table.getSystemId(), true);
		assertTrue(system, system.startsWith("200 ") && system.contains("\"systemName\":\"Orders "));
		// The same system, reached by query parameter instead of path segment, must answer the
		// same name.
		String byId = call("GET", "systems?systemId=" + table.getSystemId(), true);
		assertTrue(byId, byId.startsWith("200 ") && byId.contains("\"systemName\":\"Orders "));
		String tableIndexes = call("GET", "tables/" + table.getSTMId() + "/indexes", true);
		assertTrue(tableIndexes, tableIndexes.startsWith("200 [") && tableIndexes.contains("PK_CUSTOMER"));
		// Column ids are looked up by name. ID is covered by PK_CUSTOMER and NAME is not, so the
		// NAME check expects an empty JSON array.
		int columnId = new SystemManagerHelper().getColumnId(table.getSTMId(), "ID");
		assertTrue(call("GET", "columns/" + columnId + "/indexes", true).contains("PK_CUSTOMER"));
		assertEquals("200 []", call("GET", "columns/" + new SystemManagerHelper().getColumnId(table.getSTMId(), "NAME") + "/indexes", true));
	}

	@Test
	public void aCallWithoutSignInIsAnsweredByTheExceptionMapper() throws Exception {
		// Without a session the refusal becomes a 500 with this status object as its body. The
		// whole string is compared, so any added or reordered field breaks the test.
		assertEquals("500 {\"requestSuccess\":false,\"statusMessage\":\"Login Failed Unauthorized User Access\",\"statusDescription\":\"\",\"statusNumber\":0,\"userObject\":null,\"id\":null}",
				call("GET", "tables/1/indexes", false));
	}

	@Test
	public void listingAndChangingSystemsAsksTheLicence() throws Exception {
		// The licence grants no Systems list permission. Listing fails with 500, while the deletes
		// answer 200 with requestSuccess false. Only the permission message is expected, whether
		// or not id 1 exists.
		assertTrue(call("GET", "systems", true).startsWith("500 {\"requestSuccess\":false,\"statusMessage\":\"Dont have permission(s) for: Systems: list\""));
		assertTrue(call("DELETE", "columns/1", true).startsWith("200 {\"requestSuccess\":false,\"statusMessage\":\"Dont have permission(s) for:"));
		assertTrue(call("DELETE", "indexes/1", true).startsWith("200 {\"requestSuccess\":false,\"statusMessage\":\"Dont have permission(s) for:"));
	}

	@Test
	public void portalModulesServiceAnswersTheVisibleModules() throws Exception {
		AppHarness.start();
		// Puts the inserted ids at 2000000 or above. For example, a nanoTime ending in 123456
		// gives 2123456 and 2123457.
		int id = (int) (System.nanoTime() % 1000000) + 2000000;
		try (Connection con = ADSConnectionPool.getConnection();
				PreparedStatement ps = con.prepareStatement("INSERT INTO BUP_MODULES (MODULE_ID, MODULE_NAME, VISIBLE) VALUES (?, ?, ?)")) {
			for (int i = 0; i < 2; i++) {
				ps.setInt(1, id + i);
				ps.setString(2, "Catalog " + id + "-" + i);
				// VISIBLE is 1 for the first row and 0 for the second, so only "Catalog id-0" may
				// be listed.
				ps.setInt(3, 1 - i);
				ps.executeUpdate();
			}
			// The rows are committed when the pool hands out a non-autocommit connection.
			// Otherwise the REST call, on its own connection, may not see them.
			if (!con.getAutoCommit())
				con.commit();
		}
		// Called without a session. The modules service is expected to answer 200 even to an
		// unsigned caller.
		String modules = call("GET", "bupservice/modules", false);
		assertTrue(modules, modules.startsWith("200 [") && modules.contains("\"moduleName\":\"Catalog " + id + "-0\""));
		assertFalse(modules, modules.contains("Catalog " + id + "-1"));
	}

	@Test
	public void dataAssetsOfASystemWithTheirTablesColumnsAndIndexesAreAnswered() throws Exception {
		SMTable table = SystemManagerHelperTest.createTableWithIndex("Assets " + System.nanoTime());
		String assets = call("GET", "environments/loadDataAssets?systemId=" + table.getSystemId(), true);
		// The environment of the created table is named DEV, and its id must appear followed by a
		// comma.
		assertTrue(assets, assets.startsWith("200 [") && assets.contains("\"environmentId\":" + table.getEnvironmentId() + ",") && assets.contains("\"systemEnvironmentName\":\"DEV\""));
		String found = call("GET", "tables?tableId=" + table.getSTMId(), true);
		assertTrue(found, found.startsWith("200 {") && found.contains("\"tableName\":\"CUSTOMER\""));
		String columns = call("GET", "columns?tableId=" + table.getSTMId(), true);
		assertTrue(columns, columns.contains("\"columnName\":\"ID\"") && columns.contains("\"columnName\":\"NAME\""));
		assertTrue(call("GET", "indexes?tableId=" + table.getSTMId(), true).contains("\"name\":\"PK_CUSTOMER\""));
		// the name comes Base64 encoded: "DEV" is taken, "PROD" is free
		assertEquals("200 false", call("GET", "environments/validateNewDataAssetName?systemId=" + table.getSystemId() + "&environmentName=REVW", true, "text/xml"));
		assertEquals("200 true", call("GET", "environments/validateNewDataAssetName?systemId=" + table.getSystemId() + "&environmentName=UFJPRA==", true, "text/xml"));
	}
	@Test
	public void dataAssetDetailsAnswerTheEnvironmentsTechnicalPropertiesInTheFormsOrder() throws Exception {
		SMTable table = SystemManagerHelperTest.createTableWithIndex("Details " + System.nanoTime());
		// The id here is the environment id, not the system id.
		String details = call("GET", "environments/getDataAssetDetails?id=" + table.getEnvironmentId(), true);
		assertTrue(details, details.startsWith("200 {"));
		// substring(4) drops the "200 " prefix that call adds, leaving the JSON object.
		org.json.JSONObject json = new org.json.JSONObject(details.substring(4));
		// envDetails keys are the field names with dots turned into underscores. fieldDetails
		// keeps the dotted names, and position "2" starts with the environment name field.
		assertEquals("DEV", json.getJSONObject("envDetails").getString("com_ads_mm_stb_sysenvname"));
		assertTrue(json.getJSONObject("envDetails").getString("com_ads_mm_stb_sysname").startsWith("Details "));
		assertEquals("com.ads.mm.stb.sysenvname", json.getJSONObject("fieldDetails").getJSONArray("2").getString(0));
	}
}
