/*
 * Struts DispatchAction handlers for creating, editing, deleting and applying profiles, where a
 * profile is a named record with name/value details and scope links to projects and users. Most
 * handlers first call checkSessionAndUser, then call ProfileComboHelper for profile records and
 * details and ScopeUserAssigner for the links, with the profile id as source and
 * AMMObjectTypes.MM_PROJECT_ID or ADS_USER_ID as the scope type. Results go back in one of two
 * ways. Most put request attributes and forward to a named view; write actions put "success`..."
 * or "failure`..." under "responseText" and forward to "responsepage". A few print JSON straight
 * to the response writer. The shared state is the session attribute "userDetails", and "-1" in a
 * user scope list stands for every user.
 */
package com.ads.resourcemanager.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.ProfileForm;
import com.ads.resourcemanager.vo.ProfileVo;
import com.brivonix.dwr.DWRManager;
import com.brivonix.resourcemanager.util.ProjectHelper;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONObject;

import unnamed.ProfileComboHelper;
import unnamed.ScopeUserAssigner;
import unnamed.LdapNameMapper;

/**
 * Each public ActionForward method is a dispatch target and takes the standard mapping, form,
 * request and response arguments; the class keeps no fields, so state lives only in the session
 * and request.
 */
public class Profiles extends DispatchAction {

	/**
	 * Returns "login" when there is no session, when the session has no "userDetails", or when
	 * reading the session throws. Returns "active" otherwise. On the first two paths it also
	 * stores the "please log in again" message under "passwordwrong".
	 */
	public String checkSessionAndUser(ActionMapping mapping,
			HttpServletRequest request) {
		UserDetails userDetails = null;
		// getSession(false) returns null instead of creating a session, so a request that carries
		// no session goes down the login path.
		HttpSession session = request.getSession(false);
		try {
			if (session == null) {	
				request
						.setAttribute(
								"passwordwrong",
								LanguageUtil.getLangProperty(
										ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.alert.plsloginagin")

								);

				return "login";
			} else {
				// A value that is not a UserDetails makes this cast throw ClassCastException,
				// which the catch below turns into "login".
				userDetails = (UserDetails) session.getAttribute("userDetails");
				if (userDetails == null) {
					request
							.setAttribute(
									"passwordwrong",
									LanguageUtil.getLangProperty(
											ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.alert.plsloginagin")

									);

					return "login";
				} else {
					return "active";
				}

			}

		} catch (Exception e) {
			// Any exception here is reported only as "login"; callers cannot tell it apart from a
			// missing session.
			return "login";
		}

	}
	
	public ActionForward loadProfilesTree(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) {
		
		String checkSessionCondition = checkSessionAndUser(mapping, request);
		
		// checkSessionAndUser only ever returns "login" or "active", so the final else is reached
		// only if that method changes.
		if (checkSessionCondition != null
				&& checkSessionCondition.equalsIgnoreCase("login")) {

			// The message is set again here even though checkSessionAndUser has already stored the
			// same text under the same key on this path.
			request.setAttribute("passwordwrong",LanguageUtil.getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT, "com.ads.mm.stb.alert.plsloginagin"));
			return mapping.findForward("login");

		} else if (checkSessionCondition != null
				&& checkSessionCondition.equalsIgnoreCase("active")) {
			
			HttpSession session=request.getSession(false);
			// Safe to dereference: an "active" result means the session exists and holds
			// userDetails.
			UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
			boolean showAllProfilesPermFlag = false;
			// Only the exact lowercase string "true" turns the flag on; "TRUE" or "1" leave it
			// false.
			if(request.getParameter("showAllProfilesPermFlag") !=null && request.getParameter("showAllProfilesPermFlag").equals("true")){
				showAllProfilesPermFlag = true; 
			}
			ProfileComboHelper profileComboHelper = new ProfileComboHelper();
			List<ProfileVo> profileVoList = profileComboHelper.getProfilesForTree(userDetails.getUserId(), showAllProfilesPermFlag);
			request.setAttribute("profilesVoList", profileVoList);
			// loadFlag tells the shared view which list it is rendering; loadGridProfiles sets the
			// same key to "PROFILESGRIDCOMBO".
			request.setAttribute("loadFlag","PROFILES");
			
			return mapping.findForward("loadprofilestree");
			
		}else {
			return mapping.findForward("login");
		}
		
	}
	
	public ActionForward loadNewProfileForm(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		String checkSessionCondition = checkSessionAndUser(mapping, request);
		if(!"active".equalsIgnoreCase(checkSessionCondition)){
			return mapping.findForward("login");
		}
		
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		ProfileComboHelper profileComboHelper = new ProfileComboHelper();
		List<String> profileNames = profileComboHelper.getProfileNames(userDetails.getUserId());
		request.setAttribute("profileNames",profileNames);
		// "new" marks an empty form. loadProfileDetails forwards to the same "loadprofileform"
		// view but copies the caller's flag parameter instead.
		request.setAttribute("flag", "new");
		request.setAttribute("loginUser",userDetails.getUserId());
		LdapNameMapper ldapNameMapper = new LdapNameMapper();
		// The full user list lets the form offer every user, not only those linked to profiles.
		List<UserVo> allUsers = ldapNameMapper.getAllUsers();
		
		request.setAttribute("allUsers", allUsers);
		request.setAttribute("roleId", userDetails.getRoleId());
		
		return mapping.findForward("loadprofileform");
		
	}
	
	/**
	 * Creates a profile from the submitted ProfileForm and, if that succeeds, links the chosen
	 * "can override" users to the new profile id.
	 */
	public ActionForward addProfile(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		String checkSessionCondition = checkSessionAndUser(mapping, request);
		if(!"active".equalsIgnoreCase(checkSessionCondition)){
			return mapping.findForward("login");
		}
		
		ProfileForm profileForm = (ProfileForm) form;
		ProfileVo profileVo = new ProfileVo();
		// getProfileName() must not be null, or trim() throws NullPointerException; surrounding
		// spaces are stripped, so " Sales " is stored as "Sales".
		profileVo.setProfileName(profileForm.getProfileName().trim());
		profileVo.setProfileType(profileForm.getProfileType());
		profileVo.setOwnerUserId(profileForm.getOwnerUserId());
		profileVo.setDescription(profileForm.getDescription());
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		ProfileComboHelper profileComboHelper = new ProfileComboHelper();
        RequestStatus requestStatus = profileComboHelper.addProfile(profileVo, userDetails);
        
        // On success, getUserObject() is used as the new profile id, both for the scope links and
        // in the response text.
        if(requestStatus.isRequestSuccess()){
        	
        	String canOverrideUsersIds = profileForm.getCanOverrideUsers();
        	
        	// null, "", the literal "undefined" sent by a script, and "None" in any case all mean
        	// no users were chosen, so nothing is linked.
        	if(!(canOverrideUsersIds == null || canOverrideUsersIds.equals("") || canOverrideUsersIds.equals("undefined")  || canOverrideUsersIds.equalsIgnoreCase("None"))){
        		String objectIdType = AMMObjectTypes.ADS_PROFILE_ID;
                String scopeObjectIdsType = AMMObjectTypes.ADS_USER_ID;
                // The list is split on bare commas without trimming. For example, "u1,u2" becomes
                // [u1, u2], while "u1, u2" gives a second id with a leading space.
                List<String> userIdsList = Arrays.asList(canOverrideUsersIds.split(","));
                ScopeUserAssigner scopeUserAssigner = new ScopeUserAssigner();
                // The result of assignScopeObjects is not checked, so the response below reports
                // only the outcome of addProfile.
                scopeUserAssigner.assignScopeObjects(((requestStatus.getUserObject())+""), objectIdType, userIdsList, scopeObjectIdsType);
        	}
        	
        	// The client separates status and payload at the backtick, for example "success`17".
        	request.setAttribute("responseText", "success`"+requestStatus.getUserObject()+"");
    		
        }else{
        	request.setAttribute("responseText", "failure`"+requestStatus.getStatusMessage()+"");
        }

		return mapping.findForward("responsepage");
		
	}
	
	/**
	 * Same field mapping as addProfile, plus the profile id. Afterwards it replaces or clears the
	 * profile's user override links.
	 */
	public ActionForward updateProfile(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		String checkSessionCondition = checkSessionAndUser(mapping, request);
		if(!"active".equalsIgnoreCase(checkSessionCondition)){
			return mapping.findForward("login");
		}
		
		ProfileForm profileForm = (ProfileForm) form;
		ProfileVo profileVo = new ProfileVo();
		profileVo.setProfileId(profileForm.getProfileId());
		profileVo.setProfileName(profileForm.getProfileName().trim());
		profileVo.setProfileType(profileForm.getProfileType());
		profileVo.setOwnerUserId(profileForm.getOwnerUserId());
		profileVo.setDescription(profileForm.getDescription());
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		ProfileComboHelper profileComboHelper = new ProfileComboHelper();
		RequestStatus requestStatus = profileComboHelper.updateProfile(profileVo, userDetails);

		// Override links change only after the profile update succeeds; a failed update leaves the
		// old links in place.
		if(requestStatus.isRequestSuccess()){
			ScopeUserAssigner scopeUserAssigner = new ScopeUserAssigner();
			String canOverrideUsersIds = profileForm.getCanOverrideUsers();
	        String objectIdType = AMMObjectTypes.ADS_PROFILE_ID;
	        String scopeObjectIdsType = AMMObjectTypes.ADS_USER_ID;
	        // An empty or sentinel selection removes every user link of this profile, so clearing
	        // the field in the form clears the overrides.
	        if(canOverrideUsersIds == null || canOverrideUsersIds.equals("") || canOverrideUsersIds.equals("undefined")  || canOverrideUsersIds.equalsIgnoreCase("None")){
	        	scopeUserAssigner.removeScopeObjects(profileForm.getProfileId()+"", objectIdType, scopeObjectIdsType);
	         }else{
	         	List<String> userIdsList = Arrays.asList(canOverrideUsersIds.split(","));
	            scopeUserAssigner.assignScopeObjects(profileForm.getProfileId()+"", objectIdType, userIdsList, scopeObjectIdsType);
	          }
			
        	// The payload is whatever the update status carries, not the form's profile id as in
        	// the other handlers.
        	request.setAttribute("responseText", "success`"+requestStatus.getUserObject()+"");	
        }else{
        	request.setAttribute("responseText", "failure`"+requestStatus.getStatusMessage()+"");
        }
		
		return mapping.findForward("responsepage");
		
	}
	
	/**
	 * Deletes one profile by the "profileId" parameter, then removes its scope mappings.
	 */
	public ActionForward deleteProfile(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) {
		
		String checkSessionCondition = checkSessionAndUser(mapping, request);
		String profileId=request.getParameter("profileId");
		
		ProfileComboHelper profileComboHelper = new ProfileComboHelper();
		if(!"active".equalsIgnoreCase(checkSessionCondition)){
			return mapping.findForward("login");
		}
	    // A missing or non-numeric "profileId" makes parseInt throw NumberFormatException.
	    RequestStatus requestStatus =  profileComboHelper.deleteProfile(Integer.parseInt(profileId));
	    
	    if(requestStatus.isRequestSuccess()){
	    	ScopeUserAssigner scopeUserAssigner = new ScopeUserAssigner();
	        // Mappings are removed only after the profile is deleted, so a failed delete leaves
	        // them in place.
	        scopeUserAssigner.deleteScopeMappings(profileId+"", AMMObjectTypes.ADS_PROFILE_ID);
	    	request.setAttribute("responseText", "success`"+profileId+"");
	    }else{
	    	request.setAttribute("responseText", "failure`"+requestStatus.getStatusMessage()+"");
	    }
	    			
		return mapping.findForward("responsepage");
		
	}
	
	/**
	 * Bulk delete. The comma-separated "profileIds" string is passed unchanged to both the profile
	 * delete and the mapping delete.
	 */
	public ActionForward deleteSelectedProfiles(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) {
		String checkSessionCondition = checkSessionAndUser(mapping, request);
		if(!"active".equalsIgnoreCase(checkSessionCondition)){
			return mapping.findForward("login");
		}
		
		String profileIdsStr=request.getParameter("profileIds");
		
		// A blank or "undefined" parameter skips both helpers and returns "failure`No Profile
		// Ids".
		if(profileIdsStr != null && !profileIdsStr.equals("") && !profileIdsStr.equalsIgnoreCase("undefined")){
			ProfileComboHelper profileComboHelper = new ProfileComboHelper();
		    RequestStatus requestStatus =  profileComboHelper.deleteProfiles(profileIdsStr);
		    
		    if(requestStatus.isRequestSuccess()){
		    	ScopeUserAssigner scopeUserAssigner = new ScopeUserAssigner();
		        scopeUserAssigner.deleteScopeMappingsForIds(profileIdsStr, AMMObjectTypes.ADS_PROFILE_ID);
		    	// The response echoes the id string as received, for example "success`3,4,9".
		    	request.setAttribute("responseText", "success`"+profileIdsStr+"");
		    }else{
		    	request.setAttribute("responseText", "failure`"+requestStatus.getStatusMessage()+"");
		    }
		}else{
			 request.setAttribute("responseText", "failure`No Profile Ids");
		}
		
		return mapping.findForward("responsepage");
		
	}
	
	/**
	 * Loads one profile into the edit form. It also builds a map that marks which entries of the
	 * "can override" selector start checked.
	 */
	public ActionForward loadProfileDetails(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		String checkSessionCondition = checkSessionAndUser(mapping, request);
		
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		String profileId = request.getParameter("profileId");
		ProfileComboHelper profileComboHelper = new ProfileComboHelper();
		ProfileVo profileVo = profileComboHelper.getProfile(Integer.parseInt(profileId));
		List<String> profileNames = profileComboHelper.getProfileNames(userDetails.getUserId());
		
        ScopeUserAssigner scopeUserAssigner = new ScopeUserAssigner();
		// get can override users list
		String scopeObjectIdType = AMMObjectTypes.ADS_PROFILE_ID;
        String scopeObjectIdsType = AMMObjectTypes.ADS_USER_ID;
        // The user ids linked to this profile under ADS_USER_ID. "-1" as the only element means
        // all users.
        List<String> canOverrideUserIds = scopeUserAssigner.getScopeObjectIds(profileId, scopeObjectIdType, scopeObjectIdsType);
		LdapNameMapper ldapNameMapper = new LdapNameMapper();
		List<UserVo> allUsers = ldapNameMapper.getAllUsers();
		
		
		// Every selectable key starts false: the two pseudo-entries "None" and "AllUsers", then
		// one key per known user id.
		Map<String, Boolean> usersToBeSelect = new HashMap<String, Boolean>();
		usersToBeSelect.put("None", false);
		usersToBeSelect.put("AllUsers", false);
		
		for(UserVo userVo:allUsers){
			usersToBeSelect.put(userVo.getUserId(), false);
		}
		
		// None case
		if(canOverrideUserIds.isEmpty()){
			usersToBeSelect.put("None", true);
		}else{
			if(canOverrideUserIds.size()==1){ // All or one
				if(canOverrideUserIds.get(0).equals("-1")){
					usersToBeSelect.put("AllUsers", true);
				}else{
					usersToBeSelect.put(canOverrideUserIds.get(0), true);
				}
			}else{ // list of users
				for(String userId:canOverrideUserIds){
					usersToBeSelect.put(userId, true);
				}
			}
		}
		
		request.setAttribute("profileNames",profileNames);
		request.setAttribute("profileVo",profileVo);
		request.setAttribute("flag", request.getParameter("flag"));
		request.setAttribute("allUsers", allUsers);
		// List.toString gives "[u1, u2]", so stripping the brackets leaves "u1, u2" with a space
		// after each comma.
		request.setAttribute("canOverrideUsersIds", canOverrideUserIds.toString().replace("[", "").replace("]", ""));
		request.setAttribute("roleId",userDetails.getRoleId());
		request.setAttribute("usersToBeSelect", usersToBeSelect);
		
		return mapping.findForward("loadprofileform");
		
	}
	
	/**
	 * Fills the grid variant of the profile list; the showAllProfilesPermFlag parameter works as
	 * in loadProfilesTree.
	 */
	public ActionForward loadProfilesList(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) {
		String checkSessionCondition = checkSessionAndUser(mapping, request);
		
		HttpSession session=request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		boolean showAllProfilesPermFlag = false;
		if(request.getParameter("showAllProfilesPermFlag") !=null && request.getParameter("showAllProfilesPermFlag").equals("true")){
			showAllProfilesPermFlag = true; 
		}
		
		ProfileComboHelper profileComboHelper = new ProfileComboHelper();
		List<ProfileVo> profileVoList = profileComboHelper.getProfilesList(userDetails.getUserId(), showAllProfilesPermFlag);
		request.setAttribute("profilesVoList", profileVoList);
		
		return mapping.findForward("loadprofileslisttogrid");
		
	}
	
	/**
	 * Prepares the mapping-manager form for a profile: project scope selection, and which tabs are
	 * assigned or still available.
	 */
	public ActionForward loadProfileMappingManagerForm(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		String checkSessionCondition = checkSessionAndUser(mapping, request);
		
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String profileId = request.getParameter("profileId");
		
		ProfileComboHelper profileComboHelper = new ProfileComboHelper();
		Map<String, String> profileData = null;
		List<String> tabsToBeDisplayList = new ArrayList<String>();
		List<String> availableTabs = new ArrayList<String>();
		
		String scopeType = AMMObjectTypes.ADS_PROFILE_ID;
        String scopeObjectIdsType = AMMObjectTypes.MM_PROJECT_ID;
        
        ProjectHelper projectHelper = new ProjectHelper();
        List<ProjectDetailsVo> projectDetailsVoList = projectHelper.getAllProjectsList();
        // Same marking scheme as the user selector in loadProfileDetails, with "AllProjects" in
        // place of "AllUsers" and project ids as keys.
        Map<String, Boolean> projectToBeSelect = new HashMap<String, Boolean>();
        projectToBeSelect.put("None", false);
		projectToBeSelect.put("AllProjects", false);
		
		for(ProjectDetailsVo projectDetailsVo:projectDetailsVoList){
			projectToBeSelect.put(projectDetailsVo.getProjId(), false);
		}
		
		 ScopeUserAssigner scopeUserAssigner = new ScopeUserAssigner();
		// get projects in scope of the profile
		List<String> scopeObjectIds = scopeUserAssigner.getScopeObjectIds(profileId, scopeType, scopeObjectIdsType);
		
		// None case
		if(scopeObjectIds.isEmpty()){
			projectToBeSelect.put("None", true);
		}else{
			if(scopeObjectIds.size()==1){ // All or one
				if(scopeObjectIds.get(0).equals("-1")){
					projectToBeSelect.put("AllProjects", true);
				}else{
					projectToBeSelect.put(scopeObjectIds.get(0), true);
				}
			}else{ // list of projects
				for(String projectId:scopeObjectIds){
					projectToBeSelect.put(projectId, true);
				}
			}
		}
		
		// Details are fetched only for a positive id. For an id of 0 or less, profileData stays
		// null and the default tab set below is used.
		if(Integer.parseInt(profileId) > 0)
			profileData = profileComboHelper.getProfileDetails(Integer.parseInt(profileId));
        	
		// This array fixes both the set of tabs that can be offered and the order of
		// availableTabs.
		String defaultTabsWithSequence[] = { "mapSpecOverview","sourceExtractSql","targetUpdateStrategy", 
				"testingNotes", "mapSpecDocs",  "assignMents",
				"levelOfEffort", "changeLog","userDefined1",
				"userDefined2", "userDefined3", "userDefined4","userDefined5","userDefined6","testSpecifications","chat","releaseView",
				"specificationArtifacts","wfLogView"};
		List<String> defaultTabsList = Arrays.asList(defaultTabsWithSequence);
		// TABS_TO_DISPLAY holds a comma-separated list of tab keys in display order.
		String assignedTabsStr = profileData != null ? profileData.get("TABS_TO_DISPLAY") : null;
		if(assignedTabsStr != null){
			// Split without trimming, so "chat, wfLogView" gives " wfLogView", which matches no
			// default tab and does not remove it from availableTabs.
			tabsToBeDisplayList = new ArrayList<String>(Arrays.asList(assignedTabsStr.split(",")));
		}else{
			// Fallback when nothing is stored. mappingSpec and graphicalDesigner are not in the
			// default array, so they can appear only as assigned tabs, never as available ones.
			tabsToBeDisplayList.add("mappingSpec");
			tabsToBeDisplayList.add("graphicalDesigner");
			tabsToBeDisplayList.add("testSpecifications");
			tabsToBeDisplayList.add("wfLogView");	
		}
		
		// Available tabs are the default tabs not already assigned, in array order. With the
		// fallback, testSpecifications and wfLogView are removed, so 17 of the 19 remain.
		for(String tabStr :defaultTabsList){
			if(!tabsToBeDisplayList.contains(tabStr)){
				availableTabs.add(tabStr);
			}
		}
		request.setAttribute("loginUser",userDetails.getUserId());
		request.setAttribute("scopeObjectIds", scopeObjectIds.toString().replace("[", "").replace("]", ""));
		request.setAttribute("allProjects", projectDetailsVoList);
		request.setAttribute("projectToBeSelect",projectToBeSelect);
		request.setAttribute("assignedTabsList",tabsToBeDisplayList);
		request.setAttribute("availableTabsList",availableTabs);
		
		return mapping.findForward("profilemappingmanagerform");
	}
	
	/**
	 * Stores one name/value pair in the profile's details, named by the "profileDetailsName" and
	 * "profileDetailsValue" parameters.
	 */
	public ActionForward setProfileDetailsValue(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) {
		
		String checkSessionCondition = checkSessionAndUser(mapping, request);
		String profileId=request.getParameter("profileId");
		String profileDetailsName=request.getParameter("profileDetailsName");
		String profileDetailsValue=request.getParameter("profileDetailsValue");
		if(!"active".equalsIgnoreCase(checkSessionCondition)){
			return mapping.findForward("login");
		}
		
		ProfileComboHelper profileComboHelper = new ProfileComboHelper();
		RequestStatus requestStatus = profileComboHelper.setProfileDetailsValue(Integer.parseInt(profileId), profileDetailsName, profileDetailsValue);
		
		if(requestStatus.isRequestSuccess()){
	    	request.setAttribute("responseText", "success`"+profileId+"");
	    }else{
	    	request.setAttribute("responseText", "failure`"+requestStatus.getStatusMessage()+"");
	    }
		
		return mapping.findForward("responsepage");
		
	}
	
	/**
	 * Returns the raw detail value as text, with no success/failure prefix. Returns "" when
	 * profileId is null, blank or "undefined".
	 */
	public ActionForward getProfileDetailsValue(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) {
		String checkSessionCondition = checkSessionAndUser(mapping, request);
		
		String profileId=request.getParameter("profileId");
		String profileDetailsName=request.getParameter("profileDetailsName");
		String profileDetailsValue = "";
		if(!(profileId==null || profileId.equals("")) && !profileId.equalsIgnoreCase("undefined")){
			ProfileComboHelper profileComboHelper = new ProfileComboHelper();
			profileDetailsValue = profileComboHelper.getProfileDetailsValue(Integer.parseInt(profileId),profileDetailsName);
		}
		
		request.setAttribute("responseText", profileDetailsValue);
		
		return mapping.findForward("responsepage");
	}
	
	/**
	 * Deletes one named detail from a profile. A missing id yields a failure that echoes what was
	 * received, for example "failure`profile id is = null".
	 */
	public ActionForward deleteProfileDetailsValue(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) {
		String checkSessionCondition = checkSessionAndUser(mapping, request);
		if(!"active".equalsIgnoreCase(checkSessionCondition)){
			return mapping.findForward("login");
		}
		
		String profileId=request.getParameter("profileId");
		String profileDetailsName=request.getParameter("profileDetailsName");
		RequestStatus requestStatus = null;
		String responseText = "";
		if(!(profileId==null || profileId.equals("")) && !profileId.equalsIgnoreCase("undefined")){
			ProfileComboHelper profileComboHelper = new ProfileComboHelper();
			requestStatus = profileComboHelper.deleteProfileDetailsValue(Integer.parseInt(profileId),profileDetailsName);
			if(requestStatus.isRequestSuccess()){
				responseText = "success`"+profileId+"";
			}else{
				responseText = "failure`"+requestStatus.getStatusMessage()+"";
			}
		}else{
			responseText = "failure`profile id is = "+profileId+"";
		}
		
		request.setAttribute("responseText", responseText);
		
		return mapping.findForward("responsepage");
	}
	
	/**
	 * Links a profile to a list of projects or users, chosen by the "scopeType" parameter.
	 */
	public ActionForward setScopeObjectData(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) {
		
		String checkSessionCondition = checkSessionAndUser(mapping, request);
		String profileId=request.getParameter("profileId");
		String scopeObjectIds=request.getParameter("scopeObjectIds");
		if(!"active".equalsIgnoreCase(checkSessionCondition)){
			return mapping.findForward("login");
		}
		
		// Missing ids, a missing scopeType, or an unrecognised one all forward to "responsepage"
		// without setting responseText.
		if(scopeObjectIds == null || scopeObjectIds.equals("") || scopeObjectIds.equalsIgnoreCase("undefined")){
			return mapping.findForward("responsepage");
		}
		
		String sourceObjectType = AMMObjectTypes.ADS_PROFILE_ID;
		
		String scopeType=request.getParameter("scopeType");
		
		if(scopeType == null || scopeType.equals("") || scopeType.equalsIgnoreCase("undefined")){
			return mapping.findForward("responsepage");
		}
		
		String scopeObjectType = "";
		
		// "PROJECTS" and "USERS" are matched in any case; any other value leaves scopeObjectType
		// empty and stops at the check below.
		if(scopeType.equalsIgnoreCase("PROJECTS")){
			scopeObjectType = AMMObjectTypes.MM_PROJECT_ID;
		}else if(scopeType.equalsIgnoreCase("USERS")){
			scopeObjectType = AMMObjectTypes.ADS_USER_ID;
		}
		
		if(scopeObjectType.equals("")){
			return mapping.findForward("responsepage");
		}
		
		List<String> scopeObjectIdsList = Arrays.asList((scopeObjectIds).split(",")); //may be projectIds or userIds
		
		ScopeUserAssigner scopeUserAssigner = new ScopeUserAssigner();
		RequestStatus requestStatus = scopeUserAssigner.assignScopeObjects(profileId, sourceObjectType, scopeObjectIdsList, scopeObjectType);
	    
		if(requestStatus.isRequestSuccess()){
			request.setAttribute("responseText", "success`"+profileId+"");
		}else{
			request.setAttribute("responseText", "failure`"+requestStatus.getStatusMessage()+"");
		}
		
		return mapping.findForward("responsepage");
		
	}
	
	/**
	 * Reverse lookup: finds the profiles whose project scope contains "scopeObjectId" and reads
	 * the named detail from the first one returned.
	 */
	public ActionForward getProfileDetailsValueByScope(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) {
		
		String checkSessionCondition = checkSessionAndUser(mapping, request);
		
		String sourceObjectType = AMMObjectTypes.ADS_PROFILE_ID;
		
		String scopeObjectId=request.getParameter("scopeObjectId");
		String scopeObjectType= AMMObjectTypes.MM_PROJECT_ID;
		
		String profileDetailsName=request.getParameter("profileDetailsName");
		
		ScopeUserAssigner scopeUserAssigner = new ScopeUserAssigner();
        List<String> profileIdsList = scopeUserAssigner.getSourceObjectIds(scopeObjectId, scopeObjectType, sourceObjectType);
        String profileDetailsValue = "";
        if(profileIdsList.size() > 0){
        	ProfileComboHelper profileComboHelper = new ProfileComboHelper();
			// Only element 0 is used, so with several profiles scoped to the project the result
			// depends on the order ScopeUserAssigner returns them. No match gives "".
			profileDetailsValue = profileComboHelper.getProfileDetailsValue(Integer.parseInt(profileIdsList.get(0)),profileDetailsName);
        }
		
		request.setAttribute("responseText", profileDetailsValue);
		
		return mapping.findForward("responsepage");
		
	}
	
	/**
	 * Writes the user override data for all profiles as JSON straight to the response body.
	 */
	public ActionForward loadProfilesCanUsersOverrideData(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws IOException {
		
	    String checkSessionCondition = checkSessionAndUser(mapping, request);
		String sourceObjectType = AMMObjectTypes.ADS_PROFILE_ID;
		String scopeObjectIdType = AMMObjectTypes.ADS_USER_ID;
		
		ScopeUserAssigner scopeUserAssigner = new ScopeUserAssigner();
		JSONObject responseJson = scopeUserAssigner.getScopeDataJson(sourceObjectType, scopeObjectIdType);
		PrintWriter writer = response.getWriter();
		writer.print(responseJson.toString());
		// The body is complete and the writer is closed before the forward is looked up, so
		// nothing else can be written to this response.
		writer.close();
		
		return mapping.findForward("");
		
	}
	
	/**
	 * Saves the mapping-manager form: project scope first, then up to three optional details
	 * (header visibility, header order, tabs).
	 */
	public ActionForward saveMappingGridFormData(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
		String checkSessionCondition = checkSessionAndUser(mapping, request);
		if(!"active".equalsIgnoreCase(checkSessionCondition)){
			return mapping.findForward("login");
		}
		String profileId=request.getParameter("profileId");
		String mapHeaderVisibilityPrefData=request.getParameter("mapHeaderVisibilityPrefData");
		String mapHeaderOrderPrefData=request.getParameter("mapHeaderOrderPrefData");
		
		String scopeProjectIds=request.getParameter("scopeProjectIds");
		String tabsToDisplay=request.getParameter("tabsToDisplay");
		ProfileComboHelper profileComboHelper = new ProfileComboHelper();
		// This initial status is always replaced by one of the two scope branches below.
		RequestStatus requestStatus = new RequestStatus();
		
		String sourceObjectType = AMMObjectTypes.ADS_PROFILE_ID;
		String scopeObjectIdType = AMMObjectTypes.MM_PROJECT_ID;
		
		ScopeUserAssigner scopeUserAssigner = new ScopeUserAssigner();
		// A non-empty list replaces the project links; an empty or sentinel value removes every
		// project link of the profile.
		if(scopeProjectIds != null && !scopeProjectIds.equals("") && !scopeProjectIds.equalsIgnoreCase("undefined")){
			List<String> scopeProjectIdsList = Arrays.asList((scopeProjectIds).split(","));
			requestStatus = scopeUserAssigner.assignScopeObjects(profileId, sourceObjectType, scopeProjectIdsList, scopeObjectIdType);
		}else{
			requestStatus = scopeUserAssigner.removeScopeObjects(profileId, sourceObjectType, scopeObjectIdType);
		}
		// The scope outcome is kept aside because each detail write below overwrites
		// requestStatus.
		RequestStatus scopeRequestStatus = requestStatus;
		
		if(!(mapHeaderVisibilityPrefData == null || mapHeaderVisibilityPrefData.equals("") || mapHeaderVisibilityPrefData.equalsIgnoreCase("undefined"))){
			requestStatus = profileComboHelper.setProfileDetailsValue(Integer.parseInt(profileId), "HEADER_VISIBILITY_PREFERENCE", mapHeaderVisibilityPrefData);
		}
		
		if(!(mapHeaderOrderPrefData == null || mapHeaderOrderPrefData.equals("") || mapHeaderOrderPrefData.equalsIgnoreCase("undefined"))){
			requestStatus = profileComboHelper.setProfileDetailsValue(Integer.parseInt(profileId), "HEADER_ORDER_PREFERENCE", mapHeaderOrderPrefData);							
		}
		
		if(!(tabsToDisplay == null || tabsToDisplay.equals("") || tabsToDisplay.equalsIgnoreCase("undefined"))){
			requestStatus = profileComboHelper.setProfileDetailsValue(Integer.parseInt(profileId), "TABS_TO_DISPLAY", tabsToDisplay);
		}
		// Final status: the scope status if it failed, otherwise the status of the last detail
		// write attempted. For example, if scope succeeds, visibility fails and tabs succeed, the
		// response is success.
		if(!scopeRequestStatus.isRequestSuccess()){
			requestStatus = scopeRequestStatus;
		}
		
		if(requestStatus.isRequestSuccess()){
			request.setAttribute("responseText", "success`"+profileId+"");
		}else{
			request.setAttribute("responseText", "failure`"+requestStatus.getStatusMessage()+"");
		}
					
		return mapping.findForward("responsepage");
						
	}
	
	/**
	 * Marks one profile as the default through ProfileComboHelper, by the "profileId" parameter.
	 */
	public ActionForward setDefaultProfile(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		String checkSessionCondition = checkSessionAndUser(mapping, request);
		if(!"active".equalsIgnoreCase(checkSessionCondition)){
			return mapping.findForward("login");
		}
		String profileId=request.getParameter("profileId");
		ProfileComboHelper profileComboHelper = new ProfileComboHelper();
		RequestStatus requestStatus = profileComboHelper.setDefaultProfile(Integer.parseInt(profileId));
		
		if(requestStatus.isRequestSuccess()){
	    	request.setAttribute("responseText", "success`"+profileId+"");
	    }else{
	    	request.setAttribute("responseText", "failure`"+requestStatus.getStatusMessage()+"");
	    }
		
		return mapping.findForward("responsepage");	
		
	}
	
	/**
	 * Works out which profile applies to this user on a project and returns that profile's details
	 * as JSON.
	 */
	public ActionForward getMappingOrderandVisibilityPref(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws IOException {
		HttpSession session = request.getSession(false);
		if(!"active".equalsIgnoreCase(checkSessionAndUser(mapping, request))){
			return mapping.findForward("login");
		}
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// userDetails is non-null here because the check above returned "active".
		String userId = userDetails.getUserId();
		
		String checkSessionCondition = checkSessionAndUser(mapping, request);
		String sourceObjectType = AMMObjectTypes.ADS_PROFILE_ID;
		String scopeObjectId=request.getParameter("scopeObjectId");
		String scopeObjectIdType = AMMObjectTypes.MM_PROJECT_ID;
		
		String scopeObjectIdType1 = AMMObjectTypes.ADS_USER_ID;
		
		ProfileComboHelper profileComboHelper = new ProfileComboHelper();
		int defaultProfileIdToLoad = 0;
		// get default profile mapped to the project
		
		ScopeUserAssigner scopeUserAssigner = new ScopeUserAssigner();
		// The result is keyed by user id: a key equal to the login user's id is taken as that
		// user's own profile for this project.
		Map<String, ProfileVo> defaultProfileMap = profileComboHelper.getProfilesByScope(scopeObjectId, scopeObjectIdType, sourceObjectType);
		
		// The user's own entry wins. Otherwise the first entry the map yields is used, so which
		// one is picked depends on the map's iteration order. For example, {u2: 5} with login user
		// u1 resolves to 5.
		if(defaultProfileMap.size() > 0){
			if(defaultProfileMap.containsKey(userId)){
				defaultProfileIdToLoad = defaultProfileMap.get(userId).getProfileId();
			}else{
				for (Map.Entry<String, ProfileVo> entry : defaultProfileMap.entrySet()) {
					defaultProfileIdToLoad = entry.getValue().getProfileId();
					break;
				}		
			}
		}
		
		if(defaultProfileIdToLoad > 0){
			// get can override users for defaultProfileIdToLoad
			List<String> canOverrideUserIdsList = scopeUserAssigner.getScopeObjectIds(defaultProfileIdToLoad+"", sourceObjectType, scopeObjectIdType1);
			// A saved preference may replace the profile only when the profile lets everyone
			// ("-1") or this user override it. For example, overrides ["-1"] and saved value "9"
			// turn 5 into 9.
			if(canOverrideUserIdsList.size() > 0 && (canOverrideUserIdsList.contains("-1") || canOverrideUserIdsList.contains(userId))){
				// use the user's saved profile preference if there is one
				String loginUserMapPref = request.getParameter("loginUserMapPref");
				DWRManager dwrManager = new DWRManager();
				// The preference is looked up under the key sent in "loginUserMapPref". A
				// non-numeric stored value makes parseInt throw.
				String userMapPref = dwrManager.getColPreference(loginUserMapPref);
				if(userMapPref != null && !userMapPref.equals("")){
					defaultProfileIdToLoad = Integer.parseInt(userMapPref);
				}
			}
		}
		
		Map<String, String> profileData = null;
		if(defaultProfileIdToLoad > 0)
        	profileData = profileComboHelper.getProfileDetails(defaultProfileIdToLoad);
		
		
		
		PrintWriter writer = response.getWriter();
		JSONObject responseJson;
		if(profileData != null && profileData.size() > 0){
			// All detail pairs are copied into the JSON, then flag and profileId are added; a
			// detail named "flag" or "profileId" would be overwritten.
			responseJson = new JSONObject(profileData);
			responseJson.put("flag", "true");
			responseJson.put("profileId", defaultProfileIdToLoad);
		}else{
			responseJson = new JSONObject();
			responseJson.put("flag", "false");
			if(defaultProfileIdToLoad != 0)
				responseJson.put("profileId", defaultProfileIdToLoad);
			else
				responseJson.put("profileId", "");
		}
		writer.print(responseJson.toString());
		writer.close(); 
		
		return mapping.findForward("");
		
	}
	
	/**
	 * Same profile resolution as getMappingOrderandVisibilityPref, but returns only the
	 * TABS_TO_DISPLAY value as plain text, or "" when no profile resolves.
	 */
	public ActionForward getLastProfileIdforProject(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) {
		
	    HttpSession session = request.getSession(false);
	    
		String checkSessionCondition = checkSessionAndUser(mapping, request);
		
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		String projectId = request.getParameter("projectId");
		String tabsToDisplay = "";
		ProfileComboHelper profileComboHelper = new ProfileComboHelper();
		
		String scopeObjectIdType = AMMObjectTypes.MM_PROJECT_ID;
		String scopeType = AMMObjectTypes.ADS_PROFILE_ID;
	
		String userId = userDetails.getUserId();
		
		// default profile mapped to the project
		int defaultProfileIdToLoad = 0;
		Map<String, ProfileVo> defaultProfileMap = profileComboHelper.getProfilesByScope(projectId, scopeObjectIdType, scopeType);
		
		if(defaultProfileMap.size() > 0){
			// The login user's own mapping takes priority; otherwise the first map entry is used,
			// as in getMappingOrderandVisibilityPref.
			if(defaultProfileMap.containsKey(userId)){ // priority will be for login user profile
				defaultProfileIdToLoad = defaultProfileMap.get(userId).getProfileId();
			}else{
				for (Map.Entry<String, ProfileVo> entry : defaultProfileMap.entrySet()) {
					defaultProfileIdToLoad = entry.getValue().getProfileId();
					break;
				}		
			}
		}
		
		if(defaultProfileIdToLoad > 0){
			// get can override users for defaultProfileIdToLoad
		   
		    String scopeObjectIdType1 = AMMObjectTypes.ADS_USER_ID;
		    ScopeUserAssigner scopeUserAssigner = new ScopeUserAssigner();
			List<String> canOverrideUserIdsList = scopeUserAssigner.getScopeObjectIds(defaultProfileIdToLoad+"", scopeType, scopeObjectIdType1);
			if(canOverrideUserIdsList.size() > 0 && (canOverrideUserIdsList.contains("-1") || canOverrideUserIdsList.contains(userId))){
				// use the user's saved profile preference for this project if there is one
				String loginUserMapPref = "MM_PROJECT_USER_PROFILE_PREFERENCE_"+userId+"_"+projectId;
				String userMapPref = DWRManager.getColPreference(loginUserMapPref);
				if(userMapPref != null && !userMapPref.equals("")){
					defaultProfileIdToLoad = Integer.parseInt(userMapPref);
				}
			}
		}
		
		
		
		if(defaultProfileIdToLoad > 0){
			tabsToDisplay = profileComboHelper.getProfileDetailsValue(defaultProfileIdToLoad, "TABS_TO_DISPLAY");
		}
		
		request.setAttribute("responseText", tabsToDisplay);
		
		return mapping.findForward("responsepage");
		
	}
	
	/**
	 * Saves visibility and order preferences in one call. The key names and values come from
	 * request parameters.
	 */
	public ActionForward setProfileGridPreferences(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) {
		String checkSessionCondition = checkSessionAndUser(mapping, request);
		if(!"active".equalsIgnoreCase(checkSessionCondition)){
			return mapping.findForward("login");
		}
		
		String profileId=request.getParameter("profileId");
		Map<String, String> prefMap = new HashMap<String, String>();
		prefMap.put(request.getParameter("visibilityPrefKey"), request.getParameter("visibilityPrefData"));
		// If both key parameters are equal, the second put replaces the first and only the order
		// data is stored.
		prefMap.put(request.getParameter("orderPrefKey"), request.getParameter("orderPrefData"));
		
		
		ProfileComboHelper profileComboHelper = new ProfileComboHelper();
		RequestStatus requestStatus = profileComboHelper.setProfileDetailsValues(Integer.parseInt(profileId), prefMap);
		
		if(requestStatus.isRequestSuccess()){
	    	request.setAttribute("responseText", "success`"+profileId+"");
	    }else{
	    	request.setAttribute("responseText", "failure`"+requestStatus.getStatusMessage()+"");
	    }
		
		return mapping.findForward("responsepage");
	}
	
	/**
	 * Reads two named details and returns them as a JSON object keyed by the requested names; a
	 * missing profile id yields "" for both.
	 */
	public ActionForward getProfileGridPreferences(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws IOException {
		String checkSessionCondition = checkSessionAndUser(mapping, request);
		
		String profileId=request.getParameter("profileId");
		
		String visibilityPrefKey = request.getParameter("visibilityPrefKey");
		String orderPrefKey = request.getParameter("orderPrefKey");
		
		JSONObject responseJson = new JSONObject();
		
		if(!(profileId==null || profileId.equals("")) && !profileId.equalsIgnoreCase("undefined")){
			ProfileComboHelper profileComboHelper = new ProfileComboHelper();
			// Both key parameters must be present, because org.json rejects a null key in put with
			// an exception.
			responseJson.put(visibilityPrefKey, profileComboHelper.getProfileDetailsValue(Integer.parseInt(profileId), visibilityPrefKey));
			responseJson.put(orderPrefKey, profileComboHelper.getProfileDetailsValue(Integer.parseInt(profileId), orderPrefKey));
		}else{
			responseJson.put(visibilityPrefKey, "");
			responseJson.put(orderPrefKey, "");
		}
		
				
	    PrintWriter writer = response.getWriter();
		writer.print(responseJson.toString());
		writer.close();
		
		return mapping.findForward("");
	}
	
	/**
	 * Supplies the grid's profile combo: the user's grid profiles plus the default id found under
	 * the "profileUserPrefKey" parameter.
	 */
	public ActionForward loadGridProfiles(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		String loginUser=userDetails.getUserId();
		String profileUserPrefKey = request.getParameter("profileUserPrefKey");
		
		ProfileComboHelper profileComboHelper = new ProfileComboHelper();
		List<ProfileVo> profileVoList = profileComboHelper.getGridProfiles(loginUser);
		request.setAttribute("profilesVoList", profileVoList);
		// getDefaultGridProfile returns this same default id on its own, as plain text.
		request.setAttribute("defaultProfileId",profileComboHelper.getDefaultProfileId(loginUser,profileUserPrefKey));
		request.setAttribute("loadFlag","PROFILESGRIDCOMBO");
		
		return mapping.findForward("comboxml");
		
	}
	
	/**
	 * Returns only the default grid profile id as response text, using the same lookup as
	 * loadGridProfiles.
	 */
	public ActionForward getDefaultGridProfile(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		String loginUser=userDetails.getUserId();
		String profileUserPrefKey = request.getParameter("profileUserPrefKey");
		
		ProfileComboHelper profileComboHelper = new ProfileComboHelper();
		
		request.setAttribute("responseText", profileComboHelper.getDefaultProfileId(loginUser,profileUserPrefKey));
		
		return mapping.findForward("responsepage");
		
	}
	
}
