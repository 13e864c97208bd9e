/*
 * Holds one ordered reference: an integer index, default 0, and the referenced value as text.
 */
package com.ads.mm.xml.erwin9;

public class BaseOrderRef {
	private int index = 0;
	private String value;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
