package unnamed;

import java.io.IOException;

import javax.servlet.http.HttpSession;
import javax.websocket.Session;

/**
 * One open connection of the notification web socket (com.ads.websocket.WebSocketServer): its
 * number, the signed-in HTTP session it was opened from and its web socket session.
 */
public class WebSocketConnection {

	public int connectionId;

	public HttpSession httpSession;

	public Session session;

	public WebSocketConnection(int connectionId, HttpSession httpSession) {
		this.connectionId = connectionId;
		this.httpSession = httpSession;
	}

	/**
	 * Whether the web socket session is still open.
	 */
	public boolean isOpen() {
		return session != null && session.isOpen();
	}

	/**
	 * Sends the text to the web socket session when it is open; one sender at a time per session.
	 */
	public static void sendMessage(String message, Session session) throws IOException {
		if (session != null && session.isOpen()) {
			synchronized (session) {
				session.getBasicRemote().sendText(message);
			}
		}
	}
}
