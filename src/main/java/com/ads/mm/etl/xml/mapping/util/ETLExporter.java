package com.ads.mm.etl.xml.mapping.util;

import com.ads.mm.etl.xml.mapping.MMMapping;

/**
 * Writes a filled mapping as the import file of an ETL tool. MappingServlet.exportInformaticaTemplate
 * instantiates the class named in the request, so only classes of this type may be named there.
 */
public interface ETLExporter {

	/**
	 * @return the file content, or null when there is nothing to write
	 */
	String generateXML(MMMapping mapping) throws Exception;
}
