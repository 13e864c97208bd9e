package com.brivonix.util;

/**
 * Text and value pair of a combo box entry.
 *
 */
public class ComboUtil {
    private String text;
    private String value;
    /**
     * Returns the text.
     * @return Returns a String
     */
    public String getText() {
        return text;
    }
    /**
     * Sets the text.
     * @param text The text to set
     */
    public void setText(String text) {
        this.text = text;
    }
    /**
     * Returns the value.
     * @return Returns a String
     */
    public String getValue() {
        return value;
    }
    /**
     * Sets the value.
     * @param value The value to set
     */
    public void setValue(String value) {
        this.value = value;
    }
    
}
