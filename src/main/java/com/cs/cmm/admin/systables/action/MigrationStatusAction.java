package com.cs.cmm.admin.systables.action;

import com.cs.cmm.admin.systables.form.MigrationStatus;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

import unnamed.MigrationStatusRepository;

/**
 * This action class extends {@link DispatchAction} and performs the basic CRUD
 * operations for Migration Status
 */
public class MigrationStatusAction extends DispatchAction
{

    /**
     * This method takes user to the migration status landing page
     * 
     * @param mapping
     *            The ActionMapping used to select this instance
     * @param form
     *            The optional ActionForm bean for this request (if any)
     * @param request
     *            The HTTP request we are processing
     * @param response
     *            The HTTP response we are creating
     * 
     * @return An ActionForward instance describing where and how control should
     *         be forwarded, or null if the response has already been completed.
     */
    public ActionForward empty(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response)
    {
        // DispatchAction picks this method by the value of the request parameter named in the
        // action mapping, so each method name here is part of the request contract.
        return mapping.findForward("empty");
    }

    /**
     * This method will invoke to display the list of migration statuses for grid.
     * 
     * @param mapping
     *            The ActionMapping used to select this instance
     * @param form
     *            The optional ActionForm bean for this request (if any)
     * @param request
     *            The HTTP request we are processing
     * @param response
     *            The HTTP response we are creating
     * 
     * @return An ActionForward instance describing where and how control should
     *         be forwarded, or null if the response has already been completed.
     */
    public ActionForward listing(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response)
    {
        new MigrationStatusRepository();
        // The grid view reads the full list from the request attribute "migrationStatusList",
        // which lives only for this request.
        request.setAttribute("migrationStatusList", MigrationStatusRepository.findAll());
        return mapping.findForward("listinggrid");
    }

    /**
     * This method will invoke to edit a migration status
     * 
     * @param mapping
     *            The ActionMapping used to select this instance
     * @param form
     *            The optional ActionForm bean for this request (if any)
     * @param request
     *            The HTTP request we are processing
     * @param response
     *            The HTTP response we are creating
     * 
     * @return An ActionForward instance describing where and how control should
     *         be forwarded, or null if the response has already been completed.
     */
    public ActionForward edit(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        // The id is passed on as the raw parameter string, unparsed and null when
        // MIGRATIONSTATUSID is absent. The edit view reads it as "migrationStatusId".
        request.setAttribute("migrationStatusId", request.getParameter("MIGRATIONSTATUSID"));
        return mapping.findForward("edit");
    }

    /**
     * This method will invoke to update a migration status
     * 
     * @param mapping
     *            The ActionMapping used to select this instance
     * @param form
     *            The optional ActionForm bean for this request (if any)
     * @param request
     *            The HTTP request we are processing
     * @param response
     *            The HTTP response we are creating
     * 
     * @return An ActionForward instance describing where and how control should
     *         be forwarded, or null if the response has already been completed.
     * 
     * @throws Exception
     *             if the form properties cannot be copied
     */
    public ActionForward update(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception
    {
        MigrationStatus migrationStatus = new MigrationStatus();
        // The destination comes first, then the source. Properties with matching names are copied
        // from the form into a fresh bean, so renaming a property in only one of
        // MigrationStatusForm and MigrationStatus drops it without any error.
        BeanUtils.copyProperties(migrationStatus, form);
        new MigrationStatusRepository();
        // The id of the current user is passed to the repository along with the bean.
        final RequestStatus requestStatus = MigrationStatusRepository.update(migrationStatus,
                ApplicationUtil.getUserObject(request).getUserId());
        // On failure the RequestStatus goes to the "dberror" view under SESSION_ERROR_OBJECT, and
        // the result page is never reached.
        if (!requestStatus.isRequestSuccess())
        {
            request.setAttribute("SESSION_ERROR_OBJECT", requestStatus);
            return mapping.findForward("dberror");
        }
        else
        {
            // "result" carries a message resource key, not display text. The result page resolves
            // it.
            request.setAttribute("result", "com.ads.rm.stb.alert.releasestatussuccesupdated");
        }

        return mapping.findForward("resultpage");
    }

    /**
     * This method will invoke to create a migration status
     * 
     * @param mapping
     *            The ActionMapping used to select this instance
     * @param form
     *            The optional ActionForm bean for this request (if any)
     * @param request
     *            The HTTP request we are processing
     * @param response
     *            The HTTP response we are creating
     * 
     * @return An ActionForward instance describing where and how control should
     *         be forwarded, or null if the response has already been completed.
     * 
     * @throws Exception
     *             if the form properties cannot be copied
     */
    public ActionForward create(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception
    {
        MigrationStatus migrationStatus = new MigrationStatus();
        BeanUtils.copyProperties(migrationStatus, form);
        // Must come after the copy, which would otherwise overwrite it. Any id posted with the
        // form is discarded, so create always passes 0.
        migrationStatus.setMigrationStatusId(0);
        new MigrationStatusRepository();
        final RequestStatus requestStatus = MigrationStatusRepository.create(migrationStatus,
                ApplicationUtil.getUserObject(request).getUserId());
        if (!requestStatus.isRequestSuccess())
        {
            request.setAttribute("SESSION_ERROR_OBJECT", requestStatus);
            return mapping.findForward("dberror");
        }
        else
        {
            request.setAttribute("result", "com.ads.rm.stb.alert.releasestatussuccescreated");
        }

        return mapping.findForward("resultpage");
    }

    /**
     * This method takes the user to delete confirmation page
     * 
     * @param mapping
     *            The ActionMapping used to select this instance
     * @param form
     *            The optional ActionForm bean for this request (if any)
     * @param request
     *            The HTTP request we are processing
     * @param response
     *            The HTTP response we are creating
     * 
     * @return An ActionForward instance describing where and how control should
     *         be forwarded, or null if the response has already been completed.
     */
    public ActionForward deleteview(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response)
    {
        // This follows the same rule as edit: the raw MIGRATIONSTATUSID string, possibly null,
        // goes to the confirmation view.
        request.setAttribute("migrationStatusId", request.getParameter("MIGRATIONSTATUSID"));
        return mapping.findForward("deleteview");
    }

    /**
     * This method will invoke to delete a migration status
     * 
     * @param mapping
     *            The ActionMapping used to select this instance
     * @param form
     *            The optional ActionForm bean for this request (if any)
     * @param request
     *            The HTTP request we are processing
     * @param response
     *            The HTTP response we are creating
     * 
     * @return An ActionForward instance describing where and how control should
     *         be forwarded, or null if the response has already been completed.
     * 
     * @throws Exception
     *             if the form properties cannot be copied
     */
    public ActionForward delete(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception
    {
        MigrationStatus migrationStatus = new MigrationStatus();
        // The whole form is copied, so the id passed to delete comes from the posted form, not
        // from a request parameter.
        BeanUtils.copyProperties(migrationStatus, form);
        new MigrationStatusRepository();
        final RequestStatus requestStatus = MigrationStatusRepository.delete(migrationStatus,
                ApplicationUtil.getUserObject(request).getUserId());
        if (!requestStatus.isRequestSuccess())
        {
            request.setAttribute("SESSION_ERROR_OBJECT", requestStatus);
            return mapping.findForward("dberror");
        }
        else
        {
            request.setAttribute("result", "com.ads.rm.stb.alert.releasestatussuccesdeleted");
        }

        return mapping.findForward("resultpage");
    }

    /**
     * This method loads the migration status details into the form for the xml
     * view, unless a new one is being entered
     * 
     * @param mapping
     *            The ActionMapping used to select this instance
     * @param form
     *            The optional ActionForm bean for this request (if any)
     * @param request
     *            The HTTP request we are processing
     * @param response
     *            The HTTP response we are creating
     * 
     * @return An ActionForward instance describing where and how control should
     *         be forwarded, or null if the response has already been completed.
     * 
     * @throws Exception
     *             if the migration status properties cannot be copied
     */
    public ActionForward loadMigrationStatusXML(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception
    {
        String formMode = request.getParameter("formMode");
        // Comparing from the constant side makes a missing formMode count as not new, so an id is
        // then required. "new", "NEW" and "New" all skip the lookup.
        if (!"new".equalsIgnoreCase(formMode))
        {
            // This reads "migrationStatusId", not the upper-case name that edit and deleteview
            // read. A missing or non-numeric value throws NumberFormatException.
            int migrationStatusId = Integer.parseInt(request.getParameter("migrationStatusId"));
            new MigrationStatusRepository();
            // The copy direction is reversed here: the stored record fills the form so the XML
            // view shows its current values. Properties that only MigrationStatus has, such as
            // serialNo and objectTypeId, are skipped because the form has no setter for them.
            BeanUtils.copyProperties(form, MigrationStatusRepository.findById(migrationStatusId));
        }
        // formMode is passed on as received, null included, so the view can tell a new entry from
        // an edit.
        request.setAttribute("formMode", formMode);
        return mapping.findForward("migrationstatusxml");
    }
}
