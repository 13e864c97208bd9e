/*
 * Struts dispatch actions that manage which users are linked to a scope object: one saves a list
 * of user ids, two load user lists for grid views, and one answers whether a scope exists. Each
 * action first calls checkSessionAndUser, which yields either a forward name or the token
 * 'active'. Only 'active' lets an action go on, so later code can assume a session that holds
 * userDetails. The work is handed to ScopeUserAssigner and ScopeAssignedUsersLoader. Results go
 * back as request attributes: 'responseText' for the plain response page, or lists of
 * AdsScopeObjectVo for the user views.
 */
package com.ads.util.scopeobject;

import com.ads.users.permissions.AppSecurity;
import com.ads.util.scopeobject.vo.AdsScopeObjectVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ScopeAssignedUsersLoader;
import unnamed.ScopeUserAssigner;

public class AdsScopeObjectAction extends DispatchAction {

    /**
     * Returns a forward name instead of an ActionForward so callers can compare the result with
     * 'active'. 'login' is both the failure result and the forward name that callers look up.
     * getSession(false) keeps a new session from being created for a request that has none. A
     * userDetails attribute of another type throws ClassCastException in the cast, and that also
     * yields 'login', but without the 'passwordwrong' message.
     */
    public String checkSessionAndUser(ActionMapping mapping, HttpServletRequest request) {
        HttpSession session = request.getSession(false);
        try {
            if (session == null) {
                request.setAttribute("passwordwrong", LanguageUtil.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.alert.plsloginagin"));
                return "login";
            } else {
                UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
                if (userDetails == null) {
                    request.setAttribute("passwordwrong", LanguageUtil.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.alert.plsloginagin"));
                    return "login";
                }
                return "active";
            }
        } catch (Exception e) {
            return "login";
        }
    }

    /**
     * This action is to add/update user details for user scope object.
     *
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     */
    public ActionForward setScopeObjectData(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {

        // A non-active state is used directly as the forward name, so it must match a forward
        // defined in the mapping.
        String sessionState = checkSessionAndUser(mapping, request);
        if (!"active".equals(sessionState)) {
            return mapping.findForward(sessionState);
        }

        List<String> userIds = new ArrayList<String>();

        String objectId = request.getParameter("objectId");
        String objectTypeId = request.getParameter("objectTypeId");
        String scopeObjectTypeId = request.getParameter("scopeObjectTypeId");

        String userDetailedJsonArray = request.getParameter("userDetailedJsonArray");

        // The parameter must hold a JSON array of objects, each with a string 'userId'. For
        // example, [{"userId":"u1"},{"userId":"u2"}] gives the list [u1, u2]. A missing parameter
        // or malformed text makes the constructor throw, and a non-string userId fails the cast;
        // either exception leaves this method.
        JSONArray jsonarray = new JSONArray(userDetailedJsonArray);

        for (int j = 0; j < jsonarray.length(); j++) {

            JSONObject jsonObject = jsonarray.getJSONObject(j);

            userIds.add((String) jsonObject.get("userId"));

        }

        // Assign/unassign the users to the scope object.
        ScopeUserAssigner scopeUserAssigner = new ScopeUserAssigner();
        // The whole collected list goes to the assigner in one call, together with the object id
        // and both type ids.
        RequestStatus statusObj = scopeUserAssigner.assignUsers(objectId, objectTypeId, userIds, scopeObjectTypeId);

        // The backtick separates the success flag from the message. The message text stays the
        // same when the flag is false, for example 'false`User(s) assigned/unassigned
        // successfully'.
        request.setAttribute("responseText", statusObj.isRequestSuccess() + "`" + "User(s) assigned/unassigned successfully");

        return mapping.findForward("responsepage");

    }

    /**
     * This action is to load the users available for the scope object.
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     */
    public ActionForward loadAssignedUsers(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {

        String objectId = request.getParameter("objectId");
        String objectTypeId = request.getParameter("objectTypeId");
        String parentRefId = request.getParameter("parentRefId");
        String gridConfigMode = request.getParameter("gridConfigMode");

        String sessionState = checkSessionAndUser(mapping, request);
        if (!"active".equals(sessionState)) {
            return mapping.findForward(sessionState);
        }

        // The session and its userDetails are known to exist here because checkSessionAndUser
        // returned 'active'.
        HttpSession session = request.getSession(false);
        UserDetails currentuser = (UserDetails) session.getAttribute("userDetails");

        ScopeAssignedUsersLoader loader = new ScopeAssignedUsersLoader(currentuser);
        List<AdsScopeObjectVo> scopeObject = null;
        // The loader is built with the current user and returns users that can be picked for the
        // object under the given parent reference. gridConfigMode is passed on unchanged to the
        // 'assignedusers' view.
        scopeObject = loader.loadAvailableUsers(objectId, objectTypeId, parentRefId);

        request.setAttribute("availableUsersDetails", scopeObject);
        request.setAttribute("gridConfigMode", gridConfigMode);
        return mapping.findForward("assignedusers");

    }

    /**
     * This action is to load the assigned users details to existing scope object.
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     */
    public ActionForward getAssignedUsersDetails(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {

        String sessionState = checkSessionAndUser(mapping, request);
        if (!"active".equals(sessionState)) {
            return mapping.findForward(sessionState);
        }

        String objectId = request.getParameter("objectId");
        String objectTypeId = request.getParameter("objectTypeId");

        HttpSession session = request.getSession(false);
        UserDetails currentuser = (UserDetails) session.getAttribute("userDetails");

        ScopeAssignedUsersLoader loader = new ScopeAssignedUsersLoader(currentuser);

        List<AdsScopeObjectVo> scopeObject = null;
        // This action calls the loader's loadAssignedUsers, unlike the loadAssignedUsers action,
        // which calls loadAvailableUsers. The list goes out under a different attribute and to a
        // different view.
        scopeObject = loader.loadAssignedUsers(objectId, objectTypeId);

        request.setAttribute("assignedUsersDetails", scopeObject);

        return mapping.findForward("assignedusersdetails");

    }

    /**
     * This action is to check scope object exists for given entity.
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     */
    public ActionForward isScopeExists(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {

        String objectId = request.getParameter("objectId");
        String objectTypeId = request.getParameter("objectTypeId");
        String scopeObjectTypeId = request.getParameter("scopeObjectTypeId");
        String scopeObjectId = request.getParameter("scopeObjectId");

        String sessionState = checkSessionAndUser(mapping, request);
        if (!"active".equals(sessionState)) {
            return mapping.findForward(sessionState);
        }

        HttpSession session = request.getSession(false);
        UserDetails currentuser = (UserDetails) session.getAttribute("userDetails");

        RequestStatus<Boolean> status;
        // Users with the 'com.ads.master' permission get true without any lookup, and for all
        // other users the loader decides. Here responseText holds only the boolean, without the
        // backtick-separated message that setScopeObjectData writes.
        if (AppSecurity.isPermitted("com.ads.master", currentuser)) {
            status = new RequestStatus<Boolean>(true);
            request.setAttribute("responseText", status.isRequestSuccess());
        } else {
            ScopeAssignedUsersLoader loader = new ScopeAssignedUsersLoader(currentuser);
            status = loader.checkScopeExists(objectId, objectTypeId, scopeObjectId, scopeObjectTypeId);
            request.setAttribute("responseText", status.isRequestSuccess());
        }

        return mapping.findForward("responsepage");

    }

}
