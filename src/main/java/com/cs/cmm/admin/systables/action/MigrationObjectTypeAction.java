/*
 * Struts dispatch handlers for migration object types: a listing, edit and delete confirmation
 * views, create, update and delete through MigrationObjectTypeDao, and a loader that fills the
 * form for an existing record. Each write copies the form onto a new MigrationObjectType and calls
 * the DAO with the current user's id. A failed call puts the returned RequestStatus in the request
 * as SESSION_ERROR_OBJECT and forwards to dberror. A successful call sets a message key as
 * "result" and forwards to resultpage.
 */
package com.cs.cmm.admin.systables.action;

import com.cs.cmm.admin.systables.form.MigrationObjectType;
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

import unnamed.MigrationObjectTypeDao;

public class MigrationObjectTypeAction extends DispatchAction {

	public ActionForward listing(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		MigrationObjectTypeDao migrationObjectTypeDao = new MigrationObjectTypeDao();
		// The DAO's list is exposed to the grid page as the migrationObjectTypeList request
		// attribute.
		List<MigrationObjectType> migrationObjectTypes = migrationObjectTypeDao.getMigrationObjectTypes();
		request.setAttribute("migrationObjectTypeList", migrationObjectTypes);
		return mapping.findForward("listinggrid");
	}

	public ActionForward edit(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		String migrationObjectTypeId = request.getParameter("MIGRATIONOBJECTTYPEID"); 
		// The id is passed through as the raw parameter string, so a missing MIGRATIONOBJECTTYPEID
		// gives a null attribute rather than an exception.
		request.setAttribute("migrationObjectTypeId", migrationObjectTypeId);
		return mapping.findForward("edit");
	}

	public ActionForward empty(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		return mapping.findForward("empty");
	}

	public ActionForward create(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		MigrationObjectType migrationObjectType = new MigrationObjectType();
		// Whatever id the form carries is copied into the bean; nothing here resets it before the
		// create call.
		BeanUtils.copyProperties(migrationObjectType, form);
		MigrationObjectTypeDao migrationObjectTypeDao = new MigrationObjectTypeDao();
		// The returned status decides the forward; the user id comes from the user object stored
		// for this request.
		RequestStatus requestStatus = migrationObjectTypeDao.createMigrationObjectType(migrationObjectType, ApplicationUtil.getUserObject(request).getUserId());
		if (!requestStatus.isRequestSuccess()) {
			request.setAttribute("SESSION_ERROR_OBJECT", requestStatus);
			return mapping.findForward("dberror");
		}
		request.setAttribute("result", "com.ads.rm.stb.alert.releasestatusobjtypesuccescreated");
		return mapping.findForward("resultpage");
	}

	public ActionForward update(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		MigrationObjectType migrationObjectType = new MigrationObjectType();
		// The id copied from the form selects the record that the DAO updates.
		BeanUtils.copyProperties(migrationObjectType, form);
		MigrationObjectTypeDao migrationObjectTypeDao = new MigrationObjectTypeDao();
		RequestStatus requestStatus = migrationObjectTypeDao.updateMigrationObjectType(migrationObjectType, ApplicationUtil.getUserObject(request).getUserId());
		if (!requestStatus.isRequestSuccess()) {
			request.setAttribute("SESSION_ERROR_OBJECT", requestStatus);
			return mapping.findForward("dberror");
		}
		request.setAttribute("result", "com.ads.rm.stb.alert.releasestatusobjtypesuccesupdated");
		return mapping.findForward("resultpage");
	}

	public ActionForward deleteview(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		// The id is handled as in edit: passed through unparsed for the delete confirmation view.
		String migrationObjectTypeId = request.getParameter("MIGRATIONOBJECTTYPEID");
		request.setAttribute("migrationObjectTypeId", migrationObjectTypeId);
		return mapping.findForward("deleteview");
	}

	public ActionForward delete(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		MigrationObjectType migrationObjectType = new MigrationObjectType();
		// Delete builds the bean from the whole form, not just the id, and leaves it to the DAO to
		// decide which properties it uses.
		BeanUtils.copyProperties(migrationObjectType, form);
		MigrationObjectTypeDao migrationObjectTypeDao = new MigrationObjectTypeDao();
		RequestStatus requestStatus = migrationObjectTypeDao.deleteMigrationObjectType(migrationObjectType, ApplicationUtil.getUserObject(request).getUserId());
		if (!requestStatus.isRequestSuccess()) {
			request.setAttribute("SESSION_ERROR_OBJECT", requestStatus);
			return mapping.findForward("dberror");
		}
		// Each success path sets a message key, not display text, as "result".
		request.setAttribute("result", "com.ads.rm.stb.alert.releasestatusobjtypesuccesdeleted");
		return mapping.findForward("resultpage");
	}

	public ActionForward loadMigrationObjectTypeXML(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String formMode = request.getParameter("formMode");
		// Only formMode "new", in any case, skips the lookup and leaves the form as submitted. Any
		// other value, including a missing formMode, needs a numeric migrationObjectTypeId
		// parameter, or parseInt throws.
		if(!"new".equalsIgnoreCase(formMode)){
			int migrationObjectTypeId = Integer.parseInt(request.getParameter("migrationObjectTypeId"));
			MigrationObjectTypeDao migrationObjectTypeDao = new MigrationObjectTypeDao();
			MigrationObjectType migrationObjectType = migrationObjectTypeDao.getMigrationObjectType(migrationObjectTypeId);
			BeanUtils.copyProperties(form, migrationObjectType);
		}
		// formMode goes back into the request in every case, so the form page can tell a new
		// record from a loaded one.
		request.setAttribute("formMode", formMode);
		return mapping.findForward("migrationobjecttypexml");
	}

}
