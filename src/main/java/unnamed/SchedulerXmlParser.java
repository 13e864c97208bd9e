package unnamed;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads the description of a scheduler view that the release calendar posts for its PDF:
 * <pre>
 * &lt;scheduler mode="month" profile="color" header="May 2024" footer="Releases"&gt;
 *   &lt;column&gt;Mon&lt;/column&gt; ...                 column titles (days, months, scale units)
 *   &lt;row label="8:00"&gt;&lt;cell today="true" inactive="false"&gt;6&lt;/cell&gt; ...&lt;/row&gt; ...
 *   &lt;event row="0" col="2" span="1" start="2.5" end="4" multiday="false" color="FFE763"&gt;Release 1&lt;/event&gt; ...
 * &lt;/scheduler&gt;
 * </pre>
 * Rows are the week rows (month), hours (day, week), sections (timeline, matrix) or list lines
 * (agenda); an event sits in a row and column and spans columns, and in the day and week views
 * runs from start to end in row units.
 */
public class SchedulerXmlParser {

	public Element root;
	public String colorProfile = "color";
	public String mode = "month";
	public String header = "";
	public String footer = "";
	public String[] columns = new String[0];
	public String[] rows = new String[0];
	/** The cell elements of each row. */
	public Element[][] cells = new Element[0][];
	public List<Event> events = new ArrayList<Event>();

	/**
	 * An event of the view.
	 */
	public static class Event {
		public int row;
		public int col;
		public int span = 1;
		public double start;
		public double end;
		public boolean multiday;
		public String color;
		public String text;
	}

	public void parse(String xml) throws ParserConfigurationException, SAXException, IOException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		root = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
		colorProfile = attribute(root, "profile", colorProfile);
		mode = attribute(root, "mode", mode);
		header = attribute(root, "header", header);
		footer = attribute(root, "footer", footer);
		NodeList columnNodes = root.getElementsByTagName("column");
		columns = new String[columnNodes.getLength()];
		for (int i = 0; i < columns.length; i++)
			columns[i] = columnNodes.item(i).getTextContent();
		NodeList rowNodes = root.getElementsByTagName("row");
		rows = new String[rowNodes.getLength()];
		cells = new Element[rowNodes.getLength()][];
		for (int i = 0; i < rows.length; i++) {
			Element row = (Element) rowNodes.item(i);
			rows[i] = attribute(row, "label", "");
			NodeList cellNodes = row.getElementsByTagName("cell");
			cells[i] = new Element[cellNodes.getLength()];
			for (int j = 0; j < cells[i].length; j++)
				cells[i][j] = (Element) cellNodes.item(j);
		}
		NodeList eventNodes = root.getElementsByTagName("event");
		events = new ArrayList<Event>();
		for (int i = 0; i < eventNodes.getLength(); i++) {
			Element e = (Element) eventNodes.item(i);
			Event event = new Event();
			event.row = (int) number(e, "row", 0);
			event.col = (int) number(e, "col", 0);
			event.span = Math.max(1, (int) number(e, "span", 1));
			event.start = number(e, "start", 0);
			event.end = number(e, "end", event.start + 1);
			event.multiday = "true".equalsIgnoreCase(e.getAttribute("multiday"));
			event.color = attribute(e, "color", null);
			event.text = e.getTextContent();
			events.add(event);
		}
	}

	private static String attribute(Element e, String name, String defaultValue) {
		return e.hasAttribute(name) ? e.getAttribute(name) : defaultValue;
	}

	private static double number(Element e, String name, double defaultValue) {
		try {
			return e.hasAttribute(name) ? Double.parseDouble(e.getAttribute(name)) : defaultValue;
		} catch (NumberFormatException ex) {
			return defaultValue;
		}
	}
}
