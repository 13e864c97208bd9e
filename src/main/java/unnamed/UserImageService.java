package unnamed;

import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * The picture of a user (USERS.USER_IMAGE with its file name USER_IMAGE_NAME), uploaded to a file
 * first, and the user's desktop settings (the APP_PREFERENCES entries and the DesktopSettings
 * folder that the desktop designer writes).
 */
public class UserImageService {

	private static final Logger logger = Logger.getLogger(UserImageService.class);

	public boolean hasUserImage(String userId) {
		try {
			return EnvironmentProcedures.string("SELECT USER_ID FROM USERS WHERE USER_ID = ? AND USER_IMAGE IS NOT NULL", userId) != null;
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in method hasUserImage for user: " + userId, e);
			return false;
		}
	}

	/**
	 * Stores the uploaded file as the user's picture.
	 */
	public RequestStatus uploadUserImage(String completePath, String userId) {
		File file = new SaferFile(completePath);
		if (!file.isFile())
			return new RequestStatus(false, "The uploaded image " + file.getName() + " was not found");
		try (InputStream in = new FileInputStream(file)) {
			byte[] image = IOUtils.toByteArray(in);
			int n = EnvironmentProcedures.update("UPDATE USERS SET USER_IMAGE = ?, USER_IMAGE_NAME = ? WHERE USER_ID = ?", image, file.getName(), userId);
			return new RequestStatus(n > 0, n > 0 ? "User image saved" : "User " + userId + " not found");
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in method uploadUserImage for user: " + userId, e);
			return new RequestStatus(false, "Upload failed: " + e.getMessage());
		}
	}

	/**
	 * Stores the uploaded file as the picture of a user just added or edited.
	 */
	public RequestStatus saveUserImage(String completePath, String userId) {
		return uploadUserImage(completePath, userId);
	}

	/**
	 * The user's picture; the stock picture (images/no-image.png) when the user has none.
	 */
	public byte[] getUserImage(String userId) throws IOException {
		byte[] image = storedImage(userId);
		return image != null ? image : readImage("no-image.png");
	}

	/**
	 * The picture of a data steward: the user's picture, else the stock data steward picture
	 * (images/bgm_images/DataSteward.png).
	 */
	public byte[] getBgmDataStewardImage(String userId) throws IOException {
		byte[] image = storedImage(userId);
		return image != null ? image : readImage("bgm_images" + ApplicationUtil.AMM_FILE_SEPERATOR + "DataSteward.png");
	}

	public RequestStatus deleteUserImage(String userId) {
		try {
			int n = EnvironmentProcedures.update("UPDATE USERS SET USER_IMAGE = NULL, USER_IMAGE_NAME = NULL WHERE USER_ID = ?", userId);
			return new RequestStatus(n > 0, n > 0 ? "User image deleted" : "User " + userId + " not found");
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in method deleteUserImage for user: " + userId, e);
			return new RequestStatus(false, "Delete failed: " + e.getMessage());
		}
	}

	/**
	 * Deletes the user's desktop settings: background image and style, icon state and window sizes
	 * (APP_PREFERENCES <USER>_DESKTOP_..., DESKTOP_WIN_DIM_<USER>_...), and the user's
	 * DesktopSettings folder.
	 */
	public RequestStatus deleteUserSettings(String userId) {
		String user = userId.toUpperCase();
		try {
			EnvironmentProcedures.update("DELETE FROM APP_PREFERENCES WHERE PREFERENCE_NAME IN (?, ?, ?) OR PREFERENCE_NAME LIKE ? ESCAPE '\\'",
					user + "_DESKTOP_BG_IMAGE_PATH", user + "_DESKTOP_BG_IMAGE_STYLE", user + "_DESKTOP_ICONS_STATE",
					"DESKTOP\\_WIN\\_DIM\\_" + user.replace("\\", "\\\\").replace("_", "\\_").replace("%", "\\%") + "\\_%");
			String folder = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "Users" + ApplicationUtil.AMM_FILE_SEPERATOR + userId
					+ ApplicationUtil.AMM_FILE_SEPERATOR + "DesktopSettings";
			if (new SaferFile(folder).exists())
				ApplicationUtil.deleteFolder(folder);
			return new RequestStatus(true, "User settings deleted");
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in method deleteUserSettings for user: " + userId, e);
			return new RequestStatus(false, "Delete failed: " + e.getMessage());
		}
	}

	private byte[] storedImage(String userId) {
		try {
			return EnvironmentProcedures.first("SELECT USER_IMAGE FROM USERS WHERE USER_ID = ?", rs -> rs.getBytes("USER_IMAGE"), userId);
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured while reading the image of user: " + userId, e);
			return null;
		}
	}

	private static byte[] readImage(String name) throws IOException {
		try (InputStream in = new FileInputStream(new SaferFile(ApplicationUtil.APP_PATH + "images" + ApplicationUtil.AMM_FILE_SEPERATOR + name))) {
			return IOUtils.toByteArray(in);
		}
	}
}
