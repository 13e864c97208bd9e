package unnamed;

import com.ads.api.beans.sm.SMIndex;
import com.brivonix.util.RequestStatus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stores copies of table indexes (SYSTEM_INDEXES and their column links in ADS_ASSOCIATIONS).
 */
public class IndexOperations {

	/**
	 * Each index of each table (key: STM_ID) is stored as a new index of that table, linked to
	 * the columns it holds (by STCM_ID, or by name when the column has no id).
	 */
	public static RequestStatus saveTableIndexes(HashMap<Integer, List<SMIndex>> indexesByTable) {
		int saved = 0;
		for (Map.Entry<Integer, List<SMIndex>> e : indexesByTable.entrySet())
			for (SMIndex index : e.getValue()) {
				EnvironmentProcedures.insertIndex(e.getKey(), index);
				saved++;
			}
		return new RequestStatus(true, saved + " indexes saved");
	}
}
