/*
 * Handles the project-document screens as Struts dispatch methods: listing a project's documents,
 * loading the shared document form in new, view or edit mode, and adding, updating and deleting
 * documents. Add and update take any uploaded file's path from the session attribute
 * "completePath", derive the document type from its extension, and then remove that attribute. Add
 * and update normalise the approval date and map the form's "1" approval flag to "Y". Write
 * operations report through the request attribute "responseText" as backtick-separated fields,
 * such as a status word followed by a message, and forward to "responsepage".
 */
package com.brivonix.resourcemanager.servlets;

import com.ads.forms.ProjectDocumentForm;
import com.brivonix.resourcemanager.dao.IDGenerator;
import com.brivonix.resourcemanager.util.ICCConstants;
import com.brivonix.resourcemanager.util.ProjectHelper;
import com.brivonix.resourcemanager.vo.ProjectDocumentVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

import unnamed.ProjectDataService;

public class ProjectDocuments extends DispatchAction 
{
	private static Logger logger = Logger.getLogger(ProjectDocuments.class);
	
	/**
	 * to load the toolbar
	 */
	 public ActionForward menuToolbar(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){

			// Only forwards to "menu"; nothing is placed in the request.
			return mapping.findForward("menu");
		}

	/**
	 * retrieves the project documents
	 */
	public ActionForward getProjectDocuments(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response)
	{
			
			String projectId = request.getParameter("projectId");

			
			HttpSession session = request.getSession(false);
			ProjectHelper projHelper = new ProjectHelper();
				
			// The list shown is the document list held on the project looked up by the "projectId"
			// parameter.
			request.setAttribute("projectDocuments",projHelper.getProjectById(projectId).getProjectDocumentVO());
		
			
	    
			return(mapping.findForward("projectdocuments"));
	}	
	
	/**
	 * Adds a project document
	 */
	public ActionForward addProjectDocument(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response)
	{
		HttpSession session = request.getSession(false);
		
		ProjectDocumentForm projectDocForm = (ProjectDocumentForm) form;
		
		
		String approvedDateTime = projectDocForm.getApprovedDateTime();
		ProjectDataService service = new ProjectDataService();
		
		// A blank or null date falls back to the current date-time, and either way the value
		// passes through convertDate with the same "MM/dd/yyyy H:m:s" pattern before it is stored.
		if(approvedDateTime!=null && !approvedDateTime.equals(""))
			approvedDateTime = ApplicationUtil.convertDate(approvedDateTime, "MM/dd/yyyy H:m:s");
		else
			approvedDateTime = ApplicationUtil.convertDate(ApplicationUtil.getCurrentDateTime(), "MM/dd/yyyy H:m:s");	
		
		// Written back to the form because approvalDate below is read from the form, not from this
		// local variable.
		projectDocForm.setApprovedDateTime(approvedDateTime);
		
		
		IDGenerator.getInstance();
		// The id is generated before the insert so it can go into the VO and be echoed to the
		// client in the success text; prefixing "" turns the key into a String whatever its
		// numeric type.
		String projectDocId = "" + IDGenerator.getNextKey(ICCConstants.PROJECT_DOCUMENT_TYPE);
		String projectDocName = projectDocForm.getProjectDocName();
		String projDocIntededUseDescr = projectDocForm.getProjectDocIntendedUseDesc();
		String ProjDocReference = projectDocForm.getProjectDocReference();
		String ProjDocRefNum = projectDocForm.getProjectDocReferenceNo();
		String ProjDocOwner = projectDocForm.getProjectDocOwner();
		String approvalDate = projectDocForm.getApprovedDateTime();
		String approvalFlag="N";
		// The form encodes approval as "1"; any other value, including null (the literal is the
		// receiver), is stored as "N".
		if(("1".equalsIgnoreCase(projectDocForm.getProjectDocApprovalFlag())))
		{
			approvalFlag = "Y";
		}
		
		String projectId = projectDocForm.getProjectId();
		String approvedBy = projectDocForm.getApprovedBy();
		
		String projDocStatus = projectDocForm.getProjectDocStatus();
		
		
		String MIMEtype= "";
		
		String finalDocumentPath = (String)session.getAttribute("completePath");
				
		if(finalDocumentPath != null)
		{
				// The type is the text after the last dot, so "/docs/plan.pdf" gives "pdf"; with
				// no dot lastIndexOf returns -1 and substring(0) yields the whole path.
				int ind = finalDocumentPath.lastIndexOf(".");	
				MIMEtype = finalDocumentPath.substring(ind+1);
		}
		else
		{
			// With no upload the attachment is stored as a single space and the type stays empty.
			finalDocumentPath=" ";
		}
		
		UserDetails userInfo = (UserDetails) session.getAttribute("userDetails");	
		
		String userId=userInfo.getUserId();
		
		ProjectDocumentVo doc = new ProjectDocumentVo();
		
		doc.setProjDocName(projectDocName);
		doc.setProjDocType(MIMEtype);
		doc.setProjDocIntededUseDescr(projDocIntededUseDescr);
		doc.setProjectDocReference(ProjDocReference);
		doc.setProjDocRefNumber(ProjDocRefNum);
		doc.setProjDocOwner(ProjDocOwner);
		doc.setProjDocId(projectDocId);
		doc.setProjId(projectId);
		doc.setCreatedBy(userId);
		doc.setAttachDoc(finalDocumentPath);
		doc.setApprovedBy(approvedBy);
		doc.setAprovalDate(approvalDate);
		doc.setDocumentStatus(projDocStatus);
		doc.setApprovalFlag(approvalFlag);
		doc.setDocumentLink(projectDocForm.getDocumentLink());
		
		RequestStatus requestStatus = service.createProjectDocument(doc);
		
		if(requestStatus.isRequestSuccess())
		{
			// Success reply has three fields, "success`<new document id>`<message>", so the caller
			// learns the generated id.
			request.setAttribute("responseText","success`"+projectDocId+"`"+"New Document Added Successfully");
			
		}
		else
		{
			// A failure whose message lacks "Create failed" is reported as "authfailure" with the
			// service's message and status number; otherwise a localised "dbfailure" message is
			// sent.
			if(requestStatus.getStatusMessage().indexOf("Create failed") == -1)
			{
				request.setAttribute("responseText","authfailure`"+requestStatus.getStatusMessage()+"`"+requestStatus.getStatusNumber());
			}
			else
			{
					request.setAttribute("responseText", "dbfailure`"+LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.expoccrnotsaveprjdoc"));
			}
		}
		 // Cleared whatever the outcome, so a later add or edit does not attach the same uploaded
		 // file again.
		 session.removeAttribute("completePath");
			
		
		return(mapping.findForward("responsepage"));
	}
	
	
	/**
	 * retrieves the project document
	 */
	public ActionForward getProjectDocById(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response)
	{
		HttpSession session = request.getSession(false);
		 String projId=request.getParameter("projId");
		 	// Falls back to a request attribute so another action can forward here with the id set
		 	// as an attribute instead of a parameter.
		 	if(projId==null)
			{
					projId=(String)request.getAttribute("projId");
				}
		ProjectHelper projHelper = new ProjectHelper();
		List<ProjectDocumentVo> doclist=projHelper.getProjectDocById(projId);
		// Only the first document in the returned list is shown.
		ProjectDocumentVo projectVo= doclist.get(0);
		
	 // Reverses the mapping used when saving: a stored "Y" becomes "1" and anything else "0",
	 // matching the form's encoding.
	 if("Y".equalsIgnoreCase(projectVo.getApprovalFlag()))
		{
			projectVo.setApprovalFlag("1");
			
		}
		else
		{
		  projectVo.setApprovalFlag("0");
		}
	 
	 request.setAttribute("projectVo",projectVo);
		request.setAttribute("id","1");
		return mapping.findForward("docdetails");
		
	}

	/**
	 * Updates the project document
	 */
	public ActionForward editProjectDocById(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response)
	{
		
		ProjectDocumentForm projectDocForm = (ProjectDocumentForm) form;
		String approvedDateTime = projectDocForm.getApprovedDateTime();
		
		// Same date normalisation as in addProjectDocument, so both paths store one format.
		if(approvedDateTime!=null && !approvedDateTime.equals(""))
			approvedDateTime = ApplicationUtil.convertDate(approvedDateTime, "MM/dd/yyyy H:m:s");
		else
			approvedDateTime = ApplicationUtil.convertDate(ApplicationUtil.getCurrentDateTime(), "MM/dd/yyyy H:m:s");	
		
		projectDocForm.setApprovedDateTime(approvedDateTime);
		
		HttpSession session = request.getSession(false);
		String projectDocName = projectDocForm.getProjectDocName();
		String ProjectDocIntendedUseDesc = projectDocForm.getProjectDocIntendedUseDesc();
		String projectDocReference = projectDocForm.getProjectDocReference();
		String projectDocReferenceNo = projectDocForm.getProjectDocReferenceNo();
		String projectDocOwner = projectDocForm.getProjectDocOwner();
		String projectDocId = projectDocForm.getProjectDocId();
		String projectId = projectDocForm.getProjectId();
		
		
	
		String MIMEType = "";
		String docObjectPath = null;
		
		// A path in the session means a new file was uploaded for this edit and replaces the
		// stored one.
		docObjectPath = (String)request.getSession().getAttribute("completePath");
		
	ProjectDataService service = new ProjectDataService();
		
		// fall back to the document already stored for this project document when nothing new was uploaded
		if(docObjectPath==null)
		{
			docObjectPath = service.getDocumentPath(projectId, projectDocId);
		}
		
		 ProjectDocumentVo doc=new ProjectDocumentVo();
		// If there is neither a new upload nor a stored path, the attachment is left unset and the
		// type stays empty.
		if(docObjectPath!=null){
			int index = docObjectPath.lastIndexOf(".");
			doc.setAttachDoc(docObjectPath);
			MIMEType=docObjectPath.substring(index+1);
		}
		String projectDocStatus = projectDocForm.getProjectDocStatus();
		String approvedBy = projectDocForm.getApprovedBy();
		
		
		UserDetails userInfo = (UserDetails) session
		.getAttribute("userDetails");	
		String userId=userInfo.getUserId();
		
		
		
		
		String approvalflag="N";
		if(("1".equalsIgnoreCase(projectDocForm.getProjectDocApprovalFlag())))
		{
			approvalflag = "Y";
		}
		String approvalDate = projectDocForm.getApprovedDateTime();
		
		doc.setProjDocName(projectDocName);
		doc.setProjDocType(MIMEType);
		doc.setProjDocIntededUseDescr(ProjectDocIntendedUseDesc);
		doc.setProjectDocReference(projectDocReference);
		doc.setProjDocRefNumber(projectDocReferenceNo);
		doc.setProjDocOwner(projectDocOwner);
		doc.setProjDocId(projectDocId);
		doc.setProjId(projectId);
		// Updates record the session user as last modifier rather than creator.
		doc.setLastModifiedBy(userId);
		doc.setDocumentStatus(projectDocStatus);
		doc.setApprovalFlag(approvalflag);
		doc.setApprovedBy(approvedBy);
		doc.setAprovalDate(approvalDate);
		doc.setDocumentLink(projectDocForm.getDocumentLink());
		
		boolean success = service.updateProjectDocument(doc);
		// On success both "attach" and "completePath" are cleared; on failure only "completePath"
		// is removed.
		if(success){	
			session.removeAttribute("attach");
			session.removeAttribute("completePath");
			// Unlike add, the middle field here is the project id, not the document id.
			request.setAttribute("responseText", "success`"+projectId+"`"+LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.susupdateprjdoc"));
			
			}
		else{	
			session.removeAttribute("completePath");
			// Failure replies have an empty status field before the backtick.
			request.setAttribute("responseText", "`"+LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exeoccurnotmodifydoc"));
		}
		
		return mapping.findForward("responsepage");
	}
	
		/**
		 * Deletes a project document
		 */
		public ActionForward deleteProjectDoc(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws IOException
		{
			HttpSession session = request.getSession(false);
			
			String projectDocId = request.getParameter("projDocId");
			String projectId = request.getParameter("projId");
			
			response.getWriter();
	
			ProjectDataService projService = new ProjectDataService();
			// The stored path is fetched before the delete check so the file can be removed from
			// disk afterwards.
			String fileAbsPath = projService.getDocumentPath(projectId, projectDocId);
			boolean success = projService.canDeleteProjectDoc(projectId, projectDocId);
			
			// The file is deleted only when a path exists and the service allows the deletion; a
			// file already missing from disk still produces the success reply.
			if(fileAbsPath!=null && success){
					
					SaferFile fileObject = null;
					
					fileObject = new SaferFile(fileAbsPath);
					if(fileObject.exists()){
						
						fileObject.delete();
					}
					// Success reply starts with "true"; the failure branch leaves the first field
					// empty.
					request.setAttribute("responseText", "true`"+LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.susdelprjdoc"));
			}else{
					request.setAttribute("responseText", "`"+LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exeoccurnotdelthedocdet"));
			} 
			
			return(mapping.findForward("responsepage"));
		}
	
	/**
	 * loads the new project document form
	 */
	public ActionForward loadNewProjectDocumentForm(ActionMapping mapping,ActionForm form, HttpServletRequest request,HttpServletResponse response)
	{
		String projectId = request.getParameter("projectId");
		String projectName = ApplicationUtil.getProjectName(projectId);
		request.setAttribute("projectId", projectId);
		request.setAttribute("projectName", projectName);
		ProjectHelper projHelper = new ProjectHelper();
		
		// The project's existing document names are passed to the form along with the project id
		// and name.
		List<String> projDocumentNames = projHelper.getProjectDcoumentNames(projectId);
		request.setAttribute("projDocNamesList", projDocumentNames);
		
		// The flag ("new", "view" or "edit") tells the single "loadprojectdocumentform" view which
		// mode to render.
		request.setAttribute("flag", "new");
		return mapping.findForward("loadprojectdocumentform");
	}
	
	/**
	 * shows the project document details
	 */
	
	public ActionForward viewProjDocumentDetails(ActionMapping mapping,ActionForm form, HttpServletRequest request,HttpServletResponse response)
	{
		String projDocId = request.getParameter("docId");
		String projId = request.getParameter("projectId");
		ProjectHelper projHelper = new ProjectHelper();
		ProjectDocumentVo projDocVo = projHelper.getProjectDocumentDetails(projId, projDocId);
		
		request.setAttribute("projectVo", projDocVo);
		request.setAttribute("flag", "view");
		return mapping.findForward("loadprojectdocumentform");
	}
	
	/**
	 * loads the project document form for editing
	 */	
	public ActionForward loadEditProjectDocumentForm(ActionMapping mapping,ActionForm form, HttpServletRequest request,HttpServletResponse response)
	{
		String projDocId = request.getParameter("docId");
		String projId = request.getParameter("projectId");
		ProjectHelper projHelper = new ProjectHelper();
		ProjectDocumentVo projDocVo = projHelper.getProjectDocumentDetails(projId, projDocId);
		
		request.setAttribute("projectVo", projDocVo);
		request.setAttribute("projectId",projId);
		request.setAttribute("projectDocId",projDocId);
		
		List<String> projDocumentNames = projHelper.getProjectDcoumentNames(projId);
		// The edited document's own name is dropped from the names list; List.remove(Object)
		// removes only its first occurrence.
		projDocumentNames.remove(projDocVo.getProjDocName());
		request.setAttribute("projDocNamesList", projDocumentNames);
			
		request.setAttribute("flag", "edit");
		return mapping.findForward("loadprojectdocumentform");
	}
	
	}
