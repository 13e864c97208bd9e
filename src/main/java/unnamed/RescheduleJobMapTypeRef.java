package unnamed;

import com.ads.scheduler.action.AMMSchedulerAction;

import java.util.HashMap;

import org.codehaus.jackson.type.TypeReference;

/**
 * The type a job configuration sent as JSON to AMMSchedulerAction is read into: a map of
 * parameter names to values.
 */
public class RescheduleJobMapTypeRef extends TypeReference<HashMap<String, Object>> {

	final AMMSchedulerAction schedulerAction;

	public RescheduleJobMapTypeRef(AMMSchedulerAction schedulerAction) {
		this.schedulerAction = schedulerAction;
	}
}
