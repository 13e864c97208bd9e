/*
 * Tests the user-image round trip through the UserSettingsAction dispatcher. A user row is stored
 * directly, and the bytes served before any upload are kept for comparison. A small file under
 * target/test-uploads is then previewed, stored, served by two actions and deleted. The session
 * carries both the signed-in user and the upload path from one call to the next.
 */
package com.brivonix.resourcemanager.servlets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import com.brivonix.testsupport.AppHarness;

/** P: user images: the uploaded picture is previewed, stored, served, and deleted. */
public class UserSettingsActionTest {

	/**
	 * Turns alternating name/value strings into request parameters, so kv must have an even length
	 * or kv[i + 1] throws. A repeated name keeps its last value.
	 */
	private static MockHttpServletResponse call(MockHttpSession session, String... kv) throws Exception {
		Map<String, String> p = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			p.put(kv[i], kv[i + 1]);
		}
		return AppHarness.dispatch("/UserSettingsAction.ads", session, p);
	}

	@Test
	public void uploadedUserImageIsStoredServedAndDeleted() throws Exception {
		// The nanoTime suffix gives each run its own user id, so earlier rows cannot answer for
		// this one.
		String userId = "img_" + System.nanoTime();
		UsersTest.storeUser(userId, "Pictured");
		MockHttpSession session = AppHarness.signedInSession(userId, "Administrator");
		// What getUserImage serves while the user has no picture, kept so the end of the test can
		// check that deleting restores it.
		byte[] noImage = call(session, "action", "getUserImage", "userId", userId).getContentAsByteArray();

		// Eight bytes that begin like a PNG header; the test only compares them byte for byte.
		byte[] picture = { (byte) 0x89, 'P', 'N', 'G', 9, 8, 7, 6 };
		File upload = new File("target/test-uploads/" + userId + ".png");
		FileUtils.writeByteArrayToFile(upload, picture);
		// The preview and set actions that follow find the upload through this session attribute,
		// not through a request parameter.
		session.setAttribute("completePath", upload.getAbsolutePath());
		assertArrayEquals(picture, call(session, "action", "loadPreviewImage").getContentAsByteArray());
		call(session, "action", "setUserImage", "userId", userId);
		// Answers come back in responseText as a flag and a message separated by a backtick.
		assertEquals("true`Successfully uploaded User Image", AppHarness.lastRequest().getAttribute("responseText"));
		assertArrayEquals(picture, call(session, "action", "getUserImage", "userId", userId).getContentAsByteArray());
		assertArrayEquals(picture, call(session, "action", "getBGMDataStewardImage", "userId", userId).getContentAsByteArray());

		call(session, "action", "deleteUserImage", "userId", userId);
		assertTrue(String.valueOf(AppHarness.lastRequest().getAttribute("responseText")).startsWith("true`"));
		// The length check below makes sure this comparison cannot pass just because the default
		// bytes happen to equal the picture.
		assertArrayEquals(noImage, call(session, "action", "getUserImage", "userId", userId).getContentAsByteArray());
		assertFalse(noImage.length == picture.length);
	}
}
