/*
 * Starts an embedded Jetty server on a free port, with the chat endpoint and the web-socket server
 * added under the /MappingManager context, and drives both from real client sockets. Every client
 * copies each text frame it receives into a queue, and the tests poll that queue. The first test
 * adds a topic, assigns the listening user to it and posts a message through the chat action, then
 * waits for the push on that user's socket. It then checks that no closed connection of that user
 * stays in the endpoint's static session map. The second test registers two clients for different
 * job ids and checks that a job broadcast reaches only the matching client, and reaches nothing
 * once that client has unregistered.
 */
package com.ads.collaboration.chat;

import static org.junit.Assert.assertTrue;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.websocket.ContainerProvider;
import javax.websocket.Endpoint;
import javax.websocket.EndpointConfig;
import javax.websocket.MessageHandler;
import javax.websocket.Session;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.websocket.jsr356.server.deploy.WebSocketServerContainerInitializer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import com.ads.websocket.WebSocketServer;
import com.brivonix.resourcemanager.servlets.UsersTest;
import com.brivonix.testsupport.AppHarness;

/**
 * COL: the web sockets, served by Jetty as in the running application: the chat endpoint tells a
 * connected user of a new message in a topic of theirs; the web-socket server passes a job's
 * notice to the connections registered for it.
 */
public class ChatWebsocketEndpointTest {

	/**
	 * Shared by both tests: it is started once before any test and stopped once after all of them.
	 */
	private static Server server;
	/**
	 * WebSocket URL of the running context, with the port actually bound; connect appends the
	 * endpoint path and query to it.
	 */
	private static String base;

	@BeforeClass
	public static void serve() throws Exception {
		// Port 0 lets the operating system pick a free port, so a busy fixed port cannot break the
		// run; the real port is read back after start.
		server = new Server(0);
		// The SESSIONS option gives the context HTTP session support.
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.setContextPath("/MappingManager");
		server.setHandler(context);
		// configure installs the JSR 356 container on the context, and the callback adds both
		// annotated endpoint classes to it; this has to happen before the server starts.
		WebSocketServerContainerInitializer.configure(context, (servletContext, container) -> {
			container.addEndpoint(ChatWebsocketEndpoint.class);
			container.addEndpoint(WebSocketServer.class);
		});
		server.start();
		// The bound port is known only after start; new Server(0) creates a single
		// ServerConnector, which is why connector 0 is cast.
		base = "ws://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/MappingManager";
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	/** Connects a client that keeps what it is sent. */
	private static Session connect(String path, BlockingQueue<String> received) throws Exception {
		// connectToServer returns once the handshake is done; the handler is added in onOpen, so
		// frames that arrive after the open are queued.
		return ContainerProvider.getWebSocketContainer().connectToServer(new Endpoint() {
			@Override
			public void onOpen(Session session, EndpointConfig config) {
				session.addMessageHandler(new MessageHandler.Whole<String>() {
					@Override
					public void onMessage(String message) {
						// add on an unbounded LinkedBlockingQueue does not block, so the
						// container's thread only enqueues the frame.
						received.add(message);
					}
				});
			}
		}, URI.create(base + path));
	}

	/**
	 * Consumes and discards frames until one contains the text and returns it; it returns null
	 * once no frame arrives for 10 seconds, and that wait restarts with each frame.
	 */
	private static String next(BlockingQueue<String> received, String containing) throws InterruptedException {
		for (String message; (message = received.poll(10, TimeUnit.SECONDS)) != null;) {
			if (message.contains(containing)) {
				return message;
			}
		}
		return null;
	}

	@Test
	public void connectedUserHearsOfANewMessageInTheirTopic() throws Exception {
		// Derived from the clock to keep ids distinct between runs, for example 1234567890123 %
		// 1000000000 = 567890123; the same value is the topic's object id and the user id's
		// suffix.
		String objectId = String.valueOf(System.nanoTime() % 1000000000);
		String userId = "ws_" + objectId;
		UsersTest.storeUser(userId, "Listener");
		BlockingQueue<String> received = new LinkedBlockingQueue<String>();
		// The user id travels in the query string, so the message can be routed to this socket.
		Session client = connect("/ChatWebsocketEndpoint?Module=chat&ConnectionType=topic&UserID=" + userId, received);
		try {
			// The greeting shows the socket is open before anything is posted; a message posted
			// earlier would have no open connection to reach.
			assertTrue(next(received, "Server Response Connection Opened") != null);

			MockHttpSession admin = AppHarness.signedInSession("admin", "Administrator");
			Map<String, String> p = new HashMap<String, String>();
			p.put("action", "addTopic");
			p.put("TopicName", "Live");
			p.put("TopicDescription", "d");
			p.put("isArchieved", "0");
			p.put("objectTypeId", "1");
			p.put("objectId", objectId);
			p.put("muteFlag", "0");
			AppHarness.dispatch("/ChatAction.ads", admin, p);
			// addTopic answers "1-" followed by the new topic id, for example "1-42" gives "42".
			String topic = ((String) AppHarness.lastRequest().getAttribute("responseText")).substring("1-".length());
			p.clear();
			p.put("action", "assignUsersToThread");
			p.put("threadId", topic);
			p.put("shortCutLink", "");
			// Only the listening user is assigned, and the message below is pushed to that user.
			p.put("jsonUserList", "[{\"username\":\"" + userId + "\"}]");
			AppHarness.dispatch("/ChatAction.ads", admin, p);
			p.clear();
			p.put("action", "addMessage");
			p.put("TopicId", topic);
			p.put("chatMsgContent", "deploy at noon");
			p.put("shortCutLink", "");
			AppHarness.dispatch("/ChatAction.ads", admin, p);

			String notice = next(received, "deploy at noon");
			// The assertion message is the notice itself, or "null" when none arrived in time.
			assertTrue(String.valueOf(notice), notice != null && notice.contains("NEW_MESSAGE"));
		} finally {
			// Closed in finally so that a failed assertion does not leave the socket open for the
			// next test.
			client.close();
		}
		// the next connection (@OnOpen) and its close (@OnClose) clean the closed ones out
		for (int i = 0; i < 50 && client.isOpen(); i++)
			Thread.sleep(100);
		// The "x" suffix gives this short-lived connection a different user id, so it cannot match
		// the check below.
		connect("/ChatWebsocketEndpoint?Module=chat&ConnectionType=topic&UserID=" + userId + "x", new LinkedBlockingQueue<String>()).close();
		// The assertion message names the user of any kept connection, which helps when one of the
		// closed connections is still present.
		for (unnamed.ChatConnection kept : ChatWebsocketEndpoint.sessions.keySet())
			assertTrue(kept.userId, !userId.equals(kept.userId));
	}

	@Test
	public void registeredConnectionHearsTheJobItListensTo() throws Exception {
		BlockingQueue<String> received = new LinkedBlockingQueue<String>();
		BlockingQueue<String> other = new LinkedBlockingQueue<String>();
		Session listener = connect("/WebSocketServer", received);
		Session bystander = connect("/WebSocketServer", other);
		try {
			// A clock-based job id, unique per run; the bystander registers "other-" plus the same
			// id, so the two ids differ.
			String job = String.valueOf(System.nanoTime());
			// REGISTER ties this socket to the given entity and type id, which getListeners later
			// looks up.
			listener.getBasicRemote().sendText("{\"ACTION_NAME\":\"REGISTER\",\"ENTITY_ID\":\"DQA_JOB_NOTIFIER\",\"TYPE_ID\":\"" + job + "\"}");
			bystander.getBasicRemote().sendText("{\"ACTION_NAME\":\"REGISTER\",\"ENTITY_ID\":\"DQA_JOB_NOTIFIER\",\"TYPE_ID\":\"other-" + job + "\"}");
			// Registration is handled on the server's own thread, so the test polls for up to 50 ×
			// 100 ms = 5 s before broadcasting; a broadcast sent too early would miss the
			// listener.
			for (int i = 0; i < 50 && WebSocketServer.getListeners("DQA_JOB_NOTIFIER", job).isEmpty(); i++) {
				Thread.sleep(100);
			}
			new com.ads.scheduler.jobs.DataProfileJob().broadcastMessage(job);
			String notice = next(received, job);
			// The notice must carry the entity as its actionName, spelled exactly with a space
			// after the colon.
			assertTrue(String.valueOf(notice), notice != null && notice.contains("\"actionName\": \"DQA_JOB_NOTIFIER\""));
			// 500 ms of silence on the bystander's queue shows that a broadcast for one job id
			// does not reach a different one.
			assertTrue(other.poll(500, TimeUnit.MILLISECONDS) == null);
			// @OnMessage UNREGISTER: the job's notices no longer reach it
			listener.getBasicRemote().sendText("{\"ACTION_NAME\":\"UNREGISTER\",\"ENTITY_ID\":\"DQA_JOB_NOTIFIER\",\"TYPE_ID\":\"" + job + "\"}");
			// UNREGISTER is also handled on the server's thread, so the test waits again until the
			// job has no listeners.
			for (int i = 0; i < 50 && !WebSocketServer.getListeners("DQA_JOB_NOTIFIER", job).isEmpty(); i++) {
				Thread.sleep(100);
			}
			assertTrue(WebSocketServer.getListeners("DQA_JOB_NOTIFIER", job).isEmpty());
			new com.ads.scheduler.jobs.DataProfileJob().broadcastMessage(job);
			// After unregistering, a second broadcast must leave the former listener's queue empty
			// for 500 ms.
			assertTrue(received.poll(500, TimeUnit.MILLISECONDS) == null);
		} finally {
			listener.close();
			bystander.close();
		}
	}
}
