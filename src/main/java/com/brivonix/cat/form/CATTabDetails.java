package com.brivonix.cat.form;

/**
 * Tab metadata held entirely as strings, including id and display order. Any numeric sort or
 * comparison must parse them first, or "10" sorts before "9".
 */
public class CATTabDetails
{
	private String catTabId;
	private String catTabName;
	private String catTabDescription;
	private String catTabDisplayOrder;
	private String catTabVisibility;
	private String catTabSystemBased;
	/**
	 * @return the catTabId
	 */
	public String getCatTabId() {
		return catTabId;
	}
	/**
	 * @param catTabId the catTabId to set
	 */
	public void setCatTabId(String catTabId) {
		this.catTabId = catTabId;
	}
	/**
	 * @return the catTabName
	 */
	public String getCatTabName() {
		return catTabName;
	}
	/**
	 * @param catTabName the catTabName to set
	 */
	public void setCatTabName(String catTabName) {
		this.catTabName = catTabName;
	}
	/**
	 * @return the catTabDescription
	 */
	public String getCatTabDescription() {
		return catTabDescription;
	}
	/**
	 * @param catTabDescription the catTabDescription to set
	 */
	public void setCatTabDescription(String catTabDescription) {
		this.catTabDescription = catTabDescription;
	}
	/**
	 * @return the catTabDisplayOrder
	 */
	public String getCatTabDisplayOrder() {
		return catTabDisplayOrder;
	}
	/**
	 * @param catTabDisplayOrder the catTabDisplayOrder to set
	 */
	public void setCatTabDisplayOrder(String catTabDisplayOrder) {
		this.catTabDisplayOrder = catTabDisplayOrder;
	}
	/**
	 * @return the catTabVisibility
	 */
	public String getCatTabVisibility() {
		return catTabVisibility;
	}
	/**
	 * @param catTabVisibility the catTabVisibility to set
	 */
	public void setCatTabVisibility(String catTabVisibility) {
		this.catTabVisibility = catTabVisibility;
	}
	/**
	 * @return the catTabSystemBased
	 */
	public String getIsCatTabSystemBased() {
		return catTabSystemBased;
	}
	/**
	 * @param catTabSystemBased the catTabSystemBased to set
	 */
	public void setIsCatTabSystemBased(String catTabSystemBased) {
		this.catTabSystemBased = catTabSystemBased;
	}
	
}
