/*
 * Caches file text in a static map that is never cleared, so each key reads its file from disk
 * once for the life of the class.
 */
package com.brivonix.util;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

public class FileCache {
	private static final Logger logger = Logger.getLogger(FileCache.class);
	private static final HashMap<String, String> cache = new HashMap<String, String>();

	public static String loadFile(String fileName) {
		return loadFile(null, fileName);
	}

	public static String loadFile(String key, String fileName) {
		String fileData = "";
		try {
			// A null or blank key falls back to the file name, so one file loaded under two keys
			// is read and stored twice.
			key = key != null && !key.trim().isEmpty() ? key : fileName;
			if (cache.containsKey(key)) {
				fileData = cache.get(key);
			} else {
				fileData = FileUtils.readFileToString(new File(fileName));
				cache.put(key, fileData);
			}
		} catch (IOException exception) {
			// On a read failure the error is logged and an empty string returned; nothing is
			// cached, so a later call retries.
			logger.log(Priority.ERROR, String.join(" ", "Error while readin the file", fileName, exception.getMessage()), exception);
		}
		return fileData;
	}

	public String loadFile(String fileName, long timestamp) {
		return null;
	}
}
