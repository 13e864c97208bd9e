/*
 * Serves a Struts dispatch request that runs a protocol operation and writes its result as JSON.
 * handleProtocolEvent first calls checkSessionAndUser, which yields the login forward when there
 * is no session or no userDetails in it. Otherwise the protocol and options parameters become a
 * Protocol constant and a JSONObject, which are passed to ProtocolDispatcher.dispatch, and Jackson
 * serializes the returned object straight into the response.
 */
package com.ads.protocol.action;

import com.ads.protocol.model.Protocol;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.LanguageUtil;

import java.io.PrintWriter;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;

import unnamed.ProtocolDispatcher;

public class ProtocolAction extends DispatchAction {
	
	/**
	 * checks session and user object for null condition
	 * @param mapping
	 * @param request
	 * @return if no user found or null then login page otherwise null
	 */
	public ActionForward checkSessionAndUser(ActionMapping mapping,HttpServletRequest request){
		// getSession(false) never creates a session, so a visitor without one is sent to the login
		// forward with a message in the passwordwrong attribute.
		HttpSession session = request.getSession(false);
		if (session == null) {
			request.setAttribute("passwordwrong",LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));
			return mapping.findForward("login");
		}
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		if (userDetails == null) {
			request.setAttribute("passwordwrong",LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));
			return mapping.findForward("login");
		}
		// Null tells the caller the user is logged in and it should go on.
		return null;
	}
	public ActionForward handleProtocolEvent(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		ActionForward loginForward = checkSessionAndUser(mapping, request);
		if (loginForward != null) {
			return loginForward;
		}

		if (!Objects.isNull(request.getParameter("protocol"))) {
			// The parameter is upper-cased to match the constant names, so protocol=rdm selects
			// RDM; a name with no matching constant makes valueOf throw IllegalArgumentException.
			Protocol proto = Protocol.valueOf(request.getParameter("protocol").toUpperCase());
			String optStr = request.getParameter("options");
			JSONObject options = new JSONObject(optStr);			
			
			try (PrintWriter xPw = response.getWriter()) {
				response.setContentType("application/json");
				ObjectMapper mapper = new ObjectMapper();
				String retStr = mapper.writeValueAsString(ProtocolDispatcher.dispatch(proto,options));
				xPw.print(retStr);
				
			} 
		}
		// Null means Struts forwards nowhere: the JSON already written is the whole response, and
		// a request without a protocol parameter gets an empty body.
		return null;
	}
}
