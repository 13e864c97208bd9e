package unnamed;

import com.brivonix.resourcemanager.servlets.Users;

import java.util.Map;

import org.codehaus.jackson.type.TypeReference;

/**
 * Reads the user activity filters, sent as a JSON object, as a map of filter name to value.
 */
public class ParamsTypeReference extends TypeReference<Map<String, String>> {

	final Users users;

	public ParamsTypeReference(Users users) {
		this.users = users;
	}
}
