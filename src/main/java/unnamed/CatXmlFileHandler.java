/*
 * Writes CATfX components to an XML export file and reads them back. writeXml walks each component
 * with write, which adds dialogs through writeDialog and recurses into nested components. readXml
 * checks the root and rebuilds each component through read, which recurses the same way. Both
 * sides depend on propertyNames and on the type attribute being the component type's string form,
 * read back with Type.getType. On reading, a template's Dialog elements are added before its
 * nested components, whatever their order in the file.
 */
package unnamed;

import com.brivonix.cat.dao.CFXComponent;
import com.brivonix.cat.dao.CFXDialog;
import com.brivonix.cat.dao.CFXDialogTab;
import com.brivonix.cat.dao.CFXProfile;
import com.brivonix.cat.dao.CFXScript;
import com.brivonix.cat.dao.CFXWorkflow;
import com.brivonix.cat.form.CATOption;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The CATfX export file: a CATFX root (version 3) holding Component elements (type the
 * component type's code, C template, S script, W workflow; id; name), each with its Tab, Description,
 * install and run settings, Property elements (the template fields and script text, a script's
 * text, a workflow's diagram), a template's Dialog elements (with Profile, Tab and Option) and the
 * components it holds, nested.
 */
public class CatXmlFileHandler {

	/**
	 * Both directions catch their failures and log them here instead of throwing.
	 */
	private static final Logger logger = Logger.getLogger(CatXmlFileHandler.class);

	/**
	 * Writes the components to the file; a failure is logged.
	 */
	public static void writeXml(Collection<? extends CFXComponent> components, String path) {
		// The caller gets no signal of a failure; only the log shows that the file was not
		// written.
		try {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = document.createElement("CATFX");
			root.setAttribute("version", "3");
			document.appendChild(root);
			for (CFXComponent component : components)
				root.appendChild(write(document, component));
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			File file = new File(path);
			// Creates the folders for the target path; a bare file name has no parent and needs
			// none.
			if (file.getParentFile() != null)
				file.getParentFile().mkdirs();
			transformer.transform(new DOMSource(document), new StreamResult(file));
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured while writing the export " + path, e);
		}
	}

	private static Element write(Document document, CFXComponent component) {
		Element element = document.createElement("Component");
		element.setAttribute("type", component.getComponentType().toString());
		element.setAttribute("id", String.valueOf(component.getId()));
		element.setAttribute("name", component.getName());
		// Tab is written only when there is a parent tab, matching read, which sets a tab only for
		// non-empty text.
		if (component.getParentTab() != null)
			child(element, "Tab", component.getParentTab().getName());
		child(element, "Description", component.getDescription());
		child(element, "RunOnStartUp", component.getRunOnStartUp());
		child(element, "RunOnShutDown", component.getRunOnShutDown());
		child(element, "InstallScript", component.getInstallScript());
		child(element, "UninstallScript", component.getUninstallScript());
		// A property that returns null still produces an empty element, which read turns back into
		// an empty string.
		for (String name : propertyNames(component.getComponentType()))
			child(element, "Property", component.getProperty(name)).setAttribute("name", name);
		if (component instanceof CFXScript)
			child(element, "Property", ((CFXScript) component).getContent()).setAttribute("name", "content");
		for (CFXComponent part : component.getComponents()) {
			// Dialogs get their own element shape; every other part is written as a full nested
			// Component.
			if (part instanceof CFXDialog)
				element.appendChild(writeDialog(document, (CFXDialog) part));
			else
				element.appendChild(write(document, part));
		}
		return element;
	}

	private static Element writeDialog(Document document, CFXDialog dialog) {
		Element element = document.createElement("Dialog");
		element.setAttribute("id", String.valueOf(dialog.getId()));
		element.setAttribute("name", dialog.getName());
		// A missing default profile is written as an empty attribute, since setAttribute needs a
		// value.
		element.setAttribute("defaultProfile", dialog.getCatDialogDefaultProfileName() == null ? "" : dialog.getCatDialogDefaultProfileName());
		child(element, "Properties", dialog.getCatDialogProperties());
		for (CFXProfile profile : dialog.getCatDialogProfileList()) {
			// Profile and Tab carry no text and hold only attributes and children, so null text is
			// passed.
			Element profileElement = child(element, "Profile", null);
			profileElement.setAttribute("name", profile.getProfileName());
			for (CFXDialogTab tab : profile.getCatTabsList()) {
				Element tabElement = child(profileElement, "Tab", null);
				tabElement.setAttribute("name", tab.getDialogTabName());
				child(tabElement, "Properties", tab.getTabProperties());
				for (CATOption option : tab.getCatOptionsList())
					child(tabElement, "Option", option.getCatOptionProperties()).setAttribute("name", option.getCatOptionName());
			}
		}
		return element;
	}

	private static Element child(Element parent, String name, String text) {
		Element child = parent.getOwnerDocument().createElement(name);
		// With null text the element stays empty instead of failing.
		if (text != null)
			child.setTextContent(text);
		parent.appendChild(child);
		// The element is returned so that callers can add a name attribute in the same statement.
		return child;
	}

	/**
	 * Shared by writing, and by reading through the Property elements it produced. Template fields
	 * come from CatTemplateLoader's list, a workflow has only its diagram, and any other type has
	 * none.
	 */
	static String[] propertyNames(CFXComponent.Type type) {
		if (type == CFXComponent.Type.CAT)
			return CatTemplateLoader.CAT_PROPERTIES;
		if (type == CFXComponent.Type.WORKFLOW)
			return new String[] { "definition" };
		return new String[0];
	}

	/**
	 * The components of a CATfX export file; null when the file is not one (e.g. a legacy template
	 * export) or cannot be read.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends CFXComponent> Collection<T> readXml(String path) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// With this parser feature set, a file that declares a DOCTYPE fails to parse, and the
			// catch below returns null for it.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Element root = factory.newDocumentBuilder().parse(new File(path)).getDocumentElement();
			// The version attribute is not checked; only the root name decides whether the file is
			// a CATfX export.
			if (!"CATFX".equals(root.getNodeName()))
				return null;
			List<T> components = new ArrayList<T>();
			for (Element element : children(root, "Component"))
				components.add((T) read(element));
			return components;
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured while reading the export " + path, e);
			return null;
		}
	}

	public static <T extends CFXComponent> Collection<T> parseXml(String path) {
		return readXml(path);
	}

	private static CFXComponent read(Element element) {
		// SCRIPT and WORKFLOW get their own classes; every other type code is read as a template.
		CFXComponent.Type type = CFXComponent.Type.getType(element.getAttribute("type"));
		String name = element.getAttribute("name");
		CFXComponent component = type == CFXComponent.Type.SCRIPT ? new CFXScript(name) : type == CFXComponent.Type.WORKFLOW ? new CFXWorkflow(name)
				: new CatFilePathResolver(name);
		// A non-numeric component id throws here, and readXml then returns null for the whole
		// file.
		component.setId(Integer.parseInt(element.getAttribute("id")));
		String tab = text(element, "Tab");
		if (tab != null && !tab.isEmpty())
			component.setParentTab(new CFXTab(tab));
		component.setDescription(text(element, "Description"));
		component.setRunOnStartUp(text(element, "RunOnStartUp"));
		component.setRunOnShutDown(text(element, "RunOnShutDown"));
		component.setInstallScript(text(element, "InstallScript"));
		component.setUninstallScript(text(element, "UninstallScript"));
		for (Element property : children(element, "Property")) {
			if (component instanceof CFXScript && "content".equals(property.getAttribute("name")))
				((CFXScript) component).setContent(property.getTextContent());
			else
				component.addProperty(property.getAttribute("name"), property.getTextContent());
		}
		int dialogs = 0;
		for (Element dialogElement : children(element, "Dialog")) {
			CFXDialog dialog = new CFXDialog(dialogElement.getAttribute("name"));
			// Ids that are not all digits become -1, -2 and so on, counted per component, so such
			// dialogs stay distinct. Example: ids "7", "" and "-3" become 7, -1 and -2.
			dialog.setId(dialogElement.getAttribute("id").matches("\\d+") ? Integer.parseInt(dialogElement.getAttribute("id")) : --dialogs);
			dialog.setCatDialogProperties(text(dialogElement, "Properties"));
			dialog.setCatDialogDefaultProfileName(dialogElement.getAttribute("defaultProfile"));
			List<CFXProfile> profiles = new ArrayList<CFXProfile>();
			for (Element profileElement : children(dialogElement, "Profile")) {
				CFXProfile profile = new CFXProfile();
				profile.setProfileName(profileElement.getAttribute("name"));
				List<CFXDialogTab> tabs = new ArrayList<CFXDialogTab>();
				for (Element tabElement : children(profileElement, "Tab")) {
					CFXDialogTab dialogTab = new CFXDialogTab();
					dialogTab.setDialogTabName(tabElement.getAttribute("name"));
					dialogTab.setTabProperties(text(tabElement, "Properties"));
					List<CATOption> options = new ArrayList<CATOption>();
					for (Element optionElement : children(tabElement, "Option")) {
						CATOption option = new CATOption();
						option.setCatOptionName(optionElement.getAttribute("name"));
						option.setCatOptionProperties(optionElement.getTextContent());
						options.add(option);
					}
					dialogTab.setCatOptionsList(options);
					tabs.add(dialogTab);
				}
				profile.setCatTabsList(tabs);
				profiles.add(profile);
			}
			dialog.setCatDialogProfileList(profiles);
			component.addComponent(dialog);
		}
		// Nested components are read recursively, so a template's workflows and their parts come
		// back at the depth they were written.
		for (Element part : children(element, "Component"))
			component.addComponent(read(part));
		return component;
	}

	private static List<Element> children(Element parent, String name) {
		List<Element> children = new ArrayList<Element>();
		// Only direct children are matched, so the Tab and Properties elements inside dialogs and
		// profiles are not read as the component's own.
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling())
			if (node instanceof Element && name.equals(node.getNodeName()))
				children.add((Element) node);
		return children;
	}

	private static String text(Element parent, String name) {
		List<Element> children = children(parent, name);
		// Returns the text of the first matching direct child, or null when there is none.
		return children.isEmpty() ? null : children.get(0).getTextContent();
	}
}
