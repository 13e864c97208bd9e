/*
 * Tests a string as a boolean token: construction succeeds for the listed yes or no spellings in
 * any case and throws otherwise.
 */
package com.ads.mm.db.util.helper.csv;

public class Boolean {
    public Boolean(String value) throws Exception {
        if(value == null) throw new Exception("Boolean value cannot be null");
        if(value.toString().equalsIgnoreCase("Y") || value.toString().equalsIgnoreCase("YES") ||
            value.toString().equalsIgnoreCase("T") || value.toString().equalsIgnoreCase("1") ||
            value.toString().equalsIgnoreCase("true")) { ; }
        else if(value.toString().equalsIgnoreCase("N") || value.toString().equalsIgnoreCase("NO") ||
            value.toString().equalsIgnoreCase("F") || value.toString().equalsIgnoreCase("0") ||
            value.toString().equalsIgnoreCase("false")){ ; }
        else {
            // Empty or other text lands here; the exception is the only signal of a non-boolean
            // value.
            throw new Exception("Is Not Boolean");
        }
    }
}
