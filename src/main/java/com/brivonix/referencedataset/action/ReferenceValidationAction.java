package com.brivonix.referencedataset.action;

import com.Ostermiller.util.Base64;
import com.brivonix.referencedataset.actionform.ReferenceValidationForm;
import com.brivonix.referencedataset.dto.RDMHistory;
import com.brivonix.referencedataset.dto.ReferenceValidation;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.owasp.esapi.ESAPI;

import unnamed.AttachmentSaver;
import unnamed.AuditHistoryService;
import unnamed.ExcelDataReader;
import unnamed.ExcelKeyValueHelper;
import unnamed.ReferenceValidationService;
import unnamed.ValidationSearchQuery;

/**
 * Struts DispatchAction routes each request to one of these methods by name. Each method creates
 * its own service objects for that request.
 */
public class ReferenceValidationAction extends DispatchAction
{
	/**
	 * this method is used for loading the Reference validation grid
	 */
	public ActionForward getReferenceValidations(ActionMapping mapping, ActionForm form,
			HttpServletRequest request,HttpServletResponse response)
	{
		//create a list of ReferenceValidation objects
		List<ReferenceValidation> refValList;
		ReferenceValidationService refValService=new ReferenceValidationService();
		//get all the validation rules
		refValList=refValService.getAll();
		//set the list to request
		request.setAttribute("refValList", refValList);
		//return the control to the grid
		return mapping.findForward("refvalidationgrid");
	}
	/**
	 * this action method is used for save a validation rule and
	 * recording its creation in the history
	 */
	public ActionForward inserReferenceValidation(ActionMapping mapping, ActionForm form,
			HttpServletRequest request,HttpServletResponse response)
	{
		//get theform object
		ReferenceValidationForm refForm=(ReferenceValidationForm)form;
		ReferenceValidationService refservice=new ReferenceValidationService();
		//create new ReferenceValidation object
		ReferenceValidation refVal=new ReferenceValidation();
		CommonDao cdao=new CommonDao();
		Timestamp ts=cdao.getDateTime();
		//set all the data to object
		refVal.setRdmValidationRuleName(refForm.getRdmValidationRuleName());
		refVal.setRdmValidationRuleDesc(refForm.getRdmValidationRuleDesc());
		refVal.setRdmValidationRule(refForm.getRdmValidationRule());
		// The creation time comes from CommonDao rather than the local clock. It is stored as
		// Timestamp.toString text in the form yyyy-mm-dd hh:mm:ss.fffffffff.
		refVal.setCreatedDate(ts.toString());
		// getSession(false) returns null when no session exists, so every caller must already have
		// a session holding "userDetails".
		UserDetails user=(UserDetails)request.getSession(false).getAttribute("userDetails");
		refVal.setCreatedBy(user.getUserId());
		//create object for request status
		RequestStatus status;
		//call function to insert records
		status=refservice.insert(refVal);
		// The history row is written only after the insert succeeds, so a failed insert leaves no
		// audit entry.
		if(status.isRequestSuccess())
		{
			//create new auditHistoryService object
			AuditHistoryService auditservice=new AuditHistoryService();
			//create new object for RDMHistory
			RDMHistory rdmHistory=new RDMHistory();
			//set the values to newly created object
			rdmHistory.setCreatedDate(refVal.getCreatedDate());
			// For a new rule, the modified date and user are the same as the created ones.
			rdmHistory.setModifiedDate(refVal.getCreatedDate());
			rdmHistory.setCreatedBy(refVal.getCreatedBy());
			rdmHistory.setModifiedBy(refVal.getCreatedBy());
			rdmHistory.setNewName(refVal.getRdmValidationRuleName());
			rdmHistory.setChangeDescription("VALIDATION CREATED");
			//call save history method
			auditservice.saveHistory(rdmHistory);

		}
		if(status.isRequestSuccess())
		{
			request.setAttribute("responseText","success`"+status.getId());
		}
		else
		{
			// Any failure whose message lacks "Create failed" is reported as authfailure, and the
			// rest as dbfailure. Replies are separated by backticks, for example "success`42" or
			// "dbfailure`<message>`<number>".
			if(status.getStatusMessage().indexOf("Create failed")==-1)
			{

				request.setAttribute("responseText","authfailure`"+status.getStatusMessage()+"`"+status.getStatusNumber());
			}
			else
			{
				request.setAttribute("responseText","dbfailure`"+status.getStatusMessage()+"`"+status.getStatusNumber());
			}

		}
		//return the control to the response page
		return mapping.findForward("responsepage");
	}
	/**
	 * this method is used for getting the rule details of selected rule
	 */
	public ActionForward getValidationRuleById(ActionMapping mapping, ActionForm form,
			HttpServletRequest request,HttpServletResponse response)
	{
		ReferenceValidationService service=new ReferenceValidationService();
		//get the selected rule id from the request
		String validationRuleId=request.getParameter("validationRuleId");
		//call method to get rule details by id
		ReferenceValidation refval=service.findById(validationRuleId);
		//set the validation object to the request
		request.setAttribute("refValidation", refval);
		//return the control to the page to show the rule details
		return mapping.findForward("loadvalidationrule");
	}
	/**
	 * this method is used to delete the selected validation rule
	 */
	public ActionForward deleteValidationRuleById
	(ActionMapping mapping, ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception
	{
		ReferenceValidationService service=new ReferenceValidationService();
		String validationRuleId=request.getParameter("validationRuleId");
		UserDetails user=(UserDetails)request.getSession(false).getAttribute("userDetails");
		//create and integer variable to set the operation result
		int result= service.delete(validationRuleId, user.getUserId());
		//print the result back to page
		PrintWriter out=response.getWriter();
		// The service result is printed as a bare number. The null forward means no page is
		// rendered after it.
		out.print(result);
		//return the response
		return mapping.findForward(null);
	}
	/**
	 * this method is used for saving the updated validation rule
	 */
	public ActionForward updateValidationRuleById(ActionMapping mapping, ActionForm form,
			HttpServletRequest request,HttpServletResponse response) throws Exception
	{
		//get the selected id
		int validationRuleId =Integer.parseInt(request.getParameter("validationRuleId"));
		//get the action form object
		ReferenceValidationForm refForm=(ReferenceValidationForm)form;
		ReferenceValidationService service=new ReferenceValidationService();
		ReferenceValidation refval=new ReferenceValidation();
		//set the details to new object
		refval.setRdmValidationRuleId(validationRuleId);
		// Integer.parseInt throws on a missing or non-numeric validationRuleId before any update
		// is attempted.
		refval.setRdmValidationRuleName(refForm.getRdmValidationRuleName());
		refval.setRdmValidationRuleDesc(refForm.getRdmValidationRuleDesc());
		refval.setRdmValidationRule(refForm.getRdmValidationRule());
		UserDetails user=(UserDetails)request.getSession(false).getAttribute("userDetails");
		refval.setModifiedBy(user.getUserId());
		//call update method to save the changes
		int result=service.update(refval);
		//print the result back to the page
		PrintWriter out=response.getWriter();
		// The update result is written as the whole response body, as in the delete action.
		out.print(result);
		//return the response back
		return mapping.findForward(null);


	}
	/**
	 * this method is used for loading the file import form for validation records
	 */
	public ActionForward displayUploadValidationsForm
	(ActionMapping mapping, ActionForm form,HttpServletRequest request,HttpServletResponse response)
	{
		return mapping.findForward("displayuploadvalidationsform");
	}
	/**
	 * this method is used to uplaod the entered rule records
	 */
	public ActionForward importValidationsFromExcel
	(ActionMapping mapping, ActionForm form,HttpServletRequest request,HttpServletResponse response)
	{
		//get the session object
		HttpSession session = request.getSession();
		//set the path of file in system
		String filePath = "";
		AttachmentSaver attachmentSaver=new AttachmentSaver();
		//get the reference validation form object
		ReferenceValidationForm rdsForm=(ReferenceValidationForm)form;
		//get the uploaded user details
		UserDetails userDetails=(UserDetails)request.getSession(false).getAttribute("userDetails");

		//this method saves the attachment in the system and returns the path of it
		filePath  = attachmentSaver.saveAttachment(rdsForm.getAttachdoc(), ApplicationUtil.APP_PATH);

		// A null or empty path means the attachment was not saved. The message goes back in "List"
		// through the "success" forward.
		if(filePath == null || "".equals(filePath))
		{
			request.setAttribute("List",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtosavemapspec"));
			request.setAttribute("option", "exp");
			request.setAttribute("flag", "DhtmlxWin");
			return mapping.findForward("success");


		}
		else
		{
			//create a new excel data reader helper object
			ExcelDataReader epobj = new ExcelDataReader(filePath);
			//create a new ArrayList and call the method to convert the excel data into arraylist
			ArrayList validationsDataList = epobj.readRows();
			//get the size of excel header list
			int headerSize=epobj.getHeaders().size();
			//insert the data to session object
			session.setAttribute("validationsDataList", validationsDataList);
			// The rows and header size stay in the session until SaveEnableHeaderValidationRules
			// removes them.
			session.setAttribute("headerSize",headerSize);
			return mapping.findForward("displayvalidationexcelgrid");
		}
	}
	/**
	 * this method is used for uploading the key value validations
	 */
	public ActionForward uploadkeyvaluvalidation
	(ActionMapping mapping, ActionForm form,HttpServletRequest request,HttpServletResponse response)
	{
		//get the session object
		HttpSession session = request.getSession();
		//set the path of file in system
		String filePath = "";
		AttachmentSaver attachmentSaver=new AttachmentSaver();
		//get the reference validation form object
		ReferenceValidationForm rdsForm=(ReferenceValidationForm)form;
		//get the uploaded user details
		UserDetails userDetails=(UserDetails)request.getSession(false).getAttribute("userDetails");
		// These request parameters are copied back as attributes so the forwarded page keeps the
		// current tree and search context.
		String nodeid=request.getParameter("nodeid");
		String selectedTreeItem=request.getParameter("selectedTreeItem");
		String moduleNameForGlobalSearch=request.getParameter("moduleNameForGlobalSearch");
		String objecttypeId=request.getParameter("objecttypeId");
		request.setAttribute("objecttypeId", objecttypeId);
		request.setAttribute("moduleNameForGlobalSearch",moduleNameForGlobalSearch);
		request.setAttribute("selectedTreeItem", selectedTreeItem);
		request.setAttribute("nodeid", nodeid);
		//this method saves the attachment in the system and returns the path of it
		filePath  = attachmentSaver.saveAttachment(rdsForm.getAttachdoc(), ApplicationUtil.APP_PATH);

		// The save-failure handling here is the same as in importValidationsFromExcel.
		if(filePath == null || "".equals(filePath))
		{
			request.setAttribute("List",LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.erroroccurtosavemapspec"));
			request.setAttribute("option", "exp");
			request.setAttribute("flag", "DhtmlxWin");
			return mapping.findForward("success");


		}
		else
		{
			//create a new excel data reader helper object
			ExcelKeyValueHelper ekv=new ExcelKeyValueHelper(filePath);
			//create a new ArrayList and call the method to convert the excel data into arraylist
			ArrayList validationsDataList = ekv.getKeyValueRows(0);
			//get the size of excel header list
			int headerSize=ekv.getHeaderRow(0).size();
			//insert the data to session object
			session.setAttribute("validationsDataList", validationsDataList);
			session.setAttribute("headerSize",headerSize);
			return mapping.findForward("uploadkeyvalue");
		}
	}
	/**
	 * for loading the keyvaluevalidation page
	 */
	public ActionForward loadkvHeaderValidations
	(ActionMapping mapping, ActionForm form,HttpServletRequest request,HttpServletResponse response)
	{
		return mapping.findForward("loadkvheadervalidations");
	}
	/**
	 * for loading the enbale header rules
	 */
	public ActionForward loadEnableHeaderValidations
	(ActionMapping mapping, ActionForm form,HttpServletRequest request,HttpServletResponse response)
	{
		return mapping.findForward("loadenableheadervalidations");
	}
	/**
	 * for save enable header validation
	 */
	public ActionForward SaveEnableHeaderValidationRules
	(ActionMapping mapping, ActionForm form,HttpServletRequest request,HttpServletResponse response)
	{

		//get the session object
		HttpSession session = request.getSession();
		String validationRuleValues=request.getParameter("validationRuleValues");
		UserDetails user=(UserDetails)request.getSession(false).getAttribute("userDetails");
		ReferenceValidationService service=new ReferenceValidationService();
		// importRules receives the raw submitted rule values and returns the rows that failed to
		// import. These are kept in the session for displayValidationExcelResult.
		List errorValidationsList=service.importRules(validationRuleValues,user.getUserId());
		session.setAttribute("errorValidationsList", errorValidationsList);
		request.setAttribute("option","validationRulesImport");
		// An empty error list means every rule was imported.
		if(errorValidationsList.size()==0){
			request.setAttribute("responseText","Validation Rules are imported successfully.");
		}else{
			request.setAttribute("responseText","Validation Rules are imported with some errors. Click Yes for more details.");
		}
		//remove the attribute from session
		session.removeAttribute("validationsDataList");
		session.removeAttribute("headerSize");
		return mapping.findForward("responsepage");

	}
	/**
	 * for display the error msgs
	 */
	public ActionForward displayValidationExcelResult
	(ActionMapping mapping, ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception
	{

		//get the session object
		HttpSession session = request.getSession();
		//set the content type of the response object
		response.setContentType("application/download"); 
		//get the output stream
		ServletOutputStream out = response.getOutputStream();
		// This writer wraps the same stream the workbook is written to. It carries the encoded
		// error message only when building or writing the workbook throws.
		OutputStreamWriter outWriter = new OutputStreamWriter(out, "UTF8");
		PrintWriter pw = new PrintWriter(outWriter);

		// The error list is removed from the session as soon as it is read, so the import result
		// can be downloaded only once. A second call finds no list.
		List errorValidationsList = (List)session.getAttribute("errorValidationsList");
		session.removeAttribute("errorValidationsList");
		try{

			//get the workbook of import errors from the validation service
			ReferenceValidationService service=new ReferenceValidationService();
			Workbook book=service.toWorkbook(errorValidationsList);
			//return the data to the response
			writeWorkbookToResponse(book, response, "Import Result");
		}catch(Exception e)
		{
			// The message is encoded for JavaScript because the page that receives it may evaluate
			// it as script text.
			pw.println(ESAPI.encoder().encodeForJavaScript(LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.errorinvaliddatasenttoser")));
			pw.close();
		}
		finally
		{
			// Closing the PrintWriter also closes the wrapped writer and the servlet output
			// stream, so nothing can be added to the response after this point.
			pw.close();
			outWriter.close();
		}
		//return the control
		return mapping.findForward(null);
	}
	/**
	 * this method is used for downloading the validation rules
	 */
	public ActionForward exportValidationRules
	(ActionMapping mapping, ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception
	{
		//set the content type of the response object
		response.setContentType("application/download"); 
		//get the output stream
		ServletOutputStream out = response.getOutputStream();
		OutputStreamWriter outWriter = new OutputStreamWriter(out, "UTF8");
		PrintWriter pw = new PrintWriter(outWriter);
		try{
			//get the grid output from excel helper
			StringBuffer filename=new StringBuffer();
			filename.append("Validation_Rules");
			ReferenceValidationService service=new ReferenceValidationService();
			List<ReferenceValidation> refList=service.getAll();
			ExcelDataReader reader=new ExcelDataReader();
			Workbook book=reader.toWorkbook(refList);
			//return the data to the response
			writeWorkbookToResponse(book, response, filename.toString());
		}catch(Exception e)
		{
			// Failures here are only printed to standard error, and the action still returns a
			// null forward.
			e.printStackTrace();
		}
		return mapping.findForward(null);
	}
	/**
	 * streams the workbook to the response
	 */
	private static void writeWorkbookToResponse(Workbook book, HttpServletResponse response, String fileName){
		try{
			// This header must be set before the first body byte is written, or the response may
			// already be committed. For example, "Validation_Rules" is sent as
			// "filename=Validation_Rules.xlsx".
			response.setHeader("Content-Disposition", "filename="+fileName+".xlsx");
			book.write(response.getOutputStream());
		}catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	/**
	 * Checks whether a rule matching the submitted form already exists and returns the service's
	 * answer text through the response page.
	 */
	public ActionForward isDuplicateValidationRule(ActionMapping mapping, ActionForm form,
			HttpServletRequest request,HttpServletResponse response) throws Exception
	{
		//get tha action form data
		ReferenceValidationForm refForm=(ReferenceValidationForm)form;
		ReferenceValidationService refservice=new ReferenceValidationService();
		ReferenceValidation refval=new ReferenceValidation();
		// Properties with matching names are copied from the form into the DTO before the
		// duplicate check.
		BeanUtils.copyProperties(refval, refForm);
		String responseText=refservice.isDuplicate(refval);
		request.setAttribute("responseText", responseText);
		return mapping.findForward("responsepage");
	}
	/**
	 * this method is used for getting the validation rules search results
	 */
	public ActionForward getValidationsSearchResults(ActionMapping mapping, ActionForm form,
			HttpServletRequest request,HttpServletResponse response) throws Exception{
		ReferenceValidationForm refForm=(ReferenceValidationForm)form;
		ReferenceValidation refval=new ReferenceValidation();
		ValidationSearchQuery service=new ReferenceValidationService();
		String searchOption=request.getParameter("searchoption");
		// The search string arrives Base64-encoded. It is decoded and then passed through
		// replaceHTMLEscapeCharacters before use.
		String decodedVal=ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(refForm.getSearchString()));
		if("Exact".equalsIgnoreCase(searchOption)){
			refForm.setSearchString(decodedVal);
		}else{
			// Any mode other than "Exact" wraps the text in % wildcards for a contains match, for
			// example "abc" becomes "%abc%".
			refForm.setSearchString("%"+decodedVal+"%");
		}
		// This copy must come after setSearchString so that the DTO receives the decoded, wrapped
		// search text.
		BeanUtils.copyProperties(refval, refForm);
		List l=service.search(refval);
		// Results are kept in the session rather than the request so they outlive this request.
		request.getSession().setAttribute("validationsSearchResultList", l);
		return mapping.findForward("validationssearchresults");
	}
}
