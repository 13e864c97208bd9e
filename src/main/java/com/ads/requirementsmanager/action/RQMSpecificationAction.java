/*
 * Handles the web requests for requirement specifications: listing them in a tree grid, loading
 * the create, view and edit form, inserting, updating, deleting, copying, moving, versioning,
 * exporting, importing, comparing, and reading or writing artifact notes. Each handler first calls
 * checkSessionAndUser, reads the request parameters, and hands the work to RQMSpecificationService
 * or a related service. Most handlers put their result in the "responseText" request attribute and
 * forward to "responsepage". Multi-part results are joined with backticks, for example success
 * flag, then message, then an extra value. The only state shared across requests is the session's
 * "userDetails" and, for import, its "completePath".
 */
package com.ads.requirementsmanager.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.requirementsmanager.form.RQMSpecificationForm;
import com.ads.requirementsmanager.vo.Specification;
import com.ads.util.scopeobject.vo.AdsScopeObjectVo;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.brivonix.util.SmartTokenizer;

import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.sourceforge.jtds.util.Logger;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;

import unnamed.AttachmentSaver;
import unnamed.AuditLogger;
import unnamed.EmailTemplateService;
import unnamed.RQMSpecificationService;
import unnamed.ScopeAssignedUsersLoader;
import unnamed.SpecificationArtifactService;
import unnamed.SpecificationTemplateService;
import unnamed.SpecificationTransferService;

/**
 * Struts DispatchAction, so each public handler below runs for the request whose dispatch
 * parameter names it. The class has no fields, and each handler builds its own service objects
 * from the session's user details.
 */
public class RQMSpecificationAction extends DispatchAction{

	/**
	 * Returns the "login" forward when there is no session or no "userDetails" in it, with a
	 * "passwordwrong" message set on the request. Returns null when the caller may go on. Every
	 * handler below calls this first and returns any non-null result at once, before it reads the
	 * session.
	 */
	public ActionForward checkSessionAndUser(ActionMapping mapping, HttpServletRequest request) {
		// getSession(false) never creates a session, so a request without one is sent to login and
		// does not start an empty session.
		HttpSession session = request.getSession(false);
		if(session == null) {
			request.setAttribute("passwordwrong", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin")); //Please Login Again!
			return mapping.findForward("login");
		}
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		if(userDetails == null) {
			// No user details means no user language, so the message is looked up in the default
			// language.
			request.setAttribute("passwordwrong", LanguageUtil.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.alert.plsloginagin")); //Please Login Again!
			return mapping.findForward("login");
		}
		return null;
	}

	/**
	 * Fills either the full list or the passive list for one project and subject, plus a
	 * status-to-colour map, and forwards to the grid page. projectId and subjectId go through
	 * Integer.parseInt, so a missing or non-numeric value throws NumberFormatException.
	 */
	@SuppressWarnings("unchecked")
	public ActionForward loadRqmSpecificationsList(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {

		ActionForward actionForward = checkSessionAndUser(mapping, request);
		if(actionForward != null)
			return actionForward;

		HttpSession session = request.getSession(false);
		UserDetails userDetails   = (UserDetails)session.getAttribute("userDetails");
		/*State workflow colors of the sepcifications in the Tree Grid*/
		HashMap colorsMap 		  = new HashMap();
		String projectId 		 = request.getParameter("projectId");
		String subjectId 		 = request.getParameter("subjectId");
		String specificationName = request.getParameter("specificationName");

		//Fetching the all REQM_SPECIFICATION for the given Subject
		RQMSpecificationService rqmSpecService = new RQMSpecificationService(userDetails);
		// With no specificationName the grid gets every specification of the subject under
		// "rqmSpecificationsList". With a name it gets only that name's "Passive" entries under
		// "passiveSpecificationsList". Only one of the two attributes is set per request.
		if (specificationName == null) {
			request.setAttribute("rqmSpecificationsList", RQMSpecificationService.getSpecificationsList(Integer.parseInt(projectId), Integer.parseInt(subjectId)));
		} else if(specificationName != null) {
			request.setAttribute("passiveSpecificationsList", RQMSpecificationService.getPassiveSpecificationsList(Integer.parseInt(projectId), Integer.parseInt(subjectId), specificationName, "Passive"));
		}

		//Setting the color codes to the statuses
		colorsMap.put("Pending Approval", "#E7C52B");
		// Keys are the exact status texts shown in the grid. A status spelled any other way has no
		// entry and gets no colour from this map.
		colorsMap.put("Pending Review", "#00B1F1");
		colorsMap.put("Published", "#228523");
		colorsMap.put("Approved", "#0D5394");
		colorsMap.put("In Progress", "#FF5733");
		colorsMap.put("Rejected", "#D70F06");
		colorsMap.put("Obsolete", "#8C9095");
		// The map is rebuilt on each request and shared with the page only through this request
		// attribute.
		request.setAttribute("colorsMap", colorsMap);

		return mapping.findForward("rqmSpecificationGrid");
	}

	/**
	 * Prepares the specification form page. For every mode it sets the status drop-down, the
	 * template types (as a map and as JSON) and the user-id list. formMode "new", "view" or
	 * "edit", compared ignoring case, adds the mode-specific data. Any other value sets only the
	 * common attributes and no "formMode".
	 */
	@SuppressWarnings("unchecked")
	public ActionForward loadNewSpecification(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {

		ActionForward actionForward = checkSessionAndUser(mapping, request);
		if(actionForward != null)
			return actionForward;

		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		//Fetching states for the drop down on Specification Form.
		String formMode = request.getParameter("formMode");
		// Status values for the drop-down, keyed by "id".
		LinkedHashMap typeDetails = MastersBag.getTypeDetails(MastersBag.MasterTypes.REQM_SPECIFICATION_STATUS,"id");
		RQMSpecificationService rqmSpecService = new RQMSpecificationService(userDetails);
		/*To send the template values to ui*/
		SpecificationTemplateService specTemplateService = new SpecificationTemplateService(userDetails);
		Map specTemplateTypes = SpecificationTemplateService.getTemplateTypes();
		//TO get users list from database
		UserDao userDao = new UserDao();
		List lstUsers        = userDao.getAllUsers();
		List userNames       = new ArrayList();
		// Builds the owner drop-down from the user id of every user returned by getAllUsers.
		for(Iterator listIterator = lstUsers.iterator(); listIterator.hasNext();) {
			UserVo userVo = (UserVo)listIterator.next();
			userNames.add(userVo.getUserId());
		}
		// In "new" mode the ids come from the request and are echoed back so the page can post
		// them again on insert.
		if("new".equalsIgnoreCase(formMode)) {
			String projectId = request.getParameter("projectId");
			String subjectId = request.getParameter("subjectId");
			request.setAttribute("projectId", projectId);
			request.setAttribute("subjectId", subjectId);
			//This List has the list of Names having particular SpecificationName
			List allSpecList = RQMSpecificationService.getSpecificationNames(Integer.parseInt(projectId),Integer.parseInt(subjectId));
			request.setAttribute("formMode", "new");
			// "allSpecNames" is left unset when the subject has no specifications yet.
			if(allSpecList != null && !allSpecList.isEmpty()) {
				request.setAttribute("allSpecNames",allSpecList);
			}

		} else if("view".equalsIgnoreCase(formMode)) {
			/*Getting the all related Requirement Tables to view the data in view mode*/
			String specificationId = request.getParameter("specificationId");
			// Loads the stored specification. A missing or non-numeric specificationId throws from
			// parseInt.
			RQMSpecificationForm specForm = RQMSpecificationService.getSpecificationForm(Integer.parseInt(specificationId));
			//This check make sure that the owner of the document in the any of the users in the system even when the user is deleted
			if((specForm.getOwner() != null && !"".equals(specForm.getOwner())) && !userNames.contains(specForm.getOwner())) {
				userNames.add(specForm.getOwner());
			}
			List specificationNames = RQMSpecificationService.getSpecificationNames(specForm.getProjectId(),specForm.getSubjectId());
			//Removing the Specification Name from the List
			if(specificationNames != null && !specificationNames.isEmpty()) {
				// Removes the specification's own name, so "allSpecNames" holds only the other
				// names in the same project and subject. Note that List.remove(Object) drops just
				// the first match.
				specificationNames.remove(specForm.getSpecificationName());
			}
			request.setAttribute("allSpecNames",specificationNames);
			request.setAttribute("rqmSpecificationForm", specForm);
			request.setAttribute("formMode", "view");

		} else if("edit".equalsIgnoreCase(formMode)) {
			String specificationId = request.getParameter("specificationId");
			// Edit mode follows the same steps as view mode and differs only in the "formMode" it
			// reports.
			RQMSpecificationForm specForm = RQMSpecificationService.getSpecificationForm(Integer.parseInt(specificationId));
			List specificationNames = RQMSpecificationService.getSpecificationNames(specForm.getProjectId(),specForm.getSubjectId());
			//Removing the Specification Name from the List
			if(specificationNames != null && !specificationNames.isEmpty()) {
				specificationNames.remove(specForm.getSpecificationName());
			}
			if(specForm.getOwner() != null && !"".equals(specForm.getOwner()) && !userNames.contains(specForm.getOwner())) {
				userNames.add(specForm.getOwner());
			}
			request.setAttribute("allSpecNames", specificationNames);
			request.setAttribute("rqmSpecificationForm", specForm);
			request.setAttribute("formMode", "edit");
		}
		// Set after the mode branch so an owner added there is included.
		request.setAttribute("userNames",  userNames);
		request.setAttribute("docStatusMap", typeDetails);
		//id based data from datatable comes in the below variable
		request.setAttribute("specTemplateTypes", specTemplateTypes);
		// The same template map serialized by Jackson, for script on the page. writeValueAsString
		// can throw, which is why this handler declares Exception.
		request.setAttribute("specTemplateTypesJson",new ObjectMapper().writeValueAsString(specTemplateTypes));
		return mapping.findForward("rqmspecification");
	}

	/**
	 * Inserts a new specification from the submitted form. Project and subject ids come from
	 * request parameters, not from the form.
	 */
	public ActionForward insertNewRQMSpecification(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {

		ActionForward actionForward = checkSessionAndUser(mapping, request);
		if(actionForward != null)
			return actionForward;

		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		RQMSpecificationForm specificationForm = (RQMSpecificationForm)form;

		RQMSpecificationService rqmSpecService   = new RQMSpecificationService(userDetails);
		String projectId 						= request.getParameter("projectId");
		String subjectId 						= request.getParameter("subjectId");
		specificationForm.setProjectId(Integer.parseInt(projectId));
		specificationForm.setSubjectId(Integer.parseInt(subjectId));
		// Resolves the template name from the chosen template id through the service's template
		// map. An id missing from that map leaves the name null.
		specificationForm.setSpecificationTemplateName((String)RQMSpecificationService.getSpecificationTemplates().get(specificationForm.getSpecificationTemplateId()));
		RequestStatus requestStatus = rqmSpecService.insertSpecification(specificationForm);
		// Reply has three backtick-separated fields: success flag, status message, and the
		// service's user object. createNewVersion treats that object as the new Integer id.
		String responseStringBuilder =  requestStatus.isRequestSuccess() + "`" + requestStatus.getStatusMessage() + "`" + requestStatus.getUserObject();
		request.setAttribute("responseText", responseStringBuilder);
		return mapping.findForward("responsepage");
	}

	/**
	 * Updates a specification. The stored name is passed separately so the service can tell a
	 * rename from a plain update.
	 */
	public ActionForward updateRQMSpecification(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {

		ActionForward actionForward = checkSessionAndUser(mapping, request);
		if(actionForward != null)
			return actionForward;
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		RQMSpecificationForm specificationForm = (RQMSpecificationForm)form;
		// oldSpecificationName is required. Without it, trim throws a NullPointerException before
		// any update.
		String oldSpecificationName = request.getParameter("oldSpecificationName").trim();
		RQMSpecificationService rqmSpecService   = new RQMSpecificationService(userDetails);
		RequestStatus requestStatus = rqmSpecService.updateSpecification(specificationForm,oldSpecificationName);
		// Reply is "flag`message", with no third field.
		String responseStringBuilder =  requestStatus.isRequestSuccess() + "`" + requestStatus.getStatusMessage();
		request.setAttribute("responseText", responseStringBuilder);
		return mapping.findForward("responsepage");
	}

	/**
	 * Deletes the specifications described by the "jsonData" parameter. Malformed or missing JSON
	 * makes the JSONObject constructor throw before the service is called.
	 */
	public ActionForward deleteRQMSpecification(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {

		ActionForward actionForward = checkSessionAndUser(mapping, request);
		if(actionForward != null)
			return actionForward;
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		RQMSpecificationService rqmSpecService   = new RQMSpecificationService(userDetails);
		String jsonData = request.getParameter("jsonData");
		JSONObject json = new JSONObject(jsonData);
		RequestStatus requestStatus = rqmSpecService.deleteSpecification(json);
		// A null status from the service is reported as "false`", a failure with an empty message.
		if(requestStatus !=null) {
			String responseStringBuilder =  requestStatus.isRequestSuccess() + "`" + requestStatus.getStatusMessage();
			request.setAttribute("responseText", responseStringBuilder);
		}
		else
			request.setAttribute("responseText","false`");
		return mapping.findForward("responsepage");
	}

	/**
	 * Returns the service's data counts for one specification as the raw response text.
	 * specificationId is required, because it is trimmed and parsed.
	 */
	@SuppressWarnings("unchecked")
	public ActionForward getSpecificationDataCounts(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {

		ActionForward actionForward = checkSessionAndUser(mapping, request);
		if(actionForward != null)
			return actionForward;

		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String specificationId = request.getParameter("specificationId").trim();
		RQMSpecificationService rqmSpecService   = new RQMSpecificationService(userDetails);
		request.setAttribute("responseText", RQMSpecificationService.getSpecificationDataCounts(Integer.parseInt(specificationId)));
		return mapping.findForward("responsepage");
	}

	/**
	 * Counts specifications for a project and subject, passed as strings.
	 */
	@SuppressWarnings("unchecked")
	public ActionForward getSpecsCount(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {

		ActionForward actionForward = checkSessionAndUser(mapping, request);
		if(actionForward != null)
			return actionForward;

		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String projectId = request.getParameter("projectId");
		String subjectId = request.getParameter("subjectId");
		// Boolean.parseBoolean yields true only for "true" in any case. An absent or other value
		// becomes false.
		boolean isSubHeir = Boolean.parseBoolean(request.getParameter("isSubHeir"));
		RQMSpecificationService rqmSpecService   = new RQMSpecificationService(userDetails);
		request.setAttribute("responseText", RQMSpecificationService.getSpecsCount(subjectId,projectId,isSubHeir));
		return mapping.findForward("responsepage");
	}

	/**
	 * Create new version of requirement specification.
	 */
	public ActionForward createNewVersion(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Session is fetched before the check but used only after it, so a null session never
		// reaches getAttribute. Flow: copy the submitted form, load the stored form as the basis
		// of the new version, insert it, mark the old one Passive, notify users, then move the
		// artifacts to the new id.
		HttpSession session = request.getSession(false);
		ActionForward actionForward = checkSessionAndUser(mapping, request);
		if(actionForward != null)
			return actionForward;
		RQMSpecificationForm submittedForm = (RQMSpecificationForm)form;
		Specification specification = new Specification();
		// BeanUtils.copyProperties(dest, orig) copies every same-named readable property from the
		// submitted form into the Specification.
		BeanUtils.copyProperties(specification, submittedForm);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		RQMSpecificationService rqmSpecService   = new RQMSpecificationService(userDetails);
		RequestStatus requestStatus = new RequestStatus();
		// The submitted id names the specification being superseded. It later keys the artifact
		// remapping from old id to new id.
		int oldSpecificationId = specification.getSpecificationId();
		/*Fetching the Specification Grid Data*/
		new SpecificationTransferService();
		// The stored form, not the submitted one, becomes the new version, so it keeps the stored
		// fields apart from those overwritten below.
		RQMSpecificationForm rqmSpecificationForm = SpecificationTransferService.getSpecificationForm(oldSpecificationId);
		rqmSpecificationForm.setSpecificationTemplateName((String)RQMSpecificationService.getSpecificationTemplates().get(rqmSpecificationForm.getSpecificationTemplateId()));
		// A Passive specification is already superseded, so versioning it is refused with a
		// failure status and nothing is written.
		if("Passive".equals(rqmSpecificationForm.getStatus())) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Specification Versioning failed");
			requestStatus.setStatusDescription("Passive Specifications Cannot be Versioned");
		} else {
			/*For Version Labels*/
			String oldVersionLabelText = specification.getVersionLabel() == null ? "" : specification.getVersionLabel();
			// Null labels become "" so the concatenation and substring arithmetic below cannot
			// throw.
			String newVersionLabelText = rqmSpecificationForm.getVersionLabel() == null ? "" : rqmSpecificationForm.getVersionLabel();
			String combinedVersionLabel = oldVersionLabelText + newVersionLabelText;
			// Swaps the two labels by slicing the concatenation. With submitted "v2" and stored
			// "v1", combined is "v2v1". The new version takes the first 4-2=2 characters, "v2",
			// and the old specification keeps the remainder, "v1".
			rqmSpecificationForm.setVersionLabel(combinedVersionLabel.substring(0, combinedVersionLabel.length() - newVersionLabelText.length()));
			specification.setVersionLabel(combinedVersionLabel.substring(rqmSpecificationForm.getVersionLabel().length()));
			/*For Version Labels Ends*/
			/*For Version should change for new Specification*/
			specification.setSpecificationVersion(rqmSpecificationForm.getSpecificationVersion());
			/*For Version should change for new Specification End*/
			String version = rqmSpecificationForm.getSpecificationVersion();
			// Adds one hundredth, then rounds to four decimals (Math.pow(100,2) is 10000) to
			// remove floating-point noise. For example "1.05" gives 1.06 and is stored as "1.06",
			// while "1.09" gives 1.1 and is stored as "1.1".
			double docVersion = Double.parseDouble(version) + 0.01;
			docVersion = Math.round(docVersion * Math.pow(100, 2)) / Math.pow(100, 2);
			rqmSpecificationForm.setSpecificationVersion(docVersion+"");
			rqmSpecificationForm.setMailComments(specification.getMailComments());
			// Inserts the new version. On success the status's user object is the new
			// specification id as an Integer.
			requestStatus = rqmSpecService.insertSpecification(rqmSpecificationForm);
			if(requestStatus.isRequestSuccess()) {
				int newSpecificationId = ((Integer)requestStatus.getUserObject()).intValue();
				// Runs only after a successful insert. The old record is marked Passive and takes
				// the owner, template name and progress status of the stored form, with a null
				// owner stored as "".
				specification.setStatus("Passive");
				specification.setOwner(rqmSpecificationForm.getOwner() == null? "" :rqmSpecificationForm.getOwner());
				specification.setSpecificationTemplateName(rqmSpecificationForm.getSpecificationTemplateName());
				specification.setProgressStatus(rqmSpecificationForm.getProgressStatus());
				requestStatus = rqmSpecService.updateSpecification(specification);
				if(requestStatus.isRequestSuccess()) {
					List emailIds = new ArrayList();
					UserDao userDao = new UserDao();

					EmailTemplateService emailTempService        = new EmailTemplateService(rqmSpecService.userDetails);
					// Templates for the "version" event of specification objects. When none exist,
					// the audit lookup and any mail are skipped.
					HashMap emailTemplates                    = EmailTemplateService.getEmailTemplates(AMMObjectTypes.REQM_SPECIFICATION_ID,"version","Y");
					if(!emailTemplates.isEmpty()) {
						rqmSpecificationForm.setAuditHistory(AuditLogger.fetchAuditHistory(rqmSpecificationForm.getSpecificationId(), Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ID)));
						new ScopeAssignedUsersLoader(rqmSpecService.userDetails);
						// Recipients are every user assigned to the specification's project. A
						// null list means no addresses.
						List lstUsers        = ScopeAssignedUsersLoader.loadAssignedUsers(rqmSpecificationForm.getProjectId()+"",AMMObjectTypes.REQM_PROJECT_ID);
						if(lstUsers != null) {
							for(Iterator iterator = lstUsers.iterator(); iterator.hasNext();) {
								AdsScopeObjectVo scopeObjVo = (AdsScopeObjectVo)iterator.next();
								emailIds.add(scopeObjVo.getUserEmailAddress());
							}
						}
						// Mail goes out only when at least one address was collected. The keys are
						// the placeholder names passed to the template service.
						if(emailIds.size()>0) {
							Map mailValues = new HashMap();
							mailValues.put("PROJECTNAME",rqmSpecificationForm.getProjectName());
							mailValues.put("SUBJECTNAME",rqmSpecificationForm.getSubjectName());
							mailValues.put("SPECIFICATIONNAME",rqmSpecificationForm.getSpecificationName());
							mailValues.put("SPECIFICATIONID",rqmSpecificationForm.getSpecificationId()+"");
							mailValues.put("VERSION",rqmSpecificationForm.getSpecificationVersion()+"");
							mailValues.put("SPECIFICATIONOWNER",rqmSpecificationForm.getOwner());
							mailValues.put("SPECIFICATIONSTATUS",rqmSpecificationForm.getStatus());
							mailValues.put("CREATEDBY",rqmSpecificationForm.getAuditHistory().getCreatedBy());
							// getCreatedDate and getLastModifiedDate are dereferenced here, so the
							// audit history must carry both dates.
							mailValues.put("CREATEDDATE",rqmSpecificationForm.getAuditHistory().getCreatedDate().toString());
							mailValues.put("MODIFIEDBY",rqmSpecificationForm.getAuditHistory().getLastModifiedBy());
							mailValues.put("MODIFIEDDATE",rqmSpecificationForm.getAuditHistory().getLastModifiedDate().toString());
							mailValues.put("COMMENTS", rqmSpecificationForm.getMailComments()==null?"":rqmSpecificationForm.getMailComments());
							String objectType = AMMObjectTypes.REQM_SPECIFICATION_ID;
							//Send Email Notification
							emailTempService.sendNotification(emailIds,mailValues,"specification","version",emailTemplates);
						}
					}


					List adsTables = new ArrayList();
					adsTables.add(oldSpecificationId + "");
					Map hmRequirementSpecIds = new HashMap();
					// Maps old id to new id so the service can point the old specification's
					// artifacts at the new version.
					hmRequirementSpecIds.put(oldSpecificationId, newSpecificationId);
					/*Calling this method with the old and new specification ids to update the specification artifacts*/
					rqmSpecService.updateSpecificationArtifacts(adsTables, AMMObjectTypes.REQM_SPECIFICATION_ID, hmRequirementSpecIds);
					SpecificationArtifactService specificationArtifactService = new SpecificationArtifactService(rqmSpecService.userDetails);
					// The returned status replaces the earlier update status, so the reply
					// reflects only this last step once the update succeeded.
					requestStatus =  specificationArtifactService.updateArtifactVersion(oldSpecificationId+"", newSpecificationId+"");
				}
			}
		}
		// Only the boolean is returned. Messages set above, such as the Passive refusal, do not
		// reach the client.
		request.setAttribute("responseText", requestStatus.isRequestSuccess());
		return mapping.findForward("responsepage");
	}

	/**
	 * Copies or moves one specification between locations given as colon-separated ids. A move is
	 * done by path through the transfer service, and any other copyType goes to copySpecification.
	 */
	public ActionForward updateSpecification(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {

		ActionForward actionForward = checkSessionAndUser(mapping, request);
		if(actionForward != null)
			return actionForward;

		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		//Getting the Request Parameters
		boolean flag = false;
		String sid = request.getParameter("sid");
		String tid = request.getParameter("tid");
		String mapName = request.getParameter("mapName");
		String copyType = request.getParameter("copyType");
		String userName = request.getParameter("userName");
		String mailComments = request.getParameter("mailComments");
		RQMSpecificationService rqmSpecService   = new RQMSpecificationService(userDetails);
		if("move".equalsIgnoreCase(copyType)) {
			new SpecificationTransferService();
			// sid and tid are split on ":". The source uses its second and third tokens as project
			// and subject, and the target uses its second and fourth. For example "a:12:34:b"
			// gives source project "12" and subject "34", while "a:56:c:78" gives target project
			// "56" and subject "78". Fewer tokens than read make the parsing fail.
			SmartTokenizer sTokenizer = new SmartTokenizer(sid,":");
			SmartTokenizer tTokenizer = new SmartTokenizer(tid,":");
			sTokenizer.nextToken();
			String sProjId = sTokenizer.nextToken();
			String sSubId  = sTokenizer.nextToken();
			sTokenizer.nextToken();

			tTokenizer.nextToken();
			String tProjId = tTokenizer.nextToken();
			tTokenizer.nextToken();
			String tSubId = tTokenizer.nextToken();
			List specificationIds = new ArrayList();
			// The source is located by project, specification name (mapName), an empty third
			// argument, and subject.
			String sourcePath = RQMSpecificationService.getSpecificationPath(sProjId, mapName, "", sSubId);
			flag = SpecificationTransferService.moveSpecification(tProjId, tSubId, copyType, sourcePath);
		} else {
			// Copying receives the raw sid and tid strings and parses them itself.
			flag = rqmSpecService.copySpecification(sid,tid,mapName,copyType,mailComments);
		}
		// Reply is just true or false.
		request.setAttribute("responseText", flag);
		return mapping.findForward("responsepage");
	}

	/**
	 * Resolves a name clash at the target during copy or move. "Replace" deletes the target's
	 * same-named specification first. "Rename" stores the source under specName. radioType is
	 * required, and any other value leaves the reply false.
	 */
	public ActionForward updateSpecifications(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {

		ActionForward actionForward = checkSessionAndUser(mapping, request);
		if(actionForward != null)
			return actionForward;
		//Varibale declarations
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		//Getting the Request Parameters
		boolean flag = false;
		String sid = request.getParameter("sid");
		String tid = request.getParameter("tid");
		String specName = request.getParameter("specName");
		String copyType = request.getParameter("copyType");
		String radioType = request.getParameter("radioType");
		String userName = request.getParameter("userName");
		String oldSpecName = request.getParameter("oldSpecName");
		String mailComments = request.getParameter("mailComments");
		RQMSpecificationService rqmSpecService   = new RQMSpecificationService(userDetails);
		new SpecificationTransferService();
		// Same token positions as in updateSpecification: second and third of sid, second and
		// fourth of tid.
		SmartTokenizer sTokenizer = new SmartTokenizer(sid,":");
		SmartTokenizer tTokenizer = new SmartTokenizer(tid,":");
		sTokenizer.nextToken();
		String sProjId = sTokenizer.nextToken();
		String sSubId  = sTokenizer.nextToken();
		sTokenizer.nextToken();

		tTokenizer.nextToken();
		String tProjId = tTokenizer.nextToken();
		tTokenizer.nextToken();
		String tSubId = tTokenizer.nextToken();
		List specificationIds = new ArrayList();
		String sourcePath ="";
		if(radioType.equalsIgnoreCase("Replace")) {
			// Replace deletes the target by its path. Copy or move happens only if that delete
			// succeeds, otherwise the reply stays false.
			RequestStatus deleteSpecification = rqmSpecService.deleteSpecificationByPath(RQMSpecificationService.getSpecificationPath(tProjId, specName, "", tSubId));
			if(deleteSpecification.isRequestSuccess()) {
				if("move".equalsIgnoreCase(copyType)) {
					sourcePath = RQMSpecificationService.getSpecificationPath(sProjId, specName, "", sSubId);
					flag = SpecificationTransferService.moveSpecification(tProjId, tSubId, copyType, sourcePath);
				} else {
					flag = rqmSpecService.copySpecification(sid,tid,specName,copyType,mailComments);
				}
			}
		} else if(radioType.equalsIgnoreCase("Rename")) {
			if("move".equalsIgnoreCase(copyType)) {
				// A renaming move finds the source under its old name and renames it to specName
				// in the target. A renaming copy simply passes the new name.
				sourcePath = RQMSpecificationService.getSpecificationPath(sProjId, oldSpecName, "", sSubId);
				flag = SpecificationTransferService.renameSpecification(tSubId, tProjId, specName, sourcePath);
			} else {
				flag = rqmSpecService.copySpecification(sid,tid,specName,copyType,mailComments);
			}
		}
		request.setAttribute("responseText", flag);
		return mapping.findForward("responsepage");
	}

	/**
	 * This method checks whether the specification Already exists with the given Name.
	 */
	@SuppressWarnings("unchecked")
	public ActionForward isSpecificationAlreadyExists(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {

		ActionForward actionForward = checkSessionAndUser(mapping, request);
		if(actionForward != null)
			return actionForward;
		//Variable declaration
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String sProjId = request.getParameter("srcProjId");
		String sSubId  = request.getParameter("srcSubId");
		String sSpecId  = request.getParameter("srcSpecId");
		String tProjId = request.getParameter("tgtProjId");
		String tSubId = request.getParameter("tgtSubId");
		String specName = request.getParameter("specName");
		boolean flag = false;
		// Defaults returned when nothing is found: version "1.00" and id -1.
		String version = "1.00";
		int specId = -1;
		RQMSpecificationService rqmSpecService   = new RQMSpecificationService(userDetails);
		// Without specName, the name is taken from the source specification, so srcSpecId must
		// then be numeric.
		if(specName == null) {
			RQMSpecificationForm rqmSpecificationForm = RQMSpecificationService.getSpecificationForm(Integer.parseInt(sSpecId));
			specName = rqmSpecificationForm.getSpecificationName();
		}
		RQMSpecificationForm rqmSpecificationForm = RQMSpecificationService.findSpecificationByName(tProjId, tSubId, specName);
		// A found form with an id of 0 or less counts as not existing.
		if(rqmSpecificationForm!=null && rqmSpecificationForm.getSpecificationId()>0) {
			flag = true;
			version = rqmSpecificationForm.getSpecificationVersion();
			specId = rqmSpecificationForm.getSpecificationId();
		}
		// Reply is "flag`name`version`id". For example, for a new name "Spec A" it is "false`Spec
		// A`1.00`-1".
		request.setAttribute("responseText", flag +"`"+ specName +"`"+ version + "`"+ specId);
		return mapping.findForward("responsepage");
	}

	public ActionForward getSpecificationId(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {

		ActionForward actionForward = checkSessionAndUser(mapping, request);
		if(actionForward != null)
			return actionForward;

		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String tProjId = request.getParameter("tgtProjId");
		String tSubId = request.getParameter("tgtSubId");
		String specName = request.getParameter("specName");
		RQMSpecificationService rqmSpecService   = new RQMSpecificationService(userDetails);
		// Replies with the id of the target specification of that name, or "-1" when the lookup
		// returns null. The id is not checked for being positive here.
		RQMSpecificationForm rqmSpecificationForm = RQMSpecificationService.findSpecificationByName(tProjId, tSubId, specName);
		if(rqmSpecificationForm!=null) {
			request.setAttribute("responseText", rqmSpecificationForm.getSpecificationId());
		} else {
			request.setAttribute("responseText", "-1");
		}
		return mapping.findForward("responsepage");
	}

	/**
	 * This method sends the selected Specifications in the tree grid as zip to UI for export functionality.
	 */
	public ActionForward exportSpecification(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		ActionForward actionForward = checkSessionAndUser(mapping, request);
		if(actionForward != null)
			return actionForward;
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		//variables declarations
		String specificationIds		= request.getParameter("specificationId");
		RQMSpecificationService rqmSpecService = new RQMSpecificationService(userDetails);
		// On success the status's user object is the zip file built by the service.
		RequestStatus exportSpecificationFile = rqmSpecService.exportSpecificationFile(specificationIds);
		if(exportSpecificationFile.isRequestSuccess()) { //if the status of the export is successfull
			File zipFile = (File)exportSpecificationFile.getUserObject();
			AttachmentSaver attachmentSaver = new AttachmentSaver();
			ZipOutputStream zos = null;
			try {
				response.setContentType("application/zip");
				// Spaces and other whitespace become underscores and the name is HTML-encoded
				// before ".zip" is added. For example "Q3 Spec" becomes "Q3_Spec.zip".
				response.setHeader( "Content-disposition", "attachment;filename="+ESAPI.encoder().encodeForHTML(zipFile.getName().replaceAll("\\s+", "_"))+".zip" );
				zos = new ZipOutputStream(response.getOutputStream());
				// An empty prefix places the file's entries at the zip root. The stream writes
				// straight into the response body.
				attachmentSaver.addToZip("", zipFile.getPath(), zos);
				//			output any partial buffer
				zos.flush();
			}
			catch(Exception e) {
				Logger.logException(e);
			}
			finally {
				try {
					if(zos != null)
						zos.close();
				} catch(Exception e) {
					Logger.logException(e);
				}
				try {
					// Deletes the whole folder holding the zip, whether or not streaming
					// succeeded. Each cleanup step has its own try, so one failure does not skip
					// the other.
					ApplicationUtil.deleteFolder(zipFile.getParent());
				} catch(Exception e) {
					Logger.logException(e);
				}
			}
		}
		else {
			// Only failure sends a text reply. Success has already written the zip as the response
			// body.
			request.setAttribute("responseText",exportSpecificationFile.isRequestSuccess()+"`"+exportSpecificationFile.getStatusMessage());
			return mapping.findForward("responsepage");
		}
		return mapping.findForward(null);
	}

	/**
	 * Import functionality at the Requirement Specification level
	 */
	public ActionForward importSpecification(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		ActionForward actionForward = checkSessionAndUser(mapping, request);
		if(actionForward != null)
			return actionForward;
		RequestStatus importStatus = new RequestStatus();
		HttpSession session 		= request.getSession(false);
		UserDetails userDetails  	= (UserDetails)session.getAttribute("userDetails");
		// The path of the uploaded archive is read from the session, not from the request.
		String completePath			= (String)session.getAttribute("completePath");
		String projectId			= request.getParameter("projectId");
		String subjectId			= request.getParameter("subjectId");
		// A missing id or the literal "undefined" becomes -1.
		int projectIdInt            = projectId!=null && !projectId.equals("undefined")?Integer.parseInt(projectId):-1;
		int subjectIdInt			= subjectId!=null && !subjectId.equals("undefined")?Integer.parseInt(subjectId):-1;
		try {
			// Import runs only with a non-empty path and a positive project id. The subject id may
			// still be -1.
			if(!"".equals(completePath) && completePath!=null && projectIdInt > 0) {
				File compressedFile = new SaferFile(completePath);
				RQMSpecificationService rqmSpecService   = new RQMSpecificationService(userDetails);
				if(compressedFile.exists()) {
					try {
						importStatus = rqmSpecService.importSpecificationFile(completePath, projectIdInt,subjectIdInt);
					} finally {
						// The archive is deleted after the import attempt, whether it returned or
						// threw.
						compressedFile.delete();
					}
				}
			}
			// The service's message is replaced on success only. Failure keeps the service's own
			// message.
			if(importStatus.isRequestSuccess()) {
				importStatus.setStatusMessage("Successfully Imported");
			}
		} catch(Exception e) {
			Logger.logException(e);
			// Any exception, including a failed parseInt, is reported as a failed import.
			importStatus.setRequestSuccess(false);
			importStatus.setStatusMessage("Specification Import failed");
		} finally {
			// Runs in every case, so a later import request cannot reuse the same uploaded path.
			session.removeAttribute("completePath");
		}
		request.setAttribute("responseText", importStatus.isRequestSuccess()+"`"+importStatus.getStatusMessage());
		return mapping.findForward("responsepage");
	}
	/**
	 * Creates a new version for an existing requirements specification.
	 */
	public ActionForward versionForExistedSpec(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		ActionForward actionForward = checkSessionAndUser(mapping, request);
		if(actionForward != null)
			return actionForward;
		RequestStatus requestStatus = new RequestStatus();
		HttpSession session 		= request.getSession(false);
		UserDetails userDetails  	= (UserDetails)session.getAttribute("userDetails");
		RQMSpecificationService rqmSpecService   = new RQMSpecificationService(userDetails);
		// Form data goes to the service unparsed, and only the success flag is returned.
		String formData = request.getParameter("versionSpecFormData");
		requestStatus = rqmSpecService.createVersionForExistingSpec(formData);
		request.setAttribute("responseText", requestStatus.isRequestSuccess());
		return mapping.findForward("responsepage");
	}

	/**
	 * Compare functionality at the Requirement Specification level
	 */
	public ActionForward specificationCompare(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		ActionForward actionForward = checkSessionAndUser(mapping, request);
		if(actionForward != null)
			return actionForward;
		HttpSession session 		= request.getSession(false);
		UserDetails userDetails  	= (UserDetails)session.getAttribute("userDetails");
		String arr 					= request.getParameter("specIDS");
		try {
			// "specIDS" must be JSON. On any exception the compare page is still shown, just
			// without the comparison attributes.
			JSONObject jsonObj 	= new JSONObject(arr);
			RQMSpecificationService rqmSpecService   = new RQMSpecificationService(userDetails);
			String specificationXmlString = rqmSpecService.compareSpecifications(jsonObj);
			// The comparison result is encoded for JavaScript before the page embeds it.
			request.setAttribute("SpecificationXMLString", ESAPI.encoder().encodeForJavaScript(specificationXmlString));
			request.setAttribute("actionPerformed", "Specification Compare");
			request.setAttribute("cssFileName", "SpecificationCompare");
		} catch (Exception e) {
			Logger.logException(e);
		}
		return mapping.findForward("specificationcompare");

	}

	/**
	 * Method to add/edit spec artifact notes
	 */
	public ActionForward setSpecificationArtifactNotes(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		ActionForward actionForward = checkSessionAndUser(mapping, request);
		if(actionForward != null)
			return actionForward;
		HttpSession session 		= request.getSession(false);
		UserDetails userDetails  	= (UserDetails)session.getAttribute("userDetails");
		String specificationId = request.getParameter("specificationId");
		String artifactId = request.getParameter("artifactId");
		String description = request.getParameter("description");
		RQMSpecificationService rqmSpecService   = new RQMSpecificationService(userDetails);
		// Saves the notes text for one artifact of one specification and returns only the success
		// flag.
		RequestStatus requestStatus = RQMSpecificationService.saveArtifactNotes(specificationId, artifactId, description);
		request.setAttribute("responseText", requestStatus.isRequestSuccess());
		return mapping.findForward("responsepage");
	}

	public ActionForward getSpecificationArtifactNotes(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		ActionForward actionForward = checkSessionAndUser(mapping, request);
		if(actionForward != null)
			return actionForward;
		HttpSession session 		= request.getSession(false);
		UserDetails userDetails  	= (UserDetails)session.getAttribute("userDetails");
		String specificationId = request.getParameter("specificationId");
		String artifactId = request.getParameter("artifactId");
		RQMSpecificationService rqmSpecService   = new RQMSpecificationService(userDetails);
		// Both ids are required and numeric, or parseInt throws.
		String responseText = RQMSpecificationService.getArtifactNotes(Integer.parseInt(specificationId), Integer.parseInt(artifactId));
		PrintWriter writer = response.getWriter();
		// The notes are encoded for JavaScript and written straight to the response writer instead
		// of going through "responseText".
		writer.print(ESAPI.encoder().encodeForJavaScript(responseText));
		return mapping.findForward("");

	}

}
