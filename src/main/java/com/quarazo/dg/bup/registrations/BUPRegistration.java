/*
 * Struts dispatch action for the registration screens. Each public method handles one request type
 * chosen by the dispatch parameter. It reads request parameters or the bound BUPRegistrationForm
 * and calls BupRegistrationService, BupRegistrationValidator or AuditLogger. It then either stores
 * a result under the request attribute responseText and forwards to responsepage, or writes JSON
 * straight to the response and returns null. Most handlers create a fresh service per call and
 * copy the session's userDetails into it first, so they rely on a session that already exists.
 * Plain-text replies join fields with a backtick, success flag first, so the client splits on that
 * character.
 */
package com.quarazo.dg.bup.registrations;

import com.ads.api.beans.common.AMMObjectTypes;
import com.quarazo.dg.bup.registrations.vo.BUPRegistrationForm;
import com.quarazo.dg.bup.registrations.vo.ObjectVisibility;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;

import java.io.PrintWriter;
import java.util.List;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.SneakyThrows;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONObject;

import unnamed.AuditLogger;
import unnamed.BupRegistrationValidator;
import unnamed.BupRegistrationService;
import unnamed.ConfigurationResolver;

public class BUPRegistration extends DispatchAction {

    final static Logger logger = Logger.getLogger(BUPRegistration.class);

    /**
     * Stores the service's list of registrations under registeredBupList and forwards to the grid
     * view rather than to responsepage.
     */
    public ActionForward getAllRegistered(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        BupRegistrationService registrationService = new BupRegistrationService();
        registrationService.userDetails = (UserDetails) request.getSession(false).getAttribute("userDetails");
        request.setAttribute("registeredBupList", registrationService.listRegistered());

        return mapping.findForward("loadregistrationsgrid");
    }

    /**
     * Runs create validation on the form. Only when it succeeds is the status replaced by the
     * audit-log result, so the reply reports either the validation failure or the audit step.
     */
    public ActionForward registerNewBUP(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {

        BUPRegistrationForm bupForm = (BUPRegistrationForm) form;
        BupRegistrationService registrationService = new BupRegistrationService();
        registrationService.userDetails = (UserDetails) request.getSession(false).getAttribute("userDetails");
        RequestStatus status = new BupRegistrationValidator().validateNew(bupForm);
        if (status.isRequestSuccess()) {
            // The audit entry's record id is parsed from the validation status id, so that id must
            // be numeric on success or parseInt throws. The form text has every "null" substring
            // removed, so a text such as "url=null" is logged as "url=".
            status = AuditLogger.log(DatabaseUtil.addHistoryTypeId, bupForm.toString().replaceAll("null", ""), Integer.parseInt(status.getId()),
                    Integer.parseInt(AMMObjectTypes.BUP_DETAILS_ID), registrationService.userDetails.getUserId());
        }

        // Reply is "true`message" or "false`message".
        request.setAttribute("responseText", status.isRequestSuccess() + "`" + status.getStatusMessage());

        return mapping.findForward("responsepage");
    }

    /**
     * Same flow as registerNewBUP, but with update validation, the edit history type, and the id
     * already carried on the form instead of one from the status.
     */
    public ActionForward updateRegisteredBUP(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {

        BUPRegistrationForm bupForm = (BUPRegistrationForm) form;
        BupRegistrationService registrationService = new BupRegistrationService();
        registrationService.userDetails = (UserDetails) request.getSession(false).getAttribute("userDetails");
        RequestStatus status = new BupRegistrationValidator().validateUpdate(bupForm);
        if (status.isRequestSuccess()) {
            status = AuditLogger.log(DatabaseUtil.editHistoryTypeId, bupForm.toString().replaceAll("null", ""), bupForm.getId(), Integer.parseInt(AMMObjectTypes.BUP_DETAILS_ID), registrationService.userDetails.getUserId());
        }
        request.setAttribute("responseText", status.isRequestSuccess() + "`" + status.getStatusMessage());

        return mapping.findForward("responsepage");
    }

    /**
     * Looks the record up by the numeric id parameter and replies with its id, url, name and
     * description as a JSON object. No validation or audit is involved.
     */
    public ActionForward getRegisteredBUP(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        String id = request.getParameter("id");
        BupRegistrationService registrationService = new BupRegistrationService();
        registrationService.userDetails = (UserDetails) request.getSession(false).getAttribute("userDetails");
        BUPRegistrationForm bupRegistrationForm = registrationService.findRegistration(Integer.parseInt(id));
        JSONObject bupJsonObject = new JSONObject();
        bupJsonObject.put("id", bupRegistrationForm.getId());
        bupJsonObject.put("url", bupRegistrationForm.getUrl());
        bupJsonObject.put("name", bupRegistrationForm.getName());
        bupJsonObject.put("description", bupRegistrationForm.getDescription());
        request.setAttribute("responseText", bupJsonObject);

        return mapping.findForward("responsepage");
    }

    /**
     * Checks that the record exists before validating. An unknown id therefore gets the message
     * "Invalid Id" without calling validateDelete. The audit text comes from the record as loaded,
     * not from the submitted form.
     */
    public ActionForward deleteRegisteredBUP(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {

        String id = request.getParameter("id");
        BupRegistrationService registrationService = new BupRegistrationService();
        registrationService.userDetails = (UserDetails) request.getSession(false).getAttribute("userDetails");
        int bupId = Integer.parseInt(id);
        RequestStatus requestStatus = new RequestStatus();
        BupRegistrationValidator validator = new BupRegistrationValidator();
        BUPRegistrationForm blueprintForm = registrationService.findRegistration(bupId);
        if (blueprintForm != null) {
            requestStatus = validator.validateDelete(bupId);
            if (requestStatus.isRequestSuccess()) {
                requestStatus = AuditLogger.log(AuditLogger.deleteHistoryTypeId(), blueprintForm.toString().replaceAll("null", ""), bupId, Integer.parseInt(AMMObjectTypes.BUP_DETAILS_ID), registrationService.userDetails.getUserId());
            }
        } else {
            requestStatus.setStatusMessage("Invalid Id");
        }
        request.setAttribute("responseText", requestStatus.isRequestSuccess() + "`" + requestStatus.getStatusMessage());

        return mapping.findForward("responsepage");
    }

    /**
     * Unlike the other handlers, this does not read the session; the reply is only the success
     * flag from checkUrlExists as text.
     */
    public ActionForward isURLExists(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        BupRegistrationService registrationService = new BupRegistrationService();
        String url = request.getParameter("url");
        RequestStatus status = registrationService.checkUrlExists(url);
        request.setAttribute("responseText", status.isRequestSuccess() + "");

        return mapping.findForward("responsepage");
    }

    public ActionForward testBUPConnection(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        String id = request.getParameter("id");
        String url = request.getParameter("url");
        BupRegistrationService registrationService = new BupRegistrationService();
        registrationService.userDetails = (UserDetails) request.getSession(false).getAttribute("userDetails");
        int bupId = Integer.parseInt(id);

        RequestStatus requestStatus = registrationService.testConnection(url);
        // Four backtick-separated fields: success flag, the id as sent, the user object (empty
        // when null) and the message, e.g. "false`7``message".
        request.setAttribute("responseText", requestStatus.isRequestSuccess() + "`" + id + "`" + (requestStatus.getUserObject() == null ? "" : requestStatus.getUserObject()) + "`" + requestStatus.getStatusMessage());

        return mapping.findForward("responsepage");
    }

    /**
     * A null or blank objectVisibilityJSON replies false without touching the service. Otherwise
     * the JSON array is bound to ObjectVisibility objects and validated, and it is saved only if
     * validation passes. Malformed JSON escapes as an exception through SneakyThrows rather than
     * producing a false reply.
     */
    @SneakyThrows
    public ActionForward saveObjectVisibility(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        String objectVisibilityJSON = request.getParameter("objectVisibilityJSON");

        if (!Objects.isNull(objectVisibilityJSON) && !objectVisibilityJSON.trim().isEmpty()) {
            ObjectMapper mapper = new ObjectMapper();
            List<ObjectVisibility> visibilities = mapper.readValue(objectVisibilityJSON, new TypeReference<List<ObjectVisibility>>() {
            });
            BupRegistrationService registrationService = new BupRegistrationService();
            RequestStatus status = registrationService.validateVisibilities(visibilities);
            if (status.isRequestSuccess()) {
                status = registrationService.saveVisibilities(visibilities);
            }
            // Here responseText is a Boolean, not a backtick-joined string.
            request.setAttribute("responseText", status.isRequestSuccess());
        } else {
            request.setAttribute("responseText", false);
        }

        return mapping.findForward("responsepage");
    }

    /**
     * Writes the visibilities for objectTypeId as JSON directly to the response. It returns null
     * so Struts performs no forward; try-with-resources closes the writer.
     */
    @SneakyThrows
    public ActionForward getObjectVisibilities(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        String objectTypeId = request.getParameter("objectTypeId");
        try (PrintWriter out = response.getWriter()) {
            response.setContentType("application/json");
            ObjectMapper mapper = new ObjectMapper();

            // Write the JSON as a String
            String json = mapper.writeValueAsString(new BupRegistrationService().findVisibilities(objectTypeId));

            // Write the JSON response to the output
            out.print(json);
        }
        return null;
    }

    /**
     * Same direct-write pattern as getObjectVisibilities, serializing whatever resolveSystems
     * returns.
     */
    @SneakyThrows
    public ActionForward getAllSystems(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        try (PrintWriter out = response.getWriter()) {
            response.setContentType("application/json");
            ObjectMapper mapper = new ObjectMapper();

            // Write the JSON as a String
            String json = mapper.writeValueAsString(new ConfigurationResolver().resolveSystems());

            // Write the JSON response to the output
            out.print(json);
        }
        return null;
    }
}
