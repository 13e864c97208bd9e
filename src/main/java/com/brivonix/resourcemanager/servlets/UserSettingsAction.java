/*
 * Struts dispatch handlers for a user's profile image and settings. Upload and preview read a file
 * path that the session holds under "completePath". Upload, image deletion and settings deletion
 * each create a new UserImageService and report "true`text" or "false`message" under
 * "responseText". The image getters write raw bytes straight to the response output stream, then
 * flush and close it. When no usable user id or file is available, they fall back to a placeholder
 * image under the web application root.
 */
package com.brivonix.resourcemanager.servlets;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.FileInputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import lombok.SneakyThrows;

import org.apache.commons.io.IOUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

import unnamed.UserImageService;

public class UserSettingsAction extends DispatchAction {

	public ActionForward setUserImage(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		String userId = request.getParameter("userId");
		String completePath = (String) session.getAttribute("completePath");
		UserDetails user = (UserDetails) session.getAttribute("userDetails");
		String userIdonSession = user.getUserId();
		// Upload runs only when the session holds a non-empty path and the session user's id
		// equals the userId parameter; otherwise the response page is forwarded without any
		// responseText.
		if (completePath != null && !completePath.equals("") && userIdonSession != null
				&& userIdonSession.equals(userId)) {
			UserImageService userImageService = new UserImageService();
			RequestStatus requestStatus = userImageService.uploadUserImage(completePath, userId);
			if (requestStatus.isRequestSuccess()) {
				request.setAttribute("responseText", "true" + "`" + "Successfully uploaded User Image");
			} else {
				request.setAttribute("responseText", "false" + "`" + requestStatus.getStatusMessage());
			}
		}
		return mapping.findForward("responsepage");
	}

	@SneakyThrows
	public ActionForward getUserImage(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {

		String userId = request.getParameter("userId");
		// The output stream is taken before either branch, and the bytes written below form the
		// whole response body; no content type is set here.
		ServletOutputStream sos = response.getOutputStream();
		byte[] userImage = null;

		// The literal "undefined" counts as a missing id, so the placeholder image is sent
		// instead.
		if (userId != null && !userId.equals("") && !userId.equals("undefined")) {
			UserImageService userImageService = new UserImageService();
			userImage = userImageService.getUserImage(userId);
		} else {
			// getRealPath resolves the placeholder against the deployed web application, and
			// try-with-resources closes the file stream after reading.
			String filePath = getServlet().getServletContext().getRealPath("/images/no-image.png");
			try (FileInputStream instream = new FileInputStream(filePath)) {
				userImage = IOUtils.toByteArray(instream);
			}
		}

		sos.write(userImage);
		sos.flush();
		sos.close();
		return mapping.findForward("");
	}

	/**
	 * this method is used to preview the user image stored at the session's
	 * complete path.
	 */
	@SneakyThrows
	public ActionForward loadPreviewImage(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {

		HttpSession session = request.getSession(false);
		ServletOutputStream sos = response.getOutputStream();
		byte[] userImage = null;
		// Without "completePath" in the session, nothing is written and the method just returns.
		if (session.getAttribute("completePath") != null) {
			String completePath = (String) session.getAttribute("completePath");
			FileInputStream instream;
			// If no file exists at the session path, the placeholder is streamed instead. The
			// single instream variable holds whichever stream was opened so it can be closed after
			// reading.
			if (new SaferFile(completePath).exists()) {
				userImage = IOUtils.toByteArray(instream = new FileInputStream(new SaferFile(completePath)));
			} else {
				userImage = IOUtils.toByteArray(
						instream = new FileInputStream(getServlet().getServletContext().getRealPath("/images/no-image.png")));
			}
			instream.close();
			sos.write(userImage);
			sos.flush();
			sos.close();
		}
		return mapping.findForward("");
	}

	/**
	 * this method is used to delete the user image.
	 */
	public ActionForward deleteUserImage(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		String userId = request.getParameter("userId");
		// Deletion runs only for a non-empty userId; otherwise no responseText is set.
		if (userId != null && !userId.equals("")) {
			UserImageService userImageService = new UserImageService();
			RequestStatus requestStatus = userImageService.deleteUserImage(userId);
			if (requestStatus.isRequestSuccess()) {
				request.setAttribute("responseText", "true" + "`" + "Successfully deleted User Image");
			} else {
				request.setAttribute("responseText", "false" + "`" + requestStatus.getStatusMessage());
			}
		}
		return mapping.findForward("responsepage");
	}

	/**
	 * this method is used to delete user settings.
	 */
	public ActionForward deleteUserSettings(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		String userId = request.getParameter("userId");
		// As with image deletion, settings are removed only for a non-empty userId, and a missing
		// id leaves responseText unset.
		if (userId != null && !userId.equals("")) {
			UserImageService userImageService = new UserImageService();
			RequestStatus requestStatus = userImageService.deleteUserSettings(userId);
			if (requestStatus.isRequestSuccess()) {
				request.setAttribute("responseText", "true" + "`" + "Successfully deleted User Settings");
			} else {
				request.setAttribute("responseText", "false" + "`" + requestStatus.getStatusMessage());
			}
		}
		return mapping.findForward("responsepage");
	}

	@SneakyThrows
	public ActionForward getBGMDataStewardImage(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		String userId = request.getParameter("userId");
		ServletOutputStream sos = response.getOutputStream();
		byte[] bgmFileContent = null;

		// Unlike getUserImage, this also treats the literal "null" as a missing id.
		if (userId != null && !userId.equals("null") && !userId.equals("") && !userId.equals("undefined")) {
			UserImageService userImageService = new UserImageService();
			bgmFileContent = userImageService.getBgmDataStewardImage(userId);
		} else {
			// The fallback path joins "images", "bgm_images" and "DataSteward.png" with
			// ApplicationUtil.AMM_FILE_SEPERATOR before resolving it against the web application.
			String filePath = getServlet().getServletContext()
					.getRealPath(ApplicationUtil.AMM_FILE_SEPERATOR + "images" + ApplicationUtil.AMM_FILE_SEPERATOR
							+ "bgm_images" + ApplicationUtil.AMM_FILE_SEPERATOR + "DataSteward.png");
			try (FileInputStream instream = new FileInputStream(filePath)) {
				bgmFileContent = IOUtils.toByteArray(instream);
			}
		}
		sos.write(bgmFileContent);
		sos.flush();
		sos.close();
		return mapping.findForward("");
	}

}
