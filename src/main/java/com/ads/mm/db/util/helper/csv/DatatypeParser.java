/*
 * Guesses a datatype label for a text value by trying each configured type in turn. A static block
 * reads a properties file of label=class lines into an insertion-ordered map. parseDatatype then
 * tries to build each class from the value through a String constructor, and returns the first
 * label that succeeds, or "String" if none do.
 */
package com.ads.mm.db.util.helper.csv;

import com.brivonix.util.ApplicationUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.LineNumberReader;
import java.util.LinkedHashMap;
import java.util.Properties;

public class DatatypeParser {
    static final private String conversionMapPath = ApplicationUtil.APP_PATH + "/WEB-INF/configuration/properties/DTConversionMap.properties";

    private static LinkedHashMap<String, TypeMapping> typeMappings = new LinkedHashMap<String, TypeMapping>();
    private static String defaultDatatype="String";
    static {
        try  {
            System.out.println(new File(conversionMapPath).getAbsoluteFile());
            Properties prop = new Properties();
            try (FileInputStream in = new FileInputStream(conversionMapPath)) {
                prop.load(in);
            }

            try (LineNumberReader reader = new LineNumberReader(new FileReader(conversionMapPath))) {
            String s ;
            TypeMapping typeMapping;
            while((s=reader.readLine())!=null){
                // Comment lines and lines without '=' are skipped; file order sets the order in
                // which types are tried, and a repeated label keeps its first position but takes
                // the later class.
                if(!s.startsWith("#") && s.contains("=")){
                    typeMappings.put((typeMapping=new TypeMapping(s)).typeName, typeMapping);
                }
            }
            }
        } catch (Exception e) {
            // A missing file or an unknown class stops the reading here, leaving the map partly
            // filled or empty, so parseDatatype falls back to the default more often.
            e.printStackTrace();
        }
    }
    // Returns the first mapped type whose class can be constructed from the value
    public static String parseDatatype(String value){
        try {
            if(value==null){
                return defaultDatatype;
            }
            TypeMapping typeMapping;
            next:for(String label:typeMappings.keySet()){
                try {
                    (typeMapping=typeMappings.get(label)).targetClass.getDeclaredConstructor(String.class).newInstance(value);
                } catch (Exception e) {
                    continue next;
                }
                return label;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return defaultDatatype;
        }
        return defaultDatatype;
    }
    static class TypeMapping{
        String typeName;
        Class targetClass;
        public TypeMapping(String mappingString) throws ClassNotFoundException {
            String[] mapping = mappingString.split("=");
            typeName = mapping[0];
            targetClass = Class.forName(mapping[1]);
        }
    }
}
