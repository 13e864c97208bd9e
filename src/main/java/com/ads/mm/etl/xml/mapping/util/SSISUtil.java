/*
 * Turns an MMMapping into the text of an SSIS package (.dtsx) and, in the other direction, hands
 * an existing .dtsx file to a parser chosen by the package's version. toXML writes a fixed package
 * and Data Flow Task shell, then the connection managers, then one group of components per kind,
 * and last the paths that wire them together. Components and paths are tied together only by
 * integer ids from getPreservedId on tables, columns and the mapping, so the offset a component
 * uses for an id must equal the offset a path or a downstream lineageId uses for it. Column type
 * attributes come from lookupCache, which is loaded once when the class initializes from two
 * properties files and is read through helpers that fall back first to a DEFAULT entry and then to
 * fixed literals. Path ids, plus one union input id, are drawn from the mapping's shared unique
 * counter, and the lookup path pass stores each table's latest lookup column on the table, so
 * generating a package changes state held by the mapping.
 */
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
import com.ads.mm.etl.xml.mapping.MMMappingUtil;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.StringTokenizer;
import com.microsoft.sqlserver.dts.ExecutableTypePackage;
import java.io.File;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Unmarshaller;
import lombok.SneakyThrows;

/*
 * Builds SSIS package XML from a mapping.
 */
public class SSISUtil {
	/**
	 * Type metadata keyed first by vendor name ("SqlServer" or "SSIS"), then by a data type key,
	 * then by one of NAME, LENGTH, CODEPAGE, EXPRESSION_DATATYPE or CAST_DATATYPE. Only
	 * loadTypeProperties writes to it, from the static initializer. A vendor whose file failed to
	 * load has no entry, so getTypeMap returns null for it and every type getter returns its
	 * literal fallback.
	 */
	private static HashMap<String, HashMap<String, HashMap<String, String>>> lookupCache;

	static {
		Logger.getLogger(SSISUtil.class.getName());
		lookupCache = new HashMap<>();
		// The file name is built from the template DBTYPE2ETL.properties. For this call DBTYPE
		// becomes SqlServer and ETL becomes SSIS, giving SqlServer2SSIS.properties. The result is
		// stored under "SqlServer", which is also the map getTypeMap uses when a DBMS type is
		// null.
		loadTypeProperties("SqlServer", "SSIS");
		// The reverse direction: the file is SSIS2SqlServer.properties and the result is stored
		// under "SSIS". Both loads run while the class initializes, and loadTypeProperties catches
		// its own exceptions, so a missing file is printed to standard error and the class still
		// loads with that vendor absent.
		loadTypeProperties("SSIS", "SqlServer");
	}

	/**
	 * Checks a mapping before export and reports problems through the returned status instead of
	 * throwing. The status's user object is a HashMap. When at least one transformation has no
	 * input columns, the status flag is set to false and the list of those transformations is
	 * stored under OBJECT_TARGET_WITHOUT_SOURCE. When there is none, the map stays empty and the
	 * flag keeps whatever value ExportStatus starts with.
	 */
	public static ExportStatus validateMapping(MMMapping mapping) {
		ExportStatus status = new ExportStatus();
		HashMap<Object, Object> statusMap = new HashMap<Object, Object>();
		status.setUserObject(statusMap);

		// Null entries in the transformation list are ignored rather than reported, so a mapping
		// whose only problem is a null transformation still passes.
		ArrayList<?> objectsWithoutSource = findTransformationsWithoutInput(mapping);
		if (objectsWithoutSource.size() > 0) {
			status.setStatusFlag(false);
			statusMap.put("OBJECT_TARGET_WITHOUT_SOURCE", objectsWithoutSource);
		}
		return status;
	}

	/**
	 * Collects, in list order, each non-null transformation whose input column list has size zero.
	 * For a non-null transformation, getInputColumns must not return null, because size is called
	 * on the result directly. An empty transformation list gives an empty result.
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
	 * Builds the whole package as one string and writes nothing to disk. The calls below run in
	 * document order. The component methods and appendPaths both read the same table flags
	 * (derived, copy, union, multicast, lookup), so a change to how one of them reads a flag has
	 * to be mirrored in the other, or paths will point at components that were never written.
	 */
	public static String toXML(MMMapping mapping) {
		StringBuilder sb = new StringBuilder();

		// The root executable declares type SSIS.Package.2 with PackageFormatVersion 3. When a
		// file of that type is read back, parseDTSX sends the same type string to SSIS2005Util.
		sb.append("<?xml version=\"1.0\"?>\n<DTS:Executable xmlns:DTS=\"www.microsoft.com/SqlServer/Dts\" DTS:ExecutableType=\"SSIS.Package.2\">") //$NON-NLS-1$
				.append("\n\t<DTS:Property DTS:Name=\"PackageFormatVersion\">3</DTS:Property>"); //$NON-NLS-1$
		
		// Connection managers sit at package level. Each source, destination and lookup component
		// refers back to one of them by putting the environment UUID, in braces, into
		// connectionManagerID, so that UUID is the only link between the two.
		appendConnectionManagers(sb, mapping);
		
		// A single Data Flow Task holds every component. Its DTSID and the package DTSID written
		// at the end are fixed literals, so every generated package carries the same two ids.
		sb.append("\n\t\t<DTS:Executable DTS:ExecutableType=\"SSIS.Pipeline.2\">\n" //$NON-NLS-1$
				+ "\t\t<DTS:Property DTS:Name=\"ObjectName\">DFT Task</DTS:Property>") //$NON-NLS-1$
				.append("\n\t\t<DTS:Property DTS:Name=\"DTSID\">{32069EF6-8081-4000-A1AD-D3348249690B}</DTS:Property>\n" //$NON-NLS-1$
						+ "\t\t<DTS:Property DTS:Name=\"Description\">Data Flow Task</DTS:Property>") //$NON-NLS-1$
				.append("\n\t\t<DTS:Property DTS:Name=\"CreationName\">SSIS.Pipeline.2</DTS:Property>"); //$NON-NLS-1$
		
		// The pipeline element fixes the buffer and thread settings: 10000 default buffer rows, 10
		// engine threads and a default buffer size of 10485760 bytes, which is 10 MB.
		sb.append("\n\t\t<DTS:ObjectData>\n\t\t\t<pipeline id=\"0\" name=\"pipelineXml\" description=\"pipelineXml\" defaultBufferMaxRows=\"10000\" engineThreads=\"10\" defaultBufferSize=\"10485760\" BLOBTempStoragePath=\"\" bufferTempStoragePath=\"\" runInOptimizedMode=\"true\">") //$NON-NLS-1$
				.append("\n\t\t\t\t<components>"); //$NON-NLS-1$
		
		// Component kinds are appended in this fixed order. In the generated XML, components refer
		// to each other only by ids, in path elements and lineageId attributes. Reordering these
		// calls therefore changes only where each component appears in the document, with one
		// exception: appendUnionAllComponent draws one value from the shared counter, so moving it
		// changes the numbers the paths receive.
		appendOleDbSources(sb, mapping);
		appendOleDbDestinations(sb, mapping);
		appendLookupComponents(sb, mapping);
		appendDerivedColumns(sb, mapping);
		appendCopyColumnComponents(sb, mapping);
		appendUnionAllComponent(sb, mapping);
		appendMulticastComponent(sb, mapping);
		
		sb.append("\n\t\t\t\t</components>"); //$NON-NLS-1$
		
		// Paths are written after the closing components tag but still inside the pipeline, so
		// every component a path names already appears earlier in the document. While building
		// them, appendPaths also stores the last lookup column on each table that has a lookup.
		appendPaths(sb, mapping);
		
		sb.append("\n\t\t\t</pipeline>\n\t\t</DTS:ObjectData>"); //$NON-NLS-1$
		
		// Closes the Data Flow Task and then adds the package's own ObjectName, DTSID and
		// CreationName before closing the root executable.
		sb.append("\n\t</DTS:Executable>\n" +  //$NON-NLS-1$
				"\t<DTS:Property DTS:Name=\"ObjectName\">Package</DTS:Property>") //$NON-NLS-1$
				.append("\n\t<DTS:Property DTS:Name=\"DTSID\">{9FA5D6C0-3A3B-44E7-83E5-86F27C96686F}</DTS:Property>\n" //$NON-NLS-1$
						+ "\t<DTS:Property DTS:Name=\"CreationName\">SSIS.Package.2</DTS:Property>") //$NON-NLS-1$
				.append("\n</DTS:Executable>");				         //$NON-NLS-1$
		
		return sb.toString();
	}

	/**
	 * Writes one OLEDB connection manager for each distinct environment used by the mapping.
	 * Source and target environments are both needed: sources and lookups point at source
	 * environments, and destinations point at target environments.
	 */
	@SuppressWarnings("unchecked")
	private static void appendConnectionManagers(StringBuilder sb, MMMapping mapping) {
		MMEnvironmentMap envsources = mapping.getSourceSystems().getAllEnvironments();
		MMEnvironmentMap envtargets = mapping.getTargetSystems().getAllEnvironments();

		// Merge source and target environments into one map.
		final MMEnvironmentMap differentEnvs = new MMEnvironmentMap(null);
		// Before the two sides are merged, distinctEnvironments keeps only one environment per
		// non-blank name on each side. Environments that share a name within one side therefore
		// produce a single connection manager.
		differentEnvs.putAll(distinctEnvironments(envsources));
		differentEnvs.putAll(distinctEnvironments(envtargets));
		
		// A null entry in the merged map is skipped. Every other entry produces exactly one
		// connection manager block.
		for (MMDBEnvironment env : differentEnvs.values()) {

			if (env != null) {
				// ObjectName joins the environment name and its id, so a name of Sales with id 7
				// gives Sales7. DTSID is the UUID in braces and is the value components match. The
				// connection string puts the host address in Data Source and the DBMS name in
				// Initial Catalog, and it uses integrated security, so no user name or password is
				// written.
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

	/**
	 * Writes one OLE DB Source component for each non-null table of each named environment of each
	 * source system. The component id is the table id. Its properties use table preserved ids 1 to
	 * 9, the connection uses 10 and the main output uses 11; the path builders start every path
	 * leaving a source at that id 11. Output columns use the column id as both id and lineageId,
	 * and downstream components read a source column through that id.
	 */
	@SuppressWarnings("unchecked")
	private static void appendOleDbSources(StringBuilder sb, MMMapping mapping) {
		// Holds the last non-null column seen. The error output and its ErrorCode and ErrorColumn
		// rows take their ids (offsets 20, 30 and 31) from it, so the column loops must run before
		// the error output is written.
		MMDBColumn lastColumn = null;
		for (MMDBSystem system : mapping.getSourceSystems().values()) {
			if (system != null) {
				for (MMDBEnvironment env : system.getEnvironmentMap().values()) {
					// Environments with a blank name are passed over, which is the same test
					// distinctEnvironments applies. getEnvironmentName must not return null here,
					// because trim is called on it directly.
					if (env != null && env.getEnvironmentName().trim().length() != 0) {
						for (MMDBTable table : env.getTableMap().values()) {
							if (table == null) {
								continue;
							}
							// sanitizeName replaces each '!', '.' and '^' with '_', so a table
							// named dbo.Orders yields the component name OLE DB Source -
							// dbo_Orders; OpenRowset still gets the unsanitized name. When the
							// mapping uses an extract query, SqlCommand holds that query with its
							// HTML stripped and then XML-escaped, and AccessMode is 2. Otherwise
							// SqlCommand is empty and AccessMode is 0, and the table name in
							// OpenRowset is what gets read.
							sb.append("\n\t\t\t\t\t<component id=\"" + table.getId() + "\" name=\"OLE DB Source - " //$NON-NLS-1$ //$NON-NLS-2$ 
									+ sanitizeName(table.getTableName(), "_") + "\" componentClassID=\"{BCEFE59B-6819-47F7-A125-63753B33ABB7}\" description=\"OLE DB Source - " //$NON-NLS-1$ //$NON-NLS-2$ 
									+ sanitizeName(table.getTableName(), "_") + "\" localeId=\"-1\" usesDispositions=\"true\" validateExternalMetadata=\"True\" version=\"7\" pipelineVersion=\"0\" contactInfo=\"OLE DB Source - " //$NON-NLS-1$ 
									+ sanitizeName(table.getTableName(), "_") + ";Microsoft Corporation; Microsoft SqlServer v10; (C) Microsoft Corporation; All Rights Reserved; http://www.microsoft.com/sql/support;7\">") //$NON-NLS-1$
									.append("\n\t\t\t\t\t\t<properties>").append("\n\t\t\t\t\t\t\t<property id=\"" + table.getPreservedId(1) + "\" name=\"CommandTimeout\" dataType=\"System.Int32\" state=\"default\" isArray=\"false\" description=\"The number of seconds before a command times out.  A value of 0 indicates an infinite time-out.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">0</property>") //$NON-NLS-1$
									.append("\n\t\t\t\t\t\t\t<property id=\"" + table.getPreservedId(2) + "\" name=\"OpenRowset\" dataType=\"System.String\" state=\"default\" isArray=\"false\" description=\"Specifies the name of the database object used to open a rowset.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">" + table.getTableName() + "</property>") //$NON-NLS-1$ //$NON-NLS-2$
									.append("\n\t\t\t\t\t\t\t<property id=\"" + table.getPreservedId(3) + "\" name=\"OpenRowsetVariable\" dataType=\"System.String\" state=\"default\" isArray=\"false\" description=\"Specifies the variable that contains the name of the database object used to open a rowset.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\"></property>") //$NON-NLS-1$ //$NON-NLS-2$
									.append("\n\t\t\t\t\t\t\t<property id=\"" + table.getPreservedId(4) + "\" name=\"SqlCommand\" dataType=\"System.String\" state=\"default\" isArray=\"false\" description=\"The SQL command to be executed.\" typeConverter=\"\" UITypeEditor=\"Microsoft.DataTransformationServices.Controls.ModalMultilineStringEditor, Microsoft.DataTransformationServices.Controls, Version=10.0.0.0, Culture=neutral, PublicKeyToken=89845dcd8080cc91\" containsID=\"false\" expressionType=\"None\">" + (mapping.isUseSQLExtractQuery() ? escapeXml(ApplicationUtil.getPlainTextFromHTML(mapping.getMappingInfo().getSourceExtractQuery())) : "") + "</property>") //$NON-NLS-1$ //$NON-NLS-2$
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
							// Main output columns: id and lineageId are both the column id, the
							// value that lookups, derived columns, copy columns, the union and
							// destinations use as lineageId when they read this column. The length
							// goes through clampLength, so a type length of 8000 is written as
							// 4000. externalMetadataColumnId is the column's preserved id 1, which
							// is also the id of the matching external metadata column written
							// next.
							for (MMDBColumn column : table.getColumnMap().values()) {
								if (column != null) {
									sb.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\"" + column.getId() + "\" name=\"" + column.getColumnName() + "\" description=\"\" lineageId=\"" + column.getId() + "\" precision=\"" + blankToZero(column.getPrecision()) + "\" scale=\"" + column.getScale() + "\" length=\"" + clampLength(getTypeLength(env.getDBMSType(), column.getDataType(), column.getLength())) + "\" dataType=\"" + getTypeName(env.getDBMSType(), column.getDataType()) + "\" codePage=\"" + getCodePage(env.getDBMSType(), column.getDataType()) + "\" sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"0\" errorOrTruncationOperation=\"Conversion\" errorRowDisposition=\"FailComponent\" truncationRowDisposition=\"FailComponent\" externalMetadataColumnId=\"" + column.getPreservedId(1) + "\" mappedColumnId=\"0\"/>"); //$NON-NLS-1$ //$NON-NLS-2$
								}
							}
							sb.append("\n\t\t\t\t\t\t\t\t</outputColumns>" //$NON-NLS-1$
									+ "\n\t\t\t\t\t\t\t\t<externalMetadataColumns isUsed=\"True\">"); //$NON-NLS-1$
							// External metadata describes the table as stored, so the length here
							// is the unclamped result of getTypeLength. This loop also sets
							// lastColumn to the last non-null column of the table.
							for (MMDBColumn column : table.getColumnMap().values()) {
								if (column != null) {
									lastColumn = column;
									sb.append("\n\t\t\t\t\t\t\t\t\t<externalMetadataColumn id=\"" + column.getPreservedId(1) + "\" name=\"" + column.getColumnName() + "\" description=\"\" precision=\"" + blankToZero(column.getPrecision()) + "\" scale=\"" + column.getScale() + "\" length=\"" + getTypeLength(env.getDBMSType(), column.getDataType(), column.getLength()) + "\" dataType=\"" + getTypeName(env.getDBMSType(), column.getDataType()) + "\" codePage=\"" + getCodePage(env.getDBMSType(), column.getDataType()) + "\" mappedColumnId=\"0\"/>"); //$NON-NLS-1$ //$NON-NLS-2$
								}
							}
							// The error output takes its id from the last column's preserved id
							// 20. It repeats every column of the table and then adds ErrorCode and
							// ErrorColumn.
							sb.append("\n\t\t\t\t\t\t\t\t</externalMetadataColumns>" //$NON-NLS-1$
									+ "\n\t\t\t\t\t\t\t</output>") //$NON-NLS-1$
									.append("\n\t\t\t\t\t\t\t<output id=\"" + lastColumn.getPreservedId(20) + "\" name=\"OLE DB Source - " + sanitizeName(table.getTableName(), "_") + " Error Output\" description=\"\" exclusionGroup=\"0\" synchronousInputId=\"0\" deleteOutputOnPathDetached=\"false\" hasSideEffects=\"false\" dangling=\"false\" isErrorOut=\"true\" isSorted=\"false\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\">") //$NON-NLS-1$ //$NON-NLS-2$
									.append("\n\t\t\t\t\t\t\t\t<outputColumns>"); //$NON-NLS-1$
							// Error output columns mirror the main ones but use the column's
							// preserved id 2 for both id and lineageId. They have no external
							// metadata link and no error disposition of their own.
							for (MMDBColumn column : table.getColumnMap().values()) { 
								if (column != null) {
									lastColumn = column;
									sb.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\"" + column.getPreservedId(2) + "\" name=\"" + column.getColumnName() + "\" description=\"\" lineageId=\"" + column.getPreservedId(2) + "\" precision=\"" + blankToZero(column.getPrecision()) + "\" scale=\"" + column.getScale() + "\" length=\"" + clampLength(getTypeLength(env.getDBMSType(), column.getDataType(), column.getLength())) + "\" dataType=\"" + getTypeName(env.getDBMSType(), column.getDataType()) + "\" codePage=\"" + getCodePage(env.getDBMSType(), column.getDataType()) + "\" sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"0\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>"); //$NON-NLS-1$ //$NON-NLS-2$
								}
							}
							// ErrorCode and ErrorColumn are appended after the copied columns.
							// Their ids come from the last column's preserved ids 30 and 31, which
							// are also their lineageId values.
							sb.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\"" + lastColumn.getPreservedId(30) + "\" name=\"ErrorCode\" description=\"\" lineageId=\"" + lastColumn.getPreservedId(30) + "\" precision=\"0\" scale=\"0\" length=\"0\" dataType=\"i4\" codePage=\"0\" sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"1\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>") //$NON-NLS-1$ //$NON-NLS-2$
									.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\"" + lastColumn.getPreservedId(31) + "\" name=\"ErrorColumn\" description=\"\" lineageId=\"" + lastColumn.getPreservedId(31) + "\" precision=\"0\" scale=\"0\" length=\"0\" dataType=\"i4\" codePage=\"0\" sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"2\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>") //$NON-NLS-1$ //$NON-NLS-2$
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


	/**
	 * Writes one OLE DB Destination for each non-null table of each named environment of each
	 * target system. The component id is the table id. Its properties use table preserved ids 20
	 * to 30, the connection uses 31 and the input uses 32; every path into a target ends at that
	 * id 32. Most of the method decides, column by column, which upstream output column each
	 * target column reads, by choosing its lineageId.
	 */
	private static void appendOleDbDestinations(StringBuilder sb, MMMapping mapping) {
		MMDBColumn currColumn = null;
		// The mapping id selects which of a column's transformations applies. The same id is
		// passed to every find helper and index lookup below.
		String mappingId = mapping.getMappindId();
		
		for (MMDBSystem mmdbSystem : mapping.getTargetSystems().values()) {
			if (mmdbSystem != null) {
				for (MMDBEnvironment mmdbEnv : mmdbSystem.getEnvironmentMap().values()) {
					if (mmdbEnv != null && mmdbEnv.getEnvironmentName().trim().length() != 0) {
						for (MMDBTable mmdbTable : mmdbEnv.getTableMap().values()) {
							if (mmdbTable != null) {
								// first create the component
								sb.append("\n\t\t\t\t\t" + 
				                    "<component id=\"" + mmdbTable.getId() + "\" " +
				                    "name=\"OLE DB Destination - " + sanitizeName(mmdbTable.getTableName(), "_") + "\" " +
                                    "componentClassID=\"{5A0B62E8-D91D-49F5-94A5-7BE58DE508F0}\" " + 
                                    "description=\"OLE DB Destination - " + sanitizeName(mmdbTable.getTableName(), "_") + "\" " + 
                                    "localeId=\"-1\" " + 
                                    "usesDispositions=\"true\" " + 
                                    "validateExternalMetadata=\"True\" " + 
                                    "version=\"4\" " + 
                                    "pipelineVersion=\"0\" " + 
                                    "contactInfo=\"OLE DB Destination - " + sanitizeName(mmdbTable.getTableName(), "_") + ";Microsoft Corporation; Microsoft SqlServer v10; (C) Microsoft Corporation; All Rights Reserved; http://www.microsoft.com/sql/support;4\">");
				                // now iterate to add the properties
								sb.append("\n\t\t\t\t\t\t" + 
				                    "<properties>");
				                // Each property is written in its own statement with consecutive
				                // table preserved ids 20 to 30. A new property needs an unused
				                // offset, because 31 and 32 are already taken by the connection
				                // and the input.
				                sb.append("\n\t\t\t\t\t\t\t" + 
								    "<property id=\"" + mmdbTable.getPreservedId(20) + "\" name=\"CommandTimeout\" dataType=\"System.Int32\" state=\"default\" isArray=\"false\" description=\"The number of seconds before a command times out.  A value of 0 indicates an infinite time-out.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">0</property>");
				                sb.append("\n\t\t\t\t\t\t\t" + 
								    "<property id=\"" + mmdbTable.getPreservedId(21) + "\" name=\"OpenRowset\" dataType=\"System.String\" state=\"default\" isArray=\"false\" description=\"Specifies the name of the database object used to open a rowset.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">" + mmdbTable.getTableName() + "</property>");
				                sb.append("\n\t\t\t\t\t\t\t" + 
				                    "<property id=\"" + mmdbTable.getPreservedId(22) + "\" name=\"OpenRowsetVariable\" dataType=\"System.String\" state=\"default\" isArray=\"false\" description=\"Specifies the variable that contains the name of the database object used to open a rowset.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\"></property>");
				                sb.append("\n\t\t\t\t\t\t\t" + 
								    "<property id=\"" + mmdbTable.getPreservedId(23) + "\" name=\"SqlCommand\" dataType=\"System.String\" state=\"default\" isArray=\"false\" description=\"The SQL command to be executed.\" typeConverter=\"\" UITypeEditor=\"Microsoft.DataTransformationServices.Controls.ModalMultilineStringEditor, Microsoft.DataTransformationServices.Controls, Version=10.0.0.0, Culture=neutral, PublicKeyToken=89845dcd8080cc91\" containsID=\"false\" expressionType=\"None\"></property>");
				                sb.append("\n\t\t\t\t\t\t\t" + 
									"<property id=\"" + mmdbTable.getPreservedId(24) + "\" name=\"DefaultCodePage\" dataType=\"System.Int32\" state=\"default\" isArray=\"false\" description=\"Specifies the column code page to use when code page information is unavailable from the data source.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">1252</property>");
				                sb.append("\n\t\t\t\t\t\t\t" + 
									"<property id=\"" + mmdbTable.getPreservedId(25) + "\" name=\"AlwaysUseDefaultCodePage\" dataType=\"System.Boolean\" state=\"default\" isArray=\"false\" description=\"Forces the use of the DefaultCodePage property value when describing character data.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">false</property>");
				                // AccessMode 3 goes together with the FastLoad properties that
				                // follow. FastLoadOptions asks for a table lock and constraint
				                // checks.
				                sb.append("\n\t\t\t\t\t\t\t" + 
									"<property id=\"" + mmdbTable.getPreservedId(26) + "\" name=\"AccessMode\" dataType=\"System.Int32\" state=\"default\" isArray=\"false\" description=\"Specifies the mode used to access the database.\" typeConverter=\"AccessMode\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">3</property>");
				                sb.append("\n\t\t\t\t\t\t\t" + 
									"<property id=\"" + mmdbTable.getPreservedId(27) + "\" name=\"FastLoadKeepIdentity\" dataType=\"System.Boolean\" state=\"default\" isArray=\"false\" description=\"Indicates whether the values supplied for identity columns will be copied to the destination. If false, values for identity columns will be auto-generated at the destination. Applies only if fast load is turned on.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">false</property>");
				                sb.append("\n\t\t\t\t\t\t\t" + 
									"<property id=\"" + mmdbTable.getPreservedId(28) + "\" name=\"FastLoadKeepNulls\" dataType=\"System.Boolean\" state=\"default\" isArray=\"false\" description=\"Indicates whether the columns containing null will have null inserted in the destination. If false, columns containing null will have their default values inserted at the destination. Applies only if fast load is turned on.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">false</property>");
				                sb.append("\n\t\t\t\t\t\t\t" + 
									"<property id=\"" + mmdbTable.getPreservedId(29) + "\" name=\"FastLoadOptions\" dataType=\"System.String\" state=\"default\" isArray=\"false\" description=\"Specifies options to be used with fast load.  Applies only if fast load is turned on.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">TABLOCK,CHECK_CONSTRAINTS</property>");
				                // The commit size written is 2147483647, the largest signed 32-bit
				                // value.
				                sb.append("\n\t\t\t\t\t\t\t" + 
				                    "<property id=\"" + mmdbTable.getPreservedId(30) + "\" name=\"FastLoadMaxInsertCommitSize\" dataType=\"System.Int32\" state=\"default\" isArray=\"false\" description=\"Specifies when commits are issued during data insertion.  A value of 0 specifies that one commit will be issued at the end of data insertion.  Applies only if fast load is turned on.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">2147483647</property>");
				                sb.append("\n\t\t\t\t\t\t" + 
				                    "</properties>");
				                // now add the connections
				                sb.append("\n\t\t\t\t\t\t" +
				                    "<connections>");
				                // connectionManagerID is the target environment's UUID in braces,
				                // the same value appendConnectionManagers wrote as that connection
				                // manager's DTSID.
				                sb.append("\n\t\t\t\t\t\t\t" +
			                        "<connection id=\"" + mmdbTable.getPreservedId(31) + "\" " + 
			                        "name=\"OleDbConnection\" " +
			                        "description=\"The OLE DB runtime connection used to access the database.\" " + 
                                    "connectionManagerID=\"{" + mmdbEnv.getUUID() + "}\"" + 
                                    "/>");
                                sb.append("\n\t\t\t\t\t\t" + 
					                "</connections>");
					            // now add the input
				                sb.append("\n\t\t\t\t\t\t" +
				                    "<inputs>");
				                // The input id is table preserved id 32. It is the endId of every
				                // path into this target and the synchronousInputId of the error
				                // output below.
				                sb.append("\n\t\t\t\t\t\t\t" +
				                	"<input id=\"" + mmdbTable.getPreservedId(32) + "\" " + 
				                		"name=\"OLE DB Destination - " + sanitizeName(mmdbTable.getTableName(), "_") + " Input\" " + 
				                		"description=\"\" " + 
				                		"hasSideEffects=\"true\" " + 
				                		"dangling=\"false\" " + 
				                		"errorOrTruncationOperation=\"Insert\" " + 
				                		"errorRowDisposition=\"FailComponent\" " + 
				                		"truncationRowDisposition=\"NotUsed\">");
				                // iterate through columns to add the input columns
				            	sb.append("\n\t\t\t\t\t\t\t\t" +
				            		"<inputColumns>");
				            	// Each non-null target column becomes an input column. Its
				            	// lineageId names the upstream output column that holds its data,
				            	// and the choice depends on lookups, derivations, copies and the
				            	// union, in the order traced below.
				            	for (MMDBColumn mmdbColumn : mmdbTable.getColumnMap().values()) {
				            		if (mmdbColumn != null) {
				            			// The column's transformation for this mapping supplies
				            			// the source column. When there is no transformation, the
				            			// target column itself stands as the source, so its own id
				            			// becomes the lineageId.
				            			MMMappingTransformation mmTX = mmdbColumn.getTransformation(mappingId);
				            			MMDBColumn sourceColumn = mmdbColumn;
				            			if (mmTX != null) {
				            				// findFirstValidColumn picks the first usable input
				            				// column. If it throws, the exception is dropped and
				            				// sourceColumn stays the target column.
				            				try {
				            					sourceColumn = MMDBColumn.findFirstValidColumn(mmTX.getInputColumns());
				            				} catch (Exception e) {
				            				}
				            			}
				            			// A null or blank-named source falls back to the
				            			// transformation's orphan column.
				            			if (sourceColumn == null || sourceColumn.getColumnName().trim().length() == 0) {
				            				sourceColumn = mmTX.getOrphanColumn();
				            			}
				            			// A target column with no source gets no input column at
				            			// all, but it still appears in the external metadata list
				            			// below.
				            			if (sourceColumn != null) {
				            				// Default case: the target reads the source output
				            				// column directly, whose lineageId is the source
				            				// column id.
				            				String lineageId = sourceColumn.getId();
					            			String refValue = SSISUtil.findPseudoCode(sourceColumn, mappingId);
					            			String lookupOnRef = SSISUtil.findLookupOn(mmdbColumn, mappingId);
					            			String condRef = SSISUtil.findTransLookupCondition(mmdbColumn, mappingId);
					            			// A lookup condition on the target's transformation
					            			// switches the lineageId to preserved id 166 of the
					            			// source column. That is the id of the LKP_ match
					            			// output column that appendLookupComponents writes.
					            			if (lookupOnRef.trim().length() > 0 || condRef.trim().length() > 0) {
							            		lineageId = "" + sourceColumn.getPreservedId(166);
					            			}
					            			// This test runs after the lookup test, so a
					            			// derivation or an orphan source overrides it.
					            			// Preserved id 41 is the derived output column that
					            			// appendDerivedColumns writes for that source column.
					            			if ((refValue != null && refValue.trim().length() > 0) || sourceColumn.isOrphanFlag()) {
						            			lineageId = "" + sourceColumn.getPreservedId(41);
					            			}
						            		// The union and copy tests run last, so they override
						            		// both choices above. The ids chosen here must equal
						            		// the output column ids that appendUnionAllComponent
						            		// and appendCopyColumnComponents write, or the
						            		// destination will read a column that does not exist.
						            		if (sourceColumn.getParentTable().isUnionAllRequired()) {
						            			// With a union and copies, the target reads one of
						            			// the union's copy outputs. The position comes from
						            			// the index getTransformationIndex returns for this
						            			// transformation; it counts from zero, so index 0
						            			// maps to copy 1.
						            			if (sourceColumn.isCopyColumnRequired()) {
						            				if (sourceColumn.getParentTable().isColumnDerived() && refValue != null && refValue.trim().length() > 0) {				
									            		int txIndex = sourceColumn.getTransformationIndex(mappingId, mmTX);
									            		// A negative index leaves the lineageId chosen above
									            		// unchanged.
									            		if (txIndex >= 0) {
									            			// Derived copies have their own union-all outputs.
									            			// For example, a base id of 500 and index 0 gives
									            			// 501.
									            			lineageId = "" + (sourceColumn.getPreservedId(140) + txIndex + 1);
									            		}
							            			} else {
									            		// Plain copy through the union: the union output is
									            		// 110 + index + 1, matching the copy outputs
									            		// appendUnionAllComponent numbers as 110 + i. With
									            		// preserved id 110 at 800 and index 1, the lineageId
									            		// is 802.
									            		int txIndex = sourceColumn.getTransformationIndex(mappingId, mmTX);
									            		if (txIndex >= 0) {
									            			lineageId = "" + (sourceColumn.getPreservedId(110) + txIndex + 1);
									            		}
							            			}
						            			} else {
						            				// Union without copies: derived columns read the
						            				// union's DEV_ output at id 56, and all other
						            				// columns read the union output at id 52.
						            				if (sourceColumn.getParentTable().isColumnDerived() && refValue != null && refValue.trim().length() > 0) {
						            					lineageId = "" + sourceColumn.getPreservedId(56);
						            				} else {
						            					lineageId = "" + sourceColumn.getPreservedId(52);
						            				}
						            			}
						            		} else {
						            			// No union: with copies, the target reads the Copy
						            			// Column component's outputs directly.
						            			if (sourceColumn.isCopyColumnRequired()) {
						            				if (sourceColumn.getParentTable().isColumnDerived() && refValue != null && refValue.trim().length() > 0) {				
									            		int txIndex = sourceColumn.getTransformationIndex(mappingId, mmTX);
									            		if (txIndex >= 0) {
									            			// Derived copies sit after the plain copies, based on
									            			// preserved id 71. For example, 71's id plus 2
									            			// copies plus index 0 plus 1.
									            			lineageId = "" + (sourceColumn.getPreservedId(71) + sourceColumn.getCopyColumnCount(mappingId) + txIndex + 1);
									            		}
							            			} else {
									            		// Plain copies are numbered from preserved id 71.
									            		// With 71 at 700 and index 0, the lineageId is 701,
									            		// which is the id of CPY_<column>_1 in
									            		// appendCopyColumnComponents.
									            		int txIndex = sourceColumn.getTransformationIndex(mappingId, mmTX);
									            		if (txIndex >= 0) {
									            			lineageId = "" + (sourceColumn.getPreservedId(71) + txIndex + 1);
									            		}
							            			}
						            			}
						            		}
						            		
						            		// The input column id is the target column id.
						            		// externalMetadataColumnId is the target column's
						            		// preserved id 1, which the external metadata loop
						            		// below uses as its id.
						            		sb.append("\n\t\t\t\t\t\t\t\t\t" +
						            			"<inputColumn id=\"" + mmdbColumn.getId() + "\" " + 
						            				"name=\"" + mmdbColumn.getColumnName() + "\" " + 
						            				"description=\"\" " + 
						            				"lineageId=\"" + lineageId + "\" " + 
						            				"usageType=\"readOnly\" " + 
						            				"errorOrTruncationOperation=\"\" " + 
						            				"errorRowDisposition=\"NotUsed\" " + 
						            				"truncationRowDisposition=\"NotUsed\" " + 
						            				"externalMetadataColumnId=\"" + mmdbColumn.getPreservedId(1) + "\" " + 
						            				"mappedColumnId=\"0\"/>");
				            			}
				            		}
				            	}
				            	sb.append("\n\t\t\t\t\t\t\t\t" +
				            		"</inputColumns>");
				            	sb.append("\n\t\t\t\t\t\t\t\t" +
				            		"<externalMetadataColumns isUsed=\"True\">");
				            	// External metadata lists every non-null target column, including
				            	// any that got no input column above for lack of a source.
				            	// currColumn ends at the last such column and supplies the error
				            	// output ids 35, 36 and 37.
				            	for (MMDBColumn mmdbColumn : mmdbTable.getColumnMap().values()) {
				            		if (mmdbColumn != null) {
				            			currColumn = mmdbColumn;
						            	sb.append("\n\t\t\t\t\t\t\t\t\t<externalMetadataColumn " +
						            		"id=\"" + mmdbColumn.getPreservedId(1) + "\" " 
						            		+ "name=\"" + mmdbColumn.getColumnName() + "\" " 
						            		+ "description=\"\" " 
						            		+ "precision=\"" + SSISUtil.blankToZero(mmdbColumn.getPrecision()) + "\" " 
							            	+ "scale=\"" + mmdbColumn.getScale() + "\" " 
							            	+ "length=\"" + SSISUtil.getTypeLength(mmdbEnv.getDBMSType(), mmdbColumn.getDataType(), mmdbColumn.getLength()) + "\" " 
							            	+ "dataType=\"" + SSISUtil.getTypeName(mmdbEnv.getDBMSType(), mmdbColumn.getDataType()) + "\" " 
							            	+ "codePage=\"" + SSISUtil.getCodePage(mmdbEnv.getDBMSType(), mmdbColumn.getDataType()) + "\" " 
							            	+ "mappedColumnId=\"0\"/>");
				            		}
				            	}
				            	sb.append("\n\t\t\t\t\t\t\t\t" +
				            		"</externalMetadataColumns>");
		            		    sb.append("\n\t\t\t\t\t\t\t" +
			                        "</input>");
		            		    sb.append("\n\t\t\t\t\t\t" +
			                        "</inputs>");
	            		        sb.append("\n\t\t\t\t\t\t" +
	                                "<outputs>");
	            		        // The error output is synchronous with the input (table preserved
	            		        // id 32) and carries only ErrorCode and ErrorColumn.
	            		        sb.append("\n\t\t\t\t\t\t       " +
	                                "<output id=\"" + currColumn.getPreservedId(35) + "\" " + 
	                            	 	"name=\"OLE DB Destination - " + sanitizeName(mmdbTable.getTableName(), "_") + " Error Output\" " + 
	                            	 	"description=\"\" " + 
	                            	 	"exclusionGroup=\"1\" " + 
	                            	 	"synchronousInputId=\"" + mmdbTable.getPreservedId(32) + "\" " + 
	                            	 	"deleteOutputOnPathDetached=\"false\" " + 
	                            	 	"hasSideEffects=\"false\" " + 
	                            	 	"dangling=\"false\" " + 
	                            	 	"isErrorOut=\"true\" " + 
	                            	 	"isSorted=\"false\" " + 
	                            	 	"errorOrTruncationOperation=\"\" " + 
	                            	 	"errorRowDisposition=\"NotUsed\" " + 
	                            	 	"truncationRowDisposition=\"NotUsed\">");  
	            		        sb.append("\n\t\t\t\t\t\t              " +
	                                "<outputColumns>");
	            		        sb.append("\n\t\t\t\t\t\t                     " +
                                    "<outputColumn " +
                                    	"id=\"" + currColumn.getPreservedId(36) + "\" " + 
                                    	"name=\"ErrorCode\" " + 
                                    	"description=\"\" " + 
                                    	"lineageId=\"" + currColumn.getPreservedId(36) + "\" " + 
                                    	"precision=\"0\" " + 
                                    	"scale=\"0\" " + 
                                    	"length=\"0\" " + 
                                    	"dataType=\"i4\" " + 
                                    	"codePage=\"0\" " + 
                                    	"sortKeyPosition=\"0\" " + 
                                    	"comparisonFlags=\"0\" " + 
                                    	"specialFlags=\"1\" " + 
                                    	"errorOrTruncationOperation=\"\" " + 
                                    	"errorRowDisposition=\"NotUsed\" " + 
                                    	"truncationRowDisposition=\"NotUsed\" " + 
                                    	"externalMetadataColumnId=\"0\" " + 
                                    	"mappedColumnId=\"0\"/>");
                                sb.append("\n\t\t\t\t\t\t                     " +
                                    "<outputColumn " +
                                    	"id=\"" + currColumn.getPreservedId(37) + "\" " + 
                                    	"name=\"ErrorColumn\" " + 
                                    	"description=\"\" " + 
                                    	"lineageId=\"" + currColumn.getPreservedId(37) + "\" " + 
                                    	"precision=\"0\" " + 
                                    	"scale=\"0\" " + 
                                    	"length=\"0\" " + 
                                    	"dataType=\"i4\" " + 
                                    	"codePage=\"0\" " + 
                                    	"sortKeyPosition=\"0\" " + 
                                    	"comparisonFlags=\"0\" " + 
                                    	"specialFlags=\"2\" " + 
                                    	"errorOrTruncationOperation=\"\" " + 
                                    	"errorRowDisposition=\"NotUsed\" " + 
                                    	"truncationRowDisposition=\"NotUsed\" " + 
                                    	"externalMetadataColumnId=\"0\" " + 
                                    	"mappedColumnId=\"0\"/>");
                                sb.append("\n\t\t\t\t\t\t              " +
	                                "</outputColumns>");
                                sb.append("\n\t\t\t\t\t\t              " +
                                	"<externalMetadataColumns isUsed=\"False\"/>");
                                sb.append("\n\t\t\t\t\t\t       " +
	                                "</output>");
                                sb.append("\n\t\t\t\t\t\t" +
	                                "</outputs>");
	            		        sb.append("\n\t\t\t\t\t" + 
	                                "</component>");
							}
						}
					}
				}
			}
		}
	}

  // Appends an SSIS Lookup component for every column of each lookup-enabled source table.
  private static void appendLookupComponents(StringBuilder strBuffer, MMMapping mapping) {
    // Each column kept here yields one Lookup component whose ids are offsets on that column:
    // component 160, connection 161, input 162, input column 163, join property 164, match output
    // column 166 and match output 183. collectLookupPaths ends paths at 162 and starts the next
    // one at 183, and downstream components read the looked-up value through 166.
    String mappindId = mapping.getMappindId();
    for (MMDBSystem system : mapping.getSourceSystems().values()) {
      if (system != null) {
        for (MMDBEnvironment environment : system.getEnvironmentMap().values()) {
          if (environment != null && environment.getEnvironmentName().trim().length() != 0) {
            for (MMDBTable table : environment.getTableMap().values()) {
              if (table != null) {
                // Tables not flagged isLookupUsed get no lookup components, even when one of their
                // columns has a lookup condition.
                if (!table.isLookupUsed()) {
                  continue;
                }
                for (MMDBColumn column : table.getColumnMap().values()) {
                  if (column != null) {
                    // lookupOn names the reference column to join on. The result of
                    // SqlParser.parseColumnName is what goes into both JoinToReferenceColumn and
                    // CopyFromReferenceColumn.
                    String joinColumn = findLookupOn(column, mappindId);
                    joinColumn = SqlParser.parseColumnName(joinColumn);
                    // The trans lookup condition is the reference query. It feeds SqlCommand,
                    // SqlCommandParam and buildReferenceMetadata.
                    String lookupSql = findTransLookupCondition(column, mappindId);
                    // A column is skipped only when both the join column and the query are blank;
                    // either one alone is enough to produce a component.
                    if (joinColumn.trim().length() <= 0) {
                      if (lookupSql.trim().length() <= 0) {
                        continue;
                      }
                    }
                    strBuffer.append("\n" + "<component id=\"" + column.getPreservedId(160) + "\" name=\"" + column.getColumnName() + " Lookup\" componentClassID=\"{27648839-180F-45E6-838D-AFF53DF682D2}\" description=\"Looks up values in a reference dataset by using exact matching.\" localeId=\"-1\" usesDispositions=\"true\" validateExternalMetadata=\"True\" version=\"5\" pipelineVersion=\"0\" contactInfo=\"Lookup;Microsoft Corporation; Microsoft SqlServer v10; (C) Microsoft Corporation; All Rights Reserved; http://www.microsoft.com/sql/support;5\">");
                    strBuffer.append("\n" + "\t\t\t\t\t\t<properties>");
                    // SqlCommand is the escaped reference query, and SqlCommandParam wraps that
                    // query in a parameterized filter on this column. For the query select a from
                    // t and the column CUST, SqlCommandParam becomes select * from (select a from
                    // t) [refTable] where [refTable].[CUST] = ?.
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t<property id=\"" + column.getPreservedId(172) + "\" name=\"SqlCommand\" dataType=\"System.String\" state=\"default\" isArray=\"false\" description=\"Specifies the SQL statement that generates the lookup table.\" typeConverter=\"\" UITypeEditor=\"Microsoft.DataTransformationServices.Controls.ModalMultilineStringEditor, Microsoft.DataTransformationServices.Controls, Version=10.0.0.0, Culture=neutral, PublicKeyToken=89845dcd8080cc91\" containsID=\"false\" expressionType=\"Notify\">" + escapeXml(lookupSql) + "</property>");
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t<property id=\"" + column.getPreservedId(173) + "\" name=\"SqlCommandParam\" dataType=\"System.String\" state=\"default\" isArray=\"false\" description=\"Specifies a SQL statement that uses parameters to generate the lookup table.\" typeConverter=\"\" UITypeEditor=\"Microsoft.DataTransformationServices.Controls.ModalMultilineStringEditor, Microsoft.DataTransformationServices.Controls, Version=10.0.0.0, Culture=neutral, PublicKeyToken=89845dcd8080cc91\" containsID=\"false\" expressionType=\"Notify\">select * from (" + escapeXml(lookupSql) + ") [refTable] where [refTable].[" + column.getColumnName() + "] = ?</property>");
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t<property id=\"" + column.getPreservedId(174) + "\" name=\"ConnectionType\" dataType=\"System.Int32\" state=\"default\" isArray=\"false\" description=\"Specifies the type of connection used to access the reference dataset.\" typeConverter=\"LookupConnectionType\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">0</property>");
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t<property id=\"" + column.getPreservedId(175) + "\" name=\"CacheType\" dataType=\"System.Int32\" state=\"default\" isArray=\"false\" description=\"Specifies the cache type of the lookup table.\" typeConverter=\"CacheType\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">0</property>");
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t<property id=\"" + column.getPreservedId(176) + "\" name=\"NoMatchBehavior\" dataType=\"System.Int32\" state=\"default\" isArray=\"false\" description=\"Specifies how the Lookup transformation handles rows without matching entries in the reference data set.\" typeConverter=\"LookupNoMatchBehavior\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">0</property>");
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t<property id=\"" + column.getPreservedId(177) + "\" name=\"NoMatchCachePercentage\" dataType=\"System.Int32\" state=\"default\" isArray=\"false\" description=\"Specifies the percentage of the cache that is allocated for rows with no matching entries in the reference dataset.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">0</property>");
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t<property id=\"" + column.getPreservedId(178) + "\" name=\"MaxMemoryUsage\" dataType=\"System.Int32\" state=\"default\" isArray=\"false\" description=\"Maximum Memory Usage for Reference Cache on a 32 bit platform.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">25</property>");
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t<property id=\"" + column.getPreservedId(179) + "\" name=\"MaxMemoryUsage64\" dataType=\"System.Int64\" state=\"default\" isArray=\"false\" description=\"Maximum Memory Usage for Reference Cache on a 64 bit platform.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">25</property>");
                    // buildReferenceMetadata returns text that is already escaped with &lt; and
                    // &gt;, so it is inserted into the property as it is.
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t<property id=\"" + column.getPreservedId(180) + "\" name=\"ReferenceMetadataXml\" dataType=\"System.String\" state=\"default\" isArray=\"false\" description=\"Indicates whether to reference metadata in an XML format.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">" + buildReferenceMetadata(environment, column, lookupSql) + "</property>");
                    // ParameterMap names the lineage id that feeds the ? parameter, written as #
                    // followed by the column id and a semicolon; for id 305 it is #305;.
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t<property id=\"" + column.getPreservedId(181) + "\" name=\"ParameterMap\" dataType=\"System.String\" state=\"default\" isArray=\"false\" description=\"Specifies the list of lineage identifiers that map to the parameters that the SQL statement in the SQLCommand property uses. Entries in the list are separated by semicolons.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"true\" expressionType=\"None\">#" + column.getId() + ";</property>");
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t<property id=\"" + column.getPreservedId(182) + "\" name=\"DefaultCodePage\" dataType=\"System.Int32\" state=\"default\" isArray=\"false\" description=\"Specifies the column code page to use when code page information is unavailable from the data source.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">1252</property>");
                    strBuffer.append("\n" + "\t\t\t\t\t\t</properties>");
                    strBuffer.append("\n" + "\t\t\t\t\t\t<connections>");
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t<connection id=\"" + column.getPreservedId(161) + "\" name=\"OleDbConnection\" description=\"Connection manager used to access lookup data.\" connectionManagerID=\"{" + environment.getUUID() + "}\"/>");
                    strBuffer.append("\n" + "\t\t\t\t\t\t</connections>");
                    strBuffer.append("\n" + "\t\t\t\t\t\t<inputs>");
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t<input id=\"" + column.getPreservedId(162) + "\" name=\"Lookup Input\" description=\"\" hasSideEffects=\"false\" dangling=\"false\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\">");
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t\t<inputColumns>");
                    // The single input column reads the source column through its id as lineageId,
                    // with usage type readOnly.
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t\t\t<inputColumn id=\"" + column.getPreservedId(163) + "\" name=\"\" description=\"\" lineageId=\"" + column.getId() + "\" usageType=\"readOnly\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\">");
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t\t\t\t<properties>");
                    // The join property's dataType comes from getExpressionDataType for the
                    // column's type, and its value is the parsed join column.
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t\t\t\t\t<property id=\"" + column.getPreservedId(164) + "\" name=\"JoinToReferenceColumn\" dataType=\"" + getExpressionDataType(environment.getDBMSType(), column.getDataType()) + "\" state=\"default\" isArray=\"false\" description=\"Specifies the column in the reference table that a column joins.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">" + joinColumn + "</property>");
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t\t\t\t\t<property id=\"" + column.getPreservedId(165) + "\" name=\"CopyFromReferenceColumn\" dataType=\"System.Null\" state=\"default\" isArray=\"false\" description=\"Specifies the column in the reference table from which a column is copied.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\"/>");
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t\t\t\t</properties>");
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t\t\t</inputColumn>");
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t\t</inputColumns>");
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t\t<externalMetadataColumns isUsed=\"False\"/>");
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t</input>");
                    strBuffer.append("\n" + "\t\t\t\t\t\t</inputs>");
                    strBuffer.append("\n" + "\t\t\t\t\t\t<outputs>");
                    // The match output is synchronous with the input at preserved id 162. Its own
                    // id, preserved id 183, is where collectLookupPaths and fixLookupMatchPaths
                    // start outgoing paths.
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t<output id=\"" + column.getPreservedId(183) + "\" name=\"Lookup Match Output - " + column.getColumnName() + "\" description=\"\" exclusionGroup=\"1\" synchronousInputId=\"" + column.getPreservedId(162) + "\" deleteOutputOnPathDetached=\"false\" hasSideEffects=\"false\" dangling=\"false\" isErrorOut=\"false\" isSorted=\"false\" errorOrTruncationOperation=\"Lookup\" errorRowDisposition=\"FailComponent\" truncationRowDisposition=\"NotUsed\">");
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t\t<outputColumns>");
                    // The LKP_ column uses preserved id 166 for both id and lineageId. Its length,
                    // type and code page come from the source column's type, while precision and
                    // scale are fixed at 0.
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t\t\t<outputColumn id=\"" + column.getPreservedId(166) + "\" name=\"LKP_" + column.getColumnName() + "\" description=\"\" lineageId=\"" + column.getPreservedId(166) + "\" precision=\"0\" scale=\"0\" length=\"" + getTypeLength(environment.getDBMSType(), column.getDataType(), column.getLength()) + "\" dataType=\"" + getTypeName(environment.getDBMSType(), column.getDataType()) + "\" codePage=\"" + getCodePage(environment.getDBMSType(), column.getDataType()) + "\" sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"0\" errorOrTruncationOperation=\"Copy Column\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"FailComponent\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\">");
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t\t\t\t<properties>");
                    // The column copied back from the reference table is the same parsed join
                    // column used for the join.
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t\t\t\t\t<property id=\"" + column.getPreservedId(167) + "\" name=\"CopyFromReferenceColumn\" dataType=\"" + getExpressionDataType(environment.getDBMSType(), column.getDataType()) + "\" state=\"default\" isArray=\"false\" description=\"Specifies the column in the reference table from which a column is copied.\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"false\" expressionType=\"None\">" + joinColumn + "</property>");
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t\t\t\t</properties>");
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t\t\t</outputColumn>");
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t\t</outputColumns>");
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t\t<externalMetadataColumns isUsed=\"False\"/>");
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t</output>");
                    // The no match output and the error output share exclusion group 1 with the
                    // match output. The no match output lists no columns, and the error output has
                    // only ErrorCode and ErrorColumn.
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t<output id=\"" + column.getPreservedId(168) + "\" name=\"Lookup No Match Output\" description=\"The Lookup output that handles rows with no matching entries in the reference dataset. Use this output when the NoMatchBehavior property is set to &quot;Send rows with no matching entries to the no match output.&quot;\" exclusionGroup=\"1\" synchronousInputId=\"" + column.getPreservedId(162) + "\" deleteOutputOnPathDetached=\"false\" hasSideEffects=\"false\" dangling=\"false\" isErrorOut=\"false\" isSorted=\"false\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\">");
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t\t<externalMetadataColumns isUsed=\"False\"/>");
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t</output>");
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t<output id=\"" + column.getPreservedId(169) + "\" name=\"Lookup Error Output\" description=\"\" exclusionGroup=\"1\" synchronousInputId=\"" + column.getPreservedId(162) + "\" deleteOutputOnPathDetached=\"false\" hasSideEffects=\"false\" dangling=\"false\" isErrorOut=\"true\" isSorted=\"false\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\">");
                    strBuffer.append("\n" + "\t\t\t\t\t\t\t\t<outputColumns>");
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

/*
 * Static utility methods for generating SSIS package xml.
 */
	
	/* Derived Columns */
	private static void appendDerivedColumns(StringBuilder buffer, MMMapping mapping){
		// Writes one Derived Column component for each non-null source table flagged
		// isColumnDerived in a named environment. Table offsets: component 40, input 41, main
		// output 42, error output 43, and error columns 44 and 45; appendPaths ends the source
		// path at 41 and starts the next path at 42. Column offsets: input 40, output 41,
		// Expression 42 and FriendlyExpression 43. Downstream components read a derived value
		// through the column's id 41.
		String mappindId = mapping.getMappindId();	
		
		for(MMDBSystem system : mapping.getSourceSystems().values()){
			if(system == null){
				continue;
			}	
			for(MMDBEnvironment environment : system.getEnvironmentMap().values()){
				if(environment == null || environment.getEnvironmentName().trim().length() == 0){
					continue;
				}
				for(MMDBTable table : environment.getTableMap().values()){
					// A table not flagged as derived gets no component, even when some of its
					// columns have pseudo code.
					if(table == null || !table.isColumnDerived()){
						continue;
					}
					//append header
					buffer.append("\n<component id=\""+table.getPreservedId(40)+"\" name=\""+sanitizeName(table.getTableName(), "_")+" Derived Columns\" componentClassID=\"{2932025B-AB99-40F6-B5B8-783A73F80E24}\" description=\"Updates column values using expressions\" localeId=\"-1\" usesDispositions=\"true\" validateExternalMetadata=\"True\" version=\"0\" pipelineVersion=\"0\" contactInfo=\"Derived Column;Microsoft Corporation; Microsoft SqlServer v10; (C) Microsoft Corporation; All Rights Reserved; http://www.microsoft.com/sql/support;0\">");
					buffer.append("\n\t\t\t\t\t\t<inputs>");
					buffer.append("\n\t\t\t\t\t\t\t<input id=\""+table.getPreservedId(41)+"\" name=\"Derived Column Input\" description=\"Input to the Derived Column Transformation\" hasSideEffects=\"false\" dangling=\"false\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\">");
					buffer.append("\n\t\t\t\t\t\t\t\t<inputColumns>");
					//append input columns
					for(MMDBColumn column : table.getColumnMap().values()){
						if(column != null){
							// Only columns with non-blank pseudo code become inputs. The outputs
							// loop below applies the same test, so the input and output lists stay
							// in step.
							String derivationLogic = findPseudoCode(column, mappindId);
							if(derivationLogic != null && derivationLogic.trim().length() > 0){
								String lookupOn = findLookupOn(column, mappindId);
								String trans = findTransLookupCondition(column, mappindId);
								// A looked-up column is read from its lookup output (preserved id
								// 166), so the expression sees the looked-up value. Otherwise the
								// column is read from the source output through its column id.
								if(lookupOn.trim().length() > 0 || trans.trim().length() > 0){
									buffer.append("\n\t\t\t\t\t\t\t\t\t<inputColumn id=\""+column.getPreservedId(40)+"\" name=\"\" description=\"\" lineageId=\""+column.getPreservedId(166)+"\" usageType=\"readOnly\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>");
								}else{
									buffer.append("\n\t\t\t\t\t\t\t\t\t<inputColumn id=\""+column.getPreservedId(40)+"\" name=\"\" description=\"\" lineageId=\""+column.getId()+"\" usageType=\"readOnly\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>");
								}
							}
						}
					}
					//append footer
					buffer.append("\n\t\t\t\t\t\t\t\t</inputColumns>");
					buffer.append("\n\t\t\t\t\t\t\t\t<externalMetadataColumns isUsed=\"False\"/>");
					buffer.append("\n\t\t\t\t\t\t\t</input>");
					buffer.append("\n\t\t\t\t\t\t</inputs>");
					//append header
					buffer.append("\n\t\t\t\t\t\t<outputs>");
					buffer.append("\n\t\t\t\t\t\t\t<output id=\""+table.getPreservedId(42)+"\" name=\"Derived Column Output\" description=\"Default Output of the Derived Column Transformation\" exclusionGroup=\"1\" synchronousInputId=\""+table.getPreservedId(41)+"\" deleteOutputOnPathDetached=\"false\" hasSideEffects=\"false\" dangling=\"false\" isErrorOut=\"false\" isSorted=\"false\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\">");
					buffer.append("\n\t\t\t\t\t\t\t\t<outputColumns>");
					//append output columns
					for(MMDBColumn column : table.getColumnMap().values()){
						if(column != null){
							String derivationLogic = findPseudoCode(column, mappindId);
							if(derivationLogic != null && derivationLogic.trim().length() > 0){
								String lookupOn = findLookupOn(column, mappindId);
								String trans = findTransLookupCondition(column, mappindId);
								// lkpSwitch picks both the lineage ids placed in the expression
								// and the output name, DEV_LKP_ or DEV_.
								boolean lkpSwitch = lookupOn.trim().length() > 0 || trans.trim().length() > 0;
								
								// Two forms of the same expression are built from the pseudo code.
								// lineageId becomes the Expression property and refers to inputs
								// by # plus a lineage id; expression becomes FriendlyExpression
								// and refers to them by column name.
								String lineageId = derivationLogic;
								String expression = derivationLogic;
								if(derivationLogic != null){
									// Placeholders %1, %2 and so on stand for the transformation's
									// input columns in list order, starting at 1. With the pseudo
									// code UPPER(%1) and a first input column with id 300 named
									// CITY, lineageId becomes UPPER(#300) and expression becomes
									// UPPER(CITY).
									int index = 1;
									// getTransformation cannot return null here: findPseudoCode
									// returns an empty string when there is no transformation, and
									// a blank pseudo code skips the column before this point.
									for(MMDBColumn inputColumn : column.getTransformation(mappindId).getInputColumns()){
										if(lkpSwitch){
											// With a lookup, each input is referenced through its
											// own lookup output, which is preserved id 166 of that
											// input column.
											lineageId = lineageId.replaceAll("%"+index, "#"+inputColumn.getPreservedId(166));
										}else{
											lineageId = lineageId.replaceAll("%"+index, "#"+inputColumn.getId());
										}
										expression = expression.replaceAll("%"+index, inputColumn.getColumnName());
										index++;
									}
									
									// If no placeholder was replaced, the pseudo code is taken as
									// a function name applied to this column alone. TRIM becomes
									// TRIM(#300) and TRIM(CITY) for a column with id 300 named
									// CITY; with a lookup, the # form uses the column's id 166
									// instead.
									if(expression.equals(derivationLogic)){
										if(lkpSwitch){
											lineageId = derivationLogic+"(#"+column.getPreservedId(166)+")";
										}else{
											lineageId = derivationLogic+"(#"+column.getId()+")";
										}
										expression = derivationLogic+"("+column.getColumnName()+")";
									}
								}
								// Both branches give the output column preserved id 41 as both id
								// and lineageId, which is the id destinations, the union and copy
								// columns read. Each expression goes into a CDATA section, so its
								// text is not XML-escaped.
								if(lkpSwitch){
									buffer.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\""+column.getPreservedId(41)+"\" name=\"DEV_LKP_"+column.getColumnName()+"\" description=\"\" lineageId=\""+column.getPreservedId(41)+"\" precision=\"0\" scale=\"0\" length=\""+getTypeLength(environment.getDBMSType(), column.getDataType(), column.getLength())+"\" dataType=\""+getTypeName(environment.getDBMSType(), column.getDataType())+"\" codePage=\""+getCodePage(environment.getDBMSType(), column.getDataType())+"\" sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"0\" errorOrTruncationOperation=\"Computation\" errorRowDisposition=\"FailComponent\" truncationRowDisposition=\"FailComponent\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\">");
									buffer.append("\n\t\t\t\t\t\t\t\t\t\t<properties>");
									buffer.append("\n\t\t\t\t\t\t\t\t\t\t\t<property id=\""+column.getPreservedId(42)+"\" name=\"Expression\" dataType=\""+getExpressionDataType(environment.getDBMSType(), column.getDataType())+"\" state=\"default\" isArray=\"false\" description=\"Derived Column Expression\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"true\" expressionType=\"None\"><![CDATA["+lineageId+"]]></property>");
									buffer.append("\n\t\t\t\t\t\t\t\t\t\t\t<property id=\""+column.getPreservedId(43)+"\" name=\"FriendlyExpression\" dataType=\""+getExpressionDataType(environment.getDBMSType(), column.getDataType())+"\" state=\"default\" isArray=\"false\" description=\"Derived Column Friendly Expression\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"true\" expressionType=\"Notify\"><![CDATA["+expression+"]]></property>");
									buffer.append("\n\t\t\t\t\t\t\t\t\t\t</properties>");
									buffer.append("\n\t\t\t\t\t\t\t\t\t</outputColumn>");
								}else{
									buffer.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\""+column.getPreservedId(41)+"\" name=\"DEV_"+column.getColumnName()+"\" description=\"\" lineageId=\""+column.getPreservedId(41)+"\" precision=\"0\" scale=\"0\" length=\""+getTypeLength(environment.getDBMSType(), column.getDataType(), column.getLength())+"\" dataType=\""+getTypeName(environment.getDBMSType(), column.getDataType())+"\" codePage=\""+getCodePage(environment.getDBMSType(), column.getDataType())+"\" sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"0\" errorOrTruncationOperation=\"Computation\" errorRowDisposition=\"FailComponent\" truncationRowDisposition=\"FailComponent\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\">");
									buffer.append("\n\t\t\t\t\t\t\t\t\t\t<properties>");
									buffer.append("\n\t\t\t\t\t\t\t\t\t\t\t<property id=\""+column.getPreservedId(42)+"\" name=\"Expression\" dataType=\""+getExpressionDataType(environment.getDBMSType(), column.getDataType())+"\" state=\"default\" isArray=\"false\" description=\"Derived Column Expression\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"true\" expressionType=\"None\"><![CDATA["+lineageId+"]]></property>");
									buffer.append("\n\t\t\t\t\t\t\t\t\t\t\t<property id=\""+column.getPreservedId(43)+"\" name=\"FriendlyExpression\" dataType=\""+getExpressionDataType(environment.getDBMSType(), column.getDataType())+"\" state=\"default\" isArray=\"false\" description=\"Derived Column Friendly Expression\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"true\" expressionType=\"Notify\"><![CDATA["+expression+"]]></property>");
									buffer.append("\n\t\t\t\t\t\t\t\t\t\t</properties>");
									buffer.append("\n\t\t\t\t\t\t\t\t\t</outputColumn>");
								}
							}
						}
					}
					//process orphan columns
					for(MMDBColumn column : table.getOrphanColumnsMap().values()){
						if(column == null){
							continue;
						}
						String derivationLogic = findPseudoCode(column, mappindId);
						if(derivationLogic == null || derivationLogic.trim().length() <= 0){
							derivationLogic = "";
						}
						String lookupOn = findLookupOn(column, mappindId);
						String trans = findTransLookupCondition(column, mappindId);
						// The lookup test here changes only the output name to DEV_LKP_; the ids
						// and expressions are the same in both branches.
						if(lookupOn.trim().length() > 0 || trans.trim().length() > 0){
							buffer.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\""+column.getPreservedId(41)+"\" name=\"DEV_LKP_"+column.getColumnName()+"\" description=\"\" lineageId=\""+column.getPreservedId(41)+"\" precision=\"0\" scale=\"0\" length=\""+getTypeLength(environment.getDBMSType(), column.getDataType(), column.getLength())+"\" dataType=\""+getTypeName(environment.getDBMSType(), column.getDataType())+"\" codePage=\""+getCodePage(environment.getDBMSType(), column.getDataType())+"\" sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"0\" errorOrTruncationOperation=\"Computation\" errorRowDisposition=\"FailComponent\" truncationRowDisposition=\"FailComponent\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\">");
							buffer.append("\n\t\t\t\t\t\t\t\t\t\t<properties>");
							buffer.append("\n\t\t\t\t\t\t\t\t\t\t\t<property id=\""+column.getPreservedId(42)+"\" name=\"Expression\" dataType=\""+getExpressionDataType(environment.getDBMSType(), column.getDataType())+"\" state=\"default\" isArray=\"false\" description=\"Derived Column Expression\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"true\" expressionType=\"None\"><![CDATA["+derivationLogic+"]]></property>");
							buffer.append("\n\t\t\t\t\t\t\t\t\t\t\t<property id=\""+column.getPreservedId(43)+"\" name=\"FriendlyExpression\" dataType=\""+getExpressionDataType(environment.getDBMSType(), column.getDataType())+"\" state=\"default\" isArray=\"false\" description=\"Derived Column Friendly Expression\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"true\" expressionType=\"Notify\"><![CDATA["+derivationLogic+"]]></property>");
							buffer.append("\n\t\t\t\t\t\t\t\t\t\t</properties>");
							buffer.append("\n\t\t\t\t\t\t\t\t\t</outputColumn>");
						}else{
							buffer.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\""+column.getPreservedId(41)+"\" name=\"DEV_"+column.getColumnName()+"\" description=\"\" lineageId=\""+column.getPreservedId(41)+"\" precision=\"0\" scale=\"0\" length=\""+getTypeLength(environment.getDBMSType(), column.getDataType(), column.getLength())+"\" dataType=\""+getTypeName(environment.getDBMSType(), column.getDataType())+"\" codePage=\""+getCodePage(environment.getDBMSType(), column.getDataType())+"\" sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"0\" errorOrTruncationOperation=\"Computation\" errorRowDisposition=\"FailComponent\" truncationRowDisposition=\"FailComponent\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\">");
							buffer.append("\n\t\t\t\t\t\t\t\t\t\t<properties>");
							buffer.append("\n\t\t\t\t\t\t\t\t\t\t\t<property id=\""+column.getPreservedId(42)+"\" name=\"Expression\" dataType=\""+getExpressionDataType(environment.getDBMSType(), column.getDataType())+"\" state=\"default\" isArray=\"false\" description=\"Derived Column Expression\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"true\" expressionType=\"None\"><![CDATA["+derivationLogic+"]]></property>");
							buffer.append("\n\t\t\t\t\t\t\t\t\t\t\t<property id=\""+column.getPreservedId(43)+"\" name=\"FriendlyExpression\" dataType=\""+getExpressionDataType(environment.getDBMSType(), column.getDataType())+"\" state=\"default\" isArray=\"false\" description=\"Derived Column Friendly Expression\" typeConverter=\"\" UITypeEditor=\"\" containsID=\"true\" expressionType=\"Notify\"><![CDATA["+derivationLogic+"]]></property>");
							buffer.append("\n\t\t\t\t\t\t\t\t\t\t</properties>");
							buffer.append("\n\t\t\t\t\t\t\t\t\t</outputColumn>");
						}
					}
					//append footer
					buffer.append("\n\t\t\t\t\t\t\t\t</outputColumns>");
					buffer.append("\n\t\t\t\t\t\t\t\t<externalMetadataColumns isUsed=\"False\"/>");
					buffer.append("\n\t\t\t\t\t\t\t</output>");
					//append header
					buffer.append("\n\t\t\t\t\t\t\t<output id=\""+table.getPreservedId(43)+"\" name=\"Derived Column Error Output\" description=\"Error Output of the Derived Column Transformation\" exclusionGroup=\"1\" synchronousInputId=\""+table.getPreservedId(41)+"\" deleteOutputOnPathDetached=\"false\" hasSideEffects=\"false\" dangling=\"false\" isErrorOut=\"true\" isSorted=\"false\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\">");
					buffer.append("\n\t\t\t\t\t\t\t\t<outputColumns>");
					// The error output's two columns take their ids from table offsets 44 and 45,
					// not from any column.
					buffer.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\""+table.getPreservedId(44)+"\" name=\"ErrorCode\" description=\"\" lineageId=\""+table.getPreservedId(44)+"\" precision=\"0\" scale=\"0\" length=\"0\" dataType=\"i4\" codePage=\"0\" sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"1\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>");
					buffer.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\""+table.getPreservedId(45)+"\" name=\"ErrorColumn\" description=\"\" lineageId=\""+table.getPreservedId(45)+"\" precision=\"0\" scale=\"0\" length=\"0\" dataType=\"i4\" codePage=\"0\" sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"2\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>");
					buffer.append("\n\t\t\t\t\t\t\t\t</outputColumns>");
					//append footer
					buffer.append("\n\t\t\t\t\t\t\t\t<externalMetadataColumns isUsed=\"False\"/>");
					buffer.append("\n\t\t\t\t\t\t\t</output>");								
					buffer.append("\n\t\t\t\t\t\t</outputs>");
					//append footer
					buffer.append("\n\t\t\t\t\t</component>");
					
				}
			}
		}
		
	}

    private static HashMap<String, HashMap<String, HashMap<String, String>>> nestedPropertyMaps;

    // Each path entry is a list whose first token is the "startId=>endId" key used to skip duplicates
    // and whose second token is the <path> XML element.
    private static void appendPaths(StringBuilder builder, MMMapping mapping) {
        // Walks every transformation and writes the chain of paths its data follows, starting at
        // the source output and passing through whichever stages the source table and the
        // destination table need, in this order: derived column, copy column, union all,
        // multicast, target. pathIds holds the startId=>endId keys already added, and paths holds
        // the matching [key, xml] pairs, so a link shared by several transformations is written
        // once. Endpoint ids: source output 11, derived input 41 and output 42, copy input 70 and
        // output 71, union input 50, union output mapping 1, multicast input mapping 5, target
        // input 32.
        ArrayList pathIds = new ArrayList();
        builder.append("\n<paths>");
        ArrayList paths = new ArrayList();
        mapping.getMappingUtil().incrementUniqueCount();
        for (MMMappingTransformation transformation : mapping
                .getTransformations()) {
            transformation.getInputColumns();
            transformation.getOutputColumns();

            // source and destination are the first valid input and output columns. A
            // transformation whose source is missing or has a blank name adds no path at all. A
            // missing destination only drops the links into the multicast and the target.
            MMDBColumn source = MMDBColumn
                    .findFirstValidColumn(transformation.getInputColumns());
            MMDBColumn destination = MMDBColumn
                    .findFirstValidColumn(transformation.getOutputColumns());
            if ((source == null)
                    || (source.getColumnName().trim().length() <= 0)) {
                continue;
            }
            // The source table has a derived column step. The first link always runs from the
            // source output (11) into the derived input (41), and every later link in this branch
            // leaves from the derived output (42).
            if (source.getParentTable().isColumnDerived()) {
                ArrayList<String> tokens = new ArrayList<String>();
                tokens.add("" + source.getParentTable()
                        .getPreservedId(11) + "=>"
                        + source.getParentTable().getPreservedId(41));
                tokens.add("<path id=\""
                        + mapping.getMappingUtil()
                                .incrementUniqueCount()
                        + "\" name=\"OLE DB Source - "
                        + sanitizeName(source.getParentTable()
                                .getTableName(), "_")
                        + " Output\" description=\"Source To Dervied Column\" startId=\""
                        + source.getParentTable().getPreservedId(11)
                        + "\" endId=\""
                        + source.getParentTable().getPreservedId(41)
                        + "\"" + "/>");
                // The path id is drawn from the counter while the text is built, before the
                // duplicate test. A path dropped as a duplicate has therefore already consumed an
                // id, so path ids can have gaps.
                if (!pathIds.contains(tokens.get(0))) {
                    pathIds.add(tokens.get(0));
                    paths.add(tokens);
                }
                // Derived and copy: the derived output 42 goes into the copy input 70, and the
                // next links leave from the copy output 71 through the addCopyTo helpers.
                if (source.getParentTable().isCopyColumnRequired()) {
                    tokens = new ArrayList<String>();
                    tokens.add("" + source.getParentTable()
                            .getPreservedId(42) + "=>"
                            + source.getParentTable().getPreservedId(70));
                    tokens.add("<path id=\""
                            + mapping.getMappingUtil()
                                    .incrementUniqueCount()
                            + "\" name=\""
                            + sanitizeName(source.getParentTable()
                                    .getTableName(), "_")
                            + " Derived Columns"
                            + "\" description=\"Derived Column To Copy Column\" startId=\""
                            + source.getParentTable()
                                    .getPreservedId(42)
                            + "\" endId=\""
                            + source.getParentTable()
                                    .getPreservedId(70) + "\"" + "/>");
                    if (!pathIds.contains(tokens.get(0))) {
                        pathIds.add(tokens.get(0));
                        paths.add(tokens);
                    }
                    // With a union as well, the copy output goes into this table's union input 50,
                    // and the union output (mapping preserved id 1) goes either to the multicast
                    // or straight to the target.
                    if (source.getParentTable().isUnionAllRequired()) {
                        tokens = addCopyToUnionAll(source,
                                mapping, new ArrayList<String>());
                        if (!pathIds.contains(tokens.get(0))) {
                            pathIds.add(tokens.get(0));
                            paths.add(tokens);
                        }
                        // The destination's table decides whether there is a multicast, not the
                        // source's table. The multicast input is mapping preserved id 5, and each
                        // target table has its own multicast output at its preserved id 51.
                        if ((destination != null)
                                && (destination.getParentTable() != null)
                                && (destination.getParentTable()
                                        .isMultiCastRequired())) {
                            tokens = addUnionToMulticast(
                                    mapping, new ArrayList<String>());
                            if (!pathIds.contains(tokens.get(0))) {
                                pathIds.add(tokens.get(0));
                                paths.add(tokens);
                            }
                            tokens = addMulticastToTarget(
                                    destination, mapping,
                                    new ArrayList<String>());
                            if (!pathIds.contains(tokens.get(0))) {
                                pathIds.add(tokens.get(0));
                                paths.add(tokens);
                            }
                        } else if ((destination != null)
                                && (destination.getParentTable() != null)
                                && (sanitizeName(
                                        destination.getParentTable()
                                                .getTableName(), "_").trim()
                                        .length() > 0)) {
                            tokens = addUnionToTarget(
                                    destination, mapping,
                                    new ArrayList<String>());
                            if (!pathIds.contains(tokens.get(0))) {
                                pathIds.add(tokens.get(0));
                                paths.add(tokens);
                            }
                        }
                    } else if ((destination != null)
                            && (destination.getParentTable() != null)
                            && (destination.getParentTable()
                                    .isMultiCastRequired())) {
                        tokens = addCopyToMulticast(
                                source, mapping, new ArrayList<String>());
                        if (!pathIds.contains(tokens.get(0))) {
                            pathIds.add(tokens.get(0));
                            paths.add(tokens);
                        }
                        tokens = addMulticastToTarget(
                                destination, mapping, new ArrayList<String>());
                        if (!pathIds.contains(tokens.get(0))) {
                            pathIds.add(tokens.get(0));
                            paths.add(tokens);
                        }
                    } else if ((destination != null)
                            && (destination.getParentTable() != null)
                            && (sanitizeName(
                                    destination.getParentTable()
                                            .getTableName(), "_").trim()
                                    .length() > 0)) {
                        // No union and no multicast: the copy output 71 goes straight into the
                        // target input 32.
                        tokens = addCopyToTarget(source,
                                destination, mapping, new ArrayList<String>());
                        if (!pathIds.contains(tokens.get(0))) {
                            pathIds.add(tokens.get(0));
                            paths.add(tokens);
                        }
                    }
                } else if (source.getParentTable().isUnionAllRequired()) {
                    tokens = new ArrayList<String>();
                    tokens.add("" + source.getParentTable()
                            .getPreservedId(42) + "=>"
                            + source.getParentTable().getPreservedId(50));
                    tokens.add("<path id=\""
                            + mapping.getMappingUtil()
                                    .incrementUniqueCount()
                            + "\" name=\""
                            + sanitizeName(source.getParentTable()
                                    .getTableName(), "_")
                            + " Derived Columns"
                            + "\" description=\"Derived Column To Union All\" startId=\""
                            + source.getParentTable()
                                    .getPreservedId(42)
                            + "\" endId=\""
                            + source.getParentTable()
                                    .getPreservedId(50) + "\"" + "/>");
                    if (!pathIds.contains(tokens.get(0))) {
                        pathIds.add(tokens.get(0));
                        paths.add(tokens);
                    }
                    if ((destination != null)
                            && (destination.getParentTable() != null)
                            && (destination.getParentTable()
                                    .isMultiCastRequired())) {
                        tokens = addUnionToMulticast(mapping,
                                new ArrayList<String>());
                        if (!pathIds.contains(tokens.get(0))) {
                            pathIds.add(tokens.get(0));
                            paths.add(tokens);
                        }
                        tokens = addMulticastToTarget(
                                destination, mapping, new ArrayList<String>());
                        if (!pathIds.contains(tokens.get(0))) {
                            pathIds.add(tokens.get(0));
                            paths.add(tokens);
                        }
                    } else if ((destination != null)
                            && (destination.getParentTable() != null)
                            && (sanitizeName(
                                    destination.getParentTable()
                                            .getTableName(), "_").trim()
                                    .length() > 0)) {
                        tokens = addUnionToTarget(destination,
                                mapping, new ArrayList<String>());
                        if (!pathIds.contains(tokens.get(0))) {
                            pathIds.add(tokens.get(0));
                            paths.add(tokens);
                        }
                    }
                } else if ((destination != null)
                        && (destination.getParentTable() != null)
                        && (destination.getParentTable().isMultiCastRequired())) {
                    // Derived with a multicast target and no copy or union step: the derived
                    // output 42 goes into the multicast input, mapping preserved id 5.
                    tokens = new ArrayList<String>();
                    tokens.add("" + source.getParentTable()
                            .getPreservedId(42) + "=>"
                            + mapping.getPreservedId(5));
                    tokens.add("<path id=\""
                            + mapping.getMappingUtil()
                                    .incrementUniqueCount()
                            + "\" name=\""
                            + sanitizeName(source.getParentTable()
                                    .getTableName(), "_")
                            + " Derived Columns"
                            + "\" description=\"Dervied Column To Multicast\" startId=\""
                            + source.getParentTable()
                                    .getPreservedId(42) + "\" endId=\""
                            + mapping.getPreservedId(5) + "\"" + "/>");
                    if (!pathIds.contains(tokens.get(0))) {
                        pathIds.add(tokens.get(0));
                        paths.add(tokens);
                    }
                    tokens = addMulticastToTarget(destination,
                            mapping, new ArrayList<String>());
                    if (!pathIds.contains(tokens.get(0))) {
                        pathIds.add(tokens.get(0));
                        paths.add(tokens);
                    }
                } else if ((destination != null)
                        && (destination.getParentTable() != null)
                        && (sanitizeName(
                                destination.getParentTable().getTableName(), "_")
                                .trim().length() > 0)) {
                    // Derived only: the derived output 42 goes straight into the target input 32.
                    tokens = new ArrayList<String>();
                    tokens.add("" + source.getParentTable()
                            .getPreservedId(42) + "=>"
                            + destination.getParentTable()
                                    .getPreservedId(32));
                    tokens.add("<path id=\""
                            + mapping.getMappingUtil()
                                    .incrementUniqueCount()
                            + "\" name=\""
                            + sanitizeName(source.getParentTable()
                                    .getTableName(), "_")
                            + " Derived Columns"
                            + "\" description=\"Derived Column To Target\" startId=\""
                            + source.getParentTable()
                                    .getPreservedId(42) + "\" endId=\""
                            + destination.getParentTable()
                                    .getPreservedId(32) + "\"" + "/>");
                    if (!pathIds.contains(tokens.get(0))) {
                        pathIds.add(tokens.get(0));
                        paths.add(tokens);
                    }
                }
            } else if (source.getParentTable().isCopyColumnRequired()) {
                ArrayList<String> tokens = new ArrayList<String>();
                tokens.add("" + source.getParentTable()
                        .getPreservedId(11) + "=>"
                        + source.getParentTable().getPreservedId(70));
                tokens.add("<path id=\""
                        + mapping.getMappingUtil()
                                .incrementUniqueCount()
                        + "\" name=\"OLE DB Source - "
                        + sanitizeName(source.getParentTable()
                                .getTableName(), "_")
                        + " Output\" description=\"Source To Copy Column\" startId=\""
                        + source.getParentTable().getPreservedId(11)
                        + "\" endId=\""
                        + source.getParentTable().getPreservedId(70)
                        + "\"" + "/>");
                if (!pathIds.contains(tokens.get(0))) {
                    pathIds.add(tokens.get(0));
                    paths.add(tokens);
                }

                if (source.getParentTable().isUnionAllRequired()) {
                    tokens = addCopyToUnionAll(source,
                            mapping, new ArrayList<String>());
                    if (!pathIds.contains(tokens.get(0))) {
                        pathIds.add(tokens.get(0));
                        paths.add(tokens);
                    }

                    if ((destination != null)
                            && (destination.getParentTable() != null)
                            && (destination.getParentTable()
                                    .isMultiCastRequired())) {
                        tokens = addUnionToMulticast(mapping,
                                new ArrayList<String>());
                        if (!pathIds.contains(tokens.get(0))) {
                            pathIds.add(tokens.get(0));
                            paths.add(tokens);
                        }
                        tokens = addMulticastToTarget(
                                destination, mapping, new ArrayList<String>());
                        if (!pathIds.contains(tokens.get(0))) {
                            pathIds.add(tokens.get(0));
                            paths.add(tokens);
                        }
                    } else if ((destination != null)
                            && (destination.getParentTable() != null)
                            && (sanitizeName(
                                    destination.getParentTable()
                                            .getTableName(), "_").trim()
                                    .length() > 0)) {
                        tokens = addUnionToTarget(destination,
                                mapping, new ArrayList<String>());
                        if (!pathIds.contains(tokens.get(0))) {
                            pathIds.add(tokens.get(0));
                            paths.add(tokens);
                        }
                    }
                } else if ((destination != null)
                        && (destination.getParentTable() != null)
                        && (destination.getParentTable().isMultiCastRequired())) {
                    tokens = addCopyToMulticast(source,
                            mapping, new ArrayList<String>());
                    if (!pathIds.contains(tokens.get(0))) {
                        pathIds.add(tokens.get(0));
                        paths.add(tokens);
                    }
                    tokens = addMulticastToTarget(destination,
                            mapping, new ArrayList<String>());
                    if (!pathIds.contains(tokens.get(0))) {
                        pathIds.add(tokens.get(0));
                        paths.add(tokens);
                    }
                } else if ((destination != null)
                        && (destination.getParentTable() != null)
                        && (sanitizeName(
                                destination.getParentTable().getTableName(), "_")
                                .trim().length() > 0)) {
                    tokens = addCopyToTarget(source,
                            destination, mapping, new ArrayList<String>());
                    if (!pathIds.contains(tokens.get(0))) {
                        pathIds.add(tokens.get(0));
                        paths.add(tokens);
                    }
                }
            } else if (source.getParentTable().isUnionAllRequired()) {
                // Union only: the source output 11 goes into the table's union input 50, and the
                // union output then goes to the multicast or the target.
                ArrayList<String> tokens = new ArrayList<String>();
                tokens.add("" + source.getParentTable()
                        .getPreservedId(11) + "=>"
                        + source.getParentTable().getPreservedId(50));
                tokens.add("<path id=\""
                        + mapping.getMappingUtil()
                                .incrementUniqueCount()
                        + "\" name=\"OLE DB Source - "
                        + sanitizeName(source.getParentTable()
                                .getTableName(), "_")
                        + " Output\" description=\"Source To Union All\" startId=\""
                        + source.getParentTable().getPreservedId(11)
                        + "\" endId=\""
                        + source.getParentTable().getPreservedId(50)
                        + "\"" + "/>");
                if (!pathIds.contains(tokens.get(0))) {
                    pathIds.add(tokens.get(0));
                    paths.add(tokens);
                }
                if ((destination != null)
                        && (destination.getParentTable() != null)
                        && (destination.getParentTable().isMultiCastRequired())) {
                    tokens = addUnionToMulticast(mapping,
                            new ArrayList<String>());
                    if (!pathIds.contains(tokens.get(0))) {
                        pathIds.add(tokens.get(0));
                        paths.add(tokens);
                    }
                    tokens = addMulticastToTarget(destination,
                            mapping, new ArrayList<String>());
                    if (!pathIds.contains(tokens.get(0))) {
                        pathIds.add(tokens.get(0));
                        paths.add(tokens);
                    }
                } else if ((destination != null)
                        && (destination.getParentTable() != null)
                        && (sanitizeName(
                                destination.getParentTable().getTableName(), "_")
                                .trim().length() > 0)) {
                    tokens = addUnionToTarget(destination,
                            mapping, new ArrayList<String>());
                    if (!pathIds.contains(tokens.get(0))) {
                        pathIds.add(tokens.get(0));
                        paths.add(tokens);
                    }
                }
            } else if ((destination != null)
                    && (destination.getParentTable() != null)
                    && (destination.getParentTable().isMultiCastRequired())) {
                // Multicast only: the source output 11 goes into the multicast input (mapping
                // preserved id 5), and then this target's multicast output 51 goes into its input
                // 32.
                ArrayList<String> tokens = new ArrayList<String>();
                tokens.add("" + source.getParentTable()
                        .getPreservedId(11) + "=>"
                        + mapping.getPreservedId(5));
                tokens.add("<path id=\""
                        + mapping.getMappingUtil()
                                .incrementUniqueCount()
                        + "\" name=\"OLE DB Source - "
                        + sanitizeName(source.getParentTable()
                                .getTableName(), "_")
                        + " Output\" description=\"Source To Multicast\" startId=\""
                        + source.getParentTable().getPreservedId(11)
                        + "\" endId=\""
                        + mapping.getPreservedId(5) + "\"" + "/>");
                if (!pathIds.contains(tokens.get(0))) {
                    pathIds.add(tokens.get(0));
                    paths.add(tokens);
                }
                tokens = addMulticastToTarget(destination,
                        mapping, new ArrayList<String>());
                if (!pathIds.contains(tokens.get(0))) {
                    pathIds.add(tokens.get(0));
                    paths.add(tokens);
                }
            } else if ((destination != null)
                    && (destination.getParentTable() != null)
                    && (sanitizeName(
                            destination.getParentTable().getTableName(), "_")
                            .trim().length() > 0)) {
                // No intermediate step: the source output goes straight into the target input. For
                // a source output id of 1011 and a target input id of 2032, the key is 1011=>2032.
                ArrayList<String> tokens = new ArrayList<String>();
                tokens.add("" + source.getParentTable()
                        .getPreservedId(11) + "=>"
                        + destination.getParentTable().getPreservedId(32));
                tokens.add("<path id=\""
                        + mapping.getMappingUtil()
                                .incrementUniqueCount()
                        + "\" name=\"OLE DB Source - "
                        + sanitizeName(source.getParentTable()
                                .getTableName(), "_")
                        + " Output\" description=\"Source To Target\" startId=\""
                        + source.getParentTable().getPreservedId(11)
                        + "\" endId=\""
                        + destination.getParentTable()
                                .getPreservedId(32) + "\"" + "/>");
                if (!pathIds.contains(tokens.get(0))) {
                    pathIds.add(tokens.get(0));
                    paths.add(tokens);
                }
            }
        }

        // Lookup paths are added, and source paths are rerouted through the lookups, before
        // anything is written. appendListValues then writes each entry's XML in the order the
        // entries were added.
        ArrayList lookupPaths = collectLookupPaths(pathIds,
                paths, mapping);
        appendListValues(builder, lookupPaths);
        builder.append("\n</paths>");
    }

    /**
     * Adds a path into each lookup, chains the lookups of one table, and then moves the table's
     * other source paths so that they leave from the end of the chain. The first lookup of a table
     * is reached from the source output 11, and each later one from the previous lookup's match
     * output 183. The latest lookup column is stored on the table through setLastLookupOn. The
     * lists passed in are changed in place, and paths is returned.
     */
    private static ArrayList<ArrayList<String>> collectLookupPaths(
            ArrayList<String> pathIds, ArrayList<ArrayList<String>> paths,
            MMMapping mapping) {
        for (MMMappingTransformation translookup : mapping
                .getTransformations()) {
            // A transformation with neither a lookupOn nor a trans lookup condition (null or
            // blank) gets no lookup path.
            if ((translookup.getLookupOn() == null || translookup.getLookupOn().trim().length() <= 0)
                    && (translookup.getTransLookupCondition() == null || translookup.getTransLookupCondition().trim().length() <= 0)) {
                continue;
            }
            ArrayList inputColumns = translookup.getInputColumns();
            translookup.getOutputColumns();
            // The lookup belongs to the first valid input column, and that column's table is where
            // the chain state is kept.
            MMDBColumn incomingColumn = MMDBColumn
                    .findFirstValidColumn(inputColumns);

            MMDBTable tableOrig = incomingColumn.getParentTable();
            MMDBColumn lastLO = tableOrig.getLastLookupOn();
            // When the table has no stored lookup column, this is the first lookup and gets a
            // Source To Lookup path. Otherwise it gets a Lookup To Lookup path from the stored
            // column's match output.
            if (lastLO == null) {
                ArrayList<String> tokens = new ArrayList<String>();
                tokens.add("" + incomingColumn.getParentTable().getPreservedId(
                        11)
                        + "=>" + incomingColumn.getPreservedId(162));
                tokens.add("<path id=\""
                        + mapping.getMappingUtil().incrementUniqueCount()
                        + "\" name=\"OLE DB Source - "
                        + sanitizeName(incomingColumn.getParentTable()
                                .getTableName(), "_")
                        + " Output\" description=\"Source To Lookup\" startId=\""
                        + incomingColumn.getParentTable().getPreservedId(11)
                        + "\" endId=\""
                        + incomingColumn.getPreservedId(162) + "\"" + "/>");
                if (!pathIds.contains(tokens.get(0))) {
                    pathIds.add(tokens.get(0));
                    paths.add(tokens);
                }
                // The current lookup becomes the table's last one, so the next lookup on the same
                // table chains from it and fixLookupMatchPaths starts the downstream paths from
                // it.
                tableOrig.setLastLookupOn(incomingColumn);
            } else {
                ArrayList<String> tokens = new ArrayList<String>();
                tokens.add(""
                        + lastLO.getPreservedId(183)
                        + "=>"
                        + incomingColumn.getPreservedId(162));
                tokens.add("<path id=\""
                        + mapping.getMappingUtil().incrementUniqueCount()
                        + "\" name=\"Lookup Match Output - "
                        + incomingColumn.getColumnName()
                        + "\" description=\"Lookup To Lookup\" startId=\""
                        + lastLO.getPreservedId(183) + "\" endId=\""
                        + incomingColumn.getPreservedId(162) + "\"" + "/>");
                if (!pathIds.contains(tokens.get(0))) {
                    pathIds.add(tokens.get(0));
                    paths.add(tokens);
                }
                tableOrig.setLastLookupOn(incomingColumn);
            }
        }
        // Once all lookups are chained, the lookup-flagged tables of each named source environment
        // have their remaining source paths moved to the end of the chain.
        for (MMDBSystem system : mapping.getSourceSystems().values()) {
            if (system == null) {
                continue;
            }
            for (MMDBEnvironment environment : system.getEnvironmentMap()
                    .values()) {
                if ((environment == null)
                        || (environment.getEnvironmentName().trim().length() == 0)) {
                    continue;
                }
                for (MMDBTable table : environment.getTableMap().values()) {
                    if ((table == null) || (!table.isLookupUsed())) {
                        continue;
                    }
                    // fixLookupMatchPaths needs getLastLookupOn to return a column for this table.
                    // The loop above sets it whenever a transformation on this table has a lookup
                    // condition.
                    paths = fixLookupMatchPaths(table, pathIds, paths, mapping);
                }
            }
        }
        return paths;
    }

// Builds the SSIS path XML fragments for lookup, copy, union and multicast links,
// and reads the type metadata used to describe database columns.

    private static ArrayList<ArrayList<String>> fixLookupMatchPaths(MMDBTable conversionTable, ArrayList<String> reusableStrings, ArrayList<ArrayList<String>> pathMap, MMMapping mapping)
    {
        // Each non-lookup path that starts at this table's source output (key prefix: preserved id
        // 11 followed by =>) is changed to start at the last lookup's match output 183 and keeps
        // its end. For the key 1011=>1041 and a match output id of 2183, the new key is
        // 2183=>1041. The list is changed in place and returned.
        String preservedKey = conversionTable.getPreservedId(11) + "=>";
        MMDBColumn lastLookupColumn = conversionTable.getLastLookupOn();
        int lookupPreservedId = lastLookupColumn.getPreservedId(183);
        // The size is read once; the loop only replaces entries and never adds any, so the bound
        // stays valid.
        int mapSize = pathMap.size();
        int preservedIdLength = preservedKey.length();
        for (int m = 0; m < mapSize; m++)
        {
            /*ssis pathArray contains path metadata as follows:
             * [0] = path key (startId=>endId)
             * [1] = path xml
             */
            ArrayList<String> pathArray = pathMap.get(m);
            String value = pathArray.get(1);
            String key = pathArray.get(0);
            // Paths whose text contains Lookup are the chain itself and are left alone, so the
            // first lookup keeps being fed from the source output.
            if (key.startsWith(preservedKey) && !value.contains("Lookup"))
            {
                /*get the preservedId for the target component*/
                String targetPreservedId = key.substring(preservedIdLength);

                String newKey = lookupPreservedId + "=>" + targetPreservedId;

                /*get the target name from the path description*/
                int lookupMatchIndex = value.indexOf("To", value.indexOf("description"));
                // The destination's description is recovered from the old path: the text after the
                // first To that follows description, up to the next quote. Source To Dervied
                // Column gives Dervied Column, and the new description reads Lookup To Dervied
                // Column.
                int quoteIndex = value.indexOf("\"", lookupMatchIndex + 3);
                String id = value.substring(lookupMatchIndex + 3, quoteIndex);

                // The rewritten path gets a fresh id from the shared counter and is named after
                // the last lookup column. The old path's id is not reused.
                StringBuffer newValue = new StringBuffer("<path id=\"");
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
                // The old key is always removed from pathIds. The entry is rewritten only when the
                // new key is not already present; otherwise it keeps its old key and XML.
                reusableStrings.remove(key);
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

    /**
     * Joins the Copy Column output (table preserved id 71) to the same table's union input 50.
     * Like the other add helpers below, it appends the key and then the path XML to the list it is
     * given and returns that list; every caller passes a new list, so the key is at index 0 and
     * the XML at index 1.
     */
    private static ArrayList<String> addCopyToUnionAll(MMDBColumn c, MMMapping mapping, ArrayList<String> reusableStrings)
    {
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

    /**
     * Joins the Copy Column output 71 to the multicast input, mapping preserved id 5. There is
     * only one multicast per package, so its input id lives on the mapping.
     */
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

    /**
     * Joins the source table's Copy Column output to the target table's destination input 32.
     */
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

    /**
     * Joins the union output (mapping preserved id 1) to the target input 32. The start is the
     * same for every target, so each target table gets its own key and path.
     */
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

    /**
     * Joins the union output to the multicast input. Both ids are on the mapping, so this key is
     * the same for every transformation and the path is written once.
     */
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

    /**
     * Joins the target table's own multicast output (its preserved id 51, written by
     * appendMulticastComponent) to its destination input 32.
     */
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
     * Keeps the first environment for each non-blank name, in the iteration order of the given
     * map, and drops null and blank-named entries. An empty input gives an empty map.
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
     * Reads one vendor's type mapping file and stores it in lookupCache under the vendor name.
     * Each property value is split on commas into at most five fields, in this order: NAME,
     * LENGTH, CODEPAGE, EXPRESSION_DATATYPE and CAST_DATATYPE. Missing trailing fields are simply
     * absent, and the getters then fall back. Any failure, a missing file included, is printed and
     * leaves the vendor out of the cache.
     */
    private static void loadTypeProperties(String dbaVendor, String component)
    {
        try
        {
            Properties prop = new Properties();
            // The path is the application path plus the classes folder, so the file is opened from
            // the file system, not through the class loader.
            String filePath = MMMappingUtil.getAppPath() + "/WEB-INF/classes/com/ads/mm/etl/xml/prop/" + "DBTYPE2ETL.properties".replaceAll("DBTYPE", dbaVendor).replaceAll("ETL", component);
            try (FileInputStream in = new FileInputStream(filePath))
            {
                prop.load(in);
            }
            HashMap<String, HashMap<String, String>> typeMap = new HashMap<String, HashMap<String, String>>();
            for (Object keyO : prop.keySet())
            {
                String entry;
                String key = keyO != null ? keyO.toString() : "";
                // A key without a value yields ",", which has no tokens, so that type gets an
                // empty field map and every getter falls back for it.
                String propData = (entry = prop.getProperty(key)) != null ? entry.toString() : ",";
                HashMap<String, String> temp = new HashMap<String, String>();
                // StringTokenizer skips empty fields, so fields shift left instead of staying
                // blank: the value wstr,,0 gives NAME wstr and LENGTH 0, not a CODEPAGE of 0.
                StringTokenizer token = new StringTokenizer(propData, ",");
                if (token.hasMoreTokens())
                {
                    // Underscores in the name become spaces; a NAME field of wide_str is stored as
                    // wide str.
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
            // The map is stored only after the whole file has been read, so a failure partway
            // through leaves nothing cached for that vendor.
            lookupCache.put(dbaVendor, typeMap);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    } // loadTypeProperties

    /**
     * Returns the SSIS data type name for a vendor type key. When the key has an entry that lacks
     * NAME, the DEFAULT entry is tried once. When the vendor or the key is unknown, or DEFAULT
     * also lacks NAME, the result is wstr. A null type means SqlServer, and a null key finds
     * nothing and also gives wstr.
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
     * A blank or all-space string becomes "0". Null is returned as null and shows up as the text
     * null when concatenated into the XML.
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
     * Escapes '&', '<' and '>' so the text can be placed inside an XML element. Null stays null.
     */
    private static String escapeXml(String text)
    {
        // Ampersands are replaced first, so the &lt; and &gt; produced next are not escaped a
        // second time. Quotes are left as they are; the callers here place the result in element
        // text, not in attribute values.
        if (text == null)
        {
            return null;
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    } // escapeXml

    /**
     * A null DBMS type is read as SqlServer. Any type other than the two names the static block
     * loads returns null, and the getters then use their literal defaults.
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
     * Returns the length attribute for a column: a fixed LENGTH from the type map, or the column's
     * own length when LENGTH is % or no entry exists. For LENGTH % and a column length of 50 the
     * result is 50; for LENGTH 8 the result is 8, whatever the column says. An entry without
     * LENGTH falls back to the DEFAULT entry, and then to the column's own length.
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
     * Returns the code page with the same fallback order as getTypeName: the key's entry, then
     * DEFAULT, and "0" when nothing is found.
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
     * Returns CAST_DATATYPE with the same fallback order and DI_WSTR as the final literal. In this
     * class it is used only for the looked-up column in buildReferenceMetadata.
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
     * Returns EXPRESSION_DATATYPE, a type name such as System.String, which is used as the
     * dataType of expression, join, copy and lineage properties. It falls back to DEFAULT and then
     * to System.String.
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


	/**
	 * Appends the "Source Union All" component when any source table of the mapping needs a union.
	 */
	private static void appendUnionAllComponent(StringBuilder sb, MMMapping mapping) {
		// Scans every named source environment first and returns without writing anything unless
		// some non-null table is flagged isUnionAllRequired. It then writes a single union
		// component (mapping preserved id 3) with one input per flagged table (table preserved id
		// 50), one extra dangling input, and one output (mapping preserved id 1) that collects the
		// columns of all those tables.
		boolean isUnionAllComponentRequired = false;
		for (MMDBSystem system : mapping.getSourceSystems().values()) {
			if (system != null) {
				for (MMDBEnvironment environmentObj : system.getEnvironmentMap().values()) {
					if (environmentObj != null
							&& environmentObj.getEnvironmentName().trim().length() != 0) {
						for (MMDBTable table : environmentObj.getTableMap().values()) {
							if (table != null && table.isUnionAllRequired()) {
								isUnionAllComponentRequired = true;
							}
						}
					}
				}
			}
		}
		if (isUnionAllComponentRequired == false) {
			return;
		}
		String mappindId = mapping.getMappindId();
		sb.append("\n<component id=\"" + mapping.getPreservedId(3)
				+ "\" name=\"Source Union All\" componentClassID=\"{4D9F9B7C-84D9-4335-ADB0-2542A7E35422}\" "
				+ "description=\"Merges multiple datasets.\" localeId=\"-1\" usesDispositions=\"false\" "
				+ "validateExternalMetadata=\"True\" version=\"1\" pipelineVersion=\"0\" contactInfo=\"Union All;"
				+ "Microsoft Corporation; Microsoft SqlServer v10; "
				+ "(C) Microsoft Corporation; All Rights Reserved; http://www.microsoft.com/sql/support;1\">");
		sb.append("\n\t\t\t\t\t\t<inputs>");
		for (MMDBSystem system : mapping.getSourceSystems().values()) {
			if (system != null) {
				for (MMDBEnvironment environmentObj : system.getEnvironmentMap().values()) {
					if (environmentObj != null
							&& environmentObj.getEnvironmentName().trim().length() != 0) {
						for (MMDBTable table : environmentObj.getTableMap().values()) {
							if (table != null && table.isUnionAllRequired()) {
								// The table's input id, its preserved id 50, is the endId of the
								// Source, Derived Column or Copy Column To Union All path for that
								// table.
								sb.append("\n\t\t\t\t\t\t\t<input id=\""
										+ table.getPreservedId(50)
										+ "\" name=\""
										+ SSISUtil.sanitizeName(table.getTableName(), "_")
										+ " Union All Input\" description=\"\" hasSideEffects=\"false\" dangling=\"false\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\">");
								sb.append("\n\t\t\t\t\t\t\t\t<inputColumns>");
								// For each column, the input side lists every stream of that
								// column that reaches the union. Each OutputColumnLineageID
								// property names the union output column the stream feeds: 52 for
								// the plain column, 56 for the derived value, 110 + i for copies
								// and 140 + i for derived copies. These numbers must match the
								// output columns written later in this method.
								for (MMDBColumn column : table.getColumnMap().values()) {
									if (column != null) {
										// The plain column reads the source output directly (its
										// lineageId is the column id). Its input id is column
										// offset 50 and its property id is offset 51.
										sb.append("\n\t\t\t\t\t\t\t\t\t<inputColumn id=\""
												+ column.getPreservedId(50)
												+ "\" name=\"\" description=\"\" lineageId=\"" + column.getId() + "\" usageType=\"readOnly\" "
												+ "errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" "
												+ "truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" "
												+ "mappedColumnId=\"0\">")
												.append("\n\t\t\t\t\t\t\t\t\t\t<properties>")
												.append("\n\t\t\t\t\t\t\t\t\t\t\t<property id=\""
														+ column.getPreservedId(51)
														+ "\" name=\"OutputColumnLineageID\" dataType=\""
														+ getExpressionDataType(environmentObj.getDBMSType(), column.getDataType())
														+ "\" state=\"default\" isArray=\"false\" "
														+"description=\"Output column lineage ID\" typeConverter=\"\""
														+" UITypeEditor=\"\" containsID=\"true\" expressionType=\"None\">"
														+ column.getPreservedId(52)
														+ "</property>")
												.append("\n\t\t\t\t\t\t\t\t\t\t</properties>")
												.append("\n\t\t\t\t\t\t\t\t\t</inputColumn>");
										// For a derived table, a column with pseudo code also
										// sends its derived value, read from the derived output
										// 41, to union output 56.
										if (table.isColumnDerived()) {
											String pseudoCode = findPseudoCode(column, mappindId);
											if (pseudoCode != null && pseudoCode.trim().length() > 0) {
												sb.append("\n\t\t\t\t\t\t\t\t\t<inputColumn id=\""
														+ column.getPreservedId(54)
														+ "\" name=\"\" description=\"\" lineageId=\""
														+ column.getPreservedId(41)
														+ "\" usageType=\"readOnly\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" "
														+ "truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" "
														+ "mappedColumnId=\"0\">")
														.append("\n\t\t\t\t\t\t\t\t\t\t<properties>")
														.append("\n\t\t\t\t\t\t\t\t\t\t\t<property id=\""
																+ column.getPreservedId(55)
																+ "\" name=\"OutputColumnLineageID\" dataType=\""
																+ getExpressionDataType(environmentObj.getDBMSType(),
																		column.getDataType())
																+ "\" state=\"default\" isArray=\"false\" "
																+"description=\"Output column lineage ID\" typeConverter=\"\""
																+" UITypeEditor=\"\" containsID=\"true\" expressionType=\"None\">"
																+ column.getPreservedId(56) + "</property>")
														.append("\n\t\t\t\t\t\t\t\t\t\t</properties>")
														.append("\n\t\t\t\t\t\t\t\t\t</inputColumn>");
											} else {
												// a derived column without pseudo code also gets no copy columns
												continue;
											}
										}
										// Copy streams: for each i from 1 to the copy count, the
										// union reads Copy Column output 71 + i and maps it to
										// union output 110 + i. If preserved id 71 is 700 and 110
										// is 810, copy 2 reads 702 and feeds 812.
										if (table.isCopyColumnRequired()) {
											int configCopyColumnCount = column.getCopyColumnCount(mappindId);
											for (int i = 1; i <= configCopyColumnCount; i++) {
												sb.append("\n\t\t\t\t\t\t\t\t\t<inputColumn id=\""
														+ (column.getPreservedId(90) + i)
														+ "\" name=\"\" description=\"\" lineageId=\""
														+ (column.getPreservedId(71) + i)
														+ "\" usageType=\"readOnly\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" "
														+ "truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" "
														+ "mappedColumnId=\"0\">")
														.append("\n\t\t\t\t\t\t\t\t\t\t<properties>")
														.append("\n\t\t\t\t\t\t\t\t\t\t\t<property id=\""
																+ (column.getPreservedId(100) + i)
																+ "\" name=\"OutputColumnLineageID\" dataType=\""
																+ getExpressionDataType(environmentObj.getDBMSType(),
																		column.getDataType())
																+ "\" state=\"default\" isArray=\"false\" "
																+"description=\"Output column lineage ID\" typeConverter=\"\""
																+" UITypeEditor=\"\" containsID=\"true\" expressionType=\"None\">"
																+ (column.getPreservedId(110) + i) + "</property>")
														.append("\n\t\t\t\t\t\t\t\t\t\t</properties>")
														.append("\n\t\t\t\t\t\t\t\t\t</inputColumn>");
											}
											// Derived copies come after the plain ones in the Copy
											// Column output, so their lineage ids start after the
											// copy count: 71 + count + i, feeding union output 140
											// + i. With 71 at 700, two plain copies and one
											// derived copy, that derived copy reads 703.
											int configDrivedCopyColumnCount = column.getCopyDerviedColumnCount(mappindId);
											for (int i = 1; i <= configDrivedCopyColumnCount; i++) {
												sb.append("\n\t\t\t\t\t\t\t\t\t<inputColumn id=\""
														+ (column.getPreservedId(120) + i)
														+ "\" name=\"\" description=\"\" lineageId=\""
														+ (column.getPreservedId(71) + configCopyColumnCount + i)
														+ "\" usageType=\"readOnly\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" "
														+ "truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" "
														+ "mappedColumnId=\"0\">")
														.append("\n\t\t\t\t\t\t\t\t\t\t<properties>")
														.append("\n\t\t\t\t\t\t\t\t\t\t\t<property id=\""
																+ (column.getPreservedId(130) + i)
																+ "\" name=\"OutputColumnLineageID\" dataType=\""
																+ getExpressionDataType(environmentObj.getDBMSType(),
																		column.getDataType())
																+ "\" state=\"default\" isArray=\"false\" "
																+"description=\"Output column lineage ID\" typeConverter=\"\""
																+" UITypeEditor=\"\" containsID=\"true\" expressionType=\"None\">"
																+ (column.getPreservedId(140) + i) + "</property>")
														.append("\n\t\t\t\t\t\t\t\t\t\t</properties>")
														.append("\n\t\t\t\t\t\t\t\t\t</inputColumn>");
											}
										}
									}
								}
								// Orphan columns with pseudo code enter the union only as derived
								// values: they are read from output 41 and mapped to union output
								// 56.
								for (MMDBColumn column : table.getOrphanColumnsMap().values()) {
									if (column != null) {
										String pseudoCode = findPseudoCode(column, mappindId);
										if (pseudoCode != null
												&& pseudoCode.trim().length() > 0) {
											sb.append("\n\t\t\t\t\t\t\t\t\t<inputColumn id=\""
													+ column.getPreservedId(54)
													+ "\" name=\"\" description=\"\" lineageId=\""
													+ column.getPreservedId(41)
													+ "\" usageType=\"readOnly\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" "
													+ "externalMetadataColumnId=\"0\" mappedColumnId=\"0\">")
													.append("\n\t\t\t\t\t\t\t\t\t\t<properties>")
													.append("\n\t\t\t\t\t\t\t\t\t\t\t<property id=\""
															+ column.getPreservedId(55)
															+ "\" name=\"OutputColumnLineageID\" dataType=\""
															+ getExpressionDataType(environmentObj.getDBMSType(),
																	column.getDataType())
															+ "\" state=\"default\" isArray=\"false\" "
															+"description=\"Output column lineage ID\" typeConverter=\"\""
															+" UITypeEditor=\"\" containsID=\"true\" expressionType=\"None\">"
															+ column.getPreservedId(56) + "</property>")
													.append("\n\t\t\t\t\t\t\t\t\t\t</properties>")
													.append("\n\t\t\t\t\t\t\t\t\t</inputColumn>");
										}
									}
								}
								sb
										.append("\n\t\t\t\t\t\t\t\t</inputColumns>\n\t\t\t\t\t\t\t\t<externalMetadataColumns isUsed=\"False\"/>")
										.append("\n\t\t\t\t\t\t\t</input>");
							}
						}
					}
				}
			}
		}
		// Whenever the component is written, a second, dangling input is added with an id taken
		// from the shared counter. Drawing that id here shifts the path ids that appendPaths draws
		// later.
		sb.append("\n\t\t\t\t\t\t\t<input id=\""
				+ mapping.getMappingUtil().incrementUniqueCount()
				+ "\" name=\"Union All Input\" description=\"\" hasSideEffects=\"true\" dangling=\"true\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\">")
				.append(
						"\n\t\t\t\t\t\t\t\t<externalMetadataColumns isUsed=\"False\"/>\n\t\t\t\t\t\t\t</input>")
				.append("\n\t\t\t\t\t\t</inputs>\n\t\t\t\t\t\t<outputs>");
		// The single output's id, mapping preserved id 1, is the startId of every Union All To
		// Target and Union All To Multicast path.
		sb
				.append("\n\t\t\t\t\t\t\t<output id=\""
						+ mapping.getPreservedId(1)
						+ "\" name=\"Union All Output\" description=\"\" exclusionGroup=\"0\" synchronousInputId=\"0\" deleteOutputOnPathDetached=\"false\" hasSideEffects=\"false\" dangling=\"false\" isErrorOut=\"false\" isSorted=\"false\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\">")
				.append("\n\t\t\t\t\t\t\t\t<outputColumns>");
		// Output columns are written in the same table and column order as the inputs above. Each
		// one has the id that the matching OutputColumnLineageID property named.
		for (MMDBSystem system : mapping.getSourceSystems().values()) {
			if (system != null) {
				for (MMDBEnvironment environmentObj : system.getEnvironmentMap().values()) {
					if (environmentObj != null
							&& environmentObj.getEnvironmentName().trim().length() != 0) {
						for (MMDBTable table : environmentObj.getTableMap().values()) {
							if (table != null && table.isUnionAllRequired()) {
								for (MMDBColumn column : table.getColumnMap().values()) {
									if (column != null) {
										String lookOnCondition = findLookupOn(column, mappindId);
										String transformationCondition = findTransLookupCondition(
												column, mappindId);
										// Columns with a lookup condition are named LKP_ and get
										// lineageId 166 instead of 52; all others keep the source
										// column name. The length is fixed at 0 here.
										if (lookOnCondition.trim().length() <= 0 && transformationCondition
												.trim().length() <= 0) {
											sb.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\""
													+ column.getPreservedId(52)
													+ "\" name=\""
													+ column.getColumnName()
													+ "\" description=\"\" lineageId=\""
													+ column.getPreservedId(52)
													+ "\" precision=\"0\" scale=\"0\" length=\"0\" dataType=\""
													+ SSISUtil.getTypeName(environmentObj.getDBMSType(),
													column.getDataType())
													+ "\" codePage=\""
													+ SSISUtil.getCodePage(environmentObj.getDBMSType(),
													column.getDataType())
													+ "\" sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"0\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>");
										} else {
											sb.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\""
													+ column.getPreservedId(52)
													+ "\" name=\"LKP_"
													+ column.getColumnName()
													+ "\" description=\"\" lineageId=\""
													+ column.getPreservedId(166)
													+ "\" precision=\"0\" scale=\"0\" length=\"0\" dataType=\""
													+ SSISUtil.getTypeName(environmentObj.getDBMSType(),
													column.getDataType())
													+ "\" codePage=\""
													+ SSISUtil.getCodePage(environmentObj.getDBMSType(),
													column.getDataType())
													+ "\" sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"0\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>");
										}
										// Derived outputs are named DEV_ or DEV_LKP_, use id 56 as
										// both id and lineageId, and have a fixed length of 100.
										if (table.isColumnDerived()) {
											String pseudoCode = findPseudoCode(column, mappindId);
											if (pseudoCode != null
													&& pseudoCode.trim().length() > 0) {
												lookOnCondition = findLookupOn(column, mappindId);
												transformationCondition = SSISUtil
														.findTransLookupCondition(column, mappindId);
												if (lookOnCondition.trim().length() <= 0 && transformationCondition
														.trim().length() <= 0) {
													sb
															.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\""
																	+ column.getPreservedId(56)
																	+ "\" name=\"DEV_"
																	+ column.getColumnName()
																	+ "\" description=\"\" lineageId=\""
																	+ column.getPreservedId(56)
																	+ "\" precision=\"0\" scale=\"0\" length=\"100\" dataType=\""
																	+ SSISUtil.getTypeName(environmentObj
																	.getDBMSType(), column.getDataType())
																	+ "\" codePage=\""
																	+ SSISUtil.getCodePage(environmentObj
																	.getDBMSType(), column.getDataType())
																	+ "\" sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"0\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>");
												} else {
													sb.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\""
															+ column.getPreservedId(56)
															+ "\" name=\"DEV_LKP_"
															+ column.getColumnName()
															+ "\" description=\"\" lineageId=\""
															+ column.getPreservedId(56)
															+ "\" precision=\"0\" scale=\"0\" length=\"100\" dataType=\""
															+ SSISUtil.getTypeName(environmentObj.getDBMSType
															(), column.getDataType())
															+ "\" codePage=\""
															+ SSISUtil.getCodePage(environmentObj.getDBMSType
															(), column.getDataType())
															+ "\" sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"0\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>");
												}
											} else {
												// a derived column without pseudo code also gets no copy columns
												continue;
											}
										}
										// Copy outputs are named CPY_DEV_<column>_<i>, or
										// CPY_DEV_LKP_<column>_<i> with a lookup, for plain copies
										// (ids 110 + i) and derived copies (ids 140 + i) alike,
										// all with a length of 100.
										if (table.isCopyColumnRequired()) {
											int configCopyColumnCount = column.getCopyColumnCount(mappindId);
											for (int i = 1; i <= configCopyColumnCount; i++) {
												lookOnCondition = findLookupOn(column, mappindId);
												transformationCondition = SSISUtil
														.findTransLookupCondition(column, mappindId);
												if (lookOnCondition.trim().length() <= 0 && transformationCondition
														.trim().length() <= 0) {
													sb
															.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\""
																	+ (column.getPreservedId(110) + i)
																	+ "\" name=\"CPY_DEV_"
																	+ column.getColumnName()
																	+ "_"
																	+ i
																	+ "\" description=\"\" lineageId=\""
																	+ (column.getPreservedId(110) + i)
																	+ "\" precision=\"0\" scale=\"0\" length=\"100\" dataType=\""
																	+ SSISUtil.getTypeName(environmentObj
																	.getDBMSType(), column.getDataType())
																	+ "\" codePage=\""
																	+ SSISUtil.getCodePage(environmentObj
																	.getDBMSType(), column.getDataType())
																	+ "\" sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"0\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>");
												} else {
													sb.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\""
															+ (column.getPreservedId(110) + i)
															+ "\" name=\"CPY_DEV_LKP_"
															+ column.getColumnName()
															+ "_"
															+ i
															+ "\" description=\"\" lineageId=\""
															+ (column.getPreservedId(110) + i)
															+ "\" precision=\"0\" scale=\"0\" length=\"100\" dataType=\""
															+ SSISUtil.getTypeName(environmentObj.getDBMSType
															(), column.getDataType())
															+ "\" codePage=\""
															+ SSISUtil.getCodePage(environmentObj.getDBMSType
															(), column.getDataType())
															+ "\" sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"0\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>");
												}
											}
											int configDrivedCopyColumnCount = column
													.getCopyDerviedColumnCount(mappindId);
											for (int i = 1; i <= configDrivedCopyColumnCount; i++) {
												lookOnCondition = findLookupOn(column, mappindId);
												transformationCondition =
														SSISUtil.findTransLookupCondition(column,
																mappindId);
												if (lookOnCondition.trim().length() <= 0 && transformationCondition
														.trim().length() <= 0) {
													sb
															.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\""
																	+ (column.getPreservedId(140) + i)
																	+ "\" name=\"CPY_DEV_"
																	+ column.getColumnName()
																	+ "_"
																	+ i
																	+ "\" description=\"\" lineageId=\""
																	+ (column.getPreservedId(140) + i)
																	+ "\" precision=\"0\" scale=\"0\" length=\"100\" dataType=\""
																	+ SSISUtil.getTypeName(environmentObj
																	.getDBMSType(), column.getDataType())
																	+ "\" codePage=\""
																	+ SSISUtil.getCodePage(environmentObj
																	.getDBMSType(), column.getDataType())
																	+ "\" sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"0\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>");
												} else {
													sb.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\""
															+ (column.getPreservedId(140) + i)
															+ "\" name=\"CPY_DEV_LKP_"
															+ column.getColumnName()
															+ "_"
															+ i
															+ "\" description=\"\" lineageId=\""
															+ (column.getPreservedId(140) + i)
															+ "\" precision=\"0\" scale=\"0\" length=\"100\" dataType=\""
															+ SSISUtil.getTypeName(environmentObj.getDBMSType
															(), column.getDataType())
															+ "\" codePage=\""
															+ SSISUtil.getCodePage(environmentObj.getDBMSType
															(), column.getDataType())
															+ "\" sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"0\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>");
												}
											}
										}
									}
								}
								// Orphan outputs mirror the orphan inputs: only orphans with
								// pseudo code get one, with id 56 and the name DEV_ or DEV_LKP_.
								for (MMDBColumn column : table.getOrphanColumnsMap().values()) {
									if (column != null) {
										String pseudoCode = findPseudoCode(column, mappindId);
										if (pseudoCode != null
												&& pseudoCode.trim().length() > 0) {
											String lookOnCondition = SSISUtil.findLookupOn(
													column, mappindId);
											String transformationCondition =
													SSISUtil.findTransLookupCondition(
													column, mappindId);
											if (lookOnCondition.trim().length() <= 0 && transformationCondition.trim
													().length() <= 0) {
												sb
														.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\""
																+ column.getPreservedId(56)
																+ "\" name=\"DEV_"
																+ column.getColumnName()
																+ "\" description=\"\" lineageId=\""
																+ column.getPreservedId(56)
																+ "\" precision=\"0\" scale=\"0\" length=\"100\" dataType=\""
																+ SSISUtil.getTypeName(environmentObj
																.getDBMSType(), column.getDataType())
																+ "\" codePage=\""
																+ SSISUtil.getCodePage(environmentObj
																.getDBMSType(), column.getDataType())
																+ "\" sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"0\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>");
											} else {
												sb.append("\n\t\t\t\t\t\t\t\t\t<outputColumn id=\""
														+ column.getPreservedId(56)
														+ "\" name=\"DEV_LKP_"
														+ column.getColumnName()
														+ "\" description=\"\" lineageId=\""
														+ column.getPreservedId(56)
														+ "\" precision=\"0\" scale=\"0\" length=\"100\" dataType=\""
														+ SSISUtil.getTypeName(environmentObj.getDBMSType
														(), column.getDataType())
														+ "\" codePage=\""
														+ SSISUtil.getCodePage(environmentObj.getDBMSType
														(), column.getDataType())
														+ "\" sortKeyPosition=\"0\" comparisonFlags=\"0\" specialFlags=\"0\" errorOrTruncationOperation=\"\" errorRowDisposition=\"NotUsed\" truncationRowDisposition=\"NotUsed\" externalMetadataColumnId=\"0\" mappedColumnId=\"0\"/>");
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
		sb.append("\n\t\t\t\t\t\t\t\t</outputColumns>")
				.append("\n\t\t\t\t\t\t\t\t<externalMetadataColumns isUsed=\"False\"/>").append(
				"\n\t\t\t\t\t\t\t</output>\n\t\t\t\t\t\t</outputs>");
		sb.append("\n\t\t\t\t\t</component>");
	}

	
	public interface SSISPackageType {
		
	}
	
	/**
	 * Writes a single Multicast component when at least one non-null target table in a named
	 * environment is flagged isMultiCastRequired, and writes nothing otherwise. Its input is
	 * mapping preserved id 5, the endId of every path into the multicast. Each flagged target
	 * table gets its own output at its preserved id 51, which addMulticastToTarget uses as its
	 * startId. Whenever the component is written, one more output at mapping preserved id 6 is
	 * added and marked dangling; none of the outputs list columns.
	 */
	private static void appendMulticastComponent(StringBuilder dtsx, MMMapping mapping) {
		// The multicast component is only written when at least one target table needs it
		boolean isMultiCastComponentRequired = false;
		for(MMDBSystem system : mapping.getTargetSystems().values()) {
			if(system != null) {
				for(MMDBEnvironment env : system.getEnvironmentMap().values()) {
					if(env != null && env.getEnvironmentName().trim().length() != 0) {
						for(MMDBTable tab : env.getTableMap().values()) {
							if(tab != null && tab.isMultiCastRequired())
								isMultiCastComponentRequired = true;
						}
					}
				}
			}
		}
		
		if(isMultiCastComponentRequired == false) return;
		
		dtsx.append("\n<component id=").append('"')
		.append(mapping.getPreservedId(4)).append('"')
		.append(" name=").append('"').append("Target Multicast").append('"')
		.append(" componentClassID=").append('"').append("{1ACA4459-ACE0-496F-814A-8611F9C27E23}").append('"')
		.append(" description=").append('"').append("Creates copies of a dataset.").append('"')
		.append(" localeId=").append('"').append("-1").append('"')
		.append(" usesDispositions=").append('"').append("false").append('"')
		.append(" validateExternalMetadata=").append('"').append("True").append('"')
		.append(" version=").append('"').append('0').append('"')
		.append(" pipelineVersion=").append('"').append('0').append('"')
		.append(" contactInfo=").append('"')
		.append("Multicast;Microsoft Corporation;")
		.append(" Microsoft SqlServer v10;")
		.append(" (C) Microsoft Corporation;")
		.append(" All Rights Reserved;")
		.append(" http://www.microsoft.com/sql/support;0")
		.append('"').append('>')
		.append("\n\t\t\t\t\t\t<inputs>")
		.append("\n\t\t\t\t\t\t\t<input id=").append('"').append(mapping.getPreservedId(5))
			.append('"').append(" name=").append('"').append("Multicast Input").append('"')
			.append(" description=").append('"').append('"')
			.append(" hasSideEffects=").append('"').append("false").append('"')
			.append(" dangling=").append('"').append("false").append('"')
			.append(" errorOrTruncationOperation=").append('"').append('"')
			.append(" errorRowDisposition=").append('"').append("NotUsed").append('"')
			.append(" truncationRowDisposition=").append('"').append("NotUsed").append('"')
			.append('>')
			.append("\n\t\t\t\t\t\t\t\t<externalMetadataColumns isUsed=").append('"').append("False").append('"').append("/>")
			.append("\n\t\t\t\t\t\t\t</input>")
		.append("\n\t\t\t\t\t\t</inputs>")
		.append("\n\t\t\t\t\t\t<outputs>");
		
	   for(MMDBSystem system : mapping.getTargetSystems().values()) {
		   if(system != null) {
			   for(MMDBEnvironment env : system.getEnvironmentMap().values()) {
				   if(env != null && env.getEnvironmentName().trim().length() != 0) {
						for(MMDBTable tab : env.getTableMap().values()) {
							if(tab != null && tab.isMultiCastRequired()) {
								// Output names carry the sanitized table name, the same form
								// addMulticastToTarget uses in the path name.
								dtsx.append("\n\t\t\t\t\t\t\t<output id=")
									.append('"').append(tab.getPreservedId(51)).append('"')
									.append(" name=").append('"').append("Multicast Output")
									.append(" - ")
									.append(sanitizeName(tab.getTableName(), "_"))
									.append('"')
									.append(" description=").append('"').append('"')
									.append(" exclusionGroup=").append('"').append('0').append('"')
									.append(" synchronousInputId=").append('"').append(mapping.getPreservedId(5)).append('"')
									.append(" deleteOutputOnPathDetached=").append("\"true\"")
									.append(" hasSideEffects=").append('"').append("false").append('"')
									.append(" dangling=").append('"').append("false").append('"')
									.append(" isErrorOut=").append('"').append("false").append('"')
									.append(" isSorted=").append('"').append("false").append('"')
									.append(" errorOrTruncationOperation=").append('"').append('"')
									.append(" errorRowDisposition=").append('"').append("NotUsed").append('"')
									.append(" truncationRowDisposition=").append('"').append("NotUsed").append('"')
									.append('>')
									.append("\n\t\t\t\t\t\t\t\t<externalMetadataColumns isUsed=")
										.append('"').append("False").append('"').append("/>")
									.append("\n\t\t\t\t\t\t\t</output>");
							}
						}
				   }
			   }
		   }
	   }
	   
	   dtsx.append("\n\t\t\t\t\t\t\t<output id=").append('"').append(mapping.getPreservedId(6)).append('"')
	   .append(" name=").append('"').append("Multicast Output").append('"')
	   .append(" description=").append('"').append('"')
	   .append(" exclusionGroup=").append('"').append('0').append('"')
	   .append(" synchronousInputId=").append('"').append(mapping.getPreservedId(5)).append('"')
	   .append(" deleteOutputOnPathDetached=").append("\"true\"")
	   .append(" hasSideEffects=").append('"').append("false").append('"')
	   .append(" dangling=").append('"').append("true").append('"')
	   .append(" isErrorOut=").append('"').append("false").append('"')
	   .append(" isSorted=").append('"').append("false").append('"')
	   .append(" errorOrTruncationOperation=").append('"').append('"')
	   .append(" errorRowDisposition=").append('"').append("NotUsed").append('"')
	   .append(" truncationRowDisposition=").append('"').append("NotUsed").append('"')
	   .append('>')
	   .append("\n\t\t\t\t\t\t\t\t<externalMetadataColumns isUsed=")
	      .append('"').append("False").append('"').append("/>")
	   .append("\n\t\t\t\t\t\t\t</output>")
	   .append("\n\t\t\t\t\t\t</outputs>")
	   .append("\n\t\t\t\t\t</component>");
	}
	
	/**
	 * Writes one Copy Column component for each non-null source table flagged isCopyColumnRequired
	 * in a named environment. Table offsets: component 60, input 70 (the end of the path into it)
	 * and output 71 (the start of the path out of it). Within the table, only columns whose own
	 * isCopyColumnRequired is true contribute. Each such column can add one plain input and count
	 * plain copies, and one derived input and count2 derived copies.
	 */
	private static void appendCopyColumnComponents(StringBuilder dtsx, MMMapping mapping) {
		String mappingId = mapping.getMappindId();
		
		for(MMDBSystem system : mapping.getSourceSystems().values()) {
			if(system != null) {
				for(MMDBEnvironment env : system.getEnvironmentMap().values()) {
					if(env != null && env.getEnvironmentName().trim().length() != 0) {
						for(MMDBTable tab : env.getTableMap().values()) {
							if(tab != null && tab.isCopyColumnRequired()) {
								dtsx.append("\n<component id=")
								.append('"').append(tab.getPreservedId(60)).append('"')
								.append(" name=").append('"')
								.append(sanitizeName(tab.getTableName(), "_"))
								.append(" Copy Column")
								.append('"')
								.append(" componentClassID=").append('"').append("{98F16A65-E02F-4B0F-87D4-C217EA074619}").append('"')
								.append(" description=").append('"').append("Copies columns.").append('"')
								.append(" localeId=").append('"').append("-1").append('"')
								.append(" usesDispositions=").append("\"false\"")
								.append(" validateExternalMetadata=").append("\"True\"")
								.append(" version=").append("\"0\"")
								.append(" pipelineVersion=").append("\"0\"")
								.append(" contactInfo=").append('"').append("Copy Column;")
								.append("Microsoft Corporation;")
								.append(" Microsoft SqlServer v10;")
								.append(" (C) Microsoft Corporation;")
								.append(" All Rights Reserved;")
								.append(" http://www.microsoft.com/sql/support;0").append('"')
								.append('>');
								
								// Input and output columns are built side by side in two buffers
								// during a single pass over the columns, then inserted as the
								// whole input element followed by the whole output element.
								StringBuilder cpyInputCols = new StringBuilder();
								StringBuilder cpyOutputCols = new StringBuilder();
								cpyInputCols.append("\n<inputColumns>");
								cpyOutputCols.append("\n<outputColumns>");
								for(MMDBColumn col : tab.getColumnMap().values()) {
									if(col != null && col.isCopyColumnRequired()) {
										// A plain input, id 61, reads the source column through
										// its id. It is written only when the column has at least
										// one plain copy.
										if(col.getCopyColumnCount(mappingId) > 0) {
											cpyInputCols.append("\n<inputColumn id=").append('"').append(col.getPreservedId(61)).append('"')
											.append(" name=").append('"').append('"')
											.append(" description=").append('"').append('"')
											.append(" lineageId=").append('"').append(col.getId()).append('"')
											.append(" usageType=").append('"').append("readOnly").append('"')
											.append(" errorOrTruncationOperation=").append('"').append('"')
											.append(" errorRowDisposition=").append('"').append("NotUsed").append('"')
											.append(" truncationRowDisposition=").append('"').append("NotUsed").append('"')
											.append(" externalMetadataColumnId=").append('"').append('0').append('"')
											.append(" mappedColumnId=").append('"').append('0').append('"').append("/>");
										}
										
										// Plain copy i uses 71 + i as both id and lineageId and is
										// named CPY_<column>_<i>; with preserved id 71 at 700 and
										// a count of 2, the copies are 701 and 702. The
										// copyColumnId property holds the source column id to
										// copy, and the property's own id is 150 + count + i.
										int count = col.getCopyColumnCount(mappingId);
										for(int i = 1; i<=count; i++) {
											cpyOutputCols.append("\n<outputColumn id=").append('"').append((col.getPreservedId(71) + i)).append('"')
											.append(" name=").append('"').append("CPY_").append(col.getColumnName()).append('_').append(i).append('"')
											.append(" description=").append('"').append('"')
											.append(" lineageId=").append('"').append((col.getPreservedId(71) + i)).append('"')
											.append(" precision=").append('"').append(blankToZero(col.getPrecision())).append('"')
											.append(" scale=").append('"').append('0').append('"')
											.append(" length=").append('"').append(getTypeLength(env.getDBMSType(), col.getDataType(), col.getLength())).append('"')
											.append(" dataType=").append('"').append(getTypeName(env.getDBMSType(), col.getDataType())).append('"')
											.append(" codePage=").append('"').append(getCodePage(env.getDBMSType(), col.getDataType())).append('"')
											.append(" sortKeyPosition=").append('"').append('0').append('"')
											.append(" comparisonFlags=").append('"').append('0').append('"')
											.append(" specialFlags=").append('"').append('0').append('"')
											.append(" errorOrTruncationOperation=").append('"').append('"')
											.append(" errorRowDisposition=").append('"').append("NotUsed").append('"')
											.append(" truncationRowDisposition=").append('"').append("NotUsed").append('"')
											.append(" externalMetadataColumnId=").append('"').append('0').append('"')
											.append(" mappedColumnId=").append('"').append('0').append('"')
											.append('>')
											.append("\n<properties>")
											.append("\n<property id=").append('"').append(col.getPreservedId(150) + count + i).append('"')
											.append(" name=").append('"').append("copyColumnId").append('"')
											.append(" dataType=").append('"').append(getExpressionDataType(env.getDBMSType(), col.getDataType())).append('"')
											.append(" state=").append('"').append("default").append('"')
											.append(" isArray=").append('"').append("false").append('"')
											.append(" description=").append('"').append("Specifies the lineage identifier of the column to copy.").append('"')
											.append(" typeConverter=").append('"').append('"')
											.append(" UITypeEditor=").append('"').append('"')
											.append(" containsID=").append('"').append("true").append('"')
											.append(" expressionType=").append('"').append("None").append('"')
											.append('>')
											.append(col.getId())
											.append("</property>")
											.append("\n</properties>")
											.append("\n</outputColumn>");
										}
										
										// The derived input, id 62, reads the derived output 41.
										// It is written only when the column has at least one
										// derived copy.
										if(col.getCopyDerviedColumnCount(mappingId) > 0) {
											cpyInputCols.append("\n<inputColumn id=").append('"').append(col.getPreservedId(62)).append('"')
											.append(" name=").append('"').append('"')
											.append(" description=").append('"').append('"')
											.append(" lineageId=").append('"').append(col.getPreservedId(41)).append('"')
											.append(" usageType=").append('"').append("readOnly").append('"')
											.append(" errorOrTruncationOperation=").append('"').append('"')
											.append(" errorRowDisposition=").append('"').append("NotUsed").append('"')
											.append(" truncationRowDisposition=").append('"').append("NotUsed").append('"')
											.append(" externalMetadataColumnId=").append('"').append('0').append('"')
											.append(" mappedColumnId=").append('"').append('0').append('"').append("/>");
										}
										
										// Derived copies are numbered after the plain ones, at 71
										// + count + i. With 71 at 700, a count of 2 and a count2
										// of 1, the derived copy is 703 and is named
										// CPY_DEV_<column>_1. appendUnionAllComponent and
										// appendOleDbDestinations both assume this numbering when
										// they read derived copies.
										int count2 = col.getCopyDerviedColumnCount(mappingId);
										for(int i = 1; i<=count2; i++) {
											// copyColumnId here holds the derived output id 41, so
											// these copies carry the derived value, not the raw
											// column.
											cpyOutputCols.append("\n<outputColumn id=").append('"').append((col.getPreservedId(71) + count + i)).append('"')
											.append(" name=").append('"').append("CPY_DEV_").append(col.getColumnName()).append('_').append(i).append('"')
											.append(" description=").append('"').append('"')
											.append(" lineageId=").append('"').append((col.getPreservedId(71) + count + i)).append('"')
											.append(" precision=").append('"').append(blankToZero(col.getPrecision())).append('"')
											.append(" scale=").append('"').append('0').append('"')
											.append(" length=").append('"').append(getTypeLength(env.getDBMSType(), col.getDataType(), col.getLength())).append('"')
											.append(" dataType=").append('"').append(getTypeName(env.getDBMSType(), col.getDataType())).append('"')
											.append(" codePage=").append('"').append(getCodePage(env.getDBMSType(), col.getDataType())).append('"')
											.append(" sortKeyPosition=").append('"').append('0').append('"')
											.append(" comparisonFlags=").append('"').append('0').append('"')
											.append(" specialFlags=").append('"').append('0').append('"')
											.append(" errorOrTruncationOperation=").append('"').append('"')
											.append(" errorRowDisposition=").append('"').append("NotUsed").append('"')
											.append(" truncationRowDisposition=").append('"').append("NotUsed").append('"')
											.append(" externalMetadataColumnId=").append('"').append('0').append('"')
											.append(" mappedColumnId=").append('"').append('0').append('"')
											.append('>')
											.append("\n<properties>")
											.append("\n<property id=").append('"').append(col.getPreservedId(80) + count2 + i).append('"')
											.append(" name=").append('"').append("copyColumnId").append('"')
											.append(" dataType=").append('"').append(getExpressionDataType(env.getDBMSType(), col.getDataType())).append('"')
											.append(" state=").append('"').append("default").append('"')
											.append(" isArray=").append('"').append("false").append('"')
											.append(" description=").append('"').append("Specifies the lineage identifier of the column to copy.").append('"')
											.append(" typeConverter=").append('"').append('"')
											.append(" UITypeEditor=").append('"').append('"')
											.append(" containsID=").append('"').append("true").append('"')
											.append(" expressionType=").append('"').append("None").append('"')
											.append('>')
											.append(col.getPreservedId(41))
											.append("</property>")
											.append("\n</properties>")
											.append("\n</outputColumn>");
										}
									}
								}
								
								cpyInputCols.append("\n</inputColumns>");
								cpyOutputCols.append("\n</outputColumns>");
								
								// The input id is table preserved id 70; the output is synchronous
								// with it and has id 71.
								dtsx.append("\n<inputs>")
								.append("\n<input id=").append('"').append(tab.getPreservedId(70)).append('"')
								.append(" name=").append('"').append("Copy Column Input").append('"')
								.append(" description=").append('"').append('"')
								.append(" hasSideEffects=").append('"').append("false").append('"')
								.append(" dangling=").append('"').append("false").append('"')
								.append(" errorOrTruncationOperation=").append('"').append('"')
								.append(" errorRowDisposition=").append('"').append("NotUsed").append('"')
								.append(" truncationRowDisposition=").append('"').append("NotUsed").append('"')
								.append('>')
								.append(cpyInputCols.toString())
								.append("\n<externalMetadataColumns isUsed=").append('"').append("False").append('"').append("/>")
								.append("\n</input>")
								.append("\n</inputs>");
								
								dtsx.append("\n<outputs>")
								.append("\n<output id=").append('"').append(tab.getPreservedId(71)).append('"')
								.append(" name=").append('"').append("Copy Column Output").append('"')
								.append(" description=").append('"').append('"')
								.append(" exclusionGroup=").append('"').append('0').append('"')
								.append(" synchronousInputId=").append('"').append(tab.getPreservedId(70)).append('"')
								.append(" deleteOutputOnPathDetached=").append("\"false\"")
								.append(" hasSideEffects=").append('"').append("false").append('"')
								.append(" dangling=").append('"').append("false").append('"')
								.append(" isErrorOut=").append('"').append("false").append('"')
								.append(" isSorted=").append('"').append("false").append('"')
								.append(" errorOrTruncationOperation=").append('"').append('"')
								.append(" errorRowDisposition=").append('"').append("NotUsed").append('"')
								.append(" truncationRowDisposition=").append('"').append("NotUsed").append('"')
								.append('>')
								.append(cpyOutputCols.toString())
								.append("\n<externalMetadataColumns isUsed=").append('"').append("False").append('"').append("/>")
								.append("\n</output>")
								.append("\n</outputs>");
								
								dtsx.append("\n</component>");	
							}
						}
					}
				}
			}
		}
	}
	
	
	/**
	 * Builds referenceMetadata as escaped XML text (&lt; and &gt;), because the result is embedded
	 * as text inside the package XML. Every column parsed from the query gets an entry.
	 */
	private static String buildReferenceMetadata(MMDBEnvironment env, MMDBColumn column, String selectQuery) {
		// The query is parsed by SqlParser.parseColumns into maps that each have a COLUMN_NAME
		// entry. The lookup's own column is found by comparing each parsed name with the column
		// name in upper case, so a column named custId matches a parsed CUSTID but not custId.
		// That column gets the cast data type and its type length; every other column gets DT_STR,
		// length 0 and code page 1252.
		StringBuilder ref = new StringBuilder();
		String overriddenColumn = column.getColumnName().toUpperCase();
		ArrayList<HashMap<String, String>> colList = null;
		ref.append("\n&lt;referenceMetadata&gt;&lt;referenceColumns&gt;");
		
		colList = SqlParser.parseColumns(selectQuery);
		int count = colList.size();
		for(int i = 0; i<count; i++) {
			String cname = colList.get(i).get("COLUMN_NAME");
			if(cname.equals(overriddenColumn)) {
				ref.append("\n&lt;referenceColumn name=").append('\"').append(column.getColumnName()).append('\"')
				.append(" dataType=").append('\"').append(getCastDataType(env.getDBMSType(), column.getDataType())).append('\"')
				.append(" length=").append('\"').append(getTypeLength(env.getDBMSType(), column.getDataType(), column.getLength())).append('\"')
				.append(" precision=").append('\"').append("0").append('\"')
				.append(" scale=").append('\"').append("0").append('\"').append(" ")
				.append(" codePage=").append('\"').append("0").append('\"').append("/&gt;");
			} else {
				ref.append("\n&lt;referenceColumn name=").append('\"').append(cname).append('\"')
				.append(" dataType=").append('\"').append("DT_STR").append('\"')
				.append(" length=").append('\"').append("0").append('\"')
				.append(" precision=").append('\"').append("0").append('\"')
				.append(" scale=").append('\"').append("0").append('\"')
				.append(" codePage=").append('\"').append("1252").append('\"').append("/&gt;");
			}
		}
		
		ref.append("\n&lt;/referenceColumns&gt;&lt;/referenceMetadata&gt;");
		return ref.toString();
	}
	
	
	/**
	 * Writes only the XML at index 1 of each entry, in list order; the keys at index 0 are never
	 * written.
	 */
	private static void appendListValues(StringBuilder sb, ArrayList<ArrayList<String>> list) {
		int size = list.size();
		for(int i = 0; i<size; i++) {
			sb.append(list.get(i).get(1));
		}
	}
	
	
	/**
	 * Limits an integer length to the range 0 to 4000: 8000 gives 4000 and -1 gives 0. Null or
	 * non-numeric text also gives 0, because Integer.parseInt throws and the exception is caught.
	 */
	private static String clampLength(String length) {
		
		try {
			
			int i_length = Integer.parseInt(length);
			if(i_length < 0) return "0";
			if(i_length > 4000) return "4000";
			return (""+i_length);
		} catch (Exception ex) {
			return "0";
		}
		
	}
	
	
	/**
	 * Replaces each '!', '.' and '^' with escapeChar; inside the character class the dot is
	 * literal. With "_", dbo.Sales!A becomes dbo_Sales_A. Null is returned unchanged.
	 */
	private static String sanitizeName(String name, String escapeChar) {
		if(name != null) {
			name = name.replaceAll("[!.^]", escapeChar);
		}
		return name;
	}
	
	/**
	 * Returns the lookupOn text of the column's transformation for this mapping, or an empty
	 * string when there is no transformation or no text. The result is never null, so callers can
	 * call trim on it without a null check.
	 */
	private static String findLookupOn(MMDBColumn column, String mappingId) {
		MMMappingTransformation tr = column.getTransformation(mappingId);
		String lookOn = "";
		if(tr != null) lookOn = tr.getLookupOn();
		if(lookOn == null) return "";
		return lookOn;
	}
	
	/**
	 * Same contract for the pseudo code: an empty string when there is no transformation or no
	 * text, never null.
	 */
	private static String findPseudoCode(MMDBColumn column, String mappingId) {
		MMMappingTransformation tr = column.getTransformation(mappingId);
		String pseudoCode = "";
		if(tr != null) pseudoCode = tr.getPsuedoCode();
		if(pseudoCode == null) return "";
		return pseudoCode;
	}
	
	/**
	 * Same contract for the trans lookup condition: never null, and empty when there is no
	 * transformation.
	 */
	private static String findTransLookupCondition(MMDBColumn column, String mappingId) {
		MMMappingTransformation tr = column.getTransformation(mappingId);
		String conditionOn = "";
		if(tr != null) conditionOn = tr.getTransLookupCondition();
		if(conditionOn == null) return "";
		return conditionOn;
	}
	
	/**
	 * Detects the version of DTSX and parses it.
	 */
	@SneakyThrows
	@SuppressWarnings("unchecked")
	public static MMMapping parseDTSX(String sourceFile) {
		
		// Reads the file once with JAXB only to learn its executable type, then passes the path to
		// the parser for that version, which reads the file again. @SneakyThrows lets the checked
		// JAXB and IO exceptions, and the unsupported-type exception, leave the method without
		// being declared.
		File file = new File(sourceFile);
		JAXBContext jaxbContext;
		Unmarshaller jaxbUnmarsheller;
		JAXBElement<ExecutableTypePackage> exec;
		ExecutableTypePackage execPckg;
		
		// A new JAXB context bound only to ExecutableTypePackage is created on every call.
		jaxbContext = JAXBContext.newInstance(ExecutableTypePackage.class);
		jaxbUnmarsheller = jaxbContext.createUnmarshaller();
		try (FileInputStream in = new FileInputStream(sourceFile)) {
			exec = (JAXBElement<ExecutableTypePackage>) jaxbUnmarsheller.unmarshal(in);
		}
		execPckg = exec.getValue();
		
		String packageType = execPckg.getExecutableType();
		
		// Two type strings go to SSIS2005Util (MSDTS.Package.1 and SSIS.Package.2) and two go to
		// SSIS2014Util (SSIS.Package.3 and Microsoft.Package). A null type makes the switch throw
		// NullPointerException, and any other string throws the Unsupported SSIS Package Type
		// exception.
		switch(packageType) {
			
			case "MSDTS.Package.1" :
				return SSIS2005Util.parseDTSX(sourceFile);
				
			case "SSIS.Package.2" :
				return SSIS2005Util.parseDTSX(sourceFile);
				
			case "SSIS.Package.3" :
				return SSIS2014Util.parseDTSX(sourceFile);
			
			case "Microsoft.Package" :
				return SSIS2014Util.parseDTSX(sourceFile);
			
			default :
				throw new Exception ("Unsupported SSIS Package Type: " + execPckg.getExecutableType());
		}
	}
	
	
	/**
	 * Runs parseDTSX on one fixed local file path and prints any exception; the parsed mapping is
	 * discarded.
	 */
	public static void main (String args[]){
		String path = "E:\\Projects\\JavaProjects\\MappingManager\\DTSXSchemaStream\\test\\SS_SL_STr_ST.dtsx";
		
		try {
			SSISUtil.parseDTSX(path);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

} //  SSISUtil
