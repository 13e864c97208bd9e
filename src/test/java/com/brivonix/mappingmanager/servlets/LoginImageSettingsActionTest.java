/*
 * Drives the sign-in image and desktop settings actions with a signed-in session, checking their
 * answers and the files they write or remove. Images reach the server through a hand-built
 * multipart post to the upload handler, which stores them in a temp folder. The save actions move
 * them into place and answer with a "path~flag" text. The tests then read that path back through
 * the serving, preview, style and delete actions. Unique names from System.nanoTime keep repeated
 * runs apart.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.struts.Globals;
import org.apache.struts.action.ActionServlet;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import com.brivonix.testsupport.AppHarness;
import com.brivonix.util.ApplicationUtil;

/** P: the sign-in page designer and the desktop settings, through the real actions. */
public class LoginImageSettingsActionTest {

	/**
	 * Each test sets this before its first call; call and upload both use it, so the uploaded file
	 * and the following actions belong to the same signed-in user.
	 */
	private MockHttpSession session;

	/**
	 * Arguments alternate name and value; an odd count throws ArrayIndexOutOfBoundsException on
	 * the last name, and a repeated name keeps its last value.
	 */
	private MockHttpServletResponse call(String... kv) throws Exception {
		Map<String, String> p = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			p.put(kv[i], kv[i + 1]);
		}
		return AppHarness.dispatch("/LoginImageSettingsAction.ads", session, p);
	}

	/** Posts the image as the page's upload form does: to the upload handler, with the folder as its parameter. */
	private void upload(String folder, String fileName, byte[] image) throws Exception {
		// The request is tied to the started servlet context from AppHarness.start(), so the
		// Struts servlet found there can serve it.
		MockHttpServletRequest request = new MockHttpServletRequest(AppHarness.start(), "POST", "/MappingManager/SystemManagerEnvironmentsUpload.ads");
		request.setContextPath("/MappingManager");
		request.setServletPath("/SystemManagerEnvironmentsUpload.ads");
		request.setSession(session);
		request.addParameter("action", "uploadSystemFiles");
		request.addParameter("mmFolderName", folder);
		// The boundary in the content type must match the one written into the body, or the part
		// with the image is not found.
		request.setContentType("multipart/form-data; boundary=ImgB");
		// The body is one part named attachdoc carrying the file name, then the raw image bytes,
		// then the closing boundary; the response is discarded.
		request.setContent(ArrayUtils.addAll(ArrayUtils.addAll(("--ImgB\r\nContent-Disposition: form-data; name=\"attachdoc\"; filename=\"" + fileName
				+ "\"\r\n\r\n").getBytes("UTF-8"), image), "\r\n--ImgB--\r\n".getBytes("UTF-8")));
		((ActionServlet) AppHarness.start().getAttribute(Globals.ACTION_SERVLET_KEY)).service(request, new MockHttpServletResponse());
	}

	/**
	 * Asks for the image list and looks for an entry whose imageName equals the given name; true
	 * only when one is offered.
	 */
	private boolean offered(String imageName) throws Exception {
		call("action", "loadLoginImagestoCombo");
		for (Object image : (List<?>) AppHarness.lastRequest().getAttribute("imageNamesList")) {
			if (imageName.equals(((Map<?, ?>) image).get("imageName"))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The uploaded bytes must come back unchanged from both the current sign-in image and its
	 * preview. After deletion the name leaves the list and the file leaves the disk.
	 */
	@Test
	public void uploadedImageIsSavedServedAsTheSignInImageAndDeleted() throws Exception {
		session = AppHarness.signedInSession("admin", "Administrator");
		byte[] png = { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 };
		upload("LoginImages/temp", "login1.png", png);
		String name = "Corp" + System.nanoTime();

		// The answer is the saved path plus "~true"; for example "…/Corp123.png~true" gives the
		// path "…/Corp123.png" after the five-character flag is cut.
		call("action", "saveLoginImage", "imageName", name, "setAsLoginImage", "true");
		String saved = (String) AppHarness.lastRequest().getAttribute("responseText");
		assertTrue(saved, saved.endsWith(name + ".png~true"));
		String path = saved.substring(0, saved.length() - "~true".length());
		assertTrue(offered(name));
		assertArrayEquals(png, call("action", "getLoginImage").getContentAsByteArray());
		assertArrayEquals(png, call("action", "loadLoginImagePreview", "imagePath", path).getContentAsByteArray());

		byte[] other = { (byte) 0x89, 'P', 'N', 'G', 4, 5 };
		upload("LoginImages/temp", "login2.png", other);
		// Saving with setAsLoginImage false stores the second image but leaves the first as the
		// one served.
		call("action", "saveLoginImage", "imageName", name + "b", "setAsLoginImage", "false");
		String second = (String) AppHarness.lastRequest().getAttribute("responseText");
		assertArrayEquals(png, call("action", "getLoginImage").getContentAsByteArray());
		// lastIndexOf('~') cuts the flag whatever its value, here "~false".
		call("action", "setLoginImage", "loginImagePath", second.substring(0, second.lastIndexOf('~')));
		assertArrayEquals(other, call("action", "getLoginImage").getContentAsByteArray());
		// The first image is made current again before the second is deleted, so later steps work
		// on the first image.
		call("action", "setLoginImage", "loginImagePath", path);
		call("action", "deleteSelectedLoginImage", "imagePath", second.substring(0, second.lastIndexOf('~')));
		// The style JSON is stored against the image path and returned as given.
		call("action", "setLoginImageStyle", "loginImagePath", path, "loginImageSettingsJSONObj", "{\"bg\":\"blue\"}");
		assertEquals("{\"bg\":\"blue\"}", call("action", "getLoginImageStyle").getContentAsString());

		call("action", "deleteSelectedLoginImage", "imagePath", path);
		// Here responseText holds a Boolean, not a String.
		assertEquals(Boolean.TRUE, AppHarness.lastRequest().getAttribute("responseText"));
		assertFalse(offered(name));
		assertFalse(new File(path).exists());
		// After the reset, the served image only has to differ in length from the deleted upload.
		call("action", "getLoginImageStyle", "actionType", "reset");
		assertFalse(call("action", "getLoginImage").getContentAsByteArray().length == png.length);
	}

	/**
	 * Window sizes are kept per window type: saving "tree" does not replace "grid". Deleting the
	 * user's settings through UserSettingsAction empties the saved desktop state and removes the
	 * DesktopSettings folder.
	 */
	@Test
	public void desktopWindowSizesItemsAndBackgroundAreKeptPerUser() throws Exception {
		session = AppHarness.signedInSession("admin", "Administrator");
		call("action", "saveWinDimByType", "winType", "grid", "dim", "{\"w\":640}");
		call("action", "saveWinDimByType", "winType", "tree", "dim", "{\"w\":200}");
		call("action", "getWinDimByType", "winType", "grid");
		assertEquals("{\"w\":640}", AppHarness.lastRequest().getAttribute("responseText"));
		call("action", "saveDsktpItemsState", "state", "[1,2]");
		assertEquals("[1,2]", call("action", "getDsktpItemsState").getContentAsString());
		// With an empty path and a colour as imgURL, only the style is read back.
		call("action", "saveAppliedDesktopBGImage", "path", "", "imgURL", "#336699", "imgStyle", "cover");
		assertEquals("cover", call("action", "getDsktpBGImageStyle").getContentAsString());

		byte[] jpg = { (byte) 0xFF, (byte) 0xD8, 7, 8, 9 };
		upload("Users/admin/DesktopSettings/Backgrounds/temp", "sea.jpg", jpg);
		// saveDesktopBGImage takes no parameters: it picks up what the upload left in the user's
		// temp folder and answers "path~true".
		call("action", "saveDesktopBGImage");
		String saved = (String) AppHarness.lastRequest().getAttribute("responseText");
		assertTrue(saved, saved.endsWith("sea.jpg~true"));
		call("action", "saveAppliedDesktopBGImage", "path", saved.substring(0, saved.length() - "~true".length()), "imgURL", "", "imgStyle", "center");
		assertArrayEquals(jpg, call("action", "getDesktopBGImage").getContentAsByteArray());
		Map<String, String> p = new HashMap<String, String>();
		p.put("action", "deleteUserSettings");
		p.put("userId", "admin");
		AppHarness.dispatch("/UserSettingsAction.ads", session, p);
		// The answer is a flag and a message separated by a backtick.
		assertEquals("true`Successfully deleted User Settings", AppHarness.lastRequest().getAttribute("responseText"));
		assertEquals("", call("action", "getDsktpItemsState").getContentAsString());
		assertFalse(new File(ApplicationUtil.getDocumentsBasePath(), "Users/admin/DesktopSettings").exists());
	}

	/**
	 * An imgURL under the images folder is served as is. A path to a plain text file outside the
	 * backgrounds and image folders is not served; ADS.jpg from the default images comes back
	 * instead.
	 */
	@Test
	public void onlyAnImageOfTheBackgroundsOrImageFoldersIsServedAsTheDesktopBackground() throws Exception {
		session = AppHarness.signedInSession("admin", "Administrator");
		File images = new File(ApplicationUtil.APP_PATH, "images/default_login_images");
		call("action", "saveAppliedDesktopBGImage", "path", "", "imgURL", "images/default_login_images/ads_default.png", "imgStyle", "");
		assertArrayEquals(FileUtils.readFileToByteArray(new File(images, "ads_default.png")), call("action", "getDesktopBGImage").getContentAsByteArray());
		// The notes file is named uniquely and written under the documents base path, outside any
		// backgrounds or images folder.
		File notes = new File(ApplicationUtil.getDocumentsBasePath(), "notes" + System.nanoTime() + ".txt");
		FileUtils.writeStringToFile(notes, "plain notes", "UTF-8");
		call("action", "saveAppliedDesktopBGImage", "path", notes.getAbsolutePath(), "imgURL", "", "imgStyle", "");
		assertArrayEquals(FileUtils.readFileToByteArray(new File(images, "ADS.jpg")), call("action", "getDesktopBGImage").getContentAsByteArray());
	}

	@Test
	public void desktopIconIsFoundByNameAndTheTempUploadsAreCleared() throws Exception {
		// A fresh user per run means the icon and temp folders start empty.
		String user = "desk" + System.nanoTime();
		session = AppHarness.signedInSession(user, "Administrator");
		assertEquals("/jsp/mm/loginpagedesigner.jsp", call("action", "loadLoginPageDesigner").getForwardedUrl());
		File settings = new File(ApplicationUtil.getDocumentsBasePath(), "Users/" + user + "/DesktopSettings");
		FileUtils.writeStringToFile(new File(settings, "Icons/Orders.png"), "png", "UTF-8");
		// Answers with the path of Icons/<fileName> when that file exists; for Missing.png it
		// answers an empty string.
		call("action", "saveDesktopIconImage", "fileName", "Orders.png");
		assertTrue(new File((String) AppHarness.lastRequest().getAttribute("responseText")).isFile());
		call("action", "saveDesktopIconImage", "fileName", "Missing.png");
		assertEquals("", AppHarness.lastRequest().getAttribute("responseText"));

		// Each temp file pairs by index with the action in actions that must remove it. The first
		// two lie under APP_PATH, the third under the documents base path.
		File[] temps = { new File(ApplicationUtil.APP_PATH, "LoginImages/temp/a.png"), new File(ApplicationUtil.APP_PATH, "Users/" + user + "/DesktopSettings/Backgrounds/temp/b.jpg"),
				new File(settings, "Icons/temp/c.png") };
		String[] actions = { "deleteTempFiles", "deleteDesktopBGImageTempFiles", "deleteDesktopIconImageTempFiles" };
		for (int i = 0; i < temps.length; i++) {
			FileUtils.writeStringToFile(temps[i], "x", "UTF-8");
			// A null forward means the action answered without moving on to a page.
			assertEquals(null, call("action", actions[i]).getForwardedUrl());
			assertFalse(actions[i], temps[i].exists());
		}
		// Clearing Icons/temp must leave the saved icon beside it.
		assertTrue(new File(settings, "Icons/Orders.png").isFile());
	}

	@Test
	public void savingASignInImageWithNothingUploadedAnswersWithAFailure() throws Exception {
		session = AppHarness.signedInSession("admin", "Administrator");
		// forceMkdir makes sure the temp folder exists, so deleteTempFiles leaves it empty, not
		// missing.
		FileUtils.forceMkdir(new File(ApplicationUtil.APP_PATH, "LoginImages/temp"));
		call("action", "deleteTempFiles");
		call("action", "saveLoginImage", "imageName", "Empty" + System.nanoTime(), "setAsLoginImage", "false");
		// With nothing uploaded the path part is a single space and the flag is false.
		assertEquals(" ~false", AppHarness.lastRequest().getAttribute("responseText"));
	}
}
