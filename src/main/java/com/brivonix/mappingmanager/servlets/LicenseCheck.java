/*
 * Servlet filter that decides from each request's URL whether a login is required and forwards
 * users who are not logged in to LoginPage.jsp. It then manages the session timeout before passing
 * the request on. The URL is the servlet path plus any path info, and its extension is taken after
 * the last dot only when that dot falls in the last path segment. Extensions outside the "jsp" and
 * "ads" list skip the login check, as do URLs ending in "Login.ads"; everything else, including
 * paths with no extension, is checked. The timeout fields live on the filter instance, so every
 * request and session passing through updates the same values.
 */
package com.brivonix.mappingmanager.servlets;

import com.brivonix.resourcemanager.servlets.LoginServlet;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class LicenseCheck implements Filter {
    private static ArrayList<String> allowedExtensions = new ArrayList<String>();
    private static ArrayList<String> excludedUrlSuffixes = new ArrayList<String>();
    private int intervalSetCount = 0;
    /**
     * Captured once, from the first session seen outside the two confirm pages, and then reapplied
     * as the timeout in seconds to each later session.
     */
    private int maxInactiveInterval = 0;
    /**
     * Holds milliseconds: the last access time of the session on the most recent request that
     * updated it, shared rather than kept per session.
     */
    private long lastAccessTime = 0;

    @Override
    public void destroy() {

    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {

        boolean isProcess = false;
        HttpServletRequest httpRequest = (HttpServletRequest) request;
        String url = httpRequest.getServletPath();
        if (httpRequest.getPathInfo() != null) {
            url = url + httpRequest.getPathInfo();
        }
        if (url != null) {
            String sUrl = url;
            if (sUrl == null) {
                isProcess = true;
            } else {
                int dotIndex = sUrl.lastIndexOf(".");
                // The dot must come after the last slash, so "/a.b/page" counts as having no
                // extension and goes to the login check.
                if (dotIndex >= 0 && dotIndex > sUrl.lastIndexOf("/")) {
                    String urlExtension = sUrl.substring(dotIndex + 1);
                    if (allowedExtensions.contains(urlExtension)) {
                        boolean isAddUrl = true;
                        if (sUrl != null) {
                            isAddUrl = false;
                            for (String i : excludedUrlSuffixes) {
                                if (sUrl.endsWith(i)) {
                                    isAddUrl = true;
                                    break;
                                } else {
                                    isAddUrl = false;
                                }
                            }
                        }
                        if (isAddUrl) {
                            isProcess = true;
                        }
                    } else {
                        isProcess = true;
                    }
                }
            }
            if (!isProcess) {
                if (!LoginServlet.isUserLoggedIn((HttpServletRequest) request, (HttpServletResponse) response)) {
                    final RequestDispatcher requestDispatcher = request.getRequestDispatcher("LoginPage.jsp");
                    requestDispatcher.forward(request, response);
                    return;
                }
            }
        }
        HttpSession sess = ((HttpServletRequest) request).getSession();
        HttpServletRequest req = (HttpServletRequest) request;
        String uri = req.getRequestURI();
        // Matched case-insensitively against the full request URI, including the /MappingManager
        // context path.
        if (uri.equalsIgnoreCase("/MappingManager/updatetime.jsp")
                || req.getRequestURI().equalsIgnoreCase("/MappingManager/confirm.jsp")) {
            long currentRequestTime = sess.getLastAccessedTime();
            if (sess != null) {
                String confirmOption = req.getParameter("confirm");
                // A missing confirm parameter is stored as "novalue", so the attribute is always
                // set before it is read below.
                if (confirmOption == null) {
                    sess.setAttribute("confirm", "novalue");
                } else {
                    if (confirmOption != null) {
                        sess.setAttribute("confirm", confirmOption);
                    }
                }
                // The cast applies to the millisecond difference before dividing; for example,
                // maxInactiveInterval 1800 and 600000 ms since lastAccessTime give interval 600
                // and remaining 1200 seconds.
                int interval = (int) (currentRequestTime - this.lastAccessTime) / 1000;
                int remaining = maxInactiveInterval - interval;
                // Only confirm=true restores the full timeout and moves lastAccessTime forward;
                // any other value shortens the session to the seconds remaining.
                if (sess.getAttribute("confirm").toString().equalsIgnoreCase("true")) {
                    this.lastAccessTime = sess.getLastAccessedTime();
                    sess.setAttribute("lastaccesstime", lastAccessTime);
                    sess.setMaxInactiveInterval(maxInactiveInterval);
                } else {
                    sess.setMaxInactiveInterval(remaining);
                }

            }
        } else {
            if (sess != null) {
                if (intervalSetCount == 0) {
                    this.maxInactiveInterval = sess.getMaxInactiveInterval();
                    sess.setAttribute("maxinterval", this.maxInactiveInterval);
                    intervalSetCount++;
                } else {
                    sess.setAttribute("maxinterval", this.maxInactiveInterval);
                }
                // Reads back the value just stored, so each session's timeout is reset to the
                // captured maximum on every ordinary request.
                sess.setMaxInactiveInterval(Integer.parseInt(sess.getAttribute("maxinterval").toString()));
                this.lastAccessTime = sess.getLastAccessedTime();
                sess.setAttribute("lastaccesstime", lastAccessTime);
            }
        }
        chain.doFilter(request, response);
    }

    @Override
    public void init(FilterConfig filterConfig) {
        allowedExtensions.add("jsp");
        allowedExtensions.add("ads");
        excludedUrlSuffixes.add("Login.ads");
    }

}
