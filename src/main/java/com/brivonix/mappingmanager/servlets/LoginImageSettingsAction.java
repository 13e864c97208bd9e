/*
 * A Struts dispatch action that serves the login page designer and the per-user desktop settings:
 * it manages login and desktop background images on disk, and stores image paths, style text,
 * window sizes and icon state as application preferences through DatabaseUtilDAO. Uploads arrive
 * in a temp folder under ApplicationUtil.APP_PATH, and a later save call moves or copies them
 * under the documents base path. The preference CONST_USER_SPECIFIC_IMAGE_PATH is shared state:
 * saveLoginImage, setLoginImage, setLoginImageStyle and the reset in getLoginImageStyle write it,
 * while loadLoginImagestoCombo and getLoginImage read it. Most actions answer through the
 * "responsepage" forward with a "responseText" request attribute. The image and style getters
 * write straight to the response and return the forward named "".
 */
package com.brivonix.mappingmanager.servlets;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import lombok.SneakyThrows;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.log4j.Priority;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

import unnamed.ResourceStrings;

/**
 * Struts DispatchAction picks which public method runs from a request parameter named in the
 * action mapping. Each method here therefore handles one kind of request, and the methods share no
 * instance state.
 */
public class LoginImageSettingsAction extends DispatchAction {

	public LoginImageSettingsAction() {

	}

	/**
	 * Load the Login page Designer::::
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */

	public ActionForward loadLoginPageDesigner(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		// Reads nothing from the request; the designer page gets its data through later calls such
		// as loadLoginImagestoCombo and getLoginImageStyle.
		return mapping.findForward("loginpagedesigner");
	}

	/*
	 * Move the uploaded login image from the temp folder (LoginImages/temp under the application path, where
	 * the upload handler puts it) into the login images folder:
	 */
	public ActionForward saveLoginImage(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {

		// imageName becomes the base name of the stored file, and the uploaded file's extension is
		// appended to it.
		String imageName = request.getParameter("imageName");
		boolean setAsLoginImage = Boolean.parseBoolean(request
				.getParameter("setAsLoginImage"));
		// Uploads land under APP_PATH, but kept images live under the documents base path. Both
		// locations must match the folders that isInLoginImageFolders accepts, or later reads of
		// the image fall back to the default.
		String amm_base_url = ApplicationUtil.getDocumentsBasePath();

		String imagePath = null;
		String imageURI = amm_base_url + ApplicationUtil.AMM_FILE_SEPERATOR
				+ "LoginImages";
		String tempFilePath = ApplicationUtil.APP_PATH
				+ "LoginImages" + ApplicationUtil.AMM_FILE_SEPERATOR + "temp";

		try {
			File tempFilePathObj = new File(tempFilePath);
			if (tempFilePathObj.exists()) {
				File[] tempFiles = tempFilePathObj.listFiles();
				// Only One File Process::::
				if (tempFiles == null || tempFiles.length == 0)
					throw new IOException("No uploaded file in temp folder");
				// Only the first entry returned by listFiles is handled, and listFiles gives no
				// ordering. The temp folder is therefore expected to hold a single upload, which
				// deleteTempFiles can clear beforehand.
				String tempFileName = tempFiles[0].getName();
				File imageFile = new File(tempFilePath
						+ ApplicationUtil.AMM_FILE_SEPERATOR + tempFileName);
				// If the name has no dot, lastIndexOf returns -1 and substring(0) yields the whole
				// name. For example, "photo" with imageName "beach" becomes "beach.photo", while
				// "IMG1.JPG" becomes "beach.JPG".
				String extension = tempFileName.substring(tempFileName
						.lastIndexOf('.') + 1);
				tempFileName = imageName + "." + extension;
				File newFile = new SaferFile(tempFilePath
						+ ApplicationUtil.AMM_FILE_SEPERATOR + tempFileName);
				// The file is renamed inside the temp folder first, so that copyFileToDirectory,
				// which keeps the source file name, writes it under the new name.
				imageFile.renameTo(newFile);
				File imageUploadPathDirectory = new File(imageURI);

				// The false argument means the copy does not keep the original modification time.
				// Any IOException here skips the delete and produces the " ~false" response.
				FileUtils.copyFileToDirectory(newFile.getCanonicalFile(),
						imageUploadPathDirectory, false);
				imagePath = newFile.toString();
				imagePath = imagePath.replace(
						ApplicationUtil.AMM_FILE_SEPERATOR + "temp", "");
				// This final value is the file's location in the saved folder, e.g.
				// "<docs>/LoginImages/beach.JPG". It replaces the two values computed just before
				// it.
				imagePath = imageURI + ApplicationUtil.AMM_FILE_SEPERATOR
						+ tempFileName;
				// Removes the renamed temp copy once the copy exists in the saved folder, so the
				// next upload finds an empty temp folder.
				newFile.delete();

				// When the flag is requested, the new image immediately becomes the login image.
				// Boolean.parseBoolean turns a missing or non-"true" parameter into false, which
				// skips this step.
				if (setAsLoginImage) {
					DatabaseUtilDAO dbUtilDAOObj = new DatabaseUtilDAO();
					imagePath = imageURI + ApplicationUtil.AMM_FILE_SEPERATOR
							+ tempFileName;
					dbUtilDAOObj.setAppPreferences(
							"CONST_USER_SPECIFIC_IMAGE_PATH", imagePath);
				}
				// The client gets "path~true" on success and " ~false" on an IOException. If the
				// temp folder is missing, neither branch runs and no responseText is set.
				imagePath += "~true";
				request.setAttribute("responseText", imagePath);
			}

		} catch (IOException io) {
			MappingServlet.logger.log(Priority.ERROR, io.getMessage());
			request.setAttribute("responseText", " ~false");

		}

		return mapping.findForward("responsepage");
	}

	/**
	 * Load the Login Images from the folder path:::
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward loadLoginImagestoCombo(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {

		// An empty name stays empty when no preference is stored, so no list entry is marked as
		// the user image.
		String loginImagePath = "";
		DatabaseUtilDAO dbUtilDAOObj = new DatabaseUtilDAO();
		String selectedImagePath = dbUtilDAOObj
				.getAppPreferences("CONST_USER_SPECIFIC_IMAGE_PATH");

		String savedImagesPath = ApplicationUtil.getDocumentsBasePath()
				+ ApplicationUtil.AMM_FILE_SEPERATOR + "LoginImages";
		String defaultLoginImagesPath = ApplicationUtil.APP_PATH + "images"
				+ ApplicationUtil.AMM_FILE_SEPERATOR + "default_login_images";
		List imageNamesList = new LinkedList();

		// The default images are listed before the saved ones, which fixes the order of entries in
		// the combo list.
		String[] arr = { defaultLoginImagesPath, savedImagesPath };
		try {
			if (selectedImagePath != null
					&& !selectedImagePath.equalsIgnoreCase("")) {
				SaferFile selectedImage = new SaferFile(selectedImagePath);
				// Only the file name of the stored path is kept, so a match is by name alone. An
				// image with the same name in both folders is flagged twice.
				loginImagePath = selectedImage.getName();
			}

			for (String aStr : arr) {
				File filePathObject = new File(aStr);
				if (filePathObject.exists()) {
					File[] imageLocArray = filePathObject.listFiles();
					for (File image : imageLocArray) {
						if (!image.isDirectory()) {
							Map imageName = new HashMap();
							String fileName = image.getName();
							// The extension is cut at the last dot, so "a.b.png" shows as "a.b". A
							// name without a dot is shown unchanged.
							imageName.put("imageName", fileName.lastIndexOf(".") < 0 ? fileName : fileName.substring(0,
									fileName.lastIndexOf(".")));
							imageName.put("imagePath", image.getAbsolutePath());
							// equalsIgnoreCase compares the full file name including its
							// extension, so "Beach.PNG" matches a stored ".../beach.png".
							imageName.put("userImage", loginImagePath
									.equalsIgnoreCase(fileName));
							imageNamesList.add(imageName);
						}
					}
				}
			}
		} catch (Exception exception) {
			// An exception stops the scan, but the entries collected so far are still forwarded
			// below.
			MappingServlet.logger.log(Priority.ERROR, exception.getMessage());
		}
		request.setAttribute("imageNamesList", imageNamesList);
		return mapping.findForward("loadloginimagestocombo");

	}

	/*
	 * Sets the selected image as the login image::::
	 */
	public ActionForward setLoginImage(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		String selectedImagePath = request.getParameter("loginImagePath");
		DatabaseUtilDAO dbUtilDAOObj = new DatabaseUtilDAO();
		dbUtilDAOObj.setAppPreferences("CONST_USER_SPECIFIC_IMAGE_PATH",
				selectedImagePath);
		request.setAttribute("responseText", true);
		return mapping.findForward("responsepage");
	}

	/*
	 * Get the login image from the path set in the preferences.
	 */
	@SneakyThrows
	public ActionForward getLoginImage(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {

		DatabaseUtilDAO dbUtilDAOObj = new DatabaseUtilDAO();
		// The stored path is never served as is: it must exist and pass isInLoginImageFolders,
		// otherwise ads_default.png from the default folder is used.
		String loginImagePath = dbUtilDAOObj.getAppPreferences("CONST_USER_SPECIFIC_IMAGE_PATH");
		// getOutputStream is called before the try, so its IOException escapes through
		// @SneakyThrows rather than being logged below.
		ServletOutputStream imageServletOutput = response.getOutputStream();
		try {

			if (loginImagePath == null
					|| loginImagePath.equalsIgnoreCase("")) {
				loginImagePath = ApplicationUtil.APP_PATH + "images"
						+ ApplicationUtil.AMM_FILE_SEPERATOR
						+ "default_login_images"
						+ ApplicationUtil.AMM_FILE_SEPERATOR
						+ "ads_default.png";
			} else {
				SaferFile imageToServe = new SaferFile(loginImagePath);
				if (!imageToServe.exists() || !isInLoginImageFolders(imageToServe)) {
					loginImagePath = ApplicationUtil.APP_PATH + "images"
							+ ApplicationUtil.AMM_FILE_SEPERATOR
							+ "default_login_images"
							+ ApplicationUtil.AMM_FILE_SEPERATOR
							+ "ads_default.png";
				}
			}
			SaferFile imagePathObject = new SaferFile(loginImagePath);
			// If even the fallback file is missing, nothing is written and the response stays
			// empty.
			if (imagePathObject.exists()) {

				try (FileInputStream imageFIS = new FileInputStream(imagePathObject)) {
					imageServletOutput.write(IOUtils.toByteArray(imageFIS));
					imageServletOutput.flush();
					imageServletOutput.close();
				}
			}
		} catch (Exception exception) {
			MappingServlet.logger.log(Priority.ERROR,
					"Exception Occured in getUserLoginImage Action", exception);
		}
		// The image bytes have already been written to the response, so the empty forward name
		// leaves the output as it is.
		return mapping.findForward("");
	}

	/**
	 * Load the selected login image preview
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	@SneakyThrows
	public ActionForward loadLoginImagePreview(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {

		String imagePath = request.getParameter("imagePath");
		ServletOutputStream imageServletOutput = response.getOutputStream();
		try {
			// A blank value or the literal "undefined" sent by the client produces a single zero
			// byte instead of an image.
			if (imagePath == null || imagePath.equalsIgnoreCase("")
					|| imagePath.equalsIgnoreCase("undefined")) {
				imageServletOutput.write(0);
			} else {
				SaferFile imagePathObject = new SaferFile(imagePath);
				// This applies the same folder check as getLoginImage, so a path outside the two
				// login image folders yields an empty response body.
				if (imagePathObject.exists()
						&& isInLoginImageFolders(imagePathObject)) {

					try (FileInputStream imageFIS = new FileInputStream(
							imagePathObject)) {
						imageServletOutput.write(IOUtils.toByteArray(imageFIS));
					}
				}

			}

		} catch (Exception exception) {
			MappingServlet.logger
					.log(Priority.ERROR,
							"Exception Occured in getUserLoginImage Action",
							exception);
		} finally {
			// The finally block flushes and closes in every case, including the zero-byte and
			// rejected-path branches.
			imageServletOutput.flush();
			imageServletOutput.close();
		}
		return mapping.findForward("");
	}

	/**
	 * Deletes the selected login image:::
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */

	public ActionForward deleteSelectedLoginImage(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		String imagePath = request.getParameter("imagePath");
		try {
			if (imagePath == null || imagePath.equalsIgnoreCase("")
					|| imagePath.equalsIgnoreCase("undefined")) {
				request.setAttribute("responseText", false);
			} else {
				// imagePath may list several comma-separated paths. Each one is checked and
				// deleted on its own, so valid entries are removed even when others are rejected.
				String[] images2BdeletedArray = imagePath.split(",");
				for (String image : images2BdeletedArray) {
					SaferFile imagePathObject = new SaferFile(image);
					if (imagePathObject.exists()
							&& isInLoginImageFolders(imagePathObject)) {
						imagePathObject.delete();
						// The response is true once at least one file was deleted. If every path
						// is missing or rejected, no responseText is set at all.
						request.setAttribute("responseText", true);
					}
				}

			}

		} catch (Exception exception) {
			MappingServlet.logger.log(Priority.ERROR,
					"Exception Occured in deleteSelectedLoginImage Action",
					exception);
			// An exception reports false even though files earlier in the list may already have
			// been deleted.
			request.setAttribute("responseText", false);
		}
		return mapping.findForward("responsepage");
	}

	/**
	 * Checks whether the file lies inside the default or the saved login images folder.
	 */
	private static boolean isInLoginImageFolders(File file) throws IOException {
		// Canonical paths resolve "..", "." and symbolic links first, so a path such as
		// "<docs>/LoginImages/../x.png" is compared as "<docs>/x.png" and rejected.
		String filePath = file.getCanonicalPath();
		String[] baseFolders = {
				ApplicationUtil.APP_PATH + "images"
						+ ApplicationUtil.AMM_FILE_SEPERATOR + "default_login_images",
				ApplicationUtil.getDocumentsBasePath()
						+ ApplicationUtil.AMM_FILE_SEPERATOR + "LoginImages" };
		for (String baseFolder : baseFolders) {
			String basePath = new File(baseFolder).getCanonicalPath();
			// The trailing separator makes only entries inside a base folder match. For base
			// "/app/images/default_login_images", "/app/images/default_login_images/a.png" passes,
			// while "/app/images/default_login_images_old/a.png" and the base folder itself fail.
			if (filePath.startsWith(basePath + File.separator)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Action to set the image style to the data base
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward setLoginImageStyle(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		DatabaseUtilDAO dbUtilDAOObj = new DatabaseUtilDAO();
		String selectedImagePath = request.getParameter("loginImagePath");
		// A missing parameter or the client's "undefined" is stored as an empty string, which
		// makes getLoginImage fall back to the default image.
		if (selectedImagePath == null
				|| selectedImagePath.equals("undefined"))
			selectedImagePath = "";
		dbUtilDAOObj.setAppPreferences("CONST_USER_SPECIFIC_IMAGE_PATH",
				selectedImagePath);

		String imageStyleJSON = request.getParameter("loginImageSettingsJSONObj");
		// The style text is stored as received, with no parsing, and getLoginImageStyle later
		// returns it verbatim.
		if (imageStyleJSON == null || imageStyleJSON.equals("undefined"))
			imageStyleJSON = "";
		dbUtilDAOObj.setAppPreferences("CONST_LOGIN_IMAGE_STYLE",
				imageStyleJSON);
		request.setAttribute("responseText", true);
		return mapping.findForward("responsepage");
	}

	/**
	 * Action to get the image styles from DATABASE
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	@SneakyThrows
	public ActionForward getLoginImageStyle(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		DatabaseUtilDAO dbUtilDAOObj = new DatabaseUtilDAO();

		// Action Type to reset the Login Image and Style Details
		if (request.getParameter("actionType") != null && request.getParameter("actionType").equalsIgnoreCase("reset")) {
			dbUtilDAOObj.setAppPreferences("CONST_LOGIN_IMAGE_STYLE", "");
			dbUtilDAOObj.setAppPreferences("CONST_USER_SPECIFIC_IMAGE_PATH", ResourceStrings.getString("imageName"));
		}

		// try-with-resources closes the writer after printing, so the empty forward adds nothing
		// to the response.
		try (PrintWriter printWriterObj = response.getWriter();) {
			String loginImageStyle = dbUtilDAOObj.getAppPreferences("CONST_LOGIN_IMAGE_STYLE");
			// An empty stored style counts as unset, and the resource string "defualtStyle" is
			// printed in its place.
			if (loginImageStyle != null && !loginImageStyle.equals("")) {
				printWriterObj.print(loginImageStyle.toString());
			} else {
				printWriterObj.print(ResourceStrings.getString("defualtStyle"));
			}
		}
		return mapping.findForward("");
	}

	/**
	 * Delete Imagees from the Temp folder
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward deleteTempFiles(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		// This is the same temp folder that saveLoginImage reads. Clearing it before an upload
		// keeps the first listed file the one just uploaded.
		String tempFilePath = ApplicationUtil.APP_PATH
				+ "LoginImages" + ApplicationUtil.AMM_FILE_SEPERATOR + "temp";
		try {
			File tempFilePathObj = new File(tempFilePath);
			if (tempFilePathObj.exists()) {
				File[] tempFiles = tempFilePathObj.listFiles();
				for (int i = 0; i < tempFiles.length; i++) {
					File file = tempFiles[i];
					// The result of delete is ignored, so a file that cannot be removed stays
					// behind without any report.
					file.delete();
				}
			}
		} catch (Exception ex) {
			MappingServlet.logger.log(Priority.ERROR, ex.getMessage());

		}

		return mapping.findForward("");

	}
	
	public ActionForward deleteDesktopBGImageTempFiles(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		UserDetails userObject = ApplicationUtil.getUserObject(request);
		String userId = userObject.getUserId();
		// Background uploads are staged per user under APP_PATH, in a temp folder inside that
		// user's Backgrounds folder.
		String tempFilePath = ApplicationUtil.APP_PATH + "Users" + ApplicationUtil.AMM_FILE_SEPERATOR + userId + ApplicationUtil.AMM_FILE_SEPERATOR + "DesktopSettings" + ApplicationUtil.AMM_FILE_SEPERATOR + "Backgrounds" + ApplicationUtil.AMM_FILE_SEPERATOR + "temp" + ApplicationUtil.AMM_FILE_SEPERATOR;
		try {
			File tempFilePathObj = new SaferFile(tempFilePath);
			if (tempFilePathObj.exists()) {
				File[] tempFiles = tempFilePathObj.listFiles();
				for (int i = 0; i < tempFiles.length; i++) {
					File file = tempFiles[i];
					file.delete();
				}
			}
		} catch (Exception ex) {
			MappingServlet.logger.log(Priority.ERROR, ex.getMessage());

		}
		return mapping.findForward("");
	}
	/**
	 * Move the uploaded Desktop background image from the temp folder (Users/<user>/DesktopSettings/Backgrounds/temp
	 * under the application path, where the upload handler puts it) into the user's backgrounds folder:
	 */
	public ActionForward saveDesktopBGImage(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {

		String amm_base_url = ApplicationUtil.getDocumentsBasePath();
		UserDetails userObject = ApplicationUtil.getUserObject(request);
		String userId = userObject.getUserId();
		String imagePath = null;
		// The target is the user's Backgrounds folder under the documents base path, the folder
		// that getDesktopBGImage accepts alongside the login image folders.
		String imageURI = amm_base_url + ApplicationUtil.AMM_FILE_SEPERATOR + "Users" + ApplicationUtil.AMM_FILE_SEPERATOR + userId + ApplicationUtil.AMM_FILE_SEPERATOR + "DesktopSettings" + ApplicationUtil.AMM_FILE_SEPERATOR + "Backgrounds" + ApplicationUtil.AMM_FILE_SEPERATOR;
		String tempFilePath = ApplicationUtil.APP_PATH + "Users" + ApplicationUtil.AMM_FILE_SEPERATOR + userId + ApplicationUtil.AMM_FILE_SEPERATOR + "DesktopSettings" + ApplicationUtil.AMM_FILE_SEPERATOR + "Backgrounds" + ApplicationUtil.AMM_FILE_SEPERATOR + "temp" + ApplicationUtil.AMM_FILE_SEPERATOR;

		try {
			File tempFilePathObj = new SaferFile(tempFilePath);
			if (tempFilePathObj.exists()) {
				File[] tempFiles = tempFilePathObj.listFiles();
				// Only One File Process::::
				if (tempFiles == null || tempFiles.length == 0)
					throw new IOException("No uploaded file in temp folder");
				// As with login images, only the first listed temp file is taken.
				String tempFileName = tempFiles[0].getName();
				File imageFile = new SaferFile(tempFilePath + ApplicationUtil.AMM_FILE_SEPERATOR + tempFileName);
				String extension = tempFileName.substring(tempFileName.lastIndexOf('.') + 1);
				// This path is the same file as imageFile, so the uploaded file name is kept,
				// unlike in saveLoginImage. The extension computed above is not used in the
				// result.
				File newFile = new SaferFile(tempFilePath + ApplicationUtil.AMM_FILE_SEPERATOR + tempFileName);
				imageFile.renameTo(newFile);
				File imageUploadPathDirectory = new SaferFile(imageURI);

				FileUtils.copyFileToDirectory(newFile.getCanonicalFile(), imageUploadPathDirectory, false);
				imagePath = newFile.toString();
				imagePath = imagePath.replace(ApplicationUtil.AMM_FILE_SEPERATOR + "temp", "");
				// The response carries "<docs>/Users/<id>/DesktopSettings/Backgrounds/" followed
				// by the separator and the file name. Because imageURI already ends with a
				// separator, the path contains a doubled separator.
				imagePath = imageURI + ApplicationUtil.AMM_FILE_SEPERATOR + tempFileName;
				newFile.delete();
				imagePath += "~true";
				request.setAttribute("responseText", imagePath);
			}

		} catch (IOException io) {
			MappingServlet.logger.log(Priority.ERROR, io.getMessage());
			request.setAttribute("responseText", " ~false");

		}

		return mapping.findForward("responsepage");
	}
	
	public ActionForward deleteDesktopIconImageTempFiles(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		String amm_base_url = ApplicationUtil.getDocumentsBasePath();
		UserDetails userObject = ApplicationUtil.getUserObject(request);
		String userId = userObject.getUserId();
		// Icon temp files sit under the documents base path, not under APP_PATH as the background
		// temp files do.
		String tempFilePath = amm_base_url + ApplicationUtil.AMM_FILE_SEPERATOR + "Users" + ApplicationUtil.AMM_FILE_SEPERATOR + userId + ApplicationUtil.AMM_FILE_SEPERATOR + "DesktopSettings" + ApplicationUtil.AMM_FILE_SEPERATOR + "Icons" + ApplicationUtil.AMM_FILE_SEPERATOR + "temp" + ApplicationUtil.AMM_FILE_SEPERATOR;
		try {
			File tempFilePathObj = new SaferFile(tempFilePath);
			if (tempFilePathObj.exists()) {
				File[] tempFiles = tempFilePathObj.listFiles();
				for (int i = 0; i < tempFiles.length; i++) {
					File file = tempFiles[i];
					file.delete();
				}
			}
		} catch (Exception ex) {
			MappingServlet.logger.log(Priority.ERROR, ex.getMessage());

		}
		return mapping.findForward("");
	}
	
	/**
	 * Returns the path of the named Desktop icon image if it exists in the user's icons folder, else an empty string.
	 */
	public ActionForward saveDesktopIconImage(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		String amm_base_url = ApplicationUtil.getDocumentsBasePath();
		UserDetails userObject = ApplicationUtil.getUserObject(request);
		String userId = userObject.getUserId();
		String fileName = request.getParameter("fileName");
		String imagePath = null;
		String imageURI = amm_base_url + ApplicationUtil.AMM_FILE_SEPERATOR + "Users" + ApplicationUtil.AMM_FILE_SEPERATOR + userId + ApplicationUtil.AMM_FILE_SEPERATOR + "DesktopSettings" + ApplicationUtil.AMM_FILE_SEPERATOR + "Icons" + ApplicationUtil.AMM_FILE_SEPERATOR;
		imagePath = "";
			try {
				File tempFilePathObj = new SaferFile(imageURI);
				if (tempFilePathObj.exists()) {
					// fileName comes straight from the request and is appended to the user's Icons
					// folder. The response is that path only when the file exists, and an empty
					// string otherwise.
					File imageFile = new SaferFile(imageURI + ApplicationUtil.AMM_FILE_SEPERATOR + fileName);				
					if (imageFile.exists()) 
						imagePath = imageURI + ApplicationUtil.AMM_FILE_SEPERATOR + fileName;
					// If the Icons folder itself is missing, no responseText is set.
					request.setAttribute("responseText", imagePath);
				}
			} catch(Exception ex) {
				MappingServlet.logger.log(Priority.ERROR, ex.getMessage());
				request.setAttribute("responseText", " ~false");
			}
		return mapping.findForward("responsepage");
	}
	
	public ActionForward saveAppliedDesktopBGImage(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {

		String path = request.getParameter("path");
		String imgURL = request.getParameter("imgURL");
		String imgStyle = request.getParameter("imgStyle");
		UserDetails userObject = ApplicationUtil.getUserObject(request);
		String userId = userObject.getUserId();
		try {
			DatabaseUtilDAO dbUtilDAOObj = new DatabaseUtilDAO();
			// Path choice, in order. A real path is stored directly. If the path is empty and
			// imgURL contains '#', imgURL is stored unchanged. Otherwise imgURL is treated as
			// relative to APP_PATH, e.g. path "undefined" with imgURL "images/bg.jpg" stores
			// APP_PATH + "images/bg.jpg".
			if (path.equalsIgnoreCase("undefined") || path.equalsIgnoreCase("")) {
				if(path.equalsIgnoreCase("") && imgURL.contains("#")) {
					// Keys are per user and upper-cased, so user "abc" writes
					// "ABC_DESKTOP_BG_IMAGE_PATH".
					dbUtilDAOObj.setAppPreferences(userId.toUpperCase() + "_DESKTOP_BG_IMAGE_PATH", imgURL);
				} else {
					dbUtilDAOObj.setAppPreferences(userId.toUpperCase() + "_DESKTOP_BG_IMAGE_PATH", ApplicationUtil.APP_PATH + imgURL);
				}
			} else {
				dbUtilDAOObj.setAppPreferences(userId.toUpperCase() + "_DESKTOP_BG_IMAGE_PATH", path);
			}
			// An empty style leaves the previously stored style in place. A null parameter throws
			// inside the try and produces " ~false".
			if (!imgStyle.equalsIgnoreCase(""))
				dbUtilDAOObj.setAppPreferences(userId.toUpperCase() + "_DESKTOP_BG_IMAGE_STYLE", imgStyle);
		} catch (Exception exception) {
			MappingServlet.logger.log(Priority.ERROR, exception.getMessage());
			// On success no responseText is set; only failure reports " ~false".
			request.setAttribute("responseText", " ~false");
		}
		return mapping.findForward("responsepage");
	}


	@SneakyThrows
	public ActionForward getDesktopBGImage(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {

		UserDetails userObject = ApplicationUtil.getUserObject(request);
		String userId = userObject.getUserId();
		DatabaseUtilDAO dbUtilDAOObj = new DatabaseUtilDAO();
		String backgroundImagePath = dbUtilDAOObj.getAppPreferences(userId.toUpperCase() + "_DESKTOP_BG_IMAGE_PATH");
		ServletOutputStream imageServletOutput = response.getOutputStream();
		try {
			// With no stored path, ADS.jpg from the default login images folder is served.
			if (backgroundImagePath == null || backgroundImagePath.equalsIgnoreCase("")) {
				backgroundImagePath = ApplicationUtil.APP_PATH + "images" + ApplicationUtil.AMM_FILE_SEPERATOR + "default_login_images" + ApplicationUtil.AMM_FILE_SEPERATOR + "ADS.jpg";
			} else {
				SaferFile imageToServe = new SaferFile(backgroundImagePath);
				String backgroundsFolder = new File(ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "Users" + ApplicationUtil.AMM_FILE_SEPERATOR + userId + ApplicationUtil.AMM_FILE_SEPERATOR + "DesktopSettings" + ApplicationUtil.AMM_FILE_SEPERATOR + "Backgrounds").getCanonicalPath();
				// A stored file is served only if it exists and lies in either login image folder
				// or in this user's own Backgrounds folder. A stored value that is not a file,
				// such as one saved with '#', fails the exists check and falls back to ADS.jpg.
				if (!imageToServe.exists() || !(isInLoginImageFolders(imageToServe) || imageToServe.getCanonicalPath().startsWith(backgroundsFolder + File.separator))) {
					backgroundImagePath = ApplicationUtil.APP_PATH + "images" + ApplicationUtil.AMM_FILE_SEPERATOR + "default_login_images" + ApplicationUtil.AMM_FILE_SEPERATOR + "ADS.jpg";
				}
			}
			SaferFile imagePathObject = new SaferFile(backgroundImagePath);
			if (imagePathObject.exists()) {
				try (FileInputStream imageFIS = new FileInputStream(imagePathObject)) {
					imageServletOutput.write(IOUtils.toByteArray(imageFIS));
					imageServletOutput.flush();
					imageServletOutput.close();
				}
			}
		} catch (Exception exception) {
			MappingServlet.logger.log(Priority.ERROR,"Exception Occured in getDesktopBGImage Action", exception);
		}
		return mapping.findForward("");
	}
	/**
	 * Save the Desktop Window Dimensions based on window type
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward saveWinDimByType(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		// getSession(false) does not create a session. The call needs an existing session holding
		// "userDetails", or the code throws outside the try.
		HttpSession session = request.getSession(false);
		UserDetails userObject = (UserDetails) session.getAttribute("userDetails");
		String userId = userObject.getUserId();
		String wDimObject = request.getParameter("dim");
		String wType = request.getParameter("winType");

		try {
			DatabaseUtilDAO dbUtilDAOObj = new DatabaseUtilDAO();
			// The key combines the user and the window type, both upper-cased, e.g. user "abc" and
			// winType "grid" give "DESKTOP_WIN_DIM_ABC_GRID". The dim text is stored as received.
			dbUtilDAOObj.setAppPreferences("DESKTOP_WIN_DIM_" + userId.toUpperCase() + "_" + wType.toUpperCase(), wDimObject);
		} catch (Exception exception) {
			MappingServlet.logger.log(Priority.ERROR,"Exception Occured in saveWinDimByType Action", exception);
		}
		return mapping.findForward("responsepage");
	}
	/**
	 * Get the Desktop Window Dimensions based on window Type
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward getWinDimByType(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {

		HttpSession session = request.getSession(false);
		UserDetails userObject = (UserDetails) session.getAttribute("userDetails");
		String userId = userObject.getUserId();
		String wType = request.getParameter("winType");
		
		String wDimObj = null;

		try {
			DatabaseUtilDAO dbUtilDAOObj = new DatabaseUtilDAO();
			// This uses the same key shape as saveWinDimByType, so the type must match apart from
			// letter case. A type never saved gives whatever getAppPreferences returns for a
			// missing key.
			wDimObj = dbUtilDAOObj.getAppPreferences("DESKTOP_WIN_DIM_" + userId.toUpperCase() + "_" + wType.toUpperCase());
			request.setAttribute("responseText", wDimObj);
		} catch (Exception exception) {
			MappingServlet.logger.log(Priority.ERROR,"Exception Occured in getWinDimByType Action", exception);
		}
		return mapping.findForward("responsepage");
	}
	
	/**
	 * Get the Desktop Wallpaper Image Style Object
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward getDsktpBGImageStyle(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {

		UserDetails userObject = ApplicationUtil.getUserObject(request);
		String userId = userObject.getUserId();
		DatabaseUtilDAO dbUtilDAOObj = new DatabaseUtilDAO();
		try (PrintWriter printWriterObj = response.getWriter();) {
			String dsktpBGImageStyle = dbUtilDAOObj.getAppPreferences(userId.toUpperCase() + "_DESKTOP_BG_IMAGE_STYLE");
			// A missing or empty style is written as an empty body, so the client always gets a
			// response, possibly empty.
			if (dsktpBGImageStyle != null && !dsktpBGImageStyle.equals(""))
				printWriterObj.print(dsktpBGImageStyle.toString());
			else
				printWriterObj.print("");		
		} catch (Exception e) {
			MappingServlet.logger.log(Priority.ERROR, e.getMessage());
		}
		return mapping.findForward("");
	}
	
	/**
	 * Set the Desktop Icons Positions and Context side Details
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward saveDsktpItemsState(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		String itemsState = request.getParameter("state");
		HttpSession session = request.getSession(false);
		UserDetails userObject = (UserDetails) session.getAttribute("userDetails");
		String userId = userObject.getUserId();

		try {
			// An empty state string is ignored, leaving the previously saved state untouched. A
			// missing parameter throws and is reported as " ~false".
			if (!itemsState.equalsIgnoreCase("")) {
				DatabaseUtilDAO dbUtilDAOObj = new DatabaseUtilDAO();
				dbUtilDAOObj.setAppPreferences(userId.toUpperCase() + "_DESKTOP_ICONS_STATE", itemsState);
			}
		} catch (Exception exception) {
			MappingServlet.logger.log(Priority.ERROR, exception.getMessage());
			request.setAttribute("responseText", " ~false");
		}
		return mapping.findForward("responsepage");
	}

	/**
	 * Get the Desktop Icons Positions and Context side Details
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward getDsktpItemsState(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		UserDetails userObject = (UserDetails) session.getAttribute("userDetails");
		String userId = userObject.getUserId();
		DatabaseUtilDAO dbUtilDAOObj = new DatabaseUtilDAO();
		try (PrintWriter printWriterObj = response.getWriter();) {
			// This reads the key that saveDsktpItemsState writes and returns the stored text
			// unchanged, or an empty body when none is stored.
			String dsktpItemsState = dbUtilDAOObj.getAppPreferences(userId.toUpperCase() + "_DESKTOP_ICONS_STATE");
			if (dsktpItemsState != null && !dsktpItemsState.equals(""))
				printWriterObj.print(dsktpItemsState.toString());
			else
				printWriterObj.print("");		
		} catch (Exception e) {
			MappingServlet.logger.log(Priority.ERROR, e.getMessage());
		}
		return mapping.findForward("");
	}

}
