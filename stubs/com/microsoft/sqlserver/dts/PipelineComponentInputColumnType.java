/*
 * Stand-in for the JAXB binding of the SSIS package (DTSX) schema: inputColumn of an input; lineageId and
 * externalMetadataColumnId hold the ids of the upstream column and of the external column
 * (2005/2008 format, PackageFormatVersion 2 and 3). Only the members this project reads are bound; other XML is skipped on unmarshal.
 */
package com.microsoft.sqlserver.dts;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PipelineComponentInputColumnType")
public class PipelineComponentInputColumnType {

    @XmlAttribute(name = "id", namespace = "")
    protected String id;

    @XmlAttribute(name = "name", namespace = "")
    protected String name;

    @XmlAttribute(name = "lineageId", namespace = "")
    protected String lineageId;

    @XmlAttribute(name = "externalMetadataColumnId", namespace = "")
    protected String externalMetadataColumnId;

    public String getId() {
        return id;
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
