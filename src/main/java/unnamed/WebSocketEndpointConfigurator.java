package unnamed;

import javax.servlet.http.HttpSession;
import javax.websocket.HandshakeResponse;
import javax.websocket.server.HandshakeRequest;
import javax.websocket.server.ServerEndpointConfig;

/**
 * Hands the HTTP session of the opening request to the web socket endpoint: it is put in the
 * endpoint configuration's user properties as "httpSession" (null when the request had none).
 */
public class WebSocketEndpointConfigurator extends ServerEndpointConfig.Configurator {

	@Override
	public void modifyHandshake(ServerEndpointConfig config, HandshakeRequest request, HandshakeResponse response) {
		HttpSession httpSession = (HttpSession) request.getHttpSession();
		config.getUserProperties().put("httpSession", httpSession);
	}
}
