/*
 * Looks up roles for the caller's access credentials, which are stored by BaseUtil. Each call
 * builds a new RoleLookup over this object and delegates to it, returning either Role objects or a
 * string in the requested format. The overloads without a fill-options argument pass
 * APIConstants.RSMFillOptions.NONE, except getRoleAs(roleName, format), which calls RoleLookup's
 * own two-argument form.
 */
package com.ads.api.util;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.rsm.Role;

import java.util.List;

import unnamed.RoleLookup;

public class ResourceManagerUtil extends BaseUtil {

  public ResourceManagerUtil(String accessToken_) {
    super(accessToken_);
  }

  public ResourceManagerUtil(String authType_, String accessToken_) {
    super(authType_, accessToken_);
  }
    
  public Role getRole(String roleName) {
    return getRole(roleName, APIConstants.RSMFillOptions.NONE.toInt()); 		
  }

  public Role getRole(String roleName, int fillOptions) {
    // RoleLookup receives this instance, so it runs with these credentials.
    RoleLookup myRoleQuery = new RoleLookup(this);
    return myRoleQuery.getRole(roleName, fillOptions);		
  }

  public List<Role> getRoles() {
    return getRoles(APIConstants.RSMFillOptions.NONE.toInt()); 		
  }

  public List<Role> getRoles(int fillOptions) {
    RoleLookup myRoleQuery = new RoleLookup(this);
    return myRoleQuery.getRoles(fillOptions);
  }
    
  public String getRoleAs(String roleName, String format) {
    RoleLookup myRoleQuery = new RoleLookup(this);
    return myRoleQuery.getRoleAs(roleName, format);	    	
  }

  public String getRoleAs(String roleName, int fillOptions, String format) {
    RoleLookup myRoleQuery = new RoleLookup(this);
    return myRoleQuery.getRoleAs(roleName, fillOptions, format);	    	
  }

  public String getRolesAs(String format) {
    return getRolesAs(APIConstants.RSMFillOptions.NONE.toInt(), format); 		
  }

  public String getRolesAs(int fillOptions, String format) {
    RoleLookup myRoleQuery = new RoleLookup(this);
    return myRoleQuery.getRolesAs(fillOptions, format);	    	
  }
}
