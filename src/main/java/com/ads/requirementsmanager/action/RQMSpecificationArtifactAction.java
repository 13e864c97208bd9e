/*
 * Handles specification-artifact requests as a Struts DispatchAction, so a request parameter picks
 * which public handler runs. Every handler first calls checkSessionAndUser and returns its login
 * forward if one comes back; otherwise it reads the UserDetails from the session and hands it to
 * the services it builds. Save and delete handlers put a backtick-separated "success`message`id"
 * string in the responseText attribute for the responsepage forward. The grid handler writes
 * encoded XML straight to the response, and specArtifactPreview resolves a "//"-separated path
 * into subject, project, specification and artifact ids before building HTML.
 */
package com.ads.requirementsmanager.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
import com.ads.requirementsmanager.form.RQMProjectForm;
import com.ads.requirementsmanager.form.RQMSpecificationArtifactForm;
import com.ads.requirementsmanager.form.RQMSpecificationForm;
import com.ads.requirementsmanager.form.RQMSubjectForm;
import com.ads.requirementsmanager.vo.SpecificationArtifact;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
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
import org.owasp.esapi.ESAPI;

import unnamed.RqmArtifactService;
import unnamed.SpecificationArtifactService;
import unnamed.RQMSpecificationService;
import unnamed.RQMSubjectService;
import unnamed.RQMProjectService;
import unnamed.ArtifactKeyValueService;
import unnamed.ActionSessionManager;

public class RQMSpecificationArtifactAction extends DispatchAction {

	/**
	 * Returns the "login" forward, with a localized please-log-in-again message in the
	 * passwordwrong attribute, when there is no existing session or the session has no
	 * userDetails; returns null otherwise. Callers treat null as "carry on", which is why each
	 * handler can then read userDetails from getSession(false) without checking again.
	 */
	public ActionForward checkSessionAndUser(ActionMapping mapping,HttpServletRequest request){
		HttpSession session = request.getSession(false);
		if(session == null){
			String passwordwrong= LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin");
			request.setAttribute("passwordwrong",passwordwrong );
			return mapping.findForward("login");
		}else{
			UserDetails userDetails=(UserDetails)session.getAttribute("userDetails");
			if(userDetails == null ){
				// A session exists but holds no user, so the message is looked up in the default
				// language rather than through the session.
				String passwordwrong= LanguageUtil.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT,"com.ads.mm.stb.alert.plsloginagin");
				request.setAttribute("passwordwrong",passwordwrong );
				return mapping.findForward("login");
			}else{
				return null;
			}
		}
	}
	
	
	/**
	 * Inserts or updates a specification artifact from the submitted form.
	 */
	public ActionForward saveSpecificationArtifact(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
	{	
		
		ActionForward actionForward;
		
		if((actionForward=checkSessionAndUser(mapping,request))!=null)
			return actionForward;
		
		HttpSession session = request.getSession(false);
		UserDetails userDetails=(UserDetails)session.getAttribute("userDetails");
		
		RQMSpecificationArtifactForm artifactForm = (RQMSpecificationArtifactForm)form;
		// The values compared here are lower-case "new" and "edit"; any other value, including a
		// missing one, skips both branches and forwards with no responseText set.
		String formMode = request.getParameter("formMode");
		
		SpecificationArtifactService specificationArtifactService = new SpecificationArtifactService(userDetails);
		
		if("new".equals(formMode))
		{	
			RequestStatus requestStatus = specificationArtifactService.insertSpecificationArtifact(artifactForm);
			
			//For the multi-form case the form data is saved against the newly generated id
			boolean dynamicFormSave = Boolean.parseBoolean(request.getParameter("dynamicFormSave"));
			// The insert reports the generated id as its user object; a null user object becomes
			// 0, and the save-and-exit copy below only runs for an id above 0.
			int specArtifactId = requestStatus.getUserObject() == null ? 0 : (Integer) requestStatus.getUserObject();
			
			// Dynamic form data is saved only when the insert succeeded. It is stored against the
			// new id and the submitted nodeid, and a random 9-character token is registered for
			// the session first.
			if(dynamicFormSave && requestStatus.isRequestSuccess())
			{	
				ArtifactKeyValueService artifactKeyValueService = new ArtifactKeyValueService();
				
				String nodeId = request.getParameter("nodeid");
			    String formData = request.getParameter("formData");
			    
			    String sessionToken = ApplicationUtil.generateRandomString(9);
			    ActionSessionManager.storeSessionToken(sessionToken, session);
			                
			    artifactKeyValueService.saveFormData(nodeId, String.valueOf(specArtifactId), formData, userDetails.getUserId());
			}
			
			//For Multi Form With Save and Exit
			String newFormSaveType = request.getParameter("newFormSaveType");
			// With "SAVENEXIT", the key values defined for the parent artifact (looked up by the
			// form's artifactId) are copied onto the new specification artifact. Each copy gets id
			// 0 and the key's default value; for example, a key 12 with no default becomes
			// {"id":0,"key":12,"value":" "}.
			if("SAVENEXIT".equals(newFormSaveType) && specArtifactId > 0)
			{
				ArtifactKeyValueService artifactKeyValueService = new ArtifactKeyValueService();
				List<KeyValue> keyValues = artifactKeyValueService.getKeyValues(String.valueOf(artifactForm.getArtifactId()),AMMObjectTypes.REQM_ARTIFACT_ID);
				
				JSONArray jsonArray = new JSONArray();
				for(KeyValue keyValue : keyValues)
				{
					JSONObject jsonObj = new JSONObject();
					jsonObj.put("id",0);
					jsonObj.put("key",keyValue.getId());
					// A null default is replaced by a single space rather than left out of the
					// JSON.
					jsonObj.put("value",keyValue.getDefaultValue() == null ? " " : keyValue.getDefaultValue());
					jsonArray.put(jsonObj);
				}
				// The JSON array is parsed back into KeyValue objects so they can be saved under
				// the REQM_SPECIFICATION_ARTIFACT_ID object type for the new id.
				keyValues = artifactKeyValueService.getKeyValuesFromJson(jsonArray.toString());
				artifactKeyValueService.saveKeyValues(keyValues,String.valueOf(specArtifactId),AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID, userDetails.getUserId());
			}
			// The response has the form "true`message`45", where the last field is the generated
			// id, or 0 when the insert returned no id.
			request.setAttribute("responseText",requestStatus.isRequestSuccess() + "`" + requestStatus.getStatusMessage() + "`" + specArtifactId);
		}
		else if("edit".equals(formMode))
		{
			RequestStatus requestStatus = specificationArtifactService.updateSpecificationArtifact(artifactForm);
			// On edit the id comes from the submitted form, since no new id is generated.
			request.setAttribute("responseText",requestStatus.isRequestSuccess() + "`" + requestStatus.getStatusMessage() + "`" + artifactForm.getSpecificationArtifactId());
		}
	
		return mapping.findForward("responsepage");
	}
	
	/**
	 * Saves a specification artifact built from the request parameters.
	 */
	public ActionForward saveSpecArtifact(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
	{	
		
		ActionForward actionForward;
		
		if((actionForward=checkSessionAndUser(mapping,request))!=null)
			return actionForward;
		
		HttpSession session = request.getSession(false);
		UserDetails userDetails=(UserDetails)session.getAttribute("userDetails");
		
		
		// Unlike saveSpecificationArtifact, the form is built by hand from plain parameters, and
		// there is no key-value or dynamic-form handling.
		String strSpecId = request.getParameter("specId");
		String strArtifactId = request.getParameter("artifactId");
		String strId = request.getParameter("id");
		String strName = request.getParameter("name");
		String strDesc = request.getParameter("description");
		
		
		
		RQMSpecificationArtifactForm artifactForm = new RQMSpecificationArtifactForm();
		artifactForm.setSpecificationArtifactName(strName);
		// Integer.parseInt throws NumberFormatException if id, specId or artifactId is missing or
		// not numeric, and this happens before any save is tried.
		artifactForm.setSpecificationArtifactId(Integer.parseInt(strId));
		artifactForm.setSpecificationId(Integer.parseInt(strSpecId));
		artifactForm.setArtifactId(Integer.parseInt(strArtifactId));
		artifactForm.setDescription(strDesc);
		
		String formMode = request.getParameter("formMode");
		
		SpecificationArtifactService specificationArtifactService = new SpecificationArtifactService(userDetails);
		
		if("new".equals(formMode))
		{	
			RequestStatus requestStatus = specificationArtifactService.insertSpecificationArtifact(artifactForm);
			// In "new" mode the id reported is the one sent in the request, not one returned by
			// the insert.
			request.setAttribute("responseText",requestStatus.isRequestSuccess() + "`" + requestStatus.getStatusMessage() + "`" + artifactForm.getSpecificationArtifactId());
		}
		else if("edit".equals(formMode))
		{	
			RequestStatus requestStatus = specificationArtifactService.updateSpecificationArtifact(artifactForm);
			request.setAttribute("responseText",requestStatus.isRequestSuccess() + "`" + requestStatus.getStatusMessage() +  "`" + artifactForm.getSpecificationArtifactId());
		}
	
		return mapping.findForward("responsepage");
	}
	
	
	/**
	 * Writes the specification artifacts of a specification and artifact as grid rows.
	 */
	public ActionForward getSpecificationArtifactsGrid(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws IOException
	{	
		
		ActionForward actionForward;
		
		if((actionForward=checkSessionAndUser(mapping,request))!=null)
			return actionForward;
		
		HttpSession session = request.getSession(false);
		UserDetails userDetails=(UserDetails)session.getAttribute("userDetails");
		String strSpecId = request.getParameter("specificationId");
		String strArtifactId = request.getParameter("artifactId");
		
		SpecificationArtifactService specificationArtifactService = new SpecificationArtifactService(userDetails);
		// Both ids are parsed with Integer.parseInt, so a missing or non-numeric parameter throws
		// before the service is called.
		List<SpecificationArtifact> specificationArtifacts = specificationArtifactService.getSpecificationArtifacts(Integer.parseInt(strSpecId),Integer.parseInt(strArtifactId));
		StringBuilder strBuilder = new StringBuilder();
		// An empty or null list still produces the valid empty document "<rows></rows>".
		strBuilder.append("<rows>");
		
		if(specificationArtifacts!=null && specificationArtifacts.size()>0)
			for(int i = 0;i < specificationArtifacts.size();i++){
				SpecificationArtifact specificationArtifact = specificationArtifacts.get(i);
				
				AuditHistory auditHistory = specificationArtifact.getAuditHistory();
				
				// Each row's id is the specification artifact id. The first cell is a 1-based row
				// number, so the third artifact shows 3.
				strBuilder.append("<row id=\"").append(specificationArtifact.getSpecificationArtifactId()).append("\">");
				strBuilder.append("<cell>").append(i + 1).append("</cell>");
				// Text cells go through toXmlText so markup characters in names cannot break the
				// row XML; the two date cells are appended as they are.
				strBuilder.append("<cell>").append(toXmlText(specificationArtifact.getSpecificationArtifactName())).append("</cell>");
				strBuilder.append("<cell>").append(toXmlText(auditHistory.getCreatedBy())).append("</cell>");
				strBuilder.append("<cell>").append(auditHistory.getCreatedDate()).append("</cell>");
				strBuilder.append("<cell>").append(toXmlText(auditHistory.getLastModifiedBy())).append("</cell>");
				strBuilder.append("<cell>").append(auditHistory.getLastModifiedDate()).append("</cell>");
				// The userdata value joins three ids after a "SpecArtifact" prefix. For example,
				// specification 4, artifact 9 and specification artifact 31 give
				// "SpecArtifact:4:9:31".
				strBuilder.append("<userdata name='SPECARTIFACTID'>SpecArtifact:").append(specificationArtifact.getSpecificationId()).append(":").append(specificationArtifact.getArtifactId()).append(":").append(specificationArtifact.getSpecificationArtifactId()).append("</userdata>");
				strBuilder.append("</row>");
			}
		strBuilder.append("</rows>");
		String xmlResponse = strBuilder.toString();
		// The whole XML document is JavaScript-encoded after the cell text was XML-encoded, and
		// the result is written directly to the response writer rather than passed through
		// responseText.
		String strToProtected = ESAPI.encoder().encodeForJavaScript(xmlResponse);
		response.getWriter().write(strToProtected);
	
		return mapping.findForward("");
	}
	
	/**
	 * String.valueOf turns a null value into the text "null" before XML encoding, so a missing
	 * creator name shows as that word.
	 */
	private static String toXmlText(Object value) {
		return ESAPI.encoder().encodeForXML(String.valueOf(value));
	}
	
	
	public ActionForward deleteRQMSpecificationArtifact(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
	{		
		ActionForward actionForward;
		if((actionForward=checkSessionAndUser(mapping,request))!=null)
			return actionForward;
		
		HttpSession session = request.getSession(false);
		UserDetails userDetails=(UserDetails)session.getAttribute("userDetails");
		
		String specificationArtifactIdString = request.getParameter("specificationArtifactId");
		int specificationArtifactId = Integer.parseInt(specificationArtifactIdString);
		
		SpecificationArtifactService specificationArtifactService = new SpecificationArtifactService(userDetails);
		RequestStatus requestStatus = specificationArtifactService.deleteSpecificationArtifact(specificationArtifactId);
		
		// The delete response carries only the success flag and the message, with no id field.
		request.setAttribute("responseText",requestStatus.isRequestSuccess() + "`" + requestStatus.getStatusMessage());
		
		return mapping.findForward("responsepage");
	}
	
	
	
	public ActionForward getRQMSpecificationArtifact(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
	{	
		ActionForward actionForward;
		if((actionForward=checkSessionAndUser(mapping,request))!=null)
			return actionForward;
		
		HttpSession session = request.getSession(false);
		UserDetails userDetails=(UserDetails)session.getAttribute("userDetails");
		SpecificationArtifactService specificationArtifactService = new SpecificationArtifactService(userDetails);
		
		String artifactId = request.getParameter("artifactId");
		String specificationId = request.getParameter("specificationId");
		
		String formMode = request.getParameter("formMode");
		
		request.setAttribute("formMode", formMode);
		
		String descFlag= request.getParameter("descFlag");
		request.setAttribute("descFlag", descFlag);
	    
		
		// Holds the names of the other specification artifacts under the same specification and
		// artifact for the page; a null result is replaced by an empty list so the attribute is
		// always set.
		List<String> specArtifactNames = SpecificationArtifactService.getSpecificationArtifactNames(specificationId,artifactId);
		if (specArtifactNames == null)
			specArtifactNames=new ArrayList<String>();
		
		// These comparisons are case-sensitive ("New", "Edit", "View"), unlike the lower-case
		// values the save handlers check.
		if(formMode.equals("New")){
			request.setAttribute("artifactId", request.getParameter("artifactId"));
			request.setAttribute("specificationId", request.getParameter("specificationId"));
		}
		else if(formMode.equals("Edit") || formMode.equals("View")){
			String specificationArtifactIdString = request.getParameter("specificationArtifactId");
			int specificationArtifactId = Integer.parseInt(specificationArtifactIdString);
			SpecificationArtifact specificationArtifact = specificationArtifactService.getSpecificationArtifact(specificationArtifactId);
			// The artifact's own name is taken out of the list, so when it is edited its current
			// name is not counted among the others.
			specArtifactNames.remove(specificationArtifact.getSpecificationArtifactName());
			request.setAttribute("rqmSpecificationArtifactForm", specificationArtifact);
		}
		request.setAttribute("allspecArtifactNames", specArtifactNames);
		return mapping.findForward("specificationartifact");
	}
	

	public ActionForward getSpecificationArtifactIds(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
	{
		ActionForward actionForward;
		if((actionForward=checkSessionAndUser(mapping,request))!=null)
			return actionForward;
		
		HttpSession session = request.getSession(false);
		UserDetails userDetails=(UserDetails)session.getAttribute("userDetails");
		new SpecificationArtifactService(userDetails);
		
		//Missing parameters default to -1
		String strSpecId = request.getParameter("specificationId") == null ? "-1" : request.getParameter("specificationId");
		String strArtifactId = request.getParameter("artifactId") == null ? "-1" : request.getParameter("artifactId");
		String strNodeId = request.getParameter("nodeId") == null ? "-1" : request.getParameter("nodeId");
		String strNodeType = request.getParameter("nodeType");
		
		List<String> specArtifactIds = null;
		// A nodeType parameter switches the lookup to node id and type; without one, the
		// specification and artifact ids are used.
		if(strNodeType != null)
			specArtifactIds = SpecificationArtifactService.getSpecificationArtifactIdsByNodeType(Integer.parseInt(strNodeId),strNodeType);
		else
			specArtifactIds = SpecificationArtifactService.getSpecificationArtifactIds(Integer.parseInt(strSpecId),Integer.parseInt(strArtifactId));
		
		// The list's toString form is returned, for example "[3, 7]", or "[]" when there are none.
		request.setAttribute("responseText",specArtifactIds.toString());

		return mapping.findForward("responsepage");
	}
	
	
	/**
	 * Builds the HTML preview for the artifact or specification named by the path parameter.
	 */
	public ActionForward specArtifactPreview(ActionMapping mapping, ActionForm form,
				HttpServletRequest request, HttpServletResponse response)
	{
			ActionForward actionForward;
			if((actionForward=checkSessionAndUser(mapping,request))!=null)
				return actionForward;
			
			HttpSession session = request.getSession(false);
			String previewHTMLCode = "";
			UserDetails userDetails=(UserDetails)session.getAttribute("userDetails");
			
			String path= request.getParameter("path");
			
			// The path splits on "//" into a subject part and a specification/artifact part. For
			// example, "[SPECIFICATION]:Proj/Sub//Spec/2.00" gives "[SPECIFICATION]:Proj/Sub" and
			// "Spec/2.00". A path without "//" produces no preview and falls through to the
			// no-data message.
			String[] pathArray = path.split("//");
			if(pathArray.length >=2){
				RQMSubjectService requirementService = new RQMSubjectService(userDetails);
				RqmArtifactService rqmArtifactService = new RqmArtifactService(userDetails);
				List<RQMSubjectForm> subjectsList;
				String artifactNameString;
				String headerString="";
				// An optional "header:" prefix on the subject part is split off into headerString.
				// That value ("[Artifact]", "[SPECIFICATION]" or none) chooses the preview branch
				// below.
				if(pathArray[0].contains(":"))
				{
					String []subjectArray=pathArray[0].split(":");
					headerString=subjectArray[0];
					pathArray[0]=subjectArray[1];
				}
				
				artifactNameString = pathArray[1];
				
				String []pathSubArray=pathArray[0].split("/");
				// The first segment is looked up as a top-level subject name, and each later
				// segment is matched among the children of the subject found so far.
				subjectsList = RQMSubjectService.getSubjectsByName(pathSubArray[0]);
				RQMSubjectForm subject = null;
				ArrayList<String> subArrList=new ArrayList<String>(Arrays.asList(pathSubArray));
				// Walks down the subject hierarchy, consuming one path segment per step
				for(int i=1;i<subArrList.size();i++){
					if(subArrList.size() >1 && subjectsList != null && subjectsList.size() > 0 && pathSubArray.length >1){
						subject = RQMSubjectService.findSubjectByName(subArrList.get(i), subjectsList);
						if(subject!=null)
							subjectsList = subject.getSubjectsList();
						subArrList.remove(subArrList.get(i));
						i=0;
					}
				}
	
					
				String subjectnId1 = "-1";
				String projectId1  = "-1";
				
				
				// When no subject was matched and the path had only one segment, that segment is
				// treated as a project name. Both ids stay "-1" when nothing is found.
				if(subject !=null)
				{
					subjectnId1=subject.getRqmSubjectId()+"";
					projectId1=subject.getRqmProjectId()+"";
				}
				else if(subject ==null && pathSubArray.length == 1)
				{
					new RQMProjectService(requirementService.userDetails);
					RQMProjectForm projectForm = RQMProjectService.getProjectByName(pathSubArray[0]);
					
					if (projectForm==null)
					{
						projectId1="-1";
					}
					else
					{
						projectId1=projectForm.getRqmProjectId()+"";
					}
				}
				
				// The subject and project ids are joined with "~" and split again, so
				// preferenceMap[0] is the subject id and preferenceMap[1] is the project id. For
				// example, "17~3" gives subject 17 and project 3.
				String preferences = subjectnId1+"~"+projectId1;
				String []preferenceMap= preferences.split("~");
				// Handled for not Artifact relationships
				if(!"[Artifact]".equalsIgnoreCase(headerString) && artifactNameString.lastIndexOf("/")!=-1)
					artifactNameString=artifactNameString.substring(0, artifactNameString.lastIndexOf("/"));
				// The returned identifiers are "~"-separated. The branches below check for exactly
				// two parts, or one, and use the first part as the artifact id.
				String artifactIdString = rqmArtifactService.getArtifactIdentifiers(artifactNameString,Integer.parseInt(preferenceMap[0]),pathArray[0].split("/")[0]);
				String []pathsArray = pathArray[1].split("/");
				String []artIdStringArray=artifactIdString.split("~");
			
				
				// The first segment after "//" is the specification nickname, and its version
				// defaults to "1.00" when no second segment is given.
				String specificationNickNameString = pathsArray[0];
				String specificationVersionString = "1.00";
				if(pathsArray.length >= 2)
				{
					specificationNickNameString = pathsArray[0];
					specificationVersionString = pathsArray[1];
				}
			
				RQMSpecificationService requirementProjectService = new RQMSpecificationService(userDetails);
				RQMSpecificationForm specificationForm = requirementProjectService.getSpecification(preferenceMap[1], preferenceMap[0], specificationNickNameString, specificationVersionString);
					
					
					// Without the [Artifact] header and with two identifier parts, the
					// specification artifact is located by specification id, artifact id and the
					// trimmed last path segment. Its preview is then built with the second
					// identifier part.
					if(artIdStringArray.length == 2 && specificationForm != null && !"[Artifact]".equalsIgnoreCase(headerString))
					{
						int specficationId = specificationForm.getSpecificationId();
						String []namePaths=pathArray[1].split("/");
						String artifactLastName=namePaths[namePaths.length-1];
						SpecificationArtifactService specificationArtifactService = new SpecificationArtifactService(userDetails);
						int specArtiId = SpecificationArtifactService.findSpecificationArtifactId(String.valueOf(specficationId),artIdStringArray[0],artifactLastName.trim());
						previewHTMLCode = specificationArtifactService.getSpecificationArtifactPreview(String.valueOf(specArtiId),artIdStringArray[1]);
					}
					// Path with the [Artifact] header: the nested artifact rows are wrapped in an HTML page
					else if("[Artifact]".equalsIgnoreCase(headerString) && specificationForm!=null && !"-1".equalsIgnoreCase(artIdStringArray[0]))
					{
					
					RqmArtifactService rqmArtService = new RqmArtifactService(userDetails);
					int specficationId = specificationForm.getSpecificationId();
						
						StringBuilder previewBuilder = new StringBuilder();
						new RQMSpecificationService(rqmArtService.userDetails);
						previewBuilder.append("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\" \"http://www.w3.org/TR/html4/loose.dtd\">");
						previewBuilder.append("<HTML>\n<head>\n");
						previewBuilder.append("<style>");
						previewBuilder.append(".fontClassHeader\n  {\n\t   font-family: \"Century Gothic\"; font-size: 11 px; font-style: normal;\n  }\n  .fontClassLabel\n  {\n\tfont-family: \"Century Gothic\"; font-size: 10 px; font-style: normal;\n  }\n   .fontClassValue\n  {\n\t font-family: \"Century Gothic\"; font-size: 9 px; font-style: normal;\n  }\n  .fontClassValue1\n  {\n\t font-family: \"Century Gothic\"; font-size: 9 px; font-style: normal;\n  }");
						previewBuilder.append("\n </style>");
						previewBuilder.append("\n </head>\n");
						previewBuilder.append("<body onresize = 'function OnResize (blueDiv) {\n        }'>\n<div  id=\"blueDiv\" style='overflow:auto; width:100%;height:100%;'>");
						previewBuilder.append("<table width=\"900\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
						// The nested artifact rows for this specification and artifact are placed
						// inside a fixed 900-pixel table within a full HTML page with its own font
						// styles.
						previewBuilder.append(rqmArtService.buildNestedArtifactRows(String.valueOf(specficationId),artIdStringArray[0]));
						previewBuilder.append("  </table>\n");
						previewBuilder.append(" </body>\n");
						previewBuilder.append("</HTML>\n");
						previewHTMLCode = previewBuilder.toString();
						
					}
					// Preview by the specification report name
					else if("[SPECIFICATION]".equalsIgnoreCase(headerString) && artIdStringArray.length == 1 && specificationForm !=null )
					{
						RQMProjectService projectService = new RQMProjectService(userDetails);
						previewHTMLCode = projectService.getSpecificationPreview(String.valueOf(specificationForm.getSpecificationId()),specificationForm.getSpecificationTemplateId());
					}
			}
			
			// Any path that matched no branch, or a branch that built an empty string, yields a
			// centered localized no-data message in the user's language.
			if("".equalsIgnoreCase(previewHTMLCode)){
				String value = LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.mm.stb.alert.nodatafound");
				previewHTMLCode = "<center>" + value + "</center>" ;
			} 
			request.setAttribute("responseText",previewHTMLCode);
			return mapping.findForward("responsepage");
		}
	
	
}
