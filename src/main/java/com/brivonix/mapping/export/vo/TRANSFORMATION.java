/*
 * Describes one transformation by name, type, description and version, with a getter and setter
 * for each field. Both constructors set REUSABLE to "NO".
 */
package com.brivonix.mapping.export.vo;

import java.io.Serializable;

public class TRANSFORMATION
    implements Serializable {
    String DESCRIPTION;
    String NAME;
    String OBJECTVERSION;
    String REUSABLE;
    String TYPE;
    String VERSIONNUMBER;

    /**
     * NAME and both version fields stay null until their setters are called.
     */
    public TRANSFORMATION() {
        DESCRIPTION = "";
        REUSABLE = "NO";
        TYPE = "";
    }


    /**
     * The single versionNumber argument fills both VERSIONNUMBER and OBJECTVERSION, so they start
     * equal and can differ only through their setters.
     */
    public TRANSFORMATION(String name, String versionNumber,
                          String description, String type) {
        this.DESCRIPTION = description;
        this.NAME = name;
        this.TYPE = type;
        this.VERSIONNUMBER = versionNumber;
        this.OBJECTVERSION = versionNumber;
        this.REUSABLE = "NO";

    }

    public String getDESCRIPTION() {
        return DESCRIPTION;
    }

    public void setDESCRIPTION(String value) {
        this.DESCRIPTION = value;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String value) {
        this.NAME = value;
    }

    public String getOBJECTVERSION() {
        return OBJECTVERSION;
    }

    public void setOBJECTVERSION(String value) {
        this.OBJECTVERSION = value;
    }

    public String getREUSABLE() {
        return REUSABLE;
    }

    public void setREUSABLE(String value) {
        this.REUSABLE = value;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String value) {
        this.TYPE = value;
    }

    public String getVERSIONNUMBER() {
        return VERSIONNUMBER;
    }

    public void setVERSIONNUMBER(String value) {
        this.VERSIONNUMBER = value;
    }
}
