/*
 * Stores business policies in BGM_POLICY and reads them back, with the steward and status written
 * as ids. values turns a policy into parameters in the order of COLUMNS. savePolicy and
 * updatePolicy then append the audit user from userDetails and the current time, and
 * EnvironmentProcedures runs the statement. findPolicy maps a row through toPolicyIds.
 * exportToWorkbook adds a sheet of policies and a sheet of their key values to a workbook the
 * caller supplies.
 */
package unnamed;

import com.ads.api.beans.bgm.BusinessPolicy;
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
 * Writing business policies (BGM_POLICY). On the way in, data steward and status may be given as
 * ids (as text) or as names; findPolicy gives them as ids.
 */
public class BusinessPolicyStore {

	/**
	 * The twenty columns written on insert and update. values must give one parameter per column
	 * in this same order, and the update statement builds its SET list from the commas between the
	 * names.
	 */
	static final String COLUMNS = "CATALOG_ID, POLICY_NAME, POLICY_DEFINITION, POLICY_DESCRIPTION, POLICY_NOTES, DATA_STEWARD_ID, STATUS_ID, POLICY_START_DATE, "
			+ "POLICY_END_DATE, POLICY_VALIDITY, USER_DEFINED_FIELD_1, USER_DEFINED_FIELD_2, USER_DEFINED_FIELD_3, USER_DEFINED_FIELD_4, USER_DEFINED_FIELD_5, "
			+ "USER_DEFINED_FIELD_6, USER_DEFINED_FIELD_7, USER_DEFINED_FIELD_8, USER_DEFINED_FIELD_9, USER_DEFINED_FIELD_10";

	/**
	 * Supplies the audit user for CREATED_BY and LAST_MODIFIED_BY. With the no-argument
	 * constructor it stays null, and a null user is then written.
	 */
	public UserDetails userDetails;

	public BusinessPolicyStore() {
	}

	public BusinessPolicyStore(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	private String userId() {
		return userDetails == null ? null : userDetails.getUserId();
	}

	/**
	 * Returns a growable list so the callers can append audit values after the twenty column
	 * values. Steward and status pass through BusinessRuleManager.masterId, so "12" becomes 12, a
	 * name is looked up, and null or blank becomes -1.
	 */
	private static List<Object> values(BusinessPolicy p) {
		return new ArrayList<Object>(Arrays.asList(p.getCatalogId(), p.getName(), p.getDefinition(), p.getDescription(), p.getNotes(),
				BusinessRuleManager.masterId("DATASTEWARD", p.getDataSteward()), BusinessRuleManager.masterId("BGM_GLOSSARY_STATUS", p.getStatus()),
				p.getPolicyStartDate(), p.getPolicyEndDate(), p.getPolicyValidity(), p.getUserDefinedField_1(), p.getUserDefinedField_2(),
				p.getUserDefinedField_3(), p.getUserDefinedField_4(), p.getUserDefinedField_5(), p.getUserDefinedField_6(), p.getUserDefinedField_7(),
				p.getUserDefinedField_8(), p.getUserDefinedField_9(), p.getUserDefinedField_10()));
	}

	/**
	 * Adds the policy; the new id (Integer) is the status' user object.
	 */
	public RequestStatus savePolicy(BusinessPolicy policy) {
		// If the existence check for this catalog and name succeeds, the save stops before any
		// insert is made.
		if (new BGPolicyService().checkPolicyExists(String.valueOf(policy.getCatalogId()), policy.getName(), "-1").isRequestSuccess())
			return new RequestStatus<Integer>(false, "Business Policy already exists");
		List<Object> params = values(policy);
		params.add(userId());
		params.add(EnvironmentProcedures.now());
		// The twenty column values plus the user and the time make 22 parameters, matching the
		// column list with CREATED_BY and CREATED_DATETIME.
		int id = EnvironmentProcedures.insert("INSERT INTO BGM_POLICY (" + COLUMNS + ", CREATED_BY, CREATED_DATETIME) VALUES (" + EnvironmentProcedures.marks(params.size())
				+ ")", params.toArray());
		// An id above zero counts as success. The id goes onto the status and the policy in either
		// case, so callers should test the status rather than the id.
		RequestStatus<Integer> status = new RequestStatus<Integer>(id > 0, id > 0 ? "Business Policy saved" : "Business Policy not saved");
		status.setUserObject(id);
		policy.setId(id);
		return status;
	}

	/**
	 * Updates the policy; its id (Integer) is the status' user object.
	 */
	public RequestStatus updatePolicy(BusinessPolicy policy) {
		List<Object> params = values(policy);
		params.add(userId());
		params.add(EnvironmentProcedures.now());
		params.add(policy.getId());
		// The replace turns "CATALOG_ID, POLICY_NAME, ..." into "CATALOG_ID = ?, POLICY_NAME = ?,
		// ...", except the last column, whose " = ?" is added here. The 23 parameters follow that
		// order and end with the id for the WHERE clause.
		int n = EnvironmentProcedures.update("UPDATE BGM_POLICY SET " + COLUMNS.replace(",", " = ?,") + " = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATETIME = ? "
				+ "WHERE POLICY_ID = ?", params.toArray());
		// Zero changed rows means no policy has that id; the status still carries the id that was
		// asked for.
		RequestStatus<Integer> status = new RequestStatus<Integer>(n > 0, n > 0 ? "Business Policy updated" : "Business Policy not found");
		status.setUserObject(policy.getId());
		return status;
	}

	static BusinessPolicy toPolicyIds(ResultSet rs) throws SQLException {
		BusinessPolicy p = new BusinessPolicy();
		p.setId(rs.getInt("POLICY_ID"));
		p.setCatalogId(rs.getInt("CATALOG_ID"));
		p.setName(rs.getString("POLICY_NAME"));
		p.setDefinition(rs.getString("POLICY_DEFINITION"));
		p.setDescription(rs.getString("POLICY_DESCRIPTION"));
		p.setNotes(rs.getString("POLICY_NOTES"));
		// The steward column holds an id, and both steward fields get it as text, so a found
		// policy shows ids rather than names. Passing it back to updatePolicy works because
		// masterId parses digit text.
		p.setDataSteward(rs.getString("DATA_STEWARD_ID"));
		p.setDataStewardId(rs.getString("DATA_STEWARD_ID"));
		p.setStatus(rs.getString("STATUS_ID"));
		p.setPolicyStartDate(rs.getString("POLICY_START_DATE"));
		p.setPolicyEndDate(rs.getString("POLICY_END_DATE"));
		p.setPolicyValidity(rs.getString("POLICY_VALIDITY"));
		p.setUserDefinedField_1(rs.getString("USER_DEFINED_FIELD_1"));
		p.setUserDefinedField_2(rs.getString("USER_DEFINED_FIELD_2"));
		p.setUserDefinedField_3(rs.getString("USER_DEFINED_FIELD_3"));
		p.setUserDefinedField_4(rs.getString("USER_DEFINED_FIELD_4"));
		p.setUserDefinedField_5(rs.getString("USER_DEFINED_FIELD_5"));
		p.setUserDefinedField_6(rs.getString("USER_DEFINED_FIELD_6"));
		p.setUserDefinedField_7(rs.getString("USER_DEFINED_FIELD_7"));
		p.setUserDefinedField_8(rs.getString("USER_DEFINED_FIELD_8"));
		p.setUserDefinedField_9(rs.getString("USER_DEFINED_FIELD_9"));
		p.setUserDefinedField_10(rs.getString("USER_DEFINED_FIELD_10"));
		p.setAuditHistory(BGTermService.audit(rs));
		return p;
	}

	/**
	 * The policy with the ids of its steward and status; null when there is none.
	 */
	public BusinessPolicy findPolicy(int policyId) {
		return EnvironmentProcedures.first("SELECT * FROM BGM_POLICY WHERE POLICY_ID = ?", BusinessPolicyStore::toPolicyIds, policyId);
	}

	/**
	 * Appends a sheet of the policies and one of their key values.
	 */
	public Workbook exportToWorkbook(Workbook workbook, List<BusinessPolicy> policies) {
		List<List<String>> records = new ArrayList<List<String>>();
		List<List<String>> keyValues = new ArrayList<List<String>>();
		for (BusinessPolicy p : policies) {
			records.add(Arrays.asList(p.getPolicyHierarchy(), p.getName(), p.getDefinition(), p.getDescription(), p.getNotes(), p.getDataSteward(),
					p.getStatus(), p.getPolicyStartDate(), p.getPolicyEndDate(), p.getPolicyValidity(), p.getAssociatedBusinessRulesCount(),
					p.getAssociatedTechnicalMetadataCount()));
			// Key values are read once per policy and labelled hierarchy/name, so every property
			// row names its policy.
			for (KeyValue kv : ArtifactKeyValueService.getKeyValues(String.valueOf(p.getId()), BGPolicyService.POLICY))
				keyValues.add(Arrays.asList(p.getPolicyHierarchy() + "/" + p.getName(), kv.getKey(), kv.getValue()));
		}
		BGTermService.sheet(workbook, "Business Policies", Arrays.asList("Catalog", "Business Policy", "Definition", "Description", "Notes", "Data Steward",
				"Status", "Start Date", "End Date", "Validity", "Associated Business Rules", "Associated Technical Metadata"), records);
		// Both sheets go into the same workbook, and what the second sheet call gives is returned.
		return BGTermService.sheet(workbook, "Business Policy Properties", Arrays.asList("Business Policy", "Key", "Value"), keyValues);
	}
}
