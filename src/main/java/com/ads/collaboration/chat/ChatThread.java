/*
 * Plain bean for a chat topic on the object named by objectId and objectTypeId, holding its
 * creator, its creation time as text and two Y/N string flags.
 */
package com.ads.collaboration.chat;

/**
 * A chat topic on a project or mapping.
 */
public class ChatThread {

	private int chatThreadId;
	private String chatThreadName;
	private String description;
	private String createdBy;
	/**
	 * Kept as a string, so no date parsing or time-zone handling happens in this class.
	 */
	private String createdDateTime;
	/**
	 * Read together with objectTypeId; the id alone does not say which kind of object the topic
	 * belongs to.
	 */
	private int objectId;
	private int objectTypeId;
	/**
	 * A string flag instead of a boolean; it is null until set.
	 */
	private String archived;
	/**
	 * Null until set, so a reader sees neither Y nor N for a topic that was never given a value.
	 */
	private String specificUsers;

	public int getChatThreadId() {
		return chatThreadId;
	}

	public void setChatThreadId(int chatThreadId) {
		this.chatThreadId = chatThreadId;
	}

	public String getChatThreadName() {
		return chatThreadName;
	}

	public void setChatThreadName(String chatThreadName) {
		this.chatThreadName = chatThreadName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedDateTime() {
		return createdDateTime;
	}

	public void setCreatedDateTime(String createdDateTime) {
		this.createdDateTime = createdDateTime;
	}

	public int getObjectId() {
		return objectId;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	public int getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	/**
	 * Y when the topic is archived.
	 */
	public String getArchived() {
		return archived;
	}

	public void setArchived(String archived) {
		this.archived = archived;
	}

	/**
	 * Y when only the chosen users get the topic's messages, N when they go to everyone on it.
	 */
	public String getSpecificUsers() {
		return specificUsers;
	}

	public void setSpecificUsers(String specificUsers) {
		this.specificUsers = specificUsers;
	}
}
