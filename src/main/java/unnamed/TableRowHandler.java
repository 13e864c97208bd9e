package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.owasp.esapi.ESAPI;

/**
 * Prepares one row of a preview table for an HTML page: a missing value becomes empty and every
 * value is encoded for HTML.
 */
public class TableRowHandler {

	public List<String> handle(List<String> row) {
		List<String> handled = new ArrayList<String>(row.size());
		for (String value : row) {
			handled.add(value == null ? "" : ESAPI.encoder().encodeForHTML(value));
		}
		return handled;
	}
}
