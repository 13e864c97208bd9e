/*
 * Splits a string on a one-character delimiter like StringTokenizer but keeps empty fields,
 * storing all tokens up front and reading them back through a cursor.
 */
package com.brivonix.util;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class SmartTokenizer {
	private ArrayList tokens = new ArrayList();
	private int position = 0;

	public SmartTokenizer(String str, String delimeter) {
		StringTokenizer st = new StringTokenizer(str, delimeter, true);
		String token = "";
		boolean delimiter = false;
		boolean prevIsDelimiter = true;
		while (st.hasMoreTokens()) {
			token = st.nextToken();
			delimiter = token.equals(delimeter);
			// Traced for ",": "a,,b" gives [a, "", b], ",a" gives ["", a], and "a," gives [a, ""]
			// through the final check; "" gives no tokens.
			if (prevIsDelimiter) {
				tokens.add(delimiter ? "" : token);
			} else if (!delimiter){
				tokens.add(token);
			}
			prevIsDelimiter = delimiter;
		}
		if (delimiter)
			tokens.add("");
	}

	public int countTokens(){
		return tokens.size();
	}
	public boolean hasMoreTokens() {
		if (position < tokens.size())
			return true;
		return false;
	}
	
	public boolean hasMoreElements() {
		return hasMoreTokens();
	}
	
	public Object nextElement(){
		return nextToken();
	}
	
	public String nextToken() {
		// Calling past the last token throws IndexOutOfBoundsException, so check hasMoreTokens
		// first.
		String temp = (String) tokens.get(position);
		position++;
		return temp;
	}
}
