package unnamed;

import com.ads.websocket.WebSocketServer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Which web socket connections listen to what. A client registers with a message
 * {"ACTION_NAME": "REGISTER", "ENTITY_ID": name, "TYPE_ID": id} (UNREGISTER to leave), e.g.
 * ENTITY_ID "DQA_JOB_NOTIFIER" and TYPE_ID the job id; without TYPE_ID it listens to every id of
 * the entity. The action processor registered under the entity name hears of each registration.
 */
public class ConnectionRegistry {

	static final String ENTITY_ID = "ENTITY_ID";

	static final String TYPE_ID = "TYPE_ID";

	/** "entity" or "entity`type" -> the connections listening, in registration order. */
	private static final Map<String, Set<WebSocketConnection>> listeners = new LinkedHashMap<String, Set<WebSocketConnection>>();

	private ConnectionRegistry() {
	}

	private static String key(String entityId, String typeId) {
		return typeId == null || typeId.isEmpty() ? entityId : entityId + "`" + typeId;
	}

	private static String optString(JSONObject json, String name) {
		return json.has(name) && !json.isNull(name) ? String.valueOf(json.get(name)) : null;
	}

	public static void register(JSONObject message, WebSocketConnection connection) {
		String entityId = optString(message, ENTITY_ID);
		if (entityId == null || connection == null)
			return;
		synchronized (listeners) {
			String key = key(entityId, optString(message, TYPE_ID));
			if (!listeners.containsKey(key))
				listeners.put(key, new LinkedHashSet<WebSocketConnection>());
			listeners.get(key).add(connection);
		}
		WebSocketServer.registrationNotification(entityId, connection);
	}

	public static void unregister(JSONObject message, WebSocketConnection connection) {
		String entityId = optString(message, ENTITY_ID);
		if (entityId == null || connection == null)
			return;
		synchronized (listeners) {
			Set<WebSocketConnection> connections = listeners.get(key(entityId, optString(message, TYPE_ID)));
			if (connections != null)
				connections.remove(connection);
		}
		WebSocketServer.deregistrationNotification(entityId, connection);
	}

	/**
	 * The open connections listening to the id of the entity, or to every id of it; closed ones
	 * are dropped on the way.
	 */
	public static ArrayList<WebSocketConnection> findListeners(String entityId, String typeId) {
		Set<WebSocketConnection> found = new LinkedHashSet<WebSocketConnection>();
		synchronized (listeners) {
			for (String key : new String[] { key(entityId, typeId), entityId }) {
				Set<WebSocketConnection> connections = listeners.get(key);
				if (connections == null)
					continue;
				for (Iterator<WebSocketConnection> it = connections.iterator(); it.hasNext();) {
					WebSocketConnection connection = it.next();
					if (connection.isOpen())
						found.add(connection);
					else
						it.remove();
				}
			}
		}
		return new ArrayList<WebSocketConnection>(found);
	}
}
