/*
 * Turns the AbMappings read from an Ab Initio graph into one MMMapping. buildMapping fills the
 * mapping info, then walks each rule of each AbMapping and hands every input-to-output pairing to
 * add. add asks column for pooled source and target columns and appends one transformation per
 * pairing. Columns are matched by name, ignoring case, through find.
 */
package unnamed;

import com.ads.mm.etl.abi.reader.AbColumnDetail;
import com.ads.mm.etl.abi.reader.AbMapping;
import com.ads.mm.etl.abi.reader.AbTransformationDetail;
import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingInfo;
import com.ads.mm.etl.xml.mapping.MMMappingTransformation;
import com.ads.mm.etl.xml.mapping.MMMappingUtil;
import com.ads.mm.etl.xml.mapping.MMSystemMap;
import com.brivonix.util.ApplicationUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * Builds one mapping out of the AbMappings that AbInitioXmlReader read from an Ab Initio graph.
 * Input columns are placed under system "Ab Initio", environment "Source"; output columns under
 * environment "Target". Each rule gives a transformation from the input columns it reads to the
 * output column it writes, its expression as business rule (none when it only copies one column);
 * a rule carrying all fields maps every output column to the input column of the same name.
 */
public class MappingBuilder {

	public static final String SYSTEM = "Ab Initio";
	public static final String SOURCE = "Source";
	public static final String TARGET = "Target";

	public static MMMapping buildMapping(LinkedList abMappings, int projectId, int subjectId, String userId, String name) {
		MMMapping mapping = new MMMapping(new MMMappingUtil(ApplicationUtil.APP_PATH));
		MMMappingInfo info = mapping.getMappingInfo();
		info.setMapName(name);
		info.setProjectId(projectId);
		info.setSubjectId(subjectId);
		info.setCreatedBy(userId);
		MMSystemMap pool = mapping.getSupportSystems();
		for (Object item : abMappings) {
			AbMapping abMapping = (AbMapping) item;
			for (AbTransformationDetail detail : abMapping.getTranfDetails()) {
				// A rule carrying all fields pairs each output column with the input column of the
				// same name, with no business rule; an output with no such input gets no
				// transformation.
				if (detail.isIncludeAllCols()) {
					for (AbColumnDetail output : abMapping.getOutputColumns()) {
						AbColumnDetail input = find(abMapping.getInputColumns(), output.getAbColumnName());
						if (input != null) {
							add(mapping, pool, List.of(input), output, "");
						}
					}
				}
				for (String outputName : detail.getOutputColumns()) {
					AbColumnDetail output = find(abMapping.getOutputColumns(), outputName);
					// An output the rule names but the mapping does not list becomes a new column
					// of that name with an empty data type, placed in the table of the first
					// listed output column, or in table "Target" when no output columns are
					// listed.
					if (output == null) {
						output = new AbColumnDetail();
						output.setAbTableName(abMapping.getOutputColumns().isEmpty() ? TARGET : abMapping.getOutputColumns().get(0).getAbTableName());
						output.setAbColumnName(outputName);
						output.setAbColumnDataType("");
					}
					List<AbColumnDetail> inputs = new LinkedList<AbColumnDetail>();
					for (String inputName : detail.getInputColumns()) {
						AbColumnDetail input = find(abMapping.getInputColumns(), inputName);
						// Input names that match no input column are dropped, so a transformation
						// can end up with no source column.
						if (input != null) {
							inputs.add(input);
						}
					}
					String expression = detail.getCondition() == null ? "" : detail.getCondition().trim();
					// A rule counts as a plain copy when it reads one input and its expression is
					// just that column, as "in.CUST_ID" or "in0.CUST_ID" for input CUST_ID; a copy
					// gets no business rule.
					boolean copy = inputs.size() == 1 && expression.matches("in\\d*\\." + inputs.get(0).getAbColumnName());
					add(mapping, pool, inputs, output, copy ? "" : expression);
				}
			}
		}
		return mapping;
	}

	private static void add(MMMapping mapping, MMSystemMap pool, List<AbColumnDetail> inputs, AbColumnDetail output, String rule) {
		MMMappingTransformation transformation = new MMMappingTransformation(mapping);
		for (AbColumnDetail input : inputs) {
			transformation.addSourceColumn(column(pool, SOURCE, input));
		}
		transformation.addTargetColumn(column(pool, TARGET, output));
		if (rule.length() > 0) {
			transformation.setBussinessRule(rule);
		}
		mapping.getTransformations().add(transformation);
	}

	private static MMDBColumn column(MMSystemMap pool, String environment, AbColumnDetail column) {
		// Each column goes into the pool under system "Ab Initio" and the given environment; a
		// null DB data type is stored as empty, and nullability is stored as "Y" or "N".
		return pool.createColumnInPool(SYSTEM, environment, column.getAbTableName(), column.getAbColumnName(), column.getColDBDataType() == null ? ""
				: column.getColDBDataType(), "", "", "", column.getColDBLength(), "", "", "", column.isDbColisNull() ? "Y" : "N", "", "", "", "", "", "", "",
				"", "", "", "", "", "");
	}

	private static AbColumnDetail find(List<AbColumnDetail> columns, String name) {
		for (AbColumnDetail column : columns) {
			if (column.getAbColumnName() != null && column.getAbColumnName().equalsIgnoreCase(name)) {
				return column;
			}
		}
		return null;
	}
}
