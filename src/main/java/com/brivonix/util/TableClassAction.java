/*
 * Struts dispatch action for managing table classes: it lists them, prepares the load page for
 * creating or editing one, and adds, updates or deletes one through a fresh SmClassNameLookup per
 * request. Each handler reads request parameters or the bound TableClassForm, passes them to the
 * lookup, and puts the results into request attributes for the forwarded view. Add and update take
 * the user id from the UserDetails held in the session. Add, update and delete all forward to
 * responsepage, reporting the outcome through the responseText attribute.
 */
package com.brivonix.util;

import com.ads.forms.TableClassForm;
import com.brivonix.resourcemanager.vo.UserDetails;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

import unnamed.SmClassNameLookup;

public class TableClassAction extends DispatchAction {

	private static Logger logger = Logger.getLogger(TableClassAction.class);

	public ActionForward listing(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {

		SmClassNameLookup lookup = new SmClassNameLookup();
		// The returned list is exposed to the list view under the attribute name tableclasslist.
		ArrayList tableclasslist = lookup.getTableClassList();

		request.setAttribute("tableclasslist", tableclasslist);
		return mapping.findForward("list");
	}

	public ActionForward create(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) 
	{
		// Copies the tableClassNamesList parameter straight through so the load page receives it;
		// if the parameter is absent, the attribute is null.
		request.setAttribute("tableClassNamesList", 
				request.getParameter("tableClassNamesList"));
		
		return mapping.findForward("load");
	}

	public ActionForward add(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {

		// Requires an existing session holding a UserDetails under userDetails; without one, the
		// following lines throw instead of returning a forward.
		HttpSession session = request.getSession(false);
		TableClassForm tableClassForm = (TableClassForm) form;
		UserDetails userSession = (UserDetails) session.getAttribute("userDetails");
		String userId = userSession.getUserId();

		SmClassNameLookup lookup = new SmClassNameLookup();
		RequestStatus requestStatus = lookup.addTableClass(tableClassForm, userId);

		boolean flag = requestStatus.isRequestSuccess();
		if (flag) {
			String successmessage = LanguageUtil.getLangProperty(session, "com.ads.mm.settgs.sm.alert.tableclass.suceestoaddtable");
			request.setAttribute("responseText", successmessage);
			return mapping.findForward("responsepage");
		} else {

			// When the status message lacks the text "Create failed", the raw status number and
			// message are shown, for example "12 Duplicate name"; otherwise the localized
			// add-failure text replaces them.
			if (requestStatus.getStatusMessage().indexOf("Create failed") == -1) {
				//if the status contains create failed..create failure message is set, instead of status message
				request.setAttribute("responseText", requestStatus.getStatusNumber() + " "	+ requestStatus.getStatusMessage());
			} else {
				String addfailmessage = LanguageUtil.getLangProperty(session, "com.ads.mm.settgs.sm.alert.tableclass.failtoaddtable");
				request.setAttribute("responseText", addfailmessage);
			}
			return mapping.findForward("responsepage");
		}
	}

	public ActionForward edit(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {

		String tableClassName = "";
		String tableClassDesc = "";

		tableClassName = request.getParameter("tableClassName");
		tableClassDesc = request.getParameter("tableClassDesc");
		// unescapeXml turns entities such as &amp; back into &, so the edit page shows the plain
		// description; a null parameter stays null.
		tableClassDesc = StringEscapeUtils.unescapeXml(tableClassDesc);
		
		// Like create, this forwards to load, but it also prefills the name and description so the
		// same page serves editing.
		request.setAttribute("tableClassNamesList", 
				request.getParameter("tableClassNamesList"));

		request.setAttribute("tableClassName", tableClassName);
		request.setAttribute("tableClassDesc", tableClassDesc);

		return mapping.findForward("load");
	}

	public ActionForward update(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		TableClassForm tableClassForm = (TableClassForm) form;
		UserDetails userSession = (UserDetails) session
				.getAttribute("userDetails");
		String userId = userSession.getUserId();

		// The id is read from the raw request parameter and set on the form before the update, so
		// the lookup can tell which table class to change.
		String tableClassId = request.getParameter("tableClassId");
		tableClassForm.setTableClassId(tableClassId);

		SmClassNameLookup lookup = new SmClassNameLookup();
		RequestStatus requestStatus = lookup.updateTableClass(tableClassForm,
				userId);

		boolean flag = requestStatus.isRequestSuccess();
		if (flag) {
			String successmessage = LanguageUtil.getLangProperty(session,"com.ads.mm.settgs.sm.alert.tableclass.suceestoupdatetable");
			request.setAttribute("responseText", successmessage);
			return mapping.findForward("responsepage");
		} else {

			// Every failed update gets this one localized message, unlike add, which can show the
			// status number and message.
			String failmessage = LanguageUtil.getLangProperty(session,"com.ads.mm.settgs.sm.alert.tableclass.failtoupdatetable");
			request.setAttribute("responseText", failmessage);
			return mapping.findForward("responsepage");
		}
	}

	public ActionForward delete(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {

		String tableClassId = request.getParameter("tableClassId");
		
		// Without a tableClassId no lookup runs and responseText is left unset, but the forward
		// still goes to responsepage.
		if (tableClassId != null) {

			SmClassNameLookup lookup = new SmClassNameLookup();
			RequestStatus requestStatus = lookup
					.deleteTableClass(tableClassId);

			boolean flag = requestStatus.isRequestSuccess();

			if (flag) {
				// The response text is the bare string true or false rather than a localized
				// message.
				request.setAttribute("responseText", "true");
			} else {
				request.setAttribute("responseText", "false");
			}
		}

		return mapping.findForward("responsepage");
	}

}
