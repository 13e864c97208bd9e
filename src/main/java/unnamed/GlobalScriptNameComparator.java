package unnamed;

import com.ads.cfx.action.CFXScriptAction;

import java.util.Comparator;

/**
 * Orders script names ({name, id, ...} rows of CFXScriptAction) by name, ignoring case; rows without a name
 * come first.
 */
public class GlobalScriptNameComparator implements Comparator<String[]> {

	final CFXScriptAction action;

	public GlobalScriptNameComparator(CFXScriptAction action) {
		this.action = action;
	}

	@Override
	public int compare(String[] first, String[] second) {
		String a = first[0] == null ? "" : first[0];
		String b = second[0] == null ? "" : second[0];
		return a.compareToIgnoreCase(b);
	}
}
