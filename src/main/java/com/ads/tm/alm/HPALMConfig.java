/*
 * Loads the connection settings for an ALM server when it is constructed, reading one JSON
 * preference row into public fields. If no row is stored, the strings stay null and the version
 * stays at its default. A JSON error is logged and stops filling at the failing key.
 */
package com.ads.tm.alm;

import com.brivonix.util.DatabaseUtil;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class fetches HP ALM Configuration details
 */
public class HPALMConfig {
    public ALMVersion version = ALMVersion.ALM_12_5;
    public String url;
    public String userName;
    public String password;
    public String domain;
    public String project;

    private final static Logger logger = Logger.getLogger(HPALMConfig.class.getName());

    /**
     * Constructor that fetches the ALM Configuration details from the application preferences.
     */
    public HPALMConfig() {
        try {
            // A null result leaves every field at its initial value.
            String alm_cfgRow = DatabaseUtil.getAppPreferences("ALM_CONFIGURATION_SETTINGS");
            if(alm_cfgRow != null){
                JSONObject row = new JSONObject(alm_cfgRow);
                // getString throws JSONException for a missing key; fields set before it keep
                // their values and later ones stay unset.
                this.userName = row.getString("userName").trim();
                this.password = row.getString("password").trim();
                // When the URL ends in a slash, exactly one slash is cut and the value is not
                // trimmed, so "x/" becomes "x". Any other URL is trimmed instead.
                this.url = (row.getString("URL").substring(row.getString("URL").length()-1).equalsIgnoreCase("/")) ? row.getString("URL").substring(0,row.getString("URL").length()-1) : row.getString("URL").trim();
                this.domain = row.getString("domain").trim();
                this.project = row.getString("project").trim();
                Map<String, ALMVersion> versions = new HashMap<>();
                versions.put("12.5", ALMVersion.ALM_12_5);
                versions.put("12.2", ALMVersion.ALM_12_2);
                versions.put("11.5", ALMVersion.ALM_11_5);
                versions.put("11", ALMVersion.ALM_11);
                versions.put("9", ALMVersion.ALM_9);
                // Matching is exact on the stored label, so an unlisted label such as "12.0" sets
                // the version to null.
                this.version = versions.get(row.getString("HPALMVersion"));

                ALMVersion version = this.version;
                this.version = version;
            }
        } catch (JSONException e) {
            // Only JSONException is caught; other runtime exceptions propagate out of the
            // constructor.
            logger.log(Priority.ERROR, "Exception occured in getALMDetails method: " + e.getMessage(), e);
        }
    }

    /**
     * This enum is defined for the supported versions of HP ALM
     */
    public enum ALMVersion {
        ALM_9, ALM_11, ALM_11_5, ALM_12_2, ALM_12_5;
    }
}
