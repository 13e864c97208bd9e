/*
 * Handles configuration requests from a Struts dispatch action: per-user metadata configuration
 * and per-object codeset configuration. Each public handler first calls checkSessionAndUser, which
 * returns a login forward when the request has no session or no "userDetails" attribute, and
 * returns null otherwise. Only on null does a handler go on to read request parameters and create
 * a fresh ConfigurationDao for that call. It then places the outcome in a request attribute and
 * forwards to "responsepage", or to "configgrid" for the metadata list. The shared ObjectMapper is
 * used only to turn the JSON-array "codesetIds" parameter into a List.
 */
package com.ads.configurations.servlet;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.codehaus.jackson.map.ObjectMapper;

import unnamed.ConfigurationDao;

public class ConfigurationServlet extends DispatchAction {

    /**
     * One mapper per action instance, so every request dispatched to this action shares it; it is
     * only used for readValue into a List.
     */
    private ObjectMapper objectMapper = new ObjectMapper();

    /**
     * Returns a non-null forward only when the caller must stop and send the user to login; null
     * means a session exists and holds a UserDetails object. getSession(false) never creates a
     * session, so a first-time visitor takes the first branch. Both failure branches store the
     * same localized message under "passwordwrong" before forwarding to "login".
     */
    public ActionForward checkSessionAndUser(ActionMapping mapping, HttpServletRequest req) {
        HttpSession session = req.getSession(false);
        if(session == null) {
            req.setAttribute("passwordwrong", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));
            return mapping.findForward("login");
        } else {
            UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
            if(userDetails == null) {
                req.setAttribute("passwordwrong", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));
                return mapping.findForward("login");
            }
        }
        return null;
    }

    public ActionForward setMMMetadataConfiguration(ActionMapping mapping, ActionForm actionForm,
                                                    HttpServletRequest request, HttpServletResponse response) {
        // This check must run before the session lookup below, which dereferences both the session
        // and userDetails without null checks; a non-null return here is what guarantees both
        // exist.
        ActionForward loginForward = checkSessionAndUser(mapping, request);
        if (loginForward != null) {
            return loginForward;
        }
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String userId = userDetails.getUserId();
        // The configuration text is passed to the DAO as the raw parameter string, and unlike the
        // delete handler no "responseText" attribute is set from the result.
        String mmMetadataConfig = request.getParameter("mmMetadataConfig");
        ConfigurationDao configurationDao = new ConfigurationDao();

        configurationDao.setMMMetadataConfig(mmMetadataConfig, userId);


        return mapping.findForward("responsepage");
    }


    public ActionForward deleteMMMetadataConfiguration(ActionMapping mapping, ActionForm actionForm,
                                                       HttpServletRequest request, HttpServletResponse response) {
        ActionForward loginForward = checkSessionAndUser(mapping, request);
        if (loginForward != null) {
            return loginForward;
        }
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String userId = userDetails.getUserId();
        ConfigurationDao configurationDao = new ConfigurationDao();
        // "responseText" receives only the boolean success flag from the returned status, with no
        // status message.
        request.setAttribute("responseText", configurationDao.deleteMMMetadataConfig(userId).isRequestSuccess());

        return mapping.findForward("responsepage");
    }

    public ActionForward getMMMetadataConfiguration(ActionMapping mapping, ActionForm actionForm,
                                                    HttpServletRequest request, HttpServletResponse response) {
        ActionForward loginForward = checkSessionAndUser(mapping, request);
        if (loginForward != null) {
            return loginForward;
        }
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String userId = userDetails.getUserId();
        ConfigurationDao configurationDao = new ConfigurationDao();
        // The list stored under "configTablesList" is what the "configgrid" forward renders.
        request.setAttribute("configTablesList", configurationDao.getMMMetadataConfigList(userId));

        return mapping.findForward("configgrid");
    }

    public ActionForward setCodestsConfiguration(ActionMapping mapping, ActionForm actionForm,
                                                 HttpServletRequest request, HttpServletResponse response)
            throws IOException {
        ActionForward loginForward = checkSessionAndUser(mapping, request);
        if (loginForward != null) {
            return loginForward;
        }
        String objectId = request.getParameter("objectId");
        String objectType = request.getParameter("objectType");
        String codesetIds = request.getParameter("codesetIds");
        // "codesetIds" must be JSON array text; for example "[3,7]" becomes a List holding two
        // numbers. Malformed JSON makes readValue throw, and that IOException leaves the handler
        // through its throws clause.
        List codesetIdList = objectMapper.readValue(codesetIds, List.class);
        ConfigurationDao configurationDao = new ConfigurationDao();
        RequestStatus status = configurationDao.setCodesetConfiguration(objectId, objectType, codesetIdList,
                null, false);
        // The reply joins the success flag and the status message with a backtick, so a failed
        // status with message m yields "false`m". A client can split on the first backtick,
        // because the boolean part never contains one.
        request.setAttribute("responseText", status.isRequestSuccess() + "`" + status.getStatusMessage());
        return mapping.findForward("responsepage");
    }


    /**
     * Same flow as setCodestsConfiguration, but it identifies the object type by the
     * "objectTypeId" parameter and calls the DAO's by-type-id method with three arguments.
     */
    public ActionForward setCodestsConfigurationbyObjectTypeId(ActionMapping mapping, ActionForm actionForm,
                                                 HttpServletRequest request, HttpServletResponse response)
            throws IOException {
        ActionForward loginForward = checkSessionAndUser(mapping, request);
        if (loginForward != null) {
            return loginForward;
        }
        String objectId = request.getParameter("objectId");
        String objectTypeId = request.getParameter("objectTypeId");
        String codesetIds = request.getParameter("codesetIds");
        List codesetIdList = objectMapper.readValue(codesetIds, List.class);
        ConfigurationDao configurationDao = new ConfigurationDao();
        RequestStatus status = configurationDao.setCodesetConfigurationByObjectTypeId(objectId, objectTypeId, codesetIdList );
        request.setAttribute("responseText", status.isRequestSuccess() + "`" + status.getStatusMessage());
        return mapping.findForward("responsepage");
    }



    public ActionForward getCodesetConfiguration(ActionMapping mapping, ActionForm actionForm,
                                                 HttpServletRequest request, HttpServletResponse response) {
        ActionForward loginForward = checkSessionAndUser(mapping, request);
        if (loginForward != null) {
            return loginForward;
        }
        String objectId = request.getParameter("objectId");
        String objectType = request.getParameter("objectType");
        ConfigurationDao configurationDao = new ConfigurationDao();
        // The result's toString is stripped of every "[" and "]", so a list printed as [4, 9]
        // reaches the client as "4, 9". Because replace removes all occurrences, brackets inside
        // element values are dropped too.
        request.setAttribute("responseText", configurationDao.getCodesetConfiguration(objectId, objectType).toString().
                replace("[", "").replace("]",""));
        return mapping.findForward("responsepage");
    }
}
