/*
 * Reads and writes chat topics, their users and their messages through pooled JDBC connections.
 * Most reads go through query, which binds positional parameters, passes the result set to a
 * Reader lambda, and wraps any SQLException in a DaoException after logging it. Writes go through
 * the two update overloads: one borrows its own connection, and the other reuses the caller's so
 * that several statements can share it. Which topics a user may see is decided in SQL by
 * VISIBLE_THREADS, which both getChatThreads and getObjectChatThreads use. Creating a topic and
 * posting a message read the generated key back into the returned RequestStatus.
 */
package unnamed;

import com.ads.collaboration.chat.ChatMessage;
import com.ads.collaboration.chat.ChatThread;
import com.ads.collaboration.chat.ChatUser;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat topics of projects and mappings (table CHAT_THREADS), the users of each topic
 * (CHAT_THREAD_USERS: MUTED Y when the user muted it) and their messages (CHAT_MESSAGES). A topic
 * with SPECIFIC_USERS = Y reaches only its users; REMOVED = Y puts it in the bin.
 */
public class ChatThreadDao {

	private static final Logger logger = Logger.getLogger(ChatThreadDao.class);

	/**
	 * thread() reads these columns by name, so removing one that it reads makes the getter throw
	 * SQLException at run time.
	 */
	private static final String THREAD_COLUMNS = "CHAT_THREAD_ID, THREAD_NAME, DESCRIPTION, OBJECT_ID, OBJECT_TYPE_ID, ARCHIVED, SPECIFIC_USERS, CREATED_BY, CREATED_DATETIME";

	/**
	 * Topics of the object that the user sees: not removed, and open to all or naming the user.
	 */
	private static final String VISIBLE_THREADS = "SELECT " + THREAD_COLUMNS + " FROM CHAT_THREADS T WHERE T.OBJECT_ID = ? AND T.OBJECT_TYPE_ID = ? AND ISNULL(T.REMOVED, 'N') <> 'Y' "
			+ "AND (ISNULL(T.SPECIFIC_USERS, 'N') <> 'Y' OR T.CREATED_BY = ? OR EXISTS (SELECT 1 FROM CHAT_THREAD_USERS U WHERE U.CHAT_THREAD_ID = T.CHAT_THREAD_ID AND U.USER_ID = ?)) "
			+ "ORDER BY T.CREATED_DATETIME DESC";

	/** Runs one statement with the given parameters and hands its result set to the reader. */
	private interface Reader<T> {
		/**
		 * read gets the result set before its first row, so it must call rs.next() itself, and it
		 * must not keep the set, because query releases it right afterwards.
		 */
		T read(ResultSet rs) throws SQLException;
	}

	/**
	 * Parameters bind in order to the ? placeholders, so params must match them one to one; for
	 * example, VISIBLE_THREADS takes objectId, objectTypeId, userId, userId. The result set,
	 * statement and connection are released in finally whether the reader succeeds or throws.
	 */
	private static <T> T query(String sql, Reader<T> reader, Object... params) throws DaoException {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement(sql);
			// JDBC parameter indexes start at 1, hence i + 1.
			for (int i = 0; i < params.length; i++)
				ps.setObject(i + 1, params[i]);
			rs = ps.executeQuery();
			// The reader's value is returned before finally releases rs, so it must be fully built
			// from the rows rather than be a live view of them.
			return reader.read(rs);
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured in chat query " + sql, e);
			// Only SQLException is logged and wrapped; a RuntimeException from a reader passes
			// through, and resources are still released.
			throw new DaoException(e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
	}

	/**
	 * Neither closes nor commits con: the caller owns it. This lets createChatThread,
	 * addUsersToChatThread and deleleteThreads run several statements on one connection. Only the
	 * statement is closed, by try-with-resources.
	 */
	private static int update(Connection con, String sql, Object... params) throws SQLException {
		try (PreparedStatement ps = con.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++)
				ps.setObject(i + 1, params[i]);
			// The returned row count is what callers compare with 0 to report whether the row was
			// there.
			return ps.executeUpdate();
		}
	}

	/**
	 * Borrows a connection for this one statement and gives it back in finally; the row count is
	 * passed back unchanged.
	 */
	private static int update(String sql, Object... params) throws DaoException {
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			return update(con, sql, params);
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured in chat update " + sql, e);
			throw new DaoException(e);
		} finally {
			// Only the connection is released here, because the inner update has already closed
			// its statement.
			ADSConnectionPool.release(null, null, con);
		}
	}

	/**
	 * Reads column 1 of every row; a SQL NULL becomes a null entry.
	 */
	private static List<String> strings(ResultSet rs) throws SQLException {
		List<String> values = new ArrayList<String>();
		while (rs.next())
			values.add(rs.getString(1));
		return values;
	}

	/**
	 * getInt turns a SQL NULL into 0.
	 */
	private static List<Integer> ints(ResultSet rs) throws SQLException {
		List<Integer> values = new ArrayList<Integer>();
		while (rs.next())
			values.add(rs.getInt(1));
		return values;
	}

	/**
	 * Columns are read by name, so any SELECT of THREAD_COLUMNS works whatever their order.
	 */
	private static ChatThread thread(ResultSet rs) throws SQLException {
		ChatThread thread = new ChatThread();
		thread.setChatThreadId(rs.getInt("CHAT_THREAD_ID"));
		thread.setChatThreadName(rs.getString("THREAD_NAME"));
		thread.setDescription(rs.getString("DESCRIPTION"));
		thread.setObjectId(rs.getInt("OBJECT_ID"));
		thread.setObjectTypeId(rs.getInt("OBJECT_TYPE_ID"));
		thread.setArchived(rs.getString("ARCHIVED"));
		thread.setSpecificUsers(rs.getString("SPECIFIC_USERS"));
		thread.setCreatedBy(rs.getString("CREATED_BY"));
		// String.valueOf turns a null timestamp into the text "null".
		thread.setCreatedDateTime(String.valueOf(rs.getTimestamp("CREATED_DATETIME")));
		return thread;
	}

	public List<ChatThread> getChatThreads(int objectId, int objectTypeId, String userId) throws DaoException {
		// userId is bound twice: once for T.CREATED_BY and once for the CHAT_THREAD_USERS test. So
		// a SPECIFIC_USERS topic shows to its creator and to the users on it.
		return query(VISIBLE_THREADS, rs -> {
			List<ChatThread> threads = new ArrayList<ChatThread>();
			while (rs.next())
				threads.add(thread(rs));
			return threads;
		}, objectId, objectTypeId, userId, userId);
	}

	/**
	 * The topic of this id and object type, when the user may see it (ChatAction.getTopicsJSONByTopicID
	 * through ChatHelper).
	 */
	public JSONArray getObjectChatThreads(int topicId, int objectTypeId, String userName) throws DaoException {
		JSONArray array = new JSONArray();
		// Swaps the object condition for the topic id and keeps the parameter order. This depends
		// on VISIBLE_THREADS containing exactly the text "T.OBJECT_ID = ?"; if that text differs,
		// replace changes nothing and topicId is compared with OBJECT_ID.
		List<ChatThread> threads = query(VISIBLE_THREADS.replace("T.OBJECT_ID = ?", "T.CHAT_THREAD_ID = ?"), rs -> {
			List<ChatThread> list = new ArrayList<ChatThread>();
			while (rs.next())
				list.add(thread(rs));
			return list;
		}, topicId, objectTypeId, userName, userName);
		for (ChatThread thread : threads) {
			JSONObject json = new JSONObject();
			json.put("THREADID", thread.getChatThreadId());
			json.put("THREADNAME", thread.getChatThreadName());
			json.put("DESCRIPTION", thread.getDescription());
			json.put("CREATEDBY", thread.getCreatedBy());
			json.put("CREATEDDATETIME", thread.getCreatedDateTime());
			json.put("ARCHIVED", thread.getArchived());
			// FLAG carries SPECIFIC_USERS, Y when the topic reaches only its users.
			json.put("FLAG", thread.getSpecificUsers());
			array.put(json);
		}
		return array;
	}

	/**
	 * Whether another live topic of the object has this name.
	 */
	public static boolean chatNameExists(String name, int objectId, int objectTypeId) throws DaoException {
		// Topics in the bin do not count, so the name of a removed topic can be used again.
		return query("SELECT COUNT(*) FROM CHAT_THREADS WHERE THREAD_NAME = ? AND OBJECT_ID = ? AND OBJECT_TYPE_ID = ? AND ISNULL(REMOVED, 'N') <> 'Y'",
				rs -> rs.next() && rs.getInt(1) > 0, name, objectId, objectTypeId);
	}

	/**
	 * Whether a live topic of the object other than threadId has the new name.
	 */
	public static boolean chatNameExists(String threadId, String newName, int objectId, int objectTypeId) throws DaoException {
		// threadId must be a decimal integer; otherwise Integer.parseInt throws
		// NumberFormatException before any query is made.
		return query("SELECT COUNT(*) FROM CHAT_THREADS WHERE THREAD_NAME = ? AND OBJECT_ID = ? AND OBJECT_TYPE_ID = ? AND CHAT_THREAD_ID <> ? AND ISNULL(REMOVED, 'N') <> 'Y'",
				rs -> rs.next() && rs.getInt(1) > 0, newName, objectId, objectTypeId, Integer.parseInt(threadId));
	}

	/**
	 * Creates the topic with its creator as first user; on success the user object is the new
	 * topic's id (Integer).
	 */
	public RequestStatus createChatThread(String name, String description, String archived, int objectTypeId, String createdBy, String specificUsers, int objectId)
			throws DaoException {
		RequestStatus status = new RequestStatus();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet keys = null;
		try {
			con = ADSConnectionPool.getConnection();
			// Asks the driver to return the generated CHAT_THREAD_ID, which is the key read below.
			ps = con.prepareStatement("INSERT INTO CHAT_THREADS (THREAD_NAME, DESCRIPTION, OBJECT_ID, OBJECT_TYPE_ID, ARCHIVED, SPECIFIC_USERS, REMOVED, CREATED_BY, CREATED_DATETIME) "
					+ "VALUES (?, ?, ?, ?, ?, ?, 'N', ?, CURRENT_TIMESTAMP)", new String[] { "CHAT_THREAD_ID" });
			ps.setString(1, name);
			ps.setString(2, description);
			ps.setInt(3, objectId);
			ps.setInt(4, objectTypeId);
			// "true" or "Y" in any case becomes Y, and anything else, null included, becomes N;
			// for example, "yes" gives N.
			ps.setString(5, "true".equalsIgnoreCase(archived) || "Y".equalsIgnoreCase(archived) ? "Y" : "N");
			ps.setString(6, "Y".equalsIgnoreCase(specificUsers) || "true".equalsIgnoreCase(specificUsers) ? "Y" : "N");
			ps.setString(7, createdBy);
			ps.executeUpdate();
			keys = ps.getGeneratedKeys();
			if (keys.next()) {
				int threadId = keys.getInt(1);
				// The creator row goes in on the same connection once the topic exists, so the
				// creator sees a new SPECIFIC_USERS topic through the users test.
				update(con, "INSERT INTO CHAT_THREAD_USERS (CHAT_THREAD_ID, USER_ID, MUTED) VALUES (?, ?, 'N')", threadId, createdBy);
				status.setRequestSuccess(true);
				status.setUserObject(threadId);
				status.setId(String.valueOf(threadId));
			} else {
				// Without a generated key the status stays unsuccessful and the user object is the
				// String "0", so callers must check success before treating it as an Integer.
				status.setUserObject("0");
			}
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured while creating the chat topic " + name, e);
			throw new DaoException(e);
		} finally {
			ADSConnectionPool.release(keys, ps, con);
		}
		return status;
	}

	/**
	 * Renames the topic and sets its description; on success the user object is its id
	 * (Integer).
	 */
	public static RequestStatus addChatThreadToObject(int threadId, String name, String description, String modifiedBy) throws DaoException {
		RequestStatus status = new RequestStatus();
		int updated = update("UPDATE CHAT_THREADS SET THREAD_NAME = ?, DESCRIPTION = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATETIME = CURRENT_TIMESTAMP WHERE CHAT_THREAD_ID = ?",
				name, description, modifiedBy, threadId);
		status.setRequestSuccess(updated > 0);
		// The user object is the Integer id on success and the String "0" otherwise, as in
		// createChatThread.
		status.setUserObject(updated > 0 ? (Object) Integer.valueOf(threadId) : "0");
		return status;
	}

	/**
	 * Adds a message to the topic. On success the id is the message's id, and the user object and
	 * the status description hold its time.
	 */
	public RequestStatus updateChatThread(int threadId, String message, String userId) throws DaoException {
		RequestStatus status = new RequestStatus();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet keys = null;
		try {
			con = ADSConnectionPool.getConnection();
			// The time is taken in Java, stored and returned, so the caller can show the row's own
			// timestamp without reading it back.
			Timestamp now = new Timestamp(System.currentTimeMillis());
			ps = con.prepareStatement("INSERT INTO CHAT_MESSAGES (CHAT_THREAD_ID, MESSAGE_CONTENT, CREATED_BY, CREATED_DATETIME) VALUES (?, ?, ?, ?)", new String[] { "CHAT_MESSAGE_ID" });
			ps.setInt(1, threadId);
			ps.setString(2, message);
			ps.setString(3, userId);
			ps.setTimestamp(4, now);
			ps.executeUpdate();
			keys = ps.getGeneratedKeys();
			if (keys.next()) {
				status.setRequestSuccess(true);
				status.setId(String.valueOf(keys.getInt(1)));
				status.setUserObject(now.toString());
				// Timestamp.toString gives the JDBC escape form yyyy-mm-dd hh:mm:ss.f.
				status.setStatusDescription(now.toString());
			} else {
				status.setUserObject("0");
			}
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured while adding a message to chat topic " + threadId, e);
			throw new DaoException(e);
		} finally {
			ADSConnectionPool.release(keys, ps, con);
		}
		return status;
	}

	public List<ChatMessage> getChatMessages(int threadId) throws DaoException {
		// Removed messages are left out. CHAT_MESSAGE_ID orders messages that share a time, so
		// their order stays stable.
		return query("SELECT CHAT_MESSAGE_ID, MESSAGE_CONTENT, CREATED_BY, CREATED_DATETIME FROM CHAT_MESSAGES WHERE CHAT_THREAD_ID = ? AND ISNULL(REMOVED, 'N') <> 'Y' "
				+ "ORDER BY CREATED_DATETIME, CHAT_MESSAGE_ID", rs -> {
					List<ChatMessage> messages = new ArrayList<ChatMessage>();
					while (rs.next())
						messages.add(new ChatMessage(rs.getString(1), rs.getString(2), rs.getString(3), String.valueOf(rs.getTimestamp(4))));
					return messages;
				}, threadId);
	}

	/**
	 * Every user, chosen when on the topic; the signed-in user is shown read-only, as they stay
	 * on it.
	 */
	public List<ChatUser> getChatUsers(int threadId, int userId, int objectTypeId, UserDetails loggedUser) throws DaoException {
		// The members are read first in their own query; the set then answers each membership test
		// in constant time while users are listed.
		Set<String> members = new LinkedHashSet<String>(getMembers(threadId));
		String self = loggedUser == null ? null : loggedUser.getUserId();
		return query("SELECT USER_ID FROM USERS ORDER BY USER_ID", rs -> {
			List<ChatUser> users = new ArrayList<ChatUser>();
			while (rs.next()) {
				String user = rs.getString(1);
				// When loggedUser is null, self is null and equals(null) is false, so no user is
				// read-only.
				users.add(new ChatUser(user, members.contains(user), user.equals(self)));
			}
			return users;
		});
	}

	public static List<ChatUser> getActiveUsers(int threadId) throws DaoException {
		List<ChatUser> users = new ArrayList<ChatUser>();
		// Every member is marked chosen and none read-only.
		for (String user : getMembers(threadId))
			users.add(new ChatUser(user, true, false));
		return users;
	}

	private static List<String> getMembers(int threadId) throws DaoException {
		return query("SELECT USER_ID FROM CHAT_THREAD_USERS WHERE CHAT_THREAD_ID = ? ORDER BY USER_ID", ChatThreadDao::strings, threadId);
	}

	/**
	 * Makes the listed users ({"username": ...} items) the users of the topic; its creator stays.
	 */
	public RequestStatus addUsersToChatThread(int threadId, JSONArray users) throws DaoException, JSONException {
		RequestStatus status = new RequestStatus();
		// The creator is read before the delete so it can be put back even when left out of the
		// list. A missing topic gives null, and then only the listed users are inserted.
		String creator = query("SELECT CREATED_BY FROM CHAT_THREADS WHERE CHAT_THREAD_ID = ?", rs -> rs.next() ? rs.getString(1) : null, threadId);
		Set<String> names = new LinkedHashSet<String>();
		// The set drops repeated names and keeps list order; for example, ["ann","bob","ann"] with
		// creator "bob" inserts ann, then bob.
		for (int i = 0; i < users.length(); i++)
			names.add(users.getJSONObject(i).getString("username"));
		if (creator != null)
			names.add(creator);
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			// With auto commit off, the delete and every insert commit together, and a failure
			// rolls back to the old users. Every user, one who had muted the topic included, is
			// inserted again with MUTED = N.
			con.setAutoCommit(false);
			update(con, "DELETE FROM CHAT_THREAD_USERS WHERE CHAT_THREAD_ID = ?", threadId);
			for (String name : names)
				update(con, "INSERT INTO CHAT_THREAD_USERS (CHAT_THREAD_ID, USER_ID, MUTED) VALUES (?, ?, 'N')", threadId, name);
			con.commit();
			status.setRequestSuccess(true);
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured while setting the users of chat topic " + threadId, e);
			try {
				if (con != null)
					con.rollback();
			} catch (SQLException ignored) {
				logger.log(Priority.ERROR, "Rollback failed", ignored);
			}
			throw new DaoException(e);
		} finally {
			// Auto commit is turned back on before the pooled connection is released, so the next
			// borrower does not inherit manual commit.
			try {
				if (con != null)
					con.setAutoCommit(true);
			} catch (SQLException e) {
				logger.log(Priority.ERROR, "Exception Occured while restoring auto commit", e);
			}
			ADSConnectionPool.release(null, null, con);
		}
		return status;
	}

	/**
	 * Puts the topic in the bin (REMOVED = Y); true when it was there to remove.
	 */
	public static boolean isChatThreadActive(int threadId) throws DaoException {
		// Only REMOVED is set and the users and messages stay, which lets
		// ChatDao.restoreChatThread set it back to N.
		return update("UPDATE CHAT_THREADS SET REMOVED = 'Y', LAST_MODIFIED_DATETIME = CURRENT_TIMESTAMP WHERE CHAT_THREAD_ID = ?", threadId) > 0;
	}

	/**
	 * Removes one message (by message id); true when it was there to remove.
	 */
	public boolean isChatThreadRemoved(int messageId) throws DaoException {
		// getChatMessages leaves out messages with REMOVED = Y.
		return update("UPDATE CHAT_MESSAGES SET REMOVED = 'Y' WHERE CHAT_MESSAGE_ID = ?", messageId) > 0;
	}

	public List<Integer> getChatThreadIds(int objectId, int objectTypeId) throws DaoException {
		// Unlike the visibility queries, removed topics are included too.
		return query("SELECT CHAT_THREAD_ID FROM CHAT_THREADS WHERE OBJECT_ID = ? AND OBJECT_TYPE_ID = ?", ChatThreadDao::ints, objectId, objectTypeId);
	}

	public List<Integer> getChatThreadIds(List<String> objectIds, int objectTypeId) throws DaoException {
		List<Integer> ids = new ArrayList<Integer>();
		// Runs one query per object id; each id must parse as an integer.
		for (String objectId : objectIds)
			ids.addAll(getChatThreadIds(Integer.parseInt(objectId), objectTypeId));
		return ids;
	}

	/**
	 * Deletes the topics with their users and messages.
	 */
	public void deleleteThreads(List<Integer> threadIds) throws DaoException {
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			// For each topic, messages and users are deleted before the topic row itself.
			for (Integer threadId : threadIds) {
				update(con, "DELETE FROM CHAT_MESSAGES WHERE CHAT_THREAD_ID = ?", threadId);
				update(con, "DELETE FROM CHAT_THREAD_USERS WHERE CHAT_THREAD_ID = ?", threadId);
				update(con, "DELETE FROM CHAT_THREADS WHERE CHAT_THREAD_ID = ?", threadId);
			}
		} catch (SQLException e) {
			logger.log(Priority.ERROR, "Exception Occured while deleting chat topics " + threadIds, e);
			throw new DaoException(e);
		} finally {
			ADSConnectionPool.release(null, null, con);
		}
	}

	/**
	 * Only the topic's creator may delete or restore it.
	 */
	public boolean canAccessChatThread(int threadId, String userName) throws DaoException {
		// Only the creator check counts; being a user on the topic does not grant this.
		return query("SELECT COUNT(*) FROM CHAT_THREADS WHERE CHAT_THREAD_ID = ? AND CREATED_BY = ?", rs -> rs.next() && rs.getInt(1) > 0, threadId, userName);
	}

	public static String getChatThreadName(int threadId) throws DaoException {
		// null when no topic has this id.
		return query("SELECT THREAD_NAME FROM CHAT_THREADS WHERE CHAT_THREAD_ID = ?", rs -> rs.next() ? rs.getString(1) : null, threadId);
	}

	public String getChatThreadObjectId(String threadId) throws DaoException {
		// Gives OBJECT_ID as text, or null when there is no such topic; threadId must parse as an
		// integer.
		return query("SELECT OBJECT_ID FROM CHAT_THREADS WHERE CHAT_THREAD_ID = ?", rs -> rs.next() ? rs.getString(1) : null, Integer.parseInt(threadId));
	}

	/**
	 * The topic's users with their MUTED flag (N hears the topic, Y muted it); the sender is
	 * among them.
	 */
	public static Map<String, String> getActiveUsersMap(int threadId, String sender) throws DaoException {
		// The LinkedHashMap keeps the order of the rows, and ISNULL turns a null MUTED into N.
		Map<String, String> users = query("SELECT USER_ID, ISNULL(MUTED, 'N') FROM CHAT_THREAD_USERS WHERE CHAT_THREAD_ID = ?", rs -> {
			Map<String, String> map = new LinkedHashMap<String, String>();
			while (rs.next())
				map.put(rs.getString(1), rs.getString(2));
			return map;
		}, threadId);
		// putIfAbsent keeps the sender's stored flag when they are on the topic, so a sender who
		// muted it keeps Y; otherwise the sender is added with N.
		users.putIfAbsent(sender, "N");
		return users;
	}

	/**
	 * The users a topic open to chosen users only reaches: its users and the sender.
	 */
	public static List<String> getNonBroadcastableUsers(int threadId, String sender) throws DaoException {
		// strings builds a new list on each call, so adding the sender changes nothing shared.
		List<String> users = getMembers(threadId);
		if (!users.contains(sender))
			users.add(sender);
		return users;
	}

	/**
	 * Y when the topic reaches only its users, N when it reaches everyone on the object.
	 */
	public static String getChatThreadFlag(int threadId) {
		try {
			String flag = query("SELECT SPECIFIC_USERS FROM CHAT_THREADS WHERE CHAT_THREAD_ID = ?", rs -> rs.next() ? rs.getString(1) : null, threadId);
			// Any value other than Y in any case gives N, including null when no topic has this
			// id.
			return "Y".equalsIgnoreCase(flag) ? "Y" : "N";
		} catch (DaoException e) {
			logger.log(Priority.ERROR, "Exception Occured while reading the flag of chat topic " + threadId, e);
			// When the flag cannot be read, Y is returned, so a message reaches only the topic's
			// users and not everyone on the object.
			return "Y";
		}
	}

	/**
	 * Email addresses of the listed users (user ids, or {"username": ...} items).
	 */
	public List<String> getEmail(int threadId, JSONArray userList) throws DaoException {
		List<String> emails = new ArrayList<String>();
		for (int i = 0; i < userList.length(); i++) {
			Object item = userList.get(i);
			// A JSONObject item gives its username; any other item is turned to text with
			// String.valueOf.
			String user = item instanceof JSONObject ? ((JSONObject) item).getString("username") : String.valueOf(item);
			String email = query("SELECT USER_EMAIL_ADDR FROM USERS WHERE USER_ID = ?", rs -> rs.next() ? rs.getString(1) : null, user);
			// Missing and blank addresses are skipped, and the others are trimmed.
			if (email != null && !email.trim().isEmpty())
				emails.add(email.trim());
		}
		return emails;
	}

	/**
	 * The permissions under permissionId (itself included) that the user's roles grant, each as
	 * {"objectId", "objectKey", "permission"}.
	 */
	public JSONArray getPermissions(int objectId, int objectTypeId, String userName, String objectKey, String permissionId) throws DaoException {
		// Matches permissionId itself and any id under it after a dot: for "chat" it matches
		// "chat" and "chat.delete" but not "chatroom". ISNULL treats a null ENABLED as enabled.
		List<String> granted = query("SELECT DISTINCT P.PERMISSION_ID FROM SECURITY_ROLE_PERMISSIONS P JOIN USER_ASSIGNED_ROLES R ON R.ROLE_ID = P.ROLE_ID "
				+ "WHERE R.USER_ID = ? AND ISNULL(P.ENABLED, 1) = 1 AND (P.PERMISSION_ID = ? OR P.PERMISSION_ID LIKE ?)", ChatThreadDao::strings, userName, permissionId, permissionId + ".%");
		JSONArray array = new JSONArray();
		for (String permission : granted) {
			JSONObject json = new JSONObject();
			json.put("objectId", objectId);
			json.put("objectKey", objectKey);
			json.put("permission", permission);
			array.put(json);
		}
		return array;
	}

	/**
	 * Ids of the live topics the user created or is on.
	 */
	public static JSONArray getChatThreadIdsFor(String userName) throws DaoException {
		// The LEFT JOIN lets a topic with no user rows still match on CREATED_BY. DISTINCT removes
		// the repeats that the join gives, one row per user.
		return new JSONArray(query("SELECT DISTINCT T.CHAT_THREAD_ID FROM CHAT_THREADS T LEFT JOIN CHAT_THREAD_USERS U ON U.CHAT_THREAD_ID = T.CHAT_THREAD_ID "
				+ "WHERE ISNULL(T.REMOVED, 'N') <> 'Y' AND (T.CREATED_BY = ? OR U.USER_ID = ?)", ChatThreadDao::ints, userName, userName));
	}
}
