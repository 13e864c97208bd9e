/*
 * Stores string properties in insertion order and serializes them either to an XML fragment
 * wrapped in <xml> or to JSON object text. toXml and toJson each add the outer wrapper and then
 * pass one shared StringBuilder to a recursive append method. That method walks the entries,
 * escapes string values, and recurses into any entry whose value is itself an ExtendedProperty.
 * Values of any other type are skipped.
 */
package com.ads.api.util.helper;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import org.apache.commons.lang.StringEscapeUtils;
import org.json.JSONObject;

public class ExtendedProperty {

    public static enum OutputFormat {
        XML, JSON
    }

    /**
     * LinkedHashMap keeps first-insertion order, so output lists keys in the order they were first
     * set. Setting an existing key again replaces its value without moving the key.
     */
    private LinkedHashMap<String, Object> entries = new LinkedHashMap<String, Object>();

    public final void setProperty(String key, String value) {
        this.entries.put(key, value);
    }

    private Object getProperty(String key) {
        return this.entries.get(key);
    }

    public static String toXml(ExtendedProperty extendedProperty) {
        StringBuilder builder = new StringBuilder();
        builder.append("<xml>");
        builder = appendXml(extendedProperty, builder);
        builder.append("</xml>");
        return builder.toString();
    }

    private static StringBuilder appendXml(ExtendedProperty extendedProperty, StringBuilder builder) {
        for (String key : extendedProperty.entries.keySet()) {
            Object o = extendedProperty.getProperty(key);

            if (o instanceof String) {
                String value = String.valueOf(o);
                // The value is XML-escaped, so an entry a="1<2" is written as <a>1&lt;2</a>.
                builder.append("<").append(key).append(">").append(StringEscapeUtils.escapeXml(value)).append("</").append(key).append(">");
            } else if (o instanceof ExtendedProperty) {
                ExtendedProperty ep = ((ExtendedProperty) o);
                builder.append("<").append(key).append(">");
                builder = appendXml(ep, builder);
                builder.append("</").append(key).append(">");
            }
        }

        return builder;
    }

    public static String toJson(ExtendedProperty extendedProperty) {
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder = appendJson(extendedProperty, builder);
        builder.append("}");
        return builder.toString();
    }

    private static StringBuilder appendJson(ExtendedProperty extendedProperty, StringBuilder builder) {
        Set<String> keys = extendedProperty.entries.keySet();

        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object o = extendedProperty.getProperty(key);

            // A comma is needed unless the builder still ends in the '{' that opened the current
            // object, which is true only before that object's first member. For a="x", b="y" this
            // gives {"a":"x","b":"y"}. After a nested object closes with '}', the next sibling
            // also gets its comma.
            if ((o instanceof String || o instanceof ExtendedProperty) && builder.charAt(builder.length() - 1) != '{') {
                builder.append(",");
            }

            if (o instanceof String) {
                String value = String.valueOf(o);
                builder.append("\"").append(key).append("\"").append(":").append(JSONObject.quote(value));

            } else if (o instanceof ExtendedProperty) {
                builder.append("\"").append(key).append("\"").append(":").append("{");
                builder = appendJson(((ExtendedProperty) o), builder);
                builder.append("}");
            }

        }

        return builder;
    }
}
