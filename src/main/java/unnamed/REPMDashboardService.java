/*
 * Stores and reads report dashboards and their components with the query and update helpers
 * imported from RQMProjectService, and moves them in and out as files. Two SELECT prefixes feed
 * two row mappers, dashboard and component; getDashboard joins them, and the XML export walks
 * getDashboard results and each component's report through ReportService. Import works the other
 * way round: it creates or reuses a dashboard, finds each component's report by name in the target
 * category or adds it, then inserts that dashboard's components together. The PDF and workbook
 * builders work only on the JSON the page supplies and read nothing from the database.
 */
package unnamed;

import static unnamed.RQMProjectService.count;
import static unnamed.RQMProjectService.failure;
import static unnamed.RQMProjectService.first;
import static unnamed.RQMProjectService.ints;
import static unnamed.RQMProjectService.marks;
import static unnamed.RQMProjectService.now;
import static unnamed.RQMProjectService.params;
import static unnamed.RQMProjectService.query;
import static unnamed.RQMProjectService.strings;
import static unnamed.RQMProjectService.update;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.repm.vo.REPMComponent;
import com.ads.repm.vo.REPMDashboard;
import com.ads.repm.vo.REPMReport;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Dashboards of the report categories (REPM_DASHBOARD, LAYOUT: the layout pattern) and their
 * components (REPM_COMPONENT): a report shown as a table (COMPONENT_TYPE REPM_REPORT) or as a
 * chart (REPM_CHART), its title, layout cell and key values (a JSON object).
 *
 * Exports of a dashboard's content (buildPdf, buildWorkbook) take the components as the page
 * shows them: a JSON array of {name, imageData (an image data URL), header: [...], rows: [[...]]}.
 */
public class REPMDashboardService {

	/**
	 * Callers append a WHERE clause directly, so the text ends with a space. The LEFT JOIN keeps
	 * dashboards without a category row, whose CATEGORY_NAME is then null and becomes "" in
	 * dashboard.
	 */
	private static final String DASHBOARD_SELECT = "SELECT D.DASHBOARD_ID, D.CATEGORY_ID, D.DASHBOARD_NAME, D.DASHBOARD_DESCRIPTION, D.LAYOUT, D.CREATED_BY, D.CREATED_DATETIME, "
			+ "D.LAST_MODIFIED_BY, D.LAST_MODIFIED_DATETIME, C.CATEGORY_NAME FROM REPM_DASHBOARD D LEFT JOIN REPM_CATEGORY C ON C.CATEGORY_ID = D.CATEGORY_ID ";

	/**
	 * The LEFT JOIN supplies REPORT_NAME, a fallback for the component name, and CHART_TYPE; when
	 * the reference matches no report row, both are null.
	 */
	private static final String COMPONENT_SELECT = "SELECT M.COMPONENT_ID, M.DASHBOARD_ID, M.REFERENCE_ID, M.COMPONENT_TYPE, M.COMPONENT_NAME, M.LAYOUT_CELL, M.KEY_VALUES, "
			+ "R.REPORT_NAME, R.CHART_TYPE FROM REPM_COMPONENT M LEFT JOIN REPM_REPORT R ON R.REPORT_ID = M.REFERENCE_ID ";

	private static REPMDashboard dashboard(ResultSet rs) throws SQLException {
		REPMDashboard dashboard = new REPMDashboard();
		dashboard.setDashboardId(rs.getInt("DASHBOARD_ID"));
		dashboard.setCategoryId(rs.getInt("CATEGORY_ID"));
		dashboard.setCategoryName(rs.getString("CATEGORY_NAME") == null ? "" : rs.getString("CATEGORY_NAME"));
		// A further lookup runs for each dashboard row to get its category path.
		dashboard.setCategoryHierarchy(ReportQueryService.hierarchy(dashboard.getCategoryId()));
		dashboard.setDashboardName(rs.getString("DASHBOARD_NAME"));
		dashboard.setDescription(rs.getString("DASHBOARD_DESCRIPTION") == null ? "" : rs.getString("DASHBOARD_DESCRIPTION"));
		dashboard.setLayoutPattern(rs.getString("LAYOUT") == null ? "" : rs.getString("LAYOUT"));
		dashboard.setAuditHistory(RQMProjectService.audit(rs));
		return dashboard;
	}

	private static REPMComponent component(ResultSet rs) throws SQLException {
		REPMComponent component = new REPMComponent();
		component.setComponentId(rs.getInt("COMPONENT_ID"));
		component.setDashboardId(rs.getInt("DASHBOARD_ID"));
		component.setReferenceId(rs.getInt("REFERENCE_ID"));
		component.setComponentType(rs.getString("COMPONENT_TYPE"));
		String name = rs.getString("COMPONENT_NAME");
		// A null or empty COMPONENT_NAME falls back to the report's name, and then to "".
		component.setComponentName(name == null || name.isEmpty() ? (rs.getString("REPORT_NAME") == null ? "" : rs.getString("REPORT_NAME")) : name);
		component.setLayoutCell(rs.getString("LAYOUT_CELL") == null ? "" : rs.getString("LAYOUT_CELL"));
		List<KeyValue> keyValues = new ArrayList<KeyValue>();
		// KEY_VALUES must hold JSON object text, and null is read as {}; each member becomes a
		// KeyValue with its value as a string. Malformed text throws JSONException.
		JSONObject json = new JSONObject(rs.getString("KEY_VALUES") == null ? "{}" : rs.getString("KEY_VALUES"));
		for (String key : json.keySet())
			keyValues.add(new KeyValue(key, json.optString(key)));
		component.setKeyValuesList(keyValues);
		return component;
	}

	/* ---------------------------------------------------------------- dashboards */

	/** Adds the dashboard to its category; the status carries the new id. */
	public RequestStatus<String> addDashboard(REPMDashboard dashboard, UserDetails userDetails) {
		try {
			// The name is trimmed for the check and for storage, but the messages show it as
			// given.
			if (dashboard.getDashboardName() == null || dashboard.getDashboardName().trim().isEmpty())
				return new RequestStatus<String>(false, "Dashboard name is required");
			// Names are unique only within a category, so the same name may exist in another
			// category.
			if (count("SELECT COUNT(*) FROM REPM_DASHBOARD WHERE CATEGORY_ID = ? AND DASHBOARD_NAME = ?", dashboard.getCategoryId(), dashboard.getDashboardName().trim()) > 0)
				return new RequestStatus<String>(false, "Dashboard " + dashboard.getDashboardName() + " already exists");
			Timestamp now = now();
			// The value update returns is kept as the new id; importDashboard parses it back to an
			// int to attach components.
			int id = update("INSERT INTO REPM_DASHBOARD (CATEGORY_ID, DASHBOARD_NAME, DASHBOARD_DESCRIPTION, LAYOUT, CREATED_BY, CREATED_DATETIME, LAST_MODIFIED_BY, LAST_MODIFIED_DATETIME) "
					+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?)", dashboard.getCategoryId(), dashboard.getDashboardName().trim(), dashboard.getDescription(), dashboard.getLayoutPattern(),
					userDetails.getUserId(), now, userDetails.getUserId(), now);
			RequestStatus<String> status = new RequestStatus<String>(true, "Dashboard " + dashboard.getDashboardName() + " created successfully");
			status.setUserObject(String.valueOf(id));
			return status;
		} catch (Exception e) {
			return failure("Failed to create the dashboard", e);
		}
	}

	/** Saves the dashboard's category, name and description; the status carries its id. */
	public RequestStatus<String> updateDashboard(REPMDashboard dashboard, UserDetails userDetails) {
		try {
			if (dashboard.getDashboardName() == null || dashboard.getDashboardName().trim().isEmpty())
				return new RequestStatus<String>(false, "Dashboard name is required");
			// The dashboard itself is excluded, so saving it under its own name passes.
			if (count("SELECT COUNT(*) FROM REPM_DASHBOARD WHERE CATEGORY_ID = ? AND DASHBOARD_NAME = ? AND DASHBOARD_ID <> ?", dashboard.getCategoryId(), dashboard.getDashboardName().trim(),
					dashboard.getDashboardId()) > 0)
				return new RequestStatus<String>(false, "Dashboard " + dashboard.getDashboardName() + " already exists");
			// LAYOUT is not written here; saveLayoutPattern writes it.
			int n = update("UPDATE REPM_DASHBOARD SET CATEGORY_ID = ?, DASHBOARD_NAME = ?, DASHBOARD_DESCRIPTION = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATETIME = ? WHERE DASHBOARD_ID = ?",
					dashboard.getCategoryId(), dashboard.getDashboardName().trim(), dashboard.getDescription(), userDetails.getUserId(), now(), dashboard.getDashboardId());
			// The id is put in the status even when no row matched.
			RequestStatus<String> status = new RequestStatus<String>(n > 0, n > 0 ? "Dashboard " + dashboard.getDashboardName() + " updated successfully" : "Dashboard not found");
			status.setUserObject(String.valueOf(dashboard.getDashboardId()));
			return status;
		} catch (Exception e) {
			return failure("Failed to update the dashboard", e);
		}
	}

	/**
	 * Brackets, quotes and whitespace are stripped before splitting, so both ["3", "7"] and 3,7
	 * give [3, 7]. Empty pieces are skipped, and a non-numeric piece throws NumberFormatException.
	 */
	private static List<Integer> ids(String ids) {
		List<Integer> list = new ArrayList<Integer>();
		for (String id : ids.replaceAll("[\\[\\]\"\\s]", "").split(","))
			if (!id.isEmpty())
				list.add(Integer.parseInt(id));
		return list;
	}

	/** Deletes the dashboards (ids separated by commas) with their components. */
	public RequestStatus<String> deleteDashboards(String dashboardIds) {
		try {
			List<Integer> ids = ids(dashboardIds);
			if (ids.isEmpty())
				return new RequestStatus<String>(false, "No dashboard given");
			// Components are deleted first, so no component row is left with a deleted dashboard's
			// id; marks(ids) fills the IN list, and params(ids) gives its values.
			update("DELETE FROM REPM_COMPONENT WHERE DASHBOARD_ID IN (" + marks(ids) + ")", params(ids));
			update("DELETE FROM REPM_DASHBOARD WHERE DASHBOARD_ID IN (" + marks(ids) + ")", params(ids));
			return new RequestStatus<String>(true, "Dashboards deleted successfully");
		} catch (Exception e) {
			return failure("Failed to delete the dashboards", e);
		}
	}

	/** The dashboard with its components. */
	public REPMDashboard getDashboard(int dashboardId) {
		// A missing dashboard gives null, and its components are not queried.
		REPMDashboard dashboard = first(DASHBOARD_SELECT + "WHERE D.DASHBOARD_ID = ?", REPMDashboardService::dashboard, dashboardId);
		if (dashboard != null)
			for (REPMComponent component : getComponentsList(String.valueOf(dashboardId)))
				dashboard.addComponent(component);
		return dashboard;
	}

	public List<String> getDashboardNames(int categoryId) {
		return strings("SELECT DASHBOARD_NAME FROM REPM_DASHBOARD WHERE CATEGORY_ID = ? ORDER BY DASHBOARD_NAME", categoryId);
	}

	public List<REPMDashboard> getDashboardsList(int categoryId) {
		return query(DASHBOARD_SELECT + "WHERE D.CATEGORY_ID = ? ORDER BY D.DASHBOARD_NAME", REPMDashboardService::dashboard, categoryId);
	}

	/** Dashboard name to id (as text) of the category's dashboards. */
	public Map<String, String> getDashboardNamesWithIds(int categoryId) {
		// The LinkedHashMap keeps the name order of getDashboardsList.
		Map<String, String> names = new LinkedHashMap<String, String>();
		for (REPMDashboard dashboard : getDashboardsList(categoryId))
			names.put(dashboard.getDashboardName(), String.valueOf(dashboard.getDashboardId()));
		return names;
	}

	/** The categories, each with its dashboards: {"categories": [{categoryId, categoryName, categoryHierarchy, dashboards: [{dashboardId, dashboardName}]}]}. */
	public static JSONObject loadCategoriesAndDashboards() {
		JSONArray categories = new JSONArray();
		// One dashboard query runs for each category.
		for (com.ads.repm.vo.REPMCategory category : new ReportQueryService().getAllCategories()) {
			JSONArray dashboards = new JSONArray();
			for (REPMDashboard dashboard : new REPMDashboardService().getDashboardsList(category.getCategoryId()))
				dashboards.put(new JSONObject().put("dashboardId", dashboard.getDashboardId()).put("dashboardName", dashboard.getDashboardName()));
			categories.put(new JSONObject().put("categoryId", category.getCategoryId()).put("categoryName", category.getCategoryName())
					.put("categoryHierarchy", category.getCategoryHierarchy()).put("dashboards", dashboards));
		}
		return new JSONObject().put("categories", categories);
	}

	public static String getLayoutSettings(int dashboardId) {
		// A missing dashboard and a null LAYOUT both give "".
		String layout = first("SELECT LAYOUT FROM REPM_DASHBOARD WHERE DASHBOARD_ID = ?", rs -> rs.getString(1), dashboardId);
		return layout == null ? "" : layout;
	}

	public static void saveLayoutPattern(String layoutPattern, String dashboardId) {
		// dashboardId must be numeric text; surrounding spaces are trimmed, and anything else
		// throws NumberFormatException.
		update("UPDATE REPM_DASHBOARD SET LAYOUT = ? WHERE DASHBOARD_ID = ?", layoutPattern, Integer.parseInt(dashboardId.trim()));
	}

	/* ---------------------------------------------------------------- components */

	private static String keyValuesJson(List<KeyValue> keyValues) {
		// Null values become "", so every stored key has a string value; a null list gives "{}",
		// and a repeated key keeps its last value.
		JSONObject json = new JSONObject();
		if (keyValues != null)
			for (KeyValue keyValue : keyValues)
				json.put(keyValue.getKey(), keyValue.getValue() == null ? "" : keyValue.getValue());
		return json.toString();
	}

	/** Adds the components to the dashboard. */
	public static void addDashboardComponents(List<REPMComponent> components, int dashboardId, String userId) {
		Timestamp now = now();
		// COMPONENT_ORDER is computed inside the insert as the dashboard's current maximum plus
		// one, so the first component gets 1 and later ones follow insertion order. ISNULL is the
		// SQL Server form of that null check.
		for (REPMComponent component : components)
			update("INSERT INTO REPM_COMPONENT (DASHBOARD_ID, REFERENCE_ID, COMPONENT_TYPE, COMPONENT_NAME, LAYOUT_CELL, KEY_VALUES, COMPONENT_ORDER, CREATED_BY, CREATED_DATETIME) "
					+ "VALUES (?, ?, ?, ?, ?, ?, (SELECT ISNULL(MAX(COMPONENT_ORDER), 0) + 1 FROM REPM_COMPONENT WHERE DASHBOARD_ID = ?), ?, ?)", dashboardId, component.getReferenceId(),
					component.getComponentType(), component.getComponentName(), component.getLayoutCell(), keyValuesJson(component.getKeyValuesList()), dashboardId, userId, now);
	}

	/** Adds each component to the dashboard it names. */
	public RequestStatus<Object> addComponents(List<REPMComponent> components, UserDetails userDetails) {
		try {
			// One at a time, because each component may name a different dashboard; the first
			// exception stops the loop and returns a failure.
			for (REPMComponent component : components) {
				List<REPMComponent> one = new ArrayList<REPMComponent>();
				one.add(component);
				addDashboardComponents(one, component.getDashboardId(), userDetails.getUserId());
			}
			return new RequestStatus<Object>(true, components.size() + " component(s) added");
		} catch (Exception e) {
			return failure("Failed to add the components", e);
		}
	}

	public List<REPMComponent> getComponentsList(String dashboardId) {
		// Ordered by COMPONENT_ORDER, with COMPONENT_ID breaking ties.
		return query(COMPONENT_SELECT + "WHERE M.DASHBOARD_ID = ? ORDER BY M.COMPONENT_ORDER, M.COMPONENT_ID", REPMDashboardService::component, Integer.parseInt(dashboardId.trim()));
	}

	/**
	 * The dashboard's components as the page builds them: componentId, id (the report), componentType
	 * (REPORT or CHART), name, layoutCell, keyValuesJSON (a JSON object as text), reportName, chartType.
	 */
	public static JSONArray getComponents(int dashboardId) {
		JSONArray components = new JSONArray();
		// The mapper returns the component together with the raw REPORT_NAME and CHART_TYPE,
		// because component uses REPORT_NAME only as a name fallback.
		for (Object[] row : query(COMPONENT_SELECT + "WHERE M.DASHBOARD_ID = ? ORDER BY M.COMPONENT_ORDER, M.COMPONENT_ID",
				rs -> new Object[] { component(rs), rs.getString("REPORT_NAME"), rs.getString("CHART_TYPE") }, dashboardId)) {
			REPMComponent component = (REPMComponent) row[0];
			// Any type other than REPM_CHART_ID is reported as REPORT. The key values are
			// serialised again from the parsed list.
			components.put(new JSONObject().put("componentId", component.getComponentId()).put("id", component.getReferenceId())
					.put("componentType", AMMObjectTypes.REPM_CHART_ID.equals(component.getComponentType()) ? "CHART" : "REPORT").put("name", component.getComponentName())
					.put("layoutCell", component.getLayoutCell()).put("keyValuesJSON", keyValuesJson(component.getKeyValuesList()))
					.put("reportName", row[1] == null ? "" : row[1]).put("chartType", row[2] == null ? "" : row[2]));
		}
		return components;
	}

	public RequestStatus<String> deleteComponent(int componentId) {
		try {
			int n = update("DELETE FROM REPM_COMPONENT WHERE COMPONENT_ID = ?", componentId);
			return new RequestStatus<String>(n > 0, n > 0 ? "Component deleted" : "Component not found");
		} catch (Exception e) {
			return failure("Failed to delete the component", e);
		}
	}

	public RequestStatus<String> deleteComponents(int dashboardId) {
		try {
			// Succeeds even when the dashboard had no components.
			update("DELETE FROM REPM_COMPONENT WHERE DASHBOARD_ID = ?", dashboardId);
			return new RequestStatus<String>(true, "Components deleted");
		} catch (Exception e) {
			return failure("Failed to delete the components", e);
		}
	}

	/** Of the selected reports and charts, those the dashboard already shows: {"REPORT": [ids], "CHART": [ids]}. */
	public static JSONObject getExistedIds(int dashboardId, LinkedList<Integer> reportIds, LinkedList<Integer> chartIds) {
		JSONObject existed = new JSONObject();
		// The SQL's placeholders are the dashboard id, then the type, then the IN list, so params
		// must give the values in that order. DISTINCT returns each id already on the dashboard
		// once.
		existed.put("REPORT", new JSONArray(ints("SELECT DISTINCT REFERENCE_ID FROM REPM_COMPONENT WHERE DASHBOARD_ID = ? AND COMPONENT_TYPE = ? AND REFERENCE_ID IN (" + marks(reportIds) + ")",
				params(reportIds, dashboardId, AMMObjectTypes.REPM_REPORT_ID))));
		existed.put("CHART", new JSONArray(ints("SELECT DISTINCT REFERENCE_ID FROM REPM_COMPONENT WHERE DASHBOARD_ID = ? AND COMPONENT_TYPE = ? AND REFERENCE_ID IN (" + marks(chartIds) + ")",
				params(chartIds, dashboardId, AMMObjectTypes.REPM_CHART_ID))));
		return existed;
	}

	/** The queries of the selected reports and charts ("REPORT:id,CHART:id"), by the selected id. */
	public JSONObject getQueries(String selectedIds) {
		JSONObject queries = new JSONObject();
		// An entry without exactly one colon is skipped; e.g. "REPORT:12" fetches the query of 12
		// under the key "REPORT:12". Chart entries go through the same REPORTS lookup.
		for (String selected : selectedIds.split(",")) {
			String[] parts = selected.trim().split(":");
			if (parts.length == 2)
				queries.put(selected.trim(), new ReportQueryService().getQuery("REPORTS", parts[1]));
		}
		return queries;
	}

	/* ---------------------------------------------------------------- exports of the content */

	private static List<JSONObject> items(String dashboardData) {
		// Null or empty data gives an empty list.
		return ReportService.list(new JSONArray(dashboardData == null || dashboardData.isEmpty() ? "[]" : dashboardData));
	}

	private static byte[] image(String dataUrl) {
		// Everything up to the first comma, the data URL header, is dropped, and the MIME decoder
		// tolerates line breaks in the rest. Text without a comma is decoded whole, since indexOf
		// gives -1.
		return Base64.getMimeDecoder().decode(dataUrl.substring(dataUrl.indexOf(',') + 1));
	}

	/** Opens the document and writes each component: its name, its chart image, its table. */
	public static Document buildPdf(String dashboardData, PdfWriter writer, Document document) throws DocumentException, IOException {
		// The document is opened here but not closed; the caller must close it after this returns.
		document.open();
		for (JSONObject item : items(dashboardData)) {
			document.add(new Paragraph(item.optString("name")));
			if (!item.optString("imageData").isEmpty()) {
				Image image = Image.getInstance(image(item.getString("imageData")));
				// The image is scaled to fit the page less 20 points of width and 60 of height,
				// keeping its proportions.
				image.scaleToFit(document.getPageSize().getWidth() - 20, document.getPageSize().getHeight() - 60);
				document.add(image);
			}
			JSONArray header = item.optJSONArray("header");
			if (header != null && header.length() > 0) {
				// Every data row is read at the header's width: extra cells are dropped, and
				// missing ones become "" through optString.
				PdfPTable table = ReportService.createTable(header.length(), document);
				for (int i = 0; i < header.length(); i++)
					table.addCell(header.optString(i));
				JSONArray rows = item.optJSONArray("rows");
				for (int r = 0; rows != null && r < rows.length(); r++)
					for (int i = 0; i < header.length(); i++)
						table.addCell(rows.getJSONArray(r).optString(i));
				document.add(table);
			}
		}
		return document;
	}

	/** A sheet per component: its table, and its chart image below. */
	public static Workbook buildWorkbook(String dashboardData) {
		XSSFWorkbook workbook = new XSSFWorkbook();
		int n = 0;
		for (JSONObject item : items(dashboardData)) {
			// The running number prefix keeps components with the same name on separate sheets,
			// and characters that sheet names may not contain become "_".
			Sheet sheet = workbook.createSheet(++n + " " + item.optString("name").replaceAll("[\\\\/?*\\[\\]:]", "_"));
			int rowIndex = 0;
			JSONArray header = item.optJSONArray("header");
			JSONArray rows = item.optJSONArray("rows");
			// Unlike the PDF, data rows keep all their cells, not just the header's count; rows
			// are written only when there is a header.
			if (header != null) {
				Row row = sheet.createRow(rowIndex++);
				for (int i = 0; i < header.length(); i++)
					row.createCell(i).setCellValue(header.optString(i));
				for (int r = 0; rows != null && r < rows.length(); r++) {
					Row dataRow = sheet.createRow(rowIndex++);
					for (int i = 0; i < rows.getJSONArray(r).length(); i++)
						dataRow.createCell(i).setCellValue(rows.getJSONArray(r).optString(i));
				}
			}
			if (!item.optString("imageData").isEmpty()) {
				// The picture is always added as PNG, whatever type the data URL names.
				int picture = workbook.addPicture(image(item.getString("imageData")), Workbook.PICTURE_TYPE_PNG);
				ClientAnchor anchor = workbook.getCreationHelper().createClientAnchor();
				anchor.setCol1(0);
				// The picture is anchored at column 0, one empty row below the table, and resize
				// gives it its natural size.
				anchor.setRow1(rowIndex + 1);
				sheet.createDrawingPatriarch().createPicture(anchor, picture).resize();
			}
		}
		// A workbook needs at least one sheet, so empty data still yields one.
		if (n == 0)
			workbook.createSheet("Dashboard");
		return workbook;
	}

	/* ---------------------------------------------------------------- export and import (XML) */

	private RequestStatus<String> export(List<Integer> dashboardIds, String name) {
		try {
			JSONArray dashboards = new JSONArray();
			for (int id : dashboardIds) {
				REPMDashboard dashboard = getDashboard(id);
				// Ids that match no dashboard are skipped.
				if (dashboard == null)
					continue;
				JSONArray components = new JSONArray();
				for (REPMComponent component : dashboard.getComponents()) {
					REPMReport report = ReportService.getReport(component.getReferenceId());
					// Components whose report cannot be loaded are left out of the export.
					if (report != null)
						components.put(new JSONObject().put("componentName", component.getComponentName()).put("componentType", component.getComponentType())
								.put("layoutCell", component.getLayoutCell()).put("keyValuesJSON", keyValuesJson(component.getKeyValuesList()))
								.put("report", ReportService.reportJson(report)));
				}
				// The nested components and component objects give the element nesting that
				// importDashboard reads back.
				dashboards.put(new JSONObject().put("dashboardName", dashboard.getDashboardName()).put("description", dashboard.getDescription())
						.put("layoutPattern", dashboard.getLayoutPattern()).put("components", new JSONObject().put("component", components)));
			}
			// The file is written even when nothing was exported; the status is then unsuccessful
			// but still carries the path.
			RequestStatus<String> status = new RequestStatus<String>(dashboards.length() > 0, dashboards.length() > 0 ? "Exported" : "No dashboard to export");
			status.setUserObject(ReportService.writeXml(new JSONObject().put("dashboards", new JSONObject().put("dashboard", dashboards)), name));
			return status;
		} catch (Exception e) {
			return failure("Failed to export the dashboards", e);
		}
	}

	/** Writes the dashboard with its components and their reports as XML; the status carries the file's path. */
	public RequestStatus<String> exportDashboard(String dashboardId, String dashboardName) {
		// A blank name falls back to "Dashboard"; dashboardId may hold several ids, and all of
		// them go into one file.
		return export(ids(dashboardId), dashboardName == null || dashboardName.isEmpty() ? "Dashboard" : dashboardName);
	}

	public RequestStatus<String> exportDashboards(String dashboardIds, String dashboardNames) {
		// The file name is always "Dashboards".
		return export(ids(dashboardIds), "Dashboards");
	}

	/**
	 * Imports the dashboards of an export into the category (data: categoryId, filePath,
	 * dashboardName: a new name for the first dashboard or "", dashboardId: the dashboard the
	 * first one goes into or ""). A component's report is the category's report of that name,
	 * added from the export when missing. The status carries the dashboard ids.
	 */
	public RequestStatus<Object> importDashboard(Map<String, String> data, UserDetails userDetails) {
		try {
			// categoryId is required; a missing or non-numeric value throws, and the import
			// returns a failure.
			int categoryId = Integer.parseInt(data.get("categoryId").trim());
			JSONObject dashboards = ReportService.readXml(data.get("filePath")).optJSONObject("dashboards");
			// opt may give one object or an array of them, and ReportService.list is handed
			// either, or null.
			List<JSONObject> items = ReportService.list(dashboards == null ? null : dashboards.opt("dashboard"));
			if (items.isEmpty())
				return new RequestStatus<Object>(false, "No dashboard found in the file");
			List<String> ids = new ArrayList<String>();
			for (int i = 0; i < items.size(); i++) {
				JSONObject item = items.get(i);
				// Only the first dashboard can go into an existing dashboard or take the new name;
				// the others are always created under their exported names.
				String into = i == 0 && data.get("dashboardId") != null ? data.get("dashboardId").trim() : "";
				int dashboardId;
				// A blank or non-numeric target means a new dashboard is created.
				if (into.matches("\\d+")) {
					dashboardId = Integer.parseInt(into);
				} else {
					REPMDashboard dashboard = new REPMDashboard();
					dashboard.setCategoryId(categoryId);
					dashboard.setDashboardName(i == 0 && data.get("dashboardName") != null && !data.get("dashboardName").trim().isEmpty() ? data.get("dashboardName").trim()
							: item.optString("dashboardName"));
					dashboard.setDescription(item.optString("description"));
					dashboard.setLayoutPattern(item.optString("layoutPattern"));
					RequestStatus<String> status = addDashboard(dashboard, userDetails);
					// A name clash in the category stops the import; dashboards imported before it
					// remain.
					if (!status.isRequestSuccess())
						return new RequestStatus<Object>(false, status.getStatusMessage());
					dashboardId = Integer.parseInt(status.getUserObject());
				}
				JSONObject holder = item.optJSONObject("components");
				List<REPMComponent> components = new ArrayList<REPMComponent>();
				for (JSONObject json : ReportService.list(holder == null ? null : holder.opt("component"))) {
					REPMReport report = ReportService.reportOf(json.getJSONObject("report"), categoryId);
					// Reports are matched by exact name within the target category, so an existing
					// report of that name is reused whatever its content.
					Integer reportId = first("SELECT REPORT_ID FROM REPM_REPORT WHERE CATEGORY_ID = ? AND REPORT_NAME = ?", rs -> rs.getInt(1), categoryId, report.getReportName());
					if (reportId == null) {
						RequestStatus added = new ReportService().addReport(report, userDetails);
						// A report that cannot be added drops only that component.
						if (!added.isRequestSuccess())
							continue;
						// The add status carries the new report id as an Integer, and the report's
						// key values are then saved for that id.
						reportId = (Integer) added.getUserObject();
						ReportService.saveKeyValues(ReportService.collectKeyValues(AMMObjectTypes.REPM_REPORT_ID, String.valueOf(reportId), report.getKeyValuesList(), userDetails.getUserId()),
								userDetails.getUserId());
					}
					REPMComponent component = new REPMComponent();
					component.setReferenceId(reportId);
					// Exported components without a componentType become report components.
					component.setComponentType(json.optString("componentType", AMMObjectTypes.REPM_REPORT_ID));
					component.setComponentName(json.optString("componentName"));
					component.setLayoutCell(json.optString("layoutCell"));
					List<KeyValue> keyValues = new ArrayList<KeyValue>();
					// An absent or empty keyValuesJSON is read as {}.
					JSONObject keyValuesJson = new JSONObject(json.optString("keyValuesJSON", "{}").isEmpty() ? "{}" : json.optString("keyValuesJSON", "{}"));
					for (String key : keyValuesJson.keySet())
						keyValues.add(new KeyValue(key, keyValuesJson.optString(key)));
					component.setKeyValuesList(keyValues);
					components.add(component);
				}
				// Each component takes the next COMPONENT_ORDER in turn, so the imported order
				// follows the export.
				addDashboardComponents(components, dashboardId, userDetails.getUserId());
				ids.add(String.valueOf(dashboardId));
			}
			RequestStatus<Object> status = new RequestStatus<Object>(true, "Imported");
			// The status carries the dashboard ids joined by commas, e.g. "14,15".
			status.setUserObject(String.join(",", ids));
			return status;
		} catch (Exception e) {
			return failure("Import Dashboards failed", e);
		}
	}
}
