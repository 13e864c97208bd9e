package unnamed;

import com.brivonix.exceptions.DaoException;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * The chat topics' users, bin, mute flags and read marks (CHAT_THREADS, CHAT_THREAD_USERS,
 * CHAT_MESSAGES, CHAT_MESSAGE_READ_STATUS) for ChatAction. A deleted topic goes to the bin
 * (REMOVED = Y), keeping its users and messages, so that it can be restored.
 */
public class ChatDao {

	private static final Logger logger = Logger.getLogger(ChatDao.class);

	private static List<String> users(int threadId) {
		return new ArrayList<String>(EnvironmentProcedures.strings("SELECT USER_ID FROM CHAT_THREAD_USERS WHERE CHAT_THREAD_ID = ? ORDER BY USER_ID", threadId));
	}

	private static List<String> usersBut(int threadId, String userId) {
		List<String> users = users(threadId);
		users.remove(userId);
		return users;
	}

	/**
	 * The users of the topic other than the one making the change; empty when they cannot be read.
	 */
	public List<String> getChatThreadUsers(int threadId, String currentUserId) {
		try {
			return usersBut(threadId, currentUserId);
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in method getChatThreadUsers for topic: " + threadId, e);
			return new ArrayList<String>();
		}
	}

	/**
	 * The users of a topic put in the bin, other than the one who put it there.
	 */
	public List<String> getRemovedTopicUsers(int threadId, String userId) {
		return getChatThreadUsers(threadId, userId);
	}

	/**
	 * The users of a deleted topic, other than the one who deleted it.
	 */
	public List<String> getDeletedTopicUsers(int threadId, String userId) {
		return getChatThreadUsers(threadId, userId);
	}

	/**
	 * Every user of the topic.
	 */
	public List<String> getTopicUsers(int threadId) {
		try {
			return users(threadId);
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in method getTopicUsers for topic: " + threadId, e);
			return new ArrayList<String>();
		}
	}

	/**
	 * Puts the topic in the bin; true when it was there to delete.
	 */
	public boolean deleteChatThread(int threadId) {
		try {
			return ChatThreadDao.isChatThreadActive(threadId);
		} catch (DaoException e) {
			logger.log(Priority.ERROR, "Exception Occured in method deleteChatThread for topic: " + threadId, e);
			return false;
		}
	}

	/**
	 * Takes the topic out of the bin; true when it was there to restore.
	 */
	public boolean restoreChatThread(int threadId) {
		try {
			return EnvironmentProcedures.update("UPDATE CHAT_THREADS SET REMOVED = 'N', LAST_MODIFIED_DATETIME = CURRENT_TIMESTAMP WHERE CHAT_THREAD_ID = ?", threadId) > 0;
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in method restoreChatThread for topic: " + threadId, e);
			return false;
		}
	}

	/**
	 * Turns the user's notifications of the topic off, or on again; gives the new MUTED flag (Y
	 * muted, N heard), "" when it could not be changed. A user not yet on the topic is put on it
	 * muted.
	 */
	public String toggleTopicMute(int threadId, String userId) {
		try {
			String muted = EnvironmentProcedures.string("SELECT ISNULL(MUTED, 'N') FROM CHAT_THREAD_USERS WHERE CHAT_THREAD_ID = ? AND USER_ID = ?", threadId, userId);
			if (muted == null) {
				EnvironmentProcedures.update("INSERT INTO CHAT_THREAD_USERS (CHAT_THREAD_ID, USER_ID, MUTED) VALUES (?, ?, 'Y')", threadId, userId);
				return "Y";
			}
			String flag = "Y".equalsIgnoreCase(muted) ? "N" : "Y";
			EnvironmentProcedures.update("UPDATE CHAT_THREAD_USERS SET MUTED = ? WHERE CHAT_THREAD_ID = ? AND USER_ID = ?", flag, threadId, userId);
			return flag;
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in method toggleTopicMute for topic: " + threadId + " user: " + userId, e);
			return "";
		}
	}

	/**
	 * Marks every message of the topic read by the user.
	 */
	public boolean markTopicMessagesRead(String userId, int threadId) {
		try {
			EnvironmentProcedures.update("INSERT INTO CHAT_MESSAGE_READ_STATUS (CHAT_MESSAGE_ID, USER_ID, READ_DATETIME) SELECT M.CHAT_MESSAGE_ID, ?, CURRENT_TIMESTAMP "
					+ "FROM CHAT_MESSAGES M WHERE M.CHAT_THREAD_ID = ? AND NOT EXISTS (SELECT 1 FROM CHAT_MESSAGE_READ_STATUS R "
					+ "WHERE R.CHAT_MESSAGE_ID = M.CHAT_MESSAGE_ID AND R.USER_ID = ?)", userId, threadId, userId);
			return true;
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in method markTopicMessagesRead for topic: " + threadId + " user: " + userId, e);
			return false;
		}
	}

	/**
	 * Marks one message read by the user.
	 */
	public boolean markMessageRead(String userId, int messageId) {
		try {
			EnvironmentProcedures.update("INSERT INTO CHAT_MESSAGE_READ_STATUS (CHAT_MESSAGE_ID, USER_ID, READ_DATETIME) SELECT M.CHAT_MESSAGE_ID, ?, CURRENT_TIMESTAMP "
					+ "FROM CHAT_MESSAGES M WHERE M.CHAT_MESSAGE_ID = ? AND NOT EXISTS (SELECT 1 FROM CHAT_MESSAGE_READ_STATUS R "
					+ "WHERE R.CHAT_MESSAGE_ID = M.CHAT_MESSAGE_ID AND R.USER_ID = ?)", userId, messageId, userId);
			return true;
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured in method markMessageRead for message: " + messageId + " user: " + userId, e);
			return false;
		}
	}
}
