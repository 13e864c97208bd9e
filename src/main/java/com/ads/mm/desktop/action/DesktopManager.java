/*
 * Guards a desktop landing page behind a login check. landing asks checkSessionAndUser whether the
 * request has an existing session that holds a userDetails attribute. It forwards to the "landing"
 * mapping when it does, and to "login" otherwise. On the login path, a please-log-in message in
 * the default language is put in the request attribute passwordwrong for the login view.
 */
package com.ads.mm.desktop.action;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.LanguageUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class DesktopManager extends DispatchAction {

	public DesktopManager() {
		super();
	}

	public String checkSessionAndUser(ActionMapping mapping,
			HttpServletRequest request) {
		// Passing false means the check never creates a new session, so a request without one is
		// sent to login instead of getting a fresh, empty session.
		HttpSession session = request.getSession(false);
		UserDetails userDetails = null;
		try {
			if (session == null) {
				request
						.setAttribute(
								"passwordwrong",
								LanguageUtil
										.getLangProperty(
												ApplicationConstants.CONST_LANGUAGE_DEFAULT,
												"com.ads.mm.stb.alert.plsloginagin"));
				return "login";
			}

			userDetails = (UserDetails) session.getAttribute("userDetails");
			
			if (userDetails == null) {
				request
						.setAttribute(
								"passwordwrong",
								LanguageUtil
										.getLangProperty(
												ApplicationConstants.CONST_LANGUAGE_DEFAULT,
												"com.ads.mm.stb.alert.plsloginagin"));
				return "login";
			}
		} catch (Exception ex) {
			// Any failure while reading the session yields login too, such as the
			// IllegalStateException from an invalidated session, but without setting the
			// passwordwrong message.
			return "login";
		}
		return "active";
	}

	public ActionForward landing(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		String sessionStatus = checkSessionAndUser(mapping, request);
		// The status strings are compared ignoring case, and only "active" leads to the landing
		// forward.
		if (sessionStatus != null && sessionStatus.equalsIgnoreCase("login")) {
			request
					.setAttribute(
							"passwordwrong",
							LanguageUtil
									.getLangProperty(
											ApplicationConstants.CONST_LANGUAGE_DEFAULT,
											"com.ads.mm.stb.alert.plsloginagin"));
			return mapping.findForward("login");
		} else if (sessionStatus != null
				&& sessionStatus.equalsIgnoreCase("active")) {
			return mapping.findForward("landing");

		} else {
			return mapping.findForward("login");
		}
	}

}
