/*
 * Holds one CSV record as five string properties: an object type id, object id, key, value and
 * comment. Equality and hashing use only the object type id, object id and value, so records that
 * differ just in key or comment collapse into one entry in a hash-based set or map.
 */
package com.brivonix.util;

import java.util.Objects;

public class CSVRecordVo {
    private String objectTypeId;
    private String objectId;
    private String key;
    private String value;
    private String comment;

    public String getObjectTypeId() {
	return objectTypeId;
    }

    public void setObjectTypeId(String objectTypeId) {
	this.objectTypeId = objectTypeId;
    }

    public String getObjectId() {
	return objectId;
    }

    public void setObjectId(String objectId) {
	this.objectId = objectId;
    }

    public String getKey() {
	return key;
    }

    public void setKey(String key) {
	this.key = key;
    }

    public String getValue() {
	return value;
    }

    public void setValue(String value) {
	this.value = value;
    }

    public String getComment() {
	return comment;
    }

    public void setComment(String comment) {
	this.comment = comment;
    }

    @Override
    public int hashCode() {
	// Builds the hash by multiply-and-add over the same three fields that equals compares;
	// Objects.hashCode maps a null field to 0, so a record with all three null hashes to
	// 5*11*11*11 = 6655.
	final int PRIME = 11;

	int result = 5;
	result = PRIME * result + Objects.hashCode(objectTypeId);
	result = PRIME * result + Objects.hashCode(objectId);
	result = PRIME * result + Objects.hashCode(value);
	return result;
    }

    @Override
    public boolean equals(Object obj) {
	// Null fields are allowed, since Objects.equals treats two nulls as equal; the exact-class
	// check keeps a subclass instance from equalling a plain record.
	if (this == obj)
	    return true;

	if (obj == null)
	    return false;

	if (getClass() != obj.getClass())
	    return false;

	CSVRecordVo other = (CSVRecordVo) obj;

	if (!Objects.equals(this.objectTypeId, other.objectTypeId))
	    return false;

	if (!Objects.equals(this.objectId, other.objectId))
	    return false;

	if (!Objects.equals(this.value, other.value))
	    return false;

	return true;
    }
}
