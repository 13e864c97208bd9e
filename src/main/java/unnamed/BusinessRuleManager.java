/*
 * Stores business rules in BGM_RULE and reads them back, with the steward, status and criticality
 * written as ids. masterId turns each of these into an id: digit text is used as it is and a name
 * is looked up. values orders the parameters as COLUMNS does, and insertBusinessRule and
 * updateBusinessRule add the audit user from userDetails and the time. getBusinessRuleById maps a
 * row through toRuleIds, and buildExcel writes two sheets.
 */
package unnamed;

import com.ads.api.beans.bgm.BusinessRule;
import com.ads.api.beans.kv.KeyValue;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.poi.ss.usermodel.Workbook;

/**
 * Writing business rules (BGM_RULE). On the way in, data steward, status and criticality may be
 * given as ids (as text) or as names; getBusinessRuleById gives them as ids.
 */
public class BusinessRuleManager {

	public UserDetails userDetails;

	public BusinessRuleManager() {
	}

	public BusinessRuleManager(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	private String userId() {
		return userDetails == null ? null : userDetails.getUserId();
	}

	/**
	 * An id given as text, or the id of a name; -1 for none.
	 */
	static int masterId(String definition, String value) {
		// Null or blank text, such as "" or "  ", yields -1, the value written when nothing is
		// chosen.
		if (value == null || value.trim().isEmpty())
			return -1;
		// Digit text with an optional minus is already an id, so " 7 " gives 7 and "-3" gives -3
		// without a lookup.
		if (value.trim().matches("-?\\d+"))
			return Integer.parseInt(value.trim());
		// Any other text is a name. Stewards are looked up by stewardId, and every other
		// definition by masterId with the definition passed through.
		return "DATASTEWARD".equals(definition) ? BGTermService.stewardId(value) : BGTermService.masterId(definition, value);
	}

	private static Object[] values(BusinessRule r) {
		// Nine values in COLUMNS order, each master value resolved under its own definition.
		return new Object[] { r.getCatalogId(), r.getName(), r.getDefinition(), r.getDescription(), r.getNotes(), r.getObjective(),
				masterId("DATASTEWARD", r.getDataSteward()), masterId("BGM_GLOSSARY_STATUS", r.getStatus()), masterId("CRITICALITY", r.getCriticality()) };
	}

	static final String COLUMNS = "CATALOG_ID, RULE_NAME, RULE_DEFINITION, RULE_DESCRIPTION, RULE_NOTES, RULE_OBJECTIVE, DATA_STEWARD_ID, STATUS_ID, CRITICALITY_ID";

	/**
	 * Adds the rule; the new id is the status' user object.
	 */
	public RequestStatus insertBusinessRule(BusinessRule rule) {
		// A successful existence check for the catalog and name refuses the insert.
		if (new BGRuleService().checkRuleExists(String.valueOf(rule.getCatalogId()), rule.getName(), "-1").isRequestSuccess())
			return new RequestStatus<Integer>(false, "Business Rule already exists");
		List<Object> params = new ArrayList<Object>(Arrays.asList(values(rule)));
		params.add(userId());
		params.add(EnvironmentProcedures.now());
		// The nine values plus the user and the time make 11 parameters.
		int id = EnvironmentProcedures.insert("INSERT INTO BGM_RULE (" + COLUMNS + ", CREATED_BY, CREATED_DATETIME) VALUES (" + EnvironmentProcedures.marks(params.size())
				+ ")", params.toArray());
		// Success means an id above zero; the rule gets the id even when the insert fails.
		RequestStatus<Integer> status = new RequestStatus<Integer>(id > 0, id > 0 ? "Business Rule saved" : "Business Rule not saved");
		status.setUserObject(id);
		rule.setId(id);
		return status;
	}

	/**
	 * Updates the rule; its id is the status' user object.
	 */
	public RequestStatus updateBusinessRule(BusinessRule rule) {
		List<Object> params = new ArrayList<Object>(Arrays.asList(values(rule)));
		params.add(userId());
		params.add(EnvironmentProcedures.now());
		params.add(rule.getId());
		// The replace yields "CATALOG_ID = ?, RULE_NAME = ?, ..." with the final " = ?" added
		// here. The 12 parameters end with the rule id for the WHERE clause.
		int n = EnvironmentProcedures.update("UPDATE BGM_RULE SET " + COLUMNS.replace(",", " = ?,") + " = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATETIME = ? WHERE RULE_ID = ?",
				params.toArray());
		RequestStatus<Integer> status = new RequestStatus<Integer>(n > 0, n > 0 ? "Business Rule updated" : "Business Rule not found");
		status.setUserObject(rule.getId());
		return status;
	}

	static BusinessRule toRuleIds(ResultSet rs) throws SQLException {
		BusinessRule r = new BusinessRule();
		r.setId(rs.getInt("RULE_ID"));
		r.setCatalogId(rs.getInt("CATALOG_ID"));
		r.setName(rs.getString("RULE_NAME"));
		r.setDefinition(rs.getString("RULE_DEFINITION"));
		r.setDescription(rs.getString("RULE_DESCRIPTION"));
		r.setNotes(rs.getString("RULE_NOTES"));
		r.setObjective(rs.getString("RULE_OBJECTIVE"));
		// Steward, status and criticality are read from their id columns as text, so the returned
		// rule carries ids, which masterId accepts again on update.
		r.setDataSteward(rs.getString("DATA_STEWARD_ID"));
		r.setStatus(rs.getString("STATUS_ID"));
		r.setCriticality(rs.getString("CRITICALITY_ID"));
		r.setAuditHistory(BGTermService.audit(rs));
		return r;
	}

	/**
	 * The rule with the ids of its steward, status and criticality; null when there is none.
	 */
	public static BusinessRule getBusinessRuleById(int ruleId) {
		return EnvironmentProcedures.first("SELECT * FROM BGM_RULE WHERE RULE_ID = ?", BusinessRuleManager::toRuleIds, ruleId);
	}

	/**
	 * Appends a sheet of the rules and one of their key values.
	 */
	public Workbook buildExcel(Workbook workbook, List<BusinessRule> rules) {
		List<List<String>> records = new ArrayList<List<String>>();
		List<List<String>> keyValues = new ArrayList<List<String>>();
		for (BusinessRule r : rules) {
			records.add(Arrays.asList(r.getRuleHierarchy(), r.getName(), r.getDefinition(), r.getDescription(), r.getNotes(), r.getObjective(),
					r.getDataSteward(), r.getStatus(), r.getCriticality()));
			// Key values are read once per rule and labelled hierarchy/name.
			for (KeyValue kv : ArtifactKeyValueService.getKeyValues(String.valueOf(r.getId()), BGRuleService.RULE))
				keyValues.add(Arrays.asList(r.getRuleHierarchy() + "/" + r.getName(), kv.getKey(), kv.getValue()));
		}
		BGTermService.sheet(workbook, "Business Rules", Arrays.asList("Catalog", "Business Rule", "Definition", "Description", "Notes", "Objective",
				"Data Steward", "Status", "Criticality"), records);
		return BGTermService.sheet(workbook, "Business Rule Properties", Arrays.asList("Business Rule", "Key", "Value"), keyValues);
	}
}
