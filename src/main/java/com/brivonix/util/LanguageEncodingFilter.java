/*
 * Servlet filter that sets UTF-8 on the request and the response, runs the rest of the chain, and
 * deals with any Throwable the chain throws. ServletException and IOException are rethrown
 * unchanged. Any other failure is printed to standard error, the status is set to 500 while the
 * response is still uncommitted, and the stack trace is written into the body as HTML-encoded
 * text. stackTraceToString supplies that text; when it yields null or an empty string, the raw
 * trace is printed to the output stream instead.
 */
package com.brivonix.util;

import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;

import org.owasp.encoder.Encode;

public class LanguageEncodingFilter implements Filter {

    /**
     * Kept only so that toString can show it.
     */
    private FilterConfig filterConfig = null;

    @Override
    public void doFilter(ServletRequest request, ServletResponse response,
            FilterChain chain) throws IOException, ServletException {

        // This runs before the chain because the servlet API ignores a request encoding set after
        // parameters have been read or the reader has been obtained.
        request.setCharacterEncoding("UTF-8");
        response.setCharacterEncoding("UTF-8");

        Throwable problem = null;
        try {
            chain.doFilter(request, response);

        } catch (Throwable t) {
            // If an exception is thrown somewhere down the filter chain,
            // we still want to execute our after processing, and then
            // rethrow the problem after that.
            problem = t;
            t.printStackTrace();
        }

        // End of Chain Processing
        // If there was a problem, we want to rethrow it if it is
        // a known type, otherwise write its stack trace to the response.
        if (problem != null) {
            // Checked exceptions that this method may declare go back to the container.
            // RuntimeException, Error and other Throwables fall through to the error output below.
            if (problem instanceof ServletException) {
                throw (ServletException) problem;
            }
            if (problem instanceof IOException) {
                throw (IOException) problem;
            }
            ServletResponse response_2 = response;
            Throwable problem_2 = problem;
            // The status can change only before the response is committed. After that the body is
            // still written, but the client keeps the original status.
            if (response_2 instanceof HttpServletResponse && !response_2.isCommitted()) {
                ((HttpServletResponse) response_2).setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            }
            String stackTrace;
            if ((stackTrace = stackTraceToString(problem)) != null
                    && !stackTrace.equals("")) {
                // Any failure while writing is swallowed, so the original problem is not replaced
                // by a second one. For example, getOutputStream throws if a writer was already
                // taken.
                try {
                    response_2.setContentType("text/html");
                    PrintStream ps;
                    PrintWriter pw;
                    ps = new PrintStream(response_2.getOutputStream());
                    pw = new PrintWriter(ps);
                    pw.print("<html>\n<head>\n<title>Error</title>\n</head>\n<body>\n"); //NOI18N

                    pw.print("<h1>The resource did not process correctly</h1>\n<pre>\n");
                    // Encoding stops characters such as < and & in exception messages from being
                    // read as markup.
                    pw.print(Encode.forHtml(stackTrace));
                    pw.print("</pre></body>\n</html>"); //NOI18N
                    pw.close();
                    ps.close();
                    response_2.getOutputStream().close();
                } catch (Exception ex) {
                }
            } else {
                try {
                    PrintStream ps;
                    ps = new PrintStream(response_2.getOutputStream());
                    problem_2.printStackTrace(ps);
                    ps.close();
                    response_2.getOutputStream().close();
                } catch (Exception ex) {
                }
            }
        }
    }

    @Override
    public void destroy() {
    }

    @Override
    public void init(FilterConfig filterConfig) {
        this.filterConfig = filterConfig;
    }

    @Override
    public String toString() {
        if (filterConfig == null) {
            return ("LanguageEncodingFilter()");
        }
        StringBuffer sb = new StringBuffer("LanguageEncodingFilter(");
        sb.append(filterConfig);
        sb.append(")");
        return (sb.toString());
    }

    /**
     * Returns the whole printed trace, or null if printing it fails.
     */
    private static String stackTraceToString(Throwable t) {
        String stackTrace = null;
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            t.printStackTrace(pw);
            pw.close();
            sw.close();
            stackTrace = sw.getBuffer().toString();
        } catch (Exception ex) {
        }
        return stackTrace;
    }
}
