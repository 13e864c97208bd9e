package com.brivonix.jaxb.dstgreverse.model;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Serializable is required by deepCopy, which copies through Java serialization.
 */
public class DSStageLinkColumn implements Serializable {

	/**
	 * An explicit version keeps the serialized form readable when fields change, instead of
	 * relying on a computed UID.
	 */
	private static final long serialVersionUID = 1L;
	/* env, table and column names of source and target form the identity used by equals and hashCode */
	String srcEnvName;
	String srcTableName;
	String srcColName;

	String tgtEnvName;
	String tgtTableName;
	String tgtColName;

	/**
	 * Fields from here on are not part of the identity. Two instances that differ only in
	 * derivation, type or other details are equal and collapse to one entry in a HashSet or as a
	 * HashMap key.
	 */
	String transformExpression;
	String lookupOn;
	String precision;
	String sqlType;
	String scale;
	String tableDef;
	String isNullable;
	String derivation;
	String parsedDerivation;
	String refColumn;

	/**
	 * @return the srcEnvName
	 */
	public String getSrcEnvName() {
		return srcEnvName;
	}

	/**
	 * @param srcEnvName
	 *            the srcEnvName to set
	 */
	public void setSrcEnvName(String srcEnvName) {
		this.srcEnvName = srcEnvName;
	}

	/**
	 * @return the srcTableName
	 */
	public String getSrcTableName() {
		return srcTableName;
	}

	/**
	 * @param srcTableName
	 *            the srcTableName to set
	 */
	public void setSrcTableName(String srcTableName) {
		this.srcTableName = srcTableName;
	}

	/**
	 * @return the srcColName
	 */
	public String getSrcColName() {
		return srcColName;
	}

	/**
	 * @param srcColName
	 *            the srcColName to set
	 */
	public void setSrcColName(String srcColName) {
		this.srcColName = srcColName;
	}

	/**
	 * @return the tgtEnvName
	 */
	public String getTgtEnvName() {
		return tgtEnvName;
	}

	/**
	 * @param tgtEnvName
	 *            the tgtEnvName to set
	 */
	public void setTgtEnvName(String tgtEnvName) {
		this.tgtEnvName = tgtEnvName;
	}

	/**
	 * @return the tgtTableName
	 */
	public String getTgtTableName() {
		return tgtTableName;
	}

	/**
	 * @param tgtTableName
	 *            the tgtTableName to set
	 */
	public void setTgtTableName(String tgtTableName) {
		this.tgtTableName = tgtTableName;
	}

	/**
	 * @return the tgtColName
	 */
	public String getTgtColName() {
		return tgtColName;
	}

	/**
	 * @param tgtColName
	 *            the tgtColName to set
	 */
	public void setTgtColName(String tgtColName) {
		this.tgtColName = tgtColName;
	}

	/**
	 * @return the transformExpression
	 */
	public String getTransformExpression() {
		return transformExpression;
	}

	/**
	 * @param transformExpression
	 *            the transformExpression to set
	 */
	public void setTransformExpression(String transformExpression) {
		this.transformExpression = transformExpression;
	}

	/**
	 * @return the lookupOn
	 */
	public String getLookupOn() {
		return lookupOn;
	}

	/**
	 * @param lookupOn
	 *            the lookupOn to set
	 */
	public void setLookupOn(String lookupOn) {
		this.lookupOn = lookupOn;
	}

	/**
	 * @return the precision
	 */
	public String getPrecision() {
		return precision;
	}

	/**
	 * @param precision
	 *            the precision to set
	 */
	public void setPrecision(String precision) {
		this.precision = precision;
	}

	/**
	 * @return the sqlType
	 */
	public String getSqlType() {
		return sqlType;
	}

	/**
	 * @param sqlType
	 *            the sqlType to set
	 */
	public void setSqlType(String sqlType) {
		this.sqlType = sqlType;
	}

	/**
	 * @return the scale
	 */
	public String getScale() {
		return scale;
	}

	/**
	 * @param scale
	 *            the scale to set
	 */
	public void setScale(String scale) {
		this.scale = scale;
	}

	/**
	 * @return the tableDef
	 */
	public String getTableDef() {
		return tableDef;
	}

	/**
	 * @param tableDef
	 *            the tableDef to set
	 */
	public void setTableDef(String tableDef) {
		this.tableDef = tableDef;
	}

	/**
	 * @return the isNullable
	 */
	public String getIsNullable() {
		return isNullable;
	}

	/**
	 * @param isNullable
	 *            the isNullable to set
	 */
	public void setIsNullable(String isNullable) {
		this.isNullable = isNullable;
	}

	/**
	 * @return the derivation
	 */
	public String getDerivation() {
		return derivation;
	}

	/**
	 * @param derivation
	 *            the derivation to set
	 */
	public void setDerivation(String derivation) {
		this.derivation = derivation;
	}

	/**
	 * @return the parsedDerivation
	 */
	public String getParsedDerivation() {
		return parsedDerivation;
	}

	/**
	 * @param parsedDerivation
	 *            the parsedDerivation to set
	 */
	public void setParsedDerivation(String parsedDerivation) {
		this.parsedDerivation = parsedDerivation;
	}

	/**
	 * @return the refColumn
	 */
	public String getRefColumn() {
		return refColumn;
	}

	/**
	 * @param refColumn
	 *            the refColumn to set
	 */
	public void setRefColumn(String refColumn) {
		this.refColumn = refColumn;
	}

	/**
	 * This must use exactly the fields that equals compares; adding a field to only one of them
	 * breaks hash collections. Null fields contribute 0, so with all six null the result is 31^6 =
	 * 887503681. Int overflow wraps silently, which is harmless for a hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((srcColName == null) ? 0 : srcColName.hashCode());
		result = prime * result
				+ ((srcEnvName == null) ? 0 : srcEnvName.hashCode());
		result = prime * result
				+ ((srcTableName == null) ? 0 : srcTableName.hashCode());
		result = prime * result
				+ ((tgtColName == null) ? 0 : tgtColName.hashCode());
		result = prime * result
				+ ((tgtEnvName == null) ? 0 : tgtEnvName.hashCode());
		result = prime * result
				+ ((tgtTableName == null) ? 0 : tgtTableName.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Using getClass() instead of instanceof means a subclass instance never equals a
		// DSStageLinkColumn, which keeps equals symmetric.
		if (getClass() != obj.getClass())
			return false;
		DSStageLinkColumn other = (DSStageLinkColumn) obj;
		// Each field matches only when both are null or both are equal strings. The comparison is
		// case-sensitive.
		if (srcColName == null) {
			if (other.srcColName != null)
				return false;
		} else if (!srcColName.equals(other.srcColName))
			return false;
		if (srcEnvName == null) {
			if (other.srcEnvName != null)
				return false;
		} else if (!srcEnvName.equals(other.srcEnvName))
			return false;
		if (srcTableName == null) {
			if (other.srcTableName != null)
				return false;
		} else if (!srcTableName.equals(other.srcTableName))
			return false;
		if (tgtColName == null) {
			if (other.tgtColName != null)
				return false;
		} else if (!tgtColName.equals(other.tgtColName))
			return false;
		if (tgtEnvName == null) {
			if (other.tgtEnvName != null)
				return false;
		} else if (!tgtEnvName.equals(other.tgtEnvName))
			return false;
		if (tgtTableName == null) {
			if (other.tgtTableName != null)
				return false;
		} else if (!tgtTableName.equals(other.tgtTableName))
			return false;
		return true;
	}

	/**
	 * Returns a new, independent DSStageLinkColumn that callers must cast from Object. All fields
	 * are Strings, so the copy shares no mutable state. A subclass adding non-serializable fields
	 * would make this throw NotSerializableException.
	 */
	public Object deepCopy() throws IOException, ClassNotFoundException {
		ByteArrayOutputStream byteOut = null;
		ObjectOutputStream objectOut = null;
		ByteArrayInputStream byteIn = null;
		ObjectInputStream objectIn = null;
		try {
			// Write the object out to a byte array
			byteOut = new ByteArrayOutputStream();
			objectOut = new ObjectOutputStream(byteOut);

			objectOut.writeObject(this);
			// Flushing pushes buffered object data into byteOut before toByteArray() reads it.
			// Without it the copy could be truncated.
			objectOut.flush();

			// Make an input stream from the byte array and read
			// a copy of the object back in.

			byteIn = new ByteArrayInputStream(byteOut.toByteArray());
			objectIn = new ObjectInputStream(byteIn);
			return objectIn.readObject();

		} catch (Exception e) {
			System.out.println("Exception in ObjectCloner = " + e);
			// Java's precise rethrow lets this catch Exception while the throws clause stays
			// limited to IOException and ClassNotFoundException. The exception propagates
			// unchanged after the message is printed.
			throw (e);
		} finally {
			objectOut.close();
			objectIn.close();
		}

	}
}
