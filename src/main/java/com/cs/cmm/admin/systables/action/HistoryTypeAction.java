/*
 * Struts dispatch handlers for history types, covering only listing, edit, update and loading one
 * record into the form. update copies the form into a new HistoryType and saves it with the
 * current user's id. A failed save puts the RequestStatus in the request as SESSION_ERROR_OBJECT
 * and forwards to dberror; success sets a message key and forwards to resultpage.
 */
package com.cs.cmm.admin.systables.action;

import com.cs.cmm.admin.systables.form.HistoryType;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

import unnamed.HistoryTypeDao;

public class HistoryTypeAction extends DispatchAction {

	public ActionForward listing(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		HistoryTypeDao historyTypeDao = new HistoryTypeDao();
		List<HistoryType> historyTypes = historyTypeDao.getHistoryTypes();
		request.setAttribute("historyTypeList", historyTypes);
		return mapping.findForward("listinggrid");
	}

	public ActionForward edit(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		String historyTypeId = request.getParameter("HISTORYTYPEID");
		// The id is passed on as the raw request string, not parsed, so a missing parameter yields
		// a null attribute and no error here.
		request.setAttribute("historyTypeId", historyTypeId);
		return mapping.findForward("edit");
	}

	public ActionForward update(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		HistoryType historyType = new HistoryType();
		BeanUtils.copyProperties(historyType, form);
		HistoryTypeDao historyTypeDao = new HistoryTypeDao();
		RequestStatus requestStatus = historyTypeDao.updateHistoryType(historyType, ApplicationUtil.getUserObject(request).getUserId());
		if (!requestStatus.isRequestSuccess()) {
			request.setAttribute("SESSION_ERROR_OBJECT", requestStatus);
			return mapping.findForward("dberror");
		}
		request.setAttribute("result", "com.ads.rm.stb.alert.historytypesuccesupdated");
		return mapping.findForward("resultpage");
	}

	public ActionForward loadHistoryTypeXML(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// No formMode check exists here, so the historyTypeId parameter must always be present and
		// numeric, or parseInt throws.
		int historyTypeId = Integer.parseInt(request.getParameter("historyTypeId"));
		HistoryTypeDao historyTypeDao = new HistoryTypeDao();
		HistoryType historyType = historyTypeDao.getHistoryType(historyTypeId);
		// The loaded record's properties overwrite same-named properties on the form before the
		// form view is shown.
		BeanUtils.copyProperties(form, historyType);
		return mapping.findForward("historytypexml");
	}

}
