/*
 * Holds one codeset: its category id, name, status, a float version starting at 1.0, lock and
 * publish details, the environments it is published to, and its list of code values.
 * setCodeValues, addCodeValues and addCodeValue all feed values through addCodeValue's duplicate
 * test, so values added that way never repeat an entry by nonzero id or by the four compared
 * fields. removeCodeValue takes entries back out, either by instance or by the same kind of match.
 */
package com.ads.api.beans.csm;

import com.ads.api.beans.common.AuditHistory;

import java.util.LinkedList;
import java.util.List;

public class Codeset {
	private int id;
	private int categoryId;
	private String name = "";
	private String description = "";
	private AuditHistory auditHistory = null;
	private String status = "";
	private float version = 1.0f;
	private String versionLabel = "";
	private String changedDescription = "";
	private boolean published;
	private String locked = "";
	private String lockedBy = "";
	private List<String> publishEnvironments = new LinkedList<String>();
	/**
	 * Created once here; setCodeValues clears and refills this same list instead of swapping it,
	 * so a list obtained earlier from getCodeValues stays current.
	 */
	private List<CodeValue> codeValues = new LinkedList<CodeValue>();
	private boolean releaseFlag;

	public boolean getReleaseFlag() {
		return releaseFlag;
	}

	public void setReleaseFlag(boolean releaseFlag) {
		this.releaseFlag = releaseFlag;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public float getVersion() {
		return version;
	}

	public void setVersion(float version) {
		this.version = version;
	}

	public String getVersionLabel() {
		return versionLabel;
	}

	public void setVersionLabel(String versionLabel) {
		this.versionLabel = versionLabel;
	}

	public String getChangedDescription() {
		return changedDescription;
	}

	public void setChangedDescription(String changedDescription) {
		this.changedDescription = changedDescription;
	}

	public boolean isPublished() {
		return published;
	}

	public void setPublished(boolean published) {
		this.published = published;
	}

	public String isLocked() {
		return locked;
	}

	public void setLocked(String locked) {
		this.locked = locked;
	}

	public String getLockedBy() {
		return lockedBy;
	}

	public void setLockedBy(String lockedBy) {
		this.lockedBy = lockedBy;
	}

	public List<CodeValue> getCodeValues() {
		return codeValues;
	}

	public Codeset setCodeValues(List<CodeValue> codeValues) {
		// Clearing first means the incoming list is also checked against itself: of two incoming
		// values both with id 5, only the first is kept.
		this.codeValues.clear();
		codeValues.forEach((cv) -> {
			this.addCodeValue(cv);
		});
		return this;
	}

	/**
	 * Keeps the current entries and adds only the incoming values that match none of them.
	 */
	public Codeset addCodeValues(List<CodeValue> codeValues) {
		codeValues.forEach((cv) -> {
			this.addCodeValue(cv);
		});
		return this;
	}

	/**
	 * Skips the value if an entry has the same id, or the same name, value, system name and
	 * environment name ignoring case. The default id 0 marks a value not yet saved and is not
	 * compared, so such values match only on those four fields. An entry with any of those four
	 * fields null can match only by a nonzero id.
	 */
	public Codeset addCodeValue(CodeValue codeValue) {
		CodeValue duplicate = null;
		if ((duplicate = getCodeValues().stream().filter((cv) -> {
			// Example: with an entry of id 0, name A, value 1, system S, environment Dev, adding
			// id 0, a, 1, s, DEV is skipped. A null name, value, system or environment on the
			// incoming value makes equalsIgnoreCase return false, so that value can then match
			// only by nonzero id.
			if ((codeValue.getId() != 0 && cv.getId() == codeValue.getId()) || (cv.getName() != null && cv.getName().equalsIgnoreCase(codeValue.getName()) && cv.getValue() != null && cv.getValue().equalsIgnoreCase(codeValue.getValue()) && cv.getSystemName() != null && cv.getSystemName().equalsIgnoreCase(codeValue.getSystemName()) && cv.getSystemEnvironmentName() != null && cv.getSystemEnvironmentName().equalsIgnoreCase(codeValue.getSystemEnvironmentName()))) {
				return true;
			}
			return false;
		}).findAny().orElse(null)) == null) {
			// A skipped value leaves no trace; the caller gets this back either way.
			getCodeValues().add(codeValue);
		}
		return this;
	}

	public Codeset removeCodeValue(CodeValue codeValue) {
		// CodeValue does not override equals, so contains finds only the very same instance.
		if (getCodeValues().contains(codeValue)) {
			getCodeValues().remove(codeValue);
		} else {
			// Otherwise every entry with the same id, or the same four fields as addCodeValue
			// compares, is removed, which can be more than one.
			getCodeValues().removeIf((cv) -> {
				// Unlike addCodeValue, ids are compared even when 0, so removing a copy of an
				// unsaved value with id 0 also removes every other entry whose id is 0.
				if (cv.getId() == codeValue.getId() || (cv.getName() != null && cv.getName().equalsIgnoreCase(codeValue.getName()) && cv.getValue() != null && cv.getValue().equalsIgnoreCase(codeValue.getValue()) && cv.getSystemName() != null && cv.getSystemName().equalsIgnoreCase(codeValue.getSystemName()) && cv.getSystemEnvironmentName() != null && cv.getSystemEnvironmentName().equalsIgnoreCase(codeValue.getSystemEnvironmentName()))) {
					return true;
				}
				return false;
			});
		}
		return this;
	}

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	public List<String> getPublishEnvironments() {
		return publishEnvironments;
	}

	/**
	 * Unlike setCodeValues, this stores the given list itself and may leave null here.
	 */
	public void setPublishEnvironments(List<String> publishEnvironments) {
		this.publishEnvironments = publishEnvironments;
	}

}
