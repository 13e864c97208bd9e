package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The text form in which encrypted values are stored in files and tables: Base64 of the UTF-8
 * bytes. null stays null.
 */
public class EncodingUtil {

	public static String encode(String text) {
		return text == null ? null : Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Reverses encode; text that is not Base64 throws IllegalArgumentException.
	 */
	public static String decode(String encoded) {
		return encoded == null ? null : new String(Base64.getDecoder().decode(encoded.trim()), StandardCharsets.UTF_8);
	}
}
