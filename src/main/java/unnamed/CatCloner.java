package unnamed;

import com.brivonix.cat.dao.CFXDialog;
import com.brivonix.cat.dao.CFXDialogTab;
import com.brivonix.cat.dao.CFXProfile;
import com.brivonix.cat.form.CATForm;
import com.brivonix.cat.form.CATOption;
import com.brivonix.exceptions.DaoException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Puts the bundled templates of ServiceNameRegistry into the CAT tables (an existing template
 * of the same name is kept: import flag "skip") and binds each service to its template's id.
 */
public class CatCloner {

	private static final Logger logger = Logger.getLogger(CatCloner.class);

	private static final String SYSTEM_USER = "system";

	/**
	 * Start-up: clones every registered template into the CAT tables.
	 */
	public void run() {
		cloneAll();
	}

	/**
	 * Clones again every registered template; after an import has replaced templates, the
	 * services are bound to the ids the CAT tables now hold.
	 */
	public void cloneAll() {
		CatFormDao dao = new CatFormDao();
		for (Map.Entry<String, String> entry : ServiceNameRegistry.templates().entrySet()) {
			try {
				int catId = dao.importXml(entry.getValue(), SYSTEM_USER, "skip");
				if (catId > 0)
					ServiceNameRegistry.bind(entry.getKey(), catId);
				else
					logger.log(Priority.WARN, "Template of service " + entry.getKey() + " could not be put in the CAT tables");
			} catch (Exception e) {
				logger.log(Priority.ERROR, "Exception Occured while cloning the template of service " + entry.getKey(), e);
			}
		}
	}

	/**
	 * After a template was imported: binds each registered service whose bundled template has the
	 * imported template's name to it.
	 */
	public void cloneFor(int catId) {
		CATForm imported = CatFormDao.getCatForm(String.valueOf(catId));
		if (imported == null)
			return;
		for (Map.Entry<String, String> entry : ServiceNameRegistry.templates().entrySet()) {
			java.util.regex.Matcher name = java.util.regex.Pattern.compile("<(?:\\w+:)?Name>\\s*([^<]*?)\\s*</(?:\\w+:)?Name>").matcher(entry.getValue());
			if (name.find() && name.group(1).equals(imported.getCatName()))
				ServiceNameRegistry.bind(entry.getKey(), catId);
		}
	}

	/**
	 * Copies the default profile of the template's first dialog (its tabs and options) into a new
	 * profile of that name; the new profile's id, 0 when the template has no dialog.
	 */
	public static int cloneDialog(String catId, String newProfileName) throws DaoException {
		CatDialogDao dao = new CatDialogDao();
		String[] defaultProfile = CatDialogDao.getDefaultProfileInfo(Integer.parseInt(catId.trim()));
		List<CFXDialog> dialogs = dao.getDialogsById(Integer.parseInt(defaultProfile[1]));
		if (dialogs.isEmpty())
			return 0;
		CFXDialog dialog = dialogs.get(0);
		CFXProfile copy = null;
		for (CFXProfile profile : dialog.getCatDialogProfileList())
			if (String.valueOf(profile.getProfileId()).equals(defaultProfile[0]))
				copy = profile;
		if (copy == null)
			return 0;
		CFXDialog target = new CFXDialog(dialog.getName());
		target.setId(dialog.getId());
		target.setCatDialogProperties(dialog.getCatDialogProperties());
		target.setCatDialogDefaultProfileId(dialog.getCatDialogDefaultProfileId());
		target.setLastModifiedBy(dialog.getLastModifiedBy());
		copy.setProfileId(0);
		copy.setProfileName(newProfileName);
		resetTabs(copy);
		List<CFXProfile> profiles = new ArrayList<CFXProfile>();
		profiles.add(copy);
		target.setCatDialogProfileList(profiles);
		List<CFXDialog> save = new ArrayList<CFXDialog>();
		save.add(target);
		dao.saveDialogs(save, Integer.parseInt(catId.trim()));
		return copy.getProfileId();
	}

	/**
	 * Clears the ids of the dialog, its profiles, tabs and options, so that saving adds a copy.
	 */
	static void resetIds(CFXDialog dialog) {
		dialog.setId(0);
		dialog.setCatDialogDefaultProfileId(0);
		for (CFXProfile profile : dialog.getCatDialogProfileList()) {
			profile.setProfileId(0);
			resetTabs(profile);
		}
	}

	private static void resetTabs(CFXProfile profile) {
		for (CFXDialogTab tab : profile.getCatTabsList() == null ? new ArrayList<CFXDialogTab>() : profile.getCatTabsList()) {
			tab.setTabId(0);
			for (CATOption option : tab.getCatOptionsList() == null ? new ArrayList<CATOption>() : tab.getCatOptionsList())
				option.setCatOptionId(0);
		}
	}
}
