/*
 * Runs LanguageEncodingFilter in front of a throwaway servlet through Spring's MockFilterChain and
 * checks what reaches the servlet and what comes back. One test echoes the request's character
 * encoding from inside the servlet. The other throws from the servlet, so the response it checks
 * is written by the filter's error handling.
 */
package com.brivonix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/** P: the encoding filter reads requests as UTF-8 and turns a failure down the chain into an error page. */
public class LanguageEncodingFilterTest {

	/**
	 * A new filter is built for each call, so no filter state carries over between tests. The
	 * servlet is the end of the chain, and the response is returned for assertions once doFilter
	 * has finished.
	 */
	private static MockHttpServletResponse run(HttpServlet servlet, MockHttpServletRequest request) throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		new LanguageEncodingFilter().doFilter(request, response, new MockFilterChain(servlet));
		return response;
	}

	@Test
	public void requestIsReadAsUtf8() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/MappingManager/Users.ads");
		// The body is UTF-8 bytes in percent-encoded form; the test checks only the declared
		// encodings, never the decoded parameter.
		request.setContent("userFullName=J%C3%BCrgen".getBytes("UTF-8"));
		MockHttpServletResponse response = run(new HttpServlet() {
			private static final long serialVersionUID = 1L;

			@Override
			protected void service(HttpServletRequest req, HttpServletResponse resp) throws java.io.IOException {
				resp.getWriter().print(req.getCharacterEncoding());
			}
		}, request);
		// The first check shows the filter set the request encoding and the second that it set the
		// response encoding. The third shows the servlet already saw UTF-8 when it ran, so the
		// encoding was set before the chain went on.
		assertEquals("UTF-8", request.getCharacterEncoding());
		assertEquals("UTF-8", response.getCharacterEncoding());
		assertEquals("UTF-8", response.getContentAsString());
	}

	@Test
	public void failureBecomesAnEncodedErrorPage() throws Exception {
		MockHttpServletResponse response = run(new HttpServlet() {
			private static final long serialVersionUID = 1L;

			@Override
			protected void service(HttpServletRequest req, HttpServletResponse resp) {
				// The message carries markup so the page assertion can see it escaped as HTML
				// entities rather than copied raw.
				throw new IllegalStateException("<b>no table</b>");
			}
		}, new MockHttpServletRequest("GET", "/MappingManager/Users.ads"));
		String page = response.getContentAsString();
		assertEquals(500, response.getStatus());
		// Only the media type before any ';' is compared, so a charset parameter on the content
		// type does not affect the check.
		assertEquals("text/html", response.getContentType().split(";")[0]);
		assertTrue(page, page.contains("<h1>The resource did not process correctly</h1>"));
		assertTrue(page, page.contains("IllegalStateException: &lt;b&gt;no table&lt;/b&gt;"));
	}
}
