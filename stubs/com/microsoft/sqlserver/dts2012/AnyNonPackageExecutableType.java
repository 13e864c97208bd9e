/*
 * Stand-in for the JAXB binding of the SSIS package (DTSX) schema: a task or container, a DTS:Executable below the package
 * (2012 format, PackageFormatVersion 6). Only the members this project reads are bound; other XML is skipped on unmarshal.
 */
package com.microsoft.sqlserver.dts2012;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AnyNonPackageExecutableType")
public class AnyNonPackageExecutableType {

    @XmlElement(name = "Property")
    protected List<AnyNonPackageExecutableType.Property> property;

    /** Child executables of a container: DTS:Executable elements inside DTS:Executables. */
    @XmlElementWrapper(name = "Executables")
    @XmlElement(name = "Executable")
    protected List<AnyNonPackageExecutableType> executable;

    @XmlElement(name = "ObjectData")
    protected ExecutableObjectDataType objectData;

    public List<AnyNonPackageExecutableType.Property> getProperty() {
        if (property == null) {
            property = new ArrayList<AnyNonPackageExecutableType.Property>();
        }
        return property;
    }

    public List<AnyNonPackageExecutableType> getExecutable() {
        if (executable == null) {
            executable = new ArrayList<AnyNonPackageExecutableType>();
        }
        return executable;
    }

    public ExecutableObjectDataType getObjectData() {
        return objectData;
    }

    /** DTS:Property: the value (element text) of the property named by DTS:Name, e.g. ObjectName. */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Property {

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
}
