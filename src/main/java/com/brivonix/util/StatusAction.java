/*
 * Struts dispatch action for maintaining states through StatusProvider: it lists them, loads the
 * names for the add and edit screens, and adds, updates and deletes. Add and update take the user
 * id from the "userDetails" session object; edit fills the Struts form from the stored state;
 * delete answers "true" or "false" as text. Failures from add and update are packed into a
 * backtick-separated errorMessage and sent to the "dberror" forward.
 */
package com.brivonix.util;

import com.ads.forms.StatusForm;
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

import unnamed.StatusProvider;

public class StatusAction extends DispatchAction {

	private static final Logger logger = Logger.getLogger(StatusAction.class);

	/**
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return status list
	 */
	public ActionForward listing(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		request.getSession(false);
		StatusProvider statusProvider = new StatusProvider();
		List statusList = statusProvider
				.getStatusList();
		request.setAttribute("statuslist", statusList);
		return mapping.findForward("list");
	}

	/**
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return states names list
	 */
	public ActionForward create(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		// The existing state names go to the add page as "statusNames".
		StatusProvider statusProvider = new StatusProvider();
		Collection statusNames = statusProvider
				.getStatusNames();
		request.setAttribute("statusNames", statusNames);
		return mapping.findForward("add");
	}

	/**
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return status will add to Statuslist
	 */
	public ActionForward add(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		// Needs an existing session holding "userDetails"; getSession(false) does not create one.
		final HttpSession session = request.getSession(false);
		StatusForm statusform = (StatusForm) (Object) form;
		UserDetails user = (UserDetails) session.getAttribute("userDetails");
		String userID = user.getUserId();
		StatusProvider statusProvider = new StatusProvider();
		RequestStatus requestStatus = statusProvider.addStatus(
				statusform, userID);
		// On success the "success" page gets its message in "List" and "option" set to "status".
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("List", "State  is successfully created");
			request.setAttribute("option", "status");
			return mapping.findForward("success");
		} else {
			// A message without "Create failed" is tagged authfailure, otherwise dbfailure; e.g.
			// message "Create failed: duplicate" with number 7 gives "dbfailure`Create failed:
			// duplicate`7".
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
	 * @return statesforms
	 */
	public ActionForward edit(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		String statusId;
		// Without a statusId the edit page opens with the form unchanged and no "statusNames"
		// attribute.
		if ((statusId = request.getParameter("statusId")) != null) {
			StatusProvider statusProvider = new StatusProvider();
			StatusForm statusform = statusProvider
					.getStatusById(statusId);
			Collection statusNames = statusProvider
					.getStatusNamesForEdit();
			request.setAttribute("statusNames", statusNames);
			// copyProperties takes the destination first, so the Struts form is filled from the
			// loaded state.
			BeanUtils.copyProperties(form, statusform);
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
		StatusForm statusform = (StatusForm) (Object) form;
		UserDetails user = (UserDetails) session.getAttribute("userDetails");
		String userID = user.getUserId();
		StatusProvider statusProvider = new StatusProvider();
		RequestStatus requestStatus = statusProvider.updateStatus(
				statusform, userID);
		// Unlike add, every failed update is tagged dbfailure, in the form
		// "dbfailure`message`number".
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("List", "State is successfully updated");
			request.setAttribute("option", "status");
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
		String statusId;
		// With no statusId nothing is deleted and "responseText" is left unset.
		if ((statusId = request.getParameter("statusId")) != null) {
			StatusProvider statusProvider = new StatusProvider();
			RequestStatus displayStatus = statusProvider.deleteStatus(statusId);
			if (displayStatus.isRequestSuccess()) {
				request.setAttribute("responseText", "true");
			} else {
				request.setAttribute("responseText", "false");
			}
		}
		return mapping.findForward("responsepage");
	}

}
