package com.ads.mm.etl.xml.mapping.util.infa;

import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBEnvironment;
import com.ads.mm.etl.xml.mapping.MMDBSystem;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingTransformation;
import com.ads.mm.etl.xml.mapping.util.InformaticaUtil;
import com.ads.mm.etl.xml.mapping.util.infa.RobertSAPUtil.LookupInfo.Condition;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Builds lookup information and change detection expressions for mappings.
 */
public class RobertSAPUtil extends InformaticaUtil {
    //System, environments and tables for source and lookup.

    public MMDBSystem sourceSystem;
    /**
     * These fields must be set before buildLookupMap or buildChangeFlagExpression runs; both read them
     * without checking.
     */
    public MMDBEnvironment sourceEnvironment;
    public MMDBTable sourceTable;
    public MMDBSystem lookupSystem;
    public MMDBEnvironment lookupEnvironment;
    public MMDBTable lookupTable;

    /**
     * Transformations missing any of the three lookup strings are skipped, so a mapping without
     * lookups yields an empty map.
     */
    public final LookupReferenceMap buildLookupMap(MMMapping mapping) throws Exception {
	//Get lookup table ref and create a hash map
	LookupReferenceMap lookupCache = new LookupReferenceMap();
	for (MMMappingTransformation mt : mapping.getTransformations()) {
	    if (mt != null) {
		//Build a map of all lookup names and their parameters
		String lookups = mt.getLookupOn();
		String lookupColumns = mt.getLookupColumn();
		String lookupCond = mt.getTransLookupCondition();
		if ((lookups != null && !lookups.trim().equals(""))
			&& (lookupColumns != null && !lookupColumns.trim().equals("")) && (lookupCond != null && !lookupCond.trim().equals(""))) {
		    // The three lists are matched by position. Names and conditions split on '#', columns
		    // on ','. For "A#B", "C1,C2" and "k1|v1#k2|v2,k3|v3", lookup B gets column C2 and
		    // conditions k2=v2 and k3=v3.
		    String[] lkNames = lookups.split("#");
		    String[] lkCols = lookupColumns.split(",");
		    String[] lkConds = lookupCond.split("#");

		    //go through and fill up the lookup map
		    try{
		        // A list shorter than lkNames, or a condition without '|', throws inside this loop
		        // and surfaces as the Exception thrown below.
		        for (int i = 0; i < lkNames.length; i++) {
		        	LookupInfo lookupInfo = new LookupInfo();
		            lookupInfo.name = lkNames[i];
		            //Use Generic LK search procedure to extract a lookup table
		            lookupInfo.column = mapping.findColumnInPool(
		            		lookupSystem.getSystemName(),
		            		lookupEnvironment.getEnvironmentName(), 
		            		"P2P." + lookupInfo.name, 
		            		lkCols[i]);
		            //In case this lookup did not yield any results just add an empty looup as a placeholder
		            if (lookupInfo.column == null) {
		                lookupInfo.column = new MMDBColumn(mapping.getMappingUtil(), lkCols[i]);
		            }
		            String[] lckds = lkConds[i].split(",");
		            //Split the conditions if there was more than one. Typical coma separated.
		            for (String lckd : lckds) {
		                if (lookupCond != null) {
		                	// split takes a regular expression, so the pipe is escaped. Text after
		                	// a second pipe is dropped.
		                	String[] x = lckd.split("\\|");
		                	// Condition is an inner class, so it is created through its owning
		                	// LookupInfo.
		                	Condition condition = lookupInfo.new Condition();
		                	condition.name = x[0];
		                	condition.value = x[1];
		                	lookupInfo.conditions.add(condition);
		                }
		            }
		            // A repeated lookup name replaces the earlier entry but keeps that entry's
		            // first insertion position.
		            lookupCache.put(lookupInfo.name, lookupInfo);
		        }
		    }catch(Exception ex){
		    	// Only the cause's message is carried into the new exception.
		    	throw new Exception("Problem occured during acquiring Lookup Info: "+ex.getMessage());
		    }
		}
	    }
	}
	return lookupCache;
    }

    /**
     * Iteration order follows the transformations, then the names within each.
     */
    public class LookupReferenceMap extends LinkedHashMap<String, LookupInfo> {
        LookupReferenceMap() {
        }
    }

    //LookupInfo is limited to what can be acquired from comma separated lists.
    public class LookupInfo {
        String name;
        MMDBColumn column;
        ArrayList<Condition> conditions = new ArrayList<Condition>();

        LookupInfo() {
        }

        public final String getName() {
            return this.name;
        }

        public final MMDBColumn getColumn() {
            return this.column;
        }

        public final ArrayList<Condition> getConditions() {
            return this.conditions;
        }

        /**
         * Conditions k2 and k3 give "k2, k3". Null entries are skipped, and no conditions give an
         * empty string.
         */
        public final String getConditionNames() {
            StringBuilder sb = new StringBuilder();
            for (Condition c : conditions) {
                if (c != null) {
                    if (sb.length() > 0) {
                        sb.append(", ");
                    }
                    sb.append(c.name);
                }
            }
            return sb.toString();
        }

        /**
         * Exact, case-sensitive match on name; returns the first match or null.
         */
        public final Condition findCondition(String valueIscomparedTo) {

            for (Condition c : conditions) {
                if (c != null && c.name != null) {
                    if (c.name.equals(valueIscomparedTo)) {
                        return c;
                    }
                }
            }

            return null;
        }

        public class Condition {
            String name; //Name of the condition
            String value;

            Condition() {
            }

            public final String getValue() {
                return this.value;
            }
        }
    }

    //Builds a nested IIF expression that is true when any compared lookup column differs.
    public final String buildChangeFlagExpression(String targetTableColumnReference) {
        // Columns whose upper-cased name starts with LOAD or equals RECORDSRC are not compared,
        // and neither are primary key columns ending in SQN. The reference is prepended as-is, so
        // it must carry its own separator.
        StringBuilder caseStr = new StringBuilder();
        int rCount = 0;
        for (MMDBColumn col : lookupTable.getColumnMap().values()) {
            if (col != null) {
                String cName = col.getColumnName();
                String cNameUc = cName.toUpperCase();

                if (!cNameUc.startsWith("LOAD") && !cNameUc.equals("RECORDSRC")) {
                    if (cNameUc.endsWith("SQN") && col.isPrimaryKey()) {
                        continue;
                    }

                    // The not-equal operator is written as the XML entities for <>.
                    caseStr.append("IIF(ltrim(rtrim(").append(targetTableColumnReference).append(cName)
                            .append("))&lt;&gt;ltrim(rtrim(").append(cName).append(")),true,");
                    rCount++;
                }
            }
        }
        // Each IIF stays open until here. With columns A and B and reference "T." the result is
        // IIF(ltrim(rtrim(T.A))&lt;&gt;ltrim(rtrim(A)),true,IIF(ltrim(rtrim(T.B))&lt;&gt;ltrim(rtrim(B)),true,false)).
        // With no compared column it is just false.
        if (rCount > 0) {
            caseStr.append("false");
            for (int i = 0; i < rCount; i++) {
                caseStr.append(")");
            }
        } else {
            caseStr.append("false");
        }
        return caseStr.toString();
    }
}
