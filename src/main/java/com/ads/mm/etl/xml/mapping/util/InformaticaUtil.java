/*
 * Builds an Informatica PowerMart XML export as one string from mapping metadata. It writes source
 * and target definitions, then for each mapping a set of components and the connectors between
 * them: connected lookups, source qualifiers grouped by DBMS type, an optional joiner and a single
 * MM_CUSTOM_TRANSFORM expression. A static type table, loaded once from per-database property
 * files, translates column types, lengths, precisions and scales. Each mapping's working state
 * lives in an InformaticaHelper stored as the mapping's user data, and the append methods read and
 * fill it. They therefore must run in the order toXML and appendMapping call them, and connectors
 * are deduplicated through one key list per mapping.
 */
package com.ads.mm.etl.xml.mapping.util;

import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBEnvironment;
import com.ads.mm.etl.xml.mapping.MMDBSystem;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingTransformation;
import com.ads.mm.etl.xml.mapping.MMMappingUtil;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * This class generates Informatica compatible XMLs
 */

@SuppressWarnings({"unchecked", "rawtypes", "deprecation"})
public class InformaticaUtil {
	// Maps a database type such as "Oracle" to its column-type table. Each column type
	// (underscores already turned into spaces) maps attribute names NAME, LENGTH, PRECISION, SCALE
	// and their four EXPRESSION_ variants to values. It is filled by the static block and only
	// read by the getters below.
	private static HashMap<String, HashMap<String, HashMap<String, String>>> typeMappings = 
		new HashMap<String, HashMap<String,HashMap<String,String>>>();

	static {
		// Runs once at class load. A type whose file fails to load is logged and left out of
		// typeMappings, and getTypeMap then falls back to the SqlServer table for it.
		loadDbTypeProperties("SqlServer");
		loadDbTypeProperties("Oracle");
		loadDbTypeProperties("CSV");
		loadDbTypeProperties("Netezza");
		loadDbTypeProperties("Vertica");
	}

	/**
	 * Converts the given {@link MMMappingUtil} to XML format
	 * @param mappingUtil - the Util to be converted
	 * @return - the Util data in XML format
	 */
	public static String toXML(MMMappingUtil mappingUtil) {
		// Sources and targets come from the util's own system maps, so they are written once for
		// all mappings, ahead of every MAPPING element.
		StringBuilder mapXML = new StringBuilder();

		appendHeader(mapXML, mappingUtil.getUUID());
		appendSources(mapXML, mappingUtil);
		appendTargets(mapXML, mappingUtil);

		for (MMMapping mapping : mappingUtil.getMappings()) {
			// Each mapping gets a fresh helper stored as its user data before anything reads it.
			// appendLookupTransformations and appendMapping both cast getUserData to
			// InformaticaHelper, and qualifier, joiner and expression field names must not carry
			// over from one mapping to the next.
			InformaticaHelper informaticaHelper = new InformaticaHelper();
			informaticaHelper.setInformaticaSourceQualifiers(new HashMap<String, InformaticaSourceQualifier>());
			informaticaHelper.setInformaticaTransformation(new InformaticaComponent("MM_CUSTOM_TRANSFORM"));
			informaticaHelper.setInformaticaJoiner(new InformaticaComponent("MM_JOINER"));
			mapping.setUserData(informaticaHelper);
			// Lookup transformations are written before the MAPPING element opens. This call also
			// fills the helper's transformation-to-lookup map, which the connector methods inside
			// appendMapping read.
			appendLookupTransformations(mapXML, mapping);
			appendMapping(mapXML, mapping);
		}
		// Closes the FOLDER and REPOSITORY elements opened by appendHeader, then the POWERMART
		// root.
		mapXML.append("\n\t\t</FOLDER>\n\t</REPOSITORY>").append("\n</POWERMART>");

		return mapXML.toString();
	}

	// Builds a complete export for a single mapping. It follows the same steps as the util
	// version, but source and target definitions come only from this mapping's own systems, and
	// the helper is set up before the header is written.
	public static String toXML(MMMapping mapping) {
		StringBuilder mapXML = new StringBuilder();
		InformaticaHelper informaticaHelper = new InformaticaHelper();
		informaticaHelper.setInformaticaSourceQualifiers(new HashMap<String, InformaticaSourceQualifier>());
		informaticaHelper.setInformaticaTransformation(new InformaticaComponent("MM_CUSTOM_TRANSFORM"));
		informaticaHelper.setInformaticaJoiner(new InformaticaComponent("MM_JOINER"));
		mapping.setUserData(informaticaHelper);

		appendHeader(mapXML, mapping.getUUID());
		appendMappingSources(mapXML, mapping);
		appendMappingTargets(mapXML, mapping);
		appendLookupTransformations(mapXML, mapping);
		appendMapping(mapXML, mapping);
		mapXML.append("\n\t\t</FOLDER>\n\t</REPOSITORY>").append("\n</POWERMART>");

		return mapXML.toString();
	}

	/**
	 * This method loads the Database-Informatica dataTypes mapping for a given
	 * database type <br>
	 * the mapping is loaded from a property file
	 * "&lt;DBTYPE&gt;2Informatica.properties" 
	 * @param dbType
	 **/
	private static void loadDbTypeProperties(String dbType) {
		try {
			// The file is read from MMMappingUtil.getAppPath() plus /WEB-INF/classes/.../prop/.
			// For example, dbType "Oracle" reads Oracle2Informatica.properties. The stream is
			// closed in finally even when load throws.
			Properties prop = new Properties();
			String fs = MMMappingUtil.getAppPath() + "/WEB-INF/classes/com/ads/mm/etl/xml/prop/" + 
				"DBTYPE2Informatica.properties".replaceAll("DBTYPE", dbType);
			FileInputStream in = new FileInputStream(fs);
			try {
				prop.load(in);
			} finally {
				in.close();
			}

			HashMap<String, HashMap<String, String>> dbPropMap = 
			new HashMap<String, HashMap<String, String>>();

			for (Object key : prop.keySet()) {
				// Each value is a comma list read by position: name, length, precision, scale,
				// then expression datatype, length, precision and scale. Example: "char,%,%,0"
				// sets NAME "char", LENGTH "%", PRECISION "%" and SCALE "0", with no EXPRESSION_
				// keys. StringTokenizer merges adjacent commas, so an empty field shifts the later
				// ones left instead of being skipped.
				String sKey = (key != null ? key.toString() : "");
				String sProp = prop.getProperty(sKey);
				// A null value becomes ",", which yields no tokens, so the type gets an empty
				// attribute map. The getters then treat it as an entry without the attribute and
				// retry the DEFAULT entry.
				sProp = (sProp != null ? sProp.toString() : ",");
				HashMap<String, String> dbProps = new HashMap<String, String>();
				StringTokenizer st = new StringTokenizer(sProp, ",");

				if (st.hasMoreTokens())
					dbProps.put("NAME", st.nextToken().replaceAll("_", " "));
				if (st.hasMoreTokens())
					dbProps.put("LENGTH", st.nextToken());
				if (st.hasMoreTokens())
					dbProps.put("PRECISION", st.nextToken());
				if (st.hasMoreTokens())
					dbProps.put("SCALE", st.nextToken());

				if (st.hasMoreTokens())
					dbProps.put("EXPRESSION_DATATYPE", st.nextToken());

				if (st.hasMoreTokens())
					dbProps.put("EXPRESSION_LENGTH", st.nextToken());

				if (st.hasMoreTokens())
					dbProps.put("EXPRESSION_PRECISION", st.nextToken());

				if (st.hasMoreTokens())
					dbProps.put("EXPRESSION_SCALE", st.nextToken());

				// Keys get the same underscore-to-space rewrite, since a properties key cannot
				// hold an unescaped space. Column types such as "timestamp with time zone" are
				// then looked up with their spaces.
				dbPropMap.put(sKey.replaceAll("_", " "), dbProps);
			}

			// The type's table is replaced as a whole, so loading the same type twice keeps only
			// the entries of the last file read.
			typeMappings.put(dbType, dbPropMap);

		} catch (Exception e) {
			// Errors are only printed. The type is then absent, and lookups for it use the
			// SqlServer table.
			e.printStackTrace();
		}
	}

    /**
     * This method creates the Informatica header for the xml
     * @param mapXML
     * @param repUUID
     */

	private static void appendHeader(StringBuilder mapXML, String repUUID) {
		// Opens POWERMART, REPOSITORY and FOLDER without closing them; toXML appends the closing
		// tags. The creation date is the current time, and the UUID is inserted exactly as given,
		// without XML escaping.
		mapXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?> \n<!DOCTYPE POWERMART SYSTEM \"powrmart.dtd\">")
				.append("\n<POWERMART CREATION_DATE=\"" + ApplicationUtil.getCurrentDateTime("MM/dd/yyyy HH:mm:ss")
						+ "\" REPOSITORY_VERSION=\"162.73\">")
				.append("\n\t<REPOSITORY NAME=\"InformaticaXml\" "
						+ "VERSION=\"162\" CODEPAGE=\"MS1252\" DATABASETYPE=\"Oracle\">\n\t\t<FOLDER NAME=\"Folder\" GROUP=\"Folder\" "
						+ "OWNER=\"ACME\" SHARED=\"NOTSHARED\" DESCRIPTION=\"\"" + " PERMISSIONS=\"rwx------\" UUID=\""
						+ repUUID + "\">");
	}

	/**
	 * This method creates Source Definitions for the xml
	 * @param mapXML
	 * @param mappingUtil
	 */
	private static void appendSources(StringBuilder mapXML, MMMappingUtil mappingUtil) {

		// The field number runs across every table of every system instead of restarting per
		// SOURCE. For example, two tables of three columns get FIELDNUMBER 1 to 6.
		int fieldNumber = 1;
		for (MMDBSystem sourceSystem : mappingUtil.getSourceSystems().values()) {
			if (sourceSystem == null)
				continue;

			for (MMDBEnvironment environment : sourceSystem.getEnvironmentMap().values()) {
				// Environments with a blank name are skipped. The name is trimmed directly, so
				// getEnvironmentName must return a non-null value here.
				if (environment == null || environment.getEnvironmentName().trim().length() == 0)
					continue;

				for (MMDBTable table : environment.getTableMap().values()) {
					if (table == null)
						continue;

                    // DATABASETYPE uses the environment's Informatica-friendly type, while the
                    // field lookups below use the raw DBMS type as the typeMappings key.
                    mapXML.append("\n\t\t\t<SOURCE BUSINESSNAME=\"\""
                            + " DATABASETYPE=\"" + environment.getInformaticaFriendlyDBMSType() + "\""
                            + " DBDNAME=\"" + escapeSpaces(environment.getEnvironmentName()) + "\""
                            + " DESCRIPTION=\"\""
                            + " NAME=\"" + escapeSpaces(table.getTableName()) + "\""
                            + " OBJECTVERSION=\"1\""
                            + " OWNERNAME=\"" + escapeSpaces(table.getSchemaName()) + "\""
                            + " VERSIONNUMBER=\"1\">");

					for (MMDBColumn column : table.getColumnMap().values()) {
						if (column == null)
							continue;

						// LENGTH and PHYSICALLENGTH both come from getDataLength, so a "%" entry
						// copies the column's own length into both. SCALE falls back to "0" rather
						// than the column value when no entry applies.
						mapXML.append("\n\t\t\t\t<SOURCEFIELD BUSINESSNAME=\"\""
								+ " DATATYPE=\"" + getDataType(environment.getDBMSType(), column.getDataType()) + "\""
								+ " DESCRIPTION=\"\""
								+ " FIELDNUMBER=\"" + (fieldNumber++) + "\""
								+ " FIELDTYPE=\"ELEMITEM\""
								+ " HIDDEN=\"NO\""
                                + " KEYTYPE=\"" + getKeyType(column) + "\""
                                + " LENGTH=\"" + getDataLength(environment.getDBMSType(), column.getDataType(), column.getLength()) + "\""
                                + " LEVEL=\"0\""
								+ " NAME=\"" + escapeSpaces(column.getColumnName()) + "\""
                                + " NULLABLE=\"" + getNullableType(column) + "\""
                                + " OCCURS=\"0\""
                                + " OFFSET=\"0\""
                                + " PHYSICALLENGTH=\"" + getDataLength(environment.getDBMSType(), column.getDataType(), column.getLength()) + "\""
                                + " PHYSICALOFFSET=\"0\""
								+ " PICTURETEXT=\"\""
                                + " PRECISION=\"" + getPrecision(environment.getDBMSType(), column.getDataType(), column.getPrecision()) + "\""
                                + " SCALE=\"" + getScale(environment.getDBMSType(), column.getDataType(), column.getScale()) + "\""
								+ " USAGE_FLAGS=\"\"/>");
					}

					mapXML.append("\n\t\t\t</SOURCE>");
				}

			}

		}

	}

	/**
	 * This method creates Source Definitions for a given
	 * {@link MMMapping} for the Informatica XML format
	 * @param mapXML
	 * @param mapping
	 */
	private static void appendMappingSources(StringBuilder mapXML, MMMapping mapping) {

		// Produces the same output as appendSources, but only for the systems of this one mapping.
		// The field number again runs across all of its tables.
		int fieldNumber = 1;
		for (MMDBSystem sourceSystem : mapping.getSourceSystems().values()) {
			if (sourceSystem == null)
				continue;

			for (MMDBEnvironment environment : sourceSystem.getEnvironmentMap().values()) {
				if (environment == null || environment.getEnvironmentName().trim().length() == 0)
					continue;

				for (MMDBTable table : environment.getTableMap().values()) {
					if (table == null)
						continue;

                    mapXML.append("\n\t\t\t<SOURCE BUSINESSNAME=\"\""
                            + " DATABASETYPE=\"" + environment.getInformaticaFriendlyDBMSType() + "\""
                            + " DBDNAME=\"" + escapeSpaces(environment.getEnvironmentName()) + "\""
                            + " DESCRIPTION=\"\""
                            + " NAME=\"" + escapeSpaces(table.getTableName()) + "\""
                            + " OBJECTVERSION=\"1\""
                            + " OWNERNAME=\"" + escapeSpaces(table.getSchemaName()) + "\""
                            + " VERSIONNUMBER=\"1\">");

					for (MMDBColumn column : table.getColumnMap().values()) {
						if (column == null)
							continue;

						mapXML.append("\n\t\t\t\t<SOURCEFIELD BUSINESSNAME=\"\""
                                + " DATATYPE=\"" + getDataType(environment.getDBMSType(), column.getDataType()) + "\""
								+ " DESCRIPTION=\"\""
								+ " FIELDNUMBER=\"" + (fieldNumber++)+ "\""
								+ " FIELDTYPE=\"ELEMITEM\""
								+ " HIDDEN=\"NO\""
                                + " KEYTYPE=\"" + getKeyType(column) + "\""
								+ " LENGTH=\"" + getDataLength(environment.getDBMSType(), column.getDataType(), column.getLength()) + "\""
                                + " LEVEL=\"0\""
								+ " NAME=\"" + escapeSpaces(column.getColumnName()) + "\""
                                + " NULLABLE=\"" + getNullableType(column) + "\""
                                + " OCCURS=\"0\""
                                + " OFFSET=\"0\""
                                + " PHYSICALLENGTH=\"" + getDataLength(environment.getDBMSType(), column.getDataType(), column.getLength()) + "\""
                                + " PHYSICALOFFSET=\"0\""
								+ " PICTURETEXT=\"\""
                                + " PRECISION=\"" + getPrecision(environment.getDBMSType(), column.getDataType(), column.getPrecision()) + "\""
                                + " SCALE=\"" + getScale(environment.getDBMSType(), column.getDataType(), column.getScale()) + "\""
								+ " USAGE_FLAGS=\"\"/>");
					}

					mapXML.append("\n\t\t\t</SOURCE>");
				}

			}

		}

	}

	/**
	 * This method creates Target Definitions for the xml
	 * @param mapXML
	 * @param mappingUtil
	 */
	private static void appendTargets(StringBuilder mapXML, MMMappingUtil mappingUtil) {
		// Targets carry no DBD or owner name, and their fields carry no length. The table name
		// serves as both BUSINESSNAME and NAME, and the field counter again continues across
		// tables.
		int fieldNumber = 1;

		for (MMDBSystem targetSystem : mappingUtil.getTargetSystems().values()) {
			if (targetSystem == null)
				continue;

			for (MMDBEnvironment environment : targetSystem.getEnvironmentMap().values()) {
				if (environment == null || environment.getEnvironmentName().trim().length() == 0)
					continue;

				for (MMDBTable table : environment.getTableMap().values()) {
					if (table == null)
						continue;

					mapXML.append("\n\t\t\t<TARGET BUSINESSNAME=\"" + escapeSpaces(table.getTableName()) + "\""
							+ " CONSTRAINT=\"\""
							+ " DATABASETYPE=\"" + environment.getInformaticaFriendlyDBMSType() + "\""
							+ " DESCRIPTION=\"\""
							+ " NAME=\"" + escapeSpaces(table.getTableName()) + "\""
							+ " OBJECTVERSION=\"1\""
							+ " TABLEOPTIONS=\"\""
							+ " VERSIONNUMBER=\"1\">");

					for (MMDBColumn column : table.getColumnMap().values()) {
						if (column == null)
							continue;

						mapXML.append("\n\t\t\t\t<TARGETFIELD BUSINESSNAME=\"\""
								+ " DATATYPE=\"" + getDataType(environment.getDBMSType(), column.getDataType()) + "\""
								+ " DESCRIPTION=\"\""
								+ " FIELDNUMBER=\"" + (fieldNumber++) + "\""
								+ " KEYTYPE=\"" + getKeyType(column) + "\""
								+ " NAME=\"" + escapeSpaces(column.getColumnName()) + "\""
								+ " NULLABLE=\"" + getNullableType(column) + "\""
								+ " PICTURETEXT=\"\""
                                + " PRECISION=\"" + getPrecision(environment.getDBMSType(), column.getDataType(), column.getPrecision()) + "\""
                                + " SCALE=\"" + getScale(environment.getDBMSType(), column.getDataType(), column.getScale()) + "\"/>");
					}

					mapXML.append("\n\t\t\t</TARGET>");
				}

			}
		}

	}

	/**
	 * This method creates the Target Definitions for
	 * a given {@link MMMapping} to XML format
	 * @param mapXML
	 * @param mapping
	 */
	private static void appendMappingTargets(StringBuilder mapXML, MMMapping mapping) {
		// Per-mapping counterpart of appendTargets, reading only this mapping's target systems.
		int fieldNumber = 1;

		for (MMDBSystem targetSystem : mapping.getTargetSystems().values()) {
			if (targetSystem == null)
				continue;

			for (MMDBEnvironment environment : targetSystem.getEnvironmentMap().values()) {
				if (environment == null || environment.getEnvironmentName().trim().length() == 0)
					continue;

				for (MMDBTable table : environment.getTableMap().values()) {
					if (table == null)
						continue;

					mapXML.append("\n\t\t\t<TARGET BUSINESSNAME=\"" + escapeSpaces(table.getTableName()) + "\""
							+ " CONSTRAINT=\"\""
							+ " DATABASETYPE=\"" + environment.getInformaticaFriendlyDBMSType() + "\""
							+ " DESCRIPTION=\"\""
							+ " NAME=\"" + escapeSpaces(table.getTableName()) + "\""
							+ " OBJECTVERSION=\"1\""
							+ " TABLEOPTIONS=\"\""
							+ " VERSIONNUMBER=\"1\">");

					for (MMDBColumn column : table.getColumnMap().values()) {
						if (column == null)
							continue;

						mapXML.append("\n\t\t\t\t<TARGETFIELD BUSINESSNAME=\"\""
                                + " DATATYPE=\"" + getDataType(environment.getDBMSType(), column.getDataType()) + "\""
								+ " DESCRIPTION=\"\""
                                + " FIELDNUMBER=\"" + (fieldNumber++) + "\""
								+ " KEYTYPE=\"" + getKeyType(column) + "\""
								+ " NAME=\"" + escapeSpaces(column.getColumnName()) + "\""
                                + " NULLABLE=\"" + getNullableType(column) + "\""
								+ " PICTURETEXT=\"\""
                                + " PRECISION=\"" + getPrecision(environment.getDBMSType(), column.getDataType(), column.getPrecision()) + "\""
                                + " SCALE=\"" + getScale(environment.getDBMSType(), column.getDataType(), column.getScale()) + "\"/>");
					}

					mapXML.append("\n\t\t\t</TARGET>");
				}

			}
		}
	}

	/**
	 * This method creates MAPPING for a given {@link MMMapping}
	 * for the Informatica XML format.
	 * @param mapXML
	 * @param mapping
	 */
	private static void appendMapping(StringBuilder mapXML, MMMapping mapping) {

		// Only the description goes through escapeXml directly. The name goes through
		// escapeSpaces, so "Load Customers" becomes NAME "Load_Customers".
		mapXML.append("\n\t\t\t<MAPPING DESCRIPTION=\"" + StringEscapeUtils.escapeXml(mapping.getMappingInfo().getMapDescription()) + "\""
				+ " ISVALID=\"NO\""
				+ " NAME=\"" + escapeSpaces(mapping.getMappingInfo().getMapName()) + "\""
				+ " OBJECTVERSION=\"1\""
				+ " VERSIONNUMBER=\"1\">");

		// Order matters here. appendSourceQualifiers fills the helper's qualifier map, and
		// appendJoinerTransformation decides from that map's size whether the joiner is used.
		// appendExpressionTransformation then registers expression field names and sets the
		// transformation-used flag. Only after these can appendInstances list the components that
		// exist.
		appendSourceQualifiers(mapXML, mapping);
		appendJoinerTransformation(mapXML, mapping);

		appendExpressionTransformation(mapXML, mapping);
		appendInstances(mapXML, mapping);

		// One key list is shared by all connector methods, so a link produced by two of them is
		// written only once.
		ArrayList<String> connectors = new ArrayList<String>();

		// Sources to qualifiers, then qualifiers to the joiner and to lookups.
		appendSourceConnectors(mapXML, mapping, connectors);
		appendJoinerSourceConnectors(mapXML, mapping, connectors);
		appendLookupSourceConnectors(mapXML, mapping, connectors);

		// Links into the expression transformation and from the joiner to lookups. The joiner
		// variants act only when the joiner is used, and appendExpressionInputConnectors only when
		// it is not.
		appendExpressionInputConnectors(mapXML, mapping, connectors);
		appendJoinerExpressionConnectors(mapXML, mapping, connectors);
		appendJoinerLookupConnectors(mapXML, mapping, connectors);
		appendLookupExpressionConnectors(mapXML, mapping, connectors);

		// Links into the targets (direct moves, lookup results and joiner moves), then expression
		// outputs to lookups and to targets.
		appendSourceQualifierTargetConnectors(mapXML, mapping, connectors);
		appendLookupTargetConnectors(mapXML, mapping, connectors);
		appendJoinerTargetConnectors(mapXML, mapping, connectors);

		appendLookupOutputConnectors(mapXML, mapping, connectors);
		appendExpressionOutputConnectors(mapXML, mapping, connectors);

		appendTargetLoadOrder(mapXML, mapping);

		mapXML.append("\n\t\t\t</MAPPING>");

	}

	/**
	 * This method generates INSTANCES
	 * @param mapXML
	 * @param mapping
	 */
	private static void appendInstances(StringBuilder mapXML, MMMapping mapping) {
		// Writes one INSTANCE per component in this order: source tables, qualifiers with their
		// associated source tables, the joiner and the expression when their helper flags are set,
		// every connected lookup, then target tables. The flags are set by
		// appendJoinerTransformation and appendExpressionTransformation, which must run first.
		InformaticaHelper helper = (InformaticaHelper) mapping.getUserData();

		for (MMDBSystem sourceSystem : mapping.getSourceSystems().values()) {
			if (sourceSystem == null)
				continue;

			for (MMDBEnvironment environment : sourceSystem.getEnvironmentMap().values()) {
				if (environment == null || environment.getEnvironmentName().trim().length() == 0)
					continue;

				for (MMDBTable table : environment.getTableMap().values()) {
					if (table == null)
						continue;

					mapXML.append("\n\t\t\t\t<INSTANCE DBDNAME=\"" + escapeSpaces(environment.getEnvironmentName()) + "\""
							+ " DESCRIPTION=\"\""
							+ " NAME=\"" + escapeSpaces(table.getTableName()) + "\""
							+ " TRANSFORMATION_NAME=\"" + escapeSpaces(table.getTableName()) + "\""
							+ " TRANSFORMATION_TYPE=\"Source Definition\""
							+ " TYPE=\"SOURCE\"/>");
				}

			}

		}

		HashMap<String, InformaticaSourceQualifier> informaticaSourceQualifiers = helper.getInformaticaSourceQualifiers();

		// Qualifier instances reuse the component name, which appendSourceQualifiers may already
		// have changed to SQ_ plus the table name.
		for (InformaticaSourceQualifier sq : informaticaSourceQualifiers.values()) {
			if (sq == null)
				continue;

			mapXML.append("\n\t\t\t\t<INSTANCE DESCRIPTION=\"\""
					+ " NAME=\"" + escapeSpaces(sq.getComponentName()) + "\""
					+ " REUSABLE=\"NO\""
					+ " TRANSFORMATION_NAME=\"" + escapeSpaces(sq.getComponentName()) + "\""
					+ " TRANSFORMATION_TYPE=\"Source Qualifier\""
					+ " TYPE=\"TRANSFORMATION\">");

			for (MMDBTable table : sq.getTables()) {
				if (table == null)
					continue;

				mapXML.append("\n\t\t\t\t\t<ASSOCIATED_SOURCE_INSTANCE NAME=\"" + escapeSpaces(table.getTableName()) + "\"/>");
			}

			mapXML.append("\n\t\t\t\t</INSTANCE>");

		}

		if (helper.isInformaticaJoinerUsed())
			mapXML.append("\n\t\t\t\t<INSTANCE DESCRIPTION=\"\" NAME=\"MM_JOINER\" REUSABLE=\"NO\""
					+ " TRANSFORMATION_NAME=\"MM_JOINER\" TRANSFORMATION_TYPE=\"Joiner\""
					+ " TYPE=\"TRANSFORMATION\"/>");

		if (helper.isTransformationUsed())
			mapXML.append("\n\t\t\t\t<INSTANCE DESCRIPTION=\"\" NAME=\"MM_CUSTOM_TRANSFORM\" REUSABLE=\"NO\""
					+ " TRANSFORMATION_NAME=\"MM_CUSTOM_TRANSFORM\" TRANSFORMATION_TYPE=\"Expression\""
					+ " TYPE=\"TRANSFORMATION\"/>");

		// Lookups are marked REUSABLE YES, matching their TRANSFORMATION elements, which
		// appendLookupTransformations writes before the MAPPING element.
		for (InformaticaConnectedLookup icl : helper.getInformaticaConnectedLookups()) {
			if (icl == null)
				continue;

			mapXML.append("\n\t\t\t\t<INSTANCE DESCRIPTION=\"\""
					+ " NAME=\"" + escapeSpaces(icl.getComponentName()) + "\""
					+ " REUSABLE=\"YES\""
					+ " TRANSFORMATION_NAME=\"" + escapeSpaces(icl.getComponentName()) + "\""
					+ " TRANSFORMATION_TYPE=\"Lookup Procedure\""
					+ " TYPE=\"TRANSFORMATION\"/>");

		}

		for (MMDBSystem targetSystem : mapping.getTargetSystems().values()) {

			if (targetSystem == null)
				continue;

			for (MMDBEnvironment environment : targetSystem.getEnvironmentMap().values()) {

				if (environment == null || environment.getEnvironmentName().trim().length() == 0)
					continue;

				for (MMDBTable table : environment.getTableMap().values()) {

					if (table == null)
						continue;

					mapXML.append("\n\t\t\t\t<INSTANCE DESCRIPTION=\"\""
							+ " NAME=\"" + escapeSpaces(table.getTableName()) + "\""
							+ " TRANSFORMATION_NAME=\"" + escapeSpaces(table.getTableName()) + "\""
							+ " TRANSFORMATION_TYPE=\"Target Definition\""
							+ " TYPE=\"TARGET\"/>");
				}
			}
		}

	}

	/**
	 * This method returns the Informatica dataType
	 * for a given database type and database
	 * data type.
	 * @param dbmsType
	 * @param columnType
	 * @return
	 */
	public static String getDataType(String dbmsType, String columnType) {
		// Resolution order is the DBMS table (SqlServer when the type is null or unknown), then
		// the column type's entry, then its NAME. Only an entry that exists without a NAME falls
		// back to DEFAULT; an unknown column type returns "varchar" directly. Example: a column
		// typed "xyz" with no entry gives "varchar" even if DEFAULT has a name.
		HashMap<String, String> typeMapping;
		HashMap<String, HashMap<String, String>> typeMap;
		if ((typeMap = getTypeMap(dbmsType)) != null) {
			if ((typeMapping = typeMap.get(columnType)) != null) {
				String result = typeMapping.get("NAME");
				if (result != null)
					return result;
				else if (!columnType.equals("DEFAULT"))
					return getDataType(dbmsType, "DEFAULT");
				else
					return "varchar";
			} else
				return "varchar";
		} else
			return "varchar";
	}

	/**
	 * Returns informatica data type mappings
	 * @param dbmsType
	 * @return
	 */
	private static HashMap<String, HashMap<String, String>> getTypeMap(String dbmsType) {
		// Returns the SqlServer table for a null or unloaded type. The result is null only when
		// SqlServer itself failed to load, and every caller then returns its own fallback value.
		HashMap<String, HashMap<String, String>> typeMap;
		if (dbmsType == null)
			typeMap = typeMappings.get("SqlServer");
		else if ((typeMap = typeMappings.get(dbmsType)) == null)
			typeMap = typeMappings.get("SqlServer");

		return typeMap;
	}

	/**
	 * Returns the Scale for the given column
	 * @param dbmsType - the database type
	 * @param columnType - the column data type
	 * @param columnScale - the case dependent column scale
	 * @return
	 */
	public static String getScale(String dbmsType, String columnType, String columnScale) {
		// A "%" entry means the column's own scale, parsed with ApplicationUtil.parseInt. Because
		// unknownValue is "0", every branch without an entry returns "0", never the column scale.
		// Example: entry SCALE "%" with column scale "2" gives "2"; no SCALE and no DEFAULT SCALE
		// gives "0".
		HashMap<String, String> typeMapping;
		String unknownValue = "0";
		HashMap<String, HashMap<String, String>> typeMap;
		if ((typeMap = getTypeMap(dbmsType)) != null) {
			if ((typeMapping = typeMap.get(columnType)) != null) {
				String result = typeMapping.get("SCALE");
				if (result != null)
					if (result.equals("%"))
						return "" + ApplicationUtil.parseInt(columnScale);
					else
						return result;
				else if (!columnType.equals("DEFAULT"))
					return getScale(dbmsType, "DEFAULT", columnScale);
				else if (unknownValue.equals("%"))
					return "" + ApplicationUtil.parseInt(columnScale);
				else
					return unknownValue;
			} else if (unknownValue.equals("%"))
				return "" + ApplicationUtil.parseInt(columnScale);
			else
				return unknownValue;
		} else if (unknownValue.equals("%"))
			return "" + ApplicationUtil.parseInt(columnScale);
		else
			return unknownValue;
	}

	/**
	 * Returns the Precision for the given column
	 * @param dbmsType - the database type
	 * @param columnType - the column data type
	 * @param columnPrecision - the case dependent column precision
	 * @return
	 */
	public static String getPrecision(String dbmsType, String columnType, String columnPrecision) {
		// Uses the same resolution as getScale, but unknownValue is "%". Whenever no PRECISION
		// entry applies, the column's own precision is parsed and returned. Example: an unknown
		// column type with precision "10" yields "10".
		HashMap<String, String> typeMapping;
		String unknownValue = "%";
		HashMap<String, HashMap<String, String>> typeMap;
		if ((typeMap = getTypeMap(dbmsType)) != null) {
			if ((typeMapping = typeMap.get(columnType)) != null) {
				String result = typeMapping.get("PRECISION");
				if (result != null)
					if (result.equals("%"))
						return "" + ApplicationUtil.parseInt(columnPrecision);
					else
						return result;
				else if (!columnType.equals("DEFAULT"))
					return getPrecision(dbmsType, "DEFAULT", columnPrecision);
				else if (unknownValue.equals("%"))
					return "" + ApplicationUtil.parseInt(columnPrecision);
				else
					return unknownValue;
			} else if (unknownValue.equals("%"))
				return "" + ApplicationUtil.parseInt(columnPrecision);
			else
				return unknownValue;
		} else if (unknownValue.equals("%"))
			return "" + ApplicationUtil.parseInt(columnPrecision);
		else
			return unknownValue;

	}

	/**
	 * Returns the length for the given column
	 * @param dbmsType - the database type
	 * @param columnType - the column data type
	 * @param columnLength - the case dependent column length
	 * @return
	 */

	public static String getDataLength(String dbmsType, String columnType, String columnLength) {
		// Uses the same resolution as getPrecision, with "%" as unknownValue. A column type with
		// no LENGTH entry, even after DEFAULT, returns its own parsed length, e.g. "255" for a
		// column of length 255.
		HashMap<String, String> typeMapping;
		String unknownValue = "%";
		HashMap<String, HashMap<String, String>> typeMap;
		if ((typeMap = getTypeMap(dbmsType)) != null) {
			if ((typeMapping = typeMap.get(columnType)) != null) {
				String result = typeMapping.get("LENGTH");
				if (result != null)
					if (result.equals("%"))
						return "" + ApplicationUtil.parseInt(columnLength);
					else
						return result;
				else if (!columnType.equals("DEFAULT"))
					return getDataLength(dbmsType, "DEFAULT", columnLength);
				else if (unknownValue.equals("%"))
					return "" + ApplicationUtil.parseInt(columnLength);
				else
					return unknownValue;
			} else if (unknownValue.equals("%"))
				return "" + ApplicationUtil.parseInt(columnLength);
			else
				return unknownValue;

		} else if (unknownValue.equals("%"))
			return "" + ApplicationUtil.parseInt(columnLength);
		else
			return unknownValue;
	}

	/**
	 * Creates the Source Qualifiers for the given {@link MMMapping}.
	 * @param mapXML
	 * @param mapping
	 */
	private static void appendSourceQualifiers(StringBuilder mapXML, MMMapping mapping) {
		// Groups source tables into one qualifier per DBMS type string, so all tables of "Oracle"
		// environments across systems share one qualifier. Environments with a blank DBMS type get
		// none, and every connector that looks up a qualifier later skips their columns.
		InformaticaHelper informaticaHelper = (InformaticaHelper) mapping.getUserData();
		HashMap<String, InformaticaSourceQualifier> informaticaSourceQualifiers = informaticaHelper.getInformaticaSourceQualifiers();

		for (MMDBSystem sourceSystem : mapping.getSourceSystems().values()) {
			if (sourceSystem == null)
				continue;

			for (MMDBEnvironment environment : sourceSystem.getEnvironmentMap().values()) {
				if (environment == null || environment.getEnvironmentName().trim().length() == 0)
					continue;

				String dbmsType = environment.getDBMSType();
				if (dbmsType == null || dbmsType.trim().length() <= 0)
					continue;

				InformaticaSourceQualifier sourceQualifier = informaticaSourceQualifiers.get(dbmsType);
				if (sourceQualifier == null) {
					// Example: type "Oracle" gives "SQ_ORACLE". The map key is the type exactly as
					// stored, so "Oracle" and "oracle" form two separate qualifiers.
					sourceQualifier = new InformaticaSourceQualifier("SQ_" + dbmsType.toUpperCase());
					informaticaSourceQualifiers.put(dbmsType, sourceQualifier);
				}

				for (MMDBTable table : environment.getTableMap().values()) {
					if (table == null)
						continue;

					// The tables are stored in the qualifier as well as being reachable through
					// their environment. Later steps walk sq.getTables() to write ports and to
					// build the joiner.
					sourceQualifier.addTable(table);
				}

			}

		}

		for (InformaticaSourceQualifier sq : informaticaSourceQualifiers.values()) {
			if (sq == null)
				continue;
			// A qualifier holding exactly one table is renamed after it, e.g. "SQ_CUSTOMER";
			// qualifiers over several tables keep the type-based name. The rename happens here,
			// before any name is written or used in a connector.
			if (sq.getTableCount() == 1) {
				MMDBTable table = sq.getTable(0);
				if (table == null)
					continue;

				String tableName = table.getTableName();
				if (tableName == null || tableName.trim().length() <= 0)
					continue;

				sq.setComponentName("SQ_" + tableName);
			}
		}

		informaticaHelper = (InformaticaHelper) mapping.getUserData();
		informaticaSourceQualifiers = informaticaHelper.getInformaticaSourceQualifiers();

		for (InformaticaSourceQualifier sq : informaticaSourceQualifiers.values()) {

			if (sq == null)
				continue;

			mapXML.append("\n\t\t\t\t<TRANSFORMATION DESCRIPTION=\"\""
					+ " NAME=\"" + escapeSpaces(sq.getComponentName()) + "\""
					+ " OBJECTVERSION=\"1\""
					+ " REUSABLE=\"NO\""
					+ " TYPE=\"Source Qualifier\""
					+ " VERSIONNUMBER=\"1\">");

			for (MMDBTable table : sq.getTables()) {
				if (table == null)
					continue;

				MMDBEnvironment environment = table.getParentEnvironment();

				for (MMDBColumn column : table.getColumnMap().values()) {
					if (column == null)
						continue;

					// addField registers each column under the qualifier, so a column in a second
					// table whose name is already used gets a numeric suffix, e.g. ID and ID1.
					// Every connector then uses these names through getFieldName.
					sq.addField(column);

					// Qualifier ports use the expression-side types (EXPRESSION_DATATYPE and the
					// others) of the table's own environment, and each port's expression is simply
					// its own name.
					mapXML.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + getExpressionDataType(environment.getDBMSType(), column.getDataType()) + "\""
							+ " EXPRESSION=\"" + StringEscapeUtils.escapeXml(sq.getFieldName(column)) + "\""
							+ " EXPRESSIONTYPE=\"GENERAL\""
							+ " DEFAULTVALUE=\"\""
							+ " DESCRIPTION=\"\""
							+ " NAME=\"" + StringEscapeUtils.escapeXml(sq.getFieldName(column)) + "\""
							+ " PICTURETEXT=\"\""
							+ " PORTTYPE=\"INPUT/OUTPUT\""
                            + " PRECISION=\"" + getExpressionPrecision(environment.getDBMSType(), column.getDataType(), column.getPrecision()) + "\""
							+ " SCALE=\""
                            + getExpressionScale(environment.getDBMSType(), column.getDataType(), column.getScale()) + "\"/>");
				}

			}

			// The stored query is HTML-unescaped and then XML-escaped, so stored entities are not
			// escaped twice. Example: "a &lt; b" is written as "a &lt; b", not "a &amp;lt; b".
			// Every qualifier gets the same query.
			mapXML.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Sql Query\""
					+ " VALUE=\"" + (mapping.getMappingInfo().getSourceExtractQuery() == null ? ""
							: StringEscapeUtils.escapeXml(StringEscapeUtils.unescapeHtml(mapping.getMappingInfo().getSourceExtractQuery()))) + "\"/>")
					.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"User Defined Join\" VALUE=\"\"/>")
					.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Source Filter\" VALUE=\"\"/>")
					.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Number Of Sorted Ports\" VALUE=\"0\"/>")
					.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Tracing Level\" VALUE=\"Normal\"/>")
					.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Select Distinct\" VALUE=\"NO\"/>")
					.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Is Partitionable\" VALUE=\"NO\"/>")
					.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Pre SQL\" VALUE=\"\"/>")
					.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Post SQL\" VALUE=\"\"/>")
					.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Output is deterministic\" VALUE=\"NO\"/>")
					.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Output is repeatable\" VALUE=\"Never\"/>")
					.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Tracing Level\" VALUE=\"Normal\"/>")
					.append("\n\t\t\t\t</TRANSFORMATION>");
		}

	}

	// Mirrors getDataType for the EXPRESSION_DATATYPE attribute, with "string" instead of
	// "varchar" as the fallback. An entry without the attribute retries DEFAULT, and a missing
	// entry or table returns "string".
	public static String getExpressionDataType(String dbmsType, String columnType) {
		HashMap<String, String> typeMapping;
		HashMap<String, HashMap<String, String>> typeMap;
		if ((typeMap = getTypeMap(dbmsType)) != null) {
			if ((typeMapping = typeMap.get(columnType)) != null) {
				String result = typeMapping.get("EXPRESSION_DATATYPE");
				if (result != null)
					return result;
				else if (!columnType.equals("DEFAULT")) {
					return getExpressionDataType(dbmsType, "DEFAULT");
				} else
					return "string";

			}
			return "string";
		} else
			return "string";
	}

	// Works like getPrecision but reads EXPRESSION_PRECISION. Both "%" and any missing value yield
	// the column's parsed precision.
	public static String getExpressionPrecision(String dbmsType, String columnType, String columnPrecision) {
		HashMap<String, String> typeMapping;
		String unknownValue = "%";
		HashMap<String, HashMap<String, String>> typeMap;
		if ((typeMap = getTypeMap(dbmsType)) != null) {
			if ((typeMapping = typeMap.get(columnType)) != null) {
				String result = typeMapping.get("EXPRESSION_PRECISION");
				if (result != null) {
					if (result.equals("%"))
						return "" + ApplicationUtil.parseInt(columnPrecision);
					else
						return result;
				}
				if (!columnType.equals("DEFAULT"))
					return getExpressionPrecision(dbmsType, "DEFAULT", columnPrecision);
				else if (unknownValue.equals("%"))
					return "" + ApplicationUtil.parseInt(columnPrecision);
				else
					return unknownValue;
			} else if (unknownValue.equals("%"))
				return "" + ApplicationUtil.parseInt(columnPrecision);
			else
				return unknownValue;
		} else if (unknownValue.equals("%"))
			return "" + ApplicationUtil.parseInt(columnPrecision);
		else
			return unknownValue;

	}

	// Works like getScale but reads EXPRESSION_SCALE. "%" copies the parsed column scale, and any
	// missing value gives "0".
	public static String getExpressionScale(String dbmsType, String columnType, String columnScale) {
		HashMap<String, String> typeMapping;
		String unknownValue = "0";
		HashMap<String, HashMap<String, String>> typeMap;
		if ((typeMap = getTypeMap(dbmsType)) != null) {
			if ((typeMapping = typeMap.get(columnType)) != null) {
				String result = typeMapping.get("EXPRESSION_SCALE");
				if (result != null)
					if (result.equals("%"))
						return "" + ApplicationUtil.parseInt(columnScale);
					else
						return result;
				else if (!columnType.equals("DEFAULT"))
					return getExpressionScale(dbmsType, "DEFAULT", columnScale);
				else if (unknownValue.equals("%"))
					return "" + ApplicationUtil.parseInt(columnScale);
				else
					return unknownValue;
			} else if (unknownValue.equals("%"))
				return "" + ApplicationUtil.parseInt(columnScale);
			else
				return unknownValue;
		} else if (unknownValue.equals("%"))
			return "" + ApplicationUtil.parseInt(columnScale);
		else
			return unknownValue;
	}

	/**
	 * This method generates {@link InformaticaSourceQualifier}s 
	 * informatica connector
	 * @param mapXML
	 * @param mapping
	 * @param connectorList
	 */
	private static void appendSourceConnectors(StringBuilder mapXML, MMMapping mapping, ArrayList<String> connectorList) {
		// Links every column of every source table to its port in the qualifier of the
		// environment's DBMS type. The target field is the possibly suffixed name registered in
		// appendSourceQualifiers, so that method must run first.
		InformaticaHelper informaticaHelper = (InformaticaHelper) mapping.getUserData();
		HashMap<String, InformaticaSourceQualifier> informaticaSourceQualifiers = informaticaHelper.getInformaticaSourceQualifiers();

		for (MMDBSystem sourceSystem : mapping.getSourceSystems().values()) {
			if (sourceSystem == null)
				continue;

			// *** Add Connectors between Sources and Informatica Source Qualifiers ***
			for (MMDBEnvironment environment : sourceSystem.getEnvironmentMap().values()) {
				if (environment == null || environment.getEnvironmentName().trim().length() == 0)
					continue;

				// Environments for whose DBMS type appendSourceQualifiers created no qualifier are
				// skipped.
				InformaticaSourceQualifier sq = informaticaSourceQualifiers.get(environment.getDBMSType());
				if (sq == null)
					continue;

				for (MMDBTable table : environment.getTableMap().values()) {
					if (table == null)
						continue;

					for (MMDBColumn column : table.getColumnMap().values()) {
						if (column == null)
							continue;

						connectorToXML(mapXML, connectorList,
								column.getColumnName(),		table.getTableName(), "Source Definition",
								sq.getFieldName(column), 	sq.getComponentName(), "Source Qualifier");
					}
				}
			}
		}
	}

	/**
	 * Generates connector for a given field and instance
	 * @param mapXML
	 * @param connectorList  - the list to which the generated connector will be added
	 * @param fromField - the from field
	 * @param fromInstance - the from instance
	 * @param fromType - the informatica instance type from where the connector would start
	 * @param toField - the to field
	 * @param toInstance - the to instance 
	 * @param toType - the informatica instance type where the connector would end
	 */
	public static void connectorToXML(StringBuilder mapXML, 
			ArrayList<String> connectorList, String fromField, String fromInstance,	String fromType, 
			String toField,	String toInstance, String toType) {
		// The key joins type, instance and field on both ends using the raw values, e.g. "Source
		// Definition-ORDERS-ID=>Source Qualifier-SQ_ORDERS-ID". A connector whose key is already
		// in the list is dropped silently. Names are escaped only in the XML, and the type strings
		// are written as passed.
		String key = fromType + "-" + fromInstance + "-" + fromField + "=>" + toType + "-" + toInstance + "-" + toField;
		if (!connectorList.contains(key)) {
			mapXML.append("\n\t\t\t\t<CONNECTOR FROMFIELD=\"" + escapeSpaces(fromField) + "\""
					+ " FROMINSTANCE=\"" + escapeSpaces(fromInstance) + "\""
					+ " FROMINSTANCETYPE=\"" + fromType + "\""
					+ " TOFIELD=\"" + escapeSpaces(toField) + "\""
					+ " TOINSTANCE=\"" + escapeSpaces(toInstance) + "\""
					+ " TOINSTANCETYPE=\"" + toType + "\"/>");
			// Recording the key is what lets later connector methods in the same mapping skip this
			// link.
			connectorList.add(key);
		}
	}

	/**
	 * Generates connectors from the source qualifiers
	 * to the expression transformation of the mapping
	 * @param mapXML
	 * @param mapping
	 * @param connectorList
	 */
	private static void appendExpressionInputConnectors(StringBuilder mapXML, MMMapping mapping,
				ArrayList<String> connectorList) {
		
		// With a joiner, the expression is fed from the joiner by
		// appendJoinerExpressionConnectors, so this method returns early. Transformations whose
		// pseudo code contains "#" take their input from a lookup and are skipped here.
		InformaticaHelper informaticaHelper = (InformaticaHelper) mapping.getUserData();
		informaticaHelper.getTransformationConnectedLookupMap();

		if (informaticaHelper.isInformaticaJoinerUsed())
			return;

		HashMap<String, InformaticaSourceQualifier> informaticaSourceQualifiers = informaticaHelper.getInformaticaSourceQualifiers();
		InformaticaComponent expressionTransformation = informaticaHelper.getInformaticaTransformation();

		for (MMMappingTransformation transformation : mapping.getTransformations()) {

			if (transformation.getPsuedoCode() == null || transformation.getPsuedoCode().trim().length() <= 0
					|| transformation.getPsuedoCode().indexOf("#") >= 0)
				continue;

			for (MMDBColumn column : transformation.getInputColumns()) {
				if (column == null || column.getColumnName().trim().length() == 0)
					continue;

				// A column whose DBMS type has no qualifier (blank type) gets no connector.
				InformaticaSourceQualifier sq = informaticaSourceQualifiers.get(column.getParentTable().getParentEnvironment().getDBMSType());
				// addField returns at once for a column that appendExpressionTransformation
				// already named, so the IN_ name built here matches the port written there.
				expressionTransformation.addField("IN_", column);
				if (sq == null)
					continue;

				connectorToXML(mapXML, connectorList,
						sq.getFieldName(column),			sq.getComponentName(), 		"Source Qualifier",
						"IN_" + expressionTransformation.getFieldName(column),	"MM_CUSTOM_TRANSFORM",	"Expression");

			}
		}
	}

	/**
	 * Creates informatica connectors for columns coming out of 
	 * the expression transformation and destined to the
	 * target definitions
	 * @param mapXML
	 * @param mapping
	 * @param connectorList
	 */
	private static void appendExpressionOutputConnectors(
					StringBuilder mapXML, MMMapping mapping, ArrayList<String> connectorList) {
		
		// Skips blank pseudo code, and skips code without "#" whose transformation uses a lookup,
		// because those outputs go to the lookup through appendLookupOutputConnectors. Each
		// remaining output column is linked from OUT_<field> to the same-named column of its own
		// target table.
		InformaticaHelper informaticaHelper = (InformaticaHelper) mapping.getUserData();
		InformaticaComponent expressionTransformation = informaticaHelper.getInformaticaTransformation();

		for (MMMappingTransformation transformation : mapping.getTransformations()) {

			String psuedoCode = transformation.getPsuedoCode();
			if (psuedoCode == null || psuedoCode.trim().length() <= 0
					|| (psuedoCode.indexOf("#") == -1 && transformation.isLookupUsed()))
				continue;

			ArrayList<MMDBColumn> outputColumns = transformation.getOutputColumns();

			for (MMDBColumn column : outputColumns) {
				if (column == null || column.getColumnName().trim().length() == 0)
					continue;

				MMDBTable table = column.getParentTable();

				connectorToXML(mapXML, connectorList,
						"OUT_" + expressionTransformation.getFieldName(column),	"MM_CUSTOM_TRANSFORM",		"Expression",
						column.getColumnName(), 								table.getTableName(), 		"Target Definition");

			}

		}

	}

	/**
	 * Creates the Expression Transformation
	 * for informatica
	 * @param mapXML
	 * @param mapping
	 */
	private static void appendExpressionTransformation(StringBuilder mapXML, MMMapping mapping) {

		// All transformations with pseudo code share one MM_CUSTOM_TRANSFORM element. Its opening
		// tag is written on the first qualifying transformation, and its closing tags only if one
		// was found. fieldAdded holds port keys such as "PORT=>INPUT-NAME", so a column used by
		// several transformations yields one port.
		boolean transformationProcessed = false;
		String psuedoCode;

		ArrayList<String> fieldAdded = new ArrayList<String>();

		InformaticaHelper informaticaHelper = (InformaticaHelper) mapping.getUserData();
		HashMap<MMMappingTransformation, InformaticaConnectedLookup> transformationConnectedLookupMap = 
			informaticaHelper.getTransformationConnectedLookupMap();
		HashMap<String, InformaticaSourceQualifier> informaticaSourceQualifiers = informaticaHelper.getInformaticaSourceQualifiers();
		InformaticaComponent expressionTransformation = informaticaHelper.getInformaticaTransformation();

		for (MMMappingTransformation transformation : mapping.getTransformations()) {

			if ((psuedoCode = transformation.getPsuedoCode()) == null || psuedoCode.trim().length() <= 0)
				continue;

			ArrayList<MMDBColumn> inputColumns = transformation.getInputColumns();
			ArrayList<MMDBColumn> outputColumns = null;

			MMDBEnvironment parentEnvironment = null;
			MMDBColumn sampleColumn = null;

			// The environment of the first input column, or of the first output column when there
			// are no inputs, supplies the DBMS type for every port of this transformation. With
			// neither, the transformation is skipped and writes nothing.
			if (inputColumns != null && inputColumns.size() > 0) {
				sampleColumn = inputColumns.get(0);
				parentEnvironment = sampleColumn.getParentTable().getParentEnvironment();
			} else {
				outputColumns = transformation.getOutputColumns();
				if (outputColumns != null && outputColumns.size() > 0) {
					sampleColumn = outputColumns.get(0);
					parentEnvironment = sampleColumn.getParentTable().getParentEnvironment();
				} else
					continue;
			}

			if (!transformationProcessed)
				mapXML.append("\n\t\t\t\t<TRANSFORMATION DESCRIPTION=\"\""
								+ " NAME=\"MM_CUSTOM_TRANSFORM\""
								+ " OBJECTVERSION=\"1\""
								+ " REUSABLE=\"NO\""
								+ " TYPE=\"Expression\""
								+ " VERSIONNUMBER=\"1\">");

			transformationProcessed = true;

			InformaticaConnectedLookup icl;

			// Lookup-fed case: the pseudo code names the lookup result as "#1". Example: lookup
			// column "CUST_NAME" with code "UPPER(#1)" becomes "UPPER(IN_CUST_NAME)". One input
			// port IN_CUST_NAME is typed from the first column stored under that lookup column.
			if ((icl = transformationConnectedLookupMap.get(transformation)) != null && psuedoCode.indexOf("#") != -1) {

				ArrayList<MMDBColumn> columnList = icl.lookupColumnMap.get(transformation.getLookupColumn());
				MMDBColumn outputColumn = columnList.get(0);
				expressionTransformation.addField("IN_", outputColumn);
				psuedoCode = psuedoCode.replaceAll("#1", "IN_" + transformation.getLookupColumn());

				// The key uses the raw lookup column name, matching the IN_ port name that
				// appendLookupExpressionConnectors targets.
				String expressionKey = "PORT=>INPUT-" + transformation.getLookupColumn();

				if (!fieldAdded.contains(expressionKey)) {
					mapXML.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + getExpressionDataType(parentEnvironment.getDBMSType(), outputColumn.getDataType()) + "\""
							+ " DEFAULTVALUE=\"\""
							+ " DESCRIPTION=\"\""
							+ " NAME=\"IN_" + StringEscapeUtils.escapeXml(transformation.getLookupColumn()) + "\""
							+ " PICTURETEXT=\"\""
							+ " PORTTYPE=\"INPUT\""
                            + " PRECISION=\"" + getExpressionPrecision(parentEnvironment.getDBMSType(), outputColumn.getDataType(), outputColumn.getPrecision()) + "\""
                            + " SCALE=\"" + getExpressionScale(parentEnvironment.getDBMSType(), outputColumn.getDataType(), outputColumn.getScale()) + "\"/>");

					fieldAdded.add(expressionKey);
				}

			} else {
				// Placeholders %1, %2 and so on are numbered by position among the non-blank input
				// columns. Example: inputs FIRST and LAST with code "CONCAT(%1, %2)" give
				// "CONCAT(IN_FIRST, IN_LAST)".
				int cnt = 1;

				for (MMDBColumn column : inputColumns) {
					if (column == null || column.getColumnName().trim().length() == 0)
						continue;

					InformaticaSourceQualifier sq = informaticaSourceQualifiers.get(column.getParentTable().getParentEnvironment().getDBMSType());
					expressionTransformation.addField("IN_", column);

					// replaceAll replaces every occurrence, so a placeholder used twice, as in "%1
					// + %1", maps to the same port both times.
					psuedoCode = psuedoCode.replaceAll("%" + cnt, "IN_" + expressionTransformation.getFieldName(column));
					cnt++;
				}

				// a bare function name without placeholders is applied to the sample column
				if (psuedoCode.equals(transformation.getPsuedoCode())
						&& psuedoCode.indexOf(" ") == -1) {

					// Example: code "UPPER" with first input NAME becomes "UPPER(IN_NAME)". The
					// test compares against the original code, so any placeholder replacement or
					// any space prevents this step.
					InformaticaSourceQualifier sq = informaticaSourceQualifiers.get(sampleColumn.getParentTable().getParentEnvironment().getDBMSType());
					expressionTransformation.addField("IN_", sampleColumn);
					psuedoCode = psuedoCode + "(IN_" + expressionTransformation.getFieldName(sampleColumn) + ")";
				}

				// A second pass writes the INPUT ports after the code is fully rewritten. The key
				// uses the registered field name, so same-named columns from different tables,
				// e.g. ID and ID1, become separate ports.
				for (MMDBColumn column : inputColumns) {
					if (column == null || column.getColumnName().trim().length() == 0)
						continue;

					InformaticaSourceQualifier sq = informaticaSourceQualifiers.get(column.getParentTable().getParentEnvironment().getDBMSType());
					expressionTransformation.addField("IN_", column);

					String expressionKey = "PORT=>INPUT-" + expressionTransformation.getFieldName(column);

					if (!fieldAdded.contains(expressionKey)) {
						mapXML.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + getExpressionDataType(parentEnvironment.getDBMSType(), column.getDataType()) + "\""
								+ " DEFAULTVALUE=\"\""
								+ " DESCRIPTION=\"\""
								+ " NAME=\"IN_" + StringEscapeUtils.escapeXml(expressionTransformation.getFieldName(column)) + "\""
								+ " PICTURETEXT=\"\""
								+ " PORTTYPE=\"INPUT\""
                                + " PRECISION=\"" + getExpressionPrecision(parentEnvironment.getDBMSType(), column.getDataType(), column.getPrecision()) + "\""
								+ " SCALE=\"" + getExpressionScale(parentEnvironment.getDBMSType(), column.getDataType(), column.getScale()) + "\"/>");

						fieldAdded.add(expressionKey);
					}

				}
			}

			// Every output column gets an OUTPUT port carrying the whole rewritten expression, so
			// two outputs of one transformation compute the same value. A blank output column is
			// replaced by the transformation's orphan column, and is skipped when that is blank
			// too.
			outputColumns = transformation.getOutputColumns();

			for (MMDBColumn column : outputColumns) {
				if (column == null || column.getColumnName().trim().length() == 0) {
					if ((column = transformation.getOrphanColumn()) == null || column.getColumnName().trim().length() == 0) {
						continue;
					}
				}

				expressionTransformation.addField("OUT_", column);

				// Output keys use OUTPUT, so an input and an output port for the same name, such
				// as IN_ID and OUT_ID, are both written.
				String expressionKey = "PORT=>OUTPUT-" + expressionTransformation.getFieldName(column);

				if (!fieldAdded.contains(expressionKey)) {
					mapXML.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + getExpressionDataType(parentEnvironment.getDBMSType(), column.getDataType()) + "\""
							+ " DEFAULTVALUE=\"\""
							+ " DESCRIPTION=\"\""
							+ " NAME=\"OUT_" + StringEscapeUtils.escapeXml(expressionTransformation.getFieldName(column)) + "\""
							+ " EXPRESSION=\"" + ApplicationUtil.escapeForXML(psuedoCode) + "\""
							+ " PICTURETEXT=\"\""
							+ " PORTTYPE=\"OUTPUT\""
                            + " PRECISION=\"" + getExpressionPrecision(parentEnvironment.getDBMSType(), column.getDataType(), column.getPrecision()) + "\""
                            + " SCALE=\"" + getExpressionScale(parentEnvironment.getDBMSType(), column.getDataType(), column.getScale()) + "\"/>");

					fieldAdded.add(expressionKey);

				}

			}
		}

		// The flag is stored even when false, so appendInstances writes the expression instance
		// only when this element exists.
		if (transformationProcessed)
			mapXML.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Tracing Level\" VALUE=\"Normal\"/>")
					.append("\n\t\t\t\t</TRANSFORMATION>");

		((InformaticaHelper) mapping.getUserData()).setTransformationUsed(transformationProcessed);
	}

	/**
	 * Creates informatica connectors to the target instances 
	 * from the Source Qualifiers
	 * @param mapXML
	 * @param mapping
	 * @param connectorList
	 */
	private static void appendSourceQualifierTargetConnectors(StringBuilder mapXML, 
					MMMapping mapping, ArrayList<String> connectorList) {

		// Handles direct moves, meaning transformations with no pseudo code and no lookup. Every
		// output column is fed from the qualifier port of the first non-null input column. Nothing
		// is written when the joiner is used, because appendJoinerTargetConnectors covers that
		// case.
		InformaticaHelper informaticaHelper = (InformaticaHelper) mapping.getUserData();
		HashMap<MMMappingTransformation, InformaticaConnectedLookup> transformationConnectedLookupMap = 
			informaticaHelper.getTransformationConnectedLookupMap();

		if (informaticaHelper.isInformaticaJoinerUsed())
			return;

		HashMap<String, InformaticaSourceQualifier> informaticaSourceQualifiers = informaticaHelper.getInformaticaSourceQualifiers();

		for (MMMappingTransformation transformation : mapping.getTransformations()) {
			// *** Add Connectors to OUTPUT ***

			String psuedoCode = null;
			// Any non-blank pseudo code means the value passes through the expression, so only
			// pure column moves continue past this check.
			if ((psuedoCode = transformation.getPsuedoCode()) != null && psuedoCode.trim().length() > 0)
				continue;

			// Lookup transformations are linked to targets by appendLookupTargetConnectors
			// instead.
			if (transformationConnectedLookupMap.get(transformation) != null)
				continue;

			ArrayList<MMDBColumn> inputColumns = transformation.getInputColumns();
			MMDBColumn sampleInputColumn = firstColumn(inputColumns);

			if (sampleInputColumn != null) {

				for (MMDBColumn column : transformation.getOutputColumns()) {
					if (column == null || column.getColumnName().trim().length() == 0)
						continue;

					MMDBTable table = column.getParentTable();

					// The qualifier is chosen by the sample input's DBMS type. When that type has
					// no qualifier, every output of the transformation is skipped.
					InformaticaSourceQualifier sq = informaticaSourceQualifiers.get(sampleInputColumn.getParentTable().getParentEnvironment().getDBMSType());
					if (sq == null)
						continue;

					connectorToXML(mapXML, connectorList,
							sq.getFieldName(sampleInputColumn), 	sq.getComponentName(), 		"Source Qualifier",
							column.getColumnName(), 				table.getTableName(),		"Target Definition");
				}
			}
		}
	}

	// Returns the first non-null column, or null for a null, empty or all-null list.
	private static MMDBColumn firstColumn(ArrayList<MMDBColumn> columnList) {
		if (columnList != null && columnList.size() > 0)
			for (MMDBColumn column : columnList) {
				if (column == null)
					continue;
				else
					return column;
			}

		return null;
	}

	/**
	 * Generates Joiner Transformation for informatica
	 * @param mapXML
	 * @param mapping
	 */
	private static void appendJoinerTransformation(StringBuilder mapXML, MMMapping mapping) {
		// A joiner is added only when the source tables span at least two qualifiers, that is, at
		// least two DBMS types. With zero or one qualifier the flag stays unset, and the qualifier
		// connectors feed the expression, lookups and targets directly.
		InformaticaHelper informaticaHelper = (InformaticaHelper) mapping.getUserData();
		HashMap<String, InformaticaSourceQualifier> informaticaSourceQualifiers = informaticaHelper.getInformaticaSourceQualifiers();
		InformaticaComponent joinerTransformation = informaticaHelper.getInformaticaJoiner();
		if (informaticaSourceQualifiers == null || informaticaSourceQualifiers.size() <= 1)
			return;

		informaticaHelper.setInformaticaJoinerUsed(true);

		mapXML.append("\n\t\t\t\t<TRANSFORMATION DESCRIPTION=\"\""
				+ " NAME=\"MM_JOINER\""
				+ " OBJECTVERSION=\"1\""
				+ " REUSABLE=\"NO\""
				+ " TYPE=\"Joiner\""
				+ " VERSIONNUMBER=\"1\">");

		for (InformaticaSourceQualifier sq : informaticaSourceQualifiers.values()) {
			if (sq == null)
				continue;

			for (MMDBTable table : sq.getTables()) {

				if (table == null)
					continue;

				MMDBEnvironment environment = table.getParentEnvironment();

				for (MMDBColumn column : table.getColumnMap().values()) {

					if (column == null)
						continue;

					// The joiner keeps its own field-name map, so same-named columns from
					// different tables get numeric suffixes here too, independent of the
					// qualifiers' names.
					joinerTransformation.addField(column);

					mapXML.append("\n\t\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + getExpressionDataType(environment.getDBMSType(), column.getDataType()) + "\""
							+ " DEFAULTVALUE=\"\""
							+ " DESCRIPTION=\"\""
							+ " NAME=\"" + StringEscapeUtils.escapeXml(joinerTransformation.getFieldName(column)) + "\""
							+ " PICTURETEXT=\"\""
							+ " PORTTYPE=\"INPUT/OUTPUT\""
                            + " PRECISION=\"" + getExpressionPrecision(environment.getDBMSType(), column.getDataType(), column.getPrecision()) + "\""
                            + " SCALE=\"" + getExpressionScale(environment.getDBMSType(), column.getDataType(), column.getScale()) + "\"/>");
				}
			}
		}

		// The join condition is written empty; the remaining attributes are fixed values.
		mapXML.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Case Sensitive String Comparison\" VALUE=\"YES\"/>")
				.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Cache Directory\" VALUE=\"$PMCacheDir\"/>")
				.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Join Condition\" VALUE=\"\"/>")
				.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Join Type\" VALUE=\"Normal Join\"/>")
				.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Null ordering in master\" VALUE=\"Null Is Highest Value\"/>")
				.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Null ordering in detail\" VALUE=\"Null Is Highest Value\"/>")
				.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Tracing Level\" VALUE=\"Normal\"/>")
				.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Joiner Data Cache Size\" VALUE=\"Auto\"/>")
				.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Joiner Index Cache Size\" VALUE=\"Auto\"/>")
				.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Sorted Input\" VALUE=\" NO\"/>")
				.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Transformation Scope\" VALUE=\"All Input\"/>")
				.append("\n\t\t\t\t\t<TABLEATTRIBUTE NAME=\"Tracing Level\" VALUE=\"Normal\"/>")
				.append("\n\t\t\t\t</TRANSFORMATION>");

	}

	/**
	 * Generates Informatica connectors from the source qualifiers
	 * to the joiner transformation
	 * @param mapXML
	 * @param mapping
	 * @param connectorList
	 */
	private static void appendJoinerSourceConnectors(StringBuilder mapXML, MMMapping mapping, ArrayList<String> connectorList) {
		// Links every qualifier port to the joiner port registered for the same column in
		// appendJoinerTransformation, which must already have run to set the flag and the names.
		InformaticaHelper informaticaHelper = (InformaticaHelper) mapping.getUserData();

		if (!informaticaHelper.isInformaticaJoinerUsed())
			return;

		HashMap<String, InformaticaSourceQualifier> informaticaSourceQualifiers = informaticaHelper.getInformaticaSourceQualifiers();
		InformaticaComponent joinerTransformation = informaticaHelper.getInformaticaJoiner();

		for (InformaticaSourceQualifier sq : informaticaSourceQualifiers.values()) {
			if (sq == null)
				continue;

			for (MMDBTable table : sq.getTables()) {

				if (table == null)
					continue;

				MMDBEnvironment environment = table.getParentEnvironment();

				for (MMDBColumn column : table.getColumnMap().values()) {

					if (column == null)
						continue;

					connectorToXML(mapXML, connectorList,
							sq.getFieldName(column), 				sq.getComponentName(), 		"Source Qualifier",
							joinerTransformation.getFieldName(column), 		"MM_JOINER", 				"Joiner");
				}
			}
		}
	}

	/**
	 * Generates informatica connectors from the joiner to {@link InformaticaConnectedLookup}
	 * @param mapXML
	 * @param mapping
	 * @param connectorList
	 */
	private static void appendJoinerLookupConnectors(StringBuilder mapXML, MMMapping mapping, ArrayList<String> connectorList) {
		// For lookup transformations with no pseudo code or with "#" code, each input column is
		// linked from its joiner port to the lookup's IN_ port. This takes the place of
		// appendLookupSourceConnectors when the joiner is used.
		InformaticaHelper informaticaHelper = (InformaticaHelper) mapping.getUserData();

		if (!informaticaHelper.isInformaticaJoinerUsed())
			return;

		HashMap<MMMappingTransformation, InformaticaConnectedLookup> transformationConnectedLookupMap = 
			informaticaHelper.getTransformationConnectedLookupMap();

		HashMap<String, InformaticaSourceQualifier> informaticaSourceQualifiers = 
			((InformaticaHelper) mapping.getUserData()).getInformaticaSourceQualifiers();

		InformaticaComponent joinerTransformation = informaticaHelper.getInformaticaJoiner();

		for (MMMappingTransformation transformation : mapping.getTransformations()) {
			if (transformation == null)
				continue;

			InformaticaConnectedLookup icl = transformationConnectedLookupMap.get(transformation);
			String psuedoCode = transformation.getPsuedoCode();
			ArrayList<MMDBColumn> inputColumns;

			if (icl != null
					&& (psuedoCode == null || psuedoCode.trim().length() <= 0 || psuedoCode.indexOf("#") != -1)
					&& (inputColumns = transformation.getInputColumns()) != null) {

				for (MMDBColumn column : inputColumns) {
					connectorToXML(mapXML, connectorList,
							joinerTransformation.getFieldName(column), 					joinerTransformation.getComponentName(), 		"Joiner",
							"IN_" + icl.getFieldName(column),						icl.getComponentName(), 						"Lookup Procedure");
				}

			}

		}
	}

	/**
	 * Generates connector from the joiner to the expression transformation
	 * @param mapXML
	 * @param mapping
	 * @param connectorList
	 */
	private static void appendJoinerExpressionConnectors(StringBuilder mapXML, MMMapping mapping, ArrayList<String> connectorList) {
		// Joiner counterpart of appendExpressionInputConnectors. Every input column of a
		// transformation whose pseudo code has no "#" is linked from its joiner port to the
		// expression's IN_ port.
		InformaticaHelper informaticaHelper = (InformaticaHelper) mapping.getUserData();

		if (!informaticaHelper.isInformaticaJoinerUsed())
			return;

		HashMap<String, InformaticaSourceQualifier> informaticaSourceQualifiers = 
			((InformaticaHelper) mapping.getUserData()).getInformaticaSourceQualifiers();

		InformaticaComponent joinerTransformation = informaticaHelper.getInformaticaJoiner();
		InformaticaComponent expressionTransformation = informaticaHelper.getInformaticaTransformation();

		for (MMMappingTransformation transformation : mapping.getTransformations()) {
			String psuedoCode = transformation.getPsuedoCode();
			if (psuedoCode == null || psuedoCode.trim().length() <= 0)
				continue;

			if (psuedoCode.indexOf("#") != -1)
				continue;

			for (MMDBColumn column : transformation.getInputColumns()) {

				if (column == null || column.getColumnName().trim().length() == 0)
					continue;

				// Registering here changes nothing for columns appendExpressionTransformation
				// already named, so the IN_ name matches the port written there.
				expressionTransformation.addField("IN_", column);

				connectorToXML(mapXML, connectorList,
						
						joinerTransformation.getFieldName(column), 						"MM_JOINER", 		"Joiner",
						"IN_" + expressionTransformation.getFieldName(column), 	"MM_CUSTOM_TRANSFORM", 	"Expression");

			}
		}
	}

	/**
	 * Generates informatica connector from the joiner to informatica target definitions.
	 * @param mapXML
	 * @param mapping
	 * @param connectorList
	 */
	private static void appendJoinerTargetConnectors(StringBuilder mapXML, MMMapping mapping, ArrayList<String> connectorList) {
		// Joiner counterpart of appendSourceQualifierTargetConnectors for direct moves. Each
		// output column is fed from the joiner port of the first non-null input column.
		InformaticaHelper informaticaHelper = (InformaticaHelper) mapping.getUserData();
		if (!informaticaHelper.isInformaticaJoinerUsed())
			return;

		HashMap<String, InformaticaSourceQualifier> informaticaSourceQualifiers = 
			((InformaticaHelper) mapping.getUserData()).getInformaticaSourceQualifiers();

		InformaticaComponent joinerTransformation = informaticaHelper.getInformaticaJoiner();

		for (MMMappingTransformation transformation : mapping.getTransformations()) {

			String psuedoCode = null;
			if ((psuedoCode = transformation.getPsuedoCode()) != null && psuedoCode.trim().length() > 0)
				continue;

			if (informaticaHelper.getTransformationConnectedLookupMap().get(transformation) != null)
				continue;

			ArrayList<MMDBColumn> inputColumns = transformation.getInputColumns();
			MMDBColumn sampleInputColumn = firstColumn(inputColumns);

			if (sampleInputColumn != null) {

				for (MMDBColumn column : transformation.getOutputColumns()) {
					if (column == null || column.getColumnName().trim().length() == 0)
						continue;

					MMDBTable table = column.getParentTable();

					connectorToXML(mapXML, connectorList,
							joinerTransformation.getFieldName(sampleInputColumn), 	"MM_JOINER", 				"Joiner",
							column.getColumnName(), 								table.getTableName(),		"Target Definition");
				}
				
			}
		}
	}

	/**
	 * Checks whether the given transformation defines a lookup,
	 * i.e. has a lookup-on column, a lookup condition and input columns
	 * @param transformation
	 * @return
	 */
	private static boolean hasLookupDefinition(MMMappingTransformation transformation) {
		// An empty input list still counts as a definition; only a null list fails.
		if (transformation == null)
			return false;

		ArrayList<MMDBColumn> inputColumns = transformation.getInputColumns();
		String lookupOn = transformation.getLookupOn();
		String lookupCondition = transformation.getTransLookupCondition();

		return lookupOn != null && lookupOn.trim().length() > 0
				&& lookupCondition != null && lookupCondition.trim().length() > 0 && inputColumns != null;
	}

	/**
	 * Generates {@link InformaticaConnectedLookup} transformation for the {@link MMMapping}
	 * @param mapXML
	 * @param mapping
	 */
	private static void appendLookupTransformations(StringBuilder mapXML, MMMapping mapping) {

		// Runs before appendMapping and writes its TRANSFORMATION elements outside the MAPPING
		// element. Each transformation with a lookup definition either joins an existing lookup
		// with the same condition and the same lookup-on inputs, or gets a new one named LKP_<map
		// name>_<n>, e.g. LKP_LOAD_CUST_1 then LKP_LOAD_CUST_2. The transformation-to-lookup map
		// filled here drives every lookup connector.
		int lookupNumber = 1;
		InformaticaHelper informaticaHelper = (InformaticaHelper) mapping.getUserData();
		ArrayList<InformaticaConnectedLookup> iclList = informaticaHelper.getInformaticaConnectedLookups();
		HashMap<MMMappingTransformation, InformaticaConnectedLookup> transformationConnectedLookupMap = 
			informaticaHelper.getTransformationConnectedLookupMap();

		for (MMMappingTransformation transformation : mapping.getTransformations()) {
			if (transformation == null)
				continue;

			InformaticaConnectedLookup icl = null;

			if (!hasLookupDefinition(transformation))
				continue;

			icl = findConnectedLookup(iclList, transformation);

			if (icl == null) {
				InformaticaConnectedLookup newIcl;
				// lookupNumber rises once per creation attempt. createConnectedLookup tests the
				// same conditions hasLookupDefinition already passed, so each attempt here yields
				// a lookup.
				if ((newIcl = createConnectedLookup(transformation, mapping.getMappingInfo().getMapName() + "_" + (lookupNumber++))) != null) {
					iclList.add(newIcl);
					transformationConnectedLookupMap.put(transformation, newIcl);
				}

			} else {

				addLookupColumns(icl, transformation);
				transformationConnectedLookupMap.put(transformation, icl);
			}
		}

		for (InformaticaConnectedLookup icl : iclList) {
			if (icl == null)
				continue;

			mapXML.append("\n\t\t\t<TRANSFORMATION DESCRIPTION=\"\""
					+ " NAME=\"" + escapeSpaces(icl.getComponentName()) + "\""
					+ " OBJECTVERSION=\"1\""
					+ " REUSABLE=\"YES\""
					+ " TYPE=\"Lookup Procedure\""
					+ " VERSIONNUMBER=\"1\">");

			// Collects this lookup's INPUT ports from every transformation mapped to it.
			// Expression-fed ones (pseudo code without "#") contribute their output columns, and
			// the others contribute their input columns. Repeats are dropped through contains.
			ArrayList<MMDBColumn> lookupColumnList = new ArrayList<MMDBColumn>();

			for (MMMappingTransformation transformation : transformationConnectedLookupMap.keySet()) {
				if (transformation == null || transformationConnectedLookupMap.get(transformation) != icl)
					continue;

				String psuedoCode;
				if ((psuedoCode = transformation.getPsuedoCode()) != null
						&& psuedoCode.trim().length() > 0
						&& psuedoCode.indexOf("#") == -1) {

					for (MMDBColumn column : transformation.getOutputColumns()) {
						if (column != null && !lookupColumnList.contains(column))
							lookupColumnList.add(column);
					}

					continue;
				}

				for (MMDBColumn column : transformation.getInputColumns()) {
					if (column != null && !lookupColumnList.contains(column))
						lookupColumnList.add(column);
				}

			}

			for (MMDBColumn column : lookupColumnList) {
				if (column == null)
					continue;

				String dataType = getExpressionDataType(column.getParentTable().getParentEnvironment().getDBMSType(), column.getDataType());
				String precision = getExpressionPrecision(column.getParentTable().getParentEnvironment().getDBMSType(), column.getDataType(), column.getPrecision());
				String scale = getExpressionScale(column.getParentTable().getParentEnvironment().getDBMSType(), column.getDataType(), column.getScale());

				// Port names here are "IN_" + the lookup's field name, passed through escapeSpaces.
				mapXML.append("\n\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + dataType + "\""
						+ " DEFAULTVALUE=\"\""
						+ " DESCRIPTION=\"\""
						+ " NAME=\"" + escapeSpaces("IN_" + icl.getFieldName(column)) + "\""
						+ " PICTURETEXT=\"\""
						+ " PORTTYPE=\"INPUT\""
                        + " PRECISION=\"" + precision + "\""
						+ " SCALE=\"" + scale + "\"/>");
			}

			// Writes one LOOKUP/OUTPUT port per lookup-on key and one per lookup column key. The
			// key itself is the port name, and the first column stored under the key sets its
			// type.
			for (String lookupOnColumn : icl.getLookupOnMap().keySet()) {

				ArrayList<MMDBColumn> lookupOnList = icl.getLookupOnMap().get(lookupOnColumn);

				// A key whose list is empty gets no port.
				MMDBColumn column = (lookupOnList != null && lookupOnList.size() > 0 ? lookupOnList.get(0) : null);

				if (column == null)
					continue;

				String dataType = getExpressionDataType(column.getParentTable().getParentEnvironment().getDBMSType(), column.getDataType());
				String precision = getExpressionPrecision(column.getParentTable().getParentEnvironment().getDBMSType(), column.getDataType(), column.getPrecision());
				String scale = getExpressionScale(column.getParentTable().getParentEnvironment().getDBMSType(), column.getDataType(), column.getScale());

				mapXML.append("\n\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + dataType + "\""
						+ " DEFAULTVALUE=\"\""
						+ " DESCRIPTION=\"\""
						+ " NAME=\"" + StringEscapeUtils.escapeXml(lookupOnColumn) + "\""
						+ " PICTURETEXT=\"\""
						+ " PORTTYPE=\"LOOKUP/OUTPUT\""
                        + " PRECISION=\"" + precision + "\""
						+ " SCALE=\"" + scale + "\"/>");

			}

			for (String lookupColumn : icl.getLookupColumnMap().keySet()) {

				ArrayList<MMDBColumn> lookupColumnList2 = icl.getLookupColumnMap().get(lookupColumn);

				MMDBColumn column = (lookupColumnList2 != null && lookupColumnList2.size() > 0 ? lookupColumnList2.get(0) : null);

				if (column == null)
					continue;

				String dataType = getExpressionDataType(column.getParentTable().getParentEnvironment().getDBMSType(), column.getDataType());
				String precision = getExpressionPrecision(column.getParentTable().getParentEnvironment().getDBMSType(), column.getDataType(), column.getPrecision());
				String scale = getExpressionScale(column.getParentTable().getParentEnvironment().getDBMSType(), column.getDataType(), column.getScale());

				mapXML.append("\n\t\t\t\t<TRANSFORMFIELD DATATYPE=\"" + dataType + "\""
						+ " DEFAULTVALUE=\"\""
						+ " DESCRIPTION=\"\""
						+ " NAME=\"" + StringEscapeUtils.escapeXml(lookupColumn) + "\""
						+ " PICTURETEXT=\"\""
						+ " PORTTYPE=\"LOOKUP/OUTPUT\""
                        + " PRECISION=\"" + precision + "\""
						+ " SCALE=\"" + scale + "\"/>");

			}

			// Builds the condition from every lookup-on column, joined with AND. Example: key
			// CUST_ID with inputs A.ID and B.ID, registered as ID and ID1, gives "CUST_ID = IN_ID
			// AND CUST_ID = IN_ID1".
			StringBuilder lookupBuilder = new StringBuilder();
			for (String lookupOnColumn : icl.getLookupOnMap().keySet()) {
				if (lookupOnColumn == null)
					continue;

				ArrayList<MMDBColumn> lookupOnList = icl.getLookupOnMap().get(lookupOnColumn);

				for (MMDBColumn column : lookupOnList) {

					if (column == null)
						continue;

					if (lookupBuilder.length() > 0)
						lookupBuilder.append(" AND ");

					lookupBuilder.append(lookupOnColumn + " = " + "IN_" + icl.getFieldName(column));
				}

			}

			String lookupCondition = lookupBuilder.toString();

			// The transformation's lookup condition text becomes the SQL override, while the
			// generated port condition goes into "Lookup condition". Both are XML-escaped.
			mapXML.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup Sql Override\" VALUE=\"" + StringEscapeUtils.escapeXml(icl.getTransLookupCondition()) + "\"/>")
					.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup table name\" VALUE=\"\"/>")
					.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup Source Filter\" VALUE=\"\"/>")
					.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup caching enabled\" VALUE=\"YES\"/>")
					.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup policy on multiple match\" VALUE=\"Use Any Value\"/>")
					.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup condition\" VALUE=\"" + StringEscapeUtils.escapeXml(lookupCondition) + "\"/>")
					.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Connection Information\" VALUE=\"$Target\"/>")
					.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Source Type\" VALUE=\"Database\"/>")
					.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Recache if Stale\" VALUE=\"NO\"/>")
					.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Tracing Level\" VALUE=\"Normal\"/>")
					.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup cache directory name\" VALUE=\"$PMCacheDir\"/>")
					.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup cache initialize\" VALUE=\"NO\"/>")
					.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup cache persistent\" VALUE=\"NO\"/>")
					.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup Data Cache Size\" VALUE=\"Auto\"/>")
					.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup Index Cache Size\" VALUE=\"Auto\"/>")
					.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Dynamic Lookup Cache\" VALUE=\"NO\"/>")
					.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Synchronize Dynamic Cache\" VALUE=\"NO\"/>")
					.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Output Old Value On Update\" VALUE=\"NO\"/>")
					.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Update Dynamic Cache Condition\" VALUE=\"TRUE\"/>")
					.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Cache File Name Prefix\" VALUE=\"\"/>")
					.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Re-cache from lookup source\" VALUE=\"NO\"/>")
					.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Insert Else Update\" VALUE=\"NO\"/>")
					.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Update Else Insert\" VALUE=\"NO\"/>")
					.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Datetime Format\" VALUE=\"\"/>")
					.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Thousand Separator\" VALUE=\"None\"/>")
					.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Decimal Separator\" VALUE=\".\"/>")
					.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Case Sensitive String Comparison\" VALUE=\"NO\"/>")
					.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Null ordering\" VALUE=\"Null Is Highest Value\"/>")
					.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Sorted Input\" VALUE=\"NO\"/>")
					.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Lookup source is static\" VALUE=\"NO\"/>")
					.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Pre-build lookup cache\" VALUE=\"Auto\"/>")
					.append("\n\t\t\t\t<TABLEATTRIBUTE NAME=\"Subsecond Precision\" VALUE=\"6\"/>")
					.append("\n\t\t\t</TRANSFORMATION>");

		}

	}

	/**
	 * Creates a new {@link InformaticaConnectedLookup} for the given
	 * transformation, or returns null if the transformation
	 * does not define a lookup.
	 * @param transformation
	 * @param suffix - the suffix of the lookup component name
	 * @return
	 */
	private static InformaticaConnectedLookup createConnectedLookup(MMMappingTransformation transformation,
			String suffix) {
		// Each non-null input is added under the lookup-on name, and each non-null output under
		// the lookup column name. The lookup keeps the condition text that findConnectedLookup
		// compares.
		if (transformation == null)
			return null;

		ArrayList<MMDBColumn> inputColumns = transformation.getInputColumns();

		ArrayList<MMDBColumn> outputColumns = transformation.getOutputColumns();

		String lookupOn = transformation.getLookupOn();
		String lookupColumn = transformation.getLookupColumn();
		String lookupCondition = transformation.getTransLookupCondition();
		String psuedoCode = transformation.getPsuedoCode();

		if (lookupOn == null || lookupOn.trim().length() <= 0 
				|| lookupCondition == null || lookupCondition.trim().length() <= 0 || inputColumns == null)
			return null;

		InformaticaConnectedLookup icl = new InformaticaConnectedLookup("LKP_" + suffix);

		icl.setTransLookupCondition(lookupCondition);

		for (MMDBColumn column : inputColumns) {
			if (column == null)
				continue;

			icl.addLookupOn(lookupOn, column);
		}

		for (MMDBColumn column : outputColumns) {
			if (column == null)
				continue;

			icl.addLookupColumn(lookupColumn, column);
		}

		return icl;
	}

	/**
	 * Adds the output columns of the transformation as lookup columns
	 * of the given {@link InformaticaConnectedLookup}
	 * @param icl
	 * @param transformation
	 */
	private static void addLookupColumns(
			InformaticaConnectedLookup icl, MMMappingTransformation transformation) {
		// Only output columns are added, because findConnectedLookup already required the
		// lookup-on columns to match the inputs.
		if (transformation == null)
			return;

		ArrayList<MMDBColumn> outputColumns = transformation.getOutputColumns();

		String lookupColumn = transformation.getLookupColumn();

		for (MMDBColumn column : outputColumns) {
			if (column == null)
				continue;

			icl.addLookupColumn(lookupColumn, column);
		}
	}

	/**
	 * Creates informatica connectors from {@link InformaticaSourceQualifier} to 
	 * {@link InformaticaConnectedLookup}
	 * @param mapXML
	 * @param mapping
	 * @param connectorList
	 */
	private static void appendLookupSourceConnectors(StringBuilder mapXML, MMMapping mapping,
			ArrayList<String> connectorList) {
		// Acts only without a joiner; appendJoinerLookupConnectors handles the joiner case. For
		// lookups fed from sources (no pseudo code, or "#" code), each input column's qualifier
		// port is linked to the lookup's IN_ port, and columns whose DBMS type has no qualifier
		// are skipped.
		InformaticaHelper informaticaHelper = (InformaticaHelper) mapping.getUserData();
		if (informaticaHelper.isInformaticaJoinerUsed())
			return;

		HashMap<MMMappingTransformation, InformaticaConnectedLookup> transformationConnectedLookupMap = 
			informaticaHelper.getTransformationConnectedLookupMap();

		HashMap<String, InformaticaSourceQualifier> informaticaSourceQualifiers = 
			((InformaticaHelper) mapping.getUserData()).getInformaticaSourceQualifiers();

		for (MMMappingTransformation transformation : mapping.getTransformations()) {
			if (transformation == null)
				continue;

			InformaticaConnectedLookup icl = transformationConnectedLookupMap.get(transformation);

			String psuedoCode = transformation.getPsuedoCode();
			ArrayList<MMDBColumn> inputColumns;

			if (icl != null
					&& (psuedoCode == null || psuedoCode.trim().length() <= 0 || psuedoCode.indexOf("#") != -1)
					&& (inputColumns = transformation.getInputColumns()) != null) {

				for (MMDBColumn column : inputColumns) {

					InformaticaSourceQualifier sq = informaticaSourceQualifiers.get(column.getParentTable().getParentEnvironment().getDBMSType());
					if (sq == null)
						continue;

					connectorToXML(mapXML, connectorList,
							sq.getFieldName(column), 			sq.getComponentName(), 		"Source Qualifier",
							"IN_" + icl.getFieldName(column), 	icl.getComponentName(), 	"Lookup Procedure");
				}

			}

		}

	}

	/**
	 * Finds a matching {@link InformaticaConnectedLookup} from 
	 * a list of {@link InformaticaConnectedLookup}s
	 * @param informaticaConnectedLookups
	 * @param transformation
	 * @return
	 */
	private static InformaticaConnectedLookup findConnectedLookup(
			ArrayList<InformaticaConnectedLookup> informaticaConnectedLookups,
			MMMappingTransformation transformation) {

		// A lookup matches when its condition text equals the transformation's and its columns
		// under the same lookup-on name are exactly the non-null inputs. Example: a lookup on
		// CUST_ID holding [A.ID] matches inputs [A.ID] but not [A.ID, A.NAME], where NAME stays
		// FALSE. A lookup without that lookup-on key never matches.
		if (informaticaConnectedLookups == null || transformation == null)
			return null;

		ArrayList<MMDBColumn> inputColumns = transformation.getInputColumns();

		String lookupOn = transformation.getLookupOn();
		String lookupCondition = transformation.getTransLookupCondition();

		HashMap<MMDBColumn, Boolean> countMap = new HashMap<MMDBColumn, Boolean>();

		if (lookupOn == null || lookupOn.trim().length() <= 0 
				|| lookupCondition == null || lookupCondition.trim().length() <= 0 || inputColumns == null) {

			return null;
		}

		for (InformaticaConnectedLookup icl : informaticaConnectedLookups) {
			if (!lookupCondition.equals(icl.getTransLookupCondition()))
				continue;

			// countMap is rebuilt for each candidate, so marks left by a rejected lookup do not
			// carry over.
			countMap.clear();

			boolean validICL = true;

			for (MMDBColumn column : inputColumns) {
				if (column != null)
					countMap.put(column, Boolean.FALSE);
			}

			ArrayList<MMDBColumn> lookupOnList = icl.getLookupOnColumns(lookupOn);

			if (lookupOnList != null) {

				for (MMDBColumn column : lookupOnList) {

					if (column == null)
						continue;

					// A listed column that is not among the inputs rejects this candidate at once;
					// each listed input is marked TRUE.
					if (!inputColumns.contains(column)) {
						validICL = false;
						break;
					} else
						countMap.put(column, Boolean.TRUE);

				}

				if (validICL) {
					boolean atLeastOneFalse = false;
					for (Boolean count : countMap.values())
						if (count.booleanValue() == false) {
							atLeastOneFalse = true;
							break;
						}

					if (!atLeastOneFalse)
						return icl;
				}

			}
		}

		return null;
	}

	/**
	 * Generates connections from {@link InformaticaConnectedLookup}s to 
	 * the expression transformation
	 * @param mapXML
	 * @param mapping
	 * @param connectorList
	 */
	private static void appendLookupExpressionConnectors(StringBuilder mapXML, MMMapping mapping, ArrayList<String> connectorList) {
		// For "#" transformations, the lookup's return port (named after the lookup column) feeds
		// the expression's IN_<lookup column> port written by appendExpressionTransformation.
		// These names are used as given, not taken from the field-name maps.
		InformaticaHelper informaticaHelper = (InformaticaHelper) mapping.getUserData();
		HashMap<MMMappingTransformation, InformaticaConnectedLookup> transformationConnectedLookupMap = 
			informaticaHelper.getTransformationConnectedLookupMap();

		InformaticaComponent expressionTransformation = informaticaHelper.getInformaticaTransformation();

		for (MMMappingTransformation transformation : mapping.getTransformations()) {
			if (transformation == null)
				continue;

			String psuedoCode = transformation.getPsuedoCode();

			if (psuedoCode == null || psuedoCode.trim().length() <= 0)
				continue;

			InformaticaConnectedLookup icl = transformationConnectedLookupMap.get(transformation);

			if (icl == null || psuedoCode.indexOf("#") == -1)
				continue;

			icl.lookupColumnMap.get(transformation.getLookupColumn()).get(0);

			connectorToXML(mapXML, connectorList,
					transformation.getLookupColumn(), 		icl.getComponentName(), 				"Lookup Procedure",
					"IN_" + transformation.getLookupColumn(), expressionTransformation.getComponentName(), 		"Expression");

		}

	}

	/**
	 * Generates connectors from {@link InformaticaConnectedLookup}s  to 
	 * Target Definitions
	 * @param mapXML
	 * @param mapping
	 * @param connectorList
	 */
	private static void appendLookupTargetConnectors(StringBuilder mapXML, MMMapping mapping,
			ArrayList<String> connectorList) {
		// Every lookup transformation except the "#" kind sends its return port straight to each
		// non-blank output column in the output's own table. "#" results reach targets through the
		// expression instead.
		InformaticaHelper informaticaHelper = (InformaticaHelper) mapping.getUserData();
		HashMap<MMMappingTransformation, InformaticaConnectedLookup> transformationConnectedLookupMap = 
			informaticaHelper.getTransformationConnectedLookupMap();

		for (MMMappingTransformation transformation : mapping.getTransformations()) {

			if (transformation == null)
				continue;

			String psuedoCode = transformation.getPsuedoCode();

			if (psuedoCode != null && psuedoCode.trim().length() > 0 && psuedoCode.indexOf("#") != -1)
				continue;

			InformaticaConnectedLookup icl = transformationConnectedLookupMap.get(transformation);

			if (icl == null)
				continue;

			for (MMDBColumn column : transformation.getOutputColumns()) {
				if (column == null || column.getColumnName().trim().length() == 0)
					continue;

				MMDBTable table = column.getParentTable();

				connectorToXML(mapXML, connectorList,
						transformation.getLookupColumn(), 		icl.getComponentName(), 	"Lookup Procedure",
						column.getColumnName(), 				table.getTableName(), 		"Target Definition");
			}

		}
	}

	/**
	 * Generates connectors from the expression transformation to 
	 * {@link InformaticaConnectedLookup}s
	 * @param mapXML
	 * @param mapping
	 * @param connectorList
	 */
	private static void appendLookupOutputConnectors(StringBuilder mapXML, MMMapping mapping, ArrayList<String> connectorList) {
		// For transformations with pseudo code without "#" and a lookup, each output column leaves
		// the expression as OUT_<field> and enters the lookup as IN_<field>. This matches the
		// INPUT ports appendLookupTransformations collected from output columns.
		InformaticaHelper informaticaHelper = (InformaticaHelper) mapping.getUserData();
		InformaticaComponent expressionTransformation = informaticaHelper.getInformaticaTransformation();

		HashMap<MMMappingTransformation, InformaticaConnectedLookup> transformationConnectedLookupMap = informaticaHelper.getTransformationConnectedLookupMap();

		for (MMMappingTransformation transformation : mapping.getTransformations()) {
			String psuedoCode = null;

			if ((psuedoCode = transformation.getPsuedoCode()) == null
					|| psuedoCode.trim().length() <= 0
					|| psuedoCode.indexOf("#") != -1)
				continue;

			InformaticaConnectedLookup icl = transformationConnectedLookupMap.get(transformation);

			if (icl == null)
				continue;

			for (MMDBColumn outputColumn : transformation.getOutputColumns()) {

				connectorToXML(mapXML, connectorList,
						"OUT_" + expressionTransformation.getFieldName(outputColumn), 		"MM_CUSTOM_TRANSFORM", 	"Expression",
						"IN_" + icl.getFieldName(outputColumn), 									icl.getComponentName(), 	"Lookup Procedure");
			}

		}
	}

	// Writes a single TARGETLOADORDER for the first target table with a non-blank name, found in
	// map iteration order, and then returns; no other target gets an entry.
	private static void appendTargetLoadOrder(StringBuilder mapXML, MMMapping mapping) {

		for (MMDBSystem targetSystem : mapping.getTargetSystems().values()) {

			if (targetSystem == null)
				continue;

			for (MMDBEnvironment environment : targetSystem.getEnvironmentMap().values()) {

				if (environment == null)
					continue;

				for (MMDBTable table : environment.getTableMap().values()) {

					if (table == null || table.getTableName() == null || table.getTableName().trim().length() <= 0)
						continue;

					mapXML.append("\n\t\t\t\t<TARGETLOADORDER ORDER=\"0\""
									+ " TARGETINSTANCE=\"" + escapeSpaces(table.getTableName()) + "\"/>");
					return;
				}
			}
		}

	}

	// A qualifier component that also remembers the source tables it reads, in the order
	// appendSourceQualifiers added them. The table count and getTable(0) drive the single-table
	// rename.
	public static class InformaticaSourceQualifier extends InformaticaComponent {

		private ArrayList<MMDBTable> _attachedTables = new ArrayList<MMDBTable>();

		public InformaticaSourceQualifier(String componentName) {
			super(componentName);
		}

		/**
		 * Returns the stored list itself, so callers iterate the same tables that addTable
		 * appended.
		 */
		public ArrayList<MMDBTable> getTables() {
			return _attachedTables;
		}

		public void addTable(MMDBTable table) {
			_attachedTables.add(table);
		}

		public void removeTable(MMDBTable table) {
			_attachedTables.remove(table);
		}

		/**
		 * Follows ArrayList indexing, throwing for an index outside 0 to count minus one.
		 * appendSourceQualifiers checks getTableCount first.
		 */
		public MMDBTable getTable(int index) {
			return _attachedTables.get(index);
		}

		public int getTableCount() {
			return _attachedTables.size();
		}
	}

	/**
	 * @see InformaticaUtil.InformaticaComponent
	 */
	public static class InformaticaConnectedLookup extends InformaticaComponent {
		/**
		 * The lookup condition text, compared for equality by findConnectedLookup and written as
		 * the SQL override.
		 */
		private String transLookupCondition;
		/**
		 * Maps a lookup-on name to the input columns compared against it; these columns form the
		 * generated lookup condition.
		 */
		private HashMap<String, ArrayList<MMDBColumn>> lookupOnMap = new HashMap<String, ArrayList<MMDBColumn>>();
		/**
		 * Maps a lookup column name to the columns that receive the lookup result; the first one
		 * sets the return port's type.
		 */
		private HashMap<String, ArrayList<MMDBColumn>> lookupColumnMap = new HashMap<String, ArrayList<MMDBColumn>>();

		public InformaticaConnectedLookup(String componentName) {
			super(componentName);
		}

		/**
		 * A column already in the key's list is ignored. A new one is also registered as a field,
		 * so same-named columns get suffixed IN_ port names.
		 */
		public void addLookupOn(String key, MMDBColumn column) {
			ArrayList<MMDBColumn> columnList = lookupOnMap.get(key);
			if (columnList == null) {
				columnList = new ArrayList<MMDBColumn>();
				lookupOnMap.put(key, columnList);
			}

			if (!columnList.contains(column)) {
				columnList.add(column);
				this.addField(column);
			}

		}

		/**
		 * The first column under a new key is stored without addField, while later distinct ones
		 * are registered. getFieldName falls back to the plain column name for any column that was
		 * never registered.
		 */
		public void addLookupColumn(String key, MMDBColumn column) {
			ArrayList<MMDBColumn> columnList = lookupColumnMap.get(key);

			if (columnList == null) {
				columnList = new ArrayList<MMDBColumn>();
				columnList.add(column);
				lookupColumnMap.put(key, columnList);

			} else if (!columnList.contains(column)) {
				columnList.add(column);
				this.addField(column);
			}

		}

		public String getTransLookupCondition() {
			return transLookupCondition;
		}

		public void setTransLookupCondition(String transLookupCondition) {
			this.transLookupCondition = transLookupCondition;
		}

		/**
		 * Returns null when no column was added under that lookup-on name, which makes
		 * findConnectedLookup reject the lookup.
		 */
		public ArrayList<MMDBColumn> getLookupOnColumns(String key) {
			return getLookupOnMap().get(key);
		}

		public HashMap<String, ArrayList<MMDBColumn>> getLookupOnMap() {
			return lookupOnMap;
		}

		public HashMap<String, ArrayList<MMDBColumn>> getLookupColumnMap() {
			return lookupColumnMap;
		}
	}

	// A named component with its own field names. Each column gets one name, fixed at its first
	// registration, and a name seen again under the same prefix gets a running number.
	public static class InformaticaComponent extends ArrayList<MMDBColumn> {
		/**
		 * Keyed by prefix plus column name, e.g. "IN_ID", and holds the repeat count for that
		 * name.
		 */
		protected HashMap<String, FieldCounter> fieldMap = new HashMap<String, FieldCounter>();
		/**
		 * The registered name for each column, stored without the prefix.
		 */
		private HashMap<MMDBColumn, String> fieldNameMap = new HashMap<MMDBColumn, String>();

		private String componentName;

		public InformaticaComponent(String componentName) {
			this.componentName = componentName;
		}

		public void addField(String fieldPrefix, MMDBColumn column) {
			// A column already named keeps its name whatever prefix is passed now, and a blank
			// name is never registered. Example: A.ID added with IN_ becomes "ID", B.ID with IN_
			// becomes "ID1", and C.ID with OUT_ becomes "ID", since "OUT_ID" is a new key. Callers
			// prepend the prefix themselves.
			if (column == null || getFieldNameMap().get(column) != null)
				return;

			String columnName = column.getColumnName();
			if (columnName == null || columnName.trim().length() <= 0)
				return;
			else {
				FieldCounter fieldCounter = fieldMap.get(fieldPrefix + columnName);

				if (fieldCounter == null) {
					fieldCounter = new FieldCounter(column, columnName);

					getFieldNameMap().put(column, columnName);
					fieldMap.put(fieldPrefix + columnName, fieldCounter);

				} else {
					// duplicate names get a running number appended
					fieldCounter.count++;
					getFieldNameMap().put(column, columnName + fieldCounter.count);
				}
			}

		}

		public void addField(MMDBColumn column) {
			addField("", column);
		}

		/**
		 * Unregistered columns fall back to their plain column name, so callers get a name even
		 * for columns never passed to addField.
		 */
		public String getFieldName(MMDBColumn column) {
			String fieldName = null;

			if (column == null)
				return null;
			else if ((fieldName = getFieldNameMap().get(column)) != null)
				return fieldName;

			return column.getColumnName();
		}

		public String getComponentName() {
			return componentName;
		}

		public void setComponentName(String componentName) {
			this.componentName = componentName;
		}

		public HashMap<MMDBColumn, String> getFieldNameMap() {
			return fieldNameMap;
		}

		/**
		 * count is 0 for the first column with a name and is raised before each later one takes
		 * its suffix, so suffixes start at 1.
		 */
		static class FieldCounter {
			private int count;

			private FieldCounter(MMDBColumn column, String columnName) {
				count = 0;
			}
		}

	}

	/**
	 * Checks, using {@link DatabaseUtilDAO}, whether the given extract query
	 * can be used for Informatica XML generation.
	 * @param sql - the extract query
	 * @return - the result of the check
	 */
	public static boolean canExportUsingSqlExtractQuery(String sql) {
		// Creates a new DatabaseUtilDAO on each call and returns its answer unchanged.
		DatabaseUtilDAO dao = new DatabaseUtilDAO();
		return dao.canExportUsingSqlExtractQuery(sql);
	}

	/**
	 * Returns the key type for a given column for 
	 * informatica format
	 * @param column - the column reference
	 * @return - key type, valid values are<br>
	 * 			<ul>
	 * 			<li>PRIMARY/FOREIGN KEY</li>
	 * 			<li>PRIMARY KEY</li>
	 * 			<li>FOREIGN KEY</li>
	 * 			<li>NOT A KEY</li>
	 * 			</ul>
	 */
	public static String getKeyType(MMDBColumn column) {
		// A null column counts as not a key, and a column flagged as both primary and foreign
		// yields the combined value.
		if (column == null)
			return "NOT A KEY";
		if (column.isPrimaryKey()) {
			if (column.isforeignKey())
				return "PRIMARY/FOREIGN KEY";
			else
				return "PRIMARY KEY";
		}

		if (column.isforeignKey())
			return "FOREIGN KEY";

		return "NOT A KEY";
	}

	/**
	 * Returns the NULLABLE type for a given column for 
	 * informatica format
	 * @param column
	 * @return - NULLABLE type, valid values are<br>
	 * 	<ul>
	 *  <li>NULL</li>
	 *  <li>NOTNULL</li>
	 *  </ul>
	 */
	public static String getNullableType(MMDBColumn column) {
		// A null column yields an empty string rather than either of the two values.
		if (column == null)
			return "";

		if (column.isNullableFlag())
			return "NULL";

		return "NOTNULL";
	}

	/**
	 * Replaces all spaces with underscore character and
	 * escapes the result for use in an XML attribute
	 * @param str
	 * @return
	 */
	private static String escapeSpaces(String str) {
		// The input must be non-null. Example: "A&B Co" becomes "A&amp;B_Co". Only the space
		// character is replaced.
		return StringEscapeUtils.escapeXml(str.replaceAll(" ", "_"));
	}
}
