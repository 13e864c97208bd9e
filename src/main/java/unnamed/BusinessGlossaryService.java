/*
 * Imports glossary catalogs, terms and custom objects from Excel workbooks, saves user defined
 * fields, builds mind map nodes and publishes terms. An import reads a sheet through rows into
 * maps keyed by header text, resolves each row's catalog path with ensureCatalog (creating missing
 * levels), then inserts or updates one object per row and counts adds and updates into the page
 * answer built by answer. userDetails supplies the user id written to created and modified columns
 * and to audit history. Publishing sets PUBLISH to 'Y' for each term, and the *As methods then
 * render the term through Jackson as JSON or XML.
 */
package unnamed;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.util.BaseUtil;
import com.ads.businessglossary.vo.BusinessTerm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Glossary-wide work: importing catalogs and terms from Excel (the sheets the catalog reports
 * write), the user defined fields, the mind map data of a node, and publishing terms.
 */
public class BusinessGlossaryService {

	/**
	 * Public and mutable; importCategory replaces it with any non-null user it is given, and that
	 * user stays set for later calls on the same instance.
	 */
	public UserDetails userDetails;

	public BusinessGlossaryService() {
	}

	public BusinessGlossaryService(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	public BusinessGlossaryService(BaseUtil util) {
		this(util.getUserDetails());
	}

	/**
	 * With no userDetails the user id is null, so created-by and modified-by columns and history
	 * get null.
	 */
	private String userId() {
		return userDetails == null ? null : userDetails.getUserId();
	}

	/* ---------------------------------------------------------------- import */

	/**
	 * The rows of the named sheet (else the first sheet) as header to cell text.
	 */
	static List<Map<String, String>> rows(Workbook workbook, String sheetName) {
		// POI's getSheet gives null for a missing name, so an unknown or empty name (importTerms
		// passes "" for custom objects) falls back to the first sheet.
		Sheet sheet = workbook.getSheet(sheetName) != null ? workbook.getSheet(sheetName) : workbook.getSheetAt(0);
		DataFormatter formatter = new DataFormatter();
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		// The first physical row is the header. Only columns up to the header's last cell are
		// read, header columns with no cell are skipped, and when two headers share a text the
		// later column overwrites the earlier in the map.
		Row header = sheet.getRow(sheet.getFirstRowNum());
		if (header == null)
			return rows;
		for (int r = sheet.getFirstRowNum() + 1; r <= sheet.getLastRowNum(); r++) {
			Row row = sheet.getRow(r);
			if (row == null)
				continue;
			Map<String, String> values = new LinkedHashMap<String, String>();
			// DataFormatter gives each cell's displayed text, which is then trimmed; a missing
			// cell becomes "".
			for (int c = 0; c < header.getLastCellNum(); c++)
				if (header.getCell(c) != null)
					values.put(formatter.formatCellValue(header.getCell(c)).trim(), row.getCell(c) == null ? "" : formatter.formatCellValue(row.getCell(c)).trim());
			// Rows whose cells are all blank are dropped.
			if (values.values().stream().anyMatch(v -> !v.isEmpty()))
				rows.add(values);
		}
		return rows;
	}

	/**
	 * The id of the catalog at the path ("A/B/C") below the parent, creating what is missing.
	 */
	int ensureCatalog(int parentId, String path, int catalogTypeId) {
		// Each non-empty segment is looked up case-insensitively below the current id and catalog
		// type, taking the first match or inserting the trimmed name. For "Finance//Ledger" under
		// 5, the empty middle segment is skipped, Finance is found or created under 5, and Ledger
		// under Finance. A null or all-blank path returns parentId unchanged.
		int id = parentId;
		for (String name : path == null ? new String[0] : path.split("/")) {
			if (name.trim().isEmpty())
				continue;
			List<Integer> ids = EnvironmentProcedures.ints("SELECT CATALOG_ID FROM BGM_CATALOG WHERE PARENT_CATALOG_ID = ? AND CATALOG_TYPE_ID = ? AND UPPER(CATALOG_NAME) = ?",
					id, catalogTypeId, name.trim().toUpperCase());
			id = !ids.isEmpty() ? ids.get(0) : EnvironmentProcedures.insert("INSERT INTO BGM_CATALOG (CATALOG_NAME, PARENT_CATALOG_ID, CATALOG_TYPE_ID, CREATED_BY, CREATED_DATETIME) "
					+ "VALUES (?,?,?,?,?)", name.trim(), id, catalogTypeId, userId(), EnvironmentProcedures.now());
		}
		return id;
	}

	private static JSONObject answer(String message, boolean success) {
		// "option" is "imp" on success and "exp" on failure.
		return new JSONObject().put("List", message).put("option", success ? "imp" : "exp").put("flag", "DhtmlxWin");
	}

	/**
	 * Imports the catalogs of the sheet "Catalogs" (columns "Catalog Hierarchy", "Catalog",
	 * "Description") below the global catalog, and, for terms, the terms of the workbook.
	 */
	@SneakyThrows
	public JSONObject importCategory(int globalCategoryId, int categoryTypeId, int objectTypeId, String fileName, UserDetails user) {
		if (user != null)
			userDetails = user;
		int catalogs = 0;
		try (Workbook workbook = WorkbookFactory.create(new File(fileName))) {
			for (Map<String, String> row : rows(workbook, "Catalogs")) {
				String hierarchy = row.getOrDefault("Catalog Hierarchy", "");
				String name = row.getOrDefault("Catalog", "");
				if (name.isEmpty())
					continue;
				// Hierarchy "Sales/EMEA" with catalog "Leads" gives the path "Sales/EMEA/Leads",
				// created level by level below globalCategoryId as needed.
				int id = ensureCatalog(globalCategoryId, hierarchy.isEmpty() ? name : hierarchy + "/" + name, categoryTypeId);
				// The description is written only when the column exists, and an empty cell writes
				// "".
				if (row.containsKey("Description"))
					EnvironmentProcedures.update("UPDATE BGM_CATALOG SET CATALOG_DESCRIPTION = ? WHERE CATALOG_ID = ?", row.get("Description"), id);
				catalogs++;
			}
			// Terms are imported only for the term type and only when the workbook has a "Business
			// Terms" sheet. importTerms opens the file again itself, and its "List" text is
			// appended to the catalog count.
			if (String.valueOf(objectTypeId).equals(BGTermService.TERM) && workbook.getSheet("Business Terms") != null) {
				RequestStatus terms = importTerms(fileName, globalCategoryId, categoryTypeId, objectTypeId);
				return answer(catalogs + " catalogs imported. " + ((JSONObject) terms.getUserObject()).getString("List"), terms.isRequestSuccess());
			}
		} catch (Exception e) {
			// Any failure, including opening the file, becomes a failure answer that carries the
			// exception's message.
			return answer("The file could not be imported: " + e.getMessage(), false);
		}
		return answer(catalogs + " catalogs imported.", true);
	}

	/**
	 * Imports terms (sheet "Business Terms", the columns of the term report) or, for a custom
	 * type, its objects (first sheet: "Catalog", "Name", "Description") below the global catalog:
	 * an object of the same name in the same catalog is updated. The user object is the answer
	 * for the page (List, option, flag).
	 */
	public RequestStatus importTerms(String fileName, int globalCategoryId, int categoryTypeId, int objectTypeId) {
		int added = 0;
		int updated = 0;
		try (Workbook workbook = WorkbookFactory.create(new File(fileName))) {
			// The term type selects the "Business Terms" sheet and the "Business Term" name
			// column; other types read the first sheet and "Name".
			boolean terms = String.valueOf(objectTypeId).equals(BGTermService.TERM);
			for (Map<String, String> row : rows(workbook, terms ? "Business Terms" : "")) {
				String name = row.getOrDefault(terms ? "Business Term" : "Name", "");
				if (name.isEmpty())
					continue;
				// A row without "Catalog" gives a null path, so ensureCatalog returns the global
				// catalog itself; the row is skipped only when the resulting id is 0 or below.
				int catalogId = ensureCatalog(globalCategoryId, row.get("Catalog"), categoryTypeId);
				if (catalogId <= 0)
					continue;
				// true means a new object was added.
				boolean isNew = terms ? importTerm(catalogId, name, row) : importObject(catalogId, objectTypeId, name, row);
				if (isNew)
					added++;
				else
					updated++;
			}
		} catch (Exception e) {
			// The counts reached so far are not reported; the page answer carries only the error.
			RequestStatus<JSONObject> failed = new RequestStatus<JSONObject>(false, e.getMessage());
			failed.setUserObject(answer("The file could not be imported: " + e.getMessage(), false));
			return failed;
		}
		String message = added + " added, " + updated + " updated.";
		RequestStatus<JSONObject> status = new RequestStatus<JSONObject>(true, message);
		status.setUserObject(answer(message, true));
		return status;
	}

	private boolean importTerm(int catalogId, String name, Map<String, String> row) {
		// The match is case-insensitive by name within the catalog. For an existing term, a column
		// absent from the sheet keeps the stored value through getOrDefault, while a present but
		// empty cell overwrites it with "".
		List<BusinessTerm> existing = BGTermService.terms(" AND T.CATALOG_ID = ? AND UPPER(T.BUSINESS_TERM_NAME) = ?", catalogId, name.toUpperCase());
		BusinessTerm term = existing.isEmpty() ? new BusinessTerm() : existing.get(0);
		term.setCatalogId(catalogId);
		term.setBusinessTermName(name);
		term.setDefinition(row.getOrDefault("Definition", term.getDefinition()));
		term.setDescription(row.getOrDefault("Description", term.getDescription()));
		term.setNotes(row.getOrDefault("Notes", term.getNotes()));
		term.setAcronym(row.getOrDefault("Acronym", term.getAcronym()));
		// Master table ids are looked up only for non-empty cells, so an empty cell keeps the
		// stored value.
		if (!row.getOrDefault("Status", "").isEmpty()) {
			term.setStatus(row.get("Status"));
			term.setStatusId(BGTermService.masterId("BGM_GLOSSARY_STATUS", row.get("Status")));
		}
		if (!row.getOrDefault("Data Classification Type", "").isEmpty())
			term.setDataClassificationTypeId(BGTermService.masterId("BGM_DATA_CLASSIFICATION_TYPE", row.get("Data Classification Type")));
		if (!row.getOrDefault("Data Object Type", "").isEmpty())
			term.setDataObjectTypeId(BGTermService.masterId("BGM_DATA_OBJECT_TYPE", row.get("Data Object Type")));
		if (!row.getOrDefault("Data Collection Type", "").isEmpty())
			term.setDataCollectionTypeId(BGTermService.masterId("BGM_DATA_COLLECTION_TYPE", row.get("Data Collection Type")));
		if (!row.getOrDefault("Meaning Category Type", "").isEmpty())
			term.setMeaningCategoryTypeId(BGTermService.masterId("BGM_MEANING_CATEGORY_TYPE", row.get("Meaning Category Type")));
		if (!row.getOrDefault("Data Steward", "").isEmpty())
			term.setDataStewardId(BGTermService.stewardId(row.get("Data Steward")));
		// Both the creator and the modifier are set to the current user and time, for new and
		// existing terms alike.
		term.setAuditHistory(new com.ads.api.beans.common.AuditHistory(userId(), EnvironmentProcedures.now(), userId(), EnvironmentProcedures.now()));
		// History is written only when the save succeeds, as an add for a new term and an edit
		// otherwise, with every "null" removed from the term's text; the returned flag ignores
		// whether the save succeeded.
		RequestStatus<Integer> saved = new BGTermDataService().saveTermData(BGTermService.refreshTerm(term));
		if (saved.isRequestSuccess())
			AuditLogger.logHistory(existing.isEmpty() ? DatabaseUtil.addHistoryTypeId : DatabaseUtil.editHistoryTypeId, term.toString().replaceAll("null", ""),
					saved.getUserObject(), Integer.parseInt(BGTermService.TERM), userId());
		return existing.isEmpty();
	}

	private boolean importObject(int catalogId, int objectTypeId, String name, Map<String, String> row) {
		// Custom objects are matched case-insensitively by name within the catalog; the object
		// type is not part of the match.
		List<Integer> ids = EnvironmentProcedures.ints("SELECT CUSTOM_OBJECT_ID FROM BGM_CUSTOM_OBJECTS WHERE CATALOG_ID = ? AND UPPER(CUSTOM_OBJECT_NAME) = ?", catalogId,
				name.toUpperCase());
		if (ids.isEmpty())
			EnvironmentProcedures.insert("INSERT INTO BGM_CUSTOM_OBJECTS (OBJECT_TYPE_ID, CATALOG_ID, CUSTOM_OBJECT_NAME, DESCRIPTION, CREATED_BY, CREATED_DATETIME) "
					+ "VALUES (?,?,?,?,?,?)", objectTypeId, catalogId, name, row.get("Description"), userId(), EnvironmentProcedures.now());
		else
			EnvironmentProcedures.update("UPDATE BGM_CUSTOM_OBJECTS SET DESCRIPTION = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATETIME = ? WHERE CUSTOM_OBJECT_ID = ?",
					row.get("Description"), userId(), EnvironmentProcedures.now(), ids.get(0));
		return ids.isEmpty();
	}

	/* ---------------------------------------------------------------- user defined fields */

	/**
	 * Saves the user defined fields (JSON: userDefinedField_1 ... userDefinedField_10) of a term
	 * ("BG_TERM") or policy ("BG_POLICY").
	 */
	public RequestStatus updateMiscellaneous(String type, String typeId, String data) {
		// Only "BG_TERM" and "BG_POLICY" map to a table and key column; any other type fails.
		String[] table = "BG_TERM".equals(type) ? new String[] { "BGM_TERM", "BUSINESS_TERM_ID" } : "BG_POLICY".equals(type) ? new String[] { "BGM_POLICY", "POLICY_ID" } : null;
		if (table == null)
			return new RequestStatus(false, "Unknown type " + type);
		// Blank data counts as {}. Only the userDefinedField_1 to _10 keys that are present are
		// written, each value as its string form, and n sums the rows updated: three keys for one
		// existing id gives "3 fields saved", while an unknown id gives 0 and still succeeds.
		JSONObject fields = new JSONObject(data == null || data.trim().isEmpty() ? "{}" : data);
		int n = 0;
		for (int i = 1; i <= 10; i++)
			if (fields.has("userDefinedField_" + i))
				n += EnvironmentProcedures.update("UPDATE " + table[0] + " SET USER_DEFINED_FIELD_" + i + " = ? WHERE " + table[1] + " = ?",
						String.valueOf(fields.get("userDefinedField_" + i)), EnvironmentProcedures.toInt(typeId));
		return new RequestStatus(true, n + " fields saved");
	}

	/* ---------------------------------------------------------------- mind map */

	private static JSONObject node(Object id, String name, String typeId) {
		// The id is always stored as a string, and the caller fills the empty children array.
		return new JSONObject().put("id", String.valueOf(id)).put("name", name).put("objectTypeId", typeId).put("children", new JSONArray());
	}

	/**
	 * A glossary object (term, rule, policy, or a catalog: any other type is taken as the catalog
	 * type) with what it is linked to as children: {id, name, objectTypeId, children}.
	 */
	public JSONObject getNodeData(String objectId, String objectTypeId) {
		// The type is matched by string comparison. A term's children are its associated terms,
		// its columns (as table.object) and its policies.
		int id = EnvironmentProcedures.toInt(objectId);
		if (BGTermService.TERM.equals(objectTypeId)) {
			BusinessTerm term = new BGTermService(userDetails).getTerm(id);
			if (term == null)
				return node(id, "", objectTypeId);
			JSONObject node = node(id, term.getBusinessTermName(), objectTypeId);
			for (com.ads.businessglossary.vo.AssociatedBusinessTerms a : term.getAssociatedBusinessTermsList())
				node.getJSONArray("children").put(node(a.getAssociatedBusinessTermId(), a.getBusinessTermName(), BGTermService.TERM));
			for (com.ads.businessglossary.vo.AssociatedTechnicalMetadata m : term.getAssociatedTechnicalMetadatList())
				node.getJSONArray("children").put(node(m.getObjectId(), m.getTableName() + "." + m.getObjectName(), AMMObjectTypes.SM_COLUMN_ID));
			for (com.ads.api.beans.bgm.BusinessPolicy p : term.getAssociatedBusinesPolicies())
				node.getJSONArray("children").put(node(p.getId(), p.getName(), BGPolicyService.POLICY));
			return node;
		}
		// A policy's children are its rules, its columns and the terms that use it.
		if (BGPolicyService.POLICY.equals(objectTypeId)) {
			com.ads.api.beans.bgm.BusinessPolicy policy = new BGPolicyService(userDetails).fetchPolicy(id);
			if (policy == null)
				return node(id, "", objectTypeId);
			JSONObject node = node(id, policy.getName(), objectTypeId);
			for (com.ads.api.beans.bgm.BusinessRule r : policy.getAssociatedBusinessRules())
				node.getJSONArray("children").put(node(r.getId(), r.getName(), BGRuleService.RULE));
			for (com.ads.api.beans.bgm.TechnicalMetadata m : policy.getAssociatedTechnicalMetadat())
				node.getJSONArray("children").put(node(m.getId(), m.getTableName() + "." + m.getColumnName(), AMMObjectTypes.SM_COLUMN_ID));
			for (BusinessTerm t : new BGPolicyService().fetchUsedTerms(id))
				node.getJSONArray("children").put(node(t.getBusinessTermId(), t.getBusinessTermName(), BGTermService.TERM));
			return node;
		}
		// A rule's children are its policies and its associated columns.
		if (BGRuleService.RULE.equals(objectTypeId)) {
			com.ads.api.beans.bgm.BusinessRule rule = new BGRuleService(userDetails).getRule(id);
			if (rule == null)
				return node(id, "", objectTypeId);
			JSONObject node = node(id, rule.getName(), objectTypeId);
			for (com.ads.api.beans.bgm.BusinessPolicy p : new BGRuleService().getRulePolicies(id))
				node.getJSONArray("children").put(node(p.getId(), p.getName(), BGPolicyService.POLICY));
			for (com.ads.businessglossary.vo.AssociatedTechnicalMetadata m : AssociatedTechnicalMetadataManager
					.getTechnicalMetadata(BGTermService.associated(BGRuleService.RULE, id, AMMObjectTypes.SM_COLUMN_ID)))
				node.getJSONArray("children").put(node(m.getObjectId(), m.getTableName() + "." + m.getObjectName(), AMMObjectTypes.SM_COLUMN_ID));
			return node;
		}
		// Any other type id is read as a catalog id, and child catalogs are given the caller's
		// objectTypeId.
		com.ads.businessglossary.form.BGMCategoryForm catalog = CategoryManager.getCategoryById(id);
		if (catalog == null)
			return node(id, "", objectTypeId);
		JSONObject node = node(id, catalog.getCategoryName(), objectTypeId);
		for (com.ads.businessglossary.form.BGMCategoryForm c : new CategoryManager(userDetails).getCategories(id, catalog.getCatalogTypeId()))
			node.getJSONArray("children").put(node(c.getCategoryId(), c.getCategoryName(), objectTypeId));
		// objectTable gives the catalog type's object table and its id column. For terms, rules
		// and policies the type id is a constant placed in the SELECT, while for custom objects it
		// is each row's OBJECT_TYPE_ID column.
		String[] table = CategoryManager.objectTable(catalog.getCatalogTypeId());
		String nameColumn = table[0].equals("BGM_TERM") ? "BUSINESS_TERM_NAME" : table[0].equals("BGM_RULE") ? "RULE_NAME"
				: table[0].equals("BGM_POLICY") ? "POLICY_NAME" : "CUSTOM_OBJECT_NAME";
		String typeColumn = table[0].equals("BGM_TERM") ? BGTermService.TERM : table[0].equals("BGM_RULE") ? BGRuleService.RULE
				: table[0].equals("BGM_POLICY") ? BGPolicyService.POLICY : "OBJECT_TYPE_ID";
		for (Map<String, Object> row : EnvironmentProcedures.rows("SELECT " + table[1] + " ID, " + nameColumn + " NAME, " + typeColumn + " TYPE_ID FROM " + table[0]
				+ " WHERE CATALOG_ID = ? ORDER BY " + nameColumn, id))
			node.getJSONArray("children").put(node(row.get("ID"), String.valueOf(row.get("NAME")), String.valueOf(row.get("TYPE_ID"))));
		return node;
	}

	/* ---------------------------------------------------------------- publishing */

	/**
	 * Marks the term published.
	 */
	public RequestStatus publishTerm(int termId) {
		// n is 0 when no term has that id.
		int n = EnvironmentProcedures.update("UPDATE BGM_TERM SET PUBLISH = 'Y', LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATETIME = ? WHERE BUSINESS_TERM_ID = ?", userId(),
				EnvironmentProcedures.now(), termId);
		// History is written only when a row changed.
		if (n > 0)
			AuditLogger.logHistory(DatabaseUtil.editHistoryTypeId, "{Published : \"Y\"}", termId, Integer.parseInt(BGTermService.TERM), userId());
		// The user object is the term id whether or not publishing succeeded.
		RequestStatus<Integer> status = new RequestStatus<Integer>(n > 0, n > 0 ? "Business Term published" : "Business Term " + termId + " not found");
		status.setUserObject(termId);
		return status;
	}

	public RequestStatus publishTerms(List<Integer> termIds) {
		List<Integer> failed = new ArrayList<Integer>();
		// Terms are published one at a time, so for [4, 9] with 9 missing, 4 is still published
		// and the message is "Business terms not found: [9]".
		for (Integer termId : termIds)
			if (!publishTerm(termId).isRequestSuccess())
				failed.add(termId);
		return new RequestStatus(failed.isEmpty(), failed.isEmpty() ? termIds.size() + " business terms published" : "Business terms not found: " + failed);
	}

	@SneakyThrows
	private String render(Object value, String renderType) {
		ObjectMapper mapper = new ObjectMapper();
		// With FAIL_ON_EMPTY_BEANS off, a bean with no properties is written as {} instead of
		// failing. Any renderType other than "XML" (in any case) gives JSON.
		mapper.configure(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS, false);
		String json = mapper.writeValueAsString(value);
		return "XML".equalsIgnoreCase(renderType) ? CATRequestHelper.convertJsonToXml(json) : json;
	}

	/**
	 * Publishes the term and gives it, with its key values and associations, as JSON or ("XML")
	 * as XML; a message when there is no such term.
	 */
	public String publishTermAs(int termId, String renderType) {
		// The term is published before it is read, so a missing term returns the status message as
		// plain text instead of JSON or XML.
		RequestStatus status = publishTerm(termId);
		if (!status.isRequestSuccess())
			return status.getStatusMessage();
		return render(new BGTermService(userDetails).getTerm(termId), renderType);
	}

	/**
	 * publishTermAs for several terms (ids separated by commas), as one array.
	 */
	public String publishTermsAs(String termIds, String renderType) {
		List<BusinessTerm> terms = new ArrayList<BusinessTerm>();
		// Ids that fail to publish are left out of the array without any message.
		for (String id : EnvironmentProcedures.split(termIds))
			if (publishTerm(EnvironmentProcedures.toInt(id)).isRequestSuccess())
				terms.add(new BGTermService(userDetails).getTerm(EnvironmentProcedures.toInt(id)));
		return render(terms, renderType);
	}
}
