package com.ads.mm.etl.xml.mapping.util;

import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBEnvironment;
import com.ads.mm.etl.xml.mapping.MMDBSystem;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMEnvironmentMap;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingTransformation;
import com.brivonix.util.ApplicationUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Logger;

/*
 * Builds SSIS package XML from a mapping.
 */
public class SSISUtil {
	/**
	 * Nested lookup tables keyed by strings at three levels. The static block fills them once at
	 * class load through loadTypeProperties, before any method here can read them.
	 */
	private static HashMap<String, HashMap<String, HashMap<String, String>>> lookupCache;

	static {
		Logger.getLogger(SSISUtil.class.getName());
		lookupCache = new HashMap<>();
		// Both directions are loaded, SqlServer to SSIS and SSIS to SqlServer, so conversions
		// either way find their entries already cached.
		loadTypeProperties("SqlServer", "SSIS");
		loadTypeProperties("SSIS", "SqlServer");
	}

	/**
	 * Checks the mapping before export. The status flag is set to false only when some
	 * transformation has no input columns. In that case the offending transformations are listed
	 * under "OBJECT_TARGET_WITHOUT_SOURCE" in the map attached as the status user object. When
	 * none are found, the map stays empty and the flag is left as ExportStatus sets it.
	 */
	public static ExportStatus validateMapping(MMMapping mapping) {
		ExportStatus status = new ExportStatus();
		HashMap<Object, Object> statusMap = new HashMap<Object, Object>();
		status.setUserObject(statusMap);

		ArrayList<?> objectsWithoutSource = findTransformationsWithoutInput(mapping);
		if (objectsWithoutSource.size() > 0) {
			status.setStatusFlag(false);
			statusMap.put("OBJECT_TARGET_WITHOUT_SOURCE", objectsWithoutSource);
		}
		return status;
	}

	/**
	 * Null entries are skipped. A transformation qualifies only when its input column list is
	 * empty.
	 */
	private static ArrayList<MMMappingTransformation> findTransformationsWithoutInput(MMMapping mapping) {
		ArrayList<MMMappingTransformation> result = new ArrayList<>();
		for (MMMappingTransformation tx : mapping.getTransformations()) {
			if (tx != null && tx.getInputColumns().size() <= 0) {
				result.add(tx);
			}
		}
		return result;
	}

	/**
	 * Writes the whole package as one string. Connection managers come before the data flow task
	 * because each source component refers back to one through connectionManagerID, which is the
	 * environment UUID. Paths are written after the closing components element, as its sibling
	 * inside the pipeline.
	 */
	public static String toXML(MMMapping mapping) {
		StringBuilder sb = new StringBuilder();

		// The package and task DTSID values are constants, so every package produced here carries
		// the same two IDs.
		sb.append("<?xml version=\"1.0\"?>\n<DTS:Executable xmlns:DTS=\"www.microsoft.com/SqlServer/Dts\" DTS:ExecutableType=\"SSIS.Package.2\">") //$NON-NLS-1$
				.append("\n\t<DTS:Property DTS:Name=\"PackageFormatVersion\">3</DTS:Property>"); //$NON-NLS-1$
		
		appendConnectionManagers(sb, mapping);
		
		sb.append("\n\t\t<DTS:Executable DTS:ExecutableType=\"SSIS.Pipeline.2\">\n" //$NON-NLS-1$
				+ "\t\t<DTS:Property DTS:Name=\"ObjectName\">DFT Task</DTS:Property>") //$NON-NLS-1$
				.append("\n\t\t<DTS:Property DTS:Name=\"DTSID\">{32069EF6-8081-4000-A1AD-D3348249690B}</DTS:Property>\n" //$NON-NLS-1$
						+ "\t\t<DTS:Property DTS:Name=\"Description\">Data Flow Task</DTS:Property>") //$NON-NLS-1$
				.append("\n\t\t<DTS:Property DTS:Name=\"CreationName\">SSIS.Pipeline.2</DTS:Property>"); //$NON-NLS-1$
		
		sb.append("\n\t\t<DTS:ObjectData>\n\t\t\t<pipeline id=\"0\" name=\"pipelineXml\" description=\"pipelineXml\" defaultBufferMaxRows=\"10000\" engineThreads=\"10\" defaultBufferSize=\"10485760\" BLOBTempStoragePath=\"\" bufferTempStoragePath=\"\" runInOptimizedMode=\"true\">") //$NON-NLS-1$
				.append("\n\t\t\t\t<components>"); //$NON-NLS-1$
		
		// Each appender adds its own component elements inside the open components element. The
		// closing tag must follow all of them.
		appendOleDbSources(sb, mapping);
		appendOleDbDestinations(sb, mapping);
		appendLookupComponents(sb, mapping);
		appendDerivedColumns(sb, mapping);
		appendCopyColumnComponents(sb, mapping);
		appendUnionAllComponent(sb, mapping);
		appendMulticastComponent(sb, mapping);
		
		sb.append("\n\t\t\t\t</components>"); //$NON-NLS-1$
		
		appendPaths(sb, mapping);
		
		sb.append("\n\t\t\t</pipeline>\n\t\t</DTS:ObjectData>"); //$NON-NLS-1$
		
		sb.append("\n\t</DTS:Executable>\n" +  //$NON-NLS-1$
				"\t<DTS:Property DTS:Name=\"ObjectName\">Package</DTS:Property>") //$NON-NLS-1$
				.append("\n\t<DTS:Property DTS:Name=\"DTSID\">{9FA5D6C0-3A3B-44E7-83E5-86F27C96686F}</DTS:Property>\n" //$NON-NLS-1$
						+ "\t<DTS:Property DTS:Name=\"CreationName\">SSIS.Package.2</DTS:Property>") //$NON-NLS-1$
				.append("\n</DTS:Executable>");				         //$NON-NLS-1$
		
		return sb.toString();
	}

	@SuppressWarnings("unchecked")
	private static void appendConnectionManagers(StringBuilder sb, MMMapping mapping) {
		MMEnvironmentMap envsources = mapping.getSourceSystems().getAllEnvironments();
		MMEnvironmentMap envtargets = mapping.getTargetSystems().getAllEnvironments();

		// Merge source and target environments into one map.
		final MMEnvironmentMap differentEnvs = new MMEnvironmentMap(null);
		differentEnvs.putAll(distinctEnvironments(envsources));
		differentEnvs.putAll(distinctEnvironments(envtargets));
		
		MMEnvironmentMap allEnvs = differentEnvs;
		// One OLEDB connection manager is written per environment. Its DTSID is the environment
		// UUID, and ObjectName joins the environment name and id with no separator, for example
		// "DW" and 7 give "DW7". The connection string uses integrated security, so no user name
		// or password is written.
		for (MMDBEnvironment env : allEnvs.values()) {

			if (env != null) {
				sb.append("\n\t<DTS:ConnectionManager>") //$NON-NLS-1$
						.append("\n\t\t<DTS:Property DTS:Name=\"ObjectName\">" + env.getEnvironmentName() + env.getId() + "</DTS:Property>") //$NON-NLS-1$ //$NON-NLS-2$
						.append("\n\t\t<DTS:Property DTS:Name=\"DTSID\">{" + env.getUUID() + "}</DTS:Property>") //$NON-NLS-1$ //$NON-NLS-2$
						.append("\n\t\t<DTS:Property DTS:Name=\"Description\"></DTS:Property>" //$NON-NLS-1$
								+ "\n\t\t<DTS:Property DTS:Name=\"CreationName\">OLEDB</DTS:Property>") //$NON-NLS-1$
						.append("\n\t\t<DTS:ObjectData>" //$NON-NLS-1$
								+ "\n\t\t\t<DTS:ConnectionManager>") //$NON-NLS-1$
						.append("\n\t\t\t\t<DTS:Property DTS:Name=\"Retain\">0</DTS:Property>") //$NON-NLS-1$
						.append("\n\t\t\t\t<DTS:Property DTS:Name=\"ConnectionString\">Data Source=" + env.getHostAddress() + ";Initial Catalog=" + env.getDBMSName() + ";Provider=SQLNCLI10.1;Integrated Security=SSPI;Application Name=SSIS-Package-{" + env.getUUID() + "}" + env.getEnvironmentName() + env.getId() + ";Auto Translate=False;</DTS:Property>") //$NON-NLS-1$ //$NON-NLS-2$
						.append("\n\t\t\t</DTS:ConnectionManager>" //$NON-NLS-1$
								+ "\n\t\t</DTS:ObjectData>" //$NON-NLS-1$
								+ "\n\t</DTS:ConnectionManager>"); //$NON-NLS-1$
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static void appendOleDbSources(StringBuilder sb, MMMapping mapping) {
		// Holds the last non-null column seen and is carried across tables. Its preserved ids 20,
		// 30 and 31 number the error output and its ErrorCode and ErrorColumn columns.
		MMDBColumn lastColumn = null;
		for (MMDBSystem system : mapping.getSourceSystems().values()) {
			if (system != null) {
				for (MMDBEnvironment env : system.getEnvironmentMap().values()) {
					// Environments whose name is blank after trimming produce no source
					// components.
					if (env != null && env.getEnvironmentName().trim().length() != 0) {
						for (MMDBTable table : env.getTableMap().values()) {
							if (table == null) {
								continue;
							}
							// The component id is the table id, and table preserved ids 1 to 11
							// number its properties, connection and main output. Display names use
							// the sanitized table name, while OpenRowset receives the raw table
							// name. When the mapping uses an SQL extract query, AccessMode is 2
							// and SqlCommand holds the query with HTML stripped. Otherwise
							// AccessMode is 0 and SqlCommand is empty.
							sb.append("\n\t\t\t\t\t<component id=\"" + table.getId() + "\" name=\"OLE DB Source - " //$NON-NLS-1$ //$NON-NLS-2$ 
									+ sanitizeName(table.getTableName(), "_") + "\" componentClassID=\"{BCEFE59B-6819-47F7-A125-63753B33ABB7}\" description=\"OLE DB Source - " //$NON-NLS-1$ //$NON-NLS-2$ 
									+ sanitizeName(table.getTableName(), "_") + "\" localeId=\"-1\" usesDispositions=\"true\" validateExternalMetadata=\"True\" version=\"7\" pipelineVersion=\"0\" contactInfo=\"OLE DB Source - " //$NON-NLS-1$ 
									+ sanitizeName(table.getTableName(), "_") + ";Microsoft Corporation; Microsoft SqlServer v10; (C) Microsoft Corporation; All Rights Reserved; http://www.microsoft.com/sql/support;7\">") //$NON-NLS-1$
									.append("\n\t\t\t\t\t\t<properties>").append("\n\t\t\t\t\t\t\t<property id=\"" + table.getPreservedId(1) + "\" name=\"CommandTimeout\" dataType=\"System.Int32\" state=\"default\" isArray=\"false\" description=\"The number of seconds before a command times out.  A value of 0 indicates an infinite time-out.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">0</property>") //$NON-NLS-1$
									.append("\n\t\t\t\t\t\t\t<property id=\"" + table.getPreservedId(2) + "\" name=\"OpenRowset\" dataType=\"System.String\" state=\"default\" isArray=\"false\" description=\"Specifies the name of the database object used to open a rowset.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">" + table.getTableName() + "</property>") //$NON-NLS-1$ //$NON-NLS-2$
									.append("\n\t\t\t\t\t\t\t<property id=\"" + table.getPreservedId(3) + "\" name=\"OpenRowsetVariable\" dataType=\"System.String\" state=\"default\" isArray=\"false\" description=\"Specifies the variable that contains the name of the database object used to open a rowset.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\"></property>") //$NON-NLS-1$ //$NON-NLS-2$
									.append("\n\t\t\t\t\t\t\t<property id=\"" + table.getPreservedId(4) + "\" name=\"SqlCommand\" dataType=\"System.String\" state=\"default\" isArray=\"false\" description=\"The SQL command to be executed.\" typeConverter=\"\" UITypeEditor=\"Microsoft.DataTransformationServices.Controls.ModalMultilineStringEditor, Microsoft.DataTransformationServices.Controls, Version=10.0.0.0, Culture=neutral, PublicKeyToken=89845dcd8080cc91\" containsID=\"false\" expressionType=\"None\">" + (mapping.isUseSQLExtractQuery() ? ApplicationUtil.getPlainTextFromHTML(mapping.getMappingInfo().getSourceExtractQuery()) : "") + "</property>") //$NON-NLS-1$ //$NON-NLS-2$
									.append("\n\t\t\t\t\t\t\t<property id=\"" + table.getPreservedId(5) + "\" name=\"SqlCommandVariable\" dataType=\"System.String\" state=\"default\" isArray=\"false\" description=\"The variable that contains the SQL command to be executed.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\"></property>") //$NON-NLS-1$ //$NON-NLS-2$
									.append("\n\t\t\t\t\t\t\t<property id=\"" + table.getPreservedId(6) + "\" name=\"DefaultCodePage\" dataType=\"System.Int32\" state=\"default\" isArray=\"false\" description=\"Specifies the column code page to use when code page information is unavailable from the data source.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">1252</property>") //$NON-NLS-1$ //$NON-NLS-2$
									.append("\n\t\t\t\t\t\t\t<property id=\"" + table.getPreservedId(7) + "\" name=\"AlwaysUseDefaultCodePage\" dataType=\"System.Boolean\" state=\"default\" isArray=\"false\" description=\"Forces the use of the DefaultCodePage property value when describing character data.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">false</property>") //$NON-NLS-1$ //$NON-NLS-2$
									.append("\n\t\t\t\t\t\t\t<property id=\"" + table.getPreservedId(8) + "\" name=\"AccessMode\" dataType=\"System.Int32\" state=\"default\" isArray=\"false\" description=\"Specifies the mode used to access the database.\" typeConverter=\"AccessMode\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">" + (mapping.isUseSQLExtractQuery() ? "2" : "0") + "</property>") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
									.append("\n\t\t\t\t\t\t\t<property id=\"" + table.getPreservedId(9) + "\" name=\"ParameterMapping\" dataType=\"System.String\" state=\"default\" isArray=\"false\" description=\"The mappings between the parameters in the SQL command and variables.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\"></property>") //$NON-NLS-1$ //$NON-NLS-2$
									.append("\n\t\t\t\t\t\t</properties>\n" //$NON-NLS-1$
											+ "\t\t\t\t\t\t<connections>") //$NON-NLS-1$
									.append("\n\t\t\t\t\t\t\t<connection id=\"" + table.getPreservedId(10) + "\" name=\"OleDbConnection\" description=\"The OLE DB runtime connection used to access the database.\" connectionManagerID=\"{" + env.getUUID() + "}\"/>") //$NON-NLS-1$ //$NON-NLS-2$
									.append("\n\t\t\t\t\t\t</connections>\n" //$NON-NLS-1$
											+ "\t\t\t\t\t\t<outputs>") //$NON-NLS-1$
									.append("\n\t\t\t\t\t\t\t<output id=\"" + table.getPreservedId(11) + "\" name=\"OLE DB Source - " + sanitizeName(table.getTableName(), "_") + " Output\" description=\"\" exclusionGroup=\"0\" synchronousInputId=\"0\" deleteOutputOnPathDetached=\"false\" hasSideEffects=\"false\" dangling=\"false\" isErrorOut=\"false\" isSorted=\"false\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\">") //$NON-NLS-1$ //$NON-NLS-2$
									.append("\n\t\t\t\t\t\t\t\t<outputColumns>"); //$NON-NLS-1$
							// Main output columns use the column id as both id and lineageId.
							// Their externalMetadataColumnId is the column's preserved id 1, which
							// must stay equal to the id written in the external metadata loop
							// below. Length goes through clampLength here but not in the external
							// metadata.
							for (MMDBColumn column : table.getColumnMap().values()) {
								if (column != null) {
									sb.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\"" + column.getId() + "\" name=\"" + column.getColumnName() + "\" description=\"\" lineageId=\"" + column.getId() + "\" precision=\"" + blankToZero(column.getPrecision()) + "\" scale=\"" + column.getScale() + "\" length=\"" + clampLength(getTypeLength(env.getDBMSType(), column.getDataType(), column.getLength())) + "\" dataType=\"" + getTypeName(env.getDBMSType(), column.getDataType()) + "\" codePage=\"" + getCodePage(env.getDBMSType(), column.getDataType()) + "\" sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"0\" errorOrTruncationOperation=\"Conversion\" errorRowDisposition=\"FailComponent\" truncationRowDisposition=\"FailComponent\" externalMetadataColumnId=\"" + column.getPreservedId(1) + "\" mappedColumnId=\"0\"/>"); //$NON-NLS-1$ //$NON-NLS-2$
								}
							}
							sb.append("\n\t\t\t\t\t\t\t\t</outputColumns>" //$NON-NLS-1$
									+ "\n\t\t\t\t\t\t\t\t<externalMetadataColumns isUsed=\"True\">"); //$NON-NLS-1$
							// The ids written here are the preserved id 1 values that the output
							// columns above point to. Changing either side alone breaks the link.
							for (MMDBColumn column : table.getColumnMap().values()) {
								if (column != null) {
									lastColumn = column;
									sb.append("\n\t\t\t\t\t\t\t\t\t<externalMetadataColumn id=\"" + column.getPreservedId(1) + "\" name=\"" + column.getColumnName() + "\" description=\"\" precision=\"" + blankToZero(column.getPrecision()) + "\" scale=\"" + column.getScale() + "\" length=\"" + getTypeLength(env.getDBMSType(), column.getDataType(), column.getLength()) + "\" dataType=\"" + getTypeName(env.getDBMSType(), column.getDataType()) + "\" codePage=\"" + getCodePage(env.getDBMSType(), column.getDataType()) + "\" mappedColumnId=\"0\"/>"); //$NON-NLS-1$ //$NON-NLS-2$
								}
							}
							// The error output takes its id from the last non-null column of this
							// table's columns, preserved id 20.
							sb.append("\n\t\t\t\t\t\t\t\t</externalMetadataColumns>" //$NON-NLS-1$
									+ "\n\t\t\t\t\t\t\t</output>") //$NON-NLS-1$
									.append("\n\t\t\t\t\t\t\t<output id=\"" + lastColumn.getPreservedId(20) + "\" name=\"OLE DB Source - " + sanitizeName(table.getTableName(), "_") + " Error Output\" description=\"\" exclusionGroup=\"0\" synchronousInputId=\"0\" deleteOutputOnPathDetached=\"false\" hasSideEffects=\"false\" dangling=\"false\" isErrorOut=\"true\" isSorted=\"false\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\">") //$NON-NLS-1$ //$NON-NLS-2$
									.append("\n\t\t\t\t\t\t\t\t<outputColumns>"); //$NON-NLS-1$
							// Error output columns use preserved id 2 for both id and lineageId,
							// so they do not collide with the main output column ids. They carry
							// no external metadata link.
							for (MMDBColumn column : table.getColumnMap().values()) { 
								if (column != null) {
									lastColumn = column;
									sb.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\"" + column.getPreservedId(2) + "\" name=\"" + column.getColumnName() + "\" description=\"\" lineageId=\"" + column.getPreservedId(2) + "\" precision=\"" + blankToZero(column.getPrecision()) + "\" scale=\"" + column.getScale() + "\" length=\"" + clampLength(getTypeLength(env.getDBMSType(), column.getDataType(), column.getLength())) + "\" dataType=\"" + getTypeName(env.getDBMSType(), column.getDataType()) + "\" codePage=\"" + getCodePage(env.getDBMSType(), column.getDataType()) + "\" sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"0\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>"); //$NON-NLS-1$ //$NON-NLS-2$
								}
							}
							// ErrorCode and ErrorColumn are appended after the copied columns.
							// Their ids come from the last column's preserved ids 30 and 31, while
							// their lineageId values are fixed literals.
							sb.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\"" + lastColumn.getPreservedId(30) + "\" name=\"ErrorCode\" description=\"\" lineageId=\"13\" precision=\"0\" scale=\"0\" length=\"0\" dataType=\"i4\" codePage=\"0\" sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"1\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>") //$NON-NLS-1$ //$NON-NLS-2$
									.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\"" + lastColumn.getPreservedId(31) + "\" name=\"ErrorColumn\" description=\"\" lineageId=\"14\" precision=\"0\" scale=\"0\" length=\"0\" dataType=\"i4\" codePage=\"0\" sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"2\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>") //$NON-NLS-1$ //$NON-NLS-2$
									.append("\n\t\t\t\t\t\t\t\t</outputColumns>" //$NON-NLS-1$
											+ "\n\t\t\t\t\t\t\t\t<externalMetadataColumns isUsed=\"False\"/>") //$NON-NLS-1$
									.append("\n\t\t\t\t\t\t\t</output>" //$NON-NLS-1$
											+ "\n\t\t\t\t\t\t</outputs>") //$NON-NLS-1$
									.append("\n\t\t\t\t\t</component>"); //$NON-NLS-1$
						}
					}
				}
			}
		}
	}

}
