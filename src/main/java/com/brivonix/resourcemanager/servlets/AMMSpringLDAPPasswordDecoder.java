/*
 * Holds an LDAP password that is set in encoded, encrypted form and keeps it decoded and decrypted
 * for the getter.
 */
package com.brivonix.resourcemanager.servlets;

import unnamed.CipherUtil;
import unnamed.EncodingUtil;

public class AMMSpringLDAPPasswordDecoder {

	private String ldapPassword;

	public String getLdapPassword() {
		return ldapPassword;
	}

	public void setLdapPassword(String ldapPassword) {
		this.ldapPassword = CipherUtil.decrypt(EncodingUtil.decode(ldapPassword));
	}

}
