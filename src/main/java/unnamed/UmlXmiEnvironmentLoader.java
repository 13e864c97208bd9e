package unnamed;

import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.w3c.dom.Element;

/**
 * Reads the metadata of a UML model in XMI (1.x or 2.x): every class becomes a table and its
 * attributes its columns, typed by the name of their data type or primitive type; attributes that
 * are ends of associations are left out. Comments of classes and attributes become definitions.
 */
public class UmlXmiEnvironmentLoader {

	private static final Logger logger = Logger.getLogger(UmlXmiEnvironmentLoader.class);

	public static DBEnvironment loadEnvironment(int systemId, String environmentName, String createdBy, String file) {
		DBEnvironment environment = MetadataFileSupport.environment(systemId, environmentName, createdBy, DBEnvironment.DatabaseType.Other);
		try {
			Element root = MetadataFileSupport.parse(file).getDocumentElement();
			Map<String, String> names = new HashMap<String, String>();
			collectNames(root, names);
			for (Element e : elements(root)) {
				if (!isClass(e) || e.getAttribute("name").isEmpty())
					continue;
				DBTable table = MetadataFileSupport.table(e.getAttribute("name"), createdBy);
				table.setFileType("UML");
				table.setTableDefinition(comment(e));
				for (Element a : attributes(e)) {
					if (a.getAttribute("name").isEmpty() || !a.getAttribute("association").isEmpty())
						continue;
					DBColumn column = MetadataFileSupport.column(a.getAttribute("name"), type(a, names), table.getColumnMap().size() + 1, createdBy);
					column.setDefinition(comment(a));
					table.addColumn(column);
				}
				environment.addTable(table);
			}
		} catch (Exception e) {
			logger.log(Priority.ERROR, "The UML XMI file " + file + " could not be read", e);
			return null;
		}
		return environment;
	}

	/** Every element below the root, in document order. */
	static List<Element> elements(Element root) {
		List<Element> list = new ArrayList<Element>();
		for (Element e : MetadataFileSupport.children(root, null)) {
			list.add(e);
			list.addAll(elements(e));
		}
		return list;
	}

	static void collectNames(Element root, Map<String, String> names) {
		for (Element e : elements(root)) {
			String id = id(e);
			if (id != null && !e.getAttribute("name").isEmpty())
				names.put(id, e.getAttribute("name"));
		}
	}

	static String id(Element e) {
		String id = e.getAttribute("xmi:id");
		if (id.isEmpty())
			id = e.getAttribute("xmi.id");
		return id.isEmpty() ? null : id;
	}

	/** uml:Class of XMI 2 (packagedElement, ownedMember ...) or UML:Class of XMI 1. */
	static boolean isClass(Element e) {
		return "Class".equals(MetadataFileSupport.local(e.getNodeName())) || "uml:Class".equals(e.getAttribute("xmi:type"));
	}

	/** ownedAttribute children (XMI 2) or the Attribute features of the class (XMI 1). */
	static List<Element> attributes(Element cls) {
		List<Element> owned = MetadataFileSupport.children(cls, "ownedAttribute");
		if (!owned.isEmpty())
			return owned;
		List<Element> features = new ArrayList<Element>();
		for (Element feature : MetadataFileSupport.children(cls, "Classifier.feature"))
			features.addAll(MetadataFileSupport.children(feature, "Attribute"));
		return features;
	}

	/**
	 * The attribute's type: its type reference resolved to a name, the fragment of a primitive
	 * type link ("...#String" gives String), or the data type of an XMI 1 feature.
	 */
	static String type(Element a, Map<String, String> names) {
		String ref = a.getAttribute("type");
		if (!ref.isEmpty())
			return names.getOrDefault(ref, ref);
		Element type = MetadataFileSupport.child(a, "type");
		if (type != null) {
			String href = type.getAttribute("href");
			if (!href.isEmpty())
				return href.substring(href.indexOf('#') + 1);
			String idref = type.getAttribute("xmi:idref");
			return names.getOrDefault(idref, idref);
		}
		Element structural = MetadataFileSupport.child(a, "StructuralFeature.type");
		for (Element t : MetadataFileSupport.children(structural, null)) {
			String idref = t.getAttribute("xmi.idref");
			if (!idref.isEmpty())
				return names.getOrDefault(idref, idref);
			if (!t.getAttribute("name").isEmpty())
				return t.getAttribute("name");
		}
		return "String";
	}

	/** The body of the element's first owned comment (XMI 2) or its documentation tag (XMI 1). */
	static String comment(Element e) {
		Element comment = MetadataFileSupport.child(e, "ownedComment");
		if (comment != null)
			return comment.hasAttribute("body") ? comment.getAttribute("body") : MetadataFileSupport.text(comment, "body");
		for (Element extension : MetadataFileSupport.children(e, "ModelElement.taggedValue"))
			for (Element tag : MetadataFileSupport.children(extension, "TaggedValue"))
				if ("documentation".equals(tag.getAttribute("tag")))
					return tag.getAttribute("value");
		return null;
	}
}
