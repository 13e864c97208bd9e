/*
 * Stand-in for the JAXB binding of the SSIS package (DTSX) schema: the root DTS:Executable (the package)
 * (2012 format, PackageFormatVersion 6). Only the members this project reads are bound; other XML is skipped on unmarshal.
 */
package com.microsoft.sqlserver.dts2012;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExecutableTypePackage")
public class ExecutableTypePackage {

    /** The tasks and containers, DTS:Executable elements inside DTS:Executables. */
    @XmlElementWrapper(name = "Executables")
    @XmlElement(name = "Executable")
    protected List<AnyNonPackageExecutableType> executable;

    public List<AnyNonPackageExecutableType> getExecutable() {
        if (executable == null) {
            executable = new ArrayList<AnyNonPackageExecutableType>();
        }
        return executable;
    }
}
