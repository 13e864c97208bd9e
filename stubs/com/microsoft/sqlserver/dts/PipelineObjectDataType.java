/*
 * Stand-in for the JAXB binding of the SSIS package (DTSX) schema: pipeline, the data flow inside DTS:ObjectData
 * (2005/2008 format, PackageFormatVersion 2 and 3). Only the members this project reads are bound; other XML is skipped on unmarshal.
 */
package com.microsoft.sqlserver.dts;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PipelineObjectDataType")
public class PipelineObjectDataType {

    @XmlElement(name = "components", namespace = "")
    protected PipelineComponentsType components;

    public PipelineComponentsType getComponents() {
        return components;
    }
}
