/*
 * Reads an XSD file into a DBEnvironment of tables and columns. loadEnvironment first files every
 * top-level declaration by name, so that any "ref", "type" or "base" can be resolved wherever it
 * appears in the file. It then walks each global element through element(), which makes a table
 * for a complex element and calls content() to gather the columns and the nested complex elements
 * it then recurses into. The open set holds the element names on the current path of that
 * recursion. Any exception while parsing or walking is logged, and the caller gets null instead of
 * a partial environment.
 */
package unnamed;

import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.w3c.dom.Element;

/**
 * Reads the metadata of an XML schema (XSD) file: every element of complex type becomes a table
 * (an element nested in another becomes its child table, declared as "/parent/child"), and the
 * attributes and simple child elements of that type become its columns, typed by their XSD type
 * (or the base of their restriction) with its maxLength, totalDigits and fractionDigits.
 */
public class XsdEnvironmentLoader {

	private static final Logger logger = Logger.getLogger(XsdEnvironmentLoader.class);

	/**
	 * Lookup tables for the top-level declarations, keyed by their name attribute; a later
	 * declaration with the same name replaces an earlier one.
	 */
	private final Map<String, Element> complexTypes = new HashMap<String, Element>();
	private final Map<String, Element> simpleTypes = new HashMap<String, Element>();
	private final Map<String, Element> globalElements = new HashMap<String, Element>();
	private final Map<String, Element> groups = new HashMap<String, Element>();
	private final Map<String, Element> attributeGroups = new HashMap<String, Element>();
	private final DBEnvironment environment;
	private final String createdBy;

	private XsdEnvironmentLoader(DBEnvironment environment, String createdBy) {
		this.environment = environment;
		this.createdBy = createdBy;
	}

	/**
	 * The environment is created before the file is parsed, but it is handed back only when the
	 * whole walk succeeds; otherwise null is returned.
	 */
	public static DBEnvironment loadEnvironment(int systemId, String environmentName, String createdBy, String file) {
		DBEnvironment environment = MetadataFileSupport.environment(systemId, environmentName, createdBy, DBEnvironment.DatabaseType.XSD);
		try {
			Element schema = MetadataFileSupport.parse(file).getDocumentElement();
			XsdEnvironmentLoader loader = new XsdEnvironmentLoader(environment, createdBy);
			// The whole indexing pass has to finish before any element is walked, because a
			// reference may name a declaration that appears later in the file.
			for (Element e : MetadataFileSupport.children(schema, null)) {
				String name = e.getAttribute("name");
				// The switch is on the local name, so both "xs:complexType" and "xsd:complexType"
				// match; imports, annotations and other top-level nodes are ignored.
				switch (MetadataFileSupport.local(e.getNodeName())) {
				case "complexType":
					loader.complexTypes.put(name, e);
					break;
				case "simpleType":
					loader.simpleTypes.put(name, e);
					break;
				case "element":
					loader.globalElements.put(name, e);
					break;
				case "group":
					loader.groups.put(name, e);
					break;
				case "attributeGroup":
					loader.attributeGroups.put(name, e);
					break;
				default:
					break;
				}
			}
			// Each global element starts as a root with an empty open set. A global element that
			// is also referenced from inside another type therefore yields two tables: once here
			// as a root, and once as a child through its ref.
			for (Element e : MetadataFileSupport.children(schema, "element"))
				loader.element(e, null, new HashSet<String>());
		} catch (Exception e) {
			logger.log(Priority.ERROR, "The XSD file " + file + " could not be read", e);
			return null;
		}
		return environment;
	}

	/** The complex type of an element (inline or named), or null for a simple element. */
	Element complexType(Element element) {
		Element inline = MetadataFileSupport.child(element, "complexType");
		if (inline != null)
			return inline;
		return complexTypes.get(MetadataFileSupport.local(element.getAttribute("type")));
	}

	void element(Element element, DBTable parent, Set<String> open) {
		// A reference is walked as the global declaration it names, under the same parent; a
		// reference that names no global element adds nothing.
		if (!element.getAttribute("ref").isEmpty()) {
			Element global = globalElements.get(MetadataFileSupport.local(element.getAttribute("ref")));
			if (global != null)
				element(global, parent, open);
			return;
		}
		Element type = complexType(element);
		String name = element.getAttribute("name");
		// Simple and unnamed elements make no table. An element whose name is already open on the
		// current path is skipped, so a recursive "node" type holding "node" children stops after
		// its first level.
		if (type == null || name.isEmpty() || open.contains(name))
			return;
		DBTable table = MetadataFileSupport.table(name, createdBy);
		table.setFileType("XSD");
		table.setTableDefinition(documentation(element));
		if (parent != null)
			table.setParentTable(parent);
		// The table is added before its children are walked, so every parent comes before its
		// child tables in the environment.
		environment.addTable(table);
		// The name is removed again once its subtree is done, so it blocks only its own
		// descendants and not a sibling of the same name elsewhere.
		open.add(name);
		List<Element> nested = new ArrayList<Element>();
		content(type, table, nested);
		for (Element child : nested)
			element(child, table, open);
		open.remove(name);
	}

	/**
	 * Adds the attributes and simple elements of the type as columns and collects its complex
	 * child elements, following extensions of named types, groups and attribute groups.
	 */
	void content(Element type, DBTable table, List<Element> nested) {
		for (Element e : MetadataFileSupport.children(type, null)) {
			switch (MetadataFileSupport.local(e.getNodeName())) {
			case "attribute":
				if (!e.getAttribute("name").isEmpty())
					column(table, e, "required".equals(e.getAttribute("use")));
				break;
			case "element":
				// For the typing check a ref is followed to its global declaration, but the ref
				// element itself goes into nested, and element() resolves it again there.
				Element target = e.getAttribute("ref").isEmpty() ? e : globalElements.get(MetadataFileSupport.local(e.getAttribute("ref")));
				if (target == null)
					break;
				if (complexType(target) != null)
					nested.add(e);
				else
					column(table, target, !"0".equals(e.getAttribute("minOccurs")));
				break;
			case "extension":
			case "restriction":
				Element base = complexTypes.get(MetadataFileSupport.local(e.getAttribute("base")));
				// The base type's content is added before the extension's own, so inherited
				// columns get the lower ordinals. A base that is not a named complex type, such as
				// xs:string, contributes nothing.
				if (base != null && base != type)
					content(base, table, nested);
				content(e, table, nested);
				break;
			case "group":
			case "attributeGroup":
				// The local name chooses the map that the ref is looked up in: groups for "group",
				// attribute groups for "attributeGroup".
				Map<String, Element> named = "group".equals(MetadataFileSupport.local(e.getNodeName())) ? groups : attributeGroups;
				Element group = e.getAttribute("ref").isEmpty() ? e : named.get(MetadataFileSupport.local(e.getAttribute("ref")));
				if (group != null && group != type)
					content(group, table, nested);
				break;
			case "sequence":
			case "all":
			case "choice":
			case "complexContent":
			case "simpleContent":
				content(e, table, nested);
				break;
			default:
				break;
			}
		}
	}

	void column(DBTable table, Element e, boolean required) {
		// The ordinal is the table's current column count plus one, so columns are numbered 1, 2,
		// 3 in the order content() reaches them, inherited ones included.
		DBColumn column = MetadataFileSupport.column(e.getAttribute("name"), null, table.getColumnMap().size() + 1, createdBy);
		Element restriction = restriction(e);
		String type = MetadataFileSupport.local(e.getAttribute("type"));
		// A restriction's base overrides the declared type, e.g. type="Money" naming a simpleType
		// restricting xs:decimal gives the datatype "decimal".
		if (restriction != null)
			type = MetadataFileSupport.local(restriction.getAttribute("base"));
		column.setDatatype(type == null || type.isEmpty() ? "string" : type);
		if (restriction != null) {
			// The first facet present among maxLength, length and totalDigits sets both length and
			// precision; e.g. totalDigits 10 and fractionDigits 2 give length 10, precision 10 and
			// scale 2.
			String length = facet(restriction, "maxLength", "length", "totalDigits");
			column.setLength(length);
			column.setPrecision(length);
			column.setScale(facet(restriction, "fractionDigits"));
		}
		column.setNullableFlag(!required);
		// hasAttribute separates a missing default, stored as null, from an explicit default="".
		column.setDBDefaultValue(e.hasAttribute("default") ? e.getAttribute("default") : null);
		column.setDefinition(documentation(e));
		table.addColumn(column);
	}

	/** The restriction of the inline or named simple type of an element or attribute. */
	Element restriction(Element e) {
		Element simple = MetadataFileSupport.child(e, "simpleType");
		if (simple == null)
			simple = simpleTypes.get(MetadataFileSupport.local(e.getAttribute("type")));
		return simple == null ? null : MetadataFileSupport.child(simple, "restriction");
	}

	/**
	 * Returns the value of the first facet found, trying the names in the order given; null when
	 * none is present.
	 */
	static String facet(Element restriction, String... names) {
		for (String name : names) {
			Element facet = MetadataFileSupport.child(restriction, name);
			if (facet != null)
				return facet.getAttribute("value");
		}
		return null;
	}

	static String documentation(Element e) {
		Element annotation = MetadataFileSupport.child(e, "annotation");
		return annotation == null ? null : MetadataFileSupport.text(annotation, "documentation");
	}
}
