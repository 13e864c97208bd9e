package unnamed;

import com.brivonix.jaxb.MappingSpecificationListVo;
import com.brivonix.util.SaferFile;

import java.io.FileInputStream;
import java.io.InputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;

/**
 * Reads a DataStage job export that MappingServlet has already transformed into the
 * Mapping-Specifications layout (XMLImportFile.xml) into its value objects. DTDs and external
 * entities are refused.
 */
public class DataStageParser {

	public MappingSpecificationListVo parse(String filePath) throws JAXBException, XMLStreamException, java.io.IOException {
		JAXBContext context = JAXBContext.newInstance(MappingSpecificationListVo.class);
		XMLInputFactory factory = XMLInputFactory.newFactory();
		factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
		factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
		try (InputStream in = new FileInputStream(new SaferFile(filePath))) {
			return (MappingSpecificationListVo) context.createUnmarshaller().unmarshal(factory.createXMLStreamReader(in));
		}
	}
}
