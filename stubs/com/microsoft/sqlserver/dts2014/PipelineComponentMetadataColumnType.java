/*
 * Stand-in for the JAXB binding of the SSIS package (DTSX) schema: externalMetadataColumn, a column of the external table
 * (2012/2014 format, PackageFormatVersion 6 and 8). Only the members this project reads are bound; other XML is skipped on unmarshal.
 */
package com.microsoft.sqlserver.dts2014;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PipelineComponentMetadataColumnType")
public class PipelineComponentMetadataColumnType {

    @XmlAttribute(name = "refId", namespace = "")
    protected String refId;

    @XmlAttribute(name = "name", namespace = "")
    protected String name;

    /** SSIS type code, e.g. wstr, i4, numeric. */
    @XmlAttribute(name = "dataType", namespace = "")
    protected String dataType;

    /** length, precision and scale are 0 when the attribute is left out. */
    @XmlAttribute(name = "length", namespace = "")
    protected int length;

    @XmlAttribute(name = "precision", namespace = "")
    protected int precision;

    @XmlAttribute(name = "scale", namespace = "")
    protected int scale;

    public String getRefId() {
        return refId;
    }

    public String getName() {
        return name;
    }

    public String getDataType() {
        return dataType;
    }

    public int getLength() {
        return length;
    }

    public int getPrecision() {
        return precision;
    }

    public int getScale() {
        return scale;
    }
}
