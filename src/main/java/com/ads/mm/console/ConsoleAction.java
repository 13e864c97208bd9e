/*
 * Runs one console command per request. It reads the command parameter, finds or creates a
 * CommandContext kept in the HTTP session, and registers the session under a fresh request id
 * while CommandProcessor runs the command. The result is then streamed back as JSON. Because the
 * context lives in the session, successive commands from one session share its state.
 */
package com.ads.mm.console;

import com.ads.api.util.BaseUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import lombok.SneakyThrows;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

import unnamed.ActionSessionManager;
import unnamed.CommandContext;
import unnamed.CommandProcessor;
import unnamed.SessionAttribute;

public class ConsoleAction extends Action{

	/**
	 * Lets checked exceptions, such as an IOException from getOutputStream or from writing,
	 * propagate without a throws clause.
	 */
	@SneakyThrows
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {		
		
		final String command = request.getParameter("command");		
				
		// Retrieve the session
		HttpSession session = request.getSession(false);
		
		
		// Session non-existent, give up
		if (session == null)
			return null;
			
		Object temp = null;
		CommandContext context = null;
		
		// Check if the context is already in session		
		if ((temp = session.getAttribute(CommandContext.class.getName())) != null && temp instanceof CommandContext)
			context = (CommandContext)temp;
		else {
			// The attribute key is the class's fully qualified name, so later requests in the same
			// session find and reuse this context.
			session.setAttribute(CommandContext.class.getName(), context = new CommandContext());
			
			// Only a new context is seeded with the user's details
			if ((temp = session.getAttribute("userDetails")) != null && temp instanceof UserDetails) {
				UserDetails userDetails = (UserDetails)temp;
				context.addAttribute(new SessionAttribute("USER_NAME", userDetails.getUserId()));
				context.addAttribute(new SessionAttribute("USER_DETAILS", userDetails));
			}
			
		}
		
		// A missing parameter becomes an empty command rather than null, and that same string is
		// later passed to writeResponse.
		final String actualCommand = (command != null? command: "");
		String requestId = "";
		
		// Register the session under a request id for this request
		ActionSessionManager.register(requestId = ApplicationUtil.generateRandomString(9), session);
		
		final RequestStatus requestStatus;
		try {
			// The finally block unregisters the id even when processCommand throws, so a failed
			// command does not leave the session registered.
			requestStatus = CommandProcessor.processCommand(actualCommand, context, BaseUtil.TokenType.USER_SESSION.name(), requestId);
		} finally {

		// Stop global session tracking
		ActionSessionManager.unregister(requestId);		
		
		}
		JSONObject response_data = null;
		
		// Refurbish response
		if (requestStatus != null && requestStatus.getUserObject() != null && requestStatus.getUserObject() instanceof JSONObject){
			response_data = (JSONObject)requestStatus.getUserObject();			
		}else{
			// Default to a print response
			response_data = new JSONObject();
			
			// Response for a print command
			response_data.put("action", "print");
			// Used when the command returns no JSON object. A null status sends "Command
			// Unsuccessful"; otherwise the status message is sent, in both cases under the action
			// "print".
			response_data.put("data", requestStatus != null? requestStatus.getStatusMessage() : "Command Unsuccessful");				
		}
	
		// Write response to the client
		OutputStream out = response.getOutputStream();		
		CommandProcessor.writeResponse(response_data, out, actualCommand);
		out.close();
		
		// Null tells Struts the response was already written here, so no forward follows. The
		// missing-session case also returns null, leaving the body empty.
		return null;
	}
}
