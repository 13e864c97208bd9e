/*
 * Struts action that reads object and object-type ids from the request, asks AuditLogger for the
 * history for those ids and the session user, and stores the result under HISTORYLIST before
 * forwarding to listing.
 */
package com.cs.cmm.util.action;

import com.brivonix.resourcemanager.vo.UserDetails;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

import unnamed.AuditLogger;

public class HistoryAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	{
		int objectId=0;
		HttpSession session=request.getSession(false);
		UserDetails userDetails=(UserDetails) session.getAttribute("userDetails");
		
		// A missing or non-numeric OBJECTID is ignored and leaves 0; for example, OBJECTID=abc
		// queries with object id 0.
		try{
			objectId = Integer.parseInt(request.getParameter("OBJECTID"));
		} catch(Exception e){}
		int objectTypeId=0;
		try{
			objectTypeId = Integer.parseInt(request.getParameter("OBJECTTYPEID"));
		} catch(Exception e){}
		
		request.setAttribute("HISTORYLIST", AuditLogger.getHistory(objectId,objectTypeId,userDetails.getUserId()));
		
		return mapping.findForward("listing");
	}
}
