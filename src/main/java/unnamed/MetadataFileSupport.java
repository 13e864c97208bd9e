package unnamed;

import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.dao.DBTable;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * What the metadata file loaders share: the environment, table and column objects they fill, and
 * safe XML reading by local element names (prefixes and namespaces are ignored).
 */
class MetadataFileSupport {

	static DBEnvironment environment(int systemId, String environmentName, String createdBy, DBEnvironment.DatabaseType type) {
		DBSystem system = new DBSystem(systemId);
		DBEnvironment environment = new DBEnvironment(environmentName);
		// The stored environment of that name, so that what is loaded is saved under its id (LoadSystemServlet.uploadPreviewData sets none).
		Integer stored = EnvironmentProcedures.first("SELECT SCE_ID FROM " + EnvironmentProcedures.ENV + " WHERE SYSTEM_ID = ? AND SYSTEM_ENVIRONMENT_NAME = ?",
				rs -> rs.getInt(1), systemId, environmentName);
		if (stored != null)
			environment.setEnvironmentId(stored);
		environment.setRefreshedBy(createdBy);
		environment.setEnvironmentType(type);
		system.addEnvironment(environment);
		return environment;
	}

	static DBTable table(String name, String createdBy) {
		DBTable table = new DBTable(name);
		table.setTableType(DBTable.TableType.TABLE);
		table.setCreatedBy(createdBy);
		table.setLastModifiedBy(createdBy);
		table.setCreatedDateTime(Calendar.getInstance());
		table.setLastModifiedDateTime(table.getCreatedDateTime());
		return table;
	}

	/**
	 * A column; a type such as "VARCHAR(20)" or "DECIMAL(10,2)" is split into type, length,
	 * precision and scale.
	 */
	static DBColumn column(String name, String dataType, int order, String createdBy) {
		DBColumn column = new DBColumn(name);
		String type = dataType == null ? "" : dataType.trim();
		int open = type.indexOf('(');
		if (open > 0 && type.endsWith(")")) {
			String[] size = type.substring(open + 1, type.length() - 1).split(",");
			column.setLength(size[0].trim());
			column.setPrecision(size[0].trim());
			if (size.length > 1)
				column.setScale(size[1].trim());
			type = type.substring(0, open).trim();
		}
		column.setDatatype(type);
		column.setInsertOrder(order);
		column.setNullableFlag(true);
		column.setCreatedBy(createdBy);
		column.setLastModifiedBy(createdBy);
		column.setCreatedDatetime(Calendar.getInstance());
		column.setLastModifiedDatetime(column.getCreatedDatetime());
		return column;
	}

	/** "C:/files/orders.csv" gives "orders". */
	static String baseName(String path) {
		String name = new File(path).getName();
		return name.indexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
	}

	/** Parses an XML file without DTDs or outside entities. */
	static Document parse(String file) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(false);
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setExpandEntityReferences(false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		return builder.parse(new File(file));
	}

	/** "xs:element" gives "element". */
	static String local(String name) {
		return name == null ? null : name.substring(name.indexOf(':') + 1);
	}

	/** The child elements with the local name (any name for null). */
	static List<Element> children(Element parent, String localName) {
		List<Element> list = new ArrayList<Element>();
		if (parent == null)
			return list;
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && (localName == null || localName.equals(local(n.getNodeName()))))
				list.add((Element) n);
		return list;
	}

	static Element child(Element parent, String localName) {
		List<Element> list = children(parent, localName);
		return list.isEmpty() ? null : list.get(0);
	}

	/** Every element below the node with the local name, in document order. */
	static List<Element> descendants(Element parent, String localName) {
		List<Element> list = new ArrayList<Element>();
		for (Element e : children(parent, null)) {
			if (localName.equals(local(e.getNodeName())))
				list.add(e);
			list.addAll(descendants(e, localName));
		}
		return list;
	}

	/** The trimmed text of the first child element with one of the names that has any. */
	static String text(Element parent, String... localNames) {
		for (String name : localNames) {
			Element e = child(parent, name);
			if (e != null && !e.getTextContent().trim().isEmpty())
				return e.getTextContent().trim();
		}
		return null;
	}

	/** The attribute, whatever its prefix; null when missing. */
	static String attribute(Element e, String localName) {
		for (int i = 0; i < e.getAttributes().getLength(); i++) {
			Node a = e.getAttributes().item(i);
			if (localName.equals(local(a.getNodeName())))
				return a.getNodeValue();
		}
		return null;
	}
}
