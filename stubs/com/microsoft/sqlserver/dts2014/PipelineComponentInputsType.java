/*
 * Stand-in for the JAXB binding of the SSIS package (DTSX) schema: inputs of a component
 * (2012/2014 format, PackageFormatVersion 6 and 8). Only the members this project reads are bound; other XML is skipped on unmarshal.
 */
package com.microsoft.sqlserver.dts2014;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PipelineComponentInputsType")
public class PipelineComponentInputsType {

    @XmlElement(name = "input", namespace = "")
    protected List<PipelineComponentInputType> input;

    public List<PipelineComponentInputType> getInput() {
        if (input == null) {
            input = new ArrayList<PipelineComponentInputType>();
        }
        return input;
    }
}
