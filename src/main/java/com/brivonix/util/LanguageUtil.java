/*
 * Keeps one process-wide map from each translation key to its texts per language column, and
 * publishes it in the servlet context for the JSP tag to read. loadLanguageProperties builds the
 * map in four steps: it reads the YAML file, optionally deletes database rows that only repeat the
 * file's default text, lays non-blank database values over the file's values, and adds keys that
 * exist only in the database. After every load attempt, including a failed one,
 * relaodBUPLanguageProperties asks each registered remote service on a background thread to reload
 * its own texts. The other methods read or change the shared map in place, and several of them use
 * only its first key to find out which language columns exist.
 */
package com.brivonix.util;

import com.quarazo.dg.bup.registrations.vo.BUPRegistrationForm;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.resourcemanager.vo.UserDetails;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Invocation;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;

import org.glassfish.jersey.client.ClientConfig;

import unnamed.BupRegistrationService;
import unnamed.LanguageKeys;

public class LanguageUtil {

    /**
     * Maps each translation key to its columns (language codes plus the relation and description
     * columns). It is volatile so a map published by the synchronized loader is seen by readers
     * that take no lock.
     */
    private static volatile HashMap<String, HashMap> languageProperties;
    /**
     * Database rows in the same key-to-columns shape, fetched again by each load and by each
     * delete pass.
     */
    private static HashMap<String, HashMap> dbPropertyDetails;
    /**
     * Holds only the merge result for the last key that had a database row.
     */
    private static HashMap<String, String> mergedProperties;
    /**
     * The logger is named after ApplicationUtil, so records from this class appear under that
     * name.
     */
    private static final Logger logger = Logger.getLogger(ApplicationUtil.class
            .getName());
    /**
     * Maps a parent key to the keys whose relation column names it; it is rebuilt only by
     * createLanguageRelationHierchyMap and stays null until that runs.
     */
    public static Map<String, List<String>> languageHierarchy;
    private static ArrayList<String> keysToDelete = new ArrayList<String>();

    /**
     * Synchronized, so a lazy load and an explicit reload cannot interleave their writes to the
     * shared fields.
     */
    private static synchronized void loadLanguageProperties(ServletContext context) {

        new MappingHelper();
        HashMap<String, HashMap> loadedProperties = null;
        try {
            // The file is read from the application path under WEB-INF, configuration and yml,
            // joined with the application's separator.
            String configDirPath = ApplicationUtil.APP_PATH + "WEB-INF"+ ApplicationUtil.AMM_FILE_SEPERATOR+"configuration"+ ApplicationUtil.AMM_FILE_SEPERATOR+"yml";
            FileInputStream input = new FileInputStream(new File(configDirPath + ApplicationUtil.AMM_FILE_SEPERATOR + ApplicationConstants.CONST_LANG_PREF_YAML_FILE_NAME));
            
            try {
                loadedProperties = LanguageKeys.load(input);
            } finally {
                input.close();
            }
            
            String firstLoad = DatabaseUtil.getAppPreferences("ADS_MM_VERSION_FIRST_LOGIN");

            // Runs after the file is loaded, because deleteFromDb compares against
            // the loaded file data. Rows deleted here no longer override file texts in the merge
            // below.
            if (firstLoad != null && firstLoad.equals("true")) {
                // The delete must come before getPropertyDetails below, so that rows removed here
                // are not fetched and merged.
                deleteFromDb(loadedProperties);
            }
            dbPropertyDetails = MappingHelper.getPropertyDetails();
            for (String key : loadedProperties.keySet()) {
                // This fresh copy of the ten columns is used only when the database has a row for
                // the key; otherwise the map from the file stays as it was loaded.
                HashMap propertiesHashMap =  new HashMap();
                propertiesHashMap.put(ApplicationConstants.CONST_LANGUAGE_DEFAULT, (String) loadedProperties.get(key).get(ApplicationConstants.CONST_LANGUAGE_DEFAULT));
                propertiesHashMap.put(ApplicationConstants.CONST_LANGUAGE_CHINESE_ZV, (String) loadedProperties.get(key).get(ApplicationConstants.CONST_LANGUAGE_CHINESE_ZV));
                propertiesHashMap.put(ApplicationConstants.CONST_LANGUAGE_HEBREW_HE, (String) loadedProperties.get(key).get(ApplicationConstants.CONST_LANGUAGE_HEBREW_HE));
                propertiesHashMap.put(ApplicationConstants.CONST_LANGUAGE_FRENCH_FR, (String) loadedProperties.get(key).get(ApplicationConstants.CONST_LANGUAGE_FRENCH_FR));
                propertiesHashMap.put(ApplicationConstants.CONST_LANGUAGE_GERMAN_DE, (String) loadedProperties.get(key).get(ApplicationConstants.CONST_LANGUAGE_GERMAN_DE));
                propertiesHashMap.put(ApplicationConstants.CONST_LANGUAGE_RUSSIAN_RU, (String) loadedProperties.get(key).get(ApplicationConstants.CONST_LANGUAGE_RUSSIAN_RU));
                propertiesHashMap.put(ApplicationConstants.CONST_LANGUAGE_SPANISH_ES, (String) loadedProperties.get(key).get(ApplicationConstants.CONST_LANGUAGE_SPANISH_ES));
                propertiesHashMap.put(ApplicationConstants.CONST_LANGUAGE_PORTUGESE_PT, (String) loadedProperties.get(key).get(ApplicationConstants.CONST_LANGUAGE_PORTUGESE_PT));
                propertiesHashMap.put(ApplicationConstants.CONST_KEY_RELATION, (String) loadedProperties.get(key).get(ApplicationConstants.CONST_KEY_RELATION));
                propertiesHashMap.put(ApplicationConstants.CONST_KEY_DESCRIPTION, (String) loadedProperties.get(key).get(ApplicationConstants.CONST_KEY_DESCRIPTION));
                if(dbPropertyDetails.containsKey(key)){
                    // Replacing the value of an existing key does not change the map's structure,
                    // so this put is allowed while iterating keySet.
                    mergedProperties = mergeDatabaseProperties(key, propertiesHashMap, dbPropertyDetails.get(key));
                    loadedProperties.put(key, mergedProperties);
                }
            }
            // Keys that exist only in the database are added with the database row as their map.
            for (String key : dbPropertyDetails.keySet()) {
                if(!loadedProperties.containsKey(key))
                    loadedProperties.put(key, dbPropertyDetails.get(key));
            }
            // The map is published only after it is fully merged, so readers never see a
            // half-built map on a successful load.
            languageProperties = loadedProperties;
            // When the context is null, as with the lazy load and main, the context attribute
            // keeps the previous map.
            if (context != null) {
                context.setAttribute(ApplicationConstants.ALL_LANGUAGES_HASH_MAP,
                        languageProperties);
            }
        } catch (Exception exception) {
            // After a failure, languageProperties keeps the previously loaded data. On the first load
            // it takes the file data as far as it was merged, or stays null if the file never loaded.
            if (languageProperties == null) {
                languageProperties = loadedProperties;
            }
            logger.log(Level.SEVERE, "Error Loading Language Properties File(s) - {0}", exception.getMessage());
        }finally
        {
            // Runs after success and after failure alike, so every registered service is asked to
            // reload even when this load failed.
            relaodBUPLanguageProperties();
        }
    }

    /**
     * Returns the same map it receives, changed in place: each database column whose trimmed value
     * is non-empty replaces the file value. For example, with a file default of "Save", a database
     * default of "  " and a database French value of "Enregistrer", the default stays "Save" and
     * French becomes "Enregistrer". Each of the ten database values must be non-null, because trim
     * is called on it; the resulting exception reaches the loader's catch block and ends that
     * load.
     */
    public static HashMap<String, String> mergeDatabaseProperties(String key, HashMap propertiesHashMap, HashMap dbRecords) {
        String CONST_DEFAULT = (String) dbRecords.get(ApplicationConstants.CONST_LANGUAGE_DEFAULT);
        String CONST_ZV = (String) dbRecords.get(ApplicationConstants.CONST_LANGUAGE_CHINESE_ZV);
        String CONST_FR = (String) dbRecords.get(ApplicationConstants.CONST_LANGUAGE_FRENCH_FR);
        String CONST_DE = (String) dbRecords.get(ApplicationConstants.CONST_LANGUAGE_GERMAN_DE);
        String CONST_HE = (String) dbRecords.get(ApplicationConstants.CONST_LANGUAGE_HEBREW_HE);
        String CONST_PT = (String) dbRecords.get(ApplicationConstants.CONST_LANGUAGE_PORTUGESE_PT);
        String CONST_RE = (String) dbRecords.get(ApplicationConstants.CONST_LANGUAGE_RUSSIAN_RU);
        String CONST_ES = (String) dbRecords.get(ApplicationConstants.CONST_LANGUAGE_SPANISH_ES); 
        String CONST_KEY_DESCRIPTION = (String) dbRecords.get(ApplicationConstants.CONST_KEY_DESCRIPTION);
        String CONST_KEY_RELATION = (String) dbRecords.get(ApplicationConstants.CONST_KEY_RELATION);

        if (!(CONST_DEFAULT.trim().equalsIgnoreCase(""))) {
            propertiesHashMap.put(ApplicationConstants.CONST_LANGUAGE_DEFAULT, CONST_DEFAULT);
        }
        if (!(CONST_ZV.trim().equalsIgnoreCase(""))) {
            propertiesHashMap.put(ApplicationConstants.CONST_LANGUAGE_CHINESE_ZV, CONST_ZV);
        }
        if (!(CONST_FR.trim().equalsIgnoreCase(""))) {
            propertiesHashMap.put(ApplicationConstants.CONST_LANGUAGE_FRENCH_FR, CONST_FR);
        }
        if (!(CONST_DE.trim().equalsIgnoreCase(""))) {
            propertiesHashMap.put(ApplicationConstants.CONST_LANGUAGE_GERMAN_DE, CONST_DE);
        }
        if (!(CONST_HE.trim().equalsIgnoreCase(""))) {
            propertiesHashMap.put(ApplicationConstants.CONST_LANGUAGE_HEBREW_HE, CONST_HE);
        }
        if (!(CONST_PT.trim().equalsIgnoreCase(""))) {
            propertiesHashMap.put(ApplicationConstants.CONST_LANGUAGE_PORTUGESE_PT, CONST_PT);
        }
        if (!(CONST_RE.trim().equalsIgnoreCase(""))) {
            propertiesHashMap.put(ApplicationConstants.CONST_LANGUAGE_RUSSIAN_RU, CONST_RE);
        }
        if (!(CONST_ES.trim().equalsIgnoreCase(""))) {
            propertiesHashMap.put(ApplicationConstants.CONST_LANGUAGE_SPANISH_ES, CONST_ES);
        }
        if (!(CONST_KEY_DESCRIPTION.trim().equalsIgnoreCase(""))) {
            propertiesHashMap.put(ApplicationConstants.CONST_KEY_DESCRIPTION, CONST_KEY_DESCRIPTION);
        }
        if (!(CONST_KEY_RELATION.trim().equalsIgnoreCase(""))) {
            propertiesHashMap.put(ApplicationConstants.CONST_KEY_RELATION, CONST_KEY_RELATION);
        }
        return propertiesHashMap;
    }

    /**
     * The map is loaded lazily on first use, without a servlet context. The language comes from
     * the session's UserDetails when the session is valid and from the default column otherwise. A
     * null user language becomes the text "null" through the string concatenation, and the lookup
     * then returns null.
     */
    public static String getLangProperty(HttpSession session, String key) {

        if (languageProperties == null) {
            loadLanguageProperties(null);
        }
        if (ApplicationUtil.isSessionValid(session)) {
            return getLangProperty(((UserDetails) session.getAttribute("userDetails")).getLanguage() + "", key);
        } else {
            return getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT, key);
        }
    }

    /**
     * The language preference is read from the database on every call, and the result is whatever
     * the two-argument lookup returns for it.
     */
    public static String getLangPropertyForUser(String userId, String key) {
        return getLangProperty(new DatabaseUtilDAO().getUserLanguagePreference(userId), key);
    }

    /**
     * Returns "" for an unknown key and null for a known key that has no entry for the language.
     * It needs a loaded map and does not load one itself.
     */
    public static String getLangProperty(String language, String key) {
        HashMap hashMap = languageProperties.get(key);
        String propertyValue = "";
        if (hashMap != null) {
            propertyValue = (String) hashMap.get(language);
        }
        return propertyValue;
    }

    /**
     * Only the first key in HashMap order is examined. Each language column is mapped from the
     * text before its first underscore to the full column name: "English_en_US" gives the entry
     * "English" → "English_en_US". The description and relation columns are skipped, and an empty
     * property map gives an empty result.
     */
    public static HashMap<String, String> getAvailableLanguages() {

        HashMap<String, String> availableLanguages = new HashMap<String, String>();
        for (Iterator keyIterator = languageProperties.keySet().iterator(); keyIterator.hasNext();) {
            String key = (String) keyIterator.next();
            HashMap keyMap = languageProperties.get(key);

            for (Iterator langIterator = keyMap.keySet().iterator(); langIterator.hasNext();) {
                String lang = (String) langIterator.next();
                if (lang.equalsIgnoreCase(ApplicationConstants.CONST_KEY_DESCRIPTION) || lang.equalsIgnoreCase(ApplicationConstants.CONST_KEY_RELATION)) {
                    continue;
                }
                if (lang != null) {
                    int index = lang.indexOf("_");
                    String availableLang = (index >= 0) ? lang.substring(0, index) : lang;
                    availableLanguages.put(availableLang, lang);
                }
            }
            break;
        }
        return availableLanguages;

    }

    /**
     * Loads the texts without a servlet context, which also starts the remote reload thread, and
     * then logs one key's default text.
     */
    public static void main(String[] args) {
        loadLanguageProperties(null);
        String key = "com.ads.mm.stb.alert.successlogout";
        String value = getLangProperty(ApplicationConstants.CONST_LANGUAGE_DEFAULT, key);
        logger.log(Level.INFO, "Key [{0}]: {1}", new Object[]{key, value});
    }

    public static boolean isValidLanguage(String language) {
        boolean isLanguageFound = false;
        // Returns false before the first load instead of loading.
        if (languageProperties == null) {
            return false;
        }

        // only the languages of the first key are checked
        for (Iterator keyIterator = languageProperties.keySet().iterator(); keyIterator.hasNext();) {
            String key = (String) keyIterator.next();
            HashMap keyMap = languageProperties.get(key);
            if (keyMap.containsKey(language)) {
                isLanguageFound = true;
            }
            break;
        }
        return isLanguageFound;
    }

    /**
     * Appends a suffix when the name matches one of the known language names, ignoring case, and
     * keeps the caller's casing. For example, a name matching CONST_FRENCH_LANG comes back with
     * "_fr" added. Unmatched names are returned unchanged, and a null name throws.
     */
    public static String getLanguageCode(String languageName) {
        if (languageName.equalsIgnoreCase(ApplicationConstants.CONST_ENGLISH_LANG)) {
            languageName = languageName + "_en_US";
        } else if (languageName.equalsIgnoreCase(ApplicationConstants.CONST_CHINESE_LANG)) {
            languageName = languageName + "_zv";
        } else if (languageName.equalsIgnoreCase(ApplicationConstants.CONST_FRENCH_LANG)) {
            languageName = languageName + "_fr";
        } else if (languageName.equalsIgnoreCase(ApplicationConstants.CONST_GERMAN_LANG)) {
            languageName = languageName + "_de";
        } else if (languageName.equalsIgnoreCase(ApplicationConstants.CONST_HEBREW_LANG)) {
            languageName = languageName + "_he";
        } else if (languageName.equalsIgnoreCase(ApplicationConstants.CONST_PORTUGESE_LANG)) {
            languageName = languageName + "_pt";
        } else if (languageName.equalsIgnoreCase(ApplicationConstants.CONST_RUSSIAN_LANG)) {
            languageName = languageName + "_ru";
        } else if (languageName.equalsIgnoreCase(ApplicationConstants.CONST_SPANISH_LANG)) {
            languageName = languageName + "_es";
        }
        return languageName;
    }

    /**
     * Forces a full reload and publishes the result in the context of the request's session;
     * getSession() creates a session if there is none.
     */
    public static HashMap<String, HashMap> loadProperties(HttpServletRequest request) {
        loadLanguageProperties(request.getSession().getServletContext());
        return languageProperties;
    }

    /**
     * Same forced reload as the request form, for callers that hold the context directly.
     */
    public static HashMap<String, HashMap> loadProperties(ServletContext context) {
        loadLanguageProperties(context);
        return languageProperties;
    }

    /**
     * Changes the shared map in place, so the new text is seen by every reader, including the JSP
     * tag, until the next reload. Nothing is written to the database, and unknown keys are
     * ignored.
     */
    public static void setLangProperty(String language, String key,
            String value) {
        HashMap hashMap = languageProperties.get(key);
        if (hashMap != null) {
            hashMap.put(language, value);
        }
    }

    /**
     * Uses the column names of the first key in the map, which include the relation and
     * description columns, and builds a new map that gives every one of those columns the same
     * value. It then stores that map under the key, replacing any existing entry. An empty
     * property map leaves everything unchanged.
     */
    public static void setAllLangProperty(String key, String value) {
        HashMap langs = new HashMap();
        for (Iterator it = languageProperties.keySet().iterator(); it.hasNext();) {
            String langCode = (String) it.next();
            HashMap values = languageProperties.get(langCode);
            for (Iterator itr = values.keySet().iterator(); itr.hasNext();) {
                String itrval = (String) itr.next();
                langs.put(itrval, value);
            }
            languageProperties.put(key, langs);
            break;
        }
    }

    /**
     * Here the key is a column name: the result maps each translation key that has the column to
     * that column's text. For example, passing a French column returns one entry per translation
     * key, mapped to its French text.
     */
    public static HashMap getLanguageProperties(String key) {
        HashMap hashMap = new HashMap();
        for (String translationKey : languageProperties.keySet()) {
            HashMap lm = languageProperties.get(translationKey);
            if (lm.containsKey(key)) {
                hashMap.put(translationKey, lm.get(key));
            }
        }
        return hashMap;
    }

    /**
     * Returns the live shared map, so changes made by the caller affect every reader.
     */
    public static HashMap<String, HashMap> getAllLanguageProperties() {
        return languageProperties;
    }

    /**
     * Calls getChildsForLangKey once per key, and each call scans the whole map, so the work grows
     * with the square of the key count. Keys that have no children get no entry.
     */
    public static void createLanguageRelationHierchyMap() {
        languageHierarchy = new HashMap<String, List<String>>();
        for (Map.Entry<String, HashMap> entry : languageProperties.entrySet()) {
            Map.Entry<String, HashMap> entrys = entry;
            List<String> relations = getChildsForLangKey(entrys.getKey());
            if (!relations.isEmpty()) {
                languageHierarchy.put(entrys.getKey(), relations);
            }
        }

    }

    /**
     * A key is a child when its relation column equals langKey, ignoring case; entries with no
     * relation never match. A null langKey throws on the first entry, and the catch block returns
     * the list built so far, which is empty.
     */
    public static List<String> getChildsForLangKey(String langKey) {
        List<String> chilastd = new ArrayList<String>();
        try {
            for (Map.Entry<String, HashMap> entry : languageProperties
                    .entrySet()) {
                if (langKey.equalsIgnoreCase((String) entry.getValue().get(ApplicationConstants.CONST_KEY_RELATION))) {
                    chilastd.add(entry.getKey());
                }
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error occured in getChildsForLangKey LanguageSettingsHelper ", e.getMessage());
        }
        return chilastd;
    }

    /**
     * Maps the child's "KEY_DESCRIPTION" column to its default text. Children that share a
     * description overwrite one another, so fewer entries than children can come back.
     */
    public static Map<String, String> getChildsForLangKeyWithDescription(String langKey) {
        Map<String, String> chilastd = new HashMap<String, String>();
        try {
            for (Map.Entry<String, HashMap> entry : languageProperties
                    .entrySet()) {
                if (langKey.equalsIgnoreCase((String) entry.getValue().get(ApplicationConstants.CONST_KEY_RELATION))) {
                    chilastd.put((String) entry.getValue().get("KEY_DESCRIPTION"), (String) entry.getValue().get(ApplicationConstants.CONST_LANGUAGE_DEFAULT));
                }
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error occured in getChildsForLangKeyWithDescription ", e.getMessage());
        }
        return chilastd;
    }

    /**
     * Maps each child key to its default-language text.
     */
    public static Map<String, String> getChildsForLangKeyWithValue(String langKey) {
        Map<String, String> chilastd = new HashMap<String, String>();
        try {
            for (Map.Entry<String, HashMap> entry : languageProperties
                    .entrySet()) {
                if (langKey.equalsIgnoreCase((String) entry.getValue().get(ApplicationConstants.CONST_KEY_RELATION))) {
                    chilastd.put(entry.getKey(), (String) entry.getValue().get(ApplicationConstants.CONST_LANGUAGE_DEFAULT));
                }
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error occured in getChildsForLangKeyWithValue ", e.getMessage());
        }
        return chilastd;
    }

    /**
     * Maps each child key to its "KEY_DESCRIPTION" column.
     */
    public static Map<String, String> getChildsForLangKeyWithDescriptionandLang(String langKey) {
        Map<String, String> chilastd = new HashMap<String, String>();
        try {
            for (Map.Entry<String, HashMap> entry : languageProperties
                    .entrySet()) {
                if (langKey.equalsIgnoreCase((String) entry.getValue().get(ApplicationConstants.CONST_KEY_RELATION))) {
                    chilastd.put(entry.getKey(), (String) entry.getValue().get("KEY_DESCRIPTION"));
                }
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error occured in getChildsForLangKeyWithDescriptionandLang ", e.getMessage());
        }
        return chilastd;
    }

    /**
     * Compares the in-memory map, which may already include database values, against the current
     * database rows.
     */
    public static void deleteFromDb() {
        deleteFromDb(languageProperties);
    }

    /**
     * Collects every key whose default text in the properties equals the database row's default
     * text exactly, with case counting, and removes all of those rows in one DAO call. A key whose
     * default text is null in the properties throws at equals. The list of keys is replaced on
     * each call, and nothing is deleted when the list is empty.
     */
    private static void deleteFromDb(HashMap<String, HashMap> properties) {

        new MappingHelper();
        dbPropertyDetails = MappingHelper.getPropertyDetails();
        keysToDelete = new ArrayList<String>();

        for (String key : properties.keySet()) {
            if (dbPropertyDetails.containsKey(key)) {
                if (((String) properties.get(key).get(ApplicationConstants.CONST_LANGUAGE_DEFAULT)).equals((String) dbPropertyDetails.get(key).get(ApplicationConstants.CONST_LANGUAGE_DEFAULT))) {
                    keysToDelete.add(key);
                }
            }
        }
        if (keysToDelete.size() > 0) {
            new DatabaseUtilDAO().deleteMatchedKeysFromDB(keysToDelete);
        }
    }
    
    /**
     * Fetches the registrations on the calling thread, then returns at once while a background
     * thread sends a GET to each registration's URL plus "reloadLangProperties", with a new client
     * for each one. The shared status is set to true on a 200 response and to false with the
     * message on an exception; any other status leaves it unchanged. A later registration's result
     * overwrites an earlier one, and the caller may read the status before any request has
     * finished.
     */
    public static RequestStatus relaodBUPLanguageProperties(){
        final RequestStatus requestStatus = new RequestStatus();
        new BupRegistrationService();
        final LinkedList<BUPRegistrationForm> list = BupRegistrationService.getRegistrations();
        Thread thread = new Thread(() -> {
            for(BUPRegistrationForm bupRegistrationForm : list){
                Client client = null;
                try {
                    client = ClientBuilder.newClient(new ClientConfig());
                    WebTarget webtarget = client.target(bupRegistrationForm.getUrl())
                            .path("reloadLangProperties");
                    Invocation.Builder invocationBuilder = webtarget.request(
                            MediaType.APPLICATION_JSON);
                    Response response = invocationBuilder.get();
                    
                    if(response.getStatus() == Status.OK.getStatusCode()){
                        requestStatus.setRequestSuccess(true);
                    }
                } catch (Exception e) {
                    requestStatus.setRequestSuccess(false);
                    requestStatus.setStatusMessage(e.getMessage());
                    logger.log(Level.SEVERE, "Error occured in relaodBUPLanguageProperties with url "+bupRegistrationForm.getUrl(), e.getMessage());
                } finally {
                    // The client is closed in finally, so it is released after both a response and
                    // an exception.
                    if (client != null) {
                        client.close();
                    }
                }
            }});
        thread.start();
        return requestStatus;
    }
}
