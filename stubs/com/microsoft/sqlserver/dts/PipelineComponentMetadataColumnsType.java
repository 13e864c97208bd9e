/*
 * Stand-in for the JAXB binding of the SSIS package (DTSX) schema: externalMetadataColumns of an input or output,
 * the columns of the external table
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
@XmlType(name = "PipelineComponentMetadataColumnsType")
public class PipelineComponentMetadataColumnsType {

    @XmlElement(name = "externalMetadataColumn", namespace = "")
    protected List<PipelineComponentMetadataColumnType> externalMetadataColumn;

    public List<PipelineComponentMetadataColumnType> getExternalMetadataColumn() {
        if (externalMetadataColumn == null) {
            externalMetadataColumn = new ArrayList<PipelineComponentMetadataColumnType>();
        }
        return externalMetadataColumn;
    }
}
