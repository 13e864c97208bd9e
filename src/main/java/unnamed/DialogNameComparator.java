package unnamed;

import com.ads.cfx.action.CFXWorkFlowAction;

import java.util.Comparator;

/**
 * Orders dialog names ({name, id, ...} rows of CFXWorkFlowAction) by name, ignoring case; rows without a name
 * come first.
 */
public class DialogNameComparator implements Comparator<String[]> {

	final CFXWorkFlowAction this$0;

	public DialogNameComparator(CFXWorkFlowAction this$0) {
		this.this$0 = this$0;
	}

	@Override
	public int compare(String[] first, String[] second) {
		String a = first[0] == null ? "" : first[0];
		String b = second[0] == null ? "" : second[0];
		return a.compareToIgnoreCase(b);
	}
}
