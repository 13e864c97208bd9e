/*
 * Answers whether a logged-in user holds named permissions, in layers: one role is checked against
 * its permission map and the module switch, and a role list passes if any of its roles does. User
 * details are checked through their roles, and a request through the session's user details.
 * Delimited permission strings are checked with any-of or all-of rules, and the request forms
 * return a RequestStatus with an error number and message. Project-scoped checks narrow a user
 * without the master permission to the roles assigned on that project. A separate lookup runs a
 * per-type SQL query to tell whether a user is assigned to an object.
 */
package com.ads.users.permissions;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.ProjectUserForm;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.util.ProjectHelper;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.Authorizer;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

import unnamed.MappingDataService;
import unnamed.PermissionLoader;
import unnamed.LandingModuleRepository;
import unnamed.SqlQueryLoader;

/**
 * General purpose security operations, such as checking whether a permission
 * or a set of permissions is granted to a user.
 */
public class AppSecurity {
    /**
     * Status number for a logged-in user who lacks the permission; a missing login uses -92
     * instead.
     */
    public final static int ERRORNO_PERMISSION_NOT_GRANTED = -91;
    public final static String MESSAGE_PERMISSION_NOT_GRANTED = "You dont have permissions";
    private static final Logger logger = Logger.getLogger(AppSecurity.class);
    /**
     * A user holding this permission passes project-scoped checks without being assigned to the
     * project.
     */
    public static final String PERMISSION_NAME_ACCESS_WITHOUT_ASSIGNING_TO_PROJECT = "com.ads.master";

    /**
     * Grants only when the role's map holds the name, the Permission is enabled and Authorizer
     * reports its module enabled; failing any step returns false.
     */
    public static boolean isPermitted(String permissionsName, RolesVo roles) {
        
        // Keyed by permission name, with Permission objects as values.
        HashMap permissionsMap = PermissionLoader.getPermissionsMap(roles);

        if (permissionsMap == null) {
            return false;
        }

        Permission permission = (Permission) permissionsMap.get(permissionsName);

        if (permission == null) {
            return false;
        }

        // Authorizer is asked only for an enabled permission, so a disabled one is denied whatever
        // the module state.
        boolean isModuleEnabled = false;
        if (permission != null && permission.isEnabled()) {
            isModuleEnabled = Authorizer.isModuleEnabled(permissionsName);
        }
        
        if (isModuleEnabled) {
            return true;
        }
        return false;
    }

    /**
     * True as soon as any role grants the permission; an empty list gives false, and the list must
     * not be null.
     */
    public static boolean isPermitted(String permissionsName, List<RolesVo> userRoles) {
        boolean isPermitted = false;
        int userRoleSize = userRoles.size();

        for (int iCounter = 0; iCounter < userRoleSize; iCounter++) {
            RolesVo roles = (RolesVo)userRoles.get(iCounter);
            // The assignment keeps the latest result, so the loop stops on the first granting role
            // and returns true.
            if (isPermitted = isPermitted(permissionsName, roles)) {
                break;
            }
        }
        return isPermitted;
    }

    /**
     * Trimming lets tokens from ", "-separated strings match: " reports" is checked as "reports".
     */
    public static boolean isPermitted(String product, UserDetails userDetails) {
        ArrayList userRoles = (ArrayList) userDetails.getRolesVo();
        return isPermitted(product.trim(), userRoles);
    }

    public static RequestStatus isAnyPermitted(String product, HttpServletRequest request) {
        return isAnyPermitted(product, request, ",");
    }

    /**
     * Tokens are checked against the session user in order, and the first success is returned as
     * is. If none succeeds, a new failed status with no number or message is returned, so the -91
     * or -92 detail is dropped. Each denied token also stores its failure in the session.
     * StringTokenizer skips empty tokens, so "a,,b" checks two names and an empty string gives
     * failure.
     */
    public static RequestStatus isAnyPermitted(String product, HttpServletRequest request, String delimiter) {
        StringTokenizer st = new StringTokenizer(product, delimiter);
        RequestStatus status = null;
        while (st.hasMoreTokens()) {
            String permissionStr = st.nextToken();
            status = isPermitted(permissionStr, request);
            if (status.isRequestSuccess()) {
                return status;
            }
        }

        status = new RequestStatus(false);
        return status;
    }

    /**
     * Unlike the request form, every token is checked without stopping; the result is true if any
     * one is granted, and false for an empty string.
     */
    public static boolean isAnyPermitted(String product, UserDetails userDetails) {
        StringTokenizer st = new StringTokenizer(product, ",");
        boolean flag = false;
        while (st.hasMoreTokens()) {
            flag = (isPermitted(st.nextToken(), userDetails) || flag);
        }
        return flag;
    }

    /**
     * Returns true if given product exists in given search product string.
     *
     * @param product
     *            -Permission id
     * @param searchProductStrList
     *            - List which needs to be searched
     * @return true if product exists otherwise false
     */
    public static boolean contains(String product, List searchProductStrList) {
        if (searchProductStrList == null || product == null) {
            return false;
        }
        // Split on commas without trimming, so "a, b" looks for " b"; for "a,b" against a list
        // holding "b" the second id matches and true is returned.
        String permisssionId[] = product.split(",");
        int permisssionsIdLength = permisssionId.length;

        for (int iCounter = 0; iCounter < permisssionsIdLength; iCounter++) {
            if (searchProductStrList.contains(permisssionId[iCounter])) {
                return true;
            }
        }
        return false;
    }

    /**
     * All-of rule: false at the first denied token, and true for an empty or delimiter-only string
     * since it has no tokens.
     */
    public static boolean isSetPermitted(String permissions, UserDetails userDetails) {
        StringTokenizer st = new StringTokenizer(permissions, ",");
        while (st.hasMoreTokens()) {
            if (!isPermitted(st.nextToken(), userDetails)) {
                return false;
            }
        }
        return true;
    }

    public static RequestStatus isSetPermitted(String product, HttpServletRequest request) {
        return isSetPermitted(product, request, ",");
    }

    /**
     * Returns the first failing status unchanged, keeping its number and message; if all pass, or
     * there are no tokens, a new success status is returned.
     */
    public static RequestStatus isSetPermitted(String product, HttpServletRequest request, String delimiter) {
        RequestStatus status = null;
        StringTokenizer st = new StringTokenizer(product, delimiter);
        while (st.hasMoreTokens()) {
            String permissionStr = st.nextToken();
            status = isPermitted(permissionStr, request);
            if (!status.isRequestSuccess()) {
                return status;
            }
        }

        status = new RequestStatus(true);
        return status;
    }

    /**
     * Same all-of rule as the comma form, with a caller-chosen delimiter.
     */
    public static boolean isSetPermitted(String product, UserDetails userDetails, String delimiter) {
        boolean flag = true;
        StringTokenizer st = new StringTokenizer(product, delimiter);
        while (st.hasMoreTokens()) {
            if (!isPermitted(st.nextToken(), userDetails)) {
                return false;
            }
        }
        return flag;

    }

    public static RequestStatus isPermitted(String product, HttpServletRequest request) {
        // getSession(false) avoids creating a session for a request that has none.
        HttpSession objSession = request.getSession(false);
        RequestStatus errorStatus = new RequestStatus();

        UserDetails userDetails = null;

        if (objSession == null) {
            errorStatus.setRequestSuccess(false);
            errorStatus.setStatusNumber(-92);
            errorStatus.setStatusMessage("Please login into the application");
        } else {
            userDetails = (UserDetails) objSession.getAttribute("userDetails");
        }
        // Also covers the no-session case, since userDetails stays null then.
        if (userDetails == null) {
            errorStatus.setRequestSuccess(false);
            errorStatus.setStatusNumber(-92);
            errorStatus.setStatusMessage("Please login into the application");
            return errorStatus;
        } else if (isPermitted(product, userDetails.getRolesVo())) {
            errorStatus.setRequestSuccess(true);
        } else {
            errorStatus.setRequestSuccess(false);
            errorStatus.setStatusNumber(ERRORNO_PERMISSION_NOT_GRANTED);
            errorStatus.setStatusMessage(MESSAGE_PERMISSION_NOT_GRANTED);
            // A session is known to exist here, since userDetails was read from it, so this
            // returns it rather than making a new one.
            HttpSession session = request.getSession();
            session.setAttribute("SESSION_ERROR_OBJECT", errorStatus);

            return errorStatus;

        }
        return errorStatus;
    }

    /**
     * Note the argument order: projectId comes last here but second in the overload it calls.
     */
    public static boolean isPermitted(final String permissionId, final UserDetails userDetails, final String projectId) {
        return isPermitted(permissionId, projectId, userDetails).isRequestSuccess();
    }
    
    /**
     * First a non-null permissionId must be granted globally; a null one skips this step. A user
     * with the master permission then succeeds. Any other user is judged again against only the
     * roles assigned on the project, so a globally granted permission can still fail there.
     * Failures carry no number or message.
     */
    public static RequestStatus isPermitted(final String permissionId, final String projectId, final UserDetails userDetails) {
        final RequestStatus status = new RequestStatus();

        if (permissionId != null && isPermitted(permissionId, userDetails) == false) {
            status.setRequestSuccess(false);
            return status;
        } 
        
        if (isPermitted(PERMISSION_NAME_ACCESS_WITHOUT_ASSIGNING_TO_PROJECT, userDetails) == false) {
            // Role ids arrive as one string, blank when the user has no record on the project, and
            // PermissionLoader turns them into roles.
            final String assignedUserRoleIds = getProjectUserRoles(projectId, userDetails.getUserId());
            final List<RolesVo> projectRoles = PermissionLoader.getRolesByIds(assignedUserRoleIds);
            status.setRequestSuccess(isPermitted(permissionId, projectRoles));
            return status;
        } 
        
        status.setRequestSuccess(true);
        return status;
    }
    


    /**
     * Reads the user's record on the project through ProjectHelper and returns its assigned role
     * id string.
     */
    private static String getProjectUserRoles(final String projectId, final String userId) {
        final ProjectHelper projectHelper = new ProjectHelper();
        final ProjectUserForm prj = projectHelper.getProjectUserDetailsById(projectId, userId);

        // a missing project user record yields a blank role string
        return (prj == null) ? "" : prj.getAssignedUserRoles();
    }

    /**
     * Passes the user's project role string to MappingDataService; a DaoException counts as not
     * assigned.
     */
    public static boolean isUserAssignedToProject(final String projectId, final String userId) {
        final MappingDataService mmDataServiceObj = new MappingDataService();
        boolean isUserAssignedToProject = false;
        try {
            final String userRoles = getProjectUserRoles(projectId, userId);
            isUserAssignedToProject = mmDataServiceObj.isUserAssignedToProject(projectId, userId, userRoles);
        } catch (DaoException e) {
            isUserAssignedToProject = false;
        }
        return isUserAssignedToProject;
    }

    public static String getTargetPage(UserDetails userDetails) {
        // Delegates the choice of landing page for the user to LandingModuleRepository.
        return LandingModuleRepository.getTargetPage(userDetails);
    }
    
    /**
     * Checks whether the given object is assigned to a given user.
     * 
     * @param objectType
     * @param objectId
     * @param userId
     * @return true or false
     */
    public static boolean isUserAssignedTo(String objectType, String objectId, String userId) {

        // Each known object type picks a named query from SqlQueryLoader. Parameter 1 is the
        // object id parsed as an int, parameter 2 the user id, and some types add a third.
        Connection dbConnection = null;
        ResultSet rs = null;
        PreparedStatement prepStmt = null;
        try {
            dbConnection = ADSConnectionPool.getConnection();
            switch(objectType){
            case "MM_PROJECT":
                prepStmt = dbConnection.prepareStatement(SqlQueryLoader.getQuery("com.api.appsecurity.isuserassignedtoproject"));
                break;
            case "MM_SUBJECT":
                prepStmt = dbConnection.prepareStatement(SqlQueryLoader.getQuery("com.api.appsecurity.isuserassignedtosubject"));
                break;
            case "MM_MAPPING":
                prepStmt = dbConnection.prepareStatement(SqlQueryLoader.getQuery("com.api.appsecurity.isuserassignedtomapping"));
                break;
            case "MM_MAPPING_ROW":
                prepStmt = dbConnection.prepareStatement(SqlQueryLoader.getQuery("com.api.appsecurity.isuserassignedtomapspecrow"));
                break;
            case "CSM_CODE_VALUE":
                prepStmt = dbConnection.prepareStatement(SqlQueryLoader.getQuery("com.api.appsecurity.isuserassignedtocodevalue"));
                break;
            case "SM_ENVIRONMENT":
                prepStmt = dbConnection.prepareStatement(SqlQueryLoader.getQuery("com.api.appsecurity.isuserassignedtoenv"));
                // Environment, table and column queries take a third parameter, the environment
                // type id from AMMObjectTypes.
                prepStmt.setString(3, AMMObjectTypes.SM_ENVIRONMENT_ID);
                break;
            case "SM_TABLE":
                prepStmt = dbConnection.prepareStatement(SqlQueryLoader.getQuery("com.api.appsecurity.isuserassignedtotab"));
                prepStmt.setString(3, AMMObjectTypes.SM_ENVIRONMENT_ID);
                break;
            case "SM_COLUMN":
                // Columns run the same named query as tables.
                prepStmt = dbConnection.prepareStatement(SqlQueryLoader.getQuery("com.api.appsecurity.isuserassignedtotab"));
                prepStmt.setString(3, AMMObjectTypes.SM_ENVIRONMENT_ID);
                break;
            default:
                break;
            }
            
            // A non-numeric id such as "12a" throws NumberFormatException, which is caught below
            // and gives false.
            prepStmt.setInt(1, Integer.parseInt(objectId));
            prepStmt.setString(2, userId);
            rs = prepStmt.executeQuery();

            // Any returned row means assigned; its contents are not read.
            return rs.next();

        } catch (NumberFormatException e) {
            logger.log(Priority.ERROR, e.getMessage(), e);
        } catch (SQLException e) {
            logger.log(Priority.ERROR, e.getMessage(), e);
        }finally{
            // Runs on the return above as well as on errors, releasing whichever of the three were
            // obtained.
            ADSConnectionPool.release(rs,prepStmt,dbConnection);
        }
        // Reached only after a caught parse or SQL error.
        return false;
    }

}
