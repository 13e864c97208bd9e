package unnamed;

import com.quarazo.bup.module.model.BUPModule;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The modules that the business user portal shows (BUP_MODULES) and whether each is visible. A
 * module's key is its id as text.
 */
public class BUPModuleRegistry {

	/**
	 * The modules in their order (else id order), each with its sub-modules (those whose parent key
	 * is its key).
	 */
	public List<BUPModule> getModules() {
		Map<String, BUPModule> byKey = new LinkedHashMap<String, BUPModule>();
		for (Map<String, Object> row : EnvironmentProcedures.rows("SELECT MODULE_ID, MODULE_NAME, VISIBLE, PARENT_KEY, MODULE_ORDER, MODULE_FORWARD FROM BUP_MODULES "
				+ "ORDER BY COALESCE(MODULE_ORDER, MODULE_ID), MODULE_ID")) {
			int id = ((Number) row.get("MODULE_ID")).intValue();
			int visible = row.get("VISIBLE") == null ? 1 : ((Number) row.get("VISIBLE")).intValue();
			int order = row.get("MODULE_ORDER") == null ? id : ((Number) row.get("MODULE_ORDER")).intValue();
			byKey.put(String.valueOf(id), new BUPModule(id, String.valueOf(row.get("MODULE_NAME")), String.valueOf(id), (String) row.get("PARENT_KEY"), order,
					(String) row.get("MODULE_FORWARD"), visible));
		}
		List<BUPModule> roots = new ArrayList<BUPModule>();
		for (BUPModule module : byKey.values()) {
			BUPModule parent = module.getParentKey() == null ? null : byKey.get(module.getParentKey());
			if (parent != null)
				parent.getSubModules().add(module);
			else
				roots.add(module);
		}
		return roots;
	}

	/**
	 * Sets the visibility (1 shown, 0 hidden) of the modules given by key.
	 */
	public void updateVisibility(Map<String, Integer> visibilities) {
		for (Map.Entry<String, Integer> e : visibilities.entrySet())
			EnvironmentProcedures.update("UPDATE BUP_MODULES SET VISIBLE = ? WHERE MODULE_ID = ?", e.getValue() == null ? 1 : e.getValue(), EnvironmentProcedures.toInt(e.getKey()));
	}
}
