/*
 * Loads the real SAML Spring configuration against a metadata file for an identity provider that
 * is never contacted. The test then drives mock requests through the springSecurityFilterChain
 * bean. start writes the metadata and the SAML settings into a scratch web application folder and
 * refreshes the context once for both tests. get builds each request under the /MappingManager
 * context path on host app.example.com and returns the filter chain's response.
 */
package com.zalnorex.mm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.servlet.Filter;

import org.apache.commons.io.FileUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.support.XmlWebApplicationContext;

/**
 * P: SAML sign-in. The real applicationContext_SAML.xml, with the identity provider's metadata
 * file named by the setting SAMLIdPMetadataPath (no provider runs), starts, and sends a request
 * for the sign-in without a signed-in user to the provider's single sign-on service.
 */
public class SAMLSignInTest {

	private static XmlWebApplicationContext context;
	private static MockServletContext servletContext;

	@BeforeClass
	public static void start() throws Exception {
		File webapp = new File("target/test-saml-webapp").getAbsoluteFile();
		// The metadata declares one single sign-on service with the HTTP-Redirect binding, which
		// is where the sign-in request must be sent.
		File idp = new File(webapp, "idp-metadata.xml");
		FileUtils.writeStringToFile(idp, "<md:EntityDescriptor xmlns:md=\"urn:oasis:names:tc:SAML:2.0:metadata\" entityID=\"https://idp.example.com/idp\">"
				+ "<md:IDPSSODescriptor protocolSupportEnumeration=\"urn:oasis:names:tc:SAML:2.0:protocol\">"
				+ "<md:SingleSignOnService Binding=\"urn:oasis:names:tc:SAML:2.0:bindings:HTTP-Redirect\" Location=\"https://idp.example.com/sso\"/>"
				+ "</md:IDPSSODescriptor></md:EntityDescriptor>", "UTF-8");
		// Backslashes in the path become forward slashes so the setting reads the same on Windows.
		FileUtils.writeStringToFile(new File(webapp, "WEB-INF/configuration/properties/iccdocuments.properties"),
				"IsSAMLEnabled=true\nSAMLRolesSeparator=,\nSAMLEntityId=urn:test:mappingmanager\nSAMLIdPMetadataPath=" + idp.getPath().replace('\\', '/') + "\n",
				"UTF-8");
		servletContext = new MockServletContext("file:" + webapp.getPath(), new FileSystemResourceLoader());
		// The context path is set on the servlet context as well as on each request, because URLs
		// the application builds include it.
		servletContext.setContextPath("/MappingManager");
		context = new XmlWebApplicationContext();
		context.setServletContext(servletContext);
		context.setConfigLocation("file:" + new File("src/main/webapp/WEB-INF/configuration/security/applicationContext_SAML.xml").getAbsolutePath());
		context.refresh();
	}

	@AfterClass
	public static void stop() {
		context.close();
	}

	private static MockHttpServletResponse get(String path, String query) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest(servletContext, "GET", "/MappingManager" + path);
		request.setContextPath("/MappingManager");
		request.setServletPath(path);
		request.setQueryString(query);
		request.setServerName("app.example.com");
		MockHttpServletResponse response = new MockHttpServletResponse();
		MockFilterChain chain = new MockFilterChain();
		// When the security filters let a request through, it reaches the empty MockFilterChain
		// and the response keeps its default status of 200.
		context.getBean("springSecurityFilterChain", Filter.class).doFilter(request, response, chain);
		return response;
	}

	@Test
	public void signInWithoutAUserIsSentToTheIdentityProvider() throws Exception {
		MockHttpServletResponse response = get("/Login.ads", "action=login");
		// A redirect carrying a SAMLRequest query parameter is how the HTTP-Redirect binding sends
		// the sign-in request.
		assertEquals(302, response.getStatus());
		assertTrue(response.getRedirectedUrl(), response.getRedirectedUrl().startsWith("https://idp.example.com/sso?SAMLRequest="));
		// the application's own ESAPI encoding still works with OpenSAML started
		assertEquals("a\\x3Cb", org.owasp.esapi.ESAPI.encoder().encodeForJavaScript("a<b"));
	}

	@Test
	public void openPagesPassAndTheApplicationsMetadataNamesItsEntityId() throws Exception {
		// LoginPage.jsp passes without a signed-in user, so the status stays 200.
		assertEquals(200, get("/LoginPage.jsp", null).getStatus());
		String metadata = get("/saml/metadata", null).getContentAsString();
		// The assertion consumer URL is built from the request's scheme, host and default port 80
		// plus the context path.
		assertTrue(metadata, metadata.contains("entityID=\"urn:test:mappingmanager\"")
				&& metadata.contains("http://app.example.com:80/MappingManager/saml/SSO"));
	}
}
