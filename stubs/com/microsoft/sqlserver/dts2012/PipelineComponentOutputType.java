/*
 * Stand-in for the JAXB binding of the SSIS package (DTSX) schema: output of a component
 * (2012 format, PackageFormatVersion 6). Only the members this project reads are bound; other XML is skipped on unmarshal.
 */
package com.microsoft.sqlserver.dts2012;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PipelineComponentOutputType")
public class PipelineComponentOutputType {

    @XmlAttribute(name = "name", namespace = "")
    protected String name;

    @XmlElement(name = "outputColumns", namespace = "")
    protected PipelineComponentOutputColumnsType outputColumns;

    public String getName() {
        return name;
    }

    public PipelineComponentOutputColumnsType getOutputColumns() {
        return outputColumns;
    }
}
