/*
 * Struts dispatch handlers for role administration. Each public method is chosen by the request's
 * dispatch parameter and reads form fields or request parameters. It calls RoleService to store
 * data and PermissionLoader for the in-memory role cache, then passes results to a page through
 * request attributes. Role names that arrive as query parameters are Base64-decoded and then run
 * through ApplicationUtil.replaceHTMLEscapeCharacters before lookup. Create, clone and delete
 * touch the cache only after the service reports success, while updateRole refreshes permissions
 * on every call. Replies to the asynchronous actions are backtick-separated strings stored under
 * "responseText" and forwarded to "responsepage".
 */
package com.brivonix.resourcemanager.servlets;

import com.Ostermiller.util.Base64;
import com.ads.forms.RolesForm;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import lombok.SneakyThrows;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

import unnamed.RoleCacheRefresher;
import unnamed.PermissionLoader;
import unnamed.RoleService;

public class Roles extends DispatchAction {
	private static Logger log = Logger.getLogger(Roles.class.getName());

	/**
	 * This method returns all roles.
	 */
	public ActionForward getAllRoles(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		List<RolesVo> rolesList = new ArrayList<RolesVo>();
		// The list from RoleService replaces the empty one created above, and the page behind
		// "loadrolestree" reads it as "List".
		rolesList = RoleService.getAllRoles();
		request.setAttribute("List", rolesList);
		return mapping.findForward("loadrolestree");
	}

	/**
	 * This method returns details of the role specified in the incoming request.
	 */
	@SuppressWarnings("unchecked")
	public ActionForward viewRole(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String roleName = request.getParameter("roleName");
		List listdata = null;
		// The parameter arrives Base64-encoded, so decoding runs before unescaping, and the result
		// must match a cached role name exactly for the lookup below.
		roleName = ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(roleName));
		RolesVo role = PermissionLoader.getRoleByName(roleName);

		// Assigned permissions are fetched by role id, not by name, so the name has to be resolved
		// to a role first.
		listdata = RoleService.getAssignedPermissions(role.getRoleId());

		RolesForm rforms = new RolesForm();
		rforms.setRoleName(roleName);
		rforms.setRoleDesc(role.getRoleDescr());

		request.setAttribute("rolesVo", role);
		request.setAttribute("roleAssignedList", listdata);
		// Copies the name and description from the new RolesForm into the form bound to this
		// request, so the "view" page shows them filled in.
		BeanUtils.copyProperties(form, rforms);
		return mapping.findForward("view");
	}

	/**
	 * This method adds a new role.
	 */
	@SneakyThrows
	@SuppressWarnings("unchecked")
	public ActionForward newRole(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		RequestStatus requestStatus = null;
		RolesForm forms = (RolesForm) form;

		UserDetails uDetails = (UserDetails) session.getAttribute("userDetails");
		String roleId = null;

		// Name and description are trimmed, so both must be present in the submitted form;
		// checkedPermissions is a comma-separated list of permission ids.
		String roleName = forms.getRoleName().trim();
		String roleDescr = forms.getRoleDesc().trim();
		String checkedPermissions = forms.getCheckedPermissions();
		List<String> permissions = Arrays.asList(checkedPermissions.split(","));
		HashMap<String, Integer> checkedPermissionMap = new HashMap<String, Integer>();

		// Empty entries are skipped, so "p1,,p2" yields only p1 and p2, and an empty submission
		// adds nothing. A repeated id collapses to one key, and every key maps to 1.
		for (String string : permissions) {
			if (!string.equals(""))
				checkedPermissionMap.put(string, 1);
		}
		// The id is the trimmed name with all whitespace removed after a fixed prefix, e.g. "Data
		// Owner" becomes "com.ads.roles.DataOwner". cloneRole derives ids by the same rule.
		roleId = "com.ads.roles." + roleName.replaceAll("\\s", "");
		RolesVo role = new RolesVo();
		role.setRoleName(roleName);
		role.setRoleDescr(roleDescr);
		role.setCreatedBy(uDetails.getUserId());
		role.setRoleId(roleId);

		// Permissions are added only after createRole succeeds, and refresh, saveRole and
		// cacheRole run only when both steps succeed. Any exception is logged and replaced by a
		// generic Exception, which @SneakyThrows lets leave the method without a throws clause.
		try {
			requestStatus = RoleService.createRole(role);
			boolean insertFlag = false;
			if (requestStatus.isRequestSuccess())
				insertFlag = RoleService.addPermissions(checkedPermissionMap, roleId);
			if (insertFlag) {
				RoleCacheRefresher.refresh();
				PermissionLoader.saveRole(role);
				PermissionLoader.cacheRole(roleId);
			}
		} catch (Exception e) {
			log.error("Error in Adding a New Role");
			throw new Exception("Error in Adding a New Role");
		}
		// The reply depends only on createRole's status: "success`name`text" on success,
		// "authfailure`message`number" when the status message lacks "Create failed", and
		// "dbfailure`text" otherwise.
		if (requestStatus.isRequestSuccess())
			request.setAttribute("responseText", "success" + "`" + roleName + "`"
					+ LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.succaddroledet"));
		else if (requestStatus.getStatusMessage().indexOf("Create failed") == -1)
			request.setAttribute("responseText", "authfailure" + "`" + requestStatus.getStatusMessage() + "`"
					+ requestStatus.getStatusNumber());
		else
			request.setAttribute("responseText", "dbfailure" + "`"
					+ LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exceoccurnotaddroledet"));
		return mapping.findForward("responsepage");
	}

	/**
	 * This method redirects the user to the add new role page.
	 */
	@SuppressWarnings("unchecked")
	public ActionForward addRole(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		List<RolesVo> rolesList = new ArrayList<RolesVo>();

		// Getting the list of Roles.
		rolesList = RoleService.getAllRoles();
		request.setAttribute("List", rolesList);
		// The add page shares the "view" forward with viewRole and editRole, but here it receives
		// only the role list.
		return mapping.findForward("view");
	}

	/**
	 * This method redirects the user to the edit role page.
	 */
	@SuppressWarnings("unchecked")
	public ActionForward editRole(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		RolesForm forms = (RolesForm) form;
		String checkedPermissions = forms.getCheckedPermissions();
		List<RolesVo> rolesList = new ArrayList<RolesVo>();
		rolesList = RoleService.getAllRoles();
		request.setAttribute("List", rolesList);
		// The submitted comma-separated permission ids are handed back unchanged as "checkedIds",
		// so the edit page can restore the selections next to the role list.
		request.setAttribute("checkedIds", checkedPermissions);
		return mapping.findForward("view");
	}

	/**
	 * This method updates role details.
	 */
	@SuppressWarnings("unchecked")
	public ActionForward updateRole(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		RolesForm rForm = (RolesForm) form;
		String userId = null;

		String rolename = rForm.getRoleName();
		String roledescr = rForm.getRoleDesc().trim();
		String checkedIds = rForm.getCheckedPermissions();
		String uncheckedIds = rForm.getUnCheckedPermissions();
		String[] checkedPermissions = checkedIds.split(",");
		String[] uncheckedPermissions = uncheckedIds.split(",");

		// checkedList holds the split unchecked ids and is passed as the second argument to
		// buildPermissionMap.
		List<String> checkedList = Arrays.asList(uncheckedPermissions);
		List<String> userCheckedList = null;

		// An empty checked string becomes an empty list rather than a list holding one blank id,
		// so no blank key reaches the map below.
		if (checkedIds.equals("")) {
			userCheckedList = new ArrayList<String>();
		} else {
			userCheckedList = Arrays.asList(checkedPermissions);
		}

		HashMap<String, Integer> mapPermissions = null;
		RolesVo role = PermissionLoader.getRoleByName(rolename);
		String roleId = role.getRoleId();
		boolean systemGenerted = role.isIsSystemGenerated();
		// For system-generated roles, buildPermissionMap combines the checked ids, the unchecked
		// ids and the role's current permissions. Other roles get a map with each checked id set
		// to 1, so unchecked ids are simply absent.
		if (systemGenerted) {
			mapPermissions = PermissionLoader.buildPermissionMap(userCheckedList, checkedList, PermissionLoader.getPermissionsForRole(roleId));
		} else {
			mapPermissions = new HashMap<String, Integer>();
			for (String checkedId : userCheckedList) {
				mapPermissions.put(checkedId, 1);
			}
		}

		UserDetails uDetails = (UserDetails) session.getAttribute("userDetails");
		userId = uDetails.getUserId();
		boolean permissionsUpdated = false;

		RolesVo updateRole = new RolesVo();
		updateRole.setRoleName(rolename);
		updateRole.setRoleDescr(roledescr);
		updateRole.setLastModifiedBy(userId);

		// Details and permissions are written independently: the permission write runs even if the
		// details update fails. The cached role description is updated only when the permission
		// write succeeds.
		boolean isDetailsUpdated = RoleService.updateRoleDetails(updateRole);

		permissionsUpdated = RoleService.updateRolePermissions(mapPermissions, roleId, true);

		if (permissionsUpdated) {
			PermissionLoader.updateCachedRole(roleId, roledescr);
		}

		// The reply reflects only the details update: "name`text" on success and "`text"
		// otherwise. refreshPermissions runs in both cases.
		if (isDetailsUpdated)
			request.setAttribute("responseText",
					rolename + "`" + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.succupdateroledet"));
		else
			request.setAttribute("responseText",
					"`" + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exceoccurnotupdateroledet"));
		PermissionLoader.refreshPermissions();
		return mapping.findForward("responsepage");

	}

	/**
	 * This method deletes the role details.
	 */
	@SuppressWarnings("unchecked")
	public ActionForward deleteRole(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		String roleName = request.getParameter("roleName");

		roleName = ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(roleName));
		boolean flag = false;

		RolesVo role = PermissionLoader.getRoleByName(roleName);
		String roleId = role.getRoleId();

		// The delete works by role id, and the cache entry is dropped only when the service
		// reports success, so a failed delete leaves the cached role in place.
		flag = RoleService.deleteRoleData(roleId);
		if (flag)
			PermissionLoader.deleteRoleCache(roleId);
		// "id" is set to "2" on every outcome, next to a "true`text" or "`text" reply.
		request.setAttribute("id", "2");
		if (flag) {
			request.setAttribute("responseText",
					"true`" + LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.succdelroledet"));
		} else
			request.setAttribute("responseText",
					"`" + LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.exceoccurnotdelroledet"));
		return mapping.findForward("responsepage");
	}

	/**
	 * This method returns user count of the specified role name.
	 */
	public ActionForward getRoleUsersCount(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		String roleName = request.getParameter("roleName");
		roleName = ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(roleName));
		// Whatever string the service returns is sent unchanged as responseText.
		String output = RoleService.getRoleUsersCount(roleName);
		request.setAttribute("responseText", output);
		return mapping.findForward("responsepage");
	}

	/**
	 * This method loads the tree permission to display all permissions for a role.
	 */
	public ActionForward loadPermissionsTree(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		String id = request.getParameter("id");
		String roleName = request.getParameter("roleName");
		roleName = ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(roleName));
		String roleId = "";
		// The marker "_NEW_ROLE_", in any letter case, is passed on as the role id itself. An
		// unknown name leaves roleId as "" because a null role is skipped.
		if (!roleName.equalsIgnoreCase("_NEW_ROLE_")) {
			RolesVo role = PermissionLoader.getRoleByName(roleName);
			if (role != null)
				roleId = role.getRoleId();
		} else
			roleId = roleName;

		// Without an "id" parameter, the permissions for roleId come back as XML. With one,
		// getPermissionsTree receives the trimmed id and the decoded role name rather than roleId,
		// and "loadFlag" is set to "1".
		if (id == null) {
			String xmlValue = RoleService.getPermissionsXml(roleId);
			request.setAttribute("PermissionsXML", xmlValue);
		} else {
			request.setAttribute("id", id);
			request.setAttribute("loadFlag", "1");
			request.setAttribute("Permissions", RoleService.getPermissionsTree(id.trim(), roleName));
		}
		return mapping.findForward("permissionstree");
	}

	// Method to clone an existing role with same permission
	@SneakyThrows
	public ActionForward cloneRole(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		// newRoleName and selectedRoleName are trimmed, so both must be present; roleDesc is
		// stored untrimmed.
		String roleName = request.getParameter("newRoleName").trim();
		String roleDescr = request.getParameter("roleDesc");
		String baseRoleName = request.getParameter("selectedRoleName").trim();
		String roleId = null;
		RequestStatus requestStatus = null;

		UserDetails uDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = uDetails.getUserId();

		roleId = "com.ads.roles." + roleName.replaceAll("\\s", "");

		RolesVo role = new RolesVo();
		role.setRoleName(roleName);
		role.setRoleDescr(roleDescr);
		role.setCreatedBy(userId);
		role.setRoleId(roleId);

		try {
			requestStatus = RoleService.createRole(role);
			boolean cloneStatus = false;
			// The base role's id is derived by the same naming rule instead of being looked up, so
			// it matches only a base role whose id was built that way.
			String baseRoleId = "com.ads.roles." + baseRoleName.replaceAll("\\s", "");
			if (requestStatus.isRequestSuccess())
				cloneStatus = RoleService.cloneRolePermissions(roleId, roleName, roleDescr, baseRoleId);
			// As in newRole, refresh, saveRole and cacheRole run only when both creation and
			// permission copying succeed.
			if (cloneStatus) {
				RoleCacheRefresher.refresh();
				PermissionLoader.saveRole(role);
				PermissionLoader.cacheRole(roleId);
			}
		} catch (Exception e) {
			log.error("Error in cloning a Role");
			throw new Exception("Error in cloning a Role");
		}

		// The reply uses the same three formats as newRole and depends only on createRole's
		// status.
		if (requestStatus.isRequestSuccess())
			request.setAttribute("responseText", "success" + "`" + roleName + "`"
					+ LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.succaddroledet"));
		else if (requestStatus.getStatusMessage().indexOf("Create failed") == -1)
			request.setAttribute("responseText", "authfailure" + "`" + requestStatus.getStatusMessage() + "`"
					+ requestStatus.getStatusNumber());
		else
			request.setAttribute("responseText", "dbfailure" + "`"
					+ LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exceoccurnotaddroledet"));
		return mapping.findForward("responsepage");
	}

	public ActionForward getAllRolesAsJSON(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		// The JSON text built by RoleService is sent unchanged as responseText.
		request.setAttribute("responseText", RoleService.getAllRolesAsJson());
		return mapping.findForward("responsepage");
	}

}
