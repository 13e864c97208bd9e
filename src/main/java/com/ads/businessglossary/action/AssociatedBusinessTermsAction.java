/*
 * Struts dispatch action that saves the business terms associated with one business term. After
 * the session check, it turns a JSON array request parameter into AssociatedBusinessTerms records
 * that are all tied to the same businessTermId. It then hands the whole list to
 * AssociatedBusinessTermsManager.saveOrUpdate.
 */
package com.ads.businessglossary.action;

import com.ads.businessglossary.vo.AssociatedBusinessTerms;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.LanguageUtil;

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

import unnamed.AssociatedBusinessTermsManager;

public class AssociatedBusinessTermsAction extends DispatchAction{

	/**
	 * Returns a login forward when there is no session, when the session holds no userDetails, or
	 * when the check itself throws. A null return tells the caller to continue.
	 */
	public ActionForward checkSessionAndUser(ActionMapping mapping, HttpServletRequest request){
		HttpSession session = request.getSession(false);
		try{
			if (session == null) {
				request.setAttribute("passwordwrong", LanguageUtil.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.alert.plsloginagin") );
				return mapping.findForward("login");
			}

			UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
			if (userDetails == null) {
				request.setAttribute("passwordwrong", LanguageUtil.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.alert.plsloginagin") );
				return mapping.findForward("login");
			}
		}catch(Exception e){
			return mapping.findForward("login");
		}
		return null;
	}

	public ActionForward saveOrUpdateAssociatedBusinessTerms(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		ActionForward actionForward = checkSessionAndUser(mapping, request);
		if(actionForward != null)
			return actionForward;
		List<AssociatedBusinessTerms> associatedBusinessTermsList = new ArrayList<AssociatedBusinessTerms>();
		// Each array element must be a JSON object with BTNAME, BTID and CATID. An absent
		// parameter is replaced by an empty string before parsing.
		String CHECKEDASSBUSTERMIDS = request.getParameter("CHECKEDASSBUSTERMIDS")==null?"":request.getParameter("CHECKEDASSBUSTERMIDS");
		JSONArray jsonArray = new JSONArray(CHECKEDASSBUSTERMIDS);
		// Without the parameter the term id is -1. A non-numeric value makes parseInt throw
		// NumberFormatException.
		int businessTermId 	= request.getParameter("businessTermId")==null?-1:Integer.parseInt(request.getParameter("businessTermId"));
		for(int i=0; i<jsonArray.length(); i++){
			// For businessTermId=5 and [{"BTNAME":"Revenue","BTID":12,"CATID":3}], one record is
			// built linking term 5 to term 12 in category 3.
			JSONObject jsonObject  = (JSONObject)jsonArray.get(i);
			AssociatedBusinessTerms asbtObj = new AssociatedBusinessTerms();
			asbtObj.setBusinessTermId(businessTermId);
			asbtObj.setBusinessTermName(jsonObject.getString("BTNAME"));
			asbtObj.setAssociatedBusinessTermId(jsonObject.getInt("BTID"));
			asbtObj.setCategoryId(jsonObject.getInt("CATID"));
			associatedBusinessTermsList.add(asbtObj);
		}
		AssociatedBusinessTermsManager associatedBusinessTermsManager = new AssociatedBusinessTermsManager();
		associatedBusinessTermsManager.saveOrUpdate(businessTermId, associatedBusinessTermsList);
		return mapping.findForward("");
	}

}
