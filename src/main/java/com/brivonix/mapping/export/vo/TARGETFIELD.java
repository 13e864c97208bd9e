/*
 * Describes one column of an export target, built from a raw data type, a key flag and a database
 * type. The main constructor strips an identity marker from the type and derives key type and
 * nullability from a Y/N flag. For five date and time types it replaces the caller's precision and
 * scale with fixed values chosen by database type. For all other types the caller's precision and
 * scale are stored as given. BUSINESSNAME and DATABASETYPE are filled only through their setters.
 */
package com.brivonix.mapping.export.vo;

import java.io.Serializable;

public class TARGETFIELD
    implements Serializable {
    String BUSINESSNAME = null;
    String DATATYPE = null;
    String DESCRIPTION = null;
    /**
     * Starts at 1, so a field made with the no-argument constructor is numbered 1 until
     * setFILEDNUMBER is called.
     */
    int FILEDNUMBER = 1;
    String KEYTYPE = null;
    String NAME = null;
    String NULLABLE = null;
    String PICTURETEXT = null;
    String PRECISION = null;
    String SCALE = null;

    String DATABASETYPE;

    public TARGETFIELD() {
        PICTURETEXT = "";
        DESCRIPTION = "";
    }

    /**
     * dataType, keyFlag and databaseType must be non-null because each is dereferenced.
     * databaseType is only read here and is not stored in DATABASETYPE.
     */
    public TARGETFIELD(int fileNumber, String dataType, String keyFlag,
                       String description, String name, String scale,
                       String precision, String databaseType) {
        this.FILEDNUMBER = fileNumber;

        // Removes every "identity" and then trims, so "int identity" becomes "int". The match is
        // case-sensitive, so "IDENTITY" stays in the type.
        if (dataType.indexOf("identity") >= 0) {
          this.DATATYPE = dataType.replace("identity", "").trim();
        } else {
          this.DATATYPE = dataType.trim();
        }

        // Any flag other than Y or N, in either case, leaves KEYTYPE and NULLABLE null.
        if (keyFlag.equalsIgnoreCase("Y")) {
            this.KEYTYPE = "PRIMARY KEY";
            this.NULLABLE = "NOTNULL";
        } else if (keyFlag.equalsIgnoreCase("N")) {
            this.KEYTYPE = "NOT A KEY";
            this.NULLABLE = "NULL";
        }

        this.NAME = name;
        this.PICTURETEXT = "";
        this.DESCRIPTION = description;

        // This block tests the raw dataType with exact, case-insensitive matches, so "date " with
        // a trailing space or "int identity" never enters it. A type can enter but match no
        // database branch below, such as "date" with a SQL Server type or any type with an unknown
        // database. The method then ends with PRECISION and SCALE still null, because the caller's
        // values are used only in the else branch.
        if (dataType.equalsIgnoreCase("datetime") ||
            dataType.equalsIgnoreCase("date") ||
            dataType.equalsIgnoreCase("timestamp") ||
            dataType.equalsIgnoreCase("time") ||
            dataType.equalsIgnoreCase("datetime year to fraction(5)")) {
          // date and time types get fixed precision and scale per database type
          if (databaseType.indexOf("Sql") >= 0) {
            // For example, databaseType "MsSql" with dataType "DATETIME" gives precision "23",
            // scale "3" and the lower-case name "datetime".
            if (dataType.equalsIgnoreCase("datetime")) {
                this.PRECISION = "23";
                this.SCALE = "3";
                this.DATATYPE = "datetime";
                // Each matched case returns at once, which skips the else branch that would copy
                // the caller's precision and scale.
                return;
            } else if (dataType.equalsIgnoreCase("timestamp")) {
                this.PRECISION = "8";
                this.SCALE = "0";
                this.DATATYPE = "timestamp";
                return;
            }
          } else if (databaseType.equalsIgnoreCase("DB2")) {
            if (dataType.equalsIgnoreCase("date")) {
                this.PRECISION = "10";
                this.SCALE = "0";
                this.DATATYPE = "date";
                return;
            } else if (dataType.equalsIgnoreCase("timestamp")) {
                this.PRECISION = "26";
                this.SCALE = "6";
                this.DATATYPE = "timestamp";
                return;
            } else if (dataType.equalsIgnoreCase("time")) {
                this.PRECISION = "8";
                this.SCALE = "0";
                this.DATATYPE = "time";
                return;
            }
          } else if (databaseType.equalsIgnoreCase("Informix")) {

            if (dataType.equalsIgnoreCase("datetime year to fraction(5)")) {
                this.PRECISION = "25";
                this.SCALE = "5";
                this.DATATYPE = "datetime year to fraction(5)";
                return;
            } else if (dataType.equalsIgnoreCase("date")) {
                this.PRECISION = "19";
                this.SCALE = "0";
                this.DATATYPE = "date";
                return;
            }
          } else if (databaseType.equalsIgnoreCase("ODBC")) {
            if (dataType.equalsIgnoreCase("date")) {
                this.PRECISION = "10";
                this.SCALE = "0";
                this.DATATYPE = "date";
                return;
            } else if (dataType.equalsIgnoreCase("timestamp")) {
                this.PRECISION = "23";
                this.SCALE = "3";
                this.DATATYPE = "timestamp";
                return;
            } else if (dataType.equalsIgnoreCase("time")) {
                this.PRECISION = "8";
                this.SCALE = "0";
                this.DATATYPE = "time";
                return;
            }
          } else if (databaseType.equalsIgnoreCase("Oracle")) {
                if (dataType.equalsIgnoreCase("date")) {
                    this.PRECISION = "19";
                    this.SCALE = "0";
                    this.DATATYPE = "date";
                    return;
                }
          } else if (databaseType.equalsIgnoreCase("Sybase")) {

              if (dataType.equalsIgnoreCase("datetime")) {
                  this.PRECISION = "23";
                  this.SCALE = "3";
                  this.DATATYPE = "datetime";
                  return;
              } else if (dataType.equalsIgnoreCase("timestamp")) {
                  this.PRECISION = "8";
                  this.SCALE = "0";
                  this.DATATYPE = "timestamp";
                  return;
              }
          } else if (databaseType.equalsIgnoreCase("Teradata")) {
              if (dataType.equalsIgnoreCase("date")) {
                  this.PRECISION = "10";
                  this.SCALE = "0";
                  this.DATATYPE = "date";
                  return;
              }
              else if (dataType.equalsIgnoreCase("timestamp")) {
                  this.PRECISION = "19";
                  this.SCALE = "0";
                  this.DATATYPE = "timestamp";
                  return;
              }
          else if (dataType.equalsIgnoreCase("time")) {
                  this.PRECISION = "8";
                  this.SCALE = "0";
                  this.DATATYPE = "time";
                  return;
              }
          else if (dataType.equalsIgnoreCase("byteint")) {
            this.PRECISION = "3";
            this.SCALE = "0";
            this.DATATYPE = "byteint";
            return;
          }

          }
          else if(databaseType.equalsIgnoreCase("VSAM")){
            // Any of the five date and time types gets precision 19 and scale 0 here. DATATYPE
            // keeps the trimmed input rather than a lower-case name.
            this.PRECISION = "19";
            this.SCALE = "0";
            return;
          }
          else if(databaseType.equalsIgnoreCase("CSV")){
            if(dataType.equalsIgnoreCase("datetime")){
              this.PRECISION = "19";
              this.SCALE = "0";
              this.DATATYPE = "datetime";
              return ;
            }
          }



        } else {
            // Non-date types keep the caller's values, which may be null. For example, "varchar"
            // with precision "50" and scale "0" is stored as 50 and 0.
            this.PRECISION = precision;
            this.SCALE = scale;
        }

    }


    public String getBUSINESSNAME() {
        return BUSINESSNAME;
    }

    public void setBUSINESSNAME(String value) {
        this.BUSINESSNAME = value;
    }

    public String getDESCRIPTION() {
        return DESCRIPTION;
    }

    public void setDESCRIPTION(String value) {
        this.DESCRIPTION = value;
    }

    public String getKEYTYPE() {
        return KEYTYPE;
    }

    public void setKEYTYPE(String value) {
        this.KEYTYPE = value;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String value) {
        this.NAME = value;
    }

    public String getNULLABLE() {
        return NULLABLE;
    }

    public void setNULLABLE(String value) {
        this.NULLABLE = value;
    }

    public String getPICTURETEXT() {
        return PICTURETEXT;
    }

    public void setPICTURETEXT(String value) {
        this.PICTURETEXT = value;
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

    public String getDATATYPE() {
        return DATATYPE;
    }

    public void setDATATYPE(String value) {
        this.DATATYPE = value;
    }

    public int getFILEDNUMBER() {
        return FILEDNUMBER;
    }

    public void setFILEDNUMBER(int value) {
        this.FILEDNUMBER = value;
    }

    public String getDATABASETYPE() {
        return DATABASETYPE;
    }

    public void setDATABASETYPE(String value) {
        this.DATABASETYPE = value;
    }
}
