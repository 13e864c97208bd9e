/*
 * Stand-in for the JAXB binding of the SSIS package (DTSX) schema: DTS:ObjectData of a task; for a data flow task it holds the pipeline
 * (2005/2008 format, PackageFormatVersion 2 and 3). Only the members this project reads are bound; other XML is skipped on unmarshal.
 */
package com.microsoft.sqlserver.dts;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExecutableObjectDataType")
public class ExecutableObjectDataType {

    @XmlElement(name = "pipeline", namespace = "")
    protected PipelineObjectDataType pipeline;

    public PipelineObjectDataType getPipeline() {
        return pipeline;
    }
}
