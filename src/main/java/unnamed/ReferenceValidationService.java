package unnamed;

import static unnamed.ArchiveTableServiceImpl.count;
import static unnamed.ArchiveTableServiceImpl.now;
import static unnamed.ArchiveTableServiceImpl.query;
import static unnamed.ArchiveTableServiceImpl.run;
import static unnamed.ArchiveTableServiceImpl.toInt;

import com.brivonix.referencedataset.dto.ReferenceValidation;
import com.brivonix.util.RequestStatus;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * The validation rules of the reference data manager (RDM_VALIDATION_RULES): a name unique ignoring
 * case, a description and a rule, the regular expression every value of a column the rule is
 * associated with (RDM_TABLE_VALIDATIONS) must match.
 */
public class ReferenceValidationService implements ValidationSearchQuery {

	private static final Logger logger = Logger.getLogger(ReferenceValidationService.class);

	static final String RULE_COLUMNS = "R.RULE_ID, R.RULE_NAME, R.RULE_DESCRIPTION, R.RULE_EXPRESSION, R.CREATED_BY, R.CREATED_DATE, R.LAST_MODIFIED_BY, "
			+ "R.LAST_MODIFIED_DATE";

	private static final String RULES = "SELECT " + RULE_COLUMNS + " FROM RDM_VALIDATION_RULES R ";

	static ReferenceValidation rule(ResultSet rs) throws SQLException {
		ReferenceValidation rule = new ReferenceValidation();
		rule.setRdmValidationRuleId(rs.getInt("RULE_ID"));
		rule.setRdmValidationRuleName(rs.getString("RULE_NAME"));
		rule.setRdmValidationRuleDesc(rs.getString("RULE_DESCRIPTION"));
		rule.setRdmValidationRule(rs.getString("RULE_EXPRESSION"));
		rule.setCreatedBy(rs.getString("CREATED_BY"));
		rule.setCreatedDate(rs.getString("CREATED_DATE"));
		rule.setModifiedBy(rs.getString("LAST_MODIFIED_BY"));
		rule.setModifiedDate(rs.getString("LAST_MODIFIED_DATE"));
		return rule;
	}

	public List<ReferenceValidation> getAll() {
		return query(RULES + "ORDER BY R.RULE_NAME", ReferenceValidationService::rule);
	}

	public ReferenceValidation findById(String validationRuleId) {
		List<ReferenceValidation> rules = query(RULES + "WHERE R.RULE_ID = ?", ReferenceValidationService::rule, toInt(validationRuleId));
		return rules.isEmpty() ? null : rules.get(0);
	}

	/**
	 * Why the rule cannot be saved, null when it can: it needs a name no other rule has and a
	 * regular expression that compiles.
	 */
	private static String problem(ReferenceValidation rule) {
		String name = rule.getRdmValidationRuleName();
		if (name == null || name.trim().isEmpty())
			return "The rule has no name.";
		if (count("SELECT COUNT(*) FROM RDM_VALIDATION_RULES WHERE UPPER(RULE_NAME) = UPPER(?) AND RULE_ID <> ?", name.trim(),
				rule.getRdmValidationRuleId()) > 0)
			return "A rule with the name " + name.trim() + " already exists.";
		try {
			Pattern.compile(rule.getRdmValidationRule() == null ? "" : rule.getRdmValidationRule());
			return null;
		} catch (PatternSyntaxException e) {
			return "The rule is not a valid regular expression: " + e.getDescription();
		}
	}

	public RequestStatus insert(ReferenceValidation rule) {
		RequestStatus status = new RequestStatus();
		status.setStatusNumber(-100);
		String problem = problem(rule);
		if (problem != null) {
			status.setStatusMessage(problem);
			return status;
		}
		int[] ruleId = new int[1];
		status.setRequestSuccess(run(con -> ruleId[0] = ArchiveTableServiceImpl.insert(con, "INSERT INTO RDM_VALIDATION_RULES (RULE_NAME, RULE_DESCRIPTION, RULE_EXPRESSION, "
				+ "CREATED_BY, CREATED_DATE) VALUES (?, ?, ?, ?, ?)", rule.getRdmValidationRuleName().trim(), rule.getRdmValidationRuleDesc(),
				rule.getRdmValidationRule(), rule.getCreatedBy(), now())));
		status.setId(String.valueOf(ruleId[0]));
		status.setStatusMessage(status.isRequestSuccess() ? "" : "Create failed!");
		return status;
	}

	/**
	 * The number of rules changed: 0 when the rule does not exist or cannot be saved.
	 */
	public int update(ReferenceValidation rule) {
		ReferenceValidation stored = findById(String.valueOf(rule.getRdmValidationRuleId()));
		if (stored == null || problem(rule) != null)
			return 0;
		int[] updated = new int[1];
		run(con -> updated[0] = ArchiveTableServiceImpl.update(con, "UPDATE RDM_VALIDATION_RULES SET RULE_NAME = ?, RULE_DESCRIPTION = ?, RULE_EXPRESSION = ?, "
				+ "LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATE = ? WHERE RULE_ID = ?", rule.getRdmValidationRuleName().trim(), rule.getRdmValidationRuleDesc(),
				rule.getRdmValidationRule(), rule.getModifiedBy(), now(), rule.getRdmValidationRuleId()));
		if (updated[0] > 0)
			AuditHistoryService.record(stored.getRdmValidationRuleName(), rule.getRdmValidationRuleName(), "VALIDATION MODIFIED", rule.getModifiedBy());
		return updated[0];
	}

	/**
	 * The number of rules deleted, or -1 when a table column is still checked with the rule.
	 */
	public int delete(String validationRuleId, String userId) {
		ReferenceValidation stored = findById(validationRuleId);
		if (stored == null)
			return 0;
		if (count("SELECT COUNT(*) FROM RDM_TABLE_VALIDATIONS WHERE RULE_ID = ?", stored.getRdmValidationRuleId()) > 0)
			return -1;
		int[] deleted = new int[1];
		run(con -> deleted[0] = ArchiveTableServiceImpl.update(con, "DELETE FROM RDM_VALIDATION_RULES WHERE RULE_ID = ?", stored.getRdmValidationRuleId()));
		if (deleted[0] > 0)
			AuditHistoryService.record(stored.getRdmValidationRuleName(), null, "VALIDATION DELETED", userId);
		return deleted[0];
	}

	/**
	 * "true" when another rule has the name of the given one.
	 */
	public String isDuplicate(ReferenceValidation rule) {
		String name = rule.getRdmValidationRuleName() == null ? "" : rule.getRdmValidationRuleName().trim();
		return String.valueOf(count("SELECT COUNT(*) FROM RDM_VALIDATION_RULES WHERE UPPER(RULE_NAME) = UPPER(?) AND RULE_ID <> ?", name,
				rule.getRdmValidationRuleId()) > 0);
	}

	/**
	 * The rules whose name, description or rule is like the search string (SQL LIKE, ignoring case).
	 */
	public List<ReferenceValidation> search(ReferenceValidation rule) {
		String like = rule.getSearchString() == null ? "%" : rule.getSearchString();
		return query(RULES + "WHERE UPPER(R.RULE_NAME) LIKE UPPER(?) OR UPPER(R.RULE_DESCRIPTION) LIKE UPPER(?) OR UPPER(R.RULE_EXPRESSION) LIKE UPPER(?) "
				+ "ORDER BY R.RULE_NAME", ReferenceValidationService::rule, like, like, like);
	}

	/**
	 * Saves the rules of an import: a JSON array with one array per rule, [name, description, rule].
	 * Returns the rules that could not be saved, each with the reason in errorMessage.
	 */
	public List<ReferenceValidation> importRules(String validationRuleValues, String userId) {
		List<ReferenceValidation> errors = new ArrayList<ReferenceValidation>();
		JSONArray rows;
		try {
			rows = new JSONArray(validationRuleValues == null ? "[]" : validationRuleValues);
		} catch (JSONException e) {
			logger.log(Priority.ERROR, "Exception Occured in importRules: the rules are not a JSON array", e);
			ReferenceValidation error = new ReferenceValidation();
			error.setErrorMessage("The rules could not be read.");
			errors.add(error);
			return errors;
		}
		for (int i = 0; i < rows.length(); i++) {
			JSONArray row = rows.optJSONArray(i) == null ? new JSONArray() : rows.optJSONArray(i);
			ReferenceValidation rule = new ReferenceValidation();
			rule.setRdmValidationRuleName(row.optString(0, ""));
			rule.setRdmValidationRuleDesc(row.optString(1, ""));
			rule.setRdmValidationRule(row.optString(2, ""));
			rule.setCreatedBy(userId);
			RequestStatus status = insert(rule);
			if (!status.isRequestSuccess()) {
				rule.setErrorMessage(status.getStatusMessage());
				errors.add(rule);
			}
		}
		return errors;
	}

	/**
	 * The rules of an import that could not be saved, with the reason of each.
	 */
	public Workbook toWorkbook(List<ReferenceValidation> errors) {
		List<List<String>> records = new ArrayList<List<String>>();
		if (errors != null)
			for (ReferenceValidation rule : errors)
				records.add(Arrays.asList(rule.getRdmValidationRuleName(), rule.getRdmValidationRuleDesc(), rule.getRdmValidationRule(),
						rule.getErrorMessage()));
		Workbook book = new XSSFWorkbook();
		ExcelDataReader.addSheet(book, "Import Result", Arrays.asList("Rule Name", "Rule Description", "Rule", "Error"), records);
		return book;
	}
}
