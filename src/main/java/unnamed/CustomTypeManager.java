package unnamed;

import com.ads.businessglossary.form.CustomTypeForm;
import com.brivonix.resourcemanager.vo.UserDetails;

import java.util.List;

/**
 * The custom types on behalf of a user (see CustomTypeService).
 */
public class CustomTypeManager {

	public UserDetails userDetails;

	public CustomTypeManager() {
	}

	public CustomTypeManager(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * The custom types: all ("ALL"), or only the "ENABLED" or "DISABLED" ones.
	 */
	public List<CustomTypeForm> getCustomTypes(boolean systemBasedOnly, String nodesType) {
		return new CustomTypeService(userDetails).getCustomTypes(systemBasedOnly, nodesType);
	}
}
