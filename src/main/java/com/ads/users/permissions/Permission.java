package com.ads.users.permissions;

import com.brivonix.resourcemanager.vo.RolesVo;

import java.util.ArrayList;

/**
 * A permission with its localized descriptions, display order, parent and
 * child permissions.
 */
public class Permission implements Cloneable, Comparable<Permission> {

	private String id;

	private String parentId;

	private String description;

	private String englishDescription;

	private String chineseDescription;

	private String frenchDescription;

	private String germanDescription;

	private String hebrewDescription;

	private String portugeseDescription;

	private String russiaDescription;

	private String spanishDescription;

	private String permissionName;

	private String permissionDescription;

	// Flag which states whether the module is visible or in-visible
	private boolean enabled;

	// Displays the module ordering
	private float displayOrder;

	private Permission parentPermission;

	private ArrayList<Permission> childPermissions = new ArrayList<>();

	// Holds the roles which are mapped to this permission
	private RolesVo[] roles;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPermissionName() {
		return permissionName;
	}

	public void setPermissionName(String permissionName) {
		this.permissionName = permissionName;
	}

	public String getPermissionDescription() {
		return permissionDescription;
	}

	public void setPermissionDescription(String permissionDescription) {
		this.permissionDescription = permissionDescription;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * @return the chineseDescription
	 */
	public String getChineseDescription() {
		return chineseDescription;
	}

	/**
	 * @param chineseDescription
	 *            the chineseDescription to set
	 */
	public void setChineseDescription(String chineseDescription) {
		this.chineseDescription = chineseDescription;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the englishDescription
	 */
	public String getEnglishDescription() {
		return englishDescription;
	}

	/**
	 * @param englishDescription
	 *            the englishDescription to set
	 */
	public void setEnglishDescription(String englishDescription) {
		this.englishDescription = englishDescription;
	}

	/**
	 * @return the frenchDescription
	 */
	public String getFrenchDescription() {
		return frenchDescription;
	}

	/**
	 * @param frenchDescription
	 *            the frenchDescription to set
	 */
	public void setFrenchDescription(String frenchDescription) {
		this.frenchDescription = frenchDescription;
	}

	/**
	 * @return the germanDescription
	 */
	public String getGermanDescription() {
		return germanDescription;
	}

	/**
	 * @param germanDescription
	 *            the germanDescription to set
	 */
	public void setGermanDescription(String germanDescription) {
		this.germanDescription = germanDescription;
	}

	/**
	 * @return the hebrewDescription
	 */
	public String getHebrewDescription() {
		return hebrewDescription;
	}

	/**
	 * @param hebrewDescription
	 *            the hebrewDescription to set
	 */
	public void setHebrewDescription(String hebrewDescription) {
		this.hebrewDescription = hebrewDescription;
	}

	/**
	 * @return the parentId
	 */
	public String getParentId() {
		return parentId;
	}

	/**
	 * @param parentId
	 *            the parentId to set
	 */
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	/**
	 * @return the portugeseDescription
	 */
	public String getPortugeseDescription() {
		return portugeseDescription;
	}

	/**
	 * @param portugeseDescription
	 *            the portugeseDescription to set
	 */
	public void setPortugeseDescription(String portugeseDescription) {
		this.portugeseDescription = portugeseDescription;
	}

	/**
	 * @return the russiaDescription
	 */
	public String getRussiaDescription() {
		return russiaDescription;
	}

	/**
	 * @param russiaDescription
	 *            the russiaDescription to set
	 */
	public void setRussiaDescription(String russiaDescription) {
		this.russiaDescription = russiaDescription;
	}

	/**
	 * @return the spanishDescription
	 */
	public String getSpanishDescription() {
		return spanishDescription;
	}

	/**
	 * @param spanishDescription
	 *            the spanishDescription to set
	 */
	public void setSpanishDescription(String spanishDescription) {
		this.spanishDescription = spanishDescription;
	}

	public Permission getParentPermission() {
		return parentPermission;
	}

	public void setParentPermission(Permission parentPermission) {
		this.parentPermission = parentPermission;
		parentPermission.addChildPermission(this);
	}

	public void addChildPermission(Permission p) {

		for (int iCounter = 0; childPermissions != null && iCounter < childPermissions.size(); iCounter++) {
			Permission perm = childPermissions.get(iCounter);

			if (perm != null && perm.getId().equalsIgnoreCase(p.getId()))
				childPermissions.remove(perm);
		}
		childPermissions.add(p);
	}

	public ArrayList<Permission> getChildPermissions() {
		return childPermissions;
	}

	public float getDisplayOrder() {
		return displayOrder;
	}

	public void setDisplayOrder(float displayOrder) {
		this.displayOrder = displayOrder;
	}

	@Override
	public int compareTo(Permission p) {
		if (p == null)
			return 1;
		else {
			return Float.compare(this.displayOrder, p.getDisplayOrder());
		}
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * This roles array holds all the roles associated with the permission
	 * @return the roles
	 */
	public RolesVo[] getRoles() {
		return roles;
	}

	/**
	 * This roles array holds all the roles associated with the permission
	 * @param roles the roles to set
	 */
	public void setRoles(RolesVo[] roles) {
		this.roles = roles;
	}

    private boolean sensitive;
	public boolean isSensitive() {
		return sensitive;
	}

	public void setSensitive(boolean sensitive) {
		this.sensitive = sensitive;
	}
}
