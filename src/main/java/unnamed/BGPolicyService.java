package unnamed;

import com.ads.api.beans.bgm.BusinessPolicy;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.form.BusinessPolicyForm;
import com.ads.businessglossary.vo.BusinessTerm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.apache.commons.beanutils.BeanUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reading business policies (BGM_POLICY) with the names of their steward and status, the catalog
 * hierarchy, and what is associated with them (rules, columns, terms).
 */
public class BGPolicyService {

	static final String POLICY = AMMObjectTypes.BGM_POLICY_ID;

	static final String POLICIES = "SELECT P.*, S.FIELD_DATA STEWARD_NAME, K1.KEY_NAME STATUS_NAME FROM BGM_POLICY P "
			+ "LEFT JOIN FORM_FIELD_DATA S ON S.FIELD_DATA_ID = P.DATA_STEWARD_ID LEFT JOIN ADS_KEY_VALUE K1 ON K1.KV_ID = P.STATUS_ID WHERE 1 = 1";

	public UserDetails userDetails;

	public BGPolicyService() {
	}

	public BGPolicyService(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	static BusinessPolicy toPolicy(ResultSet rs) throws SQLException {
		BusinessPolicy p = BusinessPolicyStore.toPolicyIds(rs);
		p.setDataSteward(rs.getString("STEWARD_NAME"));
		p.setStatus(BGTermService.na(rs.getString("STATUS_NAME")));
		return p;
	}

	static List<BusinessPolicy> policies(String tail, List<Object> params, JSONObject options) {
		List<BusinessPolicy> policies = EnvironmentProcedures.query(POLICIES + tail, BGPolicyService::toPolicy, params.toArray());
		Map<Integer, Object[]> catalogs = BGTermService.catalogs();
		for (BusinessPolicy p : policies) {
			String path = BGTermService.catalogPath(p.getCatalogId(), catalogs);
			p.setPolicyHierarchy(path.endsWith("/") ? path.substring(0, path.length() - 1) : path);
			p.setPolicyIdHierarchy(BGTermService.catalogIdPath(p.getCatalogId(), catalogs));
			if (options != null && options.optBoolean("loadKeyValues", false))
				p.setKeyValues(ArtifactKeyValueService.getKeyValues(String.valueOf(p.getId()), POLICY));
			if (options != null && options.optBoolean("loadAssociations", false)) {
				p.setAssociatedBusinessRules(BGRuleService.rules(BGTermService.associated(POLICY, p.getId(), AMMObjectTypes.BGM_RULE_ID)));
				p.setAssociatedTechnicalMetadat(AssociatedTechnicalMetadataManager.toTechnicalMetadata(
						BGTermService.associated(POLICY, p.getId(), AMMObjectTypes.SM_COLUMN_ID)));
				p.setAssociatedBusinessRulesCount(String.valueOf(p.getAssociatedBusinessRules().size()));
				p.setAssociatedTechnicalMetadataCount(String.valueOf(p.getAssociatedTechnicalMetadat().size()));
			}
		}
		return policies;
	}

	/**
	 * The policies of the given ids, in name order.
	 */
	static List<BusinessPolicy> policies(List<String> ids) {
		if (ids.isEmpty())
			return new ArrayList<BusinessPolicy>();
		List<Object> params = new ArrayList<Object>();
		return policies(BGTermService.in("P.POLICY_ID", Arrays.asList(EnvironmentProcedures.intIds(ids)), params) + " ORDER BY P.POLICY_NAME", params, null);
	}

	private static JSONObject all() {
		return new JSONObject().put("loadKeyValues", true).put("loadAssociations", true);
	}

	/**
	 * The policies of a catalog and the catalogs below it (-1: all), filtered and paged as the
	 * criteria ask, with key values and associations.
	 */
	public List<BusinessPolicy> fetchCatalogPolicies(int catalogId, JSONObject criteria) {
		List<Object> params = new ArrayList<Object>();
		String tail = catalogId > 0 ? BGTermService.in("P.CATALOG_ID", BGTermService.subtree(catalogId), params) : "";
		tail += BGTermService.filters("P.POLICY_NAME", criteria, params) + " ORDER BY P.POLICY_NAME";
		return policies(tail + BGTermService.page(criteria, params), params, all());
	}

	public List<BusinessPolicy> loadCatalogPolicies(int catalogId, JSONObject criteria) {
		return fetchCatalogPolicies(catalogId, criteria);
	}

	/**
	 * All policies, filtered and paged as the criteria ask; key values and associations as the
	 * options ask.
	 */
	public List<BusinessPolicy> loadAllPolicies(JSONObject criteria, JSONObject options) {
		List<Object> params = new ArrayList<Object>();
		String tail = BGTermService.filters("P.POLICY_NAME", criteria, params) + " ORDER BY P.POLICY_NAME";
		return policies(tail + BGTermService.page(criteria, params), params, options);
	}

	/**
	 * The policies directly in a catalog, to choose from when associating.
	 */
	public List<BusinessPolicy> fetchAssociatedPolicies(int catalogId) {
		List<Object> params = new ArrayList<Object>();
		params.add(catalogId);
		return policies(" AND P.CATALOG_ID = ? ORDER BY P.POLICY_NAME", params, null);
	}

	/**
	 * The policy with names, key values and associations; null when there is none.
	 */
	public BusinessPolicy fetchPolicy(int policyId) {
		List<Object> params = new ArrayList<Object>();
		params.add(policyId);
		List<BusinessPolicy> policies = policies(" AND P.POLICY_ID = ?", params, all());
		return policies.isEmpty() ? null : policies.get(0);
	}

	/**
	 * The policy as a form (for the user defined fields).
	 */
	@SneakyThrows
	public BusinessPolicyForm getPolicyForm(int policyId) {
		BusinessPolicyForm form = new BusinessPolicyForm();
		BusinessPolicy policy = fetchPolicy(policyId);
		if (policy != null) {
			policy.setAssociatedBusinessRules(null);
			BeanUtils.copyProperties(form, policy);
		}
		return form;
	}

	public List<BusinessPolicy> getPoliciesByStewardId(int stewardId) {
		List<Object> params = new ArrayList<Object>();
		params.add(stewardId);
		return policies(" AND P.DATA_STEWARD_ID = ? ORDER BY P.POLICY_NAME", params, null);
	}

	/**
	 * The number of policies of each data steward in a catalog and below (-1: all).
	 */
	public Map<String, Integer> getPolicyStatistics(int catalogId) {
		return BGRuleService.statistics("BGM_POLICY", catalogId);
	}

	/**
	 * Deletes the policy with its key values and associations.
	 */
	public RequestStatus deletePolicy(int policyId) {
		int n = EnvironmentProcedures.update("DELETE FROM BGM_POLICY WHERE POLICY_ID = ?", policyId);
		if (n > 0) {
			new KeyValueManager(userDetails).deleteKeyValues(Arrays.asList(String.valueOf(policyId)), POLICY, null, false);
			BGTermService.deleteAssociations(POLICY, Arrays.asList(policyId));
		}
		RequestStatus<Integer> status = new RequestStatus<Integer>(n > 0, n > 0 ? "Business Policy deleted" : "Business Policy not found");
		status.setUserObject(policyId);
		return status;
	}

	/**
	 * Success when another policy of that name (ignoring case) is in the catalog.
	 */
	public RequestStatus checkPolicyExists(String catalogId, String name, String policyId) {
		int n = EnvironmentProcedures.ints("SELECT COUNT(*) FROM BGM_POLICY WHERE CATALOG_ID = ? AND UPPER(POLICY_NAME) = ? AND POLICY_ID <> ?",
				EnvironmentProcedures.toInt(catalogId), name == null ? "" : name.trim().toUpperCase(), EnvironmentProcedures.toInt(policyId)).get(0);
		return new RequestStatus(n > 0, n > 0 ? "Business Policy already exists" : "Business Policy does not exist");
	}

	/**
	 * The business terms that have the policy associated.
	 */
	public List<BusinessTerm> fetchUsedTerms(int policyId) {
		return BGTermService.termsByIds(BGTermService.associating(BGTermService.TERM, POLICY, policyId));
	}

	/**
	 * The data profile (SM_COLUMN_DATA_PROFILE, latest run) of each column associated with the
	 * business rule.
	 */
	public JSONArray fetchProfilingData(int ruleId) {
		JSONArray result = new JSONArray();
		for (String columnId : BGTermService.associated(BGRuleService.RULE, ruleId, AMMObjectTypes.SM_COLUMN_ID)) {
			JSONObject column = new JSONObject();
			for (Map<String, Object> row : EnvironmentProcedures.rows("SELECT C.STCM_ID, C.SYSTEM_ENV_NAME, C.TABLE_NAME, C.COLUMN_NAME, P.TOTAL_ROWS, P.UNIQUE_VALUES, "
					+ "P.REPEATED_VALUES, P.NULL_VALUES, P.UNIQUE_VALUES_PERCENTAGE, P.NULL_VALUES_PERCENTAGE, P.MIN_VALUE, P.MAX_VALUE, P.MOST_FREQUENT_VALUE, "
					+ "P.LEAST_FREQUENT_VALUE, P.JOB_STATE, P.JOB_END_DATE FROM SYSTEM_TABLE_COLUMNS_METADATA C LEFT JOIN SM_COLUMN_DATA_PROFILE P ON P.STCM_ID = C.STCM_ID "
					+ "WHERE C.STCM_ID = ? ORDER BY P.ID DESC", Integer.parseInt(columnId)))
				for (Map.Entry<String, Object> e : row.entrySet())
					if (!column.has(e.getKey()))
						column.put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
			if (column.length() > 0)
				result.put(column);
		}
		return result;
	}
}
