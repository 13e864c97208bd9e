// Stand-in for the dhtmlx server-side connector: a servlet whose configure() builds and renders a connector.
package com.dhtmlx.connector;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * GET and POST both call {@link #configure()}. The request and response of the current call are
 * kept per thread, and a connector created inside configure() picks them up by itself, so no
 * {@code servlet(request, response)} call is needed. A request without a character encoding is
 * read as UTF-8.
 */
public abstract class ConnectorServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	private static final ThreadLocal<HttpServletRequest> REQUEST = new ThreadLocal<HttpServletRequest>();
	private static final ThreadLocal<HttpServletResponse> RESPONSE = new ThreadLocal<HttpServletResponse>();

	protected abstract void configure();

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		handle(request, response);
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
		handle(request, response);
	}

	private void handle(HttpServletRequest request, HttpServletResponse response) throws IOException {
		if (request.getCharacterEncoding() == null)
			request.setCharacterEncoding("UTF-8");
		REQUEST.set(request);
		RESPONSE.set(response);
		try {
			configure();
		} finally {
			REQUEST.remove();
			RESPONSE.remove();
		}
	}

	static HttpServletRequest currentRequest() {
		return REQUEST.get();
	}

	static HttpServletResponse currentResponse() {
		return RESPONSE.get();
	}
}
