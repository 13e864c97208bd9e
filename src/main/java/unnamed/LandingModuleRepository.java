package unnamed;

import com.ads.users.permissions.AppSecurity;
import com.brivonix.resourcemanager.vo.LandingModule;
import com.brivonix.resourcemanager.vo.UserDetails;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * The modules a user can land on after sign-in (AMM_MODULES). A module's key is the permission
 * id of the module (com.ads.mm.permission.mm ...), its forward name the Login action's forward
 * to the module's page.
 */
public class LandingModuleRepository {

	private static final Logger logger = Logger.getLogger(LandingModuleRepository.class);

	/**
	 * Where the user goes after sign-in: the first module, among the requested one, the user's
	 * landing module and then all modules in display order, that is shown and that the user's
	 * roles permit; "/j_spring_security_logout" when there is none.
	 */
	public static String getTargetPage(UserDetails userDetails) {
		List<LandingModule> modules = getAdsModules();
		// the empty key, last, stands for any module
		String[] wanted = { userDetails.getLandingModulekey(), userDetails.getLandingModule(), "" };
		for (String key : wanted) {
			for (LandingModule module : modules) {
				boolean matches = key != null && (key.isEmpty() || key.equals(module.getModuleKey()) || key.startsWith(module.getModuleKey() + "."));
				if (matches && userDetails.getRolesVo() != null && AppSecurity.isPermitted(module.getModuleKey(), userDetails)) {
					return module.getModuleForwardName();
				}
			}
		}
		return "/j_spring_security_logout";
	}

	/**
	 * The name of the module of that key, or null.
	 */
	public static String resolve(String moduleKey) {
		for (LandingModule module : findAll()) {
			if (module.getModuleKey().equals(moduleKey)) {
				return module.getModuleName();
			}
		}
		return null;
	}

	/**
	 * The modules that are shown, in display order.
	 */
	public static List<LandingModule> getAdsModules() {
		List<LandingModule> shown = new ArrayList<LandingModule>();
		for (LandingModule module : findAll()) {
			if (module.isEnabled()) {
				shown.add(module);
			}
		}
		return shown;
	}

	/**
	 * Every module, in display order.
	 */
	public static List<LandingModule> findAll() {
		try {
			return EnvironmentProcedures.query("SELECT MODULE_ID, MODULE_KEY, MODULE_NAME, MODULE_URL, IS_VISIBLE, DISPLAY_ORDER FROM AMM_MODULES ORDER BY DISPLAY_ORDER", rs -> {
				LandingModule module = new LandingModule(rs.getString("MODULE_KEY"), rs.getString("MODULE_NAME"), rs.getInt("DISPLAY_ORDER"),
						rs.getString("MODULE_URL"), rs.getInt("IS_VISIBLE") == 1);
				module.setModuleId(rs.getInt("MODULE_ID"));
				return module;
			});
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in method findAll while reading the modules", e);
			return new ArrayList<LandingModule>();
		}
	}
}
