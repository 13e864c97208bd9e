/*
 * Chooses, once per model type, how names, data types and column orders are read from parsed ERwin
 * properties, and stores each choice as a function so the getters just apply it. LOGICAL reads
 * user-formatted names, logical data types, attribute order refs, and child relationship refs for
 * views. PHYSICAL and DDL read physical names, physical data types and view physical column refs,
 * and differ only in which column order array they take for entities. Attribute data types fall
 * back to the parent domain's type through DomainGroups.
 */
package com.ads.mm.xml.erwin9;

import com.ads.mm.db.util.DBHelper;

import java.util.ArrayList;
import java.util.function.Function;

public class ERWin9Model {
    private DBHelper.ModelType modelType;
    private Function<EntityProps, String> tableName;
    private Function<SynonymProps, String> synonymName;
    private Function<ViewProps, String> viewName;
    private Function<SchemaProps, String> schemaName;
    private Function<BaseProps, String> attributeName;
    /**
     * Applied both to attributes and to domain props, so the domain fallback reads the same kind
     * of data type as the attribute.
     */
    private Function<BaseProps, String> attributeDataType;
    /**
     * Produces null rather than an empty list when the entity has no matching order array.
     */
    private Function<EntityProps, ArrayList<? extends BaseOrderRef>> columnOrderList;
    private Function<ViewProps, ArrayList<? extends BaseOrderRef>> viewColumnOrderList;

    public ERWin9Model(DBHelper.ModelType modelType) {
        this.modelType = modelType;
        switch (modelType) {
            case LOGICAL:
                schemaName = SchemaProps::getUserFormattedName;
                tableName = EntityProps::getUserFormattedName;
                synonymName = SynonymProps::getUserFormattedName;
                viewName = ViewProps::getUserFormattedName;
                attributeDataType = BaseProps::getLogicalDataType;
                attributeName = BaseProps::getUserFormattedName;
                // Logical entities take their column order from the attributes order ref array.
                columnOrderList = (a) -> {
                    AttributesOrderRefArray attributesOrderRefArray = a.getAttributesOrderRefArray();
                    if (attributesOrderRefArray != null) {
                        return attributesOrderRefArray.getAttributesOrderRefs();
                    }
                    return null;
                };
                // Logical views take their order from child relationship refs instead of column
                // refs.
                viewColumnOrderList = (a) -> {
                    ChildRelationshipsRefArray childRelationshipsRefArray = a.getChildRelationshipsRefArray();
                    if (childRelationshipsRefArray != null) {
                        return childRelationshipsRefArray.getChildRelationshipsRef();
                    }
                    return null;
                };
                break;
            case PHYSICAL:
                schemaName = SchemaProps::getUserFormattedPhysicalName;
                tableName = EntityProps::getUserFormattedPhysicalName;
                synonymName = SynonymProps::getUserFormattedPhysicalName;
                viewName = ViewProps::getUserFormattedPhysicalName;
                attributeDataType = BaseProps::getPhysicalDataType;
                attributeName = BaseProps::getUserFormattedPhysicalName;
                columnOrderList = (a) -> {
                    ColumnsOrderRefArray columnsOrderRefArray = a.getColumnsOrderRefArray();
                    if (columnsOrderRefArray != null) {
                        return columnsOrderRefArray.getColumnsOrderRefs();
                    }
                    return null;
                };
                viewColumnOrderList = (a) -> {
                    ViewPhysicalColumnsOrderRefArray viewPhysicalColumnsOrderRefArray = a.getViewPhysicalColumnsOrderRefArray();
                    if (viewPhysicalColumnsOrderRefArray != null) {
                        return viewPhysicalColumnsOrderRefArray.getPhysicalColumnsOrderRefs();
                    }
                    return null;
                };

                break;
            // Same as PHYSICAL, except that entity columns come from the physical columns order
            // array rather than the columns order array.
            case DDL:
                schemaName = SchemaProps::getUserFormattedPhysicalName;
                tableName = EntityProps::getUserFormattedPhysicalName;
                synonymName = SynonymProps::getUserFormattedPhysicalName;
                viewName = ViewProps::getUserFormattedPhysicalName;
                attributeDataType = BaseProps::getPhysicalDataType;
                attributeName = BaseProps::getUserFormattedPhysicalName;
                columnOrderList = (a) -> {
                    PhysicalColumnsOrderRefArray physicalColumnsOrderRefArray = a.getPhysicalColumnsOrderRefArray();
                    if (physicalColumnsOrderRefArray != null) {
                        return physicalColumnsOrderRefArray.getPhysicalColumnsOrderRefs();
                    }
                    return null;
                };
                viewColumnOrderList = (a) -> {
                    ViewPhysicalColumnsOrderRefArray viewPhysicalColumnsOrderRefArray = a.getViewPhysicalColumnsOrderRefArray();
                    if (viewPhysicalColumnsOrderRefArray != null) {
                        return viewPhysicalColumnsOrderRefArray.getPhysicalColumnsOrderRefs();
                    }
                    return null;
                };

                break;
            // Any other model type leaves every function null.
            default:
                break;
        }
    }

    public String getSchemaName(SchemaProps schemaProps) {
        // A missing schema yields an empty string. The other name getters have no such guard and
        // pass null straight to the function.
        String name = "";
        if (schemaProps == null) {
            return name;
        }
        return schemaName.apply(schemaProps);
    }

    public String getTableName(EntityProps entityProps) {
        String name = tableName.apply(entityProps);
        return name;
    }

    public String getViewName(ViewProps viewProps) {
        String name = viewName.apply(viewProps);
        return name;
    }

    public String getSynonymName(SynonymProps synonymProps) {
        String name = synonymName.apply(synonymProps);
        return name;
    }

    public String getAttributeName(BaseProps attribute) {
        return attributeName.apply(attribute);
    }

    /**
     * Example in PHYSICAL mode: an attribute whose Physical_Data_Type is blank and whose parent
     * domain ref equals some domain's Long_Id gets that domain's physical data type. A null or
     * whitespace-only value triggers the fallback, while a non-blank value is returned untrimmed.
     */
    public String getAttributeDataType(DomainGroups domainGroups, BaseProps attribute) {
        String dataType = attributeDataType.apply(attribute);
        if ((dataType == null || dataType.trim().length() == 0)
                && attribute.getParentDomainRef() != null) {
            // findDomain only returns domains with non-null DomainProps, so the second apply
            // always receives an object. domainGroups must be non-null once this branch is
            // reached.
            Domain domain = domainGroups.findDomain(attribute.getParentDomainRef());
            if (domain != null) {
                // The fallback goes only one level deep: the domain's value is returned even if it
                // is also blank.
                dataType = attributeDataType.apply(domain.getDomainProps());
            }
        }

        return dataType;
    }

    public ArrayList<? extends BaseOrderRef> getColumnOrderList(EntityProps entityProps) {
        return columnOrderList.apply(entityProps);
    }

    public ArrayList<? extends BaseOrderRef> getViewColumnOrderList(ViewProps entityProps) {
        return viewColumnOrderList.apply(entityProps);
    }

    public DBHelper.ModelType getModelType() {
        return modelType;
    }

    /**
     * Only the stored type changes; the functions chosen in the constructor stay as they were.
     */
    public void setModelType(DBHelper.ModelType modelType) {
        this.modelType = modelType;
    }

}
