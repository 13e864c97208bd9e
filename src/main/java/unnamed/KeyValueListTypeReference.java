package unnamed;

import com.ads.api.beans.kv.KeyValue;
import com.ads.api.util.helper.KeyValueUtilHelper;

import java.util.List;

import org.codehaus.jackson.type.TypeReference;

/**
 * Reads a JSON array of key values to add through the API as a list of KeyValue.
 */
public class KeyValueListTypeReference extends TypeReference<List<KeyValue>> {

	final KeyValueUtilHelper helper;

	public KeyValueListTypeReference(KeyValueUtilHelper helper) {
		this.helper = helper;
	}
}
