/*
 * Checks that the gzip filter compresses a servlet's output only when the request's
 * Accept-Encoding offers gzip. A stub servlet writes one fixed grid fragment, and get runs a GET
 * through the filter and a MockFilterChain ending in that servlet, then returns the mock response.
 * One test inflates the body with GZIPInputStream and compares it, and the other reads the body as
 * plain text.
 */
package com.ads.filters.gzip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.util.zip.GZIPInputStream;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/** P: the gzip filter compresses a page for a browser that accepts gzip, and only then. */
public class GZipServletFilterTest {

	/**
	 * Stub page at the end of the filter chain; both tests compare the filtered body against the
	 * fragment it prints.
	 */
	private static final HttpServlet PAGE = new HttpServlet() {
		private static final long serialVersionUID = 1L;

		@Override
		protected void service(HttpServletRequest req, HttpServletResponse resp) throws java.io.IOException {
			resp.getWriter().print("<grid rows='2'/>");
		}
	};

	private static MockHttpServletResponse get(String acceptEncoding) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/MappingManager/Users.ads");
		// A null argument sends no Accept-Encoding header at all, which is the plain case.
		if (acceptEncoding != null) {
			request.addHeader("Accept-Encoding", acceptEncoding);
		}
		MockHttpServletResponse response = new MockHttpServletResponse();
		new GZipServletFilter().doFilter(request, response, new MockFilterChain(PAGE));
		return response;
	}

	@Test
	public void pageIsGzippedWhenTheBrowserAcceptsIt() throws Exception {
		// gzip is listed second here, after deflate, so the filter has to find it anywhere in the
		// list and not only as the first value.
		MockHttpServletResponse response = get("deflate, gzip");
		assertEquals("gzip", response.getHeader("Content-Encoding"));
		assertEquals("<grid rows='2'/>",
				IOUtils.toString(new GZIPInputStream(new ByteArrayInputStream(response.getContentAsByteArray())), "UTF-8"));
	}

	@Test
	public void pageIsPlainOtherwise() throws Exception {
		MockHttpServletResponse response = get(null);
		assertNull(response.getHeader("Content-Encoding"));
		assertEquals("<grid rows='2'/>", response.getContentAsString());
	}
}
