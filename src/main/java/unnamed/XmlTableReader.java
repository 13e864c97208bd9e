package unnamed;

import com.ads.xpath.db.XDBTable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads the rows of one XSD table out of an XML data file. The table is named by its element path,
 * e.g. "//orders/order": every element named by the last step whose ancestors end with the earlier
 * steps is a row. Its attributes and its child elements that hold only text are the row's columns
 * (a child holding elements is an inner table of its own and is left out).
 */
public class XmlTableReader {

	public static XDBTable readTable(XmlSource source, String elementPath) throws Exception {
		List<String> steps = new ArrayList<String>();
		for (String step : elementPath.split("/")) {
			if (step.trim().length() > 0) {
				steps.add(step.trim());
			}
		}
		if (steps.isEmpty()) {
			throw new IllegalArgumentException("No element path given");
		}
		String rowName = steps.get(steps.size() - 1);
		XDBTable table = new XDBTable(rowName);
		NodeList candidates = source.getDocument().getElementsByTagName("*");
		int row = 0;
		for (int i = 0; i < candidates.getLength(); i++) {
			Element element = (Element) candidates.item(i);
			if (!matches(element, steps)) {
				continue;
			}
			Map<String, String> values = new LinkedHashMap<String, String>();
			NamedNodeMap attributes = element.getAttributes();
			for (int a = 0; a < attributes.getLength(); a++) {
				Node attribute = attributes.item(a);
				values.put("@" + attribute.getNodeName(), attribute.getNodeValue());
			}
			for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
				if (child.getNodeType() == Node.ELEMENT_NODE && !hasChildElements(child) && !XDBTable.isReservedColumn(child.getNodeName())) {
					values.put(child.getNodeName(), child.getTextContent().trim());
				}
			}
			if (values.isEmpty()) {
				continue;
			}
			// Every column is brought to this row first, so a value missing from a row stays blank
			// in that row instead of shifting the later values up.
			for (Map.Entry<String, String> value : values.entrySet()) {
				table.addColumn(value.getKey());
			}
			for (ArrayList<String> column : table.getData().values()) {
				while (column.size() < row) {
					column.add("");
				}
			}
			for (Map.Entry<String, String> value : values.entrySet()) {
				table.addColumnData(value.getKey(), value.getValue(), false);
			}
			row++;
		}
		// Pads the columns missing from the last rows.
		table.fillEmptyColumns();
		return table;
	}

	/**
	 * True when the element's own name and its ancestors' names (local names, prefixes ignored) end
	 * with the steps.
	 */
	private static boolean matches(Element element, List<String> steps) {
		Node node = element;
		for (int s = steps.size() - 1; s >= 0; s--) {
			if (node == null || node.getNodeType() != Node.ELEMENT_NODE || !localName(node.getNodeName()).equals(localName(steps.get(s)))) {
				return false;
			}
			node = node.getParentNode();
		}
		return true;
	}

	private static String localName(String name) {
		int colon = name.indexOf(':');
		return colon >= 0 ? name.substring(colon + 1) : name;
	}

	private static boolean hasChildElements(Node node) {
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				return true;
			}
		}
		return false;
	}
}
