package com.brivonix.testsupport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletContextEvent;

import org.apache.commons.io.FileUtils;
import org.apache.struts.action.ActionServlet;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.zalnorex.mm.util.AMMContextLoader;

import unnamed.DefaultUserDetailsMapper;

/**
 * Starts the application once per test run as the web container would: a copy of
 * src/main/webapp with its database pointed at a fresh H2 file, AMMContextLoader as the
 * context listener, and Struts' ActionServlet reading the real struts-config files named in
 * web.xml. Tests begin behind the licence check: signedInSession() holds the UserDetails that
 * LoginServlet.login builds after a good licence.
 */
public final class AppHarness {

	public static final File WEBAPP = new File("target/test-webapp");

	private static MockServletContext servletContext;
	private static ActionServlet actionServlet;

	private AppHarness() {
	}

	public static synchronized MockServletContext start() throws Exception {
		if (servletContext != null) {
			return servletContext;
		}
		FileUtils.deleteDirectory(WEBAPP);
		FileUtils.copyDirectory(new File("src/main/webapp"), WEBAPP);
		FileUtils.copyDirectory(new File("target/jasper"), WEBAPP);
		File db = new File("target/test-h2/" + System.nanoTime() + "/mappingmanager");
		File dbProperties = new File(WEBAPP, "WEB-INF/database/database.properties");
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(dbProperties)) {
			p.load(in);
		}
		String url = p.getProperty("URL");
		p.setProperty("URL", "jdbc:h2:" + db.getAbsolutePath().replace('\\', '/') + url.substring(url.indexOf(';')));
		try (OutputStream out = new FileOutputStream(dbProperties)) {
			p.store(out, null);
		}
		servletContext = new MockServletContext("file:" + WEBAPP.getAbsolutePath(), new FileSystemResourceLoader());
		servletContext.setContextPath("/MappingManager");
		new AMMContextLoader().contextInitialized(new ServletContextEvent(servletContext));

		MockServletConfig config = new MockServletConfig(servletContext, "action");
		config.addInitParameter("config", strutsConfigs());
		actionServlet = new ActionServlet();
		actionServlet.init(config);
		return servletContext;
	}

	/** The value of the ActionServlet's config parameter in web.xml. */
	private static String strutsConfigs() throws IOException {
		String webXml = FileUtils.readFileToString(new File(WEBAPP, "WEB-INF/web.xml"), "UTF-8");
		int name = webXml.indexOf("<param-name>config</param-name>");
		int start = webXml.indexOf("<param-value>", name) + "<param-value>".length();
		return webXml.substring(start, webXml.indexOf("</param-value>", start)).trim();
	}

	/** A session as LoginServlet.login leaves it for the user with the given roles. */
	public static MockHttpSession signedInSession(String userId, String... roles) throws Exception {
		start();
		MockHttpSession session = new MockHttpSession(servletContext);
		UserDetails details = new UserDetails();
		details.setUserId(userId);
		details.setRoles(new ArrayList<String>(Arrays.asList(roles)));
		details.setUserLdap(false);
		UserDetails userDetails = new DefaultUserDetailsMapper().enrich(details);
		session.setAttribute("userDetails", userDetails);
		session.setAttribute("languageBundle", "English_en_US");
		return session;
	}

	/** Calls path (e.g. "/StatusAction.ads") through the ActionServlet with the parameters. */
	public static MockHttpServletResponse dispatch(String path, MockHttpSession session, Map<String, String> params) throws Exception {
		start();
		MockHttpServletRequest request = new MockHttpServletRequest(servletContext, "POST", "/MappingManager" + path);
		request.setContextPath("/MappingManager");
		request.setServletPath(path);
		if (session != null) {
			request.setSession(session);
		}
		for (Map.Entry<String, String> param : params.entrySet()) {
			request.addParameter(param.getKey(), param.getValue());
		}
		MockHttpServletResponse response = new MockHttpServletResponse();
		actionServlet.service(request, response);
		lastRequest = request;
		return response;
	}

	private static MockHttpServletRequest lastRequest;

	/** The request of the last dispatch, with the attributes the action set. */
	public static MockHttpServletRequest lastRequest() {
		return lastRequest;
	}
}
