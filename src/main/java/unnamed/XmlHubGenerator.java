/*
 * generateXML groups the mapping's transformations by target table, then by source table, then
 * into rows. For each target it writes one TARGET element, and for each target and source pair it
 * builds one mapping through load. Mappings are buffered and SOURCE elements are written after all
 * targets, so a source feeding several hubs appears only once, with the union of its columns.
 * Subclasses reshape every load through the four protected hooks (kind, extraPorts,
 * filterCondition and lookupReturns). While looping, generateXML also sets the inherited lookup*
 * and source* fields to the current pair.
 */
package unnamed;

import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBEnvironment;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingTransformation;
import com.ads.mm.etl.xml.mapping.util.ETLExporter;
import com.ads.mm.etl.xml.mapping.util.InformaticaUtil;
import com.ads.mm.etl.xml.mapping.util.infa.RobertSAPUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Exports a mapping as the Informatica (POWERMART) load of Data Vault hubs: for every target table
 * (a hub) and each source table feeding it, one mapping Source -&gt; Source Qualifier -&gt; Lookup
 * on the hub by its business key -&gt; Expression (the mapped columns, their business rules,
 * LOAD_DATE = SYSDATE, RECORD_SOURCE = the source table) -&gt; Filter that lets only the rows
 * through whose key the hub lacks -&gt; the hub. The business key is the target's primary or
 * business key columns, else its first mapped column. LSatXmlGenerator changes the filter for
 * satellites.
 */
public class XmlHubGenerator extends RobertSAPUtil implements ETLExporter {

	/** One mapped target column of a load: the source column and the rule computing it. */
	protected static class Row {
		/**
		 * This is the first valid input column of the transformation, and its table is the load's
		 * source.
		 */
		final MMDBColumn source;
		final MMDBColumn target;
		final String rule;
		/**
		 * These are all of the transformation's input columns from the same table as source,
		 * without duplicates. They become source qualifier ports even when they are not mapped
		 * directly.
		 */
		final List<MMDBColumn> inputs = new ArrayList<MMDBColumn>();

		Row(MMDBColumn source, MMDBColumn target, String rule) {
			this.source = source;
			this.target = target;
			this.rule = rule;
		}
	}

	/**
	 * The mapping's name prefix, e.g. "m_HUB_" + table.
	 */
	protected String kind() {
		// Inserted into the mapping name at the MAPPING line, giving "m_HUB_<target>_<source>".
		return "HUB";
	}

	/**
	 * Expression ports added after LOAD_DATE and RECORD_SOURCE: name to expression.
	 */
	protected Map<String, String> extraPorts(List<Row> rows, List<MMDBColumn> keys) {
		// None by default. Each extra port is emitted as an integer (10, 0) expression output and
		// passed to the filter, but it is never connected to the target.
		return new LinkedHashMap<String, String>();
	}

	/**
	 * The rows the filter lets through: those whose business key is not in the hub yet.
	 */
	protected String filterCondition(List<Row> rows, List<MMDBColumn> keys) {
		// Only the first key is tested; a null LKP_ port means the lookup found no hub row.
		// Example: keys [HUB_ID] give "ISNULL(LKP_HUB_ID)".
		return "ISNULL(LKP_" + keys.get(0).getColumnName() + ")";
	}

	/**
	 * The columns the lookup returns besides the keys.
	 */
	protected List<MMDBColumn> lookupReturns(List<Row> rows, List<MMDBColumn> keys) {
		// Empty by default, so the lookup returns only the key columns.
		return new ArrayList<MMDBColumn>();
	}

	public String generateXML(MMMapping mapping) {
		if (mapping == null) {
			// A null mapping yields null rather than an empty document.
			return null;
		}
		// target table -> source table -> rows
		Map<MMDBTable, Map<MMDBTable, List<Row>>> loads = new LinkedHashMap<MMDBTable, Map<MMDBTable, List<Row>>>();
		for (MMMappingTransformation transformation : mapping.getTransformations()) {
			MMDBColumn source = MMDBColumn.findFirstValidColumn(transformation.getInputColumns());
			// Transformations without a valid input column, or whose input has no table, are
			// skipped entirely.
			if (source == null || source.getParentTable() == null) {
				continue;
			}
			for (MMDBColumn target : transformation.getOutputColumns()) {
				if (target == null || target.getParentTable() == null) {
					continue;
				}
				Map<MMDBTable, List<Row>> bySource = loads.get(target.getParentTable());
				if (bySource == null) {
					bySource = new LinkedHashMap<MMDBTable, List<Row>>();
					loads.put(target.getParentTable(), bySource);
				}
				List<Row> rows = bySource.get(source.getParentTable());
				if (rows == null) {
					rows = new ArrayList<Row>();
					bySource.put(source.getParentTable(), rows);
				}
				String rule = transformation.getBussinessRule();
				// A blank rule falls back to the source column name, so the target value is copied
				// unchanged.
				Row row = new Row(source, target, rule == null || rule.trim().length() == 0 ? source.getColumnName() : rule.trim());
				for (MMDBColumn input : transformation.getInputColumns()) {
					// Only inputs from the source's own table are kept, because each load reads a
					// single source table.
					if (input != null && source.getParentTable().equals(input.getParentTable()) && !row.inputs.contains(input)) {
						row.inputs.add(input);
					}
				}
				rows.add(row);
			}
		}
		if (loads.isEmpty()) {
			// When no transformation produced a usable row, the result is null and not an empty
			// repository.
			return null;
		}
		StringBuilder xml = new StringBuilder();
		xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE POWERMART SYSTEM \"powrmart.dtd\">\n<POWERMART CREATION_DATE=\"")
				.append(DateFormatUtil.format(new java.util.Date())).append("\" REPOSITORY_VERSION=\"162.73\">\n")
				.append("<REPOSITORY NAME=\"InformaticaXml\" VERSION=\"162\" CODEPAGE=\"MS1252\" DATABASETYPE=\"Oracle\">\n")
				.append("<FOLDER NAME=\"Folder\" GROUP=\"Folder\" OWNER=\"\" SHARED=\"NOTSHARED\" DESCRIPTION=\"\" PERMISSIONS=\"rwx------\" UUID=\"")
				.append(mapping.getUUID()).append("\">\n");
		StringBuilder mappings = new StringBuilder();
		// This map collects, for each source table, the union of the columns used by every hub it
		// feeds, in first-seen order.
		Map<MMDBTable, List<MMDBColumn>> sources = new LinkedHashMap<MMDBTable, List<MMDBColumn>>();
		for (Map.Entry<MMDBTable, Map<MMDBTable, List<Row>>> load : loads.entrySet()) {
			MMDBTable target = load.getKey();
			lookupTable = target;
			lookupEnvironment = target.getParentEnvironment();
			lookupSystem = lookupEnvironment == null ? null : lookupEnvironment.getParentSystem();
			// The target's columns are the union across all of its sources, so the TARGET element
			// lists every mapped hub column once.
			List<MMDBColumn> targetColumns = new ArrayList<MMDBColumn>();
			for (List<Row> rows : load.getValue().values()) {
				for (Row row : rows) {
					if (!targetColumns.contains(row.target)) {
						targetColumns.add(row.target);
					}
				}
			}
			// Passing audit as true appends LOAD_DATE and RECORD_SOURCE fields unless they are
			// already mapped.
			xml.append(table("TARGET", target, targetColumns, true));
			for (Map.Entry<MMDBTable, List<Row>> bySource : load.getValue().entrySet()) {
				sourceTable = bySource.getKey();
				sourceEnvironment = sourceTable.getParentEnvironment();
				sourceSystem = sourceEnvironment == null ? null : sourceEnvironment.getParentSystem();
				List<MMDBColumn> sourceColumns = new ArrayList<MMDBColumn>();
				for (Row row : bySource.getValue()) {
					if (!sourceColumns.contains(row.source)) {
						sourceColumns.add(row.source);
					}
					for (MMDBColumn input : row.inputs) {
						if (!sourceColumns.contains(input)) {
							sourceColumns.add(input);
						}
					}
				}
				List<MMDBColumn> shared = sources.get(sourceTable);
				if (shared == null) {
					shared = new ArrayList<MMDBColumn>();
					sources.put(sourceTable, shared);
				}
				for (MMDBColumn column : sourceColumns) {
					if (!shared.contains(column)) {
						shared.add(column);
					}
				}
				// Mappings are collected apart from the definitions so that all TARGET and SOURCE
				// elements precede them in the folder.
				mappings.append(load(target, sourceTable, sourceColumns, bySource.getValue()));
			}
		}
		for (Map.Entry<MMDBTable, List<MMDBColumn>> shared : sources.entrySet()) {
			// SOURCE elements can be written only now, once every load has added its columns to
			// the shared list.
			xml.append(table("SOURCE", shared.getKey(), shared.getValue(), false));
		}
		xml.append(mappings).append("</FOLDER>\n</REPOSITORY>\n</POWERMART>\n");
		return xml.toString();
	}

	private String load(MMDBTable target, MMDBTable source, List<MMDBColumn> sourceColumns, List<Row> rows) {
		List<MMDBColumn> keys = new ArrayList<MMDBColumn>();
		for (Row row : rows) {
			if ((row.target.isPrimaryKey() || row.target.isBusinessKeyFlag()) && !keys.contains(row.target)) {
				keys.add(row.target);
			}
		}
		// The fallback relies on rows being non-empty, which holds because every list is created
		// together with its first row.
		if (keys.isEmpty()) {
			keys.add(rows.get(0).target);
		}
		// Instance names use the sanitized table names, while the lookup table attribute and
		// RECORD_SOURCE keep the raw names.
		String t = name(target.getTableName());
		String s = name(source.getTableName());
		String sq = "SQ_" + s;
		String lkp = "LKP_" + t;
		String exp = "EXP_" + t;
		String fil = "FIL_" + t;
		StringBuilder m = new StringBuilder();
		m.append("<MAPPING NAME=\"m_").append(kind()).append('_').append(t).append('_').append(s)
				.append("\" DESCRIPTION=\"\" ISVALID=\"YES\" OBJECTVERSION=\"1\" VERSIONNUMBER=\"1\">\n");

		// Source qualifier: every source column in and out.
		m.append(transformation(sq, "Source Qualifier"));
		for (MMDBColumn column : sourceColumns) {
			m.append(port(column.getColumnName(), column, "INPUT/OUTPUT", null));
		}
		m.append("</TRANSFORMATION>\n");

		// Lookup on the target by the business key.
		List<MMDBColumn> returns = lookupReturns(rows, keys);
		m.append(transformation(lkp, "Lookup Procedure"));
		StringBuilder condition = new StringBuilder();
		for (MMDBColumn key : keys) {
			m.append(port("IN_" + key.getColumnName(), key, "INPUT", null));
			m.append(port(key.getColumnName(), key, "LOOKUP/OUTPUT", null));
			// Example: keys A and B give "A = IN_A AND B = IN_B".
			condition.append(condition.length() > 0 ? " AND " : "").append(key.getColumnName()).append(" = IN_").append(key.getColumnName());
		}
		for (MMDBColumn column : returns) {
			// Extra lookup returns that are also keys are skipped, because their ports were
			// already written above.
			if (!keys.contains(column)) {
				m.append(port(column.getColumnName(), column, "LOOKUP/OUTPUT", null));
			}
		}
		m.append(attribute("Lookup table name", target.getTableName())).append(attribute("Lookup condition", condition.toString()))
				.append("</TRANSFORMATION>\n");

		// Expression: source columns in, target columns out, the audit columns and the lookup result.
		m.append(transformation(exp, "Expression"));
		for (MMDBColumn column : sourceColumns) {
			m.append(port("IN_" + column.getColumnName(), column, "INPUT", null));
		}
		// The ordered list is the keys followed by any further returns. It drives the LKP_ ports
		// of both the expression and the filter, and their connectors.
		List<MMDBColumn> looked = new ArrayList<MMDBColumn>(keys);
		for (MMDBColumn column : returns) {
			if (!looked.contains(column)) {
				looked.add(column);
			}
		}
		for (MMDBColumn column : looked) {
			m.append(port("LKP_" + column.getColumnName(), column, "INPUT/OUTPUT", null));
		}
		for (Row row : rows) {
			// Each target port's expression is the row's rule rewritten by rule to refer to the
			// IN_ ports.
			m.append(port(row.target.getColumnName(), row.target, "OUTPUT", rule(row, sourceColumns)));
		}
		m.append(port("LOAD_DATE", "date/time", "29", "9", "OUTPUT", "SYSDATE"));
		// Single quotes are doubled inside the literal. Example: table O'Hub gives 'O''Hub'.
		m.append(port("RECORD_SOURCE", "string", "100", "0", "OUTPUT", "'" + source.getTableName().replace("'", "''") + "'"));
		// The hook is called once, so the expression ports, filter ports and connectors all see
		// the same names.
		Map<String, String> extra = extraPorts(rows, keys);
		for (Map.Entry<String, String> port : extra.entrySet()) {
			m.append(port(port.getKey(), "integer", "10", "0", "OUTPUT", port.getValue()));
		}
		m.append("</TRANSFORMATION>\n");

		// Filter: the rows to load.
		m.append(transformation(fil, "Filter"));
		for (MMDBColumn column : looked) {
			m.append(port("LKP_" + column.getColumnName(), column, "INPUT/OUTPUT", null));
		}
		for (Row row : rows) {
			m.append(port(row.target.getColumnName(), row.target, "INPUT/OUTPUT", null));
		}
		m.append(port("LOAD_DATE", "date/time", "29", "9", "INPUT/OUTPUT", null));
		m.append(port("RECORD_SOURCE", "string", "100", "0", "INPUT/OUTPUT", null));
		for (String name : extra.keySet()) {
			m.append(port(name, "integer", "10", "0", "INPUT/OUTPUT", null));
		}
		m.append(attribute("Filter Condition", filterCondition(rows, keys))).append("</TRANSFORMATION>\n");

		// Instances, in flow order.
		m.append(instance(s, "Source Definition", s)).append(instance(sq, "Source Qualifier", sq)).append(instance(lkp, "Lookup Procedure", lkp))
				.append(instance(exp, "Expression", exp)).append(instance(fil, "Filter", fil)).append(instance(t, "Target Definition", t));

		// Connectors.
		for (MMDBColumn column : sourceColumns) {
			m.append(connector(column.getColumnName(), s, "Source Definition", column.getColumnName(), sq, "Source Qualifier"));
			m.append(connector(column.getColumnName(), sq, "Source Qualifier", "IN_" + column.getColumnName(), exp, "Expression"));
		}
		for (MMDBColumn key : keys) {
			for (Row row : rows) {
				// Identity comparison works because the keys are the very target objects taken
				// from rows. The key is fed from the source column of the first row that maps to
				// it.
				if (row.target == key) {
					m.append(connector(row.source.getColumnName(), sq, "Source Qualifier", "IN_" + key.getColumnName(), lkp, "Lookup Procedure"));
					break;
				}
			}
		}
		for (MMDBColumn column : looked) {
			m.append(connector(column.getColumnName(), lkp, "Lookup Procedure", "LKP_" + column.getColumnName(), exp, "Expression"));
			m.append(connector("LKP_" + column.getColumnName(), exp, "Expression", "LKP_" + column.getColumnName(), fil, "Filter"));
		}
		List<String> targetNames = new ArrayList<String>();
		for (Row row : rows) {
			targetNames.add(row.target.getColumnName());
		}
		targetNames.add("LOAD_DATE");
		targetNames.add("RECORD_SOURCE");
		targetNames.addAll(extra.keySet());
		for (String name : targetNames) {
			m.append(connector(name, exp, "Expression", name, fil, "Filter"));
			// Extra ports stop at the filter; only mapped columns and the two audit columns reach
			// the target.
			if (!extra.containsKey(name)) {
				m.append(connector(name, fil, "Filter", name, t, "Target Definition"));
			}
		}
		// A single target instance, loaded first.
		m.append("<TARGETLOADORDER ORDER=\"1\" TARGETINSTANCE=\"").append(esc(t)).append("\"/>\n</MAPPING>\n");
		return m.toString();
	}

	/**
	 * The rule with the source column names turned into the expression's input ports.
	 */
	private static String rule(Row row, List<MMDBColumn> sourceColumns) {
		String rule = row.rule;
		for (MMDBColumn column : sourceColumns) {
			// Each source column, optionally qualified by its table name, is replaced by its IN_
			// port. The lookbehind blocks matches inside longer identifiers or after another
			// qualifier, and the lookahead blocks prefixes. Example: "TRIM(CUST.CUST_ID)" becomes
			// "TRIM(IN_CUST_ID)", while CUST_ID2 is left as it is.
			rule = rule.replaceAll("(?<![\\w.])(" + java.util.regex.Pattern.quote(column.getParentTable().getTableName()) + "\\.)?"
					+ java.util.regex.Pattern.quote(column.getColumnName()) + "(?!\\w)", "IN_" + java.util.regex.Matcher.quoteReplacement(column.getColumnName()));
		}
		return rule;
	}

	private static String dbms(MMDBColumn column) {
		MMDBEnvironment environment = column.getParentTable() == null ? null : column.getParentTable().getParentEnvironment();
		// A column without a table or environment gets an empty DBMS type, which is then passed to
		// the InformaticaUtil type conversions.
		return environment == null ? "" : environment.getDBMSType();
	}

	private static String table(String kind, MMDBTable table, List<MMDBColumn> columns, boolean audit) {
		MMDBEnvironment environment = table.getParentEnvironment();
		String dbms = environment == null ? "" : environment.getDBMSType();
		StringBuilder x = new StringBuilder();
		x.append('<').append(kind).append(" NAME=\"").append(esc(name(table.getTableName()))).append("\" BUSINESSNAME=\"\" DATABASETYPE=\"")
				.append(esc(environment == null ? "" : environment.getInformaticaFriendlyDBMSType())).append("\" DBDNAME=\"")
				.append(esc(environment == null ? "" : environment.getEnvironmentName())).append("\" DESCRIPTION=\"\" OBJECTVERSION=\"1\" VERSIONNUMBER=\"1\">\n");
		// Field numbers run consecutively from 1, with the audit fields numbered after the mapped
		// columns.
		int number = 1;
		String field = "SOURCE".equals(kind) ? "SOURCEFIELD" : "TARGETFIELD";
		List<String> names = new ArrayList<String>();
		for (MMDBColumn column : columns) {
			// Names are upper-cased so that the audit check matches regardless of case.
			names.add(column.getColumnName().toUpperCase());
			x.append(field(field, number++, column.getColumnName(), InformaticaUtil.getDataType(dbms, column.getDataType()),
					InformaticaUtil.getPrecision(dbms, column.getDataType(), column.getPrecision()), InformaticaUtil.getScale(dbms, column.getDataType(),
							column.getScale()), InformaticaUtil.getKeyType(column), InformaticaUtil.getNullableType(column)));
		}
		if (audit && !names.contains("LOAD_DATE")) {
			x.append(field(field, number++, "LOAD_DATE", "date", "19", "0", "NOT A KEY", "NOTNULL"));
		}
		if (audit && !names.contains("RECORD_SOURCE")) {
			x.append(field(field, number++, "RECORD_SOURCE", "varchar2", "100", "0", "NOT A KEY", "NULL"));
		}
		return x.append("</").append(kind).append(">\n").toString();
	}

	private static String field(String element, int number, String name, String type, String precision, String scale, String key, String nullable) {
		return "<" + element + " NAME=\"" + esc(name) + "\" BUSINESSNAME=\"\" DATATYPE=\"" + esc(type) + "\" DESCRIPTION=\"\" FIELDNUMBER=\"" + number
				+ "\" KEYTYPE=\"" + esc(key) + "\" NULLABLE=\"" + esc(nullable) + "\" PRECISION=\"" + esc(precision) + "\" SCALE=\"" + esc(scale) + "\"/>\n";
	}

	private static String transformation(String name, String type) {
		return "<TRANSFORMATION NAME=\"" + esc(name) + "\" TYPE=\"" + type + "\" DESCRIPTION=\"\" OBJECTVERSION=\"1\" REUSABLE=\"NO\" VERSIONNUMBER=\"1\">\n";
	}

	private static String port(String name, MMDBColumn column, String portType, String expression) {
		String dbms = dbms(column);
		// Ports use the expression-side type, precision and scale conversions, not the ones used
		// for source and target fields.
		return port(name, InformaticaUtil.getExpressionDataType(dbms, column.getDataType()), InformaticaUtil.getExpressionPrecision(dbms,
				column.getDataType(), column.getPrecision()), InformaticaUtil.getExpressionScale(dbms, column.getDataType(), column.getScale()), portType,
				expression);
	}

	private static String port(String name, String type, String precision, String scale, String portType, String expression) {
		// The EXPRESSION and EXPRESSIONTYPE attributes appear only when an expression is given,
		// which is how the output ports differ from pass-through ones.
		return "<TRANSFORMFIELD NAME=\"" + esc(name) + "\" DATATYPE=\"" + esc(type) + "\" DEFAULTVALUE=\"\" DESCRIPTION=\"\""
				+ (expression == null ? "" : " EXPRESSION=\"" + esc(expression) + "\" EXPRESSIONTYPE=\"GENERAL\"") + " PICTURETEXT=\"\" PORTTYPE=\""
				+ portType + "\" PRECISION=\"" + esc(precision) + "\" SCALE=\"" + esc(scale) + "\"/>\n";
	}

	private static String attribute(String name, String value) {
		return "<TABLEATTRIBUTE NAME=\"" + esc(name) + "\" VALUE=\"" + esc(value) + "\"/>\n";
	}

	private static String instance(String name, String type, String transformation) {
		return "<INSTANCE NAME=\"" + esc(name) + "\" DESCRIPTION=\"\" REUSABLE=\"NO\" TRANSFORMATION_NAME=\"" + esc(transformation)
				+ "\" TRANSFORMATION_TYPE=\"" + type + "\" TYPE=\"" + ("Source Definition".equals(type) ? "SOURCE" : "Target Definition".equals(type) ? "TARGET"
						: "TRANSFORMATION") + "\"/>\n";
	}

	private static String connector(String fromField, String fromInstance, String fromType, String toField, String toInstance, String toType) {
		return "<CONNECTOR FROMFIELD=\"" + esc(fromField) + "\" FROMINSTANCE=\"" + esc(fromInstance) + "\" FROMINSTANCETYPE=\"" + fromType
				+ "\" TOFIELD=\"" + esc(toField) + "\" TOINSTANCE=\"" + esc(toInstance) + "\" TOINSTANCETYPE=\"" + toType + "\"/>\n";
	}

	private static String name(String tableName) {
		// Every character outside letters, digits and underscore becomes an underscore. Example:
		// "dbo.Cust-Hub" gives "dbo_Cust_Hub".
		return tableName == null ? "" : tableName.replaceAll("[^A-Za-z0-9_]", "_");
	}

	private static String esc(String value) {
		// Null is written as an empty string, so a missing name or value never breaks an
		// attribute.
		return StringEscapeUtils.escapeXml(value == null ? "" : value);
	}
}
