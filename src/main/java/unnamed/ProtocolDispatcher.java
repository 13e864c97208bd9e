package unnamed;

import com.ads.master.config.vo.MasterConfigDetails;
import com.ads.protocol.model.Protocol;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;

/**
 * Runs a protocol event of a page (ProtocolAction): the protocol's handler fetches the values
 * that the options (the same options a lookup key value is configured with: params ...) ask for.
 */
public class ProtocolDispatcher {

	private ProtocolDispatcher() {
	}

	/**
	 * The details read from the options, filled with the values the protocol's handler fetches now.
	 *
	 * @throws Exception when the protocol has no handler or the handler fails
	 */
	public static MasterConfigDetails dispatch(Protocol protocol, JSONObject options) throws Exception {
		ProtocolHandler handler = ProtocolHandlers.getHandler(protocol);
		MasterConfigDetails details = new ObjectMapper().readValue(options.toString(), MasterConfigDetails.class);
		details = handler.fillDetails(details, options, true);
		details.setProtocol(protocol.getProtocol());
		return details;
	}
}
