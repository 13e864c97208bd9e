// Stand-in for the dhtmlx server-side connector: a servlet handing each request to configure(request, response).
package com.dhtmlx.connector;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * GET and POST both call {@link #configure(HttpServletRequest, HttpServletResponse)}; the
 * subclass passes the pair to its connector with {@code servlet(request, response)}. Nothing is
 * kept between calls. A request without a character encoding is read as UTF-8.
 */
public abstract class ThreadSafeConnectorServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	protected abstract void configure(HttpServletRequest request, HttpServletResponse response);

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
		configure(request, response);
	}
}
