/*
 * Describes one port of a transformation: its name, data type, precision, scale, default value,
 * nullability and a pseudo-code text. Every constructor sets the port type to "INPUT/OUTPUT" and
 * the expression type to "GENERAL". The main constructor also uses the port name as the
 * expression. The pseudo-code is returned through ApplicationUtil.toValidXML. isEquals and
 * toString both rely on NAME, which the no-argument constructor leaves null.
 */
package com.brivonix.mapping.export.vo;

import com.brivonix.util.ApplicationUtil;

import java.io.Serializable;

public class TRANSFORMATIONFIELD
    implements Serializable {
    String DATATYPE;
    String DEFALUTVALUE;
    String DESCRIPTION;
    String NAME;
    String PICTURETEXT;
    String PORTTYPE;
    String PRECISION;
    String SCALE;
    String EXPRESSIONTYPE;
    String EXPRESSION;

    String NULLABLEFLAG;

    String PSUEDOCODE;

    /**
     * 是否没有字段映射
     */
    private boolean noSourceFlag = false;

    public TRANSFORMATIONFIELD() {
        PORTTYPE = "INPUT/OUTPUT";
        EXPRESSIONTYPE = "GENERAL";
        PICTURETEXT = "";
        DEFALUTVALUE = "";
    }

    /**
     * Delegates to the nine-argument constructor, then records noSourceFlag, which otherwise stays
     * false.
     */
    public TRANSFORMATIONFIELD(String description, String defaultValue,
                               String name, String dataType,
                               String extra1, String extra2,
                               String precision, String nullableFlag, String PSUEDOCODE, boolean noSourceFlag) {
        this(description, defaultValue, name, dataType, extra1, extra2, precision, nullableFlag, PSUEDOCODE);
        this.noSourceFlag = noSourceFlag;
    }
  /**
   * dataType must be non-null because it is searched and trimmed.
   */
  public TRANSFORMATIONFIELD(String description, String defaultValue,
                             String name, String dataType,
                             String extra1, String extra2,
                             String precision, String nullableFlag, String PSUEDOCODE) {
        this.PORTTYPE = "INPUT/OUTPUT";
        this.EXPRESSIONTYPE = "GENERAL";
        this.PICTURETEXT = "";
        this.NAME = name;
        // As in TARGETFIELD, every "identity" is removed and the rest is trimmed, so "bigint
        // identity" is stored as "bigint".
        if (dataType.indexOf("identity")>=0){
           this.DATATYPE = dataType.replace("identity","").trim();
        } else {
           this.DATATYPE = dataType.trim();
        }
        // The expression starts as the port name itself until setEXPRESSION replaces it.
        this.EXPRESSION = name;
        this.PRECISION = precision;
        dataType.equalsIgnoreCase("String");
        // This constructor always sets scale to "0", whatever the type or precision.
        this.SCALE = "0";
        this.DEFALUTVALUE = defaultValue;
        this.DESCRIPTION = description;
        this.NULLABLEFLAG = nullableFlag;
        this.PSUEDOCODE = PSUEDOCODE;
    }

    public String getDATATYPE() {
        return DATATYPE;
    }

    public void setDATATYPE(String value) {
        this.DATATYPE = value;
    }

    public String getDEFALUTVALUE() {
        return DEFALUTVALUE;
    }

    public void setDEFALUTVALUE(String value) {
        this.DEFALUTVALUE = value;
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

    public String getPICTURETEXT() {
        return PICTURETEXT;
    }

    public void setPICTURETEXT(String value) {
        this.PICTURETEXT = value;
    }

    public String getPORTTYPE() {
        return PORTTYPE;
    }

    public void setPORTTYPE(String value) {
        this.PORTTYPE = value;
    }

    public String getPRECISION() {
        return PRECISION;
    }

    public void setPRECISION(String value) {
        this.PRECISION = value;
    }

    public String getSCALE() {
        return SCALE;
    }

    public void setSCALE(String value) {
        this.SCALE = value;
    }

    public String getEXPRESSIONTYPE() {
        return EXPRESSIONTYPE;
    }

    public void setEXPRESSIONTYPE(String value) {
        this.EXPRESSIONTYPE = value;
    }

    public String getEXPRESSION() {
        return EXPRESSION;
    }

    public void setEXPRESSION(String value) {
        this.EXPRESSION = value;
    }

    public String getNULLABLEFLAG() {
        return NULLABLEFLAG;
    }

    public void setNULLABLEFLAG(String value) {
        this.NULLABLEFLAG = value;
    }

    public String getPSUEDOCODE() {
        // Returns what ApplicationUtil.toValidXML makes of the stored text rather than the field
        // itself, so the value read back may differ from the one set.
        return ApplicationUtil.toValidXML(PSUEDOCODE);
    }
    public void setPSUEDOCODE(String value) {
        this.PSUEDOCODE = value;
    }

    public boolean isNoSourceFlag() {
        return noSourceFlag;
    }

    public void setNoSourceFlag(boolean noSourceFlag) {
        this.noSourceFlag = noSourceFlag;
    }

    /**
     * Compares names only, case-sensitively. It throws NullPointerException when this NAME is
     * null, as after the no-argument constructor. equals and hashCode are not overridden, so
     * collections do not use this test.
     */
    public boolean isEquals(TRANSFORMATIONFIELD target) {
         return this.NAME.equals(target.getNAME());
     }

    @Override
    public String toString() {
        // A port named ID of type int gives "ID - int".
        return this.NAME + " - " + this.DATATYPE;
    }
}
