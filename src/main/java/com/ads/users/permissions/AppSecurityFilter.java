package com.ads.users.permissions;

import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import unnamed.UrlNormalizer;

/**
 * This class implements javax.servlet.Filter and provides filtering of requests
 * with respect to role based access control. It checks whether the user is
 * allowed to access the given request or not.
 */
public class AppSecurityFilter implements Filter {
    // A static array list provides list of request that needs to be skipped
    private static final ArrayList<String> skippedExtensions = new ArrayList<>();

    // static block responsible to add the values into the array of list
    // skippedExtensions
    static {
        Logger.getLogger(AppSecurityFilter.class.getName());

        skippedExtensions.add(".css");
        skippedExtensions.add(".js");
        skippedExtensions.add(".png");
        skippedExtensions.add(".swf");
        skippedExtensions.add(".gif");
        skippedExtensions.add(".jpeg");
        skippedExtensions.add(".jpg");
        skippedExtensions.add(".tif");
        skippedExtensions.add(".pdf");
        skippedExtensions.add(".xls");
    }

    /*
     * This method checks whether the user is allowed to access the request or not.
     *
     * It maps the request uri to a module name and checks the permissions for
     * that module.
     */
    public void doFilter(ServletRequest serReq, ServletResponse serRes, FilterChain chain)
            throws IOException, ServletException {

        HttpServletRequest req = (HttpServletRequest) serReq;
        String uri = req.getServletPath();

        if (uri != null) {
            for (String ext : skippedExtensions) {
                if (uri.endsWith(ext)) {
                    chain.doFilter(serReq, serRes);
                    return;
                }
            }
        }

        HttpSession session = req.getSession(false);

        if (session == null) {
            session = req.getSession(true);
            RequestDispatcher rd = req.getRequestDispatcher("LoginPage.jsp?errorcode=3");
            rd.forward(serReq, serRes);
            return;
        }
        // The action and option parameters are appended to the servlet path,
        // so that the same page called with different actions maps to
        // different modules.
        String action = req.getParameter("action");
        action = (action != null) ? ("_" + action.trim()) : "";
        String option = req.getParameter("option");
        option = (option != null) ? ("_" + option.trim()) : "";

        uri += action + option;
        String moduleName = uri;
        if (action.equals("") && uri.equals("/dwr")) {
            moduleName += ((HttpServletRequest) serReq).getPathInfo();
        }
        // Maps the request path to its permission module name
        moduleName = UrlNormalizer.getModuleName(moduleName);

        RequestStatus errorStatus = null;
        boolean checkPermission = true;

        if ("DBIssue".equalsIgnoreCase(moduleName)) {
            checkPermission = false;
            RequestDispatcher rd = req.getRequestDispatcher("LoginPage.jsp?errorcode=2");
            rd.forward(serReq, serRes);
        } else if (uri.equalsIgnoreCase("/index.jsp")) {
            checkPermission = false;
            RequestDispatcher rd = req.getRequestDispatcher("LoginPage.jsp");
            rd.forward(serReq, serRes);
        }

        if (checkPermission) {
            moduleName = (moduleName == null) ? "" : moduleName.trim();

            if (moduleName.length() > 0) {
                if (moduleName.contains("|")) {
                    errorStatus = AppSecurity.isAnyPermitted(moduleName, req, "|");
                } else if (moduleName.contains("&")) {
                    errorStatus = AppSecurity.isSetPermitted(moduleName, req, "&");
                } else {
                    errorStatus = AppSecurity.isPermitted(moduleName, req);
                }

            }

            if (errorStatus != null && !errorStatus.isRequestSuccess()) {
                RequestDispatcher rd = null;
                if (ApplicationUtil.isSAMLEnabled.equalsIgnoreCase("true")) {
                    rd = serReq.getRequestDispatcher("/Login.ads?action=login");
                } else {
                    rd = serReq.getRequestDispatcher("LoginPage.jsp");
                }
                HttpSession session1 = ((HttpServletRequest) serReq).getSession(false);
                // using module name for the flow control
                session1.setAttribute("module", moduleName);

                if ("true".equalsIgnoreCase(ApplicationUtil.isSAMLEnabled)) {
                    // it does nothing since rd is already defined above
                } else {
                    switch (errorStatus.getStatusNumber()) {
                        case -92:
                            rd = req.getRequestDispatcher("/LoginPage.jsp");
                            break;
                        case -91:
                            req.setAttribute("List", LanguageUtil.getLangProperty(req.getSession(false),
                                    "com.ads.mm.stb.alert.userpermissionmsg"));
                            rd = req.getRequestDispatcher("/Errorpage.jsp");
                            break;
                        default:
                            break;
                    }
                }
                rd.forward(serReq, serRes);
            }else{
                chain.doFilter(serReq, serRes);
            }

        }
    }

    /**
     * Called when the filter is taken out of service
     *
     * @see javax.servlet.Filter#destroy()
     */
    public void destroy() {

    }

    /**
     * Called when the filter is placed into service
     *
     * @see javax.servlet.Filter#init(javax.servlet.FilterConfig)
     */
    public void init(FilterConfig config) {
    }
}
