package unnamed;

import com.brivonix.systemmanager.util.SystemEnvironmentHelper;

import java.util.Map;

import org.codehaus.jackson.type.TypeReference;

/**
 * Reads a table bean, written as JSON, back as a property map for the data validation report.
 */
public class TableMapTypeReference extends TypeReference<Map<String, Object>> {

	final SystemEnvironmentHelper helper;

	public TableMapTypeReference(SystemEnvironmentHelper helper) {
		this.helper = helper;
	}
}
