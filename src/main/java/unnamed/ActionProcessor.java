package unnamed;

import org.json.JSONObject;

/**
 * Handles the messages of one action name that clients send over the notification web socket
 * (registered with WebSocketServer.registerActionProcessor), and hears of the connections that
 * register for, or leave, that name.
 */
public interface ActionProcessor {

	/**
	 * Runs the action that the client's message (ACTION_NAME and the action's data) asks for.
	 */
	void execute(String actionName, JSONObject actionData, WebSocketConnection connection);

	/**
	 * The connection has registered for this processor's name.
	 */
	void onRegister(WebSocketConnection connection);

	/**
	 * The connection has unregistered from this processor's name.
	 */
	void onDeregister(WebSocketConnection connection);
}
