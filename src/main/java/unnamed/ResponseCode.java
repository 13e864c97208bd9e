package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * A numeric response code with its messages by name; RequestStatus copies the named message of a
 * code into the status it builds.
 */
public class ResponseCode {

	public final int code;
	public final Map<String, ResponseMessage> messages = new HashMap<String, ResponseMessage>();

	public ResponseCode(int code) {
		this.code = code;
	}
}
