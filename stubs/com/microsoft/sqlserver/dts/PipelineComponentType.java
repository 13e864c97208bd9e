/*
 * Stand-in for the JAXB binding of the SSIS package (DTSX) schema: component, a source, transformation or destination of the data flow
 * (2005/2008 format, PackageFormatVersion 2 and 3). Only the members this project reads are bound; other XML is skipped on unmarshal.
 */
package com.microsoft.sqlserver.dts;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PipelineComponentType")
public class PipelineComponentType {

    @XmlAttribute(name = "name", namespace = "")
    protected String name;

    @XmlAttribute(name = "description", namespace = "")
    protected String description;

    @XmlElement(name = "properties", namespace = "")
    protected PipelineComponentPropertiesType properties;

    @XmlElement(name = "inputs", namespace = "")
    protected PipelineComponentInputsType inputs;

    @XmlElement(name = "outputs", namespace = "")
    protected PipelineComponentOutputsType outputs;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public PipelineComponentPropertiesType getProperties() {
        return properties;
    }

    public PipelineComponentInputsType getInputs() {
        return inputs;
    }

    public PipelineComponentOutputsType getOutputs() {
        return outputs;
    }
}
