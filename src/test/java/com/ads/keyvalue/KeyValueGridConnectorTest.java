/*
 * Stores two key values on object 9201 through the key value action, then runs
 * KeyValueGridConnector by hand. It is initialized with the harness's servlet context and called
 * through service with nodeid and objecttypeId parameters. The XML it writes must hold a rows
 * element and both keys in the order they were saved.
 */
package com.ads.keyvalue;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

import com.brivonix.testsupport.AppHarness;

/** KV: the key value grid servlet lists an object's key values as grid XML. */
public class KeyValueGridConnectorTest {

	@Test
	public void configureListsTheObjectsKeyValues() throws Exception {
		MockHttpSession s = AppHarness.signedInSession("admin", "Administrator");
		KeyValueActionTest.call(s, "/KeyValueAction.ads", "updateOrInsertKeyValues", "objectId", "9201", "objectTypeId", "17", "addExtendedValues",
				"[{\"key\":\"GridKeyG1\",\"value\":\"first\"},{\"key\":\"GridKeyG2\",\"value\":\"second\"}]");

		// AppHarness.start supplies the servlet context that both init and the request are built
		// on.
		MockServletContext context = AppHarness.start();
		KeyValueGridConnector servlet = new KeyValueGridConnector();
		servlet.init(new MockServletConfig(context, "KeyValueGridConnector"));
		MockHttpServletRequest request = new MockHttpServletRequest(context, "GET", "/MappingManager/KeyValueGridConnector");
		request.addParameter("nodeid", "9201");
		request.addParameter("objecttypeId", "17");
		MockHttpServletResponse response = new MockHttpServletResponse();
		servlet.service(request, response);

		String xml = response.getContentAsString();
		assertTrue(xml, xml.contains("<rows"));
		// indexOf > 0 proves GridKeyG1 is present and not at the very start, and the second
		// comparison proves it comes before GridKeyG2.
		assertTrue(xml, xml.indexOf("GridKeyG1") > 0 && xml.indexOf("GridKeyG1") < xml.indexOf("GridKeyG2") && xml.contains("second"));
	}
}
