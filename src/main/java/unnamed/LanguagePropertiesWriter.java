package unnamed;

import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.LanguageUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.owasp.esapi.ESAPI;

/**
 * The language texts loaded in LanguageUtil, for the language settings grid, the properties export
 * and the screens that show a key's text. displayKeys is every key with its texts by language code
 * (plus KEY_RELATION and KEY_DESCRIPTION); languageNodes gives for a key the keys whose
 * KEY_RELATION names it. Both read the store live, so a reload shows at once.
 */
public class LanguagePropertiesWriter {

	private static final Logger logger = Logger.getLogger(LanguagePropertiesWriter.class);

	public static final Map<String, HashMap> displayKeys = new AbstractMap<String, HashMap>() {
		@Override
		public Set<Map.Entry<String, HashMap>> entrySet() {
			HashMap<String, HashMap> all = LanguageUtil.getAllLanguageProperties();
			return all == null ? Collections.<Map.Entry<String, HashMap>>emptySet() : all.entrySet();
		}

		@Override
		public HashMap get(Object key) {
			HashMap<String, HashMap> all = LanguageUtil.getAllLanguageProperties();
			return all == null ? null : all.get(key);
		}
	};

	public static final Map<String, List<String>> languageNodes = new AbstractMap<String, List<String>>() {
		@Override
		public Set<Map.Entry<String, List<String>>> entrySet() {
			if (LanguageUtil.languageHierarchy == null && LanguageUtil.getAllLanguageProperties() != null)
				LanguageUtil.createLanguageRelationHierchyMap();
			return LanguageUtil.languageHierarchy == null ? Collections.<Map.Entry<String, List<String>>>emptySet() : LanguageUtil.languageHierarchy.entrySet();
		}

		@Override
		public List<String> get(Object key) {
			return LanguageUtil.getAllLanguageProperties() == null ? null : LanguageUtil.getChildsForLangKey(String.valueOf(key));
		}
	};

	private static String[] languageCodes() {
		return new String[] { ApplicationConstants.CONST_LANGUAGE_DEFAULT, ApplicationConstants.CONST_LANGUAGE_CHINESE_ZV,
				ApplicationConstants.CONST_LANGUAGE_FRENCH_FR, ApplicationConstants.CONST_LANGUAGE_GERMAN_DE,
				ApplicationConstants.CONST_LANGUAGE_HEBREW_HE, ApplicationConstants.CONST_LANGUAGE_PORTUGESE_PT,
				ApplicationConstants.CONST_LANGUAGE_RUSSIAN_RU, ApplicationConstants.CONST_LANGUAGE_SPANISH_ES };
	}

	/**
	 * Writes key=text for every key that has a text in the language (e.g. "French_fr").
	 */
	public static void writePropertiesFile(String filePath, String languageCode) {
		Properties properties = new Properties();
		for (Map.Entry<String, HashMap> entry : displayKeys.entrySet()) {
			Object text = entry.getValue() == null ? null : entry.getValue().get(languageCode);
			if (text != null)
				properties.setProperty(entry.getKey(), text.toString());
		}
		try (Writer out = new OutputStreamWriter(new FileOutputStream(filePath), StandardCharsets.UTF_8)) {
			properties.store(out, languageCode);
		} catch (IOException e) {
			logger.log(Priority.ERROR, "Exception Occured while writing the language file " + filePath, e);
			throw new UncheckedIOException("Could not write the language file " + filePath, e);
		}
	}

	/**
	 * One grid row per key: the key, its description and its text in each language; a key with
	 * child keys is marked xmlkids='1' so the grid loads them on opening.
	 */
	public void appendRows(List keys, StringBuilder str) {
		if (keys == null)
			return;
		for (Object key : keys) {
			openRow(String.valueOf(key), str, !languageNodes.get(key).isEmpty());
			str.append("</row>");
		}
	}

	/**
	 * Like appendRows, with every key's child keys nested in its row.
	 */
	public void appendAllRows(List keys, StringBuilder str) {
		if (keys == null)
			return;
		for (Object key : keys) {
			openRow(String.valueOf(key), str, false);
			appendAllRows(languageNodes.get(key), str);
			str.append("</row>");
		}
	}

	private static void openRow(String key, StringBuilder str, boolean hasKids) {
		HashMap texts = displayKeys.get(key);
		str.append("<row id='").append(ESAPI.encoder().encodeForXMLAttribute(key)).append("'");
		if (hasKids)
			str.append(" xmlkids='1'");
		str.append("><cell>").append(ESAPI.encoder().encodeForXML(key)).append("</cell>");
		str.append("<cell>").append(cell(texts, ApplicationConstants.CONST_KEY_DESCRIPTION)).append("</cell>");
		for (String code : languageCodes())
			str.append("<cell>").append(cell(texts, code)).append("</cell>");
	}

	private static String cell(HashMap texts, String field) {
		Object text = texts == null ? null : texts.get(field);
		return text == null ? "" : ESAPI.encoder().encodeForXML(text.toString());
	}
}
