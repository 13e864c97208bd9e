/*
 * Extends java.util.Properties with typed accessors that store booleans and ints as strings,
 * falling back to a default only when a key is absent.
 */
package com.brivonix.util;

import java.util.Properties;

// Properties with typed boolean and int accessors
@SuppressWarnings("serial")
public class ADSProperties extends Properties{

	public boolean getBoolean(String key) {
		return getBoolean(key, false);
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		String value = getProperty(key);

		if (value == null) {
			return defaultValue;
		}

		// Boolean.parseBoolean accepts "true" in any case; any other present value, even an empty
		// one, gives false instead of the default.
		return Boolean.parseBoolean(value);
	}

	public void setBoolean(String key, boolean value) {
		setProperty(key, value ? "true" : "false");
	}

	public int getInt(String key) {
		return ApplicationUtil.parseInt(getProperty(key));
	}

	public void setInt(String key, int value) {
		setProperty(key, String.valueOf(value));
	}
}
