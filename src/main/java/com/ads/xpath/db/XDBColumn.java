/*
 * Named holder for one column's list of string values; XDBTable assigns that list, so edits made
 * through getDataSet change the table's stored cells.
 */
package com.ads.xpath.db;

import java.util.ArrayList;

public class XDBColumn {
	public XDBColumn(String name) {
		this.name = name;
	}
	
	private String name;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	private ArrayList<String> dataSet;
	
	public ArrayList<String> getDataSet() {
		return dataSet;
	}
	public void setDataSet(ArrayList<String> dataSet) {
		this.dataSet = dataSet;
	}
}
