/*
 * Drives the chat action through AppHarness.dispatch with a session that the tests swap to act as
 * different users. Topics are opened on a fresh object id, users are assigned, and messages are
 * added, read, deleted and mailed; topics are also muted, deleted and restored. Results come from
 * the last request's attributes, from JSON bodies that must be unescaped first, and in two places
 * straight from the CHAT_MESSAGE_READ_STATUS table through the connection pool. Object ids and
 * user names are built from System.nanoTime, so runs do not see each other's topics. The mail test
 * starts a local GreenMail SMTP server and points the application's email settings at it before
 * mailing a transcript.
 */
package com.ads.collaboration.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import com.brivonix.resourcemanager.servlets.UsersTest;
import com.brivonix.testsupport.AppHarness;

/** COL: chat topics on an object, their users and messages, through the real ChatAction. */
public class ChatActionTest {

	/**
	 * Session used by call; tests reassign it to switch the acting user and set it back
	 * afterwards.
	 */
	private MockHttpSession session;

	/**
	 * Takes alternating names and values, so ("action","getTopics","objectId","5") gives two
	 * parameters; an odd count throws ArrayIndexOutOfBoundsException, and a repeated name keeps
	 * its last value.
	 */
	private MockHttpServletResponse call(String... kv) throws Exception {
		Map<String, String> p = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			p.put(kv[i], kv[i + 1]);
		}
		return AppHarness.dispatch("/ChatAction.ads", session, p);
	}

	/**
	 * Reads from AppHarness's last request, so it reflects only the most recent call.
	 */
	private Object attribute(String name) {
		return AppHarness.lastRequest().getAttribute(name);
	}

	/**
	 * Topic names on the object, in the order the action lists them, joined by single spaces; an
	 * object with no topics gives an empty string.
	 */
	private String topics(String objectId) throws Exception {
		call("action", "getTopics", "objectId", objectId, "objectTypeId", "1");
		StringBuilder names = new StringBuilder();
		for (Object t : (List<?>) attribute("threadList")) {
			names.append(((ChatThread) t).getChatThreadName()).append(' ');
		}
		return names.toString().trim();
	}

	/** The JSON ChatAction wrote through ESAPI's JavaScript encoder (\\xHH escapes). */
	private static String unescape(String js) {
		// Each \xHH escape is replaced by its character, e.g. \x22 becomes a double quote;
		// quoteReplacement stops a decoded $ or backslash from being read as a group reference.
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\\\x([0-9a-fA-F]{2})").matcher(js);
		StringBuffer out = new StringBuffer();
		while (m.find())
			m.appendReplacement(out, java.util.regex.Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
		return m.appendTail(out).toString();
	}

	/**
	 * Messages of a topic as createdBy:content pairs, separated by spaces, in list order.
	 */
	private String messages(String topicId) throws Exception {
		call("action", "getMessages", "TopicId", topicId);
		StringBuilder texts = new StringBuilder();
		for (Object m : (List<?>) attribute("messageList")) {
			texts.append(((ChatMessage) m).getCreatedBy()).append(':').append(((ChatMessage) m).getChatMessageContent()).append(' ');
		}
		return texts.toString().trim();
	}

	@Test
	public void topicsAreOpenedGivenUsersAndMessagesThenDeletedAndRestored() throws Exception {
		session = AppHarness.signedInSession("admin", "Administrator");
		// An object id below 1,000,000,000 taken from nanoTime gives each run a fresh object with
		// no earlier topics.
		String objectId = String.valueOf(System.nanoTime() % 1000000000);
		String other = "chat_" + objectId;
		UsersTest.storeUser(other, "Chatter");

		call("action", "addTopic", "TopicName", "Review", "TopicDescription", "the review", "isArchieved", "0", "objectTypeId", "1",
				"objectId", objectId, "muteFlag", "0");
		// addTopic answers "1-<id>", so the id is whatever follows the two-character prefix.
		String review = ((String) attribute("responseText")).substring("1-".length());
		call("action", "addTopic", "TopicName", "Release", "TopicDescription", "d", "isArchieved", "0", "objectTypeId", "1", "objectId", objectId,
				"muteFlag", "0");
		String release = ((String) attribute("responseText")).substring("1-".length());
		// Release must come before Review in the listing.
		assertEquals("Release Review", topics(objectId));
		// Topic JSON by id holds one entry, whose THREADNAME is the topic's name.
		org.json.JSONArray byId = new org.json.JSONArray(unescape(call("action", "getTopicsJSONByTopicID", "topicId", review, "objectId", objectId,
				"objectTypeId", "1").getContentAsString()));
		assertEquals(1, byId.length());
		assertEquals("Review", byId.getJSONObject(0).getString("THREADNAME"));
		// getMessagesJSON asked for one topic must still list both topics' ids.
		List<Object> ids = new org.json.JSONArray(unescape(call("action", "getMessagesJSON", "topicId", review).getContentAsString())).toList();
		assertTrue(ids.toString(), ids.contains(Integer.valueOf(review)) && ids.contains(Integer.valueOf(release)));

		// Assigning takes a JSON list of usernames and answers "1"; admin, who opened the topic,
		// is then listed first among the assigned users, ahead of the added one.
		call("action", "assignUsersToThread", "threadId", review, "shortCutLink", "", "jsonUserList", "[{\"username\":\"" + other + "\"}]");
		assertEquals("1", attribute("responseText"));
		call("action", "getAssignedUsers", "threadId", review, "objectId", objectId);
		StringBuilder users = new StringBuilder();
		for (Object u : (List<?>) attribute("userList")) {
			users.append(((ChatUser) u).getUserId()).append(' ');
		}
		assertEquals("admin " + other, users.toString().trim());

		call("action", "addMessage", "TopicId", review, "chatMsgContent", "hello", "shortCutLink", "");
		call("action", "addMessage", "TopicId", review, "chatMsgContent", "world", "shortCutLink", "");
		assertEquals("admin:hello admin:world", messages(review));
		// getStatusOfTopicId answers "N" here, the same letter the mute toggle below returns after
		// its second call.
		call("action", "getStatusOfTopicId", "TopicId", review);
		assertEquals("N", attribute("responseText"));
		// Marking messages read as the other user needs that user's session; admin's session is
		// restored for the checks that follow.
		MockHttpSession admin = session;
		session = AppHarness.signedInSession(other, "public");
		call("action", "updateMessageReadStatusByUserID", "TopicId", review);
		session = admin;
		// Read status is checked in the table directly: the other user must have two rows after
		// the two messages.
		try (java.sql.Connection c = com.brivonix.util.ADSConnectionPool.getConnection();
				java.sql.PreparedStatement read = c.prepareStatement("SELECT COUNT(*) FROM CHAT_MESSAGE_READ_STATUS WHERE USER_ID = ?")) {
			read.setString(1, other);
			java.sql.ResultSet count = read.executeQuery();
			count.next();
			assertEquals(2, count.getInt(1));
		}
		// The transcript starts with the topic name line and puts "- " before each message.
		String transcript = call("action", "getMessagesAsFile", "topicid", review).getContentAsString();
		assertTrue(transcript, transcript.startsWith("Topic Name : Review") && transcript.contains("- hello") && transcript.contains("- world"));
		call("action", "getMessages", "TopicId", review);
		String first = ((ChatMessage) ((List<?>) attribute("messageList")).get(0)).getChatMessageId();
		// Deleting the first listed message leaves only world.
		call("action", "deleteMessage", "chatMsgId", first);
		assertEquals("admin:world", messages(review));

		// After renaming, the topic keeps its place and the listing reads Release, then Review 2.
		call("action", "editTopic", "TopicName", "Review 2", "TopicId", review, "objectTypeId", "1", "objectId", objectId, "TopicDescription", "dd");
		assertEquals("Release Review 2", topics(objectId));
		// Each MuteandUnMuteTopic call flips the state, answering Y and then N.
		call("action", "MuteandUnMuteTopic", "TopicId", review);
		assertEquals("Y", attribute("responseText"));
		call("action", "MuteandUnMuteTopic", "TopicId", review);
		assertEquals("N", attribute("responseText"));

		// After canUserdeleteTopic on Release, the listing holds only Review 2; restoreTopic then
		// answers Boolean.TRUE rather than a string and brings Release back.
		call("action", "canUserdeleteTopic", "TopicId", release);
		assertEquals("Review 2", topics(objectId));
		call("action", "restoreTopic", "TopicId", release, "objectId", objectId);
		assertEquals(Boolean.TRUE, attribute("responseText"));
		assertEquals("Release Review 2", topics(objectId));
	}

	@Test
	public void transcriptFileKeepsTheMessagesAsWrittenAndAnOpenTopicIsReadByOthers() throws Exception {
		session = AppHarness.signedInSession("admin", "Administrator");
		String objectId = String.valueOf(System.nanoTime() % 1000000000);
		call("action", "addTopic", "TopicName", "Quotes", "TopicDescription", "d", "isArchieved", "0", "objectTypeId", "1", "objectId", objectId,
				"muteFlag", "0");
		String topic = ((String) attribute("responseText")).substring("1-".length());
		// Content with an ampersand, a comma and double quotes must come back verbatim in the
		// transcript.
		call("action", "addMessage", "TopicId", topic, "chatMsgContent", "Q&A at 5, \"bring\" notes", "shortCutLink", "");
		String transcript = call("action", "getMessagesAsFile", "topicid", topic).getContentAsString();
		assertTrue(transcript, transcript.contains("- Q&A at 5, \"bring\" notes"));
		// the topic is open to all on the object, so a user not on it reads it too
		String reader = "open_" + objectId;
		UsersTest.storeUser(reader, "Reader");
		session = AppHarness.signedInSession(reader, "public");
		assertEquals("Quotes", topics(objectId));
		assertTrue(messages(topic), messages(topic).contains("Q&A at 5"));
	}

	@Test
	public void signedInUserWithoutTheTopicCannotAssignIt() throws Exception {
		session = AppHarness.signedInSession("admin", "Administrator");
		String objectId = String.valueOf(System.nanoTime() % 1000000000);
		call("action", "addTopic", "TopicName", "Private", "TopicDescription", "d", "isArchieved", "0", "objectTypeId", "1", "objectId", objectId,
				"muteFlag", "0");
		String topic = ((String) attribute("responseText")).substring("1-".length());
		call("action", "canUserAssignTopic", "TopicId", topic);
		assertEquals("true", attribute("responseText"));
		String stranger = "stranger_" + objectId;
		UsersTest.storeUser(stranger, "Stranger");
		session = AppHarness.signedInSession(stranger, "public");
		call("action", "canUserAssignTopic", "TopicId", topic);
		assertEquals("false", attribute("responseText"));
	}

	@Test
	public void topicTranscriptIsMailedToTheChosenUsers() throws Exception {
		// SMTP server on a free port, stopped in finally even when an assertion fails.
		com.icegreen.greenmail.util.GreenMail smtp = new com.icegreen.greenmail.util.GreenMail(com.icegreen.greenmail.util.ServerSetupTest.SMTP.dynamicPort());
		smtp.start();
		try {
			session = AppHarness.signedInSession("admin", "Administrator");
			Map<String, String> settings = new HashMap<String, String>();
			// The settings point at the local server's port with SSL, TLS and authentication off,
			// and are saved through MappingServlet before any mail is sent.
			String[] kv = { "action", "saveEmailDetails", "type", "save", "fromEmail", "noreply@example.com", "fromEmailPwd", "", "host", "127.0.0.1",
					"hostPort", String.valueOf(smtp.getSmtp().getPort()), "emailUseSSL", "0", "emailUseTSL", "0", "adminEmailUsername", "noreply@example.com",
					"emailPreferenceType", "smtp", "enableAuthentication", "false" };
			for (int i = 0; i < kv.length; i += 2) {
				settings.put(kv[i], kv[i + 1]);
			}
			AppHarness.dispatch("/MappingServlet.ads", session, settings);
			String objectId = String.valueOf(System.nanoTime() % 1000000000);
			String reader = "reader_" + objectId;
			UsersTest.storeUser(reader, "Reader");
			call("action", "addTopic", "TopicName", "Mailed", "TopicDescription", "d", "isArchieved", "0", "objectTypeId", "1", "objectId", objectId,
					"muteFlag", "0");
			String topic = ((String) attribute("responseText")).substring("1-".length());
			call("action", "addMessage", "TopicId", topic, "chatMsgContent", "ship it", "shortCutLink", "");

			// The reply is the topic name followed by "email send successfully"; the mail must
			// arrive within 10 seconds, addressed to the reader and with the topic name in the
			// subject.
			call("action", "emailTopic", "topicid", topic, "jsonUserList", "[{\"username\":\"" + reader + "\"}]");
			assertEquals("Mailed email send successfully", attribute("responseText"));
			assertTrue(smtp.waitForIncomingEmail(10000, 1));
			javax.mail.internet.MimeMessage mail = smtp.getReceivedMessages()[0];
			assertEquals(reader + "@example.com", mail.getAllRecipients()[0].toString());
			assertEquals("AMM Chat Messages for Topic Mailed", mail.getSubject());
			assertTrue(com.icegreen.greenmail.util.GreenMailUtil.getBody(mail).contains("ship it"));
		} finally {
			smtp.stop();
		}
	}

	@Test
	public void topicsJsonReadMarksDeleteNoticeAndRestoreFromTheMenu() throws Exception {
		session = AppHarness.signedInSession("admin", "Administrator");
		String objectId = String.valueOf(System.nanoTime() % 1000000000);
		String reader = "marker_" + objectId;
		UsersTest.storeUser(reader, "Marker");
		call("action", "addTopic", "TopicName", "Plans", "TopicDescription", "d", "isArchieved", "0", "objectTypeId", "1", "objectId", objectId, "muteFlag", "0");
		String topic = ((String) attribute("responseText")).substring("1-".length());
		// The getTopicsJSON body is decoded with unescape before parsing, and the check below also
		// ties the first entry to the test's object id.
		org.json.JSONArray json = new org.json.JSONArray(unescape(call("action", "getTopicsJSON", "objectId", objectId, "objectTypeId", "1").getContentAsString()));
		// the signed-in user's chat permissions on the object (a project here); a user without roles has none
		assertTrue(json.toString(), json.length() > 0 && json.getJSONObject(0).getString("permission").startsWith("com.ads.mm.permission.mm.projects.chatcollaboration")
				&& json.getJSONObject(0).getInt("objectId") == Integer.parseInt(objectId));
		call("action", "assignUsersToThread", "threadId", topic, "shortCutLink", "", "jsonUserList", "[{\"username\":\"" + reader + "\"}]");
		call("action", "addMessage", "TopicId", topic, "chatMsgContent", "draft one", "shortCutLink", "");
		call("action", "addMessage", "TopicId", topic, "chatMsgContent", "draft two", "shortCutLink", "");
		call("action", "getMessages", "TopicId", topic);
		String first = ((ChatMessage) ((List<?>) attribute("messageList")).get(0)).getChatMessageId();
		// editMessage forwards nowhere, and the listing after it still shows "draft one", so the
		// stored text stays as it was.
		assertEquals(null, call("action", "editMessage", "chatMsgId", first, "chatMsgContent", "changed").getForwardedUrl());
		assertEquals("admin:draft one admin:draft two", messages(topic));

		MockHttpSession admin = session;
		session = AppHarness.signedInSession(reader, "public");
		// The assigned reader gets an empty topic JSON array.
		assertEquals("[]", unescape(call("action", "getTopicsJSON", "objectId", objectId, "objectTypeId", "1").getContentAsString()));
		// Marking one message read by its id answers "Topic Restore Successfully".
		call("action", "updateMessageReadStatusByMessageID", "MessageID", first);
		assertEquals("Topic Restore Successfully", attribute("responseText"));
		session = admin;
		// The reader must have exactly one read row, and it must be the first message.
		try (java.sql.Connection c = com.brivonix.util.ADSConnectionPool.getConnection();
				java.sql.PreparedStatement read = c.prepareStatement("SELECT CHAT_MESSAGE_ID FROM CHAT_MESSAGE_READ_STATUS WHERE USER_ID = ?")) {
			read.setString(1, reader);
			java.sql.ResultSet rows = read.executeQuery();
			assertTrue(rows.next());
			assertEquals(first, rows.getString(1));
			assertTrue(!rows.next());
		}

		// deleteTopic answers Boolean.TRUE, and after canUserdeleteTopic the object lists no
		// topics.
		call("action", "deleteTopic", "topicid", topic);
		assertEquals(Boolean.TRUE, attribute("responseText"));
		call("action", "canUserdeleteTopic", "TopicId", topic);
		assertEquals("", topics(objectId));
		// LoadChatMenuOptions on the deleted topic answers "Topic Restore Successfully", and the
		// topic is listed again.
		call("action", "LoadChatMenuOptions", "TopicId", topic);
		assertEquals("Topic Restore Successfully", attribute("responseText"));
		assertEquals("Plans", topics(objectId));
	}
}
