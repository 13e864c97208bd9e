/*
 * Plain bean holding a contact person's name, description, cell phone, work phone and e-mail as
 * strings. Each getter returns what its setter last stored, and every field starts null.
 */
package com.cs.cmm.util;

/**
 * The resource (contact person) of a release manager project: name, description, phones and
 * e-mail.
 */
public class CMMResourceDetails {
	/**
	 * No format is checked for the phones or the e-mail; whatever string is set comes back
	 * unchanged.
	 */
	private String resourceName;
	private String resourceDescription;
	private String resourceCellPhone;
	private String resourceWorkPhone;
	private String resourceEmail;

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public String getResourceDescription() {
		return resourceDescription;
	}

	public void setResourceDescription(String resourceDescription) {
		this.resourceDescription = resourceDescription;
	}

	public String getResourceCellPhone() {
		return resourceCellPhone;
	}

	public void setResourceCellPhone(String resourceCellPhone) {
		this.resourceCellPhone = resourceCellPhone;
	}

	public String getResourceWorkPhone() {
		return resourceWorkPhone;
	}

	public void setResourceWorkPhone(String resourceWorkPhone) {
		this.resourceWorkPhone = resourceWorkPhone;
	}

	public String getResourceEmail() {
		return resourceEmail;
	}

	public void setResourceEmail(String resourceEmail) {
		this.resourceEmail = resourceEmail;
	}
}
