/*
 * Reads the mapping grid header entries from MappingGridHeader.properties under
 * <base>/WEB-INF/configuration/properties into one static map that every caller shares, then hands
 * out that map or a list of its keys. loadProperties must run before the getters return anything
 * useful. Load errors are only logged, so callers get an empty or partly filled map rather than an
 * exception.
 */
package com.brivonix.mappingmanager.util;

import com.brivonix.systemmanager.util.LinkedProperties;
import com.brivonix.util.ApplicationUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

public class MappingGridPropertyReader {
    /**
     * Never cleared: each loadProperties call loads into this same instance, so a key that appears
     * again is overwritten and earlier keys stay.
     */
    private  static LinkedProperties mappingGridProperties = new LinkedProperties();
    private  static Logger logger =
        Logger.getLogger(MappingGridPropertyReader.class);

    public static void loadProperties(String sPath) {
        FileInputStream propertiesStream = null;

        try {
            // With base path /app and a separator of /, the two buffers build
            // /app/WEB-INF/configuration/properties/MappingGridHeader.properties.
            StringBuffer filePathBuffer = new StringBuffer();
            filePathBuffer.append(sPath);
            filePathBuffer.append(ApplicationUtil.AMM_FILE_SEPERATOR);
            filePathBuffer.append("WEB-INF");
            filePathBuffer.append(ApplicationUtil.AMM_FILE_SEPERATOR);
            filePathBuffer.append("configuration");
            filePathBuffer.append(ApplicationUtil.AMM_FILE_SEPERATOR);
            filePathBuffer.append("properties");
            logger.debug(filePathBuffer.toString());
            StringBuffer propertiesFileName = new StringBuffer();
            propertiesFileName.append(filePathBuffer);
            propertiesFileName.append(ApplicationUtil.AMM_FILE_SEPERATOR);
            propertiesFileName.append("MappingGridHeader.properties");
            // A missing file throws FileNotFoundException, an IOException, which the catch below
            // logs, leaving the map as it was.
            propertiesStream = new FileInputStream(new File(propertiesFileName.toString()));
            mappingGridProperties.load(propertiesStream);
        } catch (IOException ioe) {
            logger.log(Priority.ERROR,
                       "Exception occured in method:loadProperties ", ioe);

        } finally {
            // The stream is still null when opening failed, so close runs only for a stream that
            // was opened.
            if (propertiesStream != null) {
                try {
                    propertiesStream.close();
                } catch (IOException closeException) {
                    logger.log(Priority.ERROR,
                               "Exception occured in method:loadProperties ", closeException);
                }
            }
        }
    }

    /**
     * Hands out the shared instance itself, so a change made by one caller is seen by every other
     * caller.
     */
    public static Properties getMappingGridProperties() {
        return mappingGridProperties;
    }

    public static ArrayList getOrderedKeys() {
        // Copies the keys present at this moment into a new raw list, in the order this map's
        // keys() enumeration yields them; later loads do not alter the returned list.
        Enumeration keys = mappingGridProperties.keys();
        ArrayList keyList = new ArrayList();
        while (keys.hasMoreElements()) {
            keyList.add(keys.nextElement());
        }

        return keyList;
    }
}
