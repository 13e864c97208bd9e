/*
 * Handles the reporting manager's tree of categories, with their reports and dashboards, plus app
 * preferences and a query download, as one Struts dispatch action. Most handlers begin with
 * checkSessionAndUser and, when it returns a name, forward there instead of doing any work. The
 * rest build a new ReportQueryService for each request and call it with request parameters. They
 * then either put the results into request attributes for a named forward or write JSON text
 * straight to the response. Create, update and delete report their outcome to the responsepage
 * forward as a responseText attribute of the form success`value or failure`message.
 */
package com.ads.repm.action;

import com.ads.repm.form.REPMCategoryForm;
import com.ads.repm.vo.REPMCategory;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.LinkedList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;

import unnamed.CipherUtil;
import unnamed.LineProcessor;
import unnamed.ReportQueryService;

/**
 * REPMCategoryAction
 * Handles client requests for reporting manager operations 
 */
public class REPMCategoryAction extends DispatchAction 
{

	
	/**
	 * checkSessionAndUser
	 * verifies the session validity and authentication for every request
	 */
	public String checkSessionAndUser(ActionMapping mapping,HttpServletRequest request)
	{
		// getSession(false) returns null rather than creating a session, which is how an absent
		// login is detected here.
		HttpSession session = request.getSession(false);
		try { 
			if (session == null)
			{
				// With no session, the message text is looked up for the default language
				// constant.
				request.setAttribute("passwordwrong", LanguageUtil.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT,"com.ads.mm.stb.alert.plsloginagin"));
				return "login";
			} 
			UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
			if (userDetails == null)
			{
				request.setAttribute("passwordwrong",LanguageUtil.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT,"com.ads.mm.stb.alert.plsloginagin"));
				return "login";
			}  
		}
		catch(Exception e) {
			return "login";
		}
		// Null means the session holds a user. Callers pass a non-null result to
		// mapping.findForward, so the return is a forward name, not an ActionForward.
		return null;
	}
	
	
	/**
	 * Only checks the session, then forwards to the reportingmanager page.
	 */
	public ActionForward reportingManager(ActionMapping mapping,ActionForm form, HttpServletRequest request, HttpServletResponse response)
	{
		String sessionCheck = checkSessionAndUser(mapping,request);
		if(sessionCheck != null)
			return mapping.findForward(sessionCheck);
		
		return mapping.findForward("reportingmanager");
	}
	
	public ActionForward loadReportingTreeCategories(ActionMapping mapping,ActionForm form, HttpServletRequest request, HttpServletResponse response)
	{
		String sessionCheck = checkSessionAndUser(mapping,request);
		if(sessionCheck != null)
			return mapping.findForward(sessionCheck);
		// The tree type defaults to REPORTING_TREE. The parameter replaces it only when present,
		// non-empty and not the text undefined in any case, so reportingTreeType=Undefined still
		// loads REPORTING_TREE.
		String reportingTreeType = "REPORTING_TREE";
		if(request.getParameter("reportingTreeType") != null && !request.getParameter("reportingTreeType").equals("") && !request.getParameter("reportingTreeType").equalsIgnoreCase("undefined"))
		{
			reportingTreeType = request.getParameter("reportingTreeType");
		}
		
		ReportQueryService reportQueryService = new ReportQueryService();
		List categoriesList = reportQueryService.getReportingTree(reportingTreeType);
		request.setAttribute("reportingTreeType", reportingTreeType);
		request.setAttribute("categoriesList", categoriesList);
		// The four tree loaders share the reportingtree forward and differ by loadFlag: CATEGORIES
		// here, then CATEGORYDATA, REPORTS and DASHBOARDS below.
		request.setAttribute("loadFlag", "CATEGORIES");
		// The id parameter is passed back unchanged as an attribute.
		request.setAttribute("id", request.getParameter("id"));
		return mapping.findForward("reportingtree");
	}
	
	public ActionForward loadCategoryDataToTree(ActionMapping mapping,ActionForm form, HttpServletRequest request, HttpServletResponse response)
	{
		String sessionCheck = checkSessionAndUser(mapping,request);
		if(sessionCheck != null)
			return mapping.findForward(sessionCheck);
		String categoryId = request.getParameter("categoryId");
		String reportingTreeType = "REPORTING_TREE";
		if(request.getParameter("reportingTreeType") != null && !request.getParameter("reportingTreeType").equals("") && !request.getParameter("reportingTreeType").equalsIgnoreCase("undefined"))
		{
			reportingTreeType = request.getParameter("reportingTreeType");
		}
		
		ReportQueryService reportQueryService = new ReportQueryService();
		// categoryId must be a decimal integer; a missing or non-numeric value makes
		// Integer.parseInt throw NumberFormatException, which this method does not catch.
		Object categoryVo = reportQueryService.getCategoryData(Integer.parseInt(categoryId),reportingTreeType);
		request.setAttribute("categoryVo", categoryVo);
		request.setAttribute("loadFlag", "CATEGORYDATA");
		request.setAttribute("categoryId", categoryId);
		request.setAttribute("id", request.getParameter("id"));
		request.setAttribute("reportingTreeType", reportingTreeType);
		return mapping.findForward("reportingtree");
	}
	
	public ActionForward loadReports(ActionMapping mapping,ActionForm form, HttpServletRequest request, HttpServletResponse response)
	{
		String sessionCheck = checkSessionAndUser(mapping,request);
		if(sessionCheck != null)
			return mapping.findForward(sessionCheck);
		String categoryId = request.getParameter("categoryId");
		
		ReportQueryService reportQueryService = new ReportQueryService();
		// As above, categoryId must parse as an int; reports are fetched by category alone, with
		// no tree type.
		Object reportVoList = reportQueryService.getReports(Integer.parseInt(categoryId));
		request.setAttribute("reportVoList", reportVoList);
		request.setAttribute("loadFlag", "REPORTS");
		request.setAttribute("id", request.getParameter("id"));
		request.setAttribute("categoryId", categoryId);
		return mapping.findForward("reportingtree");
	}
	
	public ActionForward loadDashboards(ActionMapping mapping,ActionForm form, HttpServletRequest request, HttpServletResponse response)
	{
		String sessionCheck = checkSessionAndUser(mapping,request);
		if(sessionCheck != null)
			return mapping.findForward(sessionCheck);
		String categoryId = request.getParameter("categoryId");
		
		ReportQueryService reportQueryService = new ReportQueryService();
		Object dashboardVoList = reportQueryService.getDashboards(Integer.parseInt(categoryId));
		request.setAttribute("dashboardVoList", dashboardVoList);
		request.setAttribute("loadFlag", "DASHBOARDS");
		request.setAttribute("categoryId", categoryId);
		request.setAttribute("id", request.getParameter("id"));
		return mapping.findForward("reportingtree");
	}
	
	
	public ActionForward loadReportingTreeContextMenu(ActionMapping mapping,ActionForm form, HttpServletRequest request, HttpServletResponse response)
	{
		// Forwards with no session check and no data.
		return mapping.findForward("reportingtreecontextmenu");
	}
	
	public ActionForward loadNewCategoryForm(ActionMapping mapping,ActionForm form, HttpServletRequest request, HttpServletResponse response)
	{
		String sessionCheck = checkSessionAndUser(mapping,request);
		if(sessionCheck != null)
			return mapping.findForward(sessionCheck);
		String parentCategoryId = request.getParameter("parentCategoryId");
		String parentCategoryName = request.getParameter("parentCategoryName");
		// Starts as an empty list so the categoriesNames attribute is set even when no parent is
		// given.
		List categoriesNames = new LinkedList<>(); 
		// The parent's names are looked up only when its id is present, non-blank after trimming
		// and not undefined; otherwise the list stays empty.
		if(parentCategoryId != null && !"".equals(parentCategoryId.trim()) && !parentCategoryId.equalsIgnoreCase("undefined"))
		{
			ReportQueryService reportQueryService = new ReportQueryService();
			categoriesNames = reportQueryService.getCategoryNames(Integer.parseInt(parentCategoryId));
		}
		
		
		request.setAttribute("categoriesNames", categoriesNames);
		request.setAttribute("parentCategoryId", parentCategoryId);
		request.setAttribute("parentCategoryName", parentCategoryName);
		// The same form forward serves creation with flag new and viewing an existing category
		// with flag view.
		request.setAttribute("flag", "new");
		return mapping.findForward("reportingcategoryform");
	}
	
	public ActionForward addCategory(ActionMapping mapping,ActionForm form, HttpServletRequest request, HttpServletResponse response)
	{
		// The session is fetched before the check. Once checkSessionAndUser returns null, the
		// session is known to be non-null and to hold userDetails, which the later getAttribute
		// relies on.
		HttpSession session = request.getSession(false);
		String sessionCheck = checkSessionAndUser(mapping,request);
		if(sessionCheck != null)
			return mapping.findForward(sessionCheck);
		REPMCategoryForm categoryForm = (REPMCategoryForm)form;
		
		REPMCategory category = new REPMCategory();
		// Name and description are trimmed, so a null value from the form throws
		// NullPointerException here.
		category.setCategoryName(categoryForm.getCategoryName().trim());
		category.setDescription(categoryForm.getDescription().trim());
		category.setParentCategoryName(categoryForm.getParentCategoryName());
		int parentCategoryId = categoryForm.getParentCategoryId();
		// A parent id of 0 from the form is stored as -1 and any other value is kept, so a form
		// with no parent saves parentCategoryId -1.
		if(parentCategoryId != 0)
		{
			category.setParentCategoryId(parentCategoryId);
		}
		else
		{
			category.setParentCategoryId(-1);
		}
		
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		ReportQueryService reportQueryService = new ReportQueryService();
		RequestStatus requestStatus = reportQueryService.addCategory(category,userDetails);
		if(requestStatus.isRequestSuccess())
		{
			// On success the service's user object follows the backtick, e.g. a user object of 42
			// gives success`42; on failure the status message follows failure`.
			request.setAttribute("responseText", "success`"+requestStatus.getUserObject());
		}
		else
		{
			request.setAttribute("responseText", "failure`"+requestStatus.getStatusMessage());
		}
		
		return mapping.findForward("responsepage");
		
	}
	
	public ActionForward updateCategory(ActionMapping mapping,ActionForm form, HttpServletRequest request, HttpServletResponse response)
	{
		HttpSession session = request.getSession(false);
		String sessionCheck = checkSessionAndUser(mapping,request);
		if(sessionCheck != null)
			return mapping.findForward(sessionCheck);
		REPMCategoryForm categoryForm = (REPMCategoryForm)form;
		
		REPMCategory category = new REPMCategory();
		category.setCategoryName(categoryForm.getCategoryName().trim());
		category.setCategoryId(categoryForm.getCategoryId());
		category.setDescription(categoryForm.getDescription().trim());
		category.setParentCategoryName(categoryForm.getParentCategoryName());
		// Unlike addCategory, the parent id is copied as given, so 0 stays 0 here.
		category.setParentCategoryId(categoryForm.getParentCategoryId());
		
		
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		ReportQueryService reportQueryService = new ReportQueryService();
		RequestStatus requestStatus = reportQueryService.updateCategory(category,userDetails);
		if(requestStatus.isRequestSuccess())
		{
			request.setAttribute("responseText", "success`"+requestStatus.getUserObject());
		}
		else
		{
			request.setAttribute("responseText", "failure`"+requestStatus.getStatusMessage());
		}
		
		return mapping.findForward("responsepage");
		
	}
	
	public ActionForward deleteCategory(ActionMapping mapping,ActionForm form, HttpServletRequest request, HttpServletResponse response)
	{
		String sessionCheck = checkSessionAndUser(mapping,request);
		if(sessionCheck != null)
			return mapping.findForward(sessionCheck);
		String categoryId = request.getParameter("categoryId");
		
		ReportQueryService reportQueryService = new ReportQueryService();
		// The id is parsed from the parameter, so a non-numeric categoryId throws
		// NumberFormatException before any delete is attempted.
		RequestStatus requestStatus  = reportQueryService.deleteCategory(Integer.parseInt(categoryId));
		if(requestStatus.isRequestSuccess())
		{
			// Success echoes the deleted id rather than a user object, e.g. success`15 for
			// categoryId 15.
			request.setAttribute("responseText", "success`"+categoryId);
		}
		else
		{
			request.setAttribute("responseText", "failure`"+requestStatus.getStatusMessage());
		}
		
		return mapping.findForward("responsepage");
		
	}
	
	public ActionForward loadCategoryDetails(ActionMapping mapping,ActionForm form, HttpServletRequest request, HttpServletResponse response)
	{
		HttpSession session = request.getSession(false);
		String sessionCheck = checkSessionAndUser(mapping,request);
		if(sessionCheck != null)
			return mapping.findForward(sessionCheck);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		String categoryId = request.getParameter("categoryId");
		String parentCategoryId = request.getParameter("parentCategoryId");
		String parentCategoryName = request.getParameter("parentCategoryName");
		
		ReportQueryService reportQueryService = new ReportQueryService();
		// Here parentCategoryId is parsed without a blank or undefined check, so it must be a
		// valid int.
		List categoriesNames = reportQueryService.getCategoryNames(Integer.parseInt(parentCategoryId));
		REPMCategory categoryVo = reportQueryService.getCategory(Integer.parseInt(categoryId));
		// List.remove(Object) drops the first entry equal to the category's own name, so the list
		// set on the request holds only the other names under that parent.
		categoriesNames.remove(categoryVo.getCategoryName());
		request.setAttribute("categoryVo", categoryVo);
		request.setAttribute("flag", "view");
		request.setAttribute("categoriesNames", categoriesNames);
		request.setAttribute("parentCategoryId", parentCategoryId);
		request.setAttribute("parentCategoryName", parentCategoryName);
		return mapping.findForward("reportingcategoryform");
	}
	
	public ActionForward loadCategoriesList(ActionMapping mapping,ActionForm form, HttpServletRequest request, HttpServletResponse response)
	{
		String sessionCheck = checkSessionAndUser(mapping,request);
		if(sessionCheck != null)
			return mapping.findForward(sessionCheck);
		ReportQueryService reportQueryService = new ReportQueryService();
		// All categories are loaded without any filter and handed to the grid forward.
		request.setAttribute("categoriesList", reportQueryService.getAllCategories());
		return mapping.findForward("loadcategorieslisttogrid");
	}
	
	public ActionForward getCategoryDataCounts(ActionMapping mapping,ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		String sessionCheck = checkSessionAndUser(mapping,request);
		if(sessionCheck != null)
			return mapping.findForward(sessionCheck);
		String categoryId = request.getParameter("categoryId");
		ReportQueryService reportQueryService = new ReportQueryService();
		JSONObject dataCounts = reportQueryService.getCategoryDataCounts(Integer.parseInt(categoryId));
		// The counts go to the response body as JSON text, then the empty forward name is
		// returned.
		PrintWriter printWriter = response.getWriter();
		printWriter.print(dataCounts.toString());
		return mapping.findForward("");
	}
	
	public ActionForward getAppPreferences(ActionMapping mapping,ActionForm form, HttpServletRequest request, HttpServletResponse response)
	{
		String prefName = request.getParameter("prefName");
		String prefValue = null;
		try {
			// On any exception the stack trace is printed and responseText stays unset, but the
			// responsepage forward is still returned.
			prefValue = DatabaseUtil.getAppPreferences(prefName);
			request.setAttribute("responseText", prefValue);
		} catch (Exception e) {		
			e.printStackTrace();
		}		
		return mapping.findForward("responsepage");
	}
	
	public ActionForward setAppPreference(ActionMapping mapping,ActionForm form, HttpServletRequest request, HttpServletResponse response)
	{
		String sessionCheck = checkSessionAndUser(mapping,request);
		if(sessionCheck != null)
			return mapping.findForward(sessionCheck);
		String prefName = request.getParameter("prefName");
		String prefValue = request.getParameter("prefValue");
		try {
			// Failures are only printed, and the caller gets the same empty forward whether or not
			// the preference was stored.
			DatabaseUtil.setAppPreference(prefName,prefValue);
		} catch (Exception e) {		
			e.printStackTrace();
		}		
		return mapping.findForward("");
	}
	
	public ActionForward downloadQuery(ActionMapping mapping,ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		// The path parameter is HTML-unescaped first, so an encoded value such as &amp; becomes &
		// before it is wrapped in a SaferFile.
		String path = StringEscapeUtils.unescapeHtml(request.getParameter("path"));
		File file = new SaferFile(path);
		if(!file.exists()){
            // A missing file yields a plain body of two localized messages joined by <br>, and
            // null so that no forward runs.
            response.getOutputStream().write(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.docnotfound").getBytes());
            response.getOutputStream().write("<br>".getBytes());
            response.getOutputStream().write(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.plsreptoadmin").getBytes());
            return null;
		}
		
		response.setContentType("application/download");
		// The file name is HTML-encoded before it goes into the attachment header.
		response.setHeader("Content-disposition", "attachment;filename=\"" + ESAPI.encoder().encodeForHTML(file.getName()) + "\"");
		BufferedReader bufferedReader = new BufferedReader(new FileReader(new SaferFile(path)));
		String line;
		try {
			// Only the first line of the file is read. It goes through LineProcessor.process and
			// then CipherUtil.decrypt, and just that result becomes the download body.
			line = bufferedReader.readLine();
			LineProcessor lineProcessor = new LineProcessor();		
			line = lineProcessor.process(line);
			line = CipherUtil.decrypt(line);
		} finally {
			// The reader is closed in finally so the file handle is released even when processing
			// or decryption throws.
			bufferedReader.close();
		}
		response.getOutputStream().write(line.getBytes());
		return null;
	}
	
	public ActionForward getKeyValuesJSONObject(ActionMapping mapping,ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		String sessionCheck = checkSessionAndUser(mapping,request);
		if(sessionCheck != null)
			return mapping.findForward(sessionCheck);
		String objectTypeId = request.getParameter("objectTypeId");
		String objectId = request.getParameter("objectId");
		ReportQueryService reportQueryService = new ReportQueryService();
		// Both ids are passed through as strings without parsing, and the resulting object is
		// written to the response as JSON text.
		JSONObject keyValuesJSONObject = reportQueryService.getKeyValuesJSONObject(objectTypeId,objectId);
		PrintWriter printWriter = response.getWriter();
		printWriter.print(keyValuesJSONObject.toString());
		return mapping.findForward("");
	}
}
