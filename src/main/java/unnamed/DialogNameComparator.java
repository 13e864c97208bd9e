package unnamed;

import com.ads.cfx.action.CFXWorkFlowAction;

import java.util.Comparator;

/**
 * Orders dialog names ({name, id, ...} rows of CFXWorkFlowAction) by name, ignoring case; rows without a name
 * come first.
 */
public class DialogNameComparator implements Comparator<String[]> {

	final CFXWorkFlowAction action;

	public DialogNameComparator(CFXWorkFlowAction action) {
		this.action = action;
	}

	@Override
	public int compare(String[] first, String[] second) {
		String a = first[0] == null ? "" : first[0];
		String b = second[0] == null ? "" : second[0];
		return a.compareToIgnoreCase(b);
	}
}
