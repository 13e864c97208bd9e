/*
 * WebSocket endpoint at '/WebSocketServer' that gives each client connection a numbered
 * WebSocketConnection and keeps it in a shared id map while it is open. Incoming JSON messages are
 * routed by their ACTION_NAME. REGISTER and UNREGISTER go to ConnectionRegistry. Every other name
 * is looked up in a static map of ActionProcessor instances that other code fills through
 * registerActionProcessor. The static fields are shared by all instances, while httpSession and
 * currentConnection belong to the instance that handled the open, so onNewConnectionFromClient
 * must run before messages can refer to currentConnection.
 */
package com.ads.websocket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpSession;
import javax.websocket.EndpointConfig;
import javax.websocket.OnClose;
import javax.websocket.OnError;
import javax.websocket.OnMessage;
import javax.websocket.OnOpen;
import javax.websocket.Session;
import javax.websocket.server.ServerEndpoint;

import org.json.JSONObject;

import unnamed.ActionProcessor;
import unnamed.ConnectionRegistry;
import unnamed.WebSocketConnection;
import unnamed.WebSocketEndpointConfigurator;

@ServerEndpoint(value = "/WebSocketServer", configurator = WebSocketEndpointConfigurator.class)
public class WebSocketServer {

    // Connection identification data members
    private static int connectionCounter = 0;
    /**
     * Locked on the class: the three static synchronized accessors and the counter block all lock
     * WebSocketServer.class.
     */
    private static HashMap<Integer, WebSocketConnection> connectionsById = new HashMap<Integer, WebSocketConnection>();

    // Action processors registration map.
    private static HashMap<String, ActionProcessor> actionProcessorsByName = new HashMap<String, ActionProcessor>();

    // Connection specific data memebers.
    private HttpSession httpSession;
    /**
     * Stays null if the open handler did not finish, so onConnectionClose checks it before
     * removing the entry.
     */
    private WebSocketConnection currentConnection;

    /**
     * This method will trigger when a new connection
     * will established from client.
     * @param session
     * @param endPointConfig
     */
    @OnOpen
    public void onNewConnectionFromClient(Session session, EndpointConfig endPointConfig) {

        // Read from the endpoint's user properties under the key 'httpSession'. When that key is
        // absent, the connection still opens, with a null session.
        this.httpSession = (HttpSession) endPointConfig.getUserProperties().get("httpSession");
        int connectionId;
        // The increment is locked so that two clients opening at the same time never share an id.
        // The first connection gets 1, the next gets 2.
        synchronized (WebSocketServer.class) {
            connectionId = ++connectionCounter;
        }
        WebSocketConnection newConnection = new WebSocketConnection(connectionId, httpSession);
        newConnection.httpSession = this.httpSession;
        newConnection.session = session;
        addWebSocketConnection(connectionId, newConnection);

        // Current connection initialized.
        currentConnection = newConnection;

    }

    /**
     * This method will trigger when a connection 
     * is closed from client side.
     * @param session
     */
    @OnClose
    public void onConnectionClose(Session session) {
        if (currentConnection != null) {
            removeWebSocketConnection(currentConnection.connectionId);
        }
    }

    /**
     * This method will trigger when a messgae
     * received from client.
     * @param message
     * @param session
     */
    @OnMessage
    public void OnIncomingMessageFromClient(String message, Session session) {
        try {
            // A parse failure, a missing ACTION_NAME, or an exception thrown by a processor is
            // caught below and only printed, so it does not reach the @OnError handler.
            JSONObject incomingJson = new JSONObject(message.toString());
            String actionName = incomingJson.getString("ACTION_NAME");

            // A name other than REGISTER or UNREGISTER that has no processor registered does
            // nothing in executeAction.
            switch (actionName) {
                case "REGISTER":
                    // Register the user.
                    ConnectionRegistry.register(incomingJson, currentConnection);
                    break;
                case "UNREGISTER":
                    // Unregister user.
                    ConnectionRegistry.unregister(incomingJson, currentConnection);
                    break;
                default:
                    executeAction(actionName, incomingJson, currentConnection);
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * This method will trigger when some error 
     * occured.
     * @param e
     */
    @OnError
    public void SocketErroHandler(Throwable e) {
        try {
            Logger.getLogger(WebSocketServer.class.getName()).log(Level.SEVERE, "Error happened in websocket broadcast ", e);
        } catch (Exception e1) {

        }
    }

    /**
     * Keys the entry by connection.connectionId. A second connection with the same id would
     * replace the first in the map.
     */
    public static synchronized void addWebSocketConnection(int id, WebSocketConnection connection) {
        connectionsById.put(connection.connectionId, connection);
    }

    public static synchronized void removeWebSocketConnection(int id) {
        connectionsById.remove(id);
    }

    public static synchronized WebSocketConnection getWebSocketConnection(int id) {
        return connectionsById.get(id);
    }

    /**
     * The lookup runs without a lock. An unknown name, or one whose processor was deregistered,
     * maps to null and does nothing.
     */
    public static void executeAction(String actionName, JSONObject actionData, WebSocketConnection connection) {
        ActionProcessor actionProcessor = actionProcessorsByName.get(actionName);
        if (actionProcessor != null) {
            actionProcessor.execute(actionName, actionData, connection);
        }
    }

    /**
     * Looks up by the registration name, so the processor registered under that name gets
     * onRegister for the connection.
     */
    public static void registrationNotification(String registrationName, WebSocketConnection connection) {
        ActionProcessor actionProcessor = actionProcessorsByName.get(registrationName);
        if (actionProcessor != null) {
            actionProcessor.onRegister(connection);
        }
    }

    public static void deregistrationNotification(String registrationName, WebSocketConnection connection) {
        ActionProcessor actionProcessor = actionProcessorsByName.get(registrationName);
        if (actionProcessor != null) {
            actionProcessor.onDeregister(connection);
        }
    }

    public static void registerActionProcessor(String actionName, ActionProcessor actionProcessor) {
        if (actionProcessor != null) {
            actionProcessorsByName.put(actionName, actionProcessor);
        }
    }

    /**
     * Keeps the key but maps it to null, which executeAction and both notification methods treat
     * as having no processor. The passed processor is only checked for null and is never compared
     * with the stored one.
     */
    public static void deregisterActionProcessor(String actionName, ActionProcessor actionProcessor) {
        if (actionProcessor != null) {
            actionProcessorsByName.put(actionName, null);
        }
    }

    public static ArrayList<WebSocketConnection> getListeners(String entityId, String typeId) {
        return ConnectionRegistry.findListeners(entityId, typeId);
    }

}
