package unnamed;

import com.ads.master.config.vo.MasterConfigDetails;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Fetches the values of a lookup key value by one protocol (com.ads.protocol.model.Protocol). An
 * implementation is the protocol's class, obtained through its instance method (see
 * ProtocolHandlers).
 */
public interface ProtocolHandler {

	/**
	 * Fills the details' values from the configuration's options; loadOnStartup tells whether the
	 * values are fetched now or only when the key is shown.
	 */
	MasterConfigDetails fillDetails(MasterConfigDetails details, JSONObject options, boolean loadOnStartup);

	/**
	 * Gives the shown text of each referenced object id, by id.
	 */
	Map<String, String> resolveValues(List<String> ids);

	/**
	 * Turns the options' params into the params the protocol runs with.
	 */
	JSONObject toParams(JSONObject params);
}
