package unnamed;

import com.ads.api.beans.bgm.BusinessPolicy;
import com.ads.api.beans.bgm.BusinessRule;
import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Reading business rules (BGM_RULE) with the names of their steward, status and criticality, and
 * the catalog hierarchy.
 */
public class BGRuleService {

	static final String RULE = AMMObjectTypes.BGM_RULE_ID;

	static final String RULES = "SELECT R.*, S.FIELD_DATA STEWARD_NAME, K1.KEY_NAME STATUS_NAME, K2.KEY_NAME CRITICALITY_NAME FROM BGM_RULE R "
			+ "LEFT JOIN FORM_FIELD_DATA S ON S.FIELD_DATA_ID = R.DATA_STEWARD_ID LEFT JOIN ADS_KEY_VALUE K1 ON K1.KV_ID = R.STATUS_ID "
			+ "LEFT JOIN ADS_KEY_VALUE K2 ON K2.KV_ID = R.CRITICALITY_ID WHERE 1 = 1";

	public UserDetails userDetails;

	public BGRuleService() {
	}

	public BGRuleService(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	static BusinessRule toRule(ResultSet rs) throws SQLException {
		BusinessRule r = BusinessRuleManager.toRuleIds(rs);
		r.setDataSteward(rs.getString("STEWARD_NAME"));
		r.setStatus(BGTermService.na(rs.getString("STATUS_NAME")));
		r.setCriticality(BGTermService.na(rs.getString("CRITICALITY_NAME")));
		return r;
	}

	static List<BusinessRule> rules(String tail, List<Object> params, boolean keyValues) {
		List<BusinessRule> rules = EnvironmentProcedures.query(RULES + tail, BGRuleService::toRule, params.toArray());
		Map<Integer, Object[]> catalogs = BGTermService.catalogs();
		for (BusinessRule r : rules) {
			String path = BGTermService.catalogPath(r.getCatalogId(), catalogs);
			r.setRuleHierarchy(path.endsWith("/") ? path.substring(0, path.length() - 1) : path);
			if (keyValues)
				r.setKeyValues(ArtifactKeyValueService.getKeyValues(String.valueOf(r.getId()), RULE));
		}
		return rules;
	}

	/**
	 * The rules of the given ids, in name order.
	 */
	static List<BusinessRule> rules(List<String> ids) {
		if (ids.isEmpty())
			return new ArrayList<BusinessRule>();
		List<Object> params = new ArrayList<Object>();
		return rules(BGTermService.in("R.RULE_ID", Arrays.asList(EnvironmentProcedures.intIds(ids)), params) + " ORDER BY R.RULE_NAME", params, false);
	}

	/**
	 * The rules of a catalog and the catalogs below it (-1: all), filtered and paged as the
	 * criteria ask, with their key values.
	 */
	public static List<BusinessRule> getRulesByCatalog(int catalogId, JSONObject criteria) {
		List<Object> params = new ArrayList<Object>();
		String tail = catalogId > 0 ? BGTermService.in("R.CATALOG_ID", BGTermService.subtree(catalogId), params) : "";
		tail += BGTermService.filters("R.RULE_NAME", criteria, params) + " ORDER BY R.RULE_NAME";
		return rules(tail + BGTermService.page(criteria, params), params, criteria == null || criteria.optBoolean("loadKeyValues", true));
	}

	public List<BusinessRule> searchRules(int catalogId, JSONObject criteria) {
		return getRulesByCatalog(catalogId, criteria);
	}

	/**
	 * All rules, filtered and paged as the criteria ask; with key values as the options ask.
	 */
	public List<BusinessRule> searchAllRules(JSONObject criteria, JSONObject options) {
		JSONObject c = criteria == null ? new JSONObject() : new JSONObject(criteria.toString());
		c.put("loadKeyValues", options == null || options.optBoolean("loadKeyValues", true));
		return getRulesByCatalog(-1, c);
	}

	/**
	 * The rules directly in a catalog, to choose from when associating.
	 */
	public List<BusinessRule> getRulesForAssociation(int catalogId) {
		List<Object> params = new ArrayList<Object>();
		params.add(catalogId);
		return rules(" AND R.CATALOG_ID = ? ORDER BY R.RULE_NAME", params, false);
	}

	/**
	 * The rule with names and key values; null when there is none.
	 */
	public BusinessRule getRule(int ruleId) {
		List<Object> params = new ArrayList<Object>();
		params.add(ruleId);
		List<BusinessRule> rules = rules(" AND R.RULE_ID = ?", params, true);
		return rules.isEmpty() ? null : rules.get(0);
	}

	public List<BusinessRule> getRulesByStewardId(int stewardId) {
		List<Object> params = new ArrayList<Object>();
		params.add(stewardId);
		return rules(" AND R.DATA_STEWARD_ID = ? ORDER BY R.RULE_NAME", params, false);
	}

	/**
	 * The number of rules of each data steward in a catalog and below (-1: all).
	 */
	public Map<String, Integer> getRuleStatistics(int catalogId) {
		return statistics("BGM_RULE", catalogId);
	}

	/**
	 * Objects of a table (BGM_TERM, BGM_RULE or BGM_POLICY) counted by data steward name ("N/A"
	 * for none) in a catalog and below.
	 */
	static Map<String, Integer> statistics(String table, int catalogId) {
		List<Object> params = new ArrayList<Object>();
		String where = catalogId > 0 ? BGTermService.in("O.CATALOG_ID", BGTermService.subtree(catalogId), params) : "";
		Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		EnvironmentProcedures.query("SELECT S.FIELD_DATA, COUNT(*) FROM " + table + " O LEFT JOIN FORM_FIELD_DATA S ON S.FIELD_DATA_ID = O.DATA_STEWARD_ID WHERE 1 = 1"
				+ where + " GROUP BY S.FIELD_DATA ORDER BY S.FIELD_DATA", rs -> counts.put(BGTermService.na(rs.getString(1)), rs.getInt(2)), params.toArray());
		return counts;
	}

	/**
	 * Deletes the rule with its key values and associations.
	 */
	public RequestStatus deleteRule(int ruleId) {
		int n = EnvironmentProcedures.update("DELETE FROM BGM_RULE WHERE RULE_ID = ?", ruleId);
		if (n > 0) {
			new KeyValueManager(userDetails).deleteKeyValues(Arrays.asList(String.valueOf(ruleId)), RULE, null, false);
			BGTermService.deleteAssociations(RULE, Arrays.asList(ruleId));
		}
		RequestStatus<Integer> status = new RequestStatus<Integer>(n > 0, n > 0 ? "Business Rule deleted" : "Business Rule not found");
		status.setUserObject(ruleId);
		return status;
	}

	/**
	 * Success when another rule of that name (ignoring case) is in the catalog.
	 */
	public RequestStatus checkRuleExists(String catalogId, String name, String ruleId) {
		int n = EnvironmentProcedures.ints("SELECT COUNT(*) FROM BGM_RULE WHERE CATALOG_ID = ? AND UPPER(RULE_NAME) = ? AND RULE_ID <> ?",
				EnvironmentProcedures.toInt(catalogId), name == null ? "" : name.trim().toUpperCase(), EnvironmentProcedures.toInt(ruleId)).get(0);
		return new RequestStatus(n > 0, n > 0 ? "Business Rule already exists" : "Business Rule does not exist");
	}

	/**
	 * The policies that have the rule associated.
	 */
	public List<BusinessPolicy> getRulePolicies(int ruleId) {
		return BGPolicyService.policies(BGTermService.associating(AMMObjectTypes.BGM_POLICY_ID, RULE, ruleId));
	}
}
