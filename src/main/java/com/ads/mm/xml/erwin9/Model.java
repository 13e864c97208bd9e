/*
 * Top node of the parsed ERwin model. populateDigester makes the Model element, under either root
 * spelling, create an instance that is given to the object below it on the stack through setModel.
 * It then registers the rules for entity, view, schema and domain groups, so a single call
 * prepares the Digester for the whole document.
 */
package com.ads.mm.xml.erwin9;

import org.apache.commons.digester.Digester;

public class Model {
    /**
     * Each field stays null unless the rules for its group element call the matching setter.
     */
    private EntityGroups entityGroups;
    private ViewGroups viewGroups;
    private SchemaGroups schemaGroups;
    private DomainGroups domainGroups;

    public static void populateDigester(Digester digester) {
        digester.addObjectCreate("ERwin/Model", Model.class);
        digester.addSetProperties("ERwin/Model");
        // The object beneath Model on the stack must expose setModel, or parsing fails when the
        // element closes.
        digester.addSetNext("ERwin/Model", "setModel");

        // Same rules for a lower-case root element.
        digester.addObjectCreate("erwin/Model", Model.class);
        digester.addSetProperties("erwin/Model");
        digester.addSetNext("erwin/Model", "setModel");
        EntityGroups.populateDigester(digester);
        ViewGroups.populateDigester(digester);
        SchemaGroups.populateDigester(digester);
        DomainGroups.populateDigester(digester);
    }

    public EntityGroups getEntityGroups() {
        return entityGroups;
    }

    public void setEntityGroups(EntityGroups entityGroups) {
        this.entityGroups = entityGroups;
    }

    public ViewGroups getViewGroups() {
        return viewGroups;
    }

    public void setViewGroups(ViewGroups viewGroups) {
        this.viewGroups = viewGroups;
    }

    public SchemaGroups getSchemaGroups() {
        return schemaGroups;
    }

    public void setSchemaGroups(SchemaGroups schemaGroups) {
        this.schemaGroups = schemaGroups;
    }

    public DomainGroups getDomainGroups() {
        return domainGroups;
    }

    public void setDomainGroups(DomainGroups domainGroups) {
        this.domainGroups = domainGroups;
    }
}
