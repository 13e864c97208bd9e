/*
 * Stand-in for the JAXB binding of the SSIS package (DTSX) schema: property of a component, e.g. OpenRowset. Its
 * content is mixed: the value as text, and child elements such as arrayElements for array properties.
 * This mixed property is also what makes JAXB load ObjectFactory, and with it the root element
 * DTS:Executable, when a context is created from ExecutableTypePackage.class alone
 * (2012 format, PackageFormatVersion 6). Only the members this project reads are bound; other XML is skipped on unmarshal.
 */
package com.microsoft.sqlserver.dts2012;

import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlMixed;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PipelineComponentPropertyType")
public class PipelineComponentPropertyType {

    @XmlAttribute(name = "name", namespace = "")
    protected String name;

    @XmlMixed
    @XmlAnyElement
    protected List<Object> content;

    public String getName() {
        return name;
    }

    /** The text of the content, child elements left out; "" for an empty element. */
    public String getContent() {
        StringBuilder text = new StringBuilder();
        if (content != null) {
            for (Object part : content) {
                if (part instanceof String) {
                    text.append((String) part);
                }
            }
        }
        return text.toString();
    }
}
