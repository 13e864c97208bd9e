package unnamed;

import com.quarazo.bup.module.action.BUPModuleAction;

import java.util.Map;

import org.codehaus.jackson.type.TypeReference;

/**
 * Reads the module visibilities that the portal's module page posts (module key to 1 or 0).
 */
public class ModuleVisibilityTypeReference extends TypeReference<Map<String, Integer>> {

	final BUPModuleAction action;

	public ModuleVisibilityTypeReference(BUPModuleAction action) {
		this.action = action;
	}
}
