package unnamed;

/**
 * A message of a response code: the short message and its longer description.
 */
public class ResponseMessage {

	public final String message;
	public final String description;

	public ResponseMessage(String message, String description) {
		this.message = message;
		this.description = description;
	}
}
