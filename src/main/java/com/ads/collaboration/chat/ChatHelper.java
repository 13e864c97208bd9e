/*
 * Wraps ChatThreadDao calls for chat topics (threads) attached to a project-level or mapping-level
 * object, and pushes JSON notifications over the websocket connections held in
 * ChatWebsocketEndpoint.sessions. Most DAO wrappers create a new ChatThreadDao per call, log any
 * failure and return a fallback (null, false, or a RequestStatus with success false), so callers
 * must check the result instead of catching. The notify methods walk every registered connection,
 * match its userId against a target set, and send a {ResponseType, Data} envelope from
 * buildResponseJson, where ResponseType is a NOTIFICATION_TYPE name. updateChatThreadUsers
 * compares old and new member lists and sends REMOVE_TOPIC and ADD_TOPIC messages built by the
 * instance JSON builders. sendChatThreadEmail and getChatThreadTranscript render a thread's
 * messages as an HTML mail or as plain text.
 */
package com.ads.collaboration.chat;

import com.ads.api.beans.email.EmailContext;
import com.ads.api.util.EmailUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ChatConnection;
import unnamed.ChatThreadDao;

/**
 * Helper Class used in communicating with the
 * Chat Thread Dao Class
 *
 */
public class ChatHelper {

    /**
     * Package-private; toString() yields the constant name, for example NEW_MESSAGE, which the
     * notify methods send as the ResponseType so clients can tell message kinds apart.
     */
    enum NOTIFICATION_TYPE {
        GENERAL_NOTIFICATION, NEW_MESSAGE, REMOVE_TOPIC, ADD_TOPIC, USER_SYNCHRONIZATION, REFRESH_TOPIC
    }
     /**
     *  Maps the Object Type to its ID
     */
    public enum OBJECT_TYPE_ID {
        /**
         * The numbers are the objectTypeId values this class passes to the DAO: PROJECT_LEVEL for
         * objectType "ProjectLevel", MAPPING_LEVEL for "MapLevel", and getChatThreadPermissions
         * tests against MAPPING_LEVEL.
         */
        MAPPING_LEVEL(8), PROJECT_LEVEL(6);
        private final int value;
        OBJECT_TYPE_ID(int value) {
            this.value = value;
        }
        public final int getValue() {
            return value;
        }
    }
    /**
     * Returns the DAO's list as is, or null when the DAO throws, so a null result means the lookup
     * failed.
     */
    public static List<ChatThread> getChatThreads(int objectId, int objectTypeId, String userId) {
        ChatThreadDao chatThreadDao = new ChatThreadDao();
        List<ChatThread> chatThreadLists = null;
        try {
            chatThreadLists = chatThreadDao.getChatThreads(objectId, objectTypeId, userId);
        } catch (DaoException ex) {
            Logger.getLogger(ChatHelper.class.getName()).log(Level.SEVERE, null, ex);
        }
        return chatThreadLists;
    }

    /**
     * Checks the name for uniqueness within the same object (name, objectTypeId, objectId) before
     * inserting: a taken name gives success false with user object "2", otherwise the DAO's own
     * status is returned.
     */
    public static RequestStatus createChatThread(String name, String description, String createdBy, int objectId,
            String active, String removed, int objectTypeId) {
        ChatThreadDao chatThreadDao = new ChatThreadDao();
        RequestStatus requestStatus = new RequestStatus();
        try {
            if (ChatThreadDao.chatNameExists(name, objectTypeId, objectId)) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setUserObject("2");
                return requestStatus;
            } else {
                return chatThreadDao.createChatThread(name, description, createdBy, objectId, active, removed, objectTypeId);
            }
        } catch (DaoException ex) {
            Logger.getLogger(ChatHelper.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Reached only when the DAO throws, so callers must handle a null status from this method.
        return null;
    }

    /**
     * The DAO receives chatThreadId before userId, the reverse of this method's parameter order;
     * null is returned on failure.
     */
    public static List<ChatUser> getChatUsers(int userId, int chatThreadId, int objectTypeId, UserDetails loggedUserDetails) {

        List<ChatUser> usersList = null;
        ChatThreadDao chatThreadDao = new ChatThreadDao();
        try {
            usersList = chatThreadDao.getChatUsers(chatThreadId, userId, objectTypeId, loggedUserDetails);
        } catch (DaoException ex) {
            Logger.getLogger(ChatHelper.class.getName()).log(Level.SEVERE, null, ex);
        }
        return usersList;
    }

    /**
     * Lists the thread's active users through the DAO's static lookup; null on failure.
     */
    public static List<ChatUser> getActiveChatUsers(int chatThreadId) {

        List<ChatUser> usersList = null;
        ChatThreadDao chatThreadDao = new ChatThreadDao();
        try {
            usersList = ChatThreadDao.getActiveUsers(chatThreadId);
        } catch (DaoException ex) {
            Logger.getLogger(ChatHelper.class.getName()).log(Level.SEVERE, null, ex);
        }
        return usersList;
    }

    /**
     * Unlike createChatThread, a DAO failure here returns a status with success false and user
     * object "0" instead of null.
     */
    public static RequestStatus updateChatThread(int id, String name, String active) {
        ChatThreadDao chatThreadDao = new ChatThreadDao();
        RequestStatus reqStatus = new RequestStatus();
        try {
            reqStatus = chatThreadDao.updateChatThread(id, name, active);
        } catch (DaoException ex) {
            reqStatus.setRequestSuccess(false);
            reqStatus.setUserObject("0"); // Error storing values
            Logger.getLogger(ChatHelper.class.getName()).log(Level.SEVERE, null, ex);
        }
        return reqStatus;
    }

    public static List<ChatMessage> getChatMessages(int chatThreadId) {

        ChatThreadDao chatThreadDao = new ChatThreadDao();
        List<ChatMessage> chatMessagesLists = null;
        try {
            chatMessagesLists = chatThreadDao.getChatMessages(chatThreadId);
        } catch (DaoException ex) {
            Logger.getLogger(ChatHelper.class.getName()).log(Level.SEVERE, null, ex);
        }
        return chatMessagesLists;
    }

    /**
     * removeUsersArray is passed to the DAO as the users to add; a DAO or JSON failure returns
     * success false with the exception's message as the status message.
     */
    public static RequestStatus addUsersToChatThread(int chatThreadId, JSONArray removeUsersArray) {

        ChatThreadDao chatThreadDao = new ChatThreadDao();
        RequestStatus reqStatus = new RequestStatus();
        try {
            reqStatus = chatThreadDao.addUsersToChatThread(chatThreadId, removeUsersArray);
        } catch (DaoException ex) {
            Logger.getLogger(ChatHelper.class.getName()).log(Level.SEVERE, null, ex);
            reqStatus.setRequestSuccess(false);
            reqStatus.setStatusMessage(ex.getMessage());
        } catch (JSONException ex) {
            Logger.getLogger(ChatHelper.class.getName()).log(Level.SEVERE, null, ex);
            reqStatus.setRequestSuccess(false);
            reqStatus.setStatusMessage(ex.getMessage());
        }
        return reqStatus;
    }

    /**
     * A failed lookup returns false, so callers cannot tell an error from an inactive thread.
     */
    public static boolean isChatThreadActive(int chatThreadId) {
        ChatThreadDao chatThreadDao = new ChatThreadDao();
        try {
            return ChatThreadDao.isChatThreadActive(chatThreadId);
        } catch (DaoException ex) {
            Logger.getLogger(ChatHelper.class.getName()).log(Level.SEVERE, null, ex);
        }
        return false;
    }

    /**
     * objectType is matched case-insensitively: "ProjectLevel" uses type 6, "MapLevel" type 8, and
     * any other value deletes nothing; e.g. (42, "maplevel") looks up and deletes the threads of
     * object 42 with type 8.
     */
    public static void deleteObjectChatThreads(int objectId, String objectType) {
        ChatThreadDao chatThreadDao = new ChatThreadDao();
        List<Integer> threadIds;
        try {
            if (objectType.equalsIgnoreCase("ProjectLevel")) {
                threadIds = chatThreadDao.getChatThreadIds(objectId, OBJECT_TYPE_ID.PROJECT_LEVEL.getValue());
                // The delete is skipped when no thread ids come back, so the DAO is never asked to
                // delete an empty list.
                if(!threadIds.isEmpty()) {
                    chatThreadDao.deleleteThreads(threadIds); 
                }
            }
            if (objectType.equalsIgnoreCase("MapLevel")) {
                threadIds = chatThreadDao.getChatThreadIds(objectId, OBJECT_TYPE_ID.MAPPING_LEVEL.getValue());
                if(!threadIds.isEmpty()) {
                    chatThreadDao.deleleteThreads(threadIds); 
                }
            }
        } catch (Exception ex) {
            // Any failure, including a null objectType, goes to stderr rather than the class
            // logger and is not reported to the caller.
            ex.printStackTrace();
        }
    }
    
    /**
     * Deletes the threads of several mappings at once; only objectType "MapLevel" in any case does
     * anything.
     */
    public static void deleteMappingChatThreads(List<Integer> mapIds, String objectType) {
        ChatThreadDao chatThreadDao = new ChatThreadDao();
        List<Integer> threadIds;
        try {
            if (objectType.equalsIgnoreCase("MapLevel")) {
                //for delete mapping multiple mapping ids
				//converting List<Integer> to List<String>
				List<String> convertedMapIds = new ArrayList<>(mapIds.size());
				// The multi-id getChatThreadIds overload takes strings, so [3, 7] becomes ["3",
				// "7"]; a null id throws here and ends in the catch below.
				for(Integer objectId: mapIds) {
					convertedMapIds.add(objectId.toString());
				}
				threadIds = chatThreadDao.getChatThreadIds(convertedMapIds, OBJECT_TYPE_ID.MAPPING_LEVEL.getValue());
				if(!threadIds.isEmpty()) {
					chatThreadDao.deleleteThreads(threadIds); 
				}
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Returns false on failure, which reads the same as not removed.
     */
    public static boolean isChatThreadRemoved(int chatThreadId) {
        ChatThreadDao chatThreadDao = new ChatThreadDao();
        boolean flag = false;
        try {
            flag = chatThreadDao.isChatThreadRemoved(chatThreadId);
        } catch (DaoException ex) {
            Logger.getLogger(ChatHelper.class.getName()).log(Level.SEVERE, null, ex);
        }
        return flag;
    }

    /**
     * The four-argument chatNameExists overload does the duplicate check; on a clash the status
     * carries success false and user object "2", as in createChatThread.
     */
    public static RequestStatus addChatThreadToObject(String name, String addUsersArray,
            int chatThreadId, int userId, String active, String removed) {
        ChatThreadDao chatThreadDao = new ChatThreadDao();
        RequestStatus requestStatus = new RequestStatus();
        try {
            if (ChatThreadDao.chatNameExists(name, addUsersArray, chatThreadId, userId)) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setUserObject("2");
                return requestStatus;
            } else {
                // name is parsed as an integer here, so it must be numeric; a
                // NumberFormatException is not a DaoException and propagates to the caller instead
                // of returning null.
                return ChatThreadDao.addChatThreadToObject(Integer.parseInt(name), addUsersArray, active, removed);
            }
        } catch (DaoException ex) {
            Logger.getLogger(ChatHelper.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    /**
     * Package-private; catches every exception, so any failure denies access by returning false.
     */
    static boolean canAccessChatThread(int chatThreadId, String chatUserName) {
        boolean flag = false;
        ChatThreadDao chatThreadDao = new ChatThreadDao();
        try {
            flag = chatThreadDao.canAccessChatThread(chatThreadId, chatUserName);
        } catch (Exception ex) {
            Logger.getLogger(ChatHelper.class.getName()).log(Level.SEVERE, null, ex);
        }
        return flag;
    }

    /**
     * Returns null on failure; the notification texts concatenate this value, so a failed lookup
     * appears as the word null inside the message.
     */
    public static String getChatThreadName(int threadId) {
        String threadName = null;
        ChatThreadDao chatThreadDao = new ChatThreadDao();
        try {
            threadName = chatThreadDao.getChatThreadName(threadId);
        } catch (DaoException ex) {
            Logger.getLogger(ChatHelper.class.getName()).log(Level.SEVERE, null, ex);
        }
        return threadName;
    }

    /**
     * Instance method because it calls the instance JSON builders. status is parsed as the thread
     * id for the name, flag and object lookups, while threadId is named as the actor in both
     * messages. Any failure, such as a non-numeric status, is logged and stops the notifications
     * not yet sent.
     */
    public final void updateChatThreadUsers(List<String> chatUserNames,
            JSONArray chatUsers, String threadId, String status, String changedBy) {
        try {
            String userName = null;
            List<String> removeUserNames;
            List<String> addUserNames;
            // Mutates the caller's list: threadId joins the previous names, so it lands in the
            // removed set unless chatUsers also lists it, and never in the added set.
            chatUserNames.add(threadId);
            String str = null;
            List<String> activeUserNames = new ArrayList<>();
            ChatThreadDao chatThreadDao = new ChatThreadDao();
            for (int i = 0; i < chatUsers.length(); i++) {
                // Each element must be an object with a string username; a missing key or
                // non-string value throws and aborts the whole update through the catch.
                userName = (String) chatUsers.getJSONObject(i).get("username");
                activeUserNames.add(userName);
            }
            List<String> copyActiveUsers = new ArrayList<>(chatUserNames);
            List<String> copyRemoveUsers = new ArrayList<>(activeUserNames);
            // Set differences via removeAll: with previous [a, b] plus threadId t and new [b, c],
            // the removed list becomes [a, t] and the added list [c].
            copyActiveUsers.removeAll(activeUserNames);
            copyRemoveUsers.removeAll(chatUserNames);
            // The result goes out as OBJECTID in the ADD_TOPIC payload only.
            str = chatThreadDao.getChatThreadObjectId(status);
            removeUserNames = copyActiveUsers;
            addUserNames = copyRemoveUsers;
            String removeNotificationResponse = null;
            String addNotificationResponse = null;
            String flag = getChatThreadFlag(Integer.parseInt(status));
            
            if (removeUserNames.size() > 0) {
                removeNotificationResponse = buildChatMessageJson(status,
                        "", threadId, "You have been removed from the Topic -"
                        + getChatThreadName(Integer.parseInt(status)) + " by " + threadId, "", "");
                notifyRemovedUsers(removeUserNames, NOTIFICATION_TYPE.REMOVE_TOPIC, removeNotificationResponse);
            }
            // Added users are told only when the thread flag is not Y (case-insensitive); removed
            // users are told regardless of the flag.
            if (addUserNames.size() > 0 && !flag.equalsIgnoreCase("Y")) {
                addNotificationResponse = buildChatThreadMessageJson(status,
                        "", threadId, "You have been added to the Topic - "
                        + getChatThreadName(Integer.parseInt(status)) + " by " + threadId, changedBy, "", str);
                notifyAddedUsers(addUserNames, NOTIFICATION_TYPE.ADD_TOPIC, addNotificationResponse);
            }
        } catch (Exception ex) {
            Logger.getLogger(ChatHelper.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Sends to every registered connection whose userId is a key of the DAO's active-users map for
     * this thread; a user with several connections receives the message on each.
     */
    public static void notifyChatThreadUsers(int chatThreadId, String createdBy, NOTIFICATION_TYPE notificationType, String message) {
        try {
            List<String> chatUsers;
            ChatThreadDao chatThreadDao = new ChatThreadDao();
            Map<String, String> chatUsersMap = ChatThreadDao.getActiveUsersMap(chatThreadId, createdBy);
            boolean topicNonBroadcastFlags = false;
            // When the flag is exactly Y (case-sensitive here, unlike updateChatThreadUsers) only
            // users also returned by getNonBroadcastableUsers are notified; any other flag
            // notifies the whole map.
            String flag = getChatThreadFlag(chatThreadId);
            if (flag.equals("Y")) {
                topicNonBroadcastFlags = true;
            }
            chatUsers = ChatThreadDao.getNonBroadcastableUsers(chatThreadId, createdBy);

            for (ChatConnection key : ChatWebsocketEndpoint.sessions.keySet()) {
                if (chatUsersMap.containsKey(key.userId)) {
                    if (topicNonBroadcastFlags) {
                        if ((topicNonBroadcastFlags) && (!chatUsers.contains(key.userId))) {
                            continue;
                        }
                    }
                    // A map value of N in any case sends the message unchanged, but only for
                    // GENERAL_NOTIFICATION, NEW_MESSAGE and REFRESH_TOPIC; other types send
                    // nothing to such users.
                    if (chatUsersMap.get(key.userId).equalsIgnoreCase("N")) {
                        if ((notificationType.equals(NOTIFICATION_TYPE.GENERAL_NOTIFICATION))) {
                            ChatWebsocketEndpoint.textDataSender(key.session, 
                                    buildResponseJson(NOTIFICATION_TYPE.GENERAL_NOTIFICATION.toString(),message));
                        }
                        if (notificationType.equals(NOTIFICATION_TYPE.NEW_MESSAGE)) {
                            ChatWebsocketEndpoint.textDataSender(key.session, 
                                   buildResponseJson(NOTIFICATION_TYPE.NEW_MESSAGE.toString(),message));
                        }
                        if (notificationType.equals(NOTIFICATION_TYPE.REFRESH_TOPIC)) {
                            ChatWebsocketEndpoint.textDataSender(key.session, 
                                   buildResponseJson(NOTIFICATION_TYPE.REFRESH_TOPIC.toString(),message));
                        }
                    } else {
                        // Any other map value: a non-null message must be a JSON object string,
                        // gets CHATMUTED=Y added and is sent for every notification type; a
                        // non-JSON message throws and ends the loop for the remaining connections.
                        String newMessage = message;
                        if (message != null) {
                            JSONObject jsonObj = new JSONObject(message);
                            jsonObj.put("CHATMUTED", "Y");
                            newMessage = jsonObj.toString();
                        }
                        ChatWebsocketEndpoint.textDataSender(key.session,
                                buildResponseJson(notificationType.toString(),newMessage));
                    }
                }
            }
        } catch (Exception ex) {
            Logger.getLogger(ChatHelper.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    
    /**
     * Sends a USER_SYNCHRONIZATION envelope to every connection of one user; any other
     * notification type sends nothing.
     */
    public static void notifyUserSynchronization(String chatUserName, NOTIFICATION_TYPE notificationType, String message) {
        try {
         
            ChatThreadDao chatThreadDao = new ChatThreadDao();
            List<String> chatUsersList = new ArrayList<>();
            chatUsersList.add(chatUserName);
            for (ChatConnection key : ChatWebsocketEndpoint.sessions.keySet()) {
                 if (chatUsersList.contains(key.userId)) {
                     if (notificationType.equals(NOTIFICATION_TYPE.USER_SYNCHRONIZATION)) {
                        ChatWebsocketEndpoint.textDataSender(key.session, 
                                buildResponseJson(NOTIFICATION_TYPE.USER_SYNCHRONIZATION.toString(),message));
                     }
                 }
             }
        } catch (Exception ex) {
            Logger.getLogger(ChatHelper.class.getName()).log(Level.SEVERE, null, ex);
        } 
    }  
        
    /**
     * Sends REMOVE_TOPIC to each connection whose userId is in the given list; other notification
     * types are ignored.
     */
    public static void notifyRemovedUsers(List<String> chatUserName, NOTIFICATION_TYPE notificationType, String message) {
        try {
            ChatThreadDao chatThreadDao = new ChatThreadDao();
            for (ChatConnection key : ChatWebsocketEndpoint.sessions.keySet()) {
                 if (chatUserName.contains(key.userId)) {
                     if (notificationType.equals(NOTIFICATION_TYPE.REMOVE_TOPIC)) {
                        ChatWebsocketEndpoint.textDataSender(key.session, 
                                buildResponseJson(NOTIFICATION_TYPE.REMOVE_TOPIC.toString(),message));
                     }
                 }
             }
        } catch (Exception ex) {
            Logger.getLogger(ChatHelper.class.getName()).log(Level.SEVERE, null, ex);
        } 
    }  
    
    /**
     * Counterpart of notifyRemovedUsers that sends only for ADD_TOPIC.
     */
    public static void notifyAddedUsers(List<String> chatUserName, NOTIFICATION_TYPE notificationType, String message) {
        try {
            ChatThreadDao chatThreadDao = new ChatThreadDao();
            for (ChatConnection key : ChatWebsocketEndpoint.sessions.keySet()) {
                 if (chatUserName.contains(key.userId)) {
                     if (notificationType.equals(NOTIFICATION_TYPE.ADD_TOPIC)) {
                        ChatWebsocketEndpoint.textDataSender(key.session, 
                                buildResponseJson(NOTIFICATION_TYPE.ADD_TOPIC.toString(),message));
                     }
                 }
             }
        } catch (Exception ex) {
            Logger.getLogger(ChatHelper.class.getName()).log(Level.SEVERE, null, ex);
        } 
    }  
    
     /**
      * Builds the envelope clients receive, the same shape as the Ping sent on connect; Data holds
      * the payload as a string, so a JSON payload arrives as text that clients must parse again,
      * and org.json drops the Data key when message is null.
      */
     private static String buildResponseJson(String responseType, String message) {
        JSONObject jsonObj = new JSONObject();
        String resultJson = null;
        try {
            jsonObj.put("ResponseType", responseType);
            jsonObj.put("Data", message);
        } catch (Exception ex) {
            Logger.getLogger(ChatHelper.class.getName()).log(Level.SEVERE, null, ex);
        }
        resultJson = jsonObj.toString();
        return resultJson;
    }
    
    
    /**
     * Same payload as buildChatMessageJson plus OBJECTID; the thread name comes from parsing
     * chatThreadId, and a non-numeric id throws before any key is set, giving "{}".
     */
    public final String buildChatThreadMessageJson(String chatThreadId, String messageCreatedDate, 
            String chatCreatedUser, String message, String notificationFeature, 
            String messageId, String objectId) {
        JSONObject jsObject = new JSONObject();
        String resultJson = null;
        try {
            String chatThreadName = getChatThreadName(Integer.parseInt(chatThreadId));
            jsObject.put("THREADID", chatThreadId);
            jsObject.put("CREATEDDATETIME", messageCreatedDate);
            jsObject.put("USERID", chatCreatedUser);
            jsObject.put("MESSAGECONTENT", message);
            jsObject.put("THREADNAME", chatThreadName);
            jsObject.put("SHORTCUT", notificationFeature);
            jsObject.put("MESSAGEID", messageId);
            jsObject.put("OBJECTID", objectId);
        } catch (Exception ex) {
            Logger.getLogger(ChatHelper.class.getName()).log(Level.SEVERE, null, ex);
        }
        resultJson = jsObject.toString();
        return resultJson;
    }

    /**
     * Builds the payload used for REMOVE_TOPIC notices in this class; org.json put drops keys
     * whose value is null, so such fields are absent rather than null.
     */
    public final String buildChatMessageJson(String chatThreadId, String messageCreatedDate, 
            String chatCreatedUser, String message, String notificationFeature, 
            String messageId) {
        JSONObject jsObject = new JSONObject();
        String resultJson = null;
        try {
            String chatThreadName = getChatThreadName(Integer.parseInt(chatThreadId));
            jsObject.put("THREADID", chatThreadId);
            jsObject.put("CREATEDDATETIME", messageCreatedDate);
            jsObject.put("USERID", chatCreatedUser);
            jsObject.put("MESSAGECONTENT", message);
            jsObject.put("THREADNAME", chatThreadName);
            jsObject.put("SHORTCUT", notificationFeature);
            jsObject.put("MESSAGEID", messageId);
        } catch (Exception ex) {
            Logger.getLogger(ChatHelper.class.getName()).log(Level.SEVERE, null, ex);
        }
        resultJson = jsObject.toString();
        return resultJson;
    }

    /**
     * Emails the thread's full history as HTML to the addresses the DAO resolves from
     * userListArray, and reports the outcome as a status text instead of throwing.
     */
    public final String sendChatThreadEmail(int chatThreadId, JSONArray userListArray) {
        String status = ":";
        ChatThreadDao chatThreadDao = new ChatThreadDao();
        String chatMessage = null;
        try {
            StringBuilder messageBuilder = new StringBuilder();
            List<ChatMessage> chatMessages = chatThreadDao.getChatMessages(chatThreadId);
            String threadName = getChatThreadName(chatThreadId);
            messageBuilder.append("<table><b><u>Topic Name : " + threadName + "</b></u>"+"\n<br/>");
            for (ChatMessage singleMessage : chatMessages) {
                // One line per message in DAO order, e.g. <b>u1 [ t ] - </b>hello followed by a
                // line break.
                chatMessage = "<b>" + singleMessage.getCreatedBy() + " [ " + singleMessage.getCreatedDateTime() + " ] - </b>" + singleMessage.getChatMessageContent() + "\n<br/>";
                messageBuilder.append(chatMessage);
            }
            messageBuilder.append("</table><br/>");
            List<String> emailList = chatThreadDao.getEmail(chatThreadId, userListArray);
            EmailContext objEmailContext = new EmailContext();
            objEmailContext.setEmailContent(messageBuilder.toString());
            objEmailContext.setSubject("AMM Chat Messages for Topic " + threadName);
            for (String emailId : emailList) {
                objEmailContext.addToEmail(emailId);
            }
            EmailUtil.send(objEmailContext);
            status = threadName + " email send successfully";
        } catch (Exception ex) {
            Logger.getLogger(ChatHelper.class.getName()).log(Level.SEVERE, null, ex);
            status = "Error sending Email";
        }
        return status;
    }

    /**
     * Plain-text form of the thread: header, dashed rule, then one line per message; returns "" if
     * anything fails, because the result is assigned only at the end.
     */
    public static String getChatThreadTranscript(int chatThreadId) {
        ChatThreadDao chatThreadDao = new ChatThreadDao();
        String messageString = "";
        StringBuilder messageBuilder = null;
        try {
            messageBuilder = new StringBuilder();
            messageBuilder.append("Topic Name : " + ChatThreadDao.getChatThreadName(chatThreadId));
            messageBuilder.append(System.lineSeparator() + "-----------------------------------------------");
            List<ChatMessage> chatMessages = chatThreadDao.getChatMessages(chatThreadId);
            for (ChatMessage singleMessage : chatMessages) {
                messageBuilder.append(System.lineSeparator() + singleMessage.getCreatedBy() + " [" + 
                        singleMessage.getCreatedDateTime() + "] - " + singleMessage.getChatMessageContent());
            }
            messageString = messageBuilder.toString();
            // Strips anything from a < to the next >, so tags in names or content vanish:
            // "x<b>y</b>" becomes "xy", while "a<b" with no closing > is kept.
            messageString = messageString.replaceAll("\\<[^>]*>", "");
        } catch (Exception ex) {
            Logger.getLogger(ChatHelper.class.getName()).log(Level.SEVERE, null, ex);
        }
        return messageString;
    }

    /**
     * Picks the permission key by object type: MAPPING_LEVEL (8) uses the map-tab collaboration
     * key, any other type the project chat key; null on failure.
     */
    public static JSONArray getChatThreadPermissions(int quoteId, int objectTypeId, String chatUserName, String objectKey) {
        ChatThreadDao chatThreadDao = new ChatThreadDao();
        try {
            if(objectTypeId == OBJECT_TYPE_ID.MAPPING_LEVEL.getValue()) {
                return chatThreadDao.getPermissions(quoteId, objectTypeId, chatUserName, objectKey, 
                "com.ads.mm.permission.mm.maptabs.collaboration");
            } else {
                return chatThreadDao.getPermissions(quoteId, objectTypeId, chatUserName, objectKey,  
                "com.ads.mm.permission.mm.projects.chatcollaboration");
            }
        } catch (DaoException ex) {
            Logger.getLogger(ChatHelper.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    /**
     * Returns the DAO's thread array, or null on failure.
     */
    public static JSONArray getObjectChatThreads(int quoteId, int objectTypeId, int objectId, String chatUserName) {
        ChatThreadDao chatThreadDao = new ChatThreadDao();
        JSONArray chatArray = null;
        try {
            chatArray = chatThreadDao.getObjectChatThreads(quoteId, objectTypeId, chatUserName);
        } catch (DaoException ex) {
            Logger.getLogger(ChatHelper.class.getName()).log(Level.SEVERE, null, ex);
        }
        return chatArray;
    }

    /**
     * Catches every exception and returns null in that case.
     */
    public static JSONArray getChatThreadIdsFor(String chatUserName) {
        JSONArray chatThreadArray = null;
        try{
            ChatThreadDao chatThreadDao = new ChatThreadDao();
            chatThreadArray = ChatThreadDao.getChatThreadIdsFor(chatUserName);
        } catch(Exception ex) {
            Logger.getLogger(ChatHelper.class.getName()).log(Level.SEVERE, null, ex);
        }
        return chatThreadArray;
    }
     /**
     * 
     * @param chatThreadId
     * @return flag Y (specific users) , N (broadcast)
     */
    public static String getChatThreadFlag(int chatThreadId) {
        String flag = null;
        ChatThreadDao chatThreadDao = new ChatThreadDao();
        // No exception handling here, so anything the DAO throws reaches the caller; the notify
        // and update methods call this inside their catch-all blocks.
        flag = ChatThreadDao.getChatThreadFlag(chatThreadId);
        return flag;
    }
    

    /**
     * Deletes the chat threads of the objects (mapping ids for "MapLevel"), as
     * deleteMappingChatThreads does.
     */
    public static void deleteChatThreadsByIds(List<Integer> objectIds, String objectType) {
        deleteMappingChatThreads(objectIds, objectType);
    }
}
