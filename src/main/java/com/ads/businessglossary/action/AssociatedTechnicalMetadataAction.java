/*
 * Struts dispatch action for the technical metadata, stored as columns, that is associated with a
 * business term. saveOrUpdateAssociatedTechnicalMetadata builds AssociatedTechnicalMetadata
 * records from a JSON array parameter and passes them, with the term id, to
 * AssociatedTechnicalMetadataManager.saveOrUpdate. getAssocTechMDObjIdsByBTId reads the stored
 * object ids for a term and writes them as JSON to the response body. Both run the session check
 * first and stop with its login forward if it returns one.
 */
package com.ads.businessglossary.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.vo.AssociatedTechnicalMetadata;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.LanguageUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AssociatedTechnicalMetadataManager;

public class AssociatedTechnicalMetadataAction extends DispatchAction{

	/**
	 * Returns a login forward with a message when the session or its userDetails is missing, and
	 * also when the check throws. Otherwise it returns null and the caller continues.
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

	public ActionForward saveOrUpdateAssociatedTechnicalMetadata(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		ActionForward actionForward = checkSessionAndUser(mapping, request);
		if(actionForward != null)
			return actionForward;
		List<AssociatedTechnicalMetadata> associatedTechnicalMetadataList = new ArrayList<AssociatedTechnicalMetadata>();
		// Elements must be JSON objects carrying STCM_JSON, a string kept as-is, and columnName.
		// An absent parameter becomes an empty string before parsing.
		String CHECKEDASSTECHMETADATAIDS = request.getParameter("CHECKEDASSTECHMETADATAIDS")==null?"":request.getParameter("CHECKEDASSTECHMETADATAIDS");
		JSONArray jsonArray = new JSONArray(CHECKEDASSTECHMETADATAIDS);
		int businessTermId 	= request.getParameter("businessTermId")==null?-1:Integer.parseInt(request.getParameter("businessTermId"));
		for(int i=0; i<jsonArray.length(); i++){
			JSONObject jsonObject  				= (JSONObject)jsonArray.get(i);
			AssociatedTechnicalMetadata atmObj 	= new AssociatedTechnicalMetadata();
			atmObj.setBusinessTermId(businessTermId);
			atmObj.setObjectJson(jsonObject.getString("STCM_JSON"));
			// Every record gets the column object type, parsed from its constant to an int,
			// whatever the element holds.
			atmObj.setObjectTypeId(Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID)); // column
			atmObj.setObjectName(jsonObject.getString("columnName"));//objectName
			associatedTechnicalMetadataList.add(atmObj);
		}
		AssociatedTechnicalMetadataManager associatedTechnicalMetadataManager = new AssociatedTechnicalMetadataManager();
		associatedTechnicalMetadataManager.saveOrUpdate(businessTermId, associatedTechnicalMetadataList);
		return mapping.findForward("");
	}

	public ActionForward getAssocTechMDObjIdsByBTId(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException {
		ActionForward actionForward = checkSessionAndUser(mapping, request);
		if(actionForward != null)
			return actionForward;
		// The term id is -1 when the parameter is absent.
		int businessTermId 					= request.getParameter("businessTermId")==null?-1:Integer.parseInt(request.getParameter("businessTermId"));
		AssociatedTechnicalMetadataManager associatedTechnicalMetadataManager = new AssociatedTechnicalMetadataManager();
		Map<String, Collection<String>> associatedTechnicalMetadataList = associatedTechnicalMetadataManager.getObjectIdsByBusinessTermId(businessTermId);
		JSONObject jsonObject = new JSONObject();
		// Each collection value is stored as a JSON array, so a map entry "7" -> ["a","b"] is
		// written as {"7":["a","b"]}.
		for(Map.Entry<String, Collection<String>> mapdata: associatedTechnicalMetadataList.entrySet())
			jsonObject.put(mapdata.getKey(), mapdata.getValue());
		// The JSON goes straight to the response writer before the forward is returned.
		response.getWriter().write(jsonObject.toString());
		return mapping.findForward("");
	}
}
