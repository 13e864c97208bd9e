package com.ads.mm.etl.abi.reader;

import java.io.Serializable;

/**
 * One link between an in-side component and an out-side component. There is no equals or hashCode
 * override, so links compare by identity, and two links with identical fields stay distinct in
 * collections.
 */
public class AbFlowLink implements Serializable {
	private static final long serialVersionUID = 6186982622478374430L;

	private String	linkMetadataName;

	/**
	 * A link is marked neither a start nor an end component until the setters say so.
	 */
	private boolean	startComponent					= false;
	private String	linkInComponentType;
	private String	linkInComponentObject;
	private String	linkInComponentObjectName;

	private boolean	endComponent					= false;
	private String	linkOutComponentType;
	private String	linkOutComponentObject;
	private String	linkOutComponentObjectName;

	/**
	 * Although the field is named with "is", its accessors are isLinkInComponentTable and
	 * setLinkInComponentTable. Bean introspection therefore sees a property named
	 * "linkInComponentTable", and renaming the accessors changes that property name. The out-side
	 * flag follows the same pattern.
	 */
	private boolean	isLinkInComponentTable;
	private boolean	isLinkOutComponentTable;
	private String	linkCondition;

	/**
	 * The table name and component port are held separately from the in-side and out-side object
	 * names.
	 */
	private String	tableName;
	private String	componentPort;

	/**
	 * @return the linkMetadataName
	 */
	public String getLinkMetadataName() {
		return linkMetadataName;
	}

	/**
	 * @param linkMetadataName
	 *            the linkMetadataName to set
	 */
	public void setLinkMetadataName(String linkMetadataName) {
		this.linkMetadataName = linkMetadataName;
	}

	/**
	 * @return the linkInComponentType
	 */
	public String getLinkInComponentType() {
		return linkInComponentType;
	}

	/**
	 * @param linkInComponentType
	 *            the linkInComponentType to set
	 */
	public void setLinkInComponentType(String linkInComponentType) {
		this.linkInComponentType = linkInComponentType;
	}

	/**
	 * @return the linkInComponentObject
	 */
	public String getLinkInComponentObject() {
		return linkInComponentObject;
	}

	/**
	 * @param linkInComponentObject
	 *            the linkInComponentObject to set
	 */
	public void setLinkInComponentObject(String linkInComponentObject) {
		this.linkInComponentObject = linkInComponentObject;
	}

	/**
	 * @return the linkOutComponentType
	 */
	public String getLinkOutComponentType() {
		return linkOutComponentType;
	}

	/**
	 * @param linkOutComponentType
	 *            the linkOutComponentType to set
	 */
	public void setLinkOutComponentType(String linkOutComponentType) {
		this.linkOutComponentType = linkOutComponentType;
	}

	/**
	 * @return the linkOutComponentObject
	 */
	public String getLinkOutComponentObject() {
		return linkOutComponentObject;
	}

	/**
	 * @param linkOutComponentObject
	 *            the linkOutComponentObject to set
	 */
	public void setLinkOutComponentObject(String linkOutComponentObject) {
		this.linkOutComponentObject = linkOutComponentObject;
	}

	/**
	 * @return the isLinkInComponentTable
	 */
	public boolean isLinkInComponentTable() {
		return isLinkInComponentTable;
	}

	/**
	 * @param isLinkInComponentTable
	 *            the isLinkInComponentTable to set
	 */
	public void setLinkInComponentTable(boolean isLinkInComponentTable) {
		this.isLinkInComponentTable = isLinkInComponentTable;
	}

	/**
	 * @return the isLinkOutComponentTable
	 */
	public boolean isLinkOutComponentTable() {
		return isLinkOutComponentTable;
	}

	/**
	 * @param isLinkOutComponentTable
	 *            the isLinkOutComponentTable to set
	 */
	public void setLinkOutComponentTable(boolean isLinkOutComponentTable) {
		this.isLinkOutComponentTable = isLinkOutComponentTable;
	}

	/**
	 * @return the linkCondition
	 */
	public String getLinkCondition() {
		return linkCondition;
	}

	/**
	 * @param linkCondition
	 *            the linkCondition to set
	 */
	public void setLinkCondition(String linkCondition) {
		this.linkCondition = linkCondition;
	}

	/**
	 * @return the tableName
	 */
	public String getTableName() {
		return tableName;
	}

	/**
	 * @param tableName
	 *            the tableName to set
	 */
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	/**
	 * @return the linkInComponentObjectName
	 */
	public String getLinkInComponentObjectName() {
		return linkInComponentObjectName;
	}

	/**
	 * @param linkInComponentObjectName
	 *            the linkInComponentObjectName to set
	 */
	public void setLinkInComponentObjectName(String linkInComponentObjectName) {
		this.linkInComponentObjectName = linkInComponentObjectName;
	}

	/**
	 * @return the linkOutComponentObjectName
	 */
	public String getLinkOutComponentObjectName() {
		return linkOutComponentObjectName;
	}

	/**
	 * @param linkOutComponentObjectName
	 *            the linkOutComponentObjectName to set
	 */
	public void setLinkOutComponentObjectName(String linkOutComponentObjectName) {
		this.linkOutComponentObjectName = linkOutComponentObjectName;
	}

	/**
	 * @return the startComponent
	 */
	public boolean isStartComponent() {
		return startComponent;
	}

	/**
	 * @param startComponent
	 *            the startComponent to set
	 */
	public void setStartComponent(boolean startComponent) {
		this.startComponent = startComponent;
	}

	/**
	 * @return the endComponent
	 */
	public boolean isEndComponent() {
		return endComponent;
	}

	/**
	 * @param endComponent
	 *            the endComponent to set
	 */
	public void setEndComponent(boolean endComponent) {
		this.endComponent = endComponent;
	}

	/**
	 * @return the componentPort
	 */
	public String getComponentPort() {
		return componentPort;
	}

	/**
	 * @param componentPort
	 *            the componentPort to set
	 */
	public void setComponentPort(String componentPort) {
		this.componentPort = componentPort;
	}

	/**
	 * Prints every field in full; unlike the list holders, nothing here is truncated.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("AbFlowLink [linkMetadataName=");
		builder.append(linkMetadataName);
		builder.append(", startComponent=");
		builder.append(startComponent);
		builder.append(", linkInComponentType=");
		builder.append(linkInComponentType);
		builder.append(", linkInComponentObject=");
		builder.append(linkInComponentObject);
		builder.append(", linkInComponentObjectName=");
		builder.append(linkInComponentObjectName);
		builder.append(", endComponent=");
		builder.append(endComponent);
		builder.append(", linkOutComponentType=");
		builder.append(linkOutComponentType);
		builder.append(", linkOutComponentObject=");
		builder.append(linkOutComponentObject);
		builder.append(", linkOutComponentObjectName=");
		builder.append(linkOutComponentObjectName);
		builder.append(", isLinkInComponentTable=");
		builder.append(isLinkInComponentTable);
		builder.append(", isLinkOutComponentTable=");
		builder.append(isLinkOutComponentTable);
		builder.append(", linkCondition=");
		builder.append(linkCondition);
		builder.append(", tableName=");
		builder.append(tableName);
		builder.append(", componentPort=");
		builder.append(componentPort);
		builder.append("]");
		return builder.toString();
	}

}
