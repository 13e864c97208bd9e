package unnamed;

import com.ads.businessglossary.form.BusinessTermForm;
import com.ads.forms.FormFieldData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The data stewards of the glossary and what they look after.
 */
public class DataStewardService {

	/**
	 * The number of terms of each data steward in the form's catalog and below (-1: all).
	 */
	public Map<String, Integer> getUserStatistics(BusinessTermForm form) {
		return BGRuleService.statistics("BGM_TERM", form.getCatalogId());
	}

	/**
	 * Each data steward with the numbers of terms, rules and policies in its care:
	 * ID, NAME, EMAIL_REQUIRED, TERMS, RULES, POLICIES.
	 */
	public List<Map<String, Object>> getDataStewardList() {
		List<Map<String, Object>> stewards = new ArrayList<Map<String, Object>>();
		for (FormFieldData steward : new DataStewardHelper().getDataStewardsList()) {
			int id = EnvironmentProcedures.toInt(steward.getFieldDataId());
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("ID", id);
			row.put("NAME", steward.getFieldData());
			row.put("EMAIL_REQUIRED", steward.isEmailRequired());
			for (String[] table : new String[][] { { "TERMS", "BGM_TERM" }, { "RULES", "BGM_RULE" }, { "POLICIES", "BGM_POLICY" } })
				row.put(table[0], EnvironmentProcedures.ints("SELECT COUNT(*) FROM " + table[1] + " WHERE DATA_STEWARD_ID = ?", id).get(0));
			stewards.add(row);
		}
		return stewards;
	}
}
