/*
 * Serves the permission tree for a role to a dhtmlx tree widget, reading rows over an MSSQL
 * connection taken from a shared pool. The request's Base64 roleName is decoded and resolved to a
 * role id through RoleService. With no role id, a language-specific query lists the permissions
 * without checkboxes set; otherwise PermissionsTreeBehaviour is attached and a query with the role
 * id appended supplies ENABLED flags for each node. The session's languageBundle attribute picks
 * which stored query is loaded.
 */
package com.brivonix.resourcemanager.util;

import com.Ostermiller.util.Base64;
import com.dhtmlx.connector.DBType;
import com.dhtmlx.connector.ThreadSafeConnectorServlet;
import com.dhtmlx.connector.TreeConnector;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;

import java.sql.Connection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

import unnamed.RoleService;
import unnamed.SqlQueryLoader;

public class PermissionsTreeConnector extends ThreadSafeConnectorServlet {

	private static final Logger logger = Logger.getLogger(PermissionsTreeConnector.class);
	@Override
	protected void configure(HttpServletRequest request,
			HttpServletResponse response) {
		Connection conn= null;
	    try {
			// Borrowed here and returned in the finally block; if this call throws, conn stays
			// null and null is what gets passed to release.
			conn = ADSConnectionPool.getConnection();
			TreeConnector connector = new TreeConnector(conn,DBType.MSSQL);
			connector.servlet(request, response);
			String token = request.getParameter("roleName");
			String roleName = ApplicationUtil.replaceHTMLEscapeCharacters(Base64.decode(token));
			String roleId = null;
		    HttpSession session = request.getSession(false);
			String language = (String)session.getAttribute("languageBundle");
			// The lookup runs only for a non-null, non-empty name, so a missing or empty token
			// leaves roleId null and selects the new-role branch.
			if ((roleName!= null) && !("".equals(roleName) )){
				RoleService roleService = new RoleService();
				roleId = roleService.resolveRoleId(roleName);
			}

			// String.equalsIgnoreCase(null) returns false, so the second test is true whenever
			// roleId is null; this branch therefore runs exactly when roleId is null, and a role
			// id spelled "null" goes to the else branch.
			if ((roleId == null) && !("null".equalsIgnoreCase(roleId))) {
				// New role: load the permission tree without enabled flags, in the session language
				String sql = "";
				// When language matches none of these constants, sql stays empty and that empty
				// text reaches render_sql; a null language throws here and is caught below.
				if (language.equalsIgnoreCase(ApplicationConstants.CONST_LANGUAGE_DEFAULT)) {
					sql = SqlQueryLoader.getQuery("com.brivonix.resourcemanager.permissions.addpermissionsenableenglish");
				}else if(language.equalsIgnoreCase(ApplicationConstants.CONST_LANGUAGE_CHINESE_ZV)) {
					sql = SqlQueryLoader.getQuery("com.brivonix.resourcemanager.permissions.addpermissionsenablechinese");
				}else if(language.equalsIgnoreCase(ApplicationConstants.CONST_LANGUAGE_FRENCH_FR)) { 
					sql = SqlQueryLoader.getQuery("com.brivonix.resourcemanager.permissions.addpermissionsenablefrench");
				}else if(language.equalsIgnoreCase(ApplicationConstants.CONST_LANGUAGE_GERMAN_DE)) {
					sql = SqlQueryLoader.getQuery("com.brivonix.resourcemanager.permissions.addpermissionsenablegerman");
				}else if(language.equalsIgnoreCase(ApplicationConstants.CONST_LANGUAGE_HEBREW_HE)) {
					sql = SqlQueryLoader.getQuery("com.brivonix.resourcemanager.permissions.addpermissionsenablehebrew");
				}else if(language.equalsIgnoreCase(ApplicationConstants.CONST_LANGUAGE_PORTUGESE_PT)) {
					sql = SqlQueryLoader.getQuery("com.brivonix.resourcemanager.permissions.addpermissionsenableportueguese");
				}else if(language.equalsIgnoreCase(ApplicationConstants.CONST_LANGUAGE_RUSSIAN_RU)) {
					sql = SqlQueryLoader.getQuery("com.brivonix.resourcemanager.permissions.addpermissionsenablerussian");
				}else if(language.equalsIgnoreCase(ApplicationConstants.CONST_LANGUAGE_SPANISH_ES)) {
					sql = SqlQueryLoader.getQuery("com.brivonix.resourcemanager.permissions.addpermissionsenablspanish");
				}
				
				// Columns map to the node id, the node text, no extra data, and the parent id that
				// nests each permission under its parent.
				connector.render_sql(sql,"PERMISSION_ID","PERMISSION_DESCRIPTION","","PERMISSION_PARENT_ID");

			}else{
			    // Attached before render_sql so its beforeRender hook sees every row and sets the
			    // checkbox from that row's ENABLED column.
			    connector.event.attach(new PermissionsTreeBehaviour());
			    String sql = "";
			    
				if (language.equalsIgnoreCase(ApplicationConstants.CONST_LANGUAGE_DEFAULT)) {
					sql = SqlQueryLoader.getQuery("com.brivonix.resourcemanager.permissions.getpermissionsenableenglish");	
				}else if(language.equalsIgnoreCase(ApplicationConstants.CONST_LANGUAGE_CHINESE_ZV)) {
					sql = SqlQueryLoader.getQuery("com.brivonix.resourcemanager.permissions.getpermissionsenablechinese");
				}else if(language.equalsIgnoreCase(ApplicationConstants.CONST_LANGUAGE_FRENCH_FR)) { 
					sql = SqlQueryLoader.getQuery("com.brivonix.resourcemanager.permissions.getpermissionsenablefrench");
				}else if(language.equalsIgnoreCase(ApplicationConstants.CONST_LANGUAGE_GERMAN_DE)) {
					sql = SqlQueryLoader.getQuery("com.brivonix.resourcemanager.permissions.getpermissionsenablegerman");
				}else if(language.equalsIgnoreCase(ApplicationConstants.CONST_LANGUAGE_HEBREW_HE)) {
					sql = SqlQueryLoader.getQuery("com.brivonix.resourcemanager.permissions.getpermissionsenablehebrew");
				}else if(language.equalsIgnoreCase(ApplicationConstants.CONST_LANGUAGE_PORTUGESE_PT)) {
					sql = SqlQueryLoader.getQuery("com.brivonix.resourcemanager.permissions.getpermissionsenableportueguese");
				}else if(language.equalsIgnoreCase(ApplicationConstants.CONST_LANGUAGE_RUSSIAN_RU)) {
					sql = SqlQueryLoader.getQuery("com.brivonix.resourcemanager.permissions.getpermissionsenablerussian");
				}else if(language.equalsIgnoreCase(ApplicationConstants.CONST_LANGUAGE_SPANISH_ES)) {
					sql = SqlQueryLoader.getQuery("com.brivonix.resourcemanager.permissions.getpermissionsenablspanish");
					
			}
			    
			    // The role id is appended to the end of the loaded query text, so each of these
			    // queries must end where the id belongs; for example, text ending in "= " with
			    // roleId "7" becomes text ending in "= 7". ENABLED is listed among the text fields
			    // so the behaviour can read it.
			    connector.render_sql(sql.concat(roleId),"PERMISSION_ID","PERMISSION_DESCRIPTION,ENABLED","","PERMISSION_PARENT_ID");

			}

		} catch (Exception e) {
			// Any failure, including a null session or language, is logged and not rethrown, so
			// the request ends with whatever the connector had already written.
			logger.log(Priority.ERROR, "Exception in PermissionsTreeConnector Configure() Method",e);
		}
	    finally{
	    	ADSConnectionPool.release(conn);
	    }

	}

}
