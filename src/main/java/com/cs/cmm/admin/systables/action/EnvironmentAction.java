/*
 * Struts dispatch handlers for environment records. They cover listing, edit and delete
 * confirmation views, create, update and delete through EnvironmentDao, a grid screen and a
 * single-record form loader. create, update and delete share one pattern: copy the form onto a new
 * Environment bean and call the DAO with the current user's id. On failure they put the
 * RequestStatus in the request as SESSION_ERROR_OBJECT and forward to dberror. On success they set
 * a message key as "result" and forward to resultpage.
 */
package com.cs.cmm.admin.systables.action;

import com.cs.cmm.admin.systables.form.Environment;
import com.cs.cmm.admin.systables.form.EnvironmentForm;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

import unnamed.EnvironmentDao;
import unnamed.EnvironmentGridService;

public class EnvironmentAction extends DispatchAction {

	@SuppressWarnings("unchecked")
	public ActionForward listing(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		EnvironmentDao environmentDao = new EnvironmentDao();
		ArrayList<Environment> environments = environmentDao.getEnvironments();
		// The cast requires the mapping for this action to use EnvironmentForm; any other form
		// class fails here with ClassCastException.
		EnvironmentForm aForm =(EnvironmentForm)form;
		// The same list is set on the form and exposed as the EnvironmentList request attribute.
		// The id, name and description set after it are fixed values, not taken from the list.
		aForm.setEnvironments(environments);
		aForm.setEnvironmentId(1);
		aForm.setEnvironmentName("Environments");
		aForm.setDescription("Description");
		request.setAttribute("EnvironmentList", environments);
		return mapping.findForward("listinggrid");
	}

	public ActionForward edit(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		String environmentId = request.getParameter("ENVIRONMENTID");
		// Integer.parseInt throws NumberFormatException when ENVIRONMENTID is missing or not
		// numeric. The id is stored as an Integer attribute.
		request.setAttribute("environmentId", Integer.parseInt(environmentId));
		return mapping.findForward("edit");
	}
	
	public ActionForward empty(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		return mapping.findForward("empty");
	}

	public ActionForward create(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		Environment environment = new Environment();
		BeanUtils.copyProperties(environment, form);
		// The id is forced to 0, so any id carried by the submitted form is ignored on create.
		environment.setEnvironmentId(0);
		EnvironmentDao environmentDao = new EnvironmentDao();
		RequestStatus requestStatus = environmentDao.createEnvironment(environment, ApplicationUtil.getUserObject(request).getUserId());
		if (!requestStatus.isRequestSuccess()) {
			request.setAttribute("SESSION_ERROR_OBJECT", requestStatus);
			return mapping.findForward("dberror");
		}
		request.setAttribute("result", "com.ads.rm.stb.alert.environmentsuccescreated");
		return mapping.findForward("resultpage");
	}

	public ActionForward update(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		Environment environment = new Environment();
		// Unlike create, the id copied from the form is kept, and it selects the record to update.
		BeanUtils.copyProperties(environment, form);
		EnvironmentDao environmentDao = new EnvironmentDao();
		RequestStatus requestStatus = environmentDao.updateEnvironment(environment, ApplicationUtil.getUserObject(request).getUserId());
		if (!requestStatus.isRequestSuccess()) {
			request.setAttribute("SESSION_ERROR_OBJECT", requestStatus);
			return mapping.findForward("dberror");
		}
		request.setAttribute("result", "com.ads.rm.stb.alert.environmentsuccesupdated");
		return mapping.findForward("resultpage");
	}

	public ActionForward deleteview(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		String environmentId = request.getParameter("ENVIRONMENTID");
		// Same parsing as edit; a missing or non-numeric ENVIRONMENTID throws before the
		// confirmation view is reached.
		request.setAttribute("environmentId", Integer.parseInt(environmentId));
		return mapping.findForward("deleteview");
	}

	public ActionForward delete(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		Environment environment = new Environment();
		BeanUtils.copyProperties(environment, form);
		EnvironmentDao environmentDao = new EnvironmentDao();
		RequestStatus requestStatus = environmentDao.deleteEnvironment(environment, ApplicationUtil.getUserObject(request).getUserId());
		if (!requestStatus.isRequestSuccess()) {
			request.setAttribute("SESSION_ERROR_OBJECT", requestStatus);
			return mapping.findForward("dberror");
		}
		request.setAttribute("result", "com.ads.rm.stb.alert.environmentsuccesdeleted");
		return mapping.findForward("resultpage");
	}

	/**
	 * Loads the environment lists and the promote map for the grid screen.
	 */
	public ActionForward loadEnvironmentsGrid(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		
		String mode = request.getParameter("mode");
		EnvironmentDao environmentDao= new EnvironmentDao();
		
		// Three separate DAO reads fill the grid: two environment lists and a map from an Integer
		// key to an Environment. All three go into the request with the mode parameter passed
		// through unchanged.
		List<Environment> rmEnvironmentList = environmentDao.getRmEnvironments();
		List<Environment> smEnvironmentList = environmentDao.getSmEnvironments();
		Map<Integer,Environment> promoteEnvMap = environmentDao.getPromoteEnvMap();
		request.setAttribute("rmEnvironmentList", rmEnvironmentList);
		request.setAttribute("smEnvironmentList", smEnvironmentList);
		request.setAttribute("promoteEnvMap", promoteEnvMap);
		request.setAttribute("mode", mode);
		return mapping.findForward("environmenttabgrid");
	}
	
	/**
	 * Saves the values submitted from the environments grid.
	 */
	public ActionForward saveEnvironmentsGrid(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		
		String gridValues = request.getParameter("gridValues");
		EnvironmentGridService environmentGridService = new EnvironmentGridService();
		// The raw gridValues string is passed to the service, which reports only success or
		// failure. On success this method forwards to the grid view without setting the lists that
		// loadEnvironmentsGrid provides.
		if (!environmentGridService.saveGrid(gridValues)) {
			request.setAttribute("SESSION_ERROR_OBJECT", new RequestStatus(false, "The promotion map was not saved"));
			return mapping.findForward("dberror");
		}
		return mapping.findForward("environmenttabgrid");
	}
	
	public ActionForward loadEnvironmentXML(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		
		String formMode = request.getParameter("formMode");
		// Only "new", in any case, skips loading. Any other value, including a missing formMode,
		// requires a numeric environmentId parameter, and the loaded record is copied onto the
		// form.
		if(!"new".equalsIgnoreCase(formMode)){
			int environmentId = Integer.parseInt(request.getParameter("environmentId"));
			EnvironmentDao environmentDao = new EnvironmentDao();
			Environment environment = environmentDao.getEnvironment(environmentId);
			BeanUtils.copyProperties(form, environment);
		}
		request.setAttribute("formMode", formMode);
		return mapping.findForward("environmentxml");
	}

	
}
