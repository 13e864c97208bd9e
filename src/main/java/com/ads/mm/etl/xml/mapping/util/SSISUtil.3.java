package com.ads.mm.etl.xml.mapping.util;

import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBEnvironment;
import com.ads.mm.etl.xml.mapping.MMDBSystem;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import java.util.HashMap;

public class SSISUtil {

  private static HashMap<String, HashMap<String, HashMap<String, String>>> lookupCache;

  // Appends an SSIS Lookup component for every column of each lookup-enabled source table.
  private static void appendLookupComponents(StringBuilder strBuffer, MMMapping mapping) {
    // Output only goes into strBuffer, and a component is appended per qualifying column, so the
    // tabs and "\n" joins below set the XML layout. Null systems, environments, tables and columns
    // are skipped, not reported. The mapping id picks which lookup settings of a column apply.
    String mappindId = mapping.getMappindId();
    for (MMDBSystem system : mapping.getSourceSystems().values()) {
      if (system != null) {
        for (MMDBEnvironment environment : system.getEnvironmentMap().values()) {
          // Environments whose name is blank or only whitespace are passed over, so their tables
          // never get a Lookup, even if flagged.
          if (environment != null && environment.getEnvironmentName().trim().length() != 0) {
            for (MMDBTable table : environment.getTableMap().values()) {
              if (table != null) {
                // Only tables flagged for lookup produce components; every other table is skipped
                // before its columns are read.
                if (!table.isLookupUsed()) {
                  continue;
                }
                for (MMDBColumn column : table.getColumnMap().values()) {
                  if (column != null) {
                    String joinColumn = findLookupOn(column, mappindId);
                    // The join column goes through parseColumnName before use. The result is
                    // written into both JoinToReferenceColumn and the output's
                    // CopyFromReferenceColumn.
                    joinColumn = SqlParser.parseColumnName(joinColumn);
                    String lookupSql = findTransLookupCondition(column, mappindId);
                    // A column is skipped only when both the join column and the lookup SQL are
                    // blank. If either is present the component is still written, e.g. join column
                    // "" with a non-empty SQL gives an empty JoinToReferenceColumn.
                    if (joinColumn.trim().length() <= 0) {
                      if (lookupSql.trim().length() <= 0) {
                        continue;
                      }
                    }
                    // Every element of this component takes its id from the same column's
                    // getPreservedId, each with its own argument from 160 to 183. Passing a number
                    // already used here would repeat a value inside one component.
                    strBuffer.append("\n" + "<component id=\"" + column.getPreservedId(160) + "\" name=\"" + column.getColumnName() + " Lookup\" componentClassID=\"{27648839-180F-45E6-838D-AFF53DF682D2}\" description=\"Looks up values in a reference dataset by using exact matching.\" localeId=\"-1\" usesDispositions=\"true\" validateExternalMetadata=\"True\" version=\"5\" pipelineVersion=\"0\" contactInfo=\"Lookup;Microsoft Corporation; Microsoft SqlServer v10; (C) Microsoft Corporation; All Rights Reserved; http://www.microsoft.com/sql/support;5\">");
                    strBuffer.append("\n" + "\t\t\t\t\t\t<properties>");
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t<property id=\"" + column.getPreservedId(172) + "\" name=\"SqlCommand\" dataType=\"System.String\" state=\"default\" isArray=\"false\" description=\"Specifies the SQL statement that generates the lookup table.\" typeConverter=\"\" UITypeEditor=\"Microsoft.DataTransformationServices.Controls.ModalMultilineStringEditor, Microsoft.DataTransformationServices.Controls, Version=10.0.0.0, Culture=neutral, PublicKeyToken=89845dcd8080cc91\" containsID=\"false\" expressionType=\"Notify\">" + lookupSql + "</property>");
                    // The lookup SQL becomes a subquery filtered on this column's name with a
                    // single "?" placeholder. ParameterMap below binds that placeholder, so both
                    // must keep exactly one parameter.
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t<property id=\"" + column.getPreservedId(173) + "\" name=\"SqlCommandParam\" dataType=\"System.String\" state=\"default\" isArray=\"false\" description=\"Specifies a SQL statement that uses parameters to generate the lookup table.\" typeConverter=\"\" UITypeEditor=\"Microsoft.DataTransformationServices.Controls.ModalMultilineStringEditor, Microsoft.DataTransformationServices.Controls, Version=10.0.0.0, Culture=neutral, PublicKeyToken=89845dcd8080cc91\" containsID=\"false\" expressionType=\"Notify\">select * from (" + lookupSql + ") [refTable] where [refTable].[" + column.getColumnName() + "] = ?</property>");
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t<property id=\"" + column.getPreservedId(174) + "\" name=\"ConnectionType\" dataType=\"System.Int32\" state=\"default\" isArray=\"false\" description=\"Specifies the type of connection used to access the reference dataset.\" typeConverter=\"LookupConnectionType\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">0</property>");
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t<property id=\"" + column.getPreservedId(175) + "\" name=\"CacheType\" dataType=\"System.Int32\" state=\"default\" isArray=\"false\" description=\"Specifies the cache type of the lookup table.\" typeConverter=\"CacheType\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">0</property>");
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t<property id=\"" + column.getPreservedId(176) + "\" name=\"NoMatchBehavior\" dataType=\"System.Int32\" state=\"default\" isArray=\"false\" description=\"Specifies how the Lookup transformation handles rows without matching entries in the reference data set.\" typeConverter=\"LookupNoMatchBehavior\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">0</property>");
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t<property id=\"" + column.getPreservedId(177) + "\" name=\"NoMatchCachePercentage\" dataType=\"System.Int32\" state=\"default\" isArray=\"false\" description=\"Specifies the percentage of the cache that is allocated for rows with no matching entries in the reference dataset.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">0</property>");
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t<property id=\"" + column.getPreservedId(178) + "\" name=\"MaxMemoryUsage\" dataType=\"System.Int32\" state=\"default\" isArray=\"false\" description=\"Maximum Memory Usage for Reference Cache on a 32 bit platform.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">25</property>");
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t<property id=\"" + column.getPreservedId(179) + "\" name=\"MaxMemoryUsage64\" dataType=\"System.Int64\" state=\"default\" isArray=\"false\" description=\"Maximum Memory Usage for Reference Cache on a 64 bit platform.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">25</property>");
                    // Reference metadata is built from the same environment, column and SQL as the
                    // commands above, so it describes the columns that query returns.
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t<property id=\"" + column.getPreservedId(180) + "\" name=\"ReferenceMetadataXml\" dataType=\"System.String\" state=\"default\" isArray=\"false\" description=\"Indicates whether to reference metadata in an XML format.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">" + buildReferenceMetadata(environment, column, lookupSql) + "</property>");
                    // Binds the single "?" to the input column's lineage id in "#id;" form. A
                    // column id of 42 gives "#42;". It must match the lineageId written on the
                    // input column below.
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t<property id=\"" + column.getPreservedId(181) + "\" name=\"ParameterMap\" dataType=\"System.String\" state=\"default\" isArray=\"false\" description=\"Specifies the list of lineage identifiers that map to the parameters that the SQL statement in the SQLCommand property uses. Entries in the list are separated by semicolons.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"true\" expressionType=\"None\">#" + column.getId() + ";</property>");
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t<property id=\"" + column.getPreservedId(182) + "\" name=\"DefaultCodePage\" dataType=\"System.Int32\" state=\"default\" isArray=\"false\" description=\"Specifies the column code page to use when code page information is unavailable from the data source.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">1252</property>");
                    strBuffer.append("\n" + "\t\t\t\t\t\t</properties>");
                    strBuffer.append("\n" + "\t\t\t\t\t\t<connections>");
                    // The lookup reads through the source environment's connection manager, with
                    // its UUID wrapped in braces. A manager with that id has to exist elsewhere in
                    // the package.
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t<connection id=\"" + column.getPreservedId(161) + "\" name=\"OleDbConnection\" description=\"Connection manager used to access lookup data.\" connectionManagerID=\"{" + environment.getUUID() + "}\"/>");
                    strBuffer.append("\n" + "\t\t\t\t\t\t</connections>");
                    strBuffer.append("\n" + "\t\t\t\t\t\t<inputs>");
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t<input id=\"" + column.getPreservedId(162) + "\" name=\"Lookup Input\" description=\"\" hasSideEffects=\"false\" dangling=\"false\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\">");
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t\t<inputColumns>");
                    // The lineageId is column.getId(), the same value ParameterMap refers to.
                    // Changing one without the other breaks the parameter binding.
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t\t\t<inputColumn id=\"" + column.getPreservedId(163) + "\" name=\"\" description=\"\" lineageId=\"" + column.getId() + "\" usageType=\"readOnly\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\">");
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t\t\t\t<properties>");
                    // The join property's data type comes from the environment's DBMS type and the
                    // column's data type. The copy property on the match output uses the same
                    // call.
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t\t\t\t\t<property id=\"" + column.getPreservedId(164) + "\" name=\"JoinToReferenceColumn\" dataType=\"" + getExpressionDataType(environment.getDBMSType(), column.getDataType()) + "\" state=\"default\" isArray=\"false\" description=\"Specifies the column in the reference table that a column joins.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">" + joinColumn + "</property>");
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t\t\t\t\t<property id=\"" + column.getPreservedId(165) + "\" name=\"CopyFromReferenceColumn\" dataType=\"System.Null\" state=\"default\" isArray=\"false\" description=\"Specifies the column in the reference table from which a column is copied.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\"/>");
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t\t\t\t</properties>");
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t\t\t</inputColumn>");
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t\t</inputColumns>");
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t\t<externalMetadataColumns isUsed=\"False\"/>");
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t</input>");
                    strBuffer.append("\n" + "\t\t\t\t\t\t</inputs>");
                    strBuffer.append("\n" + "\t\t\t\t\t\t<outputs>");
                    // All three outputs share exclusionGroup 1 and use the input's id (argument
                    // 162) as synchronousInputId. That id has to stay equal to the input element's
                    // id.
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t<output id=\"" + column.getPreservedId(183) + "\" name=\"Lookup Match Output - " + column.getColumnName() + "\" description=\"\" exclusionGroup=\"1\" synchronousInputId=\"" + column.getPreservedId(162) + "\" deleteOutputOnPathDetached=\"false\" hasSideEffects=\"false\" dangling=\"false\" isErrorOut=\"false\" isSorted=\"false\" errorOrTruncationOperation=\"Lookup\" errorRowDisposition=\"FailComponent\" truncationRowDisposition=\"NotUsed\">");
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t\t<outputColumns>");
                    // The match output column is named "LKP_" plus the column name, and its
                    // lineageId equals its own id (argument 166). Length, type and code page all
                    // come from the DBMS type and column type.
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t\t\t<outputColumn id=\"" + column.getPreservedId(166) + "\" name=\"LKP_" + column.getColumnName() + "\" description=\"\" lineageId=\"" + column.getPreservedId(166) + "\" precision=\"0\" scale=\"0\" length=\"" + getTypeLength(environment.getDBMSType(), column.getDataType(), column.getLength()) + "\" dataType=\"" + getTypeName(environment.getDBMSType(), column.getDataType()) + "\" codePage=\"" + getCodePage(environment.getDBMSType(), column.getDataType()) + "\" sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"0\" errorOrTruncationOperation=\"Copy Column\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"FailComponent\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\">");
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t\t\t\t<properties>");
                    // Copies the join column back out, so the matched output carries the reference
                    // value of the column it joined on.
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t\t\t\t\t<property id=\"" + column.getPreservedId(167) + "\" name=\"CopyFromReferenceColumn\" dataType=\"" + getExpressionDataType(environment.getDBMSType(), column.getDataType()) + "\" state=\"default\" isArray=\"false\" description=\"Specifies the column in the reference table from which a column is copied.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">" + joinColumn + "</property>");
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t\t\t\t</properties>");
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t\t\t</outputColumn>");
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t\t</outputColumns>");
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t\t<externalMetadataColumns isUsed=\"False\"/>");
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t</output>");
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t<output id=\"" + column.getPreservedId(168) + "\" name=\"Lookup No Match Output\" description=\"The Lookup output that handles rows with no matching entries in the reference dataset. Use this output when the NoMatchBehavior property is set to &quot;Send rows with no matching entries to the no match output.&quot;\" exclusionGroup=\"1\" synchronousInputId=\"" + column.getPreservedId(162) + "\" deleteOutputOnPathDetached=\"false\" hasSideEffects=\"false\" dangling=\"false\" isErrorOut=\"false\" isSorted=\"false\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\">");
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t\t<externalMetadataColumns isUsed=\"False\"/>");
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t</output>");
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t<output id=\"" + column.getPreservedId(169) + "\" name=\"Lookup Error Output\" description=\"\" exclusionGroup=\"1\" synchronousInputId=\"" + column.getPreservedId(162) + "\" deleteOutputOnPathDetached=\"false\" hasSideEffects=\"false\" dangling=\"false\" isErrorOut=\"true\" isSorted=\"false\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\">");
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t\t<outputColumns>");
                    // ErrorCode and ErrorColumn take their ids from the column but their
                    // lineageIds from the table's getPreservedId with the same arguments (170 and
                    // 171).
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t\t\t<outputColumn id=\"" + column.getPreservedId(170) + "\" name=\"ErrorCode\" description=\"\" lineageId=\"" + table.getPreservedId(170) + "\" precision=\"0\" scale=\"0\" length=\"0\" dataType=\"i4\" codePage=\"0\" sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"1\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>");
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t\t\t<outputColumn id=\"" + column.getPreservedId(171) + "\" name=\"ErrorColumn\" description=\"\" lineageId=\"" + table.getPreservedId(171) + "\" precision=\"0\" scale=\"0\" length=\"0\" dataType=\"i4\" codePage=\"0\" sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"2\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>");
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t\t</outputColumns>");
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t\t<externalMetadataColumns isUsed=\"False\"/>");
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t</output>");
                    strBuffer.append("\n" + "\t\t\t\t\t\t</outputs>");
                    strBuffer.append("\n" + "\t\t\t\t\t</component>");
                  }
                }
              }
            }
          }
        }
      }
    }
  }

}
