/*
 * Handles project membership screens as Struts dispatch methods: listing a project, building
 * available and selected user lists, adding users, viewing and editing a member's role and
 * responsibilities, and deleting a member. User ids and roles come from LdapNameMapper, and
 * persistence goes through ProjectDataService. Several methods fill a freshly built
 * ProjectUserForm and copy it into the framework-bound form with BeanUtils.copyProperties so the
 * page reads the values from the bound form. Add, edit and delete replies go into "responseText"
 * as "true" or "false", a backtick, and a localised message.
 */
package com.brivonix.resourcemanager.servlets;

import com.ads.forms.ProjectUserForm;
import com.brivonix.resourcemanager.util.ProjectHelper;
import com.brivonix.resourcemanager.vo.ProjectUserVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.LanguageUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

import unnamed.ProjectDataService;
import unnamed.LdapNameMapper;

public class ProjectUsers extends DispatchAction 
{

	private static Logger logger = Logger.getLogger(ProjectUsers.class);
	
	/**
	 * To load the toolbar
	 */
 public ActionForward menuToolbar(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){

		// Only forwards to "menu"; nothing is placed in the request.
		return mapping.findForward("menu");
	}
	/**
	 * Retrieves the list of project users based on project id passed
	 */
	public ActionForward getProjectUsers(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response)
	{
			/*
			 * This retrieves the project based on the project id specified in the request and
			 * sets the project object in the request as projectUsers
			 */
			String projectId = request.getParameter("projectId");
			ProjectHelper projHelper = new ProjectHelper();
			request.setAttribute("projectUsers",projHelper.getProjectById(projectId));
			return(mapping.findForward("projectusers"));
	}	
	
	/**
	 * Retrieves the available and the selected users of the project
	 */
	public ActionForward getAllProjectUsers(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws IllegalAccessException, InvocationTargetException
	{
			
		HttpSession session = request.getSession(false);
		
		
			
		// A new form is filled here and copied into the bound form at the end, since the bound
		// form is what the "adduser" page reads.
		ProjectUserForm pForm = new ProjectUserForm();
		String projectId = request.getParameter("projectId");
		
		LdapNameMapper nameMapper = new LdapNameMapper();
		List<String> allUsers = nameMapper.getAllUserIds();
		
		List<String> selectedUsers = nameMapper.getSelectedUserIds(projectId);
		
		//removing matched user ids from allUsers list
		 for(String str:selectedUsers)
		{
			// Leaves only users not yet on the project; for all users [a, b, c] and selected [b],
			// available becomes [a, c].
			if(allUsers.contains(str))
				allUsers.remove(str);
		} 
		
		// Exposes the findUsers result for the project under "Users".
		request.setAttribute("Users", nameMapper.findUsers(projectId));
		
		pForm.setProjectId(projectId);
		pForm.setAvailableUsersList(allUsers);
		pForm.setSelectedUsersList(selectedUsers);
		
		BeanUtils.copyProperties(form,pForm);
		
		return(mapping.findForward("adduser"));
	}
	
	/**
	 * Adds selected user to project
	 */
	public ActionForward addProjectUserById(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response)
	{
		HttpSession session = request.getSession(false);
		
		ProjectUserForm projectUserForm = (ProjectUserForm) form;
		
		// Comma-separated user ids chosen on the page, split into UserVo entries by
		// setprojectUsers.
		String allUserId=request.getParameter("allUsers");
		
		// Without a session the reply is "false`" with an empty message, returned before
		// userDetails is read from the session.
		if(session == null){
			request.setAttribute("responseText", "false`");
			return(mapping.findForward("responsepage"));
		}
		
		UserDetails userInfo = (UserDetails) session
		.getAttribute("userDetails");	
		
		String userId=userInfo.getUserId();
		String projectId = projectUserForm.getProjectId();
		
	

		ProjectUserVo pvo=new ProjectUserVo();
		
		ProjectDataService projService = new ProjectDataService();
		
		pvo.setProjId(projectId);
		pvo.setCreatedBy(userId);
		
		setprojectUsers(pvo,allUserId);
		
		boolean success = projService.addProjectUser(pvo);
		if(success){
			
			// The boolean concatenates as "true" or "false" to form the leading field.
			request.setAttribute("responseText", success+"`"+LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.susaddnewprjuser"));
		}else{
			request.setAttribute("responseText", success+"`"+LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.expoccurnotsaveprjusrs"));
		}
		
		return(mapping.findForward("responsepage"));
	}
	
	public ActionForward getProjectUserViewById(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws IllegalAccessException, InvocationTargetException
	{
		String projectUserId=request.getParameter("projectUserId");
		String projectId=request.getParameter("projectId");
		if(projectId==null){
			projectId=(String)request.getAttribute("projectId");
		}
		
		ProjectDataService projectdataservice=new ProjectDataService();
		LdapNameMapper nameMapper = new LdapNameMapper();
		// Roles are refreshed before the member's details are read, so the details reflect the
		// refresh.
		projectdataservice.refreshUserRoles(projectId,projectUserId);
		List<String> allRolesForUser = nameMapper.findUsers(projectUserId);
		
		ProjectHelper projectHelper=new ProjectHelper();
		ProjectUserForm projForm =projectHelper.getProjectUserDetailsById(projectId,projectUserId);
	
		// Copies the member's details into the bound form for the "userview" page.
		BeanUtils.copyProperties(form,projForm);
		
		
		
		
			return mapping.findForward("userview");
		}
	
	/**
	 * retrieves all the roles of selected user
	 */
	public ActionForward getProjectUserById(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws IllegalAccessException, InvocationTargetException
	{
		
		
		 request.getSession(false);
		
		String projectUserId=request.getParameter("projectUserId");
		
		 String projectId=request.getParameter("projectId");
			if(projectId==null){
				projectId=(String)request.getAttribute("projectId");
			}
			// Read but not passed on; roles for the page come from findUsers below.
			String Assignedrole=request.getParameter("Assignedrole");
		
			ProjectDataService projectdataservice=new ProjectDataService();
			LdapNameMapper nameMapper = new LdapNameMapper();
			
			projectdataservice.refreshUserRoles(projectId,projectUserId);
			List<String> allRolesForUser = nameMapper.findUsers(projectUserId);
			
			ProjectHelper projectHelper=new ProjectHelper();
			ProjectUserForm projForm =projectHelper.getProjectUserDetailsById(projectId,projectUserId);
			
			// The edit page receives the user's roles as a list under "allRolesForUser".
			request.setAttribute("allRolesForUser",allRolesForUser);
			
			
			BeanUtils.copyProperties(form,projForm);
			
			return mapping.findForward("useredit");
		}	
		

	public ActionForward editProjectUser(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response)
	{
		HttpSession session = request.getSession(false);
		
		ProjectUserForm projectUserForm = (ProjectUserForm) form;
	
		if(session == null){
			request.setAttribute("responseText", "false`");
			return(mapping.findForward("responsepage"));
		}
		
		UserDetails userInfo = (UserDetails) session
		.getAttribute("userDetails");	
	String lastModifiedBy=userInfo.getUserId();
		
		
		// The member being edited comes from the form, while the modifier recorded is the session
		// user.
		String projectUserId = projectUserForm.getUserId();
		String Assignedresponsibilities = projectUserForm.getAssignedResponsibilities();
		String Assignedrole = projectUserForm.getAssignedUserRoles();
		String projectId = projectUserForm.getProjectId();
		
	ProjectUserVo prvo=new ProjectUserVo();
		prvo.setUserId(projectUserId);
		prvo.setAssignedRole(Assignedrole);
		prvo.setAssignedResponsibilties(Assignedresponsibilities);
		prvo.setProjId(projectId);
		prvo.setLastModifiedBy(lastModifiedBy);
		
		ProjectDataService projService = new ProjectDataService();
		boolean success = projService.updateProjectUser(prvo);
		
		if(success){
			
			request.setAttribute("responseText",success+"`"+LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.susupdateprjusr"));
			
		}else{
			request.setAttribute("responseText", success+"`"+LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exeoccurnotmodifyprjusr"));
		}
		
		return(mapping.findForward("responsepage"));
	}	
	
	
	/**
	 * Deletes project users
	 */
public ActionForward deleteProjectUser(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response)
	{
	
		HttpSession session = request.getSession(false);
		
		String userId = request.getParameter("userId");
		String projectId = request.getParameter("projectId");
	
	ProjectDataService projService = new ProjectDataService();
	
	// Membership is removed by the project and user ids taken from the request parameters.
	boolean success = projService.deleteProjectUser(projectId, userId);
	if(success){	
		request.setAttribute("responseText",success+"`"+LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.susdeluser"));
		}
	else{	
		request.setAttribute("responseText", success+"`"+LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exeoccurnotdelprjusr"));
	}
	
	return mapping.findForward("responsepage");
	
	}	
	
public ActionForward loadProjectUserDetailsView(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response)
{
		String projectUserId=request.getParameter("projectUserId");
		String projectId=request.getParameter("projectId");
	
		ProjectDataService projectdataservice=new ProjectDataService();
		
		// Puts the service's details object straight into the request, without going through the
		// form.
		request.setAttribute("projectUserDetails",projectdataservice.getProjectUserDetails(projectId,projectUserId));
		
		return mapping.findForward("userview");
	}
	
	
	/**
	 * Splits value on commas and sets one UserVo per id as the VO's user list; StringTokenizer
	 * skips empty tokens, so "a,,b" gives two users and "" gives an empty list.
	 */
	public void setprojectUsers(ProjectUserVo pvo,String value)
	
{

	StringTokenizer userTokens = new StringTokenizer(value,",");
	
	ArrayList<UserVo> usersList = new ArrayList<UserVo>();
	while(userTokens.hasMoreTokens())
	{
	String usrId = userTokens.nextToken();
	UserVo user=new UserVo();
	user.setUserId(usrId);
	usersList.add(user);
	}
	
	pvo.setUsersId(usersList);
	

}
	}
