package unnamed;

import javax.websocket.Session;

/**
 * One open chat web socket: the signed-in user it belongs to and its session. Connections are
 * told apart by identity, so one user may have several.
 */
public class ChatConnection {

	public String userId;

	public Session session;
}
