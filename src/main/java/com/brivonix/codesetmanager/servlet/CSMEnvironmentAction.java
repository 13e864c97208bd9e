/*
 * Struts dispatch action for publish environments: it lists them, saves or deletes one, lists the
 * codesets and code maps published to one, and reports whether any exist. Each method calls a
 * static PublishEnvHelper method, stores the result as a request attribute and returns a named
 * forward. Save and delete first copy the submitted form onto a CsmPublishEnvironments object. The
 * action keeps no state between calls.
 */
package com.brivonix.codesetmanager.servlet;

import com.brivonix.codesetmanager.vo.CsmPublishEnvironments;
import com.brivonix.referencedataset.actionform.RDMPublishEnvironmentsForm;
import com.brivonix.resourcemanager.vo.UserDetails;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

import unnamed.PublishEnvHelper;

/**
 * DispatchAction picks the method whose name is given by the request parameter named in the
 * mapping's parameter attribute, so each public method here must keep this four-argument
 * signature.
 */
public class CSMEnvironmentAction extends DispatchAction {
	@SuppressWarnings("unchecked")
	public ActionForward getEnvironments( ActionMapping ppActionMapping, ActionForm ppActionForm, HttpServletRequest ppRequest, HttpServletResponse ppResponse ) {
		new PublishEnvHelper();
		List laList = PublishEnvHelper.getEnvironments();
		ppRequest.setAttribute( "environmentsList", laList );
		return ppActionMapping.findForward( "environmentgrid" );
	}

	@SuppressWarnings("unchecked")
	public ActionForward loadPublishEnvironments( ActionMapping ppActionMapping, ActionForm ppActionForm, HttpServletRequest ppRequest, HttpServletResponse ppResponse ) {
		new PublishEnvHelper();
		List laList = PublishEnvHelper.getEnvironments();
		ppRequest.setAttribute( "environmentsList", laList );
		// Unlike getEnvironments, this sends the list to the publishedtree view and adds loadFlag
		// ENVIRONMENTS alongside it.
		ppRequest.setAttribute( "loadFlag", "ENVIRONMENTS" );
		return ppActionMapping.findForward( "publishedtree" );
	}

	public ActionForward updatePublishEnvironment( ActionMapping ppActionMapping, ActionForm ppActionForm, HttpServletRequest ppRequest, HttpServletResponse ppResponse ) throws IllegalAccessException, InvocationTargetException {
		RDMPublishEnvironmentsForm lPublishEnvForm = (RDMPublishEnvironmentsForm) ppActionForm;
		// Needs an existing session holding a userDetails entry; getSession(false) never creates
		// one, so without it the next line fails with a NullPointerException.
		HttpSession lSession = ppRequest.getSession( false );
		UserDetails userDetails = ( UserDetails )lSession.getAttribute( "userDetails" );
		// Set on the form before the copy so the user id travels into the value object.
		lPublishEnvForm.setModifiedBy( userDetails.getUserId() );
		CsmPublishEnvironments lPublishEnv = new CsmPublishEnvironments();
		// BeanUtils copies each same-named readable property from the form (second argument) to
		// the new object (first argument); properties not present on both sides are skipped.
		BeanUtils.copyProperties( lPublishEnv, lPublishEnvForm );
		new PublishEnvHelper();
		ppRequest.setAttribute( "responseText", PublishEnvHelper.saveEnvironment( lPublishEnv ) );
		return ppActionMapping.findForward( "responsepage" );
	}

	public ActionForward deleteEnvironment( ActionMapping ppActionMapping, ActionForm ppActionForm, HttpServletRequest ppRequest, HttpServletResponse ppResponse ) throws IllegalAccessException, InvocationTargetException {
		// Unlike the update, deletion reads no session and sets no modifiedBy.
		RDMPublishEnvironmentsForm lPublishEnvForm = (RDMPublishEnvironmentsForm) ppActionForm;
		CsmPublishEnvironments lPublishEnv = new CsmPublishEnvironments();
		BeanUtils.copyProperties( lPublishEnv, lPublishEnvForm );
		new PublishEnvHelper();
		ppRequest.setAttribute( "responseText", PublishEnvHelper.deleteEnvironment( lPublishEnv ) );
		return ppActionMapping.findForward( "responsepage" );
	}

	@SuppressWarnings("unchecked")
	public ActionForward loadPublishCodesetGrid( ActionMapping ppActionMapping, ActionForm ppActionForm, HttpServletRequest ppRequest, HttpServletResponse ppResponse ) {
		// Passed on as the raw string; it is null when the request has no environmentId parameter.
		String lEnvironmentId = ppRequest.getParameter( "environmentId" );
		new PublishEnvHelper();
		List laList = PublishEnvHelper.getPublishCodesets( lEnvironmentId );
		ppRequest.setAttribute( "pubCodesetsList", laList );
		return ppActionMapping.findForward( "pubCodesetsGrid" );
	}

	@SuppressWarnings("unchecked")
	public ActionForward loadPublishCodeMapsGrid( ActionMapping ppActionMapping, ActionForm ppActionForm, HttpServletRequest ppRequest, HttpServletResponse ppResponse ) {
		String lEnvironmentId = ppRequest.getParameter( "environmentId" );
		new PublishEnvHelper();
		List laList = PublishEnvHelper.getPublishCodemaps( lEnvironmentId );
		ppRequest.setAttribute( "pubCodemapsList", laList );
		return ppActionMapping.findForward( "pubCodemapsGrid" );
	}

	@SuppressWarnings("unchecked")
	public ActionForward checkForEmptyPublishEnv( ActionMapping ppActionMapping, ActionForm ppActionForm, HttpServletRequest ppRequest, HttpServletResponse ppResponse ) {
		PublishEnvHelper lPublishEnvHelper = new PublishEnvHelper();
		List laEnvList = PublishEnvHelper.getEnvironments();
		// true when at least one publish environment exists
		ppRequest.setAttribute( "responseText", laEnvList.size() > 0 );
		return ppActionMapping.findForward( "responsepage" );
	}
}
