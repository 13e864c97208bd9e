/*
 * Reads, creates, renames, searches, reports on and deletes the catalogs stored in BGM_CATALOG,
 * using the static query helpers of EnvironmentProcedures and BGTermService. Most reads go through
 * categories(), which maps rows with toCategory and then fills in each catalog's parent path and
 * an object count taken from countObjects and objectTable. Saving and updating first ask
 * checkCategoryName for a duplicate. Deletion widens the selection to whole subtrees and removes
 * held objects, key values and associations before each catalog row. Reports stack sheets onto one
 * XSSF workbook, and userDetails supplies the user id for audit columns and key-value managers.
 */
package unnamed;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.businessglossary.form.BGMCategoryForm;
import com.ads.businessglossary.form.BusinessTermForm;
import com.ads.businessglossary.vo.AssociatedBusinessTerms;
import com.ads.businessglossary.vo.BusinessTerm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONObject;

/**
 * Catalogs (categories) of the glossary (BGM_CATALOG): of terms (type -1), rules, policies and
 * the objects of custom types; their tree, search, reports and deletion.
 */
public class CategoryManager {

	/**
	 * May be null, from the no-argument constructor; userId() then yields null, and that null is
	 * written to CREATED_BY and LAST_MODIFIED_BY.
	 */
	public UserDetails userDetails;

	public CategoryManager() {
	}

	public CategoryManager(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	private String userId() {
		return userDetails == null ? null : userDetails.getUserId();
	}

	/**
	 * Maps one row without moving the cursor. JDBC getInt returns 0 for a SQL NULL, so a missing
	 * parent or type reads as 0.
	 */
	static BGMCategoryForm toCategory(ResultSet rs) throws SQLException {
		BGMCategoryForm c = new BGMCategoryForm();
		c.setCategoryId(rs.getInt("CATALOG_ID"));
		c.setCategoryName(rs.getString("CATALOG_NAME"));
		c.setCategoryDescription(rs.getString("CATALOG_DESCRIPTION"));
		c.setParentCategoryId(rs.getInt("PARENT_CATALOG_ID"));
		c.setCatalogTypeId(rs.getInt("CATALOG_TYPE_ID"));
		c.setAuditHistory(BGTermService.audit(rs));
		return c;
	}

	/**
	 * Catalogs matching the condition, each with the path of its parent (termHierarchy) and the
	 * number of objects in it and below (bgmTermCount).
	 */
	static List<BGMCategoryForm> categories(String condition, Object... params) {
		// The condition is joined into the SQL, and params bind its ? marks in order. Callers in
		// this class pass fixed fragments whose values all go through marks.
		List<BGMCategoryForm> list = EnvironmentProcedures.query("SELECT * FROM BGM_CATALOG WHERE " + condition, CategoryManager::toCategory, params);
		// The catalog map is loaded once for the whole list, so every path lookup below reuses it
		// instead of querying again.
		Map<Integer, Object[]> catalogs = BGTermService.catalogs();
		for (BGMCategoryForm c : list) {
			String path = BGTermService.catalogPath(c.getParentCategoryId(), catalogs);
			// A trailing slash is dropped, so a path of "A/B/" is stored as "A/B".
			c.setTermHierarchy(path.endsWith("/") ? path.substring(0, path.length() - 1) : path);
			// The count covers the catalog's whole subtree and costs one COUNT query per catalog
			// returned.
			c.setBgmTermCount(countObjects(c.getCatalogTypeId(), BGTermService.subtree(c.getCategoryId())));
		}
		return list;
	}

	/**
	 * The table and id column of the objects that catalogs of a type hold.
	 */
	static String[] objectTable(int catalogTypeId) {
		// Compares the decimal text of the type id with the rule and policy constants. Any other
		// positive type means custom objects, and 0 or negative types (terms use -1) fall through
		// to BGM_TERM. Index 0 of the result is the table and index 1 is the id column.
		if (String.valueOf(catalogTypeId).equals(AMMObjectTypes.BGM_RULE_CATALOG_ID))
			return new String[] { "BGM_RULE", "RULE_ID" };
		if (String.valueOf(catalogTypeId).equals(AMMObjectTypes.BGM_POLICY_CATALOG_ID))
			return new String[] { "BGM_POLICY", "POLICY_ID" };
		if (catalogTypeId > 0)
			return new String[] { "BGM_CUSTOM_OBJECTS", "CUSTOM_OBJECT_ID" };
		return new String[] { "BGM_TERM", "BUSINESS_TERM_ID" };
	}

	static int countObjects(int catalogTypeId, List<Integer> catalogIds) {
		// An empty id list returns 0 without running any query.
		if (catalogIds.isEmpty())
			return 0;
		List<Object> params = new ArrayList<Object>();
		String where = BGTermService.in("CATALOG_ID", catalogIds, params);
		// The fixed "1 = 1" lets the fragment built by in() be appended as it is. COUNT(*) yields
		// exactly one row, so get(0) is its value.
		return EnvironmentProcedures.ints("SELECT COUNT(*) FROM " + objectTable(catalogTypeId)[0] + " WHERE 1 = 1" + where, params.toArray()).get(0);
	}

	/**
	 * The catalog with its key values; null when there is none.
	 */
	public static BGMCategoryForm getCategoryById(int categoryId) {
		// Key values are loaded only here, not for every catalog in categories().
		List<BGMCategoryForm> list = categories("CATALOG_ID = ?", categoryId);
		if (list.isEmpty())
			return null;
		BGMCategoryForm c = list.get(0);
		c.setKeyValues(ArtifactKeyValueService.getKeyValues(String.valueOf(categoryId), String.valueOf(c.getCatalogTypeId())));
		return c;
	}

	/**
	 * The catalogs of a type directly under a catalog (-1: the top ones).
	 */
	public List<BGMCategoryForm> getCategories(int parentCategoryId, int catalogTypeId) {
		return categories("PARENT_CATALOG_ID = ? AND CATALOG_TYPE_ID = ? ORDER BY CATALOG_NAME", parentCategoryId, catalogTypeId);
	}

	/**
	 * Every catalog of terms.
	 */
	public static List<BGMCategoryForm> getAllCategories() {
		return categories("CATALOG_TYPE_ID = ? ORDER BY CATALOG_NAME", -1);
	}

	/**
	 * Success when another catalog of that name (ignoring case) and type is under the parent.
	 */
	public static RequestStatus<String> checkCategoryName(String parentCategoryId, String name, String categoryId, String catalogTypeId) {
		// A parent of 0 becomes -1, as saveCategory stores it, and a null or empty type becomes
		// -1. The name is trimmed and upper-cased to compare without case. For example, parent
		// "0", name " sales ", id "-1" and type "" bind -1, -1, "SALES", -1.
		int parent = EnvironmentProcedures.toInt(parentCategoryId);
		int n = EnvironmentProcedures.ints("SELECT COUNT(*) FROM BGM_CATALOG WHERE PARENT_CATALOG_ID = ? AND CATALOG_TYPE_ID = ? AND UPPER(CATALOG_NAME) = ? "
				+ "AND CATALOG_ID <> ?", parent == 0 ? -1 : parent, catalogTypeId == null || catalogTypeId.isEmpty() ? -1 : EnvironmentProcedures.toInt(catalogTypeId),
				name == null ? "" : name.trim().toUpperCase(), EnvironmentProcedures.toInt(categoryId)).get(0);
		// The sense is inverted: success means a clash was found.
		return new RequestStatus<String>(n > 0, n > 0 ? "Catalog already exists" : "Catalog does not exist");
	}

	/**
	 * Adds the catalog and sets its new id on the form (also the user object). The connection
	 * arguments are not used: the catalog is written on a pooled connection.
	 */
	public RequestStatus saveCategory(Connection connection, boolean isConnectionReUsable, BGMCategoryForm form) {
		if (form.getCategoryName() == null || form.getCategoryName().trim().isEmpty())
			return new RequestStatus(false, "Create failed: the catalog name is required");
		// Passing "-1" as the excluded id leaves every existing catalog under the parent in the
		// comparison.
		if (checkCategoryName(String.valueOf(form.getParentCategoryId()), form.getCategoryName(), "-1", String.valueOf(form.getCatalogTypeId())).isRequestSuccess())
			return new RequestStatus(false, "Create failed: a catalog of that name already exists");
		// A parent or type of 0 is stored as -1, matching the -1 used for top-level catalogs and
		// term catalogs. Only the name is trimmed.
		int id = EnvironmentProcedures.insert("INSERT INTO BGM_CATALOG (CATALOG_NAME, CATALOG_DESCRIPTION, PARENT_CATALOG_ID, CATALOG_TYPE_ID, CREATED_BY, CREATED_DATETIME) "
				+ "VALUES (?,?,?,?,?,?)", form.getCategoryName().trim(), form.getCategoryDescription(), form.getParentCategoryId() == 0 ? -1 : form.getParentCategoryId(),
				form.getCatalogTypeId() == 0 ? -1 : form.getCatalogTypeId(), userId(), EnvironmentProcedures.now());
		// The returned id is set on the form even when it is not positive, and the status succeeds
		// only for a positive id.
		form.setCategoryId(id);
		RequestStatus<Integer> status = new RequestStatus<Integer>(id > 0, id > 0 ? "Catalog saved" : "Catalog not saved");
		status.setUserObject(id);
		status.setId(String.valueOf(id));
		return status;
	}

	/**
	 * Updates the catalog's name and description; its id is the status' id. The connection
	 * arguments are not used.
	 */
	public RequestStatus updateCategory(Connection connection, boolean isConnectionReUsable, BGMCategoryForm form) {
		if (form.getCategoryName() == null || form.getCategoryName().trim().isEmpty())
			return new RequestStatus(false, "Create failed: the catalog name is required");
		// The stored row supplies the parent and type for the duplicate check. Excluding this
		// catalog's own id lets it keep its current name.
		BGMCategoryForm old = getCategoryById(form.getCategoryId());
		if (old == null)
			return new RequestStatus(false, "Catalog not found");
		if (checkCategoryName(String.valueOf(old.getParentCategoryId()), form.getCategoryName(), String.valueOf(form.getCategoryId()),
				String.valueOf(old.getCatalogTypeId())).isRequestSuccess())
			return new RequestStatus(false, "Create failed: a catalog of that name already exists");
		// Only the name, description and modifier columns change, so the parent and type cannot be
		// moved through this method.
		EnvironmentProcedures.update("UPDATE BGM_CATALOG SET CATALOG_NAME = ?, CATALOG_DESCRIPTION = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATETIME = ? WHERE CATALOG_ID = ?",
				form.getCategoryName().trim(), form.getCategoryDescription(), userId(), EnvironmentProcedures.now(), form.getCategoryId());
		// The form is given the stored type, whatever type it came in with.
		form.setCatalogTypeId(old.getCatalogTypeId());
		RequestStatus<Integer> status = new RequestStatus<Integer>(true, "Catalog updated");
		status.setUserObject(form.getCategoryId());
		status.setId(String.valueOf(form.getCategoryId()));
		return status;
	}

	/**
	 * Deletes the catalogs, the catalogs below them and every object they hold (with key values
	 * and associations).
	 */
	public RequestStatus<String> deleteCategories(List<String> categoryIds) {
		// The set merges overlapping subtrees, for example when a catalog and its child are both
		// selected. Ids that are not positive are skipped.
		Set<Integer> all = new HashSet<Integer>();
		for (String id : categoryIds)
			if (EnvironmentProcedures.toInt(id) > 0)
				all.addAll(BGTermService.subtree(EnvironmentProcedures.toInt(id)));
		if (all.isEmpty())
			return new RequestStatus<String>(false, "No catalog selected");
		// All rows are read in one query with one mark per id, and each catalog is then cleared on
		// its own.
		for (BGMCategoryForm c : categories("CATALOG_ID IN (" + EnvironmentProcedures.marks(all.size()) + ")", all.toArray())) {
			String[] table = objectTable(c.getCatalogTypeId());
			List<String> objectIds = EnvironmentProcedures.strings("SELECT " + table[1] + " FROM " + table[0] + " WHERE CATALOG_ID = ?", c.getCategoryId());
			// The object type id keys the key values and associations. Custom object tables get
			// null here and are handled one object at a time instead.
			String objectTypeId = table[0].equals("BGM_RULE") ? BGRuleService.RULE : table[0].equals("BGM_POLICY") ? BGPolicyService.POLICY
					: table[0].equals("BGM_TERM") ? BGTermService.TERM : null;
			if (objectTypeId == null)
				for (String id : objectIds)
					new CustomObjectDeleter().delete(Integer.parseInt(id));
			else if (!objectIds.isEmpty()) {
				// The ids were read before this delete, so they still name the removed rows for
				// the key-value and association cleanup.
				EnvironmentProcedures.update("DELETE FROM " + table[0] + " WHERE CATALOG_ID = ?", c.getCategoryId());
				new KeyValueManager(userDetails).deleteKeyValues(objectIds, objectTypeId, null, false);
				BGTermService.deleteAssociations(objectTypeId, objectIds);
			}
			// The catalog's own key values are keyed by its catalog type id, the same pair
			// getCategoryById reads them with.
			new KeyValueManager(userDetails).deleteKeyValues(Arrays.asList(String.valueOf(c.getCategoryId())), String.valueOf(c.getCatalogTypeId()), null, false);
			EnvironmentProcedures.update("DELETE FROM BGM_CATALOG WHERE CATALOG_ID = ?", c.getCategoryId());
		}
		// The count is the size of the expanded id set, which includes every descendant catalog.
		return new RequestStatus<String>(true, all.size() + " catalogs deleted");
	}

	/**
	 * Adds exactly one bound value to params and returns a LIKE clause on the upper-cased column.
	 * Options are matched without case, and null or any other option searches for the text
	 * anywhere. For example, " Cust " with "begins" binds "CUST%".
	 */
	private static String match(String column, String searchString, String searchOption, List<Object> params) {
		String text = searchString == null ? "" : searchString.trim().toUpperCase();
		if ("exact".equalsIgnoreCase(searchOption) || "equals".equalsIgnoreCase(searchOption))
			params.add(text);
		else if ("startswith".equalsIgnoreCase(searchOption) || "begins".equalsIgnoreCase(searchOption))
			params.add(text + "%");
		else if ("endswith".equalsIgnoreCase(searchOption) || "ends".equalsIgnoreCase(searchOption))
			params.add("%" + text);
		else
			params.add("%" + text + "%");
		return " AND UPPER(" + column + ") LIKE ?";
	}

	/**
	 * Term catalogs whose names match the search ("exact", "startswith", "endswith", else a part).
	 */
	public List<BGMCategoryForm> searchCategories(String searchString, String searchOption) {
		List<Object> params = new ArrayList<Object>();
		String where = match("CATALOG_NAME", searchString, searchOption, params);
		// The type value goes in front because its mark comes before the LIKE mark in the
		// condition.
		params.add(0, -1);
		return categories("CATALOG_TYPE_ID = ?" + where + " ORDER BY CATALOG_NAME", params.toArray());
	}

	/**
	 * Terms whose names match the search, as forms.
	 */
	@SneakyThrows
	public List<BusinessTermForm> searchBusinessTerms(String searchString, String searchOption) {
		List<Object> params = new ArrayList<Object>();
		List<BusinessTermForm> forms = new ArrayList<BusinessTermForm>();
		for (BusinessTerm t : BGTermService.terms(match("T.BUSINESS_TERM_NAME", searchString, searchOption, params) + " ORDER BY T.BUSINESS_TERM_NAME", params)) {
			BusinessTermForm form = new BusinessTermForm();
			// BeanUtils copies properties with matching names from the term into the form, and
			// SneakyThrows rethrows its checked reflection exceptions undeclared.
			BeanUtils.copyProperties(form, t);
			form.setCategoryName(t.getTermHierarchy());
			forms.add(form);
		}
		return forms;
	}

	/**
	 * The term catalogs as the XML of a check-box tree (dhtmlx): catalogs hold their terms, the
	 * associated terms are checked.
	 */
	public StringBuilder buildTreeXml(List<AssociatedBusinessTerms> associatedTerms) {
		Set<Integer> checked = new HashSet<Integer>();
		for (AssociatedBusinessTerms a : associatedTerms)
			checked.add(a.getAssociatedBusinessTermId());
		// The rows are read directly rather than through categories(), which avoids a path lookup
		// and a COUNT query for every catalog.
		List<BGMCategoryForm> catalogs = EnvironmentProcedures.query("SELECT * FROM BGM_CATALOG WHERE CATALOG_TYPE_ID = -1 ORDER BY CATALOG_NAME", CategoryManager::toCategory);
		List<BusinessTerm> terms = BGTermService.terms(" ORDER BY T.BUSINESS_TERM_NAME");
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><tree id=\"0\">");
		// -1 is the parent id of top-level catalogs.
		appendTree(xml, -1, catalogs, terms, checked);
		return xml.append("</tree>");
	}

	/**
	 * Recursive: each level scans the whole catalog and term lists for children of parentId. The
	 * "C_" and "T_" prefixes keep a catalog and a term with the same number from sharing an item
	 * id.
	 */
	private static void appendTree(StringBuilder xml, int parentId, List<BGMCategoryForm> catalogs, List<BusinessTerm> terms, Set<Integer> checked) {
		for (BGMCategoryForm c : catalogs)
			if (c.getParentCategoryId() == parentId) {
				xml.append("<item id=\"C_").append(c.getCategoryId()).append("\" text=\"").append(StringEscapeUtils.escapeXml(c.getCategoryName())).append("\">");
				// Child catalogs are written before this catalog's own terms, inside its
				// still-open item.
				appendTree(xml, c.getCategoryId(), catalogs, terms, checked);
				for (BusinessTerm t : terms)
					if (t.getCatalogId() == c.getCategoryId())
						xml.append("<item id=\"T_").append(t.getBusinessTermId()).append("\" text=\"").append(StringEscapeUtils.escapeXml(t.getBusinessTermName()))
								.append(checked.contains(t.getBusinessTermId()) ? "\" checked=\"1\"/>" : "\"/>");
				xml.append("</item>");
			}
	}

	/**
	 * The order must match the columns built on the record line of appendCategorySheet.
	 */
	static final List<String> CATEGORY_HEADERS = Arrays.asList("Catalog Hierarchy", "Catalog", "Description", "Business Terms");

	/**
	 * Appends a sheet of the catalogs.
	 */
	public static Workbook appendCategorySheet(Workbook workbook, List<BGMCategoryForm> categories) {
		// A null or empty list gives a sheet with headers only.
		List<List<String>> records = new ArrayList<List<String>>();
		if (categories != null)
			for (BGMCategoryForm c : categories)
				records.add(Arrays.asList(c.getTermHierarchy(), c.getCategoryName(), c.getCategoryDescription(), String.valueOf(c.getBgmTermCount())));
		return BGTermService.sheet(workbook, "Catalogs", CATEGORY_HEADERS, records);
	}

	/**
	 * Appends a sheet of the terms (as found by the search).
	 */
	@SneakyThrows
	public static Workbook appendBusinessTermSheet(Workbook workbook, List<BusinessTermForm> forms) {
		List<List<String>> records = new ArrayList<List<String>>();
		if (forms != null)
			for (BusinessTermForm f : forms) {
				BusinessTerm t = new BusinessTerm();
				// The form is copied back into a BusinessTerm so the term sheet reuses
				// termRecord's columns.
				BeanUtils.copyProperties(t, f);
				records.add(BGTermService.termRecord(t));
			}
		return BGTermService.sheet(workbook, "Business Terms", BGTermService.TERM_HEADERS, records);
	}

	/**
	 * Builds the catalog sheet, then a properties sheet with one row per key value labelled
	 * "hierarchy/name", then the term sheets, all on the same workbook.
	 */
	private static Workbook report(List<BGMCategoryForm> catalogs, List<BusinessTerm> terms) {
		Workbook workbook = appendCategorySheet(new XSSFWorkbook(), catalogs);
		List<List<String>> keyValues = new ArrayList<List<String>>();
		for (BGMCategoryForm c : catalogs)
			for (KeyValue kv : ArtifactKeyValueService.getKeyValues(String.valueOf(c.getCategoryId()), String.valueOf(c.getCatalogTypeId())))
				keyValues.add(Arrays.asList(c.getTermHierarchy() + "/" + c.getCategoryName(), kv.getKey(), kv.getValue()));
		BGTermService.sheet(workbook, "Catalog Properties", Arrays.asList("Catalog", "Key", "Value"), keyValues);
		return BGTermService.termSheets(workbook, terms);
	}

	/**
	 * The report of a term catalog and everything below it (-1: the whole glossary).
	 */
	public static Workbook createCatalogReport(String categoryId) {
		int id = EnvironmentProcedures.toInt(categoryId);
		// Ids that are not positive give the report of the whole glossary.
		if (id <= 0)
			return createAllCatalogReport();
		List<Integer> ids = BGTermService.subtree(id);
		List<Object> params = new ArrayList<Object>();
		String where = BGTermService.in("CATALOG_ID", ids, params);
		// The two queries need separate parameter lists because each binds its own copy of the
		// subtree ids.
		List<Object> termParams = new ArrayList<Object>();
		return report(categories("1 = 1" + where + " ORDER BY CATALOG_NAME", params.toArray()),
				BGTermService.terms(BGTermService.in("T.CATALOG_ID", ids, termParams) + " ORDER BY T.BUSINESS_TERM_NAME", termParams));
	}

	/**
	 * The report of the whole glossary.
	 */
	public static Workbook createAllCatalogReport() {
		return report(getAllCategories(), BGTermService.terms(" ORDER BY T.BUSINESS_TERM_NAME"));
	}

	/**
	 * The empty report: the sheets with their headers, a template to fill and import.
	 */
	public static Workbook createDefaultCatalogReport() {
		// Empty lists still go through report(), so every sheet is produced with its header row
		// only.
		return report(new ArrayList<BGMCategoryForm>(), new ArrayList<BusinessTerm>());
	}

	/**
	 * The report of the terms the alphabetical view shows (criteria "SelectedLetter", all pages).
	 */
	public Workbook createAlphabeticalReport(JSONObject criteria) {
		// The criteria are parsed into a new object before pageSize is set, so the caller's
		// JSONObject is left unchanged.
		JSONObject c = new JSONObject(criteria.toString()).put("pageSize", 0);
		return BGTermService.termSheets(new XSSFWorkbook(), new BGTermService(userDetails).searchAllTerms(c, new JSONObject().put("loadKeyValues", false)));
	}
}
