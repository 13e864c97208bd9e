/*
 * Tracks the number of live HTTP sessions in a static counter guarded by the class lock. When a
 * session ends, it writes a logout audit entry if the session held both user details and a
 * "BROWSER_CONFIG" string, and then clears the user details. Cleanup errors are printed and
 * swallowed, so the counter decrement still runs.
 */
package com.ads.configurations.servlet.listeners;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import unnamed.AuditLogger;
import unnamed.LdapNameMapper;

public class ADSSessionListener implements HttpSessionListener {
	
	/**
	 * Shared by all listener instances; it is read and written only inside blocks synchronized on
	 * the class.
	 */
	private static int activeSessionCount = 0;
	
	public void sessionCreated(HttpSessionEvent hse) {
		
		synchronized (ADSSessionListener.class) { activeSessionCount += 1; }
		
	}
	
	public void sessionDestroyed(HttpSessionEvent hse) {
		
		HttpSession session = hse.getSession();
		
		if( session != null ) {
			
			try {
				
				UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
				
				if( userDetails != null ) {
					
					String userID = userDetails.getUserId();
					
					String browserConfig = (String) session.getAttribute("BROWSER_CONFIG");
					
					// The audit entry is written only for sessions that stored a browser config
					// string; sessions with user details but no config just have their user
					// details cleared.
					if( browserConfig != null ) {
						
						session.removeAttribute("BROWSER_CONFIG");
						
						AuditLogger.logAudit( ApplicationUtil.historyType.get( "Logout" ), browserConfig, LdapNameMapper.mapName( userID ), Integer.parseInt( AMMObjectTypes.ADS_USER_ID ), userID );
						
					}
					
					session.removeAttribute("userDetails");
					session.setAttribute("userDetails", null);
					
				}
				
			} catch (Exception e) {
				
				// Swallowing the exception lets the counter update below run even if attribute
				// access or audit logging fails.
				e.printStackTrace();
				
			}
			
		}
		
		// The floor at zero keeps the count from going negative when more sessions are destroyed
		// than were counted as created.
		synchronized (ADSSessionListener.class) { if( activeSessionCount > 0 ) { activeSessionCount -= 1; } }
		
	}
	
	public static int getActiveSessionsCount() {
		
		synchronized (ADSSessionListener.class) { return activeSessionCount; }
		
	}
	
}
