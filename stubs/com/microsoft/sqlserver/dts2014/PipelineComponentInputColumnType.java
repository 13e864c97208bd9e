/*
 * Stand-in for the JAXB binding of the SSIS package (DTSX) schema: inputColumn of an input; lineageId and
 * externalMetadataColumnId hold the refIds of the upstream column and of the external column
 * (2012/2014 format, PackageFormatVersion 6 and 8). Only the members this project reads are bound; other XML is skipped on unmarshal.
 */
package com.microsoft.sqlserver.dts2014;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PipelineComponentInputColumnType")
public class PipelineComponentInputColumnType {

    @XmlAttribute(name = "refId", namespace = "")
    protected String refId;

    @XmlAttribute(name = "name", namespace = "")
    protected String name;

    @XmlAttribute(name = "lineageId", namespace = "")
    protected String lineageId;

    @XmlAttribute(name = "externalMetadataColumnId", namespace = "")
    protected String externalMetadataColumnId;

    public String getRefId() {
        return refId;
    }

    /** The name attribute, or "" when it is left out (as the 2012 and later formats do). */
    public String getName() {
        return name == null ? "" : name;
    }

    public String getLineageId() {
        return lineageId;
    }

    public String getExternalMetadataColumnId() {
        return externalMetadataColumnId;
    }
}
