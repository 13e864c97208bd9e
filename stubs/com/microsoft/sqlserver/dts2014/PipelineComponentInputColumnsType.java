/*
 * Stand-in for the JAXB binding of the SSIS package (DTSX) schema: inputColumns of an input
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
@XmlType(name = "PipelineComponentInputColumnsType")
public class PipelineComponentInputColumnsType {

    @XmlElement(name = "inputColumn", namespace = "")
    protected List<PipelineComponentInputColumnType> inputColumn;

    public List<PipelineComponentInputColumnType> getInputColumn() {
        if (inputColumn == null) {
            inputColumn = new ArrayList<PipelineComponentInputColumnType>();
        }
        return inputColumn;
    }
}
