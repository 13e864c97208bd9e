/*
 * Keeps the Reports Manager's category tree and answers the tree screens. Each category row points
 * at a parent, with -1 marking the top. hierarchy walks parent links upward to build a path, and
 * subtree walks child links downward to collect a branch. Every category read through category
 * also carries its path, at one query per ancestor level. Writes first check for a sibling with
 * the same name, and deleteCategory hands reports and dashboards to ReportService and
 * REPMDashboardService before removing each category row.
 */
package unnamed;

import static unnamed.RQMProjectService.count;
import static unnamed.RQMProjectService.failure;
import static unnamed.RQMProjectService.first;
import static unnamed.RQMProjectService.ints;
import static unnamed.RQMProjectService.now;
import static unnamed.RQMProjectService.query;
import static unnamed.RQMProjectService.strings;
import static unnamed.RQMProjectService.update;

import com.ads.api.beans.common.AuditHistory;
import com.ads.repm.vo.REPMCategory;
import com.ads.repm.vo.REPMDashboard;
import com.ads.repm.vo.REPMReport;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.RequestStatus;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * The category tree of the Reports Manager (REPM_CATEGORY, PARENT_CATEGORY_ID -1 at the top) with
 * the reports (REPM_REPORT) and dashboards (REPM_DASHBOARD) of each category. Uses the JDBC
 * helpers of RQMProjectService.
 */
public class ReportQueryService {

	/**
	 * The LEFT self-join keeps top categories, whose parent -1 matches no row, with a null parent
	 * name. The trailing space lets callers append WHERE or ORDER BY directly.
	 */
	private static final String CATEGORY_SELECT = "SELECT C.CATEGORY_ID, C.PARENT_CATEGORY_ID, C.CATEGORY_NAME, C.CATEGORY_DESCRIPTION, C.CREATED_BY, C.CREATED_DATETIME, C.LAST_MODIFIED_BY, "
			+ "C.LAST_MODIFIED_DATETIME, P.CATEGORY_NAME AS PARENT_CATEGORY_NAME FROM REPM_CATEGORY C LEFT JOIN REPM_CATEGORY P ON P.CATEGORY_ID = C.PARENT_CATEGORY_ID ";

	private static REPMCategory category(ResultSet rs) throws SQLException {
		REPMCategory category = new REPMCategory();
		category.setCategoryId(rs.getInt("CATEGORY_ID"));
		category.setParentCategoryId(rs.getInt("PARENT_CATEGORY_ID"));
		// A null parent name or description becomes empty text.
		category.setParentCategoryName(rs.getString("PARENT_CATEGORY_NAME") == null ? "" : rs.getString("PARENT_CATEGORY_NAME"));
		category.setCategoryName(rs.getString("CATEGORY_NAME"));
		category.setDescription(rs.getString("CATEGORY_DESCRIPTION") == null ? "" : rs.getString("CATEGORY_DESCRIPTION"));
		AuditHistory audit = RQMProjectService.audit(rs);
		category.setAuditHistory(audit);
		category.setCreatedBy(audit.getCreatedBy());
		category.setCreatedDate(String.valueOf(audit.getCreatedDate()));
		category.setLastModifiedBy(audit.getLastModifiedBy());
		category.setLastModifiedDate(audit.getLastModifiedDate() == null ? null : String.valueOf(audit.getLastModifiedDate()));
		// hierarchy runs for every mapped row, so reading N categories costs N extra walks up the
		// tree.
		category.setCategoryHierarchy(hierarchy(category.getCategoryId()));
		return category;
	}

	/** The category names from the top category down to the category, joined by "/". */
	static String hierarchy(int categoryId) {
		LinkedList<String> names = new LinkedList<String>();
		// The walk stops at an id of 0 or below, which the top category's parent -1 reaches. It
		// also stops at a missing row or after 100 steps, which bounds a loop in the parent links.
		for (int id = categoryId, steps = 0; id > 0 && steps < 100; steps++) {
			Object[] row = first("SELECT CATEGORY_NAME, PARENT_CATEGORY_ID FROM REPM_CATEGORY WHERE CATEGORY_ID = ?", rs -> new Object[] { rs.getString(1), rs.getInt(2) }, id);
			if (row == null)
				break;
			// Names are prepended while climbing. For Sales (id 3, parent 1) under Finance (id 1,
			// parent -1), the list becomes [Finance, Sales] and the result is Finance/Sales.
			names.addFirst((String) row[0]);
			id = (Integer) row[1];
		}
		return String.join("/", names);
	}

	/** The category and all the categories under it. */
	static List<Integer> subtree(int categoryId) {
		List<Integer> ids = new LinkedList<Integer>();
		// Breadth-first: each category is listed before its children. The given id always comes
		// first, even when no such category exists.
		LinkedList<Integer> open = new LinkedList<Integer>();
		open.add(categoryId);
		while (!open.isEmpty()) {
			int id = open.removeFirst();
			ids.add(id);
			open.addAll(ints("SELECT CATEGORY_ID FROM REPM_CATEGORY WHERE PARENT_CATEGORY_ID = ?", id));
		}
		return ids;
	}

	/** The top categories of the tree (ApplicationConstants.REPM_*_TREE_TYPE: every tree starts with them). */
	public List<REPMCategory> getReportingTree(String reportingTreeType) {
		// reportingTreeType is not used in the query, so every tree type gets the same top
		// categories, sorted by name.
		return query(CATEGORY_SELECT + "WHERE C.PARENT_CATEGORY_ID = -1 ORDER BY C.CATEGORY_NAME", ReportQueryService::category);
	}

	/**
	 * The category with what the tree shows under it: its categories, and its reports and
	 * dashboards (the reports tree: reports only; the dashboards tree: dashboards only; the
	 * categories tree: neither).
	 */
	public Object getCategoryData(int categoryId, String reportingTreeType) {
		REPMCategory category = getCategory(categoryId);
		// A missing category gives null rather than an empty category.
		if (category == null)
			return null;
		for (REPMCategory child : query(CATEGORY_SELECT + "WHERE C.PARENT_CATEGORY_ID = ? ORDER BY C.CATEGORY_NAME", ReportQueryService::category, categoryId))
			category.addCategory(child);
		// The reporting tree type adds both reports and dashboards, the reports and dashboards
		// types add one kind each, and any other type adds only child categories.
		if (ApplicationConstants.REPM_REPORTING_TREE_TYPE.equals(reportingTreeType) || ApplicationConstants.REPM_REPORTS_TREE_TYPE.equals(reportingTreeType))
			for (REPMReport report : getReports(categoryId))
				category.addReport(report);
		if (ApplicationConstants.REPM_REPORTING_TREE_TYPE.equals(reportingTreeType) || ApplicationConstants.REPM_DASHBOARDS_TREE_TYPE.equals(reportingTreeType))
			for (REPMDashboard dashboard : getDashboards(categoryId))
				category.addDashboard(dashboard);
		return category;
	}

	public List<REPMReport> getReports(int categoryId) {
		return ReportService.getReportsList(categoryId);
	}

	public List<REPMDashboard> getDashboards(int categoryId) {
		return new REPMDashboardService().getDashboardsList(categoryId);
	}

	/** The names of the categories under the parent category. */
	public List<String> getCategoryNames(int parentCategoryId) {
		return strings("SELECT CATEGORY_NAME FROM REPM_CATEGORY WHERE PARENT_CATEGORY_ID = ? ORDER BY CATEGORY_NAME", parentCategoryId);
	}

	public REPMCategory getCategory(int categoryId) {
		return first(CATEGORY_SELECT + "WHERE C.CATEGORY_ID = ?", ReportQueryService::category, categoryId);
	}

	/** Every category with its hierarchy, by hierarchy. */
	public List<REPMCategory> getAllCategories() {
		List<REPMCategory> categories = query(CATEGORY_SELECT + "ORDER BY C.CATEGORY_NAME", ReportQueryService::category);
		// The SQL order is replaced by a case-insensitive sort on the path. This puts each parent
		// before its children, because Finance sorts before Finance/Sales.
		categories.sort((a, b) -> a.getCategoryHierarchy().compareToIgnoreCase(b.getCategoryHierarchy()));
		return categories;
	}

	/** Adds the category under its parent; the status carries the new id. */
	public RequestStatus addCategory(REPMCategory category, UserDetails userDetails) {
		try {
			// A parent id of 0 or below is stored as -1, the value getReportingTree looks for.
			int parentId = category.getParentCategoryId() <= 0 ? -1 : category.getParentCategoryId();
			// A null name throws here, and the catch turns it into a failed status.
			if (category.getCategoryName().isEmpty())
				return new RequestStatus(false, "Category name is required");
			// The name must be unique among siblings only, and the comparison is case-sensitive,
			// so Sales and sales can sit under one parent.
			if (count("SELECT COUNT(*) FROM REPM_CATEGORY WHERE PARENT_CATEGORY_ID = ? AND CATEGORY_NAME = ?", parentId, category.getCategoryName()) > 0)
				return new RequestStatus(false, "Category " + category.getCategoryName() + " already exists");
			Timestamp now = now();
			// Creator and modifier are both the current user, with one shared timestamp. The value
			// update returns is placed on the status as its user object.
			int id = update("INSERT INTO REPM_CATEGORY (PARENT_CATEGORY_ID, CATEGORY_NAME, CATEGORY_DESCRIPTION, CREATED_BY, CREATED_DATETIME, LAST_MODIFIED_BY, LAST_MODIFIED_DATETIME) "
					+ "VALUES (?, ?, ?, ?, ?, ?, ?)", parentId, category.getCategoryName(), category.getDescription(), userDetails.getUserId(), now, userDetails.getUserId(), now);
			RequestStatus status = new RequestStatus(true, "Category " + category.getCategoryName() + " created successfully");
			status.setUserObject(id);
			return status;
		} catch (Exception e) {
			return failure("Failed to create the category", e);
		}
	}

	/** Saves the category's name and description; the status carries its id. */
	public RequestStatus updateCategory(REPMCategory category, UserDetails userDetails) {
		try {
			REPMCategory current = getCategory(category.getCategoryId());
			if (current == null)
				return new RequestStatus(false, "Category not found");
			if (category.getCategoryName().isEmpty())
				return new RequestStatus(false, "Category name is required");
			// The check runs against siblings under the stored parent and excludes the category
			// itself, so saving an unchanged name passes. The parent is never changed here.
			if (count("SELECT COUNT(*) FROM REPM_CATEGORY WHERE PARENT_CATEGORY_ID = ? AND CATEGORY_NAME = ? AND CATEGORY_ID <> ?", current.getParentCategoryId(), category.getCategoryName(),
					current.getCategoryId()) > 0)
				return new RequestStatus(false, "Category " + category.getCategoryName() + " already exists");
			update("UPDATE REPM_CATEGORY SET CATEGORY_NAME = ?, CATEGORY_DESCRIPTION = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATETIME = ? WHERE CATEGORY_ID = ?", category.getCategoryName(),
					category.getDescription(), userDetails.getUserId(), now(), current.getCategoryId());
			RequestStatus status = new RequestStatus(true, "Category " + category.getCategoryName() + " updated successfully");
			status.setUserObject(current.getCategoryId());
			return status;
		} catch (Exception e) {
			return failure("Failed to update the category", e);
		}
	}

	/** Deletes the category, the categories under it and their reports and dashboards. */
	public RequestStatus deleteCategory(int categoryId) {
		try {
			// subtree lists a parent before its children, so each category row is deleted after
			// its own reports and dashboards but before the categories under it are handled.
			for (int id : subtree(categoryId)) {
				StringBuilder reportIds = new StringBuilder();
				// Ids are passed as one comma-separated string, for example 4,7,9.
				for (Integer reportId : ints("SELECT REPORT_ID FROM REPM_REPORT WHERE CATEGORY_ID = ?", id))
					reportIds.append(reportIds.length() == 0 ? "" : ",").append(reportId);
				if (reportIds.length() > 0)
					ReportService.deleteReports(reportIds.toString());
				StringBuilder dashboardIds = new StringBuilder();
				for (Integer dashboardId : ints("SELECT DASHBOARD_ID FROM REPM_DASHBOARD WHERE CATEGORY_ID = ?", id))
					dashboardIds.append(dashboardIds.length() == 0 ? "" : ",").append(dashboardId);
				if (dashboardIds.length() > 0)
					new REPMDashboardService().deleteDashboards(dashboardIds.toString());
				update("DELETE FROM REPM_CATEGORY WHERE CATEGORY_ID = ?", id);
			}
			// An exception at any step returns a failure, and rows deleted in earlier steps are
			// not restored by this method.
			return new RequestStatus(true, "Category deleted successfully");
		} catch (Exception e) {
			return failure("Failed to delete the category", e);
		}
	}

	/** The number of categories, reports and dashboards in the category and the categories under it. */
	public JSONObject getCategoryDataCounts(int categoryId) {
		List<Integer> ids = subtree(categoryId);
		JSONObject counts = new JSONObject();
		// Minus one because subtree includes the category itself.
		counts.put("categories", ids.size() - 1);
		// The IN list is built by RQMProjectService.marks and params from ids, which is never
		// empty because subtree always holds the given id.
		counts.put("reports", count("SELECT COUNT(*) FROM REPM_REPORT WHERE CATEGORY_ID IN (" + RQMProjectService.marks(ids) + ")", RQMProjectService.params(ids)));
		counts.put("dashboards", count("SELECT COUNT(*) FROM REPM_DASHBOARD WHERE CATEGORY_ID IN (" + RQMProjectService.marks(ids) + ")", RQMProjectService.params(ids)));
		return counts;
	}

	/** The key values of an object as a JSON object of key to value. */
	public JSONObject getKeyValuesJSONObject(String objectTypeId, String objectId) {
		JSONObject json = new JSONObject();
		// objectId is trimmed and parsed, so non-numeric text throws NumberFormatException. Null
		// values become empty strings.
		for (com.ads.api.beans.kv.KeyValue keyValue : RQMProjectService.keyValues(objectTypeId, Integer.parseInt(objectId.trim())))
			json.put(keyValue.getKey(), keyValue.getValue() == null ? "" : keyValue.getValue());
		return json;
	}

	/** The query of a report ("REPORTS": the report of that id), or "". */
	public String getQuery(String type, String id) {
		// Only the type REPORTS, in any case, is looked up. Other types, and a report with no
		// query, give empty text.
		String sql = "REPORTS".equalsIgnoreCase(type) ? first("SELECT REPORT_QUERY FROM REPM_REPORT WHERE REPORT_ID = ?", rs -> rs.getString(1), Integer.parseInt(id.trim())) : null;
		return sql == null ? "" : sql;
	}
}
