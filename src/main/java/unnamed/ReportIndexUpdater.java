package unnamed;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.repm.vo.REPMReport;

/**
 * Brings a report's key values (ADS_KEY_VALUE, object type REPM_REPORT) up to date before they are
 * printed with it.
 */
public class ReportIndexUpdater {

	/** Loads the key values of the report of that id into the report (an empty list when it has none). */
	public static void updateIndex(int reportId, REPMReport report) {
		report.setKeyValuesList(RQMProjectService.keyValues(AMMObjectTypes.REPM_REPORT_ID, reportId));
	}
}
