/*
 * Stand-in for the JAXB binding of the SSIS package (DTSX) schema: the root DTS:Executable (the package)
 * (2005/2008 format, PackageFormatVersion 2 and 3). Only the members this project reads are bound; other XML is skipped on unmarshal.
 */
package com.microsoft.sqlserver.dts;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExecutableTypePackage")
public class ExecutableTypePackage {

    /** DTS:ExecutableType, e.g. SSIS.Package.2 (also read from 2012/2014 files to pick the parser). */
    @XmlAttribute(name = "ExecutableType", namespace = "www.microsoft.com/SqlServer/Dts")
    protected String executableType;

    /** The DTS:Executable children: tasks and containers. */
    @XmlElement(name = "Executable")
    protected List<AnyNonPackageExecutableType> executable;

    public String getExecutableType() {
        return executableType;
    }

    public List<AnyNonPackageExecutableType> getExecutable() {
        if (executable == null) {
            executable = new ArrayList<AnyNonPackageExecutableType>();
        }
        return executable;
    }
}
