/*
 * Adds three named SQL functions to a given Spark session: one reduces text to a character-class
 * pattern, one treats null or empty values as null, and one escapes text. registerFunctions must
 * be called after construction for any of them to exist.
 */
package com.ads.spark.util;

import java.io.Serializable;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.spark.sql.SparkSession;
import org.apache.spark.sql.api.java.UDF1;
import org.apache.spark.sql.types.DataTypes;

public class UserDefinedFunctions implements Serializable {

	private SparkSession spark;

	public UserDefinedFunctions(SparkSession spark) {
		this.spark = spark;
	}

	/**
	 * Each lambda is cast to UDF1 plus Serializable so Spark can send it to executors.
	 */
	public void registerFunctions() {

		spark.udf()
				.register("pattern",
						(UDF1<String, String> & Serializable) (t) -> {
							// Null or empty input yields an empty string, never null.
							String result = "";
							if (t != null && !"".equalsIgnoreCase(t)) {
								// Letters and digits are rewritten first, so the later classes
								// only see a, A and N, which are word characters and stay
								// unchanged. For example, "Ab1." becomes "AaN." after the regex
								// steps, and the final replace turns the dot into P, giving
								// "AaNP".
								result = 
									t.replaceAll("[a-z]","a")
									.replaceAll("[A-Z]","A")
									.replaceAll("[0-9]","N")
									.replaceAll("[^\\w\\s\\!,.?;:'\"]","S")
									.replaceAll("[^\\w\\s\\@#$%^&*()-_+=`~<>|{}]","P")
									.replace("[","S")
									.replace("]","S")
									.replace("/","S")
									.replace("\\","S")
									.replace("_","S")
									.replace(".","P")
									.replace(",","P")
									.replace("?","P")
									.replace(";","P")
									.replace(":","P");
							}
							return result;
						}, DataTypes.StringType);
		
		spark.udf()
				.register("isNull",
						(UDF1<Object, Boolean> & Serializable) (t) -> {
							boolean result = false;
							// String.valueOf lets any object count whose text form is empty; a
							// string holding only spaces is not null here.
							if (t == null || String.valueOf(t).isEmpty()) {
								result = true;
							}
							return result;
						}, DataTypes.BooleanType);

        spark.udf()
                .register("getString",
                        (UDF1<String, String> & Serializable) (t) -> {
                            String val = t;
                            if (val != null && !val.isEmpty()) {
                                // chomp removes one trailing line break, then escapeJava escapes
                                // quotes, backslashes and control characters, so a"b followed by a
                                // newline becomes a\"b. Null and empty values are returned
                                // unchanged.
                                val = StringEscapeUtils.escapeJava(StringUtils.chomp(val));
                            }
                            return val;
                        }, DataTypes.StringType);
    }

}
