package unnamed;

import com.brivonix.util.SaferFile;

import java.io.FileInputStream;
import java.io.InputStream;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * An XML file read into a DOM, with DTDs and external entities refused. The document is parsed on
 * first use and kept.
 */
public class XmlSource {

	private final String path;
	private Document document;

	public XmlSource(String path) {
		this.path = path;
	}


	public synchronized Document getDocument() throws Exception {
		if (document == null) {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			try (InputStream in = new FileInputStream(new SaferFile(path))) {
				document = builder.parse(in);
			}
		}
		return document;
	}
}
