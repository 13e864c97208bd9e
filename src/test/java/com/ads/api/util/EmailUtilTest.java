package com.ads.api.util;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * Mail: the placeholders of a mail template or mail command (EmailUtil.expandTemplate).
 */
public class EmailUtilTest {

	@Test
	public void aWindowsPathIsPutIntoTheTemplateAsItIs() {
		Map<String, String> values = new HashMap<String, String>();
		values.put("@filePath@", "C:\\reports\\sales\\");
		assertEquals("mail -a C:\\reports\\sales\\ to ann", EmailUtil.expandTemplate("mail -a @filePath@ to ann", values));
	}
}
