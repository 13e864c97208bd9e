/*
 * Handles test case type names for a settings screen, passing each operation to
 * ExtendableTestCaseService. One method fills the type name form, loading an existing type in edit
 * mode. Add and edit copy the form into a TestCasesVo, stamp the session user as creator, and
 * report "flag`description" text through "responsepage". Delete works from an id parameter. A grid
 * load and a list call read type names, the second writing JSON straight to the response. Only add
 * and edit check the session.
 */
package com.brivonix.mappingmanager.servlets;

import com.brivonix.mappingmanager.vo.TestCasesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONArray;

import unnamed.TestCaseGridSupport;
import unnamed.ExtendableTestCaseService;

public class TestcaseSettingsAction extends DispatchAction {
	
	
	public ActionForward loadTestcaseTypenameById(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response)
	{
		// Only "edit", in any letter case, loads an existing type. Any other value, including
		// null, leaves an empty TestCasesVo, so the form opens blank.
		String viewType =  request.getParameter("viewType");
		
		TestCasesVo testCasesVo =new TestCasesVo();
		String oldTestcaseTypename=request.getParameter("oldTestcaseTypename");
		ExtendableTestCaseService extendableTestCaseService =new ExtendableTestCaseService();
		
 		if("edit".equalsIgnoreCase(viewType)){
 			testCasesVo=extendableTestCaseService.findTestCaseType(oldTestcaseTypename);
 			// Passes the old name back to the page only in edit mode.
 			request.setAttribute("oldTestcaseTypename", oldTestcaseTypename);
		}
 		request.setAttribute("testCasesVo", testCasesVo);
 		request.setAttribute("viewType", viewType);
 		
 		return mapping.findForward("testcasetypename"); 
		
	}
	
	
	public ActionForward addTestcaseTypename(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws IllegalAccessException, InvocationTargetException
	{

		HttpSession session = request.getSession(false);
		// Returns "false`Session expired" as the text response instead of a login forward, so the
		// caller gets a plain text reply.
		if (session == null || session.getAttribute("userDetails") == null) {
			request.setAttribute("responseText", false + "`" + "Session expired");
			return mapping.findForward("responsepage");
		}
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		TestCasesVo testCasesVo = new TestCasesVo();
		// BeanUtils.copyProperties(dest, orig) copies readable form properties into same-named
		// writable vo properties. Properties with no match are skipped, and the declared
		// reflection exceptions propagate.
		BeanUtils.copyProperties(testCasesVo, form);
		ExtendableTestCaseService extendableTestCaseService =new ExtendableTestCaseService();
		// Sets the creator after the copy, so any createdBy value from the form is overwritten
		// with the session user id.
		testCasesVo.setCreatedBy(userId);
		
		RequestStatus requestStatus = extendableTestCaseService.addTestCaseType(testCasesVo);
		// The text response is "<isRequestSuccess>`<statusDescription>", for example
		// "false`<description>", split on the backtick by the page.
		String responseText = requestStatus.isRequestSuccess() + "`" + requestStatus.getStatusDescription();
		request.setAttribute("responseText", responseText);
		return mapping.findForward("responsepage");
	}
	public ActionForward editTestcaseTypename(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws IllegalAccessException, InvocationTargetException
	{
		HttpSession session = request.getSession(false);
		if (session == null || session.getAttribute("userDetails") == null) {
			request.setAttribute("responseText", false + "`" + "Session expired");
			return mapping.findForward("responsepage");
		}
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		TestCasesVo testCasesVo = new TestCasesVo();
		// Same copy and creator stamping as add. Edit differs only in the service call below.
		BeanUtils.copyProperties(testCasesVo, form);
		ExtendableTestCaseService extendableTestCaseService =new ExtendableTestCaseService();
		testCasesVo.setCreatedBy(userId);
		
		// Passes the "hiddenValue" request parameter to updateTestCaseType as its second argument,
		// unchanged.
		RequestStatus requestStatus = extendableTestCaseService.updateTestCaseType(testCasesVo,request.getParameter("hiddenValue"));
		String responseText = requestStatus.isRequestSuccess() + "`" + requestStatus.getStatusDescription();
		request.setAttribute("responseText", responseText);
		return mapping.findForward("responsepage");
	}
	
	public ActionForward deleteTestCaseTypeNameById(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response)
	{
		 TestCasesVo  testCasesVo= new TestCasesVo();
		 // The id stays a string and goes to the service unchanged. This method runs no session
		 // check.
		 String testCaseTypeId = request.getParameter("testCaseTypeId");
			
		 ExtendableTestCaseService extendableTestCaseService =new ExtendableTestCaseService();
		 
		 RequestStatus requestStatus = extendableTestCaseService.deleteTestCaseType(testCaseTypeId);
	 	 String responseText = requestStatus.isRequestSuccess() + "`" + requestStatus.getStatusDescription();
	 	 request.setAttribute("responseText", responseText);
	 	 return mapping.findForward("responsepage");
	}
	
	
	//Load Testcase type nameGrid 
	
	public ActionForward loadTestCaseTypeNameGrid(ActionMapping mapping,ActionForm form, HttpServletRequest request,HttpServletResponse response){
		TestCaseGridSupport  testCaseGridSupport = new TestCaseGridSupport();
		ExtendableTestCaseService extendableTestCaseService =new ExtendableTestCaseService();
		// Stores the service result under "testcasetypenamesList" for the grid page.
		request.setAttribute("testcasetypenamesList",extendableTestCaseService.loadTestCaseTypeNames());
		return mapping.findForward("testcasetypenamegrid"); 
	}
	
	public ActionForward getTestCaseTypeNames(ActionMapping am,ActionForm af,HttpServletRequest hsr,HttpServletResponse hsr1) throws IOException
	{
		ExtendableTestCaseService extendableTestCaseService = new ExtendableTestCaseService();
		List<TestCasesVo> testCaseTypeNamesList = extendableTestCaseService.getTestCaseTypeList();
		// JSONArray built from a collection wraps each TestCasesVo as a JSON object made from its
		// bean getters.
		JSONArray jsonArray = new JSONArray(testCaseTypeNamesList);
		PrintWriter pw = hsr1.getWriter();
		pw.print(jsonArray.toString());
		// Closing the writer commits the JSON as the whole response body.
		pw.close();
		return am.findForward("");
	}
	
}
