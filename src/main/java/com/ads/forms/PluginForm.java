package com.ads.forms;

import org.apache.struts.action.ActionForm;
import org.apache.struts.upload.FormFile;

/**
 * Struts form bean of the plugin pages: a plugin's title, description, URL and access ("Public"
 * or "Private"), its icon upload, and the ids of the plugins already listed (rowIds, comma
 * separated), from which the new plugin's order follows. The action fills in the icon bytes, the
 * order and the users before saving.
 */
public class PluginForm extends ActionForm {

	private String pluginId = "";
	private String pluginTitle = "";
	private String pluginDesc = "";
	private String pluginURL = "";
	private String access = "";
	private String rowIds = "";
	private FormFile attachFile;
	private byte[] data;
	private boolean isOldIcon;
	private int pluginOrder;
	private String loginUser = "";
	private String createdBy = "";
	private String lastModifiedBy = "";
	private String message = "";

	public String getPluginId() {
		return pluginId;
	}

	public void setPluginId(String pluginId) {
		this.pluginId = pluginId;
	}

	public String getPluginTitle() {
		return pluginTitle;
	}

	public void setPluginTitle(String pluginTitle) {
		this.pluginTitle = pluginTitle;
	}

	public String getPluginDesc() {
		return pluginDesc;
	}

	public void setPluginDesc(String pluginDesc) {
		this.pluginDesc = pluginDesc;
	}

	public String getPluginURL() {
		return pluginURL;
	}

	public void setPluginURL(String pluginURL) {
		this.pluginURL = pluginURL;
	}

	public String getAccess() {
		return access;
	}

	public void setAccess(String access) {
		this.access = access;
	}

	public String getRowIds() {
		return rowIds;
	}

	public void setRowIds(String rowIds) {
		this.rowIds = rowIds;
	}

	public FormFile getAttachFile() {
		return attachFile;
	}

	public void setAttachFile(FormFile attachFile) {
		this.attachFile = attachFile;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public boolean getIsOldIcon() {
		return isOldIcon;
	}

	public void setIsOldIcon(boolean isOldIcon) {
		this.isOldIcon = isOldIcon;
	}

	public int getPluginOrder() {
		return pluginOrder;
	}

	public void setPluginOrder(int pluginOrder) {
		this.pluginOrder = pluginOrder;
	}

	public String getLoginUser() {
		return loginUser;
	}

	public void setLoginUser(String loginUser) {
		this.loginUser = loginUser;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
