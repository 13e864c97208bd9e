/*
 * Maps a directory entry found at Spring Security LDAP login to UserDetails. It copies the DN, the
 * password attribute when present, a combined username, the granted authorities and any
 * password-policy state; mapUserToContext writes nothing back.
 */
package com.zalnorex.mm.util;

import java.util.Collection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.ldap.core.DirContextAdapter;
import org.springframework.ldap.core.DirContextOperations;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.ldap.ppolicy.PasswordPolicyResponseControl;
import org.springframework.security.ldap.userdetails.LdapUserDetailsImpl;
import org.springframework.security.ldap.userdetails.LdapUserDetailsMapper;

public class LDAPUserDetails extends LdapUserDetailsMapper {

  private final Log log = LogFactory.getLog(LDAPUserDetails.class);

  private String passwordAttributeName = "userPassword";
  private String[] returnAttributes = null;

  public UserDetails mapUserFromContext(DirContextOperations ctx, String username, Collection<? extends GrantedAuthority> authorities) {
    String userDn = ctx.getNameInNamespace();

    log.debug("Mapping user details from context with DN: " + userDn);

    LdapUserDetailsImpl.Essence essence = new LdapUserDetailsImpl.Essence();
    essence.setDn(userDn);

    Object passwObj = ctx.getObjectAttribute(this.passwordAttributeName);
    if (passwObj != null) {
      essence.setPassword(this.mapPassword(passwObj));
    }

    // The username joins the trimmed uid and name attributes with a comma, so uid "jdoe" and name
    // "Jane Roe" give "jdoe,Jane Roe".
    essence.setUsername(ctx.getStringAttribute("uid").trim() + "," + ctx.getStringAttribute("name").trim());

    for (GrantedAuthority authority : authorities) {
      essence.addAuthority(authority);
    }

    // The object stored under this attribute key is cast to PasswordPolicyResponseControl; when
    // present, its time before expiration and remaining grace logins are copied.
    PasswordPolicyResponseControl passwordPolicy = (PasswordPolicyResponseControl) ctx.getObjectAttribute("1.3.6.1.4.1.42.2.27.8.5.1");
    if (passwordPolicy != null) {
      essence.setTimeBeforeExpiration(passwordPolicy.getTimeBeforeExpiration());
      essence.setGraceLoginsRemaining(passwordPolicy.getGraceLoginsRemaining());
    }

    return essence.createUserDetails();
  }

  public void mapUserToContext(UserDetails user, DirContextAdapter ctx) {

  }
}
