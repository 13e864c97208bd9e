/*
 * Holds the exporter name and version from an XMI header, built by Commons Digester and passed to
 * setDocumentation on the object below it.
 */
package com.ads.mm.xml.cwm.v1_1;

import org.apache.commons.digester.Digester;

public class Documentation
{
	private String exporter;
	private String exporterVersion;
	
	public static void populateDigester(Digester digester)
	{
		digester.addObjectCreate("XMI/XMI.header/XMI.documentation", Documentation.class);
		digester.addSetProperties("XMI/XMI.header/XMI.documentation");
		// These take the text content of the child elements, not attributes, and copy it into the
		// named properties.
		digester.addBeanPropertySetter("XMI/XMI.header/XMI.documentation/XMI.exporter", "exporter");
		digester.addBeanPropertySetter("XMI/XMI.header/XMI.documentation/XMI.exporterVersion", "exporterVersion");
		digester.addSetNext("XMI/XMI.header/XMI.documentation", "setDocumentation");
	}

	public String getExporter()
	{
		return exporter;
	}
	public void setExporter(String exporter)
	{
		this.exporter = exporter;
	}
	public String getExporterVersion()
	{
		return exporterVersion;
	}
	public void setExporterVersion(String exporterVersion)
	{
		this.exporterVersion = exporterVersion;
	}
}
