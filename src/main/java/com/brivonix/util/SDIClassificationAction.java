package com.brivonix.util;

import com.ads.forms.SDIClassificationForm;
import com.brivonix.resourcemanager.vo.UserDetails;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.owasp.esapi.ESAPI;

import unnamed.SDIClassificationProvider;

public class SDIClassificationAction extends DispatchAction {

	private static final Logger logger = Logger.getLogger(SDIClassificationAction.class);
	
	/**
	 * To list the all classification details
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return forward to the list page; the classification list is passed in the request
	 */
	
	public ActionForward listing(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		final SDIClassificationProvider classificationProvider = new SDIClassificationProvider();
		final List sdiClassificationList = classificationProvider.getSdiClassificationList();
		request.setAttribute("sdiClassificationList",sdiClassificationList);
		return mapping.findForward("list");
	}

	
	/**
	 * To add a new Classification
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return forward to the load page; sdiClassificationNamesList is passed in the request
	 */
	public ActionForward create(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		request.setAttribute("sdiClassificationNamesList",request.getParameter("sdiClassificationNamesList"));
		return mapping.findForward("load");
	}

	/**
	 * To add a new Classification entry into database by add button
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * 
	 */
	
	public ActionForward add(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		final HttpSession session = request.getSession(false);
		SDIClassificationForm classificationForm = (SDIClassificationForm) (Object) form;
		UserDetails user = (UserDetails) session.getAttribute("userDetails");
		String userID = user.getUserId();
		SDIClassificationProvider sdiClassificationProvider = new SDIClassificationProvider();
		RequestStatus displayStatus = sdiClassificationProvider
				.addSdiClassification(classificationForm, userID);
		if (displayStatus.isRequestSuccess()) {
			request.setAttribute("responseText", LanguageUtil.getLangProperty(session, "com.ads.mm.settgs.sm.alert.sdiclass.suceestoaddsdi"));
			return mapping.findForward("responsepage");
		} else {
			if (displayStatus.getStatusMessage().indexOf("Create failed") == -1) {
				request.setAttribute("responseText",displayStatus.getStatusNumber() + " "
										+ displayStatus.getStatusMessage());
			} else {
				request.setAttribute("responseText", LanguageUtil.getLangProperty(session, "com.ads.mm.settgs.sm.alert.sdiclass.failtoaddsdi"));
			}
		}
		
		return mapping.findForward("responsepage");
	}

	/**
	 * To edit the particular Classification.
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return forward to the load page; sdiClassificationNamesList, sdiClassificationName and sdiClassificationDesc are passed in the request
	 */
	
	public ActionForward edit(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		String sdiClassificationName = request.getParameter("sdiClassificationName");
		String sdiClassificationDesc = request.getParameter("sdiClassificationDesc");
			sdiClassificationDesc = StringEscapeUtils
					.unescapeXml(sdiClassificationDesc);
		request.setAttribute("sdiClassificationNamesList", request.getParameter("sdiClassificationNamesList"));
		request.setAttribute("sdiClassificationName",sdiClassificationName);
		request.setAttribute("sdiClassificationDesc",sdiClassificationDesc);
		return mapping.findForward("load");
	}

	/**
	 * To update the particular new Classification for a Classificationname 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 */
	public ActionForward update(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		final HttpSession session = request.getSession(false);
		SDIClassificationForm classificationForm = (SDIClassificationForm) (Object) form;
		UserDetails user = (UserDetails) session.getAttribute("userDetails");
		String userID = user.getUserId();
		String sdiClassificationId=request.getParameter("sdiClassificationId");
	
		classificationForm.setSdiClassificationId(sdiClassificationId);
		SDIClassificationProvider sdiClassificationProvider = new SDIClassificationProvider();
		RequestStatus displayStatus = sdiClassificationProvider.updateSdiClassification(classificationForm, userID);
		if (displayStatus.isRequestSuccess()) {
			request.setAttribute("responseText", LanguageUtil.getLangProperty(session, "com.ads.mm.settgs.sm.alert.sdiclass.suceestoupdatesdi"));
			return mapping.findForward("responsepage");			
		} else {
			request.setAttribute("responseText", LanguageUtil.getLangProperty(session, "com.ads.mm.settgs.sm.alert.sdiclass.failtoupdatesdi"));
			return mapping.findForward("responsepage");
		}
	}

	
	public ActionForward delete(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		String sdiClassificationId;
		if ((sdiClassificationId = request.getParameter("sdiClassificationId")) != null) {
			SDIClassificationProvider sdiClassificationProvider = new SDIClassificationProvider();
			RequestStatus displayStatus = sdiClassificationProvider.deleteSdiClassification(sdiClassificationId);
			if (displayStatus.isRequestSuccess()) {
				request.setAttribute("responseText", "true");
			} else {
				request.setAttribute("responseText", "false");
			}
		}
		return mapping.findForward("responsepage");
	}

	/**
	 * To get Classification description by using classification id
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return responseText
	 * @throws IOException
	 */
	public ActionForward getSDIDescriptionByClassificationId(
			ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws IOException {
		String sdiClassificationId;
		if ((sdiClassificationId = request.getParameter("sdiClassificationId")) != null) {
			SDIClassificationProvider sdiClassificationProvider = new SDIClassificationProvider();
			String sdiDescription = sdiClassificationProvider.getSdiDescriptionById(sdiClassificationId);
			PrintWriter p;			
				p = response.getWriter();			
			p.println(ESAPI.encoder().encodeForJavaScript(sdiDescription));
			request.setAttribute("responseText", sdiDescription);
		}
		return mapping.findForward("");
	}

}
