/*
 * Struts dispatch action for the column-class screens: listing loads all column classes, create
 * and edit fill the load form from request parameters, and add, update and delete pass changes to
 * ColumnClassService. Add and update read the acting user's id from the session's userDetails and
 * put a localized success or failure text into the responseText request attribute, which is shown
 * through the responsepage forward. Delete writes the plain strings "true" or "false" into the
 * same attribute instead.
 */
package com.brivonix.util;

import com.ads.forms.ColumnClassForm;
import com.brivonix.resourcemanager.vo.UserDetails;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

import unnamed.ColumnClassService;

public class ColumnClassAction extends DispatchAction {

    private static final Logger logger = Logger.getLogger(ColumnClassAction.class);

    /**
     * Only reads: the list comes from a static service call and is exposed as columnClassList to
     * the list view.
     */
    public ActionForward listing(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
	ColumnClassService columnDao = new ColumnClassService();
	request.setAttribute("columnClassList", ColumnClassService.getColumnClassList());
	return mapping.findForward("list");
    }

    /**
     * Passes the existing class names string through unchanged to the load form; unlike edit it
     * sets no name or description.
     */
    public ActionForward create(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
	request.setAttribute("columnClassNamesList", request.getParameter("columnClassNamesList"));
	return mapping.findForward("load");
    }

    public ActionForward add(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
	// getSession(false) returns null when there is no live session, and the next lines dereference
	// both the session and its userDetails attribute, so this needs a logged-in session.
	HttpSession session = request.getSession(false);
	ColumnClassForm columnClassForm = (ColumnClassForm) form;
	UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
	String userId = userDetails.getUserId();
	RequestStatus reqStatus = null;
	ColumnClassService columnDao = new ColumnClassService();
	reqStatus = ColumnClassService.addColumnClass(columnClassForm, userId);
	if (reqStatus.isRequestSuccess()) {
	    request.setAttribute("responseText", LanguageUtil.getLangProperty(session, "com.ads.mm.settgs.sm.alert.columnclass.suceestoaddcolumn"));
	} else {
	    // A failure whose message lacks "Create failed" is shown raw as number and message, e.g.
	    // status 17 with "Name exists" gives "17 Name exists"; a message containing it gets the
	    // generic localized failure text.
	    if(reqStatus.getStatusMessage().indexOf("Create failed") == -1) {
		request.setAttribute("responseText", ""+reqStatus.getStatusNumber()+" "+reqStatus.getStatusMessage());
	    } else {
		request.setAttribute("responseText", LanguageUtil.getLangProperty(session, "com.ads.mm.settgs.sm.alert.columnclass.failtoaddcolumn"));
	    }
	}
	return mapping.findForward("responsepage");
    }

    public ActionForward edit(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
	String ClassName = request.getParameter("columnClassName");
	// The description arrives XML-escaped and is unescaped before it goes back to the form, e.g.
	// "a &amp; b" becomes "a & b".
	String ClassDesc = StringEscapeUtils.unescapeXml(request.getParameter("columnClassDesc"));
	request.setAttribute("columnClassNamesList", request.getParameter("columnClassNamesList"));
	request.setAttribute("columnClassName", ClassName);
	request.setAttribute("columnClassDesc", ClassDesc);
	return mapping.findForward("load");
    }

    public ActionForward update(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
	HttpSession session = request.getSession(false);
	ColumnClassForm columnClassForm = (ColumnClassForm) form;
	UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
	String userId = userDetails.getUserId();
	RequestStatus reqStatus = null;
	// The id is copied from the columnClassId parameter into the form before the service call so
	// the service receives which row to update.
	columnClassForm.setColumnClassId((request.getParameter("columnClassId")));
	ColumnClassService columnDao = new ColumnClassService();
	reqStatus = ColumnClassService.updateColumnClass(columnClassForm, userId);
	if (reqStatus.isRequestSuccess()) {
	    request.setAttribute("responseText", LanguageUtil.getLangProperty(session, "com.ads.mm.settgs.sm.alert.columnclass.suceestoupdatecolumn"));
	} else {
	    request.setAttribute("responseText", LanguageUtil.getLangProperty(session, "com.ads.mm.settgs.sm.alert.columnclass.failtoupdatecolumn"));
	}
	return mapping.findForward("responsepage");
    }

    public ActionForward delete(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
	String colClassId;
	// Without a columnClassId parameter nothing is deleted and no responseText is set before
	// forwarding.
	if ((colClassId = request.getParameter("columnClassId")) != null) {

	    RequestStatus reqStatus = null;
	    ColumnClassService columnDao = new ColumnClassService();
	    reqStatus = ColumnClassService.deleteColumnClass(colClassId);
	    if (reqStatus.isRequestSuccess()) {
		request.setAttribute("responseText", "true");
	    } else {
		request.setAttribute("responseText", "false");
	    }
	}
	return mapping.findForward("responsepage");
    }

}
