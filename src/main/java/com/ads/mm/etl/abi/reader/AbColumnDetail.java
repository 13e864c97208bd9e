/*
 * Holds one column's description in two forms as a serializable bean: the ab-side table name,
 * column name, data type, length and character set type, and the database-side type, length and
 * nullability. Lengths are kept as strings and are "10" until set, and the character set type
 * starts empty. Equality and hashing use only the table name and the column name, so two details
 * for the same column with different types or lengths count as equal.
 */
package com.ads.mm.etl.abi.reader;

import java.io.Serializable;

public class AbColumnDetail implements Serializable {
	/**
	 * Keeping this value fixed lets instances serialized before a compatible field change still be
	 * read back.
	 */
	private static final long serialVersionUID = 7511010947328528737L;

	private String	abTableName;
	private String	abColumnName;
	private String	abColumnDataType;
	/**
	 * The length is a string rather than a number, so callers that need a size must parse it, and
	 * "10" is what they get when no length was ever set.
	 */
	private String	abColumnLength		= "10";
	private String	colDBDataType;
	private String	colDBLength			= "10";
	/**
	 * As a primitive, this is false unless it is set, so an unset column reads as not nullable.
	 */
	private boolean	dbColisNull;
	private String	abCharacterSetType	= "";

	/**
	 * @return the abTableName
	 */
	public String getAbTableName() {
		return abTableName;
	}

	/**
	 * @param abTableName
	 *            the abTableName to set
	 */
	public void setAbTableName(String abTableName) {
		this.abTableName = abTableName;
	}

	/**
	 * @return the abColumnName
	 */
	public String getAbColumnName() {
		return abColumnName;
	}

	/**
	 * @param abColumnName
	 *            the abColumnName to set
	 */
	public void setAbColumnName(String abColumnName) {
		this.abColumnName = abColumnName;
	}

	/**
	 * @return the abColumnDataType
	 */
	public String getAbColumnDataType() {
		return abColumnDataType;
	}

	/**
	 * @param abColumnDataType
	 *            the abColumnDataType to set
	 */
	public void setAbColumnDataType(String abColumnDataType) {
		this.abColumnDataType = abColumnDataType;
	}

	/**
	 * @return the abColumnLength
	 */
	public String getAbColumnLength() {
		return abColumnLength;
	}

	/**
	 * @param abColumnLength
	 *            the abColumnLength to set
	 */
	public void setAbColumnLength(String abColumnLength) {
		this.abColumnLength = abColumnLength;
	}

	/**
	 * @return the colDBDataType
	 */
	public String getColDBDataType() {
		return colDBDataType;
	}

	/**
	 * @param colDBDataType
	 *            the colDBDataType to set
	 */
	public void setColDBDataType(String colDBDataType) {
		this.colDBDataType = colDBDataType;
	}

	/**
	 * @return the colDBLength
	 */
	public String getColDBLength() {
		return colDBLength;
	}

	/**
	 * @param colDBLength
	 *            the colDBLength to set
	 */
	public void setColDBLength(String colDBLength) {
		this.colDBLength = colDBLength;
	}

	/**
	 * @return the dbColisNull
	 */
	public boolean isDbColisNull() {
		return dbColisNull;
	}

	/**
	 * @param dbColisNull
	 *            the dbColisNull to set
	 */
	public void setDbColisNull(boolean dbColisNull) {
		this.dbColisNull = dbColisNull;
	}

	/**
	 * @return the abCharacterSetType
	 */
	public String getAbCharacterSetType() {
		return abCharacterSetType;
	}

	/**
	 * @param abCharacterSetType
	 *            the abCharacterSetType to set
	 */
	public void setAbCharacterSetType(String abCharacterSetType) {
		this.abCharacterSetType = abCharacterSetType;
	}

	/**
	 * Uses the column name and then the table name, with 0 for a null field, which matches equals
	 * so instances work as hash keys. For example, with both names null: 31*1+0 = 31, then 31*31+0
	 * = 961.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((abColumnName == null) ? 0 : abColumnName.hashCode());
		result = prime * result + ((abTableName == null) ? 0 : abTableName.hashCode());
		return result;
	}

	/**
	 * A null name only matches a null name. The exact class check means an instance of a subclass
	 * never equals an AbColumnDetail.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AbColumnDetail other = (AbColumnDetail) obj;
		if (abTableName == null) {
			if (other.abTableName != null)
				return false;
		} else if (!abTableName.equals(other.abTableName))
			return false;
		if (abColumnName == null) {
			if (other.abColumnName != null)
				return false;
		} else if (!abColumnName.equals(other.abColumnName))
			return false;
		return true;
	}

	/**
	 * Prints every field, including the database-side ones that equals ignores, so two equal
	 * details can print differently.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("AbColumnDetail [abTableName=");
		builder.append(abTableName);
		builder.append(", abColumnName=");
		builder.append(abColumnName);
		builder.append(", abColumnDataType=");
		builder.append(abColumnDataType);
		builder.append(", abColumnLength=");
		builder.append(abColumnLength);
		builder.append(", colDBDataType=");
		builder.append(colDBDataType);
		builder.append(", colDBLength=");
		builder.append(colDBLength);
		builder.append(", dbColisNull=");
		builder.append(dbColisNull);
		builder.append(", abCharacterSetType=");
		builder.append(abCharacterSetType);
		builder.append("]");
		return builder.toString();
	}

}
