package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;

import com.analytixds.amm.xml.mapping.MappingDocument;

/**
 * Reads and writes a mapping in the Mapping Manager XML format (the MappingDocument schema).
 */
public class MappingXmlWriter {

	/**
	 * Writes the mapping as an indented Mapping Manager XML document. The stream is left open.
	 */
	public static void write(MappingDocument.Mapping mapping, OutputStream out) throws IOException {
		MappingDocument document = MappingDocument.Factory.newInstance();
		document.setMapping(mapping);
		XmlOptions options = new XmlOptions();
		options.setSavePrettyPrint();
		document.save(out, options);
	}

	public static void writeMapping(MappingDocument.Mapping mapping, OutputStream out) throws IOException {
		write(mapping, out);
	}

	public static void writeXml(MappingDocument.Mapping mapping, OutputStream out) throws IOException {
		write(mapping, out);
	}

	/**
	 * The mapping of a Mapping Manager XML file.
	 */
	public MappingDocument.Mapping readMapping(String path) throws XmlException, IOException {
		return MappingDocument.Factory.parse(new File(path)).getMapping();
	}
}
