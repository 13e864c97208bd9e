package unnamed;

import com.ads.businessglossary.form.CustomTypeForm;

import java.util.List;

/**
 * The custom nodes of the glossary tree: its custom types.
 */
public class CustomNodeManager extends CustomTypeManager {

	public List<CustomTypeForm> getCustomNodes(boolean systemBasedOnly, String nodesType) {
		return getCustomTypes(systemBasedOnly, nodesType);
	}
}
