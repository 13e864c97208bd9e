/*
 * Collects every Domain parsed under Domain_Groups and resolves a domain long id to its Domain or
 * DomainProps by scanning them in document order. The group object itself is handed to the
 * enclosing model object through setDomainGroups.
 */
package com.ads.mm.xml.erwin9;

import java.util.ArrayList;

import org.apache.commons.digester.Digester;

public class DomainGroups {

    private ArrayList<Domain> domains = new ArrayList<>();

    public static void populateDigester(Digester digester) {

        digester.addObjectCreate("ERwin/Model/Domain_Groups", DomainGroups.class);
        digester.addSetProperties("ERwin/Model/Domain_Groups");
        digester.addSetNext("ERwin/Model/Domain_Groups", "setDomainGroups");

        digester.addObjectCreate("erwin/Model/Domain_Groups", DomainGroups.class);
        digester.addSetProperties("erwin/Model/Domain_Groups");
        digester.addSetNext("erwin/Model/Domain_Groups", "setDomainGroups");

        Domain.populateDigester(digester);
    }

    public ArrayList<Domain> getDomains() {
        return domains;
    }

    public void addDomain(Domain domain) {
        domains.add(domain);
    }

    /**
     * Returns the props of the first domain whose Long_Id equals the argument. It returns null for
     * a null argument or when nothing matches, and domains without props are skipped.
     */
    public DomainProps getDomainProps(String domainLongId) {
        if (domainLongId == null) {
            return null;
        }
        for (Domain domain :
                domains) {
            DomainProps domainProps = domain.getDomainProps();
            if (domainProps != null && domainLongId.equals(domainProps.getLongId())) {
                return domainProps;
            }

        }
        return null;
    }

    /**
     * Does the same scan as getDomainProps but returns the Domain. It has no null guard, so
     * domainLongId must be non-null, and any Domain it returns has non-null DomainProps.
     */
    public Domain findDomain(String domainLongId) {
        for (Domain domain :
                domains) {
            DomainProps domainProps = domain.getDomainProps();
            if (domainProps != null && domainLongId.equals(domainProps.getLongId())) {
                return domain;
            }
        }
        return null;
    }
}
