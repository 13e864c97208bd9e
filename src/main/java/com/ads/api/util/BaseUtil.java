/*
 * Base for the API util classes: it holds an access token and how to read it, either as a session
 * token or as a token that resolves user details directly. getUserDetails resolves the user
 * according to that type. The permission-denied helpers use that user's language to translate
 * comma-separated permission names into a message.
 */
package com.ads.api.util;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import javax.servlet.http.HttpSession;

import unnamed.ActionSessionManager;

public abstract class BaseUtil {
	
	/**
	 * Each constant's string equals its name, so toString and name() agree and valueOf accepts
	 * either.
	 */
	public static enum TokenType{
		USER_DETAILS("USER_DETAILS"),
		USER_SESSION("USER_SESSION");
		
		private final String _type;
		
	    private TokenType(String type) {
	        this._type = type;
	    }

	    public final boolean equalsName(String otherType) {
	        if(otherType == null) return false;
	        return this._type.equals(otherType);
	    }

	    @Override
	    public final String toString() {
	        return this._type;
	    }
	}
	
	private TokenType accessTokenType = TokenType.USER_SESSION;
	private String accessToken = "";

	public BaseUtil(String accessToken) {
		// Infers the type from the token and re-enters the two-argument constructor by name.
		this(getTokenType(accessToken).name(), accessToken);
	}
	
	public BaseUtil(String accessTokenType, String accessToken) {
		// valueOf throws for any string other than USER_DETAILS or USER_SESSION.
		this.accessTokenType = TokenType.valueOf(accessTokenType);
		this.accessToken = accessToken;
	}
	
	public static TokenType getTokenType(String accessToken){
		TokenType tokenType = (ActionSessionManager.isSessionToken(accessToken))?TokenType.USER_SESSION:TokenType.USER_DETAILS;
		return tokenType;
	}
	
	public UserDetails getUserDetails() {
		UserDetails userDetails = null;
		switch (getAccessTokenType()) {
			// Session tokens read the userDetails attribute of the stored session; a missing or
			// non-UserDetails value leaves the result null.
			case USER_SESSION: {
				HttpSession session = ActionSessionManager.getSession(getAccessToken());
				Object userDetailsObject = session.getAttribute("userDetails");
				if(userDetailsObject!=null && userDetailsObject instanceof UserDetails){
					userDetails = (UserDetails)userDetailsObject;
				}
				break;
			}
			case USER_DETAILS:{
				userDetails = ActionSessionManager.fetchUserDetails(getAccessToken());
				break;
			}
		}
		return userDetails;
	}

	public TokenType getAccessTokenType() {
		return accessTokenType;
	}

	public void setAccessTokenType(TokenType accessTokenType) {
		this.accessTokenType = accessTokenType;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
	
	public RequestStatus permissionDeniedStatus(String permissions) {
		RequestStatus status = new RequestStatus(false, "Dont have permission(s) for: " + this.translatePermissionNames(permissions));
		return status;
	}
	
	public String permissionDeniedMessage(String permissions) {
		return "Dont have permission(s) for: " + this.translatePermissionNames(permissions);
	}
	
	/**
	 * Splits on commas, translates each name in the user's language and joins with commas; A,B
	 * becomes ,tA,tB, and the leading comma is stripped to give tA,tB.
	 */
	private String translatePermissionNames(String permissions){
		String[] arr = permissions.split(",");
		String permissionRequired = "";
		for(String eachPermission : arr){
			permissionRequired+=","+LanguageUtil.getLangProperty(getUserDetails().getLanguage(),eachPermission);
		}
		if(permissionRequired.length() > 1) 
			permissionRequired = permissionRequired.substring(1);
		return permissionRequired;
	}
	
}
