package unnamed;

import com.brivonix.cat.dao.CFXComponent;

/**
 * The tab (menu group) a code automation component is listed under: its id (CAT_TABS.CAT_TAB_ID),
 * its name and its key, the language key "com.ads.mm.stb." plus the name in lower case with
 * blanks as underscores.
 */
public class CFXTab extends CFXComponent {

	public static final String KEY_PREFIX = "com.ads.mm.stb.";

	public CFXTab(String name) {
		super(name, Type.TAB);
	}

	public String getKey() {
		return keyOf(getName());
	}

	/**
	 * The key of a tab of that name: "My Tab" gives "com.ads.mm.stb.my_tab".
	 */
	public static String keyOf(String tabName) {
		return KEY_PREFIX + (tabName == null ? "" : tabName.trim().toLowerCase().replaceAll("\\s", "_"));
	}
}
