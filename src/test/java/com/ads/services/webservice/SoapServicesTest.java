/*
 * Drives the SOAP services end to end. Each test builds a service object and publishes it on a
 * free local port with JAX-WS. It then posts a hand-built envelope carrying the Username and
 * Password headers and reads back the text of the return element. That text is parsed as JSON or
 * searched as XML. The tests cover sign-in refusal, licence-gated operations, publishing a
 * glossary term written straight into the database, and CAT template calls set up through the CAT
 * action tests.
 */
package com.ads.services.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.ws.Endpoint;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;

import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.testsupport.AppHarness;

import unnamed.ActionSessionManager;
import unnamed.WebServiceSession;

/** API: the SOAP services, called as a client calls them, with the Username and Password headers. */
public class SoapServicesTest {

	/**
	 * The format arguments fill in, in this order: password, operation name, output format, the
	 * parameter elements, and the operation name again to close the element, which is how call()
	 * passes them.
	 */
	private static final String ENVELOPE = "<S:Envelope xmlns:S='http://schemas.xmlsoap.org/soap/envelope/' xmlns:w='http://webservice.services.ads.com/'>"
			+ "<S:Header><w:Username>admin</w:Username><w:Password>%s</w:Password></S:Header>"
			+ "<S:Body><w:%s><outputFormat>%s</outputFormat>%s</w:%s></S:Body></S:Envelope>";

	/** The text of the operation's return element, posted to the service published on this machine. */
	private static String call(Object service, String operation, String password, String format, Object... params) throws Exception {
		// Params alternate element name and value, so they must come in pairs. Each value is
		// escaped for & and < only, with & first so the entity made from < is not escaped twice.
		// For example, "nodeId", 1 becomes <nodeId>1</nodeId>.
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < params.length; i += 2)
			body.append('<').append(params[i]).append('>').append(String.valueOf(params[i + 1]).replace("&", "&amp;").replace("<", "&lt;")).append("</").append(params[i]).append('>');
		AppHarness.start();
		int port;
		// Binding port 0 lets the operating system pick a free port. The socket is closed before
		// publishing so that the endpoint can bind that same port.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		// The path ends with the service's simple class name, for example
		// .../MappingManager/AMMService.
		String url = "http://127.0.0.1:" + port + "/MappingManager/" + service.getClass().getSimpleName();
		Endpoint endpoint = Endpoint.publish(url, service);
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			try (OutputStream out = c.getOutputStream()) {
				out.write(String.format(ENVELOPE, password, operation, format, body, operation).getBytes("UTF-8"));
			}
			String reply;
			// A status of 400 or above makes getInputStream throw, so a fault reply is read from
			// the error stream and still searched for a return element.
			try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
				reply = new String(in.readAllBytes(), "UTF-8");
			}
			// The reply is cut between the first <return> and the following </return>. XML
			// entities are then undone with &amp; last, so the text &amp;lt; ends as &lt; rather
			// than <.
			int start = reply.indexOf("<return>") + "<return>".length();
			return reply.substring(start, reply.indexOf("</return>")).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
		} finally {
			// Stopping the endpoint in finally frees the port even when the request or the parsing
			// fails.
			endpoint.stop();
		}
	}

	@Test
	public void applicationInfoIsAnsweredToASignedInCallerOnly() throws Exception {
		JsonNode info = new ObjectMapper().readTree(call(new AMMService(), "getApplicationInfo", "admin", "json"));
		assertEquals("9.3.1", info.get("applicationVersion").getTextValue());

		// A wrong password still gets a normal reply: a JSON status with requestSuccess false, not
		// a SOAP fault.
		JsonNode refused = new ObjectMapper().readTree(call(new AMMService(), "getApplicationInfo", "wrong", "json"));
		assertEquals(false, refused.get("requestSuccess").getBooleanValue());
		assertEquals("Login Failed Unauthorized User Access", refused.get("statusMessage").getTextValue());
	}

	@Test
	public void licenceInfoTellsThatNoLicenceIsHeld() throws Exception {
		// The same service answers in XML when the outputFormat element says xml.
		String xml = call(new AMMService(), "getLicenseInfo", "admin", "xml");
		assertTrue(xml, xml.contains("<licenseExpired>true</licenseExpired>") && xml.contains("<allowedProjectCount>0</allowedProjectCount>"));
	}

	@Test
	public void projectsOfASignedInCallerAreAskedOfTheLicence() throws Exception {
		// Even the signed-in admin is refused here, and the failure message begins with the
		// permission text used by other licence-gated operations.
		JsonNode status = new ObjectMapper().readTree(call(new MappingManagerService(), "getProjects", "admin", "json"));
		assertEquals(false, status.get("requestSuccess").getBooleanValue());
		assertTrue(status.get("statusMessage").getTextValue().startsWith("Dont have permission(s) for:"));
	}

	@Test
	public void theCallerActsWithTheRolesOfItsSignIn() throws Exception {
		// This test calls WebServiceSession directly instead of posting an envelope. The lambda
		// gets the token of the session signed in with those credentials and lists that user's
		// role names.
		AppHarness.start();
		String roles = WebServiceSession.call("admin", "admin", "json", token -> {
			List<String> names = new ArrayList<String>();
			for (RolesVo role : ActionSessionManager.fetchUserDetails(token).getRolesVo())
				names.add(role.getRoleName());
			return names.toString();
		});
		assertTrue(roles, roles.contains("Administrator"));
	}

	@Test
	public void testManagerOperationsAskTheLicence() throws Exception {
		// Three name and value pairs become the nodeId, nodeType and testCaseObjJson elements. The
		// JSON value needs no escaping because it holds no & or <.
		JsonNode added = new ObjectMapper().readTree(call(new TestManagerService(), "addTestCaseByNodeId", "admin", "json", "nodeId", 1, "nodeType", "SM_TABLE",
				"testCaseObjJson", "{\"testCaseName\":\"Row count\"}"));
		assertEquals(added.toString(), "Dont have permission(s) for: Test Manager", added.get("statusMessage").getTextValue());
	}

	@Test
	public void publishingATermMarksItPublishedAndAnswersIt() throws Exception {
		AppHarness.start();
		String name = "Churn " + System.nanoTime();
		int termId;
		// The term is inserted straight into BGM_TERM and its generated key is kept. The insert is
		// committed when the connection is not auto-commit, so the service can see the row on its
		// own pooled connection.
		try (java.sql.Connection con = com.brivonix.util.ADSConnectionPool.getConnection();
				java.sql.PreparedStatement ps = con.prepareStatement("INSERT INTO BGM_TERM (BUSINESS_TERM_NAME, DEFINITION) VALUES (?, ?)", java.sql.Statement.RETURN_GENERATED_KEYS)) {
			ps.setString(1, name);
			ps.setString(2, "customers lost");
			ps.executeUpdate();
			try (java.sql.ResultSet keys = ps.getGeneratedKeys()) {
				keys.next();
				termId = keys.getInt(1);
			}
			if (!con.getAutoCommit())
				con.commit();
		}
		JsonNode term = new ObjectMapper().readTree(call(new BusinessGlossaryService(), "publishTerm", "admin", "json", "businessTermId", termId));
		assertEquals(name, term.get("businessTermName").getTextValue());
		assertEquals("customers lost", term.get("definition").getTextValue());
		// Reading the PUBLISH column back checks that the service stored Y, not only that it
		// answered with the term.
		try (java.sql.Connection con = com.brivonix.util.ADSConnectionPool.getConnection();
				java.sql.PreparedStatement ps = con.prepareStatement("SELECT PUBLISH FROM BGM_TERM WHERE BUSINESS_TERM_ID = ?")) {
			ps.setInt(1, termId);
			try (java.sql.ResultSet rs = ps.executeQuery()) {
				assertTrue(rs.next());
				assertEquals("Y", rs.getString(1));
			}
		}
		// These failures come back as plain text rather than JSON. An unknown id is named in the
		// message, and a wrong password gives the login message.
		assertEquals("Business Term -3 not found", call(new BusinessGlossaryService(), "publishTerm", "admin", "json", "businessTermId", -3));
		assertEquals("Invalid user name or password", call(new BusinessGlossaryService(), "publishTerm", "wrong", "json", "businessTermId", termId));
	}

	@Test
	public void aCatCallNamesAKnownTemplate() throws Exception {
		assertEquals("{\"output\":\"Invalid Template Name\"}",
				call(new CATfXService(), "callCAT", "admin", "json", "catName", "No such template " + System.nanoTime(), "json", "{}", "catProfileName", ""));
		assertEquals("{\"LoginFailed\":\"Unauthorized User Access\"}", call(new CATfXService(), "callCAT", "wrong", "json", "catName", "x", "json", "{}", "catProfileName", ""));
	}

	@Test
	public void aCatCallRunsTheTemplatesScriptAndAnswersItsOutput() throws Exception {
		// The template is imported through the CAT action under a unique name, and its catId is
		// read from the upload's recorded attribute. Its script is saved encrypted with
		// CipherUtil. callCAT then runs the script, where 6 * 7 gives 'answer 42', in both JSON
		// and XML output.
		String name = "VCat" + System.nanoTime();
		String xml = "<AMM><CodegenTemplates><CodegenTemplate><Name>" + name + "</Name><TabName>VTab</TabName></CodegenTemplate></CodegenTemplates></AMM>";
		com.brivonix.cat.action.CodeAutomationTemplateTest.upload("/CATAction.ads", name + ".xml", xml.getBytes("UTF-8"), "action", "importCodeAutomationTemplate", "uploadFlag", "overwrite");
		String catId = String.valueOf(com.brivonix.cat.action.CodeAutomationTemplateTest.lastUpload.getAttribute("catId"));
		com.brivonix.cat.action.CodeAutomationTemplateTest.dispatch("/CATAction.ads", "action", "saveAndContinue", "catId", catId, "scriptContent",
				unnamed.CipherUtil.encrypt("var x = 6 * 7; catOutput = 'answer ' + x;"));
		assertEquals("{\"output\":\"answer 42\"}", call(new CATfXService(), "callCAT", "admin", "json", "catName", name, "json", "{}", "catProfileName", ""));
		String asXml = call(new CATfXService(), "callCAT", "admin", "xml", "catName", name, "json", "{}", "catProfileName", "");
		assertTrue(asXml, asXml.contains("answer 42"));
	}

	@Test
	public void allInfoJoinsTheApplicationTheMachineAndTheJavaRuntime() throws Exception {
		// getAllInfo nests the application, system and virtual machine answers, so the values are
		// reached with path() calls. The JRE section keys its members by system property name.
		JsonNode all = new ObjectMapper().readTree(call(new AMMService(), "getAllInfo", "admin", "json"));
		assertEquals("9.3.1", all.path("application").path("applicationVersion").getTextValue());
		assertEquals(System.getProperty("os.name"), all.path("system").path("osName").getTextValue());
		assertEquals(System.getProperty("java.version"), all.path("virtualMachine").path("jre").path("java.version").getTextValue());
		JsonNode jre = new ObjectMapper().readTree(call(new AMMService(), "getVirtualMachineJREInfo", "admin", "json"));
		assertEquals(System.getProperty("java.home"), jre.path("java.home").getTextValue());
	}
}
