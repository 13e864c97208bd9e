/*
 * Struts dispatch action that creates, reads and deletes associations between a source object and
 * target objects, taking ids and type ids from request parameters. Each handler first calls
 * checkSessionAndUser and returns its login forward when there is one. Otherwise it delegates to
 * AssociationManager, or to AssociationService for business-term targets. It then either puts a
 * backtick-separated status text under responseText for the responsepage forward, or puts the
 * association lists on the request for a type-specific grid view.
 */
package com.ads.association;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.type.TypeFactory;
import org.json.JSONArray;

import unnamed.AssociationData;
import unnamed.AssociationService;
import unnamed.AssociationManager;

public class ADSAssociationAction extends DispatchAction {

    /**
     * Returns the login forward, with a localized please-login message under passwordwrong, when
     * there is no existing session or the session holds no userDetails. Returns null when the
     * caller may proceed. getSession(false) means the check never creates a session.
     */
    public ActionForward checkSessionAndUser(ActionMapping mapping, HttpServletRequest request){
        HttpSession session = request.getSession(false);
        if (session == null) {
            request.setAttribute("passwordwrong", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin") );
            return mapping.findForward("login");
        }

        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        if (userDetails == null) {
            request.setAttribute("passwordwrong", LanguageUtil.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.alert.plsloginagin") );
            return mapping.findForward("login");
        }
        return null;
    }

    /**
     * This method set the association
     */
    public ActionForward setAssociationData(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException {

        ActionForward actionForward = checkSessionAndUser(mapping, request);
        if(actionForward!= null)
            return actionForward;

        // The session exists here because checkSessionAndUser returned null.
        HttpSession session =request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String sourceObjectId = request.getParameter("sourceObjectId");
        String sourceObjectTypeId = request.getParameter("sourceObjectTypeId");
        String targetObjectIds = request.getParameter("targetObjectIds");
        String targetObjectTypeId = request.getParameter("targetObjectTypeId");
        String[] targetObjectId = targetObjectIds.split(",");

        AssociationManager manager = new AssociationManager(userDetails);
        RequestStatus<Boolean> status = new RequestStatus<Boolean>(false);
        // Business-term targets arrive as a JSON array of objects rather than a comma-separated
        // list. Jackson turns each object into a HashMap, so the service receives a List of maps
        // together with the current user's id.
        if (targetObjectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_TERM_ID)) {
            JSONArray array = new JSONArray(targetObjectIds);
            ObjectMapper mapper = new ObjectMapper();

            List<HashMap<String, Object>> objectHashMap = mapper.readValue(array.toString(),
                    TypeFactory.defaultInstance().constructCollectionType(List.class, HashMap.class));
            AssociationService associationService = new AssociationService();
            status = associationService.setTermAssociations(sourceObjectId, sourceObjectTypeId, objectHashMap, targetObjectTypeId, manager.userDetails.getUserId());
        } else {
            // Other target types use the comma-split ids, so "4,9" becomes the list ["4", "9"].
            status = manager.setAssociations(sourceObjectId, sourceObjectTypeId, Arrays.asList(targetObjectId), targetObjectTypeId);
        }

        // The reply is the success flag and the message joined by a backtick, e.g. "true`Saved"
        // for a successful status whose message is Saved.
        String resposetext = status.isRequestSuccess() + "`" + status.getStatusMessage();
        request.setAttribute("responseText", resposetext);
        return mapping.findForward("responsepage");
    }

    /**
     * This method get the association
     */
    public ActionForward getAssociationData(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){

        ActionForward actionForward = checkSessionAndUser(mapping, request);
        if(actionForward!= null)
            return actionForward;

        String sourceObjectId = request.getParameter("sourceObjectId");
        String sourceObjectTypeId = request.getParameter("sourceObjectTypeId");
        String targetObjectTypeId = request.getParameter("targetObjectTypeId");
        String flag = request.getParameter("flag");
        // Unlike in setAssociationData, the manager here is built without the user's details.
        AssociationManager manager = new AssociationManager();
        AssociationData associationData = manager.getAssociations(sourceObjectId, sourceObjectTypeId, targetObjectTypeId);

        // The target type decides the view. Rule, column, term and policy targets each get their
        // own list attribute and grid forward. Any other type falls back to the association data's
        // string form on responsepage.
        if (AMMObjectTypes.BGM_RULE_ID.equalsIgnoreCase(targetObjectTypeId)) {
            request.setAttribute("businessRulesList", associationData.businessRules);
            request.setAttribute("gridFlag", "BusinessRulesAssociationGrid2");
            return mapping.findForward("businessRulesGrid");
        } else if (AMMObjectTypes.SM_COLUMN_ID.equalsIgnoreCase(targetObjectTypeId)) {
            request.setAttribute("assoTechMetadata", associationData.technicalMetadata);
            // When flag is absent, the attribute holds Boolean false instead of a string.
            request.setAttribute("flag", flag != null ? flag : false);
            return mapping.findForward("assoTechMetadataGrid");
        } else if (AMMObjectTypes.BGM_TERM_ID.equalsIgnoreCase(targetObjectTypeId)) {
            request.setAttribute("sourceobjName", request.getParameter("sourceobjName"));
            request.setAttribute("assoBusinessTermList", associationData.businessTerms);
            return mapping.findForward("associatedbusinesstermsgrid");
        } else if (AMMObjectTypes.BGM_POLICY_ID.equalsIgnoreCase(targetObjectTypeId)) {
            request.setAttribute("businessPolicysList", associationData.businessPolicies);
            request.setAttribute("gridFlag", "BusinessPolicyAssociationGrid2");
            return mapping.findForward("businessPoliciessGrid");
        } else {
            request.setAttribute("responseText", associationData.toString());
            return mapping.findForward("responsepage");
        }
    }


    /**
     * This method delete the association
     */
    public ActionForward deleteAssociationData(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){

        ActionForward actionForward = checkSessionAndUser(mapping, request);
        if(actionForward!= null)
            return actionForward;

        RequestStatus<Boolean> status = new RequestStatus<Boolean>();
        AssociationManager manager = new AssociationManager();
        String sourceObjectId = request.getParameter("sourceObjectId");
        String sourceObjectTypeId = request.getParameter("sourceObjectTypeId");
        String targetObjectId = request.getParameter("targetObjectId");
        String targetObjectTypeId = request.getParameter("targetObjectTypeId");

        // Branches run from most to least specific. With a target id, one association is removed;
        // with only a target type, all associations of that type are removed; with just the
        // source, every association of the source is removed. If the source id or type is missing,
        // no branch runs and the reply is built from the default-constructed status.
        if (sourceObjectId != null && sourceObjectTypeId != null && targetObjectId != null && targetObjectTypeId != null) {
            status = manager.deleteAssociation(sourceObjectId, sourceObjectTypeId, targetObjectId, targetObjectTypeId);
        } else if (sourceObjectId != null && sourceObjectTypeId != null && targetObjectTypeId != null) {
            status = manager.deleteAssociationsByTargetType(sourceObjectId, sourceObjectTypeId, targetObjectTypeId);
        } else if (sourceObjectId != null && sourceObjectTypeId != null) {
            status = manager.deleteAllAssociations(sourceObjectId, sourceObjectTypeId);
        }
        // Uses the same success`message format as setAssociationData.
        String responseText = status.isRequestSuccess() + "`" + status.getStatusMessage();
        request.setAttribute("responseText", responseText);
        return mapping.findForward("responsepage");
    }
}
