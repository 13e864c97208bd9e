/*
 * Runs one keyword search over projects, releases and release objects, keeps the three result
 * lists in the HTTP session, and lets later requests read each list back for display.
 * doGlobalSearch has to run first in a session. Each of the three getters copies its stored list
 * into request scope under the same key and sets a "resulttype" marker, so the one shared
 * "searchresult" view knows which list to render.
 */
package com.cs.cmm.projects.action;

import com.Ostermiller.util.Base64;
import com.brivonix.util.ApplicationUtil;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONObject;

import unnamed.GlobalSearchHelper;

public class RMGlobalSearchAction extends DispatchAction{
	/**
	 * Forward name shared by all three result getters, so they all render through the same view.
	 */
	private String searchResultForward = "searchresult";
	public ActionForward doGlobalSearch(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		String searchString = request.getParameter("searchString");
		// The search text arrives Base64-encoded and is decoded before it is echoed back as a
		// request attribute and passed to each of the three searches.
		searchString = Base64.decode(searchString);
		searchString = ApplicationUtil.replaceHTMLEscapeCharacters(searchString);
		String filterOptions = request.getParameter("filterOptions");
		HttpSession session = request.getSession();
		request.setAttribute("searchString",searchString);
		request.setAttribute("filterOptions",filterOptions);
		List projectSearchList = null;
		List releaseSearchList = null;
		List releaseObjectSearchList = null;
		GlobalSearchHelper helper = null;
		helper = new GlobalSearchHelper();
		// filterOptions must be a JSON object string with a "searchoption" key. If the key is
		// missing, getString throws, and the exception leaves this method because it declares
		// throws Exception.
		JSONObject jsonFilterOptions = new JSONObject(filterOptions);
		String searchOption = jsonFilterOptions.getString("searchoption");
			projectSearchList = helper.searchProjects(searchString,searchOption);
		releaseSearchList = helper.searchReleases(searchString,searchOption);
		releaseObjectSearchList = helper.searchReleaseObjects(searchString,searchOption);
		// responseText is true only when all three searches found nothing. For example, empty,
		// empty and one hit gives false.
		if(projectSearchList.isEmpty()&&releaseSearchList.isEmpty()&&releaseObjectSearchList.isEmpty()){
			request.setAttribute("responseText",Boolean.valueOf(true));
		}else{
			request.setAttribute("responseText",Boolean.valueOf(false));
		}
		// The lists live in session scope so the getters below can serve them without searching
		// again. Each new search replaces the previous lists.
		session.setAttribute("rmprojectSearchList",projectSearchList);
		session.setAttribute("rmreleaseSearchList",releaseSearchList);
		session.setAttribute("rmreleaseObjectSearchList",releaseObjectSearchList);
		return mapping.findForward("responsepage");
	}
	
		public ActionForward getProjectSearchResults(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		HttpSession session = request.getSession();
		List projectSearchList = (List)session.getAttribute("rmprojectSearchList");
		request.setAttribute("resulttype","rmprojectsearch");
		request.setAttribute("rmprojectSearchList",projectSearchList);

		return mapping.findForward(searchResultForward);
	}

	public ActionForward getReleaseSearchResults(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		HttpSession session = request.getSession();
		List releaseSearchList = (List)session.getAttribute("rmreleaseSearchList");
		request.setAttribute("resulttype","rmreleasesearch");
		request.setAttribute("rmreleaseSearchList",releaseSearchList);

		return mapping.findForward(searchResultForward);
	}

	public ActionForward getReleaseObjectSearchResults(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		HttpSession session = request.getSession();
		List releaseObjectSearchList = (List)session.getAttribute("rmreleaseObjectSearchList");
		request.setAttribute("resulttype","rmreleaseobjectsearch");
		request.setAttribute("rmreleaseObjectSearchList",releaseObjectSearchList);
		return mapping.findForward(searchResultForward);
	}
}
