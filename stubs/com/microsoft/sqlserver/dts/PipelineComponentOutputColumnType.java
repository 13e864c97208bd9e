/*
 * Stand-in for the JAXB binding of the SSIS package (DTSX) schema: outputColumn of an output
 * (2005/2008 format, PackageFormatVersion 2 and 3). Only the members this project reads are bound; other XML is skipped on unmarshal.
 */
package com.microsoft.sqlserver.dts;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PipelineComponentOutputColumnType")
public class PipelineComponentOutputColumnType {

    @XmlAttribute(name = "id", namespace = "")
    protected String id;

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

    public String getId() {
        return id;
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
