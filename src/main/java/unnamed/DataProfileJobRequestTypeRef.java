package unnamed;

import com.ads.scheduler.action.AMMSchedulerAction;
import com.brivonix.systemmanager.vo.DataProfileJobRequest;

import org.codehaus.jackson.type.TypeReference;

/**
 * The type a data profile job request sent as JSON to AMMSchedulerAction is read into.
 */
public class DataProfileJobRequestTypeRef extends TypeReference<DataProfileJobRequest> {

	final AMMSchedulerAction schedulerAction;

	public DataProfileJobRequestTypeRef(AMMSchedulerAction schedulerAction) {
		this.schedulerAction = schedulerAction;
	}
}
