/*
 * Stand-in for the JAXB binding of the SSIS package (DTSX) schema: the root DTS:Executable (the package)
 * (2012/2014 format, PackageFormatVersion 6 and 8). Only the members this project reads are bound; other XML is skipped on unmarshal.
 */
package com.microsoft.sqlserver.dts2014;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExecutableTypePackage")
public class ExecutableTypePackage {

    @XmlElement(name = "Executables")
    protected ExecutablesType executables;

    public ExecutablesType getExecutables() {
        return executables;
    }
}
