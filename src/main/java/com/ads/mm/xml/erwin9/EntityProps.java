/*
 * Holds the properties of one entity read from an ERwin XML export, filled by Apache Commons
 * Digester rules that populateDigester registers. When the parser enters an EntityProps element
 * under either root spelling, it pushes a new instance and copies matching XML attributes onto it.
 * It then sets each scalar field from the text of the child element with the matching name, and at
 * the element's end hands the instance to the parent object's setEntityProps. The three
 * order-reference arrays get their own rules from their classes, which this method also registers,
 * so one call covers the whole subtree.
 */
package com.ads.mm.xml.erwin9;

import org.apache.commons.digester.Digester;

public class EntityProps {
    private String definition;
    private String name;
    private String userFormattedPhysicalName;
    private String userFormattedName;
    private String schemaName;
    private String longId;
    private String comment;
    /**
     * These three stay null unless a rule for the nested array element calls the matching setter
     * below.
     */
    private AttributesOrderRefArray attributesOrderRefArray;
    private PhysicalColumnsOrderRefArray physicalColumnsOrderRefArray;
    private ColumnsOrderRefArray columnsOrderRefArray;
    private String schemaRef;

    /**
     * Only registers rules; nothing is parsed here. Digester matches patterns exactly and
     * case-sensitively, which is why every path appears once under ERwin and once under erwin.
     * Rules are appended rather than replaced, so calling this twice on one Digester doubles them.
     */
    public static void populateDigester(Digester digester) {
        digester.addObjectCreate("ERwin/Model/Entity_Groups/Entity/EntityProps", EntityProps.class);
        digester.addSetProperties("ERwin/Model/Entity_Groups/Entity/EntityProps");
        // Fires at the end of the element, after every child element has already closed and set
        // its field, so the parent receives a filled instance. The object just below this one on
        // the stack must have a setEntityProps method.
        digester.addSetNext("ERwin/Model/Entity_Groups/Entity/EntityProps", "setEntityProps");

        // Each body-text rule maps one child element to one property. For example,
        // <Name>Customer</Name> leads to setName("Customer"), while a missing Name element leaves
        // name null. The property string must match a setter in this class, or the rule cannot
        // apply it during parsing.
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/EntityProps/Definition", "definition");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/EntityProps/Name", "name");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/EntityProps/User_Formatted_Physical_Name", "userFormattedPhysicalName");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/EntityProps/User_Formatted_Name", "userFormattedName");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/EntityProps/Schema_Name", "schemaName");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/EntityProps/Long_Id", "longId");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/EntityProps/Comment", "comment");
        digester.addBeanPropertySetter("ERwin/Model/Entity_Groups/Entity/EntityProps/Schema_Ref", "schemaRef");

        // Same rules for a lower-case root element.
        digester.addObjectCreate("erwin/Model/Entity_Groups/Entity/EntityProps", EntityProps.class);
        digester.addSetProperties("erwin/Model/Entity_Groups/Entity/EntityProps");
        digester.addSetNext("erwin/Model/Entity_Groups/Entity/EntityProps", "setEntityProps");

        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/EntityProps/Definition", "definition");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/EntityProps/Name", "name");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/EntityProps/User_Formatted_Physical_Name", "userFormattedPhysicalName");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/EntityProps/User_Formatted_Name", "userFormattedName");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/EntityProps/Schema_Name", "schemaName");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/EntityProps/Long_Id", "longId");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/EntityProps/Comment", "comment");
        digester.addBeanPropertySetter("erwin/Model/Entity_Groups/Entity/EntityProps/Schema_Ref", "schemaRef");


        // Child rules for the nested order-reference arrays are registered from here, so the
        // caller needs only one call per level.
        AttributesOrderRefArray.populateDigester(digester);
        PhysicalColumnsOrderRefArray.populateDigester(digester);
        ColumnsOrderRefArray.populateDigester(digester);
    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserFormattedPhysicalName() {
        return userFormattedPhysicalName;
    }

    public void setUserFormattedPhysicalName(String userFormattedPhysicalName) {
        this.userFormattedPhysicalName = userFormattedPhysicalName;
    }

    public String getUserFormattedName() {
        return userFormattedName;
    }

    public void setUserFormattedName(String userFormattedName) {
        this.userFormattedName = userFormattedName;
    }

    public String getSchemaName() {
        return schemaName;
    }

    public void setSchemaName(String schemaName) {
        this.schemaName = schemaName;
    }

    public String getLongId() {
        return longId;
    }

    public void setLongId(String longId) {
        this.longId = longId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public ColumnsOrderRefArray getColumnsOrderRefArray() {
        return columnsOrderRefArray;
    }

    public void setColumnsOrderRefArray(ColumnsOrderRefArray columnsOrderRefArray) {
        this.columnsOrderRefArray = columnsOrderRefArray;
    }

    public PhysicalColumnsOrderRefArray getPhysicalColumnsOrderRefArray() {
        return physicalColumnsOrderRefArray;
    }

    public void setPhysicalColumnsOrderRefArray(PhysicalColumnsOrderRefArray physicalColumnsOrderRefArray) {
        this.physicalColumnsOrderRefArray = physicalColumnsOrderRefArray;
    }

    public String getSchemaRef() {
        return schemaRef;
    }

    public void setSchemaRef(String schemaRef) {
        this.schemaRef = schemaRef;
    }

    public AttributesOrderRefArray getAttributesOrderRefArray() {
        return attributesOrderRefArray;
    }

    public void setAttributesOrderRefArray(AttributesOrderRefArray attributesOrderRefArray) {
        this.attributesOrderRefArray = attributesOrderRefArray;
    }
}
