/*
 * Builds a Spark session whose configuration comes from a set of string properties, then registers
 * the shared SQL functions on it before returning it.
 */
package com.ads.spark.util;

import java.io.Serializable;
import java.util.Properties;

import org.apache.spark.SparkConf;
import org.apache.spark.sql.SparkSession;

public class SparkContext implements Serializable {

    private static final String SPARK_MASTER = "spark.master";

    public static SparkSession getSparkSession(String appName, Properties properties) {
        SparkConf sparkConf = new SparkConf();
        // Each property is copied onto the config: the spark.master key goes through setMaster,
        // and every other key is set verbatim, so spark.executor.memory=2g becomes that exact
        // setting.
        properties.stringPropertyNames()
                .stream()
                .forEach(k -> {
                    if(SPARK_MASTER.equals(k)) {
                        sparkConf.setMaster(properties.getProperty(k));
                    } else {
                        sparkConf.set(k, properties.getProperty(k));
                    }
                });
        
        // getOrCreate may hand back a session that is already active, and the registration below
        // then runs on that session again.
        SparkSession spark = SparkSession.builder()
                .appName(appName)
                .config(sparkConf)
                .getOrCreate();

        // Because registration happens here, every caller of this method can use pattern, isNull
        // and getString in SQL.
        UserDefinedFunctions udFunctions = new UserDefinedFunctions(spark);
        udFunctions.registerFunctions();

        return spark;
    }

}
