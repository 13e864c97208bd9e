package unnamed;

import com.brivonix.cat.action.CATDialogAction;

import java.util.Comparator;

/**
 * Orders script names ({name, id, ...} rows of CATDialogAction) by name, ignoring case; rows without a name
 * come first.
 */
public class CatScriptNameComparator implements Comparator<String[]> {

	final CATDialogAction action;

	public CatScriptNameComparator(CATDialogAction action) {
		this.action = action;
	}

	@Override
	public int compare(String[] first, String[] second) {
		String a = first[0] == null ? "" : first[0];
		String b = second[0] == null ? "" : second[0];
		return a.compareToIgnoreCase(b);
	}
}
