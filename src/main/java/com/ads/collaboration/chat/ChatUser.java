/*
 * Holds a chat user's id with selected and read-only flags, set by the constructor and changeable
 * through setters; ChatHelper.getChatUsers and getActiveChatUsers return lists of these from the
 * DAO.
 */
package com.ads.collaboration.chat;

/**
 * Model Object to store the chat user details
 *
 * 
 */
public class ChatUser {

    private String userId;
    private boolean selected;
    private boolean readOnly;

    public ChatUser(String userId, boolean selected, boolean readOnly) {
        this.userId = userId;
        this.selected = selected;
        this.readOnly = readOnly;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isIsSelected() {
        return selected;
    }

    public void setIsSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isIsReadonly() {
        return readOnly;
    }

    public void setIsReadonly(boolean readOnly) {
        this.readOnly = readOnly;
    }
    
}
