/*
 * Stand-in for the JAXB binding of the SSIS package (DTSX) schema: DTS:PropertyExpression, an expression (element text) bound to the property named by DTS:Name
 * (2012/2014 format, PackageFormatVersion 6 and 8). Only the members this project reads are bound; other XML is skipped on unmarshal.
 */
package com.microsoft.sqlserver.dts2014;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PropertyExpressionElementType")
public class PropertyExpressionElementType {

    @XmlAttribute(name = "Name", namespace = "www.microsoft.com/SqlServer/Dts")
    protected String name;

    @XmlValue
    protected String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
