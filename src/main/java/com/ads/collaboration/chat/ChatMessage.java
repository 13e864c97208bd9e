/*
 * Holds one chat message as four strings set by the constructor; ChatHelper reads creator,
 * timestamp and content to build the email body and the plain-text transcript, printing the
 * timestamp exactly as stored.
 */
package com.ads.collaboration.chat;

/**
 * POJO class to store the Chat Message details 
 *
 * 
 */
public class ChatMessage {

    private String chatMessageId;
    private String chatMessageContent;
    private String createdBy;
    private String createdDateTime;

    public String getChatMessageId() {
        return chatMessageId;
    }

    public String getChatMessageContent() {
        return chatMessageContent;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getCreatedDateTime() {
        return createdDateTime;
    }

    public void setChatMessageId(String chatMessageId) {
        this.chatMessageId = chatMessageId;
    }

    public void setChatMessageContent(String chatMessageContent) {
        this.chatMessageContent = chatMessageContent;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreatedDateTime(String createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    /**
     * Argument order is id, content, creator, timestamp; since all are strings, swapping two of
     * them still compiles.
     */
    public ChatMessage(String chatMessageId, String chatMessageContent, String createdBy, String createdDateTime) {
        this.chatMessageId = chatMessageId;
        this.chatMessageContent = chatMessageContent;
        this.createdBy = createdBy;
        this.createdDateTime = createdDateTime;
    }
}
