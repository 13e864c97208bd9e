/*
 * Struts dispatch handlers that add, list, check, update and delete publish environments through
 * EnvironmentService. Each handler creates a new service and copies the RDMPublishEnvironmentsForm
 * into a PublishEnvironment DTO with BeanUtils. It then passes the result to a view by setting a
 * request attribute and returning a named forward. Write handlers first set the session user on
 * the form so that the copy carries it into the DTO. Read handlers store the environment
 * collection, or combo entries built from it, and set loadFlag so a shared view knows what it is
 * rendering.
 */
package com.brivonix.referencedataset.action;

import com.brivonix.referencedataset.actionform.RDMPublishEnvironmentsForm;
import com.brivonix.referencedataset.dto.PublishEnvironment;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ComboUtil;
import com.brivonix.util.RequestStatus;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

import unnamed.EnvironmentService;

public class PublishEnvironmentAction extends DispatchAction {

	/**
	 * Replies with backtick-separated text. Success gives "success`". A status message without
	 * "Create failed" gives "authfailure`msg`num", and any other failure gives
	 * "dbfailure`msg`num". For example, message "Create failed: duplicate" with number 3 gives
	 * "dbfailure`Create failed: duplicate`3".
	 */
	public ActionForward addPublishEnvironment(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception
	{
		RDMPublishEnvironmentsForm publishEnvironmentForm = (RDMPublishEnvironmentsForm) form;
		CommonDao commonDao = new CommonDao();
		Timestamp timestamp = commonDao.getDateTime();
		// getSession(false) never creates a session, so this handler needs an existing session
		// that holds a UserDetails under "userDetails".
		HttpSession pubEnvironSession = req.getSession(false);
		
		
		UserDetails userDetails = (UserDetails)pubEnvironSession.getAttribute("userDetails");
		publishEnvironmentForm.setCreatedBy(userDetails.getUserId());
		publishEnvironmentForm.setCreatedDate(timestamp.toString());
		
		EnvironmentService ser = new EnvironmentService();
		RequestStatus reqstatus = null;
		PublishEnvironment publish = new PublishEnvironment ();
		// Must run after the setters above so that createdBy and the database-supplied createdDate
		// reach the DTO.
		BeanUtils.copyProperties(publish, publishEnvironmentForm);
		reqstatus = ser.addPublishEnvironment(publish); 
		
		if (reqstatus.isRequestSuccess())
			req.setAttribute("responseText", "success`");
		else if(reqstatus.getStatusMessage().indexOf("Create failed")==-1)
			req.setAttribute("responseText", "authfailure`"+reqstatus.getStatusMessage()+"`"+reqstatus.getStatusNumber());
		else
			req.setAttribute("responseText", "dbfailure`"+reqstatus.getStatusMessage()+"`"+reqstatus.getStatusNumber());
		return mapping.findForward("responsepage");
	}

	public ActionForward getEnvironments(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res)
	{			
		EnvironmentService ser = new EnvironmentService();
		req.setAttribute("environmentsList",ser.getEnvironments());		
		return mapping.findForward("environmentgrid");
	}
	
	/**
	 * Loads the same data as getEnvironments but sends it to the published tree view, with
	 * loadFlag ENVIRONMENTS.
	 */
	public ActionForward loadPublishEnvironments(ActionMapping mapping, ActionForm form, HttpServletRequest req,HttpServletResponse res)
	{			
		EnvironmentService ser = new EnvironmentService();
		req.setAttribute("environmentsList",ser.getEnvironments());	
		req.setAttribute("loadFlag","ENVIRONMENTS");
		return mapping.findForward("publishedtree");
	}
	
	/**
	 * Sets responseText to a Boolean. With no oldName (add), any existing name that matches
	 * ignoring case gives false. With oldName (rename), existing "Prod", new "PROD" and oldName
	 * "Prod" give true, while oldName "Dev" gives false. No match gives true in both modes.
	 */
	public ActionForward isValidEnvironmentName(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception
	{
		RDMPublishEnvironmentsForm publishEnvironments = (RDMPublishEnvironmentsForm) form;
		EnvironmentService environmentService = new EnvironmentService();
		PublishEnvironment publishEnvironment = new PublishEnvironment();
		BeanUtils.copyProperties(publishEnvironment, publishEnvironments);
		String oldName = req.getParameter("oldName");
		boolean result = true;
		if (oldName == null) { 
			for (Iterator itr = environmentService.getEnvironments().iterator(); itr.hasNext();) {
				PublishEnvironment existing = (PublishEnvironment) itr.next();
				if (existing.getEnvironmentName().equalsIgnoreCase(publishEnvironment.getEnvironmentName())) {
					result = false;
					break;
				}
			}
		} else { 
			// the first case-insensitive match decides; only the environment's own old name is allowed
			for (Iterator itr = environmentService.getEnvironments().iterator(); itr.hasNext();) {
				PublishEnvironment existing = (PublishEnvironment) itr.next();
				if (existing.getEnvironmentName().equalsIgnoreCase(publishEnvironment.getEnvironmentName())) {
					result = oldName.equals(existing.getEnvironmentName());
					break;
				}
			}
		}
		req.setAttribute("responseText", result);
		return mapping.findForward("responsepage");
	}
	
	/**
	 * Each combo entry shows the environment name and uses its id as a string value, for example
	 * id 7 becomes "7", in the service's order.
	 */
	public ActionForward loadEnvironments(ActionMapping mapping, ActionForm form,HttpServletRequest req, HttpServletResponse res) {		
		EnvironmentService envs = new EnvironmentService();
		Collection environments = envs.getEnvironments();
		Collection combolist = new ArrayList();
		ComboUtil cutil;		
		PublishEnvironment publishEnv;
		for (Iterator itr = environments.iterator();itr.hasNext();) {
			publishEnv = (PublishEnvironment)itr.next();
			cutil = new ComboUtil();
			cutil.setText(publishEnv.getEnvironmentName());
			cutil.setValue(""+publishEnv.getEnvironmentId());
			combolist.add(cutil);
		}
		req.setAttribute("combolist", combolist);
		req.setAttribute("loadFlag","PUBLISHENVS");
		return mapping.findForward("comboxml");
	}
	
	/**
	 * The service's string result becomes responseText unchanged, without the backtick format used
	 * by addPublishEnvironment.
	 */
	public ActionForward deleteEnvironment(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {		
		RDMPublishEnvironmentsForm publishEnvironments = (RDMPublishEnvironmentsForm) form;
		HttpSession pubEnvironSession = req.getSession(false);		
		UserDetails userDetails = (UserDetails)pubEnvironSession.getAttribute("userDetails");
		publishEnvironments.setModifiedBy(userDetails.getUserId());
		
		PublishEnvironment publishEnvironment = new PublishEnvironment();
		BeanUtils.copyProperties(publishEnvironment, publishEnvironments);
		
		EnvironmentService environmentService = new EnvironmentService();
		String rs = environmentService.deletePublishEnvironment(publishEnvironment);
		req.setAttribute("responseText", rs);
		return mapping.findForward("responsepage");
	}
	
	/**
	 * The modifier is set before the copy so it reaches the DTO, and the service's string result
	 * is returned as it stands.
	 */
	public ActionForward updatePublishEnvironment(ActionMapping mapping, ActionForm form, HttpServletRequest req ,HttpServletResponse res) throws Exception {
		RDMPublishEnvironmentsForm publishEnvironmentForm = (RDMPublishEnvironmentsForm) form;		
		HttpSession pubEnvironSession = req.getSession(false);		
		UserDetails userDetails = (UserDetails)pubEnvironSession.getAttribute("userDetails");
		publishEnvironmentForm.setModifiedBy(userDetails.getUserId());
		
		EnvironmentService ser = new EnvironmentService();
		PublishEnvironment publish = new PublishEnvironment ();
		BeanUtils.copyProperties(publish, publishEnvironmentForm);
		String result = ser.updatePublishEnvironment(publish);
		req.setAttribute("responseText", result);
		return mapping.findForward("responsepage");
	}

}
