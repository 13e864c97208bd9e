package unnamed;

import com.ads.protocol.model.Protocol;

import java.util.EnumMap;
import java.util.Map;

/**
 * Gives the handler of a protocol: the protocol's class, from its static instance method, made once
 * and kept.
 */
public final class ProtocolHandlers {

	private static final Map<Protocol, ProtocolHandler> handlers = new EnumMap<>(Protocol.class);

	private ProtocolHandlers() {
	}

	/**
	 * @throws ReflectiveOperationException when the protocol's class or instance method is missing
	 * @throws ClassCastException when the class is no ProtocolHandler
	 */
	public static synchronized ProtocolHandler getHandler(Protocol protocol) throws ReflectiveOperationException {
		ProtocolHandler handler = handlers.get(protocol);
		if (handler == null) {
			Class<?> handlerClass = Class.forName(protocol.getProtocolClass());
			handler = (ProtocolHandler) handlerClass.getMethod(protocol.getInstanceMethod()).invoke(null);
			handlers.put(protocol, handler);
		}
		return handler;
	}
}
