/*
 * Stand-in for the JAXB binding of the SSIS package (DTSX) schema: a task or container, a DTS:Executable below the package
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
@XmlType(name = "AnyNonPackageExecutableType")
public class AnyNonPackageExecutableType {

    @XmlElement(name = "PropertyExpression")
    protected List<PropertyExpressionElementType> propertyExpression;

    @XmlElement(name = "Executables")
    protected ExecutablesType executables;

    @XmlElement(name = "ObjectData")
    protected ExecutableObjectDataType objectData;

    public List<PropertyExpressionElementType> getPropertyExpression() {
        if (propertyExpression == null) {
            propertyExpression = new ArrayList<PropertyExpressionElementType>();
        }
        return propertyExpression;
    }

    /** Child executables of a container, or null when there are none. */
    public ExecutablesType getExecutables() {
        return executables;
    }

    public ExecutableObjectDataType getObjectData() {
        return objectData;
    }
}
