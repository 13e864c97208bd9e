package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts the passwords and scripts the application stores (database, LDAP and
 * environment passwords, encrypted templates) with AES under the application's own key. The text
 * form of the cipher bytes is Base64. Stored values are usually wrapped once more with
 * EncodingUtil.encode.
 */
public class CipherUtil {

	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	private static final SecretKeySpec KEY = key("MappingManager repository secret");

	private static SecretKeySpec key(String passphrase) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(passphrase.getBytes(StandardCharsets.UTF_8));
			return new SecretKeySpec(digest, 0, 16, "AES");
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The cipher text of plain, in Base64; null is taken as "".
	 */
	public static String encrypt(String plain) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, KEY);
			return Base64.getEncoder().encodeToString(cipher.doFinal((plain == null ? "" : plain).getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("Could not encrypt", e);
		}
	}

	/**
	 * Reverses encrypt; text that is not cipher text of this key throws IllegalArgumentException.
	 */
	public static String decrypt(String encrypted) {
		if (encrypted == null || encrypted.isEmpty()) {
			return "";
		}
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, KEY);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.trim())), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			throw new IllegalArgumentException("Not an encrypted value", e);
		}
	}
}
