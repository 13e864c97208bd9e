package unnamed;

import com.brivonix.cat.dao.CFXComponent;
import com.brivonix.cat.dao.CFXWorkflow;
import com.brivonix.cat.form.CATForm;
import com.brivonix.util.ApplicationUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Cleans the working folders that running, exporting and importing templates leave behind
 * (DocumentsPath/exportTemp, DocumentsPath/CatFxWorkFlowTemp, ApplicationPath/CODE_GEN_XML):
 * each holds files of one request only, so at start-up and shutdown whatever is there is stale.
 */
public class CatDeleteHelper {

	private static final Logger logger = Logger.getLogger(CatDeleteHelper.class);

	private ArrayList<String> folders = new ArrayList<String>();

	/**
	 * Collects the working folders to clean.
	 */
	public void prepare() {
		folders = createList("Startup");
	}

	/**
	 * Deletes what prepare collected.
	 */
	public void execute() {
		handleList(folders);
		folders = new ArrayList<String>();
	}

	/**
	 * The working folders, by name; reason is only logged.
	 */
	public static Map<String, String> createMap(String reason) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		String docs = ApplicationUtil.getDocumentsBasePath();
		if (docs != null) {
			map.put("exportTemp", docs + ApplicationUtil.AMM_FILE_SEPERATOR + "exportTemp");
			map.put("CatFxWorkFlowTemp", docs + ApplicationUtil.AMM_FILE_SEPERATOR + "CatFxWorkFlowTemp");
		}
		if (ApplicationUtil.APP_PATH != null)
			map.put("CODE_GEN_XML", ApplicationUtil.APP_PATH + ApplicationUtil.AMM_FILE_SEPERATOR + "CODE_GEN_XML");
		logger.info("CAT working folders to clean on " + reason + ": " + map.values());
		return map;
	}

	public static ArrayList<String> createList(String reason) {
		return new ArrayList<String>(createMap(reason).values());
	}

	/**
	 * Deletes each folder of the list.
	 */
	public static void handleList(ArrayList<String> list) {
		for (String folder : list) {
			File file = new File(folder);
			if (file.exists() && !FileUtils.deleteQuietly(file))
				logger.log(Priority.WARN, "Could not clean " + folder);
		}
	}

	public static void handleMap(Map<String, String> map) {
		handleList(new ArrayList<String>(map.values()));
	}

	/**
	 * Before the template is deleted: runs its uninstall script (a file relative to its Files
	 * folder), as JavaScript, with the session.
	 */
	public void deleteCat(String catId, HttpSession session) {
		CATForm catForm = CatFormDao.getCatForm(catId);
		if (catForm != null)
			runScript(CatFilePathResolver.getCatFilesPath(catForm.getCatId()), catForm.getUnInstallScript(), session);
	}

	/**
	 * The uninstall script of the workflow, relative to its Files folder (with "/" separators);
	 * "" when it has none.
	 */
	public static String getScriptRelativePath(int workflowId) {
		String path = EnvironmentProcedures.string("SELECT UNINSTALL_SCRIPT FROM CATFX_WORKFLOW WHERE CATFX_WORKFLOW_ID = ?", workflowId);
		return path == null ? "" : path.trim();
	}

	/**
	 * After an import: deletes the components that the imported ones replaced (a component whose
	 * oldId names another, existing component), the replaced templates after their uninstall
	 * scripts ran.
	 */
	public static void deleteImported(Collection components, HttpSession session) {
		for (Object component : components) {
			CFXComponent imported = (CFXComponent) component;
			deleteImported(imported.getComponents(), session);
			int replaced = imported.getOldId();
			if (replaced <= 0 || replaced == imported.getId())
				continue;
			try {
				switch (imported.getComponentType()) {
				case CAT:
					new CatDeleteHelper().deleteCat(String.valueOf(replaced), session);
					new CatFormDao().deleteTemplate(String.valueOf(replaced));
					FileUtils.deleteQuietly(new File(CatFilePathResolver.getScriptFilePath(replaced)));
					FileUtils.deleteQuietly(new File(CatFilePathResolver.getBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + replaced));
					break;
				case SCRIPT:
					CFXScriptDao.deleteScript(replaced);
					break;
				case WORKFLOW:
					runScript(CFXWorkflow.FilesPath(replaced), getScriptRelativePath(replaced), session);
					BdeLookup.deleteWorkflow(replaced);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				logger.log(Priority.ERROR, "Exception Occured while deleting the component " + replaced + " replaced by " + imported.getName(), e);
			}
		}
	}

	public void removeExisting(Collection<CFXWorkflow> workflows, HttpSession session) {
		deleteImported(workflows, session);
	}

	/**
	 * Runs the script file (relative to the folder) as JavaScript; nothing when there is none.
	 */
	private static void runScript(String folder, String relativePath, HttpSession session) {
		if (relativePath == null || relativePath.trim().isEmpty())
			return;
		File script = new File(folder + ApplicationUtil.AMM_FILE_SEPERATOR + relativePath.trim().replace("/", ApplicationUtil.AMM_FILE_SEPERATOR));
		try {
			if (script.isFile()) {
				Object result = ScriptExecutor.execute("Javascript", FileUtils.readFileToString(script, StandardCharsets.UTF_8), new HashMap<String, Object>(), session,
						null);
				logger.info("Script " + script + " ran: " + result);
			}
		} catch (java.io.IOException e) {
			logger.log(Priority.ERROR, "Exception Occured while reading the script " + script, e);
		}
	}
}
