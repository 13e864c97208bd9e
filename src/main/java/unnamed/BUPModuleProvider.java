package unnamed;

import com.quarazo.bup.module.model.BUPModule;

import java.util.ArrayList;
import java.util.List;

/**
 * The modules that the business user portal may show (the visible ones of BUPModuleRegistry), for
 * the portal's REST service.
 */
public class BUPModuleProvider {

	public List<BUPModule> getModules() {
		return visible(new BUPModuleRegistry().getModules());
	}

	static List<BUPModule> visible(List<BUPModule> modules) {
		List<BUPModule> shown = new ArrayList<BUPModule>();
		for (BUPModule m : modules) {
			if (m.getModuleVisibility() == 0)
				continue;
			m.setSubModules(visible(m.getSubModules()));
			shown.add(m);
		}
		return shown;
	}
}
