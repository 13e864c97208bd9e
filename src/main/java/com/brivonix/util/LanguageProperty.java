/*
 * JSP tag that prints one translated text for the session's language, taken from the map that
 * LanguageUtil publishes in the servlet context. doStartTag reads the language from the session
 * attribute "languageBundle", falling back to "English_en_US", looks up the key's language map and
 * writes the text CDATA-encoded. The tag body is always skipped.
 */
package com.brivonix.util;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.owasp.encoder.Encode;

public class LanguageProperty extends TagSupport {

    private String language = null;
    private String key = null;
    private String escapeXml = null;
    private static HashMap allLanguages;

    public LanguageProperty() {
        super();
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setEscapeXml(String escapeXml) {
        this.escapeXml = escapeXml;
    }

    @Override
    public int doStartTag() {

        try {
            JspWriter out = pageContext.getOut();
            // This replaces any language given through setLanguage; getSession(true) creates a
            // session when none exists.
            language = (String) ((HttpServletRequest) pageContext.getRequest()).getSession(true).getAttribute("languageBundle");
            if (language == null) {
                language = "English_en_US";
            }
            allLanguages = (HashMap) pageContext.getServletContext().getAttribute(ApplicationConstants.ALL_LANGUAGES_HASH_MAP);

            if (key != null) {
                if ((HashMap) allLanguages.get(key) != null) {
                    // When the key exists but has no text for the language, String.valueOf turns
                    // the null into "null", which is then printed.
                    out.print(Encode.forCDATA(String.valueOf(((HashMap) allLanguages.get(key)).get(language))));
                } else {
                    out.print("");
                }
            }
        } catch (Exception ex) {
            // The key and language go through the CRLF helper before being logged.
            Logger.getLogger(LanguageProperty.class.getName()).log(
                    Level.SEVERE, ApplicationUtil.getFixedCRLFStringContent("key: " + key + " language: " + language), ex);
        }
        return SKIP_BODY;
    }

}
