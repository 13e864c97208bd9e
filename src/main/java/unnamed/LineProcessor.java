package unnamed;

/**
 * Stored secrets (user and environment passwords): the stored form is
 * EncodingUtil.encode(CipherUtil.encrypt(plain)).
 */
public class LineProcessor {

	public String encrypt(String plain) {
		return EncodingUtil.encode(CipherUtil.encrypt(plain));
	}

	public String decrypt(String stored) {
		return stored == null ? null : CipherUtil.decrypt(EncodingUtil.decode(stored));
	}

	/** The stored form of a secret entered on a form. */
	public String encode(String plain) {
		return encrypt(plain);
	}

	public String decryptValue(String stored) {
		return decrypt(stored);
	}

	public String decryptPassword(String stored) {
		return decrypt(stored);
	}

	/**
	 * Gives a secret in the other form: a stored value comes back in plain text, plain text comes
	 * back in the stored form.
	 */
	public String process(String line) {
		if (line == null) {
			return null;
		}
		try {
			return decrypt(line);
		} catch (IllegalArgumentException notStored) {
			return encrypt(line);
		}
	}
}
