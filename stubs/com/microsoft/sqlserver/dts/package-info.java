/*
 * Stand-in for the JAXB binding of the SSIS package (DTSX) schema: the DTS namespace. DTS elements and attributes are qualified (prefix DTS);
 * the pipeline XML inside DTS:ObjectData has no namespace, so those bindings say namespace = ""
 * (2005/2008 format, PackageFormatVersion 2 and 3). Only the members this project reads are bound; other XML is skipped on unmarshal.
 */
@XmlSchema(
        namespace = "www.microsoft.com/SqlServer/Dts",
        elementFormDefault = XmlNsForm.QUALIFIED,
        attributeFormDefault = XmlNsForm.QUALIFIED,
        xmlns = @XmlNs(prefix = "DTS", namespaceURI = "www.microsoft.com/SqlServer/Dts"))
package com.microsoft.sqlserver.dts;

import javax.xml.bind.annotation.XmlNs;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
