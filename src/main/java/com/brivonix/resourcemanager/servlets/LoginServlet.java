/*
 * Struts dispatch action whose public methods each handle one request action and return a named
 * forward. The login method takes the already authenticated principal from the Spring Security
 * context and collects roles from SAML attributes or granted authorities. It enriches a
 * UserDetails object, then creates or syncs the user from LDAP or SAML data, and stores "uservo",
 * "languageBundle" and "userDetails" in the HTTP session. Most other actions read "userDetails"
 * from that session without a null check, so a successful login must come first. The remaining
 * actions email credentials, change a password, log out one or all users, renew the license and
 * fill request attributes for the popup grid.
 */
package com.brivonix.resourcemanager.servlets;

import com.ads.api.beans.email.EmailContext;
import com.ads.api.util.EmailUtil;
import com.ads.forms.LoginForm;
import com.brivonix.resourcemanager.dao.LoginDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.saml.SAMLCredential;

import unnamed.AuthHelper;
import unnamed.CatFormDao;
import unnamed.CipherUtil;
import unnamed.DefaultUserDetailsMapper;
import unnamed.EncodingUtil;
import unnamed.LdapNameMapper;
import unnamed.PendingCounter;
import unnamed.PluginListProvider;
import unnamed.ProjectDao;
import unnamed.UserDetailsMapper;

public class LoginServlet extends DispatchAction {
    private static final Logger logger = Logger.getLogger(LoginServlet.class.getName());
    
    /**
     * The forward name is held in target, which is set along the path taken. Early returns to
     * "view" cover an anonymous principal, a refused login, a missing role object and an exceeded
     * user count.
     */
    public ActionForward login(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) {
        HttpSession session = request.getSession();
        response.setContentType("text/html");
        UserVo vo = null;
        String target = "";
        // sessionValid decides whether the user is admitted, and newSession whether the login is
        // registered with Authorizer. userNotExists and dbError only choose the failure message.
        boolean sessionValid = false;
        boolean newSession = false;
        boolean userNotExists = false;
        boolean dbError = false;
        // A request without the licenseAgreement parameter is treated as accepted (see below), so
        // only an explicit value other than "true" reaches the EULA branch.
        String licenseAccepted = request.getParameter("licenseAgreement");
        AuthHelper authHelper = new AuthHelper();
        RequestStatus status;
        UserDetails details = new UserDetails();
        String userName = null;
        // The Referer's query parts are copied into the session, so parameters of a shared link
        // survive the login round trip.
        String referer = request.getHeader("Referer");
        if(referer != null) {
        	String params[] = request.getHeader("Referer").split("&");
        	shareLinkRequestParams(params, session);
        }
        // getSession(false) cannot return null here, because the session was created at the start
        // of the method. The "module" attribute later becomes the landing module key.
        String module = (String) request.getSession(false).getAttribute("module");
                
        List <String> UserRoleList = new ArrayList<String>();

        if (licenseAccepted ==null) {
        	licenseAccepted = "true";
        }
        // The LDAP flag is a string and is compared with "true" ignoring case.
        String whetherUserIsLdap = ApplicationUtil.isLDAPEnabled;

       	if (licenseAccepted.equals("true")) {
    	   	   // The user id comes from the Spring Security authentication, not from request
    	   	   // parameters.
    	   	   userName = SecurityContextHolder.getContext().getAuthentication().getName(); //getting auto logged-in user as logged-in user 
    			details.setUserId(userName);
    			// For LDAP the id is mapped to the application name, while the full name keeps the
    			// raw authentication name.
    			if (whetherUserIsLdap.equalsIgnoreCase("true")) {
        			userName =	LdapNameMapper.mapName(userName);
        			details.setUserFullName(SecurityContextHolder.getContext().getAuthentication().getName());
    			} 

    			if (!ApplicationUtil.isSessionValid(session)) {
    			  	newSession = true;
    			  	sessionValid = false;
    			} else {
    			  	newSession = false;
    			  	sessionValid = true;
    			}
    		   	details.setUserLdap(false);

    			// On every path through this block newSession ends up true. The role lookup below
    			// therefore runs even when the session was already valid.
    			if (!newSession) {
    				try {
    				   details.setUserId(userName);
    					details.setRoles(UserRoleList);
    					newSession = true;
    	
    				} catch (Exception e) {
    					newSession = true;
    					sessionValid = false;
    				}
    				if (userName == null) {
    					newSession = true;
    					sessionValid = false;
    					details.setUserId(userName);
    				}
    	
    			}
    		
    			if (newSession) {
    				// check for multiple instances
    			   Authorizer.logoutUser(userName);

		     		// "anonymousUser" is the principal name Spring Security gives an anonymous
		     		// authentication, so reaching here with it is reported as an expired session.
		     		if(userName.equalsIgnoreCase("anonymousUser")) {
						status = new RequestStatus();
						status.setRequestSuccess(false);

						request.setAttribute("passwordwrong", "Session Expired.");

    					return mapping.findForward("view");
    				}

				    // The login is refused before roles are read. Authorizer.canEvaluate picks
				    // between the simultaneous-login message and the expired-license message.
				    boolean canLogin = ApplicationUtil.canLoginUser(userName);
		      	    if (!canLogin) {
			    		status = new RequestStatus();
			    		status.setRequestSuccess(false);
			    					
			    		if(Authorizer.canEvaluate()) {
			                status.setStatusMessage("Cannot log you into the application, Either you have exceeded the allowed simultaneous logins or simultaneous logins are not allowed. Please contact your System Administrator");
			    		} else {
			                status.setStatusMessage("Your login to the application has been disabled as your license has expired. Please contact your System Administrator");
				    	}
					
				    	request.setAttribute("ERROR", status);

    					return mapping.findForward("view");
     			    }
    			    
    			    try {
    			    	// SAML: roles come from the amm_user_role attribute of the credential
    			    	if (ApplicationUtil.isSAMLEnabled.equalsIgnoreCase("true")) {
    			    		try { 
    		    				// If the credentials are not a SAMLCredential, or the attribute is
    		    				// absent, the inner catch logs the error. The role list then stays
    		    				// empty, which leads to userNotExists.
    		    				SAMLCredential credential = (SAMLCredential) SecurityContextHolder.getContext().getAuthentication().getCredentials();
   		
    		    				// StringTokenizer treats each character of the separator as a
    		    				// delimiter and drops empty tokens. If the separator were ";", the
    		    				// value "Editor;;Viewer" would add Editor and Viewer, while a
    		    				// value without the separator is added whole.
    		    				String[] buffer =   credential.getAttributeAsStringArray("amm_user_role"); 
    		    				for (String temp : buffer)  {
   			    					if (temp.contains(ApplicationUtil.SAMLRolesSeparator)) {
   			    						StringTokenizer tempTokens = new StringTokenizer(temp, ApplicationUtil.SAMLRolesSeparator);
   			    						while(tempTokens.hasMoreTokens()) {
   			    							UserRoleList.add(tempTokens.nextToken());
   			    							if (!UserRoleList.contains("Administrator")) 
   			    								;
   			    						}
   			    					}
   			    					else
   			    						UserRoleList.add(temp);
   		    				}
    			    		} catch(Exception ex) {
    					   logger.log(Level.SEVERE, "Exception while loading Roles ", ex.getMessage()+"roles are "+String.valueOf( ((SAMLCredential) SecurityContextHolder.getContext().getAuthentication().getCredentials()).getAttributeAsStringArray("amm_user_role")));
    			    		}

    			    	} else {
    			    		// Without SAML, roles are the authorities Spring Security attached to
    			    		// the authentication, for example from LDAP groups.
    			    		Collection<? extends GrantedAuthority> roles;
    			    		roles = SecurityContextHolder.getContext().getAuthentication().getAuthorities();
    			    		
    			    		if (SecurityContextHolder.getContext().getAuthentication().getAuthorities() !=null) {

		    					for (GrantedAuthority role : roles) {
		    						// An authority whose trimmed text equals the configured LDAP
		    						// admin group, ignoring case, becomes "Administrator". With a
		    						// group name "AMMAdmins", the authority " ammadmins " maps to
		    						// Administrator, and any other authority is added trimmed.
		    						if (ApplicationUtil.ldapAdminGroupName.equalsIgnoreCase(role.toString().trim())) {
		    							UserRoleList.add("Administrator");
		    						} else {
		    							UserRoleList.add(role.toString().trim());
		    						}
		    					} 
    			    		}
    			    	}
    			    	// At least one role admits the user. No roles sends the flow to the
    			    	// failure branch with the wrong-credentials message.
    			    	if(UserRoleList.size()>0)
    			    	{
    			    		sessionValid = true;
    		  			    userNotExists = false;
    			    	}else 
    			    		userNotExists = true;
    			    	
    			    	details.setRoles(UserRoleList);
					    details.setUserLdap(false);
    			    	
    			    } catch (Exception ex) {
    				   // Any exception while gathering roles is reported to the user as a database
    				   // connection problem.
    				   logger.log(Level.SEVERE, "Exception at login Method ", ex.getMessage());
    				   sessionValid = false;
    				   dbError = true;
    			    }
    			}

    			if(sessionValid) {
    			    if (newSession) {
    				   // The session is registered with Authorizer and initialised only when the
    				   // login counts as new.
    				   Authorizer.loginUser(userName, session);
    				   AuthHelper.initSession(session);
    			    }
    			    UserDetailsMapper mapper = new DefaultUserDetailsMapper();
    			    // Enrichment resolves the role names to a role object. A null role object
    			    // after this is treated as lacking permission.
    			    UserDetails userDetails = mapper.enrich(details);

    			    if(userDetails.getRolesVo() == null){
    				   status = new RequestStatus();
    				   status.setRequestSuccess(false);
    				   request.setAttribute("passwordwrong", "You do not have the required permissions to login. Please contact your administrator.");
    				   return mapping.findForward("view");
    			    }
    			    // For LDAP the bind settings are read from the web application's
    			    // database.properties on every login.
    			    if ("true".equalsIgnoreCase(whetherUserIsLdap)) {
    			    	if (userName != null ) {
	    					Properties props = new Properties();
							InputStream  propFile = null;
							String url = null;
							String bindUser = null;
							String bindServerPassword = null;
							String searchBase = null;
							propFile = session.getServletContext().getResourceAsStream("/WEB-INF/database/database.properties");
	    					try {
	    						props.load(propFile);
	    					} catch (IOException e) {
	    						// If loading fails, props stays empty, so every getProperty below
	    						// returns null.
	    						System.err.println("Could not load database properties file!!!  " + e.getMessage());
	    					} finally {
	    						if (propFile != null) {
	    							try {
	    								propFile.close();
	    							} catch (IOException e) {
	    								logger.log(Level.FINE, "Could not close database properties file", e);
	    							}
	    						}
	    					}
	    					url = props.getProperty("LDAPBindServerUrl");
	    					bindUser = props.getProperty("LDAPBindUser");
	    					bindServerPassword = props.getProperty("LDAPServerPassword");
	    					searchBase = props.getProperty("LDAPSearchBase");
	
	    					String pwdEncrypted = props.getProperty("PasswordEncrypted");
	    					// PasswordEncrypted defaults to false when missing or unparsable. Only
	    					// when it is true is the bind password decoded first and then
	    					// decrypted, the same order used by the LDAP password decoder.
	    					boolean configValue = ApplicationUtil.parseBoolean(pwdEncrypted,  false);
	
	    					if ( configValue  == true) {
	    						bindServerPassword = CipherUtil.decrypt(EncodingUtil.decode(bindServerPassword));
	    					}
	
	    					// configureLdap fills userDetails from the directory entry for
	    					// userName before the user is created or updated.
	    					authHelper.configureLdap(url, bindUser, bindServerPassword, searchBase, userName,  userDetails);
	    					userDetails.setUserLdap(true);
	
	
	 						// createNewUser reports a refused creation with the string "false" in
	 						// any case. That refusal stops the login with the user-count message.
	 						String userCreatedStatus = authHelper.createNewUser(userDetails);
						  	if (userCreatedStatus.equalsIgnoreCase("false")) {
						  		status = new RequestStatus();
						  		status.setRequestSuccess(false);
						  		request.setAttribute("passwordwrong", "New User cannot be created, as you have exceeded the allowed User Count. Please contact your System Administrator");
	
						  		return mapping.findForward("view");
							}
    			    	} 
    			    } else if (ApplicationUtil.isSAMLEnabled.equalsIgnoreCase("true")) {
						SAMLCredential credential = (SAMLCredential) SecurityContextHolder.getContext().getAuthentication().getCredentials();
						String userEmail = credential.getAttributeAsString("EmailAddress");
						String userFirstName = credential.getAttributeAsString("FirstName");
						String userLastName = credential.getAttributeAsString("LastName");
						String fullName =  userFirstName + " " + userLastName;
		   
						userDetails.setUserFullName(fullName);
						userDetails.setUserEmailAddress(userEmail);
						userDetails.setUserSAML(true);
	
						String userCreatedStatus = authHelper.createNewUser(userDetails);
						if (userCreatedStatus.equalsIgnoreCase("false")) {
							status = new RequestStatus();
							status.setRequestSuccess(false);
							request.setAttribute("passwordwrong", "New User cannot be created, as you have exceeded the allowed User Count. Please contact your System Administrator");

							return mapping.findForward("view");
						}
    			    }
    			    // A module stored in the session before login becomes the landing module.
    			    if (module != null) {
    			    	userDetails.setLandingModulekey(module);
    			    }
    			    // The value object is built from the enriched details, and its name, email and
    			    // theme are then copied back into userDetails.
    			    vo = mapper.toUserVo(userDetails);
    			    // User activity is logged only for a login registered as new.
    			    if (newSession) {
    					ApplicationUtil.addUserActivity(request, session, userName, "Login");
				    }
    			    userDetails.setUserFullName(vo.getUserFullName());
    			    userDetails.setUserEmailAddress(vo.getUserEmailAddr());
    			    userDetails.setCustomTheme(vo.getUserTheme().toLowerCase());
    					
    			    // A target of "/j_spring_security_logout" marks a user without permission. In
    			    // that case target and role id are not copied, and target is set to "view"
    			    // further down.
    			    if (!"/j_spring_security_logout".equalsIgnoreCase(vo.getTarget())) {
						 userDetails.setTarget(vo.getTarget());
						 userDetails.setRoleId(vo.getRoleId());
						 target = vo.getTarget();
    			    }
    					
    			    // The following fields give later requests project scope, plugin list, enabled
    			    // modules, email settings and database type from the session without further
    			    // lookups.
    			    ProjectDao projectDao = new ProjectDao();
				    userDetails.setProjectScope(projectDao.getProjectScope());
				    
				    userDetails.setPluginList(PluginListProvider.getPluginList(userDetails.getUserId(), true));
				    userDetails.setEnableCodesetManager(Authorizer.isEnableCodesetManager());
				    userDetails.setEnableReleaseManager(Authorizer.isEnableReleaseManager());
				    userDetails.setEnableReferenceDataManager(Authorizer.isEnableReferenceDataManager());
				    userDetails.setEnableCodeAutomationTemplate(Authorizer.isEnableCodeAutomationTemplateManager());
				    userDetails.setIsEnableDesktopManager(Authorizer.isEnableDesktopManager());
				    userDetails.setIsEnableTestManager(Authorizer.isEnableTestManager());
				    userDetails.setIsEnableRequirementsManager(Authorizer.isEnableRequirementsManager());
				    userDetails.setIsEnableReportingManager(Authorizer.isEnableReportingManager());
				    userDetails.setIsEnableBusinessGlossaryManager(Authorizer.isEnableBusinessGlossaryManager());
				    userDetails.setReleaseVersion("v9.3.1");
				    userDetails.setEmailProperties(EmailUtil.getEmailProperties());
				    userDetails.setConnectedDBType(ADSConnectionPool.getDatabaseType().toString());

    			    CatFormDao catFormDaoobj = new CatFormDao();
				    // The "MM" template map is passed to the view through the request, not the
				    // session.
				    java.util.Map<String, String> catFormTemphMap = catFormDaoobj.getTemplateMap("MM");
				    request.setAttribute("codeGenTemphMap", catFormTemphMap);

				    // A null or unsupported language falls back to the default bundle.
				    String language = vo.getLanguage();
				    String languageBundle = (language != null && LanguageUtil.isValidLanguage(language))
												? language : ApplicationConstants.CONST_LANGUAGE_DEFAULT;
												
					int tmp_index = languageBundle.indexOf("_");
					String locale = (tmp_index != -1) ? languageBundle.substring(tmp_index+1) : ApplicationConstants.CONST_LOCALE_DEFAULT;

    		
					 if (vo != null) { 
    								   session.setAttribute("uservo", vo);
					 }
					 if (languageBundle != null) {
								    session.setAttribute("languageBundle", languageBundle);						   
					 }
					 if (userDetails != null) {
    								   session.setAttribute("userDetails", userDetails);						   
					 }

    						   // The session attributes are already stored at this point. The user
    						   // is only sent back to the login view with a permission message.
    						   if ("/j_spring_security_logout".equalsIgnoreCase(vo.getTarget())) {
    							   status = new RequestStatus();
    							   status.setStatusMessage("You do not have the required permissions to login. Please contact your administrator.");
    							   target = "view";
    							   request.setAttribute("passwordwrong", "You do not have the required permissions to login");
    						   }
       					
    			} else {
    			   // When both flags are set, the database message replaces the user message in
    			   // status, because it is assigned second.
    			   status = new RequestStatus();
    			   status.setRequestSuccess(false);
    			   
    			   if(userNotExists == true) {
                       status.setStatusMessage("We couldnot log you in with the User Name / Password supplied. Please check your User Name / Password.");
                       request.setAttribute("passwordwrong", "Login ID/Password does not exist");
                    }
                   
                    if (dbError == true) {
                       status.setStatusMessage("Couldnot connect to the Database. Please check your database settings in application.properties file and Contact your System Administrator");
                       request.setAttribute("passwordwrong", "DB connection problem");

                    }
                
                    if (dbError == true || userNotExists == true) {
                       request.setAttribute("Error", status);
                    }
    		 	   // A failed login is forwarded through the forward named like the Spring
    		 	   // Security logout URL.
    		 	   target = "/j_spring_security_logout";
    			}
    		    
    	    } else {
    	    	// Reached only when licenseAgreement is present and not "true".
    	    	status = new RequestStatus();
		    	status.setRequestSuccess(false);
		    	status.setStatusMessage("You have to accept the EULA to login into the application");
                request.setAttribute("ERROR", status);
                target = "view";
    	    }
       	return (mapping.findForward(target));
    }

    /**
     * Forwards to the EULA page without reading the request.
     */
    public ActionForward eula(ActionMapping mapping, ActionForm aForm,HttpServletRequest request, HttpServletResponse response) {
       String target = "";
       target = "eula";
       return (mapping.findForward(target));
        
    }
     
    /**
     * Looks up every user registered with the given email address. With none, an HTML notice is
     * written straight to the response. Otherwise one email listing each user id and secret code
     * goes to that address. Send failures are only logged, and both paths return the "ad" forward.
     */
    public ActionForward forgotPassword(ActionMapping mapping, ActionForm aForm,HttpServletRequest aRequest, HttpServletResponse aResponse) throws IOException {
        LoginForm f = (LoginForm) aForm;
        String mailId = f.getMailId();
		AuthHelper authHelper = new AuthHelper();

        // The list is raw and each element is cast to UserVo below.
        ArrayList users = authHelper.getUsersByEmail(mailId);
        if(users.size()==0) {
        	aResponse.setContentType("text/plain");
        	PrintWriter out = aResponse.getWriter();
        	out.write("<font size='1'><p style='padding-left: 85px;padding-top:44px'>Email does not exist, Enter valid Email!</a></font>");
        } else {
        	StringBuffer buffer = new StringBuffer();
	     	buffer.append("Hello,<br>");
	     	buffer.append("<br>Your Mapping Manager login details are as follows:<br> ");
	     	for(int i=0;i<users.size();i++) {
	     		UserVo vo = (UserVo)users.get(i);
	            buffer.append("<br><b>UserId: </b>" + vo.getUserId() + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<b>Password: </b>"+ vo.getUserSecretCode() + "<br><br>");
	        }
	     	buffer.append("Thank You,<br>Administrator<br>" + "<br><i><b>Note:</b> This is an auto generated email notification and " 
 								 + "this mailbox is not monitored. Please do not reply to this email.</i> "); 
	       
	     	try {
		 		EmailContext context = new EmailContext();
				context.setSubject("Mapping Manager Login Details \u2013 DO NOT REPLY");
				context.setEmailContent(buffer.toString());
				context.addToEmail(mailId);
				EmailUtil.send(context);
	       	} catch(Exception ex) {
	       		// The address is part of the log text, so the message is escaped before logging.
	       		logger.log(Level.SEVERE, ApplicationUtil.escapeJava("exception occured due to send email to mailID" + mailId), ex);
	       	}       
        }
     	return (mapping.findForward("ad"));    	        
    }

    /**
     * Forwards to the change-password view. It reads userDetails from the session, so it requires
     * a logged-in session.
     */
    public ActionForward changePasswordForm(ActionMapping mapping,ActionForm aForm, HttpServletRequest aRequest,HttpServletResponse aResponse) {
        HttpSession session = aRequest.getSession();
        UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
        String userName = userDetails.getUserId();
        return (mapping.findForward("changePassword"));
    }

    /**
     * Changes the password of the session's user to the newPwd parameter. A failed update forwards
     * to the name "".
     */
    public ActionForward changePassword(ActionMapping mapping,ActionForm aForm, HttpServletRequest aRequest, HttpServletResponse aResponse) {
        boolean output=false;
        HttpSession session = aRequest.getSession();
        UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
        String userName = userDetails.getUserId();
        String newPwd = aRequest.getParameter("newPwd");
        String target="";
        AuthHelper authHelper = new AuthHelper();
        output = authHelper.updatePassword(newPwd,userName);
        if (output) {
            aRequest.setAttribute("List","Password Successfully Changed");
            target="success";
        }
        else
            target="";
        return (mapping.findForward(target));
    }

    /**
     * Acts only when a session exists and holds userDetails. Authorizer logout, session clearing
     * and the security context reset run in that order.
     */
    public ActionForward logout(ActionMapping mapping,ActionForm form, HttpServletRequest request,HttpServletResponse response) {
        HttpSession session = request.getSession(false);
        AuthHelper authHelper= new AuthHelper();

        if(session!=null) {
            UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
            try {

                if (userDetails != null) {
                    String userName = userDetails.getUserId();

                    // The logout message is set only when none exists, so a message set earlier in
                    // the same request, such as a login refusal, is kept.
                    if (request.getAttribute("passwordwrong") == null)
                       request.setAttribute("passwordwrong", LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.successlogout"));

                    Authorizer.logoutUser(session);
                    authHelper.clearSession(session);	
                    response.setHeader("Cache-Control", "no-cache");
                    response.setHeader("Cache-Control", "no-store"); 			
					SecurityContextHolder.clearContext();
                   
               
                }
            } catch (Exception e) {
                // On failure the cache headers and message are still set, so the logout page
                // renders the same way.
                e.printStackTrace();
                response.setHeader("Cache-Control", "no-cache");
				response.setHeader("Cache-Control", "no-store");
              if (request.getAttribute("passwordwrong") == null)
                   request.setAttribute("passwordwrong", LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.successlogout"));
            } 
        }
        return (mapping.findForward("logout"));
    }

    /**
     * Needs both an existing session and a userId parameter, otherwise no status is set. The value
     * "ALL-Users" logs out every user except the current session, and any other value logs out
     * that user id.
     */
    public ActionForward logoutUsers(ActionMapping mapping,ActionForm form, HttpServletRequest request,HttpServletResponse response) {
        HttpSession session = request.getSession(false);
        String loggedOutUserId = request.getParameter("userId");
        if(session!=null && loggedOutUserId!=null) {
            try {
                UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
                String userName = userDetails.getUserId();

		        if(!loggedOutUserId.equals("ALL-Users")) {
					Authorizer.logoutUserExceptHandler(loggedOutUserId, session);
				} else {					
					Authorizer.logoutAllUsersExcept(session);
                }
                request.setAttribute("requestStatus", "Logout Successfull");

            } catch (Exception e) {
                e.printStackTrace();
                request.setAttribute("requestStatus", "Failed to Logout");
            }
        }

        return (mapping.findForward("responsepage"));
    }

    /**
     * A visitor with a session whose details carry a target is forwarded to that target, and
     * everyone else gets the login view.
     */
    public ActionForward loginpage(ActionMapping mapping,ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        if (isUserLoggedIn(request,response)) {
            HttpSession session = request.getSession();
            UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
            
            if (userDetails != null && userDetails.getTarget() != null)
                return mapping.findForward(userDetails.getTarget());
        }
        return (mapping.findForward("view"));
    }

	/**
	 * Returns true for any existing HTTP session, even one without userDetails. This is why
	 * loginpage checks userDetails and its target for null.
	 */
	public static boolean isUserLoggedIn(HttpServletRequest request, HttpServletResponse response) {
        HttpSession currentSession;

	    if ( (currentSession = request.getSession(false)) == null ) {
    	    return false;
        }

	    return true;
    }

	/**
	 * A successful license load logs out and invalidates all sessions, including the caller's, so
	 * everyone must log in again. The boolean result is returned as responseText.
	 */
	public ActionForward renewLicense(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        String renewLicString = request.getParameter("renewLicString");
        boolean iExpr = Authorizer.isLicenseExpired();
        boolean output = false; 

        output = Authorizer.loadAuthorization(renewLicString, true);
        if(output) {
            Authorizer.logoutAndInvalidateAllSessions();
	    }

	    request.setAttribute("responseText", output);
	      
	    return (mapping.findForward("responsepage"));
	}

	/**
	 * Sets the request attributes for the popup grid. A pending count is added only for the three
	 * modules listed below.
	 */
	public ActionForward optionsPopupGrid(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) {
        HttpSession session = request.getSession();
        UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
        String loginUser = userDetails.getUserId();
        String requestedModuleName = request.getParameter("requestedModule");
        String firstTimeStr = request.getParameter("firstTime");
        // firstTime decides whether pending items are counted or the sentinel -1 is returned.
        boolean firstTime = ApplicationUtil.parseBooleanPossible(firstTimeStr);
        request.setAttribute("requestedModule", requestedModuleName);
        request.setAttribute("firstTime", firstTime);

        
		// geting Login User name details. 
        String loginUserName = LoginDao.getUserNameById(userDetails.getUserId());
        
        // pending counts only for Mapping Manager, Metadata Manager and Business Glossary Manager
        if (("Mapping Manager".equalsIgnoreCase(requestedModuleName)) ||
        		("Metadata Manager".equalsIgnoreCase(requestedModuleName)) ||
        		("Business Glossary Manager".equalsIgnoreCase(requestedModuleName))) {

        		// The module name becomes a key by upper-casing and replacing each whitespace
        		// character, so "Metadata Manager" becomes "METADATA_MANAGER".
        		String requestedModuleKey =  requestedModuleName.toUpperCase().replaceAll("\\s",  "_");
        		if(!firstTime) {
        			
        			
        			new PendingCounter(userDetails);
        			int pendings = PendingCounter.countPending("" + requestedModuleKey, userDetails,
                        null);
        			
        			request.setAttribute("pendingsCount",pendings);
        		} else {
        			request.setAttribute("pendingsCount", -1);
        		}     
        }
        request.setAttribute("loginUserName", loginUserName);
        return (mapping.findForward("popupgrid"));
	}

    // slider page result...
    public ActionForward mmSlider(ActionMapping mapping, ActionForm form,
        HttpServletRequest request, HttpServletResponse response) {
        return (mapping.findForward("slider"));
    }

    // pop-up grid
    public ActionForward mmPopup(ActionMapping mapping, ActionForm form,
        HttpServletRequest request, HttpServletResponse response) {
        return (mapping.findForward("mmPopup"));
    }

	/**
	 * Index 0 is skipped because it holds everything before the first "&", including the page path
	 * and first query parameter. For a Referer ending in "?x=1&id=7&mode=view", the session gets
	 * id=7 and mode=view but not x. Values are stored without URL decoding, and "q=a=b" stores
	 * "a".
	 */
	public void shareLinkRequestParams(String[] params, HttpSession session) {
		for (int i = 1; i < params.length; i++){
			if(params[i]!= null && params[i].split("=").length > 1)
				session.setAttribute(params[i].split("=")[0],params[i].split("=")[1]);
		}	
	}
	
	/**
	 * Returns the session user's id and display name as a small JSON object, with both values
	 * escaped for JSON.
	 */
	public ActionForward getLoggedUserDetails(ActionMapping mapping,ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		String responseStr = "";
		HttpSession currentSession = request.getSession();
		UserDetails userDetails = (UserDetails)currentSession.getAttribute("userDetails");
		String loginUser = userDetails.getUserId();
		String loginUserName = LoginDao.getUserNameById(loginUser);
		responseStr += "{\"loginUser\": \"" + StringEscapeUtils.escapeJson(loginUser) + "\", \"loginUserName\": \"" + StringEscapeUtils.escapeJson(loginUserName) + "\"}";
		request.setAttribute("responseText", responseStr);        
		return mapping.findForward("responsepage");
	}
	
}
