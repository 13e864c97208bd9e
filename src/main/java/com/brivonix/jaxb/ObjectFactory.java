/*
 * JAXB registry for this package. It supplies a no-argument factory for the root object and a
 * factory that wraps one in a JAXBElement named Mapping-Specifications.
 */
package com.brivonix.jaxb;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

	/**
	 * The empty namespace URI matches the unqualified root name declared on
	 * MappingSpecificationListVo.
	 */
	private final static QName _Item_QNAME = new QName("", "Mapping-Specifications");
	
	public   ObjectFactory() {
	}

	public MappingSpecificationListVo createMappingSpecificationList()
    {
        return new MappingSpecificationListVo();
    }
	
	/**
	 * Wraps the given value under the fixed QName with a null scope, which JAXB treats as a global
	 * element. The value is not copied.
	 */
	@XmlElementDecl(namespace = "", name = "Mapping-Specifications")
    public JAXBElement<MappingSpecificationListVo> createMappingSpecificationList(MappingSpecificationListVo value)
    {
        return new JAXBElement<MappingSpecificationListVo>(_Item_QNAME, MappingSpecificationListVo.class, null, value);
    }
}
