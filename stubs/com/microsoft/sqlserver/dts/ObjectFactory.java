/*
 * Stand-in for the JAXB binding of the SSIS package (DTSX) schema: registry declaring the root element DTS:Executable, which
 * unmarshals as a JAXBElement wrapping ExecutableTypePackage
 * (2005/2008 format, PackageFormatVersion 2 and 3). Only the members this project reads are bound; other XML is skipped on unmarshal.
 */
package com.microsoft.sqlserver.dts;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private static final QName _Executable_QNAME = new QName("www.microsoft.com/SqlServer/Dts", "Executable");

    public ObjectFactory() {
    }

    public ExecutableTypePackage createExecutableTypePackage() {
        return new ExecutableTypePackage();
    }

    @XmlElementDecl(namespace = "www.microsoft.com/SqlServer/Dts", name = "Executable")
    public JAXBElement<ExecutableTypePackage> createExecutable(ExecutableTypePackage value) {
        return new JAXBElement<ExecutableTypePackage>(_Executable_QNAME, ExecutableTypePackage.class, null, value);
    }
}
