package com.ads.mm.etl.xml.mapping.util;

import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBEnvironment;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMEnvironmentMap;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingUtil;
import com.brivonix.util.ApplicationUtil;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;
import java.util.StringTokenizer;

// Builds the SSIS path XML fragments for lookup, copy, union and multicast links,
// and reads the type metadata used to describe database columns.
public class SSISUtil
{
    private static HashMap<String, HashMap<String, HashMap<String, String>>> lookupCache;

    /**
     * Rewrites every path that starts at the conversion table's component and is not already a
     * Lookup path so that it starts at the last lookup column instead. The pathMap entries are
     * changed in place and the same list is returned.
     */
    private static ArrayList<ArrayList<String>> fixLookupMatchPaths(MMDBTable conversionTable, ArrayList<String> reusableStrings, ArrayList<ArrayList<String>> pathMap, MMMapping mapping)
    {
        // Keys have the form "startId=>endId", so this prefix matches every path leaving the
        // conversion table.
        String preservedKey = conversionTable.getPreservedId(11) + "=>";
        MMDBColumn lastLookupColumn = conversionTable.getLastLookupOn();
        int lookupPreservedId = lastLookupColumn.getPreservedId(183);
        int mapSize = pathMap.size();
        int preservedIdLength = preservedKey.length();
        for (int m = 0; m < mapSize; m++)
        {
            /*ssis pathArray contains path metadata as follows:
             * [0] = path key (startId=>endId)
             * [1] = path xml
             */
            ArrayList<String> pathArray = pathMap.get(m);
            String value = (String) pathArray.get(1);
            String key = (String) pathArray.get(0);
            if (key.startsWith(preservedKey) && !value.contains("Lookup"))
            {
                /*get the preservedId for the target component*/
                String targetPreservedId = key.substring(preservedIdLength);

                String newKey = lookupPreservedId + "=>" + targetPreservedId;

                /*get the target name from the path description*/
                int lookupMatchIndex = value.indexOf("To", value.indexOf("description"));
                int quoteIndex = value.indexOf("\"", lookupMatchIndex + 3);
                String id = value.substring(lookupMatchIndex + 3, quoteIndex);

                StringBuffer newValue = new StringBuffer("<path id=\"");
                // A path id is used up here even when the entry is not replaced below.
                newValue.append(mapping.getMappingUtil().incrementUniqueCount());
                newValue.append("\" name=\"Lookup Match Output - ");
                newValue.append(lastLookupColumn.getColumnName());
                newValue.append("\" description=\"Lookup To ");
                newValue.append(id);
                newValue.append("\" startId=\"");
                newValue.append(lookupPreservedId);
                newValue.append("\" endId=\"");
                newValue.append(targetPreservedId);
                newValue.append("\"/>");
                // The old key always leaves reusableStrings. If newKey is already there, pathArray
                // keeps its old key and XML, and nothing is added back.
                reusableStrings.remove((String) key);
                if (!reusableStrings.contains(newKey))
                {
                    pathArray.set(0, newKey);
                    pathArray.set(1, newValue.toString());
                    reusableStrings.add(newKey);
                } // if
            } // if
        } // for
        return pathMap;
    } // fixLookupMatchPaths

    private static ArrayList<String> addCopyToUnionAll(MMDBColumn c, MMMapping mapping, ArrayList<String> reusableStrings)
    {
        // The key is added first and the path XML straight after it. The other add methods keep
        // this same key-then-XML order.
        reusableStrings.add(c.getParentTable().getPreservedId(71) + "=>" + c.getParentTable().getPreservedId(50));
        StringBuffer value = new StringBuffer("<path id=\"");
        value.append(mapping.getMappingUtil().incrementUniqueCount());
        value.append("\" name=\"");
        value.append(sanitizeName(c.getParentTable().getTableName(), "_"));
        value.append(" Copy Column\" description=\"Copy Coolumn To Union All\" startId=\"");
        value.append(c.getParentTable().getPreservedId(71));
        value.append("\" endId=\"");
        value.append(c.getParentTable().getPreservedId(50));
        value.append("\"/>");
        reusableStrings.add(value.toString());
        return reusableStrings;
    } // addCopyToUnionAll

    private static ArrayList<String> addCopyToMulticast(MMDBColumn c, MMMapping mapping, ArrayList<String> reusableStrings)
    {
        reusableStrings.add(c.getParentTable().getPreservedId(71) + "=>" + mapping.getPreservedId(5));
        StringBuffer value = new StringBuffer("<path id=\"");
        value.append(mapping.getMappingUtil().incrementUniqueCount());
        value.append("\" name=\"");
        value.append(sanitizeName(c.getParentTable().getTableName(), "_"));
        value.append(" Copy Column\" description=\"Copy Column To Multicast\" startId=\"");
        value.append(c.getParentTable().getPreservedId(71));
        value.append("\" endId=\"");
        value.append(mapping.getPreservedId(5));
        value.append("\"/>");
        reusableStrings.add(value.toString());
        return reusableStrings;
    } // addCopyToMulticast

    private static ArrayList<String> addCopyToTarget(MMDBColumn sourceColumn, MMDBColumn targetColumn, MMMapping mapping, ArrayList<String> reusableStrings)
    {
        reusableStrings.add(sourceColumn.getParentTable().getPreservedId(71) + "=>" + targetColumn.getParentTable().getPreservedId(32));
        StringBuffer value = new StringBuffer("<path id=\"");
        value.append(mapping.getMappingUtil().incrementUniqueCount());
        value.append("\" name=\"");
        value.append(sanitizeName(sourceColumn.getParentTable().getTableName(), "_"));
        value.append(" Copy Column\" description=\"Copy Column To Target\" startId=\"");
        value.append(sourceColumn.getParentTable().getPreservedId(71));
        value.append("\" endId=\"");
        value.append(targetColumn.getParentTable().getPreservedId(32));
        value.append("\"/>");
        reusableStrings.add(value.toString());
        return reusableStrings;
    } // addCopyToTarget

    private static ArrayList<String> addUnionToTarget(MMDBColumn c, MMMapping mapping, ArrayList<String> reusableStrings)
    {
        reusableStrings.add(mapping.getPreservedId(1) + "=>" + c.getParentTable().getPreservedId(32));
        StringBuffer value = new StringBuffer("<path id=\"");
        value.append(mapping.getMappingUtil().incrementUniqueCount());
        value.append("\" name=\"Union All Output\" description=\"Union All To Target\" startId=\"");
        value.append(mapping.getPreservedId(1));
        value.append("\" endId=\"");
        value.append(c.getParentTable().getPreservedId(32));
        value.append("\"/>");
        reusableStrings.add(value.toString());
        return reusableStrings;
    } // addUnionToTarget

    private static ArrayList<String> addUnionToMulticast(MMMapping mapping, ArrayList<String> reusableStrings)
    {
        reusableStrings.add(mapping.getPreservedId(1) + "=>" + mapping.getPreservedId(5));
        StringBuffer value = new StringBuffer("<path id=\"");
        value.append(mapping.getMappingUtil().incrementUniqueCount());
        value.append("\" name=\"Union All Output\" description=\"Union All To Multicast\" startId=\"");
        value.append(mapping.getPreservedId(1));
        value.append("\" endId=\"");
        value.append(mapping.getPreservedId(5));
        value.append("\"/>");
        reusableStrings.add(value.toString());
        return reusableStrings;
    } // addUnionToMulticast

    private static ArrayList<String> addMulticastToTarget(MMDBColumn c, MMMapping mapping, ArrayList<String> reusableStrings)
    {
        reusableStrings.add(c.getParentTable().getPreservedId(51) + "=>" + c.getParentTable().getPreservedId(32));
        StringBuffer value = new StringBuffer("<path id=\"");
        value.append(mapping.getMappingUtil().incrementUniqueCount());
        value.append("\" name=\"Multicast Output - ");
        value.append(sanitizeName(c.getParentTable().getTableName(), "_"));
        value.append("\" description=\"Multicast To Target\" startId=\"");
        value.append(c.getParentTable().getPreservedId(51));
        value.append("\" endId=\"");
        value.append(c.getParentTable().getPreservedId(32));
        value.append("\"/>");
        reusableStrings.add(value.toString());
        return reusableStrings;
    } // addMulticastToTarget

    /**
     * Keeps the first environment seen for each name. Null entries and entries with blank names
     * are dropped.
     */
    private static MMEnvironmentMap distinctEnvironments(MMEnvironmentMap environments)
    {
        MMEnvironmentMap returnMap = new MMEnvironmentMap(null);
        for (MMDBEnvironment environment : environments.values())
        {
            if (environment != null && environment.getEnvironmentName().trim().length() != 0 && returnMap.findEnvironment(environment.getEnvironmentName()) == null)
            {
                returnMap.addEnvironment(environment);
            } // if
        } // for
        return returnMap;
    } // distinctEnvironments

    /**
     * Loads "<vendor>2<component>.properties" into lookupCache under the vendor name, replacing
     * any map already there. For example, vendor "Oracle" and component "SSIS" read
     * "Oracle2SSIS.properties". If the load fails, the trace is printed and the cache is left as
     * it was.
     */
    private static void loadTypeProperties(String dbaVendor, String component)
    {
        try
        {
            Properties prop = new Properties();
            // replaceAll treats its replacement as a regex replacement, so a '$' or '\' in the
            // vendor or component is not taken literally.
            String filePath = MMMappingUtil.getAppPath() + "/WEB-INF/classes/com/ads/mm/etl/xml/prop/" + "DBTYPE2ETL.properties".replaceAll("DBTYPE", dbaVendor).replaceAll("ETL", component);
            prop.load(new FileInputStream(filePath));
            String conventionType = dbaVendor;
            HashMap<String, HashMap<String, String>> typeMap = new HashMap<String, HashMap<String, String>>();
            for (Object keyO : prop.keySet())
            {
                String entry;
                String key = keyO != null ? keyO.toString() : "";
                // Each value lists fields by position: NAME, LENGTH, CODEPAGE,
                // EXPRESSION_DATATYPE, CAST_DATATYPE. Fields missing from the end are not stored,
                // and the getters then fall back to the DEFAULT entry.
                String propData = (entry = prop.getProperty(key)) != null ? entry.toString() : ",";
                HashMap<String, String> temp = new HashMap<String, String>();
                // StringTokenizer skips empty tokens, so "int,,4" stores "4" as LENGTH, not
                // CODEPAGE.
                StringTokenizer token = new StringTokenizer(propData, ",");
                if (token.hasMoreTokens())
                {
                    // Underscores stand for spaces in the type name, so "double_precision" becomes
                    // "double precision".
                    temp.put("NAME", token.nextToken().replaceAll("_", " "));
                } // if
                if (token.hasMoreTokens())
                {
                    temp.put("LENGTH", token.nextToken());
                } // if
                if (token.hasMoreTokens())
                {
                    temp.put("CODEPAGE", token.nextToken());
                } // if
                if (token.hasMoreTokens())
                {
                    temp.put("EXPRESSION_DATATYPE", token.nextToken());
                } // if
                if (token.hasMoreTokens())
                {
                    temp.put("CAST_DATATYPE", token.nextToken());
                } // if
                typeMap.put(key, temp);
            } // for
            lookupCache.put(conventionType, typeMap);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    } // loadTypeProperties

    /**
     * Returns the NAME for the key. If that entry has no NAME, the DEFAULT entry's NAME is used,
     * then "wstr". An unknown vendor, or a key with no entry at all, goes straight to "wstr"
     * without trying DEFAULT.
     */
    protected static String getTypeName(String type, String key)
    {
        HashMap<String, HashMap<String, String>> typeMap;
        HashMap<String, String> fieldMap;
        if ((typeMap = getTypeMap(type)) != null && ((fieldMap = typeMap.get(key)) != null))
        {
            String value;
            if ((value = fieldMap.get("NAME")) == null)
            {
                if (!key.equals("DEFAULT"))
                {
                    // The recursion stops because the DEFAULT call can only end in a value or the
                    // literal.
                    return getTypeName(type, "DEFAULT");
                }
                else
                {
                    return "wstr";
                }
            }
            else
            {
                return value;
            }
        }
        else
        {
            return "wstr";
        }
    } // getTypeName

    /**
     * Null stays null. Only a blank or whitespace-only string becomes "0".
     */
    private static String blankToZero(String value)
    {
        if (value != null && value.trim().length() == 0)
        {
            return "0";
        }
        return value;
    } // blankToZero

    /**
     * A null type reads the "SqlServer" map. Any other type must match the vendor name used when
     * its properties were loaded.
     */
    private static HashMap<String, HashMap<String, String>> getTypeMap(String type)
    {
        if (type == null)
        {
            return lookupCache.get("SqlServer");
        }
        else
        {
            return lookupCache.get(type);
        }
    } // getTypeMap

    /**
     * A LENGTH of "%" means the column's own length is used. With "%" and a length of "50" the
     * result is "50", while a fixed LENGTH of "255" is returned as-is whatever the length is. A
     * missing LENGTH falls back to DEFAULT, and a missing entry uses the column length.
     */
    private static String getTypeLength(String type, String key, String length)
    {
        HashMap<String, HashMap<String, String>> typeMap;
        HashMap<String, String> fieldMap;
        String value;
        if ((typeMap = getTypeMap(type)) != null && (fieldMap = typeMap.get(key)) != null)
        {
            if ((value = fieldMap.get("LENGTH")) == null)
            {
                if (!key.equals("DEFAULT"))
                {
                    return getTypeLength(type, "DEFAULT", length);
                }
                else
                {
                    // ensure length is valid
                    boolean blnInt = true;
                    if (blnInt)
                    {
                        return "" + ApplicationUtil.parseInt(length);
                    }
                    else
                    {
                        return "%";
                    }
                } // if
            }
            else if (value.equals("%"))
            {
                // ensure length is valid
                boolean blnInt = true;
                if (blnInt)
                {
                    return "" + ApplicationUtil.parseInt(length);
                }
                else
                {
                    return "%";
                }
            }
            else
            {
                return value;
            } // if
        }
        else
        {
            // ensure length is valid
            boolean blnInt = true;
            if (blnInt)
            {
                return "" + ApplicationUtil.parseInt(length);
            }
            else
            {
                return "%";
            } // if
        } // if
    } // getTypeLength

    /**
     * Same lookup order as getTypeName, with "0" as the final value.
     */
    private static String getCodePage(String type, String key)
    {
        HashMap<String, HashMap<String, String>> typeMap;
        HashMap<String, String> fieldMap;
        String value;
        if ((typeMap = getTypeMap(type)) != null && (fieldMap = typeMap.get(key)) != null)
        {
            if ((value = fieldMap.get("CODEPAGE")) == null)
            {
                if (!key.equals("DEFAULT"))
                {
                    return getCodePage(type, "DEFAULT");
                }
                else
                {
                    return "0";
                } // if
            }
            else
            {
                return value;
            } // if
        }
        else
        {
            return "0";
        } // if
    } // getCodePage

    /**
     * Same lookup order as getTypeName, with "DI_WSTR" as the final value.
     */
    private static String getCastDataType(String type, String key)
    {
        HashMap<String, HashMap<String, String>> typeMap;
        HashMap<String, String> fieldMap;
        if ((typeMap = getTypeMap(type)) != null && (fieldMap = typeMap.get(key)) != null)
        {
            String value;
            if ((value = fieldMap.get("CAST_DATATYPE")) == null)
            {
                if (!key.equals("DEFAULT"))
                {
                    return getCastDataType(type, "DEFAULT");
                }
                else
                {
                    return "DI_WSTR";
                }
            }
            else
            {
                return value;
            }
        }
        else
        {
            return "DI_WSTR";
        }
    } // getCastDataType

    /**
     * Same lookup order as getTypeName, with "System.String" as the final value.
     */
    private static String getExpressionDataType(String type, String key)
    {
        HashMap<String, HashMap<String, String>> typeMap;
        HashMap<String, String> fieldMap;
        if ((typeMap = getTypeMap(type)) != null && (fieldMap = typeMap.get(key)) != null)
        {
            String value;
            if ((value = fieldMap.get("EXPRESSION_DATATYPE")) == null)
            {
                if (!key.equals("DEFAULT"))
                {
                    return getExpressionDataType(type, "DEFAULT");
                }
                else
                {
                    return "System.String";
                } // if
            }
            else
            {
                return value;
            } // if
        }
        else
        {
            return "System.String";
        } // if
    } // getExpressionDataType

} //  SSISUtil
