package unnamed;

import com.brivonix.resourcemanager.servlets.Users;

import java.util.List;

import org.codehaus.jackson.type.TypeReference;

/**
 * Reads the ids of the history entries to delete, sent as a JSON array, as a list.
 */
public class HistoryIdsTypeReference extends TypeReference<List<String>> {

	final Users users;

	public HistoryIdsTypeReference(Users users) {
		this.users = users;
	}
}
