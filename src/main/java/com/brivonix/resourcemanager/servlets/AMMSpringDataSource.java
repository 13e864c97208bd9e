package com.brivonix.resourcemanager.servlets;

import org.apache.commons.dbcp.BasicDataSource;

import unnamed.AuthHelper;

public class AMMSpringDataSource extends BasicDataSource {

    // The configured password is stored encrypted and decrypted here
    @Override
    public synchronized void setPassword(String magpwd) {
    	AuthHelper authHelper = new AuthHelper();
    	password = authHelper.decryptPassword(magpwd);
    }
    
}
