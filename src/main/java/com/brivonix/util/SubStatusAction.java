/*
 * Struts dispatch action for maintaining sub-states through SubStatusProvider: it lists them,
 * loads the state names for the add and edit screens, and adds, updates and deletes. Add and
 * update take the user id from the "userDetails" session object, edit fills the Struts form from
 * the stored sub-state, and delete answers "true" or "false" as text. Failed adds and updates are
 * reported as a backtick-separated errorMessage on the "dberror" forward, with the same format
 * that StatusAction uses.
 */
package com.brivonix.util;

import com.ads.forms.SubStatusForm;
import com.brivonix.resourcemanager.vo.UserDetails;

import java.util.Collection;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

import unnamed.SubStatusProvider;

public class SubStatusAction extends DispatchAction {

	private static final Logger logger = Logger.getLogger(SubStatusAction.class);

	/**
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return substatuslist
	 */
	public ActionForward listing(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		request.getSession(false);
		SubStatusProvider substatusProvider = new SubStatusProvider();
		List substatuslist = substatusProvider.getSubStatusList();
		request.setAttribute("substatuslist", substatuslist);
		return mapping.findForward("list");
	}

	/**
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return statenames
	 */
	public ActionForward create(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		SubStatusProvider substatusProvider = new SubStatusProvider();
		// The names are stored as "statusNames", the same attribute the state screens use.
		Collection substatusNames = substatusProvider.getStatusNames();
		request.setAttribute("statusNames", substatusNames);
		return mapping.findForward("add");
	}

	/**
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return substatuses will add to substatuslist
	 */
	public ActionForward add(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		// Needs an existing session holding "userDetails"; getSession(false) does not create one.
		final HttpSession session = request.getSession(false);
		SubStatusForm substatusform = (SubStatusForm) (Object) form;
		UserDetails user = (UserDetails) session.getAttribute("userDetails");
		String userID = user.getUserId();
		SubStatusProvider substatusProvider = new SubStatusProvider();
		RequestStatus requestStatus = substatusProvider.addSubStatus(
				substatusform, userID);
		// On success the "success" page gets its message in "List" and "option" set to
		// "substatus".
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("List", "Sub State  is successfully created");
			request.setAttribute("option", "substatus");
			return mapping.findForward("success");
		} else {
			// A message without "Create failed" is tagged authfailure, otherwise dbfailure; e.g.
			// "Create failed" with number 3 gives "dbfailure`Create failed`3".
			if (requestStatus.getStatusMessage().indexOf("Create failed") == -1) {
				request.setAttribute(
						"errorMessage",
						new StringBuilder().append("authfailure`")
								.append(requestStatus.getStatusMessage())
								.append("`")
								.append(requestStatus.getStatusNumber())
								.toString());
			} else {
				request.setAttribute("errorMessage", new StringBuilder()
						.append("dbfailure`")
						.append(requestStatus.getStatusMessage()).append("`")
						.append(requestStatus.getStatusNumber()).toString());

			}
			return mapping.findForward("dberror");
		}

	}

	/**
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return substatesforms
	 */
	public ActionForward edit(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		String subStatusId;
		// Without a subStatusId the edit page opens with the form unchanged and no "statusNames"
		// attribute.
		if ((subStatusId = request.getParameter("subStatusId")) != null) {
			SubStatusProvider substatusProvider = new SubStatusProvider();
			SubStatusForm substatusform = substatusProvider
					.getSubStatusById(subStatusId);
			Collection substatusNames = substatusProvider
					.getStatusNamesForEdit();
			request.setAttribute("statusNames", substatusNames);
			// copyProperties takes the destination first, so the Struts form gets the loaded
			// sub-state's values.
			BeanUtils.copyProperties(form, substatusform);
		}
		return mapping.findForward("edit");
	}

	/**
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return forward to the success page
	 */
	public ActionForward update(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		final HttpSession session = request.getSession(false);
		SubStatusForm substatusform = (SubStatusForm) (Object) form;
		UserDetails user = (UserDetails) session.getAttribute("userDetails");
		String userID = user.getUserId();
		SubStatusProvider substatusProvider = new SubStatusProvider();
		RequestStatus requestStatus = substatusProvider.updateSubStatus(
				substatusform, userID);
		// Unlike add, every failed update is tagged dbfailure.
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("List", "Sub State  is successfully updated");
			request.setAttribute("option", "substatus");
			return mapping.findForward("success");
		} else {
			request.setAttribute("errorMessage", new StringBuilder()
					.append("dbfailure`")
					.append(requestStatus.getStatusMessage()).append("`")
					.append(requestStatus.getStatusNumber()).toString());
			return mapping.findForward("dberror");
		}
	}

	/**
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return responsepage
	 */
	public ActionForward delete(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		String subStatusId;
		// With no subStatusId nothing is deleted and "responseText" is left unset.
		if ((subStatusId = request.getParameter("subStatusId")) != null) {
			SubStatusProvider substatusProvider = new SubStatusProvider();
			RequestStatus displayStatus = substatusProvider
					.deleteSubStatus(subStatusId);
			if (displayStatus.isRequestSuccess()) {
				request.setAttribute("responseText", "true");
			} else {
				request.setAttribute("responseText", "false");
			}
		}
		return mapping.findForward("responsepage");
	}

}
