/*
 * Registers each client websocket in the static sessions map, keyed by a connection object
 * carrying the session and the UserID request parameter, which ChatHelper walks to push
 * notifications. Incoming client text is ignored, so traffic only flows from server to client.
 * Closed sessions are pruned whenever a client connects or disconnects.
 */
package com.ads.collaboration.chat;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.websocket.EndpointConfig;
import javax.websocket.OnClose;
import javax.websocket.OnError;
import javax.websocket.OnMessage;
import javax.websocket.OnOpen;
import javax.websocket.Session;
import javax.websocket.server.ServerEndpoint;

import unnamed.ChatConnection;

@ServerEndpoint("/ChatWebsocketEndpoint")
public class ChatWebsocketEndpoint {

    /**
     * Shared by all endpoint instances and ChatHelper; the concurrent map lets notification loops
     * iterate while connections are added or removed without ConcurrentModificationException.
     */
    public static final ConcurrentMap<ChatConnection, Session> sessions = new ConcurrentHashMap();

    public ChatWebsocketEndpoint() {
    }

    @OnOpen
    public void onNewConnectionFromClient(Session clientSession, EndpointConfig config) {
        try {
            sessions.put(getUserDefinedConnectionObject(clientSession), clientSession);
            // Confirms the connection with a Ping in the same {ResponseType, Data} envelope that
            // ChatHelper uses.
            clientSession.getBasicRemote().sendText("{\"ResponseType\":\"Ping\",\"Data\":\" Server Response Connection Opened\"}");
            ConnectionCleanUp(clientSession);
        } catch (Exception ex) {
            Logger.getLogger(ChatWebsocketEndpoint.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @OnMessage
    public void OnIncomingMessageFromClient(String incomingMessageFromClient, Session session) {
    }

    @OnError
    public void SocketErroHandler(Throwable t) {
        try {
            Logger.getLogger(ChatWebsocketEndpoint.class.getName()).log(Level.SEVERE, "Error in Websocket broadcast", t);
        } catch (Exception ex) {
        }
    }

    @OnClose
    public void onConnectionClose(Session session) {
        try {
            ConnectionCleanUp(session);
        } catch (Exception ex) {
            Logger.getLogger(ChatWebsocketEndpoint.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Scans every entry and drops those whose session is no longer open.
     */
    public static void ConnectionCleanUp(Session session) {
        try {
            for (ChatConnection key : sessions.keySet()) {
                if (sessions.get(key).isOpen()) {
                } else {
                    sessions.remove(key);
                }
            }
        } catch (Exception ex) {
            Logger.getLogger(ChatWebsocketEndpoint.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Sends only to open sessions; an IOException is logged here, so one failing client does not
     * stop the caller's broadcast loop.
     */
    public static void textDataSender(Session clientSession, String dataToSend) {
        try {
            if (clientSession.isOpen()) {
                clientSession.getBasicRemote().sendText(dataToSend);
            }
        } catch (IOException ex) {
            Logger.getLogger(ChatWebsocketEndpoint.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public ChatConnection getUserDefinedConnectionObject(Session clientSession) {
        ChatConnection userDefinedConnections = new ChatConnection();
        try {
            Map<String, List<String>> m = clientSession.getRequestParameterMap();
            // Module, ConnectionType and UserID must all be in the query string, e.g.
            // ?Module=m&ConnectionType=c&UserID=u1 gives userId u1; if one is missing the lookup
            // throws and the object is returned without the fields not yet set.
            String requestModule = m.get("Module").get(0);
            String connectionType = m.get("ConnectionType").get(0);
            userDefinedConnections.session = clientSession;
            userDefinedConnections.userId = m.get("UserID").get(0);
        } catch (Exception ex) {
            Logger.getLogger(ChatWebsocketEndpoint.class.getName()).log(Level.SEVERE, null, ex);
        }
        return userDefinedConnections;
    }
}
