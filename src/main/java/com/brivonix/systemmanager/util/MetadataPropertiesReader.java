/*
 * Reads a metadata.properties file from the application's WEB-INF/configuration/properties folder
 * into one static LinkedProperties object that all callers share. It hands that object out either
 * directly or as a list of its keys. loadProperties has to run before the getters see any file
 * content, and a failed read leaves the object as it was.
 */
package com.brivonix.systemmanager.util;

import com.brivonix.util.ApplicationUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;

import org.apache.log4j.Logger;

public class MetadataPropertiesReader {
	private static LinkedProperties metadataProperties = new LinkedProperties();
	private static Logger logger = Logger.getLogger(MetadataPropertiesReader.class);

	public static void loadProperties(String appPath) {
		try {
			String path = appPath + ApplicationUtil.AMM_FILE_SEPERATOR + "WEB-INF"
					+ ApplicationUtil.AMM_FILE_SEPERATOR + "configuration" + ApplicationUtil.AMM_FILE_SEPERATOR
					+ "properties";
			logger.debug(path);
			// The file path is built only from appPath and fixed folder names. A missing or
			// unreadable file drops into the IOException catch below, so the method returns
			// without any signal to the caller.
			try (FileInputStream in = new FileInputStream(new File(path + ApplicationUtil.AMM_FILE_SEPERATOR + "metadata.properties"))) {
				metadataProperties.load(in);
			}
		} catch (IOException e) {
			// an unreadable file leaves the properties as they are
		}
	}

	public static Properties getMetadataProperties() {
		// Returns the shared instance itself, so any change a caller makes is seen by every later
		// caller.
		return metadataProperties;
	}

	public static ArrayList getOrderedKeys() {
		// The list keeps whatever order LinkedProperties.keys() yields; no sorting is added here.
		Enumeration enumtion = metadataProperties.keys();
		ArrayList list = new ArrayList();
		while (enumtion.hasMoreElements()) {
			list.add(enumtion.nextElement());
		}
		return list;
	}
}
