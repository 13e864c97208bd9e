/*
 * Compresses responses with gzip when the request's Accept-Encoding header contains "gzip". Such
 * requests get a Content-Encoding header and a GzipResponseWrapper passed down the chain, and the
 * wrapper's stream or writer is closed afterwards. All other requests pass through unchanged.
 */
package com.ads.filters.gzip;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import unnamed.GzipResponseWrapper;

public class GZipServletFilter implements Filter {
	
	public void init(FilterConfig fc) {}

	public void destroy() {}

	public void doFilter( ServletRequest request, ServletResponse response, FilterChain filterChain ) throws IOException, ServletException {
		
		HttpServletRequest req = (HttpServletRequest) request;
		HttpServletResponse res = (HttpServletResponse) response;

		String ae = req.getHeader("Accept-Encoding");
		// This is a plain substring test, so any header value containing "gzip", such as "deflate,
		// gzip", selects compression.
		if ( ae != null && ae.indexOf("gzip") != -1) {
			
			// The header is added before the chain runs, so it is already in place when downstream
			// code starts writing the body.
			res.addHeader("Content-Encoding", "gzip");
			
			GzipResponseWrapper wrappedResponse = new GzipResponseWrapper(res);
			
			try {
				filterChain.doFilter(request, wrappedResponse);
			} finally {
				// Closed only once the whole chain has finished, even if it threw. Each field stays null if downstream
				// code never asked for that stream or writer.
				if (wrappedResponse.outputStream != null) { wrappedResponse.outputStream.close(); }
				if( wrappedResponse.writer != null) { wrappedResponse.writer.close(); }
			}
			
		} else { filterChain.doFilter(request, response); }
	}

}
