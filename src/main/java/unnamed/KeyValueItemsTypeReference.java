package unnamed;

import com.ads.api.beans.kv.KeyValue;
import com.ads.api.util.helper.KeyValueUtilHelper;

import java.util.List;

import org.codehaus.jackson.type.TypeReference;

/**
 * Reads a JSON array of key values to update through the API as a list of KeyValue.
 */
public class KeyValueItemsTypeReference extends TypeReference<List<KeyValue>> {

	final KeyValueUtilHelper helper;

	public KeyValueItemsTypeReference(KeyValueUtilHelper helper) {
		this.helper = helper;
	}
}
