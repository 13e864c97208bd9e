package unnamed;

import com.ads.mm.etl.abi.reader.AbColumnDetail;
import com.ads.mm.etl.abi.reader.AbFlowLink;
import com.ads.mm.etl.abi.reader.AbMapping;
import com.ads.mm.etl.abi.reader.AbTransformationDetail;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads an Ab Initio graph saved as XML into the mappings it performs. The file holds:
 *
 * <pre>
 * &lt;graph name="load_customers"&gt;
 *   &lt;record name="src_rec"&gt;record string(",") id; decimal(10) amount; end&lt;/record&gt;
 *   &lt;component name="in_cust" type="Input Table" table="CUSTOMER"/&gt;
 *   &lt;component name="fmt" type="Reformat"&gt;
 *     &lt;transform&gt;out.cust_id :: in.id; out.total :: in.amount * 2; out.* :: in.*;&lt;/transform&gt;
 *     &lt;condition&gt;in.amount &amp;gt; 0&lt;/condition&gt;
 *   &lt;/component&gt;
 *   &lt;component name="out_cust" type="Output Table" table="DIM_CUSTOMER"/&gt;
 *   &lt;flow name="f1" from="in_cust.out" to="fmt.in" record="src_rec"/&gt;
 *   &lt;flow name="f2" from="fmt.out" to="out_cust.in" record="tgt_rec"/&gt;
 * &lt;/graph&gt;
 * </pre>
 *
 * Records are DML record formats; each field gives a column (its DML type, the length in its
 * parentheses, its character set). A component whose type names a Table or File, or that names a
 * table, is a dataset; any other is a transform. Each transform gives one AbMapping: the columns of
 * the record flowing in (of the table upstream, or of the upstream component), the columns of the
 * record flowing out (of the table downstream, or of the downstream component), and one
 * AbTransformationDetail a rule "out.x :: expression" (the in.* fields the expression reads are its
 * input columns; "out.* :: in.*" carries every same-named field). A flow straight from one dataset
 * to another gives an AbMapping carrying every field.
 */
public class AbInitioXmlReader {

	private static final Pattern FIELD_REF = Pattern.compile("\\b(in\\d*)\\.(\\w+)");
	private static final Pattern LENGTH = Pattern.compile("\\(\\s*(\\d+)");

	private final Map<String, List<AbColumnDetail>> records = new LinkedHashMap<String, List<AbColumnDetail>>();
	private final Map<String, Element> components = new LinkedHashMap<String, Element>();
	private final List<AbFlowLink> links = new ArrayList<AbFlowLink>();


	public LinkedList<AbMapping> readFile(String directory, String fileName) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		Element graph = factory.newDocumentBuilder().parse(new SaferFile(directory + File.separator + fileName)).getDocumentElement();
		records.clear();
		components.clear();
		links.clear();

		for (Element record : elements(graph, "record")) {
			records.put(record.getAttribute("name"), parseRecord(record.getTextContent()));
		}
		for (Element component : elements(graph, "component")) {
			components.put(component.getAttribute("name"), component);
		}
		for (Element flow : elements(graph, "flow")) {
			links.add(link(flow));
		}

		LinkedList<AbMapping> mappings = new LinkedList<AbMapping>();
		for (Element component : components.values()) {
			if (isDataset(component)) {
				continue;
			}
			AbFlowLink in = null;
			AbFlowLink out = null;
			for (AbFlowLink link : links) {
				if (in == null && component.getAttribute("name").equals(link.getLinkOutComponentObject())) {
					in = link;
				}
				if (out == null && component.getAttribute("name").equals(link.getLinkInComponentObject())) {
					out = link;
				}
			}
			AbMapping mapping = new AbMapping();
			if (in != null) {
				mapping.getInputColumns().addAll(columns(in.getLinkMetadataName(), in.getLinkInComponentObjectName()));
			}
			if (out != null) {
				mapping.getOutputColumns().addAll(columns(out.getLinkMetadataName(), out.getLinkOutComponentObjectName()));
			}
			String condition = text(component, "condition");
			for (String rule : text(component, "transform").split(";")) {
				AbTransformationDetail detail = parseRule(rule);
				if (detail != null) {
					mapping.getTranfDetails().add(detail);
				}
			}
			if (condition.length() > 0) {
				AbTransformationDetail select = new AbTransformationDetail();
				select.setName("select");
				select.setCondition(condition);
				select.setInputColumnBase("in");
				select.setIncludeAllCols(mapping.getTranfDetails().isEmpty());
				for (Matcher m = FIELD_REF.matcher(condition); m.find();) {
					select.addInputColumn(m.group(2));
				}
				mapping.getTranfDetails().add(select);
			}
			if (mapping.getTranfDetails().isEmpty()) {
				AbTransformationDetail all = new AbTransformationDetail();
				all.setName(component.getAttribute("name"));
				all.setIncludeAllCols(true);
				mapping.getTranfDetails().add(all);
			}
			mappings.add(mapping);
		}
		for (AbFlowLink link : links) {
			if (link.isLinkInComponentTable() && link.isLinkOutComponentTable()) {
				AbMapping mapping = new AbMapping();
				mapping.getInputColumns().addAll(columns(link.getLinkMetadataName(), link.getLinkInComponentObjectName()));
				mapping.getOutputColumns().addAll(columns(link.getLinkMetadataName(), link.getLinkOutComponentObjectName()));
				AbTransformationDetail all = new AbTransformationDetail();
				all.setName(link.getLinkMetadataName());
				all.setIncludeAllCols(true);
				mapping.getTranfDetails().add(all);
				mappings.add(mapping);
			}
		}
		return mappings;
	}

	/**
	 * The flow's in side is the component it comes from, its out side the component it goes to;
	 * each side's object name is the table of a dataset, else the component name.
	 */
	private AbFlowLink link(Element flow) {
		AbFlowLink link = new AbFlowLink();
		String[] from = flow.getAttribute("from").split("\\.", 2);
		String[] to = flow.getAttribute("to").split("\\.", 2);
		Element source = components.get(from[0]);
		Element target = components.get(to[0]);
		link.setLinkMetadataName(flow.getAttribute("record"));
		link.setLinkInComponentObject(from[0]);
		link.setLinkInComponentType(source == null ? "" : source.getAttribute("type"));
		link.setLinkInComponentTable(source != null && isDataset(source));
		link.setLinkInComponentObjectName(objectName(source, from[0]));
		link.setStartComponent(link.isLinkInComponentTable());
		link.setLinkOutComponentObject(to[0]);
		link.setLinkOutComponentType(target == null ? "" : target.getAttribute("type"));
		link.setLinkOutComponentTable(target != null && isDataset(target));
		link.setLinkOutComponentObjectName(objectName(target, to[0]));
		link.setEndComponent(link.isLinkOutComponentTable());
		link.setComponentPort(to.length > 1 ? to[1] : "in");
		link.setLinkCondition(flow.getAttribute("condition"));
		link.setTableName(link.isLinkInComponentTable() ? link.getLinkInComponentObjectName() : link.getLinkOutComponentObjectName());
		return link;
	}

	private static String objectName(Element component, String name) {
		return component != null && component.getAttribute("table").length() > 0 ? component.getAttribute("table") : name;
	}

	private static boolean isDataset(Element component) {
		String type = component.getAttribute("type").toLowerCase();
		return component.getAttribute("table").length() > 0 || type.contains("table") || type.contains("file");
	}

	private List<AbColumnDetail> columns(String record, String tableName) {
		List<AbColumnDetail> columns = new ArrayList<AbColumnDetail>();
		List<AbColumnDetail> fields = records.get(record);
		if (fields != null) {
			for (AbColumnDetail field : fields) {
				AbColumnDetail column = new AbColumnDetail();
				column.setAbTableName(tableName);
				column.setAbColumnName(field.getAbColumnName());
				column.setAbColumnDataType(field.getAbColumnDataType());
				column.setAbColumnLength(field.getAbColumnLength());
				column.setColDBDataType(field.getColDBDataType());
				column.setColDBLength(field.getColDBLength());
				column.setDbColisNull(field.isDbColisNull());
				column.setAbCharacterSetType(field.getAbCharacterSetType());
				columns.add(column);
			}
		}
		return columns;
	}

	/**
	 * The fields of a DML record: "record string(",") id; utf8 string(20) name = NULL; end".
	 */
	static List<AbColumnDetail> parseRecord(String dml) {
		List<AbColumnDetail> fields = new ArrayList<AbColumnDetail>();
		String body = dml.trim().replaceFirst("(?i)^record\\b", "").replaceFirst("(?i)\\bend\\s*;?\\s*$", "");
		for (String statement : body.split(";")) {
			String field = statement.trim();
			boolean nullable = field.toUpperCase().matches(".*=\\s*NULL.*");
			int equals = field.indexOf('=');
			if (equals >= 0) {
				field = field.substring(0, equals).trim();
			}
			Matcher name = Pattern.compile("(\\w+)\\s*$").matcher(field);
			if (field.length() == 0 || !name.find() || name.start() == 0) {
				continue;
			}
			String type = field.substring(0, name.start()).trim();
			AbColumnDetail column = new AbColumnDetail();
			column.setAbColumnName(name.group(1));
			String charset = "";
			if (type.matches("(?i)^(utf8|ascii|ebcdic|unicode)\\s.*")) {
				charset = type.substring(0, type.indexOf(' '));
				type = type.substring(charset.length()).trim();
			}
			column.setAbCharacterSetType(charset);
			String baseType = type.replaceAll("\\(.*", "").trim();
			column.setAbColumnDataType(baseType);
			column.setColDBDataType(baseType);
			Matcher length = LENGTH.matcher(type);
			if (length.find()) {
				column.setAbColumnLength(length.group(1));
				column.setColDBLength(length.group(1));
			}
			column.setDbColisNull(nullable);
			fields.add(column);
		}
		return fields;
	}

	/**
	 * One rule "out.x :: expression"; null for anything else.
	 */
	static AbTransformationDetail parseRule(String rule) {
		int sep = rule.indexOf("::");
		if (sep < 0) {
			return null;
		}
		String left = rule.substring(0, sep).trim();
		String expression = rule.substring(sep + 2).trim();
		int dot = left.indexOf('.');
		if (dot < 0) {
			return null;
		}
		AbTransformationDetail detail = new AbTransformationDetail();
		detail.setOutputColumnBase(left.substring(0, dot));
		String output = left.substring(dot + 1).trim();
		detail.setName(output);
		detail.setCondition(expression);
		Set<String> bases = new LinkedHashSet<String>();
		for (Matcher m = FIELD_REF.matcher(expression); m.find();) {
			bases.add(m.group(1));
			if (!detail.getInputColumns().contains(m.group(2))) {
				detail.addInputColumn(m.group(2));
			}
		}
		detail.setInputColumnBase(bases.isEmpty() ? "" : bases.iterator().next());
		if ("*".equals(output)) {
			detail.setIncludeAllCols(true);
		} else {
			detail.addOutputColumn(output);
		}
		return detail;
	}

	private static List<Element> elements(Element parent, String name) {
		List<Element> found = new ArrayList<Element>();
		NodeList nodes = parent.getElementsByTagName(name);
		for (int i = 0; i < nodes.getLength(); i++) {
			found.add((Element) nodes.item(i));
		}
		return found;
	}

	private static String text(Element parent, String name) {
		List<Element> found = elements(parent, name);
		return found.isEmpty() ? "" : found.get(0).getTextContent().trim();
	}
}
