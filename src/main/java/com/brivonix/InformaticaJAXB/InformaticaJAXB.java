package com.brivonix.InformaticaJAXB;

import java.io.File;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

/**
 * Reads a mapping exported from Informatica (already transformed to the Mapping-Specifications
 * layout) into its value objects.
 */
public class InformaticaJAXB {

	public MappingSpecificationListVoInformatica unMarshallerInformatica(String filePath) throws JAXBException {
		JAXBContext context = JAXBContext.newInstance(MappingSpecificationListVoInformatica.class);
		return (MappingSpecificationListVoInformatica) context.createUnmarshaller().unmarshal(new File(filePath));
	}
}
