package unnamed;

import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBOperationHelper;
import com.ads.mm.db.dao.DBTable;
import com.brivonix.mappingmanager.vo.SearchVo;
import com.brivonix.mappingmanager.vo.TransformationVo;
import com.brivonix.util.ApplicationConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The transformations (business rules) of Mapping Manager (TRANSFORMATIONS, their changes in
 * TRANSFORMATIONS_HISTORY): global ones (no PROJ_ID) and those of a project, each with a generic
 * pseudo code (PSUEDO_CODE) and one for Informatica (INFORMATICA_PSEUDOCODE). An ETL name is
 * resolved to the pseudo code column it reads; a project's ETL is PROJECT.PROJ_ETL. The grids
 * of the transformation screens read a grid query that this class builds; a search travels as
 * "SCAN`option`text" and is run with the text as a parameter.
 */
public class BusinessRuleUtil {

	private static final Logger logger = Logger.getLogger(BusinessRuleUtil.class);

	private static final String GENERIC = "PSUEDO_CODE";
	private static final String INFORMATICA = "INFORMATICA_PSEUDOCODE";
	private static final String SCAN = "SCAN`";
	private static final String SELECT = "SELECT T.TRANSF_NAME, T.TRANSF_USE_DESCR, T.PSUEDO_CODE, T.INFORMATICA_PSEUDOCODE, ISNULL(T.TRANSFORMATION_SCOPE, 'Global') AS SCOPE, "
			+ "P.PROJ_NAME, T.CREATED_BY, T.CREATED_DATE_TIME, T.LAST_MODIFIED_BY, T.LAST_MODIFIED_DATE_TIME FROM TRANSFORMATIONS T LEFT JOIN PROJECT P ON P.PROJ_ID = T.PROJ_ID";

	/* ---------------------------------------------------------------- ETLs */

	/**
	 * The ETLs transformations are written for, separated by commas.
	 */
	public static String getProjectETLs() {
		return ApplicationConstants.TRANS_ETLS == null ? "" : ApplicationConstants.TRANS_ETLS;
	}

	public String getProjectEtls() {
		return getProjectETLs();
	}

	/**
	 * The pseudo code column of the ETL: INFORMATICA_PSEUDOCODE for Informatica, PSUEDO_CODE for
	 * any other; null when no ETL is named.
	 */
	public static String resolveEtlName(String etlName) {
		if (etlName == null || etlName.trim().isEmpty() || "null".equalsIgnoreCase(etlName.trim()))
			return null;
		String etl = etlName.trim();
		return etl.equalsIgnoreCase(INFORMATICA) || etl.equals(ApplicationConstants.INFORMATICA_KEY) || etl.toLowerCase().contains("informatica") ? INFORMATICA : GENERIC;
	}

	public String resolveEtl(String etlName) {
		return resolveEtlName(etlName);
	}

	/**
	 * The ETL of a project as ApplicationUtil.getProjectNameAndETL gives it; null when none.
	 */
	public static String extractEtlName(String projectEtl) {
		return projectEtl == null || projectEtl.trim().isEmpty() || "null".equalsIgnoreCase(projectEtl.trim()) ? null : projectEtl.trim();
	}

	private static String column(String etl) {
		String c = resolveEtlName(etl);
		return c == null ? GENERIC : c;
	}

	/**
	 * "project, project" of the projects whose ETL resolves to the same pseudo code column.
	 */
	public String getAssignedProjectsResponse(String etlColumn) {
		List<String> names = new ArrayList<String>();
		for (Map<String, Object> row : EnvironmentProcedures.rows("SELECT PROJ_NAME, PROJ_ETL FROM PROJECT ORDER BY PROJ_NAME"))
			if (etlColumn != null && etlColumn.equals(resolveEtlName((String) row.get("PROJ_ETL"))))
				names.add((String) row.get("PROJ_NAME"));
		return String.join(", ", names);
	}

	/**
	 * Gives the projects without an ETL the ETL.
	 */
	public boolean updateEtlProjects(String etlColumn) {
		try {
			EnvironmentProcedures.update("UPDATE PROJECT SET PROJ_ETL = ? WHERE PROJ_ETL IS NULL OR PROJ_ETL = ''", etlColumn);
			return true;
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured while assigning the ETL " + etlColumn + " to the projects", e);
			return false;
		}
	}

	public void saveTemplatePreference(String prefName, String prefVal) {
		if (EnvironmentProcedures.update("UPDATE APP_PREFERENCES SET PREFERENCE_VALUE = ? WHERE PREFERENCE_NAME = ?", prefVal, prefName) == 0)
			EnvironmentProcedures.update("INSERT INTO APP_PREFERENCES (PREFERENCE_NAME, PREFERENCE_VALUE, PREFERENCE_TYPE) VALUES (?, ?, 'TRANSFORMATION')", prefName, prefVal);
	}

	public String getTransEtlPreference(String prefName) {
		String value = EnvironmentProcedures.string("SELECT PREFERENCE_VALUE FROM APP_PREFERENCES WHERE PREFERENCE_NAME = ?", prefName);
		return value == null ? "" : value;
	}

	/* ---------------------------------------------------------------- transformations */

	/**
	 * The name as stored: trimmed, with the escaped quotes of the pages put back.
	 */
	public static String normalizeTransName(String transName) {
		return transName == null ? null : transName.replace("&#39;", "'").replace("&#39", "'").trim();
	}

	private static TransformationVo vo(Map<String, Object> row, String column) {
		TransformationVo vo = new TransformationVo();
		vo.setTransformationName((String) row.get("TRANSF_NAME"));
		vo.setOldTransformationName(vo.getTransformationName());
		vo.setIntendedUse((String) row.get("TRANSF_USE_DESCR"));
		vo.setPseudoCode((String) row.get(column));
		vo.setTransformationScope((String) row.get("SCOPE"));
		vo.setEtlTool(column);
		return vo;
	}

	private static List<TransformationVo> vos(String where, Object... params) {
		List<TransformationVo> vos = new ArrayList<TransformationVo>();
		for (Map<String, Object> row : EnvironmentProcedures.rows(SELECT + where + " ORDER BY T.TRANSF_NAME", params))
			vos.add(vo(row, GENERIC));
		return vos;
	}

	public static List<TransformationVo> listAllTransformations() {
		return vos("");
	}

	public static List<TransformationVo> getTransformationList() {
		return vos("");
	}

	public static List<String> getTransformationNames() {
		return EnvironmentProcedures.strings("SELECT DISTINCT TRANSF_NAME FROM TRANSFORMATIONS ORDER BY TRANSF_NAME");
	}

	public static TransformationVo getTransformationVo(String transName) {
		return getTransformationVo(transName, GENERIC);
	}

	/**
	 * The transformation with the pseudo code of the ETL column; null when there is none.
	 */
	public static TransformationVo getTransformationVo(String transName, String etlColumn) {
		List<Map<String, Object>> rows = EnvironmentProcedures.rows(SELECT + " WHERE T.TRANSF_NAME = ?", normalizeTransName(transName));
		return rows.isEmpty() ? null : vo(rows.get(0), column(etlColumn));
	}

	/**
	 * The transformations whose name, intended use, pseudo code and creator hold the texts given.
	 */
	public static List<TransformationVo> searchTransformations(SearchVo search) {
		return vos(" WHERE UPPER(T.TRANSF_NAME) LIKE UPPER(?) AND UPPER(ISNULL(T.TRANSF_USE_DESCR, '')) LIKE UPPER(?) AND UPPER(ISNULL(T.PSUEDO_CODE, '')) LIKE UPPER(?) "
				+ "AND UPPER(ISNULL(T.CREATED_BY, '')) LIKE UPPER(?)", like(search.getTransformationName()), like(search.getIntendedUse()), like(search.getPsuedoCode()),
				like(search.getCreatedBy()));
	}

	private static String like(String text) {
		return "%" + (text == null ? "" : text.trim()) + "%";
	}

	/**
	 * The changes of the transformation (or, when it has none, of the rule name), latest first.
	 */
	public static List<Map<String, Object>> getTransformationHistory(String transName, String transRule) {
		List<Map<String, Object>> history = EnvironmentProcedures.rows("SELECT * FROM TRANSFORMATIONS_HISTORY WHERE TRANSF_NAME = ? ORDER BY CHANGED_DATE_TIME DESC", transName);
		if (history.isEmpty() && transRule != null && !transRule.isEmpty())
			history = EnvironmentProcedures.rows("SELECT * FROM TRANSFORMATIONS_HISTORY WHERE TRANSF_NAME = ? ORDER BY CHANGED_DATE_TIME DESC", transRule);
		return history;
	}

	/**
	 * The names of the transformations that start with the text typed.
	 */
	public static List<String> getBusinessRuleNames(String businessRule) {
		return EnvironmentProcedures.strings("SELECT TRANSF_NAME FROM TRANSFORMATIONS WHERE UPPER(TRANSF_NAME) LIKE UPPER(?) ORDER BY TRANSF_NAME",
				(businessRule == null ? "" : businessRule.trim()) + "%");
	}

	/**
	 * The transformations that a business rule text calls; null when it calls none.
	 */
	public static List<String> getTransformationsForRule(String businessRule) {
		List<String> used = new ArrayList<String>();
		String rule = businessRule == null ? "" : businessRule.toUpperCase();
		for (String name : getTransformationNames())
			if (!name.isEmpty() && rule.contains(name.toUpperCase()))
				used.add(name);
		return used.isEmpty() ? null : used;
	}

	/**
	 * The mapping rows whose business rule calls the transformation.
	 */
	public static List<Map<String, Object>> getMappingSpecifications(String transformationName) {
		return EnvironmentProcedures.rows("SELECT P.PROJ_NAME, M.MAP_ID, M.MAP_NAME, M.MAP_SPEC_VERSION, MS.MAP_SEQ_ID, MS.SRC_TABLE_NAME, MS.SRC_COLUMN_NAME, MS.TGT_TABLE_NAME, "
				+ "MS.TGT_COLUMN_NAME, MS.BUSINESS_RULE FROM MAPPING_SPECIFICATION MS JOIN MAPPING_DETAILS M ON M.MAP_ID = MS.MAP_ID JOIN PROJECT P ON P.PROJ_ID = M.PROJECT_ID "
				+ "WHERE UPPER(MS.BUSINESS_RULE) LIKE UPPER(?) ORDER BY P.PROJ_NAME, M.MAP_NAME, MS.ROW_ORDER", like(normalizeTransName(transformationName)));
	}

	/**
	 * searchType "mapping": the mapping rows that call the transformation; otherwise the
	 * transformations the rule text calls.
	 */
	public static Object getTransformationImpact(String businessRule, String searchType) {
		return "mapping".equalsIgnoreCase(searchType) ? getMappingSpecifications(businessRule) : getTransformationsForRule(businessRule);
	}

	/**
	 * Sets the transformation's pseudo code of the ETL and records the change.
	 */
	public boolean updatePseudoCode(String transName, String etlTransName, String pseudoCode) {
		try {
			String name = normalizeTransName(transName);
			if (EnvironmentProcedures.update("UPDATE TRANSFORMATIONS SET " + column(etlTransName) + " = ?, LAST_MODIFIED_DATE_TIME = CURRENT_TIMESTAMP WHERE TRANSF_NAME = ?",
					pseudoCode, name) == 0)
				return false;
			EnvironmentProcedures.update("INSERT INTO TRANSFORMATIONS_HISTORY (TRANSF_NAME, TRANSF_USE_DESCR, PSUEDO_CODE) SELECT TRANSF_NAME, TRANSF_USE_DESCR, " + column(etlTransName)
					+ " FROM TRANSFORMATIONS WHERE TRANSF_NAME = ?", name);
			return true;
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured while updating the pseudo code of " + transName, e);
			return false;
		}
	}

	/**
	 * Adds or updates the transformations of the template: each column is one transformation, its
	 * name the column name, its pseudo code (of the ETL, generic when none) the definition, its
	 * intended use the comments; a template with a table name belongs to that project.
	 */
	public static DBOperationHelper importTransformations(DBTable template, String etlColumn) {
		DBOperationHelper helper = new DBOperationHelper();
		String column = column(etlColumn);
		String projectName = template.getTableName();
		List<Integer> projectIds = projectName == null || projectName.isEmpty() ? new ArrayList<Integer>()
				: EnvironmentProcedures.ints("SELECT PROJ_ID FROM PROJECT WHERE PROJ_NAME = ?", projectName);
		Integer projectId = projectIds.isEmpty() ? null : projectIds.get(0);
		int count = 0;
		try {
			for (DBColumn c : template.getColumnMap().values()) {
				String name = normalizeTransName(c.getColumnName());
				if (name == null || name.isEmpty())
					continue;
				if (EnvironmentProcedures.update("UPDATE TRANSFORMATIONS SET TRANSF_USE_DESCR = ?, " + column + " = ?, LAST_MODIFIED_BY = ?, LAST_MODIFIED_DATE_TIME = CURRENT_TIMESTAMP "
						+ "WHERE TRANSF_NAME = ?", c.getColumnComments(), c.getDefinition(), template.getCreatedBy(), name) == 0)
					EnvironmentProcedures.update("INSERT INTO TRANSFORMATIONS (TRANSF_NAME, TRANSF_USE_DESCR, " + column + ", TRANSFORMATION_SCOPE, PROJ_ID, CREATED_BY) VALUES (?, ?, ?, ?, ?, ?)",
							name, c.getColumnComments(), c.getDefinition(), projectId == null ? "Global" : "Project", projectId, template.getCreatedBy());
				count++;
			}
			helper.setSuccessful(true);
			helper.setMessage(count + " transformations imported");
		} catch (Exception e) {
			logger.log(Priority.ERROR, "Exception Occured while importing the transformations", e);
			helper.setSuccessful(false);
			helper.setMessage(e.getMessage());
		}
		return helper;
	}

	/**
	 * The transformation as each ETL writes it, as JSON: {name, intendedUse, etls: {column: code}}.
	 */
	public static String buildEtlLineage(String transName, String etlName) {
		TransformationVo vo = getTransformationVo(transName, etlName);
		JSONObject lineage = new JSONObject();
		if (vo == null)
			return lineage.toString();
		lineage.put("name", vo.getTransformationName());
		lineage.put("intendedUse", vo.getIntendedUse() == null ? "" : vo.getIntendedUse());
		lineage.put("etl", column(etlName));
		lineage.put("pseudoCode", vo.getPseudoCode() == null ? "" : vo.getPseudoCode());
		JSONObject etls = new JSONObject();
		for (String c : new String[] { GENERIC, INFORMATICA }) {
			TransformationVo v = getTransformationVo(transName, c);
			etls.put(c, v.getPseudoCode() == null ? "" : v.getPseudoCode());
		}
		lineage.put("etls", etls);
		return lineage.toString();
	}

	/* ---------------------------------------------------------------- JSON for the rule editors */

	private static JSONArray json(String where, Object... params) {
		JSONArray array = new JSONArray();
		for (Map<String, Object> row : EnvironmentProcedures.rows(SELECT + where + " ORDER BY T.TRANSF_NAME", params)) {
			JSONObject object = new JSONObject();
			object.put("name", row.get("TRANSF_NAME"));
			object.put("description", row.get("TRANSF_USE_DESCR") == null ? "" : row.get("TRANSF_USE_DESCR"));
			object.put("pseudoCode", row.get(GENERIC) == null ? "" : row.get(GENERIC));
			object.put("informaticaPseudoCode", row.get(INFORMATICA) == null ? "" : row.get(INFORMATICA));
			object.put("scope", row.get("SCOPE"));
			array.put(object);
		}
		return array;
	}

	/**
	 * The global transformations and those of the project.
	 */
	public static JSONArray getRulesJson(String projectName) {
		return json(" WHERE T.PROJ_ID IS NULL OR P.PROJ_NAME = ?", projectName);
	}

	public JSONArray getTransformationsJson(String projectName) {
		return getRulesJson(projectName);
	}

	/**
	 * The project's own transformations.
	 */
	public JSONArray getProjectJson(String projectName) {
		return json(" WHERE P.PROJ_NAME = ?", projectName);
	}

	/* ---------------------------------------------------------------- grids */

	private static HashMap<String, Object> gridMetadata(String query) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("QUERY", query);
		map.put("DB_SCAN_HEADER", "Transformation Name,Intended Use,Pseudo Code,Scope,Project,Created By");
		map.put("DB_SCAN_COL_TYPE", "ro,ro,ro,ro,ro,ro");
		map.put("DB_SCAN_COL_WIDTH", "200,250,300,80,150,100");
		map.put("DB_SCAN_COL_ALIGN", "left,left,left,left,left,left");
		map.put("DB_SCAN_COL_VALIGN", "top,top,top,top,top,top");
		map.put("DB_SCAN_HEADER_LENGTH", "6");
		return map;
	}

	private static String gridQuery(String column, String where) {
		return "SELECT T.TRANSF_NAME, T.TRANSF_USE_DESCR, T." + column + ", ISNULL(T.TRANSFORMATION_SCOPE, 'Global'), P.PROJ_NAME, T.CREATED_BY FROM TRANSFORMATIONS T "
				+ "LEFT JOIN PROJECT P ON P.PROJ_ID = T.PROJ_ID" + where + " ORDER BY T.TRANSF_NAME";
	}

	/**
	 * The grid of every transformation.
	 */
	public HashMap<String, Object> getGridMetadata() {
		return gridMetadata(gridQuery(GENERIC, ""));
	}

	/**
	 * The grid of a project's transformations (and the global ones), with the ETL's pseudo code.
	 */
	public HashMap<String, Object> getProjectGridMetadata(String projectEtl) {
		return gridMetadata(gridQuery(column(projectEtl), " WHERE T.PROJ_ID IS NULL OR P.PROJ_NAME = ?"));
	}

	/**
	 * The grid of a search: transformations whose name (option "name"), pseudo code ("code") or
	 * any of name, intended use and pseudo code hold the text.
	 */
	public HashMap<String, Object> getScanDetails(String searchString, String searchOption) {
		return gridMetadata(SCAN + (searchOption == null ? "" : searchOption) + "`" + (searchString == null ? "" : searchString));
	}

	/**
	 * Runs a grid query of this class (a search included): each row as a list of texts.
	 */
	public static ArrayList<ArrayList<String>> executeScanQuery(String query) {
		if (query == null)
			return new ArrayList<ArrayList<String>>();
		if (!query.startsWith(SCAN))
			return rows(query);
		String[] scan = query.split("`", 3);
		String text = like(scan.length > 2 ? scan[2] : "");
		String where = "name".equalsIgnoreCase(scan[1]) ? " WHERE UPPER(T.TRANSF_NAME) LIKE UPPER(?)"
				: "code".equalsIgnoreCase(scan[1]) ? " WHERE UPPER(T.PSUEDO_CODE) LIKE UPPER(?)"
						: " WHERE UPPER(T.TRANSF_NAME) LIKE UPPER(?) OR UPPER(T.TRANSF_USE_DESCR) LIKE UPPER(?) OR UPPER(T.PSUEDO_CODE) LIKE UPPER(?)";
		return "name".equalsIgnoreCase(scan[1]) || "code".equalsIgnoreCase(scan[1]) ? rows(gridQuery(GENERIC, where), text) : rows(gridQuery(GENERIC, where), text, text, text);
	}

	private static ArrayList<ArrayList<String>> rows(String query, Object... params) {
		ArrayList<ArrayList<String>> rows = new ArrayList<ArrayList<String>>();
		for (Map<String, Object> row : EnvironmentProcedures.rows(query, params)) {
			ArrayList<String> values = new ArrayList<String>();
			for (Object value : row.values())
				values.add(value == null ? "" : String.valueOf(value));
			rows.add(values);
		}
		return rows;
	}

	public static ArrayList<ArrayList<String>> buildGridData(String query) {
		return executeScanQuery(query);
	}

	public static ArrayList<ArrayList<String>> buildProjectGridData(String query, String projectName) {
		return rows(query, projectName);
	}

	/**
	 * The transformation names of the grid rows, once each.
	 */
	public static List<String> toResultList(ArrayList<ArrayList<String>> rows) {
		Set<String> names = new LinkedHashSet<String>();
		for (ArrayList<String> row : rows)
			if (!row.isEmpty())
				names.add(row.get(0));
		return new ArrayList<String>(names);
	}

	/* ---------------------------------------------------------------- workbooks */

	private static final String[] HEADERS = { "Transformation Name", "Intended Use", "Pseudo Code", "Scope", "Project", "Created By" };

	private static Workbook workbook(List<ArrayList<String>> rows) {
		Workbook workbook = new XSSFWorkbook();
		Sheet sheet = workbook.createSheet("Transformations");
		Row header = sheet.createRow(0);
		for (int i = 0; i < HEADERS.length; i++)
			header.createCell(i).setCellValue(HEADERS[i]);
		int r = 1;
		for (ArrayList<String> values : rows) {
			Row row = sheet.createRow(r++);
			for (int i = 0; i < values.size(); i++)
				row.createCell(i).setCellValue(values.get(i));
		}
		return workbook;
	}

	/**
	 * The empty import template: the headers only.
	 */
	public static Workbook buildTemplateWorkbook() {
		return workbook(new ArrayList<ArrayList<String>>());
	}

	public static Workbook buildAllTransformationsWorkbook() {
		return workbook(rows(gridQuery(GENERIC, "")));
	}

	public static Workbook buildEtlWorkbook(String etlColumn) {
		return workbook(rows(gridQuery(column(etlColumn), "")));
	}

	public static Workbook buildProjectWorkbook(String projectName, String etlColumn) {
		return workbook(rows(gridQuery(column(etlColumn), " WHERE T.PROJ_ID IS NULL OR P.PROJ_NAME = ?"), projectName));
	}
}
