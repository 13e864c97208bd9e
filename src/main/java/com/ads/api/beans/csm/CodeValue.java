/*
 * Carries one code value: its name and value pair, the system and environment it belongs to,
 * active and delete flags, an optional start and end date, ten free-text fields and a list of
 * key-value extended properties. Plain accessors read and write the fields. The two
 * extended-property mutators share one path: setExtendedProperties hands each entry to
 * addExtendedProperty, which keeps at most one property per non-empty key, compared ignoring case.
 */
package com.ads.api.beans.csm;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class CodeValue {

	private int id;
	private int codesetId;
	/**
	 * String fields start as empty strings rather than null, so the null checks in Codeset's
	 * duplicate test pass for a value whose setters were never called; a setter can still store
	 * null.
	 */
	private String name = "";
	private String value = "";
	private String description = "";
	private AuditHistory auditHistory;
	private String systemName = "";
	private String systemEnvironmentName = "";
	private boolean active;
	private boolean deleteFlag;
	private int systemId;
	/**
	 * Both dates stay null until set; nothing here checks that the start comes before the end.
	 */
	private Date startDate = null;
	private Date endDate = null;
	private String userDefinedField1 = "";
	private String userDefinedField2 = "";
	private String userDefinedField3 = "";
	private String userDefinedField4 = "";
	private String userDefinedField5 = "";
	private String userDefinedField6 = "";
	private String userDefinedField7 = "";
	private String userDefinedField8 = "";
	private String userDefinedField9 = "";
	private String userDefinedField10 = "";
	/**
	 * Starts empty; the getter returns this live list, so adding to it directly skips the key
	 * replacement done by addExtendedProperty.
	 */
	private List<KeyValue> extendedProperties = new LinkedList<KeyValue>();

	public void setSystemId(int systemId) {
		this.systemId = systemId;
	}

	public int getSystemId() {
		return systemId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCodesetId() {
		return codesetId;
	}

	public void setCodesetId(int codesetId) {
		this.codesetId = codesetId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getSystemEnvironmentName() {
		return systemEnvironmentName;
	}

	public void setSystemEnvironmentName(String systemEnvironmentName) {
		this.systemEnvironmentName = systemEnvironmentName;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(boolean deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public String getUserDefinedField1() {
		return userDefinedField1;
	}

	public void setUserDefinedField1(String userDefinedField1) {
		this.userDefinedField1 = userDefinedField1;
	}

	public String getUserDefinedField2() {
		return userDefinedField2;
	}

	public void setUserDefinedField2(String userDefinedField2) {
		this.userDefinedField2 = userDefinedField2;
	}

	public String getUserDefinedField3() {
		return userDefinedField3;
	}

	public void setUserDefinedField3(String userDefinedField3) {
		this.userDefinedField3 = userDefinedField3;
	}

	public String getUserDefinedField4() {
		return userDefinedField4;
	}

	public void setUserDefinedField4(String userDefinedField4) {
		this.userDefinedField4 = userDefinedField4;
	}

	public String getUserDefinedField5() {
		return userDefinedField5;
	}

	public void setUserDefinedField5(String userDefinedField5) {
		this.userDefinedField5 = userDefinedField5;
	}

	public String getUserDefinedField6() {
		return userDefinedField6;
	}

	public void setUserDefinedField6(String userDefinedField6) {
		this.userDefinedField6 = userDefinedField6;
	}

	public String getUserDefinedField7() {
		return userDefinedField7;
	}

	public void setUserDefinedField7(String userDefinedField7) {
		this.userDefinedField7 = userDefinedField7;
	}

	public String getUserDefinedField8() {
		return userDefinedField8;
	}

	public void setUserDefinedField8(String userDefinedField8) {
		this.userDefinedField8 = userDefinedField8;
	}

	public String getUserDefinedField9() {
		return userDefinedField9;
	}

	public void setUserDefinedField9(String userDefinedField9) {
		this.userDefinedField9 = userDefinedField9;
	}

	public String getUserDefinedField10() {
		return userDefinedField10;
	}

	public void setUserDefinedField10(String userDefinedField10) {
		this.userDefinedField10 = userDefinedField10;
	}

	public List<KeyValue> getExtendedProperties() {
		return extendedProperties;
	}

	/**
	 * Merges rather than replaces: properties already held stay unless an incoming one has the
	 * same key. With existing keys Color and Size and incoming color and Shape, the result holds
	 * Size, color, Shape. Within the incoming list a later key wins over an earlier one, and a
	 * null list throws NullPointerException from forEach.
	 */
	public CodeValue setExtendedProperties(List<KeyValue> extendedProperties) {
		extendedProperties.forEach((eP) -> {
			this.addExtendedProperty(eP);
		});
		return this;
	}

	/**
	 * Returns this so calls can be chained. The match needs both keys non-null and non-empty, so a
	 * property with a null or empty key removes nothing and is always appended, and several such
	 * properties can pile up. A replaced key moves to the end of the list, since the new property
	 * is added after the old one is dropped.
	 */
	public CodeValue addExtendedProperty(KeyValue extendedProperty) {
		// drop any existing property with the same key before adding the new one
		extendedProperties.removeIf((eP) -> {
			if (eP.getKey() != null && extendedProperty.getKey() != null && !(eP.getKey().equals("")) && !(extendedProperty.getKey().equals("")) && eP.getKey().equalsIgnoreCase(extendedProperty.getKey())) {
				return true;
			}
			return false;
		});
		extendedProperties.add(extendedProperty);
		return this;
	}

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

}
