/*
 * Turns a mapping into XML text of ODI interfaces in two passes. The first pass walks the
 * transformations and, keyed by each output column's parent table, gathers the source tables and
 * buffers one Mapping line per target column. The second pass writes one Interface per target
 * table, in first-seen order, with its datastores and buffered lines. A null mapping gives null.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringEscapeUtils;

import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingTransformation;

/**
 * Writes a mapping as an Oracle Data Integrator interface document: one Interface per target
 * table, listing its source datastores and, per target column, the expression that loads it. The
 * expression is the row's business rule, or the source column (TABLE.COLUMN) when the rule is
 * empty.
 */
public class OdiXmlGenerator {

	public String generateOdiXML(MMMapping mapping) {
		return generateXml(mapping);
	}

	public String generateXml(MMMapping mapping) {
		if (mapping == null) {
			return null;
		}
		// Target table -> its source tables and its target column mappings, in mapping row order.
		Map<MMDBTable, Set<MMDBTable>> sources = new LinkedHashMap<MMDBTable, Set<MMDBTable>>();
		Map<MMDBTable, StringBuilder> columns = new LinkedHashMap<MMDBTable, StringBuilder>();
		for (MMMappingTransformation transformation : mapping.getTransformations()) {
			// Only the first valid input column counts as the source. A transformation with
			// several inputs therefore adds a single source table and can fall back to a single
			// column.
			MMDBColumn source = MMDBColumn.findFirstValidColumn(transformation.getInputColumns());
			for (MMDBColumn target : transformation.getOutputColumns()) {
				// Outputs without a parent table are skipped, since no Interface could hold them.
				if (target == null || target.getParentTable() == null) {
					continue;
				}
				MMDBTable targetTable = target.getParentTable();
				// Both maps get the key together, so columns.get(targetTable) below always finds a
				// builder.
				if (!sources.containsKey(targetTable)) {
					sources.put(targetTable, new LinkedHashSet<MMDBTable>());
					columns.put(targetTable, new StringBuilder());
				}
				String expression = transformation.getBussinessRule();
				if (source != null && source.getParentTable() != null) {
					sources.get(targetTable).add(source.getParentTable());
					// If the rule is null or blank and the source column is ID of table CUSTOMER,
					// the Expression becomes "CUSTOMER.ID"; a non-blank rule is kept as written.
					// Without a usable source the rule stays unchanged, and escape writes a null
					// rule as an empty attribute.
					if (expression == null || expression.trim().length() == 0) {
						expression = source.getParentTable().getTableName() + "." + source.getColumnName();
					}
				}
				columns.get(targetTable).append("      <Mapping TargetColumn=\"").append(escape(target.getColumnName()))
						.append("\" DataType=\"").append(escape(target.getDataType()))
						.append("\" Expression=\"").append(escape(expression)).append("\"/>\n");
			}
		}

		StringBuilder xml = new StringBuilder(XmlHelper.getXmlHeader());
		xml.append("<OdiInterfaces Mapping=\"").append(escape(mapping.getMappingInfo().getMapName())).append("\">\n");
		for (Map.Entry<MMDBTable, Set<MMDBTable>> entry : sources.entrySet()) {
			MMDBTable target = entry.getKey();
			// The Interface name joins the map name and the target table name; map "LOAD" and
			// table "DIM_CUST" give "LOAD_DIM_CUST".
			xml.append("  <Interface Name=\"").append(escape(mapping.getMappingInfo().getMapName() + "_" + target.getTableName())).append("\">\n");
			xml.append("    <TargetDatastore").append(datastore(target)).append("/>\n");
			xml.append("    <SourceDatastores>\n");
			for (MMDBTable source : entry.getValue()) {
				xml.append("      <SourceDatastore").append(datastore(source)).append("/>\n");
			}
			xml.append("    </SourceDatastores>\n");
			xml.append("    <Mappings>\n").append(columns.get(target)).append("    </Mappings>\n");
			xml.append("  </Interface>\n");
		}
		xml.append("</OdiInterfaces>\n");
		return xml.toString();
	}

	private static String datastore(MMDBTable table) {
		// Model is the table's environment name, or blank when the table has no parent
		// environment.
		String model = table.getParentEnvironment() == null ? "" : table.getParentEnvironment().getEnvironmentName();
		return " Model=\"" + escape(model) + "\" Name=\"" + escape(table.getTableName()) + "\"";
	}

	private static String escape(String value) {
		// Null becomes an empty string so every attribute still has a value; other text gets XML
		// entity escaping for ampersands, angle brackets and quotes.
		return value == null ? "" : StringEscapeUtils.escapeXml(value);
	}
}
