package unnamed;

import com.ads.mm.etl.xml.mapping.MMDBColumn;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Exports a mapping as the Informatica (POWERMART) load of Data Vault link satellites. The load is
 * the hub load of XmlHubGenerator, but the lookup also returns the satellite's descriptive columns
 * and the expression adds CHANGE_FLAG, RobertSAPUtil's comparison of each looked-up column with
 * the incoming one (load and record source columns, and sequence keys, are not compared); the
 * filter lets through the rows that are new or changed.
 */
public class LSatXmlGenerator extends XmlHubGenerator {

	@Override
	protected String kind() {
		return "LSAT";
	}

	@Override
	protected List<MMDBColumn> lookupReturns(List<Row> rows, List<MMDBColumn> keys) {
		List<MMDBColumn> returns = new ArrayList<MMDBColumn>();
		for (MMDBColumn column : lookupTable.getColumnMap().values()) {
			if (column == null || keys.contains(column)) {
				continue;
			}
			String name = column.getColumnName().toUpperCase();
			if (!name.startsWith("LOAD") && !name.equals("RECORDSRC") && !(name.endsWith("SQN") && column.isPrimaryKey())) {
				returns.add(column);
			}
		}
		return returns;
	}

	@Override
	protected Map<String, String> extraPorts(List<Row> rows, List<MMDBColumn> keys) {
		Map<String, String> ports = new LinkedHashMap<String, String>();
		// IIF(ltrim(rtrim(LKP_col))<>ltrim(rtrim(col)),true, ...) over the satellite's columns.
		ports.put("CHANGE_FLAG", buildChangeFlagExpression("LKP_").replace("&lt;&gt;", "<>"));
		return ports;
	}

	@Override
	protected String filterCondition(List<Row> rows, List<MMDBColumn> keys) {
		return "ISNULL(LKP_" + keys.get(0).getColumnName() + ") OR CHANGE_FLAG";
	}
}
