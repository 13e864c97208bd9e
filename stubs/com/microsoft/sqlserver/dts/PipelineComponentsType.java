/*
 * Stand-in for the JAXB binding of the SSIS package (DTSX) schema: components of a pipeline
 * (2005/2008 format, PackageFormatVersion 2 and 3). Only the members this project reads are bound; other XML is skipped on unmarshal.
 */
package com.microsoft.sqlserver.dts;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PipelineComponentsType")
public class PipelineComponentsType {

    @XmlElement(name = "component", namespace = "")
    protected List<PipelineComponentType> component;

    public List<PipelineComponentType> getComponent() {
        if (component == null) {
            component = new ArrayList<PipelineComponentType>();
        }
        return component;
    }
}
