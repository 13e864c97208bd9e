package com.ads.mm.xml.cwm;

public class CWMDataType {

    public enum Type {

        SQLSimpleType,
        SQLDynamicType;
    }
    String id;
    String name;
    String length;
    String sqlSimpleType;
    /**
     * Distinct types are marked SQLDynamicType, and baseType is set only for them.
     */
    Type kind = Type.SQLSimpleType;
    CWMDataType baseType; //in case it is a sqlDynamicType
}
