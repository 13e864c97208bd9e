package com.ads.mm.xml.erwin;

/**
 * Names shared by the ERwin readers.
 */
public class ERWinBase {

	/**
	 * Parts of an ERwin data type string such as "DECIMAL(10,2)": the type name, its length, its
	 * precision and its scale.
	 */
	public enum ColumnProperties {
		DATATYPE, LENGTH, PRECISION, SCALE
	}
}
