/*
 * Holds one email attachment as a name, a file path and a javax.activation DataSource. All three
 * start null and are stored as given, with no checks.
 */
package com.ads.api.beans.email;

import javax.activation.DataSource;

public class EmailAttachment {
	private String attachmentName;
	private String filePath;
	private DataSource dataSource;
	
	public String getAttachmentName() {
		return attachmentName;
	}
	public void setAttachmentName(String attachmentName) {
		this.attachmentName = attachmentName;
	}
	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public DataSource getDataSource() {
		return dataSource;
	}
	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}

}
