/*
 * Profiles a delimited text file, stored as an environment's model file, using Spark. The file is
 * restored from its blob to a temporary file and parsed by loadCsvDataset into the shared
 * csvDataset. That dataset is exposed as a temp view named by baseCSVDataset. doAttributeAnalysis
 * and doPatternAssessment query that view through the shared spark field, so they work only after
 * doDataProfile has set both up and before its finally block drops the view. previewData reuses
 * the same loader under its own view name and returns the header plus up to 100 rows.
 */
package com.quarazo.sm.dataprofile.flatfiles;

import com.ads.api.beans.sm.SMEnvironment;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBTable;
import com.ads.spark.util.SparkContext;
import com.brivonix.systemmanager.vo.ColumnDataProfile;
import com.brivonix.systemmanager.vo.DataProfileJobRequest;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.io.File;
import java.io.Serializable;
import java.sql.Blob;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.lib.input.TextInputFormat;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.spark.api.java.JavaRDD;
import org.apache.spark.api.java.JavaSparkContext;
import org.apache.spark.api.java.function.Function;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Encoders;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.SparkSession;
import org.apache.spark.sql.functions;

import unnamed.DataProfileJobBase;

public class DSVDataProfileUtil extends DataProfileJobBase {

    private static final Logger LOGGER = Logger.getLogger(DSVDataProfileUtil.class);
    /**
     * Result of the most recent loadCsvDataset call. If loading fails before assignment it keeps
     * its previous value, which is null on first use and is checked by doDataProfile.
     */
    private Dataset<Row> csvDataset = null;
    /**
     * Set by doDataProfile or previewData; the per-column methods read it without setting it.
     */
    private SparkSession spark = null;
    /**
     * Fixed per instance when it is created. The millisecond suffix makes names differ between
     * instances created at different moments.
     */
    private String baseCSVDataset = "BASE_CSV_DATA_SET_" + System.currentTimeMillis();

    public Map buildAssessmentQueries(DBTable table) {
        return null;
    }

    /**
     * Starts from a failed status, so a missing blob, an unrestored file or a null dataset each
     * return false with no message set.
     */
    @Override
    public RequestStatus doDataProfile(Connection connection, DataProfileJobRequest dpRequest, SMEnvironment env, DBTable table) {
        RequestStatus requestStatus = new RequestStatus<>(false);
        List<DBColumn> changedColumns = new ArrayList<>();
        File file = null;
        try {
            Blob blob = this.getModelFile(dpRequest.getEnvironmentId());
            if (blob != null) {
                file = this.restoreFile(blob, FilenameUtils.getExtension(env.getModelFileName()));
                if (file != null) {
                    spark = SparkContext.getSparkSession("DSV_DATA_SET_JOB", ApplicationUtil.getSparkProperties());
                    this.loadCsvDataset(env, file, table);
                    if (csvDataset != null) {
                        csvDataset.createOrReplaceTempView(baseCSVDataset);
                        // Passes null for the connection; the per-column methods in this class
                        // never use their connection parameter.
                        requestStatus = this.analyze(dpRequest, null, env, table);
                    }

                }
            }

        } catch (Exception e) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Unable to execute the Data Profile Job due to : " + e.getMessage());
            // On any exception every column in the table's column map is reset: state FAILED,
            // excluded from profiling, dates cleared, and the error text as the fail reason. All
            // of them are then saved in one call with the requesting user's id.
            if (table != null) {
                changedColumns.clear();
                table.getColumnMap().values().forEach((column) -> {
                    column.setDataProfileJobState("FAILED");
                    column.setIncludeInDataProfile("N");
                    column.setDataProfileStartDate(null);
                    column.setDataProfileEndDate(null);
                    column.setDataProfileJobFailReason("Unable to execute the Data Profile Job due to : " + e.getMessage());
                    changedColumns.add(column);
                });
                this.updateDataProfileJobDetails(changedColumns, dpRequest.getUserId());
            }

            LOGGER.log(Priority.ERROR, "Error while data profile pattern assessment :" + e.getMessage(), e);
            return requestStatus;
        } finally {
            // Runs on success and failure alike. It deletes the restored copy and drops the view;
            // dropTempView just returns false if the view was never created.
            if (null != file) {
                file.delete();
            }
            if (spark != null) {
                spark.catalog().dropTempView(baseCSVDataset);
            }
        }
        return requestStatus;
    }

    /**
     * Row 0 holds the header names, row 1 the type "varchar" for each column, then up to 100 data
     * rows follow in header order. For example, a header a,b with 3 data rows gives 5 lists.
     * Errors are logged and whatever was built so far is returned, possibly an empty list.
     */
    public List<List<Object>> previewData(SMEnvironment smEnv, String tableName) {
        List<List<Object>> records = new ArrayList<>();
        File file = null;
        String viewName = null;
        try {
            Blob blob = this.getModelFile(smEnv.getEnvironmentId());
            if (blob != null) {
                file = this.restoreFile(blob, FilenameUtils.getExtension(smEnv.getModelFileName()));
                if (file != null) {
                    viewName = "COLUMNS_DATA" + System.currentTimeMillis();
                    spark = SparkContext.getSparkSession("DSV_DATA_SET_PREVIEW_DATA_JOB", ApplicationUtil.getSparkProperties());
                    // Passing no table means no casts are built, so every preview value stays as
                    // the CSV reader returned it.
                    this.loadCsvDataset(smEnv, file, null);
                    csvDataset.createOrReplaceTempView(viewName);
                    Dataset<Row> ds = spark.sql("SELECT * FROM " + viewName + " LIMIT 100");
                    ArrayList<Object> colunms = new ArrayList<Object>(Arrays.asList(ds.schema().fieldNames()));
                    int columns_count = colunms.size();
                    List<Object> simpleTypes = new ArrayList<>();
                    for (int index = 0; index < columns_count; index++) {
                        simpleTypes.add("varchar");
                    }

                    records.add(colunms);
                    records.add(simpleTypes);
                    for (Row row : ds.collectAsList()) {
                        List<Object> record = new ArrayList<>();
                        for (int i = 0; i < columns_count; i++) {
                            record.add(row.get(i));
                        }
                        records.add(record);
                    }
                }

            }
        } catch (Exception e) {
            LOGGER.log(Priority.ERROR, "Error while preview data " + e.getMessage(), e);
        } finally {
            if (null != file) {
                file.delete();
            }
            if (spark != null && viewName != null) {
                spark.catalog().dropTempView(viewName);
            }
        }
        return records;
    }

    /**
     * Splits the file into records on the row delimiter, cleans the header names, and lets Spark's
     * CSV reader parse the records with the first one as header. When header names match the
     * table's columns, those columns are cast to the table's data types. Errors are only logged,
     * leaving csvDataset as it was.
     */
    private void loadCsvDataset(SMEnvironment scEnv, File dsvFile, DBTable dbTable) {
        try {
            Configuration configuration = new Configuration();
            // A row delimiter stored as the two characters backslash and n means a real newline;
            // any other value goes to Hadoop unchanged.
            if (("\\n").equals(scEnv.getRowDelimiter())) {
                configuration.set("textinputformat.record.delimiter", "\n");
            } else {
                configuration.set("textinputformat.record.delimiter", scEnv.getRowDelimiter());
            }

            /**
             * transforming text file to java rdd
             *
             */
            JavaSparkContext javaSparkContext = new JavaSparkContext(spark.sparkContext());

            // Reads through Hadoop's TextInputFormat so the custom record delimiter applies, keeps
            // only each record's text, and collects every record into driver memory.
            JavaRDD<String> datasetRDD = javaSparkContext.newAPIHadoopFile(dsvFile.getAbsolutePath(), TextInputFormat.class, LongWritable.class, Text.class, configuration).values().map(
                    (Function<Text, String> & Serializable) Text::toString
            );
            List<String> lines = new ArrayList<>(datasetRDD.collect());
            String selectColumns = null;
            String columnCastStr = null;
            // Without a table the map is empty, so no cast expressions are built and the plain
            // read below is used.
            Map<String, DBColumn> columnMap = dbTable != null ? dbTable.getColumnMap() : new HashMap<>();
            if (!lines.isEmpty()) {
                StringBuilder columnCastBuilder = new StringBuilder();
                if (("\\n").equals(scEnv.getRowDelimiter())) {
                    StringBuilder columns = new StringBuilder();
                    // The field delimiter is unescaped and then quoted, so characters such as | or
                    // . split literally instead of acting as regex syntax.
                    for (String column : lines.get(0).split(Pattern.quote(StringEscapeUtils.unescapeJava(scEnv.getFieldDelimiter())))) {
                        // chomp drops a trailing line break, such as a carriage return left on the
                        // last header name of a CRLF file.
                        String unescapedColumn = StringEscapeUtils.unescapeJava(StringUtils.chomp(column));
                        columns.append(unescapedColumn).append(scEnv.getFieldDelimiter());

                        // Builds one cast per header name found in the table. For example, header
                        // id,name,age with table types id int and age int gives
                        // "CAST(getString(`id`) as int) `id`," and the same for age, keeping the
                        // original name as the alias.
                        if (columnMap.containsKey(unescapedColumn)) {
                            columnCastBuilder.append("CAST(getString(`").append(unescapedColumn);
                            columnCastBuilder.append("`) as ").append(columnMap.get(unescapedColumn).getDatatype()).append(")");
                            columnCastBuilder.append(" `").append(unescapedColumn).append("`,");
                        }
                    }
                    // Removes the trailing delimiter: names id and name with delimiter "," give
                    // "id,name".
                    selectColumns = columns.substring(0, columns.length() - 1);
                } else {
                    for (String column : lines.get(0).split(Pattern.quote(StringEscapeUtils.unescapeJava(scEnv.getFieldDelimiter())))) {
                        String unescapedColumn = StringEscapeUtils.unescapeJava(StringUtils.chomp(column));
                        if (columnMap.containsKey(unescapedColumn)) {
                            columnCastBuilder.append("CAST(`").append(unescapedColumn);
                            columnCastBuilder.append("` as ").append(columnMap.get(unescapedColumn).getDatatype()).append(")");
                            columnCastBuilder.append(" `").append(unescapedColumn).append("`,");
                        }
                    }
                }

                // Strips the final comma; null means no header name matched the table.
                columnCastStr = columnCastBuilder.length() > 0 ? columnCastBuilder.substring(0, columnCastBuilder.length() - 1) : null;

                // Only in newline mode is the cleaned header written back as the first record.
                if (selectColumns != null) {
                    lines.remove(0);
                    lines.add(0, selectColumns);
                }
            }

            // Without a schema or inference option, the CSV reader reads every column as a string;
            // multiLine lets quoted values span records.
            if (dbTable == null || columnCastStr == null) {
                csvDataset = spark.read().option("delimiter", scEnv.getFieldDelimiter()).option("multiLine", "true").option("header", "true").csv(spark.createDataset(lines, Encoders.STRING()));
            } else {
                csvDataset = spark.read().option("delimiter", scEnv.getFieldDelimiter()).option("multiLine", "true").option("header", "true").csv(spark.createDataset(lines, Encoders.STRING()));
                String tempView = "DSV_DATASET_CREATION_" + System.currentTimeMillis();
                // The raw read is registered under a one-off view so the cast expressions can be
                // run as SQL. Header columns absent from the table are not selected and so drop
                // out of csvDataset.
                csvDataset.createTempView(tempView);
                String query = "SELECT " + columnCastStr + " FROM " + tempView;
                if (query != null) {
                    csvDataset = spark.sql(query);
                }
                spark.catalog().dropTempView(tempView);
            }

        } catch (Exception e) {
            LOGGER.log(Priority.ERROR, "Error while creating the CSV Dataset" + e.getMessage(), e);
        }
    }

    /**
     * Computes only the statistics the request asks for, using SQL on the base view. Column names
     * are wrapped in backticks so names with spaces or symbols parse.
     */
    public ColumnDataProfile doAttributeAnalysis(DataProfileJobRequest dpRequest, Connection connection, SMEnvironment env, DBTable table, DBColumn column) {
        ColumnDataProfile columnDataProfile = new ColumnDataProfile();
        String[] escapeChars = this.getEscapeCharacters();
        columnDataProfile.setTotalRows(column.getRowCount());
        String columnGroupDS = "COLUMN_GROUPED_DS" + System.currentTimeMillis();
        String escapedColumn = escapeChars[0] + column.getColumnName() + escapeChars[1];
        if (dpRequest.isNullValues()) {
            Row row = spark.sql("SELECT count(*) from " + baseCSVDataset + " where isNull(" + escapedColumn + ") = true").head();
            columnDataProfile.setNullValues(row.getLong(0));
        }

        Dataset<Row> columnDataSet = spark.sql("SELECT " + escapedColumn + " FROM " + baseCSVDataset);
        // Counts rows only when the stored row count is zero and totals were requested; otherwise
        // the stored count stands.
        if (dpRequest.isTotalValues() && column.getRowCount() == 0) {
            columnDataProfile.setTotalRows(columnDataSet.count());
        }

        if (dpRequest.isDistinctValues()) {
            columnDataProfile.setUniqueValues(columnDataSet.distinct().count());
        }

        // Max and min come from one aggregation, index 0 max and index 1 min. Each is kept when
        // rawComparison is set, or when it is not set and the upper-cased data type is outside
        // nonComparableTypes. A null result becomes the text "null" through String.valueOf.
        if (dpRequest.isMaxValue() || dpRequest.isMinValue()) {
            Row row = columnDataSet.agg(functions.max(escapedColumn), functions.min(escapedColumn)).head();
            if (dpRequest.isMaxValue() && ((!rawComparison && !nonComparableTypes.contains(column.getDatatype().toUpperCase())))) {
                columnDataProfile.setMaxValue(String.valueOf(row.get(0)));
            } else if (dpRequest.isMaxValue() && rawComparison) {
                columnDataProfile.setMaxValue(String.valueOf(row.get(0)));
            }

            if (dpRequest.isMinValue() && ((!rawComparison && !nonComparableTypes.contains(column.getDatatype().toUpperCase())))) {
                columnDataProfile.setMinValue(String.valueOf(row.get(1)));
            } else if (dpRequest.isMinValue() && rawComparison) {
                columnDataProfile.setMinValue(String.valueOf(row.get(1)));
            }
        }

        // Groups the column by value with a count per value, which later queries read as COUNT.
        // For example, values a,a,b,c,c,c give a:2, b:1, c:3, so repeated is 2, most frequent is c
        // and least frequent is b. On ties, head() takes whichever matching row comes first.
        Dataset<Row> countBasedDS = spark.sql("SELECT " + escapedColumn + " FROM " + baseCSVDataset).groupBy(escapedColumn).count();
        countBasedDS.createOrReplaceTempView(columnGroupDS);
        if (dpRequest.isRepeatedValues()) {
            Row row = spark.sql("SELECT COUNT(COUNT) REPEATED_COUNT FROM " + columnGroupDS + " WHERE COUNT > 1").head();
            columnDataProfile.setRepeatedValues(row.getLong(0));
        }

        if (dpRequest.isMostFrequentValue()) {
            Row row = spark.sql("SELECT " + escapedColumn + " FROM " + columnGroupDS + " WHERE COUNT = (SELECT MAX(COUNT) FROM " + columnGroupDS + ")").head();
            columnDataProfile.setMostFrequentValue(String.valueOf(row.get(0)));
        }

        if (dpRequest.isLeastFrequentValue()) {
            Row row = spark.sql("SELECT " + escapedColumn + " FROM " + columnGroupDS + " WHERE COUNT = (SELECT MIN(COUNT) FROM " + columnGroupDS + ")").head();
            columnDataProfile.setLeastFrequentValue(String.valueOf(row.get(0)));
        }
        spark.catalog().dropTempView(columnGroupDS);

        return columnDataProfile;
    }

    /**
     * Groups the pattern() of each value, cast to string, with its count. It then collects up to
     * mostFrequentLimit most common and up to leastFrequentLimit least common patterns, passing 1
     * or 2 to getPatterns for the two groups. A limit of zero or less skips its group. With few
     * patterns the same one can appear in both groups. The status is always successful and carries
     * the combined list.
     */
    public RequestStatus doPatternAssessment(DataProfileJobRequest dpRequest, Connection connection, SMEnvironment env, DBTable table, DBColumn column) {
        String[] escapeChars = this.getEscapeCharacters();
        String escapedColumn = escapeChars[0] + column.getColumnName() + escapeChars[1];
        String columnGrouppedDS = "COLUMN_PATTERNS_GROUPPED_DS" + System.currentTimeMillis();
        List patterns = new ArrayList<>();
        RequestStatus requestStatus = new RequestStatus<>(true);
        Dataset<Row> dataset = spark.sql("SELECT pattern(CAST(" + escapedColumn + " AS STRING)) as PATTERN from " + baseCSVDataset).groupBy("PATTERN").count();
        dataset.createOrReplaceTempView(columnGrouppedDS);
        if (this.mostFrequentLimit > 0 && dpRequest.isMostFequentPatterns()) {
            dataset = spark.sql("SELECT PATTERN,COUNT from " + columnGrouppedDS).orderBy(functions.desc("COUNT")).limit(mostFrequentLimit);
            patterns.addAll(getPatterns(dataset, column.getSTCMId(), 1));
        }
        if (this.leastFrequentLimit > 0 && dpRequest.isLeastFequentPatterns()) {
            dataset = spark.sql("SELECT PATTERN,COUNT from " + columnGrouppedDS).orderBy(functions.asc("COUNT")).limit(leastFrequentLimit);
            patterns.addAll(getPatterns(dataset, column.getSTCMId(), 2));
        }
        spark.catalog().dropTempView(columnGrouppedDS);
        requestStatus.setUserObject(patterns);
        return requestStatus;
    }

    /**
     * Backtick pair that quotes column names in Spark SQL; callers put index 0 before the name and
     * index 1 after it.
     */
    public String[] getEscapeCharacters() {
        String firstChar = "`";
        String lastChar = "`";
        return new String[]{firstChar, lastChar};
    }

}
