/*
 * Stand-in for the JAXB binding of the SSIS package (DTSX) schema: properties of a component
 * (2012 format, PackageFormatVersion 6). Only the members this project reads are bound; other XML is skipped on unmarshal.
 */
package com.microsoft.sqlserver.dts2012;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PipelineComponentPropertiesType")
public class PipelineComponentPropertiesType {

    @XmlElement(name = "property", namespace = "")
    protected List<PipelineComponentPropertyType> property;

    public List<PipelineComponentPropertyType> getProperty() {
        if (property == null) {
            property = new ArrayList<PipelineComponentPropertyType>();
        }
        return property;
    }
}
