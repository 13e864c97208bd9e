/*
 * Drives the file manager action through AppHarness.dispatch on real directories under
 * target/test-filemanager, with each test using a nanoTime-named root. call builds parameters from
 * name/value pairs and attribute reads what the action left on the last request. Results come back
 * as responseText values, as request attributes such as Files and Folder, or as the response body.
 * Each test must set the session field before its first call.
 */
package com.ads.util.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import com.brivonix.testsupport.AppHarness;
import com.brivonix.util.ApplicationUtil;

/** P: the file manager: folders and files made, listed, saved, previewed, copied, moved and deleted. */
public class FileManagerActionTest {

	/**
	 * Set by each test before its first call, and passed by call to every dispatch.
	 */
	private MockHttpSession session;

	/**
	 * Parameter order does not matter here. A repeated name keeps its last value.
	 */
	private MockHttpServletResponse call(String... kv) throws Exception {
		Map<String, String> p = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			p.put(kv[i], kv[i + 1]);
		}
		return AppHarness.dispatch("/FileManagerAction.ads", session, p);
	}

	private Object attribute(String name) {
		return AppHarness.lastRequest().getAttribute(name);
	}

	@Test
	public void foldersAndFilesAreMadeListedEditedCopiedMovedAndDeleted() throws Exception {
		session = AppHarness.signedInSession("admin", "Administrator");
		File root = new File("target/test-filemanager/" + System.nanoTime()).getAbsoluteFile();
		// Backslashes become slashes, so paths built by appending "/Docs" behave the same on
		// Windows.
		String r = root.getPath().replace('\\', '/');

		// Renaming the not-yet-existing "New Folder" creates Docs. The same action on an existing
		// folder renames it and answers " Successfully updated", leading space included.
		call("action", "createAndupdateFolderName", "path", r + "/New Folder", "name", "Docs");
		assertEquals(" Successfully Created", attribute("responseText"));
		call("action", "createAndupdateFolderName", "path", r + "/New Folder", "name", "Archive");
		call("action", "createAndUpdateFileName", "path", r + "/Docs/New File.txt", "name", "notes.txt");
		assertEquals(" Successfully created", attribute("responseText"));
		call("action", "saveFileForSupportFile", "path", r + "/Docs", "fileName", "notes.txt", "scriptContent", "select 1");
		assertEquals("select 1", FileUtils.readFileToString(new File(root, "Docs/notes.txt"), "UTF-8"));

		call("action", "loadFileManagerTree", "rootPath", r, "path", "");
		// The tree's file list is put into a TreeSet, so directory order does not matter.
		assertEquals("[Archive, Docs]", new java.util.TreeSet<Object>((List<?>) attribute("Files")).toString());
		call("action", "getFiles", "path", r + "/Docs");
		Map<?, ?> notes = (Map<?, ?>) ((List<?>) attribute("filesList")).get(0);
		assertEquals("notes.txt", notes.get("filesName"));
		// The length is in bytes: "select 1" is 8 characters.
		assertEquals(8L, notes.get("filesLength"));
		assertEquals("select 1", call("action", "FilePreview", "path", r + "/Docs/notes.txt", "type", "txt").getContentAsString());
		assertEquals("select 1", call("action", "getContentForCatSupportFile", "path", r + "/Docs/notes.txt").getContentAsString());

		call("action", "copyFiles", "srcPath", r + "/Docs/notes.txt", "destPath", r + "/Archive");
		assertEquals("Successfully Copied", attribute("responseText"));
		// Renames Docs to Current, and notes.txt goes with it.
		call("action", "createAndupdateFolderName", "path", r + "/Docs", "name", "Current");
		assertEquals(" Successfully updated", attribute("responseText"));
		// A moved folder lands inside the destination, so Current/notes.txt ends up at
		// Archive/Current/notes.txt.
		call("action", "moveFiles", "srcPath", r + "/Current", "destPath", r + "/Archive");
		assertTrue(new File(root, "Archive/Current/notes.txt").isFile());
		assertFalse(new File(root, "Current").exists());
		assertTrue(new File(root, "Archive/notes.txt").isFile());

		// deleteFolder removes Archive together with everything inside it.
		call("action", "deleteFolder", "path", r + "/Archive");
		assertEquals("Successfully deleted", attribute("responseText"));
		assertFalse(new File(root, "Archive").exists());
	}

	@Test
	public void desktopIconsAreSavedListedRenamedAndPreviewed() throws Exception {
		session = AppHarness.signedInSession("admin", "Administrator");
		File root = new File("target/test-filemanager/desk" + System.nanoTime()).getAbsoluteFile();
		String r = root.getPath().replace('\\', '/');
		// The desktop path does not exist yet. responseText is a Boolean here, not a string.
		call("action", "isDesktopPathExists", "path", r);
		assertEquals(false, attribute("responseText"));
		root.mkdirs();
		new File(root, "Reports").mkdir();
		// Saving an icon writes a link file named by its title, Orders.lnk. The identical second
		// save answers false.
		call("action", "getDesktopIconAsJSON", "path", r, "desktopIconJSON", "{\"_configurationJSON\":{},\"id\":\"7\",\"title\":\"Orders\",\"type\":\"App\"}");
		assertEquals(true, attribute("responseText"));
		call("action", "getDesktopIconAsJSON", "path", r, "desktopIconJSON", "{\"_configurationJSON\":{},\"id\":\"7\",\"title\":\"Orders\",\"type\":\"App\"}");
		assertEquals(false, attribute("responseText"));
		String icons = call("action", "getDesktopIconsByUser", "path", r).getContentAsString();
		// The folder is listed with the Folder.png icon and the link with its title.
		assertTrue(icons, icons.contains("Folder.png") && icons.contains("Orders"));
		assertTrue(call("action", "DesktopIconPreview", "path", r + "/Orders.lnk").getContentAsString().contains("\"id\":\"7\""));
		call("action", "updateFileName", "path", r + "/Orders.lnk", "name", "Sales");
		assertEquals(" Successfully updated", attribute("responseText"));
		assertTrue(call("action", "getDesktopItemsByUser", "path", r).getContentAsString().contains("\"filesName\":\"Sales.lnk\""));
		call("action", "loadFileManagerTreeForEdit", "rootPath", r, "path", "");
		// Files and Folder print as lists: the one renamed link and the Reports folder.
		assertEquals("[Sales.lnk] [Reports]", attribute("Files") + " " + attribute("Folder"));
	}

	@Test
	public void supportFileIsFoundSavedInPlaceAndListedForSetup() throws Exception {
		session = AppHarness.signedInSession("admin", "Administrator");
		File root = new File("target/test-filemanager/setup" + System.nanoTime()).getAbsoluteFile();
		String r = root.getPath().replace('\\', '/');
		FileUtils.writeStringToFile(new File(root, "Docs/notes.txt"), "select 1", "UTF-8");
		FileUtils.writeStringToFile(new File(root, "rules.js"), "var a;", "UTF-8");

		// Answers whether a file exists at the given path.
		call("action", "testingFile", "path", r + "/Docs/notes.txt");
		assertEquals(true, attribute("responseText"));
		call("action", "testingFile", "path", r + "/Docs/missing.txt");
		assertEquals(false, attribute("responseText"));
		call("action", "saveAndContinueScriptForSupportFile", "path", r + "/Docs/notes.txt", "scriptContent", "select 2");
		assertEquals("Saved successfully.", attribute("responseText"));
		assertEquals("select 2", FileUtils.readFileToString(new File(root, "Docs/notes.txt"), "UTF-8"));

		assertEquals("/jsp/platform/filemanager-treeedit.jsp", call("action", "loadFileManagerTreeForSetup", "rootPath", r, "path", "").getForwardedUrl());
		// At the root with no extension given, the file rules.js and the folder Docs are listed
		// apart, and the root path is echoed back.
		assertEquals("[rules.js] [Docs] " + r, attribute("Files") + " " + attribute("Folder") + " " + attribute("rootPath"));
		call("action", "loadFileManagerTreeForSetup", "rootPath", r, "path", r + "/Docs", "extention", "txt");
		assertEquals("[notes.txt] []", attribute("Files") + " " + attribute("Folder"));

		// A script saved to a file that does not exist yet, in a folder that does not exist yet.
		call("action", "saveAndContinueScriptForSupportFile", "path", r + "/New/script.js", "scriptContent", "var b;");
		assertEquals("var b;", FileUtils.readFileToString(new File(root, "New/script.js"), "UTF-8"));
		// The setup tree lists only the files with the asked extension.
		FileUtils.writeStringToFile(new File(root, "Docs/logo.png"), "x", "UTF-8");
		call("action", "loadFileManagerTreeForSetup", "rootPath", r, "path", r + "/Docs", "extention", "txt");
		assertEquals("[notes.txt] []", attribute("Files") + " " + attribute("Folder"));
	}

	@Test
	public void tempFolderIsClearedAndTheDesktopIconsAreCopiedForTheUser() throws Exception {
		// A fresh user name means the user's icons folder did not exist before, so the copied icon
		// cannot be left over from an earlier run.
		String user = "icons" + System.nanoTime();
		session = AppHarness.signedInSession(user, "Administrator");
		// Temp sits under the application path, not under a per-test root, so clearing it removes
		// anything else stored there.
		File temp = new File(ApplicationUtil.APP_PATH + "filemanager/Temp");
		FileUtils.writeStringToFile(new File(temp, "upload.txt"), "x", "UTF-8");
		call("action", "ClearTempFiles");
		assertEquals("Successfully deleted", attribute("responseText"));
		assertFalse(temp.exists());

		call("action", "copyDsktpIconsFrmAppPathToLoclPath");
		File icon = new File(ApplicationUtil.getDocumentsBasePath(), "Users/" + user + "/DesktopSettings/Icons/Folder.png");
		// The copied icon must match the web app's Folder.png byte for byte.
		assertTrue(FileUtils.contentEquals(new File(AppHarness.WEBAPP, "JavaScripts/DesktopManager/images/extra/icons/Folder.png"), icon));
	}
}
