/*
 * Handles the release lifecycle through Struts dispatch: create, update, validate, confirm and
 * delete, along with pages that only echo ids to a view, combo and XML listings, and JSON
 * endpoints for details and charts. The write handlers copy the form into a new Release with
 * BeanUtils and hand it to a new ReleaseService along with the current user's id. On failure they
 * put the RequestStatus under SESSION_ERROR_OBJECT and forward to "dberror". On success they put a
 * message key in "result" and forward to "resultpage". The JSON handlers write straight to the
 * response and return null, so Struts performs no forward.
 */
package com.cs.cmm.projects.action;

import com.cs.cmm.projects.dao.Release;
import com.cs.cmm.projects.dao.ReleaseForm;
import com.brivonix.codesetmanager.util.CodesetMapHelper;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.io.PrintWriter;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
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
import org.json.JSONObject;

import unnamed.LdapNameMapper;
import unnamed.ReleaseService;

/**
 * @pattern : DispatchAction
 *  
 */

public class ReleaseAction extends DispatchAction {

	/**
	 * BeanUtils.copyProperties takes the destination first, so the form's matching properties fill
	 * the new Release. The "result" value is a message key for the result page to resolve, not
	 * display text.
	 */
	public ActionForward create(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		Release release=new Release();
		BeanUtils.copyProperties(release,form);
		ReleaseService service=new ReleaseService();
		RequestStatus status=service.createRelease(release,ApplicationUtil.getUserObject(request).getUserId());
		if(!status.isRequestSuccess())
		{
			request.setAttribute("SESSION_ERROR_OBJECT",status);
			return mapping.findForward("dberror");
		}
		request.setAttribute("result","com.ads.rm.stb.alert.releasesuccescreated");
		return mapping.findForward("resultpage");
	}

	/**
	 * Passes the raw PROJECTID and RELEASEDATE strings through unparsed, so each is null when its
	 * parameter is absent.
	 */
	public ActionForward empty(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response)
	{
		request.setAttribute("projectId",request.getParameter("PROJECTID"));
   		request.setAttribute("releaseDate",request.getParameter("RELEASEDATE"));
		return mapping.findForward("empty");
	}

	/**
	 * The copy runs in the opposite direction to create: the loaded release fills the form for the
	 * view. A missing or non-numeric RELEASEID makes parseInt throw before any lookup.
	 */
	public ActionForward view(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		int releaseId=Integer.parseInt(request.getParameter("RELEASEID"));
		ReleaseService service=new ReleaseService();
		Release release=service.getRelease(releaseId);
		BeanUtils.copyProperties(form,release);
		return mapping.findForward("view");
	}

	/**
	 * Both ids are parsed first, so a bad value fails here instead of in the view, and they are
	 * stored as boxed Integers.
	 */
	public ActionForward edit(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response)
	{
		int projectId=Integer.parseInt(request.getParameter("PROJECTID"));
		int releaseId=Integer.parseInt(request.getParameter("RELEASEID"));
		request.setAttribute("projectId",projectId);
		request.setAttribute("releaseId",releaseId);
		return mapping.findForward("edit");
	}

	public ActionForward viewRelease(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response)
	{
		int projectId=Integer.parseInt(request.getParameter("PROJECTID"));
		int releaseId=Integer.parseInt(request.getParameter("RELEASEID"));
		request.setAttribute("projectId",projectId);
		request.setAttribute("releaseId",releaseId);
		return mapping.findForward("viewRelease");
	}

	/**
	 * Same flow as create but calls updateRelease and reports a different message key.
	 */
	public ActionForward update(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		Release release=new Release();
		BeanUtils.copyProperties(release,form);
		ReleaseService service=new ReleaseService();
		RequestStatus status=service.updateRelease(release,ApplicationUtil.getUserObject(request).getUserId());
		if(!status.isRequestSuccess())
		{
			request.setAttribute("SESSION_ERROR_OBJECT",status);
			return mapping.findForward("dberror");
		}
		request.setAttribute("result","com.ads.rm.stb.alert.releasesuccessupdate");
		return mapping.findForward("resultpage");
	}

	/**
	 * Unlike most handlers here, the project id goes through ApplicationUtil.parseInt with 0 as
	 * its second argument rather than Integer.parseInt. The WHERE_CONDITION and loginUser
	 * parameters are passed to the service unchanged.
	 */
	public ActionForward listing(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response)
	{
		String prjId = request.getParameter("PROJECTID");
		int projectId=ApplicationUtil.parseInt((Object)prjId,0);		
		ReleaseService service=new ReleaseService();
		request.setAttribute("PROJECTRELEASES",service.getReleaseListing(projectId,request.getParameter("WHERE_CONDITION"),request.getParameter("loginUser")));
		return mapping.findForward("listinggrid");
	}

	/**
	 * Confirmation page before validating, which carries only the release id forward.
	 */
	public ActionForward validateview(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response)
	{
		int releaseId=Integer.parseInt(request.getParameter("RELEASEID"));
		request.setAttribute("releaseId",releaseId);
		return mapping.findForward("validateview");
	}

	/**
	 * Confirmation page before confirming, which carries only the release id forward.
	 */
	public ActionForward confirmview(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response)
	{
		int releaseId=Integer.parseInt(request.getParameter("RELEASEID"));
		request.setAttribute("releaseId",releaseId);
		return mapping.findForward("confirmview");
	}

	/**
	 * Same flow as create but calls validateRelease.
	 */
	public ActionForward releasevalidate(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		Release release=new Release();
		BeanUtils.copyProperties(release,form);
		ReleaseService service=new ReleaseService();
		RequestStatus status=service.validateRelease(release,ApplicationUtil.getUserObject(request).getUserId());
		if(!status.isRequestSuccess())
		{
			request.setAttribute("SESSION_ERROR_OBJECT",status);
			return mapping.findForward("dberror");
		}
		request.setAttribute("result","com.ads.rm.stb.alert.releasesuccessvalidated");
		return mapping.findForward("resultpage");
	}

	/**
	 * Same flow as create but calls confirmRelease.
	 */
	public ActionForward releaseconfirm(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		Release release=new Release();
		BeanUtils.copyProperties(release,form);
		ReleaseService service=new ReleaseService();
		RequestStatus status=service.confirmRelease(release,ApplicationUtil.getUserObject(request).getUserId());
		if(!status.isRequestSuccess())
		{
			request.setAttribute("SESSION_ERROR_OBJECT",status);
			return mapping.findForward("dberror");
		}
		request.setAttribute("result","com.ads.rm.stb.alert.releasesuccesconfirmed");
		return mapping.findForward("resultpage");
	}

	/**
	 * Confirmation page before deleting, which carries only the release id forward.
	 */
	public ActionForward deleteview(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response)
	{
		int releaseId=Integer.parseInt(request.getParameter("RELEASEID"));
		request.setAttribute("releaseId",releaseId);
		return mapping.findForward("deleteview");
	}

	/**
	 * Only the id is needed, so the form is cast to ReleaseForm rather than copied. A different
	 * form type bound in the mapping would fail with ClassCastException.
	 */
	public ActionForward delete(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response)
	{
		ReleaseForm release=(ReleaseForm)form;
		int releaseId=release.getReleaseId();
		ReleaseService service=new ReleaseService();
		RequestStatus status=service.deleteRelease(releaseId,ApplicationUtil.getUserObject(request).getUserId());
		if(!status.isRequestSuccess())
		{
			request.setAttribute("SESSION_ERROR_OBJECT",status);
			return mapping.findForward("dberror");
		}
		request.setAttribute("result","com.ads.rm.stb.alert.releasesuccesdeleted");
		return mapping.findForward("resultpage");
	}


	/**
	 * Reads a lower-case "releaseId" parameter, unlike the upper-case RELEASEID used elsewhere.
	 * loadflag "codeset" tells the shared tree view which kind of list categoryVoList holds.
	 */
	public ActionForward getCodesetslisting(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response)
	{
		int releaseId=Integer.parseInt(request.getParameter("releaseId"));
		CodesetMapHelper helper=new CodesetMapHelper();
		request.setAttribute("categoryVoList",helper.getCodesetTreeList(releaseId));	
		request.setAttribute("loadflag","codeset");
		return mapping.findForward("codesetdatarepositary");
	}

	/**
	 * Mirrors getCodesetslisting but loads the code-mapping tree, sets loadflag "codemap" and
	 * forwards to "codesetxml".
	 */
	public ActionForward getCodeMaplisting(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response)
	{
		int releaseId=Integer.parseInt(request.getParameter("releaseId"));
		CodesetMapHelper helper=new CodesetMapHelper();
		request.setAttribute("categoryVoList",helper.getCodeMappingsTreeList(releaseId));	
		request.setAttribute("loadflag","codemap");
		return mapping.findForward("codesetxml");
	}

	/**
	 * getSession(false) returns null instead of creating a session. Only mapcriteria,
	 * activeMapFlag and treeType reach the export tree view.
	 */
	public ActionForward getMMMappingsList(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response)
	{
	
		HttpSession session = request.getSession(false);
		String mapCriteria = request.getParameter("mapcriteria");
		String releaseId = request.getParameter("releaseId");
		String treeType = request.getParameter("treeType");
		String activeMapFlag = request.getParameter("activeMapFlag");
		
		if(session!=null)
		{
			UserDetails userDetails=(UserDetails)session.getAttribute("userDetails");
			userDetails.getAppSettingsVo();
		}

		MappingHelper mappingHelper = new MappingHelper();
		request.setAttribute( "mapcriteria", mapCriteria );
		request.setAttribute( "activeMapFlag", activeMapFlag );
		request.setAttribute( "treeType", treeType );

		return mapping.findForward( "exporttree" );
	}

	/**
	 * formMode "new" prepares a blank form with the project id and date echoed. Any other value,
	 * including a missing one, loads an existing release by releaseId into the form. Both paths
	 * supply releaseOwnerList, and formMode is echoed so the view knows which mode it is in.
	 */
	public ActionForward loadReleaseForm(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		String formMode=request.getParameter("formMode");
		// Calling equalsIgnoreCase on the literal means a null formMode simply falls to the else
		// branch, which then requires a numeric releaseId.
		if("new".equalsIgnoreCase(formMode))
		{
			String projectId=request.getParameter("projectId");
			String releaseDate = request.getParameter("releaseDate");
			LdapNameMapper mapper = new LdapNameMapper();

			request.setAttribute("releaseOwnerList",mapper.getReleaseOwners());
			request.setAttribute("projectId",projectId);
			request.setAttribute("releaseDate",releaseDate);	
		}
		else
		{
			int releaseId=Integer.parseInt(request.getParameter("releaseId"));
			String projectId=request.getParameter("projectId");
			ReleaseService service = new ReleaseService();
			Release release=service.getRelease(releaseId);
			BeanUtils.copyProperties(form,release);
			LdapNameMapper mapper = new LdapNameMapper();
			request.setAttribute("releaseOwnerList",mapper.getReleaseOwners());
		}
		request.setAttribute("formMode",formMode);
		return mapping.findForward("releasexml");
	}	

	/**
	 * Writes the service's JSON array as the whole response. Returning null tells Struts the
	 * response is already complete.
	 */
	public ActionForward getChartData(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		String releaseId=request.getParameter("releaseId");
		ReleaseService service=new ReleaseService();
		JSONArray chartData=service.getReleaseChartData(releaseId);
		response.setContentType("application/json");
		PrintWriter out = response.getWriter();
		out.print(chartData);
		out.flush();
		return null;
	}

	public ActionForward getUserAssignedToReleaseObjects(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception
	{  
		ReleaseService service=new ReleaseService();
		JSONArray chartData=service.getUserAssignedChartData(request.getParameter("releaseId"));
		response.setContentType("application/json");
		PrintWriter out = response.getWriter();
		out.print(chartData);
		out.flush();
		return null;
	}

	/**
	 * Same pattern as getChartData, except that after flushing it calls clearCache on a new
	 * LdapNameMapper.
	 */
	public ActionForward getObjectTypesChartData(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception
	{  
		ReleaseService service=new ReleaseService();
		JSONArray chartData=service.getObjectTypesChartData(request.getParameter("releaseId"));
		response.setContentType("application/json");
		PrintWriter out = response.getWriter();
		out.print(chartData);
		out.flush();
		LdapNameMapper mapper = new LdapNameMapper();
		mapper.clearCache();
		return null;
	}

	public ActionForward getProjectAndReleaseCombo(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response)
	{
		ReleaseService service=new ReleaseService();
		// Boolean.parseBoolean is true only for "true" in any case, so a missing isRelease
		// parameter gives false.
		boolean isAdmin=Boolean.parseBoolean(request.getParameter("isRelease"));
			request.setAttribute("combolist",service.getComboList(isAdmin,request.getParameter("WHERE_CONDITION"),request.getParameter("projectId"),request.getParameter("loginUser")));
		return mapping.findForward("comboxml");
	}

	public ActionForward getUsers(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response)
	{
		ReleaseService service=new ReleaseService();
		request.setAttribute("combolist",service.getUsers());
		return mapping.findForward("comboxml");
	}

	public ActionForward getObjectTypes(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response)
	{
		ReleaseService service=new ReleaseService();
		request.setAttribute("combolist",service.getObjectTypes());
		return mapping.findForward("comboxml");
	}

	public ActionForward getReleaseStatuses(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response)
	{
		ReleaseService service=new ReleaseService();
		request.setAttribute("combolist",service.getReleaseStatuses());
		return mapping.findForward("comboxml");
	}

	/**
	 * Builds the details JSON with JSONObject.append, which stores each value inside a JSONArray.
	 * The client therefore receives arrays, for example {"releaseName":["R1"]}. The stored date is
	 * parsed as MM/dd/yyyy, and any other format throws ParseException.
	 */
	public ActionForward getReleaseDetails(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		int releaseId=Integer.parseInt(request.getParameter("RELEASEID"));
		ReleaseService service=new ReleaseService();
		SimpleDateFormat sf = new SimpleDateFormat("MM/dd/yyyy");
		Release release=service.getRelease(releaseId);
		JSONObject json=new JSONObject();
		Date tempDate =null;
		if(release.getReleaseDate()!=null)
			tempDate = sf.parse(release.getReleaseDate());
		json.append("releaseName",release.getReleaseName());
		json.append("releaseDesc",release.getReleaseDescription());
		json.append("releaseDate",release.getReleaseDate());
		json.append("changeControlNo",release.getChangeControllNumber());
		json.append("releaseOwner",release.getReleaseOwner());
		// The release must have a migration status, because its name is read without a null check.
		json.append("status",release.getMigrationStatus().getMigrationStatusName());
		if(release.getReleaseDate()!=null)
		{
			// getMonth is 0-based and matches the getShortMonths index, so month 2 gives "Mar" in
			// an English locale. getYear counts from 1900, so 1900 is added back.
			json.append("monthAndYear",new DateFormatSymbols().getShortMonths()[tempDate.getMonth()]+" "+(tempDate.getYear()+1900)); 
			json.append("date",tempDate.getDate()); 
			// getDay returns 0 for Sunday, but getShortWeekdays is indexed from 1 with an empty
			// slot 0, so the +1 is needed. For example, 0 maps to index 1, "Sun".
			json.append("day",new DateFormatSymbols().getShortWeekdays()[tempDate.getDay()+1]);
		}
		response.setContentType("application/json");
		PrintWriter out = response.getWriter();
		out.print(json.toString());
		out.flush();
		return null;
	}

	public ActionForward getShedularData(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response)
	{
		ReleaseService service=new ReleaseService();
		// The scheduler view receives the project and release list under PROJECT_RELEASE_LIST.
		request.setAttribute("PROJECT_RELEASE_LIST",service.getProjectReleaseList());
		return mapping.findForward("loadshedularxml");
	}

	public ActionForward getAllReleaseNames(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		int projectId=Integer.parseInt(request.getParameter("projectId"));
		ReleaseService service=new ReleaseService();
		List releaseNames=service.getReleaseNames(projectId);
		PrintWriter out = response.getWriter();		
		// List.toString yields "[R1, R2]", and stripping the brackets writes plain "R1, R2" as the
		// response body.
		out.print(releaseNames.toString().replace("[","").replace("]",""));
		out.close();
		return mapping.findForward("");
	}

	public ActionForward isReleaseNameExisting(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) 
	{
		 String projectId = request.getParameter("projectId"); 
		 String releaseName = request.getParameter("releaseName"); 
		 // The name is trimmed before the lookup so that surrounding spaces do not create a
		 // distinct name. responseText is true when the name already exists in the project.
		 releaseName = releaseName.trim();
		 ReleaseService service=new ReleaseService();
		 boolean responseText = service.releaseNameExists(projectId,releaseName);
		 request.setAttribute("responseText",Boolean.valueOf(responseText));
     	 return mapping.findForward("responsepage");
	}
}
