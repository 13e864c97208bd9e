package unnamed;

import com.ads.api.beans.bgm.BusinessPolicy;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
import com.ads.businessglossary.form.BusinessTermForm;
import com.ads.businessglossary.vo.BusinessTerm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.RequestStatus;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Business terms (BGM_TERM) in their catalog tree (BGM_CATALOG): a term's hierarchy path is its
 * catalogs from the root down, then the term, joined by "/".
 */
public class BGTermService {

	public UserDetails userDetails;

	public BGTermService() {
	}

	public BGTermService(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * "Catalog/Sub catalog/" for a catalog id, from the root down.
	 */
	static String catalogPath(int catalogId, Map<Integer, Object[]> catalogs) {
		StringBuilder path = new StringBuilder();
		Object[] catalog;
		int guard = 0;
		while ((catalog = catalogs.get(catalogId)) != null && guard++ < 100) {
			path.insert(0, catalog[0] + "/");
			catalogId = (Integer) catalog[1];
		}
		return path.toString();
	}

	static Map<Integer, Object[]> catalogs() {
		Map<Integer, Object[]> catalogs = new HashMap<Integer, Object[]>();
		EnvironmentProcedures.query("SELECT CATALOG_ID, CATALOG_NAME, PARENT_CATALOG_ID FROM BGM_CATALOG",
				rs -> catalogs.put(rs.getInt(1), new Object[] { rs.getString(2), rs.getInt(3) }));
		return catalogs;
	}

	/**
	 * Every valid term's id by its hierarchy path.
	 */
	public Map<String, Integer> getTermIdMap() {
		Map<Integer, Object[]> catalogs = catalogs();
		Map<String, Integer> terms = new HashMap<String, Integer>();
		EnvironmentProcedures.query("SELECT BUSINESS_TERM_ID, CATALOG_ID, BUSINESS_TERM_NAME FROM BGM_TERM WHERE VALID = 1",
				rs -> terms.put(catalogPath(rs.getInt(2), catalogs) + rs.getString(3), rs.getInt(1)));
		return terms;
	}

	/**
	 * The hierarchy path of a term, or "" when there is no such term.
	 */
	public static String getHierarchyPath(String termId) {
		List<Object[]> term = EnvironmentProcedures.query("SELECT CATALOG_ID, BUSINESS_TERM_NAME FROM BGM_TERM WHERE BUSINESS_TERM_ID = ?",
				rs -> new Object[] { rs.getInt(1), rs.getString(2) }, Integer.parseInt(termId));
		return term.isEmpty() ? "" : catalogPath((Integer) term.get(0)[0], catalogs()) + term.get(0)[1];
	}

	/* ---------------------------------------------------------------- glossary helpers */

	static final String TERM = AMMObjectTypes.BGM_TERM_ID;

	static final String[] ENABLE_STATUS_NAMES = { "BGM_DATA_COLLECTION_TYPE", "BGM_DATA_OBJECT_TYPE", "BGM_MEANING_CATEGORY_TYPE" };

	/**
	 * Terms with the names of their catalog, master values (ADS_KEY_VALUE) and data steward
	 * (FORM_FIELD_DATA); callers add " AND ..." conditions and the order.
	 */
	static final String TERMS = "SELECT T.*, C.CATALOG_NAME, C.PARENT_CATALOG_ID, K1.KEY_NAME STATUS_NAME, K2.KEY_NAME CLASSIFICATION_NAME, "
			+ "K3.KEY_NAME OBJECT_TYPE_NAME, K4.KEY_NAME COLLECTION_TYPE_NAME, K5.KEY_NAME MEANING_CATEGORY_NAME, S.FIELD_DATA STEWARD_NAME "
			+ "FROM BGM_TERM T LEFT JOIN BGM_CATALOG C ON C.CATALOG_ID = T.CATALOG_ID LEFT JOIN ADS_KEY_VALUE K1 ON K1.KV_ID = T.STATUS_ID "
			+ "LEFT JOIN ADS_KEY_VALUE K2 ON K2.KV_ID = T.DATA_CLASSIFICATION_TYPE_ID LEFT JOIN ADS_KEY_VALUE K3 ON K3.KV_ID = T.DATA_OBJECT_TYPE_ID "
			+ "LEFT JOIN ADS_KEY_VALUE K4 ON K4.KV_ID = T.DATA_COLLECTION_TYPE_ID LEFT JOIN ADS_KEY_VALUE K5 ON K5.KV_ID = T.MEANING_CATEGORY_TYPE_ID "
			+ "LEFT JOIN FORM_FIELD_DATA S ON S.FIELD_DATA_ID = T.DATA_STEWARD_ID WHERE T.VALID = 1";

	static String na(String name) {
		return name == null ? "N/A" : name;
	}

	static AuditHistory audit(ResultSet rs) throws SQLException {
		Timestamp created = rs.getTimestamp("CREATED_DATETIME");
		Timestamp modified = rs.getTimestamp("LAST_MODIFIED_DATETIME");
		String modifiedBy = rs.getString("LAST_MODIFIED_BY");
		return new AuditHistory(rs.getString("CREATED_BY"), created, modifiedBy == null ? rs.getString("CREATED_BY") : modifiedBy,
				modified == null ? created : modified);
	}

	static BusinessTerm toTerm(ResultSet rs) throws SQLException {
		BusinessTerm t = new BusinessTerm();
		t.setBusinessTermId(rs.getInt("BUSINESS_TERM_ID"));
		t.setCatalogId(rs.getInt("CATALOG_ID"));
		t.setParentCatalogId(rs.getString("PARENT_CATALOG_ID"));
		t.setBusinessTermName(rs.getString("BUSINESS_TERM_NAME"));
		t.setDefinition(rs.getString("DEFINITION"));
		t.setDescription(rs.getString("DESCRIPTION"));
		t.setNotes(rs.getString("NOTES"));
		t.setAcronym(rs.getString("ACRONYM"));
		t.setPublish(rs.getString("PUBLISH"));
		t.setValid(rs.getInt("VALID") == 1);
		t.setTermImage(rs.getString("TERM_IMAGE"));
		t.setStatusId(rs.getInt("STATUS_ID"));
		t.setStatus(na(rs.getString("STATUS_NAME")));
		t.setDataClassificationTypeId(rs.getInt("DATA_CLASSIFICATION_TYPE_ID"));
		t.setDataClassificationType(rs.getString("CLASSIFICATION_NAME"));
		t.setDataObjectTypeId(rs.getInt("DATA_OBJECT_TYPE_ID"));
		t.setDataObjectType(rs.getString("OBJECT_TYPE_NAME"));
		t.setDataCollectionTypeId(rs.getInt("DATA_COLLECTION_TYPE_ID"));
		t.setDataCollectionType(rs.getString("COLLECTION_TYPE_NAME"));
		t.setMeaningCategoryTypeId(rs.getInt("MEANING_CATEGORY_TYPE_ID"));
		t.setMeaningCategoryType(rs.getString("MEANING_CATEGORY_NAME"));
		t.setDataStewardId(rs.getInt("DATA_STEWARD_ID"));
		t.setDataStewardName(rs.getString("STEWARD_NAME"));
		t.setWorkflowStatus(rs.getString("WORKFLOW_STATUS"));
		t.setSourceId(rs.getString("SOURCE_ID"));
		t.setSourceReference(rs.getString("SOURCE_REFERENCE"));
		t.setUserDefinedField_1(rs.getString("USER_DEFINED_FIELD_1"));
		t.setUserDefinedField_2(rs.getString("USER_DEFINED_FIELD_2"));
		t.setUserDefinedField_3(rs.getString("USER_DEFINED_FIELD_3"));
		t.setUserDefinedField_4(rs.getString("USER_DEFINED_FIELD_4"));
		t.setUserDefinedField_5(rs.getString("USER_DEFINED_FIELD_5"));
		t.setUserDefinedField_6(rs.getString("USER_DEFINED_FIELD_6"));
		t.setUserDefinedField_7(rs.getString("USER_DEFINED_FIELD_7"));
		t.setUserDefinedField_8(rs.getString("USER_DEFINED_FIELD_8"));
		t.setUserDefinedField_9(rs.getString("USER_DEFINED_FIELD_9"));
		t.setUserDefinedField_10(rs.getString("USER_DEFINED_FIELD_10"));
		t.setAuditHistory(audit(rs));
		return t;
	}

	/**
	 * Terms matching the conditions appended to TERMS, each with its catalog hierarchy.
	 */
	static List<BusinessTerm> terms(String tail, List<Object> params) {
		List<BusinessTerm> terms = EnvironmentProcedures.query(TERMS + tail, BGTermService::toTerm, params.toArray());
		Map<Integer, Object[]> catalogs = catalogs();
		for (BusinessTerm t : terms) {
			String path = catalogPath(t.getCatalogId(), catalogs);
			t.setTermHierarchy(path.endsWith("/") ? path.substring(0, path.length() - 1) : path);
			t.setTermIdHierarchy(catalogIdPath(t.getCatalogId(), catalogs));
		}
		return terms;
	}

	static List<BusinessTerm> terms(String tail, Object... params) {
		List<Object> list = new ArrayList<Object>();
		for (Object p : params)
			list.add(p);
		return terms(tail, list);
	}

	/**
	 * "1/4/9" for a catalog id, from the root down.
	 */
	static String catalogIdPath(int catalogId, Map<Integer, Object[]> catalogs) {
		StringBuilder path = new StringBuilder();
		int guard = 0;
		while (catalogs.containsKey(catalogId) && guard++ < 100) {
			path.insert(0, path.length() == 0 ? String.valueOf(catalogId) : catalogId + "/");
			catalogId = (Integer) catalogs.get(catalogId)[1];
		}
		return path.toString();
	}

	/**
	 * The catalog and every catalog below it; for -1 (the root) every catalog.
	 */
	static List<Integer> subtree(int catalogId) {
		Map<Integer, Object[]> catalogs = catalogs();
		List<Integer> ids = new ArrayList<Integer>();
		if (catalogId > 0)
			ids.add(catalogId);
		for (int i = -1; i < ids.size(); i++) {
			int parent = i < 0 ? catalogId : ids.get(i);
			for (Map.Entry<Integer, Object[]> c : catalogs.entrySet())
				if ((Integer) c.getValue()[1] == parent && !ids.contains(c.getKey()))
					ids.add(c.getKey());
		}
		return ids;
	}

	/**
	 * " AND column IN (?,?)" over the ids, adding them to the parameters.
	 */
	static String in(String column, List<?> ids, List<Object> params) {
		params.addAll(ids);
		return " AND " + column + " IN (" + EnvironmentProcedures.marks(ids.size()) + ")";
	}

	/**
	 * The first-letter filter of the alphabetical views: a letter, "#" (or "0-9") for names not
	 * starting with a letter; nothing for none or "ALL".
	 */
	static String letter(String column, String letter, List<Object> params) {
		if (letter == null || letter.trim().isEmpty() || "ALL".equalsIgnoreCase(letter) || "null".equals(letter))
			return "";
		if ("#".equals(letter) || "0-9".equals(letter))
			return " AND UPPER(SUBSTRING(" + column + ", 1, 1)) NOT BETWEEN 'A' AND 'Z'";
		params.add(letter.trim().toUpperCase() + "%");
		return " AND UPPER(" + column + ") LIKE ?";
	}

	/**
	 * The filters of a search criteria: "SelectedLetter" and a text in "searchText" (part of the name).
	 */
	static String filters(String column, JSONObject criteria, List<Object> params) {
		if (criteria == null)
			return "";
		String sql = letter(column, criteria.optString("SelectedLetter", null), params);
		String text = criteria.optString("searchText", "");
		if (!text.trim().isEmpty()) {
			params.add("%" + text.trim().toUpperCase() + "%");
			sql += " AND UPPER(" + column + ") LIKE ?";
		}
		return sql;
	}

	/**
	 * The page that the criteria ask for: pageSize + 1 rows from the 1-based "rowCount"; all rows
	 * when pageSize is 0.
	 */
	static String page(JSONObject criteria, List<Object> params) {
		int size = criteria == null ? 0 : criteria.optInt("pageSize", 0);
		if (size <= 0)
			return "";
		params.add(Math.max(0, criteria.optLong("rowCount", 1) - 1));
		params.add(size + 1);
		return " OFFSET ? ROWS FETCH NEXT ? ROWS ONLY";
	}

	/**
	 * The id (ADS_KEY_VALUE.KV_ID) of a value of a master list (a master definition by name); -1
	 * when there is none.
	 */
	static int masterId(String definition, String value) {
		if (value == null || value.trim().isEmpty())
			return -1;
		List<Integer> ids = EnvironmentProcedures.ints("SELECT KV.KV_ID FROM ADS_KEY_VALUE KV JOIN ADS_MASTER_DEFINITION M ON KV.OBJECT_ID = CAST(M.MD_ID AS VARCHAR(100)) "
				+ "WHERE KV.OBJECT_TYPE_ID = ? AND M.MD_NAME = ? AND KV.KEY_NAME = ?", AMMObjectTypes.MT_DEFINITION_ID, definition, value.trim());
		return ids.isEmpty() ? -1 : ids.get(0);
	}

	/**
	 * The id of a data steward by name; -1 when there is none.
	 */
	static int stewardId(String name) {
		if (name == null || name.trim().isEmpty())
			return -1;
		List<Integer> ids = EnvironmentProcedures.ints("SELECT FIELD_DATA_ID FROM FORM_FIELD_DATA WHERE FORM_FIELD = ? AND FIELD_DATA = ?", "DATASTEWARD", name.trim());
		return ids.isEmpty() ? -1 : ids.get(0);
	}

	static String stewardName(int id) {
		return EnvironmentProcedures.string("SELECT FIELD_DATA FROM FORM_FIELD_DATA WHERE FIELD_DATA_ID = ?", id);
	}

	static String masterName(int id) {
		return EnvironmentProcedures.string("SELECT KEY_NAME FROM ADS_KEY_VALUE WHERE KV_ID = ?", id);
	}

	/**
	 * Ids (as text) of the objects of a type associated with an object (ADS_ASSOCIATIONS).
	 */
	static List<String> associated(String sourceTypeId, int sourceId, String targetTypeId) {
		return EnvironmentProcedures.strings("SELECT ASSOCIATED_OBJECT_ID FROM ADS_ASSOCIATIONS WHERE OBJECT_TYPE_ID = ? AND OBJECT_ID = ? AND ASSOCIATED_OBJECT_TYPE_ID = ? "
				+ "ORDER BY ASSOCIATION_ORDER, ASSOCIATION_ID", Integer.parseInt(sourceTypeId), sourceId, Integer.parseInt(targetTypeId));
	}

	/**
	 * Ids (as text) of the objects of a type that have the given object associated.
	 */
	static List<String> associating(String sourceTypeId, String targetTypeId, int targetId) {
		return EnvironmentProcedures.strings("SELECT OBJECT_ID FROM ADS_ASSOCIATIONS WHERE OBJECT_TYPE_ID = ? AND ASSOCIATED_OBJECT_TYPE_ID = ? AND ASSOCIATED_OBJECT_ID = ?",
				Integer.parseInt(sourceTypeId), Integer.parseInt(targetTypeId), targetId);
	}

	/**
	 * Removes every association from or to the objects.
	 */
	static void deleteAssociations(String typeId, List<?> ids) {
		for (Object id : ids)
			EnvironmentProcedures.update("DELETE FROM ADS_ASSOCIATIONS WHERE (OBJECT_TYPE_ID = ? AND OBJECT_ID = ?) OR (ASSOCIATED_OBJECT_TYPE_ID = ? AND ASSOCIATED_OBJECT_ID = ?)",
					Integer.parseInt(typeId), Integer.parseInt(String.valueOf(id).trim()), Integer.parseInt(typeId), Integer.parseInt(String.valueOf(id).trim()));
	}

	/**
	 * Appends a sheet (header row, then one row a record) to the workbook.
	 */
	static Workbook sheet(Workbook workbook, String name, List<String> headers, List<List<String>> records) {
		String sheetName = name;
		for (int i = 2; workbook.getSheet(sheetName) != null; i++)
			sheetName = name + " " + i;
		Sheet sheet = workbook.createSheet(sheetName);
		sheet.setDefaultColumnWidth(25);
		Row header = sheet.createRow(0);
		for (int c = 0; c < headers.size(); c++)
			header.createCell(c).setCellValue(headers.get(c));
		for (int r = 0; r < records.size(); r++) {
			Row row = sheet.createRow(r + 1);
			for (int c = 0; c < records.get(r).size(); c++)
				row.createCell(c).setCellValue(records.get(r).get(c) == null ? "" : records.get(r).get(c));
		}
		return workbook;
	}

	/**
	 * The key names of the key values, once each, in order.
	 */
	static List<String> keyNames(List<KeyValue> keyValues) {
		Set<String> keys = new LinkedHashSet<String>();
		for (KeyValue kv : keyValues)
			keys.add(kv.getKey());
		return new ArrayList<String>(keys);
	}

	/**
	 * Distinct keys (as key values without value) of the key values of the objects of a type.
	 */
	static List<KeyValue> keysOf(String objectTypeId, List<?> objectIds) {
		List<KeyValue> keys = new ArrayList<KeyValue>();
		if (objectIds.isEmpty())
			return keys;
		List<Object> params = new ArrayList<Object>();
		params.add(objectTypeId);
		for (Object id : objectIds)
			params.add(String.valueOf(id));
		for (String key : EnvironmentProcedures.strings("SELECT DISTINCT KEY_NAME FROM ADS_KEY_VALUE WHERE OBJECT_TYPE_ID = ? AND OBJECT_ID IN ("
				+ EnvironmentProcedures.marks(objectIds.size()) + ") ORDER BY KEY_NAME", params.toArray()))
			keys.add(new KeyValue(key));
		return keys;
	}

	static List<String> termRecord(BusinessTerm t) {
		List<String> r = new ArrayList<String>();
		r.add(t.getTermHierarchy());
		r.add(t.getBusinessTermName());
		r.add(t.getDefinition());
		r.add(t.getDescription());
		r.add(t.getStatus());
		r.add(t.getDataClassificationType());
		r.add(t.getDataObjectType());
		r.add(t.getDataCollectionType());
		r.add(t.getMeaningCategoryType());
		r.add(t.getDataStewardName());
		r.add(t.getAcronym());
		r.add(t.getNotes());
		return r;
	}

	static final List<String> TERM_HEADERS = java.util.Arrays.asList("Catalog", "Business Term", "Definition", "Description", "Status",
			"Data Classification Type", "Data Object Type", "Data Collection Type", "Meaning Category Type", "Data Steward", "Acronym", "Notes");

	/**
	 * A sheet of the terms, and one of their key values (term, key, value).
	 */
	static Workbook termSheets(Workbook workbook, List<BusinessTerm> terms) {
		List<List<String>> records = new ArrayList<List<String>>();
		List<List<String>> keyValues = new ArrayList<List<String>>();
		for (BusinessTerm t : terms) {
			records.add(termRecord(t));
			for (KeyValue kv : ArtifactKeyValueService.getKeyValues(String.valueOf(t.getBusinessTermId()), TERM))
				keyValues.add(java.util.Arrays.asList(t.getTermHierarchy() + "/" + t.getBusinessTermName(), kv.getKey(), kv.getValue()));
		}
		sheet(workbook, "Business Terms", TERM_HEADERS, records);
		return sheet(workbook, "Business Term Properties", java.util.Arrays.asList("Business Term", "Key", "Value"), keyValues);
	}

	String userId() {
		return userDetails == null ? null : userDetails.getUserId();
	}

	/* ---------------------------------------------------------------- terms */

	/**
	 * The term of a form, with the ids of the master values and the steward the form names.
	 */
	@SneakyThrows
	public static BusinessTerm toBusinessTerm(BusinessTermForm form) {
		BusinessTerm term = new BusinessTerm();
		BeanUtils.copyProperties(term, form);
		return refreshTerm(term);
	}

	/**
	 * Sets the names of the master values and the steward from their ids; where a value has no
	 * id yet (0 or -1), its id from the name given.
	 */
	public static BusinessTerm refreshTerm(BusinessTerm term) {
		term.setStatusId(refresh("BGM_GLOSSARY_STATUS", term.getStatus(), term.getStatusId()));
		term.setStatus(na(masterName(term.getStatusId())));
		term.setDataClassificationTypeId(refresh("BGM_DATA_CLASSIFICATION_TYPE", term.getDataClassificationType(), term.getDataClassificationTypeId()));
		term.setDataClassificationType(masterName(term.getDataClassificationTypeId()));
		term.setDataObjectTypeId(refresh("BGM_DATA_OBJECT_TYPE", term.getDataObjectType(), term.getDataObjectTypeId()));
		term.setDataObjectType(masterName(term.getDataObjectTypeId()));
		term.setDataCollectionTypeId(refresh("BGM_DATA_COLLECTION_TYPE", term.getDataCollectionType(), term.getDataCollectionTypeId()));
		term.setDataCollectionType(masterName(term.getDataCollectionTypeId()));
		term.setMeaningCategoryTypeId(refresh("BGM_MEANING_CATEGORY_TYPE", term.getMeaningCategoryType(), term.getMeaningCategoryTypeId()));
		term.setMeaningCategoryType(masterName(term.getMeaningCategoryTypeId()));
		if (term.getDataStewardId() <= 0)
			term.setDataStewardId(stewardId(term.getDataStewardName()));
		term.setDataStewardName(stewardName(term.getDataStewardId()));
		return term;
	}

	private static int refresh(String definition, String name, int id) {
		return id > 0 ? id : masterId(definition, name);
	}

	/**
	 * Adds a term; the new term's id is the status' user object.
	 */
	public RequestStatus<Integer> saveTerm(BusinessTerm term) {
		if (checkTermExists(String.valueOf(term.getCatalogId()), term.getBusinessTermName(), "-1").isRequestSuccess()) {
			RequestStatus<Integer> exists = new RequestStatus<Integer>(false, "Business Term already exists");
			exists.setUserObject(-1);
			return exists;
		}
		term.setBusinessTermId(0);
		term.setAuditHistory(new AuditHistory(userId(), EnvironmentProcedures.now(), userId(), EnvironmentProcedures.now()));
		RequestStatus<Integer> status = new BGTermDataService().saveTermData(term);
		if (status.isRequestSuccess())
			AuditLogger.logHistory(DatabaseUtil.addHistoryTypeId, term.toString().replaceAll("null", ""), status.getUserObject(), Integer.parseInt(TERM), userId());
		return status;
	}

	/**
	 * The term with its key values, associations and the counts of them; null when there is none.
	 */
	public BusinessTerm getTerm(int termId) {
		BusinessTerm term = new BGTermDataService().getTermById(termId);
		if (term == null)
			return null;
		term.setKeyValues(ArtifactKeyValueService.getKeyValues(String.valueOf(termId), TERM));
		term.setAssociatedBusinessTermsList(AssociatedBusinessTermsManager.getAssociatedBusinessTerms(termId));
		term.setAssociatedBusinessTermsCount(String.valueOf(term.getAssociatedBusinessTermsList().size()));
		term.setAssociatedTechnicalMetadatList(AssociatedTechnicalMetadataManager.getTechnicalMetadata(associated(TERM, termId, AMMObjectTypes.SM_COLUMN_ID)));
		term.setAssociatedTechnicalMetadataCount(String.valueOf(term.getAssociatedTechnicalMetadatList().size()));
		List<BusinessPolicy> policies = BGPolicyService.policies(associated(TERM, termId, AMMObjectTypes.BGM_POLICY_ID));
		term.setAssociatedBusinesPolicies(policies);
		term.setAssociatedPoliciesCount(String.valueOf(policies.size()));
		term.setTermSupportFilesCount(EnvironmentProcedures.string("SELECT COUNT(*) FROM " + EnvironmentProcedures.DOC + " WHERE OBJECT_TYPE_ID = ? AND OBJECT_ID = ?",
				Integer.parseInt(TERM), termId));
		return term;
	}

	/**
	 * The term as a form (for the user defined fields).
	 */
	@SneakyThrows
	public BusinessTermForm getTermForm(int termId) {
		BusinessTermForm form = new BusinessTermForm();
		BusinessTerm term = new BGTermDataService().getTermById(termId);
		if (term != null)
			BeanUtils.copyProperties(form, term);
		return form;
	}

	/**
	 * The terms of the form's catalog and the catalogs below it (-1: all), filtered and paged as
	 * the criteria ask; with key values unless "loadKeyValues" is false.
	 */
	public static List<BusinessTerm> searchTerms(BusinessTermForm form, JSONObject criteria) {
		List<Object> params = new ArrayList<Object>();
		String tail = form.getCatalogId() > 0 ? in("T.CATALOG_ID", subtree(form.getCatalogId()), params) : "";
		tail += filters("T.BUSINESS_TERM_NAME", criteria, params) + " ORDER BY T.BUSINESS_TERM_NAME";
		List<BusinessTerm> terms = terms(tail + page(criteria, params), params);
		if (criteria == null || criteria.optBoolean("loadKeyValues", true))
			for (BusinessTerm t : terms)
				t.setKeyValues(ArtifactKeyValueService.getKeyValues(String.valueOf(t.getBusinessTermId()), TERM));
		return terms;
	}

	/**
	 * All terms, filtered and paged as the criteria ask; with key values as the layout values ask.
	 */
	public List<BusinessTerm> searchAllTerms(JSONObject criteria, JSONObject layoutValues) {
		BusinessTermForm form = new BusinessTermForm();
		form.setCatalogId(-1);
		JSONObject c = criteria == null ? new JSONObject() : new JSONObject(criteria.toString());
		c.put("loadKeyValues", layoutValues == null || layoutValues.optBoolean("loadKeyValues", true));
		return searchTerms(form, c);
	}

	/**
	 * Every term as JSON: [{"id", "name", "hierarchy"}].
	 */
	public static String getAllTerms() {
		return toJson(terms(" ORDER BY T.BUSINESS_TERM_NAME")).toString();
	}

	static JSONArray toJson(List<BusinessTerm> terms) {
		JSONArray array = new JSONArray();
		for (BusinessTerm t : terms)
			array.put(new JSONObject().put("id", t.getBusinessTermId()).put("name", t.getBusinessTermName()).put("hierarchy", t.getTermHierarchy())
					.put("catalogId", t.getCatalogId()));
		return array;
	}

	/**
	 * The name of the term's image file; "" when it has none.
	 */
	public static String getTermImageName(int termId) {
		String name = EnvironmentProcedures.string("SELECT TERM_IMAGE FROM BGM_TERM WHERE BUSINESS_TERM_ID = ?", termId);
		return name == null ? "" : name;
	}

	/**
	 * The terms of a data steward (by name) as JSON.
	 */
	public JSONArray getTermsByDataSteward(String dataStewardName) {
		return toJson(terms(" AND T.DATA_STEWARD_ID = ? ORDER BY T.BUSINESS_TERM_NAME", stewardId(dataStewardName)));
	}

	/**
	 * The history of a term (AMM_HISTORY) as JSON: [{"action", "description", "user", "date"}].
	 */
	public String getAuditDetails(String termId) {
		JSONArray rows = new JSONArray();
		for (Map<String, Object> r : EnvironmentProcedures.rows("SELECT T.HISTORYTYPENAME, H.HISTORYDESC, H.USER_ID, H.CREATED_DATETIME FROM AMM_HISTORY H "
				+ "LEFT JOIN AMM_HISTORY_TYPES T ON T.HISTORYTYPEID = H.HISTORYTYPEID WHERE H.OBJECTTYPEID = ? AND H.OBJECTID = ? ORDER BY H.HISTORYID DESC", TERM, termId))
			rows.put(new JSONObject().put("action", String.valueOf(r.get("HISTORYTYPENAME"))).put("description", String.valueOf(r.get("HISTORYDESC")))
					.put("user", String.valueOf(r.get("USER_ID"))).put("date", String.valueOf(r.get("CREATED_DATETIME"))));
		return rows.toString();
	}

	/**
	 * Deletes the terms with their key values and associations.
	 */
	public RequestStatus<String> deleteTerms(List<String> termIds) {
		List<String> ids = new ArrayList<String>();
		for (String id : termIds)
			if (!id.trim().isEmpty())
				ids.add(id.trim());
		if (ids.isEmpty())
			return new RequestStatus<String>(false, "No business term selected");
		List<Object> params = new ArrayList<Object>();
		String where = in("BUSINESS_TERM_ID", java.util.Arrays.asList(EnvironmentProcedures.intIds(ids)), params);
		int n = EnvironmentProcedures.update("DELETE FROM BGM_TERM WHERE 1 = 1" + where, params.toArray());
		new KeyValueManager(userDetails).deleteKeyValues(ids, TERM, null, false);
		deleteAssociations(TERM, ids);
		return new RequestStatus<String>(n > 0, n + " business terms deleted");
	}

	/**
	 * Success when another term of that name (ignoring case) is in the catalog.
	 */
	public RequestStatus<String> checkTermExists(String categoryId, String termName, String termId) {
		int n = EnvironmentProcedures.ints("SELECT COUNT(*) FROM BGM_TERM WHERE CATALOG_ID = ? AND UPPER(BUSINESS_TERM_NAME) = ? AND BUSINESS_TERM_ID <> ?",
				EnvironmentProcedures.toInt(categoryId), termName == null ? "" : termName.trim().toUpperCase(), EnvironmentProcedures.toInt(termId)).get(0);
		return new RequestStatus<String>(n > 0, n > 0 ? "Business Term already exists" : "Business Term does not exist");
	}

	/**
	 * The term's status: "STATUS" its status id (-1 for none), "COUNT" the percentage of the term
	 * in it (100).
	 */
	public JSONObject getStatusCounts(int termId) {
		BusinessTerm term = new BGTermDataService().getTermById(termId);
		int status = term == null || term.getStatusId() <= 0 ? -1 : term.getStatusId();
		return new JSONObject().put("STATUS", String.valueOf(status)).put("COUNT", term == null ? "0" : "100");
	}

	public static JSONObject buildStatusFilter(String catalogId, String type) {
		return new JSONObject().put("catalogId", catalogId).put("type", type);
	}

	/**
	 * The share of the terms of the filter's catalog (and below; -1 all) in each glossary status:
	 * [{"Status", "color", "Percentage"}], N/A last.
	 */
	public JSONArray getGlossaryStatus(JSONObject filter) {
		int catalogId = EnvironmentProcedures.toInt(filter.optString("catalogId", "-1"));
		List<Object> params = new ArrayList<Object>();
		String where = catalogId > 0 ? in("CATALOG_ID", subtree(catalogId), params) : "";
		Map<Integer, Integer> counts = new HashMap<Integer, Integer>();
		EnvironmentProcedures.query("SELECT STATUS_ID, COUNT(*) FROM BGM_TERM WHERE VALID = 1" + where + " GROUP BY STATUS_ID",
				rs -> counts.put(rs.getInt(1), rs.getInt(2)), params.toArray());
		int total = counts.values().stream().mapToInt(Integer::intValue).sum();
		JSONArray result = new JSONArray();
		int known = 0;
		for (KeyValue status : getKeyValuesByType(AMMObjectTypes.BGM_GLOSSARY_STATUS_ID, AMMObjectTypes.MT_DEFINITION_ID)) {
			int n = counts.getOrDefault(status.getId(), 0);
			known += n;
			result.put(new JSONObject().put("Status", status.getKey()).put("color", status.getValue()).put("Percentage", total == 0 ? 0 : n * 100 / total));
		}
		return result.put(new JSONObject().put("Status", "N/A").put("color", "#dbdbdb").put("Percentage", total == 0 ? 0 : (total - known) * 100 / total));
	}

	/* ---------------------------------------------------------------- key values */

	/**
	 * Whether the optional term fields (data collection type, data object type, meaning category
	 * type) are shown: the JSON's value of the list's name, else the application preference of
	 * that name (the settings form saves it), else true.
	 */
	public static Map<String, String> getEnableStatusMap(JSONObject settings) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		DatabaseUtilDAO dao = new DatabaseUtilDAO();
		for (String name : ENABLE_STATUS_NAMES) {
			String value = settings != null && settings.has(name) ? String.valueOf(settings.get(name)) : dao.getAppPreferences(name);
			map.put(name, value == null || value.isEmpty() ? "true" : value);
		}
		return map;
	}

	public static List<KeyValue> getKeyValues(String objectId, String objectTypeId) {
		return ArtifactKeyValueService.getKeyValues(objectId, objectTypeId);
	}

	/**
	 * The values of the master list of an object type (e.g. BGM_GLOSSARY_STATUS): the key values
	 * of the master definition of the type's name.
	 */
	public static List<KeyValue> getKeyValuesByType(String typeId, String objectTypeId) {
		String mdId = EnvironmentProcedures.string("SELECT M.MD_ID FROM ADS_MASTER_DEFINITION M JOIN AMM_OBJECT_TYPES O ON O.OBJECT_TYPE_NAME = M.MD_NAME "
				+ "WHERE O.OBJECT_TYPE_ID = ?", EnvironmentProcedures.toInt(typeId));
		return mdId == null ? new ArrayList<KeyValue>() : getKeyValues(mdId, objectTypeId);
	}

	/**
	 * The keys of the terms of a catalog ("BusinessTerm": the catalog only, "Category": with the
	 * catalogs below it), for the columns of the terms grid.
	 */
	public static List<KeyValue> findKeyValues(String categoryId, String scope) {
		int catalogId = EnvironmentProcedures.toInt(categoryId);
		List<Object> params = new ArrayList<Object>();
		String where = catalogId <= 0 ? "" : "Category".equalsIgnoreCase(scope) ? in("CATALOG_ID", subtree(catalogId), params) : in("CATALOG_ID", java.util.Arrays.asList(catalogId), params);
		return keysOf(TERM, EnvironmentProcedures.ints("SELECT BUSINESS_TERM_ID FROM BGM_TERM WHERE VALID = 1" + where, params.toArray()));
	}

	/**
	 * The keys of the terms whose names start with the letter.
	 */
	public static List<KeyValue> getTermsByLetter(String letter) {
		List<Object> params = new ArrayList<Object>();
		String where = letter("BUSINESS_TERM_NAME", letter, params);
		return keysOf(TERM, EnvironmentProcedures.ints("SELECT BUSINESS_TERM_ID FROM BGM_TERM WHERE VALID = 1" + where, params.toArray()));
	}

	/**
	 * The key names, once each, as a JSON array.
	 */
	public JSONArray toKeysJson(List<KeyValue> keyValues) {
		return new JSONArray(keyNames(keyValues));
	}

	/**
	 * The terms of a catalog, each with whether the key value (of the catalog) is assigned to it
	 * (ADS_MASTER_CONFIG): [{"id", "name", "assigned"}].
	 */
	public JSONArray getAssignedObjects(String kvId, String objectId, String objectTypeId) {
		List<String> assigned = EnvironmentProcedures.strings("SELECT CONFIG_OBJECT_ID FROM ADS_MASTER_CONFIG WHERE KV_ID = ? AND CONFIG_OBJECT_TYPE_ID = ?",
				EnvironmentProcedures.toInt(kvId), TERM);
		JSONArray result = new JSONArray();
		for (BusinessTerm t : terms(" AND T.CATALOG_ID = ? ORDER BY T.BUSINESS_TERM_NAME", EnvironmentProcedures.toInt(objectId)))
			result.put(new JSONObject().put("id", t.getBusinessTermId()).put("name", t.getBusinessTermName())
					.put("assigned", assigned.contains(String.valueOf(t.getBusinessTermId()))));
		return result;
	}

	/**
	 * Assigns the key value to exactly the given objects (ids separated by commas) of the type.
	 */
	public RequestStatus<String> assignKeyValue(String kvId, String objectIds, String objectTypeId) {
		int id = EnvironmentProcedures.toInt(kvId);
		Map<String, Object> owner = EnvironmentProcedures.first("SELECT OBJECT_ID, OBJECT_TYPE_ID FROM ADS_KEY_VALUE WHERE KV_ID = ?", EnvironmentProcedures::rowMap, id);
		if (owner == null)
			return new RequestStatus<String>(false, "No such key value");
		String typeId = objectTypeId == null || objectTypeId.isEmpty() ? TERM : objectTypeId;
		EnvironmentProcedures.update("DELETE FROM ADS_MASTER_CONFIG WHERE KV_ID = ? AND CONFIG_OBJECT_TYPE_ID = ?", id, typeId);
		List<String> ids = EnvironmentProcedures.split(objectIds);
		for (String objectId : ids)
			EnvironmentProcedures.update("INSERT INTO ADS_MASTER_CONFIG (KV_ID, OBJECT_ID, OBJECT_TYPE_ID, CONFIG_OBJECT_ID, CONFIG_OBJECT_TYPE_ID, CREATED_BY) VALUES (?,?,?,?,?,?)",
					id, owner.get("OBJECT_ID"), owner.get("OBJECT_TYPE_ID"), objectId, typeId, userId());
		return new RequestStatus<String>(true, ids.size() + " objects assigned");
	}

	/* ---------------------------------------------------------------- associations and changes */

	/**
	 * The terms that have the given term associated.
	 */
	public List<BusinessTerm> getAssociatedTerms(int termId) {
		return termsByIds(associating(TERM, TERM, termId));
	}

	static List<BusinessTerm> termsByIds(List<String> ids) {
		if (ids.isEmpty())
			return new ArrayList<BusinessTerm>();
		List<Object> params = new ArrayList<Object>();
		return terms(in("T.BUSINESS_TERM_ID", java.util.Arrays.asList(EnvironmentProcedures.intIds(ids)), params) + " ORDER BY T.BUSINESS_TERM_NAME", params);
	}

	/**
	 * Marks the terms changed by the user now; with logHistory an edit is also written to their
	 * history.
	 */
	public void applyChanges(List<Integer> termIds, boolean logHistory) {
		for (Integer termId : termIds) {
			EnvironmentProcedures.update("UPDATE BGM_TERM SET LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATETIME = ? WHERE BUSINESS_TERM_ID = ?", userId(),
					EnvironmentProcedures.now(), termId);
			BusinessTerm term = logHistory ? new BGTermDataService().getTermById(termId) : null;
			if (term != null)
				AuditLogger.logHistory(DatabaseUtil.editHistoryTypeId, term.toString().replaceAll("null", ""), termId, Integer.parseInt(TERM), userId());
		}
	}

	/**
	 * Adds a support file (document) to a business term.
	 */
	public RequestStatus addBGSupportFile(ObjectDocumentVO document) {
		document.setObjectTypeId(TERM);
		return ObjectDocumentHelper.saveObjectDocument(document);
	}
}
