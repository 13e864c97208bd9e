/*
 * Handles a failed Spring Security login by first applying the parent's standard failure response
 * and then logging the exception at SEVERE.
 */
package com.zalnorex.mm.util;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.SimpleUrlAuthenticationFailureHandler;

public class CustomAuthenticationFailureHandler extends SimpleUrlAuthenticationFailureHandler {
	private static final Logger logger = Logger.getLogger(CustomAuthenticationFailureHandler.class.getName());
	/**
	 * Handled all the failure for authenticate the User 
	 * @param request
	 * @param response
	 * @param exception
	 */
	@Override
	public void onAuthenticationFailure(HttpServletRequest request, HttpServletResponse response, AuthenticationException exception) throws IOException, ServletException {
		// The parent runs first, redirecting or forwarding to the failure URL, or sending 401 if
		// none is set; the log line names LDAP but is written for every failure.
		super.onAuthenticationFailure(request, response, exception);
		logger.log(Level.SEVERE, "****************Ldap Exception while loading the User-> ",exception);
	}
}
