package unnamed;

import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBEnvironment;
import com.ads.mm.etl.xml.mapping.MMDBSystem;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingTransformation;
import com.ads.mm.etl.xml.mapping.util.SSISUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads one SSIS package (*.dtsx) into the specification rows that
 * MappingHelper.insertSsisMappingDetails saves as one mapping named after the file. SSISUtil.parseDTSX
 * picks the reader for the package's format version. Each row maps one target column (keys
 * TableName, Columnname, DataType, Length, Precision, Scale, TargetSystemName,
 * TargetEnvironmentName) from the first source column of its transformation (the same keys ending
 * in '#', SourceSystemName, SourceEnvironmentName), with the rule and lookup of the transformation.
 */
public class SsisPackageParser {

	/**
	 * @return the rows, the first one also naming the mapping (key Mapname); empty when the
	 *         package's data flows map no column
	 * @throws Exception when the file is not an SSIS package of a known version
	 */
	public ArrayList<HashMap<String, String>> parse(File packageFile) throws Exception {
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		if (packageFile == null || !packageFile.isFile()) {
			return rows;
		}
		MMMapping mapping = SSISUtil.parseDTSX(packageFile.getPath());
		if (mapping == null) {
			return rows;
		}
		String name = packageFile.getName();
		int dot = name.lastIndexOf('.');
		String mapName = dot > 0 ? name.substring(0, dot) : name;
		for (MMMappingTransformation transformation : mapping.getTransformations()) {
			if (transformation == null) {
				continue;
			}
			MMDBColumn source = MMDBColumn.findFirstValidColumn(transformation.getInputColumns());
			ArrayList<MMDBColumn> targets = new ArrayList<MMDBColumn>(transformation.getOutputColumns());
			if (targets.isEmpty()) {
				targets.add(null);
			}
			for (MMDBColumn target : targets) {
				if (source == null && target == null) {
					continue;
				}
				HashMap<String, String> row = new HashMap<String, String>();
				if (rows.isEmpty()) {
					row.put("Mapname", mapName);
				}
				put(row, source, "#", "SourceSystemName", "SourceEnvironmentName");
				put(row, target, "", "TargetSystemName", "TargetEnvironmentName");
				row.put("Businessrule", text(transformation.getBussinessRule()));
				row.put("LookupOn", text(transformation.getLookupOn()));
				row.put("LookupReferenceColumn", text(transformation.getLookupColumn()));
				row.put("LookupCondition", text(transformation.getTransLookupCondition()));
				rows.add(row);
			}
		}
		return rows;
	}

	private static void put(HashMap<String, String> row, MMDBColumn column, String suffix, String systemKey, String environmentKey) {
		if (column == null) {
			return;
		}
		MMDBTable table = column.getParentTable();
		MMDBEnvironment environment = table == null ? null : table.getParentEnvironment();
		MMDBSystem system = environment == null ? null : environment.getParentSystem();
		row.put(systemKey, system == null ? "" : text(system.getSystemName()));
		row.put(environmentKey, environment == null ? "" : text(environment.getEnvironmentName()));
		row.put("TableName" + suffix, table == null ? "" : text(table.getTableName()));
		row.put("Columnname" + suffix, text(column.getColumnName()));
		row.put("DataType" + suffix, text(column.getDataType()));
		row.put("Length" + suffix, text(column.getLength()));
		row.put("Precision" + suffix, text(column.getPrecision()));
		row.put("Scale" + suffix, text(column.getScale()));
	}

	private static String text(String value) {
		return value == null ? "" : value;
	}
}
