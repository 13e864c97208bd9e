/*
 * Stand-in for the JAXB binding of the SSIS package (DTSX) schema: DTS:Executables, the list of tasks and containers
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
@XmlType(name = "ExecutablesType")
public class ExecutablesType {

    @XmlElement(name = "Executable")
    protected List<AnyNonPackageExecutableType> executable;

    public List<AnyNonPackageExecutableType> getExecutable() {
        if (executable == null) {
            executable = new ArrayList<AnyNonPackageExecutableType>();
        }
        return executable;
    }
}
