/*
 * Holds two type enums; only DataTypeCat offers a lookup, and it matches on the constant name
 * rather than the friendly name.
 */
package com.brivonix.util;

public class SQLParserUtil {

	public static enum DataType {
		INTEGER("INTEGER"),
		FLOAT("FLOAT"),
		STRING("STRING"),
		EMPTY("EMPTY");		
		private String friendlyName;

		private DataType(String friendlyName) {
			this.friendlyName = friendlyName;
		}

	}
	
	public static enum DataTypeCat {
		INT_TYPE("INTEGER"),
		FILE_TYPE("FILE"),
		STRING_TYPE("STRING"),
		DATE_TYPE("DATE"),
		OTHER_TYPE,
		BINARY_TYPE,
		TIME_TYPE;	

		private String friendlyName;

		private DataTypeCat() {
		}

		private DataTypeCat(String friendlyName) {
			this.friendlyName = friendlyName;
		}

		/**
		 * @param type
		 * @return This method provides DataTypecat
		 */
		public static DataTypeCat getDataTypeCat(String type) {
			// Compares with each constant's name ignoring case: "int_type" gives INT_TYPE, while
			// "INTEGER" or null matches nothing and raises IllegalArgumentException.
			for (DataTypeCat category : values()) {
				if (category.toString().equalsIgnoreCase(type)) {
					return category;
				}
			}
			throw new IllegalArgumentException();
		}
	}

}
