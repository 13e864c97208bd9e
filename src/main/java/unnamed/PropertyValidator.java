package unnamed;

import com.brivonix.util.RequestStatus;

import java.util.Map;

/**
 * Checks property values against their form definitions: a mandatory property must have a
 * value, and a value must match the property's regular expression when it has one. The status
 * number is 0 for a pass, 1 for a missing mandatory value, 2 for a value that does not match.
 */
public class PropertyValidator {

	private final Map<String, Map<String, Object>> properties;

	public PropertyValidator(Map<String, Map<String, Object>> properties) {
		this.properties = properties;
	}

	public RequestStatus validate(Map<String, Object> values, String key) {
		Map<String, Object> definition = properties.get(key);
		Object raw = values.get(key);
		String value = raw == null ? "" : String.valueOf(raw);
		RequestStatus status = new RequestStatus(true, "");
		if (definition == null)
			return status;
		if (Boolean.parseBoolean(String.valueOf(definition.get("mandatory"))) && value.trim().isEmpty()) {
			status.setRequestSuccess(false);
			status.setStatusNumber(1);
			status.setStatusMessage(key + " is mandatory");
			status.setStatusDescription("red");
			return status;
		}
		Object expression = definition.get("regularExpression");
		if (expression != null && !String.valueOf(expression).isEmpty() && !value.isEmpty() && !value.matches(String.valueOf(expression))) {
			status.setRequestSuccess(false);
			status.setStatusNumber(2);
			status.setStatusMessage(key + " does not match " + expression);
			status.setStatusDescription("orange");
		}
		return status;
	}
}
