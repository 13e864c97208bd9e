// Stand-in for the vendor licence checker (unnamed.LicenseChecker), which is not served by Maven
// Central. This stand-in holds no licence and accepts no key: nothing is enabled, nobody may log
// in, every allowed count is 0 and the evaluation is over. There is no key format, setting,
// system property or date that changes this. Only the session bookkeeping works for real.
package unnamed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpSession;

import org.json.JSONObject;

public class LicenseChecker
{
	private static final String NO_LICENCE = "No valid licence is installed.";

	private static final LicenseChecker INSTANCE = new LicenseChecker();

	/** Tracked login per user name. Read and changed directly by Authorizer. */
	public static final Map<String, Session> userSessions = new ConcurrentHashMap<String, Session>();

	/** True while logoutAndInvalidateAllSessions is running. Read directly by Authorizer. */
	public static volatile boolean logoutBlocked = false;

	private static volatile String lastError = NO_LICENCE;

	private LicenseChecker()
	{
	}

	public static LicenseChecker getInstance()
	{
		return INSTANCE;
	}

	/** Loads nothing: there is no licence to load. */
	public static void initialize(String seed)
	{
		lastError = NO_LICENCE;
	}

	/** Refuses every key. */
	public boolean loadAuthorization(String key, boolean isOldAuthentication, boolean flag)
	{
		lastError = NO_LICENCE + " This build accepts no licence key.";
		return false;
	}

	public static String getLastError()
	{
		return lastError;
	}

	public static boolean isInitialized()
	{
		return false;
	}

	public static boolean isAuthorizationLoaded()
	{
		return false;
	}

	public static String getCompanyName()
	{
		return "";
	}

	// ---- evaluation: always over ----

	public static boolean isEvaluated()
	{
		return true;
	}

	public boolean canEvaluate()
	{
		return false;
	}

	public static int getEvaluationDays()
	{
		return 0;
	}

	/** The evaluation has ended; with no days left its end is the present moment. */
	public static Calendar getEvaluationEndDate()
	{
		return Calendar.getInstance();
	}

	/** No licence, so no creation date. */
	public static Date getLicenseCreationDate()
	{
		return null;
	}

	// ---- modules: none enabled ----

	public static boolean isModuleEnabled(String moduleName)
	{
		return false;
	}

	public static boolean isEnableCodeAutomationTemplateManager() { return false; }
	public static boolean isEnableCodesetManager() { return false; }
	public static boolean isEnableReleaseManager() { return false; }
	public static boolean isEnableReferenceDataManager() { return false; }
	public static boolean isEnableDesktopManager() { return false; }
	public static boolean isEnableTestManager() { return false; }
	public static boolean isEnableMetadataManager() { return false; }
	public static boolean isEnableMappingManager() { return false; }
	public static boolean isEnableResourceManager() { return false; }
	public static boolean isEnableRequirementsManager() { return false; }
	public static boolean isEnableReportingManager() { return false; }
	public static boolean isEnableBusinessGlossaryManager() { return false; }
	public static boolean isEnableBusinessPoliciesManager() { return false; }
	public static boolean isEnableBusinessRulesManager() { return false; }
	public static boolean isEnableStewardshipGoalsManager() { return false; }

	// ---- allowances: nothing allowed ----

	public static int getAllowedProjectCount() { return 0; }
	public static int getAllowedUserCount() { return 0; }
	public static int getAllowedUserLoginCount() { return 0; }
	public static int getAllowedCategoriesCount() { return 0; }
	public static int getAllowedCodesetmapsCount() { return 0; }
	public static int getAllowedCodesetsCount() { return 0; }
	public static int getAllowedSubjectCount() { return 0; }

	public static boolean canCreateUnlimitedProjects() { return false; }
	public static boolean canCreateUnlimitedCodesetMaps() { return false; }
	public static boolean canCreateUnlimitedCategories() { return false; }
	public static boolean canCreateUnlimitedCodesets() { return false; }
	public static boolean canCreateUnlimitedSubjects() { return false; }
	public static boolean canCreateUnlimitedUsers() { return false; }
	public static boolean canLoginUnlimitedUsers() { return false; }

	public static boolean isAllowUserMultiLogin() { return false; }
	public static boolean isCountMultiLogin() { return false; }

	public static boolean canUserLogin(String userName)
	{
		return false;
	}

	// ---- session bookkeeping (grants nothing) ----

	/** Records the session of a user; a later login of the same name replaces the record. */
	public static void loginUser(String userName, HttpSession session)
	{
		if (userName == null || session == null)
			return;
		userSessions.put(userName, new Session(session));
	}

	public static Session getUserSession(String userName)
	{
		return userName == null ? null : userSessions.get(userName);
	}

	public static int getTotalLoggedUserCount()
	{
		return userSessions.size();
	}

	public static int getLoggedUserCount()
	{
		return userSessions.size();
	}

	/** Number of tracked sessions per user name (one session is tracked per name). */
	public static JSONObject getUserSessionsCount()
	{
		JSONObject counts = new JSONObject();
		for (String userName : userSessions.keySet())
			counts.put(userName, 1);
		return counts;
	}

	/** Ids of the tracked HTTP sessions. */
	public static List<String> getActiveSessionIds()
	{
		List<String> ids = new ArrayList<String>();
		for (Session s : userSessions.values())
			ids.add(s.sessionId);
		return ids;
	}

	/** Drops the record of this user if it is for the given session. Does not invalidate. */
	public void logoutUser(String userName, HttpSession session)
	{
		if (userName == null)
			return;
		Session s = userSessions.get(userName);
		if (s != null && s.wraps(session))
			userSessions.remove(userName, s);
	}

	/** Drops every record for the given session. Does not invalidate it. */
	public void logoutUser(HttpSession session)
	{
		logoutUserOld(session);
	}

	public static void logoutUserOld(HttpSession session)
	{
		if (session == null)
			return;
		userSessions.values().removeIf(s -> s.wraps(session));
	}

	/** Ends the tracked session of userName unless it is the caller's own session. */
	public void logoutUserExceptHandler(String userName, HttpSession handlerSession)
	{
		if (userName == null)
			return;
		Session s = userSessions.get(userName);
		if (s != null && !s.wraps(handlerSession))
		{
			Session.invalidate(s);
			userSessions.remove(userName, s);
		}
	}

	/** Ends every tracked session except the given one. */
	public void logoutAllUsersExcept(HttpSession keep)
	{
		for (Map.Entry<String, Session> e : userSessions.entrySet())
		{
			Session s = e.getValue();
			if (!s.wraps(keep))
			{
				Session.invalidate(s);
				userSessions.remove(e.getKey(), s);
			}
		}
	}

	/** Ends every tracked session; single logouts are blocked while this runs. */
	public static boolean logoutAndInvalidateAllSessions()
	{
		logoutBlocked = true;
		try
		{
			for (Map.Entry<String, Session> e : userSessions.entrySet())
			{
				Session.invalidate(e.getValue());
				userSessions.remove(e.getKey(), e.getValue());
			}
		}
		finally
		{
			logoutBlocked = false;
		}
		return true;
	}

	/** One tracked login: the HTTP session it happened in. */
	public static class Session
	{
		private final HttpSession httpSession;
		private final String sessionId;

		Session(HttpSession httpSession)
		{
			this.httpSession = httpSession;
			this.sessionId = httpSession.getId();
		}

		boolean wraps(HttpSession other)
		{
			if (other == null)
				return false;
			if (other == httpSession)
				return true;
			try
			{
				return sessionId.equals(other.getId());
			}
			catch (IllegalStateException alreadyInvalid)
			{
				return false;
			}
		}

		/** Invalidates the wrapped HTTP session; a session that is already invalid is left as it is. */
		public static void invalidate(Session s)
		{
			if (s == null)
				return;
			try
			{
				s.httpSession.invalidate();
			}
			catch (IllegalStateException alreadyInvalid)
			{
				// nothing left to end
			}
		}
	}
}
