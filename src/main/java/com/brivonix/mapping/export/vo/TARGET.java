/*
 * Holds one export target table's attributes as plain strings. The class is serializable and has a
 * getter and setter for each field. The no-argument constructor fills fixed defaults. The
 * three-argument constructor turns a raw database type name into the label stored in DATABASETYPE
 * and sets both version fields to "1". Neither constructor sets TABLEOPTIONS, so it stays null
 * until setTABLEOPTIONS is called.
 */
package com.brivonix.mapping.export.vo;

import java.io.Serializable;

public class TARGET
    implements Serializable {

    String BUSINESSNAME = null;
    String CONSTRAINT = null;
    String DATABASETYPE = null;
    String DESCRIPTION = null;
    String NAME = null;
    String OBJECTVERSION = null;
    String TABLEOPTIONS = null;
    String VERSIONNUMBER = null;

    /**
     * The defaults are an empty business name, constraint, description and name, the database type
     * "Microsoft SQL Server", and "1" for both version fields.
     */
    public TARGET() {

      BUSINESSNAME = "";
      DATABASETYPE = "Microsoft SQL Server";
      NAME = "ICC";
      NAME = "";
      VERSIONNUMBER = "1";
      OBJECTVERSION = "1";
      CONSTRAINT = "";
      DESCRIPTION = "";
    }

    /**
     * A null databaseType throws NullPointerException at the first check. businessName and name
     * are stored exactly as given.
     */
    public TARGET(String businessName, String databaseType, String name) {
        this.BUSINESSNAME = businessName;
        // This is a case-sensitive substring test and runs before the other checks. "MySql" or
        // "SqlServer" becomes "Microsoft SQL Server", but upper-case "SQL" misses it and, matching
        // nothing below, is stored as typed.
        if (databaseType.indexOf("Sql")>=0) {
            this.DATABASETYPE = "Microsoft SQL Server";
        } else if (databaseType.equalsIgnoreCase("DB2")) {
            this.DATABASETYPE = "DB2";
        } else if (databaseType.equalsIgnoreCase("Informix")) {
            this.DATABASETYPE = "Informix";
        } else if (databaseType.equalsIgnoreCase("ODBC")) {
            this.DATABASETYPE = "ODBC";
        } else if (databaseType.equalsIgnoreCase("Oracle")) {
            this.DATABASETYPE = "Oracle";
        } else if (databaseType.equalsIgnoreCase("Sybase")) {
            this.DATABASETYPE = "Sybase";
        } else if (databaseType.equalsIgnoreCase("Teradata")) {
              this.DATABASETYPE = "Teradata";
        } else if (databaseType.equalsIgnoreCase("VSAM")) {
          this.DATABASETYPE = "VSAM";
        } else if(databaseType.equalsIgnoreCase("CSV")){
          this.DATABASETYPE = "FLAT FILE";
        }
        else {
            // Any name not matched above is stored unchanged.
            this.DATABASETYPE = databaseType;
        }
        VERSIONNUMBER = "1";
        OBJECTVERSION = "1";
        this.NAME = name;
        this.CONSTRAINT = "";
        this.DESCRIPTION = "";
    }

    public String getBUSINESSNAME() {
        return BUSINESSNAME;
    }

    public void setBUSINESSNAME(String value) {
        this.BUSINESSNAME = value;
    }

    public String getCONSTRAINT() {
        return CONSTRAINT;
    }

    public void setCONSTRAINT(String value) {
        this.CONSTRAINT = value;
    }

    public String getDATABASETYPE() {
        return DATABASETYPE;
    }

    public void setDATABASETYPE(String value) {
        this.DATABASETYPE = value;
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

    public String getTABLEOPTIONS() {
        return TABLEOPTIONS;
    }

    public void setTABLEOPTIONS(String value) {
        this.TABLEOPTIONS = value;
    }

    public String getVERSIONNUMBER() {
        return VERSIONNUMBER;
    }

    public void setVERSIONNUMBER(String value) {
        this.VERSIONNUMBER = value;
    }

}
