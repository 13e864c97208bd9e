package unnamed;

import com.brivonix.cat.dao.CFXComponent;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * A code automation template (CAT) as a CATfX component, and where its files are kept:
 * <documents base>/CATFX/CATS/<id>.cat holds its script, <documents base>/CATFX/CATS/<id>/ its
 * files (Files/, with the events scripts of its dialog profiles under Files/SCRIPTS), and
 * <documents base>/CATFX/CATS_BACKUP/ the saved versions of its script.
 */
public class CatFilePathResolver extends CFXComponent {

	private static final Logger logger = Logger.getLogger(CatFilePathResolver.class);

	public CatFilePathResolver(String name) {
		super(name, Type.CAT);
	}

	/**
	 * <documents base>/CATFX/CATS, without a trailing separator.
	 */
	public static String getBasePath() {
		return ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + ApplicationConstants.CATFX_CONST_FOLDER_NAME
				+ ApplicationUtil.AMM_FILE_SEPERATOR + ApplicationConstants.CONSTANT_CATS_FOLDER_NAME;
	}

	/**
	 * <documents base>/CATFX/CATS_BACKUP/, with a trailing separator.
	 */
	public static String getBackupBasePath() {
		return ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + ApplicationConstants.CATFX_CONST_FOLDER_NAME
				+ ApplicationUtil.AMM_FILE_SEPERATOR + ApplicationConstants.CONSTANT_CAT_BACKUP_FOLDER_NAME + ApplicationUtil.AMM_FILE_SEPERATOR;
	}

	/**
	 * The script file of the template: <base>/<id>.cat.
	 */
	public static String getScriptFilePath(int catId) {
		return getBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + catId + ApplicationConstants.CONSTANT_CAT_SCRIPT_EXTENSION;
	}

	/**
	 * The script file of an existing template; DaoException when there is no template of that id.
	 */
	public static String getCatScriptPath(int catId) throws DaoException {
		if (EnvironmentProcedures.ints("SELECT CAT_ID FROM CAT_TEMPLATES WHERE CAT_ID = ?", catId).isEmpty())
			throw new DaoException("No code automation template " + catId);
		return getScriptFilePath(catId);
	}

	public static String getCatFilePath(int catId) throws DaoException {
		return getCatScriptPath(catId);
	}

	/**
	 * The folder of the template's own files: <base>/<id>/Files, without a trailing separator.
	 */
	public static String getCatFilesPath(int catId) {
		return getBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + catId + ApplicationUtil.AMM_FILE_SEPERATOR + ApplicationConstants.CAT_FILES;
	}

	/**
	 * The text of the template's script file as stored (encoded when the template is encrypted);
	 * "" when it has none or it cannot be read.
	 */
	public static String readScriptContent(int catId) {
		File file = new File(getScriptFilePath(catId));
		if (!file.isFile())
			return "";
		try {
			return FileUtils.readFileToString(file, StandardCharsets.UTF_8);
		} catch (IOException e) {
			logger.log(Priority.ERROR, "Exception Occured while reading the script of template " + catId, e);
			return "";
		}
	}
}
