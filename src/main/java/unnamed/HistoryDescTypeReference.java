package unnamed;

import com.brivonix.resourcemanager.servlets.Users;

import java.util.Map;

import org.codehaus.jackson.type.TypeReference;

/**
 * Reads the description of a sign-in history entry (JSON: BrowserName, BrowserVersion, IPAddress,
 * OSName, SessionId) as a map.
 */
public class HistoryDescTypeReference extends TypeReference<Map<String, String>> {

	final Users users;

	public HistoryDescTypeReference(Users users) {
		this.users = users;
	}
}
