/*
 * Stand-in for the JAXB binding of the SSIS package (DTSX) schema: outputs of a component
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
@XmlType(name = "PipelineComponentOutputsType")
public class PipelineComponentOutputsType {

    @XmlElement(name = "output", namespace = "")
    protected List<PipelineComponentOutputType> output;

    public List<PipelineComponentOutputType> getOutput() {
        if (output == null) {
            output = new ArrayList<PipelineComponentOutputType>();
        }
        return output;
    }
}
