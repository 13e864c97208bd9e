/*
 * Maps a Domain element under Domain_Groups to a bean whose id and name come from attributes or
 * child elements. Its DomainProps is attached by the rules that DomainProps registers. Each
 * created Domain is added to the enclosing DomainGroups through addDomain when its element ends.
 */
package com.ads.mm.xml.erwin9;

import org.apache.commons.digester.Digester;

public class Domain {

    private String id;
    private String name;

    /**
     * Stays null if the element has no DomainProps child, and the DomainGroups lookups skip such
     * domains.
     */
    private DomainProps domainProps;

    public static void populateDigester(Digester digester) {

        digester.addObjectCreate("ERwin/Model/Domain_Groups/Domain", Domain.class);
        digester.addSetProperties("ERwin/Model/Domain_Groups/Domain");
        digester.addSetNext("ERwin/Model/Domain_Groups/Domain", "addDomain");

        // Body text of an id or name child element is applied after the element's attributes, so
        // it overrides an attribute of the same name.
        digester.addBeanPropertySetter("ERwin/Model/Domain_Groups/Domain/id", "id");
        digester.addBeanPropertySetter("ERwin/Model/Domain_Groups/Domain/name", "name");

        digester.addObjectCreate("erwin/Model/Domain_Groups/Domain", Domain.class);
        digester.addSetProperties("erwin/Model/Domain_Groups/Domain");
        digester.addSetNext("erwin/Model/Domain_Groups/Domain", "addDomain");

        digester.addBeanPropertySetter("erwin/Model/Domain_Groups/Domain/id", "id");
        digester.addBeanPropertySetter("erwin/Model/Domain_Groups/Domain/name", "name");

        DomainProps.populateDigester(digester);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public DomainProps getDomainProps() {
        return domainProps;
    }

    public void setDomainProps(DomainProps domainProps) {
        this.domainProps = domainProps;
    }

}
