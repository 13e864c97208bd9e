/*
 * Struts dispatch action for user administration: listing, viewing, adding, editing, updating and
 * deleting users, plus themes, login-activity history, preferences and assignment summaries. Each
 * handler reads request parameters or the submitted UserForm and calls a new LdapNameMapper or
 * UserDao. It then passes results to a view through request attributes and a named forward, or
 * replies with a short text in the "responseText" attribute whose fields are separated by
 * backticks. Most handlers take the logged-in user from the session attribute "userDetails", so
 * they need an existing session. The add and update handlers both build roles through assignRoles,
 * which turns comma-separated role names into RolesVo objects.
 */
package com.brivonix.resourcemanager.servlets;

import com.ads.forms.UserForm;
import com.brivonix.dwr.DWRManager;
import com.brivonix.resourcemanager.dao.LoginDao;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.ProjectResourceVo;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;

import unnamed.CipherUtil;
import unnamed.EncodingUtil;
import unnamed.ParamsTypeReference;
import unnamed.HistoryDescTypeReference;
import unnamed.HistoryIdsTypeReference;
import unnamed.RoleService;
import unnamed.LdapNameMapper;
import unnamed.UserImageService;
import unnamed.LandingModuleRepository;
import unnamed.LineProcessor;

/**
 * Every handler has the DispatchAction signature, so Struts chooses one by the method-name
 * parameter set up for the mapping. The class has no fields, so nothing is kept between requests
 * except the session attributes the handlers read and write.
 */
public class Users extends DispatchAction {

    /**
     * Loads every user through a new LdapNameMapper and forwards to "loaduserstree".
     */
    public ActionForward getAllUsers(ActionMapping mapping,
            ActionForm form, HttpServletRequest request,
            HttpServletResponse response) {
        List allUsersList;
        LdapNameMapper d = new LdapNameMapper();
        allUsersList = d.getAllUsers();
        request.setAttribute("List", allUsersList);
        // The same list is also stored in the session under "List123", so later requests in this
        // session can read it without another lookup.
        request.getSession().setAttribute("List123", allUsersList);
        return mapping.findForward("loaduserstree");
    }

    /**
     * Shows the user named by the userId parameter. It loads the UserVo and its projects, picks
     * where the roles come from, fills the form from d.getUserFormData(userId), and forwards to
     * "view".
     */
    @SuppressWarnings("unchecked")
    public ActionForward viewUser(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
        // getSession(false) returns null when no session exists. The session is used only in the
        // LDAP branch, which needs the servlet context to read the properties file.
        HttpSession session = request.getSession(false);
        UserVo uservo;
        List<RolesVo> rolesvo = null;
        List userProjsList = null;
        LdapNameMapper d;
        String userId = request.getParameter("userId");
        d = new LdapNameMapper();
        uservo=d.getUserVo(userId);
        userProjsList = d.getUserProjects(userId);
        // Roles come from the stored UserVo when the external code is "D" or "S", or when
        // ApplicationUtil.isLDAPEnabled is the string "false". Code "L" with LDAP on queries the
        // directory. Any other code with LDAP on leaves rolesvo null, and the page receives that
        // null.
        if ("D".equalsIgnoreCase(uservo.getExternalUser())
                || "S".equalsIgnoreCase(uservo.getExternalUser())
                || "false".equals(ApplicationUtil.isLDAPEnabled)) {
            rolesvo = uservo.getRole();
        } else if ("L".equalsIgnoreCase(uservo.getExternalUser())) {
            // LDAP users: roles are looked up in the directory
            Properties prop = new Properties();
            // Try-with-resources closes the stream. If loading fails, the error is printed and the
            // empty Properties return null for each key read below.
            try (InputStream propsStream = session.getServletContext().getResourceAsStream("/WEB-INF/database/database.properties")) {
                prop.load(propsStream);
            } catch (IOException e) {
                System.err.println("Could not load database properties file!!!  " + e.getMessage());
            }
            String bindServerUrl = prop.getProperty("LDAPBindServerUrl");
            String bindUser = prop.getProperty("LDAPBindUser");
            String bindPassword = prop.getProperty("LDAPServerPassword");
            String baseSearch = prop.getProperty("LDAPSearchBase");
            String passwordEncrypted = prop.getProperty("PasswordEncrypted");
            boolean isPswdEncrypted = ApplicationUtil.parseBoolean(passwordEncrypted, false);
            // When the PasswordEncrypted flag reads as true, the stored bind password is decoded
            // first and decrypted second, before it is used to bind.
            if (isPswdEncrypted) {
                bindPassword = CipherUtil.decrypt(EncodingUtil.decode(bindPassword));
            }
            // The directory lookup uses the bind URL, bind user, password and search base read
            // above, and narrows the search by userId.
            rolesvo = d.getLdapUsers(bindServerUrl, bindUser, bindPassword, baseSearch, userId);
        }
        // These attribute names ("rolesvo", "User", "userProjList", "userIdForSelect") are the
        // keys the "view" target reads.
        request.setAttribute("rolesvo", rolesvo);
        request.setAttribute("User", uservo);
        request.setAttribute("userProjList", userProjsList);
        request.setAttribute("userIdForSelect", userId);
        UserForm userForm = new UserForm();
        // BeanUtils.copyProperties copies from its second argument into its first, so the
        // submitted form object is overwritten with the stored user's data for display.
        BeanUtils.copyProperties(form, d.getUserFormData(userId));
        return mapping.findForward("view");
    }

    /**
     * Creates a user from the submitted UserForm and replies through "responseText" on the
     * "responsepage" forward.
     */
    public ActionForward addUser(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) {
        LdapNameMapper d;
        HttpSession session = request.getSession(false);
        UserForm userForm;
        String userId;
        String userName;
        String pwd;
        String eMailId;
        String title;
        String mobile;
        String tel;
        String alttel;
        String reportsToMgrName;
        String company;
        String defaultRole;
        String rolesAssigned;
        String userLanguage;
        String landingModule;
        String flag;
        // The form must be a UserForm. The text fields below are trimmed, so each of those getters
        // must return non-null; roles, language, landing module and theme are used as given.
        userForm = (UserForm) form;
        flag = request.getParameter("boolean");
        // The "boolean" request parameter is stored in the session as "userflag" before any
        // validation or saving.
        request.getSession().setAttribute("userflag", flag);
        userId = userForm.getUserId().trim();
        // createdBy is the id of the logged-in user from session attribute "userDetails"; a
        // missing session or attribute fails here.
        String createdBy = ((UserDetails) session.getAttribute("userDetails")).getUserId();
        userName = userForm.getUserFullName().trim();
        pwd = userForm.getUserSecretCode().trim();
        eMailId = userForm.getUserEmailAddress().trim();
        title = userForm.getUserCompanyTilte().trim();
        mobile = userForm.getUserMobileNo().trim();
        tel = userForm.getUserTelephoneNo().trim();
        alttel = userForm.getUserAlternateNo().trim();
        reportsToMgrName = userForm.getUserReportToMgrName().trim();
        company = userForm.getUserCompany().trim();
        defaultRole = userForm.getUserDefaultRole();
        String readOnly = userForm.getUserReadOnly();
        // The hidden field carries the assigned role names as one comma-separated string, which
        // assignRoles splits.
        rolesAssigned = userForm.getHidden();
        userLanguage = userForm.getUserLanguage();
        landingModule = userForm.getLandingModule();
        UserVo uservo = new UserVo();
        uservo.setExternalUser(userForm.getExternalUser());
        uservo.setUserId(userId);
        uservo.setUserFullName(userName);
        uservo.setUserSecretCode(pwd);
        uservo.setUserEmailAddr(eMailId);
        uservo.setUserCompanyTitle(title);
        uservo.setCreatedBy(createdBy);
        uservo.setUserMobile(mobile);
        uservo.setUserTel(tel);
        uservo.setRoleId(defaultRole);
        uservo.setUserAlternateTel(alttel);
        uservo.setUserReportsToMgrName(reportsToMgrName);
        uservo.setUserCompany(company);
        uservo.setRadio(readOnly);
        uservo.setLanguage(userLanguage);
        uservo.setLandingModule(landingModule);
        uservo.setUserTheme(userForm.getUserTheme());
        // An email is requested only when sendEmail is exactly "1"; any other value, or no value,
        // gives false.
        uservo.setSendEmail("1".equals(request.getParameter("sendEmail")));
        assignRoles(uservo, rolesAssigned); 
        d = new LdapNameMapper();
        RequestStatus status= d.addUser(uservo);
        if (status.isRequestSuccess()) {
            String completePath;
            // The image path comes from session attribute "completePath", left there by an earlier
            // request. A null or empty path skips saving, and saving happens only after the user
            // was added.
            if(request.getParameter("isUserImageUploaded").equals("true")){
                completePath = (String) session.getAttribute("completePath");
                if(completePath!=null && !completePath.equals("")){
                    UserImageService imageService = new UserImageService();
                    imageService.saveUserImage(completePath,userId);
                }
            }
            // Example success reply: for userId "u42" the text is "success`u42`" followed by the
            // localised success message.
            request.setAttribute("responseText", "success`" + userId + "`" + LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.successaddednewuser"));
        }else if(status.getStatusMessage().indexOf("Create failed") == -1){
            request.setAttribute("responseText", "authfailure`"+status.getStatusMessage()+"`"+status.getStatusNumber());
        } else {
            request.setAttribute("responseText", "dbfailure`"+ LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.exeoccurtosaveuserdet"));
        }
        return mapping.findForward("responsepage");
    }

    /**
     * Prepares the edit page for the form's userId. It loads that user and the logged-in user, all
     * roles, the user's roles and the user's projects. It forwards to "edit", or to "error" with a
     * localised message when the user is not found.
     */
    @SuppressWarnings("unchecked")
    public ActionForward editUser(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
        LdapNameMapper d;
        HttpSession session = request.getSession(false);
        UserForm userForm;
        UserDetails u = null;
        String userId;
        String loginUserId;
        String csv = "";
        UserVo uservo;
        UserVo loginUser;
        List availablerolesList = null;
        List selectedRolesList = null;
        List userProjsList = null;
        // previewThemeValue, when given, overrides the stored theme for this page only; it is not
        // saved here.
        String previewTeheme = request.getParameter("previewThemeValue");
        userForm = (UserForm) form;
        RoleService roleService;
        // The session and its "userDetails" attribute must exist, because the logged-in user is
        // loaded from that id.
        u = (UserDetails) session.getAttribute("userDetails");
        loginUserId = u.getUserId();
        d = new LdapNameMapper();
        loginUser = d.getUserVo(loginUserId);
        String theme;
        userId = userForm.getUserId();
        uservo = d.getUserVo(userId);
        roleService = new RoleService();
        // The available list starts as every role. The user's roles are removed from it below, so
        // it ends up holding only roles the user does not have.
        availablerolesList = roleService.getAllRoles();
        selectedRolesList = d.getUserRoles(userId);
        userProjsList = d.getUserProjects(userId);
        // Builds rolesAssignedToProject as role names, each followed by a backtick; projects with
        // roles A then B give "A`B`". A role is skipped only when csv so far is exactly that one
        // role followed by a backtick, so A, A, B also gives "A`B`".
        for (int rolesAssignedToProjectsListSize = 0; rolesAssignedToProjectsListSize < userProjsList.size(); rolesAssignedToProjectsListSize++) {
            ProjectResourceVo pvo = (ProjectResourceVo) userProjsList.get(rolesAssignedToProjectsListSize);
            if (rolesAssignedToProjectsListSize == 0) {
                csv = csv + pvo.getAssignedRole() + "`";
            } else if (!csv.equals(pvo.getAssignedRole() + "`")) {
                csv = csv + pvo.getAssignedRole() + "`";
            }
        }
        for (int selectedRolesListSize = 0; selectedRolesListSize < selectedRolesList.size(); selectedRolesListSize++) {
            Object obj = selectedRolesList.get(selectedRolesListSize);
            // Removal depends on equals between the role objects from the two sources, and
            // remove(Object) drops only the first match.
            if (availablerolesList.contains(obj)) {
                availablerolesList.remove(obj);
            }
        }
        userForm.setAvailableRolesList(availablerolesList);
        userForm.setSelectedRolesList(selectedRolesList);
        // The landing module key and language are copied into the form only when the user was
        // found.
        if (uservo != null) {
            userForm.setLandingModule(uservo.getLandingModuleKey());
            userForm.setUserLanguage(uservo.getLanguage());
        }
        userForm.setIsUserLdap(ApplicationUtil.isLDAPEnabled);
        BeanUtils.copyProperties(form, userForm);
        // A non-empty preview theme wins; otherwise the user's stored theme is used. When the user
        // is not found, the preview value is used even if it is null or empty.
        theme = (uservo != null && (previewTeheme == null || previewTeheme.length() == 0)) ? uservo.getUserTheme() : previewTeheme;
        if (uservo != null) {
            UserImageService imageService = new UserImageService();
            // The image flag is set to true only when the image service reports an image;
            // otherwise it keeps whatever value the UserVo already has.
            if(imageService.hasUserImage(uservo.getUserId())){
                uservo.setUserImageExist(true);
            }
            request.setAttribute("rolesvo", uservo.getRole());
            request.setAttribute("UserVo", uservo);
            request.setAttribute("LoginUserVo", loginUser);
            request.setAttribute("availableRoles", availablerolesList);
            request.setAttribute("userProjList", userProjsList);
            request.setAttribute("rolesAssignedToProject", csv);
            // Here "List" carries the localised success message text, not a list.
            request.setAttribute("List", LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.successupdateuser"));
            request.setAttribute("userLanguage", uservo.getLanguage());
            request.setAttribute("LANGUAGES", LanguageUtil.getAvailableLanguages());
            request.setAttribute("customTheme", theme);
            request.setAttribute("ADSMODULES", LandingModuleRepository.getAdsModules());
            return mapping.findForward("edit");
        } else {
            request.setAttribute("List", LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.exeoccurtoupdateuserdet"));
            return mapping.findForward("error");
        }
    }

    /**
     * Prepares the add page. A fresh UserForm gets every role and the LDAP setting, languages and
     * landing modules go to request attributes, and the values are copied into the submitted form
     * before forwarding to "add".
     */
    public ActionForward getAllRolesForUserAdd(ActionMapping mapping,
            ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {

        UserForm userForm;
        userForm = new UserForm();
        RoleService roleService;
        roleService = new RoleService();
        List availableRolesList = roleService.getAllRoles();
        userForm.setAvailableRolesList(availableRolesList);
        userForm.setIsUserLdap(ApplicationUtil.isLDAPEnabled);
        request.setAttribute("availableRoles", availableRolesList);
        request.setAttribute("LANGUAGES", LanguageUtil.getAvailableLanguages());
        request.setAttribute("ADSMODULES", LandingModuleRepository.getAdsModules());
        BeanUtils.copyProperties(form, userForm);
        return mapping.findForward("add");
    }

    /**
     * Saves changes to an existing user from the UserForm. It replies "userId`message" on success
     * or "`message" on failure, through "responseText".
     */
    public ActionForward updateUser(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) {
        HttpSession session = request.getSession(false);
        LineProcessor lp = new LineProcessor();
        UserForm userForm;
        LdapNameMapper d;
        String userId;
        String userName;
        String title;
        String eMailId;
        String mobile;
        String tel;
        String alttel;
        String reportsToMgrName;
        String company;
        String pwd;
        String rolesAssigned;
        UserVo uservo;
        String defaultRole;
        String readOnly;
        String theme;
        String isUserImageUploaded;
        String completePath;

        uservo = new UserVo();
        d = new LdapNameMapper();
        userForm = (UserForm) form;
        rolesAssigned = "";
        // userId is used as submitted, without the trim applied to the text fields below.
        userId = userForm.getUserId();
        userName = userForm.getUserFullName().trim();
        // A password left blank keeps the stored one
        pwd = lp.process(userForm.getUserSecretCode().trim().isEmpty() ? LoginDao.getExistingPassword(userId) : userForm.getUserSecretCode());
        eMailId = userForm.getUserEmailAddress().trim();
        title = userForm.getUserCompanyTilte().trim();
        mobile = userForm.getUserMobileNo().trim();
        tel = userForm.getUserTelephoneNo().trim();
        alttel = userForm.getUserAlternateNo().trim();
        reportsToMgrName = userForm.getUserReportToMgrName().trim();
        company = userForm.getUserCompany().trim();
        defaultRole = userForm.getUserDefaultRole();
        readOnly = userForm.getUserReadOnly();

        // For an external user marked "LDAP" or "L", the submitted roles are ignored and the
        // user's current roles are joined again; existing roles R1 and R2 give "R1,R2". Other
        // users take the hidden field's comma-separated list.
        if ("LDAP".equalsIgnoreCase(userForm.getExternalUser()) || "L".equalsIgnoreCase(userForm.getExternalUser())) {
            List<Object> existingRoles = d.getUserRoles(userId);
            if (existingRoles.size() > 0) {
                for (Object object : existingRoles) {
                    if ("".equalsIgnoreCase(rolesAssigned)) {
                        rolesAssigned = object.toString();
                    } else {
                        rolesAssigned = rolesAssigned + "," + object;
                    }
                }
            }
        } else {
            rolesAssigned = userForm.getHidden();
        }
        String userLanguage = userForm.getUserLanguage();
        System.out.println(userLanguage);
        String landingModule = userForm.getLandingModule();
        theme = userForm.getUserTheme();
        uservo.setUserId(userId);
        uservo.setUserFullName(userName);
        uservo.setUserEmailAddr(eMailId);
        uservo.setUserCompanyTitle(title);
        uservo.setUserMobile(mobile);
        uservo.setUserTel(tel);
        uservo.setUserAlternateTel(alttel);
        uservo.setUserReportsToMgrName(reportsToMgrName);
        uservo.setUserCompany(company);
        uservo.setUserSecretCode(pwd);
        uservo.setRadio(readOnly);
        uservo.setRoleId(defaultRole);
        uservo.setLanguage(userLanguage);
        uservo.setLandingModule(landingModule);
        uservo.setUserTheme(theme);
        // No roles submitted: fall back to the roles of the logged-in user
        if (rolesAssigned == null || rolesAssigned.equalsIgnoreCase("null") || rolesAssigned.length() == 0) {
            rolesAssigned = "";
            UserDetails u = (UserDetails) session.getAttribute("userDetails");
            List<String> rolesList = u.getRoles();
            // The literal text "null" also counts as no roles. The logged-in user's roles are
            // joined with commas, so [A, B] gives "A,B".
            for (String role : rolesList) {
                if (rolesAssigned.length() == 0) {
                    rolesAssigned = role;
                } else {
                    rolesAssigned = rolesAssigned + "," + role;
                }
            }
        }
        assignRoles(uservo, rolesAssigned);
        // When users edit their own account, the session theme changes at once, before
        // d.updateUser runs.
        UserDetails u = (UserDetails) session.getAttribute("userDetails");
        String loginUserId = u.getUserId();
        if (loginUserId.equalsIgnoreCase(userId)) {
            u.setCustomTheme(theme);
        }
        // updateUser receives the logged-in user's id with the new values. Image saving then
        // follows the same session-path rule as in addUser.
        if (d.updateUser(uservo, loginUserId)) {
            isUserImageUploaded = request.getParameter("isUserImageUploaded");
            if(isUserImageUploaded.equals("true")){
                completePath = (String) session.getAttribute("completePath");
                if(completePath!=null && !completePath.equals("")){
                    UserImageService imageService = new UserImageService();
                    imageService.saveUserImage(completePath,userId);
                }
            }
            request.setAttribute("responseText", userId +"`"+ LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.successupdateuser"));
        } else {
            request.setAttribute("responseText", "`" + LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.exeoccurtoupdateuserdet"));
        }
        return mapping.findForward("responsepage");
    }

    /**
     * Replies with three counts for userId as "projects-resources-tasks", for example "2-4-1". The
     * reply is "0" only when all three are null, so a single null shows up as the text "null"
     * inside the dashed reply.
     */
    public ActionForward getuserProjectsCount(ActionMapping mapping,
            ActionForm form, HttpServletRequest request,
            HttpServletResponse response) {
        LdapNameMapper d;
        String p;
        String t;
        String userId;
        String res;
        userId = request.getParameter("userId");
        d = new LdapNameMapper();
        p = d.getProjectCount(userId);
        res = d.getResourceCount(userId);
        t = d.getTaskCount(userId);
        if (p == null && res == null && t == null) {
            request.setAttribute("responseText", "0");
        } else {
            request.setAttribute("responseText", p + "-" + res + "-" + t);
        }
        return mapping.findForward("responsepage");
    }

    /**
     * Deletes the user named by the userId parameter. The "id" attribute is set to "1" in both
     * outcomes. The stored image is deleted only when the user delete reports success, and the
     * reply starts with "true`" on success or just "`" on failure.
     */
    public ActionForward deleteUser(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) {
        LdapNameMapper d;
        boolean flag = false;
        String userId;
        userId = request.getParameter("userId");
        d = new LdapNameMapper();
        flag = d.deleteUser(userId);
        request.setAttribute("id", "1");
        if (flag) {
            request.setAttribute("responseText", "true`" + LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.successdeluser"));
            UserImageService imageService = new UserImageService();
            imageService.deleteUserImage(userId);
        } else {
            request.setAttribute("responseText", "`" + LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.exeoccurtodeluserdet"));
        }
        return mapping.findForward("responsepage");
    }

    /**
     * Sets the themesCombo parameter as the logged-in user's theme, first in the session's
     * UserDetails so the current session sees it, then through d.updateUserTheme. The return value
     * of that call is not checked.
     */
    public ActionForward updateUserTheme(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) {
        LdapNameMapper d;
        String theme;
        UserDetails u;
        String userId;
        theme = request.getParameter("themesCombo");
        HttpSession session = request.getSession(false);
        u = (UserDetails) session.getAttribute("userDetails");
        userId = u.getUserId();
        u.setCustomTheme(theme);
        d = new LdapNameMapper();
        d.updateUserTheme(userId, theme);
        return mapping.findForward(null);
    }

    /**
     * Reads back the theme held in the session's UserDetails, which updateUserTheme and updateUser
     * set, together with the map of available themes, for the "usertheme" page.
     */
    public ActionForward loadUserThems(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) {
        String customTheme;
        UserDetails u;
        HttpSession session = request.getSession(false);
        u = (UserDetails) session.getAttribute("userDetails");
        customTheme = u.getCustomTheme();
        request.setAttribute("customTheme", customTheme);
        request.setAttribute("themeshMap", ApplicationUtil.getThemeshMap());
        return mapping.findForward("usertheme");
    }

    /**
     * Splits comma-separated role names into RolesVo objects that carry only the name, and
     * replaces the user's role list with them. StringTokenizer skips empty tokens and does not
     * trim, so "A,,B" gives the two roles A and B, " A" keeps its leading space, and an empty
     * string gives an empty list.
     */
    private static void assignRoles(UserVo uservo, String rolesAssigned) {
        StringTokenizer tokenizer = new StringTokenizer(rolesAssigned, ",");
        List<RolesVo> roles = new ArrayList<RolesVo>();
        while (tokenizer.hasMoreTokens()) {
            String roleName = tokenizer.nextToken();
            RolesVo rolesvo = new RolesVo();
            rolesvo.setRoleName(roleName);
            roles.add(rolesvo);
        }
        uservo.setRole(roles);
    }

    /**
     * Puts the statistics for the userId parameter into "usersStatistics" for
     * "loaduserstatistics".
     */
    public ActionForward loadUserStatistics(ActionMapping mapping,
            ActionForm form, HttpServletRequest request,
            HttpServletResponse response) {

        String userId;
        LdapNameMapper d;
        userId = request.getParameter("userId");
        d = new LdapNameMapper();
        request.setAttribute("usersStatistics", d.getUserStatistics(userId));
        return mapping.findForward("loaduserstatistics");
    }

    /**
     * Loads the assignment summary grid for userId. The two filtered handlers below fill the same
     * "getMapAssSumGrid" attribute and use the same forward, but query through UserDao.
     */
    public ActionForward getMappingAssignmentSummaryGrid(ActionMapping mapping,
            ActionForm form, HttpServletRequest request,
            HttpServletResponse response) {
        LdapNameMapper d;

        String userId;
        userId = request.getParameter("userId");
        d = new LdapNameMapper();
        request.setAttribute("getMapAssSumGrid", d.getMappingAssignmentSummaryGrid(userId));
        return mapping.findForward("getmappingassignmentsummarygrid");
    }
     /**
      * Same grid, narrowed by the status request parameter, which is passed on as received.
      */
     public ActionForward getMappingAssignmentSummaryGridByfilterStatus(ActionMapping mapping,
            ActionForm form, HttpServletRequest request,
            HttpServletResponse response) {
        UserDao d;

        String userId;
        String status;
        userId = request.getParameter("userId");
        status=request.getParameter("status");
        d = new UserDao();
        request.setAttribute("getMapAssSumGrid", d.getMappingAssignmentSummaryGridByfilterStatus(userId,status));
        return mapping.findForward("getmappingassignmentsummarygrid");
    }
  /**
   * Same grid, narrowed by the role request parameter, which is passed on as received.
   */
  public ActionForward getMappingAssignmentSummaryGridByfilterRole(ActionMapping mapping,
            ActionForm form, HttpServletRequest request,
            HttpServletResponse response) {
        UserDao d;

        String userId;
        String role;
        userId = request.getParameter("userId");
        role=request.getParameter("role");
        d = new UserDao();
        request.setAttribute("getMapAssSumGrid", d.getMappingAssignmentSummaryGridByfilterRole(userId,role));
        return mapping.findForward("getmappingassignmentsummarygrid");
    }

    /**
     * Data for the role chart of the user's assignments, stored under "getMapAssRolechart".
     */
    public ActionForward getMappingAssignmentRoles(ActionMapping mapping,
            ActionForm form, HttpServletRequest request,
            HttpServletResponse response) {
        LdapNameMapper d;

        String userId;
        userId = request.getParameter("userId");
        d = new LdapNameMapper();
        request.setAttribute("getMapAssRolechart", d.getMappingAssignmentRoles(userId));
        return mapping.findForward("getmappingassignmentroles");
    }

    /**
     * Data for the status chart of the user's assignments, stored under "getMapAssStatuschart".
     */
    public ActionForward getMappingAssignmentStatus(ActionMapping mapping,
            ActionForm form, HttpServletRequest request,
            HttpServletResponse response) {
        LdapNameMapper d;

        String userId;
        userId = request.getParameter("userId");
        d = new LdapNameMapper();
        request.setAttribute("getMapAssStatuschart", d.getMappingAssignmentStatus(userId));
        return mapping.findForward("getmappingassignmentstatus");
    }
    /**
     * Stores the prefrenceJson parameter, as received, as the logged-in user's
     * "USER_ACTIVITY_REPORT_LAYOUT" preference.
     */
    public ActionForward setPrefereneOnUserReportActivity(ActionMapping mapping,
            ActionForm form, HttpServletRequest request,
            HttpServletResponse response) {
      
        HttpSession session = request.getSession(false);
        UserDetails u = (UserDetails) session.getAttribute("userDetails");
        DWRManager.setUserPreference(u.getUserId(),"USER_ACTIVITY_REPORT_LAYOUT", request.getParameter("prefrenceJson"));
        return mapping.findForward("");
    }
    /**
     * Writes the stored layout string for the logged-in user straight into the response body, with
     * content type "text/json".
     */
    public ActionForward getPrefereneOnUserReportActivity(ActionMapping mapping,
            ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        
        HttpSession session = request.getSession(false);
        response.setContentType("text/json");
        UserDetails u = (UserDetails) session.getAttribute("userDetails");
        UserDao d = new UserDao();
        String pereferneLayout= d.getPrefereneOnUserReportActivity(u.getUserId());
        response.getWriter().print(pereferneLayout);
        return mapping.findForward("");
    }
  
    /**
     * Lists login history rows for userId, filtered by the params parameter. It adds extra values
     * to each row in place, then forwards to "usersactivitygrid" with the rows and the session
     * counts.
     */
    public ActionForward loadUserActivityList(ActionMapping mapping,
            ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
         
        LdapNameMapper d = new LdapNameMapper();
        List<Map<String, Object>> activityList;
        String userId = request.getParameter("userId");
        String params = request.getParameter("params");
        
        ObjectMapper objectMapper = new ObjectMapper();
        JSONObject jsonObject=new JSONObject(params);
        // params must be a JSON object. Jackson reads it into a map of string keys and values,
        // which is passed on as the filter.
        Map<String,String> paramsmMap=objectMapper.readValue(params,new ParamsTypeReference(this));
        activityList = d.getUserActivityList(userId, paramsmMap);
        JSONObject userSessionCountJsonObjet = d.getUsersSessionCount();
        List<String> activeUserSessionHistoryIds = Authorizer.getActiveSessionIds();
        // Each row's HISTORYDESC column holds a JSON string. Its browser, IP, OS and session id
        // fields are copied onto the row. IsActive is true when that session id is among
        // Authorizer's active ids, and SessionDuration comes from ApplicationUtil.timeDiference of
        // the login and logout times.
        activityList.stream().forEach((activityMap)-> {
            try {
                Map<String, String> map = objectMapper.readValue((String) activityMap.get("HISTORYDESC"), new HistoryDescTypeReference(this));
                activityMap.put("BrowserName", map.get("BrowserName"));
                activityMap.put("BrowserVersion", map.get("BrowserVersion"));
                activityMap.put("IPAddress", map.get("IPAddress"));
                activityMap.put("OSName", map.get("OSName"));
                activityMap.put("SessionId", map.get("SessionId"));
                activityMap.put("IsActive", activeUserSessionHistoryIds.contains(map.get("SessionId")));
                activityMap.put("SessionDuration", ApplicationUtil.timeDiference(activityMap.get("LOGIN_TIME").toString(),activityMap.get("LOGOUT_TIME").toString()));
            } catch (IOException ex) {
                Logger.getLogger(Users.class.getName()).log(Level.SEVERE, null, ex);
            }
        });
        request.setAttribute("usersSessionCount", userSessionCountJsonObjet);
        request.setAttribute("usersActivityList", activityList);
        return mapping.findForward("usersactivitygrid");
    }
    
    /**
     * Reads historyIds as a JSON array of id strings, deletes those history rows, and writes
     * "true" or "false" as the response body.
     */
    public ActionForward deleteUsersHistory(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
        LdapNameMapper d = new LdapNameMapper();
        String historyIdsJson = request.getParameter("historyIds");
        ObjectMapper objectMapper = new ObjectMapper();
        List<String> historyIds=objectMapper.readValue(historyIdsJson,new HistoryIdsTypeReference(this));
        RequestStatus requestStatus = d.deleteUsersHistory(historyIds);
        response.getWriter().write(requestStatus.isRequestSuccess()+"");
        return mapping.findForward("");
    }
}
