package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The response codes by number; a number asked for the first time gets a code with no messages.
 */
public class ResponseCodeUtil {

	private static final ConcurrentHashMap<Integer, ResponseCode> codes = new ConcurrentHashMap<Integer, ResponseCode>();

	public static ResponseCode findByNumber(Integer number) {
		return codes.computeIfAbsent(number, ResponseCode::new);
	}
}
