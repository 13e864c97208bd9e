/*
 * Runs the REST resources in process. For each request, call() builds a Jersey ApplicationHandler
 * over the com.ads.services.webservice.rest package and binds a mock servlet request holding a
 * session signed in as an Administrator. It returns the status code and the body joined by a
 * space. Tests strip that four-character prefix before parsing JSON, or compare the whole string
 * when they expect an empty array. Fixtures come from SystemManagerHelperTest tables, scanned
 * in-memory H2 or HSQLDB databases, key value rows inserted through ReportViewerTest, and data
 * assets saved through SystemManagerHelper.
 */
package com.ads.services.webservice.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.DocumentBuilderFactory;

import org.glassfish.jersey.internal.MapPropertiesDelegate;
import org.glassfish.jersey.internal.inject.AbstractBinder;
import org.glassfish.jersey.server.ApplicationHandler;
import org.glassfish.jersey.server.ContainerRequest;
import org.glassfish.jersey.server.ContainerResponse;
import org.glassfish.jersey.server.ResourceConfig;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import com.ads.api.beans.sm.SMTable;
import com.brivonix.report.servlet.ReportViewerTest;
import com.brivonix.testsupport.AppHarness;

import unnamed.EnvironmentResourceBehindLicenceTest;
import unnamed.SystemManagerHelper;
import unnamed.SystemManagerHelperTest;

/** API: the environment, system document and key value resources not covered by RestResourcesTest, through Jersey as the RestServices servlet serves them. */
public class EnvironmentResourceTest {

	/** The status and body of a signed-in call, with a JSON body when given. */
	static String call(String method, String path, String json) throws Exception {
		// The three-argument form asks for JSON.
		return call(method, path, json, "application/json");
	}

	static String call(String method, String path, String json, String accept) throws Exception {
		// AppHarness.start() returns the servlet context that the mock request is built on. The
		// signed-in session gives resources an Administrator user.
		MockHttpServletRequest request = new MockHttpServletRequest(AppHarness.start(), method, "/MappingManager/rest/" + path);
		request.setSession(AppHarness.signedInSession("admin", "Administrator"));
		// A fresh ResourceConfig and handler are built on each call. The binder hands this one
		// mock request to any resource that injects HttpServletRequest.
		ApplicationHandler handler = new ApplicationHandler(new ResourceConfig().packages("com.ads.services.webservice.rest").register(new AbstractBinder() {
			@Override
			protected void configure() {
				bindFactory(() -> (HttpServletRequest) request).to(HttpServletRequest.class);
			}
		}));
		URI base = URI.create("http://127.0.0.1/MappingManager/rest/");
		// The request URI is the path resolved against the base, so a query string inside path,
		// such as ?systemId=5, stays on the request.
		ContainerRequest req = new ContainerRequest(base, base.resolve(path), method, null, new MapPropertiesDelegate());
		req.getHeaders().add("Accept", accept);
		if (json != null)
			req.getHeaders().add("Content-Type", "application/json");
		// An entity stream is always set, and it is empty for calls without a body such as GET.
		req.setEntityStream(new ByteArrayInputStream(json == null ? new byte[0] : json.getBytes("UTF-8")));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// apply writes the body into out and its future completes with the response, so the result
		// reads, for example, "200 []".
		ContainerResponse response = handler.apply(req, out).get();
		return response.getStatus() + " " + out.toString("UTF-8");
	}

	@Test
	public void aDatabaseIsScannedAndDataAssetsAreDescribedAndSearched() throws Exception {
		String name = "Res " + System.nanoTime();
		SMTable table = SystemManagerHelperTest.createTableWithIndex(name);
		int sys = table.getSystemId();
		// DB_CLOSE_DELAY=-1 keeps the named in-memory H2 database alive after this connection
		// closes, so the scan's own connection still finds both tables. The nanoTime suffix makes
		// the name unique per run.
		String url = "jdbc:h2:mem:resscan" + System.nanoTime() + ";DB_CLOSE_DELAY=-1";
		try (java.sql.Connection c = java.sql.DriverManager.getConnection(url, "sa", ""); java.sql.Statement st = c.createStatement()) {
			st.execute("CREATE TABLE ORDERS(ID INT PRIMARY KEY, AMOUNT INT)");
			st.execute("CREATE TABLE ITEMS(ID INT)");
		}
		JSONObject scanned = new JSONObject(call("POST", "environments/scan", "{\"databaseUrl\":\"" + url + "\",\"databaseDriver\":\"org.h2.Driver\",\"databaseUserName\":\"sa\","
				+ "\"databasePassword\":\"\",\"databaseName\":\"SCANNED\",\"databaseSchema\":\"PUBLIC\",\"readTables\":true,\"readColumns\":true}").substring(4));
		assertEquals("SCANNED", scanned.getString("environmentName"));
		String tables = scanned.getJSONObject("tableMap").toString();
		assertTrue(tables, tables.contains("\"PUBLIC.ORDERS\"") && tables.contains("\"PUBLIC.ITEMS\"") && tables.contains("AMOUNT"));

		String config = call("GET", "environments/getNewDataSetCofig?systemId=" + sys + "&visibility=true&isHTML=false", null);
		assertTrue(config, config.startsWith("200 {") && config.contains("\"systemName\":\"" + name + "\""));
		// The empty search string is passed URL-encoded twice, as search() encodes its JSON.
		String found = call("GET", "environments/dataAssetsSearch?systemId=" + sys + "&searchString=%257B%257D", null);
		assertTrue(found, found.startsWith("200 {\"systems\":[") && found.contains("\"systemName\":\"" + name + "\""));
		// A system with no environment linked to it as production lists an empty array.
		assertEquals("200 []", call("GET", "environments/prodEnvironments?systemId=" + sys, null));
	}

	/** The sorted string values of the members of that name, anywhere in the JSON text. */
	static List<String> values(String json, String member) {
		List<String> values = new ArrayList<String>();
		// Only members whose value is a quoted string without inner quotes match, so numbers,
		// nulls and nested objects are skipped. Sorting makes the list comparable with the sorted
		// XML element text.
		for (Matcher m = Pattern.compile("\"" + member + "\":\"([^\"]*)\"").matcher(json); m.find();)
			values.add(m.group(1));
		Collections.sort(values);
		return values;
	}

	@Test
	public void aScanAskedAsXmlIsWellFormedWithTheTablesAndColumnsOfTheJson() throws Exception {
		String shop = "{\"databaseUrl\":\"" + EnvironmentResourceBehindLicenceTest.shop().getDatabaseUrl() + "\",\"databaseDriver\":\"org.hsqldb.jdbc.JDBCDriver\","
				+ "\"databaseUserName\":\"SA\",\"databasePassword\":\"\",\"databaseSchema\":\"SHOP\",\"readTables\":true}";
		String json = call("POST", "environments/scan", shop).substring(4);
		// The same scan asked with an XML Accept header is parsed by a DOM builder, which throws
		// if the XML is not well formed.
		String xml = call("POST", "environments/scan", shop, "application/xml").substring(4);
		org.w3c.dom.Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		// For both element names, the sorted XML text must equal the sorted JSON string values, so
		// neither format drops or adds a table or column.
		for (String name : new String[] { "tableName", "columnName" }) {
			List<String> inXml = new ArrayList<String>();
			NodeList nodes = document.getElementsByTagName(name);
			for (int i = 0; i < nodes.getLength(); i++)
				inXml.add(nodes.item(i).getTextContent());
			Collections.sort(inXml);
			assertEquals(values(json, name), inXml);
		}
		assertTrue(json, json.contains("\"tableName\":\"SHOP.EMP\"") && json.contains("\"columnName\":\"EMP_ID\""));
	}

	private static JSONObject search(int systemId, String text) throws Exception {
		// The search JSON is URL-encoded twice before it goes into the query string, and the
		// status prefix is stripped from the reply before parsing.
		String searchString = URLEncoder.encode(URLEncoder.encode(new JSONObject().put("searchText", text).toString(), "UTF-8"), "UTF-8");
		return new JSONObject(call("GET", "environments/dataAssetsSearch?systemId=" + systemId + "&searchString=" + searchString, null).substring(4));
	}

	@Test
	public void dataAssetsAreSearchedByTheSearchDetailsAndTheSystemThatTheResourcePasses() throws Exception {
		SMTable table = SystemManagerHelperTest.createTableWithIndex("Search " + System.nanoTime());
		SystemManagerHelperTest.createTableWithIndex("Search other " + System.nanoTime());
		// Saving a UAT environment gives the system a second environment besides the table's own.
		assertTrue(new SystemManagerHelper().saveNewDataAsset(table.getSystemId(), new JSONObject().put("systemEnvironmentName", "UAT")).isRequestSuccess());
		JSONObject ofSystem = search(table.getSystemId(), "");
		// Searching by system alone counts its one system, its two environments and its one table.
		// The other system created above is not included.
		assertEquals("1 2 1", ofSystem.getJSONArray("systems").length() + " " + ofSystem.getJSONArray("environments").length() + " " + ofSystem.getJSONArray("tables").length());
		JSONObject uat = search(table.getSystemId(), "UAT");
		// Searching for UAT matches only that environment, so systems and tables come back empty.
		assertEquals("[] [] 1 UAT", uat.getJSONArray("systems") + " " + uat.getJSONArray("tables") + " " + uat.getJSONArray("environments").length() + " "
				+ uat.getJSONArray("environments").getJSONObject(0).getString("systemEnvironmentName"));
		// System id 0 with text that matches nothing gives three empty arrays, not an error.
		JSONObject nothing = search(0, "ZZZ_NOTHING");
		assertEquals("[] [] []", nothing.getJSONArray("systems") + " " + nothing.getJSONArray("environments") + " " + nothing.getJSONArray("tables"));
	}

	@Test
	public void environmentsSavedAsProductionCopiesOfASystemAreListedAsItsProductionEnvironments() throws Exception {
		int systemA = SystemManagerHelperTest.createTableWithIndex("RS_A " + System.nanoTime()).getSystemId();
		SMTable systemB = SystemManagerHelperTest.createTableWithIndex("RS_B " + System.nanoTime());
		SystemManagerHelper helper = new SystemManagerHelper();
		// saved behind the licence: QA of RS_B created (createEnvironment) as a copy of RS_A's DEV for production, RS_B's DEV updated (updateEnvironment) as one
		JSONObject qa = new JSONObject().put("systemEnvironmentName", "QA").put("productionSystemId", systemA + "").put("productionEnvironmentName", "DEV");
		assertTrue(helper.saveNewDataAsset(systemB.getSystemId(), qa).isRequestSuccess());
		// put changes qa in place, so the update sends the same production link under the name
		// DEV.
		assertTrue(helper.updateDataAsset(systemB.getSystemId(), systemB.getEnvironmentId(), qa.put("systemEnvironmentName", "DEV")).isRequestSuccess());
		// Both environments of RS_B now name RS_A's DEV as their production, so RS_A lists them
		// sorted. RS_B itself is the production system of none.
		assertEquals("[DEV, QA]", values(call("GET", "environments/prodEnvironments?systemId=" + systemA, null), "systemEnvironmentName").toString());
		assertEquals("200 []", call("GET", "environments/prodEnvironments?systemId=" + systemB.getSystemId(), null));
	}

	@Test
	public void environmentChangesAndSystemDocumentsAskTheLicence() throws Exception {
		SMTable table = SystemManagerHelperTest.createTableWithIndex("Lic " + System.nanoTime());
		int sys = table.getSystemId(), env = table.getEnvironmentId();
		// Each row holds the method, path, body, expected status and the permission named in the
		// refusal. Some refusals arrive with status 500 and others with 200, but every one carries
		// requestSuccess false.
		String[][] refused = { { "POST", "environments/connectionproperties", "{\"systemId\":" + sys + ",\"systemEnvironmentName\":\"DEV\"}", "500", "Environments: view" },
				{ "GET", "environments/load?systemId=" + sys + "&environmentName=DEV", null, "500", "Environments: load" },
				{ "POST", "environments/save?operation=APPEND", "{}", "200", "Environments: load" },
				{ "POST", "environments/clone?srcSystemId=" + sys + "&srcEnvironmentName=DEV&tgtSystemId=" + sys + "&tgtEnvironmentName=QA", null, "200", "Environments: clone" },
				{ "POST", "environments/saveNewDataAsset?systemId=" + sys, "{\"com.ads.mm.stb.sysenvname\":\"UAT\"}", "200", "Environments: list" },
				{ "POST", "environments/updateDataAsset?systemId=" + sys + "&environmentId=" + env, "{\"com.ads.mm.stb.sysenvname\":\"DEV\"}", "200", "Environments: list" },
				{ "GET", "systems/documents?systemId=" + sys, null, "500", "System documents: list" } };
		for (String[] c : refused)
			assertTrue(c[1], call(c[0], c[1], c[2]).startsWith(c[3] + " {\"requestSuccess\":false,\"statusMessage\":\"Dont have permission(s) for: " + c[4] + "\""));
	}

	@Test
	public void keyValuesAreAnsweredWithTheirDependentsAndForms() throws Exception {
		AppHarness.start();
		// The object id is 700000 plus the last five digits of nanoTime; for example, nanoTime
		// ending in 12345 gives "712345". This keeps rows apart from other runs.
		String object = String.valueOf(700000 + System.nanoTime() % 100000);
		// insert's result is used as the row's KV_ID in the dependency row, so it stands for the
		// new key value's id.
		int level = ReportViewerTest.insert("INSERT INTO ADS_KEY_VALUE (KEY_NAME, KEY_VALUE, OBJECT_TYPE_ID, OBJECT_ID) VALUES ('Level', 'High', '17', ?)", object);
		int high = ReportViewerTest.insert("INSERT INTO ADS_KEY_VALUE (KEY_NAME, KEY_VALUE, OBJECT_TYPE_ID, OBJECT_ID) VALUES ('Escalate', 'yes', '17', ?)", object);
		// The dependency row makes Escalate depend on Level having the value High.
		ReportViewerTest.insert("INSERT INTO ADS_KEY_VALUE_DEPENDENCIES (KV_ID, DEPENDENT_KV_ID, DEPENDENT_VALUE) VALUES (?, ?, 'High')", level, high);
		// %5B and %5D are the encoded brackets, so kvIds is a JSON array of one id. An unknown id
		// such as -7 gives an empty array.
		JSONArray dependents = new JSONArray(call("GET", "keyvalues/getDependencyKeyValues?kvIds=%5B" + level + "%5D", null).substring(4));
		assertEquals(1, dependents.length());
		assertEquals("Escalate", dependents.getJSONObject(0).getString("key"));
		assertEquals("200 []", call("GET", "keyvalues/getDependencyKeyValues?kvIds=%5B-7%5D", null));

		// the system technical properties form (object type 31), as seeded
		JSONObject field = new JSONObject(call("GET", "keyvalues/getExtendedKeyValuesById?objectId=1&dynamicParams=W10=", null).substring(4));
		assertEquals("1 31", field.getString("objectId") + " " + field.getString("objectTypeId"));
		assertTrue(field.getString("key").startsWith("com.ads.mm.stb."));
		// The seeded form for object 1 of type 31 is expected to have more than ten fields. The
		// new object id with type 2 has no stored properties, so its list is empty.
		JSONArray form = new JSONArray(call("GET", "keyvalues/getExtendedPropertiesById?objectId=1&objectTypeId=31", null).substring(4));
		assertTrue(form.toString(), form.length() > 10 && form.getJSONObject(0).getString("key").startsWith("com.ads.mm.stb.sys")); // other tests may edit the seeded form
		assertEquals("200 []", call("GET", "keyvalues/getExtendedPropertiesById?objectId=" + object + "&objectTypeId=2", null));
	}
}
